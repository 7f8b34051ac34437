/*
 * Runs a chest-opening screen with nine chests in a three-by-three grid. Each chest opens once and
 * costs one key; its prize is drawn by weighted random from slotWeights, and that slot's weight is
 * then zeroed so the prize cannot repeat. The player starts with three keys. When the keys run
 * out, a video button offers more and, three seconds later, a quit label appears. Slot 8 is a
 * locked ball skin when one exists and otherwise a coin prize like the rest; coins fly to the
 * score counter and are credited in its callback. The house leaves by showing the result stage,
 * either after the ninth chest's prize resolves or through close() while the quit label is
 * visible.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.Skin;
import game.fyy.core.actor.TreasureKeysGroup;
import game.fyy.core.actor.VideoButton;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.CoinUtil;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

//开宝箱的位置
public class TreasureHouse extends BaseGroup {
    /**
     * Never read here except to pass it unchanged to showResultStage.
     */
    private boolean win;
    private TextureRegion region;
    private Image bg;
    private Group group;
    private Label theBestLabel;
    private AnimationActor bestAni;
    private Skin theBestTreasure;
    private Label chooseLabel;
    private TreasureKeysGroup keyGroup;
    /**
     * Prize weights by slot: indices 0 to 7 pair with coinNums, and index 8 is the special prize.
     * They start summing to 19, so slot 8 first has a 1 in 19 chance; createTreasure zeroes a slot
     * once it is won.
     */
    private int[] slotWeights = {1, 1, 3, 3, 3, 3, 2, 2, 1};
    /**
     * Chests opened so far, from 0 up to 9; the value 9 marks the last chest and lets updateKeyNum
     * and createTreasure finish the house.
     */
    private int openNum;
    private int[] coinNums = {25, 35, 40, 45, 50, 55, 65, 75};
    /**
     * A value of 0 means no locked ball is available, which hides the best-prize display and makes
     * slot 8 pay 70 coins.
     */
    private int randomBallid;
    private Label quitLabel;
    private VideoButton getKey;
    private AnimWithTreasure[] anims;
    private boolean showBall;
    /**
     * True only the first time a house is ever built, because the constructor clears the stored
     * flag right after reading it.
     */
    private boolean firstIn;
    private Image title;
    /**
     * Popup opened by a ball prize; while it is non-null, close() shuts it instead of leaving the
     * house.
     */
    private NewSkinHouse house;

    public TreasureHouse(Game game, boolean win) {
        super(game);
        MainGame.adHelper.showBanner(1, true);
        group = new Group();
        group.setSize(Config_Game.width, Config_Game.height);
        // The group keeps the design size and is centred on the stage, so all the layout below
        // works in design coordinates.
        group.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);

        theBestLabel = Resources.createLabel("font/pink_60.fnt", "THE BEST:");
        theBestLabel.setAlignment(Align.center);
        chooseLabel = Resources.createLabel("font/font_green_s.fnt", "CHOOSE A CHEST");
        chooseLabel.setAlignment(Align.center);
        quitLabel = Resources.createLabel("font/font_green_s.fnt", "NO,THANKS");
        quitLabel.setAlignment(Align.center);
        this.win = win;
        getKey = new VideoButton(new Image(Resources.findRegion("buttonGetkey")));
        region = Resources.findRegion("bg");
        anims = new AnimWithTreasure[9];
        bg = new Image(Resources.background);
        randomBallid = GameData.getRandomLockballId();
        // Skin 1 is only a fallback so the actor can be built when randomBallid is 0; addActors
        // adds it only when showBall is true.
        theBestTreasure = new Skin(randomBallid, Resources.getBallSkin(randomBallid != 0 ? randomBallid : 1), false, false);
        keyGroup = new TreasureKeysGroup();
        bestAni = new AnimationActor("best");
        showBall = randomBallid != 0;
        // The flag is read and then cleared at once, so a later house sees false.
        firstIn = GameData.getBooleanDefTrue("TreasureFirstIn");
        GameData.setBoolean("TreasureFirstIn", false);
        // Every visit starts with three keys, whatever keys an earlier visit had left.
        keyGroup.setKey(3);
        keyGroup.update();
        openNum = 0;
        title = new Image(Resources.findRegion("titleTrea"));

        for (int i = 0; i < anims.length; i++) {
            anims[i] = new AnimWithTreasure();
            anims[i].setSize(230, 190);
            anims[i].setOrigin(Align.center);
            // Chests start at scale 0 and are scaled up by show().
            anims[i].setScale(0, 0);
            group.addActor(anims[i]);
        }

        addActors();
        setActorSize();
        setActorPos();

        getKey.addListener(new SoundButtonListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                MainGame.adHelper.showVideoAds(3);
                // When the video closes, keyGroup.update(3) runs, then updateKeyNum, whose
                // three-key branch hides the video button and quit label and brings back the chest
                // prompt.
                MainGame.adHelper.setVideoClosedRunnable(new Runnable() {
                    @Override
                    public void run() {
                        keyGroup.update(3);
                        updateKeyNum();
                    }
                });
            }
        });

        quitLabel.addListener(new SoundButtonListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });
        // On a stage shorter than the design, the whole group is shrunk around its centre; a stage
        // 1600 high against a design height of 1920 gives a scale of about 0.83.
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
            group.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);
        }
        // Called last so every actor already has its starting size, scale and position before the
        // entrance animations begin.
        show();
    }//创建金币


    /**
     * end is true for the coins of the ninth chest opened; only that batch ends the house after
     * its coins land.
     */
    public void createCoin(int num, float x, float y, final boolean end) {
        // The coins aim 140 above the score's coin target.
        CoinUtil coinUtil = new CoinUtil(num, x, y, userScore.getCoinTargetX(), userScore.getCoinTargetY() + 140, new CoinUtil.CoinUtilListener() {
            @Override
            public void update(int value) {
                userScore.setAnim();
                AudioProcess.playSound("coin");
                GameData.addCoin(value);
                userScore.updateScore();
            }

            @Override
            public void end() {
                if (end) {
                    treasureEnd();
                }
            }
        });
        // Placing the coins right after the title in the child order draws them above the title.
        group.addActorAfter(title, coinUtil);
    }

    /**
     * All three branches show the result stage; the first two also advance GiftDelay, wrapping it
     * to 0 once it reaches 5.
     */
    private void treasureEnd() {
        int resultNums = GameData.getIntegerDefZero("resultNums");

        // For example, with GiftDelay 2 a resultNums of 4 takes this branch and stores 3; a
        // resultNums of 7 takes the next one, since 7 % 5 is 2.
        if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
            int giftDelay = GameData.getIntegerDefZero("GiftDelay") + 1;
            GameData.setInteger("GiftDelay", giftDelay >= 5 ? 0 : giftDelay);
            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(win);
        } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
            int giftDelay = GameData.getIntegerDefZero("GiftDelay") + 1;
            GameData.setInteger("GiftDelay", giftDelay >= 5 ? 0 : giftDelay);
            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(win);
        } else
            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(win);
    }

    public void addActors() {
        // Child order is draw order, so the title, added last, draws on top of the others.
        addActor(group);
        group.addActor(getKey);
        group.addActor(userScore);
        group.addActor(keyGroup);
        // The best-prize actors join only when a ball is on offer; bestAni plays its first
        // animation in a loop.
        if (showBall) {
            group.addActor(bestAni);
            group.addActor(theBestTreasure);
            group.addActor(theBestLabel);
            theBestLabel.setVisible(false);
            bestAni.setAnim("1", true);
        }
        group.addActor(quitLabel);
        quitLabel.setVisible(false);
        group.addActor(chooseLabel);
        chooseLabel.setVisible(false);
        group.addActor(title);
    }

    @Override
    protected void show() {
        super.show();
        // Input stays paused until the last step of the entrance timeline, at 0.95 seconds,
        // resumes it.
        MainGame.pauseInputProcessor();
        userScore.clearActions();
        // The score starts above the top edge and swings down to the same spot setActorPos gives
        // it.
        userScore.setPosition(Config_Game.StageWIDTH - 20, group.getHeight() + userScore.getHeight(), Align.topRight);
        userScore.addAction(Actions.moveTo(group.getWidth() - 20 - userScore.getWidth(), group.getHeight() - userScore.getHeight() - 20, 0.45f, Interpolation.swingOut));
        title.addAction(Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1, 1, 0.5f), Actions.run(new Runnable() {

            @Override
            public void run() {
                AudioProcess.playSound("ads");
            }

        }))));
        // The entrance is staggered by delay: the best prize at 0.45 s, the chests at 0.7 s, then
        // the prompt and keys at 0.95 s.
        addAction(Actions.sequence(Actions.delay(0.45f), Actions.run(new Runnable() {

            @Override
            public void run() {
                theBestLabel.setVisible(true);
                theBestLabel.addAction(Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.swingOut));
                theBestTreasure.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
                bestAni.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
            }
        })));

        addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {

            @Override
            public void run() {
                // None of these sequences has a delay, so all nine chests scale in together.
                for (int i = 0; i < 9; i++) {
                    final int index = i;
                    addAction(Actions.sequence(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            anims[index].addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
                        }
                    })));
                }

            }
        })));

        addAction(Actions.sequence(Actions.delay(0.95f), Actions.run(new Runnable() {

            @Override
            public void run() {
                chooseLabel.setVisible(true);
                chooseLabel.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
                keyGroup.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
                MainGame.resumeInputProcessor();
            }
        })));
    }

    public void setActorSize() {
        getKey.setSize(792, 209);
        getKey.setOrigin(Align.center);
        // These actors start at scale 0, and the labels at 0.1, so that show() and updateKeyNum
        // can pop them in later.
        getKey.setScale(0, 0);
        theBestLabel.setOrigin(Align.center);
        theBestLabel.setScale(0.1f, 0.1f);
        bestAni.setOrigin(Align.center);
        bestAni.setScale(0, 0);
        theBestTreasure.setOrigin(Align.center);
        theBestTreasure.setScale(0, 0);
        chooseLabel.setOrigin(Align.center);
        chooseLabel.setScale(0.1f, 0.1f);
        quitLabel.setOrigin(Align.center);
        quitLabel.setScale(0.1f, 0.1f);
        keyGroup.setOrigin(Align.center);
        keyGroup.setScale(0, 0);
        // On a stage taller than the design, the background is widened by the same ratio as its
        // height, which keeps its aspect.
        if (Config_Game.StageHEIGHT > Config_Game.height) {
            bg.setOrigin(bg.getWidth() / 2f, bg.getHeight() / 2f);
            bg.setSize(Config_Game.StageWIDTH * Config_Game.StageHEIGHT / Config_Game.height, Config_Game.StageHEIGHT);
        }

        title.setOrigin(Align.center);
        title.setScale(0, 0);
    }

    public void setActorPos() {

        group.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        bg.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);

        userScore.setPosition(group.getWidth() - 20 - userScore.getWidth(), group.getHeight() - userScore.getHeight() - 20);
        title.setPosition(group.getWidth() / 2f, userScore.getY() - title.getHeight(), Align.center);
        theBestLabel.setPosition(getWidth() / 2f - 100, title.getY() - 100, Align.center);
        theBestTreasure.setPosition(theBestLabel.getX() + theBestLabel.getWidth() + 100, theBestLabel.getY(Align.center) - theBestTreasure.getHeight() / 2);
        for (int i = 0; i < 9; i++) {
            // Row-major grid: chest 5 has col 2 and row 1, so it sits 340 right of centre and one
            // 250 step lower than the first row.
            int col = i % 3;
            int row = i / 3;
            anims[i].setPosition(Config_Game.StageWIDTH / 2f - 340 + col * 340, theBestLabel.getY(Align.bottom) - 200 - row * 250, Align.center);
        }
        // The prompt and the video button are both placed from the bottom chest row, so they share
        // space and are shown in turn.
        chooseLabel.setPosition(getWidth() / 2f, anims[8].getY() - chooseLabel.getHeight() - 60, Align.center);
        keyGroup.setPosition(getWidth() / 2f, chooseLabel.getY() - keyGroup.getHeight(), Align.center);
        bestAni.setPosition(theBestTreasure.getX(Align.center), theBestTreasure.getY(Align.center));
        getKey.setPosition(getWidth() / 2f, anims[8].getY() - getKey.getHeight(), Align.center);
        getKey.setTvPos(getKey.getWidth()/2f - 220);
        quitLabel.setPosition(getWidth() / 2f, getKey.getY() - 80, Align.center);
    }

    //更新宝箱钥匙数量
    public void updateKeyNum() {
        // Three keys are on hand right after a video reward.
        if (keyGroup.getKeysNum() == 3) {
            // This drops pending actions on this group, such as the delayed reveal of the quit
            // label.
            clearActions();
            addAction(Actions.sequence(Actions.run(new Runnable() {

                @Override
                public void run() {
                    getKey.addAction(Actions.scaleTo(0, 0, 0.25f));
                    quitLabel.addAction(Actions.scaleTo(0.1f, 0.1f, 0.25f));
                    quitLabel.setVisible(false);
                }
            }), Actions.delay(0.25f), Actions.run(new Runnable() {

                @Override
                public void run() {
                    chooseLabel.setVisible(true);
                    chooseLabel.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
                    keyGroup.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
                }
            })));
        }
        // Out of keys: the prompt and key display shrink away and the video button pops in after
        // them.
        if (keyGroup.getKeysNum() == 0) {
            clearActions();
            chooseLabel.addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f, 0.25f), Actions.run(new Runnable() {

                @Override
                public void run() {
                    chooseLabel.setVisible(false);
                }
            })));
            keyGroup.addAction(Actions.scaleTo(0, 0, 0.25f));
            getKey.addAction(Actions.sequence(Actions.delay(0.25f), Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut)));
            // The quit option appears only three seconds after the keys run out.
            addAction(Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {

                @Override
                public void run() {
                    quitLabel.setVisible(true);
                    quitLabel.addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
                }
            })));
        }

        // Runs after the zero-key branch on the ninth open, so it also cancels that branch's
        // delayed quit reveal. The video button's own scale action still runs, but the button is
        // hidden.
        if (openNum == 9) {
            clearActions();
            getKey.setVisible(false);
            quitLabel.setVisible(false);
        }
    }

    /**
     * Maps num (1..sum) to the first slot whose running total reaches it. With the starting
     * weights, num 2 gives 1+1 at slot 1, and num 5 gives 1+1+3 at slot 2. Zeroed slots add
     * nothing, so they are never returned while num is at least 1. A num above the sum returns
     * slotWeights.length.
     */
    public int getNumIndexInArr(int num) {
        int count = 0;
        int i = 0;
        for (; i < slotWeights.length; i++) {
            count += slotWeights[i];
            if (count >= num)
                break;
        }

        return i;
    }

    /**
     * A zeroed slot drops out of both getSum and getNumIndexInArr.
     */
    public void removeIndexInArr(int index) {
        slotWeights[index] = 0;
    }

    /**
     * Starts at 19 and falls by each won slot's weight; after all nine slots are won it is 0.
     */
    public int getSum() {
        int sum = 0;
        for (int i = 0; i < slotWeights.length; i++) {
            sum += slotWeights[i];
        }

        return sum;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        bg.draw(batch, parentAlpha);
        // The copy holds the batch colour so it can be restored after the tint.
        Color color = batch.getColor().cpy();
        // The region is stretched over the whole house at 70 percent black, which dims the
        // background behind the chests.
        batch.setColor(0, 0, 0, 0.7f);
        batch.draw(region, 0, 0, getWidth(), getHeight());
        batch.setColor(color);
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean close() {
        // The base close always runs first, even when only the popup is being dismissed.
        super.close();
        if (house != null) {
            house.close();
            house = null;
        } else {
            // The quit label is visible only after the keys have run out; this path then applies
            // the same GiftDelay rules as treasureEnd.
            if (quitLabel.isVisible()) {
                int resultNums = GameData.getIntegerDefZero("resultNums");

                if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                    int giftDelay = GameData.getIntegerDefZero("GiftDelay") + 1;
                    GameData.setInteger("GiftDelay", giftDelay >= 5 ? 0 : giftDelay);
                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(win);
                } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                    int giftDelay = GameData.getIntegerDefZero("GiftDelay") + 1;
                    GameData.setInteger("GiftDelay", giftDelay >= 5 ? 0 : giftDelay);
                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(win);
                } else
                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(win);
            }
        }
        // Reports success in every case.
        return true;
    }

    /**
     * One chest in the grid, showing a looping closed animation until it is opened; its prize icon
     * and label are added only after opening.
     */
    public class AnimWithTreasure extends Group {
        private AnimationActor anim;
        private Image coin;
        private Label coinLabel;
        private int coinNum;
        private Skin ball;
        private int state;//state==1 已经点击开启


        public AnimWithTreasure() {
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Resources.manager.get("font/coin_num.fnt");
            coinLabel = new Label("", labelStyle);
            anim = new AnimationActor("kai_box");
            coin = new Image(Resources.findRegion("smallCoin"));
            state = 0;
            anim.setAnim("1", true);
            addActor(anim);
            addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // An open needs at least one key and an unopened chest, and only pointers 0
                    // and 1 count. Returning true consumes the touch.
                    if (keyGroup.getKeysNum() >= 1 && state != 1 && pointer <= 1) {
                        anim.setAnim("2", false);
                        AudioProcess.playSound("openChest");
                        keyGroup.addKey(-1);
                        keyGroup.update();
                        openNum++;
                        state = 1;
                        updateKeyNum();

                        // The argument is uniform over 1 to getSum(), so each slot is picked in
                        // proportion to its remaining weight.
                        final int randomIndex = getNumIndexInArr((int) (Math.random() * getSum() + 1));
                        //随机数


                        anim.setListener(new AnimationState.AnimationStateAdapter() {

                            @Override
                            public void complete(AnimationState.TrackEntry entry) {
                                super.complete(entry);
                                anim.remove();
                            }
                        });
                        //动画播放完毕，删除动画
                        int index = firstIn && (slotWeights[8] != 0 && openNum == 3 || slotWeights[8] != 0 && (int) (Math.random() * 2) == 0) ? 8 : randomIndex;
                        createTreasure(index);
                        return true;
                    }
                    return false;
                }
            });
        }

        public void createTreasure(int index) {
            // Taken at the open, before the prize's delay, in which another chest may be opened.
            final boolean last = openNum == 9;

            // The ball prize is possible only in slot 8 with a real ball id; otherwise slot 8 pays
            // coins.
            if (index == 8 && randomBallid != 0) {
                ball = new Skin(randomBallid, Resources.getBallSkin(randomBallid), false, false);
                ball.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
                final AnimationActor actor = new AnimationActor("best");
                actor.setAnim("1", true);
                actor.setPos(ball.getX(Align.center), ball.getY(Align.center));
                // The ball is unlocked at once, before any of the delayed display.
                GameData.unlockBall(randomBallid);
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        addActor(ball);
                        addActorBefore(ball, actor);
                    }
                }), Actions.delay(0.4f), Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        // The popup opens 0.9 s after the chest, centred across the stage and at
                        // the ball's height in group coordinates.
                        NewSkinHouse house = new NewSkinHouse(game, randomBallid, false, true, Config_Game.StageWIDTH / 2f, (AnimWithTreasure.this.getY() + ball.getY(Align.center)), new BaseGroupListener() {

                            @Override
                            public void closed() {
                                // Clearing the field first makes a later close() take the quit
                                // path again.
                                TreasureHouse.this.house = null;
                                quitLabel.setTouchable(Touchable.enabled);
                                getKey.setTouchable(Touchable.enabled);
                                update();
                                // When the ball was the ninth prize, the house ends only after the
                                // popup closes.
                                if (last) {
                                    treasureEnd();
                                }
                            }
                        });
                        TreasureHouse.this.house = house;
                        // The quit label and video button stay untouchable while the popup is
                        // open.
                        quitLabel.setTouchable(Touchable.disabled);
                        getKey.setTouchable(Touchable.disabled);
                        group.addActor(house);
                    }
                })));

            } else {
                // Index 8 reaches this branch only when there is no ball, so it pays 70 coins;
                // indices 0 to 7 read coinNums.
                coinNum = index == 8 ? 70 : coinNums[index];
                coinLabel.setText("+" + coinNum);
                addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addActor(coin);
                        addActor(coinLabel);
                        // The coins start just below and left of the chest centre, and last lets
                        // only the ninth prize's batch end the house.
                        createCoin(coinNum, getX() + getWidth() / 2f - 70, getY() + getHeight() / 2f - 60, last);
                    }
                })));
            }

            // The weight is zeroed at once, not after the delay, so the next open cannot draw this
            // slot again.
            removeIndexInArr(index);
        }

        @Override
        public void setSize(float width, float height) {
            // The chest opening animation, the coin icon and the label are sized here, after the
            // group's own size is set.
            super.setSize(width, height);
            anim.setSize(5f, 5f);
            anim.setSkeletonSize(1.5f, 1.5f);
            coin.setOrigin(coin.getWidth() / 2f, coin.getHeight() / 2f);
            coin.setScale(0.8f, 0.8f);
            coinLabel.setAlignment(Align.center);
            coinLabel.setSize(getWidth(), coin.getHeight());
        }

        @Override
        public void setPosition(float x, float y, int alignment) {
            // Only this three-argument overload re-centres the children; the icon sits 40 above
            // the centre and the label 40 below.
            super.setPosition(x, y, alignment);

            anim.setPos(getWidth() / 2f, getHeight() / 2f);
            coin.setPosition(getWidth() / 2f, getHeight() / 2f + 40, Align.center);
            coinLabel.setPosition(getWidth() / 2f, getHeight() / 2f - 40, Align.center);
        }
    }
}
