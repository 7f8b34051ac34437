/*
 * Plain data for one loaded scene: an ordered list of bodies, each owning its fixtures, and a list
 * of joints that refer to bodies by their position in that list. Every nested holder creates its
 * BodyDef, FixtureDef, vectors, arrays and CustomProperties up front and keeps them final, so a
 * reader fills them in place. Only JointData.def, the vertex array and the ghost vertices start
 * null and are assigned.
 */
package game.fyy.core.logic.rube;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.Array;

/**
 * A RUBE scene as read by JsonLoader: its bodies with their fixtures, and its joints, in file
 * order. It holds no Box2D objects, so it needs no disposing; Box2dLoader turns it into bodies,
 * fixtures and joints of a World. The world settings of the file (gravity, iterations) and its
 * images are not kept: the game makes its World itself.
 */
public class WorldData {
    /**
     * Order matters: JointData.bodyA and bodyB are positions in this array, so removing or
     * reordering a body after the joints are read makes them point at the wrong body.
     */
    public final Array<BodyData> bodies = new Array<BodyData>();
    public final Array<JointData> joints = new Array<JointData>();

    public static class BodyData {
        public String name;
        /** Position and angle as written in the file, before the load offset and angle. */
        public final BodyDef def = new BodyDef();
        /** Mass data from the file; used only when mass > 0. */
        public float mass, inertia;
        public final Vector2 massCenter = new Vector2();
        public final Array<FixtureData> fixtures = new Array<FixtureData>();
        public final CustomProperties customProperties = new CustomProperties();
    }

    public static class FixtureData {
        public String name;
        /** Everything but the shape, which Box2dLoader builds from the fields below. */
        public final FixtureDef def = new FixtureDef();
        /** Circle, Polygon or Chain. */
        public Shape.Type shapeType;
        /** Circle only. */
        public float radius;
        /**
         * Final like the other vectors, so it is set with set() and never replaced.
         */
        public final Vector2 center = new Vector2();
        /** Polygon and chain vertices as x0, y0, x1, y1, ... in body coordinates. */
        public float[] vertices;
        /** Chain ghost vertices, null when the file has none. */
        public Vector2 prevVertex, nextVertex;
        public final CustomProperties customProperties = new CustomProperties();
    }

    public static class JointData {
        public String name;
        /** Indexes into bodies. */
        public int bodyA, bodyB;
        /** Filled in but for bodyA and bodyB, which Box2dLoader sets. */
        public JointDef def;
        public final CustomProperties customProperties = new CustomProperties();
    }
}
