/*
 * Holds the data of a guild-war-ended message, a war result plus a registration start time, and
 * converts it to and from two wire layouts. The reader constructor reads a leading marker byte and
 * sends the rest either to innerRead, the tagged layout that writeData produces, or to
 * innerReadV1, the marker-prefixed layout that writeDataV1 produces. In the tagged layout, every
 * field is preceded by a tag, and the reader stops early when input runs out, so missing trailing
 * fields keep the defaults that the constructor set.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class GuildWarEnded extends NetworkMessage {
	/**
	 * Passed to the superclass by both constructors, and it is the same text that
	 * getFullName_Static returns.
	 */
	private static final String FULL_NAME = "GuildWarEnded1";

	public com.prirevik.rpg.network.messages.WarResult result;
	public Long registrationStartTime;

	public GuildWarEnded() {
		super(FULL_NAME);
		// Both constructors start from an empty result and a zero time, so toString and the write
		// methods never see a null field even when nothing is read.
		this.result = new WarResult();
		this.registrationStartTime = 0L;
	}

	public GuildWarEnded(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		this.result = new WarResult();
		this.registrationStartTime = 0L;
		int formatMarker;
		// An empty body is accepted as a V1 message that keeps all its defaults.
		if(reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
		} else {
			// 42 introduces the legacy V1 layout, 43 the tagged field layout
			formatMarker = reader.read();
			if(formatMarker != 42) {
				if(formatMarker == 43) {
					this.innerRead(reader);
					return;
				}

				throw new RuntimeException("Incompatable grunt version \'" + formatMarker + "\'");
			}

			// After a 42 marker, V1 data is read only when the next three bytes are all zero;
			// otherwise the constructor returns with the defaults and the version left as the
			// superclass set it.
			if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				this.setVersion(GruntVersion.V1);
				this.innerReadV1(reader, true);
				return;
			}
		}

	}

	public static String getFullName_Static() {
		return "GuildWarEnded1";
	}

	/**
	 * Returns false as soon as any field's tag check yields ABORT; the result is read first, then
	 * an optional registration time.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if(!this.innerReadFieldResult(reader)) {
			return false;
		} else {
			// The time is optional: with no bytes left, it stays 0.
			if(reader.available() != 0) {
				switch(shouldReadNext(16, reader)) {
				case READ:
					this.registrationStartTime = PackUtil.unpackLong(reader);
					break;
				case ABORT:
					return false;
				default:
					break;
				}
			}

			return true;
		}
	}

	/**
	 * Reads the result as a nested block in a fixed field order: war ID, guild info, MMR, rank,
	 * total guilds, offensive wins, contribution, contribution rank, claim status, user ID and ID.
	 * Each field is read only while input remains and its tag says READ, so a block cut short
	 * after the rank leaves the later fields at their WarResult defaults.
	 */
	protected boolean innerReadFieldResult(MessageReader reader) throws IOException {
		if(reader.available() != 0) {
			switch(shouldReadNext(16, reader)) {
			case READ:
				reader.beginBlock();
				// A fresh WarResult replaces the constructor's default, so values from an earlier
				// read cannot leak into this one.
				this.result = new WarResult();
				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.warID = PackUtil.unpackLong(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						if(!this.innerReadFieldResult_GuildInfo(reader)) {
							return false;
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.guildMMR = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.guildRank = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.totalGuilds = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.offensiveWins = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.contribution = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.contributionRank = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						int statusIndex = PackUtil.unpackInt(reader);
						com.prirevik.rpg.network.messages.WarResult warResult = this.result;
						com.prirevik.rpg.network.messages.GuildWarRewardClaimStatus status;
						// The claim status travels as an ordinal index; any index outside the
						// cached values, such as -1, or a count equal to the array length, maps to
						// UNKNOWN instead of throwing.
						if(statusIndex >= 0 && statusIndex < GuildWarRewardClaimStatus.valuesCached().length) {
							status = GuildWarRewardClaimStatus.valuesCached()[statusIndex];
						} else {
							status = GuildWarRewardClaimStatus.UNKNOWN;
						}

						warResult.claimStatus = status;
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.userID = PackUtil.unpackLong(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if(reader.available() != 0) {
					switch(shouldReadNext(16, reader)) {
					case READ:
						this.result.iD = PackUtil.unpackLong(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				reader.endBlock();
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
	 * Reads the nested guild info block (ID, name, emblem, war border) into a new BasicGuildInfo
	 * attached to the current result, so innerReadFieldResult must have created the result first.
	 */
	protected boolean innerReadFieldResult_GuildInfo(MessageReader reader) throws IOException {
		reader.beginBlock();
		this.result.guildInfo = new BasicGuildInfo();
		GuildEmblemType emblem;
		if(reader.available() != 0) {
			switch(shouldReadNext(16, reader)) {
			case READ:
				this.result.guildInfo.iD = PackUtil.unpackLong(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}

		if(reader.available() != 0) {
			switch(shouldReadNext(16, reader)) {
			case READ:
				this.result.guildInfo.name = PackUtil.unpackString(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}

		if(reader.available() != 0) {
			switch(shouldReadNext(16, reader)) {
			case READ:
				int emblemIndex = PackUtil.unpackInt(reader);
				com.prirevik.rpg.network.messages.BasicGuildInfo guildInfo = this.result.guildInfo;
				// Same ordinal check as the claim status: an index out of range falls back to
				// LUCKY_ORCS_FOOT.
				if(emblemIndex >= 0 && emblemIndex < GuildEmblemType.valuesCached().length) {
					emblem = GuildEmblemType.valuesCached()[emblemIndex];
				} else {
					emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
				}

				guildInfo.emblem = emblem;
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}

		if(reader.available() != 0) {
			switch(shouldReadNext(16, reader)) {
			case READ:
				this.result.guildInfo.warBorder = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}

		reader.endBlock();
		return true;
	}

	/**
	 * markerAlreadyRead is true when the caller has already consumed the 42 marker; otherwise a
	 * packed int of 42 must come first, or nothing is read.
	 */
	public void innerReadV1(MessageReader reader, boolean markerAlreadyRead) throws IOException {
		if(markerAlreadyRead || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			this.result = new WarResult();
			this.result.innerReadV1(reader, false);
			// The registration time is optional in V1 and is read only when a second 42 marker
			// precedes it.
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.registrationStartTime = PackUtil.unpackLong(reader);
			}
		}

	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("GuildWarEnded [");
		builder.append("result=" + this.result);
		builder.append(", registrationStartTime=" + this.registrationStartTime);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes tag 16 before each of the two fields, and the result goes inside its own block,
	 * matching what innerRead and innerReadFieldResult expect.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		writer.beginBlock();
		this.result.writeData(writer);
		writer.endBlock();
		writer.write(16);
		PackUtil.packLong(writer, this.registrationStartTime);
	}

	/**
	 * Mirrors innerReadV1 with a marker of 42 before the result and before the time, and both
	 * fields are always written.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		this.result.writeDataV1(writer);
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.registrationStartTime);
	}
}
