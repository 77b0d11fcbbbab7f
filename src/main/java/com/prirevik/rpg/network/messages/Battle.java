/*
 * Carries a battle's id, attacker and defender ids and game mode, and converts them to and from
 * two wire formats. The MessageReader constructor picks the format from the first byte: 43 selects
 * the tag-16 layout that innerRead and writeData share, and 42 with three zero bytes selects the
 * 42-marker layout of innerReadV1 and writeDataV1. Fields a reader does not reach keep their
 * initialisers.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class Battle extends NetworkMessage {

	private static final String FULL_NAME = "Battle1";

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Defaults kept whenever the stream ends or a reader stops before reaching a field.
	 */
	public Long iD = 0L;

	public Long attackerID = 0L;

	public Long defenderID = 0L;

	public GameMode gameMode = GameMode.CAMPAIGN;

	public Battle() {
		super(FULL_NAME);
	}

	/**
	 * An empty stream yields a V1 object with all defaults. A first byte of 43 selects the tagged
	 * reader, 42 followed by three zero bytes selects the marker reader, and any other byte
	 * throws.
	 */
	public Battle(MessageReader inStream) throws IOException {
		super(FULL_NAME, inStream);
		if (inStream.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		int version = inStream.read();
		switch (version) {
		case 42: // V1 grunt
			if (inStream.read() == 0 && inStream.read() == 0 && inStream.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(inStream, true);
			}
			break;
		case 43:
			// The boolean result is ignored, so an ABORT simply leaves later fields at their
			// defaults.
			innerRead(inStream);
			break;
		default:
			throw new RuntimeException("Incompatable grunt version '" + version + "'");
		}
	}

	/**
	 * Reads the four fields in writeData's order, each only while bytes remain and when
	 * shouldReadNext with tag 16 answers READ. ABORT returns false immediately.
	 */
	protected boolean innerRead(MessageReader inStream) throws IOException {
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // ID
				iD = PackUtil.unpackLong(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // AttackerID
				attackerID = PackUtil.unpackLong(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // DefenderID
				defenderID = PackUtil.unpackLong(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // GameMode
				int aInt = PackUtil.unpackInt(inStream);
				// Example: an ordinal of 0 selects the first GameMode constant, while a negative
				// value or one at or past the constant count falls back to CAMPAIGN.
				gameMode = aInt >= 0 && aInt < GameMode.valuesCached().length ? GameMode.valuesCached()[aInt] : GameMode.CAMPAIGN;
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/** Reads the current object from the given input stream */
	public void innerReadV1(MessageReader inStream, boolean skipTag) throws IOException {
		// With skipTag true, iD is read without a preceding marker. Each later field needs a
		// packed 42 first, and the first mismatch or empty stream stops all further reads.
		if (skipTag || inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
			iD = PackUtil.unpackLong(inStream);
			if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
				attackerID = PackUtil.unpackLong(inStream);
				if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
					defenderID = PackUtil.unpackLong(inStream);
					if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
						int aInt = PackUtil.unpackInt(inStream);
						gameMode = aInt >= 0 && aInt < GameMode.valuesCached().length ? GameMode.valuesCached()[aInt] : GameMode.CAMPAIGN;
					}
				}
			}
		}
	}

	/** Returns a printable representation of this object */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Battle").append(" [");
		builder.append("iD=").append(iD);
		builder.append(", attackerID=").append(attackerID);
		builder.append(", defenderID=").append(defenderID);
		builder.append(", gameMode=").append(gameMode);
		builder.append("]");
		return builder.toString();
	}

	/** Writes the current object to the given OuputStream */
	public void writeData(BufferWriter outStream) throws IOException {
		// The tag byte 16 before each field pairs with shouldReadNext(16, ...) in innerRead. The
		// game mode goes out as its ordinal, so reordering GameMode constants changes the decoded
		// value.
		outStream.write(16);
		PackUtil.packLong(outStream, iD);
		outStream.write(16);
		PackUtil.packLong(outStream, attackerID);
		outStream.write(16);
		PackUtil.packLong(outStream, defenderID);
		outStream.write(16);
		PackUtil.packInt(outStream, gameMode.ordinal());
	}

	/** Writes the current object to the given OuputStream in the V1 format */
	public void writeDataV1(BufferWriter outStream) throws IOException {
		// Marker 42 before each field, matching the checks in innerReadV1 and in the same field
		// order.
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, iD);
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, attackerID);
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, defenderID);
		PackUtil.packInt(outStream, 42);
		PackUtil.packInt(outStream, gameMode.ordinal());
	}

}
