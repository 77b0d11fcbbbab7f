/*
 * Carries a ranking list as a network message: a RankType, an integer yourRank and a list of
 * PlayerRow entries holding user, avatar, guild and power/star figures. The MessageReader
 * constructor picks a layout from the first byte and fills the fields through innerRead and
 * innerReadFieldTopPlayers for the tagged columnar layout, or through innerReadV1 for the older
 * sequential one. writeData and writeDataV1 emit those two layouts in the same field order their
 * readers consume. In the columnar layout every row field is stored as one column with a value for
 * each row, so rows are created first and then filled column by column. Fields absent from the
 * stream keep the defaults the constructors set.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each field below is reset to a default before any decoding, so a stream that ends early still
 * leaves every top-level field set.
 */
public class PlayerRankings extends NetworkMessage {
    /**
     * Sent on the wire as its enum ordinal; an unknown ordinal decodes to RankType.DEFAULT.
     */
    public RankType rankType;
    private static final String FULL_NAME = "PlayerRankings1";
    /**
     * Holds rows in wire order: the i-th value of every column in innerReadFieldTopPlayers and
     * writeData belongs to the i-th element here.
     */
    public List<PlayerRow> topPlayers;
    /**
     * Kept boxed; writeData unboxes it with intValue(), so it must not be null when the message is
     * written.
     */
    public Integer yourRank;

    /**
     * Builds an empty message for sending, with DEFAULT rank type, rank 0 and no rows; the name
     * passed to super is the same string getFullName_Static returns.
     */
    public PlayerRankings() {
        super("PlayerRankings1");
        this.rankType = RankType.DEFAULT;
        this.yourRank = Integer.valueOf(0);
        this.topPlayers = new ArrayList<PlayerRow>(0);
    }

