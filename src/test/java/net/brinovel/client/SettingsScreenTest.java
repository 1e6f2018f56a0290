/*
 * Tests the settings screen reached from the zone list: cycling the highlight distance, toggling
 * four on/off options, Save writing config/brinovel/settings.json and returning to the list, and
 * Back leaving that file unchanged. Both tests share one game held in a static field, so settings
 * saved by one remain for the other. backDiscardsTheEdits therefore compares against the labels
 * and file it finds instead of fixed defaults.
 */
package net.brinovel.client;

import static net.brinovel.client.ZoneListScreenTest.labels;
import static net.brinovel.client.ZoneListScreenTest.screen;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.brinovel.TestGame;
import org.junit.jupiter.api.Test;
import standin.ClientDriver;
import standin.Game;

class SettingsScreenTest {
    /**
     * Static, so both tests use one game and one game folder.
     */
    static final Game GAME = TestGame.start();
    static final Path FILE = GAME.gameDir().resolve("config/brinovel/settings.json");

    static String file() throws Exception { return Files.readString(FILE); }

    static void open() {
        GAME.command("/brinovel");
        ClientDriver.click("Settings");
        assertInstanceOf(SettingsScreen.class, screen());
    }

    @Test
    void settingsCycleToggleAndSaveToTheConfigFile() throws Exception {
        open();
        String s = ClientDriver.describeScreen();
        assertTrue(s.startsWith("Screen: BrinoVel settings") && !s.contains("brinovel."), s);
        assertEquals(List.of("Highlight distance: 8", "Short command: On", "Zone names: On", "Errors in chat: On",
                "Code suggestions: On", "Save", "Back"), labels());
        // From 8, the distance steps to 12, then 16, then wraps to 4.
        for (String d : List.of("12", "16", "4")) {
            ClientDriver.click("Highlight distance");
            assertEquals("Highlight distance: " + d, labels().get(0));
        }
        // Each toggle is clicked once, flipping it from On to Off.
        for (String toggle : List.of("Short command", "Zone names", "Errors in chat", "Code suggestions")) ClientDriver.click(toggle);
        ClientDriver.click("Save");
        assertInstanceOf(ZoneListScreen.class, screen());
        // The saved JSON uses its own key names, highlightDistance and four booleans, which should
        // now all be false.
        JsonObject json = JsonParser.parseString(file()).getAsJsonObject();
        assertEquals(4, json.get("highlightDistance").getAsInt());
        for (String key : List.of("shortCommandEnabled", "showZoneNames", "actionErrorsInChat", "codeSuggestionsEnabled"))
            assertFalse(json.get(key).getAsBoolean(), key);
        // Reopening shows the stored values, not the defaults.
        ClientDriver.click("Settings");
        assertEquals("Highlight distance: 4", labels().get(0));
        assertEquals("Short command: Off", labels().get(1));
    }

    @Test
    void backDiscardsTheEdits() throws Exception {
        open();
        List<String> before = labels();
        String stored = file();
        ClientDriver.click("Highlight distance");
        ClientDriver.click("Zone names");
        // The labels change at once, before anything is saved.
        assertNotEquals(before, labels());
        ClientDriver.click("Back");
        assertInstanceOf(ZoneListScreen.class, screen());
        // Back must leave the file exactly as it was.
        assertEquals(stored, file());
        ClientDriver.click("Settings");
        assertEquals(before, labels());
    }
}
