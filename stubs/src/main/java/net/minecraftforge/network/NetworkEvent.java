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
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        public boolean getPacketHandled() { return packetHandled; }

        /** The stand-in handles packets on the main thread already, so the work runs now; a failure is logged as the game's task queue does. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException ex) {
                LOGGER.error("Error executing task on {}", direction == NetworkDirection.PLAY_TO_SERVER ? "Server" : "Client", ex);
                return CompletableFuture.failedFuture(ex);
            }
        }
    }
}
