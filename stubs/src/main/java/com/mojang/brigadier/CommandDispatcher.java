// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedArgument;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.BuiltInExceptionProvider;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    private static BuiltInExceptionProvider errors() { return CommandSyntaxException.BUILT_IN_EXCEPTIONS; }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    // Runs the command of the last parsed node; anything left unread or a node without a command is an error.
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getRange().isEmpty()) throw errors().dispatcherUnknownCommand().createWithContext(reader);
            throw errors().dispatcherUnknownArgument().createWithContext(reader);
        }
        // Runs only this one command, whereas Brigadier's execute also follows redirects and forks
        // and reports to a result consumer.
        CommandContext<S> context = parse.getContext().build();
        if (context.getCommand() == null) throw errors().dispatcherUnknownCommand().createWithContext(reader);
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    public ParseResults<S> parse(StringReader command, S source) {
        CommandContextBuilder<S> context = new CommandContextBuilder<>(source, command.getCursor());
        return parseNodes(root, command, context);
    }

    // Tries every relevant child the source may use and keeps the best outcome: a full parse without
    // errors first, then the one that read furthest; on a tie the earlier child (literals come first).
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        if (!original.canRead()) return new ParseResults<>(contextSoFar, original, Map.of());
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int cursor = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw errors().dispatcherExpectedArgumentSeparator().createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> result;
            if (reader.canRead()) {
                reader.skip();
                result = parseNodes(child, reader, context);
            } else {
                result = new ParseResults<>(context, reader, Map.of());
            }
            if (best == null || better(result, best)) best = result;
        }
        if (best != null) return best;
        StringReader reader = new StringReader(original);
        reader.setCursor(cursor);
        return new ParseResults<>(contextSoFar, reader, errors);
    }

    /**
     * Ranks a full read without errors first, then the further cursor. Brigadier's sort ranks by
     * input left, then by whether errors exist, and never compares cursors.
     */
    private boolean better(ParseResults<S> a, ParseResults<S> b) {
        boolean aDone = !a.getReader().canRead() && a.getExceptions().isEmpty();
        boolean bDone = !b.getReader().canRead() && b.getExceptions().isEmpty();
        if (aDone != bDone) return aDone;
        return a.getReader().getCursor() > b.getReader().getCursor();
    }

    // Suggestions for the word under the end of the input: the children of the last node that is
    // followed by a separator, each asked with the arguments parsed before that word.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        CommandContextBuilder<S> parsed = parse.getContext();
        CommandNode<S> parent = root;
        int start = parsed.getRange().getStart();
        List<ParsedCommandNode<S>> before = new ArrayList<>();
        for (ParsedCommandNode<S> node : parsed.getNodes()) {
            if (node.getRange().getEnd() >= input.length()) break;
            parent = node.getNode();
            start = node.getRange().getEnd() + 1;
            before.add(node);
        }
        CommandContextBuilder<S> builder = new CommandContextBuilder<>(parsed.getSource(), parsed.getRange().getStart());
        for (ParsedCommandNode<S> node : before) builder.withNode(node.getNode(), node.getRange());
        for (Map.Entry<String, ParsedArgument<S, ?>> argument : parsed.getArguments().entrySet()) {
            if (argument.getValue().getRange().getEnd() < start) builder.withArgument(argument.getKey(), argument.getValue());
        }
        CommandContext<S> context = builder.build();
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parsed.getSource())) continue;
            try {
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException | RuntimeException e) {
                // A provider that fails offers nothing, as in the game.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(input, all));
    }

    public List<String> complete(String input, S source) {
        List<String> out = new ArrayList<>();
        for (Suggestion suggestion : getCompletionSuggestions(parse(input, source)).join().getList()) {
            if (!out.contains(suggestion.getText())) out.add(suggestion.getText());
        }
        return out;
    }
}
