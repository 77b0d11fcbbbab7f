/*
 * Converts a hired mercenary hero between a MercenaryHeroData object and the network byte stream,
 * in a tagged current format and an older V1 format. The reading constructor picks the format from
 * the first raw byte. A 43 sends control through innerRead, then innerReadFieldHero, then
 * innerReadFieldHero_HeroData, which fill the shared hero field step by step. A 42 followed by
 * three zero bytes hands off to innerReadV1. In the tagged format each field is guarded by
 * buffer.available() and shouldReadNext, and collections are laid out column by column, with maps
 * assembled only after every column is read; writeData and writeDataV1 delegate the hero body to
 * MercenaryHeroData.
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

/**
 * Message carrying the data of a hired mercenary hero.
 */
public class HeroHired extends NetworkMessage {

    /**
     * Both constructors pass this name to NetworkMessage, and getFullName_Static returns it
     * without needing an instance.
     */
    private static final String FULL_NAME = "HeroHired1";
    
    /**
     * Public and mutable. The tagged reader replaces it with a new MercenaryHeroData when a hero
     * block is present and then fills that object in place. writeData, writeDataV1 and toString
     * all go through it, and both write methods call methods on it, so it must not be null when
     * writing.
     */
    public MercenaryHeroData hero;

    /**
     * Builds an outgoing message whose hero starts as a default MercenaryHeroData; nothing is read
     * from any stream here.
     */
    public HeroHired() {
        super(FULL_NAME);
        this.hero = new MercenaryHeroData();
    }

