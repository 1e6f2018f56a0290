// Stand-in for Minecraft 1.20.1 net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Collection;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType PLAYER_REQUIRED = new SimpleCommandExceptionType(Component.m_237115_("permissions.requires.player"));
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel, String textName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
    }

    @Override
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** To the source; with broadcastToOps also "[name: text]" in grey to the other operators. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        // Always sent, with no silent or acceptsSuccess check as in Minecraft.
        source.m_213846_(text);
        if (broadcastToOps) {
            // Grey only, while Minecraft's admin line is also italic and uses the display name. No
            // game rule is consulted here.
            Component line = Component.m_237110_("chat.type.admin", textName, text).m_130940_(ChatFormatting.GRAY);
            // Every other player at permission level 2 or more gets the line, while Minecraft
            // sends it to players on the op list.
            for (ServerPlayer player : server.m_6846_().m_11314_()) if (player != source && player.m_20310_(2)) player.m_213846_(line);
        }
    }

    public void m_81352_(Component message) {
        source.m_213846_(Component.m_237119_().append(message).m_130940_(ChatFormatting.RED));
    }

    public ServerLevel m_81372_() { return level; }

    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw PLAYER_REQUIRED.create();
    }

    public MinecraftServer getServer() { return server; }

    public Vec3 getPosition() { return position; }

    public String getTextName() { return textName; }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        return server.m_6846_().m_11314_().stream().map(ServerPlayer::name).toList();
    }
}
