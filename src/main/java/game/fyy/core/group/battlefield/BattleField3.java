/*
 * Builds the third level's field and drives its top player and the touch input. initField lays out
 * Box2D walls by reusing one BodyDef and one PolygonShape. On each call, aiPlayerMove picks random
 * roaming, defence or attack, then sets ballMove, which the next call's move methods read to pull
 * the top player into a corner pocket. The AI moves and both touch listeners work the same way:
 * they pick a target in stage coordinates, clamp it to the half above or below y 960 and to side
 * bands, then set the body's velocity to the remaining distance, so the player slows as it nears
 * the target.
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

/**
 * LEVEL3关卡的场地
 */
public class BattleField3 extends BaseBattleField {
    /**
     * Inner side blocks and angled corner pieces used only by this level; they are created and
     * added only in initField.
     */
    private Wall Left_Ran, Right_Ran, Left_TRA, Right_TRA, Left_Ran_Top, Right_Ran_Top, Left_Ran_But, Right_Ran_But;
    /**
     * False means the ball sits low in a side lane (x <= 140 or x >= 940, y <= 1460) while the top
     * player is not at pocket height; both AI moves then override their target with the pocket.
     * Set at the end of aiPlayerMove, so it takes effect on the next call.
     */
    private boolean ballMove;


    public BattleField3(World world) {
        super(world);
    }

    @Override
    public void initField() {
        TextureRegion backfield = Resources.FIELDSKINS[3];//获得场景的背景，Resoruce的静态量
        //创建背景
        background = new BackBattleField(backfield, Config_Game.StageWIDTH);
        addActor(background);


        //创建四周围墙壁
        BodyDef def = new BodyDef();
        // One BodyDef and one shape serve every wall: each Wall is constructed right after its
        // position, angle or size is changed, so the values in force at that call are the ones
        // that wall gets.
        PolygonShape shape = new PolygonShape();
        // setAsBox takes half extents, so each outer wall is 1.44 wide and 76.8 tall; at x =
        // ±10.368 it spans 9.648 to 11.088 from the centre.
        shape.setAsBox(0.72f, 38.4f);//设置多边形的形状是，墙壁
        //设置左绑定器的更多信息。
        def.angle = 0;
        def.position.set(-10.368f, 0);//位置
        LEFT = new Wall(world, def, shape, "left");//创建左墙壁
        addActor(LEFT);//将左墙壁添加为actor，这样就可以得到actor句柄，对其进行更多的操作和获得信息。

        //设置右绑定器的更多信息
        def.position.set(10.368f, 0);
        RIGHT = new Wall(world, def, shape, "right");//创建右墙壁
        addActor(RIGHT);//将右墙壁添加为actor，这样就可以得到actor句柄，对其进行更多的操作和获得信息。

        // Corner pieces are 7.2 by 2.56; the top-left one spans x from -11.4192 to -4.2192 and y
        // from 17.9968 to 20.5568.
        shape.setAsBox(3.6000001f, 1.2800001f);
        //设置上面左边门（圆弧部分）的添加
        def.position.set(-7.8192f, 19.2768f);
        TOP_left = new Wall(world, def, shape, "TL_circle");
        addActor(TOP_left);
        //设置上面右边门（圆弧部分）的添加
        def.position.set(7.8192f, 19.2768f);
        TOP_right = new Wall(world, def, shape, "TR_circle");
        addActor(TOP_right);
        //设置下面左边门（圆弧部分）的添加
        def.position.set(-7.8192f, -19.2768f);
        Buttom_left = new Wall(world, def, shape, "BL_circle");
        addActor(Buttom_left);
        //设置下面右边门（圆弧部分）的添加
        def.position.set(7.8192f, -19.2768f);
        Buttom_right = new Wall(world, def, shape, "BR_circle");
        addActor(Buttom_right);


        //设置下面的球门
        shape.setAsBox(21.6f, 0.0f);
        def.position.set(0, -19.008001f);
        Goal_buttom = new Wall(world, def, shape, "goal_buttom");
        addActor(Goal_buttom);//加入舞台

        //设置上面的球门
        def.position.set(0, 19.008001f);
        Goal_top = new Wall(world, def, shape, "goal_top");
        addActor(Goal_top);

        //以下左右墙壁的左右左中右
        shape.setAsBox(2.7f, 7.6800003f);
        //左中部
        def.position.set(-9.18f, 0);
        // Spans x from -11.88 to -6.48 and y from -7.68 to 7.68. It reuses the outer wall's name,
        // so anything keyed on "left" treats it as the same side.
        Left_Ran = new Wall(world, def, shape, "left");
        addActor(Left_Ran);//将左墙壁添加为actor，这样就可以得到actor句柄，对其进行更多的操作和获得信息。

        //右中部
        def.position.set(9.18f, 0);
        Right_Ran = new Wall(world, def, shape, "right");
        addActor(Right_Ran);//将右墙壁添加为actor，这样就可以得到actor句柄，对其进行更多的操作和获得信息。

        // Narrower than Left_Ran (inner edge at ±7.452) but taller (y up to ±8.416).
        shape.setAsBox(2.16f, 8.416001f);
        //左侧小部
        def.position.set(-9.612f, 0);
        Left_TRA = new Wall(world, def, shape, "left");
        addActor(Left_TRA);//将左小墙壁添加为actor，这样就可以得到actor句柄，对其进行更多的操作和获得信息。

        //右侧小部
        def.position.set(9.612f, 0);
        Right_TRA = new Wall(world, def, shape, "right");
        addActor(Right_TRA);//将右小墙壁添加为actor，这样就可以得到actor句柄，对其进行更多的操作和获得信息。

        shape.setAsBox(1.08f, 0.64000005f);

        // 左侧上部
        def.position.set(-7.614f, 7.2f);
        // Angles are in radians and mirrored across both axes: top-left and bottom-right use 0.9,
        // top-right and bottom-left use -0.9. The value is set before each wall because def keeps
        // the previous one.
        def.angle = 0.9f;
        Left_Ran_Top = new Wall(world, def, shape, "left");
        addActor(Left_Ran_Top);
        //右侧上部
        def.position.set(7.614f, 7.2f);
        def.angle = -0.9f;
        Right_Ran_Top = new Wall(world, def, shape, "right");
        addActor(Right_Ran_Top);

        //左侧下部
        def.position.set(-7.614f, -7.2f);
        def.angle = -0.9f;
        Left_Ran_But = new Wall(world, def, shape, "left");
        addActor(Left_Ran_But);
        //右侧下部
        def.position.set(7.614f, -7.2f);
        def.angle = 0.9f;
        Right_Ran_But = new Wall(world, def, shape, "right");
        addActor(Right_Ran_But);
        // Disposed only after the last Wall, because every Wall above was given this same shape
        // instance.
        shape.dispose();
    }

