/*
 * Starts a game whose settings file turns the short command off before the mod loads, then checks
 * that /mz is not registered while /brinovel still works.
 */
package net.brinovel.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import net.brinovel.TestGame;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Output;

class ShortCommandOffTest {
    @Test
    void j18NoMzWhenSettingOffAtRegistration() throws Exception {
        Path dir = Files.createTempDirectory("brinovel-game");
        Files.createDirectories(dir.resolve("config/brinovel"));
        Files.writeString(dir.resolve("config/brinovel/settings.json"), "{\"shortCommandEnabled\": false}");
        // TestGame.start is not used because it creates its own folder without this settings file,
        // so echo is turned off here instead.
        Output.echo = false;
        Game game = Game.start(dir);
        game.command("/mz list");
        // The setting is read when commands are registered at start, so /mz never exists in this
        // game.
        assertTrue(TestGame.shown().contains("Unknown or incomplete command"));
        game.command("/brinovel list");
        assertTrue(TestGame.shown().contains("No zones yet."));
    }
}
