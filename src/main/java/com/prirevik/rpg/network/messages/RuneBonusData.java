/*
 * Holds one rune bonus (a stat name, a RuneBonusType and an integer level) and converts it to and
 * from two byte layouts. The reading constructor picks the layout from the first byte. The tagged
 * layout is read by innerRead and written by writeData, and the V1 layout is read by innerReadV1
 * and written by writeDataV1. Every read starts from defaults, so fields absent from the stream
 * keep them.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class RuneBonusData extends NetworkMessage
{
    public String statType;
    public RuneBonusType bonusType;
    public Integer subLevel;
    private static final String FULL_NAME = "RuneBonusData1";
    
    public RuneBonusData() {
        super("RuneBonusData1");
        this.statType = "";
        this.bonusType = RuneBonusType.DEFAULT;
        this.subLevel = 0;
    }
    
    public RuneBonusData(final MessageReader input) throws IOException {
        super("RuneBonusData1", input);
        this.statType = "";
        this.bonusType = RuneBonusType.DEFAULT;
        this.subLevel = 0;
        // Empty input yields an all-default message marked V1 instead of an error.
        if (input.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }
        // 43 starts the tagged format, 42 followed by three zero bytes the V1 format
        final int v = input.read();
        switch (v) {
            case 43: {
                this.innerRead(input);
                break;
            }
            case 42: {
                // Reading stops at the first nonzero byte; in that case no field is read and the
                // version stays unset.
                if (input.read() == 0 && input.read() == 0 && input.read() == 0) {
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(input, true);
                }
                break;
            }
            default: {
                throw new RuntimeException("Incompatable grunt version '" + v + "'");
            }
        }
    }
    
    public static String getFullName_Static() {
		return "RuneBonusData1";
	}
    
    /**
     * Reads fields in the order writeData writes them, each only while bytes remain;
     * shouldReadNext with tag 16 answers READ to decode the field, ABORT to stop with false, or
     * anything else to skip it.
     */
    protected boolean innerRead(final MessageReader input) throws IOException {
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ:
                    this.statType = PackUtil.unpackString(input);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ: {
                    final int idx = PackUtil.unpackInt(input);
                    // Ordinals outside 0..3 fall back to DEFAULT: 2 gives SECONDARY, while 4 or -1
                    // gives DEFAULT.
                    this.bonusType = (idx < 0 || idx >= RuneBonusType.valuesCached().length) ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[idx];
                    break;
                }
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        if (input.available() != 0) {
            switch (this.shouldReadNext(16, input)) {
                case READ:
                    this.subLevel = PackUtil.unpackInt(input);
                    break;
                case ABORT:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }
    
    /**
     * With the flag true the caller has already consumed the opening 42, as the constructor does;
     * with false, as for each RuneData bonus, a packed 42 is checked first. A missing marker or
     * the end of input before any later field stops reading there.
     */
    public void innerReadV1(final MessageReader input, final boolean innerRead) throws IOException {
        if (!innerRead && (input.available() == 0 || PackUtil.unpackInt(input) != 42)) {
            return;
        }
        this.statType = PackUtil.unpackString(input);
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        final int idx = PackUtil.unpackInt(input);
        this.bonusType = (idx < 0 || idx >= RuneBonusType.valuesCached().length) ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[idx];
        if (input.available() == 0 || PackUtil.unpackInt(input) != 42) {
            return;
        }
        this.subLevel = PackUtil.unpackInt(input);
    }
    
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("RuneBonusData [");
        builder.append("statType=" + this.statType);
        builder.append(", bonusType=" + this.bonusType);
        builder.append(", subLevel=" + this.subLevel);
        builder.append("]");
        return builder.toString();
    }
    
    /**
     * The bonus type is sent as its ordinal, so reordering the RuneBonusType constants changes
     * what stored values mean.
     */
    public void writeData(final BufferWriter output) throws IOException {
        output.write(16);
        PackUtil.packString(output, this.statType);
        output.write(16);
        PackUtil.packInt(output, this.bonusType.ordinal());
        output.write(16);
        PackUtil.packInt(output, this.subLevel);
    }
    
    /**
     * A packed 42 precedes every field, the first included, which is what innerReadV1 expects with
     * a false flag.
     */
    public void writeDataV1(final BufferWriter output) throws IOException {
        PackUtil.packInt(output, 42);
        PackUtil.packString(output, this.statType);
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.bonusType.ordinal());
        PackUtil.packInt(output, 42);
        PackUtil.packInt(output, this.subLevel);
    }
}
