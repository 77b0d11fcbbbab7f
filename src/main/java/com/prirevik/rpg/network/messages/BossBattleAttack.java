/*
 * Holds one finished boss battle attack as a network message and turns it into bytes and back in
 * two layouts. Reading starts in the MessageReader constructor, which checks the first byte and
 * hands off to innerRead for the tagged layout or to innerReadV1 for the sequential one. writeData
 * and writeDataV1 mirror those readers and must emit fields in exactly the order they consume
 * them. The defender list is stored column by column in the tagged layout, so a field added to
 * HeroData or its nested types needs matching edits in both innerRead and writeData.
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
 * A finished boss battle battle reported to the server: the common attack record (AttackBase), the event, chapter and level, both lineups, the stages cleared,
 * the times, the clear rank and the boss health left.
 */
public class BossBattleAttack extends NetworkMessage {

    /**
     * Passed to the superclass by both constructors; getFullName_Static exposes the same value
     * without an instance.
     */
    private static final String FULL_NAME = "BossBattleAttack1";

    /**
     * Each field starts with a non-null default, so a message built with the no-argument
     * constructor, or a tagged body that ends early, can still be written without a
     * NullPointerException from these fields.
     */
    public AttackBase base = new AttackBase();
    public Long eventID = 0L;
    public Integer chapter = 0;
    public Integer level = 0;
    public HeroLineup attackerHeroes = new HeroLineup();
    /**
     * Starts empty with capacity 0; innerRead and innerReadV1 replace the whole list rather than
     * adding to it, so reading into a used instance never mixes old and new heroes.
     */
    public List<HeroData> defenderHeroes = new ArrayList<HeroData>(0);
    public Integer stagesCleared = 0;
    public Long elapsedTime = 0L;
    public Long totalElapsedTime = 0L;
    public String clearRank = "";
    public Integer bossHPLeft = 0;

    /**
     * Builds an outgoing message with every field at its default; the caller fills the public
     * fields and then calls writeData or writeDataV1.
     */
    public BossBattleAttack() {
        super(FULL_NAME);
    }

