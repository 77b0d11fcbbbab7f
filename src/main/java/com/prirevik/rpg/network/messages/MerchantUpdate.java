/*
 * Decodes and encodes a network message holding a merchant type and merchant data: refresh, expiry
 * and cooldown values, an inventory of priced items with reward drops and runes, stamina and an
 * unlock flag. The reading constructor uses the first byte to pick one of two layouts. The V1
 * layout is read in fixed order behind 42 markers. In the gated layout each field passes through
 * shouldReadNext(16, reader), which reads it, leaves it at its current value or aborts the read.
 * Gated collections are stored column by column, counts first, so each nested loop must walk items
 * and runes in one shared order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes FULL_NAME to its parent. Instances start with MerchantType.DEFAULT and a freshly
 * constructed MerchantData, and the reading constructor overwrites these only for the fields it
 * actually decodes.
 */
public class MerchantUpdate extends NetworkMessage
{
    /**
     * Both constructors hand this to the parent, and getFullName_Static returns it, so the static
     * accessor and the instances use the same string.
     */
    private static final String FULL_NAME = "MerchantUpdate1";

    /**
     * Builds a message for sending: type and data start at their defaults, and callers set the
     * public fields before calling writeData or writeDataV1. data must stay non-null, since both
     * writers call methods on it.
     */
    public MerchantUpdate() {
        super(FULL_NAME);
        this.type = MerchantType.DEFAULT;
        this.data = new MerchantData();
    }

