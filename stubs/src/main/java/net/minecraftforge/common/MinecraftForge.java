// Stand-in for Forge 47 net.minecraftforge.common.MinecraftForge.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    /** The game bus: server, player and client-render events. */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {}
}
