/*
 * Carries one ArenaType as a network message, sent on the wire as the enum's ordinal. writeData
 * puts a 16 tag before the ordinal and writeDataV1 puts a packed 42 marker before it, and
 * innerRead and innerReadV1 map it back to a constant through ArenaType.valuesCached(). The reader
 * constructor picks the layout from the first body byte, and type stays DEFAULT when no value
 * arrives.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GetArenaInfo extends NetworkMessage
{
    private static final String FULL_NAME = "GetArenaInfo1";
    
    public GetArenaInfo()
    {
        super(FULL_NAME);
    }

    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * Leaves type at DEFAULT for an empty body. It reads the raw layout byte, 42 with three zero
     * bytes or 43, and throws for any other byte.
     */
    public GetArenaInfo(MessageReader reader) throws IOException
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
     * Starts as DEFAULT, which is also the value a received ordinal outside the enum's range maps
     * to.
     */
    public ArenaType type = ArenaType.DEFAULT;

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
                {
                    // Out-of-range ordinals fall back to the default type
                    int ordinal = PackUtil.unpackInt(reader);
                    // With N constants, ordinals 0 to N-1 index the cached array directly, while
                    // -1 or N take the DEFAULT branch instead of throwing
                    // ArrayIndexOutOfBoundsException.
                    if(ordinal >= 0 && ordinal < ArenaType.valuesCached().length)
                        type = ArenaType.valuesCached()[ordinal];
                    else
                        type = ArenaType.DEFAULT;
                    break;
                }
            } 
        }
        return true;
    }

    /**
     * The ordinal is read at once when noMoreOptional is true, and otherwise only after a packed
     * 42 marker. It gets the same range check as innerRead.
     */
    public void innerReadV1(MessageReader reader, boolean noMoreOptional) throws IOException
    {
        if(noMoreOptional || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42))
        {
            int ordinal = PackUtil.unpackInt(reader);
            if(ordinal >= 0 && ordinal < ArenaType.valuesCached().length)
                type = ArenaType.valuesCached()[ordinal];
            else
                type = ArenaType.DEFAULT;
        }
    }

    @Override
    public String toString() 
    {
        StringBuilder builder = new StringBuilder();
        builder.append("GetArenaInfo [");
        builder.append("type=" + type);
        builder.append("]");
        return builder.toString();
    }

    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
        writer.write(16); 
        // Because the value sent is type.ordinal(), inserting or reordering ArenaType constants
        // changes the numbers on the wire and how earlier encodings decode.
        PackUtil.packInt(writer, type.ordinal());
    } 


    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        // The packed 42 comes before the ordinal, which innerReadV1 checks for when noMoreOptional
        // is false.
        PackUtil.packInt(writer, 42); PackUtil.packInt(writer, type.ordinal());
    }
}
