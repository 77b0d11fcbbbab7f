/*
 * A network message with no fields, so the message itself is the whole payload. Reading still
 * checks the first byte when there is one and throws for anything other than 42 or 43. innerRead,
 * innerReadV1 and both write methods do no work.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class ChestAcknowledgement extends NetworkMessage {

    private static final String FULL_NAME = "ChestAcknowledgement1";
    
    
    public ChestAcknowledgement () {
        super(FULL_NAME);
    }
    
    
    
    public ChestAcknowledgement (MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        if (reader.available() == 0) { 
        			setVersion(GruntVersion.V1);            return;        }

        int _gruntVersion = reader.read();
        if (_gruntVersion != 42 && _gruntVersion != 43) {          throw new RuntimeException("Incompatable grunt version '" + _gruntVersion + "'");        }
        // A 42 followed by three zero bytes still sets V1, even though innerReadV1 reads nothing
        // further.
        if (_gruntVersion == 42 &&          reader.read() == 0 &&          reader.read() == 0 &&          reader.read() == 0) { 
        			setVersion(GruntVersion.V1);            innerReadV1(reader, true);            return;        }
        if (_gruntVersion == 43) {
            innerRead(reader);
        }
    }



    public static String getFullName_Static() {         return FULL_NAME;     }



    // Returns true if we should continue reading
    protected boolean innerRead (MessageReader reader) throws IOException {
        // There are no fields to read, so this unconditionally reports that reading may continue.
        return true;
    }
    
    public void innerReadV1 (MessageReader reader, boolean skipFirstFieldID) throws IOException {            }
    
    
    
    @Override
    public String toString() {
        StringBuilder writer = new StringBuilder();
        writer.append("ChestAcknowledgement" + " [");
        writer.append("]");
        return writer.toString();
    }
    
    
    /**
     * Emits no bytes, because there is no field to write in either layout.
     */
    public void writeData (BufferWriter writer) throws IOException {
    }
    
    public void writeDataV1 (BufferWriter writer) throws IOException {
    }



}
