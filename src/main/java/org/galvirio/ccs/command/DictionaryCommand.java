package org.galvirio.ccs.command;

import java.util.Arrays;
import java.util.List;

import org.galvirio.ccs.command.annotations.Command.CommandType;

/**
 * A command as a dictionary lists it. A route's command takes the routed command and its arguments,
 * and lists the routed commands in its own dictionary.
 */
public class DictionaryCommand {

    private final String name;
    private final CommandType type;
    private final int level;
    private final DictionaryArgument[] arguments;
    private final boolean varArgs;
    /**
     * The commands of the route this command stands for, or null.
     */
    final Dictionary routed;

    DictionaryCommand(String name, CommandType type, int level, DictionaryArgument[] arguments, boolean varArgs, Dictionary routed) {
        this.name = name;
        this.type = type;
        this.level = level;
        this.arguments = arguments;
        this.varArgs = varArgs;
        this.routed = routed;
    }

    public String getName() {
        return name;
    }

    public DictionaryArgument[] getArguments() {
        return arguments;
    }

    /**
     * Whether the command is visible under the given levels, one for each command type. A route is
     * visible while one of its commands is.
     */
    boolean isVisible(int[] levels) {
        return routed == null ? level <= levels[type.ordinal()] : routed.stream().anyMatch(c -> c.isVisible(levels));
    }

    /**
     * Whether the command takes this many arguments: those with a default may be left off at the end,
     * and a variable-length last argument takes zero or more.
     */
    boolean accepts(int count) {
        int required = 0;
        for (int i = 0; i < arguments.length - (varArgs ? 1 : 0); i++) {
            if (arguments[i].defaultValue == null) {
                required = i + 1;
            }
        }
        return count >= required && (varArgs || count <= arguments.length);
    }

    /**
     * The exception for the first argument of the command that is not among its allowed values, or null.
     */
    CommandArgumentMatchException mismatch(BasicCommand command) {
        for (int i = 0; i < Math.min(command.getArgumentCount(), arguments.length); i++) {
            List<String> allowed = arguments[i].getAllowedValues();
            String value = String.valueOf(command.getArgument(i));
            if (!allowed.isEmpty() && allowed.stream().noneMatch(value::equalsIgnoreCase)) {
                String[] names = Arrays.stream(arguments).map(DictionaryArgument::getName).toArray(String[]::new);
                return new CommandArgumentMatchException(name, i, names, value, allowed);
            }
        }
        return null;
    }
}
