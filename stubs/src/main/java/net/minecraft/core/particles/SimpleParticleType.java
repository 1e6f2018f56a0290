// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.SimpleParticleType.
package net.minecraft.core.particles;

/** A particle type without extra data: the type is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public SimpleParticleType getType() { return this; }
}
