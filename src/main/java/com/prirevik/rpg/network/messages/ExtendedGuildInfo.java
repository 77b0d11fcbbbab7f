/*
 * Carries a guild's member roster and guild summary as a network message and converts them to and
 * from two wire layouts. The stream constructor checks the first byte: 42 followed by three zero
 * bytes selects the older layout read by innerReadV1, 43 selects the marker-based layout read by
 * innerRead, and any other value throws. In the marker-based layout, writeData and the
 * innerReadField methods must visit the same fields in the same order. Each field is prefixed by a
 * marker, nested objects sit inside beginBlock/endBlock pairs, and the member list is stored
 * column by column. writeDataV1 and innerReadV1 are the matching pair for the older layout, where
 * each row and the guild info serialize themselves one after another, and checkListSize guards
 * every list length this file reads.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Several loops further down declare a variable they never read, such as the loop that reads and
 * discards one boolean per member and the empty loop in writeData, so unused warnings are
 * suppressed for the whole class.
 */
@SuppressWarnings("unused")
public class ExtendedGuildInfo extends NetworkMessage
{
	/**
	 * Both constructors pass this name to the NetworkMessage base, and getFullName_Static returns
	 * it, so a static lookup and any instance report the same message name.
	 */
	private static final String FULL_NAME = "ExtendedGuildInfo1";
	
	/**
	 * Every successful list read replaces this list rather than adding to it. Its order is the
	 * order in which all member columns are written and read, so the k-th value of every column
	 * belongs to members.get(k).
	 */
	public List<PlayerGuildRow> members;
	/**
	 * Starts as an empty GuildInfo so that writeData, writeDataV1 and toString can dereference it
	 * even when the stream held no guild block. Readers swap in a new instance only when they
	 * actually enter the guild info data.
	 */
	public GuildInfo guildInfo;
	
	/**
	 * Returns the message name without needing an instance; it is the same string both
	 * constructors hand to the base class.
	 */
	public static String getFullName_Static()
	{
		return FULL_NAME;
	}
	
	/**
	 * Builds an empty outgoing message with no members and a blank GuildInfo, ready to be filled
	 * in and passed to writeData or writeDataV1.
	 */
	public ExtendedGuildInfo()
	{
		super(FULL_NAME);
		members = new ArrayList<PlayerGuildRow>(0);
		guildInfo = new GuildInfo();
	}
	
	/**
	 * Decodes a received message. The fields get defaults before anything is read, so every early
	 * return below, whether on an empty stream or a bad header, still leaves members and guildInfo
	 * non-null. The first byte then selects the layout.
	 */
	public ExtendedGuildInfo(MessageReader argStream) throws IOException
	{
		super(FULL_NAME, argStream);
		members = new ArrayList<PlayerGuildRow>(0);
		guildInfo = new GuildInfo();
		// An empty body is accepted as a V1 message with no content, keeping the empty member list
		// and the blank guild info.
		if(argStream.available() == 0)
		{
			setVersion(GruntVersion.V1);
			return;
		}
		
		// read() takes a single raw byte here, so the layout tag is one byte. innerReadV1 and
		// writeDataV1 handle their own 42 tags with unpackInt and packInt instead.
		int gruntV = argStream.read();
		switch(gruntV)
		{
			case 42:
			{
				// The three bytes after 42 must all be zero. Because || stops at the first
				// non-zero byte, a header 42, 0, 5 consumes the 0 and the 5, then returns with the
				// default fields and without calling setVersion.
				if(argStream.read() != 0 || argStream.read() != 0 || argStream.read() != 0)
				{
					return;
				}
				
				setVersion(GruntVersion.V1);
				// forceRead true tells innerReadV1 that the header has already been consumed here,
				// so it skips its own tag check and starts directly at the member count.
				innerReadV1(argStream, true);
				
				return;
			}
			case 43:
			{
				// The boolean from innerRead is not checked here. A stream that aborts partway
				// therefore yields a message filled up to the point where reading stopped, with
				// the remaining fields at their defaults.
				innerRead(argStream);
				return;
			}
			default:
			{
				// Any other leading byte throws a RuntimeException rather than an IOException, so
				// a caller that catches only IOException from this constructor will not catch it.
				throw new RuntimeException("Incompatable grunt version '" + gruntV + "'");
			}
		}
	}
	
