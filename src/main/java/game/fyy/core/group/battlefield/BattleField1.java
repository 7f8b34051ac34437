/*
 * Builds one table layout in a Box2D world from six angled and straight walls plus two zero-height
 * goal lines, then steers the players on it. The top player is either driven by an AI or by a
 * second touch. The AI chases the ball while it is in the upper half (y >= 960) with no goal
 * pending, and otherwise wanders between random points. Two input listeners turn touches into
 * velocities: one drives only the bottom player with pointer 0, and the other maps two pointers to
 * the two players by which half is touched first. Every target is clamped to the player's own half
 * and the x range 148.5..931.5. Near the goal end it is also clamped between two sloped lines, so
 * the player stays off the angled corner walls.
 */
package game.fyy.core.group.battlefield;

import com.badlogic.gdx.Gdx;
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

public class BattleField1 extends BaseBattleField {
    public BattleField1(World world) {
        super(world);
    }

    @Override
    public void initField() {
        BodyDef def;
        PolygonShape polygonShape;
        background = new BackBattleField(Resources.FIELDSKINS[1],0);
        addActor(background);
        //左挡板

        def = new BodyDef();
        polygonShape = new PolygonShape();
        // def and polygonShape are reused and changed between walls, so the box size, position and
        // angle must each be set before the Wall that should use them is built. This box is 0.72
        // by 38.4 in half-extents, a tall thin side wall.
        polygonShape.setAsBox(0.72f,38.4f);
        def.angle = 0;
        def.position.set(-10.368f,0);

        LEFT = new Wall(world,def,polygonShape,"left");
        addActor(LEFT);
        //右挡板

        def.position.set(10.368f,0);
        RIGHT = new Wall(world,def,polygonShape,"right");
        addActor(RIGHT);
        //左上半圆
        polygonShape.setAsBox(9.818182f,0.85333335f);
        def.position.set(-6.6960006f,14.8992f);
        def.angle = 1.14f;
        TOP_left = new Wall(world,def,polygonShape,"TL_circle");
        addActor(TOP_left);
        //右上半圆

        def.position.set(6.6960006f,14.8992f);
        def.angle = -1.14f;
        TOP_right = new Wall(world,def,polygonShape,"TR_circle");
        addActor(TOP_right);
        //左下半圆

        def.position.set(-6.6960006f,-14.8992f);
        def.angle = -1.14f;
        Buttom_left = new Wall(world,def,polygonShape,"BL_circle");
        addActor(Buttom_left);
        //右下半圆

        def.position.set(6.6960006f,-14.8992f);
        def.angle = 1.14f;
        Buttom_right = new Wall(world,def,polygonShape,"BR_circle");
        addActor(Buttom_right);
        //下边门

        polygonShape.setAsBox(21.6f,0);
        // The angle must go back to 0 here, or the goals would inherit 1.14 from the bottom-right
        // wall.
        def.angle = 0;
        def.position.set(0,-18.432001f);
        Goal_buttom = new Wall(world,def,polygonShape,"goal_buttom");
        addActor(Goal_buttom);
        //上边门

        def.position.set(0,18.432001f);
        Goal_top = new Wall(world,def,polygonShape,"goal_top");
        addActor(Goal_top);
        // The shape is disposed only after the last wall has been built from it.
        polygonShape.dispose();
    }


    @Override
    public AnimationActor getAnim() {
        // Scene animation "1b" is played once (loop false) at 1.5x scale.
        AnimationActor anim = new AnimationActor("scene");
        anim.setAnim("1b",false);
        anim.setScale(1.5f,1.5f);
        return anim;
    }

    /**
     * This field has no corner animations; each of the four corner getters returns a
     * NullAnimationActor.
     */
    @Override
    public AnimationActor getLeftTop() {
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
        return new Actorlistener1();
    }

    @Override
    public InputListener getDoubleListener() {
        return new ActorlistenerDouble1();
    }

