/*
 * Decodes and encodes one raid-results message: a chapter and level, a list of outcomes
 * (experience, gold, loot drops with runes and rune bonuses, memory changes), a list of bonus
 * drops and a campaign type. The reading constructor checks the first byte and sends 42 to
 * innerReadV1 and 43 to innerRead, which hands the two nested lists to innerReadFieldOutcomes and
 * innerReadFieldBonusItems. writeDataV1 writes the marker-prefixed row layout that innerReadV1
 * parses, and writeData writes the tagged column layout that innerRead parses, where one attribute
 * is written for every element of a list before the next attribute starts. Every field carries the
 * same tag value 16, so fields are told apart only by position, and writer and reader must keep
 * the same field order and the same beginBlock/endBlock nesting.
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
 * The public fields hold the decoded values and are read directly by writeData, writeDataV1 and
 * toString. A field that the reader skips, that comes after an abort, or that is missing because
 * the stream ended keeps the default from its declaration.
 */
public class RaidTicketResults extends NetworkMessage {
    /**
     * Returns the same literal as FULL_NAME, so the message name can be had without an instance;
     * changing one literal without the other makes this name differ from the one both constructors
     * pass to NetworkMessage.
     */
    public static String getFullName_Static() {
        return "RaidTicketResults1";
    }

    /**
     * Name given to the superclass by both constructors; it must stay equal to the string returned
     * by getFullName_Static.
     */
    private static final String FULL_NAME = "RaidTicketResults1";
    /**
     * Boxed Integer with default 0; writeData and writeDataV1 unbox it when packing, and both
     * readers overwrite it only when its field is present.
     */
    public Integer chapter = 0;
    /**
     * Same rules as chapter: default 0 and replaced only when the level field is read.
     */
    public Integer level = 0;
    /**
     * Starts as an empty list; both readers replace it with a new list sized from the stream count
     * instead of appending, so reading twice does not keep older outcomes.
     */
    public List<com.prirevik.rpg.network.messages.RaidOutcome> outcomes = new ArrayList<>(0);
    /**
     * Empty by default and replaced, not appended to, when a count is read, just like outcomes.
     */
    public List<com.prirevik.rpg.network.messages.RewardDrop> bonusItems = new ArrayList<>(0);
    /**
     * NORMAL is the declared default and also the value both readers use when a campaign ordinal
     * is outside the enum's range.
     */
    public CampaignType campaignType = CampaignType.NORMAL;

    /**
     * Builds a message with every field at its default, ready to be filled through the public
     * fields and then written.
     */
    public RaidTicketResults() {
        super(FULL_NAME);
    }

