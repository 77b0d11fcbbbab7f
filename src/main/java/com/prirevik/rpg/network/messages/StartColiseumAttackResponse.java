/*
 * Encodes and decodes a reply that carries a defending user's ID, that user's lineups of heroes,
 * and an arena tier, in one of two wire layouts. The reading constructor looks at the first byte:
 * 43 selects the newer layout, read by innerRead and written by writeData, and 42 selects the
 * older layout, read by innerReadV1 and written by writeDataV1. In the newer layout each field
 * starts with a marker byte, and hero, item, battle and rune data are flattened column by column
 * across all lineups inside nested blocks. In the older layout, int markers of 42 gate each
 * section and each Lineup reads and writes itself. Any field whose section is missing or skipped
 * keeps the value the constructor set.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The decoders and encoders read and write the public fields directly, so a caller building a
 * reply sets them before calling writeData. Every enum value, map, list and nested object that the
 * encoder reaches must be non-null, because writeData calls ordinal(), size(), keySet() or get()
 * on each one without a check.
 */
public class StartColiseumAttackResponse extends NetworkMessage {

    /**
     * Both constructors pass this name to the NetworkMessage superclass, so every instance reports
     * the same name.
     */
    private static final String FULL_NAME = "StartColiseumAttackResponse1";

    /**
     * Returns the same constant the constructors pass to the superclass, so code can find the
     * message name without creating an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Boxed Long. Both constructors start it at 0L, and each decoder overwrites it only when that
     * section is present and read.
     */
    public Long defendingUserID;
    /**
     * Both constructors start this as an empty list, so a default reply writes a lineup count of 0
     * instead of failing. innerRead and innerReadV1 replace it with a new list sized from the
     * decoded count.
     */
    public List<Lineup> defendingLineups;
    /**
     * Decoded from an ordinal. Both decoders map an out-of-range ordinal to ArenaTier.DEFAULT,
     * which is also the starting value.
     */
    public ArenaTier tier;

    /**
     * Builds an empty reply for sending, with ID 0, no lineups and the default tier, ready for the
     * caller to fill before writeData.
     */
    public StartColiseumAttackResponse() {
        super(FULL_NAME);
        this.defendingUserID = 0L;
        this.defendingLineups = new ArrayList<>(0);
        this.tier = ArenaTier.DEFAULT;
    }

