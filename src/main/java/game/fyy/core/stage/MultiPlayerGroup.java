/*
 * Runs the multiplayer setup panel: the user picks a player layout from three cards and a classic
 * or arcade mode with arrow buttons, then presses start. The last choice is restored from GameData
 * when the panel is built and saved again on start. There, curMode and curPlayer become
 * Config_Game.classic and playerNum before the screen ends toward GameScreen. updateArrows greys
 * out and disables the arrow at each end of a range, which is what keeps both indexes in bounds.
 * close() removes the panel and hands control back to the main menu.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.actor.IconWithBg;
import game.fyy.core.screen.BaseScreen;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.screen.MainScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class MultiPlayerGroup extends BaseGroup {
    /**
     * Region names for the three player cards, indexed like playerCards and curPlayer.
     */
    private String[] names = {"1v1", "1v2", "2v2"};

    private ArrowButton plyLeft, plyRight, modeLeft, modeRight;
    private Image plyTitle, modeTitle;
    private Group group;
    private Image arcadeText;
    private IconWithBg arcade, classic, start;
    private IconWithBg[] playerCards;

    /**
     * curPlayer indexes playerCards and must stay in 0..2. curMode must be 0 (classic) or 1 (arcade).
     */
    private int curMode, curPlayer;

    public MultiPlayerGroup(Game game) {
        super(game);
        setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);
        setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // Loaded before initActor, which uses both values to choose the visible card and mode.
        curMode = GameData.getIntegerDefZero("curMode");
        curPlayer = GameData.getIntegerDefZero("curPlayer");

        group = new Group();
        group.setSize(Config_Game.width, Config_Game.height);
        group.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        // The order matters. initActor creates everything, initSize must precede initPos because
        // positions are chained off other actors' sizes and positions, and listeners need the
        // actors to exist.
        initActor();
        initSize();
        initPos();
        initListener();

        if (Config_Game.StageHEIGHT < Config_Game.height) {
            group.setOrigin(Align.center);
            group.setScale(Config_Game.StageHEIGHT / Config_Game.height);
        }

        show();
    }

    private void initListener() {
        // The index cannot run past 2, because updateArrows disables this arrow once curPlayer
        // reaches 2. plyLeft is disabled in the same way at 0.
        plyRight.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The current card is hidden before the index moves and the new one is shown
                // afterwards, so exactly one card stays visible.
                playerCards[curPlayer].setVisible(false);

                ++curPlayer;

                updateArrows();

                playerCards[curPlayer].setVisible(true);
            }
        });

        plyLeft.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playerCards[curPlayer].setVisible(false);
                --curPlayer;
                updateArrows();
                playerCards[curPlayer].setVisible(true);
            }
        });

        modeRight.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // modeRight is touchable only at curMode 0, so this always steps to 1 (arcade) and
                // shows the arcade score text.
                ++curMode;
                updateArrows();

                classic.setVisible(false);
                arcade.setVisible(true);
                arcadeText.setVisible(true);
            }
        });

        modeLeft.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                --curMode;
                updateArrows();

                classic.setVisible(true);
                arcade.setVisible(false);
                arcadeText.setVisible(false);
            }
        });

        start.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameData.setInteger("curMode", curMode);
                GameData.setInteger("curPlayer", curPlayer);

                // classic is true only for curMode 0.
                Config_Game.classic = curMode == 0;

                // Maps the card index to a player count: 0 (1v1) gives 2, 1 (1v2) gives 3, and 2
                // (2v2) gives 4.
                if (curPlayer == 0) {
                    Config_Game.playerNum = 2;
                } else if (curPlayer == 1) {
                    Config_Game.playerNum = 3;
                } else {
                    Config_Game.playerNum = 4;
                }

                // All three layouts use the same twoPlayers game type; the count is carried by
                // playerNum.
                Config_Game.gameType = Config_Game.GameType.twoPlayers;

                MainGame.adHelper.showInterstitial(0);

                ((BaseScreen) game.getScreen()).end(GameScreen.class);
            }
        });
    }

    private void initActor() {
        addActor(group);
        // back goes on this stage-sized group, so it is not scaled with the inner group.
        addActor(back);

        start = new IconWithBg(Resources.getUi().findRegion("buttonSta"), Resources.findRegion("buttonBg2"));
        plyTitle = new Image(Resources.findRegion("players"));
        modeTitle = new Image(Resources.findRegion("MODE"));
        arcade = new IconWithBg(Resources.findRegion("button_arc"), Resources.findRegion("disBg1"));
        classic = new IconWithBg(Resources.findRegion("button_cla"), Resources.findRegion("disBg1"));
        arcadeText = new Image(Resources.findRegion("text_sco"));

        plyLeft = new ArrowButton(Resources.findRegion("yL"), Resources.findRegion("ashL"));
        plyRight = new ArrowButton(Resources.findRegion("yR"), Resources.findRegion("ashR"));
        modeLeft = new ArrowButton(Resources.findRegion("yL"), Resources.findRegion("ashL"));
        modeRight = new ArrowButton(Resources.findRegion("yR"), Resources.findRegion("ashR"));

        // All three cards are built and stacked in one place; visibility alone picks the shown
        // layout.
        playerCards = new IconWithBg[3];

        for (int i = 0; i < 3; i++) {
            playerCards[i] = new IconWithBg(Resources.getUi().findRegion(names[i]), Resources.findRegion("disBg1"));

            group.addActor(playerCards[i]);
            playerCards[i].setVisible(false);
        }

        playerCards[curPlayer].setVisible(true);

        // Mode 0 shows only classic. Mode 1 shows arcade with its text and hides classic.
        if (curMode == 0) {
            arcade.setVisible(false);
            arcadeText.setVisible(false);
        } else {
            classic.setVisible(false);
        }

        start.setOrigin(Align.center);
        plyRight.setOrigin(Align.center);
        plyLeft.setOrigin(Align.center);
        modeRight.setOrigin(Align.center);
        modeLeft.setOrigin(Align.center);

        group.addActor(plyTitle);
        group.addActor(modeTitle);
        group.addActor(arcade);
        group.addActor(classic);
        group.addActor(arcadeText);
        group.addActor(start);
        group.addActor(plyRight);
        group.addActor(plyLeft);
        group.addActor(modeLeft);
        group.addActor(modeRight);

        // Sets the initial arrow states from the loaded selection, overriding the yellow state
        // each ArrowButton starts in.
        updateArrows();
    }

    private void initSize() {
        start.setSize(792, 209);
        arcade.setSize(561, 256);
        classic.setSize(561, 256);

        for (IconWithBg card : playerCards) {
            card.setSize(307, 475);
        }
    }

    private void initPos() {
        // Stacks from the top: the title 70 below the top edge, the cards 50 below it, the mode
        // title 100 below the cards, the mode button 50 below that, the arcade text 30 lower and
        // start 50 lower again. All are centred horizontally.
        plyTitle.setPosition(group.getWidth() / 2, group.getHeight() - 70, Align.top);
        playerCards[0].setPosition(group.getWidth() / 2, plyTitle.getY(Align.bottom) - 50, Align.top);
        playerCards[1].setPosition(group.getWidth() / 2, plyTitle.getY(Align.bottom) - 50, Align.top);
        playerCards[2].setPosition(group.getWidth() / 2, plyTitle.getY(Align.bottom) - 50, Align.top);

        // The card arrows sit 120 either side of centre, level with the card's middle; the mode
        // arrows sit 250 out, level with the classic button.
        plyLeft.setPosition(group.getWidth() / 2 - 120, playerCards[0].getY(Align.center), Align.right);
        plyRight.setPosition(group.getWidth() / 2 + 120, playerCards[0].getY(Align.center), Align.left);
        modeTitle.setPosition(group.getWidth() / 2, playerCards[0].getY(Align.bottom) - 100, Align.top);
        classic.setPosition(group.getWidth() / 2, modeTitle.getY(Align.bottom) - 50, Align.top);
        arcade.setPosition(group.getWidth() / 2, modeTitle.getY(Align.bottom) - 50, Align.top);

        modeLeft.setPosition(group.getWidth() / 2 - 250, classic.getY(Align.center), Align.right);
        modeRight.setPosition(group.getWidth() / 2 + 250, classic.getY(Align.center), Align.left);

        // Placed relative to arcade even in classic mode, so start does not move when the mode
        // changes.
        arcadeText.setPosition(group.getWidth() / 2, arcade.getY(Align.bottom) - 30, Align.top);

        start.setPosition(group.getWidth() / 2, arcadeText.getY(Align.bottom) - 50, Align.top);
    }

    /**
     * Entrances are staggered from 0.35 s to 0.75 s in steps of 0.1. Only playerCards[0] and classic
     * are animated.
     */
    @Override
    protected void show() {
        // This clears only this group's own actions, not those already queued on the children.
        clearActions();

        plyTitle.setOrigin(Align.center);
        playerCards[0].setOrigin(Align.center);
        modeTitle.setOrigin(Align.center);
        classic.setOrigin(Align.center);
        start.setOrigin(Align.center);

        plyTitle.setScale(0, 0);
        playerCards[0].setScale(0, 0);
        modeTitle.setScale(0, 0);
        classic.setScale(0, 0);
        start.setScale(0, 0);

        plyTitle.addAction(Actions.scaleTo(1, 1, 0.35f, Interpolation.swingOut));
        playerCards[0].addAction(Actions.scaleTo(1, 1, 0.45f, Interpolation.swingOut));
        modeTitle.addAction(Actions.scaleTo(1, 1, 0.55f, Interpolation.swingOut));
        classic.addAction(Actions.scaleTo(1, 1, 0.65f, Interpolation.swingOut));
        start.addAction(Actions.scaleTo(1, 1, 0.75f, Interpolation.swingOut));
    }

    /**
     * The player arrows grey out at 0 and 2, and the mode arrows grey out at 0 and 1.
     */
    private void updateArrows() {
        if (curPlayer == 0) {
            plyLeft.toAsh();
        } else {
            plyLeft.toYel();
        }

        if (curPlayer == 2) {
            plyRight.toAsh();
        } else {
            plyRight.toYel();
        }

        if (curMode == 0) {
            modeLeft.toAsh();
        } else {
            modeLeft.toYel();
        }

        if (curMode == 1) {
            modeRight.toAsh();
        } else {
            modeRight.toYel();
        }
    }

    /**
     * Removes the panel from its parent and asks MainScreen to return to the main menu, reporting
     * the close as handled.
     */
    @Override
    public boolean close() {
        super.close();

        remove();
        ((MainScreen) game.getScreen()).backMainStage();
        return true;
    }

    /**
     * Arrow with a yellow (active) and a grey image stacked in the same place, only one visible at
     * a time. The hit area is 2.5 times the yellow image's width and twice its height.
     */
    private class ArrowButton extends Group {

        Image yel;

        Image ash;

        public ArrowButton(TextureRegion yellowRegion, TextureRegion ashRegion) {
            yel = new Image(yellowRegion);
            ash = new Image(ashRegion);

            setSize(yel.getWidth() * 2.5f, yel.getHeight() * 2);

            yel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            ash.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

            this.addActor(yel);
            this.addActor(ash);

            // Starts active. updateArrows then disables it where the selection is at an end.
            toYel();
        }

        public void toYel() {
            yel.setVisible(true);
            ash.setVisible(false);

            // Re-enables touch so the arrow takes clicks again.
            this.setTouchable(Touchable.enabled);
        }

        public void toAsh() {
            yel.setVisible(false);
            ash.setVisible(true);

            // Disabling touch stops clicks at the range end, which keeps curPlayer and curMode
            // from leaving their ranges.
            this.setTouchable(Touchable.disabled);
        }
    }
}
