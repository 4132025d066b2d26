/*
 * Builds a command console over a heater object, then reads standard input line by line, tokenizes
 * and invokes each line, and prints the result or the failure message. The heater's power level is
 * the state its two commands share: "power" writes it and "temperature" reads it.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Objects;

import org.galvirio.ccs.command.CommandSetBuilder;
import org.galvirio.ccs.command.Options;
import org.galvirio.ccs.command.RouteSelectionCommandSet;
import org.galvirio.ccs.command.TokenizedCommand;
import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;
import org.galvirio.ccs.command.annotations.Command.CommandType;

/**
 * Reads command lines from standard input and prints what each returns, or why it failed. Run after
 * the build with: java -cp target/classes example/Example.java
 */
public class Example {

    public enum Power {
        OFF, LOW, HIGH
    }

    /**
     * The caller's commands: a heater with two sensors.
     */
    public static class Heater {

        /**
         * Starts at OFF, so a temperature read before any power command is 15 plus the sensor
         * number.
         */
        private Power power = Power.OFF;

        @Command(type = CommandType.ACTION)
        public String power(@Argument(name = "level") Power power) {
            this.power = power;
            return "power " + power;
        }

        /**
         * Declaring the option lets "fahrenheit" or the flag "-f" through; any other option is
         * refused before the method runs.
         */
        @Command(options = "fahrenheit")
        public String temperature(@Argument(name = "sensor", defaultValue = "1") int sensor, Options options) {
            // Example: with power HIGH (ordinal 2) and sensor 1, this gives 15 + 10 + 1 = 26 C, or
            // 26 * 9 / 5 + 32 = 78.8 F.
            double celsius = 15 + 5 * power.ordinal() + sensor;
            return options.hasOption("fahrenheit") ? celsius * 9 / 5 + 32 + " F" : celsius + " C";
        }
    }

    public static void main(String[] args) throws Exception {
        RouteSelectionCommandSet console = new RouteSelectionCommandSet();
        // Registers the heater's commands as route "heater"; after "set target heater" they can
        // also be called without the route word.
        console.addRoutingCommandSet("heater", "heater", new CommandSetBuilder().buildCommandSet(new Heater()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                // Commands that return nothing, such as "set", print an empty line instead of
                // "null".
                System.out.println(Objects.toString(console.invoke(new TokenizedCommand(line)), ""));
            } catch (Exception e) {
                // Only the message is printed, so a wrapped method failure shows as its cause's
                // class and message.
                System.out.println(e.getMessage());
            }
        }
    }
}
