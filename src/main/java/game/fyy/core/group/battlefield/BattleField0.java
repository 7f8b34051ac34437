/*
 * Builds one field layout for a two-half table game and drives its top-side AI and touch control.
 * initField creates the background and the Box2D wall, corner and goal-line bodies. The corner and
 * intro AnimationActors are supplied on request. Each tick aiPlayerMove picks one of three AI
 * movements for the top player from the ball's height and Config_Ball.isgoal. The inherited fields
 * num, preX/preY, random_x/random_y and randomtimes carry AI state between ticks. The two
 * InputListeners clamp touches to a player's half and write the target into Config_Game; 960 is
 * the halfway line in the screen-sized units used by the AI and touch code, while initField places
 * bodies in a smaller physics scale.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.BackBattleField;
import game.fyy.core.actor.Ball;
import game.fyy.core.actor.Player;
import game.fyy.core.actor.Wall;
import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

/**
 * Concrete field that fills in the walls, players, ball and AI counters declared by
 * BaseBattleField.
 */
public class BattleField0 extends BaseBattleField {

    public BattleField0(World world) {
        super(world);
    }

    @Override
    public void initField(){
        // Uses the first entry of Resources.FIELDSKINS; the second argument is passed as 0 to
        // match that index.
        background = new BackBattleField(Resources.FIELDSKINS[0], 0);
        this.addActor(background);
        BodyDef bodyDef = new BodyDef();
        PolygonShape polygonShape = new PolygonShape();

        //侧面墙
        polygonShape.setAsBox(0.72f, 38.4f);
        // One tall box shape is reused for both side walls at x = -10.368 and x = 10.368, so the
        // field is symmetric about x = 0.
        bodyDef.angle = 0;
        bodyDef.position.set(-10.368f, 0);
        LEFT = new Wall(world, bodyDef, polygonShape, "left");
        this.addActor(LEFT);
        bodyDef.position.set(10.368f, 0);
        RIGHT = new Wall(world, bodyDef, polygonShape, "right");
        this.addActor(RIGHT);

        //4个角
        polygonShape.setAsBox(4.32f, 0.85333335f);
        // The four corner boxes sit at (±8.64, ±18.7776) and share one shape; each gets a tag
        // naming its corner.
        bodyDef.position.set(-8.64f, 18.777601f);
        TOP_left = new Wall(world, bodyDef, polygonShape, "TL_circle");
        this.addActor(TOP_left);

        bodyDef.position.set(8.64f, 18.777601f);
        TOP_right = new Wall(world, bodyDef, polygonShape, "TR_circle");
        this.addActor(TOP_right);

        bodyDef.position.set(-8.64f, -18.777601f);
        Buttom_left = new Wall(world, bodyDef, polygonShape, "BL_circle");
        this.addActor(Buttom_left);
        bodyDef.position.set(8.64f, -18.777601f);
        Buttom_right = new Wall(world, bodyDef, polygonShape, "BR_circle");
        this.addActor(Buttom_right);

        //2个goal
        polygonShape.setAsBox(21.6f, 0);
        // Both goal lines share the shape set just above and sit at y = -19.2 and y = 19.2; only
        // their tags tell them apart.
        bodyDef.position.set(0, -19.2f);
        Goal_buttom = new Wall(world, bodyDef, polygonShape, "goal_buttom");
        this.addActor(Goal_buttom);
        bodyDef.position.set(0, 19.2f);
        Goal_top = new Wall(world, bodyDef, polygonShape, "goal_top");
        this.addActor(Goal_top);

        //最下面4个圆形墙
        polygonShape.setAsBox(1.08f, 0.85333335f);

        // The right-hand calls mirror the left: x and the fifth argument change sign, e.g.
        // (-8.208, …, -0.3) pairs with (8.208, …, 0.3), while y and the corner tag side follow.
        createToroidal(bodyDef,polygonShape,-7.2000003f,-18.6624f,-0.025f,"BL_circle");
        createToroidal(bodyDef,polygonShape,-8.208f,-18.693121f,-0.3f,"BL_circle");
        createToroidal(bodyDef,polygonShape,-9.0720005f,-18.240002f,-0.73f,"BL_circle");
        createToroidal(bodyDef,polygonShape,-10.152f,-17.088001f,-1.1f,"BL_circle");
        createToroidal(bodyDef,polygonShape,7.2000003f,-18.6624f,0.025f,"BR_circle");
        createToroidal(bodyDef,polygonShape,8.208f,-18.693121f,0.3f,"BR_circle");
        createToroidal(bodyDef,polygonShape,9.0720005f,-18.240002f,0.73f,"BR_circle");
        createToroidal(bodyDef,polygonShape,10.152f,-17.088001f,1.1f,"BR_circle");

        // Disposed only after the last body has been built from it, so any new wall using
        // polygonShape must be added above this call.
        polygonShape.dispose();


    }

