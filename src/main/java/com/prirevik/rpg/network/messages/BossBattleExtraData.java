/*
 * Holds a set of battle values (three integers, a list of unit types, a list of opponent lineups
 * with deeply nested hero data, a list of longs and a list of strings) and converts them to and
 * from a byte stream in two layouts. The reading constructor looks at a header byte and hands the
 * stream to innerReadV1 or to innerRead, which fills the public fields in place. writeDataV1 and
 * writeData produce those two layouts, and each writer must emit fields in exactly the order its
 * reader consumes them. Every read replaces whole lists rather than appending, and fields the
 * stream does not reach keep their initial values.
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
import java.util.List;
import java.util.Map;

/**
 * Message type whose public fields are filled by the reading constructor and read back out by the
 * two write methods. Both reader and writer walk the same fixed field order: clearedChapter,
 * clearedLevel, teamLevel, usedUnits, opponents, elapsedTimes, distributedTimeBonusRanks.
 * Reordering a field in one method without the matching method breaks decoding of everything after
 * it.
 */
public class BossBattleExtraData extends NetworkMessage {
	/**
	 * Name handed to the superclass by both constructors, so a message built empty and one decoded
	 * from a stream carry the same name.
	 */
	private static final String FULL_NAME = "BossBattleExtraData1";
	/**
	 * Gives callers the message name without needing an instance; it returns the same constant the
	 * constructors pass to the superclass.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	/**
	 * These three start at -1, -1 and 0, and stay at those values whenever the stream ends before
	 * the field, the field is skipped, or a V1 marker check fails before reaching it.
	 */
	public Integer clearedChapter = -1;
	public Integer clearedLevel = -1;
	public Integer teamLevel = 0;
	/**
	 * Each list starts empty and non-null, which the write methods rely on because they call
	 * size() and iterate without null checks; a successful read swaps in a freshly built list.
	 */
	public List< UnitType > usedUnits = new ArrayList<>( 0 );
	public List< Lineup > opponents = new ArrayList<>( 0 );
	/**
	 * Entries are packed with packLong and unpacked with unpackLong in both layouts, so they keep
	 * full 64-bit range, unlike the int-packed fields.
	 */
	public List< Long > elapsedTimes = new ArrayList<>( 0 );
	/**
	 * List of the ranks associated with the given time bonuses distributed.
	 */
	public List< String > distributedTimeBonusRanks = new ArrayList<>( 0 );
	
	/**
	 * Builds a message with only the initial field values; callers fill the public fields before
	 * calling a write method.
	 */
	public BossBattleExtraData() {
		super(FULL_NAME);
	}
	
