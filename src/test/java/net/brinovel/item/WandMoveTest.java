/*
 * Selects a zone by attacking while standing in it, then moves it with a wand use and checks the
 * copy synced to the client.
 */
package net.brinovel.item;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import net.brinovel.TestGame;
import net.brinovel.client.ClientData;
import org.junit.jupiter.api.Test;
import standin.Game;

class WandMoveTest {
    @Test
    void attackInZoneSelectsItAndUseMovesItInFacing() {
        Game game = TestGame.start();
        TestGame.zone(game, "Hall", 0, 63, 0, 4, 66, 4);
        game.command("/brinovel action Hall enter sound minecraft:block.note_block.bell");
        game.move(2, 64, 2);
        game.tick(10);
        game.face("north", -60);
        TestGame.shown();
        game.attack();
        assertEquals("hall", ClientData.SELECTED_ZONE);
        assertTrue(TestGame.shown().contains("Zone Hall selected for moving."));
        game.face("north", 0);
        // The move keeps the zone's size: x 0..4 becomes 2..6, y 63..66 becomes 64..67, and z
        // stays 0..4. The selection ends afterwards.
        game.use(2, 63, 4);
        assertTrue(TestGame.shown().contains("Moved zone Hall to 2, 64, 0."));
        assertNull(ClientData.SELECTED_ZONE);
        JsonObject zone = ClientData.find("hall");
        assertEquals("{\"x\":2,\"y\":64,\"z\":0}", zone.get("pos1").toString());
        assertEquals("{\"x\":6,\"y\":67,\"z\":4}", zone.get("pos2").toString());
        game.tick(10); // still inside the moved zone: its inside state was reset, so enter runs again
        assertTrue(TestGame.shown().contains("block.note_block.bell"));
    }
}
