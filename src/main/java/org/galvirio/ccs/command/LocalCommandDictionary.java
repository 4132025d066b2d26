/*
 * Interface for looking up reflective Method handlers for command objects and listing the
 * dictionary and handlers.
 */
package org.galvirio.ccs.command;

import java.lang.reflect.Method;
import java.util.Collection;

/**
 * Maps public commands to method handlers
 */
public interface LocalCommandDictionary {

    Dictionary getCommandDictionary();

    /**
     * Only this overload declares the checked CommandArgumentMatchException, so callers must
     * handle it.
     */
    Method getMethod(BasicCommand command) throws CommandArgumentMatchException;

    Method getMethod(DictionaryCommand command);

    Collection<Method> getMethods();

}
