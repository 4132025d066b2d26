package org.galvirio.ccs.command;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Completes command names for a console, following route words.
 */
public class DictionaryCompleter {

    private final Dictionary dictionary;

    DictionaryCompleter(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Adds the visible command words that start with the word under the cursor, each followed by a
     * space. After a route word the route's commands are completed.
     *
     * @return the position in the buffer the candidates start at, or -1 when there are none
     */
    public int complete(String buffer, int cursor, List<CharSequence> candidates) {
        String head = buffer.substring(0, cursor);
        int start = head.length();
        while (start > 0 && !Character.isWhitespace(head.charAt(start - 1))) {
            start--;
        }
        String word = head.substring(start);
        List<DictionaryCommand> commands = dictionary.stream().collect(Collectors.toList());
        for (String route : head.substring(0, start).trim().split("\\s+")) {
            if (route.isEmpty()) {
                continue;
            }
            DictionaryCommand c = commands.stream().filter(x -> x.routed != null && x.getName().equals(route)).findFirst().orElse(null);
            if (c == null) {
                return -1;
            }
            commands = c.routed.stream().filter(x -> x.isVisible(dictionary.levels)).collect(Collectors.toList());
        }
        int size = candidates.size();
        commands.stream().map(c -> c.getName() + " ").filter(n -> n.startsWith(word)).distinct().forEach(candidates::add);
        return candidates.size() > size ? start : -1;
    }
}
