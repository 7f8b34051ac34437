/*
 * Builds the sixth arena and runs play on it: a background skin, then static Box2D walls for the
 * outer sides, the corner pieces, two flat goal lines, and arch walls with rounded and slanted
 * ends. The top player is driven either by aiPlayerMove, which on each call picks chasing,
 * defending or wandering, or by a second person through ActorlistenerDouble6. The bottom player
 * follows touches through Actorlistener6 or the double listener. Every mover clamps its target to
 * zone bands for its half, then sets linear velocity to the offset from player to target, so speed
 * shrinks as the player closes in.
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

public class BattleField6 extends BaseBattleField {

    /**
     * Arch side blocks and their slanted top and bottom ends, created in initField.
     */
    private Wall Left_Ran,Right_Ran,Left_Ran_Top,Right_Ran_Top,Left_Ran_But,Right_Ran_But;
    public BattleField6(World world) {
        super(world);
    }
    /**
     * One PolygonShape is reshaped with setAsBox before each group of walls, so each Wall must be
     * built before the next setAsBox call. The shape is disposed only after the last Wall exists.
     */
    public void initField(){
        TextureRegion region=Resources.FIELDSKINS[6];
        background = new BackBattleField(region, Config_Game.StageWIDTH);
        addActor(background);

        BodyDef bodyDef=new BodyDef();
        PolygonShape wallShape=new PolygonShape();
        // Half extents 0.72 by 38.4 make a thin full-height wall, placed at x = ±10.368.
        wallShape.setAsBox(0.72f,38.4f);
        bodyDef.angle=0;
        bodyDef.position.set(-10.368f,0f);
        LEFT =new Wall(world,bodyDef,wallShape,"left");
        addActor(LEFT);
        bodyDef.position.set(10.368f,0f);
        RIGHT =new Wall(world,bodyDef,wallShape,"right");
        addActor(RIGHT);

        // Corner pieces beside each goal mouth, centred at x ±7.8192 and y ±18.816.
        wallShape.setAsBox(3.6000001f, 0.85333335f);
        bodyDef.position.set(-7.8192f,18.816002f);
        TOP_left = new Wall(world,bodyDef,wallShape,"TL_circle");
        addActor(TOP_left);
        bodyDef.position.set(7.8192f,18.816002f);
        TOP_right = new Wall(world,bodyDef,wallShape,"TR_circle");
        addActor(TOP_right);

        bodyDef.position.set(-7.8192f,-18.816002f);
        Buttom_left = new Wall(world,bodyDef,wallShape,"BL_circle");
        addActor(Buttom_left);
        bodyDef.position.set(7.8192f,-18.816002f);
        Buttom_right = new Wall(world,bodyDef,wallShape,"BR_circle");
        addActor(Buttom_right);


        // A zero half-height turns each goal line into a flat strip 43.2 wide (twice 21.6),
        // centred at y ±19.008.
        wallShape.setAsBox(21.6f, 0);
        bodyDef.position.set(0,-19.008001f);
        Goal_buttom=new Wall(world,bodyDef,wallShape,"goal_buttom");
        addActor(Goal_buttom);
        bodyDef.position.set(0,19.008001f);
        Goal_top=new Wall(world,bodyDef,wallShape,"goal_top");
        addActor(Goal_top);

        //拱门
        wallShape.setAsBox(2.7f, 9.6f);
        bodyDef.position.set(-9.18f,0f);
        Left_Ran = new Wall(world,bodyDef,wallShape,"left");
        addActor(Left_Ran);

        bodyDef.position.set(9.18f,0f);
        Right_Ran = new Wall(world,bodyDef,wallShape,"right");
        addActor(Right_Ran);

        //拱门半圆
        wallShape.setAsBox(2.7f, 0.85333335f);
        // The rounded arch ends sit at y ±10.9824. Their angles are mirrored: the top-left and
        // bottom-right pieces get -0.8, the other two 0.8.
        createToroidal(bodyDef,wallShape,-8.928f,10.9824f,-0.8f,"left");
        createToroidal(bodyDef,wallShape,-8.928f,-10.9824f,0.8f,"left");
        createToroidal(bodyDef,wallShape,8.928f,10.9824f,0.8f,"right");
        createToroidal(bodyDef,wallShape,8.928f,-10.9824f,-0.8f,"right");
        //拱门斜壁
        wallShape.setAsBox(1.08f, 0.83478266f);
        bodyDef.position.set(-9.504f,18.048f);
        // Each slanted wall sets bodyDef.angle itself, so any angle left in bodyDef by
        // createToroidal does not carry over. The ±0.7 angles mirror each other across both axes.
        bodyDef.angle=0.7f;
        Left_Ran_Top = new Wall(world,bodyDef,wallShape,"left");
        addActor(Left_Ran_Top);
        bodyDef.position.set(9.504f,18.048f);
        bodyDef.angle=-0.7f;
        Right_Ran_Top = new Wall(world,bodyDef,wallShape,"right");
        addActor(Right_Ran_Top);

        bodyDef.position.set(-9.504f,-18.048f);
        bodyDef.angle=-0.7f;
        Left_Ran_But = new Wall(world,bodyDef,wallShape,"left");
        addActor(Left_Ran_But);
        bodyDef.position.set(9.504f,-18.048f);
        bodyDef.angle=0.7f;
        Right_Ran_But = new Wall(world,bodyDef,wallShape,"right");
        addActor(Right_Ran_But);
        wallShape.dispose();
    }


    /**
     * Returns a new background animation "6b" scaled 1.5 times on each call.
     */
    public AnimationActor getAnim(){
        AnimationActor background_anim=new AnimationActor("scene");
        background_anim.setAnim("6b",false);
        background_anim.setScale(1.5f,1.5f);
        return background_anim;

    }
    /**
     * This arena has no corner animations, so each corner getter returns a fresh
     * NullAnimationActor.
     */
    public AnimationActor getLeftTop(){
        return new NullAnimationActor();
    }
    public AnimationActor getLeftBut(){
        return new NullAnimationActor();
    }
    public AnimationActor getRightTop(){
        return new NullAnimationActor();
    }
    public AnimationActor getRightBut(){
        return new NullAnimationActor();
    }
    /**
     * Listener for one player against the AI; getDoubleListener gives the two-player one.
     */
    public InputListener getListener(){
        return new Actorlistener6();
    }
    public InputListener getDoubleListener(){
        return new ActorlistenerDouble6();
    }
    public void setPlayer(Player buttomPlayer, Player topPlayer, Ball ball) {
        super.setPlayer(buttomPlayer, topPlayer, ball);
    }
    public void aiPlayerMove(boolean isAiDef) {
        float ball_y = ball.getY();

        // The AI chases only while isgoal is 0 and the ball's y is 960 or more (the top half).
        // Otherwise it wanders.
        if ((Config_Ball.isgoal==0) && ball_y >=960){
            if (isAiDef){
                topAiDefMove();
            }else topAiMove();
        }else aiRandomMove();

        // num grows on every call, wandering ones included; topAiMove resets it when it refreshes
        // its target.
        num++;
    }
    public void aiRandomMove() {
        // The player counts as arrived when it is within 1 of the target on both axes. After
        // arriving it stands still for randomtimes calls before a new target is drawn.
        if (Math.abs(random_x - player_top.getX()) <= 1 && Math.abs(random_y - player_top.getY()) <= 1){
            if (randomtimes<=0){
                // The target is 540 plus or minus up to 180. For example, 540 + 150 = 690 is
                // clamped to 684, so x stays in 396–684.
                random_x=540+(float)(Math.random()*(1080/6))*((int)(Math.random()*2)==0?-1:1);
                if (random_x<396)random_x=396;
                if (random_x>684)random_x=684;
                // y is 1530 plus or minus up to 384, clamped to 1440–1728.
                random_y=1530+(float)(Math.random()*(1920/5))*((int)(Math.random()*2)==0?-1:1);
                if (random_y<1440)random_y=1440;
                if (random_y>1728)random_y=1728;
                // Math.random()*30+25 lies in [25,55), so the pause lasts 25 to 54 calls.
                randomtimes= (int) (Math.random()*30+25);
            }else {player_top.getBody().setLinearVelocity(0,0);randomtimes--;}
        }else player_top.getBody().setLinearVelocity(new Vector2(random_x-player_top.getX(),random_y-player_top.getY()));
    }

    public void topAiDefMove() {
        float player_x=player_top.getX();
        float player_y=player_top.getY();
        float ball_x=ball.getX();
        float ball_y=ball.getY();
        float targetX,targetY;
        // The target sits a quarter ball width off the ball, on the player's side. With the player
        // to the right, ball_x 500 and width 80, targetX is 520.
        if (player_x>ball_x){
            targetX=ball_x+ball.getWidth()/4;
        }else {
            targetX=ball_x-ball.getWidth()/4;
        }
        // Aims one ball height above the ball's y, then keeps y between the midline plus half the
        // player's height and 1857.6.
        targetY=ball_y+ball.getHeight()*1;
        if (targetY<960+player_top.getHeight()/2){
            targetY=960+player_top.getHeight()/2;
        }
        if (targetY>1857.6f){
            targetY=1857.6f;
        }
        // The x band is chosen from the player's current y, but the diagonal limits use targetY.
        if (player_top.getY()<1510){
            if (targetX>783)targetX=783;
            if (targetX<297){targetX=297;}
        }else if (player_top.getY()<1648){
            // In the middle band x runs from (1900-y)/1.02 to (y-800)/1.02. At targetY 1600 that
            // is about 294.1 to 784.3; at 1648, about 247.1 to 831.4.
            targetX=targetX>(targetY-800)/1.02f?(targetY-800)/1.02f:targetX;
            targetX=targetX<(targetY-1900)/-1.02f?(targetY-1900)/-1.02f:targetX;
        }else {
            if (targetX>931.5f)targetX=931.5f;
            if (targetX<148.5f)targetX=148.5f;
        }
        // Subtracts 0.35 of the player height from the target y before taking the offset.
        // topAiMove does not apply this offset.
        player_top.getBody().setLinearVelocity(targetX-player_x,targetY-player_top.getHeight()*0.35f-player_y);
    }


    public void topAiMove() {
        float player_x=player_top.getX();
        float player_y=player_top.getY();
        float ball_x=ball.getX();
        float ball_y=ball.getY();
        int vec = player_top.getVec();
        // 如果速度为0，需要修改为10，以防出现极限情况
        if (vec == 0){
            vec = 10;
        }
        // 120/vec is integer division, so the target is refreshed every 120/vec calls of
        // aiPlayerMove, which is what increments num. With vec 10 that is every 12 calls; a vec
        // above 120 gives 0, so every call refreshes.
        if (num>=120/vec){
            num=0;
            // Aims half a ball height above the ball's y. Between refreshes the player keeps
            // chasing this stale point, which gives the AI a reaction delay.
            preX=ball_x;
            preY=ball_y+ball.getHeight()*1/2;
        }
        // While the ball has failed, the player heads to x 432 when it is right of or level with
        // the ball and to 648 otherwise, near the top edge. This overrides the cached target on
        // every call.
        if (Config_Ball.isBallFail){
            if (player_x>=ball_x)preX= 432;
            else preX= 648;
            preY= 1856.2134f-player_top.getHeight()/3;
        }
        // The same y clamp and x bands as topAiDefMove, but here the middle band uses preY.
        preY=preY<960?960:preY;
        preY=preY>1857.6f?1857.6f:preY;
        if (player_top.getY()<1510){
            preX=preX>783?783:preX;
            preX=preX<297?297:preX;
        }else if (player_top.getY()<1648){
            preX=preX>(preY-800)/1.02f?(preY-800)/1.02f:preX;
            preX=preX<(preY-1900)/-1.02f?(preY-1900)/-1.02f:preX;
        }else {
            preX=preX>931.5f?931.5f:preX;
            preX=preX<148.5f?148.5f:preX;
        }
        player_top.getBody().setLinearVelocity(preX-player_x,preY-player_y);
    }

    private class Actorlistener6 extends  InputListener{

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Only the first pointer counts, and only when it comes down in the bottom half, y 960
            // or less.
            if (pointer == 0 && y <= 960){
                // y stays between 62.4 and the midline minus half the player's height, so the
                // player cannot cross into the top half.
                if (y>960-player_buttom.getHeight()/2) y=960-player_buttom.getHeight()/2;
                if (y < 62.4f) y=62.4f;
                // The bottom half's bands use different thresholds (410 and 272) and limits from
                // the top half's. In the middle band x runs from (y-10)/1.02 to (1100-y)/1.02; at
                // y 350 that is about 333.3 to 735.3.
                if (player_buttom.getY()>410){
                    if (x>783) x=783;
                    if (x<297) x=297;
                }else if (player_buttom.getY()>272){
                    float limitX=(y-1100)/-1.02f;
                    if (x>limitX) x= limitX;
                    limitX=(y-10)/1.02f;
                    if (x<limitX) x= limitX;
                }else {
                    if (x>931.5f) x=931.5f;
                    if (x<148.5f) x=148.5f;
                }
                Config_Game.Touchx =x;
                // Touchy stores the player position the velocity aims for, the clamped touch
                // raised by 0.35 of the player height.
                Config_Game.Touchy =player_buttom.getHeight()*0.35f+y;
                // A kinematic body moves only by the velocity set on it, so forces do not disturb
                // the player as it follows the finger.
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(Config_Game.Touchx -player_buttom.getX(), player_buttom.getHeight()*0.35f+y-player_buttom.getY());
            }
            // Returning true makes scene2d send the later drag and up events for this touch to
            // this listener.
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // Unlike touchDown, a drag has no half check; a drag into the top half is clamped back
            // below the midline.
            if (pointer==0){
                if (y>960-player_buttom.getHeight()/2) y=960-player_buttom.getHeight()/2;
                if (y < 62.4f) y=62.4f;
                if (player_buttom.getY()>410){
                    if (x>783) x=783;
                    if (x<297) x=297;
                }else if (player_buttom.getY()>272){
                    float limitX=(y-1100)/-1.02f;
                    if (x>limitX) x= limitX;
                    limitX=(y-10)/1.02f;
                    if (x<limitX) x= limitX;
                }else {
                    if (x>931.5f) x=931.5f;
                    if (x<148.5f) x=148.5f;
                }

                Config_Game.Touchx =x;
                Config_Game.Touchy =player_buttom.getHeight()*0.35f+y;
                player_buttom.getBody().setLinearVelocity(Config_Game.Touchx-player_buttom.getX(),player_buttom.getHeight()*0.35f+y-player_buttom.getY());
            }
            super.touchDragged(event, x, y, pointer);
        }

        /**
         * Lifting the finger leaves the last velocity and the kinematic type in place.
         */
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            super.touchUp(event, x, y, pointer, button);
        }
    }
    private class ActorlistenerDouble6 extends InputListener{
        /**
         * Pointer indices for the bottom and top players, fixed by the first touch after all
         * fingers are up.
         */
        private int buttomIndex,topIndex;
        /**
         * True until a touch comes down; touchUp sets it again once neither assigned pointer is
         * still pressed.
         */
        private boolean allUp=true;
        /**
         * Tap markers: blue for the bottom player, purple for the top, added to this field when
         * the listener is built.
         */
        private AnimationActor purple=new AnimationActor("zianniu_dianji");
        private AnimationActor blue=new AnimationActor("anniu_dianji");
        public ActorlistenerDouble6(){
            addActor(purple);
            addActor(blue);
        }
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // If the first touch lands below 960, pointer 0 drives the bottom player and pointer 1
            // the top; above 960, the reverse. A first touch exactly at 960 takes neither branch
            // and keeps the earlier indices.
            if (allUp&&y<960){buttomIndex=0;topIndex=1;}
            if (allUp&&y>960){buttomIndex=1;topIndex=0;}
            allUp=false;
            // the top player works on the raw touch, not on the bottom player's clamped one
            float touch_x=x,touch_y=y;
            if (pointer==buttomIndex){
                // The marker shows the raw touch point, before any clamping.
                blue.setPos(x, y);
                blue.setAnim("animation",false);

                if (y>960-player_buttom.getHeight()/2) y=960-player_buttom.getHeight()/2;
                if (y < 62.4f) y=62.4f;
                if (player_buttom.getY()>410){
                    if (x>783) x=783;
                    if (x<297) x=297;
                }else if (player_buttom.getY()>272){
                    float limitX=(y-1100)/-1.02f;
                    if (x>limitX) x= limitX;
                    limitX=(y-10)/1.02f;
                    if (x<limitX) x= limitX;
                }else {
                    if (x>931.5f) x=931.5f;
                    if (x<148.5f) x=148.5f;
                }
                Config_Game.Touchx =x;
                Config_Game.Touchy =player_buttom.getHeight()*0.35f+y;
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(Config_Game.Touchx -player_buttom.getX(), player_buttom.getHeight()*0.35f+y-player_buttom.getY());

            }
            if (pointer==topIndex) {
                x=touch_x;
                y=touch_y;
                purple.setPos(x, y);
                purple.setAnim("animation",false);

                // The top player's y stays between the midline plus half its height and 1857.6.
                if (y < player_top.getHeight()/2 +960) y=player_top.getHeight()/2 +960;
                if (y>1857.6f) y=1857.6f;
                if (player_top.getY()<1510){
                    if (x>783)x=783;
                    if (x<297)x=297;
                }else if (player_top.getY()<1648){
                    float limitX=(y-800)/1.02f;
                    if (x>limitX) x= limitX;
                    limitX=(y-1900)/-1.02f;
                    if (x<limitX) x= limitX;
                }else {
                    if (x>931.5f)x=931.5f;
                    if (x<148.5f)x=148.5f;
                }
                Config_Game.Touchx_topplayer =x;
                // Mirrors the bottom player: 0.35 of the height is subtracted here rather than
                // added.
                Config_Game.Touchy_topplayer =y-player_top.getHeight()*0.35f;
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(Config_Game.Touchx_topplayer -player_top.getX(), Config_Game.Touchy_topplayer -player_top.getY());
            }
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            // the top player works on the raw touch, not on the bottom player's clamped one
            float touch_x=x,touch_y=y;
            if (pointer==buttomIndex) {
                if (y>960-player_buttom.getHeight()/2) y=960-player_buttom.getHeight()/2;
                if (y < 62.4f) y=62.4f;
                if (player_buttom.getY()>410){
                    if (x>783) x=783;
                    if (x<297) x=297;
                }else if (player_buttom.getY()>272){
                    float limitX=(y-1100)/-1.02f;
                    if (x>limitX) x= limitX;
                    limitX=(y-10)/1.02f;
                    if (x<limitX) x= limitX;
                }else {
                    if (x>931.5f) x=931.5f;
                    if (x<148.5f) x=148.5f;
                }

                Config_Game.Touchx =x;
                Config_Game.Touchy =player_buttom.getHeight()*0.35f+y;
                // Unlike the single-player drag, each drag here sets the body to kinematic again.
                player_buttom.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_buttom.getBody().setLinearVelocity(Config_Game.Touchx -player_buttom.getX(), player_buttom.getHeight()*0.35f+y-player_buttom.getY());
            }
            // Restores the raw touch so the top pointer's clamping starts from the real point.
            x=touch_x;
            y=touch_y;
            if (pointer==topIndex) {
                if (y < player_top.getHeight()/2 +960) y=player_top.getHeight()/2 +960;
                if (y>1857.6f) y=1857.6f;
                if (player_top.getY()<1510){
                    if (x>783)x=783;
                    if (x<297)x=297;
                }else if (player_top.getY()<1648){
                    float limitX=(y-800)/1.02f;
                    if (x>limitX) x= limitX;
                    limitX=(y-1900)/-1.02f;
                    if (x<limitX) x= limitX;
                }else {
                    if (x>931.5f)x=931.5f;
                    if (x<148.5f)x=148.5f;
                }
                Config_Game.Touchx_topplayer =x;
                Config_Game.Touchy_topplayer =y-player_top.getHeight()*0.35f;
                player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
                player_top.getBody().setLinearVelocity(Config_Game.Touchx_topplayer -player_top.getX(), Config_Game.Touchy_topplayer -player_top.getY());
            }
            // super receives the top player's clamped point when the top pointer moved; otherwise
            // it receives the raw point.
            super.touchDragged(event, x, y, pointer);
        }
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Both assigned pointers must be up before the next touch can reassign the halves.
            if (!Gdx.input.isTouched(buttomIndex)&&!Gdx.input.isTouched(topIndex))allUp=true;
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
