// Stand-in for Minecraft 1.20.1 net.minecraft.server.players.GameProfileCache: known profiles, kept in usercache.json.
package net.minecraft.server.players;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
    private final Path file;
    private final Map<UUID, GameProfile> profiles = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                add(new GameProfile(UUID.fromString(o.get("uuid").getAsString()), o.get("name").getAsString()));
            }
        } catch (IOException | RuntimeException e) {
            // A missing field or unreadable file throws here, whereas Minecraft's cache logs the
            // problem and starts empty.
            throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
        }
    }

    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(profiles.get(id)); }

    public void add(GameProfile profile) { profiles.put(profile.getId(), profile); }

    public void save() {
        JsonArray array = new JsonArray();
        for (GameProfile profile : profiles.values()) {
            JsonObject o = new JsonObject();
            // No expiresOn date is written per profile in this stub, unlike Minecraft's
            // usercache.json entries.
            o.addProperty("name", profile.getName());
            o.addProperty("uuid", profile.getId().toString());
            array.add(o);
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, array.toString());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
