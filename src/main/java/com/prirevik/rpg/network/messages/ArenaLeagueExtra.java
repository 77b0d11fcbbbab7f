/*
 * Holds a list of longs named members, a boolean, an int and three long values, and converts them
 * to and from a byte stream in two layouts. The stream constructor reads the first byte. The V1
 * path goes to innerReadV1, and the tagged path goes to innerRead, which reads the list through
 * innerReadFieldMembers before the five scalar fields. writeData and writeDataV1 write the list as
 * a count followed by that many longs, then the scalars, in the order both readers expect. While
 * reading, list capacity is capped by the bytes still available, so a large count in the stream
 * does not reserve a large array up front.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ArenaLeagueExtra extends NetworkMessage
{
    private static final String FULL_NAME = "ArenaLeagueExtra1";
    
    /**
     * Each successful read replaces this with a new list, so a caller holding the old reference
     * keeps the previous contents.
     */
    public List< Long > members;
    public Boolean old;
    public Long nextPromotionEndTime;
    public Integer membersReceived;
    public Long nextDemotionEndTime;
    public Long oldTime;
    
    /**
     * Every field starts non-null, with an empty list, false and zeros, so writeData can iterate
     * and call longValue() without null checks.
     */
    public ArenaLeagueExtra()
    {
        super( FULL_NAME );
        this.members = new ArrayList<>( 0 );
        this.old = false;
        this.nextPromotionEndTime = Long.valueOf( 0 );
        this.membersReceived = 0;
        this.nextDemotionEndTime = Long.valueOf( 0 );
        this.oldTime = Long.valueOf( 0 );
    }
    
    public ArenaLeagueExtra( MessageReader dataIn ) throws IOException
    {
        super( FULL_NAME, dataIn );
        // Defaults come first, so fields absent from the stream, or left unread after an ABORT,
        // are still set.
        this.members = new ArrayList<>( 0 );
        this.old = false;
        this.nextPromotionEndTime = Long.valueOf( 0 );
        this.membersReceived = 0;
        this.nextDemotionEndTime = Long.valueOf( 0 );
        this.oldTime = Long.valueOf( 0 );
        if ( dataIn.available() == 0 )
        {
            this.setVersion( GruntVersion.V1 );
        }
        else
        {
            // 42 followed by three zero bytes selects the V1 layout, 43 the tagged layout
            int version = dataIn.read();
            switch ( version )
            {
                case 42:
                {
                    if ( dataIn.read() == 0 && dataIn.read() == 0 && dataIn.read() == 0 )
                    {
                        this.setVersion( GruntVersion.V1 );
                        this.innerReadV1( dataIn, true );
                        return;
                    }
                    // A non-zero byte after 42 falls out of the switch with the defaults kept and
                    // no version set.
                    break;
                }
                case 43:
                {
                    this.innerRead( dataIn );
                    return;
                }
                default:
                    // An unknown first byte, for example 7, throws with that value in the message.
                    throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
            }
        }
    }
    
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * Reads the members list first, then old, nextPromotionEndTime, membersReceived,
     * nextDemotionEndTime and oldTime. Each scalar is read only if bytes remain and shouldReadNext
     * with the 16 tag returns READ. An ABORT, including one met inside innerReadFieldMembers,
     * returns false and leaves all later fields at their defaults, while any other answer skips
     * just that field.
     */
    protected boolean innerRead( MessageReader dataIn ) throws IOException
    {
        if ( !this.innerReadFieldMembers( dataIn ) )
        {
            return false;
        }
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                    this.old = PackUtil.unpackBoolean( dataIn );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                    this.nextPromotionEndTime = Long.valueOf( PackUtil.unpackLong( dataIn ) );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                    this.membersReceived = PackUtil.unpackInt( dataIn );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                    this.nextDemotionEndTime = Long.valueOf( PackUtil.unpackLong( dataIn ) );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                    this.oldTime = Long.valueOf( PackUtil.unpackLong( dataIn ) );
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }

        return true;
    }
    
    /**
     * innerRead stops on this method's result. It returns false only on ABORT, and true when the
     * list was read, skipped, or no bytes remained.
     */
    protected boolean innerReadFieldMembers( MessageReader dataIn ) throws IOException
    {
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                {
                    int memberscount = PackUtil.unpackSize( dataIn );
                    // The initial capacity is clamped to between 0 and available(). A count of
                    // 1000 with 40 bytes left reserves 40 slots, and a negative count reserves 0
                    // and the loop runs no times. Otherwise the loop still runs the full count and
                    // the list grows as needed.
                    this.members = new ArrayList<>( Math.max( 0, Math.min( memberscount, dataIn.available() ) ) );
                    for ( int i = 0; i < memberscount; ++i )
                    {
                        long member;
                        member = PackUtil.unpackLong( dataIn );
                        this.members.add( Long.valueOf( member ) );
                    }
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
     * In the marker layout the members come first: directly when skipVersionCheck is true,
     * otherwise after an int 42. Each scalar after the list needs its own 42. The marker int is
     * consumed even when it differs, and reading then stops, so a 0 where the marker before
     * nextPromotionEndTime belongs leaves it and the three fields after it at their defaults.
     */
    public void innerReadV1( MessageReader dataIn, boolean skipVersionCheck ) throws IOException
    {
        if ( skipVersionCheck || dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
        {
            int count = PackUtil.unpackInt( dataIn );
            // Uses the same capacity clamp as the tagged path, so a count of 3 with 100 bytes left
            // gives capacity 3.
            this.members = new ArrayList<>( Math.max( 0, Math.min( count, dataIn.available() ) ) );
            for ( int i = 0; i < count; ++i )
            {
                long element;
                element = PackUtil.unpackLong( dataIn );
                this.members.add( Long.valueOf( element ) );
            }
            if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
            {
                this.old = PackUtil.unpackBoolean( dataIn );
                if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
                {
                    this.nextPromotionEndTime = Long.valueOf( PackUtil.unpackLong( dataIn ) );
                    if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
                    {
                        this.membersReceived = PackUtil.unpackInt( dataIn );
                        if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
                        {
                            this.nextDemotionEndTime = Long.valueOf( PackUtil.unpackLong( dataIn ) );
                            if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
                            {
                                this.oldTime = Long.valueOf( PackUtil.unpackLong( dataIn ) );
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public String toString()
    {{
        StringBuilder builder = new StringBuilder();
        builder.append( "ArenaLeagueExtra [" );
        
        builder.append( "members=" ).append( this.members );
        builder.append( ", old=" ).append( this.old );
        builder.append( ", nextPromotionEndTime=" ).append( this.nextPromotionEndTime );
        builder.append( ", membersReceived=" ).append( this.membersReceived );
        builder.append( ", nextDemotionEndTime=" ).append( this.nextDemotionEndTime );
        builder.append( ", oldTime=" ).append( this.oldTime );
        builder.append( "]" );
        return builder.toString();
    }}
    
    /**
     * Writes a 16 tag, the list size and then each long, followed by a 16 tag before each scalar.
     * A null element in members, or a null Long field, throws NullPointerException at longValue().
     */
    public void writeData( BufferWriter dataOut ) throws IOException
    {{
                dataOut.write( 16 );
        PackUtil.packInt( dataOut, this.members.size() );
        // The number of longs written here must equal the size packed just above, because readers
        // loop exactly that many times.
        for ( Long element : this.members )
        {
            PackUtil.packLong( dataOut, element.longValue() );
        }
    }{
                dataOut.write( 16 );
        PackUtil.packBoolean( dataOut, this.old );
    }{
                dataOut.write( 16 );
        PackUtil.packLong( dataOut, this.nextPromotionEndTime.longValue() );
    }{
                dataOut.write( 16 );
        PackUtil.packInt( dataOut, this.membersReceived );
    }{
                dataOut.write( 16 );
        PackUtil.packLong( dataOut, this.nextDemotionEndTime.longValue() );
    }{
                dataOut.write( 16 );
        PackUtil.packLong( dataOut, this.oldTime.longValue() );
    }}
    
    /**
     * Writes the same content as writeData but with an int 42 before the list and before each
     * scalar, which matches innerReadV1 with skipVersionCheck false.
     */
    public void writeDataV1( BufferWriter dataOut ) throws IOException
    {{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packInt( dataOut, this.members.size() );
        for ( Long element : this.members )
        {
            PackUtil.packLong( dataOut, element.longValue() );
        }
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packBoolean( dataOut, this.old );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packLong( dataOut, this.nextPromotionEndTime.longValue() );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packInt( dataOut, this.membersReceived );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packLong( dataOut, this.nextDemotionEndTime.longValue() );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packLong( dataOut, this.oldTime.longValue() );
    }}
}
