/*
 * Draws a Sprite as a scene2d actor, scaled and rotated around the actor's origin and tinted by
 * the actor's colour with the parent's alpha. The actor's size follows the sprite's size each time
 * a sprite is set.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class ChangImage extends Actor {
    private Sprite region;

    public ChangImage(Sprite region) {
        setSize(region.getWidth(),region.getHeight());
        this.region = region ;
    }

    public void setRegion(Sprite region) {
        this.region = region;
        setSize(region.getWidth(),region.getHeight());
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        region.setPosition(x,y) ;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // The origin is moved to the centre of the current size before every scale change, so
        // scaling grows from the middle; set the size before scaling.
        setOrigin(Align.center);
        super.setScale(scaleX, scaleY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        region.setPosition(getX(),getY());
        getColor().a = parentAlpha ;
        batch.setColor(getColor());
        // The sprite is drawn as a plain region, so its own colour, scale and rotation are ignored
        // and only the actor's transform and colour apply.
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
