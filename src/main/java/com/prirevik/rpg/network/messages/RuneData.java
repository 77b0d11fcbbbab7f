/*
 * Describes one rune (id, set type, slot, rarity, hero restriction, level, stars, a string-keyed
 * map of RuneBonusData and fusion points) and converts it to and from the same two layouts
 * RuneBonusData uses. The reading constructor chooses the layout from the first byte and calls
 * innerRead or innerReadV1, each filling fields in a fixed order over defaults. In the tagged
 * layout the map is stored column-wise: its size, all keys, then inside a nested block each bonus
 * field for every entry in turn. In the V1 layout each entry is a key followed by a nested
 * RuneBonusData V1 record.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuneData extends NetworkMessage
{
    public Long iD;
    public RuneSetType type;
    public RuneEquipSlot slot;
    public Rarity rarity;
    public UnitType heroRestriction;
    public Integer level;
    public Integer stars;
    /**
     * The iteration order of this HashMap decides the order entries are written in; readers
     * rebuild it from the stream, and a repeated key keeps only its last record.
     */
    public Map<String, RuneBonusData> bonuses;
    public Integer fusionPoints;
    private static final String FULL_NAME = "RuneData1";
    
    public RuneData() {
        super("RuneData1");
        this.iD = 0L;
        this.type = RuneSetType.DEFAULT;
        this.slot = RuneEquipSlot.DEFAULT;
        this.rarity = Rarity.DEFAULT;
        this.heroRestriction = UnitType.DEFAULT;
        this.level = 0;
        this.stars = 0;
        this.bonuses = new HashMap<String, RuneBonusData>(0);
        this.fusionPoints = 0;
    }
    
    public RuneData(final MessageReader input) throws IOException {
        super("RuneData1", input);
        // Defaults are set before any byte is read, so an empty reader gives an all-default V1
        // message, and a short or aborted read leaves every unread field at these values.
        this.iD = 0L;
        this.type = RuneSetType.DEFAULT;
        this.slot = RuneEquipSlot.DEFAULT;
        this.rarity = Rarity.DEFAULT;
        this.heroRestriction = UnitType.DEFAULT;
        this.level = 0;
        this.stars = 0;
        this.bonuses = new HashMap<String, RuneBonusData>(0);
        this.fusionPoints = 0;
        if (input.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 43 starts the tagged format, 42 followed by three zero bytes the V1 format
        final int v = input.read();
        switch (v) {
            case 43: {
                this.innerRead(input);
                break;
            }
            case 42: {
                // The three bytes are read in turn and reading stops at the first nonzero one;
                // then no field is read, the version stays unset and everything keeps its default.
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(input, true);
                }
                break;
            }
            default: {
                throw new RuntimeException("Incompatable grunt version '" + v + "'");
            }
        }
    }
    
    public static String getFullName_Static() {
		return "RuneData1";
	}
    
    /**
     * Mirrors writeData field by field, trying each only while bytes remain; for each,
     * shouldReadNext with tag 16 decides between decoding it (READ), returning false at once
     * (ABORT) or leaving the default in place.
     */
    protected boolean innerRead(final MessageReader input) throws IOException {
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ:
                    this.iD = PackUtil.unpackLong(input);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ: {
                    final int idx = PackUtil.unpackInt(input);
                    // Enum fields arrive as ordinals and are looked up through valuesCached; a
                    // negative or too-large index yields DEFAULT rather than an exception.
                    this.type = (idx < 0 || idx >= RuneSetType.valuesCached().length) ? RuneSetType.DEFAULT : RuneSetType.valuesCached()[idx];
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ: {
                    final int idx = PackUtil.unpackInt(input);
                    this.slot = (idx < 0 || idx >= RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[idx];
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ: {
                    final int idx = PackUtil.unpackInt(input);
                    this.rarity = (idx < 0 || idx >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[idx];
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ: {
                    final int idx = PackUtil.unpackInt(input);
                    this.heroRestriction = (idx < 0 || idx >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[idx];
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ:
                    this.level = PackUtil.unpackInt(input);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ:
                    this.stars = PackUtil.unpackInt(input);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // The map has its own multi-part layout, so a helper reads it, and a false result from the
        // helper ends this read before fusion points.
        if (!this.innerReadFieldBonuses(input)) {
            return false;
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ:
                    this.fusionPoints = PackUtil.unpackInt(input);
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
     * Mirrors the map part of writeData: a size, that many keys, then a nested block holding one
     * column per RuneBonusData field, each column a tag followed by one value per entry. Records
     * are created with defaults before the columns are read, so a skipped column leaves that field
     * at its default for every entry. The size list and both lists of lists hold a single element,
     * at index 0. An ABORT anywhere returns false at once, before the block is ended and before
     * any entry reaches the map.
     */
    protected boolean innerReadFieldBonuses(final MessageReader input) throws IOException {
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ: {
                    final List<List<String>> bonuses_keys = new ArrayList<List<String>>();
                    final List<List<RuneBonusData>> bonuses_values = new ArrayList<List<RuneBonusData>>();
                    final List<Integer> bonuses_sizes = new ArrayList<Integer>();
                    // The old map is dropped as soon as the map field is to be read, so an aborted
                    // read leaves bonuses empty.
                    this.bonuses = new HashMap<String, RuneBonusData>(0);
                    bonuses_sizes.add(PackUtil.unpackSize(input));
                    bonuses_keys.add(new ArrayList<String>());
                    for (int i = 0, count = bonuses_sizes.get(0); i < count; ++i) {
                        final String value = PackUtil.unpackString(input);
                        bonuses_keys.get(0).add(value);
                    }
                    // map values are read field by field inside a nested level
                    input.beginBlock();
                    bonuses_values.add(new ArrayList<RuneBonusData>());
                    for (int i = 0, count = bonuses_sizes.get(0); i < count; ++i) {
                        // One default record per key is created up front so the column loops below
                        // can fill them by position.
                        final RuneBonusData value2 = new RuneBonusData();
                        bonuses_values.get(0).add(value2);
                    }
                    int i = input.available();
                    if (i != 0) {
                        switch (this.shouldReadNext(16, input)) {
                            case READ: {
                                // Columns come in the fixed order statType, bonusType, subLevel,
                                // matching the writer; the i-th value of each column belongs to
                                // the i-th key.
                                for (final RuneBonusData val : bonuses_values.get(0)) {
                                    val.statType = PackUtil.unpackString(input);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    i = input.available();
                    if (i != 0) {
                        switch (this.shouldReadNext(16, input)) {
                            case READ: {
                                for (final RuneBonusData val : bonuses_values.get(0)) {
                                    final int idx = PackUtil.unpackInt(input);
                                    // Same bounds rule as the single enum fields: ordinal 2
                                    // becomes SECONDARY, ordinal 4 becomes DEFAULT.
                                    final RuneBonusType convtype = (RuneBonusType)((idx < 0 || idx >= RuneBonusType.valuesCached().length) ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[idx]);
                                    val.bonusType = convtype;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    i = input.available();
                    if (i != 0) {
                        switch (this.shouldReadNext(16, input)) {
                            case READ: {
                                for (final RuneBonusData val : bonuses_values.get(0)) {
                                    val.subLevel = PackUtil.unpackInt(input);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    input.endBlock();
                    final List<String> keys = bonuses_keys.get(0);
                    final List<RuneBonusData> values = bonuses_values.get(0);
                    // Keys and records are paired by position: with keys "atk" and "def" and
                    // records A and B, the map becomes atk to A and def to B; if both keys were
                    // "atk", only B would remain.
                    for (int j = 0, count2 = bonuses_sizes.get(0); j < count2; ++j) {
                        this.bonuses.put(keys.get(j), values.get(j));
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
     * With the flag true the constructor has already consumed the opening 42; with false a packed
     * 42 is read and checked first. Each later field also needs a packed 42 before it, and a
     * missing marker or the end of input ends the read with the remaining fields at their
     * defaults.
     */
    public void innerReadV1(final MessageReader input, final boolean innerRead) throws IOException {
        if (!innerRead && (input.available() == 0 || PackUtil.unpackInt(input) != 42)) {
            return;
        }
        this.iD = PackUtil.unpackLong(input);
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        final int typeIdx = PackUtil.unpackInt(input);
        this.type = (typeIdx < 0 || typeIdx >= RuneSetType.valuesCached().length) ? RuneSetType.DEFAULT : RuneSetType.valuesCached()[typeIdx];
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        final int slotIdx = PackUtil.unpackInt(input);
        this.slot = (slotIdx < 0 || slotIdx >= RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[slotIdx];
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        final int rarityIdx = PackUtil.unpackInt(input);
        this.rarity = (rarityIdx < 0 || rarityIdx >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[rarityIdx];
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        final int heroIdx = PackUtil.unpackInt(input);
        this.heroRestriction = (heroIdx < 0 || heroIdx >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[heroIdx];
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        this.level = PackUtil.unpackInt(input);
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        this.stars = PackUtil.unpackInt(input);
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        final int sub_bonuses_size = PackUtil.unpackInt(input);
        // The initial capacity is clamped between zero and the remaining byte count, so a huge or
        // negative size from the stream does not size the table; a negative size also makes the
        // loop below run zero times.
        this.bonuses = new HashMap<String, RuneBonusData>(Math.max(0, Math.min(sub_bonuses_size, input.available())));
        for (int i = 0; i < sub_bonuses_size; ++i) {
            final String keybonuses = PackUtil.unpackString(input);
            final RuneBonusData valuebonuses = new RuneBonusData();
            // The false flag makes each nested record read its own leading 42, the shape
            // RuneBonusData.writeDataV1 produces.
            valuebonuses.innerReadV1(input, false);
            this.bonuses.put(keybonuses, valuebonuses);
        }
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        this.fusionPoints = PackUtil.unpackInt(input);
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("RuneData [");
        builder.append("iD=" + this.iD);
        builder.append(", type=" + this.type);
        builder.append(", slot=" + this.slot);
        builder.append(", rarity=" + this.rarity);
        builder.append(", heroRestriction=" + this.heroRestriction);
        builder.append(", level=" + this.level);
        builder.append(", stars=" + this.stars);
        builder.append(", bonuses=" + this.bonuses);
        builder.append(", fusionPoints=" + this.fusionPoints);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Each field follows a tag byte 16, in the order innerRead reads them; enum fields are sent as
     * ordinals, so the constant order of each enum is part of the format.
     */
    public void writeData(final BufferWriter output) throws IOException {
        output.write(16);
        PackUtil.packLong(output, this.iD);
        output.write(16);
        PackUtil.packInt(output, this.type.ordinal());
        output.write(16);
        PackUtil.packInt(output, this.slot.ordinal());
        output.write(16);
        PackUtil.packInt(output, this.rarity.ordinal());
        output.write(16);
        PackUtil.packInt(output, this.heroRestriction.ordinal());
        output.write(16);
        PackUtil.packInt(output, this.level);
        output.write(16);
        PackUtil.packInt(output, this.stars);
        output.write(16);
        PackUtil.packInt(output, this.bonuses.size());
        // The keys are captured into one list so that the key section and all three value columns
        // use the same order; objectToKeys holds that list under the map itself as its key.
        final Map<Object, Object> objectToKeys = new HashMap<Object, Object>();
        objectToKeys.put(this.bonuses, new ArrayList());
        for (final String kk : this.bonuses.keySet()) {
            PackUtil.packString(output, kk);
            ((List<String>)objectToKeys.get(this.bonuses)).add(kk);
        }
        // map values are written field by field inside a nested level
        output.beginBlock();
        // Each column opens with its own tag 16 inside the block, giving one tag per RuneBonusData
        // field rather than one per entry; with three entries the block holds three tags and nine
        // values.
        output.write(16);
        for (final String kk : (List<String>)objectToKeys.get(this.bonuses)) {
            PackUtil.packString(output, this.bonuses.get(kk).statType);
        }
        output.write(16);
        for (final String kk : (List<String>)objectToKeys.get(this.bonuses)) {
            PackUtil.packInt(output, this.bonuses.get(kk).bonusType.ordinal());
        }
        output.write(16);
        for (final String kk : (List<String>)objectToKeys.get(this.bonuses)) {
            PackUtil.packInt(output, this.bonuses.get(kk).subLevel);
        }
        output.endBlock();
        // Fusion points follow the closed block, back at the top level, which is where innerRead
        // looks for them once the helper returns.
        output.write(16);
        PackUtil.packInt(output, this.fusionPoints);
    }
    
    /**
     * A packed 42 precedes every field, the first included, so the output reads back through
     * innerReadV1 with a false flag; the map is written as its size, then for each entry a key and
     * the bonus's own V1 record.
     */
    public void writeDataV1(final BufferWriter output) throws IOException {
        PackUtil.packInt(output, 42);
        PackUtil.packLong(output, this.iD);
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.type.ordinal());
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.slot.ordinal());
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.rarity.ordinal());
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.heroRestriction.ordinal());
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.level);
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.stars);
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.bonuses.size());
        // Entries follow the HashMap's iteration order; since each key travels next to its record,
        // the reader does not depend on that order.
        for (final Map.Entry<String, RuneBonusData> kk_i : this.bonuses.entrySet()) {
            PackUtil.packString(output, kk_i.getKey());
            kk_i.getValue().writeDataV1(output);
        }
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.fusionPoints);
    }
}
