/*
 * Carries a rune shrine activation request: the shrine, a list of offered items, a diamond count
 * and an activation kind. It converts this request to and from the tagged and V1 wire layouts. The
 * reading constructor chooses the layout from the first body byte and delegates to innerRead or
 * innerReadV1, and writeData and writeDataV1 write the same four fields in the order those readers
 * expect. Enums travel as ordinals, and an ordinal outside an enum's range decodes to a fallback
 * constant rather than failing.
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
 * Asks the server to activate a rune shrine with the given offerings and diamonds.
 */
public class ActivateRuneShrine extends NetworkMessage {

    private static final String FULL_NAME = "ActivateRuneShrine1";

    /**
     * These defaults are what a decoded message keeps for any field the body omits, as with an
     * empty body.
     */
    public RuneShrineType shrineType = RuneShrineType.DEFAULT;
    /**
     * Starts empty with zero capacity; both readers replace the list rather than adding to it.
     */
    public List<ItemType> offerings = new ArrayList<ItemType>(0);
    public Integer diamondsUsed = 0;
    /**
     * Unlike the other enums here, this has no DEFAULT fallback; it takes the first constant,
     * which requires RuneShrineActivationType to have at least one.
     */
    public RuneShrineActivationType activationType = RuneShrineActivationType.valuesCached()[0];

    public ActivateRuneShrine() {
        super(FULL_NAME);
    }

    public ActivateRuneShrine(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // Only the exact sequence 42, 0, 0, 0 reads V1; if a non-zero byte appears among the
        // three, reading stops there and the fields keep their defaults.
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
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal1 = PackUtil.unpackInt(reader);
                // An ordinal of -1, or one at or past the number of RuneShrineType constants,
                // gives DEFAULT.
                this.shrineType = ordinal1 >= 0 && ordinal1 < RuneShrineType.valuesCached().length ? RuneShrineType.valuesCached()[ordinal1] : RuneShrineType.DEFAULT;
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
                // A negative count, or one greater than the bytes left, is rejected before it
                // sizes the list.
                int size2 = PackUtil.unpackSize(reader);
                if (size2 < 0 || size2 > reader.available()) {
                    throw new IOException("Invalid element count " + size2);
                }
                this.offerings = new ArrayList<ItemType>(size2);
                // Fills the list with null placeholders so the next loop can set by index; calling
                // set on an empty ArrayList would throw IndexOutOfBoundsException even with
                // capacity reserved.
                for (int i = 0; i < size2; i++) {
                    this.offerings.add(null);
                }
                for (int index4 = 0; index4 < this.offerings.size(); index4++) {
                    int ordinal5 = PackUtil.unpackInt(reader);
                    this.offerings.set(index4, ordinal5 >= 0 && ordinal5 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal5] : ItemType.DEFAULT);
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
                this.diamondsUsed = PackUtil.unpackInt(reader);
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
                int ordinal6 = PackUtil.unpackInt(reader);
                // Out-of-range ordinals fall back to the first constant, matching the field's
                // default.
                this.activationType = ordinal6 >= 0 && ordinal6 < RuneShrineActivationType.valuesCached().length ? RuneShrineActivationType.valuesCached()[ordinal6] : RuneShrineActivationType.valuesCached()[0];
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
        // When markerRead is false, a direct call needs the 42 marker first; otherwise it returns
        // with the fields untouched.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        int ordinal7 = PackUtil.unpackInt(reader);
        this.shrineType = ordinal7 >= 0 && ordinal7 < RuneShrineType.valuesCached().length ? RuneShrineType.valuesCached()[ordinal7] : RuneShrineType.DEFAULT;
        // V1 reads the count with unpackInt and then the ordinals one by one straight after it.
        int size8 = PackUtil.unpackInt(reader);
        if (size8 < 0 || size8 > reader.available()) {
            throw new IOException("Invalid element count " + size8);
        }
        List<ItemType> collection9 = new ArrayList<ItemType>(size8);
        for (int i = 0; i < size8; i++) {
            int ordinal11 = PackUtil.unpackInt(reader);
            ItemType element10 = ordinal11 >= 0 && ordinal11 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal11] : ItemType.DEFAULT;
            collection9.add(element10);
        }
        // The list is swapped in only once every element has been read, so a failure partway
        // through keeps the old list.
        this.offerings = collection9;
        this.diamondsUsed = PackUtil.unpackInt(reader);
        int ordinal12 = PackUtil.unpackInt(reader);
        this.activationType = ordinal12 >= 0 && ordinal12 < RuneShrineActivationType.valuesCached().length ? RuneShrineActivationType.valuesCached()[ordinal12] : RuneShrineActivationType.valuesCached()[0];
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ActivateRuneShrine [");
        builder.append("shrineType=" + this.shrineType);
        builder.append(", offerings=" + this.offerings);
        builder.append(", diamondsUsed=" + this.diamondsUsed);
        builder.append(", activationType=" + this.activationType);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Each field is preceded by the tag byte 16, the value innerRead passes to shouldReadNext.
        // For two offerings with ordinals 3 and 5, the offerings part is 16, the count 2, then 3
        // and 5.
        writer.write(16);
        PackUtil.packInt(writer, this.shrineType.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.offerings.size());
        for (ItemType element13 : this.offerings) {
            PackUtil.packInt(writer, element13.ordinal());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.diamondsUsed);
        writer.write(16);
        PackUtil.packInt(writer, this.activationType.ordinal());
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // This layout is untagged: the 42 marker, then the fields in the order innerReadV1 reads
        // them, so the two methods must change together.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.shrineType.ordinal());
        PackUtil.packInt(writer, this.offerings.size());
        for (ItemType element14 : this.offerings) {
            PackUtil.packInt(writer, element14.ordinal());
        }
        PackUtil.packInt(writer, this.diamondsUsed);
        PackUtil.packInt(writer, this.activationType.ordinal());
    }
}
