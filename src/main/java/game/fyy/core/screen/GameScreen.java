/*
 * Stacks BaseGroup layers on one stage. The GameGroup stays underneath as gameLayer, while pause,
 * result, reward and skin groups are added above it. cur names the group that the back key and the
 * show methods act on. showSkin keeps the group underneath in help and restores the nearest result
 * group when the skin view closes. startnewGame removes all of this and builds a fresh GameGroup.
 */
package game.fyy.core.screen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.SnapshotArray;

import game.fyy.core.MainGame;
import game.fyy.core.stage.BaseGroup;
import game.fyy.core.stage.BaseResult;
import game.fyy.core.stage.BossResult;
import game.fyy.core.stage.ChampionResult;
import game.fyy.core.stage.CoinGameResult;
import game.fyy.core.stage.GameGroup;
import game.fyy.core.stage.GiftHouse;
import game.fyy.core.stage.MultiPlayerResult;
import game.fyy.core.stage.PauseGroup;
import game.fyy.core.stage.SingleResult;
import game.fyy.core.stage.SkinGroup;
import game.fyy.core.stage.TreasureHouse;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class GameScreen extends BaseScreen {
    private BaseGroup gameLayer;   //游戏层
    private BaseGroup cur;  //当前stage
    private BaseGroup help;     //辅助group

    public GameScreen(final Game game) {
        super(game);
        stage.addActor(gameLayer = new GameGroup(game));
        cur = gameLayer;
        stage.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // The back key is handled by the type of cur. A pause group resumes play. A result
                // group leaves for MainScreen once its end is shown, and otherwise closes itself.
                // A MultiPlayerResult leaves for MainScreen. The game layer opens the pause group,
                // and any other group closes itself.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    if (cur instanceof PauseGroup) {
                        ((GameScreen) game.getScreen()).continueGame();
                    } else if (cur instanceof BaseResult) {
                        if (((BaseResult) cur).isShowEnd()) {
                            // Both branches leave for MainScreen, but only the second also sets
                            // MainScreen.startState to level, and only for single-player games.
                            // Setting it after end() still takes effect because MainScreen is
                            // built later, in out().
                            if (GameData.getBooleanDefTrue("FirstLog") && !GameData.getBooleanDefTrue("FirstRes")) {
                                end(MainScreen.class);
                            } else {
                                end(MainScreen.class);
                                if (Config_Game.gameType == Config_Game.GameType.onePlayer) {
                                    MainScreen.startState = MainScreen.MainState.level;
                                }
                            }
                        } else {
                            ((BaseResult) cur).closeByBack();
                        }
                    } else if (cur instanceof MultiPlayerResult) {
                        end(MainScreen.class);
                    } else if (cur instanceof GameGroup) {
                        ((GameScreen) game.getScreen()).showPauseStage();
                    } else {
                        cur.close();
                    }
                }
                return super.keyUp(event, keycode);
            }
        });
        FlurryUtils.skin_player_use();
    }

    private void showBanner() {
        MainGame.adHelper.closeBanner();
        // The banner is always closed first and shown again only when the stage is taller than
        // 2060 units.
        if (Config_Game.StageHEIGHT > 2060) {
            MainGame.adHelper.showBanner(0, true);
        }
    }

    @Override
    protected void start() {
        super.start();
        showBanner();
    }

    /****************************暂停页****************************/
    public void showPauseStage() {
        // Nothing happens when the game is already paused or the game group refuses to pause.
        // Otherwise a GameGroup is paused, and a PauseGroup goes on top and becomes cur.
        if (cur instanceof PauseGroup)
            return;
        if (cur instanceof GameGroup) {
            if (!((GameGroup) cur).canPause()) {
                return;
            }
            ((GameGroup) cur).pause();
        }

        stage.addActor(cur = new PauseGroup(game));
    }

    /****************************继续游戏****************************/
    public void continueGame() {
        //返回当前游戏层继续游戏
        stage.getRoot().removeActor(cur);
        // gameLayer stayed on the stage under the removed pause group, so it only needs to become
        // cur again and resume.
        cur = gameLayer;
        if (cur instanceof GameGroup) {
            ((GameGroup) cur).resume();
        }
        showBanner();
    }

    /****************************显示结果层****************************/
    public void showResultStage(boolean isWin) {
        // Any overlay above the game layer is removed, but the game layer stays under the result.
        // Two-player and champion games get their own result classes, and every other type gets
        // SingleResult.
        if (cur != null && !(cur instanceof GameGroup)) {
            cur.remove();
        }

        if (Config_Game.gameType == Config_Game.GameType.twoPlayers) {
            stage.addActor(cur = new MultiPlayerResult(game, isWin));
        } else if (Config_Game.gameType == Config_Game.GameType.champion) {
            stage.addActor(cur = new ChampionResult(game, isWin));
        } else {
            stage.addActor(cur = new SingleResult(game, isWin));
        }

    }

    /****************************显示宝箱****************************/
    public void showTreasureHouse(boolean isWin) {
        MainGame.adHelper.closeBanner();
        // The treasure house is stacked over cur without removing it, unlike showGiftHouse.
        stage.addActor(cur = new TreasureHouse(game, isWin));
    }

    /****************************显示小猪****************************/
    public void showGiftHouse(boolean isWin) {
        MainGame.adHelper.closeBanner();
        if (cur != null && !(cur instanceof GameGroup)) {
            cur.remove();
            cur = null;
        }
        stage.addActor(cur = new GiftHouse(game, isWin));
    }

    /****************************显示金币游戏结果****************************/
    public void showCoinGameResult(int coinNum) {
        MainGame.adHelper.closeBanner();
        // cur is removed whatever it is, including the game layer when that is current.
        stage.getRoot().removeActor(cur);
        stage.addActor(cur = new CoinGameResult(game, coinNum));
    }


    /****************************显示Boss结果****************************/
    public void showBossResult(boolean isWin) {
        stage.addActor(cur = new BossResult(game, isWin));
    }

    /****************************显示皮肤界面****************************/
    public void showSkin(int skinId) {
        // help keeps the group under the skin view so that its update() can run when the view
        // closes.
        help = cur;
        stage.addActor(cur = new SkinGroup(game, skinId, new BaseGroup.BaseGroupListener() {
            @Override
            public void closed() {
                if (help != null)
                    help.update();
                // Children are walked from the top down, and each is removed until the nearest
                // BaseResult or BossResult, which becomes cur. begin() and end() make removal
                // inside the loop allowed. For example, with game, result and skin on the stage,
                // only the skin view is removed. With no result group present, every child goes.
                SnapshotArray<Actor> children = stage.getRoot().getChildren();
                children.begin();
                for (int i = children.size - 1; i >= 0; i--) {
                    if (children.get(i) instanceof BaseResult || children.get(i) instanceof BossResult) {  //找到上一层
                        cur = (BaseGroup) children.get(i);
                        break;
                    }
                    children.get(i).remove();   //移除其他层
                }
                children.end();
                if (cur instanceof BaseResult) {
                    ((BaseResult) cur).updateGroup();
                } else if (cur instanceof BossResult) {
                    ((BossResult) cur).updateGroup();
                }
            }
        }, true));
        FlurryUtils.button(1);
    }

    public void closeRate() {
        startnewGame();
    }

    public void startnewGame() {
        // The current overlay, the game layer, the group held in help and any actor still named
        // game_group are all removed. A new GameGroup then becomes both gameLayer and cur.
        showBanner();
        //清除旧的GameGroup UI
        if (cur != null) {
            cur.remove();
            cur = null;
        }
        if (gameLayer != null) {
            gameLayer.remove();
            gameLayer = null;
        }
        if (help != null) {
            help.remove();
            help = null;
        }
        removeOldGameGroup();
        stage.addActor(gameLayer = new GameGroup(game));
        cur = gameLayer;
    }

    public void removeOldGameGroup() {
        if (stage != null) {
            // The name lookup searches the whole stage tree, and a disposed (null) stage is
            // skipped.
            Actor gameGroup = stage.getRoot().findActor("game_group");
            if (gameGroup != null) {
                gameGroup.remove();
            }
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void dispose() {
        // File names are rebuilt from the current curFieldId and curPlayerId, so they match what
        // loadResource() queued only if those values are unchanged.
        if (Config_Game.curFieldId == 0) {
            Resources.manager.unload("special/qiukuang_zi.json");
            Resources.manager.unload("special/qiukuang_lan.json");
            Resources.manager.unload("special/begain.json");
            Resources.manager.unload("special/paused.json");
        } else {
            Resources.manager.unload("special/scene.json");
        }
        Resources.manager.unload("special/player/" + Config_Game.curPlayerId + ".json");

        // The AI skin id defaults to 1 and picks the particle path that is unloaded.
        int aiSkinId = GameData.getIntegerDefOne("aiSkin");
        Resources.manager.unload("special/particle/playerTail/1_" + aiSkinId + "/1_" + aiSkinId + "_tx");

        super.dispose();
    }
}
