/*
 * Carries a guild's war member list together with guildRank and totalGuilds, and converts it to
 * and from two byte layouts. The reading constructor picks the layout from the first body byte. A
 * 42 followed by three zero bytes leads to innerReadV1, a sequential layout in which each member
 * reads its own bytes. A 43 leads to innerRead, a tagged columnar layout matching writeData, where
 * each nested field of the members is stored as one run across all elements, inside blocks that
 * both sides open and close in the same order. Readers and writers must keep exactly the field
 * order of their counterpart.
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
 * The guild war members of the player's guild with the guild's rank.
 */
public class WarMembers extends NetworkMessage {

    /**
     * Passed to both superclass constructors and returned by getFullName_Static, so built and
     * received instances report the same message name.
     */
    private static final String FULL_NAME = "WarMembers1";

    /**
     * Starts as an empty list so writeData and toString work on a fresh instance. Both read paths
     * replace the whole list instead of appending to it, so a reused instance never mixes old and
     * new members.
     */
    public List<WarMemberInfo> members = new ArrayList<WarMemberInfo>(0);
    /**
     * Both layouts place this after the member data. In the tagged layout, input that ends before
     * this field leaves it at 0.
     */
    public Integer guildRank = 0;
    /**
     * Comes last in both layouts, right after guildRank. Input that ends early leaves it at 0.
     */
    public Integer totalGuilds = 0;

    /**
     * Used for outgoing messages: members is empty and both counters are 0 until the caller fills
     * them in before writeData or writeDataV1.
     */
    public WarMembers() {
        super(FULL_NAME);
    }

