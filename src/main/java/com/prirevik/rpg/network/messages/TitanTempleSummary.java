/*
 * Carries a summary of one titan temple as a network message and converts it to and from two wire
 * layouts. Both constructors first set every boxed field to zero, false or a fresh BasicUserInfo,
 * so any field missing from the input keeps that default. The reading constructor checks a lead
 * byte to choose the layout. With 43, innerRead expects each field behind a 16 tag and reads owner
 * as a nested block through innerReadFieldOwner and innerReadFieldOwner_Avatar. With 42,
 * innerReadV1 expects a 42 marker before each field. writeData and writeDataV1 emit the same two
 * layouts in the same field order, so adding, removing or reordering a field means changing the
 * matching reader and writer together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class TitanTempleSummary extends NetworkMessage {

    /**
     * Passed to super by both constructors and returned by getFullName_Static, so all three report
     * the same name.
     */
    private static final String FULL_NAME = "TitanTempleSummary1";

    public Long templeID;
    public Long expireTime;
    public Integer level;
    /**
     * Starts as a fresh BasicUserInfo rather than null, which lets writeData and writeDataV1 call
     * owner.writeData or owner.writeDataV1 on a default message.
     */
    public BasicUserInfo owner;
    public Integer titansRemaining;
    public Integer totalTitans;
    public Integer attemptsRemaining;
    public Integer freeInvitesRemaining;
    public Boolean attackInProgress;
    public Boolean unclaimedRewards;
    public Long guildID;

    /**
     * Builds an empty message to be filled in and written. The defaults match those set by the
     * reading constructor.
     */
    public TitanTempleSummary() {
        super(FULL_NAME);
        templeID = (long) 0;
        expireTime = (long) 0;
        level = 0;
        owner = new BasicUserInfo();
        titansRemaining = 0;
        totalTitans = 0;
        attemptsRemaining = 0;
        freeInvitesRemaining = 0;
        attackInProgress = false;
        unclaimedRewards = false;
        guildID = (long) 0;
    }

    /**
     * Sets the same defaults before reading, so whatever the input leaves out still holds a
     * non-null value.
     */
    public TitanTempleSummary(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        templeID = (long) 0;
        expireTime = (long) 0;
        level = 0;
        owner = new BasicUserInfo();
        titansRemaining = 0;
        totalTitans = 0;
        attemptsRemaining = 0;
        freeInvitesRemaining = 0;
        attackInProgress = false;
        unclaimedRewards = false;
        guildID = (long) 0;
        int firstByte;
        // An empty stream is taken as a V1 message whose fields all keep their defaults.
        if ((reader.available() == 0))
            setVersion(GruntVersion.V1);
        else {
            firstByte = reader.read();
            switch (firstByte) {
                case 42:
                    // The three bytes after 42 must all be zero. The || short-circuits, so reading
                    // stops at the first nonzero byte, and the break then leaves the version unset
                    // and every field at its default.
                    if (((reader.read() != 0) || (reader.read() != 0)) || (reader.read() != 0))
                        break;
                    setVersion(GruntVersion.V1);
                    // readingFirst is true because the lead bytes have already taken the place of
                    // templeID's marker, so templeID is unpacked straight away.
                    innerReadV1(reader, true);
                    break;
                case 43:
                    // Unlike the 42 branch, this one makes no setVersion call before reading.
                    innerRead(reader);
                    break;
                default:
                    // Any other lead byte, for example 0 or 44, ends construction with an
                    // unchecked exception, so no partly read message is returned.
                    throw new RuntimeException(("Incompatable grunt version '" + firstByte) + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout in writeData's order and returns false as soon as any step reports
     * ABORT, including steps inside owner.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // shouldReadNext: 1 = read the field, 2 = skip it, 3 = stop reading
        if ((reader.available() != 0)) {
            // Each block repeats one pattern: it reads only while bytes remain, so a stream cut
            // short after level leaves the later fields at their defaults. A result that is
            // neither READ nor ABORT matches no case and leaves the field unchanged.
            switch (shouldReadNext(16, reader)) {
                case READ: templeID = PackUtil.unpackLong(reader); break;
                case ABORT: return false;
            }
        }
        if ((reader.available() != 0)) {
            switch (shouldReadNext(16, reader)) {
                case READ: expireTime = PackUtil.unpackLong(reader); break;
                case ABORT: return false;
            }
        }
        if ((reader.available() != 0)) {
            switch (shouldReadNext(16, reader)) {
                case READ: level = PackUtil.unpackInt(reader); break;
                case ABORT: return false;
            }
        }
        // Fields after owner are read only if owner's parse did not abort. A false from it skips
        // them all and is passed up.
        if (innerReadFieldOwner(reader)) {
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: titansRemaining = PackUtil.unpackInt(reader); break;
                    case ABORT: return false;
                }
            }
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: totalTitans = PackUtil.unpackInt(reader); break;
                    case ABORT: return false;
                }
            }
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: attemptsRemaining = PackUtil.unpackInt(reader); break;
                    case ABORT: return false;
                }
            }
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: freeInvitesRemaining = PackUtil.unpackInt(reader); break;
                    case ABORT: return false;
                }
            }
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: attackInProgress = PackUtil.unpackBoolean(reader); break;
                    case ABORT: return false;
                }
            }
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: unclaimedRewards = PackUtil.unpackBoolean(reader); break;
                    case ABORT: return false;
                }
            }
            if ((reader.available() != 0)) {
                switch (shouldReadNext(16, reader)) {
                    case READ: guildID = PackUtil.unpackLong(reader); break;
                    case ABORT: return false;
                }
            }
            // Reached whether or not the trailing fields were present, so true means no ABORT, not
            // that every field arrived.
            return true;
        }
        return false;
    }

    /**
     * Returns true when the stream is already empty or the owner field is not read, keeping the
     * default owner. Returns false on any ABORT.
     */
    protected boolean innerReadFieldOwner(MessageReader reader) throws IOException {
        if ((reader.available() != 0)) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    // Pairs with the beginBlock in writeData that wraps owner.writeData, so
                    // owner's fields are read as one nested block.
                    reader.beginBlock();
                    // A new instance replaces the default, so any owner field missing from the
                    // block holds whatever a fresh BasicUserInfo holds, not a value from before.
                    owner = new BasicUserInfo();
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.iD = PackUtil.unpackLong(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.name = PackUtil.unpackString(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.userLastActive = PackUtil.unpackLong(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.teamLevel = PackUtil.unpackInt(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int ordinal = PackUtil.unpackInt(reader);
                                // Out-of-range ordinals fall back rather than throw. With N cached
                                // UnitType values, an ordinal of -1 or N yields UnitType.DEFAULT,
                                // while N-1 yields the last value.
                                owner.oldAvatar = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                break;
                            }
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.vIPLevel = PackUtil.unpackInt(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.guildID = PackUtil.unpackLong(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int ordinal = PackUtil.unpackInt(reader);
                                // Same bounds check, but the fallback here is GuildRole.MEMBER.
                                owner.guildRole = (ordinal >= 0 && ordinal < GuildRole.valuesCached().length) ? GuildRole.valuesCached()[ordinal] : GuildRole.MEMBER;
                                break;
                            }
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.creationTime = PackUtil.unpackLong(reader); break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            // A failed avatar read aborts the whole owner read. On success the
                            // break keeps the avatar case from falling into ABORT.
                            case READ: if (!innerReadFieldOwner_Avatar(reader)) return false;
                            else break;
                            case ABORT: return false;
                        }
                    }
                    if ((reader.available() != 0)) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: owner.previousName = PackUtil.unpackString(reader); break;
                            case ABORT: return false;
                        }
                    }
                    // Closes the block opened above once all eleven owner fields have been
                    // handled.
                    reader.endBlock();
                    break;
                }
                case ABORT: return false;
            }
        }
        return true;
    }

    /**
     * Reads the avatar as its own nested block and always installs a new Avatar first, so a block
     * that ends early leaves unit or skin at a fresh Avatar's values.
     */
    protected boolean innerReadFieldOwner_Avatar(MessageReader reader) throws IOException {
        reader.beginBlock();
        owner.avatar = new Avatar();
        if ((reader.available() != 0)) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(reader);
                    // Out-of-range unit ordinals become UnitType.DEFAULT, as with oldAvatar.
                    owner.avatar.unit = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                    break;
                }
                case ABORT: return false;
            }
        }
        if ((reader.available() != 0)) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(reader);
                    // Skin ordinals are checked against ItemType, not UnitType, and an
                    // out-of-range value becomes ItemType.DEFAULT.
                    owner.avatar.skin = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                    break;
                }
                case ABORT: return false;
            }
        }
        reader.endBlock();
        return true;
    }

    /**
     * Reads the marker layout as a chain. Each field is read only if the one before it was, so
     * once a marker fails the rest keep their defaults.
     */
    public void innerReadV1(MessageReader reader, boolean readingFirst) throws IOException {
        // When readingFirst is false, templeID needs its own 42 marker, which matches writeDataV1,
        // since that writes a 42 before templeID too.
        if ((readingFirst || ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)))) {
            templeID = PackUtil.unpackLong(reader);
            // The marker int is consumed even when it is not 42. For example, a 7 here ends the
            // read with expireTime and everything after it unchanged, and that 7 is gone from the
            // stream.
            if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                expireTime = PackUtil.unpackLong(reader);
                if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                    level = PackUtil.unpackInt(reader);
                    if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                        // owner is replaced only once its marker has been seen. Without one, the
                        // default owner from construction stays.
                        owner = new BasicUserInfo();
                        owner.innerReadV1(reader, false);
                        if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                            titansRemaining = PackUtil.unpackInt(reader);
                            if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                                totalTitans = PackUtil.unpackInt(reader);
                                if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                                    attemptsRemaining = PackUtil.unpackInt(reader);
                                    if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                                        freeInvitesRemaining = PackUtil.unpackInt(reader);
                                        if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                                            attackInProgress = PackUtil.unpackBoolean(reader);
                                            if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42)) {
                                                unclaimedRewards = PackUtil.unpackBoolean(reader);
                                                // guildID is the last link. A missing marker here
                                                // affects only guildID.
                                                if ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42))
                                                    guildID = PackUtil.unpackLong(reader);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("TitanTempleSummary [");
        result.append("templeID=" + templeID);
        result.append(", expireTime=" + expireTime);
        result.append(", level=" + level);
        result.append(", owner=" + owner);
        result.append(", titansRemaining=" + titansRemaining);
        result.append(", totalTitans=" + totalTitans);
        result.append(", attemptsRemaining=" + attemptsRemaining);
        result.append(", freeInvitesRemaining=" + freeInvitesRemaining);
        result.append(", attackInProgress=" + attackInProgress);
        result.append(", unclaimedRewards=" + unclaimedRewards);
        result.append(", guildID=" + guildID);
        result.append("]");
        return result.toString();
    }

    /**
     * Writes the body that innerRead consumes: a 16 tag before each field, in the same order
     * innerRead reads them. It writes no version lead byte.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, templeID);
        writer.write(16);
        PackUtil.packLong(writer, expireTime);
        writer.write(16);
        PackUtil.packInt(writer, level);
        writer.write(16);
        // The begin and end block calls around owner match the beginBlock and endBlock pairs in
        // innerReadFieldOwner.
        writer.beginBlock();
        owner.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, titansRemaining);
        writer.write(16);
        PackUtil.packInt(writer, totalTitans);
        writer.write(16);
        PackUtil.packInt(writer, attemptsRemaining);
        writer.write(16);
        PackUtil.packInt(writer, freeInvitesRemaining);
        writer.write(16);
        PackUtil.packBoolean(writer, attackInProgress);
        writer.write(16);
        PackUtil.packBoolean(writer, unclaimedRewards);
        writer.write(16);
        PackUtil.packLong(writer, guildID);
    }

    /**
     * Writes the marker layout, with a packed 42 before every field including templeID. This
     * matches innerReadV1 when readingFirst is false.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, templeID);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, expireTime);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, level);
        PackUtil.packInt(writer, 42);
        // Only the marker before owner is written here; owner.writeDataV1 emits owner's own
        // contents.
        owner.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, titansRemaining);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, totalTitans);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, attemptsRemaining);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, freeInvitesRemaining);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, attackInProgress);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, unclaimedRewards);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, guildID);
    }
}
