package org.galvirio.ccs.command.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a parameter of a command method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Argument {

    /**
     * The value of defaultValue when the argument has none.
     */
    String NO_DEFAULT = "\0";

    /**
     * The name shown for the argument; the parameter's name when empty.
     */
    String name() default "";

    /**
     * The value used when the argument is left off at the end of the command.
     */
    String defaultValue() default NO_DEFAULT;

    /**
     * The only values the argument accepts; any when empty.
     */
    String[] allowedValues() default {};
}
