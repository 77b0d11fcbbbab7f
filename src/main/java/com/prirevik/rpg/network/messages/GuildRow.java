/*
 * Carries one GuildInfo and decodes it from either of two wire formats. The reading constructor
 * inspects a leading marker. A 43 sends control to innerRead, which reads a tag-gated block
 * through innerReadFieldGuildInfo and its nested innerReadFieldGuildInfo_BasicInfo. A 42 followed
 * by three zero bytes sends control to innerReadV1, which defers to GuildInfo's own V1 reader.
 * writeData and writeDataV1 produce the matching shapes, so each writer must stay in step with its
 * reader.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

/**
 * A single guild row
 */
public class GuildRow extends NetworkMessage {
	
	private final static String FULL_NAME = "GuildRow1";

	/**
	 * Starts as an empty GuildInfo, so toString and the writers work on a freshly built row. Each
	 * successful read replaces it with a new object rather than filling in the old one.
	 */
	public GuildInfo guildInfo = new GuildInfo();
	
	public GuildRow()
	{
		super(FULL_NAME);
	}
	/**
	 * Gives the name without needing an instance; it is the same string the constructors pass to
	 * the base.
	 */
	public static String getFullName_Static()	{		return FULL_NAME;		}

	public GuildRow(MessageReader reader) throws IOException
	{
		super(FULL_NAME, reader);

		// An empty body leaves guildInfo at its defaults and marks the row as V1.
		if (reader.available() == 0)
		{
			setVersion(GruntVersion.V1);
			return;
		}
		// 43 marks the current format, 42 followed by three zero bytes the V1 format
		int temp = reader.read();
		if (temp != 43)
		{
			if (temp == 42)
			{
				// The three zero bytes confirm the V1 header. Any nonzero byte ends construction
				// with the version unset and guildInfo untouched.
				if (reader.read() != 0 || reader.read() != 0 || reader.read() != 0)
				{
					return;
				}
				setVersion(GruntVersion.V1);
				temp = 42;
			}
			else
			{

				throw new RuntimeException("Incompatable grunt version '" + temp + "'");
			}
		}

		if (temp == 42)
		{
			// skipData is true because the header bytes have already been consumed here.
			innerReadV1(reader, true);
		}
		else
		{
			innerRead(reader);
		}
		return;
	}

	public void innerReadV1(MessageReader reader, boolean skipData) throws IOException
	{
		// When skipData is false, the V1 data must start with its own packed 42 marker, the one
		// writeDataV1 writes. If the marker is missing or the reader is empty, the method returns
		// with guildInfo unchanged.
		if(!skipData)
		{
			if(reader.available() == 0)
				return;

			int tempVal = PackUtil.unpackInt(reader);
			if(tempVal != 42) return;
		}

		// GuildInfo's V1 data is read straight after this object's marker. This matches
		// writeDataV1, which packs 42 and then calls guildInfo.writeDataV1.
		guildInfo = new GuildInfo();
		guildInfo.innerReadV1(reader, false);
	}

	protected boolean innerRead(MessageReader reader) throws IOException
	{
		// Returns false only when a field read aborts. An empty reader is a valid row with the
		// default guildInfo.
		if(reader.available() == 0)
			return true;

		if(!innerReadFieldGuildInfo(reader))
			return false;

		return true;
	}

