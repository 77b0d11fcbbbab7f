/*
 * Carries a list of PlayerRow entries and converts it to and from a binary message in two layouts.
 * In the columnar layout, writeData emits the row count and then each field as one run of values
 * across all rows, grouped into nested blocks for user info, its avatar and guild info.
 * innerReadFieldUsers walks that same sequence, first creating every row and then filling one
 * field at a time across the whole list. In the row-wise layout, written by writeDataV1 and read
 * by innerReadV1, each row is stored whole through PlayerRow's own V1 methods. The reading
 * constructor picks the layout from the first byte, and reader and writer must keep exactly the
 * same field order for a message to round-trip.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Message whose only payload is the users list. V1 is set as the version on the empty-input and
 * marker-42 read paths, while the marker-43 path leaves the version as the base constructor set
 * it.
 */
public class BlockedList extends NetworkMessage {
    /**
     * The same string goes to both base constructor calls and is returned by getFullName_Static,
     * so changing it changes all three at once.
     */
    private static final String FULL_NAME = "BlockedList1";
    /**
     * Public and mutable; writeData reads it directly, and each read path replaces it with a new
     * list sized to the decoded count, so a reference taken before decoding won't see the decoded
     * rows.
     */
    public List<PlayerRow> users;

    /**
     * Builds an empty message for sending; fill users before calling writeData, which dereferences
     * every nested object of every row.
     */
    public BlockedList() {
        super(FULL_NAME);
        this.users = new ArrayList<>(0);
    }

