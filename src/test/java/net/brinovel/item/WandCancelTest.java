/*
 * Checks the three outcomes of a sneaking attack with the zone wand. With nothing pending it
 * reports nothing to cancel. A half-made corner selection is cleared on both the client and the
 * server. A zone picked for moving is let go.
 */
package net.brinovel.item;

import static org.junit.jupiter.api.Assertions.*;

import net.brinovel.TestGame;
import net.brinovel.client.ClientData;
import org.junit.jupiter.api.Test;
import standin.Game;

class WandCancelTest {
    @Test
    void sneakAttackCancelsCornersOrMoveOrNothing() {
        Game game = TestGame.start();
        game.command("/brinovel wand");
        game.face("south", -60);
        game.sneak(true);
        game.attack();
        assertTrue(TestGame.shown().contains("Nothing to cancel."));
        game.use(0, 63, 0);
        game.attack();
        assertNull(ClientData.WAND_FIRST);
        assertTrue(TestGame.shown().contains("Point selection cancelled."));
        // Create failing with the corners prompt shows that the server dropped its corner as well,
        // not just the client copy.
        game.command("/brinovel create Hall");
        assertTrue(TestGame.shown().contains("Select two points"), "the server's corners are gone too");
        game.use(0, 63, 0);
        game.use(2, 65, 2);
        game.command("/brinovel create Hall");
        // Without sneaking, the attack picks the new zone Hall for moving, and sneaking again then
        // cancels move mode.
        game.sneak(false);
        game.attack();
        assertEquals("hall", ClientData.SELECTED_ZONE);
        game.sneak(true);
        TestGame.shown();
        game.attack();
        assertNull(ClientData.SELECTED_ZONE);
        assertTrue(TestGame.shown().contains("Move mode cancelled."));
    }
}
