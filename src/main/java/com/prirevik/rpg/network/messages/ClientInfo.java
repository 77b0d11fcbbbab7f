package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * The client's login: the user (0 for a new user) and the shard it plays on.
 */
public class ClientInfo extends NetworkMessage {

    private static final String FULL_NAME = "ClientInfo1";

    /**
     * The 0 default is both the new-user value and what an empty or shortened body leaves behind,
     * so the two cases read the same.
     */
    public Long userID = 0L;
    public Integer shardID = 0;

    public ClientInfo() {
        super(FULL_NAME);
    }

    public ClientInfo(MessageReader reader) throws IOException {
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
            // Every field is preceded by tag 16 in writeData. The tag checked here must be the one
            // written, field by field.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.userID = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // shardID comes after userID on both sides. Reordering one side alone hands each
                // value to the other field.
                this.shardID = PackUtil.unpackInt(reader);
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
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // V1 has no tags and no presence checks, so these reads must follow writeDataV1 field for
        // field, with the same long/int types.
        this.userID = PackUtil.unpackLong(reader);
        this.shardID = PackUtil.unpackInt(reader);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ClientInfo [");
        builder.append("userID=" + this.userID);
        builder.append(", shardID=" + this.shardID);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Fields go out in the order innerRead checks them. Appending a field keeps bodies without
        // it readable, because innerRead stops once nothing is left.
        writer.write(16);
        PackUtil.packLong(writer, this.userID);
        writer.write(16);
        PackUtil.packInt(writer, this.shardID);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // The marker comes before any field; innerReadV1 with markerRead false expects it there.
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.userID);
        PackUtil.packInt(writer, this.shardID);
    }
}
