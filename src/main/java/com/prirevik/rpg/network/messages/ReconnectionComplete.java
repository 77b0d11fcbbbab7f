/*
 * Carries a reconnection-complete message with no payload: both write methods emit nothing, and
 * both read paths consume nothing beyond the format header. The reader constructor uses the first
 * byte to tell the V1 and tagged layouts apart and throws on anything else.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;

import java.io.IOException;

public class ReconnectionComplete extends NetworkMessage {
    private static final String FULL_NAME = "ReconnectionComplete1";
    
    public ReconnectionComplete() {
        super(FULL_NAME);
    }
    
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // There is nothing to parse, so the tagged read reports success without touching the
        // reader.
        return true;
    }
    
    @Override
    public void writeData(BufferWriter writer) throws IOException {
    }
    
    public ReconnectionComplete(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // An empty body is taken as V1, with no further reads.
        if(reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int formatByte = reader.read();
        if(formatByte == 42) {
            // The && chain stops at the first nonzero byte; if 42 is not followed by three zeros,
            // no version is set here and the constructor simply ends.
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.innerReadV1(reader, true);
                return;
            }
        } else if(formatByte == 43) {
            this.innerRead(reader);
        } else {
            throw new RuntimeException("Incompatable grunt version \'" + Integer.valueOf(formatByte) + "\'");
        }
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ReconnectionComplete [");
        builder.append("]");
        return builder.toString();
    }
}
