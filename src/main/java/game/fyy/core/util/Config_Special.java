/*
 * Static flags for special levels; init clears them, sets coinBallLose back to 1 and reloads
 * bossState from GameData through getIntegerDefOne.
 */
package game.fyy.core.util;

//特殊关卡
public class Config_Special {

    public static int coinBallLose = 1;

    /**
     * init never resets curLevelCnt, so it keeps its count across calls.
     */
    public static int curLevelCnt = 1;

    public static boolean keyBallShow = false;
    public static boolean hasGetKeyBall = false;

    public static boolean bottomMP = false;
    public static boolean topMP = false;
    public static boolean boss = false;
    public static boolean start = false;

    public static int bossState = 0;

    public static void init() {
        coinBallLose = 1;
        keyBallShow = false;
        hasGetKeyBall = false;

        bottomMP = false;
        topMP = false;
        boss = false;
        start = false;
        bossState = GameData.getIntegerDefOne("bossState");
        //一个未设置的 bossVel 被重置为 4
        if (GameData.getIntegerDefOne("bossVel")==1){
            GameData.setInteger("bossVel",4);
        }

    }
}
