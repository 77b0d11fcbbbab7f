/*
 * Carries a user profile of seven strings, three integers and one long ID, and serializes it in
 * two wire formats chosen by the reader constructor from the stream's first byte. A leading 0x2B
 * sends the rest to innerRead, which reads 0x10-tagged fields through shouldReadNext and pairs
 * with writeData. A leading 0x2A followed by three zero bytes sends it to innerReadV1, which
 * expects a packed 0x2A before each field and pairs with writeDataV1. All four methods handle the
 * fields in one fixed order, from the ID string through to userID, and an empty stream yields a V1
 * message holding only defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class FacebookUserInfo extends NetworkMessage
{
    /**
     * Name passed to the NetworkMessage base by both constructors and returned by
     * getFullName_Static.
     */
    private static final String FULL_NAME = "FacebookUserInfo1";
	/**
	 * Strings default to the empty string and numbers to zero in both constructors, so a field the
	 * stream omits still holds a value.
	 */
	public String facebookID;
	public String firstName;
	public Integer timezone;
	public String hometown;
	public String location;
	public String locale;
	public String lastName;
	public String gender;
	public Integer minAge;
	public Integer maxAge;
	/**
	 * userID is the only field packed and unpacked with the long helpers rather than the int ones,
	 * in both formats; readers and writers must agree on that width.
	 */
	public Long userID;

    /**
     * Constructs a new message with all of the default field values.
     */
    public FacebookUserInfo()
    {
    	// Known defaults mean a message built here writes all eleven fields with defined values.
    	super(FULL_NAME);
    	this.facebookID = "";
    	this.firstName = "";
    	this.timezone = 0;
    	this.hometown = "";
    	this.location = "";
    	this.locale = "";
    	this.lastName = "";
    	this.gender = "";
    	this.minAge = 0;
    	this.maxAge = 0;
    	this.userID = 0L;
    }

    /**
     * Constructs a new message and reads it from the given reader.
     * 
     * @param reader The reader to read data from.
     * @throws IOException In case a low-level read fails.
     */
    public FacebookUserInfo(MessageReader reader) throws IOException { super(FULL_NAME, reader);
    	// Defaults come before reading so that fields skipped or absent from the stream keep
    	// defined values.
    	this.facebookID = "";
    	this.firstName = "";
    	this.timezone = 0;
    	this.hometown = "";
    	this.location = "";
    	this.locale = "";
    	this.lastName = "";
    	this.gender = "";
    	this.minAge = 0;
    	this.maxAge = 0;
    	this.userID = 0L;
    	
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
				// If any of the next three bytes is nonzero, the short-circuit stops there, and
				// neither the version nor any field is set. innerReadV1 gets true because the
				// leading marker is already consumed.
				if (reader.read() == 0x00 && reader.read() == 0x00 && reader.read() == 0x00)
				{
					this.setVersion(GruntVersion.V1);
					this.innerReadV1(reader, true);
				}
			}
			else if (grunt == 0x2B)
			{
				// The boolean result is ignored; an aborted read just leaves later fields at their
				// defaults.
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
    	// Read the field "facebookID".
    	if (reader.available() != 0)
    	{
	    	// With tag 0x10, READ unpacks the value and ABORT returns false, leaving every later
	    	// field at its default. Any other action skips only this field.
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.facebookID = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "firstName".
    	if (reader.available() != 0)
    	{
	    	// Every later field repeats this guard. For example, a stream that ends after
	    	// firstName leaves the nine fields that follow at their defaults, and the method still
	    	// returns true.
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.firstName = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "timezone".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            // timezone is unpacked as an int, the same width writeData packs it with.
	            this.timezone = PackUtil.unpackInt(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "hometown".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            // From here to gender every field is a string, read with the same helper that
	            // writeData pairs with packString.
	            this.hometown = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "location".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.location = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "locale".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.locale = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "lastName".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.lastName = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "gender".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.gender = PackUtil.unpackString(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "minAge".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            // minAge and maxAge are read independently; no relation between them is checked
	            // here.
	            this.minAge = PackUtil.unpackInt(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "maxAge".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            this.maxAge = PackUtil.unpackInt(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	// Read the field "userID".
    	if (reader.available() != 0)
    	{
	    	ReadAction actionId = this.shouldReadNext(0x10, reader);
	        if (actionId == ReadAction.READ)
	        {
	            // The long helper here must match packLong in writeData, or the value is read with
	            // the wrong width.
	            this.userID = PackUtil.unpackLong(reader);
	        }
	        else if (actionId == ReadAction.ABORT)
	        {
	            return false;
	        }
    	}
    	
        // True whenever no field aborted, including when the stream ran out before the last field.
        return true;
    }
    
    @Override
    public void innerReadV1(MessageReader reader, boolean expectStartBit) throws IOException
    {
    // With expectStartBit true the caller has already consumed the marker. Otherwise one packed
    // int must equal 0x2A before the first string is read.
    if (expectStartBit || reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    {
    	// Read the field "facebookID".
    	this.facebookID = PackUtil.unpackString(reader);
    	// Read the field "firstName".
    	if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    	{
    		this.firstName = PackUtil.unpackString(reader);
    		// Read the field "timezone".
    		if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    		{
    			// For a V1 body ending after timezone, the next available() check is zero, so
    			// hometown through userID keep their defaults.
    			this.timezone = PackUtil.unpackInt(reader);
    			// Read the field "hometown".
    			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    			{
    				this.hometown = PackUtil.unpackString(reader);
    				// Read the field "location".
    				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    				{
    					this.location = PackUtil.unpackString(reader);
    					// Read the field "locale".
    					if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    					{
    						this.locale = PackUtil.unpackString(reader);
    						// Read the field "lastName".
    						if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    						{
    							this.lastName = PackUtil.unpackString(reader);
    							// Read the field "gender".
    							if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    							{
    								this.gender = PackUtil.unpackString(reader);
    								// Read the field "minAge".
    								if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    								{
    									this.minAge = PackUtil.unpackInt(reader);
    									// Read the field "maxAge".
    									if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    									{
    										this.maxAge = PackUtil.unpackInt(reader);
    										// Read the field "userID".
    										if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)
    										{
    											this.userID = PackUtil.unpackLong(reader);
    											// This return is reached only when all eleven fields
    											// were read.
    											return;
    										}
    									}
    								}
    							}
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
        // Lists every field in write order; strings are not quoted, so an empty one shows nothing
        // after the equals sign.
        StringBuilder builder = new StringBuilder();
        builder.append("FacebookUserInfo [");
        builder.append("facebookID=").append(this.facebookID);
        builder.append(", firstName=").append(this.firstName);
        builder.append(", timezone=").append(this.timezone);
        builder.append(", hometown=").append(this.hometown);
        builder.append(", location=").append(this.location);
        builder.append(", locale=").append(this.locale);
        builder.append(", lastName=").append(this.lastName);
        builder.append(", gender=").append(this.gender);
        builder.append(", minAge=").append(this.minAge);
        builder.append(", maxAge=").append(this.maxAge);
        builder.append(", userID=").append(this.userID);
        builder.append("]");
        return builder.toString();
    }
    
    @Override
    public void writeData(BufferWriter writer) throws IOException
    {
    	// Write the field "facebookID".
		writer.write(0x10);
		// Each raw 0x10 before a field is the tag innerRead hands to shouldReadNext for that
		// field.
		PackUtil.packString(writer, this.facebookID);
		// Write the field "firstName".
		writer.write(0x10);
		PackUtil.packString(writer, this.firstName);
		// Write the field "timezone".
		writer.write(0x10);
		PackUtil.packInt(writer, this.timezone);
		// Write the field "hometown".
		writer.write(0x10);
		PackUtil.packString(writer, this.hometown);
		// Write the field "location".
		writer.write(0x10);
		PackUtil.packString(writer, this.location);
		// Write the field "locale".
		writer.write(0x10);
		PackUtil.packString(writer, this.locale);
		// Write the field "lastName".
		writer.write(0x10);
		PackUtil.packString(writer, this.lastName);
		// Write the field "gender".
		writer.write(0x10);
		PackUtil.packString(writer, this.gender);
		// Write the field "minAge".
		writer.write(0x10);
		PackUtil.packInt(writer, this.minAge);
		// Write the field "maxAge".
		writer.write(0x10);
		PackUtil.packInt(writer, this.maxAge);
		// Write the field "userID".
		writer.write(0x10);
		// The ID goes out through packLong, the only long-width write in this method.
		PackUtil.packLong(writer, this.userID);
    }
    
    @Override
    public void writeDataV1(BufferWriter writer) throws IOException
    {
   	// Write the field "facebookID".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.facebookID);
   	// Write the field "firstName".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.firstName);
   	// Write the field "timezone".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packInt(writer, this.timezone);
   	// Write the field "hometown".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.hometown);
   	// Write the field "location".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.location);
   	// Write the field "locale".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.locale);
   	// Write the field "lastName".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.lastName);
   	// Write the field "gender".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packString(writer, this.gender);
   	// Write the field "minAge".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packInt(writer, this.minAge);
   	// Write the field "maxAge".
   	PackUtil.packInt(writer, 0x2A);
   	PackUtil.packInt(writer, this.maxAge);
   	// Write the field "userID".
   	PackUtil.packInt(writer, 0x2A);
   	// userID closes the V1 body, as innerReadV1 returns right after reading it.
   	PackUtil.packLong(writer, this.userID);
    }
}
