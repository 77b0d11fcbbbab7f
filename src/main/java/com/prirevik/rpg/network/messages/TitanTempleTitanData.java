/*
 * Holds one titan's record (a unit type, two flags, a reward drop and two ordered minion lists)
 * and converts it to and from two binary layouts. The reader constructor first sets every field to
 * a default. It then checks the first byte: 42 plus three zero bytes selects the older layout,
 * parsed by innerReadV1; 43 selects the current layout, parsed by innerRead; an empty stream keeps
 * the defaults; any other value throws. The current layout puts a 16 tag before each field,
 * checked through shouldReadNext, and nests the reward and its runes in blocks; writeData produces
 * it. The older layout puts a packed 42 before each field and is produced by writeDataV1.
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

/**
 * Both constructors give every field a non-null value before anything is read, so writeData, which
 * dereferences each field, works on a freshly built instance as well as on a decoded one.
 */
public class TitanTempleTitanData extends NetworkMessage {
    /**
     * The same name goes to the superclass in both constructors and is returned by
     * getFullName_Static, so all three always agree.
     */
    private static final String FULL_NAME = "TitanTempleTitanData1";
    /**
     * Sent as the enum ordinal; when reading, an ordinal outside the enum's range becomes
     * UnitType.DEFAULT instead of failing.
     */
    public UnitType titanType;
    /**
     * Boxed Boolean; writeData and writeDataV1 call booleanValue on it, so setting it to null
     * makes either write throw NullPointerException.
     */
    public Boolean killed;
    public Boolean rewardCollected;
    /**
     * In the current layout this is written inside its own block. A successful read replaces the
     * object with a new RewardDrop rather than filling in the existing one.
     */
    public RewardDrop reward;
    /**
     * Kept in order; written as a size followed by one ordinal per entry, and read back in that
     * same order.
     */
    public List<UnitType> stage1Minions;
    public List<UnitType> stage2Minions;

    /**
     * Builds an empty message ready to fill and write: DEFAULT type, both flags false, an empty
     * reward and two empty minion lists.
     */
    public TitanTempleTitanData() {
        super(FULL_NAME);
        titanType = UnitType.DEFAULT;
        killed = false;
        rewardCollected = false;
        reward = new RewardDrop();
        // Empty placeholder lists; reads replace them with new lists rather than adding to these.
        stage1Minions = new ArrayList(0);
        stage2Minions = new ArrayList(0);
    }

