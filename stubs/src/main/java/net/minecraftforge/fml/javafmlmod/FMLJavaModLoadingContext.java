// Stand-in for Forge 47 net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext active;
    private final IEventBus modEventBus = new EventBus();

    public FMLJavaModLoadingContext() {}

    /** The context of the mod being constructed right now. */
    public static FMLJavaModLoadingContext get() { return active; }

    public IEventBus getModEventBus() { return modEventBus; }

    /** Stand-in: set by the loader around a mod's construction (null after). */
    public static void setActive(FMLJavaModLoadingContext context) { active = context; }
}
