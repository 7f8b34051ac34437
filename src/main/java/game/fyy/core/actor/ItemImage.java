/*
 * Draws one TextureRegion as a scene2d actor, tinted by the actor's colour with its alpha scaled
 * by the parent's.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws a TextureRegion over its bounds with its scale, rotation and colour. The size
 * is taken from the first region; setRegion swaps the region and keeps the size.
 */
public class ItemImage extends Actor {
    private TextureRegion region;

    public ItemImage(TextureRegion region) {
        this.region = region;
        // The size is set only here; a later region of a different size is stretched to this size.
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
    }

    public TextureRegion getRegion() {
        return region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplying by parentAlpha lets a fading parent group fade this image as well.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        // Resets the batch colour so that later draws in the same batch are not tinted.
        batch.setColor(Color.WHITE);
    }
}
