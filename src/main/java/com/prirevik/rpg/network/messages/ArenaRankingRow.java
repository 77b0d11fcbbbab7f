/*
 * Holds one arena ranking entry (tier, division, a player row, hero power, one hero lineup, a list
 * of lineup summaries and a rank) and converts it to and from two binary layouts. The reading
 * constructor picks the layout from the first byte. The V1 path runs through innerReadV1, where
 * each field follows a packed 42 marker and nested objects read themselves one row at a time. The
 * tagged path runs through innerRead, which reads each field only when shouldReadNext accepts its
 * tag, uses helper methods for the player row and both lists, and stores list contents column by
 * column. writeData and writeDataV1 write the same fields in the same order their readers expect,
 * and every field starts with a non-null default, so any field the input leaves out keeps a usable
 * value.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A message type whose public fields are filled either by the reading constructor or directly by
 * the caller before one of the write methods is used.
 */
public class ArenaRankingRow extends NetworkMessage {
    private static final String FULL_NAME = "ArenaRankingRow1";
    /**
     * Supplies the message name that both constructors hand to the superclass; it holds the same
     * text as FULL_NAME.
     */
    public static String getFullName_Static() {
        return "ArenaRankingRow1";
    }
    /**
     * Builds a message whose fields all hold their declared defaults, ready to be filled in and
     * written.
     */
    public ArenaRankingRow() {
        super(getFullName_Static());
    }
    /**
     * Reads a message from br and decides the layout from the first byte before any field is
     * touched.
     */
    public ArenaRankingRow(MessageReader br) throws IOException {
        super(getFullName_Static(), br);
        // An empty reader is treated as V1 with every field left at its default, so no byte is
        // read at all.
        if (br.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the V1 layout, 43 the field-tagged layout
            int version = br.read();
            if (version == 42) {
                // The && chain stops at the first non-zero byte, and in that case neither
                // setVersion nor any field read runs, so the fields keep their defaults.
                if (br.read() == 0 && br.read() == 0 && br.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // readFull is true because the header has already been consumed, so
                    // innerReadV1 must go straight to the tier value without looking for a marker
                    // first.
                    innerReadV1(br, true);
                }
            } else if (version == 43) {
                // The tagged layout sets no version here, and the boolean from innerRead is not
                // checked, so an abort leaves the fields read so far in place and the rest at
                // their defaults.
                innerRead(br);
            } else {
                // Any other leading byte ends construction with an unchecked RuntimeException
                // rather than an IOException.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }
    /**
     * Reads the fields in the fixed order tier, division, playerRow, heroPower, lineup, lineups,
     * rank, which must stay identical to writeData. Each field is read only while bytes remain and
     * shouldReadNext(16, br) returns READ. A result that is neither ABORT nor READ falls out of
     * the switch and leaves the field unchanged. ABORT returns false at once, and the helpers pass
     * their false back the same way.
     */
    protected boolean innerRead(MessageReader br) throws IOException {
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    int __ordinal__ = PackUtil.unpackInt(br);
                    // Decodes an enum by ordinal with a bounds check. Example: if ArenaTier had 4
                    // values, ordinal 3 picks the last one, while 4 or -1 fall back to DEFAULT
                    // instead of throwing.
                    tier = (__ordinal__ >= 0 && __ordinal__ < ArenaTier.valuesCached().length) ? ArenaTier.valuesCached()[__ordinal__] : ArenaTier.DEFAULT;
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // Division is a plain packed int with no range check.
                    division = PackUtil.unpackInt(br);
                    break;
            }
        // The player row sits between division and heroPower, matching the block writeData emits
        // there. Moving this call would shift every later field.
        if (!innerReadFieldPlayerRow(br)) return false;
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    heroPower = PackUtil.unpackInt(br);
                    break;
            }
        // The single lineup is read before the list of lineup summaries, again following the order
        // writeData uses.
        if (!innerReadFieldLineup(br)) return false;
        if (!innerReadFieldLineups(br)) return false;
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    rank = PackUtil.unpackInt(br);
                    break;
            }
        return true;
    }
    /**
     * Reads the single lineup in a column layout: a count, then one tagged column per attribute
     * holding that attribute for every hero. Example: two heroes give the count 2, then two type
     * ordinals, two rarity ordinals, two levels, two star counts, two booleans and two skin
     * ordinals, each column after its own tag.
     */
    protected boolean innerReadFieldLineup(MessageReader br) throws IOException {
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // Opens the block that writeData opens before the lineup count; the matching
                    // endBlock follows the skin column.
                    br.beginBlock();
                    int lineupLength = PackUtil.unpackSize(br);
                    // All items are created before any column is read, so each column loop fills
                    // the same objects in the same order. A column the reader skips leaves those
                    // items as the HeroSummary constructor set them.
                    lineup = new ArrayList<HeroSummary>(lineupLength);
                    for (int i = 0; i < lineupLength; i++) {
                        HeroSummary item = new HeroSummary();
                        lineup.add(item);
                    }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // One READ consumes the whole column, exactly one ordinal per hero
                                // already in the list.
                                for (HeroSummary item : lineup) {
                                    int __ordinal__ = PackUtil.unpackInt(br);
                                    item.type = (__ordinal__ >= 0 && __ordinal__ < UnitType.valuesCached().length) ? UnitType.valuesCached()[__ordinal__] : UnitType.DEFAULT;
                                }
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                for (HeroSummary item : lineup) {
                                    int __ordinal__ = PackUtil.unpackInt(br);
                                    // Out-of-range rarity ordinals fall back to Rarity.DEFAULT in
                                    // the same way the type column does.
                                    item.rarity = (__ordinal__ >= 0 && __ordinal__ < Rarity.valuesCached().length) ? Rarity.valuesCached()[__ordinal__] : Rarity.DEFAULT;
                                }
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // Levels carry no range check; each hero takes the next packed
                                // int.
                                for (HeroSummary item : lineup) item.level = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                for (HeroSummary item : lineup) item.stars = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // Booleans use unpackBoolean to match the packBoolean calls in
                                // writeData.
                                for (HeroSummary item : lineup) item.isLegendary = PackUtil.unpackBoolean(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                for (HeroSummary item : lineup) {
                                    int __ordinal__ = PackUtil.unpackInt(br);
                                    // The skin column is decoded against ItemType, not UnitType.
                                    item.skin = (__ordinal__ >= 0 && __ordinal__ < ItemType.valuesCached().length) ? ItemType.valuesCached()[__ordinal__] : ItemType.DEFAULT;
                                }
                                break;
                        }
                    // Closes the lineup block only on the normal path; every ABORT return above
                    // leaves before this line.
                    br.endBlock();
                    break;
            }
        return true;
    }
    /**
     * Reads the list of lineup summaries as a count and a power column, then an inner block of
     * per-lineup hero counts, then a nested block of hero summary columns, then health and energy
     * columns. Hero columns are flattened across lineups in list order. Example: lineups of 2 and
     * 1 heroes give counts 2 and 1, and each hero column then holds 3 values, the first lineup's
     * two before the second's one.
     */
    protected boolean innerReadFieldLineups(MessageReader br) throws IOException {
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    br.beginBlock();
                    int lineupsLength = PackUtil.unpackSize(br);
                    // Items are pre-created from the count so the power column and all later
                    // nested loops have objects to fill.
                    lineups = new ArrayList<LineupSummary>(lineupsLength);
                    for (int i = 0; i < lineupsLength; i++) {
                        LineupSummary item = new LineupSummary();
                        lineups.add(item);
                    }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // The power column holds one packed int per lineup, in list order.
                                for (LineupSummary item : lineups) item.power = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // This inner block wraps the per-lineup counts, the summary block,
                                // and the health and energy columns, and it closes just before the
                                // outer block does.
                                br.beginBlock();
                                for (LineupSummary item : lineups) {
                                    // Every lineup's hero count is read before any hero data,
                                    // because the flattened columns that follow must know how many
                                    // values belong to each lineup.
                                    int lineupLength = PackUtil.unpackSize(br);
                                    item.lineup = new ArrayList<ExtendedHeroSummary>(lineupLength);
                                    for (int i = 0; i < lineupLength; i++) {
                                        ExtendedHeroSummary item2 = new ExtendedHeroSummary();
                                        item.lineup.add(item2);
                                    }
                                }
                                if (br.available() != 0)
                                    switch (shouldReadNext(16, br)) {
                                        case ABORT:
                                            return false;
                                        case READ:
                                            br.beginBlock();
                                            // A HeroSummary is attached to every hero before any
                                            // summary column is read, so the loops below can write
                                            // into item2.summary. If this block is skipped, each
                                            // summary stays as the ExtendedHeroSummary constructor
                                            // left it.
                                            for (LineupSummary item : lineups)
                                                for (ExtendedHeroSummary item2 : item.lineup)
                                                    item2.summary = new HeroSummary();
                                            if (br.available() != 0)
                                                switch (shouldReadNext(16, br)) {
                                                    case ABORT:
                                                        return false;
                                                    case READ:
                                                        for (LineupSummary item : lineups)
                                                            for (ExtendedHeroSummary item2 : item.lineup) {
                                                                int __ordinal__ = PackUtil.unpackInt(br);
                                                                // Same ordinal fallback as the single lineup,
                                                                // applied to every hero of every lineup in turn.
                                                                item2.summary.type = (__ordinal__ >= 0 && __ordinal__ < UnitType.valuesCached().length) ? UnitType.valuesCached()[__ordinal__] : UnitType.DEFAULT;
                                                            }
                                                        break;
                                                }
                                            if (br.available() != 0)
                                                switch (shouldReadNext(16, br)) {
                                                    case ABORT:
                                                        return false;
                                                    case READ:
                                                        for (LineupSummary item : lineups)
                                                            for (ExtendedHeroSummary item2 : item.lineup) {
                                                                int __ordinal__ = PackUtil.unpackInt(br);
                                                                item2.summary.rarity = (__ordinal__ >= 0 && __ordinal__ < Rarity.valuesCached().length) ? Rarity.valuesCached()[__ordinal__] : Rarity.DEFAULT;
                                                            }
                                                        break;
                                                }
                                            if (br.available() != 0)
                                                switch (shouldReadNext(16, br)) {
                                                    case ABORT:
                                                        return false;
                                                    case READ:
                                                        for (LineupSummary item : lineups)
                                                            for (ExtendedHeroSummary item2 : item.lineup)
                                                                item2.summary.level = PackUtil.unpackInt(br);
                                                        break;
                                                }
                                            if (br.available() != 0)
                                                switch (shouldReadNext(16, br)) {
                                                    case ABORT:
                                                        return false;
                                                    case READ:
                                                        for (LineupSummary item : lineups)
                                                            for (ExtendedHeroSummary item2 : item.lineup)
                                                                item2.summary.stars = PackUtil.unpackInt(br);
                                                        break;
                                                }
                                            if (br.available() != 0)
                                                switch (shouldReadNext(16, br)) {
                                                    case ABORT:
                                                        return false;
                                                    case READ:
                                                        for (LineupSummary item : lineups)
                                                            for (ExtendedHeroSummary item2 : item.lineup)
                                                                item2.summary.isLegendary = PackUtil.unpackBoolean(br);
                                                        break;
                                                }
                                            if (br.available() != 0)
                                                switch (shouldReadNext(16, br)) {
                                                    case ABORT:
                                                        return false;
                                                    case READ:
                                                        for (LineupSummary item : lineups)
                                                            for (ExtendedHeroSummary item2 : item.lineup) {
                                                                int __ordinal__ = PackUtil.unpackInt(br);
                                                                // The skin column is the last one inside the summary
                                                                // block, as it is in writeData.
                                                                item2.summary.skin = (__ordinal__ >= 0 && __ordinal__ < ItemType.valuesCached().length) ? ItemType.valuesCached()[__ordinal__] : ItemType.DEFAULT;
                                                            }
                                                        break;
                                                }
                                            // Ends the summary block before health and energy,
                                            // which writeData places outside it.
                                            br.endBlock();
                                            break;
                                    }
                                // The health column follows the summary block and belongs directly
                                // to each ExtendedHeroSummary, not to its summary.
                                if (br.available() != 0)
                                    switch (shouldReadNext(16, br)) {
                                        case ABORT:
                                            return false;
                                        case READ:
                                            for (LineupSummary item : lineups)
                                                for (ExtendedHeroSummary item2 : item.lineup)
                                                    item2.health = PackUtil.unpackInt(br);
                                            break;
                                    }
                                if (br.available() != 0)
                                    switch (shouldReadNext(16, br)) {
                                        case ABORT:
                                            return false;
                                        case READ:
                                            // Energy is the last column inside the inner block and
                                            // uses the same lineup-then-hero order as health.
                                            for (LineupSummary item : lineups)
                                                for (ExtendedHeroSummary item2 : item.lineup)
                                                    item2.energy = PackUtil.unpackInt(br);
                                            break;
                                    }
                                // Closes the inner block opened before the per-lineup counts; the
                                // line after it closes the outer block opened before the lineups
                                // count.
                                br.endBlock();
                                break;
                        }
                    br.endBlock();
                    break;
            }
        return true;
    }
    /**
     * Reads the player row inline instead of delegating to PlayerRow, in the order info,
     * totalPower, teamPower, totalStars, totalPowerRank, teamPowerRank, totalStarsRank, guildInfo.
     * The default PlayerRow is replaced only when the row's own tag reads as READ, and the fresh
     * row is filled in place, so a missing sub-field keeps whatever PlayerRow's constructor gave
     * it.
     */
    protected boolean innerReadFieldPlayerRow(MessageReader br) throws IOException {
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    br.beginBlock();
                    playerRow = new PlayerRow();
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // The info helper runs only after its tag is accepted and opens
                                // its own block, so no beginBlock is needed here.
                                if (!innerReadFieldPlayerRow_Info(br)) return false;
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // Totals and ranks below are plain packed ints, each behind its
                                // own tag.
                                playerRow.totalPower = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                playerRow.teamPower = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                playerRow.totalStars = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                playerRow.totalPowerRank = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                playerRow.teamPowerRank = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                playerRow.totalStarsRank = PackUtil.unpackInt(br);
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                // Guild info is the last sub-field of the row, and its helper also
                                // opens its own block.
                                if (!innerReadFieldPlayerRow_GuildInfo(br)) return false;
                                break;
                        }
                    br.endBlock();
                    break;
            }
        return true;
    }
    /**
     * Reads guild details into a fresh BasicGuildInfo inside its own block. It expects the caller
     * to have accepted the tag already, because it begins the block without checking one.
     */
    protected boolean innerReadFieldPlayerRow_GuildInfo(MessageReader br) throws IOException {
        br.beginBlock();
        playerRow.guildInfo = new BasicGuildInfo();
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // Guild ids are packed longs, not ints.
                    playerRow.guildInfo.iD = PackUtil.unpackLong(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.guildInfo.name = PackUtil.unpackString(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    int __ordinal__ = PackUtil.unpackInt(br);
                    // An out-of-range emblem falls back to LUCKY_ORCS_FOOT, since this enum is not
                    // given a DEFAULT constant here.
                    playerRow.guildInfo.emblem = (__ordinal__ >= 0 && __ordinal__ < GuildEmblemType.valuesCached().length) ? GuildEmblemType.valuesCached()[__ordinal__] : GuildEmblemType.LUCKY_ORCS_FOOT;
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // warBorder is read as a plain int with no range check.
                    playerRow.guildInfo.warBorder = PackUtil.unpackInt(br);
                    break;
            }
        br.endBlock();
        return true;
    }
    /**
     * Reads the user details into a fresh BasicUserInfo inside its own block, one tagged field at
     * a time, ending with previousName. The caller must have accepted the tag first, just as for
     * guild info.
     */
    protected boolean innerReadFieldPlayerRow_Info(MessageReader br) throws IOException {
        br.beginBlock();
        playerRow.info = new BasicUserInfo();
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.info.iD = PackUtil.unpackLong(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.info.name = PackUtil.unpackString(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // userLastActive, guildID and creationTime are all packed longs, which differ
                    // in width from the int fields around them.
                    playerRow.info.userLastActive = PackUtil.unpackLong(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.info.teamLevel = PackUtil.unpackInt(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    int __ordinal__ = PackUtil.unpackInt(br);
                    // oldAvatar is decoded with UnitType, the same enum used for the nested avatar
                    // unit below.
                    playerRow.info.oldAvatar = (__ordinal__ >= 0 && __ordinal__ < UnitType.valuesCached().length) ? UnitType.valuesCached()[__ordinal__] : UnitType.DEFAULT;
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.info.vIPLevel = PackUtil.unpackInt(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.info.guildID = PackUtil.unpackLong(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    int __ordinal__ = PackUtil.unpackInt(br);
                    // An unknown guild role ordinal falls back to MEMBER.
                    playerRow.info.guildRole = (__ordinal__ >= 0 && __ordinal__ < GuildRole.valuesCached().length) ? GuildRole.valuesCached()[__ordinal__] : GuildRole.MEMBER;
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    playerRow.info.creationTime = PackUtil.unpackLong(br);
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // The avatar has its own block and its own two tagged fields, unit and skin,
                    // closed by the endBlock after skin.
                    br.beginBlock();
                    playerRow.info.avatar = new Avatar();
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                int __ordinal__ = PackUtil.unpackInt(br);
                                playerRow.info.avatar.unit = (__ordinal__ >= 0 && __ordinal__ < UnitType.valuesCached().length) ? UnitType.valuesCached()[__ordinal__] : UnitType.DEFAULT;
                                break;
                        }
                    if (br.available() != 0)
                        switch (shouldReadNext(16, br)) {
                            case ABORT:
                                return false;
                            case READ:
                                int __ordinal__ = PackUtil.unpackInt(br);
                                playerRow.info.avatar.skin = (__ordinal__ >= 0 && __ordinal__ < ItemType.valuesCached().length) ? ItemType.valuesCached()[__ordinal__] : ItemType.DEFAULT;
                                break;
                        }
                    br.endBlock();
                    break;
            }
        if (br.available() != 0)
            switch (shouldReadNext(16, br)) {
                case ABORT:
                    return false;
                case READ:
                    // previousName is the last field inside the info block and is read with
                    // unpackString.
                    playerRow.info.previousName = PackUtil.unpackString(br);
                    break;
            }
        br.endBlock();
        return true;
    }
    /**
     * Reads the V1 layout as a chain: each field is read only if bytes remain and a packed 42
     * marker comes first. readFull true skips the marker check before tier. Every check reads one
     * int even when it is not 42, and the chain stops at the first mismatch or end of data.
     * Example: data ending after division leaves playerRow, heroPower, lineup, lineups and rank at
     * their defaults.
     */
    public void innerReadV1(MessageReader br, boolean readFull) throws IOException {
        if (readFull || (br.available() != 0 && PackUtil.unpackInt(br) == 42)) {
            int __ordinal__ = PackUtil.unpackInt(br);
            tier = (__ordinal__ >= 0 && __ordinal__ < ArenaTier.valuesCached().length) ? ArenaTier.valuesCached()[__ordinal__] : ArenaTier.DEFAULT;
            if (br.available() != 0 && PackUtil.unpackInt(br) == 42) {
                division = PackUtil.unpackInt(br);
                if (br.available() != 0 && PackUtil.unpackInt(br) == 42) {
                    playerRow = new PlayerRow();
                    // The nested row gets false, the same flag this method takes to mean that a
                    // leading marker must be checked first.
                    playerRow.innerReadV1(br, false);
                    if (br.available() != 0 && PackUtil.unpackInt(br) == 42) {
                        heroPower = PackUtil.unpackInt(br);
                        if (br.available() != 0 && PackUtil.unpackInt(br) == 42) {
                            // Unlike the tagged layout, V1 stores the lineup row by row, so each
                            // HeroSummary reads all of its own fields before the next one starts.
                            int __size__ = PackUtil.unpackSize(br);
                            lineup = new ArrayList<HeroSummary>(__size__);
                            for (int i = 0; i < __size__; i++) {
                                HeroSummary item0 = new HeroSummary();
                                item0.innerReadV1(br, false);
                                lineup.add(item0);
                            }
                            if (br.available() != 0 && PackUtil.unpackInt(br) == 42) {
                                int __size__1 = PackUtil.unpackSize(br);
                                lineups = new ArrayList<LineupSummary>(__size__1);
                                // Lineup summaries are also read row by row, each one reading its
                                // own nested content.
                                for (int i = 0; i < __size__1; i++) {
                                    LineupSummary item0 = new LineupSummary();
                                    item0.innerReadV1(br, false);
                                    lineups.add(item0);
                                }
                                if (br.available() != 0 && PackUtil.unpackInt(br) == 42) {
                                    // Rank is the last V1 field; the chain ends here whether or
                                    // not a marker matched.
                                    rank = PackUtil.unpackInt(br);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ArenaRankingRow [");
        builder.append("tier=" + tier);
        builder.append(", division=" + division);
        builder.append(", playerRow=" + playerRow);
        builder.append(", heroPower=" + heroPower);
        builder.append(", lineup=" + lineup);
        builder.append(", lineups=" + lineups);
        builder.append(", rank=" + rank);
        builder.append("]");
        return builder.toString();
    }
    /**
     * Writes the tagged layout, putting tag 16 before every field and column, in the exact order
     * and block nesting innerRead and its helpers expect. No version byte is written here. Enum
     * fields are written by ordinal, so reordering enum constants changes what earlier data means.
     * tier, playerRow, both lists and every element's enum fields must be non-null, and the
     * defaults satisfy that.
     */
    public void writeData(BufferWriter bw) throws IOException {
        bw.write(16);
        PackUtil.packInt(bw, tier.ordinal());
        bw.write(16);
        PackUtil.packInt(bw, division);
        bw.write(16);
        // The player row goes in its own block, matching the block innerReadFieldPlayerRow opens
        // after the tag.
        bw.beginBlock();
        playerRow.writeData(bw);
        bw.endBlock();
        bw.write(16);
        PackUtil.packInt(bw, heroPower);
        bw.write(16);
        bw.beginBlock();
        // The hero count comes first inside the lineup block so the reader can create all items
        // before the columns arrive.
        PackUtil.packInt(bw, lineup.size());
        // From here each attribute goes out as one tagged column over all heroes, the same order
        // the reader fills them.
        bw.write(16);
        for (HeroSummary item : lineup) PackUtil.packInt(bw, item.type.ordinal());
        bw.write(16);
        for (HeroSummary item : lineup) PackUtil.packInt(bw, item.rarity.ordinal());
        bw.write(16);
        for (HeroSummary item : lineup) PackUtil.packInt(bw, item.level);
        bw.write(16);
        for (HeroSummary item : lineup) PackUtil.packInt(bw, item.stars);
        bw.write(16);
        for (HeroSummary item : lineup) PackUtil.packBoolean(bw, item.isLegendary);
        bw.write(16);
        for (HeroSummary item : lineup) PackUtil.packInt(bw, item.skin.ordinal());
        bw.endBlock();
        bw.write(16);
        // The outer block of the lineup summaries holds the count, the power column and the inner
        // block.
        bw.beginBlock();
        PackUtil.packInt(bw, lineups.size());
        bw.write(16);
        for (LineupSummary item : lineups) PackUtil.packInt(bw, item.power);
        bw.write(16);
        // The inner block holds every lineup's hero count, then the summary block, health and
        // energy, and it closes on the first of the two endBlock calls near the end.
        bw.beginBlock();
        for (LineupSummary item : lineups) PackUtil.packInt(bw, item.lineup.size());
        bw.write(16);
        // Opens the summary block that the reader enters with its beginBlock after the summary
        // tag.
        bw.beginBlock();
        for (LineupSummary item : lineups)
            ;
        // The summary columns are flattened over all lineups in list order, the same nesting the
        // reader's loops follow.
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup)
                PackUtil.packInt(bw, item2.summary.type.ordinal());
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup)
                PackUtil.packInt(bw, item2.summary.rarity.ordinal());
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup)
                PackUtil.packInt(bw, item2.summary.level);
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup)
                PackUtil.packInt(bw, item2.summary.stars);
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup)
                PackUtil.packBoolean(bw, item2.summary.isLegendary);
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup)
                PackUtil.packInt(bw, item2.summary.skin.ordinal());
        // Closes the summary block before health and energy, matching the reader's endBlock after
        // the skin column.
        bw.endBlock();
        // Health and energy are written outside the summary block but still inside the inner
        // block.
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup) PackUtil.packInt(bw, item2.health);
        bw.write(16);
        for (LineupSummary item : lineups)
            for (ExtendedHeroSummary item2 : item.lineup) PackUtil.packInt(bw, item2.energy);
        // Closes the inner block, and the next line closes the outer one, the same order the
        // reader uses.
        bw.endBlock();
        bw.endBlock();
        // Rank is the last tagged field.
        bw.write(16);
        PackUtil.packInt(bw, rank);
    }
    /**
     * Writes the V1 layout with a packed 42 marker before every field. Nested objects write
     * themselves row by row through their own writeDataV1. No leading header is written here.
     */
    public void writeDataV1(BufferWriter bw) throws IOException {
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, tier.ordinal());
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, division);
        PackUtil.packInt(bw, 42);
        // The player row writes its own V1 content right after this field's marker.
        playerRow.writeDataV1(bw);
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, heroPower);
        PackUtil.packInt(bw, 42);
        // Each list is written as a count followed by every element in order, which is the shape
        // innerReadV1 reads back.
        PackUtil.packInt(bw, lineup.size());
        for (HeroSummary item0 : lineup) item0.writeDataV1(bw);
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, lineups.size());
        for (LineupSummary item0 : lineups) item0.writeDataV1(bw);
        PackUtil.packInt(bw, 42);
        PackUtil.packInt(bw, rank);
    }
    /**
     * Starts at DEFAULT so writeData can always call ordinal, even on a message that was never
     * read.
     */
    public ArenaTier tier = ArenaTier.DEFAULT;
    public Integer division = 0;
    /**
     * Replaced by a fresh PlayerRow when either reader reaches this field; until then this default
     * is what gets written.
     */
    public PlayerRow playerRow = new PlayerRow();
    public Integer heroPower = 0;
    /**
     * Both lists start empty rather than null, so a write produces a zero count and empty columns.
     */
    public List<HeroSummary> lineup = new ArrayList<HeroSummary>(0);
    public List<LineupSummary> lineups = new ArrayList<LineupSummary>(0);
    /**
     * Written last in both layouts and read last by both readers.
     */
    public Integer rank = 0;
}
