/*
 * Pairs a Box2D dynamic circle with a sprite. Body meters map to stage pixels at 50 per meter
 * around the centre point (540, 960). Each act keeps the speed at or below
 * Config_Ball.velocity_max, and at or above velocity_min while Config_Ball.ismove is set, and
 * spins the sprite in step with speed. setupPhysics must run before draw, because draw reads the
 * body without a null check.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Config_Ball;

/**
 * 球
 */
public class Ball extends Actor {

	private World world;
	private Body body;
	private TextureRegion region;
	private float angle = 0;

	public Ball(TextureRegion region) {
		this.region = region;
		this.setSize(region.getRegionWidth(), region.getRegionHeight());
		setOrigin(Align.center);
	}

	public void setupPhysics(World world, float bodyY) {
		this.world = world;
		// The body always starts at x = 0, the horizontal centre of the field.
		setupPhysics(0, bodyY);
	}

	private void setupPhysics(float x, float y) {
		// 创建刚体定义，设置为动态刚体
		BodyDef def = new BodyDef();
		def.position.set(x, y);
		def.type = BodyDef.BodyType.DynamicBody;
		body = world.createBody(def);
		// Publishes the body through the static Config_Ball.ball so other code can reach it.
		Config_Ball.ball = body;
		// The string tag "ball" identifies this body wherever only the Body is at hand.
		body.setUserData("ball");

		// 创建碰撞形状
		Shape shape = new CircleShape();
		// A radius of 0.9 m is 45 pixels at the 50 pixels-per-meter scale used in draw.
		shape.setRadius(0.9f);

		// 创建夹具定义
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.7f;
		fixtureDef.restitution = 0.8f;
		fixtureDef.friction = 0.0f;
		// Category bit 0x0002 marks the ball for collision filtering; the mask bits keep Box2D's
		// default.
		fixtureDef.filter.categoryBits = 0x0002;
		// 给刚体绑定碰撞形状和材质属性
		body.createFixture(fixtureDef);

		// 不再需要直接处理碰撞形状，释放它
		shape.dispose();
	}

	public Body getBody() {
		return body;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		// The region width is an int, so /2 is integer division (a width of 91 gives 45) before
		// scaling.
		float x = 540.0f - region.getRegionWidth() / 2
				* getScaleX();

		// Converts body meters to pixels. A body at (2, -1) gives centre (640, 910), and the
		// half-size offsets centre the sprite there.
		batch.draw(
				region,
				x + body.getPosition().x * 50,
				960.0f + body.getPosition().y * 50
						- region.getRegionHeight() / 2 * getScaleY(),
				getOriginX(), getOriginY(), getWidth(), getHeight(),
				getScaleX(), getScaleY(), getRotation());

		// The actor position is set after drawing to the body's centre in pixels, so getX and getY
		// report the ball's centre, not its corner.
		setX(540.0f + body.getPosition().x * 50);
		setY(960.0f + body.getPosition().y * 50);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (body != null) {
			Vector2 vector = body.getLinearVelocity();
			float x = vector.x;
			float y = vector.y;

			// Current speed, i.e. the length of the velocity vector.
			float vectorLength = (float) Math.sqrt((Math.pow(x, 2) + Math
					.pow(y, 2)));

			// 限制最大速度
			if (vectorLength != 0
					&& Float.compare(vectorLength, Config_Ball.velocity_max) > 0) {
				// Rescales to max speed while keeping the direction: (30, 40) with length 50 and
				// max 25 becomes (15, 20).
				vector.x = vector.x * Config_Ball.velocity_max
						/ vectorLength;
				vector.y = vector.y * Config_Ball.velocity_max
						/ vectorLength;
			}

			// 移动中保持最低速度
			if (vectorLength != 0 && Config_Ball.ismove
					&& Float.compare(vectorLength, Config_Ball.velocity_min) < 0) {
				// Both checks use the length measured before any rescale, and a zero velocity is
				// never rescaled.
				vector.x = vector.x * Config_Ball.velocity_min / vectorLength;
				vector.y = vector.y * Config_Ball.velocity_min / vectorLength;
			}

			// Writes the adjusted vector back to the body.
			body.setLinearVelocity(vector);

			// Spin is speed/5 degrees per frame, not scaled by delta: a speed of 20 adds 4
			// degrees.
			angle = angle + vectorLength / 5;
			setRotation(angle);
		}
		// The angle is reset only when it equals exactly 360.
		angle = Float.compare(angle, 360) == 0 ? 0 : angle;
	}
}
