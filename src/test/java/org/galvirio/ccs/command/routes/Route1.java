/*
 * Commands for the first test route: a level-1 query, a level-5 action and a level-0 configuration
 * command. testRoute1 is the command the routing test invokes and completes.
 */
package org.galvirio.ccs.command.routes;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;
import org.galvirio.ccs.command.annotations.Command.CommandType;

public class Route1 {

    @Command(type = CommandType.QUERY, level = 1)
    public String testRoute1() {
        return "test on ROUTE1";
    }

    @Command(type = CommandType.ACTION, level = 5)
    public String doSomethingRoute1() {
        return "something on ROUTE1";
    }

    @Command(type = CommandType.CONFIGURATION, level = 0)
    public String set(@Argument(allowedValues = "route1_test") String name, String value) {
        return "Setting " + name + " to " + value + " on ROUTE1";
    }
}
