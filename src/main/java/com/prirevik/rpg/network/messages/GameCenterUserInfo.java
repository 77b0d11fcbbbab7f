/*
 * Carries four user fields (a Game Center ID string, an Integer maxAge, a display name and a Long
 * userID) as a network message that can be written and read in two layouts. writeData puts a 16
 * tag byte before each field, and innerRead reads the fields back one by one through
 * shouldReadNext. writeDataV1 puts a packed int 42 before each field, and innerReadV1 follows
 * those markers in nested order. The reader constructor picks the layout from the first body byte,
 * and any field missing from the input keeps its declared default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GameCenterUserInfo extends NetworkMessage
{
    /**
     * Both constructors pass this name to the superclass, and getFullName_Static exposes it
     * without an instance.
     */
    private static final String FULL_NAME = "GameCenterUserInfo1";
    
    public GameCenterUserInfo()
    {
        super(FULL_NAME);
    }

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * After the superclass has read from the reader, an empty remainder sets version V1 and leaves
     * every field at its default. Otherwise one raw byte picks the layout: 42 selects the untagged
     * V1 reader, 43 the tagged reader, and any other value throws.
     */
    public GameCenterUserInfo(MessageReader reader) throws IOException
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
                    // Any nonzero byte among the three returns here with no field read and without
                    // calling setVersion.
                    return;
                }
                setVersion(GruntVersion.V1);
                // The four header bytes are already consumed, so passing true makes innerReadV1
                // read the first field without checking for a 42 marker.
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
     * The fields are public and start empty or zero, and a reader keeps these values for any field
     * the input leaves out.
     */
    public String gameCenterID = "";

    public Integer maxAge = 0;

    public String displayName = "";

    public Long userID = 0L;

    /**
     * A field is read only while bytes remain and shouldReadNext with tag 16 answers READ. ABORT
     * returns false at once and leaves the later fields unchanged, and any other answer leaves
     * that field as it was and moves on. The field order must match writeData.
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
                    gameCenterID = PackUtil.unpackString(reader);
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
                    maxAge = PackUtil.unpackInt(reader);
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
     * Every field after the first needs remaining bytes and a next packed int equal to 42, and the
     * checks are nested, so the first missing or different marker ends reading. For example, input
     * holding the ID and then a marker of 7 sets gameCenterID, consumes the 7, and leaves maxAge
     * 0, displayName empty and userID 0.
     */
    public void innerReadV1(MessageReader reader, boolean noMoreOptional) throws IOException
    {
        if(noMoreOptional || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42))
        {
            gameCenterID = PackUtil.unpackString(reader); 
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42)
            {
                maxAge = PackUtil.unpackInt(reader); 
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
    }

    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("GameCenterUserInfo [");
        builder.append("gameCenterID=" + gameCenterID);
        builder.append(", maxAge=" + maxAge);
        builder.append(", displayName=" + displayName);
        builder.append(", userID=" + userID);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Tags and field order here must line up with innerRead, so adding a field means adding a tag
     * and a value here and a matching block there.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
        writer.write(16); 
        PackUtil.packString(writer, gameCenterID);
        writer.write(16); 
        PackUtil.packInt(writer, maxAge);
        writer.write(16); 
        PackUtil.packString(writer, displayName);
        writer.write(16); 
        PackUtil.packLong(writer, userID);
    } 


    /**
     * A packed 42 goes before every field, including the first, which innerReadV1 checks only when
     * noMoreOptional is false.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        PackUtil.packInt(writer, 42); PackUtil.packString(writer, gameCenterID);
        PackUtil.packInt(writer, 42); PackUtil.packInt(writer, maxAge);
        PackUtil.packInt(writer, 42); PackUtil.packString(writer, displayName);
        PackUtil.packInt(writer, 42); PackUtil.packLong(writer, userID);
    }
}