    /**
     * Decodes a message from the reader. Which parser runs, if any, depends on the leading byte.
     */
    public TitanTempleTitanData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Defaults go in before any read, so a field that the stream leaves out, or that is
        // skipped after an abort, still holds a usable value.
        titanType = UnitType.DEFAULT;
        killed = false;
        rewardCollected = false;
        reward = new RewardDrop();
        stage1Minions = new ArrayList(0);
        stage2Minions = new ArrayList(0);
        // An empty stream is treated as a V1 message with every field at its default, and nothing
        // is read.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // A single raw byte picks the layout. For example, a first byte of 7 reaches the final
            // else and throws with the text "Incompatable grunt version '7'".
            int grunterVersionNumber = reader.read();
            // If any of the next three bytes is non-zero, the && stops reading at that byte.
            // Neither setVersion nor innerReadV1 runs, the fields keep their defaults and the rest
            // of the stream is left unread.
            if (grunterVersionNumber == 42) {
                // V1 data is only read when three zero bytes follow the version marker
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    // Runs only after three zero bytes. innerReadV1 gets true because the marker
                    // just read stands in for the first 42 tag of the V1 stream.
                    setVersion(GruntVersion.V1);
                    innerReadV1(reader, true);
                }
            } else if (grunterVersionNumber == 43) {
                // The boolean result is not checked here, so after an ABORT the fields read so far
                // keep their new values and the rest keep their defaults.
                innerRead(reader);
            } else {
                // Unknown markers stop decoding with an unchecked exception rather than an
                // IOException.
                throw new RuntimeException("Incompatable grunt version '" + grunterVersionNumber + "'");
            }
        }
    }

    /**
     * Gives the message name without creating an instance; the value is the same one the
     * constructors pass to the superclass.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the six fields in the order writeData writes them. Each field is optional: with no
     * bytes left it is skipped, otherwise shouldReadNext is checked against tag 16. On READ the
     * value is decoded, and on ABORT the method returns false at once. Any other result leaves the
     * field unchanged and moves on, because the switch has no default. The method returns true
     * once all six have been handled.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // The ordinal is range-checked before indexing. If UnitType had 5 values,
                    // ordinals 0 to 4 would map directly, while 5 or -1 would become DEFAULT.
                    int ordinal = PackUtil.unpackInt(reader);
                    UnitType[] valuesCached;
                    UnitType unitType;
                    if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                        unitType = UnitType.DEFAULT;
                    } else {
                        valuesCached = UnitType.valuesCached();
                        unitType = valuesCached[ordinal];
                    }
                    this.titanType = unitType;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // The packed boolean is boxed to match the Boolean field type.
                    this.killed = Boolean.valueOf(PackUtil.unpackBoolean(reader));
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.rewardCollected = Boolean.valueOf(PackUtil.unpackBoolean(reader));
                    break;
                case ABORT:
                    return false;
            }
        }
        // The last three fields go through helper methods. A false from any of them ends the read,
        // so later fields keep their defaults.
        if (!innerReadFieldReward(reader)) {
            return false;
        }
        if (!innerReadFieldStage1Minions(reader)) {
            return false;
        }
        if (!innerReadFieldStage2Minions(reader)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the reward as one nested block. The RewardDrop is replaced only on READ, so sub-fields
     * the stream leaves out keep whatever a new RewardDrop starts with. Returns false on any ABORT
     * at any depth and true otherwise, including when the stream is already empty.
     */
    protected boolean innerReadFieldReward(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    // Enters the reward block that writeData opens around RewardDrop.writeData;
                    // the matching endBlock comes after tier.
                    reader.beginBlock();
                    this.reward = new RewardDrop();
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                int ordinal = PackUtil.unpackInt(reader);
                                RewardDrop rewardDrop = this.reward;
                                ItemType itemType;
                                ItemType[] itemTypes;
                                // Uses the same range guard as the other enums: an out-of-range
                                // ItemType ordinal becomes ItemType.DEFAULT.
                                if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                                    itemType = ItemType.DEFAULT;
                                } else {
                                    itemTypes = ItemType.valuesCached();
                                    itemType = itemTypes[ordinal];
                                }
                                rewardDrop.itemType = itemType;
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                int ordinal = PackUtil.unpackInt(reader);
                                RewardDrop rewardDrop = this.reward;
                                ResourceType resourceType;
                                ResourceType[] resourceTypes;
                                // Resource types are guarded the same way, falling back to
                                // ResourceType.DEFAULT.
                                if (ordinal < 0 || ordinal >= ResourceType.valuesCached().length) {
                                    resourceType = ResourceType.DEFAULT;
                                } else {
                                    resourceTypes = ResourceType.valuesCached();
                                    resourceType = resourceTypes[ordinal];
                                }
                                rewardDrop.resourceType = resourceType;
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Quantity is taken as-is, with no range check.
                                this.reward.quantity = PackUtil.unpackInt(reader);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // Stored boxed, like the message's own flags.
                                this.reward.wasHeroDrop = Boolean.valueOf(PackUtil.unpackBoolean(reader));
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // The rune list has its own inner block and is stored by column,
                                // not by rune. The count comes first, then every rune's ID, then
                                // every rune's set type, and so on through fusionPoints.
                                reader.beginBlock();
                                // The count decides how many empty RuneData objects are created up
                                // front. Each column loop below visits exactly that many entries
                                // in list order; with a count of 3, the ID column reads three
                                // longs.
                                int runeCount = PackUtil.unpackSize(reader);
                                RewardDrop rewardDrop = this.reward;
                                ArrayList arrayList = new ArrayList();
                                // A new list is assigned even when the count is zero, so a zero
                                // count gives an empty rune list rather than keeping an earlier
                                // one.
                                rewardDrop.rune = arrayList;
                                for (int i = 0; i < runeCount; i++) {
                                    RuneData runeData = new RuneData();
                                    this.reward.rune.add(runeData);
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // One packed long per rune, in list order.
                                            for (RuneData runeData : this.reward.rune) {
                                                runeData.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                RuneSetType runeSetType;
                                                RuneSetType[] runeSetTypes;
                                                // Set types fall back to RuneSetType.DEFAULT when
                                                // the ordinal is out of range.
                                                if (ordinal < 0 || ordinal >= RuneSetType.valuesCached().length) {
                                                    runeSetType = RuneSetType.DEFAULT;
                                                } else {
                                                    runeSetTypes = RuneSetType.valuesCached();
                                                    runeSetType = runeSetTypes[ordinal];
                                                }
                                                runeData.type = runeSetType;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                RuneEquipSlot runeEquipSlot;
                                                RuneEquipSlot[] runeEquipSlots;
                                                // Slots fall back to RuneEquipSlot.DEFAULT when the
                                                // ordinal is out of range.
                                                if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
                                                    runeEquipSlot = RuneEquipSlot.DEFAULT;
                                                } else {
                                                    runeEquipSlots = RuneEquipSlot.valuesCached();
                                                    runeEquipSlot = runeEquipSlots[ordinal];
                                                }
                                                runeData.slot = runeEquipSlot;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                Rarity rarity;
                                                Rarity[] rarities;
                                                // Rarities fall back to Rarity.DEFAULT when the
                                                // ordinal is out of range.
                                                if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
                                                    rarity = Rarity.DEFAULT;
                                                } else {
                                                    rarities = Rarity.valuesCached();
                                                    rarity = rarities[ordinal];
                                                }
                                                runeData.rarity = rarity;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                UnitType unitType;
                                                UnitType[] unitTypes;
                                                // Hero restrictions use the UnitType guard, so an
                                                // unknown ordinal becomes UnitType.DEFAULT.
                                                if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                                    unitType = UnitType.DEFAULT;
                                                } else {
                                                    unitTypes = UnitType.valuesCached();
                                                    unitType = unitTypes[ordinal];
                                                }
                                                runeData.heroRestriction = unitType;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                // Levels are taken as-is, with no range check.
                                                runeData.level = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                // Star counts are taken as-is, with no range check.
                                                runeData.stars = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            // Bonus map sizes per rune, then all keys, then the values as a nested block
                                            ArrayList bonusCounts = new ArrayList();
                                            // This pass gives every rune a new empty map and reads
                                            // its bonus count. The counts are stored in rune
                                            // order, so index i in bonusCounts belongs to the i-th
                                            // rune.
                                            for (RuneData runeData : this.reward.rune) {
                                                HashMap hashMap = new HashMap(0);
                                                runeData.bonuses = hashMap;
                                                bonusCounts.add(Integer.valueOf(PackUtil.unpackSize(reader)));
                                            }
                                            // Keys are read rune by rune, and keyListIndex ties
                                            // each key list to the count at the same index. With
                                            // counts [2, 1], three strings are read: the first two
                                            // go to list 0 and the third to list 1.
                                            ArrayList bonusKeys = new ArrayList();
                                            int keyListIndex = 0;
                                            for (RuneData runeData : this.reward.rune) {
                                                bonusKeys.add(new ArrayList());
                                                int count = ((Integer) bonusCounts.get(keyListIndex)).intValue();
                                                for (int j = 0; j < count; j++) {
                                                    String key = PackUtil.unpackString(reader);
                                                    ((List) bonusKeys.get(keyListIndex)).add(key);
                                                }
                                                keyListIndex++;
                                            }
                                            ArrayList bonusValues = new ArrayList();
                                            // Bonus values sit in a further nested block. Empty
                                            // RuneBonusData objects are created first, in the same
                                            // shape as the keys, so the three value columns below
                                            // can fill them in place.
                                            reader.beginBlock();
                                            int valueListIndex = 0;
                                            for (RuneData runeData : this.reward.rune) {
                                                bonusValues.add(new ArrayList());
                                                int count = ((Integer) bonusCounts.get(valueListIndex)).intValue();
                                                for (int j = 0; j < count; j++) {
                                                    RuneBonusData runeBonusData = new RuneBonusData();
                                                    ((List) bonusValues.get(valueListIndex)).add(runeBonusData);
                                                }
                                                valueListIndex++;
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        int runeIndex = 0;
                                                        // One string per bonus across all runes, in the same
                                                        // nesting order as the keys. With counts [2, 1] this
                                                        // reads three strings, filling rune 0's two bonuses
                                                        // and then rune 1's one.
                                                        for (RuneData runeData : this.reward.rune) {
                                                            for (RuneBonusData runeBonusData : (List<RuneBonusData>) bonusValues.get(runeIndex)) {
                                                                String statType = PackUtil.unpackString(reader);
                                                                runeBonusData.statType = statType;
                                                            }
                                                            runeIndex++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        int runeIndex = 0;
                                                        // Bonus-type ordinals get the same range guard,
                                                        // falling back to RuneBonusType.DEFAULT.
                                                        for (RuneData runeData : this.reward.rune) {
                                                            for (RuneBonusData runeBonusData : (List<RuneBonusData>) bonusValues.get(runeIndex)) {
                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                RuneBonusType runeBonusType;
                                                                RuneBonusType[] runeBonusTypes;
                                                                if (ordinal < 0 || ordinal >= RuneBonusType.valuesCached().length) {
                                                                    runeBonusType = RuneBonusType.DEFAULT;
                                                                } else {
                                                                    runeBonusTypes = RuneBonusType.valuesCached();
                                                                    runeBonusType = runeBonusTypes[ordinal];
                                                                }
                                                                runeBonusData.bonusType = runeBonusType;
                                                            }
                                                            runeIndex++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(16, reader)) {
                                                    case READ:
                                                        // Sub-levels are read in the same rune-then-bonus
                                                        // order as the other value columns and taken as-is.
                                                        int runeIndex = 0;
                                                        for (RuneData runeData : this.reward.rune) {
                                                            for (RuneBonusData runeBonusData : (List<RuneBonusData>) bonusValues.get(runeIndex)) {
                                                                int subLevel = PackUtil.unpackInt(reader);
                                                                runeBonusData.subLevel = subLevel;
                                                            }
                                                            runeIndex++;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the value block. The key/value pairing after
                                            // it works only on lists already in memory and reads
                                            // nothing more.
                                            reader.endBlock();
                                            int runeIndex = 0;
                                            // Pairs the j-th key with the j-th value for each
                                            // rune. Because HashMap.put replaces existing entries,
                                            // a key repeated within one rune keeps only its later
                                            // value, and that map ends up smaller than its count.
                                            for (RuneData runeData : this.reward.rune) {
                                                List stringNames = (List) bonusKeys.get(runeIndex);
                                                List bonusTypes = (List) bonusValues.get(runeIndex);
                                                int count = ((Integer) bonusCounts.get(runeIndex)).intValue();
                                                for (int j = 0; j < count; j++) {
                                                    runeData.bonuses.put((String) stringNames.get(j), (RuneBonusData) bonusTypes.get(j));
                                                }
                                                runeIndex++;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                        case READ:
                                            for (RuneData runeData : this.reward.rune) {
                                                // fusionPoints is the last rune column, read one int
                                                // per rune.
                                                runeData.fusionPoints = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the rune block. tier is read afterwards, still inside the
                                // outer reward block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(16, reader)) {
                            case READ:
                                // tier is the last reward field and is taken as-is.
                                this.reward.tier = PackUtil.unpackInt(reader);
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
        return true;
    }

    /**
     * On READ the list is always replaced: a size comes first, then that many ordinals. An unknown
     * ordinal becomes DEFAULT instead of being dropped, so the list length always equals the size
     * read, and a size of 0 gives an empty list.
     */
    protected boolean innerReadFieldStage1Minions(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int actionReadListCount = PackUtil.unpackSize(reader);
                    this.stage1Minions = new ArrayList();
                    for (int i = 0; i < actionReadListCount; i++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        UnitType[] valuesCached;
                        UnitType unitType;
                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                            unitType = UnitType.DEFAULT;
                        } else {
                            valuesCached = UnitType.valuesCached();
                            unitType = valuesCached[ordinal];
                        }
                        this.stage1Minions.add(unitType);
                    }
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Uses the same layout and rules as the stage-one list, but fills the separate stage-two list.
     */
    protected boolean innerReadFieldStage2Minions(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int actionReadListCount = PackUtil.unpackSize(reader);
                    this.stage2Minions = new ArrayList();
                    for (int i = 0; i < actionReadListCount; i++) {
                        int ordinal = PackUtil.unpackInt(reader);
                        UnitType[] valuesCached;
                        UnitType unitType;
                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                            unitType = UnitType.DEFAULT;
                        } else {
                            valuesCached = UnitType.valuesCached();
                            unitType = valuesCached[ordinal];
                        }
                        this.stage2Minions.add(unitType);
                    }
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Parses the older layout as a chain of nested steps. Each step needs bytes left and a packed
     * int equal to 42 before its field is read. The tag int is consumed even when it is not 42. A
     * missing or wrong tag ends the chain, and every later field keeps its default.
     */
    public void innerReadV1(MessageReader reader, boolean readVersionNumber) throws IOException {
        MessageReader rindex = reader;
        // Each field is preceded by a 42 tag; the first tag is skipped when readVersionNumber is set
        if (readVersionNumber || rindex.available() != 0 && PackUtil.unpackInt(rindex) == 42) {
            int actionReadEnumOrdinal = PackUtil.unpackInt(rindex);
            UnitType[] valuesCached;
            UnitType unitType;
            if (actionReadEnumOrdinal < 0 || actionReadEnumOrdinal >= UnitType.valuesCached().length) {
                unitType = UnitType.DEFAULT;
            } else {
                valuesCached = UnitType.valuesCached();
                unitType = valuesCached[actionReadEnumOrdinal];
            }
            this.titanType = unitType;
            // The killed flag is read only after its own 42 tag.
            if (rindex.available() != 0 && PackUtil.unpackInt(rindex) == 42) {
                this.killed = Boolean.valueOf(PackUtil.unpackBoolean(rindex));
                if (rindex.available() != 0 && PackUtil.unpackInt(rindex) == 42) {
                    this.rewardCollected = Boolean.valueOf(PackUtil.unpackBoolean(rindex));
                    if (rindex.available() != 0 && PackUtil.unpackInt(rindex) == 42) {
                        // The reward is parsed by RewardDrop's own V1 reader with false, because
                        // this method has already consumed the 42 tag in front of it.
                        this.reward = new RewardDrop();
                        this.reward.innerReadV1(rindex, false);
                        if (rindex.available() != 0 && PackUtil.unpackInt(rindex) == 42) {
                            // In this layout list sizes are read with unpackInt, whereas innerRead
                            // reads them with unpackSize.
                            int stage1Count = PackUtil.unpackInt(rindex);
                            this.stage1Minions = new ArrayList();
                            for (int i = 0; i < stage1Count; i++) {
                                int minionOrdinal = PackUtil.unpackInt(rindex);
                                UnitType[] unitTypes;
                                UnitType minionType;
                                // The same range guard turns unknown minion ordinals into DEFAULT,
                                // so the list length equals the count read.
                                if (minionOrdinal < 0 || minionOrdinal >= UnitType.valuesCached().length) {
                                    minionType = UnitType.DEFAULT;
                                } else {
                                    unitTypes = UnitType.valuesCached();
                                    minionType = unitTypes[minionOrdinal];
                                }
                                this.stage1Minions.add(minionType);
                            }
                            if (rindex.available() != 0 && PackUtil.unpackInt(rindex) == 42) {
                                // The stage-two list is reached only if every earlier tag was 42;
                                // otherwise it stays as the constructor's empty list.
                                int stage2Count = PackUtil.unpackInt(rindex);
                                this.stage2Minions = new ArrayList();
                                for (int i = 0; i < stage2Count; i++) {
                                    int minionOrdinal = PackUtil.unpackInt(rindex);
                                    UnitType[] unitTypes;
                                    UnitType minionType;
                                    if (minionOrdinal < 0 || minionOrdinal >= UnitType.valuesCached().length) {
                                        minionType = UnitType.DEFAULT;
                                    } else {
                                        unitTypes = UnitType.valuesCached();
                                        minionType = unitTypes[minionOrdinal];
                                    }
                                    this.stage2Minions.add(minionType);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a one-line summary of all six fields by string concatenation. Nested values print
     * through their own toString, and a null field prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TitanTempleTitanData [");
        builder.append("titanType=" + this.titanType);
        builder.append(", killed=" + this.killed);
        builder.append(", rewardCollected=" + this.rewardCollected);
        builder.append(", reward=" + this.reward);
        builder.append(", stage1Minions=" + this.stage1Minions);
        builder.append(", stage2Minions=" + this.stage2Minions);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the current layout, putting a 16 tag before each of the six fields in the order
     * innerRead expects. All fields must be non-null, because ordinal, booleanValue and the list
     * iterations dereference them.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        // Only the ordinal is sent, so the reader can map it back with the same enum order.
        PackUtil.packInt(writer, this.titanType.ordinal());
        writer.write(16);
        PackUtil.packBoolean(writer, this.killed.booleanValue());
        writer.write(16);
        PackUtil.packBoolean(writer, this.rewardCollected.booleanValue());
        writer.write(16);
        // The reward goes inside a block so that the reader's beginBlock and endBlock can bound
        // it. The bytes inside come from RewardDrop.writeData.
        writer.beginBlock();
        this.reward.writeData(writer);
        writer.endBlock();
        writer.write(16);
        // The size comes first, then one ordinal per element in list order;
        // innerReadFieldStage1Minions reads them back the same way. A null element would throw on
        // ordinal.
        PackUtil.packInt(writer, this.stage1Minions.size());
        for (UnitType type : this.stage1Minions) {
            PackUtil.packInt(writer, type.ordinal());
        }
        writer.write(16);
        // The stage-two list uses the same size-then-ordinals form.
        PackUtil.packInt(writer, this.stage2Minions.size());
        for (UnitType type : this.stage2Minions) {
            PackUtil.packInt(writer, type.ordinal());
        }
    }

    /**
     * Writes the older layout: each of the six fields follows a packed 42 tag, which innerReadV1
     * checks one by one. No blocks are used.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.titanType.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.killed.booleanValue());
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.rewardCollected.booleanValue());
        PackUtil.packInt(writer, 42);
        // Without a block around it, the reward's V1 bytes follow the tag directly, so
        // RewardDrop's V1 reader must consume exactly what writeDataV1 writes for the next 42 tag
        // to line up.
        this.reward.writeDataV1(writer);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.stage1Minions.size());
        for (UnitType type : this.stage1Minions) {
            PackUtil.packInt(writer, type.ordinal());
        }
        PackUtil.packInt(writer, 42);
        // The count is written with packInt, which matches the unpackInt that innerReadV1 uses for
        // V1 counts.
        PackUtil.packInt(writer, this.stage2Minions.size());
        for (UnitType type : this.stage2Minions) {
            PackUtil.packInt(writer, type.ordinal());
        }
    }
}