    /**
     * Decodes a received message, dispatching on its first byte. Input with nothing left yields an
     * empty V1 message, and marker 42 followed by three zero bytes goes to the row-wise reader.
     * Marker 43 goes to the columnar reader, and any other first byte fails with a
     * RuntimeException rather than an IOException.
     */
    public BlockedList(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        this.users = new ArrayList<>(0);

        // Checked before the marker is read, so an empty body becomes a valid empty list instead
        // of reaching the marker switch.
        if(reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }

        // Read as a single raw byte through read(), not as a packed value.
        int versionMarker = reader.read();
        switch(versionMarker) {
            case 42:
                // The three bytes after 42 are read with short-circuiting, so reading stops at the
                // first non-zero byte. Row-wise data is read only when all three are zero;
                // otherwise the list stays empty and no version is set here. skip_check is true
                // because the marker has already been consumed.
                if(reader.read() == 0 && reader.read() ==0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(reader,true);
                }
                break;
            // Marker 43 selects the columnar layout; the boolean result of innerRead is dropped,
            // so an ABORT leaves whatever columns were filled up to that point.
            case 43:
                innerRead(reader);
                break;
            default:
                throw new RuntimeException("Incompatable grunt version '" + versionMarker +"'");
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Columnar entry point; it returns false only when a field read reports ABORT, and true
     * otherwise, including when input ends early.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if(!innerReadFieldUsers(reader))return false;
        return true;
    }

    /**
     * Reads the whole columnar payload. Before each field or block it checks that bytes remain and
     * asks shouldReadNext with the same value 16 that the writer emits before each column. READ
     * consumes that column, ABORT stops with false, and any other result skips it. Because every
     * step is guarded by available(), input that stops after some columns leaves the later fields
     * as their constructors set them.
     */
    protected boolean innerReadFieldUsers(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            switch(shouldReadNext(16, reader)) {
                case READ:
                    // Opens the outer block that the writer opens right after its first 16; it is
                    // closed by the matching endBlock after the guild columns.
                    reader.beginBlock();
                    // The count is bounded by the bytes left before anything is allocated; for
                    // example, a decoded size of 1000 with 40 bytes remaining throws IOException
                    // here.
                    int size = checkSize(PackUtil.unpackSize(reader), reader);
                    this.users = new ArrayList<>(size);
                    // All rows are created up front so that each following column can be written
                    // into the same rows by position; a count of zero creates none, and every
                    // column loop below then reads nothing.
                    for(int i = 0; i < size; i++) {
                        PlayerRow row = new PlayerRow();
                        this.users.add(row);
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                reader.beginBlock();

                                // Each row gets a fresh BasicUserInfo as soon as the info block is
                                // present, so the per-field loops below can assign into row.info.
                                for (PlayerRow row : this.users) {
                                    row.info = new BasicUserInfo();
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            // Reads exactly one value per row in list order, so
                                            // the Nth value belongs to the Nth row; every column
                                            // in the message follows this rule.
                                            for (PlayerRow row : this.users) {
                                                row.info.iD = PackUtil.unpackLong(reader);
                                            }

                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.name = PackUtil.unpackString(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.userLastActive = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.teamLevel = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                // An ordinal outside 0 to length minus 1 falls back
                                                // to UnitType.DEFAULT instead of throwing; if the
                                                // enum had five constants, both 5 and -1 would
                                                // become DEFAULT.
                                                int ordinal = PackUtil.unpackInt(reader);
                                                UnitType type = UnitType.DEFAULT;
                                                if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                    type = UnitType.valuesCached()[ordinal];
                                                }
                                                row.info.oldAvatar = type;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.vIPLevel = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.guildID = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                // Same range check as above; an unknown role ordinal
                                                // becomes MEMBER.
                                                int ordinal = PackUtil.unpackInt(reader);
                                                GuildRole role = GuildRole.MEMBER;
                                                if(ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
                                                    role = GuildRole.valuesCached()[ordinal];
                                                }
                                                row.info.guildRole = role;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.creationTime = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Avatar data is its own nested block inside the info block,
                                // matching the writer's beginBlock before the unit column.
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            reader.beginBlock();
                                            // Fresh Avatar objects are attached only when this
                                            // block is read; if it is skipped, row.info.avatar
                                            // stays as the BasicUserInfo constructor left it.
                                            for (PlayerRow row : this.users) {
                                                row.info.avatar = new Avatar();
                                            }
                                            if(reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (PlayerRow row : this.users) {
                                                            // Unit ordinals use the same fallback to
                                                            // UnitType.DEFAULT as oldAvatar.
                                                            int ordinal = PackUtil.unpackInt(reader);
                                                            UnitType type = UnitType.DEFAULT;
                                                            if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                                                type = UnitType.valuesCached()[ordinal];
                                                            }
                                                            row.info.avatar.unit = type;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            if(reader.available() != 0) {
                                                switch(shouldReadNext(16, reader)) {
                                                    case READ:
                                                        for (PlayerRow row : this.users) {
                                                            int ordinal = PackUtil.unpackInt(reader);
                                                            // Skin ordinals out of range fall back to
                                                            // ItemType.DEFAULT.
                                                            ItemType skin = ItemType.DEFAULT;
                                                            if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                                                                skin = ItemType.valuesCached()[ordinal];
                                                            }
                                                            row.info.avatar.skin = skin;
                                                        }

                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    default:
                                                        break;
                                                }
                                            }
                                            // Closes the avatar block; previousName below is read
                                            // from the info block again.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users) {
                                                row.info.previousName = PackUtil.unpackString(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the info block; the remaining columns are row-level
                                // fields in the outer block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // The next six int columns are read in the same order writeData writes them:
                    // totalPower, teamPower, totalStars, then the three matching ranks.
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                for (PlayerRow row : this.users) {
                                    row.totalPower = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                for (PlayerRow row : this.users) {
                                    row.teamPower = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                for (PlayerRow row : this.users) {
                                    row.totalStars = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                for (PlayerRow row : this.users) {
                                    row.totalPowerRank = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                for (PlayerRow row : this.users) {
                                    row.teamPowerRank = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                for (PlayerRow row : this.users){
                                    row.totalStarsRank = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Guild info forms a second nested block after the rank columns.
                    if(reader.available() != 0) {
                        switch(shouldReadNext(16, reader)) {
                            case READ:
                                reader.beginBlock();
                                // As with info, each row gets a new BasicGuildInfo only when this
                                // block is read.
                                for (PlayerRow row : this.users){
                                    row.guildInfo = new BasicGuildInfo();
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users){
                                                row.guildInfo.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users){
                                                row.guildInfo.name = PackUtil.unpackString(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users){
                                                int ordinal = PackUtil.unpackInt(reader);
                                                // Unknown emblem ordinals fall back to
                                                // LUCKY_ORCS_FOOT.
                                                GuildEmblemType emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
                                                if(ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
                                                    emblem = GuildEmblemType.valuesCached()[ordinal];
                                                }
                                                row.guildInfo.emblem = emblem;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                if(reader.available() != 0) {
                                    switch(shouldReadNext(16, reader)) {
                                        case READ:
                                            for (PlayerRow row : this.users){
                                                row.guildInfo.warBorder = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        default:
                                            break;
                                    }
                                }
                                // Closes the guild block opened above.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    // Closes the outer block opened after the size; a return on ABORT anywhere
                    // above leaves before this and before the inner endBlock calls.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
                // SKIP shares the default branch: the list stays empty as constructed, and the
                // method still returns true.
                case SKIP:
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Reads the row-wise layout: a marker, a count, then each PlayerRow read whole. With
     * skip_check false it first reads a packed int and continues only when that int is 42,
     * otherwise leaving users unchanged. The constructor passes true because it has already
     * matched the marker byte.
     */
    public void innerReadV1(MessageReader reader, boolean skip_check) throws IOException {
        if(skip_check || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
            // The count comes from unpackInt here rather than unpackSize as in the columnar
            // reader, and it gets the same bound against the bytes remaining.
            int users_size = checkSize(PackUtil.unpackInt(reader), reader);
            this.users = new ArrayList<>(users_size);
            for(int i = 0; i < users_size; ++i) {
                PlayerRow playerrow_entry = new PlayerRow();
                // Each row decodes itself through PlayerRow.innerReadV1 and consumes its own bytes
                // before the next row starts, so rows come back in written order.
                playerrow_entry.innerReadV1(reader, false);
                this.users.add(playerrow_entry);
            }
        }
    }

    /**
     * Rejects a count that is negative or larger than the bytes still available, such as -1, or
     * 500 with 200 left, so a corrupt count fails with IOException before a list of that capacity
     * is allocated.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if(size < 0 || size > reader.available()) {
            throw new IOException("Invalid list size '" + size + "'");
        }
        return size;
    }

    /**
     * Prints the list through List.toString, so each row appears as its own toString renders it; a
     * null list prints as users=null.
     */
    @Override public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("BlockedList [");
        builder.append("users=" + this.users);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the columnar layout that innerReadFieldUsers reads. Every row needs non-null info,
     * info.avatar and guildInfo, plus non-null enum fields, because each is dereferenced without a
     * check and a null throws NullPointerException partway through writing. The value 16 is
     * written before the size, before each column and before each nested block, lining up with
     * each shouldReadNext(16, ...) call on the reading side. Every column is emitted even for an
     * empty list.
     */
    public void writeData(BufferWriter writer) throws IOException {
        //Header
        writer.write(16);
        // Outer block holding the count and all the columns; it is closed by the final endBlock.
        writer.beginBlock();
        // Packed with packInt, while the columnar reader decodes this value with unpackSize, so
        // the two must agree on the encoding for the later columns to line up.
        PackUtil.packInt(writer, this.users.size());

        //Basic Info
        writer.write(16);
        // Info block: nine user columns, the avatar sub-block, then previousName, in the order the
        // reader fills them.
        writer.beginBlock();
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packLong(writer, user.info.iD);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packString(writer, user.info.name);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packLong(writer, user.info.userLastActive);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.info.teamLevel);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            // Enums travel as ordinal(), so reordering the constants of UnitType, GuildRole,
            // ItemType or GuildEmblemType changes what the receiver decodes, and ordinals it
            // doesn't know map to its fallbacks.
            PackUtil.packInt(writer, user.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.info.vIPLevel);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packLong(writer, user.info.guildID);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.info.guildRole.ordinal());
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packLong(writer, user.info.creationTime);
        }

        //Avatar Info
        writer.write(16);
        // Avatar sub-block holding the unit column and then the skin column, nested inside the
        // info block.
        writer.beginBlock();
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.info.avatar.skin.ordinal());
        }

        // The avatar block is closed before previousName to match the reader, which reads
        // previousName after its own avatar endBlock.
        writer.endBlock();
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packString(writer, user.info.previousName);
        }

        // Ends the info block; the row-level power, star and rank columns follow inside the outer
        // block.
        writer.endBlock();
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.totalPower);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.teamPower);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.totalStars);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.totalPowerRank);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.teamPowerRank);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.totalStarsRank);
        }
        writer.write(16);
        // Guild sub-block holding the id, name, emblem and war border columns.
        writer.beginBlock();
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packLong(writer, user.guildInfo.iD);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packString(writer, user.guildInfo.name);
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.guildInfo.emblem.ordinal());
        }
        writer.write(16);
        for(PlayerRow user : this.users) {
            PackUtil.packInt(writer, user.guildInfo.warBorder);
        }
        // These two endBlock calls close the guild block and then the outer block, balancing the
        // two blocks still open at this point.
        writer.endBlock();
        writer.endBlock();
    }

    /**
     * Writes the row-wise layout read by innerReadV1: the value 42 as a packed int, then the
     * count, then each row through PlayerRow.writeDataV1.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.users.size());
        // Rows are written in list order, and innerReadV1 rebuilds them in that same order.
        for(PlayerRow user : this.users) {
                user.writeDataV1(writer);
        }
    }
}
