// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands: the server's dispatcher (with /say) and how errors are shown.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Registers only /say, unlike the game's Commands, which registers the whole set of vanilla
     * commands.
     */
    public Commands() {
        dispatcher.register(m_82127_("say").requires(source -> source.m_6761_(2))
                .then(m_82129_("message", StringArgumentType.greedyString()).executes(ctx -> {
                    Component line = Component.m_237113_("[" + ctx.getSource().getTextName() + "] " + StringArgumentType.getString(ctx, "message"));
                    // Sends each player a plain literal line, whereas the game's /say broadcasts
                    // through the chat system with its own say chat type.
                    for (ServerPlayer player : ctx.getSource().getServer().m_6846_().m_11314_()) player.m_213846_(line);
                    return 1;
                })));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Runs a command line (a leading '/' is dropped); a syntax error goes to the source with the "...<--[HERE]" line. */
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage() instanceof Component c ? c : Component.m_237113_(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                MutableComponent line = Component.m_237119_();
                if (cursor > 10) line.append(Component.m_237113_("..."));
                line.append(Component.m_237113_(e.getInput().substring(Math.max(0, cursor - 10), cursor)));
                if (cursor < e.getInput().length()) line.append(Component.m_237113_(e.getInput().substring(cursor)).m_130940_(ChatFormatting.RED));
                line.append(Component.m_237115_("command.context.here").m_130940_(ChatFormatting.RED));
                source.m_81352_(line.m_130940_(ChatFormatting.GRAY));
            }
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", input, e);
            source.m_81352_(Component.m_237115_("command.failed"));
        }
        return 0;
    }
}
