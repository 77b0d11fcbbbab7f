/*
 * Converts a raid result message between objects and two byte formats. In the tagged format, a
 * marker byte comes before each field, and the reader checks it through shouldReadNext. In the
 * legacy V1 format, an int marker of 42 comes before each field, and reading stops at the first
 * missing one. The reading constructor picks the format from the leading byte and fills the four
 * public fields; they start at defaults, so data the stream leaves out keeps them set. In the
 * tagged format the nested raid outcome is stored column by column, with nested blocks for loot,
 * runes, rune bonuses and memory changes, and writeData and writeDataV1 emit the matching layouts.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All four fields are public and mutable. Both constructors give them the same starting values, so
 * any field the stream leaves out keeps that value rather than being unset.
 */
public class BossPitRaidResults extends NetworkMessage {

    /**
     * Passed to the NetworkMessage constructor by both constructors, so a message built locally
     * and one read from a stream carry the same name; getFullName_Static exposes it without an
     * instance.
     */
    private static final String FULL_NAME = "BossPitRaidResults1";
    /**
     * Read and written as a packed int in both formats; it starts at 0.
     */
    public Integer modeDifficulty;
    /**
     * Carried on the wire as its ordinal. Both readers map an out-of-range index to
     * UnitType.DEFAULT, the same value the constructors start with.
     */
    public UnitType boss;
    public Integer phase;
    /**
     * The tagged reader replaces this with a fresh instance only when its field is present, and
     * the V1 reader only when its 42 marker is present.
     */
    public RaidOutcome result;

    /**
     * Builds a message with every field at its default; since the fields are public they can be
     * set before writeData or writeDataV1 is called.
     */
    public BossPitRaidResults() {
        super(FULL_NAME);
        this.modeDifficulty = 0;
        this.boss = UnitType.DEFAULT;
        this.phase = 0;
        this.result = new RaidOutcome();
    }