    /**
     * Decodes a message from reader. The defaults are assigned before any byte is read, so every
     * early return or break below still leaves type and data non-null. The version is set to V1
     * only on the empty-input path and the complete 42 path; the 43 path leaves whatever the
     * parent constructor set.
     */
    public MerchantUpdate(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.type = MerchantType.DEFAULT;
        this.data = new MerchantData();

        // An input with no bytes is treated as a V1 message with default type and data, not as an
        // error.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }

        // The first byte selects the layout: 42 leads to the V1 reader, 43 to the gated reader,
        // and any other value throws.
        int firstByte = reader.read();
        switch (firstByte) {
            case 42: {
                // Case 42 requires the next three bytes to be zero. If one is non-zero, for
                // example the sequence 42, 0, 5, the switch breaks right after reading it. No
                // exception is raised, type and data keep their defaults, and the V1 version is
                // not set.
                int second = reader.read();
                if (second != 0) {
                    break;
                }
                int continuationCheck1 = reader.read();
                if (continuationCheck1 != 0) {
                    break;
                }
                int continuationCheck2 = reader.read();
                if (continuationCheck2 != 0) {
                    break;
                }
                // The message is marked V1 only after all three zero bytes have been consumed.
                this.setVersion(GruntVersion.V1);
                // The leading 42 and its zero bytes are already consumed at this point. Passing
                // true makes innerReadV1 skip its own leading marker check and start directly at
                // the type ordinal.
                innerReadV1(reader, true);
                break;
            }

            // Case 43 hands the rest of the input to the gated reader. Its boolean result is not
            // used here, so an abort leaves whatever fields were decoded before it in place.
            case 43: {
                innerRead(reader);
                break;
            }
            // For example, a first byte of 7 produces the message "Incompatable grunt version
            // '7'", and no field is decoded.
            default: {
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
    }

    /**
     * Gives static access to the same name the constructors pass to the parent, without needing an
     * instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads a packed element count and rejects it when it is negative or larger than the bytes
     * still available after the count itself. With 10 bytes left, a count of 12 throws
     * IOException("Invalid collection size 12") while 10 is accepted. The check runs before the
     * count reaches new ArrayList<>(size) or a loop bound, so a corrupt count cannot request
     * capacity far beyond the input. Zero is accepted and yields empty collections.
     */
    private static int readCollectionSize(MessageReader reader) throws IOException {
        int size = PackUtil.unpackSize(reader);
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid collection size " + size);
        }
        return size;
    }

    /**
     * Decoded from an ordinal, with any out-of-range ordinal mapped to MerchantType.DEFAULT. Both
     * writers call ordinal() on it, so it must not be null when writing.
     */
    public MerchantType type;
    /**
     * Replaced by a new object whenever the data section is read; otherwise it keeps the instance
     * made in the constructor. Its own writeData and writeDataV1 produce the nested payload.
     */
    public MerchantData data;

    /**
     * Gated reader for the 43 layout: it decodes type, then delegates the data section to
     * innerReadFieldData. It returns false as soon as any gate answers ABORT, leaving earlier
     * fields set and later ones untouched. Each field is considered only while reader.available()
     * is non-zero, so a truncated message ends with the remaining fields at their defaults and
     * still returns true.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // type
        if (reader.available() != 0) {
            // READ decodes the field and ABORT stops the whole read. Any other result leaves type
            // unchanged and moves on to the data section.
            switch(shouldReadNext(16, reader)) {
                case READ:
                {
                    // Ordinals are range-checked against the cached values array. With three
                    // MerchantType constants, ordinal 2 selects the third constant, while 3 or -1
                    // both fall back to DEFAULT instead of throwing.
                    int ordinal = PackUtil.unpackInt(reader);
                    if (ordinal >= 0 && ordinal < MerchantType.valuesCached().length) {
                        type = MerchantType.valuesCached()[ordinal];
                    }
                    else {
                        type = MerchantType.DEFAULT;
                    }
                } break;
                // An abort here returns false with type and data both still at the constructor
                // defaults.
                case ABORT:
                {
                    return false;
                } // end case 2
            } // end switch
        }

        // data
        if (!innerReadFieldData(reader)) { return false; }

        // Reached when the data section was read, left as is, or the input ended; any ABORT has
        // already returned false.
        return true;
    }

    /**
     * Reads the data section of the gated layout: one MerchantData with its inventory. Inside the
     * inventory, values are grouped by field, not by item. The item count comes first, then every
     * item's oldItem, then every oldQuantity, and so on. The same column order repeats for the
     * nested drop, rune and bonus records. On the normal path, blocks are closed with endBlock in
     * the reverse of their opening order. Any ABORT returns false immediately from however deep it
     * occurs.
     */
    protected boolean innerReadFieldData(MessageReader reader) throws IOException {
        // data
        if (reader.available() != 0) {
            // A result other than READ or ABORT leaves data as the instance set by the
            // constructor.
            switch(shouldReadNext(16, reader)) {
                case READ:
                {
                    // start a payload group boundary
                    reader.beginBlock();
                    // A fresh MerchantData is set before its fields are read, so any field this
                    // payload leaves out keeps MerchantData's initial value.
                    data = new MerchantData();

                    // nextAutoRefresh
                    if (reader.available() != 0) {
                        // nextAutoRefresh is a single packed long rather than a column, since
                        // MerchantData holds one such value.
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                            {
                                data.nextAutoRefresh = PackUtil.unpackLong(reader);
                            } break;
                            case ABORT:
                            {
                                return false;
                            } // end case 2
                        } // end switch
                    }

                    // inventory
                    if (reader.available() != 0) {
                        // All inventory items are created before any of their fields are read.
                        // Every later column loop walks data.inventory in list order and assigns
                        // exactly one value per item.
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                            {
                                // start a payload group boundary
                                reader.beginBlock();

                                // Example: a count of 2 creates two MerchantItemData objects. The
                                // oldItem column then holds exactly two ordinals, the first for
                                // item 0 and the second for item 1.
                                int len0 = readCollectionSize(reader);
                                data.inventory = new ArrayList<>(len0);
                                for(int i = 0; i < len0; ++i) {
                                    MerchantItemData container = new MerchantItemData();
                                    data.inventory.add(container);
                                }

                                // oldItem
                                if (reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                        {
                                            // One ordinal is consumed per item in inventory order.
                                            // An ordinal outside ItemType's range stores
                                            // ItemType.DEFAULT, so an unknown item type never
                                            // stops the read.
                                            for (MerchantItemData ref : data.inventory) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                    ref.oldItem = ItemType.valuesCached()[ordinal];
                                                }
                                                else {
                                                    ref.oldItem = ItemType.DEFAULT;
                                                }
                                            }
                                        } break;
                                        case ABORT:
                                        {
                                            return false;
                                        } // end case 2
                                    } // end switch
                                }

                                // oldQuantity
                                if (reader.available() != 0) {
                                    // oldQuantity follows as a column of packed ints, one per
                                    // item. If this gate does not answer READ, every item keeps
                                    // its initial oldQuantity.
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                        {
                                            for(MerchantItemData ref : data.inventory) {
                                                ref.oldQuantity = PackUtil.unpackInt(reader);
                                            }
                                        } break;
                                        case ABORT:
                                        {
                                            return false;
                                        } // end case 2
                                    } // end switch
                                }

                                // currency
                                if (reader.available() != 0) {
                                    // currency uses the same range check as the other enum
                                    // columns, mapping unknown ResourceType ordinals to
                                    // ResourceType.DEFAULT.
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                        {
                                            for (MerchantItemData ref : data.inventory) {
                                                int ordinal = PackUtil.unpackInt(reader);
                                                if (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
                                                    ref.currency = ResourceType.valuesCached()[ordinal];
                                                }
                                                else {
                                                    ref.currency = ResourceType.DEFAULT;
                                                }
                                            }
                                        } break;
                                        case ABORT:
                                        {
                                            return false;
                                        } // end case 2
                                    } // end switch
                                }

                                // cost
                                if (reader.available() != 0) {
                                    // An item's cost and currency line up only because both
                                    // columns are read in the same inventory order.
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                        {
                                            for(MerchantItemData ref : data.inventory) {
                                                ref.cost = PackUtil.unpackInt(reader);
                                            }
                                        } break;
                                        case ABORT:
                                        {
                                            return false;
                                        } // end case 2
                                    } // end switch
                                }

