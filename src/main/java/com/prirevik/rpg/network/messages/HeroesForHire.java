/*
 * Holds a list of mercenary heroes offered for hire, a guild id and a job-board flag, and converts
 * them to and from two wire layouts. The reader constructor chooses the layout from the first byte
 * it reads. A 42 followed by three zero bytes selects the marker form parsed by innerReadV1. A 43
 * selects the tagged column form parsed by innerRead. A reader with nothing available gives a V1
 * message with default fields. writeData writes each field as one column over every mercenary,
 * each prefixed by tag 16, and wraps nested records in beginBlock/endBlock so innerRead can walk
 * them in the same order, while writeDataV1 writes each mercenary whole between int markers of 42.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wire order is set by the order of calls in the read and write methods, not by field declaration
 * order. Moving a column on one side without the other shifts every later value, because a column
 * carries no field name; a column only has a tag and a run of values that the reader assigns by
 * position.
 */
public class HeroesForHire extends NetworkMessage {

    /**
     * Passed to the NetworkMessage constructor by both constructors below; getFullName_Static
     * returns its own copy of this literal, so the two strings have to be kept identical by hand.
     */
    private static final String FULL_NAME = "HeroesForHire1";

    /**
     * Builds an outgoing message with no mercenaries and guildID 0 from the field initializers.
     * forJobBoard has no initializer, so setting it to false here is what lets writeData and
     * writeDataV1 call booleanValue() on it.
     */
    public HeroesForHire() {
        super(FULL_NAME);
        this.forJobBoard = Boolean.valueOf(false);
    }

