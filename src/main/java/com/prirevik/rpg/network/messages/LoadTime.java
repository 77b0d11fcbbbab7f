/*
 * Carries one load-time report (device, platform, start and end instants, screen, duration and
 * count) and converts it to and from two wire layouts. The reading constructor looks at the first
 * body byte and hands the rest either to innerRead, the tag-per-field layout that writeData
 * produces, or to innerReadV1, the marker-per-field layout that writeDataV1 produces. Both readers
 * and both writers handle the seven fields in the same fixed order, so reordering them in one
 * place without the others would put values into the wrong fields. Fields absent from the input
 * keep their declared defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.Date;

public class LoadTime extends NetworkMessage {
	private static final String FULL_NAME = "LoadTime1";

	public String deviceID = "";
	public Platform platform = Platform.DEFAULT;
	/**
	 * writeData calls getTime() on both dates, so they must stay non-null; the default is the
	 * epoch, 0 ms.
	 */
	public java.util.Date startTime = new Date(0L);
	public java.util.Date endTime = new Date(0L);
	public String screen = "";
	public Long duration = 0L;
	public Integer loadCount = 0;

	public LoadTime() {
		super(FULL_NAME);
	}

	public LoadTime(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		// An empty body is accepted as V1 with every field left at its default.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 42 starts the V1 layout (followed by three zero bytes), 43 the tagged layout
			int sig = reader.read();
			if (sig == 42) {
				// If any of the three bytes after 42 is not zero, nothing more is read and no
				// version is set, so every field keeps its default.
				if ((reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0)) {
					setVersion(GruntVersion.V1);
					// The signature bytes were consumed here, so passing true tells innerReadV1
					// not to look for a leading marker and to read deviceID first.
					innerReadV1(reader, true);
				}
			} else if (sig == 43) {
				innerRead(reader);
			} else {
				// Any other first byte, for example 44, aborts construction with an unchecked
				// exception.
				throw new RuntimeException("Incompatable grunt version '" + sig + "'");
			}
		}
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Before each field, shouldReadNext is asked about tag 16, the byte writeData writes ahead of
	 * every field: READ decodes the field, ABORT stops at once with false, and any other answer
	 * skips that field and leaves its default. Running out of input skips all remaining fields,
	 * and the method still returns true.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case READ:
					this.deviceID = PackUtil.unpackString(reader);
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
					int index = PackUtil.unpackInt(reader);
					Platform value = null;
					// An index below 0 or at or past the number of Platform constants becomes
					// Platform.DEFAULT instead of throwing.
					if (index >= 0 && index < Platform.valuesCached().length) {
						value = Platform.valuesCached()[index];
					} else {
						value = Platform.DEFAULT;
					}
					this.platform = value;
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
					this.startTime = new Date(PackUtil.unpackLong(reader));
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
					this.endTime = new Date(PackUtil.unpackLong(reader));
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
					this.screen = PackUtil.unpackString(reader);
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
					this.duration = PackUtil.unpackLong(reader);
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
					this.loadCount = PackUtil.unpackInt(reader);
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}

		return true;
	}

	/**
	 * Each field is preceded by a packed int 42. With alwaysRead false, the first marker is read
	 * and checked too. From the second field on, reading stops quietly at end of input or at any
	 * marker other than 42, and later fields keep their defaults.
	 */
	public void innerReadV1(MessageReader reader, boolean alwaysRead) throws IOException {
		if ((alwaysRead) || ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42))) {
			this.deviceID = PackUtil.unpackString(reader);

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			int index = PackUtil.unpackInt(reader);
			Platform value = null;
			if (index >= 0 && index < Platform.valuesCached().length) {
				value = Platform.valuesCached()[index];
			} else {
				value = Platform.DEFAULT;
			}
			this.platform = value;

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.startTime = new Date(PackUtil.unpackLong(reader));

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.endTime = new Date(PackUtil.unpackLong(reader));

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.screen = PackUtil.unpackString(reader);

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.duration = PackUtil.unpackLong(reader);

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.loadCount = PackUtil.unpackInt(reader);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LoadTime [");
		sb.append("deviceID=" + this.deviceID);
		sb.append(", platform=" + this.platform);
		sb.append(", startTime=" + this.startTime);
		sb.append(", endTime=" + this.endTime);
		sb.append(", screen=" + this.screen);
		sb.append(", duration=" + this.duration);
		sb.append(", loadCount=" + this.loadCount);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * For each field, writes a raw byte 16 and then the packed value. Enums go out as ordinal(),
	 * so reordering the Platform constants changes what stored data decodes to. A null boxed field
	 * or date throws NullPointerException here.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packString(writer, this.deviceID);

		writer.write(16);
		PackUtil.packInt(writer, this.platform.ordinal());

		writer.write(16);
		PackUtil.packLong(writer, this.startTime.getTime());

		writer.write(16);
		PackUtil.packLong(writer, this.endTime.getTime());

		writer.write(16);
		PackUtil.packString(writer, this.screen);

		writer.write(16);
		PackUtil.packLong(writer, this.duration);

		writer.write(16);
		PackUtil.packInt(writer, this.loadCount);
	}

	/**
	 * A packed 42 goes before every field, including the first, which innerReadV1 checks only when
	 * alwaysRead is false.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.deviceID);

		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.platform.ordinal());

		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.startTime.getTime());

		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.endTime.getTime());

		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.screen);

		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.duration);

		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.loadCount);
	}
}
