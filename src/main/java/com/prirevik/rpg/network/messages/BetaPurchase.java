/*
 * Carries three purchase strings (productId, entryPoint, purchaseID) in a network message and
 * converts them to and from two wire layouts. The reading constructor picks the layout from the
 * first byte. A 43 selects the tagged layout, which innerRead reads and writeData writes. A 42
 * followed by three zero bytes selects the marker layout, which innerReadV1 reads and writeDataV1
 * writes. Every field starts as an empty string, so any field the stream doesn't supply reads as
 * empty.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class BetaPurchase extends NetworkMessage {
    private static final String FULL_NAME = "BetaPurchase1";
    public String productId;
    public String entryPoint;
    public String purchaseID;

    public BetaPurchase() {
        super(FULL_NAME);
        this.productId = "";
        this.entryPoint = "";
        this.purchaseID = "";
    }

    public BetaPurchase(final MessageReader in) throws IOException {
        super(FULL_NAME, in);
        // Defaults are set before any reading, so fields missing from a short or aborted stream
        // come out empty rather than null.
        this.productId = "";
        this.entryPoint = "";
        this.purchaseID = "";
        // An empty body is accepted as version V1 with all three fields empty.
        if (in.available() == 0) {
            this.setVersion(GruntVersion.V1);
        }
        else {
            final int firstByte = in.read();
            if (firstByte == 43) {
                this.innerRead(in);
            }
            else if (firstByte == 42) {
                // Each check consumes one byte. If any of the three is non-zero, the rest are
                // skipped, no version is set and the fields stay empty.
                if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    // Passing isLegacy true tells innerReadV1 that the four header bytes stand in
                    // for the first field marker, so productId is read straight away.
                    this.innerReadV1(in, true);
                    return;
                }
            }
            else {
                // Any leading byte other than 43 or 42 is rejected.
                throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    // shouldReadNext: 1 = read this field, 3 = stop reading
    protected boolean innerRead(final MessageReader in) throws IOException {
        // Fields are read in fixed order, each only while bytes remain, so a short stream leaves
        // later fields empty. ABORT returns false at once, and any result other than READ or ABORT
        // leaves this field empty and moves on.
        if (in.available() != 0) {
            switch (this.shouldReadNext(16, in)) {
                case READ: {
                    this.productId = PackUtil.unpackString(in);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (in.available() != 0) {
            switch (this.shouldReadNext(16, in)) {
                case READ: {
                    this.entryPoint = PackUtil.unpackString(in);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (in.available() != 0) {
            switch (this.shouldReadNext(16, in)) {
                case READ: {
                    this.purchaseID = PackUtil.unpackString(in);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    public void innerReadV1(final MessageReader in, final boolean isLegacy) throws IOException {
        // Without the legacy flag the first field also needs a packed 42 marker. The marker is
        // consumed even when it doesn't match, and a missing or wrong marker stops reading with
        // the remaining fields left empty.
        if (!isLegacy && (in.available() == 0 || PackUtil.unpackInt(in) != 42)) {
            return;
        }
        this.productId = PackUtil.unpackString(in);
        if (in.available() == 0 || PackUtil.unpackInt(in) != 42) {
            return;
        }
        this.entryPoint = PackUtil.unpackString(in);
        if (in.available() == 0 || PackUtil.unpackInt(in) != 42) {
            return;
        }
        this.purchaseID = PackUtil.unpackString(in);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder();
        out.append("BetaPurchase");
        out.append(" [");
        // Each field is shown as name=value and joined with ", ", for example: BetaPurchase
        // [productId=a, entryPoint=b, purchaseID=c].
        final String[] fieldStrings = { "productId=" + this.productId, "entryPoint=" + this.entryPoint, "purchaseID=" + this.purchaseID };
        boolean first = true;
        for (final String fieldStr : fieldStrings) {
            if (!first) {
                out.append(", ");
            }
            else {
                first = false;
            }
            out.append(fieldStr);
        }
        out.append("]");
        return out.toString();
    }

    public void writeData(final BufferWriter out) throws IOException {
        // Tag byte 16 comes before each field; it is the same tag innerRead passes to
        // shouldReadNext.
        out.write(16);
        PackUtil.packString(out, this.productId);
        out.write(16);
        PackUtil.packString(out, this.entryPoint);
        out.write(16);
        PackUtil.packString(out, this.purchaseID);
    }

    public void writeDataV1(final BufferWriter out) throws IOException {
        // A packed 42 comes before every field, including the first, which matches innerReadV1
        // called with isLegacy false.
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, this.productId);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, this.entryPoint);
        PackUtil.packInt(out, 42);
        PackUtil.packString(out, this.purchaseID);
    }
}
