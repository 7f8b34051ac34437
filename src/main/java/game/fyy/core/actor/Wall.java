/*
 * Wraps a Box2D static body built from a caller-supplied BodyDef and Shape. Restitution is 1 and
 * friction is 0, and Box2D mixes restitution by taking the larger value, so bodies bounce off the
 * wall without losing speed to it. The shape is not disposed here, so the caller keeps ownership
 * of it.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 墙
 */
public class Wall extends Actor {

	private Body body;

	public Wall(World world, BodyDef bodyDef, Shape shape, String userName) {
		setupPhysics(world, bodyDef, shape, userName);
	}

	/**
	 * Sets the passed BodyDef's type to static, so the caller's BodyDef object is changed too.
	 */
	public void setupPhysics(World world, BodyDef bodyDef, Shape shape,
			String userName) {
		// 设置刚体类型
		bodyDef.type = BodyDef.BodyType.StaticBody;
		// 创建刚体
		body = world.createBody(bodyDef);
		// userName tags the body so it can be identified from a Body reference.
		body.setUserData(userName);
		body.setBullet(true);

		// 创建夹具定义
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 1f;
		fixtureDef.friction = 0.0f;
		// Full restitution makes contacts with this wall elastic.
		fixtureDef.restitution = 1.0f;
		// 给刚体绑定碰撞形状和材质属性
		body.createFixture(fixtureDef);
	}

	public Body getBody() {
		return body;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Reads which side of the centre line the wall is on: -1 for left, 0 for centre, 1 for
		// right.
		float bodyX = body.getPosition().x;
		int side;
		if (bodyX < 0)
			side = -1;
		else if (bodyX == 0)
			side = 0;
		else
			side = 1;
	}
}
