/*
 * Holds one ranking row (the nested info row, rank, mMR, rewardTier, topPercent and a nested
 * progress row) and converts it to and from two wire layouts. The reading constructor looks at the
 * first byte to choose the layout. The tagged layout is read by innerRead and its innerReadField
 * helpers. The V1 layout is read by innerReadV1. writeData and writeDataV1 produce the matching
 * layouts. Both layouts are positional, so each reader and its writer must keep the same field
 * order, or every later field is decoded from the wrong bytes.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GuildWarRankingRow extends NetworkMessage {

    /**
     * Starts as an empty GuildRow rather than null, so toString and writeData work on a message
     * built with the no-arg constructor. Both readers replace it with a fresh instance before
     * filling it, so values from an earlier row don't carry into the newly decoded one.
     */
    public GuildRow info = new GuildRow();
    /**
     * The boxed Integers start at 0. A field that the stream skips or omits keeps this value, or
     * whatever it held before the read.
     */
    public Integer rank = 0;
    public Integer mMR = 0;
    public Integer rewardTier = 0;
    public Integer topPercent = 0;
    /**
     * Non-null for the same reason as info, and replaced with a fresh instance whenever the stream
     * carries a progress block.
     */
    public WarGuildProgress progress = new WarGuildProgress();

    /**
     * Name passed to the NetworkMessage superclass by both constructors and returned by
     * getFullName_Static.
     */
    private static final String FULL_NAME = "GuildWarRankingRow1";

    public GuildWarRankingRow() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message from reader; an empty reader yields a V1 message with every field at its
     * default.
     */
    public GuildWarRankingRow(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        if(reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 43 marks the tagged layout, 42 followed by three zero bytes the V1 layout
            int read = reader.read();
            if(read != 42) {
                if(read == 43) {
                    // innerRead's boolean result is dropped here, so an ABORT part way through
                    // keeps the fields decoded so far, and this branch sets no version.
                    innerRead(reader);
                    return;
                }
                throw new RuntimeException("Incompatable grunt version '" + read + "'");
            }
            // The && chain stops at the first nonzero byte. With 42, 0, 5, for example, only three
            // bytes are consumed in total, nothing is decoded, and the defaults remain.
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // first=true tells innerReadV1 that the header has already been consumed, so it
                // reads info without looking for a marker in front of it.
                innerReadV1(reader, true);
            }
        }
    }

    /**
     * Returns FULL_NAME without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    // shouldReadNext gives 1 to read the next field and 3 to stop reading; any other value skips it
    protected boolean innerRead(MessageReader reader) throws IOException {
        boolean ok;
        ok = innerReadFieldInfo(reader);
        if(!ok) {
            return false;
        }
        // Once the reader is empty, the action is forced to SKIP instead of asking shouldReadNext.
        // A stream that ends early therefore keeps the remaining fields as they are. There is no
        // default branch, so SKIP falls through and assigns nothing.
        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.rank = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.mMR = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.rewardTier = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.topPercent = PackUtil.unpackInt(reader);
                break;
        }

        ok = innerReadFieldProgress(reader);
        if(!ok) {
            return false;
        }
        return true;
    }

    /**
     * Reads info as nested blocks: an outer tag 16 opens a block holding a fresh GuildRow, and an
     * inner tag 16 guards the guildInfo block. Only an ABORT at either tag, or inside guildInfo,
     * returns false. A SKIP at the outer tag keeps the previous info. A SKIP at the inner tag
     * leaves the fresh, empty GuildRow.
     */
    protected boolean innerReadFieldInfo(MessageReader reader) throws IOException {
        boolean ok;
        ok = false;
        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return ok;

            case READ:
                reader.beginBlock();
                this.info = new GuildRow();
                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        ok = innerReadFieldInfo_GuildInfo(reader);
                        if(!ok) {
                            return false;
                        }
                        break;
                }

                // Runs whether guildInfo was read or skipped, closing the block opened for info.
                reader.endBlock();
                break;
        }

        ok = true;
        return ok;
    }

    /**
     * Fills info.guildInfo inside its own block. First comes a nested basicInfo block (iD, name,
     * emblem, warBorder), then 21 further fields in a fixed sequence ending with birthdayRank.
     * Each read takes the next value in the stream, so reordering two reads swaps their data. Each
     * read must also use the same unpack method (int, long or string) as the matching write.
     */
    protected boolean innerReadFieldInfo_GuildInfo(MessageReader reader) throws IOException {
        reader.beginBlock();
        // A new GuildInfo is created even if every field below is skipped, so skipped fields hold
        // GuildInfo defaults rather than earlier values.
        this.info.guildInfo = new GuildInfo();
        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                reader.beginBlock();
                this.info.guildInfo.basicInfo = new BasicGuildInfo();
                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return false;

                    case READ:
                        this.info.guildInfo.basicInfo.iD = PackUtil.unpackLong(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return false;

                    case READ:
                        this.info.guildInfo.basicInfo.name = PackUtil.unpackString(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return false;

                    case READ: {
                        int emblemIndex = PackUtil.unpackInt(reader);
                        // The packed int is used as an ordinal into GuildEmblemType. An index
                        // outside 0..length-1 (for example -1, or the length itself) becomes
                        // LUCKY_ORCS_FOOT instead of throwing ArrayIndexOutOfBoundsException.
                        this.info.guildInfo.basicInfo.emblem = emblemIndex >= 0 && emblemIndex < GuildEmblemType.valuesCached().length?GuildEmblemType.valuesCached()[emblemIndex]:GuildEmblemType.LUCKY_ORCS_FOOT;
                        break;
                    }
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return false;

                    case READ:
                        this.info.guildInfo.basicInfo.warBorder = PackUtil.unpackInt(reader);
                        break;
                }

                // Closes basicInfo's block; the remaining fields are read at the guildInfo level.
                reader.endBlock();
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.memberCount = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.motto = PackUtil.unpackString(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ: {
                int policyIndex = PackUtil.unpackInt(reader);
                // Uses the same ordinal mapping as emblem, with PRIVATE as the fallback for an
                // out-of-range index.
                this.info.guildInfo.newMemberPolicy = policyIndex >= 0 && policyIndex < GuildNewMemberPolicy.valuesCached().length?GuildNewMemberPolicy.valuesCached()[policyIndex]:GuildNewMemberPolicy.PRIVATE;
                break;
            }
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.minTeamLevel = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.country = PackUtil.unpackString(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.totalPower = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.totalStars = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.totalPowerRank = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.totalStarsRank = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.fightPitWins = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.campaignKills = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.teamPower = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.teamPowerRank = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.cryptRaidWins = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.timeZone = PackUtil.unpackString(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.cryptDifficulty = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.highestCryptDifficulty = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.cryptMaxAttacks = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.lastExtraCryptRaid = PackUtil.unpackLong(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.birthdayPoints = PackUtil.unpackInt(reader);
                break;
        }

        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return false;

            case READ:
                this.info.guildInfo.birthdayRank = PackUtil.unpackInt(reader);
                break;
        }

        // Closes the guildInfo block opened at the start of this method.
        reader.endBlock();
        return true;
    }

    /**
     * Reads progress as a block of seven ints, startingRank through mmrChange, into a fresh
     * WarGuildProgress. It follows the same result rules as innerReadFieldInfo: it returns false
     * only on ABORT, and a SKIP at the outer tag keeps the previous progress object.
     */
    protected boolean innerReadFieldProgress(MessageReader reader) throws IOException {
        boolean ok;
        ok = false;
        switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
            case ABORT:
                return ok;

            case READ:
                reader.beginBlock();
                // Replaced before the field reads, so fields missing from the block take
                // WarGuildProgress defaults.
                this.progress = new WarGuildProgress();
                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.startingRank = PackUtil.unpackInt(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.startingMmr = PackUtil.unpackInt(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.offensiveWins = PackUtil.unpackInt(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.offensiveLosses = PackUtil.unpackInt(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.defensiveWins = PackUtil.unpackInt(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.defensiveLosses = PackUtil.unpackInt(reader);
                        break;
                }

                switch(reader.available() == 0?ReadAction.SKIP:shouldReadNext(16, reader)) {
                    case ABORT:
                        return ok;

                    case READ:
                        this.progress.mmrChange = PackUtil.unpackInt(reader);
                        break;
                }

                reader.endBlock();
                break;
        }

        ok = true;
        return ok;
    }

    /**
     * Decodes the V1 layout, where each field follows a packed 42 marker. The nested ifs stop at
     * the first marker that is missing or not 42. For example, a stream that ends after rank
     * leaves mMR, rewardTier, topPercent and progress as they were. unpackInt consumes a marker
     * even when it is not 42.
     */
    public void innerReadV1(MessageReader reader, boolean first) throws IOException {
        // With first true, the info marker check is skipped because the caller already consumed
        // the header. With first false, info needs a 42 marker like the other fields.
        if(first || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.info = new GuildRow();
            // The nested V1 readers for GuildRow and WarGuildProgress are called with first=false.
            this.info.innerReadV1(reader, false);
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.rank = PackUtil.unpackInt(reader);
                if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.mMR = PackUtil.unpackInt(reader);
                    if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.rewardTier = PackUtil.unpackInt(reader);
                        if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            this.topPercent = PackUtil.unpackInt(reader);
                            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                this.progress = new WarGuildProgress();
                                this.progress.innerReadV1(reader, false);
                                return;
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("GuildWarRankingRow [");
        builder.append("info=" + this.info);
        builder.append(", rank=" + this.rank);
        builder.append(", mMR=" + this.mMR);
        builder.append(", rewardTier=" + this.rewardTier);
        builder.append(", topPercent=" + this.topPercent);
        builder.append(", progress=" + this.progress);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout read by innerRead. Each field is preceded by the tag byte 16, and
     * info and progress are wrapped in blocks so that they line up with the reader's beginBlock
     * and endBlock calls. info and progress must be non-null, or their writeData calls throw
     * NullPointerException.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        this.info.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.rank);
        writer.write(16);
        PackUtil.packInt(writer, this.mMR);
        writer.write(16);
        PackUtil.packInt(writer, this.rewardTier);
        writer.write(16);
        PackUtil.packInt(writer, this.topPercent);
        writer.write(16);
        writer.beginBlock();
        this.progress.writeData(writer);
        writer.endBlock();
    }

    /**
     * Writes the V1 layout read by innerReadV1: a packed 42 before each of the six fields, with
     * the nested rows written by their own writeDataV1 in the same order the reader expects.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.info.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rank);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.mMR);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rewardTier);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.topPercent);
        PackUtil.packInt(writer, 42);
        this.progress.writeDataV1(writer);
    }
}
