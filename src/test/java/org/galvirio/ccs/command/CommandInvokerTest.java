/*
 * Builds command sets from demo command objects with CommandSetBuilder and invokes them in two
 * ways. TokenizedCommand parses a whole command line, while RawCommand takes a name plus
 * already-typed arguments and optional Options. Each test checks the returned value or the
 * exception type and message for one feature: numeric conversion, varargs, overridden commands,
 * defaults, enum matching, routing across a CompositeCommandSet, wrapped command exceptions,
 * bracketed collection arguments and option flags.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

import org.galvirio.ccs.command.demo.CommandsWithDefaultArguments;
import org.galvirio.ccs.command.demo.DemoCommands;
import org.galvirio.ccs.command.demo.DemoCommandsWithComplexArgs;
import org.galvirio.ccs.command.demo.ExceptionCommands;
import org.galvirio.ccs.command.demo.ExtendedDemoCommands;
import org.galvirio.ccs.command.routes.InnerRoute;
import org.galvirio.ccs.command.routes.Route1;
import org.galvirio.ccs.command.routes.Route2;

public class CommandInvokerTest extends TestCase {

    private CommandSet commandSet;
    private CommandSet extendedCommandSet;
    private CommandSet exceptionCommandSet;
    private CommandSet complexArgumentsCommandSet;
    private CommandSet argumentsWithDefaultsCommandSet;

    /**
     * TestCase runs this before every test, so each test gets freshly built command sets and no
     * state carries over between tests.
     */
    @Override
    protected void setUp() throws Exception {
        // One builder produces all five sets; each set only exposes the commands of the object
        // passed in.
        CommandSetBuilder builder = new CommandSetBuilder();
        commandSet = builder.buildCommandSet(new DemoCommands());
        extendedCommandSet = builder.buildCommandSet(new ExtendedDemoCommands());
        exceptionCommandSet = builder.buildCommandSet(new ExceptionCommands());
        complexArgumentsCommandSet = builder.buildCommandSet(new DemoCommandsWithComplexArgs());
        argumentsWithDefaultsCommandSet = builder.buildCommandSet(new CommandsWithDefaultArguments());
    }

    /**
     * Tokens are converted to numbers and the sum comes back as a double, so the expected value
     * must be 11.0d, not the int 11.
     */
    public void testInvokeCommand() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("add 5 6");
        Object result = commandSet.invoke(tc);
        assertEquals(11.0d, result);
        // "-5" is taken as a negative number, not as an option flag, since the result is -5 + 6 =
        // 1.0.
        tc = new TokenizedCommand("add -5 6");
        result = commandSet.invoke(tc);
        assertEquals(1.0d, result);
    }

    /**
     * The raw arguments are Integer objects, yet the result is still the double 11.0, so raw
     * values are converted to the parameter types too.
     */
    public void testInvokeRawCommand() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        RawCommand rc = new RawCommand("add", Arrays.asList(5, 6));
        Object result = commandSet.invoke(rc);
        assertEquals(11.0d, result);
    }

    public void testInvokeCommand2() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        // "base" fills the leading fixed argument and does not count toward the total; the
        // remaining tokens form the variable part, 5 + 6 + 7 = 18.0.
        TokenizedCommand tc = new TokenizedCommand("addAll base 5 6 7");
        Object result = commandSet.invoke(tc);
        assertEquals(18.0d, result);
    }

    public void testInvokeCommand4() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        // With no tokens after "base", the variable part is empty and the sum is 0.0 instead of an
        // error.
        TokenizedCommand tc = new TokenizedCommand("addAll base");
        Object result = commandSet.invoke(tc);
        assertEquals(0.0d, result);
    }

    public void testInvokeCommand5() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("addAll base 999");
        Object result = commandSet.invoke(tc);
        assertEquals(999.0d, result);
    }

    /**
     * In raw form the variable part is passed directly as a double array rather than as separate
     * values.
     */
    public void testInvokeRawCommand2() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        RawCommand rc = new RawCommand("addAll", Arrays.asList("base", new double[]{5, 6, 7}));
        Object result = commandSet.invoke(rc);
        assertEquals(18.0d, result);
    }

    /**
     * One number for a two-argument command is reported as a CommandInvocationException, not as a
     * match or type exception.
     */
    public void testInvokeCommand3() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("add 1");
        try {
            commandSet.invoke(tc);
            fail("Exception should have been thrown");
        } catch (CommandInvocationException e) {
        }
    }

    /**
     * Without "base" the call fails even though the variable part could be empty, so the fixed
     * argument is required.
     */
    public void testInvokeCommand6() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("addAll");
        try {
            commandSet.invoke(tc);
            fail("Exception should have been thrown");
        } catch (CommandInvocationException e) {
        }
    }

    public void testInvokeRawCommand3() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        RawCommand rc = new RawCommand("add", Arrays.asList(1));
        try {
            commandSet.invoke(rc);
            fail("Exception should have been thrown");
        } catch (CommandInvocationException e) {
        }
    }

    /**
     * The extended set returns 12.0 for "add 5 6" where the plain set returns 11.0, so its add
     * replaces the inherited one; subtract gives 5 - 6 = -1.0.
     */
    public void testExtendedDemoCommand() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("add 5 6");
        Object result = extendedCommandSet.invoke(tc);
        assertEquals(12.0d, result);
        tc = new TokenizedCommand("subtract 5 6");
        result = extendedCommandSet.invoke(tc);
        assertEquals(-1.0d, result);
    }

    /**
     * Non-numeric tokens for numeric parameters must raise CommandArgumentTypeException. Any other
     * declared exception propagates and fails the test, and no exception reaches the assertion
     * after the catch.
     */
    public void testTypeConversionException() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("add a d");
        try {
            extendedCommandSet.invoke(tc);
            assertTrue(false);
        } catch (CommandArgumentTypeException e) {
            // OK
            return;
        }
        assertTrue(false);
    }

    /**
     * Without an argument the default gives 1, and an explicit "15" replaces it. Both results are
     * Integer, unlike add's double.
     */
    public void testCommandsWithDefaults() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("zcommandWithDefault");
        Object resultWithDefault = commandSet.invoke(tc);
        assertEquals(1, resultWithDefault);

        tc = new TokenizedCommand("zcommandWithDefault 15");
        Object resultWithValue = commandSet.invoke(tc);
        assertEquals(15, resultWithValue);

        // One or two words are accepted and joined with nothing between them: "abc def" yields
        // "abcdef".
        tc = new TokenizedCommand("zcommandWithEmptyDefault abc");
        Object r = commandSet.invoke(tc);
        assertEquals("abc", r);

        tc = new TokenizedCommand("zcommandWithEmptyDefault abc def");
        r = commandSet.invoke(tc);
        assertEquals("abcdef", r);

    }

    /**
     * Enum values match regardless of case, so "TuEsDaY" still gives 2 like "TUESDAY".
     */
    public void testEnumArgumentDemoCommand() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        TokenizedCommand tc = new TokenizedCommand("dayOfWeek TUESDAY");
        Object result = commandSet.invoke(tc);
        assertEquals(2, result);
        tc = new TokenizedCommand("dayOfWeek TuEsDaY");
        result = commandSet.invoke(tc);
        assertEquals(2, result);

        // An unknown constant must give a CommandArgumentMatchException whose message names the
        // argument "Day". The shared catch lets a CommandInvocationException reach the type
        // assertion and fail it, rather than escape the test.
        tc = new TokenizedCommand("dayOfWeek fakeDay");
        try {
            result = commandSet.invoke(tc);
            assertFalse(true);
        } catch (CommandInvocationException | CommandArgumentMatchException ex) {
            assertTrue(ex instanceof CommandArgumentMatchException);
            assertTrue(ex.getMessage().startsWith("illegal value \"fakeDay\" for argument \"Day\""));
        }
    }

    /**
     * Three sets each provide a "set" command, and the first argument decides which one runs:
     * "route2_id" reaches Route2, "route1_test" Route1 and "inner_route_test" InnerRoute. Each
     * result names its route.
     */
    public void testExecutionOfMultipleCommands() throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        CompositeCommandSet allCommands = new CompositeCommandSet();
        CommandSetBuilder builder = new CommandSetBuilder();
        CommandSet route1 = builder.buildCommandSet(new Route1());
        CommandSet inner = builder.buildCommandSet(new InnerRoute());
        CommandSet route2 = builder.buildCommandSet(new Route2());
        allCommands.add(route1);
        allCommands.add(route2);
        allCommands.add(inner);
        TokenizedCommand cmd = new TokenizedCommand("set route2_id 10");
        DictionaryCommand command = allCommands.getCommandDictionary().findCommand(cmd);
        Object res = allCommands.invoke(cmd);

        assertEquals("Setting route2_id to 10 on ROUTE2", res);

        cmd = new TokenizedCommand("set route1_test 15");
        command = allCommands.getCommandDictionary().findCommand(cmd);
        res = allCommands.invoke(cmd);

        assertEquals("Setting route1_test to 15 on ROUTE1", res);

        cmd = new TokenizedCommand("set inner_route_test abc");
        command = allCommands.getCommandDictionary().findCommand(cmd);
        res = allCommands.invoke(cmd);

        assertEquals("Setting inner_route_test to abc on INNER_ROUTE", res);
    }

    /**
     * An exception thrown inside the command comes out wrapped; its message is the inner
     * exception's class name followed by its own message.
     */
    public void testInvokationException() {
        TokenizedCommand cmd = new TokenizedCommand("throwException abc");
        try {
            exceptionCommandSet.invoke(cmd);
            assertTrue(false);
        } catch (Exception ex) {
            assertEquals("java.lang.IllegalArgumentException: Value abc is illegal", ex.getMessage());
        }
    }

    /**
     * Bracketed lists with uneven spaces and commas stay one argument, quoted or not. The sums are
     * 1+3+5+4 = 13, 1+33+5+4 = 43 and 1+3+5+44 = 53.
     */
    public void testMethodsWithComplexArguments() throws Exception {
        TokenizedCommand tc = new TokenizedCommand("sumArray [1, 3,5 ,4  ] ");
        Object result = complexArgumentsCommandSet.invoke(tc);
        assertEquals(result, 13);
        tc = new TokenizedCommand("sumArray \"[1, 3,5 ,4  ]\" ");
        result = complexArgumentsCommandSet.invoke(tc);
        assertEquals(result, 13);
        tc = new TokenizedCommand("sumList [1, 33,5 ,4  ] ");
        result = complexArgumentsCommandSet.invoke(tc);
        assertEquals(result, 43);
        tc = new TokenizedCommand("sumList \"[1, 3,5 ,44  ]\" ");
        result = complexArgumentsCommandSet.invoke(tc);
        assertEquals(result, 53);
        // Map entries are written key:value; the result joins the values "abcddd#$re" and appends
        // the key sum 1+3+5+4 = 13.
        tc = new TokenizedCommand("sumMap [1:abc, 3:ddd,5:#$ ,4:re  ] ");
        result = complexArgumentsCommandSet.invoke(tc);
        assertEquals(result, "abcddd#$re13");
        // Nested lists parse too: 13 + 9 + 7 = 29.
        tc = new TokenizedCommand("sumListOfList [[1, 3,5 ,4  ], [4,5], [7]] ");
        result = complexArgumentsCommandSet.invoke(tc);
        assertEquals(result, 29);
    }

    /**
     * Missing arguments take declared defaults: endIntegration gives the TRUE constant, clear
     * gives 1 and startIntegration gives an empty string.
     */
    public void testDefaultArguments() throws Exception {
        TokenizedCommand tc = new TokenizedCommand("endIntegration");
        Object result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, CommandsWithDefaultArguments.READOUT_MODE.TRUE);
        tc = new TokenizedCommand("endIntegration PSEUDO");
        result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, CommandsWithDefaultArguments.READOUT_MODE.PSEUDO);
        tc = new TokenizedCommand("clear");
        result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, 1);
        tc = new TokenizedCommand("clear 1234");
        result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, 1234);
        tc = new TokenizedCommand("startIntegration");
        result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, "");
        // Given values replace the defaults; "1234 [a]" joins the number with the list element
        // into "1234a".
        tc = new TokenizedCommand("startIntegration 1234 [a]");
        result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, "1234a");
        tc = new TokenizedCommand("startIntegration 43231");
        result = argumentsWithDefaultsCommandSet.invoke(tc);
        assertEquals(result, "43231");
    }

    /**
     * Flags may come before or after the positional argument, with -- or -, and -ui combines the u
     * and i flags. Both flags together give "CBA" from "abc".
     */
    public void testCommandWithOptions() throws Exception {
        // Test all command passing methods
        TokenizedCommand tc = new TokenizedCommand("echoWithOptions abc");
        Object result = commandSet.invoke(tc);
        assertEquals(result, "abc");
        tc = new TokenizedCommand("echoWithOptions abc --uppercase");
        result = commandSet.invoke(tc);
        assertEquals(result, "ABC");
        tc = new TokenizedCommand("echoWithOptions --invert abc --uppercase");
        result = commandSet.invoke(tc);
        assertEquals(result, "CBA");                        // Command line flags can start with -- or -
        tc = new TokenizedCommand("echoWithOptions -ui abc ");
        result = commandSet.invoke(tc);
        assertEquals(result, "CBA");                        // And they can be concatenated
        tc = new TokenizedCommand("echoWithOptions --invert abc");
        result = commandSet.invoke(tc);
        assertEquals(result, "cba");
        try {
            // The option name must match exactly: "inve" is rejected rather than taken as a short
            // form of "invert".
            tc = new TokenizedCommand("echoWithOptions --inve abc");
            result = commandSet.invoke(tc);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("Option inve is not one of the supported options"));
        }
        try {
            // A command without option support rejects any flag instead of ignoring it.
            tc = new TokenizedCommand("echo --inve abc");
            result = commandSet.invoke(tc);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("Options cannot be provided to a command that does not support them."));
        }
        // Now test the raw command method
        List<Object> args = new ArrayList<>();
        args.add("abc");
        RawCommand rc = new RawCommand("echoWithOptions", args);
        result = commandSet.invoke(rc);
        assertEquals(result, "abc");
        // Options can be passed to RawCommand separately from the arguments, and each withOption
        // call adds a flag to the same object reused below.
        Options opts = new Options();
        opts.withOption("invert");
        rc = new RawCommand("echoWithOptions", args, opts);
        result = commandSet.invoke(rc);
        assertEquals(result, "cba");
        opts.withOption("uppercase");
        rc = new RawCommand("echoWithOptions", args, opts);
        result = commandSet.invoke(rc);
        assertEquals(result, "CBA");
        // An options argument is automatically converted to an option
        args.add(opts);
        rc = new RawCommand("echoWithOptions", args);
        result = commandSet.invoke(rc);
        assertEquals(result, "CBA");

    }

}
