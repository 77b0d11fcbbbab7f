/*
 * Reads and writes a message carrying one string, the name stored in optedOutBy. The reading
 * constructor picks a format from the first byte. 43 goes to innerRead, which reads a single
 * tagged string, and 42 followed by three zero bytes goes to innerReadV1, which reads the string
 * directly. writeData and writeDataV1 emit those two layouts.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Carries the name of whoever opted out of a guild war.
 */
public class GuildWarOptedOut extends NetworkMessage {

    private static final String FULL_NAME = "GuildWarOptedOut1";
    
    public GuildWarOptedOut() {
        super(getFullName_Static());
    }
    
    
    /**
     * An empty source gives a V1 message with optedOutBy left as the empty string; first bytes
     * other than 42 or 43 throw a RuntimeException.
     */
    public GuildWarOptedOut(MessageReader source) throws IOException {
        super(getFullName_Static(), source);
        if (source.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int versionStart = source.read();
            switch (versionStart) {
        // If any of the three bytes after 42 is nonzero, the switch breaks and optedOutBy keeps
        // its default.
        case 42:
            int nextVersionByte = source.read();
            if (nextVersionByte == 0) {
            nextVersionByte = source.read();
            if (nextVersionByte == 0) {
            nextVersionByte = source.read();
            if (nextVersionByte == 0) {
            setVersion(GruntVersion.V1);
            innerReadV1(source, true);
            return;
            }
            }
            }
            break;
        case 43:
            innerRead(source);
            return;
        default:
            throw new RuntimeException("Incompatable grunt version '" + versionStart + "'");
        }
        }
    }
    
    public static String getFullName_Static() {
        return "GuildWarOptedOut1";
    }
    
    public String optedOutBy = "";
    
    @Override
    protected boolean innerRead(MessageReader source) throws IOException {
        // Returns true without touching optedOutBy when nothing remains, and returns false only
        // when shouldReadNext answers ABORT.
        if (source.available() != 0) {
            switch (shouldReadNext(16, source)) {
        case READ:
            String tmpDistValue = com.prirevik.common.serialization.PackUtil.unpackString(source);
            this.optedOutBy = tmpDistValue;
            break;
        case ABORT:
            return false;
        }
        }
        return true;
    }
    
    public void innerReadV1(MessageReader source, boolean skipFirstEntry) throws IOException {
        // Without skipFirstEntry, the packed int is consumed first and must be 42, matching
        // writeDataV1; any other value leaves optedOutBy unchanged.
        if (skipFirstEntry || ((source.available() != 0) && (com.prirevik.common.serialization.PackUtil.unpackInt(source) == 42))) {
        String tmpDistValue = com.prirevik.common.serialization.PackUtil.unpackString(source);
        this.optedOutBy = tmpDistValue;
        }
    }
    
    @Override
    public String toString() {
        StringBuilder tmpStrValue = new StringBuilder();
        tmpStrValue.append("GuildWarOptedOut [");
        tmpStrValue.append("optedOutBy=" + this.optedOutBy);
        tmpStrValue.append("]");
        return tmpStrValue.toString();
    }
    
    @Override
    public void writeData(BufferWriter destination) throws IOException {
        // Unlike GuildWarOpponentUpdate, the string follows the 16 tag directly with no block
        // around it, matching the single unpackString in innerRead.
        destination.write(16);
        com.prirevik.common.serialization.PackUtil.packString(destination, this.optedOutBy);
    }
    
    public void writeDataV1(BufferWriter destination) throws IOException {
        com.prirevik.common.serialization.PackUtil.packInt(destination, 42);
        com.prirevik.common.serialization.PackUtil.packString(destination, this.optedOutBy);
    }
}
