/*
 * Two level-0 commands, a query and an action, each returning fixed text that names ROUTE3, so
 * they are visible at any level of at least zero for their type.
 */
package org.galvirio.ccs.command.routes;

import org.galvirio.ccs.command.annotations.Command;
import org.galvirio.ccs.command.annotations.Command.CommandType;

public class Route3 {

    @Command(type = CommandType.QUERY, level = 0)
    public String doSomethingLowLevelRoute3() {
        return "low level on ROUTE3";
    }

    @Command(type = CommandType.ACTION, level = 0)
    public String actionRoute3() {
        return "action on ROUTE3";
    }
}
