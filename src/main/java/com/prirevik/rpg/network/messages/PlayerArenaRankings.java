/*
 * Carries an arena ranking result made of a rank type, one standalone row in yourInfo and a list
 * of rows in topPlayers, and converts it to and from two binary layouts. The reading constructor
 * inspects the first byte of the stream. 42 followed by three zero bytes routes to innerReadV1, 43
 * routes to innerRead, an empty stream keeps the defaults, and any other byte throws. In the newer
 * layout, writeData writes 16 before each field, the readers hand 16 to shouldReadNext before each
 * field, and nested objects sit inside beginBlock/endBlock pairs. The topPlayers rows are stored
 * column by column: every row's tier, then every row's division, and so on down through player,
 * guild, avatar and lineup data. writeDataV1 and innerReadV1 handle the older layout, where each
 * row is written whole by its own methods.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A message whose three public fields are filled either by the reading constructor or by the
 * caller before writeData or writeDataV1. The fields are public and mutable, so whoever fills them
 * must keep the non-null rules that the write methods depend on.
 */
public class PlayerArenaRankings extends NetworkMessage {
	
	/**
	 * Holds the same text that both constructors pass to the superclass. getFullName_Static
	 * exposes it without an instance, so this constant and those literals must stay equal.
	 */
	private static final String FULL_NAME = "PlayerArenaRankings1";
	
	/**
	 * Starts at DEFAULT, so a message is still usable when the stream stops before this field or
	 * carries an out-of-range ordinal. writeData and writeDataV1 call ordinal() on it, so it must
	 * not be set to null.
	 */
	public RankType rankType = RankType.DEFAULT;
	/**
	 * Created eagerly so both write methods can call into it even when nothing was read. The
	 * readers replace it with a fresh row whenever the stream carries this field.
	 */
	public ArenaRankingRow yourInfo = new ArenaRankingRow();
	/**
	 * Not assigned here; each constructor sets it to an empty list. The readers replace it with a
	 * list sized from the stream. writeData iterates it once per column, so every element and its
	 * nested objects must be non-null before writing.
	 */
	public List<ArenaRankingRow> topPlayers;
	
	/**
	 * Builds an empty message for sending: rankType is DEFAULT, yourInfo is a blank row and there
	 * are no top players.
	 */
	public PlayerArenaRankings() {
		// This literal matches FULL_NAME. Changing one without the other makes getFullName_Static
		// disagree with the name an instance was built with.
		super("PlayerArenaRankings1");
		// A capacity of 0 keeps an unused message small, and the list still grows if the caller
		// adds rows.
		this.topPlayers = new ArrayList<ArenaRankingRow>(0);
	}
	
	/**
	 * Decodes a message from inStream and chooses the layout from the first byte it reads. The
	 * superclass constructor receives the same stream before that byte is inspected here.
	 */
	public PlayerArenaRankings(MessageReader inStream) throws IOException {
		super("PlayerArenaRankings1", inStream);
		// Set before the layout check so every path leaves a non-null list, including an empty
		// stream or an aborted read.
		this.topPlayers = new ArrayList<ArenaRankingRow>(0);
		
		// An empty stream counts as a V1 message with every field left at its initial value.
		if (inStream.available() == 0) {
			// V1 is recorded although nothing is read; rankType, yourInfo and topPlayers keep the
			// values set above and by their initializers.
			this.setVersion(GruntVersion.V1);
		}
		else {
			// One byte is read here, and its value picks the branch. 42 must be followed by three
			// zero bytes to take the V1 path, 43 takes the marked path, and any other value
			// throws.
			int magicStart = inStream.read();
			if (magicStart == 42) {
				// The && chain stops at the first non-zero byte. For example, the bytes 42, 0, 7
				// consume three bytes and the fourth is never read. Only the exact sequence 42, 0,
				// 0, 0 sets V1 and calls innerReadV1.
				if (inStream.read() == 0 && inStream.read() == 0 && inStream.read() == 0) {
					this.setVersion(GruntVersion.V1);
					// hasOtherFields is true because the leading marker was already consumed
					// above. innerReadV1 therefore goes straight to the rankType value without
					// looking for another 42.
					this.innerReadV1(inStream, true);
					return;
				}
			}
			else if (magicStart == 43) {
				// innerRead returns false when some step sees ABORT. Fields decoded before that
				// point keep their values, and the constructor simply ends.
				if (this.innerRead(inStream)) {
					return;
				}
			}
			else {
				// The exception text includes the byte that was read. For example, a first byte of
				// 7 produces a message ending in '7'.
				throw new RuntimeException("Incompatable grunt version '" + magicStart + "'");
			}
		}
	}
	
