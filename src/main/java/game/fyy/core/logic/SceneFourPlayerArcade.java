/*
 * Runs an arcade match for two to four paddles on a Box2D world. Construction loads the scene
 * layout, builds a bounds polygon from the two wall chains, ties each player to a mouse joint, and
 * hooks up wall contacts and the ball's goal callback. start() places the players and calls
 * show(), which flashes the light column and after one second switches to gaming and serves the
 * ball. update() advances players, lights, extra balls and the ball, and serves again 1.8 s after
 * a goal. The nine lights pass work along a chain of callbacks, and the last light's endawake ends
 * the match by comparing the panel scores.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
 * The panel must already provide a world and a Box2D loader, because the constructor creates
 * bodies and joints and loads the scene through them.
 */
public class SceneFourPlayerArcade {
    /**
     * Filled by initBounds with the wall_0 vertices followed by the wall_1 vertices, then handed
     * to every player and to the ball.
     */
    private Polygon bounds = new Polygon();
    /**
     * Length comes from Config_Game.playerNum. start and updatePlayer treat players 0 and 2 as the
     * bottom half and players 1 and 3 as the top half.
     */
    public Player[] players = new Player[Config_Game.playerNum];
    /**
     * Order matters: wall_0 is appended before wall_1, so the polygon outline runs through one
     * chain and then the other.
     */
    private String[] fixtureNames = {"wall_0", "wall_1"};
    /**
     * Set by a goal and cleared when the main ball is served again. While it is true, update and
     * draw handle goalAni[1 - goalId].
     */
    private boolean goal;
    public Ball ball; // 球
    private MySpineActor[] goalAni = new MySpineActor[2];//门动画
    GamePanelFourPlayerArcade gamePanel;
    private MySpineActor goalAnimation;
    MySpineActor bottomWallAni, topWallAni;
    /**
     * 0 when the goal is at the top, 1 otherwise, -1 when there is none. It is used as an index
     * only while goal is true.
     */
    private int goalId = -1;
    private GameBgMultiArcade background;
    private float stateTime;
    private Scene.State state = Scene.State.none;
    /**
     * The same array is passed to every Player. goal() increments points[goalId], and
     * getDefendPara reads points[0] - points[1].
     */
    private int[] points = new int[2];
    private Array<BallMulti> spBallList = new Array<>();   //灯触发的额外小球

    /**
     * Nine slots spaced 35 units apart, from 147 down to -133, all in the column at lightX. Each
     * slot holds a black, a light and a blue light.
     */
    float lightX = -460f, lightY[] = {147f, 112f, 77f, 42f, 7f, -28f, -63f, -98f, -133f};
    private ArcadeLight[] lights = new ArcadeLight[9];
    private ArcadeBlueLight[] blueLights = new ArcadeBlueLight[9];
    private ArcadeBlack[] blacks = new ArcadeBlack[9];
    /**
     * flash makes draw show the blue lights instead of the normal lights. end is set when the last
     * light finishes, and after that goals and wall contacts are ignored.
     */
    private boolean flash = false, end;

