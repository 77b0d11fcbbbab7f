/*
 * Writes JSON by keeping a stack of scope states, one per open array or object plus a bottom slot
 * for the document itself. Every value goes through beforeValue, which writes the separating comma
 * or moves the scope from empty to non-empty and rejects values in the wrong place. name marks the
 * object as waiting for its value. open pushes a scope and close pops it. value(Object) picks an
 * overload by runtime type and recurses through collections, maps and arrays.
 */
package com.tapjoy.internal;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Writes one JSON value, token by token, to a character stream. Misplaced tokens, such as a value
 * where an object expects a name, throw IllegalStateException.
 */
public final class JsonWriter {
    /**
     * DANGLING_NAME means a name and its colon have been written and the member's value is due
     * next.
     */
    private static final int EMPTY_DOCUMENT = 0;
    private static final int NONEMPTY_DOCUMENT = 1;
    private static final int EMPTY_ARRAY = 2;
    private static final int NONEMPTY_ARRAY = 3;
    private static final int EMPTY_OBJECT = 4;
    private static final int DANGLING_NAME = 5;
    private static final int NONEMPTY_OBJECT = 6;

    final Writer out;
    /**
     * Grows by doubling in open; depth counts the used slots, so the current scope is stack[depth
     * - 1] and slot 0 is the document.
     */
    private int[] stack = new int[32];
    private int depth = 1;

    public JsonWriter(Writer out) {
        this.out = out;
        stack[0] = EMPTY_DOCUMENT;
    }

    public JsonWriter beginArray() throws IOException {
        return open(EMPTY_ARRAY, '[');
    }

    public JsonWriter endArray() throws IOException {
        return close(EMPTY_ARRAY, NONEMPTY_ARRAY, ']');
    }

    public JsonWriter beginObject() throws IOException {
        return open(EMPTY_OBJECT, '{');
    }

    public JsonWriter endObject() throws IOException {
        return close(EMPTY_OBJECT, NONEMPTY_OBJECT, '}');
    }

    public JsonWriter name(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        // A comma goes before every member but the first; two names in a row find DANGLING_NAME
        // and throw.
        int top = stack[depth - 1];
        if (top == NONEMPTY_OBJECT) {
            out.write(',');
        } else if (top != EMPTY_OBJECT) {
            throw new IllegalStateException("A name is allowed only inside an object, before its value");
        }
        string(name);
        out.write(':');
        stack[depth - 1] = DANGLING_NAME;
        return this;
    }

    public JsonWriter value(String value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        beforeValue();
        string(value);
        return this;
    }

    public JsonWriter value(long value) throws IOException {
        beforeValue();
        out.write(Long.toString(value));
        return this;
    }

