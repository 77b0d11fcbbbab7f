/*
 * Reads and writes a message holding a single player name string, in a tagged layout
 * (innerRead/writeData) or the V1 layout (innerReadV1/writeDataV1). The reading constructor picks
 * the layout from the first byte: 42 plus three zero bytes means V1 and 43 means tagged, and any
 * other value throws.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class SetPlayerName extends NetworkMessage {

    private static final String FULL_NAME = SetPlayerName.getFullName_Static();
    
    public String name;

    public SetPlayerName(MessageReader buffer) throws IOException {
        super(FULL_NAME, buffer);
        // name starts as the empty string, so an empty buffer, a missing field or a mismatched V1
        // marker still leaves a non-null value.
        this.name = "";
        
        if (buffer.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int magicNumber = buffer.read();
        if (magicNumber == 42) {
            //backwards compatible version
            if (buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
                this.setVersion(GruntVersion.V1);
                innerReadV1(buffer, true);
            }
        } else if (magicNumber == 43) {
            innerRead(buffer);
        } else {
            throw new RuntimeException("Incompatable grunt version \'" + magicNumber + "\'");
        }
    }

    public SetPlayerName() {
        super(FULL_NAME);
                    
        this.name = "";            
    }

    public static String getFullName_Static() {
        return "SetPlayerName1";
    }
    
    

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("SetPlayerName [");

        stringBuilder.append("name=" + this.name);
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    protected boolean innerRead(MessageReader buffer) throws IOException {
        // The name is optional on the wire: with no bytes left, or when shouldReadNext returns
        // neither READ nor ABORT, the current name is kept and true is returned.
        if (buffer.available() != 0) {
        switch (this.shouldReadNext( 16,  buffer )) {
            case READ:
                    this.name =  PackUtil.unpackString(buffer);
                break;
            case ABORT:
                return false;
            default:
                break;
        }
        }
        return true;
    }

    @Override
    public void writeData(BufferWriter buffer) throws IOException {
        buffer.write(16);
        PackUtil.packString(buffer,  this.name);
    }

    public void writeDataV1(BufferWriter buffer) throws IOException {
        
        // The V1 layout puts a packed 42 before the field, which innerReadV1 checks when isFirst
        // is false.
        PackUtil.packInt(buffer, 42);                        
        PackUtil.packString(buffer,  this.name);
    }

    public void innerReadV1(MessageReader buffer, boolean isFirst) throws IOException {
        // When isFirst is true the constructor has already consumed the marker, so the string is
        // read straight away.
        if (isFirst || buffer.available() != 0 && PackUtil.unpackInt(buffer) == 42) {
            this.name =  PackUtil.unpackString(buffer);
        }
    }
}