    /**
     * Decodes a message after super(FULL_NAME, buffer) has handled the base part of the stream.
     */
    public HeroHired(MessageReader buffer) throws IOException {
        super(FULL_NAME, buffer);
        // Creating hero before any branch means every path leaves a non-null hero: the empty
        // buffer, the 42 path with non-zero padding, and a tagged stream that stops early.
        this.hero = new MercenaryHeroData();
        // An empty buffer is taken as V1 data with no body, so hero keeps its default values.
        if (buffer.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // A single raw byte selects the format. 43 means the tagged format, 42 starts the V1
            // marker, and any other value fails with a RuntimeException that quotes the byte, so
            // unknown data is rejected before any field is touched.
            int version = buffer.read();
            if (version != 42) {
                if (version == 43) {
                    // Returning here keeps the V1 padding checks below from consuming bytes that
                    // belong to the tagged body.
                    innerRead(buffer);
                    return;
                }
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
            // The old format marker is followed by three zero bytes
            if (buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
                setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that the marker has already been consumed here,
                // so it does not look for a packed 42 a second time.
                innerReadV1(buffer, true);
            }
        }
    }
    
    /**
     * Returns the same constant that both constructors pass to NetworkMessage.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged body, which has a single top-level field, the hero. A false from the field
     * reader means an ABORT somewhere below and is passed straight up.
     */
    protected boolean innerRead(MessageReader buffer) throws IOException {
        if (!innerReadFieldHero(buffer))
            return false;
 
        return true;
    }

    /**
     * Reads the hero field and then the MercenaryHeroData fields in a fixed order: heroData,
     * ownerID, ownerName, postTime, hireTime, cost, hireTimes, costs. Each step checks
     * buffer.available() and then shouldReadNext. READ decodes the value, ABORT returns false at
     * once, and any other result skips only that field. The order here therefore has to match the
     * writer field for field, or every later field is decoded from the wrong bytes.
     */
    protected boolean innerReadFieldHero(MessageReader buffer) throws IOException {
        // With no bytes left, the hero field counts as absent and the method still reports
        // success, leaving the hero from the constructor.
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    // Everything up to the matching endBlock belongs to the hero. The nested
                    // beginBlock/endBlock pairs below must stay balanced for the stream position
                    // to be right afterwards.
                    buffer.beginBlock();
                    // Replacing the constructor's object means any field missing from this block
                    // holds MercenaryHeroData's initial value.
                    hero = new MercenaryHeroData();
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                // Hero data sits in its own nested block.
                                // innerReadFieldHero_HeroData opens and closes that block itself
                                // and writes into hero.heroData.
                                if (!innerReadFieldHero_HeroData(buffer))
                                    return false;
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Each of the scalar fields that follow is optional on its own: a skipped one
                    // keeps its initial value, and the fields after it are still read in order.
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                hero.ownerID = PackUtil.unpackLong(buffer);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                hero.ownerName = PackUtil.unpackString(buffer);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                hero.postTime = PackUtil.unpackLong(buffer);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                hero.hireTime = PackUtil.unpackLong(buffer);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                hero.cost = PackUtil.unpackInt(buffer);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Maps are sent column-wise: a size N, then N key ordinals, then N values, and
                    // only then are pairs put. For example, N=2 with key ordinals a,b and longs
                    // x,y ends as put(GameMode a, x) then put(GameMode b, y).
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                {
                                    List<Integer> outerSetSizes = new ArrayList<Integer>();
                                    // The EnumMap is assigned even when N is 0, so a present but
                                    // empty field gives an empty map rather than leaving the old
                                    // value.
                                    hero.hireTimes = new EnumMap(GameMode.class);
                                    // Only index 0 of the size list and of the key and value lists
                                    // is used at this level, because there is a single map.
                                    outerSetSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                                    List<List<GameMode>> middleListKeys = new ArrayList<List<GameMode>>();
                                    middleListKeys.add(new ArrayList<GameMode>());
                                    int numObjects = outerSetSizes.get(0);
                                    for (int i = 0; i < numObjects; ++i) {
                                        GameMode obj;
                                        int ofs = PackUtil.unpackInt(buffer);
                                        // Ordinals outside the values array, whether negative or
                                        // too large, fall back to CAMPAIGN instead of throwing.
                                        // With a values array of length L, an ofs of -1 or L both
                                        // become CAMPAIGN.
                                        if (ofs >= 0 && ofs < GameMode.valuesCached().length) {
                                            obj = GameMode.valuesCached()[ofs];
                                        } else {
                                            obj = GameMode.CAMPAIGN;
                                        }
                                        middleListKeys.get(0).add(obj);
                                    }
                                    List<List<Long>> middleListValues = new ArrayList<List<Long>>();
                                    middleListValues.add(new ArrayList<Long>());
                                    // The value column starts only after all N keys have been
                                    // consumed, because the stream holds every key before any
                                    // value.
                                    numObjects = outerSetSizes.get(0);
                                    for (int i = 0; i < numObjects; ++i) {
                                        long obj = PackUtil.unpackLong(buffer);
                                        middleListValues.get(0).add(obj);
                                    }
                                    List<GameMode> innerListKeys = middleListKeys.get(0);
                                    List<Long> innerListValues = middleListValues.get(0);
                                    numObjects = outerSetSizes.get(0);
                                    for (int i = 0; i < numObjects; ++i) {
                                        // Keys and values are paired by position. If two keys are
                                        // equal, for example two out-of-range ordinals that both
                                        // became CAMPAIGN, the later value replaces the earlier
                                        // one, because EnumMap.put overwrites.
                                        hero.hireTimes.put(innerListKeys.get(i), innerListValues.get(i));
                                    }
                                    break;
                                }
                            case ABORT:
                                return false;
                        }
                    }
                    // costs uses the same column layout as hireTimes, with int values read by
                    // unpackInt in place of longs.
                    if (buffer.available() != 0) {
                        switch (shouldReadNext(16, buffer)) {
                            case READ:
                                {
                                    List<Integer> outerSetSizes = new ArrayList<Integer>();
                                    hero.costs = new EnumMap(GameMode.class);
                                    outerSetSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                                    List<List<GameMode>> middleListKeys = new ArrayList<List<GameMode>>();
                                    middleListKeys.add(new ArrayList<GameMode>());
                                    int numObjects = outerSetSizes.get(0);
                                    for (int i = 0; i < numObjects; ++i) {
                                        GameMode obj;
                                        int ofs = PackUtil.unpackInt(buffer);
                                        if (ofs >= 0 && ofs < GameMode.valuesCached().length) {
                                            obj = GameMode.valuesCached()[ofs];
                                        } else {
                                            obj = GameMode.CAMPAIGN;
                                        }
                                        middleListKeys.get(0).add(obj);
                                    }
                                    List<List<Integer>> middleListValues = new ArrayList<List<Integer>>();
                                    middleListValues.add(new ArrayList<Integer>());
                                    numObjects = outerSetSizes.get(0);
                                    for (int i = 0; i < numObjects; ++i) {
                                        int obj = PackUtil.unpackInt(buffer);
                                        middleListValues.get(0).add(obj);
                                    }
                                    List<GameMode> innerListKeys = middleListKeys.get(0);
                                    List<Integer> innerListValues = middleListValues.get(0);
                                    numObjects = outerSetSizes.get(0);
                                    for (int i = 0; i < numObjects; ++i) {
                                        hero.costs.put(innerListKeys.get(i), innerListValues.get(i));
                                    }
                                    break;
                                }
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the hero block only after every MercenaryHeroData field has been
                    // tried; an ABORT returns before this point.
                    buffer.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads the HeroData block into a new hero.heroData in this order: type, rarity, level, eXP,
     * stars, skills, items, heroNum, modePersistentData, isMercenary, isLegendary, skin, runes. It
     * opens its block on entry and closes it at the end, so the caller must not. An ABORT returns
     * false without reaching endBlock.
     */
    protected boolean innerReadFieldHero_HeroData(MessageReader buffer) throws IOException {
        buffer.beginBlock();
        // A fresh HeroData is created for every read, so fields absent from the block keep
        // HeroData's initial values.
        hero.heroData = new HeroData();
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    int ofs = PackUtil.unpackInt(buffer);
                    // Enum fields travel as ordinals. If ofs equals the length of the values
                    // array, ofs < length fails and UnitType.DEFAULT is stored instead of throwing
                    // ArrayIndexOutOfBoundsException.
                    hero.heroData.type = ofs >= 0 && ofs < UnitType.valuesCached().length ? UnitType.valuesCached()[ofs] : UnitType.DEFAULT;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    int ofs = PackUtil.unpackInt(buffer);
                    // Rarity uses the same ordinal check, falling back to Rarity.DEFAULT.
                    hero.heroData.rarity = ofs >= 0 && ofs < Rarity.valuesCached().length ? Rarity.valuesCached()[ofs] : Rarity.DEFAULT;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    hero.heroData.level = PackUtil.unpackInt(buffer);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    hero.heroData.eXP = PackUtil.unpackInt(buffer);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    hero.heroData.stars = PackUtil.unpackInt(buffer);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            // Skills use the column layout: N SkillType ordinals, then N int values, then pairing
            // by index. Unknown ordinals map to SkillType.DEFAULT, and a repeated key keeps the
            // last value.
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    {
                        List<Integer> outerSetSizes = new ArrayList<Integer>();
                        hero.heroData.skills = new EnumMap(SkillType.class);
                        outerSetSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                        List<List<SkillType>> middleListKeys = new ArrayList<List<SkillType>>();
                        middleListKeys.add(new ArrayList<SkillType>());
                        int numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            SkillType obj;
                            int ofs2 = PackUtil.unpackInt(buffer);
                            if (ofs2 >= 0 && ofs2 < SkillType.valuesCached().length) {
                                obj = SkillType.valuesCached()[ofs2];
                            } else {
                                obj = SkillType.DEFAULT;
                            }
                            middleListKeys.get(0).add(obj);
                        }
                        List<List<Integer>> middleListValues = new ArrayList<List<Integer>>();
                        middleListValues.add(new ArrayList<Integer>());
                        numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            int obj = PackUtil.unpackInt(buffer);
                            middleListValues.get(0).add(obj);
                        }
                        List<SkillType> innerListKeys = middleListKeys.get(0);
                        List<Integer> innerListValues = middleListValues.get(0);
                        numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            hero.heroData.skills.put(innerListKeys.get(i), innerListValues.get(i));
                        }
                        break;
                    }
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    {
                        List<Integer> outerSetSizes = new ArrayList<Integer>();
                        // Items map equipment slots to EquippedItemData objects. After the N slot
                        // ordinals, a nested block holds the objects column by column: all types,
                        // then all stars, then all totalPoints, then all enchantMaterialPoints.
                        hero.heroData.items = new EnumMap(HeroEquipSlot.class);
                        outerSetSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                        List<List<HeroEquipSlot>> middleListKeys = new ArrayList<List<HeroEquipSlot>>();
                        middleListKeys.add(new ArrayList<HeroEquipSlot>());
                        int numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            HeroEquipSlot obj;
                            int ofs2 = PackUtil.unpackInt(buffer);
                            if (ofs2 >= 0 && ofs2 < HeroEquipSlot.valuesCached().length) {
                                obj = HeroEquipSlot.valuesCached()[ofs2];
                            } else {
                                // Unknown slot ordinals become HeroEquipSlot.ONE.
                                obj = HeroEquipSlot.ONE;
                            }
                            middleListKeys.get(0).add(obj);
                        }
                        List<List<EquippedItemData>> middleListValues = new ArrayList<List<EquippedItemData>>();
                        // The value block opens after the slot keys, so the keys sit outside it
                        // and the item fields inside. It is closed before the map is filled.
                        buffer.beginBlock();
                        middleListValues.add(new ArrayList<EquippedItemData>());
                        numObjects = outerSetSizes.get(0);
                        // All N items are created first so each column loop can walk them in key
                        // order. A skipped column leaves that field at its initial value in every
                        // item.
                        for (int i = 0; i < numObjects; ++i) {
                            EquippedItemData obj = new EquippedItemData();
                            middleListValues.get(0).add(obj);
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    // With N=2 the stream carries type0, type1, then stars0,
                                    // stars1, and so on. Each loop consumes exactly one value per
                                    // item, which keeps the next column aligned.
                                    for (EquippedItemData obj : middleListValues.get(0)) {
                                        int ofs2 = PackUtil.unpackInt(buffer);
                                        obj.type = ofs2 >= 0 && ofs2 < ItemType.valuesCached().length ? ItemType.valuesCached()[ofs2] : ItemType.DEFAULT;
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (EquippedItemData obj : middleListValues.get(0)) {
                                        obj.stars = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (EquippedItemData obj : middleListValues.get(0)) {
                                        obj.totalPoints = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (EquippedItemData obj : middleListValues.get(0)) {
                                        obj.enchantMaterialPoints = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        buffer.endBlock();
                        List<HeroEquipSlot> innerListKeys = middleListKeys.get(0);
                        List<EquippedItemData> innerListValues = middleListValues.get(0);
                        numObjects = outerSetSizes.get(0);
                        // Slot i is paired with the item created at position i, which the column
                        // loops filled in the same order.
                        for (int i = 0; i < numObjects; ++i) {
                            hero.heroData.items.put(innerListKeys.get(i), innerListValues.get(i));
                        }
                        break;
                    }
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    hero.heroData.heroNum = PackUtil.unpackInt(buffer);
                    break;
                case ABORT:
                    return false;
            }
        }
        // modePersistentData maps GameMode keys to HeroBattleData values in the same column
        // layout. Its value block holds a unit type column, health, energy and a per-object extra
        // map.
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    {
                        List<Integer> outerSetSizes = new ArrayList<Integer>();
                        hero.heroData.modePersistentData = new EnumMap(GameMode.class);
                        outerSetSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                        List<List<GameMode>> middleListKeys = new ArrayList<List<GameMode>>();
                        middleListKeys.add(new ArrayList<GameMode>());
                        int numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            GameMode obj;
                            int ofs2 = PackUtil.unpackInt(buffer);
                            if (ofs2 >= 0 && ofs2 < GameMode.valuesCached().length) {
                                obj = GameMode.valuesCached()[ofs2];
                            } else {
                                // Unknown mode ordinals fall back to CAMPAIGN, as in hireTimes and
                                // costs.
                                obj = GameMode.CAMPAIGN;
                            }
                            middleListKeys.get(0).add(obj);
                        }
                        List<List<HeroBattleData>> middleListValues = new ArrayList<List<HeroBattleData>>();
                        buffer.beginBlock();
                        middleListValues.add(new ArrayList<HeroBattleData>());
                        numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            // The battle data objects are created before any column so the loops
                            // below can fill them in key order.
                            HeroBattleData obj = new HeroBattleData();
                            middleListValues.get(0).add(obj);
                        }
                        UnitType type = UnitType.DEFAULT;
                        if (buffer.available() != 0) {
                            // One packed int is consumed per entry so that the health column after
                            // it starts in the right place. This guard passes 32 to
                            // shouldReadNext, whereas the other guards pass 16.
                            switch (shouldReadNext(32, buffer)) {
                                case READ:
                                    // The unit type is read for each entry but not stored
                                    for (Object obj : middleListValues.get(0)) {
                                        int ofs2 = PackUtil.unpackInt(buffer);
                                        obj = ofs2 >= 0 && ofs2 < UnitType.valuesCached().length ? UnitType.valuesCached()[ofs2] : UnitType.DEFAULT;
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (HeroBattleData obj : middleListValues.get(0)) {
                                        // Health and energy are int columns, one value per entry
                                        // in key order.
                                        obj.health = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (HeroBattleData obj : middleListValues.get(0)) {
                                        obj.energy = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        // Each HeroBattleData has its own extra map. The stream holds one size per
                        // object, then the keys of object 0, object 1 and so on, then the values
                        // grouped the same way. For example, sizes 2 and 1 give keys k00,k01,k10
                        // followed by values v00,v01,v10.
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    {
                                        List<Integer> hashMapSizes = new ArrayList<Integer>();
                                        for (HeroBattleData obj : middleListValues.get(0)) {
                                            // Every object gets a new EnumMap before its size is
                                            // read, so an object whose size is 0 still ends with
                                            // an empty map.
                                            obj.extra = new EnumMap(HeroBattleDataExtraType.class);
                                            hashMapSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                                        }
                                        List<List<HeroBattleDataExtraType>> hashMapKeys = new ArrayList<List<HeroBattleDataExtraType>>();
                                        for (HeroBattleData hashContainer : middleListValues.get(0)) {
                                            hashMapKeys.add(new ArrayList<HeroBattleDataExtraType>());
                                            // hashMapKeys.size() - 1 is the index of the group
                                            // just added, which picks that object's size out of
                                            // hashMapSizes.
                                            int numObjects2 = hashMapSizes.get(hashMapKeys.size() - 1);
                                            for (int i = 0; i < numObjects2; ++i) {
                                                HeroBattleDataExtraType obj;
                                                int ofs2 = PackUtil.unpackInt(buffer);
                                                if (ofs2 >= 0 && ofs2 < HeroBattleDataExtraType.valuesCached().length) {
                                                    obj = HeroBattleDataExtraType.valuesCached()[ofs2];
                                                } else {
                                                    obj = HeroBattleDataExtraType.DEFAULT;
                                                }
                                                hashMapKeys.get(hashMapKeys.size() - 1).add(obj);
                                            }
                                        }
                                        List<List<String>> hashMapValues = new ArrayList<List<String>>();
                                        for (HeroBattleData hashContainer : middleListValues.get(0)) {
                                            hashMapValues.add(new ArrayList<String>());
                                            // The value groups use the same size list, so each
                                            // object reads exactly as many strings as it had keys.
                                            int numObjects2 = hashMapSizes.get(hashMapValues.size() - 1);
                                            for (int i = 0; i < numObjects2; ++i) {
                                                String obj = PackUtil.unpackString(buffer);
                                                hashMapValues.get(hashMapValues.size() - 1).add(obj);
                                            }
                                        }
                                        // mapi walks the objects in the order their groups were
                                        // built, so each object receives only its own keys and
                                        // values.
                                        int mapi = 0;
                                        for (HeroBattleData hashContainer : middleListValues.get(0)) {
                                            List<HeroBattleDataExtraType> innerListKeys = hashMapKeys.get(mapi);
                                            List<String> innerListValues = hashMapValues.get(mapi);
                                            int numObjects2 = hashMapSizes.get(mapi);
                                            for (int i = 0; i < numObjects2; ++i) {
                                                hashContainer.extra.put(innerListKeys.get(i), innerListValues.get(i));
                                            }
                                            ++mapi;
                                        }
                                        break;
                                    }
                                case ABORT:
                                    return false;
                            }
                        }
                        // Closes the battle data value block. Filling the map below needs no more
                        // reads.
                        buffer.endBlock();
                        List<GameMode> innerListKeys = middleListKeys.get(0);
                        List<HeroBattleData> innerListValues = middleListValues.get(0);
                        numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            hero.heroData.modePersistentData.put(innerListKeys.get(i), innerListValues.get(i));
                        }
                        break;
                    }
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    // Two boolean fields follow, each guarded on its own like the scalars above.
                    hero.heroData.isMercenary = PackUtil.unpackBoolean(buffer);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    hero.heroData.isLegendary = PackUtil.unpackBoolean(buffer);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    int ofs = PackUtil.unpackInt(buffer);
                    // The skin is decoded as an ItemType ordinal, falling back to ItemType.DEFAULT
                    // when out of range.
                    hero.heroData.skin = ofs >= 0 && ofs < ItemType.valuesCached().length ? ItemType.valuesCached()[ofs] : ItemType.DEFAULT;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (buffer.available() != 0) {
            switch (shouldReadNext(16, buffer)) {
                case READ:
                    {
                        // Runes map RuneEquipSlot keys to RuneData values. After the slot
                        // ordinals, a nested block carries the columns iD, type, slot, rarity,
                        // heroRestriction, level, stars, bonuses and fusionPoints.
                        List<Integer> outerSetSizes = new ArrayList<Integer>();
                        hero.heroData.runes = new EnumMap(RuneEquipSlot.class);
                        outerSetSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                        List<List<RuneEquipSlot>> middleListKeys = new ArrayList<List<RuneEquipSlot>>();
                        middleListKeys.add(new ArrayList<RuneEquipSlot>());
                        int numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            RuneEquipSlot obj;
                            int ofs2 = PackUtil.unpackInt(buffer);
                            if (ofs2 >= 0 && ofs2 < RuneEquipSlot.valuesCached().length) {
                                obj = RuneEquipSlot.valuesCached()[ofs2];
                            } else {
                                obj = RuneEquipSlot.DEFAULT;
                            }
                            middleListKeys.get(0).add(obj);
                        }
                        List<List<RuneData>> middleListValues = new ArrayList<List<RuneData>>();
                        // Opened after the slot keys and closed before the map is filled, as with
                        // items.
                        buffer.beginBlock();
                        middleListValues.add(new ArrayList<RuneData>());
                        numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            RuneData obj = new RuneData();
                            middleListValues.get(0).add(obj);
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        // iD is the only long column in the rune block; the enum
                                        // columns below reuse the out-of-range-to-DEFAULT rule.
                                        obj.iD = PackUtil.unpackLong(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        int ofs2 = PackUtil.unpackInt(buffer);
                                        obj.type = ofs2 >= 0 && ofs2 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ofs2] : RuneSetType.DEFAULT;
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        int ofs2 = PackUtil.unpackInt(buffer);
                                        obj.slot = ofs2 >= 0 && ofs2 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ofs2] : RuneEquipSlot.DEFAULT;
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        int ofs2 = PackUtil.unpackInt(buffer);
                                        obj.rarity = ofs2 >= 0 && ofs2 < Rarity.valuesCached().length ? Rarity.valuesCached()[ofs2] : Rarity.DEFAULT;
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        int ofs2 = PackUtil.unpackInt(buffer);
                                        obj.heroRestriction = ofs2 >= 0 && ofs2 < UnitType.valuesCached().length ? UnitType.valuesCached()[ofs2] : UnitType.DEFAULT;
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        obj.level = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        obj.stars = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        // Each rune holds a String-keyed bonuses map. The stream holds one size
                        // per rune, then all string keys grouped per rune, then a nested block
                        // with the RuneBonusData columns statType, bonusType and subLevel.
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    {
                                        List<Integer> hashMapSizes = new ArrayList<Integer>();
                                        for (RuneData obj : middleListValues.get(0)) {
                                            // A new HashMap with initial capacity 0 is set on
                                            // every rune before its size is read, so runes with no
                                            // bonuses still end with an empty map.
                                            obj.bonuses = new HashMap(0);
                                            hashMapSizes.add(Integer.valueOf(PackUtil.unpackSize(buffer)));
                                        }
                                        List<List<String>> hashMapKeys = new ArrayList<List<String>>();
                                        for (RuneData hashContainer : middleListValues.get(0)) {
                                            hashMapKeys.add(new ArrayList<String>());
                                            int numObjects2 = hashMapSizes.get(hashMapKeys.size() - 1);
                                            for (int i = 0; i < numObjects2; ++i) {
                                                String obj = PackUtil.unpackString(buffer);
                                                hashMapKeys.get(hashMapKeys.size() - 1).add(obj);
                                            }
                                        }
                                        List<List<RuneBonusData>> hashMapValues = new ArrayList<List<RuneBonusData>>();
                                        // The bonus value block opens only after all string keys
                                        // are read, so the keys sit outside it and the bonus
                                        // fields inside.
                                        buffer.beginBlock();
                                        for (RuneData hashContainer : middleListValues.get(0)) {
                                            hashMapValues.add(new ArrayList<RuneBonusData>());
                                            int numObjects2 = hashMapSizes.get(hashMapValues.size() - 1);
                                            for (int i = 0; i < numObjects2; ++i) {
                                                RuneBonusData obj = new RuneBonusData();
                                                // All bonus objects for every rune are created
                                                // before any column, so the column loops can visit
                                                // them in the same nested order.
                                                hashMapValues.get(hashMapValues.size() - 1).add(obj);
                                            }
                                        }
                                        if (buffer.available() != 0) {
                                            switch (shouldReadNext(16, buffer)) {
                                                case READ:
                                                    // hmNum advances once per rune, so each column
                                                    // visits rune 0's bonuses, then rune 1's, matching
                                                    // the order in which the value groups were built.
                                                    int hmNum = 0;
                                                    for (Object hashContainer : middleListValues.get(0)) {
                                                        for (RuneBonusData obj : hashMapValues.get(hmNum)) {
                                                            obj.statType = PackUtil.unpackString(buffer);
                                                        }
                                                        ++hmNum;
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                            }
                                        }
                                        if (buffer.available() != 0) {
                                            switch (shouldReadNext(16, buffer)) {
                                                case READ:
                                                    int hmNum = 0;
                                                    for (Object hashContainer : middleListValues.get(0)) {
                                                        for (RuneBonusData obj : hashMapValues.get(hmNum)) {
                                                            int ofs2 = PackUtil.unpackInt(buffer);
                                                            obj.bonusType = ofs2 >= 0 && ofs2 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ofs2] : RuneBonusType.DEFAULT;
                                                        }
                                                        ++hmNum;
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                            }
                                        }
                                        if (buffer.available() != 0) {
                                            switch (shouldReadNext(16, buffer)) {
                                                case READ:
                                                    int hmNum = 0;
                                                    for (Object hashContainer : middleListValues.get(0)) {
                                                        for (RuneBonusData obj : hashMapValues.get(hmNum)) {
                                                            obj.subLevel = PackUtil.unpackInt(buffer);
                                                        }
                                                        ++hmNum;
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                            }
                                        }
                                        // Closes the bonus value block, keeping the rune block's
                                        // position correct for fusionPoints.
                                        buffer.endBlock();
                                        int mapi = 0;
                                        for (RuneData hashContainer : middleListValues.get(0)) {
                                            List<String> innerListKeys = hashMapKeys.get(mapi);
                                            List<RuneBonusData> innerListValues = hashMapValues.get(mapi);
                                            int numObjects2 = hashMapSizes.get(mapi);
                                            for (int i = 0; i < numObjects2; ++i) {
                                                // Keys and bonuses are paired by position within
                                                // each rune. A repeated string key keeps the later
                                                // bonus, because HashMap.put overwrites.
                                                hashContainer.bonuses.put(innerListKeys.get(i), innerListValues.get(i));
                                            }
                                            ++mapi;
                                        }
                                        break;
                                    }
                                case ABORT:
                                    return false;
                            }
                        }
                        // fusionPoints comes after the whole bonuses structure, so it is read only
                        // once the bonus block has been closed.
                        if (buffer.available() != 0) {
                            switch (shouldReadNext(16, buffer)) {
                                case READ:
                                    for (RuneData obj : middleListValues.get(0)) {
                                        obj.fusionPoints = PackUtil.unpackInt(buffer);
                                    }
                                    break;
                                case ABORT:
                                    return false;
                            }
                        }
                        // Closes the rune value block opened after the slot keys.
                        buffer.endBlock();
                        List<RuneEquipSlot> innerListKeys = middleListKeys.get(0);
                        List<RuneData> innerListValues = middleListValues.get(0);
                        numObjects = outerSetSizes.get(0);
                        for (int i = 0; i < numObjects; ++i) {
                            hero.heroData.runes.put(innerListKeys.get(i), innerListValues.get(i));
                        }
                        break;
                    }
                case ABORT:
                    return false;
            }
        }
        // Closes the HeroData block opened at the start of this method.
        buffer.endBlock();
        return true;
    }

    /**
     * Reads the version 1 format.
     */
    public void innerReadV1(MessageReader buffer, boolean alreadyReadInitSize) throws IOException {
        // When alreadyReadInitSize is false, this reads a packed int itself and goes on only if it
        // equals 42. The int is consumed even when it does not match, and hero is then left
        // unchanged. When the flag is true, the caller has already consumed the marker.
        if (alreadyReadInitSize || (buffer.available() != 0 && PackUtil.unpackInt(buffer) == 42)) {
            hero = new MercenaryHeroData();
            // The V1 body is decoded by MercenaryHeroData's own innerReadV1, into a freshly
            // created object that replaces any earlier hero.
            hero.innerReadV1(buffer, false);
        }
    }

    @Override
    public String toString() {
        // The output is built from hero's own toString; StringBuilder.append(Object) prints a null
        // hero as null.
        StringBuilder str = new StringBuilder();
        str.append("HeroHired [");
        str.append("hero=").append(hero);
        str.append("]");
        return str.toString();
    }

    /**
     * Writes the value 16 with buffer.write, then hero.writeData inside a beginBlock/endBlock
     * pair. The hero body therefore sits in its own block on the wire.
     */
    public void writeData(BufferWriter buffer) throws IOException {
        buffer.write(16);
        buffer.beginBlock();
        hero.writeData(buffer);
        buffer.endBlock();
        
    }

    /**
     * Starts with a packed 42, the value innerReadV1 checks for when alreadyReadInitSize is false,
     * then lets hero write its V1 body.
     */
    public void writeDataV1(BufferWriter buffer) throws IOException {
        PackUtil.packInt(buffer, 42);
        hero.writeDataV1(buffer);
    }
}
