/*
 * Carries the ID of the user to remove from a guild and converts it to and from two wire layouts:
 * a V1 layout, where a packed 42 marker comes before the packed long, and a tagged layout, where
 * byte 16 comes before it. The reading constructor checks the first body byte: 42 leads to
 * innerReadV1, 43 leads to innerRead, and any other value throws. writeData and writeDataV1 emit
 * the bodies those readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class KickFromGuild extends NetworkMessage {

    private static final String FULL_NAME = "KickFromGuild1";

    public KickFromGuild() {
        super(FULL_NAME);
        userToKick = 0L;
    }

    public KickFromGuild(final MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Given a default before reading, so a body that lacks the field yields 0 rather than
        // null.
        userToKick = 0L;
        // With nothing after the header, the message is marked V1 and userToKick stays 0.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int e = reader.read();
        // V1 needs byte 42 plus three zero bytes, and the tagged layout needs byte 43.
        switch (e) {
            case 42:
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // terminateTag is true because the marker bytes were consumed just above.
                    this.innerReadV1(reader, true);
                    return;
                }
                return;
            case 43:
                this.innerRead(reader);
                return;
        }
        throw new RuntimeException("Incompatable grunt version '" + e + "'");
    }

    /**
     * Get the full name of this message
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the fields in the tagged format
     */
    protected boolean innerRead(final MessageReader reader) throws IOException {

        if (reader.available() == 0) {
            return true;
        }
        // A READ action unpacks the long, ABORT returns false, and any other action keeps the
        // default 0.
        ReadAction action = shouldReadNext(16, reader);
        switch (action) {
            case READ:
                this.userToKick = PackUtil.unpackLong(reader);
                break;
            case ABORT:
                return false;
        }
        return true;
    }

    /**
     * Reads the fields in the V1 format
     */
    public void innerReadV1(final MessageReader reader, boolean terminateTag) throws IOException {

        // When terminateTag is false, a packed 42 must be read first, and the long follows only if
        // it matches.
        if (terminateTag || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {

            this.userToKick = PackUtil.unpackLong(reader);

        }
    }

    /**
     * Returns a human-readable string representation of this message
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("KickFromGuild [");
        builder.append("userToKick=").append(this.userToKick);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the fields in the tagged format
     */
    @Override
    public void writeData(final BufferWriter writer) throws IOException {

        writer.write(16);
        PackUtil.packLong(writer, this.userToKick);

    }

    /**
     * Writes the fields in the V1 format
     */
    public void writeDataV1(final BufferWriter writer) throws IOException {

        // The 42 written here is the marker that innerReadV1 checks when terminateTag is false.
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.userToKick);

    }

    /**
     * Defaults to 0 in both constructors.
     */
    public Long userToKick;
}
