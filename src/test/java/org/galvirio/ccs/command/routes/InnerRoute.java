/*
 * Commands for the nested test route, spread over the query, action and configuration types at
 * levels 0, 1 and 9, so that level filtering can be checked.
 */
package org.galvirio.ccs.command.routes;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;
import org.galvirio.ccs.command.annotations.Command.CommandType;

public class InnerRoute {

    @Command(type = CommandType.QUERY, level = 1)
    public String testInnerRoute() {
        return "test on INNER_ROUTE";
    }

    @Command(type = CommandType.ACTION, level = 9)
    public String doSomethingInnerRoute() {
        return "something on INNER_ROUTE";
    }

    @Command(type = CommandType.ACTION, level = 0)
    public String lowLevelCommand() {
        return "low level on INNER_ROUTE";
    }

    @Command(type = CommandType.CONFIGURATION, level = 9)
    public String set(@Argument(allowedValues = "inner_route_test") String name, String value) {
        return "Setting " + name + " to " + value + " on INNER_ROUTE";
    }
}
