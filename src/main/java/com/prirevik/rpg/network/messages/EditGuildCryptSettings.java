/*
 * Holds a guild ID and two crypt numbers and converts them to and from bytes in the same two
 * layouts as EditGuild: a tagged layout (innerRead and writeData, with 16 before each field) and
 * V1 (innerReadV1 and writeDataV1, with a packed 0x2a before each field). The reading constructor
 * sets zero defaults, then chooses the reader from the first byte; both readers stop early without
 * error when input runs out.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

public class EditGuildCryptSettings extends com.prirevik.grunt.translate.NetworkMessage {

	private static final java.lang.String FULL_NAME = "EditGuildCryptSettings1";
	public EditGuildCryptSettings() {
		super(EditGuildCryptSettings.FULL_NAME);
		guildID = 0L;
		cryptDifficulty = 0;
		cryptMaxAttacks = 0;
	}

	public static java.lang.String getFullName_Static() {
		return EditGuildCryptSettings.FULL_NAME;
	}

	/**
	 * Field order guildID, cryptDifficulty, cryptMaxAttacks must match writeData; ABORT from
	 * shouldReadNext returns false, and any other non-READ result keeps the default.
	 */
	protected boolean innerRead(com.prirevik.grunt.translate.io.MessageReader reader) throws java.io.IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.guildID = com.prirevik.common.serialization.PackUtil.unpackLong(reader);
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.cryptDifficulty = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.cryptMaxAttacks = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
					break;
			}
		}
		return true;
	}

	/**
	 * fromConstructor true means the header is already consumed, so guildID is read without a
	 * marker check. For example, a stream holding only guildID, a marker and cryptDifficulty ends
	 * at the next available() check, leaving cryptMaxAttacks at 0.
	 */
	public void innerReadV1(com.prirevik.grunt.translate.io.MessageReader reader, boolean fromConstructor) throws java.io.IOException {
		if (!fromConstructor) {
			if (reader.available() == 0)
				return;
			if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
				return;
		}
		this.guildID = com.prirevik.common.serialization.PackUtil.unpackLong(reader);
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.cryptDifficulty = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.cryptMaxAttacks = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
	}

	public EditGuildCryptSettings(com.prirevik.grunt.translate.io.MessageReader reader) throws java.io.IOException {
		super(EditGuildCryptSettings.FULL_NAME, reader);
		guildID = 0L;
		cryptDifficulty = 0;
		cryptMaxAttacks = 0;
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// 0x2b selects innerRead, 0x2a plus three zero bytes selects V1, and any other byte throws
		// a RuntimeException.
		int header = reader.read();
		switch (header) {
			case 0x2b :
				if (!this.innerRead(reader))
					return;
				break;
			case 0x2a :
			{
				if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0)
					break;
				this.setVersion(GruntVersion.V1);
				this.innerReadV1(reader, true);
				break;
			}
			default :
				throw new java.lang.RuntimeException("Incompatable grunt version '" + header + "'");
		}
	}

	/**
	 * All three boxed fields are unboxed here, so none may be null.
	 */
	public void writeData(com.prirevik.grunt.translate.io.BufferWriter writer) throws java.io.IOException {
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packLong(writer, this.guildID);
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.cryptDifficulty);
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.cryptMaxAttacks);
	}

	public void writeDataV1(com.prirevik.grunt.translate.io.BufferWriter writer) throws java.io.IOException {
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packLong(writer, this.guildID);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.cryptDifficulty);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.cryptMaxAttacks);
	}

	public java.lang.String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EditGuildCryptSettings [");
		builder.append("guildID=" + this.guildID);
		builder.append(", cryptDifficulty=" + this.cryptDifficulty);
		builder.append(", cryptMaxAttacks=" + this.cryptMaxAttacks);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * The defaults of 0 come from the constructors, not from initializers.
	 */
	public java.lang.Long guildID;
	public java.lang.Integer cryptDifficulty;
	public java.lang.Integer cryptMaxAttacks;
}
