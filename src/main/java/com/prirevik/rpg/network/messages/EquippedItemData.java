/*
 * Holds an equipped item's type, stars, total points and enchant material points, and moves them
 * to and from bytes in two layouts. The reading constructor sets defaults, then its first byte
 * picks innerReadV1 for the marker-separated layout or innerRead for the tagged one. writeData
 * emits what innerRead consumes and writeDataV1 what innerReadV1 consumes. Both use the order
 * type, stars, totalPoints, enchantMaterialPoints, and the type travels as its enum ordinal.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class EquippedItemData extends NetworkMessage {
    private static final String FULL_NAME = "EquippedItemData1";

    public Integer enchantMaterialPoints;
    public Integer stars;
    public Integer totalPoints;
    public ItemType type;

    public EquippedItemData() {
        super("EquippedItemData1");
        this.type = ItemType.DEFAULT;
        this.stars = 0;
        this.totalPoints = 0;
        this.enchantMaterialPoints = 0;
    }

    public static String getFullName_Static() {
        return "EquippedItemData1";
    }

    public EquippedItemData(MessageReader reader) throws IOException {
        super("EquippedItemData1", reader);
        // Defaults are set before any reading so that every field the stream leaves out keeps
        // them.
        this.type = ItemType.DEFAULT;
        this.stars = 0;
        this.totalPoints = 0;
        this.enchantMaterialPoints = 0;
        // An empty stream yields a V1 message holding only the defaults.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int read = reader.read();
        switch (read) {
            case 42:
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // skipCheck is true because the four header bytes have already been consumed.
                    innerReadV1(reader, true);
                    return;
                }
                return;
            case 43:
                // The result of innerRead is ignored, so after an aborted read the fields read
                // before the abort stay set.
                innerRead(reader);
                return;
            default:
                throw new RuntimeException("Incompatable grunt version '" + read + "'");
        }
    }

    /**
     * Reads the fields in write order, each gated by shouldReadNext with the same value 16 that
     * writeData writes before every field. READ consumes the packed value and ABORT returns false
     * at once. Once no bytes remain, the later fields are skipped and the method returns true.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        ItemType itemType;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    // An ordinal outside the cached values, such as -1, falls back to DEFAULT
                    // instead of failing.
                    if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                        itemType = ItemType.DEFAULT;
                    } else {
                        itemType = ItemType.valuesCached()[ordinal];
                    }
                    this.type = itemType;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.stars = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.totalPoints = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.enchantMaterialPoints = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * With skipCheck false, a leading packed 42 is required, else nothing is read. Each later
     * field needs its own packed 42 marker. The first missing or wrong marker ends reading and
     * leaves the later fields at their defaults, and a wrong marker is still consumed.
     */
    public void innerReadV1(MessageReader reader, boolean skipCheck) throws IOException {
        ItemType itemType;
        if (!skipCheck) {
            if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
                return;
            }
        }
        int ordinal = PackUtil.unpackInt(reader);
        if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
            itemType = ItemType.DEFAULT;
        } else {
            itemType = ItemType.valuesCached()[ordinal];
        }
        this.type = itemType;
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.stars = PackUtil.unpackInt(reader);
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.totalPoints = PackUtil.unpackInt(reader);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.enchantMaterialPoints = PackUtil.unpackInt(reader);
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EquippedItemData [");
        sb.append("type=" + this.type);
        sb.append(", stars=" + this.stars);
        sb.append(", totalPoints=" + this.totalPoints);
        sb.append(", enchantMaterialPoints=" + this.enchantMaterialPoints);
        sb.append("]");
        return sb.toString();
    }

    /**
     * type and the Integer fields must be non-null, since ordinal and intValue are called on them.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.type.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.stars.intValue());
        writer.write(16);
        PackUtil.packInt(writer, this.totalPoints.intValue());
        writer.write(16);
        PackUtil.packInt(writer, this.enchantMaterialPoints.intValue());
    }

    /**
     * Matches innerReadV1 with skipCheck false: a packed 42 goes ahead of every field, including
     * the first.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.type.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.stars.intValue());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.totalPoints.intValue());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.enchantMaterialPoints.intValue());
    }
}
