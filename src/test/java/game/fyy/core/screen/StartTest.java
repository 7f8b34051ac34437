package game.fyy.core.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.concurrent.Callable;

import game.fyy.GameHarness;
import game.fyy.core.stage.MainGroup;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

import org.junit.Test;

public class StartTest {

    @Test
    public void theGameLoadsAndOpensTheMainMenuWithItsButtons() throws Exception {
        GameHarness.start();
        GameHarness.onRender(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                assertTrue(Config_Game.mainGame.getScreen() instanceof MainScreen);
                // the loading screen loaded both atlases before it handed over
                assertNotNull(Resources.getUi());
                assertNotNull(Resources.getGame());
                MainGroup menu = GameHarness.find(MainGroup.class);
                assertNotNull(menu);
                for (String name : new String[]{"championship", "player_ai", "player_player", "setting", "skin"}) {
                    Actor button = GameHarness.field(menu, name);
                    assertNotNull(name, button.getStage());
                    assertTrue(name, button.isVisible());
                }
                return null;
            }
        });
    }
}
