/*
 * Carries a rune ID, a hero UnitType and a list of sacrificed rune IDs, readable and writable in
 * two layouts. The reading constructor picks the layout from the first byte. Byte 43 selects
 * tagged fields, each gated by shouldReadNext, and byte 42 plus three zero bytes selects the V1
 * layout, where a packed 42 precedes each field. Both writers and both readers use the same field
 * order: runeID, hero, sacrificedRuneIDs.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FuseRunes
extends NetworkMessage {
    private static final String FULL_NAME = "FuseRunes1";
    public Long runeID = 0L;
    public UnitType hero = UnitType.DEFAULT;
    /**
     * Starts empty with zero capacity. Both readers replace the whole list with a new one rather
     * than appending to it.
     */
    public List<Long> sacrificedRuneIDs = new ArrayList<>(0);

    public static String getFullName_Static() {
        return "FuseRunes1";
    }

    public FuseRunes() {
        super("FuseRunes1");
    }

    /**
     * An empty reader means V1 with all defaults, and 43 reads tagged fields without setting a
     * version. 42 must be followed by three zero bytes, stopping at the first nonzero one, and any
     * other first byte throws.
     */
    public FuseRunes(MessageReader messageReader) throws IOException {
        super("FuseRunes1", messageReader);
        if (messageReader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            int n = messageReader.read();
            if (n != 42) {
                if (n == 43) {
                    this.innerRead(messageReader);
                    return;
                }
                throw new RuntimeException("Incompatable grunt version '" + n + "'");
            }
            if (messageReader.read() == 0 && messageReader.read() == 0 && messageReader.read() == 0) {
                this.setVersion(GruntVersion.V1);
                this.innerReadV1(messageReader, true);
            }
        }
    }

    protected boolean innerRead(MessageReader messageReader) throws IOException {
        if (messageReader.available() != 0) {
            // shouldReadNext gives 1 to read the field, 3 to abort; any other value leaves the field out
            switch (this.shouldReadNext(16, messageReader)) {
                case READ: {
                    this.runeID = PackUtil.unpackLong(messageReader);
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext(16, messageReader)) {
                case READ: {
                    int n = PackUtil.unpackInt(messageReader);
                    // For example, n = 2 picks the third UnitType constant when at least three
                    // exist; a negative or too-large n gives DEFAULT.
                    this.hero = n >= 0 && n < UnitType.valuesCached().length ? UnitType.valuesCached()[n] : UnitType.DEFAULT;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // Only this list read can turn an abort into false after runeID and hero have already been
        // assigned.
        if (!this.innerReadFieldSacrificedRuneIDs(messageReader)) return false;
        return true;
    }

    /**
     * Reads a size and then that many packed longs into a new list, using the size directly as the
     * initial capacity. An empty reader or a skipped field leaves the existing list in place and
     * still returns true.
     */
    protected boolean innerReadFieldSacrificedRuneIDs(MessageReader messageReader) throws IOException {
        boolean bl;
        block10 : {
            if (messageReader.available() != 0) {
                switch (this.shouldReadNext(16, messageReader)) {
                    case READ: {
                        int n = PackUtil.unpackSize(messageReader);
                        this.sacrificedRuneIDs = new ArrayList<Long>(n);
                        for (int i = 0; i < n; ++i) {
                            long l = PackUtil.unpackLong(messageReader);
                            this.sacrificedRuneIDs.add(l);
                        }
                        bl = true;
                        break block10;
                    }
                    case ABORT: {
                        return false;
                    }
                }
            }
            bl = true;
        }
        return bl;
    }

    public void innerReadV1(MessageReader messageReader, boolean bl) throws IOException {
        // With bl false, a packed 42 must come first. Each later field is read only when its own
        // 42 marker follows, so a missing or different marker stops decoding and leaves the
        // remaining fields at their defaults.
        if (bl || messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42) {
            this.runeID = PackUtil.unpackLong(messageReader);
            if (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42) {
                int n = PackUtil.unpackInt(messageReader);
                this.hero = n >= 0 && n < UnitType.valuesCached().length ? UnitType.valuesCached()[n] : UnitType.DEFAULT;
                if (messageReader.available() != 0 && PackUtil.unpackInt(messageReader) == 42) {
                    int n2 = PackUtil.unpackInt(messageReader);
                    // The initial capacity is clamped to the bytes still available. For example,
                    // n2 = 1000000 with 20 bytes left gives capacity 20, and a negative n2 gives
                    // capacity 0 with the loop running no times.
                    this.sacrificedRuneIDs = new ArrayList<Long>(Math.max(0, (int) Math.min(n2, messageReader.available())));
                    for (int i = 0; i < n2; ++i) {
                        long l = PackUtil.unpackLong(messageReader);
                        this.sacrificedRuneIDs.add(l);
                    }
                }
            }
        }
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FuseRunes [");
        stringBuilder.append("runeID=" + this.runeID);
        stringBuilder.append(", hero=" + this.hero);
        stringBuilder.append(", sacrificedRuneIDs=" + this.sacrificedRuneIDs);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Writes 16 before each field so that the tagged reader's shouldReadNext checks line up. The
     * list goes out as its size followed by each ID, with no surrounding block.
     */
    public void writeData(BufferWriter bufferWriter) throws IOException {
        bufferWriter.write(16);
        PackUtil.packLong(bufferWriter, this.runeID);
        bufferWriter.write(16);
        PackUtil.packInt(bufferWriter, this.hero.ordinal());
        bufferWriter.write(16);
        PackUtil.packInt(bufferWriter, this.sacrificedRuneIDs.size());
        for (Long l : this.sacrificedRuneIDs) {
            PackUtil.packLong(bufferWriter, l);
        }
    }

    /**
     * Each field is preceded by a packed 42, matching the marker checks in innerReadV1. The first
     * marker is the one innerReadV1 reads when called with bl false.
     */
    public void writeDataV1(BufferWriter bufferWriter) throws IOException {
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packLong(bufferWriter, this.runeID);
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.hero.ordinal());
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.sacrificedRuneIDs.size());
        for (Long l : this.sacrificedRuneIDs) {
            PackUtil.packLong(bufferWriter, l);
        }
    }
}