    @Override
    public AnimationActor getAnim() {//得到动画actor句柄

        // Each call returns a fresh actor drawn at 1.5 times its normal size.
        AnimationActor anim = new AnimationActor("scene");
        anim.setAnim("3b", false);
        anim.setScale(1.5f, 1.5f);
        return anim;
    }

    @Override
    public AnimationActor getLeftTop() {//得到动画actor句柄
        // This level has no corner animations; each of the four corner getters returns a new
        // NullAnimationActor.
        return new NullAnimationActor();
    }

    @Override
    public AnimationActor getLeftBut() {//得到动画actor句柄
        return new NullAnimationActor();
    }

    @Override
    public AnimationActor getRightTop() {//得到动画actor句柄
        return new NullAnimationActor();
    }

    @Override
    public AnimationActor getRightBut() {//得到动画actor句柄
        return new NullAnimationActor();
    }

    @Override
    //得到单人模式的监听器
    public InputListener getListener() {
        return new Actorlistener3();
    }

    @Override
    public InputListener getDoubleListener() {
        // The double listener's constructor adds two click animations to this group, so each call
        // adds another pair.
        return new ActorlistenerDouble3();
    }


    //设置玩家人物
    @Override
    public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
        super.setPlayer(buttomPlayer, topPlayer, ball);
    }

    @Override
    //ai运动
    public void aiPlayerMove(boolean isAiDef) {
        // The top player attacks or defends only when no goal state is set and the ball is in the
        // upper half (y >= 960); otherwise it roams.
        float ballY = ball.getY();
        if (Config_Ball.isgoal == 0 && ballY >= 960f) {
            if (isAiDef) {
                topAiDefMove();
            } else {
                topAiMove();
            }

        } else {
            aiRandomMove();
        }
        // Counter that topAiMove compares with its retarget period; it is incremented here on
        // every call, whichever move ran.
        num++;
        // Ball low in a side lane: ballMove becomes true only once the top player's y is within 1
        // of the pocket height 1856.2134, which ends the retreat the move methods started.
        if ((ball.getX() <= 140f & ball.getY() <= 1460f) ||
                (ball.getX() >= 940f & ball.getY() <= 1460f)) {
            if (Math.abs(1856.2134f - player_top.getY()) <= 1) {
                ballMove = true;
            } else {
                ballMove = false;
            }
        } else {
            ballMove = true;
        }
    }

    @Override
    public void aiRandomMove() {
        /*目标点与当前点就会有一个差值*/
        if (Math.abs(random_x - player_top.getX()) <= 1 && Math.abs(random_y - player_top.getY()) <= 1) {
            if (randomtimes <= 0) {
                //重新定义随机点
                random_x = (float) (Math.random() * 1080.0 / 6.0) * ((int) (Math.random() * 2) == 0 ? -1 : 1) + 540f;//取同边
                random_x = random_x < 396f ? 396f : random_x;//防止左超出边界
                random_x = random_x > 684f ? 684f : random_x;//防止右超出边界
                // The raw range is 1146 to 1914 and is clamped to 1440..1493.3334, so every
                // downward draw lands exactly on 1440.
                random_y = (float) (Math.random() * 1920.0 / 5.0) * ((int) (Math.random() * 2) == 0 ? -1 : 1) + 1530f;//取靠近中间且 同边
                random_y = random_y < 1440f ? 1440f : random_y;//防止移动到对边边界
                random_y = random_y > 1493.3334f ? 1493.3334f : random_y;
                // Dwell of 25 to 54 calls. The new target is only steered to on the next call,
                // because this call sets no velocity.
                randomtimes = (int) (Math.random() * 30 + 25);

            } else {
                // The player stands still until randomtimes runs out, then a new point is drawn.
                player_top.getBody().setLinearVelocity(0f, 0f);//停留
                randomtimes--;
            }
        } else {
            // Velocity equals the remaining offset, so speed falls as the player closes in: a gap
            // of 100 gives speed 100, a gap of 10 gives speed 10.
            player_top.getBody().setLinearVelocity(new Vector2(random_x - player_top.getX(), random_y - player_top.getY()));
        }
    }


    //ai防守移动
    @Override
    public void topAiDefMove() {
        float playerX = player_top.getX();
        float playerY = player_top.getY();
        float ballX = ball.getX();
        float ballY = ball.getY();
        float toX, toY;
        if (playerX > ballX) {
            // The target is offset a quarter of the ball's width toward the side the player is
            // already on.
            toX = ballX + ball.getWidth() / 4;
        } else {
            toX = ballX - ball.getWidth() / 4;
        }
        toY = ballY + ball.getHeight();

        // Keeps the target in the upper half (at least half a player height above 960) and below
        // 1857.6.
        if (toY < player_top.getHeight() / 2 + 960f) {
            toY = player_top.getHeight() / 2 + 960f;
        }
        if (toY > 1857.6f) {
            toY = 1857.6f;
        }

        if (ballY - ball.getHeight() / 3 >= playerY) {//球在上
            if (playerX > ballX) {//在右
                // When the player is within a sixth of its width of the target, the target moves a
                // further sixth toward the ball.
                toX = playerX - player_top.getWidth() / 6 <= toX ? toX - player_top.getWidth() / 6 : toX;
            } else {
                toX = playerX + player_top.getWidth() / 6 >= toX ? toX + player_top.getWidth() / 6 : toX;
            }

            if (Config_Ball.isBallFail) {//进球失败时返回球门附近
                toX = playerX >= ballX ? 432f : 648f;
                toY = 1856.2134f;
            }
        } else {
            // Ball level with or below the player: these values replace the clamped ones above, so
            // only the band limits below still apply.
            toX = ballX;
            toY = ballY + ball.getHeight() * 2 / 3;
        }

        //防止边界问题坐标约束
        if (player_top.getY() >= 1420f) {//在上边境内
            toX = toX > 931.5f ? 931.5f : toX;//防止右超出边界
            toX = toX < 148.5f ? 148.5f : toX;//防止左超出边界

            if ((player_top.getX() > 823.5f ||
                    player_top.getX() < 270f)) {//在上边境内
                toY = toY < 1570f ? 1570f : toY;
            }
        } else {//不是上边境内
            toX = toX > 769.5f ? 769.5f : toX;//防止右超出边界
            toX = toX < 310.5f ? 310.5f : toX;//防止左超出边界
        }

        // Applied last so the pocket retreat overrides every target above, including the failed
        // goal one. It is raised by the 0.35 player heights taken off below, so the player stops
        // at 1856.2134, where aiPlayerMove ends the retreat.
        if (!ballMove) {
            toX = playerX >= ballX ? 180f : 900f;
            toY = 1856.2134f + player_top.getHeight() * 0.35f;
        }


        // The body is driven to toY minus 0.35 player heights. If the height were 100, the
        // failed-goal target of 1856.2134 would leave the player at 1821.2134.
        player_top.getBody().setLinearVelocity(toX - playerX, toY - player_top.getHeight() * 0.35f - playerY);
    }

    //ai进攻移动
    @Override
    public void topAiMove() {
        float playerX = player_top.getX();
        float playerY = player_top.getY();

        float ballX = ball.getX();
        float ballY = ball.getY();

        // A speed of 0 is treated as 10, which also keeps the division below from dividing by
        // zero.
        int vec = player_top.getVec() == 0 ? 10 : player_top.getVec();//获得精灵的速度，影响精灵到目标点的时间
        // Integer division: speed 10 gives a snapshot every 12 calls, speed 20 every 6, and any
        // speed above 120 gives 0, meaning a new snapshot on every call.
        int retargetPeriod = 120 / vec;
        if (num >= retargetPeriod) {
            num = 0;
            // preX and preY persist between calls, so the ball position stays stale until the next
            // snapshot.
            preX = ballX;
            preY = ballY + ball.getHeight() * 1 / 2;//是不是应该变成球的中心
        }
        preY = preY < 960f ? 960f : preY;//防止移动到对边边界 ,认为是屏幕方向
        preY = preY > 1857.6f ? 1857.6f : preY;

        if (ballY - ball.getHeight() / 3 >= playerY) {//球在上
            if (playerX > ballX) {//在右
                // Because preX persists, this shift can repeat on successive calls between
                // snapshots, moving the target further each time.
                preX = playerX - player_top.getWidth() / 6 <= preX ? preX - player_top.getWidth() / 6 : preX;
            } else {
                preX = playerX + player_top.getWidth() / 6 >= preX ? preX + player_top.getWidth() / 6 : preX;
            }

            if (Config_Ball.isBallFail) {//进球失败时返回球门附近
                preX = playerX >= ballX ? 432f : 648f;
                preY = 1856.2134f;
            }
        } else {
            // Ball level with or below the player: the snapshot is ignored and the live ball
            // position is used.
            preX = ballX;
            preY = ballY + ball.getHeight() * 2 / 3;
        }

        //防止边界问题坐标约束
        if (player_top.getY() >= 1420f) {   //在上边境内
            preX = preX > 931.5f ? 931.5f : preX;//防止右超出边界
            preX = preX < 148.5f ? 148.5f : preX;//防止左超出边界

            if ((player_top.getX() > 823.5f ||
                    player_top.getX() < 270f)) {//在上边境内
                preY = preY < 1570f ? 1570f : preY;
            }
        } else {//不是上边境内
            preX = preX > 769.5f ? 769.5f : preX;//防止右超出边界
            preX = preX < 310.5f ? 310.5f : preX;//防止左超出边界
        }

        // Applied after the band limits so a failed goal always wins. It ends a third of a player
        // height below the pocket, and it runs whether the ball is above or below the player.
        if (Config_Ball.isBallFail) {
            preX = playerX >= ballX ? 432f : 648f;
            preY = 1856.2134f - player_top.getHeight() / 3;
        }

        // Unlike topAiDefMove, no 0.35-height offset is applied, so the player is sent straight to
        // the pocket y that aiPlayerMove checks.
        if (!ballMove) {
            preX = playerX >= ballX ? 180f : 900f;
            preY = 1856.2134f;
        }
        player_top.getBody().setLinearVelocity(preX - playerX, preY - playerY);
    }

    //监听器
    private class Actorlistener3 extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Single-player mode: only the first pointer moves the player, and only when it
            // touches the lower half; other touches are still consumed.
            if (pointer == 0 && y <= 960f) {//如果点击的是下半部分
                //玩家只能在半场内活动
                y = y > 960f - player_buttom.getHeight() / 2 ?//如果y坐标高于半场高
                        960f - player_buttom.getHeight() / 2 : y;//设置y坐标是半场中间
                y = y < 62.4f ? 62.4f : y;
                // Deep in its half (y <= 500) the player may use the wide x band, but near the
                // sides y is capped at 350; further up it is kept to 310.5..769.5.
                if (player_buttom.getY() <= 500f) {
                    x = x > 931.5f ? 931.5f : x;//防止右超出边界
                    x = x < 148.5f ? 148.5f : x;//防止左超出边界

                    if ((player_buttom.getX() > 823.5f ||
                            player_buttom.getX() < 270f)) {
                        y = y > 350f ? 350f : y;
                    }
                } else {
                    x = x > 769.5f ? 769.5f : x;//防止右超出边界
                    x = x < 310.5f ? 310.5f : x;//防止左超出边界
                }
                Config_Game.Touchx = x;
                // The stored target includes the same +0.35-height offset that the velocity below
                // aims for.
                Config_Game.Touchy = y + player_buttom.getHeight() * 0.35f;
                // Made kinematic so the velocity set here moves the body directly instead of being
                // changed by forces.
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(x - player_buttom.getX(),
                        y + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }

            // Returning true makes scene2d send this touch's drag and up events to this listener.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {//滑动
            // No half check here: a drag into the upper half is clamped back below the midline
            // rather than ignored.
            if (pointer == 0) {
                y = y > 960f - player_buttom.getHeight() / 2 ?
                        960f - player_buttom.getHeight() / 2 : y;
                y = y < 62.4f ? 62.4f : y;
                if (player_buttom.getY() <= 500f) {
                    x = x > 931.5f ? 931.5f : x;//防止右超出边界
                    x = x < 148.5f ? 148.5f : x;//防止左超出边界
                    if ((player_buttom.getX() > 823.5f ||
                            player_buttom.getX() < 270f)) {
                        y = y > 350f ? 350f : y;
                    }
                } else {
                    x = x > 769.5f ? 769.5f : x;//防止右超出边界
                    x = x < 310.5f ? 310.5f : x;//防止左超出边界
                }
                Config_Game.Touchx = x;

                Config_Game.Touchy = player_buttom.getHeight() * 0.35f + y;
                player_buttom.getBody().
                        setLinearVelocity(x - player_buttom.getX(),
                                player_buttom.getHeight() * 0.35f + y - player_buttom.getY());
            }
            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
        }
    }


    //双人监听器
    private class ActorlistenerDouble3 extends InputListener {
        /**
         * allUp is true while no touch is down; the next touch then decides which pointer drives
         * which player.
         */
        private boolean allUp;
        private AnimationActor purple, blue;//分别是点击动画
        private int topIndex, buttomIndex;

        public ActorlistenerDouble3() {
            // The two click animations are added once, when the listener is built, and are then
            // only moved and replayed.
            allUp = true;
            purple = new AnimationActor("zianniu_dianji");
            blue = new AnimationActor("anniu_dianji");
            addActor(purple);
            addActor(blue);
        }


        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            // For example, a first touch at y 300 gives the bottom player pointer 0 and the top
            // player pointer 1. A touch at exactly 960 matches neither branch and keeps the
            // previous assignment.
            if (allUp && y < 960f) {
                buttomIndex = 0;
                topIndex = 1;
            }

            if (allUp && y > 960f) {
                buttomIndex = 1;
                topIndex = 0;
            }
            // Cleared by every touch, so a second finger keeps the assignment made by the first;
            // pointers other than these two are ignored.
            allUp = false;

            if (pointer == buttomIndex) {
                // The animation is shown at the raw touch point, before clamping.
                blue.setPos(x, y);
                blue.setAnim("animation", false);
                float buttomY = y > 960f - player_buttom.getHeight() / 2 ?
                        960f - player_buttom.getHeight() / 2 : y;
                buttomY = buttomY < 62.4f ? 62.4f : buttomY;
                float buttomX;
                if (player_buttom.getY() <= 500f) {
                    buttomX = x > 931.5f ? 931.5f : x;//防止右超出边界
                    buttomX = buttomX < 148.5f ? 148.5f : buttomX;//防止左超出边界
                    if ((player_buttom.getX() > 823.5f ||
                            player_buttom.getX() < 270f)) {
                        buttomY = buttomY > 350f ? 350f : buttomY;
                    }
                } else {
                    buttomX = x > 769.5f ? 769.5f : x;//防止右超出边界
                    buttomX = buttomX < 310.5f ? 310.5f : buttomX;//防止左超出边界
                }

                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY + player_buttom.getHeight() * 0.35f;
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(buttomX - player_buttom.getX(),
                        buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }
            if (pointer == topIndex) {

                purple.setPos(x, y);
                purple.setAnim("animation", false);

                // Mirror of the bottom clamp: y stays at least half a height above 960 and no
                // higher than 1857.6.
                y = y < player_top.getHeight() / 2 + 960f ?
                        player_top.getHeight() / 2 + 960f : y;
                y = y > 1857.6f ? 1857.6f : y;
                if (player_top.getY() >= 1420f) {   //在上边境内
                    x = x > 931.5f ? 931.5f : x;//防止右超出边界
                    x = x < 148.5f ? 148.5f : x;//防止左超出边界

                    if ((player_top.getX() > 823.5f ||
                            player_top.getX() < 270f)) {//在上边境内
                        y = y < 1570f ? 1570f : y;
                    }
                } else {
                    x = x > 769.5f ? 769.5f : x;//防止右超出边界
                    x = x < 310.5f ? 310.5f : x;//防止左超出边界
                }
                Config_Game.Touchx_topplayer = x;
                // The top player's offset is subtracted, the opposite of the bottom player's.
                Config_Game.Touchy_topplayer = y - player_top.getHeight() * 0.35f;
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(x - player_top.getX(),
                        y - player_top.getHeight() * 0.35f - player_top.getY());

            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {

            // Drags repeat the touchDown clamping without the animation; the body is set kinematic
            // again on each drag.
            if (pointer == buttomIndex) {
                float buttomY = y > 960f - player_buttom.getHeight() / 2 ?
                        960f - player_buttom.getHeight() / 2 : y;
                buttomY = buttomY < 62.4f ? 62.4f : buttomY;
                float buttomX;
                if (player_buttom.getY() <= 500f) {
                    buttomX = x > 931.5f ? 931.5f : x;//防止右超出边界
                    buttomX = buttomX < 148.5f ? 148.5f : buttomX;//防止左超出边界
                    if ((player_buttom.getX() > 823.5f ||
                            player_buttom.getX() < 270f)) {
                        buttomY = buttomY > 350f ? 350f : buttomY;
                    }
                } else {
                    buttomX = x > 769.5f ? 769.5f : x;//防止右超出边界
                    buttomX = buttomX < 310.5f ? 310.5f : buttomX;//防止左超出边界
                }
                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = player_buttom.getHeight() * 0.35f + buttomY;

                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().
                        setLinearVelocity(buttomX - player_buttom.getX(),
                                buttomY + player_buttom.getHeight() * 0.35f - player_buttom.getY());
            }
            if (pointer == topIndex) {

                float topY = y < player_top.getHeight() / 2 + 960f ?
                        player_top.getHeight() / 2 + 960f : y;
                topY = topY > 1857.6f ? 1857.6f : topY;
                float topX;
                if (player_top.getY() >= 1420f) {   //在上边境内
                    topX = x > 931.5f ? 931.5f : x;//防止右超出边界
                    topX = topX < 148.5f ? 148.5f : topX;//防止左超出边界

                    if ((player_top.getX() > 823.5f ||
                            player_top.getX() < 270f)) {//在上边境内
                        topY = topY < 1570f ? 1570f : topY;
                    }
                } else {
                    topX = x > 769.5f ? 769.5f : x;//防止右超出边界
                    topX = topX < 310.5f ? 310.5f : topX;//防止左超出边界
                }
                Config_Game.Touchx_topplayer = topX;
                Config_Game.Touchy_topplayer = topY - player_top.getHeight() * 0.35f;
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().
                        setLinearVelocity(topX - player_top.getX(),
                                topY - player_top.getHeight() * 0.35f - player_top.getY());
            }

            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Only when neither assigned pointer is still touched is allUp reset, so lifting one
            // finger keeps the side assignment for the other.
            boolean buttomDown = Gdx.input.isTouched(buttomIndex);
            boolean topDown = Gdx.input.isTouched(topIndex);
            if (!buttomDown && !topDown) {
                allUp = true;
            }
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
