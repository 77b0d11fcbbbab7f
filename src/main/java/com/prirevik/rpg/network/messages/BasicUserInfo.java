/*
 * Holds a user's profile fields (id, names, activity and creation times, levels, guild membership,
 * avatars) and converts them to and from two wire formats. The MessageReader constructor picks the
 * format from the first byte. A 43 goes to innerRead, which reads tag-16 fields in the order
 * writeData emits them. A 42 followed by three zero bytes goes to innerReadV1, which reads the
 * 42-marked fields that writeDataV1 emits. Both readers leave any field they do not reach at its
 * initialiser value, so a short stream yields a partly defaulted object.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class BasicUserInfo extends NetworkMessage {

	/**
	 * Name handed to both NetworkMessage constructors; getFullName_Static exposes it without
	 * needing an instance.
	 */
	private static final String FULL_NAME = "BasicUserInfo1";

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * The field initialisers are the values kept when the stream is empty or a reader stops before
	 * reaching a field.
	 */
	public Long iD = 0L;

	public String name = "";

	public Long userLastActive = 0L;

	public Integer teamLevel = 0;

	/**
	 * Decoded from an ordinal; an out-of-range ordinal falls back to UnitType.DEFAULT rather than
	 * throwing.
	 */
	public UnitType oldAvatar = UnitType.DEFAULT;

	public Integer vIPLevel = 0;

	public Long guildID = 0L;

	public GuildRole guildRole = GuildRole.MEMBER;

	public Long creationTime = 0L;

	public Avatar avatar = new Avatar();

	public String previousName = "";

	public BasicUserInfo() {
		super(FULL_NAME);
	}

	/**
	 * An empty stream (after the superclass has read from it) yields a V1 object with all
	 * defaults. Any first byte other than 42 or 43 throws; for example, 44 gives "Incompatable
	 * grunt version '44'".
	 */
	public BasicUserInfo(MessageReader inStream) throws IOException {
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
				// Passing true makes innerReadV1 read iD directly, without first reading a 42
				// marker.
				innerReadV1(inStream, true);
			}
			break;
		case 43:
			// The boolean result is ignored here, so an ABORT only leaves the remaining fields at
			// their defaults.
			innerRead(inStream);
			break;
		default:
			throw new RuntimeException("Incompatable grunt version '" + version + "'");
		}
	}

	/**
	 * Reads fields in writeData's order, each one only while bytes remain and only when
	 * shouldReadNext with tag 16 answers READ. ABORT returns false at once, and any other answer
	 * leaves that field unchanged and moves on. Returns true once every field has been considered.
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
			case READ: // Name
				name = PackUtil.unpackString(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // UserLastActive
				userLastActive = PackUtil.unpackLong(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // TeamLevel
				teamLevel = PackUtil.unpackInt(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // OldAvatar
				int aInt = PackUtil.unpackInt(inStream);
				// Example: if UnitType has 5 constants, an unpacked 7 or -1 becomes
				// UnitType.DEFAULT, while 3 selects the fourth constant.
				oldAvatar = aInt >= 0 && aInt < UnitType.valuesCached().length ? UnitType.valuesCached()[aInt] : UnitType.DEFAULT;
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // VIPLevel
				vIPLevel = PackUtil.unpackInt(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // GuildID
				guildID = PackUtil.unpackLong(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // GuildRole
				int aInt = PackUtil.unpackInt(inStream);
				// Same bounds check as for the unit type, with GuildRole.MEMBER as the fallback
				// for an unknown ordinal.
				guildRole = aInt >= 0 && aInt < GuildRole.valuesCached().length ? GuildRole.valuesCached()[aInt] : GuildRole.MEMBER;
				break;
			case ABORT:
				return false;
			}
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // CreationTime
				creationTime = PackUtil.unpackLong(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		// Avatar is nested in a block, so its read is delegated to a helper that brackets the
		// reads with beginBlock and endBlock to match writeData.
		if (!innerReadFieldAvatar(inStream)) {
			return false;
		}
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // PreviousName
				previousName = PackUtil.unpackString(inStream);
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/**
	 * Replaces avatar with a fresh Avatar only when its tag answers READ, then fills unit and skin
	 * inside the block. A sub-field that is not read keeps the fresh Avatar's initial value, not
	 * the previous avatar's.
	 */
	protected boolean innerReadFieldAvatar(MessageReader inStream) throws IOException {
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
			case READ: // Avatar
				inStream.beginBlock();
				avatar = new Avatar();
				if (inStream.available() != 0) {
					switch (shouldReadNext(16, inStream)) {
					case READ: // Unit
						int aInt = PackUtil.unpackInt(inStream);
						avatar.unit = aInt >= 0 && aInt < UnitType.valuesCached().length ? UnitType.valuesCached()[aInt] : UnitType.DEFAULT;
						break;
					case ABORT:
						return false;
					}
				}
				if (inStream.available() != 0) {
					switch (shouldReadNext(16, inStream)) {
					case READ: // Skin
						int aInt = PackUtil.unpackInt(inStream);
						// Skin uses ItemType ordinals, with ItemType.DEFAULT for values outside
						// the constant range.
						avatar.skin = aInt >= 0 && aInt < ItemType.valuesCached().length ? ItemType.valuesCached()[aInt] : ItemType.DEFAULT;
						break;
					case ABORT:
						return false;
					}
				}
				inStream.endBlock();
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/** Reads the current object from the given input stream */
	public void innerReadV1(MessageReader inStream, boolean skipTag) throws IOException {
		// Each field is guarded by a packed int that must equal 42, and the marker is consumed
		// even when it holds some other value. Because of the nesting, the first missing or wrong
		// marker ends the read, leaving every later field at its current value.
		if (skipTag || inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
			iD = PackUtil.unpackLong(inStream);
			if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
				name = PackUtil.unpackString(inStream);
				if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
					userLastActive = PackUtil.unpackLong(inStream);
					if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
						teamLevel = PackUtil.unpackInt(inStream);
						if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
							int aInt = PackUtil.unpackInt(inStream);
							oldAvatar = aInt >= 0 && aInt < UnitType.valuesCached().length ? UnitType.valuesCached()[aInt] : UnitType.DEFAULT;
							if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
								vIPLevel = PackUtil.unpackInt(inStream);
								if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
									guildID = PackUtil.unpackLong(inStream);
									if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
										aInt = PackUtil.unpackInt(inStream);
										// Reuses aInt from the oldAvatar step; only the GuildRole
										// bounds apply here.
										guildRole = aInt >= 0 && aInt < GuildRole.valuesCached().length ? GuildRole.valuesCached()[aInt] : GuildRole.MEMBER;
										if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
											creationTime = PackUtil.unpackLong(inStream);
											if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
												avatar = new Avatar();
												avatar.innerReadV1(inStream, false);
												if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
													previousName = PackUtil.unpackString(inStream);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/** Returns a printable representation of this object */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BasicUserInfo").append(" [");
		builder.append("iD=").append(iD);
		builder.append(", name=").append(name);
		builder.append(", userLastActive=").append(userLastActive);
		builder.append(", teamLevel=").append(teamLevel);
		builder.append(", oldAvatar=").append(oldAvatar);
		builder.append(", vIPLevel=").append(vIPLevel);
		builder.append(", guildID=").append(guildID);
		builder.append(", guildRole=").append(guildRole);
		builder.append(", creationTime=").append(creationTime);
		builder.append(", avatar=").append(avatar);
		builder.append(", previousName=").append(previousName);
		builder.append("]");
		return builder.toString();
	}

	/** Writes the current object to the given OuputStream */
	public void writeData(BufferWriter outStream) throws IOException {
		// Each field is preceded by the byte 16, the tag innerRead passes to shouldReadNext, so
		// adding, removing or reordering writes here must be mirrored in innerRead.
		outStream.write(16);
		PackUtil.packLong(outStream, iD);
		outStream.write(16);
		PackUtil.packString(outStream, name);
		outStream.write(16);
		PackUtil.packLong(outStream, userLastActive);
		outStream.write(16);
		PackUtil.packInt(outStream, teamLevel);
		outStream.write(16);
		// Enums are sent as ordinals, so reordering UnitType or GuildRole constants changes how
		// existing data decodes.
		PackUtil.packInt(outStream, oldAvatar.ordinal());
		outStream.write(16);
		PackUtil.packInt(outStream, vIPLevel);
		outStream.write(16);
		PackUtil.packLong(outStream, guildID);
		outStream.write(16);
		PackUtil.packInt(outStream, guildRole.ordinal());
		outStream.write(16);
		PackUtil.packLong(outStream, creationTime);
		outStream.write(16);
		// This block framing pairs with the beginBlock/endBlock calls in innerReadFieldAvatar.
		outStream.beginBlock();
		avatar.writeData(outStream);
		outStream.endBlock();
		outStream.write(16);
		PackUtil.packString(outStream, previousName);
	}

	/** Writes the current object to the given OuputStream in the V1 format */
	public void writeDataV1(BufferWriter outStream) throws IOException {
		// Writes the packed marker 42 before every field, in innerReadV1's order. Unlike
		// writeData, the avatar is not block-framed and goes through its own writeDataV1.
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, iD);
		PackUtil.packInt(outStream, 42);
		PackUtil.packString(outStream, name);
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, userLastActive);
		PackUtil.packInt(outStream, 42);
		PackUtil.packInt(outStream, teamLevel);
		PackUtil.packInt(outStream, 42);
		PackUtil.packInt(outStream, oldAvatar.ordinal());
		PackUtil.packInt(outStream, 42);
		PackUtil.packInt(outStream, vIPLevel);
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, guildID);
		PackUtil.packInt(outStream, 42);
		PackUtil.packInt(outStream, guildRole.ordinal());
		PackUtil.packInt(outStream, 42);
		PackUtil.packLong(outStream, creationTime);
		PackUtil.packInt(outStream, 42);
		avatar.writeDataV1(outStream);
		PackUtil.packInt(outStream, 42);
		PackUtil.packString(outStream, previousName);
	}

}
