/*
 * Carries a single user id, otherUser, and converts it to and from a byte stream in a tagged
 * layout (writeData and innerRead) or a V1 layout (writeDataV1 and innerReadV1). The reading
 * constructor picks the layout from the first byte: 43 means tagged, 42 followed by three zero
 * bytes means V1, and any other value throws.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class PMThreadHideChannel extends NetworkMessage {
    public Long otherUser;

    private static final String FULL_NAME = "PMThreadHideChannel1";

    /**
     * Constructor
     */
    public PMThreadHideChannel() {
        super(FULL_NAME);
        this.otherUser = 0L;
    }

    /**
     * Constructor
     */
    public PMThreadHideChannel(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);

        this.otherUser = 0L;

        // An empty body is accepted as V1, with otherUser left at 0.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        int grunt = reader.read();
        if (grunt == 42) {
            // oops, V1
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
                return;
            }
        } else if (grunt == 43) {
            innerRead(reader);
            return;
        } else {
            throw new RuntimeException("Incompatable grunt version '" + grunt + "'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * @return true if we should continue reading the stream, false if otherwise
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        boolean shouldRead = true;

        if (reader.available() != 0) {
            // SKIP leaves otherUser at 0; ABORT makes the method return false.
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.otherUser = PackUtil.unpackLong(reader);
                break;
            case ABORT:
                shouldRead = false;
                break;
            case SKIP:
            default:
                break;
            }
        }

        return shouldRead;
    }

    /**
     * @param skipFirstTag true if we need to skip the first tag
     */
    public void innerReadV1(MessageReader reader, boolean skipFirstTag) throws IOException {
        // With skipFirstTag true, the long is read straight away. Otherwise a packed int of 42
        // must come first, or otherUser stays unchanged.
        if (skipFirstTag || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.otherUser = PackUtil.unpackLong(reader);
        } else {
            return;
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("PMThreadHideChannel [");
        str.append("otherUser=" + this.otherUser);
        str.append("]");
        return str.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // The 16 before the long matches the single check in innerRead.
        writer.write(16);
        PackUtil.packLong(writer, this.otherUser);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.otherUser);
    }
}
