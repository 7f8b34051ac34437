/*
 * Builds particle effects on demand. Each getter first loads its effect file through
 * Resources.manager, then returns a new ParticleEffect made from the loaded one and reset.
 * Resources.initPart must run first, since manager is null until then.
 */
package game.fyy.core.util;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class Resources_special {

    public static ParticleEffect getGiftHouseParticle() {
        Resources.manager.loadImmediately("special/particle/lihua", ParticleEffect.class);
        // The copy gets its own emitters, so starting or moving it leaves the loaded effect in the
        // manager unchanged.
        ParticleEffect particle = new ParticleEffect(Resources.manager.get("special/particle/lihua"));
        particle.reset();
        return particle;
    }

    public static ParticleEffect getUnlockParticle() {
        Resources.manager.loadImmediately("special/particle/fk", ParticleEffect.class);
        ParticleEffect particle = new ParticleEffect(Resources.manager.get("special/particle/fk"));
        particle.reset();
        return particle;
    }

    public static ParticleEffect getNewPlayer() {
        Resources.manager.loadImmediately("special/particle/jiesuo", ParticleEffect.class);
        ParticleEffect particle = new ParticleEffect(Resources.manager.get("special/particle/jiesuo"));
        particle.reset();
        return particle;
    }

    public static ParticleEffect getCoinResult() {
        Resources.manager.loadImmediately("special/particle/zhu_jinbi1", ParticleEffect.class);
        ParticleEffect particle = new ParticleEffect(Resources.manager.get("special/particle/zhu_jinbi1"));
        particle.reset();
        return particle;
    }

    public static ParticleEffect getKey() {
        Resources.manager.loadImmediately("special/particle/ys_cx", ParticleEffect.class);
        ParticleEffect particle = new ParticleEffect(Resources.manager.get("special/particle/ys_cx"));
        particle.reset();
        return particle;
    }
}
