package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

/**
 * Message that carries one guild id. It has two wire layouts: writeData puts a one-byte field tag
 * before each value, and writeDataV1 puts a packed 42 marker before each value.
 */
public class ClaimInactiveGuild extends NetworkMessage {
    
    /**
	 * The name of this message
	 */
	private final static String FULL_NAME = "ClaimInactiveGuild1";
    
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
	public ClaimInactiveGuild( )  {
		super( FULL_NAME );
	}
	
	/**
	DEFAULT:0
	*/
	public Long guildID = 0L;
	
	/**
	 * Construct a new message from stream
	 * @param inStream
	 * @throws IOException
	 */
	public ClaimInactiveGuild(MessageReader inStream) throws IOException {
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
		
		// If the stream ends here, guildID keeps its default of 0.
		if (inStream.available() != 0)
        {
            // The expected tag is (2 << 3) | 0, which is 16. shouldReadNext decides from the
            // stream whether to read this field, and only ABORT stops reading early.
            ReadAction fID = shouldReadNext(((2 << 3) | 0), inStream);
            switch (fID)
            {
                case READ:
                {
				this.guildID = PackUtil.unpackLong(inStream);
                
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
		
		// With isOldVersion true, the constructor has already consumed the leading marker.
		// Otherwise a packed 42 must come first, or nothing is read and guildID stays 0.
		if( isOldVersion == true || ( inStream.available( ) != 0 && PackUtil.unpackInt( inStream ) == 42 ) )
		{
		    this.guildID = PackUtil.unpackLong(inStream);
		
		}
	}
	
    /**
     * toString
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append( "ClaimInactiveGuild [" );
        sb.append("guildID=" + this.guildID);
        sb.append( "]" );
        return sb.toString();
    }

    /**
     * @param outStream
     * @throws IOException
     */
    public void writeData( BufferWriter outStream ) throws IOException {
        
        
        // The tag and order written here must match innerRead, which reads the values back in the
        // same sequence.
        outStream.write((2 << 3) | 0);
        PackUtil.packLong(outStream, this.guildID);
	}
    
    /**
     * @param outStream
     * @throws IOException
     */
    public void writeDataV1( BufferWriter outStream ) throws IOException {
        
        // Each value is preceded by 42 so that innerReadV1 can check for the marker before
        // reading.
        PackUtil.packInt(outStream, 42);
        PackUtil.packLong(outStream, this.guildID);
	}

}
