/*
 * Wraps a scene2d Stage and moves it through the states in ScreenState. show() builds the tap
 * animation and calls start(), which hands input to the stage. end(cls) records the next screen,
 * queues its assets and starts a fade to black. render() waits until the asset manager has
 * finished and the fade time has passed, then out() disposes this screen and builds the next one.
 * stateTime is the clock that both timing checks in render() read.
 */
package game.fyy.core.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.logic.Configuration;
import game.fyy.core.spine.MySpineActor;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.LayerUtils;
import game.fyy.core.util.Resources;

public class BaseScreen implements Screen {
    public enum ScreenState {
        show, start, end, dark, out
    }

    protected ScreenState state;
    protected Stage stage;
    protected float outTime = 0.3f;
    protected float inTime = 0.15f;
    /**
     * Class of the screen to open after the fade. end() sets it, and loadResource() and out() read
     * it.
     */
    protected Class pendingScreen;
    protected Actor layer;
    protected Game game;
    protected boolean screenPaused;
    MySpineActor clickAni;
    float stateTime;

    Vector2 tmpVector = new Vector2();

    public BaseScreen(Game game) {
        this.game = game;
        stage = new Stage(MainGame.getViewport(), MainGame.getBatch());
        // Coins stored under resultCoinNum are credited once and the key is reset to 0, so
        // building the next screen does not credit them again.
        if (GameData.getIntegerDefZero("resultCoinNum") != 0) {
            GameData.addCoin(GameData.getIntegerDefZero("resultCoinNum"));
            GameData.setInteger("resultCoinNum", 0);
        }
    }

