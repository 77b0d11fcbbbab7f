/*
 * Reads and writes a ranking message made of a rank type, the values in yourGuildValue and
 * yourGuildRank, and a list of GuildRow entries. Reading starts in the MessageReader constructor,
 * which looks at the first payload byte. A 42 followed by three zero bytes selects the
 * tag-per-field layout read by innerReadV1, a 43 selects the marker-based layout read by innerRead
 * and innerReadFieldTopGuilds, and any other byte throws. In the marker-based layout the guild
 * list is stored column by column inside nested blocks, so writeData must emit fields in exactly
 * the order the readers consume them. writeDataV1 writes the tag-per-field layout and lets each
 * row write itself.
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
 * Ranked list of top guilds, plus the value and rank of the player's own guild.
 */
public class GuildRankings extends NetworkMessage {

	/**
	 * Message name handed to the NetworkMessage constructors and returned by getFullName_Static.
	 */
	private static final String FULL_NAME = "GuildRankings1";
    /**
     * Fields start at these defaults, and they keep them whenever the stream ends or a reader
     * stops before reaching them.
     */
    public RankType rankType = RankType.DEFAULT;
    public Integer yourGuildValue = 0;
    public Integer yourGuildRank = 0;
    /**
     * Starts empty with capacity 0. The readers replace the list rather than appending to it.
     */
    public List<GuildRow> topGuilds = new ArrayList<GuildRow>(0);

    /**
     * Builds an empty message for sending. The caller fills the public fields before writeData or
     * writeDataV1.
     */
    public GuildRankings() {
        super(FULL_NAME);
    }

    /**
     * Picks the payload layout from the first byte and fills the fields from it. A payload that
     * stops early leaves the remaining fields at their defaults.
     */
    public GuildRankings(MessageReader in) throws IOException {
        super(FULL_NAME, in);
        // An empty payload is treated as V1 with every field left at its default value.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }

        // The byte read here is consumed and not handed to innerRead or innerReadV1, so both
        // readers begin at the byte after it.
        int firstByte = in.read();
        switch (firstByte){
            case 42: // V1
                // The `||` stops at the first non-zero byte, so one to three bytes are consumed.
                // In that case the constructor returns without setting a version and without
                // reading any field.
                if (in.read() != 0 || in.read() != 0 || in.read() != 0) {
                    // Don't consider this a v1
                    return;
                }
                this.setVersion(GruntVersion.V1);
                // forceRead is true because the four bytes just read stand in for the tag of the
                // first field, and innerReadV1 must not look for that tag again.
                innerReadV1(in, true);
                return;
            // A 43 leaves the switch and continues to innerRead below. The version is not set on
            // this path.
            case 43: // newer tagged format
                break;
            default:
                // Any first byte other than 42 or 43 aborts construction with an unchecked
                // exception, not an IOException.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
        }

        // The boolean result is not checked here. Fields read before a stop keep their new values
        // and later ones keep their defaults.
        innerRead(in);
    }

