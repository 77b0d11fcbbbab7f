/*
 * Defines a message with no fields of its own, so only its type name and base header carry
 * information. The reading constructor runs the same version check on the first byte as Friend
 * does, but innerRead and innerReadV1 consume nothing. Both writers emit nothing, so no body bytes
 * follow the header.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class FriendExtra extends NetworkMessage {
	
	public static String getFullName_Static() { return FULL_NAME; }
	private static final String FULL_NAME = "FriendExtra1";

	public FriendExtra() { super(FULL_NAME); }
	public FriendExtra(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// A message written by writeData has an empty body, so it takes this V1 path when read
		// back.
		if (reader.available() == 0) { setVersion(GruntVersion.V1); return; }
		// 42 followed by three zero bytes marks the V1 format, 43 the tagged format
		int versionChecker = reader.read();
		if (versionChecker == 42) {
			if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(reader, true);
			}
		} else if (versionChecker == 43) {
			innerRead(reader);
		}
		else {
			throw new RuntimeException("Incompatable grunt version '" + versionChecker + "'");
		}
	}
	
	/**
	 * Reports success without reading, because the message has no fields to fill.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		return true;
	};

	public void innerReadV1(MessageReader reader, boolean checkNull) throws IOException {
		
	};
	
	@Override public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("FriendExtra [");
		builder.append("]");
		return builder.toString();
	}

    @Override
	public void writeData(BufferWriter writer) throws IOException {
    }
    
    public void writeDataV1(BufferWriter writer) throws IOException {
    }

}
