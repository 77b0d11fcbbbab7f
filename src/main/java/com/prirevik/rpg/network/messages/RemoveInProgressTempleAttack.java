/*
 * Carries a temple id, a killed flag, a titan unit type and a BasicUserInfo for the user who made
 * the kill, and moves them between a MessageReader or BufferWriter and these public fields in two
 * wire layouts. The reading constructor picks the layout from the first byte. Tag 43 goes to
 * innerRead, which asks shouldReadNext about key 16 before each field and reads the nested user
 * and its avatar through two helper methods. Tag 42, followed by three zero bytes, goes to
 * innerReadV1, which expects an int 42 before each field. writeData emits the keyed layout and
 * writeDataV1 the 42-marked one, in the same field order the readers consume, and any field
 * missing from the stream keeps its initializer value.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

/**
 * Instances are mutable holders with public fields: the no-argument constructor leaves every field
 * at its initializer, and the reader constructor overwrites whichever fields the stream supplies.
 */
public class RemoveInProgressTempleAttack extends NetworkMessage {
    /**
     * Both constructors pass this to the superclass and getFullName_Static returns it, so all
     * three always share one value.
     */
    private static final String FULL_NAME = "RemoveInProgressTempleAttack1";

    /**
     * All fields stay at their initializers here; set them before calling writeData or
     * writeDataV1.
     */
    public RemoveInProgressTempleAttack() {
        super(FULL_NAME);
    }

    public RemoveInProgressTempleAttack(MessageReader reader) throws java.io.IOException {

        super(FULL_NAME, reader);
        // If nothing is left after the superclass has read from the reader, the object is marked
        // V1 with every field at its default, and no tag byte is read.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // This single tag byte selects the layout; any value other than 42 or 43 throws, e.g. tag
        // 7 gives the message Incompatable grunt version '7'.
        int versionTag = reader.read();

        switch (versionTag) {
        case 42:
            break;
        case 43:
            // The keyed layout needs no further header; innerRead's boolean result is not checked
            // here, so an ABORT only leaves the later fields at their defaults.
            innerRead(reader);
            return;
        default:
            throw new RuntimeException("Incompatable grunt version '" + versionTag + "'");
        }
        // After tag 42 the next three bytes must all be 0 for the V1 layout. Because &&
        // short-circuits, reading stops at the first nonzero byte: bytes 0 then 5 consume only two
        // bytes and leave the fields unread.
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

        // Passing true tells innerReadV1 that the first field's 42 marker was already consumed as
        // the tag byte, so templeID is read at once.
        innerReadV1(reader, true);
    }

    // Fields:

    public Long templeID = 0l;
    public Boolean killed = false;
    /**
     * DEFAULT is also the fallback for an out-of-range ordinal, so a bad received value looks the
     * same as an absent one.
     */
    public UnitType titan = UnitType.DEFAULT;
    /**
     * Either reader replaces this with a fresh instance when it reaches the nested user, so
     * earlier contents are never merged with received ones.
     */
    public BasicUserInfo killedByUser = new BasicUserInfo();

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the three scalar fields in the order writeData writes them, then hands over to the
     * nested-user reader. A field is read only while bytes remain, so a short stream leaves the
     * later fields at their defaults. An ABORT answer returns false at once, and any other
     * non-READ answer skips only that field.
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
                templeID = PackUtil.unpackLong(reader);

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
                killed = PackUtil.unpackBoolean(reader);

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
                int ordinal = PackUtil.unpackInt(reader);
                // The ordinal is bounds-checked against UnitType.valuesCached(); e.g. with five
                // constants, ordinal 4 maps to the fifth and both 5 and -1 map to DEFAULT.
                titan = ordinal >= 0 && ordinal < UnitType.valuesCached().length
                          ? UnitType.valuesCached()[ordinal]
                          : UnitType.DEFAULT;