    /**
     * Decodes an incoming body: the superclass consumes its own part of the reader first, then
     * this constructor picks the layout from the next byte.
     */
    public BossBattleAttack(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The three reads short-circuit, so they stop at the first non-zero byte; in that case
            // neither reader runs and every field keeps its default.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean from innerRead is not checked, so an ABORT leaves the fields read before
            // it in place and the rest at their defaults.
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 is rejected; the message text includes the byte
            // value to help find the sender.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Lets code that has no instance, such as a lookup keyed by message name, get the same name
     * the constructors pass to the superclass.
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
        // Every field is guarded by available(), so a body that ends after any field leaves all
        // later fields at their defaults; this is how an older, shorter writer stays readable.
        if (reader.available() != 0) {
            // writeData puts the tag 16 in front of every field; shouldReadNext decides from it
            // whether to read the value (READ), stop everything (ABORT) or skip to the next field.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // Read into a fresh object and assigned to base only after its innerRead succeeds
                // and its block is closed, so an aborted nested read leaves base unchanged.
                AttackBase value1 = new AttackBase();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                // The block opened by beginBlock is closed before the assignment, so the next
                // field is read after the whole nested AttackBase even if it held fields this
                // reader did not consume.
                this.base = value1;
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
                // unpackLong is used here and for the two time fields because writeData packs them
                // with packLong; the pack and unpack kinds must agree or every later field is
                // misread.
                this.eventID = PackUtil.unpackLong(reader);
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
                this.chapter = PackUtil.unpackInt(reader);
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
                // Same pattern as base: the lineup lives in its own block and replaces
                // attackerHeroes only after a successful nested read.
                reader.beginBlock();
                HeroLineup value2 = new HeroLineup();
                if (!value2.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.attackerHeroes = value2;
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
                // The whole defender list is one block, matching beginBlock in writeData; it
                // contains the count and then one column per HeroData field.
                reader.beginBlock();
                // The tagged layout reads the count with unpackSize, while innerReadV1 uses
                // unpackInt for the same count; the two must match what writeData and writeDataV1
                // pack.
                int size3 = PackUtil.unpackSize(reader);
                // A negative count, or one larger than the bytes left, is rejected before the list
                // is allocated, so a corrupt count cannot reserve a huge list.
                if (size3 < 0 || size3 > reader.available()) {
                    throw new IOException("Invalid element count " + size3);
                }
                // The list is replaced before its columns are read, so an ABORT inside the columns
                // leaves defenderHeroes holding heroes that are only partly filled.
                this.defenderHeroes = new ArrayList<HeroData>(size3);
                // Placeholder heroes with HeroData defaults are created first; each column below
                // then walks the list and sets one field in every hero, so a missing column leaves
                // that field at its HeroData default.
                for (int i = 0; i < size3; i++) {
                    this.defenderHeroes.add(new HeroData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroData element4 : this.defenderHeroes) {
                            int ordinal5 = PackUtil.unpackInt(reader);
                            // Enum values travel as ordinals; any ordinal outside 0..length-1
                            // becomes UnitType.DEFAULT, so a sender with more constants than this
                            // build, or a negative value, still yields a usable hero rather than
                            // an exception.
                            element4.type = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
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
                        for (HeroData element4 : this.defenderHeroes) {
                            int ordinal6 = PackUtil.unpackInt(reader);
                            // Same ordinal rule as type: with a table of, say, 5 rarities,
                            // ordinals 0 to 4 map directly and 5 or -1 both become Rarity.DEFAULT.
                            element4.rarity = ordinal6 >= 0 && ordinal6 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal6] : Rarity.DEFAULT;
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
                        for (HeroData element4 : this.defenderHeroes) {
                            // Plain int columns carry one value per hero in list order; the count
                            // from the start of the block decides how many are read, not any
                            // marker in the data.
                            element4.level = PackUtil.unpackInt(reader);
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
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.eXP = PackUtil.unpackInt(reader);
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
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.stars = PackUtil.unpackInt(reader);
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
                        // position10 is the running index into the flattened keys and values
                        // across all heroes; position10Entry is the index of the hero whose entry
                        // count is being used.
                        int position10 = 0;
                        int position10Entry = 0;
                        List<Integer> sizes7 = new ArrayList<Integer>();
                        List<SkillType> keys8 = new ArrayList<SkillType>();
                        List<Integer> values9 = new ArrayList<Integer>();
                        for (HeroData element4 : this.defenderHeroes) {
                            // First pass: one entry count per hero, each checked against the bytes
                            // left just like the list count.
                            int size11 = PackUtil.unpackSize(reader);
                            if (size11 < 0 || size11 > reader.available()) {
                                throw new IOException("Invalid element count " + size11);
                            }
                            sizes7.add(size11);
                        }
                        // Second pass: all keys of all heroes back to back, hero by hero, so their
                        // total equals the sum of sizes7.
                        for (int count12 : sizes7) {
                            for (int i = 0; i < count12; i++) {
                                int ordinal13 = PackUtil.unpackInt(reader);
                                keys8.add(ordinal13 >= 0 && ordinal13 < SkillType.valuesCached().length ? SkillType.valuesCached()[ordinal13] : SkillType.DEFAULT);
                            }
                        }
                        // Third pass: exactly one value per key read above, in the same order.
                        for (int i = 0; i < keys8.size(); i++) {
                            values9.add(PackUtil.unpackInt(reader));
                        }
                        // Rebuild: with two heroes whose counts are 2 and 1, keys k0 k1 k2 and
                        // values v0 v1 v2, the first hero gets k0 to v0 and k1 to v1, and the
                        // second gets k2 to v2 as position10 keeps counting across heroes.
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                            // position10 advances for every entry even when two keys of one hero
                            // map to the same SkillType (for example two out-of-range ordinals
                            // both becoming DEFAULT); put then keeps the later value but keys and
                            // values stay aligned.
                            for (int i = 0; i < sizes7.get(position10Entry); i++, position10++) {
                                element4.skills.put(keys8.get(position10), values9.get(position10));
                            }
                            position10Entry++;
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
                        int position17 = 0;
                        int position17Entry = 0;
                        List<Integer> sizes14 = new ArrayList<Integer>();
                        List<HeroEquipSlot> keys15 = new ArrayList<HeroEquipSlot>();
                        List<EquippedItemData> values16 = new ArrayList<EquippedItemData>();
                        for (HeroData element4 : this.defenderHeroes) {
                            int size18 = PackUtil.unpackSize(reader);
                            if (size18 < 0 || size18 > reader.available()) {
                                throw new IOException("Invalid element count " + size18);
                            }
                            sizes14.add(size18);
                        }
                        for (int count19 : sizes14) {
                            for (int i = 0; i < count19; i++) {
                                int ordinal20 = PackUtil.unpackInt(reader);
                                // Unlike most enums here, an out-of-range slot ordinal falls back
                                // to the first constant of HeroEquipSlot rather than a DEFAULT
                                // constant.
                                keys15.add(ordinal20 >= 0 && ordinal20 < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[ordinal20] : HeroEquipSlot.valuesCached()[0]);
                            }
                        }
                        // One placeholder item per key read above; the item fields are filled
                        // column by column inside the nested block below.
                        for (int i = 0; i < keys15.size(); i++) {
                            values16.add(new EquippedItemData());
                        }
                        // The item values form their own block, matching beginBlock in writeData,
                        // so item fields unknown to this reader are passed over when the block
                        // ends.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Each item column covers every item of every hero in the
                                // flattened key order, not one hero at a time.
                                for (EquippedItemData value21 : values16) {
                                    int ordinal22 = PackUtil.unpackInt(reader);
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
                        // The block is closed before the maps are rebuilt, because the rebuild
                        // only uses lists already in memory.
                        reader.endBlock();
                        // Same rebuild as skills: sizes14 gives each hero's item count and
                        // position17 walks the shared keys15 and values16 lists.
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                            for (int i = 0; i < sizes14.get(position17Entry); i++, position17++) {
                                element4.items.put(keys15.get(position17), values16.get(position17));
                            }
                            position17Entry++;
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
                        for (HeroData element4 : this.defenderHeroes) {
                            // One heroNum per hero, in list order like the other scalar columns.
                            element4.heroNum = PackUtil.unpackInt(reader);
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
                        int position26 = 0;
                        int position26Entry = 0;
                        List<Integer> sizes23 = new ArrayList<Integer>();
                        List<GameMode> keys24 = new ArrayList<GameMode>();
                        List<HeroBattleData> values25 = new ArrayList<HeroBattleData>();
                        for (HeroData element4 : this.defenderHeroes) {
                            int size27 = PackUtil.unpackSize(reader);
                            if (size27 < 0 || size27 > reader.available()) {
                                throw new IOException("Invalid element count " + size27);
                            }
                            sizes23.add(size27);
                        }
                        for (int count28 : sizes23) {
                            for (int i = 0; i < count28; i++) {
                                int ordinal29 = PackUtil.unpackInt(reader);
                                // An out-of-range GameMode ordinal falls back to the first
                                // GameMode constant, as for HeroEquipSlot.
                                keys24.add(ordinal29 >= 0 && ordinal29 < GameMode.valuesCached().length ? GameMode.valuesCached()[ordinal29] : GameMode.valuesCached()[0]);
                            }
                        }
                        for (int i = 0; i < keys24.size(); i++) {
                            values25.add(new HeroBattleData());
                        }
                        // The HeroBattleData values form their own block; the maps are rebuilt
                        // only after it is closed at the matching endBlock.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            // This slot uses tag 32 instead of 16; writeData emits 32 here with no
                            // values after it.
                            switch (shouldReadNext(32, reader)) {
                            case READ: {
                                // a removed field that an older writer still sent: its value is read and dropped
                                for (HeroBattleData value30 : values25) {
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
                                    // Each HeroBattleData of every hero's mode map gets its health
                                    // from this one column, in the flattened key order.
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                int position34 = 0;
                                int position34Entry = 0;
                                List<Integer> sizes31 = new ArrayList<Integer>();
                                List<HeroBattleDataExtraType> keys32 = new ArrayList<HeroBattleDataExtraType>();
                                List<String> values33 = new ArrayList<String>();
                                // The extra maps nest one level deeper: one entry count per
                                // HeroBattleData value, not per hero, so the count list is as long
                                // as values25.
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
                                        keys32.add(ordinal37 >= 0 && ordinal37 < HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.valuesCached()[ordinal37] : HeroBattleDataExtraType.DEFAULT);
                                    }
                                }
                                for (int i = 0; i < keys32.size(); i++) {
                                    // Extra values are strings; exactly one is read per key, so
                                    // the number read equals the sum of sizes31.
                                    values33.add(PackUtil.unpackString(reader));
                                }
                                // Same rebuild as the outer maps but over values25; position34
                                // runs across all HeroBattleData values of all heroes.
                                for (HeroBattleData value30 : values25) {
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
                        // Closes the HeroBattleData block before the mode maps are built from
                        // sizes23, keys24 and values25.
                        reader.endBlock();
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                            for (int i = 0; i < sizes23.get(position26Entry); i++, position26++) {
                                element4.modePersistentData.put(keys24.get(position26), values25.get(position26));
                            }
                            position26Entry++;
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
                        for (HeroData element4 : this.defenderHeroes) {
                            // Booleans use unpackBoolean, matching packBoolean in writeData.
                            element4.isMercenary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.isLegendary = PackUtil.unpackBoolean(reader);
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
                        for (HeroData element4 : this.defenderHeroes) {
                            int ordinal38 = PackUtil.unpackInt(reader);
                            // The skin column reuses the ItemType table and its DEFAULT for
                            // ordinals out of range.
                            element4.skin = ordinal38 >= 0 && ordinal38 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal38] : ItemType.DEFAULT;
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
                        int position42 = 0;
                        int position42Entry = 0;
                        List<Integer> sizes39 = new ArrayList<Integer>();
                        List<RuneEquipSlot> keys40 = new ArrayList<RuneEquipSlot>();
                        List<RuneData> values41 = new ArrayList<RuneData>();
                        for (HeroData element4 : this.defenderHeroes) {
                            int size43 = PackUtil.unpackSize(reader);
                            if (size43 < 0 || size43 > reader.available()) {
                                throw new IOException("Invalid element count " + size43);
                            }
                            sizes39.add(size43);
                        }
                        for (int count44 : sizes39) {
                            for (int i = 0; i < count44; i++) {
                                int ordinal45 = PackUtil.unpackInt(reader);
                                // Rune map keys fall back to RuneEquipSlot.DEFAULT; a RuneData's
                                // own slot field is read separately below and need not equal its
                                // key.
                                keys40.add(ordinal45 >= 0 && ordinal45 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal45] : RuneEquipSlot.DEFAULT);
                            }
                        }
                        for (int i = 0; i < keys40.size(); i++) {
                            values41.add(new RuneData());
                        }
                        // Rune values get their own block, which also holds the nested bonus
                        // block; it is closed at the endBlock before the rune maps are rebuilt.
                        reader.beginBlock();
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RuneData value46 : values41) {
                                    // Rune ids are longs, matching packLong in writeData.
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
                                int position54 = 0;
                                int position54Entry = 0;
                                List<Integer> sizes51 = new ArrayList<Integer>();
                                List<String> keys52 = new ArrayList<String>();
                                List<RuneBonusData> values53 = new ArrayList<RuneBonusData>();
                                for (RuneData value46 : values41) {
                                    // Bonus counts are per rune, not per hero, so sizes51 has one
                                    // entry per RuneData across all heroes.
                                    int size55 = PackUtil.unpackSize(reader);
                                    if (size55 < 0 || size55 > reader.available()) {
                                        throw new IOException("Invalid element count " + size55);
                                    }
                                    sizes51.add(size55);
                                }
                                for (int count56 : sizes51) {
                                    for (int i = 0; i < count56; i++) {
                                        // Bonus keys are strings rather than ordinals, so they
                                        // need no range fallback.
                                        keys52.add(PackUtil.unpackString(reader));
                                    }
                                }
                                for (int i = 0; i < keys52.size(); i++) {
                                    values53.add(new RuneBonusData());
                                }
                                // The bonus values form a third level of block, closed before the
                                // bonus maps are built.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneBonusData value57 : values53) {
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
                                    // Bonuses are a HashMap because the keys are strings; a
                                    // repeated key within one rune keeps the later value, while
                                    // position54 still advances for both.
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
                        // Closes the rune values block; the bonus block inside it was already
                        // closed, so the blocks nest correctly.
                        reader.endBlock();
                        for (HeroData element4 : this.defenderHeroes) {
                            element4.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                            for (int i = 0; i < sizes39.get(position42Entry); i++, position42++) {
                                element4.runes.put(keys40.get(position42), values41.get(position42));
                            }
                            position42Entry++;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the defender list block opened before the count was read, so the fields
                // below are read from the message body again.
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
                // The fields after the defender list are plain scalars read one by one, each
                // guarded like the fields before the list.
                this.stagesCleared = PackUtil.unpackInt(reader);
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
                this.elapsedTime = PackUtil.unpackLong(reader);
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
                this.totalElapsedTime = PackUtil.unpackLong(reader);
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
                // clearRank keeps its empty-string default when this field is absent.
                this.clearRank = PackUtil.unpackString(reader);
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
                this.bossHPLeft = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no ABORT was met; fields that were absent still hold whatever they
        // had before the read.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When markerRead is false the marker is read with unpackInt and must equal 42, otherwise
        // nothing more is read and the fields keep their values; the constructor passes true
        // because it already checked the marker bytes.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // Nested messages are read with markerRead false, so each one checks its own 42 marker,
        // which its writeDataV1 writes.
        AttackBase value59 = new AttackBase();
        value59.innerReadV1(reader, false);
        this.base = value59;
        this.eventID = PackUtil.unpackLong(reader);
        this.chapter = PackUtil.unpackInt(reader);
        this.level = PackUtil.unpackInt(reader);
        HeroLineup value60 = new HeroLineup();
        value60.innerReadV1(reader, false);
        this.attackerHeroes = value60;
        // The V1 count is read with unpackInt and checked against the bytes left before
        // allocating, as in the tagged layout.
        int size61 = PackUtil.unpackInt(reader);
        if (size61 < 0 || size61 > reader.available()) {
            throw new IOException("Invalid element count " + size61);
        }
        List<HeroData> collection62 = new ArrayList<HeroData>(size61);
        // In the V1 layout each hero is stored whole and in turn, unlike the column order of the
        // tagged layout.
        for (int i = 0; i < size61; i++) {
            HeroData value64 = new HeroData();
            value64.innerReadV1(reader, false);
            HeroData element63 = value64;
            collection62.add(element63);
        }
        this.defenderHeroes = collection62;
        // The remaining scalars follow in the same order writeDataV1 packs them; the V1 layout has
        // no tags, so any order change breaks reading.
        this.stagesCleared = PackUtil.unpackInt(reader);
        this.elapsedTime = PackUtil.unpackLong(reader);
        this.totalElapsedTime = PackUtil.unpackLong(reader);
        this.clearRank = PackUtil.unpackString(reader);
        this.bossHPLeft = PackUtil.unpackInt(reader);
    }

    @Override
    public String toString() {
        // Nested values appear through their own toString; a null field prints as "null" through
        // string concatenation.
        StringBuilder builder = new StringBuilder();
        builder.append("BossBattleAttack [");
        builder.append("base=" + this.base);
        builder.append(", eventID=" + this.eventID);
        builder.append(", chapter=" + this.chapter);
        builder.append(", level=" + this.level);
        builder.append(", attackerHeroes=" + this.attackerHeroes);
        builder.append(", defenderHeroes=" + this.defenderHeroes);
        builder.append(", stagesCleared=" + this.stagesCleared);
        builder.append(", elapsedTime=" + this.elapsedTime);
        builder.append(", totalElapsedTime=" + this.totalElapsedTime);
        builder.append(", clearRank=" + this.clearRank);
        builder.append(", bossHPLeft=" + this.bossHPLeft);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged body without the 43 format byte that the MessageReader constructor expects
     * first; fields go out in the order innerRead reads them, and list elements and their maps and
     * enum fields must be non-null.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Every field gets the tag 16 in front of it; innerRead passes the same value to
        // shouldReadNext.
        writer.write(16);
        // Nested messages are wrapped in a block so a reader can skip whatever it does not
        // consume.
        writer.beginBlock();
        this.base.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packLong(writer, this.eventID);
        writer.write(16);
        PackUtil.packInt(writer, this.chapter);
        writer.write(16);
        PackUtil.packInt(writer, this.level);
        writer.write(16);
        writer.beginBlock();
        this.attackerHeroes.writeData(writer);
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The list block starts with the count, which the reader uses to create placeholder heroes
        // before any column.
        PackUtil.packInt(writer, this.defenderHeroes.size());
        writer.write(16);
        // Each column writes one value for every hero in list order; the reader assigns them back
        // in the same order.
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.type.ordinal());
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.rarity.ordinal());
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.level);
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.eXP);
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.stars);
        }
        writer.write(16);
        // Maps are written in three passes: all entry counts, then all keys, then all values,
        // which is the layout innerRead rebuilds with its position counters.
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.skills.size());
        }
        // The key pass and the value pass walk the same entrySet of the same map, so key i and
        // value i line up as long as the map is not changed during writeData.
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<SkillType, Integer> entry66 : element65.skills.entrySet()) {
                PackUtil.packInt(writer, entry66.getKey().ordinal());
            }
        }
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<SkillType, Integer> entry66 : element65.skills.entrySet()) {
                PackUtil.packInt(writer, entry66.getValue());
            }
        }
        writer.write(16);
        // Item maps follow the same count and key passes, but their values are messages, so their
        // fields go in a nested block as columns.
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.items.size());
        }
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry68 : element65.items.entrySet()) {
                PackUtil.packInt(writer, entry68.getKey().ordinal());
            }
        }
        // Opens the item values block; it is closed before the heroNum column, matching the
        // reader's endBlock.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry68 : element65.items.entrySet()) {
                PackUtil.packInt(writer, entry68.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry68 : element65.items.entrySet()) {
                PackUtil.packInt(writer, entry68.getValue().stars);
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry68 : element65.items.entrySet()) {
                PackUtil.packInt(writer, entry68.getValue().totalPoints);
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<HeroEquipSlot, EquippedItemData> entry68 : element65.items.entrySet()) {
                PackUtil.packInt(writer, entry68.getValue().enchantMaterialPoints);
            }
        }
        writer.endBlock();
        // Back in the list block after the item values; the next column is heroNum.
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.heroNum);
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.modePersistentData.size());
        }
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<GameMode, HeroBattleData> entry70 : element65.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry70.getKey().ordinal());
            }
        }
        // Opens the HeroBattleData values block; every HeroBattleData of every hero's mode map is
        // one row of these columns.
        writer.beginBlock();
        // Writes tag 32 with no values after it, taking the slot that innerRead checks with
        // shouldReadNext(32).
        writer.write(32);
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<GameMode, HeroBattleData> entry70 : element65.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry70.getValue().health);
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<GameMode, HeroBattleData> entry70 : element65.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry70.getValue().energy);
            }
        }
        // The extra maps are nested one level deeper, so their counts go one per HeroBattleData
        // value across all heroes.
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<GameMode, HeroBattleData> entry70 : element65.modePersistentData.entrySet()) {
                PackUtil.packInt(writer, entry70.getValue().extra.size());
            }
        }
        // Extra keys are then written in the same hero, mode and entry order as the counts, and
        // the string values after them.
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<GameMode, HeroBattleData> entry70 : element65.modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry72 : entry70.getValue().extra.entrySet()) {
                    PackUtil.packInt(writer, entry72.getKey().ordinal());
                }
            }
        }
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<GameMode, HeroBattleData> entry70 : element65.modePersistentData.entrySet()) {
                for (Map.Entry<HeroBattleDataExtraType, String> entry72 : entry70.getValue().extra.entrySet()) {
                    PackUtil.packString(writer, entry72.getValue());
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packBoolean(writer, element65.isMercenary);
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packBoolean(writer, element65.isLegendary);
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.skin.ordinal());
        }
        writer.write(16);
        // Rune maps repeat the pattern: counts per hero, then slot keys, then a block of rune
        // columns.
        for (HeroData element65 : this.defenderHeroes) {
            PackUtil.packInt(writer, element65.runes.size());
        }
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getKey().ordinal());
            }
        }
        // Opens the rune values block, which also contains the bonus block below.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packLong(writer, entry74.getValue().iD);
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().type.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().slot.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().rarity.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().level);
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().stars);
            }
        }
        // Bonus counts go one per rune, then the string keys, then the bonus columns in their own
        // block.
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().bonuses.size());
            }
        }
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry76 : entry74.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry76.getKey());
                }
            }
        }
        // Opens the bonus values block; it must close before the fusionPoints column because the
        // reader closes its bonus block there too.
        writer.beginBlock();
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry76 : entry74.getValue().bonuses.entrySet()) {
                    PackUtil.packString(writer, entry76.getValue().statType);
                }
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry76 : entry74.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry76.getValue().bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                for (Map.Entry<String, RuneBonusData> entry76 : entry74.getValue().bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry76.getValue().subLevel);
                }
            }
        }
        writer.endBlock();
        // fusionPoints is the last rune column, written after the bonus block is closed.
        writer.write(16);
        for (HeroData element65 : this.defenderHeroes) {
            for (Map.Entry<RuneEquipSlot, RuneData> entry74 : element65.runes.entrySet()) {
                PackUtil.packInt(writer, entry74.getValue().fusionPoints);
            }
        }
        // Closes the rune values block.
        writer.endBlock();
        // Closes the defender list block opened before the count.
        writer.endBlock();
        // The scalar fields after the list follow, each with its own tag, in the order innerRead
        // reads them.
        writer.write(16);
        PackUtil.packInt(writer, this.stagesCleared);
        writer.write(16);
        PackUtil.packLong(writer, this.elapsedTime);
        writer.write(16);
        PackUtil.packLong(writer, this.totalElapsedTime);
        writer.write(16);
        PackUtil.packString(writer, this.clearRank);
        writer.write(16);
        PackUtil.packInt(writer, this.bossHPLeft);
    }

    /**
     * Writes the sequential V1 layout: a 42 marker, then every field in order with no tags or
     * blocks, exactly as innerReadV1 reads them.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The marker is packed with packInt and matches the check innerReadV1 makes when
        // markerRead is false.
        PackUtil.packInt(writer, 42);
        // Nested messages write their own V1 form, each starting with its own marker.
        this.base.writeDataV1(writer);
        PackUtil.packLong(writer, this.eventID);
        PackUtil.packInt(writer, this.chapter);
        PackUtil.packInt(writer, this.level);
        this.attackerHeroes.writeDataV1(writer);
        // The count comes first so the reader knows how many whole heroes follow, each written by
        // its own writeDataV1.
        PackUtil.packInt(writer, this.defenderHeroes.size());
        for (HeroData element78 : this.defenderHeroes) {
            element78.writeDataV1(writer);
        }
        // The trailing scalars must keep this order and pack kind, since the V1 reader has no tags
        // to tell fields apart.
        PackUtil.packInt(writer, this.stagesCleared);
        PackUtil.packLong(writer, this.elapsedTime);
        PackUtil.packLong(writer, this.totalElapsedTime);
        PackUtil.packString(writer, this.clearRank);
        PackUtil.packInt(writer, this.bossHPLeft);
    }
}
