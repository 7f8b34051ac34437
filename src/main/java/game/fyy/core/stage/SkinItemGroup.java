/*
 * One page of the skin grid: a 3 by 3 block of 320 by 323 item cards. The page is filled either
 * with players, rival players or balls counted from a given number, or with the seven field cards.
 * Cards are appended to a list supplied by the caller, which several pages can share, and update
 * refreshes every card in that list. Cards that are still locked when the page is built are
 * tracked separately, so randomUpdate can run the flashing lottery that unlocks one of them.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.fyy.core.group.BaseItem;
import game.fyy.core.group.ItemBall;
import game.fyy.core.group.ItemFie;
import game.fyy.core.group.ItemPlayer;
import game.fyy.core.group.ItemRivPlayer;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;

import java.util.ArrayList;

public class SkinItemGroup extends Group{
    private ArrayList<BaseItem> list;
    private ArrayList<BaseItem> curLockItemList; //记录还处于锁定状态的皮肤
    /**
     * True when no lottery is running; randomUpdate sets it back to true when it unlocks a card.
     */
    private boolean randomFinish;
    private int curIndex;
    private SkinGroup.GroupState state;
    private SkinGroup root;
    /**
     * Builds up to nine cards numbered from startIndex, and rival cards are counted against the
     * player total. The loop stops at the first number above the total: for example, startIndex 19
     * with 25 players gives cards 19 to 25 and leaves the last two cells empty.
     */
    public SkinItemGroup(SkinGroup.GroupState state, int startIndex, final boolean isPlayer, final boolean isRiv,  ArrayList list, final SkinGroup root){
        setSize(Config_Game.StageWIDTH, 323 * 3);
        this.state = state;
        this.list  = list;
        this.randomFinish = true;
        curLockItemList = new ArrayList<BaseItem>();
        this.root = root;
        for(int i = 0; i < 9; i ++){
            int num = i + startIndex;
            int count;
            if(isPlayer){
                count = GameData.getPlayerCount();
            }
            else{
                count = GameData.getBallCount();
            }
            if(num > count){
                break;
            }
            final BaseItem item;
            if(isPlayer){
                if(isRiv){
                    item = new ItemRivPlayer(num, new BaseItem.ItemListener() {
                        @Override
                        public void use(int curPlayerId) {
                            // The rival choice is stored only as the aiSkin setting; unlike the
                            // other two listeners, this one does not refresh root.
                            GameData.setInteger("aiSkin", curPlayerId);
                            update();
                            FlurryUtils.skin("player");
                        }
                    });
                }
                else{
                    item = new ItemPlayer(num, new BaseItem.ItemListener() {
                        @Override
                        public void use(int curPlayerId) {
                            Config_Game.curPlayerId = curPlayerId;
                            GameData.setInteger("choosePlayer",curPlayerId);
                            update();
                            root.update();//刷新状态
                            FlurryUtils.skin("player");
                        }
                    });
                }
                // The list comes from the caller and may be shared, so cards from every page can
                // end up in one list.
                list.add(item);
            }
            else{
                item = new ItemBall(num, new BaseItem.ItemListener() {
                    @Override
                    public void use(int curBallId) {
                        Config_Game.curBallId = curBallId;
                        GameData.setInteger("chooseBall",curBallId);
                        update();
                        root.update();//刷新状态
                        FlurryUtils.skin("ball");
                    }
                });
                list.add(item);
            }

            if(item.getState() == BaseItem.SkinState.LOCK){
                curLockItemList.add(item);
            }
            int col = i % 3;//列
            int row = i / 3; //行
            item.setSize(320, 323);
            // x = StageWIDTH/2 - 480 + col*320 centres the three columns, and y = 969 - 323 -
            // row*323 puts row 0 at 646 and row 2 at 0, so the grid fills from the top.
            item.setPosition(Config_Game.StageWIDTH / 2f - item.getWidth() * 3 / 2 + col * item.getWidth(), getHeight() - item.getHeight() - row * item.getHeight());
            addActor(item);
        }
    }

    /**
     * Field page: always seven cards numbered 1 to 7 in the same grid, so the third row holds a
     * single card.
     */
    public SkinItemGroup(ArrayList list, final SkinGroup root){
        setSize(Config_Game.StageWIDTH, 323 * 3);
        this.state = SkinGroup.GroupState.PAY;
        this.list = list;
        this.randomFinish = true;
        curLockItemList = new ArrayList<BaseItem>();
        this.root = root;
        int count = 7;
        for(int i = 0; i < count; i ++){
            int num = i + 1;
            final BaseItem item = new ItemFie(num, new BaseItem.ItemListener() {
                @Override
                public void use(int curFieldId) {
                    // Card numbers start at 1 but the stored field id starts at 0, so card 3
                    // stores 2.
                    GameData.setInteger("chooseField",  Config_Game.curFieldId = curFieldId - 1);
                    update();
                    root.update();
                    FlurryUtils.skin("field");
                }
            });
            list.add(item);
            if(item.getState() == BaseItem.SkinState.LOCK){
                curLockItemList.add(item);
            }
            int col = i % 3;//列
            int row = i / 3; //行
            item.setSize(320, 323);
            // Alignment 0 sets none of the side bits, so setPosition treats the point as the
            // card's centre, and this grid sits half a card further left and down than the one the
            // other constructor builds.
            item.setPosition(Config_Game.StageWIDTH / 2f - item.getWidth() * 3 / 2 + col * item.getWidth(), getHeight() - item.getHeight() - row * item.getHeight(), 0);
            addActor(item);
        }
    }

    /**
     * Iterates the whole shared list, not only this page's cards.
     */
    public void update(){
        for(BaseItem item : list){
            item.update();
        }
    }

    /**
     * One step of the unlock lottery: lights a random locked card, then 0.15 s later either
     * unlocks it or dims it and calls itself with time + 1, steering away from the card just lit.
     * The run ends when time reaches the locked count plus 5, or 0 when only one card is locked.
     * Started at time 0 with three locked cards, it lights nine cards and unlocks the ninth.
     */
    public void randomUpdate(final int time, int lastIndex){
        curIndex = (int)(Math.random() * curLockItemList.size()); //拿随机数，随机拿一个锁定的item来抖动
        if(curIndex == lastIndex){//防止随机到同一个item
            // On a repeat, moves to a neighbour: index 0 goes to 1, the last index goes back one
            // and any other index goes forward one.
            if(curIndex == 0){
                curIndex ++;
            }
            else{
                if(curIndex == curLockItemList.size() - 1){
                    curIndex --;
                }
                else{
                    curIndex ++;
                }
            }
        }
        final BaseItem item = curLockItemList.get(curIndex);
        item.randomUpdateRedToYel();
        item.addAction(Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
            @Override
            public void run() {
                int count = curLockItemList.size() + 5;
                if(curLockItemList.size() == 1){
                    count = 0;
                }
                if(time == count){//抖动结束了，物品解锁
                    // Clears the resultCoinNum setting, unlocks the lit card, drops it from the
                    // locked list and marks the lottery finished.
                    GameData.setInteger("resultCoinNum", 0);
                    item.unlock(false);
                    curLockItemList.remove(item);
                    randomFinish = true;
                }
                else{
                    item.randomUpdateYelToRed();
                    randomUpdate(time + 1, curIndex);
                }
            }
        })));
    }

    public SkinGroup.GroupState getState(){
        return this.state;
    }

    public ArrayList<BaseItem> getCurLockItemList(){
        return this.curLockItemList;
    }

    public boolean getRandomFinish(){
        return this.randomFinish;
    }

    public void setRandomFinish(boolean randomFinish){
        this.randomFinish = randomFinish;
    }
}
