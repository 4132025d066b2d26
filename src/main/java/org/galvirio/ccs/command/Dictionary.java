package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.galvirio.ccs.command.annotations.Command.CommandType;

/**
 * The commands of a command set that are visible at the dictionary's levels: a command is visible
 * when its level is at most the level for its type.
 */
public class Dictionary {

    private final Supplier<Stream<DictionaryCommand>> commands;
    final int[] levels;

    Dictionary(Supplier<Stream<DictionaryCommand>> commands) {
        this(commands, new int[CommandType.values().length]);
        Arrays.fill(levels, 99999);
    }

    /**
     * A dictionary that shares the given levels.
     */
    Dictionary(Supplier<Stream<DictionaryCommand>> commands, int[] levels) {
        this.commands = commands;
        this.levels = levels;
    }

    /**
     * The visible commands, in order.
     */
    Stream<DictionaryCommand> stream() {
        return commands.get().filter(c -> c.isVisible(levels));
    }

    /**
     * The first visible command of the command's name that takes its arguments, or null when none has
     * that name and argument count.
     *
     * @throws CommandArgumentMatchException when all those commands reject an argument's value
     */
    public DictionaryCommand findCommand(BasicCommand command) throws CommandArgumentMatchException {
        List<CommandArgumentMatchException> mismatches = new ArrayList<>();
        for (Iterator<DictionaryCommand> i = stream().iterator(); i.hasNext();) {
            DictionaryCommand c = i.next();
            if (c.getName().equals(command.getCommand()) && c.accepts(command.getArgumentCount())) {
                CommandArgumentMatchException mismatch = c.mismatch(command);
                if (mismatch == null) {
                    return c;
                }
                mismatches.add(mismatch);
            }
        }
        CommandArgumentMatchException.throwExceptionIfNeeded(mismatches);
        return null;
    }

    public DictionaryCompleter getDictionaryCompleter() {
        return new DictionaryCompleter(this);
    }

    /**
     * Sets the level of the given types, or of all types when none is given.
     */
    public void setLevelForTypes(int level, CommandType... types) {
        for (CommandType type : types.length == 0 ? CommandType.values() : types) {
            levels[type.ordinal()] = level;
        }
    }

    public int getLevelForType(CommandType type) {
        return levels[type.ordinal()];
    }
}
