/*
 * Carries the id of a guild member to demote and the sender's current guild role, in two wire
 * layouts. The reading constructor picks the layout from the first byte: 42 leads to innerReadV1,
 * 43 leads to innerRead, and an empty stream keeps the defaults and marks V1. writeData pairs with
 * innerRead (a 16 byte before each field), and writeDataV1 pairs with innerReadV1 (a packed 42
 * before each field). Each pair keeps the order userToDemote, then currentClientRole, and any
 * field left unread keeps its default of 0 or MEMBER.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class DemoteFromOfficer extends NetworkMessage
{
	/**
	 * Must be non-null before writing, since both writers call longValue() on it.
	 */
	public Long userToDemote;
	public GuildRole currentClientRole;
	private static final String FULL_NAME = "DemoteFromOfficer1";
	
	public DemoteFromOfficer()
	{
		super(FULL_NAME);
		// Defaults are set before parsing, so a stream that ends early or is abandoned still
		// leaves usable values.
		this.userToDemote = (Long)0l;
		this.currentClientRole = GuildRole.MEMBER;
	}
	
	public DemoteFromOfficer(MessageReader file) throws IOException
	{
		super(FULL_NAME, file);
		this.userToDemote = (Long)0l;
		this.currentClientRole = GuildRole.MEMBER;
		if(file.available() == 0)
		{
			this.setVersion(GruntVersion.V1);
		}
		else
		{
			int version = file.read();
			switch(version)
			{
				case 42:
					// The three reads short-circuit: the first nonzero byte stops the check, and
					// the constructor returns with defaults and without setting a version.
					if(file.read() == 0 && file.read() == 0 && file.read() == 0)
					{
						this.setVersion(GruntVersion.V1);
						// Passing true tells innerReadV1 that the leading 42 was already consumed
						// here, so it reads userToDemote straight away.
						this.innerReadV1(file, true);
					}
					else
					{
						return;
					}
				
				break;
				case 43:
					this.innerRead(file);
					break;
				default:
					// Any other first byte, such as 0 or 44, ends construction with an exception.
					throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
			}
		}
	}
	
	public static String getFullName_Static()
	{
		return FULL_NAME;
	}
	
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
       	builder.append("DemoteFromOfficer" + " [");
	    builder.append("userToDemote=" + this.userToDemote);
	    builder.append(", currentClientRole=" + this.currentClientRole);
		builder.append("]");
		return builder.toString();
	}
	
	public void writeData(BufferWriter outBuffer) throws IOException
	{
		outBuffer.write(16);
		PackUtil.packLong(outBuffer, this.userToDemote.longValue());
		outBuffer.write(16);
		// The role travels as its enum ordinal, so reordering the GuildRole constants changes what
		// the receiving side decodes.
		PackUtil.packInt(outBuffer, this.currentClientRole.ordinal());
	}
	
	public void writeDataV1(BufferWriter outBuffer) throws IOException
	{
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packLong(outBuffer, this.userToDemote.longValue());
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packInt(outBuffer, this.currentClientRole.ordinal());
	}
	
	protected boolean innerRead(MessageReader file) throws IOException
	{
		if(file.available() != 0)
		{
			// Only READ and ABORT are handled; any other result leaves userToDemote at its current
			// value and goes on to the role check.
			switch(shouldReadNext(16, file))
			{
				case READ:
					this.userToDemote = Long.valueOf(PackUtil.unpackLong(file));
					break;
				case ABORT:
					return false;
			}
		}
		if(file.available() != 0)
		{
			switch(shouldReadNext(16, file))
			{
				case READ:
					int data1 = PackUtil.unpackInt(file);
					com.prirevik.rpg.network.messages.GuildRole data2;
					// An ordinal outside the table, such as -1, falls back to MEMBER instead of
					// throwing.
					if(data1 >= 0 && data1 < GuildRole.valuesCached().length)
					{
						data2 = GuildRole.valuesCached()[data1];
					}
					else
					{
						data2 = GuildRole.MEMBER;
					}
					this.currentClientRole = data2;
					break;
				case ABORT:
					return false;
			}
		}
		return true;
	}
	
	public void innerReadV1(MessageReader file, boolean readHeader) throws IOException
	{
		label24:
		{
			if(!readHeader)
			{
				if(file.available() == 0)
				{
					break label24;
				}
				int expectedHeader = PackUtil.unpackInt(file);
				if(expectedHeader != 42)
				{
					break label24;
				}
			}
			this.userToDemote = Long.valueOf(PackUtil.unpackLong(file));
			// The stream may end after the first field, in which case currentClientRole keeps its
			// default.
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader2 = PackUtil.unpackInt(file);
			if(expectedHeader2 != 42)
			{
				return;
			}
			int data1 = PackUtil.unpackInt(file);
			com.prirevik.rpg.network.messages.GuildRole data2;
			if(data1 >= 0 && data1 < GuildRole.valuesCached().length)
			{
				data2 = GuildRole.valuesCached()[data1];
			}
			else
			{
				data2 = GuildRole.MEMBER;
			}
			this.currentClientRole = data2;
		}
	}
}
