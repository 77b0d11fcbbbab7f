/*
 * Network message that carries no fields, identified only by its name. Both write methods leave
 * the buffer as it is, and both read methods leave the reader as it is. The reader constructor
 * still reads a layout byte when one is available, accepting 43 or 42 followed by three zero bytes
 * and throwing otherwise.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class GetCryptRaid extends NetworkMessage
{
    private static final String FULL_NAME = "GetCryptRaid1";
    
    public GetCryptRaid()
    {
        super(FULL_NAME);
    }

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * An empty body only sets version V1, while a nonempty one must start with a valid 42 or 43
     * header. Bytes past that header are not consumed.
     */
    public GetCryptRaid(MessageReader reader) throws IOException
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
     * Returns true without reading anything, so any added field needs a tagged block here and a
     * matching tag in writeData.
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
        builder.append("GetCryptRaid [");
        builder.append("]");
        return builder.toString();
    }

    /**
     * Emits no bytes, consistent with innerRead and innerReadV1 reading none.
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
