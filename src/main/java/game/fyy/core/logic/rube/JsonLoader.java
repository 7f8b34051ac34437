/*
 * Parses a RUBE JSON scene into plain WorldData with no Box2D objects. load walks the top-level
 * body and joint lists. readBody fills each BodyDef and reads its fixtures, readFixture fills the
 * FixtureDef and raw shape data, and readJoint builds the matching JointDef. Every number passes
 * through readFloat and toFloat, so any field may be a number or a hex float, and a missing field
 * falls back to a fixed default. Joints keep body indices that Box2dLoader resolves later.
 */
package game.fyy.core.logic.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads a scene exported by the R.U.B.E. editor (JSON) into a WorldData.
 * <p>
 * Accepts the editor's short forms: a missing value means its default (0, false), a zero vector may
 * be written as 0, vertex lists as {"x":[..],"y":[..]} (a list of {"x":..,"y":..} works too) and
 * floats as 8-digit hex strings. Circle, polygon and chain fixtures are read; other shapes are
 * skipped. Joints of the types revolute, distance, prismatic, wheel, rope, motor, weld and
 * friction are read; others are skipped.
 */
public class JsonLoader {

    /**
     * @param path file path inside the assets, read with Gdx.files.internal, e.g. "scene/game_0.json"
     */
    public static WorldData load(String path) {
        // A missing file or malformed JSON ends in an exception rather than an empty WorldData.
        JsonValue root = new JsonReader().parse(Gdx.files.internal(path));
        WorldData data = new WorldData();
        JsonValue bodies = root.get("body");
        if (bodies != null) {
            for (JsonValue body : bodies) {
                // File order is kept because joint indices refer to body positions in this list.
                data.bodies.add(readBody(body));
            }
        }
        JsonValue joints = root.get("joint");
        if (joints != null) {
            for (JsonValue joint : joints) {
                WorldData.JointData jointData = readJoint(joint);
                // Dropping a joint shifts no body indices, since joints refer to bodies, not to
                // each other.
                if (jointData != null) data.joints.add(jointData);
            }
        }
        return data;
    }

    private static WorldData.BodyData readBody(JsonValue json) {
        WorldData.BodyData body = new WorldData.BodyData();
        body.name = json.getString("name", null);
        BodyDef def = body.def;
        // 1 is kinematic, 2 is dynamic, and 0, a missing type or any other value gives a static
        // body.
        switch (json.getInt("type", 0)) {
            case 1: def.type = BodyDef.BodyType.KinematicBody; break;
            case 2: def.type = BodyDef.BodyType.DynamicBody; break;
            default: def.type = BodyDef.BodyType.StaticBody; break;
        }
        readVector(json, "position", def.position);
        def.angle = readFloat(json, "angle", 0);
        readVector(json, "linearVelocity", def.linearVelocity);
        def.angularVelocity = readFloat(json, "angularVelocity", 0);
        def.linearDamping = readFloat(json, "linearDamping", 0);
        def.angularDamping = readFloat(json, "angularDamping", 0);
        // Unlike the other floats, gravityScale defaults to 1, and awake, allowSleep and active
        // default to true, so missing values leave a normal body.
        def.gravityScale = readFloat(json, "gravityScale", 1);
        def.bullet = json.getBoolean("bullet", false);
        def.fixedRotation = json.getBoolean("fixedRotation", false);
        def.awake = json.getBoolean("awake", true);
        def.allowSleep = json.getBoolean("allowSleep", true);
        def.active = json.getBoolean("active", true);
        // A missing or zero mass makes Box2dLoader keep the mass Box2D computes from the
        // densities.
        body.mass = readFloat(json, "massData-mass", 0);
        body.inertia = readFloat(json, "massData-I", 0);
        readVector(json, "massData-center", body.massCenter);
        readProperties(json, body.customProperties);
        JsonValue fixtures = json.get("fixture");
        if (fixtures != null) {
            for (JsonValue fixture : fixtures) {
                WorldData.FixtureData fixtureData = readFixture(fixture);
                if (fixtureData != null) body.fixtures.add(fixtureData);
            }
        }
        return body;
    }

