/*
 * Holds a guild-creation request with seven fields (name, motto, member policy, minimum level,
 * emblem, country, time zone) and converts it to and from bytes. The reading constructor chooses a
 * layout from the first byte, as CraftItem does. innerRead handles the tagged layout, where each
 * field is preceded by a byte that shouldReadNext consumes. innerReadV1 handles the older layout,
 * where each field must be preceded by a packed 42. Both writers and both readers use the same
 * fixed field order, so any new field must be appended at the end in all four methods.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class CreateGuild extends NetworkMessage {
	private static final String FULL_NAME = "CreateGuild1";
	
	public String country;
	public GuildEmblemType emblem;
	public Integer minLevel;
	public String motto;
	public String name;
	public GuildNewMemberPolicy newMemberPolicy;
	public String timeZone;
	
	/**
	 * These defaults are also what any field keeps when a reader stops before reaching it.
	 */
	public CreateGuild()
	{
		super(FULL_NAME);
		this.name = "";
		this.motto = "";
		this.newMemberPolicy = GuildNewMemberPolicy.PRIVATE;
		this.minLevel = 0;
		this.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
		this.country = "";
		this.timeZone = "";
	}
	
	public CreateGuild(MessageReader reader)
		throws IOException
	{
		super(FULL_NAME, reader);
		this.name = "";
		this.motto = "";
		this.newMemberPolicy = GuildNewMemberPolicy.PRIVATE;
		this.minLevel = 0;
		this.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
		this.country = "";
		this.timeZone = "";
		// An empty body counts as the older version, and all seven defaults stand.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			int ver = reader.read();
			switch (ver) {
			case 0x2A: // '*'
				// If the three zero bytes do not follow, nothing else is read and the message
				// keeps its defaults without an error.
				if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
				break;
			case 0x2B: // '+'
				innerRead(reader);
				break;
			default:
				throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(ver).append("'").toString());
			}
		}
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	// shouldReadNext yields 1 to read the field, 3 to stop reading; anything else skips the field
	protected boolean innerRead(MessageReader reader)
		throws IOException
	{
		// Fields are read strictly in writeData's order. Whenever input runs out, the remaining
		// fields keep their defaults. For example, a body holding only name and motto leaves
		// newMemberPolicy PRIVATE and minLevel 0.
		if (reader.available() != 0)
		{
			ReadAction bit = shouldReadNext(16, reader);
			switch (bit) {
			case ABORT: // '\003'
				// An abort stops parsing at once, and the false result reports that not every
				// field was processed.
				return false;
			case READ: // '\001'
			{
				name = PackUtil.unpackString(reader);
				break;
			}
			default:
				break;
			}
		}
		
		if (reader.available() != 0)
		{
			ReadAction bit = shouldReadNext(16, reader);
			switch (bit) {
			case ABORT: // '\003'
				return false;
			case READ: // '\001'
			{
				motto = PackUtil.unpackString(reader);
				break;
			}
			default:
				break;
			}
		}
		
		if (reader.available() != 0)
		{
			ReadAction bit = shouldReadNext(16, reader);
			switch (bit) {
			case ABORT: // '\003'
				return false;
			case READ: // '\001'
			{
				int ordinal = PackUtil.unpackInt(reader);
				// An ordinal outside the enum's range keeps PRIVATE.
				GuildNewMemberPolicy enumValue = GuildNewMemberPolicy.PRIVATE;
				if (ordinal >= 0 && ordinal < GuildNewMemberPolicy.valuesCached().length)
					enumValue = GuildNewMemberPolicy.valuesCached()[ordinal];
				newMemberPolicy = enumValue;
				break;
			}
			default:
				break;
			}
		}
		// From here on, an early return replaces the guarding if blocks. In both forms, exhausted
		// input ends reading with true.
		if (reader.available() == 0){ return true;}
		
		ReadAction bit = shouldReadNext(16, reader);
		switch (bit) {
		case ABORT: // '\003'
			return false;
		// Any action other than abort or read falls through this switch, which leaves minLevel
		// unchanged.
		case READ: // '\001'
			minLevel = PackUtil.unpackInt(reader);
			break;		
		}
		
		if (reader.available() == 0){ return true;}
		
		bit = shouldReadNext(16, reader);
		switch (bit) {
		case ABORT: // '\003'
			return false;
		case READ: // '\001'
		{
			int ordinal = PackUtil.unpackInt(reader);
			// An unknown emblem ordinal, such as a negative one, keeps LUCKY_ORCS_FOOT.
			GuildEmblemType enumValue = GuildEmblemType.LUCKY_ORCS_FOOT;
			if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length)
				enumValue = GuildEmblemType.valuesCached()[ordinal];
			emblem = enumValue;
			break;
		}
		default:
			break;
		}
		
		if (reader.available() == 0){ return true;}
		
		bit = shouldReadNext(16, reader);
		switch (bit) {
		case ABORT: // '\003'
			return false;
		case READ: // '\001'
			country = PackUtil.unpackString(reader);
			break;		
		}
		
		if (reader.available() == 0){ return true;}
		
		bit = shouldReadNext(16, reader);
		switch (bit) {
		case ABORT: // '\003'
			return false;
		case READ: // '\001'
			timeZone = PackUtil.unpackString(reader);
			break;		
		}
		
		return true;
	}
		
	public void innerReadV1(MessageReader reader, boolean knownVersion)
		throws IOException
	{
		// Each deeper field is read only if its preceding marker unpacks to 42. If the marker
		// before minLevel is anything else, minLevel, emblem, country and timeZone all keep their
		// defaults.
		if (knownVersion || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
		{
			name = PackUtil.unpackString(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
			{
				motto = PackUtil.unpackString(reader);
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
				{
					int ordinal = PackUtil.unpackInt(reader);
					GuildNewMemberPolicy enumValue = GuildNewMemberPolicy.PRIVATE;
					if (ordinal >= 0 && ordinal < GuildNewMemberPolicy.valuesCached().length)
						enumValue = GuildNewMemberPolicy.valuesCached()[ordinal];
					newMemberPolicy = enumValue;
					
					if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
					{
						minLevel = PackUtil.unpackInt(reader);
						if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
						{
							// The earlier ordinal variable is reused here for the emblem value.
							ordinal = PackUtil.unpackInt(reader);
							GuildEmblemType enumValue2 = GuildEmblemType.LUCKY_ORCS_FOOT;
							if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length)
								enumValue2 = GuildEmblemType.valuesCached()[ordinal];
							emblem = enumValue2;
							
							if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
							{
								country = PackUtil.unpackString(reader);
								if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) 
								{
									timeZone = PackUtil.unpackString(reader);
								}
							}
						}
					}
				
				}
			}
		}
	}

	@Override
	public String toString() 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("CreateGuild [");
		builder.append((new StringBuilder("name=")).append(name).toString());
		builder.append((new StringBuilder(", motto=")).append(motto).toString());
		builder.append((new StringBuilder(", newMemberPolicy=")).append(newMemberPolicy).toString());
		builder.append((new StringBuilder(", minLevel=")).append(minLevel).toString());
		builder.append((new StringBuilder(", emblem=")).append(emblem).toString());
		builder.append((new StringBuilder(", country=")).append(country).toString());
		builder.append((new StringBuilder(", timeZone=")).append(timeZone).toString());
		builder.append("]");
		
		return builder.toString();
	}

	/**
	 * Each field gets a 16 tag before it, which innerRead passes to shouldReadNext. Enums are
	 * written as ordinals, so reordering GuildNewMemberPolicy or GuildEmblemType constants changes
	 * the meaning on the wire.
	 */
	public void writeData(BufferWriter writer)
		throws IOException
	{
		writer.write(16);
		PackUtil.packString(writer, name);
		writer.write(16);
		PackUtil.packString(writer, motto);
		writer.write(16);
		PackUtil.packInt(writer, newMemberPolicy.ordinal());
		writer.write(16);
		PackUtil.packInt(writer, minLevel);
		writer.write(16);
		PackUtil.packInt(writer, emblem.ordinal());
		writer.write(16);
		PackUtil.packString(writer, country);
		writer.write(16);
		PackUtil.packString(writer, timeZone);
	}


	/**
	 * The 42 written before each field is the marker that innerReadV1 checks before reading that
	 * field.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException
	{
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, name);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, motto);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, newMemberPolicy.ordinal());
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, minLevel);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, emblem.ordinal());
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, country);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, timeZone);
	}

}
