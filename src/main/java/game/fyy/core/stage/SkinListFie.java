/*
 * Field skin list: a single page holding the seven field cards, with field 1 unlocked first and
 * the unlock buttons hidden when no field is locked.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.utils.Align;

import game.fyy.core.actor.UserScore;
import game.fyy.core.group.ItemFie;
import game.fyy.core.util.GameData;

import java.util.ArrayList;

public class SkinListFie extends BaseSkinList{
    private ArrayList<ItemFie> fieldList;
    public SkinListFie(SkinGroup root, float upBound, UserScore score, SkinGroup.GroupState[] states){
        super(root, upBound, score, false, false);
        this.end = 0;
        fieldList = new ArrayList<ItemFie>();
        if(!GameData.isFieldUnlock(1)){
            GameData.unlockField(1);
        }

        groups[0] = new SkinItemGroup(fieldList, root);
        addActor(groups[0]);
        groups[0].setPosition(0, upBound - 100, Align.topLeft);
        if(groups[0].getCurLockItemList().size() == 0){
            buttonGroup.setVisible(false);
        }

        // A single page has no other pages to indicate, so the page indicator points are removed.
        for(int i = 0; i < points.length; i ++){
            removeActor(points[i]);
        }
    }
    public ArrayList<ItemFie> getList(){
        return this.fieldList;
    }
}
