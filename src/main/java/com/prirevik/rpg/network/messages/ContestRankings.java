/*
 * Holds contest ranking data (a single yourInfo row plus lists of top players and guild members)
 * and converts it to and from two wire layouts. The reading constructor looks at the first value.
 * A 42 followed by three zero reads selects the legacy layout, parsed by innerReadV1. A 43 selects
 * the current layout, parsed by innerRead, and anything else is rejected. In the current layout
 * each field is preceded by a 16 tag, nested objects sit inside begin/end blocks, and lists are
 * stored column by column: one field for every row before the next field. writeData and
 * writeDataV1 produce these two layouts and must stay in step with their readers field for field.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The three public fields are filled either by the reading constructor or directly by callers
 * before writeData. They start as an empty row and two empty lists, so a message with nothing to
 * read still has non-null values.
 */
public class ContestRankings extends NetworkMessage {

	/**
	 * Single ranking row. It is replaced, not filled in place, whenever its block is read, so a
	 * reference taken before a read does not see the decoded data.
	 */
	public ContestRankingRow yourInfo;
	/**
	 * writeData dereferences playerRow, info, avatar, guildInfo and every enum field of each
	 * element without checks, so every row must have all of these set before writing.
	 */
	public List<ContestRankingRow> topPlayers;
	/**
	 * Has the same row shape and the same non-null requirements as topPlayers, and is decoded by a
	 * column-wise routine identical to the one for topPlayers.
	 */
	public List<ContestRankingRow> guildMembers;

	/**
	 * Handed to NetworkMessage by both constructors and returned by getFullName_Static. The
	 * trailing 1 is part of the string, so changing it changes the name passed to the superclass.
	 */
	private static final String FULL_NAME = "ContestRankings1";

	/**
	 * An untouched instance holds a fresh row and two lists of capacity 0, so writeData on it
	 * writes a count of zero for each list and no column values.
	 */
	public ContestRankings() {
		super(FULL_NAME);
		yourInfo = new ContestRankingRow();
		topPlayers = new ArrayList<>(0);
		guildMembers = new ArrayList<>(0);
	}

	/**
	 * The same defaults as the empty constructor are set before decoding. Any field the input
	 * leaves out, or that an early return skips, therefore still holds an empty row or empty list
	 * rather than null.
	 */
	public ContestRankings(MessageReader r) throws IOException {
		super(FULL_NAME, r);
		yourInfo = new ContestRankingRow();
		topPlayers = new ArrayList<>(0);
		guildMembers = new ArrayList<>(0);

		// With nothing left to read, the message is marked V1 and every field keeps the default
		// set just above.
		if (r.available() == 0) {
			// empty message
			setVersion(GruntVersion.V1);
		} else {
			// The first value only chooses the layout. It is consumed here, so neither decoder
			// below sees it.
			int marker = r.read();
			if (marker == 42) {
				// original grunt v1
				if (r.read() == 0 && r.read() == 0 && r.read() == 0) {
					// Reached only if each of the three reads after 42 returned 0. && stops at the
					// first nonzero read, and in that case no version is set and no field is
					// decoded, leaving the defaults. raw is true because the marker has already
					// been consumed, so innerReadV1 must not look for a leading 42 of its own.
					setVersion(GruntVersion.V1);
					innerReadV1(r, true);
				}
			} else if (marker == 43) {
				// current grunt format
				innerRead(r);
			} else {
				// Any marker other than 42 or 43, for example 7, throws with the text
				// "Incompatable grunt version '7'". This is an unchecked exception, unlike the
				// IOException the decoders throw.
				throw new RuntimeException("Incompatable grunt version '" + marker + "'");
			}
		}
	}

