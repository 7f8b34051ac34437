/*
 * Plays single-player matches against the computer through the live game. The setup fixes
 * preferences so that no first-result screen, gift, key treasure or rate dialog breaks into the
 * flow. Each test starts level 0 with Matches.startSingle and forces goals with Matches.scoreTo or
 * moves bodies directly. It then checks the panel state, the stored preferences, and the screen
 * that follows. Game objects are read inside GameHarness.onRender, and waitFor polls until the
 * game reaches the expected state.
 */
package game.fyy.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import game.fyy.GameHarness;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.MatchPointActor;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.stage.BaseResult;
import game.fyy.core.stage.GameGroup;
import game.fyy.core.stage.LevelGroup;
import game.fyy.core.stage.PauseGroup;
import game.fyy.core.stage.SingleResult;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import org.junit.Before;
import org.junit.Test;

/** A match against the computer, its pause, and the single-player result. */
public class SinglePlayerMatchTest {

    @Before
    public void setUp() throws Exception {
        GameHarness.start();
        // Past the first result, no keys, no gift due (3 results), rated so no rate dialog, and
        // the skin progress bar far from full.
        Matches.prefs("FirstRes", false, "OwnKey", 0, "resultNums", 3, "rate", true, "ProgressBar", 0);
    }

    private static String title(GameGroup group) throws Exception {
        // Label.getText returns a StringBuilder, so it is turned into a String before the
        // comparison with the level name.
        return GameHarness.onRender(() -> ((Label) GameHarness.field(group, "titleLabel")).getText().toString());
    }

    @Test
    public void sevenGoalsWinTheMatchAndTheResultPaysItsCoinsAndUnlocksTheNextLevel() throws Exception {
        // Level 0 starts with two recent losses and no easy wins. After the win, single_level must
        // become 1, 1player_easy must count one win, and the loss streak must reset to 0.
        Matches.prefs("single_level", 0, "check_v103", true, "1player_easy", 0, "last_game_lose_times_0", 2);
        GameGroup group = Matches.startSingle(0);
        assertEquals("BEGINNER", title(group));
        // Coins are read before the match so that the payout can be checked as a difference.
        int coins = GameHarness.onRender(GameData::getCoin);

        Matches.scoreTo(true, 6);
        // At six goals the match must still be running and show the match point banner; the
        // seventh goal ends it.
        assertEquals(GamePanel.GameState.gaming, GameHarness.onRender(() -> Matches.panel().getState()));
        assertNotNull("match point banner at 6", GameHarness.onRender(() -> Matches.find(MatchPointActor.class)));
        Matches.scoreTo(true, 7);
        assertEquals(GamePanel.GameState.end, GameHarness.onRender(() -> Matches.panel().getState()));
        GameHarness.onRender(() -> {
            // Tapping pause after the match has ended must not open a PauseGroup.
            GameHarness.tap((Actor) GameHarness.field(group, "pause"));
            return null;
        });
        assertNull("no pause once the match has ended", GameHarness.onRender(() -> Matches.find(PauseGroup.class)));

        BaseResult result = Matches.awaitResult();
        assertTrue(result instanceof SingleResult);
        GameHarness.assertDimmingRestoresTheColour(result);
        assertTrue((Boolean) GameHarness.field(result, "win"));
        // The whole reward, AiConfig.coin, goes straight into coin, and resultCoinNum stays 0.
        assertEquals(coins + AiConfig.coin, Matches.pref("coin"));
        assertEquals(0, Matches.pref("resultCoinNum"));
        assertEquals(1, Matches.pref("1player_easy"));
        assertEquals(0, Matches.pref("last_game_lose_times_0"));
        assertEquals(1, Matches.pref("single_level"));

        // AMATEUR unlocks on the result; EXPERT stays locked, and CONTINUE plays the chosen level.
        GameHarness.waitFor(() -> GameHarness.field(result, "unlockAnim"));
        Array<Actor> items = GameHarness.field(result, "levelSelectItems");
        // Item 3 stays locked, so pressing it leaves levelSelect at 0. Item 1, now unlocked,
        // selects level 1.
        GameHarness.press(items.get(3));
        assertEquals(0, (int) GameHarness.field(result, "levelSelect"));
        GameHarness.press(items.get(1));
        assertEquals(1, (int) GameHarness.field(result, "levelSelect"));
        Matches.tap(result, "CONTINUE");
        GameGroup next = GameHarness.onRender(() -> Matches.find(GameGroup.class));
        // CONTINUE must build a new GameGroup, checked by identity. AiConfig.id becoming 1 shows
        // the computer now uses the chosen level's setup.
        assertTrue(next != group);
        assertEquals("AMATEUR", title(next));
        assertEquals(1, AiConfig.id);
    }

