/*
 * Builds the fifth playing field and steers its two players. initField lays out Box2D wall bodies
 * by reshaping one reused box and BodyDef between creations. The AI routines and both touch
 * listeners work the same way: they clamp a target point, then set the player's linear velocity to
 * the gap between that target and its current position. Targets stay inside each player's half,
 * split at y = 960, and inside an x band that narrows near that player's goal, chosen by the
 * player's current y. aiPlayerMove is the AI entry point and counts calls in num, which topAiMove
 * uses to pace its ball predictions.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.BackBattleField;
import game.fyy.core.actor.Ball;
import game.fyy.core.actor.NullAnimationActor;
import game.fyy.core.actor.Player;
import game.fyy.core.actor.Wall;
import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class BattleField5 extends BaseBattleField {

    public BattleField5(World world) {
        super(world);
    }

    @Override
    public void initField() {

        TextureRegion region = Resources.FIELDSKINS[5];
        background = new BackBattleField(region, Config_Game.StageWIDTH);
        addActor(background);

        // bodyDef and polygon are reused for every wall. Each setAsBox sets the shape for the walls
        // created after it, so reshaping and creating must stay in this order.
        BodyDef bodyDef = new BodyDef();
        PolygonShape polygon = new PolygonShape();

        // setAsBox takes half-extents, so each side wall is 1.44 wide and 76.8 tall, centred on y
        // = 0 at x = ±10.368.
        polygon.setAsBox(0.72f, 38.4f);
        // Set once and never reset, so each later body is built with whatever angle bodyDef holds
        // at that moment.
        bodyDef.angle = 0.0f;
        bodyDef.position.set(-10.368f, 0);
        LEFT = new Wall(world, bodyDef, polygon, "left");
        addActor(LEFT);
        bodyDef.position.set(10.368f, 0);
        RIGHT = new Wall(world, bodyDef, polygon, "right");
        addActor(RIGHT);

        //四个半圆墙
        polygon.setAsBox(1.44f, 1.2800001f);
        // Four corner blocks 2.88 by 2.56, placed at x = ±5.616 and y = ±16.896, one per corner;
        // the string passed to Wall names each one.
        bodyDef.position.set(-5.616f, 16.896002f);
        TOP_left = new Wall(world, bodyDef, polygon, "TL_circle");
        addActor(TOP_left);

        bodyDef.position.set(5.616f, 16.896002f);
        TOP_right = new Wall(world, bodyDef, polygon, "TR_circle");
        addActor(TOP_right);

        bodyDef.position.set(-5.616f, -16.896002f);
        Buttom_left = new Wall(world, bodyDef, polygon, "BL_circle");
        addActor(Buttom_left);

        bodyDef.position.set(5.616f, -16.896002f);
        Buttom_right = new Wall(world, bodyDef, polygon, "BR_circle");
        addActor(Buttom_right);

        //球门线
        polygon.setAsBox(21.6f, 0);
        bodyDef.position.set(0, -19.008001f);
        Goal_buttom = new Wall(world, bodyDef, polygon, "goal_buttom");
        addActor(Goal_buttom);

        bodyDef.position.set(0, 19.008001f);
        Goal_top = new Wall(world, bodyDef, polygon, "goal_top");
        addActor(Goal_top);

        //画轮胎
        polygon.setAsBox(2.7f, 0.85333335f);
        // Sixteen angled boxes, four per corner, share the 5.4 by 1.71 shape; each call passes
        // centre x, centre y, an angle and the name of its corner block. The corner sets roughly
        // mirror one another, flipping the signs of x and y and the sign of the angle with them.
        createToroidal(bodyDef, polygon, -6.84f, 14.745601f, 0.6f, "TL_circle");
        createToroidal(bodyDef, polygon, -7.2144f, 13.824f, 0.9f, "TL_circle");
        createToroidal(bodyDef, polygon, -8.856f, 10.752001f, 1.15f, "TL_circle");
        createToroidal(bodyDef, polygon, -10.152f, 6.528001f, 1.4f, "TL_circle");
        createToroidal(bodyDef, polygon, 6.84f, 14.745601f, -0.6f, "TR_circle");
        createToroidal(bodyDef, polygon, 7.2144f, 13.824f, -0.9f, "TR_circle");
        createToroidal(bodyDef, polygon, 8.856f, 11.52f, -1.15f, "TR_circle");
        createToroidal(bodyDef, polygon, 10.152f, 6.528001f, -1.4f, "TR_circle");
        createToroidal(bodyDef, polygon, -6.84f, -14.745601f, -0.6f, "BL_circle");
        createToroidal(bodyDef, polygon, -7.2144f, -13.824f, -0.9f, "BL_circle");
        createToroidal(bodyDef, polygon, -8.856f, -11.52f, -1.15f, "BL_circle");
        createToroidal(bodyDef, polygon, -10.152f, -6.528001f, -1.4f, "BL_circle");
        createToroidal(bodyDef, polygon, 6.84f, -14.745601f, 0.6f, "BR_circle");
        createToroidal(bodyDef, polygon, 7.2144f, -13.824f, 0.9f, "BR_circle");
        createToroidal(bodyDef, polygon, 8.856f, -11.52f, 1.15f, "BR_circle");
        createToroidal(bodyDef, polygon, 10.152f, -6.528001f, 1.4f, "BR_circle");

        // Released only after the last wall and createToroidal call, since every one of them reads
        // this same shape object.
        polygon.dispose();
    }

    @Override
    public AnimationActor getAnim() {
        // A fresh actor on each call, scaled 1.5 on both axes.
        AnimationActor animation = new AnimationActor("scene");
        animation.setAnim("5b", false);
        animation.setScale(1.5f, 1.5f);
        return animation;
    }

    @Override
    public AnimationActor getLeftTop() {
        // This field has no corner animations, so each corner getter hands back a placeholder
        // actor rather than null.
        return new NullAnimationActor();
    }

    @Override
    public AnimationActor getLeftBut() {
        return new NullAnimationActor();
    }

    @Override
    public AnimationActor getRightTop() {
        return new NullAnimationActor();
    }

    @Override
    public AnimationActor getRightBut() {
        return new NullAnimationActor();
    }

    @Override
    public InputListener getListener() {
        return new Actorlistener5();
    }

    @Override
    public InputListener getDoubleListener() {
        // Each call builds a listener whose constructor adds two more feedback actors to this
        // field.
        return new ActorlistenerDouble5();
    }

    @Override
    public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
        // No field-specific setup; only the base class wiring runs.
        super.setPlayer(buttomPlayer, topPlayer, ball);
    }


    @Override
    public void aiPlayerMove(boolean isAiDef) {

        float ball_y = ball.getY();

        // The AI chases or defends only while isgoal is 0 and the ball is at or above the midline;
        // in every other case it wanders.
        if (Config_Ball.isgoal == 0 && ball_y >= 960f) {      //球在上半场

            if (isAiDef) {
                topAiDefMove();
            } else {
                topAiMove();
            }

        } else {                //球在下半场
            aiRandomMove();
        }


        // num counts calls across all three routines, and only topAiMove resets it, so its first
        // call after a stretch of wandering re-predicts at once.
        num++;
    }


    @Override
    public void aiRandomMove() {

        // A target counts as reached within 1 unit on both axes; only then is a new point picked
        // or the idle countdown advanced.
        if (Math.abs(random_x - player_top.getX()) <= 1 && Math.abs(random_y - player_top.getY()) <= 1) {

            if (randomtimes <= 0) {
                // An offset of 0–180 either side of 540 gives 360–720, clamped to 414–666; for
                // example, a draw of 0.5 with a plus sign gives 90 + 540 = 630.
                random_x = (float) (Math.random() * 1080.0 / 6) * ((int) (Math.random() * 2) == 0 ? -1 : 1) + 540;
                if (random_x < 414) random_x = 414;
                if (random_x > 666) random_x = 666;
                // An offset of up to 384 either side of 1530 is clamped to 1440–1536, so wandering
                // stays in a short strip of the top half.
                random_y = (float) (Math.random() * 1920.0 / 5) * ((int) (Math.random() * 2) == 0 ? -1 : 1) + 1530;
                if (random_y < 1440) random_y = 1440;
                if (random_y > 1536) random_y = 1536;

                // The next idle pause lasts 25 to 54 calls.
                randomtimes = (int) (25 + Math.random() * 30);
            } else {
                player_top.getBody().setLinearVelocity(0, 0);
                randomtimes--;
            }

        } else {
            // Velocity equals the remaining offset, so the player slows as it nears the target.
            player_top.getBody().setLinearVelocity(new Vector2(
                    random_x - player_top.getX(),
                    random_y - player_top.getY()));
        }

    }

    @Override
    public void topAiDefMove() {

        float player_x = player_top.getX();
        float player_y = player_top.getY();
        float ball_x = ball.getX();
        float ball_y = ball.getY();

        // Shifts the aim a quarter of the ball's width from ball x toward the player's side: a
        // player to the right aims at ball_x + w/4.
        float toball_x = 0;
        if (player_x > ball_x)
            toball_x = ball_x + ball.getWidth() / 4;
        else
            toball_x = ball_x - ball.getWidth() / 4;
        float toball_y = ball_y + ball.getHeight();

        // Keeps the target at least half a player height above the midline and at most at 1857.6.
        if (toball_y < 960f + player_top.getHeight() / 2)
            toball_y = 960f + player_top.getHeight() / 2;

        if (toball_y > 1857.6f)
            toball_y = 1857.6f;

        // The band comes from the player's current y, but its limits use the target y. At or below
        // 1450 the limits are lines of slope 6.6: at y = 1000, x runs from (1000-80)/6.6 ≈ 139.4
        // to (7250-1000)/6.6 ≈ 947. Up to 1653 the slope is 1.2: at y = 1500, x runs from 166.7 to
        // 916.7. Above that, x is held to 418.5–661.5.
        if (player_top.getY() <= 1450f) {
            if (toball_x > (toball_y - 7250f) / (-6.6f))
                toball_x = (toball_y - 7250f) / (-6.6f);
            if (toball_x < (toball_y - 80f) / 6.6f)
                toball_x = (toball_y - 80f) / 6.6f;
        } else if (player_top.getY() <= 1653f) {
            if (toball_x > (toball_y - 2600f) / -1.2f)
                toball_x = (toball_y - 2600f) / -1.2f;
            if (toball_x < (toball_y - 1300f) / 1.2f)
                toball_x = (toball_y - 1300f) / 1.2f;
        } else {
            if (toball_x > 661.5f)
                toball_x = 661.5f;
            if (toball_x < 418.5f)
                toball_x = 418.5f;
        }

        // Aims 0.35 of a player height below the clamped point.
        player_top.getBody().setLinearVelocity(toball_x - player_x, toball_y - player_top.getHeight() * 0.35f - player_y);

    }


    @Override
    public void topAiMove() {

        float player_x = player_top.getX();
        float player_y = player_top.getY();
        float ball_x = ball.getX();
        float ball_y = ball.getY();

        // A speed of 0 is treated as 10, which also keeps 120 / speed from dividing by zero.
        int speed = player_top.getVec();
        if (speed == 0) speed = 10;


        //每隔一段时间重新预测球的位置，速度越快间隔越短
        if (num >= 120 / speed) {
            // With integer division, speed 10 refreshes every 12 calls and speed 40 every 3;
            // speeds above 120 give 0 and refresh on every call.
            num = 0;

            preX = ball_x;
            // Between refreshes the player keeps steering toward this stored point, so it trails a
            // moving ball.
            preY = ball_y + 1 * (ball.getHeight() / 2);
        }

        // Unlike the defend routine, the lower bound here is the bare midline 960, with no half
        // player height added.
        preY = preY < 960f ? 960f : preY;
        preY = preY > 1857.6f ? 1857.6f : preY;

        if (player_top.getY() <= 1450f) {
            preX = preX > (preY - 7250f) / (-6.6f) ? (preY - 7250f) / (-6.6f) : preX;
            preX = preX < (preY - 80f) / 6.6f ? (preY - 80f) / 6.6f : preX;
        } else if (player_top.getY() <= 1653f) {
            preX = preX > (preY - 2600f) / -1.2f ? (preY - 2600f) / -1.2f : preX;
            preX = preX < (preY - 1300f) / 1.2f ? (preY - 1300f) / 1.2f : preX;
        } else {
            preX = preX > 661.5f
                    ? 661.5f
                    : preX;
            preX = preX < 418.5f
                    ? 418.5f
                    : preX;
        }


        // No height offset here: the player is driven straight at the predicted point.
        player_top.getBody().setLinearVelocity(preX - player_x, preY - player_y);
    }




    /**
     * Two-player control: the first finger down decides which pointer index drives which player,
     * and that mapping holds until both mapped fingers are up.
     */
    private class ActorlistenerDouble5 extends InputListener {

        /**
         * Both indices start at 0 until the first touch sets them.
         */
        private int buttomIndex;
        private int topIndex;
        private boolean allUp = true;
        private AnimationActor purple;
        private AnimationActor blue;

        public ActorlistenerDouble5() {
            // These inner-class calls reach the field's own addActor, so both feedback effects
            // become children of BattleField5.
            purple = new AnimationActor("zianniu_dianji");
            blue = new AnimationActor("anniu_dianji");
            addActor(purple);
            addActor(blue);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            /**只在从无到有的时候设置上下屏幕index*/
            if (allUp && y < 960f) {
                // A first finger in the bottom half means pointer 0 steers the bottom player and
                // pointer 1 the top one.
                buttomIndex = 0;
                topIndex = 1;
            }
            // A first finger in the top half swaps the roles. A first touch at exactly y = 960
            // matches neither test and keeps the earlier mapping.
            if (allUp && y > 960f) {
                buttomIndex = 1;
                topIndex = 0;
            }

            // Cleared on every press, so no later finger can remap until allUp is set again in
            // touchUp.
            allUp = false;

            if (pointer == buttomIndex) {

                // The effect goes at the raw touch point, before any clamping.
                blue.setPos(x, y);
                blue.setAnim("animation", false);

                float buttomY = y;
                // Bottom target y runs from 62.4 up to half a player height below the midline.
                if (buttomY > 960f - player_buttom.getHeight() / 2)
                    buttomY = 960f - player_buttom.getHeight() / 2;
                if (buttomY < 62.4f)
                    buttomY = 62.4f;
                float buttomX = x;
                // The bands mirror the top player's and follow the player's current y. At or above
                // 470 the slope is 6.6: at y = 900, x runs from (1836-900)/6.6 ≈ 141.8 to
                // (900+5292)/6.6 ≈ 938.2. From 267 to 470 the slope is 1.2: at y = 400, x runs
                // from 183.3 to 900. Below 267, x stays within 418.5–661.5.
                if (player_buttom.getY() >= 470f) {

                    float limitX = (buttomY + 5292f) / 6.6f;
                    if (buttomX > limitX) buttomX = limitX;
                    limitX = (buttomY - 1836f) / -6.6f;
                    if (buttomX < limitX) buttomX = limitX;

                } else if (player_buttom.getY() >= 267f) {
                    float limitX = (buttomY + 680f) / 1.2f;
                    if (buttomX > limitX) buttomX = limitX;
                    limitX = (buttomY - 620f) / -1.2f;
                    if (buttomX < limitX) buttomX = limitX;
                } else {
                    if (buttomX > 661.5f)
                        buttomX = 661.5f;
                    if (buttomX < 418.5f)
                        buttomX = 418.5f;
                }


                // Stores the clamped target, raised by 0.35 of a player height, in Config_Game's
                // static fields.
                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
                //设置玩家的速度
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                // The body is switched to kinematic before its velocity is set, since Box2D moves
                // kinematic bodies by velocity alone and forces do not change it. The speed grows
                // with the distance to the touch.
                player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(), buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }
            if (pointer == topIndex) {

                // The effect is placed before x and y are overwritten by the clamping below.
                purple.setPos(x, y);
                purple.setAnim("animation", false);

                if (y < 960f + player_top.getHeight() / 2)
                    y = 960f + player_top.getHeight() / 2;
                if (y > 1857.6f)
                    y = 1857.6f;

                if (player_top.getY() <= 1450f) {
                    if (x > (y - 7250f) / (-6.6f))
                        x = (y - 7250f) / (-6.6f);
                    if (x < (y - 80f) / 6.6f)
                        x = (y - 80f) / 6.6f;
                } else if (player_top.getY() <= 1653f) {
                    if (x > (y - 2600f) / -1.2f)
                        x = (y - 2600f) / -1.2f;
                    if (x < (y - 1300f) / 1.2f)
                        x = (y - 1300f) / 1.2f;
                } else {
                    x = x > 661.5f
                            ? 661.5f
                            : x;
                    x = x < 418.5f
                            ? 418.5f
                            : x;
                }


                Config_Game.Touchx_topplayer = x;
                // The top player aims 0.35 of its height below the point, the reverse of the
                // bottom player's offset.
                Config_Game.Touchy_topplayer = y - player_top.getHeight() * 0.35f;
                //设置玩家的速度
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(x - player_top.getX(), y - player_top.getHeight() * 0.35f - player_top.getY());
            }

            // Returning true keeps drag and up events for this pointer coming to this listener.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

            // Drags repeat touchDown's clamping and velocity but leave the feedback effects and
            // the pointer mapping alone.
            if (pointer == buttomIndex) {

                float buttomY = y;
                if (buttomY > 960f - player_buttom.getHeight() / 2)
                    buttomY = 960f - player_buttom.getHeight() / 2;
                if (buttomY < 62.4f)
                    buttomY = 62.4f;
                float buttomX = x;
                if (player_buttom.getY() >= 470f) {
                    float limitX = (5292f + buttomY) / 6.6f;
                    if (buttomX > limitX) buttomX = limitX;
                    limitX = (buttomY - 1836f) / -6.6f;
                    if (buttomX < limitX) buttomX = limitX;
                } else if (player_buttom.getY() >= 267f) {
                    float limitX = (680f + buttomY) / 1.2f;
                    if (buttomX > limitX) buttomX = limitX;
                    limitX = (buttomY - 620f) / -1.2f;
                    if (buttomX < limitX) buttomX = limitX;
                } else {
                    if (buttomX > 661.5f)
                        buttomX = 661.5f;
                    if (buttomX < 418.5f)
                        buttomX = 418.5f;
                }


                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
                //设置玩家的速度
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(), buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }
            if (pointer == topIndex) {

                // Clamps into local copies, so the raw x and y still reach super.touchDragged.
                float topY = y;
                if (topY < 960f + player_top.getHeight() / 2)
                    topY = 960f + player_top.getHeight() / 2;
                if (topY > 1857.6f)
                    topY = 1857.6f;

                float topX = x;
                if (player_top.getY() <= 1450f) {

                    if (topX > (topY - 7250f) / (-6.6f))
                        topX = (topY - 7250f) / (-6.6f);
                    if (topX < (topY - 80f) / 6.6f)
                        topX = (topY - 80f) / 6.6f;

                } else if (player_top.getY() <= 1653f) {

                    if (topX > (topY - 2600f) / -1.2f)
                        topX = (topY - 2600f) / -1.2f;
                    if (topX < (topY - 1300f) / 1.2f)
                        topX = (topY - 1300f) / 1.2f;

                } else {

                    topX = topX > 661.5f
                            ? 661.5f
                            : topX;
                    topX = topX < 418.5f
                            ? 418.5f
                            : topX;
                }


                Config_Game.Touchx_topplayer = topX;
                Config_Game.Touchy_topplayer = topY - player_top.getHeight() * 0.35f;
                //设置玩家的速度
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(topX - player_top.getX(), topY - player_top.getHeight() * 0.35f - player_top.getY());
            }

            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            // Checks the two mapped pointers rather than the one being lifted; allUp is set only
            // when both are up.
            boolean buttomDown = Gdx.input.isTouched(buttomIndex);
            boolean topDown = Gdx.input.isTouched(topIndex);
            if (!buttomDown && !topDown) {
                allUp = true;
            }

            super.touchUp(event, x, y, pointer, button);
        }
    }


    /**
     * Single-player control: only pointer 0 is read, and it moves only the bottom player.
     */
    private class Actorlistener5 extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            if (pointer == 0) {

                // A press in the top half moves nothing, but returning true still routes that
                // pointer's drags here, where they are pulled into the bottom half.
                if (y > 960f)
                    return true;

                if (y > 960f - player_buttom.getHeight() / 2)
                    y = 960f - player_buttom.getHeight() / 2;
                if (y < 62.4f)
                    y = 62.4f;
                if (player_buttom.getY() >= 470f) {
                    float limitX = (5292f + y) / 6.6f;
                    if (x > limitX) x = limitX;
                    limitX = (y - 1836f) / -6.6f;
                    if (x < limitX) x = limitX;
                } else if (player_buttom.getY() >= 267f) {
                    float limitX = (680f + y) / 1.2f;
                    if (x > limitX) x = limitX;
                    limitX = (y - 620f) / -1.2f;
                    if (x < limitX) x = limitX;
                } else {
                    if (x > 661.5f)
                        x = 661.5f;
                    if (x < 418.5f)
                        x = 418.5f;
                }


                Config_Game.Touchx = x;
                Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
                //设置玩家的速度
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(x - player_buttom.getX(), y + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }

            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

            if (pointer == 0) {
                // There is no top-half check here. x and y are overwritten, so super.touchDragged
                // receives the clamped values.
                if (y > 960f - player_buttom.getHeight() / 2)
                    y = 960f - player_buttom.getHeight() / 2;
                if (y < 62.4f)
                    y = 62.4f;
                if (player_buttom.getY() >= 470f) {
                    float limitX = (5292f + y) / 6.6f;
                    if (x > limitX) x = limitX;
                    limitX = (y - 1836f) / -6.6f;
                    if (x < limitX) x = limitX;
                } else if (player_buttom.getY() >= 267f) {
                    float limitX = (680f + y) / 1.2f;
                    if (x > limitX) x = limitX;
                    limitX = (y - 620f) / -1.2f;
                    if (x < limitX) x = limitX;
                } else {
                    if (x > 661.5f)
                        x = 661.5f;
                    if (x < 418.5f)
                        x = 418.5f;
                }


                Config_Game.Touchx = x;
                Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
                //设置玩家的速度
                player_buttom.getBody().setLinearVelocity(x - player_buttom.getX(), y + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }

            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            // Lifting a finger leaves the body's last velocity as it was; only the base handling
            // runs.
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
