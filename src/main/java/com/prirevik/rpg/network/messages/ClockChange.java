/*
 * Carries a clock-change report, made of a source string and seven long timing values, between a
 * byte stream and public fields. The stream constructor reads a leading version marker, then hands
 * the rest to innerRead for the tagged layout or to innerReadV1 for the older marker-per-field
 * layout; writeData and writeDataV1 produce those same two layouts. Both readers fill fields in
 * one fixed order and stop early when the stream runs out, so any field not reached keeps its
 * default. Field order in readers and writers must stay in step, because the shown writers put
 * only a shared tag or marker before each value.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Used to stamp a clock change with a source and the related times.
 */
public class ClockChange extends NetworkMessage {

	/**
	 * The name of this message
	 */
	private final static String FULL_NAME = "ClockChange1";
	/**
	 * Returns the name of this message
	 * @return
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * These defaults, an empty string and zero, stay in place for any field a reader does not
	 * reach; if a V1 stream ends after serverTime, the other six longs stay 0.
	 */
	public String source = "";
    public Long serverTime = 0L;
    public Long clientTime = 0L;
    public Long deviceRunningTime = 0L;
    public Long roundTrip = 0L;
    public Long timeSinceReceived = 0L;
    public Long serverDelay = 0L;
    public Long offsetDelta = 0L;
	
	/**
	 * Construct a new instance of the message
	 */
	public ClockChange( ) {
		super( FULL_NAME );
	}
	
	/**
	 * Construct a new message from stream
	 * @param inStream
	 * @throws IOException
	 */
	public ClockChange(MessageReader inStream) throws IOException {
	    super( FULL_NAME , inStream  );
	    
        //An empty stream or a 42 0 0 0 header is read in the v1 format, 43 in the current one
		if (inStream.available() == 0) {
		    setVersion(GruntVersion.V1);
		}
		else
		{
			// The first byte picks the layout: 42 counts as the V1 header only when three zero
			// bytes follow it, and 43 selects the tagged layout.
			int versionByte = inStream.read();
			switch(versionByte)
			{
				case 42:
					// If any of the three following bytes is non-zero, control reaches the outer
					// break with no fields read and no version set here.
					if (inStream.read()==0)
			        {
			        	if (inStream.read()==0)
			            {
			            	if (inStream.read()==0)
			                {
			                    setVersion(GruntVersion.V1);
			                    // True is passed because the header bytes are already consumed, so
			                    // innerReadV1 reads source at once without looking for a leading
			                    // 42 marker.
			                    innerReadV1(inStream, true);
			                	break;
			                }
			            }
			        }
					break;
					
				case 43:
					// The boolean result is not used here, so an aborted read just leaves the
					// remaining fields at their defaults.
					innerRead(inStream);
					break;
				default:
					// Any other first byte, such as 7, fails construction with an unchecked
					// exception rather than an IOException.
					throw new RuntimeException("Incompatable grunt version '"+versionByte+"'");
			}
		}
	}
	
	/**
	 * Fills this message with data
	 * @param inStream = A MessageReader that has the contents of the message
	 * @return false if reading was aborted
	 * @throws IOException
	 */
	protected boolean innerRead( MessageReader inStream ) throws IOException {
		
		// Each field is read only while bytes remain and shouldReadNext answers READ for the tag
		// (2 << 3) | 0, which is 16 for every field. Any action other than READ or ABORT skips
		// this field and moves on to the next block.
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.source = PackUtil.unpackString(inStream);
				}
				break;
                
                case ABORT:
                {
                	// ABORT returns false at once, so this field and all later ones keep their
                	// current values.
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
                case READ:
				{
				    this.serverTime = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.clientTime = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.deviceRunningTime = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.roundTrip = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.timeSinceReceived = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.serverDelay = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {	
				case READ:
				{
				    this.offsetDelta = PackUtil.unpackLong(inStream);
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		// Reaching this point only means no ABORT was seen; the stream may have ended before the
		// last field.
		return true;
	}
	
	/**
	 * Reads V1 version
	 * @param inStream
	 * @throws IOException
	 */
	public void innerReadV1(MessageReader inStream, boolean isOldVersion) throws IOException {
		
		// With isOldVersion false, a packed int must first be read and equal 42 before source is
		// read; otherwise nothing is filled.
		if( isOldVersion == true || ( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 ) )
		{
		    this.source = PackUtil.unpackString(inStream);
		
			// Each later field sits one level deeper and is read only if the next packed int is
			// 42. The marker is consumed whether it matches or not, so the first missing or
			// different marker ends the read, and every later field keeps its default.
			if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
			{
			    this.serverTime = PackUtil.unpackLong(inStream);
			
				if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
				{
				    this.clientTime = PackUtil.unpackLong(inStream);
				
					if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
					{
					    this.deviceRunningTime = PackUtil.unpackLong(inStream);
					
						if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
						{
						    this.roundTrip = PackUtil.unpackLong(inStream);
						
							if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
							{
							    this.timeSinceReceived = PackUtil.unpackLong(inStream);
							
								if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
								{
								    this.serverDelay = PackUtil.unpackLong(inStream);
								
									if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
									{
									    this.offsetDelta = PackUtil.unpackLong(inStream);
									
									}
								
								}
							
							}
						
						}
					
					}
				
				}
			
			}
		
		}
	}
	
    /**
     * toString
     */
    public String toString()
    {
        // Lists all eight fields in declaration order; a fresh message prints as ClockChange
        // [source=, serverTime=0, ...].
        StringBuilder sb = new StringBuilder();
        
        sb.append( "ClockChange [" );
        sb.append("source=" + this.source);
        sb.append(", serverTime=" + this.serverTime);
        sb.append(", clientTime=" + this.clientTime);
        sb.append(", deviceRunningTime=" + this.deviceRunningTime);
        sb.append(", roundTrip=" + this.roundTrip);
        sb.append(", timeSinceReceived=" + this.timeSinceReceived);
        sb.append(", serverDelay=" + this.serverDelay);
        sb.append(", offsetDelta=" + this.offsetDelta);
        sb.append( "]" );
        return sb.toString();
    }
    
    /**
     * @param outStream
     * @throws IOException
     */
    public void writeData( BufferWriter outStream ) throws IOException {
        
        
        // Each field is preceded by the single byte 16, the tag innerRead passes to
        // shouldReadNext. The order here must match innerRead exactly, and no version byte is
        // written by this method.
        outStream.write((2 << 3) | 0);
        PackUtil.packString(outStream, this.source);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.serverTime);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.clientTime);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.deviceRunningTime);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.roundTrip);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.timeSinceReceived);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.serverDelay);
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.offsetDelta);
	}
    
    /**
     * @param outStream
     * @throws IOException
     */
    public void writeDataV1( BufferWriter outStream ) throws IOException {
        
        // Every field, the first included, gets a packed 42 before it, which is the marker
        // innerReadV1 expects when called with isOldVersion false; leaving one out would make that
        // reader stop at that field.
        PackUtil.packInt(outStream, 42);
        PackUtil.packString(outStream, this.source);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.serverTime);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.clientTime);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.deviceRunningTime);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.roundTrip);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.timeSinceReceived);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.serverDelay);
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.offsetDelta);
	}
}
