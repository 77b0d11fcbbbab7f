/*
 * Holds a list of hero unit types plus one mercenary unit type, and converts it to and from two
 * wire layouts. The reading constructor picks the layout from a lead byte. Byte 43 leads to
 * innerRead, which reads heroes and then the mercenary, each behind a tag checked by
 * shouldReadNext. Byte 42 followed by three zero bytes leads to innerReadV1, where every field
 * sits behind a packed 42 separator. writeData and writeDataV1 emit these same field orders, so
 * readers and writers must change together, and any stored ordinal outside the enum reads back as
 * UnitType.DEFAULT.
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

public class HeroLineup
extends NetworkMessage {
    private static final String FULL_NAME = "HeroLineup1";
    /**
     * Starts empty; every reader replaces the whole list rather than appending to it.
     */
    public List<UnitType> heroes = new ArrayList<UnitType>(0);
    public UnitType mercenaryType;

    public HeroLineup() {
        super(HeroLineup.getFullName_Static());
        // Set after super returns so that a skipped or missing field still leaves a non-null type,
        // which writeData needs for ordinal().
        this.mercenaryType = UnitType.DEFAULT;
    }

    public HeroLineup(MessageReader messageReader) throws IOException {
        super(HeroLineup.getFullName_Static(), messageReader);
        this.mercenaryType = UnitType.DEFAULT;
        // An empty body yields a V1 message with no heroes and a DEFAULT mercenary.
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
                    // If any of the three bytes after 42 is non-zero, the constructor returns with
                    // defaults and without calling setVersion.
                    if (messageReader.read() != 0 || messageReader.read() != 0 || messageReader.read() != 0) return;
                    this.setVersion(GruntVersion.V1);
                    this.innerReadV1(messageReader, true);
                    return;
                }
            }
            // Any other lead byte, for example 7, ends here.
            throw new RuntimeException("Incompatable grunt version '" + marker + "'");
        }
    }

    public static String getFullName_Static() {
        return "HeroLineup1";
    }

    protected boolean innerRead(MessageReader messageReader) throws IOException {
        // Heroes come first; an abort there stops before the mercenary field is looked at.
        if (!this.innerReadFieldHeroes(messageReader)) {
            return false;
        }
        if (messageReader.available() != 0) {
            // 1 reads the field, 3 stops reading, anything else skips it
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    int ordinal = PackUtil.unpackInt(messageReader);
                    // If UnitType had, say, five values, ordinal 2 would give valuesCached()[2],
                    // while -1 or 5 would give DEFAULT.
                    UnitType unitType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                    this.mercenaryType = unitType;
                    break;
                }
                case ABORT: {
                    return false;
                }
            }
        }
        return true;
    }

    protected boolean innerReadFieldHeroes(MessageReader messageReader) throws IOException {
        if (messageReader.available() != 0) {
            switch (this.shouldReadNext((byte)16, messageReader)) {
                case READ: {
                    // The count from unpackSize serves as both the list capacity and the loop
                    // bound; each element is one packed ordinal.
                    int count = PackUtil.unpackSize(messageReader);
                    this.heroes = new ArrayList<UnitType>(count);
                    int index = 0;
                    while (index < count) {
                        int ordinal = PackUtil.unpackInt(messageReader);
                        UnitType unitType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                        this.heroes.add(unitType);
                        ++index;
                    }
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
                // With markerRead true, the constructor has already consumed the lead bytes, so
                // the first separator check is skipped. Nested callers pass false and must find a
                // packed 42 here.
                if (!markerRead && (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42)) break fields;
                int count = PackUtil.unpackInt(messageReader);
                // Capacity is clamped to the bytes left. A count of 1000 with 5 bytes left
                // allocates 5 slots, and a negative count gives 0 slots and no iterations. The
                // loop itself still runs count times.
                this.heroes = new ArrayList<UnitType>(Math.max(0, Math.min(count, messageReader.available())));
                int index = 0;
                while (index < count) {
                    int ordinal = PackUtil.unpackInt(messageReader);
                    UnitType unitType = ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
                    this.heroes.add(unitType);
                    ++index;
                }
                // A missing separator or the end of data stops here, keeping mercenaryType at
                // DEFAULT.
                if (messageReader.available() == 0 || PackUtil.unpackInt(messageReader) != 42) break done;
                int mercenaryOrdinal = PackUtil.unpackInt(messageReader);
                UnitType unitType = mercenaryOrdinal >= 0 && mercenaryOrdinal < UnitType.valuesCached().length ? UnitType.valuesCached()[mercenaryOrdinal] : UnitType.DEFAULT;
                this.mercenaryType = unitType;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HeroLineup [");
        stringBuilder.append("heroes=" + this.heroes);
        stringBuilder.append(", mercenaryType=" + (Object)this.mercenaryType);
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    public void writeData(BufferWriter bufferWriter) throws IOException {
        // Each field is preceded by byte 16, the same byte innerRead passes to shouldReadNext.
        bufferWriter.write((byte)16);
        // The size comes first, then one packed ordinal per hero, matching innerReadFieldHeroes.
        PackUtil.packInt(bufferWriter, this.heroes.size());
        for (UnitType unitType : this.heroes) {
            PackUtil.packInt(bufferWriter, unitType.ordinal());
        }
        bufferWriter.write((byte)16);
        PackUtil.packInt(bufferWriter, this.mercenaryType.ordinal());
    }

    public void writeDataV1(BufferWriter bufferWriter) throws IOException {
        // Each field is preceded by a packed 42, the separator innerReadV1 checks. Because
        // ordinals are written, reordering UnitType changes what existing data decodes to.
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.heroes.size());
        for (UnitType unitType : this.heroes) {
            PackUtil.packInt(bufferWriter, unitType.ordinal());
        }
        PackUtil.packInt(bufferWriter, 42);
        PackUtil.packInt(bufferWriter, this.mercenaryType.ordinal());
    }
}
