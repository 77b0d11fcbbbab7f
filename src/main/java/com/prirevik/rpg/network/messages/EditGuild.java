/*
 * Holds the values of a guild edit and converts them to and from bytes in two layouts. The reading
 * constructor picks the layout from the first byte: 0x2b goes through innerRead, where each field
 * is preceded by a 16 that shouldReadNext checks; 0x2a followed by three zero bytes selects V1 and
 * innerReadV1, where each field is preceded by a packed int 0x2a. writeData and writeDataV1 emit
 * the fields in the order their readers expect, and both readers stop quietly when input runs out,
 * so trailing fields keep their defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;

public class EditGuild extends com.prirevik.grunt.translate.NetworkMessage {

	/**
	 * Name handed to the superclass by both constructors and returned by getFullName_Static.
	 */
	private static final java.lang.String FULL_NAME = "EditGuild1";
	/**
	 * motto and newMemberPolicy get their field initializers; the rest are set here so writeData
	 * never unboxes a null.
	 */
	public EditGuild() {
		super(EditGuild.FULL_NAME);
		minLevel = 0;
		emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
		country = "";
		timeZone = "";
		cryptDifficulty = 0;
		guildID = 0L;
	}

	public static java.lang.String getFullName_Static() {
		return EditGuild.FULL_NAME;
	}

	/**
	 * Reads the tagged layout in writeData order: for each field, if bytes remain, shouldReadNext
	 * with tag 16 decides; ABORT ends the whole read with false, READ decodes the field, and any
	 * other result leaves the field as it is. A stream that ends early leaves the later fields at
	 * their defaults and still returns true.
	 */
	protected boolean innerRead(com.prirevik.grunt.translate.io.MessageReader reader) throws java.io.IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.motto = com.prirevik.common.serialization.PackUtil.unpackString(reader);
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					int policyIndex = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
					GuildNewMemberPolicy policy;
					// An out-of-range ordinal, such as -1 or one equal to the number of policies,
					// falls back to PRIVATE instead of throwing.
					if (policyIndex >= 0 && policyIndex < GuildNewMemberPolicy.valuesCached().length) {
						policy = GuildNewMemberPolicy.valuesCached()[policyIndex];
					} else {
						policy = GuildNewMemberPolicy.PRIVATE;
					}
					this.newMemberPolicy = policy;
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.minLevel = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					int emblemIndex = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
					GuildEmblemType emblemType;
					// Same bounds check as the policy: unknown emblem ordinals become
					// LUCKY_ORCS_FOOT.
					if (emblemIndex >= 0 && emblemIndex < GuildEmblemType.valuesCached().length) {
						emblemType = GuildEmblemType.valuesCached()[emblemIndex];
					} else {
						emblemType = GuildEmblemType.LUCKY_ORCS_FOOT;
					}
					this.emblem = emblemType;
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.country = com.prirevik.common.serialization.PackUtil.unpackString(reader);
					break;
			}
		}
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.timeZone = com.prirevik.common.serialization.PackUtil.unpackString(reader);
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
		// Last field; a stream that ends before it leaves guildID at 0L.
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
				case ABORT :
					return false;
				case READ :
					this.guildID = com.prirevik.common.serialization.PackUtil.unpackLong(reader);
					break;
			}
		}
		return true;
	}

	/**
	 * Reads the V1 layout, where every field follows a packed int 0x2a. When fromConstructor is
	 * true, the constructor has already consumed the header bytes, so the first field is read at
	 * once; otherwise the first marker is checked like the rest. Reading stops silently at end of
	 * input or at any int other than 0x2a, keeping the defaults for the remaining fields.
	 */
	public void innerReadV1(com.prirevik.grunt.translate.io.MessageReader reader, boolean fromConstructor) throws java.io.IOException {
		if (!fromConstructor) {
			if (reader.available() == 0)
				return;
			if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
				return;
		}
		this.motto = com.prirevik.common.serialization.PackUtil.unpackString(reader);
		if (reader.available() == 0)
			return;
		// The marker int is consumed even when it does not match, and a mismatch ends reading
		// here.
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		int policyIndex = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
		GuildNewMemberPolicy policy;
		if (policyIndex >= 0 && policyIndex < GuildNewMemberPolicy.valuesCached().length) {
			policy = GuildNewMemberPolicy.valuesCached()[policyIndex];
		} else {
			policy = GuildNewMemberPolicy.PRIVATE;
		}
		this.newMemberPolicy = policy;
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.minLevel = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		int emblemIndex = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
		GuildEmblemType emblemType;
		if (emblemIndex >= 0 && emblemIndex < GuildEmblemType.valuesCached().length) {
			emblemType = GuildEmblemType.valuesCached()[emblemIndex];
		} else {
			emblemType = GuildEmblemType.LUCKY_ORCS_FOOT;
		}
		this.emblem = emblemType;
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.country = com.prirevik.common.serialization.PackUtil.unpackString(reader);
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.timeZone = com.prirevik.common.serialization.PackUtil.unpackString(reader);
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.cryptDifficulty = com.prirevik.common.serialization.PackUtil.unpackInt(reader);
		if (reader.available() == 0)
			return;
		if (com.prirevik.common.serialization.PackUtil.unpackInt(reader) != 0x2a)
			return;
		this.guildID = com.prirevik.common.serialization.PackUtil.unpackLong(reader);
	}

	/**
	 * Decodes a received message. The defaults are assigned before any byte is read, so fields
	 * absent from the stream hold the same values the no-argument constructor gives. An empty
	 * stream is treated as V1 with all defaults.
	 */
	public EditGuild(com.prirevik.grunt.translate.io.MessageReader reader) throws java.io.IOException {
		super(EditGuild.FULL_NAME, reader);
		minLevel = 0;
		emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
		country = "";
		timeZone = "";
		cryptDifficulty = 0;
		guildID = 0L;
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// The first byte selects the layout: 0x2b for the tagged layout, 0x2a for V1; any other
		// value throws.
		int header = reader.read();
		switch (header) {
			case 0x2b :
				// On ABORT the constructor returns early, keeping the fields decoded so far and
				// defaults for the rest.
				if (!this.innerRead(reader))
					return;
				break;
			case 0x2a :
			{
				// V1 is accepted only when the next three bytes are all zero; the short-circuit
				// stops reading at the first non-zero byte, and the fields then keep their
				// defaults.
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
	 * Writes the tagged layout that innerRead reads: each field is preceded by a 16, in the same
	 * order innerRead expects, so reordering either side breaks decoding. The boxed numbers and
	 * both enums must be non-null, since they are unboxed or asked for ordinal().
	 */
	public void writeData(com.prirevik.grunt.translate.io.BufferWriter writer) throws java.io.IOException {
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packString(writer, this.motto);
		writer.write(16);
		// Enums are sent by ordinal, so reordering the constants of GuildNewMemberPolicy or
		// GuildEmblemType changes what a reader decodes.
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.newMemberPolicy.ordinal());
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.minLevel);
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.emblem.ordinal());
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packString(writer, this.country);
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packString(writer, this.timeZone);
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.cryptDifficulty);
		writer.write(16);
		com.prirevik.common.serialization.PackUtil.packLong(writer, this.guildID);
	}

	/**
	 * Writes the V1 layout that innerReadV1 reads, with a packed 0x2a before every field,
	 * including the first.
	 */
	public void writeDataV1(com.prirevik.grunt.translate.io.BufferWriter writer) throws java.io.IOException {
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packString(writer, this.motto);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.newMemberPolicy.ordinal());
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.minLevel);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.emblem.ordinal());
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packString(writer, this.country);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packString(writer, this.timeZone);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packInt(writer, this.cryptDifficulty);
		com.prirevik.common.serialization.PackUtil.packInt(writer, 0x2a);
		com.prirevik.common.serialization.PackUtil.packLong(writer, this.guildID);
	}

	/**
	 * String concatenation prints a null field as "null" rather than throwing.
	 */
	public java.lang.String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("EditGuild [");
		builder.append("motto=" + this.motto);
		builder.append(", newMemberPolicy=" + this.newMemberPolicy);
		builder.append(", minLevel=" + this.minLevel);
		builder.append(", emblem=" + this.emblem);
		builder.append(", country=" + this.country);
		builder.append(", timeZone=" + this.timeZone);
		builder.append(", cryptDifficulty=" + this.cryptDifficulty);
		builder.append(", guildID=" + this.guildID);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * motto and newMemberPolicy default through initializers; the other fields get their defaults
	 * in the constructors.
	 */
	public java.lang.String motto = "";
	public com.prirevik.rpg.network.messages.GuildNewMemberPolicy newMemberPolicy = GuildNewMemberPolicy.PRIVATE;
	public java.lang.Integer minLevel;
	public com.prirevik.rpg.network.messages.GuildEmblemType emblem;
	public java.lang.String country;
	public java.lang.String timeZone;
	public java.lang.Integer cryptDifficulty;
	public java.lang.Long guildID;
}