    /**
     * Gives the message name without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    @Override
	protected boolean innerRead(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    // For example, an ordinal of -1, or one equal to or greater than the length of
                    // valuesCached(), yields RankType.DEFAULT instead of throwing an index
                    // exception.
                    int ordinal = PackUtil.unpackInt(in);
                    //Check that we have a valid ordinal value for this enum before converting it to a RankType enum.
                    this.rankType = ordinal >= 0 && ordinal < RankType.valuesCached().length ? RankType.valuesCached()[ordinal] : RankType.DEFAULT;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    // Values are unpacked as int and autoboxed into the Integer field.
                    this.yourGuildValue = PackUtil.unpackInt(in);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    this.yourGuildRank = PackUtil.unpackInt(in);
                    break;
                case ABORT:
                    return false;
            }
        }
        // A false result from the list reader is passed up unchanged. The scalar fields already
        // read stay set.
        if (!innerReadFieldTopGuilds(in)) { return false; }
        return true;
    }
    /**
     * Reads the list in column-major order. First comes the row count, then one column per field,
     * and each column holds that field's value for every row in list order. For two guilds the
     * stream holds both iDs, then both names, and so on. The list sits in its own block, the
     * GuildInfo columns in a nested block, and the BasicGuildInfo columns in a block nested inside
     * that. Each beginBlock here is paired with the endBlock after that block's last column.
     */
    protected boolean innerReadFieldTopGuilds(MessageReader in) throws IOException {
        if (in.available() != 0) {
            switch (shouldReadNext(16, in)) {
                case READ:
                    in.beginBlock();
                    // The count uses unpackSize here, while the V1 reader uses unpackInt for the
                    // same value.
                    int dsize_topGuilds = PackUtil.unpackSize(in);
                    // A negative count, or one larger than the remaining bytes, makes the method
                    // return false before anything is allocated. For example, a count of 500 with
                    // 120 bytes left is rejected.
                    if (dsize_topGuilds < 0 || dsize_topGuilds > in.available()) {
                        return false;
                    }
                    // Every row is created up front because each later column loop walks the whole
                    // list and sets one field per row. A count of zero gives an empty list, and
                    // all later loops then read nothing.
                    this.topGuilds = new ArrayList(dsize_topGuilds);
                    for (int i_topGuilds = 0; i_topGuilds < dsize_topGuilds; ++i_topGuilds) {
                        GuildRow dval_topGuilds = new GuildRow();
                        this.topGuilds.add(dval_topGuilds);
                    }
                    if (in.available() != 0) {
                        switch (shouldReadNext(16, in)) {
                            case READ:
                                in.beginBlock();
                                // Each row gets a fresh GuildInfo before any of its columns are
                                // read, because the column loops below write into guildInfo
                                // directly.
                                for (GuildRow d1 : topGuilds) { d1.guildInfo = new GuildInfo(); }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            in.beginBlock();
                                            // Likewise, basicInfo objects must exist before the
                                            // iD, name, emblem and warBorder columns are filled.
                                            for (GuildRow d2 : topGuilds) { d2.guildInfo.basicInfo = new BasicGuildInfo(); }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        // Reads exactly one packed long per row. If a column
                                                        // holds fewer values than there are rows, the reads
                                                        // run into the next column's data.
                                                        for (GuildRow d3 : topGuilds) { d3.guildInfo.basicInfo.iD = PackUtil.unpackLong(in); }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (GuildRow d4 : topGuilds) { d4.guildInfo.basicInfo.name = PackUtil.unpackString(in); }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        // An emblem ordinal outside the range of
                                                        // GuildEmblemType.valuesCached() falls back to
                                                        // LUCKY_ORCS_FOOT for that row only.
                                                        for (GuildRow d6 : topGuilds) {
                                                        	int ordinal = PackUtil.unpackInt(in);
                                                            BasicGuildInfo basicGuildInfo = d6.guildInfo.basicInfo;
                                                            //Check that we have a valid ordinal value for this enum before converting it to a GuildEmblemType enum.
                                                            basicGuildInfo.emblem = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached().length ? com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.GuildEmblemType.LUCKY_ORCS_FOOT;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if (in.available() != 0) {
                                                switch (shouldReadNext(16, in)) {
                                                    case READ:
                                                        for (GuildRow d7 : topGuilds) { d7.guildInfo.basicInfo.warBorder = PackUtil.unpackInt(in); }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the BasicGuildInfo block. The columns that
                                            // follow belong directly to GuildInfo.
                                            in.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            // GuildInfo columns are read in the fixed order
                                            // memberCount, motto, newMemberPolicy, minTeamLevel,
                                            // country, then the power, star, crypt and birthday
                                            // values. writeData uses the same order.
                                            for (GuildRow d8 : topGuilds) { d8.guildInfo.memberCount = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d9 : topGuilds) { d9.guildInfo.motto = PackUtil.unpackString(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                        	for (GuildRow d : topGuilds) {
												// A policy ordinal outside the range of
												// GuildNewMemberPolicy.valuesCached() falls back to
												// PRIVATE for that row.
												int ordinal = PackUtil.unpackInt(in);
												GuildInfo guildInfo = d.guildInfo;
												//Check that we have a valid ordinal value for this enum before converting it to a GuildNewMemberPolicy.
												guildInfo.newMemberPolicy = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.GuildNewMemberPolicy.valuesCached().length ? com.prirevik.rpg.network.messages.GuildNewMemberPolicy.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.GuildNewMemberPolicy.PRIVATE;
											}
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d11 : topGuilds) { d11.guildInfo.minTeamLevel = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            // country is read after minTeamLevel and before
                                            // totalPower, matching its position in writeData.
                                            for (GuildRow d10 : topGuilds) { d10.guildInfo.country = PackUtil.unpackString(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d11 : topGuilds) { d11.guildInfo.totalPower = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d12 : topGuilds) { d12.guildInfo.totalStars = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d13 : topGuilds) { d13.guildInfo.totalPowerRank = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d14 : topGuilds) { d14.guildInfo.totalStarsRank = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d15 : topGuilds) { d15.guildInfo.fightPitWins = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d16 : topGuilds) { d16.guildInfo.campaignKills = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d17 : topGuilds) { d17.guildInfo.teamPower = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d18 : topGuilds) { d18.guildInfo.teamPowerRank = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d19 : topGuilds) { d19.guildInfo.cryptRaidWins = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            // timeZone is one of the three string columns,
                                            // together with motto and country.
                                            for (GuildRow d20 : topGuilds) { d20.guildInfo.timeZone = PackUtil.unpackString(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d21 : topGuilds) { d21.guildInfo.cryptDifficulty = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d22 : topGuilds) { d22.guildInfo.highestCryptDifficulty = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d23 : topGuilds) { d23.guildInfo.cryptMaxAttacks = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            // lastExtraCryptRaid is the only GuildInfo column read
                                            // as a long. The other numeric GuildInfo columns are
                                            // ints.
                                            for (GuildRow d24 : topGuilds) { d24.guildInfo.lastExtraCryptRaid = PackUtil.unpackLong(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d25 : topGuilds) { d25.guildInfo.birthdayPoints = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (in.available() != 0) {
                                    switch (shouldReadNext(16, in)) {
                                        case READ:
                                            for (GuildRow d26 : topGuilds) { d26.guildInfo.birthdayRank = PackUtil.unpackInt(in); }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the GuildInfo block opened after the per-row GuildInfo
                                // objects were created.
                                in.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the list block opened before the row count.
                    in.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads the tag-per-field layout, where each field is preceded by a packed int 42. Reading
     * stops silently at the first missing or wrong tag, or when the stream is empty, and the
     * remaining fields keep their values. When forceRead is true, the first tag is not read
     * because the caller has already consumed it.
     */
    public void innerReadV1(MessageReader in, boolean forceRead) throws IOException {
        // With forceRead false, the tag int is consumed here even when it is not 42, and the
        // method then returns.
        if (forceRead || (in.available() != 0 && PackUtil.unpackInt(in) == 42)) {
            int ordinal = PackUtil.unpackInt(in);
            //Check that we have a valid ordinal value for this enum before converting it to a RankType enum.
            this.rankType = ordinal >= 0 && ordinal < RankType.valuesCached().length ? RankType.valuesCached()[ordinal] : RankType.DEFAULT;
        } else {
            return;
        }
        // Each tag check consumes one packed int. A value other than 42 ends reading without
        // rewinding.
        if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
            this.yourGuildValue = PackUtil.unpackInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
            this.yourGuildRank = PackUtil.unpackInt(in);
        } else {
            return;
        }
        if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
            // The row count is a plain packed int here, and it is bounded below by the same
            // remaining-bytes check used in the marker-based reader.
            int dsize_topGuilds = PackUtil.unpackInt(in);
            // An out-of-range count ends reading and leaves topGuilds as it was before.
            if (dsize_topGuilds < 0 || dsize_topGuilds > in.available()) {
                return;
            }
            this.topGuilds = new ArrayList(dsize_topGuilds);
            // Unlike the column layout, each row here is read completely, with all its fields,
            // before the next row starts.
            for (int i_topGuilds = 0; i_topGuilds < dsize_topGuilds; ++i_topGuilds) {
                GuildRow dval_topGuilds = new GuildRow();
                // Rows are read with forceRead false, so each row is expected to find its own
                // first tag in the stream.
                dval_topGuilds.innerReadV1(in, false);
                this.topGuilds.add(dval_topGuilds);
            }
        }
    }

    @Override
    public String toString() {
        // The list is rendered through its own toString, so the row format depends on
        // GuildRow.toString.
        StringBuilder sb = new StringBuilder();
        sb.append("GuildRankings");
        sb.append(" [");
        sb.append("rankType=" + rankType);
        sb.append(", yourGuildValue=" + yourGuildValue);
        sb.append(", yourGuildRank=" + yourGuildRank);
        sb.append(", " + "topGuilds=" + topGuilds);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the marker-based layout that innerRead expects. Marker byte 16 comes before every
     * field, and the blocks nest list, then GuildInfo, then BasicGuildInfo. rankType, each row's
     * guildInfo, basicInfo, emblem and newMemberPolicy must be non-null because their fields or
     * ordinal() are used directly, and a null Integer field throws when unboxed.
     */
    @Override
    public void writeData(BufferWriter out) throws IOException {
        out.write(16);
        // The enum goes out as its ordinal, and the reader maps it back through
        // RankType.valuesCached().
        PackUtil.packInt(out, rankType.ordinal());
        out.write(16);
        PackUtil.packInt(out, yourGuildValue);
        out.write(16);
        PackUtil.packInt(out, yourGuildRank);
        out.write(16);
        // The list block opens after its marker, and the row count is its first content. The
        // reader creates that many rows before reading any column.
        out.beginBlock();
        PackUtil.packInt(out, topGuilds.size());
        out.write(16);
        // The GuildInfo block opens here and closes at the first of the two endBlock calls at the
        // end.
        out.beginBlock();
        out.write(16);
        // The BasicGuildInfo block holds the iD, name, emblem and warBorder columns.
        out.beginBlock();
        out.write(16);
        // Each loop writes one column, one value per row in list order. With an empty list only
        // the markers and block boundaries are written.
        for (GuildRow d1 : topGuilds) { PackUtil.packLong(out, d1.guildInfo.basicInfo.iD); }
        out.write(16);
        for (GuildRow d2 : topGuilds) { PackUtil.packString(out, d2.guildInfo.basicInfo.name); }
        out.write(16);
        for (GuildRow d4 : topGuilds) { PackUtil.packInt(out, d4.guildInfo.basicInfo.emblem.ordinal()); }
        out.write(16);
        for (GuildRow d5 : topGuilds) { PackUtil.packInt(out, d5.guildInfo.basicInfo.warBorder); }
        // Ends the BasicGuildInfo block before the GuildInfo columns, matching the reader's
        // endBlock after warBorder.
        out.endBlock();
        out.write(16);
        for (GuildRow d6 : topGuilds) { PackUtil.packInt(out, d6.guildInfo.memberCount); }
        out.write(16);
        for (GuildRow d7 : topGuilds) { PackUtil.packString(out, d7.guildInfo.motto); }
        out.write(16);
        for (GuildRow d8 : topGuilds) { PackUtil.packInt(out, d8.guildInfo.newMemberPolicy.ordinal()); }
        out.write(16);
        for (GuildRow d9 : topGuilds) { PackUtil.packInt(out, d9.guildInfo.minTeamLevel); }
        out.write(16);
        for (GuildRow d10 : topGuilds) { PackUtil.packString(out, d10.guildInfo.country); }
        out.write(16);
        for (GuildRow d11 : topGuilds) { PackUtil.packInt(out, d11.guildInfo.totalPower); }
        out.write(16);
        for (GuildRow d11 : topGuilds) { PackUtil.packInt(out, d11.guildInfo.totalStars); }
        out.write(16);
        for (GuildRow d12 : topGuilds) { PackUtil.packInt(out, d12.guildInfo.totalPowerRank); }
        out.write(16);
        for (GuildRow d13 : topGuilds) { PackUtil.packInt(out, d13.guildInfo.totalStarsRank); }
        out.write(16);
        for (GuildRow d14 : topGuilds) { PackUtil.packInt(out, d14.guildInfo.fightPitWins); }
        out.write(16);
        for (GuildRow d15 : topGuilds) { PackUtil.packInt(out, d15.guildInfo.campaignKills); }
        out.write(16);
        for (GuildRow d16 : topGuilds) { PackUtil.packInt(out, d16.guildInfo.teamPower); }
        out.write(16);
        for (GuildRow d17 : topGuilds) { PackUtil.packInt(out, d17.guildInfo.teamPowerRank); }
        out.write(16);
        for (GuildRow d18 : topGuilds) { PackUtil.packInt(out, d18.guildInfo.cryptRaidWins); }
        out.write(16);
        for (GuildRow d19 : topGuilds) { PackUtil.packString(out, d19.guildInfo.timeZone); }
        out.write(16);
        for (GuildRow d20 : topGuilds) { PackUtil.packInt(out, d20.guildInfo.cryptDifficulty); }
        out.write(16);
        for (GuildRow d21 : topGuilds) { PackUtil.packInt(out, d21.guildInfo.highestCryptDifficulty); }
        out.write(16);
        for (GuildRow d22 : topGuilds) { PackUtil.packInt(out, d22.guildInfo.cryptMaxAttacks); }
        out.write(16);
        // Written as a long, matching the reader's unpackLong for this column.
        for (GuildRow d23 : topGuilds) { PackUtil.packLong(out, d23.guildInfo.lastExtraCryptRaid); }
        out.write(16);
        for (GuildRow d24 : topGuilds) { PackUtil.packInt(out, d24.guildInfo.birthdayPoints); }
        out.write(16);
        for (GuildRow d25 : topGuilds) { PackUtil.packInt(out, d25.guildInfo.birthdayRank); }
        // Closes the GuildInfo block first, then the list block, in reverse of the order they were
        // opened.
        out.endBlock();
        out.endBlock();
    }

    /**
     * Writes the tag-per-field layout read by innerReadV1, with a packed int 42 before each field.
     * The reading constructor recognises this layout only when its first byte is 42 and the next
     * three bytes are zero.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, rankType.ordinal());
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, yourGuildValue);
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, yourGuildRank);
        PackUtil.packInt(out, 42);
        // The count is written untagged, straight after the list's tag, because innerReadV1 reads
        // it immediately after that tag.
        PackUtil.packInt(out, topGuilds.size());
        // Each row writes all its own fields in turn, giving the row-by-row order that
        // GuildRow.innerReadV1 reads back.
        for (GuildRow d : topGuilds) { d.writeDataV1(out); }
    }
}
