/*
 * Describes one hero by unit type, rarity, level, star count, a legendary flag and a skin item
 * type, using the same two layouts as the other hero messages. The constructor reads a lead byte:
 * 43 leads to innerRead, and 42 plus three zero bytes leads to innerReadV1. An empty body leaves
 * all defaults with version V1, and any other lead byte throws. Both readers take the six fields
 * in the fixed order that writeData and writeDataV1 emit. Both stop early at the end of data,
 * leaving later fields at their defaults. Enum fields travel as ordinals and fall back to DEFAULT
 * when out of range.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class HeroSummary
extends NetworkMessage {
    private static final String FULL_NAME = "HeroSummary1";
    public UnitType type = UnitType.DEFAULT;
    public Rarity rarity = Rarity.DEFAULT;
    /**
     * level, stars and isLegendary are boxed and must be non-null when written, because the pack
     * calls unbox them and unboxing null throws NullPointerException.
     */
    public Integer level = 0;
    public Integer stars = 0;
    public Boolean isLegendary = false;
    public ItemType skin = ItemType.DEFAULT;

    public HeroSummary() {
        super(HeroSummary.getFullName_Static());
    }

    public HeroSummary(MessageReader messageReader) throws IOException {
        super(HeroSummary.getFullName_Static(), messageReader);
        if (messageReader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            int marker = messageReader.read();
            switch (marker) {
                case 43: {
                    this.innerRead(messageReader);
                    return;
                }
                case 42: {
                    // If any of the three bytes after 42 is non-zero, all six fields keep their
                    // initial values and setVersion is not called.
                    if (messageReader.read() != 0 || messageReader.read() != 0 || messageReader.read() != 0) return;
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(messageReader, true);
                    return;
                }
            }
            // Lead bytes other than 42 and 43 end here.
            throw new RuntimeException("Incompatable grunt version '" + marker + "'");
        }
    }

    public static String getFullName_Static() {
        return "HeroSummary1";
    }

    protected boolean innerRead(MessageReader messageReader) throws IOException {
        // Each field is optional in turn. If data runs out after rarity, then level, stars,
        // isLegendary and skin keep their initial values.
        if (messageReader.available() != 0) {
            // 1 reads the field, 3 stops reading, anything else skips it
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(messageReader);
                    UnitType unitType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                    this.type = unitType;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(messageReader);
                    Rarity rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                    this.rarity = rarity;
                    break;
                }
                case ABORT: {
                    // An abort leaves earlier fields as read and later ones at their defaults.
                    return false;
                }
            }
        }
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    // Level and stars are taken as packed ints with no range check, so a negative
                    // value passes through unchanged.
                    this.level = PackUtil.unpackInt(messageReader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    this.stars = PackUtil.unpackInt(messageReader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    // Read with unpackBoolean, matching packBoolean in both writers.
                    this.isLegendary = PackUtil.unpackBoolean(messageReader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(messageReader);
                    // The skin ordinal indexes ItemType, not UnitType. An ordinal equal to
                    // ItemType's value count, for example, gives DEFAULT.
                    ItemType itemType = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                    this.skin = itemType;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    public void innerReadV1(MessageReader messageReader, boolean markerRead) throws IOException {
        done : {
            fields : {
                // With markerRead true, the constructor has consumed the lead bytes, so only
                // nested callers passing false check the first separator.
                if (!markerRead && (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42)) break fields;
                int typeOrdinal = PackUtil.unpackInt(messageReader);
                UnitType unitType = typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length ? UnitType.valuesCached()[typeOrdinal] : UnitType.DEFAULT;
                this.type = unitType;
                // Each later field needs its own packed 42. A missing one, or the end of data,
                // keeps that field and every field after it at its default.
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                int rarityOrdinal = PackUtil.unpackInt(messageReader);
                Rarity rarity = rarityOrdinal >= 0 && rarityOrdinal < Rarity.valuesCached().length ? Rarity.valuesCached()[rarityOrdinal] : Rarity.DEFAULT;
                this.rarity = rarity;
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                this.level = PackUtil.unpackInt(messageReader);
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                this.stars = PackUtil.unpackInt(messageReader);
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                this.isLegendary = PackUtil.unpackBoolean(messageReader);
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                // The skin is the last field, so it is the first to be lost when V1 data ends
                // early.
                int skinOrdinal = PackUtil.unpackInt(messageReader);
                ItemType itemType = skinOrdinal >= 0 && skinOrdinal < ItemType.valuesCached().length ? ItemType.valuesCached()[skinOrdinal] : ItemType.DEFAULT;
                this.skin = itemType;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HeroSummary [");
        stringBuilder.append("type=" + (Object)this.type);
        stringBuilder.append(", rarity=" + (Object)this.rarity);
        stringBuilder.append(", level=" + (Object)this.level);
        stringBuilder.append(", stars=" + (Object)this.stars);
        stringBuilder.append(", isLegendary=" + (Object)this.isLegendary);
        stringBuilder.append(", skin=" + (Object)this.skin);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public void writeData(BufferWriter bufferWriter) throws IOException {
        // The byte 16 before each value is what shouldReadNext sees in innerRead; dropping one
        // shifts every later field.
        bufferWriter.write((byte)16);
        PackUtil.packInt(bufferWriter, this.type.ordinal());
        bufferWriter.write((byte)16);
        PackUtil.packInt(bufferWriter, this.rarity.ordinal());
        bufferWriter.write((byte)16);
        // Unboxes level, which is why it must not be null here.
        PackUtil.packInt(bufferWriter, this.level);
        bufferWriter.write((byte)16);
        PackUtil.packInt(bufferWriter, this.stars);
        bufferWriter.write((byte)16);
        PackUtil.packBoolean(bufferWriter, this.isLegendary);
        bufferWriter.write((byte)16);
        PackUtil.packInt(bufferWriter, this.skin.ordinal());
    }

    public void writeDataV1(BufferWriter bufferWriter) throws IOException {
        // Writes six separator-and-value pairs, in the same order that innerReadV1 checks them.
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.type.ordinal());
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.rarity.ordinal());
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.level);
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.stars);
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packBoolean(bufferWriter, this.isLegendary);
        PackUtil.packInt(bufferWriter, 42);
        // Writes the ordinal, so reordering ItemType changes which skin existing data decodes to.
        PackUtil.packInt(bufferWriter, this.skin.ordinal());
    }
}
