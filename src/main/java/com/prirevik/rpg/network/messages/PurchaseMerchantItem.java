/*
 * Holds a request to buy one item from a merchant: a merchant type, an index, the reward item with
 * its runes, and the cost and quantity the sender expects. The class reads and writes these five
 * fields in two wire formats. The reading constructor picks the format from the first byte of the
 * payload. A 43 leads to the tagged reader innerRead, which hands the nested item to
 * innerReadFieldItemToPurchase. A 42 followed by three zero bytes leads to the marker-chain reader
 * innerReadV1. writeData and writeDataV1 emit the same fields in the order their matching readers
 * consume them, and both constructors set defaults first so any field the input lacks keeps a
 * known value.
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
 * The readers and writers use the public fields directly. Each field is non-null after
 * construction because both constructors assign a default before any reading starts.
 */
public class PurchaseMerchantItem extends NetworkMessage {
    /**
     * Both constructors pass this name to the superclass, and getFullName_Static returns the same
     * literal, so a change here must be made there as well.
     */
    private static final String FULL_NAME = "PurchaseMerchantItem1";

    /**
     * Travels on the wire as its ordinal in both formats, so reordering the MerchantType constants
     * changes which value a given number decodes to.
     */
    public MerchantType merchantType;
    /**
     * Packed as an int in both formats; it stays 0 when the input does not carry it.
     */
    public Integer typeIndex;
    /**
     * A fresh RewardDrop replaces this object only once a reader actually reaches the field. If
     * the field is absent, the default object from the constructor stays.
     */
    public RewardDrop itemToPurchase;
    /**
     * Packed as an int; it stays 0 when absent from the input.
     */
    public Integer expectedCost;
    /**
     * Packed as an int; it stays 0 when absent from the input.
     */
    public Integer expectedQuantity;

    /**
     * Used to build an outgoing message before writeData or writeDataV1. It assigns the same
     * defaults as the reading constructor.
     */
    public PurchaseMerchantItem() {
        super(FULL_NAME);
        this.merchantType = MerchantType.DEFAULT;
        this.typeIndex = 0;
        this.itemToPurchase = new RewardDrop();
        this.expectedCost = 0;
        this.expectedQuantity = 0;
    }


