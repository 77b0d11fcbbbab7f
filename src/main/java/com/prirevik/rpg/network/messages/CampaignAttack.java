/*
 * Carries one campaign battle result and converts it to and from bytes in two layouts. The reading
 * constructor looks at the first byte: an empty body keeps the defaults as V1, 42 followed by
 * three zero bytes goes to innerReadV1, 43 goes to innerRead, and anything else throws. writeData
 * emits the tagged layout that innerRead consumes, writing a 16 tag before each field and storing
 * lists of records column by column inside blocks; writeDataV1 emits the plain sequential layout
 * that innerReadV1 consumes. Neither layout names its fields, so each reader must keep its
 * writer's field order exactly. Enum values travel as ordinals and decode to a fallback constant
 * when out of range.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A finished campaign battle reported to the server: the common attack record (AttackBase), the campaign, chapter and level, the loot, the heroes used, the stages
 * cleared, the kills, the loot memory changes and the special events snapshot it was played under.
 */
public class CampaignAttack extends NetworkMessage {

    /**
     * Passed to the superclass by both constructors and returned by getFullName_Static, so all
     * three share this one value.
     */
    private static final String FULL_NAME = "CampaignAttack1";

    /**
     * innerRead replaces this only after the nested read has finished, so a read that stops early
     * leaves the earlier record in place.
     */
    public AttackBase base = new AttackBase();
    /**
     * Defaults to the first declared constant, which is also the fallback both readers use for an
     * unknown ordinal.
     */
    public CampaignType campaignType = CampaignType.valuesCached()[0];
    public Integer chapter = 0;
    public Integer level = 0;
    /**
     * Lists start empty, and both readers assign new lists instead of filling these, so a reused
     * instance never mixes old and new elements.
     */
    public List<RewardDrop> lootEarned = new ArrayList<RewardDrop>(0);
    /**
     * May hold repeats; both layouts write one ordinal per entry in list order.
     */
    public List<UnitType> heroes = new ArrayList<UnitType>(0);
    public Integer stagesCleared = 0;
    public Integer kills = 0;
    /**
     * In the tagged layout these entries go out as three columns: itemType, startingMemory and
     * endingMemory.
     */
    public List<UserLootMemoryChange> memoryChanges = new ArrayList<UserLootMemoryChange>(0);
    /**
     * Last field in both layouts, so in the tagged layout it is the first to keep its default when
     * a shorter body runs out of bytes.
     */
    public Long snapshotTime = 0L;

    /**
     * Builds a message for sending; every field keeps its declared default until it is set.
     */
    public CampaignAttack() {
        super(FULL_NAME);
    }

