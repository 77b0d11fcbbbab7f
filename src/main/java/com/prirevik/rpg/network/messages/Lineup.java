/*
 * Reads and writes a message that carries a list of HeroData, in two wire layouts: a column-wise
 * layout and an older V1 layout that goes hero by hero. The reading constructor looks at the first
 * value to choose a layout and then fills the public lineup list. writeData and writeDataV1 build
 * the matching output from that same list. In the column-wise layout each property is stored for
 * all heroes at once, and each column starts with a marker that the reader hands to
 * shouldReadNext. Map fields go as all sizes, then all keys, then all values, and nested objects
 * sit inside beginBlock/endBlock pairs. The column order in writeData and innerReadFieldLineup
 * must stay identical, because the reader assigns every value by its position alone.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A NetworkMessage registered under FULL_NAME whose only payload is the lineup list.
 */
public class Lineup extends NetworkMessage {

	/**
	 * Passed to the superclass by both constructors and returned by getFullName_Static, so all
	 * three use one value.
	 */
	private static final String FULL_NAME = "Lineup1";

	/**
	 * Every reader and writer here works on this list. The readers replace it with a new list
	 * sized from the stream, and the writers walk it in order. A hero's index in the list decides
	 * which values in every column belong to it. It starts empty, so a message built with the
	 * no-argument constructor writes a count of zero.
	 */
	public List<HeroData> lineup = new ArrayList<>(0);


	/**
	 * Builds an empty message for sending; fill lineup before calling writeData or writeDataV1.
	 */
	public Lineup() {
		super(FULL_NAME);
	}


