package com.prirevik.rpg.network.messages;

import com.prirevik.common.serial.PackUtils;
import com.prirevik.grunt.translate.GruntMessage;
import com.prirevik.grunt.translate.MessageVersion;
import com.prirevik.grunt.translate.io.MessageInputStream;
import com.prirevik.grunt.translate.io.MessageOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExistingUserInfos extends GruntMessage {
    private static final String FULL_NAME = "ExistingUserInfos1";
    public List<UserInfoResponse> userInfo = new ArrayList<>(0);
    public Integer uniqueUsers = 0;
    public Boolean newAccountIsFree = false;
    public Boolean foundAtBoot = false;
    public Boolean userInitiated = false;

    public ExistingUserInfos() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message body, choosing the format from its first byte: an empty body leaves every
     * field at its default and marks the message as legacy, 42 selects the marker-based legacy
     * layout, 43 selects the grouped layout, and any other value throws.
     */
    public ExistingUserInfos(MessageInputStream buf) throws IOException {
        super(FULL_NAME, buf);
        if(buf.available() == 0) {
            setVersion(MessageVersion.LEGACY);
            return;
        } else {
            int protocolVersion = buf.read();
            switch(protocolVersion) {
                case 42:
                    // Legacy format: marker followed by three zero bytes
                    if(buf.read() == 0 && buf.read() == 0 && buf.read() == 0) {
                        setVersion(MessageVersion.LEGACY);
                        innerReadV1(buf, true);
                        return;
                    }
                    // When the three bytes after 42 are not all zero, the constructor falls out of
                    // the switch with every field at its default and the version not set to
                    // legacy.
                    break;
                case 43:
                    // The version-43 path reads through innerRead and discards its boolean result,
                    // so a body that ends early or is skipped mid-way still yields an object with
                    // whatever fields were read so far.
                    innerRead(buf);
                    return;
                default:
                    throw new RuntimeException("Incompatable grunt version \'" + protocolVersion + "\'");
            }
        }
    }
    public static String getFullName_Static(){
        return FULL_NAME;
    }
    /**
     * Rejects a decoded element count that is negative or larger than the bytes still unread,
     * before it is used to size a list. The rule holds because each element takes at least one
     * byte, so a count of 1000 with 40 bytes left is refused rather than allocating 1000 entries.
     */
    private static int checkedCount(int count, MessageInputStream buf) throws IOException {
        // Every written element occupies at least one byte of the remaining input
        if(count < 0 || count > buf.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }
    @Override
    protected boolean innerRead(MessageInputStream buf) throws IOException {
        // Field userInfo
        if(!innerReadFieldUserInfo(buf)) return false;
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case UNPACK:
                    this.uniqueUsers = PackUtils.unpackInt(buf);
                    break;
                case SKIP:
                    return false;
            }
        }
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case UNPACK:
                    this.newAccountIsFree = PackUtils.unpackBoolean(buf);
                    break;
                case SKIP:
                    return false;
            }
        }
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case UNPACK:
                    this.foundAtBoot = PackUtils.unpackBoolean(buf);
                    break;
                case SKIP:
                    return false;
            }
        }
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case UNPACK:
                    this.userInitiated = PackUtils.unpackBoolean(buf);
                    break;
                case SKIP:
                    return false;
            }
        }
        return true;
    }
    /**
     * Reads the user list column by column, not record by record. The count comes first, then each
     * field's values for all users in list order. writeData emits the same layout, so both sides
     * must keep the same field order and nesting.
     */
    protected boolean innerReadFieldUserInfo(MessageInputStream buf) throws IOException {
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case UNPACK:
                    // Each beginGroup here is closed by the endGroup at the end of the same UNPACK
                    // branch. An early return false leaves the group open.
                    buf.beginGroup();
                    // The count goes through checkedCount before it sizes the list, so a corrupt
                    // count fails with an IOException instead of a huge allocation.
                    int userInfoCount = checkedCount(PackUtils.unpackSize(buf), buf);
                    // The list is replaced here, so any earlier contents are dropped, and with a
                    // count of zero every later column loop reads nothing.
                    userInfo = new ArrayList<>(userInfoCount);
                    for(int index = 0; index < userInfoCount; index++) {
                        // All records are created before any column is read, because each later
                        // column loop writes into records that already exist.
                        UserInfoResponse userInfo = new UserInfoResponse();
                        this.userInfo.add(userInfo);
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case UNPACK:
                                buf.beginGroup();
                                // Each record's info object is created before its columns are
                                // read. If this group is absent, info stays whatever
                                // UserInfoResponse starts with, and the column loops below are
                                // never reached.
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.info = new BasicUserInfo();
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                // Here userInfo inside the loop names the record,
                                                // which shadows the field. The loop still walks the
                                                // field list, since the enhanced for resolves the
                                                // list before the loop variable is declared.
                                                userInfo.info.iD = PackUtils.unpackLong(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.name = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.userLastActive = PackUtils.unpackLong(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.teamLevel = PackUtils.unpackInt(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            UnitType enumValue;
                                            for(UserInfoResponse userInfo : userInfo) {
                                                // An ordinal outside the local enum's range becomes
                                                // UnitType.DEFAULT rather than throwing, so an enum
                                                // with more constants on the sending side still
                                                // decodes.
                                                int ordinal = PackUtils.unpackInt(buf);
                                                if(ordinal >= 0 && ordinal < UnitType.valuesCached().length)
                                                    enumValue = UnitType.valuesCached()[ordinal];
                                                else
                                                    enumValue = UnitType.DEFAULT;
                                                userInfo.info.oldAvatar = enumValue;
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.vIPLevel = PackUtils.unpackInt(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.guildID = PackUtils.unpackLong(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            GuildRole enumValue;
                                            for(UserInfoResponse userInfo : userInfo) {
                                                int ordinal = PackUtils.unpackInt(buf);
                                                // An out-of-range guild role ordinal falls back to
                                                // GuildRole.MEMBER.
                                                if(ordinal >= 0 && ordinal < GuildRole.valuesCached().length)
                                                    enumValue = GuildRole.valuesCached()[ordinal];
                                                else
                                                    enumValue = GuildRole.MEMBER;
                                                userInfo.info.guildRole = enumValue;
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.creationTime = PackUtils.unpackLong(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            // The avatar is a nested group inside info, so it has
                                            // its own beginGroup and endGroup and its own tags for
                                            // unit and skin.
                                            buf.beginGroup();
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.avatar = new Avatar();
                                            }
                                            if(buf.available() != 0) {
                                                switch(shouldReadNext(16, buf)) {
                                                    case UNPACK:
                                                        UnitType enumValue;
                                                        for(UserInfoResponse userInfo : userInfo) {
                                                            int ordinal = PackUtils.unpackInt(buf);
                                                            if(ordinal >= 0 && ordinal < UnitType.valuesCached().length)
                                                                enumValue = UnitType.valuesCached()[ordinal];
                                                            else
                                                                enumValue = UnitType.DEFAULT;
                                                            userInfo.info.avatar.unit = enumValue;
                                                        }
                                                        break;
                                                    case SKIP:
                                                        return false;
                                                }
                                            }
                                            if(buf.available() != 0) {
                                                switch(shouldReadNext(16, buf)) {
                                                    case UNPACK:
                                                        ItemType enumValue;
                                                        for(UserInfoResponse userInfo : userInfo) {
                                                            int ordinal = PackUtils.unpackInt(buf);
                                                            // An out-of-range skin ordinal falls back to
                                                            // ItemType.DEFAULT.
                                                            if(ordinal >= 0 && ordinal < ItemType.valuesCached().length)
                                                                enumValue = ItemType.valuesCached()[ordinal];
                                                            else
                                                                enumValue = ItemType.DEFAULT;
                                                            userInfo.info.avatar.skin = enumValue;
                                                        }
                                                        break;
                                                    case SKIP:
                                                        return false;
                                                }
                                            }
                                            // Closes the avatar group only. The enclosing info
                                            // group is closed after previousName.
                                            buf.endGroup();
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.previousName = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                // Closes the info group; the fields after this belong directly to
                                // each UserInfoResponse.
                                buf.endGroup();
                                break;
                            case SKIP:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case UNPACK:
                                for(UserInfoResponse userInfo : userInfo) {
                                    AuthType enumValue;
                                    int ordinal = PackUtils.unpackInt(buf);
                                    // An unknown auth type ordinal becomes AuthType.EMAIL.
                                    if(ordinal >= 0 && ordinal < AuthType.valuesCached().length)
                                        enumValue = AuthType.valuesCached()[ordinal];
                                    else
                                        enumValue = AuthType.EMAIL;
                                    userInfo.authType = enumValue;
                                }
                                break;
                            case SKIP:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case UNPACK:
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.level = PackUtils.unpackInt(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case UNPACK:
                                // privateLoginInfo objects are created for every record only when
                                // this group is present; otherwise they are not set here.
                                buf.beginGroup();
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.privateLoginInfo = new PrivateUserInfo();
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.email = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.facebookID = PackUtils.unpackLong(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.googlePlusID = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCenterID = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCircleID = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.facebookName = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.googlePlusName = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCenterName = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCircleName = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.zendeskUserToken = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                // Closes the privateLoginInfo group so the guildInfo group tag
                                // that follows is read at the right level.
                                buf.endGroup();
                                break;
                            case SKIP:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case UNPACK:
                                buf.beginGroup();
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.guildInfo = new BasicGuildInfo();
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.guildInfo.iD = PackUtils.unpackLong(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.guildInfo.name = PackUtils.unpackString(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            GuildEmblemType enumValue;
                                            for(UserInfoResponse userInfo : userInfo) {
                                                int ordinal = PackUtils.unpackInt(buf);
                                                // An unknown emblem ordinal falls back to
                                                // GuildEmblemType.LUCKY_ORCS_FOOT.
                                                if(ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length)
                                                    enumValue = GuildEmblemType.valuesCached()[ordinal];
                                                else
                                                    enumValue = GuildEmblemType.LUCKY_ORCS_FOOT;
                                                userInfo.guildInfo.emblem = enumValue;
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case UNPACK:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.guildInfo.warBorder = PackUtils.unpackInt(buf);
                                            }
                                            break;
                                        case SKIP:
                                            return false;
                                    }
                                }
                                buf.endGroup();
                                break;
                            case SKIP:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case UNPACK:
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.shardID = PackUtils.unpackInt(buf);
                                }
                                break;
                            case SKIP:
                                return false;
                        }
                    }
                    // Closes the outer userInfo group opened at the top, before the top-level
                    // uniqueUsers field is read.
                    buf.endGroup();
                    break;
                case SKIP:
                    return false;
            }
        }
        return true;
    }
    /**
     * Reads the marker layout. Each field is preceded by a packed int marker, and only the value
     * 42 lets reading go on. Any other marker, or the end of input, stops reading, and the
     * remaining fields keep their defaults. With legacy set to true the first marker is taken as
     * already consumed, because the constructor has read the 42 and its three zero bytes itself.
     */
    public void innerReadV1(MessageInputStream buf, boolean legacy) throws IOException {
        boolean sentinel;
        if(legacy) {
            sentinel = true;
        } else if(buf.available() == 0) {
            sentinel = false;
        } else {
            int marker = PackUtils.unpackInt(buf);
            sentinel = (marker == 42) ? true : false;
        }
        if(sentinel) {
            // This count is validated against the remaining bytes as well, because each element is
            // then read by UserInfoResponse.innerReadV1.
            int userInfoCount = checkedCount(PackUtils.unpackInt(buf), buf);
            userInfo = new ArrayList<>(userInfoCount);
            for(int index = 0; index < userInfoCount; index++) {
                UserInfoResponse userInfo = new UserInfoResponse();
                // Each element reads its own nested markers; false means the element's leading
                // marker is still in the stream.
                userInfo.innerReadV1(buf, false);
                this.userInfo.add(userInfo);
            }
            // Once a marker check fails, all the checks nested inside it are skipped. That makes
            // the fields strictly ordered: a stream that ends after uniqueUsers leaves the three
            // booleans at false.
            if(buf.available() == 0) {
                sentinel = false;
            } else {
                int marker = PackUtils.unpackInt(buf);
                sentinel = (marker == 42) ? true : false;
            }
            if(sentinel) {
                uniqueUsers = PackUtils.unpackInt(buf);
                if(buf.available() == 0) {
                    sentinel = false;
                } else {
                    int marker = PackUtils.unpackInt(buf);
                    sentinel = (marker == 42) ? true : false;
                }
                if(sentinel) {
                    newAccountIsFree = PackUtils.unpackBoolean(buf);
                    if(buf.available() == 0) {
                        sentinel = false;
                    } else {
                        int marker = PackUtils.unpackInt(buf);
                        sentinel = (marker == 42) ? true : false;
                    }
                    if(sentinel) {
                        foundAtBoot = PackUtils.unpackBoolean(buf);
                        if(buf.available() == 0) {
                            sentinel = false;
                        } else {
                            int marker = PackUtils.unpackInt(buf);
                            sentinel = (marker == 42) ? true : false;
                        }
                        if(sentinel) {
                            userInitiated = PackUtils.unpackBoolean(buf);
                        }
                    }
                }
            }
        }
    }
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExistingUserInfos [");
        sb.append("userInfo=" + userInfo);
        sb.append(", uniqueUsers=" + uniqueUsers);
        sb.append(", newAccountIsFree=" + newAccountIsFree);
        sb.append(", foundAtBoot=" + foundAtBoot);
        sb.append(", userInitiated=" + userInitiated);
        sb.append("]");
        return sb.toString();
    }
    @Override
    public void writeData(MessageOutputStream buf) throws IOException {
        // The writer does not emit the leading version byte 43 that the reading constructor checks
        // for.
        buf.write(16);
        buf.beginGroup();
        // The count is written with packInt, but innerRead reads it back with unpackSize, so the
        // two encodings must stay compatible.
        PackUtils.packInt(buf, userInfo.size());
        buf.write(16);
        buf.beginGroup();
        buf.write(16);
        // Every record must have info, avatar, privateLoginInfo and guildInfo set, and every enum
        // field must be non-null. Each column dereferences them and calls ordinal(), which throws
        // on null.
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packLong(buf, userInfo.info.iD);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.info.name);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packLong(buf, userInfo.info.userLastActive);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.info.teamLevel);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            // Enums are written as ordinals, so reordering or inserting constants in UnitType
            // changes the meaning of values already sent. Ordinals that are too large fall back to
            // defaults when read.
            PackUtils.packInt(buf, userInfo.info.oldAvatar.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.info.vIPLevel);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packLong(buf, userInfo.info.guildID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.info.guildRole.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packLong(buf, userInfo.info.creationTime);
        }
        buf.write(16);
        buf.beginGroup();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.info.avatar.unit.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.info.avatar.skin.ordinal());
        }
        buf.endGroup();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.info.previousName);
        }
        // Closes the info group; the unit and skin group was closed just above, after the avatar
        // columns.
        buf.endGroup();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.authType.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.level);
        }
        buf.write(16);
        buf.beginGroup();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.email);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packLong(buf, userInfo.privateLoginInfo.facebookID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.googlePlusID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.gameCenterID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.gameCircleID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.facebookName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.googlePlusName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.gameCenterName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.gameCircleName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.privateLoginInfo.zendeskUserToken);
        }
        buf.endGroup();
        buf.write(16);
        buf.beginGroup();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packLong(buf, userInfo.guildInfo.iD);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packString(buf, userInfo.guildInfo.name);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.guildInfo.emblem.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.guildInfo.warBorder);
        }
        buf.endGroup();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtils.packInt(buf, userInfo.shardID);
        }
        // Closes the userInfo group; the four scalar fields after it are top-level, matching
        // innerRead.
        buf.endGroup();
        buf.write(16);
        // Packing the Integer and Boolean fields unboxes them, so they must not be null here.
        PackUtils.packInt(buf, uniqueUsers);
        buf.write(16);
        PackUtils.packBoolean(buf, newAccountIsFree);
        buf.write(16);
        PackUtils.packBoolean(buf, foundAtBoot);
        buf.write(16);
        PackUtils.packBoolean(buf, userInitiated);
    }
    /**
     * Writes the marker layout that innerReadV1 reads when legacy is false. A marker 42 comes
     * before each field, and each element writes its own V1 form. For two users the layout is: 42,
     * 2, user one, user two, 42, uniqueUsers, 42, newAccountIsFree, 42, foundAtBoot, 42,
     * userInitiated.
     */
    public void writeDataV1(MessageOutputStream buf) throws IOException {
        // This packed 42 is what innerReadV1 expects as its first marker. The reading constructor
        // instead takes a raw 42 byte followed by three zero bytes.
        PackUtils.packInt(buf, 42);
        PackUtils.packInt(buf, userInfo.size());
        for(UserInfoResponse userInfo : userInfo) {
            userInfo.writeDataV1(buf);
        }
        PackUtils.packInt(buf, 42);
        PackUtils.packInt(buf, uniqueUsers);
        PackUtils.packInt(buf, 42);
        PackUtils.packBoolean(buf, newAccountIsFree);
        PackUtils.packInt(buf, 42);
        PackUtils.packBoolean(buf, foundAtBoot);
        PackUtils.packInt(buf, 42);
        PackUtils.packBoolean(buf, userInitiated);
    }
}
