/*
 * Defines a network message that carries a progress group ID and a list of reward entries. Each
 * entry holds reward drops, a drop can hold runes, and a rune holds a keyed bonus map. The reading
 * constructor checks the first byte to pick a layout: 42 selects the older V1 layout, read by
 * innerReadV1, and 43 selects the current layout, read by innerRead. The current layout is
 * columnar, meaning each nested list sends all its sizes first and then one field at a time across
 * all of its elements. Each field gets a 16 tag, and each nested list is wrapped in a block;
 * writeData produces this layout and writeDataV1 the V1 one. Values are matched to elements only
 * by position, so reading and writing must walk the nested lists in the same order.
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
 * Instances are plain mutable holders. The fields are public and the read methods fill them in
 * place, so any field a read does not reach keeps the value it had at construction.
 */
public class ContestProgressRewards extends NetworkMessage {
    /**
     * Both constructors pass this name to the NetworkMessage superclass, and getFullName_Static
     * returns it, so every path identifies the message by the same string.
     */
    private static final String FULL_NAME = "ContestProgressRewards1";

    /**
     * Boxed Integer starting at 0. Both writers unbox it through packInt, so it must not be null
     * when writing.
     */
    public Integer progressGroupID = 0;
    /**
     * Starts as an empty list, so writing a fresh message emits a count of 0. The read methods
     * replace this list with a new one instead of appending to it.
     */
    public List<ContestProgressRewardInfo> rewardInfo = new ArrayList<ContestProgressRewardInfo>(0);

    /**
     * Builds an outgoing message with the defaults above; set the public fields before calling
     * writeData or writeDataV1.
     */
    public ContestProgressRewards() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message by first taking a one-byte version marker. 42 selects V1 and 43 selects
     * the current layout. Any other value throws a RuntimeException whose text includes that byte.
     */
    public ContestProgressRewards(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);

