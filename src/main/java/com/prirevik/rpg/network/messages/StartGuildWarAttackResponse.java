/*
 * Carries a guild war attack response with a defender ID, a lineup number and a list of defending
 * lineups, and converts it to and from two binary layouts. In the current layout, chosen when the
 * first byte is 43, writeData puts a 16 marker before each column and the reader checks for that
 * marker with shouldReadNext, so columns missing from the end of the stream leave fields at their
 * defaults. Heroes, items, mode data, runes and bonuses are flattened across all lineups in one
 * traversal order, and maps are sent as all sizes, then all keys, then all values. The V1 layout
 * is chosen when the stream is empty or starts with 42 and three zero bytes; it puts a packed 42
 * before each top-level field and lets each Lineup read and write itself. Reader and writer must
 * visit lineups and heroes in the same order and pair their beginBlock and endBlock calls in the
 * same nesting.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are public and mutable, and both read paths fill them in place on the instance being
 * constructed.
 */
public class StartGuildWarAttackResponse extends NetworkMessage {
	/**
	 * Builds a message for sending with defenderID 0, lineupNum 0 and no lineups, so the top-level
	 * fields are non-null before writeData or writeDataV1 runs.
	 */
	public StartGuildWarAttackResponse () {
		super(FULL_NAME);
		defenderID = 0l;
		lineupNum = 0;
		defendingLineups = new ArrayList<Lineup>(0);
	}
	
	/**
	 * Parses a message from reader. Fields are first set to the same defaults as the no-argument
	 * constructor, so any field the stream leaves out still holds a value.
	 */
	public StartGuildWarAttackResponse (MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		defenderID = 0l;
		lineupNum = 0;
		defendingLineups = new ArrayList<Lineup>(0);
		// An empty body is treated as a V1 message with all defaults, and nothing is consumed.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		// The first raw byte selects the layout; read() takes a single byte here, not a packed
		// int.
		int firstRead = reader.read();
		switch( firstRead ) {
			case( 42 ) :
				// The V1 check needs three more zero bytes after 42. Because && stops at the first
				// nonzero byte, a stream such as 42,0,5 consumes three bytes and the constructor
				// returns with fields at their defaults.
				if( reader.read() == 0 && reader.read() == 0 && reader.read() == 0 ) {
					setVersion(GruntVersion.V1);
					// true tells innerReadV1 that the first 42 marker has already been consumed by
					// the byte check above, so it starts with defenderID.
					innerReadV1(reader, true);
				}
				break;
			case( 43 ) :
				// The 43 byte is already consumed, so innerRead starts at the first field marker.
				// Its boolean result is not checked here: on ABORT the constructor still returns,
				// and the later fields keep their defaults.
				innerRead(reader);
				break;
			// Any other first byte is rejected with an unchecked RuntimeException rather than the
			// IOException the constructor declares, so a caller catching only IOException does not
			// catch it.
			default : throw new RuntimeException("Incompatable grunt version '" + firstRead + "'");
		}
	}
	
	/**
	 * Returns the same FULL_NAME constant both constructors pass to super, without needing an
	 * instance.
	 */
	public static String getFullName_Static () {
		return FULL_NAME;
	}
	
	/**
	 * Validates a decoded element count before it is used as an ArrayList capacity or as a loop
	 * bound. A negative count, or one above reader.available(), throws IOException. For example,
	 * size 10 with 4 bytes left fails, while size 0 passes even on an exhausted stream. This
	 * bounds the allocation by the input that remains.
	 */
	private static int checkSize (int size, MessageReader reader) throws IOException {
		if( size < 0 || size > reader.available() ) {
			throw new IOException("Invalid size " + size);
		}
		return size;
	}
	
