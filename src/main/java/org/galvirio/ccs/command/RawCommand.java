package org.galvirio.ccs.command;

import java.util.List;

/**
 * A command whose arguments are Java values. An Options value among them adds to the command's options.
 */
public class RawCommand extends BasicCommand {

    public RawCommand(String command, List<?> arguments) {
        this(command, arguments, new Options());
    }

    public RawCommand(String command, List<?> arguments, Options options) {
        this.command = command;
        this.options.names.addAll(options.names);
        for (Object argument : arguments) {
            if (argument instanceof Options) {
                this.options.names.addAll(((Options) argument).names);
            } else {
                this.arguments.add(argument);
            }
        }
    }
}
