/*
 * Carries a single user id as a Long and converts it to and from the same two wire layouts as
 * BetaPurchase. A leading 43 byte selects the tagged layout, which innerRead reads. A 42 followed
 * by three zero bytes selects the marker layout, which innerReadV1 reads. userID starts at 0, so a
 * stream without the field yields 0.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class BlockUser extends NetworkMessage {
    private static final String FULL_NAME = "BlockUser1";
    public Long userID;

    public BlockUser() {
        super(FULL_NAME);
        this.userID = 0L;
    }

    public BlockUser(final MessageReader in) throws IOException {
        super(FULL_NAME, in);
        this.userID = 0L;
        // An empty body becomes version V1 with userID 0.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
        }
        else {
            final int firstByte = in.read();
            if (firstByte == 43) {
                this.innerRead(in);
            }
            else if (firstByte == 42) {
                // If any of the three bytes is non-zero, no version is set and userID stays 0.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(in, true);
                    return;
                }
            }
            else {
                // Any leading byte other than 43 or 42 is rejected.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    // shouldReadNext: 1 = read this field, 3 = stop reading
    protected boolean innerRead(final MessageReader in) throws IOException {
        // The single field is read only if bytes remain. ABORT returns false, and any other result
        // besides READ leaves userID at 0 and returns true.
        if (in.available() != 0) {
            switch (this.shouldReadNext(16, in)) {
                case READ: {
                    this.userID = PackUtil.unpackLong(in);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    public void innerReadV1(final MessageReader in, final boolean isLegacy) throws IOException {
        // In legacy mode the constructor has already consumed the four header bytes in place of
        // the marker, so the long is read at once. Otherwise a packed 42 must come first, and that
        // marker is consumed even when it doesn't match.
        if (!isLegacy && (in.available() == 0 || PackUtil.unpackInt(in) != 42)) {
            return;
        }
        this.userID = PackUtil.unpackLong(in);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("BlockUser");
        out.append(" [");
        // With one field there is no separator, for example: BlockUser [userID=5].
        final String[] fieldStrings = { "userID=" + this.userID };
        boolean first = true;
        for (final String fieldStr : fieldStrings) {
            if (!first) {
                out.append(", ");
            }
            else {
                first = false;
            }
            out.append(fieldStr);
        }
        out.append("]");
        return out.toString();
    }

    public void writeData(final BufferWriter out) throws IOException {
        // Tag byte 16 matches the tag innerRead passes to shouldReadNext.
        out.write(16);
        PackUtil.packLong(out, this.userID);
    }

    public void writeDataV1(final BufferWriter out) throws IOException {
        // The packed 42 marker matches what innerReadV1 expects when isLegacy is false.
        PackUtil.packInt(out, 42);
        PackUtil.packLong(out, this.userID);
    }
}
