/*
 * Draws a backdrop: the same background texture mirrored into four quadrants around the world
 * origin and, once start() has run, four nine-patch bands 1012 pixels tall pinned to the scene
 * corners. The owner calls draw(Batch) each frame. That call advances the actor's actions itself,
 * so the color sequence queued by start() fades the background and the bands together through the
 * batch color.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class GameBgMultiClassic extends Actor {

    int WIDTH = 385;

    int HEIGHT = 1920;

    TextureRegion bgRegion = Resources.getGame().findRegion("multiGameBg");

    float bgWidth = bgRegion.getRegionWidth() * Constant.SCALE;
    /**
     * WIDTH and HEIGHT are pixel sizes; multiplying by SCALE gives their size in world units.
     */
    float regionWidth = WIDTH * Constant.SCALE;
    float regionHeight = HEIGHT * Constant.SCALE;

    private int state = 0;

    /**
     * The bottom corners use bonus_bg1 and the top corners purple, each with left, right, top and
     * bottom splits in pixels.
     */
    private NinePatch leftBlue, rightBlue, leftPur, rightPur;

    /**
     * 385 pixels with two players, otherwise 300, fixed at construction.
     */
    private int lineWidth;

    public GameBgMultiClassic() {
        leftBlue = new NinePatch(Resources.getGame().findRegion("bonus_bg1"), 200, 100, 150, 150);
        rightBlue = new NinePatch(Resources.getGame().findRegion("bonus_bg1"), 200, 100, 150, 150);
        leftPur = new NinePatch(Resources.getGame().findRegion("purple"), 200, 70, 180, 150);
        rightPur = new NinePatch(Resources.getGame().findRegion("purple"), 200, 70, 180, 150);

        if (Config_Game.playerNum == 2) {
            lineWidth = 385;
        } else {
            lineWidth = 300;
        }
    }

    /**
     * About 1.43 s in total, using RGBA8888 colors: transparent white, opaque, a 0.033 s hold,
     * transparent, opaque, alpha 59/255, transparent, then alpha back to 1 over 0.5 s.
     */
    private void initColorAction() {
        addAction(Actions.sequence(
                Actions.color(new Color(0xFFFFFF00), 0.0667f),
                Actions.color(new Color(0xFFFFFFFF), 0.1333f),
                Actions.delay(0.0333f),
                Actions.color(new Color(0xFFFFFF00), 0.0667f),
                Actions.color(new Color(0xFFFFFFFF), 0.1333f),
                Actions.color(new Color(0xFFFFFF3B), 0.1334f),
                Actions.color(new Color(0xFFFFFF00), 0.3666f),
                Actions.alpha(1, 0.5f)
        ));
    }

    /**
     * start is set only here, so the bands stay hidden until this runs; each call queues another
     * flash sequence.
     */
    public void start() {
        start = true;
        initColorAction();
    }

    private boolean start;

    /**
     * A one-argument method that the stage's draw(Batch, float) pass does not call, so the owner
     * must call it. The batch keeps the actor's color after it returns.
     */
    public void draw(Batch batch) {
        act(Gdx.graphics.getDeltaTime());
        batch.setColor(getColor());
        batch.draw(bgRegion,
                -Constant.sceneWidth / 2,
                0,
                Constant.sceneWidth / 2,
                Constant.sceneHeight / 2);
        batch.draw(bgRegion,
                Constant.sceneWidth / 2,
                0,
                0, 0, Constant.sceneWidth / 2, Constant.sceneHeight / 2, -1, 1, 0);
        batch.draw(bgRegion,
                -Constant.sceneWidth / 2,
                0,
                0, 0, Constant.sceneWidth / 2, Constant.sceneHeight / 2, 1, -1, 0);
        batch.draw(bgRegion,
                Constant.sceneWidth / 2,
                0,
                0, 0, Constant.sceneWidth / 2, Constant.sceneHeight / 2, -1, -1, 0);

        // The mirrored background is painted before this check, so it shows before start. Each
        // band then pins local (0, 1012) on a scene corner, and the scale signs mirror it inward:
        // right bands in x, bottom bands in y.
        if (!start) return;

        //右上角
        rightPur.draw(batch,
                Constant.sceneWidth / 2,
                Constant.sceneHeight / 2 - 1012,
                0, 1012, lineWidth, 1012, -Constant.SCALE, Constant.SCALE, 0);
        //右下角
        rightBlue.draw(batch,
                Constant.sceneWidth / 2,
                -Constant.sceneHeight / 2 - 1012,
                0, 1012, lineWidth, 1012, -Constant.SCALE, -Constant.SCALE, 0);
        //左下角
        leftBlue.draw(batch,
                -Constant.sceneWidth / 2,
                -Constant.sceneHeight / 2 - 1012,
                0, 1012, lineWidth, 1012, Constant.SCALE, -Constant.SCALE, 0);
        //左上角
        leftPur.draw(batch,
                -Constant.sceneWidth / 2,
                Constant.sceneHeight / 2 - 1012,
                0, 1012, lineWidth, 1012, Constant.SCALE, Constant.SCALE, 0);

    }
}
