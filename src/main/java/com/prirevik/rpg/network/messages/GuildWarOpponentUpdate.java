/*
 * Reads and writes a message holding one BasicGuildInfo for the opposing guild. The reading
 * constructor uses the first byte to pick a format. 43 leads to innerRead, which parses a tagged,
 * block-delimited layout field by field. 42 followed by three zero bytes leads to innerReadV1,
 * which hands the rest to BasicGuildInfo's own V1 reader. writeData and writeDataV1 produce the
 * two matching layouts.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Carries the basic info of the opposing guild in a guild war.
 */
public class GuildWarOpponentUpdate extends NetworkMessage {

    private static final String FULL_NAME = "GuildWarOpponentUpdate1";
    
    public GuildWarOpponentUpdate() {
        super(getFullName_Static());
    }
    
    
    /**
     * An empty source yields a V1 message with a default info; any first byte other than 42 or 43
     * throws a RuntimeException.
     */
    public GuildWarOpponentUpdate(MessageReader source) throws IOException {
        super(getFullName_Static(), source);
        if (source.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            int versionStart = source.read();
            switch (versionStart) {
        // The 42 marker counts as V1 only when three zero bytes follow; if any of them is nonzero
        // the switch breaks, no field is read, and info keeps the default instance it was given at
        // construction.
        case 42:
            int nextVersionByte = source.read();
            if (nextVersionByte == 0) {
            nextVersionByte = source.read();
            if (nextVersionByte == 0) {
            nextVersionByte = source.read();
            if (nextVersionByte == 0) {
            setVersion(GruntVersion.V1);
            // skipFirstEntry is true because the marker has already been consumed here.
            innerReadV1(source, true);
            return;
            }
            }
            }
            break;
        case 43:
            innerRead(source);
            return;
        default:
            throw new RuntimeException("Incompatable grunt version '" + versionStart + "'");
        }
        }
    }
    
    public static String getFullName_Static() {
        return "GuildWarOpponentUpdate1";
    }
    
    /**
     * Both readers replace this with a fresh instance before filling it, so values from an earlier
     * parse never mix with new ones.
     */
    public com.prirevik.rpg.network.messages.BasicGuildInfo info = new com.prirevik.rpg.network.messages.BasicGuildInfo();
    
    @Override
    protected boolean innerRead(MessageReader source) throws IOException {
        if (!innerReadFieldInfo(source)) {
            return false;
        }
        return true;
    }
    /**
     * Fields inside the block are read in the fixed order iD, name, emblem, warBorder, and each is
     * skipped once the source runs out, so a shorter block leaves the later fields at
     * BasicGuildInfo defaults. An ABORT at either level returns false at once, before endBlock.
     */
    protected boolean innerReadFieldInfo(MessageReader source) throws IOException {
        if (source.available() != 0) {
            switch (shouldReadNext(16, source)) {
        case READ:
            source.beginBlock();
            this.info = new com.prirevik.rpg.network.messages.BasicGuildInfo();
            if (source.available() != 0) {
            switch (shouldReadNext(16, source)) {
        case READ:
            long tmpDistValue = com.prirevik.common.serialization.PackUtil.unpackLong(source);
            this.info.iD = tmpDistValue;
            break;
        case ABORT:
            return false;
        }
            }
            if (source.available() != 0) {
            switch (shouldReadNext(16, source)) {
        case READ:
            String tmpDistValue = com.prirevik.common.serialization.PackUtil.unpackString(source);
            this.info.name = tmpDistValue;
            break;
        case ABORT:
            return false;
        }
            }
            if (source.available() != 0) {
            switch (shouldReadNext(16, source)) {
        case READ:
            int tmpValue = com.prirevik.common.serialization.PackUtil.unpackInt(source);
            // Maps the packed ordinal to an emblem; an index outside the cached values, such as -1
            // or the array length, falls back to LUCKY_ORCS_FOOT instead of throwing.
            com.prirevik.rpg.network.messages.GuildEmblemType tmpDistValue = (tmpValue >= 0 && tmpValue < com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached().length)? com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached()[tmpValue] : com.prirevik.rpg.network.messages.GuildEmblemType.LUCKY_ORCS_FOOT;
            this.info.emblem = tmpDistValue;
            break;
        case ABORT:
            return false;
        }
            }
            if (source.available() != 0) {
            switch (shouldReadNext(16, source)) {
        case READ:
            int tmpValue = com.prirevik.common.serialization.PackUtil.unpackInt(source);
            this.info.warBorder = tmpValue;
            break;
        case ABORT:
            return false;
        }
            }
            source.endBlock();
            break;
        case ABORT:
            return false;
        }
        }
        return true;
    }
    
    public void innerReadV1(MessageReader source, boolean skipFirstEntry) throws IOException {
        // When skipFirstEntry is false, the leading int is consumed and must equal 42, the marker
        // writeDataV1 packs; otherwise info is left unchanged.
        if (skipFirstEntry || ((source.available() != 0) && (com.prirevik.common.serialization.PackUtil.unpackInt(source) == 42))) {
        this.info = new com.prirevik.rpg.network.messages.BasicGuildInfo();
        this.info.innerReadV1(source, false);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder tmpStrValue = new StringBuilder();
        tmpStrValue.append("GuildWarOpponentUpdate [");
        tmpStrValue.append("info=" + this.info);
        tmpStrValue.append("]");
        return tmpStrValue.toString();
    }
    
    @Override
    public void writeData(BufferWriter destination) throws IOException {
        // Writes the same 16 that innerReadFieldInfo passes to shouldReadNext, then wraps the info
        // in a block that the reader brackets with beginBlock and endBlock.
        destination.write(16);
        destination.beginBlock();
        this.info.writeData(destination);
        destination.endBlock();
    }
    
    public void writeDataV1(BufferWriter destination) throws IOException {
        // The 42 marker lets innerReadV1 recognise the entry when it is called with skipFirstEntry
        // false.
        com.prirevik.common.serialization.PackUtil.packInt(destination, 42);
        this.info.writeDataV1(destination);
    }
}
