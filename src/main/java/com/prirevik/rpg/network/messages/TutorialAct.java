/*
 * Carries a tutorial progress record (a TutorialActType plus three integers) as a network message
 * that can be decoded from either of two wire layouts and encoded into either. The reading
 * constructor looks at the first byte to choose innerRead or innerReadV1. Each of these overwrites
 * the defaults field by field and stops early when input runs out, so trailing fields that are
 * absent keep their defaults. writeData puts a 0x10 tag before each field, which innerRead checks
 * through shouldReadNext, while writeDataV1 puts a 42 marker before each field. All four paths use
 * the same field order: type, version, step, maxStep.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class TutorialAct extends NetworkMessage
{
    /**
     * Encoded and decoded as its ordinal, so the position of each constant in TutorialActType is
     * what travels on the wire. It must be non-null before writeData or writeDataV1, which call
     * ordinal() on it.
     */
    public TutorialActType type;
    /**
     * A payload value carried as a packed int, separate from the GruntVersion chosen by the
     * leading byte of the encoding.
     */
    public Integer version;
    /**
     * step and maxStep are independent packed ints, and nothing in this class checks that step
     * stays within maxStep.
     */
    public Integer step;
    public Integer maxStep;

    /**
     * Passed to both NetworkMessage constructors and returned by getFullName_Static, so the same
     * name is available with or without an instance.
     */
    private static final String FULL_NAME = "TutorialAct1";
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }

    /**
     * Both constructors start from DEFAULT and zeros, which are the values a field keeps when the
     * decoded input does not contain it.
     */
    public TutorialAct()
    {
        super(FULL_NAME);
        this.type = com.prirevik.rpg.network.messages.TutorialActType.DEFAULT;
        this.version = 0;
        this.step = 0;
        this.maxStep = 0;
    }

    /**
     * Defaults are assigned before any reading, so an early return inside innerRead or innerReadV1
     * still leaves every field initialised.
     */
    public TutorialAct(MessageReader reader) throws IOException
    {
        super(FULL_NAME, reader);
        this.type = com.prirevik.rpg.network.messages.TutorialActType.DEFAULT;
        this.version = 0;
        this.step = 0;
        this.maxStep = 0;

        // Consume the version byte.  If the reader is empty, it's version V1.  If it's 0x2b
        // then innerRead is used, and if it's 0x2a then innerReadV1 is used
        if(reader.available() == 0)
        {
            // An empty body is treated as the old layout with every field left at its default.
            setVersion(GruntVersion.V1);
        }
        else
        {
            // Only 43 and 42 are accepted here; any other byte value aborts construction with a
            // RuntimeException that shows the value.
            int gruntVersion = reader.read();
            if(gruntVersion == 43)
            {
                // The boolean result is ignored, so an ABORT only stops filling fields and the
                // rest stay at their defaults.
                innerRead(reader);
            }
            else if(gruntVersion == 42)
            {
                // the version byte may be 0x2a or arbitrary binary data.  If the next 3 bytes are all 0x00
                // this is probably v1.
                if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0)
                {
                    // The && short-circuits, so this point is reached only after three zero bytes
                    // have been consumed; if any of them is non-zero, no field is read and the
                    // version is not set to V1. Because the marker is already gone, alwaysRead is
                    // true and innerReadV1 starts directly at the type ordinal.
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
     * Reads the four fields in order, each only while bytes remain, and for each one asks
     * shouldReadNext(16, reader) whether to READ or ABORT. On ABORT it returns false at once,
     * leaving that field and every later one at its default. It returns true when input runs out
     * or when all four fields have been read.
     */
    protected boolean innerRead(MessageReader reader) throws IOException
    {
        boolean isRead = true;

        // (optional field)
        if (reader.available() != 0) {

            ReadAction knownOneOf_ = shouldReadNext(16, reader);
            switch (knownOneOf_) {
                case READ:
                    // An ordinal outside 0..78 (the 79 constants of TutorialActType) falls back to
                    // DEFAULT instead of throwing. For example, both 79 and -1 give DEFAULT.
                    int ordinal = PackUtil.unpackInt((MessageReader)reader);
                    if (ordinal < 0 || ordinal >= com.prirevik.rpg.network.messages.TutorialActType.valuesCached().length)
                    {
                        this.type = com.prirevik.rpg.network.messages.TutorialActType.DEFAULT;
                    }
                    else
                    {
                        this.type = com.prirevik.rpg.network.messages.TutorialActType.valuesCached()[ordinal];
                    }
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
                    this.version = PackUtil.unpackInt((MessageReader)reader);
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
                    this.step = PackUtil.unpackInt((MessageReader)reader);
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
                    this.maxStep = PackUtil.unpackInt((MessageReader)reader);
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
        // The constructor passes true here because it has already consumed the marker. With false,
        // the first field also needs a leading 42, and an empty reader returns with nothing
        // changed.
        if ( !alwaysRead) {
            if (reader.available() == 0) {
                return;
            }

            if (PackUtil.unpackInt((MessageReader)reader) != 42) {
                return;
            }
        }
        int ordinal = PackUtil.unpackInt((MessageReader)reader);
        if (ordinal < 0 || ordinal >= com.prirevik.rpg.network.messages.TutorialActType.valuesCached().length)
        {
            this.type = com.prirevik.rpg.network.messages.TutorialActType.DEFAULT;
        }
        else
        {
            this.type = com.prirevik.rpg.network.messages.TutorialActType.valuesCached()[ordinal];
        }

        // Running out of input between fields is a normal end, not an error.
        if (reader.available() == 0) {
            return;
        }

        // The packed int is consumed even when it is not 42, and the method then returns without
        // reading this field or any later one.
        if (PackUtil.unpackInt((MessageReader)reader) != 42) {
            return;
        }
        this.version = PackUtil.unpackInt((MessageReader)reader);

        if (reader.available() == 0) {
            return;
        }

        if (PackUtil.unpackInt((MessageReader)reader) != 42) {
            return;
        }
        this.step = PackUtil.unpackInt((MessageReader)reader);

        if (reader.available() == 0) {
            return;
        }

        if (PackUtil.unpackInt((MessageReader)reader) != 42) {
            return;
        }
        this.maxStep = PackUtil.unpackInt((MessageReader)reader);

    }

    /**
     * Fields are joined by string concatenation, so a null field prints as the text null instead
     * of throwing.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("TutorialAct [");
        builder.append("type=" + this.type);
        builder.append(", version=" + this.version);
        builder.append(", step=" + this.step);
        builder.append(", maxStep=" + this.maxStep);
        builder.append("]");
        return builder.toString();
    }

    /**
     * All four fields are always written, and each is prefixed with 0x10, the same value innerRead
     * passes to shouldReadNext as 16.
     */
    public void writeData(BufferWriter writer) throws IOException
    {
        writer.write(0x10);
        PackUtil.packInt(writer, this.type.ordinal());

        writer.write(0x10);
        PackUtil.packInt(writer, this.version);

        writer.write(0x10);
        PackUtil.packInt(writer, this.step);

        writer.write(0x10);
        PackUtil.packInt(writer, this.maxStep);

    }

    /**
     * Puts 42 before every field, including the first, which is the form innerReadV1 expects when
     * alwaysRead is false.
     */
    public void writeDataV1(BufferWriter writer) throws IOException
    {
        // type (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.type.ordinal());

        // version (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.version);

        // step (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.step);

        // maxStep (required)
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.maxStep);

    }

}
