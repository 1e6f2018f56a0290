// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The game's registries; each one loads its vanilla entries on its first lookup. */
public final class BuiltInRegistries {
    /**
     * Holds only these five registries, where the game's class declares many more.
     */
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedMappedRegistry<>("air", Registries.BLOCK, Blocks::bootstrap);
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedMappedRegistry<>("air", Registries.ITEM, Items::bootstrap);
    public static final Registry<ParticleType<?>> f_257034_ = new MappedRegistry<>(Registries.PARTICLE_TYPE, ParticleTypes::bootstrap);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT, SoundEvents::bootstrap);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT, MobEffects::bootstrap);

    private BuiltInRegistries() {}
}
