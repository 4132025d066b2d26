/*
 * Subclass test commands: add is overridden to return one more than the sum, and subtract is
 * added.
 */
package org.galvirio.ccs.command.demo;

import org.galvirio.ccs.command.annotations.Command;

public class ExtendedDemoCommands extends DemoCommands {

    @Command
    @Override
    public double add(double a, double b) {
        return a + b + 1;
    }

    @Command
    public double subtract(double a, double b) {
        return a - b;
    }
}
