/*
 * Exercises the key ball and the reward screens that can follow a single-player match, through the
 * live game. The stored preferences OwnKey, resultNums, GiftDelay, GiftHouse and TreasureFirstIn
 * decide whether the treasure house, the gift house or the plain result comes next. Tests set
 * Config_Special static state directly to bring on a key ball, and score with Matches.goal or
 * scoreTo. They drive the screens by tapping named actors and pressing chests, then check coins,
 * keys and unlocked balls in the stored preferences.
 */
package game.fyy.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.GameHarness;
import game.fyy.core.actor.TreasureKeysGroup;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.stage.BaseResult;
import game.fyy.core.stage.GameGroup;
import game.fyy.core.stage.GiftHouse;
import game.fyy.core.stage.MainGroup;
import game.fyy.core.stage.NewSkinHouse;
import game.fyy.core.stage.SingleResult;
import game.fyy.core.stage.TreasureHouse;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** The key ball, the treasure house and the gift house. */
public class TreasureAndGiftTest {

    @Before
    public void setUp() throws Exception {
        GameHarness.start();
        // As in SinglePlayerMatchTest.
        Matches.prefs("FirstRes", false, "OwnKey", 0, "resultNums", 3, "GiftDelay", 0, "rate", true, "ProgressBar", 0);
    }

    @Test
    public void aKeyBallScoredByThePlayerGivesOneKeyAndByTheComputerRaisesTheOdds() throws Exception {
        GameGroup group = Matches.startSingle(0);
        // As after many key balls lost to the computer, each of which doubles the odds.
        GameHarness.onRender(() -> Config_Special.coinBallLose = 100);
        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        // If the first ball is not a key ball, one goal is conceded so that the next ball, with
        // the raised odds, comes as a key ball.
        if (!Config_Special.keyBallShow) Matches.goal(false);
        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        assertTrue(Config_Special.keyBallShow);
        int odds = Config_Special.coinBallLose;

        Matches.goal(false);
        // A key ball scored by the computer doubles coinBallLose and gives the player no key.
        assertEquals(odds * 2, Config_Special.coinBallLose);
        assertEquals(0, Matches.pref("OwnKey"));

        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        assertTrue(Config_Special.keyBallShow);
        Matches.goal(true);
        // A key ball scored by the player adds one to OwnKey and makes the keysGroup visible.
        assertEquals(1, Matches.pref("OwnKey"));
        assertTrue(GameHarness.onRender(() -> ((Actor) GameHarness.field(group, "keysGroup")).isVisible()));

        // One key per match: the next ball is a plain one.
        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        assertFalse(Config_Special.keyBallShow);
    }

