/*
 * Carries a chest type, purchase count, cost, used item and a list of reward drops (each with
 * runes and rune bonus maps), and converts it to and from a byte stream in two layouts. The
 * reading constructor picks the layout from the first byte. 43 leads to innerRead, a tagged layout
 * where each field and each column of a nested list is preceded by byte 16 and gated by
 * shouldReadNext. 42 followed by three zero bytes leads to innerReadV1, where each field is
 * preceded by a packed 42 marker. writeData and writeDataV1 emit the bodies of these layouts and
 * must write fields in exactly the order the matching reader consumes them. Lists travel by
 * column: every drop's item type comes before any drop's resource type, and rune and bonus columns
 * run across all drops in list order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyChests extends NetworkMessage {
    /**
     * Both constructors set enum fields to DEFAULT and numbers to 0, and rewardDrops to an empty
     * list, so writeData can call ordinal, intValue and size without null checks unless a caller
     * later assigns null.
     */
    public ChestType chestType;
    public Integer count;
    public Integer cost;
    public List<RewardDrop> rewardDrops;
    public ItemType usedItem;
    /**
     * Message name handed to the superclass by both constructors and returned by
     * getFullName_Static without needing an instance.
     */
    private static final String FULL_NAME = "BuyChests1";

    /**
     * Builds an empty message with every field at its default; rewardDrops is a fresh empty list
     * rather than null.
     */
    public BuyChests() {
        super(FULL_NAME);
        this.chestType = ChestType.DEFAULT;
        this.count = 0;
        this.rewardDrops = new ArrayList(0);
        this.cost = 0;
        this.usedItem = ItemType.DEFAULT;
    }

    /**
     * Returns the same name both constructors pass to the superclass, so it can be compared before
     * any message object exists.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Decodes a message from data. Defaults are assigned before any byte is read, so every early
     * return still leaves a fully initialised object.
     */
    public BuyChests(MessageReader data) throws IOException {
        super(FULL_NAME, data);
        this.chestType = ChestType.DEFAULT;
        this.count = 0;
        this.rewardDrops = new ArrayList(0);
        this.cost = 0;
        this.usedItem = ItemType.DEFAULT;
        // An empty stream is accepted as a V1 message with all defaults rather than rejected.
        if (data.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // The first byte selects the layout and is consumed here, so innerRead starts directly at
        // the first field tag.
        int firstByte = data.read();
        switch (firstByte) {
            case 43:
                // The boolean from innerRead is ignored and setVersion is not called on this path;
                // after an abort the object keeps the fields read so far and defaults for the
                // rest.
                innerRead(data);
                break;
            case 42:
                // The && chain stops at the first nonzero byte, so on a mismatch one to three
                // bytes are consumed and the constructor returns with defaults and without calling
                // setVersion. Example: bytes 42, 0, 5 consume three bytes and fall through to the
                // plain return.
                if (data.read() == 0 && data.read() == 0 && data.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // force is true because the leading marker bytes were already consumed above,
                    // so innerReadV1 must not look for a first marker before chestType.
                    innerReadV1(data, true);
                    return;
                }
                return;
            default:
                // Any other leading byte is fatal and surfaces as an unchecked exception rather
                // than an IOException.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
        }
    }

    /**
     * Reads the tagged layout in the order chestType, count, rewardDrops, cost, usedItem, matching
     * writeData. Each field is attempted only while bytes remain, so a truncated stream leaves
     * later fields at their defaults and still returns true. shouldReadNext decides per field:
     * READ unpacks it, ABORT stops everything and returns false, and any other result leaves the
     * field unchanged and moves on.
     */
    protected boolean innerRead(MessageReader data) throws IOException {
        if (data.available() != 0) {
            switch (shouldReadNext(16, data)) {
                case READ:
                    int chestTypeOrdinal = PackUtil.unpackInt(data);
                    // Enums travel as ordinals; an ordinal outside the current values array, for
                    // example 7 when only 5 constants exist, or a negative one, falls back to
                    // DEFAULT instead of throwing.
                    this.chestType = chestTypeOrdinal >= 0 && chestTypeOrdinal < ChestType.valuesCached().length ? ChestType.valuesCached()[chestTypeOrdinal] : ChestType.DEFAULT;
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (data.available() != 0) {
            switch (shouldReadNext(16, data)) {
                case READ:
                    // Plain packed int with no range check; any decoded value, including
                    // negatives, is stored.
                    this.count = PackUtil.unpackInt(data);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // The reward list has its own reader; a false from it propagates, so cost and usedItem are
        // not read after an abort inside the list.
        if (!innerReadFieldRewardDrops(data)) {
            return false;
        }
        if (data.available() != 0) {
            switch (shouldReadNext(16, data)) {
                case READ:
                    // Same shape as count: read only when its tag says READ, otherwise the 0
                    // default stays.
                    this.cost = PackUtil.unpackInt(data);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (data.available() != 0) {
            switch (shouldReadNext(16, data)) {
                case READ:
                    int usedItemOrdinal = PackUtil.unpackInt(data);
                    // Same ordinal fallback as chestType, here to ItemType.DEFAULT.
                    this.usedItem = usedItemOrdinal >= 0 && usedItemOrdinal < ItemType.valuesCached().length ? ItemType.valuesCached()[usedItemOrdinal] : ItemType.DEFAULT;
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // true means the stream ended or every field was handled, not that every field was
        // present.
        return true;
    }

    /**
     * Validates a decoded element count before it sizes a list. Negative counts and counts larger
     * than the bytes still available throw IOException, which keeps a corrupt count from
     * allocating a huge list; for example, a count of 500 with 20 bytes left fails here. Zero
     * passes and yields empty lists.
     */
    private static int checkSize(int size, MessageReader data) throws IOException {
        if (size < 0 || size > data.available()) {
            throw new IOException("Invalid element count " + size);
        }
        return size;
    }

    /**
     * Reads rewardDrops as a block of columns. It first reads the element count and creates that
     * many blank RewardDrop objects, then fills one attribute at a time across all drops: item
     * type, resource type, quantity, hero flag, the rune sub-block and finally tier. Any ABORT
     * returns false at once; a column that is skipped or missing leaves each drop's own initial
     * value for that attribute.
     */
    protected boolean innerReadFieldRewardDrops(MessageReader data) throws IOException {
        if (data.available() != 0) {
            switch (shouldReadNext(16, data)) {
                case READ:
                    // Opens the reward block that the endBlock after the tier column closes;
                    // writeData opens the same block right after writing this field's tag.
                    data.beginBlock();
                    int count;
                    int i;
                    RewardDrop value;
                    count = checkSize(PackUtil.unpackSize(data), data);
                    // Replaces the default list, so a count of zero still yields a fresh empty
                    // list.
                    this.rewardDrops = new ArrayList(count);
                    i = 0;
                    // Drops are created up front because every later column loop walks this list
                    // in order and assigns exactly one value per drop.
                    while (i < count) {
                        value = new RewardDrop();
                        this.rewardDrops.add(value);
                        i++;
                    }
                    if (data.available() != 0) {
                        switch (shouldReadNext(16, data)) {
                            case READ:
                                // One ordinal per drop in list order; with three drops exactly
                                // three ints are consumed by this column.
                                for (RewardDrop drop : this.rewardDrops) {
                                    int ordinal = PackUtil.unpackInt(data);
                                    drop.itemType = ordinal >= 0 && ordinal < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (data.available() != 0) {
                        switch (shouldReadNext(16, data)) {
                            case READ:
                                for (RewardDrop drop : this.rewardDrops) {
                                    int ordinal = PackUtil.unpackInt(data);
                                    // Resource types use their own enum and fall back to
                                    // ResourceType.DEFAULT on an out-of-range ordinal.
                                    drop.resourceType = ordinal >= 0 && ordinal < ResourceType.valuesCached().length ? ResourceType.valuesCached()[ordinal] : ResourceType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (data.available() != 0) {
                        switch (shouldReadNext(16, data)) {
                            case READ:
                                for (RewardDrop drop : this.rewardDrops) {
                                    drop.quantity = PackUtil.unpackInt(data);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (data.available() != 0) {
                        switch (shouldReadNext(16, data)) {
                            case READ:
                                for (RewardDrop drop : this.rewardDrops) {
                                    // Booleans are a column too, one per drop, in the same order
                                    // as the other drop columns.
                                    drop.wasHeroDrop = PackUtil.unpackBoolean(data);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // The rune section is a nested block: first a rune count for every drop, then
                    // each rune attribute as one column across all runes of all drops, drop by
                    // drop.
                    if (data.available() != 0) {
                        switch (shouldReadNext(16, data)) {
                            case READ:
                                int size;
                                data.beginBlock();
                                for (RewardDrop drop : this.rewardDrops) {
                                    // Each drop gets a new rune list sized by its own count and
                                    // filled with blank RuneData objects that the following
                                    // columns populate. Example: drops with 2 and 0 runes get 2
                                    // and 0 entries, so each rune column then carries exactly two
                                    // values.
                                    size = checkSize(PackUtil.unpackSize(data), data);
                                    drop.rune = new ArrayList(size);
                                    for (int i2 = 0; i2 < size; i2++) {
                                        RuneData runeData = new RuneData();
                                        drop.rune.add(runeData);
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    // Iteration is drop-major, then rune-major, the same
                                                    // nesting writeData uses; values line up with runes
                                                    // only while both sides keep this order.
                                                    runeData.iD = PackUtil.unpackLong(data);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(data);
                                                    // Each rune enum column maps ordinals the same way,
                                                    // falling back to its own DEFAULT constant when out
                                                    // of range.
                                                    runeData.type = ordinal >= 0 && ordinal < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(data);
                                                    runeData.slot = ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(data);
                                                    runeData.rarity = ordinal >= 0 && ordinal < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    int ordinal = PackUtil.unpackInt(data);
                                                    runeData.heroRestriction = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    // Level and stars are plain ints with no range
                                                    // mapping, read once per rune in the flattened
                                                    // order.
                                                    runeData.level = PackUtil.unpackInt(data);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    runeData.stars = PackUtil.unpackInt(data);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Bonus maps arrive in three stages: a size per rune, then the
                                // keys of every map, then a nested block with one column per bonus
                                // attribute. The maps are rebuilt afterwards by pairing each
                                // rune's j-th key with its j-th value.
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            // i still holds the drop count from the creation loop,
                                            // so it is reset to index runes in the flattened order
                                            // used by runeBonusArraySizes.
                                            i = 0;
                                            List<Integer> runeBonusArraySizes = new ArrayList();
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    // Every rune reached here gets a new empty map, even
                                                    // when its bonus count is zero.
                                                    runeData.bonuses = new HashMap(0);
                                                    // One size per rune in flattened order, checked
                                                    // against the remaining bytes before any key is
                                                    // read.
                                                    runeBonusArraySizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(data), data)));
                                                }
                                            }
                                            // bonus keys, one list per rune in reading order
                                            List<List<String>> readMaps = new ArrayList();
                                            // Reads exactly as many keys as the size recorded for
                                            // each rune; i advances once per rune, so sizes and
                                            // key lists stay aligned.
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    readMaps.add(new ArrayList());
                                                    for (int i3 = 0; i3 < ((Integer) runeBonusArraySizes.get(i)).intValue(); i3++) {
                                                        String val = PackUtil.unpackString(data);
                                                        ((List) readMaps.get(i)).add(val);
                                                    }
                                                    i++;
                                                }
                                            }
                                            // One list of blank bonus values per rune, built in
                                            // the same flattened order as the key lists so the two
                                            // can be zipped by index.
                                            List<List<RuneBonusData>> allReadData = new ArrayList();
                                            // Opens the bonus value block that the endBlock after
                                            // the subLevel column closes; writeData opens it right
                                            // after writing the keys.
                                            data.beginBlock();
                                            // i is reset again because the key loop left it at the
                                            // total rune count.
                                            i = 0;
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    allReadData.add(new ArrayList());
                                                    for (int i4 = 0; i4 < ((Integer) runeBonusArraySizes.get(i)).intValue(); i4++) {
                                                        RuneBonusData bonusData = new RuneBonusData();
                                                        ((List) allReadData.get(i)).add(bonusData);
                                                    }
                                                    i++;
                                                }
                                            }
                                            if (data.available() != 0) {
                                                switch (shouldReadNext(16, data)) {
                                                    case READ:
                                                        // A separate counter walks the per-rune value lists
                                                        // in flattened order and advances once per rune
                                                        // after that rune's values are filled.
                                                        int i2 = 0;
                                                        for (RewardDrop drop : this.rewardDrops) {
                                                            for (RuneData runeData : drop.rune) {
                                                                for (RuneBonusData bonusData : allReadData.get(i2)) {
                                                                    // statType is carried as a raw string, with no enum
                                                                    // mapping or fallback.
                                                                    bonusData.statType = PackUtil.unpackString(data);
                                                                }
                                                                i2++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data.available() != 0) {
                                                switch (shouldReadNext(16, data)) {
                                                    case READ:
                                                        int i2 = 0;
                                                        for (RewardDrop drop : this.rewardDrops) {
                                                            for (RuneData runeData : drop.rune) {
                                                                for (RuneBonusData bonusData : allReadData.get(i2)) {
                                                                    int ordinal = PackUtil.unpackInt(data);
                                                                    // bonusType uses the same ordinal fallback, to
                                                                    // RuneBonusType.DEFAULT.
                                                                    bonusData.bonusType = ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
                                                                }
                                                                i2++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (data.available() != 0) {
                                                switch (shouldReadNext(16, data)) {
                                                    case READ:
                                                        int i2 = 0;
                                                        for (RewardDrop drop : this.rewardDrops) {
                                                            for (RuneData runeData : drop.rune) {
                                                                for (RuneBonusData bonusData : allReadData.get(i2)) {
                                                                    bonusData.subLevel = PackUtil.unpackInt(data);
                                                                }
                                                                i2++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the value block before the maps are
                                            // assembled, so the assembly below reads no bytes.
                                            data.endBlock();
                                            // Zips keys and values by position for each rune.
                                            // Example: keys [a, b] with values [x, y] give {a=x,
                                            // b=y}. The target is a HashMap, so a key repeated
                                            // within one rune keeps only its last paired value.
                                            // Values whose columns were skipped are still
                                            // inserted, carrying RuneBonusData's initial values.
                                            int bonusReaderDataIndex = 0;
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    List<String> maps = (List) readMaps.get(bonusReaderDataIndex);
                                                    List<RuneBonusData> runeBonus = (List) allReadData.get(bonusReaderDataIndex);
                                                    int count2 = ((Integer) runeBonusArraySizes.get(bonusReaderDataIndex)).intValue();
                                                    for (int j = 0; j < count2; j++) {
                                                        runeData.bonuses.put(maps.get(j), runeBonus.get(j));
                                                    }
                                                    bonusReaderDataIndex++;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (data.available() != 0) {
                                    switch (shouldReadNext(16, data)) {
                                        case READ:
                                            for (RewardDrop drop : this.rewardDrops) {
                                                for (RuneData runeData : drop.rune) {
                                                    // fusionPoints is the last rune column and is still
                                                    // read inside the rune block, after the whole bonus
                                                    // stage.
                                                    runeData.fusionPoints = PackUtil.unpackInt(data);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the rune block before the tier column, matching the
                                // endBlock writeData emits after fusionPoints.
                                data.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (data.available() != 0) {
                        switch (shouldReadNext(16, data)) {
                            case READ:
                                for (RewardDrop drop : this.rewardDrops) {
                                    // Tier is the final drop column, outside the rune block but
                                    // inside the reward block.
                                    drop.tier = PackUtil.unpackInt(data);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the reward block opened at the start, so cost and usedItem are read
                    // at the outer level.
                    data.endBlock();
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // true when the column sequence finished or the stream ran out before a column.
        return true;
    }

    /**
     * Reads the V1 layout, where every field is preceded by a packed int marker 42. Checks are
     * nested, so the first missing or wrong marker stops all later fields and leaves them at their
     * defaults; a wrong marker is still consumed from the stream. With force the first marker
     * check is skipped, which the constructor relies on after consuming the leading marker itself.
     */
    public void innerReadV1(MessageReader data, boolean force) throws IOException {
        if (force || (data.available() != 0 && 42 == PackUtil.unpackInt(data))) {
            int chestTypeOrdinal = PackUtil.unpackInt(data);
            this.chestType = chestTypeOrdinal >= 0 && chestTypeOrdinal < ChestType.valuesCached().length ? ChestType.valuesCached()[chestTypeOrdinal] : ChestType.DEFAULT;
            if (data.available() != 0 && 42 == PackUtil.unpackInt(data)) {
                this.count = PackUtil.unpackInt(data);
                if (data.available() != 0 && 42 == PackUtil.unpackInt(data)) {
                    // Unlike the tagged layout, the drop count is a plain packed int, still
                    // bounded by the remaining bytes through checkSize.
                    int count = checkSize(PackUtil.unpackInt(data), data);
                    this.rewardDrops = new ArrayList(count);
                    for (int i = 0; i < count; i++) {
                        RewardDrop value = new RewardDrop();
                        // Each drop parses its own V1 fields straight from the stream, one drop
                        // after another in list order.
                        value.innerReadV1(data, false);
                        this.rewardDrops.add(value);
                    }
                    if (data.available() != 0 && 42 == PackUtil.unpackInt(data)) {
                        this.cost = PackUtil.unpackInt(data);
                        if (data.available() != 0 && 42 == PackUtil.unpackInt(data)) {
                            int usedItemOrdinal = PackUtil.unpackInt(data);
                            this.usedItem = usedItemOrdinal >= 0 && usedItemOrdinal < ItemType.valuesCached().length ? ItemType.valuesCached()[usedItemOrdinal] : ItemType.DEFAULT;
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the fields in wire order; rewardDrops goes through the list's own toString, so each
     * drop's text comes from RewardDrop.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BuyChests [");
        sb.append("chestType=" + this.chestType);
        sb.append(", count=" + this.count);
        sb.append(", rewardDrops=" + this.rewardDrops);
        sb.append(", cost=" + this.cost);
        sb.append(", usedItem=" + this.usedItem);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the tagged layout body in the exact order innerRead consumes it, with the byte 16
     * that shouldReadNext checks before each field or column. Enums go out as ordinals and boxed
     * integers through intValue, so none of them may be null here. Nested lists are flattened into
     * columns, and each beginBlock has a matching endBlock at the point where the reader closes
     * its block.
     */
    public void writeData(BufferWriter data) throws IOException {
        data.write(16);
        PackUtil.packInt(data, this.chestType.ordinal());
        data.write(16);
        PackUtil.packInt(data, this.count.intValue());
        data.write(16);
        // The block opens after the tag, mirroring the reader, which checks the tag before calling
        // beginBlock.
        data.beginBlock();
        // The count comes first so the reader can create every drop before any column arrives.
        PackUtil.packInt(data, this.rewardDrops.size());
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(data, drop.itemType.ordinal());
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(data, drop.resourceType.ordinal());
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(data, drop.quantity.intValue());
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            PackUtil.packBoolean(data, drop.wasHeroDrop);
        }
        data.write(16);
        // Rune block: rune counts for every drop first, then one column per rune attribute across
        // all runes, drop-major.
        data.beginBlock();
        for (RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(data, drop.rune.size());
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packLong(data, runeData.iD);
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.type.ordinal());
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.slot.ordinal());
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.rarity.ordinal());
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.heroRestriction.ordinal());
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.level);
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.stars);
            }
        }
        // The bonus stage starts with one map size per rune; the keys follow immediately without a
        // tag of their own.
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.bonuses.size());
            }
        }
        // remembers the key order written for each bonus map
        Map<Map<String, RuneBonusData>, List<String>> writeMapStorage = new HashMap();
        // Each rune's keys are written in keySet order and that order is recorded, so the three
        // value columns below emit bonuses key by key in the order the reader pairs them.
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                writeMapStorage.put(runeData.bonuses, new ArrayList());
                for (String val : runeData.bonuses.keySet()) {
                    PackUtil.packString(data, val);
                    ((List) writeMapStorage.get(runeData.bonuses)).add(val);
                }
            }
        }
        // Opens the bonus value block, closed after the subLevel column; the reader calls
        // beginBlock at the same point, right after the keys.
        data.beginBlock();
        for (RewardDrop drop : this.rewardDrops) {
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                for (String key : writeMapStorage.get(runeData.bonuses)) {
                    // Values are looked up through the recorded key order; the reader pairs the
                    // j-th value with the j-th key of the same rune.
                    PackUtil.packString(data, ((RuneBonusData) runeData.bonuses.get(key)).statType);
                }
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                for (String key : writeMapStorage.get(runeData.bonuses)) {
                    PackUtil.packInt(data, ((RuneBonusData) runeData.bonuses.get(key)).bonusType.ordinal());
                }
            }
        }
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                for (String key : writeMapStorage.get(runeData.bonuses)) {
                    PackUtil.packInt(data, ((RuneBonusData) runeData.bonuses.get(key)).subLevel);
                }
            }
        }
        // Closes the bonus value block so fusionPoints is written at rune block level.
        data.endBlock();
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            for (RuneData runeData : drop.rune) {
                PackUtil.packInt(data, runeData.fusionPoints);
            }
        }
        // Closes the rune block; the tier column follows inside the reward block.
        data.endBlock();
        data.write(16);
        for (RewardDrop drop : this.rewardDrops) {
            PackUtil.packInt(data, drop.tier.intValue());
        }
        // Closes the reward block; cost and usedItem follow as plain tagged fields.
        data.endBlock();
        data.write(16);
        PackUtil.packInt(data, this.cost.intValue());
        data.write(16);
        PackUtil.packInt(data, this.usedItem.ordinal());
    }

    /**
     * Writes the V1 layout: a packed 42 marker before each top-level field, the drop count as a
     * plain int, then each drop's own V1 encoding. innerReadV1 expects this order; leaving out a
     * marker would make the reader treat the next value as a marker and stop there.
     */
    public void writeDataV1(BufferWriter data) throws IOException {
        PackUtil.packInt(data, 42);
        PackUtil.packInt(data, this.chestType.ordinal());
        PackUtil.packInt(data, 42);
        PackUtil.packInt(data, this.count.intValue());
        PackUtil.packInt(data, 42);
        PackUtil.packInt(data, this.rewardDrops.size());
        for (RewardDrop value : this.rewardDrops) {
            value.writeDataV1(data);
        }
        PackUtil.packInt(data, 42);
        PackUtil.packInt(data, this.cost.intValue());
        PackUtil.packInt(data, 42);
        PackUtil.packInt(data, this.usedItem.ordinal());
    }
}
