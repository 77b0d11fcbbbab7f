package com.tapjoy.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * File I/O utility methods.
 */
public final class FileUtil {
    /**
     * Reads the entire file as a string. Returns null if an I/O error occurs.
     * @param file file.
     * @return contents of the file, or null if an I/O error occurs.
     */
    public static String read(File file) {
        // Any IOException, including a missing file, is returned as null, so the caller cannot
        // tell it from other failures.
        try {
            return read(file, Charsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads the entire file as a string. Throws an exception if an I/O error
     * occurs.
     * @param file file.
     * @param charset character set.
     * @return contents of the file.
     * @throws IOException if an I/O error occurs.
     */
    public static String read(File file, Charset charset) throws IOException {
        // If opening fails, the exception is thrown before the try, and no stream exists that
        // would need closing.
        FileInputStream fis = new FileInputStream(file);
        try {
            return Streams.readAll(new InputStreamReader(fis, charset));
        } finally {
            // Errors while closing are swallowed, so they never hide the result or the original
            // exception.
            Closeables.closeQuietly(fis);
        }
    }

    /**
     * Writes the given string to the file. Throws an exception if an I/O error
     * occurs.
     * @param file file.
     * @param data contents to write.
     * @throws IOException if an I/O error occurs.
     */
    public static void write(File file, String data) throws IOException {
        // This truncates an existing file or creates it.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            write(fos, data);
        } finally {
            Closeables.closeQuietly(fos);
        }
    }

    /**
     * Writes the given string to the stream. Throws an exception if an I/O error
     * occurs.
     * @param out output stream.
     * @param data contents to write.
     * @throws IOException if an I/O error occurs.
     */
    public static void write(OutputStream out, String data) throws IOException {
        // The stream is not closed here and stays owned by the caller. The flush is required
        // because the writer buffers encoded bytes that would otherwise be lost.
        OutputStreamWriter writer = new OutputStreamWriter(out, Charsets.UTF_8);
        writer.write(data);
        writer.flush();
    }
}
