/*
 * Builds one Skeleton and one AnimationState from the same SkeletonData and exposes both as public
 * fields for actors to share. The AnimationStateData is new and empty, so no mix times are set
 * between animations.
 */
package game.fyy.core.spine;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A skeleton and its animation state built from one SkeletonData. Actors built on the same status
 * share the pose. No animation is set.
 */
public class MySpineStatus {
    public Skeleton skeleton;
    public AnimationState animationState;

    public MySpineStatus(SkeletonData skeletonData) {
        skeleton = new Skeleton(skeletonData);
        animationState = new AnimationState(new AnimationStateData(skeletonData));
    }
}
