/*
 * Converts one guild member's record to and from bytes in two layouts, and the reading constructor
 * picks the layout from the first remaining byte. writeData and innerRead share a tagged layout:
 * the value 16 precedes each field, and each list is stored column by column inside a block, one
 * value per element for each element field in turn. writeDataV1 and innerReadV1 share a positional
 * layout with no tags or blocks, in which each list element writes and reads itself whole before
 * the next. Neither layout names its fields, so each writer and its reader must keep the same
 * field order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One member row of a guild: the player, fight pit and coliseum standing, top and for-hire heroes,
 * lineups and join time.
 */
public class PlayerGuildRow extends NetworkMessage {

    /**
     * The same string goes to NetworkMessage from both constructors and is returned by
     * getFullName_Static, so all three share this one value.
     */
    private static final String FULL_NAME = "PlayerGuildRow1";

    /**
     * Written inside its own block by writeData. innerRead replaces it only after the nested read
     * succeeds.
     */
    public PlayerRow playerRow = new PlayerRow();
    public Integer fightPitRank = 0;
    /**
     * Sent as an ordinal by both writers, so it must not be null when writing. A reader that gets
     * an ordinal it cannot map stores ArenaTier.DEFAULT instead.
     */
    public ArenaTier fightPitTier = ArenaTier.DEFAULT;
    public Integer fightPitDivision = 0;
    public Integer fightPitVictories = 0;
    /**
     * Each hero list starts empty and must not be null when writing, because both writers call
     * size(). writeData also calls ordinal() on each element's type, rarity and skin, so those
     * must be non-null too.
     */
    public List<HeroSummary> topHeroes = new ArrayList<HeroSummary>(0);
    public List<HeroSummary> forHireHeroes = new ArrayList<HeroSummary>(0);
    public Integer forHireGoldEarned = 0;
    public Integer coliseumRank = 0;
    public ArenaTier coliseumTier = ArenaTier.DEFAULT;
    public Integer coliseumDivision = 0;
    public Integer coliseumVictories = 0;
    /**
     * This is the only field packed as a long in both layouts. Every other scalar goes through
     * packInt.
     */
    public Long joinGuildTime = 0L;
    /**
     * Shares the six-column shape of topHeroes and forHireHeroes, both on the wire and in
     * innerRead.
     */
    public List<HeroSummary> fightPitLineup = new ArrayList<HeroSummary>(0);
    /**
     * A two-level list: each LineupSummary holds a power value and its own list of
     * ExtendedHeroSummary. writeData flattens the inner lists across all lineups, so the reader
     * needs each lineup's count before it can read any inner column.
     */
    public List<LineupSummary> coliseumLineups = new ArrayList<LineupSummary>(0);

    /**
     * Leaves every field at its declared default, ready to be filled and then written with
     * writeData or writeDataV1.
     */
    public PlayerGuildRow() {
        super(FULL_NAME);
    }

