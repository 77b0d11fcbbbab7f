/*
 * Carries one Long, the next crypt raid start time, in either of two wire layouts. The reading
 * constructor branches on the first byte. If nothing is left, the message is version 1 with
 * defaults. A 42 with three zero bytes is read by innerReadV1, a 43 is read by innerRead, and any
 * other byte throws. writeData emits the field behind a 16 tag and writeDataV1 emits it behind a
 * packed 42.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class CryptRaidStartTimeUpdate extends NetworkMessage {
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    private static final String FULL_NAME = "CryptRaidStartTimeUpdate1";
    
    public Long newNextRaidStart;
    
    public CryptRaidStartTimeUpdate() {
        super(FULL_NAME);
        // Zero is what remains whenever the stream carries no value for the field.
        this.newNextRaidStart = 0L;
    }

    public CryptRaidStartTimeUpdate(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        newNextRaidStart = 0L;
        // check version
        if(reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        final int marker = reader.read();
        // version 1
        if(marker == 42) {
            // a version 1 marker is followed by three zero bytes; anything else is left unread
            if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                this.setVersion(GruntVersion.V1);
                // Passing true tells innerReadV1 the marker is already consumed, so it reads the
                // Long straight away.
                innerReadV1(reader, true);
            }
            return;
        } else if(marker == 43) {
            innerRead(reader);
        } else {
            // Any other first byte, for example 44, ends construction with an unchecked exception.
            throw new RuntimeException("Incompatable grunt version '" + marker + "'");
        }
    }

    /**
     * Returns false only when shouldReadNext answers ABORT; an empty reader or a skip leaves
     * newNextRaidStart at 0 and returns true.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // field 0: read it, stop reading, or skip it
        if(reader.available() != 0) {
            switch(shouldReadNext(16, reader)) {
                case READ:
                    newNextRaidStart = PackUtil.unpackLong(reader);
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
     * With markerChecked false it first needs a packed int equal to 42; an empty reader or any
     * other int returns with the field unchanged, and that int stays consumed.
     */
    public void innerReadV1(MessageReader reader, boolean markerChecked) throws IOException {
        // if we didn't already check the version marker
        if(!markerChecked && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) return;
        // field 0
        newNextRaidStart = PackUtil.unpackLong(reader);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("CryptRaidStartTimeUpdate [");
        builder.append("newNextRaidStart=" + newNextRaidStart);
        builder.append("]");
        return builder.toString();
    }

    public void writeData(BufferWriter writer) throws IOException {
        // field 0
        writer.write(16);
        PackUtil.packLong(writer,newNextRaidStart);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // field 0
        PackUtil.packInt(writer,42);
        PackUtil.packLong(writer,newNextRaidStart);
    }
}
