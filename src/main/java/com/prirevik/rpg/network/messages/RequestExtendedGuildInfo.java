/*
 * Carries one guild ID as a long in a network message, readable and writable in two wire layouts.
 * The reading constructor picks the layout from the first byte: an empty body means V1 with
 * defaults, 42 plus three zero bytes goes to innerReadV1, 43 goes to the tagged innerRead, and
 * anything else throws. writeData sends tag 16 then the long, while writeDataV1 sends a 42 marker
 * then the long.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class RequestExtendedGuildInfo extends NetworkMessage {
	public Long guildID;

	private static final String FULL_NAME = "RequestExtendedGuildInfo1";

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	public RequestExtendedGuildInfo() {
		super(FULL_NAME);

		// Starts at zero so the boxed field has a value when the body is empty or the field is
		// skipped.
		guildID = 0l;
	}

	public RequestExtendedGuildInfo(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		guildID = 0l;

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
					// True means the header just read replaces the 42 marker, so innerReadV1 reads
					// the long directly.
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
			// Tag 16 pairs with the byte writeData writes. READ unpacks the long, ABORT makes the
			// constructor stop, and any other action keeps guildID at zero.
			ReadAction v = shouldReadNext(16, reader);
			if (v == ReadAction.READ) {
				guildID = PackUtil.unpackLong(reader);
			} else if (v == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
		boolean isContinuing = hasHeader;
		if (!isContinuing) {
			// Without a header, an empty reader or a marker other than 42 leaves guildID
			// unchanged.
			if (reader.available() == 0) return;
			isContinuing = PackUtil.unpackInt(reader) == 42;
		}

		if (isContinuing) {
			guildID = PackUtil.unpackLong(reader);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RequestExtendedGuildInfo [");
		builder.append("guildID=" + guildID);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeData(BufferWriter buffer) throws IOException {
		buffer.write(16);
		PackUtil.packLong(buffer, guildID);
	}

	@Override
	public void writeDataV1(BufferWriter buffer) throws IOException {
		PackUtil.packInt(buffer, 42);
		PackUtil.packLong(buffer, guildID);
	}
}
