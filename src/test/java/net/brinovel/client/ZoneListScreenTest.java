/*
 * Tests the zone list that /brinovel opens: fresh data on opening, its buttons, search and paging.
 * It also gives other client tests helpers: zones() makes zones with the wand, labels() reads
 * widget texts, zoneButtons() reads the names on zone rows, and screen() returns the open screen.
 */
package net.brinovel.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.brinovel.TestGame;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.ClientDriver;
import standin.Game;

class ZoneListScreenTest {
    /** Zones made as a player makes them: two wand corners, then create. */
    static void zones(Game game, String... names) {
        game.command("/brinovel wand");
        // Zone i spans x i*4..i*4+2, y 64..66 and z 0..2, so zones sit side by side without
        // overlapping; the second covers x 4..6.
        for (int i = 0; i < names.length; i++) {
            game.use(i * 4, 64, 0);
            game.use(i * 4 + 2, 66, 2);
            game.command("/brinovel create " + names[i]);
        }
    }

    static List<String> labels() {
        // Each widget's message as plain text, in the order the screen holds them.
        return ClientDriver.widgets().stream().map(w -> w.getMessage().getString()).toList();
    }

    /** The zone names on the open list's zone buttons. */
    static String zoneButtons() {
        // Zone rows are the labels containing |, such as "Alpha  |  BOX  |  on"; the name is taken
        // as the text before the first space.
        return labels().stream().filter(l -> l.contains("|")).map(l -> l.split(" ")[0]).collect(Collectors.joining(","));
    }

    /**
     * Null once the screen is closed, as listButtonsDoTheirJobs checks.
     */
    static Object screen() { return Minecraft.m_91087_().f_91080_; }

    @Test
    void brinovelOpensTheListWithFreshData() {
        Game game = TestGame.start();
        zones(game, "Alpha", "Beta");
        game.consoleCommand("/brinovel remove Beta"); // the player's client is not told
        // Opening fetches fresh data, so Beta is gone although the client still held it.
        game.command("/brinovel");
        assertInstanceOf(ZoneListScreen.class, screen());
        String s = ClientDriver.describeScreen();
        assertTrue(s.startsWith("Screen: Zones") && s.contains("<Alpha  |  BOX  |  on>") && !s.contains("Beta"), s);
        assertTrue(s.contains("Search zones...") && s.contains("tooltip: Settings") && !s.contains("brinovel."), s);
    }

    @Test
    void listButtonsDoTheirJobs() {
        Game game = TestGame.start();
        zones(game, "Alpha", "Beta");
        game.command("/brinovel");
        // Beta is removed after the list is open, so only Refresh makes the list drop it.
        game.consoleCommand("/brinovel remove Beta");
        ClientDriver.click("Refresh");
        assertEquals("Alpha", zoneButtons());
        ClientDriver.click("Settings");
        assertInstanceOf(SettingsScreen.class, screen());
        ClientDriver.click("Back");
        ClientDriver.click("Variables");
        assertInstanceOf(VariableScreen.class, screen());
        game.command("/brinovel");
        ClientDriver.click("Alpha");
        assertInstanceOf(ZoneEditScreen.class, screen());
        ClientDriver.click("Back");
        ClientDriver.click("Close");
        assertNull(screen());
    }

    @Test
    void searchAndPagingEdges() {
        Game game = TestGame.start();
        // The names run Z01 to Z12, zero-padded so they sort in number order.
        zones(game, IntStream.rangeClosed(1, 12).mapToObj(i -> String.format("Z%02d", i)).toArray(String[]::new));
        game.command("/brinovel");
        // Six zones fit on a page.
        assertEquals("Z01,Z02,Z03,Z04,Z05,Z06", zoneButtons());
        assertFalse(labels().contains("Previous"));
        ClientDriver.click("Next");
        // 12 zones fill exactly two pages: the second has Previous but no Next.
        assertEquals("Z07,Z08,Z09,Z10,Z11,Z12", zoneButtons());
        assertTrue(labels().contains("Previous") && !labels().contains("Next"));
        ClientDriver.click("Search");
        ClientDriver.type("  z1"); // trimmed, any case, back to the first page
        // "z1" matches Z10, Z11 and Z12 but not Z01, which fits on one page with no paging
        // buttons.
        assertEquals("Z10,Z11,Z12", zoneButtons());
        assertFalse(labels().contains("Previous") || labels().contains("Next"));
        // "z19" matches no zone, so the list is empty.
        ClientDriver.type("9");
        assertEquals("", zoneButtons());
        // Five backspaces clear all five typed characters, including the two spaces, which brings
        // back the full list on page one.
        for (int i = 0; i < 5; i++) ClientDriver.key("backspace", false, false);
        assertEquals("Z01,Z02,Z03,Z04,Z05,Z06", zoneButtons());
        assertTrue(labels().contains("Next"));
    }
}
