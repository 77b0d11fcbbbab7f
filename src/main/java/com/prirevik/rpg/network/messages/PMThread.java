/*
 * Reads and writes a private-message thread: the other user's profile, that user's guild, and a
 * list of chats, where each chat carries its sender, a guild, a hero lineup and loose runes. Two
 * wire layouts are handled. The reading constructor looks at the first byte and sends the stream
 * either to innerReadV1, a marker-based layout, or to innerRead, a tagged layout built from
 * blocks; writeDataV1 and writeData produce those same layouts. In the tagged layout the chat list
 * is stored column by column, so every chat's value for one field comes before any chat's value
 * for the next. The reader and writer must therefore walk chats, heroes, map keys and nested
 * records in exactly the same order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message object for one thread. Both constructors create its three public fields non-null. The
 * reading constructor fills them, and writeData and writeDataV1 use them as they are. A caller
 * that replaces a field must supply a populated object, because the writers call methods on nested
 * objects and enum values without null checks.
 */
public class PMThread extends NetworkMessage {
    /**
     * Returns the message name without needing an instance. It is the same constant that both
     * constructors pass to the superclass, so the value from here always matches the name every
     * PMThread is built with.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Name passed to NetworkMessage by both constructors and returned by getFullName_Static.
     * Because the two uses share one constant, they stay in agreement if it changes.
     */
    private static final String FULL_NAME = "PMThread1";

    /**
     * Profile of the other participant. The tagged reader replaces it with a fresh object when its
     * field is read. Any sub-field missing from the stream therefore ends at BasicUserInfo's own
     * initial value, not at a value set earlier.
     */
    public BasicUserInfo otherUserInfo;
    /**
     * Guild of the other participant, handled like otherUserInfo. It is replaced with a fresh
     * BasicGuildInfo when its field is read, and it keeps the constructor's placeholder when the
     * field is skipped or the stream ends first.
     */
    public BasicGuildInfo otherUserGuildInfo;
    /**
     * Chats of the thread in list order. In the tagged layout, a chat's position in this list is
     * the only thing on the wire that links its id, room, message, sender, guild, heroes and
     * runes. Each of those is stored in a separate column.
     */
    public List<Chat> chats;

    /**
     * Builds an empty outgoing message. The placeholders are non-null, so writeData can run
     * straight away. With an empty chat list it writes a count of 0, every per-chat loop writes
     * nothing, and only the tags, block markers and the nested objects' own data are emitted.
     */
    public PMThread() {
        super(FULL_NAME);
        // The nested objects are created here, not left null, because writeData and writeDataV1
        // call methods on them directly. A null field would throw NullPointerException on the
        // first write.
        this.otherUserInfo = new BasicUserInfo();
        this.otherUserGuildInfo = new BasicGuildInfo();
        this.chats = new ArrayList<Chat>(0);
    }

