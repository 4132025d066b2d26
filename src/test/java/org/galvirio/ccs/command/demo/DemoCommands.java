/*
 * Test commands that cover two-number and varargs arithmetic, defaults including an empty one, an
 * enum argument under a custom display name, and options read from an Options parameter.
 */
package org.galvirio.ccs.command.demo;

import java.time.DayOfWeek;

import org.galvirio.ccs.command.Options;
import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;

public class DemoCommands {

    @Command
    public double add(double a, double b) {
        return a + b;
    }

    @Command
    public double addAll(String base, double... values) {
        // The base argument is ignored and only the varargs are summed, giving 0 when none are
        // passed.
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        return sum;
    }

    @Command
    public int zcommandWithDefault(@Argument(defaultValue = "1") int value) {
        return value;
    }

    @Command
    public String zcommandWithEmptyDefault(String first, @Argument(defaultValue = "") String second) {
        return first + second;
    }

    @Command
    public int dayOfWeek(@Argument(name = "Day") DayOfWeek day) {
        // DayOfWeek.getValue gives 1 for MONDAY up to 7 for SUNDAY.
        return day.getValue();
    }

    @Command
    public String echo(String text) {
        return text;
    }

    @Command(options = {"uppercase", "invert"})
    public String echoWithOptions(String text, Options options) {
        // Reversal is done before upper-casing; with both options "ab" gives "BA".
        String result = options.hasOption("invert") ? new StringBuilder(text).reverse().toString() : text;
        return options.hasOption("uppercase") ? result.toUpperCase() : result;
    }
}
