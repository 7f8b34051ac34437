/*
 * Drives the system Back key through the shared Menus steps, which hop onto the render thread for
 * every game call. The @Before stores GameData values so the menu opens straight onto its buttons,
 * then opens the menu with toMenu. Each test then reaches one place: a menu panel, a paused match,
 * a single result with the shop over it, or a multiplayer result. It presses Back and waits for
 * the panel or screen the game should show next. Waits poll through until or await, so a change
 * that lands a few frames later still passes.
 */
package game.fyy.core.stage;

import static game.fyy.GameHarness.toMenu;
import static game.fyy.core.stage.Menus.await;
import static game.fyy.core.stage.Menus.endMatch;
import static game.fyy.core.stage.Menus.key;
import static game.fyy.core.stage.Menus.open;
import static game.fyy.core.stage.Menus.run;
import static game.fyy.core.stage.Menus.screen;
import static game.fyy.core.stage.Menus.startMatch;
import static game.fyy.core.stage.Menus.tap;
import static game.fyy.core.stage.Menus.until;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Input;

import game.fyy.GameHarness;
import game.fyy.core.logic.GamePanel;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.GameData;

import org.junit.Before;
import org.junit.Test;

/**
 * The system Back key on the menu panels, in a match, on its results and on the shop over a
 * result (the exit dialog and the calendar are in MainMenuTest and DailyRewardTest).
 */
public class BackKeyTest {

    @Before
    public void start() throws Exception {
        // The daily reward is marked as taken and the next one is set to Long.MAX_VALUE, so the
        // calendar never opens over the menu. A resultNums of 1 routes a finished match straight
        // to its result.
        GameHarness.start();
        run(() -> {
            GameData.setBoolean("todayReward", true);
            GameData.setNextRewardTime(Long.MAX_VALUE);
            GameData.setInteger("resultNums", 1);
            GameData.setInteger("OwnKey", 0);
            GameData.setBoolean("rate", true);
            return null;
        });
        toMenu();
    }

    @Test
    public void backClosesEachMenuPanel() throws Exception {
        for (Class<?> panel : new Class<?>[]{LevelGroup.class, MultiPlayerGroup.class, SettingGroup.class, SkinGroup.class}) {
            // Maps each panel class to the main-menu button field that opens it.
            String button = panel == LevelGroup.class ? "player_ai" : panel == MultiPlayerGroup.class ? "player_player"
                    : panel == SettingGroup.class ? "setting" : "skin";
            open(button, panel);
            key(Input.Keys.BACK);
            await(MainGroup.class);
            // find may only run on the render thread, so it is wrapped in run. A null result means
            // the panel has left the stage, not just been hidden.
            assertNull(panel.getSimpleName(), run(() -> Menus.find(panel)));
        }
    }

    @Test
    public void inAMatchBackPausesAndBackAgainPlaysOn() throws Exception {
        GameGroup match = startMatch();
        // The panel is read from the match before Back is pressed, so its state can be compared
        // before and after.
        GamePanel panel = GameHarness.field(match, "gamePanel");
        key(Input.Keys.BACK);
        await(PauseGroup.class);
        assertSame(GamePanel.GameState.pause, run(panel::getState));
        key(Input.Keys.BACK);
        // Polls until the pause panel is gone, and only then checks that the game state has left
        // pause.
        until(() -> Menus.find(PauseGroup.class) == null);
        assertNotSame(GamePanel.GameState.pause, run(panel::getState));
    }

    @Test
    public void onAResultBackClosesTheShopThenLeavesForTheLevelSelect() throws Exception {
        run(() -> {
            GameData.setInteger("coin", 1000);
            GameData.setBoolean("FirstLog", false);
            return null;
        });
        endMatch(startMatch(), false);
        SingleResult result = await(SingleResult.class);
        // The shop button is tapped only after the result has finished showing.
        until(result::isShowEnd);
        tap(result, "GETNEW");
        await(SkinGroup.class);
        // The first Back closes only the shop and leaves the result in place; the second Back
        // leaves the match for the main screen's level select.
        key(Input.Keys.BACK);
        until(() -> Menus.find(SkinGroup.class) == null);
        key(Input.Keys.BACK);
        until(() -> screen() instanceof MainScreen);
        await(LevelGroup.class);
    }

    @Test
    public void onAMultiplayerResultBackLeavesForTheMenu() throws Exception {
        MultiPlayerGroup setup = open("player_player", MultiPlayerGroup.class);
        tap(setup, "start");
        until(() -> screen() instanceof GameScreen);
        // The match is ended as won; for a multiplayer match the result leads back to the main
        // menu, not to the level select.
        endMatch(await(GameGroup.class), true);
        await(MultiPlayerResult.class);
        key(Input.Keys.BACK);
        until(() -> screen() instanceof MainScreen);
        await(MainGroup.class);
    }
}
