/*
 * Plays a coin-reward animation for a positive coin count: up to maxNum coin actors appear one by
 * one at random spots in a 140-square box, then fly to the target, while a timed loop pays the
 * count to the listener in chunks. The updates add up to the starting count, then end is called
 * once and the group removes itself from its parent.
 */
package game.fyy.core.util;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.actor.AnimationActor;
import game.fyy.core.logic.Configuration;

public class CoinUtil extends Group {

    private int maxNum = 20;

    private float moveTime = 1;

    private int coin;
    private float targetX,targetY;

    private CoinUtilListener listener;

    public CoinUtil(int coin,float startX,float startY,float targetX,float targetY,CoinUtilListener listener){
        // Devices not in the perfect state get 10 coin actors and others 20; for example, 35 coins
        // on a perfect device animate 20 actors.
        if(Configuration.device_state != Configuration.DeviceState.perfect){
            maxNum = 10;

        }else {
            maxNum = 20;
        }
        this.coin = coin;
        final int curCoinNum = Math.min(this.coin,maxNum);
        // Stored relative to the start point because the coin actors are children and move in the
        // group's coordinates.
        this.targetX = targetX - startX;
        this.targetY = targetY - startY - 140;
        this.listener = listener;

        setSize(140,140);
        setPosition(startX,startY);
        moveTime = MathUtil.length(startX,startY,targetX,targetY)/1800;

        // The gap between coin reveals shrinks as more coins show: 5 coins use 0.1 s, 10 use 0.07
        // s and 20 use 0.05 s.
        float time = (curCoinNum<6?0.1f:(curCoinNum<12?0.07f:(curCoinNum<=20?0.05f:0.03f)));

        for (int i = 0; i < curCoinNum; i++) {
            createResultCoin(i,time);
        }

        float endTime = moveTime + 0.6f;
        // With 35 coins over 20 actors this is 2 per tick: 17 ticks pay 2, the 18th pays 1, and
        // later ticks pay nothing because the remaining count is zero.
        final int coinsPerTick = (int) Math.ceil(this.coin*1f/curCoinNum);
        // Since endTime is moveTime + 0.6, this works out to time, so payouts start as coin 0
        // lands and then keep pace with each later coin landing time apart.
        final float tickDelay = (time*curCoinNum + 0.6f + moveTime - endTime)/curCoinNum;
        DelayAction delayAction = Actions.delay(endTime);
        addAction(Actions.sequence(delayAction,Actions.repeat(curCoinNum+1,Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(CoinUtil.this.coin > 0){
                    int paid = Math.min(CoinUtil.this.coin,coinsPerTick);
                    CoinUtil.this.listener.update(paid);
                    CoinUtil.this.coin -= paid;
                }

            }
        }),Actions.delay(tickDelay))),Actions.run(new Runnable() {
            @Override
            public void run() {
                listener.end();
            }
        }),Actions.removeActor()));
    }


    private void createResultCoin(int i,float time){

        float x = (float) (Math.random() * 140);
        float y = (float) (Math.random() * 140);

        final AnimationActor coin = new AnimationActor("jinbi");

        coin.setTouchable(Touchable.disabled);
        coin.setVisible(false);

        coin.setName(""+i);
        addActor(coin);
        // Index 0 puts each new coin behind the ones added before it, so earlier coins draw on
        // top.
        coin.setZIndex(0);
        coin.setPosition(x,y);
        coin.setScale(0.5f,0.5f);
        coin.addAction(Actions.sequence(
                Actions.delay(i*time),
                Actions.visible(true),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        coin.setAnim("2b",false);
                        coin.getState().addListener(new AnimationState.AnimationStateAdapter(){
                            @Override
                            public void complete(AnimationState.TrackEntry entry) {
                                super.complete(entry);
                                coin.setAnim("1",false);
                            }
                        });
                    }
                }),
                Actions.delay(0.6f),
                Actions.parallel(
                        Actions.moveTo(targetX,targetY,moveTime,Interpolation.exp5In)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        removeActor(coin);
                    }
                })
        ));

    }


    public interface CoinUtilListener{

        void update(int addCoin);

        void end();
    }
}
