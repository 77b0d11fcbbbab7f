/*
 * Carries one redirect string as a network message. The tagged layout writes a 16 byte and then
 * the packed string, and the untagged layout writes a packed int 42 and then the string. The
 * reader constructor reads one raw byte after the superclass and dispatches to innerRead or
 * innerReadV1, while an empty body leaves redirect empty.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GenerateDiscourseAuthToken extends NetworkMessage
{
    private static final String FULL_NAME = "GenerateDiscourseAuthToken1";
    
    public GenerateDiscourseAuthToken()
    {
        super(FULL_NAME);
    }

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * An empty remainder only sets version V1. A lead byte of 42 needs three following zero bytes
     * before the untagged read, 43 selects the tagged read, and other values throw.
     */
    public GenerateDiscourseAuthToken(MessageReader reader) throws IOException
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
     * Stays empty when the input carries no value for it, and toString prints it as is.
     */
    public String redirect = "";

    @Override
    protected boolean innerRead(MessageReader reader) throws IOException
    { 
        // Without remaining bytes the method returns true and redirect keeps its value. ABORT from
        // shouldReadNext returns false before anything is unpacked.
        if(reader.available() != 0)
        {
            switch(shouldReadNext(16, reader))
            {
                case ABORT: 
                    return false;
                case READ: 
                    redirect = PackUtil.unpackString(reader);
                    break;
            } 
        }
        return true;
    }

    /**
     * When noMoreOptional is false, redirect is read only if bytes remain and the next packed int
     * is 42. A different int is consumed and redirect stays empty. The constructor passes true
     * after its header check, so the string is read directly.
     */
    public void innerReadV1(MessageReader reader, boolean noMoreOptional) throws IOException
    {
        if(noMoreOptional || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42))
        {
            redirect = PackUtil.unpackString(reader); 
        }
    }

    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("GenerateDiscourseAuthToken [");
        builder.append("redirect=" + redirect);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
        // The 16 written here is the tag innerRead hands to shouldReadNext before unpacking the
        // string.
        writer.write(16); 
        PackUtil.packString(writer, redirect);
    } 


    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        PackUtil.packInt(writer, 42); PackUtil.packString(writer, redirect);
    }
}
