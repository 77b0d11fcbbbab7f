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

    private static final String FULL_NAME = "WarMembers1";

    public List<WarMemberInfo> members = new ArrayList<WarMemberInfo>(0);
    public Integer guildRank = 0;
    public Integer totalGuilds = 0;

    public WarMembers() {
        super(FULL_NAME);
    }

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
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                int size1 = PackUtil.unpackSize(reader);
                if (size1 < 0 || size1 > reader.available()) {
                    throw new IOException("Invalid element count " + size1);
                }
                this.members = new ArrayList<WarMemberInfo>(size1);
                for (int i = 0; i < size1; i++) {
                    this.members.add(new WarMemberInfo());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        reader.beginBlock();
                        for (WarMemberInfo element2 : this.members) {
                            element2.info = new BasicUserInfo();
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (WarMemberInfo element2 : this.members) {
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
                                reader.beginBlock();
                                for (WarMemberInfo element2 : this.members) {
                                    element2.info.avatar = new Avatar();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (WarMemberInfo element2 : this.members) {
                                            int ordinal5 = PackUtil.unpackInt(reader);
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
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        int size8 = PackUtil.unpackInt(reader);
        if (size8 < 0 || size8 > reader.available()) {
            throw new IOException("Invalid element count " + size8);
        }
        List<WarMemberInfo> collection9 = new ArrayList<WarMemberInfo>(size8);
        for (int i = 0; i < size8; i++) {
            WarMemberInfo value11 = new WarMemberInfo();
            value11.innerReadV1(reader, false);
            WarMemberInfo element10 = value11;
            collection9.add(element10);
        }
        this.members = collection9;
        this.guildRank = PackUtil.unpackInt(reader);
        this.totalGuilds = PackUtil.unpackInt(reader);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WarMembers [");
        builder.append("members=" + this.members);
        builder.append(", guildRank=" + this.guildRank);
        builder.append(", totalGuilds=" + this.totalGuilds);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        PackUtil.packInt(writer, this.members.size());
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packLong(writer, element12.info.iD);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packString(writer, element12.info.name);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packLong(writer, element12.info.userLastActive);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.info.teamLevel);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.info.oldAvatar.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.info.vIPLevel);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packLong(writer, element12.info.guildID);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.info.guildRole.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packLong(writer, element12.info.creationTime);
        }
        writer.write(16);
        writer.beginBlock();
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.info.avatar.unit.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.info.avatar.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packString(writer, element12.info.previousName);
        }
        writer.endBlock();
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.status.ordinal());
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packBoolean(writer, element12.optedOutOfWar);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.rank);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.offensiveWins);
        }
        writer.write(16);
        for (WarMemberInfo element12 : this.members) {
            PackUtil.packInt(writer, element12.offensiveLoses);
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.guildRank);
        writer.write(16);
        PackUtil.packInt(writer, this.totalGuilds);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.members.size());
        for (WarMemberInfo element13 : this.members) {
            element13.writeDataV1(writer);
        }
        PackUtil.packInt(writer, this.guildRank);
        PackUtil.packInt(writer, this.totalGuilds);
    }
}
