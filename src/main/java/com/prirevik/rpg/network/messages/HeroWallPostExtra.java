/*
 * Reads and writes a network message with two parts: a hero lineup, and a chat payload that holds
 * its own lineup plus a list of runes. The reading constructor looks at the first byte to choose a
 * layout. One choice is a V1 layout, parsed by innerReadV1 and the nested types' own V1 readers.
 * The other is a field-tagged layout, parsed by innerRead, which reads the heroes field first and
 * then the chat field. The tagged readers store lists column by column: a count, then one pass
 * over all elements per member, with maps sent as all sizes, then all keys, then all values,
 * paired up at the end. writeData and writeDataV1 emit the two parts in the same order the readers
 * consume them.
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
 * Message object whose two public fields are replaced wholesale by the readers. Each field reader
 * assigns a fresh Lineup or ChatExtra before filling it, so an object read twice does not keep
 * list entries from the first read.
 */
public class HeroWallPostExtra extends NetworkMessage {
    /**
     * Message name used by both constructors and by getFullName_Static, so the name given to the
     * superclass and the name returned statically always agree.
     */
    private static final String FULL_NAME = "HeroWallPostExtra1";
    /**
     * Chat payload. It starts as an empty ChatExtra so writeData and toString have an object even
     * when nothing was read. innerReadFieldChatData replaces it whenever its READ branch runs, and
     * innerReadV1 replaces it only when the chat marker is found.
     */
    public ChatExtra chatData = new ChatExtra();
    /**
     * Hero lineup, initialised the same way and replaced by a new Lineup in innerReadFieldHeroes
     * or innerReadV1 before any hero is filled in.
     */
    public Lineup heroes = new Lineup();

    /**
     * Gives the message name without needing an instance; it returns the same constant the
     * constructors pass to the superclass.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }


    /**
     * Reading constructor: the superclass receives the name and the reader first, then the leading
     * byte selects the layout. An empty reader yields a V1 message with both fields left at their
     * initial objects.
     */
    public HeroWallPostExtra(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // With nothing to read there is no version byte to inspect, so the message is marked V1
        // and both fields keep their freshly constructed objects.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 format, 43 the field-tagged format
            int version = reader.read();
            // The switch recognises exactly two first-byte values; for example, a first byte of 44
            // goes to the default branch and throws.
            switch (version) {
                case 42:
                    // The && chain short-circuits, so the first non-zero byte stops the reads.
                    // With bytes 42, 0, 5 only two bytes after the 42 are consumed, and whatever
                    // follows the 5 stays in the reader.
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        setVersion(GruntVersion.V1);
                        // isRoot is true because the four header bytes have just been consumed
                        // here, so innerReadV1 reads the heroes without looking for a leading 42
                        // marker of its own.
                        innerReadV1(reader, true);
                        return;
                    }
                    // When the three zero bytes are not all present, the constructor returns
                    // without calling setVersion or reading any field, so heroes and chatData keep
                    // their initial empty objects.
                    return;
                case 43:
                    // The boolean from innerRead is discarded. An ABORT partway through leaves in
                    // place whatever members were already read, and the rest keep their defaults.
                    innerRead(reader);
                    return;
                default:
                    // Any other first byte throws an unchecked RuntimeException whose message
                    // quotes that value; for example, a first byte of 7 yields the text with '7'.
                    // Because it is unchecked, it escapes the IOException declared on the
                    // constructor.
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }




    /**
     * Constructor for building a message to send: the fields start as an empty ChatExtra and an
     * empty Lineup, which the caller fills before writeData or writeDataV1.
     */
    public HeroWallPostExtra() {
        super(FULL_NAME);
    }


