/*
 * A test command that always fails with an IllegalArgumentException naming the given value.
 */
package org.galvirio.ccs.command.demo;

import org.galvirio.ccs.command.annotations.Command;

public class ExceptionCommands {

    @Command
    public void throwException(String value) {
        throw new IllegalArgumentException("Value " + value + " is illegal");
    }
}
