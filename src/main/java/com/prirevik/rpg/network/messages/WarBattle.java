/*
 * Holds the record of one battle between an attacking and a defending guild as a network message
 * and turns it into bytes and back in two layouts. The reading constructor picks a layout from the
 * first body byte, then calls innerRead for the tagged form or innerReadV1 for the sequential
 * form. writeData and writeDataV1 write those forms. Guild info and guild progress are nested
 * messages that read and write themselves in the same layout as this one. The two Long-to-Integer
 * maps are written differently in each layout: as separate key and value columns in the tagged
 * form, and as interleaved pairs in the sequential form.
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
import java.util.Map;

/**
 * One guild war battle between two guilds: times, winner, MMR changes, guilds, contribution and
 * tokens per member, streak and both sides' progress.
 */
public class WarBattle extends NetworkMessage {

    /**
     * Name handed to the NetworkMessage base by both constructors and returned by
     * getFullName_Static.
     */
    private static final String FULL_NAME = "WarBattle1";

    /**
     * All fields start non-null, so a tagged body that ends early leaves defaults behind. The
     * writers dereference these public fields and iterate the maps without null checks, so callers
     * must keep them non-null before writing.
     */
    public Long iD = 0L;
    public Long warID = 0L;
    public Long battleEndTime = 0L;
    public Long battleStartTime = 0L;
    public Long winningGuildID = 0L;
    public Integer attackerMMRChange = 0;
    public Integer defenderMMRChange = 0;
    public BasicGuildInfo attackingGuildInfo = new BasicGuildInfo();
    public BasicGuildInfo defendingGuildInfo = new BasicGuildInfo();
    /**
     * On every read, each map is replaced by a fresh HashMap rather than merged into the existing
     * one. Both writers emit entries in HashMap iteration order, which is unspecified, so the byte
     * order of entries can differ between two maps with equal contents.
     */
    public Map<Long, Integer> contribution = new HashMap<Long, Integer>();
    public Map<Long, Integer> tokensEarned = new HashMap<Long, Integer>();
    public Integer consecutiveWins = 0;
    public Boolean attackerReceivedStreakBonus = false;
    public Integer shardID = 0;
    public WarGuildProgress attackerProgress = new WarGuildProgress();
    public WarGuildProgress defenderProgress = new WarGuildProgress();

    /**
     * Builds an empty battle with defaults, for a sender to fill in and then write.
     */
    public WarBattle() {
        super(FULL_NAME);
    }

