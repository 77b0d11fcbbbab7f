/*
 * Carries a power value and a list of ExtendedHeroSummary entries in a V1 layout and a tagged
 * layout, with the layout chosen from the first body byte as in the other messages. The tagged
 * layout stores the list column by column. After the count, each hero property is written for
 * every element in turn, each column after tag 16, and the HeroSummary columns sit in a nested
 * block. innerReadFieldLineup must read the columns in exactly the order writeData emits them. In
 * V1, each element instead uses its own V1 reader and writer.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LineupSummary extends NetworkMessage {

    private static final String FULL_NAME = "LineupSummary1";

    public LineupSummary() {
        super(FULL_NAME);
        power = 0;
        lineup = new ArrayList<ExtendedHeroSummary>(0);
    }

    public LineupSummary(final MessageReader reader) throws IOException {

        super(FULL_NAME, reader);
        // Defaults are set first, so an empty or truncated body still yields power 0 and an empty,
        // non-null list.
        power = 0;
        lineup = new ArrayList<ExtendedHeroSummary>(0);
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        int e = reader.read();
        switch (e) {
        case 42:
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // The marker bytes are already consumed, so innerReadV1 starts straight at the
                // power value.
                this.innerReadV1(reader, true);
                return;
            }
            return;
        case 43:
            this.innerRead(reader);
            return;
        }
        throw new RuntimeException("Incompatable grunt version '" + e + "'");
    }

    public static String getFullName_Static() {
        return FULL_NAME;
    }

    protected boolean innerRead(final MessageReader reader) throws IOException {

        if (reader.available() == 0) {
            return true;
        }
        // Power comes after tag 16. An ABORT here or inside the list reader stops reading and
        // returns false.
        ReadAction action = shouldReadNext(16, reader);
        switch (action) {
        case READ:
            this.power = PackUtil.unpackInt(reader);
            break;
        case ABORT:
            return false;
        }

        if (!this.innerReadFieldLineup(reader)) {
            return false;
        }

        return true;
    }

    /**
     * Returns true with the default empty list when no bytes remain. Otherwise it builds listCount
     * fresh elements first, so that each column loop below can fill every element in place.
     */
    protected boolean innerReadFieldLineup(final MessageReader reader) throws IOException {

        if (reader.available() == 0) {
            return true;
        }

        ReadAction action = shouldReadNext(16, reader);
        switch (action) {
        case READ:
            reader.beginBlock();
            int listCount = PackUtil.unpackSize(reader);
            // Rejects a negative count, or one larger than the bytes still unread, before the list
            // is allocated with that capacity.
            checkListCount(listCount, reader);
            this.lineup = new ArrayList<ExtendedHeroSummary>(listCount);
            for (int i1 = 0; i1 < listCount; i1++) {
                ExtendedHeroSummary t = new ExtendedHeroSummary();
                this.lineup.add(t);
            }
            // Each column is optional: once the bytes run out, the remaining properties keep
            // whatever the new elements hold.
            if (reader.available() != 0) {
                action = shouldReadNext(16, reader);
                switch (action) {
                case READ:
                    reader.beginBlock();

                    // Prepare
                    for (ExtendedHeroSummary listElement : this.lineup) {
                        // Every element needs a HeroSummary before the type, rarity and other
                        // columns are stored into it.
                        listElement.summary = new HeroSummary();
                    }

                    // Read type
                    if (reader.available() != 0) {
                        action = shouldReadNext(16, reader);
                        switch (action) {
                        case READ:
                            for (ExtendedHeroSummary listElement : this.lineup) {
                                int enum_index = PackUtil.unpackInt(reader);
                                // An index outside the enum range maps to DEFAULT. For example, if
                                // UnitType had five values, index 5 or -1 would give
                                // UnitType.DEFAULT.
                                listElement.summary.type = (enum_index >= 0 && enum_index < UnitType.valuesCached().length) ? UnitType
                                        .valuesCached()[enum_index] : UnitType.DEFAULT;
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }

                    // Read rarity
                    if (reader.available() != 0) {
                        action = shouldReadNext(16, reader);
                        switch (action) {
                        case READ:
                            for (ExtendedHeroSummary listElement : this.lineup) {
                                int enum_index = PackUtil.unpackInt(reader);
                                // The same range check applies to rarity ordinals: out-of-range
                                // values fall back to Rarity.DEFAULT.
                                listElement.summary.rarity = (enum_index >= 0 && enum_index < Rarity.valuesCached().length) ? Rarity
                                        .valuesCached()[enum_index] : Rarity.DEFAULT;
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }

                    // Read level
                    if (reader.available() != 0) {
                        action = shouldReadNext(16, reader);
                        switch (action) {
                        case READ:
                            for (ExtendedHeroSummary listElement : this.lineup) {
                                listElement.summary.level = PackUtil.unpackInt(reader);
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }

                    // Read stars
                    if (reader.available() != 0) {
                        action = shouldReadNext(16, reader);
                        switch (action) {
                        case READ:
                            for (ExtendedHeroSummary listElement : this.lineup) {
                                listElement.summary.stars = PackUtil.unpackInt(reader);
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }

                    // Read Legendary
                    if (reader.available() != 0) {
                        action = shouldReadNext(16, reader);
                        switch (action) {
                        case READ:
                            for (ExtendedHeroSummary listElement : this.lineup) {
                                // One boolean is unpacked per element, in list order.
                                listElement.summary.isLegendary = PackUtil.unpackBoolean(reader);
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }

                    // Read skin type
                    if (reader.available() != 0) {
                        action = shouldReadNext(16, reader);
                        switch (action) {
                        case READ:
                            for (ExtendedHeroSummary listElement : this.lineup) {
                                int enum_index = PackUtil.unpackInt(reader);
                                // Skin ordinals follow the same rule, with ItemType.DEFAULT for
                                // values outside the range.
                                listElement.summary.skin = (enum_index >= 0 && enum_index < ItemType.valuesCached().length) ? ItemType
                                        .valuesCached()[enum_index] : ItemType.DEFAULT;
                            }
                            break;
                        case ABORT:
                            return false;
                        }
                    }

                    // Closes the nested HeroSummary block. The health and energy columns that
                    // follow are still inside the outer lineup block.
                    reader.endBlock();
                    break;
                case ABORT:
                    return false;
                }
            }

            if (reader.available() != 0) {
                action = shouldReadNext(16, reader);
                switch (action) {
                case READ:
                    for (ExtendedHeroSummary listElement : this.lineup) {
                        // Health and energy sit directly on each ExtendedHeroSummary, not on its
                        // summary.
                        listElement.health = PackUtil.unpackInt(reader);
                    }
                    break;
                case ABORT:
                    return false;
                }
            }

            if (reader.available() != 0) {
                action = shouldReadNext(16, reader);
                switch (action) {
                case READ:
                    for (ExtendedHeroSummary listElement : this.lineup) {
                        listElement.energy = PackUtil.unpackInt(reader);
                    }
                    break;
                case ABORT:
                    return false;
                }
            }
            
            // Closes the outer lineup block opened after the count tag.
            reader.endBlock();
            break;
        case ABORT:
            return false;
        }
        return true;
    }

    public void innerReadV1(final MessageReader reader, boolean terminateTag) throws IOException {

        // With terminateTag true, the caller has already consumed the marker. Otherwise power is
        // read only when a packed 42 comes first.
        if (!terminateTag) {
            if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
                return;
            }
        }
        this.power = PackUtil.unpackInt(reader);

        // The list is optional: when no bytes remain or the next value is not 42, the default
        // empty list stays.
        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
            // read number of items in list
            int listCount = PackUtil.unpackInt(reader);
            checkListCount(listCount, reader);
            this.lineup = new ArrayList<ExtendedHeroSummary>(listCount);
            for (int i1 = 0; i1 < listCount; i1++) {
                ExtendedHeroSummary t = new ExtendedHeroSummary();
                // Passing false tells the element's reader that no marker has been consumed on its
                // behalf.
                t.innerReadV1(reader, false);
                this.lineup.add(t);
            }
        }

    }

    /**
     * Bounds a decoded count by the bytes left. For example, a count of 1000 with 20 bytes unread
     * throws IOException instead of creating a list of that capacity.
     */
    private static void checkListCount(int listCount, final MessageReader reader) throws IOException {
        if (listCount < 0 || listCount > reader.available()) {
            throw new IOException("Invalid list size " + listCount);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LineupSummary [");
        builder.append("power=").append(power);
        builder.append(", lineup=").append(lineup);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Emits power and then the lineup in the column order that innerReadFieldLineup expects. Every
     * element needs a non-null summary with non-null enum fields, since ordinal() and the field
     * reads run on each one.
     */
    public void writeData(final BufferWriter writer) throws IOException {

        writer.write(16);
        PackUtil.packInt(writer, this.power);

        writer.write(16);
        writer.beginBlock();
        // The element count comes before the columns, so the reader can create that many elements
        // before any column is read.
        PackUtil.packInt(writer, this.lineup.size());
        writer.write(16);
        writer.beginBlock();

        // Write the hero type
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            // Enums go out as ordinals, and the reader maps them back by index into
            // valuesCached().
            PackUtil.packInt(writer, listElement.summary.type.ordinal());
        }

        // Write the rarity of the hero
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packInt(writer, listElement.summary.rarity.ordinal());
        }

        // Write the level of the hero
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packInt(writer, listElement.summary.level);
        }

        // Write the stars of the hero
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packInt(writer, listElement.summary.stars);
        }

        // Write if the hero is legendary
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packBoolean(writer, listElement.summary.isLegendary);
        }

        // Write the skin for the hero
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packInt(writer, listElement.summary.skin.ordinal());
        }

        // Ends the HeroSummary block before the health and energy columns.
        writer.endBlock();

        // Write the health
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packInt(writer, listElement.health);
        }

        // Write the energy
        writer.write(16);
        for (ExtendedHeroSummary listElement : this.lineup) {
            PackUtil.packInt(writer, listElement.energy);
        }

        writer.endBlock();
    }

    public void writeDataV1(final BufferWriter writer) throws IOException {

        // Each V1 field is preceded by a packed 42, matching the marker checks in innerReadV1.
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.power);

        PackUtil.packInt(writer, 42);
        // The count comes first, so innerReadV1 knows how many element readers to run.
        PackUtil.packInt(writer, this.lineup.size());
        for (ExtendedHeroSummary listElement : this.lineup) {
            listElement.writeDataV1(writer);
        }
    }

    /**
     * Defaults to 0 in both constructors.
     */
    public Integer power;

    /**
     * Starts empty and is replaced by a new list whenever a lineup count is read.
     */
    public List<ExtendedHeroSummary> lineup;

}
