/*
 * Builds the in-game layer by choosing one GamePanel variant from global game settings and saved
 * progress, then overlaying a pause button, an optional title and a treasure key group. The panel
 * is picked in a fixed order: coin game, boss level, two-player mode (classic or arcade), the
 * first championship guide, and otherwise the plain panel. Each panel gets a listener that turns
 * its success or failure into a call on the current GameScreen, usually after checking saved
 * counters for treasure or gift rewards. Pausing goes through GameScreen.showPauseStage from the
 * button or the BACK key, and removing the group disposes the panel.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import game.fyy.core.actor.TreasureKeysGroup;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.logic.Constant;
import game.fyy.core.logic.GamePanel;
import game.fyy.core.logic.GamePanelBonus;
import game.fyy.core.logic.GamePanelBoss;
import game.fyy.core.logic.GamePanelFourPlayerArcade;
import game.fyy.core.logic.GamePanelFourPlayerClassic;
import game.fyy.core.logic.GamePanelGuide;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class GameGroup extends BaseGroup {

    /**
     * Assigned exactly once by whichever constructor branch matches; canPause, pause, resume and
     * remove all call into it.
     */
    GamePanel gamePanel;
    /**
     * Shared with the plain and boss panels through their constructors, and added as the last
     * child so it draws above everything else.
     */
    private TreasureKeysGroup keysGroup;
    private Label titleLabel;
    /**
     * Filled only by initDebug, which creates one label per slot.
     */
    Label[] labels = new Label[1];

    public GameGroup(Game game) {
        super(game);
        setName("game_group");

        // Runs before Config_Special.boss is assigned below, so the boss flag computed here is the
        // value the panels and the title code read.
        Config_Special.init();
        setOrigin(Align.center);
        this.setPosition(Config_Game.StageWIDTH / 2f, Config_Game.StageHEIGHT / 2f, Align.center);
        keysGroup = new TreasureKeysGroup();
        keysGroup.setVisible(false);
        // Hidden at first, with its bottom-centre point anchored at the group's top-centre.
        keysGroup.setPosition(getWidth() / 2f, getHeight(), Align.bottom);

        /* 闯关模式每第4关为 boss 关，除非 boss 结果已记录 */
        boolean bossLevel = Config_Game.gameType == Config_Game.GameType.champion && ((GameData.getIntegerDefZero("championship") % 4 == 3))
                && !GameData.getBooleanDefFalse("bossRes");
        // Stored globally so the title code further down can swap the level label for the boss
        // image. Example: championship 7 gives 7 % 4 == 3, so the game shown as LEVEL 8 is a boss
        // level unless bossRes is already true.
        Config_Special.boss = bossLevel;

        // A coin game wins over every other mode, even when the boss condition also holds.
        if (Config_Game.coinGame) {
            // Every panel gets the stage size times Constant.SCALE, which is 1/384. A stage
            // width of 768 gives 2.
            gamePanel = new GamePanelBonus(Config_Game.StageWIDTH * Constant.SCALE, Config_Game.StageHEIGHT * Constant.SCALE, new GamePanel.GamePanelListener() {
                @Override
                public void success(int missNum) {
                    ((GameScreen) Config_Game.mainGame.getScreen()).showCoinGameResult(missNum);
                }

                // A failed coin game opens no screen from this listener.
                @Override
                public void failure(int missNum) {

                }
            });
            gamePanel.start();
        } else if (bossLevel) {
            gamePanel = new GamePanelBoss(Config_Game.StageWIDTH * Constant.SCALE,
                    Config_Game.StageHEIGHT * Constant.SCALE, keysGroup, new GamePanel.GamePanelListener() {

                @Override
                public void success(int missNum) {
                    ((GameScreen) Config_Game.mainGame.getScreen()).showBossResult(true);
                }

                @Override
                public void failure(int missNum) {
                    ((GameScreen) Config_Game.mainGame.getScreen()).showBossResult(false);
                }
            });
            gamePanel.start();
        } else {
            // Two-player mode picks classic or arcade from Config_Game.classic, and neither of
            // these panels receives keysGroup.
            if (Config_Game.gameType == Config_Game.GameType.twoPlayers) {
                if (Config_Game.classic) {
                    gamePanel = new GamePanelFourPlayerClassic(Config_Game.StageWIDTH * Constant.SCALE,
                            Config_Game.StageHEIGHT * Constant.SCALE, new GamePanel.GamePanelListener() {
                        @Override
                        public void success(int missNum) {
                            // gameType is read again when the callback fires; while it equals
                            // twoPlayers, no win is counted and only the plain result stage is
                            // shown.
                            if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                                GameData.addWinCount();
                                int resultNums = GameData.getIntegerDefZero("resultNums");
                                // Three saved keys open the treasure house first. Otherwise a gift
                                // house opens when resultNums equals GiftDelay + 2, or when
                                // resultNums is positive and resultNums % 5 equals GiftDelay.
                                // Example: GiftDelay 1 gives gifts at resultNums 3, then at 6, 11,
                                // 16 and so on.
                                if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(true);
                                } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                                } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                                } else {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                                }
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                            }
                        }

                        @Override
                        public void failure(int missNum) {
                            // Same screen choice as success, but no win is added to the saved
                            // count.
                            if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                                int resultNums = GameData.getIntegerDefZero("resultNums");
                                if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(false);
                                } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                                } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                                } else {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                                }
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                            }
                        }
                    });

                } else {
                    // Arcade variant of two-player mode, with listeners identical to the classic
                    // ones.
                    gamePanel = new GamePanelFourPlayerArcade(Config_Game.StageWIDTH * Constant.SCALE,
                            Config_Game.StageHEIGHT * Constant.SCALE, new GamePanel.GamePanelListener() {
                        @Override
                        public void success(int missNum) {
                            // Win counting and the reward-screen order match the classic success
                            // listener.
                            if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                                GameData.addWinCount();
                                int resultNums = GameData.getIntegerDefZero("resultNums");
                                if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(true);
                                } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                                } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                                } else {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                                }
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                            }
                        }

                        @Override
                        public void failure(int missNum) {
                            // Same order as the classic failure listener: treasure, gift, then the
                            // plain result stage.
                            if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                                int resultNums = GameData.getIntegerDefZero("resultNums");
                                if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(false);
                                } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                                } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                                } else {
                                    ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                                }
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                            }
                        }
                    });
                }
            } else if (GameData.getBooleanDefTrue("FirstRes") && Config_Game.gameType == Config_Game.GameType.champion) {
                /* 首次进入闯关模式时的引导 */
                gamePanel = new GamePanelGuide(Config_Game.StageWIDTH * Constant.SCALE,
                        Config_Game.StageHEIGHT * Constant.SCALE, new GamePanel.GamePanelListener() {
                    // The guide is chosen while FirstRes is unset or true, because
                    // getBooleanDefTrue falls back to true. Its success counts a win and picks a
                    // reward screen the same way as the other panels.
                    @Override
                    public void success(int missNum) {
                        if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                            GameData.addWinCount();
                            int resultNums = GameData.getIntegerDefZero("resultNums");
                            if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(true);
                            } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                            } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                            }
                        } else {
                            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                        }
                    }

                    @Override
                    public void failure(int missNum) {
                        if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                            int resultNums = GameData.getIntegerDefZero("resultNums");
                            if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(false);
                            } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                            } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                            }
                        } else {
                            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                        }
                    }
                });
            } else {
                // Fallback panel for every remaining case, including later championship levels
                // that are not boss levels.
                gamePanel = new GamePanel(Config_Game.StageWIDTH * Constant.SCALE,
                        Config_Game.StageHEIGHT * Constant.SCALE, keysGroup, new GamePanel.GamePanelListener() {
                    @Override
                    public void success(int missNum) {
                        if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                            GameData.addWinCount();
                            int resultNums = GameData.getIntegerDefZero("resultNums");
                            if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(true);
                            } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                            } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(true);
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                            }
                        } else {
                            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(true);
                        }
                    }

                    @Override
                    public void failure(int missNum) {
                        if (Config_Game.gameType != Config_Game.GameType.twoPlayers) {
                            int resultNums = GameData.getIntegerDefZero("resultNums");
                            if (GameData.getIntegerDefZero("OwnKey") == 3) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showTreasureHouse(false);
                            } else if (resultNums == GameData.getIntegerDefZero("GiftDelay") + 2) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                            } else if (resultNums > 0 && resultNums % 5 == GameData.getIntegerDefZero("GiftDelay")) {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showGiftHouse(false);
                            } else {
                                ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                            }
                        } else {
                            ((GameScreen) Config_Game.mainGame.getScreen()).showResultStage(false);
                        }
                    }
                });
            }
            // Starts whichever of the four panels this branch built; the coin and boss branches
            // start theirs on their own.
            gamePanel.start();
        }

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {

            }
        }, 0.5f);

        // Added before the pause button and the title so those overlays draw above the board.
        addActor(gamePanel);

        // Coin games use their own pause artwork.
        pause = new Image(Resources.findRegion(Config_Game.coinGame ? "coinGamePau" : "buttonPause"));
        pause.setOrigin(Align.center);

        // Scaling is about the centre origin set just above, so the later centred placement is not
        // shifted.
        if (!Config_Game.coinGame) {
            pause.setScale(0.5f, 0.5f);
        } else {
            pause.setScale(0.9f, 0.9f);
        }

        Vector2 leftTop = gamePanel.getLeftTop();
        // Centres the button 40 units right of and 50 units below the panel's top-left corner, as
        // reported by getLeftTop.
        pause.setPosition(leftTop.x + 40f, leftTop.y - 50f, Align.center);
        pause.addListener(new SoundButtonListener(false) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The parent click handler runs before the pause stage opens.
                super.clicked(event, x, y);
                ((GameScreen) game.getScreen()).showPauseStage();
            }
        });
        addActor(pause);

        // Coin games get no title, no boss banner, no BACK-key handling and no lose report.
        if (!Config_Game.coinGame) {
            if (Config_Game.gameType == Config_Game.GameType.champion) {
                if (Config_Special.boss) {
                    Image image = new Image(Resources.getGame().findRegion("text_BOSS "));
                    addActor(image);
                    // Vertically centred on the pause button so the banner and the button line up.
                    image.setPosition(Config_Game.StageWIDTH / 2f, pause.getY() + pause.getHeight() / 2, Align.center);
                } else {
                    // championship counts from zero, so a stored 0 shows LEVEL 1.
                    titleLabel = Resources.createLabel("font/pink_60.fnt", "LEVEL " + (GameData.getIntegerDefZero("championship") + 1));
                }
            } else if (Config_Game.gameType == Config_Game.GameType.onePlayer) {
                // The one-player title is the entry of Constant.GAME_DSC at the current AI id.
                titleLabel = Resources.createLabel("font/pink_60.fnt", Constant.GAME_DSC[AiConfig.id]);
            }
            // Stays null for two-player games and for boss levels, which show the banner image
            // instead.
            if (titleLabel != null) {
                titleLabel.setAlignment(Align.center);
                // Caps the font at 1.3 times its base scale. Example: a stage taller than the
                // screen, such as 1280 over 960, gives a ratio above 1 that is clamped to 1, so
                // the scale is 1.3.
                float heightRatio = Config_Game.StageHEIGHT / Config_Game.height;
                if (heightRatio > 1f) {
                    heightRatio = 1f;
                }
                titleLabel.setFontScale(heightRatio * 1.3f);
                // Only the width is multiplied by the font scale; the height stays as it was.
                titleLabel.setSize(titleLabel.getFontScaleX() * titleLabel.getWidth(), titleLabel.getHeight());
                titleLabel.setPosition(Config_Game.StageWIDTH / 2f, pause.getY() + pause.getHeight() / 2, Align.center);
                titleLabel.layout();
                // Lays out once at the final size, then blocks later relayout so the size and
                // position set here are kept.
                titleLabel.setLayoutEnabled(false);
                addActor(titleLabel);
            }

            // Returns true for every key, so all key-down events that reach this group are
            // consumed, while only BACK opens the pause stage.
            addListener(new InputListener() {
                @Override
                public boolean keyDown(InputEvent event, int keycode) {
                    if (keycode == Input.Keys.BACK) {
                        ((GameScreen) game.getScreen()).showPauseStage();
                    }
                    return true;
                }
            });

            // Reports to the analytics helper only after at least one loss against the current AI.
            if (AiConfig.loseTimes > 0) {
                FlurryUtils.levelRound(false, AiConfig.id, AiConfig.loseTimes);
            }
        }

        // Added last, so the key display draws over the panel, button and title.
        addActor(keysGroup);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    /**
     * Each label is green at 0.6 alpha, placed by its top-left corner at (0, 960) and made
     * non-touchable so it never catches input meant for the game.
     */
    private void initDebug() {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Resources.manager.get("font/pink_60.fnt");
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Label("dddd", style);
            labels[i].setSize(400, 50);
            labels[i].setFontScale(0.7f);
            labels[i].setColor(Color.GREEN);
            addActor(labels[i]);
            labels[i].setPosition(0f, 960f, Align.topLeft);
            labels[i].getColor().a = 0.6f;
            labels[i].setTouchable(Touchable.disabled);
            labels[i].setTouchable(Touchable.disabled);
        }
    }

    /**
     * Pausing is allowed in every panel state except end, success and failure.
     */
    public boolean canPause() {
        return gamePanel.getState() != GamePanel.GameState.end && gamePanel.getState() != GamePanel.GameState.success
                && gamePanel.getState() != GamePanel.GameState.failure;
    }

    /**
     * pause and resume only forward to the panel; the pause overlay is opened by GameScreen.
     */
    public void pause() {
        gamePanel.pause();
    }

    public void resume() {
        gamePanel.resume();
    }


    /**
     * The panel is disposed before the group leaves its parent.
     */
    @Override
    public boolean remove() {
        gamePanel.dispose();
        return super.remove();
    }

    /**
     * Built in the constructor and also used as the vertical anchor for the title and the boss
     * banner.
     */
    protected Image pause;
}
