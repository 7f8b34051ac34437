/*
 * The first screen shown. show() builds the loading picture and starts Resources.LoadAssets(), and
 * each render() advances the asset manager by up to 10 ms until everything is loaded. Then
 * resources are initialised, the daily reward flag is checked and end(MainScreen.class) starts the
 * fade. show() replaces BaseScreen.show() without calling it, so there is no fade-in, tap
 * animation or key listener, and the state stays null until end().
 */
package game.fyy.core.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.Date;
import java.util.Random;

public class LoadScreen extends BaseScreen {
    private AnimationActor actor;
    Array<Image> lights = new Array<Image>();
    int lightId = 0;

    public LoadScreen(Game game) {
        super(game);
        // The start event is sent only when gameTime equals installTime. dealAfterUpdate() uses
        // the same test for the finish event.
        if (GameData.gameTime == GameData.installTime) {
            FlurryUtils.loading("start");
        }
    }

    private void dealWithTime() {
        Date now = new Date();
        // Once the current time is past the stored next reward time, todayReward is cleared.
        if (now.after(GameData.getNextRewardTime())) {
            GameData.setBoolean("todayReward", false);
        }
    }

    private void dealAfterUpdate() {
        Resources.initAll();
        dealWithTime();
        if (GameData.installTime == GameData.gameTime) {
            FlurryUtils.loading("finish");
        }
        end(MainScreen.class);
    }

    @Override
    public void show() {
        Image bg = new Image(Resources.background);
        bg.setName("bg");
        stage.addActor(bg);
        Config_Game.dateTime = new Date();

        actor = new AnimationActor("hockey");
        actor.setPos(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT * 3f / 4);
        actor.addAction(sequence(delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                actor.setAnim("animation", false);
            }
        })));
        stage.addActor(actor);
        initProgressAni();
        initLoadingTip();
        Resources.LoadAssets();
    }

    private void initProgressAni() {
        // The atlas is loaded synchronously because the progress dots need it now, before the
        // queued loading runs.
        Resources.manager.loadImmediately("atlas/loading.atlas", TextureAtlas.class);
        TextureAtlas atlas = Resources.manager.get("atlas/loading.atlas");
        Group group = new Group();
        // The group holds six pairs, each a dot background with a hidden light over it. They are
        // centred 80 units apart, from x 0 to 400, at y 20.
        for (int i = 0; i < 6; i++) {
            Image image_bg = new Image(atlas.createSprite("loading_ani_bg"));
            group.addActor(image_bg);
            image_bg.setX(i * 80, Align.center);
            image_bg.setY(20, Align.center);
            Image image_ani = new Image(atlas.createSprite("loading_ani"));
            image_ani.setX(i * 80, Align.center);
            image_ani.setY(20, Align.center);
            image_ani.setVisible(false);
            group.addActor(image_ani);
            lights.add(image_ani);
        }
        group.setSize(400, 40);
        // The progress group sits 130 units below the actor found under the name hockey, centred
        // at x 540.
        group.setPosition(540, findActor("hockey").getY() - 130, Align.center);
        stage.addActor(group);
        lights.get(lightId).setVisible(true);
        // Every 0.2 s the lit dot is hidden and the next one shown, wrapping from index 5 back to
        // 0, so one sweep takes 1.2 s.
        group.addAction(forever(sequence(delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                lights.get(lightId).setVisible(false);
                lightId++;
                if (lightId >= 6) {
                    lightId = 0;
                }
                lights.get(lightId).setVisible(true);
            }
        }))));
        group.setName("progress");
    }

    private void initLoadingTip() {
        TextureAtlas atlas = Resources.manager.get("atlas/loading.atlas");
        // nextInt(3) picks loading_tip0, 1 or 2. The tip appears after the same 0.2 s delay as the
        // hockey animation.
        int tip = new Random().nextInt(3);
        Image image = new Image(atlas.createSprite("loading_tip" + tip));
        stage.addActor(image);
        image.setVisible(false);
        image.setPosition(540, 200, Align.center);
        image.addAction(sequence(delay(0.2f), visible(true)));
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        Actor bg = stage.getRoot().findActor("bg");
        // A stage taller than Config_Game.height widens the background in proportion. For example,
        // StageWIDTH 1080, height 1920 and StageHEIGHT 2400 give a width of 1350.
        if (Config_Game.StageHEIGHT > Config_Game.height) {
            bg.setSize(Config_Game.StageWIDTH * Config_Game.StageHEIGHT / Config_Game.height, Config_Game.StageHEIGHT);
        }
        bg.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);
        ((AnimationActor) stage.getRoot().findActor("hockey")).setPos(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT * 3f / 4);
        findActor("progress").setPosition(540, findActor("hockey").getY() - 130, Align.center);
    }

    @Override
    public void render(float delta) {
        // update() keeps returning true once loading is done, so the end check stops
        // dealAfterUpdate() from running again during the fade.
        if (Resources.manager.update(10) && state != ScreenState.end) {
            dealAfterUpdate();
        }
        super.render(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The loading atlas was loaded on its own with loadImmediately, so it is released here
        // after the stage.
        Resources.manager.unload("atlas/loading.atlas");
    }
}