                                // purchased
                                if (reader.available() != 0) {
                                    // purchased is one packed boolean per item, read in inventory
                                    // order.
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                        {
                                            for(MerchantItemData ref : data.inventory) {
                                                ref.purchased = PackUtil.unpackBoolean(reader);
                                            }
                                        } break;
                                        case ABORT:
                                        {
                                            return false;
                                        } // end case 2
                                    } // end switch
                                }

                                // item
                                if (reader.available() != 0) {
                                    // The item column is itself a block of sub-columns covering
                                    // the RewardDrop of every inventory item. It opens its own
                                    // beginBlock and closes it before the inventory block ends.
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                        {
                                            // start a payload group boundary
                                            reader.beginBlock();

                                            // Each item gets a new RewardDrop before the
                                            // sub-columns, because they write ref.item fields for
                                            // every item. If this gate does not answer READ,
                                            // ref.item stays whatever MerchantItemData starts
                                            // with.
                                            for (MerchantItemData ref : data.inventory) {
                                                ref.item = new RewardDrop();
                                            }

                                            // itemType
                                            if (reader.available() != 0) {
                                                // itemType and the following resourceType both fall
                                                // back to their DEFAULT constants for unknown
                                                // ordinals, one value per inventory item.
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                    {
                                                        for (MerchantItemData ref : data.inventory) {
                                                            int ordinal = PackUtil.unpackInt(reader);
                                                            if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                                ref.item.itemType = ItemType.valuesCached()[ordinal];
                                                            }
                                                            else {
                                                                ref.item.itemType = ItemType.DEFAULT;
                                                            }
                                                        }
                                                    } break;
                                                    case ABORT:
                                                    {
                                                        return false;
                                                    } // end case 2
                                                } // end switch
                                            }

                                            // resourceType
                                            if (reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                    {
                                                        for (MerchantItemData ref : data.inventory) {
                                                            int ordinal = PackUtil.unpackInt(reader);
                                                            if (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
                                                                ref.item.resourceType = ResourceType.valuesCached()[ordinal];
                                                            }
                                                            else {
                                                                ref.item.resourceType = ResourceType.DEFAULT;
                                                            }
                                                        }
                                                    } break;
                                                    case ABORT:
                                                    {
                                                        return false;
                                                    } // end case 2
                                                } // end switch
                                            }

                                            // quantity
                                            if (reader.available() != 0) {
                                                // quantity and the following wasHeroDrop are plain
                                                // per-item columns: a packed int and a packed
                                                // boolean.
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                    {
                                                        for(MerchantItemData ref : data.inventory) {
                                                            ref.item.quantity = PackUtil.unpackInt(reader);
                                                        }
                                                    } break;
                                                    case ABORT:
                                                    {
                                                        return false;
                                                    } // end case 2
                                                } // end switch
                                            }

                                            // wasHeroDrop
                                            if (reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                    {
                                                        for(MerchantItemData ref : data.inventory) {
                                                            ref.item.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                                        }
                                                    } break;
                                                    case ABORT:
                                                    {
                                                        return false;
                                                    } // end case 2
                                                } // end switch
                                            }

                                            // rune
                                            if (reader.available() != 0) {
                                                // Runes form a two-level column. Every item's rune
                                                // count is read first, then each rune field is read
                                                // for all runes of all items, flattened item by
                                                // item.
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                    {
                                                        // start a payload group boundary
                                                        reader.beginBlock();

                                                        // Counts are read and rune lists allocated for every
                                                        // item before any rune field. Example: two items
                                                        // with counts 1 and 2 create three RuneData objects.
                                                        // Each following column then holds three values,
                                                        // ordered item 0 rune 0, item 1 rune 0, item 1 rune
                                                        // 1.
                                                        for (MerchantItemData entry : data.inventory) {
                                                            // Each count is bounded by the bytes remaining at
                                                            // that moment. A count of 0 leaves the item with an
                                                            // empty list, which contributes nothing to the later
                                                            // columns.
                                                            int lenRune = readCollectionSize(reader);
                                                            entry.item.rune = new ArrayList<>(lenRune);
                                                            for(int i = 0; i < lenRune; ++i) {
                                                                RuneData container = new RuneData();
                                                                entry.item.rune.add(container);
                                                            }
                                                        }

                                                        // iD
                                                        if (reader.available() != 0) {
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    // iD is a packed long per rune, walked with the same
                                                                    // item-then-rune nesting that created the runes.
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            ref.iD = PackUtil.unpackLong(reader);
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // type
                                                        if (reader.available() != 0) {
                                                            // type, slot, rarity and heroRestriction are enum
                                                            // columns over the flattened runes. Each maps an
                                                            // out-of-range ordinal to its type's DEFAULT.
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            int ordinal = PackUtil.unpackInt(reader);
                                                                            if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                                                                ref.type = RuneSetType.valuesCached()[ordinal];
                                                                            }
                                                                            else {
                                                                                ref.type = RuneSetType.DEFAULT;
                                                                            }
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // slot
                                                        if (reader.available() != 0) {
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            int ordinal = PackUtil.unpackInt(reader);
                                                                            if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                                                                ref.slot = RuneEquipSlot.valuesCached()[ordinal];
                                                                            }
                                                                            else {
                                                                                ref.slot = RuneEquipSlot.DEFAULT;
                                                                            }
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // rarity
                                                        if (reader.available() != 0) {
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            int ordinal = PackUtil.unpackInt(reader);
                                                                            if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                                                                ref.rarity = Rarity.valuesCached()[ordinal];
                                                                            }
                                                                            else {
                                                                                ref.rarity = Rarity.DEFAULT;
                                                                            }
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // heroRestriction
                                                        if (reader.available() != 0) {
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            int ordinal = PackUtil.unpackInt(reader);
                                                                            if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                                                ref.heroRestriction = UnitType.valuesCached()[ordinal];
                                                                            }
                                                                            else {
                                                                                ref.heroRestriction = UnitType.DEFAULT;
                                                                            }
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // level
                                                        if (reader.available() != 0) {
                                                            // level and the following stars are packed int
                                                            // columns over the flattened runes.
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            ref.level = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // stars
                                                        if (reader.available() != 0) {
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            ref.stars = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // bonuses
                                                        if (reader.available() != 0) {
                                                            // Each rune's bonuses map is stored in three parts
                                                            // in sequence: one entry count per rune, then all
                                                            // keys as strings, then a block of value columns.
                                                            // The maps are filled only at the end, once keys and
                                                            // values have both been read.
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    // This types' readMap impl needs cached lengths
                                                                    List<Integer> __lengths_for_value = new ArrayList<>();
                                                                    // Every rune gets an empty HashMap and adds one
                                                                    // count to __lengths_for_value. That list is
                                                                    // therefore indexed by the flattened rune position
                                                                    // that all later loops use.
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            ref.bonuses = new HashMap<>(0);
                                                                            __lengths_for_value.add(readCollectionSize(reader));
                                                                        }
                                                                    }

                                                                    // start map
                                                                    // start List readMap
                                                                    List<List<String>> __dps_for_List_String = new ArrayList<>();
                                                                    {
                                                                        // i is the flattened rune index. It advances once
                                                                        // per rune, not per key, so
                                                                        // __lengths_for_value.get(i) and
                                                                        // __dps_for_List_String.get(i) refer to the same
                                                                        // rune. Example: counts [2, 0, 1] read two keys for
                                                                        // rune 0, none for rune 1 and one for rune 2.
                                                                        int i = 0;
                                                                        for (MerchantItemData entry : data.inventory) {
                                                                            for (RuneData ref : entry.item.rune) {
                                                                                __dps_for_List_String.add(new ArrayList<>());
                                                                                int ___lengths_for_value = __lengths_for_value.get(i);
                                                                                // A rune with count 0 still gets an empty list in
                                                                                // __dps_for_List_String, so positions stay aligned
                                                                                // with __lengths_for_value.
                                                                                for (int i0 = 0; i0 < ___lengths_for_value; ++i0) {
                                                                                    String __dtp_retriever = PackUtil.unpackString(reader);
                                                                                    __dps_for_List_String.get(i).add(__dtp_retriever);
                                                                                }
                                                                                ++i;
                                                                            }
                                                                        }
                                                                    }
                                                                    // end List readMap

                                                                    // start List readMap value
                                                                    List<List<RuneBonusData>> __dps_for_List_RuneBonusData = new ArrayList<>();
                                                                    // The value columns sit inside their own block,
                                                                    // which the end-of-map-value endBlock closes after
                                                                    // subLevel.
                                                                    reader.beginBlock();
                                                                    {
                                                                        // Placeholder RuneBonusData objects are created per
                                                                        // rune, one per key count, so the value columns
                                                                        // below can fill them by position.
                                                                        int i = 0;
                                                                        for (MerchantItemData entry : data.inventory) {
                                                                            for (RuneData ref : entry.item.rune) {
                                                                                __dps_for_List_RuneBonusData.add(new ArrayList<>());
                                                                                int ___lengths_for_value = __lengths_for_value.get(i);
                                                                                for (int i0 = 0; i0 < ___lengths_for_value; ++i0) {
                                                                                    RuneBonusData __dtp_retriever = new RuneBonusData();
                                                                                    __dps_for_List_RuneBonusData.get(i).add(__dtp_retriever);
                                                                                }
                                                                                ++i;
                                                                            }
                                                                        }
                                                                    }
                                                                    // end List readMap value

                                                                    // statType
                                                                    if (reader.available() != 0) {
                                                                        switch(shouldReadNext(16, reader)) {
                                                                            case READ:
                                                                            {
                                                                                // statType
                                                                                {
                                                                                    // statType is one string per bonus value. The outer
                                                                                    // two loops only keep i in step with the flattened
                                                                                    // rune index; ref itself is not read.
                                                                                    int i = 0;
                                                                                    for (MerchantItemData entry : data.inventory) {
                                                                                        for (RuneData ref : entry.item.rune) {
                                                                                            for (RuneBonusData ref0 : __dps_for_List_RuneBonusData.get(i)) {
                                                                                                String __dtp_retriever = PackUtil.unpackString(reader);
                                                                                                ref0.statType = __dtp_retriever;
                                                                                            }
                                                                                            ++i;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } break;
                                                                            case ABORT:
                                                                            {
                                                                                return false;
                                                                            } // end case 2
                                                                        } // end switch
                                                                    }

                                                                    // bonusType
                                                                    if (reader.available() != 0) {
                                                                        // bonusType maps unknown ordinals to
                                                                        // RuneBonusType.DEFAULT, one per bonus value, in the
                                                                        // same rune-then-bonus order.
                                                                        switch(shouldReadNext(16, reader)) {
                                                                            case READ:
                                                                            {
                                                                                // bonusType
                                                                                {
                                                                                    int i = 0;
                                                                                    for (MerchantItemData entry : data.inventory) {
                                                                                        for (RuneData ref : entry.item.rune) {
                                                                                            for (RuneBonusData ref0 : __dps_for_List_RuneBonusData.get(i)) {
                                                                                                int ordinal = PackUtil.unpackInt(reader);
                                                                                                if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                                                                                    ref0.bonusType = RuneBonusType.valuesCached()[ordinal];
                                                                                                }
                                                                                                else {
                                                                                                    ref0.bonusType = RuneBonusType.DEFAULT;
                                                                                                }
                                                                                            }
                                                                                            ++i;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } break;
                                                                            case ABORT:
                                                                            {
                                                                                return false;
                                                                            } // end case 2
                                                                        } // end switch
                                                                    }

                                                                    // subLevel
                                                                    if (reader.available() != 0) {
                                                                        // subLevel is one packed int per bonus value, in the
                                                                        // same order.
                                                                        switch(shouldReadNext(16, reader)) {
                                                                            case READ:
                                                                            {
                                                                                // subLevel
                                                                                {
                                                                                    int i = 0;
                                                                                    for (MerchantItemData entry : data.inventory) {
                                                                                        for (RuneData ref : entry.item.rune) {
                                                                                            for (RuneBonusData ref0 : __dps_for_List_RuneBonusData.get(i)) {
                                                                                                ref0.subLevel = PackUtil.unpackInt(reader);
                                                                                            }
                                                                                            ++i;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            } break;
                                                                            case ABORT:
                                                                            {
                                                                                return false;
                                                                            } // end case 2
                                                                        } // end switch
                                                                    }

                                                                    // end map value
                                                                    reader.endBlock();

                                                                    // add all the map entries
                                                                    int i = 0;
                                                                    // Pairs key j with value j for each rune. A repeated
                                                                    // key overwrites the earlier entry, so a rune with
                                                                    // keys ["a", "a"] ends with one map entry holding
                                                                    // the second RuneBonusData. If the value gates did
                                                                    // not answer READ, the placeholders are still stored
                                                                    // with their initial fields.
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            // All three lists share index i, so each rune gets
                                                                            // its own key list, value list and count.
                                                                            List<String> langleList = __dps_for_List_String.get(i);
                                                                            List<RuneBonusData> ranglList = __dps_for_List_RuneBonusData.get(i);
                                                                            int valueLengths = __lengths_for_value.get(i);
                                                                            for (int j = 0; j < valueLengths; ++j) {
                                                                                ref.bonuses.put(langleList.get(j), ranglList.get(j));
                                                                            }
                                                                            ++i;
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // fusionPoints
                                                        if (reader.available() != 0) {
                                                            // fusionPoints is the last rune column. Its values
                                                            // follow all bonus data in the stream, one packed
                                                            // int per flattened rune.
                                                            switch(shouldReadNext(16, reader)) {
                                                                case READ:
                                                                {
                                                                    for (MerchantItemData entry : data.inventory) {
                                                                        for (RuneData ref : entry.item.rune) {
                                                                            ref.fusionPoints = PackUtil.unpackInt(reader);
                                                                        }
                                                                    }
                                                                } break;
                                                                case ABORT:
                                                                {
                                                                    return false;
                                                                } // end case 2
                                                            } // end switch
                                                        }

                                                        // end payload group boundary
                                                        reader.endBlock();
                                                    } break;
                                                    case ABORT:
                                                    {
                                                        return false;
                                                    } // end case 2
                                                } // end switch
                                            }

                                            // tier
                                            if (reader.available() != 0) {
                                                // tier is read after the rune block has been closed,
                                                // as a plain packed int per inventory item.
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                    {
                                                        for(MerchantItemData ref : data.inventory) {
                                                            ref.item.tier = PackUtil.unpackInt(reader);
                                                        }
                                                    } break;
                                                    case ABORT:
                                                    {
                                                        return false;
                                                    } // end case 2
                                                } // end switch
                                            }

                                            // end payload group boundary
                                            reader.endBlock();
                                        } break;
                                        case ABORT:
                                        {
                                            return false;
                                        } // end case 2
                                    } // end switch
                                }

                                // end payload group boundary
                                reader.endBlock();
                            } break;
                            case ABORT:
                            {
                                return false;
                            } // end case 2
                        } // end switch
                    }

                    // staminaMemory
                    if (reader.available() != 0) {
                        // The remaining scalars come after the inventory block has been closed:
                        // staminaMemory as an int, expiration and cooldownEnd as longs, and
                        // permUnlocked as a boolean.
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                            {
                                data.staminaMemory = PackUtil.unpackInt(reader);
                            } break;
                            case ABORT:
                            {
                                return false;
                            } // end case 2
                        } // end switch
                    }

                    // expiration
                    if (reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                            {
                                data.expiration = PackUtil.unpackLong(reader);
                            } break;
                            case ABORT:
                            {
                                return false;
                            } // end case 2
                        } // end switch
                    }

                    // cooldownEnd
                    if (reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                            {
                                data.cooldownEnd = PackUtil.unpackLong(reader);
                            } break;
                            case ABORT:
                            {
                                return false;
                            } // end case 2
                        } // end switch
                    }

                    // permUnlocked
                    if (reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                            {
                                data.permUnlocked = PackUtil.unpackBoolean(reader);
                            } break;
                            case ABORT:
                            {
                                return false;
                            } // end case 2
                        } // end switch
                    }

                    // end payload group boundary
                    reader.endBlock();
                } break;
                // An ABORT on the data gate itself returns false before any block is opened.
                case ABORT:
                {
                    return false;
                } // end case 2
            } // end switch
        }

        // Also returned when no bytes remained for the data gate, in which case data stays the
        // constructor's instance.
        return true;
    }

    /**
     * Reads the V1 layout: a type ordinal and a MerchantData, each preceded by a 42 marker. With
     * canReadLength false, the leading marker is read and checked here; true means the caller
     * already consumed it. A missing or wrong marker returns without error, leaving the remaining
     * fields as they were. The marker value is consumed even when it is not 42.
     */
    public void innerReadV1(MessageReader reader, boolean canReadLength) throws IOException {
        // The '42' here is just a custom sanity/data integrity check. It is /not/ the payload
        // section boundary.
        if (!canReadLength && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) { return; }
        // type
        {
            // Out-of-range ordinals such as -1 become MerchantType.DEFAULT.
            int ordinal = PackUtil.unpackInt(reader);
            if (ordinal >= 0 && ordinal < MerchantType.valuesCached().length) {
                this.type = MerchantType.valuesCached()[ordinal];
            }
            else {
                this.type = MerchantType.DEFAULT;
            }
        }

        // The '42' here is just a custom sanity/data integrity check. It is /not/ the payload
        // section boundary.
        if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) { return; }
        // data
        {
            // A new MerchantData is created only after the second marker matches, so a failed
            // marker keeps the existing data object.
            this.data = new MerchantData();
            // false makes the nested reader consume and check its own leading marker instead of
            // assuming the caller read it.
            this.data.innerReadV1(reader, /*canReadLength=*/false);
        }
    }

    /**
     * Produces text such as "MerchantUpdate [type=" followed by the type's string form, then ",
     * data=" and the data's string form. Concatenation turns a null field into "null" instead of
     * throwing.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MerchantUpdate [");
        sb.append("type=" + this.type);
        sb.append(", data=" + this.data);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the gated layout that innerRead consumes: the value 16 before type, then 16 and a
     * block wrapping the data section. Readers match fields purely by position, so the written
     * order must stay in step with innerRead and innerReadFieldData.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // type
        writer.write(16);
        // Only the ordinal is sent, so reordering MerchantType constants changes what existing
        // encodings decode to. This line throws NullPointerException if type is null.
        PackUtil.packInt(writer, this.type.ordinal());

        // start a payload group boundary
        writer.write(16);
        // This block corresponds to the one innerReadFieldData opens after its data gate answers
        // READ.
        writer.beginBlock();

        // data

        this.data.writeData(writer);
        // end payload group boundary
        writer.endBlock();

    }

    /**
     * Writes the V1 layout that innerReadV1 reads with canReadLength false: marker 42, type
     * ordinal, marker 42, then the nested V1 data. Unlike writeData there are no 16 gate values,
     * so every field is present and read purely by position.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The '42' here is just a custom sanity/data integrity check. It is /not/ the payload
        // section boundary.
        PackUtil.packInt(writer, 42);
        // type

        PackUtil.packInt(writer, this.type.ordinal());

        // The '42' here is just a custom sanity/data integrity check. It is /not/ the payload
        // section boundary.
        PackUtil.packInt(writer, 42);
        // data

        this.data.writeDataV1(writer);
    }
}