	/**
	 * Reads the current layout's top-level fields in wire order: defenderID, lineupNum, then the
	 * lineup tree. A field is read only when bytes remain and shouldReadNext(16, reader) answers
	 * READ. ABORT stops the whole read with false. Any other answer falls through the switch and
	 * leaves that field as it was. Returns true when the stream runs out or all three fields have
	 * been handled.
	 */
	protected boolean innerRead (MessageReader reader) throws IOException {
		if( reader.available() != 0 ) {
			// 16 matches the marker writeData writes before defenderID. The same value guards each
			// later column except the unit type column inside mode data, which is checked with 32.
			switch(shouldReadNext(16, reader)) {
				case READ:
					defenderID = PackUtil.unpackLong(reader);
					break;
				case ABORT:
					return false;
			}
		}
		if( reader.available() != 0 ) {
			switch(shouldReadNext(16, reader)) {
				case READ:
					lineupNum = PackUtil.unpackInt(reader);
					break;
				case ABORT:
					return false;
			}
		}
		// The lineup tree is parsed in a separate method, and its false result is passed up, so an
		// ABORT deep inside also stops this method.
		if( !innerReadFieldDefendingLineups(reader) ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Rebuilds defendingLineups from the columnar layout writeData produces. It reads the lineup
	 * count and creates empty Lineup objects, then reads one hero count per lineup and creates
	 * empty HeroData objects. Only then does it fill hero attributes one column at a time, each
	 * column walking lineups and heroes in list order. Map attributes are read as sizes, keys and
	 * values into parallel lists indexed by a running counter, and are put into the maps at the
	 * end. On ABORT it returns false and keeps whatever it has filled so far.
	 */
	protected boolean innerReadFieldDefendingLineups (MessageReader reader) throws IOException {
		if( reader.available() != 0 ) {
			switch(shouldReadNext(16, reader)) {
				case READ:
					{
						// Matches the beginBlock writeData calls before the lineup count; the
						// matching endBlock is the last call before this case breaks.
						reader.beginBlock();
						// Replaces the list the constructor created. A count of 0 gives an empty
						// list, and later columns then loop over nothing, though their markers are
						// still checked while bytes remain.
						final int length = checkSize(PackUtil.unpackSize(reader), reader);
						defendingLineups = new ArrayList<Lineup>(length);
						// Lineups are created empty first so the later column loops have objects
						// to fill; each one's hero list is set in the next step.
						for( int i = 0; i < length; i++ ) {
							final Lineup value = new Lineup();
							defendingLineups.add(value);
						}
						if( reader.available() != 0 ) {
							switch(shouldReadNext(16, reader)) {
								case READ:
									// Matches the block writeData opens before the per-lineup hero
									// counts; it closes at the endBlock after the runes column.
									reader.beginBlock();
									// Reads one hero count per lineup, in list order. With two
									// lineups of 3 and 5 heroes, the column holds 3 and 5, eight
									// HeroData objects are created, and each later hero column
									// walks those eight in the same order.
									for( Lineup value : defendingLineups ) {
										final int defendersLength = checkSize(PackUtil.unpackSize(reader), reader);
										value.lineup = new ArrayList<HeroData>(defendersLength);
										for( int defendersNdx = 0; defendersNdx < defendersLength; defendersNdx++ ) {
											final HeroData defendersValue = new HeroData();
											value.lineup.add(defendersValue);
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														final int enumOrdinal = PackUtil.unpackInt(reader);
														// An ordinal outside the enum's range falls back to
														// UnitType.DEFAULT instead of failing. Both -1 and
														// an ordinal equal to valuesCached().length become
														// DEFAULT.
														defendersValue.type = enumOrdinal < 0 || enumOrdinal >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[enumOrdinal];
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														final int enumOrdinal = PackUtil.unpackInt(reader);
														defendersValue.rarity = enumOrdinal < 0 || enumOrdinal >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[enumOrdinal];
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														// Plain int columns such as level, eXP and stars
														// hold one value per hero, in the same flattened
														// lineup-then-hero order.
														defendersValue.level = PackUtil.unpackInt(reader);
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														defendersValue.eXP = PackUtil.unpackInt(reader);
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														defendersValue.stars = PackUtil.unpackInt(reader);
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												{
													// Skill maps arrive in three passes over the heroes:
													// all map sizes, then all keys, then all values.
													// skillsSize keeps one size per hero position so the
													// later passes know how many keys and values belong
													// to each hero.
													final List<Integer> skillsSize = new ArrayList<Integer>();
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															defendersValue.skills = new EnumMap<SkillType, Integer>(SkillType.class);
															// Each hero gets a new EnumMap here, even when its
															// size is 0, replacing any map it held before.
															skillsSize.add(checkSize(PackUtil.unpackSize(reader), reader));
														}
													}
													final List<List<SkillType>> skillsKey = new ArrayList<List<SkillType>>();
													int skillsMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															skillsKey.add(new ArrayList<SkillType>());
															// skillsSize.get(skillsMapNdx) is this hero's key
															// count. skillsMapNdx advances once per hero, so the
															// same index later selects that hero's value list.
															for( int i = 0; i < skillsSize.get(skillsMapNdx); i++ ) {
																final int enumOrdinal = PackUtil.unpackInt(reader);
																// An unknown skill ordinal becomes
																// SkillType.DEFAULT, so two unknown keys for one
																// hero collapse into a single map entry when the
																// maps are filled.
																final SkillType skillsMapValue = enumOrdinal < 0 || enumOrdinal >= SkillType.valuesCached().length ? SkillType.DEFAULT : SkillType.valuesCached()[enumOrdinal];
																skillsKey.get(skillsMapNdx).add(skillsMapValue);
															}
															skillsMapNdx++;
														}
													}
													final List<List<Integer>> skillsValue = new ArrayList<List<Integer>>();
													skillsMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															skillsValue.add(new ArrayList<Integer>());
															for( int i = 0; i < skillsSize.get(skillsMapNdx); i++ ) {
																final int skillsMapValue = PackUtil.unpackInt(reader);
																skillsValue.get(skillsMapNdx).add(skillsMapValue);
															}
															skillsMapNdx++;
														}
													}
													// Keys and values are paired by position only after
													// both passes. If a key repeats, put keeps the later
													// value, so a map can end up smaller than its
													// declared size.
													skillsMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															for( int i = 0; i < skillsSize.get(skillsMapNdx); i++ ) {
																defendersValue.skills.put(skillsKey.get(skillsMapNdx).get(i), skillsValue.get(skillsMapNdx).get(i));
															}
															skillsMapNdx++;
														}
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												{
													// Item maps use the same size, key and value passes,
													// but each value is an EquippedItemData whose own
													// fields arrive as further columns inside a nested
													// block.
													final List<Integer> itemsSize = new ArrayList<Integer>();
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															defendersValue.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
															itemsSize.add(checkSize(PackUtil.unpackSize(reader), reader));
														}
													}
													final List<List<HeroEquipSlot>> itemsKey = new ArrayList<List<HeroEquipSlot>>();
													int itemsMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															itemsKey.add(new ArrayList<HeroEquipSlot>());
															for( int i = 0; i < itemsSize.get(itemsMapNdx); i++ ) {
																final int enumOrdinal = PackUtil.unpackInt(reader);
																// An out-of-range slot ordinal falls back to
																// HeroEquipSlot.ONE rather than to a DEFAULT
																// constant.
																final HeroEquipSlot itemsMapValue = enumOrdinal < 0 || enumOrdinal >= HeroEquipSlot.valuesCached().length ? HeroEquipSlot.ONE : HeroEquipSlot.valuesCached()[enumOrdinal];
																itemsKey.get(itemsMapNdx).add(itemsMapValue);
															}
															itemsMapNdx++;
														}
													}
													final List<List<EquippedItemData>> itemsValue = new ArrayList<List<EquippedItemData>>();
													// Matches the beginBlock writeData calls after
													// writing the item keys; it closes at the endBlock
													// after the enchantMaterialPoints column.
													reader.beginBlock();
													itemsMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															// Empty EquippedItemData objects are created for
															// every declared entry before any of their fields
															// are read, so a column missing from the stream
															// leaves that field at its default.
															itemsValue.add(new ArrayList<EquippedItemData>());
															for( int i = 0; i < itemsSize.get(itemsMapNdx); i++ ) {
																final EquippedItemData itemsMapValue = new EquippedItemData();
																itemsValue.get(itemsMapNdx).add(itemsMapValue);
															}
															itemsMapNdx++;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																itemsMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		// itemsMapNdx advances once per hero, not once per
																		// item, because itemsValue holds one list per hero.
																		for( EquippedItemData itemsMapValue : itemsValue.get(itemsMapNdx) ) {
																			final int enumOrdinal = PackUtil.unpackInt(reader);
																			itemsMapValue.type = enumOrdinal < 0 || enumOrdinal >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[enumOrdinal];
																		}
																		itemsMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																itemsMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( EquippedItemData itemsMapValue : itemsValue.get(itemsMapNdx) ) {
																			itemsMapValue.stars = PackUtil.unpackInt(reader);
																		}
																		itemsMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																itemsMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( EquippedItemData itemsMapValue : itemsValue.get(itemsMapNdx) ) {
																			itemsMapValue.totalPoints = PackUtil.unpackInt(reader);
																		}
																		itemsMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																itemsMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( EquippedItemData itemsMapValue : itemsValue.get(itemsMapNdx) ) {
																			itemsMapValue.enchantMaterialPoints = PackUtil.unpackInt(reader);
																		}
																		itemsMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													// The item maps are filled only after the nested
													// block ends, pairing each hero's i-th slot key with
													// its i-th item object.
													reader.endBlock();
													itemsMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															for( int i = 0; i < itemsSize.get(itemsMapNdx); i++ ) {
																defendersValue.items.put(itemsKey.get(itemsMapNdx).get(i), itemsValue.get(itemsMapNdx).get(i));
															}
															itemsMapNdx++;
														}
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														defendersValue.heroNum = PackUtil.unpackInt(reader);
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												{
													// Mode data uses the same map passes with
													// HeroBattleData values, whose fields are read as
													// columns inside their own block.
													final List<Integer> modePersistentDataSize = new ArrayList<Integer>();
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															defendersValue.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
															modePersistentDataSize.add(checkSize(PackUtil.unpackSize(reader), reader));
														}
													}
													final List<List<GameMode>> modePersistentDataKey = new ArrayList<List<GameMode>>();
													int modePersistentDataMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															modePersistentDataKey.add(new ArrayList<GameMode>());
															for( int i = 0; i < modePersistentDataSize.get(modePersistentDataMapNdx); i++ ) {
																final int enumOrdinal = PackUtil.unpackInt(reader);
																// An unknown game mode ordinal falls back to
																// GameMode.CAMPAIGN.
																final GameMode modePersistentDataMapValue = enumOrdinal < 0 || enumOrdinal >= GameMode.valuesCached().length ? GameMode.CAMPAIGN : GameMode.valuesCached()[enumOrdinal];
																modePersistentDataKey.get(modePersistentDataMapNdx).add(modePersistentDataMapValue);
															}
															modePersistentDataMapNdx++;
														}
													}
													final List<List<HeroBattleData>> modePersistentDataValue = new ArrayList<List<HeroBattleData>>();
													// Matches the beginBlock writeData calls after the
													// mode keys; it closes before the isMercenary
													// column.
													reader.beginBlock();
													modePersistentDataMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															modePersistentDataValue.add(new ArrayList<HeroBattleData>());
															for( int i = 0; i < modePersistentDataSize.get(modePersistentDataMapNdx); i++ ) {
																final HeroBattleData modePersistentDataMapValue = new HeroBattleData();
																modePersistentDataValue.get(modePersistentDataMapNdx).add(modePersistentDataMapValue);
															}
															modePersistentDataMapNdx++;
														}
													}
													UnitType unitTypeInstance = UnitType.DEFAULT;
													if( reader.available() != 0 ) {
														switch(shouldReadNext(32, reader)) {
															case READ:
																// values are read to advance the stream but are not stored
																modePersistentDataMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																			final int enumOrdinal = PackUtil.unpackInt(reader);
																			unitTypeInstance = enumOrdinal < 0 || enumOrdinal >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[enumOrdinal];
																		}
																		modePersistentDataMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																modePersistentDataMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																			modePersistentDataMapValue.health = PackUtil.unpackInt(reader);
																		}
																		modePersistentDataMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																modePersistentDataMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																			modePersistentDataMapValue.energy = PackUtil.unpackInt(reader);
																		}
																		modePersistentDataMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																{
																	// Each HeroBattleData has its own extra map.
																	// extraMapNdx counts HeroBattleData entries across
																	// all heroes and indexes sizes, keys and values,
																	// while modePersistentDataMapNdx still counts heroes
																	// to pick the right value list.
																	final List<Integer> extraSize = new ArrayList<Integer>();
																	modePersistentDataMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																				modePersistentDataMapValue.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
																				extraSize.add(checkSize(PackUtil.unpackSize(reader), reader));
																			}
																			modePersistentDataMapNdx++;
																		}
																	}
																	final List<List<HeroBattleDataExtraType>> extraKey = new ArrayList<List<HeroBattleDataExtraType>>();
																	int extraMapNdx = 0;
																	modePersistentDataMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																				extraKey.add(new ArrayList<HeroBattleDataExtraType>());
																				for( int i = 0; i < extraSize.get(extraMapNdx); i++ ) {
																					final int enumOrdinal = PackUtil.unpackInt(reader);
																					final HeroBattleDataExtraType extraMapValue = enumOrdinal < 0 || enumOrdinal >= HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.DEFAULT : HeroBattleDataExtraType.valuesCached()[enumOrdinal];
																					extraKey.get(extraMapNdx).add(extraMapValue);
																				}
																				extraMapNdx++;
																			}
																			modePersistentDataMapNdx++;
																		}
																	}
																	final List<List<String>> extraValue = new ArrayList<List<String>>();
																	extraMapNdx = 0;
																	modePersistentDataMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																				extraValue.add(new ArrayList<String>());
																				for( int i = 0; i < extraSize.get(extraMapNdx); i++ ) {
																					// Extra values are strings read with unpackString,
																					// matching the packString calls in writeData.
																					final String extraMapValue = PackUtil.unpackString(reader);
																					extraValue.get(extraMapNdx).add(extraMapValue);
																				}
																				extraMapNdx++;
																			}
																			modePersistentDataMapNdx++;
																		}
																	}
																	extraMapNdx = 0;
																	modePersistentDataMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( HeroBattleData modePersistentDataMapValue : modePersistentDataValue.get(modePersistentDataMapNdx) ) {
																				for( int i = 0; i < extraSize.get(extraMapNdx); i++ ) {
																					// extra is an EnumMap, so unknown types that fall
																					// back to DEFAULT share one key, and the last string
																					// read for that key is kept.
																					modePersistentDataMapValue.extra.put(extraKey.get(extraMapNdx).get(i), extraValue.get(extraMapNdx).get(i));
																				}
																				extraMapNdx++;
																			}
																			modePersistentDataMapNdx++;
																		}
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													// Closes the mode data block before the maps are
													// filled, mirroring the endBlock writeData calls
													// after the extra strings.
													reader.endBlock();
													modePersistentDataMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															for( int i = 0; i < modePersistentDataSize.get(modePersistentDataMapNdx); i++ ) {
																defendersValue.modePersistentData.put(modePersistentDataKey.get(modePersistentDataMapNdx).get(i), modePersistentDataValue.get(modePersistentDataMapNdx).get(i));
															}
															modePersistentDataMapNdx++;
														}
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														// isMercenary and isLegendary are one packed boolean
														// per hero, in the same hero order.
														defendersValue.isMercenary = PackUtil.unpackBoolean(reader);
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														defendersValue.isLegendary = PackUtil.unpackBoolean(reader);
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												for( Lineup value : defendingLineups ) {
													for( HeroData defendersValue : value.lineup ) {
														final int enumOrdinal = PackUtil.unpackInt(reader);
														// The skin is decoded as an ItemType ordinal, the
														// same enum used for item types, with
														// ItemType.DEFAULT for an unknown ordinal.
														defendersValue.skin = enumOrdinal < 0 || enumOrdinal >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[enumOrdinal];
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									if( reader.available() != 0 ) {
										switch(shouldReadNext(16, reader)) {
											case READ:
												{
													// Rune maps use the size, key and value passes with
													// RuneData values. Their fields, including a nested
													// bonuses map, arrive as columns inside another
													// block.
													final List<Integer> runesSize = new ArrayList<Integer>();
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															defendersValue.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
															runesSize.add(checkSize(PackUtil.unpackSize(reader), reader));
														}
													}
													final List<List<RuneEquipSlot>> runesKey = new ArrayList<List<RuneEquipSlot>>();
													int runesMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															runesKey.add(new ArrayList<RuneEquipSlot>());
															for( int i = 0; i < runesSize.get(runesMapNdx); i++ ) {
																final int enumOrdinal = PackUtil.unpackInt(reader);
																final RuneEquipSlot runesMapValue = enumOrdinal < 0 || enumOrdinal >= RuneEquipSlot.valuesCached().length ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[enumOrdinal];
																runesKey.get(runesMapNdx).add(runesMapValue);
															}
															runesMapNdx++;
														}
													}
													final List<List<RuneData>> runesValue = new ArrayList<List<RuneData>>();
													// Matches the beginBlock writeData calls after the
													// rune slot keys; it closes after the fusionPoints
													// column.
													reader.beginBlock();
													runesMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															runesValue.add(new ArrayList<RuneData>());
															for( int i = 0; i < runesSize.get(runesMapNdx); i++ ) {
																final RuneData runesMapValue = new RuneData();
																runesValue.get(runesMapNdx).add(runesMapValue);
															}
															runesMapNdx++;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			// Rune IDs are packed longs, matching packLong in
																			// writeData.
																			runesMapValue.iD = PackUtil.unpackLong(reader);
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			final int enumOrdinal = PackUtil.unpackInt(reader);
																			runesMapValue.type = enumOrdinal < 0 || enumOrdinal >= RuneSetType.valuesCached().length ? RuneSetType.DEFAULT : RuneSetType.valuesCached()[enumOrdinal];
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			final int enumOrdinal = PackUtil.unpackInt(reader);
																			// The rune's slot is read as its own column, apart
																			// from the slot used as its map key, so the two hold
																			// whatever the stream carries for each.
																			runesMapValue.slot = enumOrdinal < 0 || enumOrdinal >= RuneEquipSlot.valuesCached().length ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[enumOrdinal];
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			final int enumOrdinal = PackUtil.unpackInt(reader);
																			runesMapValue.rarity = enumOrdinal < 0 || enumOrdinal >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[enumOrdinal];
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			final int enumOrdinal = PackUtil.unpackInt(reader);
																			runesMapValue.heroRestriction = enumOrdinal < 0 || enumOrdinal >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[enumOrdinal];
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			runesMapValue.level = PackUtil.unpackInt(reader);
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			runesMapValue.stars = PackUtil.unpackInt(reader);
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																{
																	// Bonus maps sit one level deeper, inside each rune.
																	// bonusesMapNdx counts runes across all heroes and
																	// runesMapNdx counts heroes, so bonusesSize has one
																	// entry per rune.
																	final List<Integer> bonusesSize = new ArrayList<Integer>();
																	runesMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																				// A HashMap is used because bonus keys are strings,
																				// not enum constants.
																				runesMapValue.bonuses = new HashMap<String, RuneBonusData>(0);
																				bonusesSize.add(checkSize(PackUtil.unpackSize(reader), reader));
																			}
																			runesMapNdx++;
																		}
																	}
																	final List<List<String>> bonusesKey = new ArrayList<List<String>>();
																	int bonusesMapNdx = 0;
																	runesMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																				bonusesKey.add(new ArrayList<String>());
																				for( int i = 0; i < bonusesSize.get(bonusesMapNdx); i++ ) {
																					// Bonus keys are strings. A repeated key within one
																					// rune overwrites the earlier bonus when the maps
																					// are filled.
																					final String bonusesMapValue = PackUtil.unpackString(reader);
																					bonusesKey.get(bonusesMapNdx).add(bonusesMapValue);
																				}
																				bonusesMapNdx++;
																			}
																			runesMapNdx++;
																		}
																	}
																	final List<List<RuneBonusData>> bonusesValue = new ArrayList<List<RuneBonusData>>();
																	// Matches the beginBlock writeData calls after the
																	// bonus keys; it ends before the fusionPoints
																	// column.
																	reader.beginBlock();
																	bonusesMapNdx = 0;
																	runesMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																				bonusesValue.add(new ArrayList<RuneBonusData>());
																				for( int i = 0; i < bonusesSize.get(bonusesMapNdx); i++ ) {
																					final RuneBonusData bonusesMapValue = new RuneBonusData();
																					bonusesValue.get(bonusesMapNdx).add(bonusesMapValue);
																				}
																				bonusesMapNdx++;
																			}
																			runesMapNdx++;
																		}
																	}
																	if( reader.available() != 0 ) {
																		switch(shouldReadNext(16, reader)) {
																			case READ:
																				bonusesMapNdx = 0;
																				runesMapNdx = 0;
																				for( Lineup value : defendingLineups ) {
																					for( HeroData defendersValue : value.lineup ) {
																						for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																							for( RuneBonusData bonusesMapValue : bonusesValue.get(bonusesMapNdx) ) {
																								bonusesMapValue.statType = PackUtil.unpackString(reader);
																							}
																							bonusesMapNdx++;
																						}
																						runesMapNdx++;
																					}
																				}
																				break;
																			case ABORT:
																				return false;
																		}
																	}
																	if( reader.available() != 0 ) {
																		switch(shouldReadNext(16, reader)) {
																			case READ:
																				bonusesMapNdx = 0;
																				runesMapNdx = 0;
																				for( Lineup value : defendingLineups ) {
																					for( HeroData defendersValue : value.lineup ) {
																						for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																							for( RuneBonusData bonusesMapValue : bonusesValue.get(bonusesMapNdx) ) {
																								final int enumOrdinal = PackUtil.unpackInt(reader);
																								bonusesMapValue.bonusType = enumOrdinal < 0 || enumOrdinal >= RuneBonusType.valuesCached().length ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[enumOrdinal];
																							}
																							bonusesMapNdx++;
																						}
																						runesMapNdx++;
																					}
																				}
																				break;
																			case ABORT:
																				return false;
																		}
																	}
																	if( reader.available() != 0 ) {
																		switch(shouldReadNext(16, reader)) {
																			case READ:
																				bonusesMapNdx = 0;
																				runesMapNdx = 0;
																				for( Lineup value : defendingLineups ) {
																					for( HeroData defendersValue : value.lineup ) {
																						for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																							for( RuneBonusData bonusesMapValue : bonusesValue.get(bonusesMapNdx) ) {
																								bonusesMapValue.subLevel = PackUtil.unpackInt(reader);
																							}
																							bonusesMapNdx++;
																						}
																						runesMapNdx++;
																					}
																				}
																				break;
																			case ABORT:
																				return false;
																		}
																	}
																	// Closes the bonus block, then pairs each rune's
																	// i-th bonus key with its i-th RuneBonusData.
																	reader.endBlock();
																	bonusesMapNdx = 0;
																	runesMapNdx = 0;
																	for( Lineup value : defendingLineups ) {
																		for( HeroData defendersValue : value.lineup ) {
																			for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																				for( int i = 0; i < bonusesSize.get(bonusesMapNdx); i++ ) {
																					runesMapValue.bonuses.put(bonusesKey.get(bonusesMapNdx).get(i), bonusesValue.get(bonusesMapNdx).get(i));
																				}
																				bonusesMapNdx++;
																			}
																			runesMapNdx++;
																		}
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													if( reader.available() != 0 ) {
														switch(shouldReadNext(16, reader)) {
															case READ:
																runesMapNdx = 0;
																for( Lineup value : defendingLineups ) {
																	for( HeroData defendersValue : value.lineup ) {
																		for( RuneData runesMapValue : runesValue.get(runesMapNdx) ) {
																			runesMapValue.fusionPoints = PackUtil.unpackInt(reader);
																		}
																		runesMapNdx++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}
													// Closes the rune block opened before the RuneData
													// columns; the rune maps are filled only after this.
													reader.endBlock();
													runesMapNdx = 0;
													for( Lineup value : defendingLineups ) {
														for( HeroData defendersValue : value.lineup ) {
															for( int i = 0; i < runesSize.get(runesMapNdx); i++ ) {
																// Each rune is stored under the slot read in the key
																// pass.
																defendersValue.runes.put(runesKey.get(runesMapNdx).get(i), runesValue.get(runesMapNdx).get(i));
															}
															runesMapNdx++;
														}
													}
												}
												break;
											case ABORT:
												return false;
										}
									}
									// Closes the block opened before the per-lineup hero counts.
									reader.endBlock();
									break;
								case ABORT:
									return false;
							}
						}
						// Closes the outer block opened before the lineup count.
						reader.endBlock();
					}
					break;
				case ABORT:
					return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads the V1 layout, where defenderID, lineupNum and the lineup list are each preceded by a
	 * packed int 42. When bytes remain, each marker is read and compared. If it is not 42, reading
	 * stops with that int already consumed and the later fields keep their defaults. With first
	 * set to true, the first marker check is skipped because the constructor has already consumed
	 * it as raw bytes.
	 */
	public void innerReadV1 (MessageReader reader, boolean first) throws IOException {
		if (first || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			defenderID = PackUtil.unpackLong(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				lineupNum = PackUtil.unpackInt(reader);
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
					// V1 reads the lineup count with unpackInt, not unpackSize, and bounds it with
					// checkSize in the same way.
					int length = checkSize(PackUtil.unpackInt(reader), reader);
					defendingLineups = new ArrayList<Lineup>(length);
					Lineup value;
					// Lineups are parsed one after another from the same reader, in the order
					// writeDataV1 writes them.
					for (int i = 0; i < length; i++) {
						value = new Lineup();
						value.innerReadV1(reader, false);
						defendingLineups.add(value);
					}
				}
			}
		}
	}
	
	/**
	 * Builds a one-line summary. defendingLineups is appended through the list's own toString,
	 * which calls each Lineup's toString.
	 */
	@Override
	public String toString () {
		StringBuilder builder = new StringBuilder();
		builder.append("StartGuildWarAttackResponse [");
		builder.append("defenderID=").append(defenderID);
		builder.append(", lineupNum=").append(lineupNum);
		builder.append(", defendingLineups=").append(defendingLineups);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Writes the current layout that innerRead parses; no leading version byte is written here. A
	 * writer.write(16) goes before each column, and nested values are written column by column
	 * over all lineups and heroes in list order. The beginBlock and endBlock calls must stay in
	 * the same nesting the reader uses. Each hero must have non-null type, rarity and skin, and
	 * non-null skills, items, modePersistentData and runes maps, because all of these are
	 * dereferenced.
	 */
	public void writeData (BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packLong(writer, defenderID);
		writer.write(16);
		PackUtil.packInt(writer, lineupNum);
		writer.write(16);
		writer.beginBlock();
		PackUtil.packInt(writer, defendingLineups.size());
		writer.write(16);
		writer.beginBlock();
		// Writes one hero count per lineup, in list order. The reader uses these counts to build
		// its HeroData objects before reading any hero column.
		for( Lineup value : defendingLineups ) {
			PackUtil.packInt(writer, value.lineup.size());
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				// Enums are sent as ordinals, so reordering the constants of UnitType or the other
				// enums changes the meaning of data already encoded; the reader maps an unknown
				// ordinal to a default.
				PackUtil.packInt(writer, defendersValue.type.ordinal());
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.rarity.ordinal());
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.level);
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.eXP);
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.stars);
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				// The sizes of all skill maps come first so the reader knows how many keys and
				// values each hero owns before any key arrives.
				PackUtil.packInt(writer, defendersValue.skills.size());
			}
		}
		// make a map with a list of the keys so all the iteration on the map keys is consistent
		Map<EnumMap<SkillType,Integer>, List<SkillType>> skillsMap = new HashMap<EnumMap<SkillType,Integer>, List<SkillType>>();
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				// skillsMap looks keys up by map equality, so heroes with equal skill maps share
				// one entry. The later put swaps in a new list that is refilled with the same
				// keys, and EnumMap iterates in ordinal order, so the order stays the same.
				skillsMap.put(defendersValue.skills, new ArrayList<SkillType>());
				for( SkillType skillsMapValue : defendersValue.skills.keySet() ) {
					// Keys are written during this loop, in EnumMap ordinal order, and all of them
					// come before the first value.
					PackUtil.packInt(writer, skillsMapValue.ordinal());
					skillsMap.get(defendersValue.skills).add(skillsMapValue);
				}
			}
		}
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( SkillType skillsMapValue : skillsMap.get(defendersValue.skills) ) {
					// Values follow in the recorded key order, so each value lines up with the key
					// the reader collects at the same position for that hero.
					PackUtil.packInt(writer, defendersValue.skills.get(skillsMapValue));
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.items.size());
			}
		}
		// make a map with a list of the keys so all the iteration on the map keys is consistent
		Map<EnumMap<HeroEquipSlot,EquippedItemData>, List<HeroEquipSlot>> itemsMap = new HashMap<EnumMap<HeroEquipSlot,EquippedItemData>, List<HeroEquipSlot>>();
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				itemsMap.put(defendersValue.items, new ArrayList<HeroEquipSlot>());
				for( HeroEquipSlot itemsMapValue : defendersValue.items.keySet() ) {
					PackUtil.packInt(writer, itemsMapValue.ordinal());
					itemsMap.get(defendersValue.items).add(itemsMapValue);
				}
			}
		}
		// Opens the block the reader enters before the item field columns; it closes after the
		// enchantMaterialPoints column.
		writer.beginBlock();
		for( Lineup value : defendingLineups ) {
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( HeroEquipSlot itemsMapValue : itemsMap.get(defendersValue.items) ) {
					// Each lookup uses a key taken from the same map, so an entry is found. The
					// item object stored there must be non-null for .type to be read.
					PackUtil.packInt(writer, defendersValue.items.get(itemsMapValue).type.ordinal());
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( HeroEquipSlot itemsMapValue : itemsMap.get(defendersValue.items) ) {
					PackUtil.packInt(writer, defendersValue.items.get(itemsMapValue).stars);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( HeroEquipSlot itemsMapValue : itemsMap.get(defendersValue.items) ) {
					PackUtil.packInt(writer, defendersValue.items.get(itemsMapValue).totalPoints);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( HeroEquipSlot itemsMapValue : itemsMap.get(defendersValue.items) ) {
					PackUtil.packInt(writer, defendersValue.items.get(itemsMapValue).enchantMaterialPoints);
				}
			}
		}
		writer.endBlock();
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				// heroNum is written after the items block closes, matching the reader, which
				// reads it after its own endBlock for items.
				PackUtil.packInt(writer, defendersValue.heroNum);
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.modePersistentData.size());
			}
		}
		// make a map with a list of the keys so all the iteration on the map keys is consistent
		Map<EnumMap<GameMode,HeroBattleData>, List<GameMode>> modePersistentDataMap = new HashMap<EnumMap<GameMode,HeroBattleData>, List<GameMode>>();
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				modePersistentDataMap.put(defendersValue.modePersistentData, new ArrayList<GameMode>());
				for( GameMode modePersistentDataMapValue : defendersValue.modePersistentData.keySet() ) {
					PackUtil.packInt(writer, modePersistentDataMapValue.ordinal());
					modePersistentDataMap.get(defendersValue.modePersistentData).add(modePersistentDataMapValue);
				}
			}
		}
		// Opens the block for the HeroBattleData columns; it closes after the extra strings.
		writer.beginBlock();
		for( Lineup value : defendingLineups ) {
		}
		writer.write(32);
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( GameMode modePersistentDataMapValue : modePersistentDataMap.get(defendersValue.modePersistentData) ) {
					PackUtil.packInt(writer, defendersValue.modePersistentData.get(modePersistentDataMapValue).health);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( GameMode modePersistentDataMapValue : modePersistentDataMap.get(defendersValue.modePersistentData) ) {
					PackUtil.packInt(writer, defendersValue.modePersistentData.get(modePersistentDataMapValue).energy);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( GameMode modePersistentDataMapValue : modePersistentDataMap.get(defendersValue.modePersistentData) ) {
					// Writes one extra-map size per mode entry, across all heroes, before any
					// extra keys or strings.
					PackUtil.packInt(writer, defendersValue.modePersistentData.get(modePersistentDataMapValue).extra.size());
				}
			}
		}
		// make a map with a list of the keys so all the iteration on the map keys is consistent
		Map<Map<HeroBattleDataExtraType,String>, List<HeroBattleDataExtraType>> extraMap = new HashMap<Map<HeroBattleDataExtraType,String>, List<HeroBattleDataExtraType>>();
		// extraMap is keyed by the extra maps themselves, so as with skills, equal extra maps
		// share one recorded key list.
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( GameMode modePersistentDataMapValue : modePersistentDataMap.get(defendersValue.modePersistentData) ) {
					HeroBattleData modePersistentDataMapValueValue = defendersValue.modePersistentData.get(modePersistentDataMapValue);
					extraMap.put(modePersistentDataMapValueValue.extra, new ArrayList<HeroBattleDataExtraType>());
					for( HeroBattleDataExtraType extraMapValue : modePersistentDataMapValueValue.extra.keySet() ) {
						PackUtil.packInt(writer, extraMapValue.ordinal());
						extraMap.get(modePersistentDataMapValueValue.extra).add(extraMapValue);
					}
				}
			}
		}
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( GameMode modePersistentDataMapValue : modePersistentDataMap.get(defendersValue.modePersistentData) ) {
					HeroBattleData modePersistentDataMapValueValue = defendersValue.modePersistentData.get(modePersistentDataMapValue);
					for( HeroBattleDataExtraType extraMapValue : extraMap.get(modePersistentDataMapValueValue.extra) ) {
						// Extra strings pair by position with the keys written in the loop above.
						PackUtil.packString(writer, modePersistentDataMapValueValue.extra.get(extraMapValue));
					}
				}
			}
		}
		// Closes the mode data block before the boolean columns, matching the reader's endBlock
		// before isMercenary.
		writer.endBlock();
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packBoolean(writer, defendersValue.isMercenary);
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packBoolean(writer, defendersValue.isLegendary);
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				// skin is written as an ItemType ordinal, the enum the reader decodes it with.
				PackUtil.packInt(writer, defendersValue.skin.ordinal());
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				PackUtil.packInt(writer, defendersValue.runes.size());
			}
		}
		// make a map with a list of the keys so all the iteration on the map keys is consistent
		Map<EnumMap<RuneEquipSlot,RuneData>, List<RuneEquipSlot>> runesMap = new HashMap<EnumMap<RuneEquipSlot,RuneData>, List<RuneEquipSlot>>();
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				runesMap.put(defendersValue.runes, new ArrayList<RuneEquipSlot>());
				for( RuneEquipSlot runesMapValue : defendersValue.runes.keySet() ) {
					PackUtil.packInt(writer, runesMapValue.ordinal());
					runesMap.get(defendersValue.runes).add(runesMapValue);
				}
			}
		}
		writer.beginBlock();
		for( Lineup value : defendingLineups ) {
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					// Rune IDs go out as packed longs, one per rune, in the recorded slot order.
					PackUtil.packLong(writer, defendersValue.runes.get(runesMapValue).iD);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).type.ordinal());
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					// slot is taken from the RuneData itself, separately from the map key it is
					// stored under.
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).slot.ordinal());
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).rarity.ordinal());
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).heroRestriction.ordinal());
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).level);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).stars);
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					// Writes one bonus count per rune, across all heroes in order, before any
					// bonus key.
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).bonuses.size());
				}
			}
		}
		// make a map with a list of the keys so all the iteration on the map keys is consistent
		Map<Map<String,RuneBonusData>, List<String>> bonusesMap = new HashMap<Map<String,RuneBonusData>, List<String>>();
		// bonusesMap is a HashMap keyed by the bonus HashMaps, so a key list is found by map
		// equality rather than by identity.
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					RuneData runesMapValueValue = defendersValue.runes.get(runesMapValue);
					bonusesMap.put(runesMapValueValue.bonuses, new ArrayList<String>());
					for( String bonusesMapValue : runesMapValueValue.bonuses.keySet() ) {
						// Bonus keys are written with packString in the HashMap's iteration order,
						// and the recorded list keeps that order for the value columns below.
						PackUtil.packString(writer, bonusesMapValue);
						bonusesMap.get(runesMapValueValue.bonuses).add(bonusesMapValue);
					}
				}
			}
		}
		// Opens the block for the RuneBonusData columns; it closes before the fusionPoints column.
		writer.beginBlock();
		for( Lineup value : defendingLineups ) {
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					RuneData runesMapValueValue = defendersValue.runes.get(runesMapValue);
					for( String bonusesMapValue : bonusesMap.get(runesMapValueValue.bonuses) ) {
						PackUtil.packString(writer, runesMapValueValue.bonuses.get(bonusesMapValue).statType);
					}
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					RuneData runesMapValueValue = defendersValue.runes.get(runesMapValue);
					for( String bonusesMapValue : bonusesMap.get(runesMapValueValue.bonuses) ) {
						PackUtil.packInt(writer, runesMapValueValue.bonuses.get(bonusesMapValue).bonusType.ordinal());
					}
				}
			}
		}
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					RuneData runesMapValueValue = defendersValue.runes.get(runesMapValue);
					for( String bonusesMapValue : bonusesMap.get(runesMapValueValue.bonuses) ) {
						PackUtil.packInt(writer, runesMapValueValue.bonuses.get(bonusesMapValue).subLevel);
					}
				}
			}
		}
		writer.endBlock();
		// fusionPoints is written after the bonus block closes, matching the reader's order.
		writer.write(16);
		for( Lineup value : defendingLineups ) {
			for( HeroData defendersValue : value.lineup ) {
				for( RuneEquipSlot runesMapValue : runesMap.get(defendersValue.runes) ) {
					PackUtil.packInt(writer, defendersValue.runes.get(runesMapValue).fusionPoints);
				}
			}
		}
		// Closes the rune block, then the hero-count block and the lineup-count block, in the
		// reverse of the order they were opened.
		writer.endBlock();
		writer.endBlock();
		writer.endBlock();
	}
	
	/**
	 * Writes the V1 layout that innerReadV1 reads: a packed 42 before defenderID, lineupNum and
	 * the lineup count, then each Lineup's own V1 data in list order. No 16 markers or blocks are
	 * written in this layout.
	 */
	public void writeDataV1 (BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, defenderID);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, lineupNum);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, defendingLineups.size());
		for (Lineup value : defendingLineups) {
			value.writeDataV1(writer);
		}
	}
	
	/**
	 * Message name that both constructors pass to the superclass and that getFullName_Static
	 * returns.
	 */
	private static final String FULL_NAME = "StartGuildWarAttackResponse1";
	/**
	 * Set to 0 by both constructors and replaced only when the stream carries the defenderID
	 * column or V1 field.
	 */
	public Long defenderID;
	/**
	 * Set to 0 by both constructors and replaced only when the stream carries the lineupNum column
	 * or V1 field.
	 */
	public Integer lineupNum;
	/**
	 * Replaced with a new list of the decoded size when the stream carries the lineup column; each
	 * Lineup's lineup list holds its HeroData entries.
	 */
	public List<Lineup> defendingLineups;
}
