/*
 * A selectable list row for one ball skin: a background, a skin preview, a status icon, and either
 * a progress readout (LOCK) or a coin price (PAY). The constructor copies the SkinData, calls the
 * checkState hook to set state, then builds the actors from that state; the base checkState does
 * nothing, so state stays null unless an override assigns it. Layout lives in init, which runs on
 * every setPosition and reads the group's width and height, so setSize must come before
 * setPosition. A click in OWN reports the id to the listener, a click in PAY spends coins first,
 * and update() re-runs checkState and refreshes the background and icon.
 */
package game.fyy.core.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.fyy.core.MainGame;
import game.fyy.core.actor.ChangableBg;
import game.fyy.core.actor.ItemImage;
import game.fyy.core.actor.Skin;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.data.SkinData;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

/*
购买/锁定每项的组
 */

public class BasePlayerBallItem extends Group {
    /**
     * Taken from skinData.skinId; it is reported through ItemListener.used and indexes
     * Resources.ballSkins as id-1.
     */
    int id;
    protected String description;
    /**
     * For a coin skin (method 1) this is the price, otherwise the progress target compared against
     * getDays; e.g. method 1 with cost 50 gives 50.
     */
    protected int num;
    protected ChangableBg bg;
    protected Skin skin;
    protected ItemImage curState;

    protected Image despActor;
    protected PayNum payNum;

    /**
     * Drives the icon, the background, the extra widgets in init and what a click does.
     */
    protected SkinState state;

    protected ItemListener listener;

    protected SkinData data;

    public interface ItemListener {
        void used(int id);
    }

    public enum SkinState {
        OWN, CHOOSE, LOCK, PAY
    }