    //开场动画
    @Override
    public AnimationActor getAnim() {
        AnimationActor animationActor = new AnimationActor("begain");
        animationActor.setAnim("animation", false);
        animationActor.setScale(1.5f, 1.5f);
        return animationActor;
    }

    //四个角的动画
    @Override
    public AnimationActor getLeftTop() {
        AnimationActor animationActor = new AnimationActor("qiukuang_zi");
        animationActor.setScale(1.5f, 1.5f);
        animationActor.setFlip(true, false);
        // Left and right corner actors mirror each other about x = 540: 209.52 + 870.48 = 1080 and
        // 205.2 + 874.8 = 1080. The left ones are flipped horizontally to match.
        animationActor.setPos(209.51999f, 1411.2001f);
        return animationActor;
    }

    @Override
    public AnimationActor getLeftBut() {
        AnimationActor animationActor = new AnimationActor("qiukuang_lan");
        animationActor.setPos(205.2f, 475.2f);
        animationActor.setScale(1.5f, 1.5f);
        animationActor.setFlip(true, false);
        return animationActor;
    }

    @Override
    public AnimationActor getRightTop() {
        AnimationActor animationActor = new AnimationActor("qiukuang_zi");
        animationActor.setScale(1.5f, 1.5f);
        animationActor.setPos(870.4801f, 1411.2001f);
        return animationActor;
    }

    @Override
    public AnimationActor getRightBut() {
        AnimationActor animationActor = new AnimationActor("qiukuang_lan");
        animationActor.setScale(1.5f, 1.5f);
        animationActor.setPos(874.8f, 475.2f);
        return animationActor;
    }

    //玩家操控
    @Override
    public InputListener getListener() {
        return new Actorlistener0();
    }

    @Override
    public InputListener getDoubleListener(){
        return new ActorlistenerDouble0();
    }

