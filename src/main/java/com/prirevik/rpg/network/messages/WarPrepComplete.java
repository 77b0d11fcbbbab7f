/*
 * Holds a message that carries no data fields. The reader constructor looks at an optional leading
 * byte and sends control to the tagged reader or to the V1 reader, and neither of them consumes
 * any bytes. Both writers emit nothing, so only the name passed to the parent identifies the
 * message.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class WarPrepComplete extends NetworkMessage
{
    private static final String FULL_NAME = "WarPrepComplete1";

    public static String getFullName_Static()
    {
        return "WarPrepComplete1";
    }


    public WarPrepComplete()
    {
        super( "WarPrepComplete1" );

    }

    public WarPrepComplete(MessageReader r) throws IOException
    { 
        super( "WarPrepComplete1", r);

        // An empty payload is treated as V1, and there is nothing further to read.
        if ( r.available() == 0 )
        {
            setVersion(GruntVersion.V1);

            return;
        }
        
        int gruntVersion = r.read();

        // 0x2B: tagged format; 0x2A followed by three zero bytes: V1 format
        switch (gruntVersion)
        {
            case 0x2B:
            {
                innerRead(r);

                return;
            }

            case 0x2A:
            {
                // The || short-circuits, so reading stops at the first non-zero byte, and the
                // constructor then returns without setting any version.
                if ( r.read() != 0 || r.read() != 0 || r.read() != 0 )
                    return;

                setVersion(GruntVersion.V1);

                innerReadV1(r, true);

                return;
            }
        }
         // Any other leading byte lands here as an unchecked exception.
         throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
 
    }

    /**
     * Always reports success because there are no fields to decode.
     */
    protected boolean innerRead( MessageReader r ) throws IOException
    {       
        return true;
    }

    public void innerReadV1( MessageReader r, boolean bReadMarker ) throws IOException
    {      

    }


    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("WarPrepComplete [");

        builder.append("]");

        return builder.toString();
    }

    public void writeDataV1(BufferWriter w) throws IOException
    {
        
    }

    public void writeData(BufferWriter w) throws IOException
    {
    	
    }




}
