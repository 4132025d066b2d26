package org.galvirio.ccs.command;

import java.util.List;
import java.util.function.Supplier;

/**
 * An argument of a dictionary command.
 */
public class DictionaryArgument {

    private final String name;
    /**
     * The value used when the argument is left off, or null.
     */
    final String defaultValue;
    Supplier<List<String>> allowedValues;

    DictionaryArgument(String name, String defaultValue, Supplier<List<String>> allowedValues) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.allowedValues = allowedValues;
    }

    public String getName() {
        return name;
    }

    /**
     * The values the argument accepts, read anew at each call; any value when empty.
     */
    public List<String> getAllowedValues() {
        return allowedValues.get();
    }
}
