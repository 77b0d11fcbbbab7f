/*
 * Reads and writes a user's saved state in two layouts. The reading constructor takes the header
 * through the superclass and then picks a layout from the first body byte. writeData and innerRead
 * must agree on one field order: info, extra, resources, items, boss pit, expedition, each behind
 * a 16 tag. writeDataV1 and innerReadV1 share that order without tags. Counts are keyed by enum
 * ordinal, so reordering ResourceType or ItemType constants changes what stored data means.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * A saved copy of a user: its state as the server keeps it, with what it holds of each resource
 * and item, its boss pit and its expedition.
 */
public class UserSaveData extends NetworkMessage {

    /**
     * Passed to the superclass by both constructors and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "UserSaveData1";

    /**
     * Every field starts at a default, so a field the tagged reader skips or never reaches keeps
     * that default.
     */
    public UserInfo info = new UserInfo();
    public UserExtra extra = new UserExtra();
    /**
     * EnumMap iterates keys in ordinal order, and keySet and values follow the same order, which
     * lets writeCounts write keys and counts as two separate columns that line up.
     */
    public Map<ResourceType, Integer> resources = new EnumMap<ResourceType, Integer>(ResourceType.class);
    public Map<ItemType, Integer> items = new EnumMap<ItemType, Integer>(ItemType.class);
    public BossPitData bossPit = new BossPitData();
    public ExpeditionRunData expedition = new ExpeditionRunData();

    public UserSaveData() {
        super(FULL_NAME);
    }

