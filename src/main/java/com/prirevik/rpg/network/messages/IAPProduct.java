/*
 * describes a purchasable product as a network message with two wire layouts: an ID, four diamond
 * and VIP ticket counts, and a sale badge. The reading constructor checks the first byte. A 43
 * routes to innerRead, which walks the six fields in a fixed order, each behind a tag byte. A 42
 * followed by three zero bytes routes to innerReadV1, which reads the same fields in the same
 * order, each after a packed 42. writeData and writeDataV1 emit those two layouts, so field order
 * must stay the same across all four methods
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class IAPProduct extends NetworkMessage {
    
    private static final String FULL_NAME = "IAPProduct1";

    public String productID = "";

    public Integer baseDiamonds = 0;
    public Integer bonusDiamonds = 0;
    public Integer baseVIPTickets = 0;
    public Integer bonusVIPTickets = 0;
    /**
     * sent as its ordinal and mapped back through SaleBadgeType.valuesCached(), so reordering
     * SaleBadgeType constants changes which badge the reader gets
     */
    public SaleBadgeType saleBadgeType = SaleBadgeType.NONE;

    public IAPProduct() {
        super(FULL_NAME);
    }

    public IAPProduct(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty stream gives V1 with every field at its default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int streamType = reader.read();
            if (streamType == 42) {
                // only three zero bytes after 42 lead to a V1 read; the chain stops at the first
                // non-zero byte
                if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                    setVersion(GruntVersion.V1);
                    // the leading marker is already consumed, so the V1 reader starts at productID
                    innerReadV1(reader, true);
                }
            } else if (streamType == 43) {
                innerRead(reader);
            } else {
                throw new RuntimeException("Incompatable grunt version '" + streamType + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * reads productID, baseDiamonds, bonusDiamonds, baseVIPTickets, bonusVIPTickets and
     * saleBadgeType in that order; if the stream ends early, the later fields keep their current
     * values
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // each field is preceded by a read action telling whether to read, skip or stop
        if (reader.available() != 0) {
            // 16 must match the tag byte writeData puts before each field
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                this.productID = PackUtil.unpackString(reader);
            } else if (action == ReadAction.ABORT) {
                // ABORT stops at once and returns false; fields already read keep their new
                // values, and later ones are left as they were
                return false;
            }
        }
        if (reader.available() != 0) {
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                this.baseDiamonds = PackUtil.unpackInt(reader);
            } else if (action == ReadAction.ABORT) {
                return false;
            }
        }
        if (reader.available() != 0) {
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                this.bonusDiamonds = PackUtil.unpackInt(reader);
            } else if (action == ReadAction.ABORT) {
                return false;
            }
        }
        if (reader.available() != 0) {
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                this.baseVIPTickets = PackUtil.unpackInt(reader);
            } else if (action == ReadAction.ABORT) {
                return false;
            }
        }
        if (reader.available() != 0) {
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                this.bonusVIPTickets = PackUtil.unpackInt(reader);
            } else if (action == ReadAction.ABORT) {
                return false;
            }
        }
        if (reader.available() != 0) {
            ReadAction action = shouldReadNext(16, reader);
            if (action == ReadAction.READ) {
                int index = PackUtil.unpackInt(reader);
                // an index outside 0 to length - 1 becomes NONE instead of throwing; with an
                // n-constant enum, -1 or n both map to NONE, while 0 maps to the first constant
                this.saleBadgeType = (index < 0 || index >= SaleBadgeType.valuesCached().length ? SaleBadgeType.NONE : SaleBadgeType.valuesCached()[index]);
            } else if (action == ReadAction.ABORT) {
                return false;
            }
        }
        return true;
    }

    /**
     * when skipMarker is false a leading packed 42 is required, and otherwise reading starts
     * straight at productID
     */
    public void innerReadV1(MessageReader reader, boolean skipMarker) throws IOException {
        if (skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            this.productID = PackUtil.unpackString(reader);
            // each later field is read only if the next packed int is 42; that int is consumed
            // even when it differs, and the first missing or mismatched marker leaves that field
            // and every field after it unchanged
            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                this.baseDiamonds = PackUtil.unpackInt(reader);
                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                    this.bonusDiamonds = PackUtil.unpackInt(reader);
                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                        this.baseVIPTickets = PackUtil.unpackInt(reader);
                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                            this.bonusVIPTickets = PackUtil.unpackInt(reader);
                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
                                int index = PackUtil.unpackInt(reader);
                                // same range guard as innerRead: an out-of-range index falls back
                                // to NONE
                                SaleBadgeType type = index >= 0 && index < SaleBadgeType.valuesCached().length?SaleBadgeType.valuesCached()[index]:SaleBadgeType.NONE;
                                this.saleBadgeType = type;
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IAPProduct [");
        builder.append("productID=" + this.productID);
        builder.append(", baseDiamonds=" + this.baseDiamonds);
        builder.append(", bonusDiamonds=" + this.bonusDiamonds);
        builder.append(", baseVIPTickets=" + this.baseVIPTickets);
        builder.append(", bonusVIPTickets=" + this.bonusVIPTickets);
        builder.append(", saleBadgeType=" + this.saleBadgeType);
        builder.append("]");
        return builder.toString();
    }

    /**
     * writes tag byte 16 before each field, in the order innerRead reads them; all six fields are
     * always written
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        PackUtil.packString(writer, this.productID);
        writer.write(16);
        PackUtil.packInt(writer, this.baseDiamonds);
        writer.write(16);
        PackUtil.packInt(writer, this.bonusDiamonds);
        writer.write(16);
        PackUtil.packInt(writer, this.baseVIPTickets);
        writer.write(16);
        PackUtil.packInt(writer, this.bonusVIPTickets);
        writer.write(16);
        // a null saleBadgeType throws NullPointerException here
        PackUtil.packInt(writer, this.saleBadgeType.ordinal());
    }

    /**
     * puts a packed 42 before every field, the first included, matching innerReadV1 when
     * skipMarker is false
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packString(writer, this.productID);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.baseDiamonds);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.bonusDiamonds);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.baseVIPTickets);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.bonusVIPTickets);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.saleBadgeType.ordinal());
    }
}
