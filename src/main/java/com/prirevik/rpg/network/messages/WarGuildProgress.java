/*
 * Reads and writes a guild-war progress record of seven integers: rank, MMR, offensive and
 * defensive wins and losses, and MMR change. There are two layouts. The tagged layout writes byte
 * 16 before each field. The V1 layout writes the packed integer 42 before each field. The stream
 * constructor reads a leading version byte and sends the remaining bytes to innerRead or
 * innerReadV1. Each write method must emit the fields in the same order that its matching read
 * method consumes them.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class WarGuildProgress extends NetworkMessage {
    /**
     * Passed to the superclass by both constructors and returned unchanged by getFullName_Static.
     */
    private static final String FULL_NAME = "WarGuildProgress1";
    public Integer startingRank;
    public Integer startingMmr;
    public Integer offensiveWins;
    public Integer offensiveLosses;
    public Integer defensiveWins;
    public Integer defensiveLosses;
    public Integer mmrChange;

    /**
     * Fields the stream does not supply keep these values, so every field starts at -1 except
     * mmrChange, which starts at 0.
     */
    public WarGuildProgress() {
        super(FULL_NAME);
        this.startingRank = -1;
        this.startingMmr = -1;
        this.offensiveWins = -1;
        this.offensiveLosses = -1;
        this.defensiveWins = -1;
        this.defensiveLosses = -1;
        this.mmrChange = 0;
    }

    /**
     * Each of the seven blocks reads at most one field, in declaration order. A block runs only
     * while bytes remain, and it asks shouldReadNext with tag 16 whether to read. On READ it
     * unpacks the value, on ABORT it stops at once, and on any other result it keeps the default.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.startingRank = PackUtil.unpackInt(reader);
                    break;
                // Returning false here leaves the fields already read in place and the later ones
                // at their defaults.
                case ABORT:
                    return false;
                // Any ReadAction other than READ or ABORT skips this field, and checking moves on
                // to the next block.
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.startingMmr = PackUtil.unpackInt(reader);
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
                    this.offensiveWins = PackUtil.unpackInt(reader);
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
                    this.offensiveLosses = PackUtil.unpackInt(reader);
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
                    this.defensiveWins = PackUtil.unpackInt(reader);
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
                    this.defensiveLosses = PackUtil.unpackInt(reader);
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
                    this.mmrChange = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Returns true even when the stream ran out early, leaving the unread fields at their
        // defaults.
        return true;
    }

    /**
     * Each field is read only after a packed 42 marker, and the method stops at the first missing
     * or non-matching marker. The marker is consumed even when it does not match.
     */
    public void innerReadV1(MessageReader reader, boolean endNow) throws IOException {
        // With endNow true the condition is true without touching the reader, so startingRank is
        // read with no marker. With endNow false it reads startingRank only if data remains and
        // the next packed int is 42. A next value of 7, for example, skips every field.
        if (!(!endNow && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42))) {
            this.startingRank = PackUtil.unpackInt(reader);
            // The nested checks mean a gap anywhere stops all the later fields, not just this one.
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.startingMmr = PackUtil.unpackInt(reader);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.offensiveWins = PackUtil.unpackInt(reader);
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.offensiveLosses = PackUtil.unpackInt(reader);
                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            this.defensiveWins = PackUtil.unpackInt(reader);
                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                this.defensiveLosses = PackUtil.unpackInt(reader);
                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                    this.mmrChange = PackUtil.unpackInt(reader);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs with innerRead: each field is preceded by the raw byte 16, which innerRead passes to
     * shouldReadNext as its expected tag.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.startingRank);
        writer.write(16);
        PackUtil.packInt(writer, this.startingMmr);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveLosses);
        writer.write(16);
        PackUtil.packInt(writer, this.defensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.defensiveLosses);
        writer.write(16);
        PackUtil.packInt(writer, this.mmrChange);
    }

    /**
     * Pairs with innerReadV1: each field is preceded by a packed 42, the marker that innerReadV1
     * checks with unpackInt.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.startingRank);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.startingMmr);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.offensiveWins);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.offensiveLosses);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.defensiveWins);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.defensiveLosses);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.mmrChange);
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * The defaults are set again here because the superclass constructor receives the reader
     * before any field read happens.
     */
    public WarGuildProgress(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.startingRank = -1;
        this.startingMmr = -1;
        this.offensiveWins = -1;
        this.offensiveLosses = -1;
        this.defensiveWins = -1;
        this.defensiveLosses = -1;
        this.mmrChange = 0;
        // An empty stream is treated as V1 with all default values.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 plus three zero bytes marks the V1 layout, 43 the tagged layout
        int version = reader.read();
        switch (version) {
            case 42:
                // If any of the three bytes is nonzero, nothing more is read and the version is
                // not set. Because of the short-circuit, reading stops at the first nonzero byte.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // endNow is true because the leading 42 has already been consumed as the
                    // version marker, so startingRank comes next with no marker.
                    innerReadV1(reader, true);
                }
                break;
            case 43:
                // The boolean that innerRead returns is not checked here.
                innerRead(reader);
                break;
            default:
                // Any first byte other than 42 or 43 rejects the message, and the byte is included
                // in the message text.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Lists all seven fields in wire order. Unread fields show their defaults: -1, or 0 for
     * mmrChange.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("WarGuildProgress [");
        str.append("startingRank=").append(this.startingRank);
        str.append(", startingMmr=").append(this.startingMmr);
        str.append(", offensiveWins=").append(this.offensiveWins);
        str.append(", offensiveLosses=").append(this.offensiveLosses);
        str.append(", defensiveWins=").append(this.defensiveWins);
        str.append(", defensiveLosses=").append(this.defensiveLosses);
        str.append(", mmrChange=").append(this.mmrChange);
        str.append("]");
        return str.toString();
    }
}
