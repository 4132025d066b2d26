/*
 * Checks that a CompositeCommandSet keeps answering invocations while other command sets are added
 * to it. Two tasks share one composite on a two-thread pool: one invokes "add 5 6" ten thousand
 * times and expects 11.0, and the other wraps the extended demo set in a thousand
 * RoutingCommandSets and adds them. A failure in either task is rethrown as a RuntimeException and
 * surfaces from Future.get as an ExecutionException, which fails the test.
 */
package org.galvirio.ccs.command;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import junit.framework.TestCase;

import org.galvirio.ccs.command.demo.DemoCommands;
import org.galvirio.ccs.command.demo.ExtendedDemoCommands;

/**
 * Tests for CommandSet concurrency
 */
public class CommandSetConcurrencyTest extends TestCase {

    private CommandSet commandSet;
    private CommandSet extendedCommandSet;
    private CompositeCommandSet ccs = new CompositeCommandSet();

    protected void setUp() throws Exception {
        CommandSetBuilder builder = new CommandSetBuilder();
        commandSet = builder.buildCommandSet(new DemoCommands());
        extendedCommandSet = builder.buildCommandSet(new ExtendedDemoCommands());
        // Only the base demo set is added up front, so "add" resolves before the adding task
        // starts.
        ccs.add(commandSet);
    }

    public void testInvokeCommand() throws Exception {

        ExecutorService s = Executors.newFixedThreadPool(2);

        Future f = s.submit(() -> addDictionaries());
        Future f1 = s.submit(() -> invokeAdd());

        try {
            f.get();
            f1.get();
        } finally {
            // shutdownNow runs in finally so the pool threads are interrupted even when a get
            // throws.
            s.shutdownNow();
        }
    }

    private void invokeAdd() {

        try {
            for (int i = 0; i < 10000; i++) {
                TokenizedCommand tc = new TokenizedCommand("add 5 6");
                Object result = ccs.invoke(tc);
                // The expected value is a Double, so an integer result would fail
                // assertEquals(Object, Object).
                assertEquals(11d, result);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    private void addDictionaries() {

        try {
            for (int i = 0; i < 1000; i++) {
                // Each wrapper gets a distinct route name, r0 to r999.
                RoutingCommandSet crcs = new RoutingCommandSet("r" + i, extendedCommandSet);
                ccs.add(crcs);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
