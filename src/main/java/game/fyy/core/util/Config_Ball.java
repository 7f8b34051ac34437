/*
 * Keeps shared static ball state: the body, the goal flag, the movement and failure flags and the
 * speed limits. init() returns every mutable field to its default.
 */
package game.fyy.core.util;

import com.badlogic.gdx.physics.box2d.Body;

public class Config_Ball {

	// 球速度最大值
	public static final float velocity_max = 60;

	// 球速度最小值
	public static final float velocity_min = 1;

	// 球
	public static Body ball = null;

	// 0是默认值
	public static int isgoal = 0;

	// 球是否移动
	public static boolean ismove = false;

	public static boolean isBallFail = false;

	public static final void init() {
		ball = null;

		isgoal = 0;

		ismove = false;

		isBallFail = false;
	}
}
