/*
 * Carries two integer ticks, combatStartTick and combatEndTick, between a MessageReader or
 * BufferWriter and public fields, in two wire layouts. The reading constructor chooses the layout
 * by the first byte. A 43 sends the rest to innerRead, which reads each tick after shouldReadNext
 * approves key 16. A 42 followed by three zero bytes sends it to innerReadV1, where an int 42
 * comes before each tick. writeData and writeDataV1 produce those two layouts, always start tick
 * first.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

public class Replay extends NetworkMessage {
    private static final String FULL_NAME = "Replay1";

    public Replay() {
        super(FULL_NAME);
    }

    /**
     * An empty reader gives V1 with both ticks at 0. A first byte other than 42 or 43 throws. A 42
     * followed by any nonzero byte among the next three returns with both ticks at 0 and sets no
     * version here.
     */
    public Replay(MessageReader reader) throws java.io.IOException {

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

    public Integer combatStartTick = 0;

    public Integer combatEndTick = 0;

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Returns false on ABORT and skips a tick on any other non-READ answer; a stream that ends
     * after the start tick leaves combatEndTick at 0.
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
                combatStartTick = PackUtil.unpackInt(reader);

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
                combatEndTick = PackUtil.unpackInt(reader);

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
     * With hasReadVersion true the start tick is read at once. The end tick is read only if bytes
     * remain and its int marker equals 42; e.g. marker 41 is consumed and combatEndTick stays 0.
     */
    public void innerReadV1(MessageReader reader, boolean hasReadVersion) throws java.io.IOException {
    // If we haven't read a version tag yet, we know right away this is an empty object.
        if (!hasReadVersion && reader.available() == 0) return;

        if (hasReadVersion || PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            combatStartTick = PackUtil.unpackInt(reader);

        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            combatEndTick = PackUtil.unpackInt(reader);

        }
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Replay [");
        builder.append("combatStartTick=").append(combatStartTick);
        builder.append(", combatEndTick=").append(combatEndTick);
        builder.append("]");
        return builder.toString();
    }

    /**
     * The key byte 16 before each tick is the key that innerRead asks shouldReadNext about.
     */
    public void writeData(BufferWriter writer) throws java.io.IOException {

            writer.write(16);
           PackUtil.packInt(writer, combatStartTick);

            writer.write(16);
           PackUtil.packInt(writer, combatEndTick);

    }

    /**
     * The int 42 before each tick matches the markers innerReadV1 checks.
     */
    public void writeDataV1(BufferWriter writer) throws java.io.IOException {

            PackUtil.packInt(writer, 42);
           PackUtil.packInt(writer, combatStartTick);

            PackUtil.packInt(writer, 42);
           PackUtil.packInt(writer, combatEndTick);

    }


}
