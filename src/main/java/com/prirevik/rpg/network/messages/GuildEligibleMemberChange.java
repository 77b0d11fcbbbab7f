/*
 * Carries three fields, added, memberID and optOutCooldownEnd, and turns them into bytes and back
 * in two layouts. The reading constructor checks a header byte and hands the rest of the input to
 * innerRead or innerReadV1. writeData and writeDataV1 produce the matching layouts. Both layouts
 * keep the fields in the same fixed order, and a field the input never supplies keeps its
 * initializer default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

public class GuildEligibleMemberChange extends NetworkMessage {
	private static final String FULL_NAME = "GuildEligibleMemberChange1";

	/**
	 * whether this is added or removed
	 */
	public Boolean added;

	/**
	 * member id
	 */
	public Long memberID;

	public Long optOutCooldownEnd;
	{
		added = false;
		memberID = 0L;
		optOutCooldownEnd = 0L;
	}

	public GuildEligibleMemberChange() {
		super(FULL_NAME);
	}

	public GuildEligibleMemberChange(MessageReader reader) throws java.io.IOException {
		super(FULL_NAME, reader);
		if(reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			int read = reader.read();
			if(read != 42) {
				if(read == 43) {
					innerRead(reader);
					return;
				}
				throw new RuntimeException("Incompatable grunt version '" + read + "'");
			}
			// Because && stops at the first nonzero byte, only that many bytes are consumed. Only
			// three zero bytes set V1 and read the fields with stayForever true.
			if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(reader, true);
			}
		}
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Returns false as soon as shouldReadNext answers ABORT, leaving that field and all later ones
	 * at their current values. Any other answer except READ skips just that field. The 16 passed
	 * in matches the byte writeData puts before every field.
	 */
	protected boolean innerRead(MessageReader reader) throws java.io.IOException {
		// each field is read, skipped, or ends the read early
		if(reader.available() != 0) {
			ReadAction action = shouldReadNext(16, reader);
			if(action == ReadAction.READ) {
				added = PackUtil.unpackBoolean(reader);
			} else if(action == ReadAction.ABORT) {
				return false;
			}
		}
		if(reader.available() != 0) {
			ReadAction action = shouldReadNext(16, reader);
			if(action == ReadAction.READ) {
				memberID = PackUtil.unpackLong(reader);
			} else if(action == ReadAction.ABORT) {
				return false;
			}
		}
		if(reader.available() != 0) {
			ReadAction action = shouldReadNext(16, reader);
			if(action == ReadAction.READ) {
				optOutCooldownEnd = PackUtil.unpackLong(reader);
			} else if(action == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean stayForever) throws java.io.IOException {
		// With stayForever true, added is read with no 42 marker in front, as the constructor does
		// after its header. Each later field needs its own packed 42. A different value, which is
		// still consumed, or the end of input stops reading and leaves the remaining fields
		// unchanged.
		if(stayForever || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			added = PackUtil.unpackBoolean(reader);
		} else {
			return;
		}
		if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			memberID = PackUtil.unpackLong(reader);
		} else {
			return;
		}
		if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			optOutCooldownEnd = PackUtil.unpackLong(reader);
		} else {
			return;
		}
	}

	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("GuildEligibleMemberChange" + " [");
		sb.append("added=" + added);
		sb.append(", memberID=" + memberID);
		sb.append(", optOutCooldownEnd=" + optOutCooldownEnd);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Puts the byte 16 before each field, which is what innerRead checks through shouldReadNext.
	 */
	public void writeData(BufferWriter writer) throws java.io.IOException {
		writer.write(16);
		PackUtil.packBoolean(writer, added);
		writer.write(16);
		PackUtil.packLong(writer, memberID);
		writer.write(16);
		PackUtil.packLong(writer, optOutCooldownEnd);
	}

	/**
	 * Writes a packed 42 before every field, including the first, so innerReadV1 with stayForever
	 * false reads all three.
	 */
	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, added);
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, memberID);
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, optOutCooldownEnd);
	}

}
