/*
 * Reports argument values that are not among the allowed ones. Each exception holds entries made
 * of a signature, the argument name and index, the rejected value, and the allowed set.
 * throwExceptionIfNeeded merges the entries of several exceptions into one, whose message joins
 * the entries with "\nOr ". Each entry's message lists its allowed values, closest to the rejected
 * value first.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * An argument has a value that is not among its allowed values.
 */
public class CommandArgumentMatchException extends Exception {

    /**
     * Caps how many allowed values a message lists: with 12 allowed values, ten are shown,
     * followed by " and 2 more".
     */
    private static final int SHOWN = 10;

    private final List<Entry> entries;

    public CommandArgumentMatchException(String command, int argumentIndex, String[] argumentNames, String value, List<String> allowedValues) {
        // The signature is the command followed by all its argument names; for command "set" with
        // names [property, route] it reads "set property route". argumentIndex must be a valid
        // index into argumentNames.
        this(Collections.singletonList(new Entry(command + " " + String.join(" ", argumentNames), argumentNames[argumentIndex], argumentIndex, value, allowedValues)));
    }

    private CommandArgumentMatchException(List<Entry> entries) {
        // The message is built once, from the entries as given, so the merged exception already
        // carries its final ordering.
        super(entries.stream().map(Entry::message).collect(Collectors.joining("\nOr ")));
        this.entries = entries;
    }

    /**
     * Throws one exception holding the entries of all the given ones, those for the same command,
     * argument and value merged, the highest argument index first. Does nothing for an empty list.
     */
    public static void throwExceptionIfNeeded(List<CommandArgumentMatchException> exceptions) throws CommandArgumentMatchException {
        if (exceptions.isEmpty()) {
            return;
        }
        Map<String, Entry> merged = new LinkedHashMap<>();
        for (CommandArgumentMatchException e : exceptions) {
            for (Entry entry : e.entries) {
                // The NUL separators keep signature, index and value from running together in the
                // key. Entries with the same key keep the first one's argument name, and their
                // allowed sets are unioned, for example [a] and [b] become [a, b].
                merged.merge(entry.signature + "\0" + entry.index + "\0" + entry.value, entry,
                        (a, b) -> new Entry(a.signature, a.argument, a.index, a.value, union(a.allowed, b.allowed)));
            }
        }
        List<Entry> list = new ArrayList<>(merged.values());
        // List.sort is stable, so entries with equal indexes keep the order in which they were
        // first met.
        list.sort(Comparator.comparingInt((Entry entry) -> entry.index).reversed());
        throw new CommandArgumentMatchException(list);
    }

    private static Set<String> union(Set<String> a, Set<String> b) {
        Set<String> union = new LinkedHashSet<>(a);
        union.addAll(b);
        return union;
    }

    private static class Entry {

        final String signature;
        final String argument;
        final int index;
        final String value;
        final Set<String> allowed;

        Entry(String signature, String argument, int index, String value, Collection<String> allowed) {
            this.signature = signature;
            this.argument = argument;
            this.index = index;
            this.value = value;
            // Copying into a LinkedHashSet drops duplicate allowed values and keeps their order.
            this.allowed = new LinkedHashSet<>(allowed);
        }

        /**
         * The allowed values that share the most character positions with the rejected value come
         * first, counting at most its length minus one.
         */
        String message() {
            List<String> shown = new ArrayList<>(allowed);
            // The key is negated so that more shared positions sort first; ties keep set order.
            // Example: for value "tagret", "target" shares t, a, e and t (4, within the cap of 5),
            // while "tab" shares 2, so "target" comes first. The cap makes an exact match tie with
            // a value one position short.
            shown.sort(Comparator.comparingInt(v -> -Math.min(value.length() - 1, shared(v))));
            String more = shown.size() > SHOWN ? " and " + (shown.size() - SHOWN) + " more" : "";
            return "illegal value \"" + value + "\" for argument \"" + argument + "\" in \"" + signature
                    + "\". Allowed values: " + shown.subList(0, Math.min(SHOWN, shown.size())) + more + ".";
        }

        private int shared(String other) {
            int count = 0;
            // Compares case-sensitively, position by position, up to the shorter length only.
            for (int i = 0; i < Math.min(value.length(), other.length()); i++) {
                if (value.charAt(i) == other.charAt(i)) {
                    count++;
                }
            }
            return count;
        }
    }
}
