/*
 * Decodes and encodes a boss battle response holding an event ID, a list of opponent lineup
 * summaries and a boss battle data object. The reading constructor picks one of two wire layouts
 * from the first byte: 42 leads to the marker-delimited layout read by innerReadV1, and 43 to the
 * field-by-field layout read by innerRead, which calls innerReadFieldOpponents and then
 * innerReadFieldBossBattleData. The field-by-field readers are columnar: they first read
 * collection sizes and create blank objects, then read one column per attribute across every
 * object in lineup-then-hero order. writeData writes the field-by-field body and writeDataV1 the
 * marker-delimited body from the same public fields.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The three public fields are the decoded state. Each reading path replaces them as it goes, and
 * both write methods read them back, so a field left at its default is written as that default.
 */
public class BossBattleResponse extends NetworkMessage {
	
	/**
	 * Passed to both super constructors and returned by getFullName_Static, so the name is the
	 * same whether or not an instance exists.
	 */
	private static final String FULL_NAME = "BossBattleResponse1";
	/**
	 * Starts at 0L and keeps that value when the stream has no eventID entry or reading stops
	 * before it.
	 */
	public Long eventID = 0L;
	/**
	 * Empty by default. The readers build a new list rather than adding to this one, so decoded
	 * entries replace what was there instead of extending it.
	 */
	public List<LineupSummary> opponents = new ArrayList<LineupSummary>(0);
	/**
	 * Assigned in both constructors, so writeData and writeDataV1, which dereference it, work on a
	 * freshly built or decoded message.
	 */
	public BossBattleData bossBattleData;
	
	/**
	 * Builds an outgoing message with eventID 0, no opponents and an empty BossBattleData, ready
	 * for the caller to fill in before writing.
	 */
	public BossBattleResponse() {
		super(FULL_NAME);
		bossBattleData = new BossBattleData();
	}
	
