/*
 * Encodes and decodes a message that holds a list of chat entries and a last-view timestamp, in
 * two wire layouts chosen by a leading marker byte. The reading constructor inspects that byte and
 * hands off to innerReadV1, a row layout in which each Chat reads itself, or to innerRead, a
 * column layout in which one field of every entry is stored together before the next field. In the
 * column layout, writeData puts a tag byte before each field group, and the readers ask
 * shouldReadNext whether to read, skip or abort that group. Nested objects sit inside
 * beginBlock/endBlock pairs. Maps travel as all sizes, then all keys, then all values.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of chat messages.
 */
public class ChatList extends NetworkMessage {

    /**
     * Message name handed to both NetworkMessage constructors and returned by getFullName_Static,
     * so the static lookup and the instance report the same name.
     */
    private static final String FULL_NAME = "ChatList1";

    /**
     * Returns the same constant the constructors use, so callers can get the message name without
     * building an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Starts as an empty list with capacity 0. Both decoders replace it with a new list sized from
     * the wire count, so a reused instance does not keep earlier entries once a count has been
     * read.
     */
    public List<Chat> chats = new ArrayList<Chat>(0);
    /**
     * Boxed Long with default 0. writeData and writeDataV1 unbox it when packing, so it must be
     * non-null before either writer runs.
     */
    public Long lastViewTime = 0L;

    /**
     * Builds an outgoing message with an empty chat list and lastViewTime 0; the caller fills the
     * public fields before calling a writer.
     */
    public ChatList() {
        super(FULL_NAME);
    }

