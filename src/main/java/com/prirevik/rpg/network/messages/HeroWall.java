/*
 * Converts a message holding one hero type and a list of chat posts to and from two wire formats.
 * Each post carries sender, guild, hero lineup and rune data. The stream constructor picks the
 * format from a leading byte. A 43 leads to innerRead and innerReadFieldPosts, which read a
 * column-wise layout: each field is flagged by a marker and stored for every list element before
 * the next field starts, and nested records are framed by beginBlock and endBlock. A 42 byte
 * followed by three zero bytes leads to innerReadV1, a row-wise layout where each post reads
 * itself. writeData and writeDataV1 produce these layouts in the same order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeroWall extends NetworkMessage {
    
    /**
     * Starts at UnitType.DEFAULT, which is also what an out-of-range ordinal decodes to. So a
     * message whose hero-type column was skipped or whose input ran out looks the same to callers
     * as one that sent a bad ordinal.
     */
    public UnitType heroType = UnitType.DEFAULT;
    
    /**
     * Starts as an empty, non-null list with zero capacity. Both readers replace it with a new
     * list sized by the decoded count rather than appending to it, so a decode never mixes in
     * earlier posts.
     */
    public List<Chat> posts = new ArrayList<Chat>(0);

    /**
     * Builds an empty outgoing message with both fields at their defaults. The name handed to the
     * superclass is the same literal as FULL_NAME and the stream constructor's name, so all three
     * must change together.
     */
    public HeroWall() {
        super("HeroWall1");
    }

    /**
     * Holds the name shared by both constructors so it can be read through the static getter below
     * without creating an instance.
     */
    private static final String FULL_NAME = "HeroWall1";
    
    /**
     * Returns the message name without needing a HeroWall instance, for example when matching or
     * registering the type before any message object exists. It returns the same text both
     * constructors pass to NetworkMessage.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    /**
     * Guards every decoded element count before a list or parallel list is sized from it. A
     * negative count, or one larger than the bytes still available in the reader, throws
     * IOException. With 4 bytes left, a count of 3 is returned unchanged, while 10 or -1 throws. A
     * count of 0 always passes and yields an empty collection. Tying the bound to the remaining
     * input keeps a corrupt count from reserving a huge list before any element data is read.
     */
    private static int checkedSize(int size, MessageReader readObj) throws IOException {
        if (size < 0 || size > readObj.available())
            throw new IOException("Invalid collection size " + size);
        return size;
    }
    
    /**
     * Decodes a received message. After the superclass has consumed its part of the reader, an
     * empty remainder is treated as a V1 message with every field left at its default. Otherwise
     * the first byte picks the layout: 43 is column-wise, 42 is V1, and anything else throws. read
     * returns the byte as an int, so the thrown message shows its numeric value.
     */
    public HeroWall(MessageReader readObj) throws IOException {
        super("HeroWall1", readObj);
        // An empty remainder is not an error: the else branch only records the V1 version, and
        // heroType and posts keep the values the field initializers gave them.
        if (readObj.available() != 0) {
            int version = readObj.read();
            switch (version) {
            // The column-wise path calls no setVersion here, and the boolean returned by innerRead
            // is not checked. A stream that aborts partway still yields a constructed object, with
            // the fields after the abort point left as they were.
            case 43:
                innerRead(readObj);
                break;
            case 42:
                // The V1 header is a 42 byte followed by three zero bytes. The && chain stops at
                // the first nonzero byte. With bytes 42, 0, 5, only the 0 and the 5 after the 42
                // are consumed and nothing more is read: the version stays unset, the fields stay
                // at their defaults, and no exception is raised.
                if (readObj.read() == 0 && readObj.read() == 0 && readObj.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // true tells innerReadV1 that its leading marker has already been consumed by
                    // the header check above, so it starts directly at the hero type ordinal.
                    innerReadV1(readObj, true);
                }
                break;
            default:
                // Any first byte other than 42 or 43, for example 44, aborts construction with a
                // RuntimeException rather than an IOException, so callers catching only
                // IOException will not see it.
                throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        } else
            setVersion(GruntVersion.V1);
    }
    
    /**
     * Reads the column-wise body that follows the version byte. It returns false as soon as any
     * shouldReadNext call yields ABORT, and true otherwise. The hero type column comes first and
     * the posts columns follow through innerReadFieldPosts. This order must match writeData, which
     * writes the hero type before opening the posts block.
     */
    protected boolean innerRead(MessageReader readObj) throws IOException {
        // Every column in this layout is guarded the same way. Nothing is read once the reader
        // reports no bytes left. shouldReadNext, given 16 (the marker value writeData writes
        // before each column), chooses the outcome: READ decodes the column, ABORT ends the whole
        // read with false, and any other result matches no case, so the column is skipped with its
        // field unchanged and reading moves on.
        if (readObj.available() != 0)
            switch (shouldReadNext(16, readObj)) {
            case READ:
                // The hero type arrives as its enum ordinal. If valuesCached returns, say, 12
                // constants, ordinals 0 through 11 pick the matching constant, while 12 or a
                // negative value from a corrupt stream becomes UnitType.DEFAULT instead of
                // throwing.
                int heroType_temp_0 = PackUtil.unpackInt(readObj);
                if(heroType_temp_0 >= 0 && heroType_temp_0 < UnitType.valuesCached().length)
                  this.heroType = UnitType.valuesCached()[heroType_temp_0];
                else
                  this.heroType = UnitType.DEFAULT;
                break;
            case ABORT:
                return false;
            }
        // The posts columns are read only after the hero type, and an ABORT anywhere inside them
        // comes back here as false and is passed on unchanged.
        if (!innerReadFieldPosts(readObj)) return false;
        return true;
    }
    
    /**
     * Reads the whole posts list column by column. First the count is read and that many empty
     * Chat objects are created. Each later column then fills one field across all posts in list
     * order, so the i-th value of any column belongs to the i-th post. Nested records and map
     * values each open a block that is closed once their columns are done, matching the blocks
     * writeData opens. An ABORT at any depth returns false immediately, leaving already-created
     * posts partly filled.
     */
    protected boolean innerReadFieldPosts(MessageReader readObj) throws IOException {
        if (readObj.available() != 0)
            switch (shouldReadNext(16, readObj)) {
            case READ:
                {
                    // The posts block opened here stays open until the endBlock just before the
                    // final return, so it encloses every post column read below, including all
                    // nested blocks.
                    readObj.beginBlock();
                    // The post count is read with unpackSize, unlike the V1 path which uses
                    // unpackInt, and is bounded by checkedSize. A count of 0 makes every column
                    // loop below run zero times, so each column then costs only its shouldReadNext
                    // call.
                    int posts_length_0 = checkedSize(PackUtil.unpackSize(readObj), readObj);
                    this.posts = new ArrayList<Chat>(posts_length_0);
                    for (int i = 0; i < posts_length_0; i++) {
                        // Posts are created empty up front because the layout is field-major:
                        // every column needs all posts to exist before its first value can be
                        // stored into the right one.
                        Chat posts_temp_0 = new Chat();
                        this.posts.add(posts_temp_0);
                    }
                }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        for (Chat posts_temp_0 : this.posts) {
                            // Chat IDs are read as longs, one per post in list order, matching
                            // packLong in writeData.
                            posts_temp_0.chatID = PackUtil.unpackLong(readObj);
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        for (Chat posts_temp_0 : this.posts) {
                            // A room ordinal outside ChatRoomType's range falls back to GLOBAL,
                            // not to a DEFAULT constant as most other enum columns here do.
                            int room_temp_0 = PackUtil.unpackInt(readObj);
                            if(room_temp_0 >= 0 && room_temp_0 < ChatRoomType.valuesCached().length)
                              posts_temp_0.room = ChatRoomType.valuesCached()[room_temp_0];
                            else
                              posts_temp_0.room = ChatRoomType.GLOBAL;
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        for (Chat posts_temp_0 : this.posts) {
                            // Message texts are read as strings, one per post, in the same list
                            // order as the ID column above.
                            posts_temp_0.message = PackUtil.unpackString(readObj);
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        for (Chat posts_temp_0 : this.posts) {
                            // Timestamps arrive as epoch milliseconds and are wrapped in a new
                            // Date. writeData sends getTime(), so a post time of 1000 ms
                            // round-trips as new Date(1000).
                            posts_temp_0.time = new Date(PackUtil.unpackLong(readObj));
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        {
                            // The sender sub-record has its own block. Every post gets a fresh
                            // BasicUserInfo before any sender column is read, because each column
                            // below dereferences posts_temp_0.sender.
                            readObj.beginBlock();
                            for (Chat posts_temp_0 : this.posts) {
                                posts_temp_0.sender = new BasicUserInfo();
                            }
                        }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // Sender IDs are longs, read in the same per-post order as the
                                    // outer columns.
                                    posts_temp_0.sender.iD = PackUtil.unpackLong(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // Sender names are strings, one per post.
                                    posts_temp_0.sender.name = PackUtil.unpackString(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // userLastActive is read as a long, while teamLevel below is
                                    // an int. Each column must use the width writeData used for
                                    // it, or every later column in the stream shifts.
                                    posts_temp_0.sender.userLastActive = PackUtil.unpackLong(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // teamLevel is an int column, matching packInt in writeData.
                                    posts_temp_0.sender.teamLevel = PackUtil.unpackInt(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    int oldAvatar_temp_0 = PackUtil.unpackInt(readObj);
                                    // oldAvatar uses UnitType, the same enum as the hero type, and
                                    // falls back to UnitType.DEFAULT on an out-of-range ordinal.
                                    if(oldAvatar_temp_0 >= 0 && oldAvatar_temp_0 < UnitType.valuesCached().length)
                                      posts_temp_0.sender.oldAvatar = UnitType.valuesCached()[oldAvatar_temp_0];
                                    else
                                      posts_temp_0.sender.oldAvatar = UnitType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // vIPLevel is a plain int column with no range check.
                                    posts_temp_0.sender.vIPLevel = PackUtil.unpackInt(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // guildID is a long column, separate from the guildInfo record
                                    // read later.
                                    posts_temp_0.sender.guildID = PackUtil.unpackLong(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    int guildRole_temp_0 = PackUtil.unpackInt(readObj);
                                    // An out-of-range guild role ordinal becomes GuildRole.MEMBER.
                                    if(guildRole_temp_0 >= 0 && guildRole_temp_0 < GuildRole.valuesCached().length)
                                      posts_temp_0.sender.guildRole = GuildRole.valuesCached()[guildRole_temp_0];
                                    else
                                      posts_temp_0.sender.guildRole = GuildRole.MEMBER;
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // creationTime is a long column, the last scalar sender field
                                    // before the nested avatar block.
                                    posts_temp_0.sender.creationTime = PackUtil.unpackLong(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                {
                                    // The avatar is a block nested inside the sender block. Every
                                    // post's sender gets a new Avatar, and its two columns, unit
                                    // then skin, are read for all posts before the avatar block
                                    // closes.
                                    readObj.beginBlock();
                                    for (Chat posts_temp_0 : this.posts) {
                                        posts_temp_0.sender.avatar = new Avatar();
                                    }
                                }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            int unit_temp_0 = PackUtil.unpackInt(readObj);
                                            // The avatar unit falls back to UnitType.DEFAULT on a
                                            // bad ordinal.
                                            if(unit_temp_0 >= 0 && unit_temp_0 < UnitType.valuesCached().length)
                                              posts_temp_0.sender.avatar.unit = UnitType.valuesCached()[unit_temp_0];
                                            else
                                              posts_temp_0.sender.avatar.unit = UnitType.DEFAULT;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            int skin_temp_0 = PackUtil.unpackInt(readObj);
                                            // The avatar skin is an ItemType ordinal with
                                            // ItemType.DEFAULT as the fallback.
                                            if(skin_temp_0 >= 0 && skin_temp_0 < ItemType.valuesCached().length)
                                              posts_temp_0.sender.avatar.skin = ItemType.valuesCached()[skin_temp_0];
                                            else
                                              posts_temp_0.sender.avatar.skin = ItemType.DEFAULT;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                // Closes only the avatar block. The sender block is still open for
                                // previousName, the column writeData writes after its own avatar
                                // endBlock.
                                readObj.endBlock();
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // previousName is the last sender column, read as a string per
                                    // post.
                                    posts_temp_0.sender.previousName = PackUtil.unpackString(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        // Closes the sender block, so the columns that follow belong to the post
                        // itself again.
                        readObj.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        for (Chat posts_temp_0 : this.posts) {
                            int type_temp_0 = PackUtil.unpackInt(readObj);
                            // A chat type ordinal outside the range falls back to ChatType.NORMAL.
                            if(type_temp_0 >= 0 && type_temp_0 < ChatType.valuesCached().length)
                            posts_temp_0.type = ChatType.valuesCached()[type_temp_0];
                            else
                            posts_temp_0.type = ChatType.NORMAL;
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        {
                            // Decodes one EnumMap per post in three passes that mirror writeData:
                            // first every post's entry count, then all keys for all posts, then
                            // all values for all posts. The counts are kept in post order so the
                            // later passes know how many keys and values belong to each post. For
                            // two posts with 2 and 1 entries, the stream holds counts 2, 1, then
                            // keys k1, k2, k3, then strings v1, v2, v3. Post one gets {k1:v1,
                            // k2:v2} and post two gets {k3:v3}.
                            List<Integer> extra_lengths_0 = new ArrayList<Integer>();
                            for (Chat posts_temp_0 : this.posts) {
                                // Each post's map is replaced before its count is read, so a post
                                // with a count of 0 ends up with an empty map rather than an older
                                // map or null.
                                posts_temp_0.extra = new EnumMap<ChatExtraType, String>(ChatExtraType.class);
                                extra_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                            }
                            List<List<ChatExtraType>> extraType_lists_0 = new ArrayList<List<ChatExtraType>>();
                            int count_0 = 0;
                            for (Chat posts_temp_0 : this.posts) {
                                extraType_lists_0.add(new ArrayList<ChatExtraType>());
                                // count_0 walks the posts in the same order as the outer loop and
                                // picks each post's own entry count and key list by position.
                                int keyCount_0 = extra_lengths_0.get(count_0);
                                for (int i = 0; i < keyCount_0; i++) {
                                    int extra_key_temp_0 = PackUtil.unpackInt(readObj);
                                    // A bad key ordinal becomes ChatExtraType.DEFAULT. If two keys
                                    // of one post both fall back, the later put in the assembly
                                    // pass overwrites the earlier one, and the map ends up with
                                    // fewer entries than the count read.
                                    if(extra_key_temp_0 >= 0 && extra_key_temp_0 < ChatExtraType.valuesCached().length)
                                      extraType_lists_0.get(count_0).add(ChatExtraType.valuesCached()[extra_key_temp_0]);
                                    else
                                      extraType_lists_0.get(count_0).add(ChatExtraType.DEFAULT);
                                }
                                count_0++;
                            }
                            List<List<String>> extra_lists_0 = new ArrayList<List<String>>();
                            count_0 = 0;
                            for (Chat posts_temp_0 : this.posts) {
                                extra_lists_0.add(new ArrayList<String>());
                                int keyCount_0 = extra_lengths_0.get(count_0);
                                for (int i = 0; i < keyCount_0; i++) {
                                    // Values are read only after every post's keys, again post by
                                    // post, each post taking exactly as many strings as its
                                    // recorded count.
                                    String extra_temp_0 = PackUtil.unpackString(readObj);
                                    extra_lists_0.get(count_0).add(extra_temp_0);
                                }
                                count_0++;
                            }
                            count_0 = 0;
                            // Pairs the i-th key with the i-th value of the same post. keyCount_0
                            // bounds both lists, and both were filled with exactly that many
                            // entries by the passes above.
                            for (Chat posts_temp_0 : this.posts) {
                                List<ChatExtraType> typeKeys_0 = extraType_lists_0.get(count_0);
                                List<String> strValues_0 = extra_lists_0.get(count_0);
                                int keyCount_0 = extra_lengths_0.get(count_0);
                                for (int i = 0; i < keyCount_0; i++) {
                                    posts_temp_0.extra.put(typeKeys_0.get(i), strValues_0.get(i));
                                }
                                count_0++;
                            }
                        }
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        {
                            // The guild summary is another block at post level. Every post gets a
                            // fresh BasicGuildInfo before its four columns (iD, name, emblem,
                            // warBorder) are read.
                            readObj.beginBlock();
                            for (Chat posts_temp_0 : this.posts) {
                                posts_temp_0.guildInfo = new BasicGuildInfo();
                            }
                        }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // Guild IDs are longs, one per post.
                                    posts_temp_0.guildInfo.iD = PackUtil.unpackLong(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // Guild names are strings, one per post.
                                    posts_temp_0.guildInfo.name = PackUtil.unpackString(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    int emblem_temp_0 = PackUtil.unpackInt(readObj);
                                    // An emblem ordinal out of range falls back to
                                    // GuildEmblemType.LUCKY_ORCS_FOOT.
                                    if(emblem_temp_0 >= 0 && emblem_temp_0 < GuildEmblemType.valuesCached().length)
                                      posts_temp_0.guildInfo.emblem = GuildEmblemType.valuesCached()[emblem_temp_0];
                                    else
                                      posts_temp_0.guildInfo.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    // warBorder is a plain int column, the last guild field.
                                    posts_temp_0.guildInfo.warBorder = PackUtil.unpackInt(readObj);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        // Closes the guild block, returning to post-level columns.
                        readObj.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        {
                            // The heroes part uses two nested blocks: the one opened here for the
                            // Lineup record that every post gets, and an inner one for the lineup
                            // list itself. Both close only after all hero columns, including the
                            // skill, item, mode and rune maps, have been read.
                            readObj.beginBlock();
                            for (Chat posts_temp_0 : this.posts) {
                                posts_temp_0.heroes = new Lineup();
                            }
                        }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                // Opens the inner block for the hero lists. All per-post lineup
                                // sizes are read first, each through checkedSize, and empty
                                // HeroData objects are created so the hero columns can fill them.
                                readObj.beginBlock();
                                for (Chat posts_temp_0 : this.posts) {
                                    // Sizes are per post, so the hero columns cover the sum of all
                                    // sizes. Post sizes 2 and 1 give three HeroData objects,
                                    // visited in every later column in the order post one hero
                                    // one, post one hero two, post two hero one.
                                    int lineup_length_0 = checkedSize(PackUtil.unpackSize(readObj), readObj);
                                    posts_temp_0.heroes.lineup = new ArrayList<HeroData>(lineup_length_0);
                                    for (int i = 0; i < lineup_length_0; i++) {
                                        HeroData lineup_temp_0 = new HeroData();
                                        posts_temp_0.heroes.lineup.add(lineup_temp_0);
                                    }
                                }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                int type_temp_0 = PackUtil.unpackInt(readObj);
                                                // The hero type falls back to UnitType.DEFAULT on a
                                                // bad ordinal.
                                                if(type_temp_0 >= 0 && type_temp_0 < UnitType.valuesCached().length)
                                                  lineup_temp_0.type = UnitType.valuesCached()[type_temp_0];
                                                else
                                                  lineup_temp_0.type = UnitType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                int rarity_temp_0 = PackUtil.unpackInt(readObj);
                                                // The rarity ordinal falls back to Rarity.DEFAULT.
                                                if(rarity_temp_0 >= 0 && rarity_temp_0 < Rarity.valuesCached().length)
                                                  lineup_temp_0.rarity = Rarity.valuesCached()[rarity_temp_0];
                                                else
                                                  lineup_temp_0.rarity = Rarity.DEFAULT;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                // level, eXP and stars are plain int columns over
                                                // every hero of every post, in the order set by the
                                                // lineup sizes.
                                                lineup_temp_0.level = PackUtil.unpackInt(readObj);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                // eXP follows level in the same hero order;
                                                // writeData writes it with packInt at the same
                                                // position.
                                                lineup_temp_0.eXP = PackUtil.unpackInt(readObj);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                // stars is the last of the plain int hero columns
                                                // before the skill map.
                                                lineup_temp_0.stars = PackUtil.unpackInt(readObj);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        {
                                            // Skills decode like the post extra maps but one level
                                            // deeper: counts for every hero of every post, then
                                            // all SkillType keys, then all int values. count_0 is
                                            // a flat hero index across posts, so with lineup sizes
                                            // 2 and 1 the heroes take indices 0, 1 and 2 in every
                                            // pass.
                                            List<Integer> skills_lengths_0 = new ArrayList<Integer>();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    // Each hero's skill map is replaced before its count
                                                    // is read, so a count of 0 leaves an empty EnumMap.
                                                    lineup_temp_0.skills = new EnumMap<SkillType, Integer>(SkillType.class);
                                                    skills_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                                }
                                            }
                                            List<List<SkillType>> typeKeys_lists_0 = new ArrayList<List<SkillType>>();
                                            int count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    typeKeys_lists_0.add(new ArrayList<SkillType>());
                                                    int keyCount_0 = skills_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        int skills_key_temp_0 = PackUtil.unpackInt(readObj);
                                                        // An unknown skill ordinal becomes
                                                        // SkillType.DEFAULT. Duplicates produced this way
                                                        // collapse into one entry when the map is assembled.
                                                        if(skills_key_temp_0 >= 0 && skills_key_temp_0 < SkillType.valuesCached().length)
                                                          typeKeys_lists_0.get(count_0).add(SkillType.valuesCached()[skills_key_temp_0]);
                                                        else
                                                          typeKeys_lists_0.get(count_0).add(SkillType.DEFAULT);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            List<List<Integer>> values_lists_0 = new ArrayList<List<Integer>>();
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    values_lists_0.add(new ArrayList<Integer>());
                                                    int keyCount_0 = skills_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // Skill values are plain ints with no range check,
                                                        // read in the same flat hero order as the keys.
                                                        int values_temp_0 = PackUtil.unpackInt(readObj);
                                                        values_lists_0.get(count_0).add(values_temp_0);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    List<SkillType> typeKeys_0 = typeKeys_lists_0.get(count_0);
                                                    List<Integer> values_0 = values_lists_0.get(count_0);
                                                    int keyCount_0 = skills_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // EnumMap keeps entries in ordinal order whatever
                                                        // order they arrive in, so writeData's key iteration
                                                        // comes out sorted by ordinal.
                                                        lineup_temp_0.skills.put(typeKeys_0.get(i), values_0.get(i));
                                                    }
                                                    count_0++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        {
                                            // Equipped items: counts, then HeroEquipSlot keys,
                                            // then EquippedItemData values. Unlike skill values
                                            // these values are records, so they get their own
                                            // block, and each value field (type, stars,
                                            // totalPoints, enchantMaterialPoints) is a separate
                                            // column across every item of every hero.
                                            List<Integer> items_lengths_0 = new ArrayList<Integer>();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    // Each hero's item map is replaced up front, so a
                                                    // hero whose count is 0 ends up with an empty map.
                                                    lineup_temp_0.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
                                                    items_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                                }
                                            }
                                            List<List<HeroEquipSlot>> typeKeys_lists_0 = new ArrayList<List<HeroEquipSlot>>();
                                            int count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    typeKeys_lists_0.add(new ArrayList<HeroEquipSlot>());
                                                    int keyCount_0 = items_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        int items_key_temp_0 = PackUtil.unpackInt(readObj);
                                                        // A bad slot ordinal falls back to HeroEquipSlot.ONE
                                                        // rather than a DEFAULT constant.
                                                        if(items_key_temp_0 >= 0 && items_key_temp_0 < HeroEquipSlot.valuesCached().length)
                                                          typeKeys_lists_0.get(count_0).add(HeroEquipSlot.valuesCached()[items_key_temp_0]);
                                                        else
                                                          typeKeys_lists_0.get(count_0).add(HeroEquipSlot.ONE);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            List<List<EquippedItemData>> values_lists_0 = new ArrayList<List<EquippedItemData>>();
                                            count_0 = 0;
                                            // The value block opens only after all keys have been
                                            // read. writeData opens its matching block at the same
                                            // point, after writing the keys.
                                            readObj.beginBlock();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    values_lists_0.add(new ArrayList<EquippedItemData>());
                                                    int keyCount_0 = items_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // Empty item records are created for every key
                                                        // first, so the field columns below have objects to
                                                        // fill in the same flat order.
                                                        EquippedItemData values_temp_0 = new EquippedItemData();
                                                        values_lists_0.get(count_0).add(values_temp_0);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    // count_0 is reset before each column because each
                                                    // column walks the heroes from the first one again
                                                    // to find that hero's item records.
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (EquippedItemData values_temp_0 : values_lists_0.get(count_0)) {
                                                                int type_temp_0 = PackUtil.unpackInt(readObj);
                                                                // Item type ordinals fall back to ItemType.DEFAULT.
                                                                if(type_temp_0 >= 0 && type_temp_0 < ItemType.valuesCached().length)
                                                                  values_temp_0.type = ItemType.valuesCached()[type_temp_0];
                                                                else
                                                                  values_temp_0.type = ItemType.DEFAULT;
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (EquippedItemData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // Item stars are an int column over every item
                                                                // record of every hero.
                                                                values_temp_0.stars = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (EquippedItemData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // totalPoints is an int column in the same item
                                                                // order.
                                                                values_temp_0.totalPoints = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (EquippedItemData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // enchantMaterialPoints is the last item column
                                                                // before the value block closes.
                                                                values_temp_0.enchantMaterialPoints = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            // Closes the item value block before the maps are
                                            // assembled. Assembly reads nothing from the stream,
                                            // so it can follow the block close.
                                            readObj.endBlock();
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    List<HeroEquipSlot> typeKeys_0 = typeKeys_lists_0.get(count_0);
                                                    List<EquippedItemData> values_0 = values_lists_0.get(count_0);
                                                    int keyCount_0 = items_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // Pairs each slot key with the item record at the
                                                        // same position for that hero.
                                                        lineup_temp_0.items.put(typeKeys_0.get(i), values_0.get(i));
                                                    }
                                                    count_0++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                // heroNum is a plain int column over every hero.
                                                lineup_temp_0.heroNum = PackUtil.unpackInt(readObj);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        {
                                            // Per-mode battle data: counts, then GameMode keys,
                                            // then a block of HeroBattleData values whose columns
                                            // are a unit column, health, energy and an extra
                                            // string map per record.
                                            List<Integer> modePersistentData_lengths_0 = new ArrayList<Integer>();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    lineup_temp_0.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
                                                    modePersistentData_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                                }
                                            }
                                            List<List<GameMode>> typeKeys_lists_0 = new ArrayList<List<GameMode>>();
                                            int count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    typeKeys_lists_0.add(new ArrayList<GameMode>());
                                                    int keyCount_0 = modePersistentData_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        int modePersistentData_key_temp_0 = PackUtil.unpackInt(readObj);
                                                        // An unknown game mode ordinal becomes
                                                        // GameMode.CAMPAIGN.
                                                        if(modePersistentData_key_temp_0 >= 0 && modePersistentData_key_temp_0 < GameMode.valuesCached().length)
                                                          typeKeys_lists_0.get(count_0).add(GameMode.valuesCached()[modePersistentData_key_temp_0]);
                                                        else
                                                          typeKeys_lists_0.get(count_0).add(GameMode.CAMPAIGN);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            List<List<HeroBattleData>> values_lists_0 = new ArrayList<List<HeroBattleData>>();
                                            count_0 = 0;
                                            readObj.beginBlock();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    values_lists_0.add(new ArrayList<HeroBattleData>());
                                                    int keyCount_0 = modePersistentData_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // A battle record is created for every mode key of
                                                        // every hero before the value columns fill them.
                                                        HeroBattleData values_temp_0 = new HeroBattleData();
                                                        values_lists_0.get(count_0).add(values_temp_0);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            // This column is gated by shouldReadNext with 32, not
                                            // the 16 used by every other column in this method.
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(32, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // The UnitType value is read but not stored.
                                                                int unit_temp_0 = PackUtil.unpackInt(readObj);
                                                                UnitType unit_value_0;
                                                                if(unit_temp_0 >= 0 && unit_temp_0 < UnitType.valuesCached().length)
                                                                  unit_value_0 = UnitType.valuesCached()[unit_temp_0];
                                                                else
                                                                  unit_value_0 = UnitType.DEFAULT;
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // Health is an int per battle record, in flat hero
                                                                // order, then mode-key order within each hero.
                                                                values_temp_0.health = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // Energy is an int column in the same record order
                                                                // as health.
                                                                values_temp_0.energy = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    {
                                                        // Decodes one extra map per battle record, three
                                                        // levels deep. count_0 indexes heroes to find each
                                                        // hero's record list, while count_1 is a flat index
                                                        // over every record of every hero. With hero A
                                                        // holding 2 records and hero B 1, count_1 runs 0 and
                                                        // 1 for A's records and 2 for B's, and
                                                        // extra_lengths_0 gets three entries in that order.
                                                        List<Integer> extra_lengths_0 = new ArrayList<Integer>();
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    // Each record's extra map is replaced before its
                                                                    // count is read, so a count of 0 gives an empty map.
                                                                    values_temp_0.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
                                                                    extra_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                        List<List<HeroBattleDataExtraType>> extraType_lists_0 = new ArrayList<List<HeroBattleDataExtraType>>();
                                                        int count_1 = 0;
                                                        // Both counters restart for the key pass, and again
                                                        // for the value and assembly passes, so each pass
                                                        // visits the records in the same order as the count
                                                        // pass.
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    extraType_lists_0.add(new ArrayList<HeroBattleDataExtraType>());
                                                                    int keyCount_0 = extra_lengths_0.get(count_1);
                                                                    for (int i = 0; i < keyCount_0; i++) {
                                                                        int extra_key_temp_0 = PackUtil.unpackInt(readObj);
                                                                        // An unknown key ordinal becomes
                                                                        // HeroBattleDataExtraType.DEFAULT.
                                                                        if(extra_key_temp_0 >= 0 && extra_key_temp_0 < HeroBattleDataExtraType.valuesCached().length)
                                                                          extraType_lists_0.get(count_1).add(HeroBattleDataExtraType.valuesCached()[extra_key_temp_0]);
                                                                        else
                                                                          extraType_lists_0.get(count_1).add(HeroBattleDataExtraType.DEFAULT);
                                                                    }
                                                                    count_1++;
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                        List<List<String>> extra_lists_0 = new ArrayList<List<String>>();
                                                        count_1 = 0;
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    extra_lists_0.add(new ArrayList<String>());
                                                                    int keyCount_0 = extra_lengths_0.get(count_1);
                                                                    for (int i = 0; i < keyCount_0; i++) {
                                                                        // Values are strings, read only after every record's
                                                                        // keys.
                                                                        String extra_temp_0 = PackUtil.unpackString(readObj);
                                                                        extra_lists_0.get(count_1).add(extra_temp_0);
                                                                    }
                                                                    count_1++;
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                        count_1 = 0;
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (HeroBattleData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    List<HeroBattleDataExtraType> typeKeys_0 = extraType_lists_0.get(count_1);
                                                                    List<String> strValues_0 = extra_lists_0.get(count_1);
                                                                    int keyCount_0 = extra_lengths_0.get(count_1);
                                                                    for (int i = 0; i < keyCount_0; i++) {
                                                                        // Pairs the i-th key with the i-th string of the
                                                                        // same battle record, found by the flat count_1
                                                                        // index.
                                                                        values_temp_0.extra.put(typeKeys_0.get(i), strValues_0.get(i));
                                                                    }
                                                                    count_1++;
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            // Closes the battle value block. The mode maps are
                                            // assembled afterwards without touching the stream.
                                            readObj.endBlock();
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    List<GameMode> typeKeys_0 = typeKeys_lists_0.get(count_0);
                                                    List<HeroBattleData> values_0 = values_lists_0.get(count_0);
                                                    int keyCount_0 = modePersistentData_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // Pairs each GameMode key with the battle record at
                                                        // the same position for that hero.
                                                        lineup_temp_0.modePersistentData.put(typeKeys_0.get(i), values_0.get(i));
                                                    }
                                                    count_0++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                // isMercenary is a boolean per hero, read with
                                                // unpackBoolean.
                                                lineup_temp_0.isMercenary = PackUtil.unpackBoolean(readObj);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                // isLegendary is a boolean column in the same hero
                                                // order.
                                                lineup_temp_0.isLegendary = PackUtil.unpackBoolean(readObj);
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        for (Chat posts_temp_0 : this.posts) {
                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                int skin_temp_0 = PackUtil.unpackInt(readObj);
                                                // The hero skin falls back to ItemType.DEFAULT on a
                                                // bad ordinal.
                                                if(skin_temp_0 >= 0 && skin_temp_0 < ItemType.valuesCached().length)
                                                  lineup_temp_0.skin = ItemType.valuesCached()[skin_temp_0];
                                                else
                                                  lineup_temp_0.skin = ItemType.DEFAULT;
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                if (readObj.available() != 0)
                                    switch (shouldReadNext(16, readObj)) {
                                    case READ:
                                        {
                                            // Runes per hero: counts, then RuneEquipSlot keys,
                                            // then a block of RuneData records with columns iD,
                                            // type, slot, rarity, heroRestriction, level, stars, a
                                            // bonuses map and fusionPoints.
                                            List<Integer> runes_lengths_0 = new ArrayList<Integer>();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    lineup_temp_0.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
                                                    runes_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                                }
                                            }
                                            List<List<RuneEquipSlot>> typeKeys_lists_0 = new ArrayList<List<RuneEquipSlot>>();
                                            int count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    typeKeys_lists_0.add(new ArrayList<RuneEquipSlot>());
                                                    int keyCount_0 = runes_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        int runes_key_temp_0 = PackUtil.unpackInt(readObj);
                                                        // A bad slot key becomes RuneEquipSlot.DEFAULT. The
                                                        // key and the record's own slot column are decoded
                                                        // separately and are not compared.
                                                        if(runes_key_temp_0 >= 0 && runes_key_temp_0 < RuneEquipSlot.valuesCached().length)
                                                          typeKeys_lists_0.get(count_0).add(RuneEquipSlot.valuesCached()[runes_key_temp_0]);
                                                        else
                                                          typeKeys_lists_0.get(count_0).add(RuneEquipSlot.DEFAULT);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            List<List<RuneData>> values_lists_0 = new ArrayList<List<RuneData>>();
                                            count_0 = 0;
                                            readObj.beginBlock();
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    values_lists_0.add(new ArrayList<RuneData>());
                                                    int keyCount_0 = runes_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // Empty rune records are created for every key of
                                                        // every hero before the field columns fill them.
                                                        RuneData values_temp_0 = new RuneData();
                                                        values_lists_0.get(count_0).add(values_temp_0);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // Rune IDs are longs, one per rune record.
                                                                values_temp_0.iD = PackUtil.unpackLong(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                int type_temp_0 = PackUtil.unpackInt(readObj);
                                                                // The rune set type falls back to
                                                                // RuneSetType.DEFAULT.
                                                                if(type_temp_0 >= 0 && type_temp_0 < RuneSetType.valuesCached().length)
                                                                  values_temp_0.type = RuneSetType.valuesCached()[type_temp_0];
                                                                else
                                                                  values_temp_0.type = RuneSetType.DEFAULT;
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                int slot_temp_0 = PackUtil.unpackInt(readObj);
                                                                // The record's slot column falls back to
                                                                // RuneEquipSlot.DEFAULT, the same fallback as the
                                                                // map key.
                                                                if(slot_temp_0 >= 0 && slot_temp_0 < RuneEquipSlot.valuesCached().length)
                                                                  values_temp_0.slot = RuneEquipSlot.valuesCached()[slot_temp_0];
                                                                else
                                                                  values_temp_0.slot = RuneEquipSlot.DEFAULT;
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                int rarity_temp_0 = PackUtil.unpackInt(readObj);
                                                                // Rune rarity falls back to Rarity.DEFAULT.
                                                                if(rarity_temp_0 >= 0 && rarity_temp_0 < Rarity.valuesCached().length)
                                                                  values_temp_0.rarity = Rarity.valuesCached()[rarity_temp_0];
                                                                else
                                                                  values_temp_0.rarity = Rarity.DEFAULT;
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                int heroRestriction_temp_0 = PackUtil.unpackInt(readObj);
                                                                // heroRestriction is a UnitType ordinal with
                                                                // UnitType.DEFAULT as the fallback.
                                                                if(heroRestriction_temp_0 >= 0 && heroRestriction_temp_0 < UnitType.valuesCached().length)
                                                                  values_temp_0.heroRestriction = UnitType.valuesCached()[heroRestriction_temp_0];
                                                                else
                                                                  values_temp_0.heroRestriction = UnitType.DEFAULT;
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // Rune level is a plain int column.
                                                                values_temp_0.level = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // Rune stars is a plain int column, the last scalar
                                                                // before the bonuses map.
                                                                values_temp_0.stars = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    {
                                                        // Bonus maps for runes on heroes. count_0 indexes
                                                        // heroes and count_1 is a flat index over every rune
                                                        // of every hero. Keys here are strings read with
                                                        // unpackString, and values are RuneBonusData records
                                                        // framed by their own block. A hero with runes r1
                                                        // and r2 and another with r3 give count_1 values 0,
                                                        // 1 and 2.
                                                        List<Integer> bonuses_lengths_0 = new ArrayList<Integer>();
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    // Bonuses use a HashMap because the keys are
                                                                    // strings. It starts with capacity 0 and grows as
                                                                    // entries are put.
                                                                    values_temp_0.bonuses = new HashMap<String, RuneBonusData>(0);
                                                                    bonuses_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                        List<List<String>> typeKeys_lists_1 = new ArrayList<List<String>>();
                                                        // count_1 keeps counting across heroes, unlike
                                                        // count_0, which moves once per hero.
                                                        int count_1 = 0;
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    typeKeys_lists_1.add(new ArrayList<String>());
                                                                    int keyCount_0 = bonuses_lengths_0.get(count_1);
                                                                    for (int i = 0; i < keyCount_0; i++) {
                                                                        String bonuses_key_temp_0 = PackUtil.unpackString(readObj);
                                                                        typeKeys_lists_1.get(count_1).add(bonuses_key_temp_0);
                                                                    }
                                                                    count_1++;
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                        List<List<RuneBonusData>> values_lists_1 = new ArrayList<List<RuneBonusData>>();
                                                        count_1 = 0;
                                                        count_0 = 0;
                                                        // The bonus value block opens after all string keys
                                                        // are read, mirroring where writeData opens it.
                                                        readObj.beginBlock();
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    values_lists_1.add(new ArrayList<RuneBonusData>());
                                                                    int keyCount_0 = bonuses_lengths_0.get(count_1);
                                                                    for (int i = 0; i < keyCount_0; i++) {
                                                                        RuneBonusData values_temp_1 = new RuneBonusData();
                                                                        values_lists_1.get(count_1).add(values_temp_1);
                                                                    }
                                                                    count_1++;
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                        if (readObj.available() != 0)
                                                            switch (shouldReadNext(16, readObj)) {
                                                            case READ:
                                                                count_1 = 0;
                                                                count_0 = 0;
                                                                for (Chat posts_temp_0 : this.posts) {
                                                                    for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                        for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                            for (RuneBonusData values_temp_1 : values_lists_1.get(count_1)) {
                                                                                // statType is a string field of each bonus record.
                                                                                values_temp_1.statType = PackUtil.unpackString(readObj);
                                                                            }
                                                                            count_1++;
                                                                        }
                                                                        count_0++;
                                                                    }
                                                                }
                                                                break;
                                                            case ABORT:
                                                                return false;
                                                            }
                                                        if (readObj.available() != 0)
                                                            switch (shouldReadNext(16, readObj)) {
                                                            case READ:
                                                                count_1 = 0;
                                                                count_0 = 0;
                                                                for (Chat posts_temp_0 : this.posts) {
                                                                    for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                        for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                            for (RuneBonusData values_temp_1 : values_lists_1.get(count_1)) {
                                                                                int bonusType_temp_0 = PackUtil.unpackInt(readObj);
                                                                                // bonusType falls back to RuneBonusType.DEFAULT.
                                                                                if(bonusType_temp_0 >= 0 && bonusType_temp_0 < RuneBonusType.valuesCached().length)
                                                                                  values_temp_1.bonusType = RuneBonusType.valuesCached()[bonusType_temp_0];
                                                                                else
                                                                                  values_temp_1.bonusType = RuneBonusType.DEFAULT;
                                                                            }
                                                                            count_1++;
                                                                        }
                                                                        count_0++;
                                                                    }
                                                                }
                                                                break;
                                                            case ABORT:
                                                                return false;
                                                            }
                                                        if (readObj.available() != 0)
                                                            switch (shouldReadNext(16, readObj)) {
                                                            case READ:
                                                                count_1 = 0;
                                                                count_0 = 0;
                                                                for (Chat posts_temp_0 : this.posts) {
                                                                    for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                        for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                            for (RuneBonusData values_temp_1 : values_lists_1.get(count_1)) {
                                                                                // subLevel is a plain int, the last bonus column.
                                                                                values_temp_1.subLevel = PackUtil.unpackInt(readObj);
                                                                            }
                                                                            count_1++;
                                                                        }
                                                                        count_0++;
                                                                    }
                                                                }
                                                                break;
                                                            case ABORT:
                                                                return false;
                                                            }
                                                        // Closes only the bonus value block. The rune value
                                                        // block stays open for fusionPoints.
                                                        readObj.endBlock();
                                                        count_1 = 0;
                                                        count_0 = 0;
                                                        for (Chat posts_temp_0 : this.posts) {
                                                            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                                for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                    List<String> typeKeys_0 = typeKeys_lists_1.get(count_1);
                                                                    List<RuneBonusData> values_0 = values_lists_1.get(count_1);
                                                                    int keyCount_0 = bonuses_lengths_0.get(count_1);
                                                                    for (int i = 0; i < keyCount_0; i++) {
                                                                        // Entries are put by string key, so if one rune's
                                                                        // key list held the same key twice, the later record
                                                                        // replaces the earlier one.
                                                                        values_temp_0.bonuses.put(typeKeys_0.get(i), values_0.get(i));
                                                                    }
                                                                    count_1++;
                                                                }
                                                                count_0++;
                                                            }
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            if (readObj.available() != 0)
                                                switch (shouldReadNext(16, readObj)) {
                                                case READ:
                                                    count_0 = 0;
                                                    for (Chat posts_temp_0 : this.posts) {
                                                        for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                            for (RuneData values_temp_0 : values_lists_0.get(count_0)) {
                                                                // fusionPoints is the last rune column and is read
                                                                // after the bonus block has closed.
                                                                values_temp_0.fusionPoints = PackUtil.unpackInt(readObj);
                                                            }
                                                            count_0++;
                                                        }
                                                    }
                                                    break;
                                                case ABORT:
                                                    return false;
                                                }
                                            // Closes the rune value block; the rune maps are then
                                            // assembled from the parallel lists.
                                            readObj.endBlock();
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                                                    List<RuneEquipSlot> typeKeys_0 = typeKeys_lists_0.get(count_0);
                                                    List<RuneData> values_0 = values_lists_0.get(count_0);
                                                    int keyCount_0 = runes_lengths_0.get(count_0);
                                                    for (int i = 0; i < keyCount_0; i++) {
                                                        // Pairs each rune slot key with the rune record at
                                                        // the same position for that hero.
                                                        lineup_temp_0.runes.put(typeKeys_0.get(i), values_0.get(i));
                                                    }
                                                    count_0++;
                                                }
                                            }
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                // Closes the lineup list block opened for the hero lists.
                                readObj.endBlock();
                                break;
                            case ABORT:
                                return false;
                            }
                        // Closes the heroes block; the post-level rune list follows.
                        readObj.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                if (readObj.available() != 0)
                    switch (shouldReadNext(16, readObj)) {
                    case READ:
                        // Each post also carries its own rune list, separate from the hero runes,
                        // in a block of its own. Its columns match the hero rune fields but are
                        // indexed by post and then by rune, with no map keys.
                        readObj.beginBlock();
                        for (Chat posts_temp_0 : this.posts) {
                            // Each post's rune count passes through checkedSize, and the list is
                            // replaced rather than extended.
                            int runes_length_0 = checkedSize(PackUtil.unpackSize(readObj), readObj);
                            posts_temp_0.runes = new ArrayList<RuneData>(runes_length_0);
                            for (int i = 0; i < runes_length_0; i++) {
                                RuneData runes_temp_0 = new RuneData();
                                posts_temp_0.runes.add(runes_temp_0);
                            }
                        }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        // Rune IDs are longs, in post order and then list order.
                                        runes_temp_0.iD = PackUtil.unpackLong(readObj);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        int type_temp_0 = PackUtil.unpackInt(readObj);
                                        // The rune set type falls back to RuneSetType.DEFAULT.
                                        if(type_temp_0 >= 0 && type_temp_0 < RuneSetType.valuesCached().length)
                                          runes_temp_0.type = RuneSetType.valuesCached()[type_temp_0];
                                        else
                                          runes_temp_0.type = RuneSetType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        int slot_temp_0 = PackUtil.unpackInt(readObj);
                                        // The slot falls back to RuneEquipSlot.DEFAULT.
                                        if(slot_temp_0 >= 0 && slot_temp_0 < RuneEquipSlot.valuesCached().length)
                                          runes_temp_0.slot = RuneEquipSlot.valuesCached()[slot_temp_0];
                                        else
                                          runes_temp_0.slot = RuneEquipSlot.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        int rarity_temp_0 = PackUtil.unpackInt(readObj);
                                        // Rarity falls back to Rarity.DEFAULT.
                                        if(rarity_temp_0 >= 0 && rarity_temp_0 < Rarity.valuesCached().length)
                                          runes_temp_0.rarity = Rarity.valuesCached()[rarity_temp_0];
                                        else
                                          runes_temp_0.rarity = Rarity.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        int heroRestriction_temp_0 = PackUtil.unpackInt(readObj);
                                        // heroRestriction falls back to UnitType.DEFAULT.
                                        if(heroRestriction_temp_0 >= 0 && heroRestriction_temp_0 < UnitType.valuesCached().length)
                                          runes_temp_0.heroRestriction = UnitType.valuesCached()[heroRestriction_temp_0];
                                        else
                                          runes_temp_0.heroRestriction = UnitType.DEFAULT;
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        // level is a plain int per rune.
                                        runes_temp_0.level = PackUtil.unpackInt(readObj);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        // stars is a plain int per rune.
                                        runes_temp_0.stars = PackUtil.unpackInt(readObj);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                {
                                    // Uses the same three-pass map decoding as the hero rune
                                    // bonuses, one level shallower: count_0 is a flat index over
                                    // every rune of every post. Runes of 2 and 0 in two posts give
                                    // indices 0 and 1, both from the first post.
                                    List<Integer> bonuses_lengths_0 = new ArrayList<Integer>();
                                    for (Chat posts_temp_0 : this.posts) {
                                        for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                            runes_temp_0.bonuses = new HashMap<String, RuneBonusData>(0);
                                            bonuses_lengths_0.add(checkedSize(PackUtil.unpackSize(readObj), readObj));
                                        }
                                    }
                                    List<List<String>> typeKeys_lists_0 = new ArrayList<List<String>>();
                                    int count_0 = 0;
                                    for (Chat posts_temp_0 : this.posts) {
                                        for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                            typeKeys_lists_0.add(new ArrayList<String>());
                                            int keyCount_0 = bonuses_lengths_0.get(count_0);
                                            for (int i = 0; i < keyCount_0; i++) {
                                                String bonuses_key_temp_0 = PackUtil.unpackString(readObj);
                                                typeKeys_lists_0.get(count_0).add(bonuses_key_temp_0);
                                            }
                                            count_0++;
                                        }
                                    }
                                    List<List<RuneBonusData>> values_lists_0 = new ArrayList<List<RuneBonusData>>();
                                    count_0 = 0;
                                    // The bonus value block opens only after every string key has
                                    // been read.
                                    readObj.beginBlock();
                                    for (Chat posts_temp_0 : this.posts) {
                                        for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                            values_lists_0.add(new ArrayList<RuneBonusData>());
                                            int keyCount_0 = bonuses_lengths_0.get(count_0);
                                            for (int i = 0; i < keyCount_0; i++) {
                                                RuneBonusData values_temp_0 = new RuneBonusData();
                                                values_lists_0.get(count_0).add(values_temp_0);
                                            }
                                            count_0++;
                                        }
                                    }
                                    if (readObj.available() != 0)
                                        switch (shouldReadNext(16, readObj)) {
                                        case READ:
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                                    for (RuneBonusData values_temp_0 : values_lists_0.get(count_0)) {
                                                        // statType is a string per bonus record.
                                                        values_temp_0.statType = PackUtil.unpackString(readObj);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        }
                                    if (readObj.available() != 0)
                                        switch (shouldReadNext(16, readObj)) {
                                        case READ:
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                                    for (RuneBonusData values_temp_0 : values_lists_0.get(count_0)) {
                                                        int bonusType_temp_0 = PackUtil.unpackInt(readObj);
                                                        // bonusType falls back to RuneBonusType.DEFAULT.
                                                        if(bonusType_temp_0 >= 0 && bonusType_temp_0 < RuneBonusType.valuesCached().length)
                                                          values_temp_0.bonusType = RuneBonusType.valuesCached()[bonusType_temp_0];
                                                        else
                                                          values_temp_0.bonusType = RuneBonusType.DEFAULT;
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        }
                                    if (readObj.available() != 0)
                                        switch (shouldReadNext(16, readObj)) {
                                        case READ:
                                            count_0 = 0;
                                            for (Chat posts_temp_0 : this.posts) {
                                                for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                                    for (RuneBonusData values_temp_0 : values_lists_0.get(count_0)) {
                                                        // subLevel is the last bonus field inside the value
                                                        // block.
                                                        values_temp_0.subLevel = PackUtil.unpackInt(readObj);
                                                    }
                                                    count_0++;
                                                }
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                        }
                                    // Closes the bonus value block before assembling maps.
                                    readObj.endBlock();
                                    count_0 = 0;
                                    for (Chat posts_temp_0 : this.posts) {
                                        for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                            List<String> typeKeys_0 = typeKeys_lists_0.get(count_0);
                                            List<RuneBonusData> values_0 = values_lists_0.get(count_0);
                                            int keyCount_0 = bonuses_lengths_0.get(count_0);
                                            for (int i = 0; i < keyCount_0; i++) {
                                                // Entries are put by string key, so a repeated key
                                                // keeps only its last record.
                                                runes_temp_0.bonuses.put(typeKeys_0.get(i), values_0.get(i));
                                            }
                                            count_0++;
                                        }
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        if (readObj.available() != 0)
                            switch (shouldReadNext(16, readObj)) {
                            case READ:
                                for (Chat posts_temp_0 : this.posts) {
                                    for (RuneData runes_temp_0 : posts_temp_0.runes) {
                                        // fusionPoints is the last column of the post rune list.
                                        runes_temp_0.fusionPoints = PackUtil.unpackInt(readObj);
                                    }
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        // Closes the post rune block.
                        readObj.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                // Closes the posts block opened right after the count was read.
                readObj.endBlock();
                break;
            case ABORT:
                return false;
            }
        // Reached when every column was read, skipped, or left unread because the input ran out.
        // Running out of bytes is not treated as an error here.
        return true;
    }
    
    /**
     * Reads the row-wise V1 layout: an optional 42 marker, the hero type ordinal, a 42 marker, the
     * post count, then each post decoded in turn. When checkSubStart is true, the caller has
     * already consumed the header and reading starts at the hero type. When it is false, an int is
     * read and must equal 42. An empty reader or any other value ends the method with nothing more
     * read. The method returns nothing, so a partial read is not reported.
     */
    public void innerReadV1(MessageReader readObj, boolean checkSubStart) throws IOException {
        if (checkSubStart ? true : (readObj.available() != 0 ? (PackUtil.unpackInt(readObj) == 42 ? true : false) : false)) {
            // The hero type uses the same ordinal range check and UnitType.DEFAULT fallback as the
            // column-wise path.
            int heroType_temp_0 = PackUtil.unpackInt(readObj);
            if(heroType_temp_0 >= 0 && heroType_temp_0 < UnitType.valuesCached().length)
              this.heroType = UnitType.valuesCached()[heroType_temp_0];
            else
              this.heroType = UnitType.DEFAULT;
            // The posts section is optional: it is read only if bytes remain and the next int is
            // 42. Otherwise posts keeps its current value, which is the empty default list for a
            // newly constructed message.
            if (readObj.available() != 0 ? (PackUtil.unpackInt(readObj) == 42 ? true : false) : false) {
                // Here the count is read with unpackInt and then checked. For example, 3 passes if
                // at least 3 bytes remain, and -1 throws IOException.
                int posts_length_0 = checkedSize(PackUtil.unpackInt(readObj), readObj);
                this.posts = new ArrayList<Chat>(posts_length_0);
                for (int i = 0; i < posts_length_0; i++) {
                    Chat posts_temp_0 = new Chat();
                    // Passes false, the flag value that in this class's own innerReadV1 means the
                    // leading marker must be read and checked. Each post reads its full record
                    // before the next one starts, unlike the column-wise path.
                    posts_temp_0.innerReadV1(readObj, false);
                    this.posts.add(posts_temp_0);
                }
            }
        }
    }
    
    /**
     * Renders heroType and posts. posts is formatted by the list's own toString, which calls each
     * Chat's toString, so the output grows with all nested post data.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("HeroWall [");
        result.append("heroType=" + this.heroType);
        result.append(", posts=" + this.posts);
        result.append("]");
        return result.toString();
    }
    
    /**
     * Writes the column-wise layout that innerRead decodes, field for field and in the same order:
     * a 16 marker before each column, lists and maps written as per-element columns, and
     * beginBlock/endBlock around each nested record. The 43 version byte is not written here.
     * Every nested object and enum field reached below is dereferenced without a null check, so a
     * post with a null sender, guildInfo, map or enum value throws NullPointerException partway
     * through writing.
     */
    public void writeData(BufferWriter writeObj) throws IOException {
        writeObj.write(16);
        // Enums are written as ordinals, so reordering enum constants changes what a reader
        // decodes. An ordinal a reader's enum does not cover turns into that reader's fallback
        // constant.
        PackUtil.packInt(writeObj, this.heroType.ordinal());
        writeObj.write(16);
        // Opens the posts block, which the last endBlock of this method closes.
        writeObj.beginBlock();
        // The post count is written with packInt; the reader takes it with unpackSize and then
        // checkedSize.
        PackUtil.packInt(writeObj, this.posts.size());
        writeObj.write(16);
        // From here on, each column writes one value per post in list order, which is what lets
        // the reader assign values by position.
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packLong(writeObj, posts_temp_0.chatID);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.room.ordinal());
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packString(writeObj, posts_temp_0.message);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            // time.getTime() sends epoch milliseconds, the value the reader wraps back in a Date.
            PackUtil.packLong(writeObj, posts_temp_0.time.getTime());
        }
        writeObj.write(16);
        // Opens the sender block; the avatar block nests inside it.
        writeObj.beginBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packLong(writeObj, posts_temp_0.sender.iD);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packString(writeObj, posts_temp_0.sender.name);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packLong(writeObj, posts_temp_0.sender.userLastActive);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.sender.teamLevel);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            // oldAvatar goes out as a UnitType ordinal.
            PackUtil.packInt(writeObj, posts_temp_0.sender.oldAvatar.ordinal());
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.sender.vIPLevel);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packLong(writeObj, posts_temp_0.sender.guildID);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            // The guild role goes out as an ordinal; the reader's fallback for an unknown one is
            // MEMBER.
            PackUtil.packInt(writeObj, posts_temp_0.sender.guildRole.ordinal());
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packLong(writeObj, posts_temp_0.sender.creationTime);
        }
        writeObj.write(16);
        // Opens the avatar block inside the sender block, holding just the unit and skin columns.
        writeObj.beginBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.sender.avatar.unit.ordinal());
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.sender.avatar.skin.ordinal());
        }
        // Closes the avatar block; previousName is still inside the sender block, as the reader
        // expects.
        writeObj.endBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packString(writeObj, posts_temp_0.sender.previousName);
        }
        // Closes the sender block, returning to post-level columns.
        writeObj.endBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.type.ordinal());
        }
        // Extra maps go out in three passes the reader expects: all sizes, then all keys, then all
        // values.
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.extra.size());
        }
        // typeKeys_map records, per map, the keys in the order they were written, so the value
        // pass below writes values in exactly that order. Maps are looked up by their own equals
        // and hashCode, that is by content, not by identity.
        Map<Map<ChatExtraType, String>, List<ChatExtraType>> typeKeys_map = new HashMap<Map<ChatExtraType, String>, List<ChatExtraType>>();
        for (Chat posts_temp_0 : this.posts) {
            typeKeys_map.put(posts_temp_0.extra, new ArrayList<ChatExtraType>());
            // EnumMap key sets iterate in ordinal order, so each post's keys leave sorted by
            // ordinal.
            for (ChatExtraType extra_key_temp_0 : posts_temp_0.extra.keySet()) {
                PackUtil.packInt(writeObj, extra_key_temp_0.ordinal());
                typeKeys_map.get(posts_temp_0.extra).add(extra_key_temp_0);
            }
        }
        // The value pass walks posts again in list order and uses the recorded key list, keeping
        // the i-th value aligned with the i-th key.
        for (Chat posts_temp_0 : this.posts) {
            for (ChatExtraType extra_key_temp_0 : typeKeys_map.get(posts_temp_0.extra)) {
                PackUtil.packString(writeObj, posts_temp_0.extra.get(extra_key_temp_0));
            }
        }
        writeObj.write(16);
        // Opens the guild block with its four columns: iD, name, emblem, warBorder.
        writeObj.beginBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packLong(writeObj, posts_temp_0.guildInfo.iD);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packString(writeObj, posts_temp_0.guildInfo.name);
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.guildInfo.emblem.ordinal());
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            PackUtil.packInt(writeObj, posts_temp_0.guildInfo.warBorder);
        }
        // Closes the guild block.
        writeObj.endBlock();
        writeObj.write(16);
        // Opens the heroes block; the lineup block opened just after it nests inside.
        writeObj.beginBlock();
        writeObj.write(16);
        // Opens the lineup block before the sizes, matching the reader's beginBlock ahead of its
        // size loop.
        writeObj.beginBlock();
        for (Chat posts_temp_0 : this.posts) {
            // One lineup size per post, in post order; the hero columns that follow cover the sum
            // of these sizes.
            PackUtil.packInt(writeObj, posts_temp_0.heroes.lineup.size());
        }
        // Hero columns walk every post and then every hero in that post, the same flat order the
        // reader fills.
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                PackUtil.packInt(writeObj, lineup_temp_0.type.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                PackUtil.packInt(writeObj, lineup_temp_0.rarity.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                PackUtil.packInt(writeObj, lineup_temp_0.level);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                PackUtil.packInt(writeObj, lineup_temp_0.eXP);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                PackUtil.packInt(writeObj, lineup_temp_0.stars);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // Skill maps: every hero's size first, then keys, then values.
                PackUtil.packInt(writeObj, lineup_temp_0.skills.size());
            }
        }
        // Records each hero's skill keys in write order so the value pass can follow them.
        Map<EnumMap<SkillType, Integer>, List<SkillType>> typeKeys_map_0 = new HashMap<EnumMap<SkillType, Integer>, List<SkillType>>();
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                typeKeys_map_0.put(lineup_temp_0.skills, new ArrayList<SkillType>());
                for (SkillType skills_key_temp_0 : lineup_temp_0.skills.keySet()) {
                    PackUtil.packInt(writeObj, skills_key_temp_0.ordinal());
                    // The key is appended to the recorded list right after it is written, so list
                    // order equals stream order.
                    typeKeys_map_0.get(lineup_temp_0.skills).add(skills_key_temp_0);
                }
            }
        }
        // Values are written per hero in the recorded key order, one int each.
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (SkillType skills_key_temp_0 : typeKeys_map_0.get(lineup_temp_0.skills)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.skills.get(skills_key_temp_0));
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // Item map sizes, one per hero.
                PackUtil.packInt(writeObj, lineup_temp_0.items.size());
            }
        }
        // Records each hero's slot keys in write order for the item value columns below.
        Map<EnumMap<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> typeKeys_map_1 = new HashMap<EnumMap<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                typeKeys_map_1.put(lineup_temp_0.items, new ArrayList<HeroEquipSlot>());
                for (HeroEquipSlot items_key_temp_0 : lineup_temp_0.items.keySet()) {
                    PackUtil.packInt(writeObj, items_key_temp_0.ordinal());
                    typeKeys_map_1.get(lineup_temp_0.items).add(items_key_temp_0);
                }
            }
        }
        // Opens the item value block after all keys, where the reader opens its own.
        writeObj.beginBlock();
        for(@SuppressWarnings("unused") Chat posts_temp_0 : this.posts) {  }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (HeroEquipSlot items_key_temp_0 : typeKeys_map_1.get(lineup_temp_0.items)) {
                    // Each item value column walks heroes and then the recorded slots, so item
                    // records line up with their slot keys.
                    PackUtil.packInt(writeObj, lineup_temp_0.items.get(items_key_temp_0).type.ordinal());
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (HeroEquipSlot items_key_temp_0 : typeKeys_map_1.get(lineup_temp_0.items)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.items.get(items_key_temp_0).stars);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (HeroEquipSlot items_key_temp_0 : typeKeys_map_1.get(lineup_temp_0.items)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.items.get(items_key_temp_0).totalPoints);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (HeroEquipSlot items_key_temp_0 : typeKeys_map_1.get(lineup_temp_0.items)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.items.get(items_key_temp_0).enchantMaterialPoints);
                }
            }
        }
        // Closes the item value block; heroNum follows at hero level.
        writeObj.endBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // heroNum is a plain int per hero.
                PackUtil.packInt(writeObj, lineup_temp_0.heroNum);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // Mode map sizes, one per hero.
                PackUtil.packInt(writeObj, lineup_temp_0.modePersistentData.size());
            }
        }
        // Records each hero's GameMode keys in write order; every later battle column uses this
        // list.
        Map<EnumMap<GameMode, HeroBattleData>, List<GameMode>> typeKeys_map_2 = new HashMap<EnumMap<GameMode, HeroBattleData>, List<GameMode>>();
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                typeKeys_map_2.put(lineup_temp_0.modePersistentData, new ArrayList<GameMode>());
                for (GameMode modePersistentData_key_temp_0 : lineup_temp_0.modePersistentData.keySet()) {
                    PackUtil.packInt(writeObj, modePersistentData_key_temp_0.ordinal());
                    typeKeys_map_2.get(lineup_temp_0.modePersistentData).add(modePersistentData_key_temp_0);
                }
            }
        }
        // Opens the battle value block after all mode keys.
        writeObj.beginBlock();
        for(@SuppressWarnings("unused") Chat posts_temp_0 : this.posts) {  }
        writeObj.write(32);
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (GameMode modePersistentData_key_temp_0 : typeKeys_map_2.get(lineup_temp_0.modePersistentData)) {
                    // Health per battle record, in hero order and then recorded key order.
                    PackUtil.packInt(writeObj, lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).health);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (GameMode modePersistentData_key_temp_0 : typeKeys_map_2.get(lineup_temp_0.modePersistentData)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).energy);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (GameMode modePersistentData_key_temp_0 : typeKeys_map_2.get(lineup_temp_0.modePersistentData)) {
                    // Each battle record's extra-map size, written before any of their keys.
                    PackUtil.packInt(writeObj, lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).extra.size());
                }
            }
        }
        // Records keys per battle extra map, again matched by map content, so the string values
        // follow their keys.
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> typeKeys_map_3 = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (GameMode modePersistentData_key_temp_0 : typeKeys_map_2.get(lineup_temp_0.modePersistentData)) {
                    typeKeys_map_3.put(lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).extra, new ArrayList<HeroBattleDataExtraType>());
                    for (HeroBattleDataExtraType extra_key_temp_0 : lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).extra.keySet()) {
                        PackUtil.packInt(writeObj, extra_key_temp_0.ordinal());
                        typeKeys_map_3.get(lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).extra).add(extra_key_temp_0);
                    }
                }
            }
        }
        // Battle extra values are written four loops deep in the same order as their keys.
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (GameMode modePersistentData_key_temp_0 : typeKeys_map_2.get(lineup_temp_0.modePersistentData)) {
                    for (HeroBattleDataExtraType extra_key_temp_0 : typeKeys_map_3.get(lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).extra)) {
                        PackUtil.packString(writeObj, lineup_temp_0.modePersistentData.get(modePersistentData_key_temp_0).extra.get(extra_key_temp_0));
                    }
                }
            }
        }
        // Closes the battle value block.
        writeObj.endBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // isMercenary and isLegendary go out as booleans, one per hero.
                PackUtil.packBoolean(writeObj, lineup_temp_0.isMercenary);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                PackUtil.packBoolean(writeObj, lineup_temp_0.isLegendary);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // The hero skin goes out as an ItemType ordinal.
                PackUtil.packInt(writeObj, lineup_temp_0.skin.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                // Rune map sizes, one per hero.
                PackUtil.packInt(writeObj, lineup_temp_0.runes.size());
            }
        }
        // Records each hero's rune slot keys in write order for the rune columns.
        Map<EnumMap<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> typeKeys_map_4 = new HashMap<EnumMap<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                typeKeys_map_4.put(lineup_temp_0.runes, new ArrayList<RuneEquipSlot>());
                for (RuneEquipSlot runes_key_temp_0 : lineup_temp_0.runes.keySet()) {
                    PackUtil.packInt(writeObj, runes_key_temp_0.ordinal());
                    typeKeys_map_4.get(lineup_temp_0.runes).add(runes_key_temp_0);
                }
            }
        }
        // Opens the rune value block after all slot keys.
        writeObj.beginBlock();
        for(@SuppressWarnings("unused") Chat posts_temp_0 : this.posts) {  }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    // Rune IDs go out as longs.
                    PackUtil.packLong(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).iD);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    // Each rune field column follows the recorded slot order for each hero.
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).type.ordinal());
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).slot.ordinal());
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).rarity.ordinal());
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).heroRestriction.ordinal());
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).level);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).stars);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    // Bonus map sizes, one per hero rune.
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).bonuses.size());
                }
            }
        }
        // HashMap key sets have no fixed iteration order, so the recorded list is what keeps the
        // value columns aligned with the string keys just written.
        Map<Map<String, RuneBonusData>, List<String>> typeKeys_map_5 = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    typeKeys_map_5.put(lineup_temp_0.runes.get(runes_key_temp_0).bonuses, new ArrayList<String>());
                    for (String bonuses_key_temp_0 : lineup_temp_0.runes.get(runes_key_temp_0).bonuses.keySet()) {
                        // String keys are written in key-set order and recorded in the same order.
                        PackUtil.packString(writeObj, bonuses_key_temp_0);
                        typeKeys_map_5.get(lineup_temp_0.runes.get(runes_key_temp_0).bonuses).add(bonuses_key_temp_0);
                    }
                }
            }
        }
        // Opens the bonus value block after every bonus key.
        writeObj.beginBlock();
        for(@SuppressWarnings("unused") Chat posts_temp_0 : this.posts) {  }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    // statType goes out as a string per bonus record.
                    for (String bonuses_key_temp_0 : typeKeys_map_5.get(lineup_temp_0.runes.get(runes_key_temp_0).bonuses)) {
                        PackUtil.packString(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).bonuses.get(bonuses_key_temp_0).statType);
                    }
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    for (String bonuses_key_temp_0 : typeKeys_map_5.get(lineup_temp_0.runes.get(runes_key_temp_0).bonuses)) {
                        PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).bonuses.get(bonuses_key_temp_0).bonusType.ordinal());
                    }
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    for (String bonuses_key_temp_0 : typeKeys_map_5.get(lineup_temp_0.runes.get(runes_key_temp_0).bonuses)) {
                        PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).bonuses.get(bonuses_key_temp_0).subLevel);
                    }
                }
            }
        }
        // Closes the bonus value block; fusionPoints remains inside the rune value block.
        writeObj.endBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (HeroData lineup_temp_0 : posts_temp_0.heroes.lineup) {
                for (RuneEquipSlot runes_key_temp_0 : typeKeys_map_4.get(lineup_temp_0.runes)) {
                    // fusionPoints is an int per rune.
                    PackUtil.packInt(writeObj, lineup_temp_0.runes.get(runes_key_temp_0).fusionPoints);
                }
            }
        }
        // Three closes in a row: the rune value block, the lineup block and the heroes block.
        writeObj.endBlock();
        writeObj.endBlock();
        writeObj.endBlock();
        writeObj.write(16);
        // Opens the post-level rune block.
        writeObj.beginBlock();
        for (Chat posts_temp_0 : this.posts) {
            // One rune-list size per post.
            PackUtil.packInt(writeObj, posts_temp_0.runes.size());
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packLong(writeObj, runes_temp_0.iD);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packInt(writeObj, runes_temp_0.type.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packInt(writeObj, runes_temp_0.slot.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packInt(writeObj, runes_temp_0.rarity.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packInt(writeObj, runes_temp_0.heroRestriction.ordinal());
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packInt(writeObj, runes_temp_0.level);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                PackUtil.packInt(writeObj, runes_temp_0.stars);
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                // Bonus map sizes, one per post rune.
                PackUtil.packInt(writeObj, runes_temp_0.bonuses.size());
            }
        }
        // Records each post rune's bonus keys in write order for the columns below.
        Map<Map<String, RuneBonusData>, List<String>> typeKeys_map_6 = new HashMap<Map<String, RuneBonusData>, List<String>>();
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                typeKeys_map_6.put(runes_temp_0.bonuses, new ArrayList<String>());
                for (String bonuses_key_temp_0 : runes_temp_0.bonuses.keySet()) {
                    // Keys are written and recorded together so the value columns can follow them.
                    PackUtil.packString(writeObj, bonuses_key_temp_0);
                    typeKeys_map_6.get(runes_temp_0.bonuses).add(bonuses_key_temp_0);
                }
            }
        }
        // Opens the bonus value block after every key.
        writeObj.beginBlock();
        for(@SuppressWarnings("unused") Chat posts_temp_0 : this.posts) {  }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                for (String bonuses_key_temp_0 : typeKeys_map_6.get(runes_temp_0.bonuses)) {
                    // statType per bonus, in recorded key order.
                    PackUtil.packString(writeObj, runes_temp_0.bonuses.get(bonuses_key_temp_0).statType);
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                for (String bonuses_key_temp_0 : typeKeys_map_6.get(runes_temp_0.bonuses)) {
                    PackUtil.packInt(writeObj, runes_temp_0.bonuses.get(bonuses_key_temp_0).bonusType.ordinal());
                }
            }
        }
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                for (String bonuses_key_temp_0 : typeKeys_map_6.get(runes_temp_0.bonuses)) {
                    PackUtil.packInt(writeObj, runes_temp_0.bonuses.get(bonuses_key_temp_0).subLevel);
                }
            }
        }
        // Closes the bonus value block.
        writeObj.endBlock();
        writeObj.write(16);
        for (Chat posts_temp_0 : this.posts) {
            for (RuneData runes_temp_0 : posts_temp_0.runes) {
                // fusionPoints per post rune, after the bonus block.
                PackUtil.packInt(writeObj, runes_temp_0.fusionPoints);
            }
        }
        // Closes the post rune block, then the posts block opened at the start.
        writeObj.endBlock();
        writeObj.endBlock();
    }
    
    /**
     * Writes the row-wise V1 layout: 42, the hero type ordinal, 42, the post count, then each
     * post's own V1 encoding in list order. innerReadV1 reads it back with checkSubStart false,
     * taking the first 42 as its marker. The stream constructor instead expects a 42 byte followed
     * by three zero bytes before calling innerReadV1 with true.
     */
    public void writeDataV1(BufferWriter writeObj) throws IOException {
        // The leading 42 is the start marker innerReadV1 checks when checkSubStart is false.
        PackUtil.packInt(writeObj, 42);
        PackUtil.packInt(writeObj, this.heroType.ordinal());
        PackUtil.packInt(writeObj, 42);
        // The second 42 is the marker that makes the reader take the posts section. The count
        // follows with packInt, and the reader takes it with unpackInt and checkedSize.
        PackUtil.packInt(writeObj, this.posts.size());
        for (Chat posts_temp_0 : this.posts) {
            // Each post writes its whole record before the next begins, the row-wise order
            // innerReadV1 reads.
            posts_temp_0.writeDataV1(writeObj);
        }
    }
    
}
