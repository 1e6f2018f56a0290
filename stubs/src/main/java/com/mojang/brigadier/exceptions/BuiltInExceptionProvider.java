// Stand-in for Brigadier 1.1.8 com.mojang.brigadier.exceptions.BuiltInExceptionProvider.
package com.mojang.brigadier.exceptions;

/**
 * Declares only some of the exception types that Brigadier's interface declares.
 */
public interface BuiltInExceptionProvider {
    DynamicCommandExceptionType literalIncorrect();

    SimpleCommandExceptionType readerExpectedEndOfQuote();

    DynamicCommandExceptionType readerInvalidEscape();

    DynamicCommandExceptionType readerInvalidBool();

    DynamicCommandExceptionType readerInvalidDouble();

    SimpleCommandExceptionType readerExpectedDouble();

    SimpleCommandExceptionType readerExpectedBool();

    SimpleCommandExceptionType dispatcherUnknownCommand();

    SimpleCommandExceptionType dispatcherUnknownArgument();

    SimpleCommandExceptionType dispatcherExpectedArgumentSeparator();
}
