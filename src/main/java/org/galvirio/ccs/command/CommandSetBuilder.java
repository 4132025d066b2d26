package org.galvirio.ccs.command;

/**
 * Builds command sets from objects whose public methods are annotated with Command.
 */
public class CommandSetBuilder {

    public CommandSet buildCommandSet(Object object) {
        return new ObjectCommandSet(object, new AnnotatedCommandDictionary(object.getClass()));
    }
}
