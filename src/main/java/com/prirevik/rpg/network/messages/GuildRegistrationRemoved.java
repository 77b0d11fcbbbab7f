/*
 * Represents a message with no payload fields; it is identified only by the fixed name handed to
 * the NetworkMessage base. The reading constructor checks a leading format marker and then calls
 * read methods that take nothing further. The write methods add no bytes.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;

import java.io.IOException;

public class GuildRegistrationRemoved extends NetworkMessage {
	
	private final static String FULL_NAME = "GuildRegistrationRemoved1";
	
	public GuildRegistrationRemoved()
	{
		super(FULL_NAME);
	}
	public static String getFullName_Static()	{		return FULL_NAME;		}

	public GuildRegistrationRemoved(MessageReader reader) throws IOException
	{
		super(FULL_NAME, reader);

		// With no bytes left, the message is taken as V1.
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
				// The V1 marker is 42 plus three zero bytes. A nonzero byte ends the constructor
				// early and leaves the version unset.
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

	/**
	 * Always returns true, since there is no field to decode.
	 */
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
		builder.append("GuildRegistrationRemoved [");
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
