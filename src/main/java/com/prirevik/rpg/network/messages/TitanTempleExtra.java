/*
 * Encodes and decodes one network message made of an expiry time, invited user IDs, per-user
 * attack outcomes, possible reward item types, a level, per-titan data with nested rewards, runes
 * and rune bonus maps, a guild ID, a win streak and a user level. It handles two wire formats. In
 * the tagged format each field or column is preceded by the byte 16, and nested collections are
 * flattened into per-field columns inside begin/end blocks. In the V1 format each field is
 * preceded by a packed 42 marker and nested objects serialize themselves. The reader constructor
 * picks the format from the first byte, then innerRead or innerReadV1 fills the public fields,
 * which both constructors first reset. writeData and writeDataV1 must keep the exact field order
 * their matching reader expects.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and are changed in place by the readers. writeData dereferences nested objects
 * such as each titan's reward and each rune's bonus map directly, so whoever builds titans for
 * sending must fill those; the constructors only set the top-level fields.
 */
public class TitanTempleExtra extends NetworkMessage
{
    /**
     * Passed to the NetworkMessage superclass by both constructors and returned by
     * getFullName_Static, so the message name is available without an instance.
     */
    private static final String FULL_NAME = "TitanTempleExtra1";


    
    public Long expireTime;

    
    public List<Long> invitedUsers;

    
    /**
     * Keyed by user ID. The tagged format writes all keys first and then the outcome columns in
     * the key order recorded while writing. V1 writes each key directly followed by its outcome.
     */
    public Map<Long, TitanTempleAttackOutcomes> attemptsPerUser;

    
    public List<ItemType> possibleRewards;

    
    public Integer level;

    
    /**
     * In the tagged format every nested titan value is spread into a column across all titans, so
     * the element order of this list decides which value in each column belongs to which titan.
     */
    public List<TitanTempleTitanData> titans;

    
    public Long guildID;

    
    public Integer winStreak;

    
    public Integer userLevel;
    
    /**
     * Starts every top-level field at zero or an empty collection, so a message built for sending
     * has no null top-level field and writeData can call size() on each collection.
     */
    public TitanTempleExtra()
    {
        super( FULL_NAME );
        this.expireTime = 0L;
        this.invitedUsers = new ArrayList<>( 0 );
        this.attemptsPerUser = new HashMap<>( 0 );
        this.possibleRewards = new ArrayList<>( 0 );
        this.level = 0;
        this.titans = new ArrayList<>( 0 );
        this.guildID = 0L;
        this.winStreak = 0;
        this.userLevel = 0;        
    }

    /**
     * Resets the fields to the same defaults as the no-argument constructor before any read. Any
     * field the stream omits or a reader skips then stays zero or empty rather than null.
     */
    public TitanTempleExtra( MessageReader in ) throws IOException
    {
        super( FULL_NAME, in );
        this.expireTime = 0L;
        this.invitedUsers = new ArrayList<>( 0 );
        this.attemptsPerUser = new HashMap<>( 0 );
        this.possibleRewards = new ArrayList<>( 0 );
        this.level = 0;
        this.titans = new ArrayList<>( 0 );
        this.guildID = 0L;
        this.winStreak = 0;
        this.userLevel = 0;
        // An empty stream is accepted as a V1 message whose fields all keep their defaults; no
        // byte is read.
        if ( in.available() == 0 )
        {
            setVersion( GruntVersion.V1 );
        }
        else
        {
            // 42 followed by three zero bytes marks the V1 format, 43 the tagged format
            int version = in.read();
            switch ( version )
            {
                // The stream is treated as V1 only when the three bytes after 42 are all zero, and
                // innerReadV1 is told the leading marker is already consumed. Because &&
                // short-circuits, reading stops at the first non-zero byte: for example 42, 0, 5
                // consumes three bytes, sets no version and leaves every field at its default.
                case 42:
                    if ( in.read() == 0 && in.read() == 0 && in.read() == 0 )
                    {
                        setVersion( GruntVersion.V1 );
                        innerReadV1( in, true );
                    }
                    break;
                // The tagged format goes straight to innerRead. If that read aborts, the fields
                // read before the abort keep their values and the rest keep the defaults set
                // above.
                case 43:
                    innerRead( in );
                    break;
                // Any other first byte is rejected with an unchecked RuntimeException rather than
                // an IOException, so a caller catching only IOException does not catch it.
                default:
                    throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
            }
        }
    }

    /**
     * Lets callers obtain the message name without constructing a message.
     */
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    /**
     * Guards every count read from the stream before it sizes an ArrayList or drives a loop. A
     * negative count, or one larger than the bytes still available, throws IOException. For
     * example, with 10 bytes left a count of 11 fails and 10 passes. Each call compares against
     * available() at that moment, so later counts are bounded by what remains after earlier reads.
     */
    private static int checkSize( int size, MessageReader in ) throws IOException
    {
        if ( size < 0 || size > in.available() )
        {
            throw new IOException( "Invalid collection size " + size );
        }
        return size;
    }