    public JsonWriter value(double value) throws IOException {
        // Checked before beforeValue, so a rejected number leaves the scope state unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("JSON has no number " + value);
        }
        beforeValue();
        out.write(Double.toString(value));
        return this;
    }

    public JsonWriter value(boolean value) throws IOException {
        beforeValue();
        out.write(value ? "true" : "false");
        return this;
    }

    public JsonWriter nullValue() throws IOException {
        beforeValue();
        out.write("null");
        return this;
    }

    /**
     * Writes the object's own JSON text as the next value.
     */
    public JsonWriter value(JsonWritable writable) throws IOException {
        if (writable == null) {
            return nullValue();
        }
        beforeValue();
        // The writer's state counts whatever the writable writes as exactly one value, and nothing
        // checks that text.
        writable.writeTo(out);
        return this;
    }

    public JsonWriter value(Collection value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        beginArray();
        for (Iterator it = value.iterator(); it.hasNext();) {
            // Each element goes through value(Object), so a nested list becomes a nested array: a
            // list of 1 and "a" writes [1,"a"].
            value(it.next());
        }
        return endArray();
    }

    /**
     * Writes the map as an object; each key is written as its string form.
     */
    public JsonWriter value(Map value) throws IOException {
        if (value == null) {
            return nullValue();
        }
        beginObject();
        for (Iterator it = value.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // A null key is written as the name "null"; two distinct keys with the same string
            // form give a repeated name.
            name(String.valueOf(entry.getKey()));
            value(entry.getValue());
        }
        return endObject();
    }

    /**
     * Writes a null, string, character, boolean, number, collection, map, array or
     * {@link JsonWritable}.
     */
    public JsonWriter value(Object value) throws IOException {
        if (value == null) {
            return nullValue();
        } else if (value instanceof String || value instanceof Character) {
            return value(value.toString());
        } else if (value instanceof Boolean) {
            return value(((Boolean) value).booleanValue());
        } else if (value instanceof Double || value instanceof Float) {
            // A Float is widened first, so 0.1f is written as 0.10000000149011612.
            return value(((Number) value).doubleValue());
        } else if (value instanceof Long || value instanceof Integer
                || value instanceof Short || value instanceof Byte) {
            // These types fit in a long, so no digit is lost.
            return value(((Number) value).longValue());
        } else if (value instanceof Number) {
            // LazyNumber, BigDecimal and BigInteger write their own text, so no digit is lost.
            beforeValue();
            out.write(value.toString());
            return this;
        } else if (value instanceof JsonWritable) {
            return value((JsonWritable) value);
        } else if (value instanceof Collection) {
            return value((Collection) value);
        } else if (value instanceof Map) {
            return value((Map) value);
        } else if (value instanceof Object[]) {
            // Only reference arrays match here; a primitive array such as int[] reaches the
            // exception below.
            return value(Arrays.asList((Object[]) value));
        }
        throw new IllegalArgumentException("Can't write a " + value.getClass().getName() + " as JSON");
    }

    private JsonWriter open(int scope, char c) throws IOException {
        // A nested container counts as one value of its parent: this writes the comma in an array
        // or consumes the dangling name.
        beforeValue();
        if (depth == stack.length) {
            stack = Arrays.copyOf(stack, depth * 2);
        }
        stack[depth++] = scope;
        out.write(c);
        return this;
    }

    private JsonWriter close(int empty, int nonempty, char c) throws IOException {
        int top = stack[depth - 1];
        // A mismatched bracket, or an object whose last name still waits for a value, is rejected
        // here.
        if (top != empty && top != nonempty) {
            throw new IllegalStateException("Nothing to close with '" + c + "' here");
        }
        // The parent scope needs no update, because open already marked it non-empty.
        depth--;
        out.write(c);
        return this;
    }

    private void beforeValue() throws IOException {
        // Example: beginArray, value(1), value(2), endArray turns the document non-empty, pushes
        // EMPTY_ARRAY, marks it NONEMPTY_ARRAY at 1, writes a comma before 2, and gives [1,2].
        switch (stack[depth - 1]) {
            case EMPTY_DOCUMENT:
                stack[depth - 1] = NONEMPTY_DOCUMENT;
                break;
            case EMPTY_ARRAY:
                stack[depth - 1] = NONEMPTY_ARRAY;
                break;
            case NONEMPTY_ARRAY:
                out.write(',');
                break;
            case DANGLING_NAME:
                stack[depth - 1] = NONEMPTY_OBJECT;
                break;
            case NONEMPTY_DOCUMENT:
                throw new IllegalStateException("A JSON text holds only one top-level value");
            default:
                // This covers EMPTY_OBJECT and NONEMPTY_OBJECT, where a name must come first.
                throw new IllegalStateException("A value inside an object needs a name first");
        }
    }

    private void string(String value) throws IOException {
        out.write('"');
        for (int i = 0, n = value.length(); i < n; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    out.write("\\\"");
                    break;
                case '\\':
                    out.write("\\\\");
                    break;
                case '\b':
                    out.write("\\b");
                    break;
                case '\f':
                    out.write("\\f");
                    break;
                case '\n':
                    out.write("\\n");
                    break;
                case '\r':
                    out.write("\\r");
                    break;
                case '\t':
                    out.write("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        out.write(String.format("\\u%04x", (int) c));
                    } else {
                        out.write(c);
                    }
            }
        }
        out.write('"');
    }
}