        // Empty input is treated as a V1 message
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        
        // The marker is taken with a plain read() rather than a PackUtil decode, so it is compared
        // directly against 42 and 43.
        int firstByte = reader.read();
        if (firstByte == 42) {
            // V1 format: 42 followed by three zero bytes
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // Passing isRoot as true tells innerReadV1 not to look for another 42 marker,
                // because the constructor has just consumed the marker bytes.
                innerReadV1(reader, true);
            }
            return;
        } else if (firstByte == 43) {
            // The current layout has no further header here. Fields that innerRead does not reach,
            // whether because input ran out or it stopped early, keep their defaults.
            innerRead(reader);
            return;
        }
        throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
    }

    /**
     * Returns the same name without needing an instance, so callers can identify this message type
     * statically.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Rejects a decoded count that is negative or larger than reader.available(), throwing
     * IOException before any list is sized from it. For example, a size of 5 with 3 available
     * throws, while 3 with 3 available passes. The count is returned unchanged so the call can
     * wrap the decode inline.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /**
     * Reads the two top-level fields in order, each only if input remains. So input that ends
     * early leaves the rest at their defaults and still returns true. It returns false as soon as
     * shouldReadNext answers ABORT.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            // shouldReadNext receives the same 16 tag that writeData emits before each field. A
            // result other than READ or ABORT matches no case, so this field is left unread and
            // decoding moves on to the next one.
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.progressGroupID = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        // The whole rewardInfo tree is read by a separate method, and a false result from it is
        // passed straight up.
        if (!innerReadFieldRewardInfo(reader))
            return false;
        return true;
    }

    /**
     * Decodes the nested rewardInfo tree inside one block. Each list level is read in two passes:
     * first the counts, which build empty placeholder objects, then each field as a column across
     * all placeholders in traversal order. Example: one outer count of 2, then progressIndex for
     * both entries, then requiredPoints for both. If the two entries have 1 and 3 drops, two drop
     * counts follow, then four itemType ints, then four resourceType ints, and so on.
     */
    protected boolean innerReadFieldRewardInfo(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    reader.beginBlock();
                    // A single count for the outer list. The loop below creates that many empty
                    // entries, which the following columns fill by position.
                    int size = checkSize(PackUtil.unpackSize(reader), reader);
                    this.rewardInfo = new ArrayList<ContestProgressRewardInfo>(size);
                    for (int ii = 0; ii < size; ++ii) {
                        ContestProgressRewardInfo m = new ContestProgressRewardInfo();
                        this.rewardInfo.add(m);
                    }

                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (ContestProgressRewardInfo m : this.rewardInfo) {
                                    // One progressIndex per entry, read as a column in list order.
                                    m.progressIndex = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                for (ContestProgressRewardInfo m : this.rewardInfo) {
                                    // requiredPoints follows progressIndex as a second column over
                                    // the same entries in the same order.
                                    m.requiredPoints = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Opens the block that holds every drop list. One count per entry
                                // is read first, in the same entry order writeData uses at its
                                // matching beginBlock.
                                reader.beginBlock();
                                for (ContestProgressRewardInfo m : this.rewardInfo) {
                                    int size1 = checkSize(PackUtil.unpackSize(reader), reader);
                                    // Each entry's drop list is built from its own count, so with
                                    // counts [1, 3] the drop columns below read exactly four
                                    // values each.
                                    m.rewards = new ArrayList<RewardDrop>(size1);
                                    for (int ii = 0; ii < size1; ++ii) {
                                        RewardDrop m1 = new RewardDrop();
                                        m.rewards.add(m1);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                for (RewardDrop m1 : m.rewards) {
                                                    // Ordinals outside 0 to length-1 fall back to
                                                    // ItemType.DEFAULT instead of throwing. The writer
                                                    // sends ordinal(), so values round-trip only while
                                                    // both sides share the same enum order.
                                                    int unpackedEnum = PackUtil.unpackInt(reader);
                                                    ItemType fieldValue = (unpackedEnum < 0 || unpackedEnum >= ItemType.valuesCached().length) ? (ItemType.DEFAULT)
                                                            : ItemType.valuesCached()[unpackedEnum];
                                                    m1.itemType = fieldValue;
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
                                            for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                for (RewardDrop m1 : m.rewards) {
                                                    int unpackedEnum = PackUtil.unpackInt(reader);
                                                    // Same out-of-range fallback to DEFAULT as for
                                                    // itemType, applied to ResourceType.
                                                    ResourceType fieldValue = (unpackedEnum < 0 || unpackedEnum >= ResourceType.valuesCached().length) ? (ResourceType.DEFAULT)
                                                            : ResourceType.valuesCached()[unpackedEnum];
                                                    m1.resourceType = fieldValue;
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
                                            for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                for (RewardDrop m1 : m.rewards) {
                                                    // quantity is one int per drop, walking entries
                                                    // first and then each entry's drops.
                                                    m1.quantity = PackUtil.unpackInt(reader);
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
                                            for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                for (RewardDrop m1 : m.rewards) {
                                                    // Booleans use unpackBoolean, matching packBoolean
                                                    // in writeData.
                                                    m1.wasHeroDrop = PackUtil.unpackBoolean(reader);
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
                                            // Opens the rune block inside the drop block. One rune
                                            // count is read per drop across all entries, then one
                                            // column per rune field.
                                            reader.beginBlock();
                                            for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                for (RewardDrop m1 : m.rewards) {
                                                    int size1 = checkSize(PackUtil.unpackSize(reader), reader);
                                                    // Runes are walked entry, then drop, then rune. All
                                                    // later rune columns, including the bonus maps,
                                                    // depend on this exact order.
                                                    m1.rune = new ArrayList<RuneData>(size1);
                                                    for (int ii = 0; ii < size1; ++ii) {
                                                        RuneData m2 = new RuneData();
                                                        m1.rune.add(m2);
                                                    }
                                                }
                                            }

                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    // Rune IDs use unpackLong to match packLong in
                                                                    // writeData. A different decoder here would misalign
                                                                    // every following column.
                                                                    m2.iD = PackUtil.unpackLong(reader);
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    int unpackedEnum = PackUtil.unpackInt(reader);
                                                                    // Same out-of-range fallback to DEFAULT as the drop
                                                                    // enums, here for RuneSetType.
                                                                    RuneSetType fieldValue = (unpackedEnum < 0 || unpackedEnum >= RuneSetType.valuesCached().length) ? (RuneSetType.DEFAULT)
                                                                            : RuneSetType.valuesCached()[unpackedEnum];
                                                                    m2.type = fieldValue;
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    int unpackedEnum = PackUtil.unpackInt(reader);
                                                                    // Out-of-range slot ordinals become
                                                                    // RuneEquipSlot.DEFAULT.
                                                                    RuneEquipSlot fieldValue = (unpackedEnum < 0 || unpackedEnum >= RuneEquipSlot.valuesCached().length) ? (RuneEquipSlot.DEFAULT)
                                                                            : RuneEquipSlot.valuesCached()[unpackedEnum];
                                                                    m2.slot = fieldValue;
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    int unpackedEnum = PackUtil.unpackInt(reader);
                                                                    // Out-of-range rarity ordinals become
                                                                    // Rarity.DEFAULT.
                                                                    Rarity fieldValue = (unpackedEnum < 0 || unpackedEnum >= Rarity.valuesCached().length) ? (Rarity.DEFAULT)
                                                                            : Rarity.valuesCached()[unpackedEnum];
                                                                    m2.rarity = fieldValue;
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    int unpackedEnum = PackUtil.unpackInt(reader);
                                                                    // heroRestriction is decoded as a UnitType with the
                                                                    // same fallback to DEFAULT.
                                                                    UnitType fieldValue = (unpackedEnum < 0 || unpackedEnum >= UnitType.valuesCached().length) ? (UnitType.DEFAULT)
                                                                            : UnitType.valuesCached()[unpackedEnum];
                                                                    m2.heroRestriction = fieldValue;
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    // level and stars below are plain int columns over
                                                                    // the same rune order.
                                                                    m2.level = PackUtil.unpackInt(reader);
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    m2.stars = PackUtil.unpackInt(reader);
                                                                }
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
                                                        // Bonus maps arrive as sizes, then keys, then value fields; they are paired up at the end
                                                        List<Integer> unpackedEnum = new ArrayList<Integer>();
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    // Each rune's map is replaced with an empty one
                                                                    // before the pairing step fills it, so a rune read
                                                                    // this way never keeps earlier entries.
                                                                    m2.bonuses = new HashMap<String, RuneBonusData>(0);
                                                                    unpackedEnum.add(checkSize(PackUtil.unpackSize(reader), reader));
                                                                }
                                                            }
                                                        }
                                                        // fieldValue collects each rune's keys at the same
                                                        // flattened index. Keys are read before the value
                                                        // block opens, just as writeData writes them before
                                                        // its beginBlock.
                                                        List<List<String>> fieldValue = new ArrayList<List<String>>();
                                                        int idx1 = 0;
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    fieldValue.add(new ArrayList<String>());
                                                                    // With rune map sizes [2, 0, 1], this reads three
                                                                    // keys: two for the first rune, none for the second
                                                                    // and one for the third. idx1 still steps past the
                                                                    // empty rune, so later runes keep their index.
                                                                    int size1 = unpackedEnum.get(idx1);
                                                                    for (int ii = 0; ii < size1; ++ii) {
                                                                        String key = PackUtil.unpackString(reader);
                                                                        fieldValue.get(idx1).add(key);
                                                                    }
                                                                    idx1 += 1;
                                                                }
                                                            }
                                                        }
                                                        List<List<RuneBonusData>> unpackedEnum1 = new ArrayList<List<RuneBonusData>>();
                                                        // Values get their own block. Placeholders are
                                                        // created per rune from the same sizes, so the three
                                                        // value columns below can fill them by position.
                                                        reader.beginBlock();
                                                        int idx2 = 0;
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    unpackedEnum1.add(new ArrayList<RuneBonusData>());
                                                                    int size1 = unpackedEnum.get(idx2);
                                                                    for (int ii = 0; ii < size1; ++ii) {
                                                                        RuneBonusData bonus = new RuneBonusData();
                                                                        unpackedEnum1.get(idx2).add(bonus);
                                                                    }
                                                                    idx2 += 1;
                                                                }
                                                            }
                                                        }

                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                                case READ:
                                                                    // idx2 is reset before each value column so every
                                                                    // pass walks the runes from the first flattened
                                                                    // index again.
                                                                    idx2 = 0;
                                                                    for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                                        for (RewardDrop m1 : m.rewards) {
                                                                            for (RuneData m2 : m1.rune) {
                                                                                for (RuneBonusData m3 : unpackedEnum1.get(idx2)) {
                                                                                    // statType is read for every bonus of every rune
                                                                                    // before any bonusType, following the columnar
                                                                                    // order.
                                                                                    m3.statType = PackUtil.unpackString(reader);
                                                                                }
                                                                                idx2 += 1;
                                                                            }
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
                                                                    idx2 = 0;
                                                                    for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                                        for (RewardDrop m1 : m.rewards) {
                                                                            for (RuneData m2 : m1.rune) {
                                                                                for (RuneBonusData m3 : unpackedEnum1.get(idx2)) {
                                                                                    // bonusType uses the same out-of-range fallback to
                                                                                    // RuneBonusType.DEFAULT as the other enums.
                                                                                    int unpackedEnum2 = PackUtil.unpackInt(reader);
                                                                                    RuneBonusType fieldValue2 = (unpackedEnum2 < 0 || unpackedEnum2 >= RuneBonusType.valuesCached().length)
                                                                                            ? (RuneBonusType.DEFAULT) : RuneBonusType.valuesCached()[unpackedEnum2];
                                                                                    m3.bonusType = fieldValue2;
                                                                                }
                                                                                idx2 += 1;
                                                                            }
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
                                                                    idx2 = 0;
                                                                    for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                                        for (RewardDrop m1 : m.rewards) {
                                                                            for (RuneData m2 : m1.rune) {
                                                                                for (RuneBonusData m3 : unpackedEnum1.get(idx2)) {
                                                                                    // subLevel is the last value column inside the value
                                                                                    // block.
                                                                                    m3.subLevel = PackUtil.unpackInt(reader);
                                                                                }
                                                                                idx2 += 1;
                                                                            }
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        // The value block is closed before pairing, because
                                                        // pairing reads nothing further from the input.
                                                        reader.endBlock();
                                                        // Pairs the ii-th key with the ii-th value for each
                                                        // rune. If a key repeats within one rune, put keeps
                                                        // the later value, and the map ends up smaller than
                                                        // its sent size.
                                                        idx2 = 0;
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    List<String> temp1 = fieldValue.get(idx2);
                                                                    List<RuneBonusData> temp2 = unpackedEnum1.get(idx2);
                                                                    int size1 = unpackedEnum.get(idx2);
                                                                    for (int ii = 0; ii < size1; ++ii) {
                                                                        m2.bonuses.put(temp1.get(ii), temp2.get(ii));
                                                                    }
                                                                    idx2 += 1;
                                                                }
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
                                                        for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                            for (RewardDrop m1 : m.rewards) {
                                                                for (RuneData m2 : m1.rune) {
                                                                    // fusionPoints is the last rune column and comes
                                                                    // after the bonus maps, still inside the rune block.
                                                                    m2.fusionPoints = PackUtil.unpackInt(reader);
                                                                }
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the rune block. The tier column below belongs
                                            // to the drops and so lies outside it.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (ContestProgressRewardInfo m : this.rewardInfo) {
                                                for (RewardDrop m1 : m.rewards) {
                                                    // tier is one int per drop, read after all rune data
                                                    // for every drop.
                                                    m1.tier = PackUtil.unpackInt(reader);
                                                }
                                            }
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
                    // Closes the outer block opened before the entry count, after the inner drop
                    // block was closed. This is the reverse of the order in which they were
                    // opened.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        // Reaching this point means no ABORT was seen, even if some fields were skipped because
        // input ran out.
        return true;
    }

    /**
     * Reads the V1 layout: progressGroupID, a 42 marker, an int count, then each entry through its
     * own innerReadV1 with isRoot set to false. When isRoot is false, this method first needs its
     * own 42 marker and returns without reading anything if it is missing. The root call skips
     * that check because the constructor already consumed the marker.
     */
    public void innerReadV1(MessageReader reader, boolean isRoot) throws IOException {
        if (!isRoot && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }

        // Start progressGroupID
        this.progressGroupID = PackUtil.unpackInt(reader);

        // If input has ended or the marker before the list is missing, rewardInfo keeps its
        // current value and reading stops without error.
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
            return;
        }
        // V1 reads the count with unpackInt rather than unpackSize, mirroring writeDataV1's
        // packInt, and still bounds it with checkSize.
        int size = checkSize(PackUtil.unpackInt(reader), reader);
        this.rewardInfo = new ArrayList<ContestProgressRewardInfo>(size);
        for (int ii = 0; ii < size; ii++) {
            ContestProgressRewardInfo m = new ContestProgressRewardInfo();
            // Each entry reads its own marker and fields in full, so V1 stores entries one after
            // another instead of by column.
            m.innerReadV1(reader, false);
            this.rewardInfo.add(m);
        }
    }

    @Override
    public String toString() {
        // Formats rewardInfo through the list's own toString, which in turn prints each entry with
        // its toString.
        StringBuilder sb = new StringBuilder();
        sb.append("ContestProgressRewards [");
        sb.append("progressGroupID=").append(this.progressGroupID);
        sb.append(", rewardInfo=").append(this.rewardInfo);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the current layout field by field, in exactly the order innerRead expects: a 16 tag
     * before each field, and beginBlock/endBlock around each nested list. Every enum field, list
     * and bonus map in the tree must be non-null, because ordinal(), size() and keySet() are
     * called on them.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packInt(writer, this.progressGroupID);
        writer.write(16);
        writer.beginBlock();
        // The outer count goes first so the reader can build placeholder entries before any column
        // arrives.
        PackUtil.packInt(writer, this.rewardInfo.size());
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            PackUtil.packInt(writer, m.progressIndex);
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            PackUtil.packInt(writer, m.requiredPoints);
        }
        writer.write(16);
        writer.beginBlock();
        // One drop count per entry, in list order. The drop columns that follow rely on this same
        // order.
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            PackUtil.packInt(writer, m.rewards.size());
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                // Enums are sent as ordinal(), which the reader maps back by index with a fallback
                // to DEFAULT.
                PackUtil.packInt(writer, m1.itemType.ordinal());
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                PackUtil.packInt(writer, m1.resourceType.ordinal());
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                PackUtil.packInt(writer, m1.quantity);
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                PackUtil.packBoolean(writer, m1.wasHeroDrop);
            }
        }
        writer.write(16);
        writer.beginBlock();
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                // One rune count per drop, walking entries and then drops, matching the reader's
                // rune-count loop.
                PackUtil.packInt(writer, m1.rune.size());
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packLong(writer, m2.iD);
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.slot.ordinal());
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.level);
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.stars);
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    // One bonus-map size per rune, in the flattened order the reader stores in its
                    // size list.
                    PackUtil.packInt(writer, m2.bonuses.size());
                }
            }
        }
        // fieldValue records the key order each rune's map was written in, so the three value
        // columns are emitted in exactly that key order.
        Map<Map<String, RuneBonusData>, List<String>> fieldValue = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    fieldValue.put(m2.bonuses, new ArrayList<String>());
                    for (String m3 : m2.bonuses.keySet()) {
                        // Keys are written before the value block opens, matching the reader,
                        // which reads keys before its beginBlock.
                        PackUtil.packString(writer, m3);
                        fieldValue.get(m2.bonuses).add(m3);
                    }
                }
            }
        }
        writer.beginBlock();
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    // statType is written for each bonus, looked up through the recorded key
                    // order.
                    for (String m3 : fieldValue.get(m2.bonuses)) {
                        PackUtil.packString(writer, m2.bonuses.get(m3).statType);
                    }
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    for (String m3 : fieldValue.get(m2.bonuses)) {
                        // bonusType is written as an ordinal in the same recorded key order.
                        PackUtil.packInt(writer, m2.bonuses.get(m3).bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    for (String m3 : fieldValue.get(m2.bonuses)) {
                        PackUtil.packInt(writer, m2.bonuses.get(m3).subLevel);
                    }
                }
            }
        }
        // Closes the bonus value block after subLevel, so fusionPoints falls back inside the rune
        // block as the reader expects.
        writer.endBlock();
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                for (RuneData m2 : m1.rune) {
                    PackUtil.packInt(writer, m2.fusionPoints);
                }
            }
        }
        // Closes the rune block. tier follows at the drop level.
        writer.endBlock();
        writer.write(16);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            for (RewardDrop m1 : m.rewards) {
                PackUtil.packInt(writer, m1.tier);
            }
        }
        // These two closes end the drop block and the outer block, in reverse of their opening
        // order.
        writer.endBlock();
        writer.endBlock();
    }

    /**
     * Writes the V1 layout that innerReadV1 reads: a 42 marker, progressGroupID, another 42
     * marker, the entry count, then each entry written whole by its own writeDataV1.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.progressGroupID);
        PackUtil.packInt(writer, 42);
        int size = this.rewardInfo.size();
        PackUtil.packInt(writer, size);
        for (ContestProgressRewardInfo m : this.rewardInfo) {
            m.writeDataV1(writer);
        }
    }
}
