/*
 * Drives local multiplayer matches through the running game. Each test stores the setup choices in
 * GameData, taps through the main menu into a match, then forces goals or the arcade clock and
 * reads the result screen. start stores the player count and mode and returns the panel of the new
 * match. startClassic and startArcade cast that panel and check where each paddle sits and how big
 * it is. titles identifies each result title by matching its texture region against the named
 * atlas regions. Every read or write of game objects runs inside GameHarness.onRender, so it
 * happens on the render thread.
 */
package game.fyy.core.logic;

import static game.fyy.core.logic.Matches.await;
import static game.fyy.core.logic.Matches.scoreTo;
import static game.fyy.core.logic.Matches.toMainMenu;
import static game.fyy.core.logic.Matches.waitForMatch;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import game.fyy.GameHarness;
import game.fyy.core.stage.MainGroup;
import game.fyy.core.stage.MultiPlayerGroup;
import game.fyy.core.stage.MultiPlayerResult;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import org.junit.Before;
import org.junit.Test;

/**
 * Local multiplayer from the main menu's 2 PLAYERS: classic and arcade for 2, 3 and 4 players,
 * and the multiplayer result with its buttons.
 */
public class MultiplayerTest {

    @Before
    public void startAtTheMenu() throws Exception {
        GameHarness.start();
        // A previous test may have left the game on another screen, so toMainMenu returns to the
        // menu that start taps through.
        if (GameHarness.onRender(() -> GameHarness.find(MainGroup.class) == null)) toMainMenu();
    }

    @Test
    public void classicIsFirstToSevenForTwoThreeAndFourPlayersAndItsResultRestartsOrLeaves() throws Exception {
        SceneFourPlayerClassic scene = startClassic(2);
        // With the true flag and seven goals, the bottom title must read titleWin and the top one
        // titleLose.
        scoreTo(scene.ball, GameHarness.field(scene, "points"), true, 7);
        MultiPlayerResult result = await(MultiPlayerResult.class);
        GameHarness.assertDimmingRestoresTheColour(result);
        assertEquals("titleWin titleLose", titles(result));
        Matches.tap(result, "start");
        // the restart is the same match again
        assertEquals(2, ((GamePanelFourPlayerClassic) waitForMatch()).scene.players.length);
        toMainMenu();

        scene = startClassic(3);
        // The false flag gives the reverse outcome, so the titles swap.
        scoreTo(scene.ball, GameHarness.field(scene, "points"), false, 7);
        result = await(MultiPlayerResult.class);
        assertEquals("titleLose titleWin", titles(result));
        Matches.tap(result, "exit");
        await(MainGroup.class);

        SceneFourPlayerClassic four = startClassic(4);
        // each finger takes the paddle it lands on, two a side
        GamePanel panel = GameHarness.field(four, "gamePanel");
        Vector3 at = new Vector3();
        // All four touches go down before any is lifted, so pointers 0 to 3 are held at once.
        // Camera.project returns window coordinates with y pointing up, so y is flipped against
        // the screen height to give the stage the y-down coordinates it expects. Each paddle's
        // pointer is read before that finger is released.
        String fingers = GameHarness.onRender(() -> {
            Stage stage = GameHarness.stage();
            String taken = "";
            for (int i = 0; i < 4; i++) {
                panel.getCamera().project(at.set(four.players[i].getBody().getPosition(), 0));
                stage.touchDown((int) at.x, Gdx.graphics.getHeight() - (int) at.y, i, 0);
            }
            for (int i = 0; i < 4; i++) {
                taken += four.players[i].getTouchPointer();
                stage.touchUp(0, 0, i, 0);
            }
            return taken;
        });
        // The pointer ids are joined in player order, so "0123" means paddle i took pointer i.
        assertEquals("0123", fingers);
        scoreTo(four.ball, GameHarness.field(four, "points"), true, 7);
        await(MultiPlayerResult.class);
        GameHarness.onRender(() -> {
            // Back on the result leaves to the main menu, the same way the exit button does.
            GameHarness.key(Input.Keys.BACK);
            return null;
        });
        await(MainGroup.class);
    }

    @Test
    public void arcadeGoalsScoreTenBonusBallsThreeAndTheLightsEndItOnTheHigherScore() throws Exception {
        SceneFourPlayerArcade scene = startArcade(2);
        GamePanelFourPlayerArcade panel = GameHarness.field(scene, "gamePanel");
        GameHarness.waitFor(() -> scene.ball.getState() == Ball.BallState.ready);
        // The main ball is placed at y 2.6, beyond the top goal, and the score assertion below
        // expects that goal to give side 1 exactly 10.
        moveBeyondGoal(scene.ball, 2.6f);
        // a gift of bonus balls: one of them in the bottom goal
        GameHarness.onRender(() -> {
            // addSpBall fills spBallList. Only its first ball is moved, into the bottom goal, and
            // side 0 must reach at least 3.
            scene.addSpBall();
            return null;
        });
        moveBeyondGoal(GameHarness.<Array<BallMulti>>field(scene, "spBallList").get(0), -2.6f);
        // The goal is counted by the running match and not by setTransform, so the score is polled
        // instead of read at once.
        GameHarness.waitFor(() -> panel.getScores(0) >= 3);
        assertEquals(10, (int) GameHarness.onRender(() -> panel.getScores(1)));
        endByTheLastLight(scene);
        // With 10 against a smaller score when the clock ends, the bottom title reads titleWin.
        assertEquals("titleWin titleLose", titles(await(MultiPlayerResult.class)));
        toMainMenu();

        // a draw is a deuce for both sides
        for (int players = 3; players <= 4; players++) {
            // Fresh 3- and 4-player arcade matches score nothing before the last light, so the
            // scores are level.
            endByTheLastLight(startArcade(players));
            assertEquals("DEUCE DEUCE", titles(await(MultiPlayerResult.class)));
            toMainMenu();
        }
        // a classic match after a drawn arcade one has a winner, not a deuce
        SceneFourPlayerClassic classic = startClassic(2);
        // The draw of the previous arcade matches must not carry over into the next classic
        // result.
        scoreTo(classic.ball, GameHarness.field(classic, "points"), false, 7);
        assertEquals("titleLose titleWin", titles(await(MultiPlayerResult.class)));
        toMainMenu();
    }

