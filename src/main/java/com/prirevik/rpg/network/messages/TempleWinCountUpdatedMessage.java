/*
 * Holds one boxed integer, newCount, in two byte layouts. The reading constructor sends a 0x2b
 * body to innerRead, which reads the value behind typecode 16. It sends a body of 0x2a plus three
 * zero bytes to innerReadV1, which reads the value directly because those bytes count as its
 * marker. writeData and writeDataV1 write the matching layouts.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class TempleWinCountUpdatedMessage extends NetworkMessage {
    private final static String FULL_NAME = "TempleWinCountUpdatedMessage1";
    
    /**
     * Starts at 0 in both constructors and stays 0 if the stream carries no value.
     */
    public java.lang.Integer newCount;
    
    public TempleWinCountUpdatedMessage() {
    // Default constructor
        super(FULL_NAME);
    newCount = Integer.valueOf(0);
    }
    
    /**
     * Empty input means V1 with newCount 0. A bad header after 0x2a returns with newCount 0 and no
     * version set here, and an unknown first byte throws a RuntimeException.
     */
    public TempleWinCountUpdatedMessage(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
    newCount = Integer.valueOf(0);
        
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
                    // True because the header just consumed counts as the field marker, so
                    // newCount is read straight away.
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
     * Reads newCount only if bytes remain and shouldReadNext with typecode 16 (the 0x10 from
     * writeData) says READ. ABORT returns false; any other outcome leaves newCount at 0.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16,reader)) {
                default: {
                    break;
                }
                case ABORT: {
                    return false;
                }
                case READ: {
                    this.newCount = PackUtil.unpackInt(reader);
                    break;
                }
            }
        }

        
        return true;
    }
    
    
    /**
     * With the flag false, it needs a leading 0x2a marker: marker 0x2a then 7 sets newCount to 7,
     * while a marker of 5 returns and leaves 0. An empty stream also returns early.
     */
    public void innerReadV1(MessageReader reader, boolean hackFirstValueRead) throws IOException {
        if (!hackFirstValueRead && reader.available() == 0) {
        return;
        }
        
        if (hackFirstValueRead || PackUtil.unpackInt(reader) == 0x2a) { // field marker
            this.newCount = PackUtil.unpackInt(reader);
        } else {
            return;
        }
    }
    /** Human readable string */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("TempleWinCountUpdatedMessage [");
    builder.append("newCount=" + this.newCount);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * Writes typecode 0x10 and then the packed value, the pair innerRead expects.
     */
    @Override
    public void writeData(BufferWriter writer) throws IOException {
writer.write(0x10); // Typecode for field newCount
 PackUtil.packInt(writer, this.newCount);
    }
    
    /**
     * Writes marker 0x2a and then the value. A stream with those two values has no header, so
     * innerReadV1 called with false reads both.
     */
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException {
PackUtil.packInt(writer, 0x2a);
PackUtil.packInt(writer, this.newCount);
    }
    
    
}
