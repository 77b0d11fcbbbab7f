/*
 * Carries one hero's persistent data and its battle data as a single network message, and reads or
 * writes it in one of two layouts. The reader constructor looks at the first byte. A 42 followed
 * by three zero bytes goes to innerReadV1, 43 goes to innerRead, any other value throws, and an
 * empty stream just tags the message V1. innerRead decodes HeroData and then HeroBattleData, each
 * as a block of fields. Each field is read only while bytes remain and shouldReadNext answers
 * READ, so a field that is skipped keeps the value of a freshly built object. Collections are
 * stored column by column: the size, then all keys, then each value field for every element in
 * turn. Only after that are keys and values paired into maps.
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

/**
 * Message holding one hero's HeroData and HeroBattleData. Both fields start as new objects and
 * reads only ever assign new instances, so an empty or partial read leaves neither part null.
 */
public class HeroPersistentData extends NetworkMessage {
	/**
	 * Name handed to NetworkMessage by both constructors and returned by getFullName_Static, so a
	 * lookup by class and a lookup by instance agree.
	 */
	private static final String FULL_NAME = "HeroPersistentData1";

	/**
	 * Replaced by a new instance whenever its block or V1 part is read, so a reference taken
	 * before a read does not see the values read.
	 */
	public HeroData heroData = new HeroData();

	/**
	 * Replaced in the same way as heroData, by innerReadFieldHeroBattleData or innerReadV1.
	 */
	public HeroBattleData heroBattleData = new HeroBattleData();

	/**
	 * Builds an empty message for sending; set heroData and heroBattleData before calling a write
	 * method.
	 */
	public HeroPersistentData() {
		super(FULL_NAME);
	}

