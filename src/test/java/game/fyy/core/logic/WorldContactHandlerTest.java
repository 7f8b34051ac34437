/*
 * Checks WorldContactHandler, the World's single contact listener, which passes each Box2D
 * callback on to listeners registered per body through the static setContactListener. A dynamic
 * circle is launched at a static one in a real World, and the world is stepped for one simulated
 * second. Recorder counts the callbacks for each body and asserts that ownIsA points at the
 * fixture of its own body. The second test shows that once a new world is made and one of its
 * bodies registered, the old world's registered listeners are no longer called.
 */
package game.fyy.core.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Before;
import org.junit.Test;

/**
 * A dynamic circle dropped on a static one, in a real World.step.
 */
public class WorldContactHandlerTest {

    /** Counts the calls and checks that the boolean names the fixture of its own body. */
    private static class Recorder extends BodyContactAdapter {
        /**
         * own is the body this recorder is registered for, and the one ownIsA must refer to.
         */
        final Body own;
        /**
         * One counter per callback kind, compared after the run.
         */
        int begin, end, preSolve, postSolve;

        Recorder(Body own) {
            this.own = own;
        }

        /**
         * ownIsA true means fixtureA belongs to own. The other fixture must belong to a different
         * body, so the check fails if the flag is inverted or if one body is passed on both sides.
         */
        private void check(Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
            assertSame(own, (ownIsA ? fixtureA : fixtureB).getBody());
            assertTrue(own != (ownIsA ? fixtureB : fixtureA).getBody());
        }

        @Override
        public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
            check(fixtureA, fixtureB, ownIsA);
            begin++;
        }

        @Override
        public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
            check(fixtureA, fixtureB, ownIsA);
            end++;
        }

        @Override
        public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, Manifold oldManifold, boolean ownIsA) {
            check(fixtureA, fixtureB, ownIsA);
            preSolve++;
        }

        @Override
        public void postSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, ContactImpulse impulse, boolean ownIsA) {
            check(fixtureA, fixtureB, ownIsA);
            postSolve++;
        }
    }

    @Before
    public void setUp() {
        Box2D.init();
    }

    private static World newWorld() {
        // Gravity is zero, so only the puck's starting velocity moves it. The second argument lets
        // bodies sleep.
        World world = new World(new Vector2(0, 0), true);
        world.setContactListener(new WorldContactHandler());
        return world;
    }

    /**
     * Each circle has radius 0.5 and restitution 1, so the puck bounces back at full speed. The
     * shape can be disposed once createFixture has copied it into Box2D.
     */
    private static Body circle(World world, BodyDef.BodyType type, float y, float vy) {
        BodyDef def = new BodyDef();
        def.type = type;
        def.position.set(0, y);
        def.linearVelocity.set(0, vy);
        Body body = world.createBody(def);
        CircleShape shape = new CircleShape();
        shape.setRadius(0.5f);
        FixtureDef fixture = new FixtureDef();
        fixture.shape = shape;
        fixture.density = 1;
        fixture.restitution = 1;
        body.createFixture(fixture);
        shape.dispose();
        return body;
    }

    private static void run(World world) {
        // 60 steps of 1/60 s, with 8 velocity and 3 position iterations, make one second. The puck
        // starts at y 2 moving at -6. The surfaces are 2 - 0.5 - 0.5 = 1 apart, so they meet after
        // about 1/6 s and the puck then leaves at about 6 per second. Contact therefore begins and
        // ends once within the run.
        for (int i = 0; i < 60; i++) world.step(1 / 60f, 8, 3);
    }

    @Test
    public void contactReachesBothBodiesTellingEachWhetherItOwnsFixtureA() {
        World world = newWorld();
        Body post = circle(world, BodyDef.BodyType.StaticBody, 0, 0);
        Body puck = circle(world, BodyDef.BodyType.DynamicBody, 2, -6);
        Recorder postListener = new Recorder(post), puckListener = new Recorder(puck);
        WorldContactHandler.setContactListener(post, postListener);
        WorldContactHandler.setContactListener(puck, puckListener);

        run(world); // hits the post and bounces away

        for (Recorder recorder : new Recorder[]{postListener, puckListener}) {
            // Each body sees exactly one begin and one end, and at least one pre- and post-solve.
            assertEquals(1, recorder.begin);
            assertEquals(1, recorder.end);
            assertTrue(recorder.preSolve > 0);
            assertTrue(recorder.postSolve > 0);
        }
        world.dispose();
    }

    @Test
    public void aNewWorldStartsWithoutTheOldRegistrations() {
        World oldWorld = newWorld();
        Body post = circle(oldWorld, BodyDef.BodyType.StaticBody, 0, 0);
        Recorder oldListener = new Recorder(post);
        WorldContactHandler.setContactListener(post, oldListener);

        World newWorld = newWorld();
        WorldContactHandler.setContactListener(circle(newWorld, BodyDef.BodyType.StaticBody, 0, 0), new BodyContactAdapter());

        // This puck hits the old post just as in the first test, yet the old listener must record
        // no call at all.
        circle(oldWorld, BodyDef.BodyType.DynamicBody, 2, -6);
        run(oldWorld);
        assertEquals(0, oldListener.begin + oldListener.preSolve + oldListener.postSolve + oldListener.end);
        oldWorld.dispose();
        newWorld.dispose();
    }
}
