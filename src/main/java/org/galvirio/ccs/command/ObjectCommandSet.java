/*
 * Invokes an object's commands reflectively. invoke looks up the Method, maps the given options to
 * the supported full names, and then walks the parameters with a cursor into the command's
 * arguments. An Options parameter receives the options, a variable-length last parameter collects
 * the remaining arguments, and every other parameter converts the next argument or falls back to
 * its annotation default. convert works recursively over generic types, and split breaks bracketed
 * text into items for arrays, lists and maps.
 */
package org.galvirio.ccs.command;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.galvirio.ccs.command.annotations.Argument;
import org.galvirio.ccs.command.annotations.Command;

/**
 * Invokes the commands of an object, converting the arguments to the types of the method's parameters.
 */
class ObjectCommandSet implements CommandSet {

    private final Object object;
    private final LocalCommandDictionary commands;

    ObjectCommandSet(Object object, LocalCommandDictionary commands) {
        this.object = object;
        this.commands = commands;
    }

    @Override
    public Dictionary getCommandDictionary() {
        return commands.getCommandDictionary();
    }

    @Override
    public Object invoke(BasicCommand command) throws CommandInvocationException, CommandArgumentMatchException, CommandArgumentTypeException {
        // Name, argument count and allowed-value checks all happen in this lookup, which may throw
        // the merged mismatch.
        Method method = commands.getMethod(command);
        if (method == null) {
            throw new CommandInvocationException("No command " + command.getCommand() + " takes " + command.getArgumentCount() + " arguments");
        }
        // Options are checked before any argument is converted, so an unsupported option fails
        // first.
        Options options = options(command.getOptions(), method.getAnnotation(Command.class).options());
        Parameter[] parameters = method.getParameters();
        Object[] values = new Object[parameters.length];
        // Counts the command arguments consumed so far; it differs from i because Options
        // parameters consume none.
        int next = 0;
        for (int i = 0; i < parameters.length; i++) {
            Parameter p = parameters[i];
            Type type = p.getParameterizedType();
            if (p.getType() == Options.class) {
                values[i] = options;
            } else if (method.isVarArgs() && i == parameters.length - 1) {
                // Example: for parameters (String x, String... rest) and arguments a b c, x takes
                // a, so next is 1 and count is 2.
                int count = command.getArgumentCount() - next;
                // A single argument that is already an array of the parameter's type, such as one
                // passed as a Java value, becomes the varargs array as it is.
                if (count == 1 && p.getType().isInstance(command.getArgument(next))) {
                    values[i] = command.getArgument(next);
                } else {
                    // Otherwise each remaining argument is converted to the component type; when
                    // none remain, this is an empty array.
                    values[i] = array(command.arguments.subList(next, next + count), type);
                }
            } else {
                // Past the given arguments, the annotation default is used. accepts only lets
                // trailing arguments be left off when they have one. Example: a bare "temperature"
                // converts "1" to the int 1 for sensor.
                values[i] = convert(next < command.getArgumentCount() ? command.getArgument(next++) : p.getAnnotation(Argument.class).defaultValue(), type);
            }
        }
        try {
            return method.invoke(object, values);
        } catch (InvocationTargetException e) {
            // Unwraps the method's own exception; wrapping it as a cause makes the message the
            // cause's class and message.
            throw new CommandInvocationException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new CommandInvocationException(e);
        }
    }

    /**
     * The given options by their full names, each checked against the supported ones.
     */
    private static Options options(Options given, String[] supported) throws CommandInvocationException {
        Options options = new Options();
        for (String name : given.names) {
            // Any option at all is refused when the command declares none; with no options given,
            // nothing is checked.
            if (supported.length == 0) {
                throw new CommandInvocationException("Options cannot be provided to a command that does not support them.");
            }
            // "-f" matches the first supported option that starts with "f"; a full name must match
            // exactly, so "fahr" is rejected.
            boolean flag = name.startsWith("-");
            String option = flag ? name.substring(1) : name;
            options.withOption(Arrays.stream(supported).filter(s -> flag ? s.startsWith(option) : s.equals(option)).findFirst().orElseThrow(
                    () -> new CommandInvocationException("Option " + option + " is not one of the supported options " + Arrays.toString(supported))));
        }
        return options;
    }

