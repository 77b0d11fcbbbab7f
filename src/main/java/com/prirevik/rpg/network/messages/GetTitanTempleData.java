package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * Network message asking for data about a single temple by its ID. It supports the V1 layout
 * (header 42 plus three zero bytes) and the tagged layout (header 43).
 */
public class GetTitanTempleData extends NetworkMessage {
    
    private static final String FULL_NAME = "GetTitanTempleData1";
    public static String getFullName_Static() { return FULL_NAME; }
    /**
     * The first byte selects the format: 42 checks for a V1 header, 43 reads tagged fields, and
     * any other value throws. Empty input is marked V1 and templeID stays 0.
     */
    public GetTitanTempleData(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // If there is a header, read it
        if (reader.available() == 0) {
            // No data: mark as version 1
            setVersion(GruntVersion.V1);
        } else {
            // Read the first byte of data, 
            // and check if it is the internal version
            int versionByte = reader.read();
            // When the byte is 42 but any of the next three bytes is nonzero, nothing more is read
            // and templeID keeps 0.
            if (versionByte != 42) {
                // 43 marks the newer format
                if (versionByte == 43) {
                    // just go on and read everything
                    innerRead(reader);
                    // The result of innerRead is ignored, so an incompatible tag still produces a
                    // message with the default ID.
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
    
    public GetTitanTempleData() {
        super(FULL_NAME);
    }
    
    // ========================= MEMBERS =========================
    public Long templeID = 0L;

    // ========================= METHODS =========================
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        // Write internal version
        PackUtil.packInt(writer, 42);
        // Write member templeID
        PackUtil.packLong(writer, this.templeID);
    }
    /**
     * Tag byte 16 comes before the value, and innerRead's shouldReadNext(16, ...) expects it.
     */
    public void writeData(BufferWriter writer) throws IOException {
        // Write member templeID
        writer.write(16);
        PackUtil.packLong(writer, this.templeID);
    }
    /**
     * The leading version 42 is checked only when no header was consumed earlier. A mismatch or
     * missing data leaves templeID at 0.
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
        // Read member templeID
        this.templeID = PackUtil.unpackLong(reader);
    }
    
    protected boolean innerRead(MessageReader reader) throws IOException {
        // Read member templeID
        if (reader.available() != 0) {
            // Make sure compatibility check allows this
            switch (shouldReadNext(16, reader)) {
                case READ:
                    this.templeID = PackUtil.unpackLong(reader);
                    break;
                // Actions other than PROCEED or INCOMPATIBLE skip the field and keep templeID at
                // 0.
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
        out.append("GetTitanTempleData [");
        out.append("templeID=" + this.templeID);
        out.append("]");
        return out.toString();
    }
    
}