    /**
     * Decodes an incoming message after NetworkMessage has taken its part of the reader. Field
     * initializers have run by the time this body starts, so any field absent from the wire keeps
     * the empty list, 0L, or the false assigned just below. On an unknown first byte this throws a
     * RuntimeException instead of returning a partly read message.
     */
    public HeroesForHire(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.forJobBoard = Boolean.valueOf(false);
        // With nothing left to read, the message counts as V1 with every field at its default; no
        // version byte is consumed in this case.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            // The first byte selects the layout. Only 42 and 43 are accepted; any other value, for
            // example 44, reaches the default branch and throws with that number in the message.
            int version = reader.read();
            switch (version) {
                case 42:
                    // The V1 form needs 42 followed by exactly three zero bytes, all consumed here
                    // one at a time. Because the whole prefix is already gone, innerReadV1 is
                    // called with skipMarker true so it does not look for its own leading 42.
                    if (reader.read() == 0) {
                        if (reader.read() == 0) {
                            if (reader.read() == 0) {
                                this.setVersion(GruntVersion.V1);
                                this.innerReadV1(reader, true);
                                return;
                            }
                        }
                    }
                    // Reached when one of the three bytes after 42 is nonzero: control leaves the
                    // switch, the bytes read so far stay consumed, and the constructor ends with
                    // mercenaries, guildID and forJobBoard at their defaults.
                    break;
                case 43:
                    // Column form. The boolean innerRead returns is not looked at here, so a read
                    // stopped by ABORT still yields a constructed message holding whatever fields
                    // were filled before the abort.
                    this.innerRead(reader);
                    return;
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
            }
        }
    }

    /**
     * Lets callers get the message name without an instance; it returns the same text FULL_NAME
     * holds.
     */
    public static String getFullName_Static() {
        return "HeroesForHire1";
    }

    /**
     * Bounds a decoded element count before it sizes a list. A negative count, or one larger than
     * the bytes still available, throws IOException. For example, a count of 2,000,000 with 40
     * bytes left fails here instead of allocating a two-million-slot ArrayList. Zero passes and
     * produces an empty list.
     */
    private static int checkCount(int count, MessageReader reader) throws IOException {
        if (count < 0 || count > reader.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }

    /**
     * Parses the column body that follows the 43 byte: first the mercenaries group, then guildID,
     * then forJobBoard, each guarded by available() and a tag-16 check. It returns false as soon
     * as any shouldReadNext answers ABORT. It returns true otherwise, also when input ends early,
     * and in that case the unread fields keep their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (this.innerReadFieldMercenaries(reader)) {
            // available() being 0 means the body stopped before this field; the field is then left
            // alone instead of reading past the end.
            if (reader.available() != 0) {
                // Only READ assigns the field and ABORT stops the whole parse; any other
                // ReadAction matches neither case, so guildID keeps 0 and parsing continues with
                // the next field.
                switch (shouldReadNext(16, reader)) {
                    case READ:
                        // guildID is a boxed Long; writeData and writeDataV1 call longValue() on
                        // it, so it must not be null when the message is sent.
                        this.guildID = Long.valueOf(PackUtil.unpackLong(reader));
                        break;
                    case ABORT:
                        return false;
                }
            }

            if (reader.available() != 0) {
                switch (shouldReadNext(16, reader)) {
                    case READ:
                        // If this column is missing or skipped, forJobBoard keeps the false set by
                        // the constructor.
                        this.forJobBoard = (Boolean) PackUtil.unpackBoolean(reader);
                        break;
                    case ABORT:
                        return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the mercenaries group. The count comes first, then one MercenaryHeroData per slot, so
     * each later column can fill one field across the whole list in order: position i in every
     * column belongs to mercenary i. Hero records sit in a nested block ahead of the owner, time
     * and cost columns, matching writeData. An ABORT returns false at once and leaves the list
     * partly filled.
     */
    protected boolean innerReadFieldMercenaries(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    // Opens the block writeData starts right after the first tag 16. The matching
                    // endBlock comes after the costs maps, so the count and every mercenary column
                    // lie inside it.
                    reader.beginBlock();
                    // writeData writes this count with packInt(mercenaries.size()). checkCount
                    // rejects impossible values before they reach the ArrayList constructor.
                    int count = checkCount(PackUtil.unpackSize(reader), reader);
                    // The list is replaced rather than appended to, so reading into a reused
                    // instance drops the mercenaries it held before.
                    this.mercenaries = new ArrayList<>(count);

                    // Every object is created before any column is read because each column below
                    // is a single pass over the whole list; with a count of 3, for example, the
                    // type column holds exactly 3 ints.
                    for (int i = 0; i < count; i++) {
                        MercenaryHeroData mercenary = new MercenaryHeroData();
                        this.mercenaries.add(mercenary);
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Opens the hero block. writeData begins it after the tag 16 that
                                // follows the count, and it closes after the runes map, just
                                // before the owner columns.
                                reader.beginBlock();

                                // A HeroData is attached to every mercenary up front, so each hero
                                // column below can assign into mercenary.heroData without a null
                                // check.
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    mercenary.heroData = new HeroData();
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // Enum values travel as ordinals. An ordinal outside
                                                // valuesCached() falls back to UnitType.DEFAULT
                                                // instead of failing; with five constants, for
                                                // example, both 5 and -1 decode to DEFAULT.
                                                // Reordering or inserting constants therefore
                                                // changes what already-encoded data decodes to.
                                                int ordinal = PackUtil.unpackInt(reader);
                                                mercenary.heroData.type = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                // Same ordinal rule as type, with Rarity.DEFAULT as
                                                // the fallback for values out of range.
                                                mercenary.heroData.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // Plain int column with no range check: one
                                                // unpackInt per mercenary, in list order, stored as
                                                // it arrives.
                                                mercenary.heroData.level = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // eXP, like level and stars, has no bounds applied;
                                                // any int on the wire is kept.
                                                mercenary.heroData.eXP = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                mercenary.heroData.stars = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            // A map field is sent as three runs covering all
                                            // mercenaries: every size, then every key, then every
                                            // value. Each run must be read in full before the next
                                            // one starts, so the sizes are kept in this list and
                                            // used again for both later passes.
                                            List<Integer> sizes = new ArrayList<>();
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // A new EnumMap replaces any skills map the hero
                                                // already had before its entries are read.
                                                mercenary.heroData.skills = new EnumMap<>(SkillType.class);
                                                // For example, two mercenaries with 2 and 0 skills
                                                // send sizes 2 and 0, then 2 key ordinals for the
                                                // first mercenary, then 2 values; the second
                                                // mercenary gets no keys or values.
                                                sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }

                                            List<List<SkillType>> keyLists = new ArrayList<>();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<SkillType> keys = new ArrayList<>();
                                                keyLists.add(keys);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    // Unknown skill ordinals become SkillType.DEFAULT.
                                                    // If two keys of one hero decode to the same
                                                    // constant, the later value wins when the map is
                                                    // filled, so the map can end up holding fewer
                                                    // entries than its size said.
                                                    keys.add(ordinal >= 0 && ordinal < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal] : SkillType.DEFAULT);
                                                }
                                            }

                                            List<List<Integer>> valueLists = new ArrayList<>();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<Integer> values = new ArrayList<>();
                                                valueLists.add(values);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    values.add(Integer.valueOf(value));
                                                }
                                            }

                                            // Pairs key k with value k for each mercenary. m steps
                                            // through keyLists, valueLists and sizes in the same
                                            // order the enhanced for loop walks mercenaries, so
                                            // the lists built above line up with their owners.
                                            int m = 0;
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                List<SkillType> keys = keyLists.get(m);
                                                List<Integer> values = valueLists.get(m);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    ((Map) mercenary.heroData.skills).put(keys.get(k), values.get(k));
                                                }
                                                m++;
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            List<Integer> sizes = new ArrayList<>();
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // Item values are whole EquippedItemData records, so
                                                // unlike the skills ints their fields arrive as
                                                // columns inside their own block after the slot
                                                // keys.
                                                mercenary.heroData.items = new EnumMap<>(HeroEquipSlot.class);
                                                sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }

                                            List<List<HeroEquipSlot>> keyLists = new ArrayList<>();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<HeroEquipSlot> keys = new ArrayList<>();
                                                keyLists.add(keys);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    // Unknown slot ordinals fall back to
                                                    // HeroEquipSlot.ONE, which is a real slot, so a bad
                                                    // ordinal can replace the item that was placed under
                                                    // ONE for that hero.
                                                    keys.add(ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal] : HeroEquipSlot.ONE);
                                                }
                                            }

                                            List<List<EquippedItemData>> valueLists = new ArrayList<>();
                                            // The item block starts after the slot keys, matching
                                            // writeData, which writes every key before calling
                                            // beginBlock.
                                            reader.beginBlock();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<EquippedItemData> values = new ArrayList<>();
                                                valueLists.add(values);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    // Items are created before their columns so each
                                                    // column can visit them flat, mercenary by mercenary
                                                    // and slot by slot. With sizes 2 and 1, for example,
                                                    // every item column holds 3 values.
                                                    EquippedItemData item = new EquippedItemData();
                                                    values.add(item);
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<EquippedItemData> values : valueLists) {
                                                            for (EquippedItemData item : values) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                // Item type is an ItemType ordinal with DEFAULT as
                                                                // the fallback, the same enum and rule used for the
                                                                // hero skin further down.
                                                                item.type = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<EquippedItemData> values : valueLists) {
                                                            for (EquippedItemData item : values) {
                                                                item.stars = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<EquippedItemData> values : valueLists) {
                                                            for (EquippedItemData item : values) {
                                                                // totalPoints, like stars before it and
                                                                // enchantMaterialPoints after it, follows the same
                                                                // flat mercenary-then-slot order as the type column.
                                                                item.totalPoints = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<EquippedItemData> values : valueLists) {
                                                            for (EquippedItemData item : values) {
                                                                item.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            // Closes the item block before the items are put into
                                            // their maps, so building the maps reads nothing more
                                            // from the wire.
                                            reader.endBlock();
                                            int m = 0;
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                List<HeroEquipSlot> keys = keyLists.get(m);
                                                List<EquippedItemData> values = valueLists.get(m);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    ((Map) mercenary.heroData.items).put(keys.get(k), values.get(k));
                                                }
                                                m++;
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // heroNum is one int per mercenary and sits between
                                                // the items map and the mode map in both the reader
                                                // and writeData.
                                                mercenary.heroData.heroNum = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            List<Integer> sizes = new ArrayList<>();
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // modePersistentData maps each GameMode to a
                                                // HeroBattleData. Its sizes and keys are read before
                                                // the battle block opens, in the same way as the
                                                // items map.
                                                mercenary.heroData.modePersistentData = new EnumMap<>(GameMode.class);
                                                sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }

                                            List<List<GameMode>> keyLists = new ArrayList<>();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<GameMode> keys = new ArrayList<>();
                                                keyLists.add(keys);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    // Unknown GameMode ordinals become CAMPAIGN, so
                                                    // several bad keys for one hero collapse onto a
                                                    // single CAMPAIGN entry.
                                                    keys.add(ordinal >= 0 && ordinal < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal] : GameMode.CAMPAIGN);
                                                }
                                            }

                                            List<List<HeroBattleData>> valueLists = new ArrayList<>();
                                            // Opens the battle block that holds every
                                            // HeroBattleData column; it closes just before the
                                            // battles are attached to their mercenaries.
                                            reader.beginBlock();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<HeroBattleData> values = new ArrayList<>();
                                                valueLists.add(values);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    HeroBattleData battle = new HeroBattleData();
                                                    values.add(battle);
                                                }
                                            }

                                            // This field is read and discarded; HeroBattleData keeps no unit type.
                                            UnitType skippedType = UnitType.DEFAULT;
                                            if (reader.available() != 0) {
                                                // This slot expects tag 32 instead of 16. writeData
                                                // writes 32 directly followed by the tag 16 of the
                                                // health column, with no values between them, so
                                                // only a READ answer makes this loop take one int
                                                // per battle.
                                                switch (shouldReadNext(32, reader)) {
                                                    case READ:
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (int k = 0; k < values.size(); k++) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                skippedType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (HeroBattleData battle : values) {
                                                                // health and energy are flat columns over all
                                                                // battles, mercenary by mercenary and, within each,
                                                                // in the order the mode keys were read.
                                                                battle.health = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (HeroBattleData battle : values) {
                                                                battle.energy = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        // Extras are a map inside each battle, which is
                                                        // itself inside a map per mercenary. The three runs
                                                        // are flattened over every battle, and flatIndex is
                                                        // the position of the current battle in that flat
                                                        // order.
                                                        List<Integer> extraSizes = new ArrayList<>();
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (HeroBattleData battle : values) {
                                                                battle.extra = new EnumMap<>(HeroBattleDataExtraType.class);
                                                                extraSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                                            }
                                                        }

                                                        List<List<HeroBattleDataExtraType>> extraKeyLists = new ArrayList<>();
                                                        // For example, mercenary 0 with modes A and B and
                                                        // mercenary 1 with mode A give battles at flatIndex
                                                        // 0, 1 and 2, and extraSizes holds three counts in
                                                        // that order.
                                                        int flatIndex = 0;
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (int j = 0; j < values.size(); j++) {
                                                                List<HeroBattleDataExtraType> extraKeys = new ArrayList<>();
                                                                extraKeyLists.add(extraKeys);
                                                                int extraSize = extraSizes.get(flatIndex);
                                                                for (int k = 0; k < extraSize; k++) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    // Unknown extra-type ordinals become
                                                                    // HeroBattleDataExtraType.DEFAULT; as with other
                                                                    // maps, duplicate keys leave only the last value.
                                                                    extraKeys.add(ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal] : HeroBattleDataExtraType.DEFAULT);
                                                                }
                                                                flatIndex++;
                                                            }
                                                        }

                                                        List<List<String>> extraValueLists = new ArrayList<>();
                                                        flatIndex = 0;
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (int j = 0; j < values.size(); j++) {
                                                                List<String> extraValues = new ArrayList<>();
                                                                extraValueLists.add(extraValues);
                                                                int extraSize = extraSizes.get(flatIndex);
                                                                for (int k = 0; k < extraSize; k++) {
                                                                    // Extra values are strings, and they arrive only
                                                                    // after the extra keys of every battle have been
                                                                    // read.
                                                                    String value = PackUtil.unpackString(reader);
                                                                    extraValues.add(value);
                                                                }
                                                                flatIndex++;
                                                            }
                                                        }

                                                        // flatIndex is reset before each pass because keys,
                                                        // values and the final put must all visit the
                                                        // battles in one identical order.
                                                        flatIndex = 0;
                                                        for (List<HeroBattleData> values : valueLists) {
                                                            for (HeroBattleData battle : values) {
                                                                List<HeroBattleDataExtraType> extraKeys = extraKeyLists.get(flatIndex);
                                                                List<String> extraValues = extraValueLists.get(flatIndex);
                                                                int extraSize = extraSizes.get(flatIndex);
                                                                for (int k = 0; k < extraSize; k++) {
                                                                    ((Map) battle.extra).put(extraKeys.get(k), extraValues.get(k));
                                                                }
                                                                flatIndex++;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            // Closes the battle block, then files each battle in
                                            // its mercenary's modePersistentData under the
                                            // GameMode read for it.
                                            reader.endBlock();
                                            int m = 0;
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                List<GameMode> keys = keyLists.get(m);
                                                List<HeroBattleData> values = valueLists.get(m);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    ((Map) mercenary.heroData.modePersistentData).put(keys.get(k), values.get(k));
                                                }
                                                m++;
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                // isMercenary and isLegendary are boolean columns,
                                                // one unpackBoolean per mercenary.
                                                mercenary.heroData.isMercenary = PackUtil.unpackBoolean(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                mercenary.heroData.isLegendary = PackUtil.unpackBoolean(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                // skin reuses ItemType ordinals, with
                                                // ItemType.DEFAULT for values out of range.
                                                mercenary.heroData.skin = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            // Runes follow the items pattern: sizes and slot keys
                                            // first, then RuneData columns inside a block, with
                                            // rune bonuses nested one block deeper.
                                            List<Integer> sizes = new ArrayList<>();
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                mercenary.heroData.runes = new EnumMap<>(RuneEquipSlot.class);
                                                sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }

                                            List<List<RuneEquipSlot>> keyLists = new ArrayList<>();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<RuneEquipSlot> keys = new ArrayList<>();
                                                keyLists.add(keys);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    // An unknown slot ordinal becomes
                                                    // RuneEquipSlot.DEFAULT here as a map key. rune.slot
                                                    // below is read from its own column, and the two are
                                                    // never compared with each other.
                                                    keys.add(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT);
                                                }
                                            }

                                            List<List<RuneData>> valueLists = new ArrayList<>();
                                            reader.beginBlock();
                                            for (int m = 0; m < this.mercenaries.size(); m++) {
                                                List<RuneData> values = new ArrayList<>();
                                                valueLists.add(values);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    RuneData rune = new RuneData();
                                                    values.add(rune);
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                // Rune ids are longs, one per rune, in flat
                                                                // mercenary-then-slot order.
                                                                rune.iD = PackUtil.unpackLong(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                // RuneSetType ordinal for the rune's set;
                                                                // out-of-range values give RuneSetType.DEFAULT.
                                                                rune.type = ordinal >= 0 && ordinal < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                rune.slot = ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                rune.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                // heroRestriction is a UnitType ordinal; values out
                                                                // of range become UnitType.DEFAULT, the same
                                                                // fallback used for the hero type.
                                                                rune.heroRestriction = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                rune.level = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                rune.stars = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        // Bonuses are a HashMap keyed by string, one per
                                                        // rune. They arrive as sizes, then string keys, then
                                                        // RuneBonusData columns in a further nested block.
                                                        List<Integer> bonusSizes = new ArrayList<>();
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                rune.bonuses = new HashMap<>(0);
                                                                bonusSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                                            }
                                                        }

                                                        List<List<String>> bonusKeyLists = new ArrayList<>();
                                                        // flatIndex counts runes across all mercenaries
                                                        // here; for example, runes per mercenary of 2 and 1
                                                        // give flat positions 0, 1 and 2.
                                                        int flatIndex = 0;
                                                        for (List<RuneData> values : valueLists) {
                                                            for (int j = 0; j < values.size(); j++) {
                                                                List<String> bonusKeys = new ArrayList<>();
                                                                bonusKeyLists.add(bonusKeys);
                                                                int bonusSize = bonusSizes.get(flatIndex);
                                                                for (int k = 0; k < bonusSize; k++) {
                                                                    String key = PackUtil.unpackString(reader);
                                                                    bonusKeys.add(key);
                                                                }
                                                                flatIndex++;
                                                            }
                                                        }

                                                        List<List<RuneBonusData>> bonusValueLists = new ArrayList<>();
                                                        // Opens the bonus block after every bonus key,
                                                        // matching writeData, which writes the keys before
                                                        // beginBlock.
                                                        reader.beginBlock();
                                                        flatIndex = 0;
                                                        for (List<RuneData> values : valueLists) {
                                                            for (int j = 0; j < values.size(); j++) {
                                                                List<RuneBonusData> bonusValues = new ArrayList<>();
                                                                bonusValueLists.add(bonusValues);
                                                                int bonusSize = bonusSizes.get(flatIndex);
                                                                for (int k = 0; k < bonusSize; k++) {
                                                                    RuneBonusData bonus = new RuneBonusData();
                                                                    bonusValues.add(bonus);
                                                                }
                                                                flatIndex++;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    flatIndex = 0;
                                                                    for (List<RuneData> values : valueLists) {
                                                                        for (int j = 0; j < values.size(); j++) {
                                                                            // Each rune's bonus records are visited in key
                                                                            // order, so bonus sizes of 2, 0 and 1 make the
                                                                            // statType column hold three strings.
                                                                            for (RuneBonusData bonus : bonusValueLists.get(flatIndex)) {
                                                                                bonus.statType = PackUtil.unpackString(reader);
                                                                            }
                                                                            flatIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    flatIndex = 0;
                                                                    for (List<RuneData> values : valueLists) {
                                                                        for (int j = 0; j < values.size(); j++) {
                                                                            for (RuneBonusData bonus : bonusValueLists.get(flatIndex)) {
                                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                                // Unknown bonus-type ordinals become
                                                                                // RuneBonusType.DEFAULT.
                                                                                bonus.bonusType = ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
                                                                            }
                                                                            flatIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    flatIndex = 0;
                                                                    for (List<RuneData> values : valueLists) {
                                                                        for (int j = 0; j < values.size(); j++) {
                                                                            for (RuneBonusData bonus : bonusValueLists.get(flatIndex)) {
                                                                                bonus.subLevel = PackUtil.unpackInt(reader);
                                                                            }
                                                                            flatIndex++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }

                                                        // Closes the bonus block. fusionPoints comes next as
                                                        // a rune-level column inside the still-open rune
                                                        // block.
                                                        reader.endBlock();
                                                        flatIndex = 0;
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                List<String> bonusKeys = bonusKeyLists.get(flatIndex);
                                                                List<RuneBonusData> bonusValues = bonusValueLists.get(flatIndex);
                                                                int bonusSize = bonusSizes.get(flatIndex);
                                                                for (int k = 0; k < bonusSize; k++) {
                                                                    ((Map) rune.bonuses).put(bonusKeys.get(k), bonusValues.get(k));
                                                                }
                                                                flatIndex++;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (List<RuneData> values : valueLists) {
                                                            for (RuneData rune : values) {
                                                                // One fusionPoints int per rune, in the same flat
                                                                // order as the rune ids.
                                                                rune.fusionPoints = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }

                                            // Closes the rune block. The hero block stays open
                                            // until the runes map has been filled and the hero
                                            // group ends.
                                            reader.endBlock();
                                            int m = 0;
                                            for (MercenaryHeroData mercenary : this.mercenaries) {
                                                List<RuneEquipSlot> keys = keyLists.get(m);
                                                List<RuneData> values = valueLists.get(m);
                                                int size = sizes.get(m);
                                                for (int k = 0; k < size; k++) {
                                                    ((Map) mercenary.heroData.runes).put(keys.get(k), values.get(k));
                                                }
                                                m++;
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }

                                // Ends the hero block. The columns after it belong to
                                // MercenaryHeroData itself, not to its heroData.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    // ownerID, ownerName, postTime, hireTime and cost are
                                    // mercenary-level columns, one value each per mercenary in
                                    // list order.
                                    mercenary.ownerID = PackUtil.unpackLong(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    mercenary.ownerName = PackUtil.unpackString(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    // postTime and hireTime are longs; the reader stores them as
                                    // they arrive, with no conversion.
                                    mercenary.postTime = PackUtil.unpackLong(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    mercenary.hireTime = PackUtil.unpackLong(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    mercenary.cost = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                List<Integer> sizes = new ArrayList<>();
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    // hireTimes maps GameMode to Long values and uses the same
                                    // sizes, keys, values layout as the hero maps, with no nested
                                    // block because the values are plain longs.
                                    mercenary.hireTimes = new EnumMap<>(GameMode.class);
                                    sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                }

                                List<List<GameMode>> keyLists = new ArrayList<>();
                                for (int m = 0; m < this.mercenaries.size(); m++) {
                                    List<GameMode> keys = new ArrayList<>();
                                    keyLists.add(keys);
                                    int size = sizes.get(m);
                                    for (int k = 0; k < size; k++) {
                                        int ordinal = PackUtil.unpackInt(reader);
                                        // Unknown modes become CAMPAIGN here too, so duplicate or
                                        // bad keys keep only the last long.
                                        keys.add(ordinal >= 0 && ordinal < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal] : GameMode.CAMPAIGN);
                                    }
                                }

                                List<List<Long>> valueLists = new ArrayList<>();
                                for (int m = 0; m < this.mercenaries.size(); m++) {
                                    List<Long> values = new ArrayList<>();
                                    valueLists.add(values);
                                    int size = sizes.get(m);
                                    for (int k = 0; k < size; k++) {
                                        long value = PackUtil.unpackLong(reader);
                                        values.add(Long.valueOf(value));
                                    }
                                }

                                int m = 0;
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    List<GameMode> keys = keyLists.get(m);
                                    List<Long> values = valueLists.get(m);
                                    int size = sizes.get(m);
                                    for (int k = 0; k < size; k++) {
                                        ((Map) mercenary.hireTimes).put(keys.get(k), values.get(k));
                                    }
                                    m++;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ: {
                                List<Integer> sizes = new ArrayList<>();
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    // costs maps GameMode to Integer in the same three-run layout
                                    // as hireTimes.
                                    mercenary.costs = new EnumMap<>(GameMode.class);
                                    sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                }

                                List<List<GameMode>> keyLists = new ArrayList<>();
                                for (int m = 0; m < this.mercenaries.size(); m++) {
                                    List<GameMode> keys = new ArrayList<>();
                                    keyLists.add(keys);
                                    int size = sizes.get(m);
                                    for (int k = 0; k < size; k++) {
                                        int ordinal = PackUtil.unpackInt(reader);
                                        keys.add(ordinal >= 0 && ordinal < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal] : GameMode.CAMPAIGN);
                                    }
                                }

                                List<List<Integer>> valueLists = new ArrayList<>();
                                for (int m = 0; m < this.mercenaries.size(); m++) {
                                    List<Integer> values = new ArrayList<>();
                                    valueLists.add(values);
                                    int size = sizes.get(m);
                                    for (int k = 0; k < size; k++) {
                                        int value = PackUtil.unpackInt(reader);
                                        values.add(Integer.valueOf(value));
                                    }
                                }

                                int m = 0;
                                for (MercenaryHeroData mercenary : this.mercenaries) {
                                    List<GameMode> keys = keyLists.get(m);
                                    List<Integer> values = valueLists.get(m);
                                    int size = sizes.get(m);
                                    for (int k = 0; k < size; k++) {
                                        ((Map) mercenary.costs).put(keys.get(k), values.get(k));
                                    }
                                    m++;
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }

                    // Closes the outer mercenaries block opened right after the first tag check.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
            }
        }

        // Also reached when the mercenaries column is absent; mercenaries then stays the empty
        // list from its initializer.
        return true;
    }

    /**
     * Parses the marker form. With skipMarker false, the first int must be 42 or nothing further
     * is read. Each mercenary then decodes its own bytes through MercenaryHeroData.innerReadV1.
     * guildID and forJobBoard are each preceded by an int 42. A different marker value is consumed
     * and ends parsing, and forJobBoard is looked for only after guildID was read.
     */
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        // && binds tighter than ||, so the test is skipMarker, or bytes remain and the next int
        // equals 42. When skipMarker is true, no int is read here at all.
        if (skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // The V1 count is a plain int and goes through the same checkCount bound as the
            // column-form count.
            int count = checkCount(PackUtil.unpackInt(reader), reader);
            this.mercenaries = new ArrayList<>(count);

            for (int i = 0; i < count; ++i) {
                MercenaryHeroData mercenary = new MercenaryHeroData();
                // Each mercenary consumes its own bytes; the reader reaches the guildID marker
                // only if every mercenary read exactly what its writeDataV1 produced.
                mercenary.innerReadV1(reader, false);
                this.mercenaries.add(mercenary);
            }

            // For example, after the last mercenary an int 42 and a long set guildID; an int 7
            // there would be consumed instead, and both guildID and forJobBoard keep their
            // defaults.
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.guildID = Long.valueOf(PackUtil.unpackLong(reader));
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.forJobBoard = (Boolean) PackUtil.unpackBoolean(reader);
                }
            }
        }

    }

    /**
     * Lists the three payload fields; each mercenary's text comes from its own toString through
     * the list's toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HeroesForHire [");
        builder.append("mercenaries=" + this.mercenaries);
        builder.append(", guildID=" + this.guildID);
        builder.append(", forJobBoard=" + this.forJobBoard);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the column body that innerRead reads, in the same field order. Every column starts
     * with tag 16, and the discarded unit-type slot uses 32. Blocks wrap the mercenaries group,
     * the hero group, and the item, battle, rune and rune-bonus records. guildID, forJobBoard,
     * every heroData, every map and every enum field must be non-null, since each is dereferenced
     * without a check.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Tag for the mercenaries field; the block opened next holds the count and every mercenary
        // column.
        writer.write(16);
        writer.beginBlock();
        // The count goes inside the block because innerRead calls beginBlock before it reads the
        // size.
        PackUtil.packInt(writer, this.mercenaries.size());
        writer.write(16);
        // Hero block, matching the beginBlock innerRead issues after its second tag check.
        writer.beginBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.type.ordinal());
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.rarity.ordinal());
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.level);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.eXP);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.stars);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            // The sizes of all skills maps go out before any key, because the reader collects
            // every size before it reads keys.
            PackUtil.packInt(writer, mercenary.heroData.skills.size());
        }

        // Keys are recorded per map as they are written, so the value pass below writes values in
        // the same order the keys went out. This lookup is keyed by the skills map itself, using
        // map equality. Mercenaries with equal skills maps therefore share one entry, which still
        // gives the right keys because equal maps hold the same keys.
        Map skillKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            skillKeys.put(mercenary.heroData.skills, new ArrayList<>());
            for (SkillType type : mercenary.heroData.skills.keySet()) {
                PackUtil.packInt(writer, type.ordinal());
                ((List) skillKeys.get(mercenary.heroData.skills)).add(type);
            }
        }

        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (SkillType type : (List<SkillType>) skillKeys.get(mercenary.heroData.skills)) {
                // intValue() unboxes, so a null value stored in a skills map would throw here.
                PackUtil.packInt(writer, mercenary.heroData.skills.get(type).intValue());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.items.size());
        }

        // Same key-recording scheme for items; the recorded slot order drives all four item
        // columns below.
        Map itemKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            itemKeys.put(mercenary.heroData.items, new ArrayList<>());
            for (HeroEquipSlot slot : mercenary.heroData.items.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) itemKeys.get(mercenary.heroData.items)).add(slot);
            }
        }

        // The item block opens after the slot keys and closes after enchantMaterialPoints, as
        // innerRead expects.
        writer.beginBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) itemKeys.get(mercenary.heroData.items)) {
                // For example, mercenaries with 2 and 1 items write three type ordinals: first the
                // two of mercenary 0 in recorded key order, then the one of mercenary 1.
                PackUtil.packInt(writer, mercenary.heroData.items.get(slot).type.ordinal());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) itemKeys.get(mercenary.heroData.items)) {
                PackUtil.packInt(writer, mercenary.heroData.items.get(slot).stars);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) itemKeys.get(mercenary.heroData.items)) {
                PackUtil.packInt(writer, mercenary.heroData.items.get(slot).totalPoints);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (HeroEquipSlot slot : (List<HeroEquipSlot>) itemKeys.get(mercenary.heroData.items)) {
                PackUtil.packInt(writer, mercenary.heroData.items.get(slot).enchantMaterialPoints);
            }
        }

        // Closes the item block; heroNum is written back at hero-block level.
        writer.endBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.heroNum);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.modePersistentData.size());
        }

        // Records mode keys per modePersistentData map so the health, energy and extras passes all
        // follow the order the keys were written in.
        Map modeKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            modeKeys.put(mercenary.heroData.modePersistentData, new ArrayList<>());
            for (GameMode mode : mercenary.heroData.modePersistentData.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) modeKeys.get(mercenary.heroData.modePersistentData)).add(mode);
            }
        }

        writer.beginBlock();
        // Tag 32 marks the unit-type slot that innerRead checks with shouldReadNext(32, ...). No
        // values follow it, and the 16 written next belongs to the health column.
        writer.write(32);
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) modeKeys.get(mercenary.heroData.modePersistentData)) {
                PackUtil.packInt(writer, mercenary.heroData.modePersistentData.get(mode).health);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) modeKeys.get(mercenary.heroData.modePersistentData)) {
                PackUtil.packInt(writer, mercenary.heroData.modePersistentData.get(mode).energy);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) modeKeys.get(mercenary.heroData.modePersistentData)) {
                // Per-battle extra sizes are flattened mercenary by mercenary and, within each, in
                // recorded mode order, which is the order innerRead's flatIndex walks.
                PackUtil.packInt(writer, mercenary.heroData.modePersistentData.get(mode).extra.size());
            }
        }

        // Keyed by each battle's extra map, under the same equality rule as the skills lookup, so
        // battles with equal extras share one recorded key list.
        Map extraKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) modeKeys.get(mercenary.heroData.modePersistentData)) {
                HeroBattleData battle = mercenary.heroData.modePersistentData.get(mode);
                extraKeys.put(battle.extra, new ArrayList<>());
                for (HeroBattleDataExtraType type : battle.extra.keySet()) {
                    PackUtil.packInt(writer, type.ordinal());
                    ((List) extraKeys.get(battle.extra)).add(type);
                }
            }
        }

        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) modeKeys.get(mercenary.heroData.modePersistentData)) {
                HeroBattleData battle = mercenary.heroData.modePersistentData.get(mode);
                for (HeroBattleDataExtraType type : (List<HeroBattleDataExtraType>) extraKeys.get(battle.extra)) {
                    // Extra values are strings, written only after every extra key of every
                    // battle.
                    PackUtil.packString(writer, battle.extra.get(type));
                }
            }
        }

        // Closes the battle block; the two boolean columns that follow sit at hero-block level.
        writer.endBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packBoolean(writer, mercenary.heroData.isMercenary);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packBoolean(writer, mercenary.heroData.isLegendary);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            // skin is written as an ItemType ordinal, so it must not be null.
            PackUtil.packInt(writer, mercenary.heroData.skin.ordinal());
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.heroData.runes.size());
        }

        // Records rune slot keys per runes map; the nine rune columns below, fusionPoints
        // included, iterate these lists.
        Map runeKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            runeKeys.put(mercenary.heroData.runes, new ArrayList<>());
            for (RuneEquipSlot slot : mercenary.heroData.runes.keySet()) {
                PackUtil.packInt(writer, slot.ordinal());
                ((List) runeKeys.get(mercenary.heroData.runes)).add(slot);
            }
        }

        // Rune block, opened after every slot key and closed after fusionPoints.
        writer.beginBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packLong(writer, mercenary.heroData.runes.get(slot).iD);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).type.ordinal());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                // rune.slot is written from the RuneData itself, separately from the map key it is
                // stored under.
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).slot.ordinal());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).rarity.ordinal());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).heroRestriction.ordinal());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).level);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).stars);
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                // Bonus sizes for every rune go out before any bonus key, flattened in
                // mercenary-then-slot order.
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).bonuses.size());
            }
        }

        // Bonus keys are strings; recording them per bonuses map keeps the three bonus columns
        // below in key order.
        Map bonusKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                RuneData rune = mercenary.heroData.runes.get(slot);
                bonusKeys.put(rune.bonuses, new ArrayList<>());
                for (String key : rune.bonuses.keySet()) {
                    PackUtil.packString(writer, key);
                    ((List) bonusKeys.get(rune.bonuses)).add(key);
                }
            }
        }

        // Bonus block inside the rune block; it holds statType, bonusType and subLevel.
        writer.beginBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                RuneData rune = mercenary.heroData.runes.get(slot);
                for (String key : (List<String>) bonusKeys.get(rune.bonuses)) {
                    PackUtil.packString(writer, rune.bonuses.get(key).statType);
                }
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                RuneData rune = mercenary.heroData.runes.get(slot);
                for (String key : (List<String>) bonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(key).bonusType.ordinal());
                }
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                RuneData rune = mercenary.heroData.runes.get(slot);
                for (String key : (List<String>) bonusKeys.get(rune.bonuses)) {
                    PackUtil.packInt(writer, rune.bonuses.get(key).subLevel);
                }
            }
        }

        // Closes the bonus block; fusionPoints is a rune-level column written inside the rune
        // block.
        writer.endBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (RuneEquipSlot slot : (List<RuneEquipSlot>) runeKeys.get(mercenary.heroData.runes)) {
                PackUtil.packInt(writer, mercenary.heroData.runes.get(slot).fusionPoints);
            }
        }

        // Two closes in a row: the rune block, then the hero block.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            // Mercenary-level columns start here, outside the hero block but still inside the
            // mercenaries block.
            PackUtil.packLong(writer, mercenary.ownerID);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packString(writer, mercenary.ownerName);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packLong(writer, mercenary.postTime);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packLong(writer, mercenary.hireTime);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.cost);
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.hireTimes.size());
        }

        // Records hireTimes keys per map; values follow as longs with no nested block.
        Map hireTimeKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            hireTimeKeys.put(mercenary.hireTimes, new ArrayList<>());
            for (GameMode mode : mercenary.hireTimes.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) hireTimeKeys.get(mercenary.hireTimes)).add(mode);
            }
        }

        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) hireTimeKeys.get(mercenary.hireTimes)) {
                // longValue() unboxes, so a null entry in hireTimes would throw here.
                PackUtil.packLong(writer, mercenary.hireTimes.get(mode).longValue());
            }
        }

        writer.write(16);
        for (MercenaryHeroData mercenary : this.mercenaries) {
            PackUtil.packInt(writer, mercenary.costs.size());
        }

        // Same scheme for costs, whose values are written as ints.
        Map costKeys = new HashMap<>();
        for (MercenaryHeroData mercenary : this.mercenaries) {
            costKeys.put(mercenary.costs, new ArrayList<>());
            for (GameMode mode : mercenary.costs.keySet()) {
                PackUtil.packInt(writer, mode.ordinal());
                ((List) costKeys.get(mercenary.costs)).add(mode);
            }
        }

        for (MercenaryHeroData mercenary : this.mercenaries) {
            for (GameMode mode : (List<GameMode>) costKeys.get(mercenary.costs)) {
                PackUtil.packInt(writer, mercenary.costs.get(mode).intValue());
            }
        }

        // Closes the mercenaries block. guildID and forJobBoard follow at top level, each after
        // tag 16, which is where innerRead looks for them after innerReadFieldMercenaries returns.
        writer.endBlock();
        writer.write(16);
        // guildID.longValue() requires guildID to be non-null.
        PackUtil.packLong(writer, this.guildID.longValue());
        writer.write(16);
        PackUtil.packBoolean(writer, this.forJobBoard.booleanValue());
    }

    /**
     * Writes the marker form that innerReadV1 reads with skipMarker false: an int 42 and the
     * count, each mercenary's own V1 bytes, then 42 and guildID, then 42 and forJobBoard.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // Leading marker; innerReadV1 looks for it only when skipMarker is false.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.mercenaries.size());
        for (MercenaryHeroData mercenary : this.mercenaries) {
            mercenary.writeDataV1(writer);
        }

        // Both trailing fields are always written with their markers, so innerReadV1 reads guildID
        // and forJobBoard whenever the mercenaries decode cleanly.
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.guildID.longValue());
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.forJobBoard.booleanValue());
    }

    /**
     * Starts empty. Both read paths replace it with a new list sized by the decoded count, and
     * both write paths iterate it, so it must not be null.
     */
    public List<MercenaryHeroData> mercenaries = new ArrayList<>(0);
    /**
     * Defaults to 0 and is overwritten only when the guildID field is present on the wire.
     */
    public Long guildID = Long.valueOf(0L);
    /**
     * No initializer; both constructors set it to false, and writeData and writeDataV1 unbox it.
     */
    public Boolean forJobBoard;
}
