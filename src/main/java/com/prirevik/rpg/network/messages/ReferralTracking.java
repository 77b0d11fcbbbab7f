/*
 * Carries a referral data string and a device ID in either of two layouts: a tagged one, where a
 * raw 16 byte precedes each string, or V1, where a packed 42 precedes each one. The reader
 * constructor picks the layout from the first byte. Fields are read in the order referalData then
 * deviceID, and any field the input does not reach keeps the empty string.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ReferralTracking extends NetworkMessage {
    private static final String FULL_NAME = "ReferralTracking1";
    
    public String referalData = "";
    
    public String deviceID;
    
    public ReferralTracking() {
        super(FULL_NAME);
        this.deviceID = "";
    }
    
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Reading stops quietly when the input runs out, so a body holding only referalData leaves
        // deviceID as the empty string.
        if(reader.available() != 0) {
            // ABORT ends parsing with false; any other non-READ result skips this field without
            // reading it.
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    this.referalData = PackUtil.unpackString(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    this.deviceID = PackUtil.unpackString(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }
    
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packString(writer, this.referalData);
        writer.write(16);
        PackUtil.packString(writer, this.deviceID);
    }
    
    public ReferralTracking(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // deviceID has no field initializer, so it is set here too; without this, a V1 body that
        // ends after referalData would leave it null.
        this.deviceID = "";
        if(reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int formatByte = reader.read();
        if(formatByte == 42) {
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.innerReadV1(reader, true);
                return;
            }
        } else if(formatByte == 43) {
            this.innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version '" + formatByte + "'");
        }
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    // Each field is preceded by a 42 marker, except the first one when skipMarker is set
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        // skipMarker is true when the constructor has already consumed the header, so referalData
        // is read with no marker before it.
        if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.referalData = PackUtil.unpackString(reader);
            // The packed int is consumed even if it is not 42; in that case deviceID is not read
            // and stays empty.
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.deviceID = PackUtil.unpackString(reader);
                return;
            }
            return;
        }
        return;
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.referalData);
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.deviceID);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReferralTracking [");
        builder.append("referalData=" + this.referalData);
        builder.append(", deviceID=" + this.deviceID);
        builder.append("]");
        return builder.toString();
    }
}