    @Override
    public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
        super.setPlayer(buttomPlayer, topPlayer, ball);
    }

    @Override
    public void aiPlayerMove(boolean isAiDef) {
        float ball_y = ball.getY();
        // The top AI only reacts to the ball when no goal is pending (isgoal == 0) and the ball is
        // in the top half (y ≥ 960). Otherwise it wanders via aiRandomMove.
        if (Config_Ball.isgoal == 0 && ball_y >= 960f) {
            if (isAiDef) {
                topAiDefMove();
            } else {
                topAiMove();
            }
        }
        else{
            aiRandomMove();
        }
        // num grows on every call, whichever branch ran, so random-move ticks also count toward
        // topAiMove's next ball snapshot.
        num++;
    }

    //ai随机乱动
    @Override
    public void aiRandomMove() {
        // A new wander target is drawn only when randomtimes has run out; otherwise the old target
        // is kept and the counter counts down.
        if(randomtimes <= 0){
            // Offset is up to 180 either side of 540, then clamped to [396, 684]. For example, a
            // draw of 0.5 with a negative sign gives 540 - 90 = 450.
            random_x = (float)(Math.random() * 1080 / 6) * ((int) (Math.random()*2) == 0 ? -1 : 1);
            random_x += 540f;
            if(random_x < 396f)
                random_x = 396f;
            if(random_x > 684f)
                random_x = 684f;
            // Offset is up to 384 either side of 1530, then clamped to [1440, 1728]. For example,
            // 0.1 with a negative sign gives 1530 - 38.4 = 1491.6.
            random_y = (float)(Math.random() * 1920 / 5) * ((int) (Math.random()*2) == 0 ? -1 : 1);
            random_y += 1530f;
            if(random_y < 1440f)
                random_y = 1440f;
            if(random_y > 1728f)
                random_y = 1728f;

            // Holds the target for 25 to 54 calls.
            randomtimes = (int)(Math.random() * 30) + 25;
        }
        else
            randomtimes--;

        float cur_x = player_top.getX();
        float cur_y = player_top.getY();
        Vector2 vec = new Vector2();
        float deltaX = random_x - cur_x;
        float deltaY = random_y - cur_y;
        float dis = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // The offset is normalised, so the wander speed is 1000 whatever the distance.
        int speed = 1000;
        vec.x = deltaX * speed / dis;
        vec.y = deltaY * speed / dis;

        // Within 10 units it returns without touching the body, so the player keeps its previous
        // velocity. The vector computed from a near-zero distance is never applied.
        if (dis < 10)
            return;
        player_top.getBody().setLinearVelocity(vec);
    }

    //ai防守模式
    @Override
    public void topAiDefMove() {
        float curX = player_top.getX();
        float curY = player_top.getY();
        float ballX = ball.getX();
        float ballY = ball.getY();

        float targetX=0;
        float targetY=0;
        // The default target is a quarter ball-width to the player's side of the ball and one
        // ball-height above it.
        if (curX > ballX)
            targetX = ballX + ball.getWidth() / 4;
        else
            targetX = ballX - ball.getWidth() / 4;
        targetY = ballY + ball.getHeight();
        // When the ball is roughly level with the player (within a third of its height), the
        // target is straight above the ball by two heights.
        if (Math.abs(ballY - curY) < ball.getHeight() / 3) {//ai y = 0
            targetX = ballX;
            targetY = ballY + ball.getHeight() * 2;
        }
        else {
            // The ball is higher than the player here. The x target is pushed a further sixth of
            // the player width toward the player's side unless the player is already past it.
            if (ballY - curY > ball.getHeight() / 3) {//在x轴上对位操作
                if (curX > ballX) {
                    if (curX - player_top.getWidth() / 6 > targetX)
                        targetX = targetX;
                    else
                        targetX -= player_top.getWidth() / 6;
                }
                else {
                    if (curX + player_top.getWidth() / 6 < targetX)
                        targetX = targetX;
                    else
                        targetX += player_top.getWidth() / 6;
                }

                // While Config_Ball.isBallFail is set, the target becomes a fixed spot near the
                // top, x 432 or 648 depending on which side of the ball the player is.
                if (Config_Ball.isBallFail){//如果传球要传高点
                    if (curX >= ballX)
                        targetX = 432f;
                    else
                        targetX = 648f;
                    targetY = 1856.2134f - player_top.getHeight() / 3;
                }
            }
            else {//不够，继续推进
                // The ball is below the player, so it heads almost straight at the ball,
                // two-thirds of a ball-height above it.
                targetX = ballX;
                targetY = ballY + ball.getHeight() * 2 / 3;
            }
        }

        // Clamps the target to x in [57.6 + w/3, 1022.4 - w/3] and y in [960, 1856.2134 - h/3].
        // This keeps the top player inside its own half.
        if (targetX > 1022.4f - player_top.getWidth() / 3)//左右不出界
            targetX = 1022.4f - player_top.getWidth() / 3;
        if (targetX < player_top.getWidth() / 3 + 57.600006f)
            targetX = player_top.getWidth() / 3 + 57.600006f;
        if (targetY > 1856.2134f - player_top.getHeight() * 1 / 3)
            targetY = 1856.2134f - player_top.getHeight() * 1 / 3;
        if (targetY < 960f)
            targetY = 960f;

        Vector2 vec = new Vector2();

        float deltaX = targetX - curX;
        float deltaY = targetY - curY;
        float dis = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // Fixed speed of 1500 along the normalised offset, faster than the 1000 used for
        // wandering.
        int speed = 1500;
        vec.x = deltaX * speed / dis;
        vec.y = deltaY * speed / dis;
        player_top.getBody().setLinearVelocity(vec);
    }