    /**
     * Decodes a message from the reader; innerRead's true/false result is not checked here, so
     * after an ABORT the fields hold whatever was read up to that point.
     */
    public PlayerRankings(final MessageReader messageReader) throws IOException {
        super("PlayerRankings1", messageReader);
        // The defaults are assigned before the body is read so that any field the stream leaves
        // out keeps a defined value.
        this.rankType = RankType.DEFAULT;
        this.yourRank = Integer.valueOf(0);
        this.topPlayers = new ArrayList<PlayerRow>(0);
        // With nothing left after the header, the message keeps its defaults and is marked as
        // version V1.
        if (messageReader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            // 43 marks the current format, 42 followed by three zero bytes the legacy one
            final int version = messageReader.read();
            switch (version) {
                default: {
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
                }
                // The current layout does not call setVersion, so the version stays as the
                // superclass constructor set it.
                case 43: {
                    this.innerRead(messageReader);
                    break;
                }
                case 42: {
                    // The && chain stops at the first non-zero byte, so at most three bytes are
                    // consumed; innerReadV1 then gets force=true because the leading 42 has
                    // already been taken.
                    if (messageReader.read() == 0 && messageReader.read() == 0 && messageReader.read() == 0) {
                        this.setVersion(GruntVersion.V1);
                        this.innerReadV1(messageReader, true);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Gives the message name without needing an instance; it matches the name both constructors
     * pass to super.
     */
    public static String getFullName_Static() {
        return "PlayerRankings1";
    }

    /**
     * Deserialize the message contents from the specified reader.
     * @throws IOException
     * @param reader
     */
    protected boolean innerRead(final MessageReader reader) throws IOException {
        // Each field is guarded by available(), so a stream that ends early returns true with the
        // remaining fields untouched. shouldReadNext decides per field: READ decodes it, ABORT
        // stops the whole read with false, and any other result leaves the field at its default
        // and moves on.
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    final int unpackInt = PackUtil.unpackInt(reader);
                    RankType rankType;
                    // Ordinals are range-checked against valuesCached(), so a value of -1, or one
                    // equal to or beyond the number of RankType constants, becomes
                    // RankType.DEFAULT instead of throwing.
                    if (unpackInt >= 0 && unpackInt < RankType.valuesCached().length) {
                        rankType = RankType.valuesCached()[unpackInt];
                    } else {
                        rankType = RankType.DEFAULT;
                    }
                    this.rankType = rankType;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (reader.available() != 0) {
            switch (this.shouldReadNext(16, reader)) {
                case READ: {
                    // The packed int is autoboxed into the Integer field.
                    this.yourRank = PackUtil.unpackInt(reader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // The row list is read last, matching writeData, which writes it after rankType and
        // yourRank.
        if (!this.innerReadFieldTopPlayers(reader)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the rows column by column inside nested blocks: the outer block holds the row count, a
     * user-info block (which itself nests an avatar block), six integer columns and a guild-info
     * block. Returns false on any ABORT and true otherwise, including when the stream runs out
     * partway.
     */
    protected boolean innerReadFieldTopPlayers(MessageReader messageReader) throws IOException {
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext(16, messageReader)) {
                case READ: {
                    // Each beginBlock here is paired with an endBlock at the end of the same READ
                    // branch, mirroring the beginBlock/endBlock pairs in writeData.
                    messageReader.beginBlock();
                    // The count comes before any column; for example a size of 3 creates three
                    // empty rows, and every column loop below then reads exactly three values.
                    int size = PackUtil.unpackSize(messageReader);
                    this.topPlayers = new ArrayList<PlayerRow>(size);
                    // Rows must exist before any column is read, because every column loop writes
                    // into these row objects in list order.
                    for (int i = 0; i < size; i++) {
                        final PlayerRow playerRow = new PlayerRow();
                        this.topPlayers.add(playerRow);
                    }
                    // User info for all rows sits in its own block; if this block is skipped,
                    // row.info keeps whatever PlayerRow construction gave it.
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                messageReader.beginBlock();
                                // A fresh BasicUserInfo is attached to every row before the info
                                // columns are read, since each column loop dereferences row.info.
                                for (final PlayerRow row : this.topPlayers) {
                                    row.info = new BasicUserInfo();
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.iD = PackUtil.unpackLong(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.name = PackUtil.unpackString(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.userLastActive = PackUtil.unpackLong(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.teamLevel = PackUtil.unpackInt(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                final int unpackInt = PackUtil.unpackInt(messageReader);
                                                final BasicUserInfo info = row.info;
                                                UnitType oldAvatar;
                                                // Same ordinal guard as for RankType: an
                                                // out-of-range value falls back to UnitType.DEFAULT.
                                                if (unpackInt >= 0 && unpackInt < UnitType.valuesCached().length) {
                                                    oldAvatar = UnitType.valuesCached()[unpackInt];
                                                } else {
                                                    oldAvatar = UnitType.DEFAULT;
                                                }
                                                info.oldAvatar = oldAvatar;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.vIPLevel = PackUtil.unpackInt(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.guildID = PackUtil.unpackLong(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                final int unpackInt = PackUtil.unpackInt(messageReader);
                                                final BasicUserInfo info = row.info;
                                                GuildRole guildRole;
                                                // Unlike the other enums, an out-of-range guild role
                                                // falls back to GuildRole.MEMBER.
                                                if (unpackInt >= 0 && unpackInt < GuildRole.valuesCached().length) {
                                                    guildRole = GuildRole.valuesCached()[unpackInt];
                                                } else {
                                                    guildRole = GuildRole.MEMBER;
                                                }
                                                info.guildRole = guildRole;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.creationTime = PackUtil.unpackLong(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            // The avatar fields form a block nested inside the
                                            // user-info block, ended by the endBlock after the
                                            // skin column.
                                            messageReader.beginBlock();
                                            for (final PlayerRow row : this.topPlayers) {
                                                // Every row's info gets a new Avatar before its unit
                                                // and skin columns are filled.
                                                row.info.avatar = new Avatar();
                                            }
                                            if (messageReader.available() != 0) {
                                                switch (this.shouldReadNext(16, messageReader)) {
                                                    case READ: {
                                                        for (final PlayerRow row : this.topPlayers) {
                                                            final int unpackInt = PackUtil.unpackInt(messageReader);
                                                            final Avatar avatar = row.info.avatar;
                                                            UnitType unit;
                                                            if (unpackInt >= 0 && unpackInt < UnitType.valuesCached().length) {
                                                                unit = UnitType.valuesCached()[unpackInt];
                                                            } else {
                                                                unit = UnitType.DEFAULT;
                                                            }
                                                            avatar.unit = unit;
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            if (messageReader.available() != 0) {
                                                switch (this.shouldReadNext(16, messageReader)) {
                                                    case READ: {
                                                        for (final PlayerRow row : this.topPlayers) {
                                                            final int unpackInt = PackUtil.unpackInt(messageReader);
                                                            final Avatar avatar = row.info.avatar;
                                                            ItemType skin;
                                                            // An out-of-range skin ordinal becomes
                                                            // ItemType.DEFAULT.
                                                            if (unpackInt >= 0 && unpackInt < ItemType.valuesCached().length) {
                                                                skin = ItemType.valuesCached()[unpackInt];
                                                            } else {
                                                                skin = ItemType.DEFAULT;
                                                            }
                                                            avatar.skin = skin;
                                                        }
                                                        break;
                                                    }
                                                    case ABORT: {
                                                        return false;
                                                    }
                                                }
                                            }
                                            // Closes the avatar block so the previousName column
                                            // that follows is read from the enclosing user-info
                                            // block.
                                            messageReader.endBlock();
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // previousName is the last user-info column, read after the avatar
                                // block, in the same position writeData writes it.
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.info.previousName = PackUtil.unpackString(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                // Closes the user-info block before the power and star columns,
                                // which belong directly to the rows.
                                messageReader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // The six integer columns that follow are read in the order totalPower,
                    // teamPower, totalStars, totalPowerRank, teamPowerRank, totalStarsRank, the
                    // same order writeData uses.
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                for (final PlayerRow row : this.topPlayers) {
                                    row.totalPower = PackUtil.unpackInt(messageReader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                for (final PlayerRow row : this.topPlayers) {
                                    row.teamPower = PackUtil.unpackInt(messageReader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                for (final PlayerRow row : this.topPlayers) {
                                    row.totalStars = PackUtil.unpackInt(messageReader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                for (final PlayerRow row : this.topPlayers) {
                                    row.totalPowerRank = PackUtil.unpackInt(messageReader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                for (final PlayerRow row : this.topPlayers) {
                                    row.teamPowerRank = PackUtil.unpackInt(messageReader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                for (final PlayerRow row : this.topPlayers) {
                                    row.totalStarsRank = PackUtil.unpackInt(messageReader);
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Guild details for all rows form a third nested block, with a new
                    // BasicGuildInfo attached to each row before its columns are read.
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                messageReader.beginBlock();
                                for (final PlayerRow row : this.topPlayers) {
                                    row.guildInfo = new BasicGuildInfo();
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.guildInfo.iD = PackUtil.unpackLong(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.guildInfo.name = PackUtil.unpackString(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                final int unpackInt = PackUtil.unpackInt(messageReader);
                                                final BasicGuildInfo guildInfo = row.guildInfo;
                                                GuildEmblemType emblem;
                                                // An out-of-range emblem ordinal falls back to
                                                // GuildEmblemType.LUCKY_ORCS_FOOT.
                                                if (unpackInt >= 0 && unpackInt < GuildEmblemType.valuesCached().length) {
                                                    emblem = GuildEmblemType.valuesCached()[unpackInt];
                                                } else {
                                                    emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
                                                }
                                                guildInfo.emblem = emblem;
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                if (messageReader.available() != 0) {
                                    switch (this.shouldReadNext(16, messageReader)) {
                                        case READ: {
                                            for (final PlayerRow row : this.topPlayers) {
                                                row.guildInfo.warBorder = PackUtil.unpackInt(messageReader);
                                            }
                                            break;
                                        }
                                        case ABORT: {
                                            return false;
                                        }
                                    }
                                }
                                messageReader.endBlock();
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    // Closes the outer block opened for the row count.
                    messageReader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deserialize the legacy version 1 layout of this message.
     * When force is set, the leading 42 marker is taken as already consumed.
     */
    public void innerReadV1(final MessageReader reader, final boolean force) throws IOException {
        // Layout read here: marker 42, rank-type ordinal, marker 42, yourRank, marker 42, row
        // count, then each row in turn. A marker that is not 42 is still consumed and reading
        // stops there, so the remaining fields keep their defaults.
        if (force || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // The rank ordinal gets the same range check as in innerRead, falling back to
            // RankType.DEFAULT.
            final int rankOrdinal = PackUtil.unpackInt(reader);
            RankType rankType;
            if (rankOrdinal >= 0 && rankOrdinal < RankType.valuesCached().length) {
                rankType = RankType.valuesCached()[rankOrdinal];
            } else {
                rankType = RankType.DEFAULT;
            }
            this.rankType = rankType;
            // Each later section needs its own 42 marker, so a stream holding only the rank type
            // leaves yourRank at 0 and the list empty.
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.yourRank = PackUtil.unpackInt(reader);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    final int count = PackUtil.unpackInt(reader);
                    // every encoded row takes at least one byte
                    if (count < 0 || count > reader.available()) {
                        throw new IOException("Invalid player count '" + count + "'");
                    }
                    // The list is only replaced after the count check, so for example a count of 5
                    // with 3 bytes left throws IOException and keeps the earlier empty list; a
                    // count of 0 gives an empty list.
                    this.topPlayers = new ArrayList<PlayerRow>(count);
                    for (int n = 0; n < count; ++n) {
                        final PlayerRow playerRow = new PlayerRow();
                        // Each row reads itself in sequence with force=false, and rows are added
                        // in stream order.
                        playerRow.innerReadV1(reader, false);
                        this.topPlayers.add(playerRow);
                    }
                }
            }
        }
    }

    @Override
    public java.lang.String toString() {
        // String.valueOf prints a null field as "null" instead of throwing; the list part uses
        // each PlayerRow's own toString.
        final StringBuilder sb = new StringBuilder();
        sb.append("PlayerRankings [");
        sb.append("rankType=" + String.valueOf(this.rankType));
        sb.append(", " + "yourRank=" + String.valueOf(this.yourRank));
        sb.append(", " + "topPlayers=" + String.valueOf(this.topPlayers));
        sb.append("]");
        return sb.toString();
    }

    /**
     * Writes the columnar layout innerRead expects, putting the value 16 before every field, the
     * same value innerRead and innerReadFieldTopPlayers pass to shouldReadNext. rankType,
     * yourRank, and each row's info, avatar and guildInfo with their enum fields must be non-null,
     * as they are dereferenced or turned into ordinals here.
     */
    public void writeData(BufferWriter bufferWriter) throws IOException {
        bufferWriter.write(16);
        // Enums travel as ordinals, so reordering RankType constants changes what earlier senders'
        // values decode to.
        PackUtil.packInt(bufferWriter, this.rankType.ordinal());
        bufferWriter.write(16);
        PackUtil.packInt(bufferWriter, this.yourRank.intValue());
        bufferWriter.write(16);
        // Opens the outer block for the row list; the count goes inside it, matching the reader,
        // which calls beginBlock before unpackSize.
        bufferWriter.beginBlock();
        // The count is written with packInt but read back with unpackSize.
        PackUtil.packInt(bufferWriter, this.topPlayers.size());
        bufferWriter.write(16);
        // Opens the user-info block, which holds the ID, name, last-active, team level, old
        // avatar, VIP level, guild ID, guild role, creation time, avatar and previousName columns.
        bufferWriter.beginBlock();
        bufferWriter.write(16);
        // Every column loops over the full list in list order, so row i's value is always at
        // position i in each column.
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packLong(bufferWriter, row.info.iD);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packString(bufferWriter, row.info.name);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packLong(bufferWriter, row.info.userLastActive);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.info.teamLevel);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.info.oldAvatar.ordinal());
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.info.vIPLevel);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packLong(bufferWriter, row.info.guildID);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.info.guildRole.ordinal());
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packLong(bufferWriter, row.info.creationTime);
        }
        bufferWriter.write(16);
        // Opens the avatar block nested inside the user-info block; it holds the unit and skin
        // columns.
        bufferWriter.beginBlock();
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.info.avatar.unit.ordinal());
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.info.avatar.skin.ordinal());
        }
        // Closes the avatar block before previousName, matching the endBlock the reader calls
        // after the skin column.
        bufferWriter.endBlock();
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packString(bufferWriter, row.info.previousName);
        }
        // Closes the user-info block; the power and star columns that follow sit directly in the
        // outer block.
        bufferWriter.endBlock();
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.totalPower);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.teamPower);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.totalStars);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.totalPowerRank);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.teamPowerRank);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.totalStarsRank);
        }
        bufferWriter.write(16);
        // Opens the guild-info block holding the guild ID, name, emblem and war border columns.
        bufferWriter.beginBlock();
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packLong(bufferWriter, row.guildInfo.iD);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packString(bufferWriter, row.guildInfo.name);
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.guildInfo.emblem.ordinal());
        }
        bufferWriter.write(16);
        for (final PlayerRow row : this.topPlayers) {
            PackUtil.packInt(bufferWriter, row.guildInfo.warBorder);
        }
        // Closes the guild-info block.
        bufferWriter.endBlock();
        // Closes the outer row-list block opened before the count, leaving the blocks balanced.
        bufferWriter.endBlock();
    }

    /**
     * Writes the sequential layout innerReadV1 reads when called with force=false, since the
     * leading 42 marker is written here rather than assumed already consumed.
     */
    public void writeDataV1(final BufferWriter bufferWriter) throws IOException {
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.rankType.ordinal());
        // Every section is preceded by the 42 marker that innerReadV1 checks before reading it.
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.yourRank.intValue());
        PackUtil.packInt(bufferWriter, 42);
        // The count comes right before the rows, so innerReadV1 can check it against the bytes
        // still available before building the list.
        PackUtil.packInt(bufferWriter, this.topPlayers.size());
        // Rows are written in list order, each by its own writeDataV1, matching the per-row
        // innerReadV1 calls on the reading side.
        final Iterator<PlayerRow> iterator = this.topPlayers.iterator();
        while (iterator.hasNext()) {
            iterator.next().writeDataV1(bufferWriter);
        }
    }
}
