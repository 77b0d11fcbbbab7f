/*
 * Serializes a message holding three groups of RewardDrop records (a bronze list, one gold monthly
 * drop and a gold daily list) plus a guarantee string and an end time. The reading constructor
 * chooses a format from the first byte. 43 goes to innerRead, a columnar layout where each field
 * of a list is stored as one run of values across all its elements. 42 followed by three zero
 * bytes goes to innerReadV1, a row layout with an int 42 before every top-level field. writeData
 * and writeDataV1 emit those two layouts and must match their readers in field order, block
 * nesting and markers.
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
import java.util.Map;

public class PossibleChestDrops
extends NetworkMessage {
    /**
     * Message name handed to the superclass by both constructors and returned by
     * getFullName_Static; it is used exactly as the literal reads, trailing digit included.
     */
    private static final String FULL_NAME = "PossibleChestDrops1";
    /**
     * Starts as an empty list with initial capacity 0. Both readers assign a new list sized from
     * the decoded count instead of clearing this one, so a reference taken before reading still
     * sees the old contents.
     */
    public List<RewardDrop> bronzeDrops = new ArrayList<RewardDrop>(0);
    /**
     * Initialised to a fresh RewardDrop rather than null, so writeData and writeDataV1 can call
     * its write methods without a null check. Each reader replaces it with a new instance only
     * when the monthly drop's column or legacy marker is actually present.
     */
    public RewardDrop goldMonthlyDrop = new RewardDrop();
    /**
     * Same lifecycle as bronzeDrops: an empty default that readers swap for a new list. The
     * columnar writer and reader encode it with the same column order as the bronze list.
     */
    public List<RewardDrop> goldDailyDrops = new ArrayList<RewardDrop>(0);
    /**
     * Defaults to the empty string and stays so when its column or legacy field is absent; both
     * writers pass it straight to packString.
     */
    public String gold10xGuarantee = "";
    /**
     * Boxed Long defaulting to 0. Both writers unbox it when calling packLong, so assigning null
     * makes writeData and writeDataV1 throw NullPointerException.
     */
    public Long endTime = 0L;

    /**
     * Fields keep the defaults above until assigned; nothing in this class checks them before
     * writing.
     */
    public PossibleChestDrops() {
        super(FULL_NAME);
    }

    /**
     * The superclass constructor runs first with the same reader. After it returns, the next byte
     * selects between the columnar and legacy layouts, and read failures from the stream propagate
     * as IOException.
     */
    public PossibleChestDrops(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // With nothing left to read, the message is marked as version V1 with every field at its
        // default. An empty payload therefore decodes to an empty message instead of failing.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // A single byte from reader.read(), not a packed int. For example, a payload whose next
        // byte is 43 goes straight into innerRead, while 42 leads to the header check below.
        int v = reader.read();
        switch (v) {
            case 43: {
                // The boolean result of innerRead is not examined. If some column yields ABORT,
                // the constructor still returns normally, with fields decoded before that point in
                // place and later ones at their defaults.
                this.innerRead(reader);
                return;
            }
            case 42: {
                // legacy header: three zero bytes follow the marker
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    // The && chain stops at the first nonzero byte. A header of 42, 0, 5 therefore
                    // consumes only two more bytes, and the constructor returns without setting V1
                    // and without decoding any field.
                    this.setVersion(GruntVersion.V1);
                    // firstRead is true because the header just consumed takes the place of the
                    // leading 42 check that innerReadV1 otherwise performs before bronzeDrops.
                    this.innerReadV1(reader, true);
                }
                return;
            }
        }
        // Reached for any first byte other than 42 and 43. An unknown format fails with an
        // unchecked RuntimeException rather than an IOException, so callers catching only
        // IOException will not see it.
        throw new RuntimeException("Incompatable grunt version '" + v + "'");
    }

    /**
     * Static access to the same name the instances pass to the superclass, usable without
     * constructing a message.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Columnar reader: decodes the five fields in the order writeData emits them and returns false
     * as soon as any column yields ABORT, otherwise true. Each step first checks
     * reader.available() and then shouldReadNext(16, reader). When the stream is exhausted, or the
     * answer is neither READ nor ABORT, the field is left as it was and decoding moves on to the
     * next one.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // The three drop fields are delegated to helpers, and their false result is passed up. An
        // ABORT deep inside a rune bonus column therefore ends the whole read at once instead of
        // continuing with the later fields.
        if (!this.innerReadFieldBronzeDrops(reader)) {
            return false;
        }
        if (!this.innerReadFieldGoldMonthlyDrop(reader)) {
            return false;
        }
        if (!this.innerReadFieldGoldDailyDrops(reader)) {
            return false;
        }
        // The guarantee string is a single value, not a column over a list, so one unpackString
        // follows the check. writeData emits marker 16 and packString in this position, right
        // after the gold daily block.
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.gold10xGuarantee = PackUtil.unpackString(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // endTime is the last field writeData produces; bytes after it are not read by this
        // method.
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    this.endTime = PackUtil.unpackLong(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // Also returned when the stream ran out early, since a missing trailing field is not
        // treated as an error.
        return true;
    }

    /**
     * Decodes bronzeDrops from one block laid out column by column. For two drops A and B, the
     * stream holds the count 2, then A.itemType and B.itemType, then both resource types, both
     * quantities, both hero flags, then a nested rune block, then both tiers. Each column sits
     * behind the marker 16 that writeData writes. A missing column leaves that field at
     * RewardDrop's own default in every placeholder drop.
     */
    protected boolean innerReadFieldBronzeDrops(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    // Opens the block that writeData starts right after its first marker. It is
                    // closed by the endBlock at the end of this READ branch, and the rune and
                    // bonus blocks nest inside it in the same order as on the writing side.
                    reader.beginBlock();
                    // The count is written by writeData with packInt and read here with
                    // unpackSize. Every drop is created empty first, because each following column
                    // fills one field of every drop in a single pass.
                    int size = PackUtil.unpackSize(reader);
                    // The field is replaced before any column is decoded, so an ABORT later in
                    // this block leaves bronzeDrops holding partly filled placeholders, not the
                    // previous list. A negative count would make the ArrayList constructor throw
                    // IllegalArgumentException.
                    this.bronzeDrops = new ArrayList<RewardDrop>(size);
                    for (int i = 0; i < size; ++i) {
                        RewardDrop v = new RewardDrop();
                        this.bronzeDrops.add(v);
                    }
                    // Item type column: one packed int per drop, in list order, each an ordinal as
                    // written by writeData through itemType.ordinal().
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.bronzeDrops) {
                                    ItemType value;
                                    int rawValue = PackUtil.unpackInt(reader);
                                    // Ordinals outside the cached values array map to
                                    // ItemType.DEFAULT instead of throwing. With five cached
                                    // values, raw 3 gives values[3], while raw 5 or -1 gives
                                    // DEFAULT. Every enum column in this class uses the same guard
                                    // with its own enum's DEFAULT.
                                    if (rawValue >= 0 && rawValue < ItemType.valuesCached().length) {
                                        value = ItemType.valuesCached()[rawValue];
                                    } else {
                                        value = ItemType.DEFAULT;
                                    }
                                    v.itemType = value;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Resource type column, decoded with the same bounds-checked ordinal lookup
                    // and falling back to ResourceType.DEFAULT.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.bronzeDrops) {
                                    ResourceType value;
                                    int rawValue = PackUtil.unpackInt(reader);
                                    if (rawValue >= 0 && rawValue < ResourceType.valuesCached().length) {
                                        value = ResourceType.valuesCached()[rawValue];
                                    } else {
                                        value = ResourceType.DEFAULT;
                                    }
                                    v.resourceType = value;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Quantity column: plain packed ints, one per drop, assigned without any range
                    // check.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.bronzeDrops) {
                                    v.quantity = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Hero flag column, one packed boolean per drop in list order.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.bronzeDrops) {
                                    v.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Rune column: a nested block holding first one rune count per drop, then
                    // every rune field as a column across all runes of all drops. The block is
                    // opened after the marker check and closed by the endBlock before this branch
                    // breaks. This matches writeData, which writes the marker and then calls
                    // beginBlock.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (RewardDrop v : this.bronzeDrops) {
                                    // All per-drop counts are read before any rune value. If drop
                                    // A owns 2 runes and B owns 1, the counts read are 2 then 1,
                                    // and three placeholder RuneData objects exist before the iD
                                    // column starts.
                                    int size2 = PackUtil.unpackSize(reader);
                                    v.rune = new ArrayList<RuneData>(size2);
                                    for (int i2 = 0; i2 < size2; ++i2) {
                                        RuneData v2 = new RuneData();
                                        v.rune.add(v2);
                                    }
                                }
                                // Each rune column is flattened in drop order, then rune order. In
                                // the 2-and-1 example, the three iD longs belong to A's first
                                // rune, A's second rune and B's only rune. Drops with no runes
                                // contribute nothing to any rune column.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.iD = PackUtil.unpackLong(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Rune set type column. value is declared outside the loops but
                                // assigned on every iteration, so no value carries over from one
                                // rune to the next.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            RuneSetType value;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < RuneSetType.valuesCached().length) {
                                                        value = RuneSetType.valuesCached()[rawValue];
                                                    } else {
                                                        value = RuneSetType.DEFAULT;
                                                    }
                                                    v2.type = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Equip slot column. Slot, rarity and hero restriction follow in
                                // that fixed order, each using the bounds-checked ordinal lookup
                                // with its own DEFAULT. Swapping any two of them here without
                                // swapping them in writeData would attach values to the wrong
                                // field.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            RuneEquipSlot value;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < RuneEquipSlot.valuesCached().length) {
                                                        value = RuneEquipSlot.valuesCached()[rawValue];
                                                    } else {
                                                        value = RuneEquipSlot.DEFAULT;
                                                    }
                                                    v2.slot = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Rarity column, decoded the same way and falling back to
                                // Rarity.DEFAULT.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            Rarity value;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < Rarity.valuesCached().length) {
                                                        value = Rarity.valuesCached()[rawValue];
                                                    } else {
                                                        value = Rarity.DEFAULT;
                                                    }
                                                    v2.rarity = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Hero restriction column, an ordinal of UnitType per rune, with
                                // out-of-range values becoming UnitType.DEFAULT.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            UnitType value;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < UnitType.valuesCached().length) {
                                                        value = UnitType.valuesCached()[rawValue];
                                                    } else {
                                                        value = UnitType.DEFAULT;
                                                    }
                                                    v2.heroRestriction = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Level column, then stars below: plain int columns over all
                                // runes, assigned without range checks.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Bonus column: each rune's bonuses map is sent as a count per
                                // rune, then all keys, then a nested block with one column per
                                // RuneBonusData field. Decoding uses four passes over the same
                                // flat per-rune index: counts into tempV2, keys into tempV3, blank
                                // values into tempV4, then the value columns; finally keys and
                                // values are zipped into the maps. For runes with 2, 0 and 1
                                // bonuses and keys x, y, z, tempV2 is [2, 0, 1], tempV3 is [[x,
                                // y], [], [z]] and tempV4 holds two, zero and one blank entries.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            int i3 = 0;
                                            // Every rune's map is reset to an empty HashMap before
                                            // its count is read. Entries present before decoding
                                            // are discarded, even for runes whose count is zero.
                                            List<Object> tempV2 = new ArrayList<Object>();
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.bonuses = new HashMap<String, RuneBonusData>(0);
                                                    tempV2.add(PackUtil.unpackSize(reader));
                                                }
                                            }
                                            // Keys are read rune by rune, with i3 as the flat
                                            // index into tempV2 and tempV3, and the rune's count
                                            // decides how many strings belong to it. A wrong count
                                            // would shift every later key onto the wrong rune.
                                            List<List<String>> tempV3 = new ArrayList<List<String>>();
                                            int i4 = 0;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    tempV3.add(new ArrayList());
                                                    int size0 = (Integer)tempV2.get(i3);
                                                    for (int k = 0; k < size0; ++k) {
                                                        String key = PackUtil.unpackString(reader);
                                                        ((List)tempV3.get(i3)).add(key);
                                                    }
                                                    ++i3;
                                                }
                                            }
                                            // tempV4 holds one list of blank RuneBonusData per
                                            // rune, sized from the same counts, so the value
                                            // columns below can fill them by position. The block
                                            // opened here corresponds to the beginBlock that
                                            // writeData calls after the keys.
                                            List<List<RuneBonusData>> tempV4 = new ArrayList<List<RuneBonusData>>();
                                            reader.beginBlock();
                                            i4 = 0;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    tempV4.add(new ArrayList<RuneBonusData>());
                                                    int size1 = (Integer)tempV2.get(i4);
                                                    for (int i5 = 0; i5 < size1; ++i5) {
                                                        RuneBonusData v3 = new RuneBonusData();
                                                        ((List)tempV4.get(i4)).add(v3);
                                                    }
                                                    ++i4;
                                                }
                                            }
                                            // statType column: one packed string per bonus, in the
                                            // same flat rune order and, within a rune, in the same
                                            // order as its keys.
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i6 = 0;
                                                        for (RewardDrop v : this.bronzeDrops) {
                                                            for (RuneData v2 : v.rune) {
                                                                for (RuneBonusData v3 : tempV4.get(i6)) {
                                                                    v3.statType = PackUtil.unpackString(reader);
                                                                }
                                                                ++i6;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // bonusType column, decoded through the bounds-checked
                                            // RuneBonusType ordinal lookup.
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i7 = 0;
                                                        for (RewardDrop v : this.bronzeDrops) {
                                                            for (RuneData v2 : v.rune) {
                                                                for (RuneBonusData v3 : tempV4.get(i7)) {
                                                                    RuneBonusType value;
                                                                    int rawValue = PackUtil.unpackInt(reader);
                                                                    if (rawValue >= 0 && rawValue < RuneBonusType.valuesCached().length) {
                                                                        value = RuneBonusType.valuesCached()[rawValue];
                                                                    } else {
                                                                        value = RuneBonusType.DEFAULT;
                                                                    }
                                                                    v3.bonusType = value;
                                                                }
                                                                ++i7;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // subLevel column, the last field inside the bonus
                                            // block.
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i8 = 0;
                                                        for (RewardDrop v : this.bronzeDrops) {
                                                            for (RuneData v2 : v.rune) {
                                                                for (RuneBonusData v3 : tempV4.get(i8)) {
                                                                    v3.subLevel = PackUtil.unpackInt(reader);
                                                                }
                                                                ++i8;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Once the bonus block closes, saved keys and values
                                            // are paired by position: key i of a rune receives
                                            // value i of the same rune. In the x, y, z example, x
                                            // and y go into the first rune's map and z into the
                                            // third's.
                                            reader.endBlock();
                                            int i9 = 0;
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    List keys = tempV3.get(i9);
                                                    List values = tempV4.get(i9);
                                                    int size1 = (Integer)tempV2.get(i9);
                                                    for (int i10 = 0; i10 < size1; ++i10) {
                                                        // HashMap.put keeps only the last value for a
                                                        // repeated key. A rune sent with keys x and x ends
                                                        // up with one entry, whose value is the second
                                                        // RuneBonusData.
                                                        v2.bonuses.put((String)keys.get(i10), (RuneBonusData)values.get(i10));
                                                    }
                                                    ++i9;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Fusion points column. It follows the bonus data but sits inside
                                // the rune block, so it is read before that block's endBlock.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.bronzeDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the rune block opened in this READ branch; it is reached
                                // only if no inner column returned ABORT.
                                reader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Tier column: comes after the rune block and ends the per-drop fields, one
                    // int per drop.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.bronzeDrops) {
                                    v.tier = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Closes the outer bronze block. The next thing writeData produced is the
                    // marker for goldMonthlyDrop.
                    reader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // Also reached when no bytes remain, or when the first check answers neither READ nor
        // ABORT; bronzeDrops then keeps its current list.
        return true;
    }

    /**
     * Decodes the single goldMonthlyDrop with the same field order as the list readers, but each
     * field is one value instead of a column. The fields are read inside a block that is closed at
     * the end of the READ branch. On ABORT the method returns false with the new, partly filled
     * drop already assigned.
     */
    protected boolean innerReadFieldGoldMonthlyDrop(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    reader.beginBlock();
                    // A new RewardDrop replaces the old one before any field is read. Fields whose
                    // columns are absent therefore take RewardDrop's own defaults rather than
                    // keeping the previous values.
                    this.goldMonthlyDrop = new RewardDrop();
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                RewardDrop v = this.goldMonthlyDrop;
                                ItemType value;
                                int rawValue = PackUtil.unpackInt(reader);
                                // Same bounds-checked ordinal lookup as the list readers, applied
                                // to a single value.
                                if (rawValue >= 0 && rawValue < ItemType.valuesCached().length) {
                                    value = ItemType.valuesCached()[rawValue];
                                } else {
                                    value = ItemType.DEFAULT;
                                }
                                v.itemType = value;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                RewardDrop v = this.goldMonthlyDrop;
                                ResourceType value;
                                int rawValue = PackUtil.unpackInt(reader);
                                if (rawValue >= 0 && rawValue < ResourceType.valuesCached().length) {
                                    value = ResourceType.valuesCached()[rawValue];
                                } else {
                                    value = ResourceType.DEFAULT;
                                }
                                v.resourceType = value;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                // Quantity and hero flag are single packed values for this one
                                // drop, so no loop is involved.
                                this.goldMonthlyDrop.quantity = PackUtil.unpackInt(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                this.goldMonthlyDrop.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Rune block for one drop. Unlike the list readers, the only count in it is
                    // this drop's rune count, read right after beginBlock, and each following
                    // column runs over just these runes.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                // With a count of 3, every following rune column holds exactly
                                // three values: three longs in the iD column, three ints in the
                                // set type column, and so on.
                                int size = PackUtil.unpackSize(reader);
                                this.goldMonthlyDrop.rune = new ArrayList<RuneData>(size);
                                for (int i = 0; i < size; ++i) {
                                    RuneData v = new RuneData();
                                    this.goldMonthlyDrop.rune.add(v);
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            // iD column, one packed long per rune of this drop, in
                                            // list order.
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                v.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                RuneSetType value;
                                                int rawValue = PackUtil.unpackInt(reader);
                                                if (rawValue >= 0 && rawValue < RuneSetType.valuesCached().length) {
                                                    value = RuneSetType.valuesCached()[rawValue];
                                                } else {
                                                    value = RuneSetType.DEFAULT;
                                                }
                                                v.type = value;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Slot, rarity and hero restriction follow the set type in the
                                // same order as the list readers, each with its own DEFAULT
                                // fallback.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                RuneEquipSlot value;
                                                int rawValue = PackUtil.unpackInt(reader);
                                                if (rawValue >= 0 && rawValue < RuneEquipSlot.valuesCached().length) {
                                                    value = RuneEquipSlot.valuesCached()[rawValue];
                                                } else {
                                                    value = RuneEquipSlot.DEFAULT;
                                                }
                                                v.slot = value;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                Rarity value;
                                                int rawValue = PackUtil.unpackInt(reader);
                                                if (rawValue >= 0 && rawValue < Rarity.valuesCached().length) {
                                                    value = Rarity.valuesCached()[rawValue];
                                                } else {
                                                    value = Rarity.DEFAULT;
                                                }
                                                v.rarity = value;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                UnitType value;
                                                int rawValue = PackUtil.unpackInt(reader);
                                                if (rawValue >= 0 && rawValue < UnitType.valuesCached().length) {
                                                    value = UnitType.valuesCached()[rawValue];
                                                } else {
                                                    value = UnitType.DEFAULT;
                                                }
                                                v.heroRestriction = value;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Level and stars columns over this drop's runes, plain ints
                                // without range checks.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                v.level = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                v.stars = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Bonus maps for this drop's runes, rebuilt with the same count,
                                // key and value passes as in the list readers but with one loop
                                // level. For runes with 1 and 2 bonuses, one key is read for the
                                // first rune and two for the second.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            int i = 0;
                                            // Counts are stored as boxed Integers in a list of
                                            // Object and cast back when used. Every rune's map is
                                            // reset before its count is read.
                                            List<Object> tempV2 = new ArrayList<Object>();
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                v.bonuses = new HashMap<String, RuneBonusData>(0);
                                                tempV2.add(PackUtil.unpackSize(reader));
                                            }
                                            List<List<String>> tempV3 = new ArrayList<List<String>>();
                                            for (RuneData rune : this.goldMonthlyDrop.rune) {
                                                tempV3.add(new ArrayList());
                                                int size0 = (Integer)tempV2.get(i);
                                                for (int k = 0; k < size0; ++k) {
                                                    String key = PackUtil.unpackString(reader);
                                                    ((List)tempV3.get(i)).add(key);
                                                }
                                                ++i;
                                            }
                                            List<List<RuneBonusData>> tempV4 = new ArrayList<List<RuneBonusData>>();
                                            reader.beginBlock();
                                            // The shared index i is reset before filling tempV4,
                                            // so the blank value lists line up with tempV2 and
                                            // tempV3 rune for rune.
                                            i = 0;
                                            for (RuneData rune : this.goldMonthlyDrop.rune) {
                                                tempV4.add(new ArrayList<RuneBonusData>());
                                                int size1 = (Integer)tempV2.get(i);
                                                for (int k = 0; k < size1; ++k) {
                                                    RuneBonusData v3 = new RuneBonusData();
                                                    ((List)tempV4.get(i)).add(v3);
                                                }
                                                ++i;
                                            }
                                            // statType, bonusType and subLevel columns fill the
                                            // blank values in the order of each rune's keys.
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i4 = 0;
                                                        for (RuneData v : this.goldMonthlyDrop.rune) {
                                                            for (RuneBonusData v3 : tempV4.get(i4)) {
                                                                v3.statType = PackUtil.unpackString(reader);
                                                            }
                                                            ++i4;
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i5 = 0;
                                                        for (RuneData v : this.goldMonthlyDrop.rune) {
                                                            for (RuneBonusData v3 : tempV4.get(i5)) {
                                                                RuneBonusType value;
                                                                int rawValue = PackUtil.unpackInt(reader);
                                                                if (rawValue >= 0 && rawValue < RuneBonusType.valuesCached().length) {
                                                                    value = RuneBonusType.valuesCached()[rawValue];
                                                                } else {
                                                                    value = RuneBonusType.DEFAULT;
                                                                }
                                                                v3.bonusType = value;
                                                            }
                                                            ++i5;
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i6 = 0;
                                                        for (RuneData v : this.goldMonthlyDrop.rune) {
                                                            for (RuneBonusData v3 : tempV4.get(i6)) {
                                                                v3.subLevel = PackUtil.unpackInt(reader);
                                                            }
                                                            ++i6;
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closing the bonus block before zipping means the
                                            // fusion points column that follows is read at the
                                            // rune block's level.
                                            reader.endBlock();
                                            int i7 = 0;
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                List keys = tempV3.get(i7);
                                                List values = tempV4.get(i7);
                                                int size1 = (Integer)tempV2.get(i7);
                                                for (int i8 = 0; i8 < size1; ++i8) {
                                                    // Pairs key and value by position within each rune;
                                                    // a repeated key keeps only the later value.
                                                    v.bonuses.put((String)keys.get(i8), (RuneBonusData)values.get(i8));
                                                }
                                                ++i7;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Fusion points, one int per rune, the last column of this drop's
                                // rune block.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RuneData v : this.goldMonthlyDrop.rune) {
                                                v.fusionPoints = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                reader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Tier is the last field of the drop; the drop's block closes right after it.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                this.goldMonthlyDrop.tier = PackUtil.unpackInt(reader);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Closes the drop's block. In writeData's output, the gold daily list's marker
                    // comes next.
                    reader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Decodes goldDailyDrops with exactly the same column layout as bronzeDrops: count, item type,
     * resource type, quantity, hero flag, nested rune block, tier. No code is shared between the
     * two list readers, so a layout change must be made in both, and in both matching sections of
     * writeData.
     */
    protected boolean innerReadFieldGoldDailyDrops(MessageReader reader) throws IOException {
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    reader.beginBlock();
                    int size = PackUtil.unpackSize(reader);
                    // The list is replaced before the columns are read. A stream that ends right
                    // after a count of 4 leaves goldDailyDrops with four drops holding
                    // RewardDrop's defaults.
                    this.goldDailyDrops = new ArrayList<RewardDrop>(size);
                    for (int i = 0; i < size; ++i) {
                        RewardDrop v = new RewardDrop();
                        this.goldDailyDrops.add(v);
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.goldDailyDrops) {
                                    ItemType value;
                                    int rawValue = PackUtil.unpackInt(reader);
                                    if (rawValue >= 0 && rawValue < ItemType.valuesCached().length) {
                                        value = ItemType.valuesCached()[rawValue];
                                    } else {
                                        value = ItemType.DEFAULT;
                                    }
                                    v.itemType = value;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.goldDailyDrops) {
                                    ResourceType value;
                                    int rawValue = PackUtil.unpackInt(reader);
                                    if (rawValue >= 0 && rawValue < ResourceType.valuesCached().length) {
                                        value = ResourceType.valuesCached()[rawValue];
                                    } else {
                                        value = ResourceType.DEFAULT;
                                    }
                                    v.resourceType = value;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.goldDailyDrops) {
                                    v.quantity = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.goldDailyDrops) {
                                    v.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (RewardDrop v : this.goldDailyDrops) {
                                    // Each drop's rune list is replaced, even for a count of 0, so
                                    // no drop keeps runes it held before decoding.
                                    int size2 = PackUtil.unpackSize(reader);
                                    v.rune = new ArrayList<RuneData>(size2);
                                    for (int i2 = 0; i2 < size2; ++i2) {
                                        RuneData v2 = new RuneData();
                                        v.rune.add(v2);
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    // Rune iDs for all daily drops, flattened drop by
                                                    // drop and rune by rune, as in the bronze reader.
                                                    v2.iD = PackUtil.unpackLong(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            RuneSetType value;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < RuneSetType.valuesCached().length) {
                                                        value = RuneSetType.valuesCached()[rawValue];
                                                    } else {
                                                        value = RuneSetType.DEFAULT;
                                                    }
                                                    v2.type = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            RuneEquipSlot value;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < RuneEquipSlot.valuesCached().length) {
                                                        value = RuneEquipSlot.valuesCached()[rawValue];
                                                    } else {
                                                        value = RuneEquipSlot.DEFAULT;
                                                    }
                                                    v2.slot = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            Rarity value;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < Rarity.valuesCached().length) {
                                                        value = Rarity.valuesCached()[rawValue];
                                                    } else {
                                                        value = Rarity.DEFAULT;
                                                    }
                                                    v2.rarity = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        // Hero restriction column, mapped through UnitType's
                                        // cached values with DEFAULT for out-of-range ordinals.
                                        case READ: {
                                            UnitType value;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    int rawValue = PackUtil.unpackInt(reader);
                                                    if (rawValue >= 0 && rawValue < UnitType.valuesCached().length) {
                                                        value = UnitType.valuesCached()[rawValue];
                                                    } else {
                                                        value = UnitType.DEFAULT;
                                                    }
                                                    v2.heroRestriction = value;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Bonus reconstruction mirrors the bronze reader. Here the index i
                                // tracks the key pass, while i3 is reset to 0 and drives the
                                // blank-value pass, so both still walk the runes in the same flat
                                // order.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            int i = 0;
                                            List<Object> tempV2 = new ArrayList<Object>();
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    // Maps are reset to empty before the counts are
                                                    // read, so a rune whose count is 0 ends with an
                                                    // empty map.
                                                    v2.bonuses = new HashMap<String, RuneBonusData>(0);
                                                    tempV2.add(PackUtil.unpackSize(reader));
                                                }
                                            }
                                            List<List<String>> tempV3 = new ArrayList<List<String>>();
                                            int i3 = 0;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    tempV3.add(new ArrayList());
                                                    int size0 = (Integer)tempV2.get(i);
                                                    for (int k = 0; k < size0; ++k) {
                                                        String key = PackUtil.unpackString(reader);
                                                        ((List)tempV3.get(i)).add(key);
                                                    }
                                                    ++i;
                                                }
                                            }
                                            List<List<RuneBonusData>> tempV4 = new ArrayList<List<RuneBonusData>>();
                                            reader.beginBlock();
                                            i3 = 0;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    tempV4.add(new ArrayList<RuneBonusData>());
                                                    int size1 = (Integer)tempV2.get(i3);
                                                    for (int i4 = 0; i4 < size1; ++i4) {
                                                        RuneBonusData v3 = new RuneBonusData();
                                                        ((List)tempV4.get(i3)).add(v3);
                                                    }
                                                    ++i3;
                                                }
                                            }
                                            // Value columns inside the bonus block, each running
                                            // over tempV4 in flat rune order and, within a rune,
                                            // in key order.
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i5 = 0;
                                                        for (RewardDrop v : this.goldDailyDrops) {
                                                            for (RuneData v2 : v.rune) {
                                                                for (RuneBonusData v3 : tempV4.get(i5)) {
                                                                    v3.statType = PackUtil.unpackString(reader);
                                                                }
                                                                ++i5;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i6 = 0;
                                                        for (RewardDrop v : this.goldDailyDrops) {
                                                            for (RuneData v2 : v.rune) {
                                                                for (RuneBonusData v3 : tempV4.get(i6)) {
                                                                    RuneBonusType value;
                                                                    int rawValue = PackUtil.unpackInt(reader);
                                                                    if (rawValue >= 0 && rawValue < RuneBonusType.valuesCached().length) {
                                                                        value = RuneBonusType.valuesCached()[rawValue];
                                                                    } else {
                                                                        value = RuneBonusType.DEFAULT;
                                                                    }
                                                                    v3.bonusType = value;
                                                                }
                                                                ++i6;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int i7 = 0;
                                                        for (RewardDrop v : this.goldDailyDrops) {
                                                            for (RuneData v2 : v.rune) {
                                                                for (RuneBonusData v3 : tempV4.get(i7)) {
                                                                    v3.subLevel = PackUtil.unpackInt(reader);
                                                                }
                                                                ++i7;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // The value block ends here. Positional pairing of
                                            // tempV3 keys with tempV4 values follows, with i8 as a
                                            // fresh flat rune index.
                                            reader.endBlock();
                                            int i8 = 0;
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    List keys = tempV3.get(i8);
                                                    List values = tempV4.get(i8);
                                                    int size1 = (Integer)tempV2.get(i8);
                                                    for (int i9 = 0; i9 < size1; ++i9) {
                                                        v2.bonuses.put((String)keys.get(i9), (RuneBonusData)values.get(i9));
                                                    }
                                                    ++i8;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Fusion points column, still inside the rune block.
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (RewardDrop v : this.goldDailyDrops) {
                                                for (RuneData v2 : v.rune) {
                                                    v2.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the rune block after fusion points; tier comes next,
                                // outside it.
                                reader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Tier column, one int per daily drop.
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (RewardDrop v : this.goldDailyDrops) {
                                    v.tier = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Closes the outer daily block; innerRead then moves on to the guarantee
                    // string.
                    reader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Legacy row reader. Each top-level field is preceded by a packed int 42, and a list is a
     * count followed by each drop decoded through RewardDrop.innerReadV1 with firstRead false.
     * Reading stops at the first exhausted stream or wrong marker, leaving that field and all
     * later ones untouched. A short legacy payload therefore yields a partly filled message rather
     * than an error.
     */
    public void innerReadV1(MessageReader reader, boolean firstRead) throws IOException {
        // With firstRead false, the method needs remaining input and a leading 42 before it
        // touches bronzeDrops. The constructor passes true because it has already consumed the
        // header.
        if (!firstRead) {
            if (reader.available() == 0) return;
            // The marker int is consumed even when it is not 42, so on return the stream sits just
            // past that int.
            if (PackUtil.unpackInt(reader) != 42) return;
        }
        // Drops are decoded one after another, and each RewardDrop.innerReadV1 call returns before
        // the next drop starts. This is unlike the columnar order used by innerRead.
        int size = PackUtil.unpackSize(reader);
        this.bronzeDrops = new ArrayList<RewardDrop>(size);
        for (int i = 0; i < size; ++i) {
            RewardDrop drop = new RewardDrop();
            drop.innerReadV1(reader, false);
            this.bronzeDrops.add(drop);
        }
        // Each later field repeats the same gate. For a payload that ends after the bronze list,
        // goldMonthlyDrop, goldDailyDrops, gold10xGuarantee and endTime all keep the values they
        // had before this call.
        if (reader.available() == 0) return;
        if (PackUtil.unpackInt(reader) != 42) return;
        // Replaced only after its marker matched, so a missing or wrong marker leaves the existing
        // drop in place.
        this.goldMonthlyDrop = new RewardDrop();
        this.goldMonthlyDrop.innerReadV1(reader, false);
        if (reader.available() == 0) return;
        if (PackUtil.unpackInt(reader) != 42) return;
        // Daily list count, then each drop decoded in order, exactly like the bronze list above.
        int size2 = PackUtil.unpackSize(reader);
        this.goldDailyDrops = new ArrayList<RewardDrop>(size2);
        for (int i2 = 0; i2 < size2; ++i2) {
            RewardDrop drop = new RewardDrop();
            drop.innerReadV1(reader, false);
            this.goldDailyDrops.add(drop);
        }
        if (reader.available() == 0) return;
        if (PackUtil.unpackInt(reader) != 42) return;
        // Guarantee string as a plain packed string after its marker.
        this.gold10xGuarantee = PackUtil.unpackString(reader);
        if (reader.available() == 0) return;
        if (PackUtil.unpackInt(reader) != 42) return;
        // Last legacy field; writeDataV1 writes nothing after it.
        this.endTime = PackUtil.unpackLong(reader);
    }

    /**
     * Readable dump of all five fields. Lists and drops are rendered by their own toString methods
     * through string concatenation, so a null field appears as the text null.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("PossibleChestDrops [");
        str.append("bronzeDrops=" + this.bronzeDrops);
        str.append(", goldMonthlyDrop=" + this.goldMonthlyDrop);
        str.append(", goldDailyDrops=" + this.goldDailyDrops);
        str.append(", gold10xGuarantee=" + this.gold10xGuarantee);
        str.append(", endTime=" + this.endTime);
        str.append("]");
        return str.toString();
    }

    /**
     * Columnar writer, the counterpart of innerRead. Every column is preceded by marker 16, and
     * each list opens a block with its count and columns; rune data opens a nested block, and rune
     * bonus values open a third. A field added, removed or reordered here must change in the same
     * position in innerRead and its helpers. Enums are written by ordinal(), and enums, rune lists
     * and bonuses maps are dereferenced without null checks, so a null among them throws
     * NullPointerException.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // Marker for bronzeDrops, written before the block it introduces, which is the order in
        // which innerRead checks it.
        writer.write(16);
        writer.beginBlock();
        // List length as a packed int; innerReadFieldBronzeDrops reads it back with unpackSize
        // right after beginBlock.
        PackUtil.packInt(writer, this.bronzeDrops.size());
        // Each following loop emits one column, with one value per drop in list order. For drops A
        // and B, the item type column is A's ordinal then B's.
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            PackUtil.packInt(writer, v.itemType.ordinal());
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            PackUtil.packInt(writer, v.resourceType.ordinal());
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            PackUtil.packInt(writer, v.quantity);
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            PackUtil.packBoolean(writer, v.wasHeroDrop);
        }
        // Rune column: the marker first, then a nested block that starts with every drop's rune
        // count, so the reader can size all rune lists before reading values.
        writer.write(16);
        writer.beginBlock();
        for (RewardDrop v : this.bronzeDrops) {
            PackUtil.packInt(writer, v.rune.size());
        }
        // Rune values are flattened drop by drop, then rune by rune, matching the nested loops in
        // the reader.
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packLong(writer, v2.iD);
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.type.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.slot.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.rarity.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.level);
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.stars);
            }
        }
        // Bonus counts, one per rune across all drops, followed at once by all keys with no marker
        // in between. The reader reads the keys right after the counts, under the same
        // shouldReadNext check.
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.bonuses.size());
            }
        }
        // Records, for each bonuses map, the keys in the order they were just written. The value
        // columns below then follow the key order, which matters because the reader pairs keys and
        // values purely by position.
        Map<Map<String, RuneBonusData>, List<String>> tempV1 = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                tempV1.put(v2.bonuses, new ArrayList());
                for (String key : v2.bonuses.keySet()) {
                    PackUtil.packString(writer, key);
                    ((List)tempV1.get(v2.bonuses)).add(key);
                }
            }
        }
        // Opens the bonus value block that the reader enters after collecting keys; the statType,
        // bonusType and subLevel columns go inside it.
        writer.beginBlock();
        for (RewardDrop v : this.bronzeDrops) {
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                // For each rune, values are fetched through the recorded keys, so value k of this
                // column belongs to key k written above.
                for (String key : tempV1.get(v2.bonuses)) {
                    PackUtil.packString(writer, v2.bonuses.get(key).statType);
                }
            }
        }
        // bonusType as an ordinal, then subLevel below, both in the same recorded key order.
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                for (String key : tempV1.get(v2.bonuses)) {
                    PackUtil.packInt(writer, v2.bonuses.get(key).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                for (String key : tempV1.get(v2.bonuses)) {
                    PackUtil.packInt(writer, v2.bonuses.get(key).subLevel);
                }
            }
        }
        // Closes the bonus block. Fusion points are then written at rune-block level, before the
        // rune block itself closes.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.fusionPoints);
            }
        }
        // Closes the rune block; tier follows as the last per-drop column inside the bronze block.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop v : this.bronzeDrops) {
            PackUtil.packInt(writer, v.tier);
        }
        // Closes the bronze block, matching the endBlock that ends the READ branch of
        // innerReadFieldBronzeDrops.
        writer.endBlock();
        // The monthly drop gets its own marker and block, with contents written by
        // RewardDrop.writeData. Inside that block, innerReadFieldGoldMonthlyDrop reads item type,
        // resource type, quantity, hero flag, rune block and tier, each behind marker 16.
        writer.write(16);
        writer.beginBlock();
        this.goldMonthlyDrop.writeData(writer);
        writer.endBlock();
        // Gold daily list: the same sequence of columns and nested blocks as the bronze list
        // above, read back by innerReadFieldGoldDailyDrops.
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.goldDailyDrops.size());
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            PackUtil.packInt(writer, v.itemType.ordinal());
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            PackUtil.packInt(writer, v.resourceType.ordinal());
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            PackUtil.packInt(writer, v.quantity);
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            PackUtil.packBoolean(writer, v.wasHeroDrop);
        }
        // Daily rune block: the marker, then the block, then every daily drop's rune count.
        writer.write(16);
        writer.beginBlock();
        for (RewardDrop v : this.goldDailyDrops) {
            PackUtil.packInt(writer, v.rune.size());
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packLong(writer, v2.iD);
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.type.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.slot.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.rarity.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.heroRestriction.ordinal());
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.level);
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.stars);
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.bonuses.size());
            }
        }
        // Separate key-order table for the daily list, filled and used exactly as tempV1 is for
        // the bronze list.
        Map<Map<String, RuneBonusData>, List<String>> tempV2 = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                tempV2.put(v2.bonuses, new ArrayList());
                for (String key : v2.bonuses.keySet()) {
                    PackUtil.packString(writer, key);
                    ((List)tempV2.get(v2.bonuses)).add(key);
                }
            }
        }
        // Bonus value block for the daily list, closed after the subLevel column.
        writer.beginBlock();
        for (RewardDrop v : this.goldDailyDrops) {
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                for (String key : tempV2.get(v2.bonuses)) {
                    PackUtil.packString(writer, v2.bonuses.get(key).statType);
                }
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                for (String key : tempV2.get(v2.bonuses)) {
                    PackUtil.packInt(writer, v2.bonuses.get(key).bonusType.ordinal());
                }
            }
        }
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                for (String key : tempV2.get(v2.bonuses)) {
                    PackUtil.packInt(writer, v2.bonuses.get(key).subLevel);
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            for (RuneData v2 : v.rune) {
                PackUtil.packInt(writer, v2.fusionPoints);
            }
        }
        // Closes the daily rune block, then tier and the daily block's own end follow.
        writer.endBlock();
        writer.write(16);
        for (RewardDrop v : this.goldDailyDrops) {
            PackUtil.packInt(writer, v.tier);
        }
        writer.endBlock();
        // The guarantee string and end time are single values, each with its own marker, in the
        // order innerRead checks them after the three drop fields.
        writer.write(16);
        PackUtil.packString(writer, this.gold10xGuarantee);
        writer.write(16);
        PackUtil.packLong(writer, this.endTime);
    }

    /**
     * Legacy writer matching innerReadV1. It writes a packed int 42 before every top-level field,
     * and each list as a count followed by each drop's own writeDataV1 output in list order. No
     * blocks or per-column markers are used.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
        // First marker, before the bronze count. innerReadV1 does not check it when called with
        // firstRead true.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.bronzeDrops.size());
        for (RewardDrop v : this.bronzeDrops) {
            v.writeDataV1(writer);
        }
        // Marker before the monthly drop, whose fields are written by RewardDrop.writeDataV1.
        PackUtil.packInt(writer, 42);
        this.goldMonthlyDrop.writeDataV1(writer);
        // Daily list: its marker, its count, then each drop in list order.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.goldDailyDrops.size());
        for (RewardDrop v : this.goldDailyDrops) {
            v.writeDataV1(writer);
        }
        // Guarantee string, then end time, each after its own marker; a null endTime fails while
        // being unboxed for packLong.
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.gold10xGuarantee);
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.endTime);
    }
}
