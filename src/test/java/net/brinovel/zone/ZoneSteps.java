package net.brinovel.zone;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.brinovel.TestGame;
import standin.Game;

/** Zone steps as a player takes them, beside TestGame.zone. */
final class ZoneSteps {
    private ZoneSteps() {}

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
