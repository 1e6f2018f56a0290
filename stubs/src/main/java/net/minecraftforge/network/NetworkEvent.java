// Stand-in for Forge 47 net.minecraftforge.network.NetworkEvent.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkEvent extends Event {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkEvent.class);

    /** What a message handler learns about the packet it is handling. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) {}

        /** The stand-in handles packets on the main thread already, so the work runs now; a failure is logged as the game's task queue does. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException ex) {
                LOGGER.error("Error executing task on {}", sender != null ? "Server" : "Client", ex);
                return CompletableFuture.failedFuture(ex);
            }
        }
    }
}
