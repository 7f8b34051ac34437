/*
 * Covers the main menu's buttons, its exit dialog and its keyboard debug keys, with the menu
 * reopened by the @Before. The first test opens each panel and goes back, then starts a
 * championship match from the level button. The second test puts a java.lang.reflect.Proxy in
 * front of Gdx.app, so each exit call is counted instead of closing the window, and restores the
 * real app in finally. The third presses A, B, DPAD_UP and R and reads AiConfig and GameData.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.key;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.screen;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import game.fyy.GameHarness;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/** The main menu, its buttons, the exit dialog and the keyboard debug keys. */
public class MainMenuTest {

    @Before
    public void menu() throws Exception {
        GameHarness.start();
        Menus.log();
        toMenu();
    }

    @Test
    public void theButtonsOpenTheirPanelsAndTheLevelButtonStartsTheNextLevel() throws Exception {
        run(() -> {
            // With championship stored as 11, the button shows the digits {1, 2}, meaning the next
            // level, 12.
            GameData.setInteger("championship", 11);
            return null;
        });
        // Reopened so that the menu is rebuilt from the new stored value.
        toMenu();
        MainGroup menu = await(MainGroup.class);
        assertArrayEquals(new int[]{1, 2}, (int[]) GameHarness.field(GameHarness.field(menu, "championship"), "digits"));

        open("player_ai", LevelGroup.class);
        // The game type is already set when the level panel opens, before any level is chosen.
        assertSame(Config_Game.GameType.onePlayer, Config_Game.gameType);
        tap(await(LevelGroup.class), "back");
        open("player_player", MultiPlayerGroup.class);
        assertSame(Config_Game.GameType.twoPlayers, Config_Game.gameType);
        tap(await(MultiPlayerGroup.class), "back");
        open("setting", SettingGroup.class);
        tap(await(SettingGroup.class), "back");
        open("skin", SkinGroup.class);
        tap(await(SkinGroup.class), "back");

        // Cleared so that the interstitial check below sees only the championship start.
        Menus.LOG.clear();
        tap(await(MainGroup.class), "championship");
        until(() -> screen() instanceof GameScreen);
        assertSame(Config_Game.GameType.champion, Config_Game.gameType);
        assertTrue(Menus.LOG.contains("DesktopHelper interstitial 0"));
    }

    @Test
    public void theExitDialogGoesBackWithNoOrCloseAndQuitsWithYesOrASecondBack() throws Exception {
        // Atomic because the proxy runs on the render thread while the count is read on the test
        // thread.
        final AtomicInteger exits = new AtomicInteger();
        // The real app is kept so the proxy can forward every call to it and the finally block can
        // put it back.
        final Application app = run(() -> Gdx.app);
        // Stands between the game and the window so a quit is counted instead of closing it.
        run(() -> Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class[]{Application.class}, (proxy, method, args) -> {
                    // Only exit is swallowed; every other Application call passes through to the
                    // real app.
                    if (method.getName().equals("exit")) {
                        exits.incrementAndGet();
                        return null;
                    }
                    try {
                        return method.invoke(app, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper, so callers see the exception the real
                        // app threw.
                        throw e.getCause();
                    }
                }));
        try {
            key(Input.Keys.BACK);
            // The no, out and yes actors live in the dialog's window field, not on ExitGameGroup
            // itself.
            tap(GameHarness.field(await(ExitGameGroup.class), "window"), "no");
            await(MainGroup.class);
            key(Input.Keys.BACK);
            tap(GameHarness.field(await(ExitGameGroup.class), "window"), "out");
            await(MainGroup.class);
            // Neither no nor out calls exit.
            assertEquals(0, exits.get());

            key(Input.Keys.BACK);
            tap(GameHarness.field(await(ExitGameGroup.class), "window"), "yes");
            assertEquals(1, exits.get());
            // A Back press right after yes makes a second exit call, bringing the count to 2.
            key(Input.Keys.BACK);
            assertEquals(2, exits.get());
        } finally {
            // Restoring in finally keeps the proxy from leaking into later tests in the same JVM,
            // even when an assertion fails.
            run(() -> Gdx.app = app);
        }
    }

    @Test
    public void theDebugKeysSetTheAttackTypeAddCoinsAndWipeTheProgress() throws Exception {
        run(() -> {
            GameData.setInteger("coin", 40);
            GameData.setInteger("championship", 3);
            return null;
        });
        // A sets attackType to 0 and B sets it to 1; DPAD_UP adds 2 coins, 40 becoming 42.
        key(Input.Keys.A);
        assertEquals(0, AiConfig.attackType);
        key(Input.Keys.B);
        assertEquals(1, AiConfig.attackType);
        key(Input.Keys.DPAD_UP);
        assertEquals(42, (int) run(GameData::getCoin));

        // R wipes the progress: coins drop to 0 and the championship key leaves the preferences.
        key(Input.Keys.R);
        assertEquals(0, (int) run(GameData::getCoin));
        assertFalse(run(() -> GameData.getPrefs().contains("championship")));
    }
}
