/*
 * Carries boss pit progress and converts it to and from two wire layouts: the current boss, phase,
 * difficulty and its cap, phase completion, last attack time, completed bosses and a win count per
 * string key. The reading constructor inspects the first byte to pick a layout. '+' routes to
 * innerRead, which consumes tag-16 fields in the same order writeData emits them. '*' followed by
 * three zero bytes routes to innerReadV1, the counterpart of writeDataV1, which separates fields
 * with '*' markers. Both readers decode enums by ordinal with a fallback to DEFAULT, and they
 * leave any field they don't reach at its initialised value.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BossPitData extends NetworkMessage {
    /**
     * These initial values are what a reader leaves in place for any field it never reaches.
     */
    public UnitType currentBoss = UnitType.DEFAULT;
    public Integer currentDifficulty = 0;
    public Integer currentDifficultyCap = 6;
    public Integer currentPhase = 0;
    public Boolean currentPhaseComplete = false;
    public List<UnitType> completedBosses = new ArrayList(0);
    public Long lastAttackTime = 0L;
    /**
     * Matches the literal passed to super and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "BossPitData1";
    public Map<String, Integer> wins = new HashMap(0);

    public BossPitData() {
        super("BossPitData1");
    }

    public BossPitData(MessageReader reader) throws IOException {
        super("BossPitData1", reader);
        // An input with no bytes at all is taken as a V1 message with every field at its default.
        if (reader.available() == 0) {
            // Special case - have to handle the v1 empty struct
            setVersion(GruntVersion.V1);
        } else {
            // The opening byte is read raw, not through PackUtil, and only selects the layout.
            int op = reader.read();
            switch (op) {
                // Pre-V2 structs opened with a '*' character
                case '*': {
                    // Pre-V2 structs follow the '*' with three zero bytes
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        setVersion(GruntVersion.V1);
                        innerReadV1(reader, true);
                    }
                    // If any of the three bytes is non-zero, the && stops reading at that byte, no
                    // version is set and every field keeps its default.
                    break;
                }
                // V2+ structs opened with a '+' character
                case '+': {
                    // On ABORT innerRead returns early, so fields it already read keep their new
                    // values and the rest keep their defaults.
                    innerRead(reader);
                    break;
                }
                default: {
                    // Any other opening byte is rejected and reported as its int value, so 'A'
                    // shows as '65'.
                    throw new RuntimeException("Incompatable grunt version '" + op + "'");
                }
            }
        }
    }

    /**
     * Gives callers the message name without needing an instance.
     */
    public static String getFullName_Static() {
        return "BossPitData1";
    }

    /**
     * Returns false only when shouldReadNext answers ABORT; any answer other than READ or ABORT
     * skips that field and keeps its current value.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Each field is preceded by the tag 16, as written by writeData
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    // An out-of-range ordinal, such as -1 or one at or past the enum length,
                    // leaves currentBoss at DEFAULT instead of throwing.
                    int packedNumber = PackUtil.unpackInt(reader);
                    UnitType tempEnumObj = UnitType.DEFAULT;
                    if (packedNumber >= 0 && packedNumber < UnitType.valuesCached().length) {
                        tempEnumObj = UnitType.valuesCached()[packedNumber];
                    }
                    currentBoss = tempEnumObj;
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Field order must mirror writeData: phase comes before difficulty here, unlike the order
        // the fields are declared in.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    currentPhase = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    currentDifficulty = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    currentDifficultyCap = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    currentPhaseComplete = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    lastAttackTime = PackUtil.unpackLong(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // The two collection fields live in helpers but follow the same tag check and the same
        // abort rule.
        if (!innerReadFieldCompletedBosses(reader)) {
            return false;
        }
        if (!innerReadFieldWins(reader)) {
            return false;
        }
        return true;

    }

    /**
     * Reads a size and then that many ordinals. For size 3 with ordinals 0, 2 and an out-of-range
     * value, the list becomes the first enum constant, the third, and DEFAULT.
     */
    protected boolean innerReadFieldCompletedBosses(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                        int size = PackUtil.unpackSize(reader);
                        // The list is replaced rather than appended to, and initialCapacity clamps
                        // its capacity so a huge declared size can't preallocate beyond the
                        // remaining input.
                        completedBosses = new ArrayList(initialCapacity(size, reader));
                        for (int i = 0; i < size; i++) {
                            int packedNumber = PackUtil.unpackInt(reader);
                            {
                                UnitType tempEnumObj = UnitType.DEFAULT;
                                if (packedNumber >= 0 && packedNumber < UnitType.valuesCached().length) {
                                    tempEnumObj = UnitType.valuesCached()[packedNumber];
                                }
                                completedBosses.add(tempEnumObj);
                            }
                        }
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
     * Decodes the layout writeData produces: the count, then every key, then every value, paired
     * by position. Keys a, b followed by values 1, 2 give {a=1, b=2}, and a repeated key keeps its
     * last value.
     */
    protected boolean innerReadFieldWins(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                        // The size, key and value lists each hold a single level, at index 0, for
                        // this one map.
                        List<Integer> mapSizes = new ArrayList();
                        wins = new HashMap(0);
                        mapSizes.add((int) PackUtil.unpackSize(reader));
                        List<List<String>> mapKeys = new ArrayList();
                        mapKeys.add(new ArrayList());
                        for (int j = 0; j < mapSizes.get(0); j++) {
                            String key_k = PackUtil.unpackString(reader);
                            mapKeys.get(0).add(key_k);
                        }
                        List<List<Integer>> mapValues = new ArrayList();
                        mapValues.add(new ArrayList());
                        for (int j = 0; j < mapSizes.get(0); j++) {
                            int value_k = PackUtil.unpackInt(reader);
                            mapValues.get(0).add(value_k);
                        }
                        List<String> mapKey_k = mapKeys.get(0);
                        List<Integer> mapValue_k = mapValues.get(0);
                        // Pairing waits until both passes are done, because all keys come before
                        // all values in the input.
                        for (int j = 0; j < mapSizes.get(0); j++) {
                            wins.put(mapKey_k.get(j), mapValue_k.get(j));
                        }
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
     * Each V1 field follows a '*' marker read with unpackInt. A missing or different marker
     * returns early, consuming that marker and leaving this field and every later one unchanged.
     * With readFirstCode true, the caller has already consumed the leading marker.
     */
    public void innerReadV1(MessageReader reader, boolean readFirstCode) throws IOException {
        // Check if we could read
        if (!readFirstCode && (reader.available() == 0 || PackUtil.unpackInt(reader) != '*')) {
            return;
        }
        int packedNumber = PackUtil.unpackInt(reader);
        {
            UnitType tempEnumObj = UnitType.DEFAULT;
            if (packedNumber >= 0 && packedNumber < UnitType.valuesCached().length) {
                tempEnumObj = UnitType.valuesCached()[packedNumber];
            }
            currentBoss = tempEnumObj;
        }
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        packedNumber = PackUtil.unpackInt(reader);
        currentPhase = packedNumber;
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        packedNumber = PackUtil.unpackInt(reader);
        currentDifficulty = packedNumber;
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        packedNumber = PackUtil.unpackInt(reader);
        currentDifficultyCap = packedNumber;
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        boolean packedBoolean = PackUtil.unpackBoolean(reader);
        currentPhaseComplete = packedBoolean;
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        long packedLong = PackUtil.unpackLong(reader);
        lastAttackTime = packedLong;
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        // A negative count skips the loop, and initialCapacity turns it into capacity 0.
        int bossCount = PackUtil.unpackInt(reader);
        completedBosses = new ArrayList(initialCapacity(bossCount, reader));
        for (int i = 0; i < bossCount; i++) {
            packedNumber = PackUtil.unpackInt(reader);
            {
                UnitType tempEnumObj = UnitType.DEFAULT;
                if (packedNumber >= 0 && packedNumber < UnitType.valuesCached().length) {
                    tempEnumObj = UnitType.valuesCached()[packedNumber];
                }
                completedBosses.add(tempEnumObj);
            }
        }
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != '*') {
            return;
        }
        // Unlike the V2 layout, V1 interleaves each key with its value.
        int winCount = PackUtil.unpackInt(reader);
        wins = new HashMap(initialCapacity(winCount, reader));
        for (int k = 0; k < winCount; k++) {
            String key_k = PackUtil.unpackString(reader);
            int value_k = PackUtil.unpackInt(reader);
            wins.put(key_k, value_k);
        }
    }

    /**
     * For a count of 1,000,000 with 10 bytes left the result is 10; a negative count gives 0.
     */
    private static int initialCapacity(int count, MessageReader reader) throws IOException {
        // Every element takes at least one byte, so the remaining input bounds the count
        return Math.max(0, (int) Math.min(count, reader.available()));
    }

    @Override
    public String toString() {
        // Fields appear in wire order, not declaration order.
        StringBuilder s_ = new StringBuilder();
        s_.append("BossPitData [");
        s_.append("currentBoss=").append(currentBoss);
        s_.append(", currentPhase=").append(currentPhase);
        s_.append(", currentDifficulty=").append(currentDifficulty);
        s_.append(", currentDifficultyCap=").append(currentDifficultyCap);
        s_.append(", currentPhaseComplete=").append(currentPhaseComplete);
        s_.append(", lastAttackTime=").append(lastAttackTime);
        s_.append(", completedBosses=").append(completedBosses);
        s_.append(", wins=").append(wins);
        s_.append("]");
        return s_.toString();
    }

    /**
     * Writes tag 16 before each field in the order innerRead expects, with enums written as their
     * ordinal.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, currentBoss.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, currentPhase);
        writer.write(16);
        PackUtil.packInt(writer, currentDifficulty);
        writer.write(16);
        PackUtil.packInt(writer, currentDifficultyCap);
        writer.write(16);
        PackUtil.packBoolean(writer, currentPhaseComplete);
        writer.write(16);
        PackUtil.packLong(writer, lastAttackTime);
        writer.write(16);
        PackUtil.packInt(writer, completedBosses.size());
        for (UnitType f_ : completedBosses) {
            PackUtil.packInt(writer, f_.ordinal());
        }
        writer.write(16);
        PackUtil.packInt(writer, wins.size());
        {
            // Keys are recorded as they are written, so the values pass walks the exact same
            // order; v_ maps the wins map itself to that key list.
            Map<Map, List> v_ = new HashMap();
            v_.put(wins, new ArrayList());
            for (String f_ : wins.keySet()) {
                PackUtil.packString(writer, f_);
                v_.get(wins).add(f_);
            }

            List<String> i_ = v_.get(wins);
            for (String s_ : i_) {
                PackUtil.packInt(writer, wins.get(s_));
            }
        }
    }

    /**
     * Writes the '*'-separated V1 layout that innerReadV1 reads, ending with key and value pairs
     * taken from a single entry pass.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, '*');
        PackUtil.packInt(writer, currentBoss.ordinal());
        PackUtil.packInt(writer, '*');
        PackUtil.packInt(writer, currentPhase);
        PackUtil.packInt(writer, '*');
        PackUtil.packInt(writer, currentDifficulty);
        PackUtil.packInt(writer, '*');
        PackUtil.packInt(writer, currentDifficultyCap);
        PackUtil.packInt(writer, '*');
        PackUtil.packBoolean(writer, currentPhaseComplete);
        PackUtil.packInt(writer, '*');
        PackUtil.packLong(writer, lastAttackTime);
        PackUtil.packInt(writer, '*');
        PackUtil.packInt(writer, completedBosses.size());
        for (UnitType f_ : completedBosses) {
            PackUtil.packInt(writer, f_.ordinal());
        }
        PackUtil.packInt(writer, '*');
        PackUtil.packInt(writer, wins.size());
        for (Map.Entry<String, Integer> e_ : wins.entrySet()) {
            PackUtil.packString(writer, e_.getKey());
            PackUtil.packInt(writer, e_.getValue());
        }
    }

}
