/*
 * Holds one guild member's war standing as a network message and converts it to and from bytes in
 * two layouts: a tagged one (innerRead and writeData) and an older sequential one (innerReadV1 and
 * writeDataV1), chosen by the reading constructor from the first body byte. Numbers, booleans,
 * strings and enum ordinals go through PackUtil, and every enum read back passes a range check
 * with a fallback constant. In the tagged layout the lineups list is stored column by column, so
 * writeData emits one field of every lineup or hero at a time, and innerRead first builds all the
 * objects and then fills them column by column. Reader and writer of a layout must keep the same
 * field order and block nesting.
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
 * One guild member's guild war standing: the player, status, opt-out and its cooldown, rank, attack
 * and defense results, contribution, this battle's attacks and the defending lineups.
 */
public class WarMemberInfo extends NetworkMessage {

    /**
     * Name passed to NetworkMessage by both constructors and returned by getFullName_Static, so
     * instances and the static lookup report the same string.
     */
    private static final String FULL_NAME = "WarMemberInfo1";

    public BasicUserInfo info = new BasicUserInfo();
    /**
     * Starts at the first GuildWarStatus constant, the same one both readers substitute for an
     * out-of-range ordinal, so an unknown status read from the wire and a fresh message hold the
     * same value.
     */
    public GuildWarStatus status = GuildWarStatus.valuesCached()[0];
    public Boolean optedOutOfWar = false;
    /**
     * The counters start at zero, which is what a message built by the reading constructor keeps
     * for any counter the tagged read skips or that the body ends before.
     */
    public Integer rank = 0;
    public Integer offensiveWins = 0;
    public Integer offensiveLoses = 0;
    public Integer defensiveWins = 0;
    public Integer contribution = 0;
    public Integer battleContribution = 0;
    /**
     * Both lists start empty; every read path builds a new list and replaces the field, so entries
     * added before a read are dropped when that field is read.
     */
    public List<Boolean> battleAttacks = new ArrayList<Boolean>(0);
    public List<WarLineupData> lineups = new ArrayList<WarLineupData>(0);
    /**
     * Packed as a long, unlike the int counters, and placed last in both layouts, after the
     * lineups.
     */
    public Long optOutCooldownEnd = 0L;

    public WarMemberInfo() {
        super(FULL_NAME);
    }