    /**
     * Consumes the format byte, and for V1 three more, so the inner readers start at the first
     * field.
     */
    public WarBattle(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // For the bytes 42, 0, 0, 0 the version is set to V1 and innerReadV1 is told the marker is
        // already taken; the && reads the three bytes left to right.
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The reader is passed on positioned at the first field tag.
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
        // Fields are read in the order writeData writes them. Each one is guarded by available(),
        // so a body that ends after winningGuildID leaves every later field at its default.
        if (reader.available() != 0) {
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
                this.warID = PackUtil.unpackLong(reader);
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
                this.battleEndTime = PackUtil.unpackLong(reader);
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
                this.battleStartTime = PackUtil.unpackLong(reader);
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
                this.winningGuildID = PackUtil.unpackLong(reader);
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
                this.attackerMMRChange = PackUtil.unpackInt(reader);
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
                this.defenderMMRChange = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Each nested guild info sits inside its own block, mirroring writeData. If the nested
        // read fails, this method returns before endBlock and the field keeps its previous value.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                BasicGuildInfo value1 = new BasicGuildInfo();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.attackingGuildInfo = value1;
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
                BasicGuildInfo value2 = new BasicGuildInfo();
                if (!value2.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.defendingGuildInfo = value2;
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
                // position6 runs across the key and value columns, and position6Entry selects
                // which count in sizes3 applies. Only one map is read here, so sizes3 gets a
                // single count and both indexes start at 0.
                int position6 = 0;
                int position6Entry = 0;
                List<Integer> sizes3 = new ArrayList<Integer>();
                List<Long> keys4 = new ArrayList<Long>();
                List<Integer> values5 = new ArrayList<Integer>();
                // A negative count, or one larger than the bytes still available, throws
                // IOException before any key is read. For example, a count of 1000 with 20 bytes
                // left is rejected.
                int size7 = PackUtil.unpackSize(reader);
                if (size7 < 0 || size7 > reader.available()) {
                    throw new IOException("Invalid element count " + size7);
                }
                sizes3.add(size7);
                // The key column comes first. For a count of 2 followed by the keys 7 and 9, keys4
                // becomes [7, 9].
                for (int count8 : sizes3) {
                    for (int i = 0; i < count8; i++) {
                        keys4.add(PackUtil.unpackLong(reader));
                    }
                }
                // The value column is read next, with exactly as many values as keys, so values5
                // lines up with keys4 by index.
                for (int i = 0; i < keys4.size(); i++) {
                    values5.add(PackUtil.unpackInt(reader));
                }
                // Keys and values are paired by index: keys [7, 9] and values [3, 5] give 7→3 and
                // 9→5. If a key repeats in the stream, the later value wins and the map ends up
                // smaller than the count.
                this.contribution = new HashMap<Long, Integer>();
                for (int i = 0; i < sizes3.get(position6Entry); i++, position6++) {
                    this.contribution.put(keys4.get(position6), values5.get(position6));
                }
                // This advances past the only count; nothing reads sizes3 after this point.
                position6Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // tokensEarned uses the same column scheme and the same count check as contribution.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position12 = 0;
                int position12Entry = 0;
                List<Integer> sizes9 = new ArrayList<Integer>();
                List<Long> keys10 = new ArrayList<Long>();
                List<Integer> values11 = new ArrayList<Integer>();
                int size13 = PackUtil.unpackSize(reader);
                if (size13 < 0 || size13 > reader.available()) {
                    throw new IOException("Invalid element count " + size13);
                }
                sizes9.add(size13);
                for (int count14 : sizes9) {
                    for (int i = 0; i < count14; i++) {
                        keys10.add(PackUtil.unpackLong(reader));
                    }
                }
                for (int i = 0; i < keys10.size(); i++) {
                    values11.add(PackUtil.unpackInt(reader));
                }
                this.tokensEarned = new HashMap<Long, Integer>();
                for (int i = 0; i < sizes9.get(position12Entry); i++, position12++) {
                    this.tokensEarned.put(keys10.get(position12), values11.get(position12));
                }
                position12Entry++;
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
                this.consecutiveWins = PackUtil.unpackInt(reader);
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
                this.attackerReceivedStreakBonus = PackUtil.unpackBoolean(reader);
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
                this.shardID = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The two progress messages are nested blocks in the same way as the guild infos. A failed
        // nested read returns false and leaves the progress field unchanged.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                WarGuildProgress value15 = new WarGuildProgress();
                if (!value15.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.attackerProgress = value15;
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
                WarGuildProgress value16 = new WarGuildProgress();
                if (!value16.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.defenderProgress = value16;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Any bytes left after defenderProgress are not consumed by this method.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the marker is read as a packed int, matching the packInt in
        // writeDataV1. If the body is empty or the value is not 42, the method returns with every
        // field unchanged.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // From here on there are no tags and no availability checks, so every field must be
        // present in exactly this order.
        this.iD = PackUtil.unpackLong(reader);
        this.warID = PackUtil.unpackLong(reader);
        this.battleEndTime = PackUtil.unpackLong(reader);
        this.battleStartTime = PackUtil.unpackLong(reader);
        this.winningGuildID = PackUtil.unpackLong(reader);
        this.attackerMMRChange = PackUtil.unpackInt(reader);
        this.defenderMMRChange = PackUtil.unpackInt(reader);
        // Each nested reader gets false, so it checks for its own marker before its fields.
        BasicGuildInfo value17 = new BasicGuildInfo();
        value17.innerReadV1(reader, false);
        this.attackingGuildInfo = value17;
        BasicGuildInfo value18 = new BasicGuildInfo();
        value18.innerReadV1(reader, false);
        this.defendingGuildInfo = value18;
        // In this layout each map is a count followed by interleaved key and value pairs, not
        // separate columns.
        int size19 = PackUtil.unpackInt(reader);
        // This uses the same bound as the tagged reader: a negative count, or one above the
        // remaining bytes, throws before the loop runs.
        if (size19 < 0 || size19 > reader.available()) {
            throw new IOException("Invalid element count " + size19);
        }
        HashMap<Long, Integer> collection20 = new HashMap<Long, Integer>();
        for (int i = 0; i < size19; i++) {
            Long key21 = PackUtil.unpackLong(reader);
            Integer value22 = PackUtil.unpackInt(reader);
            // A repeated key overwrites the earlier value, so the map can hold fewer entries than
            // the count.
            collection20.put(key21, value22);
        }
        this.contribution = collection20;
        int size23 = PackUtil.unpackInt(reader);
        if (size23 < 0 || size23 > reader.available()) {
            throw new IOException("Invalid element count " + size23);
        }
        HashMap<Long, Integer> collection24 = new HashMap<Long, Integer>();
        for (int i = 0; i < size23; i++) {
            Long key25 = PackUtil.unpackLong(reader);
            Integer value26 = PackUtil.unpackInt(reader);
            collection24.put(key25, value26);
        }
        this.tokensEarned = collection24;
        this.consecutiveWins = PackUtil.unpackInt(reader);
        this.attackerReceivedStreakBonus = PackUtil.unpackBoolean(reader);
        this.shardID = PackUtil.unpackInt(reader);
        // The progress messages come last, each expecting its own marker.
        WarGuildProgress value27 = new WarGuildProgress();
        value27.innerReadV1(reader, false);
        this.attackerProgress = value27;
        WarGuildProgress value28 = new WarGuildProgress();
        value28.innerReadV1(reader, false);
        this.defenderProgress = value28;
    }

    /**
     * The maps print through HashMap.toString, in iteration order; the nested messages print
     * through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WarBattle [");
        builder.append("iD=" + this.iD);
        builder.append(", warID=" + this.warID);
        builder.append(", battleEndTime=" + this.battleEndTime);
        builder.append(", battleStartTime=" + this.battleStartTime);
        builder.append(", winningGuildID=" + this.winningGuildID);
        builder.append(", attackerMMRChange=" + this.attackerMMRChange);
        builder.append(", defenderMMRChange=" + this.defenderMMRChange);
        builder.append(", attackingGuildInfo=" + this.attackingGuildInfo);
        builder.append(", defendingGuildInfo=" + this.defendingGuildInfo);
        builder.append(", contribution=" + this.contribution);
        builder.append(", tokensEarned=" + this.tokensEarned);
        builder.append(", consecutiveWins=" + this.consecutiveWins);
        builder.append(", attackerReceivedStreakBonus=" + this.attackerReceivedStreakBonus);
        builder.append(", shardID=" + this.shardID);
        builder.append(", attackerProgress=" + this.attackerProgress);
        builder.append(", defenderProgress=" + this.defenderProgress);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads. Each field is preceded by the tag 16, which
     * shouldReadNext(16, reader) checks, and the order must stay in step with innerRead. The 43
     * format byte is not written here.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, this.iD);
        writer.write(16);
        PackUtil.packLong(writer, this.warID);
        writer.write(16);
        PackUtil.packLong(writer, this.battleEndTime);
        writer.write(16);
        PackUtil.packLong(writer, this.battleStartTime);
        writer.write(16);
        PackUtil.packLong(writer, this.winningGuildID);
        writer.write(16);
        PackUtil.packInt(writer, this.attackerMMRChange);
        writer.write(16);
        PackUtil.packInt(writer, this.defenderMMRChange);
        writer.write(16);
        writer.beginBlock();
        this.attackingGuildInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.defendingGuildInfo.writeData(writer);
        writer.endBlock();
        // The map is written as its size, then every key, then every value. Two passes over an
        // unmodified HashMap's entrySet visit entries in the same order, which keeps key i paired
        // with value i. For example, {7→3, 9→5} is written as 2, 7, 9, 3, 5, or 2, 9, 7, 5, 3.
        writer.write(16);
        PackUtil.packInt(writer, this.contribution.size());
        for (Map.Entry<Long, Integer> entry29 : this.contribution.entrySet()) {
            PackUtil.packLong(writer, entry29.getKey());
        }
        for (Map.Entry<Long, Integer> entry29 : this.contribution.entrySet()) {
            PackUtil.packInt(writer, entry29.getValue());
        }
        // tokensEarned follows the same column layout as contribution.
        writer.write(16);
        PackUtil.packInt(writer, this.tokensEarned.size());
        for (Map.Entry<Long, Integer> entry31 : this.tokensEarned.entrySet()) {
            PackUtil.packLong(writer, entry31.getKey());
        }
        for (Map.Entry<Long, Integer> entry31 : this.tokensEarned.entrySet()) {
            PackUtil.packInt(writer, entry31.getValue());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.consecutiveWins);
        writer.write(16);
        PackUtil.packBoolean(writer, this.attackerReceivedStreakBonus);
        writer.write(16);
        PackUtil.packInt(writer, this.shardID);
        // The progress messages are wrapped in blocks, so the reader's beginBlock/endBlock can
        // bracket them.
        writer.write(16);
        writer.beginBlock();
        this.attackerProgress.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        this.defenderProgress.writeData(writer);
        writer.endBlock();
    }

    /**
     * Writes the sequential layout read by innerReadV1 with markerRead false: a packed 42, then
     * the fields untagged in the same order, with each nested message in its own V1 form.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.iD);
        PackUtil.packLong(writer, this.warID);
        PackUtil.packLong(writer, this.battleEndTime);
        PackUtil.packLong(writer, this.battleStartTime);
        PackUtil.packLong(writer, this.winningGuildID);
        PackUtil.packInt(writer, this.attackerMMRChange);
        PackUtil.packInt(writer, this.defenderMMRChange);
        this.attackingGuildInfo.writeDataV1(writer);
        this.defendingGuildInfo.writeDataV1(writer);
        // Each map is written as a count followed by one key and its value per entry. For example,
        // {7→3, 9→5} becomes 2, 7, 3, 9, 5, or 2, 9, 5, 7, 3.
        PackUtil.packInt(writer, this.contribution.size());
        for (Map.Entry<Long, Integer> element33 : this.contribution.entrySet()) {
            PackUtil.packLong(writer, element33.getKey());
            PackUtil.packInt(writer, element33.getValue());
        }
        PackUtil.packInt(writer, this.tokensEarned.size());
        for (Map.Entry<Long, Integer> element34 : this.tokensEarned.entrySet()) {
            PackUtil.packLong(writer, element34.getKey());
            PackUtil.packInt(writer, element34.getValue());
        }
        PackUtil.packInt(writer, this.consecutiveWins);
        PackUtil.packBoolean(writer, this.attackerReceivedStreakBonus);
        PackUtil.packInt(writer, this.shardID);
        // The progress messages are written last, matching the end of innerReadV1.
        this.attackerProgress.writeDataV1(writer);
        this.defenderProgress.writeDataV1(writer);
    }
}
