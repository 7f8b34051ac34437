/*
 * Loads RUBE scene JSON through JsonLoader into a World with Box2dLoader, then checks the bodies,
 * fixtures, shapes and per-fixture custom properties it builds. Each test gets a fresh Box2D world
 * and loader, both disposed afterwards. Setting HeadlessFiles as Gdx.files lets scene files load
 * without a running application. The first test checks the loader against a small known scene; the
 * second loads every table scene file and checks the wall layout.
 */
package game.fyy.core.logic.rube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Loads RUBE scenes into a World. Files are read through Gdx.files.internal, which falls back to
 * the classpath (src/test/resources and the src/main/assets resource folder).
 */
public class Box2dLoaderTest {
    private World world;
    private Box2dLoader loader;

    @Before
    public void setUp() {
        // Box2D.init loads the native library, which must happen before the World is built.
        Box2D.init();
        Gdx.files = new HeadlessFiles();
        world = new World(new Vector2(0, 0), true);
        loader = new Box2dLoader();
    }

    @After
    public void tearDown() {
        world.dispose();
        loader.dispose();
    }

    @Test
    public void tinySceneLoadsIntoTheGivenWorld() {
        // The world holds 3 bodies, but getBodies lists only the 2 the loader created, so bodies
        // made earlier are not counted as its own.
        world.createBody(new BodyDef()); // made by the game before the load, not the loader's
        loader.load(world, JsonLoader.load("rube/tiny.json"), new Vector2(0, 0), 0);

        Array<Body> bodies = loader.getBodies();
        assertEquals(2, bodies.size);
        assertEquals(3, world.getBodyCount());
        assertEquals(1, world.getJointCount());
        // The test expects the dynamic puck at index 0 and the static ground at index 1.
        Body puck = bodies.get(0), ground = bodies.get(1);
        assertEquals(BodyDef.BodyType.DynamicBody, puck.getType());
        assertEquals(new Vector2(0, 1), puck.getPosition());
        assertEquals(BodyDef.BodyType.StaticBody, ground.getType());

        Fixture puckFixture = puck.getFixtureList().first();
        assertEquals(0.5f, ((CircleShape) puckFixture.getShape()).getRadius(), 0);
        assertEquals(0.5f, puckFixture.getRestitution(), 0); // hex float "3F000000"

        // The ground has two fixtures: an open chain of three vertices, then a polygon.
        Fixture floor = ground.getFixtureList().get(0);
        ChainShape chain = (ChainShape) floor.getShape();
        assertFalse(chain.isLooped());
        assertEquals(3, chain.getVertexCount());
        assertEquals(Shape.Type.Polygon, ground.getFixtureList().get(1).getShape().getType());

        // Three fixtures have custom property entries. The block fixture's entry has no Name, so
        // get returns null for it, while "score" comes back as the integer 3.
        assertEquals(3, loader.getCustomProperties().size);
        assertEquals("puck", loader.getCustomProperties().get(puckFixture).get("Name"));
        assertEquals("floor", loader.getCustomProperties().get(floor).get("Name"));
        assertEquals(3, loader.getCustomProperties().get(floor).get("score"));
        CustomProperties block = loader.getCustomProperties().get(ground.getFixtureList().get(1));
        assertNotNull(block);
        assertNull(block.get("Name"));
    }

    /**
     * Every table file: one wall body whose chains wall_0 (left) and wall_1 (right) are open, with
     * the goal mouths between their ends above 2.29 and at most 2.5 from the centre line.
     */
    @Test
    public void tablesHaveLeftAndRightWallChains() {
        // Table files game_0 to game_7 are each loaded into their own world and loader, so bodies
        // from one file never mix with another's.
        for (int field = 0; field <= 7; field++) {
            World table = new World(new Vector2(0, 0), true);
            Box2dLoader tableLoader = new Box2dLoader();
            tableLoader.load(table, JsonLoader.load("scene/game_" + field + ".json"), new Vector2(0, 0), 0);
            // The wall body is expected first among the loaded bodies, placed at the origin, with
            // exactly two fixtures in the order wall_0, wall_1.
            Body walls = tableLoader.getBodies().get(0);
            assertEquals(new Vector2(0, 0), walls.getPosition());
            Array<Fixture> fixtures = walls.getFixtureList();
            assertEquals(2, fixtures.size);
            for (int side = 0; side < 2; side++) {
                Fixture fixture = fixtures.get(side);
                String message = "game_" + field + " wall_" + side;
                assertEquals(message, "wall_" + side, tableLoader.getCustomProperties().get(fixture).get("Name"));
                // Restitution above 0.5 keeps the walls bouncy.
                assertTrue(message, fixture.getRestitution() > 0.5f);
                ChainShape chain = (ChainShape) fixture.getShape();
                assertFalse(message, chain.isLooped());
                Vector2 v = new Vector2();
                // Every vertex of wall_0 has x < 0 and every vertex of wall_1 has x > 0, so
                // neither chain reaches x = 0. Only the two end vertices are held to 2.29 < |y| <=
                // 2.5.
                for (int i = 0; i < chain.getVertexCount(); i++) {
                    chain.getVertex(i, v);
                    assertTrue(message, side == 0 ? v.x < 0 : v.x > 0);
                    if (i == 0 || i == chain.getVertexCount() - 1) {
                        assertTrue(message, Math.abs(v.y) > 2.29f && Math.abs(v.y) <= 2.5f);
                    }
                }
            }
            // Each table world is disposed within the loop, since tearDown only disposes the
            // shared world.
            table.dispose();
        }
    }
}
