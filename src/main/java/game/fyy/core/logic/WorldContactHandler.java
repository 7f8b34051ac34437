/*
 * Routes Box2D contact events to per-body listeners kept in a static map. The map is shared by
 * every handler, and bodies can be registered before any handler exists. For each event the bodies
 * of both fixtures are looked up: A's listener is called with ownIsA true, then B's with false.
 * Bodies without a listener are skipped, and when both bodies have listeners, both receive the
 * same contact and fixtures.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyContactAdapter;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The world's contact listener. It hands every contact to the listeners registered for the two
 * bodies through {@link #setContactListener(Body, BodyContactAdapter)}; the last argument tells
 * each listener whether its own body owns fixtureA.
 * <p>
 * The registrations belong to one World at a time: the first registration of a body from another
 * World drops all the older ones, so a new world starts with none. They are not dropped when a
 * handler is made, because the panels build their scene (which registers the ball, the players
 * and the walls) before they create the handler (GamePanel.initGame and the overrides).
 */
public class WorldContactHandler implements ContactListener {
    /**
     * Static, so registrations outlive a handler and do not depend on which handler instance the
     * world uses.
     */
    private static final ObjectMap<Body, BodyContactAdapter> listeners = new ObjectMap<Body, BodyContactAdapter>();
    /**
     * The world whose bodies the map holds; null until the first registration.
     */
    private static World world;

    /**
     * Registers the listener of a body, replacing any earlier one; null removes it.
     */
    public static void setContactListener(Body body, BodyContactAdapter listener) {
        // Compared by reference; on the first call world is null, so the empty map is cleared and
        // the body's world is adopted.
        if (body.getWorld() != world) {
            listeners.clear();
            world = body.getWorld();
        }
        if (listener == null) {
            listeners.remove(body);
        } else {
            listeners.put(body, listener);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        // A body with no registration gives null here, and its side of the event is skipped.
        BodyContactAdapter listenerA = listeners.get(fixtureA.getBody());
        BodyContactAdapter listenerB = listeners.get(fixtureB.getBody());
        // Both listeners receive fixtureA first, so B's listener has to use the false flag to find
        // its own fixture.
        if (listenerA != null) listenerA.beginContact(contact, fixtureA, fixtureB, true);
        if (listenerB != null) listenerB.beginContact(contact, fixtureA, fixtureB, false);
    }

    @Override
    public void endContact(Contact contact) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        BodyContactAdapter listenerA = listeners.get(fixtureA.getBody());
        BodyContactAdapter listenerB = listeners.get(fixtureB.getBody());
        if (listenerA != null) listenerA.endContact(contact, fixtureA, fixtureB, true);
        if (listenerB != null) listenerB.endContact(contact, fixtureA, fixtureB, false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        BodyContactAdapter listenerA = listeners.get(fixtureA.getBody());
        BodyContactAdapter listenerB = listeners.get(fixtureB.getBody());
        // The old manifold is passed on unchanged to both listeners.
        if (listenerA != null) listenerA.preSolve(contact, fixtureA, fixtureB, oldManifold, true);
        if (listenerB != null) listenerB.preSolve(contact, fixtureA, fixtureB, oldManifold, false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();
        BodyContactAdapter listenerA = listeners.get(fixtureA.getBody());
        BodyContactAdapter listenerB = listeners.get(fixtureB.getBody());
        // Both listeners receive the same impulse object.
        if (listenerA != null) listenerA.postSolve(contact, fixtureA, fixtureB, impulse, true);
        if (listenerB != null) listenerB.postSolve(contact, fixtureA, fixtureB, impulse, false);
    }
}
