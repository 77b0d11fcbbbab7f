/*
 * Holds the reply to a code redemption: a status, a minimum purchase in cents and the code string,
 * readable and writable in two layouts. The tagged layout puts a raw 16 byte before each field and
 * asks shouldReadNext per field, reading on READ and returning false on ABORT. The V1 layout puts
 * a packed 42 before each field and stops at the first mismatch. Both keep the order status,
 * minPurchaseInCents, actualCode, and any field not reached keeps its default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class RedeemCodeResponse extends NetworkMessage {
    private static final String FULL_NAME = "RedeemCodeResponse1";
    
    /**
     * Defaults to INVALID, which is also the fallback when a received ordinal is out of range.
     */
    public RedeemCodeStatus status = RedeemCodeStatus.INVALID;
    
    public Integer minPurchaseInCents;
    
    public String actualCode;
    
    public RedeemCodeResponse() {
        super(FULL_NAME);
        this.minPurchaseInCents = Integer.valueOf(0);
        this.actualCode = "";
    }
    
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException {
        // A field is read only while bytes remain; a result other than READ or ABORT leaves this
        // field at its current value and moves on to the next.
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    int ordinal = PackUtil.unpackInt(reader);
                    // Out-of-range ordinals map to INVALID: with five constants, 4 gives
                    // SUCCESS_MONEY, while 5 or -1 give INVALID.
                    RedeemCodeStatus status = (ordinal >= 0 && ordinal < RedeemCodeStatus.valuesCached().length) ? RedeemCodeStatus.valuesCached()[ordinal] : RedeemCodeStatus.INVALID;
                    this.status = status;
                    break;
                case ABORT:
                    return false;
            }
        }
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    this.minPurchaseInCents = Integer.valueOf(PackUtil.unpackInt(reader));
                    break;
                case ABORT:
                    return false;
            }
        }
        if(reader.available() != 0) {
            switch(this.shouldReadNext(16, reader)) {
                case READ:
                    this.actualCode = PackUtil.unpackString(reader);
                    break;
                case ABORT:
                    return false;
            }
        }
        return true;
    }
    
    @Override
    public void writeData(BufferWriter writer) throws IOException {
        // status and minPurchaseInCents must be non-null here, since ordinal() and intValue() are
        // called on them directly.
        writer.write(16);
        PackUtil.packInt(writer, this.status.ordinal());
        writer.write(16);
        PackUtil.packInt(writer, this.minPurchaseInCents.intValue());
        writer.write(16);
        PackUtil.packString(writer, this.actualCode);
    }
    
    public RedeemCodeResponse(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // These two have no field initializer, so this constructor must set them itself. Without
        // this, a body with missing fields would leave them null and writeData would fail on
        // intValue().
        this.minPurchaseInCents = Integer.valueOf(0);
        this.actualCode = "";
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
            throw new RuntimeException("Incompatable grunt version '" + formatByte + "'");
        }
    }
    
    public static String getFullName_Static() {
        return FULL_NAME;
    }
    
    // Each field is preceded by a 42 marker, except the first one when skipMarker is set
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        // With skipMarker true, the constructor has already consumed the header bytes, so status
        // is read straight away; otherwise a packed int is consumed first and must equal 42.
        if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            int ordinal = PackUtil.unpackInt(reader);
            RedeemCodeStatus status = (ordinal >= 0 && ordinal < RedeemCodeStatus.valuesCached().length) ? RedeemCodeStatus.valuesCached()[ordinal] : RedeemCodeStatus.INVALID;
            this.status = status;
            // Each marker check consumes one packed int even when it is not 42, and a mismatch
            // ends parsing with the later fields left at their defaults.
            if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.minPurchaseInCents = Integer.valueOf(PackUtil.unpackInt(reader));
                if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.actualCode = PackUtil.unpackString(reader);
                    return;
                }
            }
            return;
        }
        return;
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.status.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.minPurchaseInCents.intValue());
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.actualCode);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RedeemCodeResponse [");
        builder.append("status=" + this.status);
        builder.append(", minPurchaseInCents=" + this.minPurchaseInCents);
        builder.append(", actualCode=" + this.actualCode);
        builder.append("]");
        return builder.toString();
    }
}
