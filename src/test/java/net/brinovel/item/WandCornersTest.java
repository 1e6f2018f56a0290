/*
 * Checks that each wand use on a block sets a corner in turn. The first use sets the first point
 * and the second use sets the second. A third use starts over: its block becomes the new first
 * point and the client's second point is cleared.
 */
package net.brinovel.item;

import static org.junit.jupiter.api.Assertions.*;

import net.brinovel.TestGame;
import net.brinovel.client.ClientData;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Game;

class WandCornersTest {
    @Test
    void useSetsFirstThenSecondThenStartsOver() {
        Game game = TestGame.start();
        game.command("/brinovel wand");
        game.use(0, 63, 0);
        assertTrue(TestGame.shown().contains("First point set at 0, 63, 0."));
        assertEquals(new BlockPos(0, 63, 0), ClientData.WAND_FIRST);
        assertNull(ClientData.WAND_SECOND);
        game.use(4, 66, -2);
        assertTrue(TestGame.shown().contains("Second point set at 4, 66, -2."));
        assertEquals(new BlockPos(4, 66, -2), ClientData.WAND_SECOND);
        game.use(7, 63, 7);
        assertTrue(TestGame.shown().contains("First point set at 7, 63, 7."));
        assertEquals(new BlockPos(7, 63, 7), ClientData.WAND_FIRST);
        assertNull(ClientData.WAND_SECOND);
    }
}