                break;
            case ABORT :
                return false;
            default :
                break;
            }

        }

        // A false from the nested reader is passed upward, so an abort inside the user stops the
        // whole read.
        if (!innerReadFieldKilledByUser(reader)) return false;

        return true;
    }

    /**
     * Reads killedByUser between beginBlock and endBlock, matching the block that writeData puts
     * around killedByUser.writeData. The nested fields follow the same availability and
     * shouldReadNext rules as the outer ones, in the fixed order id, name, userLastActive,
     * teamLevel, oldAvatar, vIPLevel, guildID, guildRole, creationTime, avatar, previousName.
     */
    protected boolean innerReadFieldKilledByUser(MessageReader reader) throws java.io.IOException {
        // What key is next?
        ReadAction nextKey;
// Read the value from the stream.
        if (reader.available() != 0) {
            nextKey = shouldReadNext(16, reader);
            switch (nextKey) {
            case READ :
    // begin object

                {
                    // Read a tag off the stream.
                    reader.beginBlock();

                    // The new BasicUserInfo is created only after a READ answer, so when the key
                    // is skipped the existing instance is kept.
                    killedByUser = new BasicUserInfo();

                    if (reader.available() != 0) {
                        nextKey = shouldReadNext(16, reader);
                        switch (nextKey) {
                        case READ :
            // Unpack the value from the stream.
                            killedByUser.iD = PackUtil.unpackLong(reader);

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
                            killedByUser.name = PackUtil.unpackString(reader);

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
                            killedByUser.userLastActive = PackUtil.unpackLong(reader);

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
                            killedByUser.teamLevel = PackUtil.unpackInt(reader);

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
                            int ordinal = PackUtil.unpackInt(reader);
                            // oldAvatar uses the same UnitType bounds check, with DEFAULT for
                            // out-of-range ordinals.
                            killedByUser.oldAvatar = ordinal >= 0 && ordinal < UnitType.valuesCached().length
                                                       ? UnitType.valuesCached()[ordinal]
                                                       : UnitType.DEFAULT;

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
                            killedByUser.vIPLevel = PackUtil.unpackInt(reader);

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
                            killedByUser.guildID = PackUtil.unpackLong(reader);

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
                            int ordinal = PackUtil.unpackInt(reader);
                            // GuildRole falls back to MEMBER rather than a DEFAULT constant when
                            // the ordinal is outside its range.
                            killedByUser.guildRole = ordinal >= 0 && ordinal < GuildRole.valuesCached().length
                                                       ? GuildRole.valuesCached()[ordinal]
                                                       : GuildRole.MEMBER;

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
                            killedByUser.creationTime = PackUtil.unpackLong(reader);

                            break;
                        case ABORT :
                            return false;
                        default :
                            break;
                        }

                    }
// Read the nested avatar object from the stream.
                    if (reader.available() != 0) {
                        nextKey = shouldReadNext(16, reader);
                        switch (nextKey) {
                        case READ :
                            // The key for the avatar is checked here and the helper then opens the
                            // avatar's own block, so this check must come before the call.
                            if (!innerReadFieldKilledByUser_Avatar(reader)) return false;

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
                            killedByUser.previousName = PackUtil.unpackString(reader);

                            break;
                        case ABORT :
                            return false;
                        default :
                            break;
                        }

                    }

                    // End object tag
                    reader.endBlock();

                }

                break;
            case ABORT :
                return false;
            default :
                break;
            }

        }
      // Also returns true when no bytes remained for the user at all; in that case killedByUser is
      // left unchanged.
      return true;
    }

    /**
     * Replaces killedByUser.avatar with a fresh Avatar, then fills unit and skin inside their own
     * block. It relies on killedByUser being set, which the caller ensures by creating it before
     * reaching the avatar key.
     */
    protected boolean innerReadFieldKilledByUser_Avatar(MessageReader reader) throws java.io.IOException {
        // What key is next?
        ReadAction nextKey;
// Read a tag off the stream.
        reader.beginBlock();

        killedByUser.avatar = new Avatar();

        if (reader.available() != 0) {
            nextKey = shouldReadNext(16, reader);
            switch (nextKey) {
            case READ :
    // Unpack the value from the stream.
                int ordinal = PackUtil.unpackInt(reader);
                // An out-of-range unit ordinal becomes UnitType.DEFAULT.
                killedByUser.avatar.unit = ordinal >= 0 && ordinal < UnitType.valuesCached().length
                                             ? UnitType.valuesCached()[ordinal]
                                             : UnitType.DEFAULT;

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
                int ordinal = PackUtil.unpackInt(reader);
                // skin is read as an ItemType ordinal, and ItemType.DEFAULT replaces any
                // out-of-range value.
                killedByUser.avatar.skin = ordinal >= 0 && ordinal < ItemType.valuesCached().length
                                             ? ItemType.valuesCached()[ordinal]
                                             : ItemType.DEFAULT;

                break;
            case ABORT :
                return false;
            default :
                break;
            }

        }
        // End object tag
        reader.endBlock();
      return true;
    }

    /**
     * Reads the V1 layout, where each field is read only if the int marker before it equals 42.
     * The ifs are nested, so the first marker that is not 42, or running out of bytes, stops
     * reading and leaves every later field at its default. For example, markers 42, 42, 0 fill
     * templeID and killed but leave titan and killedByUser untouched; the non-matching marker is
     * still consumed.
     */
    public void innerReadV1(MessageReader reader, boolean hasReadVersion) throws java.io.IOException {
    // If we haven't read a version tag yet, we know right away this is an empty object.
        if (!hasReadVersion && reader.available() == 0) return;

        // With hasReadVersion false the first marker is read here; an empty reader has already
        // returned by this point.
        if (hasReadVersion || PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            templeID = PackUtil.unpackLong(reader);

        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            killed = PackUtil.unpackBoolean(reader);

        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
        // Unpack the value from the stream.
            int ordinal = PackUtil.unpackInt(reader);
            titan = ordinal >= 0 && ordinal < UnitType.valuesCached().length
                      ? UnitType.valuesCached()[ordinal]
                      : UnitType.DEFAULT;

        // The nested user is read by BasicUserInfo.innerReadV1 with false, so it reads its own
        // first marker from the stream.
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
    // Create a new object from the message
            killedByUser = new BasicUserInfo();
            killedByUser.innerReadV1(reader, false);

        }
        }
        }
        }

    }

    @Override
    public String toString() {
        // killedByUser is appended through its own toString, which decides the format of the
        // nested part; a null field prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("RemoveInProgressTempleAttack [");
        builder.append("templeID=").append(templeID);
        builder.append(", killed=").append(killed);
        builder.append(", titan=").append(titan);
        builder.append(", killedByUser=").append(killedByUser);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes key byte 16 before each field, in the order innerRead reads them. titan and
     * killedByUser must be non-null, since ordinal() and writeData are called on them.
     */
    public void writeData(BufferWriter writer) throws java.io.IOException {

            writer.write(16);
           PackUtil.packLong(writer, templeID);

            writer.write(16);
           PackUtil.packBoolean(writer, killed);

            writer.write(16);
           PackUtil.packInt(writer, titan.ordinal());

            // The user is wrapped in a block to match the beginBlock and endBlock calls in
            // innerReadFieldKilledByUser.
            writer.write(16);
           writer.beginBlock();

           killedByUser.writeData(writer);

           writer.endBlock();

    }

    /**
     * Writes int 42 before each field, the marker innerReadV1 tests. Here the nested user is
     * written by its writeDataV1 straight after its marker, with no block around it.
     */
    public void writeDataV1(BufferWriter writer) throws java.io.IOException {

            PackUtil.packInt(writer, 42);
           PackUtil.packLong(writer, templeID);

            PackUtil.packInt(writer, 42);
           PackUtil.packBoolean(writer, killed);

            PackUtil.packInt(writer, 42);
           PackUtil.packInt(writer, titan.ordinal());

            PackUtil.packInt(writer, 42);
           killedByUser.writeDataV1(writer);

    }


}
