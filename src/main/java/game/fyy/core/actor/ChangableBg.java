/*
 * Keeps one nine-patch image stretched and centred to the group's size. Its 45-pixel left and
 * right borders and 40-pixel top and bottom borders stay unscaled.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class ChangableBg extends Group {
    private Image image ;

    public ChangableBg(TextureRegion region) {
        NinePatch patch = new NinePatch(region, 45, 45, 40, 40) ;
        image = new Image(patch);
        addActor(image);
    }

    /**
     * The replacement gets the current size and centre here because setSize only resizes the image
     * that exists when it is called.
     */
    public void setRegion(TextureRegion region) {
        removeActor(image);
        image = new Image(new NinePatch(region, 45, 45, 40, 40));
        image.setSize(getWidth(),getHeight());
        image.setPosition(getWidth()/2f,getHeight()/2f, Align.center);
        addActor(image);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        image.setSize(width, height);
        image.setPosition(getWidth()/2f,getHeight()/2f, Align.center);
    }
}
