/*
 * Holds process-wide settings as public static fields: the fixed 1080 by 1920 design size, the
 * chosen game mode and skin ids, and flags such as coinGame, classic and deuce that other classes
 * read and assign directly.
 */
package game.fyy.core.util;

import game.fyy.core.MainGame;

import java.util.Date;

public class Config_Game {

    //屏幕宽度高度的设置
    //-------------------          屏幕高宽
    public static final float width = 1080.0f;
    public static final float height = 1920f;

    public static final int RATIO = 50;

    public static final int goal_target = 7;//胜利的目标分数

    public static MainGame mainGame;
    public static Date dateTime;  //存放时间

    //游戏类型
    public static GameType gameType = GameType.onePlayer;
    //世界的top值
    public static float sceneTop = height;
    public static float sceneMinLeft = 0;
    public static float sceneMaxRight = 0;
    //-------------------
    public static float StageHEIGHT = height;
    /**
     * The stage size starts equal to the design size, but unlike width and height it is not final
     * and can be reassigned.
     */
    public static float StageWIDTH = width;
    public static float HeightRat;//高宽比
    public static float BanHeiRat = 0;

    //皮肤
    public static int skinId;
    public static int curFieldId = 0;
    public static int curBallId = 0;
    public static int curPlayerId = 0;

    public static boolean logLock = false;

    //-----------------------------------------播放广告
    public static boolean videoAdsReady = false;

    public static boolean isRate = false;

    public static boolean coinGame = false;

    public static int playerNum = 2;

    public static boolean classic = true;

    /**
     * Not final, so the ball speed can change at run time; it starts at 9.
     */
    public static float BALL_VELOCITY = 9f;

    public static final float alpha = 0.7f;

    public static boolean deuce = false;


    public enum GameType{
        champion,twoPlayers,onePlayer
    }
}
