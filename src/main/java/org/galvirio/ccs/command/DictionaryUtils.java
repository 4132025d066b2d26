package org.galvirio.ccs.command;

public class DictionaryUtils {

    /**
     * Whether the dictionary has a visible command of this name that takes this many arguments.
     */
    public static boolean containsCommand(Dictionary dictionary, String name, int argumentCount) {
        return dictionary.stream().anyMatch(c -> c.getName().equals(name) && c.accepts(argumentCount));
    }
}
