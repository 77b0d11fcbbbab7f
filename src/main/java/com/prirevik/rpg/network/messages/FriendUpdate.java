/*
 * Carries one Friend record over the network and decodes it in one of two wire layouts, chosen by
 * the first byte. The reading constructor sends byte 43 to innerRead for the tagged layout. It
 * sends byte 42 followed by three zero bytes to innerReadV1 for the marker layout, and any other
 * leading byte throws. innerRead hands off to innerReadFieldFriend, which fills a fresh Friend
 * field by field and delegates the nested user info to innerReadFieldFriend_OtherUserInfo.
 * writeData and writeDataV1 write the bodies of the two layouts, with the Friend writing its own
 * fields.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class FriendUpdate
extends NetworkMessage {
    /**
     * The constructors and getFullName_Static repeat this literal instead of using the constant,
     * so renaming the message means editing every copy.
     */
    private static final String FULL_NAME = "FriendUpdate1";
    /**
     * Starts as an empty Friend so that toString and both writers have a value before any read. A
     * successful read replaces it with a new instance rather than filling this one in.
     */
    public Friend friend = new Friend();

    public static String getFullName_Static() {
        return "FriendUpdate1";
    }

    public FriendUpdate() {
        super("FriendUpdate1");
    }

    /**
     * An empty reader yields a V1 message that keeps the default Friend. Otherwise the first byte
     * picks the layout. Byte 43 reads the tagged form and returns without calling setVersion, and
     * byte 42 needs three following zero bytes before the V1 body is read.
     */
    public FriendUpdate(MessageReader messageReader) throws IOException {
        super("FriendUpdate1", messageReader);
        if (messageReader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            int n = messageReader.read();
            if (n != 42) {
                if (n == 43) {
                    this.innerRead(messageReader);
                    return;
                }
                throw new RuntimeException("Incompatable grunt version '" + n + "'");
            }
            // The && chain stops at the first nonzero byte. For example, bytes 42,0,0,0 select V1,
            // while 42,0,5 stop after the 5 and leave the message as constructed, with no version
            // set and no body read.
            if (messageReader.read() == 0 && messageReader.read() == 0 && messageReader.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.innerReadV1(messageReader, true);
            }
        }
    }

    /**
     * Returns false only when innerReadFieldFriend reports an abort. An absent or skipped friend
     * field still counts as success.
     */
    protected boolean innerRead(MessageReader messageReader) throws IOException {
        if (this.innerReadFieldFriend(messageReader)) return true;
        return false;
    }

    /**
     * Reads the friend field as a block, mirroring the beginBlock/endBlock that writeData puts
     * around Friend.writeData. On READ, a new Friend replaces the old one and its sub-fields are
     * taken in a fixed order: friendID, otherUserInfo, status, userID1, userID2, requestMessage. A
     * sub-field not reached because the block ran out keeps whatever the new Friend holds.
     */
    protected boolean innerReadFieldFriend(MessageReader messageReader) throws IOException {
        boolean bl;
        block11 : {
            if (messageReader.available() != 0) {
                // shouldReadNext gives 1 to read the field, 3 to abort; any other value leaves the field out
                switch (this.shouldReadNext(16, messageReader)) {
                    case READ: {
                        messageReader.beginBlock();
                        this.friend = new Friend();
                        if (messageReader.available() != 0) {
                            switch (this.shouldReadNext(16, messageReader)) {
                                case READ: {
                                    this.friend.friendID = PackUtil.unpackLong(messageReader);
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
                                    // A nested read that reports an abort passes false upward, so
                                    // the remaining Friend sub-fields are not read.
                                    if (this.innerReadFieldFriend_OtherUserInfo(messageReader)) break;
                                    return false;
                                }
                                case ABORT: {
                                    return false;
                                }
                            }
                        }
                        if (messageReader.available() != 0) {
                            switch (this.shouldReadNext(16, messageReader)) {
                                case READ: {
                                    int n = PackUtil.unpackInt(messageReader);
                                    Friend friend = this.friend;
                                    // Out-of-range ordinals fall back to NOT_FRIENDS instead of
                                    // throwing ArrayIndexOutOfBoundsException. For example, n = -1
                                    // and n = FriendStatus.valuesCached().length both give
                                    // NOT_FRIENDS.
                                    FriendStatus friendStatus = n >= 0 && n < FriendStatus.valuesCached().length ? FriendStatus.valuesCached()[n] : FriendStatus.NOT_FRIENDS;
                                    friend.status = friendStatus;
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
                                    this.friend.userID1 = PackUtil.unpackLong(messageReader);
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
                                    this.friend.userID2 = PackUtil.unpackLong(messageReader);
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
                                    this.friend.requestMessage = PackUtil.unpackString(messageReader);
                                    break;
                                }
                                case ABORT: {
                                    return false;
                                }
                            }
                        }
                        // Pairs with the beginBlock at the start of the READ case, and is reached
                        // only when no sub-field aborted.
                        messageReader.endBlock();
                        bl = true;
                        break block11;
                    }
                    case ABORT: {
                        return false;
                    }
                }
            }
            // Reached when the reader is already empty or shouldReadNext skips the field; both
            // leave friend unchanged and count as success.
            bl = true;
        }
        return bl;
    }

    /**
     * Reads the other user's BasicUserInfo inside its own block into a fresh instance. The order
     * is iD, name, userLastActive, teamLevel, oldAvatar, vIPLevel, guildID, guildRole,
     * creationTime, avatar, previousName. Each sub-field is read only while the block has bytes
     * and shouldReadNext allows it, and an abort on any of them returns false at once.
     */
    protected boolean innerReadFieldFriend_OtherUserInfo(MessageReader messageReader) throws IOException {
        messageReader.beginBlock();
        this.friend.otherUserInfo = new BasicUserInfo();
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext(16, messageReader)) {
                case READ: {
                    this.friend.otherUserInfo.iD = PackUtil.unpackLong(messageReader);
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
                    this.friend.otherUserInfo.name = PackUtil.unpackString(messageReader);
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
                    this.friend.otherUserInfo.userLastActive = PackUtil.unpackLong(messageReader);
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
                    this.friend.otherUserInfo.teamLevel = PackUtil.unpackInt(messageReader);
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
                    int n = PackUtil.unpackInt(messageReader);
                    BasicUserInfo basicUserInfo = this.friend.otherUserInfo;
                    // Same guarded decoding as the other enums: an ordinal below zero or at least
                    // the number of UnitType values becomes UnitType.DEFAULT.
                    UnitType unitType = n >= 0 && n < UnitType.valuesCached().length ? UnitType.valuesCached()[n] : UnitType.DEFAULT;
                    basicUserInfo.oldAvatar = unitType;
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
                    this.friend.otherUserInfo.vIPLevel = PackUtil.unpackInt(messageReader);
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
                    this.friend.otherUserInfo.guildID = PackUtil.unpackLong(messageReader);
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
                    int n = PackUtil.unpackInt(messageReader);
                    BasicUserInfo basicUserInfo = this.friend.otherUserInfo;
                    // An invalid ordinal falls back to MEMBER rather than failing the read.
                    GuildRole guildRole = n >= 0 && n < GuildRole.valuesCached().length ? GuildRole.valuesCached()[n] : GuildRole.MEMBER;
                    basicUserInfo.guildRole = guildRole;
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
                    this.friend.otherUserInfo.creationTime = PackUtil.unpackLong(messageReader);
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
                    // The avatar is a further nested block holding unit then skin. A new Avatar is
                    // created only when this field is read; otherwise avatar keeps what the new
                    // BasicUserInfo holds.
                    messageReader.beginBlock();
                    this.friend.otherUserInfo.avatar = new Avatar();
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext(16, messageReader)) {
                            case READ: {
                                int n = PackUtil.unpackInt(messageReader);
                                Avatar avatar = this.friend.otherUserInfo.avatar;
                                UnitType unitType = n >= 0 && n < UnitType.valuesCached().length ? UnitType.valuesCached()[n] : UnitType.DEFAULT;
                                avatar.unit = unitType;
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
                                int n = PackUtil.unpackInt(messageReader);
                                Avatar avatar = this.friend.otherUserInfo.avatar;
                                // A skin ordinal outside the ItemType range becomes
                                // ItemType.DEFAULT.
                                ItemType itemType = n >= 0 && n < ItemType.valuesCached().length ? ItemType.valuesCached()[n] : ItemType.DEFAULT;
                                avatar.skin = itemType;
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
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext(16, messageReader)) {
                case READ: {
                    this.friend.otherUserInfo.previousName = PackUtil.unpackString(messageReader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // Matches the beginBlock at the top of this method, and is reached only when every
        // sub-field was read or skipped without an abort.
        messageReader.endBlock();
        return true;
    }

    /**
     * When bl is true, the constructor has already consumed the leading marker bytes, so the body
     * is read straight away. Otherwise the next packed int must be 42; an empty reader or any
     * other value leaves friend unchanged. Friend.innerReadV1 is passed false, the same flag value
     * that here means a marker is read first.
     */
    public void innerReadV1(MessageReader messageReader, boolean bl) throws IOException {
        if (!(bl || messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42)) {
            return;
        }
        this.friend = new Friend();
        this.friend.innerReadV1(messageReader, false);
    }

    /**
     * The nested content comes from the Friend's own toString.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FriendUpdate [");
        stringBuilder.append("friend=" + this.friend);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Writes the tagged body: the 16 that innerReadFieldFriend checks through shouldReadNext, then
     * the Friend inside a block so the reader's beginBlock/endBlock line up. No leading 43 is
     * written by this method.
     */
    public void writeData(BufferWriter bufferWriter) throws IOException {
        bufferWriter.write(16);
        bufferWriter.beginBlock();
        this.friend.writeData(bufferWriter);
        bufferWriter.endBlock();
    }

    /**
     * The packed 42 written here is the marker innerReadV1 checks when called with bl false. The
     * Friend then writes its own V1 data after it.
     */
    public void writeDataV1(BufferWriter bufferWriter) throws IOException {
        PackUtil.packInt(bufferWriter, 42);
        this.friend.writeDataV1(bufferWriter);
    }
}
