/*
 * Loads a player's tail particle effect synchronously, taking its images from that player's atlas.
 * Each frame it advances the effect and moves it along a circle of radius 100 around the actor's
 * position.
 */
package game.fyy.core.actor;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.fyy.core.util.Resources;

public class PlayerParticle extends Actor {

    private ParticleEffect particle;
    private int id;

    private int angle=0;
    Vector2 offset = new Vector2();

    public PlayerParticle(int id){
        this.id = id;

        ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
        parameter.atlasFile = "special/player/"+this.id+".atlas";
        // loadImmediately blocks until the effect is loaded, so the get below finds it.
        Resources.manager.loadImmediately("special/particle/playerTail/" + this.id +"/"+ this.id + "_tx", ParticleEffect.class, parameter);

        // The copy constructor gives this actor its own ParticleEffect, so its position and timing
        // stay apart from the one cached in the manager.
        particle = new ParticleEffect(Resources.manager.get("special/particle/playerTail/" + this.id+"/"+ this.id + "_tx"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        particle.draw(batch);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        particle.update(delta);

        // The offset is reset to (100,0) each frame and rotated by an angle that grows by 10
        // first, so the effect moves 10 degrees per frame and circles once every 36 frames.
        offset.set(100,0);
        offset.rotate(angle+=10);
        particle.setPosition(getX()+offset.x, getY()+offset.y);


    }
}
