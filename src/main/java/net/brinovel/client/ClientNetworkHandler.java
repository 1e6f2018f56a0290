/*
 * Reassembles snapshots that arrive in chunks. Once all three sections of a transfer are present,
 * it loads them into ClientData and refreshes the open screen. Each transfer UUID maps to an
 * assembly that holds one chunk array per section. Access to the map is synchronized, while load
 * runs outside the lock. openGui passes a new ZoneListScreen to m_91152_.
 */
package net.brinovel.client;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;

public final class ClientNetworkHandler {
    private static final Map<UUID, SnapshotAssembly> SNAPSHOTS = new HashMap<>();
    private static final long SNAPSHOT_TIMEOUT_MS = 60_000L;
    /**
     * This is the per-section chunk limit; a count above it is rejected before any array is
     * allocated.
     */
    private static final int MAX_SNAPSHOT_CHUNKS = 4096;

    private static final class SnapshotAssembly {
        final String[][] parts = new String[3][];
        /**
         * -1 marks a section whose chunk count is not known yet; the first chunk that arrives for
         * a section fixes its count.
         */
        final int[] expected = new int[]{-1,-1,-1};
        int received;
        long lastUpdated = System.currentTimeMillis();
    }

    private ClientNetworkHandler() {}

    /** Assembles a chunked snapshot; malformed chunks are ignored and stale assemblies dropped. */
    public static void acceptSnapshotChunk(UUID transfer, int part, int index, int count, String text) {
        if (transfer == null || part < 0 || part > 2 || count < 1 || count > MAX_SNAPSHOT_CHUNKS
                || index < 0 || index >= count || text == null) return;
        String[] complete = null;
        synchronized (SNAPSHOTS) {
            long now = System.currentTimeMillis();
            SNAPSHOTS.entrySet().removeIf(entry -> now - entry.getValue().lastUpdated > SNAPSHOT_TIMEOUT_MS);
            // At most 32 assemblies are kept. When a new transfer arrives and 32 remain after the
            // timeout sweep, the least recently updated assembly is evicted.
            if (!SNAPSHOTS.containsKey(transfer) && SNAPSHOTS.size() >= 32) {
                UUID oldest = SNAPSHOTS.entrySet().stream()
                        .min(Comparator.comparingLong(entry -> entry.getValue().lastUpdated))
                        .map(Map.Entry::getKey).orElse(null);
                if (oldest != null) SNAPSHOTS.remove(oldest);
            }
            var assembly = SNAPSHOTS.computeIfAbsent(transfer, id -> new SnapshotAssembly());
            assembly.lastUpdated = now;
            if (assembly.expected[part] == -1) {
                assembly.expected[part] = count;
                assembly.parts[part] = new String[count];
            } else if (assembly.expected[part] != count) {
                SNAPSHOTS.remove(transfer);
                return;
            }
            // Duplicate chunks are ignored, so received counts distinct chunks. With section
            // counts 2, 1 and 3, the snapshot completes when received reaches 6.
            if (assembly.parts[part][index] == null) {
                assembly.parts[part][index] = text;
                assembly.received++;
            }
            int total = 0; boolean ready = true;
            for (int expected : assembly.expected) if (expected < 0) ready = false; else total += expected;
            if (ready && assembly.received == total) {
                complete = new String[3];
                for (int section = 0; section < 3; section++) complete[section] = String.join("", assembly.parts[section]);
                SNAPSHOTS.remove(transfer);
            }
        }
        if (complete != null) load(complete[0], complete[1], complete[2]);
    }

    public static void load(String zones, String globals, String players) {
        ClientData.load(zones, globals, players);
        if (Minecraft.m_91087_().f_91080_ instanceof VariableScreen variables) {
            variables.onDataSynced();
        } else if (Minecraft.m_91087_().f_91080_ instanceof ZoneListScreen list) {
            // The open zone list is rebuilt from the new data, keeping its search and page.
            list.m_6574_(Minecraft.m_91087_(), list.f_96543_, list.f_96544_);
        }
    }
    public static void openGui() { Minecraft.m_91087_().m_91152_(new ZoneListScreen()); }
}
