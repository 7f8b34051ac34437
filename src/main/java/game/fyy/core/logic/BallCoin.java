/*
 * BallCoin is a poolable coin with a bouncy Box2D circle body, drawn with the bigCoin region at
 * seven times its scale. show() launches it sideways from the left edge and makes it ready.
 * update() keeps its speed under speedMax and, while SceneBonus.gateClosed is set, bounces it off
 * the top and bottom edges. draw() refreshes the cached position and velocity, counts crossings of
 * y = 0, keeps a 10-entry trail and reports goal() once when the coin leaves the scene vertically.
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
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class BallCoin implements Pool.Poolable {
	Polygon bounds;
	float rotation;
	private float stateTime;
	private float radius = 0.115f;
	private float scale = 1;

	Array<Vector2> history = new Array<Vector2>();

	private BallState state = BallState.none;

	/**
	 * Raised to 15 by the constructor in two-player games.
	 */
	float speedMax = Config_Game.BALL_VELOCITY;
	Vector2 tmpVector = new Vector2();
	private boolean onTop;

	private Vector2 ballPos = new Vector2();
	private Vector2 ballLinearVelocity = new Vector2();
	private int handCount;
	private int handTotal;
	/**
	 * The default is true, and it changes only through setFirst().
	 */
	private boolean first = true;
	
	private BallCoinListener listener;

	private Body body;
	TextureRegion region;
	float width;
	float height;
	
	public interface BallCoinListener {
		void goal(boolean top);

		void showed();
	}

	public enum BallState {
		none, show, ready, goal
	}

	public BallCoin(World world, BallCoinListener listener) {
		this.listener = listener;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		body = world.createBody(bodyDef);
		body.setUserData(this);
		Shape shape = new CircleShape();
		shape.setRadius(radius);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.3f;
		// Restitution 1 gives fully elastic bounces, unlike the Ball's restitution of 0.
		fixtureDef.restitution = 1f;
		fixtureDef.friction = 0.1f;
		body.createFixture(fixtureDef);
		shape.dispose();
		region = Resources.getGame().findRegion("bigCoin");
		width = region.getRegionWidth() * Constant.SCALE;
		height = region.getRegionHeight() * Constant.SCALE;

		body.setBullet(true);
		if(Config_Game.gameType == Config_Game.GameType.twoPlayers){
			speedMax = 15;
		}
	}

	private void goal(final boolean top) {
		if (state == BallState.goal) {
			return;
		}
		state = BallState.goal;
		listener.goal(top);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				body.setActive(false);
			}
		});
	}

	public BallState getState() {
		return state;
	}

	public void show(boolean left, float y) {
		// When left is false, the body is deactivated and nothing else changes, including the
		// state.
		if(!left){
			body.setActive(false);
			return;
		}
		if (state == BallState.ready) {
			return;
		}
		state = BallState.ready;
		body.setActive(true);
		float showSpeed = MathUtils.random(3f, 6f);
		if(!left){
			showSpeed = -2;
		}else{
			showSpeed = 2;
		}
		// The coin enters moving horizontally at 2 units per second, placed 0.2 inside the left
		// edge at the given y.
		tmpVector.set(showSpeed, 0);
		if(left){
			body.setTransform(new Vector2(-Constant.sceneWidth / 2 + 0.2f, y), 0);
			body.setLinearVelocity(tmpVector);
		}else{
			body.setTransform(new Vector2(Constant.sceneWidth / 2 - 0.2f, y), 0);
			body.setLinearVelocity(tmpVector);
		}
		body.setAngularVelocity(0);
		// After this, scale stays at 0.1 in this class, so draw()'s scale * 7 renders the coin at
		// 0.7 of the region size.
		scale = 0.1f;

		handTotal = 0;
	}

	public void draw(Batch spriteBatch) {
		if (state == BallState.none || state == BallState.goal) {
			return;
		}

		ballPos.set(body.getPosition());
		ballLinearVelocity.set(body.getLinearVelocity());

		if (onTop && ballPos.y < 0) {
			handTotal++;
			handCount++;
			onTop = false;
		}
		if (!onTop && ballPos.y > 0) {
			handTotal++;
			handCount++;
			onTop = true;
		}

		rotation = (float) (body.getAngle() / Math.PI * 180);

		spriteBatch.draw(region, ballPos.x - this.width / 2.0f, ballPos.y - this.height /2.0f, width / 2, height / 2,
				width, height, scale * 7, scale * 7, rotation);

		// The trail starts once update time passes 0.06 s, keeping the newest 10 positions.
		if (stateTime > 0.06f) {
			history.add(new Vector2(ballPos));
			if (history.size > 10) {
				history.removeIndex(0);
			}
		}

		// The goal guard makes this report once, even though draw() keeps calling it.
		if (ballPos.y > Constant.sceneHeight / 2 || ballPos.y < -Constant.sceneHeight / 2) {
			goal(ballPos.y > 0);
		}
	}

	public Array<Vector2> getHistory() {
		return history;
	}

	public void update(float delta) {
		if (state == BallState.ready) {
			Vector2 v = body.getLinearVelocity();
			/*关门时在上下边界反弹*/
			if(SceneBonus.gateClosed){
				if(ballPos.y > Constant.sceneHeight/2 - 0.3f && v.y > 0){
					v.y = -v.y;
					body.setLinearVelocity(v);
				}
				if(ballPos.y < -Constant.sceneHeight/2 + 0.3f && v.y < 0){
					v.y = -v.y;
					body.setLinearVelocity(v);
				}
			}
			// The cap runs after the bounce and rescales to speedMax while keeping the direction.
			float len = v.len();
			if (len > speedMax) {
				v.scl(speedMax / len);
				body.setLinearVelocity(v);
			}
		}
		stateTime += delta;
	}

	public Vector2 getBallLinearVelocity() {
		return ballLinearVelocity;
	}

	public Vector2 getBallPos() {
		return ballPos;
	}

	public float getRadius() {
		return radius;
	}

	public void resetHand() {
		handCount = 0;
	}

	public int getHandCount() {
		return handCount;
	}

	public int getHandTotal() {
		return handTotal;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	@Override
	public void reset() {
	}
}
