package game.fyy.core.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Resources;

/**
 * Running score shown as a centred label at 1.5 scale and hidden until start. update adds to the
 * total, and draw redoes the label layout once after each change, so its size matches the new
 * text.
 */
public class GameScoreMulti extends Group {

    private Label label;
    private int score;
    private boolean start;

    /**
     * Set whenever the text changes and cleared after label.layout() in draw.
     */
    boolean layout = true;

    public GameScoreMulti() {
        setSize(200, 80);

        score = 0;
        label = Resources.createLabel("font/pink_60.fnt", "0");
        label.setAlignment(Align.center);
        label.setOrigin(Align.center);
        label.setScale(1.5f);
        label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(label);
    }

    public void start() {
        start = true;
    }

    public int getScore() {
        return score;
    }

    public void update(int point) {
        score += point;
        label.setText(score + "");
        layout = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!start) {
            return;
        }
        if (layout) {
            label.layout();
            layout = false;
        }
        super.draw(batch, parentAlpha);
    }

}