	protected boolean innerReadFieldGuildInfo(MessageReader reader) throws IOException
	{
		if(reader.available() == 0)
			return true;


		if(reader.available() != 0)
		{
			// The tag 16 matches the byte that writeData writes before its block. ABORT fails the
			// whole read; any other non-READ action leaves guildInfo as it was.
			switch(shouldReadNext(16, reader))
			{
				case READ:
				{
					// A new GuildInfo is created inside the block, so any field the block does not
					// carry keeps its GuildInfo default rather than an older value.
					reader.beginBlock();
					guildInfo = new GuildInfo();

					// Fields are decoded positionally in the order below, each guarded by
					// available(), so a shorter block simply stops early. For example, a block
					// holding only basicInfo and memberCount leaves motto and every later field at
					// its default. Swapping two steps would put values into the wrong fields.
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								// The nested reader returns false on ABORT, and that result
								// propagates up as a failed read.
								if(!innerReadFieldGuildInfo_BasicInfo(reader))
									return false;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.memberCount = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								String tempVal = PackUtil.unpackString(reader);
								guildInfo.motto = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int enumTemp = PackUtil.unpackInt(reader);
								// Indices outside the enum's range, such as -1, fall back to
								// PRIVATE instead of throwing.
								guildInfo.newMemberPolicy = enumTemp >= 0 && enumTemp < GuildNewMemberPolicy.valuesCached().length ? GuildNewMemberPolicy.valuesCached()[enumTemp] : GuildNewMemberPolicy.PRIVATE;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.minTeamLevel = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								String tempVal = PackUtil.unpackString(reader);
								guildInfo.country = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.totalPower = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.totalStars = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.totalPowerRank = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.totalStarsRank = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.fightPitWins = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.campaignKills = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.teamPower = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.teamPowerRank = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.cryptRaidWins = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								String tempVal = PackUtil.unpackString(reader);
								guildInfo.timeZone = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.cryptDifficulty = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.highestCryptDifficulty = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.cryptMaxAttacks = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								// Unlike its neighbours, this field is unpacked as a long, so the
								// writer must pack a long here too.
								long tempVal = PackUtil.unpackLong(reader);
								guildInfo.lastExtraCryptRaid = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.birthdayPoints = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if(reader.available() != 0)
					{
						switch(shouldReadNext(16, reader))
						{
							case READ:
							{
								int tempVal = PackUtil.unpackInt(reader);
								guildInfo.birthdayRank = tempVal;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// Closes the block opened by beginBlock once the last known field has been
					// handled.
					reader.endBlock();
					break;
				}
				case ABORT:
					return false;
				default:
					break;
			}
		}

		return true;
	}

	/**
	 * Called only after shouldReadNext returned READ for basicInfo, so it opens its nested block
	 * without first checking for remaining bytes.
	 */
	protected boolean innerReadFieldGuildInfo_BasicInfo(MessageReader reader) throws IOException
	{
		{
			reader.beginBlock();
			// basicInfo is replaced with a fresh BasicGuildInfo, so fields absent from the nested
			// block stay at their defaults.
			guildInfo.basicInfo = new BasicGuildInfo();

			// The nested block holds ID, name, emblem and warBorder in that order, each behind the
			// same tag check.
			if(reader.available() != 0)
			{
				switch(shouldReadNext(16, reader))
				{
					case READ:
					{
						long tempVal = PackUtil.unpackLong(reader);
						guildInfo.basicInfo.iD = tempVal;
						break;
					}
					case ABORT:
						return false;
					default:
						break;
				}
			}
			if(reader.available() != 0)
			{
				switch(shouldReadNext(16, reader))
				{
					case READ:
					{
						String tempVal = PackUtil.unpackString(reader);
						guildInfo.basicInfo.name = tempVal;
						break;
					}
					case ABORT:
						return false;
					default:
						break;
				}
			}
			if(reader.available() != 0)
			{
				switch(shouldReadNext(16, reader))
				{
					case READ:
					{
						int enumTemp = PackUtil.unpackInt(reader);
						// An out-of-range emblem index, for example a negative value, maps to
						// LUCKY_ORCS_FOOT.
						guildInfo.basicInfo.emblem = enumTemp >= 0 && enumTemp < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[enumTemp] : GuildEmblemType.LUCKY_ORCS_FOOT;
						break;
					}
					case ABORT:
						return false;
					default:
						break;
				}
			}
			if(reader.available() != 0)
			{
				switch(shouldReadNext(16, reader))
				{
					case READ:
					{
						int tempVal = PackUtil.unpackInt(reader);
						guildInfo.basicInfo.warBorder = tempVal;
						break;
					}
					case ABORT:
						return false;
					default:
						break;
				}
			}
			reader.endBlock();
		}

		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("GuildRow [");
		builder.append("guildInfo=").append(guildInfo);
		builder.append("]");
		return builder.toString();
	}
	
	public void writeData(BufferWriter writer) throws IOException
	{
		{
			// Writes the tag 16 that innerReadFieldGuildInfo checks, then wraps GuildInfo's data
			// in a block so that it lines up with the reader's beginBlock/endBlock pair. guildInfo
			// must not be null here.
			writer.write(16);
			writer.beginBlock();
			guildInfo.writeData(writer);
			writer.endBlock();
		}

	}

	public void writeDataV1(BufferWriter writer) throws IOException
	{

		// Writes the packed 42 that innerReadV1 checks when skipData is false, followed by
		// GuildInfo's V1 data.
		PackUtil.packInt(writer, 42);
		guildInfo.writeDataV1(writer);

	}

}
