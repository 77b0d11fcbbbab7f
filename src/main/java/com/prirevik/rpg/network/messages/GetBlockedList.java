/*
 * Network message with no payload. Both write methods emit nothing and both read methods consume
 * nothing, so only the message name identifies it. The reader constructor still inspects one body
 * byte when any remain, accepting 42 followed by three zero bytes, or 43, and throwing for
 * anything else.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class GetBlockedList extends NetworkMessage
{
    private static final String FULL_NAME = "GetBlockedList1";
    
    public GetBlockedList()
    {
        super(FULL_NAME);
    }

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * An empty body sets version V1. After a valid 42 or 43 header, any further bytes stay unread,
     * because innerRead and innerReadV1 do not touch the reader.
     */
    public GetBlockedList(MessageReader reader) throws IOException
    {
        super(FULL_NAME, reader);
        if(reader.available() == 0)
        {
            setVersion(GruntVersion.V1);
        }
        else
        {
            int v = reader.read();
            if(v == 42)
            {
                // The untagged layout is marked by 42 followed by three zero bytes
                if(reader.read() != 0 || reader.read() != 0 || reader.read() != 0)
                {
                    return;
                }
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
                return;
            }
            if(v == 43)
            {
                // Tagged layout
                innerRead(reader);
                return;
            }
            throw new RuntimeException("Incompatable grunt version '" + v + "'");
        }
    }
            
    /**
     * Returns true without reading, so adding a field needs a tagged block here and a matching tag
     * and value in writeData.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException
    { 
        return true;
    }

    public void innerReadV1(MessageReader reader, boolean noMoreOptional) throws IOException
    {
    }

    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("GetBlockedList [");
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes nothing, and the reader side accordingly expects no bytes after the header.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
    } 


    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
    }
}
