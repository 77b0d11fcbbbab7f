/*
 * Reads and writes a message carrying one Avatar, in either of two wire layouts. The reading
 * constructor checks the first byte. A 42 followed by three zero bytes selects the V1 layout read
 * by innerReadV1, 43 selects the tagged layout read by innerRead, and any other value throws.
 * Encoding uses writeData for the tagged layout and writeDataV1 for V1, and both hand the avatar's
 * contents to Avatar.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class SetPlayerAvatar extends NetworkMessage {

    private static final String FULL_NAME = SetPlayerAvatar.getFullName_Static();
    
    public Avatar avatar;

    /**
     * An empty buffer is not an error: the message keeps a fresh Avatar and is marked V1.
     */
    public SetPlayerAvatar(MessageReader buffer) throws IOException {
        super(FULL_NAME, buffer);
        this.avatar = new Avatar();
        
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

    public SetPlayerAvatar() {
        super(FULL_NAME);
                    
        this.avatar = new Avatar();            
    }

    public static String getFullName_Static() {
        return "SetPlayerAvatar1";
    }
    
    

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("SetPlayerAvatar [");

        stringBuilder.append("avatar=" + this.avatar);
        stringBuilder.append("]");

        return stringBuilder.toString();
    }

    @Override
    protected boolean innerRead(MessageReader buffer) throws IOException {
        if (!innerReadFieldAvatar(buffer)) {
            return false;
        }
        return true;
    }

    /**
     * Returns false only when shouldReadNext answers ABORT, for the outer avatar block or for
     * either inner field; running out of bytes before a field leaves that field unchanged and
     * still returns true.
     */
    protected boolean innerReadFieldAvatar(MessageReader buffer) throws IOException {
        if (buffer.available() != 0) {
        switch (this.shouldReadNext( 16,  buffer )) {
            case READ:
                buffer.beginBlock();
                    // A new Avatar replaces the old one before its fields are read, so an inner
                    // field missing from the block keeps the Avatar's own default.
                    this.avatar = new Avatar();
                    if (buffer.available() != 0) {
                        switch (this.shouldReadNext( 16,  buffer )) {
                            case READ:
                                int unitInt =  PackUtil.unpackInt(buffer);
                                    // Out-of-range ordinals fall back to DEFAULT instead of
                                    // throwing: if valuesCached() held 4 constants, 2 picks the
                                    // third, while 4 or -1 both give UnitType.DEFAULT; skin below
                                    // uses the same check against ItemType.
                                    this.avatar.unit = (unitInt < 0 || unitInt >= UnitType.valuesCached().length) ? UnitType.DEFAULT : UnitType.valuesCached()[unitInt];
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    if (buffer.available() != 0) {
                        switch (this.shouldReadNext( 16,  buffer )) {
                            case READ:
                                int skinInt =  PackUtil.unpackInt(buffer);
                                    this.avatar.skin = (skinInt < 0 || skinInt >= ItemType.valuesCached().length) ? ItemType.DEFAULT : ItemType.valuesCached()[skinInt];
                                break;
                            case ABORT:
                                return false;
                            default:
                                break;
                        }
                    }
                    buffer.endBlock();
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
        // Tag 16 precedes the block to match the value innerReadFieldAvatar passes to
        // shouldReadNext; avatar must not be null here, since it is dereferenced directly.
        buffer.write(16);
        buffer.beginBlock();
        this.avatar.writeData(buffer);
        buffer.endBlock();
    }

    public void writeDataV1(BufferWriter buffer) throws IOException {
        
        PackUtil.packInt(buffer, 42);
        
        this.avatar.writeDataV1(buffer);
    }

    /**
     * isFirst is true only when the constructor has already consumed the leading marker. Otherwise
     * a packed int must be read and equal 42, and that int is consumed even when it does not
     * match. Passing false gives the nested Avatar read the non-first case.
     */
    public void innerReadV1(MessageReader buffer, boolean isFirst) throws IOException {
        if (isFirst || buffer.available() != 0 && PackUtil.unpackInt(buffer) == 42) {
            this.avatar = new Avatar();
            this.avatar.innerReadV1(buffer, false);
        }
    }
}
