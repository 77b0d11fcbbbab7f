/*
 * Carries one player's contest standing and turns it into bytes and back in two layouts. The
 * reading constructor looks at the first byte and hands the rest to innerRead for the tagged
 * layout or to innerReadV1 for the sequential one. writeData and writeDataV1 are the mirror images
 * of those readers and must keep the same field order. The nested ContestExtraData is read and
 * written through its own methods of the same names, so its bytes sit inside this message's
 * stream.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * A player's standing in one contest: points, rank, the number of players and task progress.
 */
public class ContestData extends NetworkMessage {

    /**
     * Both constructors pass this string to the base class, and getFullName_Static returns the
     * same string.
     */
    private static final String FULL_NAME = "ContestData1";

    /**
     * These defaults are what a reader keeps for any field the tagged layout leaves out at the
     * end, and what the message holds after an empty body.
     */
    public Long points = 0L;
    public Integer rank = 0;
    public Integer totalPlayers = 0;
    public ContestExtraData extraData = new ContestExtraData();

    public ContestData() {
        super(FULL_NAME);
    }

    public ContestData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && stops at the first nonzero byte. For example, 42, 0, 5 reads up to the 5,
            // sets no version, reads no field and keeps every default.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The true or false that innerRead returns is not kept. After an ABORT, the fields
            // already read keep their new values and the rest keep their defaults.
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
        // Each field step has the same shape. Nothing more is read once the input is empty.
        // shouldReadNext gets the 16 that writeData puts before each field. READ unpacks the value
        // and ABORT ends the read with false. Any other result leaves the field as it was.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.points = PackUtil.unpackLong(reader);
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
                this.rank = PackUtil.unpackInt(reader);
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
                this.totalPlayers = PackUtil.unpackInt(reader);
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
                // The nested record sits in its own block, matching writeData's beginBlock and
                // endBlock. It is assigned to extraData only after its innerRead returns true, so
                // a failed nested read leaves the previous extraData in place.
                reader.beginBlock();
                ContestExtraData value1 = new ContestExtraData();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.extraData = value1;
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
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // This layout has no tags and no skipping. The order must match writeDataV1 exactly, or
        // every later value lands in the wrong field.
        this.points = PackUtil.unpackLong(reader);
        this.rank = PackUtil.unpackInt(reader);
        this.totalPlayers = PackUtil.unpackInt(reader);
        ContestExtraData value2 = new ContestExtraData();
        // Passing false tells the nested reader that its own marker has not been taken yet.
        value2.innerReadV1(reader, false);
        this.extraData = value2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ContestData [");
        builder.append("points=" + this.points);
        builder.append(", rank=" + this.rank);
        builder.append(", totalPlayers=" + this.totalPlayers);
        builder.append(", extraData=" + this.extraData);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each field is preceded by the 16 that innerRead passes to shouldReadNext. The nested record
     * follows its own 16 inside a block.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, this.points);
        writer.write(16);
        PackUtil.packInt(writer, this.rank);
        writer.write(16);
        PackUtil.packInt(writer, this.totalPlayers);
        writer.write(16);
        writer.beginBlock();
        this.extraData.writeData(writer);
        writer.endBlock();
    }

    /**
     * There are no tags here: first the marker, then the three numbers, then the nested record in
     * its V1 form, in the order innerReadV1 reads them.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.points);
        PackUtil.packInt(writer, this.rank);
        PackUtil.packInt(writer, this.totalPlayers);
        this.extraData.writeDataV1(writer);
    }
}
