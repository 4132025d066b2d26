package org.galvirio.ccs.command;

/**
 * A command could not be found or its method failed.
 */
public class CommandInvocationException extends Exception {

    public CommandInvocationException(String message) {
        super(message);
    }

    public CommandInvocationException(Throwable cause) {
        super(cause);
    }
}
