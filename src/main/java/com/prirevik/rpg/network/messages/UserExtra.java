/*
 * Holds a user's extra account state as a network message and converts it to and from two binary
 * layouts. Reading starts in the stream constructor, which chooses the sequential V1 reader or the
 * tagged reader from the first body byte. writeData and innerRead walk the fields in one fixed
 * order, with a tag byte before each field, and store nested message collections column by column:
 * every column is read into element objects created in advance, and those objects are then placed
 * into the map or list. writeDataV1 and innerReadV1 instead write each field, and each element's
 * own V1 body, one after another. Both readers assign new collection instances rather than filling
 * the existing ones, and every enum travels as its ordinal, with out-of-range ordinals mapped to a
 * fallback constant. The public fields are the shared state: the writers read them and the readers
 * assign them.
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
 * The rest of a user's state: heroes by type, tutorial acts, completed quests, runes, the last
 * expedition, the skins not yet seen, the user's staff roles, blocked users (each with the order it
 * was blocked in), the next rune's ID, the guild holding the user's mercenaries, the titan temple,
 * who opted the user out of war, the how-to-play decks seen, and the monthly sign-ins (their
 * count, last time and each day's claim), the day's chances and uses, quest counters and
 * completion times, the user's flags and counts by name, times and cooldowns.
 */
public class UserExtra extends NetworkMessage {

    /**
     * Both constructors pass this to the superclass, and getFullName_Static returns it, so an
     * instance and the static accessor report the same name.
     */
    private static final String FULL_NAME = "UserExtra1";

    /**
     * An EnumMap keyed by UnitType, so iteration follows the enum's ordinal order. That order sets
     * how heroes appear in both writers' output and in every hero column of the tagged layout. A
     * map holds at most one hero per unit type, so a repeated key on the wire replaces the earlier
     * hero.
     */
    public EnumMap<UnitType, HeroData> heroes = new EnumMap<UnitType, HeroData>(UnitType.class);
    /**
     * Starts with capacity zero. The tagged reader replaces it with a list sized to the count it
     * reads, and the V1 reader replaces it with a list built one act at a time.
     */
    public List<TutorialAct> tutorialActs = new ArrayList<TutorialAct>(0);
    /**
     * A HashMap, so entries are written in whatever order the map yields. writeData makes two
     * passes over it, one for keys and one for values, and relies on both passes seeing entries in
     * the same order. That holds only while the map is not changed between the passes.
     */
    public Map<Integer, Integer> completedQuests = new HashMap<Integer, Integer>();
    public List<RuneData> runes = new ArrayList<RuneData>(0);
    /**
     * Stays 0 when a tagged body ends before this field. Both layouts write it with packLong.
     */
    public Long oldExpeditionID = 0L;
    public EnumMap<ItemType, Integer> newSkins = new EnumMap<ItemType, Integer>(ItemType.class);
    /**
     * Both flags default to false. Each layout writes admin before moderator, and both readers
     * take them in that order.
     */
    public Boolean admin = false;
    public Boolean moderator = false;
    /**
     * Maps a blocked user's ID to an int. IDs go out with packLong and the ints with packInt. The
     * tagged layout writes all IDs first and then all ints, while the V1 layout writes the ID and
     * int of each entry together.
     */
    public Map<Long, Integer> blockedUsers = new HashMap<Long, Integer>();
    public Long nextRuneID = 0L;
    public Long mercenariesPostedAtGuildID = 0L;
    public Long currentTitanTemple = 0L;
    /**
     * Defaults to the empty string. Both layouts write it with packString and read it with
     * unpackString.
     */
    public String optedOutOfWarBy = "";
    /**
     * Keyed by deck type. Both readers map an unknown ordinal to HowToPlayDeckType.DEFAULT, so two
     * unknown ordinals land on the same key and only the boolean read later is kept.
     */
    public EnumMap<HowToPlayDeckType, Boolean> howToPlayFlags = new EnumMap<HowToPlayDeckType, Boolean>(HowToPlayDeckType.class);
    /**
     * monthlySignins goes out as an int and lastMonthlySigninTime as a long, in that order, in
     * both layouts.
     */
    public Integer monthlySignins = 0;
    public Long lastMonthlySigninTime = 0L;
    /**
     * An out-of-range status ordinal falls back to DailySignInClaimableStatus.UNCLAIMABLE_TODAY
     * here, in both readers. The other enums in this class fall back to a DEFAULT constant or the
     * first constant.
     */
    public Map<Integer, DailySignInClaimableStatus> previousDailySignins = new HashMap<Integer, DailySignInClaimableStatus>();
    /**
     * dailyChances, dailyUses, questCounters and flags all map String to int. All four are read
     * and written the same way and differ only in where they sit in the field order.
     */
    public Map<String, Integer> dailyChances = new HashMap<String, Integer>();
    public Map<String, Integer> dailyUses = new HashMap<String, Integer>();
    public Map<String, Integer> questCounters = new HashMap<String, Integer>();
    /**
     * Int keys with long values. In the tagged layout the keys are written first and the longs
     * after, and in V1 each key is followed by its long.
     */
    public Map<Integer, Long> questCompletionTimes = new HashMap<Integer, Long>();
    public Map<String, Integer> flags = new HashMap<String, Integer>();
    /**
     * times and cooldowns map enum keys to longs. Keys go out as ordinals and values with
     * packLong, and an unknown ordinal becomes that enum's DEFAULT.
     */
    public EnumMap<TimeType, Long> times = new EnumMap<TimeType, Long>(TimeType.class);
    public EnumMap<CooldownType, Long> cooldowns = new EnumMap<CooldownType, Long>(CooldownType.class);

    /**
     * Builds a message with every field at its declared default, ready to be filled in and
     * written.
     */
    public UserExtra() {
        super(FULL_NAME);
    }

