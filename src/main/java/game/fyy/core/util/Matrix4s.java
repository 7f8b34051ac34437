/*
 * Holds two mutable static Matrix4 instances, world and ui, shared by all callers.
 */
package game.fyy.core.util;

import com.badlogic.gdx.math.Matrix4;

public class Matrix4s {
    public static Matrix4 world=new Matrix4();
    public static Matrix4 ui=new Matrix4();
}
