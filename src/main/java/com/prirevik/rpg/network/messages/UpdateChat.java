/*
 * Reads and writes a network message whose only payload is one Chat record, with the sender, guild
 * summary, hero lineup and runes nested inside it. The reading constructor looks at the first byte
 * after the base header and picks one of two paths. One is the block reader, which starts at
 * innerRead and descends through innerReadFieldChat into the sender, guild-info and heroes
 * helpers. The other is the V1 path, which hands the body to Chat. All the helpers assign into the
 * shared chat field, so they rely on innerReadFieldChat having already replaced it with a fresh
 * Chat. Collections are sent column by column: a count, then the first field of every element,
 * then the second field of every element, and so on, with the pieces paired back up at the end.
 * writeData and writeDataV1 are the writing side, and each one hands the body to Chat.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * A NetworkMessage whose state is the single public chat field. Senders fill chat and call one of
 * the write methods; receivers construct from a MessageReader and read chat afterwards. No method
 * here synchronises access, so a message should be filled or read by one thread at a time.
 */
public class UpdateChat extends NetworkMessage
{
    /**
     * The name handed to the NetworkMessage base by both constructors. getFullName_Static returns
     * the same value, so code can refer to this message type without creating an instance.
     */
    private static final String FULL_NAME = "UpdateChat1";
    /**
     * Starts as a default Chat, so a message built with no payload, or read from an empty body,
     * still holds a usable object rather than null. Each reader replaces it with a new Chat before
     * filling it, so values never carry over from an earlier instance.
     */
    public Chat chat = new Chat();

    /**
     * Static accessor for FULL_NAME, usable without an instance.
     */
    public static String getFullName_Static() { return FULL_NAME; }

    /**
     * Builds an outgoing message whose chat holds Chat defaults; fill chat before calling
     * writeData or writeDataV1.
     */
    public UpdateChat()
    {
        super( FULL_NAME );
    }

    /**
     * The base constructor consumes the message header first, and this constructor then decodes
     * the rest of the buffer. An unknown format marker throws a RuntimeException, and reader
     * failures surface as IOException. The boolean returned by the block reader is ignored, so an
     * ABORT in the middle of the stream leaves chat partly filled rather than failing
     * construction.
     */
    public UpdateChat( MessageReader buffer ) throws IOException
    {
        super( FULL_NAME, buffer );
        // An empty body is treated as V1 and keeps the default chat from the field initialiser, so
        // a message with nothing after the header still yields a Chat object.
        if ( buffer.available() == 0 )
        {
            setVersion( GruntVersion.V1 );
        }
        else
        {
            // This first body byte selects the format and is consumed here, so the readers called
            // below start just after it.
            int read = buffer.read();
            switch ( read )
            {
                // Marker 43 selects the block reader. The version is left as the base constructor
                // set it, and the early return skips the version handling of the other branch.
                case 43:
                    innerRead( buffer );
                    return;
                // Marker 42 selects the V1 layout. Because && short-circuits, reading stops at the
                // first nonzero byte: the bytes 0 then 5 consume two bytes, set no version and
                // leave chat at its default, because the code falls through to break.
                case 42:
                    // the old format follows its marker with three zero bytes
                    if ( buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0 )
                    {
                        setVersion( GruntVersion.V1 );
                        // isEmpty is true because the marker bytes have already been consumed
                        // here, so innerReadV1 must not look for its own 42 marker before
                        // delegating to Chat.
                        innerReadV1( buffer, true );
                    }
                    break;
                default:
                    // Any other first byte, for example 16, throws an unchecked RuntimeException
                    // rather than IOException, so a caller that catches only IOException will not
                    // handle it.
                    throw new RuntimeException( "Incompatable grunt version '" + read + "'" );
            }
        }
    }
    
    /**
     * Entry point of the block reader. The message has one field, chat, so this method only
     * forwards to innerReadFieldChat and passes its false result up unchanged. Any further
     * top-level field would be read here, after chat, in the same order the writer emits it.
     */
    protected boolean innerRead( MessageReader buffer ) throws IOException {
        if (!innerReadFieldChat(buffer)) { return false; }
        return true;
    }
    