    /**
     * Only the two V1 outcomes call setVersion here; the 43 path goes to innerRead without setting
     * a version, and any other first byte throws before a field is read.
     */
    public WarMemberInfo(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            innerRead(reader);
        } else {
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
        if (reader.available() != 0) {
            // writeData puts the byte 16 in front of every field and every column, and the same 16
            // is passed to each shouldReadNext call in this method; READ consumes the field, ABORT
            // ends the whole read with false, and any other outcome leaves the field as it was and
            // moves on to the next check.
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // The user info is read into a local and stored only after its own innerRead
                // succeeds and its block closes, so a failed nested read returns false with info
                // unchanged.
                BasicUserInfo value1 = new BasicUserInfo();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.info = value1;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // An ordinal outside the constant array, for example -1 or one equal to the
                // array's length, becomes the first constant instead of throwing
                // ArrayIndexOutOfBoundsException.
                int ordinal2 = PackUtil.unpackInt(reader);
                this.status = ordinal2 >= 0 && ordinal2 < GuildWarStatus.valuesCached().length ? GuildWarStatus.valuesCached()[ordinal2] : GuildWarStatus.valuesCached()[0];
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // The single-value fields that follow each take one tag, in the order writeData writes
        // them: opt-out flag, rank, offensive wins and losses, defensive wins, contribution and
        // battle contribution.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.optedOutOfWar = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.rank = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.offensiveWins = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.offensiveLoses = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.defensiveWins = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.contribution = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.battleContribution = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // The element count is checked against the bytes still unread, so a negative or
                // oversized count from corrupt input fails with IOException before a list of that
                // capacity is allocated.
                int size3 = PackUtil.unpackSize(reader);
                if (size3 < 0 || size3 > reader.available()) {
                    throw new IOException("Invalid element count " + size3);
                }
                // The list is first filled with null placeholders so that size() equals the count;
                // the second loop then sets each slot by index with the next packed boolean, in
                // wire order.
                this.battleAttacks = new ArrayList<Boolean>(size3);
                for (int i = 0; i < size3; i++) {
                    this.battleAttacks.add(null);
                }
                for (int index5 = 0; index5 < this.battleAttacks.size(); index5++) {
                    this.battleAttacks.set(index5, PackUtil.unpackBoolean(reader));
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
                // The lineups field is one block holding the lineup count, a stage1 block, a
                // stage2 block and then three per-lineup columns: points, defeated and defeatedBy.
                // No tag precedes the count; it is read straight after the block opens, as
                // writeData writes it.
                reader.beginBlock();
                int size6 = PackUtil.unpackSize(reader);
                if (size6 < 0 || size6 > reader.available()) {
                    throw new IOException("Invalid element count " + size6);
                }
                // Every lineup object exists before any column is read, because each later column
                // walks the whole list and sets one field on every lineup; with a count of 0 the
                // column tags are still read but every loop is empty.
                this.lineups = new ArrayList<WarLineupData>(size6);
                for (int i = 0; i < size6; i++) {
                    this.lineups.add(new WarLineupData());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        // Each lineup gets a new stage1 summary before the power column, so the
                        // loops below can set its fields; if the stage1 tag is not READ, stage1
                        // stays as WarLineupData constructed it.
                        for (WarLineupData element7 : this.lineups) {
                            element7.stage1 = new LineupSummary();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // The power column holds one int per lineup, in list order.
                                for (WarLineupData element7 : this.lineups) {
                                    element7.stage1.power = PackUtil.unpackInt(reader);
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
                                // This block starts with one hero count per lineup, untagged, and
                                // each count sizes that lineup's stage1 list with placeholder
                                // heroes. For two lineups holding 3 and 1 heroes the column is 3,
                                // 1, and every hero column after it carries 4 values: three for
                                // the first lineup, then one for the second.
                                reader.beginBlock();
                                for (WarLineupData element7 : this.lineups) {
                                    int size8 = PackUtil.unpackSize(reader);
                                    if (size8 < 0 || size8 > reader.available()) {
                                        throw new IOException("Invalid element count " + size8);
                                    }
                                    element7.stage1.lineup = new ArrayList<ExtendedHeroSummary>(size8);
                                    for (int i = 0; i < size8; i++) {
                                        element7.stage1.lineup.add(new ExtendedHeroSummary());
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // The hero-summary block first gives every hero in every
                                        // stage1 list a new HeroSummary, then reads type, rarity,
                                        // level, stars, legendary flag and skin as separate
                                        // columns, each walking lineups in order and the heroes of
                                        // each lineup in order.
                                        reader.beginBlock();
                                        for (WarLineupData element7 : this.lineups) {
                                            for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
                                                element9.summary = new HeroSummary();
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
                                                        // Type, rarity and skin fall back to their enum's
                                                        // DEFAULT for an ordinal out of range, unlike
                                                        // status, which falls back to the first constant.
                                                        // With lineups of 3 and 1 heroes this loop reads
                                                        // four ordinals, and the fourth lands on the second
                                                        // lineup's only hero.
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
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
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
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
                                        for (WarLineupData element7 : this.lineups) {
                                            for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
                                                // Health and energy come after the summary block has
                                                // closed but inside the block opened for the hero
                                                // counts, so they are read per hero in the same
                                                // lineup-then-hero order; writeData closes that
                                                // block only after the energy column.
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
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarLineupData element7 : this.lineups) {
                                            for (ExtendedHeroSummary element9 : element7.stage1.lineup) {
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
                                // Closes the hero-count block; the next endBlock closes the stage1
                                // block, matching the two endBlock calls after the stage1 energy
                                // column in writeData.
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
                    // stage2 repeats the stage1 structure field for field, filling each lineup's
                    // second summary with the same counts, columns and fallbacks.
                    case READ: {
                        reader.beginBlock();
                        for (WarLineupData element7 : this.lineups) {
                            element7.stage2 = new LineupSummary();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarLineupData element7 : this.lineups) {
                                    element7.stage2.power = PackUtil.unpackInt(reader);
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
                                for (WarLineupData element7 : this.lineups) {
                                    int size13 = PackUtil.unpackSize(reader);
                                    if (size13 < 0 || size13 > reader.available()) {
                                        throw new IOException("Invalid element count " + size13);
                                    }
                                    element7.stage2.lineup = new ArrayList<ExtendedHeroSummary>(size13);
                                    for (int i = 0; i < size13; i++) {
                                        element7.stage2.lineup.add(new ExtendedHeroSummary());
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        reader.beginBlock();
                                        for (WarLineupData element7 : this.lineups) {
                                            for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
                                                element14.summary = new HeroSummary();
                                            }
                                        }
                                        if (reader.available() != 0) {
                                            switch (shouldReadNext(16, reader)) {
                                            case READ: {
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
                                                        int ordinal15 = PackUtil.unpackInt(reader);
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
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
                                                        int ordinal16 = PackUtil.unpackInt(reader);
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
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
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
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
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
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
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
                                                for (WarLineupData element7 : this.lineups) {
                                                    for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
                                                        int ordinal17 = PackUtil.unpackInt(reader);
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
                                        for (WarLineupData element7 : this.lineups) {
                                            for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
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
                                        for (WarLineupData element7 : this.lineups) {
                                            for (ExtendedHeroSummary element14 : element7.stage2.lineup) {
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
                        for (WarLineupData element7 : this.lineups) {
                            // After both stage blocks, each per-lineup column holds one value per
                            // lineup in list order: points as ints, then defeated as booleans,
                            // then defeatedBy as strings.
                            element7.points = PackUtil.unpackInt(reader);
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
                        for (WarLineupData element7 : this.lineups) {
                            element7.defeated = PackUtil.unpackBoolean(reader);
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
                        for (WarLineupData element7 : this.lineups) {
                            element7.defeatedBy = PackUtil.unpackString(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the lineups block opened before the count; the cooldown field after it
                // sits outside any block.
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
                // The cooldown is the last field; a tagged body that ends before it leaves the
                // current value in place.
                this.optOutCooldownEnd = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reaching here means no ABORT was seen; fields whose tags were skipped keep the values
        // they had when the read began.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the caller has not consumed a marker, so an empty reader or a
        // first packed int other than 42 returns at once and every field keeps its value; the
        // nested reads below pass false for that reason.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        BasicUserInfo value18 = new BasicUserInfo();
        value18.innerReadV1(reader, false);
        this.info = value18;
        // Here status is a bare packed ordinal with the same range check as the tagged path, and
        // the fields follow in declaration order with no tags or blocks.
        int ordinal19 = PackUtil.unpackInt(reader);
        this.status = ordinal19 >= 0 && ordinal19 < GuildWarStatus.valuesCached().length ? GuildWarStatus.valuesCached()[ordinal19] : GuildWarStatus.valuesCached()[0];
        this.optedOutOfWar = PackUtil.unpackBoolean(reader);
        this.rank = PackUtil.unpackInt(reader);
        this.offensiveWins = PackUtil.unpackInt(reader);
        this.offensiveLoses = PackUtil.unpackInt(reader);
        this.defensiveWins = PackUtil.unpackInt(reader);
        this.contribution = PackUtil.unpackInt(reader);
        this.battleContribution = PackUtil.unpackInt(reader);
        // V1 reads the battleAttacks count with unpackInt and checks it against the bytes left
        // before allocating; the list is built in a local and assigned only after every element is
        // read.
        int size20 = PackUtil.unpackInt(reader);
        if (size20 < 0 || size20 > reader.available()) {
            throw new IOException("Invalid element count " + size20);
        }
        List<Boolean> collection21 = new ArrayList<Boolean>(size20);
        for (int i = 0; i < size20; i++) {
            Boolean element22 = PackUtil.unpackBoolean(reader);
            collection21.add(element22);
        }
        this.battleAttacks = collection21;
        int size23 = PackUtil.unpackInt(reader);
        if (size23 < 0 || size23 > reader.available()) {
            throw new IOException("Invalid element count " + size23);
        }
        List<WarLineupData> collection24 = new ArrayList<WarLineupData>(size23);
        for (int i = 0; i < size23; i++) {
            // Lineups are stored row by row here: each WarLineupData reads its whole V1 record
            // through its own innerReadV1 with markerRead false before the next one starts, unlike
            // the column layout of the tagged path.
            WarLineupData value26 = new WarLineupData();
            value26.innerReadV1(reader, false);
            WarLineupData element25 = value26;
            collection24.add(element25);
        }
        this.lineups = collection24;
        this.optOutCooldownEnd = PackUtil.unpackLong(reader);
    }

    @Override
    public String toString() {
        // Joins every field by string concatenation, so a null field prints as null and nested
        // messages and lists use their own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("WarMemberInfo [");
        builder.append("info=" + this.info);
        builder.append(", status=" + this.status);
        builder.append(", optedOutOfWar=" + this.optedOutOfWar);
        builder.append(", rank=" + this.rank);
        builder.append(", offensiveWins=" + this.offensiveWins);
        builder.append(", offensiveLoses=" + this.offensiveLoses);
        builder.append(", defensiveWins=" + this.defensiveWins);
        builder.append(", contribution=" + this.contribution);
        builder.append(", battleContribution=" + this.battleContribution);
        builder.append(", battleAttacks=" + this.battleAttacks);
        builder.append(", lineups=" + this.lineups);
        builder.append(", optOutCooldownEnd=" + this.optOutCooldownEnd);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // Writes the tagged layout: the byte 16 before every field, nested messages inside begin
        // and end blocks, and lists as a count followed by their elements; innerRead expects
        // exactly this order.
        writer.write(16);
        writer.beginBlock();
        this.info.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.status.ordinal());
        writer.write(16);
        PackUtil.packBoolean(writer, this.optedOutOfWar);
        writer.write(16);
        PackUtil.packInt(writer, this.rank);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.offensiveLoses);
        writer.write(16);
        PackUtil.packInt(writer, this.defensiveWins);
        writer.write(16);
        PackUtil.packInt(writer, this.contribution);
        writer.write(16);
        PackUtil.packInt(writer, this.battleContribution);
        writer.write(16);
        // battleAttacks has no block of its own: a tag, the count, then one packed boolean per
        // entry, which innerRead reads back into a list of that size.
        PackUtil.packInt(writer, this.battleAttacks.size());
        for (Boolean element27 : this.battleAttacks) {
            PackUtil.packBoolean(writer, element27);
        }
        writer.write(16);
        // Opens the lineups block; the count is written without a tag because innerRead reads it
        // right after beginBlock. Everything up to the matching endBlock is column data for the
        // whole list.
        writer.beginBlock();
        PackUtil.packInt(writer, this.lineups.size());
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        // stage1 power column, one int per lineup. Each lineup's stage1, its lineup list and each
        // hero's summary are dereferenced here and below, so all of them must be set before
        // writing.
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packInt(writer, element28.stage1.power);
        }
        writer.write(16);
        writer.beginBlock();
        // Opens the block holding the stage1 hero counts, the summary block and the health and
        // energy columns; the counts come first and untagged because innerRead sizes every list
        // from them before any hero column.
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packInt(writer, element28.stage1.lineup.size());
        }
        writer.write(16);
        // Summary block: one tagged column per HeroSummary field across every stage1 hero, in the
        // order type, rarity, level, stars, legendary flag, skin, with enums written as ordinals.
        writer.beginBlock();
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                // For stage1 lists of 2 and 0 heroes this writes two ordinals, both from the first
                // lineup; the second lineup adds nothing here but still has its 0 in the count
                // column, which is how the reader knows where each lineup's values stop.
                PackUtil.packInt(writer, element29.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packInt(writer, element29.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packInt(writer, element29.summary.level);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packInt(writer, element29.summary.stars);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packBoolean(writer, element29.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packInt(writer, element29.summary.skin.ordinal());
            }
        }
        // Closes the summary block before health and energy, which belong to ExtendedHeroSummary
        // itself rather than to its summary.
        writer.endBlock();
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packInt(writer, element29.health);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element29 : element28.stage1.lineup) {
                PackUtil.packInt(writer, element29.energy);
            }
        }
        // The first endBlock closes the hero-count block and the second the stage1 block, the same
        // pair innerRead closes after its energy column.
        writer.endBlock();
        writer.endBlock();
        // stage2 is written with exactly the stage1 sequence of tags, blocks and columns, reading
        // from each lineup's stage2 instead.
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packInt(writer, element28.stage2.power);
        }
        writer.write(16);
        writer.beginBlock();
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packInt(writer, element28.stage2.lineup.size());
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.summary.level);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.summary.stars);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packBoolean(writer, element30.summary.isLegendary);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.summary.skin.ordinal());
            }
        }
        writer.endBlock();
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.health);
            }
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            for (ExtendedHeroSummary element30 : element28.stage2.lineup) {
                PackUtil.packInt(writer, element30.energy);
            }
        }
        writer.endBlock();
        writer.endBlock();
        // The last three columns hold one value per lineup and sit directly in the lineups block,
        // after both stage blocks.
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packInt(writer, element28.points);
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packBoolean(writer, element28.defeated);
        }
        writer.write(16);
        for (WarLineupData element28 : this.lineups) {
            PackUtil.packString(writer, element28.defeatedBy);
        }
        // Closes the lineups block; the cooldown follows with its own tag.
        writer.endBlock();
        writer.write(16);
        PackUtil.packLong(writer, this.optOutCooldownEnd);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // V1 writes the 42 marker and then every field in declaration order with no tags or
        // blocks, the order innerReadV1 reads them.
        PackUtil.packInt(writer, 42);
        this.info.writeDataV1(writer);
        PackUtil.packInt(writer, this.status.ordinal());
        PackUtil.packBoolean(writer, this.optedOutOfWar);
        PackUtil.packInt(writer, this.rank);
        PackUtil.packInt(writer, this.offensiveWins);
        PackUtil.packInt(writer, this.offensiveLoses);
        PackUtil.packInt(writer, this.defensiveWins);
        PackUtil.packInt(writer, this.contribution);
        PackUtil.packInt(writer, this.battleContribution);
        // Each list goes out as its size followed by its elements, and innerReadV1 reads that size
        // with unpackInt before the elements.
        PackUtil.packInt(writer, this.battleAttacks.size());
        for (Boolean element31 : this.battleAttacks) {
            PackUtil.packBoolean(writer, element31);
        }
        PackUtil.packInt(writer, this.lineups.size());
        // Each lineup writes its own V1 record in turn, so lineups are row by row in this layout,
        // unlike the columns of writeData.
        for (WarLineupData element32 : this.lineups) {
            element32.writeDataV1(writer);
        }
        PackUtil.packLong(writer, this.optOutCooldownEnd);
    }
}
