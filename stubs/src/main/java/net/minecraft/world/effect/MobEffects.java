// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffects (a few vanilla effects).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    /**
     * Only speed and glowing exist in this stub, unlike Minecraft's full set.
     */
    public static final MobEffect MOVEMENT_SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect GLOWING = register("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    private MobEffects() {}

    public static void bootstrap() {}

    private static MobEffect register(String name, MobEffectCategory category, int color) {
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation(name), new MobEffect(category, color));
    }
}