    /**
     * Reads the chat field. It returns false only when shouldReadNext answers ABORT at some level,
     * which stops reading at once. Otherwise it returns true, including when the field is absent.
     * On READ it opens a block and reads the Chat members in a fixed order: chatID, room, message,
     * time, sender, type, extra, guildInfo, heroes and runes. Each member is guarded by an
     * available() check, so a shorter stream simply leaves the later members at their Chat
     * defaults.
     */
    protected boolean innerReadFieldChat( MessageReader buffer ) throws IOException {
        // No bytes left means the field was not sent; the current chat, the default one from the
        // field initialiser, is kept and this counts as success.
        if (buffer.available() == 0) { return true; }
        // shouldReadNext decides per field. ABORT returns false, READ decodes the field, and any
        // other result leaves chat untouched and falls through to the return true at the end.
        switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            // This block is matched by the endBlock just before return true. Every nested READ
            // branch that opens its own block closes it before the next sibling field is read, so
            // the nesting stays balanced on the normal path.
            buffer.beginBlock();
            // A new Chat replaces the old one before any member is assigned, so a member missing
            // from the stream ends up at the Chat default and not at a value left over from
            // before.
            chat = new Chat();
            // each field is only read while data remains; the scope is closed either way
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // chatID is a packed long and is stored exactly as read.
                chat.chatID = PackUtil.unpackLong( buffer );
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { int actualRoom = PackUtil.unpackInt( buffer );
                // The int is an index into ChatRoomType's constants. Anything negative or past the
                // end falls back to GLOBAL, so with four constants both -1 and 4 become GLOBAL,
                // while 2 selects the third constant.
                chat.room = (actualRoom < 0 || actualRoom >= ChatRoomType.valuesCached().length) ? ChatRoomType.GLOBAL : ChatRoomType.valuesCached()[ actualRoom ];
                break;
            }
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // message is taken as PackUtil.unpackString returns it, with no further checks
                // here.
                chat.message = PackUtil.unpackString( buffer );
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // The packed long is passed to java.util.Date, which treats it as milliseconds
                // since the epoch; a value of 0 gives the epoch instant itself.
                chat.time = new Date( PackUtil.unpackLong( buffer ) );
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // The sender sub-reader assigns chat.sender itself and manages its own block; its
                // false result is passed up so that an ABORT inside the sender also stops this
                // reader.
                if (!innerReadFieldChat_Sender( buffer )) { return false; }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { int actualType = PackUtil.unpackInt( buffer );
                // Same ordinal lookup as room, but out-of-range values become ChatType.NORMAL.
                chat.type = (actualType < 0 || actualType >= ChatType.valuesCached().length) ? ChatType.NORMAL : ChatType.valuesCached()[ actualType ];
                break;
            }
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { 
                    // The extra map is sent in columns: one count, then that many ChatExtraType
                    // ordinals, then that many strings. The keys and values are only paired after
                    // both columns are read. Each column is held in a one-element list of lists,
                    // so index 0 is the only slot used.
                    List<Integer> __sizeOfextrakType = new ArrayList<Integer>();
                    // A fresh EnumMap is created even when the count turns out to be 0, so
                    // chat.extra is empty rather than null whenever this field is read.
                    chat.extra = new EnumMap<ChatExtraType, String>( ChatExtraType.class );
                    // The count is checked against the remaining bytes before any loop uses it, so
                    // a corrupt count throws IOException instead of driving the loops below.
                    __sizeOfextrakType.add( unpackBoundedSize( buffer ) );
                    List<List<ChatExtraType>> innerextrakType = new ArrayList<List<ChatExtraType>>();
                    innerextrakType.add( new ArrayList<ChatExtraType>() );
                    for (int index = 0, length = __sizeOfextrakType.get( 0 ); index < length; ++index) {
                        int actualextrakType_innerextrakType = PackUtil.unpackInt( buffer );
                        // Unknown ordinals become ChatExtraType.DEFAULT, so several unknown keys
                        // all land on the same map key.
                        innerextrakType.get( 0 ).add( ( actualextrakType_innerextrakType < 0 || actualextrakType_innerextrakType >= ChatExtraType.valuesCached().length ) ? ChatExtraType.DEFAULT : ChatExtraType.valuesCached()[ actualextrakType_innerextrakType ] );
                    }
                    List<List<String>> innerextraData = new ArrayList<List<String>>();
                    innerextraData.add( new ArrayList<String>() );
                    for (int index = 0, length = __sizeOfextrakType.get( 0 ); index < length; ++index) {
                        // The value column follows the whole key column in the stream. Reading
                        // them in the other order would pair every key with the wrong bytes.
                        String actualextraData_innerextraData = PackUtil.unpackString( buffer );
                        innerextraData.get( 0 ).add( actualextraData_innerextraData );
                    }
                    List<ChatExtraType> extrakType = innerextrakType.get( 0 );
                    List<String> extraData = innerextraData.get( 0 );
                    // The i-th key is paired with the i-th value. EnumMap.put overwrites, so with
                    // keys [2, 2] and values ["x", "y"] the map ends with one entry holding "y";
                    // the number of entries can therefore be smaller than the count sent.
                    for (int index = 0, length = __sizeOfextrakType.get( 0 ); index < length; ++index) {
                        chat.extra.put( extrakType.get( index ), extraData.get( index ) );
                    }
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // The guild summary sub-reader fills chat.guildInfo in its own block; false stops
                // the whole read.
                if (!innerReadFieldChat_GuildInfo( buffer )) { return false; }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // The heroes sub-reader fills chat.heroes, including the nested lineup, items,
                // skills and runes; false stops the whole read.
                if (!innerReadFieldChat_Heroes( buffer )) { return false; }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                // The rune list has its own block. It holds the count, then one column per
                // RuneData field, and it is closed by the endBlock after the fusionPoints column.
                buffer.beginBlock();
                // The count is checked first; every rune is then created empty, so the columns
                // below can fill the runes in list order without knowing their number.
                int __sizeOfrunes = unpackBoundedSize( buffer );
                // The initial capacity comes from the checked count, so it can never be larger
                // than the number of bytes left in the buffer.
                chat.runes = new ArrayList<RuneData>( __sizeOfrunes );
                for (int index = 0; index < __sizeOfrunes; ++index) {
                    RuneData innerrunes = new RuneData();
                    chat.runes.add( innerrunes );
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    // One column holds the IDs of all runes back to back. For three runes that is
                    // three packed longs in a row, and the rune type column only starts after the
                    // third one.
                    for (RuneData outerinnerrunes : chat.runes) {
                        outerinnerrunes.iD = PackUtil.unpackLong( buffer );
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        int actualinnerrunes_settype = PackUtil.unpackInt( buffer );
                        // RuneSetType ordinal lookup; out-of-range values become DEFAULT.
                        outerinnerrunes.type = (actualinnerrunes_settype < 0 || actualinnerrunes_settype >= RuneSetType.valuesCached().length) ? RuneSetType.DEFAULT : RuneSetType.valuesCached()[ actualinnerrunes_settype ];
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        int actualinnerrunes_runeequipslot = PackUtil.unpackInt( buffer );
                        // RuneEquipSlot ordinal lookup; out-of-range values become DEFAULT.
                        outerinnerrunes.slot = (actualinnerrunes_runeequipslot < 0 || actualinnerrunes_runeequipslot >= RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[ actualinnerrunes_runeequipslot ];
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        int actualinnerrunes_rarity = PackUtil.unpackInt( buffer );
                        // Rarity ordinal lookup; out-of-range values become DEFAULT.
                        outerinnerrunes.rarity = (actualinnerrunes_rarity < 0 || actualinnerrunes_rarity >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[ actualinnerrunes_rarity ];
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        int actualinnerrunes_unittype = PackUtil.unpackInt( buffer );
                        // The heroRestriction column is decoded as UnitType ordinals; out-of-range
                        // values become DEFAULT.
                        outerinnerrunes.heroRestriction = (actualinnerrunes_unittype < 0 || actualinnerrunes_unittype >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ actualinnerrunes_unittype ];
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        // The level column is read as plain ints with no range check.
                        outerinnerrunes.level = PackUtil.unpackInt( buffer );
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        // The stars column is read as plain ints with no range check.
                        outerinnerrunes.stars = PackUtil.unpackInt( buffer );
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ: { 
                        // The bonus maps are sent as three parts. First comes one count per rune.
                        // Next come the string keys for all runes. Last comes a nested block with
                        // the RuneBonusData columns. Keys and data are paired into each rune's
                        // bonuses map only after that block is closed.
                        List<Integer> __sizeOfinnerrunes_bonuses_statType = new ArrayList<Integer>();
                        for (RuneData outerinnerrunes : chat.runes) {
                            // Every rune gets a new empty HashMap, even one whose count is 0, and
                            // its count is read in the same loop, so the counts list has one entry
                            // per rune in list order.
                            outerinnerrunes.bonuses = new HashMap<String, RuneBonusData>( 0 );
                            __sizeOfinnerrunes_bonuses_statType.add( unpackBoundedSize( buffer ) );
                        }
                        List<List<String>> outerinnerrunes_bonusesstatType = new ArrayList<List<String>>();
                        int actualouterinnerrunes_bonuses_statType_index = 0;
                        for (RuneData outerinnerrunes : chat.runes) {
                            outerinnerrunes_bonusesstatType.add( new ArrayList<String>() );
                            // The keys are flattened across the runes by position. With counts [2,
                            // 0, 1], the first rune reads two strings, the second none and the
                            // third one, three strings in total.
                            for (int index = 0, length = __sizeOfinnerrunes_bonuses_statType.get( actualouterinnerrunes_bonuses_statType_index ); index < length; ++index) {
                                String actualouterinnerrunes_bonusesstatType_outerouterouterinnerrunes_bonuses_statType = PackUtil.unpackString( buffer );
                                outerinnerrunes_bonusesstatType.get( actualouterinnerrunes_bonuses_statType_index ).add( actualouterinnerrunes_bonusesstatType_outerouterouterinnerrunes_bonuses_statType );
                            }
                            actualouterinnerrunes_bonuses_statType_index++;
                        }
                        List<List<RuneBonusData>> outerinnerrunes_bonuses = new ArrayList<List<RuneBonusData>>();
                        // The RuneBonusData columns sit in their own block, opened only after all
                        // the keys have been read and closed before any pairing happens.
                        buffer.beginBlock();
                        int actualouterinnerrunes_bonuses_index = 0;
                        for (RuneData outerinnerrunes : chat.runes) {
                            outerinnerrunes_bonuses.add( new ArrayList<RuneBonusData>() );
                            // One empty RuneBonusData is created for each counted bonus, so each
                            // column below writes into objects that already exist, in the same
                            // rune-then-bonus order as the keys.
                            for (int index = 0, length = __sizeOfinnerrunes_bonuses_statType.get( actualouterinnerrunes_bonuses_index ); index < length; ++index) {
                                RuneBonusData outerouterinnerrunes_bonuses = new RuneBonusData();
                                outerinnerrunes_bonuses.get( actualouterinnerrunes_bonuses_index ).add( outerouterinnerrunes_bonuses );
                            }
                            actualouterinnerrunes_bonuses_index++;
                        }
                        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                        case ABORT: return false;
                        case READ: { 
                                int actualouterinnerrunes_bonuses_index2 = 0;
                                for (RuneData outerinnerrunes : chat.runes) {
                                    for (RuneBonusData outerouterinnerrunes_bonuses : outerinnerrunes_bonuses.get( actualouterinnerrunes_bonuses_index2 )) {
                                        // statType is read again here as a field of each bonus.
                                        // This column is separate from the key strings read before
                                        // the block, and nothing checks that the two agree.
                                        outerouterinnerrunes_bonuses.statType = PackUtil.unpackString( buffer );
                                    }
                                    actualouterinnerrunes_bonuses_index2++;
                                }
                            }
                            break;
                        }
                        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                        case ABORT: return false;
                        case READ: { 
                                int actualouterinnerrunes_bonuses_index2 = 0;
                                for (RuneData outerinnerrunes : chat.runes) {
                                    for (RuneBonusData outerouterinnerrunes_bonuses : outerinnerrunes_bonuses.get( actualouterinnerrunes_bonuses_index2 )) {
                                        int actualouterinnerrunes_bonuses_bonuses_bonustype = PackUtil.unpackInt( buffer );
                                        // RuneBonusType ordinal lookup; out-of-range values become
                                        // DEFAULT.
                                        outerouterinnerrunes_bonuses.bonusType = (actualouterinnerrunes_bonuses_bonuses_bonustype < 0 || actualouterinnerrunes_bonuses_bonuses_bonustype >= RuneBonusType.valuesCached().length) ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[ actualouterinnerrunes_bonuses_bonuses_bonustype ];
                                    }
                                    actualouterinnerrunes_bonuses_index2++;
                                }
                            }
                            break;
                        }
                        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                        case ABORT: return false;
                        case READ: { 
                                int actualouterinnerrunes_bonuses_index2 = 0;
                                for (RuneData outerinnerrunes : chat.runes) {
                                    for (RuneBonusData outerouterinnerrunes_bonuses : outerinnerrunes_bonuses.get( actualouterinnerrunes_bonuses_index2 )) {
                                        // The subLevel column is read as plain ints, one per
                                        // bonus, in rune-then-bonus order.
                                        outerouterinnerrunes_bonuses.subLevel = PackUtil.unpackInt( buffer );
                                    }
                                    actualouterinnerrunes_bonuses_index2++;
                                }
                            }
                            break;
                        }
                        // The bonus block is closed before pairing, because pairing reads nothing
                        // more from the stream.
                        buffer.endBlock();
                        int actualouterinnerrunes_index = 0;
                        for (RuneData outerinnerrunes : chat.runes) {
                            List<String> statType = outerinnerrunes_bonusesstatType.get( actualouterinnerrunes_index );
                            List<RuneBonusData> data = outerinnerrunes_bonuses.get( actualouterinnerrunes_index );
                            for (int index = 0, length = __sizeOfinnerrunes_bonuses_statType.get( actualouterinnerrunes_index ); index < length; ++index) {
                                // The i-th key of a rune is paired with its i-th bonus object.
                                // HashMap.put replaces an earlier entry with the same string, so
                                // duplicate keys leave only the last bonus.
                                outerinnerrunes.bonuses.put( statType.get( index ), data.get( index ) );
                            }
                            actualouterinnerrunes_index++;
                        }
                    }
                    break;
                }
                if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                case ABORT: return false;
                case READ:
                    for (RuneData outerinnerrunes : chat.runes) {
                        // The fusionPoints column is the last rune field; the rune block closes
                        // right after it.
                        outerinnerrunes.fusionPoints = PackUtil.unpackInt( buffer );
                    }
                    break;
                }
                // Closes the rune-list block opened at the start of this branch, before the chat
                // block is closed below.
                buffer.endBlock();
            }
            // Closes the chat block opened at the READ branch; an ABORT return above leaves before
            // this point.
            buffer.endBlock();
        }
        // Also reached when the chat field was skipped, so true means that no ABORT was met, not
        // that anything was read.
        return true;
    }
    
    /**
     * Reads the guild summary inside its own block and always replaces chat.guildInfo with a new
     * BasicGuildInfo first. ID, name, emblem and warBorder follow in that order, and each is read
     * only while bytes remain, so missing trailing fields keep their defaults.
     */
    protected boolean innerReadFieldChat_GuildInfo( MessageReader buffer ) throws IOException {
        buffer.beginBlock();
        chat.guildInfo = new BasicGuildInfo();
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            chat.guildInfo.iD = PackUtil.unpackLong( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            chat.guildInfo.name = PackUtil.unpackString( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ: { int actualEmblem = PackUtil.unpackInt( buffer );
            // GuildEmblemType ordinal lookup; out-of-range values fall back to LUCKY_ORCS_FOOT
            // rather than a DEFAULT constant.
            chat.guildInfo.emblem = (actualEmblem < 0 || actualEmblem >= GuildEmblemType.valuesCached().length) ? GuildEmblemType.LUCKY_ORCS_FOOT : GuildEmblemType.valuesCached()[ actualEmblem ];
            break;
        }
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            // warBorder is read as a plain int with no range check.
            chat.guildInfo.warBorder = PackUtil.unpackInt( buffer );
            break;
        }
        // Closes the guild block so that the caller's next field check, the heroes field, starts
        // at the right place.
        buffer.endBlock();
        return true;
    }
    
    /**
     * Reads the hero lineup. There are two blocks: an outer one for the Lineup and an inner one
     * for its lineup list. The list is read column by column, one column per HeroData field. The
     * map fields skills, items, modePersistentData and runes each use the count-keys-values
     * scheme, and items, battle data and runes put their object fields in a further nested block.
     * ABORT at any depth returns false at once.
     */
    protected boolean innerReadFieldChat_Heroes( MessageReader buffer ) throws IOException {
        buffer.beginBlock();
        // The Lineup is replaced even if its lineup list then turns out to be absent, in which
        // case the list keeps whatever the Lineup constructor gives it.
        chat.heroes = new Lineup();
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ: {
            // This inner block belongs to the lineup list and is closed by the endBlock just
            // before the branch breaks, ahead of the outer heroes block.
            buffer.beginBlock();
            // The hero count is checked against the remaining bytes, then that many empty HeroData
            // objects are created so that every column below fills heroes in list order.
            int __sizeOfheroes_lineup = unpackBoundedSize( buffer );
            chat.heroes.lineup = new ArrayList<HeroData>( __sizeOfheroes_lineup );
            for (int index = 0; index < __sizeOfheroes_lineup; ++index) {
                HeroData innerheroes_lineup = new HeroData();
                chat.heroes.lineup.add( innerheroes_lineup );
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    int actualinnerheroes_lineup_unittype = PackUtil.unpackInt( buffer );
                    // UnitType ordinal lookup for each hero's type; out-of-range values become
                    // DEFAULT.
                    outerinnerheroes_lineup.type = (actualinnerheroes_lineup_unittype < 0 || actualinnerheroes_lineup_unittype >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ actualinnerheroes_lineup_unittype ];
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    int actualinnerheroes_lineup_rarity = PackUtil.unpackInt( buffer );
                    // Rarity ordinal lookup for each hero; out-of-range values become DEFAULT.
                    outerinnerheroes_lineup.rarity = (actualinnerheroes_lineup_rarity < 0 || actualinnerheroes_lineup_rarity >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[ actualinnerheroes_lineup_rarity ];
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    // The level column is read as plain ints, one per hero.
                    outerinnerheroes_lineup.level = PackUtil.unpackInt( buffer );
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    // The eXP column is read as plain ints, one per hero.
                    outerinnerheroes_lineup.eXP = PackUtil.unpackInt( buffer );
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    // The stars column is read as plain ints, one per hero.
                    outerinnerheroes_lineup.stars = PackUtil.unpackInt( buffer );
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { 
                    // Skills are sent as a count for each hero, then the SkillType keys for all
                    // heroes, then the int levels for all heroes, in that order. The pairs go into
                    // each hero's EnumMap at the end.
                    List<Integer> __sizeOfinnerheroes_lineup_skills_skill = new ArrayList<Integer>();
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup.skills = new EnumMap<SkillType, Integer>( SkillType.class );
                        // Each hero gets an empty EnumMap, and its skill count is read in the same
                        // loop, so the sizes list lines up with the lineup by index.
                        __sizeOfinnerheroes_lineup_skills_skill.add( unpackBoundedSize( buffer ) );
                    }
                    List<List<SkillType>> outerinnerheroes_lineup_skillsskill = new ArrayList<List<SkillType>>();
                    int actualouterinnerheroes_lineup_skills_skill_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_skillsskill.add( new ArrayList<SkillType>() );
                        // With counts [3, 1], the first hero takes three key ints and the second
                        // takes one; the level column that follows uses the same counts.
                        // Out-of-range ordinals become SkillType.DEFAULT.
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_skills_skill.get( actualouterinnerheroes_lineup_skills_skill_index ); index < length; ++index) {
                            int actualouterinnerheroes_lineup_skillsskill_outerouterinnerheroes_lineup_skills_skill = PackUtil.unpackInt( buffer );
                            outerinnerheroes_lineup_skillsskill.get( actualouterinnerheroes_lineup_skills_skill_index ).add( ( actualouterinnerheroes_lineup_skillsskill_outerouterinnerheroes_lineup_skills_skill < 0 || actualouterinnerheroes_lineup_skillsskill_outerouterinnerheroes_lineup_skills_skill >= SkillType.valuesCached().length ) ? SkillType.DEFAULT : SkillType.valuesCached()[ actualouterinnerheroes_lineup_skillsskill_outerouterinnerheroes_lineup_skills_skill ] );
                        }
                        actualouterinnerheroes_lineup_skills_skill_index++;
                    }
                    List<List<Integer>> outerinnerheroes_lineup_skillslevel = new ArrayList<List<Integer>>();
                    int actualouterinnerheroes_lineup_skills_level_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_skillslevel.add( new ArrayList<Integer>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_skills_skill.get( actualouterinnerheroes_lineup_skills_level_index ); index < length; ++index) {
                            int actualouterinnerheroes_lineup_skillslevel_outerouterinnerheroes_lineup_skills_level = PackUtil.unpackInt( buffer );
                            outerinnerheroes_lineup_skillslevel.get( actualouterinnerheroes_lineup_skills_level_index ).add( actualouterinnerheroes_lineup_skillslevel_outerouterinnerheroes_lineup_skills_level );
                        }
                        actualouterinnerheroes_lineup_skills_level_index++;
                    }
                    int actualouterinnerheroes_lineup_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        List<SkillType> skill = outerinnerheroes_lineup_skillsskill.get( actualouterinnerheroes_lineup_index );
                        List<Integer> level = outerinnerheroes_lineup_skillslevel.get( actualouterinnerheroes_lineup_index );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_skills_skill.get( actualouterinnerheroes_lineup_index ); index < length; ++index) {
                            // EnumMap.put overwrites, so two keys that both decode to DEFAULT keep
                            // only the later level.
                            outerinnerheroes_lineup.skills.put( skill.get( index ), level.get( index ) );
                        }
                        actualouterinnerheroes_lineup_index++;
                    }
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { 
                    // Items use the same layout as skills, except that the values are
                    // EquippedItemData objects whose fields come in a nested block after all the
                    // slot keys.
                    List<Integer> __sizeOfinnerheroes_lineup_items_equipslot = new ArrayList<Integer>();
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup.items = new EnumMap<HeroEquipSlot, EquippedItemData>( HeroEquipSlot.class );
                        __sizeOfinnerheroes_lineup_items_equipslot.add( unpackBoundedSize( buffer ) );
                    }
                    List<List<HeroEquipSlot>> outerinnerheroes_lineup_itemsequipslot = new ArrayList<List<HeroEquipSlot>>();
                    int actualouterinnerheroes_lineup_items_equipslot_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_itemsequipslot.add( new ArrayList<HeroEquipSlot>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_items_equipslot.get( actualouterinnerheroes_lineup_items_equipslot_index ); index < length; ++index) {
                            int actualouterinnerheroes_lineup_itemsequipslot_outerouterinnerheroes_lineup_items_equipslot = PackUtil.unpackInt( buffer );
                            // HeroEquipSlot ordinal lookup; out-of-range values fall back to ONE.
                            outerinnerheroes_lineup_itemsequipslot.get( actualouterinnerheroes_lineup_items_equipslot_index ).add( ( actualouterinnerheroes_lineup_itemsequipslot_outerouterinnerheroes_lineup_items_equipslot < 0 || actualouterinnerheroes_lineup_itemsequipslot_outerouterinnerheroes_lineup_items_equipslot >= HeroEquipSlot.valuesCached().length ) ? HeroEquipSlot.ONE : HeroEquipSlot.valuesCached()[ actualouterinnerheroes_lineup_itemsequipslot_outerouterinnerheroes_lineup_items_equipslot ] );
                        }
                        actualouterinnerheroes_lineup_items_equipslot_index++;
                    }
                    List<List<EquippedItemData>> outerinnerheroes_lineup_items = new ArrayList<List<EquippedItemData>>();
                    // The block for the item fields. Placeholders are created per hero and slot
                    // before any column is read, so each column fills them in the order the slot
                    // keys came.
                    buffer.beginBlock();
                    int actualouterinnerheroes_lineup_items_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_items.add( new ArrayList<EquippedItemData>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_items_equipslot.get( actualouterinnerheroes_lineup_items_index ); index < length; ++index) {
                            EquippedItemData outerouterinnerheroes_lineup_items = new EquippedItemData();
                            outerinnerheroes_lineup_items.get( actualouterinnerheroes_lineup_items_index ).add( outerouterinnerheroes_lineup_items );
                        }
                        actualouterinnerheroes_lineup_items_index++;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_items_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (EquippedItemData outerouterinnerheroes_lineup_items : outerinnerheroes_lineup_items.get( actualouterinnerheroes_lineup_items_index2 )) {
                                    int actualouterinnerheroes_lineup_items_items_item = PackUtil.unpackInt( buffer );
                                    // ItemType ordinal lookup for each item; out-of-range values
                                    // become DEFAULT.
                                    outerouterinnerheroes_lineup_items.type = (actualouterinnerheroes_lineup_items_items_item < 0 || actualouterinnerheroes_lineup_items_items_item >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[ actualouterinnerheroes_lineup_items_items_item ];
                                }
                                actualouterinnerheroes_lineup_items_index2++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_items_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (EquippedItemData outerouterinnerheroes_lineup_items : outerinnerheroes_lineup_items.get( actualouterinnerheroes_lineup_items_index2 )) {
                                    // Each item column loops over heroes, then over that hero's
                                    // items, so values are flattened in the same order as the slot
                                    // keys.
                                    outerouterinnerheroes_lineup_items.stars = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_items_index2++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_items_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (EquippedItemData outerouterinnerheroes_lineup_items : outerinnerheroes_lineup_items.get( actualouterinnerheroes_lineup_items_index2 )) {
                                    // totalPoints is read as a plain int for each item.
                                    outerouterinnerheroes_lineup_items.totalPoints = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_items_index2++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_items_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (EquippedItemData outerouterinnerheroes_lineup_items : outerinnerheroes_lineup_items.get( actualouterinnerheroes_lineup_items_index2 )) {
                                    // enchantMaterialPoints is read as a plain int for each item.
                                    outerouterinnerheroes_lineup_items.enchantMaterialPoints = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_items_index2++;
                            }
                        }
                        break;
                    }
                    // Closes the item block before pairing, which reads nothing from the stream.
                    buffer.endBlock();
                    int actualouterinnerheroes_lineup_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        List<HeroEquipSlot> equipSlot = outerinnerheroes_lineup_itemsequipslot.get( actualouterinnerheroes_lineup_index );
                        List<EquippedItemData> data = outerinnerheroes_lineup_items.get( actualouterinnerheroes_lineup_index );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_items_equipslot.get( actualouterinnerheroes_lineup_index ); index < length; ++index) {
                            // Each slot is paired with its item. A repeated slot, for example two
                            // out-of-range ordinals that both became ONE, keeps only the later
                            // item.
                            outerinnerheroes_lineup.items.put( equipSlot.get( index ), data.get( index ) );
                        }
                        actualouterinnerheroes_lineup_index++;
                    }
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    // heroNum is read as a plain int for each hero.
                    outerinnerheroes_lineup.heroNum = PackUtil.unpackInt( buffer );
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { 
                    // Per-hero mode data uses a count for each hero, then GameMode keys, then a
                    // nested block of HeroBattleData columns. The battle data has its own extra
                    // map, whose counts and keys are flattened across every battle data of every
                    // hero.
                    List<Integer> __sizeOfinnerheroes_lineup_modePersistentData_gameMode = new ArrayList<Integer>();
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup.modePersistentData = new EnumMap<GameMode, HeroBattleData>( GameMode.class );
                        __sizeOfinnerheroes_lineup_modePersistentData_gameMode.add( unpackBoundedSize( buffer ) );
                    }
                    List<List<GameMode>> outerinnerheroes_lineup_modePersistentDatagameMode = new ArrayList<List<GameMode>>();
                    int actualouterinnerheroes_lineup_modePersistentData_gameMode_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_modePersistentDatagameMode.add( new ArrayList<GameMode>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_modePersistentData_gameMode.get( actualouterinnerheroes_lineup_modePersistentData_gameMode_index ); index < length; ++index) {
                            int actualGameMode = PackUtil.unpackInt( buffer );
                            // GameMode ordinal lookup; out-of-range values fall back to CAMPAIGN.
                            outerinnerheroes_lineup_modePersistentDatagameMode.get( actualouterinnerheroes_lineup_modePersistentData_gameMode_index ).add( ( actualGameMode < 0 || actualGameMode >= GameMode.valuesCached().length ) ? GameMode.CAMPAIGN : GameMode.valuesCached()[ actualGameMode ] );
                        }
                        actualouterinnerheroes_lineup_modePersistentData_gameMode_index++;
                    }
                    List<List<HeroBattleData>> outerinnerheroes_lineup_modePersistentDatadata = new ArrayList<List<HeroBattleData>>();
                    // The battle data block. One empty HeroBattleData is created per counted mode,
                    // per hero, before any of its columns are read.
                    buffer.beginBlock();
                    int actualouterinnerheroes_lineup_modePersistentData_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_modePersistentDatadata.add( new ArrayList<HeroBattleData>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_modePersistentData_gameMode.get( actualouterinnerheroes_lineup_modePersistentData_index ); index < length; ++index) {
                            HeroBattleData outerouterinnerheroes_lineup_modePersistentData = new HeroBattleData();
                            outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_index ).add( outerouterinnerheroes_lineup_modePersistentData );
                        }
                        actualouterinnerheroes_lineup_modePersistentData_index++;
                    }
                    // A local starting at DEFAULT that receives the decoded unit type column
                    // below.
                    UnitType battleDataType = UnitType.DEFAULT;
                    if (buffer.available() != 0) switch (shouldReadNext( 32, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_modePersistentData_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_index2 )) {
                                    // the unit type is read off the stream but not stored
                                    int actualBattleDataType = PackUtil.unpackInt( buffer );
                                    // One int is still consumed for each battle data, so the
                                    // health column that follows starts at the right offset; the
                                    // local keeps only the last value decoded.
                                    battleDataType = (actualBattleDataType < 0 || actualBattleDataType >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ actualBattleDataType ];
                                }
                                actualouterinnerheroes_lineup_modePersistentData_index2++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_modePersistentData_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_index2 )) {
                                    // The health column is read for each battle data, in
                                    // hero-then-mode order.
                                    outerouterinnerheroes_lineup_modePersistentData.health = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_modePersistentData_index2++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_modePersistentData_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_index2 )) {
                                    // The energy column is read for each battle data, in
                                    // hero-then-mode order.
                                    outerouterinnerheroes_lineup_modePersistentData.energy = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_modePersistentData_index2++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            // Counts are read once for each battle data across all heroes, and
                            // each battle data gets an empty EnumMap first. With two heroes
                            // holding two and one modes, the sizes list has three entries, indexed
                            // 0 to 2 in hero-then-mode order.
                            List<Integer> __sizeOfinnerheroes_lineup_modePersistentData_extra_extrakType = new ArrayList<Integer>();
                            int actualouterinnerheroes_lineup_modePersistentData_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_index2 )) {
                                    outerouterinnerheroes_lineup_modePersistentData.extra = new EnumMap<HeroBattleDataExtraType, String>( HeroBattleDataExtraType.class );
                                    __sizeOfinnerheroes_lineup_modePersistentData_extra_extrakType.add( unpackBoundedSize( buffer ) );
                                }
                                actualouterinnerheroes_lineup_modePersistentData_index2++;
                            }
                            // the key and value lists are indexed across all battle data of all heroes
                            List<List<HeroBattleDataExtraType>> outerinnerheroes_lineup_modePersistentData_extraextrakType = new ArrayList<List<HeroBattleDataExtraType>>();
                            // Two counters are needed: one follows the hero, to pick that hero's
                            // battle data list, and the other follows the flattened battle data
                            // index used by sizes, keys and values.
                            int actualouterinnerheroes_lineup_modePersistentData_extrakType_hero_index = 0;
                            int actualouterinnerheroes_lineup_modePersistentData_extrakType_index = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_extrakType_hero_index )) {
                                    outerinnerheroes_lineup_modePersistentData_extraextrakType.add( new ArrayList<HeroBattleDataExtraType>() );
                                    for (int index = 0, length = __sizeOfinnerheroes_lineup_modePersistentData_extra_extrakType.get( actualouterinnerheroes_lineup_modePersistentData_extrakType_index ); index < length; ++index) {
                                        int actualExtraType = PackUtil.unpackInt( buffer );
                                        // HeroBattleDataExtraType ordinal lookup; out-of-range
                                        // values become DEFAULT.
                                        outerinnerheroes_lineup_modePersistentData_extraextrakType.get( actualouterinnerheroes_lineup_modePersistentData_extrakType_index ).add( ( actualExtraType < 0 || actualExtraType >= HeroBattleDataExtraType.valuesCached().length ) ? HeroBattleDataExtraType.DEFAULT : HeroBattleDataExtraType.valuesCached()[ actualExtraType ] );
                                    }
                                    actualouterinnerheroes_lineup_modePersistentData_extrakType_index++;
                                }
                                actualouterinnerheroes_lineup_modePersistentData_extrakType_hero_index++;
                            }
                            List<List<String>> outerinnerheroes_lineup_modePersistentData_extraextraData = new ArrayList<List<String>>();
                            int actualouterinnerheroes_lineup_modePersistentData_extraData_hero_index = 0;
                            int actualouterinnerheroes_lineup_modePersistentData_extraData_index = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_extraData_hero_index )) {
                                    outerinnerheroes_lineup_modePersistentData_extraextraData.add( new ArrayList<String>() );
                                    for (int index = 0, length = __sizeOfinnerheroes_lineup_modePersistentData_extra_extrakType.get( actualouterinnerheroes_lineup_modePersistentData_extraData_index ); index < length; ++index) {
                                        // The value strings come only after every key of every
                                        // battle data, and they are indexed with the same
                                        // flattened counter.
                                        String actualExtraData = PackUtil.unpackString( buffer );
                                        outerinnerheroes_lineup_modePersistentData_extraextraData.get( actualouterinnerheroes_lineup_modePersistentData_extraData_index ).add( actualExtraData );
                                    }
                                    actualouterinnerheroes_lineup_modePersistentData_extraData_index++;
                                }
                                actualouterinnerheroes_lineup_modePersistentData_extraData_hero_index++;
                            }
                            int actualouterinnerheroes_lineup_modePersistentData_extra_hero_index = 0;
                            int actualouterinnerheroes_lineup_modePersistentData_extra_index = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (HeroBattleData outerouterinnerheroes_lineup_modePersistentData : outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_extra_hero_index )) {
                                    List<HeroBattleDataExtraType> extrakType = outerinnerheroes_lineup_modePersistentData_extraextrakType.get( actualouterinnerheroes_lineup_modePersistentData_extra_index );
                                    List<String> extraData = outerinnerheroes_lineup_modePersistentData_extraextraData.get( actualouterinnerheroes_lineup_modePersistentData_extra_index );
                                    for (int index = 0, length = __sizeOfinnerheroes_lineup_modePersistentData_extra_extrakType.get( actualouterinnerheroes_lineup_modePersistentData_extra_index ); index < length; ++index) {
                                        // Pairs keys and values for each battle data; with
                                        // duplicate keys the later value wins.
                                        outerouterinnerheroes_lineup_modePersistentData.extra.put( extrakType.get( index ), extraData.get( index ) );
                                    }
                                    actualouterinnerheroes_lineup_modePersistentData_extra_index++;
                                }
                                actualouterinnerheroes_lineup_modePersistentData_extra_hero_index++;
                            }
                        }
                        break;
                    }
                    // Closes the battle data block before the mode keys are paired with their
                    // data.
                    buffer.endBlock();
                    int actualouterinnerheroes_lineup_modePersistentData_index_extra = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        List<GameMode> gameMode = outerinnerheroes_lineup_modePersistentDatagameMode.get( actualouterinnerheroes_lineup_modePersistentData_index_extra );
                        List<HeroBattleData> data = outerinnerheroes_lineup_modePersistentDatadata.get( actualouterinnerheroes_lineup_modePersistentData_index_extra );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_modePersistentData_gameMode.get( actualouterinnerheroes_lineup_modePersistentData_index_extra ); index < length; ++index) {
                            // Each hero's modes are paired with its battle data; two modes that
                            // both decode to CAMPAIGN keep only the later data.
                            outerinnerheroes_lineup.modePersistentData.put( gameMode.get( index ), data.get( index ) );
                        }
                        actualouterinnerheroes_lineup_modePersistentData_index_extra++;
                    }
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    // isMercenary is read as one boolean per hero.
                    outerinnerheroes_lineup.isMercenary = PackUtil.unpackBoolean( buffer );
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    // isLegendary is read as one boolean per hero.
                    outerinnerheroes_lineup.isLegendary = PackUtil.unpackBoolean( buffer );
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ:
                for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                    int actualinnerheroes_lineup_skinType = PackUtil.unpackInt( buffer );
                    // The skin column is decoded against ItemType, not UnitType; out-of-range
                    // values become DEFAULT.
                    outerinnerheroes_lineup.skin = (actualinnerheroes_lineup_skinType < 0 || actualinnerheroes_lineup_skinType >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[ actualinnerheroes_lineup_skinType ];
                }
                break;
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { 
                    // Hero runes are keyed by RuneEquipSlot. This branch reads a count per hero
                    // and the slot keys, then a nested block of RuneData columns that holds its
                    // own nested bonus block, and finally pairs slots with runes for each hero.
                    List<Integer> __sizeOfinnerheroes_lineup_runes_equipslot = new ArrayList<Integer>();
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup.runes = new EnumMap<RuneEquipSlot, RuneData>( RuneEquipSlot.class );
                        __sizeOfinnerheroes_lineup_runes_equipslot.add( unpackBoundedSize( buffer ) );
                    }
                    List<List<RuneEquipSlot>> outerinnerheroes_lineup_runesequipslot = new ArrayList<List<RuneEquipSlot>>();
                    int actualouterinnerheroes_lineup_runes_equipslot_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_runesequipslot.add( new ArrayList<RuneEquipSlot>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_runes_equipslot.get( actualouterinnerheroes_lineup_runes_equipslot_index ); index < length; ++index) {
                            int actualouterinnerheroes_lineup_runesequipslot_outerouterinnerheroes_lineup_runes_equipslot = PackUtil.unpackInt( buffer );
                            // RuneEquipSlot ordinal lookup for the map keys; out-of-range values
                            // become DEFAULT.
                            outerinnerheroes_lineup_runesequipslot.get( actualouterinnerheroes_lineup_runes_equipslot_index ).add( ( actualouterinnerheroes_lineup_runesequipslot_outerouterinnerheroes_lineup_runes_equipslot < 0 || actualouterinnerheroes_lineup_runesequipslot_outerouterinnerheroes_lineup_runes_equipslot >= RuneEquipSlot.valuesCached().length ) ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[ actualouterinnerheroes_lineup_runesequipslot_outerouterinnerheroes_lineup_runes_equipslot ] );
                        }
                        actualouterinnerheroes_lineup_runes_equipslot_index++;
                    }
                    List<List<RuneData>> outerinnerheroes_lineup_runes = new ArrayList<List<RuneData>>();
                    // The block for the RuneData fields. Placeholders are created per hero and
                    // slot in the same order as the keys.
                    buffer.beginBlock();
                    int actualouterinnerheroes_lineup_runes_index = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        outerinnerheroes_lineup_runes.add( new ArrayList<RuneData>() );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_runes_equipslot.get( actualouterinnerheroes_lineup_runes_index ); index < length; ++index) {
                            RuneData outerouterinnerheroes_lineup_runes = new RuneData();
                            outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index ).add( outerouterinnerheroes_lineup_runes );
                        }
                        actualouterinnerheroes_lineup_runes_index++;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    // Rune columns loop over heroes, then over that hero's runes,
                                    // so for heroes with two and three runes each column holds
                                    // five values.
                                    outerouterinnerheroes_lineup_runes.iD = PackUtil.unpackLong( buffer );
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    int actualouterinnerheroes_lineup_runes_runes_settype = PackUtil.unpackInt( buffer );
                                    // RuneSetType ordinal lookup; out-of-range values become
                                    // DEFAULT.
                                    outerouterinnerheroes_lineup_runes.type = (actualouterinnerheroes_lineup_runes_runes_settype < 0 || actualouterinnerheroes_lineup_runes_runes_settype >= RuneSetType.valuesCached().length) ? RuneSetType.DEFAULT : RuneSetType.valuesCached()[ actualouterinnerheroes_lineup_runes_runes_settype ];
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    int actualouterinnerheroes_lineup_runes_runes_runeequipslot = PackUtil.unpackInt( buffer );
                                    // This slot field on each RuneData is decoded separately from
                                    // the map key slots read earlier.
                                    outerouterinnerheroes_lineup_runes.slot = (actualouterinnerheroes_lineup_runes_runes_runeequipslot < 0 || actualouterinnerheroes_lineup_runes_runes_runeequipslot >= RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[ actualouterinnerheroes_lineup_runes_runes_runeequipslot ];
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    int actualouterinnerheroes_lineup_runes_runes_rarity = PackUtil.unpackInt( buffer );
                                    // Rarity ordinal lookup for each hero rune; out-of-range
                                    // values become DEFAULT.
                                    outerouterinnerheroes_lineup_runes.rarity = (actualouterinnerheroes_lineup_runes_runes_rarity < 0 || actualouterinnerheroes_lineup_runes_runes_rarity >= Rarity.valuesCached().length) ? Rarity.DEFAULT : Rarity.valuesCached()[ actualouterinnerheroes_lineup_runes_runes_rarity ];
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    int actualouterinnerheroes_lineup_runes_runes_unittype = PackUtil.unpackInt( buffer );
                                    // UnitType ordinal lookup for heroRestriction; out-of-range
                                    // values become DEFAULT.
                                    outerouterinnerheroes_lineup_runes.heroRestriction = (actualouterinnerheroes_lineup_runes_runes_unittype < 0 || actualouterinnerheroes_lineup_runes_runes_unittype >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ actualouterinnerheroes_lineup_runes_runes_unittype ];
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    // The rune level column is read as plain ints.
                                    outerouterinnerheroes_lineup_runes.level = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    // The rune stars column is read as plain ints.
                                    outerouterinnerheroes_lineup_runes.stars = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            // The bonus counts are flattened across every rune of every hero, not
                            // grouped by hero. With heroes holding runes with counts [1, 2] and
                            // [0], the sizes list is [1, 2, 0].
                            List<Integer> __sizeOfinnerheroes_lineup_runes_bonuses_statType = new ArrayList<Integer>();
                            int actualouterinnerheroes_lineup_runes_index1 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index1 )) {
                                    outerouterinnerheroes_lineup_runes.bonuses = new HashMap<String, RuneBonusData>( 0 );
                                    __sizeOfinnerheroes_lineup_runes_bonuses_statType.add( unpackBoundedSize( buffer ) );
                                }
                                actualouterinnerheroes_lineup_runes_index1++;
                            }
                            List<List<String>> outerinnerheroes_lineup_runesbonusesstatType = new ArrayList<List<String>>();
                            int actualouterinnerheroes_lineup_runes_bonuses_statType_index = 0;
                            int actualouterinnerheroes_lineup_runes_index2 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index2 )) {
                                    outerinnerheroes_lineup_runesbonusesstatType.add( new ArrayList<String>() );
                                    // Several counters appear because the hero index picks the
                                    // rune list and the flattened rune index picks the count;
                                    // keeping them in step is what pairs each rune with its own
                                    // keys.
                                    for (int index = 0, length = __sizeOfinnerheroes_lineup_runes_bonuses_statType.get( actualouterinnerheroes_lineup_runes_bonuses_statType_index ); index < length; ++index) {
                                        String actualouterinnerheroes_lineup_runesbonusesstatType_outerouterouterinnerheroes_lineup_runes_bonuses_statType = PackUtil.unpackString( buffer );
                                        outerinnerheroes_lineup_runesbonusesstatType.get( actualouterinnerheroes_lineup_runes_bonuses_statType_index ).add( actualouterinnerheroes_lineup_runesbonusesstatType_outerouterouterinnerheroes_lineup_runes_bonuses_statType );
                                    }
                                    actualouterinnerheroes_lineup_runes_bonuses_statType_index++;
                                }
                                actualouterinnerheroes_lineup_runes_index2++;
                            }
                            List<List<RuneBonusData>> outerinnerheroes_lineup_runesbonuses = new ArrayList<List<RuneBonusData>>();
                            // The block for the RuneBonusData fields, nested inside the hero rune
                            // block. Placeholders are created per flattened rune before any column
                            // is read.
                            buffer.beginBlock();
                            int actualouterinnerheroes_lineup_runes_bonuses_index = 0;
                            int actualouterinnerheroes_lineup_runes_index3 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index3 )) {
                                    outerinnerheroes_lineup_runesbonuses.add( new ArrayList<RuneBonusData>() );
                                    for (int index = 0, length = __sizeOfinnerheroes_lineup_runes_bonuses_statType.get( actualouterinnerheroes_lineup_runes_bonuses_index ); index < length; ++index) {
                                        RuneBonusData outerouterinnerheroes_lineup_runesbonuses = new RuneBonusData();
                                        outerinnerheroes_lineup_runesbonuses.get( actualouterinnerheroes_lineup_runes_bonuses_index ).add( outerouterinnerheroes_lineup_runesbonuses );
                                    }
                                    actualouterinnerheroes_lineup_runes_bonuses_index++;
                                }
                                actualouterinnerheroes_lineup_runes_index3++;
                            }
                            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                            case ABORT: return false;
                            case READ: { 
                                    int actualouterinnerheroes_lineup_runes_bonuses_data_index = 0;
                                    int actualouterinnerheroes_lineup_runes_index4 = 0;
                                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                        for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index4 )) {
                                            for (RuneBonusData outerouterinnerheroes_lineup_runesbonuses : outerinnerheroes_lineup_runesbonuses.get( actualouterinnerheroes_lineup_runes_bonuses_data_index )) {
                                                // Each bonus column walks heroes, then runes, then
                                                // bonuses, advancing the flattened rune index once
                                                // per rune.
                                                outerouterinnerheroes_lineup_runesbonuses.statType = PackUtil.unpackString( buffer );
                                            }
                                            actualouterinnerheroes_lineup_runes_bonuses_data_index++;
                                        }
                                        actualouterinnerheroes_lineup_runes_index4++;
                                    }
                                }
                                break;
                            }
                            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                            case ABORT: return false;
                            case READ: { 
                                    int actualouterinnerheroes_lineup_runes_bonuses_data_index = 0;
                                    int actualouterinnerheroes_lineup_runes_index5 = 0;
                                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                        for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index5 )) {
                                            for (RuneBonusData outerouterinnerheroes_lineup_runesbonuses : outerinnerheroes_lineup_runesbonuses.get( actualouterinnerheroes_lineup_runes_bonuses_data_index )) {
                                                int actualouterinnerheroes_lineup_runes_runes_bonuses_bonuses_bonustype = PackUtil.unpackInt( buffer );
                                                // RuneBonusType ordinal lookup; out-of-range values
                                                // become DEFAULT.
                                                outerouterinnerheroes_lineup_runesbonuses.bonusType = (actualouterinnerheroes_lineup_runes_runes_bonuses_bonuses_bonustype < 0 || actualouterinnerheroes_lineup_runes_runes_bonuses_bonuses_bonustype >= RuneBonusType.valuesCached().length) ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[ actualouterinnerheroes_lineup_runes_runes_bonuses_bonuses_bonustype ];
                                            }
                                            actualouterinnerheroes_lineup_runes_bonuses_data_index++;
                                        }
                                        actualouterinnerheroes_lineup_runes_index5++;
                                    }
                                }
                                break;
                            }
                            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                            case ABORT: return false;
                            case READ: { 
                                    int actualouterinnerheroes_lineup_runes_bonuses_data_index = 0;
                                    int actualouterinnerheroes_lineup_runes_index6 = 0;
                                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                        for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index6 )) {
                                            for (RuneBonusData outerouterinnerheroes_lineup_runesbonuses : outerinnerheroes_lineup_runesbonuses.get( actualouterinnerheroes_lineup_runes_bonuses_data_index )) {
                                                // subLevel is read as a plain int for each bonus.
                                                outerouterinnerheroes_lineup_runesbonuses.subLevel = PackUtil.unpackInt( buffer );
                                            }
                                            actualouterinnerheroes_lineup_runes_bonuses_data_index++;
                                        }
                                        actualouterinnerheroes_lineup_runes_index6++;
                                    }
                                }
                                break;
                            }
                            // Closes the bonus block, which returns the reader to the hero rune
                            // block for the fusionPoints column.
                            buffer.endBlock();
                            int actualouterinnerheroes_lineup_runes_bonuses_index2 = 0;
                            int actualouterinnerheroes_lineup_runes_index7 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index7 )) {
                                    List<String> statType = outerinnerheroes_lineup_runesbonusesstatType.get( actualouterinnerheroes_lineup_runes_bonuses_index2 );
                                    List<RuneBonusData> data = outerinnerheroes_lineup_runesbonuses.get( actualouterinnerheroes_lineup_runes_bonuses_index2 );
                                    for (int index = 0, length = __sizeOfinnerheroes_lineup_runes_bonuses_statType.get( actualouterinnerheroes_lineup_runes_bonuses_index2 ); index < length; ++index) {
                                        // Each rune's string keys are paired with its bonus
                                        // objects; a duplicate key keeps the later bonus.
                                        outerouterinnerheroes_lineup_runes.bonuses.put( statType.get( index ), data.get( index ) );
                                    }
                                    actualouterinnerheroes_lineup_runes_bonuses_index2++;
                                }
                                actualouterinnerheroes_lineup_runes_index7++;
                            }
                        }
                        break;
                    }
                    if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
                    case ABORT: return false;
                    case READ: { 
                            int actualouterinnerheroes_lineup_runes_index8 = 0;
                            for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                                for (RuneData outerouterinnerheroes_lineup_runes : outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_runes_index8 )) {
                                    // fusionPoints is read for each hero rune, after the bonus
                                    // block has been closed.
                                    outerouterinnerheroes_lineup_runes.fusionPoints = PackUtil.unpackInt( buffer );
                                }
                                actualouterinnerheroes_lineup_runes_index8++;
                            }
                        }
                        break;
                    }
                    // Closes the hero rune block before the slot keys are paired with their runes.
                    buffer.endBlock();
                    int actualouterinnerheroes_lineup_index2 = 0;
                    for (HeroData outerinnerheroes_lineup : chat.heroes.lineup) {
                        List<RuneEquipSlot> equipSlot = outerinnerheroes_lineup_runesequipslot.get( actualouterinnerheroes_lineup_index2 );
                        List<RuneData> data = outerinnerheroes_lineup_runes.get( actualouterinnerheroes_lineup_index2 );
                        for (int index = 0, length = __sizeOfinnerheroes_lineup_runes_equipslot.get( actualouterinnerheroes_lineup_index2 ); index < length; ++index) {
                            // Each hero's slots are paired with its runes; slots that decode to
                            // the same constant keep only the later rune.
                            outerinnerheroes_lineup.runes.put( equipSlot.get( index ), data.get( index ) );
                        }
                        actualouterinnerheroes_lineup_index2++;
                    }
                }
                break;
            }
            // Closes the lineup list block opened at the READ branch.
            buffer.endBlock();
            break;
        }
        }
        // Closes the outer heroes block; the runes field in innerReadFieldChat is read after this.
        buffer.endBlock();
        return true;
    }
    
    /**
     * Reads the sender inside its own block and always replaces chat.sender with a new
     * BasicUserInfo first. The fields come in the order they are read below, each taken only while
     * bytes remain; the avatar has its own nested block. ABORT returns false at once.
     */
    protected boolean innerReadFieldChat_Sender( MessageReader buffer ) throws IOException {
        buffer.beginBlock();
        chat.sender = new BasicUserInfo();
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            chat.sender.iD = PackUtil.unpackLong( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            chat.sender.name = PackUtil.unpackString( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            chat.sender.userLastActive = PackUtil.unpackLong( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            // teamLevel is read as a plain int.
            chat.sender.teamLevel = PackUtil.unpackInt( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ: { int actualAvatar = PackUtil.unpackInt( buffer );
            // oldAvatar is decoded as a UnitType ordinal; out-of-range values become DEFAULT.
            chat.sender.oldAvatar = (actualAvatar < 0 || actualAvatar >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ actualAvatar ];
            break;
        }
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            // vIPLevel is read as a plain int.
            chat.sender.vIPLevel = PackUtil.unpackInt( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            chat.sender.guildID = PackUtil.unpackLong( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ: { int actualRole = PackUtil.unpackInt( buffer );
            // GuildRole ordinal lookup; out-of-range values fall back to MEMBER.
            chat.sender.guildRole = (actualRole < 0 || actualRole >= GuildRole.valuesCached().length) ? GuildRole.MEMBER : GuildRole.valuesCached()[ actualRole ];
            break;
        }
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            // creationTime is kept as the raw packed long and is not wrapped in a Date, unlike
            // chat.time.
            chat.sender.creationTime = PackUtil.unpackLong( buffer );
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ: 
            // The avatar has its own block, closed before previousName. Reading previousName
            // inside it would shift every byte after it.
            buffer.beginBlock();
            chat.sender.avatar = new Avatar();
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { int actualSender_BasicAvatar_unit = PackUtil.unpackInt( buffer );
                // UnitType ordinal lookup for the avatar unit; out-of-range values become DEFAULT.
                chat.sender.avatar.unit = (actualSender_BasicAvatar_unit < 0 || actualSender_BasicAvatar_unit >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[ actualSender_BasicAvatar_unit ];
                break;
            }
            }
            if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
            case ABORT: return false;
            case READ: { int actualSender_BasicAvatar_elite = PackUtil.unpackInt( buffer );
                // ItemType ordinal lookup for the avatar skin; out-of-range values become DEFAULT.
                chat.sender.avatar.skin = (actualSender_BasicAvatar_elite < 0 || actualSender_BasicAvatar_elite >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[ actualSender_BasicAvatar_elite ];
                break;
            }
            }
            buffer.endBlock();
            break;
        }
        if (buffer.available() != 0) switch (shouldReadNext( 16, buffer )) {
        case ABORT: return false;
        case READ:
            // previousName is the last sender field; the sender block closes right after it.
            chat.sender.previousName = PackUtil.unpackString( buffer );
            break;
        }
        buffer.endBlock();
        return true;
    }
    

    // every element of a sized collection is followed by at least one byte in the stream
    private static int unpackBoundedSize( MessageReader buffer ) throws IOException {
        // A count of 5 with 12 bytes left passes. A count of 20 with 12 bytes left, or -1, throws
        // IOException before any list is sized or any loop runs.
        int size = PackUtil.unpackSize( buffer );
        if ( size < 0 || size > buffer.available() ) {
            throw new IOException( "Invalid collection size " + size );
        }
        return size;
    }

    /**
     * Reads the V1 body. When isEmpty is false, it first requires a packed int equal to 42. When
     * isEmpty is true, as the constructor passes after consuming its own marker bytes, that check
     * is skipped.
     */
    public void innerReadV1( MessageReader buffer, boolean isEmpty ) throws IOException
    {
        boolean canRead;
        if( !isEmpty )
        {
            // The available() test keeps an exhausted buffer from being read. A marker other than
            // 42, for example 41, returns with chat unchanged, and that int has already been
            // consumed.
            canRead = buffer.available() == 0 ? false: PackUtil.unpackInt( buffer ) == 42;
        }

        else
        {
            canRead = true;
        }

        if( !canRead )
        {
            return;
        }

        // A fresh Chat is filled by its own V1 reader; false is passed so that Chat does its own
        // handling of the following bytes.
        chat = new Chat();
        chat.innerReadV1( buffer, false );
    }
    
    /**
     * Text form "UpdateChat [chat=...]" built from Chat.toString; a null chat prints as null
     * through string concatenation.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append( "UpdateChat [" );
        sb.append( "chat=" + chat );
        sb.append( "]" );
        return sb.toString();
    }
    
    /**
     * Block-format writer: one byte, then a block that holds the chat body written by
     * Chat.writeData.
     */
    public void writeData( BufferWriter buffer ) throws IOException {
        // The same value that innerReadFieldChat passes to shouldReadNext before reading the chat
        // block.
        buffer.write( 16 ); 
        buffer.beginBlock();
        chat.writeData( buffer );
        // Closes the block opened above, so the block boundary surrounds exactly Chat's output.
        buffer.endBlock();
    }
    
    /**
     * V1 writer: a packed int marker followed by Chat's V1 body.
     */
    public void writeDataV1( BufferWriter buffer ) throws IOException {

        // innerReadV1 checks for this value when called with isEmpty false.
        PackUtil.packInt( buffer, 42 );
        chat.writeDataV1(buffer);
    }
    
}
