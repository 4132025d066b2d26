package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;
import org.galvirio.ccs.command.annotations.Command.CommandType;

/**
 * Holds named routes and the commands "set target ROUTE" ("set target" alone clears it) and
 * "get target". The commands of the active route are also reachable without the route, and the
 * routes under it by their relative names.
 */
public class RouteSelectionCommandSet extends CompositeCommandSet {

    private final Map<String, RoutingCommandSet> routes = new LinkedHashMap<>();
    private final Map<String, String> paths = new LinkedHashMap<>();
    private volatile String activeRoute = "";

    public RouteSelectionCommandSet() {
        CommandSet own = new CommandSetBuilder().buildCommandSet(this);
        own.getCommandDictionary().stream().filter(c -> c.getName().equals("set")).forEach(c -> c.getArguments()[1].allowedValues = this::routeNames);
        add(own);
    }

    /**
     * Adds a route under its name; the path is what nesting and relative names are read from.
     */
    public void addRoutingCommandSet(String name, String path, CommandSet set) {
        routes.put(name, new RoutingCommandSet(name, set));
        paths.put(name, path);
    }

    public Map<String, RoutingCommandSet> getRoutes() {
        return routes;
    }

    public String getActiveRoute() {
        return activeRoute;
    }

    /**
     * Activates a route by its name, or by its relative name under the active route; "" clears.
     */
    public void setActiveRoute(String route) {
        RoutingCommandSet r = routes.containsKey(route) ? routes.get(route) : relatives().get(route);
        if (r == null && !route.isEmpty()) {
            throw new IllegalArgumentException("No route " + route);
        }
        activeRoute = r == null ? "" : r.route;
    }

    @Command(type = CommandType.CONFIGURATION)
    public void set(@Argument(name = "property", allowedValues = "target") String property, @Argument(name = "route", defaultValue = "") String route) {
        setActiveRoute(route);
    }

    @Command
    public String get(@Argument(name = "property", allowedValues = "target") String property) {
        return getActiveRoute();
    }

    @Override
    protected Stream<CommandSet> sets() {
        RoutingCommandSet active = routes.get(activeRoute);
        Stream<CommandSet> sets = Stream.concat(super.sets(), routes.values().stream());
        if (active == null) {
            return sets;
        }
        return Stream.of(sets, Stream.of(active.unrouted()), relatives().entrySet().stream().map(e -> e.getValue().alias(e.getKey()))).flatMap(s -> s);
    }

    /**
     * The routes under the active one, by their paths relative to it.
     */
    private Map<String, RoutingCommandSet> relatives() {
        Map<String, RoutingCommandSet> relatives = new LinkedHashMap<>();
        String active = activeRoute;
        if (!active.isEmpty()) {
            String prefix = paths.get(active) + "/";
            paths.forEach((name, path) -> {
                if (path.startsWith(prefix)) {
                    relatives.put(path.substring(prefix.length()), routes.get(name));
                }
            });
        }
        return relatives;
    }

    private List<String> routeNames() {
        List<String> names = new ArrayList<>(routes.keySet());
        names.addAll(relatives().keySet());
        return names;
    }
}
