// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.suggestion.Suggestion.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.Objects;

public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() { return range; }

    public String getText() { return text; }

    // The same suggestion widened to a larger range of the same command.
    public Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) return this;
        String before = command.substring(wider.getStart(), range.getStart());
        String after = command.substring(range.getEnd(), wider.getEnd());
        return new Suggestion(wider, before + text + after);
    }

    /**
     * Case-insensitive here, unlike Brigadier's compareTo, which is case-sensitive and leaves the
     * case-insensitive order to compareToIgnoreCase.
     */
    @Override public int compareTo(Suggestion o) { return text.compareToIgnoreCase(o.text); }

    @Override public boolean equals(Object o) {
        return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text);
    }

    @Override public int hashCode() { return Objects.hash(range, text); }
}
