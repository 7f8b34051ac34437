/*
 * Six int codes, 0 to 5, that tell apart kinds of incentive reward such as skin, daily, chest and
 * gift.
 */
package game.fyy.core.logic;

public class InspireType {
    /**皮肤激励*/
    public static final int skin = 0;
    /**每日激励*/
    public static final int daily = 1;
    public static final int unlock = 2;
    /**宝箱*/
    public static final int chest = 3;
    /**礼物*/
    public static final int gift = 4;
    public static final int bonus3 = 5;
}
