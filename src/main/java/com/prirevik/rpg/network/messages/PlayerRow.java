/*
 * Holds one player's row of power and star totals and ranks, together with user and guild details,
 * and converts it to and from a byte stream in two layouts. The reading constructor looks at the
 * first byte to pick a layout. It hands the tagged layout to innerRead, which reads the user
 * block, six integers and then the guild block in a fixed order. It hands the older
 * marker-separated layout to innerReadV1. writeData and writeDataV1 write the same fields in the
 * same order as their readers, so a change on one side must be mirrored on the other.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class PlayerRow extends NetworkMessage {
	/**
	 * Both constructors pass this name to super, and getFullName_Static returns it, so the static
	 * name and the instance name stay the same.
	 */
	private static final String FULL_NAME = "PlayerRow" + 1;
	public BasicUserInfo info;
	/**
	 * Each numeric field starts at 0 in both constructors and keeps that value when a read ends
	 * before reaching it.
	 */
	public Integer totalPower;
	public Integer teamPower;
	public Integer totalStars;
	public Integer totalPowerRank;
	public Integer teamPowerRank;
	public Integer totalStarsRank;
	public BasicGuildInfo guildInfo;
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Gives every field a non-null default, so writeData can be called right away without info or
	 * guildInfo being null.
	 */
	public PlayerRow() {
		super(FULL_NAME);
		this.info = new BasicUserInfo();
		this.totalPower = 0;
		this.teamPower = 0;
		this.totalStars = 0;
		this.totalPowerRank = 0;
		this.teamPowerRank = 0;
		this.totalStarsRank = 0;
		this.guildInfo = new BasicGuildInfo();
	}

	public PlayerRow(final MessageReader buffer) throws IOException {
		super(FULL_NAME, buffer);
		// Defaults are set before reading, so any field the stream leaves out still holds a
		// non-null value.
		this.info = new BasicUserInfo();
		this.totalPower = 0;
		this.teamPower = 0;
		this.totalStars = 0;
		this.totalPowerRank = 0;
		this.teamPowerRank = 0;
		this.totalStarsRank = 0;
		this.guildInfo = new BasicGuildInfo();
		// An empty stream is treated as the V1 layout with all defaults kept, and nothing is read.
		if (buffer.available() == 0) {
			this.setVersion(GruntVersion.V1);
		} else {
			final int firstByte = buffer.read();
			switch (firstByte) {
				case 42: {
					// The && chain stops at the first non-zero byte, so a header such as 42, 0, 5
					// consumes three bytes and leaves the rest unread. In that case the switch
					// breaks and the constructor ends with the defaults and no version set here.
					if (buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
						this.setVersion(GruntVersion.V1);
						// Passing true tells innerReadV1 that the leading marker has already been
						// consumed.
						this.innerReadV1(buffer, true);
						return;
					}
					break;
				}
				case 43: {
					// A first byte of 43 selects the tagged layout. Its boolean result is ignored
					// here, so an aborted read keeps whatever fields were filled before the abort.
					this.innerRead(buffer);
					return;
				}
				default: {
					// Any other first byte, for example 0 or 44, is rejected with an unchecked
					// exception rather than an IOException.
					throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
				}
			}
		}
	}

	/**
	 * Reads in the order writeData writes: the user block, totalPower, teamPower, totalStars, the
	 * three ranks, then the guild block. Returns false as soon as shouldReadNext answers ABORT or
	 * a nested reader fails, leaving later fields at their defaults, and returns true otherwise.
	 */
	protected boolean innerRead(final MessageReader buffer) throws IOException {
		if (!this.innerReadFieldInfo(buffer)) {
			return false;
		}
		// shouldReadNext yields 1 to read the next field and 3 to stop reading
		if (buffer.available() != 0) {
			// Each field is read only while bytes remain, and a shouldReadNext result other than
			// READ or ABORT skips it. So a stream that ends after totalStars leaves all three
			// ranks at 0.
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					this.totalPower = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					this.teamPower = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					this.totalStars = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					this.totalPowerRank = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					this.teamPowerRank = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					this.totalStarsRank = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		// The guild block comes last, so its result becomes the result of the whole read.
		return this.innerReadFieldGuildInfo(buffer);
	}

	/**
	 * Reads the optional guild block. After a READ it opens a nested block, replaces guildInfo
	 * with a fresh object and fills iD, name, emblem and warBorder in that order before closing
	 * the block. An absent or skipped block keeps the guildInfo the constructor set and returns
	 * true.
	 */
	protected boolean innerReadFieldGuildInfo(final MessageReader buffer) throws IOException {
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					buffer.beginBlock();
					// A new object is made here, so any field this block omits keeps the defaults
					// of a freshly built BasicGuildInfo.
					this.guildInfo = new BasicGuildInfo();
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.guildInfo.iD = PackUtil.unpackLong(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.guildInfo.name = PackUtil.unpackString(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								final int ordinal = PackUtil.unpackInt(buffer);
								// Ordinals are mapped through the cached values array. Anything
								// outside 0 to length minus 1, such as -1 or length itself, falls
								// back to LUCKY_ORCS_FOOT instead of throwing.
								if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
									this.guildInfo.emblem = GuildEmblemType.valuesCached()[ordinal];
								} else {
									this.guildInfo.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
								}
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.guildInfo.warBorder = PackUtil.unpackInt(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					// Pairs with the beginBlock call at the start of this case.
					buffer.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the user block the same way as the guild block, filling eleven BasicUserInfo fields in
	 * writer order. The avatar is a further nested block, handled by innerReadFieldInfo_Avatar.
	 */
	protected boolean innerReadFieldInfo(final MessageReader buffer) throws IOException {
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					buffer.beginBlock();
					this.info = new BasicUserInfo();
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.iD = PackUtil.unpackLong(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.name = PackUtil.unpackString(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.userLastActive = PackUtil.unpackLong(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.teamLevel = PackUtil.unpackInt(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								final int ordinal = PackUtil.unpackInt(buffer);
								// Out-of-range ordinals map to UnitType.DEFAULT. For example, with
								// 10 cached values, ordinal 10 gives DEFAULT while 9 gives the
								// last value.
								if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
									this.info.oldAvatar = UnitType.valuesCached()[ordinal];
								} else {
									this.info.oldAvatar = UnitType.DEFAULT;
								}
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.vIPLevel = PackUtil.unpackInt(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.guildID = PackUtil.unpackLong(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								final int ordinal = PackUtil.unpackInt(buffer);
								// Role ordinals outside the cached range fall back to MEMBER.
								if (ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
									this.info.guildRole = GuildRole.valuesCached()[ordinal];
								} else {
									this.info.guildRole = GuildRole.MEMBER;
								}
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.creationTime = PackUtil.unpackLong(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								// shouldReadNext has already taken this field's tag, so the helper
								// starts directly with beginBlock. A false result from it is
								// passed up as an abort.
								if (!this.innerReadFieldInfo_Avatar(buffer)) {
									return false;
								}
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					if (buffer.available() != 0) {
						switch (this.shouldReadNext(16, buffer)) {
							case READ: {
								this.info.previousName = PackUtil.unpackString(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					buffer.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Reads the avatar's nested block: unit, then skin, each stored by ordinal, with DEFAULT for
	 * values outside the cached range. It assigns a new Avatar into info first, so the caller must
	 * already have created info.
	 */
	protected boolean innerReadFieldInfo_Avatar(final MessageReader buffer) throws IOException {
		buffer.beginBlock();
		this.info.avatar = new Avatar();
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					final int ordinal = PackUtil.unpackInt(buffer);
					if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
						this.info.avatar.unit = UnitType.valuesCached()[ordinal];
					} else {
						this.info.avatar.unit = UnitType.DEFAULT;
					}
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (buffer.available() != 0) {
			switch (this.shouldReadNext(16, buffer)) {
				case READ: {
					final int ordinal = PackUtil.unpackInt(buffer);
					if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
						this.info.avatar.skin = ItemType.valuesCached()[ordinal];
					} else {
						this.info.avatar.skin = ItemType.DEFAULT;
					}
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		buffer.endBlock();
		return true;
	}

	/**
	 * Reads the older layout, where each field is preceded by a packed 42 marker rather than a
	 * tag. Reading stops silently at the first missing or mismatched marker, leaving that field
	 * and all later ones at their current values. For example, a stream ending after totalStars
	 * leaves the three ranks untouched.
	 */
	public void innerReadV1(final MessageReader buffer, final boolean sentAll) throws IOException {
		// With sentAll false, the leading marker is read and checked here; with true, the caller
		// has already consumed it. A marker that is not 42 is still consumed before returning.
		if (!sentAll && (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42)) {
			return;
		}
		this.info = new BasicUserInfo();
		this.info.innerReadV1(buffer, false);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		this.totalPower = PackUtil.unpackInt(buffer);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		this.teamPower = PackUtil.unpackInt(buffer);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		this.totalStars = PackUtil.unpackInt(buffer);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		this.totalPowerRank = PackUtil.unpackInt(buffer);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		this.teamPowerRank = PackUtil.unpackInt(buffer);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		this.totalStarsRank = PackUtil.unpackInt(buffer);
		if (buffer.available() == 0 || PackUtil.unpackInt(buffer) != 42) {
			return;
		}
		(this.guildInfo = new BasicGuildInfo()).innerReadV1(buffer, false);
	}

	/**
	 * Builds a one-line summary with the fields in declaration order. Nested info and guildInfo
	 * use their own toString, and a null field prints as null through string concatenation.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("PlayerRow [");
		builder.append("info=" + this.info + "");
		builder.append(", totalPower=" + this.totalPower + "");
		builder.append(", teamPower=" + this.teamPower + "");
		builder.append(", totalStars=" + this.totalStars + "");
		builder.append(", totalPowerRank=" + this.totalPowerRank + "");
		builder.append(", teamPowerRank=" + this.teamPowerRank + "");
		builder.append(", totalStarsRank=" + this.totalStarsRank + "");
		builder.append(", guildInfo=" + this.guildInfo + "");
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the tagged layout that innerRead reads: the value 16 before each field, with info and
	 * guildInfo each wrapped in a block. Both objects must be non-null, since their writeData is
	 * called directly. The version byte that the reading constructor checks first is not written
	 * here.
	 */
	public void writeData(final BufferWriter buffer) throws IOException {
		buffer.write(16);
		buffer.beginBlock();
		this.info.writeData(buffer);
		buffer.endBlock();
		buffer.write(16);
		PackUtil.packInt(buffer, this.totalPower);
		buffer.write(16);
		PackUtil.packInt(buffer, this.teamPower);
		buffer.write(16);
		PackUtil.packInt(buffer, this.totalStars);
		buffer.write(16);
		PackUtil.packInt(buffer, this.totalPowerRank);
		buffer.write(16);
		PackUtil.packInt(buffer, this.teamPowerRank);
		buffer.write(16);
		PackUtil.packInt(buffer, this.totalStarsRank);
		buffer.write(16);
		buffer.beginBlock();
		this.guildInfo.writeData(buffer);
		buffer.endBlock();
	}

	/**
	 * Writes the older layout: a packed 42 before the user data and before every later field,
	 * matching the checks in innerReadV1 when sentAll is false.
	 */
	public void writeDataV1(final BufferWriter buffer) throws IOException {
		PackUtil.packInt(buffer, 42);
		this.info.writeDataV1(buffer);
		PackUtil.packInt(buffer, 42);
		PackUtil.packInt(buffer, this.totalPower);
		PackUtil.packInt(buffer, 42);
		PackUtil.packInt(buffer, this.teamPower);
		PackUtil.packInt(buffer, 42);
		PackUtil.packInt(buffer, this.totalStars);
		PackUtil.packInt(buffer, 42);
		PackUtil.packInt(buffer, this.totalPowerRank);
		PackUtil.packInt(buffer, 42);
		PackUtil.packInt(buffer, this.teamPowerRank);
		PackUtil.packInt(buffer, 42);
		PackUtil.packInt(buffer, this.totalStarsRank);
		PackUtil.packInt(buffer, 42);
		this.guildInfo.writeDataV1(buffer);
	}
}
