package org.galvirio.ccs.command;

/**
 * An argument could not be converted to the type of its parameter.
 */
public class CommandArgumentTypeException extends Exception {

    public CommandArgumentTypeException(String message, Throwable cause) {
        super(message, cause);
    }
}
