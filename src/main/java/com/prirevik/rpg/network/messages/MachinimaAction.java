/*
 * Carries one scripted action for a character: the character's id, an action type and a free-form
 * parameter string. The reading constructor picks a layout from the first body byte. A 43 selects
 * the tagged layout handled by innerRead and writeData. A 42 followed by three zero bytes selects
 * the marker layout handled by innerReadV1 and writeDataV1. Other bytes throw. Every reader and
 * writer keeps the order characterID, actionType, params.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class MachinimaAction extends NetworkMessage {
	private static final String FULL_NAME = "MachinimaAction1";

	public Long characterID = 0L;
	/**
	 * PLAY_ANIMATION is both the default and the value that any out-of-range ordinal decodes to.
	 */
	public MachinimaActionType actionType = MachinimaActionType.PLAY_ANIMATION;
	public String params = "";

	public MachinimaAction() {
		super(FULL_NAME);
	}

	public MachinimaAction(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		// An empty body counts as V1 and keeps all three defaults.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 42 starts the V1 layout (followed by three zero bytes), 43 the tagged layout
			int sig = reader.read();
			if (sig == 42) {
				// If the three bytes after 42 are not all zero, no field is read and no version is
				// set.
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
	 * Each field costs one shouldReadNext check on tag 16. READ decodes the field. ABORT returns
	 * false and leaves later fields untouched. Any other answer keeps the field's default and
	 * moves on.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case READ:
					this.characterID = PackUtil.unpackLong(reader);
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
					MachinimaActionType value = null;
					// With the four MachinimaActionType constants, index 3 gives
					// HEAD_TRACKING_MODE, while 4 or -1 falls back to PLAY_ANIMATION.
					if (index >= 0 && index < MachinimaActionType.valuesCached().length) {
						value = MachinimaActionType.valuesCached()[index];
					} else {
						value = MachinimaActionType.PLAY_ANIMATION;
					}
					this.actionType = value;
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
					this.params = PackUtil.unpackString(reader);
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
	 * With alwaysRead false, a 42 marker must come before characterID. The constructor passes true
	 * because it has already consumed the signature bytes.
	 */
	public void innerReadV1(MessageReader reader, boolean alwaysRead) throws IOException {
		if ((alwaysRead) || ((reader.available() != 0) && (PackUtil.unpackInt(reader) == 42))) {
			this.characterID = PackUtil.unpackLong(reader);

			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			int index = PackUtil.unpackInt(reader);
			MachinimaActionType value = null;
			if (index >= 0 && index < MachinimaActionType.valuesCached().length) {
				value = MachinimaActionType.valuesCached()[index];
			} else {
				value = MachinimaActionType.PLAY_ANIMATION;
			}
			this.actionType = value;

			// Input that ends after actionType, or a marker other than 42, leaves params as the
			// empty string.
			if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
				return;
			}

			this.params = PackUtil.unpackString(reader);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MachinimaAction [");
		sb.append("characterID=" + this.characterID);
		sb.append(", actionType=" + this.actionType);
		sb.append(", params=" + this.params);
		sb.append("]");
		return sb.toString();
	}

	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packLong(writer, this.characterID);

		writer.write(16);
		// The type travels as its ordinal, so inserting a constant before an existing one changes
		// how stored data decodes.
		PackUtil.packInt(writer, this.actionType.ordinal());

		writer.write(16);
		PackUtil.packString(writer, this.params);
	}

	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.characterID);

		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.actionType.ordinal());

		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.params);
	}
}
