/*
 * Draws a game backdrop: one background texture mirrored into the four quadrants around the world
 * origin, then four nine-patch bands pinned to the scene corners. The owner calls draw(Batch)
 * every frame. That call advances the actor's own actions and the band-height state before
 * painting. Every draw uses the actor's color, so the color sequence queued by start() fades the
 * whole backdrop at once. Band width follows the player count read at construction.
 */
package game.fyy.core.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.SkeletonData;

import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class GameBgMultiArcade extends Actor {

    float height = 1012;
    private int state = 1;
    /**
     * Band heights in texture pixels, turned into world units by SCALE at draw time: right bands
     * use closeHeight (1012), left bands openHeight (850).
     */
    private float closeHeight = 1012;
    private float openHeight = closeHeight - 162;
    /**
     * Pixels that height moves per updateState call, which happens once per draw.
     */
    private float speed = 10;

    TextureRegion bgRegion = Resources.getGame().findRegion("multiGameBg");

    /**
     * NinePatch splits are left, right, top and bottom in pixels (200, 70, 180, 150), so those
     * edges keep their size when the patch is stretched to lineWidth by the band height.
     */
    NinePatch leftTop = new NinePatch(Resources.getGame().findRegion("purple"), 200, 70, 180, 150);
    NinePatch leftBottom = new NinePatch(Resources.getGame().findRegion("bonus_bg1"), 200, 100, 150, 150);
    NinePatch rightTop = new NinePatch(Resources.getGame().findRegion("purple"), 200, 70, 180, 150);
    NinePatch rightBottom = new NinePatch(Resources.getGame().findRegion("bonus_bg1"), 200, 100, 150, 150);

    /**
     * SCALE is 1/384, so a 384-pixel width becomes about 1.0 world unit.
     */
    float bgWidth = bgRegion.getRegionWidth() * Constant.SCALE;
    float regionWidth = leftTop.getTotalWidth();
    private float width;

    /**
     * Band width in texture pixels: 385 with two players, otherwise 300, scaled by SCALE when
     * drawn.
     */
    private int lineWidth;

    public GameBgMultiArcade() {
        height = closeHeight;
        width = 300;
        state = 0;

        Resources.manager.loadImmediately("special/guang.json", SkeletonData.class);
        SkeletonData animData = Resources.manager.get("special/guang.json");
        new MySpineStatus(animData);

        // Read only here, so a later change to playerNum does not resize this instance.
        if (Config_Game.playerNum == 2) {
            lineWidth = 385;
        } else {
            lineWidth = 300;
        }

    }

    /**
     * Takes about 1.43 s in all. Colors are RGBA8888, so 0xFFFFFF00 is transparent white,
     * 0xFFFFFFFF opaque white and 0xFFFFFF3B white at alpha 59/255 (about 0.23). The backdrop
     * blinks twice, dims, vanishes, then returns to full alpha over 0.5 s.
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

    public void start() {
        start = true;
        initColorAction();
    }

    private boolean start;

    /**
     * Case 1 lowers height by speed per call and clamps it at openHeight; the call after it
     * arrives moves to state 2. Example from 1012: sixteen calls reach 852, the seventeenth gives
     * 842, which is clamped to 850, and the eighteenth increments state. Case 3 raises height the
     * same way up to closeHeight; other states leave it alone.
     */
    private void updateState() {
        switch (state) {
            case 1:
                if (height > openHeight) {
                    height -= speed;
                    if (height < openHeight) {
                        height = openHeight;
                    }
                } else {
                    state++;
                }
                break;
            case 3:
                if (height < closeHeight) {
                    height += speed;
                    if (height > closeHeight) {
                        height = closeHeight;
                    }
                }
                break;
        }
    }

    /**
     * Takes one argument, so the stage's draw(Batch, float) pass does not reach it; the owner must
     * call it each frame. Each band is a nine-patch lineWidth pixels wide, scaled by plus or minus
     * SCALE around its local point (0, height). The position places that point exactly on a scene
     * corner. The scale signs make the right bands extend leftward and the bottom bands upward, so
     * every band lies inside the scene.
     */
    public void draw(Batch batch) {
        act(Gdx.graphics.getDeltaTime());
        updateState();

        // The batch keeps this color after the method returns, so later draws with the same batch
        // are tinted unless they reset it.
        batch.setColor(getColor());
        // Fills the top-left quadrant: lower-left corner at (-w/2, 0), size w/2 by h/2. The next
        // three draws pin the region at a scene edge and mirror it around local (0, 0): an x-flip
        // for top right, a y-flip for bottom left and both flips for bottom right, so the four
        // copies meet at the origin.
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

        //右上角
        rightTop.draw(batch,
                Constant.sceneWidth / 2,
                Constant.sceneHeight / 2 - closeHeight,
                0, closeHeight, lineWidth, closeHeight, -Constant.SCALE, Constant.SCALE, 0);
        //右下角
        rightBottom.draw(batch,
                Constant.sceneWidth / 2,
                -Constant.sceneHeight / 2 - closeHeight,
                0, closeHeight, lineWidth, closeHeight, -Constant.SCALE, -Constant.SCALE, 0);
        //左下角
        leftBottom.draw(batch,
                -Constant.sceneWidth / 2,
                -Constant.sceneHeight / 2 - openHeight,
                0, openHeight, lineWidth, openHeight, Constant.SCALE, -Constant.SCALE, 0);
        //左上角
        leftTop.draw(batch,
                -Constant.sceneWidth / 2,
                Constant.sceneHeight / 2 - openHeight,
                0, openHeight, lineWidth, openHeight, Constant.SCALE, Constant.SCALE, 0);
    }
}
