package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Message to clear an auth type of a user
 */
public class ClearAuthType extends NetworkMessage {
    
    /**
	 * The name of this message
	 */
	private final static String FULL_NAME = "ClearAuthType1";
    
	/**
	 * Returns the name of this message
	 * @return
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Construct a new instance of the message
	 */
	public ClearAuthType( )  {
		super( FULL_NAME );
	}
	
	/**
	DEFAULT:0
	*/
	public Long userID = 0L;
	
	/**
	DEFAULT:EMAIL
	*/
	public AuthType authType = AuthType.EMAIL;
	
	/**
	 * Construct a new message from stream
	 * @param inStream
	 * @throws IOException
	 */
	public ClearAuthType(MessageReader inStream) throws IOException {
		super( FULL_NAME , inStream  );
		
        //An empty stream or a 42 0 0 0 header is read in the v1 format, 43 in the current one
		if (inStream.available() == 0) {
		    setVersion(GruntVersion.V1);
		}
		else
		{
			int versionByte = inStream.read();
			switch(versionByte)
			{
				case 42:
					if (inStream.read()==0)
			        {
			        	if (inStream.read()==0)
			            {
			            	if (inStream.read()==0)
			                {
			                    setVersion(GruntVersion.V1);
			                    innerReadV1(inStream, true);
			                	break;
			                }
			            }
			        }
					break;
					
				case 43:
					innerRead(inStream);
					break;
				default:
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
		
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {
                case READ:
                {
				this.userID = PackUtil.unpackLong(inStream);
                
                }
                break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		
		// This is the second field. A stream that ends right after userID leaves authType at
		// EMAIL.
		if (inStream.available() != 0)
        {
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {
				case READ:
				{
				// The auth type travels as its enum ordinal, so reordering or inserting AuthType
				// constants changes what an existing value decodes to.
				int index = PackUtil.unpackInt(inStream);
					// Any index outside the cached values, negative or too large, falls back to
					// EMAIL rather than throwing.
					if (index >= 0 && index < AuthType.valuesCached().length)
					{
						this.authType = AuthType.valuesCached()[index];
					}
					else
					{
						this.authType = AuthType.EMAIL;
					}
				}
				break;
                
                case ABORT:
                {
                	return false;
                }
            }
        }
		return true;
	}
	
	/**
	 * Reads V1 version
	 * @param inStream
	 * @throws IOException
	 */
	public void innerReadV1(MessageReader inStream, boolean isOldVersion) throws IOException {
		
		// When isOldVersion is true, the first marker is taken as already read. Otherwise the
		// message body must start with a packed 42.
		if( isOldVersion == true || ( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 ) )
		{
		    this.userID = PackUtil.unpackLong(inStream);
		
			// authType is read only while bytes remain and the next packed int is 42. Otherwise it
			// keeps its EMAIL default.
			if( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 )
			{
		    	int index = PackUtil.unpackInt(inStream);
				if (index >= 0 && index < AuthType.valuesCached().length)
				{
				    this.authType = AuthType.valuesCached()[index];
				}
				else
				{
				    this.authType = AuthType.EMAIL;
				}

			}
		
		}
	}
	
    /**
     * toString
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append( "ClearAuthType [" );
        sb.append("userID=" + this.userID);
        sb.append(", authType=" + this.authType);
        sb.append( "]" );
        return sb.toString();
    }

    /**
     * @param outStream
     * @throws IOException
     */
    public void writeData( BufferWriter outStream ) throws IOException {
        
        
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.userID);
        
        outStream.write((2 << 3) | 0);
		// This is written as an ordinal, so it has to stay in step with the index lookup and range
		// check in innerRead.
		PackUtil.packInt(outStream, this.authType.ordinal());
	}
    
    /**
     * @param outStream
     * @throws IOException
     */
    public void writeDataV1( BufferWriter outStream ) throws IOException {
        
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.userID);
        
        PackUtil.packInt(outStream, 42);
		// The V1 layout also sends the ordinal, guarded by its own 42 marker.
		PackUtil.packInt(outStream, this.authType.ordinal());
	}

}