    /**
     * Chooses the layout from the leading byte. setVersion(V1) is called only on the empty-body
     * path and the 42 path. On the 43 path the version is not set here, and the boolean returned
     * by innerRead is not checked.
     */
    public PlayerGuildRow(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            // Nothing more is read, so every field keeps the default set by its initializer.
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. In that case neither the version nor
            // any field is set, and the constructor returns with all defaults.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // Passing true stops innerReadV1 from looking for its 42 marker again, since the
                // four single-byte reads above have already taken it.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // If innerRead returns false after an ABORT, the fields it set before the abort stay
            // set, and the constructor still completes normally.
            innerRead(reader);
        } else {
            // This is an unchecked RuntimeException, not an IOException, so a caller that catches
            // only IOException will not catch an unknown format byte.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives the message name without needing an instance. It is the same constant that both
     * constructors pass to the superclass.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Each field read sits behind an available() check, so when the bytes run out, the later
        // fields are left as they are.
        if (reader.available() != 0) {
            // The 16 matches the writer.write(16) that writeData puts before this field. Any
            // result other than READ or ABORT skips the field and keeps its current value.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // The nested row is built in a local and stored only after its innerRead succeeds,
                // so a false return leaves the previous playerRow in place.
                PlayerRow value1 = new PlayerRow();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.playerRow = value1;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Packed by writeData with PackUtil.packInt, so the reader must unpack the same
                // width here.
                this.fightPitRank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal2 = PackUtil.unpackInt(reader);
                // The ordinal is range-checked before indexing valuesCached(). For example, with
                // four ArenaTier values, an ordinal of 4 or -1 becomes ArenaTier.DEFAULT instead
                // of throwing ArrayIndexOutOfBoundsException. The writer sends ordinal() and the
                // reader indexes valuesCached(), so the two orders must agree.
                this.fightPitTier = ordinal2 >= 0 && ordinal2 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal2] : ArenaTier.DEFAULT;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.fightPitDivision = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.fightPitVictories = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Matches the beginBlock that writeData opens for topHeroes. The element count
                // follows directly, with no 16 before it.
                reader.beginBlock();
                int size3 = PackUtil.unpackSize(reader);
                // Rejects a negative count, or one larger than the bytes left, before any list is
                // allocated. For example, a count of 500 with 12 bytes remaining throws here
                // instead of creating 500 elements.
                if (size3 < 0 || size3 > reader.available()) {
                    throw new IOException("Invalid element count " + size3);
                }
                // The field is replaced with size3 default elements before any column is read.
                // Each column then fills one field across all of them, and an ABORT partway
                // through leaves this list with partly filled elements.
                this.topHeroes = new ArrayList<HeroSummary>(size3);
                for (int i = 0; i < size3; i++) {
                    this.topHeroes.add(new HeroSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // One column holds one value per element in list order. With size3 = 3,
                        // this loop reads three ordinals back to back, and the next tagged column
                        // starts only after the third.
                        for (HeroSummary element4 : this.topHeroes) {
                            int ordinal5 = PackUtil.unpackInt(reader);
                            // Applies the same range check as the tier fields, using UnitType: an
                            // out-of-range ordinal becomes UnitType.DEFAULT.
                            element4.type = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element4 : this.topHeroes) {
                            int ordinal6 = PackUtil.unpackInt(reader);
                            // Maps an out-of-range value to Rarity.DEFAULT instead of throwing.
                            element4.rarity = ordinal6 >= 0 && ordinal6 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal6] : Rarity.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element4 : this.topHeroes) {
                            element4.level = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element4 : this.topHeroes) {
                            element4.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element4 : this.topHeroes) {
                            // Booleans are a column too, unpacked with unpackBoolean to match
                            // packBoolean in writeData.
                            element4.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element4 : this.topHeroes) {
                            int ordinal7 = PackUtil.unpackInt(reader);
                            // The skin column is an ItemType ordinal, range-checked the same way
                            // as the others.
                            element4.skin = ordinal7 >= 0 && ordinal7 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal7] : ItemType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the topHeroes block that beginBlock opened. It is reached only on the
                // READ path, and an ABORT inside the list returns without reaching it.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // Same checks and column order as topHeroes. The only difference is the target
                // list.
                int size8 = PackUtil.unpackSize(reader);
                if (size8 < 0 || size8 > reader.available()) {
                    throw new IOException("Invalid element count " + size8);
                }
                // forHireHeroes is replaced with default elements first, exactly as topHeroes is.
                this.forHireHeroes = new ArrayList<HeroSummary>(size8);
                for (int i = 0; i < size8; i++) {
                    this.forHireHeroes.add(new HeroSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element9 : this.forHireHeroes) {
                            int ordinal10 = PackUtil.unpackInt(reader);
                            element9.type = ordinal10 >= 0 && ordinal10 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal10] : UnitType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element9 : this.forHireHeroes) {
                            int ordinal11 = PackUtil.unpackInt(reader);
                            element9.rarity = ordinal11 >= 0 && ordinal11 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal11] : Rarity.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element9 : this.forHireHeroes) {
                            element9.level = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element9 : this.forHireHeroes) {
                            element9.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element9 : this.forHireHeroes) {
                            element9.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element9 : this.forHireHeroes) {
                            int ordinal12 = PackUtil.unpackInt(reader);
                            element9.skin = ordinal12 >= 0 && ordinal12 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal12] : ItemType.DEFAULT;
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
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // forHireGoldEarned sits on the wire between forHireHeroes and the coliseum
                // fields, in the same position writeData gives it.
                this.forHireGoldEarned = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.coliseumRank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                int ordinal13 = PackUtil.unpackInt(reader);
                // The coliseum tier uses the same ordinal guard as the fight pit tier, so an
                // out-of-range value becomes ArenaTier.DEFAULT.
                this.coliseumTier = ordinal13 >= 0 && ordinal13 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal13] : ArenaTier.DEFAULT;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.coliseumDivision = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.coliseumVictories = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Read with unpackLong to match the packLong in writeData; reading it as an int
                // would throw off every field after it.
                this.joinGuildTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size14 = PackUtil.unpackSize(reader);
                if (size14 < 0 || size14 > reader.available()) {
                    throw new IOException("Invalid element count " + size14);
                }
                // The third hero list, with the same six columns as topHeroes and the same count
                // bound.
                this.fightPitLineup = new ArrayList<HeroSummary>(size14);
                for (int i = 0; i < size14; i++) {
                    this.fightPitLineup.add(new HeroSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element15 : this.fightPitLineup) {
                            int ordinal16 = PackUtil.unpackInt(reader);
                            element15.type = ordinal16 >= 0 && ordinal16 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal16] : UnitType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element15 : this.fightPitLineup) {
                            int ordinal17 = PackUtil.unpackInt(reader);
                            element15.rarity = ordinal17 >= 0 && ordinal17 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal17] : Rarity.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element15 : this.fightPitLineup) {
                            element15.level = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element15 : this.fightPitLineup) {
                            element15.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element15 : this.fightPitLineup) {
                            element15.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element15 : this.fightPitLineup) {
                            int ordinal18 = PackUtil.unpackInt(reader);
                            element15.skin = ordinal18 >= 0 && ordinal18 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal18] : ItemType.DEFAULT;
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
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // This count is for the outer lineups only. Each lineup's own hero count comes
                // later, inside a nested block.
                int size19 = PackUtil.unpackSize(reader);
                if (size19 < 0 || size19 > reader.available()) {
                    throw new IOException("Invalid element count " + size19);
                }
                // Creates size19 default lineups, so the power column and the per-lineup counts
                // have elements to fill.
                this.coliseumLineups = new ArrayList<LineupSummary>(size19);
                for (int i = 0; i < size19; i++) {
                    this.coliseumLineups.add(new LineupSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (LineupSummary element20 : this.coliseumLineups) {
                            // One power value per lineup, in list order.
                            element20.power = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // Matches the block writeData opens for the per-lineup counts and the
                        // columns nested under them.
                        reader.beginBlock();
                        // The counts are read back to back with no 16 between them, one per
                        // lineup. For two lineups holding 2 and 3 heroes, this reads 2 then 3,
                        // creating 5 ExtendedHeroSummary objects in all.
                        for (LineupSummary element20 : this.coliseumLineups) {
                            int size21 = PackUtil.unpackSize(reader);
                            // Each inner count is bounded by the bytes left, just like the outer
                            // counts.
                            if (size21 < 0 || size21 > reader.available()) {
                                throw new IOException("Invalid element count " + size21);
                            }
                            element20.lineup = new ArrayList<ExtendedHeroSummary>(size21);
                            for (int i = 0; i < size21; i++) {
                                element20.lineup.add(new ExtendedHeroSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Opens the block that writeData uses for the nested HeroSummary
                                // columns.
                                reader.beginBlock();
                                for (LineupSummary element20 : this.coliseumLineups) {
                                    for (ExtendedHeroSummary element22 : element20.lineup) {
                                        // Gives every lineup entry a fresh HeroSummary before any
                                        // of its columns is read, so the loops below can assign
                                        // its fields directly.
                                        element22.summary = new HeroSummary();
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // The inner lists are walked in flattened order. With
                                        // lineups of 2 and 3 heroes, this column holds 5 ordinals:
                                        // the first lineup's two, then the second's three.
                                        for (LineupSummary element20 : this.coliseumLineups) {
                                            for (ExtendedHeroSummary element22 : element20.lineup) {
                                                int ordinal23 = PackUtil.unpackInt(reader);
                                                element22.summary.type = ordinal23 >= 0 && ordinal23 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal23] : UnitType.DEFAULT;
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element20 : this.coliseumLineups) {
                                            for (ExtendedHeroSummary element22 : element20.lineup) {
                                                int ordinal24 = PackUtil.unpackInt(reader);
                                                element22.summary.rarity = ordinal24 >= 0 && ordinal24 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal24] : Rarity.DEFAULT;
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element20 : this.coliseumLineups) {
                                            for (ExtendedHeroSummary element22 : element20.lineup) {
                                                element22.summary.level = PackUtil.unpackInt(reader);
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element20 : this.coliseumLineups) {
                                            for (ExtendedHeroSummary element22 : element20.lineup) {
                                                element22.summary.stars = PackUtil.unpackInt(reader);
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element20 : this.coliseumLineups) {
                                            for (ExtendedHeroSummary element22 : element20.lineup) {
                                                element22.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element20 : this.coliseumLineups) {
                                            for (ExtendedHeroSummary element22 : element20.lineup) {
                                                int ordinal25 = PackUtil.unpackInt(reader);
                                                element22.summary.skin = ordinal25 >= 0 && ordinal25 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal25] : ItemType.DEFAULT;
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
                                // Closes the nested summary block. health and energy follow
                                // outside it but still inside the per-lineup block.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (LineupSummary element20 : this.coliseumLineups) {
                                    for (ExtendedHeroSummary element22 : element20.lineup) {
                                        // The health column runs over the same flattened order as
                                        // the summary columns: every lineup's entries, first
                                        // lineup first.
                                        element22.health = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (LineupSummary element20 : this.coliseumLineups) {
                                    for (ExtendedHeroSummary element22 : element20.lineup) {
                                        // energy is the last column and uses the same flattened
                                        // order as health.
                                        element22.energy = PackUtil.unpackInt(reader);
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
                        // Closes the block opened before the per-lineup counts.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the coliseumLineups block, which matches the outer beginBlock in
                // writeData.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reached when no ABORT occurred, including when the bytes ran out early and the later
        // fields kept their values.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When the marker has not been consumed yet, an empty stream or a first value other than
        // 42 makes the method return with every field unchanged.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // Passing false means this nested read is handed no marker already taken from the stream.
        PlayerRow value26 = new PlayerRow();
        value26.innerReadV1(reader, false);
        this.playerRow = value26;
        this.fightPitRank = PackUtil.unpackInt(reader);
        int ordinal27 = PackUtil.unpackInt(reader);
        this.fightPitTier = ordinal27 >= 0 && ordinal27 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal27] : ArenaTier.DEFAULT;
        this.fightPitDivision = PackUtil.unpackInt(reader);
        this.fightPitVictories = PackUtil.unpackInt(reader);
        // In this layout, counts are plain ints written by writeDataV1 with packInt, with the same
        // bounds check as the tagged layout.
        int size28 = PackUtil.unpackInt(reader);
        if (size28 < 0 || size28 > reader.available()) {
            throw new IOException("Invalid element count " + size28);
        }
        // The list is built in a local and stored only after all its elements are read. If an
        // element read throws, the field keeps its old list.
        List<HeroSummary> collection29 = new ArrayList<HeroSummary>(size28);
        for (int i = 0; i < size28; i++) {
            HeroSummary value31 = new HeroSummary();
            // Each element reads all its own fields before the next element starts. This row order
            // differs from the column order innerRead uses.
            value31.innerReadV1(reader, false);
            HeroSummary element30 = value31;
            collection29.add(element30);
        }
        this.topHeroes = collection29;
        int size32 = PackUtil.unpackInt(reader);
        if (size32 < 0 || size32 > reader.available()) {
            throw new IOException("Invalid element count " + size32);
        }
        List<HeroSummary> collection33 = new ArrayList<HeroSummary>(size32);
        for (int i = 0; i < size32; i++) {
            HeroSummary value35 = new HeroSummary();
            value35.innerReadV1(reader, false);
            HeroSummary element34 = value35;
            collection33.add(element34);
        }
        this.forHireHeroes = collection33;
        this.forHireGoldEarned = PackUtil.unpackInt(reader);
        this.coliseumRank = PackUtil.unpackInt(reader);
        int ordinal36 = PackUtil.unpackInt(reader);
        // Unmapped ordinals fall back to ArenaTier.DEFAULT, as in the tagged reader.
        this.coliseumTier = ordinal36 >= 0 && ordinal36 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal36] : ArenaTier.DEFAULT;
        this.coliseumDivision = PackUtil.unpackInt(reader);
        this.coliseumVictories = PackUtil.unpackInt(reader);
        // This long sits in the same position as in writeDataV1: after coliseumVictories and
        // before fightPitLineup.
        this.joinGuildTime = PackUtil.unpackLong(reader);
        int size37 = PackUtil.unpackInt(reader);
        if (size37 < 0 || size37 > reader.available()) {
            throw new IOException("Invalid element count " + size37);
        }
        List<HeroSummary> collection38 = new ArrayList<HeroSummary>(size37);
        for (int i = 0; i < size37; i++) {
            HeroSummary value40 = new HeroSummary();
            value40.innerReadV1(reader, false);
            HeroSummary element39 = value40;
            collection38.add(element39);
        }
        this.fightPitLineup = collection38;
        int size41 = PackUtil.unpackInt(reader);
        if (size41 < 0 || size41 > reader.available()) {
            throw new IOException("Invalid element count " + size41);
        }
        // Each coliseum lineup is read entirely by LineupSummary's own V1 reader, so no flattening
        // happens in this layout.
        List<LineupSummary> collection42 = new ArrayList<LineupSummary>(size41);
        for (int i = 0; i < size41; i++) {
            LineupSummary value44 = new LineupSummary();
            value44.innerReadV1(reader, false);
            LineupSummary element43 = value44;
            collection42.add(element43);
        }
        this.coliseumLineups = collection42;
    }

    @Override
    public String toString() {
        // Lists are printed through List.toString, so each element's own toString decides its
        // text.
        StringBuilder builder = new StringBuilder();
        builder.append("PlayerGuildRow [");
        builder.append("playerRow=" + this.playerRow);
        builder.append(", fightPitRank=" + this.fightPitRank);
        builder.append(", fightPitTier=" + this.fightPitTier);
        builder.append(", fightPitDivision=" + this.fightPitDivision);
        builder.append(", fightPitVictories=" + this.fightPitVictories);
        builder.append(", topHeroes=" + this.topHeroes);
        builder.append(", forHireHeroes=" + this.forHireHeroes);
        builder.append(", forHireGoldEarned=" + this.forHireGoldEarned);
        builder.append(", coliseumRank=" + this.coliseumRank);
        builder.append(", coliseumTier=" + this.coliseumTier);
        builder.append(", coliseumDivision=" + this.coliseumDivision);
        builder.append(", coliseumVictories=" + this.coliseumVictories);
        builder.append(", joinGuildTime=" + this.joinGuildTime);
        builder.append(", fightPitLineup=" + this.fightPitLineup);
        builder.append(", coliseumLineups=" + this.coliseumLineups);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout read by innerRead. Because every field and column is positional, a
     * new field appended at the end leaves older streams readable, since the reader leaves missing
     * trailing fields untouched. A field inserted in the middle shifts every field after it.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // The 16 before each top-level field is what innerRead passes to shouldReadNext to decide
        // whether to read the next field.
        writer.write(16);
        // The nested row is bracketed by a block, matching the beginBlock and endBlock around
        // PlayerRow.innerRead in innerRead.
        writer.beginBlock();
        this.playerRow.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.fightPitRank);
        writer.write(16);
        // An enum is sent as its ordinal, so reordering the constants of ArenaTier, UnitType,
        // Rarity or ItemType changes what older streams decode to.
        PackUtil.packInt(writer, this.fightPitTier.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.fightPitDivision);
        writer.write(16);
        PackUtil.packInt(writer, this.fightPitVictories);
        writer.write(16);
        writer.beginBlock();
        // The count comes right after beginBlock with no 16 before it, matching innerRead, which
        // unpacks the size without calling shouldReadNext.
        PackUtil.packInt(writer, this.topHeroes.size());
        writer.write(16);
        // Starts the first of six columns. Each column loops over the whole list before the next
        // 16 is written.
        for (HeroSummary element45 : this.topHeroes) {
            PackUtil.packInt(writer, element45.type.ordinal());
        }
        writer.write(16);
        for (HeroSummary element45 : this.topHeroes) {
            PackUtil.packInt(writer, element45.rarity.ordinal());
        }
        writer.write(16);
        for (HeroSummary element45 : this.topHeroes) {
            PackUtil.packInt(writer, element45.level);
        }
        writer.write(16);
        for (HeroSummary element45 : this.topHeroes) {
            PackUtil.packInt(writer, element45.stars);
        }
        writer.write(16);
        for (HeroSummary element45 : this.topHeroes) {
            // Booleans go through packBoolean, paired with unpackBoolean on the read side.
            PackUtil.packBoolean(writer, element45.isLegendary);
        }
        writer.write(16);
        for (HeroSummary element45 : this.topHeroes) {
            PackUtil.packInt(writer, element45.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // forHireHeroes uses the same block shape: the count, then six tagged columns.
        PackUtil.packInt(writer, this.forHireHeroes.size());
        writer.write(16);
        for (HeroSummary element46 : this.forHireHeroes) {
            PackUtil.packInt(writer, element46.type.ordinal());
        }
        writer.write(16);
        for (HeroSummary element46 : this.forHireHeroes) {
            PackUtil.packInt(writer, element46.rarity.ordinal());
        }
        writer.write(16);
        for (HeroSummary element46 : this.forHireHeroes) {
            PackUtil.packInt(writer, element46.level);
        }
        writer.write(16);
        for (HeroSummary element46 : this.forHireHeroes) {
            PackUtil.packInt(writer, element46.stars);
        }
        writer.write(16);
        for (HeroSummary element46 : this.forHireHeroes) {
            PackUtil.packBoolean(writer, element46.isLegendary);
        }
        writer.write(16);
        for (HeroSummary element46 : this.forHireHeroes) {
            PackUtil.packInt(writer, element46.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.forHireGoldEarned);
        writer.write(16);
        PackUtil.packInt(writer, this.coliseumRank);
        writer.write(16);
        PackUtil.packInt(writer, this.coliseumTier.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.coliseumDivision);
        writer.write(16);
        PackUtil.packInt(writer, this.coliseumVictories);
        writer.write(16);
        // This is the only packLong in the tagged layout, matching unpackLong in innerRead.
        PackUtil.packLong(writer, this.joinGuildTime);
        writer.write(16);
        writer.beginBlock();
        // The fightPitLineup block has the same shape as the other hero lists.
        PackUtil.packInt(writer, this.fightPitLineup.size());
        writer.write(16);
        for (HeroSummary element47 : this.fightPitLineup) {
            PackUtil.packInt(writer, element47.type.ordinal());
        }
        writer.write(16);
        for (HeroSummary element47 : this.fightPitLineup) {
            PackUtil.packInt(writer, element47.rarity.ordinal());
        }
        writer.write(16);
        for (HeroSummary element47 : this.fightPitLineup) {
            PackUtil.packInt(writer, element47.level);
        }
        writer.write(16);
        for (HeroSummary element47 : this.fightPitLineup) {
            PackUtil.packInt(writer, element47.stars);
        }
        writer.write(16);
        for (HeroSummary element47 : this.fightPitLineup) {
            PackUtil.packBoolean(writer, element47.isLegendary);
        }
        writer.write(16);
        for (HeroSummary element47 : this.fightPitLineup) {
            PackUtil.packInt(writer, element47.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The outer lineup count, followed by a tagged column of power values.
        PackUtil.packInt(writer, this.coliseumLineups.size());
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            PackUtil.packInt(writer, element48.power);
        }
        writer.write(16);
        // This block holds the per-lineup hero counts, written back to back, followed by the
        // nested columns. The reader needs every count before it can split the flattened columns
        // back into lineups.
        writer.beginBlock();
        for (LineupSummary element48 : this.coliseumLineups) {
            PackUtil.packInt(writer, element48.lineup.size());
        }
        writer.write(16);
        // The nested HeroSummary columns get a block of their own, and the first 16 comes right
        // after beginBlock, which is where innerRead checks for it.
        writer.beginBlock();
        writer.write(16);
        // Flattened across lineups: all entries of the first lineup, then the second, and so on.
        // This must match the per-lineup counts written above.
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packInt(writer, element49.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packInt(writer, element49.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packInt(writer, element49.summary.level);
            }
        }
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packInt(writer, element49.summary.stars);
            }
        }
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packBoolean(writer, element49.summary.isLegendary);
            }
        }
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packInt(writer, element49.summary.skin.ordinal());
            }
        }
        // Closes the summary block. The health and energy columns below still belong to the
        // per-lineup block.
        writer.endBlock();
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                // One health value per entry, in the same flattened order as the summary columns.
                PackUtil.packInt(writer, element49.health);
            }
        }
        writer.write(16);
        for (LineupSummary element48 : this.coliseumLineups) {
            for (ExtendedHeroSummary element49 : element48.lineup) {
                PackUtil.packInt(writer, element49.energy);
            }
        }
        // Closes the per-lineup block. The next call closes the coliseumLineups block, matching
        // the two endBlock calls at the end of innerRead.
        writer.endBlock();
        writer.endBlock();
    }

    /**
     * Writes the positional layout read by innerReadV1, with no tags or blocks, so any field added
     * here must be added to innerReadV1 at the same position.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        // The leading 42 is the marker that innerReadV1 checks with unpackInt when markerRead is
        // false.
        PackUtil.packInt(writer, 42);
        this.playerRow.writeDataV1(writer);
        PackUtil.packInt(writer, this.fightPitRank);
        PackUtil.packInt(writer, this.fightPitTier.ordinal());
        PackUtil.packInt(writer, this.fightPitDivision);
        PackUtil.packInt(writer, this.fightPitVictories);
        // Each list is a count followed by each element serialized whole by its own writeDataV1,
        // unlike the columns in writeData.
        PackUtil.packInt(writer, this.topHeroes.size());
        for (HeroSummary element50 : this.topHeroes) {
            element50.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.forHireHeroes.size());
        for (HeroSummary element51 : this.forHireHeroes) {
            element51.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.forHireGoldEarned);
        PackUtil.packInt(writer, this.coliseumRank);
        PackUtil.packInt(writer, this.coliseumTier.ordinal());
        PackUtil.packInt(writer, this.coliseumDivision);
        PackUtil.packInt(writer, this.coliseumVictories);
        // The long joinGuildTime sits between coliseumVictories and fightPitLineup, the same
        // position innerReadV1 reads it from.
        PackUtil.packLong(writer, this.joinGuildTime);
        PackUtil.packInt(writer, this.fightPitLineup.size());
        for (HeroSummary element52 : this.fightPitLineup) {
            element52.writeDataV1(writer);
        }
        // Each coliseum lineup is written whole by LineupSummary, matching the per-element reads
        // in innerReadV1.
        PackUtil.packInt(writer, this.coliseumLineups.size());
        for (LineupSummary element53 : this.coliseumLineups) {
            element53.writeDataV1(writer);
        }
    }
}
