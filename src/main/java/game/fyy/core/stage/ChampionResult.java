/*
 * Shows the result of a regular match on top of BaseResult and tunes difficulty from the outcome.
 * The constructor adjusts the saved "attackSpeed" preference using Config_Special.curLevelCnt,
 * which counts tries since the last win: 1 after a win, plus 1 per loss. Layout overrides place
 * the coin display, progress bar and the GETNEW/CONTINUE buttons depending on the outcome and on
 * whether GETNEW is attached. CONTINUE leads to startNewGame, which shows either a rating group or
 * an interstitial before restarting.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.MainGame;
import game.fyy.core.logic.AiConfig;
import game.fyy.core.screen.GameScreen;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.FlurryUtils;
import game.fyy.core.util.GameData;
import game.fyy.core.util.listeners.SoundButtonListener;

public class ChampionResult extends BaseResult {

    public ChampionResult(Game game, boolean isWin) {
        super(game, isWin);
        if (isWin) {
            GameData.setBoolean("bossRes", false);

            FlurryUtils.newPlayerLevel(1);
            // A win within levelVadd tries raises attackSpeed by 0.3, e.g. from the default 2.0 to
            // 2.3. The try count then resets to 1.
            if (Config_Special.curLevelCnt <= AiConfig.levelVadd) {
                float atkSpeed = GameData.getPrefs().getFloat("attackSpeed", 2f);
                atkSpeed = atkSpeed + 0.3f;
                GameData.getPrefs().putFloat("attackSpeed", atkSpeed);
                GameData.getPrefs().flush();
            }
            Config_Special.curLevelCnt = 1;

        } else {
            FlurryUtils.newPlayerLevel(2);

            // Once the count of tries reaches levelVde, the loss where the count equals levelVde
            // subtracts 0.3 and every later loss subtracts 0.15, e.g. 2.0 -> 1.7 -> 1.55.
            if (Config_Special.curLevelCnt >= AiConfig.levelVde) {
                float atkSpeed = GameData.getPrefs().getFloat("attackSpeed", 2f);
                if (Config_Special.curLevelCnt - AiConfig.levelVde == 0) {
                    atkSpeed = atkSpeed - 0.3f;
                } else {
                    atkSpeed = atkSpeed - 0.15f;

                }
                GameData.getPrefs().putFloat("attackSpeed", atkSpeed);
                GameData.getPrefs().flush();
            }
            // The increment comes after the check, so each check sees the count from before this
            // loss.
            Config_Special.curLevelCnt++;
        }

    }


    @Override
    protected void showButtons() {
        super.showButtons();
        showPlayButtons();
    }

    @Override
    public void setPos() {
        super.setPos();
        if (win) {

            // The progress bar may be absent, and the player markers are placed only when a random
            // player id is set.
            if (progressBar != null) {
                progressBar.setPosition(490, resAnim.getY() - 300, Align.bottom);
                if(randomPlayerId != 0){
                    player.setPosition(progressBar.getX(Align.right) + 50, progressBar.getY() + 10);
                    randomPlayer.setPosition(player.getX(), player.getY(), Align.center);
                }
            }
            bigCoin.setPosition(getWidth() / 2 - 90, 1038, Align.center);
            coinLabel.setPosition(bigCoin.getX() + bigCoin.getWidth() + 10, bigCoin.getY() + 40);

        }
    }

    @Override
    protected void setBtnPos() {
        super.setBtnPos();
        if (win) {
            // CONTINUE stacks under GETNEW when GETNEW is attached, and otherwise takes GETNEW's
            // slot.
            if (GETNEW.getParent() != null) {
                GETNEW.setPosition(getWidth() / 2, bigCoin.getY(Align.bottom) - 240, Align.center);
                CONTINUE.setPosition(getWidth() / 2, GETNEW.getY(Align.bottom) - 30, Align.top);

            } else {
                CONTINUE.setPosition(getWidth() / 2, bigCoin.getY(Align.bottom) - 240, Align.center);
            }
        } else {
            if (GETNEW.getParent() != null) {
                GETNEW.setPosition(getWidth() / 2, resAnim.getY() - 300, Align.top);
                CONTINUE.setPosition(getWidth() / 2, GETNEW.getY(Align.bottom) - 10, Align.top);

            } else {
                CONTINUE.setPosition(getWidth() / 2, resAnim.getY() - 400, Align.top);

            }
        }
    }

    @Override
    public void addListener() {
        super.addListener();

        // Any listener the base class attached is replaced, so a click runs only this handler.
        // Touch is disabled first so that a second tap cannot start another game.
        CONTINUE.clearListeners();
        CONTINUE.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setTouchable(Touchable.disabled);
                startNewGame();
            }
        });

    }

    @Override
    public void startNewGame() {
        // The parent is read before remove(), because removing the actor detaches it and getParent
        // would no longer return the parent.
        if (showRate) {
            Group parent = getParent();
            remove();
            parent.addActor(new RateGroup(game));
        } else {

            MainGame.adHelper.showInterstitial(1);
            ((GameScreen) game.getScreen()).startnewGame();
        }
    }

    @Override
    public void updateGroup() {
        super.updateGroup();
        // When getGetNewSkin is 0, GETNEW is dropped and CONTINUE moves up to 150 units below the
        // coin.
        if (GameData.getGetNewSkin() == 0) {
            group.removeActor(GETNEW);
            if (CONTINUE != null && bigCoin != null)
                CONTINUE.setPosition(getWidth() / 2, bigCoin.getY(Align.bottom) - 150, Align.center);
        }
    }
}
