/*
 * Converts one defending lineup (two hero lists, points, a defeated flag and a defeatedBy string)
 * to and from two wire layouts. The reading constructor inspects the first body byte and hands off
 * to innerReadV1 for the sequential layout or innerRead for the tagged one, while writeDataV1 and
 * writeData produce those same two layouts. In the tagged layout a list is stored column by
 * column: its element count, then one tagged column per element field holding that field for every
 * element in list order. Maps inside the elements are split into a per-element size column, a key
 * column and value columns, and map values that are messages get their own nested block. Reader
 * and writer must visit fields in exactly the same order, or every later column lines up with the
 * wrong field.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One defending lineup of a guild war opponent: the heroes of both stages, the points it is worth,
 * and whether and by whom it was defeated.
 */
public class FullWarLineupData extends NetworkMessage {

    /**
     * Both constructors pass this to NetworkMessage, and getFullName_Static returns it.
     */
    private static final String FULL_NAME = "FullWarLineupData1";

    /**
     * Starts as an empty list, so writeData on a fresh message writes a count of 0 and empty
     * columns. Both readers assign a new list here instead of filling this one. writeData
     * dereferences every element and each of its maps (skills, items, modePersistentData, runes
     * and their nested maps), so none of them may be null when writing.
     */
    public List<HeroData> stage1 = new ArrayList<HeroData>(0);
    /**
     * Second stage of the lineup. It is handled exactly like stage1 in every read and write path,
     * and its block follows stage1's block on the wire.
     */
    public List<HeroData> stage2 = new ArrayList<HeroData>(0);
    /**
     * The scalar fields default to 0, false and the empty string. A tagged message that ends
     * before their tags leaves these defaults in place.
     */
    public Integer points = 0;
    public Boolean defeated = false;
    public String defeatedBy = "";

    /**
     * Builds an outgoing message with every field at its default, for the caller to fill in before
     * writeData or writeDataV1.
     */
    public FullWarLineupData() {
        super(FULL_NAME);
    }

