/*
 * Test helper that runs the real game on a background thread and lets tests act on it from the
 * render thread. start launches it once per JVM and waits for the main menu. onRender posts a call
 * to the render thread and blocks the test thread for its result, and waitFor repeats such calls
 * every 50 ms until a condition holds. stage, find and settled look at the stage that takes input
 * now, so press waits until an actor is settled and taps it in the same frame. Methods marked
 * render-thread-only must run inside onRender or waitFor.
 */
package game.fyy;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import game.fyy.core.MainGame;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.desktop.DesktopLauncher;

import static org.junit.Assert.assertEquals;

/**
 * Starts the game once per JVM in a small window, as the desktop start does, with fresh
 * preferences under target/, and drives it on its render thread the way a player would.
 */
public final class GameHarness {
    /**
     * One minute, used both for a single render-thread call and for a whole waitFor loop.
     */
    private static final long TIMEOUT_MS = 60000;
    /**
     * Set before the game starts, so a start that fails is not tried again in this JVM; start is
     * synchronized, so concurrent callers cannot launch twice.
     */
    private static boolean started;

    private GameHarness() {
    }

    /** Starts the game (once) and waits for the main menu. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        // A new directory each run, named by nanoTime, so saved progress from earlier runs never
        // carries over.
        File prefs = new File("target/prefs/" + System.nanoTime());
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        // A quarter of 1080x1920 on each side.
        config.setWindowedMode(270, 480);
        config.setPreferencesConfig(prefs.getAbsolutePath(), Files.FileType.Absolute);
        // Lwjgl3Application runs its loop inside the constructor and returns only when the game
        // exits, so it gets its own thread, which becomes the render thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                new Lwjgl3Application(new MainGame(new DesktopLauncher.DesktopHelper()), config);
            }
        }, "game");
        // Daemon, so the JVM can exit when the tests end without closing the window.
        thread.setDaemon(true);
        thread.start();
        // waitFor skips polls while Gdx.app is null, which covers the time before the application
        // exists.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Config_Game.mainGame != null && Config_Game.mainGame.getScreen() instanceof MainScreen
                        && stage() != null;
            }
        });
    }

    /** Runs the call on the render thread and returns its result. */
    public static <T> T onRender(final Callable<T> call) throws Exception {
        // One-slot arrays let the posted runnable hand its result and error back to this thread.
        final Object[] result = new Object[1];
        final Throwable[] error = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = call.call();
                } catch (Throwable e) {
                    // kept for the test thread, so a failed assertion does not stop the game
                    error[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        // A call stuck longer than TIMEOUT_MS fails the test with an AssertionError.
        if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) throw new AssertionError("render thread timed out");
        // Exceptions and errors from the call, assertion failures included, are rethrown on the
        // test thread as they were.
        if (error[0] instanceof Exception) throw (Exception) error[0];
        if (error[0] != null) throw (Error) error[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    /** Polls the condition on the render thread, frame by frame, until it holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            // Each poll posts the condition to the render thread, so it runs between frames; an
            // exception from it ends the wait at once.
            if (Gdx.app != null && Boolean.TRUE.equals(onRender(condition))) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** The stage that takes input now (the current screen's). Render thread only. */
    public static Stage stage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        // null when the input processor is not an InputMultiplexer or holds no Stage; ready reads
        // that as input not yet given to the screen.
        if (!(processor instanceof InputMultiplexer)) return null;
        for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
            if (p instanceof Stage) return (Stage) p;
        }
        return null;
    }

    /** The current screen's stage, also while its input is paused. Render thread only. */
    public static Stage screenStage() throws Exception {
        // Read by reflection from a field named stage on the screen's class or a superclass.
        return field(Config_Game.mainGame.getScreen(), "stage");
    }

