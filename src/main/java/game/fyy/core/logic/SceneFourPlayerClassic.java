/*
 * Runs a 2-, 3- or 4-player match on a Box2D world. The constructor builds the ball and players,
 * loads the wall layout from JSON, and turns two wall chains into a bounds polygon shared by
 * players and ball. It then attaches one mouse joint per player and hooks a contact listener on
 * the walls. start() places the players, and after a one-second timer the ball is served.
 * updatePlayer routes touches to players, update advances everything and re-serves after a goal,
 * and the ball's goal callback updates points, the streak counter and the state.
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
 * 经典模式/私人场 的游戏场景
 */
public class SceneFourPlayerClassic {
    /**
     * Sized by Config_Game.playerNum; as start and updatePlayer show, indices 0 and 2 play the
     * lower half and indices 1 and 3 play the upper half.
     */
    public Player[] players = new Player[Config_Game.playerNum];
    public Ball ball;
    GameScore score;
    MySpineActor topWallAni, bottomWallAni;
    GamePanelFourPlayerClassic gamePanel;
    private float stateTime;
    /**
     * Custom properties keyed by fixture, copied from the loader; initBounds and the contact
     * listener read each fixture's "Name" from here.
     */
    private ArrayMap<Object, CustomProperties> customProperties;
    /**
     * The two chain fixtures whose vertices, appended in this order, make up the bounds outline.
     */
    private String[] fixtureNames = new String[]{"wall_0", "wall_1"};

    /**
     * goalAni is indexed by 1 - goalId. In ballContactAni, entries 0 and 1 use the blue skeleton
     * and entries 2 and 3 use the purple one.
     */
    private MySpineActor[] goalAni = new MySpineActor[2], ballContactAni = new MySpineActor[4];
    /**
     * -1 while no goal is pending; 0 when the ball entered the top goal, 1 for the bottom one.
     */
    private int goalId = -1;

    enum State {none, gaming, fall, end}

    /**
     * stateTime is reset whenever this changes through setState, so it measures time spent in the
     * current state.
     */
    private Scene.State state = Scene.State.none;

    /**
     * Goal totals for side 0 and side 1, passed by reference to every Player.
     */
    private int[] points = new int[2];
    Vector2 tmpVector2 = new Vector2();
    DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Blocks repeated goal callbacks until update re-serves the ball and clears it.
     */
    private boolean goal;
    private GameBgMultiClassic background;
    private MySpineActor goalAnimation;


