/*
 * Registers a new ZoneRenderer on the Forge event bus when init runs.
 */
package net.brinovel.client;

import net.minecraftforge.common.MinecraftForge;

public final class ClientBootstrap {
    private ClientBootstrap() {}
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new ZoneRenderer());
    }
}
