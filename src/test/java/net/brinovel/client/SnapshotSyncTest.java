/*
 * Checks the client's copy of the zone data in ClientData after the server sends it. A snapshot
 * too big for one network chunk must arrive whole, and an open zone list must reload when a change
 * arrives. The ModNetwork calls for deleting a zone and clearing the wand preview must take effect
 * on both server and client.
 */
package net.brinovel.client;

import static net.brinovel.client.ZoneListScreenTest.zoneButtons;
import static net.brinovel.client.ZoneListScreenTest.zones;
import static org.junit.jupiter.api.Assertions.*;

import net.brinovel.TestGame;
import net.brinovel.network.ModNetwork;
import org.junit.jupiter.api.Test;
import standin.ClientDriver;
import standin.Game;

class SnapshotSyncTest {
    @Test
    void aSnapshotLargerThanOneChunkIsReassembledAndReloadsTheOpenList() {
        Game game = TestGame.start();
        zones(game, "Alpha", "Beta");
        // Each action is "say " plus 1990 x's plus a digit, so the last stored action can be
        // matched exactly.
        String action = "say " + "x".repeat(1990);
        for (int i = 0; i < 5; i++) {
            game.command("/brinovel action Alpha enter " + action + i);
            game.command("/brinovel action Beta stay " + action + i);
        }
        // About 20,000 chars of zones: more than one 16,000-char chunk, which the channel enforces.
        game.command("/brinovel");
        assertTrue(ClientData.ZONES.toString().length() > 20_000);
        assertEquals(action + 4, ClientData.find("Beta").getAsJsonArray("stayActions").get(4).getAsString());
        // The change comes from a command, yet the open list shows Beta as off, so the list
        // reloads on the new sync.
        game.command("/brinovel enable Beta false");
        assertTrue(ClientDriver.describeScreen().contains("<Beta  |  BOX  |  off>"));
        ClientDriver.click("Alpha");
        assertTrue(ZoneListScreenTest.labels().contains("Enter actions (5)"));
    }

    @Test
    void deleteZoneAndClearWandPreviewCalls() {
        Game game = TestGame.start();
        zones(game, "Alpha", "Beta");
        game.command("/brinovel");
        // The zone is named in upper case as ALPHA and is still removed, and the open list drops
        // it.
        ModNetwork.deleteZone("ALPHA");
        assertEquals("Beta", zoneButtons());
        TestGame.shown();
        game.command("/brinovel list");
        assertFalse(TestGame.shown().contains("Alpha"));
        game.use(20, 64, 20);
        game.use(22, 66, 22);
        assertNotNull(ClientData.WAND_SECOND);
        // Both preview corners set by the two wand uses above are cleared on the client.
        ModNetwork.clearWandPreview(game.player());
        assertNull(ClientData.WAND_FIRST);
        assertNull(ClientData.WAND_SECOND);
    }
}