	/**
	 * Decodes a message from buffer. The first remaining byte selects the layout, and any field
	 * not present in the stream keeps the default set here and in the field initialisers.
	 */
	public BossBattleResponse(MessageReader buffer) throws IOException {
		super(FULL_NAME, buffer);
		bossBattleData = new BossBattleData();
		// With nothing left to read, the message counts as V1 with all defaults. An empty body is
		// therefore valid and yields eventID 0, no opponents and an empty BossBattleData.
		if (buffer.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		
		// Read as a raw byte rather than through PackUtil because it selects the decoder. 42 is
		// the char code of '*', the marker innerReadV1 compares against, and 43 selects the
		// field-by-field layout.
		final int firstByte = buffer.read();
		switch (firstByte) {
			case 42: {
				// The V1 marker counts only as byte 42 followed by three zero bytes. The || stops
				// reading at the first nonzero byte, and on any mismatch the constructor returns
				// with defaults and without calling setVersion.
				if (buffer.read() != 0 || buffer.read() != 0 || buffer.read() != 0) {
					return;
				}
				
				setVersion(GruntVersion.V1);
				// markerRead is true because the marker bytes were consumed above, so innerReadV1
				// goes straight to eventID.
				this.innerReadV1(buffer, true);
				break;
			}
			case 43: {
				// The boolean from innerRead is not checked. If it returns false midway, fields
				// read before that point keep their decoded values and the rest keep their
				// defaults.
				this.innerRead(buffer);
				break;
			}
			default: {
				// RuntimeException is unchecked, so it passes through callers that catch only
				// IOException. For example, a first byte of 7 produces a message ending in '7'.
				throw new RuntimeException("Incompatable grunt version \'" + firstByte + '\'');
			}
		}
	}
	
	/**
	 * Static form of the name given to the superclass, usable before any instance exists.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Used on counts that size a preallocated list. A negative count, or one larger than the bytes
	 * still available, throws IOException before the ArrayList is created. For example, a count of
	 * 10 with 4 bytes left fails, while 3 with 4 bytes left passes and the loop goes on to read
	 * the entries.
	 */
	private static int checkedSize(MessageReader buffer, int size) throws IOException {
		if (size < 0 || size > buffer.available()) {
			throw new IOException("Invalid collection size " + size);
		}
		return size;
	}
	
	/**
	 * Reads the field-by-field layout in the order writeData emits it: eventID, then the opponents
	 * block, then the boss battle data block. Returns false as soon as any step reports ABORT, and
	 * true once the stream is exhausted or fully read.
	 */
	protected boolean innerRead(MessageReader buffer) throws IOException {
		// Pattern used for every field below. An entry is attempted only while bytes remain, and
		// shouldReadNext is given 1 << 4, i.e. 16, the value writeData writes before each entry.
		// READ decodes the field, ABORT stops the whole read with false, and any other result
		// matches no case and leaves the field at its current value.
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					eventID = PackUtil.unpackLong(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		
		// These two calls must stay in this order because they share one stream position; swapping
		// them would decode opponents from boss battle bytes.
		if (!this.innerReadFieldOpponents(buffer)) {
			return false;
		}
		
		if (!this.innerReadFieldBossBattleData(buffer)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Reads the boss battle data entry: an optional points value and an optional extra data block,
	 * both inside one block. That block matches the beginBlock and endBlock writeData places
	 * around bossBattleData.writeData.
	 */
	protected boolean innerReadFieldBossBattleData(MessageReader buffer) throws IOException {
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					buffer.beginBlock();
					// A fresh object replaces the constructor's one, so points and extraData
					// absent from the stream stay at this object's defaults.
					bossBattleData = new BossBattleData();
					if (buffer.available() != 0) {
						switch (shouldReadNext(1 << 4, buffer)) {
							case READ: {
								bossBattleData.points = PackUtil.unpackLong(buffer);
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					
					if (buffer.available() != 0) {
						switch (shouldReadNext(1 << 4, buffer)) {
							case READ: {
								// The nested reader opens its own block and fills
								// bossBattleData.extraData; a false result is passed straight up.
								if (!this.innerReadFieldBossBattleData_ExtraData(buffer)) {
									return false;
								}
								
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					
					// Closes the block opened above once both optional entries are handled.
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
	 * Decodes the extra data block into a new BossBattleExtraData: three ints, a list of used unit
	 * types, the opponent lineups with full hero detail, a list of elapsed times and a list of
	 * rank strings. Opponent heroes are read in columns, each giving one attribute for every hero
	 * of every lineup in order. Map-valued attributes are read as all sizes, then all keys, then
	 * all values, and are then paired up. Returns false on the first ABORT, including one nested
	 * deep inside the hero columns.
	 */
	protected boolean innerReadFieldBossBattleData_ExtraData(MessageReader buffer) throws IOException {
		buffer.beginBlock(); // Start reading the extra data
		bossBattleData.extraData = new BossBattleExtraData();
		
		// Read cleared chapter
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					// Like the two ints after it, this value is stored as decoded, with no range
					// check.
					bossBattleData.extraData.clearedChapter = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		
		// Read cleared level
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					bossBattleData.extraData.clearedLevel = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		
		//Read team level
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					bossBattleData.extraData.teamLevel = PackUtil.unpackInt(buffer);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		
		// Read used units
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					// The count is bounded by checkedSize. Each entry is an ordinal into
					// UnitType.valuesCached(), and any value below 0 or at or beyond its length
					// becomes UnitType.DEFAULT. For example, with 5 cached values, ordinals 2, 9
					// and -1 yield entry 2, DEFAULT and DEFAULT.
					int size = checkedSize(buffer, PackUtil.unpackSize(buffer));
					bossBattleData.extraData.usedUnits = new ArrayList<UnitType>(size);
					
					for (int a = 0; a < size; ++a) {
						int x = PackUtil.unpackInt(buffer);
						UnitType created = (x >= 0 && x < UnitType.valuesCached().length) ? UnitType.valuesCached()[x] : UnitType.DEFAULT;
						bossBattleData.extraData.usedUnits.add(created);
					}
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		
		// Read opponents
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					// Opens the block holding the lineup count and every per-hero column; it is
					// closed after the runes entry, just before this READ case ends.
					buffer.beginBlock();
					int opponentCount = checkedSize(buffer, PackUtil.unpackSize(buffer));
					bossBattleData.extraData.opponents = new ArrayList<Lineup>(opponentCount);
					// Lineups are created blank first so the later column passes can fill them by
					// position.
					for (int a = 0; a < opponentCount; ++a) {
						Lineup lineup = new Lineup();
						bossBattleData.extraData.opponents.add(lineup);
					}
					
					if (buffer.available() != 0) {
						switch (shouldReadNext(1 << 4, buffer)) {
							
							case READ: {
								// Second nested block. It holds one hero count per lineup and then
								// the hero columns, all read in the same lineup-then-hero order.
								buffer.beginBlock();
								
								for (Lineup lineup : bossBattleData.extraData.opponents) {
									// One size per lineup, read in list order, and each lineup
									// gets that many blank HeroData. For example, sizes 2 and 3
									// give five heroes for the columns below.
									final int lineupSize = checkedSize(buffer, PackUtil.unpackSize(buffer));
									lineup.lineup = new ArrayList<HeroData>(lineupSize);
									
									for (int a = 0; a < lineupSize; ++a) {
										HeroData hero = new HeroData();
										lineup.lineup.add(hero);
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										
										case READ: {
											// Type column with exactly one ordinal per hero in
											// lineup-then-hero order, so lineups of 2 and 3 heroes
											// consume five ints. An ordinal outside
											// UnitType.valuesCached() becomes DEFAULT.
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													int x = PackUtil.unpackInt(buffer);
													hero.type = (x >= 0 && x < UnitType.valuesCached().length) ? UnitType.valuesCached()[x] : UnitType.DEFAULT;
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													int x = PackUtil.unpackInt(buffer);
													// Same walk as the type column; out-of-range
													// ordinals fall back to Rarity.DEFAULT.
													hero.rarity = (x >= 0 && x < Rarity.valuesCached().length) ? Rarity.valuesCached()[x] : Rarity.DEFAULT;
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													// Level, and the eXP and stars columns that follow,
													// store each int unchecked, one per hero in the same
													// order.
													hero.level = PackUtil.unpackInt(buffer);
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													hero.eXP = PackUtil.unpackInt(buffer);
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													hero.stars = PackUtil.unpackInt(buffer);
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								// Skills map for every hero, read in three passes over the same
								// hero order: one size per hero, then all key ordinals, then all
								// values; a fourth pass pairs them. For heroes with 2 and 1
								// skills, the stream holds sizes 2 and 1, then three keys, then
								// three values. Hero one gets the first two keys with the first
								// two values, and hero two gets the third key with the third
								// value.
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											final List<Integer> sizes = new ArrayList<Integer>();
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													// Every hero gets a new EnumMap here, so a hero
													// whose size is 0 still ends with an empty map.
													hero.skills = new EnumMap<SkillType, Integer>(SkillType.class);
													sizes.add(PackUtil.unpackSize(buffer));
												}
											}
											
											final List<List<SkillType>> keys = new ArrayList<List<SkillType>>();
											// arrayIter is a flat index over all heroes of all
											// lineups, matching the order in which sizes was
											// filled. It is reset before each later pass.
											int arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													keys.add(new ArrayList<SkillType>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														int x = PackUtil.unpackInt(buffer);
														// Key ordinals outside SkillType.valuesCached() map
														// to SkillType.DEFAULT.
														keys.get(arrayIter).add((x >= 0 && x < SkillType.valuesCached().length) ? SkillType.valuesCached()[x] : SkillType.DEFAULT);
													}
													
													++arrayIter;
												}
											}
											
											final List<List<Integer>> values = new ArrayList<List<Integer>>();
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													values.add(new ArrayList<Integer>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														int x = PackUtil.unpackInt(buffer);
														values.get(arrayIter).add(x);
													}
													
													++arrayIter;
												}
											}
											
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													final List<SkillType> k = keys.get(arrayIter);
													final List<Integer> v = values.get(arrayIter);
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														// EnumMap.put replaces an existing key. Duplicate
														// keys, including several out-of-range ordinals that
														// all became DEFAULT, therefore leave the last value
														// and a map smaller than the stated size.
														hero.skills.put(k.get(a), v.get(a));
													}
													
													++arrayIter;
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								// Equipped items per hero. Sizes and slot keys come first, then a
								// block with one column per EquippedItemData attribute, and then
								// keys and items are paired into hero.items.
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											
											final List<Integer> sizes = new ArrayList<Integer>();
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													hero.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
													sizes.add(PackUtil.unpackSize(buffer));
												}
											}
											
											final List<List<HeroEquipSlot>> keys = new ArrayList<List<HeroEquipSlot>>();
											int arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													keys.add(new ArrayList<HeroEquipSlot>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														int x = PackUtil.unpackInt(buffer);
														// Unlike the other enum lookups here, an
														// out-of-range slot ordinal falls back to
														// HeroEquipSlot.ONE.
														keys.get(arrayIter).add((x >= 0 && x < HeroEquipSlot.valuesCached().length) ? HeroEquipSlot.valuesCached()[x] : HeroEquipSlot.ONE);
													}
													
													++arrayIter;
												}
											}
											
											final List<List<EquippedItemData>> values = new ArrayList<List<EquippedItemData>>();
											// The item attribute columns sit inside their own
											// block, which is closed before the pairing pass.
											buffer.beginBlock();
											
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													values.add(new ArrayList<EquippedItemData>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														// Blank items are created for every key before any
														// column is read, so each column can fill them by
														// position.
														final EquippedItemData equip = new EquippedItemData();
														values.get(arrayIter).add(equip);
													}
													
													++arrayIter;
												}
											}
																				
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																// values.get(arrayIter) is the current hero's item
																// list, so each column consumes one int per item
																// across all heroes; a hero with no items consumes
																// nothing.
																for (EquippedItemData equip : values.get(arrayIter)) {
																	int x = PackUtil.unpackInt(buffer);
																	equip.type = (x >= 0 && x < ItemType.valuesCached().length) ? ItemType.valuesCached()[x] : ItemType.DEFAULT;
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (EquippedItemData equip : values.get(arrayIter)) {
																	equip.stars = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (EquippedItemData equip : values.get(arrayIter)) {
																	equip.totalPoints = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (EquippedItemData equip : values.get(arrayIter)) {
																	equip.enchantMaterialPoints = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											// Closes the item block; the pairing pass below reads
											// no bytes.
											buffer.endBlock();
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													final List<HeroEquipSlot> k = keys.get(arrayIter);
													final List<EquippedItemData> v = values.get(arrayIter);
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														// Pairs the a-th slot key with the a-th item; a
														// repeated slot keeps only the later item.
														hero.items.put(k.get(a), v.get(a));
													}
													
													++arrayIter;
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													// heroNum, stored unchecked, one per hero.
													hero.heroNum = PackUtil.unpackInt(buffer);
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								// Per-hero map from game mode to battle data, laid out like the
								// items map: sizes, key ordinals, then a block of HeroBattleData
								// columns, then pairing.
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											final List<Integer> sizes = new ArrayList<Integer>();
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													hero.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
													sizes.add(PackUtil.unpackSize(buffer));
												}
											}
											
											final List<List<GameMode>> keys = new ArrayList<List<GameMode>>();
											int arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													keys.add(new ArrayList<GameMode>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														int x = PackUtil.unpackInt(buffer);
														// An out-of-range mode ordinal falls back to
														// GameMode.CAMPAIGN.
														keys.get(arrayIter).add((x >= 0 && x < GameMode.valuesCached().length) ? GameMode.valuesCached()[x] : GameMode.CAMPAIGN);
													}
													
													++arrayIter;
												}
											}
											
											final List<List<HeroBattleData>> values = new ArrayList<List<HeroBattleData>>();
											buffer.beginBlock();
											
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													values.add(new ArrayList<HeroBattleData>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														// Placeholders for every battle data entry, filled
														// in by the health, energy and extra columns.
														final HeroBattleData battleData = new HeroBattleData();
														values.get(arrayIter).add(battleData);
													}
													
													++arrayIter;
												}
											}
											
											UnitType defaultType = UnitType.DEFAULT;
											if (buffer.available() != 0) {
												// This entry passes 1 << 5, i.e. 32, to
												// shouldReadNext instead of the 16 used everywhere
												// else. On READ the ints are still consumed, one per
												// battle data entry, so the following columns start
												// at the right position.
												switch (shouldReadNext(1 << 5, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(arrayIter)) {
																	// The unit type is read but not stored
																	final int x = PackUtil.unpackInt(buffer);
																	UnitType skippedType = (x >= 0 && x < UnitType.valuesCached().length) ? UnitType.valuesCached()[x] : UnitType.DEFAULT;
																}
																++arrayIter;
															}
														}
														break;
													}
													
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(arrayIter)) {
																	// Health, and the energy column after it, store one
																	// int per battle data entry across heroes in order.
																	battleData.health = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(arrayIter)) {
																	battleData.energy = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											// Each battle data entry's extra map, read one level
											// deeper than the hero maps: one size per entry, then
											// all key ordinals, then all strings, then pairing.
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														final List<Integer> extrasSize = new ArrayList<Integer>();
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(arrayIter)) {
																	// A new EnumMap for each entry, so an entry whose
																	// size is 0 ends with an empty map.
																	battleData.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
																	extrasSize.add(PackUtil.unpackSize(buffer));
																}
																++arrayIter;
															}
														}
														
														final List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();
														// Two counters are used. bigIter picks the current
														// hero's list in values, while extraArrayIter counts
														// battle data entries across all heroes and indexes
														// extrasSize, extraKeys and extraValues. With two
														// heroes holding 2 and 1 entries, bigIter runs 0, 1
														// and extraArrayIter runs 0, 1, 2.
														int bigIter = 0;
														int extraArrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(bigIter)) {
																	extraKeys.add(new ArrayList<HeroBattleDataExtraType>());
																	
																	final int size = extrasSize.get(extraArrayIter);
																	for (int a = 0; a < size; ++a) {
																		final int x = PackUtil.unpackInt(buffer);
																		// Out-of-range ordinals map to
																		// HeroBattleDataExtraType.DEFAULT.
																		extraKeys.get(extraArrayIter).add((x >= 0 && x < HeroBattleDataExtraType.valuesCached().length) ? HeroBattleDataExtraType.valuesCached()[x] : HeroBattleDataExtraType.DEFAULT);
																	}
																	
																	++extraArrayIter;
																}
																++bigIter;
															}
														}
																												
														final List<List<String>> extraValues = new ArrayList<List<String>>();
														bigIter = 0;
														extraArrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(bigIter)) {
																	extraValues.add(new ArrayList<String>());
																	
																	final int size = extrasSize.get(extraArrayIter);
																	for (int a = 0; a < size; ++a) {
																		// Values are read as strings, one per key, after all
																		// keys of all entries.
																		final String extra = PackUtil.unpackString(buffer);
																		extraValues.get(extraArrayIter).add(extra);
																	}
																	
																	++extraArrayIter;
																}
																++bigIter;
															}
														}
														
														bigIter = 0;
														extraArrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (HeroBattleData battleData : values.get(bigIter)) {
																	final List<HeroBattleDataExtraType> k = extraKeys.get(extraArrayIter);
																	final List<String> v = extraValues.get(extraArrayIter);
																	
																	final int exSize = extrasSize.get(extraArrayIter);
																	for (int a = 0; a < exSize; ++a) {
																		// A repeated key keeps the last string, since
																		// EnumMap.put replaces.
																		battleData.extra.put(k.get(a), v.get(a));
																	}
																	++extraArrayIter;
																}
																++bigIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											// Closes the battle data block opened before the
											// placeholders; the pairing below reads nothing.
											buffer.endBlock();
											
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													final List<GameMode> k = keys.get(arrayIter);
													final List<HeroBattleData> v = values.get(arrayIter);
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														// Pairs each mode key with its battle data; a
														// repeated mode keeps the later entry.
														hero.modePersistentData.put(k.get(a), v.get(a));
													}
													
													++arrayIter;
												}
											}
											
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													// One boolean per hero, as in the isLegendary column
													// that follows.
													hero.isMercenary = PackUtil.unpackBoolean(buffer);
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													hero.isLegendary = PackUtil.unpackBoolean(buffer);
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													final int x = PackUtil.unpackInt(buffer);
													// Skin is an ItemType ordinal, falling back to
													// ItemType.DEFAULT when out of range.
													hero.skin = (x >= 0 && x < ItemType.valuesCached().length) ? ItemType.valuesCached()[x] : ItemType.DEFAULT;
												}
											}
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
								
								// Per-hero rune map keyed by RuneEquipSlot, shaped like the items
								// map: sizes, key ordinals, then a block of RuneData columns that
								// includes a nested bonus map, then pairing.
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											final List<Integer> sizes = new ArrayList<Integer>();
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													hero.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
													sizes.add(PackUtil.unpackSize(buffer));
												}
											}
											
											final List<List<RuneEquipSlot>> keys = new ArrayList<List<RuneEquipSlot>>();
											int arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													keys.add(new ArrayList<RuneEquipSlot>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														int x = PackUtil.unpackInt(buffer);
														// Out-of-range slot ordinals map to
														// RuneEquipSlot.DEFAULT.
														keys.get(arrayIter).add((x >= 0 && x < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[x] : RuneEquipSlot.DEFAULT);
													}
													
													++arrayIter;
												}
											}
											
											final List<List<RuneData>> values = new ArrayList<List<RuneData>>();
											// Block for the rune attribute columns, closed just
											// before the runes are paired into hero.runes.
											buffer.beginBlock();
											
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													values.add(new ArrayList<RuneData>());
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														final RuneData rune = new RuneData();
														values.get(arrayIter).add(rune);
													}
													
													++arrayIter;
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	// iD is the only rune column read as a long.
																	rune.iD = PackUtil.unpackLong(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	final int x = PackUtil.unpackInt(buffer);
																	rune.type = (x >= 0 && x < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[x] : RuneSetType.DEFAULT;
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	final int x = PackUtil.unpackInt(buffer);
																	// slot is filled from its own column, separately
																	// from the map key read earlier; nothing here
																	// compares the two.
																	rune.slot = (x >= 0 && x < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[x] : RuneEquipSlot.DEFAULT;
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	final int x = PackUtil.unpackInt(buffer);
																	rune.rarity = (x >= 0 && x < Rarity.valuesCached().length) ? Rarity.valuesCached()[x] : Rarity.DEFAULT;
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	final int x = PackUtil.unpackInt(buffer);
																	// heroRestriction is a UnitType ordinal, falling
																	// back to UnitType.DEFAULT.
																	rune.heroRestriction = (x >= 0 && x < UnitType.valuesCached().length) ? UnitType.valuesCached()[x] : UnitType.DEFAULT;
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	rune.level = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	rune.stars = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											// Rune bonus map, one level deeper than the rune map:
											// one size per rune, then all string keys, then a
											// block of RuneBonusData columns, then pairing into
											// rune.bonuses.
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														final List<Integer> statsSize = new ArrayList<Integer>();
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	// Keys here are strings, so a HashMap holds them.
																	// Each rune gets a new one, which stays empty when
																	// its size is 0.
																	rune.bonuses = new HashMap<String, RuneBonusData>(0);
																	statsSize.add(PackUtil.unpackSize(buffer));
																}
																++arrayIter;
															}
														}
														
														final List<List<String>> statsKeys = new ArrayList<List<String>>();
														// bigIter indexes the current hero's rune list in
														// values, while statArrayIter counts runes across
														// all heroes and indexes statsSize, statsKeys and
														// bonusData.
														int bigIter = 0;
														int statArrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(bigIter)) {
																	statsKeys.add(new ArrayList<String>());
																	
																	final int size = statsSize.get(statArrayIter);
																	for (int a = 0; a < size; ++a) {
																		final String x = PackUtil.unpackString(buffer);
																		statsKeys.get(statArrayIter).add(x);
																	}
																	
																	++statArrayIter;
																}
																++bigIter;
															}
														}
														
														final List<List<RuneBonusData>> bonusData = new ArrayList<List<RuneBonusData>>();
														// The bonus attribute columns have their own block,
														// which is closed before pairing.
														buffer.beginBlock();
														
														bigIter = 0;
														statArrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(bigIter)) {
																	bonusData.add(new ArrayList<RuneBonusData>());
																	
																	final int size = statsSize.get(statArrayIter);
																	for (int a = 0; a < size; ++a) {
																		final RuneBonusData bonus = new RuneBonusData();
																		bonusData.get(statArrayIter).add(bonus);
																	}
																	
																	++statArrayIter;
																}
																++bigIter;
															}
														}
														
														if (buffer.available() != 0) {
															switch (shouldReadNext(1 << 4, buffer)) {
																case READ: {
																	bigIter = 0;
																	statArrayIter = 0;
																	for (Lineup lineup : bossBattleData.extraData.opponents) {
																		for (HeroData hero : lineup.lineup) {
																			for (RuneData rune : values.get(bigIter)) {
																				for (RuneBonusData bonus : bonusData.get(statArrayIter)) {
																					// statType is read as a string, one per bonus, in
																					// rune order.
																					bonus.statType = PackUtil.unpackString(buffer);
																				}
																				++statArrayIter;
																			}
																			++bigIter;
																		}
																	}
																	break;
																}
																case ABORT: {
																	return false;
																}
															}
														}
														
														if (buffer.available() != 0) {
															switch (shouldReadNext(1 << 4, buffer)) {
																case READ: {
																	bigIter = 0;
																	statArrayIter = 0;
																	for (Lineup lineup : bossBattleData.extraData.opponents) {
																		for (HeroData hero : lineup.lineup) {
																			for (RuneData rune : values.get(bigIter)) {
																				for (RuneBonusData bonus : bonusData.get(statArrayIter)) {
																					final int x = PackUtil.unpackInt(buffer);
																					// Out-of-range bonus type ordinals map to
																					// RuneBonusType.DEFAULT.
																					bonus.bonusType = (x >= 0 && x < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[x] : RuneBonusType.DEFAULT;
																				}
																				++statArrayIter;
																			}
																			++bigIter;
																		}
																	}
																	break;
																}
																case ABORT: {
																	return false;
																}
															}
														}
														
														if (buffer.available() != 0) {
															switch (shouldReadNext(1 << 4, buffer)) {
																case READ: {
																	bigIter = 0;
																	statArrayIter = 0;
																	for (Lineup lineup : bossBattleData.extraData.opponents) {
																		for (HeroData hero : lineup.lineup) {
																			for (RuneData rune : values.get(bigIter)) {
																				for (RuneBonusData bonus : bonusData.get(statArrayIter)) {
																					bonus.subLevel = PackUtil.unpackInt(buffer);
																				}
																				++statArrayIter;
																			}
																			++bigIter;
																		}
																	}
																	break;
																}
																case ABORT: {
																	return false;
																}
															}
														}
														
														
														buffer.endBlock();
														bigIter = 0;
														statArrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(bigIter)) {
																	final List<String> k = statsKeys.get(statArrayIter);
																	final List<RuneBonusData> v = bonusData.get(statArrayIter);
																	
																	final int size = statsSize.get(statArrayIter);
																	for (int a = 0; a < size; ++a) {
																		// HashMap.put replaces an existing key, so two
																		// bonuses with the same stat key leave only the
																		// later one.
																		rune.bonuses.put(k.get(a), v.get(a));
																	}
																	
																	++statArrayIter;
																}
																++bigIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														arrayIter = 0;
														for (Lineup lineup : bossBattleData.extraData.opponents) {
															for (HeroData hero : lineup.lineup) {
																for (RuneData rune : values.get(arrayIter)) {
																	// fusionPoints, one int per rune, is the last column
																	// in the rune block.
																	rune.fusionPoints = PackUtil.unpackInt(buffer);
																}
																++arrayIter;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
											
											// Closes the rune block opened before the
											// placeholders.
											buffer.endBlock();
											arrayIter = 0;
											for (Lineup lineup : bossBattleData.extraData.opponents) {
												for (HeroData hero : lineup.lineup) {
													final List<RuneEquipSlot> k = keys.get(arrayIter);
													final List<RuneData> v = values.get(arrayIter);
													
													final int size = sizes.get(arrayIter);
													for (int a = 0; a < size; ++a) {
														// Pairs slot keys with runes; a repeated slot keeps
														// the later rune.
														hero.runes.put(k.get(a), v.get(a));
													}
													
													++arrayIter;
												}
											}
																				
											break;
										}
										
										case ABORT: {
											return false;
										}
									}
								}
					
								// Closes the hero block opened after the lineup count.
								buffer.endBlock();
								break;
							}
							
							case ABORT: {
								return false;
							}
						}
					}
					
					// Closes the lineup block opened before the lineup count.
					buffer.endBlock();
					break;
				}
			
				case ABORT: {
					return false;
				}
			}
		}
		
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					// Elapsed times follow the opponents inside the extra data block. The count is
					// bounded by checkedSize and each entry is a long.
					final int size = checkedSize(buffer, PackUtil.unpackSize(buffer));
					bossBattleData.extraData.elapsedTimes = new ArrayList<Long>(size);
					
					for (int a = 0; a < size; ++a) {
						final long val =  PackUtil.unpackLong(buffer);
						bossBattleData.extraData.elapsedTimes.add(val);
					}
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					// Rank strings, counted and bounded the same way as the elapsed times.
					final int size = checkedSize(buffer, PackUtil.unpackSize(buffer));
					bossBattleData.extraData.distributedTimeBonusRanks = new ArrayList<String>(size);
					
					for (int a = 0; a < size; ++a) {
						final String val =  PackUtil.unpackString(buffer);
						bossBattleData.extraData.distributedTimeBonusRanks.add(val);
					}
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}

        // Finish reading the extra data
		buffer.endBlock();
		// Closes the block opened at the start of this method and reports success; reaching here
		// means no entry returned ABORT.
		return true;
	}
	
	/**
	 * Decodes the opponents entry into LineupSummary objects: a count, a power column, then a
	 * nested block with one hero count per summary followed by the hero columns. Heroes are
	 * ExtendedHeroSummary objects. Their inner HeroSummary carries type, rarity, level, stars, the
	 * legendary flag and skin, while health and energy sit on the outer object.
	 */
	protected boolean innerReadFieldOpponents(MessageReader buffer) throws IOException {
		if (buffer.available() != 0) {
			switch (shouldReadNext(1 << 4, buffer)) {
				case READ: {
					// Matches the beginBlock writeData issues before the opponent count; it is
					// closed after the hero columns.
					buffer.beginBlock();
					final int size = checkedSize(buffer, PackUtil.unpackSize(buffer));
					// Replaces the field with a new list of blank summaries, which the columns
					// below fill in.
					opponents = new ArrayList<LineupSummary>(size);
					for (int a = 0; a < size; ++a) {
						LineupSummary summary = new LineupSummary();
						opponents.add(summary);
					}
					
					if (buffer.available() != 0) {
						switch (shouldReadNext(1 << 4, buffer)) {
							case READ: {
								for (LineupSummary summary : opponents) {
									// One power int per summary, in list order.
									summary.power = PackUtil.unpackInt(buffer);
								}
								
								break;
							}
							case ABORT: {
								return false;
							}
						}
					}
					
					if (buffer.available() != 0) {
						switch (shouldReadNext(1 << 4, buffer)) {
							case READ: {
								buffer.beginBlock();
								for (LineupSummary summary : opponents) {
									// One hero count per summary, each bounded by checkedSize.
									final int extendedSize = checkedSize(buffer, PackUtil.unpackSize(buffer));
									summary.lineup = new ArrayList<ExtendedHeroSummary>(extendedSize);
	
									for (int a = 0; a < extendedSize; ++a) {
										ExtendedHeroSummary extendedSummary = new ExtendedHeroSummary();
										summary.lineup.add(extendedSummary);
									}
								}
	
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											// Inner block for the HeroSummary columns, matching
											// the block writeData opens before the type column and
											// closes after skin.
											buffer.beginBlock();
											for (LineupSummary summary : opponents) {
												for (ExtendedHeroSummary extendedSummary : summary.lineup) {
													// Every hero gets its HeroSummary before any column
													// is read, so each column present can assign to it.
													extendedSummary.summary = new HeroSummary();
												}
											}
	
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														for (LineupSummary summary : opponents) {
															for (ExtendedHeroSummary extendedSummary : summary.lineup) {
																final int unitType = PackUtil.unpackInt(buffer);
																// Type ordinal per hero across all summaries;
																// out-of-range values become UnitType.DEFAULT. The
																// rarity column below falls back to Rarity.DEFAULT
																// in the same way.
																extendedSummary.summary.type = unitType >= 0 && unitType < UnitType.valuesCached().length ? UnitType.valuesCached()[unitType] : UnitType.DEFAULT;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
	
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														for (LineupSummary summary : opponents) {
															for (ExtendedHeroSummary extendedSummary : summary.lineup) {
																final int unitRarity = PackUtil.unpackInt(buffer);
																extendedSummary.summary.rarity = unitRarity >= 0 && unitRarity < Rarity.valuesCached().length ? Rarity.valuesCached()[unitRarity] : Rarity.DEFAULT;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
	
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														for (LineupSummary summary : opponents) {
															for (ExtendedHeroSummary extendedSummary : summary.lineup) {
																// Level, and the stars column after it, are stored
																// unchecked.
																extendedSummary.summary.level = PackUtil.unpackInt(buffer);
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
	
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														for (LineupSummary summary : opponents) {
															for (ExtendedHeroSummary extendedSummary : summary.lineup) {
																extendedSummary.summary.stars = PackUtil.unpackInt(buffer);
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
	
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														for (LineupSummary summary : opponents) {
															for (ExtendedHeroSummary extendedSummary : summary.lineup) {
																// One boolean per hero.
																extendedSummary.summary.isLegendary = PackUtil.unpackBoolean(buffer);
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
	
											if (buffer.available() != 0) {
												switch (shouldReadNext(1 << 4, buffer)) {
													case READ: {
														for (LineupSummary summary : opponents) {
															for (ExtendedHeroSummary extendedSummary : summary.lineup) {
																final int x = PackUtil.unpackInt(buffer);
																// Skin is an ItemType ordinal with ItemType.DEFAULT
																// as the fallback.
																extendedSummary.summary.skin = (x >= 0 && x < ItemType.valuesCached().length) ? ItemType.valuesCached()[x] : ItemType.DEFAULT;
															}
														}
														break;
													}
													case ABORT: {
														return false;
													}
												}
											}
	
											// Closes the HeroSummary block. Health and energy
											// follow outside it but inside the hero-count block.
											buffer.endBlock();
											break;
										}
	
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (LineupSummary summary : opponents) {
												for (ExtendedHeroSummary extendedSummary : summary.lineup) {
													// Health and energy go on the ExtendedHeroSummary
													// itself, one int per hero.
													extendedSummary.health = PackUtil.unpackInt(buffer);
												}
											}
											break;
										}
										case ABORT: {
											return false;
										}
									}
								}
								
								if (buffer.available() != 0) {
									switch (shouldReadNext(1 << 4, buffer)) {
										case READ: {
											for (LineupSummary summary : opponents) {
												for (ExtendedHeroSummary extendedSummary : summary.lineup) {
													extendedSummary.energy = PackUtil.unpackInt(buffer);
												}
											}
											break;
										}
										case ABORT: {
											return false;
										}
									}
								}
	
								// Closes the hero-count block; the endBlock below closes the block
								// opened with the count.
								buffer.endBlock();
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
	 * Reads the marker-delimited layout: eventID, then a '*' marker and an opponent count with
	 * each summary decoding itself, then a '*' marker and the boss battle data. A missing or
	 * different marker, or an exhausted reader, ends the read without error, and the later fields
	 * are left as they were.
	 */
	public void innerReadV1(MessageReader reader, boolean markerRead) throws IOException {
		// When markerRead is true, the leading marker was already consumed and the reader is not
		// touched here. Otherwise one int is read and must equal '*' (42). Because && binds
		// tighter than ||, the availability check guards only that read.
		if (markerRead || reader.available() != 0 && PackUtil.unpackInt(reader) == '*') {
			this.eventID = PackUtil.unpackLong(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == '*') {
				// The count is read with unpackInt, matching writeDataV1's packInt, and bounded by
				// checkedSize.
				int opponentCount = checkedSize(reader, PackUtil.unpackInt(reader));
				this.opponents = new ArrayList<LineupSummary>(opponentCount);

				for(int index = 0; index < opponentCount; ++index) {
					LineupSummary summary = new LineupSummary();
					// Each summary decodes from the same reader in turn, so the wire order of
					// summaries becomes the list order.
					summary.innerReadV1(reader, false);
					this.opponents.add(summary);
				}

				if (reader.available() != 0 && PackUtil.unpackInt(reader) == '*') {
					// Replaced only after its marker is found; otherwise the constructor's empty
					// BossBattleData stays.
					this.bossBattleData = new BossBattleData();
					this.bossBattleData.innerReadV1(reader, false);
					return;
				}
			}

		}
	}

	/**
	 * Lists the three fields. The list and bossBattleData contribute through their own toString,
	 * and a null there prints as null.
	 */
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append("BossBattleResponse [");
		ret.append("eventID=").append(eventID);
		ret.append(", opponents=").append(opponents);
		ret.append(", bossBattleData=").append(bossBattleData);
		ret.append("]");
		return ret.toString();
	}
	
	/**
	 * Writes the field-by-field layout that innerRead decodes, with the value 16 before each entry
	 * as the marker the readers check through 1 << 4. Opponents are written column by column
	 * inside nested blocks that mirror innerReadFieldOpponents, and bossBattleData writes itself
	 * inside a final block. Every summary's lineup, and every hero's summary with its type, rarity
	 * and skin, must be non-null, since their size or ordinal is taken.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packLong(writer, this.eventID);
		writer.write(16);
		writer.beginBlock();
		// Count of the opponents list, read back through unpackSize and checkedSize.
		PackUtil.packInt(writer, this.opponents.size());

		Iterator lineupIter;
		LineupSummary lineupSummary;
		Iterator heroIter;
		ExtendedHeroSummary hero;
		// The loop writes in its update clause: each iteration assigns the next summary in the
		// body and then writes its power. This gives one power int per summary in list order.
		for(writer.write(16), lineupIter = this.opponents.iterator(); lineupIter.hasNext(); PackUtil.packInt(writer, lineupSummary.power)) {
			lineupSummary = (LineupSummary)lineupIter.next();
		}

		writer.write(16);
		writer.beginBlock();

		// Same loop shape, writing one hero count per summary; these are read back as the
		// per-summary lineup sizes.
		for(lineupIter = this.opponents.iterator(); lineupIter.hasNext(); PackUtil.packInt(writer, lineupSummary.lineup.size())) {
			lineupSummary = (LineupSummary)lineupIter.next();
		}

		// Opens the block for the HeroSummary columns, which is closed after the skin column.
		writer.write(16);
		writer.beginBlock();

		// Walks the opponents without writing anything
		for (Object opponent : this.opponents) {
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				// ordinal() depends on declaration order, so reordering UnitType's constants
				// changes the numbers written here; the reader indexes valuesCached() with them.
				PackUtil.packInt(writer, hero.summary.type.ordinal());
			}
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				PackUtil.packInt(writer, hero.summary.rarity.ordinal());
			}
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				PackUtil.packInt(writer, hero.summary.level);
			}
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				PackUtil.packInt(writer, hero.summary.stars);
			}
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				PackUtil.packBoolean(writer, hero.summary.isLegendary);
			}
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				PackUtil.packInt(writer, hero.summary.skin.ordinal());
			}
		}

		// Closes the HeroSummary block; health and energy are written outside it, where the reader
		// expects them.
		writer.endBlock();
		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				// Health, then energy in the next loop, one int per hero in lineup-then-hero
				// order.
				PackUtil.packInt(writer, hero.health);
			}
		}

		writer.write(16);
		lineupIter = this.opponents.iterator();

		while(lineupIter.hasNext()) {
			lineupSummary = (LineupSummary)lineupIter.next();
			heroIter = lineupSummary.lineup.iterator();

			while(heroIter.hasNext()) {
				hero = (ExtendedHeroSummary)heroIter.next();
				PackUtil.packInt(writer, hero.energy);
			}
		}

		// These two calls close the hero-count block and then the block opened before the opponent
		// count.
		writer.endBlock();
		writer.endBlock();
		// Marker and block for the boss battle data, whose own writeData fills the block that
		// innerReadFieldBossBattleData reads.
		writer.write(16);
		writer.beginBlock();
		this.bossBattleData.writeData(writer);
		writer.endBlock();
	}

	/**
	 * Writes the marker-delimited layout that innerReadV1 reads. The int 42, which is '*',
	 * precedes eventID, the opponent count and the boss battle data, and each summary and the boss
	 * data write their own V1 form.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.eventID);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.opponents.size());
		Iterator opponentIter = this.opponents.iterator();

		while(opponentIter.hasNext()) {
			LineupSummary summary = (LineupSummary)opponentIter.next();
			// Summaries are written in list order, the order in which innerReadV1 adds them back.
			summary.writeDataV1(writer);
		}

		PackUtil.packInt(writer, 42);
		this.bossBattleData.writeDataV1(writer);
	}
}
