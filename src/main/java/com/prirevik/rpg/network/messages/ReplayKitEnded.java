/*
 * Carries a screen string and a long recordingDuration between a MessageReader or BufferWriter and
 * public fields, in two wire layouts. The reading constructor checks the first byte. Tag 43 hands
 * the rest to innerRead, which reads each field after shouldReadNext approves key 16. Tag 42
 * followed by three zero bytes hands it to innerReadV1, which needs an int 42 before each field.
 * writeData and writeDataV1 write the matching layouts with screen first.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

public class ReplayKitEnded extends NetworkMessage {
    private static final String FULL_NAME = "ReplayKitEnded1";

    public ReplayKitEnded() {
        super(FULL_NAME);
    }

    /**
     * An empty reader gives V1 with screen empty and duration 0. Any tag other than 42 or 43
     * throws. A 42 header whose next three bytes are not all zero returns with the defaults and
     * sets no version here.
     */
    public ReplayKitEnded(MessageReader reader) throws java.io.IOException {

        super(FULL_NAME, reader);
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        int versionTag = reader.read();

        switch (versionTag) {
        case 42:
            break;
        case 43:
            innerRead(reader);
            return;
        default:
            throw new RuntimeException("Incompatable grunt version '" + versionTag + "'");
        }
        boolean v1ErrorCheckForNull = true;

        v1ErrorCheckForNull = v1ErrorCheckForNull && (reader.read() == 0x0);
        v1ErrorCheckForNull = v1ErrorCheckForNull && (reader.read() == 0x0);
        v1ErrorCheckForNull = v1ErrorCheckForNull && (reader.read() == 0x0);
        if (v1ErrorCheckForNull) {
            setVersion(GruntVersion.V1);
        } else {
            // Not a V1 header; return an empty object.
            return;
        }

        innerReadV1(reader, true);
    }

    // Fields:

    public String screen = "";

    public Long recordingDuration = 0l;

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Returns false on ABORT and skips a field on any other non-READ answer; if the stream ends
     * after screen, recordingDuration stays 0.
     */
    protected boolean innerRead(MessageReader reader) throws java.io.IOException {
        // What key is next?
        ReadAction nextKey;
// Read the value from the stream.
        if (reader.available() != 0) {
            nextKey = shouldReadNext(16, reader);
            switch (nextKey) {
            case READ :
    // Unpack the value from the stream.
                screen = PackUtil.unpackString(reader);

                break;
            case ABORT :
                return false;
            default :
                break;
            }

        }
// Read the value from the stream.
        if (reader.available() != 0) {
            nextKey = shouldReadNext(16, reader);
            switch (nextKey) {
            case READ :
    // Unpack the value from the stream.
                recordingDuration = PackUtil.unpackLong(reader);

                break;
            case ABORT :
                return false;
            default :
                break;
            }

        }

      return true;
    }






    /**
     * With hasReadVersion true, screen is read without a marker, because the constructor already
     * took it as the tag. recordingDuration needs remaining bytes and an int marker equal to 42;
     * any other marker is consumed and the duration stays 0.
     */
    public void innerReadV1(MessageReader reader, boolean hasReadVersion) throws java.io.IOException {
    // If we haven't read a version tag yet, we know right away this is an empty object.
        if (!hasReadVersion && reader.available() == 0) return;

        if (hasReadVersion || PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            screen = PackUtil.unpackString(reader);

        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            recordingDuration = PackUtil.unpackLong(reader);

        }
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReplayKitEnded [");
        builder.append("screen=").append(screen);
        builder.append(", recordingDuration=").append(recordingDuration);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Key byte 16 comes before each field, in the order innerRead consumes them.
     */
    public void writeData(BufferWriter writer) throws java.io.IOException {

            writer.write(16);
           PackUtil.packString(writer, screen);

            writer.write(16);
           PackUtil.packLong(writer, recordingDuration);

    }

    /**
     * An int 42 before each field is the marker that innerReadV1 tests.
     */
    public void writeDataV1(BufferWriter writer) throws java.io.IOException {

            PackUtil.packInt(writer, 42);
           PackUtil.packString(writer, screen);

            PackUtil.packInt(writer, 42);
           PackUtil.packLong(writer, recordingDuration);

    }


}