    /**
     * Reads the tagged format in the fixed order writeData emits: expireTime, invitedUsers,
     * attemptsPerUser, possibleRewards, level, titans, guildID, winStreak, userLevel. A field is
     * read only while bytes remain and shouldReadNext with tag 16 answers READ. ABORT makes the
     * whole read return false at once and keeps the fields already filled. Collection fields go to
     * helpers that use the same guard and return convention.
     */
    @Override
    protected boolean innerRead( MessageReader in ) throws IOException
    {
        // If the stream ends early, this guard and its siblings skip every remaining field, so a
        // shorter payload still decodes with defaults. A shouldReadNext result other than READ or
        // ABORT falls out of the switch, leaves this field at its default, and the next field is
        // tried.
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    this.expireTime = PackUtil.unpackLong( in );
                    break;
                case ABORT:
                    return false;
            }
        }
        // Each collection helper returns false only on ABORT, so the read stops at the first
        // aborted field whether that field is read inline or by a helper.
        if ( !innerReadFieldInvitedUsers( in ) )
        {
            return false;
        }
        if ( !innerReadFieldAttemptsPerUser( in ) )
        {
            return false;
        }
        if ( !innerReadFieldPossibleRewards( in ) )
        {
            return false;
        }
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    this.level = PackUtil.unpackInt( in );
                    break;
                case ABORT:
                    return false;
            }
        }
        if ( !innerReadFieldTitans( in ) )
        {
            return false;
        }
        // guildID is unpacked as a long, and winStreak and userLevel as ints. These calls must
        // match the pack calls at the end of writeData, or every later value is read from the
        // wrong position.
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    this.guildID = PackUtil.unpackLong( in );
                    break;
                case ABORT:
                    return false;
            }
        }
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    this.winStreak = PackUtil.unpackInt( in );
                    break;
                case ABORT:
                    return false;
            }
        }
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    this.userLevel = PackUtil.unpackInt( in );
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the user-to-outcomes map from the column layout writeData produces: the key count,
     * then all keys, then inside a block the per-user attack counts, every titanAttacked value for
     * all users, and every won flag. Keys and outcome objects are gathered into parallel lists and
     * zipped into the map only after the block closes.
     */
    protected boolean innerReadFieldAttemptsPerUser( MessageReader in ) throws IOException
    {
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    // dims, keys and values hold a single entry each, indexed by 0, in the same
                    // shape the rune bonus reader uses with many entries. The map is replaced with
                    // an empty one before reading, so entries from earlier use are dropped rather
                    // than merged.
                    List<Integer> dims = new ArrayList<>();
                    List<List<Long>> keys = new ArrayList<>();
                    this.attemptsPerUser = new HashMap<>( 0 );
                    List<List<TitanTempleAttackOutcomes>> values = new ArrayList<>();

                    // The key count also fixes how many outcome objects are created below. If a
                    // key repeats on the wire, it still consumes one outcome, but the final map
                    // keeps only the last of them.
                    int dim_key_0 = checkSize( PackUtil.unpackSize( in ), in );
                    dims.add( dim_key_0 );
                    keys.add( new ArrayList<Long>() );
                    for ( int i_key_0 = 0; i_key_0 < dim_key_0 ; ++i_key_0 )
                    {
                        long key_key_0 = PackUtil.unpackLong( in );
                        keys.get( 0 ).add( key_key_0 );
                    }

                    // Matches the writer's outer beginBlock right after the keys. It pairs with
                    // the endBlock after the outcome columns.
                    in.beginBlock();
                    // One empty outcome object is created per key before any outcome data is read,
                    // so a user whose outcome columns are skipped still maps to a non-null object.
                    values.add( new ArrayList<TitanTempleAttackOutcomes>() );
                    int dim_value_0 = dims.get( 0 );
                    for ( int i_value_0 = 0; i_value_0 < dim_value_0 ; ++i_value_0 )
                    {
                        TitanTempleAttackOutcomes value_value_0 = new TitanTempleAttackOutcomes();
                        values.get( 0 ).add( value_value_0 );
                    }
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                // The per-user attack counts come first in their own inner block,
                                // and each count creates that many empty attack objects for the
                                // following columns to fill in user order. For example, counts 2
                                // and 1 create three attack objects, and the titanAttacked column
                                // then holds three ints: two for the first user and one for the
                                // second.
                                in.beginBlock();
                                for ( TitanTempleAttackOutcomes value_value_0 : values.get( 0 ) )
                                {
                                    int attacks = checkSize( PackUtil.unpackSize( in ), in );
                                    value_value_0.attacks = new ArrayList<>( attacks );
                                    for ( int attacks_i = 0; attacks_i < attacks ; ++attacks_i )
                                    {
                                        TitanTempleAttackOutcome attacks_value = new TitanTempleAttackOutcome();
                                        value_value_0.attacks.add( attacks_value );
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            for ( TitanTempleAttackOutcomes value_value_0 : values.get( 0 ) )
                                                {
                                                
                                                for ( TitanTempleAttackOutcome attacks_value : value_value_0.attacks )
                                        {
                                            int s_attacks_value = PackUtil.unpackInt( in );
                                            // An ordinal outside the cached UnitType values, such
                                            // as -1 or a value equal to the array length, maps to
                                            // UnitType.DEFAULT instead of throwing. Every enum
                                            // column in this file uses the same bounds check with
                                            // its own DEFAULT.
                                            attacks_value.titanAttacked = s_attacks_value >= 0 && s_attacks_value < UnitType.valuesCached().length ? UnitType.valuesCached()[ s_attacks_value ] : UnitType.DEFAULT;
                                        }
                                                }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            // The won column follows the same user-then-attack
                                            // order, with one packed boolean per attack object
                                            // created from the counts.
                                            for ( TitanTempleAttackOutcomes value_value_0 : values.get( 0 ) )
                                                {
                                                
                                                for ( TitanTempleAttackOutcome attacks_value : value_value_0.attacks )
                                        {
                                            attacks_value.won = PackUtil.unpackBoolean( in );
                                        }
                                                }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // The inner and outer blocks close in the reverse order of
                                // opening, mirroring the writer's two endBlock calls after the won
                                // column.
                                in.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    in.endBlock();

                    // Keys and outcomes are zipped in the order they were read, which is the key
                    // order the writer recorded, so the nth key gets the nth outcome. dims.get(0)
                    // equals the size of both lists, so neither iterator runs out.
                    Iterator<Long> iteratorKeys = keys.get( 0 ).iterator();
                    Iterator<TitanTempleAttackOutcomes> iteratorLevels = values.get( 0 ).iterator();
                    for ( int lastDim = dims.get( 0 ), i = 0; i < lastDim; ++i )
                    {
                        this.attemptsPerUser.put( iteratorKeys.next(), iteratorLevels.next() );
                    }

                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads a count, then that many packed longs into a fresh list that replaces the default. A
     * count of 0 yields an empty list and reads nothing further.
     */
    protected boolean innerReadFieldInvitedUsers( MessageReader in ) throws IOException
    {
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    int invitedUsers = checkSize( PackUtil.unpackSize( in ), in );
                    this.invitedUsers = new ArrayList<>( invitedUsers );
                    for ( int invitedUsers_i = 0; invitedUsers_i < invitedUsers ; ++invitedUsers_i )
                    {
                        long invitedUsers_value = PackUtil.unpackLong( in );
                        this.invitedUsers.add( invitedUsers_value );
                    }
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Item types travel as ordinals. Each is mapped back through ItemType.valuesCached(), with
     * DEFAULT for out-of-range values, so an unknown item type does not stop the read.
     */
    protected boolean innerReadFieldPossibleRewards( MessageReader in ) throws IOException
    {
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    int possibleRewards = checkSize( PackUtil.unpackSize( in ), in );
                    this.possibleRewards = new ArrayList<>( possibleRewards );
                    for ( int possibleRewards_i = 0; possibleRewards_i < possibleRewards ; ++possibleRewards_i )
                    {
                        int s_possibleRewards_value = PackUtil.unpackInt( in );
                        ItemType possibleRewards_value = s_possibleRewards_value >= 0 && s_possibleRewards_value < ItemType.valuesCached().length ? ItemType.valuesCached()[ s_possibleRewards_value ] : ItemType.DEFAULT;
                        this.possibleRewards.add( possibleRewards_value );
                    }
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads the titan list and all its nested data column by column. The order is the titan count,
     * then titanType, killed and rewardCollected for every titan, then a reward block whose
     * columns cover every reward and its runes, then both minion lists. Objects are created up
     * front from counts, and each later column walks them in list order.
     */
    protected boolean innerReadFieldTitans( MessageReader in ) throws IOException
    {
        if ( in.available() != 0 )
        {
            switch ( shouldReadNext( 16, in ) )
            {
                case READ:
                    // The block opened here wraps all titan data and closes just before the method
                    // returns. The writer opens its block before packing the titan count.
                    in.beginBlock();
                    int titans = checkSize( PackUtil.unpackSize( in ), in );
                    this.titans = new ArrayList<>( titans );
                    // An empty titan object is created for each counted titan before any column is
                    // read, so a titan whose later columns are skipped keeps that object's own
                    // defaults.
                    for ( int titans_i = 0; titans_i < titans ; ++titans_i )
                    {
                        TitanTempleTitanData titans_value = new TitanTempleTitanData();
                        this.titans.add( titans_value );
                    }
                    // Each column visits every titan once. With titans A and B, the titanType
                    // column holds A's ordinal then B's, and the killed column that follows holds
                    // A's flag then B's.
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                for ( TitanTempleTitanData titans_value : this.titans )
                                {
                                    int s_titans_value = PackUtil.unpackInt( in );
                                    titans_value.titanType = s_titans_value >= 0 && s_titans_value < UnitType.valuesCached().length ? UnitType.valuesCached()[ s_titans_value ] : UnitType.DEFAULT;
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                for ( TitanTempleTitanData titans_value : this.titans )
                                {
                                    titans_value.killed = PackUtil.unpackBoolean( in );
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                for ( TitanTempleTitanData titans_value : this.titans )
                                {
                                    titans_value.rewardCollected = PackUtil.unpackBoolean( in );
                                }
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                // Gives every titan a new RewardDrop before reading its columns,
                                // so reward fields absent from the stream keep RewardDrop's
                                // defaults. The columns follow in writer order: itemType,
                                // resourceType, quantity, wasHeroDrop, runes, then tier.
                                in.beginBlock();
                                for ( TitanTempleTitanData titans_value : this.titans )
                                {
                                    titans_value.reward = new RewardDrop();
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            for ( TitanTempleTitanData titans_value : this.titans )
                                            {
                                                int s_reward_itemType = PackUtil.unpackInt( in );
                                                titans_value.reward.itemType = s_reward_itemType >= 0 && s_reward_itemType < ItemType.valuesCached().length ? ItemType.valuesCached()[ s_reward_itemType ] : ItemType.DEFAULT;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            for ( TitanTempleTitanData titans_value : this.titans )
                                            {
                                                int s_reward_resourceType = PackUtil.unpackInt( in );
                                                titans_value.reward.resourceType = s_reward_resourceType >= 0 && s_reward_resourceType < ResourceType.valuesCached().length ? ResourceType.valuesCached()[ s_reward_resourceType ] : ResourceType.DEFAULT;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            for ( TitanTempleTitanData titans_value : this.titans )
                                            {
                                                titans_value.reward.quantity = PackUtil.unpackInt( in );
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            for ( TitanTempleTitanData titans_value : this.titans )
                                            {
                                                titans_value.reward.wasHeroDrop = PackUtil.unpackBoolean( in );
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            // The rune sub-block starts with one rune count per
                                            // titan and creates that many RuneData objects on each
                                            // reward. Every following rune column walks the titans
                                            // in order and each titan's runes in order. For
                                            // example, titans with 2 and 1 runes give three values
                                            // per rune column, two for the first titan and then
                                            // one for the second.
                                            in.beginBlock();
                                            for ( TitanTempleTitanData titans_value : this.titans )
                                                {
                                                // Each rune count is checked against the bytes left
                                                // at that point. A count of 0 gives that titan an
                                                // empty rune list, and that titan contributes
                                                // nothing to the later rune columns.
                                                int rune = checkSize( PackUtil.unpackSize( in ), in );
                                                titans_value.reward.rune = new ArrayList<>( rune );
                                                for ( int rune_i = 0; rune_i < rune ; ++rune_i )
                                        {
                                            RuneData rune_value = new RuneData();
                                            titans_value.reward.rune.add( rune_value );
                                        }
                                                }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        rune_value.iD = PackUtil.unpackLong( in );
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        int s_rune_value_type = PackUtil.unpackInt( in );
                                                        rune_value.type = s_rune_value_type >= 0 && s_rune_value_type < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[ s_rune_value_type ] : RuneSetType.DEFAULT;
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        int s_rune_value_slot = PackUtil.unpackInt( in );
                                                        rune_value.slot = s_rune_value_slot >= 0 && s_rune_value_slot < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[ s_rune_value_slot ] : RuneEquipSlot.DEFAULT;
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        int s_rune_value_rarity = PackUtil.unpackInt( in );
                                                        rune_value.rarity = s_rune_value_rarity >= 0 && s_rune_value_rarity < Rarity.valuesCached().length ? Rarity.valuesCached()[ s_rune_value_rarity ] : Rarity.DEFAULT;
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        int s_rune_value_heroRestriction = PackUtil.unpackInt( in );
                                                        rune_value.heroRestriction = s_rune_value_heroRestriction >= 0 && s_rune_value_heroRestriction < UnitType.valuesCached().length ? UnitType.valuesCached()[ s_rune_value_heroRestriction ] : UnitType.DEFAULT;
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        rune_value.level = PackUtil.unpackInt( in );
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        rune_value.stars = PackUtil.unpackInt( in );
                                                    }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        // Rebuilds every rune's bonus map across all titans
                                                        // using flat lists indexed by rune position in
                                                        // titan-then-rune order. dims holds each map's size,
                                                        // keys holds one key list per rune, and values holds
                                                        // one list of bonus objects per rune. The wire order
                                                        // is all sizes, then all string keys, then a block
                                                        // with the statType, bonusType and subLevel columns.
                                                        List<Integer> dims = new ArrayList<>();
                                                        List<List<String>> keys = new ArrayList<>();
                                                        List<List<RuneBonusData>> values = new ArrayList<>();

                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        // Each rune's map is reset here, before its size is
                                                        // read, so even a rune with size 0 ends with a
                                                        // non-null empty map.
                                                        rune_value.bonuses = new HashMap<>( 0 );
                                                        int dim_rune_value_bonuses = checkSize( PackUtil.unpackSize( in ), in );
                                                        dims.add( dim_rune_value_bonuses );
                                                    }
                                                            }
                                                        // i counts runes across all titans. With runes
                                                        // holding 1, 3 and 0 bonuses, dims is [1, 3, 0],
                                                        // keys gets three lists, and four strings are read:
                                                        // one for the first rune and three for the second.
                                                        int i = 0;
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        keys.add( new ArrayList<String>() );
                                                        int dim_key_1 = dims.get( i );
                                                        for ( int i_key_1 = 0; i_key_1 < dim_key_1; ++i_key_1 )
                                                        {
                                                            String key_key_1 = PackUtil.unpackString( in );
                                                            keys.get( i ).add( key_key_1 );
                                                        }
                                                        i++;
                                                    }
                                                            }
                                                        int i2 = 0;

                                                        // Matches the writer's beginBlock after the keys.
                                                        // Bonus objects are created from dims before any
                                                        // column is read, one list per rune in the same flat
                                                        // order.
                                                        in.beginBlock();
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                        {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                {
                                                    values.add( new ArrayList<RuneBonusData>() );
                                                    int dim_value_1 = dims.get( i2 );
                                                    for ( int i_value_1 = 0; i_value_1 < dim_value_1 ; ++i_value_1 )
                                                    {
                                                        RuneBonusData value_value_1 = new RuneBonusData();
                                                        values.get( i2 ).add( value_value_1 );
                                                    }
                                                    ++i2;
                                                }
                                                                        }

                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( shouldReadNext( 16, in ) )
                                                            {
                                                                case READ:
                                                                    // Each value column restarts its own flat index at 0
                                                                    // and walks the runes again. values.get(i_5) is
                                                                    // therefore the list for the same rune that keys and
                                                                    // dims describe at that index.
                                                                    int i_5 = 0;
                                                                    for ( TitanTempleTitanData titans_value : this.titans )
                                                                                        {
                                                                        for ( RuneData rune_value : titans_value.reward.rune )
                                                                {
                                                                    for ( RuneBonusData value_value_1 : values.get( i_5 ) )
                                                                    {
                                                                        value_value_1.statType = PackUtil.unpackString( in );
                                                                    }
                                                                    ++i_5;
                                                                }
                                                                        }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( shouldReadNext( 16, in ) )
                                                            {
                                                                case READ:
                                                                    int i_6 = 0;
                                                                    for ( TitanTempleTitanData titans_value : this.titans )
                                                                                        {
                                                                        for ( RuneData rune_value : titans_value.reward.rune )
                                                                {
                                                                    for ( RuneBonusData value_value_1 : values.get( i_6 ) )
                                                                    {
                                                                        int s_value_value_1_bonusType = PackUtil.unpackInt( in );
                                                                        value_value_1.bonusType = s_value_value_1_bonusType >= 0 && s_value_value_1_bonusType < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[ s_value_value_1_bonusType ] : RuneBonusType.DEFAULT;
                                                                    }
                                                                    ++i_6;
                                                                }
                                                                        }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        if ( in.available() != 0 )
                                                        {
                                                            switch ( shouldReadNext( 16, in ) )
                                                            {
                                                                case READ:
                                                                    int i_7 = 0;
                                                                    for ( TitanTempleTitanData titans_value : this.titans )
                                                                                        {
                                                                        for ( RuneData rune_value : titans_value.reward.rune )
                                                                {
                                                                    for ( RuneBonusData value_value_1 : values.get( i_7 ) )
                                                                    {
                                                                        value_value_1.subLevel = PackUtil.unpackInt( in );
                                                                    }
                                                                    ++i_7;
                                                                }
                                                                        }
                                                                    break;
                                                                case ABORT:
                                                                    return false;
                                                            }
                                                        }
                                                        in.endBlock();

                                                        // Keys and bonus objects are zipped per rune using
                                                        // the same flat index. If a key repeats within one
                                                        // rune, only the last bonus for that key stays in
                                                        // the map.
                                                        int iteratorIndex = 0;
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                    {
                                                        Iterator<String> iteratorKey = keys.get( iteratorIndex ).iterator();
                                                        Iterator<RuneBonusData> iteratorValue = values.get( iteratorIndex ).iterator();
                                                        int lastDim = dims.get( iteratorIndex );
                                                        for ( int i_ = 0; i_ < lastDim; ++i_ )
                                                        {
                                                            rune_value.bonuses.put( iteratorKey.next(), iteratorValue.next() );
                                                        }
                                                        ++iteratorIndex;
                                                    }
                                                            }

                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            if ( in.available() != 0 )
                                            {
                                                switch ( shouldReadNext( 16, in ) )
                                                {
                                                    case READ:
                                                        for ( TitanTempleTitanData titans_value : this.titans )
                                                                            {
                                                            for ( RuneData rune_value : titans_value.reward.rune )
                                                {
                                                    rune_value.fusionPoints = PackUtil.unpackInt( in );
                                                }
                                                            }
                                                        break;
                                                    case ABORT:
                                                        return false;
                                                }
                                            }
                                            // Ends the rune sub-block. fusionPoints, read just
                                            // above, is the last rune column and follows the bonus
                                            // block, as it does in the writer.
                                            in.endBlock();
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // tier is read after the rune sub-block closes but still inside
                                // the reward block, which is where the writer puts it.
                                if ( in.available() != 0 )
                                {
                                    switch ( shouldReadNext( 16, in ) )
                                    {
                                        case READ:
                                            for ( TitanTempleTitanData titans_value : this.titans )
                                            {
                                                titans_value.reward.tier = PackUtil.unpackInt( in );
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // Closes the reward block; the minion columns that follow belong
                                // to the outer titan block.
                                in.endBlock();
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Unlike the rune data, each minion list is written as a count followed
                    // directly by that titan's unit ordinals, so counts and values interleave
                    // titan by titan. For example, counts 2 and 1 give the sequence 2, u1, u2, 1,
                    // u3.
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                for ( TitanTempleTitanData titans_value : this.titans )
                                {
                                    int stage1Minions = checkSize( PackUtil.unpackSize( in ), in );
                                    titans_value.stage1Minions = new ArrayList<>( stage1Minions );
                                    for ( int stage1Minions_i = 0; stage1Minions_i < stage1Minions ; ++stage1Minions_i )
                                    {
                                        int s_stage1Minions_value = PackUtil.unpackInt( in );
                                        UnitType stage1Minions_value = s_stage1Minions_value >= 0 && s_stage1Minions_value < UnitType.valuesCached().length ? UnitType.valuesCached()[ s_stage1Minions_value ] : UnitType.DEFAULT;
                                        titans_value.stage1Minions.add( stage1Minions_value );
                                    }
                                }

                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if ( in.available() != 0 )
                    {
                        switch ( shouldReadNext( 16, in ) )
                        {
                            case READ:
                                for ( TitanTempleTitanData titans_value : this.titans )
                                {
                                    int stage2Minions = checkSize( PackUtil.unpackSize( in ), in );
                                    titans_value.stage2Minions = new ArrayList<>( stage2Minions );
                                    for ( int stage2Minions_i = 0; stage2Minions_i < stage2Minions ; ++stage2Minions_i )
                                    {
                                        int s_stage2Minions_value = PackUtil.unpackInt( in );
                                        UnitType stage2Minions_value = s_stage2Minions_value >= 0 && s_stage2Minions_value < UnitType.valuesCached().length ? UnitType.valuesCached()[ s_stage2Minions_value ] : UnitType.DEFAULT;
                                        titans_value.stage2Minions.add( stage2Minions_value );
                                    }
                                }

                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the titan block opened before the titan count. An ABORT anywhere
                    // inside returns before reaching this call.
                    in.endBlock();
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads the V1 format, where the fields form a strict chain. Each field is read only if the
     * previous one was, bytes remain, and the next packed int is the 42 marker. Reading stops at
     * the first missing or different marker, and the remaining fields keep their defaults. readTag
     * true skips the check for the first marker, for callers that have already consumed it.
     */
    @SuppressWarnings( {"rawtypes", "unused", "unchecked"} )
    public void innerReadV1( MessageReader in, boolean readTag ) throws IOException
    {
        // With readTag true, no marker is read at all because || short-circuits. With false, one
        // packed int is consumed and must equal 42.
        if ( readTag || in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
        {
            this.expireTime = PackUtil.unpackLong( in );
            if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
            {
                // V1 counts are read with unpackInt, matching the packInt calls in writeDataV1,
                // and they pass through checkSize like the tagged counts.
                int invitedUsers_i = 0; int invitedUsers_l = checkSize( PackUtil.unpackInt( in ), in );
                this.invitedUsers = new ArrayList<>( invitedUsers_l );
                for ( ; invitedUsers_i < invitedUsers_l ; ++invitedUsers_i )
                {
                    long invitedUsers_value = PackUtil.unpackLong( in );
                    this.invitedUsers.add( invitedUsers_value );
                }
                if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                {
                    int attemptsPerUser_i = 0; int attemptsPerUser_l = checkSize( PackUtil.unpackInt( in ), in );
                    this.attemptsPerUser = new HashMap<>( attemptsPerUser_l );
                    for ( ; attemptsPerUser_i < attemptsPerUser_l ; ++attemptsPerUser_i )
                    {
                        long attemptsPerUser_key = PackUtil.unpackLong( in );
                        // Each outcome decodes itself through its own innerReadV1 with readTag
                        // false, so it reads its own marker. Keys and values alternate on the wire
                        // instead of being split into columns.
                        TitanTempleAttackOutcomes attemptsPerUser_value = new TitanTempleAttackOutcomes(); attemptsPerUser_value.innerReadV1( in, false );
                        this.attemptsPerUser.put( attemptsPerUser_key, attemptsPerUser_value );
                    }
                    if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                    {
                        int possibleRewards_i = 0; int possibleRewards_l = checkSize( PackUtil.unpackInt( in ), in );
                        this.possibleRewards = new ArrayList<>( possibleRewards_l );
                        for ( ; possibleRewards_i < possibleRewards_l ; ++possibleRewards_i )
                        {
                            int possibleRewards_s_value = PackUtil.unpackInt( in );
                            ItemType possibleRewards_value = possibleRewards_s_value >= 0 && possibleRewards_s_value < ItemType.valuesCached().length ? ItemType.valuesCached()[ possibleRewards_s_value ] : ItemType.DEFAULT;
                            this.possibleRewards.add( possibleRewards_value );
                        }
                        if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                        {
                            this.level = PackUtil.unpackInt( in );
                            if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                            {
                                int titans_i = 0; int titans_l = checkSize( PackUtil.unpackInt( in ), in );
                                this.titans = new ArrayList<>( titans_l );
                                for ( ; titans_i < titans_l ; ++titans_i )
                                {
                                    // Each titan likewise decodes its own V1 data and reads its
                                    // own leading marker.
                                    TitanTempleTitanData titans_value = new TitanTempleTitanData(); titans_value.innerReadV1( in, false );
                                    this.titans.add( titans_value );
                                }
                                if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                                {
                                    this.guildID = PackUtil.unpackLong( in );
                                    if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                                    {
                                        this.winStreak = PackUtil.unpackInt( in );
                                        if ( in.available() != 0 && PackUtil.unpackInt( in ) == 42 )
                                        {
                                            this.userLevel = PackUtil.unpackInt( in );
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

    /**
     * Lists the top-level fields in declaration order. Collections print through their elements'
     * own toString.
     */
    @Override
    public String toString()
    {
        StringBuilder toRet = new StringBuilder();
        toRet.append("TitanTempleExtra [");
        toRet.append( "expireTime=" + this.expireTime);

        toRet.append( ", invitedUsers=" + this.invitedUsers);

        toRet.append( ", attemptsPerUser=" + this.attemptsPerUser);

        toRet.append( ", possibleRewards=" + this.possibleRewards);

        toRet.append( ", level=" + this.level);

        toRet.append( ", titans=" + this.titans);

        toRet.append( ", guildID=" + this.guildID);

        toRet.append( ", winStreak=" + this.winStreak);

        toRet.append( ", userLevel=" + this.userLevel);

        toRet.append("]");
        return toRet.toString();
    }

    /**
     * Writes the tagged format in the order innerRead expects. Object collections are written as
     * columns: for the titans there is one column per field across all titans, with rewards, runes
     * and bonus maps flattened in titan-then-rune order inside begin/end blocks. Every size
     * written here becomes a count that the reader uses to create objects before reading the
     * columns, so a size and its columns must describe the same elements.
     */
    @Override
    public void writeData( BufferWriter out ) throws IOException
    {
        // every field block is preceded by the tag byte 16
        out.write( 16 );
        PackUtil.packLong( out, this.expireTime );
        out.write( 16 );
        PackUtil.packInt( out, this.invitedUsers.size() );
        for ( long invitedUsers : this.invitedUsers )
        {
            PackUtil.packLong( out, invitedUsers );
        }
        out.write( 16 );
        PackUtil.packInt( out, this.attemptsPerUser.size() );
        // Records the order in which the keys are written, so the three outcome columns below
        // visit users in exactly that order. The reader pairs keys with outcomes by position, so
        // any other order would give users each other's outcomes.
        Map<Map, List<Long>> key_order_attemptsPerUser = new HashMap<Map, List<Long>>();
        key_order_attemptsPerUser.put( this.attemptsPerUser, new ArrayList<Long>() );
        for ( long attemptsPerUser : this.attemptsPerUser.keySet() )
        {
            PackUtil.packLong( out, attemptsPerUser );
            key_order_attemptsPerUser.get( this.attemptsPerUser ).add( attemptsPerUser );
        }
        // Opens two blocks. The outer one matches the reader's beginBlock after the keys; the
        // inner one, after a tag, holds the attack counts and the titanAttacked and won columns.
        out.beginBlock();
        out.write( 16 );
        out.beginBlock();
        // Writes one attack count per user in the recorded key order. The reader uses these counts
        // to decide how many titanAttacked ints and won booleans belong to each user.
        for ( long key_attemptsPerUser : key_order_attemptsPerUser.get( this.attemptsPerUser ) )
        {
            PackUtil.packInt( out, this.attemptsPerUser.get( key_attemptsPerUser ).attacks.size() );
        }
        out.write( 16 );
        for ( long key_attemptsPerUser : key_order_attemptsPerUser.get( this.attemptsPerUser ) )
        {
            for ( TitanTempleAttackOutcome attacks : this.attemptsPerUser.get( key_attemptsPerUser ).attacks )
            {
                PackUtil.packInt( out, attacks.titanAttacked.ordinal() );
            }
        }
        out.write( 16 );
        for ( long key_attemptsPerUser : key_order_attemptsPerUser.get( this.attemptsPerUser ) )
        {
            for ( TitanTempleAttackOutcome attacks : this.attemptsPerUser.get( key_attemptsPerUser ).attacks )
            {
                PackUtil.packBoolean( out, attacks.won );
            }
        }
        out.endBlock();
        out.endBlock();
        out.write( 16 );
        PackUtil.packInt( out, this.possibleRewards.size() );
        for ( ItemType possibleRewards : this.possibleRewards )
        {
            PackUtil.packInt( out, possibleRewards.ordinal() );
        }
        out.write( 16 );
        PackUtil.packInt( out, this.level );
        out.write( 16 );
        // The titan block opens after the tag and before the titan count, matching the reader,
        // which calls beginBlock before unpacking the size.
        out.beginBlock();
        PackUtil.packInt( out, this.titans.size() );
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.titanType.ordinal() );
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packBoolean( out, titans.killed );
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packBoolean( out, titans.rewardCollected );
        }
        out.write( 16 );
        // Opens the reward block. Each reward column loops over all titans and dereferences
        // titans.reward directly, so every titan needs a non-null reward with non-null enum fields
        // and rune list.
        out.beginBlock();
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.reward.itemType.ordinal() );
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.reward.resourceType.ordinal() );
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.reward.quantity );
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packBoolean( out, titans.reward.wasHeroDrop );
        }
        out.write( 16 );
        // The rune sub-block begins with one rune count per titan. These counts decide how many
        // values each titan contributes to every rune column that follows, from iD to
        // fusionPoints.
        out.beginBlock();
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.reward.rune.size() );
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packLong( out, rune.iD);
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.type.ordinal() );
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.slot.ordinal() );
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.rarity.ordinal() );
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.heroRestriction.ordinal() );
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.level );
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.stars);
            }
        }
        // Writes the bonus map size for every rune first and all keys afterwards, mirroring the
        // reader's dims-then-keys order.
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.bonuses.size() );
            }
        }
        // Writes each rune's keys and records their order, so the value columns after the block
        // emit statType, bonusType and subLevel in that same per-rune order.
        Map<Map, List<String>> key_order_rune_bonuses = new HashMap<>();
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                key_order_rune_bonuses.put( rune.bonuses, new ArrayList<String>() );
                for ( String bonuses : rune.bonuses.keySet() )
                {
                    PackUtil.packString( out, bonuses );
                    key_order_rune_bonuses.get( rune.bonuses ).add( bonuses );
                }
            }
        }
        // Opens the block holding the three bonus value columns. It closes before fusionPoints,
        // matching the reader's beginBlock after the keys.
        out.beginBlock();
        for ( TitanTempleTitanData titans2 : this.titans )
        {

        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                // Values are looked up by the recorded keys, so each statType lines up with the
                // key written earlier for the same rune; bonusType and subLevel follow the same
                // pattern.
                for ( String key_rune_bonuses : key_order_rune_bonuses.get( rune.bonuses ) )
                {
                    PackUtil.packString( out, rune.bonuses.get( key_rune_bonuses ).statType );
                }
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                for ( String key_rune_bonuses : key_order_rune_bonuses.get( rune.bonuses ) )
                {
                    PackUtil.packInt( out, rune.bonuses.get( key_rune_bonuses ).bonusType.ordinal() );
                }
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                for ( String key_rune_bonuses : key_order_rune_bonuses.get( rune.bonuses ) )
                {
                    PackUtil.packInt( out, rune.bonuses.get( key_rune_bonuses ).subLevel);
                }
            }
        }
        out.endBlock();
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            for ( RuneData rune : titans.reward.rune )
            {
                PackUtil.packInt( out, rune.fusionPoints );
            }
        }
        // Ends the rune sub-block; tier follows inside the reward block.
        out.endBlock();
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.reward.tier );
        }
        // Ends the reward block; the minion lists follow inside the titan block.
        out.endBlock();
        // Minion lists interleave per titan as a count and then its ordinals, which is how
        // innerReadFieldTitans reads them.
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.stage1Minions.size() );
            for ( UnitType stage1Minions : titans.stage1Minions )
            {
                PackUtil.packInt( out, stage1Minions.ordinal() );
            }
        }
        out.write( 16 );
        for ( TitanTempleTitanData titans : this.titans )
        {
            PackUtil.packInt( out, titans.stage2Minions.size() );
            for ( UnitType stage2Minions : titans.stage2Minions )
            {
                PackUtil.packInt( out, stage2Minions.ordinal() );
            }
        }
        // Closes the titan block before the last three scalar fields, which innerRead reads
        // outside innerReadFieldTitans.
        out.endBlock();
        out.write( 16 );
        PackUtil.packLong( out, this.guildID );
        out.write( 16 );
        PackUtil.packInt( out, this.winStreak );
        out.write( 16 );
        PackUtil.packInt( out, this.userLevel );
    }

    /**
     * Writes the V1 format: a packed 42 before each field, in the order innerReadV1 reads them.
     * Nested outcomes and titans write themselves through their own writeDataV1. No columns or
     * blocks are used.
     */
    public void writeDataV1( BufferWriter out ) throws IOException
    {
        PackUtil.packInt( out, 42 );
        PackUtil.packLong( out, this.expireTime );
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.invitedUsers.size() );
        for ( long invitedUsers : this.invitedUsers )
        {
            PackUtil.packLong( out, invitedUsers );
        }
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.attemptsPerUser.size() );
        // Each user ID is followed directly by its outcome data, so the reader's key-then-value
        // loop sees them in entry order. Map iteration order does not matter here because each key
        // travels with its own value.
        for ( Map.Entry<Long, TitanTempleAttackOutcomes> entry : this.attemptsPerUser.entrySet() )
        {
            PackUtil.packLong( out, entry.getKey() );
            entry.getValue().writeDataV1( out );
        }
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.possibleRewards.size() );
        for ( ItemType possibleRewards : this.possibleRewards )
        {
            PackUtil.packInt( out, possibleRewards.ordinal() );
        }
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.level );
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.titans.size() );
        for ( TitanTempleTitanData titans : this.titans )
        {
            titans.writeDataV1( out );
        }
        PackUtil.packInt( out, 42 );
        PackUtil.packLong( out, this.guildID );
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.winStreak );
        PackUtil.packInt( out, 42 );
        PackUtil.packInt( out, this.userLevel );
    }
}
