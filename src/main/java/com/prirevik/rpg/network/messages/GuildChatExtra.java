/*
 * Reads and writes a guild chat attachment made of a hero lineup, a sticky flag, an mOTD flag and
 * a chat payload that holds a second lineup and a list of runes. The reading constructor chooses a
 * format from the first value it reads: an empty stream or 42 followed by three zeros selects the
 * marker-based reader innerReadV1, and 43 selects the tagged reader innerRead. The tagged reader
 * asks shouldReadNext before every field and every per-element column, so a record's attributes
 * arrive one column at a time across all elements. Maps are rebuilt in phases: all sizes, then all
 * keys, then all values, then pairing. writeData and writeDataV1 produce the matching tagged and
 * marker-based layouts, with fields in the same order the readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable message whose public fields are filled in place by the reading constructor or set
 * directly before writing; the read methods replace nested objects rather than merging into them.
 */
public class GuildChatExtra extends NetworkMessage {

	/**
	 * The same constant is handed to super by both constructors, and getFullName_Static returns it
	 * so callers can get the message name without an instance.
	 */
	private static final String FULL_NAME = "GuildChatExtra1";
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Starts as a new Lineup so writeData and writeDataV1 can call into it even when the heroes
	 * section was absent from the input.
	 */
	public Lineup			heroes		= new Lineup();
	/**
	 * Boxed flag that keeps its false default when the input ends before it or when shouldReadNext
	 * does not return READ for it.
	 */
	public Boolean		sticky		= false;
	public Boolean		mOTD		= false;
	/**
	 * Replaced by a new ChatExtra each time its section is actually read; otherwise the default
	 * instance created here is kept and written back out.
	 */
	public ChatExtra	chatData	= new ChatExtra();

	/**
	 * Builds an outgoing message; every field keeps the default declared above until the caller
	 * assigns it.
	 */
	public GuildChatExtra() {
		super(FULL_NAME);
	}

