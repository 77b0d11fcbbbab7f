package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * A user's per-message mail state, holding the opened flag and the attachments-claimed flag. It
 * supports the V1 layout and the tagged layout.
 */
public class GlobalMailMessagePerUserData extends NetworkMessage {
    
    private static final String FULL_NAME = "GlobalMailMessagePerUserData1";
    public static String getFullName_Static() { return FULL_NAME; }
    /**
     * The first byte selects the format: 42 checks for a V1 header, 43 reads tagged fields, and
     * any other value throws. Empty input is marked V1 and both flags stay false.
     */
    public GlobalMailMessagePerUserData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // Set before any reading so that a read which stops early leaves false rather than null.
        attachmentsClaimed = false;
        // If there is a header, read it
        if (reader.available() == 0) {
            // No data: mark as version 1
            setVersion(GruntVersion.V1);
        } else {
            // Read the first byte of data, 
            // and check if it is the internal version
            int versionByte = reader.read();
            // When the byte is 42 but any of the next three bytes is nonzero, nothing more is read
            // and both flags stay false.
            if (versionByte != 42) {
                // 43 marks the newer format
                if (versionByte == 43) {
                    // just go on and read everything
                    innerRead(reader);
                    // The result of innerRead is ignored, so a read stopped partway keeps the
                    // flags already read and defaults for the rest.
                    return;
                } else {
                    throw new RuntimeException("Incompatable grunt version '" + versionByte + "'");
                }
            }
            // Read the next three ... if they are zeroes, then
            // it is a version 1 header
            if (reader.read() != 0) {
                // not a v1 header; nothing more is read
                
            } else if (reader.read() != 0) {
                // not a v1 header; nothing more is read
                
            } else if (reader.read() != 0) {
                // not a v1 header; nothing more is read
                
            } else {
                // three zeroes -- it's a v1 header
                setVersion(GruntVersion.V1);
                innerReadV1(reader, true);
                return;
            }
        }
    }
    
    
    // ========================= CONSTRUCTOR =========================
    
    public GlobalMailMessagePerUserData() {
        super(FULL_NAME);
        this.attachmentsClaimed = false;
    }
    
    // ========================= MEMBERS =========================
    public Boolean opened = false;
    /**
     * This field starts null and is set to false by both constructors. The write methods pass it
     * to packBoolean, so a caller must not set it to null.
     */
    public Boolean attachmentsClaimed;

    // ========================= METHODS =========================
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        // Write internal version
        PackUtil.packInt(writer, 42);
        // Write member opened
        PackUtil.packBoolean(writer, this.opened);
        // Write internal version
        PackUtil.packInt(writer, 42);
        // Write member attachmentsClaimed
        PackUtil.packBoolean(writer, this.attachmentsClaimed);
    }
    /**
     * Each flag is preceded by tag byte 16 and written in the order opened, then
     * attachmentsClaimed, matching innerRead.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Write member opened
        writer.write(16);
        PackUtil.packBoolean(writer, this.opened);
        // Write member attachmentsClaimed
        writer.write(16);
        PackUtil.packBoolean(writer, this.attachmentsClaimed);
    }
    /**
     * A version 42 comes before each flag. If the data runs out or a version does not match after
     * opened, attachmentsClaimed stays false.
     */
    public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
        // Without a header already read, an internal version must come first
        if (!hasHeader) {
            // no data left: nothing to read
            if (reader.available() == 0) return;
            // Read internal version 42
            int internalVersion = PackUtil.unpackInt(reader);
            // If the internal version is incompatible, leave
            if (internalVersion != 42) return;
        }
        // Read member opened
        this.opened = PackUtil.unpackBoolean(reader);
        // Make sure we have more data left
        if (reader.available() == 0) return;
        // Read internal version 42
        int internalVersion = PackUtil.unpackInt(reader);
        // If the internal version is incompatible,
        // then leave with opened read
        if (internalVersion != 42) return;
        // Read member attachmentsClaimed
        this.attachmentsClaimed = PackUtil.unpackBoolean(reader);
    }
    
    /**
     * The flags are read in write order. If INCOMPATIBLE comes back on attachmentsClaimed, the
     * value of opened already read is kept.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Read member opened
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.opened = PackUtil.unpackBoolean(reader);
                    break;
                // Actions other than PROCEED or INCOMPATIBLE skip the flag and keep its false
                // default.
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        // Read member attachmentsClaimed
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.attachmentsClaimed = PackUtil.unpackBoolean(reader);
                    break;
                default: 
                    // field is not read; 
                    // just use given default
                    break;
                case ABORT:
                    // leave because not compatible
                    return false;
            }
        }
        // if we get here, then we're done
        return true;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        out.append("GlobalMailMessagePerUserData [");
        out.append("opened=" + this.opened);
        out.append(", attachmentsClaimed=" + this.attachmentsClaimed);
        out.append("]");
        return out.toString();
    }
    
}
