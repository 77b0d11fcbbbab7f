package com.tapjoy.internal;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JSON into a string.
 */
public final class JsonStringWriter implements JsonWritable {
    /**
     * Encodes the object as a JSON string.
     * @param o object.
     */
    public static String encode(Object o) {
        // Uses the private value(Object) overload, which accepts any type the underlying
        // JsonWriter supports.
        return new JsonStringWriter().value(o).toString();
    }

    /**
     * The output is gathered in memory, so I/O errors are not expected. Any that do occur are
     * rethrown unchecked by each method below.
     */
    private final StringWriter buffer = new StringWriter();
    private final JsonWriter writer = new JsonWriter(buffer);

    /**
     * Constructor.
     */
    public JsonStringWriter() {
    }

    /**
     * Writes a value of any supported type.
     * @param value object.
     */
    private JsonStringWriter value(Object value) {
        // Every method returns this so calls can be chained, as in
        // beginObject().name(n).value(v).endObject().
        try {
            writer.value(value);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Writes a double value.
     * @param value double value.
     */
    public final JsonStringWriter value(double value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Writes a long value.
     * @param value long value.
     */
    public final JsonStringWriter value(long value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Writes a {@link JsonWritable} object.
     * @param writable {@link JsonWritable}
     */
    public final JsonStringWriter value(JsonWritable writable) {
        try {
            writer.value(writable);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Writes a string value.
     * @param value string value.
     */
    public final JsonStringWriter value(String value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Writes the elements in the given collection.
     * @param value collection.
     */
    public final JsonStringWriter value(Collection value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Writes the entries in the given map.
     * @param value map.
     */
    public final JsonStringWriter value(Map value) {
        try {
            writer.value(value);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Begins encoding a new array.
     */
    public final JsonStringWriter beginArray() {
        try {
            writer.beginArray();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Ends the current array.
     */
    public final JsonStringWriter endArray() {
        try {
            writer.endArray();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Encodes the property name.
     */
    public final JsonStringWriter name(String name) {
        try {
            writer.name(name);
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Begins encoding a new object.
     */
    public final JsonStringWriter beginObject() {
        try {
            writer.beginObject();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /**
     * Ends the current object.
     */
    public final JsonStringWriter endObject() {
        try {
            writer.endObject();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
        return this;
    }

    /* (non-Javadoc)
     * @see com.tapjoy.internal.JsonWritable#writeTo(java.io.Writer)
     */
    @Override
    public final void writeTo(Writer out) {
        try {
            // The JsonWriter's output is flushed first so that all buffered text has reached the
            // buffer before it is copied.
            writer.out.flush();
            // The buffer is not cleared, so repeated calls write the same accumulated text again.
            out.write(buffer.toString());
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
    }

    /**
     * Returns the encoded JSON as a string.
     */
    @Override
    public final String toString() {
        try {
            // Flushing before the read ensures no buffered text is missing. The buffer is left
            // intact, so calling this again returns the same string.
            writer.out.flush();
            return buffer.toString();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
    }
}
