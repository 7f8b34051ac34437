/*
 * Shows the player's coin total on a background, with a coin flash animation at its left end.
 * updateScore refreshes the label from GameData. getCoinTargetX/Y give the animation's spot in the
 * parent's coordinates.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class UserScore extends Group {
    Label coinLabel;
    private Image bg;

    private AnimationActor coinFlashAnim;

    public UserScore() {
        setSize(310, 122);
        bg = new Image(Resources.findRegion("coinBg"));
        bg.setSize(getWidth(), getHeight());
        addActor(bg);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Resources.manager.get("font/coin_num.fnt");
        coinLabel = new Label("0", style);
        coinLabel.setSize(bg.getWidth() - 100, (bg.getHeight()));
        coinLabel.setAlignment(Align.right);
        // Placed while the group is still at 0,0, so this centres the label on the background in
        // local coordinates.
        coinLabel.setPosition(getX(Align.center), getY(Align.center) + 5, Align.center);
        addActor(coinLabel);

        coinFlashAnim = new AnimationActor("xiaoqiu_jbfk");
        coinFlashAnim.setPos(58, getHeight() / 2);
        addActor(coinFlashAnim);
        updateScore();
    }
    public void setAnim() {
        coinFlashAnim.setAnim("animation", false);
    }

    public float getCoinTargetX() {
        // 58 matches the flash animation's x offset inside the group.
        return getX() + 58;
    }

    public float getCoinTargetY() {
        return getY() + getHeight() / 2;
    }

    public void updateScore() {
        int coin = GameData.getCoin();
        // The display stops at 9999; getScore still returns the full count.
        coin = coin >= 9999 ? 9999 : coin;
        coinLabel.setText("" + coin);
    }
    public int getScore() {
        return GameData.getCoin();
    }

}
