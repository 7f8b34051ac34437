/*
 * Plays boss fights and the coin rounds that follow them from the main menu, and checks the stored
 * progress after each. startBoss writes the ladder preferences on the render thread and presses
 * the championship button; waitForMatch then hands back the new panel. A win leads through
 * BossResult's bonus button into playCoinRound, which scores coins and returns the round's total.
 * The caller then picks a CoinGameResult button and checks the stored coin count. Every test ends
 * back at the main menu so the next one can start from it.
 */
package game.fyy.core.logic;

import static game.fyy.core.logic.Matches.await;
import static game.fyy.core.logic.Matches.pref;
import static game.fyy.core.logic.Matches.scoreTo;
import static game.fyy.core.logic.Matches.toMainMenu;
import static game.fyy.core.logic.Matches.waitForMatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

import game.fyy.GameHarness;
import game.fyy.core.stage.BossResult;
import game.fyy.core.stage.CoinGameResult;
import game.fyy.core.stage.GameGroup;
import game.fyy.core.stage.MainGroup;
import game.fyy.core.stage.PauseGroup;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/**
 * The boss fight before every fourth champion level, its result, the coin round after a boss
 * win and the coin round's result, played from the main menu. Goals are
 * scored by moving the ball past a goal line; the game's own goal check counts them.
 */
public class BossFightTest {
    /**
     * Reuses the running game when it is already on the menu; otherwise it goes to a fresh menu.
     */
    @Before
    public void startAtTheMenu() throws Exception {
        GameHarness.start();
        if (GameHarness.onRender(() -> GameHarness.find(MainGroup.class) == null)) toMainMenu();
    }

    @Test
    public void everyBossStateHasItsOwnPaddlesInTheTopHalf() throws Exception {
        // Expected paddle count per boss state, indexed by state; entry 0 is unused because the
        // states run from 1 to 10.
        int[] paddles = {0, 2, 3, 2, 3, 3, 3, 4, 4, 4, 5};
        for (int state = 1; state <= 10; state++) {
            SceneBoss scene = startBoss(state, 0);
            assertEquals("bossState " + state, paddles[state], scene.players.length);
            // Runs on the render thread so positions are read between physics steps; faults are
            // gathered into one string so a failure shows all of them.
            String faults = GameHarness.onRender(() -> {
                String found = "";
                for (int i = 1; i < scene.players.length; i++) {
                    Player boss = scene.players[i];
                    float x = boss.getBody().getPosition().x, y = boss.getBody().getPosition().y;
                    // A boss must be inside its own bounds and have y between 0 and 2.5 minus its
                    // radius.
                    if (!boss.bounds.contains(x, y) || y < 0 || y > 2.5f - boss.radius) found += " boss " + i + " out";
                    for (int j = 1; j < i; j++) {
                        // Two paddles overlap when their centres are closer than the sum of their
                        // radii; j < i checks each pair once.
                        float gap = boss.getBody().getPosition().dst(scene.players[j].getBody().getPosition());
                        if (gap < boss.radius + scene.players[j].radius) found += " " + j + " overlaps " + i;
                    }
                }
                return found;
            });
            assertEquals("bossState " + state, "", faults);
            // the warning, then the serve; the bosses play on it
            GameHarness.waitFor(() -> Config_Special.start && scene.ball.getState() == Ball.BallState.ready);
            // Gives the bosses a second of play on the served ball before the menu is reloaded for
            // the next state.
            Thread.sleep(1000);
            toMainMenu();
        }
    }

