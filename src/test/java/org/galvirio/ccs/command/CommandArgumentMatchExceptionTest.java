/*
 * Checks how CommandArgumentMatchException.throwExceptionIfNeeded turns a growing list of match
 * failures into one thrown exception and its message. The same list is extended before each call,
 * so each assertion sees the earlier entries merged in. Duplicate allowed values collapse, entries
 * for the same argument and value pool their allowed values, and entries for different arguments
 * are joined on "Or" lines.
 */
package org.galvirio.ccs.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Test of throwExceptionIfNeeded method, of class
 * CommandArgumentMatchException.
 */
public class CommandArgumentMatchExceptionTest {

    public CommandArgumentMatchExceptionTest() {
    }

    /**
     * Test of throwExceptionIfNeeded method, of class
     * CommandArgumentMatchException.
     *
     * @throws java.lang.Exception
     */
    @Test
    public void testThrowExceptionIfNeeded() throws Exception {
        System.out.println("throwExceptionIfNeeded");
        List<CommandArgumentMatchException> exceptions = new ArrayList<>();
        String name[] = {"par0", "par1"};
        // 32 strings with "xx" listed twice, so 31 distinct values: the expected message shows 10
        // and reports 21 more. The ten shown are not in list order, so the exception class picks
        // and orders them itself.
        List<String> allowedValues = Arrays.asList(new String[]{"", "/", "abs", "x", "xx", "xxy", "xxu", "buyie", "1", "xxxtewdno",
            "xniurxx", "t", "eee", "bewcbew", "befo", "xx", "text", "entry", "1234", "dust", "xniurxxg", "txx",
            "eeer", "bewfgcbew", "xxxbefo", "xre", "text3", "daxx", "12345", "xxx11", "x3xx1", "wxx"});
        exceptions.add(new CommandArgumentMatchException("command", 0, name, "xxx", allowedValues));
        try {
            CommandArgumentMatchException.throwExceptionIfNeeded(exceptions);
            Assert.fail("no exception thrown");
        } catch (CommandArgumentMatchException x) {
            Assert.assertEquals("illegal value \"xxx\" for argument \"par0\" in \"command par0 par1\". Allowed values: [xx, xxy, xxu, xxxtewdno, txx, xxxbefo, xxx11, x3xx1, wxx, x] and 21 more.",
                    x.getMessage());
        }
        allowedValues = Arrays.asList(new String[]{"x", "x7x", "x44", "bewfgcbew"});
        // Same command, index 0 and value "xxx" as the first entry, so the message stays one line.
        // Of the four values only "x7x" and "x44" are new, giving 33 distinct values: 10 shown and
        // 23 more.
        exceptions.add(new CommandArgumentMatchException("command", 0, name, "xxx", allowedValues));
        try {
            CommandArgumentMatchException.throwExceptionIfNeeded(exceptions);
            Assert.fail("no exception thrown");
        } catch (CommandArgumentMatchException x) {
            Assert.assertEquals("illegal value \"xxx\" for argument \"par0\" in \"command par0 par1\". Allowed values: [xx, xxy, xxu, xxxtewdno, txx, xxxbefo, xxx11, x3xx1, wxx, x7x] and 23 more.",
                    x.getMessage());
        }
        allowedValues = Arrays.asList(new String[]{"x", "x7x"});
        // Index 1 selects "par1", giving a second failure that the expected text prints first. Its
        // two values are shown in full, and a newline plus "Or" joins it to the merged index-0
        // line.
        exceptions.add(new CommandArgumentMatchException("command", 1, name, "yyy", allowedValues));
        try {
            CommandArgumentMatchException.throwExceptionIfNeeded(exceptions);
            Assert.fail("no exception thrown");
        } catch (CommandArgumentMatchException x) {
            String expected = "illegal value \"yyy\" for argument \"par1\" in \"command par0 par1\". Allowed values: [x, x7x].\n"
                    + "Or illegal value \"xxx\" for argument \"par0\" in \"command par0 par1\". Allowed values: [xx, xxy, xxu, xxxtewdno, txx, xxxbefo, xxx11, x3xx1, wxx, x7x] and 23 more.";
            Assert.assertEquals(expected, x.getMessage());
            exceptions = new ArrayList<>();
            // A caught exception goes back into a fresh list, so its merged parts must survive a
            // second pass; the expected text places the new "arg" entry between the two earlier
            // lines.
            exceptions.add(x);
            name = new String[]{"par0", "arg"};
            exceptions.add(new CommandArgumentMatchException("command", 1, name, "yyy", allowedValues));
            try {
                CommandArgumentMatchException.throwExceptionIfNeeded(exceptions);
                Assert.fail("no exception thrown");
            } catch (CommandArgumentMatchException xx) {
                expected = "illegal value \"yyy\" for argument \"par1\" in \"command par0 par1\". Allowed values: [x, x7x].\n"
                        + "Or illegal value \"yyy\" for argument \"arg\" in \"command par0 arg\". Allowed values: [x, x7x].\n"
                        + "Or illegal value \"xxx\" for argument \"par0\" in \"command par0 par1\". Allowed values: [xx, xxy, xxu, xxxtewdno, txx, xxxbefo, xxx11, x3xx1, wxx, x7x] and 23 more.";
                Assert.assertEquals(expected, xx.getMessage());
            }
        }
    }
}
