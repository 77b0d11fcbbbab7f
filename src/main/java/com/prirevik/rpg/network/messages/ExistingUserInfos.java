/*
 * Holds a list of user records plus a unique-user count and three flags as a network message, and
 * turns it into bytes and back in two layouts. The reading constructor looks at one leading value:
 * 43 routes to innerRead, which reads the block layout written by writeData, while 42 followed by
 * three zeros routes to innerReadV1, the marker-per-field layout close to what writeDataV1 writes.
 * In the block layout, byte 16 comes before every field, and the user list is stored field by
 * field, so the values of one field for all users sit together. innerReadFieldUserInfo first
 * creates the empty records and then fills them one field at a time. Both readers skip any field
 * that has no input left before it, so those fields keep their starting values.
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
 * Fields are public and mutable, and the readers assign into them in place. A decoded message
 * therefore starts from the starting values below and overwrites only what the input supplies.
 */
public class ExistingUserInfos extends NetworkMessage {
    /**
     * Both constructors pass this name to the base class, and getFullName_Static returns it, so
     * all three always agree.
     */
    private static final String FULL_NAME = "ExistingUserInfos1";
    /**
     * Starts as an empty list with capacity 0. Both readers replace it with a new list sized by
     * the decoded count, and both writers emit one entry per element.
     */
    public List<UserInfoResponse> userInfo = new ArrayList<>(0);
    /**
     * uniqueUsers and the three flags keep these starting values when the input ends before them
     * or when their tag or marker is not accepted.
     */
    public Integer uniqueUsers = 0;
    public Boolean newAccountIsFree = false;
    public Boolean foundAtBoot = false;
    public Boolean userInitiated = false;

