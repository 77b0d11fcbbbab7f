/*
 * Represents a chat message sent over the network: its room, text, send time, sender profile, chat
 * type, hero type, hero lineup, target user and shared rune ids. The reading constructor checks a
 * header byte and picks one of two wire layouts. The current layout is read by innerRead, which
 * hands the sender, hero lineup and rune list to the innerReadField helpers. The V1 layout is read
 * by innerReadV1. writeData and writeDataV1 emit the same fields in the same order as their
 * matching readers, so a field that is added, removed or moved must be changed on both sides of a
 * pair. Fields a reader never reaches keep the defaults set at declaration.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendChat extends NetworkMessage {
    /**
     * Message name that both constructors pass to the superclass, also returned by
     * getFullName_Static.
     */
    private static final String FULL_NAME = "SendChat1";

    /**
     * Returns the same name the constructors hand to the superclass, without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    
    /**
     * These defaults apply to a message built with the no-argument constructor and to any field a
     * reader never reaches, such as when the input ends early. GLOBAL is also the fallback when a
     * room ordinal is out of range.
     */
    public ChatRoomType room = ChatRoomType.GLOBAL;
    
    /** 
     * Message to send
     */
    public java.lang.String message = "";
    
    /** 
     * Message was sent at this time
     */
    public java.util.Date time = new Date(0);
    
    /** 
     * Sender of the message
     */
    public BasicUserInfo sender = new BasicUserInfo();
    
    /** 
     * The type of chat message to send
     */
    public ChatType type = ChatType.NORMAL;
    
    /** 
     * Hero type attached to the message
     */
    public UnitType heroType = UnitType.DEFAULT;
    
    /** 
     * Hero lineup attached to the message
     */
    public HeroLineup heroes = new HeroLineup();
    
    /** 
     * The user id the message is sent to
     */
    public java.lang.Long toUserID = 0l;
    
    /** 
     * Ids of runes that we are sharing
     */
    public java.util.List<java.lang.Long> runes = new ArrayList<java.lang.Long>(0);
    /** Reads data in and converts information into the default object structures */
    public SendChat(MessageReader buf) throws IOException {
        super(FULL_NAME, buf);
        // An empty payload is accepted as a V1 message with every field left at its default.
        if (buf.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        } else {
            // 42 followed by three zero bytes marks the V1 format, 43 the current format
            int packHeader = buf.read();
            // Any header other than the two handled cases falls out of the switch and reaches the
            // throw, so an unknown format raises an exception instead of producing a default
            // message.
            switch (packHeader) {
                case 42:
                    // The three bytes are read left to right, and && stops at the first nonzero
                    // one. If any byte is nonzero, the method returns with no field read and no
                    // version set here. innerReadV1 gets allowPackHeader true because the leading
                    // marker has already been consumed.
                    if (buf.read() == 0 && buf.read() == 0 && buf.read() == 0) {
                        setVersion(GruntVersion.V1);
                        innerReadV1(buf, true);
                    }
                    return;
                case 43:
                    // The boolean result is ignored here, so an ABORT leaves the fields read so
                    // far in place, and this path makes no setVersion call.
                    innerRead(buf);
                    return;

            }
            throw new RuntimeException("Incompatable grunt version '" + packHeader + "'");
        }
    }
    
    /**
     * Reads fields in the exact order writeData writes them. A field is read only while bytes
     * remain and shouldReadNext(16, buf) answers READ. ABORT makes the whole read return false at
     * once. Any other answer falls through the switch and leaves that field at its current value.
     * Because of the available() guards, a stream that ends right after the message text leaves
     * time, sender and every later field at their defaults, and the method still returns true.
     */
    protected boolean innerRead(MessageReader buf) throws IOException {
        boolean subSucceeded = true;
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    ChatRoomType setObject;
                    {
                        // Ordinals are range-checked before indexing. If ChatRoomType had three
                        // constants, an ordinal of 3 or -1 would map to GLOBAL instead of throwing
                        // ArrayIndexOutOfBoundsException. The same pattern repeats for every enum
                        // below, each with its own fallback.
                        int ordinal = PackUtil.unpackInt(buf);
                        if (ordinal < 0 || ordinal >= ChatRoomType.valuesCached().length) {
                            setObject = ChatRoomType.GLOBAL;
                        } else {
                            setObject = ChatRoomType.valuesCached()[ordinal];
                        }
                    }
                    this.room = setObject;
                    break;
                case ABORT: return false;
            }
        }
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    String setObject;
                    setObject = PackUtil.unpackString(buf);
                    this.message = setObject;
                    break;
                case ABORT: return false;
            }
        }
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    Date setObject;
                    // The packed long is taken as milliseconds since the epoch, the same value
                    // writeData takes from time.getTime().
                    setObject = new Date(PackUtil.unpackLong(buf));
                    this.time = setObject;
                    break;
                case ABORT: return false;
            }
        }
        // Nested fields are read by helpers that do their own available() and shouldReadNext
        // checks. A false result stops the read here, so no later field is parsed from a position
        // the failed helper left behind.
        subSucceeded = innerReadFieldSender(buf);
        if (!subSucceeded) return false;
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    ChatType setObject;
                    {
                        int ordinal = PackUtil.unpackInt(buf);
                        if (ordinal < 0 || ordinal >= ChatType.valuesCached().length) {
                            setObject = ChatType.NORMAL;
                        } else {
                            setObject = ChatType.valuesCached()[ordinal];
                        }
                    }
                    this.type = setObject;
                    break;
                case ABORT: return false;
            }
        }
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    UnitType setObject;
                    {
                        int ordinal = PackUtil.unpackInt(buf);
                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                            setObject = UnitType.DEFAULT;
                        } else {
                            setObject = UnitType.valuesCached()[ordinal];
                        }
                    }
                    this.heroType = setObject;
                    break;
                case ABORT: return false;
            }
        }
        subSucceeded = innerReadFieldHeroes(buf);
        if (!subSucceeded) return false;
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    Long setObject;
                    // toUserID is filled from a packed long and stays 0 when this field is absent.
                    setObject = PackUtil.unpackLong(buf);
                    this.toUserID = setObject;
                    break;
                case ABORT: return false;
            }
        }
        // The rune list comes last, so when every earlier field succeeded, its helper's result is
        // the final outcome.
        subSucceeded = innerReadFieldRunes(buf);
        if (!subSucceeded) return false;
        return true;
    }
    
    /**
     * Reads the lineup inside a block opened with beginBlock and closed with endBlock, matching
     * the block writeData wraps around heroes.writeData. The new HeroLineup is stored in
     * this.heroes before its members are read. An ABORT on an inner field therefore returns false
     * with a partly filled lineup already in place, and endBlock is not reached.
     */
    protected boolean innerReadFieldHeroes(MessageReader buf) throws IOException {
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    HeroLineup setObject;
                    buf.beginBlock();
                    setObject = new HeroLineup();
                    this.heroes = setObject;
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                List<UnitType> setObjectOther;
                                {
                                    // The element count is read once and drives the loop. The
                                    // list's starting capacity is clamped by initialCapacity, but
                                    // the loop still reads size elements and the list grows as
                                    // needed.
                                    int size = PackUtil.unpackSize(buf);
                                    setObjectOther = new ArrayList<UnitType>(initialCapacity(size, buf));
                                    for (int i = 0; i < size; ++i) {
                                        UnitType setObjectOtherObject;
                                        {
                                            int ordinal = PackUtil.unpackInt(buf);
                                            // Each hero ordinal outside UnitType's range becomes
                                            // DEFAULT, so the list keeps one entry per ordinal
                                            // read, even for unknown ones.
                                            if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                                setObjectOtherObject = UnitType.DEFAULT;
                                            } else {
                                                setObjectOtherObject = UnitType.valuesCached()[ordinal];
                                            }
                                        }
                                        setObjectOther.add(setObjectOtherObject);
                                    }
                                }
                                setObject.heroes = setObjectOther;
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                UnitType setObjectOther;
                                {
                                    int ordinal = PackUtil.unpackInt(buf);
                                    if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                        setObjectOther = UnitType.DEFAULT;
                                    } else {
                                        setObjectOther = UnitType.valuesCached()[ordinal];
                                    }
                                }
                                setObject.mercenaryType = setObjectOther;
                                break;
                            case ABORT: return false;
                        }
                    }
                    buf.endBlock();
                    break;
                case ABORT: return false;
            }
        }
        return true;
    }
    
    /**
     * Reads the rune ids as a count followed by that many packed longs. The new list replaces
     * runes entirely. A count of zero or less yields an empty list and reads nothing more. A
     * non-READ answer other than ABORT keeps the previous list.
     */
    protected boolean innerReadFieldRunes(MessageReader buf) throws IOException {
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    List<Long> setObject;
                    {
                        int size = PackUtil.unpackSize(buf);
                        setObject = new ArrayList<Long>(initialCapacity(size, buf));
                        for (int i = 0; i < size; ++i) {
                            Long setObjectOther;
                            setObjectOther = PackUtil.unpackLong(buf);
                            setObject.add(setObjectOther);
                        }
                    }
                    this.runes = setObject;
                    break;
                case ABORT: return false;
            }
        }
        return true;
    }
    
    /**
     * Reads the sender profile inside its own block. sender is first replaced with a fresh
     * BasicUserInfo, so values from an earlier read never mix with the new ones. Its eleven
     * subfields follow a fixed order: iD, name, userLastActive, teamLevel, oldAvatar, vIPLevel,
     * guildID, guildRole, creationTime, avatar and previousName. Each has its own available() and
     * shouldReadNext guard, so a short block leaves the remaining subfields as the new
     * BasicUserInfo set them.
     */
    protected boolean innerReadFieldSender(MessageReader buf) throws IOException {
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    buf.beginBlock();
                    this.sender = new BasicUserInfo();
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.iD = PackUtil.unpackLong(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.name = PackUtil.unpackString(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.userLastActive = PackUtil.unpackLong(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.teamLevel = PackUtil.unpackInt(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                UnitType setObjectOther;
                                {
                                    int ordinal = PackUtil.unpackInt(buf);
                                    if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                                        setObjectOther = UnitType.DEFAULT;
                                    } else {
                                        setObjectOther = UnitType.valuesCached()[ordinal];
                                    }
                                }
                                this.sender.oldAvatar = setObjectOther;
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.vIPLevel = PackUtil.unpackInt(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.guildID = PackUtil.unpackLong(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                GuildRole setObjectOther;
                                {
                                    int ordinal = PackUtil.unpackInt(buf);
                                    if (ordinal < 0 || ordinal >= GuildRole.valuesCached().length) {
                                        // An out-of-range guild role ordinal falls back to MEMBER.
                                        setObjectOther = GuildRole.MEMBER;
                                    } else {
                                        setObjectOther = GuildRole.valuesCached()[ordinal];
                                    }
                                }
                                this.sender.guildRole = setObjectOther;
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.creationTime = PackUtil.unpackLong(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                // The avatar is a nested block of its own. Its helper is called
                                // only after this guard answers READ, and a false result aborts
                                // the whole sender read.
                                if (!innerReadFieldSender_Avatar(buf)) return false;
                                break;
                            case ABORT: return false;
                        }
                    }
                    if (buf.available() != 0) {
                        switch(shouldReadNext(16, buf)) {
                            case READ:
                                this.sender.previousName = PackUtil.unpackString(buf);
                                break;
                            case ABORT: return false;
                        }
                    }
                    buf.endBlock();
                    break;
                case ABORT: return false;
            }
        }
        return true;
    }
    
    /**
     * Relies on the caller having already checked available() and shouldReadNext for the avatar,
     * so it opens the block without a check, installs a fresh Avatar on sender, then reads unit
     * and skin, each under its own guard. It must run after sender has been assigned, because it
     * writes through this.sender.
     */
    protected boolean innerReadFieldSender_Avatar(MessageReader buf) throws IOException {
        buf.beginBlock();
        this.sender.avatar = new Avatar();
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    UnitType setObject;
                    {
                        int ordinal = PackUtil.unpackInt(buf);
                        if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
                            setObject = UnitType.DEFAULT;
                        } else {
                            setObject = UnitType.valuesCached()[ordinal];
                        }
                    }
                    this.sender.avatar.unit = setObject;
                    break;
                case ABORT: return false;
            }
        }
        if (buf.available() != 0) {
            switch(shouldReadNext(16, buf)) {
                case READ:
                    ItemType setObject;
                    {
                        int ordinal = PackUtil.unpackInt(buf);
                        if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
                            // An out-of-range skin ordinal maps to ItemType.DEFAULT.
                            setObject = ItemType.DEFAULT;
                        } else {
                            setObject = ItemType.valuesCached()[ordinal];
                        }
                    }
                    this.sender.avatar.skin = setObject;
                    break;
                case ABORT: return false;
            }
        }
        buf.endBlock();
        return true;
    }
    

    /** Creates a message with default values */
    public SendChat() {
        // Starts from the field defaults: GLOBAL room, empty text, epoch time, NORMAL type,
        // DEFAULT hero type, empty lineup, target user 0 and an empty rune list.
        super(FULL_NAME);
    }
    
    /**
     * Caps the starting list capacity at the bytes still available, so a large count cannot force
     * a big allocation up front. For size 1000000 with 40 bytes left, the capacity is 40. A
     * negative size gives 0.
     */
    private static int initialCapacity(int size, MessageReader buf) throws IOException {
        return Math.max(0, Math.min(size, buf.available()));
    }
    
    /** Reads data in and converts information into the default object structures */
    public void innerReadV1(MessageReader buf, boolean allowPackHeader) throws IOException {
        // Reads the V1 layout, where each field is preceded by a packed int marker of 42 and is
        // read only if that marker matched. With allowPackHeader true, the first marker is treated
        // as already consumed, as when the constructor has just checked the header. With false, it
        // is read and checked here. A marker other than 42, or an exhausted buffer, stops the
        // chain: the mismatched marker int has still been consumed, and every later field keeps
        // its current value.
        if (allowPackHeader || (buf.available() != 0 && PackUtil.unpackInt(buf) == 42)) {
            room = ChatRoomType.GLOBAL;
            int index0 = PackUtil.unpackInt(buf);
            // room is reset to GLOBAL before the index is checked, so an out-of-range index leaves
            // GLOBAL rather than the earlier value. type and heroType below follow the same
            // reset-then-check pattern.
            if (index0 >= 0 && index0 < ChatRoomType.valuesCached().length) room = ChatRoomType.valuesCached()[index0];
            if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                message = PackUtil.unpackString(buf);
                if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                    time = new Date(PackUtil.unpackLong(buf));
                    if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                        sender = new BasicUserInfo();
                        sender.innerReadV1(buf, false);
                        if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                            type = ChatType.NORMAL;
                            int index1 = PackUtil.unpackInt(buf);
                            if (index1 >= 0 && index1 < ChatType.valuesCached().length) type = ChatType.valuesCached()[index1];
                            if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                                heroType = UnitType.DEFAULT;
                                int index2 = PackUtil.unpackInt(buf);
                                if (index2 >= 0 && index2 < UnitType.valuesCached().length) heroType = UnitType.valuesCached()[index2];
                                if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                                    heroes = new HeroLineup();
                                    heroes.innerReadV1(buf, false);
                                    if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                                        toUserID = PackUtil.unpackLong(buf);
                                        if (buf.available() != 0 && PackUtil.unpackInt(buf) == 42) {
                                            // In V1 the rune count is a plain packed int. Capacity
                                            // is again clamped by initialCapacity, while the loop
                                            // reads length0 longs.
                                            int length0 = PackUtil.unpackInt(buf);
                                            runes = new ArrayList<java.lang.Long>(initialCapacity(length0, buf));
                                            for (int e0 = 0; e0 < length0; e0 += 1) {
                                                java.lang.Long inRune = PackUtil.unpackLong(buf);
                                                runes.add(inRune);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public java.lang.String toString() {
        // Builds a one-line description of every field in declaration order. Nested objects and
        // the rune list appear as their own toString output.
        StringBuilder sbResult = new StringBuilder();
        sbResult.append("SendChat [");
        sbResult.append("room=" + room);
        sbResult.append(", message=" + message);
        sbResult.append(", time=" + time);
        sbResult.append(", sender=" + sender);
        sbResult.append(", type=" + type);
        sbResult.append(", heroType=" + heroType);
        sbResult.append(", heroes=" + heroes);
        sbResult.append(", toUserID=" + toUserID);
        sbResult.append(", runes=" + runes);
        sbResult.append("]");
        return sbResult.toString();
    }
    
    /** Writes data from the object structures into a dense output */
    public void writeData(BufferWriter buffer) throws IOException {
        // Each field is preceded by the byte 16, the same value innerRead passes to shouldReadNext
        // before every field. The field order here must match innerRead exactly.
        buffer.write(16);
        PackUtil.packInt(buffer, room.ordinal());
        buffer.write(16);
        PackUtil.packString(buffer, message);
        buffer.write(16);
        PackUtil.packLong(buffer, time.getTime());
        buffer.write(16);
        // Sender and heroes are wrapped in blocks that innerReadFieldSender and
        // innerReadFieldHeroes open with beginBlock and close with endBlock.
        buffer.beginBlock();
        {
            sender.writeData(buffer);
        }
        buffer.endBlock();
        buffer.write(16);
        PackUtil.packInt(buffer, type.ordinal());
        buffer.write(16);
        PackUtil.packInt(buffer, heroType.ordinal());
        buffer.write(16);
        buffer.beginBlock();
        {
            heroes.writeData(buffer);
        }
        buffer.endBlock();
        buffer.write(16);
        PackUtil.packLong(buffer, toUserID);
        buffer.write(16);
        {
            // Runes go out as a count followed by each id as a packed long, the shape
            // innerReadFieldRunes reads back.
            PackUtil.packInt(buffer, runes.size());
            for (java.lang.Long e0 : runes) {
                PackUtil.packLong(buffer, e0);
            }
        }
    }
    
    /** Writes data from the object structures into the V1 output format */
    public void writeDataV1(BufferWriter buffer) throws IOException {
        // Mirrors innerReadV1: a packed 42 precedes every field, including the first. sender and
        // heroes write their own V1 bodies without beginBlock or endBlock.
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, room.ordinal());
        PackUtil.packInt(buffer, 42);
        PackUtil.packString(buffer, message);
        PackUtil.packInt(buffer, 42);
        PackUtil.packLong(buffer, time.getTime());
        PackUtil.packInt(buffer, 42);
        sender.writeDataV1(buffer);
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, type.ordinal());
        PackUtil.packInt(buffer, 42);
        PackUtil.packInt(buffer, heroType.ordinal());
        PackUtil.packInt(buffer, 42);
        heroes.writeDataV1(buffer);
        PackUtil.packInt(buffer, 42);
        PackUtil.packLong(buffer, toUserID);
        PackUtil.packInt(buffer, 42);
        {
            // The count is packed with packInt, matching the unpackInt that innerReadV1 uses for
            // length0.
            PackUtil.packInt(buffer, runes.size());
            for (java.lang.Long e0 : runes) {
                PackUtil.packLong(buffer, e0);
            }
        }
    }
}