    InputListener keyAdapter = new InputListener() {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // Escape and the Android back key go to back(), whose result is ignored here. A and B
            // set AiConfig.attackType to 0 or 1, R resets GameData and DPAD_UP adds 2 coins.
            if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                back();
            } else if (keycode == Input.Keys.A) {
                AiConfig.attackType = 0;
            } else if (keycode == Input.Keys.B) {
                AiConfig.attackType = 1;
            } else if (keycode == Input.Keys.R) {
                GameData.reset();
            } else if (keycode == Input.Keys.DPAD_UP) {
                GameData.addCoin(2);
            }
            return super.keyDown(event, keycode);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The tap animation moves to the touch point in stage coordinates and replays track 0
            // once, without looping.
            if (clickAni != null) {
                clickAni.setPosition(x, y);
                clickAni.getAnimationState().setAnimation(0, "animation", false);
            }
            return super.touchDown(event, x, y, pointer, button);
        }
    };

    @Override
    public void show() {
        state = ScreenState.show;
        layer = LayerUtils.createLayer();
        stateTime = 0;
        // The tap animation is built only for screens other than LoadScreen on devices not rated
        // poor, so render() and touchDown() check it for null.
        if (!(this instanceof LoadScreen) && Configuration.device_state != Configuration.DeviceState.poor) {
            SkeletonData skeletonData = Resources.manager.get("special/anniu_dianji.json");
            MySpineStatus spineStatus = new MySpineStatus(skeletonData);
            clickAni = new MySpineActor(MainGame.getSkeletonRenderer(), spineStatus);
        }
        inAni();
        start();
    }

    protected void start() {
        // This guard keeps the stage from being added as an input processor, and given the key
        // listener, a second time.
        if (state == ScreenState.start)
            return;
        state = ScreenState.start;
        MainGame.addInputProcessor(stage);
        stage.addListener(keyAdapter);
        if (layer != null)
            layer.remove();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void dispose() {
        if (stage != null) {
            stage.dispose();
            stage = null;
        }
    }

    @Override
    public void render(float delta) {
        if (stage != null) {
            stage.act();
        }
        if (stage != null) {
            stage.draw();
        }
        stateTime += delta;
        // The switch needs three things: the state is end, the asset manager reports every queued
        // asset loaded after up to 10 ms of work, and the fade has run. With outTime 0.3 the fade
        // has run once more than 0.32 s have passed since end(). Setting the state to out first
        // keeps out() from running twice.
        if (state == ScreenState.end && Resources.manager.update(10) && stateTime > outTime + 0.02f) {
            state = ScreenState.out;
            out();
        }
        if (state == ScreenState.show && stateTime > inTime + 0.02f) {
            start();
        }

        if (clickAni != null && GameData.particles) {
            // The tap animation is driven by the frame's raw delta time, not by the delta parameter.
            clickAni.act(Gdx.graphics.getDeltaTime());
            MainGame.getBatch().begin();
            // The blend functions are saved before the skeleton is drawn and restored after it, so
            // later draws with the shared batch keep their blending.
            int srcfunc = MainGame.getBatch().getBlendSrcFunc();
            int dstfunc = MainGame.getBatch().getBlendDstFunc();
            int alphasrc = MainGame.getBatch().getBlendSrcFuncAlpha();
            int alphadst = MainGame.getBatch().getBlendDstFuncAlpha();
            clickAni.draw(MainGame.getBatch(), 1);
            MainGame.getBatch().setBlendFunctionSeparate(srcfunc, dstfunc, alphasrc, alphadst);
            MainGame.getBatch().end();
        }
    }

    protected void out() {
        // The screen disposes itself first and then builds the pending screen. For any class other
        // than MainScreen or GameScreen, no new screen is set.
        dispose();
        if (pendingScreen == MainScreen.class) {
            game.setScreen(new MainScreen(game));
        } else if (pendingScreen == GameScreen.class) {
            game.setScreen(new GameScreen(game));
        }
    }

    protected void loadResource() {
        // Assets are only queued here. render() drives loading through manager.update(). For
        // GameScreen the file set depends on Config_Game.curFieldId, and the player file depends
        // on curPlayerId.
        if (pendingScreen == MainScreen.class) {
            Resources.manager.load("special/opponent.json", SkeletonData.class);
            Resources.manager.load("special/setting.json", SkeletonData.class);
            Resources.manager.load("special/hockey.json", SkeletonData.class);
        } else if (pendingScreen == GameScreen.class) {
            if (Config_Game.curFieldId == 0) {
                Resources.manager.load("special/qiukuang_lan.json", SkeletonData.class);
                Resources.manager.load("special/qiukuang_zi.json", SkeletonData.class);
                Resources.manager.load("special/begain.json", SkeletonData.class);
            } else {
                Resources.manager.load("special/scene.json", SkeletonData.class);
            }
            Resources.manager.load("special/player/" + Config_Game.curPlayerId + ".json", SkeletonData.class);
            Resources.manager.load("special/paused.json", SkeletonData.class);
        }
    }

    public void end(Class cls) {
        // Repeat calls while already ending are ignored, and so is a null target. Resetting
        // stateTime starts the fade timer in render() now, and clearing input keeps touches and
        // keys away during the fade.
        if (state == ScreenState.end) return;
        if (cls == null) return;
        stateTime = 0;
        pendingScreen = cls;
        state = ScreenState.end;
        MainGame.clearInputProcessor();
        loadResource();
        endAni();
        MainGame.adHelper.closeBanner();
    }

    protected void inAni() {
        // The black layer goes on top of the stage and fades out over outTime.
        layer.remove();
        layer.setColor(0, 0, 0, 1);
        stage.addActor(layer);
        layer.getActions().clear();
        layer.addAction(Actions.sequence(Actions.fadeOut(outTime)));
    }

    protected void endAni() {
        // The layer is created if none exists yet, then fades from transparent to black over
        // outTime, the same delay render() waits before out().
        if (layer == null)
            layer = LayerUtils.createLayer();
        layer.remove();
        layer.setColor(0, 0, 0, 0);
        stage.addActor(layer);
        layer.getActions().clear();
        layer.addAction(Actions.sequence(Actions.fadeIn(outTime)));
    }

    @Override
    public void pause() {
        screenPaused = true;
    }

    @Override
    public void resume() {
        screenPaused = false;
    }

    @Override
    public void hide() {

    }

    public <T extends Actor> T findActor(String name) {
        // The search covers the whole tree under the root. The result is cast to the caller's type
        // and is null when no actor has that name.
        return findActor(stage.getRoot(), name);
    }

    public <T extends Actor> T findActor(Group group, String name) {
        return group.findActor(name);
    }

    public boolean back() {
        return true;
    }
}
