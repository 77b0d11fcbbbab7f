package com.prirevik.common.serialization;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's serialisation helpers (not available here). Numbers are written
 * little-endian at their full width (an int as 4 bytes, so the int 42 is the bytes 42 0 0 0 that
 * mark the older sequential layout), a boolean as one byte, a string as its UTF-8 byte count
 * (-1 for null) and then its bytes.
 */
public final class PackUtil {

    private PackUtil() {
    }

    public static void packInt(BufferWriter writer, int value) {
        for (int i = 0; i < 4; i++) {
            writer.write(value >>> (8 * i));
        }
    }

    public static int unpackInt(MessageReader reader) throws IOException {
        return (int) unpack(reader, 4);
    }

    /** A count of list or map entries, written with {@link #packInt}. */
    public static int unpackSize(MessageReader reader) throws IOException {
        return unpackInt(reader);
    }

    public static void packLong(BufferWriter writer, long value) {
        for (int i = 0; i < 8; i++) {
            writer.write((int) (value >>> (8 * i)));
        }
    }

    public static long unpackLong(MessageReader reader) throws IOException {
        return unpack(reader, 8);
    }

    public static void packFloat(BufferWriter writer, float value) {
        packInt(writer, Float.floatToIntBits(value));
    }

    public static float unpackFloat(MessageReader reader) throws IOException {
        return Float.intBitsToFloat(unpackInt(reader));
    }

    public static void packDouble(BufferWriter writer, double value) {
        packLong(writer, Double.doubleToLongBits(value));
    }

    public static double unpackDouble(MessageReader reader) throws IOException {
        return Double.longBitsToDouble(unpackLong(reader));
    }

    public static void packBoolean(BufferWriter writer, boolean value) {
        writer.write(value ? 1 : 0);
    }

    public static boolean unpackBoolean(MessageReader reader) throws IOException {
        return unpack(reader, 1) != 0;
    }

    public static void packString(BufferWriter writer, String value) {
        if (value == null) {
            packInt(writer, -1);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        packInt(writer, bytes.length);
        writer.write(bytes);
    }

    public static String unpackString(MessageReader reader) throws IOException {
        return unpackString(reader, Integer.MAX_VALUE);
    }

    /** Throws when the string is longer than {@code maxBytes} bytes. */
    public static String unpackString(MessageReader reader, int maxBytes) throws IOException {
        int length = unpackInt(reader);
        if (length == -1) {
            return null;
        }
        if (length < -1 || length > maxBytes) {
            throw new IOException("Invalid string length " + length);
        }
        return new String(reader.readBytes(length), StandardCharsets.UTF_8);
    }

    private static long unpack(MessageReader reader, int width) throws IOException {
        if (reader.available() < width) {
            throw new EOFException("Need " + width + " bytes, " + reader.available() + " left");
        }
        long value = 0;
        for (int i = 0; i < width; i++) {
            value |= (long) reader.read() << (8 * i);
        }
        return value;
    }
}
