/*
 * Championship battle in which the top paddle is an AI: its body is made kinematic and its linear
 * velocity is set once per draw call. Before scene.getStart() is true, it chases or defends
 * depending on Config_AiPlayer.changeResult, falling back to wandering when the ball is low or a
 * goal is in progress; afterwards it only wanders between random points. A level banner made of an
 * animation and a two-digit number is drawn by hand over the field while the animation runs.
 */
package game.fyy.core.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.ItemImage;
import game.fyy.core.util.Config_AiPlayer;
import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class Battle_Champ_Group extends BaseBattleGroup{
    /**
     * Chase target, refreshed only every few frames so the paddle lags behind the ball.
     */
    private float preX;
    private float preY;

    /**
     * Counts draw calls, not act calls, since draw increments it.
     */
    private int framesSinceRetarget = 0;
    private AnimationActor levAnim = new AnimationActor("level");
    private LEVEL level;
    /**
     * Frames left to wait at a reached wander point before choosing another one.
     */
    private int randomtimes;

    private float random_x;
    private float random_y;

    public Battle_Champ_Group(World world){
        super(world);

        levAnim.setPos(getWidth()/2-ball.getWidth()*0.62f,getHeight()/2+player_buttom.getHeight()/2+96);
        levAnim.setAnim("animation",false);
        levAnim.setDefaultLis();
        levAnim.setStart(true);
        level = new LEVEL();
        level.setPosition(getWidth()/2+level.getWidth()*1.4f/2,getHeight()/2+player_buttom.getHeight()/2-
                level.getHeight()/2+96);
        // A kinematic body ignores forces, so it moves only by the velocity written in the AI
        // methods.
        player_top.getBody().setType(BodyDef.BodyType.KinematicBody);

        // The banner is not added as a child; act and draw drive it by hand, and the action holds
        // alpha at 0 for 0.25 s, then fades in over 0.7 s.
        level.getColor().a = 0;
        level.addAction(Actions.sequence(Actions.alpha(0,0.25f),Actions.alpha(1,0.7f)));
        level.setVisible(false);

        randomtimes = 0;
        random_x = Config_Game.StageWIDTH/2f+0f;
        random_y = Config_Game.StageHEIGHT*2f/3f+280f;
        player_top.getBody().setType(BodyDef.BodyType.KinematicBody);

        addListener(baseBattleField.getListener());
    }

    @Override
    public void act(float delta) {
        // Once the scene reports it has started, nothing in this group advances, including the
        // banner fade.
        if(!scene.getStart()){
            super.act(delta);
            level.act(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The banner digits and animation are drawn only while the animation runs and the scene
        // has not started.
        if (!scene.getStart() && levAnim.getStart()){
            level.draw(batch,parentAlpha);
            level.setVisible(true);
            levAnim.draw(batch,parentAlpha);
        }else if(!levAnim.getStart()){
            level.setVisible(false);
        }
        if (!scene.getStart()){
            aiPlayerMove();
        }else{
            aiRandomMove();
        }
        framesSinceRetarget++;
    }

    public void aiPlayerMove(){
        float ballY = ball.getY();
        player_top.getY();
        // Wanders instead of tracking while a goal is flagged or the ball is below y 960.
        if(Config_Ball.isgoal!=0||ballY<960f){
            aiRandomMove();
            return;
        }

        if(Config_AiPlayer.changeResult){
            topAiDefMove();
        }else{
            topAiMove();
        }

    }

    public void topAiMove(){
        float topAIX = player_top.getX();
        float topAIY = player_top.getY();
        float ballX = ball.getX();
        float ballY = ball.getY();
        int speed = player_top.getVec();
        if(speed == 0){
            speed = 10;
        }
        // Retarget interval in frames; e.g. speed 10 gives 12, speed 40 gives 3, and any speed
        // above 120 gives 0, so it retargets every frame.
        int delay = 120/speed;
        if(framesSinceRetarget >= delay){
            framesSinceRetarget = 0;
            preX = ballX;
            preY = ballY+ball.getHeight()*2/3;
        }
        if(Config_Ball.isBallFail){
            // While the ball is flagged as failed, the paddle aims at x 432 or 1152, depending on
            // which side of the ball it is on, near the top limit.
            preX = topAIX>=ballX? 432f: 1152f;
            preY = 1856.2134f-(player_top.getHeight()/3);
        }
        // Keeps x between width/3+57.6 and 1022.4-width/3, which also pulls the 1152 target back
        // inside.
        preX = preX>1022.4f-player_top.getWidth()/3?
                1022.4f-player_top.getWidth()/3:preX;
        preX = preX<player_top.getWidth()/3+57.600006f?
                player_top.getWidth()/3+57.600006f:preX;
        preY = preY>1856.2134f-player_top.getHeight()*1/3?
                1856.2134f-player_top.getHeight()*1/3:preY;
        // A y below 540 jumps to 960 rather than being clamped to 540.
        preY = preY<540f?960f:preY;
        // The velocity equals the remaining offset, so the paddle slows as it nears the target.
        player_top.getBody().setLinearVelocity(preX-topAIX,preY-topAIY);
    }

    public void topAiDefMove(){
        float topAIX = player_top.getX();
        float topAIY = player_top.getY();
        float targetX;
        float ballX = ball.getX();
        float ballY = ball.getY();
        // Aims a quarter of the ball's width toward the paddle's side of the ball, one ball height
        // above it.
        if(topAIX>ballX){
            targetX = ballX+ball.getWidth()/4;
        }else{
            targetX = ballX-ball.getWidth()/4;
        }
        float targetY = ball.getHeight()+ballY;

        // When the ball is at or above the paddle, the x target is pushed a further sixth of the
        // paddle width aside if the paddle is already that close; otherwise the raw ball x is kept
        // and targetX goes unused.
        if(ballY-ball.getHeight()/3>=topAIY){
            if(topAIX>ballX){
                if(topAIX-player_top.getWidth()/6<=targetX){
                    targetX -= player_top.getWidth()/6;
                }
            }else{
                if(topAIX+player_top.getWidth()/6>=targetX){
                    targetX += player_top.getWidth()/6;
                }
            }
            if(Config_Ball.isBallFail){
                ballX = topAIX>=ballX? 432f: 648f;
                targetY = 1856.2134f-(player_top.getHeight()/3);
            }else{
                ballX = targetX;
            }
        }else{
            targetY = ballY+ball.getHeight()*2/3;
        }
        ballX = ballX>1022.4f-player_top.getWidth()/3?
                1022.4f-player_top.getWidth()/3:ballX;
        ballX = ballX<player_top.getWidth()/3+57.600006f?
                player_top.getWidth()/3+57.600006f:ballX;
        targetY = targetY>1856.2134f-player_top.getHeight()*1/3?
                1856.2134f-player_top.getHeight()*1/3:targetY;
        // In defence the y target never drops below 960.
        targetY = targetY<960f?960f:targetY;
        player_top.getBody().setLinearVelocity(ballX-topAIX,targetY-topAIY);
    }

    private void aiRandomMove(){
        if(Math.abs(random_x-player_top.getX())<=1&&Math.abs(random_y-player_top.getY())<=1){
            if(randomtimes<=0){
                // A new point is 540 plus or minus up to 180 units, clamped to 396..684; y is 1530
                // plus or minus up to 384 units, clamped to 1440..1728.
                random_x = (float) (Math.random()*1080/6)*((int)(Math.random()*2)==0?-1:1)+540f;
                random_x = random_x<396f?396f:random_x;
                random_x = random_x>684f?684f:random_x;
                random_y = (float) (Math.random()*1920/5)*((int)(Math.random()*2)==0?-1:1)+1530f;
                random_y = random_y<1440f?1440f:random_y;
                random_y = random_y>1728f?1728f:random_y;
                // The wait at that point is 25 to 54 frames.
                randomtimes = (int) ((Math.random()*30)+25);
            }else{
                player_top.getBody().setLinearVelocity(0,0);
                randomtimes--;
            }
        }else{
            player_top.getBody().setLinearVelocity(
                    new Vector2(random_x-player_top.getX(),random_y-player_top.getY()));
        }
    }

    /**
     * Shows the championship level; draw places the digits itself, tens at the banner's origin and
     * ones 1.4 ones-widths to its right, rather than using the child layout.
     */
    private class LEVEL extends Group{
        ItemImage tensItem;
        ItemImage onesItem;

        public LEVEL(){
            // The level number is championship wins plus one, and it always shows its last two
            // digits, so level 7 draws "0" and "7" and level 107 also "0" and "7".
            int curLev = GameData.getIntegerDefZero("championship") + 1;
            int tens = curLev/10%10;
            int ones = curLev%10;

            tensItem = new ItemImage(Resources.LEVEL_digitRegions[tens]);
            tensItem.setSize(Resources.LEVEL_digitRegions[tens].getRegionWidth(),Resources.LEVEL_digitRegions[tens].getRegionHeight());
            onesItem = new ItemImage(Resources.LEVEL_digitRegions[ones]);
            onesItem.setSize(Resources.LEVEL_digitRegions[ones].getRegionWidth(),Resources.LEVEL_digitRegions[ones].getRegionHeight());

            setSize(tensItem.getWidth()+onesItem.getWidth(),onesItem.getHeight());
            onesItem.setPosition(getWidth()-onesItem.getWidth(),getHeight()/2-onesItem.getHeight()/2);
            tensItem.setPosition(onesItem.getX()-tensItem.getWidth(),getHeight()/2-tensItem.getHeight()/2);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The batch tint is copied so it can be restored after drawing with the banner's
            // fading colour.
            Color color = batch.getColor().cpy();
            batch.setColor(level.getColor());
            batch.draw(tensItem.getRegion(),level.getX(),level.getY());
            batch.draw(onesItem.getRegion(),level.getX()+onesItem.getWidth()*1.4f,level.getY());
            batch.setColor(color);
        }
    }
}
