/*
 * Checks the error journal opened with ! from a zone's action editor. It is empty at first; after
 * a failing action runs, it lists the zone's last error as numbered lines and shows the same text
 * after a restart.
 */
package net.brinovel.client;

import static org.junit.jupiter.api.Assertions.*;
import static standin.ClientDriver.*;

import org.junit.jupiter.api.Test;
import standin.Game;

class ZoneErrorJournalTest {
    @Test
    void showsTheLastActionErrorAsNumberedLines() {
        Game game = ZoneTextEditorTest.open("Enter actions (0)");
        click("!");
        assertTrue(describeScreen().contains("| No errors recorded for this zone. "));
        click("Back");
        // The first line's x is not a number, so running it fails; the second line is valid.
        type("effect:minecraft:speed x 0\ncommand:say ok");
        click("Save");
        key("escape", false, false);
        // Standing inside spawn (0..4) and ticking lets the enter actions run.
        game.move(2, 64, 2);
        game.tick(10);
        game.command("/brinovel");
        click("spawn");
        click("Enter actions (2)");
        click("!");
        String s = describeScreen();
        // The error is wrapped over numbered rows, which splits the message between rows 01 and
        // 02.
        assertTrue(s.contains("| 01 ") && s.contains("| Action error | Player: Dev | effect:minecraft:speed x 0 | For ")
                && s.contains("| 02 ") && s.contains("| input string: \"x\" "), s);
        // The last error is saved with the zone, so a restart keeps it in the journal.
        game.move(20, 64, 20);
        game.restart();
        game.command("/brinovel");
        click("spawn");
        click("Enter actions (2)");
        click("!");
        assertEquals(s, describeScreen());
    }
}