    /**
     * Converts a value to the type: a Java value of that type is kept, text is parsed. Enums match
     * ignoring case; arrays, lists and maps are written [a, b] and [k:v, ...].
     */
    static Object convert(Object value, Type type) throws CommandArgumentTypeException {
        Class<?> raw = rawClass(type);
        // Wrapping maps a primitive to its box (int becomes Integer), so an Integer value passes
        // the instance check below; reference types stay as they are.
        Class<?> boxed = MethodType.methodType(raw).wrap().returnType();
        // Java values that already fit, including text for a String parameter, are returned
        // unconverted.
        if (boxed.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        try {
            if (raw == String.class) {
                return text;
            } else if (raw.isEnum()) {
                // Matching ignores case: "high" gives HIGH.
                for (Object constant : raw.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equalsIgnoreCase(text)) {
                        return constant;
                    }
                }
                throw new IllegalArgumentException(text + " is not one of " + Arrays.toString(raw.getEnumConstants()));
            } else if (raw.isArray()) {
                return array(split(text), type);
            } else if (raw.isAssignableFrom(ArrayList.class)) {
                List<Object> list = new ArrayList<>();
                for (String item : split(text)) {
                    list.add(convert(item, typeArgument(type, 0)));
                }
                return list;
            } else if (raw.isAssignableFrom(LinkedHashMap.class)) {
                Map<Object, Object> map = new LinkedHashMap<>();
                for (String entry : split(text)) {
                    // An entry without a colon makes substring throw, which the catch below
                    // reports as a conversion failure.
                    int colon = entry.indexOf(':');
                    map.put(convert(entry.substring(0, colon).trim(), typeArgument(type, 0)), convert(entry.substring(colon + 1).trim(), typeArgument(type, 1)));
                }
                return map;
            }
            // The fallback calls the boxed type's static valueOf(String), such as
            // Integer.valueOf("1"); a type without one fails with NoSuchMethodException.
            return boxed.getMethod("valueOf", String.class).invoke(null, text);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new CommandArgumentTypeException("Cannot convert " + text + " to " + type.getTypeName(), e);
        }
    }

    /**
     * An array of the array type holding the items, each converted to its component type.
     */
    private static Object array(List<?> items, Type type) throws CommandArgumentTypeException {
        Object array = Array.newInstance(rawClass(type).getComponentType(), items.size());
        for (int i = 0; i < items.size(); i++) {
            Array.set(array, i, convert(items.get(i), componentType(type)));
        }
        return array;
    }

    /**
     * The trimmed items of a list written [a, b] or a, b; commas inside nested brackets don't split.
     */
    private static List<String> split(String text) {
        String s = text.trim();
        // Outer brackets are stripped only when both ends carry them.
        if (s.startsWith("[") && s.endsWith("]")) {
            s = s.substring(1, s.length() - 1);
        }
        List<String> items = new ArrayList<>();
        // Blank text, including "[]", yields no items rather than one empty item.
        if (s.isBlank()) {
            return items;
        }
        int depth = 0;
        int start = 0;
        // Example: "[[1, 2], [3]]" loses its outer brackets and splits only at depth 0, giving
        // "[1, 2]" and "[3]".
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                items.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        // Text with a trailing comma ends with an empty item.
        items.add(s.substring(start).trim());
        return items;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            // A generic array such as List<String>[] maps to the array class of its raw component;
            // a type variable falls through to Object, so T[] becomes Object[].
            return Array.newInstance(rawClass(componentType(type)), 0).getClass();
        }
        // Type variables and wildcards end up as Object.
        return Object.class;
    }

    private static Type componentType(Type type) {
        return type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : ((Class<?>) type).getComponentType();
    }

    private static Type typeArgument(Type type, int index) {
        // A type without type arguments gives Object, so convert keeps the items as they are.
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }
}