//    回合制
    @Override
    public void topAiMove() {
        float curX = player_top.getX();
        float curY = player_top.getY();
        float ballX = ball.getX();
        float ballY = ball.getY();
        int vec = player_top.getVec();
        // Re-aims every 120 / vec calls, with vec 0 treated as 10. For example, vec 4 gives a
        // snapshot every 30 calls.
        int retargetPeriod = 120/(vec==0?10:vec);
        // Between snapshots the player chases a stale ball position, half a ball-height above
        // where the ball was.
        if(num>= retargetPeriod){
            num=0;
            preX=ballX;
            preY=ballY+ball.getHeight()*1/2;
        }

        if (Config_Ball.isBallFail){//如果传球要传高点
            if (curX >= ballX)
                preX = 432f;
            else
                preX = 648f;
            preY = 1856.2134f - player_top.getHeight() / 3;
        }
        // Applies the same bounds as topAiDefMove, but to the stored preX/preY themselves, so the
        // clamped value carries over to the next call.
        preX = preX > 1022.4f -player_top.getWidth()/3 ? 1022.4f -player_top.getWidth()/3:preX;
        preX = preX < player_top.getWidth()/3 + 57.600006f ? player_top.getWidth()/3 + 57.600006f: preX;
        preY = preY > 1856.2134f - player_top.getHeight() * 1 / 3 ? 1856.2134f - player_top.getHeight() * 1 / 3:preY;
        preY = preY < 960f?960f:preY;
        // The velocity equals the raw offset, not a normalised one, so the player slows as it
        // closes on the target.
        player_top.getBody().setLinearVelocity(preX-curX, preY-curY);
    }

    /**
     * Two-player control: one pointer moves the bottom player and another moves the top player,
     * each limited to its own half.
     */
    private class ActorlistenerDouble0 extends InputListener{

        /**
         * Pointer indices assigned to each player, decided by where the first finger lands.
         */
        private int topIndex,buttomIndex;
        /**
         * True while no tracked pointer is down; the next touchDown then re-decides which pointer
         * controls which player.
         */
        private boolean allUp = true;
        private AnimationActor purple = new AnimationActor("zianniu_dianji");
        private AnimationActor blue = new AnimationActor("anniu_dianji");
        /**
         * The two tap-feedback actors are added to the field once, when the listener is built.
         */
        public ActorlistenerDouble0() {
            addActor(purple);
            addActor(blue);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A first touch below 960 makes pointer 0 the bottom player's; above 960 makes it the
            // top player's. A touch at exactly 960 matches neither and keeps the previous mapping.
            if (allUp && y < 960f) {
                buttomIndex = 0;
                topIndex = 1;
            }
            if (allUp && y > 960f) {
                buttomIndex = 1;
                topIndex = 0;
            }
            allUp = false;

            // Pointers other than the two assigned indices, such as a third finger, are ignored.
            if (pointer == buttomIndex) {

                // The feedback animation is placed at the raw touch point, before clamping.
                blue.setPos(x, y);
                blue.setAnim("animation", false);

                // Forces the body to kinematic so the velocity set below drives it directly.
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                float buttomX = x;
                float buttomY = y;
                if (buttomX > 931.5f) {
                    buttomX = 931.5f;
                }
                if (buttomX < 148.5f) {
                    buttomX = 148.5f;
                }
                // The bottom player is held to x in [148.5, 931.5] and y in [62.4, 960 - h/2].
                if (buttomY > 960f - player_buttom.getHeight() / 2) {
                    buttomY = 960f - player_buttom.getHeight() / 2;
                }
                if (buttomY < 62.4f) {
                    buttomY = 62.4f;
                }
                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
                // The velocity equals the offset to the target, so a far finger moves the player
                // faster. Each touch event recomputes it.
                player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(), buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }

            if (pointer == topIndex) {

                purple.setPos(x, y);
                purple.setAnim("animation", false);

                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                if (x > 931.5f) {
                    x = 931.5f;
                }
                if (x < 148.5f) {
                    x = 148.5f;
                }
                // The top player is held to y in [960 + h/2, 1857.6]; its target is shifted down
                // by 0.35 h where the bottom one is shifted up.
                if (y < 960f + player_top.getHeight() / 2) {
                    y = 960f + player_top.getHeight() / 2;
                }
                if (y > 1857.6f) {
                    y = 1857.6f;
                }
                Config_Game.Touchx_topplayer = x;
                Config_Game.Touchy_topplayer = y - player_top.getHeight() * 0.35f;
                player_top.getBody().setLinearVelocity(x - player_top.getX(), y - player_top.getHeight() * 0.35f - player_top.getY());
            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Same clamping and movement as touchDown, but without feedback animations or pointer
            // remapping.
            if (pointer == buttomIndex) {

                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                float buttomX = x;
                float buttomY = y;
                if (buttomX > 931.5f) {
                    buttomX = 931.5f;
                }
                if (buttomX < 148.5f) {
                    buttomX = 148.5f;
                }
                if (buttomY > 960f - player_buttom.getHeight() / 2) {
                    buttomY = 960f - player_buttom.getHeight() / 2;
                }
                if (buttomY < 62.4f) {
                    buttomY = 62.4f;
                }
                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
                player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(), buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }

            if (pointer == topIndex) {
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                float topX = x;
                float topY = y;
                if (topX > 931.5f) {
                    topX = 931.5f;
                }
                if (topX < 148.5f) {
                    topX = 148.5f;
                }
                if (topY < 960f + player_top.getHeight() / 2) {
                    topY = 960f + player_top.getHeight() / 2;
                }
                if (topY > 1857.6f) {
                    topY = 1857.6f;
                }
                Config_Game.Touchx_topplayer = topX;
                Config_Game.Touchy_topplayer = topY - player_top.getHeight() * 0.35f;
                player_top.getBody().setLinearVelocity(topX - player_top.getX(), topY - player_top.getHeight() * 0.35f - player_top.getY());
            }
            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Checked after this pointer lifts, so the mapping is only reset once both assigned
            // fingers are off the screen.
            boolean buttomDown = Gdx.input.isTouched(buttomIndex);
            boolean topDown = Gdx.input.isTouched(topIndex);
            if(!buttomDown && !topDown)
                allUp = true;
            super.touchUp(event, x, y, pointer, button);
        }
    }

    /**
     * Single-player control: only pointer 0 steers, and only the bottom player's target is
     * recorded.
     */
    private class Actorlistener0 extends InputListener {
        MouseJoint joint;
        MouseJointDef jointDef = new MouseJointDef();

        public Actorlistener0() {
            super();
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // A press only counts in the bottom half (y ≤ 960), while drags below are accepted
            // anywhere and then clamped.
            if (pointer == 0 && y <= 960f) {
                //边界锁死
                if (x > 931.5f) {
                    x = 931.5f;
                }
                if (x < 148.5f) {
                    x = 148.5f;
                }
                if (y > 960f - player_buttom.getHeight() / 2) {
                    y = 960f - player_buttom.getHeight() / 2;
                }
                if (y < 62.4f) {
                    y = 62.4f;
                }
                // Only stores the clamped target in Config_Game; this listener never sets a
                // velocity or body type itself.
                Config_Game.Touchx = x;
                Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
            }
            // Returns true for every press, even ignored ones, so scene2d keeps sending that
            // pointer's drag and up events here.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (pointer == 0) {
                //边界锁死
                if (x > 931.5f) {
                    x = 931.5f;
                }
                if (x < 148.5f) {
                    x = 148.5f;
                }
                if (y > 960f - player_buttom.getHeight() / 2) {
                    y = 960f - player_buttom.getHeight() / 2;
                }
                if (y < 62.4f) {
                    y = 62.4f;
                }
                Config_Game.Touchx = x;
                Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
            }
            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
