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

    /** A zone made as a player makes it: wand corners, /brinovel create, then the given /brinovel lines. */
    public static void zone(Game game, String name, int x1, int y1, int z1, int x2, int y2, int z2, String... lines) {
        game.command("/brinovel wand");
        game.use(x1, y1, z1);
        game.use(x2, y2, z2);
        game.command("/brinovel create " + name);
        for (String line : lines) game.command("/brinovel " + line);
    }

    /** Everything the game has shown since the last call, one line each. */
    public static String shown() {
        List<String> lines = Output.lines();
        Output.clear();
        return lines.stream().collect(Collectors.joining("\n"));
    }
}
