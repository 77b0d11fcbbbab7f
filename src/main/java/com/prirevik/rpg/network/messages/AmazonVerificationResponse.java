/*
 * Holds a purchase ID, a success flag and a product ID, and converts them to and from a byte
 * stream in two layouts. The stream constructor reads the first byte to choose a layout. An empty
 * stream keeps the defaults, the V1 path goes through innerReadV1 and the tagged path goes through
 * innerRead. writeData writes the fields for the tagged layout with a 16 byte before each one, and
 * writeDataV1 writes a 42 int before each one. Both write purchaseID, success and productID in the
 * order the readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class AmazonVerificationResponse extends NetworkMessage
{
    /**
     * Message type name that both constructors hand to the superclass; getFullName_Static returns
     * it without needing an instance.
     */
    private static final String FULL_NAME = "AmazonVerificationResponse1";
    
    public String purchaseID;
    public Boolean success;
    public String productID;
    
    /**
     * Builds a message for sending with empty strings and success false, so every field is
     * non-null before writeData runs.
     */
    public AmazonVerificationResponse()
    {
        super( FULL_NAME );
        this.purchaseID = "";
        this.success = false;
        this.productID = "";
    }
    
    public AmazonVerificationResponse( MessageReader dataIn ) throws IOException
    {
        super( FULL_NAME, dataIn );
        // Defaults are set before parsing, so any field the stream omits, or that an early stop
        // skips, still holds a value.
        this.purchaseID = "";
        this.success = false;
        this.productID = "";
        // When the stream is exhausted, the message is marked V1 and every default is kept.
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
                    // Reached when any byte after 42 is non-zero: no field is read, no version is
                    // set, and the defaults remain.
                    break;
                }
                case 43:
                {
                    // If innerRead meets ABORT it stops early, and the fields it did not reach
                    // keep the defaults set above.
                    this.innerRead( dataIn );
                    return;
                }
                default:
                    // Any other first byte, for example 44, ends construction with an unchecked
                    // exception that carries that byte's value.
                    throw new RuntimeException( "Incompatable grunt version '" + version + "'" );
            }
        }
    }
    
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * Reads up to three fields in writeData's order. Each field is read only when bytes remain and
     * shouldReadNext, given the 16 tag, answers READ. ABORT returns false at once and leaves later
     * fields untouched, while any other answer skips just that field. Returns true once all three
     * slots are passed.
     */
    protected boolean innerRead( MessageReader dataIn ) throws IOException
    {
        if ( dataIn.available() != 0 )
        {
            switch ( shouldReadNext( 16, dataIn ) )
            {
                case READ:
                    this.purchaseID = PackUtil.unpackString( dataIn );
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
                    this.success = PackUtil.unpackBoolean( dataIn );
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
                    this.productID = PackUtil.unpackString( dataIn );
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
     * When skipVersionCheck is true, as from the stream constructor that already consumed the
     * leading bytes, the first field is read directly; otherwise it needs a leading int 42. Each
     * later field is read only if bytes remain and the next int equals 42. A different int is
     * still consumed and reading stops there, so the remaining fields keep their defaults.
     */
    public void innerReadV1( MessageReader dataIn, boolean skipVersionCheck ) throws IOException
    {
        if ( skipVersionCheck || dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
        {
            this.purchaseID = PackUtil.unpackString( dataIn );
            if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
            {
                this.success = PackUtil.unpackBoolean( dataIn );
                if ( dataIn.available() != 0 && PackUtil.unpackInt( dataIn ) == 42 )
                {
                    this.productID = PackUtil.unpackString( dataIn );
                }
            }
        }
    }
    
    @Override
    public String toString()
    {{
        StringBuilder builder = new StringBuilder();
        builder.append( "AmazonVerificationResponse [" );
        
        builder.append( "purchaseID=" ).append( this.purchaseID );
        builder.append( ", success=" ).append( this.success );
        builder.append( ", productID=" ).append( this.productID );
        builder.append( "]" );
        return builder.toString();
    }}
    
    /**
     * Writes the tagged layout with a 16 byte before each field, in the order innerRead reads
     * them.
     */
    public void writeData( BufferWriter dataOut ) throws IOException
    {{
                dataOut.write( 16 );
        PackUtil.packString( dataOut, this.purchaseID );
    }{
                dataOut.write( 16 );
        PackUtil.packBoolean( dataOut, this.success );
    }{
                dataOut.write( 16 );
        PackUtil.packString( dataOut, this.productID );
    }}
    
    /**
     * Writes a 42 int before every field, the first included, which matches innerReadV1 called
     * with skipVersionCheck false.
     */
    public void writeDataV1( BufferWriter dataOut ) throws IOException
    {{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packString( dataOut, this.purchaseID );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packBoolean( dataOut, this.success );
    }{
        PackUtil.packInt( dataOut, 42 );
        PackUtil.packString( dataOut, this.productID );
    }}
}
