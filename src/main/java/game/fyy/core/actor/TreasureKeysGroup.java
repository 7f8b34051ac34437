/*
 * Shows three key slots, filled up to the owned key count saved under "OwnKey", and plays a
 * key-gain sequence. addAction slides the group to near the scene top and plays a key animation
 * with a particle effect on the slot at index keysNum. It fills that slot when the animation
 * completes, then slides the group back and hides it. act and draw update and draw the particle
 * only while that field is set. setKey and addKey save the count but leave the slot images
 * unchanged.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;

import game.fyy.core.util.Config_Game;
import game.fyy.core.util.GameData;
import game.fyy.core.util.Resources;
import game.fyy.core.util.Resources_special;

public class TreasureKeysGroup extends Group {

    private ChangImage[] keys;
    private int keysNum;
    private ParticleEffect particle;

    private AnimationActor addKey;

    public TreasureKeysGroup() {
        setSize(240, 85);
        keys = new ChangImage[3];
        keysNum = GameData.getIntegerDefZero("OwnKey");
        addKey = new AnimationActor("yaoshi_cx");
        // Slot i shows an owned key when i < keysNum, so a count of 2 fills slots 0 and 1; the
        // slots sit side by side at i times a slot width.
        for (int i = 0; i < keys.length; i++) {
            if (i < keysNum) {
                keys[i] = new ChangImage(Resources.createSprite("keyOwn"));
            } else {
                keys[i] = new ChangImage(Resources.createSprite("keyNull"));
            }
            keys[i].setPosition(i * keys[i].getWidth(), 0);
            addActor(keys[i]);
        }
    }

    public void addAction() {
        // Reads the saved count, not the field, and does nothing once three keys are saved.
        if (GameData.getIntegerDefZero("OwnKey") >= 3)
            return;
        // The start y is captured now so that the last move returns the group there.
        final float startY = getY();
        addAction(Actions.sequence(
                Actions.moveTo(getX(), Config_Game.sceneTop - 200, 0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addActor(addKey);
                        // The slot centre is in group coordinates. The particle adds the group's x
                        // and y because it is drawn after the children, in the parent's
                        // coordinates.
                        final float x = keys[keysNum].getX(Align.center);
                        final float y = keys[keysNum].getY(Align.center);
                        addKey.setSkeletonSize(1.5f, 1.5f);
                        addKey.setPos(x, y);
                        addKey.setAnim("animation", false);
                        particle = Resources_special.getKey();
                        particle.setPosition(getX() + x, getY() + y);
                        addKey.setListener(new AnimationState.AnimationStateAdapter() {
                            @Override
                            public void complete(AnimationState.TrackEntry entry) {
                                super.complete(entry);
                                // keysNum is read again when the animation ends, so the slot
                                // filled is the one at the field's value at that moment.
                                keys[keysNum].setRegion(Resources.createSprite("keyOwn"));
                                removeActor(addKey);
                                particle = null;
                            }
                        });
                    }
                }),
                Actions.delay(2f),
                Actions.moveTo(getX(), startY, 0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                    }
                })
        ));
    }

    public void update() {
        keysNum = GameData.getIntegerDefZero("OwnKey");
        for (int i = 0; i < keys.length; i++) {
            if (i < keysNum) {
                keys[i].setRegion(Resources.createSprite("keyOwn"));
            } else {
                keys[i].setRegion(Resources.createSprite("keyNull"));
            }
        }
    }


    /**
     * Works like update() but takes the count from the caller and does not save it.
     */
    public void update(int num) {
        keysNum = num;
        for (int i = 0; i < keys.length; i++) {
            if (i < keysNum) {
                keys[i].setRegion(Resources.createSprite("keyOwn"));
            } else {
                keys[i].setRegion(Resources.createSprite("keyNull"));
            }
        }
    }
    public int getKeysNum() {
        return keysNum;
    }

    public void setKey(int keysNum) {
        this.keysNum = keysNum;
        GameData.setInteger("OwnKey", this.keysNum);
    }

    public void addKey(int keysNum) {
        this.keysNum += keysNum;
        GameData.setInteger("OwnKey", this.keysNum);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (particle != null)
            particle.update(delta);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (particle != null)
            particle.draw(batch);
    }
}