    @Override
    public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
        super.setPlayer(buttomPlayer, topPlayer, ball);
    }

    /**
     * Chases only while no goal is pending (isgoal == 0) and the ball is in the top half, choosing
     * defending or attacking by isAiDef. num counts calls, and topAiMove uses it to decide when to
     * refresh its predicted target.
     */
    @Override
    public void aiPlayerMove(boolean isAiDef) {
        float y = ball.getY();
        if(Config_Ball.isgoal==0 && y>=960){
            if(isAiDef){
                topAiDefMove();
            }else {
                topAiMove();
            }
        }else {
            aiRandomMove();
        }
        num++;
    }

    @Override
    public void aiRandomMove() {
        // The target counts as reached when the player is within 1 unit of it on both axes.
        if(Math.abs(random_x - player_top.getX()) <= 1 && Math.abs(random_y - player_top.getY()) <=1){
            // target reached: wait for the countdown, then pick a new random target
            if(randomtimes <=0){
                // x is 540 plus or minus up to 180, clamped to 396..684; e.g. a draw of 0.5 with
                // sign -1 gives 540 - 90 = 450. y is 1530 plus or minus up to 384, clamped to
                // 1440..1493.33, so most draws land on an edge of that band.
                random_x = (float)(Math.random()*1080/6)* (((int)(Math.random()*2)==0)?-1:1)+540;
                random_x = random_x < 396?396:random_x;
                random_x = random_x > 684?684:random_x;
                random_y = (float)(Math.random()*1920/5)*(((int)(Math.random()*2)==0)?-1:1)+1530;
                random_y = random_y < 1440?1440:random_y;
                random_y = random_y > 1493.3334f?1493.3334f:random_y;
                // The player then waits 25 to 54 calls at the new target before picking another.
                randomtimes =(int)(Math.random() * 30 + 25);
            }else {
                player_top.getBody().setLinearVelocity(0,0);
                randomtimes --;
            }
        }else {
            // Velocity equals the remaining offset, so the player slows as it nears the target.
            player_top.getBody().setLinearVelocity(new Vector2(random_x - player_top.getX(),random_y - player_top.getY()));
        }
    }

    @Override
    public void topAiDefMove(){
        float playerX = player_top.getX();
        float playerY = player_top.getY();
        float targetX = ball.getX();
        float targetY = ball.getY();
        // The target is shifted a quarter ball width toward the side the player is on.
        if(playerX>targetX){
            targetX = targetX + ball.getWidth()/4;
        }else {
            targetX = targetX -ball.getWidth()/4;
        }
        // Aiming one ball height above the ball keeps the player between the ball and the top
        // goal.
        targetY = targetY+ball.getHeight();
        if(targetY<player_top.getHeight()/2+960){
            targetY = player_top.getHeight()/2+960;
        }
        if(targetY>1857.6f){
            targetY = 1857.6f;
        }
        if(targetX>931.5f){
            targetX = 931.5f;
        }
        if(targetX < 148.5f){
            targetX = 148.5f;
        }
        // Past y 1260 the x range narrows with height. The cap is maxX = (3450 - y) / 2.27 and the
        // floor is minX = (y - 1000) / 2.27. At y = 1857.6 this gives about 377.8..701.5; at 1260
        // it gives 114.5..964.8, which the fixed 148.5..931.5 clamp already covers.
        if(player_top.getY()>=1260){
            float maxX = (targetY -3450)/-2.27f;
            if(targetX>maxX)
                targetX = maxX;
            float minX = (targetY-1000)/2.27f;
            if(targetX<minX)
                targetX = minX;
        }
        // Subtracting 0.35 of the player height aims the body slightly below the target point.
        player_top.getBody().setLinearVelocity(targetX-playerX,targetY-player_top.getHeight()*0.35f-playerY);
    }


    @Override
    public void topAiMove(){
        float playerX = player_top.getX();
        float playerY = player_top.getY();
        float ballX = ball.getX();
        float ballY = ball.getY();
        int vec = player_top.getVec();
        // A speed of 0 is treated as 10, so the division below never divides by zero.
        if(vec == 0){
            vec = 10;
        }
        // The prediction is refreshed every 120 / vec calls, e.g. every 30 calls for vec 4.
        // Integer division means any vec above 120 refreshes on every call. Between refreshes preX
        // and preY keep the old ball position, so the player reacts with a delay.
        if(num >= 120/vec){
            num = 0;
            preX = ballX;
            preY = ballY + ball.getHeight()*1/2;
        }
        // The lower bound here is 960, not 960 plus half the player height as in the defensive
        // move.
        preY = preY<960?960:preY;
        preY = preY>1857.6f? 1857.6f:preY;
        preX = preX > 931.5f?931.5f:preX;
        preX = preX < 148.5f?148.5f:preX;
        if(player_top.getY()>=1260){
            preX = preX > (preY-3450)/-2.27f?(preY-3450)/-2.27f:preX;
            preX = preX < (preY-1000)/2.27f?(preY-1000)/2.27f:preX;
        }
        player_top.getBody().setLinearVelocity(preX-playerX,preY-playerY);
    }


    private class Actorlistener1 extends InputListener{
        public Actorlistener1() {
            super();
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Only the first pointer in the bottom half moves the player. Returning true still
            // claims every touch, so this listener also receives its later drag and up events.
            if(pointer == 0 && y<=960){
                // The y range for the bottom player runs from 62.4 up to half its height below the
                // centre line.
                if(y > 960 - player_buttom.getHeight()/2){
                    y = 960 - player_buttom.getHeight()/2;
                }
                if(y < 62.4f){
                    y = 62.4f;
                }
                if(x > 931.5f){
                    x = 931.5f;
                }
                if(x < 148.5f){
                    x = 148.5f;
                }
                // This mirrors the top player's sloped limits about y = 960. At y = 62.4, maxX =
                // (1530 + 62.4) / 2.27 ≈ 701.5 and minX = (930 - 62.4) / 2.27 ≈ 382.2.
                if(player_buttom.getY()<= 660){
                    float maxX = (1530 + y)/2.27f;
                    if(x>maxX)
                        x = maxX;
                    float minX = (y-930)/-2.27f;
                    if(x<minX)
                        x = minX;
                }
                // The stored touch point includes the 0.35 height offset, so it matches the point
                // the body is steered to.
                Config_Game.Touchx = x;
                Config_Game.Touchy = y+player_buttom.getHeight()*0.35f;

                // A kinematic body follows its set velocity without being pushed by forces or
                // collisions.
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(x-player_buttom.getX(),y+player_buttom.getHeight()*0.35f-player_buttom.getY());
            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Unlike touchDown, a drag is not rejected when it crosses into the top half; it is
            // clamped to the bottom half instead. It also relies on touchDown having already made
            // the body kinematic.
            if(pointer==0){
                if(x > 931.5f){
                    x = 931.5f;
                }
                if(x < 148.5f){
                    x = 148.5f;
                }
                if(y > 960 - player_buttom.getHeight()/2){
                    y = 960 - player_buttom.getHeight()/2;
                }
                if(y < 62.4f){
                    y = 62.4f;
                }
                if(player_buttom.getY()<=660){
                    float maxX = (1530 + y)/2.27f;
                    if(x>maxX)
                        x = maxX;
                    float minX = (y-930)/-2.27f;
                    if(x<minX)
                        x = minX;
                }
                Config_Game.Touchx = x;
                Config_Game.Touchy = y+player_buttom.getHeight()*0.35f;
                player_buttom.getBody().setLinearVelocity(x-player_buttom.getX(),y+player_buttom.getHeight()*0.35f-player_buttom.getY());
            }
            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
        }
    }

    private class ActorlistenerDouble1 extends InputListener{
        /**
         * Pointer numbers assigned to each player; they are chosen on the first touch after all
         * pointers were released.
         */
        private int buttomIndex;
        private int topIndex;
        /**
         * True while no mapped pointer is held down; it gates reassignment of the two indices.
         */
        private boolean allUp = true;
        private AnimationActor purple;
        private AnimationActor blue;
        public ActorlistenerDouble1() {
            super();
            // Press-feedback animations, purple for the top player and blue for the bottom, added
            // to this field so they show at each touch point.
            purple = new AnimationActor("zianniu_dianji");
            blue = new AnimationActor("anniu_dianji");
            addActor(purple);
            addActor(blue);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // The first touch decides the mapping: in the bottom half, pointer 0 drives the bottom
            // player and pointer 1 the top. A touch exactly on y = 960 matches neither branch and
            // keeps the previous mapping.
            if(allUp && y<960){
                buttomIndex = 0;
                topIndex = 1;
            }
            if(allUp && y>960){
                buttomIndex = 1;
                topIndex = 0;
            }
            allUp = false;
            // Pointers other than the two mapped ones are ignored.
            if(pointer == buttomIndex){
                blue.setPos(x,y);
                blue.setAnim("animation",false);
                float buttomX = x;
                float buttomY = y;

                if(buttomY > 960 - player_buttom.getHeight()/2){
                    buttomY = 960 - player_buttom.getHeight()/2;
                }
                if(buttomY < 62.4f){
                    buttomY = 62.4f;
                }
                if(buttomX > 931.5f){
                    buttomX = 931.5f;
                }
                if(buttomX < 148.5f){
                    buttomX = 148.5f;
                }
                if(player_buttom.getY()<=660){
                    float maxX = (1530 + buttomY)/2.27f;
                    if(buttomX>maxX)
                        buttomX = maxX;
                    float minX = (buttomY-930)/-2.27f;
                    if(buttomX<minX)
                        buttomX = minX;
                }
                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY+player_buttom.getHeight()*0.35f;
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(buttomX-player_buttom.getX(),buttomY+player_buttom.getHeight()*0.35f-player_buttom.getY());
            }
            if(pointer == topIndex){
                purple.setPos(x,y);
                purple.setAnim("animation",false);
                // The top player's y range runs from half its height above the centre line to
                // 1857.6.
                if(y < 960 + player_top.getHeight()/2){
                    y = 960 + player_top.getHeight()/2;
                }
                if(y > 1857.6f){
                    y = 1857.6f;
                }
                if(x > 931.5f){
                    x = 931.5f;
                }
                if(x < 148.5f){
                    x = 148.5f;
                }
                if(player_top.getY()>=1260){
                    float maxX = (y-3450)/-2.27f;
                    if(x>maxX)
                        x = maxX;
                    float minX = (y-1000)/2.27f;
                    if(x<minX)
                        x = minX;
                }
                Config_Game.Touchx_topplayer = x;
                // For the top player the 0.35 height offset is subtracted, pointing toward its own
                // half, the opposite of the bottom player's offset.
                Config_Game.Touchy_topplayer =  y - player_top.getHeight()*0.35f;
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(x-player_top.getX(),y - player_top.getHeight()*0.35f-player_top.getY());
            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Each pointer is clamped into its own player's half, even if the drag crosses the
            // centre line.
            if(pointer==buttomIndex){
                float buttomX = x;
                float buttomY = y;
                if(buttomY > 960 - player_buttom.getHeight()/2){
                    buttomY = 960 - player_buttom.getHeight()/2;
                }
                if(buttomY < 62.4f){
                    buttomY = 62.4f;
                }
                if(buttomX > 931.5f){
                    buttomX = 931.5f;
                }
                if(buttomX < 148.5f){
                    buttomX = 148.5f;
                }
                if(player_buttom.getY()<=660){
                    float maxX = (1530 + buttomY)/2.27f;
                    if(buttomX>maxX)
                        buttomX = maxX;
                    float minX = (buttomY-930)/-2.27f;
                    if(buttomX<minX)
                        buttomX = minX;
                }
                Config_Game.Touchx = buttomX;
                Config_Game.Touchy = buttomY+player_buttom.getHeight()*0.35f;
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(buttomX-player_buttom.getX(),buttomY+player_buttom.getHeight()*0.35f-player_buttom.getY());
            }
            if(pointer==topIndex){
                float topX = x;
                float topY = y;
                if(topY < 960 + player_top.getHeight()/2){
                    topY = 960 + player_top.getHeight()/2;
                }
                if(topY > 1857.6f){
                    topY = 1857.6f;
                }
                if(topX > 931.5f){
                    topX = 931.5f;
                }
                if(topX < 148.5f){
                    topX = 148.5f;
                }
                if(player_top.getY()>=1260){
                    float maxX = (topY-3450)/-2.27f;
                    if(topX>maxX)
                        topX = maxX;
                    float minX = (topY-1000)/2.27f;
                    if(topX<minX)
                        topX = minX;
                }
                Config_Game.Touchx_topplayer = topX;
                Config_Game.Touchy_topplayer =  topY - player_top.getHeight()*0.35f;
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(topX-player_top.getX(),topY - player_top.getHeight()*0.35f-player_top.getY());
            }
            super.touchDragged(event, x, y, pointer);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // The mapping is reset only once neither mapped pointer is reported as touched, so
            // lifting one finger keeps the other player's assignment.
            boolean buttomDown = Gdx.input.isTouched(buttomIndex);
            boolean topDown = Gdx.input.isTouched(topIndex);
            if (!buttomDown && !topDown) {
                allUp = true;
            }
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