	/**
	 * Decodes a message from the reader, choosing the format by the first value read; the
	 * IOException comes from the underlying reads or from unpackBoundedSize.
	 */
	public GuildChatExtra(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// An empty body is treated as the older format with every field at its default, and
		// nothing further is read.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// A worked case: a first value of 43 goes to innerRead, while a first value of 7 falls
			// to the default branch and throws "Incompatable grunt version '7'".
			final int version = reader.read();
			switch (version) {
			case 42:
				// The && chain short-circuits, so reading stops at the first nonzero value; in
				// that case neither setVersion nor innerReadV1 runs and every field keeps its
				// default.
				if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
					setVersion(GruntVersion.V1);
					// Passing true tells innerReadV1 not to test availability or read a leading
					// marker, because this constructor has already consumed the prefix.
					this.innerReadV1(reader, true);
				}
				break;
			case 43:
				// The tagged path; this branch does not call setVersion itself, and the boolean
				// result of innerRead is not examined here.
				this.innerRead(reader);
				break;
			default:
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
			}
		}
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		// If the heroes section aborts, none of the later fields is read and false is returned
		// straight away.
		if (this.innerReadFieldHeroes(reader)) {
			// Each field is guarded by an availability check so a shorter message simply ends
			// early; the flags and chatData then keep whatever values they had.
			if (reader.available() != 0) {
				// Only READ and ABORT are handled; for any other result nothing is unpacked for
				// this flag and control moves on to the next field.
				switch (this.shouldReadNext(16, reader)) {
				case READ:	this.sticky = PackUtil.unpackBoolean(reader); break;
				case ABORT:	return false;
				}
			}
			if (reader.available() != 0) {
				switch (this.shouldReadNext(16, reader)) {
				case READ:	this.mOTD = PackUtil.unpackBoolean(reader); break;
				case ABORT:	return false;
				}
			}
			// The chat payload is the last field, so its result becomes the result of the whole
			// read.
			return this.innerReadFieldChatData(reader);
		}
		return false;
	}

	/**
	 * Reads the chat payload section into a new ChatExtra: first its hero lineup through
	 * innerReadFieldChatData_Heroes, then its rune list column by column. Returns true when the
	 * section is absent or finished and false on any ABORT.
	 */
	protected boolean innerReadFieldChatData(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
			case READ:
				// Opens the block that wraps the whole chat payload; the matching endBlock is at
				// the end of this READ branch.
				reader.beginBlock();
				// A fresh ChatExtra is installed before any sub-field is read, so values from an
				// earlier read cannot mix with the new ones.
				this.chatData = new ChatExtra();
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						// The nested lineup has its own block handling inside the helper, which
						// opens and closes a block around everything it reads.
						if (!this.innerReadFieldChatData_Heroes(reader))
							return false;
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						// Opens the rune-list block, closed only after the fusionPoints column has
						// been handled.
						reader.beginBlock();
						// The count is checked against the bytes left, so a corrupted value cannot
						// make the list below preallocate far beyond what the input could hold.
						final int runeCount = unpackBoundedSize(reader);
						this.chatData.runes = new ArrayList<>(runeCount);
						// Every rune object is created before any attribute is read, because each
						// following column fills one attribute for all runes in turn. With three
						// runes the input holds three ids, then three set types, then three slots,
						// and so on.
						for (int i = 0; i < runeCount; ++i) {
							final RuneData rune = new RuneData();
							this.chatData.runes.add(rune);
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								// Rune ids are read as long values, one per rune in list order.
								for (final RuneData rune : this.chatData.runes) {
									rune.iD = PackUtil.unpackLong(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									final int ordinal = PackUtil.unpackInt(reader);
									RuneSetType type;
									// An ordinal inside the enum's range selects that constant;
									// anything else, for example -1 or a value equal to the number
									// of constants, becomes RuneSetType.DEFAULT instead of
									// throwing.
									if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
										type = RuneSetType.valuesCached()[ordinal];
									} else {
										type = RuneSetType.DEFAULT;
									}
									rune.type = type;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									final int ordinal = PackUtil.unpackInt(reader);
									RuneEquipSlot slot;
									// Same range check as above, falling back to
									// RuneEquipSlot.DEFAULT for any ordinal outside the cached
									// values.
									if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
										slot = RuneEquipSlot.valuesCached()[ordinal];
									} else {
										slot = RuneEquipSlot.DEFAULT;
									}
									rune.slot = slot;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									final int ordinal = PackUtil.unpackInt(reader);
									Rarity rarity;
									// Rarity ordinals follow the same rule: in range picks the
									// constant, out of range picks Rarity.DEFAULT.
									if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
										rarity = Rarity.valuesCached()[ordinal];
									} else {
										rarity = Rarity.DEFAULT;
									}
									rune.rarity = rarity;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									final int ordinal = PackUtil.unpackInt(reader);
									UnitType unitType;
									// The restriction column is decoded with UnitType and stored
									// on each rune, falling back to UnitType.DEFAULT for an
									// unknown ordinal.
									if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
										unitType = UnitType.valuesCached()[ordinal];
									} else {
										unitType = UnitType.DEFAULT;
									}
									rune.heroRestriction = unitType;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									// Plain int column, one level per rune, read in list order.
									rune.level = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									// Plain int column, one star count per rune.
									rune.stars = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								// The bonus maps are rebuilt in phases: all per-rune sizes, then
								// all keys, then the value objects inside a block, then the
								// pairing. The three raw lists are indexed in parallel with the
								// rune list.
								final List sizes = new ArrayList();
								for (final RuneData rune : this.chatData.runes) {
									// Every rune gets a new empty map even if its size turns out
									// to be zero, so no rune keeps bonuses from a previous read.
									rune.bonuses = new HashMap(0);
									// Sizes for all runes come before any key. With two runes of
									// sizes 2 and 1, the input holds 2, 1, then three key strings.
									sizes.add(unpackBoundedSize(reader));
								}
								final List keys = new ArrayList();
								int index = 0;
								for (final RuneData rune : this.chatData.runes) {
									keys.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										// Keys are strings, read for the first rune's entries,
										// then the second's, following the sizes captured above.
										final String key = PackUtil.unpackString(reader);
										((List) keys.get(index)).add(key);
									}
									++index;
								}
								final List values = new ArrayList();
								// The bonus value columns sit in their own block, closed before
								// the maps are assembled below.
								reader.beginBlock();
								index = 0;
								for (final RuneData rune : this.chatData.runes) {
									values.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										// Empty placeholders are created first so that the
										// following columns can fill statType, bonusType and
										// subLevel across all bonuses of all runes.
										final RuneBonusData bonus = new RuneBonusData();
										((List) values.get(index)).add(bonus);
									}
									++index;
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final RuneData rune : this.chatData.runes) {
											for (final RuneBonusData bonus : (List<RuneBonusData>) values.get(index)) {
												// statType is a string column covering every bonus
												// of every rune, walked rune by rune.
												bonus.statType = PackUtil.unpackString(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final RuneData rune : this.chatData.runes) {
											for (final RuneBonusData bonus : (List<RuneBonusData>) values.get(index)) {
												final int ordinal = PackUtil.unpackInt(reader);
												RuneBonusType bonusType;
												// Unknown bonus type ordinals fall back to
												// RuneBonusType.DEFAULT rather than failing.
												if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
													bonusType = RuneBonusType.valuesCached()[ordinal];
												} else {
													bonusType = RuneBonusType.DEFAULT;
												}
												bonus.bonusType = bonusType;
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final RuneData rune : this.chatData.runes) {
											for (final RuneBonusData bonus : (List<RuneBonusData>) values.get(index)) {
												// subLevel is an int column with one entry per
												// bonus, in the same rune-by-rune order.
												bonus.subLevel = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								reader.endBlock();
								index = 0;
								// Pairs the i-th key with the i-th value for each rune; since
								// these are map puts, a key that repeats within one rune keeps
								// only its later value.
								for (final RuneData rune : this.chatData.runes) {
									final List entryKeys = (List) keys.get(index);
									final List entryValues = (List) values.get(index);
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										((Map) rune.bonuses).put(entryKeys.get(i), entryValues.get(i));
									}
									++index;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final RuneData rune : this.chatData.runes) {
									// fusionPoints is the last rune column; one int per rune.
									rune.fusionPoints = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						// Closes the rune-list block opened before the rune count.
						reader.endBlock();
						break;
					case ABORT:	return false;
					}
				}
				reader.endBlock();
				break;
			case ABORT:	return false;
			}
		}
		// Reached when the section is absent, when shouldReadNext returns something other than
		// READ or ABORT, or after a full read.
		return true;
	}

	/**
	 * Reads the lineup inside the chat payload into chatData.heroes, with the same column layout
	 * that innerReadFieldHeroes uses for the top-level lineup. Returns false on any ABORT and true
	 * otherwise.
	 */
	protected boolean innerReadFieldChatData_Heroes(MessageReader reader) throws IOException {
		// Unlike innerReadFieldHeroes, this helper opens the outer block unconditionally and
		// closes it just before returning true.
		reader.beginBlock();
		// The lineup is replaced before its count is read, so an absent count column leaves this
		// new Lineup as it was constructed.
		this.chatData.heroes = new Lineup();
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
			case READ:
				reader.beginBlock();
				// The hero count is bounded by the bytes left; if this column is not READ, none of
				// the per-hero columns in this section is read at all.
				final int heroCount = unpackBoundedSize(reader);
				this.chatData.heroes.lineup = new ArrayList<>(heroCount);
				// All heroes are created before any attribute, since each following column assigns
				// one attribute to every hero in list order.
				for (int i = 0; i < heroCount; ++i) {
					final HeroData hero = new HeroData();
					this.chatData.heroes.lineup.add(hero);
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							final int ordinal = PackUtil.unpackInt(reader);
							UnitType type;
							// Unit type ordinals outside UnitType's cached values become
							// UnitType.DEFAULT.
							if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
								type = UnitType.valuesCached()[ordinal];
							} else {
								type = UnitType.DEFAULT;
							}
							hero.type = type;
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							final int ordinal = PackUtil.unpackInt(reader);
							Rarity rarity;
							// Rarity uses the same in-range-or-DEFAULT rule as the other enum
							// columns.
							if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
								rarity = Rarity.valuesCached()[ordinal];
							} else {
								rarity = Rarity.DEFAULT;
							}
							hero.rarity = rarity;
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// level, eXP and stars below are plain int columns, one value per
							// hero, in list order.
							hero.level = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							hero.eXP = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							hero.stars = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ: {
						// Skill maps are read in four passes: one size per hero, then every hero's
						// keys, then every hero's values, then pairing. This map has no inner
						// block, unlike the item, mode and rune maps.
						final List sizes = new ArrayList();
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// EnumMap keyed by SkillType; each hero gets a new one even when its
							// size is zero.
							hero.skills = new EnumMap(SkillType.class);
							sizes.add(unpackBoundedSize(reader));
						}
						final List keys = new ArrayList();
						int index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							keys.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								final int ordinal = PackUtil.unpackInt(reader);
								SkillType skillType;
								// Duplicate-key example: keys with ordinals 2, 99 and 77 and
								// values 5, 6 and 7. If 99 and 77 are both past the end of
								// SkillType's values, they both become DEFAULT, and after pairing
								// DEFAULT holds 7.
								if (ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
									skillType = SkillType.valuesCached()[ordinal];
								} else {
									skillType = SkillType.DEFAULT;
								}
								((List) keys.get(index)).add(skillType);
							}
							++index;
						}
						final List values = new ArrayList();
						index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							values.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								// Skill values are plain ints, boxed when stored in the raw list.
								final int value = PackUtil.unpackInt(reader);
								((List) values.get(index)).add(value);
							}
							++index;
						}
						index = 0;
						// Pairs keys and values by position for each hero; the index walks the
						// parallel lists in the same order as the lineup.
						for (final HeroData hero : this.chatData.heroes.lineup) {
							final List entryKeys = (List) keys.get(index);
							final List entryValues = (List) values.get(index);
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								((Map) hero.skills).put(entryKeys.get(i), entryValues.get(i));
							}
							++index;
						}
						break;
					}
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ: {
						final List sizes = new ArrayList();
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// Equipped items are keyed by HeroEquipSlot in a new EnumMap per hero.
							hero.items = new EnumMap(HeroEquipSlot.class);
							sizes.add(unpackBoundedSize(reader));
						}
						final List keys = new ArrayList();
						int index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							keys.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								final int ordinal = PackUtil.unpackInt(reader);
								HeroEquipSlot slot;
								if (ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
									slot = HeroEquipSlot.valuesCached()[ordinal];
								} else {
									// An unknown slot ordinal falls back to HeroEquipSlot.ONE here
									// rather than to a DEFAULT constant.
									slot = HeroEquipSlot.ONE;
								}
								((List) keys.get(index)).add(slot);
							}
							++index;
						}
						final List values = new ArrayList();
						// The item value columns sit inside their own block, closed before the
						// maps are filled.
						reader.beginBlock();
						index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							values.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								// Placeholder items are created per entry so the following columns
								// can fill type, stars, totalPoints and enchantMaterialPoints.
								final EquippedItemData item = new EquippedItemData();
								((List) values.get(index)).add(item);
							}
							++index;
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final EquippedItemData item : (List<EquippedItemData>) values.get(index)) {
										final int ordinal = PackUtil.unpackInt(reader);
										ItemType type;
										// Item type ordinals outside ItemType's cached values
										// become ItemType.DEFAULT.
										if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
											type = ItemType.valuesCached()[ordinal];
										} else {
											type = ItemType.DEFAULT;
										}
										item.type = type;
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final EquippedItemData item : (List<EquippedItemData>) values.get(index)) {
										// stars, totalPoints and enchantMaterialPoints are int
										// columns walked hero by hero, then item by item within
										// each hero.
										item.stars = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final EquippedItemData item : (List<EquippedItemData>) values.get(index)) {
										item.totalPoints = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final EquippedItemData item : (List<EquippedItemData>) values.get(index)) {
										item.enchantMaterialPoints = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						reader.endBlock();
						index = 0;
						// The items reach the maps only after their block is closed, paired by
						// position with the slot keys read earlier.
						for (final HeroData hero : this.chatData.heroes.lineup) {
							final List entryKeys = (List) keys.get(index);
							final List entryValues = (List) values.get(index);
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								((Map) hero.items).put(entryKeys.get(i), entryValues.get(i));
							}
							++index;
						}
						break;
					}
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// heroNum is a plain int column, one value per hero.
							hero.heroNum = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ: {
						final List sizes = new ArrayList();
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// Per-mode battle data is keyed by GameMode in a new EnumMap per hero.
							hero.modePersistentData = new EnumMap<>(GameMode.class);
							sizes.add(unpackBoundedSize(reader));
						}
						final List keys = new ArrayList();
						int index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							keys.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								final int ordinal = PackUtil.unpackInt(reader);
								GameMode gameMode;
								if (ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
									gameMode = GameMode.valuesCached()[ordinal];
								} else {
									// An unknown game mode ordinal falls back to
									// GameMode.CAMPAIGN.
									gameMode = GameMode.CAMPAIGN;
								}
								((List) keys.get(index)).add(gameMode);
							}
							++index;
						}
						final List values = new ArrayList();
						// The battle data columns sit in a block that closes before the mode maps
						// are filled.
						reader.beginBlock();
						index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							values.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								// Placeholder battle data entries are created first so that the
								// following columns can fill them.
								final HeroBattleData battleData = new HeroBattleData();
								((List) values.get(index)).add(battleData);
							}
							++index;
						}
						final UnitType defaultUnitType = UnitType.DEFAULT;
						if (reader.available() != 0) {
							switch (this.shouldReadNext(32, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(index)) {
										// The unit type is read off the stream but not stored.
										final int ordinal = PackUtil.unpackInt(reader);
										UnitType unitType;
										if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
											unitType = UnitType.valuesCached()[ordinal];
										} else {
											unitType = UnitType.DEFAULT;
										}
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(index)) {
										// health and energy are int columns with one value per
										// battle data entry, walked hero by hero.
										battleData.health = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(index)) {
										battleData.energy = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								// The extra maps sit one level deeper, with one size per battle
								// data entry across all heroes. dataIndex runs over that flat
								// order: if hero 0 has two modes and hero 1 has one, there are
								// three sizes at indices 0, 1 and 2.
								final List extraSizes = new ArrayList();
								int heroIndex = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(heroIndex)) {
										// Each battle data entry gets a new EnumMap keyed by
										// HeroBattleDataExtraType before its size is read.
										battleData.extra = new EnumMap(HeroBattleDataExtraType.class);
										extraSizes.add(unpackBoundedSize(reader));
									}
									++heroIndex;
								}
								final List extraKeys = new ArrayList();
								heroIndex = 0;
								int dataIndex = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(heroIndex)) {
										extraKeys.add(new ArrayList());
										final int size = (int) extraSizes.get(dataIndex);
										for (int i = 0; i < size; ++i) {
											final int ordinal = PackUtil.unpackInt(reader);
											HeroBattleDataExtraType extraType;
											// Unknown extra type ordinals become
											// HeroBattleDataExtraType.DEFAULT, so two unknown keys
											// on one entry collapse into a single map key.
											if (ordinal >= 0
													&& ordinal < HeroBattleDataExtraType.valuesCached().length) {
												extraType = HeroBattleDataExtraType
														.valuesCached()[ordinal];
											} else {
												extraType = HeroBattleDataExtraType.DEFAULT;
											}
											((List) extraKeys.get(dataIndex)).add(extraType);
										}
										++dataIndex;
									}
									++heroIndex;
								}
								final List extraValues = new ArrayList();
								heroIndex = 0;
								dataIndex = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(heroIndex)) {
										extraValues.add(new ArrayList());
										final int size = (int) extraSizes.get(dataIndex);
										for (int i = 0; i < size; ++i) {
											// Extra values are strings, read in the same flat
											// entry order as their keys.
											final String value = PackUtil.unpackString(reader);
											((List) extraValues.get(dataIndex)).add(value);
										}
										++dataIndex;
									}
									++heroIndex;
								}
								heroIndex = 0;
								dataIndex = 0;
								// heroIndex selects each hero's battle data list, while dataIndex
								// keeps counting across heroes to find the matching key and value
								// lists.
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(heroIndex)) {
										final List entryKeys = (List) extraKeys.get(dataIndex);
										final List entryValues = (List) extraValues.get(dataIndex);
										final int size = (int) extraSizes.get(dataIndex);
										for (int i = 0; i < size; ++i) {
											((Map) battleData.extra).put(entryKeys.get(i), entryValues.get(i));
										}
										++dataIndex;
									}
									++heroIndex;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						reader.endBlock();
						index = 0;
						// Fills each hero's mode map from the parallel key and value lists once
						// the battle data block has been closed.
						for (final HeroData hero : this.chatData.heroes.lineup) {
							final List entryKeys = (List) keys.get(index);
							final List entryValues = (List) values.get(index);
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								((Map) hero.modePersistentData).put(entryKeys.get(i), entryValues.get(i));
							}
							++index;
						}
						break;
					}
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// isMercenary and isLegendary are boolean columns with one value per
							// hero.
							hero.isMercenary = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							hero.isLegendary = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// The skin is decoded as an ItemType, falling back to ItemType.DEFAULT
							// for an unknown ordinal.
							final int ordinal = PackUtil.unpackInt(reader);
							ItemType type;
							if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
								type = ItemType.valuesCached()[ordinal];
							} else {
								type = ItemType.DEFAULT;
							}
							hero.skin = type;
						}
						break;
					case ABORT:	return false;
					}
				}
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ: {
						final List sizes = new ArrayList();
						for (final HeroData hero : this.chatData.heroes.lineup) {
							// Hero runes are keyed by RuneEquipSlot, with one map per hero created
							// before the sizes are read.
							hero.runes = new EnumMap(RuneEquipSlot.class);
							sizes.add(unpackBoundedSize(reader));
						}
						final List keys = new ArrayList();
						int index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							keys.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								final int ordinal = PackUtil.unpackInt(reader);
								RuneEquipSlot slot;
								if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
									slot = RuneEquipSlot.valuesCached()[ordinal];
								} else {
									// Unknown slot ordinals become RuneEquipSlot.DEFAULT, so
									// repeated unknown slots overwrite each other when paired.
									slot = RuneEquipSlot.DEFAULT;
								}
								((List) keys.get(index)).add(slot);
							}
							++index;
						}
						final List values = new ArrayList();
						// Opens the rune value block, closed after the fusionPoints column and
						// before the rune maps are filled.
						reader.beginBlock();
						index = 0;
						for (final HeroData hero : this.chatData.heroes.lineup) {
							values.add(new ArrayList());
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								// Rune placeholders are created per hero and per slot so the
								// columns below can fill them in hero-then-rune order.
								final RuneData rune = new RuneData();
								((List) values.get(index)).add(rune);
							}
							++index;
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										// Rune ids are long values; the remaining rune columns
										// mirror those read for the chat payload's rune list.
										rune.iD = PackUtil.unpackLong(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										final int ordinal = PackUtil.unpackInt(reader);
										RuneSetType type;
										if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
											type = RuneSetType.valuesCached()[ordinal];
										} else {
											type = RuneSetType.DEFAULT;
										}
										rune.type = type;
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										final int ordinal = PackUtil.unpackInt(reader);
										RuneEquipSlot slot;
										if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
											slot = RuneEquipSlot.valuesCached()[ordinal];
										} else {
											slot = RuneEquipSlot.DEFAULT;
										}
										rune.slot = slot;
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										final int ordinal = PackUtil.unpackInt(reader);
										Rarity rarity;
										if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
											rarity = Rarity.valuesCached()[ordinal];
										} else {
											rarity = Rarity.DEFAULT;
										}
										rune.rarity = rarity;
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										final int ordinal = PackUtil.unpackInt(reader);
										UnitType unitType;
										if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
											unitType = UnitType.valuesCached()[ordinal];
										} else {
											unitType = UnitType.DEFAULT;
										}
										rune.heroRestriction = unitType;
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										rune.level = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										rune.stars = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								// Bonus sizes are flat across all heroes' runes: with hero 0
								// holding two runes and hero 1 holding one, three sizes are read
								// and runeIndex runs from 0 to 2.
								final List bonusSizes = new ArrayList();
								int heroIndex = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
										// Every rune in every hero's list gets a fresh empty
										// HashMap, even when its size is zero.
										rune.bonuses = new HashMap(0);
										bonusSizes.add(unpackBoundedSize(reader));
									}
									++heroIndex;
								}
								final List bonusKeys = new ArrayList();
								heroIndex = 0;
								int runeIndex = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
										bonusKeys.add(new ArrayList());
										final int size = (int) bonusSizes.get(runeIndex);
										for (int i = 0; i < size; ++i) {
											final String key = PackUtil.unpackString(reader);
											((List) bonusKeys.get(runeIndex)).add(key);
										}
										++runeIndex;
									}
									++heroIndex;
								}
								final List bonusValues = new ArrayList();
								// The bonus value columns of all runes share this block, closed
								// before the bonus maps are assembled.
								reader.beginBlock();
								heroIndex = 0;
								runeIndex = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
										bonusValues.add(new ArrayList());
										final int size = (int) bonusSizes.get(runeIndex);
										for (int i = 0; i < size; ++i) {
											final RuneBonusData bonus = new RuneBonusData();
											((List) bonusValues.get(runeIndex)).add(bonus);
										}
										++runeIndex;
									}
									++heroIndex;
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										heroIndex = 0;
										runeIndex = 0;
										for (final HeroData hero : this.chatData.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												for (final RuneBonusData bonus : (List<RuneBonusData>) bonusValues
														.get(runeIndex)) {
													bonus.statType = PackUtil.unpackString(reader);
												}
												++runeIndex;
											}
											++heroIndex;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										heroIndex = 0;
										runeIndex = 0;
										for (final HeroData hero : this.chatData.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												for (final RuneBonusData bonus : (List<RuneBonusData>) bonusValues
														.get(runeIndex)) {
													final int ordinal = PackUtil.unpackInt(reader);
													RuneBonusType runeBonusType;
													if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
														runeBonusType = RuneBonusType.valuesCached()[ordinal];
													} else {
														runeBonusType = RuneBonusType.DEFAULT;
													}
													bonus.bonusType = runeBonusType;
												}
												++runeIndex;
											}
											++heroIndex;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										heroIndex = 0;
										runeIndex = 0;
										for (final HeroData hero : this.chatData.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												for (final RuneBonusData bonus : (List<RuneBonusData>) bonusValues
														.get(runeIndex)) {
													bonus.subLevel = PackUtil.unpackInt(reader);
												}
												++runeIndex;
											}
											++heroIndex;
										}
										break;
									case ABORT:	return false;
									}
								}
								reader.endBlock();
								heroIndex = 0;
								runeIndex = 0;
								// heroIndex picks each hero's rune list, while runeIndex continues
								// across heroes to reach the matching bonus keys, values and size.
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
										final List entryKeys = (List) bonusKeys.get(runeIndex);
										final List entryValues = (List) bonusValues.get(runeIndex);
										final int size = (int) bonusSizes.get(runeIndex);
										for (int i = 0; i < size; ++i) {
											((Map) rune.bonuses).put(entryKeys.get(i), entryValues.get(i));
										}
										++runeIndex;
									}
									++heroIndex;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								index = 0;
								for (final HeroData hero : this.chatData.heroes.lineup) {
									for (final RuneData rune : (List<RuneData>) values.get(index)) {
										// fusionPoints closes the rune columns, one int per rune
										// in hero-then-rune order.
										rune.fusionPoints = PackUtil.unpackInt(reader);
									}
									++index;
								}
								break;
							case ABORT:	return false;
							}
						}
						reader.endBlock();
						index = 0;
						// The runes are put into each hero's slot map only after their block is
						// closed; a slot that appears twice keeps the later rune.
						for (final HeroData hero : this.chatData.heroes.lineup) {
							final List entryKeys = (List) keys.get(index);
							final List entryValues = (List) values.get(index);
							final int size = (int) sizes.get(index);
							for (int i = 0; i < size; ++i) {
								((Map) hero.runes).put(entryKeys.get(i), entryValues.get(i));
							}
							++index;
						}
						break;
					}
					case ABORT:	return false;
					}
				}
				// Closes the block opened before the hero count.
				reader.endBlock();
				break;
			case ABORT:	return false;
			}
		}
		// Closes the block opened at the start of this helper, and only on the path that returns
		// true.
		reader.endBlock();
		return true;
	}

	/**
	 * Reads the top-level heroes section into this.heroes, with the same column and map layout as
	 * the chat payload's lineup. If the input is exhausted or the section is not READ, the
	 * existing heroes value is kept and true is returned.
	 */
	protected boolean innerReadFieldHeroes(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
			case READ:
				// This outer block is opened only when the section is present, and it pairs with
				// the endBlock just before the final break.
				reader.beginBlock();
				// A new Lineup replaces the old one before any content is read, so a section that
				// holds no count column yields a freshly constructed lineup.
				this.heroes = new Lineup();
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						// Opens the lineup block that wraps the count and all per-hero columns; it
						// is closed after the rune column.
						reader.beginBlock();
						// A count larger than the bytes left, or a negative one, throws
						// IOException before any list is allocated.
						final int heroCount = unpackBoundedSize(reader);
						this.heroes.lineup = new ArrayList<>(heroCount);
						// Heroes are created up front because every column below sets one
						// attribute for all heroes before the next column starts.
						for (int i = 0; i < heroCount; ++i) {
							final HeroData hero = new HeroData();
							this.heroes.lineup.add(hero);
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									final int ordinal = PackUtil.unpackInt(reader);
									UnitType type;
									// Unit type ordinals outside the cached values become
									// UnitType.DEFAULT rather than throwing.
									if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
										type = UnitType.valuesCached()[ordinal];
									} else {
										type = UnitType.DEFAULT;
									}
									hero.type = type;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									final int ordinal = PackUtil.unpackInt(reader);
									Rarity rarity;
									// Rarity follows the same rule: in range picks the constant,
									// out of range picks Rarity.DEFAULT.
									if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
										rarity = Rarity.valuesCached()[ordinal];
									} else {
										rarity = Rarity.DEFAULT;
									}
									hero.rarity = rarity;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									// level, eXP and stars are int columns with one value per
									// hero, in lineup order.
									hero.level = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									hero.eXP = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									hero.stars = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								final List sizes = new ArrayList();
								for (final HeroData hero : this.heroes.lineup) {
									// Skills use a new EnumMap keyed by SkillType per hero; the
									// sizes for all heroes are read before any key.
									hero.skills = new EnumMap(SkillType.class);
									sizes.add(unpackBoundedSize(reader));
								}
								final List keys = new ArrayList();
								int index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									keys.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										final int ordinal = PackUtil.unpackInt(reader);
										SkillType skillType;
										// Unknown skill ordinals become SkillType.DEFAULT, so
										// duplicates can arise and the later value wins when
										// paired.
										if (ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
											skillType = SkillType.valuesCached()[ordinal];
										} else {
											skillType = SkillType.DEFAULT;
										}
										((List) keys.get(index)).add(skillType);
									}
									++index;
								}
								final List values = new ArrayList();
								index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									values.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										// Skill values are ints read after all keys, in the same
										// hero order as the sizes.
										final int value = PackUtil.unpackInt(reader);
										((List) values.get(index)).add(value);
									}
									++index;
								}
								index = 0;
								// Pairs the i-th skill key with the i-th value for each hero.
								for (final HeroData hero : this.heroes.lineup) {
									final List entryKeys = (List) keys.get(index);
									final List entryValues = (List) values.get(index);
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										((Map) hero.skills).put(entryKeys.get(i), entryValues.get(i));
									}
									++index;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								final List sizes = new ArrayList();
								for (final HeroData hero : this.heroes.lineup) {
									// Item maps are keyed by HeroEquipSlot, with one new EnumMap
									// per hero.
									hero.items = new EnumMap(HeroEquipSlot.class);
									sizes.add(unpackBoundedSize(reader));
								}
								final List keys = new ArrayList();
								int index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									keys.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										final int ordinal = PackUtil.unpackInt(reader);
										HeroEquipSlot slot;
										if (ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
											slot = HeroEquipSlot.valuesCached()[ordinal];
										} else {
											// An unknown slot ordinal maps to HeroEquipSlot.ONE in
											// this layout.
											slot = HeroEquipSlot.ONE;
										}
										((List) keys.get(index)).add(slot);
									}
									++index;
								}
								final List values = new ArrayList();
								// The item value columns are wrapped in a block that closes before
								// the item maps are filled.
								reader.beginBlock();
								index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									values.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										// Items are created empty first; the next four columns
										// fill type, stars, totalPoints and enchantMaterialPoints
										// across every hero's items.
										final EquippedItemData item = new EquippedItemData();
										((List) values.get(index)).add(item);
									}
									++index;
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final EquippedItemData item : (List<EquippedItemData>) values
													.get(index)) {
												final int ordinal = PackUtil.unpackInt(reader);
												ItemType type;
												// Item type ordinals outside ItemType's cached
												// values fall back to ItemType.DEFAULT.
												if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
													type = ItemType.valuesCached()[ordinal];
												} else {
													type = ItemType.DEFAULT;
												}
												item.type = type;
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final EquippedItemData item : (List<EquippedItemData>) values
													.get(index)) {
												item.stars = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final EquippedItemData item : (List<EquippedItemData>) values
													.get(index)) {
												item.totalPoints = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final EquippedItemData item : (List<EquippedItemData>) values
													.get(index)) {
												item.enchantMaterialPoints = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								reader.endBlock();
								index = 0;
								// Fills each hero's item map by position once the item block is
								// closed.
								for (final HeroData hero : this.heroes.lineup) {
									final List entryKeys = (List) keys.get(index);
									final List entryValues = (List) values.get(index);
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										((Map) hero.items).put(entryKeys.get(i), entryValues.get(i));
									}
									++index;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									// heroNum is one int per hero.
									hero.heroNum = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								final List sizes = new ArrayList();
								for (final HeroData hero : this.heroes.lineup) {
									// Battle data per game mode goes into a new EnumMap keyed by
									// GameMode for each hero.
									hero.modePersistentData = new EnumMap<>(GameMode.class);
									sizes.add(unpackBoundedSize(reader));
								}
								final List keys = new ArrayList();
								int index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									keys.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										final int ordinal = PackUtil.unpackInt(reader);
										GameMode gameMode;
										if (ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
											gameMode = GameMode.valuesCached()[ordinal];
										} else {
											// Unknown mode ordinals fall back to
											// GameMode.CAMPAIGN, so two unknown modes for one hero
											// collapse into one key.
											gameMode = GameMode.CAMPAIGN;
										}
										((List) keys.get(index)).add(gameMode);
									}
									++index;
								}
								final List values = new ArrayList();
								// The battle data value columns share one block, closed before the
								// mode maps are filled.
								reader.beginBlock();
								index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									values.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										final HeroBattleData battleData = new HeroBattleData();
										((List) values.get(index)).add(battleData);
									}
									++index;
								}
								final UnitType defaultUnitType = UnitType.DEFAULT;
								if (reader.available() != 0) {
									switch (this.shouldReadNext(32, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(index)) {
												// The unit type is read off the stream but not stored.
												final int ordinal = PackUtil.unpackInt(reader);
												UnitType unitType;
												if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
													unitType = UnitType.valuesCached()[ordinal];
												} else {
													unitType = UnitType.DEFAULT;
												}
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(index)) {
												// health and energy are int columns walked hero by
												// hero, then entry by entry within each hero.
												battleData.health = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(index)) {
												battleData.energy = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ: {
										// Extra maps hang off each battle data entry; one size is
										// read per entry across all heroes, and dataIndex follows
										// that flat order.
										final List extraSizes = new ArrayList();
										int heroIndex = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(heroIndex)) {
												battleData.extra = new EnumMap(HeroBattleDataExtraType.class);
												extraSizes.add(unpackBoundedSize(reader));
											}
											++heroIndex;
										}
										final List extraKeys = new ArrayList();
										heroIndex = 0;
										int dataIndex = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values
													.get(heroIndex)) {
												extraKeys.add(new ArrayList());
												final int size = (int) extraSizes.get(dataIndex);
												for (int i = 0; i < size; ++i) {
													// Extra keys are decoded as HeroBattleDataExtraType
													// ordinals, falling back to DEFAULT for unknown
													// values.
													final int ordinal = PackUtil.unpackInt(reader);
													HeroBattleDataExtraType extraType;
													if (ordinal >= 0 && ordinal < HeroBattleDataExtraType
															.valuesCached().length) {
														extraType = HeroBattleDataExtraType
																.valuesCached()[ordinal];
													} else {
														extraType = HeroBattleDataExtraType.DEFAULT;
													}
													((List) extraKeys.get(dataIndex)).add(extraType);
												}
												++dataIndex;
											}
											++heroIndex;
										}
										final List extraValues = new ArrayList();
										heroIndex = 0;
										dataIndex = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values
													.get(heroIndex)) {
												extraValues.add(new ArrayList());
												final int size = (int) extraSizes.get(dataIndex);
												for (int i = 0; i < size; ++i) {
													// Extra values are strings read in the same flat
													// entry order as the keys.
													final String value = PackUtil.unpackString(reader);
													((List) extraValues.get(dataIndex)).add(value);
												}
												++dataIndex;
											}
											++heroIndex;
										}
										heroIndex = 0;
										dataIndex = 0;
										// heroIndex and dataIndex advance together so each entry
										// is paired with its own key and value lists.
										for (final HeroData hero : this.heroes.lineup) {
											for (final HeroBattleData battleData : (List<HeroBattleData>) values.get(heroIndex)) {
												final List entryKeys = (List) extraKeys.get(dataIndex);
												final List entryValues = (List) extraValues.get(dataIndex);
												final int size = (int) extraSizes.get(dataIndex);
												for (int i = 0; i < size; ++i) {
													((Map) battleData.extra).put(entryKeys.get(i), entryValues.get(i));
												}
												++dataIndex;
											}
											++heroIndex;
										}
										break;
									}
									case ABORT:	return false;
									}
								}
								reader.endBlock();
								index = 0;
								// Mode maps are filled by position after the battle data block has
								// been closed.
								for (final HeroData hero : this.heroes.lineup) {
									final List entryKeys = (List) keys.get(index);
									final List entryValues = (List) values.get(index);
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										((Map) hero.modePersistentData).put(entryKeys.get(i), entryValues.get(i));
									}
									++index;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									// isMercenary and isLegendary are boolean columns, one value
									// per hero.
									hero.isMercenary = PackUtil.unpackBoolean(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									hero.isLegendary = PackUtil.unpackBoolean(reader);
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (final HeroData hero : this.heroes.lineup) {
									// The skin column is decoded as an ItemType, with
									// ItemType.DEFAULT for unknown ordinals.
									final int ordinal = PackUtil.unpackInt(reader);
									ItemType type;
									if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
										type = ItemType.valuesCached()[ordinal];
									} else {
										type = ItemType.DEFAULT;
									}
									hero.skin = type;
								}
								break;
							case ABORT:	return false;
							}
						}
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								final List sizes = new ArrayList();
								for (final HeroData hero : this.heroes.lineup) {
									// Rune maps are keyed by RuneEquipSlot, one new EnumMap per
									// hero, and all sizes are read before any slot key.
									hero.runes = new EnumMap(RuneEquipSlot.class);
									sizes.add(unpackBoundedSize(reader));
								}
								final List keys = new ArrayList();
								int index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									keys.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										final int ordinal = PackUtil.unpackInt(reader);
										RuneEquipSlot slot;
										if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
											slot = RuneEquipSlot.valuesCached()[ordinal];
										} else {
											slot = RuneEquipSlot.DEFAULT;
										}
										((List) keys.get(index)).add(slot);
									}
									++index;
								}
								final List values = new ArrayList();
								// The rune value columns sit in a block that closes after
								// fusionPoints, before the rune maps are filled.
								reader.beginBlock();
								index = 0;
								for (final HeroData hero : this.heroes.lineup) {
									values.add(new ArrayList());
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										final RuneData rune = new RuneData();
										((List) values.get(index)).add(rune);
									}
									++index;
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												// Rune ids are longs; the set type, slot, rarity and
												// hero restriction columns that follow each decode
												// an enum ordinal with a DEFAULT fallback.
												rune.iD = PackUtil.unpackLong(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												final int ordinal = PackUtil.unpackInt(reader);
												RuneSetType type;
												if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
													type = RuneSetType.valuesCached()[ordinal];
												} else {
													type = RuneSetType.DEFAULT;
												}
												rune.type = type;
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												final int ordinal = PackUtil.unpackInt(reader);
												RuneEquipSlot slot;
												if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
													slot = RuneEquipSlot.valuesCached()[ordinal];
												} else {
													slot = RuneEquipSlot.DEFAULT;
												}
												rune.slot = slot;
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												final int ordinal = PackUtil.unpackInt(reader);
												Rarity rarity;
												if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
													rarity = Rarity.valuesCached()[ordinal];
												} else {
													rarity = Rarity.DEFAULT;
												}
												rune.rarity = rarity;
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												final int ordinal = PackUtil.unpackInt(reader);
												UnitType unitType;
												if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
													unitType = UnitType.valuesCached()[ordinal];
												} else {
													unitType = UnitType.DEFAULT;
												}
												rune.heroRestriction = unitType;
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												// level and stars are int columns with one value per
												// rune in hero-then-rune order.
												rune.level = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												rune.stars = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ: {
										// Bonus sizes are read for every rune of every hero before
										// any key, with runeIndex counting across heroes in the
										// passes below.
										final List bonusSizes = new ArrayList();
										int heroIndex = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												rune.bonuses = new HashMap(0);
												bonusSizes.add(unpackBoundedSize(reader));
											}
											++heroIndex;
										}
										final List bonusKeys = new ArrayList();
										heroIndex = 0;
										int runeIndex = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												bonusKeys.add(new ArrayList());
												final int size = (int) bonusSizes.get(runeIndex);
												for (int i = 0; i < size; ++i) {
													final String key = PackUtil.unpackString(reader);
													((List) bonusKeys.get(runeIndex)).add(key);
												}
												++runeIndex;
											}
											++heroIndex;
										}
										final List bonusValues = new ArrayList();
										// All bonus value columns share this block, closed before
										// the bonus maps are assembled.
										reader.beginBlock();
										heroIndex = 0;
										runeIndex = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												bonusValues.add(new ArrayList());
												final int size = (int) bonusSizes.get(runeIndex);
												for (int i = 0; i < size; ++i) {
													final RuneBonusData bonus = new RuneBonusData();
													((List) bonusValues.get(runeIndex)).add(bonus);
												}
												++runeIndex;
											}
											++heroIndex;
										}
										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												heroIndex = 0;
												runeIndex = 0;
												for (final HeroData hero : this.heroes.lineup) {
													for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
														for (final RuneBonusData bonus : (List<RuneBonusData>) bonusValues
																.get(runeIndex)) {
															bonus.statType = PackUtil.unpackString(reader);
														}
														++runeIndex;
													}
													++heroIndex;
												}
												break;
											case ABORT:	return false;
											}
										}
										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												heroIndex = 0;
												runeIndex = 0;
												for (final HeroData hero : this.heroes.lineup) {
													for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
														for (final RuneBonusData bonus : (List<RuneBonusData>) bonusValues
																.get(runeIndex)) {
															final int ordinal = PackUtil.unpackInt(reader);
															RuneBonusType runeBonusType;
															if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
																runeBonusType = RuneBonusType.valuesCached()[ordinal];
															} else {
																runeBonusType = RuneBonusType.DEFAULT;
															}
															bonus.bonusType = runeBonusType;
														}
														++runeIndex;
													}
													++heroIndex;
												}
												break;
											case ABORT:	return false;
											}
										}
										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												heroIndex = 0;
												runeIndex = 0;
												for (final HeroData hero : this.heroes.lineup) {
													for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
														for (final RuneBonusData bonus : (List<RuneBonusData>) bonusValues
																.get(runeIndex)) {
															bonus.subLevel = PackUtil.unpackInt(reader);
														}
														++runeIndex;
													}
													++heroIndex;
												}
												break;
											case ABORT:	return false;
											}
										}
										reader.endBlock();
										heroIndex = 0;
										runeIndex = 0;
										// Pairs bonus keys and values per rune; a string key that
										// repeats within one rune keeps its later value.
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(heroIndex)) {
												final List entryKeys = (List) bonusKeys.get(runeIndex);
												final List entryValues = (List) bonusValues.get(runeIndex);
												final int size = (int) bonusSizes.get(runeIndex);
												for (int i = 0; i < size; ++i) {
													((Map) rune.bonuses).put(entryKeys.get(i), entryValues.get(i));
												}
												++runeIndex;
											}
											++heroIndex;
										}
										break;
									}
									case ABORT:	return false;
									}
								}
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										index = 0;
										for (final HeroData hero : this.heroes.lineup) {
											for (final RuneData rune : (List<RuneData>) values.get(index)) {
												// fusionPoints is the last rune column.
												rune.fusionPoints = PackUtil.unpackInt(reader);
											}
											++index;
										}
										break;
									case ABORT:	return false;
									}
								}
								reader.endBlock();
								index = 0;
								// Puts each rune into its hero's slot map only after the rune
								// block is closed; a repeated slot keeps the later rune.
								for (final HeroData hero : this.heroes.lineup) {
									final List entryKeys = (List) keys.get(index);
									final List entryValues = (List) values.get(index);
									final int size = (int) sizes.get(index);
									for (int i = 0; i < size; ++i) {
										((Map) hero.runes).put(entryKeys.get(i), entryValues.get(i));
									}
									++index;
								}
								break;
							}
							case ABORT:	return false;
							}
						}
						// Closes the lineup block opened before the hero count.
						reader.endBlock();
						break;
					case ABORT:	return false;
					}
				}
				reader.endBlock();
				break;
			case ABORT:	return false;
			}
		}
		// True on a full read, an absent section, or a shouldReadNext result other than READ or
		// ABORT.
		return true;
	}

	/**
	 * Marker-based reader: each field is preceded by an int marker, and a marker other than 42
	 * stops the read, leaving that field and every later one at its current value. With required
	 * true, the availability test and the first marker read are both skipped.
	 */
	public void innerReadV1(final MessageReader reader, final boolean required) throws IOException {
		if (required || reader.available() != 0) {
			if (required || PackUtil.unpackInt(reader) == 42) {
				// A new Lineup is always installed on this path and then filled by its own
				// innerReadV1 with required false, following the same convention used here for
				// nested reads.
				this.heroes = new Lineup();
				this.heroes.innerReadV1(reader, false);
				if (reader.available() != 0) {
					// If the value after the heroes is, say, 41, nothing else is read, and sticky,
					// mOTD and chatData keep their values.
					if (PackUtil.unpackInt(reader) == 42) {
						this.sticky = PackUtil.unpackBoolean(reader);
						if (reader.available() != 0) {
							if (PackUtil.unpackInt(reader) == 42) {
								this.mOTD = PackUtil.unpackBoolean(reader);
								if (reader.available() != 0) {
									// chatData is replaced only after its marker matches;
									// otherwise the previous instance stays in place.
									if (PackUtil.unpackInt(reader) == 42) {
										(this.chatData = new ChatExtra()).innerReadV1(reader, false);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads a collection size and rejects it when it is negative or larger than the remaining byte
	 * count. For example, a count of 500 with 120 bytes left throws IOException instead of
	 * preallocating a list of 500.
	 */
	private static int unpackBoundedSize(final MessageReader reader) throws IOException {
		final int size = PackUtil.unpackSize(reader);
		if (size < 0 || size > reader.available()) {
			throw new IOException("Invalid element count " + size);
		}
		return size;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("GuildChatExtra [");
		builder.append("heroes=" + this.heroes);
		builder.append(", sticky=" + this.sticky);
		builder.append(", mOTD=" + this.mOTD);
		builder.append(", chatData=" + this.chatData);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the tagged layout read by innerRead: a 16 before each of the four fields, with heroes
	 * and chatData wrapped in blocks to match the beginBlock calls in their readers. All four
	 * fields are written every time, in the same order the reader expects.
	 */
	public void writeData(final BufferWriter writer) throws IOException {
		writer.write(16);
		writer.beginBlock();
		this.heroes.writeData(writer);
		writer.endBlock();
		// The flags are written as a tag followed by a packed boolean, with no block around them,
		// matching the direct unpackBoolean calls in innerRead.
		writer.write(16);
		PackUtil.packBoolean(writer, this.sticky);
		writer.write(16);
		PackUtil.packBoolean(writer, this.mOTD);
		writer.write(16);
		writer.beginBlock();
		this.chatData.writeData(writer);
		writer.endBlock();
	}

	/**
	 * Writes the marker layout read by innerReadV1: an int 42 before each field, in the order
	 * heroes, sticky, mOTD, chatData, so a reader that meets any other marker stops at that point.
	 */
	public void writeDataV1(final BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		this.heroes.writeDataV1(writer);
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.sticky);
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.mOTD);
		PackUtil.packInt(writer, 42);
		this.chatData.writeDataV1(writer);
	}
}