    /**
     * Returns null for a fixture without a circle, polygon or chain.
     */
    private static WorldData.FixtureData readFixture(JsonValue json) {
        WorldData.FixtureData fixture = new WorldData.FixtureData();
        fixture.name = json.getString("name", null);
        fixture.def.friction = readFloat(json, "friction", 0);
        fixture.def.restitution = readFloat(json, "restitution", 0);
        fixture.def.density = readFloat(json, "density", 0);
        fixture.def.isSensor = json.getBoolean("sensor", false);
        // Defaults are category 1, all mask bits and group 0; 0xFFFF cast to short is -1, with all
        // 16 bits set.
        fixture.def.filter.categoryBits = (short) json.getInt("filter-categoryBits", 1);
        fixture.def.filter.maskBits = (short) json.getInt("filter-maskBits", 0xFFFF);
        fixture.def.filter.groupIndex = (short) json.getInt("filter-groupIndex", 0);
        readProperties(json, fixture.customProperties);

        JsonValue shape;
        // Checked in the order circle, polygon, chain, so the first shape found in that order is
        // the one used.
        if ((shape = json.get("circle")) != null) {
            fixture.shapeType = Shape.Type.Circle;
            fixture.radius = readFloat(shape, "radius", 0);
            readVector(shape, "center", fixture.center);
        } else if ((shape = json.get("polygon")) != null) {
            fixture.shapeType = Shape.Type.Polygon;
            // A missing vertex list gives an empty array, which Box2dLoader then rejects.
            fixture.vertices = readVertices(shape.get("vertices"));
        } else if ((shape = json.get("chain")) != null) {
            fixture.shapeType = Shape.Type.Chain;
            fixture.vertices = readVertices(shape.get("vertices"));
            // Ghost vertices are read only when their flag is set; otherwise they stay null.
            if (shape.getBoolean("hasPrevVertex", false)) {
                fixture.prevVertex = readVector(shape, "prevVertex", new Vector2());
            }
            if (shape.getBoolean("hasNextVertex", false)) {
                fixture.nextVertex = readVector(shape, "nextVertex", new Vector2());
            }
        } else {
            return null;
        }
        return fixture;
    }

    /**
     * Returns null for a joint type this loader does not read.
     */
    private static WorldData.JointData readJoint(JsonValue json) {
        WorldData.JointData joint = new WorldData.JointData();
        joint.name = json.getString("name", null);
        // Missing indices default to body 0.
        joint.bodyA = json.getInt("bodyA", 0);
        joint.bodyB = json.getInt("bodyB", 0);
        readProperties(json, joint.customProperties);
        // A missing type becomes "", which matches nothing and drops the joint.
        String type = json.getString("type", "");
        if (type.equals("revolute")) {
            RevoluteJointDef def = new RevoluteJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            def.referenceAngle = readFloat(json, "refAngle", 0);
            def.enableLimit = json.getBoolean("enableLimit", false);
            def.lowerAngle = readFloat(json, "lowerLimit", 0);
            def.upperAngle = readFloat(json, "upperLimit", 0);
            def.enableMotor = json.getBoolean("enableMotor", false);
            def.motorSpeed = readFloat(json, "motorSpeed", 0);
            def.maxMotorTorque = readFloat(json, "maxMotorTorque", 0);
            joint.def = def;
        } else if (type.equals("distance")) {
            DistanceJointDef def = new DistanceJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            def.length = readFloat(json, "length", 0);
            def.frequencyHz = readFloat(json, "frequency", 0);
            def.dampingRatio = readFloat(json, "dampingRatio", 0);
            joint.def = def;
        } else if (type.equals("prismatic")) {
            PrismaticJointDef def = new PrismaticJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            // Falls back to localAxis1 when localAxisA is absent.
            readVector(json, json.has("localAxisA") ? "localAxisA" : "localAxis1", def.localAxisA);
            def.referenceAngle = readFloat(json, "refAngle", 0);
            def.enableLimit = json.getBoolean("enableLimit", false);
            def.lowerTranslation = readFloat(json, "lowerLimit", 0);
            def.upperTranslation = readFloat(json, "upperLimit", 0);
            def.enableMotor = json.getBoolean("enableMotor", false);
            def.motorSpeed = readFloat(json, "motorSpeed", 0);
            def.maxMotorForce = readFloat(json, "maxMotorForce", 0);
            joint.def = def;
        } else if (type.equals("wheel")) {
            WheelJointDef def = new WheelJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            readVector(json, "localAxisA", def.localAxisA);
            def.enableMotor = json.getBoolean("enableMotor", false);
            def.motorSpeed = readFloat(json, "motorSpeed", 0);
            def.maxMotorTorque = readFloat(json, "maxMotorTorque", 0);
            // The wheel's spring uses its own key names for frequency and damping.
            def.frequencyHz = readFloat(json, "springFrequency", 0);
            def.dampingRatio = readFloat(json, "springDampingRatio", 0);
            joint.def = def;
        } else if (type.equals("rope")) {
            RopeJointDef def = new RopeJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            def.maxLength = readFloat(json, "maxLength", 0);
            joint.def = def;
        } else if (type.equals("motor")) {
            MotorJointDef def = new MotorJointDef();
            // The motor joint reuses anchorA as its linear offset and refAngle as its angular
            // offset.
            readVector(json, "anchorA", def.linearOffset);
            def.angularOffset = readFloat(json, "refAngle", 0);
            def.maxForce = readFloat(json, "maxForce", 0);
            def.maxTorque = readFloat(json, "maxTorque", 0);
            def.correctionFactor = readFloat(json, "correctionFactor", 0);
            joint.def = def;
        } else if (type.equals("weld")) {
            WeldJointDef def = new WeldJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            def.referenceAngle = readFloat(json, "refAngle", 0);
            def.frequencyHz = readFloat(json, "frequency", 0);
            def.dampingRatio = readFloat(json, "dampingRatio", 0);
            joint.def = def;
        } else if (type.equals("friction")) {
            FrictionJointDef def = new FrictionJointDef();
            readVector(json, "anchorA", def.localAnchorA);
            readVector(json, "anchorB", def.localAnchorB);
            def.maxForce = readFloat(json, "maxForce", 0);
            def.maxTorque = readFloat(json, "maxTorque", 0);
            joint.def = def;
        } else {
            return null;
        }
        // Set last because the def exists only once the type is known.
        joint.def.collideConnected = json.getBoolean("collideConnected", false);
        return joint;
    }

