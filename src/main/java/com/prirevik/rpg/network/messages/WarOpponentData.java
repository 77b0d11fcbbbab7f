/*
 * Holds one guild war opponent's lineups and total power, and turns them into bytes and back in
 * two layouts. The reading constructor picks the layout from the first byte of the body. An empty
 * body keeps every default, 42 followed by three zero bytes goes to innerReadV1, 43 goes to
 * innerRead, and any other byte throws. innerRead and writeData mirror each other in a column
 * layout: each field of every nested hero, item, battle record, rune and bonus is written as one
 * run behind a marker, and beginBlock and endBlock group the nested messages. innerReadV1 and
 * writeDataV1 mirror each other in a plain sequential layout, where each lineup encodes itself
 * through FullWarLineupData's own V1 methods. A change to the order of fields, markers or blocks
 * on one side of a pair must be made at the same place on the other side, or every later field is
 * read from the wrong bytes.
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
 * A guild war opponent member's defending lineups and total power.
 */
public class WarOpponentData extends NetworkMessage {

    /**
     * Both constructors pass this to the superclass, and getFullName_Static returns it, so an
     * outgoing instance and one built from a reader carry the same name. The string is used
     * exactly as it stands; nothing in this class parses or compares it.
     */
    private static final String FULL_NAME = "WarOpponentData1";

    /**
     * Starts as an empty list with capacity 0, so a freshly built message encodes zero lineups.
     * innerRead swaps in a new list only when the lineup column is actually read, while
     * innerReadV1 swaps one in whenever it gets past its marker check. Both writers call size() on
     * this list and iterate it, so a null list makes them throw NullPointerException.
     */
    public List<FullWarLineupData> lineups = new ArrayList<FullWarLineupData>(0);
    /**
     * Boxed, but it starts at 0, so toString and the writers see 0 rather than null on a new
     * message. In both layouts it is the last field, written after every lineup has been encoded.
     */
    public Integer totalPower = 0;

    /**
     * Builds an empty outgoing message with no lineups and a power of 0. Callers fill the public
     * fields and then encode it with writeData or writeDataV1, depending on the layout the
     * receiver expects.
     */
    public WarOpponentData() {
        super(FULL_NAME);
    }

