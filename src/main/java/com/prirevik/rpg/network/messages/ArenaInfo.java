/*
 * Carries the standings of one arena and converts them to and from bytes in two layouts. The
 * reading constructor looks at the first body byte and hands the rest to innerRead for the tagged
 * layout or to innerReadV1 for the sequential one; writeData and writeDataV1 produce those same
 * two layouts. In the tagged layout both league lists are stored column by column: nested objects
 * get their own blocks, each field is written once for every row in list order, and list sizes
 * come before the values they count, so the reader builds empty rows first and then fills one
 * field across all of them. Every field is preceded by the same 16, so reader and writer match
 * fields only by position and must keep one field order.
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
 * The state of one arena: its league rows, the player's own rank, tier, division and row, and the
 * top tier and division.
 */
public class ArenaInfo extends NetworkMessage {

    /**
     * Name passed to super by both constructors and returned by getFullName_Static, so all three
     * agree on one string; changing it changes the name under which every instance of this message
     * is built and looked up.
     */
    private static final String FULL_NAME = "ArenaInfo1";

    /**
     * Rows of the main league, kept in the order they are written. writeData emits each column by
     * walking this list, and innerRead replaces it with a list of exactly the count found on the
     * wire. It starts empty with zero capacity, so a message built with the no-argument
     * constructor writes a count of 0 and no column values. Before writeData, every row and its
     * nested playerRow, info, avatar and guildInfo objects must be non-null, and so must every
     * lineup and lineups list, because each column loop dereferences them without a check.
     */
    public List<ArenaRow> leagueData = new ArrayList<ArenaRow>(0);
    /**
     * Second league list with the same layout and rules as leagueData. It is written after
     * leagueData in both layouts and read back in that position, so exchanging the two blocks in
     * the writer or the reader alone would hand each list the other's rows.
     */
    public List<ArenaRow> challengerLeagueData = new ArrayList<ArenaRow>(0);
    /**
     * The player's own row. Unlike the list rows it is not split into columns: writeData hands it
     * to ArenaRow's own writeData inside one block and innerRead reads it back through
     * ArenaRow.innerRead. It starts as a fresh row so both write methods can call it even when
     * nothing was ever read.
     */
    public ArenaRow yourInfo = new ArenaRow();
    /**
     * The Integer scalars start at 0. Both write methods pass them to packInt through
     * auto-unboxing, so assigning null to any of yourRank, yourDivision, promotePositions or
     * topDivision makes writeData or writeDataV1 throw NullPointerException.
     */
    public Integer yourRank = 0;
    /**
     * Enum fields travel as ordinals. A null value makes ordinal() throw while writing, and on
     * reading an ordinal outside ArenaTier's cached values becomes DEFAULT, so an unknown tier
     * number never stops the read.
     */
    public ArenaTier yourTier = ArenaTier.DEFAULT;
    public Integer yourDivision = 0;
    public Integer promotePositions = 0;
    public ArenaTier topTier = ArenaTier.DEFAULT;
    public Integer topDivision = 0;
    /**
     * Written last in both layouts, after topDivision; in the tagged layout a body whose bytes run
     * out before this field leaves it at DEFAULT, and in the sequential layout it must always be
     * present.
     */
    public ArenaType type = ArenaType.DEFAULT;

    /**
     * Builds an empty message for sending: both lists empty, yourInfo a new row, every Integer 0
     * and every enum DEFAULT. Fill the fields, including every nested object of every row, before
     * calling writeData or writeDataV1.
     */
    public ArenaInfo() {
        super(FULL_NAME);
    }

