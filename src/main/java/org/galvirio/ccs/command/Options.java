package org.galvirio.ccs.command;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The options given to a command, by name. A name that starts with "-" is a one letter flag, the
 * first letter of a supported option.
 */
public class Options {

    final Set<String> names = new LinkedHashSet<>();

    public Options withOption(String option) {
        names.add(option);
        return this;
    }

    public boolean hasOption(String option) {
        return names.contains(option);
    }
}
