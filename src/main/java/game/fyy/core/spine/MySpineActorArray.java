/*
 * Draws one Spine skeleton several times per frame, once at each point in positions, so every copy
 * shares a single animation state and pose. act advances and applies the animation only while
 * positions holds points; draw then moves the skeleton to each point, recomputes its world
 * transform and renders it, optionally clipped to an actor-sized rectangle per copy. Skeleton
 * alpha and the batch blend function are restored when drawing ends.
 */
package game.fyy.core.spine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

public class MySpineActorArray extends Actor {

    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    AnimationState state;
    /**
     * Package-visible so neighbouring code can add draw points; clearPos empties it, which also
     * stops the animation advancing in act.
     */
    Array<Vector2> positions = new Array<Vector2>();
    boolean clip;

    public MySpineActorArray(SkeletonRenderer renderer, Skeleton skeleton, AnimationState state) {
        this.renderer = renderer;
        this.skeleton = skeleton;
        this.state = state;
    }

    public MySpineActorArray(SkeletonRenderer renderer, MySpineStatus status) {
        this.renderer = renderer;
        this.skeleton = status.skeleton;
        this.state = status.animationState;
    }

    @Override
    public void act(float delta) {
        // With no points nothing is drawn, so the animation is frozen rather than advanced unseen.
        if(positions.size > 0){
            state.update(delta);
            state.apply(skeleton);
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = skeleton.getColor();
        float oldAlpha = color.a;
        // Multiplies into the skeleton's own colour, which is shared by every copy; oldAlpha
        // restores it after the loop so the fade does not compound each frame.
        skeleton.getColor().a *= parentAlpha;

        // The skeleton renderer may switch blend modes for individual slots, so the batch's
        // functions are saved here and put back after all copies are drawn.
        int blendDstFunc = batch.getBlendDstFunc();
        int blendSrcFunc = batch.getBlendSrcFunc();
        // Draw the same skeleton once at every stored position
        for(Vector2 pos: positions){
            // The skeleton origin is centred horizontally within an actor-width cell starting at
            // pos.x, with pos.y as its base; the skeleton keeps the last point after drawing.
            skeleton.setPosition(pos.x + this.getWidth()/2, pos.y);
            skeleton.updateWorldTransform();
            if(clip){
                // Flushing before clipBegin keeps earlier batched sprites out of the clip area,
                // and the flush after drawing pushes this copy out while the clip is still active.
                batch.flush();
                // A copy whose clip area is empty or outside the enclosing clip is not drawn.
                if(!clipBegin(pos.x, pos.y, this.getWidth(), this.getHeight())) continue;
                // A PolygonSpriteBatch lets the renderer draw mesh attachments; other batches take
                // the plain overload.
                if(batch instanceof PolygonSpriteBatch){
                    renderer.draw((PolygonSpriteBatch)batch, skeleton);
                }else{
                    renderer.draw(batch, skeleton);
                }
                batch.flush();
                clipEnd();
            }else{
                if(batch instanceof PolygonSpriteBatch){
                    renderer.draw((PolygonSpriteBatch)batch, skeleton);
                }else{
                    renderer.draw(batch, skeleton);
                }
            }
        }

        batch.setBlendFunction(blendSrcFunc, blendDstFunc);
        color.a = oldAlpha;
    }

    public SkeletonRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(SkeletonRenderer renderer) {
        this.renderer = renderer;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public AnimationState getAnimationState() {
        return state;
    }

    public void setAnimationState(AnimationState state) {
        this.state = state;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    /**
     * Clears every draw point at once; the actor then draws nothing and its animation pauses until
     * points are added again.
     */
    public void clearPos(){
        this.positions.clear();
    }

}
