// Stand-in for Minecraft 1.20.1 net.minecraft.commands.SharedSuggestionProvider.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    Collection<String> getOnlinePlayerNames();

    /** Suggests the values that start with what is typed so far (any case). */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> values, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String value : values) if (value.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(value);
        return builder.buildFuture();
    }
}
