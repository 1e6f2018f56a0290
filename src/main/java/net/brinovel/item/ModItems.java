/*
 * Declares the mod's item register with its one entry, the zone wand, and attaches the register to
 * an event bus when register is called.
 */
package net.brinovel.item;

import net.brinovel.BrinoVelMod;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, BrinoVelMod.MODID);
    public static final RegistryObject<Item> ZONE_WAND = ITEMS.register("zone_wand", () -> new ZoneWandItem(new Item.Properties().m_41487_(1)));

    /**
     * Must run during setup so that ZONE_WAND.get() can resolve later.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
