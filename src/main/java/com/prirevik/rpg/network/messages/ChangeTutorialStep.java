/*
 * Carries a tutorial act kind and a step number as a network message. It is read and written
 * either in the tagged layout, with byte 16 per field and selected by a first byte of 43, or in
 * the V1 marker layout, with a packed 42 per field and selected by 42 followed by three zero
 * bytes. The kind travels as its ordinal and is decoded back through
 * TutorialActType.valuesCached(), so the order of that enum's constants is part of the wire
 * format.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ChangeTutorialStep extends NetworkMessage {

    private static final String FULL_NAME = "ChangeTutorialStep1";
    
    /**
     * These defaults apply to any field that is not reached before input ends or a read stops.
     */
    public TutorialActType type = TutorialActType.DEFAULT;
    public Integer step = 0;
    
    public ChangeTutorialStep () {
        super(FULL_NAME);
    }
    

    /**
     * Empty input yields a default V1 message, and a first byte other than 42 or 43 throws a
     * RuntimeException.
     */
    public ChangeTutorialStep (MessageReader reader) throws IOException {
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
        // Exhausted input returns true and ABORT returns false, and in both cases the later fields
        // stay at their defaults.
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				TutorialActType tempType;                
				
				{ 
					int typeTempVar = PackUtil.unpackInt(reader);
					// An ordinal outside 0 to length minus 1, such as -1, maps to DEFAULT instead
					// of throwing.
					tempType = typeTempVar >= 0 && typeTempVar < TutorialActType.valuesCached().length ? TutorialActType.valuesCached()[typeTempVar] : TutorialActType.DEFAULT;
				}                
				type = tempType;                                
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ step =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                                        return true;
    }
    
    // skipFirstFieldID: the leading 42 marker was already consumed by the caller
    public void innerReadV1 (MessageReader reader, boolean skipFirstFieldID) throws IOException {
		// Without skipFirstFieldID, a missing or non-42 marker ends the read before type is set.
		if (!skipFirstFieldID && (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42)) {             return;         }
		TutorialActType tempType;		{ 
			int typeTempVar = PackUtil.unpackInt(reader);
			tempType = typeTempVar >= 0 && typeTempVar < TutorialActType.valuesCached().length ? TutorialActType.valuesCached()[typeTempVar] : TutorialActType.DEFAULT;
		}          type = tempType;                                
		// A wrong marker is consumed and leaves step at its default.
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ step =  PackUtil.unpackInt(reader); }                                    }
    
    
    
    @Override
    public String toString() {
        StringBuilder writer = new StringBuilder();
        writer.append("ChangeTutorialStep" + " [");
        writer.append("type="+type);
		writer.append(", step="+step);
		writer.append("]");
        return writer.toString();
    }
    
    /**
     * type must be non-null because its ordinal is what gets written.
     */
    public void writeData (BufferWriter writer) throws IOException {
	    
		writer.write(16);
		PackUtil.packInt(writer, type.ordinal());
		writer.write(16);
		PackUtil.packInt(writer, step);
		
    }
    
    /**
     * A packed 42 marker goes before each field, the first included.
     */
    public void writeDataV1 (BufferWriter writer) throws IOException {
	    
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, type.ordinal()); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, step); }
		    
    }
    
}
