/*
 * Holds one server entry's eight values (shard, team level cap, open time, account and full flags,
 * icon, chapter count, rarity cap) and converts them to and from bytes in two layouts. The reader
 * constructor first resets every field to its default. It then picks a layout from the first byte
 * and fills fields in a fixed order: shardID, maxTeamLevel, openTime, haveAccount, full, icon,
 * numChaptersAvailable, maxRarity. writeData emits the tagged layout, with byte 16 before each
 * value, and writeDataV1 the layout where each value follows a packed '*' marker. Both readers
 * stop early when input runs out, so a short message leaves its trailing fields at their defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class Server extends NetworkMessage {
    public Integer maxTeamLevel;
    public Long openTime;
    public Boolean haveAccount;
    public Boolean full;
    /**
     * Sent as an ordinal; on reading, an ordinal outside ItemType's range becomes
     * ItemType.DEFAULT.
     */
    public ItemType icon;
    public Integer shardID;
    /**
     * Sent as an ordinal; on reading, an ordinal outside Rarity's range becomes Rarity.DEFAULT.
     */
    public Rarity maxRarity;
    public Integer numChaptersAvailable;

    /**
     * Passed to the NetworkMessage constructor by both constructors; getFullName_Static exposes it
     * without needing an instance.
     */
    private static final String FULL_NAME = "Server1";

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Builds an entry with zero numbers, false flags and DEFAULT enums; Servers creates its list
     * entries this way before filling them column by column.
     */
    public Server() {
        super(FULL_NAME);
        shardID = 0;
        maxTeamLevel = 0;
        openTime =  0L;
        haveAccount = false;
        full = false;
        icon = ItemType.DEFAULT;
        numChaptersAvailable = 0;
        maxRarity = Rarity.DEFAULT;
    }

    /**
     * Every field is defaulted before any byte is read, so whichever layout or early return
     * applies, no field is left null.
     */
    public Server(MessageReader p_reader) throws IOException {
        super(FULL_NAME, p_reader);
        shardID = 0;
        maxTeamLevel = 0;
        openTime =  0L;
        haveAccount = false;
        full = false;
        icon = ItemType.DEFAULT;
        numChaptersAvailable = 0;
        maxRarity = Rarity.DEFAULT;

        // An empty body is accepted as V1 with all defaults rather than treated as an error.
        if (p_reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // '+' starts the tagged format, '*' followed by three zero bytes the V1 format
        int t_version = p_reader.read();
        // Any first byte other than '+' or '*' falls through to the exception below; for '*'
        // followed by a non-zero byte among the next three, the constructor returns with the
        // defaults and without setting a version.
        switch (t_version) {
            case '+': innerRead(p_reader); return;
            case '*':
                if (p_reader.read() == 0 && p_reader.read() == 0 && p_reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // Passes true because the header was consumed here, so innerReadV1 starts
                    // directly at shardID without expecting a '*' marker first.
                    innerReadV1(p_reader, true);
                    return;
                }
                return;
            default: break;
        }
        throw new RuntimeException("Incompatable grunt version '" + t_version + "'");
    }

    /**
     * Reads the tagged layout. Before each field shouldReadNext is asked about tag 16, the byte
     * writeData puts ahead of every value. READ unpacks the value; ABORT returns false and leaves
     * this and later fields as they are; any other result keeps the current value and moves to the
     * next slot. A slot is skipped entirely when no input remains, and the method returns true
     * after the eighth slot.
     */
    protected boolean innerRead(MessageReader p_reader) throws IOException {
        if (p_reader.available() != 0) { // 0: shardID
            switch (shouldReadNext(16, p_reader)) {
                case READ: shardID = PackUtil.unpackInt(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 1: maxTeamLevel
            switch (shouldReadNext(16, p_reader)) {
                case READ: maxTeamLevel = PackUtil.unpackInt(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 2: openTime
            switch (shouldReadNext(16, p_reader)) {
                case READ: openTime = PackUtil.unpackLong(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 3: haveAccount
            switch (shouldReadNext(16, p_reader)) {
                case READ: haveAccount = PackUtil.unpackBoolean(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 4: full
            switch (shouldReadNext(16, p_reader)) {
                case READ: full = PackUtil.unpackBoolean(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 5: icon
            switch (shouldReadNext(16, p_reader)) {
                case READ:
                    // Example: with N ItemType constants, ordinal 3 picks the fourth one, while -1
                    // or N both give ItemType.DEFAULT instead of an index exception.
                    int t_icon_ordinal = PackUtil.unpackInt(p_reader);
                    if (t_icon_ordinal >= 0 && t_icon_ordinal < ItemType.valuesCached().length) {
                        icon = ItemType.valuesCached()[t_icon_ordinal];
                    } else {
                        icon = ItemType.DEFAULT;
                    }
                    break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 6: numChaptersAvailable
            switch (shouldReadNext(16, p_reader)) {
                case READ: numChaptersAvailable = PackUtil.unpackInt(p_reader); break;
                case ABORT: return false;
                default: break;
            }
        }

        if (p_reader.available() != 0) { // 7: maxRarity
            switch (shouldReadNext(16, p_reader)) {
                case READ:
                    // Same range check as icon, against Rarity.valuesCached().
                    int t_maxRarity_ordinal = PackUtil.unpackInt(p_reader);
                    if (t_maxRarity_ordinal >= 0 && t_maxRarity_ordinal < Rarity.valuesCached().length) {
                        maxRarity = Rarity.valuesCached()[t_maxRarity_ordinal];
                    } else {
                        maxRarity = Rarity.DEFAULT;
                    }
                    break;
                case ABORT: return false;
                default: break;
            }
        }
        return true;
    }

    /**
     * Reads the V1 layout, where each value is preceded by a packed '*' int. With p_checkType
     * false the first marker is read and checked as well; with true, shardID is read at once. For
     * every later field, running out of input or finding any marker other than '*' returns
     * immediately, keeping that field and all after it at their current values.
     */
    public void innerReadV1(MessageReader p_reader, boolean p_checkType) throws IOException {
        if (!p_checkType && (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*')) { return; }
        shardID = PackUtil.unpackInt(p_reader);

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        maxTeamLevel = PackUtil.unpackInt(p_reader);

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        openTime = PackUtil.unpackLong(p_reader);

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        haveAccount = PackUtil.unpackBoolean(p_reader);

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        full = PackUtil.unpackBoolean(p_reader);

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        // Out-of-range ordinals fall back to ItemType.DEFAULT, as in the tagged reader.
        int t_icon_ordinal = PackUtil.unpackInt(p_reader);
        if (t_icon_ordinal >= 0 && t_icon_ordinal < ItemType.valuesCached().length) {
            icon = ItemType.valuesCached()[t_icon_ordinal];
        } else {
            icon = ItemType.DEFAULT;
        }

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        numChaptersAvailable = PackUtil.unpackInt(p_reader);

        if (p_reader.available() == 0 || PackUtil.unpackInt(p_reader) != '*') { return; }
        int t_maxRarity_ordinal = PackUtil.unpackInt(p_reader);
        // Out-of-range ordinals fall back to Rarity.DEFAULT, as in the tagged reader.
        if (t_maxRarity_ordinal >= 0 && t_maxRarity_ordinal < Rarity.valuesCached().length) {
            maxRarity = Rarity.valuesCached()[t_maxRarity_ordinal];
        } else {
            maxRarity = Rarity.DEFAULT;
        }
    }

    /**
     * Lists the fields in wire order rather than declaration order.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Server [");
        builder.append("shardID=").append(shardID);
        builder.append(", maxTeamLevel=").append(maxTeamLevel);
        builder.append(", openTime=").append(openTime);
        builder.append(", haveAccount=").append(haveAccount);
        builder.append(", full=").append(full);
        builder.append(", icon=").append(icon);
        builder.append(", numChaptersAvailable=").append(numChaptersAvailable);
        builder.append(", maxRarity=").append(maxRarity);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes tag 16 then the packed value for each field, in the same order innerRead reads them;
     * changing the order here alone would make a reader assign values to the wrong fields.
     */
    public void writeData(BufferWriter p_writer) throws IOException {
        p_writer.write(16);
        PackUtil.packInt(p_writer, shardID);

        p_writer.write(16);
        PackUtil.packInt(p_writer, maxTeamLevel);

        p_writer.write(16);
        PackUtil.packLong(p_writer, openTime);

        p_writer.write(16);
        PackUtil.packBoolean(p_writer, haveAccount);

        p_writer.write(16);
        PackUtil.packBoolean(p_writer, full);

        p_writer.write(16);
        // Enums go out as ordinals, so reordering the ItemType or Rarity constants changes what a
        // peer decodes.
        PackUtil.packInt(p_writer, icon.ordinal());

        p_writer.write(16);
        PackUtil.packInt(p_writer, numChaptersAvailable);

        p_writer.write(16);
        PackUtil.packInt(p_writer, maxRarity.ordinal());

    }

    /**
     * Writes the layout that innerReadV1 reads with p_checkType false: a packed '*' before each
     * value, in the same field order as writeData.
     */
    public void writeDataV1(BufferWriter p_writer) throws IOException {
        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packInt(p_writer, shardID);

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packInt(p_writer, maxTeamLevel);

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packLong(p_writer, openTime);

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packBoolean(p_writer, haveAccount);

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packBoolean(p_writer, full);

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packInt(p_writer, icon.ordinal());

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packInt(p_writer, numChaptersAvailable);

        PackUtil.packInt(p_writer, (int)'*');
        PackUtil.packInt(p_writer, maxRarity.ordinal());

    }
}
