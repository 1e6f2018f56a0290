// Stand-in for Forge 47 net.minecraftforge.event.server.ServerStoppingEvent.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

/** Posted on the game bus when the server begins to stop, before the worlds are saved. */
public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
