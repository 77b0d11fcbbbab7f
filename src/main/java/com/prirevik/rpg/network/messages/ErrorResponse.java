/*
 * Carries an error message, an ErrorType and a boolean flag, readable and writable in two byte
 * layouts. The reading constructor sets defaults, then the first byte selects one of two readers.
 * innerReadV1 reads the layout with a packed 42 before each field, and innerRead reads the tagged
 * one. writeDataV1 and writeData produce these layouts, both in the order errorMessage, errorType,
 * forceShowMessage.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ErrorResponse extends NetworkMessage {
    private static final String FULL_NAME = "ErrorResponse1";

    public String errorMessage;
    public ErrorType errorType;
    public Boolean forceShowMessage;

    public ErrorResponse() {
        super("ErrorResponse1");
        this.errorMessage = "";
        this.errorType = ErrorType.DEFAULT;
        this.forceShowMessage = Boolean.valueOf(false);
    }

    public static String getFullName_Static() {
        return "ErrorResponse1";
    }

    public ErrorResponse(MessageReader reader) throws IOException {
        super("ErrorResponse1", reader);
        // Fields start as an empty message, the DEFAULT type and false, and keep these values when
        // the stream omits them.
        this.errorMessage = "";
        this.errorType = ErrorType.DEFAULT;
        this.forceShowMessage = Boolean.valueOf(false);
        // An empty stream yields a V1 message of defaults.
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int read = reader.read();
        switch (read) {
            case 42:
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(reader, true);
                    return;
                }
                return;
            case 43:
                // The result of innerRead is ignored, so after an ABORT the fields read before it
                // stay set.
                innerRead(reader);
                return;
            default:
                throw new RuntimeException("Incompatable grunt version '" + read + "'");
        }
    }

    /**
     * Each field is read only while bytes remain and shouldReadNext(16) returns READ, matching the
     * 16 that writeData puts before every field. ABORT returns false immediately. Exhausting the
     * stream returns true, with the later fields left at their defaults.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        ErrorType parsedErrorType;
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.errorMessage = PackUtil.unpackString(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    // With the four ErrorType constants, ordinals 0 to 3 map directly and anything
                    // else, such as 4 or -1, becomes DEFAULT.
                    if (ordinal < 0 || ordinal >= ErrorType.valuesCached().length) {
                        parsedErrorType = ErrorType.DEFAULT;
                    } else {
                        parsedErrorType = ErrorType.valuesCached()[ordinal];
                    }
                    this.errorType = parsedErrorType;
                    break;
                case ABORT:
                    return false;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.forceShowMessage = Boolean.valueOf(PackUtil.unpackBoolean(reader));
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }

    /**
     * With skipCheck false, a leading packed 42 is required or nothing is read. errorMessage is
     * then read unconditionally, and each following field only if its packed 42 marker is present.
     * A wrong marker is consumed and ends reading.
     */
    public void innerReadV1(MessageReader reader, boolean skipCheck) throws IOException {
        ErrorType parsedErrorType;
        if (!skipCheck) {
            if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
                return;
            }
        }
        this.errorMessage = PackUtil.unpackString(reader);
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            int ordinal = PackUtil.unpackInt(reader);
            if (ordinal < 0 || ordinal >= ErrorType.valuesCached().length) {
                parsedErrorType = ErrorType.DEFAULT;
            } else {
                parsedErrorType = ErrorType.valuesCached()[ordinal];
            }
            this.errorType = parsedErrorType;
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.forceShowMessage = Boolean.valueOf(PackUtil.unpackBoolean(reader));
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorResponse [");
        sb.append("errorMessage=" + this.errorMessage);
        sb.append(", errorType=" + this.errorType);
        sb.append(", forceShowMessage=" + this.forceShowMessage);
        sb.append("]");
        return sb.toString();
    }

    /**
     * errorType and forceShowMessage must be non-null, since ordinal and booleanValue are called
     * on them.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packString(writer, this.errorMessage);
        writer.write(16);
        PackUtil.packInt(writer, this.errorType.ordinal());
        writer.write(16);
        PackUtil.packBoolean(writer, this.forceShowMessage.booleanValue());
    }

    /**
     * Uses the same field order as writeData, with a packed 42 in place of each tag, including
     * before the first field.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.errorMessage);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.errorType.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.forceShowMessage.booleanValue());
    }
}
