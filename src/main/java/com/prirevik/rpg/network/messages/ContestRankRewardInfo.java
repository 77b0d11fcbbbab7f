/*
 * Holds one contest rank's reward data and converts it to and from the message stream in two
 * layouts. The data is a rank index, a maximum-rank string and a list of reward drops, each drop
 * carrying runes and each rune a map of bonuses. The reading constructor inspects the first byte
 * and sends the stream either to innerRead, which reads the tagged column layout, or to
 * innerReadV1, which reads the older marker-separated layout; writeData and writeDataV1 produce
 * those two layouts in the order their readers expect. In the column layout each nested field is
 * written as one run over all drops or all runes, so reader and writer must visit drops, runes and
 * bonus keys in exactly the same order. checkedSize guards every collection count against the
 * bytes still available.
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
 * Public fields are filled in place by the readers and read directly by the writers; FULL_NAME is
 * passed to NetworkMessage as the message name by both constructors.
 */
public class ContestRankRewardInfo extends NetworkMessage {

    /**
     * Set to the empty string by both constructors before any reading, so it stays non-null when
     * its field is skipped or the stream ends early.
     */
    public String maxRank;
    
    /**
     * Order matters: every column in writeData and innerReadFieldRewards walks this list from
     * first to last, so the n-th value in each column belongs to the n-th drop.
     */
    public List<RewardDrop> rewards;

    /**
     * Starts at 0 and keeps that value when the reader skips its field or the stream ends before
     * it.
     */
    public Integer rankIndex = 0;