    /**
     * Builds the message straight from a reader whose header the superclass has already consumed.
     */
    public UserSaveData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // For example, the bytes 42, 0, 0, 0 select the V1 path with the marker already consumed,
        // so innerReadV1 is told not to look for it again; 42 followed by any nonzero byte fails.
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            } else {
                throw new IOException("Bad V1 marker");
            }
        } else if (format == 43) {
            // The boolean result is not checked here, so an aborted read leaves the later fields
            // at their defaults.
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
        // A message field is its tag, then the message in a block.
        switch (openNested(reader)) {
        // A nested read that returns false returns at once without closing its block, so the
        // reader is left inside it.
        case READ:
            if (!info.innerRead(reader)) {
                return false;
            }
            reader.endBlock();
            break;
        case ABORT:
            return false;
        default:
            break;
        }
        switch (openNested(reader)) {
        case READ:
            if (!extra.innerRead(reader)) {
                return false;
            }
            reader.endBlock();
            break;
        case ABORT:
            return false;
        default:
            break;
        }
        // The count maps are not wrapped in blocks, which matches writeData writing them bare
        // after their tag.
        if (!readCounts(reader, resources, ResourceType.valuesCached()) || !readCounts(reader, items, ItemType.valuesCached())) {
            return false;
        }
        switch (openNested(reader)) {
        case READ:
            if (!bossPit.innerRead(reader)) {
                return false;
            }
            reader.endBlock();
            break;
        case ABORT:
            return false;
        default:
            break;
        }
        switch (openNested(reader)) {
        case READ:
            if (!expedition.innerRead(reader)) {
                return false;
            }
            reader.endBlock();
            break;
        case ABORT:
            return false;
        default:
            break;
        }
        return true;
    }

    /** Reads a field's tag; a field to read opens its block. A field missing at the end is skipped. */
    private ReadAction openNested(MessageReader reader) throws IOException {
        // At the end of input the field counts as skipped, so data written with fewer trailing
        // fields still reads.
        if (reader.available() == 0) {
            return ReadAction.SKIP;
        }
        ReadAction action = shouldReadNext(16, reader);
        // Only READ opens a block, and the caller must close it with endBlock after the nested
        // read.
        if (action == ReadAction.READ) {
            reader.beginBlock();
        }
        return action;
    }

    /** A map of counts by enum: its tag, the count of entries, the keys' ordinals, then the counts. */
    private <E extends Enum<E>> boolean readCounts(MessageReader reader, Map<E, Integer> counts, E[] values) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                int size = PackUtil.unpackSize(reader);
                // A negative size, or one larger than the bytes left, is rejected before the keys
                // array is allocated.
                if (size < 0 || size > reader.available()) {
                    throw new IOException("Bad count size " + size);
                }
                int[] keys = new int[size];
                for (int i = 0; i < size; i++) {
                    keys[i] = PackUtil.unpackInt(reader);
                }
                // Every count is read even when its ordinal is out of range, which keeps the
                // stream aligned. With values of length 3 and keys [0, 5], only the count for
                // ordinal 0 is stored. For a duplicate key, the later count wins.
                for (int key : keys) {
                    int count = PackUtil.unpackInt(reader);
                    if (key >= 0 && key < values.length) {
                        counts.put(values[key], count);
                    }
                }
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * The V1 layout interleaves each ordinal with its count. A negative size reads nothing.
     */
    private static <E extends Enum<E>> void readCountsV1(MessageReader reader, Map<E, Integer> counts, E[] values) throws IOException {
        int size = PackUtil.unpackInt(reader);
        for (int i = 0; i < size; i++) {
            int key = PackUtil.unpackInt(reader);
            int count = PackUtil.unpackInt(reader);
            if (key >= 0 && key < values.length) {
                counts.put(values[key], count);
            }
        }
    }

    private static <E extends Enum<E>> void writeCountsV1(BufferWriter writer, Map<E, Integer> counts) throws IOException {
        // Entries are written as ordinal and count pairs, matching readCountsV1.
        PackUtil.packInt(writer, counts.size());
        for (Map.Entry<E, Integer> entry : counts.entrySet()) {
            PackUtil.packInt(writer, entry.getKey().ordinal());
            PackUtil.packInt(writer, entry.getValue());
        }
    }

    /**
     * Ordinals 1 and 3 with counts 5 and 2 are written as 2, 1, 3, 5, 2: the size, the keys
     * column, then the counts column.
     */
    private static <E extends Enum<E>> void writeCounts(BufferWriter writer, Map<E, Integer> counts) throws IOException {
        PackUtil.packInt(writer, counts.size());
        for (E key : counts.keySet()) {
            PackUtil.packInt(writer, key.ordinal());
        }
        for (int count : counts.values()) {
            PackUtil.packInt(writer, count);
        }
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When the marker has not been taken yet, missing input or any value other than 42 leaves
        // every field at its default.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        info.innerReadV1(reader, false);
        extra.innerReadV1(reader, false);
        readCountsV1(reader, resources, ResourceType.valuesCached());
        readCountsV1(reader, items, ItemType.valuesCached());
        bossPit.innerReadV1(reader, false);
        expedition.innerReadV1(reader, false);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserSaveData [");
        builder.append("info=" + this.info + ", extra=" + this.extra + ", resources=" + this.resources + ", items=" + this.items
                + ", bossPit=" + this.bossPit + ", expedition=" + this.expedition);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Each nested message is tagged and then framed in a block, which openNested and endBlock
        // undo on read.
        for (NetworkMessage message : new NetworkMessage[] {info, extra}) {
            writer.write(16);
            writer.beginBlock();
            message.writeData(writer);
            writer.endBlock();
        }
        writer.write(16);
        writeCounts(writer, resources);
        writer.write(16);
        writeCounts(writer, items);
        for (NetworkMessage message : new NetworkMessage[] {bossPit, expedition}) {
            writer.write(16);
            writer.beginBlock();
            message.writeData(writer);
            writer.endBlock();
        }
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // The marker comes first so that innerReadV1 and the reading constructor can recognise the
        // layout.
        PackUtil.packInt(writer, 42);
        info.writeDataV1(writer);
        extra.writeDataV1(writer);
        writeCountsV1(writer, resources);
        writeCountsV1(writer, items);
        bossPit.writeDataV1(writer);
        expedition.writeDataV1(writer);
    }
}
