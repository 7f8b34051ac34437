/*
 * Helpers that play matches from the main menu the way a user would, for the tests in this
 * package. State reads and writes run on the render thread through GameHarness.onRender, while
 * waits poll from the test thread. Starting a match goes through toMainMenu, the menu button and
 * then awaitMatch. Scoring loops goal until the scene's points reach the target. waitForMatch
 * keeps the last match in a static field, so each call returns only a match newer than the one
 * returned before, across calls and tests.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.GameHarness;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.stage.BaseResult;
import game.fyy.core.stage.GameGroup;
import game.fyy.core.stage.LevelGroup;
import game.fyy.core.stage.MainGroup;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

/**
 * Drives matches from the main menu for the match, ladder, reward and pause tests. Goals are
 * scored by moving the ball's body past a goal line, so the game's own goal detection counts them.
 * Screens pause input while they animate; the steps wait for it to come back before tapping, as a
 * player has to.
 */
final class Matches {
    /**
     * The match group last returned by waitForMatch; it is never cleared, so it carries over
     * between tests.
     */
    private static GameGroup lastMatch;

    private Matches() {
    }

    /** The first actor of the type on the current screen, or null. Render thread only. */
    static <T> T find(Class<T> type) throws Exception {
        return GameHarness.findIn(GameHarness.screenStage().getRoot(), type);
    }

    /** Waits until an actor of the type is on the current screen and input is live, and returns it. */
    static <T> T await(Class<T> type) throws Exception {
        // A null stage means input is paused, so the wait also needs the stage back; the actor is
        // then found again on the render thread and returned.
        GameHarness.waitFor(() -> GameHarness.stage() != null && find(type) != null);
        return GameHarness.onRender(() -> find(type));
    }

    /** Taps the named actor of the owner once it is on the screen and nothing covers it. */
    static void tap(Object owner, String name) throws Exception {
        GameHarness.press(GameHarness.<Actor>field(owner, name));
    }

    /** Sets preferences on the render thread, as "key", value pairs (Integer or Boolean). */
    static void prefs(Object... pairs) throws Exception {
        GameHarness.onRender(() -> {
            // Pairs are read two at a time, so an odd count fails on the missing value; any value
            // that is not a Boolean is cast to Integer.
            for (int i = 0; i < pairs.length; i += 2) {
                if (pairs[i + 1] instanceof Boolean) GameData.setBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
                else GameData.setInteger((String) pairs[i], (Integer) pairs[i + 1]);
            }
            return null;
        });
    }

    static int pref(String key) throws Exception {
        // A key that was never set reads as 0.
        return GameHarness.onRender(() -> GameData.getIntegerDefZero(key));
    }

    /** Goes to a fresh main menu, with today's daily reward taken so the menu itself shows. */
    static MainGroup toMainMenu() throws Exception {
        GameHarness.onRender(() -> {
            GameData.setBoolean("todayReward", true);
            // The next reward is set 86400000 ms, one day, ahead so the reward screen does not
            // cover the menu.
            GameData.setNextRewardTime(System.currentTimeMillis() + 86400000L);
            return null;
        });
        GameHarness.toMenu();
        return await(MainGroup.class);
    }

    /** From the main menu: VS COMPUTER, then the difficulty button (0 beginner .. 3 expert). */
    static GameGroup startSingle(int difficulty) throws Exception {
        tap(toMainMenu(), "player_ai");
        // The level buttons are indexed by difficulty, so 0 to 3 pick beginner to expert.
        Actor[] buttons = GameHarness.field(await(LevelGroup.class), "levelBtns");
        GameHarness.press(buttons[difficulty]);
        return awaitMatch();
    }

    /** From the main menu: the LEVEL n button. */
    static GameGroup startChampion() throws Exception {
        tap(toMainMenu(), "championship");
        return awaitMatch();
    }

    static GameGroup awaitMatch() throws Exception {
        // Waiting for the GameScreen first makes sure the group found belongs to the new screen.
        GameHarness.waitFor(() -> Config_Game.mainGame.getScreen() instanceof GameScreen);
        return await(GameGroup.class);
    }

    static GamePanel panel() throws Exception {
        return GameHarness.field(find(GameGroup.class), "gamePanel");
    }

    static Ball ball() throws Exception {
        return panel().getScene().ball;
    }

    /**
     * Waits for the served ball, then puts it at rest past the far goal line (top, a goal for the
     * player) or the near one, and waits for the goal.
     */
    static void goal(Ball ball, boolean top) throws Exception {
        // Only a served ball is moved; moving it earlier would be undone or not count.
        GameHarness.waitFor(() -> ball.getState() == Ball.BallState.ready);
        GameHarness.onRender(() -> {
            Body body = GameHarness.field(ball, "body");
            // x is kept and y is put past a goal line with no speed, so the ball rests there until
            // the goal check sees it.
            body.setTransform(body.getPosition().x, top ? 2.7f : -2.7f, 0);
            body.setLinearVelocity(0, 0);
            return null;
        });
        GameHarness.waitFor(() -> ball.getState() == Ball.BallState.goal);
    }

    /** A goal in the single-player match, for the player or the computer. */
    static void goal(boolean byPlayer) throws Exception {
        // The ball is looked up on the render thread, then handed to the shared goal step.
        goal(GameHarness.onRender(Matches::ball), byPlayer);
    }

    /**
     * Scores for the side until it has the given goals; points are the scene's, [0] the top
     * side's. On a slow machine the other side may score a goal in between, either way; the count,
     * not the number of shots, decides.
     */
    static void scoreTo(Ball ball, int[] points, boolean top, int goals) throws Exception {
        int side = top ? 0 : 1;
        while (GameHarness.onRender(() -> points[side]) < goals) goal(ball, top);
    }

    /** Scores in the single-player match until the player's or the computer's side has the goals. */
    static void scoreTo(boolean byPlayer, int goals) throws Exception {
        // The points array is fetched once; the loop in scoreTo reads its entries again on the
        // render thread each pass.
        int[] points = GameHarness.onRender(() -> GameHarness.field(panel().getScene(), "points"));
        scoreTo(GameHarness.onRender(Matches::ball), points, byPlayer, goals);
    }

    /** Waits for the result of the match and for its buttons to settle. */
    static BaseResult awaitResult() throws Exception {
        GameHarness.waitFor(() -> {
            BaseResult result = find(BaseResult.class);
            // isShowEnd means the result has finished showing, and a non-null stage means input is
            // live again.
            return result != null && result.isShowEnd() && GameHarness.stage() != null;
        });
        return GameHarness.onRender(() -> find(BaseResult.class));
    }

    /** Waits for a match newer than the last one on the game screen and returns its panel. */
    static GamePanel waitForMatch() throws Exception {
        GameHarness.waitFor(() -> {
            // Only a GameGroup on the GameScreen counts, and the one returned last time is
            // skipped, so a match still on screen is not taken for a new one.
            GameGroup group = Config_Game.mainGame.getScreen() instanceof GameScreen
                    ? GameHarness.find(GameGroup.class) : null;
            if (group == null || group == lastMatch) return false;
            // Recorded inside the wait, so the next call skips this match.
            lastMatch = group;
            return true;
        });
        return GameHarness.field(lastMatch, "gamePanel");
    }
}