    /**
     * Entry point for the tagged layout: heroes are read before chatData, which is the order
     * writeData emits them. The && short-circuits, so a false from the heroes read skips the chat
     * field entirely. A true result only means no field aborted; it does not mean both fields were
     * present.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        return innerReadFieldHeroes(reader) && innerReadFieldChatData(reader);
    }

    /**
     * Reads the heroes field in the tagged layout. The stream nests a field block that contains a
     * lineup block. Inside, the lineup count comes first, followed by one column per HeroData
     * member in a fixed order; each column is optional and holds one value per hero. Returns false
     * as soon as a shouldReadNext call yields ABORT, and true otherwise, including when the stream
     * ends early.
     */
    protected boolean innerReadFieldHeroes(MessageReader reader) throws IOException {
        // Every field and column is guarded by this check, so a stream that ends after any column
        // leaves the later members at their defaults instead of failing. For example, a body
        // ending after the level column leaves eXP, stars and everything after them untouched.
        if (reader.available() != 0) {
            // Only READ and ABORT are handled; any other result of shouldReadNext falls out of the
            // switch, skipping this field and moving on. The 16 matches the value writeData writes
            // ahead of each field block.
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // Opens the field-level block. Its matching endBlock is the one just before
                    // the final break of this case, after the nested lineup block has been closed.
                    reader.beginBlock();
                    // A fresh Lineup replaces the old one, so a lineup read earlier does not carry
                    // into this message even when the inner list column turns out to be absent.
                    heroes = new Lineup();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Second block level, for the lineup list itself. All the per-hero
                                // columns below sit inside it, and it is closed just before the
                                // field block.
                                reader.beginBlock();
                                // The element count comes first and fixes how many values every
                                // following column supplies. Each column loop iterates the list
                                // instead of reading a count of its own, so the writer must emit
                                // exactly this many values per column.
                                int listSizelineup = PackUtil.unpackSize(reader);
                                // The count is only a capacity hint to ArrayList, but a negative
                                // count makes that constructor throw IllegalArgumentException. A
                                // count of zero gives an empty list, and every later column loop
                                // then reads nothing.
                                heroes.lineup = new ArrayList(listSizelineup);
                                // Pre-creates every element so the column passes below can fill
                                // them in place. With a count of 3, the list holds three blank
                                // HeroData objects before any member value is read.
                                for (int i = 0;i < listSizelineup; i++ ) {
                                    HeroData element = new HeroData();
                                    heroes.lineup.add(element);
                                }
                                // Columns are checked in this fixed order: type, rarity, level,
                                // eXP, stars, skills, items, heroNum, modePersistentData,
                                // isMercenary, isLegendary, skin, runes. Each is consumed only if
                                // its own check says READ.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                int i = PackUtil.unpackInt(reader);
                                                // Enum values travel as ordinals. Any index outside
                                                // 0 to length-1 falls back to DEFAULT instead of
                                                // throwing; with five UnitType constants, both 5 and
                                                // -1 yield DEFAULT. Every enum column in this class
                                                // uses the same bounded lookup.
                                                UnitType value = i >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                element.type = value;
                                            }
                                            break;
                                        // ABORT ends the whole heroes read with false. Heroes
                                        // already filled keep their values, and members not yet
                                        // reached keep their defaults.
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                int i = PackUtil.unpackInt(reader);
                                                Rarity value = i >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                                element.rarity = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                // Plain int columns are assigned directly, one
                                                // unpackInt per hero in list order.
                                                int value = PackUtil.unpackInt(reader);
                                                element.level = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                int value = PackUtil.unpackInt(reader);
                                                element.eXP = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                int value = PackUtil.unpackInt(reader);
                                                element.stars = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // Maps are sent in three passes over the heroes: first
                                            // one size per hero, then all keys, then all values.
                                            // This pass replaces each hero's skill map with an
                                            // empty EnumMap and records its size.
                                            List<Integer> sizes = new ArrayList();
                                            for (HeroData element : heroes.lineup) {
                                                element.skills = new EnumMap(SkillType.class);
                                                sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            // Keys are gathered per hero into keyList, indexed by
                                            // listNum, which is the hero's position in the lineup.
                                            // The value pass and the pairing pass must walk the
                                            // heroes in the same order.
                                            List<List<SkillType>> keyList = new ArrayList();
                                            int listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                keyList.add(new ArrayList());
                                                // Example: sizes [2, 0, 1] read three keys in total,
                                                // two for hero 0, none for hero 1 and one for hero
                                                // 2. The value pass later reads three ints in the
                                                // same grouping.
                                                for (int i2 = 0;i2 < sizes.get(listNum).intValue(); i2++) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    SkillType value = i >= 0 && i < SkillType.valuesCached().length ? SkillType.valuesCached()[i] : SkillType.DEFAULT;
                                                    keyList.get(listNum).add(value);
                                                }
                                                listNum++;
                                            }
                                            // Values are read only after every hero's keys, so the
                                            // stream holds all keys as one run followed by all
                                            // values as another. Reading them interleaved per hero
                                            // would misalign both runs.
                                            List<List<Integer>> valueList = new ArrayList();
                                            listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                valueList.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizes.get(listNum).intValue(); i2++) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    valueList.get(listNum).add(Integer.valueOf(value));
                                                }
                                                listNum++;
                                            }
                                            // Pairing pass: the i2-th key of each hero is matched
                                            // with the i2-th value of the same hero, giving hero 0
                                            // in the example above two skill entries and hero 2
                                            // one.
                                            listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                for (int i2 = 0;i2 < sizes.get(listNum).intValue(); i2++) {
                                                    // EnumMap.put replaces an existing entry. If a
                                                    // hero's keys repeat a SkillType, including two
                                                    // out-of-range indexes that both became DEFAULT, the
                                                    // later value wins and the map holds fewer entries
                                                    // than its sent size.
                                                    element.skills.put(keyList.get(listNum).get(i2), valueList.get(listNum).get(i2));
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // Equipped items follow the same size, key, value
                                            // scheme, but each value is an EquippedItemData whose
                                            // own members arrive as further columns inside a
                                            // block.
                                            List<Integer> sizesitems = new ArrayList();
                                            for (HeroData element : heroes.lineup) {
                                                element.items = new EnumMap(HeroEquipSlot.class);
                                                sizesitems.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            List<List<HeroEquipSlot>> keyListitems = new ArrayList();
                                            int listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                keyListitems.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesitems.get(listNum).intValue(); i2++) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    // An out-of-range slot index maps to
                                                    // HeroEquipSlot.ONE rather than to a DEFAULT
                                                    // constant, so at pairing time it overwrites any
                                                    // genuine ONE entry of the same hero, or is
                                                    // overwritten by one that comes later.
                                                    HeroEquipSlot value = i >= 0 && i < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[i] : HeroEquipSlot.ONE;
                                                    keyListitems.get(listNum).add(value);
                                                }
                                                listNum++;
                                            }
                                            // The value objects are created empty and grouped per
                                            // hero exactly like the keys, so each later column can
                                            // fill them by walking the same nested order.
                                            List<List<EquippedItemData>> valueListitems = new ArrayList();
                                            listNum = 0;
                                            // The item value columns sit in their own block,
                                            // opened here after the sizes and keys and closed just
                                            // before the pairing pass; the sizes and keys lie
                                            // outside it.
                                            reader.beginBlock();
                                            for (HeroData element : heroes.lineup) {
                                                valueListitems.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesitems.get(listNum).intValue(); i2++) {
                                                    EquippedItemData EquippedItemData = new EquippedItemData();
                                                    valueListitems.get(listNum).add(EquippedItemData);
                                                }
                                                listNum++;
                                            }
                                            // Inside the value block, the columns run in the order
                                            // type, stars, totalPoints, enchantMaterialPoints.
                                            // Each walks the heroes in lineup order and, within a
                                            // hero, that hero's items in key order. With item
                                            // counts [2, 1] the ItemType column holds three ints:
                                            // hero 0 item 0, hero 0 item 1, hero 1 item 0.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            // listNum must be reset to 0 before every column,
                                                            // because it indexes valueListitems by hero position
                                                            // and the previous loop left it equal to the hero
                                                            // count.
                                                            for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                                int i = PackUtil.unpackInt(reader);
                                                                ItemType value = i >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                                                elementValue.type = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.stars = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.totalPoints = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.enchantMaterialPoints = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the item value block. The maps are populated
                                            // only after this, so an ABORT inside any item column
                                            // returns with every hero's items map present but
                                            // empty.
                                            reader.endBlock();
                                            listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                for (int i2 = 0;i2 < sizesitems.get(listNum).intValue(); i2++) {
                                                    // Same pairing as for skills: key i2 goes with value
                                                    // object i2 of that hero, and duplicate slots
                                                    // overwrite.
                                                    element.items.put(keyListitems.get(listNum).get(i2), valueListitems.get(listNum).get(i2));
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // heroNum is another flat int column, one value per hero.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                int value = PackUtil.unpackInt(reader);
                                                element.heroNum = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Per-mode battle data uses the same three-pass map scheme with
                                // HeroBattleData values. Those values carry a map of their own,
                                // which gives the two-level indexing further down.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            List<Integer> sizesmode = new ArrayList();
                                            for (HeroData element : heroes.lineup) {
                                                element.modePersistentData = new EnumMap(GameMode.class);
                                                sizesmode.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            List<List<GameMode>> keyListmode = new ArrayList();
                                            int listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                keyListmode.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesmode.get(listNum).intValue(); i2++) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    // An unknown mode index falls back to
                                                    // GameMode.CAMPAIGN, so out-of-range modes merge
                                                    // into, or are overwritten by, any CAMPAIGN entry of
                                                    // the same hero.
                                                    GameMode value = i >= 0 && i < GameMode.valuesCached().length ? GameMode.valuesCached()[i] : GameMode.CAMPAIGN;
                                                    keyListmode.get(listNum).add(value);
                                                }
                                                listNum++;
                                            }
                                            List<List<HeroBattleData>> valueListmode = new ArrayList();
                                            listNum = 0;
                                            // The HeroBattleData columns are wrapped in a block
                                            // opened after the keys and closed at the endBlock
                                            // just before modePersistentData is paired.
                                            reader.beginBlock();
                                            for (HeroData element : heroes.lineup) {
                                                valueListmode.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesmode.get(listNum).intValue(); i2++) {
                                                    HeroBattleData HeroBattleData = new HeroBattleData();
                                                    valueListmode.get(listNum).add(HeroBattleData);
                                                }
                                                listNum++;
                                            }
                                            UnitType defaultUnitType = UnitType.DEFAULT;
                                            if (reader.available() != 0) {
                                                // This first HeroBattleData column is checked
                                                // against 32 instead of the 16 used everywhere else.
                                                // One int per battle-data entry is still unpacked,
                                                // so the health column that follows starts at the
                                                // right position.
                                                switch (shouldReadNext(32, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                int i = PackUtil.unpackInt(reader);
                                                                // the unit type is consumed from the stream but not stored
                                                                UnitType value;
                                                                if (i >= 0 && i < UnitType.valuesCached().length) {
                                                                    value = UnitType.valuesCached()[i];
                                                                }
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // health and energy are plain int columns over all
                                            // battle-data entries, hero by hero and, within a
                                            // hero, in mode-key order.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.health = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.energy = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // The extra map inside each HeroBattleData is the
                                            // second nesting level. Its sizes, keys and values are
                                            // indexed by listNum2, a running count over all
                                            // battle-data entries of all heroes, while listNum
                                            // still selects the hero.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        // sizesextra is flat, not grouped per hero. With
                                                        // mode counts [2, 1] it gets three sizes: hero 0
                                                        // mode 0, hero 0 mode 1, and hero 1 mode 0.
                                                        List<Integer> sizesextra = new ArrayList();
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                elementValue.extra = new EnumMap(HeroBattleDataExtraType.class);
                                                                sizesextra.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                                            }
                                                            listNum++;
                                                        }
                                                        List<List<HeroBattleDataExtraType>> keyListextra = new ArrayList();
                                                        // listNum2 starts at 0 and advances once per
                                                        // battle-data entry, so it ends equal to the total
                                                        // number of entries. It is reset before each later
                                                        // pass over the same entries.
                                                        int listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                keyListextra.add(new ArrayList());
                                                                // Continuing the example, extra sizes [1, 0, 2] read
                                                                // three HeroBattleDataExtraType keys: one for the
                                                                // first entry, none for the second and two for the
                                                                // third.
                                                                for (int i2 = 0;i2 < sizesextra.get(listNum2).intValue(); i2++) {
                                                                    int i = PackUtil.unpackInt(reader);
                                                                    HeroBattleDataExtraType value = i >= 0 && i < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[i] : HeroBattleDataExtraType.DEFAULT;
                                                                    keyListextra.get(listNum2).add(value);
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        // Extra values are strings, read as a separate run
                                                        // after all extra keys and grouped by the same
                                                        // listNum2 index.
                                                        List<List<String>> valueListextra = new ArrayList();
                                                        listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                valueListextra.add(new ArrayList());
                                                                for (int i2 = 0;i2 < sizesextra.get(listNum2).intValue(); i2++) {
                                                                    String value = PackUtil.unpackString(reader);
                                                                    valueListextra.get(listNum2).add(value);
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        listNum = 0;
                                                        listNum2 = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                                for (int i2 = 0;i2 < sizesextra.get(listNum2).intValue(); i2++) {
                                                                    // Pairs key i2 with string i2 of the same
                                                                    // battle-data entry; a repeated key within one entry
                                                                    // keeps its last string in the EnumMap.
                                                                    elementValue.extra.put(keyListextra.get(listNum2).get(i2), valueListextra.get(listNum2).get(i2));
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the battle-data value block opened before the
                                            // HeroBattleData objects were created.
                                            reader.endBlock();
                                            listNum = 0;
                                            // The filled HeroBattleData objects are attached to
                                            // each hero's mode map only now, so an ABORT in any
                                            // earlier column returns with modePersistentData
                                            // present but empty.
                                            for (HeroData element : heroes.lineup) {
                                                for (int i2 = 0;i2 < sizesmode.get(listNum).intValue(); i2++) {
                                                    element.modePersistentData.put(keyListmode.get(listNum).get(i2), valueListmode.get(listNum).get(i2));
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                // Boolean columns use unpackBoolean, one value per
                                                // hero: isMercenary here and isLegendary next.
                                                boolean value = PackUtil.unpackBoolean(reader);
                                                element.isMercenary = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                boolean value = PackUtil.unpackBoolean(reader);
                                                element.isLegendary = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (HeroData element : heroes.lineup) {
                                                int i = PackUtil.unpackInt(reader);
                                                // Skin uses the ItemType enum, with the same DEFAULT
                                                // fallback for out-of-range indexes.
                                                ItemType value = i >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                                element.skin = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Runes are a map from RuneEquipSlot to RuneData, read as sizes
                                // and keys first and then a block of RuneData columns. RuneData
                                // holds a bonuses map of its own, which makes this the deepest
                                // nesting in the method.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            List<Integer> sizesrunes = new ArrayList();
                                            for (HeroData element : heroes.lineup) {
                                                element.runes = new EnumMap(RuneEquipSlot.class);
                                                sizesrunes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            List<List<RuneEquipSlot>> keyListrunes = new ArrayList();
                                            int listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                keyListrunes.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesrunes.get(listNum).intValue(); i2++) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    RuneEquipSlot value = i >= 0 && i < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[i] : RuneEquipSlot.DEFAULT;
                                                    keyListrunes.get(listNum).add(value);
                                                }
                                                listNum++;
                                            }
                                            List<List<RuneData>> valueListrunes = new ArrayList();
                                            listNum = 0;
                                            // Opens the RuneData block. It stays open across the
                                            // nested bonus block and is closed just before the
                                            // runes are paired with their slots.
                                            reader.beginBlock();
                                            for (HeroData element : heroes.lineup) {
                                                valueListrunes.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesrunes.get(listNum).intValue(); i2++) {
                                                    RuneData RuneData = new RuneData();
                                                    valueListrunes.get(listNum).add(RuneData);
                                                }
                                                listNum++;
                                            }
                                            // RuneData columns run in this order: iD, type, slot,
                                            // rarity, heroRestriction, level, stars, bonuses,
                                            // fusionPoints. Each walks heroes, then that hero's
                                            // runes in key order.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                // The rune identifier column is read with
                                                                // unpackLong; it is the only long column in this
                                                                // class, and every other numeric column is an int.
                                                                long value = PackUtil.unpackLong(reader);
                                                                elementValue.iD = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int i = PackUtil.unpackInt(reader);
                                                                // The RuneData type column uses RuneSetType, while
                                                                // the map key and the slot column both use
                                                                // RuneEquipSlot.
                                                                RuneSetType value = i >= 0 && i < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[i] : RuneSetType.DEFAULT;
                                                                elementValue.type = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int i = PackUtil.unpackInt(reader);
                                                                // A rune's own slot column is read separately from
                                                                // the map key, and nothing here compares the two;
                                                                // each rune is stored under its key regardless of
                                                                // its slot value.
                                                                RuneEquipSlot value = i >= 0 && i < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[i] : RuneEquipSlot.DEFAULT;
                                                                elementValue.slot = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int i = PackUtil.unpackInt(reader);
                                                                Rarity value = i >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                                                elementValue.rarity = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int i = PackUtil.unpackInt(reader);
                                                                UnitType value = i >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                                // heroRestriction reuses the UnitType lookup, with
                                                                // DEFAULT as the fallback.
                                                                elementValue.heroRestriction = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.level = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.stars = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Bonuses are a HashMap keyed by string. The stream
                                            // carries one size per rune across all heroes, then
                                            // all string keys, then a block of RuneBonusData
                                            // columns. listNum2 counts runes across heroes, while
                                            // listNum selects the hero.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        List<Integer> sizesbonuses = new ArrayList();
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                // Each rune gets a fresh HashMap with initial
                                                                // capacity 0, which grows as the pairing pass adds
                                                                // entries.
                                                                elementValue.bonuses = new HashMap(0);
                                                                sizesbonuses.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                                            }
                                                            listNum++;
                                                        }
                                                        // Example: two heroes holding 1 and 2 runes give
                                                        // three bonus sizes. Sizes [2, 0, 1] then read three
                                                        // string keys, two for the first rune and one for
                                                        // the third.
                                                        List<List<String>> keyListbonuses = new ArrayList();
                                                        int listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                keyListbonuses.add(new ArrayList());
                                                                for (int i2 = 0;i2 < sizesbonuses.get(listNum2).intValue(); i2++) {
                                                                    String value = PackUtil.unpackString(reader);
                                                                    keyListbonuses.get(listNum2).add(value);
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        List<List<RuneBonusData>> valueListbonuses = new ArrayList();
                                                        // The RuneBonusData block opens after the keys,
                                                        // nested inside the RuneData block, and closes
                                                        // before the bonuses are paired.
                                                        reader.beginBlock();
                                                        listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                valueListbonuses.add(new ArrayList());
                                                                for (int i2 = 0;i2 < sizesbonuses.get(listNum2).intValue(); i2++) {
                                                                    RuneBonusData RuneBonusData = new RuneBonusData();
                                                                    valueListbonuses.get(listNum2).add(RuneBonusData);
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        // RuneBonusData columns run in this order: statType,
                                                        // bonusType, subLevel, each covering every bonus of
                                                        // every rune.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    listNum2 = 0;
                                                                    listNum = 0;
                                                                    for (HeroData element : heroes.lineup) {
                                                                        for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                            // Three loop levels: hero, that hero's runes, then
                                                                            // that rune's bonus objects. listNum2 advances once
                                                                            // per rune, so valueListbonuses is addressed by the
                                                                            // rune's running position.
                                                                            for (RuneBonusData elementValue2 : valueListbonuses.get(listNum2)) {
                                                                                String value = PackUtil.unpackString(reader);
                                                                                elementValue2.statType = value;
                                                                            }
                                                                            listNum2++;
                                                                        }
                                                                        listNum++;
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    listNum2 = 0;
                                                                    listNum = 0;
                                                                    for (HeroData element : heroes.lineup) {
                                                                        for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                            for (RuneBonusData elementValue2 : valueListbonuses.get(listNum2)) {
                                                                                int value = PackUtil.unpackInt(reader);
                                                                                // Bonus types are range-checked like the other
                                                                                // enums, falling back to RuneBonusType.DEFAULT.
                                                                                RuneBonusType value3 = value >= 0 && value < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                                elementValue2.bonusType = value3;
                                                                            }
                                                                            listNum2++;
                                                                        }
                                                                        listNum++;
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    listNum2 = 0;
                                                                    listNum = 0;
                                                                    for (HeroData element : heroes.lineup) {
                                                                        for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                            for (RuneBonusData elementValue2 : valueListbonuses.get(listNum2)) {
                                                                                int value = PackUtil.unpackInt(reader);
                                                                                elementValue2.subLevel = value;
                                                                            }
                                                                            listNum2++;
                                                                        }
                                                                        listNum++;
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        // Closes the bonus value block. Keys and values are
                                                        // then paired per rune, and a repeated string key
                                                        // within one rune keeps only its last RuneBonusData.
                                                        reader.endBlock();
                                                        listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                for (int i2 = 0;i2 < sizesbonuses.get(listNum2).intValue(); i2++) {
                                                                    elementValue.bonuses.put(keyListbonuses.get(listNum2).get(i2), valueListbonuses.get(listNum2).get(i2));
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // fusionPoints is the last RuneData column and is read
                                            // inside the RuneData block, after the bonus block has
                                            // closed.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (HeroData element : heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.fusionPoints = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the RuneData block opened after the rune slot
                                            // keys were read.
                                            reader.endBlock();
                                            listNum = 0;
                                            for (HeroData element : heroes.lineup) {
                                                for (int i2 = 0;i2 < sizesrunes.get(listNum).intValue(); i2++) {
                                                    // Runes are attached to each hero's EnumMap by slot;
                                                    // as with the other maps, this happens only if every
                                                    // rune column finished without ABORT.
                                                    element.runes.put(keyListrunes.get(listNum).get(i2), valueListrunes.get(listNum).get(i2));
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the lineup block. The next endBlock closes the field
                                // block, so the blocks close in the reverse of the order they were
                                // opened.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        // Reached both after a complete read and when the reader ran out before this field, so
        // true does not tell a present field from an absent one.
        return true;
    }

    /**
     * Reads the chat field in the tagged layout: a field block holding two optional members. The
     * first is the chat's own lineup, handed to innerReadFieldChatData_Heroes. The second is the
     * rune list, read inline with the same column scheme as a hero's runes but one nesting level
     * shallower.
     */
    protected boolean innerReadFieldChatData(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    // A new ChatExtra replaces the previous one before any member is read, so
                    // members absent from the stream keep whatever a fresh ChatExtra holds.
                    chatData = new ChatExtra();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The chat lineup is parsed by a separate method, and its false
                                // result is passed straight up, so an ABORT inside it also stops
                                // the chat read and innerRead.
                                if (!innerReadFieldChatData_Heroes(reader)) {
                                    return false;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Opens the rune list block. The rune count and every RuneData
                                // column sit inside it, and it is closed before the field block.
                                reader.beginBlock();
                                // The rune count fixes how many values each rune column below
                                // supplies; a count of 0 means every following column loop reads
                                // nothing.
                                int listSizeRunes = PackUtil.unpackSize(reader);
                                chatData.runes = new ArrayList(listSizeRunes);
                                for (int i = 0;i < listSizeRunes; i++ ) {
                                    RuneData element = new RuneData();
                                    chatData.runes.add(element);
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // Here each column walks chatData.runes directly, one
                                            // value per rune, without the per-hero grouping used
                                            // for runes held by heroes.
                                            for (RuneData element : chatData.runes) {
                                                long value = PackUtil.unpackLong(reader);
                                                element.iD = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int i = PackUtil.unpackInt(reader);
                                                RuneSetType value = i >= 0 && i < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[i] : RuneSetType.DEFAULT;
                                                element.type = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int i = PackUtil.unpackInt(reader);
                                                RuneEquipSlot value = i >= 0 && i < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[i] : RuneEquipSlot.DEFAULT;
                                                element.slot = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int i = PackUtil.unpackInt(reader);
                                                Rarity value = i >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                                element.rarity = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int i = PackUtil.unpackInt(reader);
                                                UnitType value = i >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                element.heroRestriction = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int value = PackUtil.unpackInt(reader);
                                                element.level = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int value = PackUtil.unpackInt(reader);
                                                element.stars = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Bonuses per chat rune come as one size per rune, then all string
                                // keys, then a block of RuneBonusData columns, indexed by listNum
                                // as the rune position. For example, sizes [1, 3] read four keys
                                // and later fill four bonus objects.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            List<Integer> sizesbonuses = new ArrayList();
                                            for (RuneData element : chatData.runes) {
                                                element.bonuses = new HashMap(0);
                                                sizesbonuses.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            List<List<String>> keyListbonuses = new ArrayList();
                                            int listNum = 0;
                                            for (RuneData element : chatData.runes) {
                                                keyListbonuses.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesbonuses.get(listNum).intValue(); i2++) {
                                                    String value = PackUtil.unpackString(reader);
                                                    keyListbonuses.get(listNum).add(value);
                                                }
                                                listNum++;
                                            }
                                            List<List<RuneBonusData>> valueListbonuses = new ArrayList();
                                            // The bonus value block is opened only after all keys
                                            // have been read, so the keys lie outside it and the
                                            // statType, bonusType and subLevel columns inside.
                                            reader.beginBlock();
                                            listNum = 0;
                                            for (RuneData element : chatData.runes) {
                                                valueListbonuses.add(new ArrayList());
                                                for (int i2 = 0;i2 < sizesbonuses.get(listNum).intValue(); i2++) {
                                                    RuneBonusData RuneBonusData = new RuneBonusData();
                                                    valueListbonuses.get(listNum).add(RuneBonusData);
                                                }
                                                listNum++;
                                            }
                                            // statType is a string column over every bonus of
                                            // every rune, in rune order and then key order.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (RuneData element : chatData.runes) {
                                                            for (RuneBonusData elementValue : valueListbonuses.get(listNum)) {
                                                                String value = PackUtil.unpackString(reader);
                                                                elementValue.statType = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (RuneData element : chatData.runes) {
                                                            for (RuneBonusData elementValue : valueListbonuses.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                RuneBonusType value3 = value >= 0 && value < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                elementValue.bonusType = value3;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum = 0;
                                                        for (RuneData element : chatData.runes) {
                                                            for (RuneBonusData elementValue : valueListbonuses.get(listNum)) {
                                                                int value = PackUtil.unpackInt(reader);
                                                                elementValue.subLevel = value;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the bonus block and then fills each rune's
                                            // HashMap; duplicate string keys within one rune keep
                                            // the last bonus.
                                            reader.endBlock();
                                            listNum = 0;
                                            for (RuneData element : chatData.runes) {
                                                for (int i2 = 0;i2 < sizesbonuses.get(listNum).intValue(); i2++) {
                                                    element.bonuses.put(keyListbonuses.get(listNum).get(i2), valueListbonuses.get(listNum).get(i2));
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // fusionPoints is read after the bonus block closes, but still
                                // inside the rune list block.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData element : chatData.runes) {
                                                int value = PackUtil.unpackInt(reader);
                                                element.fusionPoints = value;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the rune list block; the next endBlock closes the chat
                                // field block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        // As with the heroes field, true is returned both after a full read and when the reader
        // had nothing left for this field.
        return true;
    }

    /**
     * Reads the chat payload's lineup in the tagged layout. Unlike innerReadFieldHeroes, it opens
     * a block unconditionally before checking for data, so the caller must already have received
     * READ for this member. The HeroData columns inside follow the same order and scheme as in the
     * top-level heroes read.
     */
    protected boolean innerReadFieldChatData_Heroes(MessageReader reader) throws IOException {
        // This outer block wraps the chat lineup member, and the list block opens inside it, so
        // the chat lineup has one more block level than the chat runes.
        reader.beginBlock();
        // A fresh Lineup is installed on the chat payload; its lineup list is set only if the READ
        // branch below runs.
        chatData.heroes = new Lineup();
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // The list block holds the count and every HeroData column, and the count
                    // pre-sizes chatData.heroes.lineup the same way as for the top-level heroes.
                    reader.beginBlock();
                    int listSizelineup = PackUtil.unpackSize(reader);
                    chatData.heroes.lineup = new ArrayList(listSizelineup);
                    for (int i = 0;i < listSizelineup; i++ ) {
                        HeroData element = new HeroData();
                        chatData.heroes.lineup.add(element);
                    }
                    // The type column comes first; as in the top-level read, each later column is
                    // consumed only when its own check says READ, so a shorter body leaves later
                    // members at their defaults.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int i = PackUtil.unpackInt(reader);
                                    UnitType value = i >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                    element.type = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int i = PackUtil.unpackInt(reader);
                                    Rarity value = i >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                    element.rarity = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    element.level = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    element.eXP = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    element.stars = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Skills are read as sizes, then keys, then values for every hero, and paired
                    // at the end. Two heroes with sizes [1, 1] read keys k0 and k1 and then values
                    // v0 and v1, giving hero 0 {k0: v0} and hero 1 {k1: v1}.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                List<Integer> sizes = new ArrayList();
                                for (HeroData element : chatData.heroes.lineup) {
                                    element.skills = new EnumMap(SkillType.class);
                                    sizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                }
                                List<List<SkillType>> keyList = new ArrayList();
                                int listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    keyList.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizes.get(listNum).intValue(); i2++) {
                                        int i = PackUtil.unpackInt(reader);
                                        SkillType value = i >= 0 && i < SkillType.valuesCached().length ? SkillType.valuesCached()[i] : SkillType.DEFAULT;
                                        keyList.get(listNum).add(value);
                                    }
                                    listNum++;
                                }
                                List<List<Integer>> valueList = new ArrayList();
                                listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    valueList.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizes.get(listNum).intValue(); i2++) {
                                        int value = PackUtil.unpackInt(reader);
                                        valueList.get(listNum).add(Integer.valueOf(value));
                                    }
                                    listNum++;
                                }
                                listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    for (int i2 = 0;i2 < sizes.get(listNum).intValue(); i2++) {
                                        element.skills.put(keyList.get(listNum).get(i2), valueList.get(listNum).get(i2));
                                    }
                                    listNum++;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                List<Integer> sizesitems = new ArrayList();
                                for (HeroData element : chatData.heroes.lineup) {
                                    element.items = new EnumMap(HeroEquipSlot.class);
                                    sizesitems.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                }
                                List<List<HeroEquipSlot>> keyListitems = new ArrayList();
                                int listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    keyListitems.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizesitems.get(listNum).intValue(); i2++) {
                                        int i = PackUtil.unpackInt(reader);
                                        // Unknown slot indexes map to HeroEquipSlot.ONE here too,
                                        // so they collide with any real ONE slot of the same hero
                                        // when the map is filled.
                                        HeroEquipSlot value = i >= 0 && i < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[i] : HeroEquipSlot.ONE;
                                        keyListitems.get(listNum).add(value);
                                    }
                                    listNum++;
                                }
                                List<List<EquippedItemData>> valueListitems = new ArrayList();
                                listNum = 0;
                                // The EquippedItemData columns are wrapped in their own block,
                                // opened after the keys and closed before the items maps are
                                // filled.
                                reader.beginBlock();
                                for (HeroData element : chatData.heroes.lineup) {
                                    valueListitems.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizesitems.get(listNum).intValue(); i2++) {
                                        EquippedItemData EquippedItemData = new EquippedItemData();
                                        valueListitems.get(listNum).add(EquippedItemData);
                                    }
                                    listNum++;
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    ItemType value = i >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                                    elementValue.type = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.stars = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.totalPoints = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (EquippedItemData elementValue : valueListitems.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.enchantMaterialPoints = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                reader.endBlock();
                                listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    for (int i2 = 0;i2 < sizesitems.get(listNum).intValue(); i2++) {
                                        element.items.put(keyListitems.get(listNum).get(i2), valueListitems.get(listNum).get(i2));
                                    }
                                    listNum++;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int value = PackUtil.unpackInt(reader);
                                    element.heroNum = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                List<Integer> sizesmode = new ArrayList();
                                for (HeroData element : chatData.heroes.lineup) {
                                    element.modePersistentData = new EnumMap(GameMode.class);
                                    sizesmode.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                }
                                List<List<GameMode>> keyListmode = new ArrayList();
                                int listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    keyListmode.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizesmode.get(listNum).intValue(); i2++) {
                                        int i = PackUtil.unpackInt(reader);
                                        GameMode value = i >= 0 && i < GameMode.valuesCached().length ? GameMode.valuesCached()[i] : GameMode.CAMPAIGN;
                                        keyListmode.get(listNum).add(value);
                                    }
                                    listNum++;
                                }
                                List<List<HeroBattleData>> valueListmode = new ArrayList();
                                listNum = 0;
                                // The battle-data values sit in a block opened after the GameMode
                                // keys. The extra-map columns inside it are indexed by listNum2
                                // across all entries of all heroes.
                                reader.beginBlock();
                                for (HeroData element : chatData.heroes.lineup) {
                                    valueListmode.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizesmode.get(listNum).intValue(); i2++) {
                                        HeroBattleData HeroBattleData = new HeroBattleData();
                                        valueListmode.get(listNum).add(HeroBattleData);
                                    }
                                    listNum++;
                                }
                                UnitType defaultUnitType = UnitType.DEFAULT;
                                if (reader.available() != 0) {
                                    // Checked against 32, like the matching column in
                                    // innerReadFieldHeroes. One int is unpacked per battle-data
                                    // entry so that the health and energy columns stay aligned.
                                    switch (shouldReadNext(32, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    // the unit type is consumed from the stream but not stored
                                                    UnitType value = i >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.health = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.energy = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // A flat size list over all battle-data entries; for
                                            // example, heroes with 1 and 2 modes give three extra
                                            // sizes, in hero order and then mode-key order.
                                            List<Integer> sizesextra = new ArrayList();
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    elementValue.extra = new EnumMap(HeroBattleDataExtraType.class);
                                                    sizesextra.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                                }
                                                listNum++;
                                            }
                                            List<List<HeroBattleDataExtraType>> keyListextra = new ArrayList();
                                            int listNum2 = 0;
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    keyListextra.add(new ArrayList());
                                                    for (int i2 = 0;i2 < sizesextra.get(listNum2).intValue(); i2++) {
                                                        int i = PackUtil.unpackInt(reader);
                                                        HeroBattleDataExtraType value = i >= 0 && i < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[i] : HeroBattleDataExtraType.DEFAULT;
                                                        keyListextra.get(listNum2).add(value);
                                                    }
                                                    listNum2++;
                                                }
                                                listNum++;
                                            }
                                            List<List<String>> valueListextra = new ArrayList();
                                            listNum2 = 0;
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    valueListextra.add(new ArrayList());
                                                    for (int i2 = 0;i2 < sizesextra.get(listNum2).intValue(); i2++) {
                                                        String value = PackUtil.unpackString(reader);
                                                        valueListextra.get(listNum2).add(value);
                                                    }
                                                    listNum2++;
                                                }
                                                listNum++;
                                            }
                                            listNum = 0;
                                            listNum2 = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (HeroBattleData elementValue : valueListmode.get(listNum)) {
                                                    for (int i2 = 0;i2 < sizesextra.get(listNum2).intValue(); i2++) {
                                                        elementValue.extra.put(keyListextra.get(listNum2).get(i2), valueListextra.get(listNum2).get(i2));
                                                    }
                                                    listNum2++;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                reader.endBlock();
                                listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    for (int i2 = 0;i2 < sizesmode.get(listNum).intValue(); i2++) {
                                        element.modePersistentData.put(keyListmode.get(listNum).get(i2), valueListmode.get(listNum).get(i2));
                                    }
                                    listNum++;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    boolean value = PackUtil.unpackBoolean(reader);
                                    element.isMercenary = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    boolean value = PackUtil.unpackBoolean(reader);
                                    element.isLegendary = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (HeroData element : chatData.heroes.lineup) {
                                    int i = PackUtil.unpackInt(reader);
                                    ItemType value = i >= 0 && i < ItemType.valuesCached().length ? ItemType.valuesCached()[i] : ItemType.DEFAULT;
                                    element.skin = value;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                List<Integer> sizesrunes = new ArrayList();
                                for (HeroData element : chatData.heroes.lineup) {
                                    element.runes = new EnumMap(RuneEquipSlot.class);
                                    sizesrunes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                }
                                List<List<RuneEquipSlot>> keyListrunes = new ArrayList();
                                int listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    keyListrunes.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizesrunes.get(listNum).intValue(); i2++) {
                                        int i = PackUtil.unpackInt(reader);
                                        RuneEquipSlot value = i >= 0 && i < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[i] : RuneEquipSlot.DEFAULT;
                                        keyListrunes.get(listNum).add(value);
                                    }
                                    listNum++;
                                }
                                List<List<RuneData>> valueListrunes = new ArrayList();
                                listNum = 0;
                                // Opens the RuneData block for runes held by chat heroes. It
                                // encloses the bonus block below and is closed before the runes
                                // maps are filled.
                                reader.beginBlock();
                                for (HeroData element : chatData.heroes.lineup) {
                                    valueListrunes.add(new ArrayList());
                                    for (int i2 = 0;i2 < sizesrunes.get(listNum).intValue(); i2++) {
                                        RuneData RuneData = new RuneData();
                                        valueListrunes.get(listNum).add(RuneData);
                                    }
                                    listNum++;
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    long value = PackUtil.unpackLong(reader);
                                                    elementValue.iD = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    RuneSetType value = i >= 0 && i < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[i] : RuneSetType.DEFAULT;
                                                    elementValue.type = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    RuneEquipSlot value = i >= 0 && i < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[i] : RuneEquipSlot.DEFAULT;
                                                    elementValue.slot = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    Rarity value = i >= 0 && i < Rarity.valuesCached().length ? Rarity.valuesCached()[i] : Rarity.DEFAULT;
                                                    elementValue.rarity = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int i = PackUtil.unpackInt(reader);
                                                    UnitType value = i >= 0 && i < UnitType.valuesCached().length ? UnitType.valuesCached()[i] : UnitType.DEFAULT;
                                                    elementValue.heroRestriction = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.level = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.stars = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            List<Integer> sizesbonuses = new ArrayList();
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    elementValue.bonuses = new HashMap(0);
                                                    sizesbonuses.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                                }
                                                listNum++;
                                            }
                                            List<List<String>> keyListbonuses = new ArrayList();
                                            int listNum2 = 0;
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    keyListbonuses.add(new ArrayList());
                                                    for (int i2 = 0;i2 < sizesbonuses.get(listNum2).intValue(); i2++) {
                                                        String value = PackUtil.unpackString(reader);
                                                        keyListbonuses.get(listNum2).add(value);
                                                    }
                                                    listNum2++;
                                                }
                                                listNum++;
                                            }
                                            List<List<RuneBonusData>> valueListbonuses = new ArrayList();
                                            // The bonus block nested inside the rune block, opened
                                            // after all bonus string keys have been read.
                                            reader.beginBlock();
                                            listNum2 = 0;
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    valueListbonuses.add(new ArrayList());
                                                    for (int i2 = 0;i2 < sizesbonuses.get(listNum2).intValue(); i2++) {
                                                        RuneBonusData RuneBonusData = new RuneBonusData();
                                                        valueListbonuses.get(listNum2).add(RuneBonusData);
                                                    }
                                                    listNum2++;
                                                }
                                                listNum++;
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : chatData.heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                for (RuneBonusData elementValue2 : valueListbonuses.get(listNum2)) {
                                                                    String value = PackUtil.unpackString(reader);
                                                                    elementValue2.statType = value;
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : chatData.heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                for (RuneBonusData elementValue2 : valueListbonuses.get(listNum2)) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    RuneBonusType value3 = value >= 0 && value < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                    elementValue2.bonusType = value3;
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        listNum2 = 0;
                                                        listNum = 0;
                                                        for (HeroData element : chatData.heroes.lineup) {
                                                            for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                                for (RuneBonusData elementValue2 : valueListbonuses.get(listNum2)) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    elementValue2.subLevel = value;
                                                                }
                                                                listNum2++;
                                                            }
                                                            listNum++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the bonus block. Pairing then runs rune by
                                            // rune, with listNum2 as the running rune index across
                                            // all chat heroes.
                                            reader.endBlock();
                                            listNum2 = 0;
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    for (int i2 = 0;i2 < sizesbonuses.get(listNum2).intValue(); i2++) {
                                                        elementValue.bonuses.put(keyListbonuses.get(listNum2).get(i2), valueListbonuses.get(listNum2).get(i2));
                                                    }
                                                    listNum2++;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            listNum = 0;
                                            for (HeroData element : chatData.heroes.lineup) {
                                                for (RuneData elementValue : valueListrunes.get(listNum)) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elementValue.fusionPoints = value;
                                                }
                                                listNum++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the RuneData block; the runes are then attached to each
                                // chat hero by slot.
                                reader.endBlock();
                                listNum = 0;
                                for (HeroData element : chatData.heroes.lineup) {
                                    for (int i2 = 0;i2 < sizesrunes.get(listNum).intValue(); i2++) {
                                        element.runes.put(keyListrunes.get(listNum).get(i2), valueListrunes.get(listNum).get(i2));
                                    }
                                    listNum++;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the lineup list block; the endBlock after the switch closes the outer
                    // block opened at the top of this method.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        // This closing endBlock runs after a full read, and also when the reader was empty or the
        // result was neither READ nor ABORT. ABORT paths return before reaching it.
        reader.endBlock();
        return true;
    }



    /**
     * Reads the V1 layout, where each part is introduced by the int 42 instead of a tagged block.
     * As root, the caller has already consumed the header, so the heroes are read at once. As a
     * nested part, one int is unpacked first, and parsing continues only if it equals 42.
     */
    public void innerReadV1(MessageReader reader, boolean isRoot) throws IOException {
        // When not root, the unpackInt consumes one value even if it is not 42, and the method
        // then returns with both fields unchanged. With nothing available, nothing is consumed.
        if (isRoot || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
            this.heroes = new Lineup();
            // The heroes are parsed by Lineup's own V1 reader into the fresh object, so the number
            // of values consumed is decided there; the chat marker check below starts wherever
            // that reader stops.
            this.heroes.innerReadV1(reader, false);
            if (reader.available() != 0) {
                // The chat part is optional: it is read only if more data follows and the next int
                // is exactly 42. Any other value is consumed and discarded, leaving chatData at
                // its previous object.
                int  i  = PackUtil.unpackInt(reader);
                if (i == 42) {
                    this.chatData = new ChatExtra();
                    // As with the heroes, the chat payload is parsed by ChatExtra's own V1 reader
                    // into a new object that replaces the old one.
                    this.chatData.innerReadV1(reader, false);
                }
            }
        }
    }

    /**
     * Formats both parts through their own toString by string concatenation, giving
     * HeroWallPostExtra [heroes=..., chatData=...]; a null field would print as the word null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HeroWallPostExtra [");
        builder.append("heroes=" + this.heroes);
        builder.append(", chatData=" + this.chatData);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads. For each part it writes the value 16, which
     * the field readers pass to shouldReadNext, then a block holding that part's own data. Heroes
     * are written before chatData to match the read order.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // The 16 is written before beginBlock because the reader calls shouldReadNext before its
        // own beginBlock.
        writer.write(16);
        // The block opened here matches the field-level block the reader opens on READ; any
        // nesting inside it comes from Lineup.writeData.
        writer.beginBlock();
        this.heroes.writeData(writer);
        writer.endBlock();
        // Same tag-then-block pattern for the chat part, which the reader expects once the heroes
        // block has been closed.
        writer.write(16);
        writer.beginBlock();
        this.chatData.writeData(writer);
        writer.endBlock();
    }

    /**
     * Writes the V1 layout consumed by innerReadV1: the int 42 before each part, followed by that
     * part's V1 body. Both parts are always written, so a reader on the non-root path sees a 42
     * before the heroes and another before chatData.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // This first 42 is the marker innerReadV1 checks when it is not root; on a root read, the
        // reading constructor's header check consumes the start of the stream instead.
        PackUtil.packInt(writer, 42);
        this.heroes.writeDataV1(writer);
        // The second 42 is what innerReadV1 compares after the heroes; without it, chatData would
        // stay unread on the receiving side, and the value found there would be consumed and
        // discarded.
        PackUtil.packInt(writer, 42);
        this.chatData.writeDataV1(writer);
    }
}