    /** The lights are the clock: once the first one blinks, the last one is put out. */
    private static void endByTheLastLight(SceneFourPlayerArcade scene) throws Exception {
        // lights is read from the scene's private field. Index 8 is treated as the last light, so
        // at least nine are assumed. Waiting for lights[0] first means the clock is already
        // running when the end is forced.
        ArcadeLight[] lights = GameHarness.field(scene, "lights");
        GameHarness.waitFor(() -> GameHarness.<Integer>field(lights[0], "state") == 6);
        GameHarness.onRender(() -> {
            lights[8].end();
            return null;
        });
    }

    /**
     * The parameter is Object so that both the main Ball and a BallMulti can be moved.
     * setTransform puts the body's centre at (0, y) with angle 0 and leaves its velocity alone, so
     * the next step finds it past the goal.
     */
    private static void moveBeyondGoal(Object ball, float y) throws Exception {
        GameHarness.onRender(() -> {
            GameHarness.<Body>field(ball, "body").setTransform(0, y, 0);
            return null;
        });
    }

    private static SceneFourPlayerClassic startClassic(int players) throws Exception {
        // Mode 0 opens a classic match. If the menu opened anything else, the cast throws
        // ClassCastException.
        SceneFourPlayerClassic scene = ((GamePanelFourPlayerClassic) start(players, 0)).scene;
        checkLayout(scene.players, players);
        return scene;
    }

    private static SceneFourPlayerArcade startArcade(int players) throws Exception {
        // Mode 1 opens an arcade match, and the cast fails on any other panel type.
        SceneFourPlayerArcade scene = ((GamePanelFourPlayerArcade) start(players, 1)).scene;
        checkLayout(scene.players, players);
        return scene;
    }

    /** Two players share the table with big paddles; three or four get small ones. */
    private static void checkLayout(Player[] players, int count) throws Exception {
        // Even indices must sit below the centre line and odd ones above, so with four players 0
        // and 2 are at the bottom and 1 and 3 at the top. The radius is compared with exact float
        // equality, so the expected values must match the game's stored floats bit for bit. Faults
        // are collected into one string, and one assertion reports them all.
        assertEquals(count, players.length);
        assertEquals("", GameHarness.onRender(() -> {
            String faults = "";
            for (int i = 0; i < players.length; i++) {
                if ((i % 2 == 0) != (players[i].getBody().getPosition().y < 0)) faults += " " + i + " on the wrong side";
                if (players[i].radius != (count == 2 ? 0.245f : 0.21000001f)) faults += " " + i + " sized wrong";
            }
            return faults;
        }));
    }

    /** Saves the setup's choices, then 2 PLAYERS and START from the main menu. */
    private static GamePanel start(int players, int mode) throws Exception {
        // curPlayer is stored as players - 2, so 2, 3 and 4 players become 0, 1 and 2. Both values
        // are written on the render thread before the menu taps.
        MainGroup menu = GameHarness.onRender(() -> {
            GameData.setInteger("curPlayer", players - 2);
            GameData.setInteger("curMode", mode);
            return GameHarness.find(MainGroup.class);
        });
        Matches.tap(menu, "player_player");
        Matches.tap(await(MultiPlayerGroup.class), "start");
        return waitForMatch();
    }

    /** The bottom and the top title as the players read them; the top one is turned to its side. */
    private static String titles(MultiPlayerResult result) throws Exception {
        // The bottom title comes first, then the top, and both are read in one render call so they
        // come from the same frame.
        return GameHarness.onRender(() -> title(GameHarness.field(result, "bottomRes"), false) + " "
                + title(GameHarness.field(result, "topRes"), true));
    }

    private static String title(Image image, boolean turned) {
        // The top image must be flipped on both axes and the bottom one on neither; any other mix
        // returns "misturned". A copy is flipped back so the image on screen is untouched.
        // Flipping swaps u with u2 and v with v2, so the copy's u and v equal the atlas values
        // again and can be compared with each candidate's. If nothing matches, the result is "?".
        TextureRegion shown = ((TextureRegionDrawable) image.getDrawable()).getRegion();
        if (shown.isFlipX() != turned || shown.isFlipY() != turned) return "misturned";
        TextureRegion upright = new TextureRegion(shown);
        upright.flip(turned, turned);
        for (String name : new String[]{"titleWin", "titleLose", "DEUCE"}) {
            TextureRegion region = Resources.findRegion(name);
            if (region.getTexture() == upright.getTexture() && region.getU() == upright.getU()
                    && region.getV() == upright.getV()) return name;
        }
        return "?";
    }
}
