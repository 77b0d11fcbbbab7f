/*
 * Decodes and encodes a network message that carries a hero lineup and a list of runes, in two
 * wire formats. The reading constructor checks the first byte and reads either the legacy V1
 * layout through innerReadV1 or the current layout through innerRead, which calls
 * innerReadFieldHeroes and then innerReadFieldRunes. The current layout is columnar: a
 * collection's size comes first, then one column per field holding that field for every element.
 * Each column is guarded by shouldReadNext, and nested objects sit inside beginBlock/endBlock
 * pairs. writeData and writeDataV1 produce the two layouts, and the readers expect columns and
 * blocks in the order the writers emit them.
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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the decoded payload in two public fields. A reader replaces a field wholesale when its
 * section is present and otherwise leaves it at its empty default.
 */
public class ChatExtra extends NetworkMessage {
	
	
	
	/**
	 * Message name passed to the superclass by both constructors and returned by
	 * getFullName_Static.
	 */
	private static final String FULL_NAME = "ChatExtra1";

	
	/**
	 * Starts as an empty Lineup, so toString and writeData always have an object even when no
	 * heroes section was read. innerReadFieldHeroes and innerReadV1 replace it.
	 */
	public Lineup heroes = new Lineup();
	
	/**
	 * Starts empty with capacity 0. innerReadFieldRunes and innerReadV1 replace it with a list
	 * sized from the stream.
	 */
	public List<RuneData> runes = new ArrayList<RuneData>(0);

	

	/**
	 * Creates an empty message for sending, with an empty lineup and no runes.
	 */
	public ChatExtra() {
		super(FULL_NAME);
	}

	/**
	 * Reads a message and chooses the format from the first byte. An empty stream yields a V1
	 * message with default fields. After 42, the V1 body is read only if the next three bytes are
	 * all zero. The && chain stops at the first nonzero byte, so for 42,0,5 only two more bytes
	 * are consumed and the fields keep their defaults. The boolean from innerRead is discarded
	 * here, so fields filled before an ABORT stay filled.
	 */
	public ChatExtra(MessageReader in) throws IOException {
		super(FULL_NAME, in);
		int firstByte;
		if (in.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// 42 followed by three zero bytes marks the V1 format, 43 the current format
		firstByte = in.read();
		if (firstByte == 42) {
			if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
				this.setVersion(GruntVersion.V1);
				this.innerReadV1(in, true);
			}
			return;
		} else if (firstByte == 43) {
			this.innerRead(in);
			return;
		} else {
			
			// Any other first byte, for example 7, ends construction with an unchecked exception
			// that names that byte.
			throw new RuntimeException("Incompatable grunt version \'" + firstByte + "\'");
		}
	}

	

	/**
	 * Static accessor for the message name, usable without an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Checks each size read from the stream before it is used to allocate lists. A negative size,
	 * or one larger than the bytes still available, throws IOException. With 4 bytes left, a size
	 * of 10 is rejected and 3 is returned unchanged, which keeps a corrupt count from driving
	 * large allocations.
	 */
	private static int checkSize(int size, MessageReader in) throws IOException {
		if (size < 0 || size > in.available()) {
			throw new IOException("Invalid collection size: " + size);
		}
		return size;
	}

	


