/*
 * Carries a guild-war snapshot and converts it to and from two byte layouts. The MessageReader
 * constructor picks the layout from the first byte: it hands the tagged layout to innerRead and
 * the sequential one to innerReadV1, and enclosing messages can call the same methods to read a
 * WarInfo nested inside them. writeData and innerRead must keep the same field order, and so must
 * writeDataV1 and innerReadV1. The four nested messages are read and written by their own methods
 * of the same names. In the tagged layout the unviewedWarResults list is stored column by column,
 * not element by element.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of the player's guild war: its phase and times, points, the opponent guild, red dots,
 * the last unviewed battle result, war tickets and unviewed war results.
 */
public class WarInfo extends NetworkMessage {

    /**
     * Name given to the NetworkMessage base by both constructors and returned by
     * getFullName_Static, so one string identifies this message type in both places.
     */
    private static final String FULL_NAME = "WarInfo1";

    /**
     * Every field starts with a non-null default, so a read that stops early still leaves a usable
     * object. Assigning null to an enum, a nested message or the list makes writeData or
     * writeDataV1 throw a NullPointerException when it calls ordinal(), writeData or size() on it.
     */
    public Long warID = 0L;
    /**
     * Defaults to the first constant, which is also the value innerRead and innerReadV1 use when
     * an ordinal on the wire is out of range.
     */
    public WarState state = WarState.valuesCached()[0];
    public GuildWarStatus yourStatus = GuildWarStatus.valuesCached()[0];
    public Long registartionStartTime = 0L;
    public Long registrationEndTime = 0L;
    public Long startTime = 0L;
    public Long endTime = 0L;
    public Integer eligibleMembers = 0;
    public Integer pointsToWin = 0;
    public Integer pointsEarned = 0;
    public Boolean winnable = false;
    public Integer yourGuildMMR = 0;
    /**
     * In the tagged layout the four nested messages are written inside their own blocks; in the
     * sequential layout they are written inline.
     */
    public WarGuildProgress yourGuildProgress = new WarGuildProgress();
    public WarGuildInfo opponentInfo = new WarGuildInfo();
    public WarRedDotInfo redDotInfo = new WarRedDotInfo();
    public WarBattleResult unviewedBattleResult = new WarBattleResult();
    public Integer warTickets = 0;
    public Long nextWarTicketGenerationTime = 0L;
    public Long warTicketGenInterval = 0L;
    /**
     * Capacity 0 keeps the default list empty. Both readers replace the whole list instead of
     * adding to it, so a decoded message never carries entries left over from an earlier value.
     */
    public List<WarResult> unviewedWarResults = new ArrayList<WarResult>(0);

