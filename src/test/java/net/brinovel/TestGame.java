package net.brinovel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import standin.Game;
import standin.Output;

/** Starts the stand-in game with the mod loaded, as the README's start does, in a fresh game folder. */
public final class TestGame {
    private TestGame() {}

    public static Game start() {
        try {
            Output.echo = false;
            Output.clear();
            return Game.start(Files.createTempDirectory("brinovel-game"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Everything the game has shown since the last call, one line each. */
    public static String shown() {
        List<String> lines = Output.lines();
        Output.clear();
        return lines.stream().collect(Collectors.joining("\n"));
    }
}
