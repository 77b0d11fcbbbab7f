/*
 * A network message that carries one hero type, sent as the ordinal of a UnitType constant. The
 * reading constructor picks the wire layout from the first byte, then innerRead or innerReadV1
 * decodes the ordinal; writeData and writeDataV1 write it back in the tagged or V1 layout. Because
 * values travel by ordinal, reordering or inserting UnitType constants changes what existing
 * encoded messages mean.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class GetHeroWall extends NetworkMessage {
    private static final String FULL_NAME = "GetHeroWall1";

    public GetHeroWall() {
        super(FULL_NAME);
        this.heroType = UnitType.DEFAULT;
    }

    public GetHeroWall(MessageReader stream) throws IOException {
        super(FULL_NAME, stream);

        // DEFAULT is used when the body is empty, the field is skipped, or the ordinal is out of
        // range.
        this.heroType = UnitType.DEFAULT;

        if (stream.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes selects the V1 layout, 43 the tagged layout
            int version = stream.read();
            switch (version) {
                case 42:
                    if (stream.read() != 0 || stream.read() != 0 || stream.read() != 0) {
                        break;
                    }
                    setVersion(GruntVersion.V1);
                    innerReadV1(stream, true);
                    break;
                case 43:
                    innerRead(stream);
                    break;
                default:
                    throw new RuntimeException("Incompatable grunt version '" + version + "'");
            }
        }
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    protected boolean innerRead(MessageReader stream) throws IOException {
        boolean handled = true;
        if (stream.available() == 0) {
            handled = true;
        } else {
            switch (shouldReadNext(16, stream)) {
            case READ:
                int typeIndex = PackUtil.unpackInt(stream);
                // Out-of-range indexes fall back to DEFAULT instead of throwing: -1, or any index
                // at or past valuesCached().length, becomes DEFAULT.
                this.heroType = ((typeIndex >= 0 && typeIndex < UnitType.valuesCached().length) ? UnitType.valuesCached()[typeIndex]
                        : UnitType.DEFAULT);
                break;
            case ABORT:
                handled = false;
                break;
            default:
                break;
            }
        }
        return handled;
    }

    /**
     * Unless fast is true, a packed 42 marker must come first; an empty stream or any other value
     * returns with heroType still DEFAULT.
     */
    public void innerReadV1(MessageReader stream, boolean fast) throws IOException {
        if (!fast) {
            if (stream.available() == 0)
                return;
            if (PackUtil.unpackInt(stream) != 42)
                return;
        }
        int typeIndex = PackUtil.unpackInt(stream);
        this.heroType = ((typeIndex >= 0 && typeIndex < UnitType.valuesCached().length) ? UnitType.valuesCached()[typeIndex]
                : UnitType.DEFAULT);
    }

    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder();

        ret.append("GetHeroWall [");
        ret.append("heroType=" + this.heroType);
        ret.append("]");

        return ret.toString();
    }

    /**
     * heroType must be non-null, because ordinal() is called on it without a check.
     */
    public void writeData(BufferWriter stream) throws IOException {
        stream.write(16);
        PackUtil.packInt(stream, this.heroType.ordinal());
    }

    /**
     * V1 has no field tag, only the marker 42 followed by the ordinal.
     */
    public void writeDataV1(BufferWriter stream) throws IOException {
        PackUtil.packInt(stream, 42);
        PackUtil.packInt(stream, this.heroType.ordinal());
    }

    public UnitType heroType;
}