	/**
	 * Returns the fixed message name without needing an instance; it is the same string passed to
	 * the superclass.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Reads the marked layout in the order writeData writes it: rankType, then yourInfo, then
	 * topPlayers. It returns true when every field present was handled or the stream ran out, and
	 * false as soon as any step sees ABORT.
	 */
	protected boolean innerRead(MessageReader inStream) throws IOException {
		// Each field is guarded by available(), so a stream that ends early leaves later fields at
		// their current values instead of failing.
		if (inStream.available() != 0) {
			// Only ABORT and READ have their own case. Any other answer from shouldReadNext falls
			// to default, which decodes nothing and leaves the field as it was.
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					int unpacked = PackUtil.unpackInt(inStream);
					// Ordinals outside the enum fall back to DEFAULT. With a three-value enum, 2
					// selects the third constant, while 3 or -1 gives DEFAULT. The same bounds
					// check is repeated for every enum value in this class.
					if (unpacked < 0 || unpacked >= RankType.valuesCached().length) {
						this.rankType = RankType.DEFAULT;
					}
					else {
						this.rankType = RankType.valuesCached()[unpacked];
					}
					
					break;
				}
				default: {
					break;
				}
			}
		}
		
		// yourInfo is read before topPlayers because the writer emits them in that order. A false
		// result from either method stops reading at once and is passed up.
		if (!this.innerReadFieldYourInfo(inStream)) {
			return false;
		}
		else if (!this.innerReadFieldTopPlayers(inStream)) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Reads topPlayers column by column. After the row count, each field appears once for all rows
	 * in list order, and nested objects open their own blocks. Placeholder objects are created
	 * before the columns that fill them, so each column loop can assign into existing objects.
	 */
	protected boolean innerReadFieldTopPlayers(MessageReader inStream) throws IOException {
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					// Matches the beginBlock that writeData emits before the count. The matching
					// endBlock comes after the rank column at the end of this case.
					inStream.beginBlock();
					// The count fixes how many entries each following row-level column holds. For
					// example, a count of 3 means the tier column carries exactly 3 ints.
					int size = PackUtil.unpackSize(inStream);
					// Replaces the list set by the constructor. Rows start blank and keep their
					// constructor values for any column the stream skips.
					this.topPlayers = new ArrayList<ArenaRankingRow>(size);
					for (int i = 0; i < size; i++) {
						ArenaRankingRow nested = new ArenaRankingRow();
						this.topPlayers.add(nested);
					}
					
					// If the tier column is skipped, each placeholder row keeps the tier its own
					// constructor gave it. The same holds for every later column in this method.
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// Tier values arrive in list order, so the i-th int belongs to the
								// i-th row. The same pairing holds for every single-level column
								// below.
								for (ArenaRankingRow el : this.topPlayers) {
									int unpacked = PackUtil.unpackInt(inStream);
									if (unpacked < 0 || unpacked >= ArenaTier.valuesCached().length) {
										el.tier = ArenaTier.DEFAULT;
									}
									else {
										el.tier = ArenaTier.valuesCached()[unpacked];
									}
								}
								
								break;
							}
							default: {
								break;
							}
						}
					}
					
					// Division is a plain int column, one value per row in list order, and it
					// needs no range check.
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								for (ArenaRankingRow el : this.topPlayers) {
									el.division = PackUtil.unpackInt(inStream);
								}
								
								break;
							}
							default: {
								break;
							}
						}
					}
					
					// The playerRow column is a block of sub-columns rather than a single value
					// per row.
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// Opens the playerRow block. Every row gets a fresh PlayerRow
								// before its sub-columns are read, so the later loops can
								// dereference el.playerRow.
								inStream.beginBlock();
								for (ArenaRankingRow el : this.topPlayers) {
									el.playerRow = new PlayerRow();
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											// Opens the nested user-info block. BasicUserInfo
											// objects are created for all rows first, so each
											// following column can fill them without null checks.
											inStream.beginBlock();
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.info = new BasicUserInfo();
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															// Ids are read as longs, one per row, in the same
															// order as the tier column.
															el.playerRow.info.iD = PackUtil.unpackLong(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															// Names are unpacked as strings, one per row,
															// following the id column.
															el.playerRow.info.name = PackUtil.unpackString(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.info.userLastActive = PackUtil.unpackLong(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															// Team level is a plain int per row; unlike the enum
															// columns, no bounds check applies.
															el.playerRow.info.teamLevel = PackUtil.unpackInt(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															int unpacked = PackUtil.unpackInt(inStream);
															BasicUserInfo outer = el.playerRow.info;
															// An ordinal outside UnitType becomes
															// UnitType.DEFAULT, the same fallback used by every
															// other UnitType column.
															if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
																outer.oldAvatar = UnitType.DEFAULT;
															}
															else {
																outer.oldAvatar = UnitType.valuesCached()[unpacked];
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.info.vIPLevel = PackUtil.unpackInt(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															// Guild ids are longs, one per row, stored inside
															// the user-info block rather than in the guild-info
															// block read later.
															el.playerRow.info.guildID = PackUtil.unpackLong(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															int unpacked = PackUtil.unpackInt(inStream);
															BasicUserInfo outer = el.playerRow.info;
															// Unlike most enum columns here, an out-of-range
															// guild role becomes MEMBER rather than a DEFAULT
															// constant.
															if (unpacked < 0 || unpacked >= GuildRole.valuesCached().length) {
																outer.guildRole = GuildRole.MEMBER;
															}
															else {
																outer.guildRole = GuildRole.valuesCached()[unpacked];
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.info.creationTime = PackUtil.unpackLong(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														// The avatar is a further block inside the user-info
														// block. The code opens it, gives every row a new
														// Avatar, reads the unit and skin columns, then
														// closes it before previousName is read.
														inStream.beginBlock();
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.info.avatar = new Avatar();
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		int unpacked = PackUtil.unpackInt(inStream);
																		Avatar outer = el.playerRow.info.avatar;
																		if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
																			outer.unit = UnitType.DEFAULT;
																		}
																		else {
																			outer.unit = UnitType.valuesCached()[unpacked];
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		int unpacked = PackUtil.unpackInt(inStream);
																		Avatar outer = el.playerRow.info.avatar;
																		// An avatar skin that is out of range for ItemType
																		// falls back to ItemType.DEFAULT.
																		if (unpacked < 0 || unpacked >= ItemType.valuesCached().length) {
																			outer.skin = ItemType.DEFAULT;
																		}
																		else {
																			outer.skin = ItemType.valuesCached()[unpacked];
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														// Closes the avatar block. It must come before the
														// previousName column because the writer closes the
														// block at the same point.
														inStream.endBlock();
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.info.previousName = PackUtil.unpackString(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											// Closes the user-info block before the numeric
											// columns that belong to PlayerRow itself.
											inStream.endBlock();
											break;
										}
										default: {
											break;
										}
									}
								}
								
								// totalPower and the following power, star and rank columns are
								// PlayerRow fields and sit outside the user-info block but inside
								// the playerRow block.
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.totalPower = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.teamPower = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.totalStars = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.totalPowerRank = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.teamPowerRank = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.totalStarsRank = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											// Guild info is another block inside playerRow. Fresh
											// BasicGuildInfo objects are made for all rows before
											// the guild columns are read.
											inStream.beginBlock();
											for (ArenaRankingRow el : this.topPlayers) {
												el.playerRow.guildInfo = new BasicGuildInfo();
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.guildInfo.iD = PackUtil.unpackLong(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.guildInfo.name = PackUtil.unpackString(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															int unpacked = PackUtil.unpackInt(inStream);
															BasicGuildInfo outer = el.playerRow.guildInfo;
															if (unpacked < 0 || unpacked >= GuildEmblemType.valuesCached().length) {
																// An out-of-range emblem ordinal becomes
																// LUCKY_ORCS_FOOT; this enum has no DEFAULT fallback
																// in this code.
																outer.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
															}
															else {
																outer.emblem = GuildEmblemType.valuesCached()[unpacked];
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															el.playerRow.guildInfo.warBorder = PackUtil.unpackInt(inStream);
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											// Closes the guild-info block, which is the last
											// sub-column of playerRow.
											inStream.endBlock();
											break;
										}
										default: {
											break;
										}
									}
								}
								
								// Closes the playerRow block and returns to the row-level columns,
								// where heroPower follows.
								inStream.endBlock();
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								for (ArenaRankingRow el : this.topPlayers) {
									// Hero power is a row-level int column, read after the whole
									// playerRow block has closed.
									el.heroPower = PackUtil.unpackInt(inStream);
								}
								
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// The lineup block begins with one size per row: all the sizes
								// come first, then the hero columns. For two rows with sizes 3 and
								// 1, each hero column below holds 4 values, three for the first
								// row and then one for the second.
								inStream.beginBlock();
								for (ArenaRankingRow el : this.topPlayers) {
									// The size is unpacked before the list is built, so each row's
									// lineup is rebuilt with exactly that many blank HeroSummary
									// entries.
									int lineupSize = PackUtil.unpackSize(inStream);
									el.lineup = new ArrayList<HeroSummary>(lineupSize);
									for (int i = 0; i < lineupSize; i++) {
										HeroSummary nested = new HeroSummary();
										el.lineup.add(nested);
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												// The nested loops walk the rows in order and each
												// row's heroes in order, matching how writeData
												// flattens them.
												for (HeroSummary el1 : el.lineup) {
													int unpacked = PackUtil.unpackInt(inStream);
													if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
														el1.type = UnitType.DEFAULT;
													}
													else {
														el1.type = UnitType.valuesCached()[unpacked];
													}
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												for (HeroSummary el1 : el.lineup) {
													int unpacked = PackUtil.unpackInt(inStream);
													if (unpacked < 0 || unpacked >= Rarity.valuesCached().length) {
														el1.rarity = Rarity.DEFAULT;
													}
													else {
														el1.rarity = Rarity.valuesCached()[unpacked];
													}
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												for (HeroSummary el1 : el.lineup) {
													el1.level = PackUtil.unpackInt(inStream);
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												for (HeroSummary el1 : el.lineup) {
													el1.stars = PackUtil.unpackInt(inStream);
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												for (HeroSummary el1 : el.lineup) {
													// The legendary flags are read with unpackBoolean,
													// one per hero across all rows.
													el1.isLegendary = PackUtil.unpackBoolean(inStream);
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												for (HeroSummary el1 : el.lineup) {
													int unpacked = PackUtil.unpackInt(inStream);
													if (unpacked < 0 || unpacked >= ItemType.valuesCached().length) {
														el1.skin = ItemType.DEFAULT;
													}
													else {
														el1.skin = ItemType.valuesCached()[unpacked];
													}
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								// Closes the lineup block opened before the per-row sizes.
								inStream.endBlock();
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// The lineups block first lists how many LineupSummary entries
								// each row has, then fills them column by column.
								inStream.beginBlock();
								for (ArenaRankingRow el : this.topPlayers) {
									int lineupsSize = PackUtil.unpackSize(inStream);
									el.lineups = new ArrayList<LineupSummary>(lineupsSize);
									for (int i = 0; i < lineupsSize; i++) {
										LineupSummary nested = new LineupSummary();
										el.lineups.add(nested);
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (ArenaRankingRow el : this.topPlayers) {
												for (LineupSummary el1 : el.lineups) {
													// One power value is read per LineupSummary, across
													// all rows' lineups in order.
													el1.power = PackUtil.unpackInt(inStream);
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											// A further block gives each LineupSummary's hero
											// count. For example, a row with lineups of 2 and 5
											// heroes adds 7 entries to every column read inside
											// this block.
											inStream.beginBlock();
											for (ArenaRankingRow el : this.topPlayers) {
												for (LineupSummary el1 : el.lineups) {
													int heroCount = PackUtil.unpackSize(inStream);
													el1.lineup = new ArrayList<ExtendedHeroSummary>(heroCount);
													for (int i = 0; i < heroCount; i++) {
														ExtendedHeroSummary nested = new ExtendedHeroSummary();
														el1.lineup.add(nested);
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														// Gives every ExtendedHeroSummary a new HeroSummary
														// before the summary columns assign into it.
														inStream.beginBlock();
														for (ArenaRankingRow el : this.topPlayers) {
															for (LineupSummary el1 : el.lineups) {
																for (ExtendedHeroSummary el2 : el1.lineup) {
																	el2.summary = new HeroSummary();
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		for (LineupSummary el1 : el.lineups) {
																			for (ExtendedHeroSummary el2 : el1.lineup) {
																				// Three loops flatten rows, then lineups, then
																				// heroes. The number of ints read here equals the
																				// sum of every hero count read above.
																				int unpacked = PackUtil.unpackInt(inStream);
																				HeroSummary outer = el2.summary;
																				if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
																					outer.type = UnitType.DEFAULT;
																				}
																				else {
																					outer.type = UnitType.valuesCached()[unpacked];
																				}
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		for (LineupSummary el1 : el.lineups) {
																			for (ExtendedHeroSummary el2 : el1.lineup) {
																				int unpacked = PackUtil.unpackInt(inStream);
																				HeroSummary outer = el2.summary;
																				if (unpacked < 0 || unpacked >= Rarity.valuesCached().length) {
																					outer.rarity = Rarity.DEFAULT;
																				}
																				else {
																					outer.rarity = Rarity.valuesCached()[unpacked];
																				}
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		for (LineupSummary el1 : el.lineups) {
																			for (ExtendedHeroSummary el2 : el1.lineup) {
																				el2.summary.level = PackUtil.unpackInt(inStream);
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		for (LineupSummary el1 : el.lineups) {
																			for (ExtendedHeroSummary el2 : el1.lineup) {
																				el2.summary.stars = PackUtil.unpackInt(inStream);
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		for (LineupSummary el1 : el.lineups) {
																			for (ExtendedHeroSummary el2 : el1.lineup) {
																				el2.summary.isLegendary = PackUtil.unpackBoolean(inStream);
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (ArenaRankingRow el : this.topPlayers) {
																		for (LineupSummary el1 : el.lineups) {
																			for (ExtendedHeroSummary el2 : el1.lineup) {
																				int unpacked = PackUtil.unpackInt(inStream);
																				HeroSummary outer = el2.summary;
																				if (unpacked < 0 || unpacked >= ItemType.valuesCached().length) {
																					outer.skin = ItemType.DEFAULT;
																				}
																				else {
																					outer.skin = ItemType.valuesCached()[unpacked];
																				}
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														// Closes the summary block. health and energy follow
														// outside it because they belong to
														// ExtendedHeroSummary itself.
														inStream.endBlock();
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															for (LineupSummary el1 : el.lineups) {
																for (ExtendedHeroSummary el2 : el1.lineup) {
																	// Health is one int per ExtendedHeroSummary, visited
																	// in the same three-level order as the summary
																	// columns.
																	el2.health = PackUtil.unpackInt(inStream);
																}
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (ArenaRankingRow el : this.topPlayers) {
															for (LineupSummary el1 : el.lineups) {
																for (ExtendedHeroSummary el2 : el1.lineup) {
																	el2.energy = PackUtil.unpackInt(inStream);
																}
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											// Closes the hero-count block; the endBlock below then
											// closes the lineups block.
											inStream.endBlock();
											break;
										}
										default: {
											break;
										}
									}
								}
								
								inStream.endBlock();
								break;
							}
							default: {
								break;
							}
						}
					}
					
					// rank is the last row-level column. A stream that ends before it leaves each
					// row's rank as its constructor set it.
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								for (ArenaRankingRow el : this.topPlayers) {
									el.rank = PackUtil.unpackInt(inStream);
								}
								
								break;
							}
							default: {
								break;
							}
						}
					}
					
					// Closes the block opened before the row count, so the caller sees the stream
					// positioned after the whole list.
					inStream.endBlock();
					break;
				}
				default: {
					break;
				}
			}
		}
		
		// true also covers a stream with no topPlayers field at all; in that case the
		// constructor's empty list remains.
		return true;
	}
	
	/**
	 * Reads the single yourInfo row field by field inside one block, in the order tier, division,
	 * playerRow, heroPower, lineup, lineups, rank. Unlike the top-player list, each field here
	 * holds one value rather than a column, though lists inside it are still read column by
	 * column.
	 */
	protected boolean innerReadFieldYourInfo(MessageReader inStream) throws IOException {
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					inStream.beginBlock();
					// A new row replaces the one from the field initializer. Fields missing from
					// the stream therefore take that row's constructor values, not anything set on
					// the old row.
					this.yourInfo = new ArenaRankingRow();
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								int unpacked = PackUtil.unpackInt(inStream);
								ArenaRankingRow outer = this.yourInfo;
								if (unpacked < 0 || unpacked >= ArenaTier.valuesCached().length) {
									outer.tier = ArenaTier.DEFAULT;
								}
								else {
									outer.tier = ArenaTier.valuesCached()[unpacked];
								}
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.division = PackUtil.unpackInt(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// The player row is decoded in its own method. A false result is
								// passed up, so an ABORT anywhere inside ends the whole read.
								if (!this.innerReadFieldYourInfo_PlayerRow(inStream)) {
									return false;
								}
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// heroPower is read after the playerRow field, matching the
								// row-level order used for topPlayers.
								this.yourInfo.heroPower = PackUtil.unpackInt(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// The lineup block starts with its size, then each hero column for
								// this one row. For example, a size of 4 means the type column
								// holds 4 ints.
								inStream.beginBlock();
								int size = PackUtil.unpackSize(inStream);
								this.yourInfo.lineup = new ArrayList<HeroSummary>(size);
								for (int i = 0; i < size; i++) {
									HeroSummary nested = new HeroSummary();
									this.yourInfo.lineup.add(nested);
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (HeroSummary el : this.yourInfo.lineup) {
												int unpacked = PackUtil.unpackInt(inStream);
												if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
													el.type = UnitType.DEFAULT;
												}
												else {
													el.type = UnitType.valuesCached()[unpacked];
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (HeroSummary el : this.yourInfo.lineup) {
												int unpacked = PackUtil.unpackInt(inStream);
												if (unpacked < 0 || unpacked >= Rarity.valuesCached().length) {
													el.rarity = Rarity.DEFAULT;
												}
												else {
													el.rarity = Rarity.valuesCached()[unpacked];
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (HeroSummary el : this.yourInfo.lineup) {
												el.level = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (HeroSummary el : this.yourInfo.lineup) {
												el.stars = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (HeroSummary el : this.yourInfo.lineup) {
												// Flags use unpackBoolean, one per hero in list
												// order.
												el.isLegendary = PackUtil.unpackBoolean(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (HeroSummary el : this.yourInfo.lineup) {
												int unpacked = PackUtil.unpackInt(inStream);
												if (unpacked < 0 || unpacked >= ItemType.valuesCached().length) {
													el.skin = ItemType.DEFAULT;
												}
												else {
													el.skin = ItemType.valuesCached()[unpacked];
												}
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								inStream.endBlock();
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								inStream.beginBlock();
								// Number of LineupSummary entries in yourInfo; each entry then
								// gets its own hero count in the nested block.
								int size = PackUtil.unpackSize(inStream);
								this.yourInfo.lineups = new ArrayList<LineupSummary>(size);
								for (int i = 0; i < size; i++) {
									LineupSummary nested = new LineupSummary();
									this.yourInfo.lineups.add(nested);
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											for (LineupSummary el : this.yourInfo.lineups) {
												el.power = PackUtil.unpackInt(inStream);
											}
											
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											inStream.beginBlock();
											for (LineupSummary el : this.yourInfo.lineups) {
												// Hero counts come one per LineupSummary, all of
												// them before any hero column.
												int heroCount = PackUtil.unpackSize(inStream);
												el.lineup = new ArrayList<ExtendedHeroSummary>(heroCount);
												for (int i = 0; i < heroCount; i++) {
													ExtendedHeroSummary nested = new ExtendedHeroSummary();
													el.lineup.add(nested);
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														// Every ExtendedHeroSummary gets a new HeroSummary
														// so the summary columns that follow can write into
														// it.
														inStream.beginBlock();
														for (LineupSummary el : this.yourInfo.lineups) {
															for (ExtendedHeroSummary el1 : el.lineup) {
																el1.summary = new HeroSummary();
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (LineupSummary el : this.yourInfo.lineups) {
																		for (ExtendedHeroSummary el1 : el.lineup) {
																			int unpacked = PackUtil.unpackInt(inStream);
																			HeroSummary outer = el1.summary;
																			if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
																				outer.type = UnitType.DEFAULT;
																			}
																			else {
																				outer.type = UnitType.valuesCached()[unpacked];
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (LineupSummary el : this.yourInfo.lineups) {
																		for (ExtendedHeroSummary el1 : el.lineup) {
																			int unpacked = PackUtil.unpackInt(inStream);
																			HeroSummary outer = el1.summary;
																			if (unpacked < 0 || unpacked >= Rarity.valuesCached().length) {
																				outer.rarity = Rarity.DEFAULT;
																			}
																			else {
																				outer.rarity = Rarity.valuesCached()[unpacked];
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (LineupSummary el : this.yourInfo.lineups) {
																		for (ExtendedHeroSummary el1 : el.lineup) {
																			el1.summary.level = PackUtil.unpackInt(inStream);
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (LineupSummary el : this.yourInfo.lineups) {
																		for (ExtendedHeroSummary el1 : el.lineup) {
																			el1.summary.stars = PackUtil.unpackInt(inStream);
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (LineupSummary el : this.yourInfo.lineups) {
																		for (ExtendedHeroSummary el1 : el.lineup) {
																			el1.summary.isLegendary = PackUtil.unpackBoolean(inStream);
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														if (inStream.available() != 0) {
															switch (shouldReadNext(16, inStream)) {
																case ABORT: {
																	return false;
																}
																case READ: {
																	for (LineupSummary el : this.yourInfo.lineups) {
																		for (ExtendedHeroSummary el1 : el.lineup) {
																			int unpacked = PackUtil.unpackInt(inStream);
																			HeroSummary outer = el1.summary;
																			if (unpacked < 0 || unpacked >= ItemType.valuesCached().length) {
																				outer.skin = ItemType.DEFAULT;
																			}
																			else {
																				outer.skin = ItemType.valuesCached()[unpacked];
																			}
																		}
																	}
																	
																	break;
																}
																default: {
																	break;
																}
															}
														}
														
														inStream.endBlock();
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (LineupSummary el : this.yourInfo.lineups) {
															for (ExtendedHeroSummary el1 : el.lineup) {
																// health and then energy are read as one int each
																// per hero, across all lineups in order.
																el1.health = PackUtil.unpackInt(inStream);
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											if (inStream.available() != 0) {
												switch (shouldReadNext(16, inStream)) {
													case ABORT: {
														return false;
													}
													case READ: {
														for (LineupSummary el : this.yourInfo.lineups) {
															for (ExtendedHeroSummary el1 : el.lineup) {
																el1.energy = PackUtil.unpackInt(inStream);
															}
														}
														
														break;
													}
													default: {
														break;
													}
												}
											}
											
											inStream.endBlock();
											break;
										}
										default: {
											break;
										}
									}
								}
								
								inStream.endBlock();
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// rank is the last field of the row; if it is skipped, the fresh
								// row's own value stays.
								this.yourInfo.rank = PackUtil.unpackInt(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					// Closes the yourInfo block opened at the start of the READ case.
					inStream.endBlock();
					break;
				}
				default: {
					break;
				}
			}
		}
		
		// Returns true whether the field was absent, skipped or fully read; only an ABORT produces
		// false.
		return true;
	}
	
	/**
	 * Reads yourInfo's PlayerRow: its user-info block, then the six power, star and rank ints,
	 * then the guild-info block, all inside one outer block. The caller has already consulted
	 * shouldReadNext, so this method opens the block without checking first.
	 */
	protected boolean innerReadFieldYourInfo_PlayerRow(MessageReader inStream) throws IOException {
		inStream.beginBlock();
		// Creating the row first means the numeric fields below have a target even if the
		// user-info block is skipped.
		this.yourInfo.playerRow = new PlayerRow();
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					// The user info and its nested avatar block mirror the top-player columns, but
					// each field holds a single value.
					inStream.beginBlock();
					this.yourInfo.playerRow.info = new BasicUserInfo();
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.iD = PackUtil.unpackLong(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.name = PackUtil.unpackString(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.userLastActive = PackUtil.unpackLong(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.teamLevel = PackUtil.unpackInt(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								int unpacked = PackUtil.unpackInt(inStream);
								BasicUserInfo outer = this.yourInfo.playerRow.info;
								// An out-of-range ordinal for the old avatar falls back to
								// UnitType.DEFAULT.
								if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
									outer.oldAvatar = UnitType.DEFAULT;
								}
								else {
									outer.oldAvatar = UnitType.valuesCached()[unpacked];
								}
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.vIPLevel = PackUtil.unpackInt(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.guildID = PackUtil.unpackLong(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								int unpacked = PackUtil.unpackInt(inStream);
								BasicUserInfo outer = this.yourInfo.playerRow.info;
								// An out-of-range guild role ordinal becomes MEMBER, as in the
								// top-player columns.
								if (unpacked < 0 || unpacked >= GuildRole.valuesCached().length) {
									outer.guildRole = GuildRole.MEMBER;
								}
								else {
									outer.guildRole = GuildRole.valuesCached()[unpacked];
								}
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.creationTime = PackUtil.unpackLong(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								// The avatar block sits inside the user-info block and must be
								// closed before previousName.
								inStream.beginBlock();
								this.yourInfo.playerRow.info.avatar = new Avatar();
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											int unpacked = PackUtil.unpackInt(inStream);
											Avatar outer = this.yourInfo.playerRow.info.avatar;
											if (unpacked < 0 || unpacked >= UnitType.valuesCached().length) {
												outer.unit = UnitType.DEFAULT;
											}
											else {
												outer.unit = UnitType.valuesCached()[unpacked];
											}
											break;
										}
										default: {
											break;
										}
									}
								}
								
								if (inStream.available() != 0) {
									switch (shouldReadNext(16, inStream)) {
										case ABORT: {
											return false;
										}
										case READ: {
											int unpacked = PackUtil.unpackInt(inStream);
											Avatar outer = this.yourInfo.playerRow.info.avatar;
											if (unpacked < 0 || unpacked >= ItemType.valuesCached().length) {
												outer.skin = ItemType.DEFAULT;
											}
											else {
												outer.skin = ItemType.valuesCached()[unpacked];
											}
											break;
										}
										default: {
											break;
										}
									}
								}
								
								inStream.endBlock();
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.info.previousName = PackUtil.unpackString(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					inStream.endBlock();
					break;
				}
				default: {
					break;
				}
			}
		}
		
		// The six ints from here on are PlayerRow fields, read after the user-info block has
		// closed.
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					this.yourInfo.playerRow.totalPower = PackUtil.unpackInt(inStream);
					break;
				}
				default: {
					break;
				}
			}
		}
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					this.yourInfo.playerRow.teamPower = PackUtil.unpackInt(inStream);
					break;
				}
				default: {
					break;
				}
			}
		}
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					this.yourInfo.playerRow.totalStars = PackUtil.unpackInt(inStream);
					break;
				}
				default: {
					break;
				}
			}
		}
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					this.yourInfo.playerRow.totalPowerRank = PackUtil.unpackInt(inStream);
					break;
				}
				default: {
					break;
				}
			}
		}
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					this.yourInfo.playerRow.teamPowerRank = PackUtil.unpackInt(inStream);
					break;
				}
				default: {
					break;
				}
			}
		}
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					this.yourInfo.playerRow.totalStarsRank = PackUtil.unpackInt(inStream);
					break;
				}
				default: {
					break;
				}
			}
		}
		
		if (inStream.available() != 0) {
			switch (shouldReadNext(16, inStream)) {
				case ABORT: {
					return false;
				}
				case READ: {
					// The guild-info block is read after the six ints. Its emblem falls back to
					// LUCKY_ORCS_FOOT when the ordinal is out of range.
					inStream.beginBlock();
					this.yourInfo.playerRow.guildInfo = new BasicGuildInfo();
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.guildInfo.iD = PackUtil.unpackLong(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.guildInfo.name = PackUtil.unpackString(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								int unpacked = PackUtil.unpackInt(inStream);
								BasicGuildInfo outer = this.yourInfo.playerRow.guildInfo;
								if (unpacked < 0 || unpacked >= GuildEmblemType.valuesCached().length) {
									outer.emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
								}
								else {
									outer.emblem = GuildEmblemType.valuesCached()[unpacked];
								}
								break;
							}
							default: {
								break;
							}
						}
					}
					
					if (inStream.available() != 0) {
						switch (shouldReadNext(16, inStream)) {
							case ABORT: {
								return false;
							}
							case READ: {
								this.yourInfo.playerRow.guildInfo.warBorder = PackUtil.unpackInt(inStream);
								break;
							}
							default: {
								break;
							}
						}
					}
					
					inStream.endBlock();
					break;
				}
				default: {
					break;
				}
			}
		}
		
		// Closes the outer block opened at the start of this method, which is reached only when no
		// step aborted.
		inStream.endBlock();
		return true;
	}
	
	/**
	 * Builds a one-line summary of the three fields. String.valueOf renders a null field as "null"
	 * and leaves the row and list text to their own toString.
	 */
	@Override
	public String toString() {
		StringBuilder appendable = new StringBuilder();
		appendable.append("PlayerArenaRankings");
		appendable.append(" [");
		appendable.append("rankType=".concat(String.valueOf(this.rankType)));
		appendable.append(", yourInfo=".concat(String.valueOf(this.yourInfo)));
		appendable.append(", topPlayers=".concat(String.valueOf(this.topPlayers)));
		appendable.append("]");
		return appendable.toString();
	}
	
	/**
	 * Writes the marked layout that innerRead reads back: 16 before each field, blocks around
	 * nested objects, and the topPlayers rows flattened into one column per field. It dereferences
	 * every nested object and enum, so rankType, yourInfo and, in each row, playerRow, info,
	 * avatar, guildInfo, lineup, lineups and every enum value inside must be non-null.
	 */
	public void writeData(BufferWriter outStream) throws IOException {
		outStream.write(16);
		// Enums are stored as ordinals, and the reader maps them back through valuesCached(). The
		// order of the enum constants is therefore part of the format.
		PackUtil.packInt(outStream, this.rankType.ordinal());
		
		outStream.write(16);
		// yourInfo is written by the row's own writeData inside a block, and
		// innerReadFieldYourInfo reads it back.
		outStream.beginBlock();
		this.yourInfo.writeData(outStream);
		outStream.endBlock();
		
		outStream.write(16);
		outStream.beginBlock();
		// The row count is read back with unpackSize and fixes how many entries every following
		// row-level column holds.
		PackUtil.packInt(outStream, this.topPlayers.size());
		
		outStream.write(16);
		// Each column loops over the same list in the same order. The list must not change between
		// loops, or the columns would no longer line up.
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.tier.ordinal());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.division);
		}
		
		outStream.write(16);
		// Opens the playerRow block; the next 16 and beginBlock open the user-info block inside
		// it.
		outStream.beginBlock();
		
		outStream.write(16);
		outStream.beginBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packLong(outStream, el.playerRow.info.iD);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packString(outStream, el.playerRow.info.name);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packLong(outStream, el.playerRow.info.userLastActive);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.info.teamLevel);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			// oldAvatar is written as an ordinal, so it must be non-null for every row.
			PackUtil.packInt(outStream, el.playerRow.info.oldAvatar.ordinal());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.info.vIPLevel);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packLong(outStream, el.playerRow.info.guildID);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.info.guildRole.ordinal());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packLong(outStream, el.playerRow.info.creationTime);
		}
		
		outStream.write(16);
		// The avatar block sits inside the user-info block and closes after its two columns,
		// before previousName.
		outStream.beginBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.info.avatar.unit.ordinal());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.info.avatar.skin.ordinal());
		}
		
		outStream.endBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packString(outStream, el.playerRow.info.previousName);
		}
		
		// Ends the user-info block. The following six columns are PlayerRow fields.
		outStream.endBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.totalPower);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.teamPower);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.totalStars);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.totalPowerRank);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.teamPowerRank);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.totalStarsRank);
		}
		
		outStream.write(16);
		// Opens the guild-info block; emblem is written as an ordinal, so it must be set for every
		// row.
		outStream.beginBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packLong(outStream, el.playerRow.guildInfo.iD);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packString(outStream, el.playerRow.guildInfo.name);
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.guildInfo.emblem.ordinal());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.playerRow.guildInfo.warBorder);
		}
		
		outStream.endBlock();
		
		// Ends the playerRow block opened before the user-info block.
		outStream.endBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.heroPower);
		}
		
		outStream.write(16);
		outStream.beginBlock();
		
		// The sizes follow the block start directly, with no 16 of their own. The reader likewise
		// unpacks them right after its beginBlock.
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.lineup.size());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			// Heroes are flattened row by row, so the reader rebuilds each row's list from the
			// sizes written above.
			for (HeroSummary el1 : el.lineup) {
				PackUtil.packInt(outStream, el1.type.ordinal());
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (HeroSummary el1 : el.lineup) {
				PackUtil.packInt(outStream, el1.rarity.ordinal());
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (HeroSummary el1 : el.lineup) {
				PackUtil.packInt(outStream, el1.level);
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (HeroSummary el1 : el.lineup) {
				PackUtil.packInt(outStream, el1.stars);
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (HeroSummary el1 : el.lineup) {
				PackUtil.packBoolean(outStream, el1.isLegendary);
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (HeroSummary el1 : el.lineup) {
				PackUtil.packInt(outStream, el1.skin.ordinal());
			}
		}
		
		outStream.endBlock();
		
		outStream.write(16);
		outStream.beginBlock();
		
		// One size is written per row for its lineups list, again with no separate 16.
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.lineups.size());
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				PackUtil.packInt(outStream, el1.power);
			}
		}
		
		outStream.write(16);
		outStream.beginBlock();
		
		// One hero count is written per LineupSummary across all rows, in the same nested order
		// the reader uses.
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				PackUtil.packInt(outStream, el1.lineup.size());
			}
		}
		
		outStream.write(16);
		outStream.beginBlock();
		
		// the nested hero summaries carry no per-entry header, so this pass writes nothing
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				
			}
		}
		
		// The hero summary columns run through all three levels: row, lineup, hero.
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.summary.type.ordinal());
				}
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.summary.rarity.ordinal());
				}
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.summary.level);
				}
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.summary.stars);
				}
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packBoolean(outStream, el2.summary.isLegendary);
				}
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.summary.skin.ordinal());
				}
			}
		}
		
		// Closes the summary block; health and energy follow outside it.
		outStream.endBlock();
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.health);
				}
			}
		}
		
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			for (LineupSummary el1 : el.lineups) {
				for (ExtendedHeroSummary el2 : el1.lineup) {
					PackUtil.packInt(outStream, el2.energy);
				}
			}
		}
		
		// Closes the hero-count block, and the next endBlock closes the lineups block.
		outStream.endBlock();
		
		outStream.endBlock();
		
		// rank is the final row-level column, matching the last field innerReadFieldTopPlayers
		// reads.
		outStream.write(16);
		for (ArenaRankingRow el : this.topPlayers) {
			PackUtil.packInt(outStream, el.rank);
		}
		
		// Closes the block opened before the row count.
		outStream.endBlock();
	}
	
	/**
	 * Writes the older layout: a 42 before each of rankType, yourInfo and the topPlayers list.
	 * Each row is written whole by its own writeDataV1 rather than split into columns.
	 */
	public void writeDataV1(BufferWriter outStream) throws IOException {
		PackUtil.packInt(outStream, 42);
		PackUtil.packInt(outStream, this.rankType.ordinal());
		
		PackUtil.packInt(outStream, 42);
		// The row writes its own fields. innerReadV1 reads it back with hasOtherFields false, so
		// the row checks its own markers.
		this.yourInfo.writeDataV1(outStream);
		
		PackUtil.packInt(outStream, 42);
		// The row count precedes the rows. innerReadV1 reads it with unpackSize and then reads
		// exactly that many rows.
		PackUtil.packInt(outStream, this.topPlayers.size());
		for (ArenaRankingRow el : this.topPlayers) {
			el.writeDataV1(outStream);
		}
	}
	
	/**
	 * Reads the older layout. When hasOtherFields is true the caller has already consumed the
	 * leading marker; when it is false, this method must find a 42 first and reads nothing more if
	 * it does not. Each later field is read only when the stream has data and the next int is 42,
	 * and the list is reached only if the yourInfo marker matched.
	 */
	public void innerReadV1(MessageReader inStream, boolean hasOtherFields) throws IOException {
		boolean include = hasOtherFields;
		if (!include) {
			// The marker check consumes one int even when it is not 42. For example, reading 41
			// leaves the message at its defaults with that int gone from the stream.
			include = inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42;
		}
		
		if (include) {
			// rankType uses the same bounds fallback as the marked layout: an out-of-range ordinal
			// becomes DEFAULT.
			int unpacked = PackUtil.unpackInt(inStream);
			if (unpacked < 0 || unpacked >= RankType.valuesCached().length) {
				this.rankType = RankType.DEFAULT;
			}
			else {
				this.rankType = RankType.valuesCached()[unpacked];
			}
			
			if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
				// A fresh row is created before reading, so values from an earlier read do not
				// leak into it.
				this.yourInfo = new ArenaRankingRow();
				this.yourInfo.innerReadV1(inStream, false);
				if (inStream.available() != 0 && PackUtil.unpackInt(inStream) == 42) {
					// A count of 0 yields an empty list. Otherwise each nested row reads its
					// fields with its own innerReadV1 and is added in stream order.
					int count = PackUtil.unpackSize(inStream);
					this.topPlayers = new ArrayList<ArenaRankingRow>(count);
					for (int i = 0; i < count; i++) {
						ArenaRankingRow nested = new ArenaRankingRow();
						nested.innerReadV1(inStream, false);
						this.topPlayers.add(nested);
					}
				}
			}
		}
	}
}
