/*
 * Parses JSON into a reader object and offers typed read helpers over its token stream, plus a
 * small key-value store. Static entry points get the shared factory, whose parse overloads turn a
 * stream, reader or string into a JsonReader. Generic reading recurses through readValue, readMap
 * and readList, so each nested object becomes a LinkedHashMap and each nested array a LinkedList.
 * readUrl depends on put having stored a URI under "BASE_URI" beforehand.
 */
package com.tapjoy.internal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * JSON reader which also allows properties to be set.
 */
public abstract class JsonReader implements ReaderStore, JsonInput {
    /**
     * JSON reader factory.
     */
    public static abstract class Factory {
        /**
         * Set only by getInstance, so the first call caches the default factory and each later
         * call returns that same object.
         */
        private static Factory instance;
        public static Factory getInstance() {
            Factory f = instance;
            if (f == null) {
                f = DefaultJsonReaderFactory.INSTANCE;
                instance = f;
            }
            return f;
        }

        /**
         * The three parse overloads call each other in a cycle (stream to reader to string to
         * stream), so a concrete factory has to override parse(Reader) or parse(String) to end it.
         */
        public final JsonReader parse(InputStream in) throws IOException {
            return parse(new InputStreamReader(in, CharsetConstants.UTF_8));
        }

        public JsonReader parse(Reader in) throws IOException {
            return parse(Streams.readAll(in));
        }

        public JsonReader parse(String value) throws IOException {
            return parse(new ByteArrayInputStream(value.getBytes(CharsetConstants.UTF_8.name())));
        }
    }

    public static JsonReader fromStream(InputStream in) throws IOException {
        return Factory.getInstance().parse(in);
    }

    public static JsonReader fromString(String s) throws IOException {
        return Factory.getInstance().parse(s);
    }

    private static URI toUri(String url) throws JsonException {
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            throw new JsonException(e);
        }
    }

    /**
     * Created on the first put; until then get returns null for every key.
     */
    private HashMap properties;

    // Utility

    private boolean consumeNull() {
        // A non-null token is only peeked, never consumed, so the caller can still read it.
        if (peek() == JsonToken.NULL) {
            nextNull();
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void readArrayInto(List list) {
        beginArray();
        while (hasNext()) {
            list.add(readValue());
        }
        endArray();
    }

    /**
     * Reads one complete value at the cursor. Number text is kept as a string inside LazyNumber,
     * and a closing bracket or a name token here is an error.
     */
    private Object readValue() {
        JsonToken token = peek();
        switch (token) {
            case STRING:
                return nextString();
            case NUMBER:
                return new LazyNumber(nextString());
            case BOOLEAN:
                return nextBoolean();
            case NULL:
                nextNull();
                return null;
            case BEGIN_ARRAY:
                return readList();
            case BEGIN_OBJECT:
                return readMap();
            default:
                throw new IllegalStateException(new StringBuilder("Expected a value but was ").append(token).toString());
        }
    }

    @Override
    public final Object get(String key) {
        return properties != null ? properties.get(key) : null;
    }

    @Override
    public final void put(String key, Object value) {
        if (properties == null) {
            properties = new HashMap();
        }
        properties.put(key, value);
    }

    public final boolean isBeginObject() {
        return peek() == JsonToken.BEGIN_OBJECT;
    }

    public final String nextNullableString() {
        return consumeNull() ? null : nextString();
    }

    public final String nextStringOr(String defaultValue) {
        return consumeNull() ? defaultValue : nextString();
    }

    public final void readObject(Map map) {
        beginObject();
        while (hasNext()) {
            // A repeated name replaces the earlier entry through Map.put, so the last value wins
            // while the key keeps its first position.
            map.put(nextName(), readValue());
        }
        endObject();
    }

    public final Map readMap() {
        Map map = new LinkedHashMap();
        readObject(map);
        return map;
    }

    public final void readArray(List list, JsonAdapter adapter) {
        beginArray();
        while (hasNext()) {
            // The adapter reads each element from this same reader, so it must consume exactly one
            // value per call.
            list.add(adapter.read(this));
        }
        endArray();
    }

    public final List readList() {
        List list = new LinkedList();
        readArrayInto(list);
        return list;
    }

    public final Object readWith(JsonAdapter adapter) {
        return consumeNull() ? null : adapter.read(this);
    }

    public final URL readUrl() {
        try {
            URI baseUri = (URI) get("BASE_URI");
            return baseUri != null
                ? baseUri.resolve(toUri(nextString())).toURL()
                : new URL(nextString());
        } catch (Throwable e) {
            // Any failure, including a ClassCastException when the stored property is not a URI,
            // leaves unchanged; sneakyThrow never returns, and the throw keyword lets the compiler
            // see this path ends.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
