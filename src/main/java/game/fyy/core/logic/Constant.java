/*
 * Shared static values: a 2.813 by 5 unit physics scene centred on the origin, 384 pixels per
 * unit, a 60 Hz step, and difficulty indexes that match GAME_DSC.
 */
package game.fyy.core.logic;

public class Constant {
	
	public static final String GAME_DSC[]={"BEGINNER","AMATEUR","SENIOR","EXPERT"};
	public static final int FULLSCREEN_MENU = 0;
	public static final int FULLSCREEN_GAME = 1;
	// 场景的物理尺寸
	public static float sceneHeight = 5f;
	public static float sceneWidth = 2.813f;
	public static final int BANNER_TOP =0;
	public static final int BANNER_BOTTOM =1;
	public static final int BEGINNER =0; // 初级
	public static final int AMATEUR =1;//业余
	public static final int SENIOR =2; // 高级
	public static final int EXPERT =3; // 专家
	public static final float TIME_STEP = 1f / 60f;
	public final static float SCALE = 1/384f;
}
