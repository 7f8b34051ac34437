/*
 * Runs a four-player classic match on a Box2D world with no gravity and hands the gameplay to a
 * SceneFourPlayerClassic. Stage touches are mapped through the panel camera into world coordinates
 * and passed to scene.updatePlayer with the pointer id and a phase code, so each finger can drive
 * its own player. updateWorld advances the physics in fixed steps and updates the scene after each
 * step. draw then renders the scene under the game camera and switches back to the UI matrix for
 * the child actors. dispose releases the scene, the world and the loader.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.fyy.core.logic.rube.Box2dLoader;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.Matrix4s;

public class GamePanelFourPlayerClassic extends GamePanel {
    SceneFourPlayerClassic scene;

    public GamePanelFourPlayerClassic(float width, float height, GamePanelListener listener) {
        super(width, height, null, listener);

        initListener();

        // Reports the player count minus two, so a four-player game passes 2.
        FlurryUtils.multiPlayerClassic(Config_Game.playerNum - 2, false);
    }

    @Override
    protected void initGame() {
        // Zero gravity keeps bodies moving only by contact, and the true flag lets resting bodies
        // sleep.
        world = new World(new Vector2(0, 0), true);
        // A velocity threshold of zero makes Box2D apply restitution to every collision, however
        // slow, so bounces never go dead at low speed.
        World.setVelocityThreshold(0);
        box2dLoader = new Box2dLoader();
        box2dLoader.setHook(box2dLoader.getHook());

        scene = new SceneFourPlayerClassic(this);

        // Runs after the scene is built, so bodies the scene creates while it is constructed are
        // captured here.
        world.getBodies(bodies);
        world.setContactListener(new WorldContactHandler());

        if (Configuration.box2dDebug) {
            renderer = new Box2DDebugRenderer();
        }
    }

    private void initListener() {
        // Clears any earlier listeners so this listener alone handles input on the panel.
        clearListeners();
        addListener(new ClickListener() {

            // Reused on every event, so input handling does not allocate new vectors.
            Vector2 pos = new Vector2();
            Vector3 world = new Vector3();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false makes the stage skip drag and up events for this pointer while
                // the game is not running.
                if (state == GameState.end || state == GameState.pause || state == GameState.failure || state == GameState.success) {
                    return false;
                }
                super.touchDown(event, x, y, pointer, button);
                // The touch is claimed only when the scene accepts it for a player.
                return convert(pointer, x, y, 1);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                convert(pointer, x, y, 0);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                convert(pointer, x, y, -1);
            }

            // The type is 1 for down, 0 for drag and -1 for up; outside the gaming state nothing
            // is forwarded.
            private boolean convert(int pointer, float x, float y, int type) {
                if (state != GameState.gaming) {
                    return false;
                }

                // The point goes from actor-local to stage, then to screen pixels, and the camera
                // unprojects it into world units.
                pos.set(x, y);
                localToStageCoordinates(pos);
                getStage().stageToScreenCoordinates(pos);

                world.set(pos, 0);
                camera.unproject(world);
                Vector3 test = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
                camera.unproject(test);

                return scene.updatePlayer(pointer, world.x, world.y, type);
            }
        });
    }

    @Override
    public void start() {
        // Only a ready game switches to gaming, but scene.start runs in every state.
        if (state == GameState.ready) {
            state = GameState.gaming;
        }

        scene.start();
    }

    @Override
    public void dispose() {
        if (scene != null) scene.dispose();
        // Setting world to null stops a second dispose call from disposing it again.
        if (world != null) {
            world.dispose();
            world = null;
        }
        // Drops the body references, which no longer point to live bodies once the world is gone.
        bodies.clear();
        scene = null;
        box2dLoader.dispose();
    }

    @Override
    protected void updateWorld(float delta) {
        // Physics freezes only in ready and pause; other states keep stepping.
        if (state == GameState.ready || state == GameState.pause) return;
        stepTime += delta;
        velocityIterations = 4;
        positionIterations = 1;

        // A fixed-step accumulator: with a step of 0.02 and a delta of 0.05, two steps run and
        // 0.01 carries over to the next frame.
        while (stepTime >= Constant.TIME_STEP) {
            stepTime -= Constant.TIME_STEP;
            world.step(Constant.TIME_STEP, velocityIterations, positionIterations);
            scene.update(Constant.TIME_STEP);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Matrix4s.ui.set(batch.getProjectionMatrix());//这里记录需要返回的矩阵
        // Updates before drawing so the scene shows this frame's state.
        updateGame(Gdx.graphics.getDeltaTime());
        batch.setProjectionMatrix(camera.combined);

        scene.draw(batch, parentAlpha);

        // Switches back to the UI projection saved above, so child actors draw in stage
        // coordinates.
        batch.setProjectionMatrix(Matrix4s.ui);
        drawChildren(batch, parentAlpha);

        if (Configuration.box2dDebug) {
            box2dDebug(batch);
        }
    }
}
