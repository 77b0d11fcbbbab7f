/*
 * Carries an expedition-reset message with two fields, a first-ever-reset flag and a difficulty,
 * and converts it to and from bytes in two layouts. The reading constructor picks the layout from
 * the first byte. A 42 followed by three zero bytes selects the V1 layout, read by innerReadV1,
 * and 43 selects the marker-per-field layout, read by innerRead. An empty body yields V1 with
 * default values. writeData and writeDataV1 write the matching layouts, with the flag first and
 * the difficulty second.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ResetExpedition extends NetworkMessage {
	private static final String FULL_NAME = "ResetExpedition1";

	public Boolean firstEverReset;
	public Integer difficulty;

	public ResetExpedition() {
		super(FULL_NAME);
		this.firstEverReset = false;
		this.difficulty = 0;
	}

	public ResetExpedition(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// Defaults are set before parsing, so a body that ends early leaves the unread fields at
		// false and 0.
		this.firstEverReset = false;
		this.difficulty = 0;
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		int version = reader.read();
		switch (version) {
		case 42: {
			// && stops at the first nonzero byte, so no bytes past it are consumed.
			if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(reader, true);
				break;
			}
			break;
		}
		case 43: {
			innerRead(reader);
			break;
		}
		// Any first byte other than 42 or 43, for example 7, ends construction with a
		// RuntimeException.
		default: {
			throw new RuntimeException("Incompatable grunt version '"
					+ version + "'");
		}
		} // end switch
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		// A field is read only while bytes remain, so a shorter body keeps the defaults for the
		// later fields.
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ: {
				this.firstEverReset = (PackUtil.unpackBoolean(reader));
				break;
			}
			// ABORT stops parsing and returns false; any other action matches no case, so the
			// field keeps its value and the next field is tried.
			case ABORT:
				return false;
			}
		}
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ: {
				this.difficulty = (PackUtil.unpackInt(reader));
				break;
			}
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/** When forced, the marker for the first field has already been consumed as the version byte. */
	public void innerReadV1(MessageReader reader, boolean forced)
			throws IOException {
		// When forced is set, || short-circuits and no marker is unpacked; otherwise an int is
		// unpacked and must equal 42 before the flag is read.
		if (forced || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			this.firstEverReset = (PackUtil.unpackBoolean(reader));
			// The difficulty needs its own 42 marker; without one it stays 0.
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.difficulty = (PackUtil.unpackInt(reader));
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResetExpedition [");
		String str0 = "firstEverReset=" + this.firstEverReset;
		builder.append(str0);
		String str1 = ", difficulty=" + this.difficulty;
		builder.append(str1);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws java.io.IOException {
		// Each field is preceded by the byte 16, the marker value that innerRead passes to
		// shouldReadNext.
		writer.write(16);
		PackUtil.packBoolean(writer, this.firstEverReset);
		writer.write(16);
		PackUtil.packInt(writer, this.difficulty);

	}

	@Override
	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
		// In V1 each field's marker is a packed int 42, which innerReadV1 compares against.
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.firstEverReset);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.difficulty);
	}
}
