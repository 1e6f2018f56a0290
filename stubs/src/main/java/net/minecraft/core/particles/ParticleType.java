// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleType.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {
    /**
     * Ignores the flag, which the game's ParticleType stores and exposes.
     */
    public ParticleType(boolean overrideLimiter) {
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.f_257034_.m_7981_(this)); }
}
