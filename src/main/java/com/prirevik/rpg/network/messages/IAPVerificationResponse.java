/*
 * Reads and writes a verification response holding purchase data text and a validity flag. The
 * current format goes through innerRead and writeData, and the V1 format through innerReadV1 and
 * writeDataV1; on read, the first byte picks the format. Fields missing from short input keep the
 * defaults of an empty string and false.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class IAPVerificationResponse extends NetworkMessage {

    private static final String FULL_NAME = "IAPVerificationResponse1";

    public String purchaseData;
    public Boolean valid;

    public IAPVerificationResponse() {
        super(FULL_NAME);
        purchaseData = "";
        valid = Boolean.valueOf(false);

    }

    /**
     * Empty input gives a V1 message with defaults. First byte 43 reads the current format. First
     * byte 42 followed by three zero bytes reads V1, with the tag already consumed. Any other
     * first byte throws RuntimeException.
     */
    public IAPVerificationResponse(MessageReader in) throws IOException {
        super(FULL_NAME, in);
        purchaseData = "";
        valid = Boolean.valueOf(false);

        if(in.available() == 0) {
            setVersion(GruntVersion.V1);
        }
        else {
            int version = in.read();
            switch(version) {
            default:
                throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(version).append('\'').toString());

            case 43: // '+'
                innerRead(in);
                return;

            case 42: // '*'
                if(in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    setVersion(GruntVersion.V1);
                    innerReadV1(in, true);
                    return;
                }
                break;
            }
        }
    }

    /**
     * Each field is read only if input remains and shouldReadNext returns READ. ABORT returns
     * false, and purchaseData may already be set by then.
     */
    protected boolean innerRead(MessageReader aMessageReader) throws IOException {
        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                purchaseData = PackUtil.unpackString(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                valid = PackUtil.unpackBoolean(aMessageReader);
                break;
            case ABORT:
                return false;
            default:
                break;
            }
        }
        return true;
    }

    /**
     * Reads purchaseData, then reads valid only if another 42 tag follows. A stream ending after
     * purchaseData leaves valid at its current value, which is false when called from the
     * constructor.
     */
    public void innerReadV1(MessageReader aMessageReader, boolean aTypeAlreadyRead) throws IOException {
        if(!aTypeAlreadyRead && (aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42))
            return;
        purchaseData = PackUtil.unpackString(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        valid = PackUtil.unpackBoolean(aMessageReader);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IAPVerificationResponse [");
        builder.append((new StringBuilder()).append("purchaseData=").append(purchaseData).toString());
        builder.append((new StringBuilder()).append(", valid=").append(valid).toString());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Marker 16 comes before each field, matching the two checks in innerRead.
     */
    public void writeData(BufferWriter out) throws IOException {
        out.write(16);
        PackUtil.packString(out, purchaseData);
        out.write(16);
        PackUtil.packBoolean(out, valid);
    }

    /**
     * Each field follows a packed 42 tag, as innerReadV1 expects.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, purchaseData);
        PackUtil.packInt(out, 42);
        PackUtil.packBoolean(out, valid);
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }
}
