/*
 * carries one purchase string as a network message and converts it to and from a byte stream in
 * two layouts. The reading constructor picks the layout from the first byte. A 43 selects the
 * tagged layout, which innerRead reads and writeData writes. A 42 followed by three zero bytes
 * selects the V1 layout, which innerReadV1 reads and writeDataV1 writes
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class IAPCompletePurchase extends NetworkMessage {
    
    private static final String FULL_NAME = "IAPCompletePurchase1";
    
    /**
     * stays empty when the stream ends before this field or the field is not read
     */
    public String purchaseData = "";

    public IAPCompletePurchase() {
        super(FULL_NAME);
    }

    public IAPCompletePurchase(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty stream gives a V1 message with purchaseData left empty
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int streamType = reader.read();
            if (streamType == 42) {
                // the && chain stops at the first non-zero byte, so this consumes one to three
                // more bytes
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // true because the leading marker was already consumed above, so innerReadV1
                    // reads the string directly
                    innerReadV1(reader, true);
                }
            } else if (streamType == 43) {
                innerRead(reader);
            } else {
                // an unknown first byte fails the whole construction instead of leaving defaults
                throw new RuntimeException("Incompatable grunt version '" + streamType + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    protected boolean innerRead(MessageReader reader) throws IOException {
        // each field is preceded by a read action telling whether to read, skip or stop
        if (reader.available() != 0) {
            // ABORT returns false; any action other than READ or ABORT leaves purchaseData
            // unchanged
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                this.purchaseData = PackUtil.unpackString(reader);
            } else if (action == ReadAction.ABORT) {
                return false;
            }
        }
        return true;
    }

    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        if (skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.purchaseData = PackUtil.unpackString(reader);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IAPCompletePurchase [");
        builder.append("purchaseData=" + this.purchaseData);
        builder.append("]");
        return builder.toString();
    }

    /**
     * writes tag byte 16 and then the string, the pair innerRead expects
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packString(writer, this.purchaseData);
    }

    /**
     * matches innerReadV1 with skipMarker false: a packed 42 followed by the string
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.purchaseData);
    }
}
