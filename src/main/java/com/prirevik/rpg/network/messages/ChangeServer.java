/*
 * Carries a server host, port and content location as a network message with two wire layouts. A
 * first byte of 43 leads to innerRead, with a 16 tag per field. 42 followed by three zero bytes
 * leads to innerReadV1, with a packed 42 per field. writeData and writeDataV1 produce these
 * layouts, so host, port and contentLocation must keep this order in all four methods.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ChangeServer extends NetworkMessage {

    private static final String FULL_NAME = "ChangeServer1";
    
    /**
     * The empty-string and zero defaults remain whenever input ends, or a marker fails, before a
     * field is reached.
     */
    public String host = "";
    public Integer port = 0;
    public String contentLocation = "";
    
    public ChangeServer () {
        super(FULL_NAME);
    }
    
    
    
    /**
     * Empty input gives a default message marked V1, and any first byte besides 42 or 43 throws a
     * RuntimeException.
     */
    public ChangeServer (MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        if (reader.available() == 0) { 
        			setVersion(GruntVersion.V1);            return;        }

        int _gruntVersion = reader.read();
        if (_gruntVersion != 42 && _gruntVersion != 43) {          throw new RuntimeException("Incompatable grunt version '" + _gruntVersion + "'");        }
        if (_gruntVersion == 42 &&          reader.read() == 0 &&          reader.read() == 0 &&          reader.read() == 0) { 
        			setVersion(GruntVersion.V1);            innerReadV1(reader, true);            return;        }
        if (_gruntVersion == 43) {
            innerRead(reader);
        }
    }



    public static String getFullName_Static() {         return FULL_NAME;     }



    // Returns true if we should continue reading
    protected boolean innerRead (MessageReader reader) throws IOException {
        // Exhausted input returns true and ABORT returns false, and either way the unread fields
        // keep their defaults. The strings use unpackString and the port uses unpackInt, matching
        // the pack calls in writeData.
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ host =  PackUtil.unpackString(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ port =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ contentLocation =  PackUtil.unpackString(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                                        return true;
    }
    
    // skipFirstFieldID: the leading 42 marker was already consumed by the caller
    public void innerReadV1 (MessageReader reader, boolean skipFirstFieldID) throws IOException {
		// With skipFirstFieldID false, a missing or non-42 first marker leaves all three fields at
		// their defaults.
		if (!skipFirstFieldID && (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42)) {             return;         }
		{ host =  PackUtil.unpackString(reader); }                           
		// A mismatched marker is consumed and ends the read without an error.
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ port =  PackUtil.unpackInt(reader); }                           
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ contentLocation =  PackUtil.unpackString(reader); }                                    }
    
    
    
    @Override
    public String toString() {
        StringBuilder writer = new StringBuilder();
        writer.append("ChangeServer" + " [");
        writer.append("host="+host);
		writer.append(", port="+port);
		writer.append(", contentLocation="+contentLocation);
		writer.append("]");
        return writer.toString();
    }
    
    
    /**
     * Tag 16 precedes each field, matching the tag that innerRead passes to shouldReadNext.
     */
    public void writeData (BufferWriter writer) throws IOException {
	    
		writer.write(16);
		PackUtil.packString(writer, host);
		writer.write(16);
		PackUtil.packInt(writer, port);
		writer.write(16);
		PackUtil.packString(writer, contentLocation);
		
    }
    
    /**
     * A packed 42 precedes each field, including the first, which the V1 reading path consumes
     * before calling innerReadV1.
     */
    public void writeDataV1 (BufferWriter writer) throws IOException {
	    
		PackUtil.packInt(writer, 42);		{ PackUtil.packString(writer, host); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, port); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packString(writer, contentLocation); }
		    
    }



}
