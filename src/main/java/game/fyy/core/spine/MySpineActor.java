/*
 * Scene2d actor that plays and draws a Spine skeleton taken from a MySpineStatus, so several
 * actors built on one status move and draw the same skeleton. act first runs the actor's own
 * actions, then advances and applies the animation. draw copies the actor's transform onto the
 * skeleton and renders it. The playing flag gates both methods, and completeEnd hands that flag to
 * the animation's start and complete events.
 */
package game.fyy.core.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Draws the skeleton of a MySpineStatus at the actor's position, scale (negative values mirror),
 * rotation and alpha. act advances the animation; draw does not.
 */
public class MySpineActor extends Actor {

    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    private AnimationState state;
    /**
     * Starts true, so an actor plays at once unless completeEnd turns it off.
     */
    private boolean playing = true;

    public MySpineActor(SkeletonRenderer renderer, MySpineStatus status) {
        this.renderer = renderer;
        this.skeleton = status.skeleton;
        this.state = status.animationState;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // When stopped, the actor's actions still run but the pose stays frozen.
        if (!playing) return;
        state.update(delta);
        state.apply(skeleton);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!playing || !isVisible()) return;
        Color color = skeleton.getColor();
        // The skeleton's colour is shared by every actor on the same status, so its alpha is saved
        // and put back after drawing. For example, actor alpha 0.5 under a parent at 0.8 draws at
        // 0.4, and then the old alpha returns.
        float oldAlpha = color.a;
        color.a = getColor().a * parentAlpha;
        skeleton.setPosition(getX(), getY());
        skeleton.setScale(getScaleX(), getScaleY());
        skeleton.getRootBone().setRotation(getRotation());
        // Needed after changing position, scale and root rotation, or the renderer would use bone
        // positions from the previous transform.
        skeleton.updateWorldTransform();

        // The renderer can change blending per slot, so the batch's blend functions are restored.
        int blendSrcFunc = batch.getBlendSrcFunc();
        int blendDstFunc = batch.getBlendDstFunc();
        if (batch instanceof PolygonSpriteBatch) {
            renderer.draw((PolygonSpriteBatch) batch, skeleton);
        } else {
            renderer.draw(batch, skeleton);
        }
        batch.setBlendFunction(blendSrcFunc, blendDstFunc);
        color.a = oldAlpha;
    }

    public AnimationState getAnimationState() {
        return state;
    }

    /**
     * Makes this a one-shot effect: it is idle and not drawn until an animation is set, and goes
     * back to that when the animation completes.
     */
    public void completeEnd() {
        // Each call adds another listener, and playing stays false until some animation starts on
        // the state.
        playing = false;
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void start(AnimationState.TrackEntry entry) {
                playing = true;
            }

            @Override
            public void complete(AnimationState.TrackEntry entry) {
                // Spine reports complete at the end of every loop, so a looping animation also
                // stops after its first pass.
                playing = false;
            }
        });
    }
}
