package net.brinovel.zone;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.brinovel.TestGame;
import standin.Game;

/** Zones made as a player makes them: wand corners, /brinovel create, then lines typed in chat. */
final class ZoneSteps {
    private ZoneSteps() {}

    static void create(Game g, String name, int x1, int y1, int z1, int x2, int y2, int z2, String... lines) {
        g.command("/brinovel wand");
        g.use(x1, y1, z1);
        g.use(x2, y2, z2);
        g.command("/brinovel create " + name);
        for (String line : lines) g.command("/brinovel " + line);
    }

    /** Settings the chat commands do not reach (interval, cooldown, one-time, conditions): export, edit the file, import. */
    static void edit(Game g, String name, Consumer<JsonObject> change) throws Exception {
        Path file = g.gameDir().resolve("config/brinovel/exports/" + name + ".json");
        g.command("/brinovel export " + name);
        JsonObject zone = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        change.accept(zone);
        Files.writeString(file, zone.toString());
        g.command("/brinovel remove " + name);
        g.command("/brinovel import " + name);
    }

    /** Moves the player, runs one zone check (5 ticks) and returns what the game showed. */
    static String visit(Game g, double x, double y, double z) {
        TestGame.shown();
        g.move(x, y, z);
        g.tick(5);
        return TestGame.shown();
    }
}
