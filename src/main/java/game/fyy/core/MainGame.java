/*
 * Sets up the libGDX game and shares its drawing and input objects. create loads saved data and
 * records whether a video ad is ready, using the helper passed to the constructor. It then
 * installs a shared input multiplexer, builds an extend viewport at the configured size and opens
 * the loading screen. Static accessors hand out the viewport plus one lazily created batch and
 * skeleton renderer, so every caller uses the same instances. resize caps the world width and
 * publishes the resulting stage size into Config_Game, and dispose releases the batch and the
 * asset manager.
 */
package game.fyy.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.CpuPolygonSpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonRenderer;

import game.fyy.core.audio.AudioProcess;
import game.fyy.core.screen.LoadScreen;
import game.fyy.core.util.AndroidHelper;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Matrix4s;
import game.fyy.core.util.Resources;

public class MainGame extends Game {

    private static Viewport viewport;

    private static SkeletonRenderer skeletonRenderer;

    public static AndroidHelper adHelper;

    private static Batch batch;

    private static InputMultiplexer inputMultiplexer;

    /**
     * Kept static because other classes reach it as MainGame.adHelper; it must not be null, since
     * create calls isVideoAdsReady on it.
     */
    public MainGame(AndroidHelper adHelper) {
        MainGame.adHelper = adHelper;
    }

    @Override
    public void create() {
        GameData.init();
        Config_Game.videoAdsReady=adHelper.isVideoAdsReady();
        inputMultiplexer = new InputMultiplexer();
        // Screens register through addInputProcessor instead of replacing the input processor, so
        // several processors get events in the order they were added.
        Gdx.input.setInputProcessor(inputMultiplexer);
        viewport = new ExtendViewport(Config_Game.width, Config_Game.height);
        Gdx.input.setCatchBackKey(true);
        AudioProcess.prepare();
        Resources.initPart();
        setScreen(new LoadScreen(this));

        // Reads the batch field directly instead of going through getBatch, so getBatch must
        // already have run, for example during setScreen; the UI matrix keeps the projection the
        // batch has at this moment.
        Matrix4s.ui.set(batch.getProjectionMatrix()) ;

        Config_Game.mainGame = this ;
    }
    @Override
    public void resume() {
        super.resume();

    }

    public void render() {
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Clears colour and depth, and adds the coverage buffer bit only when the back buffer uses
        // coverage sampling.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

        super.render();
    }

    public void resize (int width, int height) {
        viewport.update(width, height);

        if(viewport instanceof ExtendViewport ){
            float currentWidth = viewport.getWorldWidth();
            // When the extend viewport made the world wider than the configured width, the width
            // is pinned and the height scaled by the same ratio. With a configured 720x1280 and an
            // updated width of 900, the world becomes 720 by 720/900*1280 = 1024.
            if(currentWidth>Config_Game.width){

                viewport.setWorldSize(Config_Game.width, Config_Game.width/currentWidth*Config_Game.height);
                viewport.setScreenSize(width,height);
            }
            // Passing true recentres the camera on the changed world size.
            viewport.apply(true);
        }
        Config_Game.StageWIDTH = viewport.getWorldWidth() ;
        Config_Game.StageHEIGHT = viewport.getWorldHeight() ;
        // Extra stage height over the configured height; in the 720x1024 example it is 1024-1280 =
        // -256.
        Config_Game.HeightRat = Config_Game.StageHEIGHT - Config_Game.height ;
        Config_Game.BanHeiRat = 0 ;
        super.resize(width,height);
    }

    public static Viewport getViewport() {
        return viewport ;
    }

    /**
     * Created on first request and shared by every AnimationActor; dispose only drops the
     * reference, so a later call makes a new one.
     */
    public static SkeletonRenderer getSkeletonRenderer(){
        if (skeletonRenderer==null) {
            skeletonRenderer = new SkeletonRenderer();
        }
        return skeletonRenderer;
    }

    /**
     * Lazily created so all callers draw with one batch; dispose nulls it, so a call after that
     * creates a fresh one.
     */
    public static Batch getBatch(){
        if (batch != null)
            return batch;
        batch = new CpuPolygonSpriteBatch();
        return batch;
    }

    /**
     * Detaches all input but leaves the multiplexer's contents alone; resumeInputProcessor
     * reattaches the same multiplexer.
     */
    public static void pauseInputProcessor(){
        Gdx.input.setInputProcessor(null);
    }

    public static void clearInputProcessor(){
        // The clear runs on a later pass of the application loop, not now, so the list is not
        // changed while the current event is being dispatched.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                inputMultiplexer.clear();
            }
        });
    }
    /**
     * Adds at once, unlike clearInputProcessor, so a processor added in the same frame as a clear
     * request is removed when the posted clear runs.
     */
    public static void addInputProcessor(InputProcessor inputProcessor){
        inputMultiplexer.addProcessor(inputProcessor);
    }

    public static void resumeInputProcessor(){
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Updates the flag that MultiArcadeButton checks each frame to swap its loading spinner for
     * the TV icon.
     */
    public static void setVideoReady(boolean ready){
        Config_Game.videoAdsReady = ready;
    }

    /**
     * Game.dispose runs first; the asset manager is then nulled, so any later use of
     * Resources.manager fails.
     */
    @Override
    public void dispose() {
        super.dispose();
        Gdx.app.log("MainGame","dispose");
        if (batch!=null){
            batch.dispose();
            batch = null ;
        }
        skeletonRenderer = null;
        Resources.manager.dispose();
        Resources.manager = null;
    }
}
