/*
 * Carries an auth token and a redirect string in two wire layouts, chosen by the reading
 * constructor from the first byte. A first byte of 42 selects the V1 layout read by innerReadV1,
 * 43 selects the tagged layout read by innerRead, and an empty stream leaves both strings empty
 * under V1. Both writers emit redirect before authToken, and both readers expect that order, so
 * changing only one side would put each value into the other field.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class DiscourseAuthToken extends NetworkMessage
{
	public String authToken;
	public String redirect;
	private static final String FULL_NAME = "DiscourseAuthToken1";
	
	public DiscourseAuthToken()
	{
		super(FULL_NAME);
		// Empty strings as defaults keep toString and the writers working when a field is never
		// read.
		this.authToken = "";
		this.redirect = "";
	}
	
	public DiscourseAuthToken(MessageReader file) throws IOException
	{
		super(FULL_NAME, file);
		this.authToken = "";
		this.redirect = "";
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
					// A first byte of 42 followed by anything other than three zero bytes leaves
					// both strings empty and the version unset.
					if(file.read() == 0 && file.read() == 0 && file.read() == 0)
					{
						this.setVersion(GruntVersion.V1);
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
       	builder.append("DiscourseAuthToken" + " [");
	    builder.append("redirect=" + this.redirect);
	    builder.append(", authToken=" + this.authToken);
		builder.append("]");
		return builder.toString();
	}
	
	public void writeData(BufferWriter outBuffer) throws IOException
	{
		// The byte 16 ahead of each string is the tag that innerRead passes to shouldReadNext.
		outBuffer.write(16);
		PackUtil.packString(outBuffer, this.redirect);
		outBuffer.write(16);
		PackUtil.packString(outBuffer, this.authToken);
	}
	
	public void writeDataV1(BufferWriter outBuffer) throws IOException
	{
		// In the V1 layout each field is preceded by a packed 42 instead of a raw tag byte.
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packString(outBuffer, this.redirect);
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packString(outBuffer, this.authToken);
	}
	
	protected boolean innerRead(MessageReader file) throws IOException
	{
		if(file.available() != 0)
		{
			// READ stores the string, while ABORT returns false and leaves authToken at its
			// default; any other result goes on to the authToken check.
			switch(shouldReadNext(16, file))
			{
				case READ:
					this.redirect = PackUtil.unpackString(file);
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
					this.authToken = PackUtil.unpackString(file);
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
			// With readHeader false the method must first find a packed 42 itself; an empty stream
			// or any other value leaves both fields unchanged.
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
			this.redirect = PackUtil.unpackString(file);
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader2 = PackUtil.unpackInt(file);
			if(expectedHeader2 != 42)
			{
				return;
			}
			this.authToken = PackUtil.unpackString(file);
		}
	}
}