	/**
	 * Picks the layout from the first byte of the remaining input, after the superclass
	 * constructor has consumed what it reads.
	 */
	public HeroPersistentData(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// With nothing left to read, neither read path runs, so the message is tagged V1 and keeps
		// both parts as freshly built objects.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// Only one raw byte is consumed here, so the version marker is not part of the data
			// innerRead decodes.
			int version = reader.read();
			if (version == 42) {
				// V1 data: the marker is followed by three zero bytes
				if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
					// If any of the three bytes is nonzero, the && stops early, no version is set,
					// and both parts keep their constructed values.
					setVersion(GruntVersion.V1);
					// Passing true tells innerReadV1 that the leading marker has already been
					// consumed here, so it starts straight at the HeroData part.
					innerReadV1(reader, true);
				}
			} else if (version == 43) {
				// innerRead's boolean result is not checked here. A read that stops on ABORT keeps
				// whatever fields were decoded up to that point.
				innerRead(reader);
			} else {
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
			}

		}
	}

	/**
	 * Gives the message name without needing an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Unpacks a collection length and throws IOException when it is negative, or when it plus the
	 * sizes already claimed by sibling collections exceeds the bytes left. For example, with 10
	 * bytes available and used 4, a size of 7 gives 11 > 10 and throws, while 6 passes. Because
	 * used is a long, the sum cannot wrap the way an int sum could.
	 */
	private static int readSize(final MessageReader input, final long used) throws IOException {
		final int size = PackUtil.unpackSize(input);
		if (size < 0 || used + size > input.available()) {
			throw new IOException("Invalid collection size '" + size + "'");
		}
		return size;
	}

	@Override
	protected boolean innerRead(MessageReader __input) throws IOException {
		if (!this.innerReadFieldHeroData(__input)) {
			return false;
		}
		if (!this.innerReadFieldHeroBattleData(__input)) {
			return false;
		}
		return true;
	}

	/**
	 * Decodes HeroBattleData as one block of four fields in fixed order: unit type, health, energy
	 * and the extra map. A skipped field keeps the value of the freshly built HeroBattleData.
	 */
	protected boolean innerReadFieldHeroBattleData(final MessageReader __input) throws IOException {
		if (__input.available() != 0) {
			// ABORT returns false at once and READ decodes the block. Any other answer leaves
			// heroBattleData as it was before this call.
			switch (this.shouldReadNext(16, __input)) {
			case ABORT:
				return false;
			case READ:
				__input.beginBlock();
				// A fresh object is assigned before any field is decoded, so fields missing from
				// the block fall back to constructed values rather than to values from an earlier
				// read.
				this.heroBattleData = new HeroBattleData();
				// the unit type is read but not stored
				UnitType type = UnitType.DEFAULT;
				if (__input.available() != 0) {
					// This field is checked with 32 rather than 16. The same 32 is used where each
					// mode's battle data reads its unit type.
					switch (this.shouldReadNext(32, __input)) {
					case ABORT:
						return false;
					case READ:
						int ordinal = PackUtil.unpackInt(__input);

						// An out-of-range ordinal, such as -1 or one equal to the enum's length,
						// falls back to DEFAULT instead of throwing.
						if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
							ordinal = UnitType.DEFAULT.ordinal();
						}

						type = UnitType.valuesCached()[ordinal];
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroBattleData.health = PackUtil.unpackInt(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroBattleData.energy = PackUtil.unpackInt(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						// The extra map is read in three passes over one length: every key
						// ordinal, then every string value, then pairing by index. With a size of
						// 2 the stream holds k0 k1 v0 v1, which gives {k0=v0, k1=v1}.
						final List<Integer> sizes = new ArrayList<Integer>();
						this.heroBattleData.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
						// used is 0 because this is the only size read for this map.
						sizes.add(readSize(__input, 0));
						final List<List<HeroBattleDataExtraType>> keyLists = new ArrayList<List<HeroBattleDataExtraType>>();
						keyLists.add(new ArrayList<HeroBattleDataExtraType>());
						final int keyCount = sizes.get(0);
						for (int i = 0; i < keyCount; ++i) {
							final int entryOrdinal = PackUtil.unpackInt(__input);
							final HeroBattleDataExtraType entry;
							if (entryOrdinal < 0 || entryOrdinal >= HeroBattleDataExtraType.valuesCached().length) {
								entry = HeroBattleDataExtraType.DEFAULT;
							} else {
								entry = HeroBattleDataExtraType.valuesCached()[entryOrdinal];
							}
							keyLists.get(0).add(entry);
						}
						final List<List<String>> valueLists = new ArrayList<List<String>>();
						valueLists.add(new ArrayList<String>());
						final int valueCount = sizes.get(0);
						for (int i = 0; i < valueCount; ++i) {
							final String entry = PackUtil.unpackString(__input);
							valueLists.get(0).add(entry);
						}
						final List<HeroBattleDataExtraType> keys = keyLists.get(0);
						final List<String> values = valueLists.get(0);
						final int size = sizes.get(0);
						// EnumMap.put replaces the value on a repeated key. Duplicate ordinals,
						// including two out-of-range ones that both become DEFAULT, keep only the
						// later value.
						for (int i = 0; i < size; ++i) {
							this.heroBattleData.extra.put(keys.get(i), values.get(i));
						}
						break;
					}
					default:
						break;
					}
				}
				// Closes the block opened for HeroBattleData once all four fields have been
				// handled or skipped.
				__input.endBlock();
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Decodes HeroData as one block of thirteen fields in fixed wire order. Scalar and enum fields
	 * take one value each. The four maps use the column layout, and nested blocks hold the fields
	 * of their struct values. ABORT at any level returns false immediately.
	 */
	protected boolean innerReadFieldHeroData(final MessageReader __input) throws IOException {
		if (__input.available() != 0) {
			switch (this.shouldReadNext(16, __input)) {
			case ABORT:
				return false;
			case READ:
				__input.beginBlock();
				// As with battle data, a fresh object means fields not present in the block take
				// their constructed values.
				this.heroData = new HeroData();
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						final int ordinal = PackUtil.unpackInt(__input);
						final UnitType entry;
						// Every enum in this method is decoded the same way: an out-of-range
						// ordinal is replaced by a fallback constant, so unknown values from newer
						// writers still parse.
						if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
							entry = UnitType.DEFAULT;
						} else {
							entry = UnitType.valuesCached()[ordinal];
						}
						this.heroData.type = entry;
						break;
					}
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						final int ordinal = PackUtil.unpackInt(__input);
						final Rarity entry;
						if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
							entry = Rarity.DEFAULT;
						} else {
							entry = Rarity.valuesCached()[ordinal];
						}
						this.heroData.rarity = entry;
						break;
					}
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroData.level = PackUtil.unpackInt(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroData.eXP = PackUtil.unpackInt(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroData.stars = PackUtil.unpackInt(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						// Same three-pass layout as the extra map: the size, then every SkillType
						// ordinal, then every int value, then pairing by index.
						final List<Integer> sizes = new ArrayList<Integer>();
						this.heroData.skills = new EnumMap<SkillType, Integer>(SkillType.class);
						sizes.add(readSize(__input, 0));
						final List<List<SkillType>> keyLists = new ArrayList<List<SkillType>>();
						keyLists.add(new ArrayList<SkillType>());
						final int keyCount = sizes.get(0);
						for (int i = 0; i < keyCount; ++i) {
							final int ordinal = PackUtil.unpackInt(__input);
							final SkillType entry;
							if (ordinal < 0 || ordinal >= SkillType.valuesCached().length) {
								entry = SkillType.DEFAULT;
							} else {
								entry = SkillType.valuesCached()[ordinal];
							}
							keyLists.get(0).add(entry);
						}
						final List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
						valueLists.add(new ArrayList<Integer>());
						final int valueCount = sizes.get(0);
						for (int i = 0; i < valueCount; ++i) {
							final int entry = PackUtil.unpackInt(__input);
							valueLists.get(0).add(entry);
						}
						final List<SkillType> keys = keyLists.get(0);
						final List<Integer> values = valueLists.get(0);
						final int size = sizes.get(0);
						for (int i = 0; i < size; ++i) {
							this.heroData.skills.put(keys.get(i), values.get(i));
						}
						break;
					}
					default:
						break;
					}
				}
				// Items are a map whose values are structs. After the keys, a nested block holds
				// each EquippedItemData field as a column: every type, then every stars, every
				// totalPoints and every enchantMaterialPoints.
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						final List<Integer> sizes = new ArrayList<Integer>();
						this.heroData.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
						sizes.add(readSize(__input, 0));
						final List<List<HeroEquipSlot>> keyLists = new ArrayList<List<HeroEquipSlot>>();
						keyLists.add(new ArrayList<HeroEquipSlot>());
						final int keyCount = sizes.get(0);
						for (int i = 0; i < keyCount; ++i) {
							final int ordinal = PackUtil.unpackInt(__input);
							final HeroEquipSlot entry;
							if (ordinal < 0 || ordinal >= HeroEquipSlot.valuesCached().length) {
								// An unknown slot ordinal maps to ONE here, not to a DEFAULT
								// constant.
								entry = HeroEquipSlot.ONE;
							} else {
								entry = HeroEquipSlot.valuesCached()[ordinal];
							}
							keyLists.get(0).add(entry);
						}
						final List<List<EquippedItemData>> valueLists = new ArrayList<List<EquippedItemData>>();
						valueLists.add(new ArrayList<EquippedItemData>());
						__input.beginBlock();
						final int valueCount = sizes.get(0);
						// Placeholders are created before any column is read, so each column loop
						// below fills the same objects in key order. If no column is read, the
						// objects stay as constructed.
						for (int i = 0; i < valueCount; ++i) {
							final EquippedItemData entry = new EquippedItemData();
							valueLists.get(0).add(entry);
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								// Consumes exactly one ordinal per item, so the length of the
								// column equals the map size read above.
								for (final EquippedItemData item : valueLists.get(0)) {
									final int ordinal = PackUtil.unpackInt(__input);
									final ItemType entry;
									if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
										entry = ItemType.DEFAULT;
									} else {
										entry = ItemType.valuesCached()[ordinal];
									}
									item.type = entry;
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final EquippedItemData item : valueLists.get(0)) {
									item.stars = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final EquippedItemData item : valueLists.get(0)) {
									item.totalPoints = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final EquippedItemData item : valueLists.get(0)) {
									item.enchantMaterialPoints = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						// The nested block is closed before pairing. Pairing by index i relies on
						// keys and item objects coming out in the same order.
						__input.endBlock();
						final List<HeroEquipSlot> keys = keyLists.get(0);
						final List<EquippedItemData> values = valueLists.get(0);
						final int size = sizes.get(0);
						for (int i = 0; i < size; ++i) {
							this.heroData.items.put(keys.get(i), values.get(i));
						}
						break;
					}
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroData.heroNum = PackUtil.unpackInt(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						final List<Integer> sizes = new ArrayList<Integer>();
						// Like items, but each value is a HeroBattleData whose fields arrive as
						// columns. Its extra map nests a further size, key and value layout inside
						// the column block.
						this.heroData.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
						sizes.add(readSize(__input, 0));
						final List<List<GameMode>> keyLists = new ArrayList<List<GameMode>>();
						keyLists.add(new ArrayList<GameMode>());
						final int keyCount = sizes.get(0);
						for (int i = 0; i < keyCount; ++i) {
							final int ordinal = PackUtil.unpackInt(__input);
							final GameMode entry;
							if (ordinal < 0 || ordinal >= GameMode.valuesCached().length) {
								// An unknown mode ordinal maps to CAMPAIGN.
								entry = GameMode.CAMPAIGN;
							} else {
								entry = GameMode.valuesCached()[ordinal];
							}
							keyLists.get(0).add(entry);
						}
						final List<List<HeroBattleData>> valueLists = new ArrayList<List<HeroBattleData>>();
						valueLists.add(new ArrayList<HeroBattleData>());
						__input.beginBlock();
						final int valueCount = sizes.get(0);
						for (int i = 0; i < valueCount; ++i) {
							final HeroBattleData entry = new HeroBattleData();
							valueLists.get(0).add(entry);
						}
						// the unit type is read but not stored
						UnitType type = UnitType.DEFAULT;
						if (__input.available() != 0) {
							switch (this.shouldReadNext(32, __input)) {
							case ABORT:
								return false;
							case READ:
								// One ordinal is still consumed per entry, which keeps the
								// following columns aligned. The local holds only the last one
								// decoded.
								for (final HeroBattleData battleData : valueLists.get(0)) {
									final int ordinal = PackUtil.unpackInt(__input);
									if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
										type = UnitType.DEFAULT;
									} else {
										type = UnitType.valuesCached()[ordinal];
									}
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final HeroBattleData battleData : valueLists.get(0)) {
									battleData.health = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final HeroBattleData battleData : valueLists.get(0)) {
									battleData.energy = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ: {
								// The nested extra maps are decoded in four steps. First comes one
								// size per entry, then every entry's keys, then every entry's
								// values, then pairing. For two entries of sizes 1 and 2 the
								// stream holds 1 2, then k00 k10 k11, then v00 v10 v11.
								final List<Integer> extraSizes = new ArrayList<Integer>();
								long extraTotal = 0;
								for (final HeroBattleData battleData : valueLists.get(0)) {
									battleData.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
									// extraTotal carries the sum of earlier sizes into readSize. A
									// set of sizes whose running total would exceed the bytes left
									// is rejected before any keys are read.
									final int extraSize = readSize(__input, extraTotal);
									extraSizes.add(extraSize);
									extraTotal += extraSize;
								}
								final List<List<HeroBattleDataExtraType>> extraKeyLists = new ArrayList<List<HeroBattleDataExtraType>>();
								int keyIndex = 0;
								// keyIndex moves through extraSizes in step with the entries, so
								// key list i holds entry i's keys.
								for (final HeroBattleData battleData : valueLists.get(0)) {
									extraKeyLists.add(new ArrayList<HeroBattleDataExtraType>());
									final int extraCount = extraSizes.get(keyIndex);
									for (int i = 0; i < extraCount; ++i) {
										final int ordinal = PackUtil.unpackInt(__input);
										final HeroBattleDataExtraType entry;
										if (ordinal < 0 || ordinal >= HeroBattleDataExtraType.valuesCached().length) {
											entry = HeroBattleDataExtraType.DEFAULT;
										} else {
											entry = HeroBattleDataExtraType.valuesCached()[ordinal];
										}
										extraKeyLists.get(keyIndex).add(entry);
									}
									++keyIndex;
								}
								final List<List<String>> extraValueLists = new ArrayList<List<String>>();
								int valueIndex = 0;
								// Values use the same per-entry counts as the keys, so entry i's
								// key list and value list have equal lengths.
								for (final HeroBattleData battleData : valueLists.get(0)) {
									extraValueLists.add(new ArrayList<String>());
									final int extraCount = extraSizes.get(valueIndex);
									for (int i = 0; i < extraCount; ++i) {
										final String entry = PackUtil.unpackString(__input);
										extraValueLists.get(valueIndex).add(entry);
									}
									++valueIndex;
								}
								int putIndex = 0;
								// putIndex pairs list i with entry i. The entries themselves are
								// paired with their modes only after the block closes.
								for (final HeroBattleData battleData : valueLists.get(0)) {
									final List<HeroBattleDataExtraType> extraKeys = extraKeyLists.get(putIndex);
									final List<String> extraValues = extraValueLists.get(putIndex);
									final int extraCount = extraSizes.get(putIndex);
									for (int i = 0; i < extraCount; ++i) {
										battleData.extra.put(extraKeys.get(i), extraValues.get(i));
									}
									++putIndex;
								}
								break;
							}
							default:
								break;
							}
						}
						// Closes the block opened for the mode entries' columns.
						__input.endBlock();
						final List<GameMode> keys = keyLists.get(0);
						final List<HeroBattleData> values = valueLists.get(0);
						final int size = sizes.get(0);
						for (int i = 0; i < size; ++i) {
							this.heroData.modePersistentData.put(keys.get(i), values.get(i));
						}
						break;
					}
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						// Booleans go through unpackBoolean; each of the two flags takes its own
						// shouldReadNext check.
						this.heroData.isMercenary = PackUtil.unpackBoolean(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ:
						this.heroData.isLegendary = PackUtil.unpackBoolean(__input);
						break;
					default:
						break;
					}
				}
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						final int ordinal = PackUtil.unpackInt(__input);
						final ItemType entry;
						if (ordinal < 0 || ordinal >= ItemType.valuesCached().length) {
							entry = ItemType.DEFAULT;
						} else {
							entry = ItemType.valuesCached()[ordinal];
						}
						// skin is decoded as an ItemType, the same enum used for equipped item
						// types.
						this.heroData.skin = entry;
						break;
					}
					default:
						break;
					}
				}
				// Runes follow the same pattern with nine columns. One of those columns, bonuses,
				// is itself a string-keyed map whose values have their own nested block of three
				// columns.
				if (__input.available() != 0) {
					switch (this.shouldReadNext(16, __input)) {
					case ABORT:
						return false;
					case READ: {
						final List<Integer> sizes = new ArrayList<Integer>();
						this.heroData.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
						sizes.add(readSize(__input, 0));
						final List<List<RuneEquipSlot>> keyLists = new ArrayList<List<RuneEquipSlot>>();
						keyLists.add(new ArrayList<RuneEquipSlot>());
						final int keyCount = sizes.get(0);
						for (int i = 0; i < keyCount; ++i) {
							final int ordinal = PackUtil.unpackInt(__input);
							final RuneEquipSlot entry;
							if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
								entry = RuneEquipSlot.DEFAULT;
							} else {
								entry = RuneEquipSlot.valuesCached()[ordinal];
							}
							keyLists.get(0).add(entry);
						}
						final List<List<RuneData>> valueLists = new ArrayList<List<RuneData>>();
						valueLists.add(new ArrayList<RuneData>());
						// The rune block opens after the keys, so keys sit outside the block and
						// rune fields inside it.
						__input.beginBlock();
						final int valueCount = sizes.get(0);
						for (int i = 0; i < valueCount; ++i) {
							final RuneData entry = new RuneData();
							valueLists.get(0).add(entry);
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									// iD is unpacked as a long, unlike the int columns around it.
									rune.iD = PackUtil.unpackLong(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									final int ordinal = PackUtil.unpackInt(__input);
									final RuneSetType entry;
									if (ordinal < 0 || ordinal >= RuneSetType.valuesCached().length) {
										entry = RuneSetType.DEFAULT;
									} else {
										entry = RuneSetType.valuesCached()[ordinal];
									}
									rune.type = entry;
								}
								break;
							default:
								break;
							}
						}
						// slot is kept on each rune alongside the RuneEquipSlot used as its map
						// key. The two come from different columns and are not compared.
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									final int ordinal = PackUtil.unpackInt(__input);
									final RuneEquipSlot entry;
									if (ordinal < 0 || ordinal >= RuneEquipSlot.valuesCached().length) {
										entry = RuneEquipSlot.DEFAULT;
									} else {
										entry = RuneEquipSlot.valuesCached()[ordinal];
									}
									rune.slot = entry;
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									final int ordinal = PackUtil.unpackInt(__input);
									final Rarity entry;
									if (ordinal < 0 || ordinal >= Rarity.valuesCached().length) {
										entry = Rarity.DEFAULT;
									} else {
										entry = Rarity.valuesCached()[ordinal];
									}
									rune.rarity = entry;
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									final int ordinal = PackUtil.unpackInt(__input);
									final UnitType entry;
									if (ordinal < 0 || ordinal >= UnitType.valuesCached().length) {
										entry = UnitType.DEFAULT;
									} else {
										entry = UnitType.valuesCached()[ordinal];
									}
									rune.heroRestriction = entry;
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									rune.level = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									rune.stars = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ: {
								final List<Integer> bonusSizes = new ArrayList<Integer>();
								long bonusTotal = 0;
								for (final RuneData rune : valueLists.get(0)) {
									// Bonuses use String keys, so a HashMap is built here rather
									// than an EnumMap.
									rune.bonuses = new HashMap<String, RuneBonusData>(0);
									final int bonusSize = readSize(__input, bonusTotal);
									bonusSizes.add(bonusSize);
									bonusTotal += bonusSize;
								}
								final List<List<String>> bonusKeyLists = new ArrayList<List<String>>();
								int keyIndex = 0;
								for (final RuneData rune : valueLists.get(0)) {
									bonusKeyLists.add(new ArrayList<String>());
									final int bonusCount = bonusSizes.get(keyIndex);
									for (int i = 0; i < bonusCount; ++i) {
										final String entry = PackUtil.unpackString(__input);
										bonusKeyLists.get(keyIndex).add(entry);
									}
									++keyIndex;
								}
								final List<List<RuneBonusData>> bonusValueLists = new ArrayList<List<RuneBonusData>>();
								// A third nested block holds the RuneBonusData columns: statType
								// strings, bonusType ordinals and subLevel ints. Each column runs
								// across every rune's bonuses in rune order.
								__input.beginBlock();
								int valueIndex = 0;
								for (final RuneData rune : valueLists.get(0)) {
									bonusValueLists.add(new ArrayList<RuneBonusData>());
									final int bonusCount = bonusSizes.get(valueIndex);
									for (int i = 0; i < bonusCount; ++i) {
										final RuneBonusData entry = new RuneBonusData();
										bonusValueLists.get(valueIndex).add(entry);
									}
									++valueIndex;
								}
								if (__input.available() != 0) {
									switch (this.shouldReadNext(16, __input)) {
									case ABORT:
										return false;
									case READ: {
										// index walks bonusValueLists alongside the runes, so rune
										// i's bonuses are filled from list i.
										int index = 0;
										for (final RuneData rune : valueLists.get(0)) {
											for (final RuneBonusData bonus : bonusValueLists.get(index)) {
												bonus.statType = PackUtil.unpackString(__input);
											}
											++index;
										}
										break;
									}
									default:
										break;
									}
								}
								if (__input.available() != 0) {
									switch (this.shouldReadNext(16, __input)) {
									case ABORT:
										return false;
									case READ: {
										int index = 0;
										for (final RuneData rune : valueLists.get(0)) {
											for (final RuneBonusData bonus : bonusValueLists.get(index)) {
												final int ordinal = PackUtil.unpackInt(__input);
												final RuneBonusType entry;
												if (ordinal < 0 || ordinal >= RuneBonusType.valuesCached().length) {
													entry = RuneBonusType.DEFAULT;
												} else {
													entry = RuneBonusType.valuesCached()[ordinal];
												}
												bonus.bonusType = entry;
											}
											++index;
										}
										break;
									}
									default:
										break;
									}
								}
								if (__input.available() != 0) {
									switch (this.shouldReadNext(16, __input)) {
									case ABORT:
										return false;
									case READ: {
										int index = 0;
										for (final RuneData rune : valueLists.get(0)) {
											for (final RuneBonusData bonus : bonusValueLists.get(index)) {
												bonus.subLevel = PackUtil.unpackInt(__input);
											}
											++index;
										}
										break;
									}
									default:
										break;
									}
								}
								// Closes the bonus block. Pairing then uses HashMap.put, so a
								// repeated bonus key within one rune keeps the later value.
								__input.endBlock();
								int putIndex = 0;
								for (final RuneData rune : valueLists.get(0)) {
									final List<String> bonusKeys = bonusKeyLists.get(putIndex);
									final List<RuneBonusData> bonusValues = bonusValueLists.get(putIndex);
									final int bonusCount = bonusSizes.get(putIndex);
									for (int i = 0; i < bonusCount; ++i) {
										rune.bonuses.put(bonusKeys.get(i), bonusValues.get(i));
									}
									++putIndex;
								}
								break;
							}
							default:
								break;
							}
						}
						// fusionPoints is the last rune column and is read after the nested bonus
						// block has closed.
						if (__input.available() != 0) {
							switch (this.shouldReadNext(16, __input)) {
							case ABORT:
								return false;
							case READ:
								for (final RuneData rune : valueLists.get(0)) {
									rune.fusionPoints = PackUtil.unpackInt(__input);
								}
								break;
							default:
								break;
							}
						}
						// Closes the rune block that was opened before the rune columns.
						__input.endBlock();
						final List<RuneEquipSlot> keys = keyLists.get(0);
						final List<RuneData> values = valueLists.get(0);
						final int size = sizes.get(0);
						for (int i = 0; i < size; ++i) {
							this.heroData.runes.put(keys.get(i), values.get(i));
						}
						break;
					}
					default:
						break;
					}
				}
				// Closes the HeroData block. Control returns to innerRead, which then decodes
				// HeroBattleData.
				__input.endBlock();
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Decodes the V1 layout, where a packed 42 comes before each part and each part then decodes
	 * itself. When first is false, the leading marker is unpacked here. A missing or different
	 * marker returns early, and the part it guards keeps its current object.
	 */
	public void innerReadV1(MessageReader __input, final boolean first) throws IOException {
		if (!first && (__input.available() == 0 || PackUtil.unpackInt(__input) != 42)) {
			return;
		}
		this.heroData = new HeroData();
		this.heroData.innerReadV1(__input, false);
		// If there is no second marker, the new heroData stays and heroBattleData is left as it
		// was.
		if (__input.available() == 0 || PackUtil.unpackInt(__input) != 42) {
			return;
		}
		this.heroBattleData = new HeroBattleData();
		this.heroBattleData.innerReadV1(__input, false);
	}

	/**
	 * Nested text comes from the parts' own toString methods.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("HeroPersistentData [");
		sb.append("heroData=").append(this.heroData);
		sb.append(", heroBattleData=").append(this.heroBattleData);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Writes the block layout that innerRead decodes. Each part is preceded by the value innerRead
	 * passes to shouldReadNext for it, and its fields are wrapped in a block that matches the
	 * reader's beginBlock and endBlock.
	 */
	@Override
	public void writeData(final BufferWriter output) throws IOException {
		output.write(16);
		output.beginBlock();
		this.heroData.writeData(output);
		output.endBlock();
		output.write(16);
		output.beginBlock();
		this.heroBattleData.writeData(output);
		output.endBlock();
	}

	/**
	 * Writes the layout that innerReadV1 decodes with first set to false.
	 */
	@Override
	public void writeDataV1(final BufferWriter output) throws IOException {
		// Packed with packInt because innerReadV1 checks each marker with unpackInt.
		PackUtil.packInt(output, 42);
		this.heroData.writeDataV1(output);
		PackUtil.packInt(output, 42);
		this.heroBattleData.writeDataV1(output);
	}
}
