/*
 * Runs a one-player bonus scene on a Box2D world: it loads the scene layout, builds a boundary
 * polygon from two wall chains, and ties the player to a static anchor with a mouse joint. It also
 * spawns coin balls and animates and draws everything each frame. The constructor's order matters
 * because bounds, the joint and the contact listener all rely on bodies and custom properties
 * produced by load(). Touch input reaches the player through updatePlayer, while update and draw
 * run once per frame. Ball goals arrive through a listener callback, show pooled effects and
 * report the shared points array to the panel.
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
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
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
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class SceneBonus {
    /**
     * Creates goal effect actors only when the pool is empty; each one reads the
     * "special/qiumen_jin.json" skeleton, which start() loads synchronously.
     */
    private static Pool<MySpineActor> goalAniPool = new Pool<MySpineActor>() {
        @Override
        protected MySpineActor newObject() {
            MySpineStatus status = new MySpineStatus(Resources.manager.get("special/qiumen_jin.json", SkeletonData.class));
            return new MySpineActor(MainGame.getSkeletonRenderer(), status);

        }
    };

    /**
     * Static, so it is shared by every instance; start() sets it false and closeGate() sets it
     * true.
     */
    public static boolean gateClosed;

    /**
     * Copy of the loader's custom properties, keyed by fixture, so a fixture's "Name" can be read
     * in initBounds and in the contact listener.
     */
    private ArrayMap<Object, CustomProperties> customProperties;

    private Polygon bounds;
    public Array<BallCoin> ball = new Array<BallCoin>();
    /**
     * Holds a single slot; every method here uses only index 0.
     */
    public Player[] players = new Player[1];
    /**
     * Wall fixtures whose chain vertices are joined in this order to form the bounds polygon.
     */
    private String[] fixtureNames = new String[]{"wall_0", "wall_1"};
    /**
     * Goal effects currently playing; a completion listener removes entries while they are being
     * stepped, hence the delayed-removal type.
     */
    private DelayedRemovalArray<MySpineActor> goalAni;
    /**
     * Created only on devices that are not "poor"; update and draw check the same condition before
     * touching these entries.
     */
    private MySpineActor[] ballContactAni;
    /**
     * Set by the first goal and never reset here; it gates stepping and drawing of goal effects.
     */
    private boolean goal;
    //进球的位置0左
    private int goalId = -1;
    /**
     * Wall-clock milliseconds of the last goal effect, used to throttle effects to one per 200 ms.
     */
    long goalAniTime;

    private State state;

    enum State {
        none,
        gaming,
        fall,
        end,
    }

    /**
     * Two-slot score array shared by reference with the PlayerCoin and passed to the panel on
     * every goal.
     */
    private int[] points;
    private float stateTime;

    /**
     * Starts true and is passed to each spawned ball's show call.
     */
    private boolean left;
    GamePanelBonus gamePanel;
    private GameBgBonus backgroundBonus;

    /**
     * load() must come before setBounds and initJoint, because it fills bounds and creates the
     * world bodies that the joint and the contact listener use.
     */
    public SceneBonus(GamePanelBonus gamePanel) {
        bounds = new Polygon();
        state = State.none;
        left = true;
        points = new int[2];
        this.gamePanel = gamePanel;
        backgroundBonus = new GameBgBonus();
        players[0] = new PlayerCoin(0, points, gamePanel.getWorld());
        goalAni = new DelayedRemovalArray<MySpineActor>();
        ballContactAni = new MySpineActor[2];
        load();
        players[0].setBounds(bounds);
        initJoint();
        initContactListener();
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            initBallContactAni();
        }
    }

    public void start() {

        backgroundBonus.start();
        AudioProcess.playSound("light_on");

        players[0].show(new Vector2(0, 0));
        state = State.gaming;
        //延迟显示关卡信息
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                gamePanel.showLevel();
            }
        }, 1.5f);
        gateClosed = false;
        // Loads the goal skeleton synchronously, so goalAniPool can build actors on the first
        // goal.
        Resources.manager.loadImmediately("special/qiumen_jin.json", SkeletonData.class);
    }

    public void openDoor() {
        backgroundBonus.open();
    }

    public void closeGate() {
        backgroundBonus.close();
        gateClosed = true;
    }

    /**
     * Spawns three balls with offsets i * -0.25, which gives 0.25, 0 and -0.25 for i = -1, 0, 1.
     * Each ball forwards its goal callback to goal(top). Balls are appended and never removed
     * here.
     */
    public void addCoinBall() {
        for (int i = -1; i <= 1; i++) {
            BallCoin b = new BallCoin(gamePanel.getWorld(), new BallCoin.BallCoinListener() {
                @Override
                public void goal(boolean top) {
                    SceneBonus.this.goal(top);
                }

                @Override
                public void showed() {

                }
            });
            ball.add(b);
            b.show(left, i * -0.25f);
        }

    }

    private void load() {
        WorldData data = JsonLoader.load("scene/game_0.json");
        // Loads the bodies at the origin with zero rotation into the panel's world.
        gamePanel.getBox2dLoader().load(gamePanel.getWorld(), data, new Vector2(0, 0), 0);
        customProperties = new ArrayMap<Object, CustomProperties>();
        customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
        initBounds();
    }

    /**
     * Creates a static anchor body at the origin and a mouse joint from it (bodyA) to the player's
     * body (bodyB). With maxForce 1000 and frequencyHz 60, the player is pulled hard and stiffly
     * toward the joint target. The joint is handed to the player.
     */
    private void initJoint() {
        CircleShape shape = new CircleShape();
        BodyDef def = new BodyDef();
        shape.setRadius(1f);
        def.position.set(0f, 0f);
        def.type = BodyDef.BodyType.StaticBody;
        Body body = gamePanel.createBody(def);
        body.setBullet(true);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1f;
        fixtureDef.restitution = 1f;
        fixtureDef.friction = 0f;
        fixtureDef.isSensor = true;

        MouseJointDef mouseJointDef = new MouseJointDef();
        mouseJointDef.bodyB = players[0].getBody();
        mouseJointDef.bodyA = body;
        mouseJointDef.maxForce = 1000;
        mouseJointDef.frequencyHz = 60;
        mouseJointDef.collideConnected = false;
        players[0].setJoint((MouseJoint) gamePanel.getWorld().createJoint(mouseJointDef));
        shape.dispose();
    }

    @SuppressWarnings("Duplicates")
    private void initBounds() {
        FloatArray vertices = new FloatArray();
        ArrayMap<String, Fixture> fixtureArrayMap = new ArrayMap<String, Fixture>();
        Array<Body> bodies = gamePanel.getBox2dLoader().getBodies();
        int i;
        for (i = 0; i < bodies.size; i++) {
            Body body = bodies.get(i);
            for (Fixture fixture : body.getFixtureList()) {
                CustomProperties customProperties = this.customProperties.get(fixture);
                // A fixture with no entry in customProperties makes get return null and throws a
                // NullPointerException here.
                fixtureArrayMap.put((String) customProperties.get("Name"), fixture);
            }
        }
        for (i = 0; i < fixtureNames.length; i++) {
            addBounds(fixtureArrayMap, fixtureNames[i], vertices);
        }
        bounds.setVertices(vertices.toArray());
    }

    /**
     * Appends one wall's chain vertices in an orientation chosen from its first vertex. wall_0 is
     * read forward when that vertex has y < 0, and wall_1 when it has y > 0; otherwise the chain
     * is read backward. For example, a wall_0 chain starting at (-3, 5) is read from its last
     * vertex. When each chain's ends lie on opposite sides of y = 0, this traces wall_0 from
     * bottom to top and wall_1 from top to bottom, so the joined outline does not cross itself. A
     * missing name throws on getShape, and a non-chain shape fails the cast.
     */
    private void addBounds(ArrayMap<String, Fixture> fixtureArrayMap, String fixtureName, FloatArray vertices) {
        Fixture fixture = fixtureArrayMap.get(fixtureName);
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
        boolean inOrder;
        switch (wallId) {
            case 0:
                inOrder = vertex.y < 0;
                break;
            case 1:
                inOrder = vertex.y > 0;
                break;
            // Any other name is read in its stored order.
            default:
                inOrder = true;
        }
        int size = shape.getVertexCount();
        if (inOrder) {
            for (int i = 0; i < size; i++) {
                shape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);
            }
        } else {
            for (int i = size - 1; i >= 0; i--) {
                shape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);
            }
        }
    }

    private void initBallContactAni() {
        String[] files = new String[]{"special/qiupz_lan.json", "special/qiupz_zi.json"};
        for (int i = 0; i < 2; i++) {
            MySpineStatus status = new MySpineStatus(Resources.manager.get(files[i], SkeletonData.class));
            ballContactAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
            ballContactAni[i].setScale(Constant.SCALE);
            ballContactAni[i].completeEnd();
        }
    }

    private void initContactListener() {
        // Listens only on the first loaded body; ownIsA tells which fixture of the contact belongs
        // to that body.
        WorldContactHandler.setContactListener(gamePanel.getBox2dLoader().getBodies().get(0), new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.beginContact(contact, fixtureA, fixtureB, ownIsA);
                Fixture wall = ownIsA ? fixtureA : fixtureB;
                Fixture other = ownIsA ? fixtureB : fixtureA;
                String wallName = (String) customProperties.get(wall).get("Name");
                // Matches any name containing "wall", which includes wall_0 and wall_1.
                if (wallName.contains("wall")) {
                    beginContactWall(wallName, other, contact);
                }
            }

        });
    }

    /**
     * When a coin ball touches a wall, its first flag is cleared; later contacts leave the flag
     * unchanged.
     */
    private void beginContactWall(String wallName, Fixture other, Contact contact) {
        Body body = other.getBody();
        if (body.getUserData() instanceof BallCoin) {
            BallCoin b = (BallCoin) body.getUserData();
            if (b.isFirst()) {
                b.setFirst(false);
            }
        }

    }

    /**
     * A top goal maps to goalId 0 and any other goal to 1. The effect, sound and vibration run
     * only on devices that are not "poor", but the score report at the end always runs.
     */
    private void goal(boolean top) {
        goal = true;
        //进球方0表示左侧，1表示右侧
        goalId = top ? 0 : 1;
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            long currentTime = System.currentTimeMillis();
            // Throttles effects and sound: with goals at 1000 ms and 1150 ms, the second gap is
            // 150 ms and not more than 200, so only vibration and the report happen.
            if (Configuration.device_state != Configuration.DeviceState.poor && currentTime - goalAniTime > 200) {
                AudioProcess.playSound("coinCollect");
                final MySpineActor effect = goalAniPool.obtain();
                // The listener returns the actor to the pool and drops it from goalAni when the
                // one-shot animation completes. goalAni is a DelayedRemovalArray because of this
                // removal. A pooled actor drops the listener of its earlier use first.
                effect.getAnimationState().clearListeners();
                effect.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        super.complete(entry);
                        goalAniPool.free(effect);
                        goalAni.removeValue(effect, true);
                    }
                });
                effect.getAnimationState().setAnimation(0, "animation", false);
                goalAni.add(effect);
                // Top goals place the effect at the upper scene edge with a positive scale; bottom
                // goals mirror it with a negative scale at the lower edge.
                if (goalId == 0) {
                    effect.setScale(Constant.SCALE);
                    effect.setPosition(0, Constant.sceneHeight / 2f);
                } else {
                    effect.setScale(-Constant.SCALE);
                    effect.setPosition(0, -Constant.sceneHeight / 2f);
                }
                goalAniTime = currentTime;
            }
            AudioProcess.vibrate(10);
        }

        gamePanel.goal(points, goalId);
    }


    /**
     * type: 0 is a drag, -1 is a release, and 1 is a press. The result is always true.
     */
    public boolean updatePlayer(int pointer, float x, float y, int type) {
        // A drag moves the player only when the pointer is the one holding it. A release first
        // clears the hold with touched(-1) and then still moves the player once. A press on a free
        // player claims it and moves it. A press while the player is held by a pointer that is no
        // longer down reassigns it, but player stays null, so it does not move on that call. Any
        // other type value does nothing.
        Player player = null;
        switch (type) {
            case 0:
                if (players[0].getTouchPointer() == pointer) {
                    player = players[0];
                }
                break;
            case -1:
                if (players[0].getTouchPointer() == pointer) {
                    player = players[0];
                }
                if (player != null) {
                    player.touched(-1);
                }
                break;
            default:
                if (type == 1) {
                    Player touchedPlayer = players[0];

                    if (touchedPlayer.getTouchPointer() != -1) {
                        if (!Gdx.input.isTouched(touchedPlayer.getTouchPointer())) {
                            touchedPlayer.touched(pointer);
                        }
                    } else {
                        player = touchedPlayer;
                        player.touched(pointer);
                    }
                }
        }

        if (player != null) {
            // player can only be players[0] here, so y is always raised by 5 * radius / 8; with a
            // radius of 8 that is +5.
            player.updatePosition(x, y + (player == players[0] ? 5f * (players[0].radius / 8f) : -5f * (players[0].radius / 8f)));
        }

        return true;
    }

    public void update(float delta) {
        int i, j;
        players[0].update(delta);
        stateTime += delta;
        for (i = 0; i < ball.size; i++) {
            ball.get(i).update(delta);
        }
        // Goal effects are stepped only after a goal, with particles enabled and on devices that
        // are not "poor".
        if (goal && GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            // begin/end defer the removals that completion listeners make during act, so indexes
            // stay valid inside the loop.
            goalAni.begin();
            for (i = 0; i < goalAni.size; i++) {
                goalAni.get(i).act(delta);
            }
            goalAni.end();
        }
        if (GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            for (j = 0; j < 2; j++) {
                ballContactAni[j].act(delta);
            }
        }
    }


    private void setState(State state) {
        // Also restarts stateTime, which update() advances by delta each frame.
        this.state = state;
        stateTime = 0;
    }

    /**
     * Draws back to front: background, balls, player, goal effects, then contact effects on top.
     */
    public void draw(Batch batch, float delta) {
        int i;
        backgroundBonus.draw(batch);
        for (i = 0; i < ball.size; i++) {
            ball.get(i).draw(batch);
        }
        players[0].draw(batch);
        if (goal && GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            for (i = 0; i < goalAni.size; i++) {
                goalAni.get(i).draw(batch, 1);
            }
        }

        if (GameData.particles && Configuration.device_state != Configuration.DeviceState.poor) {
            for (i = 0; i < 2; i++) {
                if (Configuration.device_state != Configuration.DeviceState.poor) {
                    ballContactAni[i].draw(batch, 1);
                }
            }

        }
    }

    public void dispose() {
        // Only clears the property map; bodies, joints and pooled actors are not released here.
        customProperties.clear();
    }

    public void end() {
        state = State.end;
    }
}
