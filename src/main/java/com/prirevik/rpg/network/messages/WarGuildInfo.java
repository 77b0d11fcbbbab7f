/*
 * Encodes and decodes a guild-war snapshot message. It carries the guild's basic info, a list of
 * opponents with their user details and two-stage lineups, a rating integer mMR, and a progress
 * record. There are two wire formats. In the tagged format, picked when the constructor reads a 43
 * byte, writeData writes and innerRead reads through its four field steps. Every field written
 * there is preceded by tag 16, nested groups sit between beginBlock and endBlock, and lists are
 * laid out column by column. The older format, picked by 42 and three zero bytes, uses writeDataV1
 * and innerReadV1, with a packed 42 before each field and opponents stored whole, one after
 * another.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WarGuildInfo extends NetworkMessage {
	/**
	 * Replaced by a fresh BasicGuildInfo whenever the info part is decoded in either format; if
	 * the stream ends first, this default instance stays.
	 */
	public BasicGuildInfo info = new BasicGuildInfo();
	/**
	 * Starts empty; both readers replace the whole list, sized from the decoded count, rather than
	 * appending to it.
	 */
	public List<WarOpponentInfo> opponents =new ArrayList<WarOpponentInfo>(0);
	/**
	 * Boxed rating that stays 0 when the tagged stream ends before it or its tag is not read;
	 * innerReadV1 also leaves it unchanged when its 42 marker is missing.
	 */
	public Integer mMR = 0;
	/**
	 * Replaced by a new WarGuildProgress whenever the progress part is decoded; stays as this
	 * default when the stream ends earlier.
	 */
	public WarGuildProgress progress = new WarGuildProgress();
	
	/**
	 * Name handed to both superclass constructors and returned by getFullName_Static, so every
	 * instance carries the same name.
	 */
	private static final String FULL_NAME = "WarGuildInfo1";
	
	/**
	 * Empty message for sending; fields start at their defaults and are set by the caller before
	 * writeData or writeDataV1.
	 */
	public WarGuildInfo() {
		super(FULL_NAME);
	}
	
	/**
	 * Decodes a message after the superclass constructor has taken its part of reader; the next
	 * byte picks the format. Example: 42,0,0,0 selects the older format, 43 the tagged one, and 7
	 * throws.
	 */
	public WarGuildInfo(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		
		// Have a look at the version byte
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		int versionByte = reader.read();
		switch (versionByte) {
		case 42:
			// The && chain stops at the first nonzero byte, so 42,0,5 consumes three bytes and
			// then neither sets the version nor reads any field; only 42,0,0,0 reaches
			// innerReadV1. group is true so innerReadV1 does not look for another leading marker
			// after these four bytes.
			if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				setVersion(GruntVersion.V1);
				innerReadV1(reader, true);
			}
			break;
		case 43:
			// innerRead's boolean result is not examined here, so an ABORT part-way leaves the
			// fields decoded so far in place and the rest at their defaults.
			innerRead(reader);
			break;
		default:
			// Any other first byte is rejected with an unchecked RuntimeException rather than an
			// IOException.
			throw new RuntimeException("Incompatable grunt version '" + versionByte + "'");
		}
	}
	
	/**
	 * Static access to the same name, usable without an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Bounds a decoded count before a list is allocated: it must be from 0 up to the bytes still
	 * available. Example: a count of 1000 with 40 bytes left throws IOException, while 0 passes
	 * and yields an empty list.
	 */
	private static int checkedSize(int size, MessageReader reader) throws IOException {
		if (size < 0 || size > reader.available()) {
			throw new IOException("Invalid collection size '" + size + "'");
		}
		return size;
	}
	
	/**
	 * Decodes the tagged format in the order info, opponents, mMR, progress, which must match
	 * writeData. Returns false as soon as any step reports ABORT, leaving later fields untouched.
	 * Running out of bytes is not an error and just leaves the remaining fields at their current
	 * values.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (!innerReadFieldInfo(reader)) return false;
		if (!innerReadFieldOpponents(reader)) return false;
		if (reader.available() != 0) {
			// writeData emits 16 before each field and the same 16 is passed to shouldReadNext.
			// READ decodes the value, ABORT ends the whole read with false, and any other answer
			// keeps the current value.
			switch (shouldReadNext(16, reader)) {
			case READ:
				this.mMR = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		if (!innerReadFieldProgress(reader)) return false;
		return true;
	}
	/**
	 * Reads the guild info block field by field here instead of delegating, so the order iD, name,
	 * emblem, warBorder must agree with what info.writeData emits inside the same block.
	 */
	protected boolean innerReadFieldInfo(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				reader.beginBlock();
				
				// A fresh object is made before its fields are read, so a field absent from the
				// block gets BasicGuildInfo's constructor default, not the previous value.
				this.info = new BasicGuildInfo();
				

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.info.iD = PackUtil.unpackLong(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.info.name = PackUtil.unpackString(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						int val = PackUtil.unpackInt(reader);
						// Enums travel as ordinals, and an ordinal outside the table falls back to
						// LUCKY_ORCS_FOOT instead of failing. Example: with five emblem values, 3
						// maps to the fourth constant, while -1 or 5 both give LUCKY_ORCS_FOOT.
						// Reordering GuildEmblemType changes which emblem a stored number means.
						this.info.emblem = (val >= 0 && val < GuildEmblemType.valuesCached().length) ? GuildEmblemType.valuesCached()[val] : GuildEmblemType.LUCKY_ORCS_FOOT;
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.info.warBorder = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}
				
				// Closes the block opened above; an ABORT inside returns before reaching this, and
				// the caller then stops reading.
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
	 * Decodes the opponent list column by column. The count and empty elements come first, then
	 * each field is read for every opponent before moving to the next field. Nested lists
	 * (lineups, hero lineups) follow the same pattern one level down, with all their counts read
	 * before any values. Every beginBlock and endBlock here pairs with the same call at the same
	 * spot in writeData.
	 */
	protected boolean innerReadFieldOpponents(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				reader.beginBlock();
				
				// Elements are created empty here. Example: a count of 3 builds three
				// WarOpponentInfo objects, and each later opponent column then reads exactly three
				// values.
				int size = checkedSize(PackUtil.unpackSize(reader), reader);
				this.opponents = new ArrayList<WarOpponentInfo>(size);
				for (int i = 0; i < size; i++) {
					WarOpponentInfo val = new WarOpponentInfo();
					this.opponents.add(val);
				}
				

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						// User-info sub-block: every opponent gets a new BasicUserInfo before any
						// column is read, so the loops below can assign into it directly.
						reader.beginBlock();
						
						for (WarOpponentInfo arrElement : this.opponents) {
							arrElement.info = new BasicUserInfo();
						}

						

						// Column layout: with opponents A and B the stream holds A's iD then B's
						// iD, then A's name then B's name, and so on, matching the loops in
						// writeData.
						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.iD = PackUtil.unpackLong(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.name = PackUtil.unpackString(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.userLastActive = PackUtil.unpackLong(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.teamLevel = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									int val = PackUtil.unpackInt(reader);
									// Any value outside UnitType's range becomes UnitType.DEFAULT
									// instead of throwing.
									arrElement.info.oldAvatar = (val >= 0 && val < UnitType.valuesCached().length) ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.vIPLevel = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.guildID = PackUtil.unpackLong(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									int val = PackUtil.unpackInt(reader);
									// An out-of-range role number falls back to GuildRole.MEMBER.
									arrElement.info.guildRole = (val >= 0 && val < GuildRole.valuesCached().length) ? GuildRole.valuesCached()[val] : GuildRole.MEMBER;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.creationTime = PackUtil.unpackLong(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								// Avatar block nested inside the user-info block. Each opponent's
								// Avatar is created first, then the unit column and the skin
								// column are read across all opponents.
								reader.beginBlock();
								
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.avatar = new Avatar();
								}

								

								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (WarOpponentInfo arrElement : this.opponents) {
											int val = PackUtil.unpackInt(reader);
											arrElement.info.avatar.unit = (val >= 0 && val < UnitType.valuesCached().length) ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
										}
										break;
									case ABORT:
										return false;
									default:
										break;
									}
								}

								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (WarOpponentInfo arrElement : this.opponents) {
											int val = PackUtil.unpackInt(reader);
											arrElement.info.avatar.skin = (val >= 0 && val < ItemType.valuesCached().length) ? ItemType.valuesCached()[val] : ItemType.DEFAULT;
										}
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

						// previousName comes after the avatar block's endBlock in both this reader
						// and writeData; moving it on one side only would shift every later value.
						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									arrElement.info.previousName = PackUtil.unpackString(reader);
								}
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

				// Lineups block. It opens with one lineup count per opponent, in opponent order,
				// and each opponent's list is filled with that many empty WarLineupData objects.
				// Example: counts 2 and 0 give the first opponent two lineups and the second an
				// empty list, so every later lineup column holds two values.
				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						reader.beginBlock();
						
						for (WarOpponentInfo arrElement : this.opponents) {
							// Each count is checked against the bytes left at the moment it is
							// read, so later counts face a smaller limit.
							int arrSize = checkedSize(PackUtil.unpackSize(reader), reader);
							arrElement.lineups = new ArrayList<WarLineupData>(arrSize);
							for (int i = 0; i < arrSize; i++) {
								WarLineupData elementVal = new WarLineupData();
								arrElement.lineups.add(elementVal);
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								// stage1 block: every lineup of every opponent gets a new
								// LineupSummary before the power column and hero lineups are read.
								reader.beginBlock();
								
								for (WarOpponentInfo arrElement : this.opponents) {
									
									for (WarLineupData deepArrElement : arrElement.lineups) {
										deepArrElement.stage1 = new LineupSummary();
									}
								}

								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (WarOpponentInfo arrElement : this.opponents) {
											
											for (WarLineupData deepArrElement : arrElement.lineups) {
												// Values run opponent by opponent and, within one
												// opponent, lineup by lineup. Example: lineup counts
												// 2 and 1 mean three values, for A's first lineup,
												// A's second, then B's only one.
												deepArrElement.stage1.power = PackUtil.unpackInt(reader);
											}
										}
										break;
									case ABORT:
										return false;
									default:
										break;
									}
								}

								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										// Hero-lineup block: one hero count per lineup comes
										// first, in the same opponent-then-lineup order, and each
										// fills stage1.lineup with that many empty
										// ExtendedHeroSummary entries.
										reader.beginBlock();
										
										for (WarOpponentInfo arrElement : this.opponents) {
											
											for (WarLineupData deepArrElement : arrElement.lineups) {
												int deep2Size = checkedSize(PackUtil.unpackSize(reader), reader);
												deepArrElement.stage1.lineup = new ArrayList<ExtendedHeroSummary>(deep2Size);
												for (int i = 0; i < deep2Size; i++) {
													ExtendedHeroSummary elementVal = new ExtendedHeroSummary();
													deepArrElement.stage1.lineup.add(elementVal);
												}
											}
										}

										if (reader.available() != 0) {
											switch (shouldReadNext(16, reader)) {
											case READ:
												// Hero summary block: a new HeroSummary is attached
												// to each hero entry. The type, rarity, level,
												// stars, isLegendary and skin columns then each run
												// over all heroes of all lineups of all opponents.
												reader.beginBlock();
												
												for (WarOpponentInfo arrElement : this.opponents) {
													
													for (WarLineupData deepArrElement : arrElement.lineups) {
														
														for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
															deep2ArrElement.summary = new HeroSummary();
														}
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
																	int val = PackUtil.unpackInt(reader);
																	// Three nested loops give one value per hero
																	// overall. Example: hero counts 3, 2 and 4 over
																	// three lineups mean nine type values in that order.
																	// Unknown ordinals become UnitType.DEFAULT.
																	deep2ArrElement.summary.type = (val >= 0 && val < UnitType.valuesCached().length) ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
																	int val = PackUtil.unpackInt(reader);
																	// Rarity ordinals outside the table fall back to
																	// Rarity.DEFAULT.
																	deep2ArrElement.summary.rarity = (val >= 0 && val < Rarity.valuesCached().length) ? Rarity.valuesCached()[val] : Rarity.DEFAULT;
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
																	deep2ArrElement.summary.level = PackUtil.unpackInt(reader);
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
																	deep2ArrElement.summary.stars = PackUtil.unpackInt(reader);
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
																	// Decoded with unpackBoolean to pair with
																	// packBoolean for the same column in writeData.
																	deep2ArrElement.summary.isLegendary = PackUtil.unpackBoolean(reader);
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
																	int val = PackUtil.unpackInt(reader);
																	deep2ArrElement.summary.skin = (val >= 0 && val < ItemType.valuesCached().length) ? ItemType.valuesCached()[val] : ItemType.DEFAULT;
																}
															}
														}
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

										// health and energy come after the summary block closes
										// but still inside the hero-lineup block, one value per
										// hero in the same order as the summary columns.
										if (reader.available() != 0) {
											switch (shouldReadNext(16, reader)) {
											case READ:
												for (WarOpponentInfo arrElement : this.opponents) {
													
													for (WarLineupData deepArrElement : arrElement.lineups) {
														
														for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
															deep2ArrElement.health = PackUtil.unpackInt(reader);
														}
													}
												}
												break;
											case ABORT:
												return false;
											default:
												break;
											}
										}

										if (reader.available() != 0) {
											switch (shouldReadNext(16, reader)) {
											case READ:
												for (WarOpponentInfo arrElement : this.opponents) {
													
													for (WarLineupData deepArrElement : arrElement.lineups) {
														
														for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage1.lineup) {
															deep2ArrElement.energy = PackUtil.unpackInt(reader);
														}
													}
												}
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
								
								// Ends the stage1 block; stage2 follows with the same inner
								// layout.
								reader.endBlock();
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						// stage2 repeats stage1's layout. It shares the lineup counts but reads
						// its own per-lineup hero counts, which need not equal stage1's.
						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								reader.beginBlock();
								
								for (WarOpponentInfo arrElement : this.opponents) {
									
									for (WarLineupData deepArrElement : arrElement.lineups) {
										deepArrElement.stage2 = new LineupSummary();
									}
								}

								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (WarOpponentInfo arrElement : this.opponents) {
											
											for (WarLineupData deepArrElement : arrElement.lineups) {
												deepArrElement.stage2.power = PackUtil.unpackInt(reader);
											}
										}
										break;
									case ABORT:
										return false;
									default:
										break;
									}
								}

								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										reader.beginBlock();
										
										for (WarOpponentInfo arrElement : this.opponents) {
											
											for (WarLineupData deepArrElement : arrElement.lineups) {
												// Hero counts for stage2 are read fresh here, so a
												// lineup can field a different number of heroes in
												// each stage.
												int deep2Size = checkedSize(PackUtil.unpackSize(reader), reader);
												deepArrElement.stage2.lineup = new ArrayList<ExtendedHeroSummary>(deep2Size);
												for (int i = 0; i < deep2Size; i++) {
													ExtendedHeroSummary elementVal = new ExtendedHeroSummary();
													deepArrElement.stage2.lineup.add(elementVal);
												}
											}
										}

										if (reader.available() != 0) {
											switch (shouldReadNext(16, reader)) {
											case READ:
												reader.beginBlock();
												
												for (WarOpponentInfo arrElement : this.opponents) {
													
													for (WarLineupData deepArrElement : arrElement.lineups) {
														
														for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
															deep2ArrElement.summary = new HeroSummary();
														}
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
																	int val = PackUtil.unpackInt(reader);
																	deep2ArrElement.summary.type = (val >= 0 && val < UnitType.valuesCached().length) ? UnitType.valuesCached()[val] : UnitType.DEFAULT;
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
																	int val = PackUtil.unpackInt(reader);
																	deep2ArrElement.summary.rarity = (val >= 0 && val < Rarity.valuesCached().length) ? Rarity.valuesCached()[val] : Rarity.DEFAULT;
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
																	deep2ArrElement.summary.level = PackUtil.unpackInt(reader);
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
																	deep2ArrElement.summary.stars = PackUtil.unpackInt(reader);
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
																	deep2ArrElement.summary.isLegendary = PackUtil.unpackBoolean(reader);
																}
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
													}
												}

												if (reader.available() != 0) {
													switch (shouldReadNext(16, reader)) {
													case READ:
														for (WarOpponentInfo arrElement : this.opponents) {
															
															for (WarLineupData deepArrElement : arrElement.lineups) {
																
																for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
																	int val = PackUtil.unpackInt(reader);
																	deep2ArrElement.summary.skin = (val >= 0 && val < ItemType.valuesCached().length) ? ItemType.valuesCached()[val] : ItemType.DEFAULT;
																}
															}
														}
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

										if (reader.available() != 0) {
											switch (shouldReadNext(16, reader)) {
											case READ:
												for (WarOpponentInfo arrElement : this.opponents) {
													
													for (WarLineupData deepArrElement : arrElement.lineups) {
														
														for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
															deep2ArrElement.health = PackUtil.unpackInt(reader);
														}
													}
												}
												break;
											case ABORT:
												return false;
											default:
												break;
											}
										}

										if (reader.available() != 0) {
											switch (shouldReadNext(16, reader)) {
											case READ:
												for (WarOpponentInfo arrElement : this.opponents) {
													
													for (WarLineupData deepArrElement : arrElement.lineups) {
														
														for (ExtendedHeroSummary deep2ArrElement : deepArrElement.stage2.lineup) {
															deep2ArrElement.energy = PackUtil.unpackInt(reader);
														}
													}
												}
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
								
								reader.endBlock();
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									
									for (WarLineupData deepArrElement : arrElement.lineups) {
										// points, defeated and defeatedBy close out the lineups
										// block, one value per lineup in opponent-then-lineup
										// order.
										deepArrElement.points = PackUtil.unpackInt(reader);
									}
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									
									for (WarLineupData deepArrElement : arrElement.lineups) {
										deepArrElement.defeated = PackUtil.unpackBoolean(reader);
									}
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (WarOpponentInfo arrElement : this.opponents) {
									
									for (WarLineupData deepArrElement : arrElement.lineups) {
										deepArrElement.defeatedBy = PackUtil.unpackString(reader);
									}
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}
						
						// Ends the lineups block; the three per-opponent flags that follow lie
						// outside it but still inside the opponent list block.
						reader.endBlock();
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						for (WarOpponentInfo arrElement : this.opponents) {
							// One flag per opponent, in list order; recommended and topPlayer
							// follow the same way.
							arrElement.attackInProgress = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						for (WarOpponentInfo arrElement : this.opponents) {
							arrElement.recommended = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						for (WarOpponentInfo arrElement : this.opponents) {
							arrElement.topPlayer = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}
				
				// Closes the outer opponents block; innerRead then moves on to mMR.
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
	 * Reads the progress block inline as startingRank, startingMmr, offensiveWins,
	 * offensiveLosses, defensiveWins, defensiveLosses, mmrChange. This order must agree with what
	 * progress.writeData writes inside the matching block.
	 */
	protected boolean innerReadFieldProgress(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				reader.beginBlock();
				
				// The fresh object comes first, so fields missing from the block take
				// WarGuildProgress defaults rather than stale values.
				this.progress = new WarGuildProgress();
				

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.startingRank = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.startingMmr = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.offensiveWins = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.offensiveLosses = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.defensiveWins = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.defensiveLosses = PackUtil.unpackInt(reader);
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						this.progress.mmrChange = PackUtil.unpackInt(reader);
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

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WarGuildInfo");
		builder.append(" [");
		
		builder.append("info=" + info);
		builder.append(", opponents=" + opponents);
		builder.append(", mMR=" + mMR);
		builder.append(", progress=" + progress);
		
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the tagged format in the exact order innerRead expects. Every nested object and enum
	 * value must be non-null, since fields are dereferenced and ordinal() is called without
	 * checks. Lists are written column by column: counts first, then one loop per field across all
	 * elements.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		// This tag 16 is the value the reading side passes to shouldReadNext before each field.
		writer.write(16);
		writer.beginBlock();
		// The info block is produced by BasicGuildInfo.writeData, but innerReadFieldInfo decodes
		// its contents inline, so the two must stay in step.
		info.writeData(writer);
		writer.endBlock();
		writer.write(16);
		writer.beginBlock();
		// Opponent count; each opponent column below writes exactly this many values.
		PackUtil.packInt(writer, opponents.size());
		writer.write(16);
		writer.beginBlock();
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packLong(writer, arrEl.info.iD);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packString(writer, arrEl.info.name);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packLong(writer, arrEl.info.userLastActive);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packInt(writer, arrEl.info.teamLevel);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			// Enums are sent as ordinal() and mapped back by index on reading; a null enum here
			// throws NullPointerException.
			PackUtil.packInt(writer, arrEl.info.oldAvatar.ordinal());
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packInt(writer, arrEl.info.vIPLevel);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packLong(writer, arrEl.info.guildID);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packInt(writer, arrEl.info.guildRole.ordinal());
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packLong(writer, arrEl.info.creationTime);
		}
		// Avatar sub-block nested in the user-info block, matching the reader's block around unit
		// and skin.
		writer.write(16);
		writer.beginBlock();
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packInt(writer, arrEl.info.avatar.unit.ordinal());
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packInt(writer, arrEl.info.avatar.skin.ordinal());
		}
		writer.endBlock();
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packString(writer, arrEl.info.previousName);
		}
		writer.endBlock();
		writer.write(16);
		writer.beginBlock();
		// All lineup counts are written before any lineup data, in opponent order, so the reader
		// can size every list up front.
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packInt(writer, arrEl.lineups.size());
		}
		writer.write(16);
		writer.beginBlock();
		for (WarOpponentInfo arrEl : opponents) {
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				// stage1 power, one per lineup, in opponent-then-lineup order.
				PackUtil.packInt(writer, deepArrEl.stage1.power);
			}
		}
		writer.write(16);
		writer.beginBlock();
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				// Hero counts for every stage1 lineup, written ahead of the hero block so the
				// reader can create the entries before reading their columns.
				PackUtil.packInt(writer, deepArrEl.stage1.lineup.size());
			}
		}
		writer.write(16);
		writer.beginBlock();
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					// One value per hero, over every hero of every lineup of every opponent.
					PackUtil.packInt(writer, deep2ArrEl.summary.type.ordinal());
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.rarity.ordinal());
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.level);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.stars);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packBoolean(writer, deep2ArrEl.summary.isLegendary);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.skin.ordinal());
				}
			}
		}
		// Closes the hero summary block; health and energy follow inside the hero-lineup block.
		writer.endBlock();
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.health);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage1.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.energy);
				}
			}
		}
		writer.endBlock();
		// Closes the stage1 block itself, after the line above closes the hero-lineup block.
		writer.endBlock();
		// stage2 uses the same layout as stage1, with its own hero counts.
		writer.write(16);
		writer.beginBlock();
		for (WarOpponentInfo arrEl : opponents) {
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				PackUtil.packInt(writer, deepArrEl.stage2.power);
			}
		}
		writer.write(16);
		writer.beginBlock();
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				PackUtil.packInt(writer, deepArrEl.stage2.lineup.size());
			}
		}
		writer.write(16);
		writer.beginBlock();
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.type.ordinal());
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.rarity.ordinal());
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.level);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.stars);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packBoolean(writer, deep2ArrEl.summary.isLegendary);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.summary.skin.ordinal());
				}
			}
		}
		writer.endBlock();
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.health);
				}
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				for (ExtendedHeroSummary deep2ArrEl : deepArrEl.stage2.lineup) {
					PackUtil.packInt(writer, deep2ArrEl.energy);
				}
			}
		}
		writer.endBlock();
		writer.endBlock();
		// Per-lineup points, defeated and defeatedBy come after both stage blocks and before the
		// lineups block closes.
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				PackUtil.packInt(writer, deepArrEl.points);
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				PackUtil.packBoolean(writer, deepArrEl.defeated);
			}
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			for (WarLineupData deepArrEl : arrEl.lineups) {
				PackUtil.packString(writer, deepArrEl.defeatedBy);
			}
		}
		writer.endBlock();
		writer.write(16);
		// Per-opponent flags outside the lineups block, in the order attackInProgress,
		// recommended, topPlayer.
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packBoolean(writer, arrEl.attackInProgress);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packBoolean(writer, arrEl.recommended);
		}
		writer.write(16);
		for (WarOpponentInfo arrEl : opponents) {
			PackUtil.packBoolean(writer, arrEl.topPlayer);
		}
		// Closes the opponents block; mMR follows as a plain tagged int.
		writer.endBlock();
		writer.write(16);
		PackUtil.packInt(writer, mMR);
		writer.write(16);
		writer.beginBlock();
		// Progress block written by WarGuildProgress.writeData and decoded inline by
		// innerReadFieldProgress.
		progress.writeData(writer);
		writer.endBlock();
	}

	/**
	 * Writes the older format: a packed 42 marker before each of the four fields, with opponents
	 * written one whole element at a time through WarOpponentInfo.writeDataV1 rather than column
	 * by column.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		// innerReadV1 checks this first marker only when group is false.
		PackUtil.packInt(writer, 42);
		info.writeDataV1(writer);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, opponents.size());
		// Each opponent is written whole, and innerReadV1 reads them back the same way after the
		// count.
		for (WarOpponentInfo element : opponents) {
			element.writeDataV1(writer);
		}
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, mMR);
		PackUtil.packInt(writer, 42);
		progress.writeDataV1(writer);
	}
	/**
	 * Reads the older format in the order writeDataV1 writes it. Each field after info is preceded
	 * by a packed 42; if the stream has ended or that marker differs, reading stops there and
	 * later fields keep their current values. With group true the leading availability and marker
	 * checks are skipped, which the constructor uses after reading its 42,0,0,0 header.
	 */
	public void innerReadV1(MessageReader reader, boolean group) throws IOException {
		if (!group && reader.available() == 0) return;
		// The marker is consumed even when it is not 42, and the method then returns without
		// touching any field.
		if (!group && PackUtil.unpackInt(reader) != 42) return;
		info = new BasicGuildInfo();
		// info reads with group false, so it checks its own leading marker.
		info.innerReadV1(reader, false);
		if (reader.available() == 0) return;
		if (PackUtil.unpackInt(reader) != 42) return;
		// The opponent count is checked against the remaining bytes before the list is allocated;
		// a bad count throws IOException.
		int opponents_size = checkedSize(PackUtil.unpackInt(reader), reader);
		opponents = new ArrayList<WarOpponentInfo>(opponents_size);
		for(int i = 0; i < opponents_size; ++i) {
			WarOpponentInfo tmpopponents = new WarOpponentInfo();
			// Each opponent reads its own body with group false, so it checks its own leading
			// marker first.
			tmpopponents.innerReadV1(reader, false);
			opponents.add(tmpopponents);
		}
		if (reader.available() == 0) return;
		if (PackUtil.unpackInt(reader) != 42) return;
		// mMR is read right after its marker, with no availability check between them.
		mMR = PackUtil.unpackInt(reader);
		if (reader.available() == 0) return;
		if (PackUtil.unpackInt(reader) != 42) return;
		progress = new WarGuildProgress();
		// Progress also reads with group false and so checks its own leading marker.
		progress.innerReadV1(reader, false);
	}
	
	
}