    @Test
    public void sevenGoalsAgainstLoseTheMatchWithoutCoinsAndBackLeadsToTheLevels() throws Exception {
        // A loss streak of 1 must rise to 2 after this loss, and coin must stay the same.
        Matches.prefs("FirstLog", false, "last_game_lose_times_0", 1);
        Matches.startSingle(0);
        int coins = GameHarness.onRender(GameData::getCoin);

        Matches.scoreTo(false, 7);
        BaseResult result = Matches.awaitResult();
        assertTrue(result instanceof SingleResult);
        assertFalse((Boolean) GameHarness.field(result, "win"));
        assertEquals(coins, Matches.pref("coin"));
        assertEquals(0, Matches.pref("resultCoinNum"));
        assertEquals(2, Matches.pref("last_game_lose_times_0"));
        GameHarness.onRender(() -> {
            // Back on a single-player result returns to MainScreen showing the LevelGroup, not the
            // main menu.
            GameHarness.key(Input.Keys.BACK);
            return null;
        });
        GameHarness.waitFor(() -> Config_Game.mainGame.getScreen() instanceof MainScreen);
        assertNotNull(Matches.await(LevelGroup.class));
    }

    @Test
    public void aDragWhileThePaddleIsPushedPastTheEndLineReturnsAndTheMatchPointSkinIsReleased() throws Exception {
        Matches.startSingle(0);
        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        Vector2 target = GameHarness.onRender(() -> {
            Player player = Matches.panel().getScene().players[0];
            // Pushed past the end line for a frame, as a hard hit can; the drag goes on.
            player.getBody().setTransform(0, -2.7f, 0);
            player.updatePosition(1f, -1f);
            return ((MouseJoint) GameHarness.field(player, "joint")).getTarget().cpy();
        });
        assertTrue(target.toString(), Math.abs(target.x) < 1 && target.y > -2.7f);

        // A skin skeleton as the match point banner loads it is let go under the name it was
        // loaded by (one that nothing on the field wears).
        int id = Config_Game.curPlayerId == 20 ? 21 : 20;
        assertFalse(GameHarness.onRender(() -> {
            AnimationActor skin = new AnimationActor(id, true);
            skin.dispose();
            return Resources.manager.isLoaded("special/player/" + id + ".json");
        }));
    }

    @Test
    public void pauseFreezesTheMatchUntilContinueAndQuitLeavesIt() throws Exception {
        GameGroup group = Matches.startSingle(0);
        GameHarness.waitFor(() -> Matches.ball().getState() == Ball.BallState.ready);
        Matches.tap(group, "pause");
        PauseGroup pause = GameHarness.onRender(() -> Matches.find(PauseGroup.class));
        assertNotNull(pause);
        assertEquals(GamePanel.GameState.pause, GameHarness.onRender(() -> Matches.panel().getState()));
        // The velocity is set while paused. If the world were stepping, the position would change
        // during the half-second sleep. The position is copied because Body.getPosition returns a
        // vector the body reuses.
        Vector2 at = GameHarness.onRender(() -> {
            Body body = GameHarness.field(Matches.ball(), "body");
            body.setLinearVelocity(1, 0);
            return body.getPosition().cpy();
        });
        Thread.sleep(500);
        assertEquals(at, GameHarness.onRender(() -> ((Body) GameHarness.field(Matches.ball(), "body")).getPosition()));

        Matches.tap(pause, "_continue");
        assertNull(GameHarness.onRender(() -> Matches.find(PauseGroup.class)));
        assertEquals(GamePanel.GameState.gaming, GameHarness.onRender(() -> Matches.panel().getState()));
        // After continue, the same velocity moves the ball, so the position eventually differs.
        GameHarness.waitFor(() -> !at.equals(((Body) GameHarness.field(Matches.ball(), "body")).getPosition()));

        // The Back key pauses, and pressed again continues.
        assertNotNull(GameHarness.onRender(() -> {
            GameHarness.key(Input.Keys.BACK);
            return Matches.find(PauseGroup.class);
        }));
        assertNull(GameHarness.onRender(() -> {
            GameHarness.key(Input.Keys.BACK);
            return Matches.find(PauseGroup.class);
        }));

        Matches.tap(group, "pause");
        // Quit in the pause group leaves the match for MainScreen.
        Matches.tap(GameHarness.onRender(() -> Matches.find(PauseGroup.class)), "quit");
        GameHarness.waitFor(() -> Config_Game.mainGame.getScreen() instanceof MainScreen);
    }
}
