/*
 * Stores an object's custom properties by name; put replaces any earlier value of the same name,
 * and get gives null for a missing one.
 */
package game.fyy.core.logic.rube;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * The RUBE custom properties of one scene object, by property name. A value is an Integer, Float,
 * String, Boolean, Vector2 or Color, after the property's RUBE type. The scenes read the string
 * property "Name" of every wall fixture.
 */
public class CustomProperties {
    /**
     * Values are stored untyped, so callers cast after get.
     */
    private final ObjectMap<String, Object> values = new ObjectMap<String, Object>();

    /**
     * Returns the value of the named property, or null when the object has no such property.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }
}