    @Test
    public void threeKeysOpenTheTreasureHouseWhoseChestsPayCoinsAndOnceTheBall() throws Exception {
        // Three keys, the first visit, and a gift due too (2 results): the treasure goes first.
        Matches.prefs("OwnKey", 3, "TreasureFirstIn", true, "resultNums", 2);
        Matches.startSingle(0);
        Matches.scoreTo(true, 7);

        TreasureHouse house = Matches.await(TreasureHouse.class);
        int ball = GameHarness.field(house, "randomBallid");
        // A nonzero randomBallid means this visit holds a ball prize.
        assertNotEquals(0, ball);
        // The house clears TreasureFirstIn when it opens. getBooleanDefTrue would read a missing
        // key as true, so false proves the value was written.
        assertFalse(GameHarness.onRender(() -> GameData.getBooleanDefTrue("TreasureFirstIn")));
        TreasureKeysGroup keys = GameHarness.field(house, "keyGroup");
        // As a player does, wait for the house to finish opening before choosing chests.
        GameHarness.waitFor(() -> keys.getActions().size == 0 && keys.getScaleX() == 1);
        TreasureHouse.AnimWithTreasure[] chests = GameHarness.field(house, "anims");
        int coins = Matches.pref("coin");
        int paid = 0;
        int balls = 0;
        // Six chests are opened. The first three spend the keys, so OwnKey reads 2, 1, 0; the
        // video refills three, then it reads 2, 1, 0 again. 2 - i % 3 gives that sequence, for
        // example i = 4 gives 1.
        for (int i = 0; i < 6; i++) {
            if (i == 3) {
                // Out of keys: a video gives three more.
                Matches.tap(house, "getKey");
                GameHarness.waitFor(() -> keys.getKeysNum() == 3);
            }
            // The house must be back on screen before each press, since a ball prize covers it
            // with a NewSkinHouse.
            Matches.await(TreasureHouse.class);
            GameHarness.press(chests[i]);
            assertEquals(2 - i % 3, Matches.pref("OwnKey"));
            // A chest holding the ball unlocks it and shows a NewSkinHouse, which must be closed
            // before the next press. Any other chest adds its coinNum to the expected total.
            if (GameHarness.field(chests[i], "ball") != null) {
                balls++;
                assertTrue(GameHarness.onRender(() -> GameData.isBallUnlock(ball)));
                Matches.tap(Matches.await(NewSkinHouse.class), "quitLabel");
                GameHarness.waitFor(() -> Matches.find(NewSkinHouse.class) == null);
            } else {
                paid += (int) GameHarness.field(chests[i], "coinNum");
            }
            // On the first visit the ball comes by the third chest.
            if (i == 2) assertEquals(1, balls);
        }
        assertEquals(1, balls);
        int total = coins + paid;
        // The coin total is polled because the chest coins may reach the stored count after the
        // press.
        GameHarness.waitFor(() -> GameData.getCoin() == total);

        // With no keys left, NO,THANKS shows after 3 s and leads to the result; the gift waits.
        Matches.tap(house, "quitLabel");
        assertTrue(Matches.awaitResult() instanceof SingleResult);
        // The postponed gift is recorded as GiftDelay 1, and no GiftHouse opens before the result.
        assertEquals(1, Matches.pref("GiftDelay"));
        assertNull(GameHarness.onRender(() -> Matches.find(GiftHouse.class)));
    }

    @Test
    public void theFirstGiftHouseComesAtTheSecondResultAndGivesABall() throws Exception {
        Matches.prefs("resultNums", 2, "GiftHouse", true);
        Matches.startSingle(0);
        Matches.scoreTo(false, 7);

        GiftHouse house = Matches.await(GiftHouse.class);
        Object gift = GameHarness.field(house, "gift");
        int ball = GameHarness.field(gift, "randomBallid");
        assertNotEquals(0, ball);
        Matches.tap(house, "open");
        // The claimed ball must be unlocked, made the current ball, stored as chooseBall, and the
        // GiftHouse flag cleared.
        Matches.tap(Matches.await(NewSkinHouse.class), "claim");

        BaseResult result = Matches.awaitResult();
        assertFalse((Boolean) GameHarness.field(result, "win"));
        assertFalse(GameHarness.onRender(() -> GameData.getBooleanDefTrue("GiftHouse")));
        assertTrue(GameHarness.onRender(() -> GameData.isBallUnlock(ball)));
        assertEquals(ball, Config_Game.curBallId);
        assertEquals(ball, Matches.pref("chooseBall"));
    }

    @Test
    public void aGiftHouseEveryFifthResultCanBeLeftWithNothing() throws Exception {
        // With these preferences a gift house is expected after the loss even though it is not the
        // first one.
        Matches.prefs("resultNums", 6, "GiftDelay", 1, "GiftHouse", false);
        Matches.startSingle(0);
        Matches.scoreTo(false, 7);

        GiftHouse house = Matches.await(GiftHouse.class);
        int coins = Matches.pref("coin");
        // Back is ignored until NO,THANKS shows.
        GameHarness.onRender(() -> {
            GameHarness.key(Input.Keys.BACK);
            return null;
        });
        assertTrue(GameHarness.onRender(() -> Matches.find(GiftHouse.class) == house));
        // Leaving with nothing keeps coin unchanged, and exit on the result goes back to the main
        // menu.
        Matches.tap(house, "quitLabel");

        BaseResult result = Matches.awaitResult();
        assertNull(GameHarness.onRender(() -> Matches.find(GiftHouse.class)));
        assertEquals(coins, Matches.pref("coin"));
        Matches.tap(result, "exit");
        GameHarness.waitFor(() -> Config_Game.mainGame.getScreen() instanceof MainScreen);
        Matches.await(MainGroup.class);
    }
}
