/*
 * Carries a list of raid ticket results and converts it to and from bytes in two layouts. The
 * reading constructor chooses by a leading byte. 0x2B leads to a column layout, where one field of
 * every nested element is sent as a column behind the marker 16 and each nesting level is wrapped
 * in a block. 0x2A followed by three zero bytes leads to the version 1 layout, read ticket by
 * ticket. writeData and writeDataV1 write the matching bodies. Reader and writer must walk the
 * nested lists in the same order, with each size column ahead of the fields it governs.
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

/**
 * Both constructors hand FULL_NAME to NetworkMessage, so every instance carries the name that
 * getFullName_Static returns without needing an instance. The only state of its own is the results
 * list, which the read paths replace and the write paths walk level by level.
 */
public class RaidAllTicketResults extends NetworkMessage
{
    /**
     * Starts empty, so a message built with the no-argument constructor, or read from an empty
     * stream, has zero tickets. writeData then sends a count of 0 and no elements in any column.
     * Both read paths assign a new list instead of appending to this one. The writers call size()
     * or ordinal() on every nested list and enum field without checks, so a null anywhere in the
     * tree makes writing stop with a NullPointerException partway through the output.
     */
    public List<RaidTicketResults> results = new ArrayList<RaidTicketResults>(0);

    private static final String FULL_NAME = "RaidAllTicketResults1";

    /**
     * Builds an empty message for sending. results stays the empty list until the caller fills it,
     * and this constructor sets no version of its own.
     */
    public RaidAllTicketResults()
    {
        super(FULL_NAME);
    }

