/*
 * Wraps a HeroLineup together with a HeroLineupType, using the same two wire layouts as
 * HeroLineup. The reading constructor dispatches on a lead byte: 43 goes to innerRead, and 42
 * followed by three zero bytes goes to innerReadV1. In the tagged layout, the lineup is written as
 * a block between beginBlock and endBlock. innerReadFieldLineup then decodes its heroes and
 * mercenary inline, in the order HeroLineup.writeData emits them, so any change to HeroLineup's
 * fields must be mirrored there. In the V1 layout, the nested lineup is read by
 * HeroLineup.innerReadV1 and written by HeroLineup.writeDataV1.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;

public class HeroLineupUpdate
extends NetworkMessage {
    private static final String FULL_NAME = "HeroLineupUpdate1";
    /**
     * On every read path, ordinals outside HeroLineupType map to DEFAULT.
     */
    public HeroLineupType type = HeroLineupType.DEFAULT;
    public HeroLineup lineup;

    public HeroLineupUpdate() {
        super(HeroLineupUpdate.getFullName_Static());
        // A fresh lineup lets writeData and toString work before any data is set.
        this.lineup = new HeroLineup();
    }

    public HeroLineupUpdate(MessageReader messageReader) throws IOException {
        super(HeroLineupUpdate.getFullName_Static(), messageReader);
        // Created before reading, so that a skipped, aborted or absent lineup field still leaves a
        // non-null lineup.
        this.lineup = new HeroLineup();
        if (messageReader.available() == 0) {
            this.setVersion(GruntVersion.V1);
        } else {
            int marker = messageReader.read();
            switch (marker) {
                case 43: {
                    this.innerRead(messageReader);
                    return;
                }
                case 42: {
                    // A non-zero byte among the three returns with type DEFAULT and an empty
                    // lineup, without calling setVersion.
                    if (messageReader.read() != 0 || messageReader.read() != 0 || messageReader.read() != 0) return;
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(messageReader, true);
                    return;
                }
            }
            // Any lead byte other than 42 or 43 is rejected.
            throw new RuntimeException("Incompatable grunt version '" + marker + "'");
        }
    }

    public static String getFullName_Static() {
        return "HeroLineupUpdate1";
    }

    protected boolean innerRead(MessageReader messageReader) throws IOException {
        // The type field is optional. With no data left, type stays DEFAULT and the lineup read is
        // still attempted, which then also finds nothing.
        if (messageReader.available() != 0) {
            // 1 reads the field, 3 stops reading, anything else skips it
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(messageReader);
                    HeroLineupType heroLineupType = ordinal >= 0 && ordinal < HeroLineupType.valuesCached().length ? HeroLineupType.valuesCached()[ordinal] : HeroLineupType.DEFAULT;
                    this.type = heroLineupType;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        // The type must be read before the lineup, matching the order of writeData.
        if (!this.innerReadFieldLineup(messageReader)) {
            return false;
        }
        return true;
    }

    protected boolean innerReadFieldLineup(MessageReader messageReader) throws IOException {
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    // This block pairs with the beginBlock in writeData. endBlock is reached only
                    // when both inner fields were read or skipped.
                    messageReader.beginBlock();
                    // Replaces any earlier lineup, so fields missing from the block stay at
                    // HeroLineup defaults.
                    this.lineup = new HeroLineup();
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext((byte)16, messageReader)) {
                            case READ: {
                                // Same layout as HeroLineup.innerReadFieldHeroes: a size, then one
                                // ordinal per hero.
                                int count = PackUtil.unpackSize(messageReader);
                                this.lineup.heroes = new ArrayList<UnitType>(count);
                                int index = 0;
                                while (index < count) {
                                    int ordinal = PackUtil.unpackInt(messageReader);
                                    UnitType unitType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                    this.lineup.heroes.add(unitType);
                                    ++index;
                                }
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    if (messageReader.available() != 0) {
                        switch (this.shouldReadNext((byte)16, messageReader)) {
                            case READ: {
                                // The second inner field is the mercenary type, the last field
                                // that HeroLineup.writeData writes.
                                int ordinal = PackUtil.unpackInt(messageReader);
                                HeroLineup heroLineup = this.lineup;
                                UnitType unitType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                                heroLineup.mercenaryType = unitType;
                                break;
                            }
                            case ABORT: {
                                return false;
                            }
                        }
                    }
                    messageReader.endBlock();
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    public void innerReadV1(MessageReader messageReader, boolean markerRead) throws IOException {
        done : {
            fields : {
                // With markerRead true, the lead bytes were consumed by the constructor and this
                // first separator check is skipped.
                if (!markerRead && (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42)) break fields;
                int typeOrdinal = PackUtil.unpackInt(messageReader);
                HeroLineupType heroLineupType = typeOrdinal >= 0 && typeOrdinal < HeroLineupType.valuesCached().length ? HeroLineupType.valuesCached()[typeOrdinal] : HeroLineupType.DEFAULT;
                this.type = heroLineupType;
                // Without a second separator, the lineup made in the constructor is kept.
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                this.lineup = new HeroLineup();
                // Passing false makes the nested reader check for the packed 42 that
                // HeroLineup.writeDataV1 writes first. After the outer separator, two 42s
                // therefore appear in a row.
                this.lineup.innerReadV1(messageReader, false);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HeroLineupUpdate [");
        stringBuilder.append("type=" + (Object)this.type);
        stringBuilder.append(", lineup=" + this.lineup);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public void writeData(BufferWriter bufferWriter) throws IOException {
        bufferWriter.write((byte)16);
        PackUtil.packInt(bufferWriter, this.type.ordinal());
        bufferWriter.write((byte)16);
        // The lineup is written through its own writeData inside a block, so its fields carry
        // their own 16 tags.
        bufferWriter.beginBlock();
        this.lineup.writeData(bufferWriter);
        bufferWriter.endBlock();
    }

    public void writeDataV1(BufferWriter bufferWriter) throws IOException {
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.type.ordinal());
        PackUtil.packInt(bufferWriter, 42);
        // The nested writer adds its own leading separator, which innerReadV1 expects when it
        // calls HeroLineup.innerReadV1 with false.
        this.lineup.writeDataV1(bufferWriter);
    }
}
