/*
 * Holds a guild war result and converts it to and from two wire formats: the war, the guild,
 * ranks, contribution, reward claim status and ids. The reading constructor picks a path from the
 * first byte. A 42 followed by three zero bytes goes to innerReadV1, which walks the fields as a
 * nested chain with a packed 42 ahead of each one. A 43 goes to innerRead, which asks
 * shouldReadNext before each field and reads the guild through innerReadFieldGuildInfo. writeData
 * and writeDataV1 emit the same fields in the same order as their matching readers, so adding,
 * removing or moving a field means changing the reader and writer of that format together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * Every field is public and boxed, and both constructors set each one to zero, UNKNOWN or an empty
 * BasicGuildInfo, so no field is null unless a caller assigns null. Field declaration order
 * differs from wire order; the readers, writers and toString all use the order warID, guildInfo,
 * guildMMR, guildRank, totalGuilds, offensiveWins, contribution, contributionRank, claimStatus,
 * userID, iD.
 */
public class WarResult extends NetworkMessage {
    /**
     * Same name that both constructors pass to the superclass and that getFullName_Static returns;
     * the three must stay identical.
     */
    private static final String FULL_NAME = "WarResult1";
    public GuildWarRewardClaimStatus claimStatus;
    public Integer contribution;
    public Integer contributionRank;
    public BasicGuildInfo guildInfo;
    public Integer guildMMR;
    public Integer guildRank;
    public Long iD;
    public Integer offensiveWins;
    public Integer totalGuilds;
    public Long userID;
    public Long warID;

    /**
     * Builds an empty message for sending. Its defaults match those the reading constructor sets
     * before reading, so an unset field and a field absent from the stream end up with the same
     * value.
     */
    public WarResult() {
        super("WarResult1");
        this.warID = Long.valueOf(0);
        this.guildInfo = new BasicGuildInfo();
        this.guildMMR = Integer.valueOf(0);
        this.guildRank = Integer.valueOf(0);
        this.totalGuilds = Integer.valueOf(0);
        this.offensiveWins = Integer.valueOf(0);
        this.contribution = Integer.valueOf(0);
        this.contributionRank = Integer.valueOf(0);
        this.claimStatus = GuildWarRewardClaimStatus.UNKNOWN;
        this.userID = Long.valueOf(0);
        this.iD = Long.valueOf(0);
    }

