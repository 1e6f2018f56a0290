// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Keeps no range, unlike Brigadier's Suggestions, which stores the common range beside the list
 * and returns it from getRange.
 */
public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) { this.suggestions = suggestions; }

    public List<Suggestion> getList() { return suggestions; }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    public static Suggestions merge(String command, Collection<Suggestions> input) {
        if (input.isEmpty()) return EMPTY;
        if (input.size() == 1) return input.iterator().next();
        Set<Suggestion> all = new LinkedHashSet<>();
        for (Suggestions suggestions : input) all.addAll(suggestions.getList());
        return create(command, all);
    }

    // All suggestions over one range (the union of theirs), without duplicates, sorted by text.
    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) {
            start = Math.min(start, s.getRange().getStart());
            end = Math.max(end, s.getRange().getEnd());
        }
        StringRange range = new StringRange(start, end);
        Set<Suggestion> expanded = new LinkedHashSet<>();
        for (Suggestion s : suggestions) expanded.add(s.expand(command, range));
        List<Suggestion> sorted = new ArrayList<>(expanded);
        sorted.sort(null);
        return new Suggestions(sorted);
    }
}
