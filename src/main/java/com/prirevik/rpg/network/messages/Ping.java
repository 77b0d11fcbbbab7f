/*
 * Holds a ping's timestamp, server delay and server time, and reads or writes them in the same two
 * layouts as PerfReport: the 16-marker layout through innerRead and writeData, and the legacy
 * 42-marker layout through innerReadV1 and writeDataV1, chosen on read by the constructor's
 * first-byte check. serverReceive takes the local clock time when the object is built, but no
 * method here writes, reads or prints it.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class Ping extends NetworkMessage {


	private static final String FULL_NAME = "Ping1";
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}



	/**
	 * A zero default stays in place for any of the three fields that a short message omits.
	 */
	public Long timestamp = 0L;
	public Long serverDelay = 0L;
	/**
	 * Set by the field initializer, so it holds the local time in milliseconds at construction
	 * through either constructor, parsed or not.
	 */
	public Long serverReceive = System.currentTimeMillis();
	public Long serverTime = 0L;

	public Ping(){
		super(FULL_NAME);
	}

	/**
	 * Uses the same first-byte dispatch as PerfReport: 42 followed by three zero bytes means
	 * legacy, 43 means the newer layout, any other byte throws, and an empty body leaves all three
	 * fields at zero.
	 */
	public Ping(MessageReader reader) throws IOException {
		super(FULL_NAME,reader);

		if(reader.available()==0) {
			setVersion(GruntVersion.V1);
			return;
		}

		// VERS1 will always have 42 in the first byte
		int firstByte = reader.read();
		
		if ( firstByte == 42) {
			// the next three bytes will be 0 0 0 with v1
			if( reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				// confirmed legacy code path, version 1)
				setVersion(GruntVersion.V1);
				// True because the four bytes just checked were timestamp's 42 marker.
				innerReadV1(reader,true);
				return;
			}
		// Anything not 43 (v2) or 42 (v1) is an invalid reader
		} else if (firstByte != 43){
			throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
		} else {
			// Only works for v2!
			innerRead(reader);
		}

	}

	/**
	 * Reads timestamp, serverDelay and serverTime in that order while bytes remain; for each,
	 * shouldReadNext returns READ to unpack a long, ABORT to stop with false, or another action
	 * that leaves the field unchanged.
	 */
	protected boolean innerRead(
			MessageReader reader
	) throws IOException {

		ReadAction action;
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.timestamp = PackUtil.unpackLong(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.serverDelay = PackUtil.unpackLong(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.serverTime = PackUtil.unpackLong(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		
		// True whether all three fields were read or the input ran out first.
		return true;
	}

	
	
	/**
	 * For example, a legacy body that holds only timestamp returns after the first block and
	 * leaves serverDelay and serverTime at zero.
	 */
	public void innerReadV1(MessageReader reader, boolean completedMessage) throws IOException {

		// Read each field; only the first one may skip its 42 marker
		
			if(completedMessage ||  ( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) ) {
				this.timestamp = PackUtil.unpackLong(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			// The marker is read before it is compared, so a wrong marker is consumed and parsing
			// stops.
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.serverDelay = PackUtil.unpackLong(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.serverTime = PackUtil.unpackLong(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
	}

	/**
	 * serverReceive is left out here, as it is in both writers.
	 */
	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();

		builder.append("Ping [");
		
		builder.append("timestamp="+this.timestamp);
		builder.append(", serverDelay="+this.serverDelay);
		builder.append(", serverTime="+this.serverTime);
		builder.append("]");

		return builder.toString();
	}
	
	/**
	 * The field order must match innerRead, because the reader assigns values by position, not by
	 * name.
	 */
	public void writeData(BufferWriter stream) throws IOException {
		// Each field is preceded by a marker byte
		stream.write(16);
		
		PackUtil.packLong(stream, this.timestamp);
		
		stream.write(16);
		
		PackUtil.packLong(stream, this.serverDelay);
		
		stream.write(16);
		
		PackUtil.packLong(stream, this.serverTime);
		
	}

	
	public void writeDataV1(BufferWriter stream) throws IOException {

		
		// Writes all the data to the stream
		PackUtil.packInt(stream, 42);
		
		PackUtil.packLong(stream, this.timestamp);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packLong(stream, this.serverDelay);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packLong(stream, this.serverTime);
		
	}
	
	
}