	/**
	 * Decodes a message from the reader; the superclass constructor runs first with the same
	 * reader, and this constructor then consumes the payload that follows.
	 */
	public BossBattleExtraData( MessageReader in_bbb ) throws IOException {
		super(FULL_NAME, in_bbb);
		// An exhausted stream is not an error: the message is marked V1 and every field keeps its
		// initial value.
		if (in_bbb.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		// The first payload byte picks the layout: 42 leads to the V1 path, 43 to the
		// marker-per-field path, and any other value throws.
		int header = in_bbb.read();
		switch(header) {
			case 42: {
				// With header 42, the next three bytes must all be zero; if any is not, the
				// constructor returns leaving every field at its initial value and without setting
				// a version. The || short-circuits, so reading stops at the first nonzero byte.
				if (in_bbb.read() != 0 || in_bbb.read() != 0 || in_bbb.read() != 0) {
					return;
				}
				setVersion(GruntVersion.V1);
				// Passing true makes innerReadV1 skip its check for the leading 42 marker, since
				// the header byte and its three zero bytes have already been consumed here.
				innerReadV1(in_bbb, true);
				break;
			}
			case 43: {
				// The boolean result of innerRead is ignored here, so an ABORT part way through
				// leaves the fields read so far set and the rest at their initial values.
				innerRead(in_bbb);
				break;
			}
			default: {
				// The message text includes the header value, which helps spot a stream that is
				// misaligned or from a different message type.
				throw new RuntimeException("Incompatable grunt version '" + header + "'");
			}
		}
	}
	
	/**
	 * Reads each field in the same order writeData writes them, returning true when the stream
	 * runs out (remaining fields keep their values) or all fields are done, and false as soon as
	 * shouldReadNext answers ABORT. The first three fields are handled inline; the four list
	 * fields use the helper methods below, each of which follows the same available check then
	 * shouldReadNext pattern.
	 */
	protected boolean innerRead( MessageReader in_bbb ) throws IOException {
		// This check comes before every field so that a stream written with fewer trailing fields
		// still decodes; for example, a stream ending after clearedLevel leaves teamLevel at 0 and
		// all lists empty.
		if (in_bbb.available() == 0) {
			return true;
		}
		{ 
			// shouldReadNext is given 16, the byte writeData puts before each field; READ decodes
			// the value, SKIP leaves the field unchanged and goes on, and ABORT stops the whole
			// decode with false.
			switch (shouldReadNext(16, in_bbb)) {
				case READ : {
					clearedChapter = PackUtil.unpackInt(in_bbb);
					break;
				}
				case ABORT : {
					return false;
				}
				case SKIP : {
					break;
				}
			}
		}
		if (in_bbb.available() == 0) {
			return true;
		}
		{ 
			switch (shouldReadNext(16, in_bbb)) {
				case READ : {
					clearedLevel = PackUtil.unpackInt(in_bbb);
					break;
				}
				case ABORT : {
					return false;
				}
				case SKIP : {
					break;
				}
			}
		}
		if (in_bbb.available() == 0) {
			return true;
		}
		{ 
			switch (shouldReadNext(16, in_bbb)) {
				case READ : {
					teamLevel = PackUtil.unpackInt(in_bbb);
					break;
				}
				case ABORT : {
					return false;
				}
				case SKIP : {
					break;
				}
			}
		}
		// The list helpers run in the fixed order usedUnits, opponents, elapsedTimes,
		// distributedTimeBonusRanks, matching the writer, and the first false result ends
		// decoding.
		if (!innerReadFieldUsedUnits( in_bbb ))
			return false;
		if (!innerReadFieldOpponents( in_bbb ))
			return false;
		if (!innerReadFieldElapsedTimes( in_bbb ))
			return false;
		if (!innerReadFieldDistributedTimeBonusRanks( in_bbb ))
			return false;
		return true;
	}

	/**
	 * Reads a packed count and then that many strings, replacing the list; a count of 0 yields an
	 * empty list. Returns false only on ABORT.
	 */
	protected boolean innerReadFieldDistributedTimeBonusRanks(MessageReader in_bbb) throws IOException {
		{
			if (in_bbb.available() == 0) {
				return true;
			}
			switch (shouldReadNext(16, in_bbb)) {
				case READ: {
					// The count comes from unpackSize, pairing with the packInt of the size in
					// writeData, and also sets the initial capacity of the new list.
					int arraySize = PackUtil.unpackSize(in_bbb);
					distributedTimeBonusRanks = new ArrayList<>(arraySize);
					for (int arrayIndex = 0; arrayIndex < arraySize; ++arrayIndex) {
						String value;
						value = PackUtil.unpackString(in_bbb);
						distributedTimeBonusRanks.add(value);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP: {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Same count-then-items pattern as the strings helper, with each item read by unpackLong and
	 * boxed into the list.
	 */
	protected boolean innerReadFieldElapsedTimes(MessageReader in_bbb) throws IOException {
		{
			if (in_bbb.available() == 0) {
				return true;
			}
			switch (shouldReadNext(16, in_bbb)) {
				case READ: {
					int arraySize = PackUtil.unpackSize(in_bbb);
					elapsedTimes = new ArrayList<>(arraySize);
					for (int arrayIndex = 0; arrayIndex < arraySize; ++arrayIndex) {
						long value;
						value = PackUtil.unpackLong(in_bbb);
						elapsedTimes.add(value);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP: {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Decodes the opponents list, which is stored column by column: first the number of lineups,
	 * then each lineup's hero count, then one section per hero attribute holding that attribute
	 * for every hero of every lineup in turn. Because of that, all Lineup and HeroData objects are
	 * created empty before any attribute is read, and each later section walks them in the same
	 * lineup-then-hero order. For two lineups of 3 and 2 heroes, every per-hero section holds 5
	 * values ordered lineup 0 heroes 0..2 then lineup 1 heroes 0..1.
	 */
	protected boolean innerReadFieldOpponents(MessageReader in_bbb) throws IOException {
		{
			if (in_bbb.available() == 0) {
				return true;
			}
			switch (shouldReadNext(16, in_bbb)) {
				case READ: {
					// Opens the outer block that writeData opens right after the marker for this
					// field; it is closed by the endBlock at the end of the READ branch.
					in_bbb.beginBlock();
					int arraySize = PackUtil.unpackSize(in_bbb);
					opponents = new ArrayList<>(arraySize);
					// Only empty Lineup objects are made here; their hero lists are set in the
					// next section, so if that section is skipped or missing each lineup keeps
					// whatever list its own constructor gives it.
					for (int arrayIndex = 0; arrayIndex < arraySize; ++arrayIndex) {
						Lineup value = new Lineup();
						opponents.add(value);
					}
					// Every following section is guarded by its own available check, so a stream
					// that stops between attributes leaves the later attributes of every hero at
					// their defaults without failing.
					if (in_bbb.available() != 0) {
						switch (shouldReadNext(16, in_bbb)) {
							case READ: {
								// Opens the inner block that writeData opens after the marker for
								// the hero counts; it stays open through all per-hero sections
								// until the endBlock near the end of this method.
								in_bbb.beginBlock();
								// One packed size per lineup, in list order, and each hero list is
								// filled with fresh HeroData objects for the later sections to
								// populate.
								for (Lineup value : opponents) {
									int arraySize2 = PackUtil.unpackSize(in_bbb);
									value.lineup = new ArrayList<>(arraySize2);
									for (int arrayIndex2 = 0; arrayIndex2 < arraySize2; ++arrayIndex2) {
										HeroData value2 = new HeroData();
										value.lineup.add(value2);
									}
								}
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											// Reads one ordinal per hero across all lineups; the
											// writer emits type.ordinal(), so the meaning of
											// stored data depends on the declaration order of the
											// enum constants.
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													UnitType enum2;
													int enumOrdinal = PackUtil.unpackInt(in_bbb);
													// An ordinal below 0 or at or beyond the number of
													// constants falls back to DEFAULT instead of
													// throwing; with 10 constants, ordinals -1 and 10
													// both give DEFAULT while 9 gives the last constant.
													if (enumOrdinal >= 0 && enumOrdinal < UnitType.valuesCached().length) {
														enum2 = UnitType.valuesCached()[enumOrdinal];
													} else {
														enum2 = UnitType.DEFAULT;
													}
													value2.type = enum2;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													Rarity enum2;
													int enumOrdinal = PackUtil.unpackInt(in_bbb);
													if (enumOrdinal >= 0 && enumOrdinal < Rarity.valuesCached().length) {
														enum2 = Rarity.valuesCached()[enumOrdinal];
													} else {
														enum2 = Rarity.DEFAULT;
													}
													value2.rarity = enum2;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// This and the next two sections each read one packed int per
								// hero, for level, then eXP, then stars, matching the order of the
								// writer's plain int sections.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.level = PackUtil.unpackInt(in_bbb);
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.eXP = PackUtil.unpackInt(in_bbb);
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.stars = PackUtil.unpackInt(in_bbb);
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// Decodes each hero's skill map in three passes because writeData
								// stores all sizes, then all keys, then all values across every
								// hero. For hero A with keys k1->4, k2->7 and hero B with k3->1,
								// the stream holds sizes 2,1, then ordinals of k1,k2,k3, then
								// 4,7,1; the passes build sizes [2,1], keys [[k1,k2],[k3]] and
								// values [[4,7],[1]], and the last loop puts matching pairs into
								// each map.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											List<Integer> arraySize4 = new ArrayList<>();
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													// Each hero gets a new EnumMap before its size is
													// read, replacing any existing map, so a hero with
													// size 0 ends up with an empty map.
													value2.skills = new EnumMap<SkillType, Integer>(SkillType.class);
													arraySize4.add(PackUtil.unpackSize(in_bbb));
												}
											}
											List<List<SkillType>> list = new ArrayList<>();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														list.add(new ArrayList<SkillType>());
														// index2 is incremented before use, so index2 - 1 is
														// the slot of the current hero; keys land in the
														// list created for that hero just above.
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															SkillType enum2;
															int enumOrdinal = PackUtil.unpackInt(in_bbb);
															if (enumOrdinal >= 0 && enumOrdinal < SkillType.valuesCached().length) {
																enum2 = SkillType.valuesCached()[enumOrdinal];
															} else {
																enum2 = SkillType.DEFAULT;
															}
															list.get(index2 - 1).add(enum2);
														}
													}
												}
											}
											// The values pass walks heroes in the same order and
											// uses the same per-hero counts, so the j-th value
											// lines up with the j-th key read earlier.
											List<List<Integer>> arraySize5 = new ArrayList<>();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														arraySize5.add(new ArrayList<Integer>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															int value3;
															value3 = PackUtil.unpackInt(in_bbb);
															arraySize5.get(index2 - 1).add(value3);
														}
													}
												}
											}
											// Pairs keys and values by position; if two decoded
											// keys map to the same constant, for example both out
											// of range and falling back to DEFAULT, the later
											// value replaces the earlier one in the map.
											int index = 0;
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													List<SkillType> listArray1 = list.get(index);
													List<Integer> listArray2 = arraySize5.get(index);
													int loopLimit = arraySize4.get(index).intValue();
													for (int j = 0; j < loopLimit; j++) {
														value2.skills.put(listArray1.get(j), listArray2.get(j));
													}
													++index;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// Decodes each hero's equipment map: sizes and slot keys come
								// before a nested block, and the item objects' fields are read
								// inside that block column by column, one section per item
								// attribute.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											List<Integer> arraySize4 = new ArrayList<>();
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
													arraySize4.add(PackUtil.unpackSize(in_bbb));
												}
											}
											List<List<HeroEquipSlot>> list = new ArrayList<>();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														list.add(new ArrayList<HeroEquipSlot>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															HeroEquipSlot enum2;
															int enumOrdinal = PackUtil.unpackInt(in_bbb);
															if (enumOrdinal >= 0 && enumOrdinal < HeroEquipSlot.valuesCached().length) {
																enum2 = HeroEquipSlot.valuesCached()[enumOrdinal];
															} else {
																// Out-of-range slot ordinals fall back to ONE here
																// rather than to a DEFAULT constant.
																enum2 = HeroEquipSlot.ONE;
															}
															list.get(index2 - 1).add(enum2);
														}
													}
												}
											}
											List<List<EquippedItemData>> arraySize5 = new ArrayList<>();
											// This block pairs with the beginBlock writeData
											// issues after writing all slot keys and before the
											// item attribute sections; it must stay open until all
											// four item attributes are read.
											in_bbb.beginBlock();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														// Empty item objects are created per hero in key
														// order, so each later attribute section can fill
														// them by position without re-reading sizes.
														arraySize5.add(new ArrayList<EquippedItemData>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															EquippedItemData value3 = new EquippedItemData();
															arraySize5.get(index2 - 1).add(value3);
														}
													}
												}
											}
											// Each item attribute section walks heroes in order
											// and, inside each hero, that hero's items in key
											// order, reading one value per item; index tracks
											// which hero's item list is current.
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<EquippedItemData> listArray1 = arraySize5.get(index);
																for (EquippedItemData value3 : listArray1) {
																	ItemType enum2;
																	int enumOrdinal = PackUtil.unpackInt(in_bbb);
																	if (enumOrdinal >= 0 && enumOrdinal < ItemType.valuesCached().length) {
																		enum2 = ItemType.valuesCached()[enumOrdinal];
																	} else {
																		enum2 = ItemType.DEFAULT;
																	}
																	value3.type = enum2;
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<EquippedItemData> listArray1 = arraySize5.get(index);
																for (EquippedItemData value3 : listArray1) {
																	value3.stars = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<EquippedItemData> listArray1 = arraySize5.get(index);
																for (EquippedItemData value3 : listArray1) {
																	value3.totalPoints = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<EquippedItemData> listArray1 = arraySize5.get(index);
																for (EquippedItemData value3 : listArray1) {
																	value3.enchantMaterialPoints = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											// The block is closed before the items are put into
											// the maps, so the pairing below reads nothing from
											// the stream.
											in_bbb.endBlock();
											// Puts the j-th decoded slot with the j-th item object
											// into each hero's map; all four item attributes have
											// been filled or left at defaults by then.
											int index = 0;
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													List<HeroEquipSlot> listArray1 = list.get(index);
													List<EquippedItemData> listArray2 = arraySize5.get(index);
													int loopLimit = arraySize4.get(index).intValue();
													for (int j = 0; j < loopLimit; j++) {
														value2.items.put(listArray1.get(j), listArray2.get(j));
													}
													++index;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// One packed int per hero, matching the writer's heroNum section
								// that follows the equipment block.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.heroNum = PackUtil.unpackInt(in_bbb);
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// Decodes each hero's per-mode map: sizes and mode keys first,
								// then a nested block holding the attributes of every
								// HeroBattleData value column by column, then the key-to-value
								// pairing.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											List<Integer> arraySize4 = new ArrayList<>();
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
													arraySize4.add(PackUtil.unpackSize(in_bbb));
												}
											}
											List<List<GameMode>> list = new ArrayList<>();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														list.add(new ArrayList<GameMode>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															GameMode enum2;
															int enumOrdinal = PackUtil.unpackInt(in_bbb);
															if (enumOrdinal >= 0 && enumOrdinal < GameMode.valuesCached().length) {
																enum2 = GameMode.valuesCached()[enumOrdinal];
															} else {
																// Out-of-range mode ordinals fall back to CAMPAIGN.
																enum2 = GameMode.CAMPAIGN;
															}
															list.get(index2 - 1).add(enum2);
														}
													}
												}
											}
											List<List<HeroBattleData>> arraySize5 = new ArrayList<>();
											// Pairs with the beginBlock in writeData written just
											// after the mode keys; closed at the endBlock that
											// precedes the pairing below.
											in_bbb.beginBlock();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														arraySize5.add(new ArrayList<HeroBattleData>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															HeroBattleData value3 = new HeroBattleData();
															arraySize5.get(index2 - 1).add(value3);
														}
													}
												}
											}
											// The unit type values under marker 32 are read but not stored
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(32, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<HeroBattleData> listArray1 = arraySize5.get(index);
																for (HeroBattleData value3 : listArray1) {
																	UnitType enum2;
																	int enumOrdinal = PackUtil.unpackInt(in_bbb);
																	if (enumOrdinal >= 0 && enumOrdinal < UnitType.valuesCached().length) {
																		enum2 = UnitType.valuesCached()[enumOrdinal];
																	} else {
																		enum2 = UnitType.DEFAULT;
																	}
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											// Health and then energy are read as one packed int
											// per HeroBattleData, walking heroes in order and each
											// hero's values in key order.
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<HeroBattleData> listArray1 = arraySize5.get(index);
																for (HeroBattleData value3 : listArray1) {
																	value3.health = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<HeroBattleData> listArray1 = arraySize5.get(index);
																for (HeroBattleData value3 : listArray1) {
																	value3.energy = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											// Each HeroBattleData owns a further map from extra
											// type to string, decoded with the same sizes, keys,
											// values scheme one level deeper. arraySize7 holds one
											// count per HeroBattleData across all heroes, so for
											// heroes holding 2 and 1 mode entries it has 3 counts.
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														List<Integer> arraySize7 = new ArrayList<>();
														{
															int index = 0;
															for (Lineup value : opponents) {
																for (HeroData value2 : value.lineup) {
																	List<HeroBattleData> listArray1 = arraySize5.get(index);
																	for (HeroBattleData value3 : listArray1) {
																		value3.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
																		// Every HeroBattleData gets a fresh EnumMap here,
																		// replacing any map it had, before its size is read.
																		arraySize7.add(PackUtil.unpackSize(in_bbb));
																	}
																	++index;
																}
															}
														}
														List<List<HeroBattleDataExtraType>> list2 = new ArrayList<>();
														{
															// index3 advances once per hero to select its
															// HeroBattleData list, while index4 advances once
															// per HeroBattleData to select its count and key
															// list.
															int index4 = 0;
															int index3 = 0;
															for (Lineup value : opponents) {
																for (HeroData value2 : value.lineup) {
																	List<HeroBattleData> listArray1 = arraySize5.get(index3);
																	for (HeroBattleData value3 : listArray1) {
																		list2.add(new ArrayList<HeroBattleDataExtraType>());
																		int loopLimit = arraySize7.get(index4++).intValue();
																		for (int j = 0; j < loopLimit; j++) {
																			HeroBattleDataExtraType enum2;
																			int enumOrdinal = PackUtil.unpackInt(in_bbb);
																			if (enumOrdinal >= 0 && enumOrdinal < HeroBattleDataExtraType.valuesCached().length) {
																				enum2 = HeroBattleDataExtraType.valuesCached()[enumOrdinal];
																			} else {
																				enum2 = HeroBattleDataExtraType.DEFAULT;
																			}
																			list2.get(index4 - 1).add(enum2);
																		}
																	}
																	++index3;
																}
															}
														}
														List<List<String>> arraySize8 = new ArrayList<>();
														{
															int index4 = 0;
															int index3 = 0;
															for (Lineup value : opponents) {
																for (HeroData value2 : value.lineup) {
																	List<HeroBattleData> listArray1 = arraySize5.get(index3);
																	for (HeroBattleData value3 : listArray1) {
																		arraySize8.add(new ArrayList<String>());
																		int loopLimit = arraySize7.get(index4++).intValue();
																		for (int j = 0; j < loopLimit; j++) {
																			String value4;
																			value4 = PackUtil.unpackString(in_bbb);
																			arraySize8.get(index4 - 1).add(value4);
																		}
																	}
																	++index3;
																}
															}
														}
														// Here index plays the per-hero role and index2 the
														// per-value role, pairing the j-th key with the j-th
														// string for each HeroBattleData.
														int index = 0;
														int index2 = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<HeroBattleData> listArray1 = arraySize5.get(index);
																for (HeroBattleData value3 : listArray1) {
																	List<HeroBattleDataExtraType> listArray4 = list2.get(index2);
																	List<String> listArray5 = arraySize8.get(index2);
																	int loopLimit = arraySize7.get(index2).intValue();
																	for (int j = 0; j < loopLimit; j++) {
																		value3.extra.put(listArray4.get(j), listArray5.get(j));
																	}
																	++index2;
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											in_bbb.endBlock();
											// After the block closes, each hero's mode keys are
											// paired with the HeroBattleData objects filled above,
											// by position.
											int index = 0;
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													List<GameMode> listArray1 = list.get(index);
													List<HeroBattleData> listArray2 = arraySize5.get(index);
													int loopLimit = arraySize4.get(index).intValue();
													for (int j = 0; j < loopLimit; j++) {
														value2.modePersistentData.put(listArray1.get(j), listArray2.get(j));
													}
													++index;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// One packed boolean per hero, here and in the next section,
								// matching the writer's packBoolean calls in the same order.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.isMercenary = PackUtil.unpackBoolean(in_bbb);
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.isLegendary = PackUtil.unpackBoolean(in_bbb);
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// The skin is stored as an ItemType ordinal, one per hero, with
								// the same out-of-range fallback to DEFAULT as other ItemType
								// reads.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													ItemType enum2;
													int enumOrdinal = PackUtil.unpackInt(in_bbb);
													if (enumOrdinal >= 0 && enumOrdinal < ItemType.valuesCached().length) {
														enum2 = ItemType.valuesCached()[enumOrdinal];
													} else {
														enum2 = ItemType.DEFAULT;
													}
													value2.skin = enum2;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// Decodes each hero's rune map: sizes and slot keys, then a nested
								// block with the rune attributes column by column, including a
								// further nested bonus map, then the pairing.
								if (in_bbb.available() != 0) {
									switch (shouldReadNext(16, in_bbb)) {
										case READ: {
											List<Integer> arraySize4 = new ArrayList<>();
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													value2.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
													arraySize4.add(PackUtil.unpackSize(in_bbb));
												}
											}
											List<List<RuneEquipSlot>> list = new ArrayList<>();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														list.add(new ArrayList<RuneEquipSlot>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															RuneEquipSlot enum2;
															int enumOrdinal = PackUtil.unpackInt(in_bbb);
															if (enumOrdinal >= 0 && enumOrdinal < RuneEquipSlot.valuesCached().length) {
																enum2 = RuneEquipSlot.valuesCached()[enumOrdinal];
															} else {
																enum2 = RuneEquipSlot.DEFAULT;
															}
															list.get(index2 - 1).add(enum2);
														}
													}
												}
											}
											List<List<RuneData>> arraySize5 = new ArrayList<>();
											// Pairs with the beginBlock writeData issues after the
											// rune slot keys; closed by the endBlock just before
											// the rune pairing.
											in_bbb.beginBlock();
											{
												int index2 = 0;
												for (Lineup value : opponents) {
													for (HeroData value2 : value.lineup) {
														arraySize5.add(new ArrayList<RuneData>());
														int loopLimit = arraySize4.get(index2++).intValue();
														for (int j = 0; j < loopLimit; j++) {
															RuneData value3 = new RuneData();
															arraySize5.get(index2 - 1).add(value3);
														}
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	// The rune id is the only long attribute in this
																	// block; it must be read with unpackLong to match
																	// packLong in the writer.
																	value3.iD = PackUtil.unpackLong(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	RuneSetType enum2;
																	int enumOrdinal = PackUtil.unpackInt(in_bbb);
																	if (enumOrdinal >= 0 && enumOrdinal < RuneSetType.valuesCached().length) {
																		enum2 = RuneSetType.valuesCached()[enumOrdinal];
																	} else {
																		enum2 = RuneSetType.DEFAULT;
																	}
																	value3.type = enum2;
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	RuneEquipSlot enum2;
																	int enumOrdinal = PackUtil.unpackInt(in_bbb);
																	if (enumOrdinal >= 0 && enumOrdinal < RuneEquipSlot.valuesCached().length) {
																		enum2 = RuneEquipSlot.valuesCached()[enumOrdinal];
																	} else {
																		enum2 = RuneEquipSlot.DEFAULT;
																	}
																	value3.slot = enum2;
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	Rarity enum2;
																	int enumOrdinal = PackUtil.unpackInt(in_bbb);
																	if (enumOrdinal >= 0 && enumOrdinal < Rarity.valuesCached().length) {
																		enum2 = Rarity.valuesCached()[enumOrdinal];
																	} else {
																		enum2 = Rarity.DEFAULT;
																	}
																	value3.rarity = enum2;
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	UnitType enum2;
																	int enumOrdinal = PackUtil.unpackInt(in_bbb);
																	if (enumOrdinal >= 0 && enumOrdinal < UnitType.valuesCached().length) {
																		enum2 = UnitType.valuesCached()[enumOrdinal];
																	} else {
																		enum2 = UnitType.DEFAULT;
																	}
																	value3.heroRestriction = enum2;
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	value3.level = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	value3.stars = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											// Each rune carries a map from string keys to bonus
											// objects; the counts come first, one per rune across
											// all heroes, then all string keys, then a nested
											// block with the bonus attributes.
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														List<Integer> arraySize7 = new ArrayList<>();
														{
															int index = 0;
															for (Lineup value : opponents) {
																for (HeroData value2 : value.lineup) {
																	List<RuneData> listArray1 = arraySize5.get(index);
																	for (RuneData value3 : listArray1) {
																		// The bonus map is a HashMap because its keys are
																		// strings; each rune's map is replaced before its
																		// count is read.
																		value3.bonuses = new HashMap<String, RuneBonusData>(0);
																		arraySize7.add(PackUtil.unpackSize(in_bbb));
																	}
																	++index;
																}
															}
														}
														// Keys are read with unpackString, pairing with
														// packString in the writer, and are grouped per rune
														// in traversal order.
														List<List<String>> list5 = new ArrayList<>();
														{
															int index4 = 0;
															int index3 = 0;
															for (Lineup value : opponents) {
																for (HeroData value2 : value.lineup) {
																	List<RuneData> listArray1 = arraySize5.get(index3);
																	for (RuneData value3 : listArray1) {
																		list5.add(new ArrayList<String>());
																		int loopLimit = arraySize7.get(index4++).intValue();
																		for (int j = 0; j < loopLimit; j++) {
																			String value4;
																			value4 = PackUtil.unpackString(in_bbb);
																			list5.get(index4 - 1).add(value4);
																		}
																	}
																	++index3;
																}
															}
														}
														List<List<RuneBonusData>> arraySize8 = new ArrayList<>();
														// Opens the block that writeData begins after
														// writing all bonus keys; the three bonus attribute
														// sections below are read inside it.
														in_bbb.beginBlock();
														{
															int index4 = 0;
															int index3 = 0;
															for (Lineup value : opponents) {
																for (HeroData value2 : value.lineup) {
																	List<RuneData> listArray1 = arraySize5.get(index3);
																	for (RuneData value3 : listArray1) {
																		arraySize8.add(new ArrayList<RuneBonusData>());
																		int loopLimit = arraySize7.get(index4++).intValue();
																		for (int j = 0; j < loopLimit; j++) {
																			RuneBonusData value4 = new RuneBonusData();
																			arraySize8.get(index4 - 1).add(value4);
																		}
																	}
																	++index3;
																}
															}
														}
														if (in_bbb.available() != 0) {
															switch (shouldReadNext(16, in_bbb)) {
																case READ: {
																	// In these three sections the counter names swap
																	// roles: index3 advances per rune to pick its bonus
																	// list, and index4 advances per hero to pick its
																	// rune list.
																	int index3 = 0;
																	int index4 = 0;
																	for (Lineup value : opponents) {
																		for (HeroData value2 : value.lineup) {
																			List<RuneData> listArray1 = arraySize5.get(index4);
																			for (RuneData value3 : listArray1) {
																				List<RuneBonusData> listArray6 = arraySize8.get(index3);
																				for (RuneBonusData value4 : listArray6) {
																					value4.statType = PackUtil.unpackString(in_bbb);
																				}
																				++index3;
																			}
																			++index4;
																		}
																	}
																	break;
																}
																case ABORT: {
																	return false;
																}
																case SKIP: {
																	break;
																}
															}
														}
														if (in_bbb.available() != 0) {
															switch (shouldReadNext(16, in_bbb)) {
																case READ: {
																	int index3 = 0;
																	int index4 = 0;
																	for (Lineup value : opponents) {
																		for (HeroData value2 : value.lineup) {
																			List<RuneData> listArray1 = arraySize5.get(index4);
																			for (RuneData value3 : listArray1) {
																				List<RuneBonusData> listArray6 = arraySize8.get(index3);
																				for (RuneBonusData value4 : listArray6) {
																					RuneBonusType enum2;
																					int enumOrdinal = PackUtil.unpackInt(in_bbb);
																					if (enumOrdinal >= 0 && enumOrdinal < RuneBonusType.valuesCached().length) {
																						enum2 = RuneBonusType.valuesCached()[enumOrdinal];
																					} else {
																						enum2 = RuneBonusType.DEFAULT;
																					}
																					value4.bonusType = enum2;
																				}
																				++index3;
																			}
																			++index4;
																		}
																	}
																	break;
																}
																case ABORT: {
																	return false;
																}
																case SKIP: {
																	break;
																}
															}
														}
														if (in_bbb.available() != 0) {
															switch (shouldReadNext(16, in_bbb)) {
																case READ: {
																	int index3 = 0;
																	int index4 = 0;
																	for (Lineup value : opponents) {
																		for (HeroData value2 : value.lineup) {
																			List<RuneData> listArray1 = arraySize5.get(index4);
																			for (RuneData value3 : listArray1) {
																				List<RuneBonusData> listArray6 = arraySize8.get(index3);
																				for (RuneBonusData value4 : listArray6) {
																					value4.subLevel = PackUtil.unpackInt(in_bbb);
																				}
																				++index3;
																			}
																			++index4;
																		}
																	}
																	break;
																}
																case ABORT: {
																	return false;
																}
																case SKIP: {
																	break;
																}
															}
														}
														// Closing the bonus block before pairing keeps the
														// reader aligned with the writer's endBlock that
														// follows subLevel.
														in_bbb.endBlock();
														// index counts runes across all heroes and index2
														// counts heroes; string keys are paired with bonus
														// objects by position within each rune.
														int index = 0;
														int index2 = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index2);
																for (RuneData value3 : listArray1) {
																	List<String> listArray2 = list5.get(index);
																	List<RuneBonusData> listArray3 = arraySize8.get(index);
																	int loopLimit = arraySize7.get(index).intValue();
																	for (int j = 0; j < loopLimit; j++) {
																		value3.bonuses.put(listArray2.get(j), listArray3.get(j));
																	}
																	++index;
																}
																++index2;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											// fusionPoints is read after the bonus block closes,
											// matching the writer, which writes it outside that
											// block.
											if (in_bbb.available() != 0) {
												switch (shouldReadNext(16, in_bbb)) {
													case READ: {
														int index = 0;
														for (Lineup value : opponents) {
															for (HeroData value2 : value.lineup) {
																List<RuneData> listArray1 = arraySize5.get(index);
																for (RuneData value3 : listArray1) {
																	value3.fusionPoints = PackUtil.unpackInt(in_bbb);
																}
																++index;
															}
														}
														break;
													}
													case ABORT : {
														return false;
													}
													case SKIP : {
														break;
													}
												}
											}
											// Ends the rune attribute block, after which the slot
											// keys and rune objects are paired into each hero's
											// map.
											in_bbb.endBlock();
											int index = 0;
											for (Lineup value : opponents) {
												for (HeroData value2 : value.lineup) {
													List<RuneEquipSlot> listArray1 = list.get(index);
													List<RuneData> listArray2 = arraySize5.get(index);
													int loopLimit = arraySize4.get(index).intValue();
													for (int j = 0; j < loopLimit; j++) {
														value2.runes.put(listArray1.get(j), listArray2.get(j));
													}
													++index;
												}
											}
											break;
										}
										case ABORT : {
											return false;
										}
										case SKIP : {
											break;
										}
									}
								}
								// Closes the inner block opened after the hero-count marker,
								// covering every per-hero section.
								in_bbb.endBlock();
								break;
							}
							case ABORT: {
								return false;
							}
							case SKIP: {
								break;
							}
						}
					}
					// Closes the outer block opened after the opponents marker; reaching here
					// means the whole opponents field was handled.
					in_bbb.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP: {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Reads a count and that many UnitType ordinals, mapping out-of-range ordinals to DEFAULT, and
	 * replaces usedUnits; returns false only on ABORT.
	 */
	protected boolean innerReadFieldUsedUnits(MessageReader in_bbb) throws IOException {
		{
			if (in_bbb.available() == 0) {
				return true;
			}
			switch (shouldReadNext(16, in_bbb)) {
				case READ: {
					int arraySize = PackUtil.unpackSize(in_bbb);
					usedUnits = new ArrayList<>(arraySize);
					for (int arrayIndex = 0; arrayIndex < arraySize; ++arrayIndex) {
						UnitType enum1;
						int enumOrdinal = PackUtil.unpackInt(in_bbb);
						if (enumOrdinal >= 0 && enumOrdinal < UnitType.valuesCached().length) {
							enum1 = UnitType.valuesCached()[enumOrdinal];
						} else {
							enum1 = UnitType.DEFAULT;
						}
						usedUnits.add(enum1);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP: {
					break;
				}
			}
		}
		return true;
	}


	/**
	 * Reads the V1 layout, where every field is preceded by a packed int 42 and lists are written
	 * item by item. Decoding stops silently at the first field whose marker is missing or is not
	 * 42, leaving that field and all later ones unchanged.
	 */
	public void innerReadV1(final MessageReader in_bbb, boolean in_readName) throws IOException {
		// With in_readName false the leading marker is checked here; with true the caller has
		// already consumed the header and this check is skipped.
		if (!in_readName && (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42)) {
			return;
		}
		clearedChapter = PackUtil.unpackInt(in_bbb);
		// The marker is consumed even when it does not match, so after an early return the stream
		// position is past that int.
		if (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42) {
			return;
		}
		clearedLevel = PackUtil.unpackInt(in_bbb);
		if (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42) {
			return;
		}
		teamLevel = PackUtil.unpackInt(in_bbb);
		if (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42) {
			return;
		}
		{ int arraySize = PackUtil.unpackSize(in_bbb);
		usedUnits = new ArrayList<UnitType>(arraySize);
		for (int i = 0; i < arraySize; ++i) {
			UnitType value; 
			int enumOrdinal = PackUtil.unpackInt(in_bbb);
			if (enumOrdinal >= 0 && enumOrdinal < UnitType.valuesCached().length) {
				value = UnitType.valuesCached()[enumOrdinal];
			} else {
				value = UnitType.DEFAULT;
			}
			usedUnits.add(value);
		}
		}
		if (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42) {
			return;
		}
		{ int arraySize = PackUtil.unpackSize(in_bbb);
		opponents = new ArrayList<Lineup>(arraySize);
		for (int i = 0; i < arraySize; ++i) {
			Lineup value = new Lineup();
			// Unlike the column-wise layout, each lineup decodes itself in full with its own
			// innerReadV1 before the next one starts; false tells it to check its own leading
			// marker.
			value.innerReadV1(in_bbb, false);
			opponents.add(value);
		}
		}
		if (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42) {
			return;
		}
		{ int arraySize = PackUtil.unpackSize(in_bbb);
		elapsedTimes = new ArrayList<Long>(arraySize);
		for (int i = 0; i < arraySize; ++i) {
			long value; 
			value = PackUtil.unpackLong(in_bbb);
			elapsedTimes.add(value);
		}
		}
		if (in_bbb.available() == 0 || PackUtil.unpackInt(in_bbb) != 42) {
			return;
		}
		{ int arraySize = PackUtil.unpackSize(in_bbb);
		distributedTimeBonusRanks = new ArrayList<String>(arraySize);
		for (int i = 0; i < arraySize; ++i) {
			String value; 
			value = PackUtil.unpackString(in_bbb);
			distributedTimeBonusRanks.add(value);
		}
		}
	}

	/**
	 * Lists are appended through their own toString, so nested lineups appear as whatever
	 * Lineup.toString produces.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BossBattleExtraData [");
		builder.append("clearedChapter=").append(clearedChapter);
		builder.append(", clearedLevel=").append(clearedLevel);
		builder.append(", teamLevel=").append(teamLevel);
		builder.append(", usedUnits=").append(usedUnits);
		builder.append(", opponents=").append(opponents);
		builder.append(", elapsedTimes=").append(elapsedTimes);
		builder.append(", distributedTimeBonusRanks=").append(distributedTimeBonusRanks);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the layout read by innerRead: a byte 16 before each field, with opponents flattened
	 * into per-attribute sections inside nested blocks. Every list, hero map, map value and enum
	 * field must be non-null, since sizes, ordinals and fields are read from them without checks.
	 */
	public void writeData(BufferWriter out_bbb) throws IOException
	{
		// The byte 16 before each field is what innerRead passes to shouldReadNext before decoding
		// that field.
		out_bbb.write(16);
		PackUtil.packInt(out_bbb, clearedChapter);
		out_bbb.write(16);
		PackUtil.packInt(out_bbb, clearedLevel);
		out_bbb.write(16);
		PackUtil.packInt(out_bbb, teamLevel);
		out_bbb.write(16);
		// The count is packed with packInt and read back with unpackSize; each unit type is stored
		// by its ordinal.
		PackUtil.packInt(out_bbb, usedUnits.size());
		for (UnitType value : usedUnits) {
			PackUtil.packInt(out_bbb, value.ordinal());
		}
		// After the marker, the outer block holds the lineup count and, after another marker, the
		// inner block with every per-hero section.
		out_bbb.write(16);
		out_bbb.beginBlock();
		PackUtil.packInt(out_bbb, opponents.size());
		out_bbb.write(16);
		out_bbb.beginBlock();
		// One hero count per lineup in list order; the reader uses these to create the HeroData
		// objects before any attribute section.
		for (Lineup value : opponents) {
			PackUtil.packInt(out_bbb, value.lineup.size());
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.type.ordinal());
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.rarity.ordinal());
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.level);
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.eXP);
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.stars);
			}
		}
		// Skill maps are written as all sizes, then all keys, then all values; map1 remembers each
		// map's key order so the value pass writes values in the same order the keys were written.
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.skills.size());
			}
		}
		Map<Object, List<SkillType>> map1 = new HashMap<>();
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				map1.put(value2.skills, new ArrayList<SkillType>());
				for (SkillType enum2 : value2.skills.keySet()) {
					PackUtil.packInt(out_bbb, enum2.ordinal());
					map1.get(value2.skills).add(enum2);
				}
			}
		}
		// Values are written in the key order recorded in map1, which is the order the reader
		// pairs them in.
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (SkillType enum2 : map1.get(value2.skills)) {
					PackUtil.packInt(out_bbb, value2.skills.get(enum2));
				}
			}
		}
		// Equipment maps: sizes and slot keys are written before the nested block, and the item
		// attributes follow inside it, one section per attribute.
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.items.size());
			}
		}
		Map<Object, List<HeroEquipSlot>> map2 = new HashMap<>();
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				map2.put(value2.items, new ArrayList<HeroEquipSlot>());
				for (HeroEquipSlot enum2 : value2.items.keySet()) {
					PackUtil.packInt(out_bbb, enum2.ordinal());
					map2.get(value2.items).add(enum2);
				}
			}
		}
		// Begins the equipment attribute block that the reader opens before its item attribute
		// sections.
		out_bbb.beginBlock();
		for (Lineup value : opponents) {
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (HeroEquipSlot enum2 : map2.get(value2.items)) {
					PackUtil.packInt(out_bbb, value2.items.get(enum2).type.ordinal());
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (HeroEquipSlot enum2 : map2.get(value2.items)) {
					PackUtil.packInt(out_bbb, value2.items.get(enum2).stars);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (HeroEquipSlot enum2 : map2.get(value2.items)) {
					PackUtil.packInt(out_bbb, value2.items.get(enum2).totalPoints);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (HeroEquipSlot enum2 : map2.get(value2.items)) {
					PackUtil.packInt(out_bbb, value2.items.get(enum2).enchantMaterialPoints);
				}
			}
		}
		// Closes the equipment block; heroNum is then written outside it, matching where the
		// reader reads heroNum.
		out_bbb.endBlock();
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.heroNum);
			}
		}
		// Per-mode maps use the same sizes, keys, then nested block layout, with map3 recording
		// each map's key order.
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.modePersistentData.size());
			}
		}
		Map<Object, List<GameMode>> map3 = new HashMap<>();
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				map3.put(value2.modePersistentData, new ArrayList<GameMode>());
				for (GameMode enum2 : value2.modePersistentData.keySet()) {
					PackUtil.packInt(out_bbb, enum2.ordinal());
					map3.get(value2.modePersistentData).add(enum2);
				}
			}
		}
		out_bbb.beginBlock();
		for (Lineup value : opponents) {
		}
		// Marker 32 is written without any values following it
		out_bbb.write(32);
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (GameMode enum2 : map3.get(value2.modePersistentData)) {
					PackUtil.packInt(out_bbb, value2.modePersistentData.get(enum2).health);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (GameMode enum2 : map3.get(value2.modePersistentData)) {
					PackUtil.packInt(out_bbb, value2.modePersistentData.get(enum2).energy);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (GameMode enum2 : map3.get(value2.modePersistentData)) {
					PackUtil.packInt(out_bbb, value2.modePersistentData.get(enum2).extra.size());
				}
			}
		}
		// Each HeroBattleData's extra map is written as sizes (above), then keys, then string
		// values, with map4 recording the key order per extra map.
		Map<Object, List<HeroBattleDataExtraType>> map4 = new HashMap<>();
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (GameMode enum2 : map3.get(value2.modePersistentData)) {
					HeroBattleData value3 = value2.modePersistentData.get(enum2);
					map4.put(value3.extra, new ArrayList<HeroBattleDataExtraType>());
					for (HeroBattleDataExtraType enum3 : value3.extra.keySet()) {
						PackUtil.packInt(out_bbb, enum3.ordinal());
						map4.get(value3.extra).add(enum3);
					}
				}
			}
		}
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (GameMode enum2 : map3.get(value2.modePersistentData)) {
					HeroBattleData value3 = value2.modePersistentData.get(enum2);
					for (HeroBattleDataExtraType enum3 : map4.get(value3.extra)) {
						PackUtil.packString(out_bbb, value3.extra.get(enum3));
					}
				}
			}
		}
		// Closes the per-mode block; the boolean and skin sections follow outside it, as the
		// reader expects.
		out_bbb.endBlock();
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packBoolean(out_bbb, value2.isMercenary);
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packBoolean(out_bbb, value2.isLegendary);
			}
		}
		// Skins are written as ItemType ordinals, one per hero.
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.skin.ordinal());
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				PackUtil.packInt(out_bbb, value2.runes.size());
			}
		}
		// Rune maps: sizes and slot keys first, with map7 recording each hero's key order, then a
		// block with the rune attributes.
		Map<Object, List<RuneEquipSlot>> map7 = new HashMap<>();
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				map7.put(value2.runes, new ArrayList<RuneEquipSlot>());
				for (RuneEquipSlot enum2 : value2.runes.keySet()) {
					PackUtil.packInt(out_bbb, enum2.ordinal());
					map7.get(value2.runes).add(enum2);
				}
			}
		}
		out_bbb.beginBlock();
		for (Lineup value : opponents) {
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packLong(out_bbb, value2.runes.get(enum2).iD);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).type.ordinal());
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).slot.ordinal());
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).rarity.ordinal());
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).heroRestriction.ordinal());
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).level);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).stars);
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).bonuses.size());
				}
			}
		}
		// Bonus maps are keyed by strings; map8 records each map's key order so the three bonus
		// attribute sections write values aligned with the keys.
		Map<Object, List<String>> map8 = new HashMap<>();
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					RuneData value3 = value2.runes.get(enum2);
					map8.put(value3.bonuses, new ArrayList<String>());
					for (String string : value3.bonuses.keySet()) {
						PackUtil.packString(out_bbb, string);
						map8.get(value3.bonuses).add(string);
					}
				}
			}
		}
		out_bbb.beginBlock();
		for (Lineup value : opponents) {
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					RuneData value3 = value2.runes.get(enum2);
					for (String string : map8.get(value3.bonuses)) {
						PackUtil.packString(out_bbb, value3.bonuses.get(string).statType);
					}
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					RuneData value3 = value2.runes.get(enum2);
					for (String string : map8.get(value3.bonuses)) {
						PackUtil.packInt(out_bbb, value3.bonuses.get(string).bonusType.ordinal());
					}
				}
			}
		}
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					RuneData value3 = value2.runes.get(enum2);
					for (String string : map8.get(value3.bonuses)) {
						PackUtil.packInt(out_bbb, value3.bonuses.get(string).subLevel);
					}
				}
			}
		}
		// Closes the bonus block; fusionPoints is written after it, still inside the rune block.
		out_bbb.endBlock();
		out_bbb.write(16);
		for (Lineup value : opponents) {
			for (HeroData value2 : value.lineup) {
				for (RuneEquipSlot enum2 : map7.get(value2.runes)) {
					PackUtil.packInt(out_bbb, value2.runes.get(enum2).fusionPoints);
				}
			}
		}
		// These three calls close, in order, the rune block, the inner per-hero block and the
		// outer opponents block.
		out_bbb.endBlock();
		out_bbb.endBlock();
		out_bbb.endBlock();
		// The last two fields are plain count-then-items lists written after all opponent blocks
		// are closed.
		out_bbb.write(16);
		PackUtil.packInt(out_bbb, elapsedTimes.size());
		for (Long x: elapsedTimes)
		{
			PackUtil.packLong(out_bbb, x);
		}
		out_bbb.write(16);
		PackUtil.packInt(out_bbb, distributedTimeBonusRanks.size());
		for (String x: distributedTimeBonusRanks)
		{
			PackUtil.packString(out_bbb, x);
		}
	}

	/**
	 * Writes the V1 layout read by innerReadV1 with in_readName false: a packed 42 before each
	 * field, and each opponent lineup written by its own writeDataV1 in turn. Lists must be
	 * non-null, and the field order must match innerReadV1 exactly.
	 */
	public void writeDataV1(BufferWriter out_bbb) throws IOException {
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, clearedChapter);
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, clearedLevel);
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, teamLevel);
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, usedUnits.size());
		for (UnitType value : usedUnits) {
			PackUtil.packInt(out_bbb, value.ordinal());
		}
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, opponents.size());
		for (Lineup value : opponents) {
			// Each lineup writes its full contents in place, which the reader matches by calling
			// Lineup.innerReadV1 for every entry.
			value.writeDataV1(out_bbb);
		}
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, elapsedTimes.size());
		for (Long value : elapsedTimes) {
			PackUtil.packLong(out_bbb, value);
		}
		PackUtil.packInt(out_bbb, 42);
		PackUtil.packInt(out_bbb, distributedTimeBonusRanks.size());
		for (String value : distributedTimeBonusRanks) {
			PackUtil.packString(out_bbb, value);
		}
	}

} // end class BossBattleExtraData
