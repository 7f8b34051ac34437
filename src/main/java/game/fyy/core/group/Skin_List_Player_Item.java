/*
 * Skin list entry for a player. Its state follows the same rules as the ball entry, keyed on
 * choosePlayer and the player unlock flags. The constructor loads a tail particle effect for the
 * skin. It then widens each emitter: the angle's high range is set to 4 to -4, and the high
 * velocity and high life are both set to 1000.
 */
package game.fyy.core.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import game.fyy.core.util.GameData;

public class Skin_List_Player_Item extends BasePlayerBallItem{

    private ParticleEffect loopParticle = new ParticleEffect();

    public Skin_List_Player_Item(int id,ItemListener listener){
        super(GameData.getPlayerData(id), listener);
        // The effect file and the images it uses both sit in the skin's own folder under
        // special/particle/playerTail.
        loopParticle.load(Gdx.files.internal("special/particle/playerTail/" + data.skinId + "/" + data.skinId + "_tx")
                , Gdx.files.internal("special/particle/playerTail/" + data.skinId + "/"));
        for (int i = 0; i < loopParticle.getEmitters().size; i++) {
            loopParticle.getEmitters().get(i).getAngle().setHigh(4, -4);
            loopParticle.getEmitters().get(i).getVelocity().setHigh(1000);
            loopParticle.getEmitters().get(i).getLife().setHigh(1000);
        }
    }


    @Override
    protected void checkState() {
        super.checkState();
        if(GameData.getIntegerDefOne("choosePlayer")== id){
            state = SkinState.CHOOSE;
        }else if(GameData.isPlayerUnlock(id)){
            state = SkinState.OWN;
        }else{
            state = data.method==1 ? SkinState.PAY : SkinState.LOCK;
        }
    }

    @Override
    protected void unlock() {
        super.unlock();
        GameData.unlockPlayer(id);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
