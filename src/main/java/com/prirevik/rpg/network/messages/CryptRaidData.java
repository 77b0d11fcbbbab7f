/*
 * Carries the state of a crypt raid for one player and turns it into bytes and back in two
 * layouts. The reading constructor looks at the first byte and sends the rest to innerRead for the
 * tagged layout or to innerReadV1 for the sequential one. writeData and writeDataV1 produce
 * exactly what those readers expect. In the tagged layout the three lists are stored column by
 * column: a count, then one tagged run per field holding that field for every element, with nested
 * lists flattened the same way. The sequential layout instead writes each element whole through
 * that element's own writeDataV1.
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
 * The state of the guild's crypt raid: its times and difficulty, the guild's and the player's
 * scores and skulls, the heroes left, the members, the opponents, the log and how skulls score.
 */
public class CryptRaidData extends NetworkMessage {

    /**
     * Both constructors pass this string to the base class and getFullName_Static returns it, so
     * the three uses stay the same.
     */
    private static final String FULL_NAME = "CryptRaidData1";

    /**
     * The three times are longs and pass through every read and write unchanged; no code in this
     * class compares or converts them.
     */
    public Long raidStartTime = 0L;
    public Long raidEndTime = 0L;
    public Long nextRaidStartTime = 0L;
    /**
     * Scalar defaults are what a tagged read keeps for any field the input leaves out at the end,
     * and what the whole message holds after an empty body.
     */
    public Integer difficulty = 0;
    public Integer maxScore = 0;
    public Integer currentScore = 0;
    public Integer perMemberAttackLimit = 0;
    public Integer goldSkullPoints = 0;
    /**
     * youAreInRaid sits between goldSkullPoints and yourScore in both layouts. Moving it would
     * shift every later field in the sequential layout, which has no tags to find fields by.
     */
    public Boolean youAreInRaid = false;
    public Integer yourScore = 0;
    public Integer yourGoldSkulls = 0;
    public Integer yourWhiteSkulls = 0;
    public Integer yourHeroesLeft = 0;
    public Integer yourTotalHeroes = 0;
    /**
     * Each read replaces the list object instead of adding to it. Code holding the old list keeps
     * seeing the old elements.
     */
    public List<CryptRaidMemberSummary> members = new ArrayList<CryptRaidMemberSummary>(0);
    public List<CryptRaidOpponentSummary> opponents = new ArrayList<CryptRaidOpponentSummary>(0);
    public List<CryptLogData> log = new ArrayList<CryptLogData>(0);
    /**
     * This object is replaced only after its nested read finishes without failure, in both
     * layouts. A tagged read that returns false inside it leaves this object in place.
     */
    public CryptRaidScoringInfo cryptRaidScoringInfo = new CryptRaidScoringInfo();

    public CryptRaidData() {
        super(FULL_NAME);
    }