    /**
     * Builds an outgoing message with the starting values above. The public fields can be set
     * before writeData or writeDataV1 is called.
     */
    public ExistingUserInfos() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message from buf after handing buf to the base constructor. The first value still
     * available selects which layout is read.
     */
    public ExistingUserInfos(MessageReader buf) throws IOException {
        super(FULL_NAME, buf);
        // With nothing left to read, the message is marked V1 and keeps every starting value: an
        // empty list, zero and three false flags.
        if(buf.available() == 0) {
            // setVersion is called only on the two V1 paths in this constructor. The 43 path
            // leaves the version to whatever the base class set.
            setVersion(GruntVersion.V1);
            return;
        } else {
            // This value is read with read() rather than through PackUtil, so the switch compares
            // the raw value directly.
            int protocolVersion = buf.read();
            switch(protocolVersion) {
                case 42:
                    // Legacy format: marker followed by three zero bytes
                    if(buf.read() == 0 && buf.read() == 0 && buf.read() == 0) {
                        // The && chain stops at the first non-zero read, so between one and three
                        // more values are consumed. Only when all three are 0 is the message
                        // marked V1 and decoded. Passing true tells innerReadV1 that the leading
                        // marker has already been taken from the input.
                        setVersion(GruntVersion.V1);
                        innerReadV1(buf, true);
                        return;
                    }
                    // If any of the three reads is non-zero, control leaves the switch. The
                    // constructor then ends with every field at its starting value and no version
                    // set here.
                    break;
                case 43:
                    // 43 selects the block layout. Whatever innerRead returns, construction ends
                    // here, and any fields after an ABORT keep their starting values.
                    innerRead(buf);
                    return;
                default:
                    // Any other leading value rejects the whole message with an unchecked
                    // RuntimeException rather than an IOException, so a caller catching only
                    // IOException will not catch it. For example, a leading 7 puts '7' in the
                    // message text.
                    throw new RuntimeException("Incompatable grunt version \'" + protocolVersion + "\'");
            }
        }
    }
    /**
     * Gives callers the name the constructors pass to the base class without needing an instance.
     */
    public static String getFullName_Static(){
        return FULL_NAME;
    }
    /**
     * Guards list allocation. A count read from input is accepted only if it lies between 0 and
     * the number of bytes still available. For example, with 3 bytes left a count of 5 throws an
     * IOException before an ArrayList of that size is created. A negative count also throws here
     * instead of reaching the ArrayList constructor, which would reject it with
     * IllegalArgumentException.
     */
    private static int checkedCount(int count, MessageReader buf) throws IOException {
        // Every written element occupies at least one byte of the remaining input
        if(count < 0 || count > buf.available()) {
            throw new IOException("Invalid element count " + count);
        }
        return count;
    }
    /**
     * Reads the block layout in the order writeData writes it: the user list first, then
     * uniqueUsers and the three flags. It returns false as soon as any shouldReadNext call reports
     * ABORT, and true otherwise. Input that ends early just leaves the remaining fields untouched.
     */
    @Override
    protected boolean innerRead(MessageReader buf) throws IOException {
        // Field userInfo
        if(!innerReadFieldUserInfo(buf)) return false;
        // Each optional field follows the same pattern. If no input is left, the field is skipped.
        // Otherwise shouldReadNext is given 16, the byte writeData emits before every field. READ
        // decodes the value, ABORT stops the whole read, and any other result leaves the field as
        // it is.
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    // uniqueUsers comes after the whole list block. An ABORT anywhere inside the
                    // list makes innerRead return before it gets here.
                    this.uniqueUsers = PackUtil.unpackInt(buf);
                    break;
                case ABORT:
                    return false;
            }
        }
        // newAccountIsFree, foundAtBoot and userInitiated follow in this fixed order. Each is
        // skipped on its own when its check does not return READ.
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    this.newAccountIsFree = PackUtil.unpackBoolean(buf);
                    break;
                case ABORT:
                    return false;
            }
        }
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    this.foundAtBoot = PackUtil.unpackBoolean(buf);
                    break;
                case ABORT:
                    return false;
            }
        }
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    this.userInitiated = PackUtil.unpackBoolean(buf);
                    break;
                case ABORT:
                    return false;
            }
        }
        // Reaching this line means no ABORT was seen, even if some fields were absent.
        return true;
    }
    /**
     * Reads the user list. Values are stored field by field, so the method first creates count
     * empty records, then loops over all records once per field, taking one value per record. With
     * a count of 2, the id column holds two longs back to back, then the name column holds two
     * strings, and so on. Each record group (info, avatar, private login info, guild info) is
     * wrapped in its own beginBlock/endBlock pair, matching writeData.
     */
    protected boolean innerReadFieldUserInfo(MessageReader buf) throws IOException {
        if(buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    // Opens the block that writeData starts just before the count. The matching
                    // endBlock is at the end of this READ case.
                    buf.beginBlock();
                    // The count passes through checkedCount before it sizes the list, so an
                    // oversized or negative count fails with an IOException instead of allocating.
                    int userInfoCount = checkedCount(PackUtil.unpackSize(buf), buf);
                    // Replaces the whole list, discarding any entries it held before.
                    userInfo = new ArrayList<>(userInfoCount);
                    for(int index = 0; index < userInfoCount; index++) {
                        // This local variable shadows the field, so the add below has to go
                        // through this.userInfo.
                        UserInfoResponse userInfo = new UserInfoResponse();
                        this.userInfo.add(userInfo);
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                buf.beginBlock();
                                // In the for header, userInfo still refers to the field list;
                                // inside the body it refers to the current element. Creating every
                                // BasicUserInfo before reading any of its fields means info is set
                                // on every record even if every subfield is skipped.
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.info = new BasicUserInfo();
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                // Takes one long per record, in list order. Every
                                                // column uses the same order, so record i always
                                                // receives the i-th value of each field.
                                                userInfo.info.iD = PackUtil.unpackLong(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.name = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.userLastActive = PackUtil.unpackLong(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.teamLevel = PackUtil.unpackInt(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            UnitType enumValue;
                                            for(UserInfoResponse userInfo : userInfo) {
                                                int ordinal = PackUtil.unpackInt(buf);
                                                // An ordinal outside valuesCached() falls back to
                                                // UnitType.DEFAULT instead of failing. For example,
                                                // if valuesCached() held 5 constants, ordinal 4
                                                // would give the last one, while 5 or -1 would give
                                                // DEFAULT.
                                                if(ordinal >= 0 && ordinal < UnitType.valuesCached().length)
                                                    enumValue = UnitType.valuesCached()[ordinal];
                                                else
                                                    enumValue = UnitType.DEFAULT;
                                                userInfo.info.oldAvatar = enumValue;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.vIPLevel = PackUtil.unpackInt(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.guildID = PackUtil.unpackLong(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            GuildRole enumValue;
                                            for(UserInfoResponse userInfo : userInfo) {
                                                int ordinal = PackUtil.unpackInt(buf);
                                                // Uses the same range check as oldAvatar, with
                                                // GuildRole.MEMBER as the fallback for an
                                                // out-of-range ordinal.
                                                if(ordinal >= 0 && ordinal < GuildRole.valuesCached().length)
                                                    enumValue = GuildRole.valuesCached()[ordinal];
                                                else
                                                    enumValue = GuildRole.MEMBER;
                                                userInfo.info.guildRole = enumValue;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.creationTime = PackUtil.unpackLong(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            // The avatar is a block nested inside the info block.
                                            // Each record gets a fresh Avatar before the unit and
                                            // skin columns are read, so avatar is set even if both
                                            // columns are skipped.
                                            buf.beginBlock();
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.avatar = new Avatar();
                                            }
                                            if(buf.available() != 0) {
                                                switch(shouldReadNext(16, buf)) {
                                                    case READ:
                                                        UnitType enumValue;
                                                        for(UserInfoResponse userInfo : userInfo) {
                                                            int ordinal = PackUtil.unpackInt(buf);
                                                            if(ordinal >= 0 && ordinal < UnitType.valuesCached().length)
                                                                enumValue = UnitType.valuesCached()[ordinal];
                                                            else
                                                                enumValue = UnitType.DEFAULT;
                                                            userInfo.info.avatar.unit = enumValue;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if(buf.available() != 0) {
                                                switch(shouldReadNext(16, buf)) {
                                                    case READ:
                                                        ItemType enumValue;
                                                        for(UserInfoResponse userInfo : userInfo) {
                                                            int ordinal = PackUtil.unpackInt(buf);
                                                            // Any skin ordinal outside valuesCached() becomes
                                                            // ItemType.DEFAULT.
                                                            if(ordinal >= 0 && ordinal < ItemType.valuesCached().length)
                                                                enumValue = ItemType.valuesCached()[ordinal];
                                                            else
                                                                enumValue = ItemType.DEFAULT;
                                                            userInfo.info.avatar.skin = enumValue;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Closes the avatar block before previousName is read.
                                            // This mirrors writeData, which writes previousName
                                            // after the avatar block's endBlock.
                                            buf.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.info.previousName = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the info block. authType, level, the private and guild
                                // blocks and shardID are read after it, still inside the list
                                // block.
                                buf.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                for(UserInfoResponse userInfo : userInfo) {
                                    // Here enumValue is declared inside the loop rather than
                                    // before it, with the same effect. AuthType.EMAIL is the
                                    // fallback for an out-of-range ordinal.
                                    AuthType enumValue;
                                    int ordinal = PackUtil.unpackInt(buf);
                                    if(ordinal >= 0 && ordinal < AuthType.valuesCached().length)
                                        enumValue = AuthType.valuesCached()[ordinal];
                                    else
                                        enumValue = AuthType.EMAIL;
                                    userInfo.authType = enumValue;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.level = PackUtil.unpackInt(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                // Private login info is a block of its own. Every record gets a
                                // new PrivateUserInfo before its ten columns are read.
                                buf.beginBlock();
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.privateLoginInfo = new PrivateUserInfo();
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.email = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                // facebookID is the only long column in this block;
                                                // the others are strings. The read order must match
                                                // writeData exactly to stay aligned.
                                                userInfo.privateLoginInfo.facebookID = PackUtil.unpackLong(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.googlePlusID = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCenterID = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCircleID = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.facebookName = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.googlePlusName = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCenterName = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.gameCircleName = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.privateLoginInfo.zendeskUserToken = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the private block. Guild info follows in a new block.
                                buf.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                // Guild info block: a new BasicGuildInfo is assigned to each
                                // record, then the id, name, emblem and warBorder columns are read
                                // for all records.
                                buf.beginBlock();
                                for(UserInfoResponse userInfo : userInfo) {
                                    userInfo.guildInfo = new BasicGuildInfo();
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.guildInfo.iD = PackUtil.unpackLong(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.guildInfo.name = PackUtil.unpackString(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            GuildEmblemType enumValue;
                                            for(UserInfoResponse userInfo : userInfo) {
                                                int ordinal = PackUtil.unpackInt(buf);
                                                // Any emblem ordinal outside valuesCached() is
                                                // replaced by GuildEmblemType.LUCKY_ORCS_FOOT.
                                                if(ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length)
                                                    enumValue = GuildEmblemType.valuesCached()[ordinal];
                                                else
                                                    enumValue = GuildEmblemType.LUCKY_ORCS_FOOT;
                                                userInfo.guildInfo.emblem = enumValue;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if(buf.available() != 0) {
                                    switch(shouldReadNext(16, buf)) {
                                        case READ:
                                            for(UserInfoResponse userInfo : userInfo) {
                                                userInfo.guildInfo.warBorder = PackUtil.unpackInt(buf);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                buf.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if(buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                for(UserInfoResponse userInfo : userInfo) {
                                    // shardID is the last column of the list block and sits
                                    // outside any nested record block.
                                    userInfo.shardID = PackUtil.unpackInt(buf);
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the list block opened at the start of this READ case. innerRead reads
                    // uniqueUsers and the flags after this method returns.
                    buf.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        // Also returns true when the list field is absent, or when shouldReadNext returns neither
        // READ nor ABORT. In both cases userInfo is left as it was.
        return true;
    }
    /**
     * Reads the marker layout. Each field is preceded by a packed int and is read only if that int
     * is 42. The checks are nested, so the first missing or non-42 marker ends the read, and every
     * later field keeps its value. For example, the values 42, 0, 42, 10, 7 give an empty list and
     * uniqueUsers 10, and the three flags stay as they were.
     */
    public void innerReadV1(MessageReader buf, boolean legacy) throws IOException {
        boolean sentinel;
        // With legacy true, the constructor has already consumed the leading marker, so the count
        // is read without checking for one.
        if(legacy) {
            sentinel = true;
        } else if(buf.available() == 0) {
            sentinel = false;
        } else {
            int marker = PackUtil.unpackInt(buf);
            // A marker other than 42 is consumed but rejects the field, so any bytes after it stay
            // unread.
            sentinel = (marker == 42) ? true : false;
        }
        if(sentinel) {
            // In this layout the count is read with unpackInt, while the block layout uses
            // unpackSize. Either way it must pass checkedCount.
            int userInfoCount = checkedCount(PackUtil.unpackInt(buf), buf);
            userInfo = new ArrayList<>(userInfoCount);
            for(int index = 0; index < userInfoCount; index++) {
                UserInfoResponse userInfo = new UserInfoResponse();
                // Each record decodes its own data through its innerReadV1, with false as the
                // second argument. Records are therefore read one after another, not field by
                // field as in innerRead.
                userInfo.innerReadV1(buf, false);
                this.userInfo.add(userInfo);
            }
            // Every later field repeats this check. If no input is left or the marker is not 42,
            // that field and all fields after it are skipped.
            if(buf.available() == 0) {
                sentinel = false;
            } else {
                int marker = PackUtil.unpackInt(buf);
                sentinel = (marker == 42) ? true : false;
            }
            if(sentinel) {
                uniqueUsers = PackUtil.unpackInt(buf);
                if(buf.available() == 0) {
                    sentinel = false;
                } else {
                    int marker = PackUtil.unpackInt(buf);
                    sentinel = (marker == 42) ? true : false;
                }
                if(sentinel) {
                    newAccountIsFree = PackUtil.unpackBoolean(buf);
                    if(buf.available() == 0) {
                        sentinel = false;
                    } else {
                        int marker = PackUtil.unpackInt(buf);
                        sentinel = (marker == 42) ? true : false;
                    }
                    if(sentinel) {
                        foundAtBoot = PackUtil.unpackBoolean(buf);
                        if(buf.available() == 0) {
                            sentinel = false;
                        } else {
                            int marker = PackUtil.unpackInt(buf);
                            sentinel = (marker == 42) ? true : false;
                        }
                        if(sentinel) {
                            userInitiated = PackUtil.unpackBoolean(buf);
                        }
                    }
                }
            }
        }
    }
    /**
     * Lists the fields in declaration order. The list is rendered by its own toString, which
     * formats each record with that record's toString.
     */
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
    /**
     * Writes the block layout that innerRead reads: byte 16 before each field, and
     * beginBlock/endBlock around the list and around each nested record group. Every record must
     * have non-null info, avatar, privateLoginInfo and guildInfo, and non-null enum fields,
     * because each is dereferenced without a check. With an empty list, a count of 0 is written
     * and each column is just its 16 byte.
     */
    @Override
    public void writeData(BufferWriter buf) throws IOException {
        buf.write(16);
        buf.beginBlock();
        // The count is written before any column, so a reader can create all records before
        // filling any field.
        PackUtil.packInt(buf, userInfo.size());
        buf.write(16);
        buf.beginBlock();
        // Columns are written in the order innerReadFieldUserInfo reads them. Swapping any two
        // loops would shift every later value onto the wrong field.
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packLong(buf, userInfo.info.iD);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.info.name);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packLong(buf, userInfo.info.userLastActive);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.info.teamLevel);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            // Enums are written as ordinal(), so reordering an enum's constants changes what
            // readers decode. Ordinals a reader does not know come back as that reader's fallback
            // constant.
            PackUtil.packInt(buf, userInfo.info.oldAvatar.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.info.vIPLevel);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packLong(buf, userInfo.info.guildID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.info.guildRole.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packLong(buf, userInfo.info.creationTime);
        }
        // The avatar block is nested inside the info block and is closed before previousName is
        // written.
        buf.write(16);
        buf.beginBlock();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.info.avatar.unit.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.info.avatar.skin.ordinal());
        }
        buf.endBlock();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.info.previousName);
        }
        // Ends the info block. authType, level, the private and guild blocks and shardID follow,
        // still inside the list block.
        buf.endBlock();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.authType.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.level);
        }
        buf.write(16);
        buf.beginBlock();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.email);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packLong(buf, userInfo.privateLoginInfo.facebookID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.googlePlusID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.gameCenterID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.gameCircleID);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.facebookName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.googlePlusName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.gameCenterName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.gameCircleName);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.privateLoginInfo.zendeskUserToken);
        }
        buf.endBlock();
        buf.write(16);
        buf.beginBlock();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packLong(buf, userInfo.guildInfo.iD);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packString(buf, userInfo.guildInfo.name);
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.guildInfo.emblem.ordinal());
        }
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.guildInfo.warBorder);
        }
        buf.endBlock();
        buf.write(16);
        for(UserInfoResponse userInfo : userInfo) {
            PackUtil.packInt(buf, userInfo.shardID);
        }
        // Ends the list block. The remaining fields follow, each with its own 16 byte, in the
        // order innerRead reads them.
        buf.endBlock();
        buf.write(16);
        PackUtil.packInt(buf, uniqueUsers);
        buf.write(16);
        PackUtil.packBoolean(buf, newAccountIsFree);
        buf.write(16);
        PackUtil.packBoolean(buf, foundAtBoot);
        buf.write(16);
        PackUtil.packBoolean(buf, userInitiated);
    }
    /**
     * Writes the marker layout that innerReadV1 reads when legacy is false. The packed int 42
     * comes before each field: first the count followed by each record's own writeDataV1, then
     * uniqueUsers and the three flags. All five markers are written every time, so innerReadV1
     * stops early only on input that ends or on a different marker.
     */
    public void writeDataV1(BufferWriter buf) throws IOException {
        PackUtil.packInt(buf, 42);
        PackUtil.packInt(buf, userInfo.size());
        for(UserInfoResponse userInfo : userInfo) {
            userInfo.writeDataV1(buf);
        }
        PackUtil.packInt(buf, 42);
        PackUtil.packInt(buf, uniqueUsers);
        PackUtil.packInt(buf, 42);
        PackUtil.packBoolean(buf, newAccountIsFree);
        PackUtil.packInt(buf, 42);
        PackUtil.packBoolean(buf, foundAtBoot);
        PackUtil.packInt(buf, 42);
        PackUtil.packBoolean(buf, userInitiated);
    }
}
