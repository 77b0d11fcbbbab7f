/*
 * Defines a network message that carries no fields. It is built either empty or from a reader.
 * Past the header that the reading constructor checks, its read and write methods consume and
 * produce nothing.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;

public class GuildBattleStarted extends NetworkMessage {
	private static final String FULL_NAME = "GuildBattleStarted1";

	public GuildBattleStarted() {
		super(FULL_NAME);
	}

	public GuildBattleStarted(MessageReader reader) throws java.io.IOException {
		super(FULL_NAME, reader);
		// An empty reader yields a V1 message. Otherwise the first byte picks the format: 43 goes
		// to innerRead, and 42 followed by three zero bytes goes to innerReadV1. Any other first
		// byte throws.
		if(reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			int read = reader.read();
			if(read != 42) {
				if(read == 43) {
					innerRead(reader);
					return;
				}
				throw new RuntimeException("Incompatable grunt version '" + read + "'");
			}
			if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(reader, true);
			}
		}
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	protected boolean innerRead(MessageReader reader) throws java.io.IOException {
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean stayForever) throws java.io.IOException {
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("GuildBattleStarted" + " [");
		sb.append("]");
		return sb.toString();
	}

	public void writeData(BufferWriter writer) throws java.io.IOException {
	}

	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
	}

}