    /**
     * Decodes a message from reader and picks the layout from the first byte. When it returns,
     * each field holds either what was decoded or the placeholder created below. Tagged decoding
     * can stop part way on an ABORT, leaving the later fields as placeholders.
     */
    public PMThread(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // The placeholders are set before any byte is read. That way every exit path leaves
        // non-null fields: the early return on an empty stream, the silent fall-through cases and
        // an aborted tagged read.
        this.otherUserInfo = new BasicUserInfo();
        this.otherUserGuildInfo = new BasicGuildInfo();
        this.chats = new ArrayList<Chat>(0);

        // An empty stream is not rejected. It is treated as a V1 message with all placeholder
        // values, and the version is set so later code sees a definite version.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // reader.read() returns a single byte as an int. A value of 42 selects the marker layout,
        // and 43 selects the tagged layout handled by innerRead. Any other value falls into the
        // else branch, which throws a RuntimeException whose text contains that byte; a first byte
        // of 7, for example, reports 7.
        int firstByte = reader.read();
        if (firstByte == 42) {
            // The next three bytes must all be zero for the V1 path. The && chain stops at the
            // first non-zero byte. For the input 42, 0, 5, only two extra bytes are consumed, the
            // test fails, and the constructor returns with the placeholders and no setVersion call
            // here.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                // The version is recorded before decoding, so it is already set even if
                // innerReadV1 stops early because a later marker differs.
                setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that its leading marker has already been
                // consumed, since the four bytes just checked stand for it. Decoding therefore
                // starts straight at the other user's profile, with no second marker read.
                innerReadV1(reader, true);
                return;
            }
        } else if (firstByte == 43) {
            // The tagged layout has no further header. If innerRead returns false after an ABORT,
            // control leaves this branch and the constructor ends normally, keeping the fields
            // decoded before the abort and placeholders for the rest. setVersion is not called on
            // this path.
            if (innerRead(reader)) {
                return;
            }
        } else
            throw new RuntimeException(new StringBuilder("Incompatable grunt version '").append(firstByte).append("'").toString());
    }

    /**
     * Reads the three top-level fields in their wire order. The && chain stops at the first method
     * that returns false, so an abort in the profile field means neither the guild nor the chats
     * are read. A field that is skipped or absent still counts as success and reading moves on.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (innerReadFieldOtherUserInfo(reader) &&
            innerReadFieldOtherUserGuildInfo(reader) &&
            innerReadFieldChats(reader)) {

            return true;
        }
        return false;
    }

    /**
     * Reads the other user's profile field. If nothing is available, or shouldReadNext gives a
     * result other than READ or ABORT, the placeholder stays and true is returned. On READ, a
     * block is entered and eleven sub-fields follow in a fixed order. Each sub-field is optional,
     * so a shorter stream fills only the leading ones. An ABORT at either level returns false at
     * once.
     */
    protected boolean innerReadFieldOtherUserInfo(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // The value 16 given to shouldReadNext is the value writeData emits before each field
            // and sub-field. The switch then decides between decoding the field, stopping the
            // whole read, or skipping it.
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // Opens the nested block that writeData brackets around
                    // BasicUserInfo.writeData. All eleven sub-field reads happen between this call
                    // and the matching endBlock, so their order must follow what that writer
                    // produces.
                    reader.beginBlock();
                    // A fresh object replaces the placeholder even when the block turns out to be
                    // empty. Every sub-field the stream omits then takes BasicUserInfo's initial
                    // value.
                    this.otherUserInfo = new BasicUserInfo();
                    // When the reader reports nothing available, this sub-field and every later
                    // one keep their initial values, and shouldReadNext is not called for them.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The id is read as a 64-bit value with unpackLong. Reading it
                                // with unpackInt instead would shift every following sub-field out
                                // of alignment, since sub-fields are identified only by position.
                                this.otherUserInfo.iD = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The name is the second sub-field. Its position in this sequence,
                                // not any key, identifies it, so reordering these reads would
                                // assign values to the wrong fields.
                                this.otherUserInfo.name = PackUtil.unpackString(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Last-activity time is kept as a raw long. Chat timestamps, by
                                // contrast, are wrapped in a Date.
                                this.otherUserInfo.userLastActive = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Team level, read as an int.
                                this.otherUserInfo.teamLevel = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The legacy avatar arrives as an enum ordinal. It is used only if
                                // it indexes valuesCached(). With five constants, 3 gives the
                                // fourth constant, while 5 or -1 give UnitType.DEFAULT, so an
                                // unknown value from a newer peer is absorbed instead of throwing.
                                int unitTypeOrdinal = PackUtil.unpackInt(reader);
                                BasicUserInfo basicUserInfo = this.otherUserInfo;
                                UnitType unitType = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length
                                    ? UnitType.valuesCached()[unitTypeOrdinal]
                                    : UnitType.DEFAULT;
                                // Stored in oldAvatar. The separate avatar record is read later
                                // through innerReadFieldOtherUserInfo_Avatar.
                                basicUserInfo.oldAvatar = unitType;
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
                            case READ:
                                // VIP level, read as an int.
                                this.otherUserInfo.vIPLevel = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The user's guild id is read on its own. Nothing here checks it
                                // against the id inside otherUserGuildInfo.
                                this.otherUserInfo.guildID = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Guild role ordinal. Values outside valuesCached(), such as -1,
                                // become GuildRole.MEMBER rather than a DEFAULT constant.
                                int guildRoleOrdinal = PackUtil.unpackInt(reader);
                                BasicUserInfo basicUserInfo = this.otherUserInfo;
                                GuildRole role = guildRoleOrdinal >= 0 && guildRoleOrdinal < GuildRole.valuesCached().length
                                    ? GuildRole.valuesCached()[guildRoleOrdinal]
                                    : GuildRole.MEMBER;
                                basicUserInfo.guildRole = role;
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
                            case READ:
                                // Account creation time, kept as a raw long like userLastActive.
                                this.otherUserInfo.creationTime = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The avatar is a nested record that has its own block and its own
                                // helper. A false result from that helper, caused by an ABORT
                                // inside it, is passed straight up so the whole read stops.
                                if (!innerReadFieldOtherUserInfo_Avatar(reader)) {
                                    return false;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Previous name, the last of the eleven sub-fields.
                                this.otherUserInfo.previousName = PackUtil.unpackString(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the profile block after every sub-field has been read, skipped, or
                    // found missing.
                    reader.endBlock();
                    break;
                case ABORT:
                    // An ABORT on the field itself stops the whole message. innerRead then does
                    // not read the guild or the chats.
                    return false;
                default:
                    // Any other outcome skips the field and keeps the placeholder. Falling through
                    // to return true lets innerRead continue with the guild field.
                    break;
            }
        }
        // Reached after a READ, a skip, or when nothing was available. Only an ABORT returns
        // false.
        return true;
    }

    /**
     * Decodes the avatar record of otherUserInfo. It is called only after a READ on the avatar
     * sub-field, and it relies on otherUserInfo having just been replaced by a new object. The
     * Avatar is created before its two optional sub-fields, so it exists even when the block holds
     * neither. An ABORT in either sub-field returns false.
     */
    protected boolean innerReadFieldOtherUserInfo_Avatar(MessageReader reader) throws IOException {
        // Opens the avatar's own block, nested inside the profile block. It is closed before the
        // profile's last sub-field is read.
        reader.beginBlock();
        this.otherUserInfo.avatar = new Avatar();
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    // Unit ordinal, handled the same way as oldAvatar: any value outside
                    // UnitType.valuesCached() becomes UnitType.DEFAULT.
                    int unitTypeOrdinal = PackUtil.unpackInt(reader);
                    Avatar avatar = this.otherUserInfo.avatar;
                    UnitType unitType = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length
                        ? UnitType.valuesCached()[unitTypeOrdinal]
                        : UnitType.DEFAULT;
                    avatar.unit = unitType;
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
                    // The skin is an ItemType ordinal. A value equal to
                    // ItemType.valuesCached().length is one past the end and becomes
                    // ItemType.DEFAULT.
                    int skinOrdinal = PackUtil.unpackInt(reader);
                    Avatar avatar = this.otherUserInfo.avatar;
                    ItemType itemType = skinOrdinal >= 0 && skinOrdinal < ItemType.valuesCached().length
                        ? ItemType.valuesCached()[skinOrdinal]
                        : ItemType.DEFAULT;
                    avatar.skin = itemType;
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Closes the avatar block so that previousName is read from the enclosing profile block.
        reader.endBlock();
        return true;
    }

    /**
     * Reads the other user's guild field using the same pattern as the profile. Nothing available
     * or a skip keeps the placeholder and returns true. READ replaces it and reads four optional
     * sub-fields inside a block: id, name, emblem and war border. ABORT returns false.
     */
    protected boolean innerReadFieldOtherUserGuildInfo(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    this.otherUserGuildInfo = new BasicGuildInfo();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Guild id, a long.
                                this.otherUserGuildInfo.iD = PackUtil.unpackLong(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Guild name, a string.
                                this.otherUserGuildInfo.name = PackUtil.unpackString(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Emblem ordinal. Out-of-range values become
                                // GuildEmblemType.LUCKY_ORCS_FOOT, the same fallback the per-chat
                                // guild column uses.
                                int guildEmblemTypeOrdinal = PackUtil.unpackInt(reader);
                                BasicGuildInfo basicGuildInfo = this.otherUserGuildInfo;
                                GuildEmblemType guildEmblemType = guildEmblemTypeOrdinal >= 0
                                    && guildEmblemTypeOrdinal < GuildEmblemType.valuesCached().length
                                        ? GuildEmblemType.valuesCached()[guildEmblemTypeOrdinal]
                                        : GuildEmblemType.LUCKY_ORCS_FOOT;
                                basicGuildInfo.emblem = guildEmblemType;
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
                            case READ:
                                // War border is a plain int, not an enum ordinal, so no range
                                // check applies.
                                this.otherUserGuildInfo.warBorder = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the guild block after the four sub-fields.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the chat list, the largest field. It is laid out by column: a count, then every chat's
     * id, then every chat's room, and so on. Nested records such as sender, guild, lineup and
     * runes are flattened the same way inside their own blocks. Chats are created first so each
     * column can fill them in place. Maps are sent as all sizes, then all keys, then all values,
     * and are assembled afterwards. Any ABORT returns false.
     */
    protected boolean innerReadFieldChats(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    // The chats block opens before the count, because writeData writes the count
                    // as the first item inside that block.
                    reader.beginBlock();
                    // Number of chats. Every column after it holds exactly this many entries. For
                    // a size of 3, the id column is three longs in a row and the room column is
                    // three ints.
                    int size = PackUtil.unpackSize(reader);
                    // The list is replaced even when the size is 0, which discards any earlier
                    // chats. A negative size would make the ArrayList constructor throw
                    // IllegalArgumentException.
                    this.chats = new ArrayList<Chat>(size);
                    // Empty Chat objects are created up front so each column loop can assign into
                    // them in iteration order. Without them, the for-each loops below would have
                    // nothing to fill.
                    for (int index = 0; index < size; ++index) {
                        this.chats.add(new Chat());
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Chat ids, one long per chat in list order.
                                for (Chat chat : this.chats) {
                                    long value64 = PackUtil.unpackLong(reader);
                                    chat.chatID = value64;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (Chat chat : this.chats) {
                                    // Room ordinals. Anything outside ChatRoomType.valuesCached()
                                    // becomes ChatRoomType.GLOBAL.
                                    int roomOrdinal = PackUtil.unpackInt(reader);
                                    ChatRoomType roomType = roomOrdinal >= 0 && roomOrdinal < ChatRoomType.valuesCached().length
                                        ? ChatRoomType.valuesCached()[roomOrdinal]
                                        : ChatRoomType.GLOBAL;
                                    chat.room = roomType;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (Chat chat : this.chats) {
                                    // Message texts, one string per chat.
                                    String message = PackUtil.unpackString(reader);
                                    chat.message = message;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (Chat chat : this.chats) {
                                    // Timestamps arrive as longs and are wrapped in
                                    // java.util.Date, which reads them as milliseconds since the
                                    // epoch. A value of 0 gives the epoch instant, and writeData
                                    // sends back getTime(), so the value survives a round trip.
                                    long timestamp = PackUtil.unpackLong(reader);
                                    chat.time = new Date(timestamp);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The sender record opens its own block. Its sub-fields follow the
                                // order of the eleven profile sub-fields, but each one is a column
                                // holding one value per chat.
                                reader.beginBlock();
                                for (Chat chat : this.chats) {
                                    // Every chat gets a new sender before any sender column is
                                    // read, because each column loop writes into chat.sender. If
                                    // this whole field is skipped, chat.sender keeps whatever the
                                    // Chat constructor assigns.
                                    chat.sender = new BasicUserInfo();
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender ids, one long per chat.
                                                long actualValue = PackUtil.unpackLong(reader);
                                                chat.sender.iD = actualValue;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender names, one string per chat.
                                                String actualValueStr = PackUtil.unpackString(reader);
                                                chat.sender.name = actualValueStr;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender last-activity times, kept as raw longs.
                                                long lastActiveTime = PackUtil.unpackLong(reader);
                                                chat.sender.userLastActive = lastActiveTime;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender team levels.
                                                int teamLevel = PackUtil.unpackInt(reader);
                                                chat.sender.teamLevel = teamLevel;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender oldAvatar ordinals. Out-of-range values
                                                // become UnitType.DEFAULT.
                                                int unitTypeOrdinal = PackUtil.unpackInt(reader);
                                                BasicUserInfo basicUserInfo = chat.sender;
                                                UnitType unitType = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length
                                                    ? UnitType.valuesCached()[unitTypeOrdinal]
                                                    : UnitType.DEFAULT;
                                                basicUserInfo.oldAvatar = unitType;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender VIP levels.
                                                int vipLevel = PackUtil.unpackInt(reader);
                                                chat.sender.vIPLevel = vipLevel;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender guild ids. These are separate from the
                                                // per-chat guildInfo column read later.
                                                long guildID = PackUtil.unpackLong(reader);
                                                chat.sender.guildID = guildID;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender guild role ordinals, falling back to
                                                // GuildRole.MEMBER.
                                                int guildRoleOrdinal = PackUtil.unpackInt(reader);
                                                BasicUserInfo basicUserInfo = chat.sender;
                                                GuildRole role = guildRoleOrdinal >= 0 && guildRoleOrdinal < GuildRole.valuesCached().length
                                                    ? GuildRole.valuesCached()[guildRoleOrdinal]
                                                    : GuildRole.MEMBER;
                                                basicUserInfo.guildRole = role;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Sender creation times, kept as raw longs.
                                                long creationTimestamp = PackUtil.unpackLong(reader);
                                                chat.sender.creationTime = creationTimestamp;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // Sender avatars form a block nested inside the sender
                                            // block. Reading therefore passes two endBlock calls
                                            // before the chat-level type column.
                                            reader.beginBlock();
                                            for (Chat chat : this.chats) {
                                                // Every sender gets an Avatar before the two avatar
                                                // columns run, since both columns write into
                                                // chat.sender.avatar.
                                                Avatar avatar = new Avatar();
                                                chat.sender.avatar = avatar;
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            // Avatar unit ordinals, one per chat, clamped to
                                                            // UnitType.DEFAULT.
                                                            int unitTypeOrdinal = PackUtil.unpackInt(reader);
                                                            Avatar avatar = chat.sender.avatar;

                                                            UnitType unitType = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length
                                                                ? UnitType.valuesCached()[unitTypeOrdinal]
                                                                : UnitType.DEFAULT;

                                                            avatar.unit = unitType;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            // Avatar skin ordinals, one per chat, clamped to
                                                            // ItemType.DEFAULT.
                                                            int skinOrdinal = PackUtil.unpackInt(reader);
                                                            Avatar avatar = chat.sender.avatar;

                                                            ItemType itemType = skinOrdinal >= 0 && skinOrdinal < ItemType.valuesCached().length
                                                                ? ItemType.valuesCached()[skinOrdinal]
                                                                : ItemType.DEFAULT;

                                                            avatar.skin = itemType;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Closes the avatar block. The next column,
                                            // previousName, belongs to the sender block again.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Previous names, the last sender column.
                                                String name = PackUtil.unpackString(reader);
                                                chat.sender.previousName = name;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the sender block. The columns that follow are chat-level
                                // again.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (Chat chat : this.chats) {
                                    // Chat type ordinals. Anything outside ChatType.valuesCached()
                                    // becomes ChatType.NORMAL.
                                    int chatType = PackUtil.unpackInt(reader);
                                    chat.type = chatType >= 0 && chatType < ChatType.valuesCached().length
                                        ? ChatType.valuesCached()[chatType]
                                        : ChatType.NORMAL;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Each chat's extra map is sent in three passes: one size per
                                // chat, then all keys chat by chat, then all values chat by chat.
                                // For two chats with sizes 2 and 1, the stream holds sizes 2 and
                                // 1, then keys k0, k1, k2, then values v0, v1, v2. k0 and k1
                                // belong to the first chat. Lists indexed by chat position hold
                                // the partial results until the last pass builds the maps.
                                List<Integer> extraSizeList = new ArrayList<Integer>();
                                for (Chat chat : this.chats) {
                                    // An empty EnumMap is attached even when a chat's size is 0.
                                    // After this field is read, every chat has a non-null extra
                                    // map.
                                    chat.extra = new EnumMap<ChatExtraType, String>(ChatExtraType.class);
                                    extraSizeList.add(PackUtil.unpackSize(reader));
                                }

                                List<List<ChatExtraType>> extraKeyList = new ArrayList<List<ChatExtraType>>();
                                // chatIndex advances in step with the for-each loop. It gives each
                                // chat's position in the size, key and value lists.
                                int chatIndex = 0;
                                for (Chat chat : this.chats) {
                                    extraKeyList.add(new ArrayList<ChatExtraType>());
                                    int extraSize = extraSizeList.get(chatIndex);
                                    for (int extraIndex = 0; extraIndex < extraSize; extraIndex++) {
                                        // Key ordinals outside ChatExtraType.valuesCached() become
                                        // ChatExtraType.DEFAULT. Two keys that both fall back end
                                        // up as the same map key, and the later value wins when
                                        // the map is built.
                                        int extraType = PackUtil.unpackInt(reader);
                                        ChatExtraType extraKey = extraType >= 0 && extraType < ChatExtraType.valuesCached().length
                                            ? ChatExtraType.valuesCached()[extraType]
                                            : ChatExtraType.DEFAULT;
                                        extraKeyList.get(chatIndex).add(extraKey);
                                    }
                                    chatIndex++;
                                }

                                List<List<String>> valueList = new ArrayList<List<String>>();
                                chatIndex = 0;
                                for (Chat chat : this.chats) {
                                    valueList.add(new ArrayList<String>());
                                    int extraSize = extraSizeList.get(chatIndex);
                                    for (int extraValueIndex = 0; extraValueIndex < extraSize; extraValueIndex++) {
                                        // Values are read only after every key of every chat has
                                        // been read, matching the writer, which emits all keys
                                        // before any value.
                                        String extraValue = PackUtil.unpackString(reader);
                                        valueList.get(chatIndex).add(extraValue);
                                    }
                                    chatIndex++;
                                }

                                chatIndex = 0;
                                for (Chat chat : this.chats) {
                                    List<ChatExtraType> keyList = extraKeyList.get(chatIndex);
                                    List<String> extraValueList = valueList.get(chatIndex);
                                    int extraSize = extraSizeList.get(chatIndex);
                                    for (int extraIndex = 0; extraIndex < extraSize; extraIndex++) {
                                        // Pairs key i with value i. EnumMap.put replaces on a
                                        // repeated key, so a chat that sent a size of 3 with one
                                        // key repeated ends up with 2 entries.
                                        chat.extra.put(keyList.get(extraIndex), extraValueList.get(extraIndex));
                                    }
                                    chatIndex++;
                                }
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
                            case READ:
                                // Per-chat guild info is another block of columns. Each chat gets
                                // a fresh BasicGuildInfo before the four columns fill it.
                                reader.beginBlock();
                                for (Chat chat : this.chats) {
                                    chat.guildInfo = new BasicGuildInfo();
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Guild ids, one per chat.
                                                long guildID = PackUtil.unpackLong(reader);
                                                chat.guildInfo.iD = guildID;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Guild names, one per chat.
                                                String guildName = PackUtil.unpackString(reader);
                                                chat.guildInfo.name = guildName;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // Emblem ordinals, falling back to
                                                // GuildEmblemType.LUCKY_ORCS_FOOT as the top-level
                                                // guild field does.
                                                int guildEmblemTypeOrdinal = PackUtil.unpackInt(reader);
                                                BasicGuildInfo basicGuildInfo = chat.guildInfo;

                                                GuildEmblemType guildEmblemType = guildEmblemTypeOrdinal >= 0
                                                    && guildEmblemTypeOrdinal < GuildEmblemType.valuesCached().length
                                                        ? GuildEmblemType.valuesCached()[guildEmblemTypeOrdinal]
                                                        : GuildEmblemType.LUCKY_ORCS_FOOT;

                                                basicGuildInfo.emblem = guildEmblemType;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                // War borders, plain ints.
                                                int warBorder = PackUtil.unpackInt(reader);
                                                chat.guildInfo.warBorder = warBorder;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the per-chat guild block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The heroes field opens a block that holds a single lineup
                                // sub-field. Every chat first receives an empty Lineup.
                                reader.beginBlock();
                                for (Chat chat : this.chats) {
                                    Lineup lineup = new Lineup();
                                    chat.heroes = lineup;
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // The lineup sub-field opens a second block. It starts
                                            // with one list size per chat. Every hero column after
                                            // that walks the chats in order and each chat's heroes
                                            // in order, so the heroes of all chats form one
                                            // flattened sequence.
                                            reader.beginBlock();
                                            for (Chat chat : this.chats) {
                                                // Lineup size for this chat. With sizes 2 and 1, the
                                                // flattened sequence has three heroes, and each
                                                // later hero column expects three values.
                                                int chatListSize = PackUtil.unpackSize(reader);
                                                chat.heroes.lineup = new ArrayList<HeroData>(chatListSize);

                                                for (int lineupIndex = 0; lineupIndex < chatListSize; lineupIndex++) {
                                                    // Each lineup list is filled with new HeroData
                                                    // objects so the hero columns can set fields through
                                                    // iteration alone.
                                                    HeroData heroData = new HeroData();
                                                    chat.heroes.lineup.add(heroData);
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Hero unit type ordinals, clamped to
                                                                // UnitType.DEFAULT.
                                                                int unitTypeOrdinal = PackUtil.unpackInt(reader);
                                                                heroData.type = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length
                                                                    ? UnitType.valuesCached()[unitTypeOrdinal]
                                                                    : UnitType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Hero rarity ordinals. Anything outside
                                                                // Rarity.valuesCached() becomes Rarity.DEFAULT.
                                                                int rarityOrdinal = PackUtil.unpackInt(reader);
                                                                heroData.rarity = rarityOrdinal >= 0 && rarityOrdinal < Rarity.valuesCached().length
                                                                    ? Rarity.valuesCached()[rarityOrdinal]
                                                                    : Rarity.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Hero levels.
                                                                heroData.level = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Hero experience values.
                                                                heroData.eXP = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Hero star counts.
                                                                heroData.stars = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        // Hero skills are one map per hero, sent as all
                                                        // sizes, then all skill keys, then all skill levels.
                                                        // Sizes are collected in flattened hero order, so
                                                        // the i-th entry of skillPerHeroCount belongs to the
                                                        // i-th hero counted across all chats.
                                                        List<Integer> skillPerHeroCount = new ArrayList<Integer>();
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Each hero gets an empty EnumMap, including heroes
                                                                // whose size is 0.
                                                                heroData.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                                                skillPerHeroCount.add(PackUtil.unpackSize(reader));
                                                            }
                                                        }

                                                        List<List<SkillType>> skillKeyList = new ArrayList<List<SkillType>>();
                                                        // heroIndex counts heroes across chat boundaries and
                                                        // is never reset per chat. With lineups of 2 and 1,
                                                        // the first chat's heroes use indexes 0 and 1, and
                                                        // the second chat's hero uses 2.
                                                        int heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                skillKeyList.add(new ArrayList<SkillType>());
                                                                int heroSkillCount = skillPerHeroCount.get(heroIndex);
                                                                for (int skillIndex = 0; skillIndex < heroSkillCount; skillIndex++) {
                                                                    int skillTypeOrdinal = PackUtil.unpackInt(reader);
                                                                    // Skill ordinals outside SkillType.valuesCached()
                                                                    // become SkillType.DEFAULT. This can fold two sent
                                                                    // keys into one map entry.
                                                                    SkillType skillType = skillTypeOrdinal >= 0 && skillTypeOrdinal < SkillType.valuesCached().length
                                                                        ? SkillType.valuesCached()[skillTypeOrdinal]
                                                                        : SkillType.DEFAULT;
                                                                    skillKeyList.get(heroIndex).add(skillType);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        List<List<Integer>> skillValueList = new ArrayList<List<Integer>>();
                                                        // Reset before each pass so every pass walks the
                                                        // same hero sequence from the start.
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                skillValueList.add(new ArrayList<Integer>());
                                                                int heroSkillCount = skillPerHeroCount.get(heroIndex);
                                                                for (int skillIndex = 0; skillIndex < heroSkillCount; skillIndex++) {
                                                                    // Skill levels are ints and are read only after
                                                                    // every skill key of every hero.
                                                                    int skillLevel = PackUtil.unpackInt(reader);
                                                                    skillValueList.get(heroIndex).add(skillLevel);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                List<SkillType> skillKeyHeroList = skillKeyList.get(heroIndex);
                                                                List<Integer> skillValueHeroList = skillValueList.get(heroIndex);
                                                                int heroSkillCount = skillPerHeroCount.get(heroIndex);
                                                                for (int skillIndex = 0; skillIndex < heroSkillCount; skillIndex++) {
                                                                    // Skill level i goes with skill key i. A repeated
                                                                    // key is overwritten, so the map can end with fewer
                                                                    // entries than the size that was sent.
                                                                    heroData.skills.put(skillKeyHeroList.get(skillIndex), skillValueHeroList.get(skillIndex));
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }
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
                                                        // Equipped items are one map per hero, from slot to
                                                        // item record. Sizes come first, then slot keys,
                                                        // then a block of item columns. The item records are
                                                        // created before that block so each column can fill
                                                        // them, and the maps are assembled after the block
                                                        // closes.
                                                        List<Integer> itemCountListPerHero = new ArrayList<Integer>();
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Each hero gets an empty EnumMap, present even when
                                                                // no items follow.
                                                                heroData.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                                                itemCountListPerHero.add(PackUtil.unpackSize(reader));
                                                            }
                                                        }

                                                        List<List<HeroEquipSlot>> itemSlotList = new ArrayList<List<HeroEquipSlot>>();
                                                        int heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                itemSlotList.add(new ArrayList<HeroEquipSlot>());
                                                                int heroItemCount = itemCountListPerHero.get(heroIndex);
                                                                for (int itemIndex = 0; itemIndex < heroItemCount; itemIndex++) {
                                                                    int itemSlotOrdinal = PackUtil.unpackInt(reader);
                                                                    // Slot ordinals outside HeroEquipSlot.valuesCached()
                                                                    // become HeroEquipSlot.ONE.
                                                                    HeroEquipSlot itemSlot = itemSlotOrdinal >= 0 && itemSlotOrdinal < HeroEquipSlot.valuesCached().length
                                                                        ? HeroEquipSlot.valuesCached()[itemSlotOrdinal]
                                                                        : HeroEquipSlot.ONE;
                                                                    itemSlotList.get(heroIndex).add(itemSlot);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        List<List<EquippedItemData>> equippedItemHeroList = new ArrayList<List<EquippedItemData>>();
                                                        // The item records sit in their own block. It opens
                                                        // after all slot keys and before the item columns,
                                                        // the same place writeData opens it.
                                                        reader.beginBlock();
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                equippedItemHeroList.add(new ArrayList<EquippedItemData>());
                                                                int heroItemCount = itemCountListPerHero.get(heroIndex);
                                                                for (int itemIndex = 0; itemIndex < heroItemCount; itemIndex++) {
                                                                    // One EquippedItemData is created per sent slot.
                                                                    // Hero i's list has itemCountListPerHero.get(i)
                                                                    // entries, which keeps each item column aligned with
                                                                    // the writer.
                                                                    EquippedItemData equippedItemData = new EquippedItemData();
                                                                    equippedItemHeroList.get(heroIndex).add(equippedItemData);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    // Each item column restarts heroIndex at 0 and walks
                                                                    // the heroes in the same order. It reads one value
                                                                    // for each item record of each hero.
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (EquippedItemData equippedItemData : equippedItemHeroList.get(heroIndex)) {
                                                                                int itemTypeOrdinal = PackUtil.unpackInt(reader);
                                                                                // Item type ordinals, clamped to ItemType.DEFAULT.
                                                                                equippedItemData.type = itemTypeOrdinal >= 0 && itemTypeOrdinal < ItemType.valuesCached().length
                                                                                    ? ItemType.valuesCached()[itemTypeOrdinal]
                                                                                    : ItemType.DEFAULT;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (EquippedItemData equippedItemData : equippedItemHeroList.get(heroIndex)) {
                                                                                // Item star counts.
                                                                                equippedItemData.stars = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (EquippedItemData equippedItemData : equippedItemHeroList.get(heroIndex)) {
                                                                                // Item total points.
                                                                                equippedItemData.totalPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (EquippedItemData equippedItemData : equippedItemHeroList.get(heroIndex)) {
                                                                                // Item enchant material points, the last item
                                                                                // column.
                                                                                equippedItemData.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        // The item block closes before assembly, because
                                                        // assembly reads nothing more from the stream.
                                                        reader.endBlock();
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                List<HeroEquipSlot> heroItemSlotList = itemSlotList.get(heroIndex);
                                                                List<EquippedItemData> equippedHeroList = equippedItemHeroList.get(heroIndex);
                                                                int listSize = itemCountListPerHero.get(heroIndex);
                                                                for (int i = 0; i < listSize; i++) {
                                                                    // Slot i maps to item record i. If a slot repeats,
                                                                    // only the later record is kept.
                                                                    heroData.items.put(heroItemSlotList.get(i), equippedHeroList.get(i));
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }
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
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Hero numbers, plain ints.
                                                                heroData.heroNum = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        // Per-hero mode data is one map from GameMode to a
                                                        // battle record. It is sent like the item map:
                                                        // sizes, mode keys, then a block of battle-record
                                                        // columns, with assembly after the block.
                                                        List<Integer> persistListSize = new ArrayList<Integer>();
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Each hero gets an empty EnumMap before its size is
                                                                // read.
                                                                heroData.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                                                persistListSize.add(PackUtil.unpackSize(reader));
                                                            }
                                                        }

                                                        List<List<GameMode>> gameModeList = new ArrayList<List<GameMode>>();
                                                        int heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                gameModeList.add(new ArrayList<GameMode>());
                                                                int modeCount = persistListSize.get(heroIndex);
                                                                for (int modeIndex = 0; modeIndex < modeCount; modeIndex++) {
                                                                    int gameModeOrdinal = PackUtil.unpackInt(reader);
                                                                    // Mode ordinals outside GameMode.valuesCached()
                                                                    // become GameMode.CAMPAIGN.
                                                                    GameMode gameMode = gameModeOrdinal >= 0 && gameModeOrdinal < GameMode.valuesCached().length
                                                                        ? GameMode.valuesCached()[gameModeOrdinal]
                                                                        : GameMode.CAMPAIGN;
                                                                    gameModeList.get(heroIndex).add(gameMode);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        List<List<HeroBattleData>> heroDataBattleList = new ArrayList<List<HeroBattleData>>();
                                                        // The battle records sit in their own block, which
                                                        // opens after all mode keys.
                                                        reader.beginBlock();
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                heroDataBattleList.add(new ArrayList<HeroBattleData>());
                                                                int modeCount = persistListSize.get(heroIndex);
                                                                for (int battleDataIndex = 0; battleDataIndex < modeCount; battleDataIndex++) {
                                                                    // One HeroBattleData is created per mode key of each
                                                                    // hero, before any battle column is read.
                                                                    HeroBattleData heroBattleData = new HeroBattleData();
                                                                    heroDataBattleList.get(heroIndex).add(heroBattleData);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        UnitType defaultUnitType = UnitType.DEFAULT;
                                                        if (reader.available() != 0) {
                                                            // This field uses the value 32 instead of 16,
                                                            // matching the write(32) in writeData. On READ, one
                                                            // int is consumed for each battle record in
                                                            // hero-then-mode order, which keeps the health and
                                                            // energy columns after it aligned.
                                                            switch (shouldReadNext(32, reader)) {
                                                                case READ:
                                                                    // Unit types in this field are read but not stored.
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                int unitTypeOrdinal = PackUtil.unpackInt(reader);
                                                                                UnitType unitType = unitTypeOrdinal >= 0 && unitTypeOrdinal < UnitType.valuesCached().length
                                                                                    ? UnitType.valuesCached()[unitTypeOrdinal]
                                                                                    : UnitType.DEFAULT;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                // Battle health, one int per battle record.
                                                                                heroBattleData.health = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                // Battle energy, one int per battle record.
                                                                                heroBattleData.energy = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ: {
                                                                    // Each battle record has its own extra map, a third
                                                                    // level of nesting. Sizes are read for every record
                                                                    // in hero-then-mode order, then all keys, then all
                                                                    // values, just like the chat extra map.
                                                                    List<Integer> battleExtraSizeList = new ArrayList<Integer>();
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                // Every battle record gets an empty EnumMap,
                                                                                // including records whose size is 0.
                                                                                heroBattleData.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                                                                battleExtraSizeList.add(PackUtil.unpackSize(reader));
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }

                                                                    List<List<HeroBattleDataExtraType>> battleExtraKeyList = new ArrayList<List<HeroBattleDataExtraType>>();
                                                                    heroIndex = 0;
                                                                    // battleIndex counts battle records across all
                                                                    // heroes and chats, while heroIndex selects each
                                                                    // hero's record list. For two heroes with 2 and 1
                                                                    // records, battleIndex is 0 and 1 for the first hero
                                                                    // and 2 for the second.
                                                                    int battleIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                battleExtraKeyList.add(new ArrayList<HeroBattleDataExtraType>());
                                                                                int extraCount = battleExtraSizeList.get(battleIndex);
                                                                                for (int extraIndex = 0; extraIndex < extraCount; extraIndex++) {
                                                                                    int battleExtraTypeOrdinal = PackUtil.unpackInt(reader);
                                                                                    // Extra key ordinals outside
                                                                                    // HeroBattleDataExtraType.valuesCached() become
                                                                                    // HeroBattleDataExtraType.DEFAULT.
                                                                                    HeroBattleDataExtraType heroBattleDataExtraType = battleExtraTypeOrdinal >= 0
                                                                                        && battleExtraTypeOrdinal < HeroBattleDataExtraType.valuesCached().length
                                                                                            ? HeroBattleDataExtraType.valuesCached()[battleExtraTypeOrdinal]
                                                                                            : HeroBattleDataExtraType.DEFAULT;
                                                                                    battleExtraKeyList.get(battleIndex).add(heroBattleDataExtraType);
                                                                                }
                                                                                battleIndex++;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }

                                                                    List<List<String>> battleExtraValueList = new ArrayList<List<String>>();
                                                                    heroIndex = 0;
                                                                    battleIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                battleExtraValueList.add(new ArrayList<String>());
                                                                                int extraCount = battleExtraSizeList.get(battleIndex);
                                                                                for (int extraIndex = 0; extraIndex < extraCount; extraIndex++) {
                                                                                    // Extra values are strings, read after every key of
                                                                                    // every battle record.
                                                                                    String extraValue = PackUtil.unpackString(reader);
                                                                                    battleExtraValueList.get(battleIndex).add(extraValue);
                                                                                }
                                                                                battleIndex++;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }

                                                                    heroIndex = 0;
                                                                    battleIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (HeroBattleData heroBattleData : heroDataBattleList.get(heroIndex)) {
                                                                                List<HeroBattleDataExtraType> extraKeys = battleExtraKeyList.get(battleIndex);
                                                                                List<String> extraValues = battleExtraValueList.get(battleIndex);
                                                                                int extraCount = battleExtraSizeList.get(battleIndex);
                                                                                for (int extraIndex = 0; extraIndex < extraCount; extraIndex++) {
                                                                                    // Key i pairs with value i. A repeated key is
                                                                                    // overwritten by the later value.
                                                                                    heroBattleData.extra.put(extraKeys.get(extraIndex), extraValues.get(extraIndex));
                                                                                }
                                                                                battleIndex++;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        // Closes the battle-record block before the mode
                                                        // maps are assembled.
                                                        reader.endBlock();
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                List<GameMode> gameModeHeroDataList = gameModeList.get(heroIndex);
                                                                List<HeroBattleData> heroDataBattleList2 = heroDataBattleList.get(heroIndex);
                                                                int modeCount = persistListSize.get(heroIndex);
                                                                for (int modeIndex = 0; modeIndex < modeCount; modeIndex++) {
                                                                    // Mode i maps to battle record i. If a mode repeats,
                                                                    // only the later record is kept.
                                                                    heroData.modePersistentData.put(gameModeHeroDataList.get(modeIndex), heroDataBattleList2.get(modeIndex));
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }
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
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Mercenary flags, one boolean per hero.
                                                                heroData.isMercenary = PackUtil.unpackBoolean(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Legendary flags, one boolean per hero.
                                                                heroData.isLegendary = PackUtil.unpackBoolean(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                int skinOrdinal = PackUtil.unpackInt(reader);
                                                                // Hero skin ordinals, clamped to ItemType.DEFAULT.
                                                                ItemType skinType = skinOrdinal >= 0 && skinOrdinal < ItemType.valuesCached().length
                                                                    ? ItemType.valuesCached()[skinOrdinal]
                                                                    : ItemType.DEFAULT;
                                                                heroData.skin = skinType;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        // Equipped runes are one map per hero, from rune
                                                        // slot to rune record. They are sent as sizes, slot
                                                        // keys, then a block of rune columns. The bonuses
                                                        // inside that block add a fourth level of nesting.
                                                        List<Integer> runeSizeList = new ArrayList<Integer>();
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                // Each hero gets an empty EnumMap before its size is
                                                                // read.
                                                                heroData.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                                                runeSizeList.add(PackUtil.unpackSize(reader));
                                                            }
                                                        }

                                                        List<List<RuneEquipSlot>> runeSlotList = new ArrayList<List<RuneEquipSlot>>();
                                                        int heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                runeSlotList.add(new ArrayList<RuneEquipSlot>());
                                                                int runeCount = runeSizeList.get(heroIndex);
                                                                for (int runeSlotIndex = 0; runeSlotIndex < runeCount; runeSlotIndex++) {
                                                                    int runeSlotOrdinal = PackUtil.unpackInt(reader);
                                                                    // Slot key ordinals outside
                                                                    // RuneEquipSlot.valuesCached() become
                                                                    // RuneEquipSlot.DEFAULT.
                                                                    RuneEquipSlot runeEquipSlot = runeSlotOrdinal >= 0 && runeSlotOrdinal < RuneEquipSlot.valuesCached().length
                                                                        ? RuneEquipSlot.valuesCached()[runeSlotOrdinal]
                                                                        : RuneEquipSlot.DEFAULT;
                                                                    runeSlotList.get(heroIndex).add(runeEquipSlot);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        List<List<RuneData>> equippedRuneDataList = new ArrayList<List<RuneData>>();
                                                        // The rune records block opens after all slot keys.
                                                        reader.beginBlock();
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                equippedRuneDataList.add(new ArrayList<RuneData>());
                                                                int runeCount = runeSizeList.get(heroIndex);
                                                                for (int runeSlotIndex = 0; runeSlotIndex < runeCount; runeSlotIndex++) {
                                                                    // One RuneData is created per slot key. The record's
                                                                    // own slot field is a separate column read below.
                                                                    RuneData runeData = new RuneData();
                                                                    equippedRuneDataList.get(heroIndex).add(runeData);
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                // Rune ids, longs.
                                                                                runeData.iD = PackUtil.unpackLong(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                // Rune set type ordinals, clamped to
                                                                                // RuneSetType.DEFAULT.
                                                                                int runeTypeOrdinal = PackUtil.unpackInt(reader);
                                                                                RuneSetType runeSetType = runeTypeOrdinal >= 0 && runeTypeOrdinal < RuneSetType.valuesCached().length
                                                                                    ? RuneSetType.valuesCached()[runeTypeOrdinal]
                                                                                    : RuneSetType.DEFAULT;
                                                                                runeData.type = runeSetType;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                int slotOrdinal = PackUtil.unpackInt(reader);
                                                                                // The rune's own slot field, decoded separately and
                                                                                // clamped to RuneEquipSlot.DEFAULT. Nothing links it
                                                                                // to the map key the record is stored under.
                                                                                RuneEquipSlot runeEquipSlot = slotOrdinal >= 0 && slotOrdinal < RuneEquipSlot.valuesCached().length
                                                                                    ? RuneEquipSlot.valuesCached()[slotOrdinal]
                                                                                    : RuneEquipSlot.DEFAULT;
                                                                                runeData.slot = runeEquipSlot;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                int rarityOrdinal = PackUtil.unpackInt(reader);
                                                                                // Rune rarity ordinals, clamped to Rarity.DEFAULT.
                                                                                Rarity rarity = rarityOrdinal >= 0 && rarityOrdinal < Rarity.valuesCached().length
                                                                                    ? Rarity.valuesCached()[rarityOrdinal]
                                                                                    : Rarity.DEFAULT;
                                                                                runeData.rarity = rarity;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                int heroRestrictionOrdinal = PackUtil.unpackInt(reader);
                                                                                // Hero restriction ordinals, clamped to
                                                                                // UnitType.DEFAULT.
                                                                                UnitType heroRestrictionType = heroRestrictionOrdinal >= 0 && heroRestrictionOrdinal < UnitType.valuesCached().length
                                                                                    ? UnitType.valuesCached()[heroRestrictionOrdinal]
                                                                                    : UnitType.DEFAULT;
                                                                                runeData.heroRestriction = heroRestrictionType;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                // Rune levels.
                                                                                runeData.level = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                // Rune star counts.
                                                                                runeData.stars = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ: {
                                                                    // Each rune has a bonus map keyed by string. Sizes
                                                                    // are read per rune in hero-then-rune order, then
                                                                    // all string keys, then a nested block of three
                                                                    // bonus columns.
                                                                    List<Integer> bonusSizeList = new ArrayList<Integer>();
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                // Bonuses use a HashMap with initial capacity 0,
                                                                                // which grows on the first put. The map exists even
                                                                                // when no bonuses follow.
                                                                                runeData.bonuses = new HashMap<String, RuneBonusData>(0);
                                                                                bonusSizeList.add(PackUtil.unpackSize(reader));
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }

                                                                    List<List<String>> bonusKeyList = new ArrayList<List<String>>();
                                                                    heroIndex = 0;
                                                                    // runeIndex counts runes across all heroes and
                                                                    // chats, while heroIndex selects each hero's rune
                                                                    // list. With rune counts 2 and 3, the second hero's
                                                                    // runes are at indexes 2, 3 and 4.
                                                                    int runeIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                bonusKeyList.add(new ArrayList<String>());
                                                                                int bonusCount = bonusSizeList.get(runeIndex);
                                                                                for (int bonusIndex = 0; bonusIndex < bonusCount; bonusIndex++) {
                                                                                    // Bonus keys are plain strings, so no range check or
                                                                                    // fallback applies.
                                                                                    String bonusKey = PackUtil.unpackString(reader);
                                                                                    bonusKeyList.get(runeIndex).add(bonusKey);
                                                                                }
                                                                                runeIndex++;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }

                                                                    List<List<RuneBonusData>> bonusDataList = new ArrayList<List<RuneBonusData>>();
                                                                    // The bonus records sit in a block nested inside the
                                                                    // rune block.
                                                                    reader.beginBlock();
                                                                    heroIndex = 0;
                                                                    runeIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                bonusDataList.add(new ArrayList<RuneBonusData>());
                                                                                int bonusCount = bonusSizeList.get(runeIndex);
                                                                                for (int bonusIndex = 0; bonusIndex < bonusCount; bonusIndex++) {
                                                                                    // One RuneBonusData is created per key, before the
                                                                                    // three bonus columns.
                                                                                    RuneBonusData runeBonusData = new RuneBonusData();
                                                                                    bonusDataList.get(runeIndex).add(runeBonusData);
                                                                                }
                                                                                runeIndex++;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }

                                                                    if (reader.available() != 0) {
                                                                        switch (shouldReadNext(16, reader)) {
                                                                            case READ:
                                                                                // Both counters restart so the walk pairs each rune
                                                                                // with its own bonus list again.
                                                                                heroIndex = 0;
                                                                                runeIndex = 0;
                                                                                for (Chat chat : this.chats) {
                                                                                    for (HeroData heroData : chat.heroes.lineup) {
                                                                                        for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                            for (RuneBonusData runeBonusData : bonusDataList.get(runeIndex)) {
                                                                                                // Bonus stat types, strings.
                                                                                                runeBonusData.statType = PackUtil.unpackString(reader);
                                                                                            }
                                                                                            runeIndex++;
                                                                                        }
                                                                                        heroIndex++;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case ABORT:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }

                                                                    if (reader.available() != 0) {
                                                                        switch (shouldReadNext(16, reader)) {
                                                                            case READ:
                                                                                heroIndex = 0;
                                                                                runeIndex = 0;
                                                                                for (Chat chat : this.chats) {
                                                                                    for (HeroData heroData : chat.heroes.lineup) {
                                                                                        for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                            for (RuneBonusData runeBonusData : bonusDataList.get(runeIndex)) {
                                                                                                // Bonus type ordinals, clamped to
                                                                                                // RuneBonusType.DEFAULT.
                                                                                                int bonusTypeOrdinal = PackUtil.unpackInt(reader);
                                                                                                RuneBonusType runeBonusType = bonusTypeOrdinal >= 0 && bonusTypeOrdinal < RuneBonusType.valuesCached().length
                                                                                                    ? RuneBonusType.valuesCached()[bonusTypeOrdinal]
                                                                                                    : RuneBonusType.DEFAULT;
                                                                                                runeBonusData.bonusType = runeBonusType;
                                                                                            }
                                                                                            runeIndex++;
                                                                                        }
                                                                                        heroIndex++;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case ABORT:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }

                                                                    if (reader.available() != 0) {
                                                                        switch (shouldReadNext(16, reader)) {
                                                                            case READ:
                                                                                heroIndex = 0;
                                                                                runeIndex = 0;
                                                                                for (Chat chat : this.chats) {
                                                                                    for (HeroData heroData : chat.heroes.lineup) {
                                                                                        for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                            for (RuneBonusData runeBonusData : bonusDataList.get(runeIndex)) {
                                                                                                // Bonus sub-levels.
                                                                                                runeBonusData.subLevel = PackUtil.unpackInt(reader);
                                                                                            }
                                                                                            runeIndex++;
                                                                                        }
                                                                                        heroIndex++;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case ABORT:
                                                                                return false;
                                                                            default:
                                                                                break;
                                                                        }
                                                                    }

                                                                    // Closes the bonus block. The fusion points that
                                                                    // follow belong to the rune block.
                                                                    reader.endBlock();
                                                                    heroIndex = 0;
                                                                    runeIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                List<String> runeBonusKeys = bonusKeyList.get(runeIndex);
                                                                                List<RuneBonusData> runeBonusList = bonusDataList.get(runeIndex);
                                                                                int bonusCount = bonusSizeList.get(runeIndex);
                                                                                for (int bonusIndex = 0; bonusIndex < bonusCount; bonusIndex++) {
                                                                                    // Key i maps to bonus record i. HashMap.put replaces
                                                                                    // on a repeated key, so the later record wins.
                                                                                    runeData.bonuses.put(runeBonusKeys.get(bonusIndex), runeBonusList.get(bonusIndex));
                                                                                }
                                                                                runeIndex++;
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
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
                                                                case READ:
                                                                    heroIndex = 0;
                                                                    for (Chat chat : this.chats) {
                                                                        for (HeroData heroData : chat.heroes.lineup) {
                                                                            for (RuneData runeData : equippedRuneDataList.get(heroIndex)) {
                                                                                // Rune fusion points, the last rune column.
                                                                                runeData.fusionPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            heroIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        // Closes the rune records block before the rune maps
                                                        // are assembled.
                                                        reader.endBlock();
                                                        heroIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (HeroData heroData : chat.heroes.lineup) {
                                                                List<RuneEquipSlot> heroRuneSlotList = runeSlotList.get(heroIndex);
                                                                List<RuneData> heroRuneDataList = equippedRuneDataList.get(heroIndex);
                                                                int runeCount = runeSizeList.get(heroIndex);
                                                                for (int runeSlotIndex = 0; runeSlotIndex < runeCount; runeSlotIndex++) {
                                                                    // Slot i maps to rune i. If a slot repeats, only the
                                                                    // later rune is kept.
                                                                    heroData.runes.put(heroRuneSlotList.get(runeSlotIndex), heroRuneDataList.get(runeSlotIndex));
                                                                }
                                                                heroIndex++;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Closes the lineup block.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the heroes block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // A chat's loose runes form a list, not a map, so there is no key
                                // pass. The field holds one size per chat, then rune columns in
                                // chat-then-rune order.
                                reader.beginBlock();
                                for (Chat chat : this.chats) {
                                    // Rune count for this chat. The list is replaced for every
                                    // chat, even when the count is 0.
                                    int runeCount = PackUtil.unpackSize(reader);
                                    chat.runes = new ArrayList<RuneData>(runeCount);

                                    int runeIndex = 0;
                                    // Pre-creates the runes so each column can fill them by
                                    // iteration.
                                    while (runeIndex < runeCount) {
                                        RuneData runeData = new RuneData();
                                        chat.runes.add(runeData);
                                        runeIndex++;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    // Rune ids.
                                                    long iD = PackUtil.unpackLong(reader);
                                                    runeData.iD = iD;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    int runeTypeOrdinal = PackUtil.unpackInt(reader);
                                                    // Set type ordinals, clamped to RuneSetType.DEFAULT.
                                                    RuneSetType runeSetType = runeTypeOrdinal >= 0 && runeTypeOrdinal < RuneSetType.valuesCached().length
                                                        ? RuneSetType.valuesCached()[runeTypeOrdinal]
                                                        : RuneSetType.DEFAULT;
                                                    runeData.type = runeSetType;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    int runeEquipSlotOrdinal = PackUtil.unpackInt(reader);
                                                    // Slot ordinals, clamped to RuneEquipSlot.DEFAULT.
                                                    RuneEquipSlot runeEquipSlot = runeEquipSlotOrdinal >= 0 && runeEquipSlotOrdinal < RuneEquipSlot.valuesCached().length
                                                        ? RuneEquipSlot.valuesCached()[runeEquipSlotOrdinal]
                                                        : RuneEquipSlot.DEFAULT;
                                                    runeData.slot = runeEquipSlot;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    int rarityOrdinal = PackUtil.unpackInt(reader);
                                                    // Rarity ordinals, clamped to Rarity.DEFAULT.
                                                    Rarity rarity = rarityOrdinal >= 0 && rarityOrdinal < Rarity.valuesCached().length
                                                        ? Rarity.valuesCached()[rarityOrdinal]
                                                        : Rarity.DEFAULT;
                                                    runeData.rarity = rarity;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    int heroRestrictionOrdinal = PackUtil.unpackInt(reader);
                                                    // Hero restriction ordinals, clamped to
                                                    // UnitType.DEFAULT.
                                                    UnitType heroRestriction = heroRestrictionOrdinal >= 0 && heroRestrictionOrdinal < UnitType.valuesCached().length
                                                        ? UnitType.valuesCached()[heroRestrictionOrdinal]
                                                        : UnitType.DEFAULT;
                                                    runeData.heroRestriction = heroRestriction;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    // Rune levels.
                                                    int runeLevel = PackUtil.unpackInt(reader);
                                                    runeData.level = runeLevel;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    // Rune star counts.
                                                    int runeStars = PackUtil.unpackInt(reader);
                                                    runeData.stars = runeStars;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            // Bonus maps for the loose runes, sent like the
                                            // equipped-rune bonuses: sizes, string keys, then a
                                            // block of bonus columns.
                                            List<Integer> runeBonusSizes = new ArrayList<Integer>();
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    runeData.bonuses = new HashMap<String, RuneBonusData>(0);
                                                    runeBonusSizes.add(PackUtil.unpackSize(reader));
                                                }
                                            }

                                            List<List<String>> runeBonusIds = new ArrayList<List<String>>();
                                            // bonusIndex advances once per rune, not once per
                                            // bonus, across all chats. It indexes the per-rune
                                            // size, key and record lists.
                                            int bonusIndex = 0;
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    runeBonusIds.add(new ArrayList<String>());
                                                    int runeBonusSize = runeBonusSizes.get(bonusIndex);
                                                    for (int i = 0; i < runeBonusSize; i++) {
                                                        String bonusValue = PackUtil.unpackString(reader);
                                                        runeBonusIds.get(bonusIndex).add(bonusValue);
                                                    }
                                                    bonusIndex++;
                                                }
                                            }

                                            List<List<RuneBonusData>> runeBonusDataList = new ArrayList<List<RuneBonusData>>();
                                            // The bonus records block opens after all keys.
                                            reader.beginBlock();
                                            bonusIndex = 0;
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    runeBonusDataList.add(new ArrayList<RuneBonusData>());
                                                    int runeBonusSize = runeBonusSizes.get(bonusIndex);
                                                    for (int i = 0; i < runeBonusSize; i++) {
                                                        RuneBonusData runeBonusData = new RuneBonusData();
                                                        runeBonusDataList.get(bonusIndex).add(runeBonusData);
                                                    }
                                                    bonusIndex++;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        bonusIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (RuneData runeData : chat.runes) {
                                                                for (RuneBonusData runeBonusData : runeBonusDataList.get(bonusIndex)) {
                                                                    // Stat types, one per bonus.
                                                                    String runeStatType = PackUtil.unpackString(reader);
                                                                    runeBonusData.statType = runeStatType;
                                                                }
                                                                bonusIndex++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        bonusIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (RuneData runeData : chat.runes) {
                                                                for (RuneBonusData runeBonusData : runeBonusDataList.get(bonusIndex)) {
                                                                    // Bonus type ordinals, clamped to
                                                                    // RuneBonusType.DEFAULT.
                                                                    int runeTypeOrdinal = PackUtil.unpackInt(reader);
                                                                    RuneBonusType runeBonus = runeTypeOrdinal >= 0 && runeTypeOrdinal < RuneBonusType.valuesCached().length
                                                                        ? RuneBonusType.valuesCached()[runeTypeOrdinal]
                                                                        : RuneBonusType.DEFAULT;
                                                                    runeBonusData.bonusType = runeBonus;
                                                                }
                                                                bonusIndex++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        bonusIndex = 0;
                                                        for (Chat chat : this.chats) {
                                                            for (RuneData runeData : chat.runes) {
                                                                for (RuneBonusData runeBonusData : runeBonusDataList.get(bonusIndex)) {
                                                                    // Bonus sub-levels.
                                                                    int runeSetBonusLevel = PackUtil.unpackInt(reader);
                                                                    runeBonusData.subLevel = runeSetBonusLevel;
                                                                }
                                                                bonusIndex++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Closes the bonus block before the maps are built.
                                            reader.endBlock();
                                            bonusIndex = 0;
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    List<String> bonusKeys = runeBonusIds.get(bonusIndex);
                                                    List<RuneBonusData> bonusValues = runeBonusDataList.get(bonusIndex);
                                                    int runeBonusSize = runeBonusSizes.get(bonusIndex);
                                                    for (int i = 0; i < runeBonusSize; i++) {
                                                        // Key i maps to bonus i. A repeated key keeps the
                                                        // later record.
                                                        runeData.bonuses.put(bonusKeys.get(i), bonusValues.get(i));
                                                    }
                                                    bonusIndex++;
                                                }
                                            }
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
                                        case READ:
                                            for (Chat chat : this.chats) {
                                                for (RuneData runeData : chat.runes) {
                                                    // Fusion points, the last loose-rune column.
                                                    int fusionPoints = PackUtil.unpackInt(reader);
                                                    runeData.fusionPoints = fusionPoints;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the loose-rune block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Closes the chats block that opened before the count.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Reached when the field was fully read, skipped, or nothing was available.
        return true;
    }

    /**
     * Reads the V1 layout, where the int 42 comes before each top-level part and each nested
     * object decodes itself. Parts are read in order, and each one depends on the previous one
     * succeeding. A missing or different marker stops reading and leaves the remaining fields as
     * they were.
     */
    public void innerReadV1(MessageReader reader, boolean markerAlreadyRead) throws IOException {
        // && binds tighter than ||, so when markerAlreadyRead is true no marker is read. Otherwise
        // data must be available and the next int must be 42. A marker of 41 is consumed and
        // ignored, and all three fields stay untouched.
        if (markerAlreadyRead || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.otherUserInfo = new BasicUserInfo();
            // A new BasicUserInfo replaces the current one and decodes its own V1 data from the
            // stream.
            this.otherUserInfo.innerReadV1(reader, false);
            // The marker is consumed even when it is not 42. In that case the guild and the chats
            // keep their previous values.
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.otherUserGuildInfo = new BasicGuildInfo();
                this.otherUserGuildInfo.innerReadV1(reader, false);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    // Chat count, followed by each chat in full. Unlike the tagged layout, V1
                    // stores chats one after another instead of by column.
                    int chatCount = PackUtil.unpackSize(reader);
                    this.chats = new ArrayList<Chat>(chatCount);
                    for (int chatIndex = 0; chatIndex < chatCount; chatIndex++) {
                        Chat chat = new Chat();
                        // Each chat decodes its own V1 data before it is added, so the list order
                        // follows the stream.
                        chat.innerReadV1(reader, false);
                        this.chats.add(chat);
                    }
                }
            }
        }
    }

    /**
     * Formats the three fields for logs as PMThread [otherUserInfo=..., otherUserGuildInfo=...,
     * chats=...], using each field's own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PMThread [");
        // StringBuilder.append(Object) writes null as the text null, so a null field does not
        // throw here.
        builder.append(new StringBuilder("otherUserInfo=").append(this.otherUserInfo).toString());
        builder.append(new StringBuilder(", otherUserGuildInfo=").append(this.otherUserGuildInfo).toString());
        builder.append(new StringBuilder(", chats=").append(this.chats).toString());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads, emitting 16 before each field and column.
     * Chats go out column by column, maps go out as sizes, keys, then values, and nested blocks
     * open and close where the reader expects. Every field is written, since nothing is optional
     * on this side. Nested objects and enum values must be non-null, because ordinal(), size() and
     * getTime() are called on them directly.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Each top-level field starts with the value 16 and then a block, matching the reader's
        // shouldReadNext(16) followed by beginBlock.
        writer.write(16);
        writer.beginBlock();
        // The profile writes its own sub-fields inside this block. The reader's eleven positional
        // sub-field reads depend on that order.
        this.otherUserInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The guild writes its own sub-fields inside its block.
        this.otherUserGuildInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The chat count is the first item inside the chats block and has no tag before it,
        // matching the reader's unpackSize right after beginBlock.
        PackUtil.packInt(writer, this.chats.size());
        writer.write(16);
        for (Chat chat : this.chats) {
            // Chat ids. Every later column repeats this walk over the list, so the list must not
            // change while writing or the columns would fall out of alignment.
            PackUtil.packLong(writer, chat.chatID);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            // Room written as its ordinal. The reader maps it back through valuesCached().
            PackUtil.packInt(writer, chat.room.ordinal());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packString(writer, chat.message);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            // getTime() gives milliseconds since the epoch, the value the reader passes to new
            // Date.
            PackUtil.packLong(writer, chat.time.getTime());
        }
        writer.write(16);
        // Opens the sender block. Its columns follow the same order as the profile's sub-fields.
        writer.beginBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packLong(writer, chat.sender.iD);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packString(writer, chat.sender.name);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packLong(writer, chat.sender.userLastActive);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.sender.teamLevel);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            // oldAvatar written as its ordinal.
            PackUtil.packInt(writer, chat.sender.oldAvatar.ordinal());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.sender.vIPLevel);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packLong(writer, chat.sender.guildID);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.sender.guildRole.ordinal());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packLong(writer, chat.sender.creationTime);
        }
        writer.write(16);
        // Avatar block nested inside the sender block, closed before previousName.
        writer.beginBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.sender.avatar.unit.ordinal());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.sender.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packString(writer, chat.sender.previousName);
        }
        // Closes the sender block.
        writer.endBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            // Chat type ordinals.
            PackUtil.packInt(writer, chat.type.ordinal());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            // Sizes of every chat's extra map, all written before any key.
            PackUtil.packInt(writer, chat.extra.size());
        }
        // Records, for each extra map, the order its keys were written, so the value pass writes
        // values in that same order. Entries are looked up by the map itself, and HashMap compares
        // maps by content, so chats with equal extra maps share one entry holding identical keys.
        Map<Map<ChatExtraType, String>, List<ChatExtraType>> extraKeys = new HashMap<Map<ChatExtraType, String>, List<ChatExtraType>>();
        for (Chat chat : this.chats) {
            extraKeys.put(chat.extra, new ArrayList<ChatExtraType>());
            for (ChatExtraType extraType : chat.extra.keySet()) {
                // EnumMap iterates its keys in ordinal order, so keys are written sorted by
                // ordinal.
                PackUtil.packInt(writer, extraType.ordinal());
                extraKeys.get(chat.extra).add(extraType);
            }
        }
        for (Chat chat : this.chats) {
            for (ChatExtraType extraType : extraKeys.get(chat.extra)) {
                // Values in the recorded key order.
                PackUtil.packString(writer, chat.extra.get(extraType));
            }
        }
        writer.write(16);
        // Per-chat guild block with four columns.
        writer.beginBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packLong(writer, chat.guildInfo.iD);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packString(writer, chat.guildInfo.name);
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            PackUtil.packInt(writer, chat.guildInfo.warBorder);
        }
        writer.endBlock();
        writer.write(16);
        // Heroes block, followed by the lineup tag and the lineup block nested inside it.
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        for (Chat chat : this.chats) {
            // Lineup sizes per chat, the first item inside the lineup block, with no tag before
            // it.
            PackUtil.packInt(writer, chat.heroes.lineup.size());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Hero columns walk the chats in order and each lineup in order, the flattened
                // sequence the reader rebuilds.
                PackUtil.packInt(writer, heroData.type.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                PackUtil.packInt(writer, heroData.rarity.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                PackUtil.packInt(writer, heroData.level);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                PackUtil.packInt(writer, heroData.eXP);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                PackUtil.packInt(writer, heroData.stars);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Skill map sizes per hero, followed by keys and then levels.
                PackUtil.packInt(writer, heroData.skills.size());
            }
        }
        // Records the key order of each skills map so the levels are written to match. Maps with
        // equal content share one entry.
        Map<Map<SkillType, Integer>, List<SkillType>> skillKeys = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                skillKeys.put(heroData.skills, new ArrayList<SkillType>());
                for (SkillType skillType : heroData.skills.keySet()) {
                    PackUtil.packInt(writer, skillType.ordinal());
                    skillKeys.get(heroData.skills).add(skillType);
                }
            }
        }
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (SkillType skillType : skillKeys.get(heroData.skills)) {
                    // Levels are unboxed with intValue() before packing.
                    PackUtil.packInt(writer, heroData.skills.get(skillType).intValue());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Item map sizes per hero.
                PackUtil.packInt(writer, heroData.items.size());
            }
        }
        // Records the slot order of each items map for use by the item columns.
        Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> itemKeys = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                itemKeys.put(heroData.items, new ArrayList<HeroEquipSlot>());
                for (HeroEquipSlot slot : heroData.items.keySet()) {
                    PackUtil.packInt(writer, slot.ordinal());
                    itemKeys.get(heroData.items).add(slot);
                }
            }
        }
        // Opens the item-record block after all slot keys, where the reader opens it.
        writer.beginBlock();
        for (Chat chat : this.chats) {
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (HeroEquipSlot slot : itemKeys.get(heroData.items)) {
                    // Item types, written in the recorded slot order.
                    PackUtil.packInt(writer, heroData.items.get(slot).type.ordinal());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (HeroEquipSlot slot : itemKeys.get(heroData.items)) {
                    // Item star counts.
                    PackUtil.packInt(writer, heroData.items.get(slot).stars);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (HeroEquipSlot slot : itemKeys.get(heroData.items)) {
                    // Item total points.
                    PackUtil.packInt(writer, heroData.items.get(slot).totalPoints);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (HeroEquipSlot slot : itemKeys.get(heroData.items)) {
                    // Item enchant material points.
                    PackUtil.packInt(writer, heroData.items.get(slot).enchantMaterialPoints);
                }
            }
        }
        // Closes the item-record block.
        writer.endBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Hero numbers.
                PackUtil.packInt(writer, heroData.heroNum);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Mode map sizes per hero.
                PackUtil.packInt(writer, heroData.modePersistentData.size());
            }
        }
        // Records the mode order of each map for use by the battle-record columns.
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> modeKeys = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                modeKeys.put(heroData.modePersistentData, new ArrayList<GameMode>());
                for (GameMode mode : heroData.modePersistentData.keySet()) {
                    PackUtil.packInt(writer, mode.ordinal());
                    modeKeys.get(heroData.modePersistentData).add(mode);
                }
            }
        }
        // Opens the battle-record block after all mode keys.
        writer.beginBlock();
        for (Chat chat : this.chats) {
        }
        // Field 32 is sent without any data.
        writer.write(32);
        // Battle health in the recorded mode order.
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (GameMode mode : modeKeys.get(heroData.modePersistentData)) {
                    PackUtil.packInt(writer, heroData.modePersistentData.get(mode).health);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (GameMode mode : modeKeys.get(heroData.modePersistentData)) {
                    // Battle energy.
                    PackUtil.packInt(writer, heroData.modePersistentData.get(mode).energy);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (GameMode mode : modeKeys.get(heroData.modePersistentData)) {
                    // Sizes of each battle record's extra map, followed by keys and then values.
                    PackUtil.packInt(writer, heroData.modePersistentData.get(mode).extra.size());
                }
            }
        }
        // Key order of each battle extra map, reused for the value pass.
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> battleExtraKeys = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (GameMode mode : modeKeys.get(heroData.modePersistentData)) {
                    HeroBattleData battleData = heroData.modePersistentData.get(mode);
                    battleExtraKeys.put(battleData.extra, new ArrayList<HeroBattleDataExtraType>());
                    for (HeroBattleDataExtraType extraType : battleData.extra.keySet()) {
                        PackUtil.packInt(writer, extraType.ordinal());
                        battleExtraKeys.get(battleData.extra).add(extraType);
                    }
                }
            }
        }
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (GameMode mode : modeKeys.get(heroData.modePersistentData)) {
                    HeroBattleData battleData = heroData.modePersistentData.get(mode);
                    for (HeroBattleDataExtraType extraType : battleExtraKeys.get(battleData.extra)) {
                        PackUtil.packString(writer, battleData.extra.get(extraType));
                    }
                }
            }
        }
        // Closes the battle-record block.
        writer.endBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Mercenary flags.
                PackUtil.packBoolean(writer, heroData.isMercenary);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Legendary flags.
                PackUtil.packBoolean(writer, heroData.isLegendary);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Hero skin ordinals.
                PackUtil.packInt(writer, heroData.skin.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                // Rune map sizes per hero.
                PackUtil.packInt(writer, heroData.runes.size());
            }
        }
        // Records the slot order of each rune map, used by every rune and bonus column below.
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> runeKeys = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                runeKeys.put(heroData.runes, new ArrayList<RuneEquipSlot>());
                for (RuneEquipSlot slot : heroData.runes.keySet()) {
                    PackUtil.packInt(writer, slot.ordinal());
                    runeKeys.get(heroData.runes).add(slot);
                }
            }
        }
        // Opens the rune-record block after all slot keys.
        writer.beginBlock();
        for (Chat chat : this.chats) {
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Rune ids.
                    PackUtil.packLong(writer, heroData.runes.get(slot).iD);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Rune set types.
                    PackUtil.packInt(writer, heroData.runes.get(slot).type.ordinal());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // The rune's own slot field, written separately from its map key.
                    PackUtil.packInt(writer, heroData.runes.get(slot).slot.ordinal());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Rune rarities.
                    PackUtil.packInt(writer, heroData.runes.get(slot).rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Rune hero restrictions.
                    PackUtil.packInt(writer, heroData.runes.get(slot).heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Rune levels.
                    PackUtil.packInt(writer, heroData.runes.get(slot).level);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Rune star counts.
                    PackUtil.packInt(writer, heroData.runes.get(slot).stars);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Bonus map sizes per rune.
                    PackUtil.packInt(writer, heroData.runes.get(slot).bonuses.size());
                }
            }
        }
        // Bonus maps are HashMaps, whose key order is not specified. The order written here is
        // recorded and reused for all three bonus columns.
        Map<Map<String, RuneBonusData>, List<String>> heroRuneBonusKeys = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    RuneData runeData = heroData.runes.get(slot);
                    heroRuneBonusKeys.put(runeData.bonuses, new ArrayList<String>());
                    for (String bonusKey : runeData.bonuses.keySet()) {
                        PackUtil.packString(writer, bonusKey);
                        heroRuneBonusKeys.get(runeData.bonuses).add(bonusKey);
                    }
                }
            }
        }
        // Opens the bonus block inside the rune block.
        writer.beginBlock();
        for (Chat chat : this.chats) {
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    RuneData runeData = heroData.runes.get(slot);
                    for (String bonusKey : heroRuneBonusKeys.get(runeData.bonuses)) {
                        // Bonus stat types.
                        PackUtil.packString(writer, runeData.bonuses.get(bonusKey).statType);
                    }
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    RuneData runeData = heroData.runes.get(slot);
                    for (String bonusKey : heroRuneBonusKeys.get(runeData.bonuses)) {
                        // Bonus type ordinals.
                        PackUtil.packInt(writer, runeData.bonuses.get(bonusKey).bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    RuneData runeData = heroData.runes.get(slot);
                    for (String bonusKey : heroRuneBonusKeys.get(runeData.bonuses)) {
                        // Bonus sub-levels.
                        PackUtil.packInt(writer, runeData.bonuses.get(bonusKey).subLevel);
                    }
                }
            }
        }
        // Closes the bonus block.
        writer.endBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            for (HeroData heroData : chat.heroes.lineup) {
                for (RuneEquipSlot slot : runeKeys.get(heroData.runes)) {
                    // Fusion points, still inside the rune block.
                    PackUtil.packInt(writer, heroData.runes.get(slot).fusionPoints);
                }
            }
        }
        // Closes the rune-record block, followed by the lineup block and the heroes block.
        writer.endBlock();
        writer.endBlock();
        writer.endBlock();
        // Loose-rune field: a tag, a block, one size per chat, then the columns.
        writer.write(16);
        writer.beginBlock();
        for (Chat chat : this.chats) {
            // Loose-rune counts per chat.
            PackUtil.packInt(writer, chat.runes.size());
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packLong(writer, runeData.iD);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.type.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.slot.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.rarity.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.level);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.stars);
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.bonuses.size());
            }
        }
        // Key order of each loose-rune bonus map.
        Map<Map<String, RuneBonusData>, List<String>> chatRuneBonusKeys = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                chatRuneBonusKeys.put(runeData.bonuses, new ArrayList<String>());
                for (String bonusKey : runeData.bonuses.keySet()) {
                    PackUtil.packString(writer, bonusKey);
                    chatRuneBonusKeys.get(runeData.bonuses).add(bonusKey);
                }
            }
        }
        // Opens the bonus block.
        writer.beginBlock();
        for (Chat chat : this.chats) {
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                for (String bonusKey : chatRuneBonusKeys.get(runeData.bonuses)) {
                    PackUtil.packString(writer, runeData.bonuses.get(bonusKey).statType);
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                for (String bonusKey : chatRuneBonusKeys.get(runeData.bonuses)) {
                    PackUtil.packInt(writer, runeData.bonuses.get(bonusKey).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                for (String bonusKey : chatRuneBonusKeys.get(runeData.bonuses)) {
                    PackUtil.packInt(writer, runeData.bonuses.get(bonusKey).subLevel);
                }
            }
        }
        // Closes the bonus block.
        writer.endBlock();
        writer.write(16);
        for (Chat chat : this.chats) {
            for (RuneData runeData : chat.runes) {
                PackUtil.packInt(writer, runeData.fusionPoints);
            }
        }
        // Closes the loose-rune block.
        writer.endBlock();
        // Closes the chats block.
        writer.endBlock();
    }

    /**
     * Writes the V1 layout: the int 42 before each of the three parts, nested objects writing
     * their own V1 data, and the chat count before the chats.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.otherUserInfo.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        this.otherUserGuildInfo.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        // Chat count written with packInt. innerReadV1 reads it back with unpackSize.
        PackUtil.packInt(writer, this.chats.size());
        for (Chat chat : this.chats) {
            chat.writeDataV1(writer);
        }
    }
}