    @Test
    public void aBossWinAdvancesTheBossAndItsBonusIsACoinRoundPaidThreefoldByVideo() throws Exception {
        SceneBoss scene = startBoss(10, 0);
        GameHarness.onRender(() -> {
            // A known speed, so the wrap past the tenth boss can be seen raising it from 4 to 5.
            GameData.setInteger("bossVel", 4);
            return null;
        });
        // Seven goals into the top goal, the user's side, win the fight.
        scoreTo(scene.ball, GameHarness.field(scene, "points"), true, 7);
        BossResult result = await(BossResult.class);
        GameHarness.assertDimmingRestoresTheColour(result);
        // after the tenth boss the bosses start over, faster
        assertEquals(1, pref("bossState"));
        assertEquals(5, pref("bossVel"));
        assertTrue(GameHarness.onRender(() -> GameData.getBooleanDefFalse("bossRes")));
        // A won fight shows no retry button: it was never added to the stage.
        assertNull(GameHarness.<Actor>field(result, "retry").getParent());
        int coinNum = playCoinRound(result);
        int before = pref("coin");
        Matches.tap(await(CoinGameResult.class), "getTimes");
        // the video pays three times the round, then the ladder goes on at its regular level
        GamePanel next = waitForMatch();
        // Example: with 2 coins scored, the video adds 6 to the balance read before the tap.
        assertEquals(before + 3 * coinNum, pref("coin"));
        assertFalse(next instanceof GamePanelBoss || next instanceof GamePanelBonus);
        assertEquals(Config_Game.GameType.champion, Config_Game.gameType);
        toMainMenu();
    }

    @Test
    public void withoutTheVideoTheCoinRoundPaysOnceThenNoThanksPlaysOnAndBackGoesToTheMenu() throws Exception {
        // Boss state 2 checks the no-thanks path, which pays the round once and plays on; boss
        // state 3 checks the exit path, which pays once and goes to the menu.
        SceneBoss scene = startBoss(2, 0);
        scoreTo(scene.ball, GameHarness.field(scene, "points"), true, 7);
        int coinNum = playCoinRound(await(BossResult.class));
        int before = pref("coin");
        Matches.tap(await(CoinGameResult.class), "quitLabel");
        GamePanel next = waitForMatch();
        assertEquals(before + coinNum, pref("coin"));
        assertFalse(next instanceof GamePanelBoss || next instanceof GamePanelBonus);
        toMainMenu();

        scene = startBoss(3, 0);
        scoreTo(scene.ball, GameHarness.field(scene, "points"), true, 7);
        coinNum = playCoinRound(await(BossResult.class));
        before = pref("coin");
        Matches.tap(await(CoinGameResult.class), "exit");
        await(MainGroup.class);
        assertEquals(before + coinNum, pref("coin"));
    }

    @Test
    public void aCoinRoundQuitFromThePauseIsOverAndTheNextMatchIsTheLevel() throws Exception {
        // The coin round is left through the pause menu, and starting the ladder again must give
        // the regular level, not a second bonus or the boss.
        SceneBoss scene = startBoss(6, 0);
        scoreTo(scene.ball, GameHarness.field(scene, "points"), true, 7);
        Matches.tap(await(BossResult.class), "getBonus");
        assertTrue(waitForMatch() instanceof GamePanelBonus);
        Matches.tap(await(GameGroup.class), "pause");
        Matches.tap(await(PauseGroup.class), "quit");
        Matches.tap(await(MainGroup.class), "championship");
        GamePanel next = waitForMatch();
        assertFalse(next.getClass().getName(), next instanceof GamePanelBonus || next instanceof GamePanelBoss);
        toMainMenu();
    }

    @Test
    public void aBossLossOffersRetryAndTheThirdLossInARowASkipByVideo() throws Exception {
        // Starting with one stored loss, the first loss makes two and offers only retry; the
        // second makes three, which shows the skip button.
        SceneBoss scene = startBoss(4, 1);
        scoreTo(scene.ball, GameHarness.field(scene, "points"), false, 7);
        BossResult result = await(BossResult.class);
        assertNull(GameHarness.<Actor>field(result, "skip").getParent());
        assertEquals(2, pref("bossLose"));
        Matches.tap(result, "retry");
        // the retry is the same boss again
        scene = ((GamePanelBoss) waitForMatch()).scene;
        // A retry keeps the boss state at 4.
        assertEquals(4, Config_Special.bossState);
        scoreTo(scene.ball, GameHarness.field(scene, "points"), false, 7);
        result = await(BossResult.class);
        assertEquals(3, pref("bossLose"));
        Matches.tap(result, "skip");
        assertFalse(waitForMatch() instanceof GamePanelBoss);
        // Skipping moves on to the next boss state and clears the loss count.
        assertEquals(5, pref("bossState"));
        assertEquals(0, pref("bossLose"));
        toMainMenu();
    }

