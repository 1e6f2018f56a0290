// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffects (a few vanilla effects).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SPEED = register("speed", MobEffectCategory.BENEFICIAL, 0x33EBFF);
    public static final MobEffect MOVEMENT_SLOWDOWN = register("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final MobEffect JUMP = register("jump_boost", MobEffectCategory.BENEFICIAL, 0xFDFF84);
    public static final MobEffect REGENERATION = register("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect NIGHT_VISION = register("night_vision", MobEffectCategory.BENEFICIAL, 0xC2FF66);
    public static final MobEffect INVISIBILITY = register("invisibility", MobEffectCategory.BENEFICIAL, 0xF6F6F6);
    public static final MobEffect GLOWING = register("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    public static final MobEffect BLINDNESS = register("blindness", MobEffectCategory.HARMFUL, 0x1F1F23);

    private MobEffects() {}

    public static void bootstrap() {}

    private static MobEffect register(String name, MobEffectCategory category, int color) {
        return BuiltInRegistries.MOB_EFFECT.register(new ResourceLocation(name), new MobEffect(category, color));
    }
}