	/**
	 * Reads the current format: the heroes section, then the runes section. It returns false as
	 * soon as either section reports ABORT, so runes are not read after a failed heroes section.
	 * It returns true otherwise, including when the stream runs out early.
	 */
	protected boolean innerRead(MessageReader in) throws IOException {
		if (!this.innerReadFieldHeroes(in)) {
			return false;
		}
		if (!this.innerReadFieldRunes(in)) {
			return false;
		}
		
		return true;
	}

	
	/**
	 * Decodes the heroes section: an outer block for the Lineup, an inner block for its lineup
	 * list, the list size, then one column per HeroData field in a fixed order. Each column is
	 * read only while bytes remain and shouldReadNext returns READ. ABORT returns false at once,
	 * and an action that matches neither case leaves that field at its default. Every column loops
	 * over heroes.lineup in list order, so the i-th value of every column belongs to the i-th
	 * hero.
	 */
	protected boolean innerReadFieldHeroes(MessageReader in) throws IOException {
		if (in.available() != 0) {
			ReadAction action = this.shouldReadNext(16, in);
			ReadAction holderAction;
			int heroesLineupSize = 0;
			
			switch(action) {
			
			case READ:
				in.beginBlock();
				// Replaced before reading, so any field left unread keeps Lineup's own default.
				this.heroes = new Lineup();
				
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						in.beginBlock();
						
						// The hero count is checked against the remaining bytes, then that many
						// empty HeroData objects are created up front. Every later column fills
						// them in place, so a count of 3 means each per-hero column holds exactly
						// 3 values.
						heroesLineupSize = checkSize(PackUtil.unpackSize(in), in);
						heroes.lineup = new ArrayList<HeroData>(heroesLineupSize);
						for (int i = 0; i < heroesLineupSize; i++) {
							HeroData value = new HeroData();
							heroes.lineup.add(value);
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								// Enum columns arrive as ordinals. An ordinal outside 0..length-1,
								// such as -1 or one past the last constant, maps to
								// UnitType.DEFAULT instead of throwing.
								for (HeroData hd : heroes.lineup) {
									int ordinal = PackUtil.unpackInt(in);
									UnitType inst;
									
									if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
										inst = UnitType.valuesCached()[ordinal];
									} else {
										inst = UnitType.DEFAULT;
									}
									hd.type = inst;
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								// Same ordinal fallback as the type column, using Rarity.DEFAULT.
								for (HeroData hd : heroes.lineup) {
									int ordinal = PackUtil.unpackInt(in);
									Rarity inst;
									if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
										inst = Rarity.valuesCached()[ordinal];
									} else {
										inst = Rarity.DEFAULT;
									}
									hd.rarity = inst;
								}
								break;
							case ABORT:
								return false;
								}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								for (HeroData hd : heroes.lineup) {
									// Plain int column, one value per hero in lineup order. The
									// eXP and stars columns below follow the same pattern.
									hd.level = PackUtil.unpackInt(in);
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								for (HeroData hd : heroes.lineup) {
									hd.eXP = PackUtil.unpackInt(in);
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								for (HeroData hd : heroes.lineup) {
									hd.stars = PackUtil.unpackInt(in);
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								// Skill maps are read in three passes: all map sizes first, then
								// every key for every hero, then every value. Two heroes with 2
								// and 0 skills give sizes [2, 0], then two key ordinals, then two
								// ints, all of which belong to the first hero.
								List<Integer> skillsSizes = new ArrayList<Integer>();
								for (HeroData hd : heroes.lineup) {
									// Each hero gets a fresh EnumMap here, so a hero whose size is
									// 0 ends with an empty map rather than null.
									hd.skills = new EnumMap<SkillType, Integer>(SkillType.class);
									skillsSizes.add(checkSize(PackUtil.unpackSize(in), in));
								}
								List<List<SkillType>> skillsKeys = new ArrayList<List<SkillType>>();
								int index = 0;
								for (HeroData hd : heroes.lineup) {
									skillsKeys.add(new ArrayList<SkillType>());
									int dictSize = skillsSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										int ordinal = PackUtil.unpackInt(in);
										SkillType inst;
										
										if (ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
											inst = SkillType.valuesCached()[ordinal];
										} else {
											inst = SkillType.DEFAULT;
										}
										skillsKeys.get(index).add(inst);
									}
									index++;
								}
								
								List<List<Integer>> skillsVals = new ArrayList<List<Integer>>();
								index = 0;
								for (HeroData hd : heroes.lineup) {
									skillsVals.add(new ArrayList<Integer>());
									int dictSize = skillsSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										int val = PackUtil.unpackInt(in);
										skillsVals.get(index).add(val);
									}
									index++;
								}
								
								// Keys and values are paired by position only after both passes,
								// because all keys come before all values in the stream. A
								// repeated key ordinal, or two out-of-range ordinals that both map
								// to DEFAULT, makes the later put overwrite the earlier one, so
								// the map can hold fewer entries than its size.
								index = 0;
								for (HeroData hd : heroes.lineup) {
									List<SkillType> keys = skillsKeys.get(index);
									List<Integer> vals = skillsVals.get(index);
									int dictSize = skillsSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										hd.skills.put(keys.get(i), vals.get(i));
									}
									index++;
								}
								
								break;
							case ABORT:
								return false;
							}
						}
						
						
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								// Equipped items use the same sizes-then-keys layout, but the
								// values are objects with their own columns, so they are read
								// inside a nested block.
								List<Integer> itemSizes = new ArrayList<Integer>();
								for (HeroData hd : heroes.lineup) {
									hd.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
									itemSizes.add(checkSize(PackUtil.unpackSize(in), in));
								}
								List<List<HeroEquipSlot>> equipSlots = new ArrayList<List<HeroEquipSlot>>();
								int index = 0;
								for (HeroData hd : heroes.lineup) {
									equipSlots.add(new ArrayList<HeroEquipSlot>());
									int dictSize = itemSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										int ordinal = PackUtil.unpackInt(in);
										HeroEquipSlot inst;
										if (ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
											inst = HeroEquipSlot.valuesCached()[ordinal];
										} else {
											// Unlike the other enum columns, an out-of-range slot
											// ordinal falls back to HeroEquipSlot.ONE.
											inst = HeroEquipSlot.ONE;
										}
										equipSlots.get(index).add(inst);
									}
									index++;
								}
								
								List<List<EquippedItemData>> itemlist = new ArrayList<List<EquippedItemData>>();
								// Opens the item value block after the slot keys. Its columns run
								// across every item of every hero, flattened in hero order and
								// then slot order.
								in.beginBlock();
								index  = 0;
								// Empty EquippedItemData placeholders are created for all heroes
								// before any value column, so each column below can walk the same
								// nested lists.
								for (HeroData hd: heroes.lineup) {
									itemlist.add(new ArrayList<EquippedItemData>());
									int dictSize = itemSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										EquippedItemData val = new EquippedItemData();
										itemlist.get(index).add(val);
									}
									index++;
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<EquippedItemData> liste = itemlist.get(index);
											for (EquippedItemData item : liste) {
												int ordinal = PackUtil.unpackInt(in);
												ItemType inst;
												if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
													inst = ItemType.valuesCached()[ordinal];
												} else {
													inst = ItemType.DEFAULT;
												}
												item.type = inst;
											}
											index++;
										}
										
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<EquippedItemData> liste = itemlist.get(index);
											for (EquippedItemData item : liste ) {
												item.stars = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<EquippedItemData> liste = itemlist.get(index);
											for (EquippedItemData item : liste ) {
												item.totalPoints = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<EquippedItemData> liste = itemlist.get(index);
											for (EquippedItemData item : liste ) {
												item.enchantMaterialPoints = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								// Closes the item value block before the maps are built. The next
								// hero column starts only after this block.
								in.endBlock();
								
								// Slot keys and item objects are paired by position. A repeated
								// slot keeps only the last item.
								index = 0;
								for (HeroData hd : heroes.lineup) {
									List<HeroEquipSlot> keys = equipSlots.get(index);
									List<EquippedItemData> vals = itemlist.get(index);
									int dictSize = itemSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										hd.items.put(keys.get(i), vals.get(i));
									}
									index++;
								}
								
								
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								for (HeroData hd : heroes.lineup) {
									hd.heroNum = PackUtil.unpackInt(in);
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								// Per-mode battle data follows the same pattern one level deeper:
								// sizes and GameMode keys per hero, then a block of HeroBattleData
								// columns, then the maps are built.
								List<Integer> modePDSizes = new ArrayList<Integer>();
								for (HeroData hd : heroes.lineup) {
									hd.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
									modePDSizes.add(checkSize(PackUtil.unpackSize(in), in));
								}
								List<List<GameMode>> modePDKeys = new ArrayList<List<GameMode>>();
								int index = 0;
								for (HeroData hd : heroes.lineup) {
									modePDKeys.add(new ArrayList<GameMode>());
									int dictSize = modePDSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										int ordinal = PackUtil.unpackInt(in);
										GameMode inst;
										if (ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
											inst = GameMode.valuesCached()[ordinal];
										} else {
											// An out-of-range GameMode ordinal falls back to
											// CAMPAIGN.
											inst = GameMode.CAMPAIGN;
										}
										modePDKeys.get(index).add(inst);
									}
									index++;
								}
								
								List<List<HeroBattleData>> modePDVals = new ArrayList<List<HeroBattleData>>();
								// Opens the block that holds the HeroBattleData columns. It is
								// closed after the extra column.
								in.beginBlock();
								index  = 0;
								for (HeroData hd: heroes.lineup) {
									modePDVals.add(new ArrayList<HeroBattleData>());
									int dictSize = modePDSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										HeroBattleData val = new HeroBattleData();
										modePDVals.get(index).add(val);
									}
									index++;
								}
								
								UnitType defaultType = UnitType.DEFAULT;
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(32, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste) {
												int ordinal = PackUtil.unpackInt(in);
												UnitType inst;
												
												if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
													inst = UnitType.valuesCached()[ordinal];
												} else {
													inst = UnitType.DEFAULT;
												}
												// the value is read but not stored
											}
											index++;
										}
										
										break;
									case ABORT:
										return false;
									}
								}
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste ) {
												item.health = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste ) {
												item.energy = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										
										// Extra maps add a third level. Their sizes, keys and
										// values are kept in flat lists indexed by index2, which
										// counts battle-data entries across all heroes. If hero A
										// holds 2 modes and hero B holds 1, index2 runs 0 and 1
										// for A and 2 for B. The outer index only selects each
										// hero's list in modePDVals.
										List<Integer> extraSizes = new ArrayList<Integer>();
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste ) {
												item.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
												extraSizes.add(checkSize(PackUtil.unpackSize(in), in));
											}
											index++;
										}
										List<List<HeroBattleDataExtraType>> extraKeys = new ArrayList<List<HeroBattleDataExtraType>>();
										int index2 = 0;
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste ) {
												extraKeys.add(new ArrayList<HeroBattleDataExtraType>());
												int dictSize = extraSizes.get(index2);
												for (int i = 0; i < dictSize; i++) {
													int ordinal = PackUtil.unpackInt(in);
													HeroBattleDataExtraType inst;
													if (ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
														inst = HeroBattleDataExtraType.valuesCached()[ordinal];
													} else {
														inst = HeroBattleDataExtraType.DEFAULT;
													}
													extraKeys.get(index2).add(inst);
												}
												index2++;
											}
											index++;
										}
										
										List<List<String>> extraVals = new ArrayList<List<String>>();
										index2 = 0;
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste ) {
												extraVals.add(new ArrayList<String>());
												int dictSize = extraSizes.get(index2);
												for (int i = 0; i < dictSize; i++) {
													// Extra values are strings, read with unpackString
													// in the same flattened order as their keys.
													String val = PackUtil.unpackString(in);
													extraVals.get(index2).add(val);
												}
												index2++;
											}
											index++;
										}
										
										index2 = 0;
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<HeroBattleData> liste = modePDVals.get(index);
											for (HeroBattleData item : liste) {
												List<HeroBattleDataExtraType> keys = extraKeys.get(index2);
												List<String> vals = extraVals.get(index2);
												int dictSize = extraSizes.get(index2);
												for (int i = 0; i < dictSize; i++) {
													// A repeated extra key overwrites the earlier entry
													// in the EnumMap.
													item.extra.put(keys.get(i), vals.get(i));
												}
												index2++;
											}
											index++;
										}
										
										break;
									case ABORT:
										return false;
									}
								}
								// Closes the battle-data block before the maps are attached to
								// each hero.
								in.endBlock();
								
								index = 0;
								for (HeroData hd : heroes.lineup) {
									List<GameMode> keys = modePDKeys.get(index);
									List<HeroBattleData> vals = modePDVals.get(index);
									int dictSize = modePDSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										hd.modePersistentData.put(keys.get(i), vals.get(i));
									}
									index++;
								}
								
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								for (HeroData hd : heroes.lineup) {
									// One boolean per hero in lineup order. The isLegendary column
									// below has the same shape.
									hd.isMercenary = PackUtil.unpackBoolean(in);
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								for (HeroData hd : heroes.lineup) {
									hd.isLegendary = PackUtil.unpackBoolean(in);
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								// The skin column reuses ItemType ordinals with the same DEFAULT
								// fallback.
								for (HeroData hd : heroes.lineup) {
									int ordinal = PackUtil.unpackInt(in);
									ItemType inst;
									if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
										inst = ItemType.valuesCached()[ordinal];
									} else {
										inst = ItemType.DEFAULT;
									}
									hd.skin = inst;
								}
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								// Runes equipped per hero are read as sizes and RuneEquipSlot keys
								// first, then a block of RuneData columns in the same order
								// innerReadFieldRunes uses, then the slot maps.
								List<Integer> runesSizes = new ArrayList<Integer>();
								for (HeroData hd : heroes.lineup) {
									hd.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
									runesSizes.add(checkSize(PackUtil.unpackSize(in), in));
								}
								List<List<RuneEquipSlot>> equipSlots = new ArrayList<List<RuneEquipSlot>>();
								int index = 0;
								for (HeroData hd : heroes.lineup) {
									equipSlots.add(new ArrayList<RuneEquipSlot>());
									int dictSize = runesSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										int ordinal = PackUtil.unpackInt(in);
										RuneEquipSlot inst;
										if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
											inst = RuneEquipSlot.valuesCached()[ordinal];
										} else {
											inst = RuneEquipSlot.DEFAULT;
										}
										equipSlots.get(index).add(inst);
									}
									index++;
								}
								
								List<List<RuneData>> runelist = new ArrayList<List<RuneData>>();
								in.beginBlock();
								index  = 0;
								for (HeroData hd: heroes.lineup) {
									runelist.add(new ArrayList<RuneData>());
									int dictSize = runesSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										RuneData val = new RuneData();
										runelist.get(index).add(val);
									}
									index++;
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste) {
												// Rune ids are longs, read with unpackLong.
												item.iD = PackUtil.unpackLong(in);
											}
											index++;
										}
										
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												int ordinal = PackUtil.unpackInt(in);
												RuneSetType inst;
												if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
													inst = RuneSetType.valuesCached()[ordinal];
												} else {
													inst = RuneSetType.DEFAULT;
												}
												item.type = inst;
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												int ordinal = PackUtil.unpackInt(in);
												RuneEquipSlot inst;
												if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
													inst = RuneEquipSlot.valuesCached()[ordinal];
												} else {
													inst = RuneEquipSlot.DEFAULT;
												}
												// A rune's own slot field is read separately from
												// the slot used as its map key, and the two are not
												// compared.
												item.slot = inst;
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												int ordinal = PackUtil.unpackInt(in);
												Rarity inst;
												if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
													inst = Rarity.valuesCached()[ordinal];
												} else {
													inst = Rarity.DEFAULT;
												}
												item.rarity = inst;
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												int ordinal = PackUtil.unpackInt(in);
												UnitType inst;
												
												if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
													inst = UnitType.valuesCached()[ordinal];
												} else {
													inst = UnitType.DEFAULT;
												}
												item.heroRestriction = inst;
											
											}
											index++;
										}
										
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												item.level = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												item.stars = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										
										// Rune bonuses add a third level keyed by strings. Sizes,
										// keys and value objects are indexed by the flat counter
										// index2 across every rune of every hero, and the
										// RuneBonusData columns sit in their own nested block.
										List<Integer> bonusesSizes = new ArrayList<Integer>();
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												// Allocated per rune before its size is read, so a
												// rune whose size is 0 ends with an empty map.
												item.bonuses = new HashMap<String, RuneBonusData>(0);
												bonusesSizes.add(checkSize(PackUtil.unpackSize(in), in));
											}
											index++;
										}
										List<List<String>> bonusesKeys = new ArrayList<List<String>>();
										int index2 = 0;
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												bonusesKeys.add(new ArrayList<String>());
												int dictSize = bonusesSizes.get(index2);
												for (int i = 0; i < dictSize; i++) {
													String val = PackUtil.unpackString(in);
													bonusesKeys.get(index2).add(val);
												}
												index2++;
											}
											index++;
										}
										
										List<List<RuneBonusData>> bonusesVals = new ArrayList<List<RuneBonusData>>();
										// Opens the bonus value block. It closes after the
										// subLevel column and before the bonus maps are filled.
										in.beginBlock();
										index2  = 0;
										index = 0;
										for (HeroData hd: heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste) {
												bonusesVals.add(new ArrayList<RuneBonusData>());
												int dictSize = bonusesSizes.get(index2);
												for (int i = 0; i < dictSize; i++) {
													RuneBonusData val = new RuneBonusData();
													bonusesVals.get(index2).add(val);
												}
												index2++;
											}
											index++;
										}
										
										if (in.available() != 0) {
											holderAction = this.shouldReadNext(16, in);
											switch(holderAction) {
											case READ:
												
												index2 = 0;
												index = 0;
												
												for (HeroData hd : heroes.lineup) {
													List<RuneData> liste = runelist.get(index);
													for (RuneData item : liste) {
														List<RuneBonusData> rbd = bonusesVals.get(index2);
														for (RuneBonusData citem : rbd) {
															citem.statType = PackUtil.unpackString(in);
														}
														index2++;
													}
													index++;
												}
												
												
												break;
											case ABORT:
												return false;
											}
										}
										
										if (in.available() != 0) {
											holderAction = this.shouldReadNext(16, in);
											switch(holderAction) {
											case READ:
												
												index2 = 0;
												index = 0;
												
												for (HeroData hd : heroes.lineup) {
													List<RuneData> liste = runelist.get(index);
													for (RuneData item : liste) {
														List<RuneBonusData> rbd = bonusesVals.get(index2);
														for (RuneBonusData citem : rbd) {
															int ordinal = PackUtil.unpackInt(in);
															RuneBonusType inst;
															if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
																inst = RuneBonusType.valuesCached()[ordinal];
															} else {
																inst = RuneBonusType.DEFAULT;
															}
															citem.bonusType = inst;
														}
														index2++;
													}
													index++;
												}
												
												
												break;
											case ABORT:
												return false;
											}
										}
										
										if (in.available() != 0) {
											holderAction = this.shouldReadNext(16, in);
											switch(holderAction) {
											case READ:
												
												index2 = 0;
												index = 0;
												
												for (HeroData hd : heroes.lineup) {
													List<RuneData> liste = runelist.get(index);
													for (RuneData item : liste) {
														List<RuneBonusData> rbd = bonusesVals.get(index2);
														for (RuneBonusData citem : rbd) {
															citem.subLevel = PackUtil.unpackInt(in);
														}
														index2++;
													}
													index++;
												}
												
												
												break;
											case ABORT:
												return false;
											}
										}
										
										in.endBlock();
										
										index2 = 0;
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste) {
												List<String> keys = bonusesKeys.get(index2);
												List<RuneBonusData> vals = bonusesVals.get(index2);
												int dictSize = bonusesSizes.get(index2);
												for (int i = 0; i < dictSize; i++) {
													// String keys are paired with bonus objects by
													// position. A repeated key string keeps only the
													// last bonus.
													item.bonuses.put(keys.get(i), vals.get(i));
												}
												index2++;
											}
											index++;
										}
										
										break;
									case ABORT:
										return false;
									}
								}
								
								if (in.available() != 0) {
									holderAction = this.shouldReadNext(16, in);
									switch(holderAction) {
									case READ:
										index = 0;
										for (HeroData hd : heroes.lineup) {
											List<RuneData> liste = runelist.get(index);
											for (RuneData item : liste ) {
												item.fusionPoints = PackUtil.unpackInt(in);
											}
											index++;
										}
										break;
									case ABORT:
										return false;
									}
								}
								
								// Closes the rune value block opened before the id column.
								in.endBlock();
								
								index = 0;
								for (HeroData hd : heroes.lineup) {
									List<RuneEquipSlot> keys = equipSlots.get(index);
									List<RuneData> vals = runelist.get(index);
									int dictSize = runesSizes.get(index);
									for (int i = 0; i < dictSize; i++) {
										// A repeated slot key leaves only the last rune under that
										// slot.
										hd.runes.put(keys.get(i), vals.get(i));
									}
									index++;
								}
								
								
								break;
							case ABORT:
								return false;
							}
						}
						
						
						// Closes the lineup block opened before the hero count.
						in.endBlock();
						break;
					case ABORT:
						return false;
					}
				}
				// Closes the outer Lineup block.
				in.endBlock();
				break;
			case ABORT:
				return false;
			}
		}
		// Returns true whether the section was read, skipped, or absent because no bytes remained.
		return true;
	}
	
	/**
	 * Decodes the message's own rune list with the same column scheme as the runes nested in
	 * heroes, one level shallower. The order is: one block, the count, then id, set type, slot,
	 * rarity, hero restriction, level, stars, bonuses and fusion points. Returns false on the
	 * first ABORT and true otherwise.
	 */
	protected boolean innerReadFieldRunes(MessageReader in) throws IOException {
		if (in.available() != 0) {
			ReadAction action = this.shouldReadNext(16, in);
			ReadAction holderAction;
			int runesSize = 0;
			
			switch(action) {
			
			case READ:
			
				in.beginBlock();
				// The list is replaced only when the section gets READ. Otherwise the previous
				// list stays as it was.
				runesSize = checkSize(PackUtil.unpackSize(in), in);
				runes = new ArrayList<RuneData>(runesSize);
				for (int i = 0; i < runesSize; i++) {
					RuneData v = new RuneData();
					runes.add(v);
				}
				
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						// The id column runs over the placeholders just created, so it holds
						// exactly runesSize longs.
						for (RuneData rd : runes) {
							rd.iD= PackUtil.unpackLong(in);
						}
						break;
					case ABORT:
						return false;
					
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							int ordinal = PackUtil.unpackInt(in);
							RuneSetType inst;
							if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
								inst = RuneSetType.valuesCached()[ordinal];
							} else {
								inst = RuneSetType.DEFAULT;
							}
							rd.type= inst;
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							int ordinal = PackUtil.unpackInt(in);
							RuneEquipSlot inst;
							if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
								inst = RuneEquipSlot.valuesCached()[ordinal];
							} else {
								inst = RuneEquipSlot.DEFAULT;
							}
							rd.slot = inst; 
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							int ordinal = PackUtil.unpackInt(in);
							Rarity inst;
							if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
								inst = Rarity.valuesCached()[ordinal];
							} else {
								inst = Rarity.DEFAULT;
							}
							rd.rarity = inst;
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							int ordinal = PackUtil.unpackInt(in);
							UnitType inst;
							if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
								inst = UnitType.valuesCached()[ordinal];
							} else {
								inst = UnitType.DEFAULT;
							}
							rd.heroRestriction= inst;
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							rd.level= PackUtil.unpackInt(in);
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							rd.stars= PackUtil.unpackInt(in);
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						
						// Bonus maps are read as all sizes, then all string keys, then a nested
						// block of RuneBonusData columns (stat type, bonus type, sub-level), and
						// are joined into each rune's map afterwards. Three runes with sizes [1,
						// 0, 2] put three keys in the stream: the first for rune 0 and the next
						// two for rune 2.
						List<Integer> bonusesSizes = new ArrayList<Integer>();
						for (RuneData rd : runes) {
							rd.bonuses = new HashMap<String, RuneBonusData>(0);
							bonusesSizes.add(checkSize(PackUtil.unpackSize(in), in));
						}
						List<List<String>> bonusesKeys = new ArrayList<List<String>>();
						int index = 0;
						for (RuneData rd : runes) {
							bonusesKeys.add(new ArrayList<String>());
							int dictSize = bonusesSizes.get(index);
							for (int i = 0; i < dictSize; i++) {
								String val = PackUtil.unpackString(in);
								bonusesKeys.get(index).add(val);
							}
							index++;
						}
						
						List<List<RuneBonusData>> bonusesVals = new ArrayList<List<RuneBonusData>>();
						in.beginBlock();
						index  = 0;
						for (RuneData rd: runes) {
							bonusesVals.add(new ArrayList<RuneBonusData>());
							int dictSize = bonusesSizes.get(index);
							for (int i = 0; i < dictSize; i++) {
								RuneBonusData val = new RuneBonusData();
								bonusesVals.get(index).add(val);
							}
							index++;
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								index = 0;
								for (RuneData item : runes) {
									List<RuneBonusData> liste = bonusesVals.get(index);
									for (RuneBonusData rb : liste) {
										rb.statType = PackUtil.unpackString(in);
									}
									index++;
								}
								
								
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								index = 0;
								for (RuneData item : runes) {
									List<RuneBonusData> liste = bonusesVals.get(index);
									for (RuneBonusData rb : liste) {
										int ordinal = PackUtil.unpackInt(in);
										RuneBonusType inst;
										if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
											inst = RuneBonusType.valuesCached()[ordinal];
										} else {
											inst = RuneBonusType.DEFAULT;
										}
										rb.bonusType = inst;
									}
									index++;
								}
								
								
								break;
							case ABORT:
								return false;
							}
						}
						
						if (in.available() != 0) {
							holderAction = this.shouldReadNext(16, in);
							switch(holderAction) {
							case READ:
								
								index = 0;
								for (RuneData item : runes) {
									List<RuneBonusData> liste = bonusesVals.get(index);
									for (RuneBonusData rb : liste) {
										rb.subLevel = PackUtil.unpackInt(in);
									}
									index++;
								}
								
								
								break;
							case ABORT:
								return false;
							}
						}
						
						// The bonus block has to close before the fusion-points column, which
						// writeData emits after its matching endBlock.
						in.endBlock();
						
						// Keys and bonus objects are paired by position once the block is closed.
						// A repeated key keeps the last bonus.
						index = 0;
						for (RuneData item : runes) {
							List<String> keys = bonusesKeys.get(index);
							List<RuneBonusData> vals = bonusesVals.get(index);
							int dictSize = bonusesSizes.get(index);
							for (int i = 0; i < dictSize; i++) {
								item.bonuses.put(keys.get(i), vals.get(i));
							}
							index++;
						}
						
						break;
					case ABORT:
						return false;
					}
				}
				if (in.available() != 0) {
					holderAction = this.shouldReadNext(16, in);
					switch(holderAction) {
					case READ:
						for (RuneData rd : runes) {
							rd.fusionPoints= PackUtil.unpackInt(in);
						}
						break;
					case ABORT:
						return false;
					}
				}
				
				// Closes the block opened before the rune count.
				in.endBlock();
				
				
				
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Reads the V1 layout. With dummy true, the leading marker counts as already consumed, as the
	 * constructor does after its 42 and three zero bytes. With dummy false, the next int must
	 * equal 42 or nothing is read. The lineup is then read by Lineup.innerReadV1, and the rune
	 * list only if another 42 follows, so a missing rune section leaves runes unchanged.
	 */
	public void innerReadV1(MessageReader in, boolean dummy) throws IOException {
		if (!dummy && (in.available() == 0 || PackUtil.unpackInt(in) != 42)) {
			return;
		} else {
			this.heroes = new Lineup();
			this.heroes.innerReadV1(in, false);
			if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
				// The rune count is checked against the remaining bytes before each RuneData reads
				// itself.
				int runesSize = checkSize(PackUtil.unpackInt(in), in);
				runes = new ArrayList<RuneData>(runesSize);
				for (int i = 0; i < runesSize; i++) {
					RuneData v = new RuneData();
					v.innerReadV1(in, false);
					runes.add(v);
				}
			}
			return;
		}
	}
	

	/**
	 * Produces "ChatExtra [heroes=..., runes=...]" from the two fields' own toString output.
	 */
	@Override
	public String toString() {
		StringBuilder output = new StringBuilder();
		output.append("ChatExtra" + " [");
		String delim = " ";
		output.append("heroes=" + this.heroes);
		delim = ", ";
		output.append(delim + "runes=" + this.runes);
		delim = ", ";
		
		output.append("]");
		return output.toString();
	}

	/**
	 * Writes the current layout. Each column is preceded by the byte 16, the same value the reader
	 * passes to shouldReadNext, and the heroes and runes sections each sit in their own block. The
	 * rune section follows innerReadFieldRunes column for column, including the nested block
	 * around the bonus values.
	 */
	public void writeData(BufferWriter out) throws IOException {
		int rSize = 0;
		out.write(16);
		out.beginBlock();
		// Lineup writes its own fields inside this block.
		this.heroes.writeData(out);
		out.endBlock();
		
		out.write(16);
		out.beginBlock();
		rSize = this.runes.size();
		// The count is written before any column so the reader can create that many RuneData
		// objects first.
		PackUtil.packInt(out, rSize);
		
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packLong(out, rd.iD);
		}
		
		out.write(16);
		for (RuneData rd : runes) {
			// Enums are written as ordinals, which the reader maps back through valuesCached.
			PackUtil.packInt(out, rd.type.ordinal());
		}
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.slot.ordinal());
		}
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.rarity.ordinal());
		}
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.heroRestriction.ordinal());
		}
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.level);
		}
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.stars);
		}
		
		// Every rune's bonus-map size goes out as one column, then every key, matching the
		// reader's two passes.
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.bonuses.size());
		}
		// Records each rune's bonus keys in the order they were written, keyed by that rune's
		// bonuses map. The stat-type, bonus-type and sub-level columns below then emit values in
		// exactly that key order, and the reader pairs them by position.
		Map<Object,List<String>> bonsizeKeyholdermap = new HashMap<Object, List<String>>();
		for (RuneData rd : runes) {
			bonsizeKeyholdermap.put(rd.bonuses, new ArrayList<String>());
			for (String key : rd.bonuses.keySet()) {
				PackUtil.packString(out, key);
				bonsizeKeyholdermap.get(rd.bonuses).add(key);
			}
		}
		
		// Opens the block for the bonus value columns, matching the reader's beginBlock after the
		// keys.
		out.beginBlock();
		
		out.write(16);
		for (RuneData rd : runes) {
			for (String key : bonsizeKeyholdermap.get(rd.bonuses)) {
				PackUtil.packString(out, rd.bonuses.get(key).statType);
			}
		}
		
		out.write(16);
		for (RuneData rd : runes) {
			for (String key : bonsizeKeyholdermap.get(rd.bonuses)) {
				PackUtil.packInt(out, rd.bonuses.get(key).bonusType.ordinal());
			}
		}
		
		out.write(16);
		for (RuneData rd : runes) {
			for (String key : bonsizeKeyholdermap.get(rd.bonuses)) {
				PackUtil.packInt(out, rd.bonuses.get(key).subLevel);
			}
		}
		
		// Closed before fusion points so the block lines up with the reader's endBlock.
		out.endBlock();
		
		
		out.write(16);
		for (RuneData rd : runes) {
			PackUtil.packInt(out, rd.fusionPoints);
		}
		
		
		out.endBlock();
	}

	/**
	 * Writes the V1 layout: the 42 marker, the lineup in its V1 form, a second 42, the rune count,
	 * then each rune in its V1 form. This is the shape innerReadV1 reads with dummy false.
	 */
	public void writeDataV1(BufferWriter out) throws IOException {
		int rSize = 0;
		PackUtil.packInt(out, 42);
		this.heroes.writeDataV1(out);
		PackUtil.packInt(out, 42);
		rSize = this.runes.size();
		PackUtil.packInt(out, rSize);
		for (RuneData rd : runes) {
			rd.writeDataV1(out);
		}
	}

	
	
	
}
