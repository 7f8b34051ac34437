/*
 * Animates a percentage bar from its current value up to a target over about 90 act calls, then
 * reports the final value once to a ProgressBarListener. setProgress saves the target under
 * "ProgressBar" and sets the per-frame step. act then advances the value, the label text and the
 * bar width, which is 6.2 px per percent with an 80 px minimum.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;

public class SkinProgressBar extends Group {
    private Image progressBar;
    private Image bg;
    private Label progressLabel;
    private float progress;
    private float progressPerFrame;
    private float widthPerPercent = 6.2f;
    private float time = 1;
    private int targetProgress;
    private boolean end = true;

    public SkinProgressBar(int initialProgress) {
        setSize(584, 22);
        NinePatch np_white = new NinePatch(Resources.findRegion("white"), 2, 2, 2, 2);
        NinePatch np = new NinePatch(Resources.findRegion("pfjd_energy"), 38, 38, 2, 2);
        progressBar = new Image(np);
        // The label starts from the saved "ProgressBar" value, not from initialProgress; act
        // rewrites it once the bar moves.
        progressLabel = Resources.createLabel("font/pink_60.fnt", GameData.getIntegerDefZero("ProgressBar") + "%");
        progress = initialProgress;
        bg = new Image(np_white);
        bg.setColor(0.83137254902f, 0.07058823529f, 0.87058823529f, 1);
        bg.setSize(getWidth(), getHeight());
        progressBar.setSize(widthPerPercent * progress, 60);
        bg.setPosition(0, getHeight() / 2, Align.left);
        progressBar.setOrigin(Align.left);
        progressBar.setPosition(-20, getHeight() / 2, Align.left);
        progressLabel.setPosition(getWidth() / 2, progressBar.getY() + 90, Align.center);
        if (progressBar.getWidth() < 80) {
            progressBar.setWidth(80);
        }
        addActor(bg);
        addActor(progressBar);
        addActor(progressLabel);
    }

    public void setProgress(int targetProgress, ProgressBarListener listener) {
        this.listener = listener;
        GameData.setInteger("ProgressBar",targetProgress);
        this.targetProgress = targetProgress;
        end = false;
        // Step size example: going from 10 to 55 gives 45 / 90 = 0.5 per act call. Steps are
        // applied per call and are not scaled by delta.
        progressPerFrame = (this.targetProgress - progress) / 90;
        // A target at or below the current value gives a step of 0.05, but act then skips straight
        // to the listener.
        if (progressPerFrame < 0.05) {
            progressPerFrame = 0.05f;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (progress < targetProgress) {
            progress += progressPerFrame;
            if (progress > targetProgress) {
                progress = targetProgress;
            }
            progressLabel.setText((int) progress + "%");
            progressBar.setWidth(widthPerPercent * progress);
            if (progressBar.getWidth() < 80) {
                progressBar.setWidth(80);
            }
        } else if (!end) {
            end = true;
            listener.end(progress);
        }

    }
    private ProgressBarListener listener;

    public float getProgress() {
        return progress;
    }

    public interface ProgressBarListener {
        void end(float progress);
    }
}