    /**
     * Steps must run in this order: players need their bodies before initJoint, load fills bounds
     * before setBounds, and load fills customProperties before the contact listener reads it.
     */
    public SceneFourPlayerArcade(GamePanelFourPlayerArcade gamePanel) {
        this.gamePanel = gamePanel;
        end = false;
        background = new GameBgMultiArcade();
        // The ball's goal callback goes to goal(top). The showed callback does nothing.
        ball = new Ball(gamePanel.getWorld(), new Ball.BallListener() {
            @Override
            public void goal(boolean top) {
                SceneFourPlayerArcade.this.goal(top);
            }

            @Override
            public void showed() {
            }
        });
        for(int i = 0; i < 9; i++){
            blacks[i] = new ArcadeBlack(lightX, lightY[i]);
            // This copy of i is captured by the anonymous callbacks below, so each callback knows
            // its own slot.
            int index = i;
            lights[i] = new ArcadeLight(lightX, lightY[i], new ArcadeLight.Act() {
                @Override
                public void act() {
                    addSpBall();
                }

                @Override
                public void awake() {
                    // awake passes along the chain: light i starting causes light i+1 to start.
                    if(index < 8) {
                        lights[index + 1].start();
                    }else {
                        // When the ninth light wakes, all nine resume in reverse order, one every
                        // 0.1 s. At delay j*0.1 light 8-j resumes, so light 8 resumes at 0 s and
                        // light 0 at 0.8 s.
                        for(int j = 0; j < 9; j++){
                            int index = j;
                            lights[j].addAction(Actions.sequence(Actions.delay(j * 0.1f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    lights[lights.length - 1 - index].resume();
                                }
                            })));
                        }
                    }
                }

                @Override
                public void endawake() {
                    // endawake cascades end() down the chain in the same way. The ninth light ends
                    // the match.
                    if(index < 8) {
                        lights[index + 1].end();
                    }else {
                        end = true;
                        ball.setEnd(true);
                        for (int i = 0; i < players.length; i++) {
                            players[i].setEnd(true);
                        }
                        // Compares panel score 1 against score 0. A tie sets Config_Game.deuce and
                        // calls end(true), the same call used when score 1 leads.
                        if (gamePanel.getScores(1) > gamePanel.getScores(0)) {
                            Config_Game.deuce = false;
                            gamePanel.end(true);
                        } else if (gamePanel.getScores(1) < gamePanel.getScores(0)) {
                            Config_Game.deuce = false;
                            gamePanel.end(false);
                        } else {
                            Config_Game.deuce = true;
                            gamePanel.end(true);
                        }
                    }
                }

                @Override
                public void flashStart() {
                    // Blue light j flashes at j*0.12 s, then 1 s later the blue light at the
                    // mirror index reflashes. For example, j=0 flashes at 0 s and reflashes light
                    // 8 at 1.0 s.
                    flash = true;
                    for(int j = 0; j < blueLights.length; j++){
                        int index = j;
                        blueLights[j].addAction(Actions.sequence(Actions.delay(j * 0.12f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                blueLights[index].flash();
                            }
                        }),Actions.delay(1f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                blueLights[lights.length - 1 - index].reflash();
                            }
                        })));
                    }
                }
            }, i);
            // Any blue light's flashEnd clears flash, so draw goes back to the normal lights.
            blueLights[i] = new ArcadeBlueLight(lightX, lightY[i], new ArcadeBlueLight.ActBlue() {
                @Override
                public void flashEnd() {
                    flash = false;
                }
            }, i);
        }
        // Three and four players both use the four-argument Player constructor with 0.21000001f.
        // Any other count uses the three-argument constructor.
        for (int i = 0; i < players.length; i++) {
            if(players.length == 4){
                players[i] = new Player(i,points,gamePanel.getWorld(),0.21000001f);
            }else if (players.length == 3){
                if(i == 1){
                    players[i] = new Player(i,points,gamePanel.getWorld(),0.21000001f);
                }else {
                    players[i] = new Player(i,points,gamePanel.getWorld(),0.21000001f);
                }
            }else {
                players[i] = new Player(i,points,gamePanel.getWorld());
            }
        }

        // load must come before setBounds, because it is what fills bounds.
        load();
        for (int i = 0; i < players.length; i++) {
            players[i].setBounds(bounds);
        }
        ball.setBounds(bounds);
        initJoint();
        initContactListener();

        initGoalAni();
        // On poor devices ballContactAni stays empty. contactWallAni, update and draw all check
        // the device state before using it.
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            initBallContactAni();
        }
        initWallAni();
        players[0].setMutiPlayerSize();
    }


    /**
     * With four players, x is +width/5 for i 0 and 1 and -width/5 for i 2 and 3, and odd i go to
     * +height/4 while even i go to -height/4. So player 3 starts at (-w/5, +h/4). With three
     * players, player 1 sits at top centre. With two, player 0 is at bottom centre and player 1 at
     * top centre.
     */
    public void start(){
        AudioProcess.playSound("light_on");
        if(players.length == 4){
            for(int i = 0; i < players.length; i++){
                players[i].show(new Vector2(((i > 1 ? -1 : 1) * Constant.sceneWidth) / 5, ((i & 1) == 1 ? 1 : -1) * Constant.sceneHeight / 4));
            }
        }else {
            if (players.length == 3){
                for(int i = 0; i < players.length; i++){
                    if(i == 1){
                        players[i].show(new Vector2(0, Constant.sceneHeight / 4));
                    }else {
                        players[i].show(new Vector2(((i > 1 ? -1 : 1) * Constant.sceneWidth) / 5, -Constant.sceneHeight / 4));
                    }
                }
            }else {
                for (int i = 0; i < players.length; i++) {
                    players[i].show(new Vector2(0, (i == 0 ? -1 : 1) * Constant.sceneHeight / 4));
                }
            }
        }
        show();
    }

    /**
     * Light i flashes at i*0.05 s, and 1.2 s later light 8-i reflashes. The timer fires after 1 s:
     * it sets gaming, shows the level, sets Config_Special.start and serves the ball from the
     * centre.
     */
    private void show() {
        background.start();
        for(int i = 0; i < lights.length; i++){
            int index = i;
            lights[i].addAction(Actions.sequence(Actions.delay(i * 0.05f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    lights[index].flash();
                }
            }),Actions.delay(1.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    lights[lights.length - 1 - index].reflash();
                }
            })));
        }
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                state = Scene.State.gaming;
                gamePanel.showLevel();
                Config_Special.start = true;

                ball.show(new Vector2(0,0));
            }
        }, 1);
    }

    private void load() {
        // Two players load layout 0. Any other count loads layout 7.
        String path = "scene/game_" + (Config_Game.playerNum == 2 ? 0 : 7) + ".json";
        WorldData worldData = JsonLoader.load(path);
        gamePanel.getBox2dLoader().load(gamePanel.getWorld(), worldData, new Vector2(0, 0), 0);
        // The map is rebuilt on each load, keyed by fixture. initBounds and the contact listener
        // both look up "Name" in it, which is why initBounds runs after it is filled.
        customProperties = new ArrayMap<>();
        customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
        initBounds();
    }

    /**
     * A static body at the origin is bodyA for every player's mouse joint. One def is reused, with
     * bodyB swapped for each player; maxForce is 1000 and frequencyHz is 60.
     */
    private void initJoint() {
        CircleShape shape = new CircleShape();
        shape.setRadius(1f);
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(0, 0);
        bodyDef.type = BodyDef.BodyType.StaticBody;
        Body body = gamePanel.createBody(bodyDef);
        body.setBullet(true);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.restitution = 1f;
        fixtureDef.friction = 0;
        fixtureDef.isSensor = true;
        MouseJointDef jointDef = new MouseJointDef();
        jointDef.bodyA = body;
        jointDef.maxForce = 1000f;
        jointDef.frequencyHz = 60f;
        jointDef.collideConnected = false;
        for (int i = 0; i < players.length; i++) {
            jointDef.bodyB = players[i].getBody();
            players[i].setJoint((MouseJoint) gamePanel.getWorld().createJoint(jointDef));
        }
        // The CircleShape wraps native memory, so it is disposed once the defs are built.
        shape.dispose();
    }

    /**
     * Maps every fixture of every loaded body by its Name property. Every fixture needs a
     * properties entry with Name, or the lookup fails. With duplicate names, the last fixture put
     * under a name wins.
     */
    private void initBounds() {
        FloatArray vertices = new FloatArray();
        ArrayMap<String, Fixture> fixtureArrayMap = new ArrayMap<>();
        Array<Body> bodies = gamePanel.getBox2dLoader().getBodies();
        for (int i = 0; i < bodies.size; i++) {
            Array<Fixture> fixtures = bodies.get(i).getFixtureList();
            for (Fixture fixture : fixtures) {
                String name = (String) customProperties.get(fixture).get("Name");
                fixtureArrayMap.put(name, fixture);
            }
        }
        for (int i = 0; i < fixtureNames.length; i++) {
            addBounds(fixtureArrayMap, fixtureNames[i], vertices);
        }
        // The combined vertex list becomes the polygon: x,y pairs from wall_0 followed by those
        // from wall_1.
        bounds.setVertices(vertices.toArray());
    }

    private ArrayMap<Object, CustomProperties> customProperties;

    /**
     * Puts each chain in a set direction: wall_0 is read so it starts below the x axis, and wall_1
     * so it starts above. If wall_0's first vertex has y = -3, it is read forward; if y = +3, it
     * is read backward. Other names keep their stored order. The named fixture must exist and hold
     * a ChainShape.
     */
    private void addBounds(ArrayMap<String, Fixture> fixtureArrayMap, String wallName, FloatArray vertices) {
        ChainShape shape = (ChainShape) fixtureArrayMap.get(wallName).getShape();
        Vector2 vertex = new Vector2();
        shape.getVertex(0, vertex);
        boolean inOrder = true;
        switch (wallName) {
            case "wall_0":
                inOrder = vertex.y < 0;
                break;
            case "wall_1":
                inOrder = vertex.y > 0;
                break;
        }
        int count = shape.getVertexCount();
        if (inOrder) {
            for (int i = 0; i < count; i += 1) {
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

    /**
     * Gate animation 0 sits at the bottom edge and gate 1 at the top edge less 0.75. These are
     * skipped on poor devices. goalAnimation is always created.
     */
    private void initGoalAni() {
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            String[] files = {"special/qiumen_lan.json", "special/qiumen_zi.json"};
            MySpineStatus status;
            for (int i = 0; i < 2; i++) {
                status = new MySpineStatus(Resources.manager.get(files[i], SkeletonData.class));
                goalAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
                goalAni[i].setScale(Constant.SCALE);
                goalAni[i].completeEnd();
            }
            goalAni[0].setPosition(0, -Constant.sceneHeight / 2);
            goalAni[1].setPosition(0, Constant.sceneHeight / 2 - 0.75f);

        }
        MySpineStatus status = new MySpineStatus(Resources.manager.get("special/gola.json", SkeletonData.class));
        goalAnimation = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        goalAnimation.setScale(Constant.SCALE);
        goalAnimation.completeEnd();
    }

    /**
     * i/2 maps slots 0 and 1 to the first file and slots 2 and 3 to the second. contactWallAni
     * places slots 0 and 1, and update acts on those two.
     */
    private MySpineActor[] ballContactAni = new MySpineActor[4];     //球接触到上面或下面墙的动画

    private void initBallContactAni() {
        String[] files = {"special/qiupz_lan.json", "special/qiupz_zi.json"};
        MySpineStatus status;
        for (int i = 0; i < 4; i++) {
            status = new MySpineStatus(Resources.manager.get(files[i / 2], SkeletonData.class));
            ballContactAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
            ballContactAni[i].setScale(Constant.SCALE);
            ballContactAni[i].completeEnd();
        }
    }

    private void initContactListener() {
        // Only the first loaded body reports contacts. ownIsA tells which of the two fixtures
        // belongs to it.
        Body body = gamePanel.getBox2dLoader().getBodies().get(0);
        // Contacts reach beginContactWall only when the own fixture's Name contains "wall".
        WorldContactHandler.setContactListener(body, new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.beginContact(contact, fixtureA, fixtureB, ownIsA);
                Fixture me = ownIsA ? fixtureA : fixtureB;
                Fixture other = ownIsA ? fixtureB : fixtureA;
                String name = (String) customProperties.get(me).get("Name");
                if (name.contains("wall")) {               //墙
                    beginContactWall(name, other, contact);
                }
            }
        });
    }


    /**
     * The sound plays on any ball contact. Particles gate only the animation. The wall number is
     * the last character of the name (0 if it does not parse), then split by the first contact
     * point. wall_0 below y = 0 becomes 3, and wall_1 below y = 0 becomes 2. So wall_1 hit at y =
     * -2 gives 2, and wall_0 hit at y = 4 stays 0.
     */
    private void beginContactWall(String name, Fixture other, Contact contact) {
        if (end) return;
        if (other.getBody().getUserData() instanceof Ball) {
            AudioProcess.playSound("ball_wall");
            if (!GameData.particles) return;
            int wallId = ConvertUtil.convertToInt(name.substring(name.length() - 1, name.length()), 0);    //得到墙的编号，再按碰撞点分成 0 或1 或 2 或 3
            Vector2 point = contact.getWorldManifold().getPoints()[0];
            if(wallId == 0 && point.y < 0){
                wallId = 3;
            }
            if(wallId == 1 && point.y < 0){
                wallId = 2;
            }
            contactWallAni(wallId, point);
        }

    }

    Vector2 tmpVector2 = new Vector2();

    /**
     * tmpVector2 is the ball position minus the contact point, so point + tmpVector2 puts the
     * burst at the ball's position. angle()+180 rotates it to face from the ball toward the wall.
     * Ids 0 and 1 use slot 1 and ids 2 and 3 use slot 0. Only id 1 plays topWallAni and only id 2
     * plays bottomWallAni, both at scale 0.00390625 and position (1.28, 0).
     */
    private void contactWallAni(int wallId, Vector2 point) {
        if (!GameData.particles) return;
        if (Configuration.device_state == Configuration.DeviceState.poor) return;
        tmpVector2.set(ball.getBallPos());//球的位置
        tmpVector2.sub(point);//得到的球与碰撞点之间的向量

        if (wallId == 0 || wallId == 1) {  //撞得是上面的墙
            ballContactAni[1].setPosition(point.x + tmpVector2.x, point.y + tmpVector2.y);//设置动画位置为改点（碰撞点）x轴加tmp
            ballContactAni[1].getAnimationState().setAnimation(0, "animation", false);
            ballContactAni[1].setRotation(tmpVector2.angle() + 180);
            if (wallId == 1) {
                topWallAni.setScale(0.00390625f);
                topWallAni.setPosition(1.92f * 2 / 3, 0);
                topWallAni.getAnimationState().setAnimation(0, "animation", false);
            }
        } else {
            ballContactAni[0].setPosition(point.x + tmpVector2.x, point.y + tmpVector2.y);
            ballContactAni[0].setRotation(tmpVector2.angle() + 180);
            ballContactAni[0].getAnimationState().setAnimation(0, "animation", false);
            if (wallId == 2) {
                bottomWallAni.setScale(0.00390625f);
                bottomWallAni.setPosition(1.92f * 2 / 3, 0);
                bottomWallAni.getAnimationState().setAnimation(0, "animation", false);
            }

        }
    }

    /**
     * Sets the fall state, which resets stateTime; update serves again once it passes 1.8 s. For
     * goalId 0 the banner is upright at y -0.5; for goalId 1 it is flipped by negative scale at y
     * 0.5. The panel is told the goal with 10.
     */
    private void goal(boolean top) {
        if (end) return;
        goal = true;
        AudioProcess.vibrate(100);
        AudioProcess.playSound("goal");
        // top gives 0, else 1. The goal animation played is the one at the opposite index.
        goalId = (top ? 0 : 1);//哪方进球
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            goalAni[1 - goalId].getAnimationState().setAnimation(0, "animation", false);//门动画
        }
        points[goalId]++;//得分
        setState(Scene.State.fall);
        if (goalId == 0) {
            goalAnimation.setScale(Constant.SCALE, Constant.SCALE);
            goalAnimation.setPosition(0, -0.5f);
        } else {
            goalAnimation.setScale(-Constant.SCALE, -Constant.SCALE);
            goalAnimation.setPosition(0, 0.5f);
        }
        goalAnimation.getAnimationState().setAnimation(0, "animation", false);

        gamePanel.goal(top, 10);
    }

    /**
     * Extra balls call this with type 3 from addSpBall. It sets goal and goalId and plays the gate
     * animation, but it leaves points and the scene state unchanged. goal stays true until a
     * main-ball goal's re-serve clears it.
     */
    private void goal_Sp(boolean top,int type) {
        if (end) return;
        goalId = (top ? 0 : 1);
        goal = true;
        AudioProcess.playSound( "smallGoal");
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            goalAni[1 - goalId].getAnimationState().setAnimation(0, "animation", false);//门动画
        }
        gamePanel.goal(top, type);
    }

    /**
     * Plain Euclidean distance: (0,0) to (3,4) gives 5.0.
     */
    public double getPlayerTouchLength(float x, float y, float x2, float y2) {
        float dx = Math.abs(x - x2);
        float dy = Math.abs(y - y2);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * type -1 releases the player holding this pointer. type 0 only finds a player that
     * already holds it, then moves it. This always returns true.
     */
    public boolean updatePlayer(int pointer, float x, float y, int type) {
        Player player = null;
        if (type == -1) {                  //  touchUp
            for (int i = 0; i < players.length; i++) {
                if (players[i].getTouchPointer() == pointer) {
                    player = players[i];
                    break;
                }
            }
            if (player != null) {
                player.touched(-1);
            }
        } else if (type == 0) {            // touchDown
            for (int i = 0; i < players.length; i++) {
                if (players[i].getTouchPointer() == pointer) {
                    player = players[i];
                    break;
                }
            }
        } else if (type == 1) {            //touchDragged
            // Picks a pair by screen half: y > 0 uses players 1 and 3, otherwise players 0 and 2.
            // The nearer player is chosen, and if it already holds a pointer, its partner is
            // chosen instead. When the partner does not exist, its distance is Integer.MAX_VALUE,
            // so the first player always wins the comparison.
            double touchLength1, touchLength2;
            if (y > 0) {                   //上方区域触摸到2号
                touchLength1 = getPlayerTouchLength(x, y, players[1].getBody().getPosition().x, players[1].getBody().getPosition().y);//触摸的手指和玩家的距离
                touchLength2 = players.length == 4 ? getPlayerTouchLength(x, y, players[3].getBody().getPosition().x, players[3].getBody().getPosition().y) : Integer.MAX_VALUE;
                if (touchLength1 <= touchLength2) {
                    player = players[1];
                    if(player.getTouchPointer() != -1 && players.length == 4){
                        player = players[3];
                    }
                } else {
                    player = players[3];
                    if(player.getTouchPointer() != -1){
                        player = players[1];
                    }
                }
            } else {
                touchLength1 = getPlayerTouchLength(x, y, players[0].getBody().getPosition().x, players[0].getBody().getPosition().y);//触摸的手指和玩家的距离
                touchLength2 = players.length >= 3 ? getPlayerTouchLength(x, y, players[2].getBody().getPosition().x, players[2].getBody().getPosition().y) : Integer.MAX_VALUE;
                if (touchLength1 <= touchLength2) {
                    player = players[0];
                    if(player.getTouchPointer() != -1 && players.length >= 3){
                        player = players[2];
                    }
                } else {
                    player = players[2];
                    if(player.getTouchPointer() != -1){
                        player = players[0];
                    }
                }
            }
            // A free player takes this pointer. A busy one takes it over only if its own pointer
            // is no longer down, and in that case it is not moved on this event.
            if (player.getTouchPointer() == -1) {
                player.touched(pointer);
            } else {
                if (!Gdx.input.isTouched(player.getTouchPointer())) {
                    player.touched(pointer);
                }
                player = null;
            }
        }
        if (player != null) {
            // Bottom players (0, and 2 when there are at least three) get y plus radius*5/8; top
            // players get y minus it. Player 0's radius is used for all of them. For example, a
            // radius of 0.8 shifts y by 0.5.
            player.updatePosition(x, (player == players[0] || (players.length >= 3 && player == players[2])) ? y + players[0].radius / 8 * 5 : y - players[0].radius / 8 * 5);
        }
        return true;
    }

    /**
     * Lights and blue lights advance only while the panel is gaming. Players, extra balls and the
     * ball advance every call, with player 0 first.
     */
    public void update(float delta) {
        players[0].update(delta);
        if(gamePanel.getState() == GamePanel.GameState.gaming){
            for(int i = 0; i < lights.length; i++){
                lights[i].update(delta);
                lights[i].act(delta);
            }
        }
        if(gamePanel.getState() == GamePanel.GameState.gaming){
            for(int i = 0; i < blueLights.length; i++){
                blueLights[i].update(delta);
                blueLights[i].act(delta);
            }
        }
        stateTime += delta;
        for (int i = 1; i < players.length; i++) {
            players[i].update(delta);
        }
        for(int i = 0; i < spBallList.size;i ++){
            spBallList.get(i).update(delta);
        }
        ball.update(delta);
        // stateTime keeps counting even while the panel is not gaming, so if a pause outlasts 1.8
        // s, the serve happens on the first gaming frame afterwards.
        if (state == Scene.State.fall && gamePanel.getState() == GamePanel.GameState.gaming) {
            if (stateTime > 1.8f) {
                ball.show(new Vector2(0,0));
                goalId = -1;
                goal = false;
                setState(Scene.State.gaming);
            }
        }
        goalAnimation.act(delta);
        // initWallAni creates both wall animations together, so checking topWallAni covers
        // bottomWallAni too.
        if (topWallAni != null && GameData.particles) {
            topWallAni.act(delta);
            bottomWallAni.act(delta);
        }
        // goalId is 0 or 1 whenever goal is true, so 1 - goalId is a valid index here.
        if (goal && GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            goalAni[1 - goalId].act(delta);
        }
        if (GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            for (int i = 0; i < 2; i++) {
                ballContactAni[i].act(delta);
            }
        }

    }

    /**
     * Resetting stateTime here is what lets the fall delay be measured from the goal.
     */
    private void setState(Scene.State state) {
        this.state = state;
        stateTime = 0;
    }

    /**
     * Loads both skeletons synchronously before get reads them. Both actors are parked at x = -100
     * until a wall contact moves them.
     */
    private void initWallAni() {
        Resources.manager.loadImmediately("special/qiukuang_lan.json", SkeletonData.class);
        Resources.manager.loadImmediately("special/qiukuang_zi.json", SkeletonData.class);
        MySpineStatus status = new MySpineStatus(Resources.manager.get("special/qiukuang_lan.json", SkeletonData.class));
        bottomWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        bottomWallAni.setPosition(-100, 0);
        MySpineStatus status2 = new MySpineStatus(Resources.manager.get("special/qiukuang_zi.json", SkeletonData.class));
        topWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), status2);
        topWallAni.setPosition(-100, 0);
        topWallAni.getAnimationState().setAnimation(0, "animation", true);
        topWallAni.completeEnd();
        bottomWallAni.completeEnd();
    }

    /**
     * Draws from back to front: background, blacks, lights or blue lights, ball, players, extra
     * balls, gate animation, contact bursts, wall animations, and the goal banner last. The batch
     * colour is copied before the background and restored after it, so any tint the background
     * sets does not carry over.
     */
    public void draw(Batch batch, float parentAlpha) {
        Color color = batch.getColor().cpy();
        background.draw(batch);
        batch.setColor(color);
        for(int i = 0; i < blacks.length; i++){
            blacks[i].draw(batch);
        }
        if(flash){
            for(int i = 0; i < blueLights.length; i++){
                blueLights[i].draw(batch);
            }
        }else {
            for(int i = 0; i < lights.length; i++){
                lights[i].draw(batch);
            }
        }
        ball.draw(batch);
        for (int i = 0; i < players.length; i++) {
            players[i].draw(batch);
        }
        for(int i = 0; i < spBallList.size; i++){
            spBallList.get(i).draw(batch);
        }
        if (goal && GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            goalAni[1 - goalId].draw(batch, 1);
        }
        // All four burst slots are drawn here, but only slots 0 and 1 are positioned and advanced
        // elsewhere.
        for (int i = 0; i < 4; i++) {
            if (GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
                ballContactAni[i].draw(batch, 1);
            }
        }
        drawWallAni(batch);
        goalAnimation.draw(batch, 1);
    }

    private void drawWallAni(Batch batch) {

        if (!GameData.particles) return;
        if (topWallAni != null) {
            topWallAni.draw(batch, 1);
        }

        if (bottomWallAni != null) {
            bottomWallAni.draw(batch, 1);
        }
    }

    /**
     * Clears the properties map that was loaded with the scene.
     */
    public void dispose() {
        customProperties.clear();
    }

    public String getDefendPara() {
        // Two-player games return an empty string. Otherwise this returns "diff,goalStreak --->
        // storedRatio +  para".
        if (Config_Game.gameType == Config_Game.GameType.twoPlayers) return "";
        // With points {3,1} the result starts with "2," followed by the user goal count, then "
        // ---> ", the stored ratio, " +  " and the AI parameter.
        int goalDiff = points[0] - points[1];
        int goalStreak = Player.userPlayerGoalCount;
        float storedRatio = GameData.getDefendRatio(Config_Game.gameType, AiConfig.id);
        return goalDiff + "," + goalStreak + " ---> " + storedRatio + " +  " + AiConfig.getDefendPara(points[0] - points[1], Player.userPlayerGoalCount);
    }

    DecimalFormat format = new DecimalFormat("0.00");

    enum State {
        none, gaming, fall, end
    }

    /**
     * Runs on each light's act callback. It creates three extra balls with offsets i = -1, 0 and
     * 1, and shows each at i*-0.25, which gives 0.25, 0 and -0.25. Their goals go to goal_Sp with
     * type 3.
     */
    public void addSpBall(){
        for(int i = -1; i <= 1; i++){
            BallMulti spBall = new BallMulti(gamePanel.getWorld(),new BallMulti.BallMultiListener() {
                @Override
                public void goal(boolean top) {
                    goal_Sp(top, 3);
                }
                @Override
                public void showed() {
                }
            }, i);
            spBallList.add(spBall);
            spBall.show(true,i * -0.25f);
        }
    }
}