	/**
	 * Gives the type name without needing an instance; it is the same string both constructors
	 * pass to the superclass.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	// every list element occupies at least one byte of the remaining data
	private static int checkedListSize(long size, MessageReader r) throws IOException {
		// A decoded count of 1000 with 20 bytes remaining throws "Invalid list size 1000", and so
		// does -1. The check runs before the callers size their ArrayList, so a corrupt count
		// cannot request a large allocation.
		if (size < 0 || size > r.available()) {
			throw new IOException("Invalid list size " + size);
		}
		// The narrowing cast is reached only after the bound check, so the value is never larger
		// than what available() reported.
		return (int) size;
	}

	/**
	 * Reads the three top-level fields in wire order: yourInfo, then topPlayers, then
	 * guildMembers. Each reader starts where the previous one left the stream. A false from any of
	 * them comes only from shouldReadNext answering ABORT, and the remaining fields are then not
	 * attempted.
	 */
	@Override
	protected boolean innerRead(MessageReader r) throws IOException {
		if (!innerReadFieldYourInfo(r)) { return false; }
		if (!innerReadFieldTopPlayers(r)) { return false; }
		if (!innerReadFieldGuildMembers(r)) { return false; }
		return true;
	}

	/**
	 * Decodes the guild-member list column by column: the row count, then one block with each
	 * row's PlayerRow data, then the rank, points and contestRankIndex columns. With two members A
	 * and B, the ids arrive as A.id then B.id, the names as A.name then B.name, and so on. Returns
	 * false only on ABORT. A field skipped for any other answer keeps its current value.
	 */
	protected boolean innerReadFieldGuildMembers(MessageReader r) throws IOException {
		if (r.available() != 0) {
			// writeData emits a 16 before every field, and each check here passes that same 16 to
			// shouldReadNext. The available() guard in front means a stream that ends early just
			// leaves all later fields untouched.
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					// Opens the list's block. It pairs with the endBlock at the end of this case
					// and with the beginBlock the writer issues right after the 16 tag.
					r.beginBlock();
					// The count is bounded by checkedListSize before the list is sized with it; a
					// rejected count throws IOException out of the constructor.
					int _guildMembersSize = checkedListSize(PackUtil.unpackSize(r), r);
					// The previous list is discarded rather than appended to.
					guildMembers = new ArrayList<ContestRankingRow>(_guildMembersSize);
					// Empty rows are created first because every column loop below walks this
					// list. Its size therefore decides how many values each column consumes: a
					// count of 3 makes each loop read exactly 3 values.
					for (int _guildMembersIndex = 0; _guildMembersIndex < _guildMembersSize; _guildMembersIndex++) {
						ContestRankingRow _guildMembersTmp = new ContestRankingRow();
						guildMembers.add(_guildMembersTmp);
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								// Each row gets a new PlayerRow before any PlayerRow column is
								// read, since the loops that follow assign into row.playerRow
								// directly.
								r.beginBlock();
								for (ContestRankingRow _guildMembersTmp : guildMembers) {
									_guildMembersTmp.playerRow = new PlayerRow();
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											// Nested block for the BasicUserInfo of each row. All
											// info objects are created before the per-field loops
											// run, so those loops can assign into playerRow.info
											// without null checks.
											r.beginBlock();
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.info = new BasicUserInfo();
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														// One id is read per row, in list order; the order
														// of the rows is the order in which their values
														// appear in each column.
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.info.iD = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.info.name = PackUtil.unpackString(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.info.userLastActive = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															// If unpackInt returns a wider type, this cast, like
															// the one on every other int column, keeps only the
															// low 32 bits.
															_guildMembersTmp.playerRow.info.teamLevel = (int) PackUtil.unpackInt(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															// Enum columns travel as ordinal() values. An
															// ordinal outside 0 to length-1 of
															// UnitType.valuesCached(), such as -1 or the length
															// itself, becomes UnitType.DEFAULT instead of
															// throwing, so an out-of-range value does not fail
															// the whole read.
															int val = (int) PackUtil.unpackInt(r);
															_guildMembersTmp.playerRow.info.oldAvatar = val >= 0 && val < UnitType.valuesCached().length ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
														}																						break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.info.vIPLevel = (int) PackUtil.unpackInt(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															// This guildID belongs to the info object and is
															// separate from guildInfo.iD, which is read later
															// inside the guildInfo block.
															_guildMembersTmp.playerRow.info.guildID = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															int val = (int) PackUtil.unpackInt(r);
															// Uses the same bounds check against
															// GuildRole.valuesCached(); an out-of-range role
															// becomes GuildRole.MEMBER.
															_guildMembersTmp.playerRow.info.guildRole = val >= 0 && val < GuildRole.valuesCached().length ? GuildRole.valuesCached()[val] : GuildRole.MEMBER;
														}																						break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.info.creationTime = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														// The avatar has a block of its own inside the info
														// block. Its Avatar objects exist only if this case
														// runs, and unit and skin are read only after they
														// are created.
														r.beginBlock();
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.info.avatar = new Avatar();
														}
														if (r.available() != 0) {
															switch (shouldReadNext(16, r)) {
																case ABORT:
																	return false;
																case READ:
																	for (ContestRankingRow _guildMembersTmp : guildMembers) {
																		int val = (int) PackUtil.unpackInt(r);
																		_guildMembersTmp.playerRow.info.avatar.unit = val >= 0 && val < UnitType.valuesCached().length ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
																	}																														break;
																default:
																	break;
															}
														}
														if (r.available() != 0) {
															switch (shouldReadNext(16, r)) {
																case ABORT:
																	return false;
																case READ:
																	for (ContestRankingRow _guildMembersTmp : guildMembers) {
																		int val = (int) PackUtil.unpackInt(r);
																		// Skin ordinals are checked against
																		// ItemType.valuesCached(), not UnitType, and fall
																		// back to ItemType.DEFAULT.
																		_guildMembersTmp.playerRow.info.avatar.skin = val >= 0 && val < ItemType.valuesCached().length ? ItemType.valuesCached()[val] : ItemType.DEFAULT;
																	}																														break;
																default:
																	break;
															}
														}
														// Closes the avatar block. This must happen before
														// previousName, which the writer emits only after
														// its own endBlock for the avatar.
														r.endBlock();
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															// previousName is the last info column and follows
															// the closed avatar block.
															_guildMembersTmp.playerRow.info.previousName = PackUtil.unpackString(r);
														}
														break;
													default:
														break;
												}
											}
											// Closes the info block. The remaining PlayerRow
											// columns, totalPower through totalStarsRank and then
											// guildInfo, follow at the PlayerRow level.
											r.endBlock();
											break;
										default:
											break;
									}
								}
								// Six int columns follow in fixed order: totalPower, teamPower,
								// totalStars, totalPowerRank, teamPowerRank, totalStarsRank. All
								// six decode the same way, so swapping two would silently put one
								// value into the other's field.
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.totalPower = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.teamPower = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.totalStars = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.totalPowerRank = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.teamPowerRank = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.totalStarsRank = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											// guildInfo is another nested block. BasicGuildInfo
											// objects are created for every row first, then filled
											// column by column.
											r.beginBlock();
											for (ContestRankingRow _guildMembersTmp : guildMembers) {
												_guildMembersTmp.playerRow.guildInfo = new BasicGuildInfo();
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.guildInfo.iD = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.guildInfo.name = PackUtil.unpackString(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															int val = (int) PackUtil.unpackInt(r);
															// Emblem ordinals are bounded by
															// GuildEmblemType.valuesCached(); an out-of-range
															// value becomes GuildEmblemType.LUCKY_ORCS_FOOT.
															_guildMembersTmp.playerRow.guildInfo.emblem = val >= 0 && val < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[val] : GuildEmblemType.LUCKY_ORCS_FOOT;
														}																						break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _guildMembersTmp : guildMembers) {
															_guildMembersTmp.playerRow.guildInfo.warBorder = (int) PackUtil.unpackInt(r);
														}
														break;
													default:
														break;
												}
											}
											r.endBlock();
											break;
										default:
											break;
									}
								}
								// Closes the PlayerRow block. rank, points and contestRankIndex
								// are columns of the ContestRankingRow itself and come after it.
								r.endBlock();
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								for (ContestRankingRow _guildMembersTmp : guildMembers) {
									// Ranks are read after the whole PlayerRow block, so on the
									// wire every rank follows all of the player and guild data.
									_guildMembersTmp.rank = (int) PackUtil.unpackInt(r);
								}
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								for (ContestRankingRow _guildMembersTmp : guildMembers) {
									// points is the only row-level column read with unpackLong;
									// writeData uses packLong for it to match.
									_guildMembersTmp.points = PackUtil.unpackLong(r);
								}
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								for (ContestRankingRow _guildMembersTmp : guildMembers) {
									_guildMembersTmp.contestRankIndex = (int) PackUtil.unpackInt(r);
								}
								break;
							default:
								break;
						}
					}
					// Closes the list block opened after the count. The nesting is list,
					// PlayerRow, info, avatar, with guildInfo a sibling of info inside PlayerRow.
					r.endBlock();
					break;
				default:
					break;
			}
		}
		// Also returns true when no bytes were left or shouldReadNext skipped the list;
		// guildMembers then keeps its previous contents.
		return true;
	}

	/**
	 * Decodes topPlayers with the same layout and steps as innerReadFieldGuildMembers and differs
	 * only in the list it fills. A layout change has to be made in both readers and in both halves
	 * of writeData.
	 */
	protected boolean innerReadFieldTopPlayers(MessageReader r) throws IOException {
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					r.beginBlock();
					// The count is bounded the same way before the new list is sized with it, so a
					// count beyond the remaining bytes throws IOException.
					int _topPlayersSize = checkedListSize(PackUtil.unpackSize(r), r);
					topPlayers = new ArrayList<ContestRankingRow>(_topPlayersSize);
					for (int _topPlayersIndex = 0; _topPlayersIndex < _topPlayersSize; _topPlayersIndex++) {
						ContestRankingRow _topPlayersTmp = new ContestRankingRow();
						topPlayers.add(_topPlayersTmp);
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								r.beginBlock();
								// All PlayerRow objects exist before any PlayerRow column is read,
								// because the later loops dereference row.playerRow.
								for (ContestRankingRow _topPlayersTmp : topPlayers) {
									_topPlayersTmp.playerRow = new PlayerRow();
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											r.beginBlock();
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.info = new BasicUserInfo();
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.iD = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.name = PackUtil.unpackString(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.userLastActive = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.teamLevel = (int) PackUtil.unpackInt(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															int val = (int) PackUtil.unpackInt(r);
															_topPlayersTmp.playerRow.info.oldAvatar = val >= 0 && val < UnitType.valuesCached().length ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
														}																						break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.vIPLevel = (int) PackUtil.unpackInt(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.guildID = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															int val = (int) PackUtil.unpackInt(r);
															_topPlayersTmp.playerRow.info.guildRole = val >= 0 && val < GuildRole.valuesCached().length ? GuildRole.valuesCached()[val] : GuildRole.MEMBER;
														}																						break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.creationTime = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														// Avatar block for the top players: unit and then
														// skin, each checked against the bounds of its own
														// enum.
														r.beginBlock();
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.avatar = new Avatar();
														}
														if (r.available() != 0) {
															switch (shouldReadNext(16, r)) {
																case ABORT:
																	return false;
																case READ:
																	for (ContestRankingRow _topPlayersTmp : topPlayers) {
																		int val = (int) PackUtil.unpackInt(r);
																		_topPlayersTmp.playerRow.info.avatar.unit = val >= 0 && val < UnitType.valuesCached().length ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
																	}																														break;
																default:
																	break;
															}
														}
														if (r.available() != 0) {
															switch (shouldReadNext(16, r)) {
																case ABORT:
																	return false;
																case READ:
																	for (ContestRankingRow _topPlayersTmp : topPlayers) {
																		int val = (int) PackUtil.unpackInt(r);
																		_topPlayersTmp.playerRow.info.avatar.skin = val >= 0 && val < ItemType.valuesCached().length ? ItemType.valuesCached()[val] : ItemType.DEFAULT;
																	}																														break;
																default:
																	break;
															}
														}
														r.endBlock();
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.info.previousName = PackUtil.unpackString(r);
														}
														break;
													default:
														break;
												}
											}
											r.endBlock();
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.totalPower = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.teamPower = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.totalStars = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.totalPowerRank = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.teamPowerRank = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.totalStarsRank = (int) PackUtil.unpackInt(r);
											}
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											r.beginBlock();
											for (ContestRankingRow _topPlayersTmp : topPlayers) {
												_topPlayersTmp.playerRow.guildInfo = new BasicGuildInfo();
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.guildInfo.iD = PackUtil.unpackLong(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.guildInfo.name = PackUtil.unpackString(r);
														}
														break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															int val = (int) PackUtil.unpackInt(r);
															_topPlayersTmp.playerRow.guildInfo.emblem = val >= 0 && val < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[val] : GuildEmblemType.LUCKY_ORCS_FOOT;
														}																						break;
													default:
														break;
												}
											}
											if (r.available() != 0) {
												switch (shouldReadNext(16, r)) {
													case ABORT:
														return false;
													case READ:
														for (ContestRankingRow _topPlayersTmp : topPlayers) {
															_topPlayersTmp.playerRow.guildInfo.warBorder = (int) PackUtil.unpackInt(r);
														}
														break;
													default:
														break;
												}
											}
											r.endBlock();
											break;
										default:
											break;
									}
								}
								// End of the PlayerRow block. The three row-level columns that
								// follow are read for every top player in list order.
								r.endBlock();
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								for (ContestRankingRow _topPlayersTmp : topPlayers) {
									_topPlayersTmp.rank = (int) PackUtil.unpackInt(r);
								}
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								for (ContestRankingRow _topPlayersTmp : topPlayers) {
									_topPlayersTmp.points = PackUtil.unpackLong(r);
								}
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								for (ContestRankingRow _topPlayersTmp : topPlayers) {
									_topPlayersTmp.contestRankIndex = (int) PackUtil.unpackInt(r);
								}
								break;
							default:
								break;
						}
					}
					// Closes the top-player list block and leaves the stream positioned at the
					// guildMembers field.
					r.endBlock();
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Decodes the single yourInfo row. Unlike the lists it is not columnar: each field is one
	 * value, and the PlayerRow part is handed to innerReadFieldYourInfo_PlayerRow. Writing goes
	 * through ContestRankingRow.writeData, so this inline decoding has to agree with what that
	 * method emits.
	 */
	protected boolean innerReadFieldYourInfo(MessageReader r) throws IOException {
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					r.beginBlock();
					// A new row replaces the constructor's, so any field this read skips takes
					// ContestRankingRow's defaults rather than keeping an older value.
					yourInfo = new ContestRankingRow();
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								// The helper opens its own block, so no beginBlock is issued here;
								// an ABORT inside it comes back as false.
								if (!innerReadFieldYourInfo_PlayerRow(r)) { return false; }
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								// rank, points and contestRankIndex follow the PlayerRow block in
								// the same order the list readers use for their columns.
								yourInfo.rank = (int) PackUtil.unpackInt(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.points = PackUtil.unpackLong(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.contestRankIndex = (int) PackUtil.unpackInt(r);
								break;
							default:
								break;
						}
					}
					// Closes the yourInfo block opened after its 16 tag.
					r.endBlock();
					break;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Decodes yourInfo.playerRow one value per field, with the nesting each list row has: an info
	 * block with an inner avatar block, six int fields, then a guildInfo block. Call it only after
	 * the READ decision has been taken and yourInfo exists, because it assigns into
	 * yourInfo.playerRow immediately.
	 */
	protected boolean innerReadFieldYourInfo_PlayerRow(MessageReader r) throws IOException {
		// The block is opened unconditionally, and the caller relies on that instead of opening it
		// itself.
		r.beginBlock();
		yourInfo.playerRow = new PlayerRow();
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					r.beginBlock();
					// info is created only when its block is present; if the block is skipped,
					// playerRow.info keeps whatever a new PlayerRow holds.
					yourInfo.playerRow.info = new BasicUserInfo();
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.iD = PackUtil.unpackLong(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.name = PackUtil.unpackString(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.userLastActive = PackUtil.unpackLong(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.teamLevel = (int) PackUtil.unpackInt(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								int val = (int) PackUtil.unpackInt(r);
								// Single-value form of the enum decoding: ordinal 2 maps to
								// valuesCached()[2] when the array has more than two entries, and
								// otherwise to UnitType.DEFAULT.
								yourInfo.playerRow.info.oldAvatar = val >= 0 && val < UnitType.valuesCached().length ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.vIPLevel = (int) PackUtil.unpackInt(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.guildID = PackUtil.unpackLong(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								int val = (int) PackUtil.unpackInt(r);
								yourInfo.playerRow.info.guildRole = val >= 0 && val < GuildRole.valuesCached().length ? GuildRole.valuesCached()[val] : GuildRole.MEMBER;
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.creationTime = PackUtil.unpackLong(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								// Avatar block inside the info block; each of its two fields is
								// optional in the same way as every other field.
								r.beginBlock();
								yourInfo.playerRow.info.avatar = new Avatar();
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											int val = (int) PackUtil.unpackInt(r);
											yourInfo.playerRow.info.avatar.unit = val >= 0 && val < UnitType.valuesCached().length ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
											break;
										default:
											break;
									}
								}
								if (r.available() != 0) {
									switch (shouldReadNext(16, r)) {
										case ABORT:
											return false;
										case READ:
											int val = (int) PackUtil.unpackInt(r);
											yourInfo.playerRow.info.avatar.skin = val >= 0 && val < ItemType.valuesCached().length ? ItemType.valuesCached()[val] : ItemType.DEFAULT;
											break;
										default:
											break;
									}
								}
								r.endBlock();
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.info.previousName = PackUtil.unpackString(r);
								break;
							default:
								break;
						}
					}
					r.endBlock();
					break;
				default:
					break;
			}
		}
		// The six int fields and guildInfo sit directly in the PlayerRow block, after the info
		// block has been closed.
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					yourInfo.playerRow.totalPower = (int) PackUtil.unpackInt(r);
					break;
				default:
					break;
			}
		}
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					yourInfo.playerRow.teamPower = (int) PackUtil.unpackInt(r);
					break;
				default:
					break;
			}
		}
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					yourInfo.playerRow.totalStars = (int) PackUtil.unpackInt(r);
					break;
				default:
					break;
			}
		}
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					yourInfo.playerRow.totalPowerRank = (int) PackUtil.unpackInt(r);
					break;
				default:
					break;
			}
		}
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					yourInfo.playerRow.teamPowerRank = (int) PackUtil.unpackInt(r);
					break;
				default:
					break;
			}
		}
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					yourInfo.playerRow.totalStarsRank = (int) PackUtil.unpackInt(r);
					break;
				default:
					break;
			}
		}
		if (r.available() != 0) {
			switch (shouldReadNext(16, r)) {
				case ABORT:
					return false;
				case READ:
					// guildInfo is replaced by a new BasicGuildInfo before its four fields are
					// read.
					r.beginBlock();
					yourInfo.playerRow.guildInfo = new BasicGuildInfo();
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.guildInfo.iD = PackUtil.unpackLong(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.guildInfo.name = PackUtil.unpackString(r);
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								int val = (int) PackUtil.unpackInt(r);
								yourInfo.playerRow.guildInfo.emblem = val >= 0 && val < GuildEmblemType.valuesCached().length ? GuildEmblemType.valuesCached()[val] : GuildEmblemType.LUCKY_ORCS_FOOT;
								break;
							default:
								break;
						}
					}
					if (r.available() != 0) {
						switch (shouldReadNext(16, r)) {
							case ABORT:
								return false;
							case READ:
								yourInfo.playerRow.guildInfo.warBorder = (int) PackUtil.unpackInt(r);
								break;
							default:
								break;
						}
					}
					r.endBlock();
					break;
				default:
					break;
			}
		}
		// Closes the block opened at the top of this method on every path that does not return
		// false.
		r.endBlock();
		return true;
	}

	/**
	 * Reads the legacy layout: yourInfo as a V1 row, then two lists, each introduced by a 42 value
	 * and a count, with every row read through ContestRankingRow.innerReadV1. This is the
	 * counterpart of writeDataV1. A missing or different marker, or running out of bytes, returns
	 * early and leaves later fields as they were.
	 */
	public void innerReadV1(MessageReader r, boolean raw) throws IOException {
		// without the raw flag a leading 42 marker must be present
	    if (!raw && (r.available() == 0 || PackUtil.unpackInt(r) != 42)) return;
		// yourInfo is replaced before its V1 read, so whatever it held is dropped.
		yourInfo = new ContestRankingRow();
		yourInfo.innerReadV1(r, false);
		// A value other than 42 ends the read here and leaves topPlayers and guildMembers as they
		// were, for example the empty lists the constructor set. The value is consumed either way.
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) return;
		// In V1 the count comes from unpackInt rather than unpackSize but is bounded by
		// checkedListSize in the same way; a negative count throws IOException.
		int length = checkedListSize(PackUtil.unpackInt(r), r);
		topPlayers = new ArrayList<>(length);
		// Rows are read one after another, each complete before the next, unlike the column-wise
		// current layout.
		for (int i = 0; i < length; i++) {
			ContestRankingRow info = new ContestRankingRow();
			info.innerReadV1(r, false);
			topPlayers.add(info);
		}
		// The same marker check guards the guild-member list; if it fails, guildMembers keeps its
		// earlier value.
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) return;
		length = checkedListSize(PackUtil.unpackInt(r), r);
		guildMembers = new ArrayList<>(length);
		for (int i = 0; i < length; i++) {
			ContestRankingRow info = new ContestRankingRow();
			info.innerReadV1(r, false);
			guildMembers.add(info);
		}
	}

	/**
	 * Appends the three fields into a one-line dump. Rows and lists render through their own
	 * toString, and StringBuilder prints a null field as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ContestRankings [");
		builder.append("yourInfo=");
		builder.append(yourInfo);
		builder.append(", topPlayers=");
		builder.append(topPlayers);
		builder.append(", guildMembers=");
		builder.append(guildMembers);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the current layout that innerRead parses. Each field starts with the 16 tag, and
	 * nested objects are wrapped in beginBlock/endBlock in the order the readers expect. yourInfo
	 * writes itself, and the lists are flattened column by column here. A null playerRow, info,
	 * avatar, guildInfo or enum field in any row throws NullPointerException partway through
	 * writing.
	 */
	@Override
	public void writeData(BufferWriter w) throws IOException {
		// Tag and block for yourInfo. The reader opens the matching block in
		// innerReadFieldYourInfo, and the row's internal layout is whatever
		// ContestRankingRow.writeData emits.
		w.write(16);
		w.beginBlock();
		yourInfo.writeData(w);
		w.endBlock();
		w.write(16);
		w.beginBlock();
		// The count is written even for an empty list, which then has every column tag present but
		// no values.
		PackUtil.packInt(w, topPlayers.size());
		// Opens the PlayerRow block and then the info block. They are closed by the endBlock after
		// previousName (info) and the second endBlock after guildInfo (PlayerRow).
		w.write(16);
		w.beginBlock();
		w.write(16);
		w.beginBlock();
		w.write(16);
		// Column of ids: one packLong per row in list order, all written before any name.
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packLong(w, _topPlayersTmp.playerRow.info.iD);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packString(w, _topPlayersTmp.playerRow.info.name);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packLong(w, _topPlayersTmp.playerRow.info.userLastActive);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.info.teamLevel);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			// Enums are sent as ordinal(); the reader maps the ordinal back through valuesCached()
			// and falls back to a default when it is out of range.
			PackUtil.packInt(w, _topPlayersTmp.playerRow.info.oldAvatar.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.info.vIPLevel);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packLong(w, _topPlayersTmp.playerRow.info.guildID);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.info.guildRole.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packLong(w, _topPlayersTmp.playerRow.info.creationTime);
		}
		w.write(16);
		// Avatar sub-block, holding the unit column and then the skin column, closed before
		// previousName.
		w.beginBlock();
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.info.avatar.unit.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.info.avatar.skin.ordinal());
		}
		w.endBlock();
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packString(w, _topPlayersTmp.playerRow.info.previousName);
		}
		// Ends the info block; the PlayerRow int columns follow at the outer level.
		w.endBlock();
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.totalPower);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.teamPower);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.totalStars);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.totalPowerRank);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.teamPowerRank);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.totalStarsRank);
		}
		w.write(16);
		w.beginBlock();
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packLong(w, _topPlayersTmp.playerRow.guildInfo.iD);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packString(w, _topPlayersTmp.playerRow.guildInfo.name);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.guildInfo.emblem.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.playerRow.guildInfo.warBorder);
		}
		// The first endBlock closes guildInfo and the second closes PlayerRow, which leaves rank,
		// points and contestRankIndex inside the list block.
		w.endBlock();
		w.endBlock();
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.rank);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packLong(w, _topPlayersTmp.points);
		}
		w.write(16);
		for (ContestRankingRow _topPlayersTmp : topPlayers) {
			PackUtil.packInt(w, _topPlayersTmp.contestRankIndex);
		}
		// Closes the topPlayers block; guildMembers follows with the same structure.
		w.endBlock();
		w.write(16);
		w.beginBlock();
		// Guild-member count, followed by the same column sequence as for topPlayers.
		PackUtil.packInt(w, guildMembers.size());
		w.write(16);
		w.beginBlock();
		w.write(16);
		w.beginBlock();
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packLong(w, _guildMembersTmp.playerRow.info.iD);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packString(w, _guildMembersTmp.playerRow.info.name);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packLong(w, _guildMembersTmp.playerRow.info.userLastActive);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.info.teamLevel);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.info.oldAvatar.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.info.vIPLevel);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packLong(w, _guildMembersTmp.playerRow.info.guildID);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.info.guildRole.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packLong(w, _guildMembersTmp.playerRow.info.creationTime);
		}
		w.write(16);
		w.beginBlock();
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.info.avatar.unit.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.info.avatar.skin.ordinal());
		}
		w.endBlock();
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packString(w, _guildMembersTmp.playerRow.info.previousName);
		}
		w.endBlock();
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.totalPower);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.teamPower);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.totalStars);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.totalPowerRank);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.teamPowerRank);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.totalStarsRank);
		}
		w.write(16);
		w.beginBlock();
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packLong(w, _guildMembersTmp.playerRow.guildInfo.iD);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packString(w, _guildMembersTmp.playerRow.guildInfo.name);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.guildInfo.emblem.ordinal());
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.playerRow.guildInfo.warBorder);
		}
		w.endBlock();
		w.endBlock();
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.rank);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packLong(w, _guildMembersTmp.points);
		}
		w.write(16);
		for (ContestRankingRow _guildMembersTmp : guildMembers) {
			PackUtil.packInt(w, _guildMembersTmp.contestRankIndex);
		}
		// Closes the guildMembers list block, the last data written. The readers stop at the end
		// of the data and keep their current values for anything after it.
		w.endBlock();
	}

	/**
	 * Writes the legacy layout that innerReadV1 reads with raw false: a 42, yourInfo's V1 form,
	 * and then for each list a 42, its size and its rows in order.
	 */
	public void writeDataV1(BufferWriter w) throws IOException {
		// innerReadV1 checks for this value first when raw is false.
		PackUtil.packInt(w, 42);
		yourInfo.writeDataV1(w);
		PackUtil.packInt(w, 42);
		// The size comes before the rows so innerReadV1 knows how many row reads to make; it must
		// equal the number of rows written.
		PackUtil.packInt(w, topPlayers.size());
		for (ContestRankingRow info : topPlayers) {
			info.writeDataV1(w);
		}
		// The guild-member list gets its own 42, which innerReadV1 must see before it reads this
		// count.
		PackUtil.packInt(w, 42);
		PackUtil.packInt(w, guildMembers.size());
		for (ContestRankingRow info : guildMembers) {
			info.writeDataV1(w);
		}
	}


}