    /**
     * Decoding constructor: the superclass is given the reader first, then one byte picks the
     * layout. An empty reader gives a V1 message with every default, 42 leads to the row layout
     * and 43 to the tagged column layout.
     */
    public RaidTicketResults(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // With no bytes left, the message is marked V1 and returned with defaults, so an empty
        // body decodes without error.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }

        // reader.read() consumes a single byte, unlike the packed ints used inside the bodies; any
        // value other than 42 or 43 ends in the RuntimeException below, which is unchecked and not
        // an IOException.
        int version = reader.read();
        switch (version) {
            case 42:
                // All three bytes after 42 must be zero before the V1 body is parsed. The && chain
                // stops reading at the first nonzero byte, and in that case the version is not set
                // and every field keeps its default.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    // Passing true tells innerReadV1 that the leading marker has already been
                    // consumed here, so it starts straight at the chapter value.
                    this.innerReadV1(reader, true);
                }
                break;
            case 43:
                // The boolean from innerRead is not checked here; after an abort the constructor
                // still returns normally, with the fields read before the abort filled in and the
                // rest at their defaults.
                this.innerRead(reader);
                break;
            default:
                // Unknown version bytes are rejected before any field is read, so no partly
                // decoded message is produced for them.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }

    /**
     * Reads the tagged column layout in the order chapter, level, outcomes, bonus items, campaign
     * type, which is the same order writeData uses. It returns false as soon as any field answers
     * ABORT, and true otherwise, including when the stream ends early and later fields keep their
     * defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Pattern used for every field in this file: stop quietly if no bytes remain, else ask
        // shouldReadNext with the tag 16 that writeData writes before each field. READ unpacks the
        // value, ABORT ends the whole read with false, and any other answer leaves the default and
        // goes on to the next field.
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ:
                    // PackUtil.unpackInt is the counterpart of the packInt call writeData makes
                    // for this field, so the two encodings must match.
                    this.chapter = PackUtil.unpackInt(reader);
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
                    this.level = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // The && short-circuits: when the outcomes read aborts, bonus items are not read at all,
        // and when either nested read returns false the campaign type is skipped and false is
        // passed up.
        if (this.innerReadFieldOutcomes(reader) && this.innerReadFieldBonusItems(reader)) {
            if (reader.available() != 0) {
                switch (this.shouldReadNext(16, reader)) {
                    case READ: {
                        // The stream holds the enum's ordinal, not its name. For example, if
                        // CampaignType had three constants, ordinal 3 or -1 would fail the range
                        // check and become NORMAL rather than raise an index error.
                        int ordinal = PackUtil.unpackInt(reader);
                        CampaignType type;
                        if (ordinal >= 0 && ordinal < CampaignType.valuesCached().length) {
                            type = CampaignType.valuesCached()[ordinal];
                        } else {
                            type = CampaignType.NORMAL;
                        }

                        this.campaignType = type;
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                }
            }

            // Reached after a complete read and also when the stream ran out before the campaign
            // type, so true does not mean that every field was present.
            return true;
        }

        return false;
    }

    /**
     * Reads the bonus drop list as one block: a size, then one column per drop attribute (item
     * type, resource type, quantity, hero flag, runes, tier), each column holding one value per
     * drop in list order. Runes and their bonuses sit in nested blocks with the same column
     * scheme. An ABORT anywhere returns false and leaves a partly filled bonusItems list.
     */
    protected boolean innerReadFieldBonusItems(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    // Opens the block that matches the beginBlock writeData calls right after the
                    // bonus-items tag; it is closed by the last endBlock in this case, after the
                    // tier column.
                    reader.beginBlock();
                    // The count is bounded by the bytes still available, so a corrupt size fails
                    // with an IOException before any list is allocated.
                    int size = checkedSize(PackUtil.unpackSize(reader), 0, reader);
                    // Every drop is created empty first so that each later column can fill the
                    // same objects in place; a drop's values come from the same index in each
                    // column.
                    this.bonusItems = new ArrayList<>(size);

                    for (int i = 0; i < size; ++i) {
                        RewardDrop drop = new RewardDrop();
                        this.bonusItems.add(drop);
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                // Item-type column: with two drops this reads two ints, the first
                                // for drop 0 and the second for drop 1.
                                for (RewardDrop drop : this.bonusItems) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    ItemType type;
                                    // Ordinals outside ItemType's range become ItemType.DEFAULT
                                    // rather than raising an index error; the resource, rune set,
                                    // slot, rarity, unit and bonus type columns below use the same
                                    // fallback.
                                    if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                        type = ItemType.valuesCached()[ordinal];
                                    } else {
                                        type = ItemType.DEFAULT;
                                    }

                                    drop.itemType = type;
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
                                for (RewardDrop drop : this.bonusItems) {
                                    int ordinal = PackUtil.unpackInt(reader);
                                    ResourceType type;
                                    if (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
                                        type = ResourceType.valuesCached()[ordinal];
                                    } else {
                                        type = ResourceType.DEFAULT;
                                    }

                                    drop.resourceType = type;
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
                                for (RewardDrop drop : this.bonusItems) {
                                    // Quantity column, one packed int per drop in list order.
                                    drop.quantity = PackUtil.unpackInt(reader);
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
                                for (RewardDrop drop : this.bonusItems) {
                                    // Hero-drop column, read with unpackBoolean to match the
                                    // packBoolean calls in writeData.
                                    drop.wasHeroDrop = PackUtil.unpackBoolean(reader);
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
                                // Rune block nested inside the bonus-items block. A rune count is
                                // read for every drop first, then each rune attribute is one
                                // column that runs over all drops and, within a drop, over its
                                // runes. For drops with 2 and 1 runes, the counts 2 and 1 are
                                // followed by three ids, then three set types, and so on.
                                reader.beginBlock();
                                // Sum of the rune counts accepted so far in this pass; it is
                                // passed to checkedSize so that all runes together, not each count
                                // alone, must fit in the remaining bytes.
                                int runeTotal = 0;
                                for (RewardDrop drop : this.bonusItems) {
                                    // For example, with 5 bytes left after a count, a first count
                                    // of 3 passes (3 is at most 5 minus 0), but a second count of
                                    // 4 with 3 already counted fails, because 4 exceeds 5 minus 3.
                                    int runeCount = checkedSize(PackUtil.unpackSize(reader), runeTotal, reader);
                                    runeTotal += runeCount;
                                    drop.rune = new ArrayList<>(runeCount);

                                    for (int i = 0; i < runeCount; ++i) {
                                        RuneData data = new RuneData();
                                        drop.rune.add(data);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    // Rune ids are packed as longs, unlike the other
                                                    // numeric rune fields, which are ints.
                                                    data.iD = PackUtil.unpackLong(reader);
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    RuneSetType type;
                                                    if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                                        type = RuneSetType.valuesCached()[ordinal];
                                                    } else {
                                                        type = RuneSetType.DEFAULT;
                                                    }

                                                    data.type = type;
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    RuneEquipSlot slot;
                                                    if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                        slot = RuneEquipSlot.valuesCached()[ordinal];
                                                    } else {
                                                        slot = RuneEquipSlot.DEFAULT;
                                                    }

                                                    data.slot = slot;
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    Rarity rarity;
                                                    if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                        rarity = Rarity.valuesCached()[ordinal];
                                                    } else {
                                                        rarity = Rarity.DEFAULT;
                                                    }

                                                    data.rarity = rarity;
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    UnitType type;
                                                    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                        type = UnitType.valuesCached()[ordinal];
                                                    } else {
                                                        type = UnitType.DEFAULT;
                                                    }

                                                    data.heroRestriction = type;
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    // The rune level column; this is a per-rune value
                                                    // and has nothing to do with the message's own level
                                                    // field.
                                                    data.level = PackUtil.unpackInt(reader);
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    data.stars = PackUtil.unpackInt(reader);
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
                                            // bonus counts, keys and values are kept per rune, indexed across all drops
                                            List<Integer> bonusCounts = new ArrayList<>();
                                            // Running total of bonus entries across all runes of
                                            // all drops, used by checkedSize in the same way as
                                            // runeTotal.
                                            int bonusTotal = 0;
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    // Each rune gets a fresh empty map before its count
                                                    // is read, so a rune with a count of 0 ends up with
                                                    // an empty map, not the map it had before.
                                                    data.bonuses = new HashMap<>(0);
                                                    int bonusCount = checkedSize(PackUtil.unpackSize(reader), bonusTotal, reader);
                                                    bonusTotal += bonusCount;
                                                    bonusCounts.add(bonusCount);
                                                }
                                            }

                                            // The key column follows the counts directly, with no
                                            // tag or availability check of its own; writeData
                                            // likewise packs the keys right after the counts
                                            // without a tag.
                                            List<List<String>> bonusKeys = new ArrayList<>();
                                            int runeIndex = 0;
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData ignored : drop.rune) {
                                                    bonusKeys.add(new ArrayList<>());
                                                    // runeIndex walks drops and then runes in the same
                                                    // order as the count loop, so count i belongs to
                                                    // rune i. For drop A with runes a1 and a2 and drop B
                                                    // with rune b1, the indices are 0, 1 and 2.
                                                    int count = bonusCounts.get(runeIndex);
                                                    for (int i = 0; i < count; ++i) {
                                                        String key = PackUtil.unpackString(reader);
                                                        bonusKeys.get(runeIndex).add(key);
                                                    }

                                                    ++runeIndex;
                                                }
                                            }

                                            List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                            // Opens a further block around the three bonus value
                                            // columns; it matches the beginBlock writeData calls
                                            // after packing the keys and is closed before the keys
                                            // and values are combined.
                                            reader.beginBlock();
                                            runeIndex = 0;
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData ignored : drop.rune) {
                                                    // Empty bonus objects are made per rune in the same
                                                    // index order as the keys, so the value at position
                                                    // i lines up with the key at position i.
                                                    bonusValues.add(new ArrayList<>());
                                                    int count = bonusCounts.get(runeIndex);
                                                    for (int i = 0; i < count; ++i) {
                                                        RuneBonusData bonus = new RuneBonusData();
                                                        bonusValues.get(runeIndex).add(bonus);
                                                    }

                                                    ++runeIndex;
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ:
                                                        runeIndex = 0;
                                                        for (RewardDrop drop : this.bonusItems) {
                                                            for (RuneData ignored : drop.rune) {
                                                                for (RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                                                    // statType is read as a string for every bonus of
                                                                    // every rune before the bonus type column starts.
                                                                    bonus.statType = PackUtil.unpackString(reader);
                                                                }

                                                                ++runeIndex;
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
                                                        runeIndex = 0;
                                                        for (RewardDrop drop : this.bonusItems) {
                                                            for (RuneData ignored : drop.rune) {
                                                                for (RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    RuneBonusType type;
                                                                    if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                                        type = RuneBonusType.valuesCached()[ordinal];
                                                                    } else {
                                                                        type = RuneBonusType.DEFAULT;
                                                                    }

                                                                    // Any bonus type ordinal outside RuneBonusType's
                                                                    // range falls back to RuneBonusType.DEFAULT.
                                                                    bonus.bonusType = type;
                                                                }

                                                                ++runeIndex;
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
                                                        runeIndex = 0;
                                                        for (RewardDrop drop : this.bonusItems) {
                                                            for (RuneData ignored : drop.rune) {
                                                                for (RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                                                    // subLevel is the last bonus value column inside the
                                                                    // values block.
                                                                    bonus.subLevel = PackUtil.unpackInt(reader);
                                                                }

                                                                ++runeIndex;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // The values block is closed before merging, and this
                                            // happens even when some value columns were skipped,
                                            // keeping the nesting in step with the writer.
                                            reader.endBlock();
                                            runeIndex = 0;
                                            // Pairs key i with value i for each rune through
                                            // HashMap.put. If a rune's keys repeat, for example
                                            // two keys "a", the later value replaces the earlier
                                            // one and the map holds fewer entries than the count
                                            // read.
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    List<String> keys = bonusKeys.get(runeIndex);
                                                    List<RuneBonusData> values = bonusValues.get(runeIndex);
                                                    int count = bonusCounts.get(runeIndex);
                                                    for (int i = 0; i < count; ++i) {
                                                        data.bonuses.put(keys.get(i), values.get(i));
                                                    }

                                                    ++runeIndex;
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
                                            for (RewardDrop drop : this.bonusItems) {
                                                for (RuneData data : drop.rune) {
                                                    // fusionPoints comes after the bonus block but still
                                                    // inside the rune block, matching where writeData
                                                    // packs it.
                                                    data.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the rune block; tier is read after this, outside the
                                // runes but still inside the bonus-items block.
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
                            case READ:
                                for (RewardDrop drop : this.bonusItems) {
                                    // Tier column, one int per drop; it follows the whole rune
                                    // block in the stream.
                                    drop.tier = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Closes the bonus-items block opened when the size was read.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // true also covers the cases where the field was absent or skipped, leaving bonusItems as
        // it was.
        return true;
    }

    /**
     * Reads the outcomes list as one block with one more level of nesting than the bonus drops:
     * outcome, then loot drop, then rune, then bonus. After the size come the experience and gold
     * columns, a loot block and a memory-change block. Returns false on any ABORT, leaving
     * outcomes partly filled.
     */
    protected boolean innerReadFieldOutcomes(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    // Opens the outcomes block, matching the beginBlock in writeData right after
                    // the outcomes tag; it is closed at the end of this case after the
                    // memory-change block.
                    reader.beginBlock();
                    // Same bound as for bonus drops: the outcome count may not exceed the bytes
                    // available after the count itself.
                    int size = checkedSize(PackUtil.unpackSize(reader), 0, reader);
                    // All outcomes are created before any column so the experience, gold and
                    // nested columns can fill them by position.
                    this.outcomes = new ArrayList<>(size);

                    for (int i = 0; i < size; ++i) {
                        RaidOutcome outcome = new RaidOutcome();
                        this.outcomes.add(outcome);
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ:
                                for (RaidOutcome outcome : this.outcomes) {
                                    // Experience column, one int per outcome in list order.
                                    outcome.expEarned = PackUtil.unpackInt(reader);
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
                                for (RaidOutcome outcome : this.outcomes) {
                                    // Gold column, read after the whole experience column, not
                                    // interleaved with it.
                                    outcome.goldEarned = PackUtil.unpackInt(reader);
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
                                // Loot block: a drop count for every outcome first, then drop
                                // columns that run over outcomes and, within each, over its drops.
                                // For outcomes with 1 and 2 drops, the counts 1 and 2 are followed
                                // by three item-type ints.
                                reader.beginBlock();
                                // Total drops counted so far across every outcome, so that all
                                // loot counts together must fit in the remaining bytes.
                                int lootTotal = 0;
                                for (RaidOutcome outcome : this.outcomes) {
                                    // A negative count or one larger than the available bytes
                                    // minus lootTotal raises IOException and ends the whole
                                    // decode.
                                    int lootCount = checkedSize(PackUtil.unpackSize(reader), lootTotal, reader);
                                    lootTotal += lootCount;
                                    outcome.loot = new ArrayList<>(lootCount);

                                    for (int i = 0; i < lootCount; ++i) {
                                        RewardDrop drop = new RewardDrop();
                                        outcome.loot.add(drop);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (RewardDrop drop : outcome.loot) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    ItemType type;
                                                    // Unknown item-type ordinals become
                                                    // ItemType.DEFAULT, as in the bonus drop reader.
                                                    if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                        type = ItemType.valuesCached()[ordinal];
                                                    } else {
                                                        type = ItemType.DEFAULT;
                                                    }

                                                    drop.itemType = type;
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
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (RewardDrop drop : outcome.loot) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    ResourceType type;
                                                    if (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
                                                        type = ResourceType.valuesCached()[ordinal];
                                                    } else {
                                                        type = ResourceType.DEFAULT;
                                                    }

                                                    drop.resourceType = type;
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
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (RewardDrop drop : outcome.loot) {
                                                    // Quantity column across every drop of every outcome
                                                    // in order.
                                                    drop.quantity = PackUtil.unpackInt(reader);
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
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (RewardDrop drop : outcome.loot) {
                                                    // Hero-drop flags, read with unpackBoolean to match
                                                    // packBoolean in writeData.
                                                    drop.wasHeroDrop = PackUtil.unpackBoolean(reader);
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
                                            // Rune block nested inside the loot block, with runes
                                            // flattened over outcomes, then drops, then runes; for
                                            // instance, two outcomes each with one drop holding 2
                                            // runes give counts 2 and 2 followed by four ids.
                                            reader.beginBlock();
                                            // Sums rune counts over every drop of every outcome,
                                            // so the bound in checkedSize covers all runes seen so
                                            // far in this pass.
                                            int runeTotal = 0;
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (RewardDrop drop : outcome.loot) {
                                                    int runeCount = checkedSize(PackUtil.unpackSize(reader), runeTotal, reader);
                                                    runeTotal += runeCount;
                                                    drop.rune = new ArrayList<>(runeCount);

                                                    for (int i = 0; i < runeCount; ++i) {
                                                        RuneData data = new RuneData();
                                                        drop.rune.add(data);
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    // Rune ids again as packed longs, one per rune in
                                                                    // the flattened order.
                                                                    data.iD = PackUtil.unpackLong(reader);
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    RuneSetType type;
                                                                    if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                                                        type = RuneSetType.valuesCached()[ordinal];
                                                                    } else {
                                                                        type = RuneSetType.DEFAULT;
                                                                    }

                                                                    data.type = type;
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    RuneEquipSlot slot;
                                                                    if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                                        slot = RuneEquipSlot.valuesCached()[ordinal];
                                                                    } else {
                                                                        slot = RuneEquipSlot.DEFAULT;
                                                                    }

                                                                    data.slot = slot;
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    Rarity rarity;
                                                                    // Rarity ordinals outside the enum's range become
                                                                    // Rarity.DEFAULT.
                                                                    if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                                        rarity = Rarity.valuesCached()[ordinal];
                                                                    } else {
                                                                        rarity = Rarity.DEFAULT;
                                                                    }

                                                                    data.rarity = rarity;
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    UnitType type;
                                                                    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                                        type = UnitType.valuesCached()[ordinal];
                                                                    } else {
                                                                        type = UnitType.DEFAULT;
                                                                    }

                                                                    // heroRestriction is stored as a UnitType, with
                                                                    // UnitType.DEFAULT for ordinals out of range.
                                                                    data.heroRestriction = type;
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    // Rune level column, separate from the message-level
                                                                    // field.
                                                                    data.level = PackUtil.unpackInt(reader);
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    data.stars = PackUtil.unpackInt(reader);
                                                                }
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
                                                        // bonus counts, keys and values are kept per rune, indexed across all outcomes and drops
                                                        List<Integer> bonusCounts = new ArrayList<>();
                                                        // Total bonus entries across every rune of every
                                                        // drop of every outcome, passed to checkedSize so
                                                        // the sum must fit in the remaining bytes.
                                                        int bonusTotal = 0;
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    // A fresh empty map per rune, so a count of 0 leaves
                                                                    // the rune with no bonuses.
                                                                    data.bonuses = new HashMap<>(0);
                                                                    int bonusCount = checkedSize(PackUtil.unpackSize(reader), bonusTotal, reader);
                                                                    bonusTotal += bonusCount;
                                                                    bonusCounts.add(bonusCount);
                                                                }
                                                            }
                                                        }

                                                        List<List<String>> bonusKeys = new ArrayList<>();
                                                        // Keys follow the counts with no tag of their own,
                                                        // as in writeData, and are gathered per rune in the
                                                        // same triple-nested order as the counts.
                                                        int runeIndex = 0;
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData ignored : drop.rune) {
                                                                    bonusKeys.add(new ArrayList<>());
                                                                    // bonusCounts was filled in the same outcome, drop,
                                                                    // rune order, so runeIndex picks that rune's own
                                                                    // count; for example, with counts 1 and 3 the first
                                                                    // rune reads one key and the second reads three.
                                                                    int count = bonusCounts.get(runeIndex);
                                                                    for (int i = 0; i < count; ++i) {
                                                                        String key = PackUtil.unpackString(reader);
                                                                        bonusKeys.get(runeIndex).add(key);
                                                                    }

                                                                    ++runeIndex;
                                                                }
                                                            }
                                                        }

                                                        List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                                        // Opens the bonus values block that matches the
                                                        // beginBlock writeData calls after writing the
                                                        // outcome keys.
                                                        reader.beginBlock();
                                                        runeIndex = 0;
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData ignored : drop.rune) {
                                                                    // Value holders are created per rune in the same
                                                                    // order as the keys, so position i in both lists
                                                                    // belongs to the same bonus.
                                                                    bonusValues.add(new ArrayList<>());
                                                                    int count = bonusCounts.get(runeIndex);
                                                                    for (int i = 0; i < count; ++i) {
                                                                        RuneBonusData bonus = new RuneBonusData();
                                                                        bonusValues.get(runeIndex).add(bonus);
                                                                    }

                                                                    ++runeIndex;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (this.shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    runeIndex = 0;
                                                                    for (RaidOutcome outcome : this.outcomes) {
                                                                        for (RewardDrop drop : outcome.loot) {
                                                                            for (RuneData ignored : drop.rune) {
                                                                                for (RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                                                                    // statType strings, one per bonus, over every rune
                                                                                    // in order.
                                                                                    bonus.statType = PackUtil.unpackString(reader);
                                                                                }

                                                                                ++runeIndex;
                                                                            }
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
                                                                    runeIndex = 0;
                                                                    for (RaidOutcome outcome : this.outcomes) {
                                                                        for (RewardDrop drop : outcome.loot) {
                                                                            for (RuneData ignored : drop.rune) {
                                                                                for (RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                                                                    // Bonus type ordinals outside RuneBonusType's range
                                                                                    // become RuneBonusType.DEFAULT.
                                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                                    RuneBonusType type;
                                                                                    if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                                                        type = RuneBonusType.valuesCached()[ordinal];
                                                                                    } else {
                                                                                        type = RuneBonusType.DEFAULT;
                                                                                    }

                                                                                    bonus.bonusType = type;
                                                                                }

                                                                                ++runeIndex;
                                                                            }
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
                                                                    runeIndex = 0;
                                                                    for (RaidOutcome outcome : this.outcomes) {
                                                                        for (RewardDrop drop : outcome.loot) {
                                                                            for (RuneData ignored : drop.rune) {
                                                                                for (RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                                                                    // subLevel is the last column inside the values
                                                                                    // block.
                                                                                    bonus.subLevel = PackUtil.unpackInt(reader);
                                                                                }

                                                                                ++runeIndex;
                                                                            }
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                default:
                                                                    break;
                                                            }
                                                        }

                                                        // The values block is closed before the merge,
                                                        // whether or not each value column was present.
                                                        reader.endBlock();
                                                        runeIndex = 0;
                                                        // Joins key i with value i for each rune; repeated
                                                        // keys keep only the last value, so a map can end up
                                                        // smaller than its count.
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    List<String> keys = bonusKeys.get(runeIndex);
                                                                    List<RuneBonusData> values = bonusValues.get(runeIndex);
                                                                    int count = bonusCounts.get(runeIndex);
                                                                    for (int i = 0; i < count; ++i) {
                                                                        data.bonuses.put(keys.get(i), values.get(i));
                                                                    }

                                                                    ++runeIndex;
                                                                }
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
                                                        for (RaidOutcome outcome : this.outcomes) {
                                                            for (RewardDrop drop : outcome.loot) {
                                                                for (RuneData data : drop.rune) {
                                                                    // fusionPoints sits after the bonus block and inside
                                                                    // the rune block, as in writeData.
                                                                    data.fusionPoints = PackUtil.unpackInt(reader);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }

                                            // Closes the rune block; the tier column follows
                                            // inside the loot block.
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
                                        case READ:
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (RewardDrop drop : outcome.loot) {
                                                    // Tier column across every drop of every outcome,
                                                    // read after all rune data.
                                                    drop.tier = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }

                                // Closes the loot block; the memory-change block follows inside
                                // the outcomes block.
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
                                // Memory-change block: a change count for every outcome, then
                                // columns for item type, starting memory and ending memory over
                                // all changes in order.
                                reader.beginBlock();
                                // Total changes counted so far across outcomes, used for the same
                                // combined bound on the remaining bytes.
                                int changeTotal = 0;
                                for (RaidOutcome outcome : this.outcomes) {
                                    int changeCount = checkedSize(PackUtil.unpackSize(reader), changeTotal, reader);
                                    changeTotal += changeCount;
                                    outcome.memoryChanges = new ArrayList<>(changeCount);

                                    for (int i = 0; i < changeCount; ++i) {
                                        UserLootMemoryChange change = new UserLootMemoryChange();
                                        outcome.memoryChanges.add(change);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (UserLootMemoryChange change : outcome.memoryChanges) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    ItemType type;
                                                    if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                        type = ItemType.valuesCached()[ordinal];
                                                    } else {
                                                        type = ItemType.DEFAULT;
                                                    }

                                                    // Item types outside ItemType's range become
                                                    // ItemType.DEFAULT.
                                                    change.itemType = type;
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
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (UserLootMemoryChange change : outcome.memoryChanges) {
                                                    // Starting and ending memory are floats, read with
                                                    // unpackFloat to match packFloat in writeData.
                                                    change.startingMemory = PackUtil.unpackFloat(reader);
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
                                            for (RaidOutcome outcome : this.outcomes) {
                                                for (UserLootMemoryChange change : outcome.memoryChanges) {
                                                    change.endingMemory = PackUtil.unpackFloat(reader);
                                                }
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

                    // Closes the outcomes block; innerRead then goes on to the bonus drops.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // true also when the outcomes field was absent or skipped, leaving the previous list in
        // place.
        return true;
    }

    /**
     * Reads the row layout, where each of the five fields is preceded by a packed int 42 and every
     * outcome and bonus drop parses its own fields in one piece. When the stream is empty or a
     * marker is not 42, reading stops and the later fields keep their defaults; the mismatched int
     * has already been consumed. Nothing is returned, so callers cannot tell a full read from a
     * cut-off one.
     */
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        // && binds tighter than ||, so with skipMarker true no marker is read and the chapter
        // comes first; with false, a byte must be available and the next packed int must be 42.
        if (skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.chapter = PackUtil.unpackInt(reader);
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.level = PackUtil.unpackInt(reader);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    // The V1 count is read with unpackInt, not unpackSize as in the column layout,
                    // and is checked against the available bytes with nothing counted yet.
                    int count = checkedSize(PackUtil.unpackInt(reader), 0, reader);
                    this.outcomes = new ArrayList<>(count);

                    for (int i = 0; i < count; ++i) {
                        RaidOutcome outcome = new RaidOutcome();
                        // Each outcome parses its own fields through RaidOutcome.innerReadV1, so
                        // one outcome's data is contiguous here, while in the column layout it is
                        // spread over many columns.
                        outcome.innerReadV1(reader, false);
                        this.outcomes.add(outcome);
                    }

                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        // count is reused for the bonus drop count and checked the same way before
                        // the list is allocated.
                        count = checkedSize(PackUtil.unpackInt(reader), 0, reader);
                        this.bonusItems = new ArrayList<>(count);

                        for (int i = 0; i < count; ++i) {
                            RewardDrop drop = new RewardDrop();
                            // Each bonus drop reads its own fields through RewardDrop.innerReadV1,
                            // in list order.
                            drop.innerReadV1(reader, false);
                            this.bonusItems.add(drop);
                        }

                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            // count is reused to hold the campaign ordinal; values outside
                            // CampaignType's range become NORMAL.
                            count = PackUtil.unpackInt(reader);
                            CampaignType type;
                            if (count >= 0 && count < CampaignType.valuesCached().length) {
                                type = CampaignType.valuesCached()[count];
                            } else {
                                type = CampaignType.NORMAL;
                            }

                            this.campaignType = type;
                        }
                    }
                }
            }
        }

    }

    // every counted element is followed by at least one byte of its own data
    private static int checkedSize(int size, int counted, MessageReader reader) throws IOException {
        // reader.available() is taken after the count itself was unpacked, and counted removes
        // bytes already claimed by earlier counts in the same pass. For example, with 10 bytes
        // left and 4 already counted, a size of 6 passes but 7 throws; any negative size also
        // throws.
        if (size < 0 || size > reader.available() - counted) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    @Override
    public String toString() {
        // Prints the five fields in declaration order; the lists are shown through List.toString,
        // which uses each element's own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("RaidTicketResults [");
        builder.append("chapter=" + this.chapter);
        builder.append(", level=" + this.level);
        builder.append(", outcomes=" + this.outcomes);
        builder.append(", bonusItems=" + this.bonusItems);
        builder.append(", campaignType=" + this.campaignType);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged column layout in exactly the order innerRead reads it; every write(16)
     * matches one shouldReadNext(16) on the read side, and every beginBlock/endBlock pair matches
     * one on the reader. The blocks nest as outcomes around loot around runes around bonus values,
     * then memory changes, then the bonus drops with their runes and bonus values. No version byte
     * is written here; innerRead expects the stream to be past it.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Tag before the chapter value, which innerRead checks with shouldReadNext before
        // unpacking.
        writer.write(16);
        PackUtil.packInt(writer, this.chapter);
        writer.write(16);
        PackUtil.packInt(writer, this.level);
        writer.write(16);
        // Opens the outcomes block, closed only after the memory-change block, just as
        // innerReadFieldOutcomes opens and closes it.
        writer.beginBlock();
        // The size comes first because the reader allocates every outcome before reading any
        // column.
        PackUtil.packInt(writer, this.outcomes.size());
        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            PackUtil.packInt(writer, outcome.expEarned);
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            PackUtil.packInt(writer, outcome.goldEarned);
        }

        writer.write(16);
        // Opens the loot block, closed after the tier column.
        writer.beginBlock();
        for (RaidOutcome outcome : this.outcomes) {
            // All loot counts are written before any drop attribute, since the reader creates
            // every drop before filling columns.
            PackUtil.packInt(writer, outcome.loot.size());
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                // The wire holds enum ordinals, so reordering the constants of these enums changes
                // what stored numbers mean; the reader maps unknown ordinals to DEFAULT.
                PackUtil.packInt(writer, drop.itemType.ordinal());
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                PackUtil.packInt(writer, drop.resourceType.ordinal());
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                PackUtil.packInt(writer, drop.quantity);
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                PackUtil.packBoolean(writer, drop.wasHeroDrop);
            }
        }

        writer.write(16);
        // Opens the rune block, closed after the fusion points column.
        writer.beginBlock();
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                PackUtil.packInt(writer, drop.rune.size());
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    // Rune ids packed as longs to match unpackLong on the read side.
                    PackUtil.packLong(writer, data.iD);
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.type.ordinal());
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.slot.ordinal());
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.rarity.ordinal());
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.heroRestriction.ordinal());
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.level);
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.stars);
                }
            }
        }

        // Bonus counts for every rune, written under one tag; the key strings then follow with no
        // tag of their own.
        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.bonuses.size());
                }
            }
        }

        // remembers the order in which each rune's bonus keys were written, so the values follow in the same order
        Map<Object, List<String>> outcomeKeyOrder = new HashMap<>();
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    // The keys are written in the map's keySet iteration order, and that order is
                    // saved per bonus map so the three value columns can follow it.
                    outcomeKeyOrder.put(data.bonuses, new ArrayList<>());
                    for (String key : data.bonuses.keySet()) {
                        PackUtil.packString(writer, key);
                        outcomeKeyOrder.get(data.bonuses).add(key);
                    }
                }
            }
        }

        // Opens the bonus values block that the reader opens after reading the keys; it is closed
        // before fusion points.
        writer.beginBlock();
        for (RaidOutcome outcome : this.outcomes) {
            for (Object drop : outcome.loot) {
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    // Values are looked up by the saved key order, so the i-th value written for a
                    // rune belongs to the i-th key written, which is how the reader pairs them.
                    for (String key : outcomeKeyOrder.get(data.bonuses)) {
                        PackUtil.packString(writer, data.bonuses.get(key).statType);
                    }
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    for (String key : outcomeKeyOrder.get(data.bonuses)) {
                        PackUtil.packInt(writer, data.bonuses.get(key).bonusType.ordinal());
                    }
                }
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    for (String key : outcomeKeyOrder.get(data.bonuses)) {
                        // subLevel closes the value columns; the endBlock after it must come
                        // before fusion points to match the reader.
                        PackUtil.packInt(writer, data.bonuses.get(key).subLevel);
                    }
                }
            }
        }

        // Closes the bonus values block; fusion points follow inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                for (RuneData data : drop.rune) {
                    PackUtil.packInt(writer, data.fusionPoints);
                }
            }
        }

        // Closes the rune block; the tier column follows inside the loot block.
        writer.endBlock();
        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (RewardDrop drop : outcome.loot) {
                PackUtil.packInt(writer, drop.tier);
            }
        }

        // Closes the loot block; the memory-change column group follows inside the outcomes block.
        writer.endBlock();
        writer.write(16);
        // Opens the memory-change block, with counts for every outcome before any change
        // attribute.
        writer.beginBlock();
        for (RaidOutcome outcome : this.outcomes) {
            PackUtil.packInt(writer, outcome.memoryChanges.size());
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (UserLootMemoryChange change : outcome.memoryChanges) {
                PackUtil.packInt(writer, change.itemType.ordinal());
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (UserLootMemoryChange change : outcome.memoryChanges) {
                // Memory values are packed as floats, matching unpackFloat in the reader.
                PackUtil.packFloat(writer, change.startingMemory);
            }
        }

        writer.write(16);
        for (RaidOutcome outcome : this.outcomes) {
            for (UserLootMemoryChange change : outcome.memoryChanges) {
                PackUtil.packFloat(writer, change.endingMemory);
            }
        }

        // The first endBlock closes the memory-change block and the second closes the outcomes
        // block; dropping either breaks the nesting the reader follows.
        writer.endBlock();
        writer.endBlock();
        // Tag for the bonus drop list, followed by its own block and size, in the same shape as
        // the outcomes part but one level shallower.
        writer.write(16);
        writer.beginBlock();
        // The reader bounds this size by the bytes available, so the body after it must hold at
        // least one byte per counted drop.
        PackUtil.packInt(writer, this.bonusItems.size());
        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            PackUtil.packInt(writer, drop.itemType.ordinal());
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            PackUtil.packInt(writer, drop.resourceType.ordinal());
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            PackUtil.packInt(writer, drop.quantity);
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            PackUtil.packBoolean(writer, drop.wasHeroDrop);
        }

        writer.write(16);
        // Opens the rune block for bonus drops, closed after fusion points.
        writer.beginBlock();
        for (RewardDrop drop : this.bonusItems) {
            PackUtil.packInt(writer, drop.rune.size());
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packLong(writer, data.iD);
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.type.ordinal());
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.slot.ordinal());
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.rarity.ordinal());
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.heroRestriction.ordinal());
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.level);
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.stars);
            }
        }

        // Bonus counts for each bonus-drop rune, followed directly by their untagged key strings.
        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.bonuses.size());
            }
        }

        // Saves each bonus map's key order while writing keys, so the value columns below follow
        // that order and line up with the reader's pairing.
        Map<Object, List<String>> bonusKeyOrder = new HashMap<>();
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                bonusKeyOrder.put(data.bonuses, new ArrayList<>());
                for (String key : data.bonuses.keySet()) {
                    PackUtil.packString(writer, key);
                    bonusKeyOrder.get(data.bonuses).add(key);
                }
            }
        }

        // Opens the bonus values block for bonus-drop runes, matching the reader's beginBlock
        // after the keys.
        writer.beginBlock();
        for (Object drop : this.bonusItems) {
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                for (String key : bonusKeyOrder.get(data.bonuses)) {
                    // statType strings in saved key order, one per bonus entry.
                    PackUtil.packString(writer, data.bonuses.get(key).statType);
                }
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                for (String key : bonusKeyOrder.get(data.bonuses)) {
                    PackUtil.packInt(writer, data.bonuses.get(key).bonusType.ordinal());
                }
            }
        }

        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                for (String key : bonusKeyOrder.get(data.bonuses)) {
                    PackUtil.packInt(writer, data.bonuses.get(key).subLevel);
                }
            }
        }

        // Closes the bonus values block before fusion points, mirroring the outcomes part.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            for (RuneData data : drop.rune) {
                PackUtil.packInt(writer, data.fusionPoints);
            }
        }

        // Closes the bonus-drop rune block; tier follows.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop drop : this.bonusItems) {
            PackUtil.packInt(writer, drop.tier);
        }

        // Closes the bonus drops block; only the campaign type remains.
        writer.endBlock();
        writer.write(16);
        // Campaign type is written last and outside every block, since innerRead reads it only
        // after both nested lists have finished.
        PackUtil.packInt(writer, this.campaignType.ordinal());
    }

    /**
     * Writes the row layout that innerReadV1 reads with skipMarker false: a packed int 42 before
     * each of the five fields, with each list written as its count followed by every element's own
     * writeDataV1 output in list order.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.chapter);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.level);
        PackUtil.packInt(writer, 42);
        // The count precedes the elements because innerReadV1 sizes the list and checks the count
        // against the remaining bytes before reading any element.
        PackUtil.packInt(writer, this.outcomes.size());
        for (RaidOutcome outcome : this.outcomes) {
            outcome.writeDataV1(writer);
        }

        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.bonusItems.size());
        for (RewardDrop drop : this.bonusItems) {
            // Each bonus drop writes its full V1 data, which RewardDrop.innerReadV1 reads back in
            // the same position.
            drop.writeDataV1(writer);
        }

        PackUtil.packInt(writer, 42);
        // The campaign type is stored as its ordinal; innerReadV1 turns out-of-range values into
        // NORMAL.
        PackUtil.packInt(writer, this.campaignType.ordinal());
    }
}
