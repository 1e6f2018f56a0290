// Stand-in for Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes (a few vanilla particles).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType HEART = simple("heart");
    /** Needs colour data in the game, so it is not a SimpleParticleType. */
    public static final ParticleType<ParticleOptions> DUST = register("dust", new ParticleType<>(false));

    private ParticleTypes() {}

    public static void bootstrap() {}

    private static SimpleParticleType simple(String name) {
        return register(name, new SimpleParticleType(false));
    }

    private static <T extends ParticleType<?>> T register(String name, T type) {
        BuiltInRegistries.f_257034_.register(new ResourceLocation(name), type);
        return type;
    }
}