    public CryptRaidData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && stops at the first nonzero byte. For example, 42, 0, 3 reads up to the 3,
            // sets no version, reads no field and leaves every default in place.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean from innerRead is dropped. After an ABORT, the fields read so far keep
            // their new values and the rest keep their defaults.
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 ends the read with an unchecked RuntimeException,
            // not an IOException, so a caller that catches only IOException does not see it.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Every field step has the same shape. Nothing is read once the input is empty.
        // shouldReadNext gets the 16 that writeData puts before each field. READ unpacks the value
        // and ABORT ends the whole read with false. Any other result leaves the field unchanged.
        // For example, input cut after maxScore still fills the first five fields and leaves the
        // rest at their defaults.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.raidStartTime = PackUtil.unpackLong(reader);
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
                this.raidEndTime = PackUtil.unpackLong(reader);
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
                this.nextRaidStartTime = PackUtil.unpackLong(reader);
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
                this.difficulty = PackUtil.unpackInt(reader);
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
                this.maxScore = PackUtil.unpackInt(reader);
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
                this.currentScore = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The attack limit and gold skull points are only carried. Nothing in this class checks
        // another value against them.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.perMemberAttackLimit = PackUtil.unpackInt(reader);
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
                this.goldSkullPoints = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The boolean is decoded with unpackBoolean, the pair of the packBoolean that writeData
        // uses. A change of its type has to change both places.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.youAreInRaid = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The your* ints have no range check. A negative or zero value is stored exactly as read.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.yourScore = PackUtil.unpackInt(reader);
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
                this.yourGoldSkulls = PackUtil.unpackInt(reader);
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
                this.yourWhiteSkulls = PackUtil.unpackInt(reader);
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
                this.yourHeroesLeft = PackUtil.unpackInt(reader);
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
                this.yourTotalHeroes = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The members list is stored as columns inside one block. With two members: the count 2,
        // then a 16 and a nested block of user fields. In that block, iD is one tag followed by
        // both longs, name is one tag followed by both strings, and so on. After the block come
        // whiteSkulls as a tag and two ints, then goldSkulls the same way, up to attacksDone.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // The count is checked before anything is allocated. A negative count, or one
                // larger than reader.available(), throws IOException. With 120 bytes left, a count
                // of 500 is refused and a count of 3 is accepted.
                int size1 = PackUtil.unpackSize(reader);
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                // The list is replaced and filled with empty summaries before any column is read,
                // because each column loop writes into existing elements by position. A skipped
                // column leaves the elements with whatever CryptRaidMemberSummary's constructor
                // set. The list stays assigned even if a later column aborts.
                this.members = new ArrayList<CryptRaidMemberSummary>(size1);
                for (int i = 0; i < size1; i++) {
                    this.members.add(new CryptRaidMemberSummary());
                }
                // The user fields form a nested group: one tag, then a block holding one column
                // per BasicUserInfo field.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        // Every member gets a fresh BasicUserInfo before the first user column, so
                        // each column below can assign through element2.user. User columns missing
                        // at the end of the block keep BasicUserInfo's defaults.
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.user = new BasicUserInfo();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Values come in list order, one per member. With members m0, m1
                                // and m2, this column holds three longs and the first belongs to
                                // m0.
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.iD = PackUtil.unpackLong(reader);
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.name = PackUtil.unpackString(reader);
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.userLastActive = PackUtil.unpackLong(reader);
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.teamLevel = PackUtil.unpackInt(reader);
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    // Enums travel as ordinals. An ordinal of -1, or one equal to
                                    // or past the number of UnitType constants, becomes
                                    // UnitType.DEFAULT instead of throwing, so an ordinal this
                                    // side does not know still yields a value.
                                    int ordinal3 = PackUtil.unpackInt(reader);
                                    element2.user.oldAvatar = ordinal3 >= 0 && ordinal3 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal3] : UnitType.DEFAULT;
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.vIPLevel = PackUtil.unpackInt(reader);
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.guildID = PackUtil.unpackLong(reader);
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    int ordinal4 = PackUtil.unpackInt(reader);
                                    // GuildRole falls back to its first constant,
                                    // valuesCached()[0], not to a named DEFAULT. An ordinal of 9
                                    // read when GuildRole has fewer than ten constants becomes
                                    // that first role.
                                    element2.user.guildRole = ordinal4 >= 0 && ordinal4 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal4] : GuildRole.valuesCached()[0];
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.creationTime = PackUtil.unpackLong(reader);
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
                                // The avatar is a group one level deeper, with a tag and a block
                                // of its own. Each member gets a new Avatar before the unit and
                                // skin columns are read, matching the beginBlock and endBlock
                                // around them in writeData.
                                reader.beginBlock();
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.avatar = new Avatar();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (CryptRaidMemberSummary element2 : this.members) {
                                            int ordinal5 = PackUtil.unpackInt(reader);
                                            element2.user.avatar.unit = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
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
                                        for (CryptRaidMemberSummary element2 : this.members) {
                                            int ordinal6 = PackUtil.unpackInt(reader);
                                            // Skin uses ItemType's ordinal table and falls back to
                                            // ItemType.DEFAULT for an unknown ordinal, the same
                                            // rule as the unit just above.
                                            element2.user.avatar.skin = ordinal6 >= 0 && ordinal6 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal6] : ItemType.DEFAULT;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closing the avatar block here lets previousName, the last user
                                // column, be read at the user block's level.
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
                                for (CryptRaidMemberSummary element2 : this.members) {
                                    element2.user.previousName = PackUtil.unpackString(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // This closes the user block. The columns that follow belong to
                        // CryptRaidMemberSummary itself and are read at the members block's level.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The member-level columns follow writeData's order exactly: whiteSkulls,
                // goldSkulls, enemyPowerDefeated, heroesLeft, totalHeroes, score, powerLeft,
                // attacksDone. Reordering one here without doing the same in writeData puts values
                // in the wrong field for every member.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.whiteSkulls = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.goldSkulls = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.enemyPowerDefeated = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.heroesLeft = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.totalHeroes = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.score = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.powerLeft = PackUtil.unpackInt(reader);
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
                        for (CryptRaidMemberSummary element2 : this.members) {
                            element2.attacksDone = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // This endBlock pairs with the beginBlock before the members count, as writeData's
                // pair does around its whole members section.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Opponents use the same column scheme but hold two levels of nested lists: each opponent
        // has lineups, and each lineup has heroes. Every level first gives the sizes of its lists
        // for all parents, in parent order. Then come the columns of all children, flattened
        // across those parents.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size7 = PackUtil.unpackSize(reader);
                if (size7 < 0 || size7 > reader.available()) {
                    throw new IOException("Invalid element count " + size7);
                }
                this.opponents = new ArrayList<CryptRaidOpponentSummary>(size7);
                for (int i = 0; i < size7; i++) {
                    this.opponents.add(new CryptRaidOpponentSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                            // skullCount and rank are one int per opponent, in list order. They
                            // are read before the nested lineups block.
                            element8.skullCount = PackUtil.unpackInt(reader);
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
                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                            element8.rank = PackUtil.unpackInt(reader);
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
                        // Inside the lineups block the sizes come first, with no tag before them,
                        // one count per opponent. For example, opponents A and B with 2 and 1
                        // lineups give the counts 2 and 1. Every lineups column below then holds
                        // three values, A's two before B's one.
                        reader.beginBlock();
                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                            int size9 = PackUtil.unpackSize(reader);
                            // Each per-opponent count gets the same check against the bytes still
                            // available, so one bad count throws IOException before its list is
                            // made.
                            if (size9 < 0 || size9 > reader.available()) {
                                throw new IOException("Invalid element count " + size9);
                            }
                            element8.lineups = new ArrayList<LineupSummary>(size9);
                            for (int i = 0; i < size9; i++) {
                                element8.lineups.add(new LineupSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The nested loops walk opponents, then their lineups. The three
                                // power values of the example above go to A's first lineup, A's
                                // second, then B's only one.
                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                    for (LineupSummary element10 : element8.lineups) {
                                        element10.power = PackUtil.unpackInt(reader);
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
                                // The hero counts are one int per lineup across all opponents,
                                // read before any hero column. Continuing the example, lineups of
                                // 3, 1 and 2 heroes give the counts 3, 1 and 2, and six values in
                                // each hero column.
                                reader.beginBlock();
                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                    for (LineupSummary element10 : element8.lineups) {
                                        int size11 = PackUtil.unpackSize(reader);
                                        if (size11 < 0 || size11 > reader.available()) {
                                            throw new IOException("Invalid element count " + size11);
                                        }
                                        element10.lineup = new ArrayList<ExtendedHeroSummary>(size11);
                                        for (int i = 0; i < size11; i++) {
                                            element10.lineup.add(new ExtendedHeroSummary());
                                        }
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // The HeroSummary part of each ExtendedHeroSummary is a
                                        // further group with its own tag and block. A new
                                        // HeroSummary is put into every hero, across all opponents
                                        // and lineups, before its columns are read.
                                        reader.beginBlock();
                                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                                            for (LineupSummary element10 : element8.lineups) {
                                                for (ExtendedHeroSummary element12 : element10.lineup) {
                                                    element12.summary = new HeroSummary();
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                                    for (LineupSummary element10 : element8.lineups) {
                                                        for (ExtendedHeroSummary element12 : element10.lineup) {
                                                            int ordinal13 = PackUtil.unpackInt(reader);
                                                            // The three loops visit heroes in the order
                                                            // writeData wrote them. With the six heroes of the
                                                            // example, the first three type values belong to A's
                                                            // first lineup. An unknown ordinal becomes
                                                            // UnitType.DEFAULT.
                                                            element12.summary.type = ordinal13 >= 0 && ordinal13 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal13] : UnitType.DEFAULT;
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
                                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                                    for (LineupSummary element10 : element8.lineups) {
                                                        for (ExtendedHeroSummary element12 : element10.lineup) {
                                                            int ordinal14 = PackUtil.unpackInt(reader);
                                                            // Rarity falls back to Rarity.DEFAULT for an ordinal
                                                            // outside its table, like type and skin.
                                                            element12.summary.rarity = ordinal14 >= 0 && ordinal14 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal14] : Rarity.DEFAULT;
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
                                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                                    for (LineupSummary element10 : element8.lineups) {
                                                        for (ExtendedHeroSummary element12 : element10.lineup) {
                                                            element12.summary.level = PackUtil.unpackInt(reader);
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
                                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                                    for (LineupSummary element10 : element8.lineups) {
                                                        for (ExtendedHeroSummary element12 : element10.lineup) {
                                                            element12.summary.stars = PackUtil.unpackInt(reader);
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
                                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                                    for (LineupSummary element10 : element8.lineups) {
                                                        for (ExtendedHeroSummary element12 : element10.lineup) {
                                                            // isLegendary is a boolean column decoded by
                                                            // unpackBoolean, one value per hero in the same
                                                            // flattened order.
                                                            element12.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                for (CryptRaidOpponentSummary element8 : this.opponents) {
                                                    for (LineupSummary element10 : element8.lineups) {
                                                        for (ExtendedHeroSummary element12 : element10.lineup) {
                                                            int ordinal15 = PackUtil.unpackInt(reader);
                                                            element12.summary.skin = ordinal15 >= 0 && ordinal15 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal15] : ItemType.DEFAULT;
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
                                        // This ends the HeroSummary block. health and energy
                                        // belong to ExtendedHeroSummary and come next at the hero
                                        // block's level, matching writeData's endBlock before the
                                        // health tag.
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
                                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                                            for (LineupSummary element10 : element8.lineups) {
                                                for (ExtendedHeroSummary element12 : element10.lineup) {
                                                    // Health and energy are one int per hero in the same
                                                    // flattened order. No range is checked, so zero or
                                                    // negative values pass through.
                                                    element12.health = PackUtil.unpackInt(reader);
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
                                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                                            for (LineupSummary element10 : element8.lineups) {
                                                for (ExtendedHeroSummary element12 : element10.lineup) {
                                                    element12.energy = PackUtil.unpackInt(reader);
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
                                // This endBlock closes the hero block, and the one below closes
                                // the lineups block, in the reverse of the order they were opened.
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
                        for (CryptRaidOpponentSummary element8 : this.opponents) {
                            // attackInProgress is the last opponent column. It is read at the
                            // opponents block's level, after both nested blocks are closed.
                            element8.attackInProgress = PackUtil.unpackBoolean(reader);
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
        // The log list follows the same scheme: a count, one column per scalar field of
        // CryptLogData, then two nested hero lists, attackers and defenders, each in its own
        // sizes-first block.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size16 = PackUtil.unpackSize(reader);
                if (size16 < 0 || size16 > reader.available()) {
                    throw new IOException("Invalid element count " + size16);
                }
                this.log = new ArrayList<CryptLogData>(size16);
                for (int i = 0; i < size16; i++) {
                    this.log.add(new CryptLogData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (CryptLogData element17 : this.log) {
                            int ordinal18 = PackUtil.unpackInt(reader);
                            // The attack result falls back to CryptAttackResult's first constant
                            // when its ordinal is unknown, so -1 reads as valuesCached()[0].
                            element17.result = ordinal18 >= 0 && ordinal18 < CryptAttackResult.valuesCached().length ? CryptAttackResult.valuesCached()[ordinal18] : CryptAttackResult.valuesCached()[0];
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
                        for (CryptLogData element17 : this.log) {
                            // userID, powerDefeated, time and attackNum are plain columns, one
                            // value per log entry in list order. userID and time are longs and the
                            // other two are ints.
                            element17.userID = PackUtil.unpackLong(reader);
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
                        for (CryptLogData element17 : this.log) {
                            element17.powerDefeated = PackUtil.unpackInt(reader);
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
                        for (CryptLogData element17 : this.log) {
                            element17.time = PackUtil.unpackLong(reader);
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
                        for (CryptLogData element17 : this.log) {
                            element17.attackNum = PackUtil.unpackInt(reader);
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
                        // Attackers are HeroSummary values, not ExtendedHeroSummary, so their
                        // columns follow the counts directly, with no inner summary block and no
                        // health or energy. For example, two log entries with 3 and 2 attackers
                        // give the counts 3 and 2, then five values per column.
                        reader.beginBlock();
                        for (CryptLogData element17 : this.log) {
                            int size19 = PackUtil.unpackSize(reader);
                            if (size19 < 0 || size19 > reader.available()) {
                                throw new IOException("Invalid element count " + size19);
                            }
                            element17.attackers = new ArrayList<HeroSummary>(size19);
                            for (int i = 0; i < size19; i++) {
                                element17.attackers.add(new HeroSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (CryptLogData element17 : this.log) {
                                    for (HeroSummary element20 : element17.attackers) {
                                        int ordinal21 = PackUtil.unpackInt(reader);
                                        // Unknown unit ordinals become UnitType.DEFAULT, as for
                                        // the members' avatars and the opponents' heroes.
                                        element20.type = ordinal21 >= 0 && ordinal21 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal21] : UnitType.DEFAULT;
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
                                for (CryptLogData element17 : this.log) {
                                    for (HeroSummary element20 : element17.attackers) {
                                        int ordinal22 = PackUtil.unpackInt(reader);
                                        element20.rarity = ordinal22 >= 0 && ordinal22 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal22] : Rarity.DEFAULT;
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
                                for (CryptLogData element17 : this.log) {
                                    for (HeroSummary element20 : element17.attackers) {
                                        element20.level = PackUtil.unpackInt(reader);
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
                                for (CryptLogData element17 : this.log) {
                                    for (HeroSummary element20 : element17.attackers) {
                                        element20.stars = PackUtil.unpackInt(reader);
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
                                for (CryptLogData element17 : this.log) {
                                    for (HeroSummary element20 : element17.attackers) {
                                        element20.isLegendary = PackUtil.unpackBoolean(reader);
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
                                for (CryptLogData element17 : this.log) {
                                    for (HeroSummary element20 : element17.attackers) {
                                        int ordinal23 = PackUtil.unpackInt(reader);
                                        element20.skin = ordinal23 >= 0 && ordinal23 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal23] : ItemType.DEFAULT;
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
                        // This ends the attackers block. The defenders tag comes next at the log
                        // block's level.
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
                        for (CryptLogData element17 : this.log) {
                            int size24 = PackUtil.unpackSize(reader);
                            if (size24 < 0 || size24 > reader.available()) {
                                throw new IOException("Invalid element count " + size24);
                            }
                            // Defenders are ExtendedHeroSummary values, laid out like the
                            // opponents' lineup heroes: counts per log entry, a nested HeroSummary
                            // block, then health and energy columns.
                            element17.defenders = new ArrayList<ExtendedHeroSummary>(size24);
                            for (int i = 0; i < size24; i++) {
                                element17.defenders.add(new ExtendedHeroSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Every defender gets a new HeroSummary before the summary
                                // columns, so the assignments below always write into an object
                                // made here.
                                reader.beginBlock();
                                for (CryptLogData element17 : this.log) {
                                    for (ExtendedHeroSummary element25 : element17.defenders) {
                                        element25.summary = new HeroSummary();
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (CryptLogData element17 : this.log) {
                                            for (ExtendedHeroSummary element25 : element17.defenders) {
                                                int ordinal26 = PackUtil.unpackInt(reader);
                                                element25.summary.type = ordinal26 >= 0 && ordinal26 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal26] : UnitType.DEFAULT;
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
                                        for (CryptLogData element17 : this.log) {
                                            for (ExtendedHeroSummary element25 : element17.defenders) {
                                                int ordinal27 = PackUtil.unpackInt(reader);
                                                element25.summary.rarity = ordinal27 >= 0 && ordinal27 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal27] : Rarity.DEFAULT;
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
                                        for (CryptLogData element17 : this.log) {
                                            for (ExtendedHeroSummary element25 : element17.defenders) {
                                                element25.summary.level = PackUtil.unpackInt(reader);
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
                                        for (CryptLogData element17 : this.log) {
                                            for (ExtendedHeroSummary element25 : element17.defenders) {
                                                element25.summary.stars = PackUtil.unpackInt(reader);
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
                                        for (CryptLogData element17 : this.log) {
                                            for (ExtendedHeroSummary element25 : element17.defenders) {
                                                element25.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                        for (CryptLogData element17 : this.log) {
                                            for (ExtendedHeroSummary element25 : element17.defenders) {
                                                int ordinal28 = PackUtil.unpackInt(reader);
                                                element25.summary.skin = ordinal28 >= 0 && ordinal28 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal28] : ItemType.DEFAULT;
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
                                for (CryptLogData element17 : this.log) {
                                    for (ExtendedHeroSummary element25 : element17.defenders) {
                                        // health and energy follow the closed HeroSummary block,
                                        // one int per defender across all log entries in list
                                        // order.
                                        element25.health = PackUtil.unpackInt(reader);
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
                                for (CryptLogData element17 : this.log) {
                                    for (ExtendedHeroSummary element25 : element17.defenders) {
                                        element25.energy = PackUtil.unpackInt(reader);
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
                // This ends the log block that was opened before its count.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The scoring info is written whole by its own writeData inside a block, so it is read
        // through its own innerRead rather than column by column. It replaces cryptRaidScoringInfo
        // only when that read returns true.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                CryptRaidScoringInfo value29 = new CryptRaidScoringInfo();
                if (!value29.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.cryptRaidScoringInfo = value29;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no step returned ABORT. Fields absent from the input still hold
        // their defaults or earlier values.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // When markerRead is false, an int marker is taken first. The method returns without
        // reading anything if the input is empty or the marker is not 42, leaving every field as
        // it was.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // The sequential layout has no tags and no per-field skipping, so every field must be
        // present in exactly writeDataV1's order.
        this.raidStartTime = PackUtil.unpackLong(reader);
        this.raidEndTime = PackUtil.unpackLong(reader);
        this.nextRaidStartTime = PackUtil.unpackLong(reader);
        this.difficulty = PackUtil.unpackInt(reader);
        this.maxScore = PackUtil.unpackInt(reader);
        this.currentScore = PackUtil.unpackInt(reader);
        this.perMemberAttackLimit = PackUtil.unpackInt(reader);
        this.goldSkullPoints = PackUtil.unpackInt(reader);
        this.youAreInRaid = PackUtil.unpackBoolean(reader);
        this.yourScore = PackUtil.unpackInt(reader);
        this.yourGoldSkulls = PackUtil.unpackInt(reader);
        this.yourWhiteSkulls = PackUtil.unpackInt(reader);
        this.yourHeroesLeft = PackUtil.unpackInt(reader);
        this.yourTotalHeroes = PackUtil.unpackInt(reader);
        // List counts here use unpackInt and get the same negative-or-too-large check as in the
        // tagged layout. For example, a count of -1 throws IOException.
        int size30 = PackUtil.unpackInt(reader);
        if (size30 < 0 || size30 > reader.available()) {
            throw new IOException("Invalid element count " + size30);
        }
        // Elements are collected in a local list and assigned to members only after all of them
        // are read, so an exception midway leaves the previous members list in place.
        List<CryptRaidMemberSummary> collection31 = new ArrayList<CryptRaidMemberSummary>(size30);
        for (int i = 0; i < size30; i++) {
            CryptRaidMemberSummary value33 = new CryptRaidMemberSummary();
            // Passing false makes each element take its own marker first, since in this layout
            // every element is written as a complete record by its own writeDataV1.
            value33.innerReadV1(reader, false);
            CryptRaidMemberSummary element32 = value33;
            collection31.add(element32);
        }
        this.members = collection31;
        // Opponents and then the log follow members in the same count-then-records form, each
        // built locally before it is assigned.
        int size34 = PackUtil.unpackInt(reader);
        if (size34 < 0 || size34 > reader.available()) {
            throw new IOException("Invalid element count " + size34);
        }
        List<CryptRaidOpponentSummary> collection35 = new ArrayList<CryptRaidOpponentSummary>(size34);
        for (int i = 0; i < size34; i++) {
            CryptRaidOpponentSummary value37 = new CryptRaidOpponentSummary();
            value37.innerReadV1(reader, false);
            CryptRaidOpponentSummary element36 = value37;
            collection35.add(element36);
        }
        this.opponents = collection35;
        int size38 = PackUtil.unpackInt(reader);
        if (size38 < 0 || size38 > reader.available()) {
            throw new IOException("Invalid element count " + size38);
        }
        List<CryptLogData> collection39 = new ArrayList<CryptLogData>(size38);
        for (int i = 0; i < size38; i++) {
            CryptLogData value41 = new CryptLogData();
            value41.innerReadV1(reader, false);
            CryptLogData element40 = value41;
            collection39.add(element40);
        }
        this.log = collection39;
        // The scoring info has no count and comes last. It is read the same way, with its own
        // marker.
        CryptRaidScoringInfo value42 = new CryptRaidScoringInfo();
        value42.innerReadV1(reader, false);
        this.cryptRaidScoringInfo = value42;
    }

    @Override
    public String toString() {
        // Lists are printed through their elements' toString, so the output for a large raid with
        // many log entries can be long.
        StringBuilder builder = new StringBuilder();
        builder.append("CryptRaidData [");
        builder.append("raidStartTime=" + this.raidStartTime);
        builder.append(", raidEndTime=" + this.raidEndTime);
        builder.append(", nextRaidStartTime=" + this.nextRaidStartTime);
        builder.append(", difficulty=" + this.difficulty);
        builder.append(", maxScore=" + this.maxScore);
        builder.append(", currentScore=" + this.currentScore);
        builder.append(", perMemberAttackLimit=" + this.perMemberAttackLimit);
        builder.append(", goldSkullPoints=" + this.goldSkullPoints);
        builder.append(", youAreInRaid=" + this.youAreInRaid);
        builder.append(", yourScore=" + this.yourScore);
        builder.append(", yourGoldSkulls=" + this.yourGoldSkulls);
        builder.append(", yourWhiteSkulls=" + this.yourWhiteSkulls);
        builder.append(", yourHeroesLeft=" + this.yourHeroesLeft);
        builder.append(", yourTotalHeroes=" + this.yourTotalHeroes);
        builder.append(", members=" + this.members);
        builder.append(", opponents=" + this.opponents);
        builder.append(", log=" + this.log);
        builder.append(", cryptRaidScoringInfo=" + this.cryptRaidScoringInfo);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Every field, list column and nested group is preceded by the 16 that innerRead passes to
     * shouldReadNext. The order here is the contract innerRead follows step for step.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packLong(writer, this.raidStartTime);
        writer.write(16);
        PackUtil.packLong(writer, this.raidEndTime);
        writer.write(16);
        PackUtil.packLong(writer, this.nextRaidStartTime);
        writer.write(16);
        PackUtil.packInt(writer, this.difficulty);
        writer.write(16);
        PackUtil.packInt(writer, this.maxScore);
        writer.write(16);
        PackUtil.packInt(writer, this.currentScore);
        writer.write(16);
        PackUtil.packInt(writer, this.perMemberAttackLimit);
        writer.write(16);
        PackUtil.packInt(writer, this.goldSkullPoints);
        writer.write(16);
        PackUtil.packBoolean(writer, this.youAreInRaid);
        writer.write(16);
        PackUtil.packInt(writer, this.yourScore);
        writer.write(16);
        PackUtil.packInt(writer, this.yourGoldSkulls);
        writer.write(16);
        PackUtil.packInt(writer, this.yourWhiteSkulls);
        writer.write(16);
        PackUtil.packInt(writer, this.yourHeroesLeft);
        writer.write(16);
        PackUtil.packInt(writer, this.yourTotalHeroes);
        writer.write(16);
        // The members section is one block holding the count and then tagged columns. Nothing
        // separates one member from the next, so every column must hold exactly members.size()
        // values.
        writer.beginBlock();
        PackUtil.packInt(writer, this.members.size());
        writer.write(16);
        // The user group is its own tagged block, closed by the endBlock after previousName.
        writer.beginBlock();
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            // Every member needs a non-null user here, because element43.user.iD on a null user
            // throws NullPointerException.
            PackUtil.packLong(writer, element43.user.iD);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packString(writer, element43.user.name);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packLong(writer, element43.user.userLastActive);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.user.teamLevel);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            // Enums go out as ordinal(). Reordering or inserting UnitType constants changes what
            // an already written ordinal means to a reader, and a null enum value throws
            // NullPointerException.
            PackUtil.packInt(writer, element43.user.oldAvatar.ordinal());
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.user.vIPLevel);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packLong(writer, element43.user.guildID);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            // GuildRole is written the same way. On reading, an ordinal past the end maps to the
            // first GuildRole constant.
            PackUtil.packInt(writer, element43.user.guildRole.ordinal());
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packLong(writer, element43.user.creationTime);
        }
        // The avatar gets its own tag and nested block, which innerRead opens before assigning new
        // Avatar objects.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.user.avatar.unit.ordinal());
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.user.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packString(writer, element43.user.previousName);
        }
        // Closing the user block here, before whiteSkulls, matches innerRead, which reads the
        // member-level columns after its own endBlock.
        writer.endBlock();
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.whiteSkulls);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.goldSkulls);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.enemyPowerDefeated);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.heroesLeft);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.totalHeroes);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.score);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.powerLeft);
        }
        writer.write(16);
        for (CryptRaidMemberSummary element43 : this.members) {
            PackUtil.packInt(writer, element43.attacksDone);
        }
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The opponents count is followed by the skullCount and rank columns, then the nested
        // lineups block, then attackInProgress.
        PackUtil.packInt(writer, this.opponents.size());
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            PackUtil.packInt(writer, element44.skullCount);
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            PackUtil.packInt(writer, element44.rank);
        }
        writer.write(16);
        // The lineups block starts with one size per opponent and no tag before them, which
        // innerRead reads right after its beginBlock.
        writer.beginBlock();
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            PackUtil.packInt(writer, element44.lineups.size());
        }
        writer.write(16);
        // Powers go out flattened, opponent by opponent and lineup by lineup. With 2 and 1 lineups
        // that is three ints.
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                PackUtil.packInt(writer, element45.power);
            }
        }
        writer.write(16);
        // Hero counts, one per lineup across all opponents, open the hero block. With lineups of
        // 3, 1 and 2 heroes, every hero column below holds six values.
        writer.beginBlock();
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                PackUtil.packInt(writer, element45.lineup.size());
            }
        }
        writer.write(16);
        // The HeroSummary fields form their own block. innerRead creates a HeroSummary for each
        // hero when it opens the matching block. health and energy stay outside it.
        writer.beginBlock();
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.summary.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.summary.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.summary.level);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.summary.stars);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packBoolean(writer, element46.summary.isLegendary);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.summary.skin.ordinal());
                }
            }
        }
        writer.endBlock();
        // health and energy are written after the summary block closes, at the hero block's level.
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.health);
                }
            }
        }
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            for (LineupSummary element45 : element44.lineups) {
                for (ExtendedHeroSummary element46 : element45.lineup) {
                    PackUtil.packInt(writer, element46.energy);
                }
            }
        }
        // Two closes: the hero block, then the lineups block. The writer is then back at the
        // opponents block for attackInProgress.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        for (CryptRaidOpponentSummary element44 : this.opponents) {
            PackUtil.packBoolean(writer, element44.attackInProgress);
        }
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        // The log section repeats the scheme: count, five scalar columns, then the attackers and
        // defenders hero lists.
        PackUtil.packInt(writer, this.log.size());
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            PackUtil.packInt(writer, element47.result.ordinal());
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            PackUtil.packLong(writer, element47.userID);
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            PackUtil.packInt(writer, element47.powerDefeated);
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            PackUtil.packLong(writer, element47.time);
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            PackUtil.packInt(writer, element47.attackNum);
        }
        writer.write(16);
        // The attackers block holds one count per log entry, then HeroSummary columns with no
        // inner block, since attackers carry no health or energy.
        writer.beginBlock();
        for (CryptLogData element47 : this.log) {
            PackUtil.packInt(writer, element47.attackers.size());
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (HeroSummary element48 : element47.attackers) {
                PackUtil.packInt(writer, element48.type.ordinal());
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (HeroSummary element48 : element47.attackers) {
                PackUtil.packInt(writer, element48.rarity.ordinal());
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (HeroSummary element48 : element47.attackers) {
                PackUtil.packInt(writer, element48.level);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (HeroSummary element48 : element47.attackers) {
                PackUtil.packInt(writer, element48.stars);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (HeroSummary element48 : element47.attackers) {
                PackUtil.packBoolean(writer, element48.isLegendary);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (HeroSummary element48 : element47.attackers) {
                PackUtil.packInt(writer, element48.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        // The defenders block holds counts per log entry, a nested HeroSummary block, then health
        // and energy, the same shape as the opponents' lineup heroes.
        writer.beginBlock();
        for (CryptLogData element47 : this.log) {
            PackUtil.packInt(writer, element47.defenders.size());
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.summary.level);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.summary.stars);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packBoolean(writer, element49.summary.isLegendary);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.summary.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.health);
            }
        }
        writer.write(16);
        for (CryptLogData element47 : this.log) {
            for (ExtendedHeroSummary element49 : element47.defenders) {
                PackUtil.packInt(writer, element49.energy);
            }
        }
        writer.endBlock();
        writer.endBlock();
        // The scoring info is written by its own writeData inside a block, the block that
        // innerRead hands to CryptRaidScoringInfo.innerRead.
        writer.write(16);
        writer.beginBlock();
        this.cryptRaidScoringInfo.writeData(writer);
        writer.endBlock();
    }

    /**
     * The sequential form writes 42 as a packed int, then every scalar in declaration order,
     * without tags.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.raidStartTime);
        PackUtil.packLong(writer, this.raidEndTime);
        PackUtil.packLong(writer, this.nextRaidStartTime);
        PackUtil.packInt(writer, this.difficulty);
        PackUtil.packInt(writer, this.maxScore);
        PackUtil.packInt(writer, this.currentScore);
        PackUtil.packInt(writer, this.perMemberAttackLimit);
        PackUtil.packInt(writer, this.goldSkullPoints);
        PackUtil.packBoolean(writer, this.youAreInRaid);
        PackUtil.packInt(writer, this.yourScore);
        PackUtil.packInt(writer, this.yourGoldSkulls);
        PackUtil.packInt(writer, this.yourWhiteSkulls);
        PackUtil.packInt(writer, this.yourHeroesLeft);
        PackUtil.packInt(writer, this.yourTotalHeroes);
        // Each list is its count followed by each element's own writeDataV1 record, which
        // innerReadV1 reads back with markerRead false.
        PackUtil.packInt(writer, this.members.size());
        for (CryptRaidMemberSummary element50 : this.members) {
            element50.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.opponents.size());
        for (CryptRaidOpponentSummary element51 : this.opponents) {
            element51.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.log.size());
        for (CryptLogData element52 : this.log) {
            element52.writeDataV1(writer);
        }
        // The scoring info ends the message, with no count before it.
        this.cryptRaidScoringInfo.writeDataV1(writer);
    }
}
