/*
 * Encodes and decodes one hero record together with owner ID and name, post and hire times, a
 * cost, and per-GameMode hire times and costs, as a network message with two wire layouts. The
 * reading constructor picks a decoder from the first byte: empty input keeps the defaults, 43
 * leads to innerRead, and 42 followed by three zero bytes leads to innerReadV1. innerRead decodes
 * tag-guarded fields in the same order writeData emits them, and hands the hero record and the two
 * GameMode maps to the innerReadField methods. writeDataV1 and innerReadV1 use a chain of 42
 * markers with maps written as key/value pairs, while the tagged layout writes all map keys before
 * all values and stores nested records one field at a time across all entries. Enum values travel
 * as ordinals, and an ordinal outside the enum's range decodes to a fixed fallback constant
 * instead of failing.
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
 * Message type whose name is FULL_NAME, passed to the NetworkMessage constructors; all data fields
 * are public and mutable, and both constructors leave every one of them non-null so that writeData
 * and toString can use them without checks.
 */
public class MercenaryHeroData extends NetworkMessage
{
    
    
    
    /**
     * Hero record; in the tagged layout it is decoded in place by innerReadFieldHeroData, which
     * replaces it with a fresh HeroData when its tag says READ, and in V1 it is rebuilt and filled
     * by HeroData.innerReadV1.
     */
    public HeroData heroData;
    /**
     * Written with packLong in both layouts and read back with unpackLong; 0 is the default when
     * the stream holds no value for it.
     */
    public Long ownerID;
    /**
     * Written with packString and read with unpackString; the constructors start it as an empty
     * string rather than null, so writeData always has a value to pack.
     */
    public String ownerName;
    /**
     * Long value packed right after the owner name; it keeps 0 when the payload ends before it or
     * its tag is skipped.
     */
    public Long postTime;
    /**
     * Single hire time packed after postTime, separate from the per-mode hireTimes map that
     * follows later in both layouts.
     */
    public Long hireTime;
    /**
     * Single int cost, written between hireTime and the hireTimes map; per-mode costs live in the
     * costs map instead.
     */
    public Integer cost;
    /**
     * Per-GameMode long values; the constructors and the tagged reader make it an EnumMap, while
     * innerReadV1 replaces it with a HashMap, so its iteration order depends on which decoder
     * filled it.
     */
    public Map<GameMode, Long> hireTimes;
    /**
     * Per-GameMode int values, handled exactly like hireTimes but with int values; it is always
     * the last field in both write methods and both readers.
     */
    public Map<GameMode, Integer> costs;
    /**
     * Builds an empty message for sending; every field gets the same default the reading
     * constructor uses, so an outgoing message can be written even if the caller sets only some
     * fields.
     */
    public MercenaryHeroData()
    {
        super(FULL_NAME);
        this.heroData = new HeroData();
        this.ownerID = 0L;
        this.ownerName = "";
        this.postTime = 0L;
        this.hireTime = 0L;
        this.cost = 0;
        this.hireTimes = new EnumMap<GameMode, java.lang.Long>(GameMode.class);
        this.costs = new EnumMap<GameMode, java.lang.Integer>(GameMode.class);
    }
    
    /**
     * Decodes a message from the reader, choosing the layout from the first raw byte; a value
     * other than 42 or 43 ends with an exception, and empty input produces a message holding only
     * defaults and marked V1.
     */
    public MercenaryHeroData(MessageReader in) throws IOException
    {
        // The superclass reads from the same reader first, so the byte examined below is whatever
        // follows what NetworkMessage consumes.
        super(FULL_NAME, in);
        // Defaults must be set before any decoding, because both readers only overwrite fields
        // they actually find; for example a tagged payload holding just the hero record leaves
        // ownerID at 0 and ownerName empty.
        this.heroData = new HeroData();
        this.ownerID = 0L;
        this.ownerName = "";
        this.postTime = 0L;
        this.hireTime = 0L;
        this.cost = 0;
        this.hireTimes = new EnumMap<GameMode, java.lang.Long>(GameMode.class);
        this.costs = new EnumMap<GameMode, java.lang.Integer>(GameMode.class);
        // No bytes left means there is nothing to decode; the message keeps its defaults and is
        // treated as V1 data.
        if (in.available() == 0)
            setVersion(GruntVersion.V1);
        else
        {
            // A single raw byte is read with in.read(), not PackUtil, so the switch below compares
            // the literal byte value.
            int v = in.read();
            if (v != 42)
            {
                // 43 selects the tagged layout decoded by innerRead; the method returns right
                // after so the V1 check below is not reached.
                if (v == 43)
                {
                    // The boolean from innerRead is not checked here; when it returns false on
                    // ABORT, fields decoded before that point keep their new values and the rest
                    // keep their defaults.
                    innerRead(in);
                    return;
                }
                // Any first byte other than 42 or 43, for example 7, stops decoding with an
                // unchecked RuntimeException that carries the byte value in its text.
                throw new RuntimeException("Incompatable grunt version '" + v + "'");
            }
            // a 42 marker followed by three zero bytes means V1 data
            if (in.read() == 0 && in.read() == 0 && in.read() == 0)
            {
                // The three reads are joined with &&, so a nonzero byte stops further reads; in
                // that case neither setVersion nor innerReadV1 runs and the fields keep their
                // defaults.
                setVersion(GruntVersion.V1);
                // true tells innerReadV1 that the leading marker has already been consumed here,
                // so it must not read another one before the hero record.
                innerReadV1(in, true);
            }
        }
    }
    
