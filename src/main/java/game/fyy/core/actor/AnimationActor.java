/*
 * Wraps a Spine skeleton as a scene2d actor. The constructors load skeleton data synchronously
 * through the shared asset manager, picking the file from a player id, the boss state or a given
 * name, then build a skeleton and an animation state. Each draw copies the actor's colour,
 * position and scale onto the skeleton, advances the state by the frame time and renders with the
 * shared SkeletonRenderer. Drawing happens only while the start flag is true. setDefaultLis ties
 * that flag to track start and complete events, and dispose unloads the asset and stops drawing.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import game.fyy.core.MainGame;
import game.fyy.core.util.Config_Special;
import game.fyy.core.util.Resources;

public class AnimationActor extends Actor {
    private AnimationState state;
    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    private boolean start = true ;
    private boolean isDispose;

    /**
     * Path choice: the player file when isPlayer is set; otherwise the boss file for the current
     * boss state when Config_Special.boss is on; otherwise ids above 3 reuse player files and
     * lower ids use the "_1" aiplayer file. Example: id 2, not a player, no boss gives
     * special/aiplayer/2_1.json.
     */
    public AnimationActor(int playerId,boolean isPlayer){
        isDispose = false;
        SkeletonData skeletonData;
        if(isPlayer){
            // loadImmediately blocks until the asset is in the manager, so the get on the next
            // line finds it.
            Resources.manager.loadImmediately("special/player/" + playerId + ".json", SkeletonData.class);
            skeletonData = Resources.manager.get("special/player/" + playerId + ".json");
        }else {
            if(Config_Special.boss){
                    Resources.manager.loadImmediately("special/boss/boss"+ Config_Special.bossState +".json", SkeletonData.class);
                skeletonData = Resources.manager.get("special/boss/boss"+ Config_Special.bossState +".json");
                }
                else{
                if(playerId>3) {
                    Resources.manager.loadImmediately("special/player/" + playerId + ".json", SkeletonData.class);
                    skeletonData = Resources.manager.get("special/player/" + playerId + ".json");
                }else {
                    Resources.manager.loadImmediately("special/aiplayer/" + playerId + "_1.json", SkeletonData.class);
                    skeletonData = Resources.manager.get("special/aiplayer/" + playerId + "_1.json");
                }
            }

        }
        skeleton = new Skeleton(skeletonData);
        AnimationStateData stateData = new AnimationStateData(skeletonData);

        state = new AnimationState(stateData);
        // Track 0 loops the animation named "animation", so every skeleton file reached by this
        // constructor must define it.
        state.setAnimation(0, "animation", true);
        renderer = MainGame.getSkeletonRenderer();
        setScale(1,1);

    }

    /**
     * Unlike the id-based constructor, no animation is set here; the skeleton stays still until
     * setAnim puts one on track 0.
     */
    public AnimationActor(String actorName) {
        setName(actorName);
        isDispose = false;
        Resources.manager.loadImmediately("special/"+actorName+".json", SkeletonData.class);
        SkeletonData skeletonData = Resources.manager.get("special/"+actorName+".json");
       skeleton = new Skeleton(skeletonData);
       AnimationStateData stateData = new AnimationStateData(skeletonData);
       state = new AnimationState(stateData);
       renderer = MainGame.getSkeletonRenderer();
       setScale(1,1);
    }
    /**
     * Scales only the root bone and leaves the actor's own scaleX and scaleY as they are; draw
     * applies those to the skeleton as well, so the two scales multiply.
     */
    public void setScale(float x, float y){
        skeleton.getRootBone().setScale(x, y);
    }
    public void setAnim(String name, boolean repeat){
        state.setAnimation(0, name, repeat);
    }
    /**
     * Keeps the actor and skeleton positions equal; act calls this every frame, so moves made by
     * actions reach the skeleton.
     */
    public void setPos(float x, float y){
        setPosition(x,y);
        skeleton.setPosition(x, y);
    }
    public AnimationState getState(){return state;}

    /**
     * start goes false now and again after every complete event, and true on every track start.
     * While it is false, draw neither advances nor renders the state.
     */
    public void setDefaultLis(){
        start = false ;
        AnimationState.AnimationStateListener listener = new AnimationState.AnimationStateListener() {
            @Override
            public void start(AnimationState.TrackEntry te) {
                 start = true ;
            }

            @Override
            public void interrupt(AnimationState.TrackEntry te) {

            }

            @Override
            public void end(AnimationState.TrackEntry te) {

            }

            @Override
            public void complete(AnimationState.TrackEntry te) {
                 start = false ;
            }

            @Override
            public void dispose(AnimationState.TrackEntry te) {

            }

            @Override
            public void event(AnimationState.TrackEntry te, Event e) {

            }
        } ;
        state.addListener(listener);
    }
    /**
     * Adds rather than replaces; clearListener removes these along with the one from
     * setDefaultLis.
     */
    public void setListener(AnimationState.AnimationStateListener listener){
        state.addListener(listener);
    }
    public void setStart(boolean start){this.start = start ;}
    public boolean getStart(){
        return start;
    }
    public void clearListener(){
        state.clearListeners();
    }
    public void dispose(){
        isDispose = true;
        // Unloads the path the skeleton data was loaded under, by either constructor. draw does
        // nothing afterwards.
        Resources.manager.unload(Resources.manager.getAssetFileName(skeleton.getData()));
    }

    public void setSkeletonSize(float scaleX,float scaleY) {
    skeleton.getRootBone().setScale(scaleX,scaleY);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isDispose) return;
        if(!isVisible())return;
        // SkeletonRenderer may switch the batch's blend function for a slot's blend mode, so the
        // original is saved here. It is restored after drawing, together with a white batch
        // colour.
        int blendSrc = batch.getBlendSrcFunc() ;
        int blendDst = batch.getBlendDstFunc() ;
        if(start){
            // Writes parentAlpha into the actor's own colour, replacing any alpha already set on
            // it, so only the parent's alpha reaches the skeleton.
            getColor().a = parentAlpha;
            skeleton.setColor(getColor());
            skeleton.setPosition(getX(),getY());
            skeleton.setScale(getScaleX(),getScaleY());
            // Uses the frame time from Gdx.graphics rather than act's delta, so the animation only
            // advances on frames where this actor is drawn.
            state.update(Gdx.graphics.getDeltaTime());
            state.apply(skeleton);
            skeleton.updateWorldTransform();
            renderer.draw(batch, skeleton);
        }
        batch.setBlendFunction(blendSrc, blendDst);
        batch.setColor(Color.WHITE) ;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setPos(getX(),getY());
    }
}
