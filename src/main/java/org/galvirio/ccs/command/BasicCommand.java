/*
 * Holds a command name, its positional arguments (text or Java values) and its options; subclasses
 * fill the package-private fields, and the invoker reads the argument list directly to slice off
 * variable-length arguments.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A command name with its arguments and options.
 */
public abstract class BasicCommand {

    String command;
    final List<Object> arguments = new ArrayList<>();
    final Options options = new Options();

    public String getCommand() {
        return command;
    }

    public int getArgumentCount() {
        return arguments.size();
    }

    public Object getArgument(int index) {
        return arguments.get(index);
    }

    public Options getOptions() {
        return options;
    }
}
