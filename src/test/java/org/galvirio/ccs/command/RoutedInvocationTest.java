/*
 * Builds command sets from two route classes, registers them under "route1" and "route1/inner" on
 * one route-selection set, and drives that set with tokenized lines. One test checks invocation
 * with and without an active target route. The other checks the index the completer returns and
 * the candidates it offers for partial words.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.galvirio.ccs.command.routes.InnerRoute;
import org.galvirio.ccs.command.routes.Route1;

/**
 * Invocation through routes and completion of a partial word, which the other tests leave unchecked.
 */
public class RoutedInvocationTest extends TestCase {

    private final RouteSelectionCommandSet routeSelection = new RouteSelectionCommandSet();

    @Override
    protected void setUp() {
        CommandSetBuilder builder = new CommandSetBuilder();
        routeSelection.addRoutingCommandSet("route1", "route1", builder.buildCommandSet(new Route1()));
        routeSelection.addRoutingCommandSet("route1/inner", "route1/inner", builder.buildCommandSet(new InnerRoute()));
    }

    private Object invoke(String line) throws Exception {
        return routeSelection.invoke(new TokenizedCommand(line));
    }

    public void testRoutedInvocation() throws Exception {
        assertEquals("test on ROUTE1", invoke("route1 testRoute1"));
        // With no target chosen yet, the active target reads back as an empty string.
        assertEquals("", invoke("get target"));
        try {
            // A routed command given without its route must fail while no target is active.
            invoke("testRoute1");
            fail();
        } catch (CommandInvocationException e) {
        }
        invoke("set target route1");
        assertEquals("route1", invoke("get target"));
        assertEquals("test on ROUTE1", invoke("testRoute1"));
        // With route1 as the target, the nested route is expected to be reachable by its last
        // segment "inner".
        assertEquals("test on INNER_ROUTE", invoke("inner testInnerRoute"));
        invoke("set target inner");
        // Setting the target by the short name "inner" is expected to yield the full route
        // "route1/inner".
        assertEquals("route1/inner", invoke("get target"));
        // With no argument, the target is expected to be cleared back to empty.
        invoke("set target");
        assertEquals("", routeSelection.getActiveRoute());
        try {
            // A bare route name with no command after it is expected to fail.
            invoke("route1");
            fail();
        } catch (CommandInvocationException e) {
        }
    }

    public void testCompletePartialWord() {
        List<CharSequence> candidates = new ArrayList<>();
        // The result is the start index of the word being completed, 0 here, and each candidate
        // carries a trailing space.
        assertEquals(0, routeSelection.getCommandDictionary().getDictionaryCompleter().complete("rou", 3, candidates));
        assertEquals("[route1 , route1/inner ]", candidates.toString());
        candidates.clear();
        // The cursor at 9 sits just after "te", so the word from index 7 is completed and the
        // trailing " x" has no effect on the candidates.
        assertEquals(7, routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route1 te x", 9, candidates));
        assertEquals("[testRoute1 ]", candidates.toString());
        candidates.clear();
        // A result of -1 means that no candidate matched.
        assertEquals(-1, routeSelection.getCommandDictionary().getDictionaryCompleter().complete("zz", 2, candidates));
    }
}
