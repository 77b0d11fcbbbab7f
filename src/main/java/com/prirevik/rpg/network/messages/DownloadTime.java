/*
 * Reports one content download from a device: the item fetched, its size, the time taken, whether
 * it succeeded, the connection type and a reason. The reading constructor chooses a layout by the
 * first byte. 42 followed by three zero bytes selects the V1 layout read by innerReadV1, 43
 * selects the tagged layout read by innerRead, and an empty stream keeps every default under V1.
 * writeData and writeDataV1 emit the seven fields in the order the readers consume them, deviceID
 * first and reason last, each preceded by a 16 byte or a packed 42 respectively. Reading stops as
 * soon as the stream runs out, so a message that ends after any field still decodes, with the
 * remaining fields at their defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class DownloadTime extends NetworkMessage
{
	public String deviceID;
	public String content;
	/**
	 * contentSize, duration and successful are boxed and must be non-null when writing, because
	 * both writers unbox them.
	 */
	public Long contentSize;
	public Long duration;
	public Boolean successful;
	public String connectionType;
	public String reason;
	private static final String FULL_NAME = "DownloadTime1";
	
	public DownloadTime()
	{
		super(FULL_NAME);
		this.deviceID = "";
		this.content = "";
		// Defaults are assigned before parsing, so a truncated or abandoned stream still leaves
		// every field non-null.
		this.contentSize = (Long)0l;
		this.duration = (Long)0l;
		this.successful = Boolean.valueOf(false);
		this.connectionType = "";
		this.reason = "";
	}
	
	public DownloadTime(MessageReader file) throws IOException
	{
		super(FULL_NAME, file);
		this.deviceID = "";
		this.content = "";
		this.contentSize = (Long)0l;
		this.duration = (Long)0l;
		this.successful = Boolean.valueOf(false);
		this.connectionType = "";
		this.reason = "";
		if(file.available() == 0)
		{
			this.setVersion(GruntVersion.V1);
		}
		else
		{
			// The first byte selects the layout; for example, 43 goes to innerRead, while 0 or 44
			// throws.
			int version = file.read();
			switch(version)
			{
				case 42:
					// Only the bytes 42, 0, 0, 0 in that order reach innerReadV1; on a mismatch
					// the constructor returns with every default and without setting a version.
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
					// The boolean from innerRead is dropped here, so an ABORT partway through
					// leaves earlier fields set and later ones at their defaults.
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
       	builder.append("DownloadTime" + " [");
	    builder.append("deviceID=" + this.deviceID);
	    builder.append(", content=" + this.content);
	    builder.append(", contentSize=" + this.contentSize);
	    builder.append(", duration=" + this.duration);
	    builder.append(", successful=" + this.successful);
	    builder.append(", connectionType=" + this.connectionType);
	    builder.append(", reason=" + this.reason);
		builder.append("]");
		return builder.toString();
	}
	
	public void writeData(BufferWriter outBuffer) throws IOException
	{
		outBuffer.write(16);
		PackUtil.packString(outBuffer, this.deviceID);
		outBuffer.write(16);
		PackUtil.packString(outBuffer, this.content);
		outBuffer.write(16);
		PackUtil.packLong(outBuffer, this.contentSize.longValue());
		outBuffer.write(16);
		PackUtil.packLong(outBuffer, this.duration.longValue());
		outBuffer.write(16);
		// successful is written with packBoolean and read back with unpackBoolean at the same
		// fifth position.
		PackUtil.packBoolean(outBuffer, this.successful.booleanValue());
		outBuffer.write(16);
		PackUtil.packString(outBuffer, this.connectionType);
		outBuffer.write(16);
		PackUtil.packString(outBuffer, this.reason);
	}
	
	public void writeDataV1(BufferWriter outBuffer) throws IOException
	{
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packString(outBuffer, this.deviceID);
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packString(outBuffer, this.content);
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packLong(outBuffer, this.contentSize.longValue());
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packLong(outBuffer, this.duration.longValue());
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packBoolean(outBuffer, this.successful.booleanValue());
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packString(outBuffer, this.connectionType);
		PackUtil.packInt(outBuffer, 42);
		PackUtil.packString(outBuffer, this.reason);
	}
	
	protected boolean innerRead(MessageReader file) throws IOException
	{
		if(file.available() != 0)
		{
			// Each of the seven blocks repeats one pattern: check for remaining data, ask
			// shouldReadNext about tag 16, store the value on READ and return false on ABORT. Any
			// other result leaves the field as it was and moves on to the next block.
			switch(shouldReadNext(16, file))
			{
				case READ:
					this.deviceID = PackUtil.unpackString(file);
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
					this.content = PackUtil.unpackString(file);
					break;
				case ABORT:
					return false;
			}
		}
		// Example: if the stream ends after content, this block and every later one is skipped by
		// the available() check. contentSize and duration stay 0, successful stays false, the last
		// two strings stay empty, and the method returns true.
		if(file.available() != 0)
		{
			switch(shouldReadNext(16, file))
			{
				case READ:
					this.contentSize = Long.valueOf(PackUtil.unpackLong(file));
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
					this.duration = Long.valueOf(PackUtil.unpackLong(file));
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
					this.successful = Boolean.valueOf(PackUtil.unpackBoolean(file));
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
					this.connectionType = PackUtil.unpackString(file);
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
					this.reason = PackUtil.unpackString(file);
					break;
				case ABORT:
					return false;
			}
		}
		return true;
	}
	
	public void innerReadV1(MessageReader file, boolean readHeader) throws IOException
	{
		label105:
		{
			// When the caller has not already consumed the first header, a missing or wrong packed
			// 42 breaks out of the label with no field read.
			if(!readHeader)
			{
				if(file.available() == 0)
				{
					break label105;
				}
				int expectedHeader = PackUtil.unpackInt(file);
				if(expectedHeader != 42)
				{
					break label105;
				}
			}
			this.deviceID = PackUtil.unpackString(file);
			// From here each field is guarded the same way: an empty stream or a header other than
			// 42 returns at once, keeping that field and all later ones at their defaults.
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader2 = PackUtil.unpackInt(file);
			if(expectedHeader2 != 42)
			{
				return;
			}
			this.content = PackUtil.unpackString(file);
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader3 = PackUtil.unpackInt(file);
			if(expectedHeader3 != 42)
			{
				return;
			}
			this.contentSize = Long.valueOf(PackUtil.unpackLong(file));
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader4 = PackUtil.unpackInt(file);
			if(expectedHeader4 != 42)
			{
				return;
			}
			this.duration = Long.valueOf(PackUtil.unpackLong(file));
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader5 = PackUtil.unpackInt(file);
			if(expectedHeader5 != 42)
			{
				return;
			}
			this.successful = Boolean.valueOf(PackUtil.unpackBoolean(file));
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader6 = PackUtil.unpackInt(file);
			if(expectedHeader6 != 42)
			{
				return;
			}
			this.connectionType = PackUtil.unpackString(file);
			if(file.available() == 0)
			{
				return;
			}
			int expectedHeader7 = PackUtil.unpackInt(file);
			if(expectedHeader7 != 42)
			{
				return;
			}
			// reason is the last field, and any bytes left after it are not read by this method.
			this.reason = PackUtil.unpackString(file);
		}
	}
}
