/*
 * Covers the new-skin house reached after a won match. The @Before stores a nearly full progress
 * bar towards player 20 and locks that player. winPlayer wins a beginner match and returns the
 * house, checking that only getNow shows at first. Each test leaves the house by video, by no
 * thanks or by Back, then checks the unlock and the worn skin and waits for the single result to
 * finish. The last test instead goes through the first gift box to a ball.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.endMatch;
import static game.fyy.core.stage.Menus.key;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.startMatch;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.GameHarness;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/**
 * The new-skin house: a player offered when a won match fills the result's progress bar, and a
 * ball won from the first gift box.
 */
public class NewSkinHouseTest {

    @Before
    public void start() throws Exception {
        GameHarness.start();
        Menus.log();
        run(() -> {
            // Today's login reward is taken, so the menu opens on its buttons.
            GameData.setBoolean("todayReward", true);
            GameData.setNextRewardTime(Long.MAX_VALUE);
            return null;
        });
        toMenu();
        run(() -> {
            // The next win fills the bar (95 + any gain reaches 100) towards player 20; no keys,
            // and resultNums 1 routes straight to the result rather than to the gift box.
            GameData.setInteger("ProgressBar", 95);
            GameData.setInteger("ResultRandomId", 20);
            GameData.setInteger("resultNums", 1);
            GameData.setInteger("OwnKey", 0);
            // The player starts as 1, so a change to 20 can only come from the house.
            GameData.setInteger("choosePlayer", 1);
            // player_20 is removed so the player starts locked, and the flush writes that to
            // storage.
            GameData.getPrefs().remove("player_20");
            GameData.getPrefs().flush();
            return null;
        });
    }

    /** Wins a match and waits for the house that the full progress bar opens. */
    private static NewSkinHouse winPlayer() throws Exception {
        endMatch(startMatch(), true);
        NewSkinHouse house = await(NewSkinHouse.class);
        // A full bar is reset to 0 when the house opens.
        assertEquals(0, (int) run(() -> GameData.getIntegerDefZero("ProgressBar")));
        assertTrue(run(() -> ((Actor) GameHarness.field(house, "getNow")).isVisible()));
        assertFalse(run(() -> ((Actor) GameHarness.field(house, "claim")).isVisible()));
        return house;
    }

    private static boolean player20() throws Exception {
        return run(() -> GameData.isPlayerUnlock(20));
    }

    @Test
    public void getNowUnlocksThePlayerForAVideoAndClaimWearsIt() throws Exception {
        NewSkinHouse house = winPlayer();
        // Cleared so the video check sees only the line logged by this tap.
        Menus.LOG.clear();
        tap(house, "getNow");
        // The claim button appears only after the video, and by then the player is unlocked.
        until(() -> ((Actor) GameHarness.field(house, "claim")).isVisible());
        assertTrue(Menus.LOG.contains("DesktopHelper video 2 watched"));
        assertTrue(player20());
        tap(house, "claim");
        until(() -> Menus.find(NewSkinHouse.class) == null);
        assertEquals(20, (int) run(() -> GameData.getIntegerDefOne("choosePlayer")));
        // curPlayerId is a static field, so it is read directly, not through run.
        assertEquals(20, Config_Game.curPlayerId);
        // The result goes on to pay the win.
        until(() -> Menus.find(SingleResult.class).isShowEnd());
    }

    @Test
    public void noThanksClosesTheHouseAndThePlayerStaysLocked() throws Exception {
        // quitLabel is the no-thanks choice; it closes the house without unlocking anything.
        tap(winPlayer(), "quitLabel");
        until(() -> Menus.find(NewSkinHouse.class) == null);
        assertFalse(player20());
        assertEquals(1, (int) run(() -> GameData.getIntegerDefOne("choosePlayer")));
        until(() -> Menus.find(SingleResult.class).isShowEnd());
    }

    @Test
    public void theBackKeyClosesTheHouseAndStaysOnTheResult() throws Exception {
        winPlayer();
        // Back closes only the house, leaving the result, which then finishes showing.
        key(Input.Keys.BACK);
        until(() -> Menus.find(NewSkinHouse.class) == null);
        assertFalse(player20());
        until(() -> Menus.find(SingleResult.class).isShowEnd());
    }

    @Test
    public void theBallFromTheFirstGiftBoxIsClaimedInTheHouse() throws Exception {
        run(() -> {
            // A resultNums of 2 routes the win to the gift box. With the GiftHouse key removed,
            // this box counts as the first one.
            GameData.setInteger("resultNums", 2);
            GameData.setInteger("ResultRandomId", 0);
            GameData.getPrefs().remove("GiftHouse");
            GameData.getPrefs().flush();
            return null;
        });
        endMatch(startMatch(), true);
        tap(await(GiftHouse.class), "open");
        NewSkinHouse house = await(NewSkinHouse.class);
        // The ball's id is read from the house instead of being fixed, and that ball must already
        // be unlocked.
        int ball = GameHarness.field(house, "unlockId");
        assertTrue(run(() -> GameData.isBallUnlock(ball)));
        tap(house, "claim");
        // Waits for both the house to close and the result to appear, and only then reads the
        // chosen ball.
        until(() -> Menus.find(NewSkinHouse.class) == null && Menus.find(SingleResult.class) != null);
        assertEquals(ball, (int) run(() -> GameData.getIntegerDefOne("chooseBall")));
        assertEquals(ball, Config_Game.curBallId);
    }
}
