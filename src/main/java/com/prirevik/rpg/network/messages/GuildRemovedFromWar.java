/*
 * Models a fieldless message whose body is just a format marker, read after the NetworkMessage
 * base constructor has run with the fixed name. Reading dispatches on the marker to the V1 or the
 * current read method; both are empty. Neither write method writes anything.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;

import java.io.IOException;

public class GuildRemovedFromWar extends NetworkMessage {
	
	private final static String FULL_NAME = "GuildRemovedFromWar1";
	
	public GuildRemovedFromWar()
	{
		super(FULL_NAME);
	}
	public static String getFullName_Static()	{		return FULL_NAME;		}

	public GuildRemovedFromWar(MessageReader reader) throws IOException
	{
		super(FULL_NAME, reader);

		// An exhausted reader is accepted as V1 right away.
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
				if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0)
				{
					return;
				}
				setVersion(GruntVersion.V1);
				temp = 42;
			}
			else
			{

				// Markers other than 42 and 43 throw, so a byte of 44 is rejected rather than
				// treated as a newer format.
				throw new RuntimeException("Incompatable grunt version '" + temp + "'");
			}
		}

		// temp is 42 only on the validated V1 path; a 43 goes to innerRead.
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
		builder.append("GuildRemovedFromWar [");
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
