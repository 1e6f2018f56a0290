// Stand-in game: the single-player game (integrated server plus this client) and what its player does.
package standin;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Game {
    public static final String DEV = "Dev";
    private static Game current;
    private final Path gameDir;
    private MinecraftServer server;
    private ServerPlayer player;
    private LocalPlayer localPlayer;
    private int opLevel = 4;

    private Game(Path gameDir) { this.gameDir = gameDir; }

    /** Loads the mods, starts the server on <gameDir>/saves/world and logs in the op player Dev (first time at 0 64 0). */
    public static Game start(Path gameDir) {
        if (current != null) current.stop();
        FMLPaths.setGameDir(gameDir);
        ModLoader.loadMods();
        current = new Game(gameDir);
        current.launch();
        return current;
    }

    private void launch() {
        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        ModLoader.registerCommands(server.m_129892_().getDispatcher());
        login(DEV, opLevel, true);
    }

    /** The offline-mode UUID of a name. */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private ServerPlayer login(String name, int level, boolean thisClient) {
        ServerPlayer joining = new ServerPlayer(server, server.m_129783_(), new GameProfile(uuidOf(name), name));
        joining.setPos(0, 64, 0);
        joining.setPermissionLevel(level);
        server.m_6846_().load(joining);
        if (thisClient) {
            player = joining;
            localPlayer = null;
            Connection.clientPlayer = joining;
            followLevel();
        }
        server.m_6846_().placeNewPlayer(joining);
        return joining;
    }

    /** The client's level and local player follow the player's server level. */
    private void followLevel() {
        ClientLevel level = new ClientLevel(player.m_284548_());
        if (localPlayer == null) localPlayer = new LocalPlayer(level, player); else localPlayer.setLevel(level);
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = localPlayer;
    }

    public Path gameDir() { return gameDir; }

    public ServerPlayer player() { return player; }

    public ServerPlayer player(String name) { return server.m_6846_().getPlayerByName(name); }

    public void tick(int ticks) { for (int i = 0; i < ticks; i++) server.tick(); }

    /** A chat line "/..." typed by the player. */
    public int command(String line) { return server.m_129892_().m_230957_(player.m_20203_(), line); }

    public int consoleCommand(String line) { return server.m_129892_().m_230957_(server.createCommandSourceStack(), line); }

    public List<String> suggest(String partial) {
        return server.m_129892_().getDispatcher().complete(partial.startsWith("/") ? partial.substring(1) : partial, player.m_20203_());
    }

    public void move(double x, double y, double z) { player.m_6021_(x, y, z); }

    public void face(String direction, float pitch) {
        float yaw = switch (direction.toLowerCase(Locale.ROOT)) {
            case "south" -> 0;
            case "west" -> 90;
            case "north" -> 180;
            case "east" -> -90;
            default -> throw new IllegalArgumentException("face north|south|east|west [pitch]");
        };
        player.setRot(yaw, pitch);
    }

    public void sneak(boolean on) { player.setSneaking(on); }

    /** Right-click with the held item on a block: useOn on the client, then on the server; the server's result. */
    public InteractionResult use(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        Item item = player.m_21205_().m_41720_();
        // Only the item's useOn runs, once with the client player and once with the server player,
        // and the client's result is dropped. The game's right-click first posts
        // PlayerInteractEvent.RightClickBlock and gives the clicked block's own use a chance,
        // neither of which happens here.
        item.m_6225_(new UseOnContext(localPlayer.m_9236_(), localPlayer, pos));
        return item.m_6225_(new UseOnContext(player.m_9236_(), player, pos));
    }

    /** Left-click: LeftClickBlock when a block is within reach, else LeftClickEmpty, posted by the client. */
    public void attack() {
        // Only a block trace is made and only an event is posted, so a left click never attacks an
        // entity. LeftClickBlock also goes out only with the client player; Forge posts it again
        // on the server when the block action arrives.
        Entity.Trace trace = localPlayer.trace(player.f_8941_.m_9290_() == GameType.CREATIVE ? 5.0 : 4.5);
        MinecraftForge.EVENT_BUS.post(trace.hit() ? new PlayerInteractEvent.LeftClickBlock(localPlayer, trace.pos(), trace.face())
                : new PlayerInteractEvent.LeftClickEmpty(localPlayer));
    }

    public boolean give(String itemId, int count) {
        ResourceLocation id = new ResourceLocation(itemId);
        if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new IllegalArgumentException("Unknown item: " + itemId);
        // Whatever does not fit stays out of the inventory and is not dropped into the world,
        // unlike the /give command, which drops the rest at the player.
        boolean all = player.m_150109_().m_36054_(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id), count));
        player.f_36095_.m_38946_();
        return all;
    }

    public void hold(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot 0-8");
        player.m_150109_().selected = slot;
    }

    /** The swap-hands key: the selected hotbar stack and the offhand stack change places. */
    public void swapHands() {
        Inventory inventory = player.m_150109_();
        ItemStack held = inventory.getItem(inventory.selected);
        inventory.setItem(inventory.selected, inventory.getItem(Inventory.OFFHAND_SLOT));
        inventory.setItem(Inventory.OFFHAND_SLOT, held);
    }

    public void setblock(int x, int y, int z, String state) { player.m_9236_().m_7731_(new BlockPos(x, y, z), Blocks.parse(state), 3); }

    public BlockState block(int x, int y, int z) { return player.m_9236_().m_8055_(new BlockPos(x, y, z)); }

    public void weather(String kind) {
        switch (kind) {
            case "clear" -> { server.raining = false; server.thundering = false; }
            case "rain" -> { server.raining = true; server.thundering = false; }
            case "thunder" -> { server.raining = true; server.thundering = true; }
            default -> throw new IllegalArgumentException("weather clear|rain|thunder");
        }
    }

    public void time(long dayTime) { server.dayTime = dayTime; }

    /** Moves the player to another level (same position); the client follows, then PlayerChangedDimensionEvent. */
    public void dim(String id) {
        ServerLevel to = server.m_129880_(Level.key(id));
        if (to == null) throw new IllegalArgumentException("Unknown dimension " + id + " (overworld, the_nether, the_end)");
        ResourceKey<Level> from = player.m_9236_().m_46472_();
        if (to == player.m_9236_()) return;
        // Only PlayerChangedDimensionEvent is posted. Forge's changeDimension also posts
        // EntityTravelToDimensionEvent beforehand, and that event can cancel the move.
        player.setLevel(to);
        followLevel();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from, to.m_46472_()));
    }

    /** Puts the player in a team of that name ("none" leaves it). */
    public void team(String name) {
        // Each call makes a new team that no scoreboard keeps. Two players given the same name
        // therefore end up in separate team objects, where the game would put them in one shared
        // team.
        PlayerTeam team = name.isBlank() || name.equals("none") ? null : new PlayerTeam(name);
        if (team != null) team.getPlayers().add(player.name());
        player.setTeam(team);
    }

    public void op(int level) { opLevel = level; player.setPermissionLevel(level); }

    public void gamemode(String mode) { player.f_8941_.changeGameModeForPlayer(GameType.byName(mode)); }

    /** Sets one of the player's built-ins: health, absorption, food, saturation, air, level, experience, armor, sleeping, motion (x,y,z), or a flag. */
    public void set(String stat, String value) {
        switch (stat) {
            case "health" -> player.setHealth(Float.parseFloat(value));
            case "absorption" -> player.setAbsorption(Float.parseFloat(value));
            case "food" -> player.m_36324_().setFoodLevel(Integer.parseInt(value));
            case "saturation" -> player.m_36324_().setSaturation(Float.parseFloat(value));
            case "air" -> player.setAirSupply(Integer.parseInt(value));
            case "level" -> player.f_36078_ = Integer.parseInt(value);
            case "experience" -> player.f_36080_ = Float.parseFloat(value);
            case "armor" -> player.setArmor(Integer.parseInt(value));
            case "sleeping" -> player.setSleeping(Boolean.parseBoolean(value));
            case "motion" -> { String[] v = value.split(","); player.m_20334_(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2])); }
            default -> player.setFlag(stat, Boolean.parseBoolean(value));
        }
    }

    /** Another player logs in (op level 0) at 0 64 0 in the overworld; this process is not its client. */
    public ServerPlayer join(String name) {
        if (player(name) != null) throw new IllegalArgumentException(name + " is already online");
        return login(name, 0, false);
    }

    public void leave(String name) {
        ServerPlayer leaving = player(name);
        if (leaving == null || leaving == player) throw new IllegalArgumentException("No other player " + name + " online");
        server.m_6846_().remove(leaving);
    }

    /** Stops (stopping event, logouts, save) and starts the server again on the same world; Dev logs in again. */
    public void restart() {
        server.stop();
        launch();
    }

    public void stop() {
        server.stop();
        Minecraft.m_91087_().f_91073_ = null;
        Minecraft.m_91087_().f_91074_ = null;
        if (current == this) current = null;
    }

    public String status() {
        ServerPlayer p = player;
        List<String> effects = new ArrayList<>();
        for (MobEffectInstance e : p.effects())
            effects.add(BuiltInRegistries.MOB_EFFECT.m_7981_(e.getEffect()) + " amplifier " + e.getAmplifier() + " for " + e.getDuration() + " ticks");
        List<String> items = new ArrayList<>();
        Inventory inventory = p.m_150109_();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.m_41619_()) items.add((slot < 36 ? "" + slot : slot < 40 ? "armor" + (slot - 36) : "offhand") + ": " + stack);
        }
        return p.name() + " (op " + p.permissionLevel() + ", " + p.f_8941_.m_9290_().m_46405_() + ") in " + p.m_9236_().m_46472_().m_135782_()
                + " at " + Level.num(p.m_20185_()) + " " + Level.num(p.m_20186_()) + " " + Level.num(p.m_20189_())
                + " facing " + p.m_6350_().getName() + " (yaw " + Level.num(p.yRot()) + ", pitch " + Level.num(p.xRot()) + "), sneaking " + p.m_6047_()
                + "\nmotion " + Level.num(p.m_20184_().f_82479_) + " " + Level.num(p.m_20184_().f_82480_) + " " + Level.num(p.m_20184_().f_82481_)
                + ", health " + Level.num(p.m_21223_()) + "/" + Level.num(p.m_21233_()) + ", food " + p.m_36324_().m_38702_()
                + " (saturation " + Level.num(p.m_36324_().m_38722_()) + "), air " + p.m_20146_() + "/" + p.m_6062_()
                + ", xp level " + p.f_36078_ + " (" + Level.num(p.f_36080_) + "), armor " + p.m_21230_()
                + ", team " + (p.m_5647_() == null ? "none" : p.m_5647_().m_5758_())
                + "\neffects: " + (effects.isEmpty() ? "none" : String.join(", ", effects))
                + "\ninventory (selected " + inventory.selected + "): " + (items.isEmpty() ? "empty" : String.join(", ", items))
                + "\nday time " + server.dayTime + ", game time " + server.gameTime + ", weather "
                + (server.thundering ? "thunder" : server.raining ? "rain" : "clear") + ", players " + server.m_6846_().m_11314_().size();
    }
}
