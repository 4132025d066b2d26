package org.galvirio.ccs.command;

import java.util.List;
import java.util.stream.Stream;

/**
 * Answers the command line "ROUTE command args..." by invoking "command args..." on its set. Its
 * dictionary holds the route as one command and has levels of its own for the routed commands.
 */
public class RoutingCommandSet implements CommandSet {

    final String route;
    private final CommandSet set;
    /**
     * The set's commands at this route's levels.
     */
    private final Dictionary routed;
    private final Dictionary dictionary;

    public RoutingCommandSet(String route, CommandSet set) {
        this(route, set, new Dictionary(() -> set.getCommandDictionary().stream()));
    }

    private RoutingCommandSet(String route, CommandSet set, Dictionary routed) {
        this.route = route;
        this.set = set;
        this.routed = routed;
        DictionaryArgument argument = new DictionaryArgument("command", null, List::of);
        DictionaryCommand command = new DictionaryCommand(route, null, 0, new DictionaryArgument[]{argument}, true, routed);
        dictionary = new Dictionary(() -> Stream.of(command), routed.levels);
    }

    /**
     * The same route, with the same levels, under another name.
     */
    RoutingCommandSet alias(String name) {
        return new RoutingCommandSet(name, set, routed);
    }

    /**
     * The routed commands at this route's levels, invoked without the route.
     */
    CommandSet unrouted() {
        return new CommandSet() {
            @Override
            public Dictionary getCommandDictionary() {
                return routed;
            }

            @Override
            public Object invoke(BasicCommand command) throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
                return set.invoke(command);
            }
        };
    }

    @Override
    public Dictionary getCommandDictionary() {
        return dictionary;
    }

    @Override
    public Object invoke(BasicCommand command) throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        if (command.getArgumentCount() == 0) {
            throw new CommandInvocationException("No command given for route " + route);
        }
        BasicCommand routedCommand = new RawCommand(String.valueOf(command.getArgument(0)),
                command.arguments.subList(1, command.getArgumentCount()), command.getOptions());
        if (routed.findCommand(routedCommand) == null) {
            throw new CommandInvocationException("No command " + routedCommand.getCommand() + " of route " + route
                    + " takes " + routedCommand.getArgumentCount() + " arguments");
        }
        return set.invoke(routedCommand);
    }
}
