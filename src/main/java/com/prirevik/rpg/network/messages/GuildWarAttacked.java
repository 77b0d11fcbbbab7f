/*
 * Declares a message that holds no data; the name passed to the NetworkMessage base is all that
 * identifies it. The reading constructor validates a format marker and hands off to empty read
 * methods, and writing produces no bytes.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;

import java.io.IOException;

public class GuildWarAttacked extends NetworkMessage {
	
	private final static String FULL_NAME = "GuildWarAttacked1";
	
	public GuildWarAttacked()
	{
		super(FULL_NAME);
	}
	public static String getFullName_Static()	{		return FULL_NAME;		}

	public GuildWarAttacked(MessageReader reader) throws IOException
	{
		super(FULL_NAME, reader);

		// When there is nothing to read, the V1 format is assumed.
		if (reader.available() == 0)
		{
			setVersion(GruntVersion.V1);
			return;
		}
		// 43 marks the current format, 42 followed by three zero bytes the V1 format
		int temp = reader.read();
		if (temp != 43)
		{
			if (temp == 42)
			{
				// Each of the three bytes after a 42 must be zero. The first nonzero byte stops
				// the check, and the constructor returns with no version set and no read method
				// called.
				if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0)
				{
					return;
				}
				setVersion(GruntVersion.V1);
				temp = 42;
			}
			else
			{

				throw new RuntimeException("Incompatable grunt version '" + temp + "'");
			}
		}

		if (temp == 42)
		{
			innerReadV1(reader, true);
		}
		else
		{
			innerRead(reader);
		}
		return;
	}

	public void innerReadV1(MessageReader reader, boolean skipData) throws IOException
	{

	}

	protected boolean innerRead(MessageReader reader) throws IOException
	{
		if(reader.available() == 0)
			return true;


		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GuildWarAttacked [");
		builder.append("]");
		return builder.toString();
	}
	
	public void writeData(BufferWriter writer) throws IOException
	{

	}

	public void writeDataV1(BufferWriter writer) throws IOException
	{


	}

}
