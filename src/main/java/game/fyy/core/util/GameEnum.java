package game.fyy.core.util;

/**
 * 游戏的开关项枚举；
 */
public enum GameEnum {

	/**
	 * Sound switch, listed with the vibrate and particle switches.
	 */
	SOUND,
	/**
	 * 震动；
	 */
	VIBRATE,
	/**
	 * 碰底粒子；
	 */
	PARTIBLES

}
