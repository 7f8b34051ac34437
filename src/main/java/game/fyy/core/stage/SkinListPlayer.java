/*
 * Player skin list built like the ball list: four pages of nine players that share one list, with
 * player 1 unlocked first. With isRiv the cards set the rival's skin instead, and the unlock
 * controls and texts are replaced by a choose-rival label.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.actor.UserScore;
import game.fyy.core.group.BaseItem;
import game.fyy.core.group.ItemPlayer;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.ArrayList;

public class SkinListPlayer extends BaseSkinList{
    private ArrayList<ItemPlayer> playerList;
    public SkinListPlayer(SkinGroup root, float upBound, UserScore score, SkinGroup.GroupState[] states, boolean isRiv){
        super(root, upBound, score, true, false);
        this.playerList = new ArrayList<ItemPlayer>();
        end = 3;
        if(!GameData.isPlayerUnlock(1)){
            GameData.unlockPlayer(1);
        }

        for(int i = 0; i < 4; i ++){
            groups[i] = new SkinItemGroup(states[i], i * 9 + 1, true, isRiv, playerList, root);
            groups[i].setPosition(Config_Game.StageWIDTH * pageScale * i, upBound - 100, Align.topLeft);
            addActor(groups[i]);
        }
        if(groups[0].getCurLockItemList().size() == 0){
            buttonGroup.setVisible(false);
        }
        // Locked players on the fourth page drop their daily lock.
        for(BaseItem item : groups[3].getCurLockItemList()){
            item.removeDailyLock();
        }

        if(isRiv){
            removeActor(buttonGroup);
            removeActor(video);
            removeActor(textLogin);
            removeActor(textWin);
            Image text = new Image(Resources.findRegion("textChooseRiv"));
            addActor(text);
            // textWin has already been removed, but its position can still be read, so the label
            // is placed 170 above it.
            text.setPosition(getWidth() / 2, textWin.getY() + 170, Align.center);
        }

    }
    /**
     * Scrolls one page left once the first page has no locked players.
     */
    public void showUnlock(){
        if(groups[0].getCurLockItemList().size() == 0){
            moveLeft(1);
        }
    }
    public ArrayList<ItemPlayer> getList(){
        return this.playerList;
    }
}
