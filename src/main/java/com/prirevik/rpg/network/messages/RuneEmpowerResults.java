/*
 * Holds the outcome of a rune empowerment (a RuneData, a UnitType and two integer counts) and
 * converts it to and from two wire layouts. The reader constructor looks at the first byte and
 * either hands off to innerRead for the tagged layout or to innerReadV1 for the older layout.
 * writeData and writeDataV1 emit field bodies for the same two layouts. In the tagged layout each
 * field is preceded by tag 16 and checked through shouldReadNext, and the nested RuneData sits
 * inside its own reader block. Reading and writing walk the fields in one fixed order, so both
 * sides must change together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fields are public and start at defaults, so any field the input leaves out keeps its default
 * value.
 */
public class RuneEmpowerResults extends NetworkMessage {
    /**
     * Name handed to the NetworkMessage base by both constructors and returned by
     * getFullName_Static.
     */
    private static final String FULL_NAME = "RuneEmpowerResults1";

    /**
     * Builds a message for sending; fields hold their defaults until assigned.
     */
    public RuneEmpowerResults() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message from the reader; an empty payload is taken as V1 with every field at its
     * default.
     */
    public RuneEmpowerResults(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the field-tagged layout
        int markerByte = reader.read();
        switch (markerByte) {
            case 42:
                // The three bytes after 42 are consumed by this check whether or not they are
                // zero; if any is nonzero the switch breaks with no version set and no fields
                // read.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    // true tells innerReadV1 that the marker has already been consumed, so it does
                    // not look for a leading packed 42.
                    this.innerReadV1(reader, true);
                    return;
                }
                break;
            case 43:
                // No version is set on this path; innerRead reads the remaining tagged fields.
                this.innerRead(reader);
                break;
            default:
                // Any other first byte is rejected, e.g. a first byte of 7 throws with '7' in the
                // message.
                throw new RuntimeException("Incompatable grunt version '" + markerByte + "'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads newData, then heroType, times and totalCost, returning false as soon as shouldReadNext
     * reports ABORT; fields read before that stay filled. Each field is attempted only while bytes
     * remain, so a short payload leaves the later fields at their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (!this.innerReadFieldNewData(reader)) {
            return false;
        }

        if (reader.available() != 0) {
            // Expected tag 16 is the same tag writeData puts before each field; a result that is
            // neither ABORT nor READ matches no case, so the field is left unchanged.
            switch (this.shouldReadNext(16, reader)) {
                case ABORT:
                    return false;

                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    UnitType value;
                    // Out-of-range ordinals map to DEFAULT instead of throwing, e.g. -1, or a
                    // value equal to the array length, gives UnitType.DEFAULT.
                    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                        value = UnitType.valuesCached()[ordinal];
                    } else {
                        value = UnitType.DEFAULT;
                    }

                    heroType = value;
            }
        }

        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case ABORT:
                    return false;

                case READ:
                    times = PackUtil.unpackInt(reader);
            }
        }

        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case ABORT:
                    return false;

                case READ:
                    totalCost = PackUtil.unpackInt(reader);
            }
        }

        return true;
    }

    /**
     * Reads the nested RuneData inside its own block, with members in the order iD, type, slot,
     * rarity, heroRestriction, level, stars, bonuses, fusionPoints. Returns true both when the
     * field is absent and when it is fully read.
     */
    protected boolean innerReadFieldNewData(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case ABORT:
                    return false;

                case READ:
                    // Pairs with the beginBlock/endBlock that writeData wraps around newData.
                    reader.beginBlock();
                    // A fresh instance means members missing from the input take RuneData's
                    // defaults, not values left from before.
                    newData = new RuneData();

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                newData.iD = PackUtil.unpackLong(reader);
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                int ordinal = PackUtil.unpackInt(reader);
                                RuneSetType value;
                                if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                    value = RuneSetType.valuesCached()[ordinal];
                                } else {
                                    value = RuneSetType.DEFAULT;
                                }

                                newData.type = value;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                int ordinal = PackUtil.unpackInt(reader);
                                RuneEquipSlot value;
                                if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                    value = RuneEquipSlot.valuesCached()[ordinal];
                                } else {
                                    value = RuneEquipSlot.DEFAULT;
                                }

                                newData.slot = value;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                int ordinal = PackUtil.unpackInt(reader);
                                Rarity value;
                                if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                    value = Rarity.valuesCached()[ordinal];
                                } else {
                                    value = Rarity.DEFAULT;
                                }

                                newData.rarity = value;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                int ordinal = PackUtil.unpackInt(reader);
                                UnitType value;
                                if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                    value = UnitType.valuesCached()[ordinal];
                                } else {
                                    value = UnitType.DEFAULT;
                                }

                                newData.heroRestriction = value;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                newData.level = PackUtil.unpackInt(reader);
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                newData.stars = PackUtil.unpackInt(reader);
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                // The bonuses map arrives as parallel columns: a size, that many
                                // string keys, then inside a nested block one tagged column per
                                // RuneBonusData member, each column holding one value per key.
                                List<Integer> numListRecords = new ArrayList();
                                // Replacing the map means a present bonuses field discards any
                                // earlier entries.
                                newData.bonuses = new HashMap(0);
                                numListRecords.add(PackUtil.unpackSize(reader));
                                List<List<String>> listRecordsBonuses = new ArrayList();
                                listRecordsBonuses.add(new ArrayList());
                                int countRecords = numListRecords.get(0);

                                for (int i = 0; i < countRecords; ++i) {
                                    String bonuses = PackUtil.unpackString(reader);
                                    listRecordsBonuses.get(0).add(bonuses);
                                }

                                List<List<RuneBonusData>> listRecordsFusionPoints = new ArrayList();
                                reader.beginBlock();
                                listRecordsFusionPoints.add(new ArrayList());
                                countRecords = numListRecords.get(0);

                                // Creates one empty RuneBonusData per key first, so each following
                                // column fills the same objects in key order.
                                for (int i = 0; i < countRecords; ++i) {
                                    RuneBonusData bonuses = new RuneBonusData();
                                    listRecordsFusionPoints.get(0).add(bonuses);
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case ABORT:
                                            return false;

                                        case READ:
                                            // One statType per object, e.g. with 2 keys two
                                            // strings are read here, the first going to the first
                                            // key's object.
                                            for (RuneBonusData b : listRecordsFusionPoints.get(0)) {
                                                b.statType = PackUtil.unpackString(reader);
                                            }
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case ABORT:
                                            return false;

                                        case READ:
                                            for (RuneBonusData b : listRecordsFusionPoints.get(0)) {
                                                // Same range check as other enums: unknown ordinals
                                                // become RuneBonusType.DEFAULT.
                                                int ordinal = PackUtil.unpackInt(reader);
                                                RuneBonusType value;
                                                if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                    value = RuneBonusType.valuesCached()[ordinal];
                                                } else {
                                                    value = RuneBonusType.DEFAULT;
                                                }

                                                b.bonusType = value;
                                            }
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case ABORT:
                                            return false;

                                        case READ:
                                            for (RuneBonusData b : listRecordsFusionPoints.get(0)) {
                                                b.subLevel = PackUtil.unpackInt(reader);
                                            }
                                    }
                                }

                                // Closes the block opened before the value columns.
                                reader.endBlock();
                                List<String> mapListKeys = listRecordsBonuses.get(0);
                                List<RuneBonusData> mapListValues = listRecordsFusionPoints.get(0);
                                countRecords = numListRecords.get(0);

                                // Keys and values are paired by index; if a key repeats, put keeps
                                // the value from the later index.
                                for (int i = 0; i < countRecords; ++i) {
                                    newData.bonuses.put(mapListKeys.get(i), mapListValues.get(i));
                                }
                        }
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case ABORT:
                                return false;

                            case READ:
                                newData.fusionPoints = PackUtil.unpackInt(reader);
                        }
                    }

                    // Closes the RuneData block opened when newData was created.
                    reader.endBlock();
            }
        }

        return true;
    }

    /**
     * Reads the V1 layout, where a packed 42 precedes each field instead of a tag byte. When
     * unversioned is false a leading packed 42 is required, otherwise nothing is read. newData is
     * then replaced and filled by RuneData.innerReadV1, and the other fields are read in a nested
     * chain.
     */
    public void innerReadV1(MessageReader reader, boolean unversioned) throws IOException {
        if (!unversioned && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }

        newData = new RuneData();
        newData.innerReadV1(reader, false);
        // Each later field is read only when its 42 marker is found; any other value is consumed
        // and ends reading, leaving that field and all after it at defaults.
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            int ordinal = PackUtil.unpackInt(reader);
            UnitType value;
            if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                value = UnitType.valuesCached()[ordinal];
            } else {
                value = UnitType.DEFAULT;
            }

            heroType = value;
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                times = PackUtil.unpackInt(reader);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    totalCost = PackUtil.unpackInt(reader);
                }
            }
        }
    }

    @Override
    public String toString() {
        // newData is rendered through string concatenation, which uses its toString.
        StringBuilder builder = new StringBuilder();
        builder.append("RuneEmpowerResults [");
        builder.append("newData=" + newData);
        builder.append(", heroType=" + heroType);
        builder.append(", times=" + times);
        builder.append(", totalCost=" + totalCost);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes each field with tag 16 first, in the order innerRead reads them; the leading 43
     * marker is not written here. newData and heroType are dereferenced, so neither may be null.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        newData.writeData(writer);
        writer.endBlock();
        writer.write(16);
        // Enums travel as ordinals that the reader maps back through valuesCached, so constant
        // order is part of the format.
        PackUtil.packInt(writer, heroType.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, times);
        writer.write(16);
        PackUtil.packInt(writer, totalCost);
    }

    /**
     * Writes a packed 42 before every field, the layout innerReadV1 expects when unversioned is
     * false.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        newData.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, heroType.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, times);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, totalCost);
    }

    /**
     * Defaults keep the message well-formed even when the reader finds no fields.
     */
    public RuneData newData = new RuneData();
    public UnitType heroType = UnitType.DEFAULT;
    public Integer times = 0;
    public Integer totalCost = 0;
}
