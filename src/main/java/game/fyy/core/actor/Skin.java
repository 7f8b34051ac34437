/*
 * Shows a skin either as a looping Spine skeleton or, when it is not a player skin, as a texture
 * region spun around its centre. Player skeleton data is loaded synchronously through
 * Resources.manager. The animation is driven from draw, which advances it by the frame's delta
 * time instead of the act delta. setPosition keeps the skeleton on the actor's position, except in
 * the daily layout, which keeps the offset set in the constructor.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

import game.fyy.core.MainGame;
import game.fyy.core.spine.MySpineStatus;
import game.fyy.core.util.Resources;

public class Skin extends Actor {
    private AnimationState state;
    private Skeleton skeleton;
    private SkeletonRenderer render;
    private int id;
    private TextureRegion region;
    private float angle;
    private boolean isplayer;
    private boolean isdaily;


    public Skin(int id, TextureRegion region, boolean isplayer, boolean isdaily) {

        // Player skins get a fixed 300 x 300 box; other skins take the region's pixel size.
        setSize((isplayer ? 300 : region.getRegionWidth()),
                (!isplayer ? region.getRegionHeight() : 300)
        );
        render = MainGame.getSkeletonRenderer();
        this.region = region;
        this.isplayer = isplayer;
        this.isdaily = isdaily;
        this.id = id;

        if (isplayer) {
            // loadImmediately blocks until the skeleton data is loaded, so the get on the next
            // line can read it.
            Resources.manager.loadImmediately("special/player/" + id + ".json", SkeletonData.class);
            MySpineStatus status = new MySpineStatus(Resources.manager.get("special/player/" + id + ".json"));
            skeleton = status.skeleton;
            state = status.animationState;
            skeleton.getRootBone().setScale(0.8f, 0.8f);
            // In the daily layout the skeleton is placed outside the box, at 1.7 times its width
            // (510 for 300), and setPosition will not move it.
            if (isdaily)
                skeleton.setPosition(getWidth() * 1.7f, getHeight() * 0.75f);
            else
                skeleton.setPosition(getWidth() * 1.05f / 2, getHeight() * 1.1f / 2);
            state.setAnimation(0, "animation", true);
        }


    }

    public TextureRegion getRegion() {
        return region;
    }

    /**
     * Builds a player-style skin from the aiplayer file "<id>_1.json". region stays null and
     * isplayer is true, so draw always takes the skeleton path.
     */
    public Skin(int id) {
        setSize(300, 300);
        render = MainGame.getSkeletonRenderer();

        isplayer = true;
        this.id = id;

        Resources.manager.loadImmediately("special/aiplayer/" + id + "_1.json", SkeletonData.class);
        MySpineStatus status = new MySpineStatus(Resources.manager.get("special/aiplayer/" + id + "_1.json"));
        skeleton = status.skeleton;
        state = status.animationState;
        skeleton.getRootBone().setScale(0.8f, 0.8f);
        skeleton.setPosition(getWidth() * 1.05f / 2, getHeight() * 1.1f / 2);
        state.setAnimation(0, "animation", true);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        if (isplayer) {
            skeleton.setColor(Color.BLACK);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (isplayer) {
            // The blend functions are saved here and restored after the skeleton renderer draws,
            // so later batch draws keep the blending they had.
            int src = batch.getBlendSrcFunc();
            int dest = batch.getBlendDstFunc();
            state.update(Gdx.graphics.getDeltaTime());
            state.apply(skeleton);
            skeleton.updateWorldTransform();
            // The actor's alpha is replaced by parentAlpha on each frame before its colour is
            // copied onto the skeleton.
            getColor().a = parentAlpha;
            skeleton.setColor(getColor());
            render.draw(batch, skeleton);
            batch.setBlendFunction(src, dest);
        } else {
            batch.draw(region, getX(), getY(), getWidth() / 2, getHeight() / 2, region.getRegionWidth(), region.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
            // Adds 2 degrees per drawn frame. Since 2 is exact in float, the angle reaches exactly
            // 360 after 180 frames and is reset to 0.
            setRotation(angle += 2);
            angle = (Float.compare(angle, 360) == 0 ? 0 : angle);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (skeleton != null && !isdaily)
            skeleton.setPosition(x, y);
    }
}
