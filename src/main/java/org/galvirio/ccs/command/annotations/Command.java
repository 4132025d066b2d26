package org.galvirio.ccs.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method as a command named after the method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Command {

    enum CommandType {
        QUERY, ACTION, CONFIGURATION, SIGNAL
    }

    CommandType type() default CommandType.QUERY;

    /**
     * The command is visible where the dictionary's level for its type is at least this one.
     */
    int level() default 0;

    /**
     * The options the command supports; the method reads the given ones from its Options parameter.
     */
    String[] options() default {};
}
