/*
 * Ball wraps one dynamic Box2D circle body and draws it with a skin region, moving through the
 * BallState values none, show, ready and goal. show() places the body, shrinks the sprite and
 * picks the normal or key-ball skin and spawn animation. Each update() call then grows the sprite
 * until the ball becomes ready and the listener's showed() fires. draw() reads the body each
 * frame, caps its speed, counts crossings of y = 0, keeps a short trail and raises goal() once the
 * ball leaves the scene vertically. The contact handler added in the constructor turns collisions
 * off until Config_Special.start is set and flags any post-solve contact with a non-Player body.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.MainGame;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.spine.MySpineActor;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class Ball {
	Polygon bounds;
	float rotation;
	private float stateTime;
	private float radius = 0.115f;
	private float scale = 1;

	/**
	 * Trail of recent positions, oldest first, capped at 10 entries by draw().
	 */
	Array<Vector2> history = new Array<Vector2>();

	private BallState state = BallState.none;

	/**
	 * Speed limit applied by checkVelocity() only while the state is ready.
	 */
	float speedMax = Config_Game.BALL_VELOCITY;
	Vector2 tmpVector = new Vector2();
	/**
	 * Which half the ball was last seen in. It starts false, so the first frame with y > 0 already
	 * counts as a crossing.
	 */
	private boolean onTop;

	private Vector2 ballPos = new Vector2();
	private Vector2 ballLinearVelocity = new Vector2();
	private int handCount;
	private int handTotal;
	private int showCount = 0;
	/**
	 * Set by the contact listener after any solved contact whose other body is not a Player. It is
	 * cleared only through setContacted().
	 */
	private boolean contacted = false;
	public void setContacted(boolean contacted) {
		this.contacted = contacted;
	}
	public boolean isContacted() {
		return contacted;
	}
	
	private BallListener listener;

	private Body body;
	TextureRegion region;
	float width;
	float height;
	/**
	 * showBallAni and the initial showAni are separate actors built on the same status. show()
	 * replaces showAni with either showBallAni or showKeyBallAni.
	 */
	MySpineActor showAni, showBallAni, showKeyBallAni;
	/**
	 * Guide animation that follows the ball. It exists only when the "FirstRes" flag is true and
	 * the game type is champion, and otherwise stays null.
	 */
	MySpineActor ani;
	public boolean end;
	public boolean closeFlash;

	public interface BallListener {
		void goal(boolean top);

		void showed();
	}

	public enum BallState {
		none, show, ready, goal
	}

	public Ball(World world, BallListener listener) {
		this.listener = listener;
		end = false;
		closeFlash = false;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		body = world.createBody(bodyDef);
		// The user data lets contact handlers on other bodies recognise this Ball.
		body.setUserData(this);
		Shape shape = new CircleShape();
		shape.setRadius(radius);
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.3f;
		fixtureDef.restitution = 0f;
		fixtureDef.friction = 0.01f;
		body.createFixture(fixtureDef);
		// The fixture keeps its own copy of the shape, so the temporary shape can be disposed
		// here.
		shape.dispose();
		region = Resources.getBallSkin(Config_Game.curBallId);
		
		width = region.getRegionWidth() * Constant.SCALE;
		height = region.getRegionHeight() * Constant.SCALE;

		// Bullet mode turns on continuous collision detection, so a fast ball does not tunnel
		// through thin walls.
		body.setBullet(true);
		MySpineStatus showStatus = new MySpineStatus(Resources.manager.get("special/qiuchuxian.json", SkeletonData.class));
		MySpineStatus keyBallStatus = new MySpineStatus(Resources.manager.get("special/yaoshiqiu_cx.json", SkeletonData.class));
		MySpineStatus guideStatus = new MySpineStatus(Resources.manager.get("special/guide1.json", SkeletonData.class));
		
		showAni = new MySpineActor(MainGame.getSkeletonRenderer(),showStatus);
		// A scale of 1/256 brings the spine skeleton down to world units.
		showAni.setScale(1/256f);
		showBallAni = new MySpineActor(MainGame.getSkeletonRenderer(),showStatus);
		showBallAni.setScale(1/256f);
		showKeyBallAni = new MySpineActor(MainGame.getSkeletonRenderer(),keyBallStatus);
		showKeyBallAni.setScale(1/256f);
		
		if(GameData.getBooleanDefTrue("FirstRes") 
				&& Config_Game.gameType == Config_Game.GameType.champion){
			ani = new MySpineActor(MainGame.getSkeletonRenderer(),guideStatus);
			ani.setScale(Constant.SCALE);
			ani.getAnimationState().setAnimation(0, "animation", true);
		}
		
		WorldContactHandler.setContactListener(body, new BodyContactAdapter() {
			@Override
			public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
				super.beginContact(contact, fixtureA, fixtureB, ownIsA);
				// Picks whichever fixture belongs to the other body.
				Object object = (ownIsA ? fixtureB.getBody() : fixtureA.getBody()).getUserData();
				
				if(object instanceof BallMulti){
					// Once end is set, hits against a BallMulti no longer play the sound.
					if (end) {
						return;
					}
					AudioProcess.playSound("smallBig");
				}
			}

			@Override
			public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, Manifold oldManifold, boolean ownIsA) {
				/*开球之前不碰撞*/
				if(!Config_Special.start){
					// Disabling the contact inside preSolve skips the collision response for this
					// step only, so the ball passes through everything until kickoff.
					contact.setEnabled(false);
					return;
				}
				super.preSolve(contact, fixtureA, fixtureB, oldManifold, ownIsA);
			}

			@Override
			public void postSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, ContactImpulse impulse, boolean ownIsA) {
				super.postSolve(contact, fixtureA, fixtureB, impulse, ownIsA);
				Object object = (ownIsA ? fixtureB.getBody() : fixtureA.getBody()).getUserData();
				if (!(object instanceof Player)) {
					contacted  = true;
				}
			}
		});
	}

	private void goal(final boolean top) {
		// The guard makes goal reporting fire at most once per show, even though draw() keeps
		// calling this while the ball stays out of bounds.
		if (state == BallState.goal) {
			return;
		}
		state = BallState.goal;
		listener.goal(top);
		// The body is deactivated later in a posted runnable rather than inside this call.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				body.setActive(false);
			}
		});
	}

	public void setBounds(Polygon bounds) {
		this.bounds = bounds;
	}

	public BallState getState() {
		return state;
	}

	public	void setMutiPlayerSize(){
	}

	/**
	 * A repeated call while already showing does nothing, so showCount counts only real spawns.
	 */
	public void show(Vector2 position) {
		if (state == BallState.show) {
			return;
		}
		showCount ++;
		state = BallState.show;
		body.setTransform(position, 0);
		body.setLinearVelocity(0, 0);
		body.setAngularVelocity(0);
		scale = 0.1f;

		handTotal = 0;

		boolean needKeyBall = false;
		// rand is an integer from 0 to 99, so `rand < 15*coinBallLose` succeeds about 15% of the
		// time when coinBallLose is 1 (values 0 to 14).
		int rand = (int) (Math.random()*100);

		if(Config_Game.gameType == Config_Game.GameType.twoPlayers){
			needKeyBall = false;
		}else{
			if(GameData.getBooleanDefTrue("TreasureFirstIn")){
				needKeyBall = rand < 15*Config_Special.coinBallLose;
				if(showCount <=3 && GameData.getBooleanDefTrue("FirstRes")){
					needKeyBall = false;
				}
			}else{
				needKeyBall = rand < AiConfig.coinBallNum*100*Config_Special.coinBallLose;
			}	
		}

		// The checks that follow only ever force needKeyBall to false, so any one of them vetoes
		// the key ball regardless of the random roll.
		if(GameData.getBooleanDefTrue("FirstRes")){
			needKeyBall = false;
		}

		if(Config_Special.boss){
			needKeyBall = false;
		}
		/*已获得钥匙球或拥有3个钥匙*/
		if(Config_Special.hasGetKeyBall || GameData.getIntegerDefZero("OwnKey")>=3){
			needKeyBall = false;
		}
		// The outcome is published so other code can tell whether this spawn is a key ball.
		Config_Special.keyBallShow = needKeyBall;
		
		if(needKeyBall){
			showAni = showKeyBallAni;
			region = Resources.findRegion("KeyBall");
			FlurryUtils.key_ball_show();
		}else{
			showAni = showBallAni;
			region = Resources.getBallSkin(Config_Game.curBallId);
		}
		
		// Size is recomputed because the region may have changed to the key-ball texture.
		width = region.getRegionWidth() * Constant.SCALE;
		height = region.getRegionHeight() * Constant.SCALE;
		
		/*出球动画与音效*/
		showAni.getAnimationState().setAnimation(0, "animation", false);
		showAni.setPosition(position.x, position.y);
		AudioProcess.playSound("ball");
	}

	public void draw(Batch spriteBatch) {
		if (state == BallState.none || state == BallState.goal) {
			return;
		}

		// ballPos is refreshed only here, so getBallPos() and checkVelocity() see the position
		// from the last draw.
		ballPos.set(body.getPosition());

		checkVelocity();

		// Each crossing of y = 0 in either direction adds one to both counters. handTotal resets
		// on show(), handCount on resetHand().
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

		// Box2D angles are in radians, while Batch.draw takes degrees.
		rotation = (float) (body.getAngle() / Math.PI * 180);

		spriteBatch.draw(region, ballPos.x - this.width / 2.0f, ballPos.y - this.height/2.0f, width / 2, height / 2,
				width, height, scale, scale, rotation);

		// Only after 0.06 s of accumulated update time does each draw append a copy of the
		// position, dropping the oldest entry beyond 10.
		if (stateTime > 0.06f) {
			history.add(new Vector2(ballPos));
			if (history.size > 10) {
				history.removeIndex(0);
			}
		}

		if (state == BallState.show) {
			showAni.draw(spriteBatch, 1);
		}

		// Leaving past the top half-height reports goal(true), and past the bottom reports
		// goal(false).
		if (ballPos.y > Constant.sceneHeight / 2 || ballPos.y < -Constant.sceneHeight / 2) {
			goal(ballPos.y > 0);
		}
		
		if(!closeFlash){
			if(ani !=null){
				ani.setPosition(ballPos.x, ballPos.y);
				ani.draw(spriteBatch, 1);
			}
		}
	}

	private void checkVelocity() {
		if (state == BallState.ready) {
			boolean apply = false;
			// getLinearVelocity returns a vector owned by the body, so edits take effect only
			// through the setLinearVelocity call guarded by apply.
			Vector2 v = body.getLinearVelocity();
			float len = v.len();
			// Scaling by speedMax / len keeps the direction. For example, speed 10 with limit 8
			// scales by 0.8 to give exactly 8.
			if (len > speedMax) {
				v.scl(speedMax / len);
				apply = true;
			}
			//抖动
			if(Config_Game.gameType != Config_Game.GameType.twoPlayers){
				// A ball hugging a side wall (within radius + 0.05), with almost no sideways speed
				// and moving down, gets v.x set to a tenth of v.y. For example, v.y = -4 gives v.x
				// = -0.4.
				if (ballPos.x < Config_Game.sceneMinLeft + radius + 0.05d && Math.abs(v.x) < 0.05d && v.y < 0) {
					v.x = v.y*0.1f;
					apply = true;
				} else if (ballPos.x > Config_Game.sceneMaxRight - radius - 0.05d && Math.abs(v.x) < 0.05d && v.y < 0) {
					v.x = v.y*0.1f;
					apply = true;
				} 
			}
			
			if (apply) {
				body.setLinearVelocity(v);
			}
			// The cached velocity holds the capped value whether or not it was applied.
			ballLinearVelocity.set(v);
		} else {
			ballLinearVelocity.set(body.getLinearVelocity());
		}
	}

	public Array<Vector2> getHistory() {
		return history;
	}

	public void update(float delta) {
		if (state == BallState.show) {
			showAni.act(delta);
			// Starting from 0.1, adding 0.03 per call takes roughly thirty calls to pass 1. At
			// that point the scale is clamped, the body is reactivated and showed() fires once.
			if (scale < 1) {
				scale += 0.03f;
				if (scale > 1) {
					scale = 1;
					state = BallState.ready;
					body.setActive(true);
					listener.showed();
				}
			}
		}
		// stateTime accumulates in every state and is never reset here, so the trail gate in
		// draw() stays open after the first 0.06 s.
		stateTime += delta;
		
		if(!closeFlash){
			if(ani !=null){
				ani.act(delta);
			}
		}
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

	public void setEnd(boolean end){
		this.end = end;
	}
	
	public void setCloseFlash(boolean closeFlash){
		this.closeFlash = closeFlash;
	}
}
