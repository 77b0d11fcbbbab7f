package com.tapjoy.internal;

/**
 * Reads a JSON document one token at a time.
 */
public interface JsonInput {
    /**
     * Returns the type of the next token without consuming it.
     */
    JsonToken peek();

    /**
     * Returns true if the current array or object has another element.
     */
    boolean hasNext();

    /**
     * Begin and end calls must pair up to match the document's nesting.
     */
    void beginArray();

    void endArray();

    void beginObject();

    void endObject();

    /**
     * Consumes the next property name.
     */
    String nextName();

    /**
     * Consumes the next string or number, returning its text.
     */
    String nextString();

    /**
     * Consumes the next true or false literal.
     */
    boolean nextBoolean();

    /**
     * Consumes the next literal null.
     */
    void nextNull();
}
