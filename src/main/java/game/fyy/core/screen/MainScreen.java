/*
 * Builds the menu screen: a background image plus one active panel held in cur, which each
 * navigation method removes and replaces with a freshly built group. The constructor first
 * refreshes the daily flag through dealWithTime, then picks the reward or main panel, wires the
 * back key to act on whichever panel is current, and honours a one-shot startState request.
 * dispose unloads the menu's assets before the base cleanup runs.
 */
package game.fyy.core.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.logic.Configuration;
import game.fyy.core.stage.BaseGroup;
import game.fyy.core.stage.DailyRewardGroup;
import game.fyy.core.stage.ExitGameGroup;
import game.fyy.core.stage.LevelGroup;
import game.fyy.core.stage.MainGroup;
import game.fyy.core.stage.MultiPlayerGroup;
import game.fyy.core.stage.SettingGroup;
import game.fyy.core.stage.SkinGroup;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.Date;

public class MainScreen extends BaseScreen {

    /**
     * One-shot request for the next constructed screen: level opens level selection at once, and
     * the constructor then resets it to main, so later screens start normally.
     */
    public static MainState startState = MainState.main;
    private Image bg;

    public enum MainState {
        main, level, reward
    }
    /**
     * The single panel currently on the stage; every navigation method removes it before adding
     * its replacement, so panels never stack.
     */
    private Group cur;

    public MainScreen(Game game) {
        super(game);

        dealWithTime();

        // The reward panel appears only when the stored "FirstRes" is false (it counts as true
        // when absent, so a first run skips it) and "todayReward" is false.
        boolean showReward = GameData.getBooleanDefTrue("FirstRes") ? false : (! GameData.getBooleanDefFalse("todayReward"));
        if(Configuration.device_state == Configuration.DeviceState.poor){
            showReward = false;
        }

        bg = new Image(Resources.background);
        stage.addActor(bg);
        // Scale the background up on screens taller than the 1920 base height
        if(Config_Game.StageHEIGHT > Config_Game.height){
            // Width grows by the same ratio as height to keep the image's proportions; for
            // example, with StageWIDTH 1080 and StageHEIGHT 2400 over 1920, the width becomes
            // 1080*2400/1920 = 1350.
            bg.setSize(Config_Game.StageWIDTH * Config_Game.StageHEIGHT / Config_Game.height, Config_Game.StageHEIGHT);
        }
        bg.setPosition(Config_Game.StageWIDTH / 2.0f, Config_Game.StageHEIGHT / 2.0f , Align.center);

        stage.addActor(cur = (showReward ? new DailyRewardGroup(game, false) : new MainGroup(game)));

        stage.addListener(new InputListener(){
            @Override
            public boolean keyDown(InputEvent event, int keyCode) {
                // Back steps out one level: from the main panel it opens the exit prompt, a second
                // back on that prompt quits, reward and multiplayer panels close themselves, and
                // any other panel returns to the main one.
                if(keyCode == Input.Keys.BACK){
                    if(cur instanceof MainGroup){
                        ((MainScreen)(game.getScreen())).exitGame();
                    }else if(cur instanceof ExitGameGroup){
                        Gdx.app.exit();
                    }else if(cur instanceof DailyRewardGroup){
                        ((DailyRewardGroup)cur).close();
                    }else if(cur instanceof MultiPlayerGroup){
                        ((MultiPlayerGroup)cur).close();
                    }else{
                        ((MainScreen)(game.getScreen())).backMainStage();
                    }
                }
                return super.keyDown(event, keyCode);
            }
        });

        // Must run after cur is set, since chooseLevel removes cur before adding the level panel.
        if(startState == MainState.level){
            chooseLevel();
        }
        startState = MainState.main;
    }

    @Override
    protected void start() {
        super.start();
        // The banner is withheld while the reward panel is open and is shown again by
        // backMainStage.
        if(!(cur instanceof DailyRewardGroup)){
            MainGame.adHelper.showBanner(1, true);
        }
    }

    private void dealWithTime() {
        Date date = new Date();
        // Once the stored next-reward time has passed, clearing the flag lets the reward panel
        // show on this or a later screen.
        if(date.after(GameData.getNextRewardTime())){
            GameData.setBoolean("todayReward", false);
        }
    }

    public void backMainStage(){
        // Guarded because the call may arrive before any panel exists; the other navigation
        // methods assume cur is already set.
        if(cur != null) cur.remove();
        stage.addActor(cur = new MainGroup(game));
        MainGame.adHelper.showBanner(1, true);
    }

    public void dailyShow(boolean isTry) {
        // Low-end devices never get the reward panel; cur is left as it was.
        if(Configuration.device_state == Configuration.DeviceState.poor){
            return;
        }
        stage.getRoot().removeActor(cur);
        stage.addActor(cur = new DailyRewardGroup(game, isTry));
    }

    public void chooseLevel() {
        stage.getRoot().removeActor(cur);
        stage.addActor(cur = new LevelGroup(game));
    }

    public void chooseMulti(){
        stage.getRoot().removeActor(cur);
        stage.addActor(cur = new MultiPlayerGroup(game));
    }

    public void setting() {
        stage.getRoot().removeActor(cur);
        // Closing settings rebuilds the main panel instead of restoring the earlier one.
        stage.addActor(cur = new SettingGroup(game, new BaseGroup.BaseGroupListener(){
            @Override
            public void closed() {
                backMainStage();
            }
        }));
    }

    public void chooseSkin() {
        stage.getRoot().removeActor(cur);
        SkinGroup group = new SkinGroup(game, 1, new BaseGroup.BaseGroupListener(){
            @Override
            public void closed() {
                backMainStage();
            }
        }, false);
        stage.addActor(cur = group);

        FlurryUtils.button(0);
    }

    public void exitGame() {
        stage.getRoot().removeActor(cur);
        stage.addActor(cur = new ExitGameGroup(game));
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void dispose() {
        // Asset paths are unloaded before super.dispose; on low-end devices the per-player files 1
        // to getPlayerCount() are released as well.
        Resources.manager.unload("special/opponent.json");
        Resources.manager.unload("special/setting.json");
        Resources.manager.unload("special/hockey.json");
        Resources.manager.unload("special/free.json");
        if(Configuration.device_state == Configuration.DeviceState.poor){
            int count = GameData.getPlayerCount();
            for(int i = 1; i <= count; i ++){
                String key = "special/player/"+i+".json";
                Resources.manager.unload(key);
            }
        }

        super.dispose();
    }
}
