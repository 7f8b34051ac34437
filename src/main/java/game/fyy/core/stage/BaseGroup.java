/*
 * A full-stage group that owns the score display and a back image whose click calls close().
 * Subclasses extend it, override the show() and close() hooks, and may carry a BaseGroupListener
 * that is stored for them to call.
 */
package game.fyy.core.stage;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.actor.UserScore;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;
import game.fyy.core.util.listeners.SoundButtonListener;

public class BaseGroup extends Group {
    protected Game game;
    protected UserScore userScore;
    protected Image back;
    protected BaseGroupListener listener;

    public BaseGroup(Game game) {
        this.game = game;
        setSize(Config_Game.StageWIDTH, Config_Game.StageHEIGHT);

        userScore = new UserScore();
        // Aligned by its top-right corner 20 units in from the right edge and 20 plus BanHeiRat
        // down from the top, so it stays clear of whatever occupies BanHeiRat at the top.
        userScore.setPosition(Config_Game.StageWIDTH - 20, Config_Game.StageHEIGHT - 20 - Config_Game.BanHeiRat, Align.topRight);
        userScore.updateScore();

        back = new Image(Resources.findRegion("Back"));
        back.setPosition(20, Config_Game.StageHEIGHT + 10, Align.topLeft);     //影藏back
        back.setOrigin(Align.center);
        back.addListener(new SoundButtonListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click delegates to close(), so a subclass controls what Back does by
                // overriding close().
                BaseGroup.this.close();
            }
        });
    }

    public BaseGroup(Game game, BaseGroupListener listener) {
        this(game);
        this.listener = listener;
    }

    protected void show() {
    }

    public void update() {
        userScore.updateScore();
    }

    public UserScore getUserScore() {
        return userScore;
    }

    /**
     * Returns true by default; BaseResult overrides it to refuse while its end animation is still
     * running.
     */
    public boolean close() {
        return true;
    }

    public interface BaseGroupListener {
        void closed();
    }
}
