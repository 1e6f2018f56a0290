// Stand-in game: the one client connection of this single-player process, and a log of the mod packets sent.
package standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class Connection {
    /** A packet as it arrived: toServer from player's client, or to player's client (decoded message). */
    public record Packet(boolean toServer, ServerPlayer player, Object message) {}

    private static final int KEEP = 1000;
    private static final Deque<Packet> PACKETS = new ArrayDeque<>();

    /** The player whose client runs in this process (set by Game); null when no client is connected. */
    public static ServerPlayer clientPlayer;

    private static int inputDepth;
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();

    private Connection() {}

    /** Runs one client input; what the client sends meanwhile reaches the server after it returns, as on the server's next tick. */
    public static void input(Runnable input) {
        inputDepth++;
        try { input.run(); } finally { if (--inputDepth == 0) while (!TO_SERVER.isEmpty()) TO_SERVER.poll().run(); }
    }

    /** Handles a packet sent to the server: at once, or after the client input being handled. */
    public static void toServer(Runnable handle) {
        if (inputDepth > 0) TO_SERVER.add(handle); else handle.run();
    }

    public static synchronized void record(Packet packet) {
        PACKETS.addLast(packet);
        if (PACKETS.size() > KEEP) PACKETS.removeFirst();
    }

    /** The last packets sent (at most 1000), oldest first. */
    public static synchronized List<Packet> packets() { return new ArrayList<>(PACKETS); }

    public static synchronized void clearPackets() { PACKETS.clear(); }
}
