package game.fyy.core.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Resources;

/**
 * Scoreboard for two players: each score is one digit image turned -90 degrees, with a separator
 * between them. It stays hidden until start is called. update changes the digit images and then
 * blinks the scorer's digit.
 */
public class GameScore extends Group {

    /**
     * There is one drawable per player, shared with its Image, so calling setRegion changes what
     * is drawn.
     */
    TextureRegionDrawable[] pointDrawables = new TextureRegionDrawable[2];
    private boolean start;

    public GameScore() {
        // A 1x1 size puts getWidth()/2 at 0.5, the centre line for the digits; player 1 sits at
        // +90 and player 0 at -90 before scaling.
        setSize(1, 1);
        for (int i = 0; i < pointDrawables.length; i++) {
            pointDrawables[i] = new TextureRegionDrawable(Resources.findRegion("SCORE", 0));
            Image digit = new Image(pointDrawables[i]);
            digit.setRotation(-90);
            digit.setOrigin(Align.center);
            digit.setName("points" + i);
            addActor(digit);
            if (i == 1) {
                digit.setPosition(getWidth() / 2, 90, Align.center);
            } else {
                digit.setPosition(getWidth() / 2, -90, Align.center);
            }
        }
        Image middle = new Image(Resources.findRegion("numMid"));
        middle.setOrigin(Align.center);
        middle.setRotation(90);
        middle.setPosition(getWidth() / 2, 0, Align.center);
        addActor(middle);

        setPosition(1.1f, 0);
        setScale(Constant.SCALE);
    }

    public void start() {
        start = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!start) {
            return;
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * points must have at most two entries and index must be 0 or 1. A score above 9 keeps the
     * last digit image.
     */
    public void update(int points[], int index) {
        for (int i = 0; i < points.length; i++) {
            int point = points[i];
            if (point <= 9) {
                pointDrawables[i].setRegion(Resources.findRegion("SCORE", point));
                Actor digit = findActor("points" + i);
                digit.setSize(pointDrawables[i].getMinWidth(), pointDrawables[i].getMinHeight());
            }
        }
        Actor digit = findActor("points" + index);
        // Clearing the actions restarts the blink on a quick second goal. Alpha starts at 0, so
        // each fadeOut/fadeIn pair holds invisible for 0.2 s and then fades in; four pairs take
        // 1.6 s and end fully opaque.
        digit.getActions().clear();
        digit.setColor(1, 1, 1, 0);
        digit.addAction(Actions.repeat(4, Actions.sequence(Actions.fadeOut(0.2f), Actions.fadeIn(0.2f))));
    }

}