    /** Waits until the current screen takes input again, as after its entrance animations. */
    public static void ready() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // True only when input goes to this screen's own stage, not to none or to another
                // stage.
                return stage() != null && stage() == screenStage();
            }
        });
    }

    /** Leaves the current screen for a new main menu, as finished screens do, and waits until it takes input. */
    public static void toMenu() throws Exception {
        // Waits first, so the screen is not ended in the middle of its entrance.
        ready();
        // Captured so the wait below can tell the new screen from the old one, even though both
        // are MainScreen.
        final Screen old = Config_Game.mainGame.getScreen();
        onRender(new Callable<Void>() {
            @Override
            public Void call() {
                ((BaseScreen) old).end(MainScreen.class);
                return null;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Config_Game.mainGame.getScreen() != old && Config_Game.mainGame.getScreen() instanceof MainScreen;
            }
        });
        ready();
    }

    /** The first actor of the type on the stage that takes input now, or null. Render thread only. */
    public static <T> T find(Class<T> type) {
        Stage stage = stage();
        return stage == null ? null : findIn(stage.getRoot(), type);
    }

    /** The first actor of the type inside the group, or null. Render thread only. */
    public static <T> T findIn(Group group, Class<T> type) {
        // Depth-first in child order, so the first match in drawing order wins; the group itself
        // is not tested.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Group) {
                T found = findIn((Group) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A field of the object by name, from its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Starts at the runtime class, so a field redeclared in a subclass hides the superclass
        // one.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /** Touches the actor at its centre through its stage, as a finger would. Render thread only. */
    public static void tap(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Stage.touchDown takes screen coordinates, so the stage point is converted back, with y
        // flipped from up to down.
        stage.stageToScreenCoordinates(point);
        // Pointer 0 and button 0, down then up in the same frame, which ClickListener counts as a
        // click.
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /**
     * Taps the actor once it has fully come onto the screen, as a player waits: its stage takes
     * input, it and its parents are visible and their entrance actions have ended (a pulse that
     * repeats forever is no entrance), so it is drawn at its full size (every entrance in the game
     * is an action on the actor or a parent, or a parent's delayed action that shows it), and a
     * finger at its centre touches it, i.e. nothing covers it. An actor that takes no touches is
     * tapped once it shows, to see that nothing happens. Checks and tap run in one frame. Not on
     * the render thread.
     */
    public static void press(final Actor actor) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Check and tap run in one render call, so nothing can move between them.
                if (!settled(actor)) return false;
                tap(actor);
                return true;
            }
        });
    }

    private static boolean settled(Actor actor) {
        Stage stage = actor.getStage();
        // The actor must be on the stage that takes input now; an actor that has been removed has
        // no stage and never settles.
        if (stage == null || stage != stage()) return false;
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) return false;
            for (Action action : a.getActions()) {
                // Any other action means the actor is still arriving: a fade-in sequence blocks,
                // but a pulse repeating forever does not.
                if (!(action instanceof RepeatAction) || ((RepeatAction) action).getCount() != RepeatAction.FOREVER) {
                    return false;
                }
            }
        }
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // The centre must lie on the stage; an actor still at x = -200 while sliding in is not
        // ready.
        if (centre.x < 0 || centre.y < 0 || centre.x >= stage.getWidth() || centre.y >= stage.getHeight()) return false;
        // hit never returns an actor with touches disabled, so such an actor counts as ready once
        // it shows.
        if (actor.getTouchable() == Touchable.disabled) return true;
        Actor touched = stage.hit(centre.x, centre.y, true);
        // isDescendantOf also accepts the actor itself, so the hit may be the actor or any of its
        // children.
        return touched != null && touched.isDescendantOf(actor);
    }

    /**
     * Checks that the overlay, which dims what lies behind it, gives its children the batch colour
     * it found: in the next frame one probe drawn just before the overlay and one drawn first of
     * its children see the same colour. Not on the render thread.
     */
    public static void assertDimmingRestoresTheColour(final Group overlay) throws Exception {
        final Color[] seen = new Color[2];
        onRender(new Callable<Void>() {
            @Override
            public Void call() {
                // This probe draws right before the overlay, after everything behind it.
                overlay.getParent().addActorBefore(overlay, probe(seen, 0));
                // Index 0 makes this probe the overlay's first child, drawn once the overlay has
                // begun drawing its children.
                overlay.addActorAt(0, probe(seen, 1));
                return null;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seen[0] != null && seen[1] != null;
            }
        });
        // Color.equals compares the four components.
        assertEquals(seen[0], seen[1]);
    }

    /** An actor that notes the batch colour when it is first drawn, then leaves. */
    private static Actor probe(final Color[] seen, final int index) {
        return new Actor() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                // Copied, since the batch keeps changing the colour object it returns.
                seen[index] = batch.getColor().cpy();
                // Removing itself keeps each probe to one draw.
                remove();
            }
        };
    }

    /** Presses and releases a key on the current stage. Render thread only. */
    public static void key(int keycode) {
        Stage stage = stage();
        // Needs a stage taking input; with none, stage is null and this throws.
        stage.keyDown(keycode);
        stage.keyUp(keycode);
    }
}
