/*
 * Runs one match of a two-player table ball game: it builds a Box2D field, two player bodies, a
 * ball, score counters and Spine effect animations, and keeps them in step each frame. The
 * constructor picks a battlefield by Config_Game.curBallId, then initCom creates the bodies and
 * joints and initAnim wires the animation listeners, in that order because the listeners call
 * createBall on the ball made earlier. Each act call steps the world and applies any goal recorded
 * by the contact listener, and draw drives the AI player. Game state is shared through static
 * Config_Ball, Config_AiPlayer and Config_Special fields, which the listener writes during the
 * step and act reads afterwards. Physics positions map to group pixels as x * 50 + 540 and y * 50
 * + 960, so the physics origin is the centre of the 1080 by 1920 group.
 */
package game.fyy.core.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.Ball;
import game.fyy.core.actor.Player;
import game.fyy.core.actor.Score;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.group.battlefield.BaseBattleField;
import game.fyy.core.group.battlefield.BattleField0;
import game.fyy.core.group.battlefield.BattleField1;
import game.fyy.core.group.battlefield.BattleField2;
import game.fyy.core.group.battlefield.BattleField3;
import game.fyy.core.group.battlefield.BattleField4;
import game.fyy.core.group.battlefield.BattleField5;
import game.fyy.core.group.battlefield.BattleField6;
import game.fyy.core.group.battlefield.BattleField7;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_AiPlayer;
import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.GameData;
import game.fyy.core.util.GameEnum;
import game.fyy.core.util.Resources;

public class BaseBattleGroup extends Group {

    protected Ball ball;
    protected BaseBattleField baseBattleField;
    protected AnimationActor scene, butGoal, topGoal, createBall, goalBlue, goalPurple, ballTouchBlue, ballTouchPurple;
    protected AnimationActor wallRightTop, wallRightBut, wallLeftTop, wallLeftBut;
    protected Player player_top;
    protected Player player_buttom;
    protected Score score_top, score_buttom;
    protected Image notation;

    /**
     * Kinematic sensor body at the physics origin that serves as the fixed body A of both mouse
     * joints; it is also stored in Config_Ball.ball at start, which keeps that field non-null
     * until the first goal is applied in act.
     */
    Body touchBody;
    /**
     * Mouse joints that pull the bottom and top player bodies toward their targets, with touchBody
     * as the anchor body.
     */
    MouseJoint buttomJoint, topJoint;
    OrthographicCamera camera;
    protected World world;
    protected Image pause;

    protected BitmapFont font;
    /**
     * Whether the AI plays defensively; redrawn in draw only when Config_AiPlayer.changeResult is
     * set, and kept unchanged between those redraws.
     */
    protected boolean isAiDef;

    /**
     * Builds touchBody as a radius-1 circle that is a sensor, so it reports contacts without
     * pushing anything, and kinematic, so gravity and collisions never move it. Its user data
     * "touchBody" matches none of the names the contact listener tests for.
     */
    private void initTouchBody() {
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(1f);

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(0, 0);
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        Body body = world.createBody(bodyDef);
        // This makes Config_Ball.ball non-null from the start, which act relies on, because goal
        // handling there runs only while that field is set.
        Config_Ball.ball = body;
        body.setBullet(true);

        body.setUserData("touchBody");

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = circleShape;
        fixtureDef.density = 1;
        fixtureDef.restitution = 1;
        fixtureDef.friction = 0;
        fixtureDef.isSensor = true;

        body.createFixture(fixtureDef);
        touchBody = body;
        // Box2D copies the shape into the fixture in createFixture, so the native shape can be
        // disposed right after.
        circleShape.dispose();
    }

    /**
     * Must run after initTouchBody and after both players have physics bodies, since the def reads
     * touchBody and each player's getBody. The single def is reused: after the first joint is
     * created only bodyB is switched, so the top joint gets the same force limit (20000) and
     * frequency (50 Hz); collideConnected false keeps the anchor from colliding with the players.
     */
    private void initMouseJoint() {
        MouseJointDef mouseJointDef = new MouseJointDef();
        mouseJointDef.bodyB = player_buttom.getBody();
        mouseJointDef.bodyA = touchBody;
        mouseJointDef.maxForce = 20000.0f;
        mouseJointDef.frequencyHz = 50f;
        mouseJointDef.collideConnected = false;
        buttomJoint = (MouseJoint) world.createJoint(mouseJointDef);
        buttomJoint.setTarget(new Vector2(0, 0));

        // The top joint's target is left unset here and is set in initCom.
        mouseJointDef.bodyB = player_top.getBody();

        topJoint = (MouseJoint) world.createJoint(mouseJointDef);
    }

