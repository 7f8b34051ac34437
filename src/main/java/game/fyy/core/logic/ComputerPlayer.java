/*
 * Steers a computer-controlled player each frame by picking a target point and stepping its
 * physics body toward it. update hands off either to updateBoss, which runs scripted two-point
 * patrols or reuses updateB, or to updateB. updateB picks one of three behaviours: a random wander
 * near the top edge (randomMove), a predictive intercept (defendMove, using checkDefendPos), or
 * loose chasing of the ball (looseMove). When the continueContact danger flag is set, dangerMove
 * races back to guard the top line. Every path ends in doMove, which records the target in
 * defendX/defendY and moves by at most velocity*delta. After a ball contact, updateB ramps the
 * shared static AiConfig.player_attack_speed up and then back down.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.World;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.GameData;
import game.fyy.core.util.MathUtil;

public class ComputerPlayer extends AIPlayer {
	/**
	 * Ball being tracked; its position, velocity, state and hand count drive every decision below.
	 */
	private Ball ball;
	/**
	 * Last target given to doMove, or the intercept point found by checkDefendPos; defendMove
	 * heads here while defendStatus is true.
	 */
	private float defendX;
	private float defendY;
    /**
     * Starts at 100 so the first randomMove call exceeds randomTime (initially 0) and picks a
     * wander target at once; updateB resets it to 100 whenever it is not wandering, for the same
     * effect.
     */
    private float randomStateTime = 100;
    /**
     * How long the current wander target is held, drawn between 0.2 and 1.0 seconds.
     */
    private float randomTime;
    float randomX, randomY;
    /**
     * Seconds since randomMove or dangerMove last reset it; defendMove enters dangerMove only once
     * it passes 0.4, and defendMoveOld once it passes 0.5.
     */
    private float backGateTime = 1;
    /**
     * Number of ball contacts in a row, each within 150 ms of the one before.
     */
    int continueContactCount = 0;
    final int def = 10;
    /**
     * Horizontal limits for the ball centre, set in setBounds as the scene limits inset by one
     * ball radius; they stay 0 until setBounds runs.
     */
    private float left;
    private float right;
    private long lastContactTime;
    /**
     * Speed ramp phase: 0 idle, 1 after a contact (raising the shared attack speed), -1 lowering
     * it back to attackSpeed.
     */
    private int velState = 0;
    /**
     * Cap factor for the ramp: the shared speed stops at 1.35 × attackSpeed.
     */
    private float attackSpeedScale = 1.35f;
    private float stateTime;
    private float velocity;
    /**
     * Danger flag that makes defend logic switch to dangerMove; set by rapid repeated contacts or
     * by the ball close to the top edge, and cleared by randomMove or dangerMove.
     */
    private boolean continueContact;
	private int bossState;
	private int bossId;
	/**
	 * Boss patrol phase: 0 heads for the first waypoint of the active script, 1 for the second.
	 */
	private int moveState;
	private boolean contactBall = false;
	/**
	 * Value of AiConfig.player_attack_speed at construction, used as the ramp baseline and as the
	 * base speed of the danger and wander moves.
	 */
	private final float attackSpeed;

	public ComputerPlayer(int id, int[] points, World world, final Ball ball) {
		super(id, points, world);
		this.ball = ball;
		attackSpeed = AiConfig.player_attack_speed;
	}

	public ComputerPlayer(int id, int[] points, World world, final Ball ball, int bossState, int bossId, float radius, float scale) {
		super(id, points, world, radius, scale);
		this.ball = ball;
		this.bossState = bossState;
		this.bossId = bossId;
		moveState = 0;
		attackSpeed = AiConfig.player_attack_speed;
	}
	
	@Override
	protected void initPhysics(World world) {
		// Assigned before super.initPhysics so that call can already use it.
		this.restitution = 0.7f;
		super.initPhysics(world);
	}
	
	@Override
	public void setBounds(Polygon polygon) {
		super.setBounds(polygon);
		// Example: with sceneMinLeft -1.5, sceneMaxRight 1.5 and ball radius 0.1, left is -1.4 and
		// right is 1.4.
		left = Config_Game.sceneMinLeft + ball.getRadius();
		right = Config_Game.sceneMaxRight - ball.getRadius();
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);
		// No steering happens until the start flag is set.
		if (!start) return;
		
		if(Config_Special.boss){
			updateBoss(bossState, delta);
		}else{
			updateB(delta);
		}
	}


	/**
	 * Variant of updateB: wanders when the ball moves down faster than three quarters of the
	 * shared attack speed in the low region, or is not ready, or is below -radius; otherwise
	 * defends with defendMoveOld or plays loose.
	 */
	private void updateA(float delta) {
		stateTime += delta;
		backGateTime += delta;
		randomStateTime += delta;

		Vector2 pos = body.getPosition();
		Vector2 ballPos = ball.getBallPos();
		Vector2 ballVel = ball.getBallLinearVelocity();

		tmpVector.set(ballPos);
		if (
				(ballVel.y < -AiConfig.player_attack_speed*3/4 && ballPos.y < Constant.sceneWidth/2/4)
				|| ball.getState() != Ball.BallState.ready
				|| ballPos.y < -ball.getRadius()
				){
			randomMove(pos, ballPos, ballVel, delta);
		} else {
			
			checkDefend();
			
			if (defend) {
				defendMoveOld(pos, ballPos, delta);
			}else {
				looseMove(pos, ballPos, delta);
			}
			
			randomStateTime = 100f;
		}
	}

	/**
	 * Main per-frame logic; it advances the three timers, picks a behaviour, then manages the
	 * attack-speed ramp.
	 */
	private void updateB(float delta) {
		stateTime += delta;
		backGateTime += delta;
		randomStateTime += delta;

		Vector2 pos = body.getPosition();
		Vector2 ballPos = ball.getBallPos();
		Vector2 ballVel = ball.getBallLinearVelocity();

		tmpVector.set(ballPos);
		// Since && binds tighter than ||, the last clause means the ball is below -radius and its
		// upward speed is under 3; the first means it is falling at least a third of attackSpeed
		// while y is under sceneWidth/8.
		if (
				(ballVel.y <= -attackSpeed*1/3 && ballPos.y < Constant.sceneWidth/2/4)
				|| ball.getState() != Ball.BallState.ready
				|| ballPos.y < -ball.getRadius() && ballVel.y < 3
				){
			randomMove(pos, ballPos, ballVel, delta);
            // Forces a fresh intercept calculation the next time defendMove runs.
            needCalDefend = true;
            contactBall = false;
			// A ramp-up in progress turns into a ramp-down while wandering.
			if(velState==1){
				velState = -1;
			}
		} else {
			
			checkDefend();

            // In boss state 1, and in state 2 for boss id 1, the random defend roll is overridden:
            // defend only when the ball is at y ≥ 2.
            if(Config_Special.boss && (Config_Special.bossState==1 || Config_Special.bossState==2 && bossId==1)){
                defend = false;
                if(ballPos.y>=2)
                    defend = true;
            }
			
			if (defend) {
				// Ball below -radius: wait near the top edge under the ball's x instead of chasing
				// it.
				if (ballPos.y <  -ball.getRadius())
					prepareMove(pos, ballPos, ballVel, delta);
				else {
					defendMove(pos, ballPos, delta);
				}
				// Raises the shared speed 0.01 per frame up to 1.35 × attackSpeed; with
				// attackSpeed 4 the cap is 5.4, reached after 140 frames. Once capped, the
				// ramp-down starts unless the ball is still touching.
				if(velState==1){
					if(AiConfig.player_attack_speed < attackSpeedScale*attackSpeed)
						AiConfig.player_attack_speed+=0.01f;
					
		                if(AiConfig.player_attack_speed>=attackSpeedScale*attackSpeed){
		                    AiConfig.player_attack_speed = attackSpeedScale*attackSpeed;
		                    if(contactBall==false)
		                    	velState = -1;
		                }
				}
			}else {
				if(velState==1){
					velState = -1;
				}
				if (ballPos.y <  -ball.getRadius())
					randomMove(pos, ballPos, ballVel, delta);
				else {
					looseMove(pos, ballPos, delta);
				}
			}
			
			randomStateTime = 100f;
		}
		
        // Lowers the shared speed 0.01 per frame until it drops below attackSpeed, then snaps it
        // back and ends the ramp. The field is static, so every reader of
        // AiConfig.player_attack_speed sees the change.
        if(velState==-1){
            AiConfig.player_attack_speed -= 0.01f;
            if(AiConfig.player_attack_speed<attackSpeed){
                AiConfig.player_attack_speed = attackSpeed;
                velState = 0;
            }
        }
	}


	/**
	 * Does nothing until setShowBoss(true). States 0 and 1 reuse updateB, gated by ball state or
	 * height; states 2 to 9 run fixed patrols. bossState holds a single value, so at most one
	 * branch runs.
	 */
	private void updateBoss(int bossState, float delta) {
		if(!showBoss) return;
		
		stateTime += delta;
		backGateTime += delta;
		randomStateTime += delta;

		Vector2 pos = body.getPosition();
		
		if(bossState == 0){
			if(ball.getState()==Ball.BallState.goal){
				 // randomMove does not read ballPos or ballVel, so null is passed.
				 randomMove(pos, null, null, delta);
			}else
				updateB(delta);
		}
		if(bossState == 1){
			if(bossId==1 && ball.getState()==Ball.BallState.goal){
				 randomMove(pos, null, null, delta);
			}else if(bossId==0){
				// Boss 0 plays only while the ball is at y ≤ 1.1, while the other boss ids play at
				// y ≥ 0.9, so both are active between 0.9 and 1.1.
				if(ball.getBallPos().y<=1.1f){
					updateB(delta);
				}else{
					randomMove(pos, null, null, delta);
				}
				
			}else{   //看门人
				if(ball.getBallPos().y>=0.9f){
					updateB(delta);
				}else{
					randomMove(pos, null, null, delta);
				}
			}
		}
		if(bossState == 2){
			 bossMove2(pos, delta);
		}
		if(bossState == 3){
			 bossMove3(pos, delta);
		}
		if(bossState == 4){
			 bossMove4(pos, delta);
		}
		if(bossState == 5){
			 bossMove5(pos, delta);
		}
		if(bossState == 6){
			 bossMove6(pos, delta);
		}
		if(bossState == 7){
			 bossMove7(pos, delta);
		}
		if(bossState == 8){
			 bossMove8(pos, delta);
		}
		if(bossState == 9){
			 bossMove9(pos, delta);
		}
		
	}
	
	/**
	 * Holds a spot three player radii below sceneHeight/2, tracking the ball's x at the slower
	 * random speed.
	 */
	private void prepareMove(Vector2 pos, Vector2 ballPos, Vector2 ballVel, float delta) {
		
		float y = Constant.sceneHeight/2 - radius * 3;
		doMove(pos, ballPos.x, y, AiConfig.player_rand_speed, delta);
	}
	
	/**
	 * Each time the ball reports a hand count of at least 1, the count is reset and defend is
	 * re-rolled with probability getDefendProp; a ball slower than attackSpeed then forces defend
	 * on whatever the roll said.
	 */
	private void checkDefend(){
		if (ball.getHandCount() >= 1) {
			ball.resetHand();
			defend = Math.random() < getDefendProp();
		}
		if (ball.getBallLinearVelocity().len() < attackSpeed) {defend = true;}
	}
	
	@Override
	protected void contactWithBall(final Contact contact) {
		super.contactWithBall(contact);
        // Contacts 150 ms apart or less extend the streak, and a longer gap resets it to 0.
        // Starting after a gap, the sixth quick contact makes the count 5 (>4); near the top edge
        // (within four radii) the third quick contact (count 2) is enough.
        long currentContactTime = System.currentTimeMillis();
        if(currentContactTime - lastContactTime < 150) {
        	continueContactCount++;
        }else {
        	continueContactCount = 0;
        }
        lastContactTime = currentContactTime;
        if(continueContactCount>4 || continueContactCount>1 && ball.getBallPos().y>Constant.sceneHeight/2-radius*4) {
        	continueContact = true;
        }
        // Each contact starts the attack-speed ramp-up in updateB.
        velState = 1;
        contactBall = true;
	}

	@Override
	protected void endContact() {
		super.endContact();
		contactBall = false;
	}
	
	/**
	 * Angle in degrees between the ball's velocity and the ball-to-player vector; near 0 or ±180
	 * the ball travels roughly along the line joining them. That case, or a ball within three ball
	 * radii plus the player radius, picks a contact point beside the ball; otherwise the ball is
	 * tracked forward.
	 */
	private void looseMove(Vector2 pos, Vector2 ballPos, float delta) {
		Vector2 ballVel = ball.getBallLinearVelocity();
		tmpVector.set(pos);
		tmpVector.sub(ballPos);
		float angle = ballVel.angle(tmpVector);
		if(Math.abs(angle)<20 
					|| Math.abs(angle)>160 
					|| (tmpVector.len() < ball.getRadius() * 3+radius)) {
			
			// Player above the ball. When lined up and within one radius horizontally, the target
			// sidesteps two ball radii outward (right for x>0). When lined up but further off, it
			// moves below the ball by the touching distance minus 0.1. When not lined up, it goes
			// behind the ball, against its velocity.
			if (pos.y > ballPos.y) {  // 砸球
				tmpVector.set(ballPos);
				if (Math.abs(angle)<20 || Math.abs(angle)>160)
					if (Math.abs(pos.x-ballPos.x)<=radius)
						if (ballPos.x > 0)
							tmpVector.x += ball.getRadius()*2;
						else
							tmpVector.x -= ball.getRadius()*2;
					else
						tmpVector.y -= ball.getRadius()+radius-0.1f;
				else {
					tmpVector.set(ballVel);
					tmpVector.scl(-1);
					tmpVector.nor();
					tmpVector.scl(ball.getRadius()+radius-0.1f);
					tmpVector.add(ballPos);
				}
			}else {  // 螳球
				// Player below the ball: mirror of the case above, but off-line it aims at the
				// ball's far side on the line from (0, sceneHeight/2) through the ball.
				tmpVector.set(ballPos);
				if (Math.abs(angle)<20 || Math.abs(angle)>160)
					if (Math.abs(pos.x-ballPos.x)<=radius)
						if (ballPos.x > 0)
							tmpVector.x += ball.getRadius()*2;
						else
							tmpVector.x -= ball.getRadius()*2;
					else
						tmpVector.y += ball.getRadius()+radius-0.1f;
				else {
					tmpVector.set(ballPos);
					tmpVector.sub(0, Constant.sceneHeight/2);
					tmpVector.nor();
					tmpVector.scl(ball.getRadius()+radius-0.1f);
					tmpVector.add(ballPos);
				}
			}
		}else {
			// Steps the ball forward up to two frames and stops early once the point leaves
			// bounds, drops below 0, comes within attack-speed reach, or touches the player.
			ballVel.scl(delta);
			tmpVector.set(ballPos);
			for(int i=0; i<2; i+=1) {
				tmpVector.add(ballVel);
				if(!bounds.contains(tmpVector)
						|| tmpVector.y<0
						|| tmpVector.dst(pos)/(i*delta)<=AiConfig.player_attack_speed
						|| tmpVector.dst(pos)<ball.getRadius()+radius) {
					break;
				}
			}
		}
		if(tmpVector.y<0) {
			tmpVector.y = 0;
		}
		doMove(pos, tmpVector.x, tmpVector.y, AiConfig.player_attack_speed, delta);
		
        // After 0.1 s, a ball within two radii of the top edge and outside the central quarter of
        // the width (|x| > sceneWidth/8) that is close and above the player raises the danger
        // flag.
        if(stateTime>0.1f && ballPos.y>Constant.sceneHeight/2-radius*2 && (ballPos.x<-Constant.sceneWidth/8 || ballPos.x>Constant.sceneWidth/8)) {
        	tmpVector.set(pos);
        	if(tmpVector.dst(ballPos)<ball.getRadius()*2+radius && ballPos.y>pos.y+ball.getRadius()*2) {
        		continueContact = true;
        		stateTime = 0f;
        	}
        }
	}
	
	/**
	 * Set whenever the intercept must be recomputed; checkDefendPos clears it.
	 */
	private boolean needCalDefend;
    float attackOffsetY = 0;
    float checkDefendTime = 0;
	/**
	 * Simulates the ball in 0.01 s steps, reflecting off left and right, until the player can
	 * reach a point offset above the ball at attackSpeed within the simulated time. Example: a
	 * point 1 away at speed 5 needs 0.2 s, i.e. 20 steps. Returns true and updates defendX/defendY
	 * only when that point is inside bounds.
	 */
	private boolean checkDefendPos(Vector2 pos, Vector2 ballPos, Vector2 ballVel) {
		boolean ret = true;
		Vector2 toTarget = new Vector2();
		Vector2 ballCopy = new Vector2(ballPos);
		float attackTime = 0.01f;
		Vector2 step = new Vector2(ballVel.x*attackTime, ballVel.y*attackTime);
		// Gap between the two centres when touching; it is reset on every call because the retry
		// branch zeroes it.
		attackOffsetY = this.ball.getRadius() + radius;
		int stepCount = 0;
		final float left = this.left;
		final float right = this.right;
		int retryCount = 0;
		// Direction of travel in degrees (0 to 360); the caller only runs this for upward balls,
		// so values of 40 or less, or 140 or more, mean a shallow path.
		float angle = step.angle();
		
		while(true) {
			stepCount++;
			ballCopy.add(step);
			if(ballCopy.x<=left) {
				// Mirror reflection: x' = 2*left - x, so with left -1.4 an overshoot to -1.5
				// becomes -1.3, and the horizontal step flips.
				ballCopy.x = left - ballCopy.x + left;
				step.x = -step.x;
			}
			if(ballCopy.x>=right) {
				ballCopy.x = right - (ballCopy.x - right);
				step.x = -step.x;
			}

			float offsetY = attackOffsetY;
			// Near a side limit the offset shrinks by one ball radius, and on shallow paths by 1.4
			// radii.
			if(Math.abs(ballCopy.x - left) <= this.ball.getRadius() || Math.abs(ballCopy.x - right) <= this.ball.getRadius()){
	            offsetY = attackOffsetY - this.ball.getRadius();
	        }else if(angle<=40 || angle>=140){
	            offsetY = attackOffsetY - this.ball.getRadius() * 1.4f;
	        }
			
			toTarget.set(ballCopy.x, ballCopy.y+offsetY);
			toTarget.sub(pos);
			
			// Reachable once the simulated time (stepCount*0.01) covers the player's travel time
			// at attackSpeed.
			if(stepCount>=(int)(toTarget.len()/attackSpeed/attackTime)) {
				if(bounds.contains(ballCopy)) {
					//坐标合法化
					float previousX = defendX;
					float previousY = defendY;
			        defendY = ballCopy.y + offsetY;
			        defendX = ballCopy.x;
			        // Clamps x so the player body stays within the range the ball can use, widened
			        // by ball radius minus player radius.
			        float minX = left - this.ball.getRadius() + radius;
			        float maxX = right + this.ball.getRadius() - radius;
			        if(defendX<minX){
			        	defendX = minX;
			        }
			        if(defendX>maxX){
			        	defendX = maxX;
			        }
			        ballCopy.set(previousX,previousY).sub(defendX,defendY);
			        // Shifts smaller than one ball radius keep the old target, so it changes only
			        // by noticeable amounts.
			        if(ballCopy.len()<this.ball.getRadius())
			        {
			        	defendX = previousX;
			        	defendY = previousY;
			        }
					break;
				}
			}else {
				// The first 50 unreachable steps keep searching; after that, one retry starts over
				// with no vertical offset, and a second failure sets defendY to 0 and returns
				// false.
				if(stepCount<=50) continue;
				if(retryCount==0) {
					// retry once without the attack offset
					attackOffsetY = 0;
					stepCount = 0;
					retryCount = 1;
					continue;
				}
				defendY = 0;
			}
			ret = false;
			break;
		}
		
        needCalDefend = false;
        return ret;
	}
	
    /**
     * Older defence: dangerMove when flagged and backGateTime > 0.5; otherwise it meets the ball
     * from above when lined up or close, or else tracks the ball up to 20 frames ahead.
     */
    private void defendMoveOld(Vector2 pos, Vector2 ballPos, float delta){
        if(continueContact && backGateTime>0.5f) {
            dangerMove(pos, ballPos, delta);
        }
        else {
            Vector2 ballVel = ball.getBallLinearVelocity();
            tmpVector.set(pos);
            tmpVector.sub(ballPos);
            float angle = ballVel.angle(tmpVector);
            if((Math.abs(angle)<20 || Math.abs(angle)>160 || (tmpVector.len() < ball.getRadius()*3+radius)) && pos.y > ballPos.y) {
                tmpVector.set(ballPos);
                tmpVector.y += ball.getRadius()+radius-0.1f;
            }else {
                ballVel.scl(delta);
                tmpVector.set(ballPos);
                for(int i=0; i<20; i+=1) {
                    tmpVector.add(ballVel);
                    if(bounds.contains(tmpVector)
                            && !(tmpVector.y<0)
                            && !(tmpVector.dst(pos)/(i*delta)<=AiConfig.player_attack_speed)
                            && !(tmpVector.dst(pos)<ball.getRadius()+radius)) continue;
                    break;
                }
                // When nearly level with the ball, the target lifts above it and shifts one ball
                // radius toward the ball's side.
                if(Math.abs(ballPos.y - pos.y) < ball.getRadius()*2){
                    tmpVector.y += ball.getRadius()+radius*2;
                    if(Math.abs(pos.x - ballPos.x) >ball.getRadius()) {
                        if(pos.x>ballPos.x) {
                            tmpVector.x -= ball.getRadius();
                        }else {
                            tmpVector.x += ball.getRadius();
                        }
                    }
                }
            }
            doMove(pos, tmpVector.x, tmpVector.y, AiConfig.player_attack_speed, delta);

            if(stateTime>0.1f && ballPos.y>Constant.sceneHeight/2-radius*2 && (ballPos.x<-Constant.sceneWidth/8 || ballPos.x>Constant.sceneWidth/8)) {
                if(ballVel.y>0) {
                    tmpVector.set(pos);
                    if(tmpVector.dst(ballPos)<ball.getRadius()*2+radius && ballPos.y>pos.y+ball.getRadius()*2) {
                        continueContact = true;
                        stateTime = 0f;
                    }
                }
            }
        }
    }
	
	/**
	 * Current defence. It uses dangerMove when flagged and backGateTime > 0.4. Otherwise, when the
	 * player sits right on the ball, it backs off three units down. Failing that, it heads for the
	 * checkDefendPos intercept, or a frame-by-frame forward track of the ball when there is none,
	 * then checks for danger.
	 */
	private void defendMove(Vector2 pos, Vector2 ballPos, float delta){
        Vector2 ballVel = ball.getBallLinearVelocity();
        if(continueContact && backGateTime>0.4f) {
            dangerMove(pos, ballPos, delta);
        }
        else {
            // Backing off happens only above the bottom zone (y > both radii); the sideways unit
            // follows the ball's horizontal velocity in the middle band, and points away from a
            // side limit near the sides.
            if(checkUpperAttack(pos, ballPos, ballVel) && pos.y>radius+ball.getRadius()){
                if(ballPos.x>left/3 && ballPos.x<right/3){
                    if(ballVel.x<-2 && pos.x > left - ball.getRadius() + radius){
                        tmpVector.set(pos.x-1,pos.y-3);
                    }else if(ballVel.x>2 && pos.x > left - ball.getRadius() + radius){
                        tmpVector.set(pos.x+1,pos.y-3);
                    }else{
                        tmpVector.set(pos.x,pos.y-3);
                    }
                }else if(ballPos.x<left/3){
                    if(ballVel.x<0 && pos.x > left - ball.getRadius() + radius){
                        tmpVector.set(pos.x-1,pos.y-3);
                    }else{
                        tmpVector.set(pos.x+1,pos.y-3);
                    }
                }else if(ballPos.x>right/3){
                    if(ballVel.x>0 && pos.x < right + ball.getRadius() - radius){
                        tmpVector.set(pos.x+1,pos.y-3);
                    }else{
                        tmpVector.set(pos.x-1,pos.y-3);
                    }
                }
            }
            else{
                tmpVector.set(pos);
                tmpVector.sub(ballPos);
                checkDefendTime += delta;
                // The intercept is refreshed every 0.05 s or after the ball reports a contact, and
                // only when the ball is rising and the player is more than one radius above it.
                if(checkDefendTime>0.05f || ball.isContacted()){
                    ball.setContacted(false);
                    checkDefendTime = 0;
                    needCalDefend = true;
                }
                if(needCalDefend){
                    if(ballVel.y>0 && pos.y > ballPos.y+radius){
                        defendStatus = checkDefendPos(pos, ballPos, ballVel);
                    }else{
                        defendStatus = false;
                    }
                }
                if(!defendStatus){
                    float stepX = ballVel.x*delta;
                    float stepY = ballVel.y*delta;
                    tmpVector.set(ballPos);
                    for(int i=0; i<20; i+=1) {
                        tmpVector.add(stepX, stepY);
                        // Positions past a side limit are reflected back inside; in-bounds
                        // positions keep stepping, and the loop ends on reach, touch, y < 0 or
                        // leaving bounds.
                        if(!(tmpVector.y<0)
                                && !(tmpVector.dst(pos)/(i*delta)<=attackSpeed)
                                && !(tmpVector.dst(pos)<ball.getRadius()+radius)
                        ) {
                            if(tmpVector.x<left){
                                tmpVector.x = left + (left - tmpVector.x);
                            }else if(tmpVector.x>right){
                                tmpVector.x = right - (tmpVector.x - right);
                            }else{
                                if(bounds.contains(tmpVector)) continue;
                            }
                        }
                        break;
                    }
                    // When nearly level with the ball, the target rises above it and shifts one
                    // ball radius in the direction from the player toward the ball.
                    if(Math.abs(ballPos.y - pos.y) < ball.getRadius()*2){
                        tmpVector.y += ball.getRadius()+radius*2;
                        if(Math.abs(pos.x - ballPos.x) >ball.getRadius()) {
                            if(pos.x>ballPos.x) {
                                tmpVector.x -= ball.getRadius();
                            }else {
                                tmpVector.x += ball.getRadius();
                            }
                        }
                    }
                }else{
                    tmpVector.set(defendX,defendY);
                }
            }
            doMove(pos, tmpVector.x, tmpVector.y, AiConfig.player_attack_speed, delta);
            if(checkInDanger(ballPos, ballVel)) {
                continueContact = true;
                stateTime = 0f;
            }
        }
    }
	
    private boolean defendStatus = false;
    /**
     * True when the player is within 0.05 of the ball's x and the gap between their surfaces is
     * above 0 and under one ball radius.
     */
    private boolean checkUpperAttack(Vector2 pos, Vector2 ballPos, Vector2 ballVel){
        float diff = Math.abs(pos.dst(ballPos) - radius - this.ball.getRadius());
        return Math.abs(pos.x-ballPos.x)<=0.05f && diff < this.ball.getRadius() && diff > 0;
    }
    /**
     * Only for a ball within two player radii of the top edge that is not moving down: it projects
     * 21 steps of 0.03 s (0.63 s) and reports true once the projected centre passes sceneHeight/2
     * minus the ball radius.
     */
    private boolean checkInDanger(Vector2 ballPos, Vector2 ballVel){
        if(ballPos.y>Constant.sceneHeight/2-radius*2 && ballVel.y>=-0.01f){
            Vector2 ballTemp = new Vector2(ballPos);
            Vector2 velTemp = new Vector2(ballVel.x*0.03f,ballVel.y*0.03f);
            int stepCount = 0;
            do{
                ballTemp.add(velTemp);
                stepCount++;
                if(ballTemp.y > Constant.sceneHeight/2-this.ball.getRadius()
                        &&
                        (
                                ballTemp.x<0.2f || ballTemp.x>-0.2f
                        )
                ) return true;
            }while (stepCount<=20);
        }
        return false;
    }

	 //应对， 危机时刻
	private void dangerMove(Vector2 pos, Vector2 ballPos, float delta) {
		// Guard spot on the top line between the ball and the centre. Example: radius 0.2, ball
		// radius 0.1, ball x 1.0 gives min(0.2, 0.7) = 0.2; ball x 0.4 gives 0.1. With the ball
		// near the centre, the spot moves two ball radii plus a radius to its other side.
		float y = Constant.sceneHeight/2 - radius;
		float x;
		if (ballPos.x > ball.getRadius()+radius)
			x = Math.min(radius, ballPos.x - radius - ball.getRadius());
		else if (ballPos.x < -(ball.getRadius()+radius))
			x = Math.max(-radius, ballPos.x + radius + ball.getRadius());
		else if(ballPos.x>0)
			x = ballPos.x - ball.getRadius()*2 - radius;
		else
			x = ballPos.x + ball.getRadius()*2 + radius;
		
		tmpVector.set(pos);
		// Reaching the spot, or already standing on the line from it to the ball within half a
		// ball radius, clears the flag and hands back to defendMove; with the flag cleared,
		// defendMove does not call back here.
		if (tmpVector.dst(x, y) < radius) {
			continueContact = false;
			backGateTime = 0;
			defendMove(pos, ballPos, delta);
			return;
		}else {
			float distance = MathUtil.point2LineDistance(pos.x, pos.y, x, y, ballPos.x, ballPos.y);
			if (distance < ball.getRadius()/2) {
				continueContact = false;
		        defendMove(pos, ballPos, delta);
		        backGateTime = 0;
				return;
			}
		}
		
		// Compares the ball's time to the spot with the player's time at 1.5 times attackSpeed; if
		// the ball gets there first, defence is dropped for loose play. A still ball makes ballTime
		// infinite, so this never fires for it.
		float ballTime = tmpVector.set(ballPos).sub(x, y).len()/ball.getBallLinearVelocity().len();
		float playerTime = tmpVector.set(pos).sub(x, y).len()/(attackSpeed*1.5f);
		if (ballTime < playerTime) {
			defend=false; 
			//转为松散防
			looseMove(pos, ballPos, delta);
			return;
		}
		
		// If next frame's step toward the spot would overlap a non-falling ball, the spot drops
		// one ball radius, at most 5 times.
		tmpVector.set(x-pos.x, y-pos.y);
		tmpVector.nor();
		tmpVector.scl(attackSpeed*1.5f*delta);
		Vector2 vel = ball.getBallLinearVelocity();
		int count = 0;
		tmpVector.add(pos);
		for ( float dst = tmpVector.dst(ballPos); 
				dst <= ball.getRadius()+radius*1.01f && vel.y >=0 && count<5; 
				dst = tmpVector.dst(ballPos), count++) {
			y -= ball.getRadius();
			tmpVector.set(x-pos.x, y-pos.y);
			tmpVector.nor();
			tmpVector.scl(attackSpeed*1.5f*delta);
			tmpVector.add(pos);
		}
		doMove(pos, x, y, attackSpeed*1.5f, delta);
		stateTime = 0;
	}

	
	/**
	 * Clamps y to 0 or above, and to 1 in boss state 3. It returns early when already on target;
	 * otherwise it records the target and takes a step of velocity*delta, landing exactly on the
	 * target if that step would overshoot. Example: speed 5 at 1/60 s moves about 0.083; a target
	 * 0.05 away is reached this frame. A step ending outside bounds is dropped, so the player
	 * stays still.
	 */
	private void doMove(Vector2 pos, float x, float y, float velocity, float delta) {
		if(y<0) {
			y = 0;
		}
		if(Config_Special.boss && Config_Special.bossState==3) {
			y = 1;
		}
		
		this.velocity = velocity;
		if (x==pos.x && y==pos.y) return;
		
		defendX = x;
		defendY = y;
		
        tmpVector.set(x-pos.x, y-pos.y);
        float len = tmpVector.len();
        tmpVector.nor();
        tmpVector.scl(this.velocity*delta);
        tmpVector.scl(this.velocity*delta/tmpVector.len());
        // a step that would overshoot goes straight to the target
        if(!(tmpVector.len()>=len)) {
        	tmpVector.add(pos);
        	x = tmpVector.x;
        	y = tmpVector.y;
        }
        
		tmpVector.set(x, y);
		if(!bounds.contains(tmpVector)) {
			return;
		}
		
		updatePosition(x, y);	

	}
	
	/**
	 * Shadows the ball's x at height 1, using GameData's "bossVel" value times 1.375 as speed.
	 */
	private void bossMove2(Vector2 pos, float delta) {
		float bossvel = GameData.getIntegerDefOne("bossVel") * 1.375f;
		 doMove(pos, ball.getBallPos().x, 1, bossvel, delta);
	}

	/**
	 * Patrol pattern shared by bossMove3 to bossMove9: moveState flips once the body is within 0.1
	 * of the current waypoint on both axes, and the next waypoint becomes the target. Boss 0
	 * patrols between (1,2) and (-1,2); the others patrol between (-1,0.5) and (1,0.5).
	 */
	private void bossMove3(Vector2 pos, float delta) {
		if(bossId==0){
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.5f;
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 2)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 2)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(1,2);
			else
				target = new Vector2(-1,2);
			
			doMove(pos, target.x, target.y, bossvel, delta);
		}else{
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.0f;
			if(moveState==0 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 0.5f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 0.5f)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(-1,0.5f);
			else
				target = new Vector2(1,0.5f);
			
			doMove(pos, target.x, target.y, bossvel, delta);
		}
		
		
	}
	
	/**
	 * Boss 0 patrols diagonally between (1,1) and (-0.5,2) at 1.75× bossVel; the others patrol
	 * between (-1,1) and (0.5,0) at 1×.
	 */
	private void bossMove4(Vector2 pos, float delta) {
		if(bossId==0){
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.75f;
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 1)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 0.5)<=0.1 && Math.abs(pos.y - 2)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(1,1);
			else
				target = new Vector2(-0.5f,2);
			
			doMove(pos, target.x, target.y, bossvel, delta);
		}else{
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.0f;
			if(moveState==0 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 1)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 0.5f)<=0.1 && Math.abs(pos.y - 0)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(-1,1);
			else
				target = new Vector2(0.5f,0);
			
			doMove(pos, target.x, target.y, bossvel, delta);
		}
		
		
	}
	
	/**
	 * Boss 0 and the others cross the field along opposite diagonals at 1.25× bossVel.
	 */
	private void bossMove5(Vector2 pos, float delta) {
		Vector2 target;
		if(bossId==0){
			if(moveState==0 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 2)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 0)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(-1,2);
			else
				target = new Vector2(1,0);
			
		}else{
			if(moveState==0 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 0)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 2)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(-1,0);
			else
				target = new Vector2(1,2);
		}
		
		float bossvel = GameData.getIntegerDefOne("bossVel") * 1.25f;
		doMove(pos, target.x, target.y, bossvel, delta);
	}
	
	/**
	 * Three horizontal patrol heights by boss id (2, 1.2 and 0.5), each with its own speed factor.
	 */
	private void bossMove6(Vector2 pos, float delta) {
		if(bossId==0){
			if(moveState==0 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 2.0)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 2.0)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(-1,2);
			else
				target = new Vector2(1,2);
			
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.75f;
			doMove(pos, target.x, target.y, bossvel, delta);
		}else if(bossId==1){
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 1.2f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 1.2f)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(1,1.2f);
			else
				target = new Vector2(-1,1.2f);
			
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.25f;
			doMove(pos, target.x, target.y, bossvel, delta);
		}else{
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 0.5f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 0.5f)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(1,0.5f);
			else
				target = new Vector2(-1,0.5f);
			
			float bossvel = GameData.getIntegerDefOne("bossVel") * 0.75f;
			doMove(pos, target.x, target.y, bossvel, delta);
		}
		
		
	}
	
	/**
	 * Boss 1 moves diagonally between heights 1.7 and 0.6; the others sweep horizontally at 2.1 or
	 * 0.2.
	 */
	private void bossMove7(Vector2 pos, float delta) {
		Vector2 target;
		if(bossId==0){
			if(moveState==0 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 2.1)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 2.1)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(-1,2.1f);
			else
				target = new Vector2(1,2.1f);
			
		}else if(bossId==1){
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 1.7f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 0.6f)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(1,1.7f);
			else
				target = new Vector2(-1,0.6f);
		}else{
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 0.2f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 0.2f)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(1,0.2f);
			else
				target = new Vector2(-1,0.2f);
		}
		
		float bossvel = GameData.getIntegerDefOne("bossVel") * 1.25f;
		doMove(pos, target.x, target.y, bossvel, delta);
	}
	
	/**
	 * Bosses 0 and 1 hold mirrored short diagonals in opposite halves; the remaining one sweeps at
	 * height 0.6.
	 */
	private void bossMove8(Vector2 pos, float delta) {
		if(bossId==0){
			if(moveState==0 && Math.abs(pos.x + 1.1)<=0.1 && Math.abs(pos.y - 1.5f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 0.1)<=0.1 && Math.abs(pos.y - 2.1)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(-1.1f,1.5f);
			else
				target = new Vector2(-0.1f,2.1f);
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.25f;
			doMove(pos, target.x, target.y, bossvel, delta);
		}else if(bossId==1){
			if(moveState==0 && Math.abs(pos.x - 0.1f)<=0.1 && Math.abs(pos.y - 2.1f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1.1f)<=0.1 && Math.abs(pos.y - 1.5f)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(0.1f,2.1f);
			else
				target = new Vector2(1.1f,1.5f);
			
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.25f;
			doMove(pos, target.x, target.y, bossvel, delta);
		}else{
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 0.6f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1)<=0.1 && Math.abs(pos.y - 0.6f)<=0.1)
				moveState = 0;
			
			Vector2 target;
			if(moveState==0)
				target = new Vector2(1,0.6f);
			else
				target = new Vector2(-1,0.6f);
			
			float bossvel = GameData.getIntegerDefOne("bossVel") * 1.5f;
			doMove(pos, target.x, target.y, bossvel, delta);
		}
		
	}
	
	/**
	 * Up to four bosses; ids 0 and 2 patrol vertically at fixed x, and ids 1 and the rest
	 * horizontally, all at 1.625× bossVel.
	 */
	private void bossMove9(Vector2 pos, float delta) {
		Vector2 target;
		if(bossId==0){
			if(moveState==0 && Math.abs(pos.x + 1.1)<=0.1 && Math.abs(pos.y + 0f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1.1)<=0.1 && Math.abs(pos.y - 1.8)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(-1.1f,-0f);
			else
				target = new Vector2(-1.1f,1.8f);
			
		}else if(bossId==1){
			if(moveState==0 && Math.abs(pos.x - 0.7)<=0.1 && Math.abs(pos.y - 2f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x + 1.1f)<=0.1 && Math.abs(pos.y - 2f)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(0.7f,2f);
			else
				target = new Vector2(-1.1f,2f);
			
		}else if(bossId==2){
			if(moveState==0 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 2.2f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1)<=0.1 && Math.abs(pos.y - 0.4f)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(1,2.2f);
			else
				target = new Vector2(1,0.4f);
			
		}else{
			if(moveState==0 && Math.abs(pos.x + 0.7f)<=0.1 && Math.abs(pos.y - 0.2f)<=0.1)
				moveState = 1;
			if(moveState==1 && Math.abs(pos.x - 1.1f)<=0.1 && Math.abs(pos.y - 0.2f)<=0.1)
				moveState = 0;
			
			if(moveState==0)
				target = new Vector2(-0.7f,0.2f);
			else
				target = new Vector2(1.1f,0.2f);
		}
		
		float bossvel = GameData.getIntegerDefOne("bossVel") * 1.625f;
		doMove(pos, target.x, target.y, bossvel, delta);
	}
	

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
	}
	
	
	
	/**
	 * Picks a random point in a band below the top edge and drifts to it. Example: sceneHeight 4
	 * and radius 0.2 give a base y of 2 - 0.8 = 1.2, and randomY falls within 1.2 ± 0.2. The band
	 * is narrower in x (sceneWidth/12) while the ball is not ready, and every new y is capped two
	 * radii below the top edge.
	 */
	private void randomMove(Vector2 pos, Vector2 ballPos, Vector2 ballVel, float delta) {
		float y = Constant.sceneHeight/2 - radius*4;
		if(Config_Game.curFieldId == 2) y = Constant.sceneHeight/2 - radius*6;
		if(Config_Special.boss && Config_Special.bossState==2 && bossId==0) y = Constant.sceneHeight/2 - radius*9;
			float x = Constant.sceneWidth/5;
			if(ball.getState() != Ball.BallState.ready) {
				x = Constant.sceneWidth/12;
			}
			
			if(randomStateTime>randomTime) {
				randomX = (float)(Math.random()-0.5)*x;
				randomY = (float)(Math.random()-0.5)*Constant.sceneHeight/2/5;
				
				if(Config_Special.boss && Config_Special.bossState==2 && bossId==1) 
					randomY = (float)(Math.random()-0.5)*Constant.sceneHeight/5;
				if(Config_Special.boss && Config_Special.bossState==2 && bossId==0) 
					randomY = (float)(Math.random()-0.5)*Constant.sceneHeight/10;
				
				randomY += y;
				if(randomY > Constant.sceneHeight/2 - radius*2)
					randomY = Constant.sceneHeight/2 - radius*2;
				
				randomStateTime = 0;
				// New hold time, between 0.2 and 1.0 seconds.
				randomTime = (float)Math.random()*0.8f+0.2f;
			}
			
			tmpVector.set(randomX - pos.x, randomY - pos.y);
			// Within half a radius of the wander point it stops, skipping the resets below.
			if (tmpVector.len() < radius/2) return;
			
			// Outside the horizontal band, or below the vertical band, it hurries back at
			// attackSpeed; inside the band it moves at the slower random speed.
			if (pos.x < -x*0.5 || pos.x>x*0.5)
				doMove(pos, randomX, randomY, attackSpeed, delta);
			else if (pos.y < Constant.sceneHeight*-0.5/2/5+y)
				doMove(pos, randomX, randomY, attackSpeed, delta);
			else 
				doMove(pos, randomX, randomY, AiConfig.player_rand_speed, delta);	
			
			// Wandering clears the danger flag and restarts backGateTime, so dangerMove needs at
			// least 0.4 s of non-wandering play.
			continueContact = false;
			backGateTime = 0;
	}

	/**
	 * Turns on updateBoss, which returns immediately while this is false.
	 */
	@Override
	public void setShowBoss(boolean showBoss) {
		this.showBoss = showBoss;
	}

}
