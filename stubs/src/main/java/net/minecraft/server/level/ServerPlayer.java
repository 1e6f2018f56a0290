// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import standin.Connection;
import standin.Output;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    private final MinecraftServer server;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public MinecraftServer m_20194_() { return server; }

    @Override
    public int permissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    /** Chat to this player: kept, and shown (the local player's plainly, other players' marked with their name). */
    @Override
    public void m_213846_(Component message) {
        messages().add(message);
        Output.show((this == Connection.clientPlayer ? "[chat] " : "[chat to " + name() + "] ") + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (!actionBar) { m_213846_(message); return; }
        messages().add(message);
        Output.show((this == Connection.clientPlayer ? "[actionbar] " : "[actionbar to " + name() + "] ") + message.getString());
    }

    public CompoundTag saveData() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Dimension", m_9236_().m_46472_().m_135782_().toString());
        // The game stores position and rotation as Pos and Rotation lists, not as these five
        // entries.
        tag.putDouble("X", x());
        tag.putDouble("Y", y());
        tag.putDouble("Z", z());
        tag.putFloat("Yaw", yRot());
        tag.putFloat("Pitch", xRot());
        tag.m_128365_("Inventory", m_150109_().m_36026_(new ListTag()));
        tag.putInt("SelectedItemSlot", m_150109_().selected);
        tag.putFloat("Health", m_21223_());
        tag.putInt("foodLevel", m_36324_().m_38702_());
        tag.putFloat("foodSaturationLevel", m_36324_().m_38722_());
        tag.putInt("Air", m_20146_());
        tag.putInt("XpLevel", f_36078_);
        tag.putFloat("XpP", f_36080_);
        // Stored as a name string here, while the game stores playerGameType as the mode's int id.
        tag.m_128359_("playerGameType", f_8941_.m_9290_().m_46405_());
        return tag;
    }

    public void loadData(CompoundTag tag) {
        ServerLevel level = server.m_129880_(Level.key(tag.m_128461_("Dimension")));
        if (level != null) setLevel(level);
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        setRot(tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        m_150109_().m_36035_(tag.m_128437_("Inventory", 10));
        m_150109_().selected = tag.getInt("SelectedItemSlot");
        setHealth(tag.getFloat("Health"));
        m_36324_().setFoodLevel(tag.getInt("foodLevel"));
        m_36324_().setSaturation(tag.getFloat("foodSaturationLevel"));
        setAirSupply(tag.getInt("Air"));
        f_36078_ = tag.getInt("XpLevel");
        f_36080_ = tag.getFloat("XpP");
        f_8941_.changeGameModeForPlayer(GameType.byName(tag.m_128461_("playerGameType")));
    }

    /** One server tick: effects count down; the motion sent to the client clears hurtMarked. */
    public void tick() {
        tickEffects();
        f_19864_ = false;
    }
}
