/*
 * Carries one client action as an id, three enum fields and a map of extra string parameters, and
 * converts it to and from two wire layouts. The reading constructor picks the layout from the
 * first body byte and passes the reader to innerRead for the tagged layout or to innerReadV1 for
 * the sequential one. writeData and writeDataV1 produce the matching bytes. Every enum travels as
 * its ordinal, and each decode maps an out-of-range ordinal to that type's DEFAULT instead of
 * failing, so the field order and constant order must agree on both sides.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One client action sent to the server: its id, the command, the hero and item it concerns, and
 * extra parameters by key.
 */
public class Action extends NetworkMessage {

    private static final String FULL_NAME = "Action1";

    /**
     * These defaults are what a decoded message keeps for any field the body omits, such as every
     * field when the body is empty.
     */
    public Integer iD = 0;
    public CommandType command = CommandType.DEFAULT;
    public UnitType heroType = UnitType.DEFAULT;
    public ItemType itemType = ItemType.DEFAULT;
    /**
     * An EnumMap iterates in key ordinal order, so the two passes over it in writeData visit
     * entries in the same order.
     */
    public Map<ActionExtraType, String> extra = new EnumMap<ActionExtraType, String>(ActionExtraType.class);

    public Action() {
        super(FULL_NAME);
    }

    public Action(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The three reads short-circuit, so reading stops at the first non-zero byte; in that
            // case no version is set and every field keeps its default.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            innerRead(reader);
        } else {
            // Any other first byte, such as 7, ends construction with an unchecked exception
            // rather than an IOException.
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
            // The 16 passed here is the tag byte that writeData writes before this field.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.iD = PackUtil.unpackInt(reader);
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
                int ordinal1 = PackUtil.unpackInt(reader);
                // The bounds check means an ordinal of -1, or one at or past the number of
                // CommandType constants, yields DEFAULT rather than an
                // ArrayIndexOutOfBoundsException.
                this.command = ordinal1 >= 0 && ordinal1 < CommandType.valuesCached().length ? CommandType.valuesCached()[ordinal1] : CommandType.DEFAULT;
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
                int ordinal2 = PackUtil.unpackInt(reader);
                this.heroType = ordinal2 >= 0 && ordinal2 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal2] : UnitType.DEFAULT;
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
                int ordinal3 = PackUtil.unpackInt(reader);
                this.itemType = ordinal3 >= 0 && ordinal3 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal3] : ItemType.DEFAULT;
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
                int position7 = 0;
                int position7Entry = 0;
                List<Integer> sizes4 = new ArrayList<Integer>();
                List<ActionExtraType> keys5 = new ArrayList<ActionExtraType>();
                List<String> values6 = new ArrayList<String>();
                // The map arrives in column form: a count, then every key ordinal, then every
                // value string, as writeData lays them out.
                int size8 = PackUtil.unpackSize(reader);
                // A negative count, or one greater than the bytes left, is rejected before any
                // storage is built from it.
                if (size8 < 0 || size8 > reader.available()) {
                    throw new IOException("Invalid element count " + size8);
                }
                sizes4.add(size8);
                // sizes4 holds a single count, so this loop runs once; all keys are read before
                // any value because the columns are stored that way.
                for (int count9 : sizes4) {
                    for (int i = 0; i < count9; i++) {
                        int ordinal10 = PackUtil.unpackInt(reader);
                        keys5.add(ordinal10 >= 0 && ordinal10 < ActionExtraType.valuesCached().length ? ActionExtraType.valuesCached()[ordinal10] : ActionExtraType.DEFAULT);
                    }
                }
                for (int i = 0; i < keys5.size(); i++) {
                    values6.add(PackUtil.unpackString(reader));
                }
                this.extra = new EnumMap<ActionExtraType, String>(ActionExtraType.class);
                // Keys and values are paired by position. Two keys that decode to the same
                // constant, for example two unknown ordinals that both become DEFAULT, collapse
                // into one entry, and the later value wins.
                for (int i = 0; i < sizes4.get(position7Entry); i++, position7++) {
                    this.extra.put(keys5.get(position7), values6.get(position7));
                }
                position7Entry++;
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
        // When markerRead is false, the 42 marker must be read here; an empty body or any other
        // first int leaves every field unchanged.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        this.iD = PackUtil.unpackInt(reader);
        int ordinal11 = PackUtil.unpackInt(reader);
        this.command = ordinal11 >= 0 && ordinal11 < CommandType.valuesCached().length ? CommandType.valuesCached()[ordinal11] : CommandType.DEFAULT;
        int ordinal12 = PackUtil.unpackInt(reader);
        this.heroType = ordinal12 >= 0 && ordinal12 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal12] : UnitType.DEFAULT;
        int ordinal13 = PackUtil.unpackInt(reader);
        this.itemType = ordinal13 >= 0 && ordinal13 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal13] : ItemType.DEFAULT;
        // Unlike the tagged layout, V1 reads the count with unpackInt and interleaves each key
        // with its value.
        int size14 = PackUtil.unpackInt(reader);
        if (size14 < 0 || size14 > reader.available()) {
            throw new IOException("Invalid element count " + size14);
        }
        EnumMap<ActionExtraType, String> collection15 = new EnumMap<ActionExtraType, String>(ActionExtraType.class);
        for (int i = 0; i < size14; i++) {
            int ordinal18 = PackUtil.unpackInt(reader);
            ActionExtraType key16 = ordinal18 >= 0 && ordinal18 < ActionExtraType.valuesCached().length ? ActionExtraType.valuesCached()[ordinal18] : ActionExtraType.DEFAULT;
            String value17 = PackUtil.unpackString(reader);
            collection15.put(key16, value17);
        }
        // The map replaces the field only after every entry has been read, so an exception partway
        // through keeps the previous map.
        this.extra = collection15;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Action [");
        builder.append("iD=" + this.iD);
        builder.append(", command=" + this.command);
        builder.append(", heroType=" + this.heroType);
        builder.append(", itemType=" + this.itemType);
        builder.append(", extra=" + this.extra);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Each field is preceded by the tag byte 16 that innerRead checks through shouldReadNext.
        writer.write(16);
        PackUtil.packInt(writer, this.iD);
        writer.write(16);
        PackUtil.packInt(writer, this.command.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.heroType.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.itemType.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.extra.size());
        // Keys and then values, in two passes, give the column layout that innerRead expects. For
        // {COST="5", TEXT="hi"} the body after the count is ordinals 2 and 13, then "5" and "hi".
        // Both passes iterate the same EnumMap in ordinal order, so position i of each column
        // belongs to the same entry.
        for (Map.Entry<ActionExtraType, String> entry19 : this.extra.entrySet()) {
            PackUtil.packInt(writer, entry19.getKey().ordinal());
        }
        for (Map.Entry<ActionExtraType, String> entry19 : this.extra.entrySet()) {
            PackUtil.packString(writer, entry19.getValue());
        }
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // Starts with the 42 marker, which innerReadV1 checks with unpackInt when markerRead is
        // false.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.iD);
        PackUtil.packInt(writer, this.command.ordinal());
        PackUtil.packInt(writer, this.heroType.ordinal());
        PackUtil.packInt(writer, this.itemType.ordinal());
        PackUtil.packInt(writer, this.extra.size());
        // V1 keeps each key next to its value, matching the single loop in innerReadV1.
        for (Map.Entry<ActionExtraType, String> element21 : this.extra.entrySet()) {
            PackUtil.packInt(writer, element21.getKey().ordinal());
            PackUtil.packString(writer, element21.getValue());
        }
    }
}
