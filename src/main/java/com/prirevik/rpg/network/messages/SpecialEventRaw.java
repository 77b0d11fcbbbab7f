/*
 * Reads and writes a message with a JSON text string and a numeric event id, in a tagged layout or
 * the V1 layout. The reading constructor chooses by the first byte: 42 plus three zero bytes means
 * V1 and 43 means tagged, and any other value throws. Both layouts emit jsonString before eventID,
 * and each decoder reads them in that order.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class SpecialEventRaw extends NetworkMessage {

    private static final String FULL_NAME = SpecialEventRaw.getFullName_Static();
    
    public String jsonString;
    public Long eventID;

    public SpecialEventRaw(MessageReader buffer) throws IOException {
        super(FULL_NAME, buffer);
        // Defaults are set before decoding, so fields absent from the buffer end up as the empty
        // string and 0.
        this.jsonString = "";
        this.eventID = 0L;
        
        if (buffer.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int magicNumber = buffer.read();
        if (magicNumber == 42) {
            //backwards compatible version
            if (buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
                this.setVersion(GruntVersion.V1);
                innerReadV1(buffer, true);
            }
        } else if (magicNumber == 43) {
            innerRead(buffer);
        } else {
            throw new RuntimeException("Incompatable grunt version \'" + magicNumber + "\'");
        }
    }

    public SpecialEventRaw() {
        super(FULL_NAME);
                    
        this.jsonString = "";            this.eventID = 0L;
    }

    public static String getFullName_Static() {
        return "SpecialEventRaw1";
    }
    
    

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("SpecialEventRaw [");

        stringBuilder.append("jsonString=" + this.jsonString);
        stringBuilder.append(", eventID=" + this.eventID);
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    protected boolean innerRead(MessageReader buffer) throws IOException {
        if (buffer.available() != 0) {
        switch (this.shouldReadNext( 16,  buffer )) {
            case READ:
                    this.jsonString =  PackUtil.unpackString(buffer);
                break;
            case ABORT:
                return false;
            default:
                break;
        }
        }
        // eventID is read only if bytes remain after jsonString, so a buffer that ends after the
        // string leaves eventID at 0.
        if (buffer.available() != 0) {
        switch (this.shouldReadNext( 16,  buffer )) {
            case READ:
                    this.eventID =  PackUtil.unpackLong(buffer);
                break;
            case ABORT:
                return false;
            default:
                break;
        }
        }
        return true;
    }

    @Override
    public void writeData(BufferWriter buffer) throws IOException {
        // Each field gets its own tag 16, matching the two separate shouldReadNext calls in
        // innerRead.
        buffer.write(16);
        PackUtil.packString(buffer,  this.jsonString);
        buffer.write(16);
        PackUtil.packLong(buffer,  this.eventID);
    }

    public void writeDataV1(BufferWriter buffer) throws IOException {
        
        PackUtil.packInt(buffer, 42);                        
        PackUtil.packString(buffer,  this.jsonString);
        // V1 repeats the packed 42 before the second field, and innerReadV1 checks it before
        // reading eventID.
        PackUtil.packInt(buffer, 42);                        
        PackUtil.packLong(buffer,  this.eventID);
    }

    public void innerReadV1(MessageReader buffer, boolean isFirst) throws IOException {
        if (isFirst || buffer.available() != 0 && PackUtil.unpackInt(buffer) == 42) {
            this.jsonString =  PackUtil.unpackString(buffer);
            // The marker int is consumed even when it is not 42; in that case eventID stays 0 and
            // nothing more is read.
            if (buffer.available() != 0 && PackUtil.unpackInt(buffer) == 42) {
                this.eventID =  PackUtil.unpackLong(buffer);
            }
        }
    }
}
