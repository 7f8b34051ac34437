/*
 * Base class for the per-body callbacks that WorldContactHandler calls; each method is empty, so a
 * subclass overrides only the events it handles.
 */
package com.badlogic.gdx.physics.box2d;

/**
 * Contact callbacks for a single body. Register one with
 * {@code game.fyy.core.logic.WorldContactHandler.setContactListener(body, listener)}; the world's
 * WorldContactHandler then calls it for every contact that involves that body.
 * <p>
 * The fixtures always arrive in contact order (A, B). The last argument is true when fixtureA
 * belongs to the listener's body, so the other body's fixture is {@code ownIsA ? fixtureB : fixtureA}.
 * Every method does nothing; override the ones you need.
 */
public class BodyContactAdapter {

    public void beginContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
    }

    public void endContact(Contact contact, Fixture fixtureA, Fixture fixtureB, boolean ownIsA) {
    }

    /**
     * Box2D calls this before solving a touching contact, so a listener can still change the
     * contact here, for example with setEnabled.
     */
    public void preSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, Manifold oldManifold, boolean ownIsA) {
    }

    /**
     * Called after solving, with the impulses that were applied.
     */
    public void postSolve(Contact contact, Fixture fixtureA, Fixture fixtureB, ContactImpulse impulse, boolean ownIsA) {
    }
}
