// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F, absorption;
    private int armor;
    private boolean sleeping;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    public abstract ItemStack m_21205_();

    public abstract ItemStack m_21206_();

    public float m_21223_() { return health; }

    /**
     * Health is capped at a fixed 20 in this stub; Minecraft takes the cap from the entity's
     * attributes.
     */
    public final float m_21233_() { return 20.0F; }

    public float m_6103_() { return absorption; }

    public int m_21230_() { return armor; }

    public boolean m_5803_() { return sleeping; }

    @Override
    public boolean m_6084_() { return health > 0; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(m_21233_(), health)); }

    public void setAbsorption(float absorption) { this.absorption = Math.max(0, absorption); }

    /**
     * Armor is set directly in this stub; Minecraft derives it from worn gear through attributes.
     */
    public void setArmor(int armor) { this.armor = armor; }

    public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }

    /** Adds the effect, or replaces a weaker or shorter one of the same kind. */
    public final boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Collection<MobEffectInstance> effects() { return effects.values(); }

    public boolean hasEffect(String id) {
        return effects.keySet().stream().anyMatch(e -> new ResourceLocation(id).equals(BuiltInRegistries.MOB_EFFECT.m_7981_(e)));
    }

    /** One tick of every active effect; finished ones are removed. */
    public void tickEffects() { effects.values().removeIf(effect -> !effect.tick()); }

    @Override
    public boolean m_20145_() { return super.m_20145_() || hasEffect("invisibility"); }
}