    /**
     * Reads the "customProperties" list: [{"name":..,"int"|"float"|"string"|"bool"|"vec2"|"color":..}].
     */
    private static void readProperties(JsonValue json, CustomProperties properties) {
        JsonValue list = json.get("customProperties");
        if (list == null) return;
        for (JsonValue property : list) {
            String name = property.getString("name", null);
            // A property without a name is skipped.
            if (name == null) continue;
            // Only the first type key found counts, in the order string, int, float, bool, vec2,
            // color.
            if (property.has("string")) {
                properties.put(name, property.getString("string"));
            } else if (property.has("int")) {
                properties.put(name, property.getInt("int"));
            } else if (property.has("float")) {
                // Read through readFloat so the hex form is accepted too.
                properties.put(name, readFloat(property, "float", 0));
            } else if (property.has("bool")) {
                properties.put(name, property.getBoolean("bool"));
            } else if (property.has("vec2")) {
                properties.put(name, readVector(property, "vec2", new Vector2()));
            } else if (property.has("color")) {
                // Channels are 0–255; [255, 128, 0] becomes (1, 0.502, 0, 1), with alpha 1 when
                // only three values are given.
                int[] rgba = property.get("color").asIntArray();
                properties.put(name, new Color(rgba[0] / 255f, rgba[1] / 255f, rgba[2] / 255f,
                        rgba.length > 3 ? rgba[3] / 255f : 1f));
            }
        }
    }

    /**
     * Reads {"x":[..],"y":[..]} (or [{"x":..,"y":..}, ..]) as x0, y0, x1, y1, ...
     */
    private static float[] readVertices(JsonValue json) {
        if (json == null) return new float[0];
        if (json.isArray()) {
            // The list form holds one object per point, so it gives two floats per element.
            float[] vertices = new float[json.size * 2];
            int i = 0;
            for (JsonValue point : json) {
                vertices[i++] = readFloat(point, "x", 0);
                vertices[i++] = readFloat(point, "y", 0);
            }
            return vertices;
        }
        JsonValue xs = json.get("x"), ys = json.get("y");
        // Uses the shorter list, so with 4 x values and 3 y values only 3 vertices (6 floats) are
        // made.
        int count = Math.min(xs.size, ys.size);
        float[] vertices = new float[count * 2];
        for (int i = 0; i < count; i++) {
            vertices[i * 2] = toFloat(xs.get(i));
            vertices[i * 2 + 1] = toFloat(ys.get(i));
        }
        return vertices;
    }

    /**
     * Reads {"x":..,"y":..} into out; a missing value or a plain 0 gives (0, 0).
     */
    private static Vector2 readVector(JsonValue json, String name, Vector2 out) {
        JsonValue value = json.get(name);
        // Anything other than an object, including a missing value or a plain 0, gives (0, 0); out
        // is overwritten in every case.
        if (value == null || !value.isObject()) return out.set(0, 0);
        return out.set(readFloat(value, "x", 0), readFloat(value, "y", 0));
    }

    private static float readFloat(JsonValue json, String name, float defaultValue) {
        JsonValue value = json.get(name);
        return value == null ? defaultValue : toFloat(value);
    }

    /**
     * A number, or the 8 hex digits of its IEEE bits as RUBE writes floats that are not "human
     * readable".
     */
    private static float toFloat(JsonValue value) {
        if (value.isString()) {
            // Parsed as a long because 8 hex digits can exceed int range; the cast keeps the low
            // 32 bits, so "3f800000" becomes 1.0f.
            return Float.intBitsToFloat((int) Long.parseLong(value.asString(), 16));
        }
        return value.asFloat();
    }
}