    /**
     * Decodes a received body. Only the sequential paths set the version to V1 here; the tagged
     * path leaves whatever version the NetworkMessage constructor gave it and only fills fields.
     */
    public ArenaInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        // The three bytes after 42 are read one at a time and && stops at the first nonzero one;
        // in that case no field is read and the version is not set here, so every field keeps its
        // initializer. Example: bytes 42, 0, 0, 0 reach innerReadV1; bytes 42, 0, 5 consume only
        // the 42, the 0 and the 5.
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // markerRead is true because the marker and its zero bytes are already consumed.
                // Passing false would make innerReadV1 take the leagueData count as its marker
                // and, unless that count happened to be 42, return with nothing read.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean result is not checked, so after an ABORT the fields filled before it
            // keep their new values, the rest keep their initializers, and the constructor still
            // returns normally.
            innerRead(reader);
        } else {
            // Any other first byte raises an unchecked RuntimeException rather than IOException,
            // so a caller that catches only IOException does not catch it; the message quotes the
            // byte read, for example 7.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Returns FULL_NAME, the same string passed to super, without needing an instance.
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
        // Each field is guarded by available() first. The guards nest: when the outer leagueData
        // field is skipped, none of the column checks inside it run, so none of its nested columns
        // are looked for either.
        if (reader.available() != 0) {
            // 16 is the same value writeData writes before this field. READ reads it, ABORT
            // returns false at once from any depth, and any other result falls to default, which
            // skips the field and leaves leagueData holding its previous list.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // The block opens before the count, so the count, the playerRow columns and every
                // per-row column after them sit inside it and are closed together by the endBlock
                // after lastAttackTime.
                reader.beginBlock();
                // The count comes first so the rows exist before any column is read; unpackSize
                // here pairs with the count written first inside the writer's leagueData block.
                int size1 = PackUtil.unpackSize(reader);
                // Rejects a negative count and any count larger than the bytes left, before
                // allocating. Example: with 2 bytes remaining a count of 5 throws IOException; a
                // count of 0 gives an empty list, and every column loop after it runs zero times
                // while still consuming its 16.
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                // The previous list is replaced rather than appended to, so a reused message never
                // mixes old rows with new ones; capacity is set to the count because the size is
                // already known.
                this.leagueData = new ArrayList<ArenaRow>(size1);
                // Rows are created empty up front because each later column writes one field into
                // every row in turn: the i-th value of any column belongs to row i. With three
                // rows, each column below consumes exactly three values, so a wrong count would
                // shift every later column.
                for (int i = 0; i < size1; i++) {
                    this.leagueData.add(new ArenaRow());
                }
                // playerRow is the first nested object column; after READ it gets its own block,
                // which the endBlock after the guildInfo block closes.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        // Every row gets a fresh PlayerRow before any of its columns are read, so
                        // a column that is skipped leaves PlayerRow's own initial value instead of
                        // data from an earlier read.
                        for (ArenaRow element2 : this.leagueData) {
                            element2.playerRow = new PlayerRow();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // info is one level deeper and has its own block holding eleven
                                // columns in writer order: iD, name, userLastActive, teamLevel,
                                // oldAvatar, vIPLevel, guildID, guildRole, creationTime, the
                                // avatar block, and previousName.
                                reader.beginBlock();
                                // Fresh BasicUserInfo objects for every row, created only after
                                // the block is opened and before any info column is read.
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.info = new BasicUserInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // One long per row in list order; the loop count comes
                                        // from the list built above, not from anything in this
                                        // column.
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.info.iD = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            // Strings are read one per row like the numbers; how
                                            // each one's length is encoded is left to
                                            // unpackString.
                                            element2.playerRow.info.name = PackUtil.unpackString(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.info.userLastActive = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.info.teamLevel = PackUtil.unpackInt(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            // Enum columns carry ordinals. An ordinal from 0 to
                                            // length minus 1 picks that UnitType; a negative or
                                            // too-large one becomes UnitType.DEFAULT instead of
                                            // throwing. Example: with ten cached values, 3 picks
                                            // the fourth constant and 12 or -1 gives DEFAULT.
                                            int ordinal3 = PackUtil.unpackInt(reader);
                                            element2.playerRow.info.oldAvatar = ordinal3 >= 0 && ordinal3 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal3] : UnitType.DEFAULT;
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            // vIPLevel is a plain int column, read one value per
                                            // row between oldAvatar and guildID as in writeData.
                                            element2.playerRow.info.vIPLevel = PackUtil.unpackInt(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.info.guildID = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            int ordinal4 = PackUtil.unpackInt(reader);
                                            // An out-of-range guild role falls back to
                                            // valuesCached()[0], the first declared constant,
                                            // rather than to a named default, so the fallback
                                            // follows whichever constant is declared first.
                                            element2.playerRow.info.guildRole = ordinal4 >= 0 && ordinal4 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal4] : GuildRole.valuesCached()[0];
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            // creationTime is the last plain column before the
                                            // avatar block; its position matters because the
                                            // avatar block's 16 follows it on the wire.
                                            element2.playerRow.info.creationTime = PackUtil.unpackLong(reader);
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
                                        // avatar is a third nested level with its own block of two
                                        // enum columns, unit and skin. The block opens before the
                                        // Avatar objects are created and closes before
                                        // previousName, so previousName is read back in the info
                                        // block.
                                        reader.beginBlock();
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.info.avatar = new Avatar();
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    int ordinal5 = PackUtil.unpackInt(reader);
                                                    // Same ordinal rule as oldAvatar: an in-range value
                                                    // picks the UnitType, anything else gives DEFAULT.
                                                    element2.playerRow.info.avatar.unit = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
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
                                                for (ArenaRow element2 : this.leagueData) {
                                                    int ordinal6 = PackUtil.unpackInt(reader);
                                                    // Skin ordinals outside ItemType's cached values
                                                    // become ItemType.DEFAULT.
                                                    element2.playerRow.info.avatar.skin = ordinal6 >= 0 && ordinal6 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal6] : ItemType.DEFAULT;
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Pairs with the writer's endBlock after the skin column;
                                        // reader and writer must open and close blocks at the same
                                        // points.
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            // previousName is read after the avatar block is
                                            // closed, matching the writer, which writes it after
                                            // ending that block.
                                            element2.playerRow.info.previousName = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the info block; the playerRow columns from totalPower on
                                // are read in the playerRow block.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Six int columns follow for playerRow, each one value per row, in the
                        // writer's order: totalPower, teamPower, totalStars, totalPowerRank,
                        // teamPowerRank, totalStarsRank.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.totalPower = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.teamPower = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.totalStars = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.totalPowerRank = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.teamPowerRank = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.totalStarsRank = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // guildInfo is the second nested object inside playerRow, with its own
                        // block of four columns; as with info, fresh objects are set on every row
                        // before any value is read.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (ArenaRow element2 : this.leagueData) {
                                    element2.playerRow.guildInfo = new BasicGuildInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.guildInfo.iD = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.guildInfo.name = PackUtil.unpackString(reader);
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            int ordinal7 = PackUtil.unpackInt(reader);
                                            // An out-of-range emblem ordinal falls back to the
                                            // named constant LUCKY_ORCS_FOOT rather than to
                                            // DEFAULT or to index 0 as the other enum columns do.
                                            element2.playerRow.guildInfo.emblem = ordinal7 >= 0 && ordinal7 < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[ordinal7] : GuildEmblemType.LUCKY_ORCS_FOOT;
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
                                        for (ArenaRow element2 : this.leagueData) {
                                            element2.playerRow.guildInfo.warBorder = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the guildInfo block; the endBlock after this switch
                                // closes playerRow, the same order in which the writer closes the
                                // two.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the playerRow block; the columns from heroPower on belong
                        // directly to ArenaRow and are read in the leagueData block.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // heroPower is a plain ArenaRow column, one int per row, with no block of its own.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (ArenaRow element2 : this.leagueData) {
                            element2.heroPower = PackUtil.unpackInt(reader);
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
                        // lineup is a list inside each row, so its block starts with one count per
                        // row, all counts before any hero value, and the six hero columns then run
                        // over every hero of every row. Example: two rows with 3 and 1 heroes give
                        // counts 3 and 1, then a type column of 4 values, three for row 0 and one
                        // for row 1.
                        reader.beginBlock();
                        for (ArenaRow element2 : this.leagueData) {
                            // These counts are read straight after beginBlock with no
                            // shouldReadNext of their own, because the writer puts no 16 before
                            // them; each is checked against the bytes left, and a bad one throws
                            // IOException with leagueData already replaced by the partly filled
                            // new list.
                            int size8 = PackUtil.unpackSize(reader);
                            if (size8 < 0 || size8 > reader.available()) {
                                throw new IOException("Invalid element count " + size8);
                            }
                            // The row's lineup becomes a list of empty HeroSummary objects; the
                            // six columns below fill type, rarity, level, stars, isLegendary and
                            // skin across them.
                            element2.lineup = new ArrayList<HeroSummary>(size8);
                            for (int i = 0; i < size8; i++) {
                                element2.lineup.add(new HeroSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (ArenaRow element2 : this.leagueData) {
                                    // Heroes are visited row by row and, within a row, in list
                                    // order, the same nesting writeData uses; reversing the
                                    // nesting would assign values to the wrong heroes whenever two
                                    // or more rows have heroes.
                                    for (HeroSummary element9 : element2.lineup) {
                                        int ordinal10 = PackUtil.unpackInt(reader);
                                        element9.type = ordinal10 >= 0 && ordinal10 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal10] : UnitType.DEFAULT;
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
                                for (ArenaRow element2 : this.leagueData) {
                                    for (HeroSummary element9 : element2.lineup) {
                                        int ordinal11 = PackUtil.unpackInt(reader);
                                        // Rarity ordinals outside the cached range become
                                        // Rarity.DEFAULT.
                                        element9.rarity = ordinal11 >= 0 && ordinal11 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal11] : Rarity.DEFAULT;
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
                                for (ArenaRow element2 : this.leagueData) {
                                    for (HeroSummary element9 : element2.lineup) {
                                        element9.level = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    for (HeroSummary element9 : element2.lineup) {
                                        element9.stars = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    for (HeroSummary element9 : element2.lineup) {
                                        // A boolean column with one value per hero, not per row,
                                        // read with unpackBoolean to match packBoolean.
                                        element9.isLegendary = PackUtil.unpackBoolean(reader);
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
                                for (ArenaRow element2 : this.leagueData) {
                                    for (HeroSummary element9 : element2.lineup) {
                                        int ordinal12 = PackUtil.unpackInt(reader);
                                        element9.skin = ordinal12 >= 0 && ordinal12 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal12] : ItemType.DEFAULT;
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
                        // Closes the lineup block; the columns after it are again one value per
                        // row.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The per-row columns from here to promotionFreezeTime follow the writer's fixed
                // order: promotionEndTime, provisional, demotionEndTime, rankDelta, isNew,
                // promotionFreezeTime.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (ArenaRow element2 : this.leagueData) {
                            element2.promotionEndTime = PackUtil.unpackLong(reader);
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
                        for (ArenaRow element2 : this.leagueData) {
                            element2.provisional = PackUtil.unpackBoolean(reader);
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
                        for (ArenaRow element2 : this.leagueData) {
                            element2.demotionEndTime = PackUtil.unpackLong(reader);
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
                        for (ArenaRow element2 : this.leagueData) {
                            element2.rankDelta = PackUtil.unpackInt(reader);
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
                        for (ArenaRow element2 : this.leagueData) {
                            element2.isNew = PackUtil.unpackBoolean(reader);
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
                        for (ArenaRow element2 : this.leagueData) {
                            element2.promotionFreezeTime = PackUtil.unpackLong(reader);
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
                        for (ArenaRow element2 : this.leagueData) {
                            // countUpScalar is the only double column and is read with
                            // unpackDouble to pair with packDouble in writeData.
                            element2.countUpScalar = PackUtil.unpackDouble(reader);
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
                        // lineups is a list of lists. This block holds the per-row counts of
                        // LineupSummary objects, then their power column, then a nested block for
                        // the hero list inside each summary.
                        reader.beginBlock();
                        for (ArenaRow element2 : this.leagueData) {
                            // Counted and checked per row like the lineup counts, with no 16
                            // before them; every later loop in this block takes its length from
                            // the lists built here.
                            int size13 = PackUtil.unpackSize(reader);
                            if (size13 < 0 || size13 > reader.available()) {
                                throw new IOException("Invalid element count " + size13);
                            }
                            element2.lineups = new ArrayList<LineupSummary>(size13);
                            for (int i = 0; i < size13; i++) {
                                element2.lineups.add(new LineupSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (ArenaRow element2 : this.leagueData) {
                                    for (LineupSummary element14 : element2.lineups) {
                                        element14.power = PackUtil.unpackInt(reader);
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
                                // The inner block starts with one count per LineupSummary, taken
                                // row by row and summary by summary, before any hero value.
                                // Example: one row with two summaries of 2 and 3 heroes gives
                                // counts 2 and 3, and each later column in this block then holds 5
                                // values.
                                reader.beginBlock();
                                for (ArenaRow element2 : this.leagueData) {
                                    for (LineupSummary element14 : element2.lineups) {
                                        // A negative count or one above available() throws before
                                        // that summary's list is allocated; a count of 0 gives an
                                        // empty list that all later column loops skip.
                                        int size15 = PackUtil.unpackSize(reader);
                                        if (size15 < 0 || size15 > reader.available()) {
                                            throw new IOException("Invalid element count " + size15);
                                        }
                                        element14.lineup = new ArrayList<ExtendedHeroSummary>(size15);
                                        for (int i = 0; i < size15; i++) {
                                            element14.lineup.add(new ExtendedHeroSummary());
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // summary is a HeroSummary nested in each
                                        // ExtendedHeroSummary with its own block; the block closes
                                        // after its skin column and before health and energy.
                                        reader.beginBlock();
                                        for (ArenaRow element2 : this.leagueData) {
                                            for (LineupSummary element14 : element2.lineups) {
                                                for (ExtendedHeroSummary element16 : element14.lineup) {
                                                    // Three nested loops reach every hero of every
                                                    // summary of every row; each gets a fresh
                                                    // HeroSummary, so a skipped column leaves that
                                                    // object's own initial values.
                                                    element16.summary = new HeroSummary();
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    for (LineupSummary element14 : element2.lineups) {
                                                        for (ExtendedHeroSummary element16 : element14.lineup) {
                                                            int ordinal17 = PackUtil.unpackInt(reader);
                                                            // Same ordinal rule as the flat lineup: an in-range
                                                            // value picks the UnitType, otherwise DEFAULT.
                                                            element16.summary.type = ordinal17 >= 0 && ordinal17 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal17] : UnitType.DEFAULT;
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    for (LineupSummary element14 : element2.lineups) {
                                                        for (ExtendedHeroSummary element16 : element14.lineup) {
                                                            int ordinal18 = PackUtil.unpackInt(reader);
                                                            element16.summary.rarity = ordinal18 >= 0 && ordinal18 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal18] : Rarity.DEFAULT;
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    for (LineupSummary element14 : element2.lineups) {
                                                        for (ExtendedHeroSummary element16 : element14.lineup) {
                                                            element16.summary.level = PackUtil.unpackInt(reader);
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    for (LineupSummary element14 : element2.lineups) {
                                                        for (ExtendedHeroSummary element16 : element14.lineup) {
                                                            element16.summary.stars = PackUtil.unpackInt(reader);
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    for (LineupSummary element14 : element2.lineups) {
                                                        for (ExtendedHeroSummary element16 : element14.lineup) {
                                                            element16.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element2 : this.leagueData) {
                                                    for (LineupSummary element14 : element2.lineups) {
                                                        for (ExtendedHeroSummary element16 : element14.lineup) {
                                                            int ordinal19 = PackUtil.unpackInt(reader);
                                                            element16.summary.skin = ordinal19 >= 0 && ordinal19 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal19] : ItemType.DEFAULT;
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
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // health and energy are direct fields of ExtendedHeroSummary, read
                                // after the summary block closes and inside the block of
                                // per-summary counts.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (ArenaRow element2 : this.leagueData) {
                                            for (LineupSummary element14 : element2.lineups) {
                                                for (ExtendedHeroSummary element16 : element14.lineup) {
                                                    element16.health = PackUtil.unpackInt(reader);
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (ArenaRow element2 : this.leagueData) {
                                            for (LineupSummary element14 : element2.lineups) {
                                                for (ExtendedHeroSummary element16 : element14.lineup) {
                                                    element16.energy = PackUtil.unpackInt(reader);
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
                                // Closes the block of per-summary hero lists; the endBlock after
                                // this switch closes the lineups block.
                                reader.endBlock();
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
                        for (ArenaRow element2 : this.leagueData) {
                            // lastAttackTime is the final per-row column, read after both lineup
                            // blocks are closed.
                            element2.lastAttackTime = PackUtil.unpackLong(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the leagueData block opened before its count; everything after this
                // belongs to the next top-level field.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // challengerLeagueData follows with the same nested column layout as leagueData, field for
        // field; any change to field order must be made in both reader blocks and both writer
        // blocks.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // Its count is read and checked exactly as for leagueData; a count of 0 gives an
                // empty list, and each column in this block then reads its 16 and no values.
                int size20 = PackUtil.unpackSize(reader);
                if (size20 < 0 || size20 > reader.available()) {
                    throw new IOException("Invalid element count " + size20);
                }
                // The previous list is replaced, so rows read for leagueData are never shared with
                // this list.
                this.challengerLeagueData = new ArrayList<ArenaRow>(size20);
                for (int i = 0; i < size20; i++) {
                    this.challengerLeagueData.add(new ArenaRow());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        // Fresh PlayerRow objects for every challenger row before any of their
                        // columns are read.
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.playerRow = new PlayerRow();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.info = new BasicUserInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.iD = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.name = PackUtil.unpackString(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.userLastActive = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.teamLevel = PackUtil.unpackInt(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            int ordinal22 = PackUtil.unpackInt(reader);
                                            // Out-of-range oldAvatar ordinals become
                                            // UnitType.DEFAULT, as in the leagueData block.
                                            element21.playerRow.info.oldAvatar = ordinal22 >= 0 && ordinal22 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal22] : UnitType.DEFAULT;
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.vIPLevel = PackUtil.unpackInt(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.guildID = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            int ordinal23 = PackUtil.unpackInt(reader);
                                            // Falls back to the first GuildRole constant when the
                                            // ordinal is out of range, as in the leagueData block.
                                            element21.playerRow.info.guildRole = ordinal23 >= 0 && ordinal23 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal23] : GuildRole.valuesCached()[0];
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.creationTime = PackUtil.unpackLong(reader);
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
                                        reader.beginBlock();
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.info.avatar = new Avatar();
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    int ordinal24 = PackUtil.unpackInt(reader);
                                                    element21.playerRow.info.avatar.unit = ordinal24 >= 0 && ordinal24 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal24] : UnitType.DEFAULT;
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
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    int ordinal25 = PackUtil.unpackInt(reader);
                                                    element21.playerRow.info.avatar.skin = ordinal25 >= 0 && ordinal25 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal25] : ItemType.DEFAULT;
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            // previousName is again read after the avatar block
                                            // closes, inside the info block.
                                            element21.playerRow.info.previousName = PackUtil.unpackString(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    // The six playerRow int columns follow in the same order as
                                    // for leagueData.
                                    element21.playerRow.totalPower = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.teamPower = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.totalStars = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.totalPowerRank = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.teamPowerRank = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.totalStarsRank = PackUtil.unpackInt(reader);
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
                                reader.beginBlock();
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    element21.playerRow.guildInfo = new BasicGuildInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.guildInfo.iD = PackUtil.unpackLong(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.guildInfo.name = PackUtil.unpackString(reader);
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            int ordinal26 = PackUtil.unpackInt(reader);
                                            // Emblem fallback is LUCKY_ORCS_FOOT here too.
                                            element21.playerRow.guildInfo.emblem = ordinal26 >= 0 && ordinal26 < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[ordinal26] : GuildEmblemType.LUCKY_ORCS_FOOT;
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            element21.playerRow.guildInfo.warBorder = PackUtil.unpackInt(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            // heroPower, one int per challenger row, outside any nested block.
                            element21.heroPower = PackUtil.unpackInt(reader);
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
                        // Per-row hero counts first, with no 16 before them, then six columns
                        // across all heroes in row order, as in the leagueData lineup block.
                        reader.beginBlock();
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            int size27 = PackUtil.unpackSize(reader);
                            if (size27 < 0 || size27 > reader.available()) {
                                throw new IOException("Invalid element count " + size27);
                            }
                            element21.lineup = new ArrayList<HeroSummary>(size27);
                            for (int i = 0; i < size27; i++) {
                                element21.lineup.add(new HeroSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (HeroSummary element28 : element21.lineup) {
                                        int ordinal29 = PackUtil.unpackInt(reader);
                                        element28.type = ordinal29 >= 0 && ordinal29 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal29] : UnitType.DEFAULT;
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (HeroSummary element28 : element21.lineup) {
                                        int ordinal30 = PackUtil.unpackInt(reader);
                                        element28.rarity = ordinal30 >= 0 && ordinal30 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal30] : Rarity.DEFAULT;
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (HeroSummary element28 : element21.lineup) {
                                        element28.level = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (HeroSummary element28 : element21.lineup) {
                                        element28.stars = PackUtil.unpackInt(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (HeroSummary element28 : element21.lineup) {
                                        element28.isLegendary = PackUtil.unpackBoolean(reader);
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
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (HeroSummary element28 : element21.lineup) {
                                        int ordinal31 = PackUtil.unpackInt(reader);
                                        element28.skin = ordinal31 >= 0 && ordinal31 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal31] : ItemType.DEFAULT;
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            // The per-row long and boolean columns follow in the same order as for
                            // leagueData.
                            element21.promotionEndTime = PackUtil.unpackLong(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.provisional = PackUtil.unpackBoolean(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.demotionEndTime = PackUtil.unpackLong(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.rankDelta = PackUtil.unpackInt(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.isNew = PackUtil.unpackBoolean(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.promotionFreezeTime = PackUtil.unpackLong(reader);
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
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            // The double column, read with unpackDouble.
                            element21.countUpScalar = PackUtil.unpackDouble(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Block of per-row lineup-summary counts, their power column and the nested hero
                // lists, matching the leagueData block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            int size32 = PackUtil.unpackSize(reader);
                            if (size32 < 0 || size32 > reader.available()) {
                                throw new IOException("Invalid element count " + size32);
                            }
                            element21.lineups = new ArrayList<LineupSummary>(size32);
                            for (int i = 0; i < size32; i++) {
                                element21.lineups.add(new LineupSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (LineupSummary element33 : element21.lineups) {
                                        element33.power = PackUtil.unpackInt(reader);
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
                                // Per-summary hero counts, walked row by row and summary by
                                // summary, each checked against the bytes left.
                                reader.beginBlock();
                                for (ArenaRow element21 : this.challengerLeagueData) {
                                    for (LineupSummary element33 : element21.lineups) {
                                        int size34 = PackUtil.unpackSize(reader);
                                        if (size34 < 0 || size34 > reader.available()) {
                                            throw new IOException("Invalid element count " + size34);
                                        }
                                        element33.lineup = new ArrayList<ExtendedHeroSummary>(size34);
                                        for (int i = 0; i < size34; i++) {
                                            element33.lineup.add(new ExtendedHeroSummary());
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // Nested summary block for every ExtendedHeroSummary of
                                        // every challenger row.
                                        reader.beginBlock();
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            for (LineupSummary element33 : element21.lineups) {
                                                for (ExtendedHeroSummary element35 : element33.lineup) {
                                                    element35.summary = new HeroSummary();
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    for (LineupSummary element33 : element21.lineups) {
                                                        for (ExtendedHeroSummary element35 : element33.lineup) {
                                                            int ordinal36 = PackUtil.unpackInt(reader);
                                                            element35.summary.type = ordinal36 >= 0 && ordinal36 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal36] : UnitType.DEFAULT;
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    for (LineupSummary element33 : element21.lineups) {
                                                        for (ExtendedHeroSummary element35 : element33.lineup) {
                                                            int ordinal37 = PackUtil.unpackInt(reader);
                                                            element35.summary.rarity = ordinal37 >= 0 && ordinal37 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal37] : Rarity.DEFAULT;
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    for (LineupSummary element33 : element21.lineups) {
                                                        for (ExtendedHeroSummary element35 : element33.lineup) {
                                                            element35.summary.level = PackUtil.unpackInt(reader);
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    for (LineupSummary element33 : element21.lineups) {
                                                        for (ExtendedHeroSummary element35 : element33.lineup) {
                                                            element35.summary.stars = PackUtil.unpackInt(reader);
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    for (LineupSummary element33 : element21.lineups) {
                                                        for (ExtendedHeroSummary element35 : element33.lineup) {
                                                            element35.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (ArenaRow element21 : this.challengerLeagueData) {
                                                    for (LineupSummary element33 : element21.lineups) {
                                                        for (ExtendedHeroSummary element35 : element33.lineup) {
                                                            int ordinal38 = PackUtil.unpackInt(reader);
                                                            element35.summary.skin = ordinal38 >= 0 && ordinal38 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal38] : ItemType.DEFAULT;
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
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            for (LineupSummary element33 : element21.lineups) {
                                                for (ExtendedHeroSummary element35 : element33.lineup) {
                                                    // health, then energy, one value per hero across all
                                                    // summaries of all challenger rows.
                                                    element35.health = PackUtil.unpackInt(reader);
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (ArenaRow element21 : this.challengerLeagueData) {
                                            for (LineupSummary element33 : element21.lineups) {
                                                for (ExtendedHeroSummary element35 : element33.lineup) {
                                                    element35.energy = PackUtil.unpackInt(reader);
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
                // Last challenger column; the endBlock below closes the challengerLeagueData
                // block.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (ArenaRow element21 : this.challengerLeagueData) {
                            element21.lastAttackTime = PackUtil.unpackLong(reader);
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
        // yourInfo is one ArenaRow in its own block, read through ArenaRow.innerRead rather than
        // as columns.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                ArenaRow value39 = new ArenaRow();
                // The row is read into a new object and assigned only after innerRead succeeds and
                // the block is closed; on a false result this method returns false and yourInfo
                // keeps its previous value.
                if (!value39.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.yourInfo = value39;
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
                // From here each field is a single value read directly, with no block, in the
                // order yourRank, yourTier, yourDivision, promotePositions, topTier, topDivision,
                // type.
                this.yourRank = PackUtil.unpackInt(reader);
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
                // Out-of-range tier ordinals become ArenaTier.DEFAULT; topTier uses the same
                // check.
                int ordinal40 = PackUtil.unpackInt(reader);
                this.yourTier = ordinal40 >= 0 && ordinal40 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal40] : ArenaTier.DEFAULT;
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
                this.yourDivision = PackUtil.unpackInt(reader);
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
                // promotePositions sits between yourDivision and topTier on the wire, as writeData
                // puts it.
                this.promotePositions = PackUtil.unpackInt(reader);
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
                int ordinal41 = PackUtil.unpackInt(reader);
                this.topTier = ordinal41 >= 0 && ordinal41 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal41] : ArenaTier.DEFAULT;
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
                // topDivision is read after topTier, matching writeData.
                this.topDivision = PackUtil.unpackInt(reader);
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
                int ordinal42 = PackUtil.unpackInt(reader);
                // Out-of-range type ordinals become ArenaType.DEFAULT.
                this.type = ordinal42 >= 0 && ordinal42 < ArenaType.valuesCached().length ? ArenaType.valuesCached()[ordinal42] : ArenaType.DEFAULT;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no shouldReadNext call returned ABORT; fields skipped by other
        // results or by running out of bytes still count as success.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the method reads its own marker: an empty reader or a marker other
        // than 42 returns at once with every field untouched, although the marker value has
        // already been consumed.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // List counts here are read with unpackInt rather than unpackSize and checked the same
        // way: a negative count or one larger than the bytes left throws IOException before any
        // row is read.
        int size43 = PackUtil.unpackInt(reader);
        if (size43 < 0 || size43 > reader.available()) {
            throw new IOException("Invalid element count " + size43);
        }
        // Rows are read whole, one after another, into a local list, so leagueData is replaced
        // only after every row has been read; an exception part-way leaves the old list in place.
        List<ArenaRow> collection44 = new ArrayList<ArenaRow>(size43);
        for (int i = 0; i < size43; i++) {
            ArenaRow value46 = new ArenaRow();
            // false tells each row's innerReadV1 that its own marker has not been read yet.
            value46.innerReadV1(reader, false);
            ArenaRow element45 = value46;
            collection44.add(element45);
        }
        // Assigned only after the loop completes, so leagueData never holds a half-read list from
        // this path.
        this.leagueData = collection44;
        // The challenger count follows directly after the last league row, with the same check and
        // the same row-by-row read.
        int size47 = PackUtil.unpackInt(reader);
        if (size47 < 0 || size47 > reader.available()) {
            throw new IOException("Invalid element count " + size47);
        }
        List<ArenaRow> collection48 = new ArrayList<ArenaRow>(size47);
        for (int i = 0; i < size47; i++) {
            ArenaRow value50 = new ArenaRow();
            value50.innerReadV1(reader, false);
            ArenaRow element49 = value50;
            collection48.add(element49);
        }
        this.challengerLeagueData = collection48;
        // yourInfo comes straight after the two lists, also with its own marker unread.
        ArenaRow value51 = new ArenaRow();
        value51.innerReadV1(reader, false);
        this.yourInfo = value51;
        // The scalars follow in the order writeDataV1 writes them; there is no available() guard,
        // so every one must be present in the body.
        this.yourRank = PackUtil.unpackInt(reader);
        int ordinal52 = PackUtil.unpackInt(reader);
        this.yourTier = ordinal52 >= 0 && ordinal52 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal52] : ArenaTier.DEFAULT;
        this.yourDivision = PackUtil.unpackInt(reader);
        this.promotePositions = PackUtil.unpackInt(reader);
        int ordinal53 = PackUtil.unpackInt(reader);
        this.topTier = ordinal53 >= 0 && ordinal53 < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[ordinal53] : ArenaTier.DEFAULT;
        this.topDivision = PackUtil.unpackInt(reader);
        // type is read last; its ordinal is range-checked like the tiers, so an unknown value
        // gives ArenaType.DEFAULT.
        int ordinal54 = PackUtil.unpackInt(reader);
        this.type = ordinal54 >= 0 && ordinal54 < ArenaType.valuesCached().length ? ArenaType.valuesCached()[ordinal54] : ArenaType.DEFAULT;
    }

    @Override
    public String toString() {
        // Builds a one-line description of every field; the lists and yourInfo go in through
        // string concatenation, which uses their own toString, so a large league gives a long
        // string.
        StringBuilder builder = new StringBuilder();
        builder.append("ArenaInfo [");
        builder.append("leagueData=" + this.leagueData);
        builder.append(", challengerLeagueData=" + this.challengerLeagueData);
        builder.append(", yourInfo=" + this.yourInfo);
        builder.append(", yourRank=" + this.yourRank);
        builder.append(", yourTier=" + this.yourTier);
        builder.append(", yourDivision=" + this.yourDivision);
        builder.append(", promotePositions=" + this.promotePositions);
        builder.append(", topTier=" + this.topTier);
        builder.append(", topDivision=" + this.topDivision);
        builder.append(", type=" + this.type);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged layout, each field preceded by a 16 that innerRead later passes to
     * shouldReadNext. The two league lists are written as columns in nested blocks and the
     * remaining fields directly. Every nested object of every row must be non-null, because each
     * column dereferences it, and every enum must be non-null for ordinal().
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        // The row count goes inside the leagueData block, straight after beginBlock, where
        // innerRead looks for it.
        PackUtil.packInt(writer, this.leagueData.size());
        // Three 16s and two blocks in a row: one for the playerRow group, one for the info group,
        // then the 16 before the first info column; innerRead meets them in the same order.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        // Each column is one loop over all rows, so with n rows it writes n values; the reader
        // takes its loop length from the count written above.
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.playerRow.info.iD);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packString(writer, element55.playerRow.info.name);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.playerRow.info.userLastActive);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.info.teamLevel);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            // Enums are written as ordinals, so reordering an enum's constants changes what an
            // ordinal already on the wire decodes to.
            PackUtil.packInt(writer, element55.playerRow.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.info.vIPLevel);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.playerRow.info.guildID);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            // guildRole is written by ordinal; a null role throws here.
            PackUtil.packInt(writer, element55.playerRow.info.guildRole.ordinal());
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.playerRow.info.creationTime);
        }
        // Avatar block: opened after its 16, it holds the unit and skin columns and closes before
        // previousName, which stays in the info block.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.info.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packString(writer, element55.playerRow.info.previousName);
        }
        // Closes the info block; the six playerRow int columns follow in the playerRow block.
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.totalPower);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.teamPower);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.totalStars);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.totalPowerRank);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.teamPowerRank);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.totalStarsRank);
        }
        // guildInfo gets its own block of four columns; the first endBlock below closes it and the
        // second closes playerRow.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.playerRow.guildInfo.iD);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packString(writer, element55.playerRow.guildInfo.name);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.playerRow.guildInfo.warBorder);
        }
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.heroPower);
        }
        // lineup block: all per-row counts first, then each hero column across every hero of every
        // row, the order innerRead needs to build the lists before reading values. Example: rows
        // with 2 and 0 heroes write counts 2 and 0, then two values per column.
        writer.write(16);
        writer.beginBlock();
        // The counts get no 16 of their own; only the block's opening 16 precedes them, and the
        // reader takes them right after beginBlock without calling shouldReadNext.
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.lineup.size());
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (HeroSummary element56 : element55.lineup) {
                PackUtil.packInt(writer, element56.type.ordinal());
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (HeroSummary element56 : element55.lineup) {
                PackUtil.packInt(writer, element56.rarity.ordinal());
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (HeroSummary element56 : element55.lineup) {
                PackUtil.packInt(writer, element56.level);
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (HeroSummary element56 : element55.lineup) {
                PackUtil.packInt(writer, element56.stars);
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (HeroSummary element56 : element55.lineup) {
                PackUtil.packBoolean(writer, element56.isLegendary);
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (HeroSummary element56 : element55.lineup) {
                PackUtil.packInt(writer, element56.skin.ordinal());
            }
        }
        // Closes the lineup block; the per-row columns from promotionEndTime on are written
        // directly in the leagueData block.
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.promotionEndTime);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packBoolean(writer, element55.provisional);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.demotionEndTime);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.rankDelta);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packBoolean(writer, element55.isNew);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.promotionFreezeTime);
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            // The only double column, paired with unpackDouble in innerRead.
            PackUtil.packDouble(writer, element55.countUpScalar);
        }
        // lineups block: per-row summary counts, the power column, then a nested block for the
        // heroes inside each summary.
        writer.write(16);
        writer.beginBlock();
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packInt(writer, element55.lineups.size());
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                PackUtil.packInt(writer, element57.power);
            }
        }
        writer.write(16);
        // Inner block: one count per LineupSummary over all rows, then the nested summary block,
        // then health and energy.
        writer.beginBlock();
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                PackUtil.packInt(writer, element57.lineup.size());
            }
        }
        writer.write(16);
        // Block for the HeroSummary inside every ExtendedHeroSummary; its six columns are walked
        // row, then summary, then hero.
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.summary.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.summary.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.summary.level);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.summary.stars);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packBoolean(writer, element58.summary.isLegendary);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.summary.skin.ordinal());
                }
            }
        }
        // Closes the summary block; health and energy go in the per-summary hero block.
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.health);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            for (LineupSummary element57 : element55.lineups) {
                for (ExtendedHeroSummary element58 : element57.lineup) {
                    PackUtil.packInt(writer, element58.energy);
                }
            }
        }
        // The first endBlock closes the per-summary hero block, the second the lineups block.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element55 : this.leagueData) {
            PackUtil.packLong(writer, element55.lastAttackTime);
        }
        // Closes the leagueData block after lastAttackTime.
        writer.endBlock();
        // challengerLeagueData repeats the leagueData layout exactly; the two writer blocks and
        // the two reader blocks must change together.
        writer.write(16);
        writer.beginBlock();
        // The challenger count is written inside its own block, as innerRead expects.
        PackUtil.packInt(writer, this.challengerLeagueData.size());
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.playerRow.info.iD);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packString(writer, element59.playerRow.info.name);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.playerRow.info.userLastActive);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.info.teamLevel);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.info.vIPLevel);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.playerRow.info.guildID);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.info.guildRole.ordinal());
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.playerRow.info.creationTime);
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.info.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packString(writer, element59.playerRow.info.previousName);
        }
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.totalPower);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.teamPower);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.totalStars);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.totalPowerRank);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.teamPowerRank);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.totalStarsRank);
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.playerRow.guildInfo.iD);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packString(writer, element59.playerRow.guildInfo.name);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.playerRow.guildInfo.warBorder);
        }
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.heroPower);
        }
        writer.write(16);
        // Per-row hero counts for challengers, with no 16 of their own, then the six hero columns.
        writer.beginBlock();
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.lineup.size());
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (HeroSummary element60 : element59.lineup) {
                PackUtil.packInt(writer, element60.type.ordinal());
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (HeroSummary element60 : element59.lineup) {
                PackUtil.packInt(writer, element60.rarity.ordinal());
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (HeroSummary element60 : element59.lineup) {
                PackUtil.packInt(writer, element60.level);
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (HeroSummary element60 : element59.lineup) {
                PackUtil.packInt(writer, element60.stars);
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (HeroSummary element60 : element59.lineup) {
                PackUtil.packBoolean(writer, element60.isLegendary);
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (HeroSummary element60 : element59.lineup) {
                PackUtil.packInt(writer, element60.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.promotionEndTime);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packBoolean(writer, element59.provisional);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.demotionEndTime);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.rankDelta);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packBoolean(writer, element59.isNew);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.promotionFreezeTime);
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packDouble(writer, element59.countUpScalar);
        }
        writer.write(16);
        // Challenger lineups block, laid out like the leagueData one.
        writer.beginBlock();
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packInt(writer, element59.lineups.size());
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                PackUtil.packInt(writer, element61.power);
            }
        }
        writer.write(16);
        writer.beginBlock();
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                PackUtil.packInt(writer, element61.lineup.size());
            }
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.summary.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.summary.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.summary.level);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.summary.stars);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packBoolean(writer, element62.summary.isLegendary);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.summary.skin.ordinal());
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.health);
                }
            }
        }
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            for (LineupSummary element61 : element59.lineups) {
                for (ExtendedHeroSummary element62 : element61.lineup) {
                    PackUtil.packInt(writer, element62.energy);
                }
            }
        }
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (ArenaRow element59 : this.challengerLeagueData) {
            PackUtil.packLong(writer, element59.lastAttackTime);
        }
        // Closes the challengerLeagueData block.
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // yourInfo goes through ArenaRow.writeData inside one block, so its layout is whatever
        // that method writes, and innerRead reads it back with ArenaRow.innerRead.
        this.yourInfo.writeData(writer);
        writer.endBlock();
        writer.write(16);
        // Scalars: one 16 and one value each, in the order innerRead checks them; unboxing means a
        // null Integer throws here.
        PackUtil.packInt(writer, this.yourRank);
        writer.write(16);
        // Tier and type ordinals are written with packInt and range-checked when read.
        PackUtil.packInt(writer, this.yourTier.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.yourDivision);
        writer.write(16);
        PackUtil.packInt(writer, this.promotePositions);
        writer.write(16);
        PackUtil.packInt(writer, this.topTier.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.topDivision);
        writer.write(16);
        // type is the last field; nothing is written after it.
        PackUtil.packInt(writer, this.type.ordinal());
    }

    /**
     * Writes the sequential layout: the 42 marker, then each list as a count followed by each
     * row's own writeDataV1, then yourInfo and the seven scalars, with no 16s and no blocks.
     * innerReadV1 reads it back field by field in the same order.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        // Counts are packed with packInt and read back with unpackInt; an empty list writes just
        // its count of 0.
        PackUtil.packInt(writer, this.leagueData.size());
        for (ArenaRow element63 : this.leagueData) {
            // Each row writes its own sequential encoding, which innerReadV1 reads back row by row
            // with the row's own marker check.
            element63.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.challengerLeagueData.size());
        for (ArenaRow element64 : this.challengerLeagueData) {
            element64.writeDataV1(writer);
        }
        // yourInfo follows both lists, then the scalars in a fixed order ending with type.
        this.yourInfo.writeDataV1(writer);
        PackUtil.packInt(writer, this.yourRank);
        PackUtil.packInt(writer, this.yourTier.ordinal());
        PackUtil.packInt(writer, this.yourDivision);
        PackUtil.packInt(writer, this.promotePositions);
        PackUtil.packInt(writer, this.topTier.ordinal());
        PackUtil.packInt(writer, this.topDivision);
        PackUtil.packInt(writer, this.type.ordinal());
    }
}