    /**
     * Decodes a received body and chooses the layout from its first byte. An empty body, a 42
     * marker and a 43 marker each take a different path, and any other first byte throws.
     */
    public WarMembers(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The && chain stops at the first nonzero byte. For 42, 0, 5 the third read returns 5,
            // the fourth byte is never consumed, and no fields are read, so the instance keeps its
            // defaults without a V1 version being set.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // markerRead is true because the four marker bytes were just consumed here, so
                // innerReadV1 must not look for a marker again.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The tagged reader returns false on ABORT, and that result is not looked at here.
            // Fields decoded before the abort keep their new values and the rest keep their
            // defaults.
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 fails. A body starting with 41 throws with '41'
            // in the message, which shows the byte that was actually found.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Returns the same name without needing an instance, for code that has to map a name to this
     * type before any object exists.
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
        // Every field is guarded by available(), so a body that ends early stops reading at a
        // field boundary. The fields after that point keep their current values and the method
        // still returns true at the end.
        if (reader.available() != 0) {
            // Tag 16 is the value writeData writes before every field. READ decodes the field,
            // ABORT makes the whole read return false, and any other answer skips decoding and
            // leaves the field as it is.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Opens the members block, which writeData opens after its first tag. Its matching
                // endBlock comes after optOutCooldownEnd, so every per-member column is read
                // inside it.
                reader.beginBlock();
                // The element count comes first inside the block. A count below zero or larger
                // than the bytes left is rejected before any list is allocated, so a corrupt count
                // cannot create a huge list.
                int size1 = PackUtil.unpackSize(reader);
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                // All members are created before any column is read, because each later column
                // fills one field of every element in list order. A count of 0 gives an empty
                // list, and every column loop below then reads nothing.
                this.members = new ArrayList<WarMemberInfo>(size1);
                for (int i = 0; i < size1; i++) {
                    this.members.add(new WarMemberInfo());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // The info sub-block holds one column per BasicUserInfo field. A fresh
                        // BasicUserInfo is attached to each member first so the column loops have
                        // an object to assign into.
                        reader.beginBlock();
                        for (WarMemberInfo element2 : this.members) {
                            element2.info = new BasicUserInfo();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarMemberInfo element2 : this.members) {
                                    // Column order follows list order. For members A and B the iD
                                    // column holds A's id and then B's id, and the name column
                                    // that follows holds A's name and then B's name.
                                    element2.info.iD = PackUtil.unpackLong(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.name = PackUtil.unpackString(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.userLastActive = PackUtil.unpackLong(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.teamLevel = PackUtil.unpackInt(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    int ordinal3 = PackUtil.unpackInt(reader);
                                    // Enum values travel as ordinals. An out-of-range ordinal,
                                    // such as -1 or a value equal to the number of UnitType
                                    // constants, becomes UnitType.DEFAULT instead of throwing.
                                    element2.info.oldAvatar = ordinal3 >= 0 && ordinal3 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal3] : UnitType.DEFAULT;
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
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.vIPLevel = PackUtil.unpackInt(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    // Read as a long per member, in the same position as
                                    // writeData's packLong of guildID.
                                    element2.info.guildID = PackUtil.unpackLong(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    int ordinal4 = PackUtil.unpackInt(reader);
                                    // An unknown role ordinal falls back to the first GuildRole
                                    // constant, because this enum is mapped with valuesCached()[0]
                                    // rather than a DEFAULT constant.
                                    element2.info.guildRole = ordinal4 >= 0 && ordinal4 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal4] : GuildRole.valuesCached()[0];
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
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.creationTime = PackUtil.unpackLong(reader);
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
                                // The avatar has its own block nested inside the info block. An
                                // Avatar is created for every member before its unit and skin
                                // columns are read.
                                reader.beginBlock();
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.avatar = new Avatar();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarMemberInfo element2 : this.members) {
                                            int ordinal5 = PackUtil.unpackInt(reader);
                                            // Same fallback rule as the other enum columns: an
                                            // ordinal outside UnitType's range becomes
                                            // UnitType.DEFAULT.
                                            element2.info.avatar.unit = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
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
                                        for (WarMemberInfo element2 : this.members) {
                                            int ordinal6 = PackUtil.unpackInt(reader);
                                            // Skin ordinals map onto ItemType, and an unknown one
                                            // becomes ItemType.DEFAULT.
                                            element2.info.avatar.skin = ordinal6 >= 0 && ordinal6 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal6] : ItemType.DEFAULT;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closing the avatar block here, before previousName, puts the
                                // next tag back at the info level, where writeData also writes the
                                // previousName column after its own endBlock.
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
                                for (WarMemberInfo element2 : this.members) {
                                    // previousName is the last column of the info block, matching
                                    // the last packString inside writeData's info block.
                                    element2.info.previousName = PackUtil.unpackString(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Ends the info block. The status column after it belongs directly to the
                        // members block.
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
                        for (WarMemberInfo element2 : this.members) {
                            int ordinal7 = PackUtil.unpackInt(reader);
                            // Status ordinals outside GuildWarStatus's range fall back to the
                            // first constant, the same rule used for guildRole.
                            element2.status = ordinal7 >= 0 && ordinal7 < GuildWarStatus.valuesCached().length ? GuildWarStatus.valuesCached()[ordinal7] : GuildWarStatus.valuesCached()[0];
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
                        for (WarMemberInfo element2 : this.members) {
                            // One boolean per member, in list order.
                            element2.optedOutOfWar = PackUtil.unpackBoolean(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            // This is each member's own rank and is separate from the
                            // message-level guildRank read after the members block.
                            element2.rank = PackUtil.unpackInt(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            // This and the next four int columns (offensiveLoses, defensiveWins,
                            // contribution, battleContribution) are read one member at a time, in
                            // the same order writeData packs them.
                            element2.offensiveWins = PackUtil.unpackInt(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            element2.offensiveLoses = PackUtil.unpackInt(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            element2.defensiveWins = PackUtil.unpackInt(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            element2.contribution = PackUtil.unpackInt(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            element2.battleContribution = PackUtil.unpackInt(reader);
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
                        for (WarMemberInfo element2 : this.members) {
                            // battleAttacks is read in two passes and has no block of its own.
                            // First every member's list length is read, then all booleans follow
                            // back to back. For lengths 2, 0 and 1 the stream holds 2, 0, 1 and
                            // then three booleans: two for the first member and one for the third.
                            int size8 = PackUtil.unpackSize(reader);
                            if (size8 < 0 || size8 > reader.available()) {
                                throw new IOException("Invalid element count " + size8);
                            }
                            element2.battleAttacks = new ArrayList<Boolean>(size8);
                            for (int i = 0; i < size8; i++) {
                                // The null entries only hold the list at its final length. The
                                // second pass replaces each one by index, so no null remains after
                                // a complete read.
                                element2.battleAttacks.add(null);
                            }
                        }
                        // The booleans are spread over the members by walking each member's list
                        // in turn. A member whose length was 0 takes no values.
                        for (WarMemberInfo element2 : this.members) {
                            for (int index10 = 0; index10 < element2.battleAttacks.size(); index10++) {
                                element2.battleAttacks.set(index10, PackUtil.unpackBoolean(reader));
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
                        // The lineups block starts with one list length per member, all read
                        // before any lineup field. With lengths 2 and 1, three WarLineupData
                        // objects exist, and every lineup column below holds three values.
                        reader.beginBlock();
                        for (WarMemberInfo element2 : this.members) {
                            int size11 = PackUtil.unpackSize(reader);
                            if (size11 < 0 || size11 > reader.available()) {
                                throw new IOException("Invalid element count " + size11);
                            }
                            element2.lineups = new ArrayList<WarLineupData>(size11);
                            for (int i = 0; i < size11; i++) {
                                element2.lineups.add(new WarLineupData());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The stage1 block fills a fresh LineupSummary on every lineup of
                                // every member, visited in member order and then lineup order.
                                reader.beginBlock();
                                for (WarMemberInfo element2 : this.members) {
                                    for (WarLineupData element12 : element2.lineups) {
                                        element12.stage1 = new LineupSummary();
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarMemberInfo element2 : this.members) {
                                            for (WarLineupData element12 : element2.lineups) {
                                                // One power value per lineup across all members.
                                                // With lineup counts 2 and 1 this column holds three
                                                // ints: the first member's two lineups, then the
                                                // second member's one.
                                                element12.stage1.power = PackUtil.unpackInt(reader);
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
                                        // The hero block begins with one hero count per lineup.
                                        // Each count is checked against the bytes left in the same
                                        // way as the member count, before that lineup's list is
                                        // built.
                                        reader.beginBlock();
                                        for (WarMemberInfo element2 : this.members) {
                                            for (WarLineupData element12 : element2.lineups) {
                                                int size13 = PackUtil.unpackSize(reader);
                                                if (size13 < 0 || size13 > reader.available()) {
                                                    throw new IOException("Invalid element count " + size13);
                                                }
                                                element12.stage1.lineup = new ArrayList<ExtendedHeroSummary>(size13);
                                                for (int i = 0; i < size13; i++) {
                                                    element12.stage1.lineup.add(new ExtendedHeroSummary());
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                // The summary block holds one column per HeroSummary
                                                // field. The hero loops run three levels deep, so
                                                // the values are ordered by member, then lineup,
                                                // then hero.
                                                reader.beginBlock();
                                                for (WarMemberInfo element2 : this.members) {
                                                    for (WarLineupData element12 : element2.lineups) {
                                                        for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                            element14.summary = new HeroSummary();
                                                        }
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                                    int ordinal15 = PackUtil.unpackInt(reader);
                                                                    // Hero type ordinals use the UnitType fallback, so
                                                                    // an unknown type becomes UnitType.DEFAULT.
                                                                    element14.summary.type = ordinal15 >= 0 && ordinal15 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal15] : UnitType.DEFAULT;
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                                    int ordinal16 = PackUtil.unpackInt(reader);
                                                                    // An unknown rarity ordinal becomes Rarity.DEFAULT.
                                                                    element14.summary.rarity = ordinal16 >= 0 && ordinal16 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal16] : Rarity.DEFAULT;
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                                    // Level, and the stars column after it, are plain
                                                                    // ints and need no range check.
                                                                    element14.summary.level = PackUtil.unpackInt(reader);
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                                    element14.summary.stars = PackUtil.unpackInt(reader);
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                                    // One flag per hero, in the same member, lineup and
                                                                    // hero order as the other summary columns.
                                                                    element14.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                                    int ordinal17 = PackUtil.unpackInt(reader);
                                                                    // The last summary column. An unknown skin ordinal
                                                                    // becomes ItemType.DEFAULT, as for avatar skins.
                                                                    element14.summary.skin = ordinal17 >= 0 && ordinal17 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal17] : ItemType.DEFAULT;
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
                                                // Closes the summary block. health and energy are
                                                // read next, directly inside the hero block, because
                                                // writeData writes them after its summary endBlock.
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
                                                for (WarMemberInfo element2 : this.members) {
                                                    for (WarLineupData element12 : element2.lineups) {
                                                        for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                            // Per-hero health and energy belong to
                                                            // ExtendedHeroSummary itself, not to its summary.
                                                            element14.health = PackUtil.unpackInt(reader);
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
                                                for (WarMemberInfo element2 : this.members) {
                                                    for (WarLineupData element12 : element2.lineups) {
                                                        for (ExtendedHeroSummary element14 : element12.stage1.lineup) {
                                                            element14.energy = PackUtil.unpackInt(reader);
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
                                        // Closes the hero block and then, at 646, the stage1
                                        // block, so stage2's tag is read at lineup level.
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
                        // stage2 repeats stage1's shape in its own block: power, then hero counts,
                        // then summary columns, then health and energy. It is read only after all
                        // of stage1 is finished, matching writeData's order.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (WarMemberInfo element2 : this.members) {
                                    for (WarLineupData element12 : element2.lineups) {
                                        element12.stage2 = new LineupSummary();
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarMemberInfo element2 : this.members) {
                                            for (WarLineupData element12 : element2.lineups) {
                                                element12.stage2.power = PackUtil.unpackInt(reader);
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
                                        reader.beginBlock();
                                        for (WarMemberInfo element2 : this.members) {
                                            for (WarLineupData element12 : element2.lineups) {
                                                // Hero counts for stage2 are checked in the same way
                                                // as stage1's, so a count larger than the remaining
                                                // bytes throws before any list is built.
                                                int size18 = PackUtil.unpackSize(reader);
                                                if (size18 < 0 || size18 > reader.available()) {
                                                    throw new IOException("Invalid element count " + size18);
                                                }
                                                element12.stage2.lineup = new ArrayList<ExtendedHeroSummary>(size18);
                                                for (int i = 0; i < size18; i++) {
                                                    element12.stage2.lineup.add(new ExtendedHeroSummary());
                                                }
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                reader.beginBlock();
                                                for (WarMemberInfo element2 : this.members) {
                                                    for (WarLineupData element12 : element2.lineups) {
                                                        for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                            element19.summary = new HeroSummary();
                                                        }
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                                    int ordinal20 = PackUtil.unpackInt(reader);
                                                                    element19.summary.type = ordinal20 >= 0 && ordinal20 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal20] : UnitType.DEFAULT;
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                                    int ordinal21 = PackUtil.unpackInt(reader);
                                                                    element19.summary.rarity = ordinal21 >= 0 && ordinal21 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal21] : Rarity.DEFAULT;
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                                    element19.summary.level = PackUtil.unpackInt(reader);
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                                    element19.summary.stars = PackUtil.unpackInt(reader);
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                                    element19.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                        for (WarMemberInfo element2 : this.members) {
                                                            for (WarLineupData element12 : element2.lineups) {
                                                                for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                                    int ordinal22 = PackUtil.unpackInt(reader);
                                                                    element19.summary.skin = ordinal22 >= 0 && ordinal22 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal22] : ItemType.DEFAULT;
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
                                                for (WarMemberInfo element2 : this.members) {
                                                    for (WarLineupData element12 : element2.lineups) {
                                                        for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                            element19.health = PackUtil.unpackInt(reader);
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
                                                for (WarMemberInfo element2 : this.members) {
                                                    for (WarLineupData element12 : element2.lineups) {
                                                        for (ExtendedHeroSummary element19 : element12.stage2.lineup) {
                                                            element19.energy = PackUtil.unpackInt(reader);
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
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarMemberInfo element2 : this.members) {
                                    for (WarLineupData element12 : element2.lineups) {
                                        // points, defeated and defeatedBy sit directly in the
                                        // lineups block after both stages. Each holds one value
                                        // per lineup across all members.
                                        element12.points = PackUtil.unpackInt(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    for (WarLineupData element12 : element2.lineups) {
                                        element12.defeated = PackUtil.unpackBoolean(reader);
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
                                for (WarMemberInfo element2 : this.members) {
                                    for (WarLineupData element12 : element2.lineups) {
                                        // The last column of the lineups block, one string per
                                        // lineup.
                                        element12.defeatedBy = PackUtil.unpackString(reader);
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
                        // Ends the lineups block. The cooldown column after it is again one value
                        // per member.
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
                        for (WarMemberInfo element2 : this.members) {
                            // optOutCooldownEnd is the final per-member column and is read as one
                            // long per member.
                            element2.optOutCooldownEnd = PackUtil.unpackLong(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the members block opened at the start. guildRank and totalGuilds follow
                // at the top level.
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
                // Message-level value read outside all blocks, after its own tag, mirroring the
                // packInt after writeData's last endBlock.
                this.guildRank = PackUtil.unpackInt(reader);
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
                this.totalGuilds = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reached when the input was read to its end or every field was handled. Only an ABORT
        // answer returns false.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false, an empty input or a leading int other than 42 returns without
        // changing any field. With markerRead true the caller has already consumed the marker, so
        // reading starts at the count.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // The V1 count is read with unpackInt, matching writeDataV1's packInt. A negative count,
        // or one larger than the bytes left, throws before the list is built.
        int size23 = PackUtil.unpackInt(reader);
        if (size23 < 0 || size23 > reader.available()) {
            throw new IOException("Invalid element count " + size23);
        }
        // Members are collected in a local list and assigned only after all of them decode. If an
        // element's read throws, members keeps its previous list.
        List<WarMemberInfo> collection24 = new ArrayList<WarMemberInfo>(size23);
        for (int i = 0; i < size23; i++) {
            WarMemberInfo value26 = new WarMemberInfo();
            // Each element reads its own V1 bytes with markerRead false, so the elements' data
            // sits between the count and guildRank, in list order.
            value26.innerReadV1(reader, false);
            WarMemberInfo element25 = value26;
            collection24.add(element25);
        }
        this.members = collection24;
        // guildRank and totalGuilds are read unconditionally, so V1 input must contain both after
        // the last member.
        this.guildRank = PackUtil.unpackInt(reader);
        this.totalGuilds = PackUtil.unpackInt(reader);
    }

    @Override
    public String toString() {
        // Relies on the list's own toString, so each member prints through WarMemberInfo's
        // toString.
        StringBuilder builder = new StringBuilder();
        builder.append("WarMembers [");
        builder.append("members=" + this.members);
        builder.append(", guildRank=" + this.guildRank);
        builder.append(", totalGuilds=" + this.totalGuilds);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the tagged columnar layout that innerRead consumes, one tag 16 before each field. It
     * dereferences info, info.avatar, each lineup's stage1 and stage2, every hero's summary and
     * every enum field, so all of these must be non-null on every element before calling.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        // The member count goes first inside the members block, and innerRead reads it back with
        // unpackSize.
        PackUtil.packInt(writer, this.members.size());
        writer.write(16);
        writer.beginBlock();
        // Each loop below writes one column across all members in list order. The column order
        // here is the only thing telling innerRead which field a value belongs to, so moving a
        // loop breaks reading.
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packLong(writer, element27.info.iD);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packString(writer, element27.info.name);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packLong(writer, element27.info.userLastActive);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.info.teamLevel);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            // Enums are written as ordinals. Reordering or inserting constants changes the values
            // sent, and a reader with fewer constants maps unknown ordinals to a fallback.
            PackUtil.packInt(writer, element27.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.info.vIPLevel);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packLong(writer, element27.info.guildID);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.info.guildRole.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packLong(writer, element27.info.creationTime);
        }
        writer.write(16);
        // The avatar block nests inside the info block and holds the unit and skin columns. It is
        // closed before previousName, mirroring innerRead.
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.info.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packString(writer, element27.info.previousName);
        }
        // Closes the info block. status and the later member columns are written directly in the
        // members block.
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.status.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packBoolean(writer, element27.optedOutOfWar);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.rank);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.offensiveWins);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.offensiveLoses);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.defensiveWins);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.contribution);
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.battleContribution);
        }
        writer.write(16);
        // battleAttacks has no block of its own. All list lengths go first, then every boolean
        // flattened in member order, which is the two-pass order innerRead expects.
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.battleAttacks.size());
        }
        for (WarMemberInfo element27 : this.members) {
            for (Boolean element28 : element27.battleAttacks) {
                PackUtil.packBoolean(writer, element28);
            }
        }
        writer.write(16);
        // The lineups block opens with one lineup count per member, written before any lineup
        // field so the reader can build every WarLineupData first.
        writer.beginBlock();
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packInt(writer, element27.lineups.size());
        }
        writer.write(16);
        // stage1 gets its own block. Its power column holds one int per lineup across all members.
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packInt(writer, element29.stage1.power);
            }
        }
        writer.write(16);
        // The hero block starts with one hero count per stage1 lineup, followed by a nested
        // summary block.
        writer.beginBlock();
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packInt(writer, element29.stage1.lineup.size());
            }
        }
        writer.write(16);
        // One column per HeroSummary field, each walking member, lineup and hero in that order.
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.summary.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.summary.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.summary.level);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.summary.stars);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packBoolean(writer, element30.summary.isLegendary);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.summary.skin.ordinal());
                }
            }
        }
        // The summary block closes before health and energy, which are written directly into the
        // hero block.
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.health);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element30 : element29.stage1.lineup) {
                    PackUtil.packInt(writer, element30.energy);
                }
            }
        }
        // The two endBlock calls close the hero block and then the stage1 block, returning to
        // lineup level for stage2.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        // stage2 is written with exactly stage1's structure and order, in a separate block.
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packInt(writer, element29.stage2.power);
            }
        }
        writer.write(16);
        writer.beginBlock();
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packInt(writer, element29.stage2.lineup.size());
            }
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.summary.type.ordinal());
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.summary.rarity.ordinal());
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.summary.level);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.summary.stars);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packBoolean(writer, element31.summary.isLegendary);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.summary.skin.ordinal());
                }
            }
        }
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.health);
                }
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                for (ExtendedHeroSummary element31 : element29.stage2.lineup) {
                    PackUtil.packInt(writer, element31.energy);
                }
            }
        }
        writer.endBlock();
        // Back at lineup level after stage2's hero and stage blocks close. The three remaining
        // lineup columns follow.
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packInt(writer, element29.points);
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packBoolean(writer, element29.defeated);
            }
        }
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            for (WarLineupData element29 : element27.lineups) {
                PackUtil.packString(writer, element29.defeatedBy);
            }
        }
        // Closes the lineups block. The cooldown column is per member again.
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element27 : this.members) {
            PackUtil.packLong(writer, element27.optOutCooldownEnd);
        }
        // Closes the members block. The two message-level ints follow, each with its own tag.
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.guildRank);
        writer.write(16);
        PackUtil.packInt(writer, this.totalGuilds);
    }

    /**
     * Writes the sequential V1 layout: the packed 42 marker, the member count, each member's own
     * V1 bytes in list order, then guildRank and totalGuilds. This is the order innerReadV1 reads
     * with markerRead false.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.members.size());
        for (WarMemberInfo element32 : this.members) {
            element32.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.guildRank);
        PackUtil.packInt(writer, this.totalGuilds);
    }
}