    /**
     * Sets the defaults first, then chooses a decoder from the first byte: 43 goes to innerRead,
     * 42 to the V1 check, and anything else throws. For example, a first byte of 7 throws
     * "Incompatable grunt version '7'".
     */
    public BossPitRaidResults(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.modeDifficulty = 0;
        this.boss = UnitType.DEFAULT;
        this.phase = 0;
        this.result = new RaidOutcome();
        // An empty remaining stream is taken as a V1 message with all defaults rather than as an
        // error.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            // 43 marks the tagged format; 42 followed by three zero bytes marks the legacy format
            int b = reader.read();
            if (b != 42) {
                if (b == 43) {
                    // innerRead's boolean is not checked here, so an ABORT partway through keeps
                    // the fields read so far and leaves the rest at defaults; no version is set in
                    // this branch.
                    this.innerRead(reader);
                } else {
                    // Any first byte other than 42 or 43, such as 0 or 44, ends construction with
                    // this unchecked exception rather than an IOException.
                    throw new RuntimeException("Incompatable grunt version '" + b + "'");
                }
            } else if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                // Reached only when the next three bytes are all 0. Because && short-circuits, a
                // nonzero byte stops the reads at that byte, and the constructor returns with
                // defaults and no version set.
                this.setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 that the first field's 42 marker was already
                // consumed by the checks above, so it reads modeDifficulty at once.
                this.innerReadV1(reader, true);
            }
        }

    }

    /**
     * Gives the same name the instances pass to their superclass, without building a message.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Checks every count read from the stream before it sizes a list: the count must lie between 0
     * and the bytes still available. For example, size 10 with 4 bytes left throws IOException,
     * while 0 passes and gives empty lists. It returns the size unchanged so it can wrap the read
     * inline.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /**
     * Decodes the four top-level fields in a fixed order; each is read only if bytes remain and
     * shouldReadNext answers READ. Returns false as soon as any field, including one inside the
     * nested outcome, answers ABORT, and true otherwise, even when some fields were skipped.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // READ consumes the value and ABORT stops the whole decode. Any other answer leaves
            // modeDifficulty as it is and moves on to the next field, and this three-way pattern
            // repeats for every field below.
            switch (this.shouldReadNext(16, reader)) {
            case READ:
                this.modeDifficulty = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
            case READ: {
                // The boss arrives as an index into UnitType.valuesCached(). An index outside 0 to
                // length-1, such as -1 or one from a longer list, falls back to UnitType.DEFAULT
                // instead of throwing.
                int n = PackUtil.unpackInt(reader);
                UnitType type;
                if (n >= 0 && n < UnitType.valuesCached().length) {
                    type = UnitType.valuesCached()[n];
                } else {
                    type = UnitType.DEFAULT;
                }

                this.boss = type;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }

        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
            case READ:
                // Phase is a plain packed int with no range check; if the field is skipped it
                // stays 0.
                this.phase = PackUtil.unpackInt(reader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }

        // The result field has its own method because it holds the whole nested outcome; that
        // method's false is passed up unchanged.
        if (!this.innerReadFieldResult(reader)) {
            return false;
        }
        return true;
    }

    /**
     * Decodes the RaidOutcome block: experience and gold ints, then a loot list and a
     * memory-change list, each in its own block. Collections are stored by column: the count comes
     * first and every element is created empty, then each later field is read for all elements in
     * list order. The writer must therefore emit values in exactly that order. Returns false on
     * the first ABORT at any depth, and true otherwise.
     */
    protected boolean innerReadFieldResult(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
            case READ:
                // Opens the block written around the outcome; the matching endBlock comes after
                // memoryChanges.
                reader.beginBlock();
                // A fresh outcome replaces the constructor's instance, so decoded values don't mix
                // with earlier ones; lists the stream omits keep whatever RaidOutcome's
                // constructor gives them.
                this.result = new RaidOutcome();
                if (reader.available() != 0) {
                    switch (this.shouldReadNext(16, reader)) {
                    case READ:
                        // Experience comes first inside the block, then gold, and each can be
                        // skipped on its own.
                        this.result.expEarned = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }

                if (reader.available() != 0) {
                    switch (this.shouldReadNext(16, reader)) {
                    case READ:
                        this.result.goldEarned = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }

                if (reader.available() != 0) {
                    switch (this.shouldReadNext(16, reader)) {
                    case READ: {
                        // Loot has its own nested block, which closes after the tier column.
                        reader.beginBlock();
                        // The loot count is checked against the remaining bytes before the list is
                        // allocated, so a corrupt count throws IOException instead of sizing a
                        // huge list.
                        int size = checkSize(PackUtil.unpackSize(reader), reader);
                        this.result.loot = new ArrayList<>(size);

                        // Every drop is created up front with default fields, and the columns
                        // below fill them in order. For example, with 3 drops the next column
                        // holds 3 item-type ints, for drops 0, 1 and 2.
                        for (int i = 0; i < size; ++i) {
                            RewardDrop element = new RewardDrop();
                            this.result.loot.add(element);
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                // Item type column: one int per drop, mapped through
                                // ItemType.valuesCached(), with out-of-range indexes falling back
                                // to ItemType.DEFAULT.
                                for (RewardDrop element : this.result.loot) {
                                    int n = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    if (n >= 0 && n < ItemType.valuesCached().length) {
                                        type = ItemType.valuesCached()[n];
                                    } else {
                                        type = ItemType.DEFAULT;
                                    }

                                    element.itemType = type;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                // Resource type column, with the same shape: one int per drop, and
                                // out-of-range indexes become ResourceType.DEFAULT.
                                for (RewardDrop element : this.result.loot) {
                                    int n = PackUtil.unpackInt(reader);
                                    ResourceType type;
                                    if (n >= 0 && n < ResourceType.valuesCached().length) {
                                        type = ResourceType.valuesCached()[n];
                                    } else {
                                        type = ResourceType.DEFAULT;
                                    }

                                    element.resourceType = type;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                // Quantity column: one packed int per drop, with no range check.
                                for (RewardDrop element : this.result.loot) {
                                    element.quantity = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                // Hero-drop flag column: one packed boolean per drop.
                                for (RewardDrop element : this.result.loot) {
                                    element.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                // The runes of all drops are read as one nested block, which
                                // closes after the fusion points column.
                                reader.beginBlock();
                                // A running count of runes across all drops, checked against the
                                // remaining bytes so that many small counts can't add up past what
                                // the stream holds. For example, counts 3 and 4 with 5 bytes left
                                // fail on the second drop.
                                int runeTotal = 0;
                                for (RewardDrop element : this.result.loot) {
                                    int runeCount = checkSize(PackUtil.unpackSize(reader), reader);
                                    runeTotal = checkSize(runeTotal + runeCount, reader);
                                    // Each drop's rune list is sized from its own count. The rune
                                    // columns below walk the drops in order, and each drop's runes
                                    // in order, so rune values are flattened in that same order.
                                    element.rune = new ArrayList<>(runeCount);

                                    for (int i = 0; i < runeCount; ++i) {
                                        RuneData runeData = new RuneData();
                                        element.rune.add(runeData);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        // Rune id column: one packed long per rune, across all
                                        // drops.
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                runeData.iD = PackUtil.unpackLong(reader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Rune set column: one int per rune, and
                                                // out-of-range indexes become RuneSetType.DEFAULT.
                                                int n = PackUtil.unpackInt(reader);
                                                RuneSetType type;
                                                if (n >= 0 && n < RuneSetType.valuesCached().length) {
                                                    type = RuneSetType.valuesCached()[n];
                                                } else {
                                                    type = RuneSetType.DEFAULT;
                                                }

                                                runeData.type = type;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Equip slot column: one int per rune, and
                                                // out-of-range indexes become RuneEquipSlot.DEFAULT.
                                                int n = PackUtil.unpackInt(reader);
                                                RuneEquipSlot slot;
                                                if (n >= 0 && n < RuneEquipSlot.valuesCached().length) {
                                                    slot = RuneEquipSlot.valuesCached()[n];
                                                } else {
                                                    slot = RuneEquipSlot.DEFAULT;
                                                }

                                                runeData.slot = slot;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Rarity column: one int per rune, and out-of-range
                                                // indexes become Rarity.DEFAULT.
                                                int n = PackUtil.unpackInt(reader);
                                                Rarity rarity;
                                                if (n >= 0 && n < Rarity.valuesCached().length) {
                                                    rarity = Rarity.valuesCached()[n];
                                                } else {
                                                    rarity = Rarity.DEFAULT;
                                                }

                                                runeData.rarity = rarity;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // The hero restriction is a UnitType index, with the
                                                // same fallback to UnitType.DEFAULT as the boss
                                                // field.
                                                int n = PackUtil.unpackInt(reader);
                                                UnitType type;
                                                if (n >= 0 && n < UnitType.valuesCached().length) {
                                                    type = UnitType.valuesCached()[n];
                                                } else {
                                                    type = UnitType.DEFAULT;
                                                }

                                                runeData.heroRestriction = type;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Level column: one packed int per rune.
                                                runeData.level = PackUtil.unpackInt(reader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Stars column: one packed int per rune.
                                                runeData.stars = PackUtil.unpackInt(reader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ: {
                                        // bonus map sizes for every rune, in loot order
                                        List<Integer> bonusesLength = new ArrayList<>();
                                        // A running total of bonus entries across all runes,
                                        // checked like runeTotal. With per-rune counts 2 and 1,
                                        // the total of 3 must still fit in the remaining bytes.
                                        int bonusTotal = 0;
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Every rune gets an empty map, even when its count
                                                // is 0, so each rune this column reaches ends with a
                                                // non-null map.
                                                runeData.bonuses = new HashMap<>(0);
                                                int bonusCount = checkSize(PackUtil.unpackSize(reader), reader);
                                                bonusTotal = checkSize(bonusTotal + bonusCount, reader);
                                                // Counts are kept per rune in flattened order, so
                                                // the key pass, the value pass and the final pairing
                                                // can all index them with a single idx.
                                                bonusesLength.add(bonusCount);
                                            }
                                        }

                                        // Keys for all runes come next, outside the value block:
                                        // one string per entry, grouped per rune by bonusesLength.
                                        // For example, counts [2, 1] read three strings, the first
                                        // two for rune 0 and the third for rune 1.
                                        List<List<String>> bonusesKey = new ArrayList<>();
                                        int idx = 0;
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                bonusesKey.add(new ArrayList<>());
                                                int length = bonusesLength.get(idx);
                                                for (int j = 0; j < length; ++j) {
                                                    String key = PackUtil.unpackString(reader);
                                                    bonusesKey.get(idx).add(key);
                                                }
                                                ++idx;
                                            }
                                        }

                                        List<List<RuneBonusData>> bonusesValue = new ArrayList<>();
                                        // Values sit in a further nested block. A placeholder is
                                        // created for every entry before any value column is read,
                                        // so a skipped column leaves its entries at
                                        // RuneBonusData's defaults.
                                        reader.beginBlock();
                                        idx = 0;
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                bonusesValue.add(new ArrayList<>());
                                                int length = bonusesLength.get(idx);
                                                for (int j = 0; j < length; ++j) {
                                                    RuneBonusData bonus = new RuneBonusData();
                                                    bonusesValue.get(idx).add(bonus);
                                                }
                                                ++idx;
                                            }
                                        }

                                        if (reader.available() != 0) {
                                            switch (this.shouldReadNext(16, reader)) {
                                            case READ:
                                                idx = 0;
                                                for (RewardDrop element : this.result.loot) {
                                                    for (RuneData runeData : element.rune) {
                                                        for (RuneBonusData bonus : bonusesValue.get(idx)) {
                                                            // Stat type column: one string per bonus entry, with
                                                            // runes in flattened order; idx moves on once per
                                                            // rune to pick that rune's value list.
                                                            bonus.statType = PackUtil.unpackString(reader);
                                                        }
                                                        ++idx;
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }

                                        if (reader.available() != 0) {
                                            switch (this.shouldReadNext(16, reader)) {
                                            case READ:
                                                idx = 0;
                                                for (RewardDrop element : this.result.loot) {
                                                    for (RuneData runeData : element.rune) {
                                                        for (RuneBonusData bonus : bonusesValue.get(idx)) {
                                                            // Bonus type column: one int per entry, and
                                                            // out-of-range indexes become RuneBonusType.DEFAULT.
                                                            int n = PackUtil.unpackInt(reader);
                                                            RuneBonusType type;
                                                            if (n >= 0 && n < RuneBonusType.valuesCached().length) {
                                                                type = RuneBonusType.valuesCached()[n];
                                                            } else {
                                                                type = RuneBonusType.DEFAULT;
                                                            }

                                                            bonus.bonusType = type;
                                                        }
                                                        ++idx;
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }

                                        if (reader.available() != 0) {
                                            switch (this.shouldReadNext(16, reader)) {
                                            case READ:
                                                idx = 0;
                                                for (RewardDrop element : this.result.loot) {
                                                    for (RuneData runeData : element.rune) {
                                                        for (RuneBonusData bonus : bonusesValue.get(idx)) {
                                                            // Sub-level column: one packed int per bonus entry.
                                                            bonus.subLevel = PackUtil.unpackInt(reader);
                                                        }
                                                        ++idx;
                                                    }
                                                }
                                                break;
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }

                                        // Closes the value block before pairing, because pairing
                                        // only uses objects already in memory and reads no more
                                        // bytes.
                                        reader.endBlock();
                                        // pair the keys and values read above into each rune's bonus map
                                        idx = 0;
                                        // Pairing walks the runes in the same order as the passes
                                        // above, so idx picks matching key, value and count lists.
                                        // For example, rune 1 with keys [k3] and values [v3] gets
                                        // the single entry k3 to v3.
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                List<String> keys = bonusesKey.get(idx);
                                                List<RuneBonusData> values = bonusesValue.get(idx);
                                                int length = bonusesLength.get(idx);
                                                for (int j = 0; j < length; ++j) {
                                                    // HashMap.put replaces an existing key, so a rune
                                                    // whose keys repeat ends with fewer entries than its
                                                    // count and keeps the value of the last duplicate.
                                                    runeData.bonuses.put(keys.get(j), values.get(j));
                                                }
                                                ++idx;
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
                                    switch (this.shouldReadNext(16, reader)) {
                                    case READ:
                                        for (RewardDrop element : this.result.loot) {
                                            for (RuneData runeData : element.rune) {
                                                // Fusion points column: one packed int per rune, the
                                                // last rune column.
                                                runeData.fusionPoints = PackUtil.unpackInt(reader);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }

                                // Closes the rune block opened before the rune counts.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                for (RewardDrop element : this.result.loot) {
                                    // Tier column: one packed int per drop, read after the rune
                                    // block has closed.
                                    element.tier = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        // Closes the loot block.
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
                    switch (this.shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        // The memory-change count is checked against the remaining bytes in the
                        // same way as the loot count.
                        int size = checkSize(PackUtil.unpackSize(reader), reader);
                        this.result.memoryChanges = new ArrayList<>(size);

                        // Changes are created empty, then filled column by column: item type,
                        // starting memory, ending memory.
                        for (int i = 0; i < size; ++i) {
                            UserLootMemoryChange element = new UserLootMemoryChange();
                            this.result.memoryChanges.add(element);
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                for (UserLootMemoryChange element : this.result.memoryChanges) {
                                    // Item type column for changes, with the same fallback to
                                    // ItemType.DEFAULT as in loot.
                                    int n = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    if (n >= 0 && n < ItemType.valuesCached().length) {
                                        type = ItemType.valuesCached()[n];
                                    } else {
                                        type = ItemType.DEFAULT;
                                    }

                                    element.itemType = type;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                for (UserLootMemoryChange element : this.result.memoryChanges) {
                                    // Starting memory column: one packed float per change.
                                    element.startingMemory = PackUtil.unpackFloat(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        if (reader.available() != 0) {
                            switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                for (UserLootMemoryChange element : this.result.memoryChanges) {
                                    // Ending memory column: one packed float per change.
                                    element.endingMemory = PackUtil.unpackFloat(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }

                        // Closes the memory-change block.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }

                // Closes the outcome block opened at the top of this READ case.
                reader.endBlock();
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Also reached when no bytes remain or the answer was neither READ nor ABORT; the result
        // then keeps its earlier value.
        return true;
    }

    /**
     * Each field follows an int marker of 42, and the fields are nested, so reading stops at the
     * first missing or wrong marker and leaves that field and all later ones as they were.
     * specialCase skips the first marker check when the caller has already consumed it. Nothing is
     * returned, so a short stream is not reported.
     */
    public void innerReadV1(MessageReader reader, boolean specialCase) throws IOException {
        // Without specialCase the marker is read only if bytes remain, and any other value, such
        // as 0, is consumed and ends the read.
        if (specialCase || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.modeDifficulty = PackUtil.unpackInt(reader);
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                // Uses the same out-of-range fallback to UnitType.DEFAULT as the tagged reader.
                int n = PackUtil.unpackInt(reader);
                UnitType type;
                if (n >= 0 && n < UnitType.valuesCached().length) {
                    type = UnitType.valuesCached()[n];
                } else {
                    type = UnitType.DEFAULT;
                }

                this.boss = type;
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.phase = PackUtil.unpackInt(reader);
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        // The outcome is rebuilt only when its marker is present, then decoded by
                        // RaidOutcome's own V1 reader with specialCase false.
                        this.result = new RaidOutcome();
                        this.result.innerReadV1(reader, false);
                    }
                }
            }

        }
    }

    @Override
    public String toString() {
        // Produces text such as "BossPitRaidResults [modeDifficulty=2, boss=..., phase=1,
        // result=...]", printing boss and result through their own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("BossPitRaidResults ");
        builder.append("[");
        builder.append("modeDifficulty").append("=").append(this.modeDifficulty).append("");
        builder.append(", ");
        builder.append("boss").append("=").append(this.boss).append("");
        builder.append(", ");
        builder.append("phase").append("=").append(this.phase).append("");
        builder.append(", ");
        builder.append("result").append("=").append(this.result).append("");
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the marker byte 16 before each of the four fields, in the order innerRead reads them
     * and matching the 16 it passes to shouldReadNext. No leading 43 or 42 format byte is written
     * here.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.modeDifficulty);
        writer.write(16);
        // Sends the boss as its ordinal; the reader maps that index back through
        // UnitType.valuesCached(), falling back to DEFAULT when it is out of range.
        PackUtil.packInt(writer, this.boss.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.phase);
        writer.write(16);
        // The outcome is wrapped in a block to match the beginBlock and endBlock pair in
        // innerReadFieldResult, and RaidOutcome.writeData has to write its parts in the order that
        // method reads them.
        writer.beginBlock();
        this.result.writeData(writer);
        writer.endBlock();
    }

    /**
     * Writes a 42 marker before each field, the same marker innerReadV1 tests, so a V1 reader gets
     * all four fields.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.modeDifficulty);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.boss.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.phase);
        PackUtil.packInt(writer, 42);
        // The outcome's V1 data follows its marker directly, with no block around it, unlike the
        // tagged format.
        this.result.writeDataV1(writer);
    }
}
