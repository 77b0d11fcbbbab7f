package com.prirevik.grunt.translate.io;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Stand-in for the maker's message framework (not available here): collects a message's bytes.
 * {@link #beginBlock()} reserves room for a length that {@link #endBlock()} fills in, so that a
 * {@link MessageReader} can bound and step over the block.
 */
public class BufferWriter {

    private byte[] buffer = new byte[64];
    private int size;
    private final Deque<Integer> blockStarts = new ArrayDeque<Integer>();

    public void write(int value) {
        ensure(1);
        buffer[size++] = (byte) value;
    }

    public void write(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, buffer, size, bytes.length);
        size += bytes.length;
    }

    public void beginBlock() {
        blockStarts.push(size);
        // room for the block's length, a 4-byte int like PackUtil.packInt writes
        write(0);
        write(0);
        write(0);
        write(0);
    }

    public void endBlock() throws IOException {
        if (blockStarts.isEmpty()) {
            throw new IOException("endBlock without beginBlock");
        }
        int start = blockStarts.pop();
        int length = size - start - 4;
        for (int i = 0; i < 4; i++) {
            buffer[start + i] = (byte) (length >>> (8 * i));
        }
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, size);
    }

    private void ensure(int extra) {
        if (size + extra > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + extra));
        }
    }
}
