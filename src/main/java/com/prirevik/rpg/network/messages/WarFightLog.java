/*
 * Holds a list of WarFight records and encodes it in two layouts. The tagged layout, written by
 * writeData and read by innerRead, is column-based: after the fight count, each field of every
 * fight, down to each hero in each lineup stage, is one tagged column holding that field's value
 * for every fight in list order. Nested records open a block, and nested lists first give one
 * element count per owner, then their columns cover all elements of all owners back to back.
 * innerRead creates every fight first and then fills one column at a time, so each count must be
 * read before the columns that loop over it. The V1 layout is a marker, a count and each fight's
 * own V1 encoding.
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
 * A list of guild war fights.
 */
public class WarFightLog extends NetworkMessage {

    /**
     * Given to both superclass constructors and returned by getFullName_Static; it differs from
     * the WarFight name, so the two message kinds are told apart by it.
     */
    private static final String FULL_NAME = "WarFightLog1";

    /**
     * Readers replace this list with a new one rather than adding to it, so a list handed out
     * before a read keeps its old contents.
     */
    public List<WarFight> fights = new ArrayList<WarFight>(0);

    public WarFightLog() {
        super(FULL_NAME);
    }

    /**
     * The layout choice matches WarFight's reading constructor: the first body byte picks the V1
     * path, the tagged path, or an exception.
     */
    public WarFightLog(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // Reading stops at the first non-zero byte because of the short-circuit; in that case
            // the list stays empty and no version is set here.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The result of innerRead is ignored here, so after an ABORT the fights and columns
            // already read stay in place and later columns keep their defaults.
            innerRead(reader);
        } else {
            // Any first byte other than 42 or 43 ends construction with an unchecked exception
            // instead of an IOException.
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
        // The whole list is one tagged field; if the body ends right after the format byte, or
        // this tag is not READ, fights stays the empty default list.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // This block encloses the count and every column of the list, matching the single
                // beginBlock and final endBlock in writeData.
                reader.beginBlock();
                // The count is bounded by the bytes still left, so a corrupt count cannot force a
                // huge allocation: with 20 bytes left, a count of 1000 throws before any list is
                // made, while 0 gives an empty list whose columns hold no values.
                int size1 = PackUtil.unpackSize(reader);
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                // All fights are created up front with their default fields, because every
                // following column is applied by walking this list in order; a column that is
                // absent leaves the default in each fight.
                this.fights = new ArrayList<WarFight>(size1);
                for (int i = 0; i < size1; i++) {
                    this.fights.add(new WarFight());
                }
                // The id column holds one long per fight in list order: with three fights and
                // values 7, 8, 9, fight 0 gets 7, fight 1 gets 8 and fight 2 gets 9.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (WarFight element2 : this.fights) {
                            element2.iD = PackUtil.unpackLong(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Same shape as the id column; if this tag is not READ, each fight keeps the
                // battleTime it was created with.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (WarFight element2 : this.fights) {
                            element2.battleTime = PackUtil.unpackLong(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The attacker block replaces each fight's attackerInfo with a new
                // WarFightUserInfo before any of its columns are read, so fields missing from the
                // stream take the constructor defaults of that class.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (WarFight element2 : this.fights) {
                            element2.attackerInfo = new WarFightUserInfo();
                        }
                        // Inside the attacker block, the user info is a nested block; a new
                        // BasicUserInfo is set on every fight's attacker first so that the columns
                        // below have objects to write into.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (WarFight element2 : this.fights) {
                                    element2.attackerInfo.info = new BasicUserInfo();
                                }
                                // One long per fight; the loop runs over all fights even if a
                                // fight later turns out to be absent from other columns, because
                                // every column has exactly one value per fight.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.iD = PackUtil.unpackLong(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Names come through unpackString, one per fight, in the same list
                                // order as every other column.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.name = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Read as a long per fight, matching packLong for userLastActive
                                // in writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.userLastActive = PackUtil.unpackLong(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Read as an int per fight, matching packInt for teamLevel in
                                // writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.teamLevel = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The enum is sent by ordinal and checked against valuesCached: if
                                // UnitType had 10 constants, ordinal 3 maps to the fourth
                                // constant, while -1 or 10 maps to UnitType.DEFAULT instead of
                                // throwing.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            int ordinal3 = PackUtil.unpackInt(reader);
                                            element2.attackerInfo.info.oldAvatar = ordinal3 >= 0 && ordinal3 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal3] : UnitType.DEFAULT;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Read as an int per fight, matching packInt for vIPLevel in
                                // writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.vIPLevel = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Read as a long per fight, matching packLong for guildID in
                                // writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.guildID = PackUtil.unpackLong(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // An out-of-range ordinal falls back to the first GuildRole
                                // constant rather than to a named default, so ordinal 7 with four
                                // roles yields valuesCached()[0].
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            int ordinal4 = PackUtil.unpackInt(reader);
                                            element2.attackerInfo.info.guildRole = ordinal4 >= 0 && ordinal4 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal4] : GuildRole.valuesCached()[0];
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Read as a long per fight, matching packLong for creationTime in
                                // writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.creationTime = PackUtil.unpackLong(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The avatar is a block nested inside the user info block; each
                                // attacker's info gets a new Avatar before the unit and skin
                                // columns are applied.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        reader.beginBlock();
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.avatar = new Avatar();
                                        }
                                        // Unit ordinals outside the UnitType range fall back to
                                        // UnitType.DEFAULT, the same rule used for oldAvatar.
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    int ordinal5 = PackUtil.unpackInt(reader);
                                                    element2.attackerInfo.info.avatar.unit = ordinal5 >= 0 && ordinal5 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal5] : UnitType.DEFAULT;
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Skin ordinals are checked against ItemType, not
                                        // UnitType; an out-of-range value becomes
                                        // ItemType.DEFAULT.
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    int ordinal6 = PackUtil.unpackInt(reader);
                                                    element2.attackerInfo.info.avatar.skin = ordinal6 >= 0 && ordinal6 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal6] : ItemType.DEFAULT;
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // Closes the avatar block before previousName, which
                                        // belongs to the user info level, matching the endBlock
                                        // after the skin column in writeData.
                                        reader.endBlock();
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // The last column of the user info block, read as a string per
                                // fight.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.info.previousName = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the user info block; the columns that follow belong
                                // directly to the attacker's WarFightUserInfo.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Read as an int per fight, matching packInt for contribution in
                        // writeData.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarFight element2 : this.fights) {
                                    element2.attackerInfo.contribution = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Read as an int per fight, matching packInt for pointsEarned in
                        // writeData.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarFight element2 : this.fights) {
                                    element2.attackerInfo.pointsEarned = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // The guild info block creates a new BasicGuildInfo on every attacker
                        // before reading its four columns.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (WarFight element2 : this.fights) {
                                    element2.attackerInfo.guildInfo = new BasicGuildInfo();
                                }
                                // Read as a long per fight, matching packLong for the guild iD in
                                // writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.guildInfo.iD = PackUtil.unpackLong(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Guild names are read with unpackString, one per fight.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.guildInfo.name = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // An emblem ordinal outside GuildEmblemType's range becomes
                                // LUCKY_ORCS_FOOT, the fallback this code names for that enum.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            int ordinal7 = PackUtil.unpackInt(reader);
                                            element2.attackerInfo.guildInfo.emblem = ordinal7 >= 0 && ordinal7 < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[ordinal7] : GuildEmblemType.LUCKY_ORCS_FOOT;
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Read as an int per fight, matching packInt for warBorder in
                                // writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.guildInfo.warBorder = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the guild info block, matching the endBlock after
                                // warBorder in writeData.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // The lineup block gives every attacker a new WarLineupData, which then
                        // holds two stage blocks followed by three plain columns.
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                for (WarFight element2 : this.fights) {
                                    element2.attackerInfo.lineup = new WarLineupData();
                                }
                                // Stage 1 is a nested block; each attacker's lineup gets a new
                                // LineupSummary so its power and hero list can be filled.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        reader.beginBlock();
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.lineup.stage1 = new LineupSummary();
                                        }
                                        // One int per fight for stage 1 power, read before the
                                        // hero list.
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    element2.attackerInfo.lineup.stage1.power = PackUtil.unpackInt(reader);
                                                }
                                                break;
                                            }
                                            case ABORT:
                                                return false;
                                            default:
                                                break;
                                            }
                                        }
                                        // The hero list is a block that starts with one count per
                                        // fight and then carries the hero columns; the counts
                                        // carry no tags of their own, they follow the single tag
                                        // for the list.
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                reader.beginBlock();
                                                for (WarFight element2 : this.fights) {
                                                    // Each fight's count is checked against the bytes
                                                    // still left, which shrink as earlier counts are
                                                    // consumed; a count above them throws and stops the
                                                    // whole read.
                                                    int size8 = PackUtil.unpackSize(reader);
                                                    if (size8 < 0 || size8 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size8);
                                                    }
                                                    // The stage 1 list is replaced by one holding count
                                                    // fresh ExtendedHeroSummary objects, which fixes how
                                                    // many values each hero column consumes for this
                                                    // fight.
                                                    element2.attackerInfo.lineup.stage1.lineup = new ArrayList<ExtendedHeroSummary>(size8);
                                                    for (int i = 0; i < size8; i++) {
                                                        element2.attackerInfo.lineup.stage1.lineup.add(new ExtendedHeroSummary());
                                                    }
                                                }
                                                // The hero summary block sets a new HeroSummary on
                                                // every hero of every attacker before its six
                                                // columns are read.
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        reader.beginBlock();
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                element9.summary = new HeroSummary();
                                                            }
                                                        }
                                                        // Hero columns run fight by fight and hero by hero:
                                                        // with counts 3 and 1, a column holds four values,
                                                        // the first three for fight 0's heroes in order and
                                                        // the fourth for fight 1's single hero. A type
                                                        // ordinal outside UnitType's range becomes
                                                        // UnitType.DEFAULT.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                        int ordinal10 = PackUtil.unpackInt(reader);
                                                                        element9.summary.type = ordinal10 >= 0 && ordinal10 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal10] : UnitType.DEFAULT;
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
                                                        // Rarity ordinals outside Rarity's range become
                                                        // Rarity.DEFAULT; the value order is the same nested
                                                        // fight-then-hero order as the type column.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                        int ordinal11 = PackUtil.unpackInt(reader);
                                                                        element9.summary.rarity = ordinal11 >= 0 && ordinal11 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal11] : Rarity.DEFAULT;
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
                                                        // One int per hero across all fights, read as the
                                                        // hero's level.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                        element9.summary.level = PackUtil.unpackInt(reader);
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
                                                        // One int per hero across all fights, read as the
                                                        // hero's stars.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                        element9.summary.stars = PackUtil.unpackInt(reader);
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
                                                        // One boolean per hero across all fights, read with
                                                        // unpackBoolean.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                        element9.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                        // The hero skin ordinal is checked against ItemType;
                                                        // an out-of-range value becomes ItemType.DEFAULT.
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                        int ordinal12 = PackUtil.unpackInt(reader);
                                                                        element9.summary.skin = ordinal12 >= 0 && ordinal12 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal12] : ItemType.DEFAULT;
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
                                                        // Closes the hero summary block; health and energy
                                                        // below sit on ExtendedHeroSummary itself.
                                                        reader.endBlock();
                                                        break;
                                                    }
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                    }
                                                }
                                                // One int per hero across all fights, in the same
                                                // order as the summary columns.
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                element9.health = PackUtil.unpackInt(reader);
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
                                                // One int per hero across all fights, the last
                                                // column of the stage 1 hero list.
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element9 : element2.attackerInfo.lineup.stage1.lineup) {
                                                                element9.energy = PackUtil.unpackInt(reader);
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
                                                // The first endBlock closes the hero list block and
                                                // the second closes the stage 1 block, mirroring the
                                                // two endBlock calls in writeData.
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
                                // Stage 2 repeats the stage 1 structure into a separate
                                // LineupSummary, with its own power column and its own per-fight
                                // hero counts.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        reader.beginBlock();
                                        for (WarFight element2 : this.fights) {
                                            element2.attackerInfo.lineup.stage2 = new LineupSummary();
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    element2.attackerInfo.lineup.stage2.power = PackUtil.unpackInt(reader);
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
                                                // The stage 2 counts are independent of stage 1: a
                                                // fight may have three heroes in stage 1 and none in
                                                // stage 2, in which case it adds no values to the
                                                // stage 2 hero columns.
                                                reader.beginBlock();
                                                for (WarFight element2 : this.fights) {
                                                    int size13 = PackUtil.unpackSize(reader);
                                                    if (size13 < 0 || size13 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size13);
                                                    }
                                                    // This list alone decides how many values each stage
                                                    // 2 hero column takes for this fight.
                                                    element2.attackerInfo.lineup.stage2.lineup = new ArrayList<ExtendedHeroSummary>(size13);
                                                    for (int i = 0; i < size13; i++) {
                                                        element2.attackerInfo.lineup.stage2.lineup.add(new ExtendedHeroSummary());
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        reader.beginBlock();
                                                        // New HeroSummary objects for every stage 2 hero, so
                                                        // missing summary columns leave HeroSummary
                                                        // defaults.
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                element14.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                        int ordinal15 = PackUtil.unpackInt(reader);
                                                                        // Same ordinal rule as stage 1: out of range gives
                                                                        // UnitType.DEFAULT.
                                                                        element14.summary.type = ordinal15 >= 0 && ordinal15 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal15] : UnitType.DEFAULT;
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                        int ordinal16 = PackUtil.unpackInt(reader);
                                                                        // Out-of-range rarity ordinals give Rarity.DEFAULT,
                                                                        // as in stage 1.
                                                                        element14.summary.rarity = ordinal16 >= 0 && ordinal16 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal16] : Rarity.DEFAULT;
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                        element14.summary.level = PackUtil.unpackInt(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                        element14.summary.stars = PackUtil.unpackInt(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                        element14.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                        int ordinal17 = PackUtil.unpackInt(reader);
                                                                        // Out-of-range skin ordinals give ItemType.DEFAULT,
                                                                        // as in stage 1.
                                                                        element14.summary.skin = ordinal17 >= 0 && ordinal17 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal17] : ItemType.DEFAULT;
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
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                // Health values for stage 2 heroes, in
                                                                // fight-then-hero order.
                                                                element14.health = PackUtil.unpackInt(reader);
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
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element14 : element2.attackerInfo.lineup.stage2.lineup) {
                                                                // Energy values for stage 2 heroes, the last column
                                                                // inside the stage 2 hero list.
                                                                element14.energy = PackUtil.unpackInt(reader);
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
                                                // Closes the stage 2 hero list block, followed by
                                                // the stage 2 block itself.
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
                                        for (WarFight element2 : this.fights) {
                                            // One int per fight for the lineup's points, read
                                            // after both stage blocks are closed.
                                            element2.attackerInfo.lineup.points = PackUtil.unpackInt(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            // One boolean per fight, read with unpackBoolean.
                                            element2.attackerInfo.lineup.defeated = PackUtil.unpackBoolean(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            // One string per fight, read with unpackString.
                                            element2.attackerInfo.lineup.defeatedBy = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the lineup block; the next column belongs to the
                                // attacker's WarFightUserInfo again.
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
                                for (WarFight element2 : this.fights) {
                                    // The last attacker column, one int per fight.
                                    element2.attackerInfo.guildMMR = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the attacker block, matching the endBlock after the attacker
                        // guildMMR column in writeData.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // The defender section has the same block and column structure as the attacker
                // section, written into each fight's defenderInfo; it starts by replacing
                // defenderInfo with a new WarFightUserInfo.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (WarFight element2 : this.fights) {
                            element2.defenderInfo = new WarFightUserInfo();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                reader.beginBlock();
                                // Each defender gets a new BasicUserInfo before the user info
                                // columns are applied.
                                for (WarFight element2 : this.fights) {
                                    element2.defenderInfo.info = new BasicUserInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            // Defender user ids, one long per fight in list order.
                                            element2.defenderInfo.info.iD = PackUtil.unpackLong(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            // Defender names, one string per fight.
                                            element2.defenderInfo.info.name = PackUtil.unpackString(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.info.userLastActive = PackUtil.unpackLong(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.info.teamLevel = PackUtil.unpackInt(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            int ordinal18 = PackUtil.unpackInt(reader);
                                            // Out-of-range ordinals give UnitType.DEFAULT, as on
                                            // the attacker side.
                                            element2.defenderInfo.info.oldAvatar = ordinal18 >= 0 && ordinal18 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal18] : UnitType.DEFAULT;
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.info.vIPLevel = PackUtil.unpackInt(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.info.guildID = PackUtil.unpackLong(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            int ordinal19 = PackUtil.unpackInt(reader);
                                            // As on the attacker side, an out-of-range role
                                            // ordinal falls back to the first GuildRole constant.
                                            element2.defenderInfo.info.guildRole = ordinal19 >= 0 && ordinal19 < GuildRole.valuesCached().length ? GuildRole.valuesCached()[ordinal19] : GuildRole.valuesCached()[0];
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.info.creationTime = PackUtil.unpackLong(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            // The defender avatar block gives each defender info a
                                            // new Avatar first.
                                            element2.defenderInfo.info.avatar = new Avatar();
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    int ordinal20 = PackUtil.unpackInt(reader);
                                                    // Out-of-range unit ordinals give UnitType.DEFAULT.
                                                    element2.defenderInfo.info.avatar.unit = ordinal20 >= 0 && ordinal20 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal20] : UnitType.DEFAULT;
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
                                                for (WarFight element2 : this.fights) {
                                                    int ordinal21 = PackUtil.unpackInt(reader);
                                                    // Out-of-range skin ordinals give ItemType.DEFAULT.
                                                    element2.defenderInfo.info.avatar.skin = ordinal21 >= 0 && ordinal21 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal21] : ItemType.DEFAULT;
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.info.previousName = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the defender user info block.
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
                                for (WarFight element2 : this.fights) {
                                    // One int per fight for the defender's contribution.
                                    element2.defenderInfo.contribution = PackUtil.unpackInt(reader);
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
                                for (WarFight element2 : this.fights) {
                                    // One int per fight for the defender's pointsEarned.
                                    element2.defenderInfo.pointsEarned = PackUtil.unpackInt(reader);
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
                                for (WarFight element2 : this.fights) {
                                    // Each defender gets a new BasicGuildInfo before its four
                                    // columns are applied.
                                    element2.defenderInfo.guildInfo = new BasicGuildInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.guildInfo.iD = PackUtil.unpackLong(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.guildInfo.name = PackUtil.unpackString(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            int ordinal22 = PackUtil.unpackInt(reader);
                                            // Out-of-range emblem ordinals give LUCKY_ORCS_FOOT,
                                            // as on the attacker side.
                                            element2.defenderInfo.guildInfo.emblem = ordinal22 >= 0 && ordinal22 < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[ordinal22] : GuildEmblemType.LUCKY_ORCS_FOOT;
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
                                        for (WarFight element2 : this.fights) {
                                            element2.defenderInfo.guildInfo.warBorder = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the defender guild info block.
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
                                for (WarFight element2 : this.fights) {
                                    // Each defender gets a new WarLineupData holding two stage
                                    // blocks and three plain columns.
                                    element2.defenderInfo.lineup = new WarLineupData();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        reader.beginBlock();
                                        for (WarFight element2 : this.fights) {
                                            // Defender stage 1 gets a new LineupSummary per fight.
                                            element2.defenderInfo.lineup.stage1 = new LineupSummary();
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    element2.defenderInfo.lineup.stage1.power = PackUtil.unpackInt(reader);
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
                                                for (WarFight element2 : this.fights) {
                                                    // Each defender's stage 1 count is checked against
                                                    // the remaining bytes before its list is built; a
                                                    // bad count throws an IOException.
                                                    int size23 = PackUtil.unpackSize(reader);
                                                    if (size23 < 0 || size23 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size23);
                                                    }
                                                    // This list decides how many values each defender
                                                    // stage 1 hero column takes for this fight.
                                                    element2.defenderInfo.lineup.stage1.lineup = new ArrayList<ExtendedHeroSummary>(size23);
                                                    for (int i = 0; i < size23; i++) {
                                                        element2.defenderInfo.lineup.stage1.lineup.add(new ExtendedHeroSummary());
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        reader.beginBlock();
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                // New HeroSummary objects for every defender stage 1
                                                                // hero.
                                                                element24.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                        int ordinal25 = PackUtil.unpackInt(reader);
                                                                        // Hero columns here follow the same fight-then-hero
                                                                        // order as on the attacker side.
                                                                        element24.summary.type = ordinal25 >= 0 && ordinal25 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal25] : UnitType.DEFAULT;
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                        int ordinal26 = PackUtil.unpackInt(reader);
                                                                        element24.summary.rarity = ordinal26 >= 0 && ordinal26 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal26] : Rarity.DEFAULT;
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                        element24.summary.level = PackUtil.unpackInt(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                        element24.summary.stars = PackUtil.unpackInt(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                        element24.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                        int ordinal27 = PackUtil.unpackInt(reader);
                                                                        element24.summary.skin = ordinal27 >= 0 && ordinal27 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal27] : ItemType.DEFAULT;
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
                                                        // Closes the defender stage 1 summary block.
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
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                element24.health = PackUtil.unpackInt(reader);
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
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element24 : element2.defenderInfo.lineup.stage1.lineup) {
                                                                element24.energy = PackUtil.unpackInt(reader);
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
                                                // Closes the defender stage 1 hero list block,
                                                // followed by the stage 1 block.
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
                                        reader.beginBlock();
                                        for (WarFight element2 : this.fights) {
                                            // Defender stage 2 gets its own LineupSummary, with
                                            // counts independent of stage 1.
                                            element2.defenderInfo.lineup.stage2 = new LineupSummary();
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarFight element2 : this.fights) {
                                                    element2.defenderInfo.lineup.stage2.power = PackUtil.unpackInt(reader);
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
                                                for (WarFight element2 : this.fights) {
                                                    // Defender stage 2 counts are checked in the same
                                                    // way; a fight with count 0 adds nothing to the
                                                    // columns below.
                                                    int size28 = PackUtil.unpackSize(reader);
                                                    if (size28 < 0 || size28 > reader.available()) {
                                                        throw new IOException("Invalid element count " + size28);
                                                    }
                                                    element2.defenderInfo.lineup.stage2.lineup = new ArrayList<ExtendedHeroSummary>(size28);
                                                    for (int i = 0; i < size28; i++) {
                                                        element2.defenderInfo.lineup.stage2.lineup.add(new ExtendedHeroSummary());
                                                    }
                                                }
                                                if (reader.available() != 0) {
                                                    switch (shouldReadNext(16, reader)) {
                                                    case READ: {
                                                        reader.beginBlock();
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                // New HeroSummary objects for every defender stage 2
                                                                // hero.
                                                                element29.summary = new HeroSummary();
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(16, reader)) {
                                                            case READ: {
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                        int ordinal30 = PackUtil.unpackInt(reader);
                                                                        element29.summary.type = ordinal30 >= 0 && ordinal30 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal30] : UnitType.DEFAULT;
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                        int ordinal31 = PackUtil.unpackInt(reader);
                                                                        element29.summary.rarity = ordinal31 >= 0 && ordinal31 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal31] : Rarity.DEFAULT;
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                        element29.summary.level = PackUtil.unpackInt(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                        element29.summary.stars = PackUtil.unpackInt(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                        element29.summary.isLegendary = PackUtil.unpackBoolean(reader);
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
                                                                for (WarFight element2 : this.fights) {
                                                                    for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                        int ordinal32 = PackUtil.unpackInt(reader);
                                                                        element29.summary.skin = ordinal32 >= 0 && ordinal32 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal32] : ItemType.DEFAULT;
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
                                                        // Closes the defender stage 2 summary block.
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
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                element29.health = PackUtil.unpackInt(reader);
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
                                                        for (WarFight element2 : this.fights) {
                                                            for (ExtendedHeroSummary element29 : element2.defenderInfo.lineup.stage2.lineup) {
                                                                element29.energy = PackUtil.unpackInt(reader);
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
                                                // Closes the defender stage 2 hero list block,
                                                // followed by the stage 2 block.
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
                                        for (WarFight element2 : this.fights) {
                                            // One int per fight for the defender lineup's points.
                                            element2.defenderInfo.lineup.points = PackUtil.unpackInt(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            // One boolean per fight for the defender lineup.
                                            element2.defenderInfo.lineup.defeated = PackUtil.unpackBoolean(reader);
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
                                        for (WarFight element2 : this.fights) {
                                            // One string per fight for the defender lineup.
                                            element2.defenderInfo.lineup.defeatedBy = PackUtil.unpackString(reader);
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the defender lineup block.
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
                                for (WarFight element2 : this.fights) {
                                    // The last defender column, one int per fight.
                                    element2.defenderInfo.guildMMR = PackUtil.unpackInt(reader);
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the defender block; only the winner column is left in the list
                        // block.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // One long per fight, the last column before the list block closes.
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (WarFight element2 : this.fights) {
                            element2.winnerID = PackUtil.unpackLong(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the block opened for the list itself, after the count and all columns.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reached when no ABORT was seen; columns whose tag was not READ have left their defaults
        // in place.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the marker is unpacked as an int; an empty reader or any other
        // value returns and leaves fights as it was.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        // The V1 count is unpacked as an int, while the tagged layout uses unpackSize; the same
        // remaining-bytes bound applies.
        int size33 = PackUtil.unpackInt(reader);
        if (size33 < 0 || size33 > reader.available()) {
            throw new IOException("Invalid element count " + size33);
        }
        // The fights are gathered in a local list and assigned only after all are read, so an
        // IOException part way through leaves the previous fights in place.
        List<WarFight> collection34 = new ArrayList<WarFight>(size33);
        for (int i = 0; i < size33; i++) {
            WarFight value36 = new WarFight();
            // Each fight reads its own 42 marker; if it does not match, that fight keeps its
            // defaults but is still added to the list.
            value36.innerReadV1(reader, false);
            WarFight element35 = value36;
            collection34.add(element35);
        }
        this.fights = collection34;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WarFightLog [");
        // The list's own string form calls WarFight.toString for each element.
        builder.append("fights=" + this.fights);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Each column below is introduced by the tag 16 and covers every fight in list order, the
     * exact order innerRead reads. Every nested object and every enum field of each fight must be
     * non-null, because the loops call fields and ordinal() on them directly.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        // The count is the first value inside the list block and has no tag of its own; it comes
        // right after the tag written for the list.
        PackUtil.packInt(writer, this.fights.size());
        // The fight id column: one long per fight in list order.
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.iD);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.battleTime);
        }
        // The attacker section opens a block, then a nested block for the user info, mirroring the
        // two beginBlock calls at the start of the attacker read.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.attackerInfo.info.iD);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.attackerInfo.info.name);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.attackerInfo.info.userLastActive);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.info.teamLevel);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            // Enums are written by ordinal(), so reordering UnitType constants changes the meaning
            // of values already encoded; readers map out-of-range values to a default.
            PackUtil.packInt(writer, element37.attackerInfo.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.info.vIPLevel);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.attackerInfo.info.guildID);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            // The role ordinal is written here; the reader maps an unknown ordinal back to the
            // first GuildRole constant.
            PackUtil.packInt(writer, element37.attackerInfo.info.guildRole.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.attackerInfo.info.creationTime);
        }
        // The avatar is written as its own block with two ordinal columns, unit then skin.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.info.avatar.skin.ordinal());
        }
        // Closes the avatar block before the previousName column, which belongs to the user info
        // level.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.attackerInfo.info.previousName);
        }
        // Closes the user info block; contribution and pointsEarned belong to the attacker record
        // itself.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.contribution);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.pointsEarned);
        }
        // The attacker guild info block holds four columns: id, name, emblem ordinal and
        // warBorder.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.attackerInfo.guildInfo.iD);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.attackerInfo.guildInfo.name);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.guildInfo.warBorder);
        }
        // Closes the guild info block.
        writer.endBlock();
        // The lineup block opens, followed at once by the stage 1 block, matching the reader's two
        // beginBlock calls.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.lineup.stage1.power);
        }
        // After the single tag for the hero list, a block holds one untagged count per fight; the
        // hero columns follow inside the same block.
        writer.write(16);
        writer.beginBlock();
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.lineup.stage1.lineup.size());
        }
        // The hero summary block: six columns, each with one value per hero across all fights.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        // Values go fight by fight and hero by hero: with lineups of 3 and 1 heroes, the column
        // holds 4 type ordinals.
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.summary.level);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.summary.stars);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packBoolean(writer, element38.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.summary.skin.ordinal());
            }
        }
        // Closes the hero summary block; health and energy columns follow at the hero list level.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.health);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element38 : element37.attackerInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element38.energy);
            }
        }
        // Closes the hero list block, then the stage 1 block.
        writer.endBlock();
        writer.endBlock();
        // Stage 2 is written with the same structure as stage 1, with its own per-fight counts.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.lineup.stage2.power);
        }
        writer.write(16);
        writer.beginBlock();
        // Stage 2 counts per fight; each value tells the reader how many stage 2 hero values to
        // take for that fight.
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.lineup.stage2.lineup.size());
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.summary.level);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.summary.stars);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packBoolean(writer, element39.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.summary.skin.ordinal());
            }
        }
        // Closes the stage 2 summary block.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.health);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element39 : element37.attackerInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element39.energy);
            }
        }
        // Closes the stage 2 hero list block, then the stage 2 block.
        writer.endBlock();
        writer.endBlock();
        // The three lineup-level columns follow both stages: points, defeated, defeatedBy.
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.lineup.points);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packBoolean(writer, element37.attackerInfo.lineup.defeated);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.attackerInfo.lineup.defeatedBy);
        }
        // Closes the attacker lineup block.
        writer.endBlock();
        // The attacker's guildMMR column, the last one in the attacker block.
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.attackerInfo.guildMMR);
        }
        // Closes the attacker block.
        writer.endBlock();
        // The defender section repeats the attacker structure on defenderInfo, opening its block
        // and the user info block.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.defenderInfo.info.iD);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.defenderInfo.info.name);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.defenderInfo.info.userLastActive);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.info.teamLevel);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.info.vIPLevel);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.defenderInfo.info.guildID);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.info.guildRole.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.defenderInfo.info.creationTime);
        }
        writer.write(16);
        // The defender avatar block, unit then skin ordinals.
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.info.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.defenderInfo.info.previousName);
        }
        // Closes the defender user info block.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.contribution);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.pointsEarned);
        }
        writer.write(16);
        // The defender guild info block with its four columns.
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.defenderInfo.guildInfo.iD);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.defenderInfo.guildInfo.name);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.guildInfo.warBorder);
        }
        writer.endBlock();
        writer.write(16);
        // The defender lineup block and its stage 1 block.
        writer.beginBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.lineup.stage1.power);
        }
        writer.write(16);
        // Defender stage 1 counts per fight, untagged inside the hero list block.
        writer.beginBlock();
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.lineup.stage1.lineup.size());
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.summary.level);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.summary.stars);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packBoolean(writer, element40.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.summary.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.health);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element40 : element37.defenderInfo.lineup.stage1.lineup) {
                PackUtil.packInt(writer, element40.energy);
            }
        }
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.lineup.stage2.power);
        }
        writer.write(16);
        // Defender stage 2 counts per fight, independent of the stage 1 counts.
        writer.beginBlock();
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.lineup.stage2.lineup.size());
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.summary.level);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.summary.stars);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packBoolean(writer, element41.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.summary.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.health);
            }
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            for (ExtendedHeroSummary element41 : element37.defenderInfo.lineup.stage2.lineup) {
                PackUtil.packInt(writer, element41.energy);
            }
        }
        writer.endBlock();
        // Closes the defender stage 2 block; the lineup-level columns follow.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.lineup.points);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packBoolean(writer, element37.defenderInfo.lineup.defeated);
        }
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packString(writer, element37.defenderInfo.lineup.defeatedBy);
        }
        // Closes the defender lineup block.
        writer.endBlock();
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packInt(writer, element37.defenderInfo.guildMMR);
        }
        // Closes the defender block.
        writer.endBlock();
        // The winner id column: one long per fight, the last column in the list block.
        writer.write(16);
        for (WarFight element37 : this.fights) {
            PackUtil.packLong(writer, element37.winnerID);
        }
        // Closes the list block opened before the count.
        writer.endBlock();
    }

    /**
     * Writes the V1 marker, then the count as an int, which innerReadV1 reads back with unpackInt.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.fights.size());
        for (WarFight element42 : this.fights) {
            // Each fight writes its own 42 marker and fields, so the list's encoding contains one
            // marker per fight after its own.
            element42.writeDataV1(writer);
        }
    }
}
