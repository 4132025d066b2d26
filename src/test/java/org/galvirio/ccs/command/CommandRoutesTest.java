/*
 * Tests RouteSelectionCommandSet by registering command sets built from the route classes under
 * path-like names and checking what its merged dictionary exposes. setUp registers route1,
 * route1/inner and route2 before each test. The tests check four things: route names act as
 * commands, activating a route exposes that route's commands, the allowed values of "set target"
 * follow the active route and any newly added route, and per-type levels on each route dictionary
 * filter completion candidates. Completion is driven through complete(buffer, cursor, candidates),
 * and each candidate is expected to carry a trailing space.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.galvirio.ccs.command.annotations.Command.CommandType;
import org.galvirio.ccs.command.routes.InnerRoute;
import org.galvirio.ccs.command.routes.Route1;
import org.galvirio.ccs.command.routes.Route2;
import org.galvirio.ccs.command.routes.Route3;

@SuppressWarnings("deprecation")
public class CommandRoutesTest extends TestCase {

    /**
     * One builder is shared; each buildCommandSet call turns an annotated route object into its
     * own command set.
     */
    private final CommandSetBuilder builder = new CommandSetBuilder();
    /**
     * JUnit 3 creates a new test instance for every test method, so each test starts with a fresh
     * selection set and no active route.
     */
    private final RouteSelectionCommandSet routeSelection = new RouteSelectionCommandSet();

    @Override
    protected void setUp() throws Exception {
        routeSelection.addRoutingCommandSet("route1", "route1", builder.buildCommandSet(new Route1()));
        // The slash makes this a nested route under route1, which is why activating route1 later
        // exposes it under the relative name inner.
        routeSelection.addRoutingCommandSet("route1/inner", "route1/inner", builder.buildCommandSet(new InnerRoute()));
        routeSelection.addRoutingCommandSet("route2", "route2", builder.buildCommandSet(new Route2()));
    }

    public void testRoutes() throws CommandInvocationException {

        // With no active route only the route names themselves are commands; a route's own
        // commands such as doSomethingRoute1 are not reachable directly.
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1/inner", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route2", 0));
        assertFalse(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "doSomethingRoute1", 0));

    }

    public void testActivateRoute() throws CommandInvocationException {

        // Activating route1 adds its commands and the relative name inner, while every full route
        // name stays usable.
        routeSelection.setActiveRoute("route1");
        assertEquals("route1", routeSelection.getActiveRoute());

        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1/inner", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "inner", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route2", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "doSomethingRoute1", 0));

        // An empty string clears the active route, so the route-specific names disappear again.
        routeSelection.setActiveRoute("");
        assertEquals("", routeSelection.getActiveRoute());

        assertFalse(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "inner", 0));
        assertFalse(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "doSomethingRoute1", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1/inner", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route2", 0));

        try {
            // An unregistered route must throw; assertTrue(false) fails the test if it does not.
            routeSelection.setActiveRoute("abc");
            assertTrue(false);
        } catch (Exception ex) {
            //OK
        }

        // The failed activation leaves the previous empty route in place.
        assertEquals("", routeSelection.getActiveRoute());

        assertFalse(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "inner", 0));
        assertFalse(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "doSomethingRoute1", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route1/inner", 0));
        assertTrue(DictionaryUtils.containsCommand(routeSelection.getCommandDictionary(), "route2", 0));

    }

    public void testRouteSelectionAllowedValues() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {

        TokenizedCommand cmd = new TokenizedCommand("set target route1");
        // findCommand resolves the tokens to the dictionary command, and argument index 1 holds
        // the route name with its allowed values.
        DictionaryCommand dictCmd = routeSelection.getCommandDictionary().findCommand(cmd);
        List<String> allowedValues = dictCmd.getArguments()[1].getAllowedValues();
        assertTrue(allowedValues.contains("route1"));
        assertTrue(allowedValues.contains("route2"));
        assertTrue(allowedValues.contains("route1/inner"));
        assertEquals(allowedValues.size(), 3);

        // Invoking the command makes route1 active, which adds the relative path inner, so the
        // list grows from 3 to 4.
        routeSelection.invoke(cmd);

        allowedValues = dictCmd.getArguments()[1].getAllowedValues();
        assertEquals(allowedValues.toString(), 4, allowedValues.size());
        assertTrue(allowedValues.contains("inner"));

        // The route is added while route1 is active, so two values appear: the full path and the
        // path relative to route1 (4 + 2 = 6). The same dictCmd reflects the change without
        // another lookup.
        routeSelection.addRoutingCommandSet("route1/inner/inner_inner", "route1/inner/inner_inner", builder.buildCommandSet(new InnerRoute()));

        allowedValues = dictCmd.getArguments()[1].getAllowedValues();
        assertEquals(allowedValues.size(), 6);
        assertTrue(allowedValues.contains("inner/inner_inner"));
        assertTrue(allowedValues.contains("route1/inner/inner_inner"));

    }

    public void testRouteIllegalArgument() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        // fakeRoute is not among the allowed values, so the argument match is expected to fail
        // before anything is invoked.
        TokenizedCommand cmd = new TokenizedCommand("set target fakeRoute");
        try {
            routeSelection.invoke(cmd);
            assertTrue(false);
        } catch (CommandArgumentMatchException ex) {
            assertTrue(ex.getMessage().startsWith("illegal value \"fakeRoute"));
        }
    }

    public void testRouteLevels() throws Exception {

        //Top level lists the routes and the route selection commands
        List<CharSequence> l = new ArrayList<>();
        // An empty buffer at cursor 0 lists the three routes plus set and get, 5 candidates in
        // all.
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("", 0, l);
        assertEquals(l.toString(), 5, l.size());
        assertTrue(l.contains("route1/inner "));
        assertTrue(l.contains("set "));
        assertTrue(l.contains("get "));
        assertTrue(l.contains("route1 "));
        assertTrue(l.contains("route2 "));

        l.clear();
        // Cursor 7 is the length of "route1 ", so completion lists the commands inside route1; set
        // is offered inside every route.
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route1 ", 7, l);
        assertEquals(l.toString(), 3, l.size());
        assertTrue(l.contains("testRoute1 "));
        assertTrue(l.contains("doSomethingRoute1 "));
        assertTrue(l.contains("set "));

        l.clear();
        // Cursor 13 is the length of "route1/inner ".
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route1/inner ", 13, l);
        assertEquals(l.toString(), 4, l.size());
        assertTrue(l.contains("testInnerRoute "));
        assertTrue(l.contains("doSomethingInnerRoute "));
        assertTrue(l.contains("set "));
        assertTrue(l.contains("lowLevelCommand "));

        l.clear();
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route2 ", 7, l);
        assertEquals(l.toString(), 3, l.size());
        assertTrue(l.contains("testRoute2 "));
        assertTrue(l.contains("doSomethingRoute2 "));
        assertTrue(l.contains("set "));

        //Disabling all command types on route1 hides its commands
        l.clear();
        // Level -1 with an empty type array is expected to hide every command of route1.
        routeSelection.getRoutes().get("route1").getCommandDictionary().setLevelForTypes(-1, new CommandType[0]);
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route1 ", 7, l);
        assertTrue(l.toString(), l.isEmpty());

        //Allow query/actions on route1 and configuration/actions on route1/inner
        routeSelection.getRoutes().get("route1").getCommandDictionary().setLevelForTypes(4, new CommandType[]{CommandType.QUERY, CommandType.ACTION});
        routeSelection.getRoutes().get("route1/inner").getCommandDictionary().setLevelForTypes(8, new CommandType[]{CommandType.CONFIGURATION, CommandType.ACTION});

        // Types not named in a call keep their earlier value: SIGNAL stays -1 from the call above,
        // and the untouched route2 reports 99999.
        assertEquals(4, routeSelection.getRoutes().get("route1").getCommandDictionary().getLevelForType(CommandType.QUERY));
        assertEquals(-1, routeSelection.getRoutes().get("route1").getCommandDictionary().getLevelForType(CommandType.SIGNAL));
        assertEquals(8, routeSelection.getRoutes().get("route1/inner").getCommandDictionary().getLevelForType(CommandType.CONFIGURATION));
        assertEquals(99999, routeSelection.getRoutes().get("route2").getCommandDictionary().getLevelForType(CommandType.QUERY));

        // With QUERY and ACTION at level 4, only testRoute1 remains; doSomethingRoute1 and set are
        // filtered out.
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route1 ", 7, l);
        assertEquals(l.toString(), 1, l.size());
        assertEquals(l.toString(), l.get(0), "testRoute1 ");

        l.clear();
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route1/inner ", 13, l);
        assertEquals(l.toString(), 2, l.size());
        assertTrue(l.contains("testInnerRoute "));
        assertTrue(l.contains("lowLevelCommand "));

        l.clear();
        // Levels belong to each route's own dictionary, so route2 still offers all 3 candidates.
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route2 ", 7, l);
        assertEquals(l.toString(), 3, l.size());
        assertTrue(l.contains("testRoute2 "));
        assertTrue(l.contains("doSomethingRoute2 "));
        assertTrue(l.contains("set "));

        //Restrict the route selection dictionary itself to level 0
        l.clear();
        // Restricting the selection dictionary itself removes route1 and route2 from the top
        // level, leaving route1/inner, set and get (5 down to 3).
        routeSelection.getCommandDictionary().setLevelForTypes(0, CommandType.values());
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("", 0, l);
        assertEquals(l.toString(), 3, l.size());
        assertTrue(l.contains("route1/inner "));
        assertTrue(l.contains("set "));
        assertTrue(l.contains("get "));

        //Enable only queries on route3
        l.clear();
        routeSelection.addRoutingCommandSet("route3", "route3", builder.buildCommandSet(new Route3()));
        // All types are first set to -1, then only QUERY is raised to 0, so only
        // doSomethingLowLevelRoute3 is offered.
        routeSelection.getRoutes().get("route3").getCommandDictionary().setLevelForTypes(-1, new CommandType[0]);
        routeSelection.getRoutes().get("route3").getCommandDictionary().setLevelForTypes(0, new CommandType[]{CommandType.QUERY});

        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route3 ", 7, l);
        assertEquals(l.toString(), 1, l.size());
        assertTrue(l.contains("doSomethingLowLevelRoute3 "));

        l.clear();
        // As with the earlier -1 call, an empty type array is expected to reach every type; at
        // level 0 actionRoute3 becomes a candidate too.
        routeSelection.getRoutes().get("route3").getCommandDictionary().setLevelForTypes(0, new CommandType[0]);
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route3 ", 7, l);

        // The list is not cleared between the two completions, so route3 and route2 candidates
        // accumulate; the checks look only for route3's entries.
        routeSelection.getCommandDictionary().getDictionaryCompleter().complete("route2 ", 7, l);
        assertTrue(l.contains("doSomethingLowLevelRoute3 "));
        assertTrue(l.contains("actionRoute3 "));

        l.clear();
    }
}
