/*
 * Carries a request naming a hero, an equipment slot, a map from item types to integers and a
 * diamond flag, and converts it to and from two wire layouts. The reader constructor picks the
 * layout from the first byte. On 43 it calls innerRead, which expects a tag before each field and
 * hands the map to innerReadFieldItemsUsed. On 42 followed by three zero bytes it calls
 * innerReadV1, which expects an int marker 42 before each field. writeData and writeDataV1 write
 * the matching layouts, and both send enum fields as ordinals.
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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnchantItem extends NetworkMessage {

    /**
     * Sent as its ordinal; on reading, an ordinal outside UnitType.valuesCached() falls back to
     * UnitType.DEFAULT instead of failing.
     */
    public UnitType hero;
    public HeroEquipSlot slot;
    /**
     * Held in an EnumMap, so the writers emit entries in ItemType ordinal order, not insertion
     * order.
     */
    public Map<ItemType, Integer> itemsUsed;
    public Boolean useDiamonds;

    public static String getFullName_Static() {
        return "EnchantItem1";
    }
    /**
     * Name handed to the superclass by both constructors, computed once from getFullName_Static.
     */
    private static final String FULL_NAME = getFullName_Static();

    /**
     * Defaults match the values the reader constructor starts from, so a message built here and
     * one decoded from an empty stream hold the same fields.
     */
    public EnchantItem() {
        super(FULL_NAME);
        this.hero = UnitType.DEFAULT;
        this.slot = HeroEquipSlot.ONE;
        this.itemsUsed = new EnumMap<>(ItemType.class);
        this.useDiamonds = false;
    }

    /**
     * Defaults are set before any parsing, so any field the stream omits or cuts short keeps its
     * default.
     */
    public EnchantItem(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.hero = UnitType.DEFAULT;
        this.slot = HeroEquipSlot.ONE;
        this.itemsUsed = new EnumMap<>(ItemType.class);
        this.useDiamonds = false;
        // An empty payload is treated as legacy format with all defaults and no read.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // Reads a raw byte rather than a packed int, so this byte is a version marker and not
            // part of the first field.
            int version = reader.read();
            switch (version) {
                case 42: // '*'
                    // The legacy path runs only when the next three bytes are zero; innerReadV1 is
                    // told the first marker is already consumed.
                    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                        setVersion(GruntVersion.V1);
                        innerReadV1(reader, true);
                    }
                    break;

                case 43: // '+'
                    // The return value is ignored here, so an ABORT just leaves the remaining
                    // fields at their defaults.
                    innerRead(reader);
                    break;

                default:
                    // Any other leading byte stops construction with an exception carrying the
                    // byte value.
                    throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(version).append("'").toString());
            }
        }
    }

    /**
     * Reads fields in the fixed order hero, slot, itemsUsed, useDiamonds, each guarded by
     * shouldReadNext with tag 16. It returns false on the first ABORT and true otherwise,
     * including when input runs out early.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // reading of field hero
        {
            // Stops reading fields once the stream is exhausted, so a shorter message from a
            // sender with fewer fields still parses.
            if (reader.available() != 0) {
                ReadAction next = shouldReadNext(16, reader);
                switch (next) {
                    case READ:
                        // normal read
                        int tempVal_hero = PackUtil.unpackInt(reader);
                        // Example: an ordinal of -1, or one equal to the number of cached
                        // constants, becomes UnitType.DEFAULT.
                        this.hero = tempVal_hero >= 0 && tempVal_hero < UnitType.valuesCached().length ? UnitType.valuesCached()[tempVal_hero] : UnitType.DEFAULT;
                        break;

                    case ABORT:
                        // error reading
                        return false;
                }
            }
        }
        // reading of field slot
        {
            if (reader.available() != 0) {
                ReadAction next = shouldReadNext(16, reader);
                switch (next) {
                    case READ:
                        // normal read
                        int tempVal_slot = PackUtil.unpackInt(reader);
                        this.slot = tempVal_slot >= 0 && tempVal_slot < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[tempVal_slot] : HeroEquipSlot.ONE;
                        break;

                    case ABORT:
                        // error reading
                        return false;
                }
            }
        }
        // The map has its own method; a false result ends the read before useDiamonds.
        if (!innerReadFieldItemsUsed(reader))
            return false;
        // reading of field useDiamonds
        {
            if (reader.available() != 0) {
                ReadAction next = shouldReadNext(16, reader);
                switch (next) {
                    case READ:
                        // normal read
                        this.useDiamonds = PackUtil.unpackBoolean(reader);
                        break;

                    case ABORT:
                        // error reading
                        return false;
                }
            }
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////
    // f: itemsUsed
    /////////////////////////////////////////////////////////////////////////////
    protected boolean innerReadFieldItemsUsed(MessageReader reader) throws IOException {
        // Layout after the tag: a size, then all keys, then all values. For ordinals 2 and 5
        // mapped to 3 and 1, this reads size 2, keys 2 and 5, values 3 and 1.
        if (reader.available() != 0) {
            ReadAction next = shouldReadNext(16, reader);
            switch (next) {
                case READ:
                    // normal read

                    // READ
                    // list size
                    List<Integer> topTokenSizes = new ArrayList<>();
                    // Replaces the map instead of merging into it, so a decoded map holds only
                    // entries from this stream.
                    itemsUsed = (new EnumMap<>(ItemType.class));
                    topTokenSizes.add(PackUtil.unpackSize(reader));
                    // keys
                    List<List<ItemType>> real_keys = new ArrayList<>();
                    real_keys.add(new ArrayList<>());
                    // Every key is read before any value because writeData writes the keys as one
                    // block and the values as a second block.
                    for (int t0 = 0, t0_m = topTokenSizes.get(0); t0 < t0_m; t0++) {
                        int temp_val_keys_0 = PackUtil.unpackInt(reader);
                        // Out-of-range key ordinals become ItemType.DEFAULT, which can make two
                        // wire keys land on the same map key.
                        ItemType temp_key_0 = temp_val_keys_0 >= 0 && temp_val_keys_0 < ItemType.valuesCached().length ? ItemType.valuesCached()[temp_val_keys_0] : ItemType.DEFAULT;
                        real_keys.get(0).add(temp_key_0);
                    }
                    // values
                    List<List<Integer>> real_values = new ArrayList<>();
                    real_values.add(new ArrayList<>());
                    for (int t0 = 0, t0_m = topTokenSizes.get(0); t0 < t0_m; t0++) {
                        int temp_val_values_0 = PackUtil.unpackInt(reader);
                        real_values.get(0).add(temp_val_values_0);
                    }
                    // zip
                    List<ItemType> keys = real_keys.get(0);
                    List<Integer> values = real_values.get(0);
                    // Repeated keys overwrite earlier ones, so the map can end up with fewer
                    // entries than the size read.
                    for (int i = 0, sz = topTokenSizes.get(0); i < sz; i++) {
                        this.itemsUsed.put(keys.get(i), values.get(i));
                    }
                    // done
                    break;

                case ABORT:
                    // error reading
                    return false;
            }
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////
    // LEGACY PARSING
    /////////////////////////////////////////////////////////////////////////////
    public void innerReadV1(MessageReader msgreader, boolean readedVersion) throws IOException {
        // Each field is preceded by an int marker 42. When readedVersion is true, the constructor
        // has already consumed the first marker, so the check is skipped.
        if (readedVersion || (msgreader.available() != 0 && PackUtil.unpackInt(msgreader) == 42)) {
        } else {
            return;
        }
        int hero_intVal = PackUtil.unpackInt(msgreader);
        this.hero = hero_intVal >= 0 && hero_intVal < UnitType.valuesCached().length ? UnitType.valuesCached()[hero_intVal] : UnitType.DEFAULT;
        // A missing marker or an empty stream ends parsing here, leaving the later fields at their
        // defaults.
        if (msgreader.available() != 0 && PackUtil.unpackInt(msgreader) == 42) {
        } else {
            return;
        }
        int slot_intVal = PackUtil.unpackInt(msgreader);
        this.slot = slot_intVal >= 0 && slot_intVal < HeroEquipSlot.valuesCached().length ? HeroEquipSlot.valuesCached()[slot_intVal] : HeroEquipSlot.ONE;
        if (msgreader.available() != 0 && PackUtil.unpackInt(msgreader) == 42) {
        } else {
            return;
        }
        int itemsUsed_sizeFlag = PackUtil.unpackInt(msgreader);
        this.itemsUsed = (new EnumMap<>(ItemType.class));
        // In this layout each key is followed directly by its value, unlike the split key and
        // value blocks of innerReadFieldItemsUsed.
        for (int i = 0; i < itemsUsed_sizeFlag; i++) {
            int mapFlag_key_intVal = PackUtil.unpackInt(msgreader);
            // Clamps the ordinal before indexing, so a bad key maps to ItemType.DEFAULT instead of
            // throwing.
            mapFlag_key_intVal = mapFlag_key_intVal >= 0 && mapFlag_key_intVal < ItemType.valuesCached().length ? mapFlag_key_intVal : ItemType.DEFAULT.ordinal();
            ItemType mapFlag_key = ItemType.valuesCached()[mapFlag_key_intVal];
            int mapFlag_val = PackUtil.unpackInt(msgreader);
            itemsUsed.put(mapFlag_key, mapFlag_val);
        }
        if (msgreader.available() != 0 && PackUtil.unpackInt(msgreader) == 42) {
        } else {
            return;
        }
        this.useDiamonds = PackUtil.unpackBoolean(msgreader);
    }

    @Override
    public String toString() {
        // Text shape is EnchantItem [hero=..., slot=..., itemsUsed=..., useDiamonds=...], using
        // each field's own toString.
        StringBuilder sbuff = new StringBuilder();
        sbuff.append("EnchantItem [");
        sbuff.append((new StringBuilder()).append("hero=").append(hero).toString());
        sbuff.append((new StringBuilder()).append(", slot=").append(slot).toString());
        sbuff.append((new StringBuilder()).append(", itemsUsed=").append(itemsUsed).toString());
        sbuff.append((new StringBuilder()).append(", useDiamonds=").append(useDiamonds).toString());
        sbuff.append("]");
        return sbuff.toString();
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException {
        {
            // WRITE hero
            writer.write(16);
            PackUtil.packInt(writer, hero.ordinal());
        }
        {
            // WRITE slot
            writer.write(16);
            PackUtil.packInt(writer, slot.ordinal());
        }
        // WRITE itemsUsed
        // WRITE COUNT itemsUsed.size
        writer.write(16);
        // The count carries the tag; the keys and values that follow have no tags, which matches
        // innerReadFieldItemsUsed reading them after a single shouldReadNext.
        PackUtil.packInt(writer, itemsUsed.size());
        // WRITE MAP itemsUsed
        Map<Map<ItemType, Integer>, List<ItemType>> keys = new HashMap<>();
        // Records the keys in the order they were written, so the value loop below emits values in
        // exactly that order and the reader can pair them by index.
        keys.put(itemsUsed, new ArrayList<>());
        for (final ItemType k1 : itemsUsed.keySet()) {
            // keys
            PackUtil.packInt(writer, k1.ordinal());
            keys.get(itemsUsed).add(k1);
        }
        for (final ItemType k1 : keys.get(itemsUsed)) {
            // values
            PackUtil.packInt(writer, itemsUsed.get(k1));
        }
        {
            // WRITE useDiamonds
            writer.write(16);
            PackUtil.packBoolean(writer, useDiamonds);
        }
    }

    /**
     * Writes the legacy layout read by innerReadV1: a packed int 42 before each field instead of a
     * tag byte.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        {
            // WRITE hero
            PackUtil.packInt(writer, 42);
            PackUtil.packInt(writer, hero.ordinal());
        }
        {
            // WRITE slot
            PackUtil.packInt(writer, 42);
            PackUtil.packInt(writer, slot.ordinal());
        }
        {
            // WRITE itemsUsed
            // WRITE COUNT itemsUsed.size
            PackUtil.packInt(writer, 42);
            PackUtil.packInt(writer, itemsUsed.size());
            // Key and value alternate per entry. For the map {ordinal 2 -> 3, ordinal 5 -> 1} this
            // writes 42, 2, 2, 3, 5, 1.
            for (Map.Entry<ItemType, Integer> entry : itemsUsed.entrySet()) {
                // WRITE MAP itemsUsed
                // keys
                PackUtil.packInt(writer, entry.getKey().ordinal());
                // values
                PackUtil.packInt(writer, entry.getValue());
            }
        }
        {
            // WRITE useDiamonds
            PackUtil.packInt(writer, 42);
            PackUtil.packBoolean(writer, useDiamonds);
        }
    }

}