    /**
     * Builds a message with every field at its default, ready to be filled in and written with
     * writeData or writeDataV1.
     */
    public WarInfo() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message from reader after the base constructor has been given the same reader. The
     * bytes that remain after that decide which layout follows.
     */
    public WarInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // reader.read() takes one raw byte here, while innerReadV1 called with markerRead false
        // checks its marker through PackUtil.unpackInt. Passing true below tells innerReadV1 that
        // the marker has already been consumed.
        if (format == 42) {
            // All three following bytes must be zero before the V1 fields are read. The && stops
            // reading at the first non-zero byte, and in that case construction ends with every
            // field at its default and no version set here.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // Fields read before an ABORT keep their new values and the remaining fields keep
            // their defaults, because the constructor goes on either way.
            innerRead(reader);
        } else {
            // Any other first byte, for example 7, ends construction with an unchecked
            // RuntimeException, not an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives the same name as FULL_NAME without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Each field below follows one pattern. If bytes remain, shouldReadNext is given the value
        // 16 that writeData puts before every field, and the value is unpacked only on READ. Any
        // result other than READ or ABORT skips the field and leaves its default.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.warID = PackUtil.unpackLong(reader);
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
                // An ordinal outside the constant range, such as -1 or a value equal to the number
                // of WarState constants, becomes the first constant instead of throwing.
                int ordinal1 = PackUtil.unpackInt(reader);
                this.state = ordinal1 >= 0 && ordinal1 < WarState.valuesCached().length ? WarState.valuesCached()[ordinal1] : WarState.valuesCached()[0];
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
                int ordinal2 = PackUtil.unpackInt(reader);
                // GuildWarStatus ordinals use the same fallback to the first constant.
                this.yourStatus = ordinal2 >= 0 && ordinal2 < GuildWarStatus.valuesCached().length ? GuildWarStatus.valuesCached()[ordinal2] : GuildWarStatus.valuesCached()[0];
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
                this.registartionStartTime = PackUtil.unpackLong(reader);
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
                this.registrationEndTime = PackUtil.unpackLong(reader);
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
                this.startTime = PackUtil.unpackLong(reader);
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
                this.endTime = PackUtil.unpackLong(reader);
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
                this.eligibleMembers = PackUtil.unpackInt(reader);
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
                this.pointsToWin = PackUtil.unpackInt(reader);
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
                this.pointsEarned = PackUtil.unpackInt(reader);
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
                this.winnable = PackUtil.unpackBoolean(reader);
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
                this.yourGuildMMR = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // A nested message sits in its own block, with beginBlock and endBlock around its
        // innerRead. The field is replaced only after the whole nested read succeeds. A failed
        // nested read therefore leaves the earlier value in place and returns false at once,
        // without calling endBlock.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                WarGuildProgress value3 = new WarGuildProgress();
                if (!value3.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.yourGuildProgress = value3;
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
                reader.beginBlock();
                WarGuildInfo value4 = new WarGuildInfo();
                if (!value4.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.opponentInfo = value4;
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
                reader.beginBlock();
                WarRedDotInfo value5 = new WarRedDotInfo();
                if (!value5.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.redDotInfo = value5;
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
                reader.beginBlock();
                WarBattleResult value6 = new WarBattleResult();
                if (!value6.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.unviewedBattleResult = value6;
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
                this.warTickets = PackUtil.unpackInt(reader);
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
                this.nextWarTicketGenerationTime = PackUtil.unpackLong(reader);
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
                this.warTicketGenInterval = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The list arrives as a block holding a count, then one column per WarResult field in the
        // order writeData emits them. For two results, the warID column holds two longs back to
        // back before the next column begins.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size7 = PackUtil.unpackSize(reader);
                // A negative count, or one larger than the bytes still available, is rejected
                // before allocation, so a corrupt count cannot size a huge ArrayList. With 5 bytes
                // left, a count of 6 throws IOException.
                if (size7 < 0 || size7 > reader.available()) {
                    throw new IOException("Invalid element count " + size7);
                }
                // All elements are created first so that each column loop below fills the same
                // objects in list order. A column that is skipped leaves that field at the
                // WarResult default for every element.
                this.unviewedWarResults = new ArrayList<WarResult>(size7);
                for (int i = 0; i < size7; i++) {
                    this.unviewedWarResults.add(new WarResult());
                }
                // Columns are read in the fixed order warID, guildInfo block, guildMMR, guildRank,
                // totalGuilds, offensiveWins, contribution, contributionRank, claimStatus, userID,
                // iD. Changing this order without the same change in writeData makes every later
                // column land on the wrong field.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.warID = PackUtil.unpackLong(reader);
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
                        // The guild info of all elements forms one nested block of four columns:
                        // iD, name, emblem and warBorder.
                        reader.beginBlock();
                        // A fresh BasicGuildInfo is given to every element before its columns are
                        // read, so a guild-info column that is skipped leaves the BasicGuildInfo
                        // default for that field.
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.guildInfo = new BasicGuildInfo();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarResult element8 : this.unviewedWarResults) {
                                    element8.guildInfo.iD = PackUtil.unpackLong(reader);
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
                                for (WarResult element8 : this.unviewedWarResults) {
                                    element8.guildInfo.name = PackUtil.unpackString(reader);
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
                                for (WarResult element8 : this.unviewedWarResults) {
                                    int ordinal9 = PackUtil.unpackInt(reader);
                                    // Unlike the other enum fields, an out-of-range emblem ordinal
                                    // falls back to the named constant LUCKY_ORCS_FOOT, not to the
                                    // first constant.
                                    element8.guildInfo.emblem = ordinal9 >= 0 && ordinal9 < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[ordinal9] : GuildEmblemType.LUCKY_ORCS_FOOT;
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
                                for (WarResult element8 : this.unviewedWarResults) {
                                    element8.guildInfo.warBorder = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // This closes the guild-info block only when its READ branch ran; when the
                        // block is skipped, none was opened.
                        reader.endBlock();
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.guildMMR = PackUtil.unpackInt(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.guildRank = PackUtil.unpackInt(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.totalGuilds = PackUtil.unpackInt(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.offensiveWins = PackUtil.unpackInt(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.contribution = PackUtil.unpackInt(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.contributionRank = PackUtil.unpackInt(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            int ordinal10 = PackUtil.unpackInt(reader);
                            // Out-of-range claim status ordinals, for example -1, become the first
                            // GuildWarRewardClaimStatus constant.
                            element8.claimStatus = ordinal10 >= 0 && ordinal10 < GuildWarRewardClaimStatus.valuesCached().length ? GuildWarRewardClaimStatus.valuesCached()[ordinal10] : GuildWarRewardClaimStatus.valuesCached()[0];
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.userID = PackUtil.unpackLong(reader);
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
                        for (WarResult element8 : this.unviewedWarResults) {
                            element8.iD = PackUtil.unpackLong(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the block opened for the list. An ABORT in any column returns before this
                // line is reached.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // True means every field was either read or kept its default. False comes only from an
        // ABORT or from a failed nested read.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When markerRead is false, the 42 marker is read through PackUtil.unpackInt. An empty
        // reader or any other value returns at once and leaves every field untouched.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // From here on every value is read with no tag or availability check, so the order must
        // match writeDataV1 exactly or later fields decode from the wrong bytes.
        this.warID = PackUtil.unpackLong(reader);
        int ordinal11 = PackUtil.unpackInt(reader);
        this.state = ordinal11 >= 0 && ordinal11 < WarState.valuesCached().length ? WarState.valuesCached()[ordinal11] : WarState.valuesCached()[0];
        int ordinal12 = PackUtil.unpackInt(reader);
        this.yourStatus = ordinal12 >= 0 && ordinal12 < GuildWarStatus.valuesCached().length ? GuildWarStatus.valuesCached()[ordinal12] : GuildWarStatus.valuesCached()[0];
        this.registartionStartTime = PackUtil.unpackLong(reader);
        this.registrationEndTime = PackUtil.unpackLong(reader);
        this.startTime = PackUtil.unpackLong(reader);
        this.endTime = PackUtil.unpackLong(reader);
        this.eligibleMembers = PackUtil.unpackInt(reader);
        this.pointsToWin = PackUtil.unpackInt(reader);
        this.pointsEarned = PackUtil.unpackInt(reader);
        this.winnable = PackUtil.unpackBoolean(reader);
        this.yourGuildMMR = PackUtil.unpackInt(reader);
        // Passing false makes each nested message check its own marker. The field is assigned even
        // when that marker was absent, which leaves it holding a default-filled object.
        WarGuildProgress value13 = new WarGuildProgress();
        value13.innerReadV1(reader, false);
        this.yourGuildProgress = value13;
        WarGuildInfo value14 = new WarGuildInfo();
        value14.innerReadV1(reader, false);
        this.opponentInfo = value14;
        WarRedDotInfo value15 = new WarRedDotInfo();
        value15.innerReadV1(reader, false);
        this.redDotInfo = value15;
        WarBattleResult value16 = new WarBattleResult();
        value16.innerReadV1(reader, false);
        this.unviewedBattleResult = value16;
        this.warTickets = PackUtil.unpackInt(reader);
        this.nextWarTicketGenerationTime = PackUtil.unpackLong(reader);
        this.warTicketGenInterval = PackUtil.unpackLong(reader);
        // In the V1 layout the count is read with unpackInt and whole elements follow one after
        // another, each read completely by WarResult.innerReadV1.
        int size17 = PackUtil.unpackInt(reader);
        // This is the same guard as in innerRead: a count of 3 with only 2 bytes available throws
        // IOException before any element is created.
        if (size17 < 0 || size17 > reader.available()) {
            throw new IOException("Invalid element count " + size17);
        }
        // The new list replaces unviewedWarResults only after all its elements are read. If an
        // exception is thrown partway through, the earlier list stays, but the scalar and nested
        // fields above have already been overwritten.
        List<WarResult> collection18 = new ArrayList<WarResult>(size17);
        for (int i = 0; i < size17; i++) {
            WarResult value20 = new WarResult();
            value20.innerReadV1(reader, false);
            WarResult element19 = value20;
            collection18.add(element19);
        }
        this.unviewedWarResults = collection18;
    }

    /**
     * Renders each field as name=value. Nested messages and the list appear through their own
     * toString, so the output grows with the number of unviewed war results.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WarInfo [");
        builder.append("warID=" + this.warID);
        builder.append(", state=" + this.state);
        builder.append(", yourStatus=" + this.yourStatus);
        builder.append(", registartionStartTime=" + this.registartionStartTime);
        builder.append(", registrationEndTime=" + this.registrationEndTime);
        builder.append(", startTime=" + this.startTime);
        builder.append(", endTime=" + this.endTime);
        builder.append(", eligibleMembers=" + this.eligibleMembers);
        builder.append(", pointsToWin=" + this.pointsToWin);
        builder.append(", pointsEarned=" + this.pointsEarned);
        builder.append(", winnable=" + this.winnable);
        builder.append(", yourGuildMMR=" + this.yourGuildMMR);
        builder.append(", yourGuildProgress=" + this.yourGuildProgress);
        builder.append(", opponentInfo=" + this.opponentInfo);
        builder.append(", redDotInfo=" + this.redDotInfo);
        builder.append(", unviewedBattleResult=" + this.unviewedBattleResult);
        builder.append(", warTickets=" + this.warTickets);
        builder.append(", nextWarTicketGenerationTime=" + this.nextWarTicketGenerationTime);
        builder.append(", warTicketGenInterval=" + this.warTicketGenInterval);
        builder.append(", unviewedWarResults=" + this.unviewedWarResults);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads: the value 16 before each field, nested
     * messages wrapped in beginBlock and endBlock, and the result list as columns. It writes no
     * format byte itself.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, this.warID);
        writer.write(16);
        // Enums are written as ordinals, so reordering or inserting WarState or GuildWarStatus
        // constants changes how already-encoded messages decode.
        PackUtil.packInt(writer, this.state.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.yourStatus.ordinal());
        writer.write(16);
        PackUtil.packLong(writer, this.registartionStartTime);
        writer.write(16);
        PackUtil.packLong(writer, this.registrationEndTime);
        writer.write(16);
        PackUtil.packLong(writer, this.startTime);
        writer.write(16);
        PackUtil.packLong(writer, this.endTime);
        writer.write(16);
        PackUtil.packInt(writer, this.eligibleMembers);
        writer.write(16);
        PackUtil.packInt(writer, this.pointsToWin);
        writer.write(16);
        PackUtil.packInt(writer, this.pointsEarned);
        writer.write(16);
        PackUtil.packBoolean(writer, this.winnable);
        writer.write(16);
        PackUtil.packInt(writer, this.yourGuildMMR);
        writer.write(16);
        // The nested message's own writeData fills the block, so its fields follow the same tagged
        // rules one level down.
        writer.beginBlock();
        this.yourGuildProgress.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.opponentInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.redDotInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.unviewedBattleResult.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.warTickets);
        writer.write(16);
        PackUtil.packLong(writer, this.nextWarTicketGenerationTime);
        writer.write(16);
        PackUtil.packLong(writer, this.warTicketGenInterval);
        writer.write(16);
        // The list block starts with the element count, which innerRead uses to create that many
        // WarResult objects before it reads any column.
        writer.beginBlock();
        PackUtil.packInt(writer, this.unviewedWarResults.size());
        // Each column holds one value per element in list order. With an empty list a column is
        // just its 16, and innerRead handles that because its loops then run zero times.
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packLong(writer, element21.warID);
        }
        writer.write(16);
        // The guildInfo columns get their own block to match the nested beginBlock in innerRead.
        // Each element's guildInfo and its emblem must be non-null here.
        writer.beginBlock();
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packLong(writer, element21.guildInfo.iD);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packString(writer, element21.guildInfo.name);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.guildInfo.warBorder);
        }
        writer.endBlock();
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.guildMMR);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.guildRank);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.totalGuilds);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.offensiveWins);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.contribution);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.contributionRank);
        }
        writer.write(16);
        // Claim status is also written as an ordinal, so its constant order is part of the wire
        // format.
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packInt(writer, element21.claimStatus.ordinal());
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packLong(writer, element21.userID);
        }
        writer.write(16);
        for (WarResult element21 : this.unviewedWarResults) {
            PackUtil.packLong(writer, element21.iD);
        }
        // Closes the list block. The beginBlock and endBlock calls in this method pair up in
        // nesting order.
        writer.endBlock();
    }

    /**
     * Writes the sequential layout that innerReadV1 reads: an int marker of 42, then every field
     * with no tags, the nested messages through their own writeDataV1, and the list as a count
     * followed by whole elements.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.warID);
        PackUtil.packInt(writer, this.state.ordinal());
        PackUtil.packInt(writer, this.yourStatus.ordinal());
        PackUtil.packLong(writer, this.registartionStartTime);
        PackUtil.packLong(writer, this.registrationEndTime);
        PackUtil.packLong(writer, this.startTime);
        PackUtil.packLong(writer, this.endTime);
        PackUtil.packInt(writer, this.eligibleMembers);
        PackUtil.packInt(writer, this.pointsToWin);
        PackUtil.packInt(writer, this.pointsEarned);
        PackUtil.packBoolean(writer, this.winnable);
        PackUtil.packInt(writer, this.yourGuildMMR);
        // innerReadV1 reads these back by calling the nested innerReadV1 with markerRead false, so
        // each nested writer's output must begin with what that check expects.
        this.yourGuildProgress.writeDataV1(writer);
        this.opponentInfo.writeDataV1(writer);
        this.redDotInfo.writeDataV1(writer);
        this.unviewedBattleResult.writeDataV1(writer);
        PackUtil.packInt(writer, this.warTickets);
        PackUtil.packLong(writer, this.nextWarTicketGenerationTime);
        PackUtil.packLong(writer, this.warTicketGenInterval);
        // The count is an int here, which matches unpackInt in innerReadV1. Each element follows
        // in list order, written completely by its own writeDataV1.
        PackUtil.packInt(writer, this.unviewedWarResults.size());
        for (WarResult element22 : this.unviewedWarResults) {
            element22.writeDataV1(writer);
        }
    }
}