    /**
     * Returns the same constant that both constructors pass to super, so the name is available
     * before any instance exists.
     */
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    /**
     * Reads the message in one pass. The superclass constructor gets the reader first. The branch
     * taken then depends on what remains: nothing at all, a 0x2B byte, a 0x2A byte, or any other
     * byte, which throws. An IOException from the reader propagates out of the constructor.
     */
    public RaidAllTicketResults(MessageReader reader) throws IOException
    {
        super(FULL_NAME, reader);
        // An empty remainder counts as a complete version 1 message with zero tickets. No marker
        // byte is read, and results keeps its initial empty list.
        if (reader.available() == 0)
        {
            // Object deserialized fully
            setVersion(GruntVersion.V1);
            return;
        }

        // The layout selector is one raw byte from read(), not a packed integer. Only 0x2B (43)
        // and 0x2A (42) are accepted; a first byte of 0x10, for example, goes to the default
        // branch and throws.
        int magic = reader.read();
        switch (magic)
        {
            // innerRead's boolean result is discarded here. An ABORT inside the column read
            // therefore ends reading early without any error, and results keeps whatever columns
            // were filled before it. This branch does not call setVersion.
            case 0x2B: // 43
            {
                // We must read the rest of the data normally
                innerRead(reader);

                break;
            }
            // The && chain reads the three bytes left to right and stops at the first non-zero
            // one. With the bytes 0x00 0x05 0x00, only two are consumed and nothing else is read.
            // No version is set, and results stays empty without any exception.
            case 0x2A: // 42
            {
                // Three zero bytes after the marker mean version 1 data follows
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0)
                {
                    setVersion(GruntVersion.V1);
                    // The marker has already been consumed as one raw byte plus three zero bytes,
                    // so true stops innerReadV1 from looking for its own packed 42. With false, it
                    // would try to decode a packed 42 from the bytes that begin the ticket count,
                    // and would return early whenever they did not decode to 42.
                    innerReadV1(reader, true);
                }
                break;
            }
            default:
                // Any other first byte is fatal. The RuntimeException is unchecked, so it leaves
                // the constructor even though only IOException is declared. The message shows the
                // byte in decimal, for example 16 for 0x10.
                throw new RuntimeException("Incompatable grunt version '" + magic + "'");
        }
    }

    /**
     * Entry point of the column layout. It passes on false when some column read was aborted and
     * true otherwise, including when the reader is already empty.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException
    {
        if (!innerReadFieldResults(reader)) { return false; }
        return true;
    }

    /**
     * Rebuilds results from the column layout. At each nesting level it first reads a size column
     * and creates placeholder objects; then each field column fills that field for every element
     * of the level in one pass. Every column is guarded by reader.available() and
     * shouldReadNext(16, reader). READ reads the column, ABORT returns false at once, and any
     * other answer moves on, leaving that field as the elements already had it. A block opened
     * with beginBlock after a marker is closed with endBlock before the read moves back up a
     * level.
     */
    protected boolean innerReadFieldResults(MessageReader reader) throws IOException
    {
        // Each column is only read while data remains; an abort stops the whole read
        if (reader.available() != 0)
        {
            // 16 is the value writeData writes with writer.write(16) in front of every column.
            // This first check covers the marker in front of the whole results block; whether the
            // marker matches is decided inside shouldReadNext.
            switch (shouldReadNext(16, reader))
            {
                case READ:
                {
                    // Opens the outermost block. writeData opens it right after its first marker
                    // and closes it after the campaignType column, and the matching endBlock here
                    // is the last step of this READ case.
                    reader.beginBlock();
                    // The ticket count fixes how many values each top-level column holds. With a
                    // count of 3, the chapter column is exactly three ints, one per ticket in list
                    // order. A negative count would make the ArrayList constructor throw
                    // IllegalArgumentException.
                    int results_size = PackUtil.unpackSize(reader);
                    results = new ArrayList<RaidTicketResults>(results_size);
                    // Tickets are created before any of their fields is read. Each field arrives
                    // later as its own column, and the loops below fill these same objects in list
                    // order.
                    for (int idx = 0; idx < results_size; idx++) {
                        RaidTicketResults elem = new RaidTicketResults();
                        results.add(elem);
                    }
                    if (reader.available() != 0)
                    {
                        switch (shouldReadNext(16, reader))
                        {
                            // The i-th int in this column becomes the chapter of the i-th ticket.
                            // If the column is skipped, each ticket keeps the chapter it was
                            // constructed with.
                            case READ:
                                for (RaidTicketResults obj : results) {
                                    obj.chapter = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0)
                    {
                        switch (shouldReadNext(16, reader))
                        {
                            // Same shape as the chapter column: results.size() ints in ticket
                            // order, so the level of the second ticket is the second int after
                            // this marker.
                            case READ:
                                for (RaidTicketResults obj : results) {
                                    obj.level = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0)
                    {
                        switch (shouldReadNext(16, reader))
                        {
                            case READ:
                            {
                                // Opens the outcomes block. Its first part is one count per
                                // ticket, with all counts before any outcome field. With tickets
                                // holding 1 and 3 outcomes, the counts read are 1 then 3 and four
                                // RaidOutcome objects are created. Every outcome column inside
                                // this block then holds four values.
                                reader.beginBlock();
                                for (RaidTicketResults obj : results) {
                                    int outcomes_size = PackUtil.unpackSize(reader);
                                    // Each ticket's outcomes list is replaced rather than appended
                                    // to, so any outcomes a ticket was constructed with are
                                    // discarded.
                                    obj.outcomes = new ArrayList<RaidOutcome>(outcomes_size);
                                    for (int idx = 0; idx < outcomes_size; idx++) {
                                        RaidOutcome elem = new RaidOutcome();
                                        obj.outcomes.add(elem);
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            // The double loop walks ticket 0's outcomes, then
                                            // ticket 1's, and so on. With counts 1 and 3, the four
                                            // ints go to ticket 0 outcome 0, then to ticket 1
                                            // outcomes 0, 1 and 2.
                                            for (RaidTicketResults obj : results) {
                                                for (RaidOutcome elem : obj.outcomes) {
                                                    elem.expEarned = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            // Gold uses the same flattened order as experience.
                                            // Value k of this column and value k of the experience
                                            // column belong to the same outcome.
                                            for (RaidTicketResults obj : results) {
                                                for (RaidOutcome elem : obj.outcomes) {
                                                    elem.goldEarned = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                        {
                                            // Opens the loot block inside the outcomes block, with
                                            // one count per outcome in the flattened
                                            // ticket-then-outcome order. Suppose the first
                                            // ticket's outcomes hold 2 and 0 drops and the second
                                            // ticket's single outcome holds 1. The counts read are
                                            // 2, 0, 1, three RewardDrop objects are created, and
                                            // each loot column below carries three values.
                                            reader.beginBlock();
                                            for (RaidTicketResults obj : results) {
                                                for (RaidOutcome elemParent : obj.outcomes) {
                                                    int loot_size = PackUtil.unpackSize(reader);
                                                    elemParent.loot = new ArrayList<RewardDrop>(loot_size);
                                                    for (int idx = 0; idx < loot_size; idx++) {
                                                        RewardDrop elem = new RewardDrop();
                                                        elemParent.loot.add(elem);
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (RewardDrop elem : elemParent.loot) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    // An int outside the enum's range, either negative
                                                                    // or not below valuesCached().length, becomes
                                                                    // ItemType.DEFAULT instead of throwing. If ItemType
                                                                    // had four constants, 2 would select the third, and
                                                                    // 4 or -1 would select DEFAULT. The writer sends
                                                                    // ordinal(), so reordering ItemType's constants
                                                                    // changes what each number means.
                                                                    elem.itemType = value >= 0 && value < ItemType.valuesCached().length ? ItemType.valuesCached()[value] : ItemType.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (RewardDrop elem : elemParent.loot) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    // Same range check against ResourceType, falling
                                                                    // back to ResourceType.DEFAULT. A drop's item type
                                                                    // and resource type sit at the same position in
                                                                    // their two columns.
                                                                    elem.resourceType = value >= 0 && value < ResourceType.valuesCached().length ? ResourceType.valuesCached()[value] : ResourceType.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (RewardDrop elem : elemParent.loot) {
                                                                    // Quantities are stored as read, with no range
                                                                    // check. A drop's quantity is the k-th int after
                                                                    // this marker, where k is the drop's position in the
                                                                    // ticket, outcome, drop walk.
                                                                    elem.quantity = PackUtil.unpackInt(reader);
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (RewardDrop elem : elemParent.loot) {
                                                                    // Flags are read with unpackBoolean to match
                                                                    // packBoolean in writeData, one per loot drop in the
                                                                    // same walk.
                                                                    elem.wasHeroDrop = PackUtil.unpackBoolean(reader);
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                    {
                                                        // Opens the rune block inside the loot block. It
                                                        // holds one count per loot drop and then all rune
                                                        // columns, so the rune lists exist before any rune
                                                        // field is read. A drop with a count of 0 gets an
                                                        // empty list and contributes nothing to the later
                                                        // rune columns.
                                                        reader.beginBlock();
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (RewardDrop elemParent2 : elemParent.loot) {
                                                                    int rune_size = PackUtil.unpackSize(reader);
                                                                    elemParent2.rune = new ArrayList<RuneData>(rune_size);
                                                                    for (int idx = 0; idx < rune_size; idx++) {
                                                                        RuneData elem = new RuneData();
                                                                        elemParent2.rune.add(elem);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    // Rune ids are the only longs in this message. They
                                                                                    // are read with unpackLong to match packLong on the
                                                                                    // writing side, one per rune in the four-level walk
                                                                                    // of ticket, outcome, drop, rune.
                                                                                    elem.iD = PackUtil.unpackLong(reader);
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    int value = PackUtil.unpackInt(reader);
                                                                                    // An unknown set number becomes RuneSetType.DEFAULT,
                                                                                    // so the read goes on with the field filled instead
                                                                                    // of failing.
                                                                                    elem.type = value >= 0 && value < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[value] : RuneSetType.DEFAULT;
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    int value = PackUtil.unpackInt(reader);
                                                                                    // Slots fall back to RuneEquipSlot.DEFAULT when out
                                                                                    // of range. With 2 runes under the first drop and 1
                                                                                    // under another, this column holds three ints, and
                                                                                    // the first two belong to the first drop's runes.
                                                                                    elem.slot = value >= 0 && value < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[value] : RuneEquipSlot.DEFAULT;
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    int value = PackUtil.unpackInt(reader);
                                                                                    // Rarity values fall back to Rarity.DEFAULT. The
                                                                                    // column length equals the total rune count, the
                                                                                    // same as every other rune column in this block.
                                                                                    elem.rarity = value >= 0 && value < Rarity.valuesCached().length ? Rarity.valuesCached()[value] : Rarity.DEFAULT;
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    int value = PackUtil.unpackInt(reader);
                                                                                    // Hero restrictions decode against UnitType, falling
                                                                                    // back to UnitType.DEFAULT for a number outside its
                                                                                    // range.
                                                                                    elem.heroRestriction = value >= 0 && value < UnitType.valuesCached().length ? UnitType.valuesCached()[value] : UnitType.DEFAULT;
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    // Rune levels are plain ints without a range check.
                                                                                    // This level field is separate from the ticket level
                                                                                    // read in the second top-level column.
                                                                                    elem.level = PackUtil.unpackInt(reader);
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    // Stars are stored as read, one int per rune in the
                                                                                    // same order as the level column before them.
                                                                                    elem.stars = PackUtil.unpackInt(reader);
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                // The bonus maps cannot be filled while reading,
                                                                // because a map's keys and its values arrive in
                                                                // separate places. This case therefore gathers
                                                                // sizes, keys and values first and builds the maps
                                                                // only at the end.
                                                                case READ:
                                                                {
                                                                    // Map sizes first, then the keys, then the value columns
                                                                    List<Integer> rune_bonuses_statTypes_sizes = new ArrayList<Integer>();
                                                                    // Each rune's map size goes into one flat list in
                                                                    // rune order. The key loop and the value loop below
                                                                    // find a rune's count by its position in the walk,
                                                                    // not by the rune object.
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    // Every rune's bonuses map is replaced with an empty
                                                                                    // map before its size is read, so any entries it
                                                                                    // held before are dropped.
                                                                                    elem.bonuses = new HashMap<>(0);
                                                                                    rune_bonuses_statTypes_sizes.add(PackUtil.unpackSize(reader));
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // Keys follow the sizes with no marker of their own:
                                                                    // all keys of the first rune, then all keys of the
                                                                    // second, and so on. With sizes [2, 0, 1], three
                                                                    // strings are read: two for the first rune, none for
                                                                    // the second and one for the third.
                                                                    List<List<String>> rune_bonuses_statTypes = new ArrayList<List<String>>();
                                                                    int keyIndex = 0;
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elemParent3 : elemParent2.rune) {
                                                                                    rune_bonuses_statTypes.add(new ArrayList<String>());
                                                                                    int sub_size = rune_bonuses_statTypes_sizes.get(keyIndex);
                                                                                    for (int idx = 0; idx < sub_size; idx++) {
                                                                                        String elem = PackUtil.unpackString(reader);
                                                                                        rune_bonuses_statTypes.get(keyIndex).add(elem);
                                                                                    }
                                                                                    keyIndex++;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    List<List<RuneBonusData>> runeBonuses = new ArrayList<List<RuneBonusData>>();
                                                                    // The values sit in a nested block of their own. It
                                                                    // is opened only after all keys are read, which
                                                                    // matches where writeData opens it.
                                                                    reader.beginBlock();
                                                                    // runeBonuses gets one list per rune, each filled
                                                                    // with as many placeholder RuneBonusData objects as
                                                                    // that rune's size, so the three value columns have
                                                                    // objects to fill.
                                                                    int valueIndex = 0;
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elemParent3 : elemParent2.rune) {
                                                                                    runeBonuses.add(new ArrayList<RuneBonusData>());
                                                                                    int sub_size = rune_bonuses_statTypes_sizes.get(valueIndex);
                                                                                    for (int idx = 0; idx < sub_size; idx++) {
                                                                                        RuneBonusData elem = new RuneBonusData();
                                                                                        runeBonuses.get(valueIndex).add(elem);
                                                                                    }
                                                                                    valueIndex++;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    if (reader.available() != 0)
                                                                    {
                                                                        switch (shouldReadNext(16, reader))
                                                                        {
                                                                            case READ:
                                                                            {
                                                                                // index moves once per rune, not once per bonus.
                                                                                // runeBonuses.get(index++) hands over one rune's
                                                                                // whole list, and each bonus in it takes the next
                                                                                // string from the column.
                                                                                int index = 0;
                                                                                for (RaidTicketResults obj : results) {
                                                                                    for (RaidOutcome elemParent : obj.outcomes) {
                                                                                        for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                            for (RuneData elemParent3 : elemParent2.rune) {
                                                                                                for (RuneBonusData elem : runeBonuses.get(index++)) {
                                                                                                    elem.statType = PackUtil.unpackString(reader);
                                                                                                }
                                                                                            }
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
                                                                    if (reader.available() != 0)
                                                                    {
                                                                        switch (shouldReadNext(16, reader))
                                                                        {
                                                                            case READ:
                                                                            {
                                                                                int index = 0;
                                                                                for (RaidTicketResults obj : results) {
                                                                                    for (RaidOutcome elemParent : obj.outcomes) {
                                                                                        for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                            for (RuneData elemParent3 : elemParent2.rune) {
                                                                                                for (RuneBonusData elem : runeBonuses.get(index++)) {
                                                                                                    int value = PackUtil.unpackInt(reader);
                                                                                                    // Bonus types fall back to RuneBonusType.DEFAULT
                                                                                                    // when out of range. index restarts at 0 in each
                                                                                                    // value column because each column walks all runes
                                                                                                    // from the first again.
                                                                                                    elem.bonusType = value >= 0 && value < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                                                }
                                                                                            }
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
                                                                    if (reader.available() != 0)
                                                                    {
                                                                        switch (shouldReadNext(16, reader))
                                                                        {
                                                                            case READ:
                                                                            {
                                                                                int index = 0;
                                                                                for (RaidTicketResults obj : results) {
                                                                                    for (RaidOutcome elemParent : obj.outcomes) {
                                                                                        for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                            for (RuneData elemParent3 : elemParent2.rune) {
                                                                                                for (RuneBonusData elem : runeBonuses.get(index++)) {
                                                                                                    // Sub-levels are stored as read. Position k in this
                                                                                                    // column matches position k in the statType and
                                                                                                    // bonusType columns, so all three describe the same
                                                                                                    // bonus.
                                                                                                    elem.subLevel = PackUtil.unpackInt(reader);
                                                                                                }
                                                                                            }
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
                                                                    // Closes the values block before the maps are put
                                                                    // together; that step reads nothing from the stream.
                                                                    reader.endBlock();
                                                                    // Pairs the i-th key with the i-th value of the same
                                                                    // rune. HashMap.put overwrites a repeated key, so if
                                                                    // a rune's keys were "a", "a", its map holds one
                                                                    // entry with the second value. If a value column was
                                                                    // skipped, the keys are still added, paired with
                                                                    // RuneBonusData objects whose skipped fields keep
                                                                    // their constructed values.
                                                                    int index = 0;
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    List<String> keys = rune_bonuses_statTypes.get(index);
                                                                                    List<RuneBonusData> values = runeBonuses.get(index);
                                                                                    int sub_size = rune_bonuses_statTypes_sizes.get(index);
                                                                                    for (int i = 0; i < sub_size; i++) {
                                                                                        elem.bonuses.put(keys.get(i), values.get(i));
                                                                                    }
                                                                                    index++;
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RaidOutcome elemParent : obj.outcomes) {
                                                                            for (RewardDrop elemParent2 : elemParent.loot) {
                                                                                for (RuneData elem : elemParent2.rune) {
                                                                                    // Fusion points are the last rune column. The rune
                                                                                    // block closes right after, so the next column read
                                                                                    // is the drop's tier.
                                                                                    elem.fusionPoints = PackUtil.unpackInt(reader);
                                                                                }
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
                                                        // Closes the rune block. This runs even when some
                                                        // rune columns were skipped, but an ABORT returns
                                                        // before reaching it.
                                                        reader.endBlock();
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (RewardDrop elem : elemParent.loot) {
                                                                    // tier is a field of the loot drop, not of a rune.
                                                                    // It is therefore read after the rune block closes,
                                                                    // matching writeData, which writes it after closing
                                                                    // that block.
                                                                    elem.tier = PackUtil.unpackInt(reader);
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
                                            // Closes the loot block, returning to the outcome
                                            // level for the memory changes.
                                            reader.endBlock();
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                        {
                                            // Opens the memory-change block, the second sub-block
                                            // of each outcome. It holds one count per outcome in
                                            // ticket-then-outcome order, then three columns. An
                                            // outcome with a count of 0 adds nothing to those
                                            // columns.
                                            reader.beginBlock();
                                            for (RaidTicketResults obj : results) {
                                                for (RaidOutcome elemParent : obj.outcomes) {
                                                    int memoryChanges_size = PackUtil.unpackSize(reader);
                                                    elemParent.memoryChanges = new ArrayList<UserLootMemoryChange>(memoryChanges_size);
                                                    for (int idx = 0; idx < memoryChanges_size; idx++) {
                                                        UserLootMemoryChange elem = new UserLootMemoryChange();
                                                        elemParent.memoryChanges.add(elem);
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (UserLootMemoryChange elem : elemParent.memoryChanges) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    // Memory changes carry their own ItemType. It is
                                                                    // decoded with the same DEFAULT fallback as the loot
                                                                    // drops, but from a separate column.
                                                                    elem.itemType = value >= 0 && value < ItemType.valuesCached().length ? ItemType.valuesCached()[value] : ItemType.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (UserLootMemoryChange elem : elemParent.memoryChanges) {
                                                                    // Floats are read with unpackFloat to match
                                                                    // packFloat in writeData, one starting value per
                                                                    // memory change.
                                                                    elem.startingMemory = PackUtil.unpackFloat(reader);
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RaidOutcome elemParent : obj.outcomes) {
                                                                for (UserLootMemoryChange elem : elemParent.memoryChanges) {
                                                                    // The k-th ending value belongs to the same change
                                                                    // as the k-th starting value.
                                                                    elem.endingMemory = PackUtil.unpackFloat(reader);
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
                                            // Closes the memory-change block, which ends the last
                                            // sub-block of the outcome level.
                                            reader.endBlock();
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the outcomes block, back at ticket level for the bonus
                                // items.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0)
                    {
                        switch (shouldReadNext(16, reader))
                        {
                            case READ:
                            {
                                // Opens the bonus-item block. Bonus items are RewardDrop objects
                                // held directly by a ticket, so each bonus column walks two
                                // levels, ticket then item. That is one level fewer than the loot
                                // columns, while the fields come in the same order.
                                reader.beginBlock();
                                for (RaidTicketResults obj : results) {
                                    // One count per ticket. Tickets with 0 and 2 bonus items give
                                    // counts 0 and 2, and two RewardDrop objects, both under the
                                    // second ticket.
                                    int bonusItems_size = PackUtil.unpackSize(reader);
                                    obj.bonusItems = new ArrayList<RewardDrop>(bonusItems_size);
                                    for (int idx = 0; idx < bonusItems_size; idx++) {
                                        RewardDrop elem = new RewardDrop();
                                        obj.bonusItems.add(elem);
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            for (RaidTicketResults obj : results) {
                                                for (RewardDrop elem : obj.bonusItems) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    // Decoded like the loot item types, but these values
                                                    // come from the bonus-item column, so their
                                                    // positions count bonus items only.
                                                    elem.itemType = value >= 0 && value < ItemType.valuesCached().length ? ItemType.valuesCached()[value] : ItemType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            for (RaidTicketResults obj : results) {
                                                for (RewardDrop elem : obj.bonusItems) {
                                                    int value = PackUtil.unpackInt(reader);
                                                    elem.resourceType = value >= 0 && value < ResourceType.valuesCached().length ? ResourceType.valuesCached()[value] : ResourceType.DEFAULT;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            for (RaidTicketResults obj : results) {
                                                for (RewardDrop elem : obj.bonusItems) {
                                                    // One quantity per bonus item, stored as read, at
                                                    // the same position as that item's item type and
                                                    // resource type.
                                                    elem.quantity = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            for (RaidTicketResults obj : results) {
                                                for (RewardDrop elem : obj.bonusItems) {
                                                    // The hero flag is one boolean per bonus item, read
                                                    // with unpackBoolean.
                                                    elem.wasHeroDrop = PackUtil.unpackBoolean(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                        {
                                            // Opens the rune block for bonus items. It uses the
                                            // same layout as the loot runes but is counted per
                                            // bonus item, so a rune's position in these columns
                                            // counts only runes reached through bonusItems.
                                            reader.beginBlock();
                                            for (RaidTicketResults obj : results) {
                                                for (RewardDrop elemParent : obj.bonusItems) {
                                                    int rune_size = PackUtil.unpackSize(reader);
                                                    elemParent.rune = new ArrayList<RuneData>(rune_size);
                                                    for (int idx = 0; idx < rune_size; idx++) {
                                                        RuneData elem = new RuneData();
                                                        elemParent.rune.add(elem);
                                                    }
                                                }
                                            }
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    // Ids of bonus-item runes, read as longs like the
                                                                    // loot rune ids, in ticket, item, rune order.
                                                                    elem.iD = PackUtil.unpackLong(reader);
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    elem.type = value >= 0 && value < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[value] : RuneSetType.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    // Suppose the bonus items hold 1 and 3 runes. This
                                                                    // column then has four ints: one for the first
                                                                    // item's rune and three for the second item's runes,
                                                                    // each falling back to RuneEquipSlot.DEFAULT when
                                                                    // out of range.
                                                                    elem.slot = value >= 0 && value < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[value] : RuneEquipSlot.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    elem.rarity = value >= 0 && value < Rarity.valuesCached().length ? Rarity.valuesCached()[value] : Rarity.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    // Same UnitType decoding as for loot runes, with
                                                                    // UnitType.DEFAULT for an out-of-range number.
                                                                    elem.heroRestriction = value >= 0 && value < UnitType.valuesCached().length ? UnitType.valuesCached()[value] : UnitType.DEFAULT;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    elem.level = PackUtil.unpackInt(reader);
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    elem.stars = PackUtil.unpackInt(reader);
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                    {
                                                        // Map sizes first, then the keys, then the value columns
                                                        List<Integer> rune_bonuses_statTypes_sizes = new ArrayList<Integer>();
                                                        // Sizes for the bonus-item rune maps. This list, the
                                                        // key lists and the value lists are separate from
                                                        // the loot ones read earlier, so their indexes start
                                                        // at 0 here.
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    elem.bonuses = new HashMap<>(0);
                                                                    rune_bonuses_statTypes_sizes.add(PackUtil.unpackSize(reader));
                                                                }
                                                            }
                                                        }
                                                        List<List<String>> rune_bonuses_statTypes = new ArrayList<List<String>>();
                                                        int keyIndex = 0;
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elemParent2 : elemParent.rune) {
                                                                    rune_bonuses_statTypes.add(new ArrayList<String>());
                                                                    int sub_size = rune_bonuses_statTypes_sizes.get(keyIndex);
                                                                    for (int idx = 0; idx < sub_size; idx++) {
                                                                        String elem = PackUtil.unpackString(reader);
                                                                        rune_bonuses_statTypes.get(keyIndex).add(elem);
                                                                    }
                                                                    keyIndex++;
                                                                }
                                                            }
                                                        }
                                                        List<List<RuneBonusData>> runeBonuses = new ArrayList<List<RuneBonusData>>();
                                                        // Opens the values block for the bonus-item maps,
                                                        // after all their keys have been read.
                                                        reader.beginBlock();
                                                        int valueIndex = 0;
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elemParent2 : elemParent.rune) {
                                                                    runeBonuses.add(new ArrayList<RuneBonusData>());
                                                                    int sub_size = rune_bonuses_statTypes_sizes.get(valueIndex);
                                                                    for (int idx = 0; idx < sub_size; idx++) {
                                                                        RuneBonusData elem = new RuneBonusData();
                                                                        runeBonuses.get(valueIndex).add(elem);
                                                                    }
                                                                    valueIndex++;
                                                                }
                                                            }
                                                        }
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                {
                                                                    int index = 0;
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RewardDrop elemParent : obj.bonusItems) {
                                                                            for (RuneData elemParent2 : elemParent.rune) {
                                                                                for (RuneBonusData elem : runeBonuses.get(index++)) {
                                                                                    // Each bonus of the current rune takes the next
                                                                                    // string. index steps per rune exactly as in the
                                                                                    // loot rune maps.
                                                                                    elem.statType = PackUtil.unpackString(reader);
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                {
                                                                    int index = 0;
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RewardDrop elemParent : obj.bonusItems) {
                                                                            for (RuneData elemParent2 : elemParent.rune) {
                                                                                for (RuneBonusData elem : runeBonuses.get(index++)) {
                                                                                    int value = PackUtil.unpackInt(reader);
                                                                                    elem.bonusType = value >= 0 && value < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[value] : RuneBonusType.DEFAULT;
                                                                                }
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
                                                        if (reader.available() != 0)
                                                        {
                                                            switch (shouldReadNext(16, reader))
                                                            {
                                                                case READ:
                                                                {
                                                                    int index = 0;
                                                                    for (RaidTicketResults obj : results) {
                                                                        for (RewardDrop elemParent : obj.bonusItems) {
                                                                            for (RuneData elemParent2 : elemParent.rune) {
                                                                                for (RuneBonusData elem : runeBonuses.get(index++)) {
                                                                                    elem.subLevel = PackUtil.unpackInt(reader);
                                                                                }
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
                                                        reader.endBlock();
                                                        // Builds each bonus-item rune's map from its keys
                                                        // and values by position. A repeated key keeps only
                                                        // its last value, as with the loot runes.
                                                        int index = 0;
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elemParent2 : elemParent.rune) {
                                                                    List<String> keys = rune_bonuses_statTypes.get(index);
                                                                    List<RuneBonusData> values = runeBonuses.get(index);
                                                                    int sub_size = rune_bonuses_statTypes_sizes.get(index);
                                                                    for (int i = 0; i < sub_size; i++) {
                                                                        elemParent2.bonuses.put(keys.get(i), values.get(i));
                                                                    }
                                                                    index++;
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
                                            if (reader.available() != 0)
                                            {
                                                switch (shouldReadNext(16, reader))
                                                {
                                                    case READ:
                                                        for (RaidTicketResults obj : results) {
                                                            for (RewardDrop elemParent : obj.bonusItems) {
                                                                for (RuneData elem : elemParent.rune) {
                                                                    // Fusion points for bonus-item runes, the last
                                                                    // column before their rune block closes.
                                                                    elem.fusionPoints = PackUtil.unpackInt(reader);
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
                                            // Closes the bonus-item rune block, so the next column
                                            // belongs to the bonus items themselves.
                                            reader.endBlock();
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                        case READ:
                                            for (RaidTicketResults obj : results) {
                                                for (RewardDrop elem : obj.bonusItems) {
                                                    // Item tier comes after the rune block, as it does
                                                    // for loot drops.
                                                    elem.tier = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the bonus-item block, back at ticket level for the final
                                // column.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (reader.available() != 0)
                    {
                        switch (shouldReadNext(16, reader))
                        {
                            case READ:
                                for (RaidTicketResults obj : results) {
                                    int value = PackUtil.unpackInt(reader);
                                    // Unlike every other enum here, an out-of-range number falls
                                    // back to CampaignType.NORMAL rather than to a DEFAULT
                                    // constant. There is one value per ticket, and this is the
                                    // last column, the one writeData writes last before closing
                                    // the outer block.
                                    obj.campaignType = value >= 0 && value < CampaignType.valuesCached().length ? CampaignType.valuesCached()[value] : CampaignType.NORMAL;
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the outermost block opened after the first marker.
                    reader.endBlock();
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        // true when the reader was empty before the first marker, or when every column was read or
        // skipped; only an ABORT anywhere gives false.
        return true;
    }

    /**
     * Reads the version 1 layout, where each ticket is read whole by its own innerReadV1 rather
     * than field by field across tickets. With ignoreGruntVersion false, it first checks for the
     * packed marker itself. The reading constructor passes true because it has already consumed
     * the marker.
     */
    public void innerReadV1(MessageReader reader, boolean ignoreGruntVersion) throws IOException
    {
        if (!ignoreGruntVersion)
        {
            // Version 1 data starts with the packed marker 42
            if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)
            {
                // On an empty reader or a different marker value, the method returns and results
                // keeps its previous contents. A packed 43, for example, is consumed and then
                // nothing else is read.
                return;
            }
        }
        // This is reading the 'results' field
        int results_size = PackUtil.unpackSize(reader);
        // results is replaced by a new list sized to the count; a count of 0 gives an empty list
        // and reads nothing more.
        results = new ArrayList<RaidTicketResults>(results_size);
        for (int idx = 0; idx < results_size; idx++) {
            RaidTicketResults elem = new RaidTicketResults();
            // Tickets are read one after another in list order, each consuming its own bytes, so
            // where the next ticket starts depends on the RaidTicketResults format. writeDataV1
            // writes them in the same order.
            elem.innerReadV1(reader, false);
            results.add(elem);
        }
    }

    @Override
    public String toString()
    {
        // Shows only the results list through its own toString, so the text includes every ticket
        // as RaidTicketResults formats it. An empty message gives RaidAllTicketResults
        // [results=[]].
        final StringBuilder builder = new StringBuilder();
        builder.append("RaidAllTicketResults [");
        builder.append("results=").append(results);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the column layout that innerReadFieldResults reads. It writes the marker 16 before
     * every column, opens a block wherever the reader opens one, and writes each field for all
     * elements of its level before the next field. It writes no leading 0x2B byte itself. Each
     * size column comes before the values it counts, so the reader can create objects before
     * filling them.
     */
    public void writeData(BufferWriter writer) throws IOException
    {
        writer.write(16);
        writer.beginBlock();
        // The ticket count is written with packInt, and the reader reads it back with unpackSize.
        PackUtil.packInt(writer, results.size());
        writer.write(16);
        for (RaidTicketResults obj : results) {
            // One chapter per ticket in list order; the reader assigns them back by position.
            PackUtil.packInt(writer, obj.chapter);
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            PackUtil.packInt(writer, obj.level);
        }
        writer.write(16);
        // Outcomes: marker, then beginBlock, then one count per ticket. This is the order the
        // reader expects at its outcomes READ case.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            PackUtil.packInt(writer, obj.outcomes.size());
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem : obj.outcomes) {
                // Experience for every outcome in ticket-then-outcome order, the same walk the
                // reader uses to assign it back.
                PackUtil.packInt(writer, elem.expEarned);
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem : obj.outcomes) {
                PackUtil.packInt(writer, elem.goldEarned);
            }
        }
        writer.write(16);
        // Opens the loot block inside the outcomes block; one count per outcome follows.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem : obj.outcomes) {
                PackUtil.packInt(writer, elem.loot.size());
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    // Enums travel as ordinal() numbers. The reader maps them back through
                    // valuesCached() with a DEFAULT fallback, so both sides depend on the
                    // constants' order.
                    PackUtil.packInt(writer, elem.itemType.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    PackUtil.packInt(writer, elem.resourceType.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    PackUtil.packInt(writer, elem.quantity);
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    PackUtil.packBoolean(writer, elem.wasHeroDrop);
                }
            }
        }
        writer.write(16);
        // Opens the rune block inside the loot block; one count per loot drop follows, then the
        // rune columns.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    PackUtil.packInt(writer, elem.rune.size());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        // Rune ids are written as longs with packLong, the only 64-bit values in
                        // the message.
                        PackUtil.packLong(writer, elem3.iD);
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        PackUtil.packInt(writer, elem3.type.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        PackUtil.packInt(writer, elem3.slot.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        PackUtil.packInt(writer, elem3.rarity.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        PackUtil.packInt(writer, elem3.heroRestriction.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        PackUtil.packInt(writer, elem3.level);
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        PackUtil.packInt(writer, elem3.stars);
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        // One map size per rune. The keys follow directly with no marker in
                        // between, which is why the reader reads sizes and keys inside a single
                        // READ case.
                        PackUtil.packInt(writer, elem3.bonuses.size());
                    }
                }
            }
        }
        // Remembers the key order written for each bonus map
        Map<Map<String, RuneBonusData>, List<String>> rune_bonuses_statTypes = new HashMap<>();
        // Keys are written in each map's keySet() iteration order. That order is saved per map so
        // the three value columns below visit the keys in the same sequence, putting each value at
        // the position of its key.
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        // Each rune's key order is filed under its bonuses map, and the value
                        // loops below fetch it again with the same map object.
                        rune_bonuses_statTypes.put(elem3.bonuses, new ArrayList<String>());
                        for (String elem5 : elem3.bonuses.keySet())
                        {
                            PackUtil.packString(writer, elem5);
                            rune_bonuses_statTypes.get(elem3.bonuses).add(elem5);
                        }
                    }
                }
            }
        }
        // Opens the values block, matching the reader, which opens it after reading all keys.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        for (String key : rune_bonuses_statTypes.get(elem3.bonuses))
                        {
                            // Walking the saved key list puts value k of this column at the
                            // position of key k of the same rune, as the reader pairs them.
                            PackUtil.packString(writer, elem3.bonuses.get(key).statType);
                        }
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        for (String key : rune_bonuses_statTypes.get(elem3.bonuses))
                        {
                            // Bonus types are sent as ordinal() numbers and are read back with a
                            // RuneBonusType.DEFAULT fallback.
                            PackUtil.packInt(writer, elem3.bonuses.get(key).bonusType.ordinal());
                        }
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        for (String key : rune_bonuses_statTypes.get(elem3.bonuses))
                        {
                            // Sub-levels in the same per-key order as the two columns before.
                            PackUtil.packInt(writer, elem3.bonuses.get(key).subLevel);
                        }
                    }
                }
            }
        }
        // Closes the values block. fusionPoints is a rune field, so it follows outside the values
        // block but inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    for (RuneData elem3 : elem.rune) {
                        // Fusion points, one per rune, the last column of the rune block.
                        PackUtil.packInt(writer, elem3.fusionPoints);
                    }
                }
            }
        }
        // Closes the rune block, so tier is written at the loot-drop level.
        writer.endBlock();
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (RewardDrop elem : elem2.loot) {
                    // One tier per loot drop in ticket, outcome, drop order.
                    PackUtil.packInt(writer, elem.tier);
                }
            }
        }
        // Closes the loot block, back at the outcome level.
        writer.endBlock();
        writer.write(16);
        // Opens the memory-change block with one count per outcome, matching the reader's second
        // outcome sub-block.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                PackUtil.packInt(writer, elem2.memoryChanges.size());
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (UserLootMemoryChange elem : elem2.memoryChanges) {
                    PackUtil.packInt(writer, elem.itemType.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (UserLootMemoryChange elem : elem2.memoryChanges) {
                    // Starting and ending memory are floats written with packFloat; the reader
                    // uses unpackFloat.
                    PackUtil.packFloat(writer, elem.startingMemory);
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RaidOutcome elem2 : obj.outcomes) {
                for (UserLootMemoryChange elem : elem2.memoryChanges) {
                    PackUtil.packFloat(writer, elem.endingMemory);
                }
            }
        }
        // Two closes: first the memory-change block, then the outcomes block, returning to ticket
        // level for the bonus items.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        // Opens the bonus-item block with one count per ticket; its columns mirror the loot drop
        // columns one level shallower.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            PackUtil.packInt(writer, obj.bonusItems.size());
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem : obj.bonusItems) {
                PackUtil.packInt(writer, elem.itemType.ordinal());
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem : obj.bonusItems) {
                PackUtil.packInt(writer, elem.resourceType.ordinal());
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem : obj.bonusItems) {
                PackUtil.packInt(writer, elem.quantity);
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem : obj.bonusItems) {
                PackUtil.packBoolean(writer, elem.wasHeroDrop);
            }
        }
        writer.write(16);
        // Opens the rune block for bonus items, with one count per bonus item.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem : obj.bonusItems) {
                PackUtil.packInt(writer, elem.rune.size());
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packLong(writer, elem3.iD);
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.slot.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.heroRestriction.ordinal());
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.level);
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.stars);
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    // One map size per bonus-item rune; the keys follow directly, as for the loot
                    // runes.
                    PackUtil.packInt(writer, elem3.bonuses.size());
                }
            }
        }
        // Remembers the key order written for each bonus map
        Map<Map<String, RuneBonusData>, List<String>> bonusItems_rune_bonuses_statTypes = new HashMap<>();
        // A separate record of key order for bonus-item runes, used by the three value columns
        // below in the same way as for the loot runes.
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    bonusItems_rune_bonuses_statTypes.put(elem3.bonuses, new ArrayList<String>());
                    for (String elem5 : elem3.bonuses.keySet())
                    {
                        PackUtil.packString(writer, elem5);
                        bonusItems_rune_bonuses_statTypes.get(elem3.bonuses).add(elem5);
                    }
                }
            }
        }
        // Opens the values block for the bonus-item rune maps.
        writer.beginBlock();
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    for (String key : bonusItems_rune_bonuses_statTypes.get(elem3.bonuses))
                    {
                        PackUtil.packString(writer, elem3.bonuses.get(key).statType);
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    for (String key : bonusItems_rune_bonuses_statTypes.get(elem3.bonuses))
                    {
                        PackUtil.packInt(writer, elem3.bonuses.get(key).bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    for (String key : bonusItems_rune_bonuses_statTypes.get(elem3.bonuses))
                    {
                        PackUtil.packInt(writer, elem3.bonuses.get(key).subLevel);
                    }
                }
            }
        }
        // Closes the values block; fusion points follow inside the rune block.
        writer.endBlock();
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem2 : obj.bonusItems) {
                for (RuneData elem3 : elem2.rune) {
                    PackUtil.packInt(writer, elem3.fusionPoints);
                }
            }
        }
        // Closes the bonus-item rune block.
        writer.endBlock();
        writer.write(16);
        for (RaidTicketResults obj : results) {
            for (RewardDrop elem : obj.bonusItems) {
                // One tier per bonus item in ticket, item order.
                PackUtil.packInt(writer, elem.tier);
            }
        }
        // Closes the bonus-item block, back at ticket level.
        writer.endBlock();
        writer.write(16);
        for (RaidTicketResults obj : results)
        {
            // Campaign types are sent as ordinals. On reading, an out-of-range number becomes
            // CampaignType.NORMAL.
            PackUtil.packInt(writer, obj.campaignType.ordinal());
        }
        // Closes the outermost block opened right after the first marker.
        writer.endBlock();
    }

    /**
     * Writes the version 1 layout: a packed marker, the ticket count, then each ticket in full.
     * innerReadV1 with ignoreGruntVersion false reads exactly this sequence. The reading
     * constructor instead expects a raw 0x2A byte and three zero bytes before the count.
     */
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        // Version 1 data starts with the packed marker 42
        PackUtil.packInt(writer, 42);
        // This is writing the 'results' field
        PackUtil.packInt(writer, results.size());
        // Each ticket writes itself in list order, so innerReadV1 gets them back in the same
        // order.
        for (RaidTicketResults elem : results)
        {
            elem.writeDataV1(writer);
        }
    }

}