    /**
     * Decodes a message body from the reader. The first byte picks the layout: 0x2A for the legacy
     * row layout and 0x2B for the column layout. Any other byte throws.
     */
    public ChatList(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // An empty body is accepted as a V1 message, so the instance keeps its empty list and a
        // lastViewTime of 0.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // Reads one raw byte, not a packed int, so the header is compared as a plain byte value.
        final int header = reader.read();
        switch (header) {
            // Legacy marker. It only counts when the three bytes after it are all zero.
            case 0x2A:
                // The && chain stops at the first nonzero byte. In that case no version is set,
                // nothing more is decoded and the fields keep their defaults.
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    // Legacy format
                    setVersion(GruntVersion.V1);
                    // Passes requireHeader as true because the marker bytes were already consumed
                    // here, so innerReadV1 goes straight to the entry count instead of looking for
                    // a marker of its own.
                    innerReadV1(reader, true);
                }
                break;
            // Column-layout marker. No setVersion call is made on this path; decoding goes
            // straight into innerRead.
            case 0x2B:
                // Current Version
                innerRead(reader);
                break;
            default:
                // Rejects any other first byte. The header is concatenated as a decimal int, so a
                // first byte of 0x2C yields a message quoting '44'.
                throw new RuntimeException("Incompatable grunt version '" + header + "'");
        }
    }

    /**
     * Decodes the column layout after the marker: the chat columns first, then the optional
     * lastViewTime. It returns false as soon as any group answers ABORT. It returns true
     * otherwise, including when the input runs out early, in which case the fields not yet reached
     * keep their current values.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // If the chat columns abort, decoding stops before lastViewTime, which then keeps its
        // prior value (0 on a fresh instance).
        if (!innerReadFieldChats(reader))
            return false;
            
                // lastViewTime is optional on the wire. With no bytes left it stays unchanged, so
                // a body that ends right after the chat block still decodes.
                if (reader.available() != 0) {
                    switch (shouldReadNext(0x10, reader)) {
                        case READ:
        
                            // Reads the packed long that writeData emits as its very last value,
                            // and autoboxes it into the Long field.
                            this.lastViewTime = PackUtil.unpackLong(reader);
                            break;
                        // An abort here is reported to the caller as false. The chat list decoded
                        // before this point stays in place.
                        case ABORT:
                            return false;
                        case SKIP:
                            break;
                    }
                }
        // Reached after a READ or SKIP of lastViewTime, or when no bytes were left for it.
        return true;
    }

    /**
     * Reads the whole chat list as one block of columns. It learns the entry count, creates that
     * many empty Chat objects, then fills one field at a time across all entries in list order. It
     * descends into nested blocks for the sender, avatar, guild info, hero lineup and runes. Any
     * ABORT returns false at once and leaves entries partly filled. A SKIP, or input that ends
     * early, leaves a field at whatever a new object holds.
     */
    protected boolean innerReadFieldChats(MessageReader reader) throws IOException {
        // Pattern repeated for the field groups below. shouldReadNext is consulted only while
        // bytes remain, with the tag writeData puts before the group. Its READ, ABORT or SKIP
        // answer selects the case.
        if (reader.available() != 0) {
            switch (shouldReadNext(0x10, reader)) {
                case READ:

                    // Opens the outer block that writeData starts right after the leading tag. It
                    // is closed only after the chat-level rune columns, so every nested begin/end
                    // pair in between must match the writer exactly.
                    reader.beginBlock();
                    // checkSize rejects a count larger than the bytes left. For example, a count
                    // of 1,000,000 with 200 bytes remaining fails with an IOException before the
                    // list is allocated.
                    int chatsSize = checkSize(PackUtil.unpackSize(reader), reader);

                    // Replaces any existing list, so a reused instance loses its old entries even
                    // if a later column aborts.
                    this.chats = new ArrayList<Chat>(chatsSize);
                    // Entries are created up front so that every later column loop walks the same
                    // list and assigns by position. The first value of each column belongs to the
                    // first chat, the second to the second, and so on.
                    for (int i = 0; i < chatsSize; i++) {
                        Chat elem = new Chat();
                        this.chats.add(elem);
                    }
                    // chatID column: one packed long per chat in list order, matching the first
                    // column that writeData emits after the count.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                // Reads exactly chats.size() values, so the column length on the
                                // wire must equal the count read above or every later column
                                // shifts.
                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    elem.chatID = PackUtil.unpackLong(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    // Room column: one enum ordinal per chat.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    // Enum values travel as ordinals. An ordinal inside
                                    // valuesCached() is mapped directly. Anything else falls back
                                    // to GLOBAL instead of failing; for an enum of 5 constants,
                                    // ordinals -1 and 9 both decode as GLOBAL.
                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                    ChatRoomType typeVal;
                                    if (typeOrdinal >= 0 && typeOrdinal < ChatRoomType.valuesCached().length) {
                                        typeVal = ChatRoomType.valuesCached()[typeOrdinal];
                                    } else {
                                        typeVal = ChatRoomType.GLOBAL;
                                    }
                                    elem.room = typeVal;
                                }
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    // Message text column: one packed string per chat, in list order.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    elem.message = PackUtil.unpackString(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    // Time travels as the packed long from Date.getTime in
                                    // writeData, that is, epoch milliseconds, and is rebuilt into
                                    // a fresh Date per chat.
                                    elem.time = new Date(PackUtil.unpackLong(reader));
                                }
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    // Sender fields form a nested block inside the chat block. The beginBlock and
                    // endBlock here mirror the pair writeData emits around the sender columns.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                reader.beginBlock();

                                // Once the sender group is read, every chat gets a new
                                // BasicUserInfo before any sender column, so the loops below can
                                // assign into elem.sender directly. Sender columns that are
                                // skipped leave the values these new objects hold.
                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    elem.sender = new BasicUserInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // Sender iD column: one packed long per chat.
                                                elem.sender.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // Sender name column: one packed string per chat.
                                                elem.sender.name = PackUtil.unpackString(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // userLastActive column, read as a packed long, the
                                                // same width writeData uses.
                                                elem.sender.userLastActive = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // teamLevel column: one packed int per chat.
                                                elem.sender.teamLevel = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // oldAvatar is a UnitType ordinal. Out-of-range
                                                // values fall back to UnitType.DEFAULT.
                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                UnitType typeVal;
                                                if (typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length) {
                                                    typeVal = UnitType.valuesCached()[typeOrdinal];
                                                } else {
                                                    typeVal = UnitType.DEFAULT;
                                                }
                                                elem.sender.oldAvatar = typeVal;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // vIPLevel column: one packed int per chat.
                                                elem.sender.vIPLevel = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // guildID column, packed long, read before the role
                                                // so the order matches writeData.
                                                elem.sender.guildID = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                GuildRole typeVal;
                                                // GuildRole ordinal. An unknown ordinal such as 12
                                                // decodes as MEMBER, not as an error.
                                                if (typeOrdinal >= 0 && typeOrdinal < GuildRole.valuesCached().length) {
                                                    typeVal = GuildRole.valuesCached()[typeOrdinal];
                                                } else {
                                                    typeVal = GuildRole.MEMBER;
                                                }
                                                elem.sender.guildRole = typeVal;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // creationTime column, a packed long per chat.
                                                elem.sender.creationTime = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                // The avatar is a block nested inside the sender block, so two
                                // blocks are open at this point. Its endBlock must come before
                                // previousName is read, because writeData closes the avatar block
                                // before writing that column.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            reader.beginBlock();

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // Gives every chat's sender a fresh Avatar so the
                                                // unit and skin loops can assign without null
                                                // checks.
                                                elem.sender.avatar = new Avatar();
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            int typeOrdinal = PackUtil.unpackInt(reader);
                                                            UnitType typeVal;
                                                            if (typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length) {
                                                                typeVal = UnitType.valuesCached()[typeOrdinal];
                                                            } else {
                                                                typeVal = UnitType.DEFAULT;
                                                            }
                                                            // Avatar unit ordinal, with UnitType.DEFAULT for
                                                            // out-of-range values.
                                                            elem.sender.avatar.unit = typeVal;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            int typeOrdinal = PackUtil.unpackInt(reader);
                                                            ItemType typeVal;
                                                            if (typeOrdinal >= 0 && typeOrdinal < ItemType.valuesCached().length) {
                                                                typeVal = ItemType.valuesCached()[typeOrdinal];
                                                            } else {
                                                                typeVal = ItemType.DEFAULT;
                                                            }
                                                            // Avatar skin is an ItemType ordinal, with
                                                            // ItemType.DEFAULT as the fallback.
                                                            elem.sender.avatar.skin = typeVal;
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            // Closes the avatar block only. The sender block stays
                                            // open for previousName.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // previousName column: one packed string per chat,
                                                // the last sender field.
                                                elem.sender.previousName = PackUtil.unpackString(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                // Closes the sender block and returns to the outer chat block,
                                // where the chat type column follows.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    // ChatType ordinal per chat. An unknown ordinal becomes
                                    // NORMAL.
                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                    ChatType typeVal;
                                    if (typeOrdinal >= 0 && typeOrdinal < ChatType.valuesCached().length) {
                                        typeVal = ChatType.valuesCached()[typeOrdinal];
                                    } else {
                                        typeVal = ChatType.NORMAL;
                                    }
                                    elem.type = typeVal;
                                }
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                // Chat extra maps arrive in three passes: one size per chat, then
                                // every key in chat order, then every value in the same order.
                                // mapSizes keeps the sizes so the key and value passes know how
                                // many items belong to each chat.
                                List<Integer> mapSizes = new ArrayList<Integer>();

                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                    // An EnumMap is created for every chat even when its size is
                                    // 0, so once this group is read no chat holds a null extra.
                                    inner.extra = new EnumMap<ChatExtraType, String>(ChatExtraType.class);

                                    // Each size is bounded by the bytes remaining. A chat may
                                    // legitimately have size 0 and then contributes no keys or
                                    // values.
                                    mapSizes.add(checkSize(PackUtil.unpackSize(reader), reader));

                                }

                                // keys and values are indexed by a running position equal to the
                                // chat's place in this.chats. For example, sizes [2, 0, 1] make
                                // the key pass read three ordinals: two for the first chat, none
                                // for the second and one for the third.
                                List<List<ChatExtraType>> keys = new ArrayList<List<ChatExtraType>>();
                                int index = 0;

                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                    keys.add(new ArrayList<ChatExtraType>());
                                    for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                        ChatExtraType key;
                                        int typeOrdinal = PackUtil.unpackInt(reader);
                                        // Out-of-range ordinals become DEFAULT. Two such keys in
                                        // one map land on the same EnumMap slot, and the later
                                        // value wins when the map is filled.
                                        if (typeOrdinal >= 0 && typeOrdinal < ChatExtraType.valuesCached().length) {
                                            key = ChatExtraType.valuesCached()[typeOrdinal];
                                        } else {
                                            key = ChatExtraType.DEFAULT;
                                        }
                                        keys.get(index).add(key);
                                    }
                                    index++;
                                }

                                // Value pass: packed strings grouped by the same sizes. With sizes
                                // [2, 0, 1], the first two strings go to the first chat and the
                                // third to the third chat.
                                List<List<String>> values = new ArrayList<List<String>>();
                                index = 0;

                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                    values.add(new ArrayList<String>());
                                    for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                        String value = PackUtil.unpackString(reader);
                                        values.get(index).add(value);
                                    }
                                    index++;
                                }
                                // Keys and values are paired by position only after both passes
                                // finish, because on the wire all keys come before all values.
                                index = 0;
                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {

                                    List<ChatExtraType> tempKeys = keys.get(index);
                                    List<String> tempValues = values.get(index);

                                    for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                        // Puts in key-read order. A repeated key overwrites the
                                        // earlier entry, so the map can end up smaller than its
                                        // wire size.
                                        inner.extra.put(tempKeys.get(i), tempValues.get(i));
                                    }
                                    index++;
                                }
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    // Guild info is a nested block with four columns, read in the order writeData
                    // emits them.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                reader.beginBlock();

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    // A new BasicGuildInfo is attached to every chat before its
                                    // columns are read, so even skipped columns leave a non-null
                                    // object.
                                    elem.guildInfo = new BasicGuildInfo();
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // Guild iD column: one packed long per chat.
                                                elem.guildInfo.iD = PackUtil.unpackLong(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // Guild name column: one packed string per chat.
                                                elem.guildInfo.name = PackUtil.unpackString(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                GuildEmblemType typeVal;
                                                // Emblem ordinal. Out-of-range values decode as
                                                // LUCKY_ORCS_FOOT, used here as the fallback
                                                // constant.
                                                if (typeOrdinal >= 0 && typeOrdinal < GuildEmblemType.valuesCached().length) {
                                                    typeVal = GuildEmblemType.valuesCached()[typeOrdinal];
                                                } else {
                                                    typeVal = GuildEmblemType.LUCKY_ORCS_FOOT;
                                                }
                                                elem.guildInfo.emblem = typeVal;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // warBorder column: one packed int per chat.
                                                elem.guildInfo.warBorder = PackUtil.unpackInt(reader);
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                // Closes the guild block and returns to the outer chat block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                // The hero lineup is two blocks deep: an outer block for the
                                // Lineup objects and an inner block for the columns of the lineup
                                // list. Both close after the runes map of the heroes.
                                reader.beginBlock();

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    // Every chat gets a new Lineup before its list is read, so
                                    // elem.heroes is non-null for the hero loops below.
                                    elem.heroes = new Lineup();
                                }
                                // The lineup list is a single tagged field of Lineup. Its tag
                                // comes before the inner block opens, matching writeData.
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            // Inner block holding the lineup sizes and every
                                            // per-hero column.
                                            reader.beginBlock();

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                // Each chat contributes its own lineup length, read
                                                // in chat order and checked with checkSize. Creating
                                                // the HeroData placeholders now fixes the flattened
                                                // order used by every hero column: all heroes of the
                                                // first chat, then those of the second, and so on.
                                                int lineupSize = checkSize(PackUtil.unpackSize(reader), reader);
                                                elem.heroes.lineup = new ArrayList<HeroData>(lineupSize);
                                                for (int i = 0; i < lineupSize; i++) {
                                                    HeroData elem2 = new HeroData();
                                                    elem.heroes.lineup.add(elem2);
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            // Hero columns loop over chats, then over lineup
                                                            // entries. For example, lineups of sizes 2 and 1
                                                            // give three type ordinals: the first two for the
                                                            // first chat's heroes and the third for the second
                                                            // chat's hero.
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                UnitType typeVal;
                                                                if (typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length) {
                                                                    typeVal = UnitType.valuesCached()[typeOrdinal];
                                                                } else {
                                                                    typeVal = UnitType.DEFAULT;
                                                                }
                                                                // Hero type uses UnitType.DEFAULT when the ordinal
                                                                // is outside valuesCached().
                                                                elem2.type = typeVal;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                Rarity typeVal;
                                                                // Hero rarity ordinal, with Rarity.DEFAULT for
                                                                // out-of-range values.
                                                                if (typeOrdinal >= 0 && typeOrdinal < Rarity.valuesCached().length) {
                                                                    typeVal = Rarity.valuesCached()[typeOrdinal];
                                                                } else {
                                                                    typeVal = Rarity.DEFAULT;
                                                                }
                                                                elem2.rarity = typeVal;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // Hero level: one packed int per hero in flattened
                                                                // order.
                                                                elem2.level = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // eXP column: one packed int per hero.
                                                                elem2.eXP = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // Hero stars column: one packed int per hero, read
                                                                // after eXP as writeData writes them.
                                                                elem2.stars = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        // Skills use the same three-pass scheme as the chat
                                                        // extra map, flattened over heroes instead of chats:
                                                        // one size per hero across all chats, then all skill
                                                        // ordinals, then all int values.
                                                        List<Integer> mapSizes = new ArrayList<Integer>();

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner1 : inner.heroes.lineup) {
                                                                // Every hero gets an empty skills EnumMap before the
                                                                // sizes are read, so a hero with size 0 still ends
                                                                // up with a non-null map.
                                                                inner1.skills = new EnumMap<SkillType, Integer>(SkillType.class);

                                                                mapSizes.add(checkSize(PackUtil.unpackSize(reader), reader));

                                                            }
                                                        }

                                                        // index counts heroes across chats and is not reset
                                                        // between chats. With lineups of 2 and 1, positions
                                                        // 0 and 1 belong to the first chat's heroes and
                                                        // position 2 to the second chat's hero.
                                                        List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
                                                        int index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                keys.add(new ArrayList<SkillType>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    SkillType key;
                                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                                    if (typeOrdinal >= 0 && typeOrdinal < SkillType.valuesCached().length) {
                                                                        key = SkillType.valuesCached()[typeOrdinal];
                                                                    } else {
                                                                        // Unknown skill ordinals become SkillType.DEFAULT.
                                                                        // Several of them in one map collapse into a single
                                                                        // entry when the map is filled.
                                                                        key = SkillType.DEFAULT;
                                                                    }
                                                                    keys.get(index).add(key);
                                                                }
                                                                index++;
                                                            }
                                                        }

                                                        // Value pass: one packed int per skill, grouped by
                                                        // the hero sizes and boxed for the lists.
                                                        List<List<Integer>> values = new ArrayList<List<Integer>>();
                                                        index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                values.add(new ArrayList<Integer>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    int value = PackUtil.unpackInt(reader);
                                                                    values.get(index).add(Integer.valueOf(value));
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        // Pairs keys and values by position per hero, only
                                                        // after both passes are done, because the wire puts
                                                        // all keys first.
                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                List<SkillType> tempKeys = keys.get(index);
                                                                List<Integer> tempValues = values.get(index);

                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    inner2.skills.put(tempKeys.get(i), tempValues.get(i));
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        // Equipped items map slots to EquippedItemData
                                                        // objects. The keys use the usual key pass, but the
                                                        // values are objects whose fields are themselves
                                                        // columns inside a nested block.
                                                        List<Integer> mapSizes = new ArrayList<Integer>();

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner1 : inner.heroes.lineup) {
                                                                // Each hero gets an empty items EnumMap before its
                                                                // size is read, keeping the flattened hero order of
                                                                // the sizes list.
                                                                inner1.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);

                                                                mapSizes.add(checkSize(PackUtil.unpackSize(reader), reader));

                                                            }
                                                        }

                                                        List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
                                                        int index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                keys.add(new ArrayList<HeroEquipSlot>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    HeroEquipSlot key;
                                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                                    // Unknown slot ordinals fall back to
                                                                    // HeroEquipSlot.ONE.
                                                                    if (typeOrdinal >= 0 && typeOrdinal < HeroEquipSlot.valuesCached().length) {
                                                                        key = HeroEquipSlot.valuesCached()[typeOrdinal];
                                                                    } else {
                                                                        key = HeroEquipSlot.ONE;
                                                                    }
                                                                    keys.get(index).add(key);
                                                                }
                                                                index++;
                                                            }
                                                        }

                                                        // Holds one list of EquippedItemData per hero, in
                                                        // the same flattened order as mapSizes and keys.
                                                        List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();

                                                        // Opened after the key pass, mirroring writeData,
                                                        // which also starts the value block only once all
                                                        // slot ordinals are written.
                                                        reader.beginBlock();
                                                        index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                values.add(new ArrayList<EquippedItemData>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    // Placeholders are created before any value column
                                                                    // so each column can fill them by position.
                                                                    EquippedItemData value = new EquippedItemData();
                                                                    values.get(index).add(value);
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            // values.get(index) picks the item list of the
                                                                            // current hero. index is reset to 0 before each
                                                                            // column so the same flattened hero order is
                                                                            // replayed for every item field.
                                                                            for (EquippedItemData elem2 : values.get(index)) {
                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                ItemType typeVal;
                                                                                if (typeOrdinal >= 0 && typeOrdinal < ItemType.valuesCached().length) {
                                                                                    typeVal = ItemType.valuesCached()[typeOrdinal];
                                                                                } else {
                                                                                    typeVal = ItemType.DEFAULT;
                                                                                }
                                                                                // Item type with ItemType.DEFAULT for out-of-range
                                                                                // ordinals.
                                                                                elem2.type = typeVal;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (EquippedItemData elem2 : values.get(index)) {
                                                                                // Item stars column: one packed int per item.
                                                                                elem2.stars = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (EquippedItemData elem2 : values.get(index)) {
                                                                                // totalPoints column: one packed int per item, same
                                                                                // order as above.
                                                                                elem2.totalPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (EquippedItemData elem2 : values.get(index)) {
                                                                                // enchantMaterialPoints column, the last item field
                                                                                // inside the value block.
                                                                                elem2.enchantMaterialPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        // The value block closes before the maps are
                                                        // assembled. Assembly only reads the in-memory lists
                                                        // and consumes no bytes.
                                                        reader.endBlock();
                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                List<HeroEquipSlot> tempKeys = keys.get(index);
                                                                List<EquippedItemData> tempValues = values.get(index);

                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    // Links each slot key to its filled EquippedItemData
                                                                    // by position. A repeated slot keeps only the later
                                                                    // item.
                                                                    inner2.items.put(tempKeys.get(i), tempValues.get(i));
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // heroNum column: one packed int per hero, read
                                                                // after the items map closes.
                                                                elem2.heroNum = PackUtil.unpackInt(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        // modePersistentData maps a GameMode to a
                                                        // HeroBattleData object. It follows the items
                                                        // pattern: sizes, keys, then a value block of
                                                        // columns.
                                                        List<Integer> mapSizes = new ArrayList<Integer>();

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner1 : inner.heroes.lineup) {
                                                                inner1.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);

                                                                mapSizes.add(checkSize(PackUtil.unpackSize(reader), reader));

                                                            }
                                                        }

                                                        List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
                                                        int index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                keys.add(new ArrayList<GameMode>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    GameMode key;
                                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                                    if (typeOrdinal >= 0 && typeOrdinal < GameMode.valuesCached().length) {
                                                                        key = GameMode.valuesCached()[typeOrdinal];
                                                                    } else {
                                                                        // Unknown game-mode ordinals fall back to CAMPAIGN.
                                                                        key = GameMode.CAMPAIGN;
                                                                    }
                                                                    keys.get(index).add(key);
                                                                }
                                                                index++;
                                                            }
                                                        }

                                                        List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();

                                                        // Opens the block for HeroBattleData columns, after
                                                        // every GameMode key has been read.
                                                        reader.beginBlock();
                                                        index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                values.add(new ArrayList<HeroBattleData>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    // One HeroBattleData per key is created first so
                                                                    // health, energy and extra can be assigned by
                                                                    // position.
                                                                    HeroBattleData value = new HeroBattleData();
                                                                    values.get(index).add(value);
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        // Fallback for out-of-range ordinals in the unit
                                                        // column that follows.
                                                        UnitType NULL_UNIT = UnitType.DEFAULT;
                                                        if (reader.available() != 0) {
                                                            // This column is announced with tag 0x20 rather than
                                                            // 0x10, matching the distinct tag writeData emits at
                                                            // this point.
                                                            switch (shouldReadNext(0x20, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (HeroBattleData elem2 : values.get(index)) {
                                                                                // The unit type is read to advance the stream but not stored
                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                UnitType typeVal;
                                                                                if (typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length) {
                                                                                    typeVal = UnitType.valuesCached()[typeOrdinal];
                                                                                } else {
                                                                                    typeVal = NULL_UNIT;
                                                                                }

                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (HeroBattleData elem2 : values.get(index)) {
                                                                                // Health column: one packed int per battle-data
                                                                                // entry, walked hero by hero.
                                                                                elem2.health = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (HeroBattleData elem2 : values.get(index)) {
                                                                                // Energy column: same walk order as health.
                                                                                elem2.energy = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    // HeroBattleData extra maps sit one level deeper.
                                                                    // Their sizes are flattened over every battle-data
                                                                    // entry of every hero of every chat.
                                                                    List<Integer> mapSizes2 = new ArrayList<Integer>();

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (HeroBattleData inner1 : values.get(index)) {
                                                                                // Each battle-data entry gets an empty extra EnumMap
                                                                                // before its size, so entries with size 0 still hold
                                                                                // a map.
                                                                                inner1.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                                                                mapSizes2.add(checkSize(PackUtil.unpackSize(reader), reader));
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }

                                                                    // Keys for the per-entry extra maps, using DEFAULT
                                                                    // for unknown ordinals.
                                                                    List<List<HeroBattleDataExtraType>> keys2 = new ArrayList<List<HeroBattleDataExtraType>>();
                                                                    index = 0;
                                                                    // index selects the hero's value list, while index2
                                                                    // counts battle-data entries and is never reset per
                                                                    // hero. A hero with 2 modes followed by one with 1
                                                                    // mode uses index2 0 and 1, then 2.
                                                                    int index2 = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (HeroBattleData inner3 : values.get(index)) {
                                                                                keys2.add(new ArrayList<HeroBattleDataExtraType>());
                                                                                for (int i = 0, n = mapSizes2.get(index2); i < n; i++) {
                                                                                    HeroBattleDataExtraType key;
                                                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                    if (typeOrdinal >= 0 && typeOrdinal < HeroBattleDataExtraType.valuesCached().length) {
                                                                                        key = HeroBattleDataExtraType.valuesCached()[typeOrdinal];
                                                                                    } else {
                                                                                        key = HeroBattleDataExtraType.DEFAULT;
                                                                                    }
                                                                                    keys2.get(index2).add(key);
                                                                                }
                                                                                index2++;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }

                                                                    // Value pass of packed strings, grouped by mapSizes2
                                                                    // in the same index2 order as the keys.
                                                                    List<List<String>> values2 = new ArrayList<List<String>>();
                                                                    index = 0;
                                                                    index2 = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (HeroBattleData inner3 : values.get(index)) {
                                                                                values2.add(new ArrayList<String>());
                                                                                for (int i = 0, n = mapSizes2.get(index2); i < n; i++) {
                                                                                    String value = PackUtil.unpackString(reader);
                                                                                    values2.get(index2).add(value);
                                                                                }
                                                                                index2++;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    // Both counters restart so the assembly revisits
                                                                    // entries in exactly the order the sizes were read.
                                                                    index = 0;
                                                                    index2 = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (HeroBattleData inner3 : values.get(index)) {

                                                                                List<HeroBattleDataExtraType> tempKeys = keys2.get(index2);
                                                                                List<String> tempValues = values2.get(index2);

                                                                                for (int i = 0, n = mapSizes2.get(index2); i < n; i++) {
                                                                                    inner3.extra.put(tempKeys.get(i), tempValues.get(i));
                                                                                }
                                                                                index2++;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the battle-data value block. Only then are
                                                        // the GameMode maps filled from the completed
                                                        // objects.
                                                        reader.endBlock();
                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                List<GameMode> tempKeys = keys.get(index);
                                                                List<HeroBattleData> tempValues = values.get(index);

                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    // Puts each filled HeroBattleData under its
                                                                    // GameMode. A duplicated mode keeps the later entry.
                                                                    inner2.modePersistentData.put(tempKeys.get(i), tempValues.get(i));
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // isMercenary column: one packed boolean per hero.
                                                                elem2.isMercenary = PackUtil.unpackBoolean(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // isLegendary column: one packed boolean per hero.
                                                                elem2.isLegendary = PackUtil.unpackBoolean(reader);
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                            for (HeroData elem2 : elem.heroes.lineup) {
                                                                // Hero skin ordinal. Out-of-range values become
                                                                // ItemType.DEFAULT.
                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                ItemType typeVal;
                                                                if (typeOrdinal >= 0 && typeOrdinal < ItemType.valuesCached().length) {
                                                                    typeVal = ItemType.valuesCached()[typeOrdinal];
                                                                } else
                                                                    typeVal = ItemType.DEFAULT;

                                                                elem2.skin = typeVal;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        // Hero runes map RuneEquipSlot to RuneData, again as
                                                        // sizes, keys, then a value block of columns.
                                                        List<Integer> mapSizes = new ArrayList<Integer>();

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner1 : inner.heroes.lineup) {
                                                                // A new runes EnumMap is attached to every hero
                                                                // before sizes are read.
                                                                inner1.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);

                                                                mapSizes.add(checkSize(PackUtil.unpackSize(reader), reader));

                                                            }
                                                        }

                                                        List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
                                                        int index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                keys.add(new ArrayList<RuneEquipSlot>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    RuneEquipSlot key;
                                                                    // Unknown slot ordinals become
                                                                    // RuneEquipSlot.DEFAULT.
                                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                                    if (typeOrdinal >= 0 && typeOrdinal < RuneEquipSlot.valuesCached().length) {
                                                                        key = RuneEquipSlot.valuesCached()[typeOrdinal];
                                                                    } else {
                                                                        key = RuneEquipSlot.DEFAULT;
                                                                    }
                                                                    keys.get(index).add(key);
                                                                }
                                                                index++;
                                                            }
                                                        }

                                                        // One RuneData list per hero, aligned with mapSizes
                                                        // and keys.
                                                        List<List<RuneData>> values = new ArrayList<List<RuneData>>();

                                                        // Opened after all slot keys, matching where
                                                        // writeData starts the rune value block.
                                                        reader.beginBlock();
                                                        index = 0;

                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                values.add(new ArrayList<RuneData>());
                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    RuneData value = new RuneData();
                                                                    values.get(index).add(value);
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                // Rune iD column: one packed long per rune.
                                                                                elem2.iD = PackUtil.unpackLong(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                RuneSetType typeVal;
                                                                                if (typeOrdinal >= 0 && typeOrdinal < RuneSetType.valuesCached().length) {
                                                                                    typeVal = RuneSetType.valuesCached()[typeOrdinal];
                                                                                } else {
                                                                                    typeVal = RuneSetType.DEFAULT;
                                                                                }
                                                                                // Rune set type, with RuneSetType.DEFAULT as the
                                                                                // fallback.
                                                                                elem2.type = typeVal;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                RuneEquipSlot typeVal;
                                                                                if (typeOrdinal >= 0 && typeOrdinal < RuneEquipSlot.valuesCached().length) {
                                                                                    typeVal = RuneEquipSlot.valuesCached()[typeOrdinal];
                                                                                } else {
                                                                                    typeVal = RuneEquipSlot.DEFAULT;
                                                                                }
                                                                                // Each rune also carries its own slot column,
                                                                                // decoded separately from the map key read earlier.
                                                                                // The two values are not compared here.
                                                                                elem2.slot = typeVal;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                Rarity typeVal;
                                                                                if (typeOrdinal >= 0 && typeOrdinal < Rarity.valuesCached().length) {
                                                                                    typeVal = Rarity.valuesCached()[typeOrdinal];
                                                                                } else {
                                                                                    typeVal = Rarity.DEFAULT;
                                                                                }
                                                                                // Rune rarity ordinal, with Rarity.DEFAULT as the
                                                                                // fallback.
                                                                                elem2.rarity = typeVal;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                UnitType typeVal;
                                                                                if (typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length) {
                                                                                    typeVal = UnitType.valuesCached()[typeOrdinal];
                                                                                } else {
                                                                                    typeVal = UnitType.DEFAULT;
                                                                                }
                                                                                // heroRestriction is a UnitType ordinal, with
                                                                                // DEFAULT as the fallback.
                                                                                elem2.heroRestriction = typeVal;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                // Rune level column: one packed int per rune.
                                                                                elem2.level = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {

                                                                            for (RuneData elem2 : values.get(index)) {
                                                                                // Rune stars column, read before the bonus maps.
                                                                                elem2.stars = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    // Rune bonus maps are one level deeper again. Sizes
                                                                    // are flattened over every rune of every hero of
                                                                    // every chat, in the order of the rune value lists
                                                                    // built above.
                                                                    List<Integer> mapSizes2 = new ArrayList<Integer>();

                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (RuneData inner1 : values.get(index)) {
                                                                                // Bonus maps are HashMaps keyed by string, created
                                                                                // empty for every rune before its size is read.
                                                                                inner1.bonuses = new HashMap<String, RuneBonusData>(0);
                                                                                mapSizes2.add(checkSize(PackUtil.unpackSize(reader), reader));
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }

                                                                    // Bonus keys are plain packed strings, so no ordinal
                                                                    // range check or fallback applies.
                                                                    List<List<String>> keys2 = new ArrayList<List<String>>();
                                                                    index = 0;
                                                                    int index2 = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (RuneData inner3 : values.get(index)) {
                                                                                keys2.add(new ArrayList<String>());
                                                                                for (int i = 0, n = mapSizes2.get(index2); i < n; i++) {
                                                                                    String key = PackUtil.unpackString(reader);
                                                                                    keys2.get(index2).add(key);
                                                                                }
                                                                                index2++;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }

                                                                    List<List<RuneBonusData>> values2 = new ArrayList<List<RuneBonusData>>();

                                                                    // A third nested block inside the rune value block,
                                                                    // holding the RuneBonusData columns.
                                                                    reader.beginBlock();
                                                                    index = 0;
                                                                    index2 = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (RuneData inner3 : values.get(index)) {
                                                                                values2.add(new ArrayList<RuneBonusData>());
                                                                                for (int i = 0, n = mapSizes2.get(index2); i < n; i++) {
                                                                                    RuneBonusData value = new RuneBonusData();
                                                                                    values2.get(index2).add(value);
                                                                                }
                                                                                index2++;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    if (reader.available() != 0) {
                                                                        switch (shouldReadNext(0x10, reader)) {
                                                                            case READ:

                                                                                index = 0;
                                                                                index2 = 0;
                                                                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                                    for (HeroData inner2 : inner.heroes.lineup) {
                                                                                        for (RuneData inner3 : values.get(index)) {

                                                                                            for (RuneBonusData elem2 : values2.get(index2)) {
                                                                                                // statType column: one packed string per bonus.
                                                                                                elem2.statType = PackUtil.unpackString(reader);
                                                                                            }
                                                                                            index2++;
                                                                                        }
                                                                                        index++;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case ABORT:
                                                                                return false;
                                                                            case SKIP:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (reader.available() != 0) {
                                                                        switch (shouldReadNext(0x10, reader)) {
                                                                            case READ:

                                                                                index = 0;
                                                                                index2 = 0;
                                                                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                                    for (HeroData inner2 : inner.heroes.lineup) {
                                                                                        for (RuneData inner3 : values.get(index)) {

                                                                                            for (RuneBonusData elem2 : values2.get(index2)) {
                                                                                                int typeOrdinal = PackUtil.unpackInt(reader);
                                                                                                RuneBonusType typeVal;
                                                                                                if (typeOrdinal >= 0 && typeOrdinal < RuneBonusType.valuesCached().length) {
                                                                                                    typeVal = RuneBonusType.valuesCached()[typeOrdinal];
                                                                                                } else {
                                                                                                    typeVal = RuneBonusType.DEFAULT;
                                                                                                }
                                                                                                // Bonus type ordinal, with RuneBonusType.DEFAULT as
                                                                                                // the fallback.
                                                                                                elem2.bonusType = typeVal;
                                                                                            }
                                                                                            index2++;
                                                                                        }
                                                                                        index++;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case ABORT:
                                                                                return false;
                                                                            case SKIP:
                                                                                break;
                                                                        }
                                                                    }
                                                                    if (reader.available() != 0) {
                                                                        switch (shouldReadNext(0x10, reader)) {
                                                                            case READ:

                                                                                index = 0;
                                                                                index2 = 0;
                                                                                for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                                    for (HeroData inner2 : inner.heroes.lineup) {
                                                                                        for (RuneData inner3 : values.get(index)) {

                                                                                            for (RuneBonusData elem2 : values2.get(index2)) {
                                                                                                // subLevel column: one packed int per bonus, the
                                                                                                // last bonus field.
                                                                                                elem2.subLevel = PackUtil.unpackInt(reader);
                                                                                            }
                                                                                            index2++;
                                                                                        }
                                                                                        index++;
                                                                                    }
                                                                                }
                                                                                break;
                                                                            case ABORT:
                                                                                return false;
                                                                            case SKIP:
                                                                                break;
                                                                        }
                                                                    }
                                                                    // Closes the bonus block, then fills each rune's
                                                                    // bonuses map from the paired lists.
                                                                    reader.endBlock();
                                                                    index = 0;
                                                                    index2 = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                                        for (HeroData inner2 : inner.heroes.lineup) {
                                                                            for (RuneData inner3 : values.get(index)) {

                                                                                List<String> tempKeys = keys2.get(index2);
                                                                                List<RuneBonusData> tempValues = values2.get(index2);

                                                                                for (int i = 0, n = mapSizes2.get(index2); i < n; i++) {
                                                                                    // A repeated string key overwrites the earlier
                                                                                    // bonus, so a map can hold fewer entries than its
                                                                                    // wire size.
                                                                                    inner3.bonuses.put(tempKeys.get(i), tempValues.get(i));
                                                                                }
                                                                                index2++;
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        if (reader.available() != 0) {
                                                            switch (shouldReadNext(0x10, reader)) {
                                                                case READ:

                                                                    // fusionPoints comes after the bonus block closes
                                                                    // and is walked with index alone, because it is one
                                                                    // value per rune.
                                                                    index = 0;
                                                                    for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                                        for (HeroData elem2 : elem.heroes.lineup) {
                                                                            for (RuneData elem3 : values.get(index)) {
                                                                                elem3.fusionPoints = PackUtil.unpackInt(reader);
                                                                            }
                                                                            index++;
                                                                        }
                                                                    }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                                case SKIP:
                                                                    break;
                                                            }
                                                        }
                                                        // Closes the rune value block. The runes maps are
                                                        // then built from keys and values by position.
                                                        reader.endBlock();
                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (HeroData inner2 : inner.heroes.lineup) {
                                                                List<RuneEquipSlot> tempKeys = keys.get(index);
                                                                List<RuneData> tempValues = values.get(index);

                                                                for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                                    // A repeated RuneEquipSlot key keeps only the later
                                                                    // RuneData.
                                                                    inner2.runes.put(tempKeys.get(i), tempValues.get(i));
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            // Closes the inner lineup block opened before the
                                            // lineup sizes.
                                            reader.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                // Closes the outer heroes block, returning to the chat block for
                                // the chat-level runes.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    // Chat-level runes are a plain list per chat, not a map, so there is no key
                    // pass: sizes come first, then one column per RuneData field.
                    if (reader.available() != 0) {
                        switch (shouldReadNext(0x10, reader)) {
                            case READ:

                                reader.beginBlock();

                                for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                    // One list length per chat, checked against the bytes left
                                    // before the placeholders are built.
                                    int runesSize = checkSize(PackUtil.unpackSize(reader), reader);
                                    elem.runes = new ArrayList<RuneData>(runesSize);
                                    for (int i = 0; i < runesSize; i++) {
                                        RuneData elem2 = new RuneData();
                                        elem.runes.add(elem2);
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    // Rune iD column over runes flattened chat by chat.
                                                    elem2.iD = PackUtil.unpackLong(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                    RuneSetType typeVal;
                                                    if (typeOrdinal >= 0 && typeOrdinal < RuneSetType.valuesCached().length) {
                                                        typeVal = RuneSetType.valuesCached()[typeOrdinal];
                                                    } else {
                                                        typeVal = RuneSetType.DEFAULT;
                                                    }
                                                    // Rune set type, with DEFAULT as the fallback.
                                                    elem2.type = typeVal;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                    RuneEquipSlot typeVal;
                                                    if (typeOrdinal >= 0 && typeOrdinal < RuneEquipSlot.valuesCached().length) {
                                                        typeVal = RuneEquipSlot.valuesCached()[typeOrdinal];
                                                    } else {
                                                        typeVal = RuneEquipSlot.DEFAULT;
                                                    }
                                                    // Rune slot ordinal, with DEFAULT as the fallback.
                                                    elem2.slot = typeVal;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                    Rarity typeVal;
                                                    if (typeOrdinal >= 0 && typeOrdinal < Rarity.valuesCached().length) {
                                                        typeVal = Rarity.valuesCached()[typeOrdinal];
                                                    } else {
                                                        typeVal = Rarity.DEFAULT;
                                                    }
                                                    // Rarity ordinal, with DEFAULT as the fallback.
                                                    elem2.rarity = typeVal;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                    UnitType typeVal;
                                                    if (typeOrdinal >= 0 && typeOrdinal < UnitType.valuesCached().length) {
                                                        typeVal = UnitType.valuesCached()[typeOrdinal];
                                                    } else {
                                                        typeVal = UnitType.DEFAULT;
                                                    }
                                                    // heroRestriction ordinal, with UnitType.DEFAULT as
                                                    // the fallback.
                                                    elem2.heroRestriction = typeVal;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    // Level column: one packed int per rune.
                                                    elem2.level = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    // Stars column: one packed int per rune.
                                                    elem2.stars = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            // Bonus map sizes flattened over every rune of every
                                            // chat. Each rune first gets an empty HashMap.
                                            List<Integer> mapSizes = new ArrayList<Integer>();

                                            for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                for (RuneData inner1 : inner.runes) {
                                                    inner1.bonuses = new HashMap<String, RuneBonusData>(0);
                                                    mapSizes.add(checkSize(PackUtil.unpackSize(reader), reader));
                                                }
                                            }

                                            // index counts runes across chats without resetting,
                                            // matching the order the sizes were read.
                                            List<List<String>> keys = new ArrayList<List<String>>();
                                            int index = 0;

                                            for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                for (RuneData inner2 : inner.runes) {
                                                    keys.add(new ArrayList<String>());
                                                    for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                        String key = PackUtil.unpackString(reader);
                                                        keys.get(index).add(key);
                                                    }
                                                    index++;
                                                }
                                            }

                                            List<List<RuneBonusData>> values = new ArrayList<List<RuneBonusData>>();

                                            // Opens the RuneBonusData block after all string keys,
                                            // matching writeData.
                                            reader.beginBlock();
                                            index = 0;

                                            for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                for (RuneData inner2 : inner.runes) {
                                                    values.add(new ArrayList<RuneBonusData>());
                                                    for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                        RuneBonusData value = new RuneBonusData();
                                                        values.get(index).add(value);
                                                    }
                                                    index++;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (RuneData inner2 : inner.runes) {

                                                                for (RuneBonusData elem2 : values.get(index)) {
                                                                    // statType column for chat-level rune bonuses.
                                                                    elem2.statType = PackUtil.unpackString(reader);
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (RuneData inner2 : inner.runes) {

                                                                for (RuneBonusData elem2 : values.get(index)) {
                                                                    int typeOrdinal = PackUtil.unpackInt(reader);
                                                                    RuneBonusType typeVal;
                                                                    if (typeOrdinal >= 0 && typeOrdinal < RuneBonusType.valuesCached().length) {
                                                                        typeVal = RuneBonusType.valuesCached()[typeOrdinal];
                                                                    } else {
                                                                        typeVal = RuneBonusType.DEFAULT;
                                                                    }
                                                                    // Bonus type ordinal, with DEFAULT as the fallback.
                                                                    elem2.bonusType = typeVal;
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            if (reader.available() != 0) {
                                                switch (shouldReadNext(0x10, reader)) {
                                                    case READ:

                                                        index = 0;
                                                        for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                            for (RuneData inner2 : inner.runes) {

                                                                for (RuneBonusData elem2 : values.get(index)) {
                                                                    // subLevel column, the last field inside the bonus
                                                                    // block.
                                                                    elem2.subLevel = PackUtil.unpackInt(reader);
                                                                }
                                                                index++;
                                                            }
                                                        }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                    case SKIP:
                                                        break;
                                                }
                                            }
                                            // Closes the bonus block, then assembles the bonus
                                            // maps from keys and values by position.
                                            reader.endBlock();
                                            index = 0;
                                            for (com.prirevik.rpg.network.messages.Chat inner : this.chats) {
                                                for (RuneData inner2 : inner.runes) {

                                                    List<String> tempKeys = keys.get(index);
                                                    List<RuneBonusData> tempValues = values.get(index);

                                                    for (int i = 0, n = mapSizes.get(index); i < n; i++) {
                                                        // Duplicate string keys keep the later
                                                        // RuneBonusData.
                                                        inner2.bonuses.put(tempKeys.get(i), tempValues.get(i));
                                                    }
                                                    index++;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(0x10, reader)) {
                                        case READ:

                                            for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
                                                for (RuneData elem2 : elem.runes) {
                                                    // fusionPoints: one packed int per chat-level rune,
                                                    // after the bonus block.
                                                    elem2.fusionPoints = PackUtil.unpackInt(reader);
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        case SKIP:
                                            break;
                                    }
                                }
                                // Closes the chat-level runes block.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            case SKIP:
                                break;
                        }
                    }
                    // Closes the outer chat block opened right after the count tag. After this,
                    // innerRead looks for lastViewTime.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
                case SKIP:
                    break;
            }
        }
        // Reached when every group was read, skipped, or not present because input ran out.
        return true;
    }

    /**
     * Decodes the legacy row layout: a marker int, the entry count, each entry decoded by
     * Chat.innerReadV1, then an optional second marker followed by lastViewTime. When
     * requireHeader is true the caller has already consumed the first marker.
     */
    public void innerReadV1(MessageReader reader, boolean requireHeader) throws IOException {
        // Because && binds tighter than ||, this means requireHeader || (bytes remain && next int
        // is 0x2A). Without the flag, the int is consumed even when it is not 0x2A, and the
        // message is then left as it was.
        if (requireHeader || reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A) {
            {
                // This layout stores the count as a packed int read with unpackInt, not
                // unpackSize. The same upper bound from checkSize applies.
                int chatsSize = checkSize(PackUtil.unpackInt(reader), reader);

                chats = new ArrayList<Chat>(chatsSize);
                for (int i = 0; i < chatsSize; i++) {
                    Chat elem2 = new Chat();
                    // Each entry decodes itself from the same reader in sequence, so entries are
                    // stored row by row instead of as columns.
                    elem2.innerReadV1(reader, false);
                    chats.add(elem2);
                }
                // The trailing marker is optional. If it is missing or different, lastViewTime
                // keeps its current value.
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A) {
                    lastViewTime = PackUtil.unpackLong(reader);
                }
            }
        }
    }

    /**
     * Caps a decoded collection size at the number of bytes still available, before any list is
     * allocated. With 50 bytes left, a size of 50 passes and 51 throws. Only this upper bound is
     * checked; a negative count reaching new ArrayList(int) throws IllegalArgumentException there.
     */
    private static int checkSize(int size, MessageReader reader) throws IOException {
        if (size > reader.available()) {
            throw new IOException("Collection size " + size + " exceeds remaining message data");
        }
        return size;
    }

    /**
     * For a fresh instance this produces "ChatList [chats=[], lastViewTime=0]". Entries appear
     * through the list's own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ChatList [");
        builder.append("chats=" + this.chats);
        builder.append(", lastViewTime=" + this.lastViewTime);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes the column layout that innerRead decodes. Each group starts with a tag byte, followed
     * by the values for all entries in list order. Nested objects and object-valued maps are
     * wrapped in blocks. Every chat needs non-null time, sender, avatar, guild info, heroes, extra
     * and runes, and every enum field must be set, because they are dereferenced without checks.
     * Any change here needs the same change in innerReadFieldChats.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // Tag for the whole chat group, answered by the first shouldReadNext in
        // innerReadFieldChats.
        writer.write(0x10);

        // Outer block for the chat columns, closed by the last endBlock before lastViewTime.
        writer.beginBlock();

        // The count comes before any column. The reader reads it just after opening this block and
        // creates that many entries.
        PackUtil.packInt(writer, this.chats.size());
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packLong(writer, elem.chatID);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // Enums are written as ordinal(), so reordering or inserting constants changes what
            // stored or in-flight data decodes to. The reader maps unknown ordinals to GLOBAL.
            PackUtil.packInt(writer, elem.room.ordinal());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packString(writer, elem.message);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // Writes the Date as epoch milliseconds; a null time throws NullPointerException here.
            PackUtil.packLong(writer, elem.time.getTime());
        }
        writer.write(0x10);

        // Opens the sender block. Its tag was written just before, as the reader expects the tag
        // first, then the block.
        writer.beginBlock();

        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packLong(writer, elem.sender.iD);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packString(writer, elem.sender.name);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packLong(writer, elem.sender.userLastActive);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.sender.teamLevel);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // oldAvatar travels as an ordinal, read back with a DEFAULT fallback.
            PackUtil.packInt(writer, elem.sender.oldAvatar.ordinal());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.sender.vIPLevel);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packLong(writer, elem.sender.guildID);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.sender.guildRole.ordinal());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packLong(writer, elem.sender.creationTime);
        }
        writer.write(0x10);

        // Avatar block nested inside the sender block.
        writer.beginBlock();

        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.sender.avatar.unit.ordinal());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.sender.avatar.skin.ordinal());
        }
        // Closes the avatar block before previousName, the order the reader relies on.
        writer.endBlock();
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packString(writer, elem.sender.previousName);
        }
        // Closes the sender block, returning to the chat block for the chat type.
        writer.endBlock();
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // ChatType as ordinal. The reader turns unknown ordinals into NORMAL.
            PackUtil.packInt(writer, elem.type.ordinal());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // First pass of the extra maps: sizes only, one per chat.
            PackUtil.packInt(writer, elem.extra.size());
        }

        // Records, for each extra map, the key order used in the key pass so the value pass writes
        // values in that same order. The reader pairs keys and values purely by position. EnumMap
        // iterates its keys in ordinal order.
        Map<Map<ChatExtraType, String>, List<ChatExtraType>> keyLookUp = new HashMap<Map<ChatExtraType, String>, List<ChatExtraType>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {

            keyLookUp.put(elem.extra, new ArrayList<ChatExtraType>());
            for (ChatExtraType key : elem.extra.keySet()) {
                PackUtil.packInt(writer, key.ordinal());

                keyLookUp.get(elem.extra).add(key);
            }
        }
        // Value pass: strings in the recorded key order, chat by chat.
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {

            List<ChatExtraType> keys = keyLookUp.get(elem.extra);
            for (ChatExtraType key : keys) {
                PackUtil.packString(writer, elem.extra.get(key));
            }
        }
        // Tag for the guild info group.
        writer.write(0x10);

        // Guild block, closed after warBorder.
        writer.beginBlock();

        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packLong(writer, elem.guildInfo.iD);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packString(writer, elem.guildInfo.name);
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.guildInfo.emblem.ordinal());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            PackUtil.packInt(writer, elem.guildInfo.warBorder);
        }
        // Closes the guild block.
        writer.endBlock();
        // Tag for the heroes group, answered before the reader opens the heroes block.
        writer.write(0x10);

        // Outer heroes block, closed by the third of the three consecutive endBlock calls near the
        // end.
        writer.beginBlock();

        // Tag for the lineup field, written inside the heroes block and before the inner lineup
        // block.
        writer.write(0x10);

        // Inner lineup block holding every per-hero column and map.
        writer.beginBlock();

        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // Lineup sizes, one per chat, with no tag of their own; the reader reads them right
            // after opening the inner block.
            PackUtil.packInt(writer, elem.heroes.lineup.size());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // Hero columns are flattened over chats, then lineup order, the same order the
                // reader replays.
                PackUtil.packInt(writer, elem2.type.ordinal());
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                PackUtil.packInt(writer, elem2.rarity.ordinal());
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                PackUtil.packInt(writer, elem2.level);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                PackUtil.packInt(writer, elem2.eXP);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                PackUtil.packInt(writer, elem2.stars);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // Skills map sizes: one per hero in flattened order.
                PackUtil.packInt(writer, elem2.skills.size());
            }
        }

        // Records each skills map's key order so the int values are written in the order the keys
        // were.
        Map<Map<SkillType, Integer>, List<SkillType>> keyLookUp2 = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {

                keyLookUp2.put(elem2.skills, new ArrayList<SkillType>());
                for (SkillType key : elem2.skills.keySet()) {
                    PackUtil.packInt(writer, key.ordinal());

                    keyLookUp2.get(elem2.skills).add(key);
                }
            }
        }
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {

                List<SkillType> keys = keyLookUp2.get(elem2.skills);
                for (SkillType key : keys) {
                    // Values are unboxed to int, so a null skill value throws
                    // NullPointerException.
                    PackUtil.packInt(writer, elem2.skills.get(key));
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // Items map sizes: one per hero.
                PackUtil.packInt(writer, elem2.items.size());
            }
        }

        // Key order for each items map, used by the four item columns below.
        Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> keyLookUp3 = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {

                keyLookUp3.put(elem2.items, new ArrayList<HeroEquipSlot>());
                for (HeroEquipSlot key : elem2.items.keySet()) {
                    PackUtil.packInt(writer, key.ordinal());

                    keyLookUp3.get(elem2.items).add(key);
                }
            }
        }

        // Opens the value block after all slot keys, mirroring where the reader opens it.
        writer.beginBlock();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {}
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<HeroEquipSlot> keys = keyLookUp3.get(elem2.items);
                for (HeroEquipSlot key : keys) {
                    // Item columns walk the recorded key list per hero so each value lines up with
                    // its slot on the reader side.
                    PackUtil.packInt(writer, elem2.items.get(key).type.ordinal());
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<HeroEquipSlot> keys = keyLookUp3.get(elem2.items);
                for (HeroEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.items.get(key).stars);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<HeroEquipSlot> keys = keyLookUp3.get(elem2.items);
                for (HeroEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.items.get(key).totalPoints);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<HeroEquipSlot> keys = keyLookUp3.get(elem2.items);
                for (HeroEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.items.get(key).enchantMaterialPoints);
                }
            }
        }
        // Closes the item value block before heroNum.
        writer.endBlock();
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // heroNum column: one int per hero.
                PackUtil.packInt(writer, elem2.heroNum);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // modePersistentData sizes: one per hero.
                PackUtil.packInt(writer, elem2.modePersistentData.size());
            }
        }

        // Recorded GameMode order for each battle-data map.
        Map<Map<GameMode, HeroBattleData>, List<GameMode>> keyLookUp4 = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {

                keyLookUp4.put(elem2.modePersistentData, new ArrayList<GameMode>());
                for (GameMode key : elem2.modePersistentData.keySet()) {
                    PackUtil.packInt(writer, key.ordinal());

                    keyLookUp4.get(elem2.modePersistentData).add(key);
                }
            }
        }

        // Opens the battle-data value block after all GameMode keys.
        writer.beginBlock();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {}

        // Unit type field is marked but no values are written for it
        writer.write(0x20);
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (HeroBattleData elem3 : elem2.modePersistentData.values()) {
                    // values() on the same map follows the order of its keySet, so each health
                    // value lines up with the GameMode key written for it.
                    PackUtil.packInt(writer, elem3.health);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (HeroBattleData elem3 : elem2.modePersistentData.values()) {
                    PackUtil.packInt(writer, elem3.energy);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (HeroBattleData elem3 : elem2.modePersistentData.values()) {
                    // Sizes of the per-battle-data extra maps, flattened over heroes and then
                    // modes.
                    PackUtil.packInt(writer, elem3.extra.size());
                }
            }
        }

        // Records the key order of each nested extra map for the string value pass that follows.
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> keyLookUp5 = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (HeroBattleData elem3 : elem2.modePersistentData.values()) {

                    keyLookUp5.put(elem3.extra, new ArrayList<HeroBattleDataExtraType>());
                    for (HeroBattleDataExtraType key : elem3.extra.keySet()) {
                        PackUtil.packInt(writer, key.ordinal());

                        keyLookUp5.get(elem3.extra).add(key);
                    }
                }
            }
        }
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (HeroBattleData elem3 : elem2.modePersistentData.values()) {

                    List<HeroBattleDataExtraType> keys = keyLookUp5.get(elem3.extra);
                    for (HeroBattleDataExtraType key : keys) {
                        PackUtil.packString(writer, elem3.extra.get(key));
                    }
                }
            }
        }
        // Closes the battle-data block before the boolean hero flags.
        writer.endBlock();
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // isMercenary: one packed boolean per hero.
                PackUtil.packBoolean(writer, elem2.isMercenary);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                PackUtil.packBoolean(writer, elem2.isLegendary);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // Hero skin as ordinal, read back with ItemType.DEFAULT as the fallback.
                PackUtil.packInt(writer, elem2.skin.ordinal());
            }
        }

        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                // Hero runes map sizes: one per hero.
                PackUtil.packInt(writer, elem2.runes.size());
            }
        }

        // Records rune slot order per hero. It is reused by every rune column and by the bonus
        // walk, so all of them share one order.
        Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> keyLookUp6 = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {

                keyLookUp6.put(elem2.runes, new ArrayList<RuneEquipSlot>());
                for (RuneEquipSlot key : elem2.runes.keySet()) {
                    PackUtil.packInt(writer, key.ordinal());

                    keyLookUp6.get(elem2.runes).add(key);
                }
            }
        }

        // Opens the rune value block after all slot keys.
        writer.beginBlock();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {}
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    // Rune iD: one long per rune, in recorded slot order.
                    PackUtil.packLong(writer, elem2.runes.get(key).iD);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.runes.get(key).type.ordinal());
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    // The rune's own slot field is written separately from the map key.
                    PackUtil.packInt(writer, elem2.runes.get(key).slot.ordinal());
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.runes.get(key).rarity.ordinal());
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.runes.get(key).heroRestriction.ordinal());
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.runes.get(key).level);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    PackUtil.packInt(writer, elem2.runes.get(key).stars);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                List<RuneEquipSlot> keys = keyLookUp6.get(elem2.runes);
                for (RuneEquipSlot key : keys) {
                    // Bonus map sizes, walked through the recorded slot order so they match the
                    // reader's rune value lists.
                    PackUtil.packInt(writer, elem2.runes.get(key).bonuses.size());
                }
            }
        }

        // Records the string key order of each bonus map while writing the keys as packed strings.
        Map<Map<String, RuneBonusData>, List<String>> keyLookUp7 = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (RuneEquipSlot key : keyLookUp6.get(elem2.runes)) {

                    RuneData s = elem2.runes.get(key);
                    keyLookUp7.put(s.bonuses, new ArrayList<String>());
                    for (String key2 : s.bonuses.keySet()) {
                        PackUtil.packString(writer, key2);

                        keyLookUp7.get(s.bonuses).add(key2);
                    }
                }
            }
        }

        // Nested bonus value block inside the rune value block.
        writer.beginBlock();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {}
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (RuneEquipSlot key : keyLookUp6.get(elem2.runes)) {

                    RuneData s = elem2.runes.get(key);

                    List<String> keys = keyLookUp7.get(s.bonuses);
                    for (String key2 : keys) {
                        // statType for each bonus in recorded key order.
                        PackUtil.packString(writer, s.bonuses.get(key2).statType);
                    }
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (RuneEquipSlot key : keyLookUp6.get(elem2.runes)) {

                    RuneData s = elem2.runes.get(key);

                    List<String> keys = keyLookUp7.get(s.bonuses);
                    for (String key2 : keys) {
                        PackUtil.packInt(writer, s.bonuses.get(key2).bonusType.ordinal());
                    }
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (RuneEquipSlot key : keyLookUp6.get(elem2.runes)) {

                    RuneData s = elem2.runes.get(key);

                    List<String> keys = keyLookUp7.get(s.bonuses);
                    for (String key2 : keys) {
                        PackUtil.packInt(writer, s.bonuses.get(key2).subLevel);
                    }
                }
            }
        }
        // Closes the bonus block. fusionPoints follows outside it.
        writer.endBlock();
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (HeroData elem2 : elem.heroes.lineup) {
                for (RuneEquipSlot key : keyLookUp6.get(elem2.runes)) {

                    RuneData elem3 = elem2.runes.get(key);
                    // fusionPoints: one int per rune, walked in slot order.
                    PackUtil.packInt(writer, elem3.fusionPoints);
                }
            }
        }
        // The three consecutive endBlock calls close, in order, the rune value block, the inner
        // lineup block and the outer heroes block.
        writer.endBlock();
        writer.endBlock();
        writer.endBlock();
        // Tag for the chat-level runes list.
        writer.write(0x10);

        // Chat-level runes block, closed just before the outer chat block.
        writer.beginBlock();

        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            // Rune list sizes, one per chat, written with no tag right after the block opens.
            PackUtil.packInt(writer, elem.runes.size());
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packLong(writer, elem2.iD);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.type.ordinal());
            }

        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.slot.ordinal());

            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.rarity.ordinal());

            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.heroRestriction.ordinal());

            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.level);
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.stars);

            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                // Bonus sizes for chat-level runes, flattened over chats, then rune order.
                PackUtil.packInt(writer, elem2.bonuses.size());
            }
        }

        // Records the key order of each bonus map for the bonus columns below.
        Map<Map<String, RuneBonusData>, List<String>> keyLookUp10 = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {

                keyLookUp10.put(elem2.bonuses, new ArrayList<String>());
                for (String key : elem2.bonuses.keySet()) {
                    PackUtil.packString(writer, key);

                    keyLookUp10.get(elem2.bonuses).add(key);
                }
            }
        }

        // Opens the bonus value block after all string keys.
        writer.beginBlock();
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {}
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                List<String> keys = keyLookUp10.get(elem2.bonuses);
                for (String key : keys) {
                    PackUtil.packString(writer, elem2.bonuses.get(key).statType);
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                List<String> keys = keyLookUp10.get(elem2.bonuses);
                for (String key : keys) {
                    PackUtil.packInt(writer, elem2.bonuses.get(key).bonusType.ordinal());
                }
            }
        }
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                List<String> keys = keyLookUp10.get(elem2.bonuses);
                for (String key : keys) {
                    PackUtil.packInt(writer, elem2.bonuses.get(key).subLevel);
                }
            }
        }
        // Closes the bonus block before fusionPoints.
        writer.endBlock();
        writer.write(0x10);
        for (com.prirevik.rpg.network.messages.Chat elem : this.chats) {
            for (RuneData elem2 : elem.runes) {
                PackUtil.packInt(writer, elem2.fusionPoints);
            }
        }
        // Closes the chat-level runes block.
        writer.endBlock();
        // Closes the outer chat block opened after the first tag.
        writer.endBlock();
        // Tag for lastViewTime. innerRead reads it only if bytes remain after the chat block.
        writer.write(0x10);
        // Unboxes lastViewTime, so a null value throws NullPointerException.
        PackUtil.packLong(writer, this.lastViewTime);
    }

    /**
     * Writes the legacy row layout read by innerReadV1: a marker int, the entry count, each chat
     * written by Chat.writeDataV1, then a second marker and lastViewTime.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        {
            // Leading marker that innerReadV1 checks when requireHeader is false.
            PackUtil.packInt(writer, 0x2A);
            {
                // Count read back with unpackInt and checked by checkSize.
                PackUtil.packInt(writer, chats.size());
                for (Chat elem : chats) {
                    // Each chat writes its own row, so the order of this list is the order
                    // innerReadV1 rebuilds.
                    elem.writeDataV1(writer);
                }
                // Trailing marker. innerReadV1 reads lastViewTime only when it finds this value.
                PackUtil.packInt(writer, 0x2A);
                PackUtil.packLong(writer, lastViewTime);
            }
        }
    }
}
