/*
 * Scene runs one match of a two-paddle game on a Box2D world. It loads the field from a JSON world
 * file, builds the wall outline, creates the ball and both players, ties each player body to a
 * static ground body with a mouse joint, and listens for ball hits on the walls. start plays an
 * intro spine animation; when it completes, show waits 0.3 s, switches to gaming and serves the
 * ball. Goals reach goal through the ball listener, which updates the points array shared with
 * both players and then either ends the match or enters fall. update re-serves after the fall
 * pause, and update and draw are meant to be called every frame.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Timer;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.logic.rube.CustomProperties;
import game.fyy.core.logic.rube.JsonLoader;
import game.fyy.core.logic.rube.WorldData;
import game.fyy.core.spine.MySpineActor;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.ConvertUtil;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.text.DecimalFormat;

/**
 * 场景对象
 */
public class Scene {
    /**
     * Set by goal and cleared only when update re-serves, so repeated goal callbacks during the
     * pause are ignored; it also gates acting and drawing of goalAni.
     */
    private boolean goal; //是否刚进球
    public Player[] players; //玩家对象
    public Ball ball;//球对象
    private GameBg background; // 背景
    GameScore score; //比分
    /**
     * Copied from the Box2D loader in load; initBounds and the contact listener read each
     * fixture's "Name" property through it.
     */
    private ArrayMap<Object, CustomProperties> customProperties;
    /**
     * One outline made from the wall_0 vertices followed by the wall_1 vertices; the same instance
     * is handed to both players and the ball.
     */
    private Polygon bounds = new Polygon(); //场景边界
    /**
     * Order matters: addBounds appends wall_0 first, then wall_1, and their ordering rules depend
     * on this sequence.
     */
    private String[] fixtureNames = {"wall_0", "wall_1"}; //边界墙壁名称
    MySpineActor showAni; //开始比赛的动画
    /**
     * Index 0 sits at the bottom edge and index 1 near the top; goal plays goalAni[1 - goalId],
     * the goal that was scored into.
     */
    private MySpineActor[] goalAni = new MySpineActor[2]; //球门动画
    MySpineActor topWallAni; //顶部墙壁动画
    MySpineActor bottomWallAni;//底部墙壁动画
    /**
     * Index 1 is used for hits on wall ids 0 and 1 (upper half), index 0 for ids 2 and 3 (lower
     * half); both exist only on non-poor devices.
     */
    private MySpineActor[] ballContactAni = new MySpineActor[2];//球接触的动画
    private MySpineActor goalAnimation; //进球动画
    /**
     * -1 when no goal is pending; otherwise the index of the player who scored.
     */
    private int goalId = -1; //进球id
    /**
     * Reset to zero by setState and accumulated in update; the fall pause ends once it exceeds 1.8
     * s.
     */
    private float stateTime; // 状态时间
    private State state = State.none; //状态
    /**
     * Shared with both Player instances, so their view of the score changes as goal increments it.
     */
    private int[] points = new int[2]; //比分
    GamePanel gamePanel;

    /**
     * The flow is none, then gaming from the show timer, then fall or end from goal; update
     * returns from fall to gaming.
     */
    enum State {
        none, //无
        gaming, //比赛中
        fall, //进球后等待重新发球
        end, //结束
    }

