/*
 * Carries a list of claimed reward drops, each holding nested rune records and per-rune bonus
 * maps, and converts that list to and from a byte stream in two layouts. The reading constructor
 * looks at the first byte. 42 followed by three zero bytes selects the row-wise layout handled by
 * innerReadV1. 43 selects the column-wise layout handled by innerRead and innerReadFieldRewards.
 * writeData emits the column-wise layout and writeDataV1 the row-wise one, so each writer must
 * stay in step with its reader, field for field and in the same order. The rewards field is the
 * state this class holds: the readers fill it, and every column loop walks it in the same list
 * order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Relies on NetworkMessage for the message name, for setVersion, and for shouldReadNext, which
 * decides column by column whether to read, skip or abort.
 */
public class ClaimedPickRewards extends NetworkMessage {
    /**
     * The name given to the superclass. Both constructors and getFullName_Static repeat this same
     * literal, so a rename must change all four places together.
     */
    private static final String FULL_NAME = "ClaimedPickRewards1";
    /**
     * Public and mutable. It starts as an empty list, and each reader replaces it with a new list
     * sized by the decoded count, so a reference taken before reading does not see the decoded
     * rewards.
     */
    public List<RewardDrop> rewards;

    /**
     * Builds an empty message for sending. Fill rewards before calling writeData or writeDataV1.
     */
    public ClaimedPickRewards() {
        super("ClaimedPickRewards1");
        this.rewards = new ArrayList<RewardDrop>(0);
    }

    /**
     * Decodes a message from reader. With no bytes left, the message is marked V1 and keeps an
     * empty list. Otherwise the first byte picks the layout, and any value other than 42 or 43
     * throws a RuntimeException that names that value.
     */
    public ClaimedPickRewards(final MessageReader reader) throws IOException {
        super("ClaimedPickRewards1", reader);
        this.rewards = new ArrayList<RewardDrop>(0);
        // An empty body is accepted and yields zero rewards rather than an error.
        if (reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // A single raw byte is read here, for example 43, which sends decoding to the column-wise
        // reader without reading any further header bytes.
        final int read = reader.read();
        switch (read) {
            default: {
                throw new RuntimeException("Incompatable grunt version '" + read + "'");
            }
            case 42: {
                // The three follow-up reads short-circuit, so if the first one is nonzero the
                // other two are not consumed. Only the sequence 42,0,0,0 reaches innerReadV1,
                // which gets true because the marker has already been consumed here. Any other
                // sequence breaks out with rewards still empty.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(reader, true);
                    return;
                }
                break;
            }
            case 43: {
                // The boolean result is not checked, so an ABORT during column reading leaves
                // whatever columns were decoded before it in rewards.
                this.innerRead(reader);
                break;
            }
        }
    }

    /**
     * Gives the message name without needing an instance.
     */
    public static String getFullName_Static() {
        return "ClaimedPickRewards1";
    }

    /**
     * Guards a decoded count before it is used as a list capacity or a loop bound. A negative
     * count, or one larger than the bytes still available, throws IOException. For example, 5 with
     * 3 bytes left throws, -1 throws, and 0 is accepted.
     */
    private static int checkedSize(final int size, final MessageReader reader) throws IOException {
        if (size < 0 || size > reader.available()) {
            throw new IOException("Invalid element count " + size);
        }
        return size;
    }

    /**
     * Entry point for the column-wise layout. Returns false as soon as shouldReadNext answers
     * ABORT at any column. Returns true once every column was read, skipped, or not reached
     * because the bytes ran out.
     */
    protected boolean innerRead(final MessageReader reader) throws IOException {
        if (!this.innerReadFieldRewards(reader)) {
            return false;
        }
        return true;
    }

