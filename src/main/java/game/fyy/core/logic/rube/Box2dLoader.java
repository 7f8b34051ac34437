/*
 * Turns a parsed WorldData into live Box2D objects. load creates each body from a rotated and
 * offset copy of its definition, then attaches the fixtures with shapes built one at a time. It
 * then applies a stored mass when one is given, and finally creates the joints. Joint body indices
 * refer to the bodies created in the same load call. The body list and fixture properties build up
 * across load calls until dispose clears them, and the optional hook sees each object right after
 * it is created.
 */
package game.fyy.core.logic.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

/**
 * Creates the bodies, fixtures and joints of a WorldData in a World, and remembers the bodies it
 * made and the custom properties of their fixtures.
 */
public class Box2dLoader {

    /**
     * Told about every body, fixture and joint the loader creates, right after it is created.
     */
    public interface Hook {
        void created(Object object, String name, CustomProperties properties);
    }

    /**
     * Null by default, so every hook call is guarded.
     */
    private Hook hook;
    private final Array<Body> bodies = new Array<Body>();
    private final ArrayMap<Object, CustomProperties> customProperties = new ArrayMap<Object, CustomProperties>();

    public Hook getHook() {
        return hook;
    }

    /**
     * @param hook may be null (the default): no calls
     */
    public void setHook(Hook hook) {
        this.hook = hook;
    }

    /**
     * Creates the scene's objects in the given world, moved by angle (radians, about the origin)
     * and then by offset. The bodies are added to getBodies() in file order and every fixture gets
     * an entry in getCustomProperties(), empty when the file gives it no custom properties.
     */
    public void load(World world, WorldData data, Vector2 offset, float angle) {
        // Joint indices count only the bodies of this call, while bodies collects them across
        // calls; after an earlier load of 4 bodies, index 0 here means bodies[4].
        Array<Body> created = new Array<Body>();
        for (WorldData.BodyData bodyData : data.bodies) {
            // transform returns a fresh BodyDef, so the same WorldData can be loaded again with
            // another offset or angle.
            Body body = world.createBody(transform(bodyData.def, offset, angle));
            for (WorldData.FixtureData fixtureData : bodyData.fixtures) {
                Shape shape = createShape(fixtureData);
                // A rejected shape drops the fixture entirely: no properties entry and no hook
                // call.
                if (shape == null) continue;
                // The shape is attached only for createFixture, which copies it into the fixture;
                // that is why it can be disposed right after.
                fixtureData.def.shape = shape;
                Fixture fixture = body.createFixture(fixtureData.def);
                // Unset so that the stored definition never points at a disposed shape.
                fixtureData.def.shape = null;
                shape.dispose();
                customProperties.put(fixture, fixtureData.customProperties);
                if (hook != null) hook.created(fixture, fixtureData.name, fixtureData.customProperties);
            }
            // Runs after all fixtures because adding fixtures makes Box2D recompute the mass;
            // without a positive stored mass, or for non-dynamic bodies, the density-based mass
            // stands.
            if (bodyData.mass > 0 && body.getType() == BodyDef.BodyType.DynamicBody) {
                MassData massData = new MassData();
                massData.mass = bodyData.mass;
                massData.center.set(bodyData.massCenter);
                massData.I = bodyData.inertia;
                body.setMassData(massData);
            }
            created.add(body);
            bodies.add(body);
            // The body's hook call comes after its fixtures' calls.
            if (hook != null) hook.created(body, bodyData.name, bodyData.customProperties);
        }
        for (WorldData.JointData jointData : data.joints) {
            // An index beyond this call's bodies makes Array.get throw.
            jointData.def.bodyA = created.get(jointData.bodyA);
            jointData.def.bodyB = created.get(jointData.bodyB);
            Joint joint = world.createJoint(jointData.def);
            // Unset so that WorldData keeps no reference to bodies of a world.
            jointData.def.bodyA = null;
            jointData.def.bodyB = null;
            if (hook != null) hook.created(joint, jointData.name, jointData.customProperties);
        }
    }

    /**
     * A copy of the file's body definition, turned by angle and moved by offset.
     */
    private BodyDef transform(BodyDef file, Vector2 offset, float angle) {
        BodyDef def = new BodyDef();
        def.type = file.type;
        // Rotates about the origin, then offsets; for example (1, 0) turned by π/2 with offset (5,
        // 5) becomes (0, 1) and then (5, 6).
        def.position.set(file.position).rotateRad(angle).add(offset);
        def.angle = file.angle + angle;
        // Velocity is a direction, so it is rotated but not offset; angular velocity is unaffected
        // by the turn.
        def.linearVelocity.set(file.linearVelocity).rotateRad(angle);
        def.angularVelocity = file.angularVelocity;
        def.linearDamping = file.linearDamping;
        def.angularDamping = file.angularDamping;
        def.gravityScale = file.gravityScale;
        def.bullet = file.bullet;
        def.fixedRotation = file.fixedRotation;
        def.awake = file.awake;
        def.allowSleep = file.allowSleep;
        def.active = file.active;
        return def;
    }

    /**
     * Returns null for a shape Box2D would refuse (a polygon of fewer than 3 or more than 8
     * vertices, a chain of fewer than 2).
     */
    private Shape createShape(WorldData.FixtureData data) {
        if (data.shapeType == Shape.Type.Circle) {
            CircleShape circle = new CircleShape();
            circle.setRadius(data.radius);
            circle.setPosition(data.center);
            return circle;
        }
        // Vertices are stored as x,y pairs, so 10 floats give 5 vertices.
        int count = data.vertices.length / 2;
        if (data.shapeType == Shape.Type.Polygon && count >= 3 && count <= 8) {
            PolygonShape polygon = new PolygonShape();
            polygon.set(data.vertices);
            return polygon;
        }
        if (data.shapeType == Shape.Type.Chain && count >= 2) {
            // Open chain: createLoop would add a closing edge the file does not have.
            ChainShape chain = new ChainShape();
            chain.createChain(data.vertices);
            // Ghost vertices are set only when the file gave them; otherwise the chain has none.
            if (data.prevVertex != null) chain.setPrevVertex(data.prevVertex);
            if (data.nextVertex != null) chain.setNextVertex(data.nextVertex);
            return chain;
        }
        return null;
    }

    /**
     * The bodies created by load, in file order; bodies the world had before are not included.
     */
    public Array<Body> getBodies() {
        // Returns the loader's own array, so a change to it changes what the loader holds.
        return bodies;
    }

    /**
     * The custom properties of every fixture created by load, keyed by the Fixture.
     */
    public ArrayMap<Object, CustomProperties> getCustomProperties() {
        return customProperties;
    }

    /**
     * Forgets the created objects. Touches no Box2D object, so it may run after the world was
     * disposed.
     */
    public void dispose() {
        // Clears only the Java lists; Box2D objects stay in their world.
        bodies.clear();
        customProperties.clear();
    }
}
