/*
 * Builds one tile of the daily reward grid: a nine-patch background chosen from the day's
 * completion state and sized by its position in the grid, with a "textDay" label near the top.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.util.Resources;

public class DailyObject extends Group {
    private int id;
    int dayNum;
    int dayNumAlready;

    public DailyObject(int id, int dayNum, int dayNumAlready) {
        super();
        this.id = id;
        this.dayNum = dayNum;
        this.dayNumAlready = dayNumAlready;
        initBg();
    }

    // 初始每日轮的背景
    private void initBg() {
        NinePatch bg;
        // daysDone is the number of days done in the current 7-day cycle. With dayNumAlready = 9,
        // daysDone = 2, so ids 0 and 1 count as done.
        int daysDone = dayNumAlready % 7;
        if (id < daysDone) {// 已完成
            // The NinePatch arguments are left, right, top and bottom insets, so this done style
            // has 55-pixel side borders.
            bg = new NinePatch(Resources.findRegion("disBg1"), 55, 55, 50, 50);
        } else {// 未完成
            bg = new NinePatch(Resources.findRegion("disBg3"), 50, 50, 50, 50);
        }

        // Any dayNum of 0 or more replaces the choice above with a disBg1 patch using 50-pixel
        // insets; only a negative dayNum keeps the done or not-done choice.
        if (dayNum>=0) {
            bg = new NinePatch(Resources.findRegion("disBg1"), 50, 50, 50, 50);
        }

        Image image = new Image(bg);
        // Ids 0 to 3 get 270x335 and ids 4 and 5 get 517x355; any other id keeps the size the
        // Image took from the patch.
        if (id < 4) {
            image.setSize(270, 335);
        } else if (id >= 4 && id < 6) {
            image.setSize(517, 355);
        }
        addActor(image);
        // The group takes the image's size so the label below can be placed against it.
        setSize(image.getWidth(), image.getHeight());

        // The sprite name is one-based: id 0 loads "textDay1".
        Image text = new Image(Resources.createSprite("textDay" + (id + 1)));
        addActor(text);
        // Align.top places the label's top centre at the horizontal middle, 50 pixels below the
        // tile's top.
        text.setPosition(this.getWidth() / 2, this.getHeight() - 50, Align.top);

    }
}
