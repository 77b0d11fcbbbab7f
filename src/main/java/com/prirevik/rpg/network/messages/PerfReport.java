/*
 * Holds a client performance report of nine fields and converts it to and from two wire layouts.
 * The reading constructor checks the first byte: 42 followed by three zero bytes selects the
 * legacy layout parsed by innerReadV1, 43 selects the layout parsed by innerRead, and any other
 * byte throws. writeData writes the 16-marker layout and writeDataV1 the 42-marker layout, each in
 * the field order its matching reader expects. A field must therefore be added or moved in all
 * four methods together.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class PerfReport extends NetworkMessage {


	/**
	 * Name passed to the base class by both constructors; getFullName_Static returns it without
	 * needing an instance.
	 */
	private static final String FULL_NAME = "PerfReport1";
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}



	/**
	 * Each field starts at zero or an empty string, and the readers assign only the fields they
	 * reach, so a field missing from a short message keeps this default rather than null.
	 */
	public Integer reportNumber = 0;
	public String measurementName = "";
	public Integer avgFPS = 0;
	public Integer avgISODrawCalls = 0;
	public Integer avgUIDrawCalls = 0;
	public String lowPerfMode = "";
	public Integer shortClientVersion = 0;
	public String phoneModel = "";
	public Float slowFrameRatio = 0.0f;

	/**
	 * Builds a message with every field at its default and reads nothing.
	 */
	public PerfReport(){
		super(FULL_NAME);
	}

	/**
	 * Chooses the layout from the first byte left after the base constructor has used the reader;
	 * the boolean returned by innerRead is not used here.
	 */
	public PerfReport(MessageReader reader) throws IOException {
		super(FULL_NAME,reader);

		// An empty body is treated as legacy, with every field left at its default.
		if(reader.available()==0) {
			setVersion(GruntVersion.V1);
			return;
		}

		// VERS1 will always have 42 in the first byte
		int firstByte = reader.read();
		
		// Because && short-circuits, reading stops at the first nonzero byte; if any of the three
		// is nonzero, no field is read, the bytes checked so far stay consumed, and no version is
		// set here.
		if ( firstByte == 42) {
			// the next three bytes will be 0 0 0 with v1
			if( reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				// confirmed legacy code path, version 1)
				setVersion(GruntVersion.V1);
				// True tells innerReadV1 that the four bytes just checked were the first field's
				// 42 marker, so it reads reportNumber without looking for a marker.
				innerReadV1(reader,true);
				return;
			}
		// Anything not 43 (v2) or 42 (v1) is an invalid reader
		} else if (firstByte != 43){
			// For example, a first byte of 7 gives the message Incompatable grunt version '7'.
			throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
		} else {
			// Only works for v2!
			innerRead(reader);
		}

	}

	/**
	 * Reads the fields in writeData's order, each only while bytes remain, and lets shouldReadNext
	 * with marker 16 decide for each field: READ unpacks the value, ABORT returns false and leaves
	 * later fields untouched, and any other action keeps the field as it was and moves on.
	 */
	protected boolean innerRead(
			MessageReader reader
	) throws IOException {

		ReadAction action;
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.reportNumber = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.measurementName = PackUtil.unpackString(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.avgFPS = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		// If the reader emptied right after avgFPS, this block and the five below are skipped,
		// which leaves six fields at their defaults.
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.avgISODrawCalls = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.avgUIDrawCalls = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.lowPerfMode = PackUtil.unpackString(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.shortClientVersion = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.phoneModel = PackUtil.unpackString(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		if(reader.available()!=0) {
			action = shouldReadNext(16,reader);
			switch(action) {
			case READ:
				this.slowFrameRatio = PackUtil.unpackFloat(reader);
				break;
			case ABORT:
				return false;
			}
		}
		
		
		// Reached when all nine blocks have run or the input ended early, so true does not mean
		// that every field was present.
		return true;
	}

	
	
	/**
	 * Parses the legacy layout, in which each field follows a packed int marker of 42. Reading
	 * stops at the first missing or mismatched marker, or as soon as the reader is empty after a
	 * field, and later fields keep their current values.
	 */
	public void innerReadV1(MessageReader reader, boolean completedMessage) throws IOException {

		// Read each field; only the first one may skip its 42 marker
		
			if(completedMessage ||  ( reader.available() != 0 && PackUtil.unpackInt(reader) == 42) ) {
				// When completedMessage is true, the || never calls unpackInt, so the
				// constructor's four-byte check takes the place of this field's marker.
				this.reportNumber = PackUtil.unpackInt(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			// The marker int is consumed even when it is not 42, so a mismatch ends parsing and
			// also moves the reader past those bytes.
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.measurementName = PackUtil.unpackString(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.avgFPS = PackUtil.unpackInt(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.avgISODrawCalls = PackUtil.unpackInt(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.avgUIDrawCalls = PackUtil.unpackInt(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.lowPerfMode = PackUtil.unpackString(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.shortClientVersion = PackUtil.unpackInt(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.phoneModel = PackUtil.unpackString(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.slowFrameRatio = PackUtil.unpackFloat(reader);
				// All data read ?
				if (reader.available() == 0) {
					return;
				}
			} else {
				return;
			}
			
		
	}

	/**
	 * Prints the nine fields in wire order; strings print as they are, so an empty measurementName
	 * shows nothing after the equals sign.
	 */
	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();

		builder.append("PerfReport [");
		
		builder.append("reportNumber="+this.reportNumber);
		builder.append(", measurementName="+this.measurementName);
		builder.append(", avgFPS="+this.avgFPS);
		builder.append(", avgISODrawCalls="+this.avgISODrawCalls);
		builder.append(", avgUIDrawCalls="+this.avgUIDrawCalls);
		builder.append(", lowPerfMode="+this.lowPerfMode);
		builder.append(", shortClientVersion="+this.shortClientVersion);
		builder.append(", phoneModel="+this.phoneModel);
		builder.append(", slowFrameRatio="+this.slowFrameRatio);
		builder.append("]");

		return builder.toString();
	}
	
	/**
	 * Writes byte 16 before each field, the same value innerRead passes to shouldReadNext; no
	 * version byte is written by this method.
	 */
	public void writeData(BufferWriter stream) throws IOException {
		// Each field is preceded by a marker byte
		stream.write(16);
		
		PackUtil.packInt(stream, this.reportNumber);
		
		stream.write(16);
		
		PackUtil.packString(stream, this.measurementName);
		
		stream.write(16);
		
		PackUtil.packInt(stream, this.avgFPS);
		
		stream.write(16);
		
		PackUtil.packInt(stream, this.avgISODrawCalls);
		
		stream.write(16);
		
		PackUtil.packInt(stream, this.avgUIDrawCalls);
		
		stream.write(16);
		
		PackUtil.packString(stream, this.lowPerfMode);
		
		stream.write(16);
		
		PackUtil.packInt(stream, this.shortClientVersion);
		
		stream.write(16);
		
		PackUtil.packString(stream, this.phoneModel);
		
		stream.write(16);
		
		PackUtil.packFloat(stream, this.slowFrameRatio);
		
	}

	
	/**
	 * Writes the layout innerReadV1 reads, with a packed int 42 before every field including the
	 * first, which is the marker the reading constructor checks before it calls innerReadV1 with
	 * completedMessage true.
	 */
	public void writeDataV1(BufferWriter stream) throws IOException {

		
		// Writes all the data to the stream
		PackUtil.packInt(stream, 42);
		
		PackUtil.packInt(stream, this.reportNumber);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packString(stream, this.measurementName);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packInt(stream, this.avgFPS);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packInt(stream, this.avgISODrawCalls);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packInt(stream, this.avgUIDrawCalls);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packString(stream, this.lowPerfMode);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packInt(stream, this.shortClientVersion);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packString(stream, this.phoneModel);
		
		PackUtil.packInt(stream, 42);
		
		PackUtil.packFloat(stream, this.slowFrameRatio);
		
	}
	
	
}
