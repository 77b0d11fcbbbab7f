/*
 * Holds one hero and converts it to and from bytes in two layouts. The reading constructor picks
 * the layout from the first body byte. Byte 43 sends it to innerRead for the tagged layout, where
 * each field follows a 16 written by writeData and map values travel column by column. Byte 42
 * sends it to innerReadV1 for the sequential layout of writeDataV1, where each map entry is
 * written as key then value. Each reader must consume fields in exactly the order its matching
 * writer emits them. Enums travel as ordinals, and an out-of-range ordinal decodes to a fixed
 * constant instead of failing; negative or oversized element counts raise IOException.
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
 * One hero of a player: its type, rarity, level, experience, stars, skill levels, equipped items,
 * per-mode battle state, mercenary and legendary flags, skin and equipped runes.
 */
public class HeroData extends NetworkMessage {

    /**
     * Name handed to both NetworkMessage constructors and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "HeroData1";

    /**
     * Enum fields travel as their ordinal, and readers map an ordinal outside 0 to length-1 back
     * to DEFAULT. Reordering enum constants therefore changes what already stored ordinals decode
     * to.
     */
    public UnitType type = UnitType.DEFAULT;
    public Rarity rarity = Rarity.DEFAULT;
    public Integer level = 0;
    public Integer eXP = 0;
    public Integer stars = 0;
    /**
     * EnumMap walks its entries in key ordinal order. writeData loops over each map several times
     * (keys, then each value column), so every loop sees the entries in the same order and the
     * columns stay aligned.
     */
    public EnumMap<SkillType, Integer> skills = new EnumMap<SkillType, Integer>(SkillType.class);
    /**
     * Unlike most enum reads here, an out-of-range slot ordinal becomes the first HeroEquipSlot
     * constant rather than DEFAULT.
     */
    public EnumMap<HeroEquipSlot, EquippedItemData> items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
    public Integer heroNum = 0;
    /**
     * A bad GameMode ordinal also falls back to the first constant. Each HeroBattleData carries
     * its own extra map, which the tagged layout reads as a nested set of columns.
     */
    public EnumMap<GameMode, HeroBattleData> modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
    public Boolean isMercenary = false;
    public Boolean isLegendary = false;
    public ItemType skin = ItemType.DEFAULT;
    /**
     * Each RuneData holds a HashMap of bonuses, so the tagged layout nests a map of messages
     * inside a map of messages here.
     */
    public EnumMap<RuneEquipSlot, RuneData> runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);

    /**
     * Every field starts at its declared default, so a message built here can be written without
     * setting anything.
     */
    public HeroData() {
        super(FULL_NAME);
    }

    /**
     * Decodes a received message; any field the body does not cover keeps the default from its
     * declaration.
     */
    public HeroData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && short-circuits, so reading stops at the first non-zero byte. In that case
            // neither setVersion nor innerReadV1 runs, and every field stays at its default
            // without an error.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that the 42 has already been consumed, so it
                // starts straight at the first field.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean from innerRead is not checked. After an ABORT, the fields read before it
            // keep their new values and the rest keep their defaults; this path sets no version.
            innerRead(reader);
        } else {
            // Any other first byte, for example 44, stops decoding with an unchecked exception
            // rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives callers the message name without needing an instance.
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
        // Every top-level field is guarded this way. With no bytes left, this field and all later
        // ones keep their current values, so a body that ends early still decodes. shouldReadNext
        // receives the same 16 that writeData wrote before the field; READ reads it, ABORT returns
        // false, and any other result falls through to the next guard.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal1 = PackUtil.unpackInt(reader);
                // Example: with five UnitType constants, an ordinal of 5 or -1 gives DEFAULT,
                // while 4 gives the last constant.
                this.type = ordinal1 >= 0 && ordinal1 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal1] : UnitType.DEFAULT;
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
                this.rarity = ordinal2 >= 0 && ordinal2 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal2] : Rarity.DEFAULT;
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
                // Int fields take whatever value was packed, with no range check, unlike the enum
                // fields above.
                this.level = PackUtil.unpackInt(reader);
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
                this.eXP = PackUtil.unpackInt(reader);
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
                this.stars = PackUtil.unpackInt(reader);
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
                // position6 walks the flat key and value lists, and position6Entry picks which
                // count in sizes3 applies. For this top-level map sizes3 holds a single count, but
                // the same scheme serves the nested maps further down, where there is one count
                // per outer value.
                int position6 = 0;
                int position6Entry = 0;
                List<Integer> sizes3 = new ArrayList<Integer>();
                List<SkillType> keys4 = new ArrayList<SkillType>();
                List<Integer> values5 = new ArrayList<Integer>();
                int size7 = PackUtil.unpackSize(reader);
                // A count below zero or above the bytes still available is rejected before any
                // list grows, so a corrupt count cannot drive a long loop.
                if (size7 < 0 || size7 > reader.available()) {
                    throw new IOException("Invalid element count " + size7);
                }
                sizes3.add(size7);
                // All keys are read first and all values after, matching writeData, which finishes
                // its key loop before its value loop.
                for (int count8 : sizes3) {
                    for (int i = 0; i < count8; i++) {
                        int ordinal9 = PackUtil.unpackInt(reader);
                        // Every bad ordinal becomes DEFAULT, and EnumMap.put keeps only the last
                        // value for a key. For example, ordinals 40 and 41, both out of range,
                        // leave one DEFAULT entry holding the second value.
                        keys4.add(ordinal9 >= 0 && ordinal9 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal9] : SkillType.DEFAULT);
                    }
                }
                for (int i = 0; i < keys4.size(); i++) {
                    values5.add(PackUtil.unpackInt(reader));
                }
                // A fresh map replaces the field only after all keys and values have been read, so
                // an exception thrown earlier leaves the previous map in place.
                this.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                for (int i = 0; i < sizes3.get(position6Entry); i++, position6++) {
                    this.skills.put(keys4.get(position6), values5.get(position6));
                }
                position6Entry++;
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
                // A map of messages: keys come first, then EquippedItemData objects are created
                // empty and filled one field column at a time inside a block.
                int position13 = 0;
                int position13Entry = 0;
                List<Integer> sizes10 = new ArrayList<Integer>();
                List<HeroEquipSlot> keys11 = new ArrayList<HeroEquipSlot>();
                List<EquippedItemData> values12 = new ArrayList<EquippedItemData>();
                int size14 = PackUtil.unpackSize(reader);
                if (size14 < 0 || size14 > reader.available()) {
                    throw new IOException("Invalid element count " + size14);
                }
                sizes10.add(size14);
                for (int count15 : sizes10) {
                    for (int i = 0; i < count15; i++) {
                        int ordinal16 = PackUtil.unpackInt(reader);
                        keys11.add(ordinal16 >= 0 && ordinal16 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal16] : HeroEquipSlot.valuesCached()[0]);
                    }
                }
                for (int i = 0; i < keys11.size(); i++) {
                    // One empty value is created per key, so values12 and keys11 share indexes.
                    values12.add(new EquippedItemData());
                }
                // Inside this block the item fields arrive as columns, each behind its own tag
                // check: every item type, then every stars value, then totalPoints, then
                // enchantMaterialPoints. This is exactly how writeData lays them out between
                // beginBlock and endBlock.
                reader.beginBlock();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (EquippedItemData value17 : values12) {
                            int ordinal18 = PackUtil.unpackInt(reader);
                            value17.type = ordinal18 >= 0 && ordinal18 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal18] : ItemType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        // Returning here leaves this.items unchanged, because the new map is only
                        // built after endBlock.
                        return false;
                    default:
                        break;
                    }
                }
                // A column missing at the end of the block leaves that field at the
                // EquippedItemData default for every item.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (EquippedItemData value17 : values12) {
                            value17.stars = PackUtil.unpackInt(reader);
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
                        for (EquippedItemData value17 : values12) {
                            value17.totalPoints = PackUtil.unpackInt(reader);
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
                        for (EquippedItemData value17 : values12) {
                            value17.enchantMaterialPoints = PackUtil.unpackInt(reader);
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
                // values12.get(i) is the object that was filled column by column for
                // keys11.get(i).
                this.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                for (int i = 0; i < sizes10.get(position13Entry); i++, position13++) {
                    this.items.put(keys11.get(position13), values12.get(position13));
                }
                position13Entry++;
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
                this.heroNum = PackUtil.unpackInt(reader);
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
                // Same scheme as items, but with HeroBattleData values; their extra field is
                // itself a map, which produces one count per value below.
                int position22 = 0;
                int position22Entry = 0;
                List<Integer> sizes19 = new ArrayList<Integer>();
                List<GameMode> keys20 = new ArrayList<GameMode>();
                List<HeroBattleData> values21 = new ArrayList<HeroBattleData>();
                int size23 = PackUtil.unpackSize(reader);
                if (size23 < 0 || size23 > reader.available()) {
                    throw new IOException("Invalid element count " + size23);
                }
                sizes19.add(size23);
                for (int count24 : sizes19) {
                    for (int i = 0; i < count24; i++) {
                        int ordinal25 = PackUtil.unpackInt(reader);
                        keys20.add(ordinal25 >= 0 && ordinal25 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal25] : GameMode.valuesCached()[0]);
                    }
                }
                for (int i = 0; i < keys20.size(); i++) {
                    values21.add(new HeroBattleData());
                }
                reader.beginBlock();
                if (reader.available() != 0) {
                    switch (shouldReadNext(32, reader)) {
                    case READ: {
                        // a removed field that an older writer still sent: its value is read and dropped
                        for (HeroBattleData value26 : values21) {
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
                        for (HeroBattleData value26 : values21) {
                            value26.health = PackUtil.unpackInt(reader);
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
                        for (HeroBattleData value26 : values21) {
                            value26.energy = PackUtil.unpackInt(reader);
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
                        // For the nested extra maps, sizes27 gets one count per HeroBattleData.
                        // keys28 and values29 hold every entry of every map back to back;
                        // position30 runs across all of them, while position30Entry advances once
                        // per HeroBattleData.
                        int position30 = 0;
                        int position30Entry = 0;
                        List<Integer> sizes27 = new ArrayList<Integer>();
                        List<HeroBattleDataExtraType> keys28 = new ArrayList<HeroBattleDataExtraType>();
                        List<String> values29 = new ArrayList<String>();
                        for (HeroBattleData value26 : values21) {
                            // The counts for all values are read before any key, matching the
                            // writer's loop of extra.size() calls.
                            int size31 = PackUtil.unpackSize(reader);
                            if (size31 < 0 || size31 > reader.available()) {
                                throw new IOException("Invalid element count " + size31);
                            }
                            sizes27.add(size31);
                        }
                        for (int count32 : sizes27) {
                            for (int i = 0; i < count32; i++) {
                                int ordinal33 = PackUtil.unpackInt(reader);
                                keys28.add(ordinal33 >= 0 && ordinal33 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal33] : HeroBattleDataExtraType.DEFAULT);
                            }
                        }
                        for (int i = 0; i < keys28.size(); i++) {
                            values29.add(PackUtil.unpackString(reader));
                        }
                        // Worked example: two HeroBattleData with counts 2 and 1 give sizes27 [2,
                        // 1] and three keys. The first gets keys28 entries 0 and 1, position30
                        // then stands at 2, and the second gets entry 2.
                        for (HeroBattleData value26 : values21) {
                            // Every HeroBattleData gets a new map here, which stays empty when its
                            // count is 0.
                            value26.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                            for (int i = 0; i < sizes27.get(position30Entry); i++, position30++) {
                                value26.extra.put(keys28.get(position30), values29.get(position30));
                            }
                            position30Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the block of HeroBattleData columns; as with items, the
                // modePersistentData map is assembled only after it.
                reader.endBlock();
                this.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                for (int i = 0; i < sizes19.get(position22Entry); i++, position22++) {
                    this.modePersistentData.put(keys20.get(position22), values21.get(position22));
                }
                position22Entry++;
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
                this.isMercenary = PackUtil.unpackBoolean(reader);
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
                this.isLegendary = PackUtil.unpackBoolean(reader);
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
                int ordinal34 = PackUtil.unpackInt(reader);
                // skin decodes with ItemType, the same enum used for the item types inside items.
                this.skin = ordinal34 >= 0 && ordinal34 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal34] : ItemType.DEFAULT;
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
                // Runes repeat the items scheme with RuneData values, and each RuneData's bonuses
                // map adds a second level of nesting.
                int position38 = 0;
                int position38Entry = 0;
                List<Integer> sizes35 = new ArrayList<Integer>();
                List<RuneEquipSlot> keys36 = new ArrayList<RuneEquipSlot>();
                List<RuneData> values37 = new ArrayList<RuneData>();
                int size39 = PackUtil.unpackSize(reader);
                if (size39 < 0 || size39 > reader.available()) {
                    throw new IOException("Invalid element count " + size39);
                }
                sizes35.add(size39);
                for (int count40 : sizes35) {
                    for (int i = 0; i < count40; i++) {
                        int ordinal41 = PackUtil.unpackInt(reader);
                        keys36.add(ordinal41 >= 0 && ordinal41 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal41] : RuneEquipSlot.DEFAULT);
                    }
                }
                for (int i = 0; i < keys36.size(); i++) {
                    values37.add(new RuneData());
                }
                reader.beginBlock();
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // iD is the only column read as a long, mirroring packLong in writeData.
                        for (RuneData value42 : values37) {
                            value42.iD = PackUtil.unpackLong(reader);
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
                        for (RuneData value42 : values37) {
                            int ordinal43 = PackUtil.unpackInt(reader);
                            value42.type = ordinal43 >= 0 && ordinal43 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal43] : RuneSetType.DEFAULT;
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
                        for (RuneData value42 : values37) {
                            int ordinal44 = PackUtil.unpackInt(reader);
                            // The slot stored inside each RuneData is read separately from the map
                            // key, and nothing here makes the two equal.
                            value42.slot = ordinal44 >= 0 && ordinal44 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal44] : RuneEquipSlot.DEFAULT;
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
                        for (RuneData value42 : values37) {
                            int ordinal45 = PackUtil.unpackInt(reader);
                            value42.rarity = ordinal45 >= 0 && ordinal45 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal45] : Rarity.DEFAULT;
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
                        for (RuneData value42 : values37) {
                            int ordinal46 = PackUtil.unpackInt(reader);
                            value42.heroRestriction = ordinal46 >= 0 && ordinal46 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal46] : UnitType.DEFAULT;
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
                        for (RuneData value42 : values37) {
                            value42.level = PackUtil.unpackInt(reader);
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
                        for (RuneData value42 : values37) {
                            value42.stars = PackUtil.unpackInt(reader);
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
                        // Bonus maps are keyed by String. sizes47 gets one count per RuneData,
                        // then all key strings follow, then a nested block holds the RuneBonusData
                        // columns.
                        int position50 = 0;
                        int position50Entry = 0;
                        List<Integer> sizes47 = new ArrayList<Integer>();
                        List<String> keys48 = new ArrayList<String>();
                        List<RuneBonusData> values49 = new ArrayList<RuneBonusData>();
                        for (RuneData value42 : values37) {
                            int size51 = PackUtil.unpackSize(reader);
                            if (size51 < 0 || size51 > reader.available()) {
                                throw new IOException("Invalid element count " + size51);
                            }
                            sizes47.add(size51);
                        }
                        for (int count52 : sizes47) {
                            for (int i = 0; i < count52; i++) {
                                keys48.add(PackUtil.unpackString(reader));
                            }
                        }
                        for (int i = 0; i < keys48.size(); i++) {
                            values49.add(new RuneBonusData());
                        }
                        // This block sits inside the rune block. RuneBonusData fields arrive as
                        // statType, bonusType and subLevel columns, each covering every bonus of
                        // every rune.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RuneBonusData value53 : values49) {
                                    value53.statType = PackUtil.unpackString(reader);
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
                                for (RuneBonusData value53 : values49) {
                                    int ordinal54 = PackUtil.unpackInt(reader);
                                    value53.bonusType = ordinal54 >= 0 && ordinal54 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal54] : RuneBonusType.DEFAULT;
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
                                for (RuneBonusData value53 : values49) {
                                    value53.subLevel = PackUtil.unpackInt(reader);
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
                        // Works like extra above: position50 moves through the flat bonus lists
                        // and position50Entry picks each rune's count. HashMap.put keeps the last
                        // value if a key string repeats within one rune.
                        for (RuneData value42 : values37) {
                            value42.bonuses = new HashMap<String, RuneBonusData>();
                            for (int i = 0; i < sizes47.get(position50Entry); i++, position50++) {
                                value42.bonuses.put(keys48.get(position50), values49.get(position50));
                            }
                            position50Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // fusionPoints comes after the bonus block closes, matching the writer, which
                // writes it after the inner endBlock.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (RuneData value42 : values37) {
                            value42.fusionPoints = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the rune block; runes is replaced only after all of its columns have been
                // read.
                reader.endBlock();
                this.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                for (int i = 0; i < sizes35.get(position38Entry); i++, position38++) {
                    this.runes.put(keys36.get(position38), values37.get(position38));
                }
                position38Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching this point means no ABORT occurred; any trailing fields absent from the body
        // kept their values.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false, the method first consumes a packed int that must be 42. On an
        // empty body or any other value it returns at once and leaves every field as it was.
        // writeDataV1 writes the 42 with packInt, so both ends use the packed form.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // From here every field is read unconditionally, in writeDataV1 order; there are no
        // available() guards, so each field must be present.
        int ordinal55 = PackUtil.unpackInt(reader);
        this.type = ordinal55 >= 0 && ordinal55 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal55] : UnitType.DEFAULT;
        int ordinal56 = PackUtil.unpackInt(reader);
        this.rarity = ordinal56 >= 0 && ordinal56 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal56] : Rarity.DEFAULT;
        this.level = PackUtil.unpackInt(reader);
        this.eXP = PackUtil.unpackInt(reader);
        this.stars = PackUtil.unpackInt(reader);
        // V1 maps read a plain packed count, then key and value interleaved for each entry, unlike
        // the column layout of innerRead.
        int size57 = PackUtil.unpackInt(reader);
        if (size57 < 0 || size57 > reader.available()) {
            throw new IOException("Invalid element count " + size57);
        }
        EnumMap<SkillType, Integer> collection58 = new EnumMap<SkillType, Integer>(SkillType.class);
        for (int i = 0; i < size57; i++) {
            int ordinal61 = PackUtil.unpackInt(reader);
            SkillType key59 = ordinal61 >= 0 && ordinal61 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal61] : SkillType.DEFAULT;
            Integer value60 = PackUtil.unpackInt(reader);
            // As in innerRead, duplicate or out-of-range keys collapse into one entry, and the
            // later value wins.
            collection58.put(key59, value60);
        }
        // The field is swapped only after the whole map has been read.
        this.skills = collection58;
        int size62 = PackUtil.unpackInt(reader);
        if (size62 < 0 || size62 > reader.available()) {
            throw new IOException("Invalid element count " + size62);
        }
        EnumMap<HeroEquipSlot, EquippedItemData> collection63 = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
        for (int i = 0; i < size62; i++) {
            int ordinal66 = PackUtil.unpackInt(reader);
            HeroEquipSlot key64 = ordinal66 >= 0 && ordinal66 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal66] : HeroEquipSlot.valuesCached()[0];
            EquippedItemData value67 = new EquippedItemData();
            // Each nested value reads itself through its own innerReadV1 with markerRead false,
            // starting right after its key in the stream.
            value67.innerReadV1(reader, false);
            EquippedItemData value65 = value67;
            collection63.put(key64, value65);
        }
        this.items = collection63;
        this.heroNum = PackUtil.unpackInt(reader);
        int size68 = PackUtil.unpackInt(reader);
        if (size68 < 0 || size68 > reader.available()) {
            throw new IOException("Invalid element count " + size68);
        }
        EnumMap<GameMode, HeroBattleData> collection69 = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
        for (int i = 0; i < size68; i++) {
            int ordinal72 = PackUtil.unpackInt(reader);
            GameMode key70 = ordinal72 >= 0 && ordinal72 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal72] : GameMode.valuesCached()[0];
            HeroBattleData value73 = new HeroBattleData();
            value73.innerReadV1(reader, false);
            HeroBattleData value71 = value73;
            collection69.put(key70, value71);
        }
        this.modePersistentData = collection69;
        this.isMercenary = PackUtil.unpackBoolean(reader);
        this.isLegendary = PackUtil.unpackBoolean(reader);
        int ordinal74 = PackUtil.unpackInt(reader);
        this.skin = ordinal74 >= 0 && ordinal74 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal74] : ItemType.DEFAULT;
        int size75 = PackUtil.unpackInt(reader);
        if (size75 < 0 || size75 > reader.available()) {
            throw new IOException("Invalid element count " + size75);
        }
        EnumMap<RuneEquipSlot, RuneData> collection76 = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
        for (int i = 0; i < size75; i++) {
            int ordinal79 = PackUtil.unpackInt(reader);
            RuneEquipSlot key77 = ordinal79 >= 0 && ordinal79 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal79] : RuneEquipSlot.DEFAULT;
            RuneData value80 = new RuneData();
            value80.innerReadV1(reader, false);
            RuneData value78 = value80;
            collection76.put(key77, value78);
        }
        this.runes = collection76;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order; maps and nested messages appear through their own
        // toString.
        StringBuilder builder = new StringBuilder();
        builder.append("HeroData [");
        builder.append("type=" + this.type);
        builder.append(", rarity=" + this.rarity);
        builder.append(", level=" + this.level);
        builder.append(", eXP=" + this.eXP);
        builder.append(", stars=" + this.stars);
        builder.append(", skills=" + this.skills);
        builder.append(", items=" + this.items);
        builder.append(", heroNum=" + this.heroNum);
        builder.append(", modePersistentData=" + this.modePersistentData);
        builder.append(", isMercenary=" + this.isMercenary);
        builder.append(", isLegendary=" + this.isLegendary);
        builder.append(", skin=" + this.skin);
        builder.append(", runes=" + this.runes);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout in the field order innerRead expects, with a tag before each
     * top-level field and before each column inside a block. Scalars follow their tag directly.
     * Maps write their count and every key, then either every value or, for message values, a
     * block of per-field columns. Adding or moving a write here needs the same change in
     * innerRead.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.type.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.rarity.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.level);
        writer.write(16);
        PackUtil.packInt(writer, this.eXP);
        writer.write(16);
        PackUtil.packInt(writer, this.stars);
        writer.write(16);
        // Count, then all keys, then all values: two passes over the same EnumMap, which yield the
        // same order.
        PackUtil.packInt(writer, this.skills.size());
        for (Map.Entry<SkillType, Integer> entry81 : this.skills.entrySet()) {
            PackUtil.packInt(writer, entry81.getKey().ordinal());
        }
        for (Map.Entry<SkillType, Integer> entry81 : this.skills.entrySet()) {
            PackUtil.packInt(writer, entry81.getValue());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.items.size());
        for (Map.Entry<HeroEquipSlot, EquippedItemData> entry83 : this.items.entrySet()) {
            PackUtil.packInt(writer, entry83.getKey().ordinal());
        }
        // Block for the EquippedItemData columns; its 16 tags pair with the shouldReadNext calls
        // in innerRead's items block.
        writer.beginBlock();
        writer.write(16);
        for (Map.Entry<HeroEquipSlot, EquippedItemData> entry83 : this.items.entrySet()) {
            PackUtil.packInt(writer, entry83.getValue().type.ordinal());
        }
        writer.write(16);
        for (Map.Entry<HeroEquipSlot, EquippedItemData> entry83 : this.items.entrySet()) {
            PackUtil.packInt(writer, entry83.getValue().stars);
        }
        writer.write(16);
        for (Map.Entry<HeroEquipSlot, EquippedItemData> entry83 : this.items.entrySet()) {
            PackUtil.packInt(writer, entry83.getValue().totalPoints);
        }
        writer.write(16);
        for (Map.Entry<HeroEquipSlot, EquippedItemData> entry83 : this.items.entrySet()) {
            PackUtil.packInt(writer, entry83.getValue().enchantMaterialPoints);
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.heroNum);
        writer.write(16);
        PackUtil.packInt(writer, this.modePersistentData.size());
        for (Map.Entry<GameMode, HeroBattleData> entry85 : this.modePersistentData.entrySet()) {
            PackUtil.packInt(writer, entry85.getKey().ordinal());
        }
        writer.beginBlock();
        // The 32 in this position pairs with the shouldReadNext(32, reader) check in innerRead.
        writer.write(32);
        writer.write(16);
        for (Map.Entry<GameMode, HeroBattleData> entry85 : this.modePersistentData.entrySet()) {
            PackUtil.packInt(writer, entry85.getValue().health);
        }
        writer.write(16);
        for (Map.Entry<GameMode, HeroBattleData> entry85 : this.modePersistentData.entrySet()) {
            PackUtil.packInt(writer, entry85.getValue().energy);
        }
        // For the extra maps, the counts of all modes go first, then the keys of every map, then
        // all values, so innerRead can split the flat lists by count.
        writer.write(16);
        for (Map.Entry<GameMode, HeroBattleData> entry85 : this.modePersistentData.entrySet()) {
            PackUtil.packInt(writer, entry85.getValue().extra.size());
        }
        for (Map.Entry<GameMode, HeroBattleData> entry85 : this.modePersistentData.entrySet()) {
            for (Map.Entry<HeroBattleDataExtraType, String> entry87 : entry85.getValue().extra.entrySet()) {
                PackUtil.packInt(writer, entry87.getKey().ordinal());
            }
        }
        for (Map.Entry<GameMode, HeroBattleData> entry85 : this.modePersistentData.entrySet()) {
            for (Map.Entry<HeroBattleDataExtraType, String> entry87 : entry85.getValue().extra.entrySet()) {
                PackUtil.packString(writer, entry87.getValue());
            }
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packBoolean(writer, this.isMercenary);
        writer.write(16);
        PackUtil.packBoolean(writer, this.isLegendary);
        writer.write(16);
        PackUtil.packInt(writer, this.skin.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.runes.size());
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getKey().ordinal());
        }
        writer.beginBlock();
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packLong(writer, entry89.getValue().iD);
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().type.ordinal());
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().slot.ordinal());
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().rarity.ordinal());
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().heroRestriction.ordinal());
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().level);
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().stars);
        }
        // Writes the bonus count of every rune, then every key string, then a nested block of
        // RuneBonusData columns. HashMap iteration repeats the same order across these loops
        // because no map changes between them.
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().bonuses.size());
        }
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            for (Map.Entry<String, RuneBonusData> entry91 : entry89.getValue().bonuses.entrySet()) {
                PackUtil.packString(writer, entry91.getKey());
            }
        }
        // Inner block for the bonus columns. It must close before the fusionPoints column, because
        // innerRead reads fusionPoints after its inner endBlock.
        writer.beginBlock();
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            for (Map.Entry<String, RuneBonusData> entry91 : entry89.getValue().bonuses.entrySet()) {
                PackUtil.packString(writer, entry91.getValue().statType);
            }
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            for (Map.Entry<String, RuneBonusData> entry91 : entry89.getValue().bonuses.entrySet()) {
                PackUtil.packInt(writer, entry91.getValue().bonusType.ordinal());
            }
        }
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            for (Map.Entry<String, RuneBonusData> entry91 : entry89.getValue().bonuses.entrySet()) {
                PackUtil.packInt(writer, entry91.getValue().subLevel);
            }
        }
        writer.endBlock();
        writer.write(16);
        for (Map.Entry<RuneEquipSlot, RuneData> entry89 : this.runes.entrySet()) {
            PackUtil.packInt(writer, entry89.getValue().fusionPoints);
        }
        // Closes the rune block; nothing follows it, so the message body ends with the runes.
        writer.endBlock();
    }

    /**
     * Writes the sequential layout: a packed 42, then every field without tags, and each map as a
     * count followed by key and value per entry. Nested values write themselves with writeDataV1,
     * and innerReadV1 reads everything back in this same order.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.type.ordinal());
        PackUtil.packInt(writer, this.rarity.ordinal());
        PackUtil.packInt(writer, this.level);
        PackUtil.packInt(writer, this.eXP);
        PackUtil.packInt(writer, this.stars);
        PackUtil.packInt(writer, this.skills.size());
        for (Map.Entry<SkillType, Integer> element93 : this.skills.entrySet()) {
            PackUtil.packInt(writer, element93.getKey().ordinal());
            PackUtil.packInt(writer, element93.getValue());
        }
        PackUtil.packInt(writer, this.items.size());
        for (Map.Entry<HeroEquipSlot, EquippedItemData> element94 : this.items.entrySet()) {
            PackUtil.packInt(writer, element94.getKey().ordinal());
            element94.getValue().writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.heroNum);
        PackUtil.packInt(writer, this.modePersistentData.size());
        for (Map.Entry<GameMode, HeroBattleData> element95 : this.modePersistentData.entrySet()) {
            PackUtil.packInt(writer, element95.getKey().ordinal());
            element95.getValue().writeDataV1(writer);
        }
        PackUtil.packBoolean(writer, this.isMercenary);
        PackUtil.packBoolean(writer, this.isLegendary);
        PackUtil.packInt(writer, this.skin.ordinal());
        PackUtil.packInt(writer, this.runes.size());
        for (Map.Entry<RuneEquipSlot, RuneData> element96 : this.runes.entrySet()) {
            PackUtil.packInt(writer, element96.getKey().ordinal());
            element96.getValue().writeDataV1(writer);
        }
    }
}
