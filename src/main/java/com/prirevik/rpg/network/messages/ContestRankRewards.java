/*
 * Holds a rank group ID and a list of per-rank reward entries, and converts them to and from two
 * binary layouts. The reader constructor picks the layout from the first byte: 43 leads to
 * innerRead and innerReadFieldRewardInfo, which read every field as a column, and 42 leads to
 * innerReadV1. In the columnar layout, writeData writes 16 before each field, puts counts ahead of
 * the columns they size, and wraps each nesting level (entries, drops, runes, bonus values) in a
 * block. The readers fill the public fields directly, so any field they skip keeps its default
 * value.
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

/**
 * Network message carrying the reward tiers of a contest rank group.
 */
public class ContestRankRewards extends NetworkMessage {
    /**
     * Passed to both NetworkMessage constructors. getFullName_Static returns the same literal, so
     * a rename has to change both places.
     */
    private static final String FULL_NAME = "ContestRankRewards1";
    /**
     * Stays 0 when the stream is empty or this field is skipped. writeData and writeDataV1 call
     * intValue on it, so it must not be null when either writer runs.
     */
    public Integer rankGroupID = Integer.valueOf(0);
    /**
     * Replaced by a new list whenever the rewardInfo field is read. The writers walk this list and
     * each entry's rewards, each drop's rune list and each rune's bonuses map, so none of these
     * may be null when writing.
     */
    public List<ContestRankRewardInfo> rewardInfo = new ArrayList(0);

    /**
     * Creates a message with default fields, to be filled in and passed to writeData or
     * writeDataV1.
     */
    public ContestRankRewards() {
        super(FULL_NAME);
    }

