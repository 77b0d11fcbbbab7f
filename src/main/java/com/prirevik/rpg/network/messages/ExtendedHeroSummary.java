/*
 * Holds a hero summary plus health and energy values and moves them to and from a byte stream in
 * two wire formats. The reader constructor picks a format from the first raw byte. A leading 0x2A
 * followed by three zero bytes goes to innerReadV1, a leading 0x2B goes to innerRead, and an empty
 * stream leaves the defaults with the version set to V1. writeData pairs with innerRead, each
 * field tagged 0x10 and checked through shouldReadNext; writeDataV1 pairs with innerReadV1, each
 * field preceded by a packed 0x2A. Both pairs keep the order summary, health, energy, so
 * reordering one side breaks the other.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ExtendedHeroSummary extends NetworkMessage
{
    /**
     * Name passed to the NetworkMessage base by both constructors and returned by
     * getFullName_Static.
     */
    private static final String FULL_NAME = "ExtendedHeroSummary1";
	/**
	 * Never null after either constructor; a fresh HeroSummary replaces it whenever a summary is
	 * read in either format.
	 */
	public HeroSummary summary;
	/**
	 * Both numbers default to 0 and are overwritten only when their own field is found in the
	 * stream.
	 */
	public Integer health;
	public Integer energy;

    /**
     * Constructs a new message with all of the default field values.
     */
    public ExtendedHeroSummary()
    {
    	// Known defaults mean a message built here writes all three fields with defined values.
    	super(FULL_NAME);
    	this.summary = new HeroSummary();
    	this.health = 0;
    	this.energy = 0;
    }

    /**
     * Constructs a new message and reads it from the given reader.
     * 
     * @param reader The reader to read data from.
     * @throws IOException In case a low-level read fails.
     */
    public ExtendedHeroSummary(MessageReader reader) throws IOException { super(FULL_NAME, reader);
    	// Defaults are set before any reading so that a field absent from the stream, or one that
    	// is skipped, still holds a defined value.
    	this.summary = new HeroSummary();
    	this.health = 0;
    	this.energy = 0;
    	
		// An empty stream is treated as a V1 message carrying only defaults.
		if (reader.available() == 0)
		{
			this.setVersion(GruntVersion.V1);
		}
		else
		{
			// Only 0x2A and 0x2B are accepted as the first raw byte.
			int grunt = reader.read();
			if (grunt == 0x2A)
			{
				// Because && short-circuits, reading stops at the first nonzero byte, and then no
				// field is read and the version is not set. innerReadV1 gets true because the
				// leading marker has already been consumed here.
				if (reader.read() == 0x00 && reader.read() == 0x00 && reader.read() == 0x00)
				{
					this.setVersion(GruntVersion.V1);
					this.innerReadV1(reader, true);
				}
			}
			else if (grunt == 0x2B)
			{
				// The boolean result is not checked, so an aborted read simply leaves the
				// remaining fields at their defaults.
				this.innerRead(reader);
			}
			else
			{
				// Any other leading byte raises an unchecked exception rather than an IOException.
				throw new RuntimeException("Incompatable grunt version '" + grunt + "'");
			}
		}
    }

    public static String getFullName_Static() { return FULL_NAME; }
    
    @Override
    protected boolean innerRead(MessageReader reader) throws IOException
    {
    	// The summary comes first; if its block aborts, health and energy are not read at all.
    	if (!innerReadFieldSummary(reader))
    	{
    		return false;
    	}
    	// Read the field "health".
    	if (reader.available() != 0)
    	{
	    	// With tag 0x10, READ unpacks the value and ABORT ends the whole read. Any other
	    	// action leaves health at 0 and moves on to energy.
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.health = PackUtil.unpackInt(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "energy".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.energy = PackUtil.unpackInt(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	
        return true;
    }
    
    /**
     * Reads the nested summary framed by beginBlock and endBlock, matching the block framing in
     * writeData. Each inner field is read only while the reader reports data available, so a short
     * block leaves the rest at whatever HeroSummary sets by default.
     */
    protected boolean innerReadFieldSummary(MessageReader reader) throws IOException
    {
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
				    	reader.beginBlock();
				    	// A fresh object is made first so values from an earlier summary never
				    	// carry into this one.
				    	this.summary = new HeroSummary();
				    	// Read the field "type".
				    	if (reader.available() != 0)
				    	{
					    	ReadAction actionId_1 = this.shouldReadNext(0x10, reader);
					        if (actionId_1 == ReadAction.READ)
					        {
					            int protoValue = PackUtil.unpackInt(reader);
					            // The packed int is used as an index into UnitType.valuesCached().
					            // A value of -1, or one equal to the array length, maps to
					            // UnitType.DEFAULT instead of throwing.
					            summary.type = (protoValue >= 0 && protoValue < UnitType.valuesCached().length ? UnitType.valuesCached()[protoValue] : UnitType.DEFAULT);
					        }
					        else if (actionId_1 == ReadAction.ABORT)
					        {
					            return false;
					        }
				    	}
				    	// Read the field "rarity".
				    	if (reader.available() != 0)
				    	{
					    	ReadAction actionId_1 = this.shouldReadNext(0x10, reader);
					        if (actionId_1 == ReadAction.READ)
					        {
					            int protoValue = PackUtil.unpackInt(reader);
					            // Rarity gets the same bounds check, so out-of-range indexes fall
					            // back to Rarity.DEFAULT.
					            summary.rarity = (protoValue >= 0 && protoValue < Rarity.valuesCached().length ? Rarity.valuesCached()[protoValue] : Rarity.DEFAULT);
					        }
					        else if (actionId_1 == ReadAction.ABORT)
					        {
					            return false;
					        }
				    	}
				    	// Read the field "level".
				    	if (reader.available() != 0)
				    	{
					    	ReadAction actionId_1 = this.shouldReadNext(0x10, reader);
					        if (actionId_1 == ReadAction.READ)
					        {
					            this.summary.level = PackUtil.unpackInt(reader);
					        }
					        else if (actionId_1 == ReadAction.ABORT)
					        {
					            return false;
					        }
				    	}
				    	// Read the field "stars".
				    	if (reader.available() != 0)
				    	{
					    	ReadAction actionId_1 = this.shouldReadNext(0x10, reader);
					        if (actionId_1 == ReadAction.READ)
					        {
					            this.summary.stars = PackUtil.unpackInt(reader);
					        }
					        else if (actionId_1 == ReadAction.ABORT)
					        {
					            return false;
					        }
				    	}
				    	// Read the field "isLegendary".
				    	if (reader.available() != 0)
				    	{
					    	ReadAction actionId_1 = this.shouldReadNext(0x10, reader);
					        if (actionId_1 == ReadAction.READ)
					        {
					            // The flag is unpacked with the boolean helper rather than as an
					            // int index.
					            this.summary.isLegendary = PackUtil.unpackBoolean(reader);
					        }
					        else if (actionId_1 == ReadAction.ABORT)
					        {
					            return false;
					        }
				    	}
				    	// Read the field "skin".
				    	if (reader.available() != 0)
				    	{
					    	ReadAction actionId_1 = this.shouldReadNext(0x10, reader);
					        if (actionId_1 == ReadAction.READ)
					        {
					            int protoValue = PackUtil.unpackInt(reader);
					            // The skin index is bounded against ItemType.valuesCached() in the
					            // same way, falling back to ItemType.DEFAULT.
					            summary.skin = (protoValue >= 0 && protoValue < ItemType.valuesCached().length ? ItemType.valuesCached()[protoValue] : ItemType.DEFAULT);
					        }
					        else if (actionId_1 == ReadAction.ABORT)
					        {
					            return false;
					        }
				    	}
				    	// The block is closed only when none of the inner fields returned early.
				    	reader.endBlock();
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
        return true;
    }
    
    @Override
    public void innerReadV1(MessageReader reader, boolean expectStartBit) throws IOException
    {
    // With expectStartBit true the caller has already consumed the marker. Otherwise one packed
    // int is read and must equal 0x2A before the summary is read.
    if (expectStartBit || reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    {
    	// Read the field "summary".
    	this.summary = new HeroSummary();
    	this.summary.innerReadV1(reader, false);
    	// Read the field "health".
    	if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    	{
    		this.health = PackUtil.unpackInt(reader);
    		// Read the field "energy".
    		if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    		{
    			this.energy = PackUtil.unpackInt(reader);
    			return;
    		}
    	}
    }
    }

    @Override
    public String toString()
    {
        // Fields appear in write order, and the summary is rendered through its own toString.
        StringBuilder builder = new StringBuilder();
        builder.append("ExtendedHeroSummary [");
        builder.append("summary=").append(this.summary);
        builder.append(", health=").append(this.health);
        builder.append(", energy=").append(this.energy);
        builder.append("]");
        return builder.toString();
    }
    
    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
    	// Write the field "summary".
		writer.write(0x10);
		// The summary bytes sit inside a block so that innerReadFieldSummary can bracket them with
		// beginBlock and endBlock.
		writer.beginBlock();
		summary.writeData(writer);
		writer.endBlock();
		// Write the field "health".
		writer.write(0x10);
		PackUtil.packInt(writer, this.health);
		// Write the field "energy".
		writer.write(0x10);
		PackUtil.packInt(writer, this.energy);
    }
    
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
   	// Write the field "summary".
   	PackUtil.packInt(writer, 0x2A);
   	summary.writeDataV1(writer);
   	// Write the field "health".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packInt(writer, this.health);
   	// Write the field "energy".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packInt(writer, this.energy);
    }
}
