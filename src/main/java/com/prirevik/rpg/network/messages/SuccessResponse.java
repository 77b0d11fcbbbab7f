/*
 * Carries no fields. writeData and writeDataV1 write no bytes, innerRead and innerReadV1 read
 * none, and the reading constructor only checks the version byte.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;

import java.io.IOException;

public class SuccessResponse extends NetworkMessage {
    private final static String FULL_NAME = "SuccessResponse1";
    
    
    public SuccessResponse() {
    // Default constructor
        super(FULL_NAME);
    }
    
    /**
     * Applies the same version check as the other messages. Empty input sets V1, 0x2a needs three
     * zero bytes after it before V1 is set, 0x2b calls innerRead, and any other byte throws a
     * RuntimeException.
     */
    public SuccessResponse(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        
        if (reader.available() == 0) {
            // Nothing to read: treat as the current version
            this.setVersion(GruntVersion.V1);
            return;
        }

        int version = reader.read();
        switch(version) {
            case 0x2a:
                if (reader.read() != 0 ||
                   reader.read() != 0 ||
                   reader.read() != 0) {
                    return;
                } else {
                    this.setVersion(GruntVersion.V1);
                    innerReadV1(reader, true);
                }
                break;
            case 0x2b: this.innerRead(reader); break;
            default: throw new RuntimeException("Incompatable grunt version '" + version + "'");
        }
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    /**
     * Succeeds with nothing to read; any bytes after the version byte are left unread.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        return true;
    }
    
    
    /**
     * The flag has no effect because there is no first field marker to skip.
     */
    public void innerReadV1(MessageReader reader, boolean hackFirstValueRead) throws IOException {
    }
    /** Human readable string */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SuccessResponse [");
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Writes nothing in the tagged layout.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
    }
    
    /**
     * Writes nothing in the marker layout either.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
    }
    
}
