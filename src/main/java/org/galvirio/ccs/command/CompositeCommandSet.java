/*
 * Combines command sets in a copy-on-write list, so a set added during an invoke does not disturb
 * the iteration already under way. Both the dictionary and invoke walk sets(), which subclasses
 * can override to change the order or add sets. invoke hands a command to the first set that finds
 * it visible. Argument mismatches are gathered along the way and rethrown merged only when no set
 * takes the command.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Combines command sets: a command goes to the first set whose command of that name takes its
 * arguments. Sets may be added while commands are invoked.
 */
public class CompositeCommandSet implements CommandSet {

    private final List<CommandSet> sets = new CopyOnWriteArrayList<>();
    /**
     * The supplier calls sets() on every stream, so sets added later and overridden orderings show
     * up. Each set filters its own commands by its own levels, and this dictionary filters the
     * result again by its own levels.
     */
    private final Dictionary dictionary = new Dictionary(() -> sets().flatMap(s -> s.getCommandDictionary().stream()));

    public void add(CommandSet set) {
        sets.add(set);
    }

    /**
     * The combined sets, in order.
     */
    protected Stream<CommandSet> sets() {
        return sets.stream();
    }

    @Override
    public Dictionary getCommandDictionary() {
        return dictionary;
    }

    @Override
    public Object invoke(BasicCommand command) throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        List<CommandArgumentMatchException> mismatches = new ArrayList<>();
        for (Iterator<CommandSet> i = sets().iterator(); i.hasNext();) {
            CommandSet set = i.next();
            try {
                DictionaryCommand c = set.getCommandDictionary().findCommand(command);
                // findCommand has already applied the set's own levels; this adds the composite's
                // levels on top.
                if (c != null && c.isVisible(dictionary.levels)) {
                    // The chosen set resolves the command again itself when invoking it.
                    return set.invoke(command);
                }
            } catch (CommandArgumentMatchException e) {
                // A mismatch in one set does not end the search; a later set may still accept the
                // values.
                mismatches.add(e);
            }
        }
        // When any set rejected a value, that merged mismatch is thrown instead of the "no
        // command" error.
        CommandArgumentMatchException.throwExceptionIfNeeded(mismatches);
        throw new CommandInvocationException("No command " + command.getCommand() + " takes " + command.getArgumentCount() + " arguments");
    }
}
