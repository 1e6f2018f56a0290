// Stand-in for Forge 47 net.minecraftforge.fml.loading.FMLPaths.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return relative.isEmpty() ? gameDir : gameDir.resolve(relative);
    }

    /** Stand-in: the game folder the paths hang from (the launcher's --gameDir); creates the folders. */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
        try {
            for (FMLPaths p : values()) Files.createDirectories(p.get());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
