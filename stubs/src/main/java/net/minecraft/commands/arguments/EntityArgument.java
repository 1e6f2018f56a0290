// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.EntityArgument (players only).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final List<String> SELECTORS = List.of("@a", "@p", "@s");
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.player"));
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR = new DynamicCommandExceptionType(type -> Component.m_237110_("argument.entity.selector.unknown", type));

    public static EntityArgument m_91470_() { return new EntityArgument(); }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS.create();
        return players;
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        String rest = reader.getRemaining();
        String text = rest.indexOf(' ') < 0 ? rest : rest.substring(0, rest.indexOf(' '));
        // Accepts only @a, @p and @s and stops at the first space, unlike the game's parser, which
        // also reads @e, @r, bracketed selector options and UUIDs.
        if (text.startsWith("@") && (text.length() != 2 || "aps".indexOf(text.charAt(1)) < 0)) throw UNKNOWN_SELECTOR.createWithContext(reader, text);
        if (text.isEmpty() || text.length() > 16) throw INVALID.createWithContext(reader);
        for (int i = 0; i < text.length(); i++) reader.skip();
        if (text.startsWith("@")) return new EntitySelector(null, text.charAt(1));
        return new EntitySelector(text, 'n');
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(SELECTORS);
        if (context.getSource() instanceof SharedSuggestionProvider source) names.addAll(source.getOnlinePlayerNames());
        return SharedSuggestionProvider.m_82970_(names, builder);
    }
}
