package com.prirevik.grunt.translate.io;

import com.prirevik.common.serialization.PackUtil;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the maker's message framework (not available here): reads a message's bytes.
 * A block written between {@link BufferWriter#beginBlock()} and {@link BufferWriter#endBlock()}
 * carries its length, so inside it {@link #available()} counts only the block's bytes left, and
 * {@link #endBlock()} steps over whatever of the block a reader left unread.
 */
public class MessageReader {

    private final byte[] data;
    private int position;
    private int limit;
    private final Deque<Integer> outerLimits = new ArrayDeque<Integer>();

    public MessageReader(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /** The bytes left to read, in the innermost open block. */
    public int available() {
        return limit - position;
    }

    /** The next byte, 0 to 255, or -1 when nothing is left. */
    public int read() {
        return position < limit ? data[position++] & 0xff : -1;
    }

    /** Reads exactly {@code length} bytes, or throws when fewer are left. */
    public byte[] readBytes(int length) throws IOException {
        if (length < 0 || length > available()) {
            throw new EOFException("Need " + length + " bytes, " + available() + " left");
        }
        byte[] bytes = new byte[length];
        System.arraycopy(data, position, bytes, 0, length);
        position += length;
        return bytes;
    }

    public void beginBlock() throws IOException {
        int length = PackUtil.unpackInt(this);
        if (length < 0 || length > available()) {
            throw new IOException("Invalid block length " + length);
        }
        outerLimits.push(limit);
        limit = position + length;
    }

    public void endBlock() throws IOException {
        if (outerLimits.isEmpty()) {
            throw new IOException("endBlock without beginBlock");
        }
        position = limit;
        limit = outerLimits.pop();
    }
}