    public BasePlayerBallItem(SkinData skinData, ItemListener listener){
        this.listener = listener;
        this.data = skinData;
        this.id = skinData.skinId;
        this.description = skinData.description;
        this.num = (skinData.method == 1)?skinData.cost:skinData.target;

        checkState();

        bg = new ChangableBg(Resources.findRegion(state == SkinState.CHOOSE? "disBg3": "disBg1"));
        // When skinData.id is below 200 no region is passed and the flag is true; otherwise the
        // region is ballSkins[id-1], so skinId must be at least 1 there.
        skin = new Skin(id, skinData.id < 200?null:Resources.ballSkins[id-1], skinData.id < 200, false);

        // The icon follows state: CHOOSE shows use, OWN shows own, and any other state shows the
        // small coin for a coin skin or the lock otherwise.
        curState = new ItemImage(state == SkinState.CHOOSE? Resources.use : state == SkinState.OWN? Resources.own : skinData.method == 1? Resources.findRegion("smallCoin") : Resources.lock);

        addActor(bg);
        addActor(curState);
        addActor(skin);

        // Only OWN and PAY react to a click; CHOOSE and LOCK just play the sound.
        addListener(new ClickListener(){
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioProcess.playSound("click");
                if(state == SkinState.OWN){
                    listener.used(id);
                }
                if(state == SkinState.PAY){
                    // addCoin is handed a negative amount and its boolean result decides between
                    // unlocking and the "Not enough Coins." message.
                    if(GameData.addCoin(-num)){
                        unlock();
                        listener.used(id);
                    }else{
                        MainGame.adHelper.showMessage("Not enough Coins.");
                    }
                }
            }
        });
    }

    /**
     * Sends this item's id to the listener with no state check, as if an owned item had been
     * clicked.
     */
    public void updateListener(){
        listener.used(id);
    }

    private void init(){
        // Centres the background horizontally, allowing for its x scale, on the bottom edge.
        bg.setPosition(getWidth()/2-bg.getWidth()/2*bg.getScaleX(),0);

        skin.setPosition(skin.getWidth()/8,getHeight()/2-skin.getHeight()/2*skin.getScaleY());

        // The icon's left edge sits 1.7 icon widths in from the right edge and is centred
        // vertically.
        curState.setPosition(getWidth()-curState.getWidth()*1.7f, getHeight()/2-curState.getHeight()/2);

        if(state == SkinState.LOCK){
            // Unlocks once progress reaches the target; e.g. target 3 with getDays returning 3
            // unlocks, while 2 keeps the lock.
            if(num<=getDays(description)){
                unlock();

                // Only this description writes the skin's data id and the logLock flag into
                // Config_Game.
                if(description.equals("LoginNeonHockey")){
                    Config_Game.logLock = true;
                    Config_Game.skinId = data.id;
                }

            }else{
                // The atlas key is the description with spaces and '!' removed, so "Defeat
                // Expert!" looks up "DefeatExpert".
                String resKey = description.replaceAll(" ","").replaceAll("!","");
                TextureRegion textureRegion = Resources.atlas.findRegion(resKey);
                despActor = new Image(textureRegion);
                despActor.setSize(textureRegion.getRegionWidth(),textureRegion.getRegionHeight());
                despActor.setPosition(getWidth()*0.64f/3, getHeight()/2-despActor.getHeight()/2);
                addActor(despActor);

                LockState lockState = new LockState(getDays(description),num);

                // Moves the icon left so the progress readout fits just to its right.
                curState.setPosition(getWidth()-curState.getWidth()-lockState.getWidth()*1.3f, getHeight()/2-curState.getHeight()/2);
                lockState.setPosition(curState.getX()+curState.getWidth(),getHeight()/2-lockState.getHeight()/2);

                addActor(lockState);
            }
        }

        if(state == SkinState.PAY){
            payNum = new PayNum(num);

            // The icon moves left by twice the price width, and the price digits then start at the
            // icon's right edge.
            curState.setPosition(getWidth()-curState.getWidth()-payNum.getWidth()*2, getHeight()/2-curState.getHeight()/2);
            payNum.setPosition(curState.getX()+curState.getWidth(),getHeight()/2-payNum.getHeight()/2);

            addActor(payNum);
        }
    }

    public void setSize(float width, float height){
        // The background is stretched to the full item size.
        super.setSize(width, height);
        bg.setSize(width, height);
    }

    public void setPosition(float x, float y){
        super.setPosition(x, y);
        // Every move redoes the whole layout, because positions come from the current size.
        init();
    }

    /**
     * In LOCK this switches to OWN and resizes and places the own icon as init does; in any other
     * state it only removes the price digits, so payNum must already exist.
     */
    protected void unlock(){
        if(state == SkinState.LOCK){
            state = SkinState.OWN;
            curState.setRegion(Resources.own);
            curState.setSize(Resources.own.getRegionWidth(), Resources.own.getRegionHeight());
            curState.setPosition(getWidth()-Resources.own.getRegionWidth()*1.7f, getHeight()/2-Resources.own.getRegionHeight()/2);
        }else{
            payNum.remove();
        }
    }

    public void update(){
        // Only OWN and CHOOSE are redrawn here; LOCK and PAY keep their current look.
        checkState();
        if(state == SkinState.OWN){
            getBg().setRegion(Resources.findRegion("disBg1"));
            getCurState().setRegion(Resources.own);
            getCurState().setSize(Resources.own.getRegionWidth(), Resources.own.getRegionHeight());
            getCurState().setPosition(getWidth() - Resources.own.getRegionWidth() * 1.7f, getHeight() / 2 - Resources.own.getRegionHeight() / 2);
        }else if(state == SkinState.CHOOSE){
            curState.setRegion(Resources.use);
            curState.setSize(Resources.use.getRegionWidth(), Resources.use.getRegionHeight());
            curState.setPosition(getWidth() - Resources.use.getRegionWidth() * 1.7f, getHeight() / 2 - Resources.use.getRegionHeight() / 2);
            bg.setRegion(Resources.findRegion("disBg3"));
            state = SkinState.CHOOSE;
        }
    }

    /**
     * Hook run by the constructor and by update; it must set state before the constructor picks
     * the background and icon.
     */
    protected void checkState(){

    }

    /**
     * Maps a lock description to its progress counter in GameData; any other description gives 0.
     * For the login skin, totalday is raised by one unless FirstRes (default true) or todayReward
     * (default false) is set; e.g. totalday 4 with both false gives 5.
     */
    protected int getDays(String desp) {
        if(desp.equals("LoginNeonHockey")){
            int totalDays = GameData.getIntegerDefZero("totalday");
            return (GameData.getBooleanDefTrue("FirstRes")||GameData.getBooleanDefFalse("todayReward")) ?
                   totalDays: totalDays+1;
        }else if(desp.equals("WininChampionshipMode")){
            return GameData.getIntegerDefZero("championship");
        }else if(desp.equals("DefeatBeginner")){
            return GameData.getIntegerDefZero("1player_easy");
        }else if(desp.equals("DefeatAmateur")) {
            return GameData.getIntegerDefZero("1player_mid");
        }else if(desp.equals("DefeatSenior")) {
            return GameData.getIntegerDefZero("1player_hard");
        } else if(desp.equals("DefeatExpert")) {
            return GameData.getIntegerDefZero("1player_pro");
        }
        return 0;
    }

    /**
     * Draws a number of up to two digits from LOCK_digitRegions; num must be 0 to 99 so both digit
     * indices stay single digits, and a zero tens digit is left out.
     */
    protected class LockNum extends Group {
        private Image tensImage;
        private Image onesImage;

        public LockNum(int num){
            int tens = num/10;
            int ones = num%10;
            if(tens != 0){
                tensImage = new Image(Resources.LOCK_digitRegions[tens]);
                tensImage.setSize(Resources.LOCK_digitRegions[tens].getRegionWidth(),Resources.LOCK_digitRegions[tens].getRegionHeight());
                addActor(tensImage);
            }
            onesImage = new Image(Resources.LOCK_digitRegions[ones]);
            onesImage.setSize(Resources.LOCK_digitRegions[ones].getRegionWidth(),Resources.LOCK_digitRegions[ones].getRegionHeight());
            if(tensImage == null){
                setSize(onesImage.getWidth()*1.0f,onesImage.getHeight());
                onesImage.setPosition(getWidth()-onesImage.getWidth()*1.1f,getHeight()/2-onesImage.getHeight()/2);
            }else{
                // The width is 1.1 tens widths plus one ones width, and the ones digit is
                // right-aligned; e.g. two 20-wide digits give a width of 42, ones at 22 and tens
                // at 0.
                setSize(tensImage.getWidth()*1.1f+onesImage.getWidth()*1.0f,onesImage.getHeight());
                onesImage.setPosition(getWidth()-onesImage.getWidth(),getHeight()/2-onesImage.getHeight()/2);
                tensImage.setPosition(onesImage.getX()-tensImage.getWidth()*1.1f,getHeight()/2-tensImage.getHeight()/2);
            }
            addActor(onesImage);
        }
        
    }

    /**
     * Same idea as LockNum with COINBIG_digitRegions, but a single digit gets a box 2.2 digits
     * wide and sits 1.2 digit widths in from the right edge.
     */
    protected class PayNum extends Group {
        private Image tensImage;
        private Image onesImage;

        public PayNum(int num){
            int tens = num/10;
            int ones = num%10;
            if(tens != 0){
                tensImage = new Image(Resources.COINBIG_digitRegions[tens]);
                tensImage.setSize(Resources.COINBIG_digitRegions[tens].getRegionWidth(),Resources.COINBIG_digitRegions[tens].getRegionHeight());
                addActor(tensImage);
            }
            onesImage = new Image(Resources.COINBIG_digitRegions[ones]);
            onesImage.setSize(Resources.COINBIG_digitRegions[ones].getRegionWidth(),Resources.COINBIG_digitRegions[ones].getRegionHeight());
            if(tensImage == null){
                setSize(onesImage.getWidth()*2.2f,onesImage.getHeight());
                onesImage.setPosition(getWidth()-onesImage.getWidth()*1.2f,getHeight()/2-onesImage.getHeight()/2);
            }else{
                // Two 20-wide digits give a width of 44, ones at 24 and tens at 0.
                setSize(tensImage.getWidth()*1.1f+onesImage.getWidth()*1.1f,onesImage.getHeight());
                onesImage.setPosition(getWidth()-onesImage.getWidth(),getHeight()/2-onesImage.getHeight()/2);
                tensImage.setPosition(onesImage.getX()-tensImage.getWidth()*1.2f,getHeight()/2-tensImage.getHeight()/2);
            }
            addActor(onesImage);
        }

    }

    /**
     * Lays out a row, left to right, of Lzuo, the current count, Lxie, the target and Lyou; its
     * width is the sum of all five, and each part is centred on Lyou's height.
     */
    protected class LockState extends Group {
        private LockNum dayNum;
        private LockNum priceNum;
        private Image Lzuo = new Image(Resources.Lzuo);
        private Image Lxie = new Image(Resources.Lxie);
        private Image Lyou = new Image(Resources.Lyou);


        public LockState(int days, int price){
            dayNum = new LockNum(days);
            priceNum = new LockNum(price);
            Lzuo.setSize(Resources.Lzuo.getRegionWidth(),Resources.Lzuo.getRegionHeight());
            Lxie.setSize(Resources.Lxie.getRegionWidth(), Resources.Lxie.getRegionHeight());
            Lyou.setSize(Resources.Lyou.getRegionWidth(),Resources.Lyou.getRegionHeight());

            setSize(Lzuo.getWidth()+Lxie.getWidth()+Lyou.getWidth()+dayNum.getWidth()+priceNum.getWidth(),Lyou.getHeight());

            Lzuo.setPosition(0,getHeight()/2-Lzuo.getHeight()/2);
            dayNum.setPosition(Lzuo.getX()+Lzuo.getWidth(),getHeight()/2-dayNum.getHeight()/2);
            Lxie.setPosition(dayNum.getX()+dayNum.getWidth(),getHeight()/2-Lxie.getHeight()/2);
            priceNum.setPosition(Lxie.getX()+Lxie.getWidth(),getHeight()/2-priceNum.getHeight()/2);
            Lyou.setPosition(priceNum.getX()+priceNum.getWidth(),getHeight()/2-Lyou.getHeight()/2);

            addActor(Lzuo);
            addActor(Lxie);
            addActor(Lyou);
            addActor(dayNum);
            addActor(priceNum);
        }



    }

    public ChangableBg getBg() {
        return bg;
    }

    public ItemImage getCurState() {
        return curState;
    }

    /**
     * Returns the preview's region, for the selected skin to be shown elsewhere.
     */
    public TextureRegion getRegion(){
        return skin.getRegion();
    }

    public int getNum(){
        return num;
    }

    public int getId(){
        return id;
    }

}
