/*
 * Reads and writes a purchase verification request of seven fields: signature, signed data,
 * product ID, entry point, a success flag, purchase ID and failure message. The reading
 * constructor picks by first byte between two formats. In the current format, innerRead takes each
 * field after marker 16. In the V1 format, innerReadV1 takes each field after a packed 42 tag.
 * writeData and writeDataV1 produce those same layouts. Both readers take the fields in one fixed
 * order and stop early on short input, so any field not reached keeps the default set in the
 * constructor.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class IAPVerificationRequest extends NetworkMessage {

    private static final String FULL_NAME = "IAPVerificationRequest1";

    public String signature;
    public String signedData;
    public String productID;
    public String entryPoint;
    public Boolean success;
    public String purchaseID;
    public String failureMessage;

    /**
     * Empty strings and false are also what a decoded message keeps for fields missing from its
     * input.
     */
    public IAPVerificationRequest() {
        super(FULL_NAME);
        signature = "";
        signedData = "";
        productID = "";
        entryPoint = "";
        success = Boolean.valueOf(false);
        purchaseID = "";
        failureMessage = "";

    }

    /**
     * Empty input gives a V1 message holding only defaults. First byte 43 selects innerRead. First
     * byte 42 followed by three zero bytes selects innerReadV1, with its first tag already
     * consumed. Any other first byte throws RuntimeException.
     */
    public IAPVerificationRequest(MessageReader in) throws IOException {
        super(FULL_NAME, in);
        signature = "";
        signedData = "";
        productID = "";
        entryPoint = "";
        success = Boolean.valueOf(false);
        purchaseID = "";
        failureMessage = "";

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
     * Reads fields in writeData order. Each step runs only while input remains and shouldReadNext
     * returns READ. ABORT stops at once with false, keeping the fields already read, and any other
     * result moves on to the next field. Example: input holding only signature and signedData
     * leaves productID through failureMessage at their defaults and returns true.
     */
    protected boolean innerRead(MessageReader aMessageReader) throws IOException {
        if(aMessageReader.available() != 0) {
            switch(shouldReadNext(16, aMessageReader)) {
            case READ:
                signature = PackUtil.unpackString(aMessageReader);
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
                signedData = PackUtil.unpackString(aMessageReader);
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
                productID = PackUtil.unpackString(aMessageReader);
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
                entryPoint = PackUtil.unpackString(aMessageReader);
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
                success = PackUtil.unpackBoolean(aMessageReader);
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
                purchaseID = PackUtil.unpackString(aMessageReader);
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
                failureMessage = PackUtil.unpackString(aMessageReader);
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
     * Each field must follow a 42 tag. The first tag is checked only when aTypeAlreadyRead is
     * false, but every later tag is always checked. A missing or different tag ends the read, so a
     * stream cut after productID leaves entryPoint onward unchanged.
     */
    public void innerReadV1(MessageReader aMessageReader, boolean aTypeAlreadyRead) throws IOException {
        if(!aTypeAlreadyRead && (aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42))
            return;
        signature = PackUtil.unpackString(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        signedData = PackUtil.unpackString(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        productID = PackUtil.unpackString(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        entryPoint = PackUtil.unpackString(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        success = PackUtil.unpackBoolean(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        purchaseID = PackUtil.unpackString(aMessageReader);
        if(aMessageReader.available() == 0 || PackUtil.unpackInt(aMessageReader) != 42)
            return;
        failureMessage = PackUtil.unpackString(aMessageReader);
    }

    /**
     * Prints every field in declaration order, including signature and signedData.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IAPVerificationRequest [");
        builder.append((new StringBuilder()).append("signature=").append(signature).toString());
        builder.append((new StringBuilder()).append(", signedData=").append(signedData).toString());
        builder.append((new StringBuilder()).append(", productID=").append(productID).toString());
        builder.append((new StringBuilder()).append(", entryPoint=").append(entryPoint).toString());
        builder.append((new StringBuilder()).append(", success=").append(success).toString());
        builder.append((new StringBuilder()).append(", purchaseID=").append(purchaseID).toString());
        builder.append((new StringBuilder()).append(", failureMessage=").append(failureMessage).toString());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Writes marker 16 before each field, in the order innerRead expects; reordering fields or
     * dropping a marker would misalign every later field on read.
     */
    public void writeData(BufferWriter out) throws IOException {
        out.write(16);
        PackUtil.packString(out, signature);
        out.write(16);
        PackUtil.packString(out, signedData);
        out.write(16);
        PackUtil.packString(out, productID);
        out.write(16);
        PackUtil.packString(out, entryPoint);
        out.write(16);
        PackUtil.packBoolean(out, success);
        out.write(16);
        PackUtil.packString(out, purchaseID);
        out.write(16);
        PackUtil.packString(out, failureMessage);
    }

    /**
     * Writes a 42 tag before each of the seven fields, matching the tag checks innerReadV1 makes
     * one by one.
     */
    public void writeDataV1(BufferWriter out) throws IOException {
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, signature);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, signedData);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, productID);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, entryPoint);
        PackUtil.packInt(out, 42);
        PackUtil.packBoolean(out, success);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, purchaseID);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, failureMessage);
    }

    /**
     * Returns the name passed to super, without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }
}
