/*
 * Starts the game through GameHarness and checks that startup ends on MainScreen with both atlases
 * loaded and the main menu's five buttons on the stage and visible. The second test builds its own
 * AssetManager with the Mini loaders and compares every region of the half-size ui atlas against
 * the same region in the game's full-size atlas. It then writes a 64 by 32 CIM file and reads it
 * back through MiniFileTextureData at scale 0.5. All checks run inside GameHarness.onRender, so
 * they touch the game's screen, stage and textures on the render thread.
 */
package game.fyy.core.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MiniFileTextureData;
import com.badlogic.gdx.assets.loaders.MiniTextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.MiniTextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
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
        // The callable runs on the render thread, where libGDX allows texture and stage access,
        // and onRender hands its result back to the test thread; here the result is only null.
        GameHarness.onRender(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                assertTrue(Config_Game.mainGame.getScreen() instanceof MainScreen);
                // the loading screen loaded both atlases before it handed over
                assertNotNull(Resources.getUi());
                assertNotNull(Resources.getGame());
                MainGroup menu = GameHarness.find(MainGroup.class);
                assertNotNull(menu);
                // Each name is a field of MainGroup read through GameHarness.field; a non-null
                // stage shows that the button was added to the stage, not merely built.
                for (String name : new String[]{"championship", "player_ai", "player_player", "setting", "skin"}) {
                    Actor button = GameHarness.field(menu, name);
                    assertNotNull(name, button.getStage());
                    assertTrue(name, button.isVisible());
                }
                return null;
            }
        });
    }

    /** The loaders that a device below perfect starts with (Resources.initPart). */
    @Test
    public void belowAPerfectDeviceTexturesLoadAtHalfSizeAndAtlasRegionsKeepInsideTheirPixels() throws Exception {
        GameHarness.start();
        GameHarness.onRender(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // This manager is separate from the game's, so the half-size atlas loads beside
                // the full-size one and can be disposed without touching the game's textures.
                AssetManager manager = new AssetManager();
                manager.setLoader(Texture.class, new MiniTextureLoader(manager.getFileHandleResolver()));
                manager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(manager.getFileHandleResolver()));
                manager.load("atlas/ui.atlas", TextureAtlas.class);
                manager.finishLoading();
                // this desktop is a perfect device, so the game loaded the atlas at full size
                int snapped = 0;
                for (AtlasRegion region : manager.get("atlas/ui.atlas", TextureAtlas.class).getRegions()) {
                    AtlasRegion full = Resources.getUi().findRegion(region.name, region.index);
                    // Nine-patch regions, which carry splits, and regions under 8 pixels on either
                    // side are skipped, so only the remaining regions have to pass the inside
                    // check.
                    if (region.splits != null || full.getRegionWidth() < 8 || full.getRegionHeight() < 8) continue;
                    // The inequalities are strict on every edge, so each half-size region's UVs
                    // must lie inside the full-size region's UVs and not on or past its border.
                    assertTrue(region.name, region.getU() > full.getU() && region.getU2() < full.getU2());
                    assertTrue(region.name, region.getV() > full.getV() && region.getV2() < full.getV2());
                    snapped++;
                }
                // Makes sure at least one region was actually compared, so a pass cannot come from
                // every region being skipped.
                assertTrue(snapped > 0);
                manager.dispose();

                // a texture file in the CIM format is kept at half size too, and reports its full size
                FileHandle cim = new FileHandle(File.createTempFile("texture", ".cim"));
                Pixmap pixmap = new Pixmap(64, 32, Pixmap.Format.RGBA8888);
                PixmapIO.writeCIM(cim, pixmap);
                pixmap.dispose();
                MiniFileTextureData data = new MiniFileTextureData(cim, null, null, false, 0.5f);
                data.prepare();
                // At scale 0.5 the data still reports the full width, 64, while the pixmap it
                // hands over is half that, 32.
                assertEquals(64, data.getWidth());
                Pixmap half = data.consumePixmap();
                assertEquals(32, half.getWidth());
                half.dispose();
                cim.delete();
                return null;
            }
        });
    }
}
