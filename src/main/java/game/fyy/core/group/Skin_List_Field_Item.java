/*
 * Tile for choosing a field skin, with a nine-patch background, the field art and a tick stacked
 * in that order. A click plays the click sound and passes the tile's index to the listener. The
 * tick shows only while Config_Game.curFieldId equals that index, so update must run again after
 * the selection changes. setPosition lays out the children using the current size, so setSize has
 * to be called first.
 */
package game.fyy.core.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.fyy.core.audio.AudioProcess;
import game.fyy.core.stage.Skin_List_Field;
import game.fyy.core.util.Config_Game;
import game.fyy.core.util.Resources;

public class Skin_List_Field_Item extends Group{
    BasePlayerBallItem.ItemListener listener;

    private int index;
    private Skin_List_Field skinField;

    private Image bg;
    private Image field;
    private Image tick;

    public Skin_List_Field_Item(int index, BasePlayerBallItem.ItemListener listener) {
        this.listener = listener;
        this.index = index;
        this.skinField = skinField;
        // The nine-patch keeps 55-pixel left and right borders and 50-pixel top and bottom borders
        // unstretched when the background is resized.
        bg = new Image(new NinePatch(Resources.findRegion("disBg1"),55,55,50,50));
        field = new Spimage(Resources.fieldSkins[index]);
        tick = new Image(Resources.findRegion("iconRightsmall"));
        addActor(bg);
        addActor(field);
        addActor(tick);
        addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioProcess.playSound("click");
                listener.used(index);
            }
        });
        update();
    }

    public void update(){
        if(Config_Game.curFieldId == index){
            tick.setVisible(true);
        }else{
            tick.setVisible(false);
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        bg.setSize(width, height);
        field.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        bg.setPosition(0, 0);
        field.setPosition(getWidth()/2, getHeight()/2, Align.center);
        tick.setPosition(getWidth()/2, getHeight()/2, Align.center);
    }

    /**
     * Draws its region twice from the centre line: once upright above it, and once flipped with
     * scaleY -1 below it. Together the two copies form a mirrored image.
     */
    private class Spimage extends Image{
        private TextureRegion region;

        public Spimage(TextureRegion region) {
            this.region = region;
            setSize(region.getRegionWidth(), region.getRegionHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The region is drawn at its own pixel size, so resizing the tile recentres the art
            // but does not scale it. The int division rounds odd region widths down.
            batch.draw(region,
                    getWidth() / 2 - region.getRegionWidth() / 2, getHeight() / 2,
                    getOriginX(), getOriginY(),
                    region.getRegionWidth(), region.getRegionHeight(),
                    1, 1, getRotation());
            batch.draw(region,
                    getWidth() / 2 - region.getRegionWidth() / 2, getHeight() / 2,
                    getOriginX(), getOriginY(),
                    region.getRegionWidth(), region.getRegionHeight(),
                    1, -1, getRotation());
        }
    }
}
