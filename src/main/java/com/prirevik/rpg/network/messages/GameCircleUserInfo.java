/*
 * Carries a Game Circle ID, a display name and a Long userID as a network message with two wire
 * layouts. The tagged layout written by writeData prefixes each field with a 16 byte and is read
 * by innerRead through shouldReadNext. The untagged layout from writeDataV1 prefixes each field
 * with a packed int 42 and is read by innerReadV1. The reader constructor chooses between them
 * from one raw body byte, and unsent fields keep their defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GameCircleUserInfo extends NetworkMessage
{
    private static final String FULL_NAME = "GameCircleUserInfo1";
    
    public GameCircleUserInfo()
    {
        super(FULL_NAME);
    }

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * With nothing left after the superclass read, only the version is set to V1. A lead byte of
     * 43 goes to innerRead, 42 goes to innerReadV1 once three zero bytes follow, and any other
     * byte raises a RuntimeException.
     */
    public GameCircleUserInfo(MessageReader reader) throws IOException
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
                    // If the three bytes after 42 are not all zero, the constructor stops here, so
                    // every field keeps its default and the version is not set.
                    return;
                }
                setVersion(GruntVersion.V1);
                // true skips the marker check on gameCircleID, because the header was just
                // consumed.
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
            
    public String gameCircleID = "";

    public String displayName = "";

    public Long userID = 0L;

    /**
     * Each of the three blocks runs only if bytes remain. ABORT from shouldReadNext ends decoding
     * with false, READ unpacks the field, and any other outcome leaves it untouched. The block
     * order must follow the order in which writeData writes the fields.
     */
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException
    { 
        if(reader.available() != 0)
        {
            switch(shouldReadNext(16, reader))
            {
                case ABORT: 
                    return false;
                case READ: 
                    gameCircleID = PackUtil.unpackString(reader);
                    break;
            } 
        }
        if(reader.available() != 0)
        {
            switch(shouldReadNext(16, reader))
            {
                case ABORT: 
                    return false;
                case READ: 
                    displayName = PackUtil.unpackString(reader);
                    break;
            } 
        }
        if(reader.available() != 0)
        {
            switch(shouldReadNext(16, reader))
            {
                case ABORT: 
                    return false;
                case READ: 
                    userID = PackUtil.unpackLong(reader);
                    break;
            } 
        }
        return true;
    }

    /**
     * Reading is nested, so displayName is read only after gameCircleID and userID only after
     * displayName. Each one needs a following packed int of 42, and a non-42 int is consumed and
     * stops the chain. Example: a name marker of 0 leaves displayName empty and userID 0.
     */
    public void innerReadV1(MessageReader reader, boolean noMoreOptional) throws IOException
    {
        if(noMoreOptional || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42))
        {
            gameCircleID = PackUtil.unpackString(reader); 
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42)
            {
                displayName = PackUtil.unpackString(reader); 
                if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42)
                {
                    userID = PackUtil.unpackLong(reader); 
                }
            }
        }
    }

    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("GameCircleUserInfo [");
        builder.append("gameCircleID=" + gameCircleID);
        builder.append(", displayName=" + displayName);
        builder.append(", userID=" + userID);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
        // The 16 byte before each value is the tag that innerRead passes to shouldReadNext.
        writer.write(16); 
        PackUtil.packString(writer, gameCircleID);
        writer.write(16); 
        PackUtil.packString(writer, displayName);
        writer.write(16); 
        PackUtil.packLong(writer, userID);
    } 


    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        // The order of these three pairs has to match the nesting in innerReadV1.
        PackUtil.packInt(writer, 42); PackUtil.packString(writer, gameCircleID);
        PackUtil.packInt(writer, 42); PackUtil.packString(writer, displayName);
        PackUtil.packInt(writer, 42); PackUtil.packLong(writer, userID);
    }
}