    public SceneFourPlayerClassic(GamePanelFourPlayerClassic gamePanel) {
        this.gamePanel = gamePanel;
        background = new GameBgMultiClassic();
        ball = new Ball(gamePanel.getWorld(), new Ball.BallListener() {
            @Override
            public void goal(boolean topGoal) {
                SceneFourPlayerClassic.this.goal(topGoal);
            }

            @Override
            public void showed() {
            }

        });

        for (int i = 0; i < players.length; i++) {
            if (players.length == 4) {
                // Three- and four-player games pass 0.21000001f to Player; two-player games use
                // the shorter constructor.
                players[i] = new Player(i, points, gamePanel.getWorld(), 0.21000001f);
            } else if (players.length == 3) {
                if (i != 1) {
                    players[i] = new Player(i, points, gamePanel.getWorld(), 0.21000001f);
                } else {
                    players[i] = new Player(i, points, gamePanel.getWorld(), 0.21000001f);
                }
            } else {
                players[i] = new Player(i, points, gamePanel.getWorld());
            }
        }
        // load must come before setBounds because it fills bounds through initBounds.
        load();

        for (int i = 0; i < players.length; i++)
            players[i].setBounds(bounds);
        ball.setBounds(bounds);

        score = new GameScore();
        // initJoint needs the player bodies created above, and initContactListener needs the
        // bodies that load created.
        initJoint();
        initContactListener();
        initGoalAni();
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            // Ball contact animations exist only on non-poor devices; every later use of
            // ballContactAni checks the same device condition first.
            initBallContactAni();
        }
        initWallAni();
        players[0].setMutiPlayerSize();
    }

    // !!! 开局
    public void start() {
        AudioProcess.playSound("light_on");
        if (players.length == 4) {
            // 四人头
            for (int i = 0; i < players.length; i++) {
                // Traced for four players, x = ±w/5 and y = ±h/4. i=0 starts at (w/5, -h/4), i=1
                // at (w/5, h/4), i=2 at (-w/5, -h/4) and i=3 at (-w/5, h/4). Even indices start
                // low and odd indices start high.
                players[i].show(new Vector2((i <= 1 ? 1 : -1) * Constant.sceneWidth / 5, (i & 1) == 1 ? 1 * Constant.sceneHeight / 4 : -1 * Constant.sceneHeight / 4));
            }
        } else if (players.length == 3) {
            for (int i = 0; i < players.length; i++) {
                if (i == 1) {
                    // 顶角的球手
                    players[i].show(new Vector2(0, 1 * Constant.sceneHeight / 4));
                } else {
                    // With three players, index 0 starts at (w/5, -h/4), index 2 at (-w/5, -h/4),
                    // and index 1 alone at top centre.
                    players[i].show(new Vector2((i <= 1 ? 1 : -1) * Constant.sceneWidth / 5, -1 * Constant.sceneHeight / 4));
                }
            }
        } else {
            // Two players: index 0 at (0, -h/4) below, index 1 at (0, h/4) above.
            for (int i = 0; i < players.length; i++)
                players[i].show(new Vector2(0, (i == 0 ? -1 : 1) * Constant.sceneHeight / 4));
        }

        show();
    }

    private void show() {
        background.start();
        score.start();
        // After one second the state becomes gaming and the ball is served from the centre; before
        // that, touches move players but update never re-serves.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                state = Scene.State.gaming;
                gamePanel.showLevel();
                Config_Special.start = true;
                ball.show(new Vector2(0, 0));
            }
        }, 1);
    }

    // !!! 加载
    private void load() {
        // 需要加载不同Json场景地图
        WorldData worldData = JsonLoader.load("scene/game_" + (Config_Game.playerNum == 2 ? 0 : 7) + ".json");
        // Builds the JSON scene (game_0 for two players, game_7 otherwise) into the world at the
        // origin with no rotation.
        gamePanel.getBox2dLoader().load(gamePanel.getWorld(), worldData, new Vector2(0, 0), 0);
        customProperties = new ArrayMap<>();
        // The properties must be copied before initBounds, which looks up every fixture's name
        // through this map.
        customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
        initBounds();
    }

    /**
     * Gives every player its own mouse joint, with a static body at the origin as bodyA and the
     * player's body as bodyB, each stored on the player through setJoint.
     */
    private void initJoint() {
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(1);
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(0, 0);
        // 静态body
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = gamePanel.createBody(bodyDef);
        // 开启连续碰撞检测
        body.setBullet(true);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        // 密度 为1
        fixtureDef.density = 1;
        // 完全弹性
        fixtureDef.restitution = 1f;
        // 无摩擦
        fixtureDef.friction = 0;
        fixtureDef.isSensor = true;

        MouseJointDef mouseJointDef = new MouseJointDef();
        mouseJointDef.bodyA = body;
        // maxForce 1000 with frequencyHz 60 makes a stiff spring pulling the player body toward
        // the joint target.
        mouseJointDef.maxForce = 1000;
        mouseJointDef.frequencyHz = 60f;
        mouseJointDef.collideConnected = false;
        for (int i = 0; i < players.length; i++) {
            mouseJointDef.bodyB = players[i].getBody();
            players[i].setJoint((MouseJoint) gamePanel.getWorld().createJoint(mouseJointDef));
        }
        circleShape.dispose();
    }

    /**
     * Filled once by initBounds, then handed to every player and to the ball.
     */
    private Polygon bounds = new Polygon();
    private void initBounds() {
        FloatArray vertices = new FloatArray();
        ArrayMap<String, Fixture> fixtures = new ArrayMap<>();
        Array<Body> bodies = gamePanel.getBox2dLoader().getBodies();
        // Every fixture of every loaded body must carry a "Name" property; a later fixture with
        // the same name replaces an earlier one in the map.
        for (int i = 0; i < bodies.size; i++) {
            for (Fixture f : bodies.get(i).getFixtureList())
                fixtures.put((String) customProperties.get(f).get("Name"), f);
        }
        for (int i = 0; i < fixtureNames.length; i++)
            addBounds(fixtures, fixtureNames[i], vertices);
        bounds.setVertices(vertices.toArray());
    }

    /**
     * Appends one wall chain's vertices to vertices, choosing the direction so the two walls join
     * into one loop.
     */
    private void addBounds(ArrayMap<String, Fixture> fixtureMap, String fixtureName, FloatArray vertices) {
        Fixture fixture = fixtureMap.get(fixtureName);
        ChainShape shape = (ChainShape) fixture.getShape();

        Vector2 vertex = new Vector2();
        shape.getVertex(0, vertex);
        int wallId = -1;
        switch (fixtureName) {
            case "wall_0":
                wallId = 0;
                break;
            case "wall_1":
                wallId = 1;
                break;

        }
        // 按首个顶点的位置决定顶点的加入顺序
        boolean inOrder = wallId == 0 ? vertex.y < 0 : (wallId != 1 || vertex.y > 0);
        int count = shape.getVertexCount();
        if (inOrder) {
            for (int i = 0; i < count; i++) {
                shape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);
            }
        } else {
            for (int i = count - 1; i >= 0; i--) {
                shape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);
            }
        }
    }

    private void initGoalAni() {
        // The two goal animations exist only on non-poor devices: index 0 (blue) sits at the
        // bottom edge and index 1 (purple) sits 0.75 below the top edge.
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            String[] names = new String[]{"special/qiumen_lan.json", "special/qiumen_zi.json"};
            for (int i = 0; i < 2; i++) {
                MySpineStatus status = new MySpineStatus(Resources.manager.get(names[i], SkeletonData.class));
                goalAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
                goalAni[i].setScale(Constant.SCALE);
                goalAni[i].completeEnd();
            }
            goalAni[0].setPosition(0, -Constant.sceneHeight / 2);
            goalAni[1].setPosition(0, Constant.sceneHeight / 2 - 0.75f);
        }
        // The central goal banner is created on every device, because goal and update use it
        // unconditionally.
        MySpineStatus status = new MySpineStatus(Resources.manager.get("special/gola.json", SkeletonData.class));
        goalAnimation = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        goalAnimation.setScale(Constant.SCALE);
        goalAnimation.completeEnd();
    }

    private void initBallContactAni() {
        String[] names = new String[]{"special/qiupz_lan.json", "special/qiupz_zi.json"};
        for (int i = 0; i < 4; i++) {
            // i / 2 maps indices 0 and 1 to the blue skeleton and indices 2 and 3 to the purple
            // one.
            MySpineStatus status = new MySpineStatus(Resources.manager.get(names[i / 2], SkeletonData.class));
            ballContactAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
            ballContactAni[i].setScale(Constant.SCALE);
            ballContactAni[i].completeEnd();
        }

    }

    private void initContactListener() {
        // The listener is attached only to the first loaded body, so only fixtures on that body
        // reach beginContactWall.
        Body wBody = gamePanel.getBox2dLoader().getBodies().get(0);
        WorldContactHandler.setContactListener(wBody, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.beginContact(contact, fixtureA, fixtureB, ownIsA);
                Fixture wall = ownIsA ? fixtureA : fixtureB;
                Fixture other = ownIsA ? fixtureB : fixtureA;
                CustomProperties customProperty = customProperties.get(wall);
                String name = (String) customProperty.get("Name");
                // Only fixtures whose name contains "wall" are handled; contacts with other named
                // fixtures are ignored.
                if (name.contains("wall"))
                    beginContactWall(name, other, contact);
            }
        });
    }

    // !!! 碰撞
    private void beginContactWall(String name, Fixture other, Contact contact) {
        if (other.getBody().getUserData() instanceof Ball) {
            AudioProcess.playSound("ball_wall");
            // The wall sound still plays when particles are off; only the visual effect is
            // skipped.
            if (!GameData.particles) return;
            // The side number is the last character of the fixture name, with 0 as the fallback
            // argument. A hit below y=0 is renumbered: wall_1 at y=-2 becomes side 2, and wall_0
            // below zero becomes side 3. Sides 0 and 1 are therefore upper hits and sides 2 and 3
            // are lower hits.
            int side = ConvertUtil.convertToInt(name.substring(name.length() - 1, name.length()), 0);
            Vector2 collisionPoint = contact.getWorldManifold().getPoints()[0];
            if (side == 0 && collisionPoint.y < 0)
                side = 3;
            if (side == 1 && collisionPoint.y < 0)
                side = 2;
            contactWallAni(side, collisionPoint);
        }
    }

    private void contactWallAni(int side, Vector2 collisionPoint) {
        if (!GameData.particles || Configuration.device_state == Configuration.DeviceState.poor)
            return;
        // tmpVector2 holds the ball's position minus the contact point, so collisionPoint +
        // tmpVector2 equals the ball centre. The splash is drawn at the ball and rotated to point
        // from the ball toward the wall.
        tmpVector2.set(ball.getBallPos());
        tmpVector2.sub(collisionPoint);
        if (side == 0 || side == 1) {
            ballContactAni[1].setPosition(collisionPoint.x + tmpVector2.x, collisionPoint.y + tmpVector2.y);
            ballContactAni[1].getAnimationState().setAnimation(0, "animation", false);
            ballContactAni[1].setRotation(tmpVector2.angle() + 180);

            topWallAni.getAnimationState().setAnimation(0, "animation", false);
            // 修改碰撞动画方向
            if (side == 1) {
                topWallAni.setScale(1 / 256f);
                topWallAni.setPosition(1.28f, 0);
            } else {
                topWallAni.setScale(-1 / 256f, 1 / 256f);
                topWallAni.setPosition(-1.41f, 0);
            }
        } else {
            ballContactAni[0].setPosition(collisionPoint.x + tmpVector2.x, collisionPoint.y + tmpVector2.y);
            ballContactAni[0].setRotation(tmpVector2.angle() + 180);
            ballContactAni[0].getAnimationState().setAnimation(0, "animation", false);
            bottomWallAni.getAnimationState().setAnimation(0, "animation", false);
            // 修改碰撞动画方向
            if (side == 2) {
                bottomWallAni.setScale(1 / 256f);
                bottomWallAni.setPosition(1.28f, 0);
            } else {
                bottomWallAni.setScale(-1 / 256f, 1 / 256f);
                bottomWallAni.setPosition(-1.41f, 0);
            }
        }
    }

    // !!! 进球
    private void goal(boolean topGoal) {
        // 球进网 触发
        if (goal) return;
        goal = true;
        AudioProcess.vibrate(100);
        AudioProcess.playSound("goal");
        // topGoal gives goalId 0, which plays goalAni[1] at the top edge; a bottom goal plays
        // goalAni[0] at the bottom.
        goalId = topGoal ? 0 : 1;
        if (Configuration.device_state != Configuration.DeviceState.poor)
            goalAni[1 - goalId].getAnimationState().setAnimation(0, "animation", false);
        points[goalId]++;
        // 连续进球计数：正数为0号方连进，负数为1号方连进
        if (goalId == 0) {
            // Streak examples: at -2 a goal for side 0 restarts the count at 1; at 1 it becomes 2.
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
        // A side that reaches goal_target enters end, and update never re-serves from that state.
        // Otherwise fall starts the re-serve countdown.
        if (points[0] == Config_Game.goal_target || points[1] == Config_Game.goal_target) {
            // 比赛结束，单人模式下保存AI防守比例
            setState(Scene.State.end);
            if (Config_Game.gameType == Config_Game.GameType.onePlayer || Config_Game.gameType == Config_Game.GameType.champion)
                GameData.setDefendRatio(Config_Game.gameType, AiConfig.id, ((AIPlayer) players[1]).getDefendProp());
        }
        else
            setState(Scene.State.fall);

        // For goalId 0 the banner is upright below centre; for goalId 1 it is flipped on both axes
        // (a half-turn) above centre.
        if (goalId == 0) {
            goalAnimation.setScale(Constant.SCALE, Constant.SCALE);
            goalAnimation.setPosition(0, -0.5f);
        } else {
            goalAnimation.setScale(-Constant.SCALE, -Constant.SCALE);
            goalAnimation.setPosition(0, 0.5f);
        }

        goalAnimation.getAnimationState().setAnimation(0, "animation", false);
        // The score display and the panel both receive the new totals and the scoring side.
        score.update(points, goalId);
        gamePanel.goal(points, goalId);
    }

    /**
     * : 获取点击后，得到第一个点与第二个点之间的距离
     */
    public double getPlayerTouchLength(float touchX, float touchY, float playerX, float playerY) {
        // Plain Euclidean distance: an offset of (3, 4) returns 5.
        float dx = Math.abs(touchX - playerX);
        float dy = Math.abs(touchY - playerY);
        //                                 x²              y²
        return Math.sqrt(dx * dx + dy * dy);
    }

    // 球员触摸事件
    public boolean updatePlayer(int pointer, float x, float y, int event) {
        Player player = null;
        // Event -1 releases the player bound to this pointer and keeps it for the final position
        // update. Event 0 drags the bound player. Event 1 picks a player for a new pointer.
        if (event == -1) {
            for (int i = 0; i < players.length; i++) {
                if (players[i].getTouchPointer() == pointer) {
                    player = players[i];
                    break;
                }
            }
            if (player != null)
                player.touched(-1);
        } else if (event == 0) {
            for (int i = 0; i < players.length; i++) {
                if (players[i].getTouchPointer() == pointer) {
                    player = players[i];
                    break;
                }
            }
        } else if (event == 1) {
            // A touch above y=0 can only take players 1 and 3; any other touch can only take
            // players 0 and 2.
            if (y > 0) {// 触摸上半屏
                // 玩家player-1 触摸点 与 上面 精灵1
                double touchLength1 = getPlayerTouchLength(x, y, players[1].getBody().getPosition().x, players[1].getBody().getPosition().y);

                // 玩家player-1 触摸点 与 上面 精灵2
                double touchLength2 = players.length == 4?getPlayerTouchLength(x, y, players[3].getBody().getPosition().x, players[3].getBody().getPosition().y):Integer.MAX_VALUE;
                // Without players[3], Integer.MAX_VALUE makes player 1 always the nearer one. With
                // four players, a touch 1 away from player 1 and 2 away from player 3 picks player
                // 1, falling back to player 3 if player 1 already holds a pointer.
                if (touchLength1 <= touchLength2) {
                    player = players[1];
                    if (player.getTouchPointer() != -1 && players.length == 4)
                        player = players[3];
                } else {
                    player = players[3];
                    if (player.getTouchPointer() != -1)
                        player = players[1];
                }
            } else {// 触摸下半屏
                double touchLength1 = getPlayerTouchLength(x, y, players[0].getBody().getPosition().x, players[0].getBody().getPosition().y);
                double touchLength2 = players.length >= 3?getPlayerTouchLength(x, y, players[2].getBody().getPosition().x, players[2].getBody().getPosition().y):Integer.MAX_VALUE;
                if (touchLength1 <= touchLength2) {
                    player = players[0];
                    if (player.getTouchPointer() != -1 && players.length >= 3)
                        player = players[2];
                } else {
                    player = players[2];
                    if (player.getTouchPointer() != -1)
                        player = players[0];
                }
            }
            // A free player is bound at once. A busy player is rebound only if its old pointer is
            // no longer down, and either way the press itself does not move it.
            if (player.getTouchPointer() == -1) {
                player.touched(pointer);
            } else {
                if (!Gdx.input.isTouched(player.getTouchPointer()))
                    player.touched(pointer);
                player = null;
            }
        }
        if (player != null) {
            // The target is offset vertically by 5/8 of players[0].radius: upward for lower-half
            // players and downward for upper-half ones. With a radius of 0.8 the offset is 0.5.
            player.updatePosition(x, (player == players[0] || (players.length >= 3 && player == players[2])) ? y + 5 * (players[0].radius / 8) : y - 5 * (players[0].radius / 8));
        }
        // Always reports the touch as handled, even when no player was selected.
        return true;
    }

    public void update(float delta) {
        players[0].update(delta);
        stateTime = stateTime + delta;

        for (int i = 1; i < players.length; i++)
            players[i].update(delta);

        score.act(delta);
        ball.update(delta);
        // The ball is re-served 1.8 seconds after a goal, and only while the panel is in its
        // gaming state. A top goal (goalId 0) serves at h/8 and a bottom goal serves at -h/8. goal
        // is cleared so the next goal callback is accepted.
        if (state == Scene.State.fall && gamePanel.getState() == GamePanel.GameState.gaming && stateTime > 1.8f) {
            if (goalId == 0)
                ball.show(new Vector2(0, Constant.sceneHeight / 8));
            else
                ball.show(new Vector2(0, -Constant.sceneHeight / 8));
            goalId = -1;
            goal = false;
            setState(Scene.State.gaming);
        }
        goalAnimation.act(delta);
        if (topWallAni != null && GameData.particles) {
            topWallAni.act(delta);
            bottomWallAni.act(delta);
        }
        // goalId is valid whenever goal is true, so 1 - goalId indexes the animation that goal
        // started.
        if (goal && GameData.particles && Configuration.device_state != Configuration.DeviceState.poor)
            goalAni[1 - goalId].act(delta);
        if (GameData.particles && Configuration.device_state != Configuration.DeviceState.poor)
            for (int i = 0; i < 2; i++) {
                // Only the first two contact animations are advanced here, and they are the only
                // ones contactWallAni starts.
                ballContactAni[i].act(delta);
            }


    }

    /**
     * Resetting stateTime here is what times the 1.8-second re-serve delay in update.
     */
    private void setState(Scene.State state) {
        this.state = state;
        stateTime = 0;
    }

    private void initWallAni() {
        // These two skeletons are loaded synchronously before get; the other skeletons in this
        // class are fetched straight from the manager.
        Resources.manager.loadImmediately("special/qiukuang_lan.json", SkeletonData.class);
        Resources.manager.loadImmediately("special/qiukuang_zi.json", SkeletonData.class);
        MySpineStatus bottomStatus = new MySpineStatus(Resources.manager.get("special/qiukuang_lan.json", SkeletonData.class));
        bottomWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), bottomStatus);
        // Parked at x=-100 until contactWallAni moves the frame to a wall.
        bottomWallAni.setPosition(-100, 0);

        MySpineStatus topStatus = new MySpineStatus(Resources.manager.get("special/qiukuang_zi.json", SkeletonData.class));
        topWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), topStatus);
        topWallAni.setPosition(-100, 0);
        topWallAni.getAnimationState().setAnimation(0, "animation", true);
        topWallAni.completeEnd();
        bottomWallAni.completeEnd();
    }

    /**
     * Draw order is background, ball, players, score, goal flash, contact splashes, wall frames,
     * then the goal banner on top.
     */
    public void draw(Batch batch, float parentAlpha) {
        background.draw(batch);
        ball.draw(batch);
        for (int i = 0; i < players.length; i++) {
            players[i].draw(batch);
        }
        score.draw(batch, parentAlpha);
        if (goal && GameData.particles && Configuration.device_state != Configuration.DeviceState.poor)
            goalAni[1 - goalId].draw(batch, 1);
        for (int i = 0; i < 4; i++) {
            if (GameData.particles && Configuration.device_state != Configuration.DeviceState.poor)
                ballContactAni[i].draw(batch, 1);
        }
        drawWallAni(batch);
        goalAnimation.draw(batch, 1);
    }

    private void drawWallAni(Batch batch) {
        if (!GameData.particles) return;
        if (topWallAni != null)
            topWallAni.draw(batch, 1);
        if (bottomWallAni != null)
            bottomWallAni.draw(batch, 1);
    }


    public void dispose() {
        // Only the custom property map is cleared; the bodies, joints and animations are left
        // untouched.
        customProperties.clear();
    }


    public String getDefendPara() {
        // Two-player games report an empty string. Otherwise the result looks like "2,2 ---> 0.5 +
        // " followed by AiConfig's parameters, for a score of 3-1, a streak of 2 and a stored
        // ratio of 0.5.
        if (Config_Game.gameType == Config_Game.GameType.twoPlayers)
            return "";

        int goalDiff = points[0] - points[1];
        int goalStreak = Player.userPlayerGoalCount;
        float storedRatio = GameData.getDefendRatio(Config_Game.gameType, AiConfig.id);

        return goalDiff + "," + goalStreak + " ---> " + storedRatio + " +  " + AiConfig.getDefendPara(points[0] - points[1], Player.userPlayerGoalCount);
    }


}
