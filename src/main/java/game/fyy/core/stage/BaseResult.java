/*
 * Builds the end-of-game result panel, a dimmed full-stage overlay whose inner group holds the
 * score, a win or lose animation and the buttons. The constructor fixes the order: getResult
 * decides win and rating state and creates the actors, setSz shrinks the pop-in actors to zero,
 * setPos places them, and show starts a chain of callbacks. On a win the chain runs through the
 * skin progress bar (and, at 100, the new-skin house), then the coin fly-in into the score. A loss
 * goes straight to showButtons. Input is paused at the start of the chain and resumed only in
 * showPlayButtons, where showEnd becomes true and unlocks exit and close.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.AnimationActor;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.actor.SkinProgressBar;
import game.fyy.core.audio.AudioProcess;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.logic.Configuration;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.CoinUtil;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseResult extends BaseGroup {

    protected AnimationActor resAnim;
    protected IconWithBg CONTINUE, GETNEW;
    protected Image exit;
    protected boolean showEnd, showRate;     //为了避免用户狂点，这个起判断作用

    protected boolean win;
    protected Group group;

    protected AnimationActor player, randomPlayer;
    protected SkinProgressBar progressBar;
    protected int randomPlayerId;
    protected Image bigCoin;
    protected Label coinLabel;

    protected NewSkinHouse house;

    public BaseResult(Game game, boolean win) {
        super(game);

        // The banner is closed before being shown again with the result-screen arguments.
        MainGame.adHelper.closeBanner();
        MainGame.adHelper.showBanner(1, true);

        setOrigin(Align.center);
        if (GameData.getBooleanDefTrue("FirstRes")) GameData.setBoolean("FirstRes", false);

        // Must come first: setSz, setPos and show all dereference actors that createAct builds.
        getResult(win);
        setSz();
        setPos();
        show();
        // Shrinks the inner group about its centre when the stage is shorter than the group's
        // design height, so the whole layout still fits.
        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
        }

        setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);

        // Counts how many result screens have been shown.
        GameData.setInteger("resultNums", GameData.getIntegerDefOne("resultNums") + 1);
    }

    /**
     * getRate must run before createAct and setSz because it sets win. addListener needs
     * GETNEW and exit from createAct.
     */
    protected void getResult(boolean win) {
        getRate(win);
        createAct(win);
        addListener();
        // Stores the coins won as pending; createCoin subtracts each batch from this value as it
        // is credited to the player.
        if (win) GameData.setInteger("resultCoinNum", AiConfig.coin);
    }

    @Override
    protected void show() {
        MainGame.pauseInputProcessor();
        clearActions();
        resAnim.setAnim("animation", false);
        // setPos has already put the score at the group's top-right corner; lifting it 300 units
        // lets the moveTo below slide it back down into place.
        userScore.setPosition(userScore.getX(), userScore.getY() + 300);

        userScore.addAction(Actions.sequence(Actions.moveTo(group.getWidth() - 20 - userScore.getWidth(), group.getHeight() - 20 - userScore.getHeight(), 0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Three exits from the intro: a win with a random player goes to the progress bar,
                // a win without one shows coins after 0.5 s, and a loss goes straight to the
                // buttons.
                if (win) {
                    if (randomPlayerId != 0) {
                        showProgress();
                    } else {
                        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showSuccessCoin();
                            }
                        })));
                    }
                } else {
                    showButtons();
                }
            }
        })));
    }

    protected void showButtons() {
        // On a win this runs only after the coin fly-in ends; the base version just adds GETNEW
        // when allowed, and subclasses are expected to extend it.
        setBtnPos();
    }
    
    private void showSuccessCoin() {
        // setSz left the label invisible at scale 0.1 and the coin at scale 0, so these scaleTo
        // calls make them grow in.
        coinLabel.setVisible(true);
        coinLabel.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut));
        bigCoin.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The coin flight starts only after the coin image has finished growing.
                createCoin();
            }
        })));
    }
    
    private void showProgress() {
        progressBar.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut), Actions.delay(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                SkinProgressBar.ProgressBarListener progressListener = new SkinProgressBar.ProgressBarListener() {
                    @Override
                    public void end(float progress) {
                        // A completed bar leads to the unlock sequence; any lower value continues
                        // straight to the coin reward.
                        if (progress >= 100) {
                            progressComplete();
                        } else {
                            showSuccessCoin();
                        }
                    }
                };

                int oldProgressNum = GameData.getIntegerDefZero("ProgressBar");
                // If the stored progress plus this game's progressNum would reach 88 or more, the
                // bar jumps straight to 100. For example, 60 stored plus 30 gives 90, so it shows
                // 100.
                if (oldProgressNum + AiConfig.progressNum >= 88) {
                    progressBar.setProgress(100, progressListener);
                } else {
                    int championWinNum = GameData.getIntegerDefZero("championship") + GameData.getIntegerDefZero("SingleWinNums");
                    // For the first few wins, counted as championship plus single-mode wins, fixed
                    // steps apply instead of progressNum. For example, 20 stored with a count of 3
                    // gives 60, and with a count of 2 gives 50.
                    if (championWinNum <= 3) {
                        progressBar.setProgress(oldProgressNum + (championWinNum == 3 ? 40 : 30), progressListener);
                    } else {
                        progressBar.setProgress(oldProgressNum + AiConfig.progressNum, progressListener);
                    }
                }
            }
        })));

        // Runs alongside the bar's pop-in: the player grows to 0.8 and the lock icon to full size.
        player.addAction(Actions.scaleTo(0.8f, 0.8f, 0.8f, Interpolation.swingOut));
        randomPlayer.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut));
    }

    private void progressComplete() {
        GameData.updateResultRandomPlayer();

        // Moves randomPlayer just below player in the group's draw order, so the unlock animation
        // plays behind the player.
        group.addActorBefore(randomPlayer, player);
        randomPlayer.setAnim("animation2", false);


        addAction(Actions.sequence(Actions.delay(1.4f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The stored progress is reset only when the bar fills; partial progress is not
                // written back to "ProgressBar" in this method.
                GameData.setInteger("ProgressBar", 0);
                NewSkinHouse newHouse = new NewSkinHouse(game, randomPlayerId, true, false, player.getX(), player.getY(), new BaseGroupListener() {
                    @Override
                    public void closed() {
                        // Closing the house hands control back to the coin reward, with input
                        // paused again for that animation.
                        MainGame.pauseInputProcessor();
                        updateGroup();
                        showSuccessCoin();
                    }
                });
                // Kept so closeByBack can close the house.
                house = newHouse;

                group.addActor(newHouse);
            }
        })));
    }

    protected void getRate(boolean win) {
        this.win = win;
        // On a loss this sets isRate to true, because !win is then true; a win leaves isRate
        // unchanged.
        if (!win) Config_Game.isRate = !win;

        // Once "rate" is stored as true, the rating prompt is never requested. Otherwise showRate
        // keeps its default false unless one of the time checks below sets it.
        if (GameData.getBooleanDefFalse("rate")) {
            showRate = false;
        } else {
            Date now = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(Config_Game.dateTime);
            int minute = 10;
            c.add(Calendar.MINUTE, minute);
            // Any result more than 10 minutes after Config_Game.dateTime asks for a rating.
            if (now.after(c.getTime())) {
                showRate = true;
            } else {
                // Pulls the cutoff back to 5 minutes after dateTime (integer -10/2 = -5). For
                // example, at 7 minutes a win with isRate set asks for a rating, while a loss at 7
                // minutes does not.
                c.add(Calendar.MINUTE, -minute / 2);
                if (now.after(c.getTime()) && win && Config_Game.isRate) {
                    showRate = true;
                }
            }
        }
    }


    protected void setBtnPos() {
        // GETNEW is never added to the group in createAct, so it only becomes visible through this
        // check: the device is not in the poor state and a new skin is available.
        if (Configuration.device_state != Configuration.DeviceState.poor && GameData.getGetNewSkin() != 0) {
            group.addActor(GETNEW);
        }
    }

    protected void createAct(boolean win) {
        group = new Group();

        exit = new Image(Resources.findRegion("button_back"));
        exit.setOrigin(Align.center);

        // Named "win" or "lose"; the same key picks the result sound below.
        resAnim = new AnimationActor(win ? "win" : "lose");

        String continueIcon;
        // In champion mode the continue icon is next after a win or retry after a loss; every
        // other mode uses play.
        if (Config_Game.gameType == Config_Game.GameType.champion) {
            continueIcon = win ? "buttonNext" : "buttonRetry";
        } else {
            continueIcon = "buttonPlay";
        }
        CONTINUE = new IconWithBg(Resources.findRegion(continueIcon), Resources.findRegion("buttonBg2"));
        GETNEW = new IconWithBg(Resources.findRegion("buttonGetNew skins"), Resources.findRegion("buttonBg4"));

        AudioProcess.playSound(win ? "win" : "lose");


        addActor(group);
        group.addActor(exit);
        group.addActor(resAnim);
        group.addActor(CONTINUE);

        // userScore was created by BaseGroup; adding it here moves it into the scaled inner group.
        group.addActor(userScore);

        if (win) {
            // An id of 0 means no skin to unlock: no progress bar or player actors are created,
            // and the later win steps check for 0 before touching them.
            randomPlayerId = GameData.getIntegerDefOne("ResultRandomId");
            if (randomPlayerId != 0) {
                progressBar = new SkinProgressBar(GameData.getIntegerDefZero("ProgressBar"));
                player = new AnimationActor(randomPlayerId, true);
                player.setTouchable(Touchable.disabled);

                randomPlayer = new AnimationActor("unlock3");
                randomPlayer.setAnim("animation1", true);

                group.addActor(progressBar);
                group.addActor(randomPlayer);
            }

            // Exist only on a win. Every use is on a win path.
            bigCoin = new Image(Resources.getUi().findRegion("bigCoin"));
            coinLabel = Resources.createLabel("font/coin_num_m.fnt", "+" + AiConfig.coin);
            group.addActor(bigCoin);
            group.addActor(coinLabel);
        }
    }

    protected void showPlayButtons() {
        if (GameData.getGetNewSkin() != 0) {
            GETNEW.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut)));

            CONTINUE.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    MainGame.resumeInputProcessor();
                    showEnd = true;
                    updateGroup();
                }
            })));

            // Slides exit in from x = -20, where setPos parked it, to x = 20 after 0.5 s.
            exit.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveToAligned(20, group.getHeight() - 5, Align.topLeft, 0.5f, Interpolation.swingOut)));
        } else {
            CONTINUE.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.8f, Interpolation.swingOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    showEnd = true;
                    MainGame.resumeInputProcessor();
                }
            })));
            exit.addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveToAligned(20, group.getHeight() - 5, Align.topLeft, 0.5f, Interpolation.swingOut)));
        }
    }


    /**
     * Each result subclass decides how a new game is launched.
     */
    protected abstract void startNewGame();

    protected void addListener() {
        GETNEW.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                ((GameScreen) game.getScreen()).showSkin(GameData.getGetNewSkin());
            }

            @Override
            protected void release() {
                super.release();
                GETNEW.clearActions();
                GETNEW.setScale(1, 1);
            }
        });

        exit.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Ignores exit taps until the end buttons have finished appearing; showEnd is the
                // guard against rapid clicks.
                if (showEnd) {
                    ((GameScreen) Config_Game.mainGame.getScreen()).end(MainScreen.class);
                }
            }
        });
    }

    protected void coinEnoughAni() {
        // Does nothing before the buttons are ready, so it cannot start a pulse on a hidden
        // GETNEW.
        if (!showEnd) {
            return;
        }
        GETNEW.clearActions();
        if(GameData.getGetNewSkin() != 0){
            // Each loop waits 1 s, then pulses to 1.1 and back twice, 0.2 s per step, for a 1.8 s
            // cycle.
            GETNEW.addAction(Actions.forever(Actions.sequence(Actions.delay(1),
                    Actions.scaleTo(1.1f, 1.1f, 0.2f),
                    Actions.scaleTo(1f, 1f, 0.2f),
                    Actions.scaleTo(1.1f, 1.1f, 0.2f),
                    Actions.scaleTo(1f, 1f, 0.2f))));
        }
    }

    protected void createCoin() {
        int coinNum = AiConfig.coin;
        float sx = bigCoin.getX();
        float sy = bigCoin.getY();
        // The coins fly from bigCoin's bottom-left corner to a point 19 percent across the score
        // display and 140 units above its centre.
        float tx = userScore.getX() + userScore.getWidth() * 0.38f / 2f;
        float ty = userScore.getY(Align.center) + 140;
        CoinUtil.CoinUtilListener coinListener = new CoinUtil.CoinUtilListener() {
            @Override
            public void update(int num) {
                userScore.setAnim();
                AudioProcess.playSound("coin");
                // Each batch is credited as it lands. For example, with 50 pending, batches of 20
                // and then 30 take resultCoinNum from 50 to 30 to 0.
                GameData.addCoin(num);
                GameData.setInteger("resultCoinNum", GameData.getIntegerDefZero("resultCoinNum") - num);
                userScore.updateScore();
            }

            @Override
            public void end() {
                // The buttons appear only after the last coin arrives.
                showButtons();
            }
        };
        CoinUtil coinUtil = new CoinUtil(coinNum, sx, sy, tx, ty, coinListener);

        group.addActor(coinUtil);
    }

    public void updateGroup() {
        userScore.updateScore();

        // Once the skin is unlocked, all unlock visuals go. If the bar is full but the skin is not
        // yet unlocked, only the lock icon is removed.
        if (GameData.isPlayerUnlock(randomPlayerId)) {
            group.removeActor(progressBar);
            group.removeActor(randomPlayer);
            group.removeActor(player);
        } else {
            if (progressBar != null && progressBar.getProgress() == 100 && randomPlayerId != 0) {
                group.removeActor(randomPlayer);
            }
        }
        coinEnoughAni();
    }

    protected void setSz() {
        // Lays out the group at its design size; the constructor scales the group afterwards if
        // the stage is shorter.
        group.setSize(Config_Game.width, Config_Game.height);
        if (win) {
            if (randomPlayerId != 0) {
                player.setOrigin(Align.center);
                player.setSkeletonSize(0.8f, 0.8f);
                // Scale 0 hides each pop-in actor until the intro animation grows it.
                player.setScale(0, 0);
                randomPlayer.setOrigin(Align.center);
                randomPlayer.setScale(0, 0);
                if (progressBar != null) {
                    progressBar.setOrigin(Align.center);
                    progressBar.setScale(0, 0);
                }
            }
            bigCoin.setOrigin(Align.center);
            bigCoin.setScale(0, 0);

            coinLabel.setAlignment(Align.center);
            coinLabel.setScale(0.1f, 0.1f);
            coinLabel.setVisible(false);
        }

        CONTINUE.setSize(792, 209);
        CONTINUE.setOrigin(Align.center);
        CONTINUE.setScale(0, 0);

        GETNEW.setSize(792, 209);
        GETNEW.setOrigin(Align.center);
        GETNEW.setScale(0, 0);
    }


    protected void setPos() {
        group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        userScore.setPosition(group.getWidth() - 20, group.getHeight() - 20, Align.topRight);
        resAnim.setPos(group.getWidth() / 2f, userScore.getY() - 250);
        // exit starts at x = -20 with its top-left corner there, so it begins past the left edge
        // until showPlayButtons slides it in.
        exit.setPosition(-20, group.getHeight() - 5, Align.topLeft);
    }

    public boolean isShowEnd() {
        return showEnd;
    }

    @Override
    public boolean close() {
        // Refuses to close during the intro animation; this also governs the inherited back image,
        // whose click calls close().
        if (!showEnd) return false;
        return true;
    }

    public void closeByBack() {
        if (house != null) {
            // Closes an open skin house first, so a back press dismisses the house rather than the
            // result panel.
            house.close();
            house = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int srcFunc = batch.getBlendSrcFunc();
        int dstFunc = batch.getBlendDstFunc();
        Color color = batch.getColor().cpy();
        // Draws the shared background across the whole panel in black at 70 percent alpha to dim
        // the game behind it; the batch colour is restored before the children draw.
        batch.setColor(0, 0, 0, 0.7f);
        batch.draw(Resources.background, 0, 0, getWidth(), getHeight());
        batch.setColor(color);
        batch.setBlendFunction(srcFunc, dstFunc);

        super.draw(batch, parentAlpha);

        // Restores the blend functions again in case a child changed them while drawing.
        batch.setBlendFunction(srcFunc, dstFunc);
    }

    @Override
    public void update() {
        super.update();

    }
}