    public ContestRankRewards(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // An empty stream gives a V1 message with all fields at their defaults, and nothing is
        // read.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // Consumes one raw byte. Only 42 and 43 are accepted; any other value ends in the
            // exception below.
            int test = reader.read();
            if (test == 42) {
                // The && chain stops at the first non-zero byte, so the remaining bytes are not
                // consumed. In that case neither the version nor any field is set, and no
                // exception is thrown.
                if ((reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0)) {
                    setVersion(GruntVersion.V1);
                    // Passing true makes innerReadV1 skip its own leading marker check, because
                    // the four header bytes were consumed just above. It reads rankGroupID at
                    // once.
                    innerReadV1(reader, true);
                }
            } else if (test == 43) {
                // This path does not call setVersion, and it ignores the boolean from innerRead. A
                // stream that stops at an ABORT therefore still yields a constructed message,
                // filled up to that point.
                innerRead(reader);
            } else {
                // Any other first byte, such as 0 or 44, raises an unchecked RuntimeException
                // rather than the IOException the signature declares.
                throw new RuntimeException("Incompatable grunt version '" + test + "'");
            }
        }
    }

    /**
     * Returns the message name without needing an instance. The text equals FULL_NAME.
     */
    public static String getFullName_Static() {
        return "ContestRankRewards1";
    }

    /**
     * Reads rankGroupID, then hands the rest of the stream to innerReadFieldRewardInfo and returns
     * its result. It returns false only when shouldReadNext answers ABORT. A field with no bytes
     * left is skipped without error, so a truncated stream still returns true.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // The 16 passed here matches the value writeData writes before every field. READ reads
            // the value, ABORT stops the whole read, and any other answer skips the field and
            // leaves its current value.
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // The packed int is boxed into the Integer field. A later skipped read does
                    // not reset it.
                    this.rankGroupID = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // The result of the rewardInfo read becomes the result of the whole columnar read.
        if (innerReadFieldRewardInfo(reader)) {
            return true;
        }
        return false;
    }

    /**
     * Reads rewardInfo as columns. A count first creates empty ContestRankRewardInfo objects. Each
     * following column then sets one property on all of them, in list order. Drops, runes and
     * bonus entries repeat this pattern one level deeper. On the first ABORT it returns false,
     * leaving columns already read in place and blocks already begun without a matching endBlock.
     * Otherwise it returns true, even if the stream was empty.
     */
    protected boolean innerReadFieldRewardInfo(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ: {
                    // Opens the outer block that writeData begins right after this field's 16. It
                    // is closed by the endBlock after the drop block.
                    reader.beginBlock();
                    // checkSize rejects a negative count or one larger than the bytes still
                    // available. For example, a count of 9 with 5 bytes left throws IOException.
                    // So the list capacity below never exceeds the remaining byte count.
                    int infoCount = checkSize(PackUtil.unpackSize(reader), reader.available());
                    this.rewardInfo = new ArrayList(infoCount);

                    // Placeholders are created first so that every column loop below can fill them
                    // in the order writeData walked the list. They keep the no-argument
                    // constructor's values for any column that is skipped.
                    for (int i = 0; i < infoCount; i++) {
                        ContestRankRewardInfo info = new ContestRankRewardInfo();
                        this.rewardInfo.add(info);
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (ContestRankRewardInfo info : this.rewardInfo) {
                                    // Holds one int per entry, in list order. With three entries,
                                    // the column holds exactly three ints.
                                    info.rankIndex = PackUtil.unpackInt(reader);
                                }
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
                                for (ContestRankRewardInfo info : this.rewardInfo) {
                                    // Holds one string per entry, in the same order as rankIndex.
                                    info.maxRank = PackUtil.unpackString(reader);
                                }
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
                                // Opens the drop block, matching writeData's beginBlock after the
                                // drop field's 16. It is closed by the endBlock after the tier
                                // column.
                                reader.beginBlock();
                                // The budget is the byte count available right after the block
                                // opens. Each entry's drop count is subtracted from it, so the
                                // counts together can never exceed it. Example: budget 10 with
                                // counts 4 then 7. The first leaves 6, and the second fails
                                // checkSize with IOException.
                                long dropBudget = reader.available();

                                // Each entry gets a new list sized from its own count, replacing
                                // whatever rewards it held. Every count is read before any drop
                                // column, so all lists exist before the columns are filled.
                                for (ContestRankRewardInfo info : this.rewardInfo) {
                                    int dropCount = checkSize(PackUtil.unpackSize(reader), dropBudget);
                                    dropBudget -= dropCount;
                                    info.rewards = new ArrayList(dropCount);

                                    for (int i = 0; i < dropCount; i++) {
                                        RewardDrop drop = new RewardDrop();
                                        info.rewards.add(drop);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // Drop columns run across all entries in turn. For
                                            // entries with 1 and 2 drops, this column holds 3
                                            // ints: one for the first entry's drop, then two for
                                            // the second entry's drops.
                                            for (ContestRankRewardInfo info : this.rewardInfo) {
                                                for (RewardDrop drop : info.rewards) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    ItemType type;

                                                    // An ordinal outside the enum's range, negative or
                                                    // at least its length, becomes ItemType.DEFAULT
                                                    // instead of throwing. For an enum of five values,
                                                    // both 5 and -1 give DEFAULT.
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
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (ContestRankRewardInfo info : this.rewardInfo) {
                                                for (RewardDrop drop : info.rewards) {
                                                    int ordinal = PackUtil.unpackInt(reader);
                                                    ResourceType type;

                                                    // Uses the same range fallback as itemType, here for
                                                    // ResourceType, in the same drop order.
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
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (ContestRankRewardInfo info : this.rewardInfo) {
                                                for (RewardDrop drop : info.rewards) {
                                                    // Holds one packed int per drop, in the same order
                                                    // as the two enum columns before it.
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
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (ContestRankRewardInfo info : this.rewardInfo) {
                                                for (RewardDrop drop : info.rewards) {
                                                    // Holds one packed boolean per drop, in the same
                                                    // order.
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
                                    switch (shouldReadNext(16, reader)) {
                                        case READ: {
                                            // Opens the rune block, matching writeData's
                                            // beginBlock after the rune field's 16. It is closed
                                            // by the endBlock just before the tier column.
                                            reader.beginBlock();
                                            // Works like dropBudget, but across every drop of
                                            // every entry. The total number of runes is bounded by
                                            // the bytes available when this block opened.
                                            long runeBudget = reader.available();

                                            for (ContestRankRewardInfo info : this.rewardInfo) {
                                                for (RewardDrop drop : info.rewards) {
                                                    int runeCount = checkSize(PackUtil.unpackSize(reader), runeBudget);
                                                    runeBudget -= runeCount;
                                                    // Replaces the drop's rune list with one sized from
                                                    // its count. Each drop's count is read before any
                                                    // rune column.
                                                    drop.rune = new ArrayList(runeCount);

                                                    for (int i = 0; i < runeCount; i++) {
                                                        RuneData runeData = new RuneData();
                                                        drop.rune.add(runeData);
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    // Holds one long per rune, visited entry by entry,
                                                                    // then drop by drop, then rune by rune. writeData
                                                                    // uses the same nesting, and every rune column below
                                                                    // relies on it.
                                                                    runeData.iD = PackUtil.unpackLong(reader);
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    RuneSetType type;

                                                                    // An out-of-range set ordinal becomes
                                                                    // RuneSetType.DEFAULT instead of throwing.
                                                                    if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                                                        type = RuneSetType.valuesCached()[ordinal];
                                                                    } else {
                                                                        type = RuneSetType.DEFAULT;
                                                                    }

                                                                    runeData.type = type;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    RuneEquipSlot slot;

                                                                    // Uses the same range fallback for the equip slot: a
                                                                    // negative or too-large ordinal gives
                                                                    // RuneEquipSlot.DEFAULT.
                                                                    if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                                        slot = RuneEquipSlot.valuesCached()[ordinal];
                                                                    } else {
                                                                        slot = RuneEquipSlot.DEFAULT;
                                                                    }

                                                                    runeData.slot = slot;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    Rarity rarity;

                                                                    // Uses the same range fallback for rarity, one per
                                                                    // rune.
                                                                    if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                                        rarity = Rarity.valuesCached()[ordinal];
                                                                    } else {
                                                                        rarity = Rarity.DEFAULT;
                                                                    }

                                                                    runeData.rarity = rarity;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                    UnitType type;

                                                                    // heroRestriction is stored as a UnitType, with an
                                                                    // out-of-range ordinal giving UnitType.DEFAULT.
                                                                    if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                                        type = UnitType.valuesCached()[ordinal];
                                                                    } else {
                                                                        type = UnitType.DEFAULT;
                                                                    }

                                                                    runeData.heroRestriction = type;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    // Holds one packed int per rune, in the shared
                                                                    // nesting order.
                                                                    runeData.level = PackUtil.unpackInt(reader);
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    // Holds one packed int per rune, in the same order
                                                                    // as level.
                                                                    runeData.stars = PackUtil.unpackInt(reader);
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

                                            // The bonuses field takes four steps: one size per
                                            // rune, then every key, then a block of three value
                                            // columns, and last the pairing of keys with values
                                            // into each rune's map. Reads and writes must keep
                                            // these steps in this order.
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        // bonus map sizes, one per rune in reading order
                                                        List<Integer> bonusSizes = new ArrayList<>();
                                                        // Bounds the total number of bonus entries by the
                                                        // bytes available before the sizes are read. With 8
                                                        // available and sizes 3 then 6, the second fails,
                                                        // because 6 exceeds the remaining 5.
                                                        long bonusBudget = reader.available();

                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    // Each rune's map is replaced by an empty one before
                                                                    // its size is read. Bonuses from before this read
                                                                    // never survive, and the maps stay empty if an ABORT
                                                                    // comes before the pairing step.
                                                                    runeData.bonuses = new HashMap(0);
                                                                    int bonusSize = checkSize(PackUtil.unpackSize(reader), bonusBudget);
                                                                    bonusBudget -= bonusSize;
                                                                    // Sizes are kept flat, indexed by runeIndex. Every
                                                                    // later loop counts runes in the same entry, drop,
                                                                    // rune order, so the indexes line up only while all
                                                                    // of these loops walk the same lists the same way.
                                                                    bonusSizes.add(Integer.valueOf(bonusSize));
                                                                }
                                                            }
                                                        }

                                                        List<List<String>> bonusKeys = new ArrayList<>();
                                                        int runeIndex = 0;

                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    bonusKeys.add(new ArrayList<String>());
                                                                    int bonusCount = bonusSizes.get(runeIndex);

                                                                    for (int i = 0; i < bonusCount; i++) {
                                                                        // Keys for the first rune come first, then those for
                                                                        // the next. Sizes [2, 1] read three strings: two for
                                                                        // the first rune and one for the second.
                                                                        String key = PackUtil.unpackString(reader);
                                                                        bonusKeys.get(runeIndex).add(key);
                                                                    }

                                                                    runeIndex++;
                                                                }
                                                            }
                                                        }

                                                        List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                                        // Opens the value block, matching writeData's
                                                        // beginBlock after all keys are written.
                                                        reader.beginBlock();
                                                        runeIndex = 0;

                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    bonusValues.add(new ArrayList<RuneBonusData>());
                                                                    int bonusCount = bonusSizes.get(runeIndex);

                                                                    for (int i = 0; i < bonusCount; i++) {
                                                                        // Each rune gets as many empty RuneBonusData objects
                                                                        // as its size. They are filled by position from the
                                                                        // columns below.
                                                                        RuneBonusData bonusData = new RuneBonusData();
                                                                        bonusValues.get(runeIndex).add(bonusData);
                                                                    }

                                                                    runeIndex++;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    runeIndex = 0;

                                                                    for (ContestRankRewardInfo info : this.rewardInfo) {
                                                                        for (RewardDrop drop : info.rewards) {
                                                                            for (RuneData runeData : drop.rune) {
                                                                                // Walks this rune's placeholder list rather than its
                                                                                // map, which is still empty at this point.
                                                                                for (RuneBonusData bonusData : bonusValues.get(runeIndex)) {
                                                                                    bonusData.statType = PackUtil.unpackString(reader);
                                                                                }

                                                                                runeIndex++;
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
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    runeIndex = 0;

                                                                    for (ContestRankRewardInfo info : this.rewardInfo) {
                                                                        for (RewardDrop drop : info.rewards) {
                                                                            for (RuneData runeData : drop.rune) {
                                                                                for (RuneBonusData bonusData : bonusValues.get(runeIndex)) {
                                                                                    int ordinal = PackUtil.unpackInt(reader);
                                                                                    RuneBonusType type;

                                                                                    // An out-of-range ordinal becomes
                                                                                    // RuneBonusType.DEFAULT, as with the other enum
                                                                                    // columns.
                                                                                    if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                                                        type = RuneBonusType.valuesCached()[ordinal];
                                                                                    } else {
                                                                                        type = RuneBonusType.DEFAULT;
                                                                                    }

                                                                                    bonusData.bonusType = type;
                                                                                }

                                                                                runeIndex++;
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
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    runeIndex = 0;

                                                                    for (ContestRankRewardInfo info : this.rewardInfo) {
                                                                        for (RewardDrop drop : info.rewards) {
                                                                            for (RuneData runeData : drop.rune) {
                                                                                for (RuneBonusData bonusData : bonusValues.get(runeIndex)) {
                                                                                    // Holds one packed int per bonus entry, in the same
                                                                                    // order as statType and bonusType.
                                                                                    bonusData.subLevel = PackUtil.unpackInt(reader);
                                                                                }

                                                                                runeIndex++;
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

                                                        // Closes the value block before keys and values are
                                                        // paired and before fusionPoints is read.
                                                        reader.endBlock();
                                                        runeIndex = 0;

                                                        // pair the read keys with their bonus values
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    List<String> keys = bonusKeys.get(runeIndex);
                                                                    List<RuneBonusData> values = bonusValues.get(runeIndex);
                                                                    int bonusCount = bonusSizes.get(runeIndex);

                                                                    for (int i = 0; i < bonusCount; i++) {
                                                                        // Pairs key i with value i. If a rune's keys repeat,
                                                                        // the later value replaces the earlier one, and the
                                                                        // map ends up smaller than its size said.
                                                                        // Placeholders whose columns were skipped go in with
                                                                        // their default fields.
                                                                        runeData.bonuses.put(keys.get(i), values.get(i));
                                                                    }

                                                                    runeIndex++;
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
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestRankRewardInfo info : this.rewardInfo) {
                                                            for (RewardDrop drop : info.rewards) {
                                                                for (RuneData runeData : drop.rune) {
                                                                    // Read after the value block closes, matching
                                                                    // writeData, which writes fusionPoints after the
                                                                    // bonus value block ends.
                                                                    runeData.fusionPoints = PackUtil.unpackInt(reader);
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

                                            // Closes the rune block. The tier column that follows
                                            // belongs to the drop block.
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
                                        case READ:
                                            for (ContestRankRewardInfo info : this.rewardInfo) {
                                                for (RewardDrop drop : info.rewards) {
                                                    // Holds one packed int per drop, entry by entry,
                                                    // after all rune data.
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

                                // Closes the drop block opened before the drop counts.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }

                    // Closes the outer block opened before the entry count.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        // Also reached when the rewardInfo field or the whole stream is absent, leaving rewardInfo
        // unchanged.
        return true;
    }

    /**
     * Reads the older layout, in which each field follows a packed 42. With includeFieldIds true,
     * the first marker is taken as already read. With false, it must be present or nothing is
     * read. The entry list is read only when a second 42 follows; otherwise rewardInfo keeps its
     * current contents.
     */
    public void innerReadV1(MessageReader reader, boolean includeFieldIds) throws IOException {
        // This parses as includeFieldIds || (available != 0 && marker == 42). When includeFieldIds
        // is false, the marker int is consumed even if it is not 42, and the method then returns
        // with nothing set.
        if (includeFieldIds || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.rankGroupID = Integer.valueOf(PackUtil.unpackInt(reader));
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                // The count is read with unpackInt and checked against the bytes remaining, so a
                // negative count or one larger than the remaining bytes throws IOException.
                int readSize3 = checkSize(PackUtil.unpackInt(reader), reader.available());
                this.rewardInfo = new ArrayList(readSize3);

                for (int i = 0; i < readSize3; i++) {
                    ContestRankRewardInfo info = new ContestRankRewardInfo();
                    // Each entry reads its own fields through its innerReadV1 with false, in the
                    // order writeDataV1 writes them. Each entry is added only after its read
                    // returns.
                    info.innerReadV1(reader, false);
                    this.rewardInfo.add(info);
                }
            }
        }

    }

    /**
     * Returns size unchanged when 0 <= size <= limit, so a count of 0 passes and yields empty
     * lists. Otherwise it throws IOException. Every columnar count and the V1 count go through
     * this check.
     */
    private static int checkSize(int size, long limit) throws IOException {
        if (size < 0 || size > limit) {
            throw new IOException("Invalid element count " + size);
        }
        return size;
    }

    @Override
    public String toString() {
        // Produces text like "ContestRankRewards [rankGroupID=5, rewardInfo=[...]]". The list part
        // comes from each entry's own toString.
        StringBuilder toStringBuilder = new StringBuilder();
        toStringBuilder.append("ContestRankRewards [");
        toStringBuilder.append("rankGroupID=" + this.rankGroupID);
        toStringBuilder.append(", rewardInfo=" + this.rewardInfo);
        toStringBuilder.append("]");
        return toStringBuilder.toString();
    }

    /**
     * Writes the columnar layout that innerRead consumes: a 16 before each field, counts ahead of
     * the columns they size, and a beginBlock/endBlock pair around each nesting level. Every field
     * is always written. It does not write the 43 byte that the reader constructor checks. Field
     * order here must match innerReadFieldRewardInfo exactly.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        // Throws NullPointerException if rankGroupID was set to null.
        PackUtil.packInt(writer, this.rankGroupID.intValue());
        writer.write(16);
        // Opens the outer block after the field's 16, the same point where the reader calls
        // beginBlock.
        writer.beginBlock();
        // The entry count comes before the entry columns, so the reader can create every
        // placeholder first.
        PackUtil.packInt(writer, this.rewardInfo.size());
        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            PackUtil.packInt(writer, info.rankIndex);
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            PackUtil.packString(writer, info.maxRank);
        }

        writer.write(16);
        // Opens the drop block, which holds drop counts, the drop columns, the rune block and
        // tier.
        writer.beginBlock();

        for (ContestRankRewardInfo info : this.rewardInfo) {
            // All drop counts are written before any drop column, one per entry, in list order.
            PackUtil.packInt(writer, info.rewards.size());
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                // Ordinals are written as packed ints. Each drop's itemType must be non-null.
                PackUtil.packInt(writer, drop.itemType.ordinal());
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                // Each drop's resourceType must be non-null, as its ordinal is written here.
                PackUtil.packInt(writer, drop.resourceType.ordinal());
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                PackUtil.packInt(writer, drop.quantity);
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                PackUtil.packBoolean(writer, drop.wasHeroDrop);
            }
        }

        writer.write(16);
        // Opens the rune block, nested inside the drop block, matching the reader's beginBlock
        // after the rune field's 16.
        writer.beginBlock();

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                // One rune count per drop, written before any rune column.
                PackUtil.packInt(writer, drop.rune.size());
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    PackUtil.packLong(writer, runeData.iD);
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    // Each rune's type, slot, rarity and heroRestriction must be non-null, as
                    // their ordinals are written in the columns that follow.
                    PackUtil.packInt(writer, runeData.type.ordinal());
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    PackUtil.packInt(writer, runeData.slot.ordinal());
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    PackUtil.packInt(writer, runeData.rarity.ordinal());
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    PackUtil.packInt(writer, runeData.heroRestriction.ordinal());
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    PackUtil.packInt(writer, runeData.level);
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    PackUtil.packInt(writer, runeData.stars);
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    // Bonus sizes follow their 16 with no beginBlock, matching the reader, which
                    // also reads sizes and keys before opening the value block.
                    PackUtil.packInt(writer, runeData.bonuses.size());
                }
            }
        }

        // remembers the key order written for each bonus map
        HashMap flatPackCompression_bonuses_4 = new HashMap();

        // Writes keys rune after rune, in each map's own iteration order, and records that order.
        // The three value columns below can then follow the same key order, since the reader pairs
        // keys and values only by position.
        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    flatPackCompression_bonuses_4.put(runeData.bonuses, new ArrayList());

                    for (String key : runeData.bonuses.keySet()) {
                        PackUtil.packString(writer, key);
                        ((List<String>) flatPackCompression_bonuses_4.get(runeData.bonuses)).add(key);
                    }
                }
            }
        }

        // Opens the value block after every key is written, matching the reader's beginBlock
        // before its placeholders.
        writer.beginBlock();

        // walks the rewards without writing anything
        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
            }
        }

        // Marks the statType column, the first of three value columns in the block.
        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    for (String key : (List<String>) flatPackCompression_bonuses_4.get(runeData.bonuses)) {
                        // Each value is looked up by its recorded key, so the statType at each
                        // position lines up with the key written at that position.
                        PackUtil.packString(writer, ((RuneBonusData) runeData.bonuses.get(key)).statType);
                    }
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    for (String key : (List<String>) flatPackCompression_bonuses_4.get(runeData.bonuses)) {
                        // Uses the same recorded key order. Each bonus value's bonusType must be
                        // non-null.
                        PackUtil.packInt(writer, ((RuneBonusData) runeData.bonuses.get(key)).bonusType.ordinal());
                    }
                }
            }
        }

        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    for (String key : (List<String>) flatPackCompression_bonuses_4.get(runeData.bonuses)) {
                        // The last value column, in the same key order as the two before it.
                        PackUtil.packInt(writer, ((RuneBonusData) runeData.bonuses.get(key)).subLevel);
                    }
                }
            }
        }

        // Closes the value block. fusionPoints follows outside it but still inside the rune block.
        writer.endBlock();
        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                for (RuneData runeData : drop.rune) {
                    // Holds one packed int per rune, in the shared entry, drop, rune order.
                    PackUtil.packInt(writer, runeData.fusionPoints);
                }
            }
        }

        // Closes the rune block. The tier column that follows is still inside the drop block.
        writer.endBlock();
        writer.write(16);

        for (ContestRankRewardInfo info : this.rewardInfo) {
            for (RewardDrop drop : info.rewards) {
                // Holds one packed int per drop, the last column in the drop block.
                PackUtil.packInt(writer, drop.tier);
            }
        }

        // Closes the drop block and then the outer block, the reverse of the order they were
        // opened.
        writer.endBlock();
        writer.endBlock();
    }

    /**
     * Writes the older layout that innerReadV1 reads with includeFieldIds false: a 42,
     * rankGroupID, another 42, the entry count, then each entry's own data. Both markers are
     * always written.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rankGroupID.intValue());
        PackUtil.packInt(writer, 42);
        // The count is a plain packed int, which innerReadV1 reads back with unpackInt.
        PackUtil.packInt(writer, this.rewardInfo.size());

        for (ContestRankRewardInfo info : this.rewardInfo) {
            // Each entry writes itself in list order, matching the per-entry innerReadV1 calls on
            // the read side.
            info.writeDataV1(writer);
        }

    }
}