    /**
     * Creates the ball hidden (it appears through showBall), the two players and the score
     * counters, then the touch body and joints, and finally parks each player at its starting
     * point. Player(true) is the bottom player.
     */
    private void initCom() {
        ball = new Ball(Resources.ballSkins[Config_Game.curBallId]);
        ball.setVisible(false);
        addActor(ball);

        player_top = new Player(false);
        player_top.setupPhysics(world, 0, 0, "player_top");
        addActor(player_top);

        player_buttom = new Player(true);
        player_buttom.setupPhysics(world, 0, 0, "player_buttom");
        addActor(player_buttom);
        baseBattleField.setPlayer(player_buttom, player_top, ball);

        score_top = new Score();
        score_top.setName("score_top");
        // Scores are rotated -90 degrees and sit in a column near the right edge, the top one
        // above the centre line at 960 and the bottom one below it; with a score height of 100 the
        // top y is 1060 and the bottom y is 760, and notation is placed between them.
        score_top.setPosition(1080 - score_top.getWidth() * 3.5f, score_top.getHeight() * 1f + 960);
        score_top.setRotation(-90);
        addActor(score_top);
        score_buttom = new Score();
        score_buttom.setName("score_buttom");
        score_buttom.setPosition(1080 - score_top.getWidth() * 3.5f, 960 - score_buttom.getHeight() * 2f);
        score_buttom.setRotation(-90);
        addActor(score_buttom);

        notation = new Image(Resources.atlas.findRegion("numMid"));
        notation.setSize(Resources.atlas.findRegion("numMid").getRotatedPackedWidth(), Resources.atlas.findRegion("numMid").getRegionHeight());
        notation.setPosition(score_buttom.getX() - notation.getHeight() / 4, notation.getWidth() / 2 + 960);
        notation.setRotation(-90);
        addActor(notation);

        initTouchBody();
        initMouseJoint();

        // 9.6 physics units is 480 pixels, so the players start at y 480 and 1440 in group pixels;
        // each body is moved and its joint target set to the same spot, so the joint has no offset
        // to pull it across.
        buttomJoint.setTarget(new Vector2(0, -9.6f));
        player_buttom.getBody().setTransform(0, -9.6f, 0);
        topJoint.setTarget(new Vector2(0, 9.6f));
        player_top.getBody().setTransform(0, 9.6f, 0);
    }

