/*
 * Holds a room summary made of a user's basic info, an unread count and a newest-message time, and
 * converts it to and from a byte stream in two layouts. The reading constructor looks at the first
 * byte and picks either the tagged layout, parsed by innerRead, or the V1 layout, parsed by
 * innerReadV1. writeData and writeDataV1 write the matching layouts. In the tagged layout,
 * writeData puts a 16 before each field, and on reading, shouldReadNext decides for each field
 * whether to read it, skip it or abort. The user info and its avatar are wrapped in begin/end
 * blocks.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class PMRoomSummary extends NetworkMessage {
    public BasicUserInfo userInfo;
    public Integer unreadCount;
    public Long newestMessageTime;

    /**
     * Passed to the superclass by both constructors and returned by getFullName_Static, so the
     * name can be had without an instance.
     */
    private static final String FULL_NAME = "PMRoomSummary1";

    /**
     * Constructor
     */
    public PMRoomSummary() {
        super(FULL_NAME);
        // Defaults keep the fields non-null; writeData calls userInfo.writeData and would fail on
        // a null userInfo.
        this.userInfo = new BasicUserInfo();
        this.unreadCount = 0;
        this.newestMessageTime = 0L;
    }

    /**
     * Constructor
     */
    public PMRoomSummary(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);

        // These defaults are set before any parsing, so a field the stream leaves out keeps this
        // value.
        this.userInfo = new BasicUserInfo();
        this.unreadCount = 0;
        this.newestMessageTime = 0L;

        // An empty body is accepted as V1, with every field left at its default.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // A first byte of 43 goes to innerRead, and any value other than 42 or 43 throws. A 42
        // goes to innerReadV1 only if the next three bytes are all zero; the && stops reading at
        // the first nonzero byte. If 42 is followed by a nonzero byte, nothing more is read and
        // the defaults remain.
        int grunt = reader.read();
        if (grunt == 42) {
            // oops, V1
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // skipFirstTag is true, so innerReadV1 reads the first field without first reading
                // a 42 marker.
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

        // userInfo is read first; the two later fields are tried only while shouldRead stays true.
        shouldRead = shouldRead && innerReadFieldUserInfo(reader);

        if (shouldRead && reader.available() != 0) {
            // An ABORT here clears shouldRead, so the newestMessageTime block below is skipped. A
            // SKIP leaves unreadCount at 0 and moves on.
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.unreadCount = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                shouldRead = false;
                break;
            case SKIP:
            default:
                break;
            }
        }
        if (shouldRead && reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.newestMessageTime = PackUtil.unpackLong(reader);
                break;
            case ABORT:
                shouldRead = false;
                break;
            case SKIP:
            default:
                break;
            }
        }

        // False means some check answered ABORT, or userInfo's reader returned false.
        return shouldRead;
    }

    /**
     * @return true if we should continue reading the stream, false if otherwise
     */
    protected boolean innerReadFieldUserInfo(MessageReader reader) throws IOException {
        // An ABORT on the outer check clears shouldRead. An ABORT on any field inside the block
        // returns false at once, and the fields after it are not read.
        boolean shouldRead = true;

        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                // Pairs with the endBlock after the last inner field; writeData wraps
                // userInfo.writeData in the same beginBlock/endBlock calls.
                reader.beginBlock();
                // A fresh object replaces the constructor default, so any inner field absent from
                // the block keeps BasicUserInfo's own default.
                this.userInfo = new BasicUserInfo();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        // Inner fields are read in a fixed order, ending with creationTime, the
                        // avatar block and previousName; a field can be skipped but not moved, so
                        // the writer has to keep the same order.
                        this.userInfo.iD = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.name = PackUtil.unpackString(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.userLastActive = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.teamLevel = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        int unitTypeOrdinal = PackUtil.unpackInt(reader);
                        // An ordinal outside the range of UnitType's cached values maps to DEFAULT
                        // instead of throwing. For example, with five constants, ordinals -1 and 5
                        // both give DEFAULT, and 2 gives the third constant.
                        this.userInfo.oldAvatar = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length ? UnitType.valuesCached()[unitTypeOrdinal]
                                : UnitType.DEFAULT;
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.vIPLevel = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.guildID = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        int guildRoleOrdinal = PackUtil.unpackInt(reader);
                        // Same bounds check as the unit type, but an out-of-range ordinal falls
                        // back to GuildRole.MEMBER.
                        this.userInfo.guildRole = guildRoleOrdinal >= 0 && guildRoleOrdinal < GuildRole.valuesCached().length
                                ? GuildRole.valuesCached()[guildRoleOrdinal] : GuildRole.MEMBER;
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.creationTime = PackUtil.unpackLong(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        // The avatar has its own nested block; a false from its reader stops the
                        // whole userInfo read.
                        if (!innerReadFieldUserInfo_Avatar(reader)) {
                            return false;
                        }
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ:
                        this.userInfo.previousName = PackUtil.unpackString(reader);
                        break;
                    case ABORT:
                        return false;
                    case SKIP:
                    default:
                        break;
                    }
                }
                // Reached only when no inner field answered ABORT.
                reader.endBlock();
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
     * @return true if we should continue reading the stream, false if otherwise
     */
    protected boolean innerReadFieldUserInfo_Avatar(MessageReader reader) throws IOException {
        boolean shouldRead = true;

        // The avatar's fields, a unit ordinal and then a skin ordinal, sit in their own block.
        // Out-of-range ordinals become the DEFAULT constant of their type.
        reader.beginBlock();
        this.userInfo.avatar = new Avatar();
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                int unitTypeOrdinal = PackUtil.unpackInt(reader);
                this.userInfo.avatar.unit = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length ? UnitType.valuesCached()[unitTypeOrdinal]
                        : UnitType.DEFAULT;
                break;
            case ABORT:
                return false;
            case SKIP:
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                int itemTypeOrdinal = PackUtil.unpackInt(reader);
                this.userInfo.avatar.skin = itemTypeOrdinal >= 0 && itemTypeOrdinal < ItemType.valuesCached().length ? ItemType.valuesCached()[itemTypeOrdinal]
                        : ItemType.DEFAULT;
                break;
            case ABORT:
                return false;
            case SKIP:
            default:
                break;
            }
        }
        reader.endBlock();

        // Always true at this point; false is returned only by the early ABORT returns above.
        return shouldRead;
    }

    /**
     * @param skipFirstTag true if we need to skip the first tag
     */
    public void innerReadV1(MessageReader reader, boolean skipFirstTag) throws IOException {
        // In V1, a packed int of 42 comes before each field. If the stream ends, or the marker
        // read is anything else, the method returns and the remaining fields keep their defaults.
        // A mismatched marker is still consumed. With skipFirstTag true, the first marker check is
        // skipped.
        if (skipFirstTag || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.userInfo = new BasicUserInfo();
            // Passing false makes BasicUserInfo's V1 reader check its own first marker.
            this.userInfo.innerReadV1(reader, false);
        } else {
            return;
        }
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.unreadCount = PackUtil.unpackInt(reader);
        } else {
            return;
        }
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.newestMessageTime = PackUtil.unpackLong(reader);
        } else {
            return;
        }
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("PMRoomSummary [");
        str.append("userInfo=" + this.userInfo);
        str.append(", unreadCount=" + this.unreadCount);
        str.append(", newestMessageTime=" + this.newestMessageTime);
        str.append("]");
        return str.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Mirrors innerRead: a 16 before each of the three fields, with userInfo inside a block.
        writer.write(16);
        writer.beginBlock();
        this.userInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.unreadCount);
        writer.write(16);
        PackUtil.packLong(writer, this.newestMessageTime);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // Mirrors innerReadV1: a packed 42 before each field.
        PackUtil.packInt(writer, 42);
        this.userInfo.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.unreadCount);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.newestMessageTime);
    }
}
