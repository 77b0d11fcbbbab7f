/*
 * Holds a guild war summary and converts it to and from two wire formats: rank, offensive and
 * defensive win and loss counts, war start time, mMR and reward tier. The reading constructor
 * picks a path from the first byte: 42 followed by three zero bytes leads to innerReadV1, 43 leads
 * to innerRead, and anything else throws. Each reader mirrors one writer, writeDataV1 or
 * writeData, field for field. The order rank, offensiveWins, offensiveLoses, defensiveWins,
 * defensiveLoses, warStartTime, mMR, rewardTier must therefore stay the same in all four methods.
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
 * Every field is public and boxed, and both constructors set all eight to zero, so none is null
 * unless a caller assigns null.
 */
public class WarSummary extends NetworkMessage {
    private static final String FULL_NAME = "WarSummary1";
    public Integer defensiveLoses;
    public Integer defensiveWins;
    public Integer mMR;
    public Integer offensiveLoses;
    public Integer offensiveWins;
    public Integer rank;
    public Integer rewardTier;
    public Long warStartTime;

    /**
     * Builds an empty summary for sending, with the same zero defaults the reading constructor
     * starts from, so an unset field and a field missing from the stream look alike.
     */
    public WarSummary() {
        super("WarSummary1");
        this.rank = Integer.valueOf(0);
        this.offensiveWins = Integer.valueOf(0);
        this.offensiveLoses = Integer.valueOf(0);
        this.defensiveWins = Integer.valueOf(0);
        this.defensiveLoses = Integer.valueOf(0);
        this.warStartTime = Long.valueOf(0);
        this.mMR = Integer.valueOf(0);
        this.rewardTier = Integer.valueOf(0);
    }

    public WarSummary(MessageReader reader) throws IOException {
        super("WarSummary1", reader);
        // Defaults come first, so any field the stream lacks, or that a read stops before, stays
        // zero.
        this.rank = Integer.valueOf(0);
        this.offensiveWins = Integer.valueOf(0);
        this.offensiveLoses = Integer.valueOf(0);
        this.defensiveWins = Integer.valueOf(0);
        this.defensiveLoses = Integer.valueOf(0);
        this.warStartTime = Long.valueOf(0);
        this.mMR = Integer.valueOf(0);
        this.rewardTier = Integer.valueOf(0);
        // An empty stream counts as V1 with every field zero.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            int version = reader.read();
            switch (version) {
                case 42: {
                    // If any of the three bytes after 42 is non-zero, the remaining ones are not
                    // read, no version is set and all fields stay zero. Otherwise innerReadV1 is
                    // told the leading 42 has already been consumed.
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        this.setVersion(GruntVersion.V1);
                        this.innerReadV1(reader, true);
                    }
                    break;
                }
                case 43: {
                    // The result of innerRead is dropped, so after an abort the fields read so far
                    // keep their values and the rest stay zero; no version is set on this path.
                    this.innerRead(reader);
                    break;
                }
                default: {
                    // A first byte of 44, for example, ends here with a RuntimeException that
                    // includes 44.
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
            }
            return;
        }
    }

    public static String getFullName_Static() {
        return "WarSummary1";
    }

    /**
     * Reads the 43 format in writeData order. For each of the eight fields it checks that bytes
     * remain and asks shouldReadNext with 16, the byte writeData puts before each field. READ
     * stores the value, ABORT returns false at once, and any other action leaves that field at
     * zero. If bytes run out, all later fields are skipped and the method still returns true.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        ReadAction action;
        if (reader.available() != 0) {
            action = this.shouldReadNext(16, reader);
            switch (action ) {
                case READ: {
                    this.rank = Integer.valueOf(PackUtil.unpackInt(reader));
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
                    this.offensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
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
                    this.defensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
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
                    this.defensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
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
                    // warStartTime is the only long field here, so it uses unpackLong; changing
                    // its type means changing the matching packLong calls in both writers as well.
                    this.warStartTime = PackUtil.unpackLong(reader);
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
                    this.mMR = Integer.valueOf(PackUtil.unpackInt(reader));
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
                    this.rewardTier = Integer.valueOf(PackUtil.unpackInt(reader));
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
     * Reads the 42 format as a nested chain: a field is read only when bytes remain and the packed
     * int before it is 42, and that int is consumed either way. For example, if the int before
     * offensiveLoses is 7, rank and offensiveWins are set and the other six stay zero. With
     * skipObjectStart true the first check is skipped, since the constructor has already consumed
     * it.
     */
    public void innerReadV1(MessageReader reader, boolean skipObjectStart) throws IOException {
        if (skipObjectStart || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.rank = Integer.valueOf(PackUtil.unpackInt(reader));
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.offensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.offensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.defensiveWins = Integer.valueOf(PackUtil.unpackInt(reader));
                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            this.defensiveLoses = Integer.valueOf(PackUtil.unpackInt(reader));
                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                this.warStartTime = PackUtil.unpackLong(reader);
                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                    this.mMR = Integer.valueOf(PackUtil.unpackInt(reader));
                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                        this.rewardTier = Integer.valueOf(PackUtil.unpackInt(reader));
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
        // Fields appear in wire order, matching both writers and both readers.
        StringBuilder builder = new StringBuilder();
        builder.append("WarSummary [");
        builder.append("rank=").append(this.rank);
        builder.append(", offensiveWins=").append(this.offensiveWins);
        builder.append(", offensiveLoses=").append(this.offensiveLoses);
        builder.append(", defensiveWins=").append(this.defensiveWins);
        builder.append(", defensiveLoses=").append(this.defensiveLoses);
        builder.append(", warStartTime=").append(this.warStartTime);
        builder.append(", mMR=").append(this.mMR);
        builder.append(", rewardTier=").append(this.rewardTier);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the 43 format body: a 16 before each field, in the order innerRead reads them. The
     * leading 43 that the reading constructor checks is not written here.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.rank);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveLoses);
        writer.write(16);
        PackUtil.packInt(writer, this.defensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.defensiveLoses);
        writer.write(16);
        PackUtil.packLong(writer, this.warStartTime);
        writer.write(16);
        PackUtil.packInt(writer, this.mMR);
        writer.write(16);
        PackUtil.packInt(writer, this.rewardTier);
    }

    /**
     * Writes the 42 format, packing 42 before each of the eight fields in the order innerReadV1
     * checks them; innerReadV1 stops at the first value that is not 42.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rank);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.offensiveWins);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.offensiveLoses);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.defensiveWins);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.defensiveLoses);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.warStartTime);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.mMR);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rewardTier);
    }
}
