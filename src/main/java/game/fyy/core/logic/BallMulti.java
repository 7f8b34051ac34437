/*
 * Moves and draws one ball as a Box2D dynamic circle that bounces with full restitution, using a
 * texture chosen by a type code. show launches it from the left edge, and update caps its speed.
 * draw reads the body position to count centre-line crossings, keep a short trail and spot when
 * the ball leaves the top or bottom of the scene. goal tells the listener once and destroys the
 * body later through Gdx.app.postRunnable, so draw must run every frame for counting and goals to
 * work.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class BallMulti implements  Pool.Poolable{
	
	/**
	 * draw renders only in show and ready, and the goal state also blocks a second goal call.
	 */
	public static enum BallState{
		none,show,ready,goal
	}
	
	float rotation;
	float width;
	float height;
	private int handCount;// 击打计数
	private int handTotal;
	private BallState state = BallState.none;
	private float stateTime;
	TextureRegion region;
	Polygon bounds;
	
	private boolean first;
	
	private float radius = .0986f;
	
	
	private BallMultiListener listener;
	
	public interface BallMultiListener {
		public void goal(boolean top);
		public void showed();
	}
	
	
	/**
	 * A type of -1 picks the blue texture, 0 picks red, and any other value picks yellow.
	 */
	public BallMulti (World world,BallMultiListener listener,int type) {
		first =true;
		this.listener = listener;
		this.world = world;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		body = world.createBody(bodyDef);
		body.setUserData(BallMulti.this);
		
		final CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.3f;
		fixtureDef.restitution = 1f;
		fixtureDef.friction = .1f;
		body.createFixture(fixtureDef);
		
		// createFixture has already copied the shape, so the native shape can be freed here.
		shape.dispose();
		
		if(type==-1){
			region =Resources.getGame().findRegion(
					"GameRewardBlue");
		}
		else if(type==0){
			region =Resources.getGame().findRegion(
					"GameRewardRed");
		}
		else{
			region =Resources.getGame().findRegion("GameRewardYel");
		}
		// SCALE turns texels into world units, then the size is enlarged by 1.3; a 64 px region
		// gives 64 / 384 * 1.3 ≈ 0.217 units.
		width = region.getRegionWidth()
				* Constant.SCALE*1.3f;
		height = region.getRegionHeight()
				* Constant.SCALE*1.3f;
		// Bullet mode turns on continuous collision so a fast ball does not pass through thin
		// bodies.
		body.setBullet(true);
		
	}
	
	private Body body;
	
	/**
	 * The state check makes the listener fire only once per ball, and the body is destroyed later
	 * on the render thread rather than inside this call.
	 */
	private void goal(boolean top){
		if(state==BallState.goal) {
			return;
		}
		state =BallState.goal;
		listener.goal(top);
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				world.destroyBody(body);
			}
		});
		
	}

	public BallState getState() {
		return state;
	}

	/**
	 * Only a left launch is handled, and false just deactivates the body. A repeat call while
	 * ready returns early so a moving ball is not put back.
	 */
	public void show(boolean left,float y){
		if(!left) {
			body.setActive(false);
			return;
		}else{
			if(state ==BallState.ready) {
				return;
			}
			state =BallState.ready;
		}
		float degree = MathUtils.random(3f,6f);
		float speedX = 2f;
		if(!left) {
			speedX = -speedX;
		}
		tmpVector.set(speedX, 0);
		if(left){
			body.setTransform(new Vector2(-Constant.sceneWidth/2f + 0.2f, y), 0);
			body.setLinearVelocity(tmpVector);
		}else{
			body.setTransform(new Vector2(Constant.sceneWidth /2f - 0.2f, y), 0);
			body.setLinearVelocity(tmpVector);
		}
		body.setAngularVelocity(0);
		// draw multiplies this by 7, so the ball starts at 0.7 of its size.
		scale=0.1f;
		handTotal = 0;
	}
	
	float scale =1;
	public void draw(Batch batch) {
		if(state == BallState.none || state ==BallState.goal) return;
		ballPos.set(body.getPosition());
		// 获取线速度
		ballLinearVelocity.set(body.getLinearVelocity());
		// onTop starts false, so every crossing of y = 0 adds one to both counters, and a ball
		// that starts above the line counts once on its first draw.
		if(onTop && ballPos.y < 0) {
			handTotal++;
			handCount++;
			onTop = false;
		}
		if(!onTop && ballPos.y > 0) {
			handTotal++;
			handCount++;
			onTop = true;
		}
		rotation = (float) (body.getAngle()/Math.PI * 180);

		batch.draw(region, ballPos.x- width/2, ballPos.y- height/2, width/2, height/2, width, height, scale*7, scale*7,rotation);

		// Once stateTime passes 0.06 s, each draw adds a copy of the position, and only the newest
		// 10 are kept.
		if(stateTime > 0.06f){
			history.add(new Vector2(ballPos));
			if(history.size > 10) {
				history.removeIndex(0);
			}
		}
		
		// Half the scene height is 2.5, so a centre beyond ±2.5 is a goal, and top is true when
		// the ball left above.
		if(ballPos.y > Constant.sceneHeight/2f ||
				ballPos.y < -Constant.sceneHeight/2f) {
			goal(ballPos.y > 0);
		}
	}
	
	Array<Vector2> history = new Array<Vector2>();
	
	public Array<Vector2> getHistory(){
		return history;
	}
	
	float speedMax = Config_Game.BALL_VELOCITY;
	
	/**
	 * The direction is kept and only the size is clamped; for example, a speed of 10 with speedMax
	 * 5 is scaled by 0.5 and written back.
	 */
	public void update(float delta){
		if(state==BallState.ready) {
			final Vector2 vel = body.getLinearVelocity();
			float speed = vel.len();
			if (speed > speedMax) {
				vel.scl(speedMax / speed);
				body.setLinearVelocity(vel);
			}
		}
		stateTime+=delta;
	}
	
	Vector2 tmpVector = new Vector2();

	private Vector2 ballPos=new Vector2();
	private Vector2 ballLinearVelocity=new Vector2();
	private boolean onTop;
	/**
	 * Both getters return the live vectors that draw overwrites every frame.
	 */
	public Vector2 getBallLinearVelocity() {
		return ballLinearVelocity;
	}

	public Vector2 getBallPos() {
		return ballPos;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * Clears only handCount; handTotal keeps counting until the next show.
	 */
	public void resetHand() {
		handCount = 0;
	}

	public int getHandCount() {
		return handCount;
	}

	@Override
	public void reset() {
		
	}

	private World world;

	public int getHandTotal() {
		return handTotal;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
	
}