	/**
	 * Parses a received message. If nothing follows the header, it is treated as V1 with no
	 * heroes. Otherwise the first value picks the layout: 42 followed by three zero reads goes to
	 * the V1 reader, 43 goes to the column-wise reader, and any other value throws a
	 * RuntimeException that includes it.
	 */
	public Lineup(MessageReader buffer) throws IOException {
		super(FULL_NAME, buffer);

		// Nothing after the header, so lineup stays the empty list from its initializer and the
		// version is set to V1.
		if (buffer.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		// A single read() value, taken before any packed value is unpacked.
		int check = buffer.read();
		switch(check) {
			case 42:
				// Because && stops at the first false, the zero checks stop at the first nonzero
				// read. In that case no heroes are read and the version is not set here. isEntry
				// is true because the lead values have already been consumed.
				if (buffer.read() == 0 && buffer.read() == 0 && buffer.read() == 0) {
					setVersion(GruntVersion.V1);
					innerReadV1(buffer, true);
				}
				break;

			case 43:
				// The boolean from innerRead is ignored, so an ABORT leaves lineup filled only as
				// far as reading got.
				innerRead(buffer);
				break;

			default:
				throw new RuntimeException("Incompatable grunt version '" + check + "'");
		}
	}


	/**
	 * Gives the message name without needing an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Returns false when the field reader reports ABORT; with a single field, the result is simply
	 * that of innerReadFieldLineup.
	 */
	protected boolean innerRead(MessageReader buffer) throws IOException {
		if (!innerReadFieldLineup(buffer)) { return false; }
		return true;
	}

	/**
	 * Reads the whole lineup column by column. After the count, each property is one marker check
	 * plus one value per hero in list order, so for three heroes the type column holds three ints,
	 * the rarity column three more, and so on. Each column is guarded by available() != 0, so a
	 * stream that ends early leaves the remaining properties as a new HeroData holds them. An
	 * ABORT returns false at once, with the heroes partly filled.
	 */
	protected boolean innerReadFieldLineup(MessageReader buffer) throws IOException {
		if (buffer.available() != 0) {
			// Only READ and ABORT have cases, so any other result skips the entire lineup and the
			// list stays as it was.
			switch (shouldReadNext(16, buffer)) {
				case READ:
					// Pairs with the endBlock just before this case ends, and mirrors the
					// beginBlock that writeData calls after its first marker.
					buffer.beginBlock();
					// All len heroes are created up front, so every later column can be filled by
					// walking the list. With len = 0, every column loop reads nothing.
					int len = PackUtil.unpackSize(buffer);
					lineup = new ArrayList<>(len);
					for (int i = 0; i < len; ++i) {
						HeroData element = new HeroData();
						lineup.add(element);
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									int temp1 = PackUtil.unpackInt(buffer);
									// Enum ordinals map back by index. A value below zero, or at
									// or past the number of constants, falls back to DEFAULT. If
									// UnitType had four constants, both -1 and 4 would become
									// DEFAULT instead of throwing.
									UnitType temp = temp1 < 0 || temp1 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[temp1];
									e.type = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									int temp1 = PackUtil.unpackInt(buffer);
									Rarity temp = temp1 < 0 || temp1 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[temp1];
									e.rarity = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									// Plain int properties are stored as sent, with no range
									// check.
									int temp = PackUtil.unpackInt(buffer);
									e.level = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									int temp = PackUtil.unpackInt(buffer);
									e.eXP = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									int temp = PackUtil.unpackInt(buffer);
									e.stars = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								// Map columns arrive in three passes: every hero's size, then
								// every hero's keys, then every hero's values in the same order.
								// For two heroes with 2 and 1 skills, the stream holds 2, 1, then
								// keys a1, a2, b1, then the values for a1, a2, b1.
								List<List<SkillType>> keySets = new ArrayList<>();
								List<Integer> sizeCache = new ArrayList<>();
								for (HeroData e : lineup) {
									// The map is replaced even when the size is zero, so a present
									// column always leaves each hero with a new, possibly empty,
									// EnumMap.
									e.skills = new EnumMap<SkillType, Integer>(SkillType.class);
									int size = PackUtil.unpackSize(buffer);
									sizeCache.add(size);
								}
								// i walks lineup in step with sizeCache and keySets, which hold
								// one entry per hero in list order.
								int i = 0;
								for (HeroData element : lineup) {
									List<SkillType> keySet = new ArrayList<>();
									keySets.add(keySet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										int temp1 = PackUtil.unpackInt(buffer);
										// An unknown ordinal becomes DEFAULT, so two unknown keys
										// in one hero collide there, and the later value wins when
										// the map is filled.
										SkillType temp = temp1 < 0 || temp1 >= SkillType.valuesCached().length ? SkillType.DEFAULT : SkillType.valuesCached()[temp1];
										keySets.get(i).add(temp);
									}
									i++;
								}
								List<List<Integer>> valueSets = new ArrayList<>();
								i = 0;
								for (HeroData element : lineup) {
									List<Integer> valueSet = new ArrayList<>();
									valueSets.add(valueSet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										int temp = PackUtil.unpackInt(buffer);
										valueSets.get(i).add(temp);
									}
									i++;
								}
								i = 0;
								for (HeroData element : lineup) {
									List<SkillType> keySet = keySets.get(i);
									List<Integer> valueSet = valueSets.get(i);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										// Keys and values are paired by index. A repeated key
										// keeps its last value, so a map can end up smaller than
										// the size that was sent.
										element.skills.put(keySet.get(j), valueSet.get(j));
									}
									i++;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								// Slot keys are read outside any nested block. The
								// EquippedItemData columns that follow sit inside the block opened
								// below and closed before the pairs go into the map.
								List<List<HeroEquipSlot>> keySets = new ArrayList<>();
								List<Integer> sizeCache = new ArrayList<>();
								for (HeroData e : lineup) {
									e.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
									int size = PackUtil.unpackSize(buffer);
									sizeCache.add(size);
								}
								int i = 0;
								for (HeroData element : lineup) {
									List<HeroEquipSlot> keySet = new ArrayList<>();
									keySets.add(keySet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										int temp1 = PackUtil.unpackInt(buffer);
										// Unknown slot ordinals fall back to ONE, not to a DEFAULT
										// constant.
										HeroEquipSlot temp = temp1 < 0 || temp1 >= HeroEquipSlot.valuesCached().length ? HeroEquipSlot.ONE : HeroEquipSlot.valuesCached()[temp1];
										keySets.get(i).add(temp);
									}
									i++;
								}
								List<List<EquippedItemData>> valueSets = new ArrayList<>();
								// Mirrors the beginBlock that writeData places right after the
								// slot keys.
								buffer.beginBlock();
								i = 0;
								// Every item object is created before its columns, so each column
								// fills them in the same hero-then-key order in which the keys
								// were read.
								for (HeroData element : lineup) {
									List<EquippedItemData> valueSet = new ArrayList<>();
									valueSets.add(valueSet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										EquippedItemData temp = new EquippedItemData();
										valueSets.get(i).add(temp);
									}
									i++;
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												// valueSets.get(i) is the item list of the i-th
												// hero, so the inner loop visits that hero's items
												// in key order.
												for (EquippedItemData nestedElement : valueSets.get(i)) {
													int temp1 = PackUtil.unpackInt(buffer);
													ItemType temp = temp1 < 0 || temp1 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[temp1];
													nestedElement.type = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (EquippedItemData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.stars = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (EquippedItemData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.totalPoints = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (EquippedItemData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.enchantMaterialPoints = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								// Pairs with the beginBlock above, mirroring the endBlock that
								// writeData places before the heroNum column. Only after it do the
								// keys and items go into each hero's map.
								buffer.endBlock();
								i = 0;
								for (HeroData element : lineup) {
									List<HeroEquipSlot> keySet = keySets.get(i);
									List<EquippedItemData> valueSet = valueSets.get(i);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										element.items.put(keySet.get(j), valueSet.get(j));
									}
									i++;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									int temp = PackUtil.unpackInt(buffer);
									// heroNum belongs to the hero-level columns and is read after
									// the item block has closed.
									e.heroNum = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								// Same size, key, value pattern for modePersistentData, with
								// unknown GameMode ordinals mapped to CAMPAIGN.
								List<List<GameMode>> keySets = new ArrayList<>();
								List<Integer> sizeCache = new ArrayList<>();
								for (HeroData e : lineup) {
									e.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
									int size = PackUtil.unpackSize(buffer);
									sizeCache.add(size);
								}
								int i = 0;
								for (HeroData element : lineup) {
									List<GameMode> keySet = new ArrayList<>();
									keySets.add(keySet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										int temp1 = PackUtil.unpackInt(buffer);
										GameMode temp = temp1 < 0 || temp1 >= GameMode.valuesCached().length ? GameMode.CAMPAIGN : GameMode.valuesCached()[temp1];
										keySets.get(i).add(temp);
									}
									i++;
								}
								List<List<HeroBattleData>> valueSets = new ArrayList<>();
								// Opens the block around the HeroBattleData columns; it is closed
								// after the extra map has been read.
								buffer.beginBlock();
								i = 0;
								for (HeroData element : lineup) {
									List<HeroBattleData> valueSet = new ArrayList<>();
									valueSets.add(valueSet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										HeroBattleData temp = new HeroBattleData();
										valueSets.get(i).add(temp);
									}
									i++;
								}
								if (buffer.available() != 0) {
									// This column is tested against 32 instead of 16, the same
									// value writeData writes just after opening the mode block.
									switch (shouldReadNext(32, buffer)) {
										case READ:
											// a hero type is read for each entry but not kept
											i = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													int temp1 = PackUtil.unpackInt(buffer);
													UnitType temp = temp1 < 0 || temp1 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[temp1];
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.health = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.energy = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											// extra is a map inside a map value, so a second set
											// of lists is used. sizeCache2, keySets2 and
											// valueSets2 hold one entry per HeroBattleData across
											// all heroes, not one per hero.
											List<List<HeroBattleDataExtraType>> keySets2 = new ArrayList<>();
											List<Integer> sizeCache2 = new ArrayList<>();
											i = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													nestedElement.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
													int size = PackUtil.unpackSize(buffer);
													sizeCache2.add(size);
												}
												i++;
											}
											i = 0;
											// j counts battle entries over the whole lineup and is
											// not reset between heroes. With heroes holding 2 and
											// 1 entries, j runs 0 and 1 for the first and 2 for
											// the second, while i only picks which hero's list is
											// walked.
											int j = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													List<HeroBattleDataExtraType> keySet = new ArrayList<>();
													keySets2.add(keySet);
													int len2 = sizeCache2.get(j);
													for (int k = 0; k < len2; ++k) {
														int temp1 = PackUtil.unpackInt(buffer);
														HeroBattleDataExtraType temp = temp1 < 0 || temp1 >= HeroBattleDataExtraType.valuesCached().length ? HeroBattleDataExtraType.DEFAULT : HeroBattleDataExtraType.valuesCached()[temp1];
														keySets2.get(j).add(temp);
													}
													j++;
												}
												i++;
											}
											List<List<String>> valueSets2 = new ArrayList<>();
											i = 0;
											j = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													List<String> valueSet = new ArrayList<>();
													valueSets2.add(valueSet);
													int len2 = sizeCache2.get(j);
													for (int k = 0; k < len2; ++k) {
														// Values are strings, read in the same hero, entry,
														// key order as the keys before them.
														String temp = PackUtil.unpackString(buffer);
														valueSets2.get(j).add(temp);
													}
													j++;
												}
												i++;
											}
											i = 0;
											j = 0;
											for (HeroData element : lineup) {
												for (HeroBattleData nestedElement : valueSets.get(i)) {
													List<HeroBattleDataExtraType> keySet = keySets2.get(j);
													List<String> valueSet = valueSets2.get(j);
													int len2 = sizeCache2.get(j);
													for (int k = 0; k < len2; ++k) {
														nestedElement.extra.put(keySet.get(k), valueSet.get(k));
													}
													j++;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								// Closes the mode block before the map fill, mirroring writeData's
								// endBlock before the isMercenary column.
								buffer.endBlock();
								i = 0;
								for (HeroData element : lineup) {
									List<GameMode> keySet = keySets.get(i);
									List<HeroBattleData> valueSet = valueSets.get(i);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										element.modePersistentData.put(keySet.get(j), valueSet.get(j));
									}
									i++;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									// Booleans use unpackBoolean, pairing with packBoolean in
									// writeData.
									boolean temp = PackUtil.unpackBoolean(buffer);
									e.isMercenary = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									boolean temp = PackUtil.unpackBoolean(buffer);
									e.isLegendary = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								for (HeroData e : lineup) {
									int temp1 = PackUtil.unpackInt(buffer);
									ItemType temp = temp1 < 0 || temp1 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[temp1];
									// skin is decoded with ItemType, the same enum used for item
									// types.
									e.skin = temp;
								}
								break;

							case ABORT:
								return false;

						}
					}
					if (buffer.available() != 0) {
						switch (shouldReadNext(16, buffer)) {
							case READ:
								// Runes follow the same pattern. Their RuneData columns sit in a
								// block opened below, and the bonuses map inside each rune adds
								// one more block within it.
								List<List<RuneEquipSlot>> keySets = new ArrayList<>();
								List<Integer> sizeCache = new ArrayList<>();
								for (HeroData e : lineup) {
									e.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
									int size = PackUtil.unpackSize(buffer);
									sizeCache.add(size);
								}
								int i = 0;
								for (HeroData element : lineup) {
									List<RuneEquipSlot> keySet = new ArrayList<>();
									keySets.add(keySet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										int temp1 = PackUtil.unpackInt(buffer);
										RuneEquipSlot temp = temp1 < 0 || temp1 >= RuneEquipSlot.valuesCached().length ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[temp1];
										keySets.get(i).add(temp);
									}
									i++;
								}
								List<List<RuneData>> valueSets = new ArrayList<>();
								buffer.beginBlock();
								i = 0;
								for (HeroData element : lineup) {
									List<RuneData> valueSet = new ArrayList<>();
									valueSets.add(valueSet);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										RuneData temp = new RuneData();
										valueSets.get(i).add(temp);
									}
									i++;
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													// iD is the only long column, read with unpackLong
													// to pair with packLong.
													long temp = PackUtil.unpackLong(buffer);
													nestedElement.iD = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp1 = PackUtil.unpackInt(buffer);
													RuneSetType temp = temp1 < 0 || temp1 >= RuneSetType.valuesCached().length ? RuneSetType.DEFAULT : RuneSetType.valuesCached()[temp1];
													nestedElement.type = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp1 = PackUtil.unpackInt(buffer);
													// The slot inside RuneData is read as its own
													// column, separate from the RuneEquipSlot key under
													// which the rune is stored.
													RuneEquipSlot temp = temp1 < 0 || temp1 >= RuneEquipSlot.valuesCached().length ? RuneEquipSlot.DEFAULT : RuneEquipSlot.valuesCached()[temp1];
													nestedElement.slot = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp1 = PackUtil.unpackInt(buffer);
													Rarity temp = temp1 < 0 || temp1 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[temp1];
													nestedElement.rarity = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp1 = PackUtil.unpackInt(buffer);
													UnitType temp = temp1 < 0 || temp1 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[temp1];
													nestedElement.heroRestriction = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.level = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.stars = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											// Bonus keys are strings, so keySets2 holds
											// List<String> and no ordinal mapping applies.
											List<List<String>> keySets2 = new ArrayList<>();
											List<Integer> sizeCache2 = new ArrayList<>();
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													// Bonus maps are HashMaps, so their order comes from
													// the stream rather than from enum ordinals;
													// writeData records its iteration order so that
													// values follow their keys.
													nestedElement.bonuses = new HashMap<String, RuneBonusData>(0);
													int size = PackUtil.unpackSize(buffer);
													sizeCache2.add(size);
												}
												i++;
											}
											i = 0;
											int j = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													List<String> keySet = new ArrayList<>();
													keySets2.add(keySet);
													int len2 = sizeCache2.get(j);
													for (int k = 0; k < len2; ++k) {
														String temp = PackUtil.unpackString(buffer);
														keySets2.get(j).add(temp);
													}
													j++;
												}
												i++;
											}
											List<List<RuneBonusData>> valueSets2 = new ArrayList<>();
											// Innermost block, holding the RuneBonusData columns.
											// It closes before fusionPoints, which belongs to the
											// rune block.
											buffer.beginBlock();
											i = 0;
											j = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													List<RuneBonusData> valueSet = new ArrayList<>();
													valueSets2.add(valueSet);
													int len2 = sizeCache2.get(j);
													for (int k = 0; k < len2; ++k) {
														RuneBonusData temp = new RuneBonusData();
														valueSets2.get(j).add(temp);
													}
													j++;
												}
												i++;
											}
											if (buffer.available() != 0) {
												switch (shouldReadNext(16, buffer)) {
													case READ:
														i = 0;
														j = 0;
														for (HeroData element : lineup) {
															for (RuneData nestedElement : valueSets.get(i)) {
																// valueSets2.get(j) is the bonus list of the j-th
																// rune across the whole lineup, so j advances once
																// per rune after that rune's bonuses are filled.
																for (RuneBonusData nestedElement2 : valueSets2.get(j)) {
																	String temp = PackUtil.unpackString(buffer);
																	nestedElement2.statType = temp;
																}
																j++;
															}
															i++;
														}
														break;

													case ABORT:
														return false;

												}
											}
											if (buffer.available() != 0) {
												switch (shouldReadNext(16, buffer)) {
													case READ:
														i = 0;
														j = 0;
														for (HeroData element : lineup) {
															for (RuneData nestedElement : valueSets.get(i)) {
																for (RuneBonusData nestedElement2 : valueSets2.get(j)) {
																	int temp1 = PackUtil.unpackInt(buffer);
																	RuneBonusType temp = temp1 < 0 || temp1 >= RuneBonusType.valuesCached().length ? RuneBonusType.DEFAULT : RuneBonusType.valuesCached()[temp1];
																	nestedElement2.bonusType = temp;
																}
																j++;
															}
															i++;
														}
														break;

													case ABORT:
														return false;

												}
											}
											if (buffer.available() != 0) {
												switch (shouldReadNext(16, buffer)) {
													case READ:
														i = 0;
														j = 0;
														for (HeroData element : lineup) {
															for (RuneData nestedElement : valueSets.get(i)) {
																for (RuneBonusData nestedElement2 : valueSets2.get(j)) {
																	int temp = PackUtil.unpackInt(buffer);
																	nestedElement2.subLevel = temp;
																}
																j++;
															}
															i++;
														}
														break;

													case ABORT:
														return false;

												}
											}
											buffer.endBlock();
											i = 0;
											j = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													List<String> keySet = keySets2.get(j);
													List<RuneBonusData> valueSet = valueSets2.get(j);
													int len2 = sizeCache2.get(j);
													for (int k = 0; k < len2; ++k) {
														nestedElement.bonuses.put(keySet.get(k), valueSet.get(k));
													}
													j++;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								// Read after the bonus block has closed, matching writeData, which
								// writes fusionPoints after its own bonus endBlock.
								if (buffer.available() != 0) {
									switch (shouldReadNext(16, buffer)) {
										case READ:
											i = 0;
											for (HeroData element : lineup) {
												for (RuneData nestedElement : valueSets.get(i)) {
													int temp = PackUtil.unpackInt(buffer);
													nestedElement.fusionPoints = temp;
												}
												i++;
											}
											break;

										case ABORT:
											return false;

									}
								}
								// Closes the rune block opened after the slot keys; only then are
								// the runes put into each hero's map.
								buffer.endBlock();
								i = 0;
								for (HeroData element : lineup) {
									List<RuneEquipSlot> keySet = keySets.get(i);
									List<RuneData> valueSet = valueSets.get(i);
									int len2 = sizeCache.get(i);
									for (int j = 0; j < len2; ++j) {
										element.runes.put(keySet.get(j), valueSet.get(j));
									}
									i++;
								}
								break;

							case ABORT:
								return false;

						}
					}
					// Closes the block opened right after the count; it is reached only when no
					// column aborted.
					buffer.endBlock();
					break;

