/*
 * Identifies a chat entry to remove by a long chatID and the ChatRoomType room it belongs to.
 * Fields go out in the order chatID then room, with the room sent as its ordinal. The tagged
 * layout prefixes each field with a raw 16 byte and the V1 layout with a packed 42. The reader
 * constructor chooses the layout from the first byte, and fields the input does not reach keep
 * their initial values of 0 and GLOBAL.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class RemoveChat extends NetworkMessage {
    private static final String FULL_NAME = "RemoveChat1";
    
    /**
     * This is boxed, so writeData and writeDataV1 need it non-null to call longValue().
     */
    public Long chatID = Long.valueOf(0L);
    
    public ChatRoomType room = ChatRoomType.GLOBAL;
    
    public RemoveChat() {
        super(FULL_NAME);
    }
    
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    this.chatID = Long.valueOf(PackUtil.unpackLong(reader));
                    break;
                case ABORT:
                    return false;
            }
        }
        // This runs even when shouldReadNext skipped the chatID tag, so room can be set while
        // chatID stays 0.
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    // An ordinal outside ChatRoomType's range falls back to GLOBAL rather than
                    // throwing, for example -1 or any value at or past the number of constants.
                    ChatRoomType type = (ordinal >= 0 && ordinal < ChatRoomType.valuesCached().length) ? ChatRoomType.valuesCached()[ordinal] : ChatRoomType.GLOBAL;
                    this.room = type;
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
        PackUtil.packLong(writer, this.chatID.longValue());
        writer.write(16);
        PackUtil.packInt(writer, this.room.ordinal());
    }
    
    public RemoveChat(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Both fields already hold their initial values from the field initializers, so an empty
        // body yields chatID 0 in room GLOBAL.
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
            throw new RuntimeException("Incompatable grunt version \'" + Integer.valueOf(formatByte) + "\'");
        }
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    // Each field is preceded by a 42 marker, except the first one when skipMarker is set
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        // When skipMarker is false, a packed int is consumed first, and parsing stops unless it
        // equals 42.
        if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.chatID = Long.valueOf(PackUtil.unpackLong(reader));
            // A mismatched or missing second marker leaves room at its current value; the consumed
            // int is not put back.
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                int ordinal = PackUtil.unpackInt(reader);
                ChatRoomType type = (ordinal >= 0 && ordinal < ChatRoomType.valuesCached().length) ? ChatRoomType.valuesCached()[ordinal] : ChatRoomType.GLOBAL;
                this.room = type;
                return;
            }
            return;
        }
        return;
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packLong(writer, this.chatID.longValue());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.room.ordinal());
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RemoveChat [");
        builder.append("chatID=" + this.chatID);
        builder.append(", room=" + this.room);
        builder.append("]");
        return builder.toString();
    }
}
