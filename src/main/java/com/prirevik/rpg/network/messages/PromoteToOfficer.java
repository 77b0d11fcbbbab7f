/*
 * Carries a request naming a user by numeric ID together with a guild role, and converts it to and
 * from a byte stream in the same two layouts as PrivateUserInfo. writeData and innerRead handle
 * the tagged layout with tag 16 before each field. writeDataV1 and innerReadV1 handle the V1
 * layout, with the int 42 before each field. The reading constructor picks the reader from the
 * first byte after the base header. The role travels as its enum ordinal, and both readers map it
 * back through GuildRole.valuesCached() with a range check.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

public class PromoteToOfficer extends com.prirevik.grunt.translate.NetworkMessage {

    public Long userToPromote = 0L;
    /**
     * Defaults to MEMBER; this is also the value both readers substitute for an ordinal outside
     * the enum's range.
     */
    public GuildRole currentClientRole = GuildRole.MEMBER;

    public PromoteToOfficer() {
        super(FULL_NAME);
    }

    /**
     * Dispatches as PrivateUserInfo's reading constructor does: an empty remainder means V1 with
     * defaults, 42 plus three zero bytes means V1, 43 means tagged, and any other byte throws.
     */
    public PromoteToOfficer(com.prirevik.grunt.translate.io.MessageReader in) throws java.io.IOException {
        super(FULL_NAME, in);
        if (in.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
            int test = in.read();
            if (test == 42) {
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(in, true);
                }
            } else if (test == 43) {
                innerRead(in);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + test + "'");
            }
        }
    }

    private static final String FULL_NAME = "PromoteToOfficer1";
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    protected boolean innerRead(com.prirevik.grunt.translate.io.MessageReader in) throws java.io.IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    this.userToPromote = com.prirevik.common.serialization.PackUtil.unpackLong(in);
                    break;
                case SKIP:
                    break;
                case ABORT:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    // The role arrives as a plain int ordinal, so reordering or inserting
                    // GuildRole constants changes which role a stored number maps to.
                    int intval = com.prirevik.common.serialization.PackUtil.unpackInt(in);
                    GuildRole temp;
                    // Ordinals outside the current enum, such as -1 or one equal to the number of
                    // roles, fall back to MEMBER instead of throwing
                    // ArrayIndexOutOfBoundsException.
                    if (intval >= 0 && intval < GuildRole.valuesCached().length) {
                        temp = GuildRole.valuesCached()[intval];
                    } else {
                        temp = GuildRole.MEMBER;
                    }
                    this.currentClientRole = temp;
                    break;
                case SKIP:
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    public void innerReadV1(com.prirevik.grunt.translate.io.MessageReader in, boolean skipFirstTypeByteCheck) throws java.io.IOException {
        if (skipFirstTypeByteCheck || in.available() != 0) {
            // With true from the constructor, userToPromote is read without checking its marker,
            // because those bytes were already consumed.
            if (skipFirstTypeByteCheck || com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                userToPromote = com.prirevik.common.serialization.PackUtil.unpackLong(in);
            } else {
                return;
            }
            // A missing or non-42 marker stops the read and leaves currentClientRole at MEMBER.
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                int intval = com.prirevik.common.serialization.PackUtil.unpackInt(in);
                GuildRole temp;
                if (intval >= 0 && intval < GuildRole.valuesCached().length) {
                    temp = GuildRole.valuesCached()[intval];
                } else {
                    temp = GuildRole.MEMBER;
                }
                currentClientRole = temp;
            } else {
                return;
            }
        }
    }

    @Override
    public java.lang.String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("PromoteToOfficer [");
        buf.append("userToPromote=").append(userToPromote);
        buf.append(", currentClientRole=").append(currentClientRole);
        buf.append(']');
        return buf.toString();
    }

    public void writeData(com.prirevik.grunt.translate.io.BufferWriter out) throws java.io.IOException {
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packLong(out, userToPromote);
        out.write(16);
        // Sends the ordinal, not the name, so both ends must share the same GuildRole ordering.
        com.prirevik.common.serialization.PackUtil.packInt(out, currentClientRole.ordinal());
    }

    public void writeDataV1(com.prirevik.grunt.translate.io.BufferWriter out) throws java.io.IOException {
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packLong(out, userToPromote);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        // Uses the same ordinal encoding as writeData; only the marker written before each field
        // differs.
        com.prirevik.common.serialization.PackUtil.packInt(out, currentClientRole.ordinal());
    }

}
