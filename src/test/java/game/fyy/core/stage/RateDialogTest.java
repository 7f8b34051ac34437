/*
 * These tests bring the game to the rate dialog and check each way out of it. The @Before stores a
 * taken reward, an unanswered rate flag and a start time in the past. It then plays one match to a
 * loss, waits until the result has finished showing, and taps CONTINUE. After that the dialog is
 * open. Each test then reads two things: the stored "rate" flag, through rated(), and the Menus
 * log, for a store link.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.endMatch;
import static game.fyy.core.stage.Menus.key;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.screen;
import static game.fyy.core.stage.Menus.startMatch;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Date;

import game.fyy.GameHarness;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** The rate dialog that a result's CONTINUE opens once the game has run ten minutes. */
public class RateDialogTest {
    /**
     * Holds the lost match's GameGroup, so that nextMatch can tell the following match apart from
     * it by reference.
     */
    private GameGroup match;

    @Before
    public void lose() throws Exception {
        GameHarness.start();
        Menus.log();
        run(() -> {
            // Today's login reward is taken, so the menu opens on its buttons.
            GameData.setBoolean("todayReward", true);
            // Long.MAX_VALUE puts the next reward time beyond any real clock value.
            GameData.setNextRewardTime(Long.MAX_VALUE);
            // The flag starts false, so each test can see whether its way out sets it.
            GameData.setBoolean("rate", false);
            GameData.setInteger("resultNums", 1);
            GameData.setInteger("OwnKey", 0);
            // The game started eleven minutes ago.
            Config_Game.dateTime = new Date(System.currentTimeMillis() - 11 * 60 * 1000);
            return null;
        });
        toMenu();
        match = startMatch();
        endMatch(match, false);
        SingleResult result = await(SingleResult.class);
        // CONTINUE is tapped only after isShowEnd is true, so the tap reaches a result that has
        // finished showing.
        until(result::isShowEnd);
        // The log is cleared here, so later checks for "rate market" see only lines from the
        // dialog onward.
        Menus.LOG.clear();
        tap(result, "CONTINUE");
        await(RateGroup.class);
    }

    private static boolean rated() throws Exception {
        return run(() -> GameData.getBooleanDefFalse("rate"));
    }

    /** Waits for the next match that closing the dialog starts. */
    private void nextMatch() throws Exception {
        // The lost match's group may still be found, so "a GameGroup exists" is not enough on its
        // own. The new match is marked by being a different object from match, with the dialog
        // gone.
        until(() -> Menus.find(RateGroup.class) == null && Menus.find(GameGroup.class) != null
                && Menus.find(GameGroup.class) != match);
    }

    @Test
    public void notReallyClosesItForGoodAndPlaysOn() throws Exception {
        RateGroup dialog = run(() -> Menus.find(RateGroup.class));
        GameHarness.assertDimmingRestoresTheColour(dialog);
        // The answer buttons belong to the rateGame child, so the tap goes to that child and not
        // to the dialog.
        tap(GameHarness.field(dialog, "rateGame"), "NotReally");
        nextMatch();
        // NotReally sets the flag for good but opens no store, so the log must hold no "rate
        // market" line. The log text is used as the failure message.
        assertTrue(rated());
        assertFalse(Menus.LOG.toString(), Menus.LOG.toString().contains("rate market"));
    }

    @Test
    public void yesThenOkOpensTheStore() throws Exception {
        RateGroup dialog = run(() -> Menus.find(RateGroup.class));
        tap(GameHarness.field(dialog, "rateGame"), "Yes");
        Object second = GameHarness.field(dialog, "giveRate");
        // A parent on giveRate shows that Yes put the second panel on the stage. The flag is still
        // false, so Yes alone does not count as rated.
        assertNotNull(run(() -> ((Actor) second).getParent()));
        assertFalse(rated());
        tap(second, "OK");
        nextMatch();
        assertTrue(rated());
        // Only OK on the second panel logs this store link, and it sets the flag.
        assertTrue(Menus.LOG.contains("DesktopHelper rate market://details?id=com.bribenex.neonhockey"));
    }

    @Test
    public void theBackKeyLeavesForTheMenuAndAsksAgainLater() throws Exception {
        // BACK leaves the flag false, which is what lets the dialog come back after a later
        // result.
        key(Input.Keys.BACK);
        until(() -> screen() instanceof MainScreen);
        assertFalse(rated());
    }
}
