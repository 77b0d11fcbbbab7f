/*
 * Carries a client update notice as a network message: a message text, an update URL, a minimum
 * version number and a package string. It can be decoded from two wire layouts and encoded into
 * either. The reading constructor uses the first byte to choose innerRead or innerReadV1. Both
 * overwrite the defaults in the fixed order message, updateURL, minVersion, updatePackage, and
 * both stop early when input runs out. writeData tags each field with 0x10 for the shouldReadNext
 * checks in innerRead, and writeDataV1 puts a 42 marker before each field.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class UpdateClient extends NetworkMessage
{
    /**
     * The three string fields default to empty text rather than null, so fields missing from the
     * input still print as empty.
     */
    public String message;
    public String updateURL;
    /**
     * The only numeric field, packed as an int in both layouts; the other three use packString and
     * unpackString.
     */
    public Integer minVersion;
    public String updatePackage;

    private static final String FULL_NAME = "UpdateClient1";
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    public UpdateClient()
    {
        super(FULL_NAME);
        this.message = "";
        this.updateURL = "";
        this.minVersion = 0;
        this.updatePackage = "";
    }

    /**
     * Defaults are assigned before reading, so any early return leaves empty strings and 0 in the
     * fields that were not read.
     */
    public UpdateClient(MessageReader reader) throws IOException
    {
        super(FULL_NAME, reader);
        this.message = "";
        this.updateURL = "";
        this.minVersion = 0;
        this.updatePackage = "";

        // Consume the version byte.  If the reader is empty, it's version V1.  If it's 0x2b
        // then innerRead is used, and if it's 0x2a then innerReadV1 is used
        if(reader.available() == 0)
        {
            // No bytes are left after the superclass constructor, so this is taken as the old
            // layout with all fields at their defaults.
            setVersion(GruntVersion.V1);
        }
        else
        {
            int gruntVersion = reader.read();
            // Only 43 (new layout) and 42 (possible old layout) are accepted. For example, a first
            // byte of 0 reaches the throw below.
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
                    // Reached only when all three bytes read as zero, because the && stops at the
                    // first non-zero byte. In that case the message keeps its defaults and is not
                    // marked V1.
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
     * Each field is read only while bytes remain, and shouldReadNext(16, reader) decides READ or
     * ABORT for it. An ABORT returns false at once, leaving that field and the ones after it at
     * their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException
    {
        boolean isRead = true;

        // (optional field)
        if (reader.available() != 0) {

            ReadAction knownOneOf_ = shouldReadNext(16, reader);
            switch (knownOneOf_) {
                case READ:
                    this.message = PackUtil.unpackString((MessageReader)reader);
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

        // (optional field)
        if (reader.available() != 0) {

            ReadAction knownOneOf_ = shouldReadNext(16, reader);
            switch (knownOneOf_) {
                case READ:
                    this.updateURL = PackUtil.unpackString((MessageReader)reader);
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

        // (optional field)
        if (reader.available() != 0) {

            ReadAction knownOneOf_ = shouldReadNext(16, reader);
            switch (knownOneOf_) {
                case READ:
                    // The unpack helper at each position must match the pack helper writeData uses
                    // there; otherwise every later field is read from the wrong bytes.
                    this.minVersion = PackUtil.unpackInt((MessageReader)reader);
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

        // (optional field)
        if (reader.available() != 0) {

            ReadAction knownOneOf_ = shouldReadNext(16, reader);
            switch (knownOneOf_) {
                case READ:
                    this.updatePackage = PackUtil.unpackString((MessageReader)reader);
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

    // Reads the older format, in which every field after the first is preceded by the marker 42
    public void innerReadV1(MessageReader reader, boolean alwaysRead) throws IOException
    {
        // The constructor passes true, having already consumed the marker and the zero bytes, so
        // message is read straight away. With false, a leading 42 is also required before message.
        if ( !alwaysRead) {
            if (reader.available() == 0) {
                return;
            }

            if (PackUtil.unpackInt((MessageReader)reader) != 42) {
                return;
            }
        }
        this.message = PackUtil.unpackString((MessageReader)reader);

        if (reader.available() == 0) {
            return;
        }

        // The packed int is consumed even when it is not 42, and the method then returns without
        // reading updateURL or anything after it.
        if (PackUtil.unpackInt((MessageReader)reader) != 42) {
            return;
        }
        this.updateURL = PackUtil.unpackString((MessageReader)reader);

        if (reader.available() == 0) {
            return;
        }

        if (PackUtil.unpackInt((MessageReader)reader) != 42) {
            return;
        }
        this.minVersion = PackUtil.unpackInt((MessageReader)reader);

        if (reader.available() == 0) {
            return;
        }

        if (PackUtil.unpackInt((MessageReader)reader) != 42) {
            return;
        }
        this.updatePackage = PackUtil.unpackString((MessageReader)reader);

    }

    /**
     * Strings are appended without quotes, so an empty value shows as nothing after its equals
     * sign.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("UpdateClient [");
        builder.append("message=" + this.message);
        builder.append(", updateURL=" + this.updateURL);
        builder.append(", minVersion=" + this.minVersion);
        builder.append(", updatePackage=" + this.updatePackage);
        builder.append("]");
        return builder.toString();
    }

    /**
     * All four fields are always written, each behind 0x10, so the output contains every field for
     * innerRead even when the values are empty or 0.
     */
    public void writeData(BufferWriter writer) throws IOException
    {
        writer.write(0x10);
        PackUtil.packString(writer, this.message);

        writer.write(0x10);
        PackUtil.packString(writer, this.updateURL);

        writer.write(0x10);
        PackUtil.packInt(writer, this.minVersion);

        writer.write(0x10);
        PackUtil.packString(writer, this.updatePackage);

    }

    /**
     * Writes 42 before every field, which is the form innerReadV1 expects when alwaysRead is
     * false.
     */
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        // message (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.message);

        // updateURL (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.updateURL);

        // minVersion (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.minVersion);

        // updatePackage (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.updatePackage);

    }

}