				case ABORT:
					return false;

			}
		}
		// Also returned when nothing is left to read, so an empty remainder counts as success and
		// lineup is unchanged.
		return true;
	}

	/**
	 * Reads the V1 layout: a packed count, then each hero reading itself through
	 * HeroData.innerReadV1 with isEntry false. With isEntry true the caller has already consumed
	 * the lead, as the constructor does. Otherwise the method returns without change when no data
	 * remains or when the next packed int is not 42, the value writeDataV1 writes first.
	 */
	public void innerReadV1(MessageReader buffer, boolean isEntry) throws IOException {
		if (!isEntry) {
			if (buffer.available() == 0) { return; }
			if(PackUtil.unpackInt(buffer) != 42) { return; }
		}

		// A negative count makes the ArrayList constructor throw IllegalArgumentException; zero
		// gives an empty lineup.
		int len = PackUtil.unpackInt(buffer);
		lineup = new ArrayList<>(len);
		for (int i = 0; i < len; ++i) {
			HeroData element = new HeroData();
			// Each hero reads all of its own fields before the next one starts, so in V1 the
			// heroes lie one after another rather than in columns.
			element.innerReadV1(buffer, false);
			lineup.add(element);
		}
	}


	/**
	 * Relies on the list's toString, which calls each HeroData's toString.
	 */
	@Override public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("Lineup [");
		builder.append("lineup=" + lineup);
		builder.append("]");

		return builder.toString();
	}

	/**
	 * Writes the column-wise layout that innerReadFieldLineup reads: a 16 marker, an outer block,
	 * the hero count, then one marker-prefixed column per property over all heroes. Every hero
	 * needs non-null enum fields and maps, and every map needs non-null values, because each one
	 * is dereferenced or unboxed here. Any change to the order must be made in the reader at the
	 * same position.
	 */
	public void writeData(BufferWriter buffer) throws IOException {
		buffer.write(16);
		buffer.beginBlock();
		// The count is the first value inside the block and becomes the list length on the reading
		// side.
		PackUtil.packInt(buffer, lineup.size());
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.type.ordinal());
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.rarity.ordinal());
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.level);
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.eXP);
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.stars);
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			// Every hero's map size is written first, so the reader can size all maps before any
			// key arrives.
			PackUtil.packInt(buffer, e.skills.size());
		}
		// Keeps, for each skill map, the keys in the order they were written, so the value pass
		// below follows exactly that order; the reader pairs keys with values by index.
		Map<Map<SkillType, Integer>, List<SkillType>> keySets = new HashMap<>();
		for (HeroData e : lineup) {
			keySets.put(e.skills, new ArrayList<>());
			for (SkillType key : e.skills.keySet()) {
				PackUtil.packInt(buffer, key.ordinal());
				keySets.get(e.skills).add(key);
			}
		}
		for (HeroData e : lineup) {
			for (SkillType key :keySets.get(e.skills)) {
				// get returns an Integer that is unboxed for packInt, so a null skill value throws
				// NullPointerException.
				PackUtil.packInt(buffer, e.skills.get(key));
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.items.size());
		}
		Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> keySets2 = new HashMap<>();
		for (HeroData e : lineup) {
			keySets2.put(e.items, new ArrayList<>());
			for (HeroEquipSlot key : e.items.keySet()) {
				PackUtil.packInt(buffer, key.ordinal());
				keySets2.get(e.items).add(key);
			}
		}
		// The item objects' columns go into a nested block opened after the slot keys, matching
		// beginBlock in the reader.
		buffer.beginBlock();
		buffer.write(16);
		for (HeroData e : lineup) {
			for (HeroEquipSlot key :keySets2.get(e.items)) {
				PackUtil.packInt(buffer, e.items.get(key).type.ordinal());
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (HeroEquipSlot key :keySets2.get(e.items)) {
				PackUtil.packInt(buffer, e.items.get(key).stars);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (HeroEquipSlot key :keySets2.get(e.items)) {
				PackUtil.packInt(buffer, e.items.get(key).totalPoints);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (HeroEquipSlot key :keySets2.get(e.items)) {
				PackUtil.packInt(buffer, e.items.get(key).enchantMaterialPoints);
			}
		}
		// Closes the item block before heroNum, which belongs to the hero-level columns.
		buffer.endBlock();
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.heroNum);
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.modePersistentData.size());
		}
		// Same key recording for the mode maps; the battle data columns below reuse keySets3 for
		// their order.
		Map<Map<GameMode, HeroBattleData>, List<GameMode>> keySets3 = new HashMap<>();
		for (HeroData e : lineup) {
			keySets3.put(e.modePersistentData, new ArrayList<>());
			for (GameMode key : e.modePersistentData.keySet()) {
				PackUtil.packInt(buffer, key.ordinal());
				keySets3.get(e.modePersistentData).add(key);
			}
		}
		buffer.beginBlock();
		// Written right after opening the mode block, where the reader tests for 32. Only the
		// marker is written, and the next value is the 16 that starts the health column.
		buffer.write(32);
		buffer.write(16);
		for (HeroData e : lineup) {
			for (GameMode key :keySets3.get(e.modePersistentData)) {
				PackUtil.packInt(buffer, e.modePersistentData.get(key).health);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (GameMode key :keySets3.get(e.modePersistentData)) {
				PackUtil.packInt(buffer, e.modePersistentData.get(key).energy);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (GameMode key :keySets3.get(e.modePersistentData)) {
				PackUtil.packInt(buffer, e.modePersistentData.get(key).extra.size());
			}
		}
		// extra maps sit inside mode values, so their key order is recorded per extra map and
		// reused by the string pass below.
		Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> keySets4 = new HashMap<>();
		for (HeroData e : lineup) {
			for (GameMode key :keySets3.get(e.modePersistentData)) {
				HeroBattleData nestedElement = e.modePersistentData.get(key);
				keySets4.put(nestedElement.extra, new ArrayList<>());
				for (HeroBattleDataExtraType key2 : nestedElement.extra.keySet()) {
					PackUtil.packInt(buffer, key2.ordinal());
					keySets4.get(nestedElement.extra).add(key2);
				}
			}
		}
		for (HeroData e : lineup) {
			for (GameMode key :keySets3.get(e.modePersistentData)) {
				HeroBattleData nestedElement = e.modePersistentData.get(key);
				for (HeroBattleDataExtraType key2 :keySets4.get(nestedElement.extra)) {
					// Each value is written as stored and read back with unpackString.
					PackUtil.packString(buffer, nestedElement.extra.get(key2));
				}
			}
		}
		buffer.endBlock();
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packBoolean(buffer, e.isMercenary);
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packBoolean(buffer, e.isLegendary);
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.skin.ordinal());
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			PackUtil.packInt(buffer, e.runes.size());
		}
		// Rune keys are recorded the same way; every RuneData column and the bonus columns walk
		// keySets5 for their order.
		Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> keySets5 = new HashMap<>();
		for (HeroData e : lineup) {
			keySets5.put(e.runes, new ArrayList<>());
			for (RuneEquipSlot key : e.runes.keySet()) {
				PackUtil.packInt(buffer, key.ordinal());
				keySets5.get(e.runes).add(key);
			}
		}
		buffer.beginBlock();
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				// The only long column, paired with unpackLong in the reader.
				PackUtil.packLong(buffer, e.runes.get(key).iD);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).type.ordinal());
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).slot.ordinal());
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).rarity.ordinal());
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).heroRestriction.ordinal());
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).level);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).stars);
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).bonuses.size());
			}
		}
		// Bonus keys are strings written with packString. Their HashMap order is recorded so that
		// statType, bonusType and subLevel follow the same order.
		Map<Map<String, RuneBonusData>, List<String>> keySets6 = new HashMap<>();
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				RuneData nestedElement = e.runes.get(key);
				keySets6.put(nestedElement.bonuses, new ArrayList<>());
				for (String key2 : nestedElement.bonuses.keySet()) {
					PackUtil.packString(buffer, key2);
					keySets6.get(nestedElement.bonuses).add(key2);
				}
			}
		}
		// Innermost block, for the bonus objects, closed before the fusionPoints column.
		buffer.beginBlock();
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				RuneData nestedElement = e.runes.get(key);
				for (String key2 :keySets6.get(nestedElement.bonuses)) {
					PackUtil.packString(buffer, nestedElement.bonuses.get(key2).statType);
				}
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				RuneData nestedElement = e.runes.get(key);
				for (String key2 :keySets6.get(nestedElement.bonuses)) {
					PackUtil.packInt(buffer, nestedElement.bonuses.get(key2).bonusType.ordinal());
				}
			}
		}
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				RuneData nestedElement = e.runes.get(key);
				for (String key2 :keySets6.get(nestedElement.bonuses)) {
					PackUtil.packInt(buffer, nestedElement.bonuses.get(key2).subLevel);
				}
			}
		}
		buffer.endBlock();
		// fusionPoints is written after the bonus block has closed but inside the rune block, as
		// the reader expects.
		buffer.write(16);
		for (HeroData e : lineup) {
			for (RuneEquipSlot key :keySets5.get(e.runes)) {
				PackUtil.packInt(buffer, e.runes.get(key).fusionPoints);
			}
		}
		// This endBlock closes the rune block; the next one closes the outer block opened after
		// the first marker.
		buffer.endBlock();
		buffer.endBlock();
	}

/**
 * Writes the V1 layout: a packed 42, a packed count, then each hero's own V1 encoding in list
 * order. innerReadV1 with isEntry false reads this back.
 */
public void writeDataV1(com.prirevik.grunt.translate.io.BufferWriter buffer) throws java.io.IOException {
		com.prirevik.common.serialization.PackUtil.packInt(buffer, 42);

		com.prirevik.common.serialization.PackUtil.packInt(buffer, lineup.size());
		for (HeroData e : lineup) {
			e.writeDataV1(buffer);
		}
}
}
