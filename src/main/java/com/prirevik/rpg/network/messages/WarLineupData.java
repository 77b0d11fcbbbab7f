/*
 * Decodes and encodes a war lineup message made of two stage lineups, a point count, a defeated
 * flag and the name of whoever defeated it. Decoding starts in the reader constructor, which reads
 * one format byte and sends the data down either the tagged path (innerRead, then
 * innerReadFieldStage1 and innerReadFieldStage2) or the V1 path (innerReadV1). Encoding is done by
 * writeData for the tagged format and writeDataV1 for the V1 format, and each writer emits fields
 * in exactly the order its reader expects. Every reader step checks for remaining data first, so a
 * shorter message leaves the later fields at the defaults set in the constructors.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Network message holding five public fields; both constructors fill them with non-null defaults
 * before any decoding, so a partly decoded message still has usable values.
 */
public class WarLineupData extends NetworkMessage
{
    /**
     * Message name passed to every super constructor call.
     */
    private static final String FULL_NAME = "WarLineupData1";
    
    /**
     * Gives the message name without needing an instance.
     */
    public static String getFullName_Static()
    {
        return FULL_NAME;
    }
    
    /**
     * Builds an empty message with two blank stage lineups, zero points, not defeated and an empty
     * defeatedBy string.
     */
    public WarLineupData()
    {
        super(FULL_NAME);
        this.stage1 = new LineupSummary();
        this.stage2 = new LineupSummary();
        this.points = Integer.valueOf(0);
        this.defeated = Boolean.valueOf(false);
        this.defeatedBy = "";
    }
    
    /**
     * Decodes a message from the reader. An empty reader yields the defaults marked as V1, a
     * leading 42 selects the V1 layout, a leading 43 selects the tagged layout, and any other
     * first byte throws.
     */
    public WarLineupData( MessageReader r ) throws IOException
    {
        super(FULL_NAME, r);
        // Defaults are assigned before decoding so that every field the data does not supply stays
        // non-null.
        this.stage1 = new LineupSummary();
        this.stage2 = new LineupSummary();
        this.points = Integer.valueOf(0);
        this.defeated = Boolean.valueOf(false);
        this.defeatedBy = "";
        // No data at all is accepted as a V1 message with every field at its default.
        if ( r.available() == 0)
        {
            setVersion(GruntVersion.V1);
            return;
        }
        // 42 followed by three zero bytes marks the V1 format, 43 the tagged format
        int formatByte = r.read();
        // The format byte is read raw with r.read(), not through PackUtil, so it is exactly one
        // byte.
        if ( formatByte != 42 )
        {
            if ( formatByte == 43 )
            {
                // The boolean from innerRead is not checked here, so an aborted tagged read still
                // returns a half-filled message; this branch does not call setVersion.
                this.innerRead(r);
                return;
            }
            // Any first byte other than 42 or 43, for example 7, stops decoding with an unchecked
            // exception rather than an IOException.
            throw new RuntimeException("Incompatable grunt version '" + formatByte + "'");
        }
        // The && chain stops at the first nonzero byte, so after 42, 0, 5 the fourth byte is never
        // read. Unless all three bytes are zero, the constructor returns with only the defaults
        // and without calling setVersion.
        if ( r.read() == 0 && r.read() == 0 && r.read() == 0 )
        {
            setVersion(GruntVersion.V1);
            // Passes true because the 42 marker has already been consumed above, so innerReadV1
            // must not look for it again.
            this.innerReadV1(r, true);
        }
    }
    