    /**
     * Decodes a received body. The superclass constructor runs first with the same reader, and
     * then the first remaining byte selects which layout the rest is in.
     */
    public FullWarLineupData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            // Nothing is read in this case, so the new list fields stay empty and the scalars stay
            // at 0, false and the empty string.
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // Marker 42 selects the sequential V1 layout. innerReadV1 is then called with markerRead
        // true, because the marker bytes have already been consumed here.
        if (format == 42) {
            // The && chain stops at the first non-zero byte, so a body such as 42, 0, 5 consumes
            // only two of those bytes. In that case neither setVersion nor innerReadV1 runs, and
            // every field keeps its default.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean result of innerRead is not looked at here. Fields assigned before an
            // ABORT keep their new values, and those after it keep their defaults.
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 (for example 44 or 0) ends decoding with an
            // unchecked RuntimeException rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives the message name without needing an instance, returning the same constant that the
     * constructors register.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Every top-level field sits behind its own available() check. A body that ends after the
        // points tag and value therefore leaves defeated and defeatedBy at their defaults, which
        // lets shorter tagged bodies decode.
        if (reader.available() != 0) {
            // shouldReadNext is given the tag 16 that writeData writes before each field. READ
            // consumes the field, ABORT returns false, and any other result moves on without
            // reading anything for this field.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Opens the block that writeData opens for stage1. The matching endBlock comes
                // after the last hero column, at the end of this READ case.
                reader.beginBlock();
                // The element count of stage1 comes first inside the block. It decides how many
                // values every following per-hero column holds.
                int size1 = PackUtil.unpackSize(reader);
                // A count cannot exceed the bytes still available. For example, with 10 bytes left
                // a count of 12 throws an IOException before anything is allocated, and a negative
                // count is rejected the same way.
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                // Empty HeroData objects are created up front so that each later column can assign
                // one field across all of them. A count of 0 yields an empty list, and then every
                // column loop reads nothing.
                this.stage1 = new ArrayList<HeroData>(size1);
                for (int i = 0; i < size1; i++) {
                    this.stage1.add(new HeroData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // One ordinal per hero, in list order. The first value in the column
                        // belongs to stage1.get(0), the second to stage1.get(1), and so on.
                        for (HeroData element2 : this.stage1) {
                            int ordinal3 = PackUtil.unpackInt(reader);
                            // Ordinals are checked against the cached enum values. With, say, 5
                            // constants, ordinal 4 maps to the fifth constant, while 5 or -1 fall
                            // back to UnitType.DEFAULT instead of throwing.
                            element2.type = ordinal3 >= 0 && ordinal3 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal3] : UnitType.DEFAULT;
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
                        for (HeroData element2 : this.stage1) {
                            int ordinal4 = PackUtil.unpackInt(reader);
                            // Same range check for rarity: an out-of-range ordinal becomes
                            // Rarity.DEFAULT.
                            element2.rarity = ordinal4 >= 0 && ordinal4 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal4] : Rarity.DEFAULT;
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
                        for (HeroData element2 : this.stage1) {
                            // Plain integer columns such as level, eXP and stars need no
                            // conversion and are assigned hero by hero in list order.
                            element2.level = PackUtil.unpackInt(reader);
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
                        for (HeroData element2 : this.stage1) {
                            element2.eXP = PackUtil.unpackInt(reader);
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
                        for (HeroData element2 : this.stage1) {
                            element2.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The skills map of every hero is read as three consecutive runs: all sizes, then
                // all keys, then all values. Only after all three are read is it split back into
                // per-hero maps.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // position8 walks the flattened keys and values across all heroes, and
                        // position8Entry picks the current hero's size from sizes5. Both start at
                        // 0 and only ever move forward.
                        int position8 = 0;
                        int position8Entry = 0;
                        List<Integer> sizes5 = new ArrayList<Integer>();
                        List<SkillType> keys6 = new ArrayList<SkillType>();
                        List<Integer> values7 = new ArrayList<Integer>();
                        for (HeroData element2 : this.stage1) {
                            // Each hero's map size is checked against the remaining bytes, just
                            // like the list count, before being stored.
                            int size9 = PackUtil.unpackSize(reader);
                            if (size9 < 0 || size9 > reader.available()) {
                                throw new IOException("Invalid element count " + size9);
                            }
                            sizes5.add(size9);
                        }
                        // Keys follow in hero order. Their total equals the sum of the sizes, so
                        // values7 below ends up the same length as keys6.
                        for (int count10 : sizes5) {
                            for (int i = 0; i < count10; i++) {
                                int ordinal11 = PackUtil.unpackInt(reader);
                                keys6.add(ordinal11 >= 0 && ordinal11 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal11] : SkillType.DEFAULT);
                            }
                        }
                        // One integer value per key read above, in the same flattened order.
                        for (int i = 0; i < keys6.size(); i++) {
                            values7.add(PackUtil.unpackInt(reader));
                        }
                        // Worked example: two heroes with sizes [2, 1] give three keys and three
                        // values. Hero 0 gets pairs 0 and 1, position8 is then 2, and hero 1 gets
                        // pair 2.
                        for (HeroData element2 : this.stage1) {
                            // Each hero gets a fresh EnumMap. If two keys of one hero resolve to
                            // the same SkillType (for instance two out-of-range ordinals both
                            // becoming DEFAULT), the later put wins, and the map ends up smaller
                            // than its size entry.
                            element2.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                            for (int i = 0; i < sizes5.get(position8Entry); i++, position8++) {
                                element2.skills.put(keys6.get(position8), values7.get(position8));
                            }
                            position8Entry++;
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
                        int position15 = 0;
                        int position15Entry = 0;
                        List<Integer> sizes12 = new ArrayList<Integer>();
                        List<HeroEquipSlot> keys13 = new ArrayList<HeroEquipSlot>();
                        List<EquippedItemData> values14 = new ArrayList<EquippedItemData>();
                        // The items map uses the same size, key and value runs as skills, but its
                        // values are EquippedItemData messages whose fields come as tagged columns
                        // in a nested block.
                        for (HeroData element2 : this.stage1) {
                            int size16 = PackUtil.unpackSize(reader);
                            if (size16 < 0 || size16 > reader.available()) {
                                throw new IOException("Invalid element count " + size16);
                            }
                            sizes12.add(size16);
                        }
                        for (int count17 : sizes12) {
                            for (int i = 0; i < count17; i++) {
                                int ordinal18 = PackUtil.unpackInt(reader);
                                // Unlike most enums here, an out-of-range HeroEquipSlot ordinal
                                // falls back to the first cached constant (index 0) rather than to
                                // a DEFAULT constant.
                                keys13.add(ordinal18 >= 0 && ordinal18 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal18] : HeroEquipSlot.valuesCached()[0]);
                            }
                        }
                        // One empty EquippedItemData per key. The columns in the block below fill
                        // them in the same flattened order as keys13.
                        for (int i = 0; i < keys13.size(); i++) {
                            values14.add(new EquippedItemData());
                        }
                        // This nested block holds only the EquippedItemData columns. Each column
                        // is guarded and tagged, so an item field missing at the end of the block
                        // keeps the object's default.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The item type column spans all items of all heroes. With sizes
                                // [2, 1] it holds three ordinals, in the same order as the keys.
                                for (EquippedItemData value19 : values14) {
                                    int ordinal20 = PackUtil.unpackInt(reader);
                                    value19.type = ordinal20 >= 0 && ordinal20 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal20] : ItemType.DEFAULT;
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
                                for (EquippedItemData value19 : values14) {
                                    value19.stars = PackUtil.unpackInt(reader);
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
                                for (EquippedItemData value19 : values14) {
                                    // totalPoints and enchantMaterialPoints are read into the same
                                    // flattened item objects, one integer each.
                                    value19.totalPoints = PackUtil.unpackInt(reader);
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
                                for (EquippedItemData value19 : values14) {
                                    value19.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // The block must be closed before the objects are handed out, because
                        // later hero columns are read outside it.
                        reader.endBlock();
                        for (HeroData element2 : this.stage1) {
                            // The distribution works as for skills: position15 runs over all items
                            // and position15Entry over the heroes, and each hero's map takes
                            // sizes12 entries from the flattened keys and values.
                            element2.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                            for (int i = 0; i < sizes12.get(position15Entry); i++, position15++) {
                                element2.items.put(keys13.get(position15), values14.get(position15));
                            }
                            position15Entry++;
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
                        for (HeroData element2 : this.stage1) {
                            // heroNum is a plain integer column read after the items block.
                            element2.heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // modePersistentData uses the same size, key and value layout, with HeroBattleData
                // values whose columns sit in a nested block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position24 = 0;
                        int position24Entry = 0;
                        List<Integer> sizes21 = new ArrayList<Integer>();
                        List<GameMode> keys22 = new ArrayList<GameMode>();
                        List<HeroBattleData> values23 = new ArrayList<HeroBattleData>();
                        for (HeroData element2 : this.stage1) {
                            int size25 = PackUtil.unpackSize(reader);
                            if (size25 < 0 || size25 > reader.available()) {
                                throw new IOException("Invalid element count " + size25);
                            }
                            sizes21.add(size25);
                        }
                        for (int count26 : sizes21) {
                            for (int i = 0; i < count26; i++) {
                                int ordinal27 = PackUtil.unpackInt(reader);
                                // As with equip slots, a GameMode ordinal outside the cached range
                                // maps to the constant at index 0.
                                keys22.add(ordinal27 >= 0 && ordinal27 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal27] : GameMode.valuesCached()[0]);
                            }
                        }
                        for (int i = 0; i < keys22.size(); i++) {
                            values23.add(new HeroBattleData());
                        }
                        // This block holds the HeroBattleData columns, starting with the slot that
                        // tag 32 marks before health.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            // This slot is checked with tag 32 rather than 16. writeData writes a
                            // bare 32 here with no column after it.
                            switch (shouldReadNext(32, reader)) {
                            case READ: {
                                // a removed field that an older writer still sent: its value is read and dropped
                                for (HeroBattleData value28 : values23) {
                                    PackUtil.unpackInt(reader);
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
                                for (HeroBattleData value28 : values23) {
                                    // health is read once per HeroBattleData in flattened order,
                                    // across all heroes and all their game modes.
                                    value28.health = PackUtil.unpackInt(reader);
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
                                for (HeroBattleData value28 : values23) {
                                    value28.energy = PackUtil.unpackInt(reader);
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
                                int position32 = 0;
                                int position32Entry = 0;
                                List<Integer> sizes29 = new ArrayList<Integer>();
                                List<HeroBattleDataExtraType> keys30 = new ArrayList<HeroBattleDataExtraType>();
                                List<String> values31 = new ArrayList<String>();
                                for (HeroBattleData value28 : values23) {
                                    // The extra sizes are per HeroBattleData value, not per hero.
                                    // A hero with two game modes contributes two sizes to sizes29.
                                    int size33 = PackUtil.unpackSize(reader);
                                    if (size33 < 0 || size33 > reader.available()) {
                                        throw new IOException("Invalid element count " + size33);
                                    }
                                    sizes29.add(size33);
                                }
                                for (int count34 : sizes29) {
                                    for (int i = 0; i < count34; i++) {
                                        int ordinal35 = PackUtil.unpackInt(reader);
                                        // Out-of-range extra-type ordinals become
                                        // HeroBattleDataExtraType.DEFAULT, and two such keys under
                                        // one value collapse into a single map entry.
                                        keys30.add(ordinal35 >= 0 && ordinal35 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal35] : HeroBattleDataExtraType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys30.size(); i++) {
                                    // String values follow all keys, one per key, in the same
                                    // flattened order.
                                    values31.add(PackUtil.unpackString(reader));
                                }
                                for (HeroBattleData value28 : values23) {
                                    // position32 and position32Entry spread the extra entries over
                                    // the HeroBattleData objects in the same way as the outer
                                    // counters spread values over heroes.
                                    value28.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                    for (int i = 0; i < sizes29.get(position32Entry); i++, position32++) {
                                        value28.extra.put(keys30.get(position32), values31.get(position32));
                                    }
                                    position32Entry++;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endBlock();
                        for (HeroData element2 : this.stage1) {
                            // Each hero takes sizes21 entries of GameMode and HeroBattleData
                            // pairs. The HeroBattleData objects already carry their fields from
                            // the block just closed.
                            element2.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                            for (int i = 0; i < sizes21.get(position24Entry); i++, position24++) {
                                element2.modePersistentData.put(keys22.get(position24), values23.get(position24));
                            }
                            position24Entry++;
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
                        for (HeroData element2 : this.stage1) {
                            // Boolean columns such as isMercenary and isLegendary hold one packed
                            // boolean per hero.
                            element2.isMercenary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData element2 : this.stage1) {
                            element2.isLegendary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData element2 : this.stage1) {
                            int ordinal36 = PackUtil.unpackInt(reader);
                            // skin is decoded with the ItemType enum, so an out-of-range ordinal
                            // gives ItemType.DEFAULT.
                            element2.skin = ordinal36 >= 0 && ordinal36 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal36] : ItemType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Runes are the deepest structure: a per-hero map of RuneData, where each RuneData
                // holds a map of RuneBonusData. That gives a block inside a block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position40 = 0;
                        int position40Entry = 0;
                        List<Integer> sizes37 = new ArrayList<Integer>();
                        List<RuneEquipSlot> keys38 = new ArrayList<RuneEquipSlot>();
                        List<RuneData> values39 = new ArrayList<RuneData>();
                        for (HeroData element2 : this.stage1) {
                            int size41 = PackUtil.unpackSize(reader);
                            if (size41 < 0 || size41 > reader.available()) {
                                throw new IOException("Invalid element count " + size41);
                            }
                            sizes37.add(size41);
                        }
                        for (int count42 : sizes37) {
                            for (int i = 0; i < count42; i++) {
                                int ordinal43 = PackUtil.unpackInt(reader);
                                // Rune slot keys fall back to RuneEquipSlot.DEFAULT when their
                                // ordinal is out of range.
                                keys38.add(ordinal43 >= 0 && ordinal43 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal43] : RuneEquipSlot.DEFAULT);
                            }
                        }
                        for (int i = 0; i < keys38.size(); i++) {
                            values39.add(new RuneData());
                        }
                        // Opens the RuneData column block. It stays open until after fusionPoints,
                        // with the bonus block nested inside it.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RuneData value44 : values39) {
                                    // iD is the only long column in the lineup and is read with
                                    // unpackLong.
                                    value44.iD = PackUtil.unpackLong(reader);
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
                                for (RuneData value44 : values39) {
                                    int ordinal45 = PackUtil.unpackInt(reader);
                                    value44.type = ordinal45 >= 0 && ordinal45 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal45] : RuneSetType.DEFAULT;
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
                                for (RuneData value44 : values39) {
                                    int ordinal46 = PackUtil.unpackInt(reader);
                                    // The slot stored inside each RuneData is its own column, read
                                    // separately from the map key above. The two values are not
                                    // compared.
                                    value44.slot = ordinal46 >= 0 && ordinal46 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal46] : RuneEquipSlot.DEFAULT;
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
                                for (RuneData value44 : values39) {
                                    int ordinal47 = PackUtil.unpackInt(reader);
                                    value44.rarity = ordinal47 >= 0 && ordinal47 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal47] : Rarity.DEFAULT;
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
                                for (RuneData value44 : values39) {
                                    int ordinal48 = PackUtil.unpackInt(reader);
                                    value44.heroRestriction = ordinal48 >= 0 && ordinal48 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal48] : UnitType.DEFAULT;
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
                                for (RuneData value44 : values39) {
                                    value44.level = PackUtil.unpackInt(reader);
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
                                for (RuneData value44 : values39) {
                                    value44.stars = PackUtil.unpackInt(reader);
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
                                int position52 = 0;
                                int position52Entry = 0;
                                List<Integer> sizes49 = new ArrayList<Integer>();
                                List<String> keys50 = new ArrayList<String>();
                                List<RuneBonusData> values51 = new ArrayList<RuneBonusData>();
                                for (RuneData value44 : values39) {
                                    // Bonus map sizes are taken per RuneData, so they follow the
                                    // flattened rune order across all heroes.
                                    int size53 = PackUtil.unpackSize(reader);
                                    if (size53 < 0 || size53 > reader.available()) {
                                        throw new IOException("Invalid element count " + size53);
                                    }
                                    sizes49.add(size53);
                                }
                                for (int count54 : sizes49) {
                                    for (int i = 0; i < count54; i++) {
                                        // Bonus keys are strings, so no ordinal range check
                                        // applies to them.
                                        keys50.add(PackUtil.unpackString(reader));
                                    }
                                }
                                for (int i = 0; i < keys50.size(); i++) {
                                    values51.add(new RuneBonusData());
                                }
                                // Third level of nesting: this block holds only the RuneBonusData
                                // columns.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneBonusData value55 : values51) {
                                            value55.statType = PackUtil.unpackString(reader);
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
                                        for (RuneBonusData value55 : values51) {
                                            int ordinal56 = PackUtil.unpackInt(reader);
                                            // bonusType ordinals outside the cached range become
                                            // RuneBonusType.DEFAULT.
                                            value55.bonusType = ordinal56 >= 0 && ordinal56 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal56] : RuneBonusType.DEFAULT;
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
                                        for (RuneBonusData value55 : values51) {
                                            value55.subLevel = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the bonus block before the bonuses are attached and
                                // before fusionPoints, which belongs to the outer rune block.
                                reader.endBlock();
                                for (RuneData value44 : values39) {
                                    // bonuses is a HashMap keyed by string, so a duplicated key
                                    // within one rune keeps only its last RuneBonusData.
                                    value44.bonuses = new HashMap<String, RuneBonusData>();
                                    for (int i = 0; i < sizes49.get(position52Entry); i++, position52++) {
                                        value44.bonuses.put(keys50.get(position52), values51.get(position52));
                                    }
                                    position52Entry++;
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
                                for (RuneData value44 : values39) {
                                    // fusionPoints comes after the bonus block but still inside
                                    // the rune block, matching the order writeData uses.
                                    value44.fusionPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the rune block. Only after this are the runes distributed to
                        // their heroes.
                        reader.endBlock();
                        for (HeroData element2 : this.stage1) {
                            element2.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                            // Each hero receives sizes37 runes in key order. position40 continues
                            // across heroes so that no rune is given out twice.
                            for (int i = 0; i < sizes37.get(position40Entry); i++, position40++) {
                                element2.runes.put(keys38.get(position40), values39.get(position40));
                            }
                            position40Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Ends the stage1 block on the READ path. The next top-level tag is stage2's.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // stage2 repeats stage1's layout exactly: count, hero columns, the same nested blocks and
        // the same fallbacks, using its own counters and lists.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // Count check as for stage1: a count larger than the remaining bytes, or negative,
                // throws an IOException.
                int size57 = PackUtil.unpackSize(reader);
                if (size57 < 0 || size57 > reader.available()) {
                    throw new IOException("Invalid element count " + size57);
                }
                // A new list replaces the default. A count of 0 leaves stage2 empty, with every
                // column loop reading nothing.
                this.stage2 = new ArrayList<HeroData>(size57);
                for (int i = 0; i < size57; i++) {
                    this.stage2.add(new HeroData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroData element58 : this.stage2) {
                            int ordinal59 = PackUtil.unpackInt(reader);
                            element58.type = ordinal59 >= 0 && ordinal59 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal59] : UnitType.DEFAULT;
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
                        for (HeroData element58 : this.stage2) {
                            int ordinal60 = PackUtil.unpackInt(reader);
                            element58.rarity = ordinal60 >= 0 && ordinal60 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal60] : Rarity.DEFAULT;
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
                        for (HeroData element58 : this.stage2) {
                            element58.level = PackUtil.unpackInt(reader);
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
                        for (HeroData element58 : this.stage2) {
                            element58.eXP = PackUtil.unpackInt(reader);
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
                        for (HeroData element58 : this.stage2) {
                            element58.stars = PackUtil.unpackInt(reader);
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
                        // Same size, key and value runs as stage1's skills. For sizes [0, 3], hero
                        // 0 gets an empty map and hero 1 gets pairs 0 to 2.
                        int position64 = 0;
                        int position64Entry = 0;
                        List<Integer> sizes61 = new ArrayList<Integer>();
                        List<SkillType> keys62 = new ArrayList<SkillType>();
                        List<Integer> values63 = new ArrayList<Integer>();
                        for (HeroData element58 : this.stage2) {
                            int size65 = PackUtil.unpackSize(reader);
                            if (size65 < 0 || size65 > reader.available()) {
                                throw new IOException("Invalid element count " + size65);
                            }
                            sizes61.add(size65);
                        }
                        for (int count66 : sizes61) {
                            for (int i = 0; i < count66; i++) {
                                int ordinal67 = PackUtil.unpackInt(reader);
                                keys62.add(ordinal67 >= 0 && ordinal67 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal67] : SkillType.DEFAULT);
                            }
                        }
                        for (int i = 0; i < keys62.size(); i++) {
                            values63.add(PackUtil.unpackInt(reader));
                        }
                        for (HeroData element58 : this.stage2) {
                            element58.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                            for (int i = 0; i < sizes61.get(position64Entry); i++, position64++) {
                                element58.skills.put(keys62.get(position64), values63.get(position64));
                            }
                            position64Entry++;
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
                        int position71 = 0;
                        int position71Entry = 0;
                        List<Integer> sizes68 = new ArrayList<Integer>();
                        List<HeroEquipSlot> keys69 = new ArrayList<HeroEquipSlot>();
                        List<EquippedItemData> values70 = new ArrayList<EquippedItemData>();
                        for (HeroData element58 : this.stage2) {
                            int size72 = PackUtil.unpackSize(reader);
                            if (size72 < 0 || size72 > reader.available()) {
                                throw new IOException("Invalid element count " + size72);
                            }
                            sizes68.add(size72);
                        }
                        for (int count73 : sizes68) {
                            for (int i = 0; i < count73; i++) {
                                int ordinal74 = PackUtil.unpackInt(reader);
                                // As in stage1, HeroEquipSlot falls back to index 0 for an
                                // out-of-range ordinal.
                                keys69.add(ordinal74 >= 0 && ordinal74 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal74] : HeroEquipSlot.valuesCached()[0]);
                            }
                        }
                        for (int i = 0; i < keys69.size(); i++) {
                            values70.add(new EquippedItemData());
                        }
                        // Nested EquippedItemData block for stage2. Its four columns each cover
                        // every item of every stage2 hero.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (EquippedItemData value75 : values70) {
                                    int ordinal76 = PackUtil.unpackInt(reader);
                                    value75.type = ordinal76 >= 0 && ordinal76 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal76] : ItemType.DEFAULT;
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
                                for (EquippedItemData value75 : values70) {
                                    value75.stars = PackUtil.unpackInt(reader);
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
                                for (EquippedItemData value75 : values70) {
                                    value75.totalPoints = PackUtil.unpackInt(reader);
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
                                for (EquippedItemData value75 : values70) {
                                    value75.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endBlock();
                        for (HeroData element58 : this.stage2) {
                            element58.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                            for (int i = 0; i < sizes68.get(position71Entry); i++, position71++) {
                                element58.items.put(keys69.get(position71), values70.get(position71));
                            }
                            position71Entry++;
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
                        for (HeroData element58 : this.stage2) {
                            element58.heroNum = PackUtil.unpackInt(reader);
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
                        int position80 = 0;
                        int position80Entry = 0;
                        List<Integer> sizes77 = new ArrayList<Integer>();
                        List<GameMode> keys78 = new ArrayList<GameMode>();
                        List<HeroBattleData> values79 = new ArrayList<HeroBattleData>();
                        for (HeroData element58 : this.stage2) {
                            int size81 = PackUtil.unpackSize(reader);
                            if (size81 < 0 || size81 > reader.available()) {
                                throw new IOException("Invalid element count " + size81);
                            }
                            sizes77.add(size81);
                        }
                        for (int count82 : sizes77) {
                            for (int i = 0; i < count82; i++) {
                                int ordinal83 = PackUtil.unpackInt(reader);
                                // GameMode keys fall back to index 0 here too.
                                keys78.add(ordinal83 >= 0 && ordinal83 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal83] : GameMode.valuesCached()[0]);
                            }
                        }
                        for (int i = 0; i < keys78.size(); i++) {
                            values79.add(new HeroBattleData());
                        }
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            // Same tag 32 slot as in stage1's HeroBattleData block, placed before
                            // health.
                            switch (shouldReadNext(32, reader)) {
                            case READ: {
                                // a removed field that an older writer still sent: its value is read and dropped
                                for (HeroBattleData value84 : values79) {
                                    PackUtil.unpackInt(reader);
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
                                for (HeroBattleData value84 : values79) {
                                    value84.health = PackUtil.unpackInt(reader);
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
                                for (HeroBattleData value84 : values79) {
                                    value84.energy = PackUtil.unpackInt(reader);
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
                                int position88 = 0;
                                int position88Entry = 0;
                                List<Integer> sizes85 = new ArrayList<Integer>();
                                List<HeroBattleDataExtraType> keys86 = new ArrayList<HeroBattleDataExtraType>();
                                List<String> values87 = new ArrayList<String>();
                                for (HeroBattleData value84 : values79) {
                                    // Extra-map sizes are read per HeroBattleData of stage2 and
                                    // bounded by the remaining bytes.
                                    int size89 = PackUtil.unpackSize(reader);
                                    if (size89 < 0 || size89 > reader.available()) {
                                        throw new IOException("Invalid element count " + size89);
                                    }
                                    sizes85.add(size89);
                                }
                                for (int count90 : sizes85) {
                                    for (int i = 0; i < count90; i++) {
                                        int ordinal91 = PackUtil.unpackInt(reader);
                                        keys86.add(ordinal91 >= 0 && ordinal91 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal91] : HeroBattleDataExtraType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys86.size(); i++) {
                                    values87.add(PackUtil.unpackString(reader));
                                }
                                for (HeroBattleData value84 : values79) {
                                    value84.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                    for (int i = 0; i < sizes85.get(position88Entry); i++, position88++) {
                                        value84.extra.put(keys86.get(position88), values87.get(position88));
                                    }
                                    position88Entry++;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endBlock();
                        for (HeroData element58 : this.stage2) {
                            element58.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                            for (int i = 0; i < sizes77.get(position80Entry); i++, position80++) {
                                element58.modePersistentData.put(keys78.get(position80), values79.get(position80));
                            }
                            position80Entry++;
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
                        for (HeroData element58 : this.stage2) {
                            element58.isMercenary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData element58 : this.stage2) {
                            element58.isLegendary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData element58 : this.stage2) {
                            int ordinal92 = PackUtil.unpackInt(reader);
                            element58.skin = ordinal92 >= 0 && ordinal92 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal92] : ItemType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // stage2 runes: the same nested rune and bonus blocks as stage1, with identical
                // column order.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position96 = 0;
                        int position96Entry = 0;
                        List<Integer> sizes93 = new ArrayList<Integer>();
                        List<RuneEquipSlot> keys94 = new ArrayList<RuneEquipSlot>();
                        List<RuneData> values95 = new ArrayList<RuneData>();
                        for (HeroData element58 : this.stage2) {
                            int size97 = PackUtil.unpackSize(reader);
                            if (size97 < 0 || size97 > reader.available()) {
                                throw new IOException("Invalid element count " + size97);
                            }
                            sizes93.add(size97);
                        }
                        for (int count98 : sizes93) {
                            for (int i = 0; i < count98; i++) {
                                int ordinal99 = PackUtil.unpackInt(reader);
                                keys94.add(ordinal99 >= 0 && ordinal99 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal99] : RuneEquipSlot.DEFAULT);
                            }
                        }
                        for (int i = 0; i < keys94.size(); i++) {
                            values95.add(new RuneData());
                        }
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RuneData value100 : values95) {
                                    value100.iD = PackUtil.unpackLong(reader);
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
                                for (RuneData value100 : values95) {
                                    int ordinal101 = PackUtil.unpackInt(reader);
                                    value100.type = ordinal101 >= 0 && ordinal101 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal101] : RuneSetType.DEFAULT;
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
                                for (RuneData value100 : values95) {
                                    int ordinal102 = PackUtil.unpackInt(reader);
                                    value100.slot = ordinal102 >= 0 && ordinal102 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal102] : RuneEquipSlot.DEFAULT;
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
                                for (RuneData value100 : values95) {
                                    int ordinal103 = PackUtil.unpackInt(reader);
                                    value100.rarity = ordinal103 >= 0 && ordinal103 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal103] : Rarity.DEFAULT;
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
                                for (RuneData value100 : values95) {
                                    int ordinal104 = PackUtil.unpackInt(reader);
                                    value100.heroRestriction = ordinal104 >= 0 && ordinal104 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal104] : UnitType.DEFAULT;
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
                                for (RuneData value100 : values95) {
                                    value100.level = PackUtil.unpackInt(reader);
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
                                for (RuneData value100 : values95) {
                                    value100.stars = PackUtil.unpackInt(reader);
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
                                int position108 = 0;
                                int position108Entry = 0;
                                List<Integer> sizes105 = new ArrayList<Integer>();
                                List<String> keys106 = new ArrayList<String>();
                                List<RuneBonusData> values107 = new ArrayList<RuneBonusData>();
                                for (RuneData value100 : values95) {
                                    int size109 = PackUtil.unpackSize(reader);
                                    if (size109 < 0 || size109 > reader.available()) {
                                        throw new IOException("Invalid element count " + size109);
                                    }
                                    sizes105.add(size109);
                                }
                                for (int count110 : sizes105) {
                                    for (int i = 0; i < count110; i++) {
                                        keys106.add(PackUtil.unpackString(reader));
                                    }
                                }
                                for (int i = 0; i < keys106.size(); i++) {
                                    values107.add(new RuneBonusData());
                                }
                                // Nested RuneBonusData block for stage2, holding the statType,
                                // bonusType and subLevel columns.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneBonusData value111 : values107) {
                                            value111.statType = PackUtil.unpackString(reader);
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
                                        for (RuneBonusData value111 : values107) {
                                            int ordinal112 = PackUtil.unpackInt(reader);
                                            value111.bonusType = ordinal112 >= 0 && ordinal112 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal112] : RuneBonusType.DEFAULT;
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
                                        for (RuneBonusData value111 : values107) {
                                            value111.subLevel = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                reader.endBlock();
                                for (RuneData value100 : values95) {
                                    // String keys repeated within one rune collapse to one bonus,
                                    // the last one read.
                                    value100.bonuses = new HashMap<String, RuneBonusData>();
                                    for (int i = 0; i < sizes105.get(position108Entry); i++, position108++) {
                                        value100.bonuses.put(keys106.get(position108), values107.get(position108));
                                    }
                                    position108Entry++;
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
                                for (RuneData value100 : values95) {
                                    value100.fusionPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        reader.endBlock();
                        for (HeroData element58 : this.stage2) {
                            element58.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                            for (int i = 0; i < sizes93.get(position96Entry); i++, position96++) {
                                element58.runes.put(keys94.get(position96), values95.get(position96));
                            }
                            position96Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Ends stage2's block. After this only the three scalar fields remain at the top
                // level.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // points, defeated and defeatedBy are single tagged values, not columns, and each is
        // skipped if the body ends before its tag.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.points = PackUtil.unpackInt(reader);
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
                this.defeated = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Last field of the tagged layout. A body that stops before it keeps defeatedBy as the
        // empty string.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.defeatedBy = PackUtil.unpackString(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no ABORT occurred. Trailing fields that were absent keep their
        // earlier values.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When markerRead is false, the 42 marker is read here as an int. An empty reader or any
        // other marker value returns without changing a field.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // The V1 count is read with unpackInt and bounded by the remaining bytes, just like the
        // tagged counts.
        int size113 = PackUtil.unpackInt(reader);
        if (size113 < 0 || size113 > reader.available()) {
            throw new IOException("Invalid element count " + size113);
        }
        List<HeroData> collection114 = new ArrayList<HeroData>(size113);
        for (int i = 0; i < size113; i++) {
            // Each hero reads its own V1 body, with markerRead false so that it consumes its own
            // marker first. Heroes are stored whole, one after another, not in columns.
            HeroData value116 = new HeroData();
            value116.innerReadV1(reader, false);
            HeroData element115 = value116;
            collection114.add(element115);
        }
        // The list is assigned only after all heroes are read, so an exception during the loop
        // leaves the previous stage1 in place.
        this.stage1 = collection114;
        // stage2 follows with its own count and the same per-hero reading.
        int size117 = PackUtil.unpackInt(reader);
        if (size117 < 0 || size117 > reader.available()) {
            throw new IOException("Invalid element count " + size117);
        }
        List<HeroData> collection118 = new ArrayList<HeroData>(size117);
        for (int i = 0; i < size117; i++) {
            HeroData value120 = new HeroData();
            value120.innerReadV1(reader, false);
            HeroData element119 = value120;
            collection118.add(element119);
        }
        this.stage2 = collection118;
        // The scalars come last, in the same order writeDataV1 writes them, with no tags.
        this.points = PackUtil.unpackInt(reader);
        this.defeated = PackUtil.unpackBoolean(reader);
        this.defeatedBy = PackUtil.unpackString(reader);
    }

    @Override
    public String toString() {
        // Builds a single-line text form. Lists are appended through string concatenation, so the
        // output includes each hero's own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("FullWarLineupData [");
        builder.append("stage1=" + this.stage1);
        builder.append(", stage2=" + this.stage2);
        builder.append(", points=" + this.points);
        builder.append(", defeated=" + this.defeated);
        builder.append(", defeatedBy=" + this.defeatedBy);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout read by innerRead. Every field and column is preceded by tag 16,
     * and the field order here must match innerRead line for line.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        // Opens the stage1 block that innerRead enters with beginBlock after its READ decision.
        writer.beginBlock();
        // The count comes first so the reader can create that many empty heroes before reading the
        // columns.
        PackUtil.packInt(writer, this.stage1.size());
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            // Enum fields travel as ordinals, so reordering constants of UnitType, Rarity or the
            // other enums changes what old data decodes to.
            PackUtil.packInt(writer, element121.type.ordinal());
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.level);
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.eXP);
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.stars);
        }
        writer.write(16);
        // All skill map sizes come first, one per hero, then all keys, then all values, giving the
        // three runs innerRead collects.
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.skills.size());
        }
        // Keys and values are written in two separate passes over the same entrySet. For an
        // EnumMap both passes follow ordinal order, so key k and value k belong to the same entry.
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<SkillType, Integer> entry122 : element121.skills.entrySet()) {
                PackUtil.packInt(writer, entry122.getKey().ordinal());
            }
        }
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<SkillType, Integer> entry122 : element121.skills.entrySet()) {
                PackUtil.packInt(writer, entry122.getValue());
            }
        }
        writer.write(16);
        // The items map is flattened the same way, except that its values are messages written
        // below as tagged columns.
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.items.size());
        }
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry124 : element121.items.entrySet()) {
                PackUtil.packInt(writer, entry124.getKey().ordinal());
            }
        }
        // Nested block for the EquippedItemData columns, matching the beginBlock in innerRead.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry124 : element121.items.entrySet()) {
                // The item type column walks heroes in list order and each hero's items in map
                // order, the same order as the key pass above.
                PackUtil.packInt(writer, entry124.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry124 : element121.items.entrySet()) {
                PackUtil.packInt(writer, entry124.getValue().stars);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry124 : element121.items.entrySet()) {
                PackUtil.packInt(writer, entry124.getValue().totalPoints);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry124 : element121.items.entrySet()) {
                PackUtil.packInt(writer, entry124.getValue().enchantMaterialPoints);
            }
        }
        // Closes the items block before heroNum, which innerRead reads outside it.
        writer.endBlock();
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packInt(writer, element121.heroNum);
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            // One size per hero for modePersistentData, followed by all GameMode keys.
            PackUtil.packInt(writer, element121.modePersistentData.size());
        }
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<GameMode, HeroBattleData> entry126 : element121.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry126.getKey().ordinal());
            }
        }
        writer.beginBlock();
        // Tag 32 is written with no value after it and fills the slot innerRead checks with
        // shouldReadNext(32) before health.
        writer.write(32);
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<GameMode, HeroBattleData> entry126 : element121.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().health);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<GameMode, HeroBattleData> entry126 : element121.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().energy);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<GameMode, HeroBattleData> entry126 : element121.modePersistentData.entrySet()) {
                // One extra-map size per HeroBattleData, across all heroes and modes, so the
                // counts nest two levels deep.
                PackUtil.packInt(writer, entry126.getValue().extra.size());
            }
        }
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<GameMode, HeroBattleData> entry126 : element121.modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry128 : entry126.getValue().extra.entrySet()) {
                    PackUtil.packInt(writer, entry128.getKey().ordinal());
                }
            }
        }
        // Extra values are strings, written in the same three-level order as their keys.
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<GameMode, HeroBattleData> entry126 : element121.modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry128 : entry126.getValue().extra.entrySet()) {
                    PackUtil.packString(writer, entry128.getValue());
                }
            }
        }
        // Closes the HeroBattleData block. The remaining hero columns are written outside it.
        writer.endBlock();
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packBoolean(writer, element121.isMercenary);
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            PackUtil.packBoolean(writer, element121.isLegendary);
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            // skin is written as an ItemType ordinal.
            PackUtil.packInt(writer, element121.skin.ordinal());
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            // The rune map sizes and keys use the same layout as the other maps.
            PackUtil.packInt(writer, element121.runes.size());
        }
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getKey().ordinal());
            }
        }
        writer.beginBlock();
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                // Rune iD is the only column written with packLong.
                PackUtil.packLong(writer, entry130.getValue().iD);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().level);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().stars);
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                // Bonus map sizes are written per rune, before the bonus keys and the nested bonus
                // block.
                PackUtil.packInt(writer, entry130.getValue().bonuses.size());
            }
        }
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                // Bonus keys are strings taken from a HashMap. The key pass and each value column
                // iterate the same map, so the map must not change while writeData runs for the
                // columns to line up.
                for (Map.Entry<String, RuneBonusData> entry132 : entry130.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry132.getKey());
                }
            }
        }
        // Opens the bonus block inside the rune block.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry132 : entry130.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry132.getValue().statType);
                }
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry132 : entry130.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry132.getValue().bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry132 : entry130.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry132.getValue().subLevel);
                }
            }
        }
        // Closes the bonus block. fusionPoints follows in the rune block, as innerRead expects.
        writer.endBlock();
        writer.write(16);
        for (HeroData element121 : this.stage1) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry130 : element121.runes.entrySet()) {
                PackUtil.packInt(writer, entry130.getValue().fusionPoints);
            }
        }
        // The first endBlock closes the rune block and the second closes the stage1 block opened
        // after the first tag.
        writer.endBlock();
        writer.endBlock();
        // stage2 gets its own tag and block, written with exactly the same sequence as stage1.
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.stage2.size());
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.type.ordinal());
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.level);
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.eXP);
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.stars);
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            // stage2 skill sizes, keys and values, in three runs as for stage1.
            PackUtil.packInt(writer, element134.skills.size());
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<SkillType, Integer> entry135 : element134.skills.entrySet()) {
                PackUtil.packInt(writer, entry135.getKey().ordinal());
            }
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<SkillType, Integer> entry135 : element134.skills.entrySet()) {
                PackUtil.packInt(writer, entry135.getValue());
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.items.size());
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry137 : element134.items.entrySet()) {
                PackUtil.packInt(writer, entry137.getKey().ordinal());
            }
        }
        // Nested EquippedItemData block for stage2.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry137 : element134.items.entrySet()) {
                PackUtil.packInt(writer, entry137.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry137 : element134.items.entrySet()) {
                PackUtil.packInt(writer, entry137.getValue().stars);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry137 : element134.items.entrySet()) {
                PackUtil.packInt(writer, entry137.getValue().totalPoints);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry137 : element134.items.entrySet()) {
                PackUtil.packInt(writer, entry137.getValue().enchantMaterialPoints);
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.heroNum);
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.modePersistentData.size());
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<GameMode, HeroBattleData> entry139 : element134.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry139.getKey().ordinal());
            }
        }
        writer.beginBlock();
        // Tag 32 with no value, at the same slot as in stage1.
        writer.write(32);
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<GameMode, HeroBattleData> entry139 : element134.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry139.getValue().health);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<GameMode, HeroBattleData> entry139 : element134.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry139.getValue().energy);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<GameMode, HeroBattleData> entry139 : element134.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry139.getValue().extra.size());
            }
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<GameMode, HeroBattleData> entry139 : element134.modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry141 : entry139.getValue().extra.entrySet()) {
                    PackUtil.packInt(writer, entry141.getKey().ordinal());
                }
            }
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<GameMode, HeroBattleData> entry139 : element134.modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry141 : entry139.getValue().extra.entrySet()) {
                    PackUtil.packString(writer, entry141.getValue());
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packBoolean(writer, element134.isMercenary);
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packBoolean(writer, element134.isLegendary);
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.skin.ordinal());
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            PackUtil.packInt(writer, element134.runes.size());
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getKey().ordinal());
            }
        }
        // stage2 rune block, containing the bonus block opened further down.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packLong(writer, entry143.getValue().iD);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().level);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().stars);
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().bonuses.size());
            }
        }
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry145 : entry143.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry145.getKey());
                }
            }
        }
        // stage2 bonus block.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry145 : entry143.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry145.getValue().statType);
                }
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry145 : entry143.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry145.getValue().bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry145 : entry143.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry145.getValue().subLevel);
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData element134 : this.stage2) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry143 : element134.runes.entrySet()) {
                PackUtil.packInt(writer, entry143.getValue().fusionPoints);
            }
        }
        // Closes the stage2 rune block and then the stage2 block.
        writer.endBlock();
        writer.endBlock();
        // The three scalars are each written after a tag 16 at the top level.
        writer.write(16);
        PackUtil.packInt(writer, this.points);
        writer.write(16);
        PackUtil.packBoolean(writer, this.defeated);
        writer.write(16);
        PackUtil.packString(writer, this.defeatedBy);
    }

    /**
     * Writes the sequential layout read by innerReadV1: the 42 marker, each stage as a count
     * followed by whole heroes, then the scalars.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The marker is written with packInt and read back by a nested reader through unpackInt
        // when markerRead is false.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.stage1.size());
        for (HeroData element147 : this.stage1) {
            // Each hero writes its own V1 form, including its own marker, so heroes are stored one
            // after another.
            element147.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.stage2.size());
        for (HeroData element148 : this.stage2) {
            element148.writeDataV1(writer);
        }
        // The scalars close the V1 body with no tags, so their order must match innerReadV1
        // exactly.
        PackUtil.packInt(writer, this.points);
        PackUtil.packBoolean(writer, this.defeated);
        PackUtil.packString(writer, this.defeatedBy);
    }
}
