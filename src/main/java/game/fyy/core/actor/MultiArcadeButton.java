/*
 * A 792x209 button whose cost is chosen once at construction: free while the saved "FreeMulti"
 * count is below 3, else 100 coins if the player has at least that, else a rewarded video. Each
 * state adds its own decoration (free uses left, a coin price, or a TV icon and spinner) and its
 * own click listener. Every path ends by calling the MultiButtonClick callback. In the video
 * state, act spins the spinner until Config_Game.videoAdsReady is true, then shows the TV icon
 * instead.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class MultiArcadeButton extends Group {

    enum State {
        pay,video,free
    }

    /**
     * Set only in the constructor; later changes to coins or free uses do not change it.
     */
    private State state;

    private Image bg, icon, coin, loading, tv;

    private Label coinLabel,freeLabel ;

    private float loadRotate;

    private MultiButtonClick lis;
    public MultiArcadeButton(MultiButtonClick lis) {
        setSize(792, 209);
        this.lis=lis;
        // Examples: FreeMulti 2 gives free with "Free : 1"; FreeMulti 3 with 150 coins gives pay;
        // FreeMulti 3 with 80 coins gives video.
        if(GameData.getIntegerDefZero("FreeMulti") < 3) state = State.free;
        else if(GameData.getCoin() >= 100) state = State.pay;
        else state = State.video;

        initActor();
        initSize();
        initPos();
        initLis();
    }

    private void initActor() {
        bg = new Image(new NinePatch(Resources.findRegion("disBg1"), 50, 50, 45, 45));
        icon = new Image(Resources.getUi().findRegion("buttonSta"));
        addActor(bg);
        addActor(icon);

        // Only the actors for the chosen state are created and the others stay null, so each later
        // step checks the state first.
        if(state == State.pay){
            coin = new Image(Resources.findRegion("smallCoin"));
            coinLabel = Resources.createLabel("font/coin_num.fnt", "-100");
            addActor(coin);
            addActor(coinLabel);
        }else if(state == State.video){
            loading = new Image(Resources.findRegion("loading"));
            tv = new Image(Resources.findRegion("tv"));
            addActor(loading);
            addActor(tv);
            if(Config_Game.videoAdsReady){
                tv.setVisible(true);
                loading.setVisible(false);
            }else {
                tv.setVisible(false);
                loading.setVisible(true);
            }
        }else {
            freeLabel = Resources.createLabel("font/font_green_s.fnt","Free : " + (3-GameData.getIntegerDefZero("FreeMulti")));
            addActor(freeLabel);
        }
    }

    private void initSize() {
        bg.setSize(792, 209);
        if(state == State.pay){
            coin.setOrigin(Align.center);
            // Shrinks the coin to 60% of its own size.
            coin.setSize(coin.getWidth()*0.6f, coin.getHeight()*0.6f);
            coinLabel.setAlignment(Align.left);
        }
    }

    private void initPos() {
        bg.setPosition(getWidth()/2.0f, getHeight()/2, Align.center);
        icon.setPosition(getWidth()/2.0f, getHeight()/2, Align.center);
       if(state == State.pay){
           // The price's right edge sits 60 from the button's right, and the coin's right edge is
           // placed at the price's left edge, just before it.
           coinLabel.setPosition(getWidth()-60, getHeight()/2+5, Align.right);
           coin.setPosition(coinLabel.getX(Align.left), getHeight()/2, Align.right);
       }else if(state == State.video){
           tv.setPosition(getWidth()-60, getHeight()/2+5, Align.right);
           loading.setOrigin(Align.center);
           // The spinner is centred on the TV so swapping visibility keeps the same spot; its
           // centred origin makes it spin in place.
           loading.setPosition(tv.getX(Align.center), getHeight()/2, Align.center);
       }else {
           freeLabel.setAlignment(Align.center);
           freeLabel.setPosition(getWidth()-60,getHeight()/2+5,Align.right);
       }
    }

    private void initLis() {
        if(state == State.pay){
            addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Charges 100 coins and then calls back; the balance was checked only when the
                    // state was chosen.
                    GameData.addCoin(-100);
                    lis.click();
                }
            });
        } else if(state == State.video){
            addListener(new SoundButtonListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    MainGame.adHelper.showVideoAds(0) ;
                    // The callback runs only when the helper reports the video closed, not when
                    // the ad is requested.
                    MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            lis.click();
                        }
                    });
                }
            });
        }else {
            addListener(new SoundButtonListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Counts one free use; once this reaches 3, buttons built afterwards are not
                    // free.
                    GameData.setInteger("FreeMulti",GameData.getIntegerDefZero("FreeMulti")+1);
                    lis.click();
                }
            });
        }
    }

    public void act(float delta) {
        super.act(delta);
        // loading is null outside the video state, and the state check comes first, so it is never
        // touched there. The spinner turns 1 degree per frame. Once it is hidden this block stops,
        // so the spinner does not return even if readiness is lost.
        if(state == State.video && loading.isVisible()){
            loadRotate-=1;
            loading.setRotation(loadRotate);
            if(Config_Game.videoAdsReady) {
                loading.setVisible(false);
                tv.setVisible(true);
            }
        }
    }

    public interface MultiButtonClick {
        void click();
    }
}
