package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * Message carrying a single user ID as a long, in the tagged or the older 42-marked format.
 */
public class UnblockUser extends NetworkMessage
{
    public Long userID;

    private static final String FULL_NAME = "UnblockUser1";
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    public UnblockUser()
    {
        super(FULL_NAME);
        // Default ID 0 remains if the stream carries no field.
        this.userID = 0l;
    }

    public UnblockUser(MessageReader reader) throws IOException
    {
        super(FULL_NAME, reader);
        this.userID = 0l;

        // Consume the version byte.  If the reader is empty, it's version V1.  If it's 0x2b
        // then innerRead is used, and if it's 0x2a then innerReadV1 is used
        if(reader.available() == 0)
        {
            setVersion(GruntVersion.V1);
        }
        else
        {
            int gruntVersion = reader.read();
            // 43 selects the tagged format; 42 followed by three zero bytes selects the older
            // format, and then the ID follows with no marker of its own.
            if(gruntVersion == 43)
            {
                innerRead(reader);
            }
            else if(gruntVersion == 42)
            {
                // the version byte may be 0x2a or arbitrary binary data.  If the next 3 bytes are all 0x00
                // this is probably v1.
                if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0)
                {
                    setVersion(GruntVersion.V1);
                    innerReadV1(reader, true);
                }
            }
            else
            {
                throw new RuntimeException("Incompatable grunt version '" + gruntVersion + "'");
            }

        }
    }

    /**
     * Reads the single optional ID field. Returns false only if shouldReadNext yields 3.
     */
    protected boolean innerRead(MessageReader reader) throws IOException
    {
        boolean isRead = true;

        // (optional field)
        if (reader.available() != 0) {

            ReadAction knownOneOf_ = shouldReadNext(16, reader);
            switch (knownOneOf_) {
                case READ:
                    this.userID = PackUtil.unpackLong((MessageReader)reader);
                    isRead = true;
                    break;
                case ABORT:
                    isRead = false;
                    break;
            }
            if (isRead == false) {
                return false;
            }

        }
        return isRead;
    }

    // Reads the older format, in which the field is preceded by the marker 42 unless alwaysRead is set
    public void innerReadV1(MessageReader reader, boolean alwaysRead) throws IOException
    {
        // When alwaysRead is false, a leading 42 marker is required, and the ID is read only if
        // that marker is found.
        if ( !alwaysRead) {
            if (reader.available() == 0) {
                return;
            }

            if (PackUtil.unpackInt((MessageReader)reader) != 42) {
                return;
            }
        }
        // The marker is read with unpackInt but the ID with unpackLong; the writers use the same
        // pair.
        this.userID = PackUtil.unpackLong((MessageReader)reader);

    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("UnblockUser [");
        builder.append("userID=" + this.userID);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Tag byte 0x10, then the packed long. userID must not be null because packLong needs a value
     * to unbox.
     */
    public void writeData(BufferWriter writer) throws IOException
    {
        writer.write(0x10);
        PackUtil.packLong(writer, this.userID);

    }

    /**
     * Writes the 42 marker first, so a reader must call innerReadV1 with alwaysRead false.
     */
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        // userID (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.userID);

    }

}
