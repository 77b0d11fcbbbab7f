/*
 * Carries one account's email, a numeric Facebook ID, and the string IDs, display names and user
 * token for several linked services, and converts them to and from a byte stream in two layouts.
 * The reading constructor looks at the first byte after the base header and picks innerReadV1 or
 * innerRead. writeData and writeDataV1 produce the matching tagged and V1 layouts. Both readers
 * and both writers walk the ten fields in the same fixed order, so adding or moving a field means
 * changing all four together, and any field a reader does not reach keeps its initializer default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

public class PrivateUserInfo extends com.prirevik.grunt.translate.NetworkMessage {

    /**
     * Every field starts non-null (an empty string or 0L), so a message built with the no-argument
     * constructor, or read from a stream that ends early, still has a value in every field.
     */
    public String email = "";
    public Long facebookID = 0L;
    public String googlePlusID = "";
    public String gameCenterID = "";
    public String gameCircleID = "";
    public String facebookName = "";
    public String googlePlusName = "";
    public String gameCenterName = "";
    public String gameCircleName = "";
    public String zendeskUserToken = "";

    /**
     * Builds a message with every field at its default; the caller sets the public fields
     * directly.
     */
    public PrivateUserInfo() {
        super(FULL_NAME);
    }

    /**
     * Reads a message after the superclass constructor has handled the base header; what remains
     * decides the layout.
     */
    public PrivateUserInfo(com.prirevik.grunt.translate.io.MessageReader in) throws java.io.IOException {
        super(FULL_NAME, in);
        // Nothing is left after the header, so there are no field bytes: the message is marked V1
        // and keeps every default.
        if (in.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
            int test = in.read();
            if (test == 42) {
                // Only when all three following bytes are zero is the message marked V1 and read;
                // any other byte after 42 leaves the version as it was and the fields at their
                // defaults.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // Passing true tells innerReadV1 that the marker in front of email has already
                    // been consumed here.
                    innerReadV1(in, true);
                }
            } else if (test == 43) {
                // The boolean result is not used here, so an aborted read still yields a message
                // holding whatever fields were filled before the abort.
                innerRead(in);
            } else {
                // Any other first byte matches neither layout, so construction fails instead of
                // returning a half-read message.
                throw new RuntimeException("Incompatable grunt version '" + test + "'");
            }
        }
    }

    /**
     * Name passed to the base class by both constructors; getFullName_Static exposes it without
     * needing an instance.
     */
    private static final String FULL_NAME = "PrivateUserInfo1";
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, where each field is guarded by two checks: input must remain, and
     * shouldReadNext(16, in) must answer, 16 being the tag writeData puts before every field. READ
     * decodes the field, SKIP leaves it at its current value, and ABORT returns false at once, so
     * fields already read stay set and all later ones keep their defaults. If input runs out, the
     * remaining blocks are passed over and the method returns true, so a stream holding only the
     * first few fields decodes without error.
     */
    protected boolean innerRead(com.prirevik.grunt.translate.io.MessageReader in) throws java.io.IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    this.email = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    // facebookID is the only field packed as a long; decoding it any other way
                    // would misalign every field after it.
                    this.facebookID = com.prirevik.common.serialization.PackUtil.unpackLong(in);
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
                    this.googlePlusID = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.gameCenterID = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.gameCircleID = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.facebookName = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.googlePlusName = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.gameCenterName = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.gameCircleName = com.prirevik.common.serialization.PackUtil.unpackString(in);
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
                    this.zendeskUserToken = com.prirevik.common.serialization.PackUtil.unpackString(in);
                    break;
                case SKIP:
                    break;
                case ABORT:
                    return false;
            }
        }
        // Reached both when all ten fields were handled and when input ran out early.
        return true;
    }

    /**
     * Reads the V1 layout, in which writeDataV1 packs the int 42 before each field. When
     * skipFirstTypeByteCheck is false, empty input skips the whole read and the first marker is
     * checked like the others.
     */
    public void innerReadV1(com.prirevik.grunt.translate.io.MessageReader in, boolean skipFirstTypeByteCheck) throws java.io.IOException {
        if (skipFirstTypeByteCheck || in.available() != 0) {
            if (skipFirstTypeByteCheck || com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                email = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            // From the second field on, reading stops at the first field whose marker is missing
            // or is not 42. That field and every later one keep their defaults, and the mismatched
            // int has already been consumed by then.
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                facebookID = com.prirevik.common.serialization.PackUtil.unpackLong(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                googlePlusID = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                gameCenterID = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                gameCircleID = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                facebookName = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                googlePlusName = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                gameCenterName = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                gameCircleName = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
            if (in.available() != 0 && com.prirevik.common.serialization.PackUtil.unpackInt(in) == 42) {
                zendeskUserToken = com.prirevik.common.serialization.PackUtil.unpackString(in);
            } else {
                return;
            }
        }
    }

    @Override
    public java.lang.String toString() {
        // Prints every field by name in declaration order, with the email and token included as
        // plain values.
        StringBuilder buf = new StringBuilder();
        buf.append("PrivateUserInfo [");
        buf.append("email=").append(email);
        buf.append(", facebookID=").append(facebookID);
        buf.append(", googlePlusID=").append(googlePlusID);
        buf.append(", gameCenterID=").append(gameCenterID);
        buf.append(", gameCircleID=").append(gameCircleID);
        buf.append(", facebookName=").append(facebookName);
        buf.append(", googlePlusName=").append(googlePlusName);
        buf.append(", gameCenterName=").append(gameCenterName);
        buf.append(", gameCircleName=").append(gameCircleName);
        buf.append(", zendeskUserToken=").append(zendeskUserToken);
        buf.append(']');
        return buf.toString();
    }

    /**
     * Writes the tagged layout: the tag 16 before each field, in exactly the order innerRead
     * expects, with facebookID as a long and the rest as strings. No leading version byte is
     * written here.
     */
    public void writeData(com.prirevik.grunt.translate.io.BufferWriter out) throws java.io.IOException {
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, email);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packLong(out, facebookID);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, googlePlusID);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCenterID);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCircleID);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, facebookName);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, googlePlusName);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCenterName);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCircleName);
        out.write(16);
        com.prirevik.common.serialization.PackUtil.packString(out, zendeskUserToken);
    }

    /**
     * Writes the V1 layout, packing the int 42 before each field, which is the value innerReadV1
     * compares each marker against; the field order must stay identical to innerReadV1.
     */
    public void writeDataV1(com.prirevik.grunt.translate.io.BufferWriter out) throws java.io.IOException {
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, email);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packLong(out, facebookID);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, googlePlusID);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCenterID);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCircleID);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, facebookName);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, googlePlusName);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCenterName);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, gameCircleName);
        com.prirevik.common.serialization.PackUtil.packInt(out, 42);
        com.prirevik.common.serialization.PackUtil.packString(out, zendeskUserToken);
    }

}
