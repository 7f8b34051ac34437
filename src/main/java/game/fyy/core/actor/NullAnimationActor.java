/*
 * An AnimationActor subclass in which each overridden method does nothing and getStart reports
 * false. It can sit wherever an animation actor is expected without advancing, drawing, playing or
 * releasing anything.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.AnimationState;

public class NullAnimationActor extends AnimationActor {

    /**
     * Skipping the superclass act means no actions or animation time advance.
     */
    @Override
    public void act(float delta) {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void setListener(AnimationState.AnimationStateListener listener) {
    }

    @Override
    public void setAnim(String animName, boolean isLoop) {
    }

    @Override
    public boolean getStart() {
        // Always reports not started, so callers polling getStart never see it running.
        return false;
    }

    @Override
    public void setStart(boolean isStart) {
    }

    @Override
    public void setDefaultLis() {

    }

    @Override
    public void setPos(float x, float y) {
    }

    @Override
    public void setRot(float rot) {
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
    }

    @Override
    public void setFlip(boolean flipX, boolean flipY) {
    }

    @Override
    public void setTimeScale(float time) {
    }
}