    /**
     * The call order matters: load must build bounds before setBounds, initJoint needs the player
     * bodies, and initContactListener uses the bodies the loader just created.
     */
    public Scene(GamePanel panel) {
        this.gamePanel = panel;
        background = new GameBg();
        // Only goal is forwarded to Scene; showed does nothing here.
        ball = new Ball(panel.getWorld(), new Ball.BallListener() {
            @Override
            public void goal(boolean top) {
                Scene.this.goal(top);
            }

            @Override
            public void showed() {
            }
        });
        players = new Player[2];
        players[0] = new Player(0, points, panel.getWorld());
        // The second player is human only in twoPlayers mode; otherwise it is a ComputerPlayer
        // that tracks the ball.
        if (Config_Game.gameType == Config_Game.GameType.twoPlayers) {
            players[1] = new Player(1, points, panel.getWorld());
        } else {
            players[1] = new ComputerPlayer(1, points, panel.getWorld(), ball);
            Gdx.app.log("Hockey", "create new computer player");
        }
        load();
        players[0].setBounds(bounds);
        players[1].setBounds(bounds);
        ball.setBounds(bounds);
        score = new GameScore();
        initJoint();
        initContactListener();
        initGoalAni();
        // ballContactAni stays null on poor devices, and every use of it is behind the same device
        // check.
        if (Configuration.device_state != Configuration.DeviceState.poor)
            initBallContactAni();
        initWallAni();
    }