    /**
     * Builds a message from a received body. super(FULL_NAME, reader) runs before any byte of the
     * body is looked at here. The first body byte then chooses the reader. Any other format byte
     * throws a RuntimeException whose message includes that byte's value, so a body starting with
     * 7 fails and names 7.
     */
    public UserExtra(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            // An empty body never reaches the format byte. Only the version is set, and every
            // field keeps its declared default.
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // reader.read() returns one byte, so this compares the first body byte with 42.
        // writeDataV1 starts its output with packInt(writer, 42).
        if (format == 42) {
            // && stops at the first nonzero byte, so between one and three bytes may be taken
            // here. The version is set and innerReadV1 runs only when all three are zero.
            // innerReadV1 gets true because the marker has already been consumed.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // No setVersion call is made on this path. innerRead starts on the byte right after
            // the 43.
            innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives the message name without needing an instance. It is the same string the constructors
     * pass to the superclass.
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
        // Every field in this method opens with this available() check. A body that ends after any
        // field therefore leaves all later fields as they were instead of throwing. shouldReadNext
        // gets the tag that writeData wrote before the field, which is 16 for ordinary fields.
        if (reader.available() != 0) {
            // The heroes map arrives as its count, then its key ordinals, then a block holding one
            // column per HeroData field.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Regrouping state for the end of this field. position4 walks the flat key and
                // value lists, and position4Entry walks sizes1. A top-level map puts a single
                // count in sizes1, so only one group is ever formed.
                int position4 = 0;
                int position4Entry = 0;
                List<Integer> sizes1 = new ArrayList<Integer>();
                List<UnitType> keys2 = new ArrayList<UnitType>();
                List<HeroData> values3 = new ArrayList<HeroData>();
                // The count for the whole map. It is rejected when negative or larger than the
                // bytes left. For example, 10 with 4 bytes left throws IOException before any list
                // is grown to that size.
                int size5 = PackUtil.unpackSize(reader);
                if (size5 < 0 || size5 > reader.available()) {
                    throw new IOException("Invalid element count " + size5);
                }
                sizes1.add(size5);
                // Reads count6 key ordinals one after another, in the order writeData emitted the
                // keys.
                for (int count6 : sizes1) {
                    for (int i = 0; i < count6; i++) {
                        int ordinal7 = PackUtil.unpackInt(reader);
                        // An ordinal outside 0 to length-1 becomes UnitType.DEFAULT. With six unit
                        // types, for example, 6 or -1 both become DEFAULT. Several unknown
                        // ordinals then share that key.
                        keys2.add(ordinal7 >= 0 && ordinal7 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal7] : UnitType.DEFAULT);
                    }
                }
                // Creates one HeroData per key read, not per distinct key. Each column that
                // follows has one value per written hero, so the columns stay aligned with values3
                // even when keys collide.
                for (int i = 0; i < keys2.size(); i++) {
                    values3.add(new HeroData());
                }
                // The HeroData columns sit in their own block. It opens after the keys, matching
                // writeData's beginBlock after the key ordinals, and closes just before the map is
                // built.
                reader.beginBlock();
                // Each column is a tag followed by one value per hero. value8 walks values3 in key
                // order, so the n-th value of every column lands on the n-th hero.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // The type column holds ordinals. An unknown one becomes UnitType.DEFAULT,
                        // the same fallback used for the map keys.
                        for (HeroData value8 : values3) {
                            int ordinal9 = PackUtil.unpackInt(reader);
                            value8.type = ordinal9 >= 0 && ordinal9 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal9] : UnitType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The rarity, level, eXP and stars columns follow the same shape as type, each
                // with one value per hero in key order.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroData value8 : values3) {
                            int ordinal10 = PackUtil.unpackInt(reader);
                            value8.rarity = ordinal10 >= 0 && ordinal10 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal10] : Rarity.DEFAULT;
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
                        for (HeroData value8 : values3) {
                            value8.level = PackUtil.unpackInt(reader);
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
                        for (HeroData value8 : values3) {
                            value8.eXP = PackUtil.unpackInt(reader);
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
                        for (HeroData value8 : values3) {
                            value8.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Skills are a map inside each hero. The layout is one count per hero, then every
                // hero's skill-key ordinals joined end to end, then every skill value joined the
                // same way.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position14 = 0;
                        int position14Entry = 0;
                        List<Integer> sizes11 = new ArrayList<Integer>();
                        List<SkillType> keys12 = new ArrayList<SkillType>();
                        List<Integer> values13 = new ArrayList<Integer>();
                        // Reads one count per hero, in hero order. Each count is bounded by the
                        // bytes left, like the top-level count.
                        for (HeroData value8 : values3) {
                            int size15 = PackUtil.unpackSize(reader);
                            if (size15 < 0 || size15 > reader.available()) {
                                throw new IOException("Invalid element count " + size15);
                            }
                            sizes11.add(size15);
                        }
                        // Flattens the keys of all heroes into keys12. With counts [2, 1], the
                        // first two keys belong to the first hero and the third to the second.
                        for (int count16 : sizes11) {
                            for (int i = 0; i < count16; i++) {
                                int ordinal17 = PackUtil.unpackInt(reader);
                                keys12.add(ordinal17 >= 0 && ordinal17 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal17] : SkillType.DEFAULT);
                            }
                        }
                        // Reads exactly keys12.size() ints, one per key, matching writeData's
                        // separate value pass over the same skill maps.
                        for (int i = 0; i < keys12.size(); i++) {
                            values13.add(PackUtil.unpackInt(reader));
                        }
                        // Regroups the flat lists. position14 keeps counting across heroes while
                        // position14Entry picks each hero's count. Counts [2, 1] give the first
                        // hero keys12[0..1] with values13[0..1], and the second hero keys12[2]
                        // with values13[2].
                        for (HeroData value8 : values3) {
                            // Each hero gets a new skills map here, even when its count is 0,
                            // replacing the hero's previous map.
                            value8.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                            for (int i = 0; i < sizes11.get(position14Entry); i++, position14++) {
                                value8.skills.put(keys12.get(position14), values13.get(position14));
                            }
                            position14Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Equipped items use the same count-and-keys layout as skills. Their values are
                // EquippedItemData messages, so each of their fields arrives as a column inside a
                // nested block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position21 = 0;
                        int position21Entry = 0;
                        List<Integer> sizes18 = new ArrayList<Integer>();
                        List<HeroEquipSlot> keys19 = new ArrayList<HeroEquipSlot>();
                        List<EquippedItemData> values20 = new ArrayList<EquippedItemData>();
                        for (HeroData value8 : values3) {
                            int size22 = PackUtil.unpackSize(reader);
                            if (size22 < 0 || size22 > reader.available()) {
                                throw new IOException("Invalid element count " + size22);
                            }
                            sizes18.add(size22);
                        }
                        for (int count23 : sizes18) {
                            for (int i = 0; i < count23; i++) {
                                int ordinal24 = PackUtil.unpackInt(reader);
                                // An unknown slot ordinal falls back to the first HeroEquipSlot
                                // constant, valuesCached()[0].
                                keys19.add(ordinal24 >= 0 && ordinal24 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal24] : HeroEquipSlot.valuesCached()[0]);
                            }
                        }
                        // Creates one EquippedItemData per flattened key. Their type, stars,
                        // totalPoints and enchantMaterialPoints columns then run over all items of
                        // all heroes in that flat order.
                        for (int i = 0; i < keys19.size(); i++) {
                            values20.add(new EquippedItemData());
                        }
                        // This block holds only the EquippedItemData columns. It opens after the
                        // slot keys, as writeData's does.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (EquippedItemData value25 : values20) {
                                    int ordinal26 = PackUtil.unpackInt(reader);
                                    value25.type = ordinal26 >= 0 && ordinal26 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal26] : ItemType.DEFAULT;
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
                                for (EquippedItemData value25 : values20) {
                                    value25.stars = PackUtil.unpackInt(reader);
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
                                for (EquippedItemData value25 : values20) {
                                    value25.totalPoints = PackUtil.unpackInt(reader);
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
                                for (EquippedItemData value25 : values20) {
                                    value25.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the item block before regrouping, matching writeData's endBlock
                        // after the enchantMaterialPoints column.
                        reader.endBlock();
                        // Regroups items as skills are regrouped, using position21 and
                        // position21Entry. Counts [0, 3] give the first hero an empty items map
                        // and the second hero values20[0..2].
                        for (HeroData value8 : values3) {
                            value8.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                            for (int i = 0; i < sizes18.get(position21Entry); i++, position21++) {
                                value8.items.put(keys19.get(position21), values20.get(position21));
                            }
                            position21Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The heroNum column, one int per hero, comes after the item block has closed.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroData value8 : values3) {
                            value8.heroNum = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Mode data is a map inside each hero, keyed by GameMode. Its values are
                // HeroBattleData messages, read as columns in a nested block after the counts and
                // keys.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position30 = 0;
                        int position30Entry = 0;
                        List<Integer> sizes27 = new ArrayList<Integer>();
                        List<GameMode> keys28 = new ArrayList<GameMode>();
                        List<HeroBattleData> values29 = new ArrayList<HeroBattleData>();
                        for (HeroData value8 : values3) {
                            int size31 = PackUtil.unpackSize(reader);
                            if (size31 < 0 || size31 > reader.available()) {
                                throw new IOException("Invalid element count " + size31);
                            }
                            sizes27.add(size31);
                        }
                        for (int count32 : sizes27) {
                            for (int i = 0; i < count32; i++) {
                                int ordinal33 = PackUtil.unpackInt(reader);
                                // An unknown GameMode ordinal falls back to the first constant,
                                // valuesCached()[0].
                                keys28.add(ordinal33 >= 0 && ordinal33 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal33] : GameMode.valuesCached()[0]);
                            }
                        }
                        for (int i = 0; i < keys28.size(); i++) {
                            values29.add(new HeroBattleData());
                        }
                        // Opens the HeroBattleData column block. The health and energy columns,
                        // and then the extra map, follow inside it.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            // This column slot is checked against tag 32 instead of 16. writeData
                            // writes only the 32 byte at this position, followed directly by the
                            // 16 that opens health.
                            switch (shouldReadNext(32, reader)) {
                            case READ: {
                                // a removed field that an older writer still sent: its value is read and dropped
                                for (HeroBattleData value34 : values29) {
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
                        // The health and energy columns, one int per HeroBattleData, in flat order
                        // across every hero's modes.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (HeroBattleData value34 : values29) {
                                    value34.health = PackUtil.unpackInt(reader);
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
                                for (HeroBattleData value34 : values29) {
                                    value34.energy = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // The extra map is nested two levels down. It holds one count per
                        // HeroBattleData in flat order, then all key ordinals, then all strings.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position38 = 0;
                                int position38Entry = 0;
                                List<Integer> sizes35 = new ArrayList<Integer>();
                                List<HeroBattleDataExtraType> keys36 = new ArrayList<HeroBattleDataExtraType>();
                                List<String> values37 = new ArrayList<String>();
                                for (HeroBattleData value34 : values29) {
                                    int size39 = PackUtil.unpackSize(reader);
                                    if (size39 < 0 || size39 > reader.available()) {
                                        throw new IOException("Invalid element count " + size39);
                                    }
                                    sizes35.add(size39);
                                }
                                for (int count40 : sizes35) {
                                    for (int i = 0; i < count40; i++) {
                                        int ordinal41 = PackUtil.unpackInt(reader);
                                        keys36.add(ordinal41 >= 0 && ordinal41 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal41] : HeroBattleDataExtraType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys36.size(); i++) {
                                    values37.add(PackUtil.unpackString(reader));
                                }
                                // Regroups extra per battle-data entry using position38. Counts
                                // [1, 0, 2] give the first entry values37[0], the second nothing,
                                // and the third values37[1..2].
                                for (HeroBattleData value34 : values29) {
                                    value34.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                    for (int i = 0; i < sizes35.get(position38Entry); i++, position38++) {
                                        value34.extra.put(keys36.get(position38), values37.get(position38));
                                    }
                                    position38Entry++;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the HeroBattleData block before those objects are placed into
                        // each hero's new modePersistentData map.
                        reader.endBlock();
                        for (HeroData value8 : values3) {
                            value8.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                            for (int i = 0; i < sizes27.get(position30Entry); i++, position30++) {
                                value8.modePersistentData.put(keys28.get(position30), values29.get(position30));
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
                // isMercenary and isLegendary are boolean columns read with unpackBoolean, one per
                // hero.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroData value8 : values3) {
                            value8.isMercenary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData value8 : values3) {
                            value8.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The skin column. An unknown ordinal becomes ItemType.DEFAULT.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroData value8 : values3) {
                            int ordinal42 = PackUtil.unpackInt(reader);
                            value8.skin = ordinal42 >= 0 && ordinal42 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal42] : ItemType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Hero runes are a map inside each hero, keyed by RuneEquipSlot, with RuneData
                // values. Those values have their own columns, including a further nested bonuses
                // map.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position46 = 0;
                        int position46Entry = 0;
                        List<Integer> sizes43 = new ArrayList<Integer>();
                        List<RuneEquipSlot> keys44 = new ArrayList<RuneEquipSlot>();
                        List<RuneData> values45 = new ArrayList<RuneData>();
                        for (HeroData value8 : values3) {
                            int size47 = PackUtil.unpackSize(reader);
                            if (size47 < 0 || size47 > reader.available()) {
                                throw new IOException("Invalid element count " + size47);
                            }
                            sizes43.add(size47);
                        }
                        for (int count48 : sizes43) {
                            for (int i = 0; i < count48; i++) {
                                int ordinal49 = PackUtil.unpackInt(reader);
                                keys44.add(ordinal49 >= 0 && ordinal49 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal49] : RuneEquipSlot.DEFAULT);
                            }
                        }
                        for (int i = 0; i < keys44.size(); i++) {
                            values45.add(new RuneData());
                        }
                        // The RuneData columns come in writeData's order: iD as a long, then the
                        // type, slot, rarity and heroRestriction ordinals, then level, stars,
                        // bonuses and fusionPoints.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RuneData value50 : values45) {
                                    value50.iD = PackUtil.unpackLong(reader);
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
                                for (RuneData value50 : values45) {
                                    int ordinal51 = PackUtil.unpackInt(reader);
                                    value50.type = ordinal51 >= 0 && ordinal51 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal51] : RuneSetType.DEFAULT;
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
                                for (RuneData value50 : values45) {
                                    int ordinal52 = PackUtil.unpackInt(reader);
                                    value50.slot = ordinal52 >= 0 && ordinal52 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal52] : RuneEquipSlot.DEFAULT;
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
                                for (RuneData value50 : values45) {
                                    int ordinal53 = PackUtil.unpackInt(reader);
                                    value50.rarity = ordinal53 >= 0 && ordinal53 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal53] : Rarity.DEFAULT;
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
                                for (RuneData value50 : values45) {
                                    int ordinal54 = PackUtil.unpackInt(reader);
                                    value50.heroRestriction = ordinal54 >= 0 && ordinal54 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal54] : UnitType.DEFAULT;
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
                                for (RuneData value50 : values45) {
                                    value50.level = PackUtil.unpackInt(reader);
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
                                for (RuneData value50 : values45) {
                                    value50.stars = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Bonuses sit three levels down. The layout is one count per rune across
                        // all heroes' runes, then the string keys, then the RuneBonusData columns
                        // in their own block.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position58 = 0;
                                int position58Entry = 0;
                                List<Integer> sizes55 = new ArrayList<Integer>();
                                List<String> keys56 = new ArrayList<String>();
                                List<RuneBonusData> values57 = new ArrayList<RuneBonusData>();
                                for (RuneData value50 : values45) {
                                    int size59 = PackUtil.unpackSize(reader);
                                    if (size59 < 0 || size59 > reader.available()) {
                                        throw new IOException("Invalid element count " + size59);
                                    }
                                    sizes55.add(size59);
                                }
                                for (int count60 : sizes55) {
                                    for (int i = 0; i < count60; i++) {
                                        keys56.add(PackUtil.unpackString(reader));
                                    }
                                }
                                for (int i = 0; i < keys56.size(); i++) {
                                    values57.add(new RuneBonusData());
                                }
                                // Reads statType as a string, bonusType as an ordinal and subLevel
                                // as an int, one of each per bonus in flat order.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneBonusData value61 : values57) {
                                            value61.statType = PackUtil.unpackString(reader);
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
                                        for (RuneBonusData value61 : values57) {
                                            int ordinal62 = PackUtil.unpackInt(reader);
                                            value61.bonusType = ordinal62 >= 0 && ordinal62 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal62] : RuneBonusType.DEFAULT;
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
                                        for (RuneBonusData value61 : values57) {
                                            value61.subLevel = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the bonus block. Each rune then gets a new HashMap of its
                                // bonuses, regrouped with position58 across all runes of all
                                // heroes. A repeated bonus key inside one rune keeps the later
                                // bonus.
                                reader.endBlock();
                                for (RuneData value50 : values45) {
                                    value50.bonuses = new HashMap<String, RuneBonusData>();
                                    for (int i = 0; i < sizes55.get(position58Entry); i++, position58++) {
                                        value50.bonuses.put(keys56.get(position58), values57.get(position58));
                                    }
                                    position58Entry++;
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
                                for (RuneData value50 : values45) {
                                    value50.fusionPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the RuneData block before the runes are placed into each hero's
                        // runes map.
                        reader.endBlock();
                        for (HeroData value8 : values3) {
                            value8.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                            for (int i = 0; i < sizes43.get(position46Entry); i++, position46++) {
                                value8.runes.put(keys44.get(position46), values45.get(position46));
                            }
                            position46Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the HeroData block opened after the keys. In writeData, the matching
                // endBlock is the second of the two calls at the end of the hero section.
                reader.endBlock();
                // this.heroes is replaced only here, after every hero column was read. An ABORT in
                // any inner column returns before this point and keeps the old map.
                this.heroes = new EnumMap<UnitType, HeroData>(UnitType.class);
                // Puts the pairs in read order. When two keys are the same, the later hero
                // replaces the earlier one.
                for (int i = 0; i < sizes1.get(position4Entry); i++, position4++) {
                    this.heroes.put(keys2.get(position4), values3.get(position4));
                }
                position4Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Tutorial acts are a list of messages. Here the block opens before the count, matching
        // writeData's beginBlock before it packs the list size. For heroes, the keys come before
        // the block.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size63 = PackUtil.unpackSize(reader);
                if (size63 < 0 || size63 > reader.available()) {
                    throw new IOException("Invalid element count " + size63);
                }
                // The list is assigned before its columns are read. An ABORT in a column therefore
                // leaves this.tutorialActs holding acts with only the earlier columns filled.
                this.tutorialActs = new ArrayList<TutorialAct>(size63);
                for (int i = 0; i < size63; i++) {
                    this.tutorialActs.add(new TutorialAct());
                }
                // The type, version, step and maxStep columns, one value per act in list order. An
                // unknown type ordinal becomes TutorialActType.DEFAULT.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (TutorialAct element64 : this.tutorialActs) {
                            int ordinal65 = PackUtil.unpackInt(reader);
                            element64.type = ordinal65 >= 0 && ordinal65 < TutorialActType.valuesCached().length ? TutorialActType.valuesCached()[ordinal65] : TutorialActType.DEFAULT;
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
                        for (TutorialAct element64 : this.tutorialActs) {
                            element64.version = PackUtil.unpackInt(reader);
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
                        for (TutorialAct element64 : this.tutorialActs) {
                            element64.step = PackUtil.unpackInt(reader);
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
                        for (TutorialAct element64 : this.tutorialActs) {
                            element64.maxStep = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the act block, matching writeData's endBlock after the maxStep column.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // completedQuests is a count, then all keys, then all values. There is no block because
        // both keys and values are plain ints.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position69 = 0;
                int position69Entry = 0;
                List<Integer> sizes66 = new ArrayList<Integer>();
                List<Integer> keys67 = new ArrayList<Integer>();
                List<Integer> values68 = new ArrayList<Integer>();
                int size70 = PackUtil.unpackSize(reader);
                if (size70 < 0 || size70 > reader.available()) {
                    throw new IOException("Invalid element count " + size70);
                }
                sizes66.add(size70);
                // sizes66 holds one count, so this reads size70 keys and the next loop reads the
                // same number of values.
                for (int count71 : sizes66) {
                    for (int i = 0; i < count71; i++) {
                        keys67.add(PackUtil.unpackInt(reader));
                    }
                }
                for (int i = 0; i < keys67.size(); i++) {
                    values68.add(PackUtil.unpackInt(reader));
                }
                // Built as a new HashMap. A repeated key keeps the value read later.
                this.completedQuests = new HashMap<Integer, Integer>();
                for (int i = 0; i < sizes66.get(position69Entry); i++, position69++) {
                    this.completedQuests.put(keys67.get(position69), values68.get(position69));
                }
                position69Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The top-level runes list. Its count sits inside the block, as for tutorial acts. It is
        // followed by the same RuneData columns used for hero runes, including the nested bonuses
        // block.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size72 = PackUtil.unpackSize(reader);
                if (size72 < 0 || size72 > reader.available()) {
                    throw new IOException("Invalid element count " + size72);
                }
                // Assigned before the columns are read. An ABORT partway through leaves partly
                // filled runes in the field.
                this.runes = new ArrayList<RuneData>(size72);
                for (int i = 0; i < size72; i++) {
                    this.runes.add(new RuneData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (RuneData element73 : this.runes) {
                            element73.iD = PackUtil.unpackLong(reader);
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
                        for (RuneData element73 : this.runes) {
                            int ordinal74 = PackUtil.unpackInt(reader);
                            element73.type = ordinal74 >= 0 && ordinal74 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal74] : RuneSetType.DEFAULT;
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
                        for (RuneData element73 : this.runes) {
                            int ordinal75 = PackUtil.unpackInt(reader);
                            element73.slot = ordinal75 >= 0 && ordinal75 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal75] : RuneEquipSlot.DEFAULT;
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
                        for (RuneData element73 : this.runes) {
                            int ordinal76 = PackUtil.unpackInt(reader);
                            element73.rarity = ordinal76 >= 0 && ordinal76 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal76] : Rarity.DEFAULT;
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
                        for (RuneData element73 : this.runes) {
                            int ordinal77 = PackUtil.unpackInt(reader);
                            element73.heroRestriction = ordinal77 >= 0 && ordinal77 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal77] : UnitType.DEFAULT;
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
                        for (RuneData element73 : this.runes) {
                            element73.level = PackUtil.unpackInt(reader);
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
                        for (RuneData element73 : this.runes) {
                            element73.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Bonuses per top-level rune, regrouped with position81 into each rune's new
                // HashMap. Counts [2, 0] give the first rune keys79[0..1] and the second rune
                // none.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        int position81 = 0;
                        int position81Entry = 0;
                        List<Integer> sizes78 = new ArrayList<Integer>();
                        List<String> keys79 = new ArrayList<String>();
                        List<RuneBonusData> values80 = new ArrayList<RuneBonusData>();
                        for (RuneData element73 : this.runes) {
                            int size82 = PackUtil.unpackSize(reader);
                            if (size82 < 0 || size82 > reader.available()) {
                                throw new IOException("Invalid element count " + size82);
                            }
                            sizes78.add(size82);
                        }
                        for (int count83 : sizes78) {
                            for (int i = 0; i < count83; i++) {
                                keys79.add(PackUtil.unpackString(reader));
                            }
                        }
                        for (int i = 0; i < keys79.size(); i++) {
                            values80.add(new RuneBonusData());
                        }
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RuneBonusData value84 : values80) {
                                    value84.statType = PackUtil.unpackString(reader);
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
                                for (RuneBonusData value84 : values80) {
                                    int ordinal85 = PackUtil.unpackInt(reader);
                                    value84.bonusType = ordinal85 >= 0 && ordinal85 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal85] : RuneBonusType.DEFAULT;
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
                                for (RuneBonusData value84 : values80) {
                                    value84.subLevel = PackUtil.unpackInt(reader);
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
                        for (RuneData element73 : this.runes) {
                            element73.bonuses = new HashMap<String, RuneBonusData>();
                            for (int i = 0; i < sizes78.get(position81Entry); i++, position81++) {
                                element73.bonuses.put(keys79.get(position81), values80.get(position81));
                            }
                            position81Entry++;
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
                        for (RuneData element73 : this.runes) {
                            element73.fusionPoints = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Ends the runes block, matching writeData's endBlock after the fusionPoints
                // column.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // From here on, each scalar field is a single tag followed by one packed value.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.oldExpeditionID = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // newSkins is a count, then item-type ordinals, then int values. An unknown ordinal
        // becomes ItemType.DEFAULT, and a repeated key keeps the later value.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int position89 = 0;
                int position89Entry = 0;
                List<Integer> sizes86 = new ArrayList<Integer>();
                List<ItemType> keys87 = new ArrayList<ItemType>();
                List<Integer> values88 = new ArrayList<Integer>();
                int size90 = PackUtil.unpackSize(reader);
                if (size90 < 0 || size90 > reader.available()) {
                    throw new IOException("Invalid element count " + size90);
                }
                sizes86.add(size90);
                for (int count91 : sizes86) {
                    for (int i = 0; i < count91; i++) {
                        int ordinal92 = PackUtil.unpackInt(reader);
                        keys87.add(ordinal92 >= 0 && ordinal92 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal92] : ItemType.DEFAULT);
                    }
                }
                for (int i = 0; i < keys87.size(); i++) {
                    values88.add(PackUtil.unpackInt(reader));
                }
                this.newSkins = new EnumMap<ItemType, Integer>(ItemType.class);
                for (int i = 0; i < sizes86.get(position89Entry); i++, position89++) {
                    this.newSkins.put(keys87.get(position89), values88.get(position89));
                }
                position89Entry++;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // admin and moderator are each one tag and one boolean, with no block.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.admin = PackUtil.unpackBoolean(reader);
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
                this.moderator = PackUtil.unpackBoolean(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // blockedUsers is a count, then every ID as a long, then one int per ID in the same order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int size143 = PackUtil.unpackSize(reader);
                if (size143 < 0 || size143 > reader.available()) {
                    throw new IOException("Invalid element count " + size143);
                }
                // The keys are collected first because every ID comes before every int on the
                // wire. The ints are then paired with keys144 in order, and a repeated ID keeps
                // the later int.
                List<Long> keys144 = new ArrayList<Long>(size143);
                for (int i = 0; i < size143; i++) {
                    keys144.add(PackUtil.unpackLong(reader));
                }
                this.blockedUsers = new HashMap<Long, Integer>();
                for (Long key : keys144) {
                    this.blockedUsers.put(key, PackUtil.unpackInt(reader));
                }
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // nextRuneID, mercenariesPostedAtGuildID and currentTitanTemple are single longs.
        // optedOutOfWarBy that follows is a single string.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.nextRuneID = PackUtil.unpackLong(reader);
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
                this.mercenariesPostedAtGuildID = PackUtil.unpackLong(reader);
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
                this.currentTitanTemple = PackUtil.unpackLong(reader);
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
                this.optedOutOfWarBy = PackUtil.unpackString(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // howToPlayFlags is a count, then deck ordinals, then one boolean per key, paired in
        // order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int size145 = PackUtil.unpackSize(reader);
                if (size145 < 0 || size145 > reader.available()) {
                    throw new IOException("Invalid element count " + size145);
                }
                List<HowToPlayDeckType> keys146 = new ArrayList<HowToPlayDeckType>(size145);
                for (int i = 0; i < size145; i++) {
                    int ordinal147 = PackUtil.unpackInt(reader);
                    keys146.add(ordinal147 >= 0 && ordinal147 < HowToPlayDeckType.valuesCached().length ? HowToPlayDeckType.valuesCached()[ordinal147] : HowToPlayDeckType.DEFAULT);
                }
                this.howToPlayFlags = new EnumMap<HowToPlayDeckType, Boolean>(HowToPlayDeckType.class);
                for (HowToPlayDeckType key : keys146) {
                    this.howToPlayFlags.put(key, PackUtil.unpackBoolean(reader));
                }
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The monthly sign-in count as an int, then lastMonthlySigninTime as a long.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ:
                this.monthlySignins = PackUtil.unpackInt(reader);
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
                this.lastMonthlySigninTime = PackUtil.unpackLong(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // previousDailySignins is all int keys first, then one status ordinal per key, paired in
        // order.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int size160 = PackUtil.unpackSize(reader);
                if (size160 < 0 || size160 > reader.available()) {
                    throw new IOException("Invalid element count " + size160);
                }
                List<Integer> keys161 = new ArrayList<Integer>(size160);
                for (int i = 0; i < size160; i++) {
                    keys161.add(PackUtil.unpackInt(reader));
                }
                this.previousDailySignins = new HashMap<Integer, DailySignInClaimableStatus>();
                for (Integer key : keys161) {
                    int ordinal162 = PackUtil.unpackInt(reader);
                    this.previousDailySignins.put(key, ordinal162 >= 0 && ordinal162 < DailySignInClaimableStatus.valuesCached().length ? DailySignInClaimableStatus.valuesCached()[ordinal162] : DailySignInClaimableStatus.UNCLAIMABLE_TODAY);
                }
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // dailyChances is string keys followed by ints. dailyUses, questCounters and flags below
        // repeat this shape exactly.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int size169 = PackUtil.unpackSize(reader);
                if (size169 < 0 || size169 > reader.available()) {
                    throw new IOException("Invalid element count " + size169);
                }
                List<String> keys170 = new ArrayList<String>(size169);
                for (int i = 0; i < size169; i++) {
                    keys170.add(PackUtil.unpackString(reader));
                }
                this.dailyChances = new HashMap<String, Integer>();
                for (String key : keys170) {
                    this.dailyChances.put(key, PackUtil.unpackInt(reader));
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
                int size176 = PackUtil.unpackSize(reader);
                if (size176 < 0 || size176 > reader.available()) {
                    throw new IOException("Invalid element count " + size176);
                }
                List<String> keys177 = new ArrayList<String>(size176);
                for (int i = 0; i < size176; i++) {
                    keys177.add(PackUtil.unpackString(reader));
                }
                this.dailyUses = new HashMap<String, Integer>();
                for (String key : keys177) {
                    this.dailyUses.put(key, PackUtil.unpackInt(reader));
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
                int size183 = PackUtil.unpackSize(reader);
                if (size183 < 0 || size183 > reader.available()) {
                    throw new IOException("Invalid element count " + size183);
                }
                List<String> keys184 = new ArrayList<String>(size183);
                for (int i = 0; i < size183; i++) {
                    keys184.add(PackUtil.unpackString(reader));
                }
                this.questCounters = new HashMap<String, Integer>();
                for (String key : keys184) {
                    this.questCounters.put(key, PackUtil.unpackInt(reader));
                }
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // questCompletionTimes is int keys followed by long values.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int size190 = PackUtil.unpackSize(reader);
                if (size190 < 0 || size190 > reader.available()) {
                    throw new IOException("Invalid element count " + size190);
                }
                List<Integer> keys191 = new ArrayList<Integer>(size190);
                for (int i = 0; i < size190; i++) {
                    keys191.add(PackUtil.unpackInt(reader));
                }
                this.questCompletionTimes = new HashMap<Integer, Long>();
                for (Integer key : keys191) {
                    this.questCompletionTimes.put(key, PackUtil.unpackLong(reader));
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
                int size197 = PackUtil.unpackSize(reader);
                if (size197 < 0 || size197 > reader.available()) {
                    throw new IOException("Invalid element count " + size197);
                }
                List<String> keys198 = new ArrayList<String>(size197);
                for (int i = 0; i < size197; i++) {
                    keys198.add(PackUtil.unpackString(reader));
                }
                this.flags = new HashMap<String, Integer>();
                for (String key : keys198) {
                    this.flags.put(key, PackUtil.unpackInt(reader));
                }
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // times and then cooldowns: ordinal keys followed by longs. An unknown ordinal becomes the
        // enum's DEFAULT.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int size204 = PackUtil.unpackSize(reader);
                if (size204 < 0 || size204 > reader.available()) {
                    throw new IOException("Invalid element count " + size204);
                }
                List<TimeType> keys205 = new ArrayList<TimeType>(size204);
                for (int i = 0; i < size204; i++) {
                    int ordinal206 = PackUtil.unpackInt(reader);
                    keys205.add(ordinal206 >= 0 && ordinal206 < TimeType.valuesCached().length ? TimeType.valuesCached()[ordinal206] : TimeType.DEFAULT);
                }
                this.times = new EnumMap<TimeType, Long>(TimeType.class);
                for (TimeType key : keys205) {
                    this.times.put(key, PackUtil.unpackLong(reader));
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
                int size213 = PackUtil.unpackSize(reader);
                if (size213 < 0 || size213 > reader.available()) {
                    throw new IOException("Invalid element count " + size213);
                }
                List<CooldownType> keys214 = new ArrayList<CooldownType>(size213);
                for (int i = 0; i < size213; i++) {
                    int ordinal215 = PackUtil.unpackInt(reader);
                    keys214.add(ordinal215 >= 0 && ordinal215 < CooldownType.valuesCached().length ? CooldownType.valuesCached()[ordinal215] : CooldownType.DEFAULT);
                }
                this.cooldowns = new EnumMap<CooldownType, Long>(CooldownType.class);
                for (CooldownType key : keys214) {
                    this.cooldowns.put(key, PackUtil.unpackLong(reader));
                }
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no field returned ABORT. Fields the body did not reach keep their
        // earlier values.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // The constructor calls this with true after taking the marker bytes itself. With false,
        // it returns having read nothing more when the reader is empty or the first int is not 42.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // V1 counts are read with unpackInt, matching packInt in writeDataV1. They are bounded by
        // the bytes left, as in the tagged reader.
        int size93 = PackUtil.unpackInt(reader);
        if (size93 < 0 || size93 > reader.available()) {
            throw new IOException("Invalid element count " + size93);
        }
        // Built in a local map and assigned only after the loop, so an IOException partway through
        // keeps the previous heroes.
        EnumMap<UnitType, HeroData> collection94 = new EnumMap<UnitType, HeroData>(UnitType.class);
        for (int i = 0; i < size93; i++) {
            int ordinal97 = PackUtil.unpackInt(reader);
            UnitType key95 = ordinal97 >= 0 && ordinal97 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal97] : UnitType.DEFAULT;
            HeroData value98 = new HeroData();
            // Each hero's whole V1 body follows its key ordinal. Passing false tells the hero
            // reader that its leading marker is still on the stream.
            value98.innerReadV1(reader, false);
            HeroData value96 = value98;
            // A later duplicate key replaces an earlier hero. This includes unknown ordinals that
            // were all mapped to UnitType.DEFAULT.
            collection94.put(key95, value96);
        }
        // Replacing the field with the new map means any outside reference to the old map does not
        // see the read data.
        this.heroes = collection94;
        int size99 = PackUtil.unpackInt(reader);
        if (size99 < 0 || size99 > reader.available()) {
            throw new IOException("Invalid element count " + size99);
        }
        // Tutorial acts are a count, then each act's V1 body in list order, each read with false
        // so the act takes its own marker.
        List<TutorialAct> collection100 = new ArrayList<TutorialAct>(size99);
        for (int i = 0; i < size99; i++) {
            TutorialAct value102 = new TutorialAct();
            value102.innerReadV1(reader, false);
            TutorialAct element101 = value102;
            collection100.add(element101);
        }
        this.tutorialActs = collection100;
        int size103 = PackUtil.unpackInt(reader);
        if (size103 < 0 || size103 > reader.available()) {
            throw new IOException("Invalid element count " + size103);
        }
        // In V1, completedQuests writes each key next to its value, not as the separate key and
        // value runs of the tagged layout.
        HashMap<Integer, Integer> collection104 = new HashMap<Integer, Integer>();
        for (int i = 0; i < size103; i++) {
            Integer key105 = PackUtil.unpackInt(reader);
            Integer value106 = PackUtil.unpackInt(reader);
            collection104.put(key105, value106);
        }
        this.completedQuests = collection104;
        int size107 = PackUtil.unpackInt(reader);
        if (size107 < 0 || size107 > reader.available()) {
            throw new IOException("Invalid element count " + size107);
        }
        // Runes are a count, then each rune's V1 body. These are the top-level runes, not those
        // attached to heroes.
        List<RuneData> collection108 = new ArrayList<RuneData>(size107);
        for (int i = 0; i < size107; i++) {
            RuneData value110 = new RuneData();
            value110.innerReadV1(reader, false);
            RuneData element109 = value110;
            collection108.add(element109);
        }
        this.runes = collection108;
        // The scalars follow writeDataV1's order, starting with oldExpeditionID as a long.
        this.oldExpeditionID = PackUtil.unpackLong(reader);
        int size111 = PackUtil.unpackInt(reader);
        if (size111 < 0 || size111 > reader.available()) {
            throw new IOException("Invalid element count " + size111);
        }
        // newSkins writes each ordinal next to its int. An unknown ordinal becomes
        // ItemType.DEFAULT.
        EnumMap<ItemType, Integer> collection112 = new EnumMap<ItemType, Integer>(ItemType.class);
        for (int i = 0; i < size111; i++) {
            int ordinal115 = PackUtil.unpackInt(reader);
            ItemType key113 = ordinal115 >= 0 && ordinal115 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal115] : ItemType.DEFAULT;
            Integer value114 = PackUtil.unpackInt(reader);
            collection112.put(key113, value114);
        }
        this.newSkins = collection112;
        // admin then moderator, each one boolean.
        this.admin = PackUtil.unpackBoolean(reader);
        this.moderator = PackUtil.unpackBoolean(reader);
        int size148 = PackUtil.unpackInt(reader);
        if (size148 < 0 || size148 > reader.available()) {
            throw new IOException("Invalid element count " + size148);
        }
        // blockedUsers writes each long ID next to its int. A repeated ID keeps the later int.
        HashMap<Long, Integer> collection149 = new HashMap<Long, Integer>();
        for (int i = 0; i < size148; i++) {
            Long key150 = PackUtil.unpackLong(reader);
            collection149.put(key150, PackUtil.unpackInt(reader));
        }
        this.blockedUsers = collection149;
        // nextRuneID, the guild ID and the titan temple ID, three longs in the order writeDataV1
        // writes them.
        this.nextRuneID = PackUtil.unpackLong(reader);
        this.mercenariesPostedAtGuildID = PackUtil.unpackLong(reader);
        this.currentTitanTemple = PackUtil.unpackLong(reader);
        // A string read with unpackString. It comes straight after the three longs and before
        // howToPlayFlags.
        this.optedOutOfWarBy = PackUtil.unpackString(reader);
        int size151 = PackUtil.unpackInt(reader);
        if (size151 < 0 || size151 > reader.available()) {
            throw new IOException("Invalid element count " + size151);
        }
        // howToPlayFlags writes each deck ordinal next to its boolean.
        EnumMap<HowToPlayDeckType, Boolean> collection152 = new EnumMap<HowToPlayDeckType, Boolean>(HowToPlayDeckType.class);
        for (int i = 0; i < size151; i++) {
            int ordinal153 = PackUtil.unpackInt(reader);
            HowToPlayDeckType key154 = ordinal153 >= 0 && ordinal153 < HowToPlayDeckType.valuesCached().length ? HowToPlayDeckType.valuesCached()[ordinal153] : HowToPlayDeckType.DEFAULT;
            collection152.put(key154, PackUtil.unpackBoolean(reader));
        }
        this.howToPlayFlags = collection152;
        // a body from before the sign-in state ends here, the rest keeping its defaults
        if (reader.available() == 0) {
            return;
        }
        // The sign-in and counter fields below are read only when bytes remain after
        // howToPlayFlags. Once reading starts here, all of them are expected in order.
        this.monthlySignins = PackUtil.unpackInt(reader);
        this.lastMonthlySigninTime = PackUtil.unpackLong(reader);
        int size163 = PackUtil.unpackInt(reader);
        if (size163 < 0 || size163 > reader.available()) {
            throw new IOException("Invalid element count " + size163);
        }
        HashMap<Integer, DailySignInClaimableStatus> collection164 = new HashMap<Integer, DailySignInClaimableStatus>();
        for (int i = 0; i < size163; i++) {
            Integer key165 = PackUtil.unpackInt(reader);
            int ordinal166 = PackUtil.unpackInt(reader);
            // An unknown status ordinal becomes UNCLAIMABLE_TODAY, the same fallback the tagged
            // reader uses.
            collection164.put(key165, ordinal166 >= 0 && ordinal166 < DailySignInClaimableStatus.valuesCached().length ? DailySignInClaimableStatus.valuesCached()[ordinal166] : DailySignInClaimableStatus.UNCLAIMABLE_TODAY);
        }
        this.previousDailySignins = collection164;
        int size171 = PackUtil.unpackInt(reader);
        if (size171 < 0 || size171 > reader.available()) {
            throw new IOException("Invalid element count " + size171);
        }
        // dailyChances, then dailyUses, questCounters and flags, each writing a string key next to
        // its int.
        HashMap<String, Integer> collection172 = new HashMap<String, Integer>();
        for (int i = 0; i < size171; i++) {
            String key173 = PackUtil.unpackString(reader);
            collection172.put(key173, PackUtil.unpackInt(reader));
        }
        this.dailyChances = collection172;
        int size178 = PackUtil.unpackInt(reader);
        if (size178 < 0 || size178 > reader.available()) {
            throw new IOException("Invalid element count " + size178);
        }
        HashMap<String, Integer> collection179 = new HashMap<String, Integer>();
        for (int i = 0; i < size178; i++) {
            String key180 = PackUtil.unpackString(reader);
            collection179.put(key180, PackUtil.unpackInt(reader));
        }
        this.dailyUses = collection179;
        int size185 = PackUtil.unpackInt(reader);
        if (size185 < 0 || size185 > reader.available()) {
            throw new IOException("Invalid element count " + size185);
        }
        HashMap<String, Integer> collection186 = new HashMap<String, Integer>();
        for (int i = 0; i < size185; i++) {
            String key187 = PackUtil.unpackString(reader);
            collection186.put(key187, PackUtil.unpackInt(reader));
        }
        this.questCounters = collection186;
        int size192 = PackUtil.unpackInt(reader);
        if (size192 < 0 || size192 > reader.available()) {
            throw new IOException("Invalid element count " + size192);
        }
        // questCompletionTimes writes each int key next to its long.
        HashMap<Integer, Long> collection193 = new HashMap<Integer, Long>();
        for (int i = 0; i < size192; i++) {
            Integer key194 = PackUtil.unpackInt(reader);
            collection193.put(key194, PackUtil.unpackLong(reader));
        }
        this.questCompletionTimes = collection193;
        int size199 = PackUtil.unpackInt(reader);
        if (size199 < 0 || size199 > reader.available()) {
            throw new IOException("Invalid element count " + size199);
        }
        HashMap<String, Integer> collection200 = new HashMap<String, Integer>();
        for (int i = 0; i < size199; i++) {
            String key201 = PackUtil.unpackString(reader);
            collection200.put(key201, PackUtil.unpackInt(reader));
        }
        this.flags = collection200;
        int size207 = PackUtil.unpackInt(reader);
        if (size207 < 0 || size207 > reader.available()) {
            throw new IOException("Invalid element count " + size207);
        }
        // times and then cooldowns, each writing an ordinal next to a long.
        EnumMap<TimeType, Long> collection208 = new EnumMap<TimeType, Long>(TimeType.class);
        for (int i = 0; i < size207; i++) {
            int ordinal209 = PackUtil.unpackInt(reader);
            TimeType key210 = ordinal209 >= 0 && ordinal209 < TimeType.valuesCached().length ? TimeType.valuesCached()[ordinal209] : TimeType.DEFAULT;
            collection208.put(key210, PackUtil.unpackLong(reader));
        }
        this.times = collection208;
        int size216 = PackUtil.unpackInt(reader);
        if (size216 < 0 || size216 > reader.available()) {
            throw new IOException("Invalid element count " + size216);
        }
        EnumMap<CooldownType, Long> collection217 = new EnumMap<CooldownType, Long>(CooldownType.class);
        for (int i = 0; i < size216; i++) {
            int ordinal218 = PackUtil.unpackInt(reader);
            CooldownType key219 = ordinal218 >= 0 && ordinal218 < CooldownType.valuesCached().length ? CooldownType.valuesCached()[ordinal218] : CooldownType.DEFAULT;
            collection217.put(key219, PackUtil.unpackLong(reader));
        }
        // Nothing checks for bytes left after cooldowns; any that remain stay unread.
        this.cooldowns = collection217;
    }

    /**
     * Lists every field by name in declaration order. Collections print through their own
     * toString, so nested heroes and runes show whatever those classes print.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserExtra [");
        builder.append("heroes=" + this.heroes);
        builder.append(", tutorialActs=" + this.tutorialActs);
        builder.append(", completedQuests=" + this.completedQuests);
        builder.append(", runes=" + this.runes);
        builder.append(", oldExpeditionID=" + this.oldExpeditionID);
        builder.append(", newSkins=" + this.newSkins);
        builder.append(", admin=" + this.admin);
        builder.append(", moderator=" + this.moderator);
        builder.append(", blockedUsers=" + this.blockedUsers);
        builder.append(", nextRuneID=" + this.nextRuneID);
        builder.append(", mercenariesPostedAtGuildID=" + this.mercenariesPostedAtGuildID);
        builder.append(", currentTitanTemple=" + this.currentTitanTemple);
        builder.append(", optedOutOfWarBy=" + this.optedOutOfWarBy);
        builder.append(", howToPlayFlags=" + this.howToPlayFlags);
        builder.append(", monthlySignins=" + this.monthlySignins);
        builder.append(", lastMonthlySigninTime=" + this.lastMonthlySigninTime);
        builder.append(", previousDailySignins=" + this.previousDailySignins);
        builder.append(", dailyChances=" + this.dailyChances);
        builder.append(", dailyUses=" + this.dailyUses);
        builder.append(", questCounters=" + this.questCounters);
        builder.append(", questCompletionTimes=" + this.questCompletionTimes);
        builder.append(", flags=" + this.flags);
        builder.append(", times=" + this.times);
        builder.append(", cooldowns=" + this.cooldowns);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout. Before each field it writes a one-byte tag, which innerRead passes
     * to shouldReadNext. The field order, where blocks open and close, and the column order must
     * match innerRead exactly, because moving a column on one side shifts every later read. This
     * method does not write the 43 byte that the constructor checks for.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // The tag for the heroes field. The count and key ordinals follow before any block opens.
        writer.write(16);
        // The count is the map's size. One key ordinal per entry follows, in the EnumMap's ordinal
        // order.
        PackUtil.packInt(writer, this.heroes.size());
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getKey().ordinal());
        }
        // One block around all HeroData columns. Each column loop walks this.heroes.entrySet()
        // again, so every column lists heroes in the same order as the keys.
        writer.beginBlock();
        writer.write(16);
        // The type column. From here on, every hero column starts with its own 16 tag.
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().type.ordinal());
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().rarity.ordinal());
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().level);
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().eXP);
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().stars);
        }
        // Skills: per-hero counts first, then all keys, then all values, each pass in hero order.
        // Two heroes with 2 and 1 skills write 2, 1, three key ordinals, then three ints.
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().skills.size());
        }
        // This pass and the value pass below walk the same maps, so the n-th key and the n-th
        // value belong to the same skill.
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<SkillType, Integer> entry118 : entry116.getValue().skills.entrySet()) {
                PackUtil.packInt(writer, entry118.getKey().ordinal());
            }
        }
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<SkillType, Integer> entry118 : entry116.getValue().skills.entrySet()) {
                PackUtil.packInt(writer, entry118.getValue());
            }
        }
        // Item counts and slot keys come before the EquippedItemData block, mirroring how the hero
        // keys come before the hero block.
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().items.size());
        }
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry120 : entry116.getValue().items.entrySet()) {
                PackUtil.packInt(writer, entry120.getKey().ordinal());
            }
        }
        // A nested block holding only the EquippedItemData columns, each running over all items of
        // all heroes in hero order.
        writer.beginBlock();
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry120 : entry116.getValue().items.entrySet()) {
                PackUtil.packInt(writer, entry120.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry120 : entry116.getValue().items.entrySet()) {
                PackUtil.packInt(writer, entry120.getValue().stars);
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry120 : entry116.getValue().items.entrySet()) {
                PackUtil.packInt(writer, entry120.getValue().totalPoints);
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry120 : entry116.getValue().items.entrySet()) {
                PackUtil.packInt(writer, entry120.getValue().enchantMaterialPoints);
            }
        }
        // Closes the item block. heroNum follows as an ordinary hero column.
        writer.endBlock();
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().heroNum);
        }
        // Mode counts and GameMode keys come before the HeroBattleData block.
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().modePersistentData.size());
        }
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<GameMode, HeroBattleData> entry122 : entry116.getValue().modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry122.getKey().ordinal());
            }
        }
        // The block for the HeroBattleData columns: health, energy and extra.
        writer.beginBlock();
        // Only the tag byte is written for this column slot, and the health tag follows directly.
        // innerRead checks this position against 32.
        writer.write(32);
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<GameMode, HeroBattleData> entry122 : entry116.getValue().modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry122.getValue().health);
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<GameMode, HeroBattleData> entry122 : entry116.getValue().modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry122.getValue().energy);
            }
        }
        // extra counts per battle-data entry, then keys, then strings. Each pass walks heroes,
        // then modes, then entries in the same order.
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<GameMode, HeroBattleData> entry122 : entry116.getValue().modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry122.getValue().extra.size());
            }
        }
        // All extra keys across all heroes and modes, before any of the string values.
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<GameMode, HeroBattleData> entry122 : entry116.getValue().modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry124 : entry122.getValue().extra.entrySet()) {
                    PackUtil.packInt(writer, entry124.getKey().ordinal());
                }
            }
        }
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<GameMode, HeroBattleData> entry122 : entry116.getValue().modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry124 : entry122.getValue().extra.entrySet()) {
                    PackUtil.packString(writer, entry124.getValue());
                }
            }
        }
        // Closes the HeroBattleData block. The boolean and skin hero columns follow.
        writer.endBlock();
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packBoolean(writer, entry116.getValue().isMercenary);
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packBoolean(writer, entry116.getValue().isLegendary);
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().skin.ordinal());
        }
        // Rune counts and slot keys per hero come before the RuneData block.
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, entry116.getValue().runes.size());
        }
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getKey().ordinal());
            }
        }
        // The RuneData block holds nine columns, including a further nested block for bonuses.
        writer.beginBlock();
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packLong(writer, entry126.getValue().iD);
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().slot.ordinal());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().rarity.ordinal());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().level);
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().stars);
            }
        }
        // Bonus counts per rune across all heroes, then their string keys, then a nested block of
        // RuneBonusData columns.
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().bonuses.size());
            }
        }
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry128 : entry126.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry128.getKey());
                }
            }
        }
        // The block for statType, bonusType and subLevel, each one value per bonus in flat order.
        writer.beginBlock();
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry128 : entry126.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry128.getValue().statType);
                }
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry128 : entry126.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry128.getValue().bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry128 : entry126.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry128.getValue().subLevel);
                }
            }
        }
        // Closes the bonus block. The fusionPoints column comes after it, still inside the
        // RuneData block.
        writer.endBlock();
        writer.write(16);
        for (Map.Entry<UnitType, HeroData> entry116 : this.heroes.entrySet()) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry126 : entry116.getValue().runes.entrySet()) {
                PackUtil.packInt(writer, entry126.getValue().fusionPoints);
            }
        }
        // The first endBlock closes the RuneData block. The second closes the HeroData block that
        // opened after the hero keys.
        writer.endBlock();
        writer.endBlock();
        // For tutorial acts the tag comes first, then the block, then the size inside the block,
        // which is where innerRead expects it.
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.tutorialActs.size());
        writer.write(16);
        for (TutorialAct element130 : this.tutorialActs) {
            PackUtil.packInt(writer, element130.type.ordinal());
        }
        writer.write(16);
        for (TutorialAct element130 : this.tutorialActs) {
            PackUtil.packInt(writer, element130.version);
        }
        writer.write(16);
        for (TutorialAct element130 : this.tutorialActs) {
            PackUtil.packInt(writer, element130.step);
        }
        writer.write(16);
        for (TutorialAct element130 : this.tutorialActs) {
            PackUtil.packInt(writer, element130.maxStep);
        }
        // Closes the act block after the maxStep column.
        writer.endBlock();
        // completedQuests: the size, then every key, then every value, with no block.
        writer.write(16);
        PackUtil.packInt(writer, this.completedQuests.size());
        for (Map.Entry<Integer, Integer> entry131 : this.completedQuests.entrySet()) {
            PackUtil.packInt(writer, entry131.getKey());
        }
        for (Map.Entry<Integer, Integer> entry131 : this.completedQuests.entrySet()) {
            PackUtil.packInt(writer, entry131.getValue());
        }
        // The top-level runes list uses the same block-then-size layout as tutorial acts.
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.runes.size());
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packLong(writer, element133.iD);
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.type.ordinal());
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.slot.ordinal());
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.rarity.ordinal());
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.heroRestriction.ordinal());
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.level);
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.stars);
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.bonuses.size());
        }
        for (RuneData element133 : this.runes) {
            for (Map.Entry<String, RuneBonusData> entry134 : element133.bonuses.entrySet()) {
                PackUtil.packString(writer, entry134.getKey());
            }
        }
        // The nested bonus block for top-level runes, with the same three columns as the hero-rune
        // bonuses.
        writer.beginBlock();
        writer.write(16);
        for (RuneData element133 : this.runes) {
            for (Map.Entry<String, RuneBonusData> entry134 : element133.bonuses.entrySet()) {
                PackUtil.packString(writer, entry134.getValue().statType);
            }
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            for (Map.Entry<String, RuneBonusData> entry134 : element133.bonuses.entrySet()) {
                PackUtil.packInt(writer, entry134.getValue().bonusType.ordinal());
            }
        }
        writer.write(16);
        for (RuneData element133 : this.runes) {
            for (Map.Entry<String, RuneBonusData> entry134 : element133.bonuses.entrySet()) {
                PackUtil.packInt(writer, entry134.getValue().subLevel);
            }
        }
        writer.endBlock();
        writer.write(16);
        for (RuneData element133 : this.runes) {
            PackUtil.packInt(writer, element133.fusionPoints);
        }
        // Closes the runes block. The scalar fields follow.
        writer.endBlock();
        // oldExpeditionID goes out as a tagged long.
        writer.write(16);
        PackUtil.packLong(writer, this.oldExpeditionID);
        // newSkins: the size, then key ordinals, then ints.
        writer.write(16);
        PackUtil.packInt(writer, this.newSkins.size());
        for (Map.Entry<ItemType, Integer> entry136 : this.newSkins.entrySet()) {
            PackUtil.packInt(writer, entry136.getKey().ordinal());
        }
        for (Map.Entry<ItemType, Integer> entry136 : this.newSkins.entrySet()) {
            PackUtil.packInt(writer, entry136.getValue());
        }
        // admin then moderator, each a tag and a boolean.
        writer.write(16);
        PackUtil.packBoolean(writer, this.admin);
        writer.write(16);
        PackUtil.packBoolean(writer, this.moderator);
        // blockedUsers: the size, then all IDs, then all ints, in two passes over the same map.
        writer.write(16);
        PackUtil.packInt(writer, this.blockedUsers.size());
        for (Map.Entry<Long, Integer> entry155 : this.blockedUsers.entrySet()) {
            PackUtil.packLong(writer, entry155.getKey());
        }
        for (Map.Entry<Long, Integer> entry155 : this.blockedUsers.entrySet()) {
            PackUtil.packInt(writer, entry155.getValue());
        }
        // Three tagged longs, then the optedOutOfWarBy string.
        writer.write(16);
        PackUtil.packLong(writer, this.nextRuneID);
        writer.write(16);
        PackUtil.packLong(writer, this.mercenariesPostedAtGuildID);
        writer.write(16);
        PackUtil.packLong(writer, this.currentTitanTemple);
        writer.write(16);
        PackUtil.packString(writer, this.optedOutOfWarBy);
        // howToPlayFlags: the size, then ordinals, then booleans.
        writer.write(16);
        PackUtil.packInt(writer, this.howToPlayFlags.size());
        for (Map.Entry<HowToPlayDeckType, Boolean> entry156 : this.howToPlayFlags.entrySet()) {
            PackUtil.packInt(writer, entry156.getKey().ordinal());
        }
        for (Map.Entry<HowToPlayDeckType, Boolean> entry156 : this.howToPlayFlags.entrySet()) {
            PackUtil.packBoolean(writer, entry156.getValue());
        }
        // The sign-in count, then its time, then previousDailySignins as keys followed by status
        // ordinals.
        writer.write(16);
        PackUtil.packInt(writer, this.monthlySignins);
        writer.write(16);
        PackUtil.packLong(writer, this.lastMonthlySigninTime);
        writer.write(16);
        PackUtil.packInt(writer, this.previousDailySignins.size());
        for (Map.Entry<Integer, DailySignInClaimableStatus> entry167 : this.previousDailySignins.entrySet()) {
            PackUtil.packInt(writer, entry167.getKey());
        }
        for (Map.Entry<Integer, DailySignInClaimableStatus> entry167 : this.previousDailySignins.entrySet()) {
            PackUtil.packInt(writer, entry167.getValue().ordinal());
        }
        // dailyChances, dailyUses, questCounters and flags: each is a size, then string keys, then
        // ints.
        writer.write(16);
        PackUtil.packInt(writer, this.dailyChances.size());
        for (Map.Entry<String, Integer> entry174 : this.dailyChances.entrySet()) {
            PackUtil.packString(writer, entry174.getKey());
        }
        for (Map.Entry<String, Integer> entry174 : this.dailyChances.entrySet()) {
            PackUtil.packInt(writer, entry174.getValue());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.dailyUses.size());
        for (Map.Entry<String, Integer> entry181 : this.dailyUses.entrySet()) {
            PackUtil.packString(writer, entry181.getKey());
        }
        for (Map.Entry<String, Integer> entry181 : this.dailyUses.entrySet()) {
            PackUtil.packInt(writer, entry181.getValue());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.questCounters.size());
        for (Map.Entry<String, Integer> entry188 : this.questCounters.entrySet()) {
            PackUtil.packString(writer, entry188.getKey());
        }
        for (Map.Entry<String, Integer> entry188 : this.questCounters.entrySet()) {
            PackUtil.packInt(writer, entry188.getValue());
        }
        // questCompletionTimes: int keys, then longs.
        writer.write(16);
        PackUtil.packInt(writer, this.questCompletionTimes.size());
        for (Map.Entry<Integer, Long> entry195 : this.questCompletionTimes.entrySet()) {
            PackUtil.packInt(writer, entry195.getKey());
        }
        for (Map.Entry<Integer, Long> entry195 : this.questCompletionTimes.entrySet()) {
            PackUtil.packLong(writer, entry195.getValue());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.flags.size());
        for (Map.Entry<String, Integer> entry202 : this.flags.entrySet()) {
            PackUtil.packString(writer, entry202.getKey());
        }
        for (Map.Entry<String, Integer> entry202 : this.flags.entrySet()) {
            PackUtil.packInt(writer, entry202.getValue());
        }
        // times and then cooldowns, each with ordinal keys followed by longs. These are the last
        // fields innerRead reads.
        writer.write(16);
        PackUtil.packInt(writer, this.times.size());
        for (Map.Entry<TimeType, Long> entry211 : this.times.entrySet()) {
            PackUtil.packInt(writer, entry211.getKey().ordinal());
        }
        for (Map.Entry<TimeType, Long> entry211 : this.times.entrySet()) {
            PackUtil.packLong(writer, entry211.getValue());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.cooldowns.size());
        for (Map.Entry<CooldownType, Long> entry220 : this.cooldowns.entrySet()) {
            PackUtil.packInt(writer, entry220.getKey().ordinal());
        }
        for (Map.Entry<CooldownType, Long> entry220 : this.cooldowns.entrySet()) {
            PackUtil.packLong(writer, entry220.getValue());
        }
    }

    /**
     * Writes the V1 layout: the marker, then every field in the order innerReadV1 reads them, with
     * no tags or blocks. Every field is written, including those after howToPlayFlags that
     * innerReadV1 reads only when bytes remain.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // Written with packInt. The constructor recognises it as the byte 42 followed by three
        // zero bytes.
        PackUtil.packInt(writer, 42);
        // The hero count, then for each hero its key ordinal followed by the hero's own V1 body.
        PackUtil.packInt(writer, this.heroes.size());
        for (Map.Entry<UnitType, HeroData> element138 : this.heroes.entrySet()) {
            PackUtil.packInt(writer, element138.getKey().ordinal());
            // The hero writes its own fields here, whereas the tagged layout writes them as
            // columns from this class.
            element138.getValue().writeDataV1(writer);
        }
        // Tutorial acts: the count, then each act's V1 body in list order.
        PackUtil.packInt(writer, this.tutorialActs.size());
        for (TutorialAct element139 : this.tutorialActs) {
            element139.writeDataV1(writer);
        }
        // Each key is written next to its value, as innerReadV1 reads them.
        PackUtil.packInt(writer, this.completedQuests.size());
        for (Map.Entry<Integer, Integer> element140 : this.completedQuests.entrySet()) {
            PackUtil.packInt(writer, element140.getKey());
            PackUtil.packInt(writer, element140.getValue());
        }
        // Top-level runes: the count, then each rune's V1 body.
        PackUtil.packInt(writer, this.runes.size());
        for (RuneData element141 : this.runes) {
            element141.writeDataV1(writer);
        }
        // oldExpeditionID, then newSkins as ordinal and int pairs.
        PackUtil.packLong(writer, this.oldExpeditionID);
        PackUtil.packInt(writer, this.newSkins.size());
        for (Map.Entry<ItemType, Integer> element142 : this.newSkins.entrySet()) {
            PackUtil.packInt(writer, element142.getKey().ordinal());
            PackUtil.packInt(writer, element142.getValue());
        }
        // admin and moderator, then blockedUsers as ID and int pairs.
        PackUtil.packBoolean(writer, this.admin);
        PackUtil.packBoolean(writer, this.moderator);
        PackUtil.packInt(writer, this.blockedUsers.size());
        for (Map.Entry<Long, Integer> element157 : this.blockedUsers.entrySet()) {
            PackUtil.packLong(writer, element157.getKey());
            PackUtil.packInt(writer, element157.getValue());
        }
        // The three longs and the string, in the order innerReadV1 reads them.
        PackUtil.packLong(writer, this.nextRuneID);
        PackUtil.packLong(writer, this.mercenariesPostedAtGuildID);
        PackUtil.packLong(writer, this.currentTitanTemple);
        PackUtil.packString(writer, this.optedOutOfWarBy);
        // howToPlayFlags as ordinal and boolean pairs. It is the last field innerReadV1 reads
        // unconditionally.
        PackUtil.packInt(writer, this.howToPlayFlags.size());
        for (Map.Entry<HowToPlayDeckType, Boolean> element158 : this.howToPlayFlags.entrySet()) {
            PackUtil.packInt(writer, element158.getKey().ordinal());
            PackUtil.packBoolean(writer, element158.getValue());
        }
        // The sign-in fields onward. innerReadV1 reads them only if bytes remain after
        // howToPlayFlags.
        PackUtil.packInt(writer, this.monthlySignins);
        PackUtil.packLong(writer, this.lastMonthlySigninTime);
        PackUtil.packInt(writer, this.previousDailySignins.size());
        // Each day key is written with its status ordinal.
        for (Map.Entry<Integer, DailySignInClaimableStatus> element168 : this.previousDailySignins.entrySet()) {
            PackUtil.packInt(writer, element168.getKey());
            PackUtil.packInt(writer, element168.getValue().ordinal());
        }
        // The four String-to-int maps, each written as its size followed by key and value pairs.
        PackUtil.packInt(writer, this.dailyChances.size());
        for (Map.Entry<String, Integer> element175 : this.dailyChances.entrySet()) {
            PackUtil.packString(writer, element175.getKey());
            PackUtil.packInt(writer, element175.getValue());
        }
        PackUtil.packInt(writer, this.dailyUses.size());
        for (Map.Entry<String, Integer> element182 : this.dailyUses.entrySet()) {
            PackUtil.packString(writer, element182.getKey());
            PackUtil.packInt(writer, element182.getValue());
        }
        PackUtil.packInt(writer, this.questCounters.size());
        for (Map.Entry<String, Integer> element189 : this.questCounters.entrySet()) {
            PackUtil.packString(writer, element189.getKey());
            PackUtil.packInt(writer, element189.getValue());
        }
        PackUtil.packInt(writer, this.questCompletionTimes.size());
        for (Map.Entry<Integer, Long> element196 : this.questCompletionTimes.entrySet()) {
            PackUtil.packInt(writer, element196.getKey());
            PackUtil.packLong(writer, element196.getValue());
        }
        PackUtil.packInt(writer, this.flags.size());
        for (Map.Entry<String, Integer> element203 : this.flags.entrySet()) {
            PackUtil.packString(writer, element203.getKey());
            PackUtil.packInt(writer, element203.getValue());
        }
        // times and then cooldowns as ordinal and long pairs, the last bytes of the V1 body.
        PackUtil.packInt(writer, this.times.size());
        for (Map.Entry<TimeType, Long> element212 : this.times.entrySet()) {
            PackUtil.packInt(writer, element212.getKey().ordinal());
            PackUtil.packLong(writer, element212.getValue());
        }
        PackUtil.packInt(writer, this.cooldowns.size());
        for (Map.Entry<CooldownType, Long> element221 : this.cooldowns.entrySet()) {
            PackUtil.packInt(writer, element221.getKey().ordinal());
            PackUtil.packLong(writer, element221.getValue());
        }
    }
}
