/*
 * Holds one fight record (an id, a time, two WarFightUserInfo sides and a winner id) and moves it
 * to and from a MessageReader or BufferWriter in one of two layouts. The reading constructor looks
 * at the first body byte and hands off to innerRead for the tagged layout or innerReadV1 for the
 * sequential one. writeData and innerRead must list fields in the same order, as must writeDataV1
 * and innerReadV1. The two side objects are read and written through their own methods of the same
 * names, so each nests inside this record's encoding.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * One guild war fight between two members: its time, both sides and the winner.
 */
public class WarFight extends NetworkMessage {

    /**
     * Passed to both superclass constructors and returned by getFullName_Static, so every instance
     * carries the same name.
     */
    private static final String FULL_NAME = "WarFight1";

    /**
     * Each field starts at a default, so a read that stops early leaves the remaining fields at
     * these values; writeData needs both info objects to be non-null.
     */
    public Long iD = 0L;
    public Long battleTime = 0L;
    public WarFightUserInfo attackerInfo = new WarFightUserInfo();
    public WarFightUserInfo defenderInfo = new WarFightUserInfo();
    public Long winnerID = 0L;

    public WarFight() {
        super(FULL_NAME);
    }

    public WarFight(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // Because of the short-circuit, reading stops at the first non-zero byte; then no
            // field is read and no version is set here.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean result is not checked, so after an ABORT the fields read before it keep
            // their values and the rest keep their defaults.
            innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // A READ result unpacks the field, ABORT ends the whole read with false, and any other
            // result leaves the field at its current value and moves on to the next tag.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.iD = PackUtil.unpackLong(reader);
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
                this.battleTime = PackUtil.unpackLong(reader);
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
                // The nested record sits in its own block; the side is assigned only after its
                // innerRead succeeds, so a failed nested read leaves attackerInfo unchanged.
                reader.beginBlock();
                WarFightUserInfo value1 = new WarFightUserInfo();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.attackerInfo = value1;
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
                WarFightUserInfo value2 = new WarFightUserInfo();
                if (!value2.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.defenderInfo = value2;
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
                this.winnerID = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false, the marker is unpacked as an int here; an empty reader or any
        // other value returns at once and leaves every field untouched.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        this.iD = PackUtil.unpackLong(reader);
        this.battleTime = PackUtil.unpackLong(reader);
        // Each side's innerReadV1 is called with markerRead false, so every side carries and
        // consumes its own 42 marker inside this record.
        WarFightUserInfo value3 = new WarFightUserInfo();
        value3.innerReadV1(reader, false);
        this.attackerInfo = value3;
        WarFightUserInfo value4 = new WarFightUserInfo();
        value4.innerReadV1(reader, false);
        this.defenderInfo = value4;
        this.winnerID = PackUtil.unpackLong(reader);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WarFight [");
        builder.append("iD=" + this.iD);
        builder.append(", battleTime=" + this.battleTime);
        builder.append(", attackerInfo=" + this.attackerInfo);
        builder.append(", defenderInfo=" + this.defenderInfo);
        builder.append(", winnerID=" + this.winnerID);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Every field is preceded by the tag 16 that innerRead checks with shouldReadNext; each side's
     * writeData output is wrapped in a block.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, this.iD);
        writer.write(16);
        PackUtil.packLong(writer, this.battleTime);
        writer.write(16);
        writer.beginBlock();
        this.attackerInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.defenderInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packLong(writer, this.winnerID);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // The leading 42 is what innerReadV1 consumes when markerRead is false; the side objects
        // then write their own markers.
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.iD);
        PackUtil.packLong(writer, this.battleTime);
        this.attackerInfo.writeDataV1(writer);
        this.defenderInfo.writeDataV1(writer);
        PackUtil.packLong(writer, this.winnerID);
    }
}