    /**
     * Reads the tagged body in the order writeData writes it: stage1, stage2, points, defeated,
     * defeatedBy. It returns false as soon as any field check answers ABORT. Otherwise it returns
     * true, even when data runs out early and the later fields keep their defaults.
     */
    protected boolean innerRead( MessageReader reader ) throws IOException
    {
        // Both stages must finish without an abort; the && skips stage2 entirely once stage1 has
        // aborted.
        if (this.innerReadFieldStage1(reader) && this.innerReadFieldStage2(reader))
        {
            // shouldReadNext: 1 reads the field, 3 aborts the read, anything else skips it
            if (reader.available() != 0)
            {
                // Tag 16 matches the w.write(16) written before points; a result other than READ
                // or ABORT leaves points at its current value.
                switch (shouldReadNext(16, reader))
                {
                case READ:
                    this.points = PackUtil.unpackInt(reader);
                    break;
                case ABORT:
                    return false;
                }
            }
            // Same tag check for the defeated flag; reading stops here quietly if the data has
            // ended.
            if (reader.available() != 0)
            {
                switch (shouldReadNext(16, reader))
                {
                case READ:
                    this.defeated = PackUtil.unpackBoolean(reader);
                    break;
                case ABORT:
                    return false;
                }
            }
            // Last field; once it is read or skipped, the message counts as fully read.
            if (reader.available() != 0)
            {
                switch (shouldReadNext(16, reader))
                {
                case READ:
                    this.defeatedBy = PackUtil.unpackString(reader);
                    break;
                case ABORT:
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Decodes stage1 as one block: power, then a nested lineup block. The lineup block holds a
     * size, a nested block of per-hero summary columns, and then health and energy columns. Values
     * are stored column by column, so every entry's type comes before any entry's rarity. It
     * returns true when the stage is absent or read to the end, and false on the first ABORT.
     */
    protected boolean innerReadFieldStage1( MessageReader reader ) throws IOException
    {
        if (reader.available() != 0)
        {
            switch (shouldReadNext(16, reader))
            {
            case READ:
                // Opens the block that writeData wraps around stage1.writeData; the matching
                // endBlock is at the end of this case.
                reader.beginBlock();
                // Replaces the default stage so that nothing from an earlier value carries over
                // into the decoded one.
                this.stage1 = new LineupSummary();
                if (reader.available() != 0)
                {
                    switch (shouldReadNext(16, reader))
                    {
                    case READ:
                        this.stage1.power = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }
                if (reader.available() != 0)
                {
                    switch (shouldReadNext(16, reader))
                    {
                    case READ:
                        reader.beginBlock();
                        // The entry count comes first inside the lineup block and fixes how many
                        // values each later column loop reads.
                        final int lineupSize = PackUtil.unpackSize(reader);
                        // Validated before allocation so that a corrupt count cannot size the
                        // ArrayList beyond the bytes that are left.
                        checkLineupSize(lineupSize, reader);
                        this.stage1.lineup = new ArrayList<ExtendedHeroSummary>(lineupSize);
                        // Every entry is created up front because the columns that follow fill one
                        // attribute across all entries at a time.
                        for (int index = 0; index < lineupSize; ++index)
                        {
                            final ExtendedHeroSummary lineupItem = new ExtendedHeroSummary();
                            this.stage1.lineup.add(lineupItem);
                        }
                        if (reader.available() != 0)
                        {
                            switch (shouldReadNext(16, reader))
                            {
                            case READ:
                                // Opens the summary sub-block; its columns are type, rarity,
                                // level, stars, isLegendary and skin, in that order.
                                reader.beginBlock();
                                for (ExtendedHeroSummary item : this.stage1.lineup)
                                {
                                    // Summaries exist only if this sub-block is present; the
                                    // column loops below assume they do.
                                    item.summary = new HeroSummary();
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary element : this.stage1.lineup)
                                        {
                                            // Each type is sent as an enum index. Any index below
                                            // zero or at or past the length of valuesCached falls
                                            // back to UnitType.DEFAULT. For example, with five
                                            // UnitType values, 2 picks valuesCached[2] while 5 or
                                            // -1 both give DEFAULT.
                                            final int typeValue = PackUtil.unpackInt(reader);
                                            HeroSummary heroSummary = element.summary;
                                            UnitType unitType;
                                            if (typeValue >= 0)
                                            {
                                                final UnitType[] valuesCached = UnitType.valuesCached();
                                                if (typeValue < valuesCached.length)
                                                {
                                                    unitType = valuesCached[typeValue];
                                                }
                                                else
                                                {
                                                    unitType = UnitType.DEFAULT;
                                                }
                                            }
                                            else
                                            {
                                                unitType = UnitType.DEFAULT;
                                            }
                                            heroSummary.type = unitType;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary element : this.stage1.lineup)
                                        {
                                            // Rarity uses the same index mapping: an index inside
                                            // valuesCached selects that value, and anything
                                            // outside the range becomes Rarity.DEFAULT.
                                            final int ratingValue = PackUtil.unpackInt(reader);
                                            HeroSummary heroSummary = element.summary;
                                            Rarity rarity;
                                            if (ratingValue >= 0)
                                            {
                                                final Rarity[] valuesCached = Rarity.valuesCached();
                                                if (ratingValue < valuesCached.length)
                                                {
                                                    rarity = valuesCached[ratingValue];
                                                }
                                                else
                                                {
                                                    rarity = Rarity.DEFAULT;
                                                }
                                            }
                                            else
                                            {
                                                rarity = Rarity.DEFAULT;
                                            }
                                            heroSummary.rarity = rarity;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        // Level, stars and isLegendary are plain values with no
                                        // range check, read once per entry in lineup order.
                                        for (ExtendedHeroSummary item : this.stage1.lineup)
                                        {
                                            item.summary.level = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary item : this.stage1.lineup)
                                        {
                                            item.summary.stars = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary item : this.stage1.lineup)
                                        {
                                            item.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary element : this.stage1.lineup)
                                        {
                                            // The skin index maps through ItemType the same way,
                                            // with out-of-range or negative values turning into
                                            // ItemType.DEFAULT.
                                            final int skinValue = PackUtil.unpackInt(reader);
                                            HeroSummary heroSummary = element.summary;
                                            ItemType skin;
                                            if (skinValue >= 0)
                                            {
                                                final ItemType[] valuesCached = ItemType.valuesCached();
                                                if (skinValue < valuesCached.length)
                                                {
                                                    skin = valuesCached[skinValue];
                                                }
                                                else
                                                {
                                                    skin = ItemType.DEFAULT;
                                                }
                                            }
                                            else
                                            {
                                                skin = ItemType.DEFAULT;
                                            }
                                            heroSummary.skin = skin;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // Closes the summary sub-block; it is reached only when none of
                                // its columns aborted.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (reader.available() != 0)
                        {
                            switch (shouldReadNext(16, reader))
                            {
                            case READ:
                                // Health and energy sit outside the summary sub-block but inside
                                // the lineup block, one int per entry.
                                for (ExtendedHeroSummary item : this.stage1.lineup)
                                {
                                    item.health = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (reader.available() != 0)
                        {
                            switch (shouldReadNext(16, reader))
                            {
                            case READ:
                                for (ExtendedHeroSummary item : this.stage1.lineup)
                                {
                                    item.energy = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        // Closes the lineup block opened at the size read.
                        reader.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                }
                reader.endBlock();
                break;
            case ABORT:
                return false;
            }
        }
        // True also covers the case where no data was left, which leaves stage1 as the
        // constructor's default.
        return true;
    }
    
    /**
     * Decodes stage2 with the same block and column layout as innerReadFieldStage1, storing into
     * stage2 instead. Any change to the lineup layout must be made in both methods and in
     * LineupSummary.writeData.
     */
    protected boolean innerReadFieldStage2( MessageReader reader ) throws IOException
    {
        if (reader.available() != 0)
        {
            switch (shouldReadNext(16, reader))
            {
            case READ:
                reader.beginBlock();
                this.stage2 = new LineupSummary();
                if (reader.available() != 0)
                {
                    switch (shouldReadNext(16, reader))
                    {
                    case READ:
                        this.stage2.power = PackUtil.unpackInt(reader);
                        break;
                    case ABORT:
                        return false;
                    }
                }
                if (reader.available() != 0)
                {
                    switch (shouldReadNext(16, reader))
                    {
                    case READ:
                        reader.beginBlock();
                        final int lineupSize = PackUtil.unpackSize(reader);
                        // The same bound check as for stage1: the count is rejected before any
                        // entries are created.
                        checkLineupSize(lineupSize, reader);
                        this.stage2.lineup = new ArrayList<ExtendedHeroSummary>(lineupSize);
                        for (int index = 0; index < lineupSize; ++index)
                        {
                            final ExtendedHeroSummary lineupItem = new ExtendedHeroSummary();
                            this.stage2.lineup.add(lineupItem);
                        }
                        if (reader.available() != 0)
                        {
                            switch (shouldReadNext(16, reader))
                            {
                            case READ:
                                reader.beginBlock();
                                for (ExtendedHeroSummary item : this.stage2.lineup)
                                {
                                    item.summary = new HeroSummary();
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        // Enum index decoding identical to stage1: negative or
                                        // too-large values map to the type's DEFAULT constant.
                                        for (ExtendedHeroSummary element : this.stage2.lineup)
                                        {
                                            final int typeValue = PackUtil.unpackInt(reader);
                                            HeroSummary heroSummary = element.summary;
                                            UnitType unitType;
                                            if (typeValue >= 0)
                                            {
                                                final UnitType[] valuesCached = UnitType.valuesCached();
                                                if (typeValue < valuesCached.length)
                                                {
                                                    unitType = valuesCached[typeValue];
                                                }
                                                else
                                                {
                                                    unitType = UnitType.DEFAULT;
                                                }
                                            }
                                            else
                                            {
                                                unitType = UnitType.DEFAULT;
                                            }
                                            heroSummary.type = unitType;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary element : this.stage2.lineup)
                                        {
                                            final int ratingValue = PackUtil.unpackInt(reader);
                                            HeroSummary heroSummary = element.summary;
                                            Rarity rarity;
                                            if (ratingValue >= 0)
                                            {
                                                final Rarity[] valuesCached = Rarity.valuesCached();
                                                if (ratingValue < valuesCached.length)
                                                {
                                                    rarity = valuesCached[ratingValue];
                                                }
                                                else
                                                {
                                                    rarity = Rarity.DEFAULT;
                                                }
                                            }
                                            else
                                            {
                                                rarity = Rarity.DEFAULT;
                                            }
                                            heroSummary.rarity = rarity;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary item : this.stage2.lineup)
                                        {
                                            item.summary.level = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary item : this.stage2.lineup)
                                        {
                                            item.summary.stars = PackUtil.unpackInt(reader);
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary item : this.stage2.lineup)
                                        {
                                            item.summary.isLegendary = PackUtil.unpackBoolean(reader);
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                if (reader.available() != 0)
                                {
                                    switch (shouldReadNext(16, reader))
                                    {
                                    case READ:
                                        for (ExtendedHeroSummary element : this.stage2.lineup)
                                        {
                                            final int skinValue = PackUtil.unpackInt(reader);
                                            HeroSummary heroSummary = element.summary;
                                            ItemType skin;
                                            if (skinValue >= 0)
                                            {
                                                final ItemType[] valuesCached = ItemType.valuesCached();
                                                if (skinValue < valuesCached.length)
                                                {
                                                    skin = valuesCached[skinValue];
                                                }
                                                else
                                                {
                                                    skin = ItemType.DEFAULT;
                                                }
                                            }
                                            else
                                            {
                                                skin = ItemType.DEFAULT;
                                            }
                                            heroSummary.skin = skin;
                                        }
                                        break;
                                    case ABORT:
                                        return false;
                                    }
                                }
                                // Closes the stage2 summary sub-block; on ABORT above, the method
                                // returns without closing it.
                                reader.endBlock();
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (reader.available() != 0)
                        {
                            switch (shouldReadNext(16, reader))
                            {
                            case READ:
                                for (ExtendedHeroSummary item : this.stage2.lineup)
                                {
                                    item.health = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        if (reader.available() != 0)
                        {
                            switch (shouldReadNext(16, reader))
                            {
                            case READ:
                                for (ExtendedHeroSummary item : this.stage2.lineup)
                                {
                                    item.energy = PackUtil.unpackInt(reader);
                                }
                                break;
                            case ABORT:
                                return false;
                            }
                        }
                        reader.endBlock();
                        break;
                    case ABORT:
                        return false;
                    }
                }
                reader.endBlock();
                break;
            case ABORT:
                return false;
            }
        }
        return true;
    }
    
    /**
     * Rejects a lineup count that is negative or larger than the number of bytes still available.
     * The count itself has already been consumed from the reader when this runs.
     */
    private static void checkLineupSize( int size, MessageReader reader ) throws IOException
    {
        // every lineup entry takes at least one byte of the remaining data
        if (size < 0 || size > reader.available())
        {
            // For example, a size of 1000 with 12 bytes left, or a size of -1, throws here; a size
            // of 3 with 12 bytes left passes.
            throw new IOException("Invalid lineup size " + size);
        }
    }
    
    /**
     * Reads the V1 layout, where each field is preceded by a packed int 42. The chain stops at the
     * first missing or wrong marker, or when data ends, and leaves the remaining fields as they
     * were. The flag lets a caller that has already consumed the leading marker skip that first
     * check.
     */
    public void innerReadV1( MessageReader r, boolean skipFormatCheck ) throws IOException
    {
        // With skipFormatCheck false, the leading marker is read through PackUtil.unpackInt,
        // unlike the constructor's raw single-byte read.
        if (skipFormatCheck ? true : (r.available() != 0 && PackUtil.unpackInt(r) == 42))
        {
            this.stage1 = new LineupSummary();
            // Each stage decodes its own V1 body after the marker that this method has just
            // checked.
            this.stage1.innerReadV1(r, false);
            if (r.available() != 0 && PackUtil.unpackInt(r) == 42)
            {
                this.stage2 = new LineupSummary();
                this.stage2.innerReadV1(r, false);
                // A wrong marker here consumes that int and then stops, so points, defeated and
                // defeatedBy keep their earlier values.
                if (r.available() != 0 && 42 == PackUtil.unpackInt(r))
                {
                    this.points = PackUtil.unpackInt(r);
                    if (r.available() != 0 && 42 == PackUtil.unpackInt(r))
                    {
                        this.defeated = PackUtil.unpackBoolean(r);
                        if (r.available() != 0 && 42 == PackUtil.unpackInt(r))
                        {
                            // defeatedBy is the last V1 field, so reading ends once it has been
                            // read.
                            this.defeatedBy = PackUtil.unpackString(r);
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
        }
    }
    
    /**
     * Lists all five fields; string concatenation prints "null" for any public field that was set
     * to null.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("WarLineupData [");
        sb.append("stage1=" + this.stage1);
        sb.append(", stage2=" + this.stage2);
        sb.append(", points=" + this.points);
        sb.append(", defeated=" + this.defeated);
        sb.append(", defeatedBy=" + this.defeatedBy);
        sb.append("]");
        return sb.toString();
    }
    
    /**
     * Writes the tagged format read by innerRead. A 16 tag comes before each field, each write(16)
     * matching one shouldReadNext(16, reader) check, and each stage is wrapped in its own block.
     * points and defeated are unboxed, so writing throws a NullPointerException if either public
     * field is null.
     */
    @Override
    public void writeData( BufferWriter w ) throws IOException
    {
        w.write(16);
        // The block around each stage matches the beginBlock and endBlock pair in
        // innerReadFieldStage1 and innerReadFieldStage2.
        w.beginBlock();
        this.stage1.writeData(w);
        w.endBlock();
        w.write(16);
        w.beginBlock();
        this.stage2.writeData(w);
        w.endBlock();
        w.write(16);
        // Scalar fields go out without a block, in the same order innerRead reads them.
        PackUtil.packInt(w, this.points.intValue());
        w.write(16);
        PackUtil.packBoolean(w, this.defeated.booleanValue());
        w.write(16);
        PackUtil.packString(w, this.defeatedBy);
    }
    
    /**
     * Writes the V1 format read by innerReadV1, putting a packed 42 before each of the five
     * fields. The order must stay stage1, stage2, points, defeated, defeatedBy so that the
     * reader's marker chain lines up.
     */
    @Override
    public void writeDataV1( BufferWriter w ) throws IOException
    {
        // This leading marker is written with packInt, whereas the reader constructor expects the
        // first byte to be 42 followed by three zero bytes.
        PackUtil.packInt(w, 42);
        this.stage1.writeDataV1(w);
        PackUtil.packInt(w, 42);
        this.stage2.writeDataV1(w);
        PackUtil.packInt(w, 42);
        PackUtil.packInt(w, this.points.intValue());
        PackUtil.packInt(w, 42);
        PackUtil.packBoolean(w, this.defeated.booleanValue());
        PackUtil.packInt(w, 42);
        PackUtil.packString(w, this.defeatedBy);
    }
    
    /**
     * The lineups of the two stages; both are replaced with new objects when the data carries
     * them.
     */
    public LineupSummary stage1;
    public LineupSummary stage2;
    /**
     * Boxed so that toString and the readers can treat them as objects, but both writers unbox
     * them and need them non-null.
     */
    public Integer points;
    public Boolean defeated;
    /**
     * Defaults to an empty string and is replaced only when its field is present in the data.
     */
    public String defeatedBy;
}