    public WarResult(MessageReader reader) throws IOException {
        super("WarResult1", reader);
        // Defaults are assigned before any read, so a field the stream leaves out, or one after
        // the point where a read stops, keeps its zero, UNKNOWN or empty value.
        this.warID = Long.valueOf(0);
        this.guildInfo = new BasicGuildInfo();
        this.guildMMR = Integer.valueOf(0);
        this.guildRank = Integer.valueOf(0);
        this.totalGuilds = Integer.valueOf(0);
        this.offensiveWins = Integer.valueOf(0);
        this.contribution = Integer.valueOf(0);
        this.contributionRank = Integer.valueOf(0);
        this.claimStatus = GuildWarRewardClaimStatus.UNKNOWN;
        this.userID = Long.valueOf(0);
        this.iD = Long.valueOf(0);
        // An empty stream is taken as V1 with every field at its default.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            // The first byte selects the format: for example a stream starting 43 goes to
            // innerRead, while one starting 42, 0, 0, 0 goes to innerReadV1.
            int version = reader.read();
            switch (version) {
                case 42: {
                    // The three reads short-circuit, so the first non-zero byte stops further
                    // reads; then no version is set and no field is read, leaving all defaults.
                    // innerReadV1 gets true because the leading 42 has already been consumed here.
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        this.setVersion(GruntVersion.V1);
                        this.innerReadV1(reader, true);
                    }
                    break;
                }
                case 43: {
                    // The boolean result is dropped: after an abort, fields read before it keep
                    // their values and the rest stay at their defaults. setVersion is not called
                    // on this path.
                    this.innerRead(reader);
                    break;
                }
                default: {
                    // Any other first byte, say 7, fails with a RuntimeException that includes
                    // that number.
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            }
            return;
        }
    }

    public static String getFullName_Static() {
        return "WarResult1";
    }

    /**
     * Reads the 43 format in the same field order as writeData. Before each field it checks that
     * bytes remain and asks shouldReadNext with 16, the byte writeData writes ahead of each field.
     * READ stores the value, ABORT returns false at once, and any other action leaves the field at
     * its default and moves on. If the stream ends early, every later field is skipped and the
     * method still returns true.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        ReadAction action;
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.warID = PackUtil.unpackLong(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // The guild block is read by its own method; a false from it ends this read too, so no
        // later field is touched.
        if (!this.innerReadFieldGuildInfo(reader)) return false;
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.guildMMR = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.guildRank = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.totalGuilds = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.offensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.contribution = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.contributionRank = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    // An ordinal that is negative or not below the number of
                    // GuildWarRewardClaimStatus constants falls back to UNKNOWN instead of
                    // throwing; -1, for example, yields UNKNOWN.
                    int ord = PackUtil.unpackInt(reader);
                    this.claimStatus = ord >= 0 && ord < GuildWarRewardClaimStatus.valuesCached().length ? GuildWarRewardClaimStatus.valuesCached()[ord] : GuildWarRewardClaimStatus.UNKNOWN;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.userID = PackUtil.unpackLong(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.iD = PackUtil.unpackLong(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the guild block that writeData wraps in beginBlock and endBlock. On READ it replaces
     * guildInfo with a fresh BasicGuildInfo, so nothing from the default object survives. It then
     * reads iD, name, emblem and warBorder with the same per-field checks as innerRead; any of the
     * four that is skipped keeps the new object's default.
     */
    protected boolean innerReadFieldGuildInfo(MessageReader reader) throws IOException {
        ReadAction action;
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    reader.beginBlock();
                    this.guildInfo = new BasicGuildInfo();
                    if (reader.available() != 0) {
                        action = this.shouldReadNext(16, reader);
                        switch (action ) {
                            case READ: {
                                this.guildInfo.iD = PackUtil.unpackLong(reader);
                                break;
                            }
                            case ABORT: {
                                // An abort inside the block returns false straight away, before
                                // endBlock is reached.
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        action = this.shouldReadNext(16, reader);
                        switch (action ) {
                            case READ: {
                                this.guildInfo.name = PackUtil.unpackString(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        action = this.shouldReadNext(16, reader);
                        switch (action ) {
                            case READ: {
                                int ord = PackUtil.unpackInt(reader);
                                // An emblem ordinal outside GuildEmblemType's range, such as -1,
                                // becomes LUCKY_ORCS_FOOT rather than throwing.
                                this.guildInfo.emblem = ord >= 0 && ord < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[ord] : GuildEmblemType.LUCKY_ORCS_FOOT;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        action = this.shouldReadNext(16, reader);
                        switch (action ) {
                            case READ: {
                                this.guildInfo.warBorder = Integer.valueOf(PackUtil.unpackInt(reader));
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Closes the block opened above; it is reached only when none of the four
                    // subfields aborted.
                    reader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Reads the 42 format as a chain. A field is read only when bytes remain and the packed int
     * before it equals 42, so the first missing or different value ends the read and every later
     * field keeps its default. That int is consumed even when it is not 42. With skipObjectStart
     * true the first check is skipped because the caller has already read it; with false, a first
     * int other than 42 means nothing is read.
     */
    public void innerReadV1(MessageReader reader, boolean skipObjectStart) throws IOException {
        if (skipObjectStart || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.warID = PackUtil.unpackLong(reader);
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                // guildInfo is replaced by a fresh instance and filled by BasicGuildInfo's own V1
                // reader, which receives false as its skipObjectStart argument.
                this.guildInfo = new BasicGuildInfo();
                this.guildInfo.innerReadV1(reader, false);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.guildMMR = Integer.valueOf(PackUtil.unpackInt(reader));
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.guildRank = Integer.valueOf(PackUtil.unpackInt(reader));
                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            this.totalGuilds = Integer.valueOf(PackUtil.unpackInt(reader));
                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                this.offensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                    this.contribution = Integer.valueOf(PackUtil.unpackInt(reader));
                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                        this.contributionRank = Integer.valueOf(PackUtil.unpackInt(reader));
                                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                            int ord = PackUtil.unpackInt(reader);
                                            // Same bounds check as in innerRead: an out-of-range
                                            // ordinal becomes UNKNOWN.
                                            this.claimStatus = ord >= 0 && ord < GuildWarRewardClaimStatus.valuesCached().length ? GuildWarRewardClaimStatus.valuesCached()[ord] : GuildWarRewardClaimStatus.UNKNOWN;
                                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                                this.userID = PackUtil.unpackLong(reader);
                                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                                    this.iD = PackUtil.unpackLong(reader);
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
            return;
        }
    }

    @Override
    public String toString() {
        // Fields are listed in wire order, and guildInfo is appended through its own string form,
        // which shows as null if it was set to null.
        StringBuilder builder = new StringBuilder();
        builder.append("WarResult [");
        builder.append("warID=").append(this.warID);
        builder.append(", guildInfo=").append(this.guildInfo);
        builder.append(", guildMMR=").append(this.guildMMR);
        builder.append(", guildRank=").append(this.guildRank);
        builder.append(", totalGuilds=").append(this.totalGuilds);
        builder.append(", offensiveWins=").append(this.offensiveWins);
        builder.append(", contribution=").append(this.contribution);
        builder.append(", contributionRank=").append(this.contributionRank);
        builder.append(", claimStatus=").append(this.claimStatus);
        builder.append(", userID=").append(this.userID);
        builder.append(", iD=").append(this.iD);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the 43 format body: a 16 before each field, in exactly the order innerRead reads
     * them, with guildInfo wrapped in beginBlock and endBlock to match innerReadFieldGuildInfo.
     * The leading 43 that the reading constructor checks is not written here. guildInfo and
     * claimStatus must be non-null because methods are called on them directly.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, this.warID);
        writer.write(16);
        writer.beginBlock();
        this.guildInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.guildMMR);
        writer.write(16);
        PackUtil.packInt(writer, this.guildRank);
        writer.write(16);
        PackUtil.packInt(writer, this.totalGuilds);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.contribution);
        writer.write(16);
        PackUtil.packInt(writer, this.contributionRank);
        writer.write(16);
        PackUtil.packInt(writer, this.claimStatus.ordinal());
        writer.write(16);
        PackUtil.packLong(writer, this.userID);
        writer.write(16);
        PackUtil.packLong(writer, this.iD);
    }

    /**
     * Writes the 42 format: a packed 42 before each field, in the order innerReadV1 checks them.
     * guildInfo goes through BasicGuildInfo's writeDataV1 with no block around it, unlike in
     * writeData.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.warID);
        PackUtil.packInt(writer, 42);
        this.guildInfo.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.guildMMR);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.guildRank);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.totalGuilds);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.offensiveWins);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.contribution);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.contributionRank);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.claimStatus.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.userID);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.iD);
    }
}