    // Fields are stored column-wise: each attribute is read for every element before the next attribute.
    protected boolean innerReadFieldRewards(final MessageReader reader) throws IOException {
        // Every column follows the same pattern. If bytes remain, shouldReadNext is asked with 16,
        // the marker writeData puts before each column. READ decodes the column, ABORT returns
        // false, and any other answer decodes nothing here. A column that is skipped or not
        // reached leaves that field as the element constructor set it.
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    // Opens the outer block. It is matched by the endBlock after the tier column,
                    // which is reached only when no ABORT occurs.
                    reader.beginBlock();
                    // All elements are created before any field is read, so each later column can
                    // fill them by position. For example, a count of 3 means every later top-level
                    // column holds exactly 3 values, in list order.
                    final int unpackSize = checkedSize(PackUtil.unpackSize(reader), reader);
                    this.rewards = new ArrayList<RewardDrop>(unpackSize);
                    for (int i = 0; i < unpackSize; ++i) {
                        final RewardDrop item = new RewardDrop();
                        this.rewards.add(item);
                    }

                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final RewardDrop rewardDrop : this.rewards) {
                                    final int unpackInt = PackUtil.unpackInt(reader);
                                    ItemType value;
                                    // An ordinal outside the enum falls back to DEFAULT instead of
                                    // throwing. If ItemType had 4 values, a decoded 4 or -1 would
                                    // both give ItemType.DEFAULT.
                                    if (unpackInt >= 0 && unpackInt < ItemType.valuesCached().length) {
                                        value = ItemType.valuesCached()[unpackInt];
                                    } else {
                                        value = ItemType.DEFAULT;
                                    }
                                    rewardDrop.itemType = value;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final RewardDrop rewardDrop : this.rewards) {
                                    final int unpackInt2 = PackUtil.unpackInt(reader);
                                    ResourceType value2;
                                    // Uses the same out-of-range fallback as itemType, here with
                                    // ResourceType.DEFAULT.
                                    if (unpackInt2 >= 0 && unpackInt2 < ResourceType.valuesCached().length) {
                                        value2 = ResourceType.valuesCached()[unpackInt2];
                                    } else {
                                        value2 = ResourceType.DEFAULT;
                                    }
                                    rewardDrop.resourceType = value2;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                final Iterator<RewardDrop> iterator3 = this.rewards.iterator();
                                while (iterator3.hasNext()) {
                                    // Plain ints are stored exactly as decoded, with no range
                                    // check.
                                    iterator3.next().quantity = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                final Iterator<RewardDrop> iterator4 = this.rewards.iterator();
                                while (iterator4.hasNext()) {
                                    // One boolean per reward, decoded in list order.
                                    iterator4.next().wasHeroDrop = PackUtil.unpackBoolean(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {

                                // Opens the nested block for rune data, matched by the endBlock
                                // after the fusionPoints column. Each rune column below runs over
                                // all runes of all rewards, flattened in reward order.
                                reader.beginBlock();
                                for (final RewardDrop o : this.rewards) {
                                    // Each reward gets its own checked rune count, read one after
                                    // another. For example, counts 2,0,1 mean each rune column
                                    // below holds 3 values: two for the first reward, none for the
                                    // second and one for the third.
                                    final int unpackSize2 = checkedSize(PackUtil.unpackSize(reader), reader);
                                    o.rune = new ArrayList<RuneData>(unpackSize2);
                                    for (int j = 0; j < unpackSize2; ++j) {
                                        final RuneData runeData = new RuneData();
                                        o.rune.add(runeData);
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop : this.rewards) {
                                                for (final RuneData runeData2 : rewardDrop.rune) {
                                                    // Rune IDs are decoded as longs, unlike the other
                                                    // numeric rune fields, which are ints.
                                                    runeData2.iD = PackUtil.unpackLong(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }

                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop2 : this.rewards) {
                                                for (final RuneData runeData3 : rewardDrop2.rune) {
                                                    final int unpackInt5 = PackUtil.unpackInt(reader);
                                                    RuneSetType value5;
                                                    // Out-of-range ordinals map to RuneSetType.DEFAULT,
                                                    // as with the reward-level enums.
                                                    if (unpackInt5 >= 0 && unpackInt5 < RuneSetType.valuesCached().length) {
                                                        value5 = RuneSetType.valuesCached()[unpackInt5];
                                                    } else {
                                                        value5 = RuneSetType.DEFAULT;
                                                    }
                                                    runeData3.type = value5;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop3 : this.rewards) {
                                                for (final RuneData runeData4 : rewardDrop3.rune) {
                                                    final int unpackInt6 = PackUtil.unpackInt(reader);
                                                    RuneEquipSlot value9;
                                                    // The slot, rarity and heroRestriction columns
                                                    // repeat the same ordinal-or-DEFAULT rule, each with
                                                    // its own enum.
                                                    if (unpackInt6 >= 0 && unpackInt6 < RuneEquipSlot.valuesCached().length) {
                                                        value9 = RuneEquipSlot.valuesCached()[unpackInt6];
                                                    } else {
                                                        value9 = RuneEquipSlot.DEFAULT;
                                                    }
                                                    runeData4.slot = value9;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop4 : this.rewards) {
                                                for (final RuneData runeData5 : rewardDrop4.rune) {
                                                    final int unpackInt7 = PackUtil.unpackInt(reader);
                                                    Rarity value10;
                                                    if (unpackInt7 >= 0 && unpackInt7 < Rarity.valuesCached().length) {
                                                        value10 = Rarity.valuesCached()[unpackInt7];
                                                    } else {
                                                        value10 = Rarity.DEFAULT;
                                                    }
                                                    runeData5.rarity = value10;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop5 : this.rewards) {
                                                for (final RuneData runeData6 : rewardDrop5.rune) {
                                                    final int unpackInt8 = PackUtil.unpackInt(reader);
                                                    UnitType value11;
                                                    if (unpackInt8 >= 0 && unpackInt8 < UnitType.valuesCached().length) {
                                                        value11 = UnitType.valuesCached()[unpackInt8];
                                                    } else {
                                                        value11 = UnitType.DEFAULT;
                                                    }
                                                    runeData6.heroRestriction = value11;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop6 : this.rewards) {
                                                for (final RuneData runeData7 : rewardDrop6.rune) {
                                                    // level and stars are raw ints, read in the same
                                                    // flattened rune order as the other rune columns.
                                                    runeData7.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop7 : this.rewards) {
                                                for (final RuneData runeData8 : rewardDrop7.rune) {
                                                    runeData8.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            // Bonus map sizes per rune, then keys, then the value columns.
                                            final List<Integer> list = new ArrayList<Integer>();
                                            // Every rune's bonuses map is replaced with an empty
                                            // one before any key is read. The keys and values are
                                            // paired only at the end, so an ABORT in the value
                                            // columns below leaves the maps empty rather than
                                            // partly filled.
                                            for (final RewardDrop rewardDrop8 : this.rewards) {
                                                for (final RuneData runeData9 : rewardDrop8.rune) {
                                                    runeData9.bonuses = new HashMap<String, RuneBonusData>(0);
                                                    // list holds one checked size per rune in flattened
                                                    // order. The key pass, the placeholder pass and the
                                                    // final pairing all index it with a flat rune
                                                    // counter.
                                                    list.add(checkedSize(PackUtil.unpackSize(reader), reader));
                                                }
                                            }
                                            final List<List<String>> list2 = new ArrayList<List<String>>();
                                            // n is a flat rune index across all rewards, so
                                            // list2.get(n) lines up with list.get(n). For example,
                                            // rewards with 2 runes and 1 rune give n = 0, 1, 2.
                                            int n = 0;
                                            for (final RewardDrop rewardDrop9 : this.rewards) {
                                                final Iterator<RuneData> iterator17 = rewardDrop9.rune.iterator();
                                                while (iterator17.hasNext()) {
                                                    iterator17.next();
                                                    list2.add(new ArrayList<String>());
                                                    final int count = list.get(n);
                                                    for (int k = 0; k < count; ++k) {
                                                        // The keys follow straight after the sizes, without
                                                        // a marker or a shouldReadNext check of their own.
                                                        final String unpackString = PackUtil.unpackString(reader);
                                                        list2.get(n).add(unpackString);
                                                    }
                                                    ++n;
                                                }
                                            }
                                            final List<List<RuneBonusData>> list3 = new ArrayList<List<RuneBonusData>>();
                                            // Opens the block that holds the bonus value columns.
                                            // It closes only after subLevel, just before the maps
                                            // are assembled.
                                            reader.beginBlock();
                                            int n3 = 0;
                                            for (final RewardDrop rewardDrop10 : this.rewards) {
                                                final Iterator<RuneData> iterator19 = rewardDrop10.rune.iterator();
                                                while (iterator19.hasNext()) {
                                                    iterator19.next();
                                                    list3.add(new ArrayList<RuneBonusData>());
                                                    final int count = list.get(n3);
                                                    for (int l = 0; l < count; ++l) {
                                                        // Placeholder values are created in the same
                                                        // per-rune shape as the keys, so each value column
                                                        // fills them by position.
                                                        final RuneBonusData runeBonusData = new RuneBonusData();
                                                        list3.get(n3).add(runeBonusData);
                                                    }
                                                    ++n3;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int n5 = 0;
                                                        for (final RewardDrop rewardDrop11 : this.rewards) {
                                                            final Iterator<RuneData> iterator21 = rewardDrop11.rune.iterator();
                                                            while (iterator21.hasNext()) {
                                                                iterator21.next();
                                                                final Iterator<RuneBonusData> iterator22 = list3.get(n5).iterator();
                                                                while (iterator22.hasNext()) {
                                                                    // statType is a string, read one per bonus entry in
                                                                    // key order.
                                                                    iterator22.next().statType = PackUtil.unpackString(reader);
                                                                }
                                                                ++n5;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int n6 = 0;
                                                        for (final RewardDrop rewardDrop12 : this.rewards) {
                                                            final Iterator<RuneData> iterator23 = rewardDrop12.rune.iterator();
                                                            while (iterator23.hasNext()) {
                                                                iterator23.next();
                                                                for (final RuneBonusData runeBonusData2 : list3.get(n6)) {
                                                                    final int unpackInt9 = PackUtil.unpackInt(reader);
                                                                    RuneBonusType value12;
                                                                    // Out-of-range ordinals map to
                                                                    // RuneBonusType.DEFAULT.
                                                                    if (unpackInt9 >= 0 && unpackInt9 < RuneBonusType.valuesCached().length) {
                                                                        value12 = RuneBonusType.valuesCached()[unpackInt9];
                                                                    } else {
                                                                        value12 = RuneBonusType.DEFAULT;
                                                                    }
                                                                    runeBonusData2.bonusType = value12;
                                                                }
                                                                ++n6;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (this.shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        int n7 = 0;
                                                        for (final RewardDrop rewardDrop13 : this.rewards) {
                                                            final Iterator<RuneData> iterator24 = rewardDrop13.rune.iterator();
                                                            while (iterator24.hasNext()) {
                                                                iterator24.next();
                                                                final Iterator<RuneBonusData> iterator25 = list3.get(n7).iterator();
                                                                while (iterator25.hasNext()) {
                                                                    // subLevel is a raw int, read one per bonus entry.
                                                                    iterator25.next().subLevel = PackUtil.unpackInt(reader);
                                                                }
                                                                ++n7;
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                            reader.endBlock();
                                            // Pairs each rune's keys with its values by position.
                                            // put replaces the value on a repeated key, so two
                                            // equal keys in one rune leave one entry holding the
                                            // later value, and the map ends up smaller than its
                                            // decoded count.
                                            int n9 = 0;
                                            for (final RewardDrop rewardDrop14 : this.rewards) {
                                                for (final RuneData runeData10 : rewardDrop14.rune) {
                                                    final List<String> list4 = list2.get(n9);
                                                    final List<RuneBonusData> list5 = list3.get(n9);
                                                    final int intValue = list.get(n9);
                                                    for (int n10 = 0; n10 < intValue; ++n10) {
                                                        runeData10.bonuses.put(list4.get(n10), list5.get(n10));
                                                    }
                                                    ++n9;
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (this.shouldReadNext(16, reader)) {
                                        case READ: {
                                            for (final RewardDrop rewardDrop15 : this.rewards) {
                                                for (final RuneData runeData12 : rewardDrop15.rune) {
                                                    // fusionPoints is the last rune column. The rune
                                                    // block closes right after it.
                                                    runeData12.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                        default:
                                            break;
                                    }
                                }
                                reader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (this.shouldReadNext(16, reader)) {
                            case READ: {
                                for (final RewardDrop rewardDrop16 : this.rewards) {
                                    // tier is read once per reward after the whole rune block has
                                    // closed, so its column sits in the outer block only.
                                    rewardDrop16.tier = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                            default:
                                break;
                        }
                    }
                    // Closes the outer block opened after the marker for the reward count.
                    reader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Row-wise reader: a count followed by each reward in full through RewardDrop.innerReadV1.
     * With skipMarker false, it first needs at least one byte left and a decoded int of 42;
     * without either, rewards is left as it was.
     */
    public void innerReadV1(final MessageReader messageReader, final boolean skipMarker) throws IOException {
        // The condition short-circuits, so when skipMarker is true no bytes are read for the
        // marker.
        if (skipMarker || (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42)) {
            // In this layout the count is read with unpackInt rather than unpackSize, and it is
            // still bounded by checkedSize.
            final int count = checkedSize(PackUtil.unpackInt(messageReader), messageReader);
            this.rewards = new ArrayList<RewardDrop>(count);
            for (int i = 0; i < count; ++i) {
                final RewardDrop element = new RewardDrop();
                element.innerReadV1(messageReader, false);
                this.rewards.add(element);
            }
        }
    }

    @Override
    public String toString() {
        // The output depends on the list's toString and each RewardDrop's toString. An empty
        // message gives "ClaimedPickRewards [rewards=[]]".
        final StringBuilder sb = new StringBuilder();
        sb.append("ClaimedPickRewards [");
        sb.append("rewards=" + this.rewards);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Column-wise writer, the counterpart of innerReadFieldRewards. It writes 16 before each
     * column, in the exact order that method reads them, and nests its blocks the same way. Every
     * enum field must be non-null because ordinal() is called on it, and every rune list and bonus
     * map must be non-null too.
     */
    public void writeData(final BufferWriter bufferWriter) throws IOException {
        bufferWriter.write(16);
        // Opens the outer block, which is closed by the last endBlock after the tier column.
        bufferWriter.beginBlock();
        // The reward count comes first inside the block, so the reader can create every element
        // before any column arrives.
        PackUtil.packInt(bufferWriter, this.rewards.size());
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop : this.rewards) {
            PackUtil.packInt(bufferWriter, rewardDrop.itemType.ordinal());
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop2 : this.rewards) {
            PackUtil.packInt(bufferWriter, rewardDrop2.resourceType.ordinal());
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop3 : this.rewards) {
            PackUtil.packInt(bufferWriter, rewardDrop3.quantity);
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop4 : this.rewards) {
            PackUtil.packBoolean(bufferWriter, rewardDrop4.wasHeroDrop);
        }
        bufferWriter.write(16);
        // Opens the inner block for rune data. The per-reward rune counts follow immediately,
        // matching the reader's sizing loop.
        bufferWriter.beginBlock();
        for (final RewardDrop rewardDrop5 : this.rewards) {
            PackUtil.packInt(bufferWriter, rewardDrop5.rune.size());
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop6 : this.rewards) {
            for (final RuneData runeData : rewardDrop6.rune) {
                // Rune IDs are written as longs to match unpackLong on the reading side.
                PackUtil.packLong(bufferWriter, runeData.iD);
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop7 : this.rewards) {
            for (final RuneData runeData2 : rewardDrop7.rune) {
                // Enums are written as ordinals, so reordering the constants of an enum changes
                // what the reader decodes from the same bytes.
                PackUtil.packInt(bufferWriter, runeData2.type.ordinal());
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop8 : this.rewards) {
            for (final RuneData runeData3 : rewardDrop8.rune) {
                PackUtil.packInt(bufferWriter, runeData3.slot.ordinal());
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop9 : this.rewards) {
            for (final RuneData runeData4 : rewardDrop9.rune) {
                PackUtil.packInt(bufferWriter, runeData4.rarity.ordinal());
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop10 : this.rewards) {
            for (final RuneData runeData5 : rewardDrop10.rune) {
                PackUtil.packInt(bufferWriter, runeData5.heroRestriction.ordinal());
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop11 : this.rewards) {
            for (final RuneData runeData6 : rewardDrop11.rune) {
                PackUtil.packInt(bufferWriter, runeData6.level);
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop12 : this.rewards) {
            for (final RuneData runeData7 : rewardDrop12.rune) {
                PackUtil.packInt(bufferWriter, runeData7.stars);
            }
        }
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop13 : this.rewards) {
            for (final RuneData runeData8 : rewardDrop13.rune) {
                // Writes the bonus map sizes, one per rune in flattened order. The keys follow
                // without a marker of their own, as the reader expects.
                PackUtil.packInt(bufferWriter, runeData8.bonuses.size());
            }
        }
        // Remembers the key order written for each bonus map so the value columns follow it.
        final HashMap<Map<String, RuneBonusData>, List<String>> hashMap = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (final RewardDrop rewardDrop14 : this.rewards) {
            for (final RuneData element : rewardDrop14.rune) {
                // The key list recorded here is fetched again by the same map in each value
                // column, so the values come out in the same order as these keys.
                hashMap.put(element.bonuses, new ArrayList<String>());
                final Iterator<String> iterator14 = element.bonuses.keySet().iterator();
                while (iterator14.hasNext()) {
                    final String next = iterator14.next();
                    // Keys are written in the map's own iteration order. The reader pairs keys and
                    // values by position, so any order works as long as the value columns follow
                    // it.
                    PackUtil.packString(bufferWriter, next);
                    hashMap.get(element.bonuses).add(next);
                }
            }
        }
        // Opens the block for the bonus value columns, closed after subLevel.
        bufferWriter.beginBlock();
        for (final RewardDrop rewardDrop : this.rewards) {
        }
        bufferWriter.write(16);
        final Iterator<RewardDrop> iterator18 = this.rewards.iterator();
        while (iterator18.hasNext()) {
            for (final RuneData runeData9 : iterator18.next().rune) {
                final Iterator<String> iterator19 = hashMap.get(runeData9.bonuses).iterator();
                while (iterator19.hasNext()) {
                    // Each value is looked up by its recorded key, which keeps statType aligned
                    // with the keys already written.
                    PackUtil.packString(bufferWriter, runeData9.bonuses.get(iterator19.next()).statType);
                }
            }
        }
        bufferWriter.write(16);
        final Iterator<RewardDrop> iterator20 = this.rewards.iterator();
        while (iterator20.hasNext()) {
            for (final RuneData runeData10 : iterator20.next().rune) {
                final Iterator<String> iterator21 = hashMap.get(runeData10.bonuses).iterator();
                while (iterator21.hasNext()) {
                    // bonusType follows the same recorded key order and is written as an ordinal.
                    PackUtil.packInt(bufferWriter, runeData10.bonuses.get(iterator21.next()).bonusType.ordinal());
                }
            }
        }
        bufferWriter.write(16);
        final Iterator<RewardDrop> iterator22 = this.rewards.iterator();
        while (iterator22.hasNext()) {
            for (final RuneData runeData11 : iterator22.next().rune) {
                final Iterator<String> iterator23 = hashMap.get(runeData11.bonuses).iterator();
                while (iterator23.hasNext()) {
                    // subLevel follows the same recorded key order and is written as a raw int.
                    PackUtil.packInt(bufferWriter, runeData11.bonuses.get(iterator23.next()).subLevel);
                }
            }
        }
        // Closes the bonus value block. fusionPoints then goes inside the rune block, matching the
        // reader.
        bufferWriter.endBlock();
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop15 : this.rewards) {
            for (final RuneData runeData12 : rewardDrop15.rune) {
                PackUtil.packInt(bufferWriter, runeData12.fusionPoints);
            }
        }
        // Closes the rune block before the per-reward tier column.
        bufferWriter.endBlock();
        bufferWriter.write(16);
        for (final RewardDrop rewardDrop16 : this.rewards) {
            PackUtil.packInt(bufferWriter, rewardDrop16.tier);
        }
        // Closes the outer block. Everything this method writes sits inside it except the first
        // marker.
        bufferWriter.endBlock();
    }

    /**
     * Row-wise writer: int 42, then the reward count, then each reward in its own V1 form. It
     * mirrors innerReadV1 called with skipMarker false.
     */
    public void writeDataV1(final BufferWriter bufferWriter) throws IOException {
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.rewards.size());
        for (final RewardDrop rewardDrop : this.rewards) {
            rewardDrop.writeDataV1(bufferWriter);
        }
    }
}
