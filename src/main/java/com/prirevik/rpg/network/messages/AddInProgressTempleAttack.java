package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Tells that an attack on a titan temple has started.
 */
public class AddInProgressTempleAttack extends NetworkMessage {

    private static final String FULL_NAME = "AddInProgressTempleAttack1";

    /**
     * Starts at 0 and stays 0 when the tagged body ends before this field.
     */
    public Long templeID = 0L;

    public AddInProgressTempleAttack() {
        super(FULL_NAME);
    }

    public AddInProgressTempleAttack(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // The long is unpacked only on READ for tag 16; ABORT returns false, and any other
            // answer keeps templeID as it was.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.templeID = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // A non-42 leading int is still consumed here; the method returns and templeID keeps its
        // default.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // No tag in V1: the long comes right after the marker, so this read order must match
        // writeDataV1.
        this.templeID = PackUtil.unpackLong(reader);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AddInProgressTempleAttack [");
        builder.append("templeID=" + this.templeID);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Tag 16 goes before the value so innerRead can check for it before unpacking.
        writer.write(16);
        PackUtil.packLong(writer, this.templeID);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        // The marker comes first, then the untagged long, matching innerReadV1.
        PackUtil.packLong(writer, this.templeID);
    }
}