    /** Plays the coin round from the boss result's bonus button to its result; returns its coins. */
    private static int playCoinRound(BossResult result) throws Exception {
        Matches.tap(result, "getBonus");
        // The bonus button must lead to the coin round panel, with the coin-game flag set.
        GamePanelBonus panel = (GamePanelBonus) waitForMatch();
        assertTrue(Config_Game.coinGame);
        // once the timed play brings coin balls, two of them go in the top goal, one after the other,
        // each once the goal effect of the one before has played and gone back to its pool
        GameHarness.waitFor(() -> panel.scene.ball.size >= 2);
        for (int i = 0; i < 2; i++) {
            BallCoin coin = panel.scene.ball.get(i);
            GameHarness.onRender(() -> {
                // y 2.6 is past the top goal line, so the scene's own goal check scores the coin.
                GameHarness.<Body>field(coin, "body").setTransform(0, 2.6f, 0);
                return null;
            });
            GameHarness.waitFor(() -> coin.getState() == BallCoin.BallState.goal
                    && GameHarness.<Array<?>>field(panel.scene, "goalAni").size == 0);
            // goals less than 0.2 s apart share one effect
            Thread.sleep(300);
        }
        // The panel's count may update after the ball's goal state, so it is waited for
        // separately.
        GameHarness.waitFor(() -> GameHarness.<Integer>field(panel, "coinNum") >= 2);
        // a pooled effect is in its pool once however often it played, so no two goals share one
        Array<Object> pooled = GameHarness.field(GameHarness.field(panel.scene, "goalAniPool"), "freeObjects");
        // indexOf with identity returns the first match, so it equals i only if no effect appears
        // twice in the pool.
        for (int i = 0; i < pooled.size; i++) assertEquals(i, pooled.indexOf(pooled.get(i), true));
        // a scored coin shown again is back in play, and a drag with the paddle pushed past the end
        // line returns
        GameHarness.onRender(() -> {
            BallCoin coin = panel.scene.ball.get(0);
            coin.show(true, 0);
            // Showing the coin again makes its physics body active.
            assertTrue(GameHarness.<Body>field(coin, "body").isActive());
            PlayerCoin player = (PlayerCoin) panel.scene.players[0];
            assertTrue(GameHarness.<Boolean>field(player, "start"));
            player.getBody().setTransform(0, -2.7f, 0);
            player.updatePosition(1f, -1f);
            return null;
        });
        // the round ends on its own clock, with the gate shut, and reports every coin scored
        await(CoinGameResult.class);
        assertTrue(SceneBonus.gateClosed);
        // The total is read on the render thread after the result appears, so it includes every
        // goal of the round.
        return GameHarness.onRender(() -> GameHarness.<Integer>field(panel, "coinNum"));
    }

    /** Sets the ladder at a boss level and starts it from the menu; returns the boss scene. */
    private static SceneBoss startBoss(int bossState, int bossLose) throws Exception {
        // With three levels won the next is level 4, so the boss fight before it comes first;
        // bossRes false and the given state and losses fix which boss plays.
        MainGroup menu = GameHarness.onRender(() -> {
            GameData.setInteger("championship", 3);
            GameData.setBoolean("bossRes", false);
            GameData.setInteger("bossState", bossState);
            GameData.setInteger("bossLose", bossLose);
            return GameHarness.find(MainGroup.class);
        });
        Matches.tap(menu, "championship");
        GamePanel panel = waitForMatch();
        assertTrue(panel instanceof GamePanelBoss);
        // The boss state read by the game must match the one stored.
        assertEquals(bossState, Config_Special.bossState);
        return ((GamePanelBoss) panel).scene;
    }
}
