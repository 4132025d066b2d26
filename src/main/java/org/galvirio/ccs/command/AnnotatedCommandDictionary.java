/*
 * Turns a class's public methods (including inherited ones) that carry Command into dictionary
 * commands, each mapped to its Method in insertion order. The dictionary reads the map's keys anew
 * at every stream, so its visibility levels apply on each lookup. Options parameters are left out
 * of the argument list because the invoker fills them itself. Resolving a parsed command goes
 * through the dictionary's findCommand and then through the map.
 */
package org.galvirio.ccs.command;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;

/**
 * The commands of a class: its public methods annotated with Command.
 */
class AnnotatedCommandDictionary implements LocalCommandDictionary {

    /**
     * DictionaryCommand does not override equals or hashCode, so lookups match by identity: only
     * the instances created here find their method.
     */
    private final Map<DictionaryCommand, Method> methods = new LinkedHashMap<>();
    private final Dictionary dictionary = new Dictionary(() -> methods.keySet().stream());

    AnnotatedCommandDictionary(Class<?> type) {
        for (Method method : type.getMethods()) {
            Command command = method.getAnnotation(Command.class);
            if (command == null) {
                continue;
            }
            List<DictionaryArgument> arguments = new ArrayList<>();
            for (Parameter p : method.getParameters()) {
                if (p.getType() == Options.class) {
                    continue;
                }
                Argument a = p.getAnnotation(Argument.class);
                // Allowed values come from the annotation when it lists some, or else from the
                // enum constant names (a Power parameter gives [OFF, LOW, HIGH]); an empty list
                // means any value is accepted.
                List<String> allowed = a != null && a.allowedValues().length > 0 ? Arrays.asList(a.allowedValues())
                        : p.getType().isEnum() ? Arrays.stream(p.getType().getEnumConstants()).map(e -> ((Enum<?>) e).name()).collect(Collectors.toList())
                        : Collections.emptyList();
                // Without an annotated name, the reflective parameter name is used, which is arg0,
                // arg1 and so on unless the class was compiled with parameter names. NO_DEFAULT
                // becomes null, which marks the argument as required.
                arguments.add(new DictionaryArgument(a == null || a.name().isEmpty() ? p.getName() : a.name(),
                        a == null || a.defaultValue().equals(Argument.NO_DEFAULT) ? null : a.defaultValue(), () -> allowed));
            }
            methods.put(new DictionaryCommand(method.getName(), command.type(), command.level(),
                    arguments.toArray(new DictionaryArgument[0]), method.isVarArgs(), null), method);
        }
    }

    @Override
    public Dictionary getCommandDictionary() {
        return dictionary;
    }

    @Override
    public Method getMethod(BasicCommand command) throws CommandArgumentMatchException {
        // findCommand returns null when no command has that name and argument count, and a map
        // lookup with null yields null, which the invoker reports as an unknown command.
        return getMethod(dictionary.findCommand(command));
    }

    @Override
    public Method getMethod(DictionaryCommand command) {
        return methods.get(command);
    }

    @Override
    public Collection<Method> getMethods() {
        return methods.values();
    }
}