    /**
     * Decodes a received payload. The first byte chooses the format: 43 reads the tagged layout,
     * 42 plus three zero bytes reads the marker chain, and an empty payload yields a V1 message
     * with every field at its default.
     */
    public PurchaseMerchantItem(MessageReader src) throws IOException  {
        super(FULL_NAME, src);
        // Defaults are assigned before any read, so a field the stream omits, or one never reached
        // after an abort, still holds a defined value.
        this.merchantType = MerchantType.DEFAULT;
        this.typeIndex = 0;
        this.itemToPurchase = new RewardDrop();
        this.expectedCost = 0;
        this.expectedQuantity = 0;
        boolean isV1 = false;
        // No byte is read in this case. The message is tagged V1 and all five fields keep their
        // defaults.
        if (src.available() == 0) {
            this.setVersion(GruntVersion.V1);
            isV1 = true;
        }

        if (!isV1) {
            // Any byte other than 42 or 43 throws a RuntimeException. For example, a first byte of
            // 7 raises "Incompatable grunt version '7'".
            int version = src.read();
            switch (version) {
                case 42:
                    // the V1 header continues with three zero bytes
                    if (src.read() == 0 && src.read() == 0 && src.read() == 0) {
                        // The && chain stops at the first nonzero byte, so any remaining bytes
                        // stay unread. In that case setVersion is never called and the fields keep
                        // their defaults.
                        this.setVersion(GruntVersion.V1);
                        // Passing true tells innerReadV1 that the leading marker is already
                        // consumed here, so it starts straight at the merchant type value.
                        this.innerReadV1(src, true);
                    }
                    break;
                case 43:
                    // A false result means a field was aborted. Fields after that point keep their
                    // defaults, and construction ends without error.
                    if (!this.innerRead(src)) {
                        return;
                    }
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }

    }

    /**
     * Gives the message name without building an instance. It must stay equal to FULL_NAME.
     */
    public static String getFullName_Static()
    {
        return "PurchaseMerchantItem1";
    }

    // One of two inner-read methods. This one reads the tagged format.
    protected boolean innerRead(MessageReader src) throws IOException  {
        // READ FIELD MERCHANT TYPE
        boolean mandatoryFieldsRead = true;
        // Each field is guarded by available(), so when the stream ends early, the remaining
        // fields keep their defaults and the method still returns true. shouldReadNext is given
        // the tag value 16 that writeData places before every field. READ decodes the value, ABORT
        // ends the whole read with false, and any other result leaves the field unchanged and
        // moves on.
        if (src.available() != 0) {
            switch (this.shouldReadNext(16, src)) {
                case READ:
                    int merchantTypeOrdinal = PackUtil.unpackInt(src);
                    // An ordinal outside 0 to length-1, such as -1 or one equal to the number of
                    // constants, falls back to DEFAULT instead of throwing.
                    if (merchantTypeOrdinal >= 0 && merchantTypeOrdinal < MerchantType.valuesCached().length) {
                        this.merchantType = MerchantType.valuesCached()[merchantTypeOrdinal];
                    } else {
                        this.merchantType = MerchantType.DEFAULT;
                    }
                    break;
                case ABORT:
                    mandatoryFieldsRead = false;
                    break;
            }
        }

        // This check follows every field, so an abort stops the read before the next field's bytes
        // are touched.
        if (!mandatoryFieldsRead) {
            return false;
        }

        if (src.available() != 0) { // optional field
            switch (this.shouldReadNext(16, src)) {
                case READ:
                    this.typeIndex = PackUtil.unpackInt(src);
                    break;
                case ABORT:
                    mandatoryFieldsRead = false;
                    break;
            }
        }

        if (!mandatoryFieldsRead) {
            return false;
        }

        // The item is a nested block and gets its own method. A false result ends this read at
        // once, leaving expectedCost and expectedQuantity at their defaults.
        if (!this.innerReadFieldItemToPurchase(src)) {
            return false;
        }

        if (src.available() != 0) { // optional field
            switch (this.shouldReadNext(16, src)) {
                case READ:
                    this.expectedCost = PackUtil.unpackInt(src);
                    break;
                case ABORT:
                    mandatoryFieldsRead = false;
                    break;
            }
        }

        if (!mandatoryFieldsRead) {
            return false;
        }

        if (src.available() != 0) { // optional field
            switch (this.shouldReadNext(16, src)) {
                case READ:
                    this.expectedQuantity = PackUtil.unpackInt(src);
                    break;
                case ABORT:
                    mandatoryFieldsRead = false;
                    break;
            }
        }

        // Returns false here only if the expectedQuantity field aborted. Earlier aborts have
        // already returned, and an exhausted stream leaves the value true.
        return mandatoryFieldsRead;
    }

    /**
     * Reads the RewardDrop that writeData wraps in a block. Inside, the fields come in the order
     * itemType, resourceType, quantity, wasHeroDrop, rune list and tier, each using the same
     * available/shouldReadNext/abort pattern as innerRead. An abort inside returns false
     * immediately, keeping whatever was already assigned to the new RewardDrop.
     */
    protected boolean innerReadFieldItemToPurchase(MessageReader src) throws IOException {
        boolean mandatoryFieldsRead = true;
        if (src.available() != 0) {
            switch (this.shouldReadNext(16, src)) {
                case READ:
                    // The block is opened before anything inside the item is read. It is closed
                    // with endBlock only after the tier field, and only on the path with no abort.
                    src.beginBlock();
                    // Created only after the field is confirmed present, so the drop's own
                    // defaults apply to any inner field the input lacks.
                    this.itemToPurchase = new RewardDrop();
                    if (src.available() != 0) {
                        switch (this.shouldReadNext(16, src)) {
                            case READ:
                                int itemTypeOrdinal = PackUtil.unpackInt(src);
                                // Same range check as the merchant type: an ordinal below 0 or at
                                // or past the constant count becomes ItemType.DEFAULT.
                                if (itemTypeOrdinal >= 0 && itemTypeOrdinal < ItemType.valuesCached().length) {
                                    this.itemToPurchase.itemType = ItemType.valuesCached()[itemTypeOrdinal];
                                } else {
                                    this.itemToPurchase.itemType = ItemType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                mandatoryFieldsRead = false;
                                break;
                        }
                    }

                    if (!mandatoryFieldsRead) {
                        return false;
                    }

                    if (src.available() != 0) {
                        switch (this.shouldReadNext(16, src)) {
                            case READ:
                                int resourceTypeOrdinal = PackUtil.unpackInt(src);
                                if (resourceTypeOrdinal >= 0 && resourceTypeOrdinal < ResourceType.valuesCached().length) {
                                    this.itemToPurchase.resourceType = ResourceType.valuesCached()[resourceTypeOrdinal];
                                } else {
                                    this.itemToPurchase.resourceType = ResourceType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                mandatoryFieldsRead = false;
                                break;
                        }
                    }

                    if (!mandatoryFieldsRead) {
                        return false;
                    }

                    if (src.available() != 0) {
                        switch (this.shouldReadNext(16, src)) {
                            case READ:
                                this.itemToPurchase.quantity = PackUtil.unpackInt(src);
                                break;
                            case ABORT:
                                mandatoryFieldsRead = false;
                                break;
                        }
                    }

                    if (!mandatoryFieldsRead) {
                        return false;
                    }

                    if (src.available() != 0) {
                        switch (this.shouldReadNext(16, src)) {
                            case READ:
                                // Decoded with unpackBoolean rather than unpackInt, so this
                                // column's encoding differs from the neighbouring int fields.
                                this.itemToPurchase.wasHeroDrop = PackUtil.unpackBoolean(src);
                                break;
                            case ABORT:
                                mandatoryFieldsRead = false;
                                break;
                        }
                    }

                    if (!mandatoryFieldsRead) {
                        return false;
                    }

                    if (src.available() != 0) {
                        switch (this.shouldReadNext(16, src)) {
                            case READ:
                                // The rune list is its own block and is stored column by column.
                                // The element count comes first, then every rune's iD, then every
                                // rune's type, and so on, with one tagged field per column.
                                src.beginBlock();
                                // checkSize rejects a negative count or one larger than the bytes
                                // left. For example, a count of 50 with 12 bytes available throws
                                // IOException before the list is allocated.
                                int arraySize = checkSize(PackUtil.unpackSize(src), src);
                                this.itemToPurchase.rune = new ArrayList<RuneData>(arraySize);
                                // Every RuneData is created up front so each column loop below
                                // fills the same objects in list order. A column that is absent
                                // leaves that attribute at its default for all runes.
                                for (int i = 0; i < arraySize; ++i) {
                                    RuneData inst = new RuneData();
                                    this.itemToPurchase.rune.add(inst);
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            // Reads exactly one long per rune, in list order. The
                                            // count fixed above decides how many values this
                                            // column consumes.
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                inst.iD = PackUtil.unpackLong(src);
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                int ordinal = PackUtil.unpackInt(src);
                                                // Out-of-range ordinals fall back to
                                                // RuneSetType.DEFAULT per rune, so one bad value
                                                // does not stop the rest of the column.
                                                if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                                    inst.type = RuneSetType.valuesCached()[ordinal];
                                                } else {
                                                    inst.type = RuneSetType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                int ordinal = PackUtil.unpackInt(src);
                                                // Same per-rune fallback, here to
                                                // RuneEquipSlot.DEFAULT.
                                                if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                    inst.slot = RuneEquipSlot.valuesCached()[ordinal];
                                                } else {
                                                    inst.slot = RuneEquipSlot.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                int ordinal = PackUtil.unpackInt(src);
                                                // Same per-rune fallback, here to Rarity.DEFAULT.
                                                if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                    inst.rarity = Rarity.valuesCached()[ordinal];
                                                } else {
                                                    inst.rarity = Rarity.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                int ordinal = PackUtil.unpackInt(src);
                                                // Same per-rune fallback, here to UnitType.DEFAULT.
                                                if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                    inst.heroRestriction = UnitType.valuesCached()[ordinal];
                                                } else {
                                                    inst.heroRestriction = UnitType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                // One int per rune, in list order.
                                                inst.level = PackUtil.unpackInt(src);
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                // One int per rune, in list order.
                                                inst.stars = PackUtil.unpackInt(src);
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            // read map bonuses

                                            List<Integer> myMapSize0 = new ArrayList<Integer>();
                                            // The bonuses column is laid out in three parts. First
                                            // comes one map size per rune, then all keys for all
                                            // runes in order, then a nested block holding the
                                            // value fields column by column (statType, bonusType,
                                            // subLevel). Keys and values are then paired by
                                            // position.
                                            int totalMapEntries = 0;
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                // Every rune gets its own empty map even when its
                                                // size is 0, so bonuses is non-null for each rune
                                                // once this column is read.
                                                inst.bonuses = new HashMap<String, RuneBonusData>(0);
                                                int mapSize = checkSize(PackUtil.unpackSize(src), src);
                                                // The running total is checked as well as each size.
                                                // For example, three runes each declaring 4 entries
                                                // with at most 10 bytes left pass one by one, but
                                                // the total reaches 12 by the third at the latest
                                                // and throws. A sum that wraps negative is caught by
                                                // the size < 0 test.
                                                totalMapEntries = checkSize(totalMapEntries + mapSize, src);
                                                myMapSize0.add(mapSize);
                                            }

                                            List<List<String>> myMapVal = new ArrayList<List<String>>();
                                            int i = 0;
                                            for (RuneData inst : this.itemToPurchase.rune) {

                                                List<String> myList = new ArrayList<String>();
                                                myMapVal.add(myList);

                                                // The keys for rune i are read consecutively, using
                                                // the size recorded for that rune in the first pass.
                                                // This keeps the keys aligned with the value lists
                                                // built later.
                                                int r1 = myMapSize0.get(i);
                                                for (int j = 0; j < r1; ++j) {
                                                    myMapVal.get(i).add(PackUtil.unpackString(src));
                                                }
                                                ++i;
                                            }

                                            // The values follow all the keys in a separate block,
                                            // which is closed before pairing begins.
                                            src.beginBlock();

                                            List<List<RuneBonusData>> listwrapper = new ArrayList<List<RuneBonusData>>();
                                            int k = 0;
                                            for (RuneData inst : this.itemToPurchase.rune) {

                                                List<RuneBonusData> myList = new ArrayList<RuneBonusData>();
                                                listwrapper.add(myList);

                                                // Placeholder RuneBonusData objects are made per
                                                // rune with the same sizes as the key lists. The
                                                // value columns below fill them, and any column that
                                                // is absent leaves its defaults.
                                                int r1 = myMapSize0.get(k);
                                                for (int j = 0; j < r1; ++j) {
                                                    RuneBonusData inst2 = new RuneBonusData();
                                                    listwrapper.get(k).add(inst2);
                                                }
                                                ++k;
                                            }


                                            if (src.available() != 0) {
                                                switch (this.shouldReadNext(16, src)) {
                                                    case READ:
                                                        // k restarts at 0 for every column, so
                                                        // listwrapper.get(k) stays matched to the rune being
                                                        // visited.
                                                        k = 0;
                                                        for (RuneData inst : this.itemToPurchase.rune) {

                                                            for (RuneBonusData inst2 : listwrapper.get(k)) {
                                                                inst2.statType = PackUtil.unpackString(src);
                                                            }
                                                            ++k;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        mandatoryFieldsRead = false;
                                                        break;
                                                }
                                            }

                                            if (!mandatoryFieldsRead) {
                                                return false;
                                            }

                                            if (src.available() != 0) {
                                                switch (this.shouldReadNext(16, src)) {
                                                    case READ:
                                                        k = 0;
                                                        for (RuneData inst : this.itemToPurchase.rune) {

                                                            for (RuneBonusData inst2 : listwrapper.get(k)) {
                                                                // An unknown bonus type ordinal falls back to
                                                                // RuneBonusType.DEFAULT for that single entry.
                                                                int ordinal = PackUtil.unpackInt(src);
                                                                if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                                    inst2.bonusType = RuneBonusType.valuesCached()[ordinal];
                                                                } else {
                                                                    inst2.bonusType = RuneBonusType.DEFAULT;
                                                                }
                                                            }
                                                            ++k;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        mandatoryFieldsRead = false;
                                                        break;
                                                }
                                            }

                                            if (!mandatoryFieldsRead) {
                                                return false;
                                            }

                                            if (src.available() != 0) {
                                                switch (this.shouldReadNext(16, src)) {
                                                    case READ:
                                                        k = 0;
                                                        for (RuneData inst : this.itemToPurchase.rune) {

                                                            for (RuneBonusData inst2 : listwrapper.get(k)) {
                                                                inst2.subLevel = PackUtil.unpackInt(src);
                                                            }
                                                            ++k;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        mandatoryFieldsRead = false;
                                                        break;
                                                }
                                            }

                                            if (!mandatoryFieldsRead) {
                                                return false;
                                            }

                                            // Closes the values block. The pairing that follows
                                            // works only on in-memory lists and reads nothing
                                            // more.
                                            src.endBlock();

                                            int z = 0;
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                List<String> mvk = myMapVal.get(z);
                                                List<RuneBonusData> mvv = listwrapper.get(z);
                                                int r2 = myMapSize0.get(z);

                                                for (int y = 0; y < r2; ++y) {
                                                    // Key y pairs with value y. A repeated key
                                                    // overwrites the earlier value under HashMap.put, so
                                                    // a rune can end up with fewer entries than its
                                                    // declared size.
                                                    inst.bonuses.put(mvk.get(y), mvv.get(y));
                                                }
                                                ++z;
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                if (src.available() != 0) {
                                    switch (this.shouldReadNext(16, src)) {
                                        case READ:
                                            for (RuneData inst : this.itemToPurchase.rune) {
                                                // One int per rune, and the last column inside the
                                                // rune-list block.
                                                inst.fusionPoints = PackUtil.unpackInt(src);
                                            }
                                            break;
                                        case ABORT:
                                            mandatoryFieldsRead = false;
                                            break;
                                    }
                                }

                                if (!mandatoryFieldsRead) {
                                    return false;
                                }

                                // Closes the rune-list block. This line is reached only when no
                                // column inside it aborted.
                                src.endBlock();
                                break;
                            case ABORT:
                                mandatoryFieldsRead = false;
                                break;
                        }
                    }

                    if (!mandatoryFieldsRead) {
                        return false;
                    }

                    if (src.available() != 0) {
                        switch (this.shouldReadNext(16, src)) {
                            case READ:
                                // Tier is the last field of the item, read after the rune block is
                                // closed.
                                this.itemToPurchase.tier = PackUtil.unpackInt(src);
                                break;
                            case ABORT:
                                mandatoryFieldsRead = false;
                                break;
                        }
                    }

                    if (!mandatoryFieldsRead) {
                        return false;
                    }

                    // Closes the RewardDrop block opened when the field was entered.
                    src.endBlock();
                    break;
                case ABORT:
                    mandatoryFieldsRead = false;
                    break;
            }
        }

        // Returns true when the item field was absent, was passed over, or was fully read without
        // an abort.
        return mandatoryFieldsRead;
    }

    /**
     * Bounds a declared count by the bytes still available. Since every element needs at least one
     * byte, a larger count cannot be satisfied and is refused before any list is sized from it.
     */
    private static int checkSize(int size, MessageReader src) throws IOException {
        if (size < 0 || size > src.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    // One of two inner-read methods. This one is for V1 support.
    public void innerReadV1(MessageReader src, boolean ignoreFirstTag) throws IOException  {
        // In the marker-chain format every field is preceded by a packed int 42, and reading goes
        // one field at a time only while each marker is found. If the stream ends or another value
        // appears, that field and all later ones keep their defaults. The mismatching value is
        // consumed all the same.
        boolean isV1 = ignoreFirstTag;
        if (!isV1 && src.available() != 0) {
            // With ignoreFirstTag false, the first marker is checked here. This is the case when a
            // caller has not already consumed it.
            isV1 = PackUtil.unpackInt(src) == 42;
        }

        if (isV1) {
            int merchantTypeOrdinal = PackUtil.unpackInt(src);
            // An out-of-range merchant type ordinal becomes MerchantType.DEFAULT. The marker chain
            // then continues normally.
            if (merchantTypeOrdinal >= 0 && merchantTypeOrdinal < MerchantType.valuesCached().length) {
                this.merchantType = MerchantType.valuesCached()[merchantTypeOrdinal];
            } else {
                this.merchantType = MerchantType.DEFAULT;
            }
            isV1 = false;
            if (src.available() != 0) {
                isV1 = PackUtil.unpackInt(src) == 42;
            }

            if (isV1) {
                this.typeIndex = PackUtil.unpackInt(src);
                isV1 = false;
                if (src.available() != 0) {
                    isV1 = PackUtil.unpackInt(src) == 42;
                }

                if (isV1) {
                    // The nested item is read by RewardDrop.innerReadV1 with false, the flag value
                    // this class uses to mean the first marker has not yet been consumed.
                    this.itemToPurchase = new RewardDrop();
                    this.itemToPurchase.innerReadV1(src, false);
                    isV1 = false;
                    if (src.available() != 0) {
                        isV1 = PackUtil.unpackInt(src) == 42;
                    }

                    if (isV1) {
                        this.expectedCost = PackUtil.unpackInt(src);
                        isV1 = false;
                        if (src.available() != 0) {
                            isV1 = PackUtil.unpackInt(src) == 42;
                        }

                        if (isV1) {
                            // expectedQuantity is the last field, so no marker check follows it.
                            this.expectedQuantity = PackUtil.unpackInt(src);
                        }
                    }
                }
            }
        }

    }

	@Override
	public String toString() {
		// Each field is concatenated through its own toString, so itemToPurchase prints whatever
		// RewardDrop renders, and a null field appears as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("PurchaseMerchantItem [");
		sb.append("merchantType=" + this.merchantType);
		sb.append(", typeIndex=" + this.typeIndex);
		sb.append(", itemToPurchase=" + this.itemToPurchase);
		sb.append(", expectedCost=" + this.expectedCost);
		sb.append(", expectedQuantity=" + this.expectedQuantity);
		sb.append("]");
		return sb.toString();
	}

    /**
     * Writes the tagged format that innerRead parses. Each field is preceded by the tag byte 16,
     * in the order merchantType, typeIndex, itemToPurchase, expectedCost, expectedQuantity.
     * Reordering either side breaks decoding. This method does not write the 43 version byte that
     * the reading constructor checks.
     */
    public void writeData(BufferWriter dest) throws IOException  {
        dest.write(16);
		// Enums are written by ordinal, matching the ordinal lookup and DEFAULT fallback on the
		// reading side.
		PackUtil.packInt(dest, this.merchantType.ordinal());
        dest.write(16);
		PackUtil.packInt(dest, this.typeIndex);
        dest.write(16);
        // The item is wrapped in a block, matching the beginBlock/endBlock pair in
        // innerReadFieldItemToPurchase.
        dest.beginBlock();
        this.itemToPurchase.writeData(dest);
        dest.endBlock();
        dest.write(16);
		PackUtil.packInt(dest, this.expectedCost);
        dest.write(16);
		PackUtil.packInt(dest, this.expectedQuantity);
    }

    // writeData_V1
    public void writeDataV1(BufferWriter dest) throws IOException  {
        // enum
        PackUtil.packInt(dest, 42);
        // Each field is preceded by the packed marker 42 that innerReadV1 looks for. The nesting
        // order there must match this sequence.
        PackUtil.packInt(dest, this.merchantType.ordinal());

        // 32-bit int
        PackUtil.packInt(dest, 42);
        PackUtil.packInt(dest, this.typeIndex);

        // structure
        PackUtil.packInt(dest, 42);
        // The RewardDrop writes its own V1 form right after this class's marker, which innerReadV1
        // reads back through RewardDrop.innerReadV1.
        this.itemToPurchase.writeDataV1(dest);

        // 32-bit int
        PackUtil.packInt(dest, 42);
        PackUtil.packInt(dest, this.expectedCost);

        // 32-bit int
        PackUtil.packInt(dest, 42);
        // Written last, matching the final and innermost read in innerReadV1.
        PackUtil.packInt(dest, this.expectedQuantity);
    }
}
