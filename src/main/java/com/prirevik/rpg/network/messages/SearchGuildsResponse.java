/*
 * Encodes and decodes the guild search result message, a list of guild rows, in two wire formats
 * chosen by a leading version byte. The reading constructor passes the current format to
 * innerRead, which reads every field as a column holding that field for all rows in turn, nested
 * in blocks that mirror the GuildRow, GuildInfo and BasicGuildInfo objects. innerReadV1 instead
 * reads a count and then hands each row to GuildRow to read itself. writeData and writeDataV1 are
 * the matching writers, and the column order in writeData must stay identical to the read order in
 * innerReadFieldGuilds, because columns carry no name, only the tag 16. Both read paths replace
 * the public guilds list and bound its count with checkSize.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are mutable: readers and callers fill guilds directly, and the writers serialise
 * whatever it holds at the time of the call.
 */
public class SearchGuildsResponse extends NetworkMessage {
    /**
     * Message name that both constructors pass to the superclass and that getFullName_Static
     * returns, so the same string identifies this message however it is built.
     */
    private static final String FULL_NAME = "SearchGuildsResponse1";
    
    /**
     * Gives the message name without an instance; the value is the constant, never anything read
     * from the wire.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    /**
     * Result rows. The list starts empty with zero capacity and is replaced, not appended to, each
     * time innerReadFieldGuilds or innerReadV1 reads a count. writeData expects every row to have
     * a guildInfo, a basicInfo and both enum fields set, since it reads the nested fields and
     * calls ordinal() with no null checks.
     */
    public List<GuildRow> guilds = new ArrayList<GuildRow>(0);

    /**
     * Builds an empty message for sending; fill guilds before calling a writer.
     */
    public SearchGuildsResponse() {
        super(FULL_NAME);
    }
    
