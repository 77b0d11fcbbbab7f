/*
 * Holds one arena league row and moves it to and from two byte layouts. The stream constructor
 * looks at the first body byte and picks a path. An empty body keeps the defaults. The sequential
 * marker sends the read to innerReadV1. 43 sends it to innerRead. Any other byte throws. writeData
 * emits the field stream that innerRead consumes: a 16 before every field, and lists of messages
 * split into one column per element field. writeDataV1 emits the whole-element, unmarked sequence
 * that innerReadV1 reads back. Each reader and its writer must keep the same field order, so a
 * change to one needs the same change to the other.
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

/**
 * One row of an arena league: the player, hero power, lineups and promotion/demotion state.
 */
public class ArenaRow extends NetworkMessage {

    /**
     * Name handed to the base class by both constructors and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "ArenaRow1";

    /**
     * Every field starts non-null, so a tagged read that skips or lacks a field, or an empty body,
     * leaves a usable value; both writers dereference the lists, the nested row and every enum
     * inside the elements, so setting one of those to null makes writing throw
     * NullPointerException.
     */
    public PlayerRow playerRow = new PlayerRow();
    public Integer heroPower = 0;
    /**
     * Single lineup; in the tagged layout its elements travel as six columns, in order type,
     * rarity, level, stars, isLegendary, skin, rather than one element after another.
     */
    public List<HeroSummary> lineup = new ArrayList<HeroSummary>(0);
    public Long promotionEndTime = 0L;
    public Boolean provisional = false;
    public Long demotionEndTime = 0L;
    public Integer rankDelta = 0;
    public Boolean isNew = false;
    public Long promotionFreezeTime = 0L;
    public Double countUpScalar = 0.0;
    /**
     * Lineups with a power each and an inner list of ExtendedHeroSummary, which itself holds a
     * HeroSummary plus health and energy; this is the deepest nesting the readers and writers
     * walk, two list levels with a message inside.
     */
    public List<LineupSummary> lineups = new ArrayList<LineupSummary>(0);
    public Long lastAttackTime = 0L;

    /**
     * Builds a row with all defaults, for filling in and then writing.
     */
    public ArenaRow() {
        super(FULL_NAME);
    }

    /**
     * Decodes a body whose first byte chooses the layout; the reader must be positioned at that
     * byte once the base constructor has run.
     */
    public ArenaRow(MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        // an empty body is V1 with every default
        if (reader.available() == 0) {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
        int format = reader.read();
        if (format == 42) {
            // The three reads are chained with &&, so the first nonzero byte ends the check; in
            // that case neither the version nor any field is set and the row keeps its defaults.
            if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
                setVersion(GruntVersion.V1);
                // true tells innerReadV1 the marker bytes are already consumed, so it starts
                // straight at playerRow.
                innerReadV1(reader, true);
            }
        } else if (format == 43) {
            // The boolean from innerRead is not looked at here, so on ABORT the fields read before
            // it keep the values already assigned and the rest stay at their defaults.
            innerRead(reader);
        } else {
            // Any other first byte, for example 44, ends construction with an unchecked
            // RuntimeException rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + format + "'");
        }
    }

