/*
 * Defines a message with no fields of its own. The constructors pass a fixed name to the
 * NetworkMessage base, and the reading constructor consumes only a format marker before
 * dispatching to read methods that read nothing. Both write methods emit nothing.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;

import java.io.IOException;

public class GuildRegisteredForWar extends NetworkMessage {
	
	private final static String FULL_NAME = "GuildRegisteredForWar1";
	
	public GuildRegisteredForWar()
	{
		super(FULL_NAME);
	}
	public static String getFullName_Static()	{		return FULL_NAME;		}

	public GuildRegisteredForWar(MessageReader reader) throws IOException
	{
		super(FULL_NAME, reader);

		// An empty body counts as V1, and nothing is read.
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
				// After a 42, the next three bytes must all be zero. The || stops at the first
				// nonzero one, and the constructor then returns without setting a version.
				if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0)
				{
					return;
				}
				setVersion(GruntVersion.V1);
				temp = 42;
			}
			else
			{

				// Any first byte other than 42 or 43, for example 7, throws with that value in the
				// message text.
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
		builder.append("GuildRegisteredForWar [");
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