    /**
     * Decodes a message after the superclass constructor has read its own part from reader; the
     * bytes that follow decide the format.
     */
    public SearchGuildsResponse(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        
        // The remainder is checked before the version byte is read, so an empty body is not an
        // error: it counts as V1 with no rows and leaves guilds as the empty list.
        if(reader.available() == 0) {
            setVersion(GruntVersion.V1);
            
            return;
        }
        
        // 43 selects the current format, 42 followed by three zero bytes the V1 format
        int version = reader.read();
        
        // Version 43 sets no version here and reads the column format. The boolean from innerRead
        // is not used, so an aborted read still yields a message holding whatever was decoded.
        if(version == 43) {
            innerRead(reader);
        } else if(version == 42) {
            // The three bytes are read left to right and && stops at the first non-zero one. The
            // V1 path therefore runs only when all three are 0x00; otherwise nothing more is read
            // and guilds stays empty.
            if(reader.read() == 0x00 && reader.read() == 0x00 && reader.read() == 0x00) {
                setVersion(GruntVersion.V1);
                
                // force is true because the constructor has already consumed the version prefix,
                // so innerReadV1 must not look for its own 0x2a marker.
                innerReadV1(reader, true);
            }
        } else {
            // Any other first byte, for example 41 or 44, stops decoding with an unchecked
            // exception that carries the byte value.
            throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }
    
    /**
     * Reads the fields of the current format in order. With a single field it simply forwards the
     * result of innerReadFieldGuilds, where false means a section reported ABORT.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if(!innerReadFieldGuilds(reader)) return false;
        return true;
    }

    /**
     * Each optional section starts with a shouldReadNext(16, ...) check: READ decodes the section,
     * ABORT returns false at once, and any other result makes this code read nothing for it. A
     * section is also skipped when no bytes remain, so a shorter message leaves later columns at
     * whatever values the row objects start with.
     */
    protected boolean innerReadFieldGuilds(MessageReader reader) throws IOException {
        // With nothing left to read there is no guild column at all; guilds keeps its current
        // value and the method reports success.
        if(reader.available() != 0) {
            // The size block encloses all the others, as writeData builds them: first the count,
            // then the GuildInfo block, which in turn encloses the BasicGuildInfo block.
            switch(shouldReadNext(16, reader)) {
            case READ:
                reader.beginBlock(); {
                    // The count is validated before allocation, so a corrupt count cannot exceed
                    // the bytes left in the message.
                    int size = PackUtil.unpackSize(reader);
                    checkSize(size, reader);
                    // This replaces any earlier list. Blank rows are created first because every
                    // later column is a loop over these rows that gives the i-th value to the i-th
                    // row. For example, with rows A and B the ID column holds A's ID then B's ID,
                    // and the name column then holds A's name then B's name.
                    guilds = new ArrayList<GuildRow>(size);
                    for(int i = 0; i < size; ++i) {
                        GuildRow item = new GuildRow();
                        guilds.add(item);
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                        case READ:
                            reader.beginBlock(); {
                                // A GuildInfo is created for every row before any of its columns
                                // is read, since each column loop writes into row.guildInfo. If
                                // this block is skipped, the rows keep whatever guildInfo GuildRow
                                // gives them.
                                for(GuildRow row : guilds) {
                                    row.guildInfo = new GuildInfo();
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        reader.beginBlock(); {
                                            // Same pattern one level down: every row gets a
                                            // BasicGuildInfo before its four columns are read in
                                            // the order ID, name, emblem and war border.
                                            for(GuildRow row : guilds) {
                                                row.guildInfo.basicInfo = new BasicGuildInfo();
                                            }
                                            if(reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                case READ:
                                                    for(GuildRow row : guilds) {
                                                        // The ID is the only basic column packed as a long,
                                                        // and writeData uses packLong to match.
                                                        long value = PackUtil.unpackLong(reader);
                                                        row.guildInfo.basicInfo.iD = value;
                                                    }
                                                    break;
                                                case ABORT:
                                                    // ABORT returns at once without any endBlock calls;
                                                    // the rows already created stay in guilds with only
                                                    // the columns read so far filled in.
                                                    return false;
                                                }
                                            }
                                            if(reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                case READ:
                                                    for(GuildRow row : guilds) {
                                                        String value = PackUtil.unpackString(reader);
                                                        row.guildInfo.basicInfo.name = value;
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            }
                                            if(reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                case READ:
                                                    for(GuildRow row : guilds) {
                                                        GuildEmblemType value;
                                                        {
                                                            // The emblem travels as its enum ordinal. An ordinal
                                                            // outside the table, whether negative or at least
                                                            // the number of constants, falls back to
                                                            // LUCKY_ORCS_FOOT instead of failing. With 4
                                                            // constants, 3 selects the last one, while 4 or -1
                                                            // gives the default.
                                                            int ordinal = PackUtil.unpackInt(reader);
                                                            if(ordinal < 0 || ordinal >= GuildEmblemType.valuesCached().length) {
                                                                value = GuildEmblemType.LUCKY_ORCS_FOOT; // default
                                                            } else {
                                                                value = GuildEmblemType.valuesCached()[ordinal];
                                                            }
                                                        }
                                                        row.guildInfo.basicInfo.emblem = value;
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            }
                                            if(reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                case READ:
                                                    for(GuildRow row : guilds) {
                                                        int value = PackUtil.unpackInt(reader);
                                                        row.guildInfo.basicInfo.warBorder = value;
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            }
                                            // Closes the BasicGuildInfo block. It is reached only
                                            // on READ, which matches the beginBlock above; an
                                            // ABORT return leaves the block open.
                                            reader.endBlock();
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // The remaining sections are plain GuildInfo columns, read in the
                                // same order writeData writes them, starting with memberCount.
                                // Inserting or reordering a column needs the same change in both
                                // places, or every later column would land in the wrong field.
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.memberCount = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            String value = PackUtil.unpackString(reader);
                                            row.guildInfo.motto = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            GuildNewMemberPolicy value;
                                            {
                                                // The member policy uses the same ordinal scheme as
                                                // the emblem, with PRIVATE as the fallback for an
                                                // ordinal that cannot be mapped.
                                                int ordinal = PackUtil.unpackInt(reader);
                                                if(ordinal < 0 || ordinal >= GuildNewMemberPolicy.valuesCached().length) {
                                                    value = GuildNewMemberPolicy.PRIVATE; // default
                                                } else {
                                                    value = GuildNewMemberPolicy.valuesCached()[ordinal];
                                                }
                                            }
                                            row.guildInfo.newMemberPolicy = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.minTeamLevel = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            String value = PackUtil.unpackString(reader);
                                            row.guildInfo.country = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.totalPower = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.totalStars = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.totalPowerRank = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.totalStarsRank = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.fightPitWins = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.campaignKills = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.teamPower = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.teamPowerRank = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.cryptRaidWins = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            String value = PackUtil.unpackString(reader);
                                            row.guildInfo.timeZone = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.cryptDifficulty = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.highestCryptDifficulty = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.cryptMaxAttacks = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // lastExtraCryptRaid is read as a long, like the ID; every other
                                // numeric GuildInfo column is an int.
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            long value = PackUtil.unpackLong(reader);
                                            row.guildInfo.lastExtraCryptRaid = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.birthdayPoints = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                    case READ:
                                        for(GuildRow row : guilds) {
                                            int value = PackUtil.unpackInt(reader);
                                            row.guildInfo.birthdayRank = value;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // Closes the GuildInfo block. The size block closes next, in
                                // reverse order of opening.
                                reader.endBlock();
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }
                    // Closes the outermost block, the one opened before the count.
                    reader.endBlock();
                }
                break;
            case ABORT:
                return false;
            }
        }
        // Also returns true when the reader was already empty, in which case guilds is unchanged.
        return true;
    }
    
    /**
     * Reads the V1 layout: an optional 0x2a marker, an int count, then each row in full. Without
     * force it reads one int and goes on only if that int is 0x2a. If the reader is empty or the
     * int differs, it returns with guilds unchanged, and the int it read is not put back.
     */
    public void innerReadV1(MessageReader reader, boolean force) throws IOException {
        if(!(force || (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2a))) return;

        // Here the count is read with unpackInt rather than the unpackSize of the column format,
        // and it is checked the same way before allocation.
        int size = PackUtil.unpackInt(reader);
        checkSize(size, reader);
        guilds = new ArrayList<GuildRow>(size);
        for(int i = 0; i < size; ++i) {
            GuildRow item = new GuildRow();
            // Each row decodes its own fields through GuildRow.innerReadV1 with force false, so
            // the bytes after the count are consumed one whole row at a time, in list order.
            item.innerReadV1(reader, false);
            guilds.add(item);
        }
    }

    /**
     * Rejects a negative count or one larger than the bytes still available. For example, with 10
     * bytes left a count of 12 throws IOException, while 10 passes. This also bounds the ArrayList
     * capacity the callers request afterwards by the size of the remaining message.
     */
    private static void checkSize(int size, MessageReader reader) throws IOException {
        // every row takes at least one byte of the remaining message
        if(size < 0 || size > reader.available()) {
            throw new IOException("Invalid guild count " + size);
        }
    }
    
    @Override
    public String toString() {
        // Builds a one-line description; the guilds part relies on List.toString, which prints
        // each row through its own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("SearchGuildsResponse [");
        builder.append("guilds=" + guilds);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the column format that innerReadFieldGuilds reads. Each section starts with the byte
     * 16, which the reader checks through shouldReadNext(16, ...). The blocks nest exactly as the
     * reader expects, and the size block stays open until the end so that it encloses everything.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock(); {
            // The size block holds only the count. It is closed not here but at the final
            // endBlock, as the reader's nesting requires.
            PackUtil.packInt(writer, guilds.size());
        }
        // The GuildInfo block holds the nested BasicGuildInfo block first and then the GuildInfo
        // columns.
        writer.write(16);
        writer.beginBlock(); {
            writer.write(16);
            writer.beginBlock(); {
                writer.write(16);
                // Columns inside a block get no block of their own: the tag 16 is followed by one
                // value per row in list order, so the reader can give the i-th value to the i-th
                // row.
                for(GuildRow row : guilds) {
                    PackUtil.packLong(writer, row.guildInfo.basicInfo.iD);
                }
                writer.write(16);
                for(GuildRow row : guilds) {
                    PackUtil.packString(writer, row.guildInfo.basicInfo.name);
                }
                writer.write(16);
                for(GuildRow row : guilds) {
                    // Enums are written as ordinals and the reader maps any unknown ordinal to a
                    // default, so reordering the enum constants changes what sent values mean.
                    PackUtil.packInt(writer, row.guildInfo.basicInfo.emblem.ordinal());
                }
                writer.write(16);
                for(GuildRow row : guilds) {
                    PackUtil.packInt(writer, row.guildInfo.basicInfo.warBorder);
                }
                // Ends the BasicGuildInfo block before the remaining GuildInfo columns, matching
                // the reader's endBlock after the war border column.
                writer.endBlock();
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.memberCount);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packString(writer, row.guildInfo.motto);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                // Uses the same ordinal encoding as the emblem; the reader falls back to PRIVATE
                // for a value it cannot map.
                PackUtil.packInt(writer, row.guildInfo.newMemberPolicy.ordinal());
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.minTeamLevel);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packString(writer, row.guildInfo.country);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.totalPower);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.totalStars);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.totalPowerRank);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.totalStarsRank);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.fightPitWins);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.campaignKills);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.teamPower);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.teamPowerRank);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.cryptRaidWins);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packString(writer, row.guildInfo.timeZone);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.cryptDifficulty);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.highestCryptDifficulty);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.cryptMaxAttacks);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                // Written with packLong to match unpackLong on the reader side; writing it as an
                // int would shift every later column.
                PackUtil.packLong(writer, row.guildInfo.lastExtraCryptRaid);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.birthdayPoints);
            }
            writer.write(16);
            for(GuildRow row : guilds) {
                PackUtil.packInt(writer, row.guildInfo.birthdayRank);
            }
            // Closes the GuildInfo block after its last column, birthdayRank.
            writer.endBlock();
        }
        // Closes the size block opened first, so the count block encloses every column.
        writer.endBlock();
    }
    
    /**
     * Writes the V1 layout that innerReadV1 reads when force is false: the 0x2a marker, the row
     * count as an int, then each row written by GuildRow in list order.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 0x2a);
        PackUtil.packInt(writer, guilds.size());
        for(GuildRow row : guilds) {
            row.writeDataV1(writer);
        }
    }
}
