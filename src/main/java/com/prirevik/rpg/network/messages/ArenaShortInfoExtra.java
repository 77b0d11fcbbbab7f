/*
 * Decodes and encodes a network message that carries a single ArenaRow: a player's arena entry
 * with basic user and guild details, hero lineups, power and rank values, and several timing
 * fields. The reading constructor chooses between two wire layouts from the first byte. The tagged
 * layout goes through innerRead and innerReadFieldArenaRow, which hands the nested player part to
 * innerReadFieldArenaRow_PlayerRow. The legacy layout goes through innerReadV1 and ArenaRow's own
 * V1 reader. Readers that find a row replace arenaRow with a fresh ArenaRow and fill it in a fixed
 * field order, with lists stored column by column. writeData and writeDataV1 emit the body of each
 * layout from the same arenaRow.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Message type whose whole payload is the public arenaRow field. Callers either build an instance
 * with the no-argument constructor, fill arenaRow and write it, or construct one from a
 * MessageReader and then read arenaRow. The class has no other mutable state, so the result of a
 * read is entirely what ends up in arenaRow.
 */
public class ArenaShortInfoExtra extends NetworkMessage {
    /**
     * Message name handed to both superclass constructors and returned by getFullName_Static, so
     * instances and static lookups report the same string.
     */
    private static final String FULL_NAME = "ArenaShortInfoExtra1";
    /**
     * Starts as a fresh row, so a message built for sending, or one read from an empty or
     * unrecognised stream, still has a non-null row. Each assignment in this class stores a new
     * ArenaRow rather than clearing the old one. writeData, writeDataV1 and toString all
     * dereference this field.
     */
    public ArenaRow arenaRow = new ArenaRow();

    /**
     * Constructor for an outgoing message: it only registers the name, leaving arenaRow at its
     * default for the caller to fill before writeData or writeDataV1.
     */
    public ArenaShortInfoExtra() {
        super(FULL_NAME);
    }

