/*
 * Sets up and runs one boss match: it loads the arena from a scene file, creates the user player,
 * the computer players and the ball, and ties each player's body to a mouse joint. The two wall
 * chains become one bounds polygon, which the players and the ball share. A contact listener on
 * the arena body turns ball-wall hits into sounds and effects, and a ball callback scores goals
 * and moves the match through gaming, fall and end. Callers construct the scene and call start().
 * After that, update() and draw() run each frame and touch events go to updatePlayer().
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
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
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

public class SceneBoss {

    GamePanelBoss gamePanel;

    public Player[] players;

    private GameBg background;

    public Ball ball;
    /**
     * Maps each loaded fixture to its editor properties; both initBounds() and the contact
     * listener look up a fixture's "Name" here.
     */
    private ArrayMap<Object, CustomProperties> customProperties;
    /**
     * Filled by initBounds() from the two wall chains and handed to every player and the ball, so
     * load() must run before setBounds() in the constructor.
     */
    private Polygon bounds = new Polygon();
    /**
     * The order matters: wall_0's vertices are appended first and wall_1's after, and together
     * they form one closed outline.
     */
    private String[] fixtureNames = new String[]{
            "wall_0", "wall_1"
    };
    private MySpineActor goalAnimation;

    /**
     * none until the intro ends, gaming while play runs, fall during the pause after a goal, and
     * end once a side reaches the target; end is never left.
     */
    enum State {
        none, gaming, fall, end
    }

    /**
     * True from a goal until update() re-serves the ball; while it is set, goal() ignores further
     * goal callbacks and goalAni[1 - goalId] is valid to index.
     */
    private boolean goal;

    GameScore score;

    private float stateTime;

    MySpineActor showAni;
    private MySpineActor[] goalAni = new MySpineActor[2];
    private MySpineActor[] ballContactAni = new MySpineActor[2];
    MySpineActor topWallAni, bottomWallAni;

    /**
     * 0 when the ball went in the top goal, 1 for the bottom goal, and -1 when no goal is pending.
     */
    private int goalId = -1;
    private State state = State.none;
    /**
     * The same array is passed to every Player constructor; goal() increments it and hands it to
     * the score display and the panel.
     */
    private int[] points = new int[2]; // 0 user ,1 enemy

    /**
     * Scratch vector reused by contactWallAni() to avoid allocating on every wall hit.
     */
    Vector2 tmpVector2 = new Vector2();

    /**
     * The steps run in a fixed order: players and the ball must exist before load(), load() fills
     * bounds before setBounds(), and the players' bodies must exist before initJoint().
     */
    public SceneBoss(GamePanelBoss gamePanel, int playerCount) {
        this.gamePanel = gamePanel;

        players = new Player[playerCount];

        background = new GameBg();

        ball = new Ball(gamePanel.getWorld(), new Ball.BallListener() {
            @Override
            public void goal(boolean top) {
                SceneBoss.this.goal(top);
            }

            @Override
            public void showed() {
            }
        });

        // Slot 0 is always the touch-controlled player with side id 0; every other slot is a
        // ComputerPlayer with side id 1.
        players[0] = new Player(0, points, gamePanel.getWorld());

        // The last two arguments shrink as more computer players are added: with three players
        // they are 0.245 * (1 - 0.14285715), about 0.21, and about 0.857. Boss state 1 instead
        // uses 0.245 * 1.7, about 0.4165, and 1.
        for (int i = 1; i < players.length; i++) {

            if (Config_Special.bossState == 1) {
                players[i] = new ComputerPlayer(1, points, gamePanel.getWorld(), ball, Config_Special.bossState - 1, i - 1, 0.245f * 1.7f, 1);
            } else {
                players[i] = new ComputerPlayer(1, points, gamePanel.getWorld(), ball, Config_Special.bossState - 1, i - 1, 0.245f * (1 - (players.length - 2f) * 0.14285715f), 1 - (players.length - 2f) * 0.14285715f);
            }
        }

        // The arena bodies load here, so the contact listener and the bounds can use them later.
        load();

        for (int i = 0; i < players.length; i++) {
            players[i].setBounds(bounds);
        }

        ball.setBounds(bounds);

        score = new GameScore();

        initJoint();
        initContactListener();
        initGoalAni();
        // On poor devices the ball contact actors are never created, and update() and draw() skip
        // them under the same check.
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            initBallContactAni();
        }
        initWallAni();
    }

    /**
     * The intro skeleton is loaded synchronously so it can be used at once; when its single play
     * finishes, the listener clears showAni and calls show() to begin the match.
     */
    public void start() {
        Resources.manager.loadImmediately("special/begain.json",SkeletonData.class);
        SkeletonData data = Resources.manager.get("special/begain.json", SkeletonData.class);

        MySpineStatus status = new MySpineStatus(data);
        showAni = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        showAni.setScale(Constant.SCALE);
        showAni.getAnimationState().setAnimation(0, "animation", false);
        showAni.setPosition(-Constant.sceneWidth / 2 - 0.005f, -Constant.sceneHeight / 2 + 0.02f);
        // Releases the scene skeleton through the asset manager while the intro plays.
        Resources.manager.unload("special/scene.json");
        // Setting showAni to null here stops update() and draw() from touching the finished intro
        // actor.
        showAni.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                showAni = null;
                show();
            }
        });

        AudioProcess.playSound("light_on");

        players[0].show(new Vector2(0, -Constant.sceneHeight / 4));

        // Where the computer players start depends on Config_Special.bossState. Each branch places
        // slots 1 and up; a slot that a branch does not name falls to its last else.
        for (int i = 1; i < players.length; i++) {
            if (Config_Special.bossState==1){
                players[i].show(new Vector2(0, Constant.sceneHeight / 3));
            }else if (Config_Special.bossState==2){
                if (i == 1) {
                    players[i].show(new Vector2(0, Constant.sceneHeight / 6));
                } else {
                    players[i].show(new Vector2(0.3f, Constant.sceneHeight / 3));
                }
            }else if (Config_Special.bossState==4){
                if (i == 1) {
                    players[i].show(new Vector2(0,2));
                } else {
                    players[i].show(new Vector2(0.3f, .5f));
                }
            }else if (Config_Special.bossState==5){
                if (i == 1) {
                    players[i].show(new Vector2(0, Constant.sceneHeight / 4));
                } else {
                    players[i].show(new Vector2(0, Constant.sceneHeight / 8));
                }
            }else if (Config_Special.bossState==6){
                if (i == 1) {
                    players[i].show(new Vector2(0, Constant.sceneHeight / 4));
                } else {
                    players[i].show(new Vector2(-1, 0));
                }
            }else if (Config_Special.bossState==7){
                if (i == 3) {
                    players[i].show(new Vector2(-.8f, .5f));
                } else if (i == 2) {
                    players[i].show(new Vector2(0, Constant.sceneHeight / 4));
                } else {
                    players[i].show(new Vector2(0, 2f));
                }
            }else if (Config_Special.bossState==8){
                if (i == 3) {
                    players[i].show(new Vector2(0,.6f));
                } else if (i == 2) {
                    players[i].show(new Vector2(0, Constant.sceneHeight / 4));
                } else {
                    players[i].show(new Vector2(0, 2.1f));
                }
            }else if (Config_Special.bossState==9){
                if (i == 3) {
                    players[i].show(new Vector2(0,.6f));
                } else if (i == 2) {
                    players[i].show(new Vector2(1.1f, 1.5f));
                } else {
                    players[i].show(new Vector2(-.1f, 2.1f));
                }
            }else
            {
                // Covers boss state 3 and any state not listed above, and has positions for up to
                // four computer players (slots 1 to 4).
                if (i == 4) {
                    players[i].show(new Vector2(0,.2f));
                } else if (i == 3) {
                    players[i].show(new Vector2(1f, Constant.sceneHeight / 4));
                } else if (i == 2) {
                    players[i].show(new Vector2(0, 2.1f));
                } else {
                    players[i].show(new Vector2(-1.1f, Constant.sceneHeight / 4));
                }
            }
        }
    }

    /**
     * Runs once, when the intro animation completes.
     */
    private void show() {
        background.start();
        this.score.start();

        // A delay of zero runs the task on the Timer's next tick. The state turns to gaming and
        // the level banner opens; 1.7 seconds later the nested task closes it and serves the ball.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                state = State.gaming;
                gamePanel.showLevel();
                // The players switch to boss mode and Config_Special.start is set before the ball
                // appears, at one eighth of the scene height below centre.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        gamePanel.closeLevel();
                        for (int i = 0; i < players.length; i++) {
                            players[i].setShowBoss(true);
                        }
                        Config_Special.start = true;
                        ball.show(new Vector2(0, -Constant.sceneHeight / 8));
                    }
                }, 1.7f);
            }
        }, 0);
    }

    /**
     * Loads the world at the origin with no rotation, then copies the loader's custom properties
     * so later fixture lookups do not depend on the loader's own map.
     */
    private void load() {
        WorldData worldData = JsonLoader.load("scene/game_0.json");
        gamePanel.getBox2dLoader().load(gamePanel.getWorld(), worldData, new Vector2(0, 0), 0f);
        customProperties = new ArrayMap<Object, CustomProperties>();
        // initBounds() reads this map, so the copy has to happen before the call below.
        customProperties.putAll(gamePanel.getBox2dLoader().getCustomProperties());
        initBounds();
    }

    /**
     * Player 0 gets a joint with a frequency of 60 and the others share one at 20; both have a
     * maximum force of 1000. The same static anchor body at the origin serves as bodyA for every
     * joint.
     */
    private void initJoint() {
        CircleShape shape = new CircleShape();
        shape.setRadius(1.0f);

        // A static body at the origin is the fixed side of each mouse joint.
        BodyDef def = new BodyDef();
        def.position.set(0, 0);
        def.type = BodyDef.BodyType.StaticBody;
        Body jointBody = gamePanel.createBody(def);
        jointBody.setBullet(true);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 1.0f;
        fixtureDef.friction = 0;
        fixtureDef.isSensor = true;

        // collideConnected is false, so a player's body never collides with the anchor body.
        MouseJointDef mouseJointDef = new MouseJointDef();
        mouseJointDef.bodyB = this.players[0].getBody();
        mouseJointDef.bodyA = jointBody;
        mouseJointDef.maxForce = 1000f;
        mouseJointDef.frequencyHz = 60;
        mouseJointDef.collideConnected = false;
        this.players[0].setJoint((MouseJoint) gamePanel.getWorld().createJoint(mouseJointDef));

        // The same definition is reused, and only bodyB changes for each computer player.
        mouseJointDef.maxForce = 1000;
        mouseJointDef.frequencyHz = 20;
        for (int i = 1; i < this.players.length; i++) {
            mouseJointDef.bodyB = this.players[i].getBody();

            this.players[i].setJoint((MouseJoint) gamePanel.getWorld().createJoint(mouseJointDef));
        }
        // The circle shape is native memory and is released once the joints are built.
        shape.dispose();
    }

    /**
     * Both extents start at 0, so sceneMinLeft never ends above 0 and sceneMaxRight never ends
     * below 0, whatever the wall vertices are.
     */
    private void initBounds() {
        Config_Game.sceneMinLeft = 0;
        Config_Game.sceneMaxRight = 0;

        FloatArray vertices = new FloatArray();

        ArrayMap<String, Fixture> nameWithFixtures = new ArrayMap<String, Fixture>();
        for (int i = 0; i < gamePanel.getBox2dLoader().getBodies().size; i++) {
            Body body = gamePanel.getBox2dLoader().getBodies().get(i);

            // Every fixture of every loaded body is indexed by its "Name" property. If two
            // fixtures share a name, the later one replaces the earlier.
            for (Fixture fixture : body.getFixtureList()) {
                CustomProperties custom = customProperties.get(fixture);
                String name = (String) custom.get("Name");
                nameWithFixtures.put(name, fixture);
            }
        }

        for (int i = 0; i < fixtureNames.length; i++) {
            addBounds(nameWithFixtures, fixtureNames[i], vertices);
        }

        // The polygon is the wall_0 points followed by the wall_1 points, stored as x,y pairs.
        bounds.setVertices(vertices.toArray());
    }

    /**
     * Appends the named chain's vertices to the list and widens the global x extents as it goes.
     */
    private void addBounds(ArrayMap<String, Fixture> fixtures, String name, FloatArray vertices) {
        Shape shape = fixtures.get(name).getShape();
        ChainShape chainShape = (ChainShape) shape;
        Vector2 vertex = new Vector2();
        chainShape.getVertex(0, vertex);

        int wallId = -1;
        switch (name) {
            case "wall_0":
                wallId = 0;
                break;
            case "wall_1":
                wallId = 1;
                break;
        }

        // vertices are added in chain order only when the chain starts on the expected side
        boolean inOrder = true;
        // Example: if wall_0's first vertex is (-1.4, 2), its y is not below 0, so the chain is
        // walked backwards and its bottom end is appended first.
        if (wallId == 0) {
            inOrder = vertex.y < 0;
        } else if (wallId == 1) {
            inOrder = vertex.y > 0;
        }

        int vCount = chainShape.getVertexCount();

        // Both loops update the extents in the same way and differ only in the order they walk the
        // chain.
        if (inOrder) {
            for (int i = 0; i < vCount; i++) {
                chainShape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);

                if (vertex.x < Config_Game.sceneMinLeft) {
                    Config_Game.sceneMinLeft = vertex.x;
                }
                if (vertex.x > Config_Game.sceneMaxRight) {
                    Config_Game.sceneMaxRight = vertex.x;
                }
            }
        } else {
            for (int i = vCount - 1; i >= 0; i--) {
                chainShape.getVertex(i, vertex);
                vertices.add(vertex.x, vertex.y);

                if (vertex.x < Config_Game.sceneMinLeft) {
                    Config_Game.sceneMinLeft = vertex.x;
                }
                if (vertex.x > Config_Game.sceneMaxRight) {
                    Config_Game.sceneMaxRight = vertex.x;
                }
            }
        }
    }

    /**
     * The per-goal actors are built only on non-poor devices. goalAni[0] sits at the bottom edge
     * and goalAni[1] 0.75 below the top edge, which matches goal() playing goalAni[1] for a top
     * goal.
     */
    private void initGoalAni() {
        if (Configuration.device_state != Configuration.DeviceState.poor) {

            String files[] = new String[]{
                    "special/qiumen_lan.json", "special/qiumen_zi.json"
            };

            for (int i = 0; i < 2; i++) {
                MySpineStatus status = new MySpineStatus(Resources.manager.get(files[i], SkeletonData.class));
                goalAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
                goalAni[i].setScale(Constant.SCALE);
                goalAni[i].completeEnd();
            }

            goalAni[0].setPosition(0, -Constant.sceneHeight / 2);
            goalAni[1].setPosition(0, Constant.sceneHeight / 2 - 0.75f);
        }

        // The main goal actor is created on every device because update() and draw() use it with
        // no device check.
        MySpineStatus status = new MySpineStatus(Resources.manager.get("special/gola.json", SkeletonData.class));
        goalAnimation = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        goalAnimation.setScale(Constant.SCALE);
        goalAnimation.completeEnd();
    }

    /**
     * Slot 1 is used for hits on walls 0 and 1, and slot 0 for hits on walls 2 and 3.
     */
    private void initBallContactAni() {
        String files[] = new String[]{
                "special/qiupz_lan.json", "special/qiupz_zi.json"
        };

        for (int i = 0; i < 2; i++) {
            MySpineStatus status = new MySpineStatus(Resources.manager.get(files[i], SkeletonData.class));
            ballContactAni[i] = new MySpineActor(MainGame.getSkeletonRenderer(), status);
            ballContactAni[i].setScale(Constant.SCALE);
            ballContactAni[i].completeEnd();
        }
    }

    /**
     * The listener is attached only to the first loaded body, so only fixtures on that body are
     * looked up by name.
     */
    private void initContactListener() {
        WorldContactHandler.setContactListener(gamePanel.getBox2dLoader().getBodies().get(0), new BodyContactAdapter() {
            @Override
            public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
                super.beginContact(contact, fixtureA, fixtureB, ownIsA);

                // The ownIsA flag decides which of the two fixtures is the wall, and the name
                // lookup uses that fixture.
                Fixture wallFixture = ownIsA ? fixtureA : fixtureB;
                Fixture other = ownIsA ? fixtureB : fixtureA;

                // Only fixtures whose name contains "wall" start the wall handling; contacts with
                // any other fixture are ignored here.
                CustomProperties custom = customProperties.get(wallFixture);
                String name = (String) custom.get("Name");

                if (name.contains("wall")) {
                    beginContactWall(name, other, contact);
                }
            }
        });
    }

    /**
     * The sound plays for every ball-wall hit, even with particles off; only the visual effect
     * depends on GameData.particles.
     */
    private void beginContactWall(String name, Fixture other, Contact contact) {
        Object o = other.getBody().getUserData();
        if (o instanceof Ball) {
            AudioProcess.playSound("ball_wall");

            if (!GameData.particles) {
                return;
            }

            // The last character of the fixture name gives the wall id, with 0 as the fallback, so
            // "wall_1" gives 1.
            int wallId = ConvertUtil.convertToInt(name.substring(name.length() - 1, name.length()), 0);

            Vector2 contactPoint = contact.getWorldManifold().getPoints()[0];

            // The ids are split by the contact's height: a hit below y = 0 turns wall 0 into 3 and
            // wall 1 into 2. Ids 0 and 1 are then the upper half and ids 2 and 3 the lower half.
            if (wallId == 0 && contactPoint.y < 0) {
                wallId = 3;
            }

            if (wallId == 1 && contactPoint.y < 0) {
                wallId = 2;
            }

            contactWallAni(wallId, contactPoint);
        }
    }

    /**
     * The check is repeated here because the method ends early on poor devices, where
     * ballContactAni holds no actors.
     */
    private void contactWallAni(int wallId, Vector2 contactPoint) {
        if (!GameData.particles || Configuration.device_state == Configuration.DeviceState.poor) {
            return;
        }

        // tmpVector2 becomes the offset from the contact point to the ball. Adding it back to the
        // contact point places the effect at the ball's centre.
        tmpVector2.set(ball.getBallPos());
        tmpVector2.sub(contactPoint);

        if (wallId == 0 || wallId == 1) {
            ballContactAni[1].setPosition(contactPoint.x + tmpVector2.x, contactPoint.y + tmpVector2.y);
            ballContactAni[1].getAnimationState().setAnimation(0, "animation", false);
            // Vector2.angle() gives that offset's direction in degrees, and adding 180 points the
            // effect from the ball toward the wall. With the ball at (1, 0) relative to the
            // contact, the angle is 0 and the rotation is 180.
            ballContactAni[1].setRotation(tmpVector2.angle() + 180);

            topWallAni.getAnimationState().setAnimation(0, "animation", false);
            // Walls 1 and 2 play unmirrored at x 1.28. Walls 0 and 3 are mirrored on x and placed
            // at -1.41.
            if (wallId == 1) {
                topWallAni.setScale(0.00390625f);
                topWallAni.setPosition(1.28f, 0);
            } else {
                topWallAni.setScale(-0.00390625f, 0.00390625f);
                topWallAni.setPosition(-1.41f, 0);
            }
        } else {
            ballContactAni[0].setPosition(contactPoint.x + tmpVector2.x, contactPoint.y + tmpVector2.y);
            ballContactAni[0].setRotation(tmpVector2.angle() + 180);
            ballContactAni[0].getAnimationState().setAnimation(0, "animation", false);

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

    /**
     * Called by the ball listener; the goal flag keeps a goal from being scored twice until
     * update() re-serves the ball.
     */
    private void goal(boolean top) {
        if (goal) {
            return;
        }

        goal = true;
        AudioProcess.vibrate(100);
        AudioProcess.playSound("goal");

        // A ball in the top goal scores for index 0, which is the user side in points.
        goalId = top ? 0 : 1;

        // The per-goal actor on the side that was scored on plays: a top goal, with goalId 0,
        // plays goalAni[1] at the top edge.
        if (Configuration.device_state != Configuration.DeviceState.poor) {
            goalAni[1 - goalId].getAnimationState().setAnimation(0, "animation", false);
        }

        points[goalId]++;

        // userPlayerGoalCount counts a streak, positive for the user and negative for the other
        // side. For example, -2 becomes 1 when the user scores, and 1 becomes 2 on another user
        // goal.
        if (goalId == 0) {
            if (Player.userPlayerGoalCount <= 0) {
                Player.userPlayerGoalCount = 1;
            } else {
                Player.userPlayerGoalCount++;
            }
        } else {
            if (Player.userPlayerGoalCount >= 0) {
                Player.userPlayerGoalCount = -1;
            } else {
                Player.userPlayerGoalCount--;
            }
        }

        // The match ends when either side's score equals Config_Game.goal_target; any other goal
        // enters fall, which update() leaves after 1.8 seconds.
        if (points[0] == Config_Game.goal_target || points[1] == Config_Game.goal_target) {
            setState(State.end);

            // In these two game types, players[1] is cast to AIPlayer and its defend value is
            // saved for the current AI id.
            if (Config_Game.gameType == Config_Game.GameType.onePlayer || Config_Game.gameType == Config_Game.GameType.champion) {
                GameData.setDefendRatio(Config_Game.gameType, AiConfig.id, ((AIPlayer) players[1]).getDefendProp());
            }
        } else {
            setState(State.fall);
        }

        // The main goal actor sits below the centre for a top goal. For a bottom goal it is
        // flipped on both axes and sits above the centre.
        if (goalId == 0) {
            goalAnimation.setScale(Constant.SCALE, Constant.SCALE);
            goalAnimation.setPosition(0, -.5f);
        } else {
            goalAnimation.setScale(-Constant.SCALE, -Constant.SCALE);
            goalAnimation.setPosition(0, .5f);
        }

        goalAnimation.getAnimationState().setAnimation(0, "animation", false);

        // Both receive the same shared points array and the side that scored.
        score.update(points, goalId);
        gamePanel.goal(points, goalId);
    }

    /**
     * Type 0 moves, 1 presses and -1 releases, and only player 0 follows touches. On a press while
     * player 0 still holds a pointer that is no longer down, the new pointer is bound but the
     * position does not move until the next event. The method always returns true.
     */
    public boolean updatePlayer(int pointer, float x, float y, int type) {
        Player player = null;
        switch (type) {
            case 0:
                if (this.players[0].getTouchPointer() == pointer) {
                    player = this.players[0];
                }
                break;
            case 1:
                Player touchedPlayer = this.players[0];
                // While player 0's current pointer is still down, a second finger's press changes
                // nothing.
                if (touchedPlayer.getTouchPointer() != -1) {
                    if (!Gdx.input.isTouched(touchedPlayer.getTouchPointer())) {
                        touchedPlayer.touched(pointer);
                    }
                } else {
                    touchedPlayer.touched(pointer);
                    player = touchedPlayer;
                }
                break;
            // The release still moves the player to the release point before the pointer is
            // cleared, because player stays non-null.
            case -1:
                if (this.players[0].getTouchPointer() == pointer) {
                    player = this.players[0];
                }

                if (player != null) {
                    player.touched(-1);
                }
                break;
        }

        if (player != null) {
            // The touch point is offset by five eighths of player 0's radius, so with a radius of
            // 0.4 the target lies 0.25 above the finger.
            player.updatePosition(x, player == this.players[0] ? y + (this.players[0].radius / 8f * 5) : y - this.players[0].radius / 8f * 5);
        }

        return true;
    }

    /**
     * Players, score and ball advance first. The fall timer then re-serves the ball and clears
     * goal before any goal actor plays, so goalAni is never indexed with goalId -1.
     */
    public void update(float delta) {
        this.players[0].update(delta);

        for (int i = 1; i < this.players.length; i++) {
            this.players[i].update(delta);
        }

        stateTime += delta;
        score.act(delta);
        ball.update(delta);

        // stateTime was reset by setState(fall) in goal(), so the ball is re-served 1.8 seconds
        // after the goal, and only while the panel reports gaming.
        if (state == State.fall && gamePanel.getState() == GamePanel.GameState.gaming) {
            if (stateTime > 1.8f) {
                // Both branches serve from the same point below the centre, so the side that
                // scored does not change the serve.
                if (goalId == 0) {
                    ball.show(new Vector2(0, -Constant.sceneHeight / 8));
                } else {
                    ball.show(new Vector2(0, -Constant.sceneHeight / 8));
                }

                // Clearing goal and goalId here lets goal() accept the next goal.
                goalId = -1;
                goal = false;

                setState(State.gaming);
            }
        }
        
        if(showAni!=null) {
            showAni.act(delta);
        }

        goalAnimation.act(delta);

        if (topWallAni != null && GameData.particles) {
            topWallAni.act(delta);
            bottomWallAni.act(delta);
        }

        // The per-goal actor plays only while a goal is pending, which keeps the 1 - goalId index
        // at 0 or 1.
        if (goal && GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor) {
                goalAni[1 - goalId].act(delta);
            }
        }

        if (GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor) {
                for (int i = 0; i < ballContactAni.length; i++) {
                    ballContactAni[i].act(delta);
                }
            }
        }
    }

    /**
     * Every state change restarts stateTime, which the fall timer depends on.
     */
    private void setState(State state) {
        this.state = state;
        stateTime = 0;
    }

    /**
     * The skeletons are loaded synchronously. The bottom actor uses the first file and the top
     * actor the second, and both are parked off screen until contactWallAni() moves one.
     */
    private void initWallAni() {
        Resources.manager.loadImmediately("special/qiukuang_lan.json",SkeletonData.class);
        Resources.manager.loadImmediately("special/qiukuang_zi.json",SkeletonData.class);

        SkeletonData data = Resources.manager.get("special/qiukuang_lan.json", SkeletonData.class);
        MySpineStatus status = new MySpineStatus(data);
        bottomWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        bottomWallAni.setPosition(-100, 0);// off screen until a wall is hit

        data = Resources.manager.get("special/qiukuang_zi.json", SkeletonData.class);

        status = new MySpineStatus(data);
        topWallAni = new MySpineActor(MainGame.getSkeletonRenderer(), status);
        topWallAni.setPosition(-100, 0);// off screen until a wall is hit
        // Only the top actor is given a looping animation before completeEnd(); contactWallAni()
        // later replaces it with a single play.
        topWallAni.getAnimationState().setAnimation(0, "animation", true);
        topWallAni.completeEnd();

        bottomWallAni.completeEnd();
    }

    /**
     * Later draws appear on top: arena, ball, players, score, then the goal, contact and wall
     * effects, the main goal actor and, last, the intro animation.
     */
    public void draw(Batch batch, float parentAlpha) {
        background.draw(batch);
        ball.draw(batch);
        this.players[0].draw(batch);

        for (int i = 1; i < this.players.length; i++) {
            this.players[i].draw(batch);
        }

        this.score.draw(batch, parentAlpha);

        if (goal && GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor) {
                goalAni[1 - goalId].draw(batch, 1);
            }
        }

        if (GameData.particles) {
            if (Configuration.device_state != Configuration.DeviceState.poor) {
                for (int i = 0; i < ballContactAni.length; i++) {
                    ballContactAni[i].draw(batch, 1);
                }
            }
        }

        drawWallAni(batch);

        goalAnimation.draw(batch, 1);
        // showAni is non-null only between start() and the end of the intro animation.
        if(showAni!=null) {
            showAni.draw(batch, 1);
        }
    }

    /**
     * The null checks guard a draw before initWallAni() has run; with particles off no wall effect
     * is drawn.
     */
    private void drawWallAni(Batch batch) {
        if (!GameData.particles) {
            return;
        }

        if (topWallAni != null) {
            topWallAni.draw(batch, 1);
        }

        if (bottomWallAni != null) {
            bottomWallAni.draw(batch, 1);
        }
    }

    /**
     * Only the fixture-to-properties map filled by load() is emptied here.
     */
    public void dispose() {
        customProperties.clear();
    }
}