    /**
     * Decodes a received body: the superclass constructor takes the reader first, then the next
     * byte chooses the layout.
     */
    public CampaignAttack(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte; in that case no field is read, no
            // version is set here, and every field keeps its default.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // true because the four marker bytes were just consumed here, so innerReadV1 must
                // not look for the marker again.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The format byte is already consumed, so innerRead starts at the first field tag.
            innerRead(reader);
        } else {
            // Any other first byte, such as 0 or 44, is rejected with its value in the message.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives the message name without an instance; it matches what the constructors pass to the
     * superclass.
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
        // Each field below follows one pattern: if bytes remain, shouldReadNext is asked with tag
        // 16. READ decodes the field, ABORT makes the whole read return false, and any other
        // result leaves the field as it is and moves on. Once available() reaches 0, every
        // remaining field is skipped, which is how a body written with fewer fields still loads.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // The nested record sits inside its own block, matching the beginBlock and
                // endBlock around base.writeData; endBlock is reached only when the nested read
                // succeeds.
                reader.beginBlock();
                AttackBase value1 = new AttackBase();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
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
                // For example, 2 with at least three constants picks the third, while -1 or a
                // value past the end falls back to the first constant instead of throwing.
                int ordinal2 = PackUtil.unpackInt(reader);
                this.campaignType = ordinal2 >= 0 && ordinal2 < CampaignType.valuesCached().length ? CampaignType.valuesCached()[ordinal2] : CampaignType.valuesCached()[0];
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
                // chapter and level are plain packed ints with no range check.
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
                // The loot list is one block: a count, then one column per RewardDrop field, each
                // column holding that field for every drop in list order. For two drops with
                // itemType ordinals 3 and 5, the first column is 3 then 5.
                reader.beginBlock();
                int size3 = PackUtil.unpackSize(reader);
                // The count is bounded by the bytes left, so a corrupt count such as 1000 with 20
                // bytes remaining throws before 1000 drops are allocated. A count of 0 gives an
                // empty list, and each column loop below then reads nothing.
                if (size3 < 0 || size3 > reader.available()) {
                    throw new IOException("Invalid element count " + size3);
                }
                this.lootEarned = new ArrayList<RewardDrop>(size3);
                // Empty drops are created first so that each column loop can fill one field across
                // all of them; a skipped column leaves that field at RewardDrop's default.
                for (int i = 0; i < size3; i++) {
                    this.lootEarned.add(new RewardDrop());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (RewardDrop element4 : this.lootEarned) {
                            int ordinal5 = PackUtil.unpackInt(reader);
                            // Unknown ordinals become ItemType.DEFAULT here, not the first
                            // constant as with campaignType.
                            element4.itemType = ordinal5 >= 0 && ordinal5 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal5] : ItemType.DEFAULT;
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
                        for (RewardDrop element4 : this.lootEarned) {
                            int ordinal6 = PackUtil.unpackInt(reader);
                            element4.resourceType = ordinal6 >= 0 && ordinal6 < ResourceType.valuesCached().length ? ResourceType.valuesCached()[ordinal6] : ResourceType.DEFAULT;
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
                        for (RewardDrop element4 : this.lootEarned) {
                            element4.quantity = PackUtil.unpackInt(reader);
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
                        for (RewardDrop element4 : this.lootEarned) {
                            element4.wasHeroDrop = PackUtil.unpackBoolean(reader);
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
                        // Runes form a nested block inside the loot block: first one rune count
                        // per drop, then one column per RuneData field, flattened across all
                        // drops. With drops holding 2 and 1 runes, each rune column holds three
                        // values in the order drop0 rune0, drop0 rune1, drop1 rune0.
                        reader.beginBlock();
                        for (RewardDrop element4 : this.lootEarned) {
                            int size7 = PackUtil.unpackSize(reader);
                            // Each per-drop count is bounded by the remaining bytes, the same way
                            // as the outer count.
                            if (size7 < 0 || size7 > reader.available()) {
                                throw new IOException("Invalid element count " + size7);
                            }
                            // Rune lists are sized here, before any rune column, so every later
                            // column loop visits the same runes in the same order the writer used.
                            element4.rune = new ArrayList<RuneData>(size7);
                            for (int i = 0; i < size7; i++) {
                                element4.rune.add(new RuneData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        element8.iD = PackUtil.unpackLong(reader);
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        int ordinal9 = PackUtil.unpackInt(reader);
                                        element8.type = ordinal9 >= 0 && ordinal9 < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal9] : RuneSetType.DEFAULT;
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        int ordinal10 = PackUtil.unpackInt(reader);
                                        element8.slot = ordinal10 >= 0 && ordinal10 < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal10] : RuneEquipSlot.DEFAULT;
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        int ordinal11 = PackUtil.unpackInt(reader);
                                        element8.rarity = ordinal11 >= 0 && ordinal11 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal11] : Rarity.DEFAULT;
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        int ordinal12 = PackUtil.unpackInt(reader);
                                        element8.heroRestriction = ordinal12 >= 0 && ordinal12 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal12] : UnitType.DEFAULT;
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        element8.level = PackUtil.unpackInt(reader);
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        element8.stars = PackUtil.unpackInt(reader);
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
                                // Bonus maps are flattened in three steps: one entry count per
                                // rune, then every key in order, then a block of value columns.
                                // position16 walks the flat key and value lists, and
                                // position16Entry walks the per-rune counts.
                                int position16 = 0;
                                int position16Entry = 0;
                                List<Integer> sizes13 = new ArrayList<Integer>();
                                List<String> keys14 = new ArrayList<String>();
                                List<RuneBonusData> values15 = new ArrayList<RuneBonusData>();
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        // Counts are gathered for every rune first, because on the
                                        // wire all keys follow all counts.
                                        int size17 = PackUtil.unpackSize(reader);
                                        if (size17 < 0 || size17 > reader.available()) {
                                            throw new IOException("Invalid element count " + size17);
                                        }
                                        sizes13.add(size17);
                                    }
                                }
                                // Keys are read in the same nested order, so keys14 lines up index
                                // by index with the values created next.
                                for (int count18 : sizes13) {
                                    for (int i = 0; i < count18; i++) {
                                        keys14.add(PackUtil.unpackString(reader));
                                    }
                                }
                                for (int i = 0; i < keys14.size(); i++) {
                                    values15.add(new RuneBonusData());
                                }
                                // The value columns sit in their own block, opened after the keys,
                                // matching the writer's beginBlock placed after its key loop.
                                reader.beginBlock();
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (RuneBonusData value19 : values15) {
                                            value19.statType = PackUtil.unpackString(reader);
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
                                        for (RuneBonusData value19 : values15) {
                                            int ordinal20 = PackUtil.unpackInt(reader);
                                            value19.bonusType = ordinal20 >= 0 && ordinal20 < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal20] : RuneBonusType.DEFAULT;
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
                                        for (RuneBonusData value19 : values15) {
                                            value19.subLevel = PackUtil.unpackInt(reader);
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        // Reassembly example: counts [2, 1] and keys k0, k1, k2
                                        // give the first rune {k0, k1} and the second {k2},
                                        // leaving position16 at 3 and position16Entry at 2. A
                                        // repeated key within one rune keeps only the later value,
                                        // because put overwrites.
                                        element8.bonuses = new HashMap<String, RuneBonusData>();
                                        for (int i = 0; i < sizes13.get(position16Entry); i++, position16++) {
                                            element8.bonuses.put(keys14.get(position16), values15.get(position16));
                                        }
                                        position16Entry++;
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
                                for (RewardDrop element4 : this.lootEarned) {
                                    for (RuneData element8 : element4.rune) {
                                        // Fusion points are the last rune column; they follow the
                                        // closed bonus block but stay inside the rune block.
                                        element8.fusionPoints = PackUtil.unpackInt(reader);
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
                        // Closes the rune block, so tier below is read in the loot block as its
                        // last column, matching the writer's endBlock before the tier column.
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
                        for (RewardDrop element4 : this.lootEarned) {
                            element4.tier = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the loot block opened before its count.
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
                // Heroes have no block: a count followed by one ordinal per hero, all read under
                // this one tag.
                int size21 = PackUtil.unpackSize(reader);
                if (size21 < 0 || size21 > reader.available()) {
                    throw new IOException("Invalid element count " + size21);
                }
                this.heroes = new ArrayList<UnitType>(size21);
                for (int i = 0; i < size21; i++) {
                    // The null placeholders are overwritten by the loop below, one per counted
                    // hero.
                    this.heroes.add(null);
                }
                for (int index23 = 0; index23 < this.heroes.size(); index23++) {
                    int ordinal24 = PackUtil.unpackInt(reader);
                    // Unknown ordinals become UnitType.DEFAULT, and repeats are kept, so the same
                    // hero can appear twice.
                    this.heroes.set(index23, ordinal24 >= 0 && ordinal24 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal24] : UnitType.DEFAULT);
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
                this.kills = PackUtil.unpackInt(reader);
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
                // Memory changes use the same block-and-columns form as the loot: a count, then
                // the itemType, startingMemory and endingMemory columns.
                reader.beginBlock();
                int size25 = PackUtil.unpackSize(reader);
                if (size25 < 0 || size25 > reader.available()) {
                    throw new IOException("Invalid element count " + size25);
                }
                this.memoryChanges = new ArrayList<UserLootMemoryChange>(size25);
                for (int i = 0; i < size25; i++) {
                    this.memoryChanges.add(new UserLootMemoryChange());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (UserLootMemoryChange element26 : this.memoryChanges) {
                            int ordinal27 = PackUtil.unpackInt(reader);
                            element26.itemType = ordinal27 >= 0 && ordinal27 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal27] : ItemType.DEFAULT;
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
                        for (UserLootMemoryChange element26 : this.memoryChanges) {
                            // Floats are read in the same order packFloat wrote them, with no
                            // range check.
                            element26.startingMemory = PackUtil.unpackFloat(reader);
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
                        for (UserLootMemoryChange element26 : this.memoryChanges) {
                            element26.endingMemory = PackUtil.unpackFloat(reader);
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
                this.snapshotTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // true means no ABORT was met; fields that were skipped or absent keep their earlier
        // values.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false, the next packed int must be 42. An empty reader or any other
        // value returns with every field unchanged, though that int has already been consumed.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        AttackBase value28 = new AttackBase();
        // false because nothing of the nested record has been read here, so its marker check is
        // left to its own reader.
        value28.innerReadV1(reader, false);
        this.base = value28;
        int ordinal29 = PackUtil.unpackInt(reader);
        // Same fallback as in innerRead: out-of-range ordinals give the first constant.
        this.campaignType = ordinal29 >= 0 && ordinal29 < CampaignType.valuesCached().length ? CampaignType.valuesCached()[ordinal29] : CampaignType.valuesCached()[0];
        this.chapter = PackUtil.unpackInt(reader);
        this.level = PackUtil.unpackInt(reader);
        // Counts here are read with unpackInt, matching the packInt counts in writeDataV1, and get
        // the same bound against the bytes left.
        int size30 = PackUtil.unpackInt(reader);
        if (size30 < 0 || size30 > reader.available()) {
            throw new IOException("Invalid element count " + size30);
        }
        // Unlike the tagged layout, each drop is read whole, field after field, by its own
        // innerReadV1 before the next drop starts.
        List<RewardDrop> collection31 = new ArrayList<RewardDrop>(size30);
        for (int i = 0; i < size30; i++) {
            RewardDrop value33 = new RewardDrop();
            value33.innerReadV1(reader, false);
            RewardDrop element32 = value33;
            collection31.add(element32);
        }
        this.lootEarned = collection31;
        int size34 = PackUtil.unpackInt(reader);
        if (size34 < 0 || size34 > reader.available()) {
            throw new IOException("Invalid element count " + size34);
        }
        List<UnitType> collection35 = new ArrayList<UnitType>(size34);
        for (int i = 0; i < size34; i++) {
            int ordinal37 = PackUtil.unpackInt(reader);
            // Unknown hero ordinals become UnitType.DEFAULT, as in innerRead.
            UnitType element36 = ordinal37 >= 0 && ordinal37 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal37] : UnitType.DEFAULT;
            collection35.add(element36);
        }
        this.heroes = collection35;
        this.stagesCleared = PackUtil.unpackInt(reader);
        this.kills = PackUtil.unpackInt(reader);
        int size38 = PackUtil.unpackInt(reader);
        if (size38 < 0 || size38 > reader.available()) {
            throw new IOException("Invalid element count " + size38);
        }
        List<UserLootMemoryChange> collection39 = new ArrayList<UserLootMemoryChange>(size38);
        for (int i = 0; i < size38; i++) {
            UserLootMemoryChange value41 = new UserLootMemoryChange();
            value41.innerReadV1(reader, false);
            UserLootMemoryChange element40 = value41;
            collection39.add(element40);
        }
        this.memoryChanges = collection39;
        // Every field here is read unconditionally, with no tag or available() check between
        // fields, so the body must hold all of them in this order.
        this.snapshotTime = PackUtil.unpackLong(reader);
    }

    /**
     * Lists and nested records print through their own toString, so the text grows with the loot
     * and rune counts.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CampaignAttack [");
        builder.append("base=" + this.base);
        builder.append(", campaignType=" + this.campaignType);
        builder.append(", chapter=" + this.chapter);
        builder.append(", level=" + this.level);
        builder.append(", lootEarned=" + this.lootEarned);
        builder.append(", heroes=" + this.heroes);
        builder.append(", stagesCleared=" + this.stagesCleared);
        builder.append(", kills=" + this.kills);
        builder.append(", memoryChanges=" + this.memoryChanges);
        builder.append(", snapshotTime=" + this.snapshotTime);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead reads. Each field is preceded by the byte 16, the
     * tag innerRead passes to shouldReadNext, and the loot, rune, bonus-value and memory-change
     * groups are wrapped in blocks. The order of tags, blocks and columns must match innerRead
     * exactly, because the reader counts its way through them.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        this.base.writeData(writer);
        writer.endBlock();
        writer.write(16);
        // Enums go out as ordinal(), so reordering or inserting constants changes what existing
        // bytes decode to.
        PackUtil.packInt(writer, this.campaignType.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.chapter);
        writer.write(16);
        PackUtil.packInt(writer, this.level);
        writer.write(16);
        writer.beginBlock();
        // The count shares its tag with the whole loot block; each column after it has its own 16
        // tag.
        PackUtil.packInt(writer, this.lootEarned.size());
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            PackUtil.packInt(writer, element42.itemType.ordinal());
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            PackUtil.packInt(writer, element42.resourceType.ordinal());
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            PackUtil.packInt(writer, element42.quantity);
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            PackUtil.packBoolean(writer, element42.wasHeroDrop);
        }
        writer.write(16);
        writer.beginBlock();
        // Rune counts for every drop come first in the rune block, so the reader can size all rune
        // lists before any rune column.
        for (RewardDrop element42 : this.lootEarned) {
            PackUtil.packInt(writer, element42.rune.size());
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packLong(writer, element43.iD);
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.type.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.slot.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.rarity.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.level);
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.stars);
            }
        }
        // One tag covers both the per-rune bonus counts and all the keys, which innerRead reads
        // together under a single READ.
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.bonuses.size());
            }
        }
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                // The key pass and the three value passes each walk entrySet. They line up only
                // because an unchanged map yields its entries in the same order each time, so the
                // maps must not change during this call.
                for (Map.Entry<String, RuneBonusData> entry44 : element43.bonuses.entrySet()) {
                    PackUtil.packString(writer, entry44.getKey());
                }
            }
        }
        // The value block opens after the keys and before its first tag, at the same point where
        // innerRead calls beginBlock.
        writer.beginBlock();
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                for (Map.Entry<String, RuneBonusData> entry44 : element43.bonuses.entrySet()) {
                    PackUtil.packString(writer, entry44.getValue().statType);
                }
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                for (Map.Entry<String, RuneBonusData> entry44 : element43.bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry44.getValue().bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                for (Map.Entry<String, RuneBonusData> entry44 : element43.bonuses.entrySet()) {
                    PackUtil.packInt(writer, entry44.getValue().subLevel);
                }
            }
        }
        // Closes the bonus-value block; the fusion-point column stays inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            for (RuneData element43 : element42.rune) {
                PackUtil.packInt(writer, element43.fusionPoints);
            }
        }
        // Closes the rune block so that the tier column lands in the loot block, as innerRead
        // expects.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop element42 : this.lootEarned) {
            PackUtil.packInt(writer, element42.tier);
        }
        // Closes the loot block; heroes follow with no block of their own.
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.heroes.size());
        for (UnitType element46 : this.heroes) {
            PackUtil.packInt(writer, element46.ordinal());
        }
        writer.write(16);
        PackUtil.packInt(writer, this.stagesCleared);
        writer.write(16);
        PackUtil.packInt(writer, this.kills);
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.memoryChanges.size());
        writer.write(16);
        for (UserLootMemoryChange element47 : this.memoryChanges) {
            PackUtil.packInt(writer, element47.itemType.ordinal());
        }
        writer.write(16);
        for (UserLootMemoryChange element47 : this.memoryChanges) {
            PackUtil.packFloat(writer, element47.startingMemory);
        }
        writer.write(16);
        for (UserLootMemoryChange element47 : this.memoryChanges) {
            PackUtil.packFloat(writer, element47.endingMemory);
        }
        writer.endBlock();
        writer.write(16);
        // No trailer follows; innerRead stops after this field even if bytes remain.
        PackUtil.packLong(writer, this.snapshotTime);
    }

    /**
     * Writes the sequential layout for innerReadV1: the packed 42 marker, then each field in
     * declaration order, with nested records written whole through their own writeDataV1. There
     * are no tags or blocks, so adding or reordering a field here without the same change in
     * innerReadV1 shifts every later value.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.base.writeDataV1(writer);
        PackUtil.packInt(writer, this.campaignType.ordinal());
        PackUtil.packInt(writer, this.chapter);
        PackUtil.packInt(writer, this.level);
        // Counts are packed before their elements so that innerReadV1 can bound and size each
        // list.
        PackUtil.packInt(writer, this.lootEarned.size());
        for (RewardDrop element48 : this.lootEarned) {
            element48.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.heroes.size());
        for (UnitType element49 : this.heroes) {
            PackUtil.packInt(writer, element49.ordinal());
        }
        PackUtil.packInt(writer, this.stagesCleared);
        PackUtil.packInt(writer, this.kills);
        PackUtil.packInt(writer, this.memoryChanges.size());
        for (UserLootMemoryChange element50 : this.memoryChanges) {
            element50.writeDataV1(writer);
        }
        PackUtil.packLong(writer, this.snapshotTime);
    }
}
