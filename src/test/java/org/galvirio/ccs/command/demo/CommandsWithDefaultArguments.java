/*
 * Test commands in which every parameter has a default, so each can be invoked with no arguments;
 * each returns what it received so that the applied defaults can be checked.
 */
package org.galvirio.ccs.command.demo;

import java.util.List;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;

public class CommandsWithDefaultArguments {

    public enum READOUT_MODE {
        TRUE, FALSE, PSEUDO
    }

    @Command
    public READOUT_MODE endIntegration(@Argument(defaultValue = "TRUE") READOUT_MODE mode) {
        return mode;
    }

    @Command
    public int clear(@Argument(defaultValue = "1") int count) {
        return count;
    }

    @Command
    public String startIntegration(@Argument(defaultValue = "") String time, @Argument(defaultValue = "") List<String> names) {
        // Concatenates time with the joined names, so both empty defaults together give "".
        return time + String.join("", names);
    }
}
