package org.galvirio.ccs.command;

/**
 * A set of commands that can be listed and invoked.
 */
public interface CommandSet {

    Dictionary getCommandDictionary();

    /**
     * Invokes the command and returns the result of its method.
     */
    Object invoke(BasicCommand command) throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException;
}
