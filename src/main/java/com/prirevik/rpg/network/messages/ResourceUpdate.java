/*
 * Carries a change to one player resource, a ResourceType plus an int delta, and converts it to
 * and from bytes in two layouts. The type travels as its enum ordinal, and reading maps any
 * ordinal outside the enum back to DEFAULT. The reading constructor picks the layout from the
 * first byte. A 42 followed by three zero bytes selects V1, read by innerReadV1, and 43 selects
 * the marker-per-field layout, read by innerRead. An empty body leaves V1 with defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ResourceUpdate extends NetworkMessage {
	private static final String FULL_NAME = "ResourceUpdate1";

	public ResourceType type;
	public Integer delta;

	public ResourceUpdate() {
		super(FULL_NAME);
		this.type = ResourceType.DEFAULT;
		this.delta = 0;
	}

	public ResourceUpdate(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// Defaults are set first, so fields absent from a short body stay DEFAULT and 0.
		this.type = ResourceType.DEFAULT;
		this.delta = 0;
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
		// Any first byte other than 42 or 43 ends construction with a RuntimeException.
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
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ: {
				// ResourceType has 24 constants, so ordinal 3 yields STAMINA, while -1 or 24 yield
				// DEFAULT instead of an ArrayIndexOutOfBoundsException.
				int ordinal = PackUtil.unpackInt(reader);
				// Unknown ordinals fall back to DEFAULT
				if (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
					this.type = ResourceType.valuesCached()[ordinal];
				} else {
					this.type = ResourceType.DEFAULT;
				}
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
				this.delta = (PackUtil.unpackInt(reader));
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
		// When forced is set, || short-circuits and no marker is unpacked; otherwise an int must
		// be unpacked and equal 42 before the type is read.
		if (forced || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			int ordinal = PackUtil.unpackInt(reader);
			// Unknown ordinals fall back to DEFAULT
			if (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
				this.type = ResourceType.valuesCached()[ordinal];
			} else {
				this.type = ResourceType.DEFAULT;
			}
			// The delta needs its own 42 marker; without one it stays 0.
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.delta = (PackUtil.unpackInt(reader));
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResourceUpdate [");
		String str0 = "type=" + this.type;
		builder.append(str0);
		String str1 = ", delta=" + this.delta;
		builder.append(str1);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws java.io.IOException {
		writer.write(16);
		// Only the ordinal is written, so both ends must share the same constant order in
		// ResourceType.
		PackUtil.packInt(writer, this.type.ordinal());
		writer.write(16);
		PackUtil.packInt(writer, this.delta);

	}

	@Override
	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
		// In V1 each field's marker is a packed int 42, checked by innerReadV1.
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.type.ordinal());
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.delta);
	}
}
