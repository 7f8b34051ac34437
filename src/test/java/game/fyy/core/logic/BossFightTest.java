package game.fyy.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.GameHarness;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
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
 * The boss fight before every fourth champion level (job 12), its result (23), the coin round
 * after a boss win (13) and the coin round's result (24), played from the main menu. Goals are
 * scored by moving the ball past a goal line; the game's own goal check counts them.
 */
public class BossFightTest {
    private static GameGroup lastMatch;

    @Before
    public void startAtTheMenu() throws Exception {
        GameHarness.start();
        if (GameHarness.onRender(() -> GameHarness.find(MainGroup.class) == null)) toMenu();
    }

    @Test
    public void everyBossStateHasItsOwnPaddlesInTheTopHalf() throws Exception {
        int[] paddles = {0, 2, 3, 2, 3, 3, 3, 4, 4, 4, 5};
        for (int state = 1; state <= 10; state++) {
            SceneBoss scene = startBoss(state, 0);
            assertEquals("bossState " + state, paddles[state], scene.players.length);
            String faults = GameHarness.onRender(() -> {
                String found = "";
                for (int i = 1; i < scene.players.length; i++) {
                    Player boss = scene.players[i];
                    float x = boss.getBody().getPosition().x, y = boss.getBody().getPosition().y;
                    if (!boss.bounds.contains(x, y) || y < 0 || y > 2.5f - boss.radius) found += " boss " + i + " out";
                    for (int j = 1; j < i; j++) {
                        float gap = boss.getBody().getPosition().dst(scene.players[j].getBody().getPosition());
                        if (gap < boss.radius + scene.players[j].radius) found += " " + j + " overlaps " + i;
                    }
                }
                return found;
            });
            assertEquals("bossState " + state, "", faults);
            // the warning, then the serve; the bosses play on it
            GameHarness.waitFor(() -> Config_Special.start && scene.ball.getState() == Ball.BallState.ready);
            Thread.sleep(1000);
            toMenu();
        }
    }

    @Test
    public void aBossWinAdvancesTheBossAndItsBonusIsACoinRoundPaidThreefoldByVideo() throws Exception {
        SceneBoss scene = startBoss(10, 0);
        GameHarness.onRender(() -> {
            GameData.setInteger("bossVel", 4);
            return null;
        });
        playTo7(scene.ball, GameHarness.field(scene, "points"), true);
        BossResult result = waitFor(BossResult.class);
        // after the tenth boss the bosses start over, faster
        assertEquals(1, intPref("bossState"));
        assertEquals(5, intPref("bossVel"));
        assertTrue(GameHarness.onRender(() -> GameData.getBooleanDefFalse("bossRes")));
        assertNull(GameHarness.<Actor>field(result, "retry").getParent());
        int coinNum = playCoinRound(result);
        int before = intPref("coin");
        tapWhenSettled(GameHarness.field(waitFor(CoinGameResult.class), "getTimes"));
        // the video pays three times the round, then the ladder goes on at its regular level
        GamePanel next = waitForMatch();
        assertEquals(before + 3 * coinNum, intPref("coin"));
        assertFalse(next instanceof GamePanelBoss || next instanceof GamePanelBonus);
        assertEquals(Config_Game.GameType.champion, Config_Game.gameType);
        toMenu();
    }

    @Test
    public void withoutTheVideoTheCoinRoundPaysOnceThenNoThanksPlaysOnAndBackGoesToTheMenu() throws Exception {
        SceneBoss scene = startBoss(2, 0);
        playTo7(scene.ball, GameHarness.field(scene, "points"), true);
        int coinNum = playCoinRound(waitFor(BossResult.class));
        int before = intPref("coin");
        tapWhenSettled(GameHarness.field(waitFor(CoinGameResult.class), "quitLabel"));
        GamePanel next = waitForMatch();
        assertEquals(before + coinNum, intPref("coin"));
        assertFalse(next instanceof GamePanelBoss || next instanceof GamePanelBonus);
        toMenu();

        scene = startBoss(3, 0);
        playTo7(scene.ball, GameHarness.field(scene, "points"), true);
        coinNum = playCoinRound(waitFor(BossResult.class));
        before = intPref("coin");
        tapWhenSettled(GameHarness.field(waitFor(CoinGameResult.class), "exit"));
        waitFor(MainGroup.class);
        assertEquals(before + coinNum, intPref("coin"));
    }

    @Test
    public void aCoinRoundQuitFromThePauseIsOverAndTheNextMatchIsTheLevel() throws Exception {
        SceneBoss scene = startBoss(6, 0);
        playTo7(scene.ball, GameHarness.field(scene, "points"), true);
        tapWhenSettled(GameHarness.field(waitFor(BossResult.class), "getBonus"));
        assertTrue(waitForMatch() instanceof GamePanelBonus);
        tapWhenSettled(GameHarness.field(waitFor(GameGroup.class), "pause"));
        tapWhenSettled(GameHarness.field(waitFor(PauseGroup.class), "quit"));
        tapWhenSettled(GameHarness.field(waitFor(MainGroup.class), "championship"));
        GamePanel next = waitForMatch();
        assertFalse(next.getClass().getName(), next instanceof GamePanelBonus || next instanceof GamePanelBoss);
        toMenu();
    }