    /**
     * Creates the effect animations and chains them: the intro scene, when it ends, reveals the
     * field and plays the ball-spawn animation; a goal animation, when it ends, creates a new ball
     * and replays the spawn animation; the spawn animation's start then shows the ball. Needs
     * initCom first because these listeners use ball.
     */
    private void initAnim() {
        ballTouchBlue = new AnimationActor("qiupz_lan");
        addActor(ballTouchBlue);
        ballTouchPurple = new AnimationActor("qiupz_zi");
        addActor(ballTouchPurple);

        goalBlue = new AnimationActor("qiumen_lan");
        goalBlue.setPos(540, 0);
        addActor(goalBlue);
        goalPurple = new AnimationActor("qiumen_zi");
        goalPurple.setPos(540, 1536);
        addActor(goalPurple);

        topGoal = new AnimationActor("gola");
        // topGoal is the same "gola" animation flipped on both axes and placed above the centre at
        // 1056, while butGoal sits below it at 864; the contact listener plays butGoal for a goal
        // into goal_top and topGoal for one into goal_buttom.
        topGoal.setFlip(true, true);
        topGoal.setPos(540, 1056);
        topGoal.setDefaultLis();
        topGoal.setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                // The start flags let act hold back the result screen while either goal animation
                // is still playing.
                topGoal.setStart(true);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                topGoal.setStart(false);
                createBall();
                createBall.setAnim("animation", false);
            }
        });
        addActor(topGoal);
        butGoal = new AnimationActor("gola");
        butGoal.setPos(540, 864);
        butGoal.setDefaultLis();
        butGoal.setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                butGoal.setStart(true);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                butGoal.setStart(false);
                createBall();
                createBall.setAnim("animation", false);
            }
        });
        addActor(butGoal);
        createBall = new AnimationActor("qiuchuxian");
        // Parked off-screen until the intro or a goal sets its real position before playing it.
        createBall.setPos(-300, -300);
        createBall.setDefaultLis();
        createBall.setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                showBall();
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {

            }
        });
        addActor(createBall);

        // The four wall effects come from the chosen battlefield; the contact listener plays the
        // one on the side and half the ball hit.
        wallRightTop = baseBattleField.getRightTop();
        wallRightTop.setDefaultLis();
        addActor(wallRightTop);
        wallRightBut = baseBattleField.getRightBut();
        wallRightBut.setDefaultLis();
        addActor(wallRightBut);
        wallLeftTop = baseBattleField.getLeftTop();
        wallLeftTop.setDefaultLis();
        addActor(wallLeftTop);
        wallLeftBut = baseBattleField.getLeftBut();
        wallLeftBut.setDefaultLis();
        addActor(wallLeftBut);

        scene = baseBattleField.getAnim();
        // The intro scene's start flag is read by draw, which keeps the AI on random moves until
        // the intro completes.
        scene.setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                AudioProcess.playSound("light_on");
                scene.setStart(true);
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                scene.setStart(false);
                baseBattleField.setVisible(true);
                createBall.setPos(540, 960);
                createBall.setAnim("animation", false);
                createBall();
                // Removed after one play, so the intro runs once per match; draw still reads
                // scene's start flag, which stays false from here on.
                scene.remove();
            }
        });
        scene.setPos(0, 0);
        addActor(scene);
    }

    /**
     * Builds the match for the given world and replaces that world's contact listener with
     * Mlistener.
     */
    public BaseBattleGroup(World world) {
        setSize(1080, 1920);
        setOrigin(Align.center);

        // The camera spans 1/50 of the stage size, matching the 50 pixels per physics unit used in
        // this class, and is zoomed out by 1.5.
        camera = new OrthographicCamera(Config_Game.StageWIDTH / 50f, Config_Game.StageHEIGHT / 50f);
        camera.position.set(0, 0, 0);
        camera.zoom = 1.5f;
        camera.update();

        this.world = world;
        // A threshold of 0 makes Box2D apply restitution at every impact speed, so slow bounces
        // are not treated as inelastic.
        World.setVelocityThreshold(0f);
        world.setContactListener(new Mlistener());

        // The battlefield is chosen by the same curBallId that picks the ball skin; values outside
        // 0 to 7 leave baseBattleField null, and the next statement would then throw.
        switch (Config_Game.curBallId) {
            case 0:
                baseBattleField = new BattleField0(world);
                break;
            case 1:
                baseBattleField = new BattleField1(world);
                break;
            case 2:
                baseBattleField = new BattleField2(world);
                break;
            case 3:
                baseBattleField = new BattleField3(world);
                break;
            case 4:
                baseBattleField = new BattleField4(world);
                break;
            case 5:
                baseBattleField = new BattleField5(world);
                break;
            case 6:
                baseBattleField = new BattleField6(world);
                break;
            case 7:
                baseBattleField = new BattleField7(world);
                break;
        }
        // Hidden until the intro scene completes. The field is not added as a child, so it gets
        // its own centred position and scale here and is drawn explicitly in draw.
        baseBattleField.setVisible(false);
        baseBattleField.initField();
        baseBattleField.setOrigin(Align.center);
        baseBattleField.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);

        // initField must come before initCom, which hands the players to the field, and before
        // initAnim, which takes the wall animations from it.
        initCom();
        initAnim();
        pause = new Image(Resources.findRegion("buttonPause"));
        pause.setScale(0.6f, 0.6f);
        pause.setPosition(0, 1920 - pause.getHeight() * pause.getScaleY() * 1.1f);
        pause.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Origin at 5% of the image size; touchDown returns true so scene2d routes the
                // matching touchUp to this listener.
                pause.setOrigin(pause.getWidth() * 0.1f / 2, pause.getHeight() * 0.1f / 2);
                pause.addAction(Actions.scaleTo(0.8f, 0.8f, 0.1f));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The button shrinks back to 0.6 over 0.1 s and only then opens the pause stage.
                pause.addAction(Actions.sequence(Actions.scaleTo(0.6f, 0.6f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((GameScreen) Config_Game.mainGame.getScreen()).showPauseStage();
                    }
                })));
            }
        });
        addActor(pause);

        setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);
        // Shrinks to fit short screens: a stage height of 1280 gives a scale of about 0.667; the
        // field is scaled separately because it is not a child.
        if (Config_Game.StageHEIGHT < 1920f) {
            setScale(Config_Game.StageHEIGHT / 1920f);
            baseBattleField.setScale(Config_Game.StageHEIGHT / 1920f);
        }

        // Used by draw to print AI values on screen each frame.
        font = new BitmapFont(Gdx.files.internal("xml/word.fnt"));
    }

    /**
     * Spawns the ball body, offset by Config_Ball.isgoal * 38.4 * 1.02 / 8: after a goal into
     * goal_top (isgoal 1) this is 4.896, after one into goal_buttom (isgoal -1) it is -4.896, and
     * at match start 0. Resetting isgoal to 0 re-arms goal detection in beginContact, and clearing
     * ismove lets the listener latch the next first contact.
     */
    public void createBall() {
        ball.setupPhysics(world, Config_Ball.isgoal * 38.4f * 1.02f / 8);
        Config_Ball.isgoal = 0;
        Config_Ball.ismove = false;
    }

    /**
     * Called from the spawn animation's start; the ball grows from 10% to full size over 0.4 s.
     */
    public void showBall() {
        AudioProcess.playSound("ball");
        ball.setVisible(true);
        ball.setScale(0.1f, 0.1f);
        ball.addAction(Actions.scaleTo(1f, 1f, 0.4f));
    }

    /**
     * Length of the body's linear velocity in physics units per second, e.g. velocity (3, 4) gives
     * 5; getPreBallVec computes the same for the ball.
     */
    private float getPrePlayerVec(Body playerBody) {
        Vector2 velocity = playerBody.getLinearVelocity();
        return (float) Math.sqrt(Math.pow(velocity.x, 2) + Math.pow(velocity.y, 2));
    }

    private float getPreBallVec(Body ballBody) {
        Vector2 velocity = ballBody.getLinearVelocity();
        return (float) Math.sqrt(Math.pow(velocity.x, 2) + Math.pow(velocity.y, 2));
    }

    /**
     * Places and turns the bottom player's touch effect at the point where the ball met the
     * player, in pixel coordinates from the 50-per-unit mapping; nothing is shown when the
     * "particles" setting is off.
     */
    private void touchParticleAngPos_Buttom(Body playerBody, Body ballBody) {
        float playerx = playerBody.getPosition().x * 50f + 540f;
        float playery = playerBody.getPosition().y * 50f + 960;
        float ballx = ballBody.getPosition().x * 50f + 540f;
        float bally = ballBody.getPosition().y * 50f + 960;
        float dy = bally - playery;
        float dx = ballx - playerx;
        // atan returns -90..90 degrees, and 180 is added when the ball lies left of the player.
        // With dy = 100 and dx = 100 the result is 45. With dy = 100 and dx = -100 it is 315 +
        // 180 = 495, which is the same rotation as 135.
        float ang = (float) (Math.atan(dy / dx) / Math.PI * 180.0);
        float fullAngle = (ang + 360f) % 360f + (ballx >= playerx ? 0f : 180f);
        // ratio is the ball's half width over 150 plus that half width, with the half width taken
        // by integer division of the region width. A 100-pixel skin gives 50 / 200 = 0.25, so the
        // effect sits a quarter of the way from the ball centre toward the player.
        float ratio = (Resources.ballSkins[Config_Game.curBallId].getRegionWidth() / 2) / (50f * 3f + Resources.ballSkins[Config_Game.curBallId].getRegionWidth() / 2);

        // The touch point lies ratio of the way from the ball centre back toward the player:
        // offsetY = ratio * dy, and offsetX reduces to ratio * dx.
        float offsetY = ratio * dy;
        // When dy is 0, dx / dy is infinite and offsetY is 0, so offsetX evaluates to NaN.
        float offsetX = dx / dy * offsetY;

        if (GameData.getBooleanDefTrue("particles")) {
            // Subtracting 90 turns an angle of 90, ball straight above the player, into a rotation
            // of 0 for the effect.
            player_buttom.setTouchRotation(fullAngle - 90f);
            player_buttom.setTouchPos(ballx - offsetX, bally - offsetY);
            player_buttom.setTouchAnim();
        }
    }

    private void playerVecToBallVec_buttom(Body ballBody, float ballSpeed, float playerSpeed) {
    }

    /**
     * Same geometry as touchParticleAngPos_Buttom, applied to player_top.
     */
    private void touchParticleAngPos_Top(Body playerBody, Body ballBody) {
        float playerx = playerBody.getPosition().x * 50f + 540f;
        float playery = playerBody.getPosition().y * 50f + 960;
        float ballx = ballBody.getPosition().x * 50f + 540f;
        float bally = ballBody.getPosition().y * 50f + 960;
        float dy = bally - playery;
        float dx = ballx - playerx;
        float ang = (float) (Math.atan(dy / dx) / Math.PI * 180.0);
        float fullAngle = (ang + 360f) % 360f + (ballx >= playerx ? 0f : 180f);
        float ratio = (Resources.ballSkins[Config_Game.curBallId].getRegionWidth() / 2) / (50f * 3f + Resources.ballSkins[Config_Game.curBallId].getRegionWidth() / 2);

        float offsetY = ratio * dy;
        float offsetX = dx / dy * offsetY;

        if (GameData.getBooleanDefTrue("particles")) {
            player_top.setTouchRotation(fullAngle - 90f);
            player_top.setTouchPos(ballx - offsetX, bally - offsetY);
            player_top.setTouchAnim();
        }
    }

    private void playerVecToBallVec_top(Body ballBody, float ballSpeed, float playerSpeed) {
    }

    /**
     * Each frame updates the corner fail flag, runs actions, steps the world, applies any goal the
     * contact listener recorded during that step, and then checks for the end of the match.
     */
    @Override
    public void act(float delta) {
        // The ball counts as failed when its upper part reaches y 1856.2134 and it lies within two
        // thirds of its width of the side bounds 57.6 or 1022.4; the flag clears once the ball's
        // lower edge is at or below the top player's.
        if ((ball.getY() + ball.getHeight() * 2f / 3) >= 1856.2134f) {
            if ((ball.getX() - ball.getWidth() * 2f / 3) <= 57.600006f || (ball.getX() + ball.getWidth() * 2f / 3) >= 1022.4f) {
                Config_Ball.isBallFail = true;
            }
        } else {
            if (ball != null && ball.getY() - ball.getHeight() / 2 <= player_top.getY() - player_top.getHeight() / 2) {
                Config_Ball.isBallFail = false;
            }
        }

        super.act(delta);
        // Fixed step of 1/60 s with 6 velocity and 2 position iterations, independent of delta.
        world.step(1 / 60f, 6, 2);

        // Box2D locks the world during its contact callbacks, so the listener only records the
        // goal in Config_Ball.isgoal and the ball body is destroyed here after the step. Nulling
        // Config_Ball.ball makes this block run once per goal.
        if (Config_Ball.ball != null) {
            if (Config_Ball.isgoal != 0) {
                ball.setVisible(false);
                world.destroyBody(ball.getBody());
                Config_Ball.ball = null;

                // isgoal 1 means the ball entered goal_top, a point for the bottom player; -1
                // means goal_buttom, a point for the top player.
                if (Config_Ball.isgoal == 1) {
                    score_buttom.addNum(1);
                } else {
                    score_top.addNum(1);
                }
                Config_AiPlayer.changeResult = true;
            }
        }

        // The result screen waits until neither goal animation is playing; the flag passed is
        // whether the bottom player reached the target.
        if (score_buttom.getScore() == Config_Game.goal_target || score_top.getScore() == Config_Game.goal_target) {
            if (!butGoal.getStart() && !topGoal.getStart()) {
                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(score_buttom.getScore() == Config_Game.goal_target);
            }
        }
    }

    /**
     * Draws the battlefield under all children, then advances the AI here rather than in act:
     * during the intro scene the AI moves at random, afterwards it moves by isAiDef.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        baseBattleField.draw(batch, parentAlpha);
        super.draw(batch, parentAlpha);

        if (!scene.getStart()) {
            // The AI outcome is redrawn only when changeResult is set. roll is uniform in 0..9 and
            // threshold = (int)(ratio * 10), so isAiDef is true with probability threshold / 10: a
            // ratio of 0.65 gives threshold = 6, and isAiDef is true for roll in 0..5, i.e. 60% of
            // draws.
            double ratio = Config_AiPlayer.ScoreRatio.get(score_buttom.getScore() - score_top.getScore());
            if (Config_AiPlayer.changeResult) {
                int roll = (int) (Math.random() * 10);
                int threshold = (int) (ratio * 10);
                isAiDef = roll < threshold;
                Config_AiPlayer.changeResult = false;
            }

            baseBattleField.aiPlayerMove(isAiDef);
        } else {
            baseBattleField.aiRandomMove();
        }
        // Prints the top player's getVec value, the ratio minus loseNum * 2 floored at 0 as a
        // percentage, and isAiDef; a ratio of 0.65 with loseNum 0 shows 65.0%.
        font.draw(batch, player_top.getVec() + "", 100, 300);
        double ratioTemp = Config_AiPlayer.ScoreRatio.get(score_buttom.getScore() - score_top.getScore()) - Config_AiPlayer.loseNum * 2;
        if (ratioTemp < 0)
            ratioTemp = 0;
        font.draw(batch, ratioTemp * 100 + "%", 300, 300);
        font.draw(batch, isAiDef + "", 500, 300);

    }

    /**
     * Contact listener that records goals, plays wall and player hit effects, and counts touches
     * that make draw redraw the AI outcome. bodyA and bodyB are reused by every block, and
     * preBallVec and prePlayervec carry speeds from beginContact to endContact. The
     * getUserData().equals calls need every colliding body to have non-null user data.
     */
    private class Mlistener implements ContactListener {
        Body bodyA;
        Body bodyB;
        float preBallVec, prePlayervec;

        @Override
        public void beginContact(Contact contact) {
            // ismove latches true on the first contact involving the ball after createBall,
            // whichever fixture holds it; createBall clears it again.
            if (!Config_Ball.ismove) {
                if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                    bodyA = contact.getFixtureA().getBody();
                    bodyB = contact.getFixtureB().getBody();
                    if (bodyB.getUserData().equals("ball") || bodyA.getUserData().equals("ball")) {
                        Config_Ball.ismove = true;
                    }
                }
            }

            // Goals are checked only while none is pending, so a ball still touching the goal
            // before act removes it cannot score twice. The goal tests match only when the ball is
            // fixture B and the goal is fixture A.
            if (Config_Ball.isgoal == 0) {
                if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                    bodyA = contact.getFixtureA().getBody();
                    bodyB = contact.getFixtureB().getBody();
                    if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("goal_top")) {
                        Config_Ball.ball = bodyB;
                        Config_Ball.isBallFail = false;
                        if (GameData.getBooleanDefTrue("vibrate"))
                            Gdx.input.vibrate(100);
                        Config_Ball.isgoal = 1;
                        AudioProcess.playSound("goal");
                        // The spawn animation is placed 234.24 pixels above the centre for this
                        // goal, and the same distance below it for goal_buttom.
                        createBall.setPos(540, 1194.24f);
                        goalPurple.setAnim("animation", false);
                        butGoal.setAnim("animation", false);
                    } else if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("goal_buttom")) {
                        Config_Ball.ball = bodyB;
                        if (GameData.getBooleanDefTrue("vibrate"))
                            Gdx.input.vibrate(100);
                        Config_Ball.isgoal = -1;
                        AudioProcess.playSound("goal");
                        createBall.setPos(540, 725.76f);
                        goalBlue.setAnim("animation", false);
                        topGoal.setAnim("animation", false);
                    } else {
                        Config_Ball.isgoal = 0;
                    }
                }
            }

            // Corner circles: the ball's y sign picks the half (purple effect on top, blue below),
            // and the circle body's x sign picks the left or right wall animation.
            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                if (bodyB.getPosition().y > 0 && bodyB != null && bodyB.getUserData().equals("ball") && (bodyA.getUserData().equals("TL_circle") || bodyA.getUserData().equals("TR_circle"))) {
                    vibrate();
                    AudioProcess.playSound("ball_wall");

                    if (bodyA.getPosition().x < 0) {
                        wallLeftTop.setAnim("animation", false);
                        ballTouchPurple.setAnim("animation", false);
                        ballTouchPurple.setPos(bodyB.getPosition().x * 50f + 540f, bodyB.getPosition().y * 50f + 960);
                    } else {
                        wallRightTop.setAnim("animation", false);
                        ballTouchPurple.setAnim("animation", false);
                        ballTouchPurple.setPos(bodyB.getPosition().x * 50f + 540f, bodyB.getPosition().y * 50f + 960);
                    }
                }
                if (bodyB.getPosition().y < 0 && bodyB != null && bodyB.getUserData().equals("ball") && (bodyA.getUserData().equals("BL_circle") || bodyA.getUserData().equals("BR_circle"))) {
                    vibrate();
                    AudioProcess.playSound("ball_wall");

                    if (bodyA.getPosition().x < 0) {
                        wallLeftBut.setAnim("animation", false);
                        ballTouchBlue.setAnim("animation", false);
                        ballTouchBlue.setPos(bodyB.getPosition().x * 50f + 540f, bodyB.getPosition().y * 50f + 960);
                    } else {
                        wallRightBut.setAnim("animation", false);
                        ballTouchBlue.setAnim("animation", false);
                        ballTouchBlue.setPos(bodyB.getPosition().x * 50f + 540f, bodyB.getPosition().y * 50f + 960);
                    }
                }
            }

            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                // Side walls are split by the ball's y: the upper half plays the top wall effect,
                // the lower half also counts a touch, and with a threshold of 1 each lower-half
                // hit sets changeResult. Only the left wall's effect positions scale x by 1.25.
                if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("left")) {
                    if (bodyB.getPosition().y > 0) {
                        wallLeftTop.setAnim("animation", false);
                        ballTouchPurple.setAnim("animation", false);
                        ballTouchPurple.setPos(bodyB.getPosition().x * 50f * 1.25f + 540f, bodyB.getPosition().y * 50f + 960);

                        vibrate();
                        AudioProcess.playSound("ball_wall");
                    } else {
                        Config_AiPlayer.touchNum++;
                        if (Config_AiPlayer.touchNum >= 1) {
                            Config_AiPlayer.touchNum = 0;
                            Config_AiPlayer.changeResult = true;
                        }

                        wallLeftBut.setAnim("animation", false);
                        ballTouchBlue.setAnim("animation", false);
                        ballTouchBlue.setPos(bodyB.getPosition().x * 50f * 1.25f + 540f, bodyB.getPosition().y * 50f + 960);

                        vibrate();
                        AudioProcess.playSound("ball_wall");
                    }
                }
            }

            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("right")) {
                    if (bodyB.getPosition().y > 0) {
                        wallRightTop.setAnim("animation", false);
                        ballTouchPurple.setAnim("animation", false);
                        ballTouchPurple.setPos(bodyB.getPosition().x * 50f + 540f, bodyB.getPosition().y * 50f + 960);

                        vibrate();
                        AudioProcess.playSound("ball_wall");
                    } else {
                        Config_AiPlayer.touchNum++;
                        if (Config_AiPlayer.touchNum >= 1) {
                            Config_AiPlayer.touchNum = 0;
                            Config_AiPlayer.changeResult = true;
                        }

                        wallRightBut.setAnim("animation", false);
                        ballTouchBlue.setAnim("animation", false);
                        ballTouchBlue.setPos(bodyB.getPosition().x * 50f + 540f, bodyB.getPosition().y * 50f + 960);

                        vibrate();
                        AudioProcess.playSound("ball_wall");
                    }
                }
            }

            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("player_buttom")) {
                    Config_AiPlayer.touchNum++;
                    // A threshold of 1 makes every bottom-player touch redraw the AI outcome. The
                    // top player needs 30 touches (below).
                    if (Config_AiPlayer.touchNum >= 1) {
                        Config_AiPlayer.touchNum = 0;
                        Config_AiPlayer.changeResult = true;
                    }

                    touchParticleAngPos_Buttom(bodyA, bodyB);
                    player_buttom.setFlashAnim();
                    vibrate();
                    AudioProcess.playSound("ball_player");

                    // Speeds at first contact are kept so endContact can pass them on together
                    // with the ball body.
                    preBallVec = getPreBallVec(bodyB);
                    prePlayervec = getPrePlayerVec(bodyA);
                } else if (bodyB != null && bodyB.getUserData().equals("player_buttom") && bodyA.getUserData().equals("ball")) {
                    Config_AiPlayer.touchNum++;
                    if (Config_AiPlayer.touchNum >= 1) {
                        Config_AiPlayer.touchNum = 0;
                        Config_AiPlayer.changeResult = true;
                    }

                    touchParticleAngPos_Buttom(bodyB, bodyA);
                    player_buttom.setFlashAnim();
                    vibrate();
                    AudioProcess.playSound("ball_player");

                    preBallVec = getPreBallVec(bodyA);
                    prePlayervec = getPrePlayerVec(bodyB);
                }
            }

            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("player_top")) {
                    Config_AiPlayer.touchNum++;
                    // touchNum is one counter shared by the bottom walls, the bottom player and
                    // the top player, and each bottom-side touch resets it to 0, so this threshold
                    // of 30 is reached only after 30 top-player touches with none of those in
                    // between.
                    if (Config_AiPlayer.touchNum >= 30) {
                        Config_AiPlayer.touchNum = 0;
                        Config_AiPlayer.changeResult = true;
                    }

                    touchParticleAngPos_Top(bodyA, bodyB);
                    player_top.setFlashAnim();
                    vibrate();
                    AudioProcess.playSound("ball_player");

                    preBallVec = getPreBallVec(bodyB);
                    prePlayervec = getPrePlayerVec(bodyA);
                } else if (bodyB != null && bodyB.getUserData().equals("player_top") && bodyA.getUserData().equals("ball")) {
                    Config_AiPlayer.touchNum++;
                    if (Config_AiPlayer.touchNum >= 30) {
                        Config_AiPlayer.touchNum = 0;
                        Config_AiPlayer.changeResult = true;
                    }

                    touchParticleAngPos_Top(bodyB, bodyA);
                    player_top.setFlashAnim();
                    vibrate();
                    AudioProcess.playSound("ball_player");

                    preBallVec = getPreBallVec(bodyA);
                    prePlayervec = getPrePlayerVec(bodyB);
                }
            }
        }

        @Override
        public void endContact(Contact contact) {
            // Outside two-player mode, isTouch reports whether the contact that just ended was
            // between the ball and the top player; any other ending contact sets it false.
            if (Config_Game.mode != GameEnum.DOUBLEPLAYER) {
                if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                    bodyA = contact.getFixtureA().getBody();
                    bodyB = contact.getFixtureB().getBody();

                    if (bodyB != null && bodyB.getUserData().equals("player_top") && bodyA.getUserData().equals("ball")
                            || bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("player_top")) {
                        Config_AiPlayer.isTouch = true;
                    } else if (bodyB != null && bodyA != null) {
                        Config_AiPlayer.isTouch = false;
                    }
                }
            }

            // When ball and player separate, the ball body and the speeds saved at beginContact
            // are handed to playerVecToBallVec_buttom or playerVecToBallVec_top.
            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("player_buttom")) {
                    playerVecToBallVec_buttom(bodyB, preBallVec, prePlayervec);
                } else if (bodyB != null && bodyB.getUserData().equals("player_buttom") && bodyA.getUserData().equals("ball")) {
                    playerVecToBallVec_buttom(bodyA, preBallVec, prePlayervec);
                }
            }

            if (contact != null && contact.getFixtureB() != null && contact.getFixtureA() != null) {
                bodyA = contact.getFixtureA().getBody();
                bodyB = contact.getFixtureB().getBody();
                if (bodyB != null && bodyB.getUserData().equals("ball") && bodyA.getUserData().equals("player_top")) {
                    playerVecToBallVec_top(bodyB, preBallVec, prePlayervec);
                } else if (bodyB != null && bodyB.getUserData().equals("player_top") && bodyA.getUserData().equals("ball")) {
                    playerVecToBallVec_top(bodyA, preBallVec, prePlayervec);
                }
            }
        }

        /**
         * Throttles hit vibrations: a 1 ms pulse fires only when soundTime is more than 4 past the
         * last pulse, e.g. last pulse at 10 and soundTime 15 fires and records 15, then soundTime
         * 18 does not. Goal vibrations call Gdx.input.vibrate directly and skip this throttle.
         */
        private void vibrate() {
            if (GameData.getBooleanDefTrue("vibrate")) {
                if (Config_Special.soundTime - Config_Special.touchVibrate > 4) {
                    Config_Special.touchVibrate = Config_Special.soundTime;
                    Gdx.input.vibrate(1);
                }
            }
        }

        @Override
        public void preSolve(Contact contact, Manifold oldManifold) {

        }

        @Override
        public void postSolve(Contact contact, ContactImpulse impulse) {

        }
    }
}
