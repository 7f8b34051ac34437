/*
 * Central asset access built on one static MAssetManager. initPart creates the manager, registers
 * the custom loaders and loads the background at once. LoadAssets then queues atlases, Spine
 * skeletons and fonts, and after loading, initAll fetches the two atlases. The region and sprite
 * helpers search the ui atlas first and then the game atlas, so they need initAll to have run.
 * Configuration.device_state decides which loaders are used and which optional animations are
 * queued.
 */
package game.fyy.core.util;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.MiniTextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.MiniTextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.actor.CoinGameLabel;
import game.fyy.core.logic.Configuration;
import game.fyy.core.spine.SkeletonDataLoader;

public class Resources {
    public static MAssetManager manager;
    public static TextureRegion background;
    /**
     * Both are null until initAll, so any lookup made before it throws NullPointerException.
     */
    private static TextureAtlas game, ui;

    public static void initPart() {
        manager = new MAssetManager();
        SkeletonDataLoader scaleSpineJsonLoader = new SkeletonDataLoader(manager.getFileHandleResolver());
        manager.setLoader(SkeletonData.class, scaleSpineJsonLoader);//spine文件 自定义loader
        // Loaders are set before anything is requested, so later texture and atlas requests go
        // through the Mini loaders unless the device state is perfect.
        if (Configuration.device_state != Configuration.DeviceState.perfect) {
            manager.setLoader(Texture.class, new MiniTextureLoader(manager.getFileHandleResolver()));
            manager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(manager.getFileHandleResolver()));
        }


        // The background is requested on its own ahead of the queued assets so it can be shown
        // during loading.
        manager.loadImmediately("bg1.webp", Texture.class);

        background = new TextureRegion(manager.get("bg1.webp", Texture.class));
    }

    public static void initAll() {
        // These gets assume LoadAssets queued both atlases and loading has finished.
        game = manager.get("atlas/game.atlas");
        ui = manager.get("atlas/ui.atlas");
    }

    public static TextureRegion getBallSkin(int id) {
        // Looks only in the game atlas and returns null when no region is named ball_ plus the id.
        return game.findRegion("ball_" + id);
    }

    public static TextureRegion findRegion(String name) {
        // A name present in both atlases resolves to the ui one. The region is returned as a new
        // TextureRegion, so callers can flip or change it without altering the atlas entry.
        TextureAtlas.AtlasRegion region = ui.findRegion(name);
        if (region == null) region = game.findRegion(name);
        if (region != null) return new TextureRegion(region);
        else return null;
    }

    public static TextureRegion findRegion(String name, int index) {
        TextureAtlas.AtlasRegion region = ui.findRegion(name, index);
        if (region == null) region = game.findRegion(name, index);
        if (region != null) return new TextureRegion(region);
        else return null;
    }
    public static TextureAtlas getUi() {
        return ui;
    }

    public static TextureAtlas getGame() {
        return game;
    }

    public static Sprite createSprite(String name) {
        // Each call builds a new Sprite; null from the ui atlas falls through to the game atlas,
        // which may return null as well.
        Sprite sprite = ui.createSprite(name);
        if (sprite == null) return game.createSprite(name);
        return sprite;

    }

    public static Sprite createSprite(String name, int index) {
        Sprite sprite = ui.createSprite(name, index);
        if (sprite == null) return game.createSprite(name, index);
        return sprite;
    }

    public static Label createLabel(String font, String text) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = manager.get(font);
        // On each act the actor's scale is copied to the font scale, so scale actions on the label
        // resize its text. The font must already be loaded.
        return new Label(text, labelStyle) {
            @Override
            public void act(float delta) {
                super.act(delta);
                setFontScale(getScaleX(),getScaleY());
            }
        };
    }

    public static CoinGameLabel createCoinGameLabel(String font, String text) {
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = manager.get(font);

        return new CoinGameLabel(text, labelStyle);
    }

    public static void LoadAssets() {
        manager.load("atlas/ui.atlas", TextureAtlas.class);
        manager.load("atlas/game.atlas", TextureAtlas.class);

        manager.load("special/qiuchuxian.json", SkeletonData.class);

        manager.load("special/qiu_zpbd.json",SkeletonData.class);
        manager.load("special/qiu_zibd.json", SkeletonData.class);
        manager.load("special/gola.json", SkeletonData.class);
        manager.load("special/qiuguang.json",SkeletonData.class);
        manager.load("special/level.json",SkeletonData.class);
        manager.load("special/guide1.json",SkeletonData.class);//新手引导

        //------------------低端机不动态加载------------------
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            manager.load("special/anniu_dianji.json", SkeletonData.class);
            manager.load("special/qiumen_zi.json",SkeletonData.class);
            manager.load("special/qiumen_lan.json",SkeletonData.class);
            SkeletonDataLoader.SkeletonDataParameter skeletonParam1;
            skeletonParam1 = new SkeletonDataLoader.SkeletonDataParameter(1f);
            // Both qiupz skeletons use the same atlas file, told apart by a different atlasPrefix.
            skeletonParam1.atlasfile = "special/qiupz.atlas";
            skeletonParam1.atlasPrefix = "qiupz_lan/";
            manager.load("special/qiupz_lan.json", SkeletonData.class,skeletonParam1);
            SkeletonDataLoader.SkeletonDataParameter skeletonParam2;
            skeletonParam2 = new SkeletonDataLoader.SkeletonDataParameter(1f);
            skeletonParam2.atlasfile = "special/qiupz.atlas";
            skeletonParam2.atlasPrefix = "qiupz_zi/";
            manager.load("special/qiupz_zi.json", SkeletonData.class,skeletonParam2);

        }



        BitmapFontLoader.BitmapFontParameter fontParam;


        fontParam = new BitmapFontLoader.BitmapFontParameter();
        fontParam.magFilter = Texture.TextureFilter.Linear;
        fontParam.minFilter = Texture.TextureFilter.Linear;



        manager.load("font/coin_num.fnt", BitmapFont.class, fontParam);
        manager.load("font/coin_num_m.fnt", BitmapFont.class, fontParam);
        manager.load("font/font_green_s.fnt", BitmapFont.class, fontParam);
        // A fresh parameter object is used so that setting atlasName does not change the three
        // fonts already queued with the first one; pink_60 takes its page from the game atlas.
        fontParam = new BitmapFontLoader.BitmapFontParameter();
        fontParam.magFilter = Texture.TextureFilter.Linear;
        fontParam.minFilter = Texture.TextureFilter.Linear;
        fontParam.atlasName = "atlas/game.atlas";
        manager.load("font/pink_60.fnt", BitmapFont.class, fontParam);



        manager.load("special/xuanze.json", SkeletonData.class);

        manager.load("special/kai_box.json", SkeletonData.class);
        manager.load("special/gift.json",SkeletonData.class);

        manager.load("special/yaoshiqiu_cx.json",SkeletonData.class);





        //------------低端机不动态加载角色动画------------------
        if(Configuration.device_state!=Configuration.DeviceState.poor){
            // Player animations 1 to 29 are queued only for ids that GameData.isPlayerUnlock
            // accepts.
            for(int i=1;i<=29;i++){
                if(!GameData.isPlayerUnlock(i))continue;
                manager.load("special/player/"+i+".json",SkeletonData.class);
            }
        }



    }

}
