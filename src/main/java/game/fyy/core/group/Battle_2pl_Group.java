/*
 * Two-player battle group: builds the base battle on the given Box2D world and takes input through
 * the field's getDoubleListener handler.
 */
package game.fyy.core.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.World;

public class Battle_2pl_Group extends BaseBattleGroup{

    public Battle_2pl_Group(World world) {
        super(world);
        addListener(baseBattleField.getDoubleListener());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