    /**
     * Field 0 plays "animation" from begain.json; other fields play a track named by field id plus
     * "b", e.g. field 2 plays "2b" from scene.json. Each branch unloads the other intro asset.
     */
    public void start() {
        //  根据场景开始不同的动画效果。
        if (Config_Game.curFieldId == 0) {
            Resources.manager.loadImmediately("special/begain.json", SkeletonData.class);
            MySpineStatus spineStatus = new MySpineStatus(Resources.manager.get("special/begain.json", SkeletonData.class));
            showAni = new MySpineActor(MainGame.getSkeletonRenderer(), spineStatus);
            showAni.setScale(Constant.SCALE);
            showAni.getAnimationState().setAnimation(0, "animation", false);
            showAni.setPosition(-Constant.sceneWidth / 2 - 0.005f, -Constant.sceneHeight / 2 + 0.02f);
            Resources.manager.unload("special/scene.json");
        } else {
            Resources.manager.loadImmediately("special/scene.json", SkeletonData.class);
            /**
             * 动画状态场景
             */
            MySpineStatus spineStatus = new MySpineStatus(Resources.manager.get("special/scene.json", SkeletonData.class));
            showAni = new MySpineActor(MainGame.getSkeletonRenderer(), spineStatus);
            showAni.getAnimationState().setAnimation(0, Config_Game.curFieldId + "b", false);
            showAni.setScale(0.00390625f);
            showAni.setPosition(-Constant.sceneWidth / 2 - 0.005f, -Constant.sceneHeight / 2 + 0.02f);
            Resources.manager.unload("special/begain.json");
        }
        //动画监听
        showAni.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                showAni = null;
                show();
            }
        });
        // 播放比赛声音
        AudioProcess.playSound("light_on");
        // The paddles start a quarter of the scene height below and above the centre, on their own
        // halves.
        players[0].show(new Vector2(0, -Constant.sceneHeight / 4));
        players[1].show(new Vector2(0, Constant.sceneHeight / 4));
    }

    /**
     * 展示，加载各个控件
     */
    private void show() {
        // The ball is not served here; it waits for the timer below, so input during the first 0.3
        // s meets a ball that is not yet shown.
        background.start();
        score.start();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                state = State.gaming;
                gamePanel.showLevel();
                // In champion mode the ball is served one second later, but only when the stored
                // FirstRes flag reads false; otherwise this path neither sets the start flag nor
                // serves.
                if (Config_Game.gameType == Config_Game.GameType.champion) {
                    if (!GameData.getBooleanDefTrue("FirstRes")) {
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                Config_Special.start = true;
                                ball.show(new Vector2(0, 0));
                            }
                        }, 1);
                    }
                } else {
                    Config_Special.start = true;
                    ball.show(new Vector2(0, 0));
                }
            }
        }, 0.3f);
    }

    /**
     * The file name comes from the field id, e.g. field 1 loads scene/game_1.json, placed at the
     * origin with no rotation.
     */
    private void load() {
        // 加载文件数据
        WorldData data = JsonLoader.load("scene/game_" + Config_Game.curFieldId + ".json");
        gamePanel.getBox2dLoader().load(gamePanel.getWorld(), data, new Vector2(0, 0), 0);
        customProperties = new ArrayMap<Object, CustomProperties>();
        // The properties must be copied before initBounds, which looks up the wall names through
        // them.
        customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
        initBounds();
    }

    /**
     * A static ground body at the origin is bodyA of both joints, and bodyB is the player body
     * that the joint pulls toward the touch target.
     */
    private void initJoint() {
        CircleShape shape = new CircleShape();
        shape.setRadius(1f);
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.position.set(0, 0);
        groundBodyDef.type = BodyDef.BodyType.StaticBody;
        Body groundBody = gamePanel.createBody(groundBodyDef);
        groundBody.setBullet(true);
        FixtureDef mouseJointFixtureDef = new FixtureDef();
        mouseJointFixtureDef.shape = shape;
        mouseJointFixtureDef.density = 1;
        mouseJointFixtureDef.restitution = 1f;
        mouseJointFixtureDef.friction = 0;
        mouseJointFixtureDef.isSensor = true;
        MouseJointDef mouseJointDef = new MouseJointDef();
        mouseJointDef.bodyB = players[0].getBody();
        mouseJointDef.bodyA = groundBody;
        mouseJointDef.maxForce = 1000;
        mouseJointDef.frequencyHz = 60f;
        mouseJointDef.collideConnected = false;
        players[0].setJoint((MouseJoint) gamePanel.getWorld().createJoint(mouseJointDef));
        // The same def is reused for the second joint, so bodyA, maxForce and collideConnected
        // carry over; a computer player gets a 20 Hz joint instead of 60 Hz, which pulls more
        // softly.
        if (players[1] instanceof ComputerPlayer) {
            mouseJointDef.maxForce = 1000;
            mouseJointDef.frequencyHz = 20;
        }
        mouseJointDef.bodyB = players[1].getBody();
        players[1].setJoint((MouseJoint) gamePanel.getWorld().createJoint(mouseJointDef));
        // Freed after both joints exist, because Box2D copies shapes into fixtures and this shape
        // is not needed afterwards.
        shape.dispose();
    }

    /**
     * 初始化场景边界
     */
    private void initBounds() {
        // Both extremes start at 0 and addBounds only widens them, so sceneMinLeft never ends
        // above 0 and sceneMaxRight never below 0.
        Config_Game.sceneMinLeft = 0;
        Config_Game.sceneMaxRight = 0;
        FloatArray vertices = new FloatArray();
        // Fixtures are keyed by their Name property; if two share a name, put replaces the earlier
        // one and the later one wins.
        ArrayMap<String, Fixture> maps = new ArrayMap<String, Fixture>();
        Array<Body> bodies = gamePanel.getBox2dLoader().getBodies();
        for (int i = 0; i < bodies.size; i++) {
            Array<Fixture> fixtures = bodies.get(i).getFixtureList();
            for (Fixture fixture : fixtures) {
                String name = (String) customProperties.get(fixture).get("Name");
                maps.put(name, fixture);
            }
        }
        for (int i = 0; i < fixtureNames.length; i++) {
            // 添加墙壁,遍历墙壁顶点数据
            addBounds(maps, fixtureNames[i], vertices);
        }
        bounds.setVertices(vertices.toArray());
    }

    /**
     * 添加墙壁顶点数据
     */
    private void addBounds(ArrayMap<String, Fixture> maps, String wallName, FloatArray vertices) {
        // Requires a fixture with this name whose shape is a ChainShape; a missing name gives null
        // here and fails on the next line.
        Fixture fixture = maps.get(wallName);
        ChainShape shape = (ChainShape) fixture.getShape();
        Vector2 vertex = new Vector2();
        shape.getVertex(0, vertex);
        // 按第一个顶点的位置决定顶点的遍历顺序
        boolean inOrder = false;
        switch (wallName) {
            case "wall_0":
                inOrder = vertex.y < 0;
                break;
            case "wall_1":
                inOrder = vertex.y > 0;
                break;
            default:
                inOrder = true;
                break;
        }
        // Besides collecting vertices, both loops widen the horizontal extents of the scene.
        int count = shape.getVertexCount();
        if (inOrder) {
            for (int i = 0; i < count; i++) {
                shape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);
                if (vertex.x < Config_Game.sceneMinLeft)
                    Config_Game.sceneMinLeft = vertex.x;
                if (vertex.x > Config_Game.sceneMaxRight)
                    Config_Game.sceneMaxRight = vertex.x;
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                shape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);
                if (vertex.x < Config_Game.sceneMinLeft)
                    Config_Game.sceneMinLeft = vertex.x;
                if (vertex.x > Config_Game.sceneMaxRight)
                    Config_Game.sceneMaxRight = vertex.x;
            }
        }
    }

    /**
     * 初始化进球动画
     */
    private void initGoalAni() {
        // 如果不等于不好的状态 ，则进行一些加载
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            // Without these spine assets already loaded, get fails, because this method uses get
            // without loadImmediately.
            String[] files = {"special/qiumen_lan.json", "special/qiumen_zi.json"};
            for (int i = 0; i < 2; i++) {
                MySpineStatus status = new MySpineStatus(Resources.manager.get(files[i], SkeletonData.class));
                goalAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
                goalAni[i].setScale(Constant.SCALE);
                goalAni[i].completeEnd();
            }
            goalAni[0].setPosition(0, -Constant.sceneHeight / 2f);
            // The top goal animation sits 0.75 below the top edge, while the bottom one sits
            // exactly on the bottom edge.
            goalAni[1].setPosition(0, Constant.sceneHeight / 2f - 0.75f);
        }
        // goalAnimation is created on every device, unlike goalAni, so update and draw use it
        // without a check.
        MySpineStatus status = new MySpineStatus(Resources.manager.get("special/gola.json", SkeletonData.class));
        goalAnimation = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        goalAnimation.setScale(Constant.SCALE);
        goalAnimation.completeEnd();
    }

    /**
     * 初始化球碰撞动画
     */
    private void initBallContactAni() {
        String[] files = {"special/qiupz_lan.json", "special/qiupz_zi.json"};
        for (int i = 0; i < 2; i++) {
            MySpineStatus status = new MySpineStatus(Resources.manager.get(files[i], SkeletonData.class));
            ballContactAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
            ballContactAni[i].setScale(Constant.SCALE);
            ballContactAni[i].completeEnd();
        }
    }

    /**
     * 初始化碰撞监听
     */
    private void initContactListener() {
        Array<Body> bodies = gamePanel.getBox2dLoader().getBodies();
        // The listener sits on the first loaded body, so that body must own the wall fixtures.
        // ownIsA tells which of the two fixtures belongs to it.
        Body body = bodies.get(0);
        WorldContactHandler.setContactListener(body, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.beginContact(contact, fixtureA, fixtureB, ownIsA);
                // fixture belongs to the listened body and is the one whose name is checked; other
                // is what hit it.
                Fixture fixture = ownIsA ? fixtureA : fixtureB;// 因为这里有一个wall_0和1，这里判断一下，然后如果有wall就触发
                Fixture other = ownIsA ? fixtureB : fixtureA; //相对另一个。
                String name = (String) customProperties.get(fixture).get("Name");
                if (name.contains("wall")) {
                    beginContactWall(name, other, contact);
                }
            }
        });
    }

    /**
     * 球与墙壁碰撞
     */
    private void beginContactWall(String name, Fixture other, Contact contact) {
        // The wall sound plays for every ball hit, even with particles off; only the visual part
        // is skipped.
        if (other.getBody().getUserData() instanceof Ball) {
            AudioProcess.playSound("ball_wall");
            if (!GameData.particles) return; //粒子开关
            // The wall id is the last character of the name, with 0 as fallback, e.g. "wall_1"
            // gives 1.
            int wallId = ConvertUtil.convertToInt(name.substring(name.length() - 1, name.length()), 0);
            // Only the first manifold point is used as the hit position.
            Vector2 point = contact.getWorldManifold().getPoints()[0];
            // Hits below the centre are remapped, wall_0 to 3 and wall_1 to 2, so ids 0 and 1 mean
            // the upper half and 2 and 3 the lower.
            if (wallId == 0 && point.y < 0) wallId = 3;
            if (wallId == 1 && point.y < 0) wallId = 2;
            contactWallAni(wallId, point);
        }
    }

    // 临时向量
    Vector2 tmpVector2 = new Vector2();

    /**
     * 球碰墙的动画
     */
    private void contactWallAni(int wallId, Vector2 point) {
        if (!GameData.particles) return;
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            // tmpVector2 becomes ball minus contact point, so point plus tmpVector2 is the ball
            // centre. The splash is drawn there, rotated 180° from the contact-to-ball direction.
            // For example, a hit at (1,0) with the ball at (0.8,0) gives angle 180 and rotation
            // 360.
            tmpVector2.set(ball.getBallPos());
            //以球的位置，坐标轴减数求出向量位置。
            tmpVector2.sub(point);
            if (wallId == 0 || wallId == 1) {
                // 以ball圆的坐标的位置跑出一个向量出来。
                ballContactAni[1].setPosition(point.x + tmpVector2.x, point.y + tmpVector2.y);
                ballContactAni[1].getAnimationState().setAnimation(0, "animation", false);
                ballContactAni[1].setRotation(tmpVector2.angle() + 180);
            } else {
                ballContactAni[0].setPosition(point.x + tmpVector2.x, point.y + tmpVector2.y);
                ballContactAni[0].setRotation(tmpVector2.angle() + 180);
                ballContactAni[0].getAnimationState().setAnimation(0, "animation", false);
            }
            // Wall animations exist only on field 0, because initWallAni leaves them null
            // elsewhere. Ids 0 and 3 are mirrored on x at -1.41, and ids 1 and 2 are unmirrored at
            // 1.28; the upper ids drive topWallAni.
            if (Config_Game.curFieldId == 0) {
                if (wallId == 0 || wallId == 1) {
                    topWallAni.getAnimationState().setAnimation(0, "animation", false);
                    if (wallId == 0) {
                        topWallAni.setScale(-0.00390625f, 0.00390625f);
                        topWallAni.setPosition(-1.41f, 0);
                    }
                    if (wallId == 1) {
                        topWallAni.setScale(0.00390625f);
                        topWallAni.setPosition(1.28f, 0);
                    }
                } else {
                    bottomWallAni.getAnimationState().setAnimation(0, "animation", false);
                    if (wallId == 2) {
                        bottomWallAni.setScale(0.00390625f);
                        bottomWallAni.setPosition(1.28f, 0);
                    } else {
                        bottomWallAni.setScale(-0.00390625f, 0.00390625f);
                        bottomWallAni.setPosition(-1.41f, 0);
                    }
                }
            }
        }
    }

    DecimalFormat format = new DecimalFormat("0.00");

    /**
     * 进球
     */
    private void goal(boolean top) {
        // Ignores further goal reports until update re-serves and clears the flag.
        if (goal) return;//如果进了则返回
        goal = true;
        AudioProcess.vibrate(100); // 控制震动
        AudioProcess.playSound("goal"); // 控制声音
        // goalId is the index of the scoring player: top true means players[0] scored. It indexes
        // points, the serve position in update and the flip of goalAnimation.
        goalId = top ? 0 : 1; //计算出进球的id
        // 1 - goalId picks the goal that was scored into; for example, players[0] scoring lights
        // goalAni[1], the top goal.
        if (Configuration.device_state != Configuration.DeviceState.poor)
            goalAni[1 - goalId].getAnimationState().setAnimation(0, "animation", false);
        //更新比分
        points[goalId]++;
        // userPlayerGoalCount is a signed streak: positive counts consecutive goals by players[0],
        // negative by players[1], and a goal by the other side resets it to ±1. For example, 2
        // then a players[1] goal gives -1, and another gives -2.
        if (goalId == 0) {
            if (Player.userPlayerGoalCount <= 0)
                Player.userPlayerGoalCount = 1;
            else
                Player.userPlayerGoalCount++;
        } else {
            if (Player.userPlayerGoalCount >= 0)
                Player.userPlayerGoalCount = -1;
            else
                Player.userPlayerGoalCount--;
        }
        // 如果比赛结束
        if (points[0] == Config_Game.goal_target || points[1] == Config_Game.goal_target) {
            setState(State.end);
            // In single-player modes the AI's defend value is stored per game type and
            // AiConfig.id.
            if (Config_Game.gameType == Config_Game.GameType.onePlayer || Config_Game.gameType == Config_Game.GameType.champion) {
                GameData.setDefendRatio(Config_Game.gameType, AiConfig.id, ((AIPlayer) players[1]).getDefendProp());
            }
        } else {
            // 设置落下
            setState(State.fall);
        }
        // For players[0] the animation is upright, just below the centre; for players[1] it is
        // flipped on both axes, just above it.
        if (goalId == 0) {
            goalAnimation.setScale(Constant.SCALE, Constant.SCALE);
            goalAnimation.setPosition(0, -0.5f);
        } else {
            goalAnimation.setScale(-Constant.SCALE, -Constant.SCALE);
            goalAnimation.setPosition(0, 0.5f);
        }
        // 动画事件
        goalAnimation.getAnimationState().setAnimation(0, "animation", false);
        // 更新各个进球进度
        score.update(points, goalId);
        //通知面板进球
        gamePanel.goal(points, goalId);
    }

    /**
     * 根据触摸更新玩家位置
     */
    public boolean updatePlayer(int pointer, float x, float y, int type) {
        Player player = null;
        switch (type) {
            case 0:
                if (players[0].getTouchPointer() == pointer)
                    player = players[0];
                else if (players[1].getTouchPointer() == pointer)
                    player = players[1];
                break;
            // On release the pointer's ownership is dropped, but the paddle still moves to the
            // release point below.
            case -1:
                if (players[0].getTouchPointer() == pointer)
                    player = players[0];
                else if (players[1].getTouchPointer() == pointer)
                    player = players[1];
                if (player != null) player.touched(-1);
                break;
            case 1:
                // A press on the upper half (y > 0) goes to players[1], otherwise to players[0].
                // If that paddle already has a pointer, the new one takes over only when the old
                // one is no longer down, and the paddle does not move on this call.
                Player touchedPlayer = y > 0 ? players[1] : players[0];
                if (touchedPlayer.getTouchPointer() != -1) {
                    if (!Gdx.input.isTouched(touchedPlayer.getTouchPointer())) touchedPlayer.touched(pointer);
                    break;
                }
                touchedPlayer.touched(pointer);
                player = touchedPlayer;
                break;
        }
        if (player != null) {
            // The target is shifted 5/8 of players[0].radius toward the opponent: up for
            // players[0], down for players[1]. For example, radius 0.4 gives an offset of 0.25.
            player.updatePosition(x, player == players[0] ? y + players[0].radius / 8 * 5 : y - players[0].radius / 8 * 5);
        }
        return true;
    }

    public void update(float delta) {
        players[0].update(delta);
        stateTime += delta;
        players[1].update(delta);
        score.act(delta);
        ball.update(delta);

        // stateTime keeps growing while the panel is not gaming, so after a pause longer than 1.8
        // s the serve happens at once. The ball is served on the conceding side, e.g. goalId 0
        // serves at +sceneHeight/8.
        if (state == State.fall && (gamePanel.getState() == GamePanel.GameState.gaming)) {
            if (stateTime > 1.8f) {
                if (goalId == 0)
                    ball.show(new Vector2(0, Constant.sceneHeight / 8f));
                else
                    ball.show(new Vector2(0, -Constant.sceneHeight / 8f));
                goalId = -1;
                goal = false;
                setState(State.gaming);
            }
        }
        if (showAni != null)
            showAni.act(delta);
        goalAnimation.act(delta);
        // Both wall animations are created together on field 0 only, so checking topWallAni covers
        // bottomWallAni too.
        if (topWallAni != null)
            if (GameData.particles) {
                topWallAni.act(delta);
                bottomWallAni.act(delta);
            }
        // goalAni advances only while goal is set, that is during the fall pause or after the
        // match ends.
        if (goal && GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor)
                goalAni[1 - goalId].act(delta);
        }
        if (GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor)
                for (int i = 0; i < 2; i++)
                    ballContactAni[i].act(delta);
        }
    }

    /**
     * Every state change restarts the timer that the fall pause measures.
     */
    private void setState(State s) {
        state = s;
        stateTime = 0;
    }

    private void initWallAni() {
        // 墙壁动画，仅用于场景0
        if (Config_Game.curFieldId != 0) return;
        Resources.manager.loadImmediately("special/qiukuang_lan.json", SkeletonData.class);
        Resources.manager.loadImmediately("special/qiukuang_zi.json", SkeletonData.class);
        MySpineStatus bottomStatus = new MySpineStatus(Resources.manager.get("special/qiukuang_lan.json", SkeletonData.class));
        bottomWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), bottomStatus);
        // Both wall animations start at x -100 until contactWallAni moves them to a hit.
        bottomWallAni.setPosition(-100, 0);
        MySpineStatus topStatus = new MySpineStatus(Resources.manager.get("special/qiukuang_zi.json", SkeletonData.class));
        topWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), topStatus);
        topWallAni.setPosition(-100, 0);
        topWallAni.getAnimationState().setAnimation(0, "animation", true);
        topWallAni.completeEnd();
        bottomWallAni.completeEnd();
    }

    /**
     * Later draws appear on top: field, ball and paddles first, then score and effects, with the
     * goal animation and intro last.
     */
    public void draw(Batch batch, float delta) {
        background.draw(batch);
        ball.draw(batch);
        players[0].draw(batch);
        players[1].draw(batch);

        score.draw(batch, delta);
        if (goal && GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor)
                goalAni[1 - goalId].draw(batch, 1.0f);
        }
        if (GameData.particles)
            if (Configuration.device_state != Configuration.DeviceState.poor)
                for (int i = 0; i < 2; i++) {
                    ballContactAni[i].draw(batch, 1.0f);
                }
        drawWallAni(batch);
        goalAnimation.draw(batch, 1.0f);
        if (showAni != null)
            showAni.draw(batch, 1.0f);
    }

    private void drawWallAni(Batch batch) {
        if (Config_Game.curFieldId != 0) return;
        if (GameData.particles) {
            if (topWallAni != null) topWallAni.draw(batch, 1.0f);
            if (bottomWallAni != null) bottomWallAni.draw(batch, 1.0f);
        }
    }

    public void dispose() {
        // Only the property map is cleared; actors, joints and bodies are not released here.
        customProperties.clear();
    }

    /**
     * The string holds score difference, goal streak, stored defend ratio, AiConfig's defend
     * parameter, the computer's defend value and ABType; it is empty in twoPlayers mode.
     */
    public String getDefendPara() {
        if (Config_Game.gameType == Config_Game.GameType.twoPlayers) return "";
        return (points[0] - points[1]) + "," + Player.userPlayerGoalCount + " ---> " + GameData.getDefendRatio(Config_Game.gameType, AiConfig.id) + " +  " + AiConfig.getDefendPara(points[0] - points[1], Player.userPlayerGoalCount) + " ---> defend: " + ((ComputerPlayer) players[1]).defend + "ABType " + Configuration.ABType;
    }
}
