// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffect (its id comes from BuiltInRegistries.MOB_EFFECT).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    protected MobEffect(MobEffectCategory category, int color) {
    }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.MOB_EFFECT.m_7981_(this)); }
}