    @Test
    public void aBossLossOffersRetryAndTheThirdLossInARowASkipByVideo() throws Exception {
        SceneBoss scene = startBoss(4, 1);
        playTo7(scene.ball, GameHarness.field(scene, "points"), false);
        BossResult result = waitFor(BossResult.class);
        assertNull(GameHarness.<Actor>field(result, "skip").getParent());
        assertEquals(2, intPref("bossLose"));
        tapWhenSettled(GameHarness.field(result, "retry"));
        // the retry is the same boss again
        scene = ((GamePanelBoss) waitForMatch()).scene;
        assertEquals(4, Config_Special.bossState);
        playTo7(scene.ball, GameHarness.field(scene, "points"), false);
        result = waitFor(BossResult.class);
        assertEquals(3, intPref("bossLose"));
        tapWhenSettled(GameHarness.field(result, "skip"));
        assertFalse(waitForMatch() instanceof GamePanelBoss);
        assertEquals(5, intPref("bossState"));
        assertEquals(0, intPref("bossLose"));
        toMenu();
    }

    /** Plays the coin round from the boss result's bonus button to its result; returns its coins. */
    private static int playCoinRound(BossResult result) throws Exception {
        tapWhenSettled(GameHarness.field(result, "getBonus"));
        GamePanelBonus panel = (GamePanelBonus) waitForMatch();
        assertTrue(Config_Game.coinGame);
        // once the timed play brings coin balls, two of them go in the top goal
        GameHarness.waitFor(() -> panel.scene.ball.size >= 2);
        GameHarness.onRender(() -> {
            for (int i = 0; i < 2; i++) {
                GameHarness.<Body>field(panel.scene.ball.get(i), "body").setTransform(0, 2.6f, 0);
            }
            return null;
        });
        GameHarness.waitFor(() -> GameHarness.<Integer>field(panel, "coinNum") >= 2);
        // the round ends on its own clock, with the gate shut, and reports every coin scored
        waitFor(CoinGameResult.class);
        assertTrue(SceneBonus.gateClosed);
        return GameHarness.onRender(() -> GameHarness.<Integer>field(panel, "coinNum"));
    }

    /** Sets the ladder at a boss level and starts it from the menu; returns the boss scene. */
    private static SceneBoss startBoss(int bossState, int bossLose) throws Exception {
        MainGroup menu = GameHarness.onRender(() -> {
            GameData.setInteger("championship", 3);
            GameData.setBoolean("bossRes", false);
            GameData.setInteger("bossState", bossState);
            GameData.setInteger("bossLose", bossLose);
            return GameHarness.find(MainGroup.class);
        });
        tapWhenSettled(GameHarness.field(menu, "championship"));
        GamePanel panel = waitForMatch();
        assertTrue(panel instanceof GamePanelBoss);
        assertEquals(bossState, Config_Special.bossState);
        return ((GamePanelBoss) panel).scene;
    }

    /** Moves the ball past one goal line each time it is in play, until that side has 7. */
    static void playTo7(Ball ball, int[] points, boolean top) throws Exception {
        int side = top ? 0 : 1;
        while (GameHarness.onRender(() -> points[side]) < 7) {
            GameHarness.waitFor(() -> ball.getState() == Ball.BallState.ready);
            GameHarness.onRender(() -> {
                GameHarness.<Body>field(ball, "body").setTransform(0, top ? 2.6f : -2.6f, 0);
                return null;
            });
            GameHarness.waitFor(() -> ball.getState() != Ball.BallState.ready);
        }
    }

    /** Waits for a match newer than the last one on the game screen and returns its panel. */
    static GamePanel waitForMatch() throws Exception {
        GameHarness.waitFor(() -> {
            GameGroup group = Config_Game.mainGame.getScreen() instanceof GameScreen
                    ? GameHarness.find(GameGroup.class) : null;
            if (group == null || group == lastMatch) return false;
            lastMatch = group;
            return true;
        });
        return GameHarness.field(lastMatch, "gamePanel");
    }

    /** Waits until the current stage shows an actor of the type and returns it. */
    static <T> T waitFor(Class<T> type) throws Exception {
        GameHarness.waitFor(() -> GameHarness.find(type) != null);
        return GameHarness.onRender(() -> GameHarness.find(type));
    }

    /** Taps the actor once it and its parents have finished their entry animations. */
    static void tapWhenSettled(Actor actor) throws Exception {
        GameHarness.waitFor(() -> {
            for (Actor a = actor; a != null; a = a.getParent()) {
                if (a.hasActions()) return false;
            }
            return actor.getStage() != null;
        });
        GameHarness.onRender(() -> {
            GameHarness.tap(actor);
            return null;
        });
    }

    static void toMenu() throws Exception {
        GameHarness.onRender(() -> {
            ((BaseScreen) Config_Game.mainGame.getScreen()).end(MainScreen.class);
            return null;
        });
        waitFor(MainGroup.class);
    }

    private static int intPref(String key) throws Exception {
        return GameHarness.onRender(() -> GameData.getIntegerDefZero(key));
    }
}