    /**
     * Chooses the layout from the input. An empty reader marks the message V1 with all defaults
     * kept. A first byte of 43 reads the column layout through innerRead. A first byte of 42
     * followed by three zero bytes reads the V1 layout with the leading marker already consumed.
     * Any other first byte throws.
     */
    public ContestRankRewardInfo(MessageReader in) throws IOException {
        super(FULL_NAME, in);
        // Defaults are set before any read so a short or partly skipped stream still leaves
        // maxRank and rewards non-null.
        this.maxRank = "";
        this.rewards = new ArrayList<>(0);
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            int testByte = in.read();
            switch (testByte) {
                case 43:
                    // The boolean from innerRead is not checked here, so an ABORT part-way through
                    // keeps the fields read so far and the defaults for the rest.
                    this.innerRead(in);
                    break;
                case 42:
                    // Each of the three bytes after 42 is compared with zero; if any is non-zero
                    // nothing more is read and the fields keep the defaults set above.
                    int test = in.read();
                    if (test == 0) {
                        test = in.read();
                        if (test == 0) {
                            test = in.read();
                            if (test == 0) {
                                this.setVersion(GruntVersion.V1);
                                // cont is true because the bytes just consumed take the place of
                                // the leading marker that innerReadV1 would otherwise check.
                                this.innerReadV1(in, true);
                            }
                        }
                    }
                    break;
                default:
                    // The exception is unchecked, so it passes through callers that only handle
                    // IOException.
                    throw new RuntimeException(new StringBuilder().append("Incompatable grunt version '").append(testByte).append("'").toString());
            }
        }
    }

    /**
     * Creates a message for sending: maxRank empty, no rewards and rankIndex 0, with no version
     * set in this constructor.
     */
    public ContestRankRewardInfo() {
        super(FULL_NAME);
        this.maxRank = "";
        this.rewards = new ArrayList<>(0);
    }

    /**
     * Reads the three top-level fields in the order writeData writes them: rankIndex, maxRank,
     * then the rewards block. Each field is guarded by a non-empty-stream check and by
     * shouldReadNext with tag 16. On READ the value is read and on ABORT the method returns false.
     * Any other result leaves the field untouched and moves on. Returns true once the stream runs
     * out or the last field is handled.
     */
    protected boolean innerRead(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {

                case READ:
                    this.rankIndex = PackUtil.unpackInt(in);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {

                case READ:
                    this.maxRank = PackUtil.unpackString(in);
                    break;
                case ABORT:
                    return false;
            }
        }
        boolean innerReadRewards;
        // The rewards block is read in its own method; its false result on ABORT is passed
        // straight back to the caller.
        innerReadRewards = this.innerReadFieldRewards(in);
        if (!innerReadRewards) {
            return false;
        }
        return true;
    }

    /**
     * Reads the rewards block written by writeData. It reads a count, creates that many empty
     * RewardDrop objects, then fills them column by column: itemType, resourceType, quantity and
     * wasHeroDrop, then a nested rune block, then tier. For example, with two drops the quantity
     * column holds two ints, the first for rewards.get(0) and the second for rewards.get(1).
     */
    protected boolean innerReadFieldRewards(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {

                case READ:
                    // Enters the block that writeData opens around the rewards; the matching
                    // endBlock comes at the end of this READ case.
                    in.beginBlock();
                    // The count is checked against the bytes still available with nothing
                    // reserved, so a negative or too-large count fails with IOException before the
                    // list is allocated.
                    int rewardsSize = checkedSize(PackUtil.unpackSize(in), in, 0);
                    this.rewards = new ArrayList<>(rewardsSize);
                    RewardDrop itRewards = null;
                    // All drops must exist before any column is read, since each following column
                    // loops over this list by position.
                    for (int iRewards = 0; iRewards < rewardsSize; ++iRewards) {
                        itRewards = new RewardDrop();
                        this.rewards.add(itRewards);
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {

                            case READ:
                                for (RewardDrop it : this.rewards) {
                                    int ordinalRewardsItemType = PackUtil.unpackInt(in);
                                    ItemType[] valuesItemType;
                                    // An ordinal outside ItemType.valuesCached() falls back to
                                    // ItemType.DEFAULT instead of failing; for example, if
                                    // valuesCached() has 4 entries, ordinal 4 or -1 gives DEFAULT
                                    // while ordinal 2 gives the third value.
                                    if ((ordinalRewardsItemType < 0) || (ordinalRewardsItemType >= (valuesItemType = ItemType.valuesCached()).length)) {
                                        it.itemType = ItemType.DEFAULT;
                                    } else {
                                        it.itemType = valuesItemType[ordinalRewardsItemType];
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {

                            case READ:
                                for (RewardDrop it : this.rewards) {
                                    int ordinalRewardsResourceType = PackUtil.unpackInt(in);
                                    ResourceType[] valuesResourceType;
                                    // Same range rule as itemType: an out-of-range ordinal becomes
                                    // ResourceType.DEFAULT.
                                    if ((ordinalRewardsResourceType < 0) || (ordinalRewardsResourceType >= (valuesResourceType = ResourceType.valuesCached()).length)) {
                                        it.resourceType = ResourceType.DEFAULT;
                                    } else {
                                        it.resourceType = valuesResourceType[ordinalRewardsResourceType];
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {

                            case READ:
                                for (RewardDrop it : this.rewards) {
                                    it.quantity = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {

                            case READ:
                                for (RewardDrop it : this.rewards) {
                                    it.wasHeroDrop = PackUtil.unpackBoolean(in);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // The rune field holds its own sequence of tagged sub-columns; an ABORT
                    // anywhere inside it returns false from the whole method.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {

                            case READ:
                                // Rune data forms a nested block inside the rewards block; its
                                // first column is one rune count per drop.
                                in.beginBlock();
                                // totalRune sums the counts read so far and is passed as reserved
                                // to checkedSize, so each new count must fit in the bytes left
                                // after the runes already counted. For example, with 20 bytes
                                // available and 12 runes counted, a next count of 9 exceeds 20 -
                                // 12 = 8 and throws.
                                int totalRune = 0;
                                for (RewardDrop it : this.rewards) {
                                    int sizeRune = checkedSize(PackUtil.unpackSize(in), in, totalRune);
                                    totalRune += sizeRune;
                                    // Each drop gets a fresh rune list of empty RuneData, so the
                                    // columns that follow can walk drops and then runes in a fixed
                                    // order.
                                    it.rune = new ArrayList<>(sizeRune);
                                    RuneData itRune = null;
                                    for (int iRune = 0; iRune < sizeRune; ++iRune) {
                                        itRune = new RuneData();
                                        it.rune.add(itRune);
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            // Rune columns are flattened across drops: with rune
                                            // counts 1 and 2, this loop reads three longs, the
                                            // first for the first drop's only rune and the next
                                            // two for the second drop's runes.
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    rune.iD = PackUtil.unpackLong(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    int ordinalRuneSetType = PackUtil.unpackInt(in);
                                                    RuneSetType[] valuesRuneSetType;
                                                    // Rune set, slot, rarity and hero restriction
                                                    // ordinals all follow the itemType range rule, each
                                                    // falling back to its own DEFAULT.
                                                    if ((ordinalRuneSetType < 0) || (ordinalRuneSetType >= (valuesRuneSetType = RuneSetType.valuesCached()).length)) {
                                                        rune.type = RuneSetType.DEFAULT;
                                                    } else {
                                                        rune.type = valuesRuneSetType[ordinalRuneSetType];
                                                    }
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    int ordinalRuneEquipSlot = PackUtil.unpackInt(in);
                                                    RuneEquipSlot[] valuesRuneEquipSlot;
                                                    if ((ordinalRuneEquipSlot < 0) || (ordinalRuneEquipSlot >= (valuesRuneEquipSlot = RuneEquipSlot.valuesCached()).length)) {
                                                        rune.slot = RuneEquipSlot.DEFAULT;
                                                    } else {
                                                        rune.slot = valuesRuneEquipSlot[ordinalRuneEquipSlot];
                                                    }
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    int ordinalRarity = PackUtil.unpackInt(in);
                                                    Rarity[] valuesRarity;
                                                    if ((ordinalRarity < 0) || (ordinalRarity >= (valuesRarity = Rarity.valuesCached()).length)) {
                                                        rune.rarity = Rarity.DEFAULT;
                                                    } else {
                                                        rune.rarity = valuesRarity[ordinalRarity];
                                                    }
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    int ordinalUnitType = PackUtil.unpackInt(in);
                                                    UnitType[] valuesUnitType;
                                                    // heroRestriction is stored as a UnitType, so an
                                                    // out-of-range ordinal gives UnitType.DEFAULT.
                                                    if ((ordinalUnitType < 0) || (ordinalUnitType >= (valuesUnitType = UnitType.valuesCached()).length)) {
                                                        rune.heroRestriction = UnitType.DEFAULT;
                                                    } else {
                                                        rune.heroRestriction = valuesUnitType[ordinalUnitType];
                                                    }
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    rune.level = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    rune.stars = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            // Bonus maps are sent as separate columns of sizes, keys and values
                                            List<Integer> bonusSizes = new ArrayList<>();
                                            // totalBonuses reserves the bonus entries already
                                            // counted, as totalRune does for runes, so the
                                            // combined counts cannot exceed the remaining bytes.
                                            int totalBonuses = 0;
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    // Every rune's map is replaced before any entry is
                                                    // read, so a rune with count 0 ends with an empty
                                                    // map.
                                                    rune.bonuses = new HashMap(0);
                                                    int bonusSize = checkedSize(PackUtil.unpackSize(in), in, totalBonuses);
                                                    totalBonuses += bonusSize;
                                                    // bonusSizes holds one count per rune in
                                                    // drop-then-rune order; iKeys below indexes it in
                                                    // that same order, so every later pass must walk the
                                                    // runes identically.
                                                    bonusSizes.add(bonusSize);
                                                }
                                            }
                                            List<List<String>> bonusKeys = new ArrayList<>();
                                            int iKeys = 0;
                                            String itKeys = null;
                                            // Keys column: for each rune, reads exactly its count
                                            // of strings, so with counts 2 and 0 the first rune
                                            // takes two keys and the second none.
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    bonusKeys.add(new ArrayList<String>());
                                                    int bonusCount = bonusSizes.get(iKeys);
                                                    for (int bonusIndex = 0; bonusIndex < bonusCount; ++bonusIndex) {
                                                        itKeys = PackUtil.unpackString(in);
                                                        bonusKeys.get(iKeys).add(itKeys);
                                                    }
                                                    ++iKeys;
                                                }
                                            }
                                            List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                                            // The bonus values sit in a further nested block,
                                            // matching the beginBlock that writeData opens before
                                            // its statType column.
                                            in.beginBlock();
                                            iKeys = 0;
                                            RuneBonusData itBonuses = null;
                                            // One empty RuneBonusData is made per key first, so
                                            // each value column can fill them by position.
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    bonusValues.add(new ArrayList<>());
                                                    int bonusCount = bonusSizes.get(iKeys);
                                                    for (int bonusIndex = 0; bonusIndex < bonusCount; ++bonusIndex) {
                                                        itBonuses = new RuneBonusData();
                                                        bonusValues.get(iKeys).add(itBonuses);
                                                    }
                                                    ++iKeys;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {

                                                    case READ:
                                                        // iKeys is reset before each column because every
                                                        // column walks the same runes from the start.
                                                        iKeys = 0;
                                                        for (RewardDrop it : this.rewards) {
                                                            for (RuneData rune : it.rune) {
                                                                for (RuneBonusData itBonuses2 : bonusValues.get(iKeys)) {
                                                                    itBonuses2.statType = PackUtil.unpackString(in);
                                                                }
                                                                ++iKeys;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {

                                                    case READ:
                                                        iKeys = 0;
                                                        for (RewardDrop it : this.rewards) {
                                                            for (RuneData rune : it.rune) {
                                                                for (RuneBonusData bonus : bonusValues.get(iKeys)) {
                                                                    int ordinalBonusType = PackUtil.unpackInt(in);
                                                                    RuneBonusType[] valuesBonusType;
                                                                    // An out-of-range bonus type ordinal becomes
                                                                    // RuneBonusType.DEFAULT.
                                                                    if ((ordinalBonusType < 0) || (ordinalBonusType >= (valuesBonusType = RuneBonusType.valuesCached()).length)) {
                                                                        bonus.bonusType = RuneBonusType.DEFAULT;
                                                                    } else {
                                                                        bonus.bonusType = valuesBonusType[ordinalBonusType];
                                                                    }
                                                                }
                                                                ++iKeys;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {

                                                    case READ:
                                                        iKeys = 0;
                                                        for (RewardDrop it : this.rewards) {
                                                            for (RuneData rune : it.rune) {
                                                                for (RuneBonusData itBonuses2 : bonusValues.get(iKeys)) {
                                                                    itBonuses2.subLevel = PackUtil.unpackInt(in);
                                                                }
                                                                ++iKeys;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the bonus-value block before the maps are
                                            // assembled and before fusionPoints, which writeData
                                            // also writes after closing that block.
                                            in.endBlock();
                                            iKeys = 0;
                                            // Pairs the n-th key with the n-th value for each
                                            // rune. A key repeated within one rune keeps only the
                                            // later value in the HashMap, so the map can end up
                                            // smaller than its count.
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    List<String> keys2 = bonusKeys.get(iKeys);
                                                    List<RuneBonusData> bonuses2 = bonusValues.get(iKeys);
                                                    int size2 = bonusSizes.get(iKeys);
                                                    for (int n = 0; n < size2; ++n) {
                                                        rune.bonuses.put(keys2.get(n), bonuses2.get(n));
                                                    }
                                                    ++iKeys;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {

                                        case READ:
                                            for (RewardDrop it : this.rewards) {
                                                for (RuneData rune : it.rune) {
                                                    rune.fusionPoints = PackUtil.unpackInt(in);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Ends the rune block; tier follows at the rewards level.
                                in.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // tier is the last column of the rewards block, read after the rune block has
                    // been closed.
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {

                            case READ:
                                for (RewardDrop it : this.rewards) {
                                    it.tier = PackUtil.unpackInt(in);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Ends the rewards block entered at the start of this READ case.
                    in.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        // Also returns true when the stream was empty, in which case rewards keeps its earlier
        // value.
        return true;
    }

    /**
     * Reads the older layout, where each field follows an int marker of 42 read with unpackInt.
     * Before maxRank and before the reward count it returns early if the stream is empty or the
     * marker differs, leaving the remaining fields as they were; when cont is false rankIndex gets
     * the same check. For example, a stream holding only a marker and a rankIndex sets rankIndex
     * and returns with maxRank and rewards unchanged.
     */
    public void innerReadV1(MessageReader in, boolean cont) throws IOException {
        if (!cont) {
            if ((in.available() == 0) || (PackUtil.unpackInt(in) != 42)) return;
        }
        this.rankIndex = PackUtil.unpackInt(in);
        if ((in.available() == 0) || (PackUtil.unpackInt(in) != 42)) return;
        this.maxRank = PackUtil.unpackString(in);
        if ((in.available() == 0) || (PackUtil.unpackInt(in) != 42)) return;
        // In this layout the count is read as a plain int rather than with unpackSize, and it is
        // checked the same way before the list is allocated.
        int sizeRewards = checkedSize(PackUtil.unpackInt(in), in, 0);
        this.rewards = new ArrayList<>(sizeRewards);
        RewardDrop iRewards = null;
        for (int iRewards2 = 0; iRewards2 < sizeRewards; ++iRewards2) {
            iRewards = new RewardDrop();
            // Each drop reads its own V1 fields in turn, so the drops are taken back to back from
            // the stream and added in that order.
            iRewards.innerReadV1(in, false);
            this.rewards.add(iRewards);
        }
    }

    /**
     * Prints rankIndex, maxRank and rewards in that order; the rewards part uses the list's
     * toString, which in turn prints each RewardDrop.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ContestRankRewardInfo [");
        sb.append(new StringBuilder().append("rankIndex").append("=").append(this.rankIndex).toString());
        sb.append(new StringBuilder().append(", ").append("maxRank").append("=").append(this.maxRank).toString());
        sb.append(new StringBuilder().append(", ").append("rewards").append("=").append(this.rewards).toString());
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Writes the column layout innerRead expects: tag 16 before each field, the two top-level
     * fields, then the rewards in a block. Inside, it writes the drop count and one column per
     * drop field, with rune fields nested in a second block and bonus values in a third. For
     * example, two drops with rune counts 1 and 2 give a rune-count column of two ints, then three
     * entries in each rune column.
     */
    public void writeData(BufferWriter out) throws IOException {
        out.write(16/*rankIndex*/);
        PackUtil.packInt(out, this.rankIndex);
        out.write(16/*maxRank*/);
        PackUtil.packString(out, this.maxRank);
        out.write(16/*rewards*/);
        out.beginBlock();
        PackUtil.packInt(out, this.rewards.size());
        out.write(16/*itemType*/);
        for (RewardDrop o : this.rewards) {
            PackUtil.packInt(out, o.itemType.ordinal());
        }
        out.write(16/*resourceType*/);
        for (RewardDrop o : this.rewards) {
            PackUtil.packInt(out, o.resourceType.ordinal());
        }
        out.write(16/*quantity*/);
        for (RewardDrop o : this.rewards) {
            PackUtil.packInt(out, o.quantity);
        }
        out.write(16/*wasHeroDrop*/);
        for (RewardDrop o : this.rewards) {
            PackUtil.packBoolean(out, o.wasHeroDrop);
        }
        out.write(16/*rune*/);
        out.beginBlock();
        // One rune count per drop; the reader uses these to size each drop's rune list before any
        // rune column.
        for (RewardDrop o : this.rewards) {
            PackUtil.packInt(out, o.rune.size());
        }
        out.write(16/*iD*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packLong(out, rune.iD);
            }
        }
        out.write(16/*type*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.type.ordinal());
            }
        }
        out.write(16/*slot*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.slot.ordinal());
            }
        }
        out.write(16/*rarity*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.rarity.ordinal());
            }
        }
        out.write(16/*heroRestriction*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.heroRestriction.ordinal());
            }
        }
        out.write(16/*level*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.level);
            }
        }
        out.write(16/*stars*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.stars);
            }
        }
        // Bonus counts come first, one per rune, then all keys, so the reader can size every map
        // before any value is read.
        out.write(16/*bonuses*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.bonuses.size());
            }
        }
        // Remember the key order written for each map so the values follow the same order
        Map<Map<String, RuneBonusData>, List<String>> bonusKeys = new HashMap<>();
        // The reader pairs the n-th key with the n-th value of each rune, so the value columns
        // below must follow exactly the key sequence written here, which is this map's keySet
        // iteration order.
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                bonusKeys.put(rune.bonuses, new ArrayList<>());
                for (String key : rune.bonuses.keySet()) {
                    PackUtil.packString(out, key);
                    bonusKeys.get(rune.bonuses).add(key);
                }
            }
        }

        // Opens the bonus-value block that innerReadFieldRewards enters before its statType
        // column; it is closed after subLevel.
        out.beginBlock();
        for (RewardDrop o : this.rewards) {
        }
        out.write(16/*statType*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                // Uses the key list recorded for this rune's map, keeping every value column
                // aligned with the key column.
                List<String> keys = bonusKeys.get(rune.bonuses);
                for (String key : keys) {
                    RuneBonusData val = rune.bonuses.get(key);
                    PackUtil.packString(out, val.statType);
                }
            }
        }
        out.write(16/*bonusType*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                List<String> keys = bonusKeys.get(rune.bonuses);
                for (String key : keys) {
                    RuneBonusData val = rune.bonuses.get(key);
                    PackUtil.packInt(out, val.bonusType.ordinal());
                }
            }
        }
        out.write(16/*subLevel*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                List<String> keys = bonusKeys.get(rune.bonuses);
                for (String key : keys) {
                    RuneBonusData val = rune.bonuses.get(key);
                    PackUtil.packInt(out, val.subLevel);
                }
            }
        }
        // Closes the bonus-value block before fusionPoints, the order the reader follows.
        out.endBlock();
        out.write(16/*fusionPoints*/);
        for (RewardDrop o : this.rewards) {
            for (RuneData rune : o.rune) {
                PackUtil.packInt(out, rune.fusionPoints);
            }
        }
        // Closes the rune block; tier is then written for each drop at the rewards level.
        out.endBlock();
        out.write(16/*tier*/);
        for (RewardDrop o : this.rewards) {
            PackUtil.packInt(out, o.tier);
        }
        // Closes the rewards block opened after the rewards tag.
        out.endBlock();
    }
    
    /**
     * Writes the older layout read by innerReadV1: a 42 packed as an int before rankIndex, maxRank
     * and the reward count, then each drop's own V1 data in list order.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.rankIndex);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, this.maxRank);
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.rewards.size());
        for (RewardDrop o : this.rewards) {
            o.writeDataV1(out);
        }
    }
    
    /**
     * Gives the message name without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Rejects a count that is negative or larger than the bytes still available minus reserved,
     * where callers pass the number of elements already counted in the same column. The
     * subtraction is done in long so a large reserved value cannot wrap around; for example, with
     * 5 bytes available and reserved 3, a size of 2 passes and 3 throws IOException naming the
     * size.
     */
    private static int checkedSize(int size, MessageReader in, int reserved) throws IOException {
        if (size < 0 || (long) size > (long) in.available() - reserved) {
            throw new IOException(new StringBuilder().append("Invalid collection size '").append(size).append("'").toString());
        }
        return size;
    }

    /**
     * Name handed to NetworkMessage by both constructors and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "ContestRankRewardInfo1";

}