	/**
	 * Reads the two top-level fields in the order writeData emits them: members first, then guild
	 * info. A false from the members read returns at once, so the guild info is never attempted
	 * after an aborted member field.
	 */
	protected boolean innerRead(MessageReader argStream) throws IOException
	{
		if(!innerReadFieldMembers(argStream))
		{
			return false;
		}
		if(!innerReadFieldGuildInfo(argStream))
		{
			return false;
		}
		return true;
	}
	/**
	 * Reads the guild info field. Every subfield follows the same pattern: it is skipped when
	 * available() reports 0; otherwise shouldReadNext is asked with marker 16. READ parses the
	 * value, ABORT makes the method return false, and any other outcome leaves that subfield as
	 * the fresh GuildInfo holds it. The order basicInfo, memberCount, motto, newMemberPolicy,
	 * minTeamLevel, country, then totals, ranks, crypt and birthday data must not change, because
	 * values are taken from the stream strictly in sequence.
	 */
	protected boolean innerReadFieldGuildInfo(MessageReader argStream) throws IOException
	{
		if(argStream.available() != 0)
		{
			switch(shouldReadNext(16, argStream))
			{
				case READ:
				{
					// Opens the guild info block; every read until the endBlock at the end of this
					// case belongs to it. The new GuildInfo is created only after the field is
					// known to be present, so a skipped field keeps the constructor's instance.
					argStream.beginBlock();
					guildInfo = new GuildInfo();
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// The basic info has its own nested block and is read by a
								// separate method; a false from that method is passed straight up
								// without reading the remaining subfields.
								if(!innerReadFieldGuildInfo_BasicInfo(argStream))
								{
									return false;
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// memberCount here is a plain packed int stored on GuildInfo; it
								// is not compared with the size of the members list read earlier.
								guildInfo.memberCount = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.motto = PackUtil.unpackString(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								int enumValue = PackUtil.unpackInt(argStream);
								// Enums travel as ordinals. Any value outside 0 to length-1 maps
								// to PRIVATE instead of throwing, so a stream carrying -1, or an
								// ordinal equal to the number of constants, decodes as PRIVATE
								// rather than raising ArrayIndexOutOfBoundsException.
								guildInfo.newMemberPolicy = enumValue >= 0 && enumValue < GuildNewMemberPolicy.valuesCached().length ? GuildNewMemberPolicy.valuesCached()[enumValue] : GuildNewMemberPolicy.PRIVATE;
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.minTeamLevel = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.country = PackUtil.unpackString(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.totalPower = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.totalStars = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.totalPowerRank = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.totalStarsRank = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.fightPitWins = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.campaignKills = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.teamPower = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.teamPowerRank = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.cryptRaidWins = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// timeZone arrives as a packed string, like motto and country, and
								// is stored unparsed.
								guildInfo.timeZone = PackUtil.unpackString(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.cryptDifficulty = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.highestCryptDifficulty = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.cryptMaxAttacks = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// This is the only GuildInfo subfield read here with unpackLong;
								// the subfields around it are ints or strings, so its position in
								// the sequence matters for the decoding as well as for the order.
								guildInfo.lastExtraCryptRaid = PackUtil.unpackLong(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.birthdayPoints = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								guildInfo.birthdayRank = PackUtil.unpackInt(argStream);
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					argStream.endBlock();
					break;
				}
				case ABORT:
				{
					return false;
				}
				default:break;
			}
		}
		return true;
	}
	/**
	 * Reads the basic info sub-block into a fresh BasicGuildInfo attached to guildInfo. The caller
	 * must have created guildInfo first, which innerReadFieldGuildInfo does just before calling
	 * this method. Fields come in the order iD, name, emblem, warBorder, the same order the member
	 * reader and writeData use for each member's playerRow guildInfo.
	 */
	protected boolean innerReadFieldGuildInfo_BasicInfo(MessageReader argStream) throws IOException
	{
		argStream.beginBlock();
		guildInfo.basicInfo = new BasicGuildInfo();
		if(argStream.available() != 0)
		{
			switch(shouldReadNext(16, argStream))
			{
				case READ:
				{
					guildInfo.basicInfo.iD = PackUtil.unpackLong(argStream);
					break;
				}
				case ABORT:
				{
					return false;
				}
				default:break;
			}
		}
		if(argStream.available() != 0)
		{
			switch(shouldReadNext(16, argStream))
			{
				case READ:
				{
					guildInfo.basicInfo.name = PackUtil.unpackString(argStream);
					break;
				}
				case ABORT:
				{
					return false;
				}
				default:break;
			}
		}
		if(argStream.available() != 0)
		{
			switch(shouldReadNext(16, argStream))
			{
				case READ:
				{
					int enumValue = PackUtil.unpackInt(argStream);
					// An out-of-range emblem ordinal falls back to LUCKY_ORCS_FOOT, the same
					// fallback used for the per-member guild emblems further down.
					guildInfo.basicInfo.emblem = enumValue >= 0 && enumValue < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[enumValue] : GuildEmblemType.LUCKY_ORCS_FOOT;
					break;
				}
				case ABORT:
				{
					return false;
				}
				default:break;
			}
		}
		if(argStream.available() != 0)
		{
			switch(shouldReadNext(16, argStream))
			{
				case READ:
				{
					guildInfo.basicInfo.warBorder = PackUtil.unpackInt(argStream);
					break;
				}
				case ABORT:
				{
					return false;
				}
				default:break;
			}
		}
		argStream.endBlock();
		return true;
	}
	/**
	 * Reads the member list in columnar form. After the block opens, one count sizes the list;
	 * each field is then one column holding that field's value for every member in list order.
	 * With 3 members, the iD column is three longs for members 0, 1 and 2, followed by a name
	 * column of three strings. Nested objects and lists get their own blocks, and the nested
	 * objects are allocated for all rows before their columns are read, so a skipped column leaves
	 * freshly constructed objects behind.
	 */
	protected boolean innerReadFieldMembers(MessageReader argStream) throws IOException
	{
		if(argStream.available() != 0)
		{
			switch(shouldReadNext(16, argStream))
			{
				case READ:
				{
					argStream.beginBlock();
					// unpackSize reads the count and checkListSize rejects a negative count or one
					// larger than the bytes left, so a corrupt count throws IOException before any
					// list is allocated. A count of 0 gives an empty list, and every column loop
					// below then reads nothing.
					int memberCount = checkListSize(PackUtil.unpackSize(argStream), argStream);
					members = new ArrayList<PlayerGuildRow>(memberCount);
					// All rows are created up front because each column below fills one field
					// across every row before the next column starts.
					for(int i = 0; i < memberCount; ++i)
					{
						PlayerGuildRow listElement = new PlayerGuildRow();
						members.add(listElement);
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								argStream.beginBlock();
								// PlayerRow objects are created for every row only once the
								// playerRow field is known to be present. Each deeper level (info,
								// avatar, guildInfo) repeats this step so that the next column has
								// an object to assign into.
								for(PlayerGuildRow row : members)
								{
									row.playerRow = new PlayerRow();
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											argStream.beginBlock();
											for(PlayerGuildRow row : members)
											{
												row.playerRow.info = new BasicUserInfo();
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															// First column of the info block: one long per
															// member in list order, matching the iD loop in
															// writeData.
															row.playerRow.info.iD = PackUtil.unpackLong(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.name = PackUtil.unpackString(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.userLastActive = PackUtil.unpackLong(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.teamLevel = PackUtil.unpackInt(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															int enumValue = PackUtil.unpackInt(argStream);
															// oldAvatar uses the same ordinal decoding as the
															// other enums; an unknown value becomes
															// UnitType.DEFAULT rather than failing the whole
															// message.
															row.playerRow.info.oldAvatar = enumValue >= 0 && enumValue < UnitType.valuesCached().length ? UnitType.valuesCached()[enumValue] : UnitType.DEFAULT;
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.vIPLevel = PackUtil.unpackInt(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.guildID = PackUtil.unpackLong(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															int enumValue = PackUtil.unpackInt(argStream);
															// An unknown role ordinal decodes as MEMBER, so a
															// mismatched enum never stops the members read.
															row.playerRow.info.guildRole = enumValue >= 0 && enumValue < GuildRole.valuesCached().length ? GuildRole.valuesCached()[enumValue] : GuildRole.MEMBER;
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.creationTime = PackUtil.unpackLong(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														// The avatar is an object nested inside info, so it
														// gets its own block. Avatar instances are attached
														// to every row before the unit and skin columns,
														// each holding one int per member.
														argStream.beginBlock();
														for(PlayerGuildRow row : members)
														{
															row.playerRow.info.avatar = new Avatar();
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		int enumValue = PackUtil.unpackInt(argStream);
																		row.playerRow.info.avatar.unit = enumValue >= 0 && enumValue < UnitType.valuesCached().length ? UnitType.valuesCached()[enumValue] : UnitType.DEFAULT;
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		int enumValue = PackUtil.unpackInt(argStream);
																		row.playerRow.info.avatar.skin = enumValue >= 0 && enumValue < ItemType.valuesCached().length ? ItemType.valuesCached()[enumValue] : ItemType.DEFAULT;
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														argStream.endBlock();
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															// previousName follows the avatar block in both the
															// reader and writeData. Moving it to the other side
															// of the block in only one of them would shift the
															// reading of every later column.
															row.playerRow.info.previousName = PackUtil.unpackString(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											argStream.endBlock();
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								// These playerRow columns come after the info block has closed but
								// are still inside the playerRow block opened above: totalPower,
								// teamPower, totalStars, then the three ranks.
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												row.playerRow.totalPower = PackUtil.unpackInt(argStream);
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												row.playerRow.teamPower = PackUtil.unpackInt(argStream);
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												row.playerRow.totalStars = PackUtil.unpackInt(argStream);
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												row.playerRow.totalPowerRank = PackUtil.unpackInt(argStream);
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												row.playerRow.teamPowerRank = PackUtil.unpackInt(argStream);
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												row.playerRow.totalStarsRank = PackUtil.unpackInt(argStream);
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											// Each row's own guild summary is a BasicGuildInfo
											// block with the same four fields as
											// innerReadFieldGuildInfo_BasicInfo, but here each
											// field is a column across all members.
											argStream.beginBlock();
											for(PlayerGuildRow row : members)
											{
												row.playerRow.guildInfo = new BasicGuildInfo();
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.guildInfo.iD = PackUtil.unpackLong(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.guildInfo.name = PackUtil.unpackString(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															int enumValue = PackUtil.unpackInt(argStream);
															row.playerRow.guildInfo.emblem = enumValue >= 0 && enumValue < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[enumValue] : GuildEmblemType.LUCKY_ORCS_FOOT;
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															row.playerRow.guildInfo.warBorder = PackUtil.unpackInt(argStream);
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											argStream.endBlock();
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								argStream.endBlock();
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									// Back at the member level: the playerRow block has closed, so
									// these columns belong directly to each PlayerGuildRow.
									row.fightPitRank = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									int enumValue = PackUtil.unpackInt(argStream);
									// Tiers fall back to ArenaTier.DEFAULT when the ordinal is out
									// of range; coliseumTier below uses the same rule.
									row.fightPitTier = enumValue >= 0 && enumValue < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[enumValue] : ArenaTier.DEFAULT;
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									row.fightPitDivision = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									row.fightPitVictories = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// A list per member. First comes one size per member, then one
								// column per HeroSummary field holding all heroes of all members
								// back to back. With sizes 2 and 1, the type column holds three
								// ints: the two heroes of member 0, then the one hero of member 1.
								argStream.beginBlock();
								for(PlayerGuildRow row : members)
								{
									// Each member's size is checked on its own against the bytes
									// left at the moment it is read. Lists of size 0 are allowed
									// and simply contribute no values to the columns.
									int listLength = checkListSize(PackUtil.unpackSize(argStream), argStream);
									row.topHeroes = new ArrayList<HeroSummary>(listLength);
									for(int i = 0; i < listLength; ++i)
									{
										HeroSummary listElement = new HeroSummary();
										row.topHeroes.add(listElement);
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.topHeroes)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.type = enumValue >= 0 && enumValue < UnitType.valuesCached().length ? UnitType.valuesCached()[enumValue] : UnitType.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.topHeroes)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.rarity = enumValue >= 0 && enumValue < Rarity.valuesCached().length ? Rarity.valuesCached()[enumValue] : Rarity.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.topHeroes)
												{
													hero.level = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.topHeroes)
												{
													hero.stars = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.topHeroes)
												{
													// isLegendary is the only boolean column in a hero
													// list; all the other HeroSummary fields are packed
													// ints or enum ordinals.
													hero.isLegendary = PackUtil.unpackBoolean(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.topHeroes)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.skin = enumValue >= 0 && enumValue < ItemType.valuesCached().length ? ItemType.valuesCached()[enumValue] : ItemType.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								argStream.endBlock();
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// Same layout as topHeroes: sizes for all members first, then the
								// columns type, rarity, level, stars, isLegendary and skin over
								// all heroes in member order.
								argStream.beginBlock();
								for(PlayerGuildRow row : members)
								{
									int listLength = checkListSize(PackUtil.unpackSize(argStream), argStream);
									row.forHireHeroes = new ArrayList<HeroSummary>(listLength);
									for(int i = 0; i < listLength; ++i)
									{
										HeroSummary listElement = new HeroSummary();
										row.forHireHeroes.add(listElement);
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.forHireHeroes)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.type = enumValue >= 0 && enumValue < UnitType.valuesCached().length ? UnitType.valuesCached()[enumValue] : UnitType.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.forHireHeroes)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.rarity = enumValue >= 0 && enumValue < Rarity.valuesCached().length ? Rarity.valuesCached()[enumValue] : Rarity.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.forHireHeroes)
												{
													hero.level = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.forHireHeroes)
												{
													hero.stars = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.forHireHeroes)
												{
													hero.isLegendary = PackUtil.unpackBoolean(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.forHireHeroes)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.skin = enumValue >= 0 && enumValue < ItemType.valuesCached().length ? ItemType.valuesCached()[enumValue] : ItemType.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								argStream.endBlock();
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									// Returns to single-value member columns: gold earned, then
									// the four coliseum columns, then joinGuildTime.
									row.forHireGoldEarned = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									row.coliseumRank = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									int enumValue = PackUtil.unpackInt(argStream);
									row.coliseumTier = enumValue >= 0 && enumValue < ArenaTier.valuesCached().length ? ArenaTier.valuesCached()[enumValue] : ArenaTier.DEFAULT;
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									row.coliseumDivision = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									row.coliseumVictories = PackUtil.unpackInt(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								for(PlayerGuildRow row : members)
								{
									// joinGuildTime is read with unpackLong, matching the packLong
									// used for it in writeData, while its neighbours are ints.
									row.joinGuildTime = PackUtil.unpackLong(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// The fight pit lineup uses the same list-of-HeroSummary layout as
								// topHeroes and forHireHeroes, with its own block, sizes and six
								// columns.
								argStream.beginBlock();
								for(PlayerGuildRow row : members)
								{
									int listLength = checkListSize(PackUtil.unpackSize(argStream), argStream);
									row.fightPitLineup = new ArrayList<HeroSummary>(listLength);
									for(int i = 0; i < listLength; ++i)
									{
										HeroSummary listElement = new HeroSummary();
										row.fightPitLineup.add(listElement);
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.fightPitLineup)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.type = enumValue >= 0 && enumValue < UnitType.valuesCached().length ? UnitType.valuesCached()[enumValue] : UnitType.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.fightPitLineup)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.rarity = enumValue >= 0 && enumValue < Rarity.valuesCached().length ? Rarity.valuesCached()[enumValue] : Rarity.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.fightPitLineup)
												{
													hero.level = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.fightPitLineup)
												{
													hero.stars = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.fightPitLineup)
												{
													hero.isLegendary = PackUtil.unpackBoolean(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(HeroSummary hero : row.fightPitLineup)
												{
													int enumValue = PackUtil.unpackInt(argStream);
													hero.skin = enumValue >= 0 && enumValue < ItemType.valuesCached().length ? ItemType.valuesCached()[enumValue] : ItemType.DEFAULT;
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								argStream.endBlock();
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						switch(shouldReadNext(16, argStream))
						{
							case READ:
							{
								// Three levels deep: each member has a list of LineupSummary, each
								// lineup has a power and its own list of ExtendedHeroSummary, and
								// each extended hero has a HeroSummary. Sizes come first at each
								// list level: one per member here, then one per lineup inside the
								// lineup block.
								argStream.beginBlock();
								for(PlayerGuildRow row : members)
								{
									int listLength = checkListSize(PackUtil.unpackSize(argStream), argStream);
									row.coliseumLineups = new ArrayList<LineupSummary>(listLength);
									for(int i = 0; i < listLength; ++i)
									{
										LineupSummary listElement = new LineupSummary();
										row.coliseumLineups.add(listElement);
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											for(PlayerGuildRow row : members)
											{
												for(LineupSummary lineupSummary : row.coliseumLineups)
												{
													// One int per lineup across all members; for
													// example, members with 2 and 0 lineups give two
													// power values in total.
													lineupSummary.power = PackUtil.unpackInt(argStream);
												}
											}
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								if(argStream.available() != 0)
								{
									switch(shouldReadNext(16, argStream))
									{
										case READ:
										{
											// Opens the lineup block and reads one size per
											// LineupSummary, visiting members and then their
											// lineups in order, the same nesting writeData uses
											// when it writes the lineup sizes.
											argStream.beginBlock();
											for(PlayerGuildRow row : members)
											{
												for(LineupSummary lineupSummary : row.coliseumLineups)
												{
													int listLength = checkListSize(PackUtil.unpackSize(argStream), argStream);
													lineupSummary.lineup = new ArrayList<ExtendedHeroSummary>(listLength);
													for(int i = 0; i < listLength; ++i)
													{
														ExtendedHeroSummary listElement = new ExtendedHeroSummary();
														lineupSummary.lineup.add(listElement);
													}
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														// summary is a single object per extended hero, so
														// this block holds no sizes. A HeroSummary is
														// attached to every extended hero before the six
														// summary columns are read.
														argStream.beginBlock();
														for(PlayerGuildRow row : members)
														{
															for(LineupSummary lineupSummary : row.coliseumLineups)
															{
																for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																{
																	extendedHero.summary = new HeroSummary();
																}
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		for(LineupSummary lineupSummary : row.coliseumLineups)
																		{
																			for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																			{
																				int enumValue = PackUtil.unpackInt(argStream);
																				extendedHero.summary.type = enumValue >= 0 && enumValue < UnitType.valuesCached().length ? UnitType.valuesCached()[enumValue] : UnitType.DEFAULT;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		for(LineupSummary lineupSummary : row.coliseumLineups)
																		{
																			for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																			{
																				int enumValue = PackUtil.unpackInt(argStream);
																				extendedHero.summary.rarity = enumValue >= 0 && enumValue < Rarity.valuesCached().length ? Rarity.valuesCached()[enumValue] : Rarity.DEFAULT;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		for(LineupSummary lineupSummary : row.coliseumLineups)
																		{
																			for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																			{
																				extendedHero.summary.level = PackUtil.unpackInt(argStream);
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		for(LineupSummary lineupSummary : row.coliseumLineups)
																		{
																			for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																			{
																				extendedHero.summary.stars = PackUtil.unpackInt(argStream);
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		for(LineupSummary lineupSummary : row.coliseumLineups)
																		{
																			for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																			{
																				extendedHero.summary.isLegendary = PackUtil.unpackBoolean(argStream);
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														if(argStream.available() != 0)
														{
															switch(shouldReadNext(16, argStream))
															{
																case READ:
																{
																	for(PlayerGuildRow row : members)
																	{
																		for(LineupSummary lineupSummary : row.coliseumLineups)
																		{
																			for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																			{
																				int enumValue = PackUtil.unpackInt(argStream);
																				extendedHero.summary.skin = enumValue >= 0 && enumValue < ItemType.valuesCached().length ? ItemType.valuesCached()[enumValue] : ItemType.DEFAULT;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																{
																	return false;
																}
																default:break;
															}
														}
														argStream.endBlock();
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															for(LineupSummary lineupSummary : row.coliseumLineups)
															{
																for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																{
																	// health and energy sit after the summary block has
																	// closed but still inside the lineup block, with one
																	// int per extended hero in member, lineup, hero
																	// order.
																	extendedHero.health = PackUtil.unpackInt(argStream);
																}
															}
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											if(argStream.available() != 0)
											{
												switch(shouldReadNext(16, argStream))
												{
													case READ:
													{
														for(PlayerGuildRow row : members)
														{
															for(LineupSummary lineupSummary : row.coliseumLineups)
															{
																for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
																{
																	extendedHero.energy = PackUtil.unpackInt(argStream);
																}
															}
														}
														break;
													}
													case ABORT:
													{
														return false;
													}
													default:break;
												}
											}
											argStream.endBlock();
											break;
										}
										case ABORT:
										{
											return false;
										}
										default:break;
									}
								}
								argStream.endBlock();
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					if(argStream.available() != 0)
					{
						// This last member field is checked with marker 32 instead of 16;
						// writeData emits that same 32 just before closing the members block.
						switch(shouldReadNext(32, argStream))
						{
							case READ:
							{
								// One boolean per member is read and discarded
								for(PlayerGuildRow row : members)
								{
									PackUtil.unpackBoolean(argStream);
								}
								break;
							}
							case ABORT:
							{
								return false;
							}
							default:break;
						}
					}
					// Closes the members block that was opened right after the marker; this is
					// reached only when no column in the block aborted.
					argStream.endBlock();
					break;
				}
				case ABORT:
				{
					return false;
				}
				default:break;
			}
		}
		return true;
	}
	
	/**
	 * Reads the older row-by-row layout. It expects a packed 42 tag (unless forceRead says the
	 * caller already consumed a header), a packed member count and each PlayerGuildRow reading
	 * itself, then a second 42 tag and the guild info. A missing or different tag ends the read
	 * quietly and leaves the later fields as they were.
	 */
	public void innerReadV1(MessageReader argStream, boolean forceRead) throws IOException
	{
		if(!forceRead)
		{
			if(argStream.available() == 0)
			{
				return;
			}
			
			// The tag is consumed even when it is not 42; in that case the method returns without
			// touching members or guildInfo.
			int gruntV = PackUtil.unpackInt(argStream);
			if(gruntV != 42)
			{
				return;
			}
		}
		
		// The count is read with unpackInt here, not with unpackSize as in the marker-based
		// layout, matching writeDataV1, which writes it with packInt.
		int size = checkListSize(PackUtil.unpackInt(argStream), argStream);
		members = new ArrayList<PlayerGuildRow>(size);
		for(int i = 0; i < size; ++i)
		{
			PlayerGuildRow entry = new PlayerGuildRow();
			// members was replaced before this loop and each row is added only after its own read,
			// so an exception inside a row leaves members holding the rows completed so far.
			entry.innerReadV1(argStream, false);
			members.add(entry);
		}
		
		// A message that ends right after the member list is accepted and keeps the guildInfo set
		// up by the constructor.
		if(argStream.available() == 0)
		{
			return;
		}
		
		// The second tag decides whether guild info follows; any value other than 42 is consumed
		// and leaves guildInfo unchanged.
		int gruntV = PackUtil.unpackInt(argStream);
		if(gruntV != 42)
		{
			return;
		}
		
		guildInfo = new GuildInfo();
		guildInfo.innerReadV1(argStream, false);
	}
	
	/**
	 * For example, with 10 bytes available, a size of 12 or -1 throws an IOException that includes
	 * the size, while 10 or 0 passes and is returned unchanged. Each call checks one list against
	 * the bytes left at that moment.
	 */
	private static int checkListSize(int size, MessageReader argStream) throws IOException
	{
		// every list element takes at least one byte of the remaining data
		if(size < 0 || size > argStream.available())
		{
			throw new IOException("Invalid list size '" + size + "'");
		}
		return size;
	}
	
	/**
	 * Relies on the list's and GuildInfo's own toString; an empty message prints members=[]
	 * followed by the text of its blank GuildInfo.
	 */
	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder();
		text.append("ExtendedGuildInfo [");
		text.append("members=" + members);
		text.append(", guildInfo=" + guildInfo);
		text.append("]");
		return text.toString();
	}
	
	/**
	 * Writes the marker-based layout; its order is the contract with innerRead. Each field is
	 * marker byte 16 followed by its values, nested objects sit between beginBlock and endBlock,
	 * and each member field is one loop over all rows. Every row needs non-null playerRow, info,
	 * avatar, guildInfo and list fields, and every enum field must be set, because each is
	 * dereferenced or has ordinal() called; a null throws NullPointerException partway through the
	 * output.
	 */
	public void writeData(BufferWriter argStream) throws IOException
	{
		// ====== Begin members
		argStream.write(16);
		
		// The member block opens before the count, so the count and all columns lie inside the
		// block the reader enters right after reading the marker.
		argStream.beginBlock();
		
		// The count is written with packInt; the reader takes it with unpackSize and then checks
		// it against the bytes remaining.
		PackUtil.packInt(argStream, members.size());
		
		// ====== Begin members playerRow
		argStream.write(16);
		
		argStream.beginBlock();
		
		// ====== Begin members playerRow info
		argStream.write(16);
		
		argStream.beginBlock();
		
		// ====== Begin members playerRow info iD
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			// One long per member in list order. The reader assigns the k-th value to
			// members.get(k), so the list must not change between writing one column and the next.
			PackUtil.packLong(argStream, row.playerRow.info.iD);
		}
		// ====== End members playerRow info iD
		
		
		// ====== Begin members playerRow info name
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packString(argStream, row.playerRow.info.name);
		}
		// ====== End members playerRow info name
		
		
		// ====== Begin members playerRow info userLastActive
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packLong(argStream, row.playerRow.info.userLastActive);
		}
		// ====== End members playerRow info userLastActive
		
		
		// ====== Begin members playerRow info teamLevel
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.info.teamLevel);
		}
		// ====== End members playerRow info teamLevel
		
		
		// ====== Begin members playerRow info oldAvatar
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			// ordinal() writes the constant's position, so reordering or inserting UnitType
			// constants changes what a receiver decodes. A position beyond the receiver's range
			// falls back to DEFAULT on that side.
			PackUtil.packInt(argStream, row.playerRow.info.oldAvatar.ordinal());
		}
		// ====== End members playerRow info oldAvatar
		
		
		// ====== Begin members playerRow info vIPLevel
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.info.vIPLevel);
		}
		// ====== End members playerRow info vIPLevel
		
		
		// ====== Begin members playerRow info guildID
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packLong(argStream, row.playerRow.info.guildID);
		}
		// ====== End members playerRow info guildID
		
		
		// ====== Begin members playerRow info guildRole
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.info.guildRole.ordinal());
		}
		// ====== End members playerRow info guildRole
		
		
		// ====== Begin members playerRow info creationTime
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packLong(argStream, row.playerRow.info.creationTime);
		}
		// ====== End members playerRow info creationTime
		
		
		// ====== Begin members playerRow info avatar
		argStream.write(16);
		
		// Opens the nested avatar block so that its unit and skin columns sit where the reader
		// allocates Avatar objects; the block is closed before previousName.
		argStream.beginBlock();
		
		// ====== Begin members playerRow info avatar unit
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.info.avatar.unit.ordinal());
		}
		// ====== End members playerRow info avatar unit
		
		
		// ====== Begin members playerRow info avatar skin
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.info.avatar.skin.ordinal());
		}
		// ====== End members playerRow info avatar skin
		
		
		argStream.endBlock();
		// ====== End members playerRow info avatar
		
		
		// ====== Begin members playerRow info previousName
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packString(argStream, row.playerRow.info.previousName);
		}
		// ====== End members playerRow info previousName
		
		
		argStream.endBlock();
		// ====== End members playerRow info
		
		
		// ====== Begin members playerRow totalPower
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.totalPower);
		}
		// ====== End members playerRow totalPower
		
		
		// ====== Begin members playerRow teamPower
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.teamPower);
		}
		// ====== End members playerRow teamPower
		
		
		// ====== Begin members playerRow totalStars
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.totalStars);
		}
		// ====== End members playerRow totalStars
		
		
		// ====== Begin members playerRow totalPowerRank
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.totalPowerRank);
		}
		// ====== End members playerRow totalPowerRank
		
		
		// ====== Begin members playerRow teamPowerRank
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.teamPowerRank);
		}
		// ====== End members playerRow teamPowerRank
		
		
		// ====== Begin members playerRow totalStarsRank
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.totalStarsRank);
		}
		// ====== End members playerRow totalStarsRank
		
		
		// ====== Begin members playerRow guildInfo
		argStream.write(16);
		
		// Opens the block for each row's BasicGuildInfo: four columns iD, name, emblem and
		// warBorder, closed before the playerRow block itself ends.
		argStream.beginBlock();
		
		// ====== Begin members playerRow guildInfo iD
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packLong(argStream, row.playerRow.guildInfo.iD);
		}
		// ====== End members playerRow guildInfo iD
		
		
		// ====== Begin members playerRow guildInfo name
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packString(argStream, row.playerRow.guildInfo.name);
		}
		// ====== End members playerRow guildInfo name
		
		
		// ====== Begin members playerRow guildInfo emblem
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.guildInfo.emblem.ordinal());
		}
		// ====== End members playerRow guildInfo emblem
		
		
		// ====== Begin members playerRow guildInfo warBorder
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.playerRow.guildInfo.warBorder);
		}
		// ====== End members playerRow guildInfo warBorder
		
		
		argStream.endBlock();
		// ====== End members playerRow guildInfo
		
		
		argStream.endBlock();
		// ====== End members playerRow
		
		
		// ====== Begin members fightPitRank
		argStream.write(16);
		// After the playerRow block closes, these columns belong to the PlayerGuildRow itself, in
		// the order the reader expects: fight pit rank, tier, division, then victories.
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.fightPitRank);
		}
		// ====== End members fightPitRank
		
		
		// ====== Begin members fightPitTier
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.fightPitTier.ordinal());
		}
		// ====== End members fightPitTier
		
		
		// ====== Begin members fightPitDivision
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.fightPitDivision);
		}
		// ====== End members fightPitDivision
		
		
		// ====== Begin members fightPitVictories
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.fightPitVictories);
		}
		// ====== End members fightPitVictories
		
		
		// ====== Begin members topHeroes
		argStream.write(16);
		
		// All per-member sizes are written before any hero column, because the reader builds every
		// member's list from these sizes before it reads the first column.
		argStream.beginBlock();
		
		for(PlayerGuildRow row : members)
		{
			// Each size is written with packInt; a member with no top heroes writes 0 and adds
			// nothing to the columns that follow.
			PackUtil.packInt(argStream, row.topHeroes.size());
		}
		
		// ====== Begin members topHeroes type
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.topHeroes)
			{
				PackUtil.packInt(argStream, hero.type.ordinal());
			}
		}
		// ====== End members topHeroes type
		
		
		// ====== Begin members topHeroes rarity
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.topHeroes)
			{
				PackUtil.packInt(argStream, hero.rarity.ordinal());
			}
		}
		// ====== End members topHeroes rarity
		
		
		// ====== Begin members topHeroes level
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.topHeroes)
			{
				PackUtil.packInt(argStream, hero.level);
			}
		}
		// ====== End members topHeroes level
		
		
		// ====== Begin members topHeroes stars
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.topHeroes)
			{
				PackUtil.packInt(argStream, hero.stars);
			}
		}
		// ====== End members topHeroes stars
		
		
		// ====== Begin members topHeroes isLegendary
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.topHeroes)
			{
				PackUtil.packBoolean(argStream, hero.isLegendary);
			}
		}
		// ====== End members topHeroes isLegendary
		
		
		// ====== Begin members topHeroes skin
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.topHeroes)
			{
				PackUtil.packInt(argStream, hero.skin.ordinal());
			}
		}
		// ====== End members topHeroes skin
		
		
		argStream.endBlock();
		// ====== End members topHeroes
		
		
		// ====== Begin members forHireHeroes
		argStream.write(16);
		
		// The for-hire list repeats the topHeroes shape: block, sizes for all members, then six
		// flattened hero columns.
		argStream.beginBlock();
		
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.forHireHeroes.size());
		}
		
		// ====== Begin members forHireHeroes type
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.forHireHeroes)
			{
				PackUtil.packInt(argStream, hero.type.ordinal());
			}
		}
		// ====== End members forHireHeroes type
		
		
		// ====== Begin members forHireHeroes rarity
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.forHireHeroes)
			{
				PackUtil.packInt(argStream, hero.rarity.ordinal());
			}
		}
		// ====== End members forHireHeroes rarity
		
		
		// ====== Begin members forHireHeroes level
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.forHireHeroes)
			{
				PackUtil.packInt(argStream, hero.level);
			}
		}
		// ====== End members forHireHeroes level
		
		
		// ====== Begin members forHireHeroes stars
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.forHireHeroes)
			{
				PackUtil.packInt(argStream, hero.stars);
			}
		}
		// ====== End members forHireHeroes stars
		
		
		// ====== Begin members forHireHeroes isLegendary
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.forHireHeroes)
			{
				PackUtil.packBoolean(argStream, hero.isLegendary);
			}
		}
		// ====== End members forHireHeroes isLegendary
		
		
		// ====== Begin members forHireHeroes skin
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.forHireHeroes)
			{
				PackUtil.packInt(argStream, hero.skin.ordinal());
			}
		}
		// ====== End members forHireHeroes skin
		
		
		argStream.endBlock();
		// ====== End members forHireHeroes
		
		
		// ====== Begin members forHireGoldEarned
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			// Plain per-member int columns follow, leading up to joinGuildTime, which is written
			// as a long.
			PackUtil.packInt(argStream, row.forHireGoldEarned);
		}
		// ====== End members forHireGoldEarned
		
		
		// ====== Begin members coliseumRank
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.coliseumRank);
		}
		// ====== End members coliseumRank
		
		
		// ====== Begin members coliseumTier
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.coliseumTier.ordinal());
		}
		// ====== End members coliseumTier
		
		
		// ====== Begin members coliseumDivision
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.coliseumDivision);
		}
		// ====== End members coliseumDivision
		
		
		// ====== Begin members coliseumVictories
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.coliseumVictories);
		}
		// ====== End members coliseumVictories
		
		
		// ====== Begin members joinGuildTime
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			PackUtil.packLong(argStream, row.joinGuildTime);
		}
		// ====== End members joinGuildTime
		
		
		// ====== Begin members fightPitLineup
		argStream.write(16);
		
		// The fight pit lineup repeats the same hero-list shape, with its sizes written first
		// inside its own block.
		argStream.beginBlock();
		
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.fightPitLineup.size());
		}
		
		// ====== Begin members fightPitLineup type
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.fightPitLineup)
			{
				PackUtil.packInt(argStream, hero.type.ordinal());
			}
		}
		// ====== End members fightPitLineup type
		
		
		// ====== Begin members fightPitLineup rarity
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.fightPitLineup)
			{
				PackUtil.packInt(argStream, hero.rarity.ordinal());
			}
		}
		// ====== End members fightPitLineup rarity
		
		
		// ====== Begin members fightPitLineup level
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.fightPitLineup)
			{
				PackUtil.packInt(argStream, hero.level);
			}
		}
		// ====== End members fightPitLineup level
		
		
		// ====== Begin members fightPitLineup stars
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.fightPitLineup)
			{
				PackUtil.packInt(argStream, hero.stars);
			}
		}
		// ====== End members fightPitLineup stars
		
		
		// ====== Begin members fightPitLineup isLegendary
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.fightPitLineup)
			{
				PackUtil.packBoolean(argStream, hero.isLegendary);
			}
		}
		// ====== End members fightPitLineup isLegendary
		
		
		// ====== Begin members fightPitLineup skin
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(HeroSummary hero : row.fightPitLineup)
			{
				PackUtil.packInt(argStream, hero.skin.ordinal());
			}
		}
		// ====== End members fightPitLineup skin
		
		
		argStream.endBlock();
		// ====== End members fightPitLineup
		
		
		// ====== Begin members coliseumLineups
		argStream.write(16);
		
		// Opens the outer coliseum block: one size per member, then the power column, then the
		// nested lineup block.
		argStream.beginBlock();
		
		for(PlayerGuildRow row : members)
		{
			PackUtil.packInt(argStream, row.coliseumLineups.size());
		}
		
		// ====== Begin members coliseumLineups power
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				PackUtil.packInt(argStream, lineupSummary.power);
			}
		}
		// ====== End members coliseumLineups power
		
		
		// ====== Begin members coliseumLineups lineup
		argStream.write(16);
		
		// The lineup block begins with one size per LineupSummary, walking members then lineups,
		// so the reader can allocate every ExtendedHeroSummary before the summary columns.
		argStream.beginBlock();
		
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				PackUtil.packInt(argStream, lineupSummary.lineup.size());
			}
		}
		
		// ====== Begin members coliseumLineups lineup summary
		argStream.write(16);
		
		// Opened and closed around the six summary columns to match the block the reader enters
		// before attaching the HeroSummary objects.
		argStream.beginBlock();
		
		// summary is a single object per entry, so no sizes are written here
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
			}
		}
		
		// ====== Begin members coliseumLineups lineup summary type
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packInt(argStream, extendedHero.summary.type.ordinal());
				}
			}
		}
		// ====== End members coliseumLineups lineup summary type
		
		
		// ====== Begin members coliseumLineups lineup summary rarity
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packInt(argStream, extendedHero.summary.rarity.ordinal());
				}
			}
		}
		// ====== End members coliseumLineups lineup summary rarity
		
		
		// ====== Begin members coliseumLineups lineup summary level
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packInt(argStream, extendedHero.summary.level);
				}
			}
		}
		// ====== End members coliseumLineups lineup summary level
		
		
		// ====== Begin members coliseumLineups lineup summary stars
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packInt(argStream, extendedHero.summary.stars);
				}
			}
		}
		// ====== End members coliseumLineups lineup summary stars
		
		
		// ====== Begin members coliseumLineups lineup summary isLegendary
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packBoolean(argStream, extendedHero.summary.isLegendary);
				}
			}
		}
		// ====== End members coliseumLineups lineup summary isLegendary
		
		
		// ====== Begin members coliseumLineups lineup summary skin
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packInt(argStream, extendedHero.summary.skin.ordinal());
				}
			}
		}
		// ====== End members coliseumLineups lineup summary skin
		
		
		argStream.endBlock();
		// ====== End members coliseumLineups lineup summary
		
		
		// ====== Begin members coliseumLineups lineup health
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					// health and energy follow the closed summary block but stay inside the lineup
					// block, with one int per extended hero in member, lineup, hero order.
					PackUtil.packInt(argStream, extendedHero.health);
				}
			}
		}
		// ====== End members coliseumLineups lineup health
		
		
		// ====== Begin members coliseumLineups lineup energy
		argStream.write(16);
		for(PlayerGuildRow row : members)
		{
			for(LineupSummary lineupSummary : row.coliseumLineups)
			{
				for(ExtendedHeroSummary extendedHero : lineupSummary.lineup)
				{
					PackUtil.packInt(argStream, extendedHero.energy);
				}
			}
		}
		// ====== End members coliseumLineups lineup energy
		
		
		argStream.endBlock();
		// ====== End members coliseumLineups lineup
		
		
		argStream.endBlock();
		// ====== End members coliseumLineups
		
		
		// Field marker 32 is written without any values
		argStream.write(32);
		
		
		// Closes the members block after the marker 32, so that marker is read inside the same
		// block as the other member columns.
		argStream.endBlock();
		// ====== End members
		
		
		// ====== Begin guildInfo
		argStream.write(16);
		
		// The guild info is wrapped in its own block here, and GuildInfo.writeData produces its
		// body; innerReadFieldGuildInfo reads that body as marker-prefixed subfields in a fixed
		// order.
		argStream.beginBlock();
		
		guildInfo.writeData(argStream);
		
		argStream.endBlock();
		// ====== End guildInfo
		
	}
	
	/**
	 * Writes the older layout that innerReadV1 with forceRead false reads back: a packed 42 tag, a
	 * packed member count, each row's own V1 data, a second 42 tag, then guildInfo's V1 data. No
	 * markers or blocks are used, so rows are written one after another instead of column by
	 * column.
	 */
	public void writeDataV1(BufferWriter argStream) throws IOException
	{
		PackUtil.packInt(argStream, 42);
		PackUtil.packInt(argStream, members.size());
		for(PlayerGuildRow entry : members)
		{
			entry.writeDataV1(argStream);
		}
		
		// The second tag lets innerReadV1 detect that guild info follows; a reader that finds no
		// more data or a different tag stops after the members.
		PackUtil.packInt(argStream, 42);
		guildInfo.writeDataV1(argStream);
	}
}
