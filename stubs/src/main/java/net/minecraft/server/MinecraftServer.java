// Stand-in for Minecraft 1.20.1 net.minecraft.server.MinecraftServer: one world with three levels, ticked on demand.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import standin.Output;

public class MinecraftServer implements CommandSource {
    // World data shared by every level (as the nether and end share the overworld's), kept in level.dat.
    public long gameTime, dayTime;
    public boolean raining, thundering;
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache(FMLPaths.GAMEDIR.get().resolve("usercache.json"));
    private final Commands commands = new Commands();
    private boolean stopped;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        File levelDat = worldFolder.resolve("level.dat").toFile();
        try {
            if (levelDat.exists()) {
                CompoundTag data = NbtIo.readCompressed(levelDat).m_128469_("Data");
                gameTime = data.m_128454_("Time");
                dayTime = data.m_128454_("DayTime");
                raining = data.getBoolean("raining");
                thundering = data.getBoolean("thundering");
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + levelDat, e);
        }
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
    }

    public Path getWorldFolder() { return worldFolder; }

    public final ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public Commands m_129892_() { return commands; }

    public GameProfileCache m_129927_() { return profileCache; }

    public PlayerList m_6846_() { return playerList; }

    /** The console: level 4, no entity, at the world spawn in the overworld. */
    public CommandSourceStack createCommandSourceStack() {
        // Fixed at 0 64 0, while the game places the console at the overworld's shared spawn
        // position.
        return new CommandSourceStack(this, new Vec3(0, 64, 0), m_129783_(), 4, "Server", this, null);
    }

    @Override
    public void m_213846_(Component message) { Output.show("[console] " + message.getString()); }

    /** One tick: ServerTickEvent START, the world clock and every player, then END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        gameTime++;
        // Advances every tick here, while the game leaves the day time alone while the
        // doDaylightCycle rule is off.
        dayTime++;
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) player.tick();
        // There is no autosave here, while the game saves everything on its own every 6000 ticks.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    /** Writes the players, the levels' saved data, level.dat and the profile cache. */
    public void save() {
        for (ServerPlayer player : playerList.m_11314_()) playerList.save(player);
        for (ServerLevel level : levels.values()) level.saveData();
        CompoundTag data = new CompoundTag();
        // Only these four values are written, so saving over a game-made level.dat drops its other
        // fields.
        data.m_128356_("Time", gameTime);
        data.m_128356_("DayTime", dayTime);
        data.putBoolean("raining", raining);
        data.putBoolean("thundering", thundering);
        CompoundTag root = new CompoundTag();
        root.m_128365_("Data", data);
        try {
            worldFolder.toFile().mkdirs();
            NbtIo.writeCompressed(root, worldFolder.resolve("level.dat").toFile());
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write level.dat", e);
        }
        profileCache.save();
    }

    /** ServerStoppingEvent, every player logged out, then everything saved. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) playerList.remove(player);
        save();
    }
}
