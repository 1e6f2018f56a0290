/*
 * Walks through the wand's refusals: a use without permission, an attack outside any zone, and a
 * move target in another dimension or for a zone removed in the meantime.
 */
package net.brinovel.item;

import static org.junit.jupiter.api.Assertions.*;

import net.brinovel.TestGame;
import org.junit.jupiter.api.Test;
import standin.Game;

class WandErrorsTest {
    @Test
    void refusalsAndReportedMoveFailures() {
        Game game = TestGame.start();
        TestGame.zone(game, "Hall", 0, 63, 0, 4, 66, 4);
        game.use(10, 63, 10);
        game.use(12, 64, 12);
        game.op(0);
        TestGame.shown();
        game.use(5, 63, 5);
        assertTrue(TestGame.shown().contains("You do not have permission to use the zone wand."));
        game.op(4);
        game.command("/brinovel create Keep");
        // The corners 10 63 10 and 12 64 12 were set before the level dropped to 0, and the
        // refused use kept them. Create at level 4 therefore still builds 3x2x3 (x 10..12, y
        // 63..64, z 10..12).
        assertTrue(TestGame.shown().contains("Created zone Keep (3x2x3)."), "below level 2 the selection is kept");

        game.face("south", -60);
        game.move(20, 64, 20);
        game.attack();
        assertTrue(TestGame.shown().contains("You are not standing in a zone."));
        game.move(2, 64, 2);
        // Attacking while standing in Hall picks it for moving, so the later uses report why the
        // move cannot happen.
        game.attack();
        game.dim("the_nether");
        game.use(2, 63, 9);
        assertTrue(TestGame.shown().contains("That zone is in another dimension."));
        game.dim("overworld");
        game.command("/brinovel remove hall");
        game.use(2, 63, 9);
        assertTrue(TestGame.shown().contains("The zone being moved no longer exists."));
    }
}