    public WarOpponentData(MessageReader reader) throws IOException {
        // Java runs the superclass constructor before any statement here. The available() check
        // below therefore sees only the bytes the reader still holds once super has returned.
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. A body starting 42, 0, 7 consumes
            // three bytes, sets no version and reads no fields, so the message keeps its defaults
            // and no exception is raised.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // setVersion has already run by this point, so the version stays V1 even if
                // innerReadV1 then throws on a bad element count partway through.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // innerRead assigns fields as it goes. If it stops early because shouldReadNext
            // returns ABORT, whatever it has already set, including a new lineups list, stays on
            // this object.
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 ends here; a first byte of 7, for example, gives
            // the message "Incompatable grunt version '7'". It is an unchecked RuntimeException,
            // so callers handling only the declared IOException will not catch it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Static, so code can look up the message name without building an instance. It returns the
     * same constant that both constructors hand to the superclass.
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
        // Every field in this method sits behind an available() check. Once the reader reports no
        // bytes left, all remaining checks fail and the method falls through to return true, with
        // every untouched field left at its current value. An empty body reaching this point
        // therefore changes nothing.
        if (reader.available() != 0) {
            // shouldReadNext is given the 16 that writeData writes before each column. READ reads
            // the column, and ABORT ends the whole method with false. Any other result takes the
            // default branch, which leaves this field as it was and moves on to the next
            // available() check.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // This block matches the beginBlock in writeData that comes right before the
                // lineup count. It is closed by the endBlock just before totalPower, so every
                // lineup column is inside it and totalPower is after it.
                reader.beginBlock();
                int size1 = PackUtil.unpackSize(reader);
                // A count below zero or above the bytes still available throws IOException, so a
                // corrupt count cannot size the list beyond what the rest of the body could hold.
                // For example, a count of 500 with 40 bytes left fails here before any shell is
                // made.
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                // The lineups are created as empty shells first because the layout is columnar.
                // Each later column fills one field across all lineups at once, so every object
                // must already exist. A column that never arrives leaves that field at
                // FullWarLineupData's own default.
                this.lineups = new ArrayList<FullWarLineupData>(size1);
                for (int i = 0; i < size1; i++) {
                    this.lineups.add(new FullWarLineupData());
                }
                if (reader.available() != 0) {
                    // The stage1 column is itself a block. It holds one hero count per lineup,
                    // then one column for each HeroData field, and every column is walked in the
                    // same lineup-then-hero order.
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (FullWarLineupData element2 : this.lineups) {
                            // One stage1 count is read for each lineup, in list order, matching
                            // the count loop in writeData. For example, counts 3 and 2 for two
                            // lineups produce five HeroData shells, and every stage1 column after
                            // this carries exactly five values in that order.
                            int size3 = PackUtil.unpackSize(reader);
                            if (size3 < 0 || size3 > reader.available()) {
                                throw new IOException("Invalid element count " + size3);
                            }
                            element2.stage1 = new ArrayList<HeroData>(size3);
                            for (int i = 0; i < size3; i++) {
                                // Like the lineups, the hero shells must exist before their
                                // columns are read. Any field whose column is absent or skipped
                                // keeps HeroData's own default.
                                element2.stage1.add(new HeroData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // The writer sends type.ordinal(), so this value indexes
                                        // valuesCached(). A negative ordinal, or one equal to or
                                        // beyond the array length, becomes UnitType.DEFAULT
                                        // instead of throwing. The mapping holds only while both
                                        // ends list the constants in the same order.
                                        int ordinal5 = PackUtil.unpackInt(reader);
                                        element4.type = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        int ordinal6 = PackUtil.unpackInt(reader);
                                        // Rarity ordinals follow the same rule: an ordinal in
                                        // range picks the constant at that index, and anything
                                        // else becomes Rarity.DEFAULT.
                                        element4.rarity = ordinal6 >= 0 && ordinal6 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal6] : Rarity.DEFAULT;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // Plain ints such as level are read one per hero in the
                                        // shared flat order. No range check is applied, so any int
                                        // the writer sent is stored as is.
                                        element4.level = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        element4.eXP = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        element4.stars = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The skills map is split into three runs behind one marker: one
                                // entry count per hero, then every key for every hero, then every
                                // value. These lists collect the runs, and the two counters later
                                // hand them back out. position10 indexes the flat key and value
                                // lists, and position10Entry indexes the per-hero counts.
                                int position10 = 0;
                                int position10Entry = 0;
                                List<Integer> sizes7 = new ArrayList<Integer>();
                                List<SkillType> keys8 = new ArrayList<SkillType>();
                                List<Integer> values9 = new ArrayList<Integer>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // Each hero's entry count is checked on its own against
                                        // the bytes left. The counts are kept in order so the key
                                        // and value passes below know how many entries belong to
                                        // which hero.
                                        int size11 = PackUtil.unpackSize(reader);
                                        if (size11 < 0 || size11 > reader.available()) {
                                            throw new IOException("Invalid element count " + size11);
                                        }
                                        sizes7.add(size11);
                                    }
                                }
                                // Keys for all heroes come as one run whose length is the sum of
                                // the counts. With counts 2, 0 and 1, this loop reads three
                                // ordinals. Out-of-range ordinals become SkillType.DEFAULT.
                                for (int count12 : sizes7) {
                                    for (int i = 0; i < count12; i++) {
                                        int ordinal13 = PackUtil.unpackInt(reader);
                                        keys8.add(ordinal13 >= 0 && ordinal13 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal13] : SkillType.DEFAULT);
                                    }
                                }
                                // One value is read for each key collected, so the value run holds
                                // exactly as many ints as the key run, and keys8.get(n) pairs with
                                // values9.get(n).
                                for (int i = 0; i < keys8.size(); i++) {
                                    values9.add(PackUtil.unpackInt(reader));
                                }
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // Each hero gets a new map that replaces whatever HeroData
                                        // started with, even when the hero's count is zero.
                                        element4.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                        // With counts 2, 0 and 1, the first hero takes flat
                                        // entries 0 and 1, the second takes none, and the third
                                        // takes entry 2, leaving position10 at 3 and
                                        // position10Entry at 3. If two keys resolve to the same
                                        // constant, for example two out-of-range ordinals that
                                        // both become DEFAULT, the later put replaces the earlier
                                        // one, so that hero's map holds fewer entries than its
                                        // count.
                                        for (int i = 0; i < sizes7.get(position10Entry); i++, position10++) {
                                            element4.skills.put(keys8.get(position10), values9.get(position10));
                                        }
                                        // The entry index moves on once per hero, even for a hero
                                        // with zero entries, so the counts list stays in step with
                                        // the hero walk.
                                        position10Entry++;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The items map uses the same counts, keys and values runs as
                                // skills, except that its values are EquippedItemData messages.
                                // Those values are not read inline; they come as a nested block
                                // with one column per EquippedItemData field.
                                int position17 = 0;
                                int position17Entry = 0;
                                List<Integer> sizes14 = new ArrayList<Integer>();
                                List<HeroEquipSlot> keys15 = new ArrayList<HeroEquipSlot>();
                                List<EquippedItemData> values16 = new ArrayList<EquippedItemData>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        int size18 = PackUtil.unpackSize(reader);
                                        if (size18 < 0 || size18 > reader.available()) {
                                            throw new IOException("Invalid element count " + size18);
                                        }
                                        sizes14.add(size18);
                                    }
                                }
                                for (int count19 : sizes14) {
                                    for (int i = 0; i < count19; i++) {
                                        int ordinal20 = PackUtil.unpackInt(reader);
                                        // Unlike most enum keys here, an out-of-range
                                        // HeroEquipSlot ordinal falls back to the first constant
                                        // in valuesCached() rather than to a DEFAULT constant.
                                        keys15.add(ordinal20 >= 0 && ordinal20 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal20] : HeroEquipSlot.valuesCached()[0]);
                                    }
                                }
                                // One empty EquippedItemData is made per key, so the value list
                                // lines up index for index with keys15 before any item field is
                                // read.
                                for (int i = 0; i < keys15.size(); i++) {
                                    values16.add(new EquippedItemData());
                                }
                                // The item columns sit in their own block, matching the beginBlock
                                // in writeData that follows the item keys. The endBlock below must
                                // close it before the heroNum column can be reached.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // Item columns run over the flat value list. Each column
                                        // therefore holds one value per equipped item across every
                                        // stage1 hero of every lineup, not one value per hero.
                                        for (EquippedItemData value21 : values16) {
                                            int ordinal22 = PackUtil.unpackInt(reader);
                                            // Item type uses the same ordinal rule, with
                                            // ItemType.DEFAULT for anything outside the array.
                                            value21.type = ordinal22 >= 0 && ordinal22 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal22] : ItemType.DEFAULT;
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
                                        for (EquippedItemData value21 : values16) {
                                            value21.stars = PackUtil.unpackInt(reader);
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
                                        for (EquippedItemData value21 : values16) {
                                            value21.totalPoints = PackUtil.unpackInt(reader);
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
                                        for (EquippedItemData value21 : values16) {
                                            value21.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The nested block is closed before the items are handed out,
                                // because the loop below reads nothing more from the stream.
                                reader.endBlock();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // Each hero gets a fresh EnumMap and takes its next
                                        // sizes14 count of key and value pairs, as with skills.
                                        // Two keys that resolve to the same slot, for example two
                                        // out-of-range ordinals that both become the first slot,
                                        // leave only the later item in that hero's map.
                                        element4.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                        for (int i = 0; i < sizes14.get(position17Entry); i++, position17++) {
                                            element4.items.put(keys15.get(position17), values16.get(position17));
                                        }
                                        position17Entry++;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // heroNum is read per hero after the items block has
                                        // closed, in the same lineup-then-hero order as every
                                        // other stage1 column.
                                        element4.heroNum = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The modePersistentData map repeats the counts and keys runs with
                                // GameMode keys and HeroBattleData values. The values' own fields
                                // arrive as a nested block, which in turn holds another map.
                                int position26 = 0;
                                int position26Entry = 0;
                                List<Integer> sizes23 = new ArrayList<Integer>();
                                List<GameMode> keys24 = new ArrayList<GameMode>();
                                List<HeroBattleData> values25 = new ArrayList<HeroBattleData>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        int size27 = PackUtil.unpackSize(reader);
                                        if (size27 < 0 || size27 > reader.available()) {
                                            throw new IOException("Invalid element count " + size27);
                                        }
                                        sizes23.add(size27);
                                    }
                                }
                                for (int count28 : sizes23) {
                                    for (int i = 0; i < count28; i++) {
                                        int ordinal29 = PackUtil.unpackInt(reader);
                                        // As with equipment slots, an out-of-range GameMode
                                        // ordinal falls back to the first constant in
                                        // valuesCached().
                                        keys24.add(ordinal29 >= 0 && ordinal29 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal29] : GameMode.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys24.size(); i++) {
                                    values25.add(new HeroBattleData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    // This check is given 32, not 16. At this point writeData
                                    // writes a single 32 with no values after it, directly before
                                    // the 16 that opens the health column.
                                    switch (shouldReadNext(32, reader)) {
                                    case READ: {
                                        // a removed field that an older writer still sent: its value is read and dropped
                                        for (HeroBattleData value30 : values25) {
                                            // Consuming one int per battle data value leaves the
                                            // reader where the next column starts, so health and
                                            // the columns after it stay aligned.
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
                                        for (HeroBattleData value30 : values25) {
                                            // health is stored per battle data value, not per
                                            // hero. With two heroes holding one and two modes,
                                            // this column carries three ints.
                                            value30.health = PackUtil.unpackInt(reader);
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
                                        for (HeroBattleData value30 : values25) {
                                            value30.energy = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // extra is a map inside each HeroBattleData. Its counts are one
                                // per battle data value rather than one per hero, and its key and
                                // value runs cover every battle data value of every stage1 hero.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        int position34 = 0;
                                        int position34Entry = 0;
                                        List<Integer> sizes31 = new ArrayList<Integer>();
                                        List<HeroBattleDataExtraType> keys32 = new ArrayList<HeroBattleDataExtraType>();
                                        List<String> values33 = new ArrayList<String>();
                                        for (HeroBattleData value30 : values25) {
                                            int size35 = PackUtil.unpackSize(reader);
                                            if (size35 < 0 || size35 > reader.available()) {
                                                throw new IOException("Invalid element count " + size35);
                                            }
                                            sizes31.add(size35);
                                        }
                                        for (int count36 : sizes31) {
                                            for (int i = 0; i < count36; i++) {
                                                int ordinal37 = PackUtil.unpackInt(reader);
                                                // Out-of-range HeroBattleDataExtraType ordinals
                                                // become HeroBattleDataExtraType.DEFAULT.
                                                keys32.add(ordinal37 >= 0 && ordinal37 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal37] : HeroBattleDataExtraType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys32.size(); i++) {
                                            // This map's values are strings, one unpackString per
                                            // key collected above, in the same flat order as the
                                            // keys.
                                            values33.add(PackUtil.unpackString(reader));
                                        }
                                        for (HeroBattleData value30 : values25) {
                                            // Each battle data value gets its own new EnumMap.
                                            // Keys that collapse onto the same constant after the
                                            // ordinal fallback keep only the later string.
                                            value30.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                            for (int i = 0; i < sizes31.get(position34Entry); i++, position34++) {
                                                value30.extra.put(keys32.get(position34), values33.get(position34));
                                            }
                                            position34Entry++;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the battle data block opened after the mode keys. The
                                // modes are attached to heroes only after this point, so the
                                // objects handed out are already filled.
                                reader.endBlock();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        element4.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                        for (int i = 0; i < sizes23.get(position26Entry); i++, position26++) {
                                            // Each hero receives its run of mode entries. With
                                            // counts 1 and 2, the first hero gets flat value 0 and
                                            // the second gets values 1 and 2. These are the same
                                            // objects whose health, energy and extra were just
                                            // filled.
                                            element4.modePersistentData.put(keys24.get(position26), values25.get(position26));
                                        }
                                        position26Entry++;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        // Booleans are read with unpackBoolean, matching
                                        // packBoolean in writeData. Changing either side to
                                        // another encoding would shift every later column.
                                        element4.isMercenary = PackUtil.unpackBoolean(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        element4.isLegendary = PackUtil.unpackBoolean(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        int ordinal38 = PackUtil.unpackInt(reader);
                                        // skin is an ItemType ordinal, decoded with the same range
                                        // rule as the equipped item type, so an unknown skin
                                        // becomes ItemType.DEFAULT.
                                        element4.skin = ordinal38 >= 0 && ordinal38 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal38] : ItemType.DEFAULT;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The runes map again uses counts, keys and a block of value
                                // columns. Here the RuneData values hold a further bonuses map,
                                // which gives a block nested inside this one.
                                int position42 = 0;
                                int position42Entry = 0;
                                List<Integer> sizes39 = new ArrayList<Integer>();
                                List<RuneEquipSlot> keys40 = new ArrayList<RuneEquipSlot>();
                                List<RuneData> values41 = new ArrayList<RuneData>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        int size43 = PackUtil.unpackSize(reader);
                                        if (size43 < 0 || size43 > reader.available()) {
                                            throw new IOException("Invalid element count " + size43);
                                        }
                                        sizes39.add(size43);
                                    }
                                }
                                for (int count44 : sizes39) {
                                    for (int i = 0; i < count44; i++) {
                                        int ordinal45 = PackUtil.unpackInt(reader);
                                        // RuneEquipSlot keys fall back to RuneEquipSlot.DEFAULT,
                                        // not to the first constant as equipment slots and game
                                        // modes do.
                                        keys40.add(ordinal45 >= 0 && ordinal45 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal45] : RuneEquipSlot.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys40.size(); i++) {
                                    values41.add(new RuneData());
                                }
                                // Opens the rune column block. It matches the beginBlock after the
                                // rune keys in writeData and closes only after the fusionPoints
                                // column.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneData value46 : values41) {
                                            // iD is the only long in this message. It is read with
                                            // unpackLong to match packLong in writeData, and
                                            // reading it any other way would misplace every later
                                            // rune column.
                                            value46.iD = PackUtil.unpackLong(reader);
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
                                        for (RuneData value46 : values41) {
                                            int ordinal47 = PackUtil.unpackInt(reader);
                                            value46.type = ordinal47 >= 0 && ordinal47 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal47] : RuneSetType.DEFAULT;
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
                                        for (RuneData value46 : values41) {
                                            int ordinal48 = PackUtil.unpackInt(reader);
                                            // The rune's own slot is a column separate from the
                                            // map key it is filed under. Each is decoded from its
                                            // own ordinal, so the two come from different bytes.
                                            value46.slot = ordinal48 >= 0 && ordinal48 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal48] : RuneEquipSlot.DEFAULT;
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
                                        for (RuneData value46 : values41) {
                                            int ordinal49 = PackUtil.unpackInt(reader);
                                            value46.rarity = ordinal49 >= 0 && ordinal49 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal49] : Rarity.DEFAULT;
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
                                        for (RuneData value46 : values41) {
                                            int ordinal50 = PackUtil.unpackInt(reader);
                                            // heroRestriction reuses the UnitType rule and falls
                                            // back to UnitType.DEFAULT.
                                            value46.heroRestriction = ordinal50 >= 0 && ordinal50 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal50] : UnitType.DEFAULT;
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
                                        for (RuneData value46 : values41) {
                                            value46.level = PackUtil.unpackInt(reader);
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
                                        for (RuneData value46 : values41) {
                                            value46.stars = PackUtil.unpackInt(reader);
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
                                        // bonuses is a string-keyed map inside each rune. It
                                        // arrives as one count per rune, then every key string,
                                        // then a nested block with one column per RuneBonusData
                                        // field.
                                        int position54 = 0;
                                        int position54Entry = 0;
                                        List<Integer> sizes51 = new ArrayList<Integer>();
                                        List<String> keys52 = new ArrayList<String>();
                                        List<RuneBonusData> values53 = new ArrayList<RuneBonusData>();
                                        for (RuneData value46 : values41) {
                                            // Counts here are one per rune value across all stage1
                                            // heroes, not one per hero.
                                            int size55 = PackUtil.unpackSize(reader);
                                            if (size55 < 0 || size55 > reader.available()) {
                                                throw new IOException("Invalid element count " + size55);
                                            }
                                            sizes51.add(size55);
                                        }
                                        for (int count56 : sizes51) {
                                            for (int i = 0; i < count56; i++) {
                                                // Keys are strings read in flat order. The list
                                                // length equals the sum of the rune counts, and the
                                                // value shells below are made to match it.
                                                keys52.add(PackUtil.unpackString(reader));
                                            }
                                        }
                                        for (int i = 0; i < keys52.size(); i++) {
                                            values53.add(new RuneBonusData());
                                        }
                                        // This block is nested inside the rune block, so its
                                        // endBlock must come before the fusionPoints column, which
                                        // belongs to the outer rune block.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneBonusData value57 : values53) {
                                                    // statType is a plain string per bonus value and
                                                    // gets no decoding here.
                                                    value57.statType = PackUtil.unpackString(reader);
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
                                                for (RuneBonusData value57 : values53) {
                                                    int ordinal58 = PackUtil.unpackInt(reader);
                                                    // RuneBonusType ordinals out of range become
                                                    // RuneBonusType.DEFAULT.
                                                    value57.bonusType = ordinal58 >= 0 && ordinal58 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal58] : RuneBonusType.DEFAULT;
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
                                                for (RuneBonusData value57 : values53) {
                                                    value57.subLevel = PackUtil.unpackInt(reader);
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
                                        for (RuneData value46 : values41) {
                                            // Bonuses go into a HashMap keyed by string. Equal key
                                            // strings for one rune leave only the later bonus in
                                            // the map.
                                            value46.bonuses = new HashMap<String, RuneBonusData>();
                                            for (int i = 0; i < sizes51.get(position54Entry); i++, position54++) {
                                                value46.bonuses.put(keys52.get(position54), values53.get(position54));
                                            }
                                            position54Entry++;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // fusionPoints is the last rune column. It comes after the bonus
                                // block has closed, which matches the order in writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneData value46 : values41) {
                                            value46.fusionPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the rune column block before the runes are attached to
                                // heroes.
                                reader.endBlock();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element4 : element2.stage1) {
                                        element4.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                        // Each hero takes its count of rune entries from the flat
                                        // lists. Slots that collapse after the DEFAULT fallback
                                        // keep only the later rune.
                                        for (int i = 0; i < sizes39.get(position42Entry); i++, position42++) {
                                            element4.runes.put(keys40.get(position42), values41.get(position42));
                                        }
                                        position42Entry++;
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
                        // Closes the stage1 block. stage2 follows as a separate column of the
                        // lineup block.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // stage2 repeats the whole stage1 layout in its own block with its own per-lineup
                // counts. Its flat hero order covers only stage2 heroes, and no stage1 counts or
                // positions are used here.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (FullWarLineupData element2 : this.lineups) {
                            // For example, stage2 counts 1 and 0 for two lineups give a single
                            // hero shell, and each stage2 column below then carries one value.
                            int size59 = PackUtil.unpackSize(reader);
                            if (size59 < 0 || size59 > reader.available()) {
                                throw new IOException("Invalid element count " + size59);
                            }
                            element2.stage2 = new ArrayList<HeroData>(size59);
                            for (int i = 0; i < size59; i++) {
                                element2.stage2.add(new HeroData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int ordinal61 = PackUtil.unpackInt(reader);
                                        // Same ordinal rule as stage1: anything out of range gives
                                        // UnitType.DEFAULT.
                                        element60.type = ordinal61 >= 0 && ordinal61 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal61] : UnitType.DEFAULT;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int ordinal62 = PackUtil.unpackInt(reader);
                                        element60.rarity = ordinal62 >= 0 && ordinal62 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal62] : Rarity.DEFAULT;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.level = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.eXP = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.stars = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Skills for stage2 use their own sizes, keys and values lists and
                                // their own counters, so nothing from the stage1 pass carries
                                // over.
                                int position66 = 0;
                                int position66Entry = 0;
                                List<Integer> sizes63 = new ArrayList<Integer>();
                                List<SkillType> keys64 = new ArrayList<SkillType>();
                                List<Integer> values65 = new ArrayList<Integer>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int size67 = PackUtil.unpackSize(reader);
                                        if (size67 < 0 || size67 > reader.available()) {
                                            throw new IOException("Invalid element count " + size67);
                                        }
                                        sizes63.add(size67);
                                    }
                                }
                                for (int count68 : sizes63) {
                                    for (int i = 0; i < count68; i++) {
                                        int ordinal69 = PackUtil.unpackInt(reader);
                                        keys64.add(ordinal69 >= 0 && ordinal69 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal69] : SkillType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys64.size(); i++) {
                                    values65.add(PackUtil.unpackInt(reader));
                                }
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                        for (int i = 0; i < sizes63.get(position66Entry); i++, position66++) {
                                            element60.skills.put(keys64.get(position66), values65.get(position66));
                                        }
                                        position66Entry++;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position73 = 0;
                                int position73Entry = 0;
                                List<Integer> sizes70 = new ArrayList<Integer>();
                                List<HeroEquipSlot> keys71 = new ArrayList<HeroEquipSlot>();
                                List<EquippedItemData> values72 = new ArrayList<EquippedItemData>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int size74 = PackUtil.unpackSize(reader);
                                        if (size74 < 0 || size74 > reader.available()) {
                                            throw new IOException("Invalid element count " + size74);
                                        }
                                        sizes70.add(size74);
                                    }
                                }
                                for (int count75 : sizes70) {
                                    for (int i = 0; i < count75; i++) {
                                        int ordinal76 = PackUtil.unpackInt(reader);
                                        // As in stage1, an out-of-range equipment slot key falls
                                        // back to the first constant.
                                        keys71.add(ordinal76 >= 0 && ordinal76 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal76] : HeroEquipSlot.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys71.size(); i++) {
                                    values72.add(new EquippedItemData());
                                }
                                // Opens the block for the stage2 item value columns. It is closed
                                // before the stage2 heroNum column.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (EquippedItemData value77 : values72) {
                                            int ordinal78 = PackUtil.unpackInt(reader);
                                            value77.type = ordinal78 >= 0 && ordinal78 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal78] : ItemType.DEFAULT;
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
                                        for (EquippedItemData value77 : values72) {
                                            value77.stars = PackUtil.unpackInt(reader);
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
                                        for (EquippedItemData value77 : values72) {
                                            value77.totalPoints = PackUtil.unpackInt(reader);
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
                                        for (EquippedItemData value77 : values72) {
                                            value77.enchantMaterialPoints = PackUtil.unpackInt(reader);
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
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                        for (int i = 0; i < sizes70.get(position73Entry); i++, position73++) {
                                            element60.items.put(keys71.get(position73), values72.get(position73));
                                        }
                                        position73Entry++;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        // heroNum is read once per stage2 hero, in
                                        // lineup-then-hero order.
                                        element60.heroNum = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position82 = 0;
                                int position82Entry = 0;
                                List<Integer> sizes79 = new ArrayList<Integer>();
                                List<GameMode> keys80 = new ArrayList<GameMode>();
                                List<HeroBattleData> values81 = new ArrayList<HeroBattleData>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int size83 = PackUtil.unpackSize(reader);
                                        if (size83 < 0 || size83 > reader.available()) {
                                            throw new IOException("Invalid element count " + size83);
                                        }
                                        sizes79.add(size83);
                                    }
                                }
                                for (int count84 : sizes79) {
                                    for (int i = 0; i < count84; i++) {
                                        int ordinal85 = PackUtil.unpackInt(reader);
                                        keys80.add(ordinal85 >= 0 && ordinal85 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal85] : GameMode.valuesCached()[0]);
                                    }
                                }
                                for (int i = 0; i < keys80.size(); i++) {
                                    values81.add(new HeroBattleData());
                                }
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    // As in stage1, this check is given 32, and one int per battle
                                    // data value is consumed when it returns READ.
                                    switch (shouldReadNext(32, reader)) {
                                    case READ: {
                                        // a removed field that an older writer still sent: its value is read and dropped
                                        for (HeroBattleData value86 : values81) {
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
                                        for (HeroBattleData value86 : values81) {
                                            value86.health = PackUtil.unpackInt(reader);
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
                                        for (HeroBattleData value86 : values81) {
                                            value86.energy = PackUtil.unpackInt(reader);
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
                                        int position90 = 0;
                                        int position90Entry = 0;
                                        List<Integer> sizes87 = new ArrayList<Integer>();
                                        List<HeroBattleDataExtraType> keys88 = new ArrayList<HeroBattleDataExtraType>();
                                        List<String> values89 = new ArrayList<String>();
                                        for (HeroBattleData value86 : values81) {
                                            int size91 = PackUtil.unpackSize(reader);
                                            // Counts come one per stage2 battle data value, walked
                                            // across every stage2 hero's modes.
                                            if (size91 < 0 || size91 > reader.available()) {
                                                throw new IOException("Invalid element count " + size91);
                                            }
                                            sizes87.add(size91);
                                        }
                                        for (int count92 : sizes87) {
                                            for (int i = 0; i < count92; i++) {
                                                int ordinal93 = PackUtil.unpackInt(reader);
                                                keys88.add(ordinal93 >= 0 && ordinal93 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal93] : HeroBattleDataExtraType.DEFAULT);
                                            }
                                        }
                                        for (int i = 0; i < keys88.size(); i++) {
                                            values89.add(PackUtil.unpackString(reader));
                                        }
                                        for (HeroBattleData value86 : values81) {
                                            value86.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                            for (int i = 0; i < sizes87.get(position90Entry); i++, position90++) {
                                                value86.extra.put(keys88.get(position90), values89.get(position90));
                                            }
                                            position90Entry++;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the stage2 battle data block before the modes are
                                // attached to the stage2 heroes.
                                reader.endBlock();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                        for (int i = 0; i < sizes79.get(position82Entry); i++, position82++) {
                                            element60.modePersistentData.put(keys80.get(position82), values81.get(position82));
                                        }
                                        position82Entry++;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.isMercenary = PackUtil.unpackBoolean(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.isLegendary = PackUtil.unpackBoolean(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int ordinal94 = PackUtil.unpackInt(reader);
                                        element60.skin = ordinal94 >= 0 && ordinal94 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal94] : ItemType.DEFAULT;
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position98 = 0;
                                int position98Entry = 0;
                                List<Integer> sizes95 = new ArrayList<Integer>();
                                List<RuneEquipSlot> keys96 = new ArrayList<RuneEquipSlot>();
                                List<RuneData> values97 = new ArrayList<RuneData>();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        int size99 = PackUtil.unpackSize(reader);
                                        if (size99 < 0 || size99 > reader.available()) {
                                            throw new IOException("Invalid element count " + size99);
                                        }
                                        sizes95.add(size99);
                                    }
                                }
                                for (int count100 : sizes95) {
                                    for (int i = 0; i < count100; i++) {
                                        int ordinal101 = PackUtil.unpackInt(reader);
                                        keys96.add(ordinal101 >= 0 && ordinal101 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal101] : RuneEquipSlot.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys96.size(); i++) {
                                    values97.add(new RuneData());
                                }
                                // Opens the stage2 rune column block. It must close after
                                // fusionPoints and before the stage2 block ends.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneData value102 : values97) {
                                            // As in stage1, iD is the one long column and must
                                            // stay paired with packLong.
                                            value102.iD = PackUtil.unpackLong(reader);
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
                                        for (RuneData value102 : values97) {
                                            int ordinal103 = PackUtil.unpackInt(reader);
                                            value102.type = ordinal103 >= 0 && ordinal103 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal103] : RuneSetType.DEFAULT;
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
                                        for (RuneData value102 : values97) {
                                            int ordinal104 = PackUtil.unpackInt(reader);
                                            value102.slot = ordinal104 >= 0 && ordinal104 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal104] : RuneEquipSlot.DEFAULT;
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
                                        for (RuneData value102 : values97) {
                                            int ordinal105 = PackUtil.unpackInt(reader);
                                            value102.rarity = ordinal105 >= 0 && ordinal105 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal105] : Rarity.DEFAULT;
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
                                        for (RuneData value102 : values97) {
                                            int ordinal106 = PackUtil.unpackInt(reader);
                                            value102.heroRestriction = ordinal106 >= 0 && ordinal106 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal106] : UnitType.DEFAULT;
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
                                        for (RuneData value102 : values97) {
                                            value102.level = PackUtil.unpackInt(reader);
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
                                        for (RuneData value102 : values97) {
                                            value102.stars = PackUtil.unpackInt(reader);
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
                                        int position110 = 0;
                                        int position110Entry = 0;
                                        List<Integer> sizes107 = new ArrayList<Integer>();
                                        List<String> keys108 = new ArrayList<String>();
                                        List<RuneBonusData> values109 = new ArrayList<RuneBonusData>();
                                        for (RuneData value102 : values97) {
                                            int size111 = PackUtil.unpackSize(reader);
                                            if (size111 < 0 || size111 > reader.available()) {
                                                throw new IOException("Invalid element count " + size111);
                                            }
                                            sizes107.add(size111);
                                        }
                                        for (int count112 : sizes107) {
                                            for (int i = 0; i < count112; i++) {
                                                keys108.add(PackUtil.unpackString(reader));
                                            }
                                        }
                                        for (int i = 0; i < keys108.size(); i++) {
                                            values109.add(new RuneBonusData());
                                        }
                                        // The bonus block is nested inside the stage2 rune block,
                                        // as in stage1.
                                        reader.beginBlock();
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (RuneBonusData value113 : values109) {
                                                    value113.statType = PackUtil.unpackString(reader);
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
                                                for (RuneBonusData value113 : values109) {
                                                    int ordinal114 = PackUtil.unpackInt(reader);
                                                    value113.bonusType = ordinal114 >= 0 && ordinal114 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal114] : RuneBonusType.DEFAULT;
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
                                                for (RuneBonusData value113 : values109) {
                                                    value113.subLevel = PackUtil.unpackInt(reader);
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
                                        for (RuneData value102 : values97) {
                                            // A HashMap again, so equal key strings for one rune
                                            // keep only the later bonus.
                                            value102.bonuses = new HashMap<String, RuneBonusData>();
                                            for (int i = 0; i < sizes107.get(position110Entry); i++, position110++) {
                                                value102.bonuses.put(keys108.get(position110), values109.get(position110));
                                            }
                                            position110Entry++;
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
                                        for (RuneData value102 : values97) {
                                            value102.fusionPoints = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the stage2 rune block before the runes are handed out to
                                // heroes.
                                reader.endBlock();
                                for (FullWarLineupData element2 : this.lineups) {
                                    for (HeroData element60 : element2.stage2) {
                                        element60.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                        for (int i = 0; i < sizes95.get(position98Entry); i++, position98++) {
                                            element60.runes.put(keys96.get(position98), values97.get(position98));
                                        }
                                        position98Entry++;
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
                        // Closes the stage2 block. The remaining lineup columns are flat, with one
                        // value per lineup.
                        reader.endBlock();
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
                        for (FullWarLineupData element2 : this.lineups) {
                            // points comes as one int per lineup, in list order.
                            element2.points = PackUtil.unpackInt(reader);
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
                        for (FullWarLineupData element2 : this.lineups) {
                            // defeated comes as one boolean per lineup, read with unpackBoolean.
                            element2.defeated = PackUtil.unpackBoolean(reader);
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
                        for (FullWarLineupData element2 : this.lineups) {
                            // defeatedBy comes as one string per lineup, read with unpackString.
                            element2.defeatedBy = PackUtil.unpackString(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the lineup block opened after the count check, so totalPower is read
                // outside it.
                reader.endBlock();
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
                // If the body ends before this column, totalPower keeps its previous value, which
                // is 0 on a freshly built message.
                this.totalPower = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Returns true both when every column was present and when the body ran out early. Only
        // ABORT gives false.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false, the marker is read as a packed int. An empty reader, or a marker
        // other than 42, returns at once with lineups and totalPower unchanged and no error.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // The count is read with unpackInt, matching the packInt in writeDataV1. As in innerRead,
        // it is bounded by the bytes still available.
        int size115 = PackUtil.unpackInt(reader);
        if (size115 < 0 || size115 > reader.available()) {
            throw new IOException("Invalid element count " + size115);
        }
        List<FullWarLineupData> collection116 = new ArrayList<FullWarLineupData>(size115);
        for (int i = 0; i < size115; i++) {
            // Each lineup reads its own data in turn through FullWarLineupData.innerReadV1,
            // because writeDataV1 has each lineup write its own data. It passes false, the same
            // flag this method takes when the marker is still in the stream.
            FullWarLineupData value118 = new FullWarLineupData();
            value118.innerReadV1(reader, false);
            FullWarLineupData element117 = value118;
            collection116.add(element117);
        }
        // The new list is assigned only after every lineup has been read. An IOException from any
        // lineup therefore leaves the previous lineups in place.
        this.lineups = collection116;
        // totalPower follows the last lineup directly, with no marker between them.
        this.totalPower = PackUtil.unpackInt(reader);
    }

    @Override
    public String toString() {
        // Lineups are appended through List.toString, which calls toString on each
        // FullWarLineupData. A new message prints as "WarOpponentData [lineups=[], totalPower=0]".
        StringBuilder builder = new StringBuilder();
        builder.append("WarOpponentData [");
        builder.append("lineups=" + this.lineups);
        builder.append(", totalPower=" + this.totalPower);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Each column starts with writer.write(16), the marker innerRead passes to shouldReadNext.
        // The lineup column opens a block that stays open until after defeatedBy, which puts
        // totalPower outside it.
        writer.write(16);
        writer.beginBlock();
        // The number of lineups. innerRead reads it back with unpackSize and checks it against the
        // bytes left.
        PackUtil.packInt(writer, this.lineups.size());
        writer.write(16);
        writer.beginBlock();
        for (FullWarLineupData element119 : this.lineups) {
            // One stage1 count per lineup, in list order. innerRead uses these counts to work out
            // how many heroes each later column covers.
            PackUtil.packInt(writer, element119.stage1.size());
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                // The ordinal is sent, so a null type throws NullPointerException here. The reader
                // maps the ordinal back through valuesCached().
                PackUtil.packInt(writer, element120.type.ordinal());
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packInt(writer, element120.rarity.ordinal());
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packInt(writer, element120.level);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packInt(writer, element120.eXP);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packInt(writer, element120.stars);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                // The skills column has three runs behind one marker: every hero's entry count,
                // then every key ordinal, then every value. The key and value passes iterate each
                // EnumMap separately. EnumMap iterates in ordinal order, so the two passes pair up
                // as long as no map changes during writing.
                PackUtil.packInt(writer, element120.skills.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<SkillType, Integer> entry121 : element120.skills.entrySet()) {
                    PackUtil.packInt(writer, entry121.getKey().ordinal());
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<SkillType, Integer> entry121 : element120.skills.entrySet()) {
                    // Values go out in the same map order as the keys just written, so the nth
                    // value belongs to the nth key.
                    PackUtil.packInt(writer, entry121.getValue());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                // Items follow the same counts-then-keys pattern. Their values come as a block of
                // columns instead of inline ints.
                PackUtil.packInt(writer, element120.items.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry123 : element120.items.entrySet()) {
                    PackUtil.packInt(writer, entry123.getKey().ordinal());
                }
            }
        }
        // No marker comes before this beginBlock, because the marker written before the item
        // counts covers the counts, the keys and this block. This matches innerRead, which calls
        // shouldReadNext once and then reads counts, keys and beginBlock.
        writer.beginBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry123 : element120.items.entrySet()) {
                    // Each item column walks all items of all stage1 heroes, in the same map order
                    // used for the keys.
                    PackUtil.packInt(writer, entry123.getValue().type.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry123 : element120.items.entrySet()) {
                    PackUtil.packInt(writer, entry123.getValue().stars);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry123 : element120.items.entrySet()) {
                    PackUtil.packInt(writer, entry123.getValue().totalPoints);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry123 : element120.items.entrySet()) {
                    PackUtil.packInt(writer, entry123.getValue().enchantMaterialPoints);
                }
            }
        }
        // Closes the item block before the heroNum marker, matching the endBlock in innerRead.
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packInt(writer, element120.heroNum);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                // Mode entry counts come first, then their key ordinals, then the battle data
                // block.
                PackUtil.packInt(writer, element120.modePersistentData.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<GameMode, HeroBattleData> entry125 : element120.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry125.getKey().ordinal());
                }
            }
        }
        writer.beginBlock();
        // The single 32 goes out with no values after it and is followed at once by the marker for
        // health.
        writer.write(32);
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<GameMode, HeroBattleData> entry125 : element120.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry125.getValue().health);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<GameMode, HeroBattleData> entry125 : element120.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry125.getValue().energy);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<GameMode, HeroBattleData> entry125 : element120.modePersistentData.entrySet()) {
                    // extra counts are one per battle data value, walked through every hero's mode
                    // map in iteration order.
                    PackUtil.packInt(writer, entry125.getValue().extra.size());
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<GameMode, HeroBattleData> entry125 : element120.modePersistentData.entrySet()) {
                    for (Map.Entry<HeroBattleDataExtraType, String> entry127 : entry125.getValue().extra.entrySet()) {
                        PackUtil.packInt(writer, entry127.getKey().ordinal());
                    }
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<GameMode, HeroBattleData> entry125 : element120.modePersistentData.entrySet()) {
                    for (Map.Entry<HeroBattleDataExtraType, String> entry127 : entry125.getValue().extra.entrySet()) {
                        // Extra strings are written with packString, matching unpackString in
                        // innerRead.
                        PackUtil.packString(writer, entry127.getValue());
                    }
                }
            }
        }
        // Closes the battle data block before the isMercenary marker.
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                // One boolean per stage1 hero, written with packBoolean.
                PackUtil.packBoolean(writer, element120.isMercenary);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packBoolean(writer, element120.isLegendary);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                PackUtil.packInt(writer, element120.skin.ordinal());
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                // Rune counts per hero, followed by their key ordinals and then a block of rune
                // columns.
                PackUtil.packInt(writer, element120.runes.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getKey().ordinal());
                }
            }
        }
        // Opens the rune block. The marker before the rune counts covers it, so no marker precedes
        // it here.
        writer.beginBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    // iD goes out as a long, matching unpackLong in innerRead.
                    PackUtil.packLong(writer, entry129.getValue().iD);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().type.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().slot.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().level);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().stars);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    // Bonus counts, one per rune value across all stage1 heroes.
                    PackUtil.packInt(writer, entry129.getValue().bonuses.size());
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry131 : entry129.getValue().bonuses.entrySet()) {
                        // The bonus maps are HashMaps. This key pass and the three column passes
                        // below each iterate them again. A HashMap iterates in the same order each
                        // time while it is not changed, so the keys and fields line up.
                        PackUtil.packString(writer, entry131.getKey());
                    }
                }
            }
        }
        // Opens the bonus block, nested inside the rune block.
        writer.beginBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry131 : entry129.getValue().bonuses.entrySet()) {
                        PackUtil.packString(writer, entry131.getValue().statType);
                    }
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry131 : entry129.getValue().bonuses.entrySet()) {
                        PackUtil.packInt(writer, entry131.getValue().bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry131 : entry129.getValue().bonuses.entrySet()) {
                        PackUtil.packInt(writer, entry131.getValue().subLevel);
                    }
                }
            }
        }
        // Closes the bonus block before the fusionPoints column, which stays inside the rune
        // block.
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element120 : element119.stage1) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry129 : element120.runes.entrySet()) {
                    PackUtil.packInt(writer, entry129.getValue().fusionPoints);
                }
            }
        }
        // This endBlock closes the rune block, and the next one closes the stage1 block, in the
        // same order innerRead closes them.
        writer.endBlock();
        writer.endBlock();
        // The stage2 column mirrors stage1 inside its own block, with its own counts.
        writer.write(16);
        writer.beginBlock();
        for (FullWarLineupData element119 : this.lineups) {
            // One stage2 count per lineup. innerRead makes that many HeroData shells for each
            // lineup's stage2.
            PackUtil.packInt(writer, element119.stage2.size());
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.type.ordinal());
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.rarity.ordinal());
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.level);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.eXP);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.stars);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.skills.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<SkillType, Integer> entry134 : element133.skills.entrySet()) {
                    PackUtil.packInt(writer, entry134.getKey().ordinal());
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<SkillType, Integer> entry134 : element133.skills.entrySet()) {
                    PackUtil.packInt(writer, entry134.getValue());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.items.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry136 : element133.items.entrySet()) {
                    PackUtil.packInt(writer, entry136.getKey().ordinal());
                }
            }
        }
        // Opens the block for the stage2 item value columns.
        writer.beginBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry136 : element133.items.entrySet()) {
                    PackUtil.packInt(writer, entry136.getValue().type.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry136 : element133.items.entrySet()) {
                    PackUtil.packInt(writer, entry136.getValue().stars);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry136 : element133.items.entrySet()) {
                    PackUtil.packInt(writer, entry136.getValue().totalPoints);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<HeroEquipSlot, EquippedItemData> entry136 : element133.items.entrySet()) {
                    PackUtil.packInt(writer, entry136.getValue().enchantMaterialPoints);
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.heroNum);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.modePersistentData.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<GameMode, HeroBattleData> entry138 : element133.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry138.getKey().ordinal());
                }
            }
        }
        writer.beginBlock();
        // The same single 32 as in stage1, directly followed by the marker for health.
        writer.write(32);
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<GameMode, HeroBattleData> entry138 : element133.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry138.getValue().health);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<GameMode, HeroBattleData> entry138 : element133.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry138.getValue().energy);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<GameMode, HeroBattleData> entry138 : element133.modePersistentData.entrySet()) {
                    PackUtil.packInt(writer, entry138.getValue().extra.size());
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<GameMode, HeroBattleData> entry138 : element133.modePersistentData.entrySet()) {
                    for (Map.Entry<HeroBattleDataExtraType, String> entry140 : entry138.getValue().extra.entrySet()) {
                        PackUtil.packInt(writer, entry140.getKey().ordinal());
                    }
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<GameMode, HeroBattleData> entry138 : element133.modePersistentData.entrySet()) {
                    for (Map.Entry<HeroBattleDataExtraType, String> entry140 : entry138.getValue().extra.entrySet()) {
                        PackUtil.packString(writer, entry140.getValue());
                    }
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packBoolean(writer, element133.isMercenary);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packBoolean(writer, element133.isLegendary);
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.skin.ordinal());
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                PackUtil.packInt(writer, element133.runes.size());
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getKey().ordinal());
                }
            }
        }
        // Opens the stage2 rune block.
        writer.beginBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packLong(writer, entry142.getValue().iD);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().type.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().slot.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().level);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().stars);
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().bonuses.size());
                }
            }
        }
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry144 : entry142.getValue().bonuses.entrySet()) {
                        PackUtil.packString(writer, entry144.getKey());
                    }
                }
            }
        }
        // Opens the stage2 bonus block, nested inside the stage2 rune block.
        writer.beginBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry144 : entry142.getValue().bonuses.entrySet()) {
                        PackUtil.packString(writer, entry144.getValue().statType);
                    }
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry144 : entry142.getValue().bonuses.entrySet()) {
                        PackUtil.packInt(writer, entry144.getValue().bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    for (Map.Entry<String, RuneBonusData> entry144 : entry142.getValue().bonuses.entrySet()) {
                        PackUtil.packInt(writer, entry144.getValue().subLevel);
                    }
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            for (HeroData element133 : element119.stage2) {
                for (Map.Entry<RuneEquipSlot, RuneData> entry142 : element133.runes.entrySet()) {
                    PackUtil.packInt(writer, entry142.getValue().fusionPoints);
                }
            }
        }
        // Closes the stage2 rune block, and the next endBlock closes the stage2 block.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            // One points value per lineup, after both stage blocks and still inside the lineup
            // block.
            PackUtil.packInt(writer, element119.points);
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            PackUtil.packBoolean(writer, element119.defeated);
        }
        writer.write(16);
        for (FullWarLineupData element119 : this.lineups) {
            // defeatedBy goes out with packString, one per lineup, as the last column of the
            // lineup block.
            PackUtil.packString(writer, element119.defeatedBy);
        }
        // Closes the lineup block, so the totalPower column sits at the top level.
        writer.endBlock();
        writer.write(16);
        // totalPower is written last, after its own marker and outside every block.
        PackUtil.packInt(writer, this.totalPower);
    }

    /**
     * Writes the sequential layout with no markers or blocks: the marker, the count, each lineup
     * through its own writeDataV1, then totalPower. innerReadV1 reads these back in the same
     * order.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // 42 is written as a packed int. The reading constructor checks for it byte by byte as 42
        // followed by three zero bytes, while innerReadV1 with markerRead false reads it back with
        // unpackInt.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.lineups.size());
        for (FullWarLineupData element146 : this.lineups) {
            element146.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.totalPower);
    }
}
