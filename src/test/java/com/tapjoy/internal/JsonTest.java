package com.tapjoy.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonTest {

    @Test
    public void textReadByJsonReaderAndWrittenByJsonStringWriterComesBackEqual() throws IOException {
        String text = "{\"name\":\"Ann \\\"the Bold\\\"\\n\\u0001\",\"level\":12,\"gold\":1.50e3,"
                + "\"tags\":[true,false,null,[],{}],\"deep\":{\"sword\":\"\u2694\",\"x\":-0.25,\"y\":[1,[2,{\"z\":\"\\u00e9\"}]]}}";
        Map map = JsonReader.fromStream(new ByteArrayInputStream(text.getBytes("UTF-8"))).readMap();

        assertEquals("Ann \"the Bold\"\n\u0001", map.get("name"));
        assertEquals(1500, ((Number) map.get("gold")).intValue());
        assertEquals(text.replace("\\u00e9", "\u00e9"), JsonStringWriter.encode(map));
    }

    @Test
    public void readerRejectsMalformedText() throws IOException {
        String[] malformed = {
            "[1 2]", "[1,]", "[{\"a\" 1}]", "[{\"a\":1,}]", "[{a:1}]", "[\"open", "[01]", "[1.]", "[-]",
            "[1e]", "[tru]", "[\"\\x\"]", "[\"\\u12g4\"]", "[\"tab\there\"]", "[1] 2", "[", "",
        };
        for (String text : malformed) {
            try {
                JsonReader reader = JsonReader.fromString(text);
                reader.readList();
                reader.peek();
                fail("accepted " + text);
            } catch (JsonException e) {
                // expected
            }
        }
    }

    @Test
    public void readerRejectsATokenOfTheWrongKind() throws IOException {
        JsonReader reader = JsonReader.fromString("{\"a\":[1]}");
        reader.beginObject();
        try {
            reader.nextString();
            fail("read a name as a string");
        } catch (IllegalStateException e) {
            // expected
        }
        assertEquals("a", reader.nextName());
        try {
            reader.endObject();
            fail("closed an object at an array");
        } catch (IllegalStateException e) {
            // expected
        }
    }

    @Test
    public void readerHelpersHandleNullsAndRelativeUrls() throws IOException {
        JsonReader reader = JsonReader.fromString("[null,null,\"x\",\"../b/c?d=1\"]");
        final List<Object> adapted = new ArrayList<Object>();
        reader.beginArray();
        assertEquals("fallback", reader.nextStringOr("fallback"));
        assertNull(reader.readWith(new JsonAdapter<Object>() {
            @Override
            public Object read(JsonReader r) {
                adapted.add(r.nextString());
                return "adapted";
            }
        }));
        assertEquals("x", reader.nextNullableString());
        reader.put("BASE_URI", URI.create("http://example.com/a/"));
        assertEquals("http://example.com/b/c?d=1", reader.readUrl().toString());
        reader.endArray();
        assertEquals(0, adapted.size());
    }

    @Test
    public void writerRejectsMisplacedTokens() {
        try {
            new JsonStringWriter().beginObject().value("no name");
            fail("wrote a value without a name");
        } catch (IllegalStateException e) {
            // expected
        }
        try {
            new JsonStringWriter().beginArray().name("a");
            fail("wrote a name in an array");
        } catch (IllegalStateException e) {
            // expected
        }
        try {
            new JsonStringWriter().value(1L).value(2L);
            fail("wrote two top-level values");
        } catch (IllegalStateException e) {
            // expected
        }
        try {
            new JsonStringWriter().beginArray().endObject();
            fail("closed an array as an object");
        } catch (IllegalStateException e) {
            // expected
        }
        try {
            new JsonStringWriter().value(Double.NaN);
            fail("wrote NaN");
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void fileUtilWritesAndReadsUtf8AndReadsAMissingFileAsNull() throws IOException {
        File dir = Files.createTempDirectory("fileutil").toFile();
        File file = new File(dir, "data.json");
        FileUtil.write(file, "{\"h\u00e9ro\":\"\u2694\"}");

        assertEquals("{\"h\u00e9ro\":\"\u2694\"}", FileUtil.read(file));
        assertNull(FileUtil.read(new File(dir, "missing.json")));
        file.delete();
        dir.delete();
    }
}
