/*
 * Drives the top paddle by AI in an online match, once per drawn frame. aiPlayerMove chooses
 * between defending, attacking and roaming. The choice depends on the goal flag and on where the
 * ball and paddle are. Each behaviour clamps a target point to fixed bounds, then sets the body's
 * velocity to the target minus the paddle's position. The paddle therefore slows as it closes in.
 * The roaming behaviour keeps its target and pause counter in fields between frames.
 */
package game.fyy.core.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;

import game.fyy.core.util.Config_Ball;
import game.fyy.core.util.Config_Game;

public class Battle_Online_Group extends BaseBattleGroup {
    private float preX;
    private float preY;
    private int     num = 0;
    private int	times = 0;
    private int randomtimes = 0;
    /**
     * This is the first roam target. When the paddle first reaches it, randomtimes is still 0, so
     * aiRandomMove draws a new random target.
     */
    private float random_x = Config_Game.StageWIDTH / 2f + 0;
    private float random_y = Config_Game.StageHEIGHT * 2f / 3f + 280;


    public Battle_Online_Group(World world) {
        super(world);
        // A kinematic body moves only by the velocity it is given, so the setLinearVelocity calls
        // below fully control the paddle.
        player_top.getBody().setType(BodyDef.BodyType.KinematicBody);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        aiPlayerMove();
    }

    public void aiPlayerMove() {
        float 	ball_y		= ball.getY();
        float	player_y	= player_top.getY();
        // The paddle chases only while isgoal is 0 and the ball is in the upper half. Otherwise,
        // for example after a goal or with the ball in the lower half, it roams.
        if ( Config_Ball.isgoal == 0  &&  ball_y >= Config_Game.StageHEIGHT / 2f) {
            //守球
            if (ball_y > player_y) {
                // A ball higher than the paddle triggers the defending move, which aims above the
                // ball. Otherwise the paddle attacks it from above.
                topAiDefMove();
            }
            // 进攻
            else {
                topAiMove();
            }

        } else {
            aiRandomMove();
        }
    }


    //top player 进攻
    public void topAiMove() {
        float 	ball_x	= ball.getX();
        float 	ball_y 	= ball.getY();
        float	player_x	= player_top.getX();
        float	player_y	= player_top.getY();
        preX = ball_x;
        preY = ball_y + ball.getHeight() * 2f / 3f;
        preX = preX > 1022.4f - player_top.getWidth() / 3f ? 1022.4f - player_top.getWidth() / 3f : preX;
        preX = preX < player_top.getWidth() / 3f + 57.600006f ? player_top.getWidth() / 3f + 57.600006f : preX;
        preY = preY > 1856.2134f - player_top.getHeight() * 1f / 3f ? 1856.2134f - player_top.getHeight() * 1f / 3f : preY;
        // The lower y limit is half the stage height, so an attacking paddle never leaves the
        // upper half.
        preY = preY < Config_Game.StageHEIGHT * 1f / 2f ? Config_Game.StageHEIGHT * 1f / 2f : preY;
        player_top.getBody().setLinearVelocity(new Vector2(preX - player_x, preY - player_y));
    }

    //守球
    public void topAiDefMove() {
        float	player_x	= player_top.getX();
        float	player_y	= player_top.getY();
        float 	ball_x 	= ball.getX();
        float 	ball_y 	= ball.getY();
        float	aimX     = ( player_x >  ball_x ) ?  ball_x +  ball.getWidth() / 3f : ball_x - ball.getWidth() / 3f;
        float  	aimY 	=  ball_y + ball.getHeight() ;
        // If the paddle is already within a quarter of its own width of the aim, the aim moves a
        // further quarter width away from the ball on the same side.
        aimX     = ( player_x >  ball_x ) ? ( player_x - player_top.getWidth() / 4f <=  aimX ) ?  aimX - player_top.getWidth() / 4f : aimX: (player_x + player_top.getWidth() / 4f >=  aimX ) ? aimX + player_top.getWidth() / 4f : aimX;


        // With isBallFail set, the paddle retreats to a fixed x on its own side of the ball, 1.1/3
        // or 1.9/3 of the stage width, at the upper y limit.
        if( Config_Ball.isBallFail ){        //球失控了，向有球点移动        x轴
            if( player_x >= ball_x ){
                aimX = 1.1f * Config_Game.StageWIDTH / 3f;
            }else{
                aimX = 1.9f * Config_Game.StageWIDTH / 3f;

            }
            aimY = 1856.2134f - player_top.getHeight() / 3 ;
        }

        aimX = aimX > 1022.4f - player_top.getWidth() / 3f ? 1022.4f - player_top.getWidth() / 3f : aimX;
        aimX = aimX < player_top.getWidth() / 3f + 57.600006f ? player_top.getWidth() / 3f + 57.600006f : aimX;
        aimY = aimY > 1856.2134f - player_top.getHeight() / 3f ? 1856.2134f - player_top.getHeight() / 3f  : aimY;
        player_top.getBody().setLinearVelocity(aimX - player_x, aimY - player_y);

    }


    private void aiRandomMove() {
        // The paddle counts as arrived when it is within 1 unit on both axes. It then draws a new
        // target if the counter is used up. Otherwise it stands still and counts down one call per
        // frame.
        if (Math.abs(random_x - player_top.getX()) <= 1f  &&
                Math.abs(random_y - player_top.getY()) <= 1f  ){
            if(randomtimes <= 0){
                // x is half the width plus or minus up to W/6, which gives the range [W/3, 2W/3].
                // It is then clamped to [1.1W/3, 1.9W/3].
                random_x = Config_Game.StageWIDTH / 2f + (float)(Math.random() * Config_Game.StageWIDTH/6) * ((int)(Math.random() * 2) == 0 ? -1 : 1);
                random_x = ( random_x < Config_Game.StageWIDTH * 1.1f / 3f ) ? Config_Game.StageWIDTH * 1.1f / 3f : random_x;
                random_x = ( random_x > Config_Game.StageWIDTH * 1.9f / 3f ) ? Config_Game.StageWIDTH * 1.9f / 3f : random_x;
                // y is 2H/3 + 250 plus or minus up to H/5, clamped to [0.75H, 0.9H].
                random_y = Config_Game.StageHEIGHT * 2f / 3f + 250 + (float)(Math.random() * Config_Game.StageHEIGHT / 5) * ((int)(Math.random() * 2) == 0 ? -1 : 1);
                random_y = (random_y < Config_Game.StageHEIGHT * 2.25f / 3f ) ? Config_Game.StageHEIGHT * 2.25f / 3f : random_y;
                random_y = (random_y > Config_Game.StageHEIGHT * 9f / 10f) ? Config_Game.StageHEIGHT * 9f / 10f : random_y;
                // The paddle pauses for 25 to 54 frames at the new target.
                randomtimes = (int)(25 + Math.random() * 30);
            }else{
                player_top.getBody().setLinearVelocity(0,0);
                randomtimes --;
            }
        }else{
            player_top.getBody().setLinearVelocity(new Vector2(random_x - player_top.getX(), random_y - player_top.getY()));
        }
    }


}
