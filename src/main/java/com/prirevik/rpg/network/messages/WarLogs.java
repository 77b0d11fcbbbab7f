/*
 * Carries a guild's war logs as one network message made of five nested log messages, and converts
 * it to and from bytes in two layouts. The reading constructor looks at the first body byte and
 * hands the rest to innerRead for the tagged layout or to innerReadV1 for the sequential one.
 * writeData and writeDataV1 are the matching writers. Every method passes each field on to the
 * nested message's method of the same layout, in the fixed order attack, defense, battle, war,
 * all-time, so a reader and its writer must change together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * The guild war logs: attacks, defenses, battles, the week's battles and all past wars.
 */
public class WarLogs extends NetworkMessage {

    /**
     * Name passed to NetworkMessage by both constructors and returned by getFullName_Static, so
     * instances and the static lookup report the same string.
     */
    private static final String FULL_NAME = "WarLogs1";

    /**
     * Each log starts as an empty nested message rather than null, so writing a message that was
     * never read still has an object to delegate each field to.
     */
    public WarFightLog attackLog = new WarFightLog();
    public WarFightLog defenseLog = new WarFightLog();
    public WarFightLog battleLog = new WarFightLog();
    public WarBattleLog warLog = new WarBattleLog();
    public WarLog allTimeLog = new WarLog();

    public WarLogs() {
        super(FULL_NAME);
    }

    /**
     * Only the two V1 outcomes call setVersion here; the 43 path goes to innerRead without setting
     * a version, and any other first byte throws before a field is read.
     */
    public WarLogs(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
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
            // writeData puts the byte 16 in front of every field, and the same 16 is passed for
            // each field here; any outcome besides READ and ABORT leaves the field unchanged and
            // moves on to the next check.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // The nested log is read into a local and stored only after its own innerRead
                // succeeds and the block is closed, so a failed nested read returns false without
                // replacing attackLog.
                WarFightLog value1 = new WarFightLog();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.attackLog = value1;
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
                WarFightLog value2 = new WarFightLog();
                if (!value2.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.defenseLog = value2;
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
                WarFightLog value3 = new WarFightLog();
                if (!value3.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.battleLog = value3;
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
                WarBattleLog value4 = new WarBattleLog();
                if (!value4.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.warLog = value4;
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
                WarLog value5 = new WarLog();
                if (!value5.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.allTimeLog = value5;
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
        // With markerRead false the caller has not consumed a marker, so an empty reader or a
        // first packed int other than 42 returns at once and every field keeps its value; the
        // constructor passes true because it has already checked the raw marker bytes.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        WarFightLog value6 = new WarFightLog();
        // Nested logs are read with markerRead false, so each one consumes and checks its own
        // leading 42 before its fields.
        value6.innerReadV1(reader, false);
        this.attackLog = value6;
        WarFightLog value7 = new WarFightLog();
        value7.innerReadV1(reader, false);
        this.defenseLog = value7;
        WarFightLog value8 = new WarFightLog();
        value8.innerReadV1(reader, false);
        this.battleLog = value8;
        WarBattleLog value9 = new WarBattleLog();
        value9.innerReadV1(reader, false);
        this.warLog = value9;
        WarLog value10 = new WarLog();
        value10.innerReadV1(reader, false);
        this.allTimeLog = value10;
    }

    @Override
    public String toString() {
        // Builds the text from each nested log's own toString, in field order.
        StringBuilder builder = new StringBuilder();
        builder.append("WarLogs [");
        builder.append("attackLog=" + this.attackLog);
        builder.append(", defenseLog=" + this.defenseLog);
        builder.append(", battleLog=" + this.battleLog);
        builder.append(", warLog=" + this.warLog);
        builder.append(", allTimeLog=" + this.allTimeLog);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Each field goes out as the tag byte 16 followed by a block holding the nested message's
        // tagged data; these blocks are what innerRead's beginBlock and endBlock pairs consume.
        writer.write(16);
        writer.beginBlock();
        this.attackLog.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.defenseLog.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.battleLog.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.warLog.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.allTimeLog.writeData(writer);
        writer.endBlock();
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // The V1 layout has no tags or blocks: the 42 marker, then each nested log's own V1 data
        // back to back, in the order innerReadV1 reads them.
        PackUtil.packInt(writer, 42);
        this.attackLog.writeDataV1(writer);
        this.defenseLog.writeDataV1(writer);
        this.battleLog.writeDataV1(writer);
        this.warLog.writeDataV1(writer);
        this.allTimeLog.writeDataV1(writer);
    }
}
