/*
 * A four-page skin shop panel that slides pages of SkinItemGroup instances sideways, with a
 * coin-priced random-unlock button and a video-reward button that belong to the first two pages. A
 * tap on the random button spends coins, raises the stored price step and starts a roll on
 * groups[curIndex]. A horizontal drag calls moveLeft or moveRight, and the slide's completion
 * callback advances curIndex and calls updateGroups, which restyles the title, buttons and page
 * dots. The groups array is read by setPosition, the moves and the listeners, so a subclass must
 * fill all four entries before any of them runs. curIndex, isMoving and each group's roll-finished
 * flag are the shared state that gates taps and swipes.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.ChangImage;
import game.fyy.core.actor.UserScore;
import game.fyy.core.actor.VideoCoinButton;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.util.CoinUtil;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class BaseSkinList extends Group {
    /**
     * Current page, 0 to 3; it changes only in the completion callback that ends a slide, so
     * during a slide it still names the page being left.
     */
    protected int curIndex;
    /**
     * Page index at which moveLeft stops and does nothing.
     */
    protected int end;
    /**
     * Multiplier on the per-page slide distance: 1 normally, or height/StageHEIGHT when the real
     * height is larger, e.g. 1600/1280 gives 1.25.
     */
    protected float pageScale;
    /**
     * True from the start of a slide until group 3's callback runs; the drag listener ignores
     * swipes while it is set.
     */
    protected boolean isMoving;
    protected SkinGroup skinGrouproot;
    protected SkinItemGroup[] groups;
    protected Image backGround;
    protected RandomButton buttonGroup;
    protected VideoCoinButton video;
    protected ChangImage textWin, textLogin;
    protected ChangImage[] points;
    protected UserScore userScore;
    protected ChangImage title;

    public BaseSkinList(SkinGroup skinGroup, float height, UserScore userScore, boolean isPlayer, boolean isBall) {
        this.setSize(Config_Game.StageWIDTH, height);
        pageScale = 1;

        this.skinGrouproot = skinGroup;
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            pageScale = Config_Game.height/Config_Game.StageHEIGHT;
        }

        this.curIndex = 0;
        this.userScore = userScore;
        isMoving = false;
        groups = new SkinItemGroup[4];

        // NinePatch stretch insets are 5 on the left and right and 21 on the top and bottom.
        backGround = new Image(new NinePatch(Resources.findRegion("epicBackGround"),5,5,21,21));
        backGround.setSize(Config_Game.StageWIDTH *2,1421);
        // With Align.bottom, x is the horizontal center, and y puts the bottom edge low enough
        // that the top edge meets this group's top.
        backGround.setPosition((getWidth())/2,(getHeight())-backGround.getHeight(), Align.bottom);

        buttonGroup = new RandomButton(isPlayer, isBall);

        // The second argument tells the button whether the player's coins are below the current
        // random price.
        video = new VideoCoinButton(new CoinGroup(), userScore.getScore() < buttonGroup.getNum());
        video.setSize(440, 209);
        video.setTvPos(video.getWidth()/10);
        video.setVisible(GameData.getCoinSkinLock());

        textWin = new ChangImage(Resources.createSprite("textWinmore"));
        textLogin = new ChangImage(Resources.createSprite("TextLoginTo"));

        points = new ChangImage[4];

        title = new ChangImage(Resources.createSprite("NORMAL"));

        addActor(backGround);
        addActor(buttonGroup);
        addActor(video);
        addActor(textWin);
        addActor(textLogin);
        addActor(title);

        // Centered origins make the pulse and shrink/grow scale actions act around the middle of
        // each button.
        buttonGroup.setOrigin(buttonGroup.getWidth()/2, buttonGroup.getHeight()/2);
        video.setOrigin(video.getWidth()/2, video.getHeight()/2);

        // touchDown stops any pulse and returns true only when the current page still has locked
        // items; when it returns false, scene2d delivers no touchUp to this listener, so a tap on
        // a fully unlocked page does nothing.
        buttonGroup.addListener(new SoundButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                buttonGroup.clearActions();
                return groups[curIndex].getCurLockItemList().size() != 0;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Taps are ignored until the previous roll on this page reports it is finished.
                if (!groups[curIndex].getRandomFinish())
                    return;

                // The price is stored in resultCoinNum before updateCoinNum raises it, so the
                // stored value is what this roll actually cost.
                if (userScore.getScore() >= buttonGroup.getNum()){
                    MainGame.pauseInputProcessor();

                    GameData.addCoin(-buttonGroup.getNum());

                    userScore.updateScore();
                    GameData.setInteger("resultCoinNum", buttonGroup.getNum());
                    // The button is hidden when only one locked item is left before this roll.
                    if (groups[curIndex].getCurLockItemList().size() == 1)
                        buttonGroup.setVisible(false);
                    buttonGroup.updateCoinNum();
                    // Clearing the finished flag blocks further taps here and swipes in
                    // SkinDragListener until the group sets it again.
                    groups[curIndex].setRandomFinish(false);
                    groups[curIndex].randomUpdate(0, -1);
                    // The analytics counter is chosen by the runtime subclass; any other subclass
                    // records nothing.
                    if (BaseSkinList.this instanceof SkinListBall){
                        GameData.addRandomBallNum();
                        FlurryUtils.ball_random(GameData.getRandomBallNum());
                    }else if (BaseSkinList.this instanceof SkinListPlayer){
                        GameData.addRandomPlayerNum();
                        FlurryUtils.player_random(GameData.getRandomPlayerNum());
                    }else if (BaseSkinList.this instanceof SkinListFie){
                        GameData.addRandomFieldNum();
                        FlurryUtils.feild_random(GameData.getRandomFieldNum());
                    }

                    // Restarts the button animation against the new, higher price and the reduced
                    // coin total.
                    randomButtonLoop();
                    video.setVisible(GameData.getCoinSkinLock());
                }else {
                   MainGame.adHelper.showMessage("Not enough Coins.");
                }
            }
        });

        video.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The close callback pauses input and launches 100 coins from just above the video
                // button's center; input is resumed by the CoinUtil end callback in createCoin.
                MainGame.adHelper.showVideoAds(0);
                MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MainGame.pauseInputProcessor();
                        createCoin(100, video.getX() + video.getWidth()/2 -50, video.getY()+30);
                    }
                });
            }
        });

        // Dot 0 starts as the selected sprite at full size, matching curIndex 0; the rest use the
        // background sprite at 0.45 scale.
        for (int i =0;i<points.length;i++){
            if (i == 0)
                points[i] = new ChangImage(Resources.createSprite("fanyeXz"));
            else {
                points[i] = new ChangImage(Resources.createSprite("fanyeBg"));
                points[i].setScale(0.45f);
            }
            addActor(points[i]);
        }

        this.addListener(new SkinDragListener());

        buttonGroup.updateButton();

        randomButtonLoop();
    }


    /**
     * Flies coin sprites from the start point to the score display and credits them through the
     * listener. When the screen is taller than the stage, x is shifted by half the extra scaled
     * width: StageWIDTH 720, StageHEIGHT 1280, height 1600 and width 800 give (720*1600/1280 -
     * 800)/2 = (900 - 800)/2 = 50. y is then taken from the real height, and both cases end 140
     * below that target.
     */
    public void createCoin(int coin, float startX, float startY){
        float targetX = userScore.getCoinTargetX();
        float targetY = userScore.getCoinTargetY();

        if (Config_Game.StageHEIGHT < Config_Game.height){
            targetX += (Config_Game.StageWIDTH * Config_Game.height/Config_Game.StageHEIGHT - Config_Game.width)/2;
            targetY = Config_Game.height;
        }
        targetY -= (140);

        addActor(new CoinUtil(coin, startX, startY, targetX, targetY, new CoinUtil.CoinUtilListener() {
            @Override
            public void update(int amount) {
                userScore.setAnim();
                AudioProcess.playSound("coin");
                // Coins are credited in steps as each amount arrives, not all at once.
                GameData.addCoin(amount);
                userScore.updateScore();
            }

            @Override
            public void end() {
                // Resumes the input paused before the flight started; only the first two pages
                // have the random button, so only they refresh it.
                MainGame.resumeInputProcessor();
                if (curIndex <= 1){
                    buttonGroup.updateButtonAfterVideo();
                }
            }
        }));
    }


    /**
     * Resets both buttons to scale 1 first, since a pulse or a page-change shrink may have left
     * them mid-scale. An affordable price gives a forever loop of two 1.1x pulses over 0.8 s
     * followed by a 1 s rest, and turns the video loop off. An unaffordable price starts the video
     * loop, but only on pages 0 and 1. On pages 2 and 3 with too few coins, neither animates.
     */
    public void randomButtonLoop(){
        buttonGroup.clearActions();
        buttonGroup.setScale(1,1);

        video.clearActions();
        video.setScale(1,1);

        if (userScore.getScore() >= buttonGroup.getNum()){
            video.setLoopAble(false);
            buttonGroup.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.2f),
                    Actions.scaleTo(1.0f,1.0f,0.2f),Actions.scaleTo(1.1f,1.1f,0.2f),Actions.scaleTo(1.0f,1.0f,0.2f),Actions.delay(1.0f))));
        }else if (curIndex <= 1){
            video.setLoopAble(true);
            video.setloop();
        }
    }


    /**
     * Slides every page left by the given count. Button actions are cleared even when the call
     * returns early at page end, which leaves them still.
     */
    public void moveLeft(final int pages){
        buttonGroup.clearActions();
        video.clearActions();
        if (curIndex == end)
            return;
        isMoving = true;
        // Only the controls that belong to the page being left are shrunk to zero; updateGroups
        // grows the new page's controls after the slide.
        if (curIndex == 0){//0-1
            buttonGroup.addAction(Actions.scaleTo(0,0,0.1f));
            video.addAction(Actions.scaleTo(0,0,0.1f));
        }else if (curIndex == 1){//1-2
            buttonGroup.addAction(Actions.scaleTo(0,0,0.1f));
            video.addAction(Actions.scaleTo(0,0,0.1f));
        }else if (curIndex == 2){//2-3
            textWin.addAction(Actions.scaleTo(0, 0, 0.1f));
        }
        title.addAction(Actions.scaleTo(0,0,0.1f));

        for (int i=0; i<4;i++){
            // All four groups must be filled before any move. Every group slides
            // StageWIDTH*pageScale*pages. Group 3 also gets a second, identical move whose sequence
            // runs the callback once the 0.3 s slide ends.
            groups[i].addAction(Actions.moveTo(groups[i].getX() - Config_Game.StageWIDTH *pageScale *pages, groups[i].getY(), 0.3f));
            if (i == 3)
                groups[i].addAction(Actions.sequence(Actions.moveTo(groups[i].getX() - Config_Game.StageWIDTH * pageScale*pages, groups[i].getY(), 0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // curIndex is updated only here, once per move, after the 0.3 s slide has
                        // finished.
                        curIndex+=pages;
                        isMoving = false;
                        updateGroups();
                    }
                })));
        }
    }

    /**
     * Mirror of moveLeft: slides pages right, returns at page 0, and on leaving page 3 shrinks
     * textLogin instead of textWin.
     */
    public void moveRight(final int pages){
        buttonGroup.clearActions();
        video.clearActions();
        if (curIndex == 0)
            return;
        isMoving = true;
        if (curIndex == 1){//1-0
            buttonGroup.addAction(Actions.scaleTo(0,0,0.1f));
            video.addAction(Actions.scaleTo(0,0,0.1f));
        }else if (curIndex == 2){//2-1
            textWin.addAction(Actions.scaleTo(0, 0, 0.1f));
        }else if (curIndex == 3){
            textLogin.addAction(Actions.scaleTo(0, 0, 0.1f));
        }
        title.addAction(Actions.scaleTo(0,0,0.1f));

        for (int i=0; i<4;i++){
            groups[i].addAction(Actions.moveTo(groups[i].getX() + Config_Game.StageWIDTH *pageScale*pages, groups[i].getY(), 0.3f));
            if (i == 3)
                groups[i].addAction(Actions.sequence(Actions.moveTo(groups[i].getX() + Config_Game.StageWIDTH *pageScale*pages, groups[i].getY(), 0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        curIndex-=pages;
                        isMoving = false;
                        updateGroups();
                    }
                })));
        }
    }

    /**
     * Re-reads the stored price and restyles the current page without sliding, e.g. after coins
     * change elsewhere.
     */
    public void updateLoop(){
        buttonGroup.clearActions();
        video.clearActions();
        buttonGroup.updateButton();
        updateGroups();
    }

    public void clearVideoLoop(){
        video.removeLoopAct();
    }

    /**
     * Pages 2 and 3 stop the video loop, grow their text image and use the EPIC title. Pages 0 and
     * 1 show the random button only if locked items remain, refresh its price and grow both
     * buttons back to 1. The pulse restarts after a 0.1 s delay because randomButtonLoop clears
     * actions and would cut the grow-in short. Page 0 uses the NORMAL title and page 1 uses RARE.
     */
    public void updateGroups(){

        if (curIndex == 3){
            video.removeLoopAct();

            textLogin.addAction(Actions.scaleTo(1,1,0.1f));
            title.setRegion(Resources.createSprite("EPIC"));
            title.addAction(Actions.scaleTo(1,1,0.1f));
        }else if(curIndex == 2){
            video.removeLoopAct();

            textWin.addAction(Actions.scaleTo(1, 1, 0.1f));
            title.setRegion(Resources.createSprite("EPIC"));
            title.addAction(Actions.scaleTo(1,1,0.1f));
        }else {
            if (curIndex == 1){
                buttonGroup.setVisible(groups[curIndex].getCurLockItemList().size() != 0);
                buttonGroup.updateButton();
                buttonGroup.addAction(Actions.scaleTo(1,1,0.1f));
                addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        randomButtonLoop();
                    }
                })));


                video.addAction(Actions.scaleTo(1,1,0.1f));
                title.setRegion(Resources.createSprite("RARE"));
                title.addAction(Actions.scaleTo(1,1,0.1f));
            }else {
                buttonGroup.setVisible(groups[curIndex].getCurLockItemList().size() != 0);
                buttonGroup.updateButton();
                buttonGroup.addAction(Actions.scaleTo(1,1,0.1f));
                addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        randomButtonLoop();
                    }
                })));

                video.addAction(Actions.scaleTo(1,1,0.1f));
                title.setRegion(Resources.createSprite("NORMAL"));
                title.addAction(Actions.scaleTo(1,1,0.1f));
            }
        }

        // Re-centers the title horizontally after its region was swapped, keeping its current y.
        title.setPosition((getWidth())/2 - title.getWidth()/2,title.getY());

        // Only the dot for curIndex is shown selected at full size; all the others go back to 0.45
        // scale.
        for (int i=0;i<points.length;i++){
            if (curIndex == i) {
                points[i].setRegion(Resources.createSprite("fanyeXz"));
                points[i].setScale(1);
            }
            else {
                points[i].setRegion(Resources.createSprite("fanyeBg"));
                points[i].setScale(0.45f);
            }
        }
    }



    /**
     * Content shown inside the video button: a small coin at 60% size with a "+100" label, the
     * same amount createCoin grants after the ad closes.
     */
    private class CoinGroup extends Group{
        private Label coinLabel;
        private Image coin;
        public CoinGroup(){
            this.setSize(220, 80);
            setOrigin(Align.center);
            coinLabel = Resources.createLabel("font/coin_num.fnt","+100");
            coin = new Image(Resources.findRegion("smallCoin"));
            addActor(coin);
            addActor(coinLabel);
            coin.setOrigin(Align.center);
            coin.setSize(coin.getWidth()* 0.6f, coin.getHeight()* 0.6f);
            coin.setPosition(0, this.getHeight()/2, Align.left);
            coinLabel.setAlignment(Align.left);
            coinLabel.setPosition(coin.getX(Align.right) + 60, this.getHeight()/2 + 5, Align.center);
        };
    }

    /**
     * Lays out the child controls relative to groups[0], so the groups must exist before this
     * runs. The random button's top-left sits 60 below groups[0], with the video button to its
     * right. Both text images start at scale 0 and stay hidden until updateGroups grows them.
     */
    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        buttonGroup.setPosition(0, groups[0].getY() - 60, Align.topLeft);
        video.setPosition(buttonGroup.getX() + buttonGroup.getWidth(), buttonGroup.getY());

        textWin.setOrigin(Align.center);
        textWin.setScale(0,0);
        textLogin.setOrigin(Align.center);
        textLogin.setScale(0,0);

        title.setPosition(getWidth()/2, backGround.getY()+backGround.getHeight()-title.getHeight()/2 - 20, Align.center);

        for (int i=0;i<points.length;i++){
            // Each dot's x is width/2 - 25 - 1.5*dot0Width + (dotWidth + 15)*i; with width 720 and
            // 30-pixel dots this gives 290, 335, 380 and 425. The row sits 20 above the random
            // button.
            points[i].setPosition((getWidth())/2 - 25 - (points[0].getWidth()*3/2) + (points[i].getWidth()+15)*i,
                    buttonGroup.getY() + buttonGroup.getHeight() + 20, Align.center);
        }
        // Both text images sit just below the dot row, overlapping it by 10 pixels.
        textLogin.setPosition(getWidth()/2, points[0].getY() - textLogin.getHeight()+10, Align.center);
        textWin.setPosition(getWidth()/2, points[0].getY() - textWin.getHeight()+10, Align.center);
    }

    /**
     * Price rules: the player list costs 200 + 200*step, and the ball and field lists cost -100 +
     * 200*step, with each step persisted in GameData under its own key. For example, step 1 gives
     * 400 for players and 100 for balls or fields, and step 2 gives 600 and 300.
     */
    public class RandomButton extends Group{
        private ChangImage button;
        private Image coin;
        private Label coinLabel;
        private int num;
        private boolean isPlayer, isBall;

        public RandomButton(boolean isPlayer, boolean isBall){
            this.setSize(Resources.findRegion("buttonRandom").getRegionWidth(), Resources.findRegion("buttonRandom").getRegionHeight());
            this.setOrigin(Align.center);

            this.isBall = isBall;
            this.isPlayer = isPlayer;
            button = new ChangImage(Resources.createSprite("buttonRandom"));
            coin = new Image(Resources.findRegion("smallCoin"));
            if (isPlayer) {
                num = 200 + 200 * GameData.getIntegerDefOne("PlayerSkinButton");
            }else {
                if (isBall)
                    num = -100 + 200 * GameData.getIntegerDefOne("BallSkinButton");
                else
                    num = -100 + 200 * GameData.getIntegerDefOne("FieldSkinButton");
            }
            coinLabel = Resources.createLabel("font/coin_num.fnt",num+"");

            addActor(button);
            addActor(coin);
            addActor(coinLabel);
        }

        /**
         * Increments and saves the step for this list's key; updateButton then recomputes num from
         * the saved step and refreshes the label and sprite.
         */
        public void updateCoinNum(){

            if (isPlayer) {
                int step =  GameData.getIntegerDefOne("PlayerSkinButton");
                step ++;
                GameData.setInteger("PlayerSkinButton", step);
                num = 200 + 200 * step;
            }else {
                if (isBall) {
                    int step =  GameData.getIntegerDefOne("BallSkinButton");
                    step ++;
                    GameData.setInteger("BallSkinButton", step);
                    num = -100 + 200 * step;
                } else {
                    int step= GameData.getIntegerDefOne("FieldSkinButton");
                    step++;
                    GameData.setInteger("FieldSkinButton", step);
                    num = -100 + 200 * step;
                }
            }
            updateButton();
        }

        public void updateButton(){
            if (isPlayer) {
                int step = GameData.getIntegerDefOne("PlayerSkinButton");
                num = 200 + 200 * step;
            }else {
                if (isBall) {
                    int step = GameData.getIntegerDefOne("BallSkinButton");
                    num = -100 + 200 * step;
                } else {
                    int step = GameData.getIntegerDefOne("FieldSkinButton");
                    num = -100 + 200 * step;
                }
            }
            coinLabel.setText(num+"");
            // A price equal to the score counts as affordable, which matches the >= test in the
            // purchase handler.
            if (num > userScore.getScore()){
                button.setRegion(Resources.createSprite("buttonRandomLock"));
            }else {
                button.setRegion(Resources.createSprite("buttonRandom"));
            }
        }

        /**
         * Only switches to the unlocked sprite when coins now cover the price; it never switches
         * to the locked one. It then restarts the button animation.
         */
        public void updateButtonAfterVideo(){
            if (userScore.getScore() >= getNum()){
                button.setRegion(Resources.createSprite("buttonRandom"));
            }
            randomButtonLoop();
        }

        public int getNum() {
            return num;
        }

        /**
         * Scales the coin to 0.6 around its center and puts the label 20 pixels past the coin's
         * scaled right edge, with both vertically centered in the button.
         */
        @Override
        public void setPosition(float x, float y, int alignment) {
            super.setPosition(x, y, alignment);
            coin.setOrigin(coin.getWidth()/2,coin.getHeight()/2);
            coin.setScale(0.6f);
            coin.setPosition(this.getWidth()/2 + 40, this.getHeight()/2 - coin.getHeight()/2);
            coinLabel.setPosition(coin.getX() + coin.getWidth()*coin.getScaleX() + 20, this.getHeight()/2 - coinLabel.getHeight()/2 + 5, Align.bottomLeft);
        }
    }

    /**
     * Turns a horizontal drag of more than 150 pixels into a one-page slide: a drag to the right
     * shows the previous page and a drag to the left shows the next. isPanning limits each touch
     * to one slide. The slide is refused while one is already running or the current page's roll
     * is unfinished. Input is paused for 0.4 s, just longer than the 0.3 s slide.
     */
    public class SkinDragListener extends InputListener {
        private float touchDownX = 0;
        private boolean isPanning;

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Returning true makes scene2d send this listener the drag events that follow.
            touchDownX = x;
            isPanning = false;
            return true;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            if (!isPanning && !isMoving && x - touchDownX > 150 && groups[curIndex].getRandomFinish()) {
                MainGame.pauseInputProcessor();
                addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        MainGame.resumeInputProcessor();
                    }
                })));
                moveRight(1);
                // Resetting the anchor and isPanning keeps further movement in the same touch from
                // starting a second slide.
                touchDownX = x;
                isPanning = true;
            } else if (!isPanning && !isMoving && x - touchDownX < -150 && groups[curIndex].getRandomFinish()) {
                MainGame.pauseInputProcessor();
                addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        MainGame.resumeInputProcessor();
                    }
                })));
                moveLeft(1);
                touchDownX = x;
                isPanning = true;
            }
            super.touchDragged(event, x, y, pointer);
        }


        /**
         * No extra handling on release; a slide already started keeps running.
         */
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            super.touchUp(event, x, y, pointer, button);
        }
    }

}
