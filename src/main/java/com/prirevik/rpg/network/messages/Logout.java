/*
 * Carries a logout notice with an inactivity flag and a system volume, decoded from one of two
 * layouts chosen by the first body byte. The constructor sends 43 to innerRead, which reads the
 * tag-16 fields that writeData writes. It sends 42 followed by three zero bytes to innerReadV1,
 * which reads the 42-marked fields that writeDataV1 writes. Any other byte throws. Every reader
 * and writer puts inactive before systemVolume.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class Logout extends NetworkMessage {
	private static final String FULL_NAME = "Logout1";

	/**
	 * Both boxed fields must stay non-null, because the writers unbox them.
	 */
	public Boolean inactive = false;
	public Integer systemVolume = 0;

	public Logout() {
		super(FULL_NAME);
	}

	public Logout(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 42 starts the V1 layout (followed by three zero bytes), 43 the tagged layout
			int sig = reader.read();
			if (sig == 42) {
				// A nonzero byte among the next three leaves both fields at their defaults with no
				// version set.
				if ((reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0)) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
			} else if (sig == 43) {
				innerRead(reader);
			} else {
				throw new RuntimeException("Incompatable grunt version '" + sig + "'");
			}
		}
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * A field is decoded only while input remains and shouldReadNext answers READ. ABORT returns
	 * false at once, so systemVolume keeps 0 if the check before inactive aborts.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case READ:
					this.inactive = PackUtil.unpackBoolean(reader);
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}

		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case READ:
					this.systemVolume = PackUtil.unpackInt(reader);
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}

		return true;
	}

	public void innerReadV1(MessageReader reader, boolean alwaysRead) throws IOException {
		if ((alwaysRead) || ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42))) {
			this.inactive = PackUtil.unpackBoolean(reader);

			// Input that ends after inactive, or a marker other than 42, leaves systemVolume at 0.
			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.systemVolume = PackUtil.unpackInt(reader);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Logout [");
		sb.append("inactive=" + this.inactive);
		sb.append(", systemVolume=" + this.systemVolume);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Each value is written after a raw tag byte 16, which innerRead's shouldReadNext checks.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packBoolean(writer, this.inactive);

		writer.write(16);
		PackUtil.packInt(writer, this.systemVolume);
	}

	/**
	 * Writes a packed 42 before each value, which innerReadV1 checks except for the first when
	 * alwaysRead is true.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.inactive);

		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.systemVolume);
	}
}