    /**
     * The decoding constructor sets defaults before it reads anything, so every early return and
     * every skipped section leaves a complete message with no null fields.
     */
    public StartColiseumAttackResponse(MessageReader in) throws IOException {
        super(FULL_NAME, in);
        this.defendingUserID = 0L;
        this.defendingLineups = new ArrayList<>(0);
        this.tier = ArenaTier.DEFAULT;
        // An empty body is accepted as an old-layout message. Version V1 is recorded and all
        // fields keep their defaults, with no bytes read.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            // This is a single raw byte from in.read(), not a PackUtil-encoded int, and its value
            // alone chooses the decoder below.
            int version = in.read();
            switch (version) {
                // For byte 42, the next three raw bytes must each be 0. The || chain stops at the
                // first non-zero byte, so any later bytes stay unread, and the constructor returns
                // with defaults and without calling setVersion.
                case 42:
                    if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                        return;
                    }

                    this.setVersion(GruntVersion.V1);
                    // skipFirstMarker is true because the leading 42 was already consumed above,
                    // so innerReadV1 starts directly at the user ID.
                    this.innerReadV1(in, true);
                    break;
                case 43:
                    // The boolean that innerRead returns is not checked here, so after an ABORT
                    // the message keeps every field decoded up to that point and defaults for the
                    // rest.
                    this.innerRead(in);
                    break;
                // Any other first byte, for example 44, throws an unchecked RuntimeException
                // rather than an IOException, and the message is never built.
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }

        }
    }

    /**
     * Reads the newer layout in a fixed order: user ID, lineups, then tier. A field is read only
     * while bytes remain. shouldReadNext, given the marker 16 that writeData puts before each
     * field, returns READ to read the field, ABORT to stop and return false, or another outcome
     * that leaves the field at its current value. The method returns false on any ABORT, including
     * one deep inside the lineup data, and true otherwise.
     */
    protected boolean innerRead(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    // Unpacked as a long to match the PackUtil.packLong call in writeData.
                    this.defendingUserID = PackUtil.unpackLong(in);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // The lineup section has its own method. If it returns false, the tier is not read, so an
        // abort anywhere in the nested data also leaves the tier at its default.
        if (!this.innerReadFieldDefendingLineups(in)) {
            return false;
        }

        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ: {
                    // Example: ordinal 0 selects the first ArenaTier constant. An ordinal of -1,
                    // or one at or past valuesCached().length, selects DEFAULT instead of
                    // throwing.
                    int ordinal = PackUtil.unpackInt(in);
                    if (ordinal >= 0 && ordinal < ArenaTier.valuesCached().length) {
                        this.tier = ArenaTier.valuesCached()[ordinal];
                    } else {
                        this.tier = ArenaTier.DEFAULT;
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
     * Decodes the lineup section of the newer layout. It reads the lineup count and creates empty
     * Lineup objects, then one hero count per lineup and empty HeroData objects. It then reads
     * each hero field as one column over all heroes in lineup order, and finally builds each
     * hero's maps from parallel lists of counts, keys and values. Because values carry no per-hero
     * tags, only one marker per column, the read order must mirror writeData step for step, or
     * every later column shifts.
     */
    protected boolean innerReadFieldDefendingLineups(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ: {
                    // Opens the outer block that endBlock closes at the end of this case.
                    // writeData opens its matching block at the same point, just before the count.
                    in.beginBlock();
                    // The count written by packInt of the list size is read back with unpackSize.
                    // The lineups are created empty so the later columns can fill them in place.
                    // For example, a count of 2 gives two fresh Lineup objects.
                    int lineupCount = PackUtil.unpackSize(in);
                    this.defendingLineups = new ArrayList<>(lineupCount);
                    for (int i = 0; i < lineupCount; i++) {
                        Lineup lineup = new Lineup();
                        this.defendingLineups.add(lineup);
                    }

                    // If the hero sub-section is missing or skipped, the lineups created above
                    // keep whatever their own constructor gives them, and none of the hero columns
                    // below is read.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ: {
                                // Opens a second block, closed just before this case breaks. It
                                // matches the beginBlock that writeData calls right before writing
                                // the per-lineup hero counts.
                                in.beginBlock();
                                for (Lineup lineup : this.defendingLineups) {
                                    // One hero count is read per lineup, in lineup order, and each
                                    // lineup's list is replaced with that many empty heroes.
                                    // Example: lineups with 3 and 2 heroes give counts 3 and 2,
                                    // and each hero column below then holds 5 values.
                                    int heroCount = PackUtil.unpackSize(in);
                                    lineup.lineup = new ArrayList<>(heroCount);
                                    for (int i = 0; i < heroCount; i++) {
                                        HeroData hero = new HeroData();
                                        lineup.lineup.add(hero);
                                    }
                                }

                                // hero type
                                if (in.available() != 0) {
                                    // Reads one type ordinal per hero, walking lineups in order
                                    // and heroes within each lineup. Heroes A and B in lineup 0
                                    // and C in lineup 1 are read as A, B, C. An unknown ordinal
                                    // becomes UnitType.DEFAULT.
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    UnitType type;
                                                    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                        type = UnitType.valuesCached()[ordinal];
                                                    } else {
                                                        type = UnitType.DEFAULT;
                                                    }
                                                    hero.type = type;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // hero rarity
                                if (in.available() != 0) {
                                    // Same per-hero column order as the type column. An ordinal
                                    // outside Rarity.valuesCached() falls back to Rarity.DEFAULT.
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    Rarity rarity;
                                                    if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                        rarity = Rarity.valuesCached()[ordinal];
                                                    } else {
                                                        rarity = Rarity.DEFAULT;
                                                    }
                                                    hero.rarity = rarity;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    // Levels are plain ints in hero order, stored without any
                                    // range check.
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    hero.level = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    // The experience column, one int per hero in the same order as
                                    // every other hero column.
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    hero.eXP = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    // The star column, again one int per hero in lineup-then-hero
                                    // order.
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    hero.stars = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // skills map: sizes, then keys, then values
                                if (in.available() != 0) {
                                    // This one marker covers all three passes. The counts land in
                                    // a flat list indexed by heroIndex across every lineup, and
                                    // heroIndex is reset before each later pass so that its i-th
                                    // entry belongs to the same hero. Example: counts [2, 0, 1]
                                    // are followed by three key ordinals and then three values.
                                    // The second hero gets an empty map, and the third hero gets
                                    // the last key and the last value.
                                    switch (shouldReadNext(16, in)) {
                                        case READ: {
                                            List<Integer> skillCounts = new ArrayList<>();
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    // Each hero's skills field is replaced with a fresh
                                                    // EnumMap here, because the final pairing pass puts
                                                    // into hero.skills and needs the map to exist.
                                                    hero.skills = new EnumMap<>(SkillType.class);
                                                    skillCounts.add(PackUtil.unpackSize(in));
                                                }
                                            }

                                            List<List<SkillType>> skillKeys = new ArrayList<>();
                                            int heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<SkillType> keys = new ArrayList<>();
                                                    skillKeys.add(keys);
                                                    int count = skillCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        int ordinal = PackUtil.unpackInt(in);
                                                        SkillType type;
                                                        // Unknown skill ordinals become SkillType.DEFAULT.
                                                        // If two keys of one hero resolve to the same type,
                                                        // the later put in the pairing pass overwrites the
                                                        // earlier one, so the map can end up with fewer
                                                        // entries than its count.
                                                        if (ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
                                                            type = SkillType.valuesCached()[ordinal];
                                                        } else {
                                                            type = SkillType.DEFAULT;
                                                        }
                                                        keys.add(type);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            List<List<Integer>> skillValues = new ArrayList<>();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<Integer> values = new ArrayList<>();
                                                    skillValues.add(values);
                                                    int count = skillCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Values are ints, read in the same hero order and
                                                        // the same position order as the keys, so the i-th
                                                        // value pairs with the i-th key.
                                                        values.add(PackUtil.unpackInt(in));
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<SkillType> keys = skillKeys.get(heroIndex);
                                                    List<Integer> values = skillValues.get(heroIndex);
                                                    int count = skillCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Keys and values live in parallel lists, so entry i
                                                        // of the keys pairs with entry i of the values for
                                                        // this hero.
                                                        hero.skills.put(keys.get(i), values.get(i));
                                                    }
                                                    heroIndex++;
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

                                // equipped items map
                                if (in.available() != 0) {
                                    // The equipped-items map uses the same counts-then-keys
                                    // pattern as skills, but its values are objects. Their fields
                                    // follow as separate columns inside their own block, each
                                    // column walking every hero's items in slot-list order.
                                    switch (shouldReadNext(16, in)) {
                                        case READ: {
                                            List<Integer> itemCounts = new ArrayList<>();
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    hero.items = new EnumMap<>(HeroEquipSlot.class);
                                                    itemCounts.add(PackUtil.unpackSize(in));
                                                }
                                            }

                                            List<List<HeroEquipSlot>> itemSlots = new ArrayList<>();
                                            int heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<HeroEquipSlot> slots = new ArrayList<>();
                                                    itemSlots.add(slots);
                                                    int count = itemCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        int ordinal = PackUtil.unpackInt(in);
                                                        HeroEquipSlot slot;
                                                        if (ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
                                                            slot = HeroEquipSlot.valuesCached()[ordinal];
                                                        } else {
                                                            // An unknown equip-slot ordinal falls back to
                                                            // HeroEquipSlot.ONE, not to a DEFAULT constant.
                                                            slot = HeroEquipSlot.ONE;
                                                        }
                                                        slots.add(slot);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            List<List<EquippedItemData>> itemData = new ArrayList<>();
                                            // This block opens after the slot column and before
                                            // the item field columns, matching the beginBlock in
                                            // writeData after the slot ordinals. It closes before
                                            // the pairing pass.
                                            in.beginBlock();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    // The item objects are created empty before any
                                                    // field is read, so that each field column can fill
                                                    // them in place.
                                                    List<EquippedItemData> items = new ArrayList<>();
                                                    itemData.add(items);
                                                    int count = itemCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        EquippedItemData item = new EquippedItemData();
                                                        items.add(item);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        // itemData is a list per hero, so iterating the
                                                        // lists and then their items gives the same order in
                                                        // which writeData walks heroes and their recorded
                                                        // slots.
                                                        for (List<EquippedItemData> items : itemData) {
                                                            for (EquippedItemData item : items) {
                                                                int ordinal = PackUtil.unpackInt(in);
                                                                ItemType type;
                                                                if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                                    type = ItemType.valuesCached()[ordinal];
                                                                } else {
                                                                    type = ItemType.DEFAULT;
                                                                }
                                                                item.type = type;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<EquippedItemData> items : itemData) {
                                                            for (EquippedItemData item : items) {
                                                                // The item star column uses the same flattened item
                                                                // order as the type column above.
                                                                item.stars = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<EquippedItemData> items : itemData) {
                                                            for (EquippedItemData item : items) {
                                                                // Total points, one int per equipped item in the
                                                                // flattened order.
                                                                item.totalPoints = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<EquippedItemData> items : itemData) {
                                                            for (EquippedItemData item : items) {
                                                                // Enchant material points, the last item column
                                                                // inside the block.
                                                                item.enchantMaterialPoints = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // The block is closed before pairing, because pairing
                                            // only touches the lists already read and reads
                                            // nothing from the stream.
                                            in.endBlock();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<HeroEquipSlot> slots = itemSlots.get(heroIndex);
                                                    List<EquippedItemData> items = itemData.get(heroIndex);
                                                    int count = itemCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Slot i maps to item i. A repeated slot keeps only
                                                        // the later item.
                                                        hero.items.put(slots.get(i), items.get(i));
                                                    }
                                                    heroIndex++;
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

                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    // Hero numbers are read as one plain int per hero.
                                                    hero.heroNum = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // per game mode battle data map
                                if (in.available() != 0) {
                                    // Battle data per game mode: one count per hero, then mode
                                    // ordinals, then a block holding the battle data fields as
                                    // columns. The extra map is nested inside the block. An
                                    // unknown mode ordinal becomes GameMode.CAMPAIGN.
                                    switch (shouldReadNext(16, in)) {
                                        case READ: {
                                            List<Integer> modeCounts = new ArrayList<>();
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    hero.modePersistentData = new EnumMap<>(GameMode.class);
                                                    modeCounts.add(PackUtil.unpackSize(in));
                                                }
                                            }

                                            List<List<GameMode>> modeKeys = new ArrayList<>();
                                            int heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<GameMode> modes = new ArrayList<>();
                                                    modeKeys.add(modes);
                                                    int count = modeCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        int ordinal = PackUtil.unpackInt(in);
                                                        GameMode mode;
                                                        if (ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
                                                            mode = GameMode.valuesCached()[ordinal];
                                                        } else {
                                                            mode = GameMode.CAMPAIGN;
                                                        }
                                                        modes.add(mode);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            List<List<HeroBattleData>> battleData = new ArrayList<>();
                                            // Opened before the battle data fields, matching the
                                            // beginBlock that writeData calls after the mode
                                            // ordinals, and closed before the modes are paired.
                                            in.beginBlock();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<HeroBattleData> battleList = new ArrayList<>();
                                                    battleData.add(battleList);
                                                    int count = modeCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // One empty HeroBattleData is created per mode entry
                                                        // so the field columns below can fill them.
                                                        HeroBattleData data = new HeroBattleData();
                                                        battleList.add(data);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            UnitType discardedType = UnitType.DEFAULT;
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(32, in)) {
                                                    case READ:
                                                        // these values are consumed from the stream but not stored
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                int ordinal = PackUtil.unpackInt(in);
                                                                if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                                    UnitType.valuesCached();
                                                                    continue;
                                                                }
                                                                UnitType fallbackType = UnitType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                // Health is read as one int per battle data entry,
                                                                // walking every hero and then that hero's modes.
                                                                data.health = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                // Energy uses the same flattened battle entry order
                                                                // as health.
                                                                data.energy = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ: {
                                                        // The extra map nested in each battle entry uses
                                                        // counts, then type ordinals, then string values.
                                                        // battleIndex runs over every battle entry of every
                                                        // hero. Example: heroes with 2 modes and 1 mode give
                                                        // 3 entries, so 3 counts come first.
                                                        List<Integer> extraCounts = new ArrayList<>();
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                // A fresh EnumMap is created for every battle entry
                                                                // before its count is read, so the pairing pass can
                                                                // put into it.
                                                                data.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                                                extraCounts.add(PackUtil.unpackSize(in));
                                                            }
                                                        }

                                                        List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<>();
                                                        int battleIndex = 0;
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                List<HeroBattleDataExtraType> keys = new ArrayList<>();
                                                                extraKeys.add(keys);
                                                                int count = extraCounts.get(battleIndex);
                                                                for (int i = 0; i < count; i++) {
                                                                    int ordinal = PackUtil.unpackInt(in);
                                                                    HeroBattleDataExtraType type;
                                                                    if (ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
                                                                        type = HeroBattleDataExtraType.valuesCached()[ordinal];
                                                                    } else {
                                                                        // An unknown extra-type ordinal becomes
                                                                        // HeroBattleDataExtraType.DEFAULT, and duplicates
                                                                        // then collapse when the map is filled.
                                                                        type = HeroBattleDataExtraType.DEFAULT;
                                                                    }
                                                                    keys.add(type);
                                                                }
                                                                battleIndex++;
                                                            }
                                                        }

                                                        List<List<String>> extraValues = new ArrayList<>();
                                                        battleIndex = 0;
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                List<String> values = new ArrayList<>();
                                                                extraValues.add(values);
                                                                int count = extraCounts.get(battleIndex);
                                                                for (int i = 0; i < count; i++) {
                                                                    // Extra values are strings rather than ints, read
                                                                    // with unpackString in the same order as their keys.
                                                                    values.add(PackUtil.unpackString(in));
                                                                }
                                                                battleIndex++;
                                                            }
                                                        }

                                                        battleIndex = 0;
                                                        for (List<HeroBattleData> battleList : battleData) {
                                                            for (HeroBattleData data : battleList) {
                                                                List<HeroBattleDataExtraType> keys = extraKeys.get(battleIndex);
                                                                List<String> values = extraValues.get(battleIndex);
                                                                int count = extraCounts.get(battleIndex);
                                                                for (int i = 0; i < count; i++) {
                                                                    // The i-th extra type is paired with the i-th string
                                                                    // for this battle entry.
                                                                    data.extra.put(keys.get(i), values.get(i));
                                                                }
                                                                battleIndex++;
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

                                            // Closes the battle data block before the pairing
                                            // pass, mirroring writeData, which closes its block
                                            // before writing the mercenary flags.
                                            in.endBlock();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<GameMode> modes = modeKeys.get(heroIndex);
                                                    List<HeroBattleData> battleList = battleData.get(heroIndex);
                                                    int count = modeCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // The i-th mode of each hero is paired with the i-th
                                                        // battle entry. A repeated mode keeps the later
                                                        // entry.
                                                        hero.modePersistentData.put(modes.get(i), battleList.get(i));
                                                    }
                                                    heroIndex++;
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

                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    // Mercenary flags are read as one boolean per hero
                                                    // with unpackBoolean.
                                                    hero.isMercenary = PackUtil.unpackBoolean(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    // Legendary flags are read as one boolean per hero,
                                                    // in the same order.
                                                    hero.isLegendary = PackUtil.unpackBoolean(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    // The skin is decoded as an ItemType ordinal, and an
                                                    // unknown value falls back to ItemType.DEFAULT.
                                                    int ordinal = PackUtil.unpackInt(in);
                                                    ItemType skin;
                                                    if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                        skin = ItemType.valuesCached()[ordinal];
                                                    } else {
                                                        skin = ItemType.DEFAULT;
                                                    }
                                                    hero.skin = skin;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // runes map
                                if (in.available() != 0) {
                                    // Runes use one count per hero, then slot ordinals, then a
                                    // block of rune field columns that walks every rune of every
                                    // hero. A nested bonus map has its own block inside. Unknown
                                    // slot ordinals become RuneEquipSlot.DEFAULT.
                                    switch (shouldReadNext(16, in)) {
                                        case READ: {
                                            List<Integer> runeCounts = new ArrayList<>();
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    hero.runes = new EnumMap<>(RuneEquipSlot.class);
                                                    runeCounts.add(PackUtil.unpackSize(in));
                                                }
                                            }

                                            List<List<RuneEquipSlot>> runeSlots = new ArrayList<>();
                                            int heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<RuneEquipSlot> slots = new ArrayList<>();
                                                    runeSlots.add(slots);
                                                    int count = runeCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        int ordinal = PackUtil.unpackInt(in);
                                                        RuneEquipSlot slot;
                                                        if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                            slot = RuneEquipSlot.valuesCached()[ordinal];
                                                        } else {
                                                            slot = RuneEquipSlot.DEFAULT;
                                                        }
                                                        slots.add(slot);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            List<List<RuneData>> runeData = new ArrayList<>();
                                            // Matches the beginBlock that writeData calls after
                                            // the rune slot ordinals, and is closed after the
                                            // fusion column, before pairing.
                                            in.beginBlock();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<RuneData> runes = new ArrayList<>();
                                                    runeData.add(runes);
                                                    int count = runeCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        RuneData rune = new RuneData();
                                                        runes.add(rune);
                                                    }
                                                    heroIndex++;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // Rune IDs are longs, unlike the other rune fields,
                                                                // which are ints or ordinals.
                                                                rune.iD = PackUtil.unpackLong(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // Set type ordinals fall back to RuneSetType.DEFAULT
                                                                // when out of range.
                                                                int ordinal = PackUtil.unpackInt(in);
                                                                RuneSetType type;
                                                                if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                                                    type = RuneSetType.valuesCached()[ordinal];
                                                                } else {
                                                                    type = RuneSetType.DEFAULT;
                                                                }
                                                                rune.type = type;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // This slot is the rune's own field, read as a
                                                                // separate column from the map key slots read
                                                                // earlier. The two come from separate parts of the
                                                                // stream and are not checked against each other.
                                                                int ordinal = PackUtil.unpackInt(in);
                                                                RuneEquipSlot slot;
                                                                if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                                    slot = RuneEquipSlot.valuesCached()[ordinal];
                                                                } else {
                                                                    slot = RuneEquipSlot.DEFAULT;
                                                                }
                                                                rune.slot = slot;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // Rune rarity reuses the Rarity enum and its DEFAULT
                                                                // fallback.
                                                                int ordinal = PackUtil.unpackInt(in);
                                                                Rarity rarity;
                                                                if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                                    rarity = Rarity.valuesCached()[ordinal];
                                                                } else {
                                                                    rarity = Rarity.DEFAULT;
                                                                }
                                                                rune.rarity = rarity;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // The hero restriction is stored as a UnitType, with
                                                                // the same fallback to DEFAULT as hero types.
                                                                int ordinal = PackUtil.unpackInt(in);
                                                                UnitType type;
                                                                if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                                    type = UnitType.valuesCached()[ordinal];
                                                                } else {
                                                                    type = UnitType.DEFAULT;
                                                                }
                                                                rune.heroRestriction = type;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // Rune level, one int per rune.
                                                                rune.level = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // Rune stars, one int per rune.
                                                                rune.stars = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // rune bonuses map
                                            if (in.available() != 0) {
                                                // Bonuses use one count per rune, then string keys,
                                                // then a block of bonus field columns. runeIndex
                                                // runs over every rune of every hero, in the same
                                                // order used by the rune columns.
                                                switch (shouldReadNext(16, in)) {
                                                    case READ: {
                                                        List<Integer> bonusCounts = new ArrayList<>();
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // A HashMap keyed by string, created fresh for each
                                                                // rune. Two equal keys for one rune collapse into a
                                                                // single entry holding the later bonus.
                                                                rune.bonuses = new HashMap<>(0);
                                                                bonusCounts.add(PackUtil.unpackSize(in));
                                                            }
                                                        }

                                                        List<List<String>> bonusKeys = new ArrayList<>();
                                                        int runeIndex = 0;
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                List<String> keys = new ArrayList<>();
                                                                bonusKeys.add(keys);
                                                                int count = bonusCounts.get(runeIndex);
                                                                for (int i = 0; i < count; i++) {
                                                                    // Bonus keys are strings read in rune order, count
                                                                    // by count.
                                                                    keys.add(PackUtil.unpackString(in));
                                                                }
                                                                runeIndex++;
                                                            }
                                                        }

                                                        List<List<RuneBonusData>> bonusData = new ArrayList<>();
                                                        // Matches the beginBlock that writeData calls after
                                                        // the bonus keys, and is closed before the bonuses
                                                        // are paired and before fusion points are read.
                                                        in.beginBlock();
                                                        runeIndex = 0;
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                List<RuneBonusData> bonuses = new ArrayList<>();
                                                                bonusData.add(bonuses);
                                                                int count = bonusCounts.get(runeIndex);
                                                                for (int i = 0; i < count; i++) {
                                                                    RuneBonusData bonus = new RuneBonusData();
                                                                    bonuses.add(bonus);
                                                                }
                                                                runeIndex++;
                                                            }
                                                        }

                                                        if (in.available() != 0) {
                                                            switch (shouldReadNext(16, in)) {
                                                                case READ:
                                                                    for (List<RuneBonusData> bonuses : bonusData) {
                                                                        for (RuneBonusData bonus : bonuses) {
                                                                            // The stat type is a string column, one entry per
                                                                            // bonus across all runes.
                                                                            bonus.statType = PackUtil.unpackString(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (in.available() != 0) {
                                                            switch (shouldReadNext(16, in)) {
                                                                case READ:
                                                                    for (List<RuneBonusData> bonuses : bonusData) {
                                                                        for (RuneBonusData bonus : bonuses) {
                                                                            int ordinal = PackUtil.unpackInt(in);
                                                                            RuneBonusType type;
                                                                            if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                                                type = RuneBonusType.valuesCached()[ordinal];
                                                                            } else {
                                                                                type = RuneBonusType.DEFAULT;
                                                                            }
                                                                            // Bonus type ordinals fall back to
                                                                            // RuneBonusType.DEFAULT when out of range.
                                                                            bonus.bonusType = type;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        if (in.available() != 0) {
                                                            switch (shouldReadNext(16, in)) {
                                                                case READ:
                                                                    for (List<RuneBonusData> bonuses : bonusData) {
                                                                        for (RuneBonusData bonus : bonuses) {
                                                                            // Sub-levels, one int per bonus.
                                                                            bonus.subLevel = PackUtil.unpackInt(in);
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        in.endBlock();
                                                        runeIndex = 0;
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                List<String> keys = bonusKeys.get(runeIndex);
                                                                List<RuneBonusData> bonuses = bonusData.get(runeIndex);
                                                                int count = bonusCounts.get(runeIndex);
                                                                for (int i = 0; i < count; i++) {
                                                                    // Key i is paired with bonus object i for this rune.
                                                                    rune.bonuses.put(keys.get(i), bonuses.get(i));
                                                                }
                                                                runeIndex++;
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

                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (List<RuneData> runes : runeData) {
                                                            for (RuneData rune : runes) {
                                                                // Fusion points are read after the bonus block has
                                                                // closed, matching writeData, which writes them
                                                                // after closing the bonus block.
                                                                rune.fusionPoints = PackUtil.unpackInt(in);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Closes the rune block before pairing, as in the item
                                            // and battle sections.
                                            in.endBlock();
                                            heroIndex = 0;
                                            for (Lineup lineup : this.defendingLineups) {
                                                for (HeroData hero : lineup.lineup) {
                                                    List<RuneEquipSlot> slots = runeSlots.get(heroIndex);
                                                    List<RuneData> runes = runeData.get(heroIndex);
                                                    int count = runeCounts.get(heroIndex);
                                                    for (int i = 0; i < count; i++) {
                                                        // Map key slot i is paired with rune i. A repeated
                                                        // key slot keeps the later rune.
                                                        hero.runes.put(slots.get(i), runes.get(i));
                                                    }
                                                    heroIndex++;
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

                                // Closes the hero block opened when the hero counts began.
                                in.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Closes the outer lineup block, whether or not the hero sub-section was read.
                    in.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // Also returns true when the stream ended early or sections were skipped. Only an ABORT
        // yields false.
        return true;
    }

    /**
     * Reads the older layout, where each section is gated by an int marker of 42. When
     * skipFirstMarker is true, the || short-circuits and no marker is read before the ID. A marker
     * with any other value stops decoding, and that int is consumed rather than pushed back, so
     * the fields that follow keep their defaults.
     */
    public void innerReadV1(MessageReader in, boolean skipFirstMarker) throws IOException {
        if (skipFirstMarker || in.available() != 0 && PackUtil.unpackInt(in) == 42) {
            this.defendingUserID = PackUtil.unpackLong(in);
            if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
                int lineupCount = PackUtil.unpackInt(in);
                // A count that is negative, or larger than the number of remaining bytes, throws
                // an IOException before the list is allocated. Example: a count of 5 with 3 bytes
                // left throws.
                if (lineupCount < 0 || lineupCount > in.available()) {
                    throw new IOException("Invalid lineup count " + lineupCount);
                }
                this.defendingLineups = new ArrayList<>(lineupCount);

                for (int i = 0; i < lineupCount; i++) {
                    Lineup lineup = new Lineup();
                    // Each lineup reads its own data through Lineup.innerReadV1, with
                    // skipFirstMarker false.
                    lineup.innerReadV1(in, false);
                    this.defendingLineups.add(lineup);
                }

                // The tier has its own marker. If the marker is absent or different, the tier
                // stays ArenaTier.DEFAULT.
                if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
                    int ordinal = PackUtil.unpackInt(in);
                    if (ordinal >= 0 && ordinal < ArenaTier.valuesCached().length) {
                        this.tier = ArenaTier.valuesCached()[ordinal];
                    } else {
                        this.tier = ArenaTier.DEFAULT;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // The lists are appended through their own toString, so nested lineups appear however
        // Lineup formats itself.
        StringBuilder s = new StringBuilder();
        s.append("StartColiseumAttackResponse [");
        s.append("defendingUserID=").append(this.defendingUserID);
        s.append(", defendingLineups=").append(this.defendingLineups);
        s.append(", tier=").append(this.tier);
        s.append("]");
        return s.toString();
    }

    /**
     * Writes the body of the newer layout. No leading layout byte is written here. A 16 marker
     * goes before each field, and blocks open and close at the same points where
     * innerReadFieldDefendingLineups calls beginBlock and endBlock. Each hero column walks lineups
     * and then heroes, and each map column follows the key order recorded while its keys were
     * written.
     */
    public void writeData(BufferWriter out) throws IOException {
        // Writes the same 16 marker that innerRead passes to shouldReadNext before the ID.
        out.write(16);
        PackUtil.packLong(out, this.defendingUserID);
        out.write(16);
        // The outer block, closed last among the three closing endBlock calls at the end, wraps
        // the lineup count and all hero data.
        out.beginBlock();
        // The count is written with packInt, and the reader decodes it with unpackSize.
        PackUtil.packInt(out, this.defendingLineups.size());
        out.write(16);
        // The hero block is closed second-to-last at the end, mirroring the reader's block around
        // the hero sub-section.
        out.beginBlock();
        for (Lineup lineup : this.defendingLineups) {
            // One hero count per lineup. Every later hero column holds as many values as these
            // counts add up to. Example: counts 3 and 2 mean 5 values per column.
            PackUtil.packInt(out, lineup.lineup.size());
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Calls ordinal() on each hero's type, so every hero must have a non-null type.
                PackUtil.packInt(out, hero.type.ordinal());
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                PackUtil.packInt(out, hero.rarity.ordinal());
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                PackUtil.packInt(out, hero.level);
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                PackUtil.packInt(out, hero.eXP);
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                PackUtil.packInt(out, hero.stars);
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Skill map sizes come first, then keys, then values, all under the single marker
                // written above, matching the one marker the reader checks for the whole map.
                PackUtil.packInt(out, hero.skills.size());
            }
        }

        // remembers the key order each map was written in, so values follow the same order
        Map<Object, List<SkillType>> skillOrder = new HashMap<>();
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // The key order is recorded while the keys are written, so the value loop below
                // emits each value at the same position as its key. EnumMap iterates keys in
                // ordinal order.
                skillOrder.put(hero.skills, new ArrayList<>());
                for (SkillType type : hero.skills.keySet()) {
                    PackUtil.packInt(out, type.ordinal());
                    skillOrder.get(hero.skills).add(type);
                }
            }
        }

        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (SkillType type : skillOrder.get(hero.skills)) {
                    // intValue() is called on each value, so a skill mapped to null cannot be
                    // written.
                    PackUtil.packInt(out, hero.skills.get(type).intValue());
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Item map sizes, one per hero, followed by slot ordinals under the same marker.
                PackUtil.packInt(out, hero.items.size());
            }
        }

        Map<Object, List<HeroEquipSlot>> itemOrder = new HashMap<>();
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                itemOrder.put(hero.items, new ArrayList<>());
                for (HeroEquipSlot slot : hero.items.keySet()) {
                    PackUtil.packInt(out, slot.ordinal());
                    itemOrder.get(hero.items).add(slot);
                }
            }
        }

        // Opens the item field block, matching the reader's beginBlock after the slot column.
        out.beginBlock();
        for (Lineup lineup : this.defendingLineups) {
        }
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (HeroEquipSlot slot : itemOrder.get(hero.items)) {
                    // The item type, stars, total points and enchant points each go out as a
                    // separate column that walks the recorded slot order for every hero.
                    PackUtil.packInt(out, hero.items.get(slot).type.ordinal());
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (HeroEquipSlot slot : itemOrder.get(hero.items)) {
                    PackUtil.packInt(out, hero.items.get(slot).stars);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (HeroEquipSlot slot : itemOrder.get(hero.items)) {
                    PackUtil.packInt(out, hero.items.get(slot).totalPoints);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (HeroEquipSlot slot : itemOrder.get(hero.items)) {
                    PackUtil.packInt(out, hero.items.get(slot).enchantMaterialPoints);
                }
            }
        }

        // Closes the item block before the hero number column, matching where the reader closes
        // its item block.
        out.endBlock();
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                PackUtil.packInt(out, hero.heroNum);
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Battle map sizes per hero, followed by the mode ordinals in EnumMap order.
                PackUtil.packInt(out, hero.modePersistentData.size());
            }
        }

        Map<Object, List<GameMode>> modeOrder = new HashMap<>();
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                modeOrder.put(hero.modePersistentData, new ArrayList<>());
                for (GameMode mode : hero.modePersistentData.keySet()) {
                    PackUtil.packInt(out, mode.ordinal());
                    modeOrder.get(hero.modePersistentData).add(mode);
                }
            }
        }

        // Opens the battle data block that the reader opens after the mode ordinals.
        out.beginBlock();
        for (Lineup lineup : this.defendingLineups) {
        }
        out.write(32);
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (GameMode mode : modeOrder.get(hero.modePersistentData)) {
                    // Health is written per battle entry in recorded mode order, the same order
                    // the reader uses to fill entries.
                    PackUtil.packInt(out, hero.modePersistentData.get(mode).health);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (GameMode mode : modeOrder.get(hero.modePersistentData)) {
                    PackUtil.packInt(out, hero.modePersistentData.get(mode).energy);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (GameMode mode : modeOrder.get(hero.modePersistentData)) {
                    // Extra map sizes per battle entry, then the type ordinals, then the string
                    // values.
                    PackUtil.packInt(out, hero.modePersistentData.get(mode).extra.size());
                }
            }
        }

        Map<Object, List<HeroBattleDataExtraType>> extraOrder = new HashMap<>();
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (GameMode mode : modeOrder.get(hero.modePersistentData)) {
                    HeroBattleData battleData = hero.modePersistentData.get(mode);
                    // Each battle entry's extra map gets its own recorded key order, used by the
                    // string value loop that follows.
                    extraOrder.put(battleData.extra, new ArrayList<>());
                    for (HeroBattleDataExtraType type : battleData.extra.keySet()) {
                        PackUtil.packInt(out, type.ordinal());
                        extraOrder.get(battleData.extra).add(type);
                    }
                }
            }
        }

        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (GameMode mode : modeOrder.get(hero.modePersistentData)) {
                    HeroBattleData battleData = hero.modePersistentData.get(mode);
                    for (HeroBattleDataExtraType type : extraOrder.get(battleData.extra)) {
                        // Extra values are written as strings with packString, paired by position
                        // with the types written just before.
                        PackUtil.packString(out, battleData.extra.get(type));
                    }
                }
            }
        }

        // Closes the battle data block before the mercenary flag column.
        out.endBlock();
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Mercenary flags, one boolean per hero.
                PackUtil.packBoolean(out, hero.isMercenary);
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Legendary flags, one boolean per hero.
                PackUtil.packBoolean(out, hero.isLegendary);
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // The skin is written as an ItemType ordinal, so each hero needs a non-null skin.
                PackUtil.packInt(out, hero.skin.ordinal());
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                // Rune map sizes per hero, followed by the slot ordinals used as map keys.
                PackUtil.packInt(out, hero.runes.size());
            }
        }

        Map<Object, List<RuneEquipSlot>> runeOrder = new HashMap<>();
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                runeOrder.put(hero.runes, new ArrayList<>());
                for (RuneEquipSlot slot : hero.runes.keySet()) {
                    PackUtil.packInt(out, slot.ordinal());
                    runeOrder.get(hero.runes).add(slot);
                }
            }
        }

        // Opens the rune field block, which closes after the fusion points column.
        out.beginBlock();
        for (Lineup lineup : this.defendingLineups) {
        }
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    // Rune IDs are written as longs, matching the reader's unpackLong.
                    PackUtil.packLong(out, hero.runes.get(slot).iD);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    PackUtil.packInt(out, hero.runes.get(slot).type.ordinal());
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    // This writes the rune's own slot field, separate from the map key slot
                    // written earlier.
                    PackUtil.packInt(out, hero.runes.get(slot).slot.ordinal());
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    PackUtil.packInt(out, hero.runes.get(slot).rarity.ordinal());
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    // The hero restriction is written as a UnitType ordinal.
                    PackUtil.packInt(out, hero.runes.get(slot).heroRestriction.ordinal());
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    PackUtil.packInt(out, hero.runes.get(slot).level);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    PackUtil.packInt(out, hero.runes.get(slot).stars);
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    // Bonus map sizes per rune, walking heroes and their recorded rune slots.
                    PackUtil.packInt(out, hero.runes.get(slot).bonuses.size());
                }
            }
        }

        Map<Object, List<String>> bonusOrder = new HashMap<>();
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    RuneData rune = hero.runes.get(slot);
                    bonusOrder.put(rune.bonuses, new ArrayList<>());
                    // String keys are written in the iteration order of the HashMap, and that
                    // order is recorded so the three bonus columns follow the same order.
                    for (String key : rune.bonuses.keySet()) {
                        PackUtil.packString(out, key);
                        bonusOrder.get(rune.bonuses).add(key);
                    }
                }
            }
        }

        // Opens the bonus field block, which closes before fusion points.
        out.beginBlock();
        for (Lineup lineup : this.defendingLineups) {
        }
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    RuneData rune = hero.runes.get(slot);
                    for (String key : bonusOrder.get(rune.bonuses)) {
                        // The stat type of each bonus is written as a string.
                        PackUtil.packString(out, rune.bonuses.get(key).statType);
                    }
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    RuneData rune = hero.runes.get(slot);
                    for (String key : bonusOrder.get(rune.bonuses)) {
                        // Bonus type ordinals are written per bonus, so each bonus needs a
                        // non-null bonusType.
                        PackUtil.packInt(out, rune.bonuses.get(key).bonusType.ordinal());
                    }
                }
            }
        }

        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    RuneData rune = hero.runes.get(slot);
                    for (String key : bonusOrder.get(rune.bonuses)) {
                        PackUtil.packInt(out, rune.bonuses.get(key).subLevel);
                    }
                }
            }
        }

        // Closes the bonus block before the fusion column, matching where the reader reads fusion
        // points.
        out.endBlock();
        out.write(16);
        for (Lineup lineup : this.defendingLineups) {
            for (HeroData hero : lineup.lineup) {
                for (RuneEquipSlot slot : runeOrder.get(hero.runes)) {
                    PackUtil.packInt(out, hero.runes.get(slot).fusionPoints);
                }
            }
        }

        // The three closes run innermost first: the rune block, then the hero block, then the
        // outer lineup block.
        out.endBlock();
        out.endBlock();
        out.endBlock();
        // The tier goes last, outside every block, matching innerRead, which reads it after the
        // lineup section.
        out.write(16);
        PackUtil.packInt(out, this.tier.ordinal());
    }

    /**
     * Writes the older layout. Each of the three sections is preceded by packInt of 42, and none
     * is omitted, so a reader using innerReadV1 finds every marker. Lineups are written by
     * Lineup.writeDataV1, one after another, after their count.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packLong(out, this.defendingUserID);
        PackUtil.packInt(out, 42);
        // This count is checked by innerReadV1, which rejects a value larger than the bytes that
        // remain.
        PackUtil.packInt(out, this.defendingLineups.size());
        for (Lineup lineup : this.defendingLineups) {
            lineup.writeDataV1(out);
        }

        PackUtil.packInt(out, 42);
        // The tier ordinal is written last, after its own 42 marker.
        PackUtil.packInt(out, this.tier.ordinal());
    }
}
