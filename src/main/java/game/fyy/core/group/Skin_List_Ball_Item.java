/*
 * Skin list entry for a ball. Its state is CHOOSE if its id matches the saved chooseBall value and
 * OWN if the ball is unlocked. Otherwise it is PAY when data.method is 1, or LOCK for any other
 * method. unlock records the ball in GameData.
 */
package game.fyy.core.group;

import game.fyy.core.util.GameData;

public class Skin_List_Ball_Item extends BasePlayerBallItem{
    public Skin_List_Ball_Item(int id, ItemListener listener) {
        super(GameData.getBallData(id), listener);
    }

    @Override
    protected void checkState() {
        super.checkState();
        if(GameData.getIntegerDefOne("chooseBall")== id){
            state = SkinState.CHOOSE;
        }else if(GameData.isBallUnlock(id)){
            state = SkinState.OWN;
        }else{
            state = data.method==1 ? SkinState.PAY : SkinState.LOCK;
        }
    }

    @Override
    protected void unlock() {
        super.unlock();
        GameData.unlockBall(id);
    }
}
