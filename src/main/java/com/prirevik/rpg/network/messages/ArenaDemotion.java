/*
 * Holds an arena tier, a division number and an arena type, and converts them to and from a byte
 * stream in two layouts. The stream constructor chooses the layout from the first byte: the V1
 * path runs through innerReadV1 and the tagged path through innerRead. writeDataV1 and writeData
 * produce the matching field sequences. Both enum fields travel as ordinal ints and are decoded
 * through valuesCached, so reordering ArenaTier or ArenaType constants changes what an encoded
 * value means. All four methods share the field order tier, division, type.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ArenaDemotion extends NetworkMessage
{
    private static final String FULL_NAME = "ArenaDemotion1";
    
    public ArenaTier unclaimedArenaDemotionTier;
    public Integer unclaimedArenaDemotionDivision;
    public ArenaType type;
    
    /**
     * Starts from DEFAULT enums and division 0, so an unsent message serializes without nulls.
     */
    public ArenaDemotion()
    {
        super( FULL_NAME );
        this.unclaimedArenaDemotionTier = ArenaTier.DEFAULT;
        this.unclaimedArenaDemotionDivision = 0;
        this.type = ArenaType.DEFAULT;
    }
    
    public ArenaDemotion( MessageReader dataIn ) throws IOException
    {
        super( FULL_NAME, dataIn );
        // Defaults come first, so fields missing from the stream, or skipped after an ABORT, are
        // still set.
        this.unclaimedArenaDemotionTier = ArenaTier.DEFAULT;
        this.unclaimedArenaDemotionDivision = 0;
        this.type = ArenaType.DEFAULT;
        // With no bytes left, the version becomes V1 and the defaults are kept.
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
                    // A non-zero byte after 42 lands here: nothing is read and the version is not
                    // set.
                    break;
                }
                case 43:
                {
                    this.innerRead( dataIn );
                    return;
                }
                default:
                    // Any first byte other than 42 or 43 stops construction with this exception.
                    throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
            }
        }
    }
    
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * Reads tier, division and type in writeData's order. Each is read only when bytes remain and
     * shouldReadNext with the 16 tag returns READ. ABORT returns false and leaves later fields at
     * their defaults, while other answers skip only the one field.
     */
    protected boolean innerRead( MessageReader dataIn ) throws IOException
    {
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                {
                    int tierIndex = PackUtil.unpackInt( dataIn );
                    // An out-of-range ordinal falls back to DEFAULT instead of throwing. For
                    // example, -1, or an index equal to valuesCached().length, both give
                    // ArenaTier.DEFAULT.
                    this.unclaimedArenaDemotionTier = tierIndex < 0 || tierIndex >= ArenaTier.valuesCached().length ? ArenaTier.DEFAULT : ArenaTier.valuesCached()[tierIndex];
                    break;
                }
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
                    this.unclaimedArenaDemotionDivision = PackUtil.unpackInt( dataIn );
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
                {
                    int typeIndex = PackUtil.unpackInt( dataIn );
                    // The type index gets the same bounds check as the tier, so an unknown index
                    // becomes ArenaType.DEFAULT.
                    this.type = typeIndex < 0 || typeIndex >= ArenaType.valuesCached().length ? ArenaType.DEFAULT : ArenaType.valuesCached()[typeIndex];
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
     * With skipVersionCheck true the tier is read at once; otherwise a leading int 42 must come
     * first. Each later field needs its own 42 marker. The marker int is consumed even when it is
     * not 42, and reading stops there, so a 0 in place of the second marker leaves both division
     * and type at their defaults.
     */
    public void innerReadV1( MessageReader dataIn, boolean skipVersionCheck ) throws IOException
    {
        if ( skipVersionCheck || dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
        {
            int tierIndex = PackUtil.unpackInt( dataIn );
            this.unclaimedArenaDemotionTier = tierIndex < 0 || tierIndex >= ArenaTier.valuesCached().length ? ArenaTier.DEFAULT : ArenaTier.valuesCached()[tierIndex];
            if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
            {
                this.unclaimedArenaDemotionDivision = PackUtil.unpackInt( dataIn );
                if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
                {
                    int typeIndex = PackUtil.unpackInt( dataIn );
                    this.type = typeIndex < 0 || typeIndex >= ArenaType.valuesCached().length ? ArenaType.DEFAULT : ArenaType.valuesCached()[typeIndex];
                }
            }
        }
    }
    
    @Override
    public String toString()
    {{
        StringBuilder builder = new StringBuilder();
        builder.append( "ArenaDemotion [" );
        
        builder.append( "unclaimedArenaDemotionTier=" ).append( this.unclaimedArenaDemotionTier );
        builder.append( ", unclaimedArenaDemotionDivision=" ).append( this.unclaimedArenaDemotionDivision );
        builder.append( ", type=" ).append( this.type );
        builder.append( "]" );
        return builder.toString();
    }}
    
    /**
     * A null tier or type makes ordinal() throw NullPointerException, and a null division fails on
     * unboxing, so all three must be set before writing.
     */
    public void writeData( BufferWriter dataOut ) throws IOException
    {{
                dataOut.write( 16 );
        PackUtil.packInt( dataOut, this.unclaimedArenaDemotionTier.ordinal() );
    }{
                dataOut.write( 16 );
        PackUtil.packInt( dataOut, this.unclaimedArenaDemotionDivision );
    }{
                dataOut.write( 16 );
        PackUtil.packInt( dataOut, this.type.ordinal() );
    }}
    
    /**
     * The ordinals and the division each follow a 42 marker, which is the layout innerReadV1 reads
     * with skipVersionCheck false.
     */
    public void writeDataV1( BufferWriter dataOut ) throws IOException
    {{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packInt( dataOut, this.unclaimedArenaDemotionTier.ordinal() );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packInt( dataOut, this.unclaimedArenaDemotionDivision );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packInt( dataOut, this.type.ordinal() );
    }}
}
