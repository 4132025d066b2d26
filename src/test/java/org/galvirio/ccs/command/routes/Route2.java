/*
 * Commands for a second test route, all at level 1 across the query, action and configuration
 * types, each returning fixed text that names ROUTE2.
 */
package org.galvirio.ccs.command.routes;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;
import org.galvirio.ccs.command.annotations.Command.CommandType;

public class Route2 {

    @Command(type = CommandType.QUERY, level = 1)
    public String testRoute2() {
        return "test on ROUTE2";
    }

    @Command(type = CommandType.ACTION, level = 1)
    public String doSomethingRoute2() {
        return "something on ROUTE2";
    }

    @Command(type = CommandType.CONFIGURATION, level = 1)
    public String set(@Argument(allowedValues = "route2_id") String name, String value) {
        return "Setting " + name + " to " + value + " on ROUTE2";
    }
}