    /**
     * Constructor for an incoming message. The superclass sees the source first, then this body
     * picks the layout. There are four outcomes: an empty stream becomes an empty V1 message, 43
     * runs the tagged reader, 42 plus three zero bytes runs the legacy reader, and any other first
     * byte throws.
     */
    public ArenaShortInfoExtra(MessageReader source) throws IOException {
        super(FULL_NAME, source);

        // When nothing is left after the superclass constructor, the message is marked V1 and
        // keeps the default row instead of failing.
        if (source.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }

        // 43 marks the tagged format, 42 followed by three zero bytes the legacy V1 format
        int version = source.read();

        // The marker is one raw byte from read(), not a packed value, so it is consumed before any
        // field decoding starts.
        switch (version) {
            case 43: {
                // The boolean from innerRead is not checked here, so a read that stops on ABORT
                // still produces a message whose arenaRow holds whatever fields were decoded up to
                // that point.
                this.innerRead(source);
                break;
            }
            case 42: {
                // The && chain stops at the first non-zero byte. For the sequence 42, 5, 0, 0,
                // only the 5 is consumed after the marker, and the two zeros remain in the source.
                if ((source.read() == 0) && (source.read() == 0) && (source.read() == 0)) {
                    this.setVersion(GruntVersion.V1);
                    // Passing true tells innerReadV1 that the marker is already consumed, so it
                    // must not try to read the packed 42 again.
                    this.innerReadV1(source, true);
                    return;
                } else {
                    // A 42 that is not followed by three zero bytes ends construction quietly: no
                    // version is set here, arenaRow stays at its default, and the bytes read so
                    // far are gone.
                    return;
                }
            }
            default: {
                // Any other first byte, for example 44 or 0, raises an unchecked RuntimeException
                // rather than an IOException, so a caller that only catches IOException will not
                // intercept it.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    /**
     * Gives the message name without an instance; it returns the same constant the constructors
     * pass to the superclass.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Checks a declared list length before an ArrayList is sized with it. A size of 3 with 10
     * bytes available passes and is returned. A size of 50 with 10 bytes available, or a size of
     * -1, throws IOException. A size of 0 passes and yields an empty list. Because the bound is
     * the reader's current available() count, the same size can pass early in a stream and fail
     * later on.
     */
    private static int checkSize(int size, MessageReader source) throws IOException {
        if ((size < 0) || (size > source.available())) {
            throw new IOException("Invalid list size '" + size + "'");
        }
        return size;
    }

    /**
     * Entry point for the tagged layout. Its only field is arenaRow. It returns false only when
     * that field's read hits ABORT somewhere inside, and returns true otherwise, including when no
     * bytes are left at all.
     */
    protected boolean innerRead(MessageReader source) throws IOException {
        if (!this.innerReadFieldArenaRow(source)) {
            return false;
        }

        return true;
    }

    /**
     * Reads the tagged form of the row. Each field is guarded by available() and then by
     * shouldReadNext(16, source). READ decodes the field, ABORT makes the whole method return
     * false at once, and any other action leaves the switch, so that field keeps the value it had
     * and the next field is tried. Fields must be read in exactly this order: playerRow,
     * heroPower, lineup, promotionEndTime, provisional, demotionEndTime, rankDelta, isNew,
     * promotionFreezeTime, countUpScalar, lineups, lastAttackTime.
     */
    protected boolean innerReadFieldArenaRow(MessageReader source) throws IOException {
        // With no bytes left, the existing arenaRow is kept untouched and the method reports
        // success.
        if (source.available() != 0) {
            ReadAction action = this.shouldReadNext(16, source);
            switch (action) {
                case READ: {
                    // Opens the row's block, which the endBlock at the end of this READ case
                    // closes. The fresh ArenaRow means no field from an earlier row survives; any
                    // field the stream omits keeps ArenaRow's initial value.
                    source.beginBlock();
                    this.arenaRow = new ArenaRow();
                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // The player part is read by its own method, which opens and
                                // closes its own block. Only its ABORT result is propagated here.
                                if (!this.innerReadFieldArenaRow_PlayerRow(source)) {
                                    return false;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Hero power is one packed int stored directly on the row.
                                this.arenaRow.heroPower = PackUtil.unpackInt(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // The lineup list sits in its own block. The element count comes
                                // first, then one column per hero field.
                                source.beginBlock();
                                // The count is bounded by checkSize before it sizes the list, so a
                                // negative count or one larger than the remaining bytes throws
                                // IOException instead of allocating.
                                int size = checkSize(PackUtil.unpackSize(source), source);
                                // All elements are created up front so that each later column loop
                                // can fill the same objects in list order. A count of 3 gives
                                // three empty HeroSummary objects, and each column then reads
                                // exactly three values.
                                this.arenaRow.lineup = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    HeroSummary listElement = new HeroSummary();
                                    this.arenaRow.lineup.add(listElement);
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Type column: one packed int per hero, in list order,
                                            // used as an index into UnitType.valuesCached(). With
                                            // a list of 2 and the ints 1 and 99, the first hero
                                            // gets the value at index 1. Assuming UnitType has
                                            // fewer than 100 values, the second gets
                                            // UnitType.DEFAULT, as would any negative index.
                                            for (HeroSummary packSubMessage : this.arenaRow.lineup) {
                                                int int1 = PackUtil.unpackInt(source);
                                                UnitType tmpType;
                                                if ((int1 >= 0) && (int1 < UnitType.valuesCached().length)) {
                                                    tmpType = UnitType.valuesCached()[int1];
                                                } else {
                                                    tmpType = UnitType.DEFAULT;
                                                }
                                                packSubMessage.type = tmpType;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Rarity column: same index rule as the type column,
                                            // with Rarity.DEFAULT for any index outside
                                            // Rarity.valuesCached().
                                            for (HeroSummary packSubMessage : this.arenaRow.lineup) {
                                                int int1 = PackUtil.unpackInt(source);
                                                Rarity tmpType;
                                                if ((int1 >= 0) && (int1 < Rarity.valuesCached().length)) {
                                                    tmpType = Rarity.valuesCached()[int1];
                                                } else {
                                                    tmpType = Rarity.DEFAULT;
                                                }
                                                packSubMessage.rarity = tmpType;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Level column: one packed int per hero. A three-hero
                                            // list consumes exactly three ints here, so the
                                            // stream's count and the list size must agree or every
                                            // later column shifts.
                                            for (HeroSummary tmpMsg : this.arenaRow.lineup) {
                                                tmpMsg.level = PackUtil.unpackInt(source);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Stars column: one packed int per hero, in the same
                                            // list order as the columns before it.
                                            for (HeroSummary tmpMsg : this.arenaRow.lineup) {
                                                tmpMsg.stars = PackUtil.unpackInt(source);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Legendary flag column: one packed boolean per hero.
                                            for (HeroSummary tmpMsg : this.arenaRow.lineup) {
                                                tmpMsg.isLegendary = PackUtil.unpackBoolean(source);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }

                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Skin column: the packed int indexes
                                            // ItemType.valuesCached(), falling back to
                                            // ItemType.DEFAULT when out of range, the same rule
                                            // the other enum columns use.
                                            for (HeroSummary packSubMessage : this.arenaRow.lineup) {
                                                int int1 = PackUtil.unpackInt(source);
                                                ItemType tmpType;
                                                if ((int1 >= 0) && (int1 < ItemType.valuesCached().length)) {
                                                    tmpType = ItemType.valuesCached()[int1];
                                                } else {
                                                    tmpType = ItemType.DEFAULT;
                                                }
                                                packSubMessage.skin = tmpType;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the lineup block after the six columns. If bytes ran out
                                // or a column was skipped, the heroes keep the values their
                                // constructor gave them for the remaining fields.
                                source.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Promotion end time is a packed long; it and the other time
                                // fields here are copied as is, with no range or unit check.
                                this.arenaRow.promotionEndTime = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Provisional flag, one packed boolean.
                                this.arenaRow.provisional = PackUtil.unpackBoolean(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Demotion end time, a packed long like the promotion end time.
                                this.arenaRow.demotionEndTime = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Rank change, one packed int stored without bounds checks, so
                                // negative values are passed through unchanged.
                                this.arenaRow.rankDelta = PackUtil.unpackInt(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // New-entry flag, one packed boolean.
                                this.arenaRow.isNew = PackUtil.unpackBoolean(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Promotion freeze time, another packed long.
                                this.arenaRow.promotionFreezeTime = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // The only floating-point field in the row, read with
                                // unpackDouble.
                                this.arenaRow.countUpScalar = PackUtil.unpackDouble(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // The list of lineups has its own block. It holds the lineup
                                // count, then a power column, then a nested block with each
                                // lineup's heroes.
                                source.beginBlock();
                                int size = checkSize(PackUtil.unpackSize(source), source);
                                // Lineup objects are created before any column is read. Their hero
                                // lists are created only later, inside the nested size block.
                                this.arenaRow.lineups = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    LineupSummary listElement = new LineupSummary();
                                    this.arenaRow.lineups.add(listElement);
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Power column: one packed int per lineup, in list
                                            // order.
                                            for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                tmpMsg.power = PackUtil.unpackInt(source);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (source.available() != 0) {
                                    ReadAction action_1 = this.shouldReadNext(16, source);
                                    switch (action_1) {
                                        case READ: {
                                            // Opens the block of per-lineup hero counts. Each
                                            // count is read and checked against the bytes
                                            // remaining at that moment, then that many
                                            // ExtendedHeroSummary objects are created. Two lineups
                                            // with counts 2 and 3 yield five entries in total.
                                            source.beginBlock();
                                            for (LineupSummary packSubMessage : this.arenaRow.lineups) {
                                                int int1 = checkSize(PackUtil.unpackSize(source), source);
                                                packSubMessage.lineup = new ArrayList<>(int1);
                                                for (int i = 0; i < int1; i++) {
                                                    ExtendedHeroSummary listElement = new ExtendedHeroSummary();
                                                    packSubMessage.lineup.add(listElement);
                                                }
                                            }
                                            if (source.available() != 0) {
                                                ReadAction action_2 = this.shouldReadNext(16, source);
                                                switch (action_2) {
                                                    case READ: {
                                                        // Opens the block of hero summaries. A HeroSummary
                                                        // is attached to every hero in every lineup before
                                                        // any column is read, so the column loops below can
                                                        // assign into summary directly.
                                                        source.beginBlock();
                                                        for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                            for (ExtendedHeroSummary subTmpMsg : tmpMsg.lineup) {
                                                                subTmpMsg.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (source.available() != 0) {
                                                            ReadAction action_3 = this.shouldReadNext(16, source);
                                                            switch (action_3) {
                                                                case READ: {
                                                                    // The summary columns run across all lineups in
                                                                    // turn. With counts 2 and 3, this type column reads
                                                                    // five ints: the first two go to lineup 0's heroes
                                                                    // and the last three to lineup 1's. The UnitType
                                                                    // index rule with DEFAULT fallback applies to each.
                                                                    for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                                        for (ExtendedHeroSummary packSubMessage_0 : tmpMsg.lineup) {
                                                                            int int1 = PackUtil.unpackInt(source);
                                                                            UnitType tmpType;
                                                                            if ((int1 >= 0) && (int1 < UnitType.valuesCached().length)) {
                                                                                tmpType = UnitType.valuesCached()[int1];
                                                                            } else {
                                                                                tmpType = UnitType.DEFAULT;
                                                                            }
                                                                            packSubMessage_0.summary.type = tmpType;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if (source.available() != 0) {
                                                            ReadAction action_3 = this.shouldReadNext(16, source);
                                                            switch (action_3) {
                                                                case READ: {
                                                                    for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                                        for (ExtendedHeroSummary packSubMessage_0 : tmpMsg.lineup) {
                                                                            // Rarity across all lineups in the same flattened
                                                                            // order, with Rarity.DEFAULT for an out-of-range
                                                                            // index.
                                                                            int int1 = PackUtil.unpackInt(source);
                                                                            Rarity tmpType;
                                                                            if ((int1 >= 0) && (int1 < Rarity.valuesCached().length)) {
                                                                                tmpType = Rarity.valuesCached()[int1];
                                                                            } else {
                                                                                tmpType = Rarity.DEFAULT;
                                                                            }
                                                                            packSubMessage_0.summary.rarity = tmpType;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if (source.available() != 0) {
                                                            ReadAction action_3 = this.shouldReadNext(16, source);
                                                            switch (action_3) {
                                                                case READ: {
                                                                    // Levels, one packed int per hero across all
                                                                    // lineups. With counts 2 and 3, five ints are
                                                                    // consumed.
                                                                    for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                                        for (ExtendedHeroSummary subTmpMsg : tmpMsg.lineup) {
                                                                            subTmpMsg.summary.level = PackUtil.unpackInt(source);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if (source.available() != 0) {
                                                            ReadAction action_3 = this.shouldReadNext(16, source);
                                                            switch (action_3) {
                                                                case READ: {
                                                                    // Stars, flattened the same way as the level column.
                                                                    for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                                        for (ExtendedHeroSummary subTmpMsg : tmpMsg.lineup) {
                                                                            subTmpMsg.summary.stars = PackUtil.unpackInt(source);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        if (source.available() != 0) {
                                                            ReadAction action_3 = this.shouldReadNext(16, source);
                                                            switch (action_3) {
                                                                case READ: {
                                                                    // Legendary flags, one packed boolean per hero
                                                                    // across all lineups.
                                                                    for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                                        for (ExtendedHeroSummary subTmpMsg : tmpMsg.lineup) {
                                                                            subTmpMsg.summary.isLegendary = PackUtil.unpackBoolean(source);
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                            }
                                                        }

                                                        if (source.available() != 0) {
                                                            ReadAction action_3 = this.shouldReadNext(16, source);
                                                            switch (action_3) {
                                                                case READ: {
                                                                    // Skins, mapped through ItemType.valuesCached() with
                                                                    // ItemType.DEFAULT as the fallback, flattened like
                                                                    // the other summary columns.
                                                                    for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                                        for (ExtendedHeroSummary packSubMessage_0 : tmpMsg.lineup) {
                                                                            int int1 = PackUtil.unpackInt(source);
                                                                            ItemType tmpType;
                                                                            if ((int1 >= 0) && (int1 < ItemType.valuesCached().length)) {
                                                                                tmpType = ItemType.valuesCached()[int1];
                                                                            } else {
                                                                                tmpType = ItemType.DEFAULT;
                                                                            }
                                                                            packSubMessage_0.summary.skin = tmpType;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                case ABORT: {
                                                                    return false;
                                                                }
                                                            }
                                                        }
                                                        // Closes the summary block; the health and energy
                                                        // columns that follow belong to the outer size
                                                        // block.
                                                        source.endBlock();
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }

                                            if (source.available() != 0) {
                                                ReadAction action_2 = this.shouldReadNext(16, source);
                                                switch (action_2) {
                                                    case READ: {
                                                        // Health column: one packed int per hero across all
                                                        // lineups. It is stored on the ExtendedHeroSummary
                                                        // itself rather than in summary, so it is read
                                                        // whether or not the summary block was present.
                                                        for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                            for (ExtendedHeroSummary subTmpMsg : tmpMsg.lineup) {
                                                                subTmpMsg.health = PackUtil.unpackInt(source);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (source.available() != 0) {
                                                ReadAction action_2 = this.shouldReadNext(16, source);
                                                switch (action_2) {
                                                    case READ: {
                                                        // Energy column, flattened in the same
                                                        // lineup-then-hero order as health.
                                                        for (LineupSummary tmpMsg : this.arenaRow.lineups) {
                                                            for (ExtendedHeroSummary subTmpMsg : tmpMsg.lineup) {
                                                                subTmpMsg.energy = PackUtil.unpackInt(source);
                                                            }
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the block opened for the per-lineup hero
                                            // counts, which also encloses the summary block and
                                            // the health and energy columns.
                                            source.endBlock();
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the block of the whole lineups list, opened before the
                                // lineup count.
                                source.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_0 = this.shouldReadNext(16, source);
                        switch (action_0) {
                            case READ: {
                                // Last attack time is the final field of the row, a packed long.
                                this.arenaRow.lastAttackTime = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Closes the row block opened at the start of the READ case.
                    source.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        // Reached when every present field was read or skipped without ABORT.
        return true;
    }

    /**
     * Reads the player part of the row. The caller has already passed the shouldReadNext check, so
     * this method opens its block straight away. It replaces arenaRow.playerRow, then reads the
     * user info block, six packed ints for totals and ranks, and the guild info block, in that
     * order. It returns false on the first ABORT and true after closing its block.
     */
    protected boolean innerReadFieldArenaRow_PlayerRow(MessageReader source) throws IOException {
        source.beginBlock();
        this.arenaRow.playerRow = new PlayerRow();
        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    source.beginBlock();
                    // User info has its own block and a fresh BasicUserInfo. Fields missing from
                    // the stream keep that object's initial values.
                    this.arenaRow.playerRow.info = new BasicUserInfo();
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // User id as a packed long.
                                this.arenaRow.playerRow.info.iD = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Display name via unpackString. What it yields for an empty or
                                // absent string depends on PackUtil.
                                this.arenaRow.playerRow.info.name = PackUtil.unpackString(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Last-active time as a packed long.
                                this.arenaRow.playerRow.info.userLastActive = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Team level as a packed int.
                                this.arenaRow.playerRow.info.teamLevel = PackUtil.unpackInt(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // The older avatar field is a UnitType index, using the same
                                // out-of-range fallback to UnitType.DEFAULT as the hero columns.
                                int int1 = PackUtil.unpackInt(source);
                                UnitType tmpType;
                                if ((int1 >= 0) && (int1 < UnitType.valuesCached().length)) {
                                    tmpType = UnitType.valuesCached()[int1];
                                } else {
                                    tmpType = UnitType.DEFAULT;
                                }
                                this.arenaRow.playerRow.info.oldAvatar = tmpType;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // VIP level as a packed int.
                                this.arenaRow.playerRow.info.vIPLevel = PackUtil.unpackInt(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Guild id as a packed long, read separately from the guild info
                                // block further down.
                                this.arenaRow.playerRow.info.guildID = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Guild role index. Unlike the other enums here, an out-of-range
                                // value falls back to GuildRole.MEMBER rather than a DEFAULT
                                // constant.
                                int int1 = PackUtil.unpackInt(source);
                                GuildRole tmpType;
                                if ((int1 >= 0) && (int1 < GuildRole.valuesCached().length)) {
                                    tmpType = GuildRole.valuesCached()[int1];
                                } else {
                                    tmpType = GuildRole.MEMBER;
                                }
                                this.arenaRow.playerRow.info.guildRole = tmpType;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Creation time as a packed long.
                                this.arenaRow.playerRow.info.creationTime = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // The avatar is a nested block holding a unit and a skin. Both use
                                // the index-with-fallback rule, to UnitType.DEFAULT and
                                // ItemType.DEFAULT respectively.
                                source.beginBlock();
                                this.arenaRow.playerRow.info.avatar = new Avatar();
                                if (source.available() != 0) {
                                    ReadAction action_2 = this.shouldReadNext(16, source);
                                    switch (action_2) {
                                        case READ: {
                                            int int1 = PackUtil.unpackInt(source);
                                            UnitType tmpType;
                                            if ((int1 >= 0) && (int1 < UnitType.valuesCached().length)) {
                                                tmpType = UnitType.valuesCached()[int1];
                                            } else {
                                                tmpType = UnitType.DEFAULT;
                                            }
                                            this.arenaRow.playerRow.info.avatar.unit = tmpType;
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }

                                if (source.available() != 0) {
                                    ReadAction action_2 = this.shouldReadNext(16, source);
                                    switch (action_2) {
                                        case READ: {
                                            int int1 = PackUtil.unpackInt(source);
                                            ItemType tmpType;
                                            if ((int1 >= 0) && (int1 < ItemType.valuesCached().length)) {
                                                tmpType = ItemType.valuesCached()[int1];
                                            } else {
                                                tmpType = ItemType.DEFAULT;
                                            }
                                            this.arenaRow.playerRow.info.avatar.skin = tmpType;
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }

                                source.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Previous name, the last field of the user info block.
                                this.arenaRow.playerRow.info.previousName = PackUtil.unpackString(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }

                    // Closes the user info block before the player-level numbers are read.
                    source.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Total power, the first of six packed ints at the player level.
                    this.arenaRow.playerRow.totalPower = PackUtil.unpackInt(source);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Team power.
                    this.arenaRow.playerRow.teamPower = PackUtil.unpackInt(source);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Total stars.
                    this.arenaRow.playerRow.totalStars = PackUtil.unpackInt(source);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Rank by total power.
                    this.arenaRow.playerRow.totalPowerRank = PackUtil.unpackInt(source);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Rank by team power.
                    this.arenaRow.playerRow.teamPowerRank = PackUtil.unpackInt(source);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Rank by total stars, the last of the six packed ints.
                    this.arenaRow.playerRow.totalStarsRank = PackUtil.unpackInt(source);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (source.available() != 0) {
            ReadAction action_0 = this.shouldReadNext(16, source);
            switch (action_0) {
                case READ: {
                    // Guild info is its own block with a fresh BasicGuildInfo: id, name, emblem
                    // and war border, in that order.
                    source.beginBlock();
                    this.arenaRow.playerRow.guildInfo = new BasicGuildInfo();
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Guild id inside the guild info block, a packed long.
                                this.arenaRow.playerRow.guildInfo.iD = PackUtil.unpackLong(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Guild name via unpackString.
                                this.arenaRow.playerRow.guildInfo.name = PackUtil.unpackString(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // Emblem index into GuildEmblemType.valuesCached(). An
                                // out-of-range value falls back to
                                // GuildEmblemType.LUCKY_ORCS_FOOT.
                                int int1 = PackUtil.unpackInt(source);
                                GuildEmblemType tmpType;
                                if ((int1 >= 0) && (int1 < GuildEmblemType.valuesCached().length)) {
                                    tmpType = GuildEmblemType.valuesCached()[int1];
                                } else {
                                    tmpType = GuildEmblemType.LUCKY_ORCS_FOOT;
                                }
                                this.arenaRow.playerRow.guildInfo.emblem = tmpType;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (source.available() != 0) {
                        ReadAction action_1 = this.shouldReadNext(16, source);
                        switch (action_1) {
                            case READ: {
                                // War border as a packed int, the last guild field.
                                this.arenaRow.playerRow.guildInfo.warBorder = PackUtil.unpackInt(source);
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    source.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }

        // Closes the player block opened at the start of this method. The caller then goes on with
        // heroPower.
        source.endBlock();
        return true;
    }

    /**
     * Legacy reader, used in two ways. With peeked true, the constructor has already consumed the
     * byte marker and three zero bytes. With peeked false, a packed int must be read and must
     * equal 42. When the marker does not match, the packed int is still consumed, arenaRow is left
     * as it was, and nothing reports the mismatch.
     */
    public void innerReadV1(MessageReader source, boolean peeked) throws IOException {
        // Unless the caller already consumed the marker, expect the packed value 42 first
        if (peeked || ((source.available() != 0) && (PackUtil.unpackInt(source) == 42))) {
            // A fresh row is built and filled by ArenaRow's own V1 reader. The false argument
            // passed on means that reader is not told that a marker was already taken.
            this.arenaRow = new ArenaRow();
            this.arenaRow.innerReadV1(source, false);
        }
    }

    @Override
    public String toString() {
        // Text form for logs and debugging: the class name with the row inside brackets.
        final StringBuilder outBuffer = new StringBuilder();
        outBuffer.append("ArenaShortInfoExtra [");
        // String concatenation calls ArenaRow.toString, so the row's own formatting decides the
        // detail shown; a null row would print as "null".
        outBuffer.append("arenaRow=" + this.arenaRow);

        outBuffer.append("]");
        return outBuffer.toString();
    }

    @Override
    public void writeData(final BufferWriter destination) throws IOException {
        // The leading 16 and the block mirror innerReadFieldArenaRow, which checks
        // shouldReadNext(16, source) and then opens a block before reading the row. Changing one
        // side without the other breaks the tagged layout.
        destination.write(16);
        destination.beginBlock();
        // The row writes its own fields, and they must come out in the same order
        // innerReadFieldArenaRow reads them. That includes the column-by-column layout of the
        // lineup lists.
        this.arenaRow.writeData(destination);
        // Closes the block so the tagged reader's endBlock after the row lines up.
        destination.endBlock();
    }

    @Override
    public void writeDataV1(BufferWriter destination) throws IOException {
        // Writes the packed 42 that innerReadV1 checks with unpackInt when peeked is false.
        PackUtil.packInt(destination, 42);
        // The rest of the legacy body comes from the row's V1 writer, which must match ArenaRow's
        // V1 reader field for field.
        this.arenaRow.writeDataV1(destination);
    }

}
