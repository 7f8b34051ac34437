/*
 * Runs a Box2D match as a scene2d group. It owns the physics world, the Scene built from it, and
 * an orthographic camera whose zoom, together with the group's scale, fits the field to the stage.
 * Its draw pass drives everything: it steps physics on a fixed time step, advances the end-of-game
 * timer, draws the scene with the camera matrix, then draws child actors with the UI matrix.
 * Touches are turned into world coordinates and passed to the scene only while gaming. goal() logs
 * scores, shows match-point banners and calls end(); GameTime.endDelay seconds later the listener
 * hears of success or failure.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

import game.fyy.core.MainGame;
import game.fyy.core.actor.MatchPointActor;
import game.fyy.core.actor.TreasureKeysGroup;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.logic.rube.Box2dLoader;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Matrix4s;

public class GamePanel extends Group {
    Array<Body> bodies = new Array<Body>();

    ArrayMap<Body, Vector3> bodyTransformList = new ArrayMap<Body, Vector3>();

    /**
     * The timers are static, so every panel shares one set; the constructor calls reset, which
     * sets endDelay to 2 rather than its initial 1.
     */
    public static class GameTime {
        static float stateTime;
        static float gameTime;
        static float unActiveTime;
        static float endDelay = 1;
        static float hintTime;

        public static void reset() {
            stateTime = 0;
            gameTime = 0;
            unActiveTime = 0;
            endDelay = 2;
            hintTime = 0;
        }
    }

    public enum GameState {
        ready,
        pause,
        gaming,
        end,
        success,
        failure
    }

    /**
     * start() moves ready to gaming, pause() and resume() toggle from gaming or ready, end() sets
     * end, and updateState later moves end to success or failure.
     */
    GameState state = GameState.ready;
    /**
     * The state that resume restores, so a panel paused before start returns to ready.
     */
    private GameState oldState = GameState.ready;

    /**
     * Result given to end(), read once endDelay has passed.
     */
    boolean success = false;

    Scene scene;

    OrthographicCamera camera;

    Box2dLoader box2dLoader;
    protected Box2DDebugRenderer renderer;

    int velocityIterations = 8;
    int positionIterations = 3;

    GamePanelListener listener;

    World world;

    private TreasureKeysGroup keysGroup;

    /**
     * The camera is built before getLeftTop reads it to set sceneTop.
     */
    public GamePanel(float width, float height, TreasureKeysGroup keysGroup, GamePanelListener listener) {
        this.listener = listener;
        this.keysGroup = keysGroup;

        setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
        initCamera(width, height);

        if (Config_Game.gameType == Config_Game.GameType.champion) {
            FlurryUtils.newPlayerLevel(0);
            // Championship count plus 101, capped at 140: 5 gives id 106, and 39 or more gives
            // 140. The id is assigned before loadData and loadChallenge run.
            AiConfig.id = GameData.getIntegerDefZero("championship") + 1 + 100;
            if (AiConfig.id > 140) {
                AiConfig.id = 140;
            }
        }

        AiConfig.loadData();

        if (Config_Game.gameType == Config_Game.GameType.champion) {
            AiConfig.loadChallenge();
        }

        initGame();

        GameTime.reset();
        initListener();

        FlurryUtils.level("start");

        // The y of the scene's top-left corner in the main viewport's coordinates.
        Config_Game.sceneTop = getLeftTop().y;

        // The group shrinks only when the stage is shorter than the target height and never grows.
        // For example, StageHEIGHT 960 with height 1280 gives scale 0.75, the inverse of the
        // camera zoom of about 1.333 set in initCamera.
        float scale = Config_Game.StageHEIGHT / Config_Game.height;
        setOrigin(Align.center);
        setScale(scale > 1 ? 1 : scale);
    }

    /**
     * 显示冠军赛的数据
     */
    public void showLevel() {
        if (Config_Game.gameType != Config_Game.GameType.champion) return;

        // A world point just left of center, one fifth of the scene height above it, taken to
        // screen pixels and then into viewport coordinates for the label.
        Vector3 position = new Vector3(-0.12f, Constant.sceneHeight / 5f, 0);
        camera.project(position);

        // project returns y measured from the bottom, while unproject expects y from the top of
        // the screen, so y is flipped between them.
        position.y = Gdx.graphics.getHeight() - position.y;
        MainGame.getViewport().getCamera().unproject(position);

        Vector2 point = new Vector2();
        point.set(position.x, position.y);

        addActor(new ChampionLevelObject(GameData.getIntegerDefZero("championship") + 1, point.x, point.y));
    }

    private void initListener() {
        addListener(new ClickListener() {

            Vector2 pos = new Vector2();

            Vector3 world = new Vector3();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false from touchDown means scene2d sends this listener no drag or up
                // events for that pointer.
                if (state == GameState.end || state == GameState.pause || state == GameState.failure || state == GameState.success){
                    return false;
                }

                super.touchDown(event, x, y, pointer, button);
                if (Config_Game.gameType == Config_Game.GameType.onePlayer || Config_Game.gameType == Config_Game.GameType.champion) {
                    // In one-player and champion modes only the lower half of the group, in local
                    // y, accepts touches.
                    if (y > getHeight() / 2f) return false;
                }
                // Type codes are 1 for down, 0 for drag and -1 for up; if the scene does not claim
                // the touch, its drag and up events are not delivered.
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

            // Maps group-local coordinates to stage, then to y-down screen pixels, which
            // camera.unproject turns into world units. Outside gaming it returns false and
            // forwards nothing.
            private boolean convert(int pointer, float x, float y, int type) {
                if (state != GameState.gaming) return false;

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

    protected void initGame() {
        world = new World(new Vector2(0.0f, 0.f), true);
        // A threshold of 0 makes Box2D apply restitution to contacts at any closing speed. The
        // setting is static, so it affects every World.
        World.setVelocityThreshold(0);
        box2dLoader = new Box2dLoader();
        box2dLoader.setHook(box2dLoader.getHook());
        scene = new Scene(this);
        // getBodies clears the array and refills it with every body now in the world, including
        // those the Scene just created.
        world.getBodies(bodies);

        world.setContactListener(new WorldContactHandler());

        if (Configuration.box2dDebug) {
            renderer = new Box2DDebugRenderer();
        }
    }

    private void initCamera(float width, float height) {
        camera = new OrthographicCamera(width, height);
        camera.position.set(0, 0, 0);
        camera.zoom = Config_Game.height / Config_Game.StageHEIGHT;
        if (camera.zoom < 1) camera.zoom = 1;
        camera.update();

        // Shares the camera's combined matrix instance, which camera.update rewrites in place, so
        // Matrix4s.world follows later camera updates.
        Matrix4s.world = camera.combined;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Creates the body in the world and also adds it to bodies, which world.createBody alone would
     * not do.
     */
    public Body createBody(BodyDef bodyDef) {
        Body body = world.createBody(bodyDef);
        bodies.add(body);
        return body;
    }

    /**
     * 返回具有名字信息的loader实例，方便配置body使用和创建参数使用。
     *
     * @return Box2dLoader
     */
    public Box2dLoader getBox2dLoader() {
        return box2dLoader;
    }

    /**
     * The guard makes the listener call and the lose event happen once.
     */
    private void failure() {
        if (state == GameState.failure) {
            return;
        }

        state = GameState.failure;
        listener.failure(0);
        FlurryUtils.level("lose");
    }

    /**
     * 游戏结束
     */
    public void end(boolean success) {
        // Repeat calls are ignored while ended. A win resets the stored lose count for AiConfig.id
        // to 0; a loss stores loseTimes + 1, so id 106 with loseTimes 2 becomes 3.
        if (state == GameState.end) return;
        this.success = success;
        state = GameState.end;

        if (success) {
            GameData.setInteger("last_game_lose_times_" + AiConfig.id, 0);
        } else {
            GameData.setInteger("last_game_lose_times_" + AiConfig.id, AiConfig.loseTimes + 1);
        }
    }

    private void success() {
        if (state == GameState.success) {
            return;
        }

        FlurryUtils.level("win");
        state = GameState.success;
        listener.success(0);
    }

    public void updateGame(float delta) {
        updateWorld(delta);
        updateState(delta);
    }

    /**
     * 更新世界
     */
    protected void updateWorld(float delta) {
        // Physics keeps stepping in the gaming, end, success and failure states; only ready and
        // pause freeze it.
        if (state == GameState.ready || state == GameState.pause) return;

        stepTime += delta;
        velocityIterations = 4;
        positionIterations = 1;
        // Fixed-step accumulator: a frame of 2.5 steps runs two world steps and carries half a
        // step to the next frame. Each world step is followed by a scene update of the same
        // length.
        while (stepTime >= Constant.TIME_STEP) {
            stepTime -= Constant.TIME_STEP;
            world.step(Constant.TIME_STEP, velocityIterations, positionIterations);
            scene.update(Constant.TIME_STEP);
        }
    }

    float stepTime = 0;

    /**
     * 更新游戏状态
     */
    protected void updateState(float delta) {
        // Counts up to endDelay after end, then calls success or failure. Those change state away
        // from end, so the branch runs only once.
        if (state == GameState.end) {
            GameTime.stateTime += delta;
            if (GameTime.stateTime >= GameTime.endDelay) {
                if (success) {
                    success();
                } else {
                    failure();
                }
                GameTime.stateTime = 0;
            }
        }
    }

    /**
     * score[0] is the side whose banner uses curPlayerId and bottomMP, and score[1] the side using
     * aiSkin and topMP. The score difference is logged as is, then again on a goalTeam 0 goal with
     * that goal removed: 3 to 1 logs 2, then 1.
     */
    public void goal(int[] score, int goalTeam) {
        FlurryUtils.score(false, score[0] - score[1]);
        FlurryUtils.levelScore(false, score[0] - score[1], AiConfig.id);
        if (goalTeam == 0) {

            FlurryUtils.score(true, score[0] - 1 - score[1]);
            FlurryUtils.levelScore(true, score[0] - 1 - score[1], AiConfig.id);

            // With keyBallShow, a goal for team 0 shows the keys, adds one to OwnKey and sets
            // hasGetKeyBall; a goal for the other team doubles coinBallLose instead.
            if (Config_Special.keyBallShow) {
                keysGroup.setVisible(true);
                keysGroup.addAction();

                GameData.setInteger("OwnKey", GameData.getIntegerDefZero("OwnKey") + 1);
                FlurryUtils.key_ball_collect();
                Config_Special.hasGetKeyBall = true;
            }
        } else {
            if (Config_Special.keyBallShow) {
                Config_Special.coinBallLose *= 2;
            }
        }

        MatchPointActor mp = null;
        // Each side's banner is created when its score reaches 6 and only while its flag is unset,
        // and this method only ever sets the flag.
        if (!Config_Special.bottomMP && score[0] == 6) {
            Config_Special.bottomMP = true;
            mp = new MatchPointActor(Config_Game.curPlayerId, true);
            if (Config_Game.gameType == Config_Game.GameType.twoPlayers) {
                mp.setOrigin(Align.center);
                mp.setRotation(0);
            }
        } if (!Config_Special.topMP && score[1] == 6) {
            Config_Special.topMP = true;
            mp = new MatchPointActor(GameData.getIntegerDefOne("aiSkin"), false);
            // In two-player mode the top side's banner is turned 180 degrees, the bottom one left
            // at 0.
            if (Config_Game.gameType == Config_Game.GameType.twoPlayers) {
                mp.setOrigin(Align.center);
                mp.setRotation(180);
            }
        }

        if (mp != null) {
            addActor(mp);
            // The banner starts right-aligned at x = -30, left of the group. After 0.4 s it swings
            // to the center in 0.1 s, plays its sound and holds 1.9 s, then moves to left-aligned
            // at the right edge and is removed.
            mp.setPosition(-30, getHeight() / 2f, Align.right);
            mp.addAction(Actions.sequence(
                    Actions.delay(0.4f),
                    Actions.moveToAligned(getWidth() / 2f, getHeight() / 2f, Align.center, 0.1f, Interpolation.swingOut),
                    Actions.parallel(
                            Actions.run(new Runnable() {@Override public void run() {
                                AudioProcess.playSound("matchPoint");
                            }}),
                    Actions.delay(1.9f)
                    ),
                    Actions.moveToAligned(getWidth(), getHeight() / 2f, Align.left, 0.1f, Interpolation.swingOut),
                    Actions.removeActor()
            ));
        }

        // levelRound is logged only if this level was lost before; end(true) then starts the end
        // delay.
        if (score[0] == Config_Game.goal_target) {
            if (AiConfig.loseTimes > 0) {
                FlurryUtils.levelRound(true, AiConfig.id, AiConfig.loseTimes);
            }
            end(true);
        }

        if (score[1] == Config_Game.goal_target) {
            end(false);
        }
    }

    /**
     * The map is keyed by body, so a later call for the same body replaces the queued transform.
     */
    public void transformBody(Body body, float x, float y, float rotation) {
        bodyTransformList.put(body, new Vector3(x, y, rotation));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch's UI projection is saved so it can be restored after the scene pass. The game
        // advances inside draw, so simulation runs at the draw rate.
        Matrix4s.ui.set(batch.getProjectionMatrix());

        updateGame(Gdx.graphics.getDeltaTime());

        // The scene draws in world units with the camera matrix; children such as the level label
        // and banners then draw with the restored UI matrix.
        batch.setProjectionMatrix(camera.combined);

        scene.draw(batch, parentAlpha);

        batch.setProjectionMatrix(Matrix4s.ui);

        super.draw(batch, parentAlpha);

        if (Configuration.box2dDebug) {
            box2dDebug(batch);
        }
    }

    protected void box2dDebug(Batch batch) {
        // The debug renderer draws outside the sprite batch, so the batch is ended and begun again
        // around it.
        batch.end();

        renderer.render(world, camera.combined);
        batch.begin();
    }

    public void dispose() {
        Gdx.app.log("GamePanel", "dispose()");
        // The scene is disposed before the world; after this the panel holds no world or scene.
        if (scene != null) {
            scene.dispose();
        }

        if (world != null) {
            world.dispose();
            world = null;
        }

        bodies.clear();
        scene = null;
        box2dLoader.dispose();
    }

    /**
     * scene.start() runs on every call, even when state was not ready.
     */
    public void start() {
        if (state == GameState.ready) {
            state = GameState.gaming;
        }
        scene.start();
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Allowed only from gaming or ready; other states return false and keep sound playing.
     */
    public boolean pause() {
        if (state != GameState.gaming && state != GameState.ready) {
            return false;
        }

        oldState = state;
        state = GameState.pause;

        AudioProcess.pauseAllSound();
        return true;
    }

    public GameState getState() {
        return state;
    }

    /**
     * Returns true only when leaving pause.
     */
    public boolean resume() {
        if (state == GameState.pause) {
            state = oldState;
            AudioProcess.resumeAllSound();
            return true;
        }

        return false;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public boolean isPlayerDefend() {
        // In every mode except twoPlayers, players[1] is cast to AIPlayer.
        if (Config_Game.gameType != Config_Game.GameType.twoPlayers)
            return ((AIPlayer) scene.players[1]).isDefend();
        return false;
    }

    public int playerDefendProp() {
        if (Config_Game.gameType != Config_Game.GameType.twoPlayers)
            return (int) (((AIPlayer) scene.players[1]).getDefendProp() * 100);
        return 0;
    }

    public Vector2 getLeftTop(){

        // The same projection round trip as showLevel, applied to the scene's top-left corner.
        Vector3 position = new Vector3(-Constant.sceneWidth / 2f, Constant.sceneHeight / 2f, 0);
        camera.project(position);

        position.y = Gdx.graphics.getHeight() - position.y;
        MainGame.getViewport().getCamera().unproject(position);

        Vector2 point = new Vector2();
        point.set(position.x, position.y);

        return point;
    }

    public String getDefendInfo() {
        return scene.getDefendPara();
    }

    /**
     * Every call from this class passes 0.
     */
    public interface GamePanelListener {
        void failure(int goal);

        void success(int goal);
    }
}
