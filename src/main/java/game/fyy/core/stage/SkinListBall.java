/*
 * Ball skin list: four SkinItemGroup pages of nine balls each, numbered 1 to 36 and capped by the
 * ball count. The pages sit side by side one page width apart and all fill one shared list, and
 * ball 1 is unlocked first.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.utils.Align;

import game.fyy.core.actor.UserScore;
import game.fyy.core.group.BaseItem;
import game.fyy.core.group.ItemBall;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

import java.util.ArrayList;

public class SkinListBall extends BaseSkinList{
    private ArrayList<ItemBall> ballList;
    public SkinListBall(SkinGroup root, float upBound, UserScore score, SkinGroup.GroupState[] states){
        super(root, upBound, score, false, true);
        ballList = new ArrayList<ItemBall>();
        this.end = 3;
        textWin.setRegion(Resources.createSprite("textGetthem"));
        if(!GameData.isBallUnlock(1)){
            GameData.unlockBall(1);
        }

        for(int i = 0; i < 4; i ++){
            groups[i] = new SkinItemGroup(states[i], i * 9 + 1, false, false, ballList, root);
            groups[i].setPosition(Config_Game.StageWIDTH * pageScale * i, upBound - 100, Align.topLeft);
            addActor(groups[i]);
        }
        // Hides the unlock buttons when the first page has nothing locked.
        if(groups[0].getCurLockItemList().size() == 0){
            buttonGroup.setVisible(false);
        }
        // Locked balls on the fourth page drop their daily lock.
        for(BaseItem item : groups[3].getCurLockItemList()){
            item.removeDailyLock();
        }
    }
    public ArrayList<ItemBall> getList(){
        return this.ballList;
    }
    /**
     * Scrolls one page left once every ball on the first page is unlocked.
     */
    public void showUnlock(){
        if(groups[0].getCurLockItemList().size() == 0){
            moveLeft(1);
        }
    }
}
