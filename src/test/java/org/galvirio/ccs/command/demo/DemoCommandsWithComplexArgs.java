/*
 * Test commands that take an array, a list, a map and a nested list and reduce each to a sum, so
 * that parsing of collection arguments can be checked through the result.
 */
package org.galvirio.ccs.command.demo;

import java.util.List;
import java.util.Map;

import org.galvirio.ccs.command.annotations.Command;

public class DemoCommandsWithComplexArgs {

    @Command
    public int sumArray(int[] values) {
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        return sum;
    }

    @Command
    public int sumList(List<Integer> values) {
        return values.stream().mapToInt(Integer::intValue).sum();
    }

    @Command
    public String sumMap(Map<Integer, String> values) {
        // Values are joined in the map's iteration order and the key sum is appended; {1=a, 2=b},
        // iterated in that order, gives "ab3".
        return String.join("", values.values()) + sumList(List.copyOf(values.keySet()));
    }

    @Command
    public int sumListOfList(List<List<Integer>> values) {
        return values.stream().mapToInt(this::sumList).sum();
    }
}