    /**
     * Message name handed to both NetworkMessage constructors.
     */
    private static final String FULL_NAME = "MercenaryHeroData1";
    
    /**
     * Gives callers the message name without needing an instance; it returns the same constant the
     * constructors pass to the superclass.
     */
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * Decodes the tagged layout in the field order writeData uses: hero record, ownerID,
     * ownerName, postTime, hireTime, cost, hireTimes, costs; returns false as soon as any step
     * reports ABORT and true otherwise, including when the input runs out early.
     */
    @Override
    protected boolean innerRead(MessageReader in) throws IOException
    {
        // The hero record comes first, so an ABORT inside it stops decoding before any owner or
        // cost field is touched.
        if (!this.innerReadFieldHeroData(in)) return false;
        // Each scalar field is guarded twice: no bytes left skips it, and a shouldReadNext result
        // other than READ or ABORT also skips it, leaving the current value; only READ consumes
        // the packed value.
        if (in.available() != 0)
        {
                // The argument 16 is the same value writeData writes before each of these fields
                // with out.write(16).
                switch (shouldReadNext(16, in))
                {
                case READ:
                        this.ownerID = PackUtil.unpackLong(in);
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        this.ownerName = PackUtil.unpackString(in);
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        this.postTime = PackUtil.unpackLong(in);
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        this.hireTime = PackUtil.unpackLong(in);
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        // cost is unpacked as an int, while the three fields before it are unpacked as longs; the
        // unpack call must match the pack call in writeData or later fields would be read from the
        // wrong bytes.
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        this.cost = PackUtil.unpackInt(in);
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        // The two maps are read last and in this order, matching writeData, which writes hireTimes
        // before costs.
        if (!this.innerReadFieldHireTimes(in)) return false;
        if (!this.innerReadFieldCosts(in)) return false;
        // Reaching here means no ABORT was seen; fields that were absent or skipped simply keep
        // their earlier values.
        return true;
    }
    
    /**
     * Reads the costs map as one size, then that many GameMode ordinals, then that many int
     * values, and pairs them by position; it returns false only on ABORT.
     */
    protected boolean innerReadFieldCosts(MessageReader in) throws IOException
    {
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        {
                                // Holds the one size read for this map; every loop below reads its
                                // bound from sizes.get(0), so all three use the same count.
                                List<Integer> sizes =  new ArrayList<Integer>();
                                // The map is replaced only when the tag says READ, so entries set
                                // before decoding are dropped in that case and kept when the field
                                // is skipped.
                                this.costs = new EnumMap<GameMode, java.lang.Integer>(GameMode.class);
                                sizes.add(PackUtil.unpackSize(in));
                                List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                                keys.add(new ArrayList<GameMode>());
                                // All keys are read before any value, matching writeData, which
                                // packs every ordinal first and every value after.
                                int n = sizes.get(0);
                                for (int i = 0; i < n; ++i)
                                {
                                        GameMode value;
                        int v = PackUtil.unpackInt(in);
                        // An ordinal below zero or at least the number of GameMode constants
                        // becomes GAMEMODE fallback CAMPAIGN; with four constants, for example,
                        // ordinals 4 and -1 both decode to CAMPAIGN.
                        if (v < 0 || v >= GameMode.valuesCached().length)
                            value = GameMode.CAMPAIGN;
                        else
                            value = GameMode.valuesCached()[v];
                        keys.get(0).add(value);
                                }
                                // The value count reuses the size read above, so a stream with 3
                                // keys must also hold exactly 3 int values after them.
                                List<List<Integer>> values = new ArrayList<List<Integer>>();
                                values.add(new ArrayList<Integer>());
                                n = sizes.get(0);
                                for (int i = 0; i < n; ++i)
                                {
                                        java.lang.Integer value;
                                        value = PackUtil.unpackInt(in);
                        values.get(0).add(value);
                                }
                                // Keys and values are paired by index; if two ordinals decode to
                                // the same GameMode, such as two out-of-range ordinals both
                                // becoming CAMPAIGN, the later put wins and the map ends with
                                // fewer entries than the size read.
                                List<GameMode> mapKeys = keys.get(0);
                                List<Integer> mapValues = values.get(0);
                                n = sizes.get(0);
                                for (int i = 0; i < n; ++i)
                                {
                                        this.costs.put(mapKeys.get(i), mapValues.get(i));
                                }
                        }
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        // When the reader is empty or the tag is skipped, the costs map is left as it was and the
        // method still reports success.
        return true;
    }
    
    /**
     * Decodes the hero record from a nested block: type, rarity, level, eXP, stars, skills, items,
     * heroNum, modePersistentData, isMercenary, isLegendary, skin and runes, each guarded by its
     * own tag; any ABORT returns false at once.
     */
    protected boolean innerReadFieldHeroData(MessageReader in) throws IOException
    {
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        {
                                // The hero record sits inside its own block, matching writeData,
                                // which wraps heroData.writeData in out.beginBlock and
                                // out.endBlock.
                                in.beginBlock();
                                // A fresh HeroData is created before its fields are read, so any
                                // field absent from the block ends with whatever the HeroData
                                // constructor sets rather than a value from the previous record.
                                this.heroData = new HeroData();
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        // Enum fields travel as ordinals; an out-of-range
                                                        // type ordinal falls back to UnitType.DEFAULT
                                                        // instead of throwing.
                                                        int v = PackUtil.unpackInt(in);
                                                        if (v < 0 || v >= UnitType.valuesCached().length)
                                                                this.heroData.type = UnitType.DEFAULT;
                                                        else
                                                                this.heroData.type = UnitType.valuesCached()[v];
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        int v = PackUtil.unpackInt(in);
                                                        // Rarity uses the same range check, falling back to
                                                        // Rarity.DEFAULT for an ordinal outside
                                                        // Rarity.valuesCached().
                                                        if (v < 0 || v >= Rarity.valuesCached().length)
                                                                this.heroData.rarity = Rarity.DEFAULT;
                                                        else
                                                                this.heroData.rarity = Rarity.valuesCached()[v];
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                // level, eXP and stars are plain ints read in this fixed order; a
                                // skipped tag leaves that one field as HeroData set it and reading
                                // carries on with the next.
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                this.heroData.level = PackUtil.unpackInt(in);
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                this.heroData.eXP = PackUtil.unpackInt(in);
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                this.heroData.stars = PackUtil.unpackInt(in);
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        // The skills map follows the same layout as the
                                                        // message's own maps: one size, all SkillType
                                                        // ordinals, then all int values, paired by index.
                                                        List<Integer> sizes =  new ArrayList<Integer>();
                                                        // A new EnumMap is installed before reading, so the
                                                        // skills map reflects only what this block holds.
                                                        this.heroData.skills = new EnumMap<SkillType, java.lang.Integer>(SkillType.class);
                                                        sizes.add(PackUtil.unpackSize(in));
                                                        List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
                                                        keys.add(new ArrayList<SkillType>());
                                                        int n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                SkillType value;
                                                int v = PackUtil.unpackInt(in);
                                                // An unknown skill ordinal becomes
                                                // SkillType.DEFAULT; if several entries fall back
                                                // this way, only the last value for DEFAULT survives
                                                // in the map.
                                                if (v < 0 || v >= SkillType.valuesCached().length)
                                                    value = SkillType.DEFAULT;
                                                else
                                                    value = SkillType.valuesCached()[v];
                                                keys.get(0).add(value);
                                                        }
                                                        List<List<Integer>> values = new ArrayList<List<Integer>>();
                                                        values.add(new ArrayList<Integer>());
                                                        n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                java.lang.Integer value;
                                                                value = PackUtil.unpackInt(in);
                                                values.get(0).add(value);
                                                        }
                                                        List<SkillType> mapKeys = keys.get(0);
                                                        List<Integer> mapValues = values.get(0);
                                                        n = sizes.get(0);
                                                        // Pairing uses the same count for keys and values,
                                                        // so both lists have exactly n elements here and
                                                        // get(i) stays in range.
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                this.heroData.skills.put(mapKeys.get(i), mapValues.get(i));
                                                        }
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        List<Integer> sizes =  new ArrayList<Integer>();
                                                        // The items map is read as its slot keys first, then
                                                        // a nested block holding the EquippedItemData values
                                                        // one field at a time across all items.
                                                        this.heroData.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                                        sizes.add(PackUtil.unpackSize(in));
                                                        List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
                                                        keys.add(new ArrayList<HeroEquipSlot>());
                                                        int n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                HeroEquipSlot value;
                                                int v = PackUtil.unpackInt(in);
                                                // An out-of-range slot ordinal falls back to
                                                // HeroEquipSlot.ONE rather than a DEFAULT constant.
                                                if (v < 0 || v >= HeroEquipSlot.valuesCached().length)
                                                    value = HeroEquipSlot.ONE;
                                                else
                                                    value = HeroEquipSlot.valuesCached()[v];
                                                keys.get(0).add(value);
                                                        }
                                                        List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();
                                                        // The block opens after the keys, so the slot
                                                        // ordinals lie outside it and only the value fields
                                                        // lie inside.
                                                        in.beginBlock();
                                                        values.add(new ArrayList<EquippedItemData>());
                                                        n = sizes.get(0);
                                                        // One empty EquippedItemData is created per key
                                                        // first, because the fields that follow are read as
                                                        // columns that fill every item in turn.
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                EquippedItemData value;
                                                                value = new EquippedItemData();
                                                values.get(0).add(value);
                                                        }
                                                        // Column of item types: for two items the stream
                                                        // holds type of item one, then type of item two,
                                                        // before any stars; out-of-range ordinals become
                                                        // ItemType.DEFAULT.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        // The loop reads exactly one value per placeholder,
                                                                        // so the column length always equals the key count
                                                                        // read above.
                                                                        for (EquippedItemData e : values.get(0))
                                                                        {
                                                                                int v = PackUtil.unpackInt(in);
                                                                                if (v < 0 || v >= ItemType.valuesCached().length)
                                                                                    e.type = ItemType.DEFAULT;
                                                                                else
                                                                                    e.type = ItemType.valuesCached()[v];
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Stars column, one int per item in the same item
                                                        // order as the type column.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (EquippedItemData e : values.get(0))
                                                                        {
                                                                                e.stars = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // totalPoints column; a skipped tag leaves every
                                                        // item with the value its constructor gave it, not
                                                        // just one item.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (EquippedItemData e : values.get(0))
                                                                        {
                                                                                e.totalPoints = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Last item column, enchantMaterialPoints, again one
                                                        // int per item.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (EquippedItemData e : values.get(0))
                                                                        {
                                                                                e.enchantMaterialPoints = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Closes the item value block before the items are
                                                        // attached, matching the beginBlock above.
                                                        in.endBlock();
                                                        List<HeroEquipSlot> mapKeys = keys.get(0);
                                                        List<EquippedItemData> mapValues = values.get(0);
                                                        n = sizes.get(0);
                                                        // Items are put under their decoded slots by index;
                                                        // two keys falling back to ONE keep only the later
                                                        // item.
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                this.heroData.items.put(mapKeys.get(i), mapValues.get(i));
                                                        }
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                // heroNum is read between the items map and the per-mode data map;
                                // the order must match the writer for every later field to line
                                // up.
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                this.heroData.heroNum = PackUtil.unpackInt(in);
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        List<Integer> sizes =  new ArrayList<Integer>();
                                                        // Per-mode battle data map: GameMode keys first,
                                                        // then a block with the HeroBattleData fields stored
                                                        // one column at a time.
                                                        this.heroData.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                                        sizes.add(PackUtil.unpackSize(in));
                                                        List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                                                        keys.add(new ArrayList<GameMode>());
                                                        int n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                GameMode value;
                                                int v = PackUtil.unpackInt(in);
                                                // As in the message's own maps, a GameMode ordinal
                                                // outside the enum range becomes CAMPAIGN.
                                                if (v < 0 || v >= GameMode.valuesCached().length)
                                                    value = GameMode.CAMPAIGN;
                                                else
                                                    value = GameMode.valuesCached()[v];
                                                keys.get(0).add(value);
                                                        }
                                                        List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();
                                                        in.beginBlock();
                                                        values.add(new ArrayList<HeroBattleData>());
                                                        n = sizes.get(0);
                                                        // One empty HeroBattleData per key, filled by the
                                                        // columns that follow in the block.
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                HeroBattleData value;
                                                                value = new HeroBattleData();
                                                values.get(0).add(value);
                                                        }
                                                        // the hero type is read but not kept
                                                        UnitType battleHero = UnitType.DEFAULT;
                                                        // This column is still decoded so the reader moves
                                                        // past it; skipping the reads would make the health
                                                        // column start at the wrong bytes.
                                                        if (in.available() != 0)
                                                        {
                                                                // This column is checked against 32 instead of the
                                                                // 16 used for every other field in this method.
                                                                switch (shouldReadNext(32, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        // Each iteration overwrites battleHero, so after the
                                                                        // loop it holds only the last entry's decoded type.
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                int v = PackUtil.unpackInt(in);
                                                                                if (v < 0 || v >= UnitType.valuesCached().length)
                                                                                    battleHero = UnitType.DEFAULT;
                                                                                else
                                                                                    battleHero = UnitType.valuesCached()[v];
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Health column, one int per battle entry in key
                                                        // order.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                e.health = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Energy column, read after health with the same
                                                        // one-int-per-entry layout.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                e.energy = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // The extra column is itself a map per battle entry,
                                                        // laid out as all sizes, then all keys grouped per
                                                        // entry, then all string values grouped per entry.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        // e0 collects one map size per battle entry before
                                                                        // any key is read; the later loops index it with
                                                                        // their own counters.
                                                                        List<Integer> e0 = new ArrayList<Integer>();
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                // Each entry's extra map is replaced with a new
                                                                                // EnumMap here, before its size is read, so stale
                                                                                // extras are dropped whenever this column is
                                                                                // present.
                                                                                e.extra = new EnumMap<HeroBattleDataExtraType, java.lang.String>(HeroBattleDataExtraType.class);
                                                                                java.lang.Integer l0;
                                                                        l0 = PackUtil.unpackSize(in);
                                                                        e0.add(l0);
                                                                        }
                                                                        // Keys are read entry by entry; with two entries of
                                                                        // sizes 1 and 2, this loop reads one ordinal for the
                                                                        // first entry and then two for the second.
                                                                        List<List<HeroBattleDataExtraType>> e1 = new ArrayList<List<HeroBattleDataExtraType>>();
                                                                        int i1 = 0;
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                List<HeroBattleDataExtraType> e2 = new ArrayList<HeroBattleDataExtraType>();
                                                                                int n0 = e0.get(i1);
                                                                                for (int i = 0; i < n0; ++i)
                                                                                {
                                                                                        HeroBattleDataExtraType value;
                                                                        int v = PackUtil.unpackInt(in);
                                                                        // An extra-type ordinal outside the enum falls back
                                                                        // to HeroBattleDataExtraType.DEFAULT.
                                                                        if (v < 0 || v >= HeroBattleDataExtraType.valuesCached().length)
                                                                            value = HeroBattleDataExtraType.DEFAULT;
                                                                        else
                                                                            value = HeroBattleDataExtraType.valuesCached()[v];
                                                                        e2.add(value);
                                                                                }
                                                                                ++i1;
                                                                                e1.add(e2);
                                                                        }
                                                                        // The string values follow all keys, grouped the
                                                                        // same way; in the 1-and-2 example this reads one
                                                                        // string and then two.
                                                                        List<List<String>> e4 = new ArrayList<List<String>>();
                                                                        int i3 = 0;
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                List<String> e5 = new ArrayList<String>();
                                                                                int n2 = e0.get(i3);
                                                                                for (int i = 0; i < n2; ++i)
                                                                                {
                                                                                        java.lang.String value1;
                                                                        value1 = PackUtil.unpackString(in);
                                                                        e5.add(value1);
                                                                                }
                                                                                ++i3;
                                                                                e4.add(e5);
                                                                        }
                                                                        // Keys and values are matched per entry and by
                                                                        // position inside each entry; duplicate fallback
                                                                        // keys keep only the later string.
                                                                        int ix = 0;
                                                                        for (HeroBattleData e : values.get(0))
                                                                        {
                                                                                List<HeroBattleDataExtraType> mapKeys = e1.get(ix);
                                                                                List<String> mapValues1 = e4.get(ix);
                                                                                int n3 = e0.get(ix);
                                                                                for (int i = 0; i < n3; ++i)
                                                                                {
                                                                                        e.extra.put(mapKeys.get(i), mapValues1.get(i));
                                                                                }
                                                                                ++ix;
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Closes the battle data block before the entries
                                                        // are put into modePersistentData under their
                                                        // GameMode keys.
                                                        in.endBlock();
                                                        List<GameMode> mapKeys = keys.get(0);
                                                        List<HeroBattleData> mapValues = values.get(0);
                                                        n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                this.heroData.modePersistentData.put(mapKeys.get(i), mapValues.get(i));
                                                        }
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                // The two flags are booleans read with unpackBoolean, isMercenary
                                // before isLegendary.
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                this.heroData.isMercenary = PackUtil.unpackBoolean(in);
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                this.heroData.isLegendary = PackUtil.unpackBoolean(in);
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                // The skin is an ItemType ordinal with the same DEFAULT fallback
                                // as item types.
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        int v = PackUtil.unpackInt(in);
                                                        if (v < 0 || v >= ItemType.valuesCached().length)
                                                                this.heroData.skin = ItemType.DEFAULT;
                                                        else
                                                                this.heroData.skin = ItemType.valuesCached()[v];
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                // Runes map: RuneEquipSlot keys first, then a block of RuneData
                                // columns: iD, type, slot, rarity, heroRestriction, level, stars,
                                // bonuses and fusionPoints.
                                if (in.available() != 0)
                                {
                                        switch (shouldReadNext(16, in))
                                        {
                                        case READ:
                                                {
                                                        List<Integer> sizes =  new ArrayList<Integer>();
                                                        // A new EnumMap replaces any earlier runes whenever
                                                        // this field's tag says READ.
                                                        this.heroData.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                                        sizes.add(PackUtil.unpackSize(in));
                                                        List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
                                                        keys.add(new ArrayList<RuneEquipSlot>());
                                                        int n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                RuneEquipSlot value;
                                                int v = PackUtil.unpackInt(in);
                                                // A rune slot key outside the enum range decodes to
                                                // RuneEquipSlot.DEFAULT.
                                                if (v < 0 || v >= RuneEquipSlot.valuesCached().length)
                                                    value = RuneEquipSlot.DEFAULT;
                                                else
                                                    value = RuneEquipSlot.valuesCached()[v];
                                                keys.get(0).add(value);
                                                        }
                                                        List<List<RuneData>> values = new ArrayList<List<RuneData>>();
                                                        // As with items, the keys are outside this block and
                                                        // all rune fields inside it.
                                                        in.beginBlock();
                                                        values.add(new ArrayList<RuneData>());
                                                        n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                RuneData value;
                                                                value = new RuneData();
                                                values.get(0).add(value);
                                                        }
                                                        // iD column, one long per rune, using unpackLong
                                                        // rather than unpackInt.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                e.iD = PackUtil.unpackLong(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Rune set type column with RuneSetType.DEFAULT as
                                                        // fallback.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                int v = PackUtil.unpackInt(in);
                                                                                if (v < 0 || v >= RuneSetType.valuesCached().length)
                                                                                    e.type = RuneSetType.DEFAULT;
                                                                                else
                                                                                    e.type = RuneSetType.valuesCached()[v];
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Each rune also carries its own slot value, decoded
                                                        // separately from the map key read before the block;
                                                        // the two are not compared here.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                int v = PackUtil.unpackInt(in);
                                                                                if (v < 0 || v >= RuneEquipSlot.valuesCached().length)
                                                                                    e.slot = RuneEquipSlot.DEFAULT;
                                                                                else
                                                                                    e.slot = RuneEquipSlot.valuesCached()[v];
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Rune rarity column, falling back to Rarity.DEFAULT
                                                        // like the hero rarity.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                int v = PackUtil.unpackInt(in);
                                                                                if (v < 0 || v >= Rarity.valuesCached().length)
                                                                                    e.rarity = Rarity.DEFAULT;
                                                                                else
                                                                                    e.rarity = Rarity.valuesCached()[v];
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // heroRestriction column holds a UnitType ordinal
                                                        // per rune with UnitType.DEFAULT as fallback.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                int v = PackUtil.unpackInt(in);
                                                                                if (v < 0 || v >= UnitType.valuesCached().length)
                                                                                    e.heroRestriction = UnitType.DEFAULT;
                                                                                else
                                                                                    e.heroRestriction = UnitType.valuesCached()[v];
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // level and stars columns follow as plain ints, one
                                                        // per rune.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                e.level = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                e.stars = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // bonuses is a String-keyed map per rune whose
                                                        // values are records, so it nests three levels:
                                                        // per-rune sizes, per-rune string keys, then a block
                                                        // of bonus record columns.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        // e0 holds one bonus count per rune, read before any
                                                                        // key; all later loops take their bounds from it.
                                                                        List<Integer> e0 = new ArrayList<Integer>();
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                // Each rune gets a new HashMap with initial capacity
                                                                                // 0 before its count is read, dropping bonuses from
                                                                                // any earlier state.
                                                                                e.bonuses = new HashMap<java.lang.String, RuneBonusData>(0);
                                                                                java.lang.Integer l0;
                                                                        l0 = PackUtil.unpackSize(in);
                                                                        e0.add(l0);
                                                                        }
                                                                        // Bonus names are read rune by rune; with counts 2
                                                                        // and 0, this reads two strings for the first rune
                                                                        // and none for the second.
                                                                        List<List<String>> e1 = new ArrayList<List<String>>();
                                                                        int i1 = 0;
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                List<String> e2 = new ArrayList<String>();
                                                                                int n0 = e0.get(i1);
                                                                                for (int i = 0; i < n0; ++i)
                                                                                {
                                                                                        java.lang.String value1;
                                                                        value1 = PackUtil.unpackString(in);
                                                                        e2.add(value1);
                                                                                }
                                                                                ++i1;
                                                                                e1.add(e2);
                                                                        }
                                                                        List<List<RuneBonusData>> values1 = new ArrayList<List<RuneBonusData>>();
                                                                        // The bonus records get their own block inside the
                                                                        // runes block, so blocks here are nested two deep.
                                                                        in.beginBlock();
                                                                        // Placeholder RuneBonusData objects are created per
                                                                        // rune and count first, because the record fields
                                                                        // arrive as columns spanning every bonus of every
                                                                        // rune.
                                                                        int i0 = 0;
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                values1.add(new ArrayList<RuneBonusData>());
                                                                                int n0 = e0.get(i0);
                                                                                for (int i = 0; i < n0; ++i)
                                                                                {
                                                                                        RuneBonusData value2;
                                                                        value2 = new RuneBonusData();
                                                                        values1.get(i0).add(value2);
                                                                                }
                                                                                ++i0;
                                                                        }
                                                                        // statType column: strings for all bonuses of rune
                                                                        // one, then all of rune two, in the same order as
                                                                        // the keys.
                                                                        if (in.available() != 0)
                                                                        {
                                                                                switch (shouldReadNext(16, in))
                                                                                {
                                                                                case READ:
                                                                                {
                                                                                        int i3 = 0;
                                                                                        for (RuneData e : values.get(0))
                                                                                        {
                                                                                                for (RuneBonusData e1a : values1.get(i3))
                                                                                                {
                                                                                                        e1a.statType = PackUtil.unpackString(in);
                                                                                                }
                                                                                                ++i3;
                                                                                        }
                                                                                }
                                                                                                break;
                                                                                case ABORT:
                                                                                        return false;
                                                                                default:
                                                                                        break;
                                                                                }
                                                                        }
                                                                        // bonusType column in the same flattened order, with
                                                                        // RuneBonusType.DEFAULT for out-of-range ordinals.
                                                                        if (in.available() != 0)
                                                                        {
                                                                                switch (shouldReadNext(16, in))
                                                                                {
                                                                                case READ:
                                                                                {
                                                                                        int i3 = 0;
                                                                                        for (RuneData e : values.get(0))
                                                                                        {
                                                                                                for (RuneBonusData e1a : values1.get(i3))
                                                                                                {
                                                                                                        int v = PackUtil.unpackInt(in);
                                                                                                        if (v < 0 || v >= RuneBonusType.valuesCached().length)
                                                                                                                e1a.bonusType = RuneBonusType.DEFAULT;
                                                                                                        else
                                                                                                                e1a.bonusType = RuneBonusType.valuesCached()[v];
                                                                                                }
                                                                                                ++i3;
                                                                                        }
                                                                                }
                                                                                                break;
                                                                                case ABORT:
                                                                                        return false;
                                                                                default:
                                                                                        break;
                                                                                }
                                                                        }
                                                                        // subLevel column, the last bonus record field, one
                                                                        // int per bonus.
                                                                        if (in.available() != 0)
                                                                        {
                                                                                switch (shouldReadNext(16, in))
                                                                                {
                                                                                case READ:
                                                                                {
                                                                                        int i3 = 0;
                                                                                        for (RuneData e : values.get(0))
                                                                                        {
                                                                                                for (RuneBonusData e1a : values1.get(i3))
                                                                                                {
                                                                                                        e1a.subLevel = PackUtil.unpackInt(in);
                                                                                                }
                                                                                                ++i3;
                                                                                        }
                                                                                }
                                                                                                break;
                                                                                case ABORT:
                                                                                        return false;
                                                                                default:
                                                                                        break;
                                                                                }
                                                                        }
                                                                        // Closes the bonus block; the pairing below must
                                                                        // come after all three columns so each record is
                                                                        // complete when stored.
                                                                        in.endBlock();
                                                                        int ix = 0;
                                                                        // Bonus names and records are paired per rune by
                                                                        // position; because keys are strings, two equal
                                                                        // names in one rune keep only the later record.
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                List<String> mapKeys = e1.get(ix);
                                                                                List<RuneBonusData> mapValues1 = values1.get(ix);
                                                                                int n3 = e0.get(ix);
                                                                                for (int i = 0; i < n3; ++i)
                                                                                {
                                                                                        e.bonuses.put(mapKeys.get(i), mapValues1.get(i));
                                                                                }
                                                                                ++ix;
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // fusionPoints is the last rune column and is read
                                                        // after the nested bonus block has been closed.
                                                        if (in.available() != 0)
                                                        {
                                                                switch (shouldReadNext(16, in))
                                                                {
                                                                case READ:
                                                                {
                                                                        for (RuneData e : values.get(0))
                                                                        {
                                                                                e.fusionPoints = PackUtil.unpackInt(in);
                                                                        }
                                                                }
                                                                                break;
                                                                case ABORT:
                                                                        return false;
                                                                default:
                                                                        break;
                                                                }
                                                        }
                                                        // Closes the rune value block before the runes are
                                                        // put under their slot keys.
                                                        in.endBlock();
                                                        List<RuneEquipSlot> mapKeys = keys.get(0);
                                                        List<RuneData> mapValues = values.get(0);
                                                        n = sizes.get(0);
                                                        for (int i = 0; i < n; ++i)
                                                        {
                                                                this.heroData.runes.put(mapKeys.get(i), mapValues.get(i));
                                                        }
                                                }
                                                break;
                                        case ABORT:
                                                return false;
                                        default:
                                                break;
                                        }
                                }
                                // Closes the hero record block opened at the start of this method;
                                // it runs only when the whole block was read without ABORT.
                                in.endBlock();
                        }
                        break;
                case ABORT:
                        return false;
                default:
                        break;
                }
        }
        // Returns true also when the hero record tag was skipped, leaving the existing heroData
        // unchanged.
        return true;
    }
    
    /**
     * Reads hireTimes with the same layout as costs: one size, all GameMode ordinals, then all
     * values, here unpacked as longs.
     */
    protected boolean innerReadFieldHireTimes(MessageReader in) throws IOException
    {
        if (in.available() != 0)
        {
                switch (shouldReadNext(16, in))
                {
                case READ:
                        {
                                List<Integer> sizes =  new ArrayList<Integer>();
                                // The map is replaced only under READ, so a skipped tag leaves the
                                // constructor's empty EnumMap in place.
                                this.hireTimes = new EnumMap<GameMode, java.lang.Long>(GameMode.class);
                                sizes.add(PackUtil.unpackSize(in));
                                List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                                keys.add(new ArrayList<GameMode>());
                                int n = sizes.get(0);
                                for (int i = 0; i < n; ++i)
                                {
                                        GameMode value;
                        int v = PackUtil.unpackInt(in);
                        // Out-of-range ordinals become CAMPAIGN, exactly as in costs, so both maps
                        // decode the same ordinals to the same keys.
                        if (v < 0 || v >= GameMode.valuesCached().length)
                            value = GameMode.CAMPAIGN;
                        else
                            value = GameMode.valuesCached()[v];
                        keys.get(0).add(value);
                                }
                                List<List<Long>> values = new ArrayList<List<Long>>();
                                values.add(new ArrayList<Long>());
                                n = sizes.get(0);
                                for (int i = 0; i < n; ++i)
                                {
                                        java.lang.Long value;
                                        // Values are longs here, matching writeData's packLong for
                                        // each hire time.
                                        value = PackUtil.unpackLong(in);
                        values.get(0).add(value);
                                }
                                List<GameMode> mapKeys = keys.get(0);
                                List<Long> mapValues = values.get(0);
                                n = sizes.get(0);
                                // Pairing by index; duplicate keys after fallback leave fewer
                                // entries than the size read.
                                for (int i = 0; i < n; ++i)
                                {
                                        this.hireTimes.put(mapKeys.get(i), mapValues.get(i));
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
     * Decodes the V1 layout, where every field is preceded by an int 42 marker; decoding stops at
     * the first missing or different marker and every field after it keeps its current value.
     */
    public void innerReadV1(MessageReader in, boolean markerRead) throws IOException
    {
        // Shared by both map loops as the count read from the stream.
        int mapSize = 0;
        // Without markerRead the method reads its own leading marker; if the reader is empty or
        // the int is not 42 it returns without touching any field.
        if (!markerRead && !(in.available() != 0 && PackUtil.unpackInt(in) == 42)) return;
        // The hero record is always replaced once the leading marker is accepted, even if no other
        // field follows.
        this.heroData = new HeroData();
        this.heroData.innerReadV1(in, false);
        // Each unpackInt consumes an int even when it is not 42, so a wrong marker is swallowed
        // before decoding stops.
        if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
        {
            this.ownerID = PackUtil.unpackLong(in);
            if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
            {
                this.ownerName = PackUtil.unpackString(in);
                if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
                {
                    this.postTime = PackUtil.unpackLong(in);
                    if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
                    {
                        this.hireTime = PackUtil.unpackLong(in);
                        if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
                        {
                            // cost is the fifth field, read only if every marker before it was 42.
                            this.cost = PackUtil.unpackInt(in);
                            if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
                            {
                                // The V1 map size is read with unpackInt, not unpackSize, and a
                                // negative value simply makes the loop run zero times.
                                mapSize = PackUtil.unpackInt(in);
                                // The initial capacity is clamped to between zero and the bytes
                                // still available; for example a size of 1000000 with 20 bytes
                                // left gives capacity 20, while the loop still runs the full
                                // count.
                                this.hireTimes = new HashMap<GameMode, java.lang.Long>(Math.max(0, Math.min(mapSize, in.available())));
                                // In V1 each entry is a key ordinal followed directly by its
                                // value, unlike the tagged layout, which puts all keys first.
                                for (int i = 0; i < mapSize; ++i)
                                {
                                    GameMode key;
                                    java.lang.Long value;
                            // Out-of-range ordinals map to CAMPAIGN here too, so duplicate
                            // fallback keys overwrite each other in the HashMap.
                            int v = PackUtil.unpackInt(in);
                            if (v < 0 || v >= GameMode.valuesCached().length)
                                key = GameMode.CAMPAIGN;
                            else
                                key = GameMode.valuesCached()[v];
                                    value = PackUtil.unpackLong(in);
                            this.hireTimes.put(key, value);
                                }
                                // The costs map needs one more 42 marker after the whole hireTimes
                                // map; without it costs keeps the constructor's empty EnumMap.
                                if (in.available() != 0 && PackUtil.unpackInt(in) == 42)
                                {
                                    mapSize = PackUtil.unpackInt(in);
                                    // Same capacity clamp as hireTimes; the resulting map is a
                                    // HashMap rather than an EnumMap.
                                    this.costs = new HashMap<GameMode, java.lang.Integer>(Math.max(0, Math.min(mapSize, in.available())));
                                    for (int i = 0; i < mapSize; ++i)
                                    {
                                        GameMode key;
                                        java.lang.Integer value;
                                int v = PackUtil.unpackInt(in);
                                if (v < 0 || v >= GameMode.valuesCached().length)
                                    key = GameMode.CAMPAIGN;
                                else
                                    key = GameMode.valuesCached()[v];
                                        // Values are ints, matching the packInt calls in
                                        // writeDataV1.
                                        value = PackUtil.unpackInt(in);
                                this.costs.put(key, value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Lists every field in declaration order; heroData and the two maps use their own toString
     * output.
     */
    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("MercenaryHeroData [");
        b.append("heroData=").append(this.heroData);
        b.append(", ownerID=").append(this.ownerID);
        b.append(", ownerName=").append(this.ownerName);
        b.append(", postTime=").append(this.postTime);
        b.append(", hireTime=").append(this.hireTime);
        b.append(", cost=").append(this.cost);
        b.append(", hireTimes=").append(this.hireTimes);
        b.append(", costs=").append(this.costs);
        b.append("]");
        return b.toString();
    }
    
    /**
     * Writes the tagged layout read by innerRead: a 16 before each field, the hero record inside a
     * block, then the scalars and the two maps in the order innerRead expects.
     */
    @Override
    public void writeData(BufferWriter out) throws IOException
    {
        // Each field starts with a single raw write of 16; there is always exactly one per field,
        // so a reader that checks tags stays aligned.
        out.write(16);
        // The block around heroData.writeData pairs with the beginBlock and endBlock calls in
        // innerReadFieldHeroData.
        out.beginBlock();
        this.heroData.writeData(out);
        out.endBlock();
        // Scalars are packed with the same PackUtil type the reader unpacks: long, string, long,
        // long, then int.
        out.write(16);
        PackUtil.packLong(out, this.ownerID);
        out.write(16);
        PackUtil.packString(out, this.ownerName);
        out.write(16);
        PackUtil.packLong(out, this.postTime);
        out.write(16);
        PackUtil.packLong(out, this.hireTime);
        out.write(16);
        PackUtil.packInt(out, this.cost);
        out.write(16);
        // The map size is written first so the reader knows how many ordinals and values follow.
        PackUtil.packInt(out, this.hireTimes.size());
        // Records the keys in the order keySet yields them, so the value loop below writes values
        // in exactly that order whether the map is an EnumMap or a HashMap.
        java.util.Map<Map<GameMode, Long>, java.util.List<GameMode>> keys = new HashMap<Map<GameMode, Long>, java.util.List<GameMode>>();
        keys.put(this.hireTimes, new ArrayList<GameMode>());
        // Keys are written as ordinals, so reordering or removing GameMode constants changes what
        // the other side decodes; unknown ordinals there become CAMPAIGN.
        for (GameMode a0 : this.hireTimes.keySet())
        {
            PackUtil.packInt(out, a0.ordinal());
            keys.get(this.hireTimes).add(a0);
        }
        // All values follow all keys, one packLong each, matching the separate key and value loops
        // in innerReadFieldHireTimes.
        for (GameMode k : keys.get(this.hireTimes))
        {
            PackUtil.packLong(out, this.hireTimes.get(k));
        }
        // The costs map repeats the same pattern with int values and its own key list.
        out.write(16);
        PackUtil.packInt(out, this.costs.size());
        java.util.Map<Map<GameMode, Integer>, java.util.List<GameMode>> keys2 = new HashMap<Map<GameMode, Integer>, java.util.List<GameMode>>();
        keys2.put(this.costs, new ArrayList<GameMode>());
        for (GameMode a0 : this.costs.keySet())
        {
            PackUtil.packInt(out, a0.ordinal());
            keys2.get(this.costs).add(a0);
        }
        for (GameMode k : keys2.get(this.costs))
        {
            PackUtil.packInt(out, this.costs.get(k));
        }
    }
    
    /**
     * Writes the V1 layout read by innerReadV1: an int 42 before the hero record and before each
     * later field, with maps written as size then key/value pairs.
     */
    public void writeDataV1(BufferWriter out) throws IOException
    {
        // This leading 42 is the marker innerReadV1 checks when markerRead is false, or the one
        // the reading constructor consumes before calling it with true.
        PackUtil.packInt(out, 42);
        this.heroData.writeDataV1(out);
        PackUtil.packInt(out, 42);
        PackUtil.packLong(out, this.ownerID);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, this.ownerName);
        PackUtil.packInt(out, 42);
        PackUtil.packLong(out, this.postTime);
        PackUtil.packInt(out, 42);
        PackUtil.packLong(out, this.hireTime);
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.cost);
        PackUtil.packInt(out, 42);
        // The 42 before each map covers the whole map; its size follows, then the entries.
        PackUtil.packInt(out, this.hireTimes.size());
        // Each entry writes its key ordinal and then its value, in entrySet order, matching the
        // interleaved loop in innerReadV1.
        for (java.util.Map.Entry<GameMode, java.lang.Long> item : this.hireTimes.entrySet())
        {
            PackUtil.packInt(out, item.getKey().ordinal());
            PackUtil.packLong(out, item.getValue());
        }
        // The costs map comes last and is read only if the reader finds this final 42 marker.
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.costs.size());
        for (java.util.Map.Entry<GameMode, java.lang.Integer> item : this.costs.entrySet())
        {
            PackUtil.packInt(out, item.getKey().ordinal());
            PackUtil.packInt(out, item.getValue());
        }
    }
    
}