    /**
     * Gives the message name without needing an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads the tagged layout, fields in the order writeData writes them; a list or map of
     * messages comes as one column per field of its elements. A field missing at the end keeps
     * its default; ABORT stops the read and returns false.
     */
    protected boolean innerRead(MessageReader reader) throws IOException {
        // shouldReadNext is given the same 16 that writeData puts before every field; READ means
        // the field's bytes follow, ABORT makes the whole read return false, and any other answer
        // leaves the field at its current value. The available() guard repeats before every field
        // and every column.
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // The nested row is read between beginBlock and endBlock, mirroring the block
                // writeData opens around playerRow.writeData; playerRow is replaced only after
                // value1 reads fully, and a false result returns before endBlock.
                reader.beginBlock();
                PlayerRow value1 = new PlayerRow();
                if (!value1.innerRead(reader)) {
                    return false;
                }
                reader.endBlock();
                this.playerRow = value1;
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.heroPower = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // The element count written by writeData comes first, inside the lineup block.
                int size2 = PackUtil.unpackSize(reader);
                // The count is bounded by the bytes left before anything is allocated: a count of
                // 500 with 40 bytes remaining throws, while 0 gives an empty list and every column
                // below loops zero times.
                if (size2 < 0 || size2 > reader.available()) {
                    throw new IOException("Invalid element count " + size2);
                }
                // All elements are created with their defaults first; each column then walks the
                // whole list and fills one field, so with three heroes the type column reads three
                // ints before any rarity is read.
                this.lineup = new ArrayList<HeroSummary>(size2);
                for (int i = 0; i < size2; i++) {
                    this.lineup.add(new HeroSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element3 : this.lineup) {
                            // Enums travel as ordinals; an ordinal outside the enum's range maps
                            // to DEFAULT instead of throwing, so with five UnitType values both -1
                            // and 5 become UnitType.DEFAULT.
                            int ordinal4 = PackUtil.unpackInt(reader);
                            element3.type = ordinal4 >= 0 && ordinal4 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal4] : UnitType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element3 : this.lineup) {
                            // Same range check as for type, against Rarity's values.
                            int ordinal5 = PackUtil.unpackInt(reader);
                            element3.rarity = ordinal5 >= 0 && ordinal5 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal5] : Rarity.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element3 : this.lineup) {
                            // Plain int column, one value per hero in list order.
                            element3.level = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element3 : this.lineup) {
                            element3.stars = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element3 : this.lineup) {
                            // Boolean column with the same per-hero order.
                            element3.isLegendary = PackUtil.unpackBoolean(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (HeroSummary element3 : this.lineup) {
                            int ordinal6 = PackUtil.unpackInt(reader);
                            // Skin ordinals index ItemType, with DEFAULT for out-of-range values.
                            element3.skin = ordinal6 >= 0 && ordinal6 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal6] : ItemType.DEFAULT;
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Pairs with the beginBlock at the start of this list and is reached whether or
                // not each column was present.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Scalar fields from here to countUpScalar are single values, each behind its own
                // 16 marker, in the order writeData writes them.
                this.promotionEndTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.provisional = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.demotionEndTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.rankDelta = PackUtil.unpackInt(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.isNew = PackUtil.unpackBoolean(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.promotionFreezeTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                this.countUpScalar = PackUtil.unpackDouble(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                reader.beginBlock();
                // Second list, same count check; each LineupSummary gets its power column first,
                // then a nested block holding the inner lineups.
                int size7 = PackUtil.unpackSize(reader);
                if (size7 < 0 || size7 > reader.available()) {
                    throw new IOException("Invalid element count " + size7);
                }
                this.lineups = new ArrayList<LineupSummary>(size7);
                for (int i = 0; i < size7; i++) {
                    this.lineups.add(new LineupSummary());
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        for (LineupSummary element8 : this.lineups) {
                            // One power per lineup, in list order.
                            element8.power = PackUtil.unpackInt(reader);
                        }
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                if (reader.available() != 0) {
                    switch (shouldReadNext(16, reader)) {
                    case READ: {
                        // Opens the block that writeData starts just before the inner list sizes;
                        // the sizes, the summary block and the health and energy columns all sit
                        // inside it.
                        reader.beginBlock();
                        for (LineupSummary element8 : this.lineups) {
                            // Every inner list size is read first, one per lineup, before any
                            // inner element data; lineups of sizes 2 and 3 give five
                            // ExtendedHeroSummary objects that the columns below fill in that
                            // order.
                            int size9 = PackUtil.unpackSize(reader);
                            // Each inner count is checked on its own against the bytes left, not
                            // against the sum of all inner counts.
                            if (size9 < 0 || size9 > reader.available()) {
                                throw new IOException("Invalid element count " + size9);
                            }
                            element8.lineup = new ArrayList<ExtendedHeroSummary>(size9);
                            for (int i = 0; i < size9; i++) {
                                element8.lineup.add(new ExtendedHeroSummary());
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                // Each inner element gets a fresh HeroSummary before its columns
                                // are read, so every summary field starts at the HeroSummary
                                // defaults; this happens only when the summary block is present.
                                reader.beginBlock();
                                for (LineupSummary element8 : this.lineups) {
                                    for (ExtendedHeroSummary element10 : element8.lineup) {
                                        element10.summary = new HeroSummary();
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        // Columns here span both list levels: with inner sizes 2
                                        // and 3 the five type ordinals fill lineup 0 elements 0
                                        // and 1, then lineup 1 elements 0, 1 and 2.
                                        for (LineupSummary element8 : this.lineups) {
                                            for (ExtendedHeroSummary element10 : element8.lineup) {
                                                int ordinal11 = PackUtil.unpackInt(reader);
                                                element10.summary.type = ordinal11 >= 0 && ordinal11 < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal11] : UnitType.DEFAULT;
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element8 : this.lineups) {
                                            for (ExtendedHeroSummary element10 : element8.lineup) {
                                                int ordinal12 = PackUtil.unpackInt(reader);
                                                element10.summary.rarity = ordinal12 >= 0 && ordinal12 < Rarity.valuesCached().length ? Rarity.valuesCached()[ordinal12] : Rarity.DEFAULT;
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element8 : this.lineups) {
                                            for (ExtendedHeroSummary element10 : element8.lineup) {
                                                element10.summary.level = PackUtil.unpackInt(reader);
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element8 : this.lineups) {
                                            for (ExtendedHeroSummary element10 : element8.lineup) {
                                                element10.summary.stars = PackUtil.unpackInt(reader);
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element8 : this.lineups) {
                                            for (ExtendedHeroSummary element10 : element8.lineup) {
                                                element10.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                if (reader.available() != 0) {
                                    switch (shouldReadNext(16, reader)) {
                                    case READ: {
                                        for (LineupSummary element8 : this.lineups) {
                                            for (ExtendedHeroSummary element10 : element8.lineup) {
                                                int ordinal13 = PackUtil.unpackInt(reader);
                                                element10.summary.skin = ordinal13 >= 0 && ordinal13 < ItemType.valuesCached().length ? ItemType.valuesCached()[ordinal13] : ItemType.DEFAULT;
                                            }
                                        }
                                        break;
                                    }
                                    case ABORT:
                                        return false;
                                    default:
                                        break;
                                    }
                                }
                                // Closes the summary block; health and energy follow outside it
                                // but still inside the inner-lineups block.
                                reader.endBlock();
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (LineupSummary element8 : this.lineups) {
                                    for (ExtendedHeroSummary element10 : element8.lineup) {
                                        // Health uses the same flattened order over both list
                                        // levels as the summary columns.
                                        element10.health = PackUtil.unpackInt(reader);
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        if (reader.available() != 0) {
                            switch (shouldReadNext(16, reader)) {
                            case READ: {
                                for (LineupSummary element8 : this.lineups) {
                                    for (ExtendedHeroSummary element10 : element8.lineup) {
                                        // Energy column, same flattened order.
                                        element10.energy = PackUtil.unpackInt(reader);
                                    }
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                            default:
                                break;
                            }
                        }
                        // Closes the inner-lineups block opened before the sizes.
                        reader.endBlock();
                        break;
                    }
                    case ABORT:
                        return false;
                    default:
                        break;
                    }
                }
                // Closes the lineups block opened before the outer count.
                reader.endBlock();
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        if (reader.available() != 0) {
            switch (shouldReadNext(16, reader)) {
            case READ: {
                // Last field; a body that ends before it leaves lastAttackTime unchanged.
                this.lastAttackTime = PackUtil.unpackLong(reader);
                break;
            }
            case ABORT:
                return false;
            default:
                break;
            }
        }
        // Reached when every field was read, skipped or cut off by the end of data; only ABORT
        // returns false, and a bad element count throws instead.
        return true;
    }

    /**
     * Reads the older sequential layout: the 42 marker (already taken when markerRead is true),
     * then every field in order.
     */
    public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
        // With markerRead false the marker is read here as an int; an empty stream, or any value
        // other than 42, returns without assigning a field, though that int has then been
        // consumed.
        if (!markerRead && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
            return;
        }
        PlayerRow value14 = new PlayerRow();
        // Nested messages are read with markerRead false, so the marker that their writeDataV1
        // output starts with is not assumed taken.
        value14.innerReadV1(reader, false);
        this.playerRow = value14;
        this.heroPower = PackUtil.unpackInt(reader);
        // Here the count is an unpackInt, matching the packInt in writeDataV1, and it is bounded
        // by the bytes left as in the tagged reader.
        int size15 = PackUtil.unpackInt(reader);
        if (size15 < 0 || size15 > reader.available()) {
            throw new IOException("Invalid element count " + size15);
        }
        List<HeroSummary> collection16 = new ArrayList<HeroSummary>(size15);
        // Unlike the tagged layout, each element is read whole before the next one starts.
        for (int i = 0; i < size15; i++) {
            HeroSummary value18 = new HeroSummary();
            value18.innerReadV1(reader, false);
            HeroSummary element17 = value18;
            collection16.add(element17);
        }
        this.lineup = collection16;
        // This layout has no per-field markers, so the order from here on must match writeDataV1
        // exactly; reading out of order assigns bytes to the wrong fields.
        this.promotionEndTime = PackUtil.unpackLong(reader);
        this.provisional = PackUtil.unpackBoolean(reader);
        this.demotionEndTime = PackUtil.unpackLong(reader);
        this.rankDelta = PackUtil.unpackInt(reader);
        this.isNew = PackUtil.unpackBoolean(reader);
        this.promotionFreezeTime = PackUtil.unpackLong(reader);
        this.countUpScalar = PackUtil.unpackDouble(reader);
        // Same count check for lineups; each LineupSummary reads its own power and inner list
        // through its innerReadV1.
        int size19 = PackUtil.unpackInt(reader);
        if (size19 < 0 || size19 > reader.available()) {
            throw new IOException("Invalid element count " + size19);
        }
        List<LineupSummary> collection20 = new ArrayList<LineupSummary>(size19);
        for (int i = 0; i < size19; i++) {
            LineupSummary value22 = new LineupSummary();
            value22.innerReadV1(reader, false);
            LineupSummary element21 = value22;
            collection20.add(element21);
        }
        this.lineups = collection20;
        this.lastAttackTime = PackUtil.unpackLong(reader);
    }

    @Override
    public String toString() {
        // Lists and nested messages are appended through their own toString, so the output grows
        // with lineup sizes, and a null field prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("ArenaRow [");
        builder.append("playerRow=" + this.playerRow);
        builder.append(", heroPower=" + this.heroPower);
        builder.append(", lineup=" + this.lineup);
        builder.append(", promotionEndTime=" + this.promotionEndTime);
        builder.append(", provisional=" + this.provisional);
        builder.append(", demotionEndTime=" + this.demotionEndTime);
        builder.append(", rankDelta=" + this.rankDelta);
        builder.append(", isNew=" + this.isNew);
        builder.append(", promotionFreezeTime=" + this.promotionFreezeTime);
        builder.append(", countUpScalar=" + this.countUpScalar);
        builder.append(", lineups=" + this.lineups);
        builder.append(", lastAttackTime=" + this.lastAttackTime);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Every field is preceded by a 16 byte, and each one pairs with a shouldReadNext call in
     * innerRead, including those before each column and before the first column inside a block.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        // Block around the nested row, matching the beginBlock and endBlock in innerRead.
        writer.beginBlock();
        this.playerRow.writeData(writer);
        writer.endBlock();
        writer.write(16);
        PackUtil.packInt(writer, this.heroPower);
        writer.write(16);
        writer.beginBlock();
        // Count first so the reader can create all elements before any column; then six columns
        // each walk the whole lineup.
        PackUtil.packInt(writer, this.lineup.size());
        writer.write(16);
        for (HeroSummary element23 : this.lineup) {
            // Enums are stored by ordinal, so reordering or inserting constants in UnitType,
            // Rarity or ItemType changes what stored data decodes to; a null enum field throws
            // NullPointerException here.
            PackUtil.packInt(writer, element23.type.ordinal());
        }
        writer.write(16);
        for (HeroSummary element23 : this.lineup) {
            PackUtil.packInt(writer, element23.rarity.ordinal());
        }
        writer.write(16);
        for (HeroSummary element23 : this.lineup) {
            PackUtil.packInt(writer, element23.level);
        }
        writer.write(16);
        for (HeroSummary element23 : this.lineup) {
            PackUtil.packInt(writer, element23.stars);
        }
        writer.write(16);
        for (HeroSummary element23 : this.lineup) {
            PackUtil.packBoolean(writer, element23.isLegendary);
        }
        writer.write(16);
        for (HeroSummary element23 : this.lineup) {
            PackUtil.packInt(writer, element23.skin.ordinal());
        }
        writer.endBlock();
        writer.write(16);
        PackUtil.packLong(writer, this.promotionEndTime);
        writer.write(16);
        PackUtil.packBoolean(writer, this.provisional);
        writer.write(16);
        PackUtil.packLong(writer, this.demotionEndTime);
        writer.write(16);
        PackUtil.packInt(writer, this.rankDelta);
        writer.write(16);
        PackUtil.packBoolean(writer, this.isNew);
        writer.write(16);
        PackUtil.packLong(writer, this.promotionFreezeTime);
        writer.write(16);
        PackUtil.packDouble(writer, this.countUpScalar);
        writer.write(16);
        writer.beginBlock();
        // Outer count for lineups, inside the block opened just above.
        PackUtil.packInt(writer, this.lineups.size());
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            PackUtil.packInt(writer, element24.power);
        }
        writer.write(16);
        // All inner list sizes are written together in their own block, one per lineup, ahead of
        // any inner element.
        writer.beginBlock();
        for (LineupSummary element24 : this.lineups) {
            PackUtil.packInt(writer, element24.lineup.size());
        }
        writer.write(16);
        // Summary columns sit in a further block; the 16 after beginBlock introduces the first
        // column, because the reader calls shouldReadNext right after its own beginBlock.
        writer.beginBlock();
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                // Flattened order: lineup by lineup, element by element, the same order the reader
                // uses to fill the elements it created from the sizes.
                PackUtil.packInt(writer, element25.summary.type.ordinal());
            }
        }
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packInt(writer, element25.summary.rarity.ordinal());
            }
        }
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packInt(writer, element25.summary.level);
            }
        }
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packInt(writer, element25.summary.stars);
            }
        }
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packBoolean(writer, element25.summary.isLegendary);
            }
        }
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packInt(writer, element25.summary.skin.ordinal());
            }
        }
        // Closes the summary block before the health and energy columns.
        writer.endBlock();
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packInt(writer, element25.health);
            }
        }
        writer.write(16);
        for (LineupSummary element24 : this.lineups) {
            for (ExtendedHeroSummary element25 : element24.lineup) {
                PackUtil.packInt(writer, element25.energy);
            }
        }
        // First close ends the inner-lineups block, the next one the lineups block opened before
        // the outer count.
        writer.endBlock();
        writer.endBlock();
        writer.write(16);
        // lastAttackTime comes last in both writers, matching both readers.
        PackUtil.packLong(writer, this.lastAttackTime);
    }

    public void writeDataV1(BufferWriter writer) throws IOException {
        // Leading 42 is the marker innerReadV1 checks when its markerRead argument is false.
        PackUtil.packInt(writer, 42);
        this.playerRow.writeDataV1(writer);
        PackUtil.packInt(writer, this.heroPower);
        // Each lineup element writes itself whole through writeDataV1, one after another, rather
        // than in columns as writeData does.
        PackUtil.packInt(writer, this.lineup.size());
        for (HeroSummary element26 : this.lineup) {
            element26.writeDataV1(writer);
        }
        PackUtil.packLong(writer, this.promotionEndTime);
        PackUtil.packBoolean(writer, this.provisional);
        PackUtil.packLong(writer, this.demotionEndTime);
        PackUtil.packInt(writer, this.rankDelta);
        PackUtil.packBoolean(writer, this.isNew);
        PackUtil.packLong(writer, this.promotionFreezeTime);
        PackUtil.packDouble(writer, this.countUpScalar);
        // Lineups follow the same count-then-elements pattern; each element writes its own power
        // and inner list.
        PackUtil.packInt(writer, this.lineups.size());
        for (LineupSummary element27 : this.lineups) {
            element27.writeDataV1(writer);
        }
        // Order matches innerReadV1 field for field, with no markers between fields.
        PackUtil.packLong(writer, this.lastAttackTime);
    }
}
