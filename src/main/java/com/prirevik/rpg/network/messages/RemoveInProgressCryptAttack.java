/*
 * Carries a single integer rank in one of two layouts: a raw 16 byte then the packed int for the
 * tagged form, or a packed 42 then the packed int for V1. The reader constructor inspects the
 * first byte to choose the layout, and input that stops before the value leaves rank at 0.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class RemoveInProgressCryptAttack extends NetworkMessage {
    private static final String FULL_NAME = "RemoveInProgressCryptAttack1";
    
    /**
     * Autoboxed from 0; the write methods call intValue() on it, so it must not be null when
     * writing.
     */
    public Integer rank = 0;
    
    public RemoveInProgressCryptAttack() {
        super(FULL_NAME);
    }
    
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            // ABORT makes innerRead return false; any other non-READ result leaves rank unread at
            // its current value.
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    this.rank = Integer.valueOf(PackUtil.unpackInt(reader));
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
        PackUtil.packInt(writer, this.rank.intValue());
    }
    
    public RemoveInProgressCryptAttack(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // An empty body is accepted as V1 with rank 0.
        if(reader.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int formatByte = reader.read();
        if(formatByte == 42) {
            // If 42 is followed by anything other than three zero bytes, the constructor returns
            // with rank at 0 and no version set here.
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
    
    // The field is preceded by a 42 marker unless skipMarker is set
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        // With skipMarker false, the packed int read here is consumed whether or not it equals 42.
        if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.rank = Integer.valueOf(PackUtil.unpackInt(reader));
            return;
        }
        return;
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rank.intValue());
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RemoveInProgressCryptAttack [");
        builder.append("rank=" + this.rank);
        builder.append("]");
        return builder.toString();
    }
}
