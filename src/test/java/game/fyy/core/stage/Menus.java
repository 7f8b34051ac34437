/*
 * Holds the steps the menu tests share. Test-thread calls go through run onto the render thread,
 * and waits poll through until. Menu steps build on one another: open awaits MainGroup and taps a
 * button field, and startMatch uses open and then waits for GameScreen and GameGroup. log wraps
 * the game's ApplicationLogger once, so the lines the game logs build up in the static LOG, which
 * tests clear and search.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import game.fyy.GameHarness;
import game.fyy.core.logic.GamePanel;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;

/**
 * Steps the menu tests share. Calls from the test thread run on the render thread; find() is for
 * the render thread and, unlike GameHarness.find, also sees the stage while input is paused.
 */
final class Menus {
    /** Every line the game logged through Gdx.app since log() was first called. */
    static final List<String> LOG = new CopyOnWriteArrayList<String>();

    private Menus() {
    }

    /**
     * Blocks until the callable has run on the render thread and returns its value.
     */
    static <T> T run(Callable<T> call) throws Exception {
        return GameHarness.onRender(call);
    }

    static void until(Callable<Boolean> condition) throws Exception {
        GameHarness.waitFor(condition);
    }

    static Screen screen() {
        return Config_Game.mainGame.getScreen();
    }

    /** The first actor of the type on the current screen's stage, or null. Render thread only. */
    static <T> T find(Class<T> type) throws Exception {
        return GameHarness.findIn(GameHarness.screenStage().getRoot(), type);
    }

    /** Waits until an actor of the type is on the current screen and returns it. */
    static <T> T await(final Class<T> type) throws Exception {
        // The condition polls find; once an actor is there, a second render-thread lookup fetches
        // the instance to return.
        until(() -> find(type) != null);
        return run(() -> find(type));
    }

    /** Taps the actor kept in the owner's field, as tap(Actor). */
    static void tap(final Object owner, final String field) throws Exception {
        tap(GameHarness.<Actor>field(owner, field));
    }

    /** Taps the actor as a finger would, once it is on the screen and nothing covers it. */
    static void tap(final Actor actor) throws Exception {
        GameHarness.press(actor);
    }

    static void key(final int keycode) throws Exception {
        // GameHarness.ready is called on the test thread first, then the key is sent inside a
        // render-thread call.
        GameHarness.ready();
        run(() -> {
            GameHarness.key(keycode);
            return null;
        });
    }

    /** Taps a main-menu button and returns the panel it opens. */
    static <T> T open(String button, Class<T> panel) throws Exception {
        tap(await(MainGroup.class), button);
        return await(panel);
    }

    /** Starts a single match against the beginner from the level select. */
    static GameGroup startMatch() throws Exception {
        LevelGroup levels = open("player_ai", LevelGroup.class);
        // Index 0 is the beginner level, the one open with no stored progress ("+---").
        tap(((Actor[]) GameHarness.field(levels, "levelBtns"))[0]);
        until(() -> screen() instanceof GameScreen);
        GameGroup match = await(GameGroup.class);
        // ready is called once the match's group is on the stage, before the match goes back to
        // the caller.
        GameHarness.ready();
        return match;
    }

    /** Ends the match the way its seventh goal does; the game routes the result on its own. */
    static void endMatch(final GameGroup match, final boolean won) throws Exception {
        run(() -> {
            ((GamePanel) GameHarness.field(match, "gamePanel")).end(won);
            return null;
        });
    }

    /** Starts copying the game's log lines into LOG (once per JVM). */
    static void log() throws Exception {
        run(() -> {
            final ApplicationLogger game = Gdx.app.getApplicationLogger();
            // The instanceof check keeps repeated calls from each @Before from stacking Copy
            // wrappers, so every line is added to LOG once.
            if (!(game instanceof Copy)) Gdx.app.setApplicationLogger(new Copy(game));
            return null;
        });
    }

    /**
     * Forwards every call to the logger it wraps. Only log calls, with or without an exception,
     * are also added to LOG as "tag message"; error and debug are not.
     */
    private static final class Copy implements ApplicationLogger {
        private final ApplicationLogger game;

        Copy(ApplicationLogger game) {
            this.game = game;
        }

        @Override
        public void log(String tag, String message) {
            LOG.add(tag + " " + message);
            game.log(tag, message);
        }

        @Override
        public void log(String tag, String message, Throwable exception) {
            LOG.add(tag + " " + message);
            game.log(tag, message, exception);
        }

        @Override
        public void error(String tag, String message) {
            game.error(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
            game.error(tag, message, exception);
        }

        @Override
        public void debug(String tag, String message) {
            game.debug(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable exception) {
            game.debug(tag, message, exception);
        }
    }
}
