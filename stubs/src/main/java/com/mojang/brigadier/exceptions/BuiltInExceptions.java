// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.exceptions.BuiltInExceptions (texts come from the game's language file, as in the game).
package com.mojang.brigadier.exceptions;

import net.minecraft.network.chat.Component;

/**
 * Unlike Brigadier's own BuiltInExceptions, which builds fixed English LiteralMessage texts, this
 * stub builds translatable components, as the game's replacement provider does.
 */
public class BuiltInExceptions implements BuiltInExceptionProvider {
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = one("argument.literal.incorrect");
    private static final SimpleCommandExceptionType EXPECTED_END_OF_QUOTE = simple("parsing.quote.expected.end");
    private static final DynamicCommandExceptionType INVALID_ESCAPE = one("parsing.quote.escape");
    private static final DynamicCommandExceptionType INVALID_BOOL = one("parsing.bool.invalid");
    private static final DynamicCommandExceptionType INVALID_DOUBLE = one("parsing.double.invalid");
    private static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("parsing.double.expected");
    private static final SimpleCommandExceptionType EXPECTED_BOOL = simple("parsing.bool.expected");
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("command.unknown.command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("command.unknown.argument");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = simple("command.expected.separator");

    private static SimpleCommandExceptionType simple(String key) {
        return new SimpleCommandExceptionType(Component.m_237115_(key));
    }

    private static DynamicCommandExceptionType one(String key) {
        return new DynamicCommandExceptionType(a -> Component.m_237110_(key, a));
    }

    @Override public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    @Override public SimpleCommandExceptionType readerExpectedEndOfQuote() { return EXPECTED_END_OF_QUOTE; }
    @Override public DynamicCommandExceptionType readerInvalidEscape() { return INVALID_ESCAPE; }
    @Override public DynamicCommandExceptionType readerInvalidBool() { return INVALID_BOOL; }
    @Override public DynamicCommandExceptionType readerInvalidDouble() { return INVALID_DOUBLE; }
    @Override public SimpleCommandExceptionType readerExpectedDouble() { return EXPECTED_DOUBLE; }
    @Override public SimpleCommandExceptionType readerExpectedBool() { return EXPECTED_BOOL; }
    @Override public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_COMMAND; }
    @Override public SimpleCommandExceptionType dispatcherUnknownArgument() { return UNKNOWN_ARGUMENT; }
    @Override public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return EXPECTED_SEPARATOR; }
}
