/*
 * Reports game analytics: each public method reduces an event to one key-value pair, picks an
 * event group such as NEW_PLAYER, PLAYERS, SKIN, ADS, REWARD, INTERVENE, RATE or SETTING, and
 * passes it to send. send forwards only when running on Android and only after setListener has
 * stored a listener; otherwise the event is dropped without error. Several methods log the same
 * pair twice, first under NEW_PLAYER when GameData.gameTime equals GameData.installTime and then
 * under PLAYERS.
 */
package game.fyy.core.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import game.fyy.core.logic.AiConfig;
import game.fyy.core.logic.Constant;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {

    /**
     * Shared by every call; it stays null until setListener runs, and while it is null send drops
     * events.
     */
    private static FlurryListener listener;

    /**
     * Builds a fresh one-entry map per call, so the listener never sees keys from an earlier
     * event.
     */
    private static void send(String key,String value,String eventName){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            Map<String, String> map = new HashMap<>(1);
            map.put(key, value);
            if (listener != null) {
                listener.logEvent(eventName, map);
            }
        }
    }

    public static void setListener(FlurryListener listener) {
        FlurryUtils.listener = listener;
    }

    /**
     * Receives the event group name and a map holding exactly the one key and value passed to
     * send.
     */
    public interface FlurryListener{
        void logEvent(String eventName,Map<String, String> map);
    }

    private static void Level(String s,int dif) {
        send(s,"level _ "+(dif),"Level");
    }

    /**
     * These private wrappers only fix the event group name; the key and value pass through
     * unchanged.
     */
    private static void NEW_PLAYER(String key,String value) {
        send(key,value,"NEW_PLAYER");
    }

    private static void PLAYERS(String key,String value) {
        send(key,value,"PLAYERS");
    }

    private static void SKIN(String key,String value) {
        send(key,value,"SKIN");
    }

    private static void ADS(String key,String value) {
        send(key,value,"ADS");
    }

    private static void REWARD(String key,String value) {
        send(key,value,"REWARD");
    }

    /**
     * Unlike the methods below, loading logs under NEW_PLAYER with no install-time check, using
     * the fixed key loading and the caller's string as the value.
     */
    public static void loading(String key) {
        send("loading",key,"NEW_PLAYER");
    }

    /**
     * Logs nothing outside one-player mode; the value joins AiConfig.description and key with an
     * underscore, so a description X and key win give X_win.
     */
    public static void level(String key) {
        if(Config_Game.gameType == Config_Game.GameType.onePlayer) {
            String diff = AiConfig.description + "_" + key;
            if(GameData.gameTime == GameData.installTime) {
                NEW_PLAYER("1player", diff);
            }
            PLAYERS("1player", diff);
        }
    }

    /**
     * The stored championship value is treated as zero-based and the next level is reported: a
     * stored 4 with descri 1 sends championship_win with value 5. Once the stored value reaches 50
     * nothing is logged, and a descri outside 0 to 3 leaves the key as championship_.
     */
    public static void newPlayerLevel(int descri) {
        int level = GameData.getIntegerDefZero("championship");
        if((level+1)<=50) {
            String lev = "" + (level+1);
            String eventName = "championship_";
            switch (descri) {
                case 0:
                    eventName += "start";
                    break;
                case 1:
                    eventName += "win";
                    break;
                case 2:
                    eventName += "lose";
                    break;
                case 3:
                    eventName += "exit";
                    break;
            }
            if(GameData.gameTime == GameData.installTime) {
                NEW_PLAYER(eventName, lev);
            }
            PLAYERS(eventName, lev);
        }
    }

    /**
     * Logs under NEW_PLAYER only in the install-time case and under PLAYERS on every call, both
     * with the key skin and the given name.
     */
    public static void skin(String name) {
        if(GameData.gameTime == GameData.installTime) {
            NEW_PLAYER("skin", name);
        }
        PLAYERS("skin", name);
    }

    /**
     * Logs four SKIN events; the first two share the key skin_player_use, one with the player's
     * skin id and one with the stored aiSkin value read through getIntegerDefOne.
     */
    public static void skin_player_use() {
        SKIN("skin_player_use",String.valueOf(Config_Game.curPlayerId));
        SKIN("skin_player_use",String.valueOf(GameData.getIntegerDefOne("aiSkin")));
        SKIN("skin_field_use",String.valueOf(Config_Game.curFieldId));
        SKIN("skin_ball_use",String.valueOf(Config_Game.curBallId));
    }

    public static void skin_player_unlock(int id) {
        SKIN("skin_player_unlock",String.valueOf(id));
    }

    public static void skin_ball_unlock(int id) {
        SKIN("skin_ball_unlock",String.valueOf(id));
    }

    public static void key_ball_show() {
        // Challenge mode adds its own event before the difficulty events, which are still sent.
        if(Config_Game.gameType == Config_Game.GameType.champion) {
            REWARD("key_ball","challenge_appear");
        }
        // 难度越低，依次记录该难度及以上各难度
        switch (AiConfig.id) {
            case Constant.BEGINNER:
                REWARD("key_ball","beginner_appear");
            case Constant.AMATEUR:
                REWARD("key_ball","amateur_appear");
            case Constant.SENIOR:
                REWARD("key_ball","senior_appear");
            case Constant.EXPERT:
                REWARD("key_ball","expert_appear");
            default:
                break;
        }
    }

    public static void key_ball_collect() {
        if(Config_Game.gameType == Config_Game.GameType.champion) {
            REWARD("key_ball","challenge_collect");
        }
        // Cases fall through as in key_ball_show: an AMATEUR id logs the amateur, senior and
        // expert collect events, and a BEGINNER id logs all four.
        switch (AiConfig.id) {
            case Constant.BEGINNER:
                REWARD("key_ball","beginner_collect");
            case Constant.AMATEUR:
                REWARD("key_ball","amateur_collect");
            case Constant.SENIOR:
                REWARD("key_ball","senior_collect");
            case Constant.EXPERT:
                REWARD("key_ball","expert_collect");
            default:
                break;
        }
    }

    public static void coinGame_reward(int coin) {
        // Rounds up to the next multiple of ten strictly above the count: 37 becomes 40 and 40
        // becomes 50; anything over 100, such as 100 itself becoming 110, is sent as 100+.
        coin = (coin/10+1)*10;
        String cnt = String.valueOf(coin);
        send("bonus_reward",coin>100?"100+":cnt,"REWARD");
    }

    public static void dailyReward_claim(int day) {
        if(GameData.gameTime == GameData.installTime) {
            NEW_PLAYER("dailyReward_claim",String.valueOf(day));
        }
        PLAYERS("dailyReward_claim",String.valueOf(day));
    }

    public static void dailyRewardDouble(int day) {
        if(GameData.gameTime == GameData.installTime) {
            NEW_PLAYER("dailyReward_double",String.valueOf(day));
        }
        PLAYERS("dailyReward_double",String.valueOf(day));
    }

    /**
     * State 0, 1 and 2 name the 1v1, 1v2 and 2v2 modes, and finish picks done over start, so state
     * 1 with finish true sends 1v2_done under multiplayerClassic.
     */
    public static void multiPlayerClassic(int state,boolean finish) {
        String name = "";
        switch (state) {
            case 0:
                if(finish) {
                    name = "1v1_done";
                }else {
                    name = "1v1_start";
                }
                break;
            case 1:
                if(finish) {
                    name = "1v2_done";
                }else {
                    name = "1v2_start";
                }
                break;
            case 2:
                if(finish) {
                    name = "2v2_done";
                }else {
                    name = "2v2_start";
                }
                break;
        }
        PLAYERS("multiplayerClassic",name);
    }

    /**
     * Uses the same mapping as multiPlayerClassic, reported under the key multiplayerArcade.
     */
    public static void multiPlayerArcade(int state,boolean finish) {
        String name = "";
        switch (state) {
            case 0:
                if(finish) {
                    name = "1v1_done";
                }else {
                    name = "1v1_start";
                }
                break;
            case 1:
                if(finish) {
                    name = "1v2_done";
                }else {
                    name = "1v2_start";
                }
                break;
            case 2:
                if(finish) {
                    name = "2v2_done";
                }else {
                    name = "2v2_start";
                }
                break;
        }
        PLAYERS("multiplayerArcade",name);
    }

    public static void coins(int count) {
        PLAYERS("coins",String.valueOf(count));
    }

    /**
     * A success logs succeed; otherwise the attempt is logged as apply.
     */
    public static void banner(boolean succeeded) {
        if(succeeded) {
            ADS("banner","succeed");
        }else {
            ADS("banner","apply");
        }
    }

    /**
     * Sends two ADS events per call: one prefixed by screenType (0 before_, 1 after_, other values
     * no prefix) and one total; for example, succeeded with type 1 sends after_succeed then
     * total_succeed.
     */
    public static void screen(boolean succeeded,int screenType) {
        String name = "";
        switch (screenType) {
            case 0:
                name += "before_";
                break;
            case 1:
                name += "after_";
                break;
        }
        if(succeeded) {
            ADS("screen",name+"succeed");
        }else {
            ADS("screen",name+"apply");
        }
        if(succeeded) {
            ADS("screen","total_succeed");
        }else {
            ADS("screen","total_apply");
        }
    }

    /**
     * Works like screen, but screenType 0 to 5 names skin, daily, unlock, chest, gift or bonus3
     * and adds an underscore, so a failing type 3 sends chest_apply then total_apply.
     */
    public static void inspire(boolean succeeded,int screenType) {
        String name = "";
        switch (screenType) {
            case 0:
                name += "skin";
                break;
            case 1:
                name += "daily";
                break;
            case 2:
                name += "unlock";
                break;
            case 3:
                name += "chest";
                break;
            case 4:
                name += "gift";
                break;
            case 5:
                name += "bonus3";
                break;
        }
        if(succeeded) {
            ADS("inspire",name+"_succeed");
        }else {
            ADS("inspire",name+"_apply");
        }
        if(succeeded) {
            ADS("inspire","total_succeed");
        }else {
            ADS("inspire","total_apply");
        }
    }

    public static void videoSucceed(int screenType) {
        String name = "";
        switch (screenType) {
            case 0:
                name += "skin";
                break;
            case 1:
                name += "daily";
                break;
            case 2:
                name += "unlock";
                break;
            case 3:
                name += "chest";
                break;
            case 4:
                name += "gift";
                break;
            case 5:
                name += "bonus3";
                break;
        }
        // A second label is appended for types 0 to 2 only; type 0 ends up as skin_settle_finish.
        if(screenType == 0) {
            name = name+"_settle_";
        }else if(screenType == 1){
            name = name+"_skin_";
        }else if(screenType == 2){
            name = name+"_daily_";
        }
        ADS("inspire",name+"finish");
        ADS("inspire","total_finish");
    }

    public static void score(boolean forecast,int score) {
        if(!forecast) {
            send("score_total",String.valueOf(score),"INTERVENE");
        }else {
            send("score_succeed",String.valueOf(score),"INTERVENE");
        }
    }

    /**
     * Only the four difficulty constants are handled, and any other level logs nothing; forecast
     * picks the suc key over the total key.
     */
    public static void levelScore(boolean forecast,int score,int level) {
        switch (level) {
            case Constant.BEGINNER:
                send(forecast?"score_suc_beginner":"score_total_beginner",String.valueOf(score),"INTERVENE");
                break;
            case Constant.AMATEUR:
                send(forecast?"score_suc_amateur":"score_total_amateur",String.valueOf(score),"INTERVENE");
                break;
            case Constant.SENIOR:
                send(forecast?"score_suc_senior":"score_total_senior",String.valueOf(score),"INTERVENE");
                break;
            case Constant.EXPERT:
                send(forecast?"score_suc_expert":"score_total_expert",String.valueOf(score),"INTERVENE");
                break;
        }
    }

    /**
     * The round is sent scaled by 0.2 as float text, so round 5 sends 1.0.
     */
    public static void levelRound(boolean forecast,int level,int round) {
        switch (level) {
            case Constant.BEGINNER:
                send(forecast?"round_beginner_suc":"round_beginner_total",String.valueOf(round*0.2f),"INTERVENE");
                break;
            case Constant.AMATEUR:
                send(forecast?"round_amateur_suc":"round_amateur_total",String.valueOf(round*0.2f),"INTERVENE");
                break;
            case Constant.SENIOR:
                send(forecast?"round_senior_suc":"round_senior_total",String.valueOf(round*0.2f),"INTERVENE");
                break;
            case Constant.EXPERT:
                send(forecast?"round_expert_suc":"round_expert_total",String.valueOf(round*0.2f),"INTERVENE");
                break;
        }
    }

    public static void rate(String rate) {
        send("rate",rate,"RATE");
    }

    public static void setting(String key) {
        send("settings",key,"SETTING");
    }

    public static void player_random(int index) {
        SKIN("player_random",""+index);
    }

    public static void ball_random(int index) {
        SKIN("ball_random",""+index);
    }

    public static void feild_random(int index) {
        SKIN("feild_random",""+index);
    }

    /**
     * Index 0 reports the homepage button; every other index reports settle.
     */
    public static void button(int index) {
        if(index == 0) {
            SKIN("button","homepage");
        }else {
            SKIN("button","settle");
        }
    }

}
