/*
 * Carries one screen string as a network message, readable and writable in two wire layouts. The
 * reading constructor picks the layout from the first byte. An empty body is taken as V1 with
 * defaults. A 42 followed by three zero bytes is read by innerReadV1. A 43 goes to the tagged
 * innerRead, and any other byte throws. writeData sends tag 16 before the field and writeDataV1
 * sends a 42 marker before it, matching the two readers.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ReplayKitStarted extends NetworkMessage {
	public String screen;

	private static final String FULL_NAME = "ReplayKitStarted1";

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	public ReplayKitStarted() {
		super(FULL_NAME);

		// Starts empty so the field has a value when the body is empty or the field is skipped.
		screen = "";
	}

	public ReplayKitStarted(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		screen = "";

		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {

			// Check if we're a V1 message. These would have a byte 42, and 3 bytes of 0
			int v1_byte = reader.read();
			if (v1_byte == 42) {
				boolean isReallyV1 = true;
				for (int i = 0; i < 3; i++) {
					if (reader.read() != 0) {
						isReallyV1 = false;
						break;
					}
				}

				if (isReallyV1) {
					setVersion(GruntVersion.V1);
					// Passing true tells innerReadV1 that the header bytes just consumed stand in
					// for its own 42 marker, so it goes straight to the string.
					innerReadV1(reader, true);
					return;
				}
			} else if (v1_byte == 43) {
				if (!innerRead(reader)) {
					return;
				}
			} else {
				throw new RuntimeException("Incompatable grunt version '" + v1_byte + "'");
			}
		}
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			// Tag 16 matches the byte writeData puts before the field. READ unpacks the string,
			// ABORT returns false so the constructor stops, and any other action leaves screen at
			// its default.
			ReadAction v = shouldReadNext(16, reader);
			if (v == ReadAction.READ) {
				screen = PackUtil.unpackString(reader);
			} else if (v == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
		boolean isContinuing = hasHeader;
		// Without a header, an empty reader or a marker other than 42 leaves screen unchanged.
		if (!isContinuing) {
			if (reader.available() == 0) return;
			isContinuing = PackUtil.unpackInt(reader) == 42;
		}

		if (isContinuing) {
			screen = PackUtil.unpackString(reader);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ReplayKitStarted [");
		builder.append("screen=" + screen);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeData(BufferWriter buffer) throws IOException {
		buffer.write(16);
		PackUtil.packString(buffer, screen);
	}

	@Override
	public void writeDataV1(BufferWriter buffer) throws IOException {
		PackUtil.packInt(buffer, 42);
		PackUtil.packString(buffer, screen);
	}
}
