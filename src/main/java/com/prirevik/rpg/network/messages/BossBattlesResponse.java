/*
 * Reads and writes a message holding a map from long keys to BossBattleResponse records, each with
 * opponent summaries and a deeply nested boss battle data tree. The reading constructor picks a
 * format from the first byte: 43 routes to the column-wise reader innerRead, and 42 routes to the
 * sequential innerReadV1. The column-wise reader and writeData store each field as one run across
 * every record, in a fixed order, behind marker values and nested blocks, so the two methods must
 * always change together. writeDataV1 and innerReadV1 are the sequential pair, which write and
 * read one whole record after another.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.ReadAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a single field. Every nested type's fields are read and written directly in this class, so
 * a field added to any nested record needs a matching pass in both innerReadFieldBossBattles and
 * writeData, at the same position in each.
 */
public class BossBattlesResponse extends NetworkMessage {
	/**
	 * Name passed to both NetworkMessage super constructors and returned by getFullName_Static.
	 */
	private static final String FULL_NAME = "BossBattlesResponse1";
	/**
	 * Starts as an empty map so a message built with the no-argument constructor can be written or
	 * printed at once. When either reader actually reads the field, it replaces this map with a
	 * new one rather than adding to it, so earlier contents are never merged with the decoded
	 * ones.
	 */
	public Map<Long, BossBattleResponse> bossBattles = new HashMap<Long, BossBattleResponse>(0);

	/**
	 * Builds an empty outgoing message. Callers fill bossBattles before calling writeData or
	 * writeDataV1.
	 */
	public BossBattlesResponse() {
		super(FULL_NAME);
	}

	/**
	 * Parses a message from source, choosing the decoding path from the first byte of the body.
	 */
	public BossBattlesResponse(MessageReader source) throws IOException {
		super(FULL_NAME, source);
		// An empty body is treated as a version 1 message with no boss battles, and bossBattles
		// keeps its empty initial value.
		if (source.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		// Reads one raw byte with read(), not a packed number, as the format selector.
		int version = source.read();
		switch (version) {
		// Column-wise format. The boolean that innerRead returns is not checked here. After an
		// ABORT, bossBattles holds whatever the field reader left, which is an empty map once that
		// reader has started on the field.
		case 43:
			innerRead(source);
			break;
		// Selects the sequential format. The version is set to V1 only after the zero-byte check
		// passes.
		case 42:
			// three zero bytes must follow the marker
			if (source.read() != 0 || source.read() != 0 || source.read() != 0) {
				// Because of short-circuit evaluation, reading stops at the first non-zero byte,
				// so one to three bytes may be consumed. The constructor then returns with the map
				// still empty and no version set by this code.
				return;
			}
			// backwardsCompatible is passed as true because the marker has already been consumed
			// here, so innerReadV1 skips both its availability check and its own leading-marker
			// check.
			setVersion(GruntVersion.V1);
			innerReadV1(source, true);
			break;
		default:
			// Any other first byte, for example 0 or 44, raises an unchecked RuntimeException
			// rather than an IOException, so callers catching only IOException will not see it.
			throw new RuntimeException("Incompatable grunt version '" + version + "'");
		}
	}

	/**
	 * Lets callers get the message name without building an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Reads the only field. Returns false when that field's decoding hit an ABORT, and true
	 * otherwise, including when nothing was left to read.
	 */
	protected boolean innerRead(MessageReader source) throws IOException {
		if (!innerReadFieldBossBattles(source)) return false;
		return true;
	}

	/**
	 * Converts a wire ordinal back into a UnitType and never throws on bad input. Any value
	 * outside 0 to length-1 becomes DEFAULT. For example, with five constants, 4 gives the last
	 * constant, while 5 or -1 give DEFAULT. Every UnitType read in this class goes through here.
	 */
	private static UnitType _get_enum_UnitType(int ordinal) {
		if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
			return UnitType.valuesCached()[ordinal];
		}
		return UnitType.DEFAULT;
	}

	/**
	 * Same bounds rule as the UnitType helper, with Rarity.DEFAULT as the fallback for ordinals
	 * this build does not know.
	 */
	private static Rarity _get_enum_Rarity(int ordinal) {
		if (ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
			return Rarity.valuesCached()[ordinal];
		}
		return Rarity.DEFAULT;
	}

	/**
	 * Used for summary skins, hero skins and equipped item types. Ordinals outside the ItemType
	 * range become ItemType.DEFAULT.
	 */
	private static ItemType _get_enum_ItemType(int ordinal) {
		if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
			return ItemType.valuesCached()[ordinal];
		}
		return ItemType.DEFAULT;
	}

	/**
	 * Decodes skill map keys. Every out-of-range key maps to DEFAULT, so several unknown keys for
	 * one hero collapse into a single map entry that holds the last value put for them.
	 */
	private static SkillType _get_enum_SkillType(int ordinal) {
		if (ordinal >= 0 && ordinal < SkillType.valuesCached().length) {
			return SkillType.valuesCached()[ordinal];
		}
		return SkillType.DEFAULT;
	}

	/**
	 * Unlike most helpers here, the fallback is the ONE constant. An unknown slot ordinal
	 * therefore lands on that slot and, being put later or earlier, can replace or be replaced by
	 * a real item stored under ONE in the same hero's map.
	 */
	private static HeroEquipSlot _get_enum_HeroEquipSlot(int ordinal) {
		if (ordinal >= 0 && ordinal < HeroEquipSlot.valuesCached().length) {
			return HeroEquipSlot.valuesCached()[ordinal];
		}
		return HeroEquipSlot.ONE;
	}

	/**
	 * Falls back to CAMPAIGN. An unknown mode key therefore merges with a genuine CAMPAIGN entry
	 * of the same hero, and whichever is put later wins.
	 */
	private static GameMode _get_enum_GameMode(int ordinal) {
		if (ordinal >= 0 && ordinal < GameMode.valuesCached().length) {
			return GameMode.valuesCached()[ordinal];
		}
		return GameMode.CAMPAIGN;
	}

	/**
	 * Decodes the keys of each per-mode extra string map. Ordinals outside the range become
	 * DEFAULT, with the same collapsing effect as the other enum-keyed maps.
	 */
	private static HeroBattleDataExtraType _get_enum_HeroBattleDataExtraType(int ordinal) {
		if (ordinal >= 0 && ordinal < HeroBattleDataExtraType.valuesCached().length) {
			return HeroBattleDataExtraType.valuesCached()[ordinal];
		}
		return HeroBattleDataExtraType.DEFAULT;
	}

	/**
	 * Used both for rune map keys and for each rune's own slot field. The two are read from
	 * separate columns and nothing here checks that they agree.
	 */
	private static RuneEquipSlot _get_enum_RuneEquipSlot(int ordinal) {
		if (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
			return RuneEquipSlot.valuesCached()[ordinal];
		}
		return RuneEquipSlot.DEFAULT;
	}

	/**
	 * Decodes each rune's set type, with DEFAULT for unknown ordinals.
	 */
	private static RuneSetType _get_enum_RuneSetType(int ordinal) {
		if (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
			return RuneSetType.valuesCached()[ordinal];
		}
		return RuneSetType.DEFAULT;
	}

	/**
	 * Decodes each rune bonus's type, with DEFAULT for unknown ordinals.
	 */
	private static RuneBonusType _get_enum_RuneBonusType(int ordinal) {
		if (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
			return RuneBonusType.valuesCached()[ordinal];
		}
		return RuneBonusType.DEFAULT;
	}

	/**
	 * Reads bossBattles in column order: first the count and every key, then one pass per nested
	 * field across all records, entering nested objects inside begin and end blocks. Each column
	 * is read only when bytes remain and shouldReadNext(16, source) returns READ. ABORT returns
	 * false at once. Because the switches have no default, any other result skips just that column
	 * and moves on. Objects are allocated before their fields are filled, so a skipped column
	 * leaves Java default values in every record.
	 */
	protected boolean innerReadFieldBossBattles(MessageReader source) throws IOException {
		// key bossBattles item Long
		if (source.available() != 0) {
			switch (shouldReadNext(16, source)) {
			case READ: {
				// A one-element list gives the top level the same length, keys and values list
				// shape used for the nested maps further down. Index 0 is the only entry ever
				// used.
				final List<Integer> _bossBattles_length_list = new ArrayList<Integer>();
				// The map is replaced by an empty one before any data is read. An ABORT anywhere
				// below therefore leaves bossBattles empty rather than partly filled.
				bossBattles = new HashMap<Long, BossBattleResponse>(0);
				// Entry count. Every later top-level pass runs exactly this many times, and the
				// final assembly loop does too.
				_bossBattles_length_list.add(PackUtil.unpackSize(source));
				final List<List<Long>> _bossBattles_keys_list = new ArrayList<List<Long>>();
				_bossBattles_keys_list.add(new ArrayList<Long>());
				// All keys are read before any value data. Duplicate keys are kept in this list,
				// but they collapse in the final put loop, where the later record replaces the
				// earlier one.
				for (int bossBattles_index = 0, _bossBattles_length = _bossBattles_length_list.get(0); bossBattles_index < _bossBattles_length; bossBattles_index++) {
					long _bossBattles_key_item = PackUtil.unpackLong(source);
					_bossBattles_keys_list.get(0).add(_bossBattles_key_item);
				}
				final List<List<BossBattleResponse>> _bossBattles_values_list = new ArrayList<List<BossBattleResponse>>();
				// Opens the block holding every value column. Its matching endBlock is the last
				// call before the map is assembled.
				source.beginBlock();
				_bossBattles_values_list.add(new ArrayList<BossBattleResponse>());
				// Allocates one empty record per key up front, so each following column fills the
				// records in the same order as the keys.
				for (int bossBattles_index = 0, _bossBattles_length = _bossBattles_length_list.get(0); bossBattles_index < _bossBattles_length; bossBattles_index++) {
					BossBattleResponse _bossBattles_value_item = new BossBattleResponse();
					_bossBattles_values_list.get(0).add(_bossBattles_value_item);
				}
				// eventID column: one packed long per record, in key order.
				if (source.available() != 0) {
					switch (shouldReadNext(16, source)) {
					case READ:
						for (BossBattleResponse n_value : _bossBattles_values_list.get(0)) {
							n_value.eventID = PackUtil.unpackLong(source);
						}
						break;
					case ABORT:
						return false;
					}
				}
				// Opponents column. It is a nested block whose first part is one size per record,
				// followed by the LineupSummary columns.
				if (source.available() != 0) {
					switch (shouldReadNext(16, source)) {
					case READ:
						// This block must be closed by the endBlock after the lineup pass,
						// whichever inner columns were read or skipped.
						source.beginBlock();
						for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
							// Example: with two records whose sizes are 1 and 2, three
							// LineupSummary objects are made. Each later opponent column then
							// reads three values in the order record0.opp0, record1.opp0,
							// record1.opp1.
							int opponents_length_index = PackUtil.unpackSize(source);
							n_bossBattles.opponents = new ArrayList<LineupSummary>(opponents_length_index);
							for (int opponents_index = 0; opponents_index < opponents_length_index; opponents_index++) {
								LineupSummary opponents_item = new LineupSummary();
								n_bossBattles.opponents.add(opponents_item);
							}
						}
						// Power column: one packed int per LineupSummary, walking records first
						// and then their opponents.
						if (source.available() != 0) {
							switch (shouldReadNext(16, source)) {
							case READ:
								for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
									for (LineupSummary n_opponents : n_bossBattles.opponents) {
										n_opponents.power = PackUtil.unpackInt(source);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Lineup column inside each summary. It reads sizes first, one per summary
						// across all records, and then the hero columns in their own block.
						if (source.available() != 0) {
							switch (shouldReadNext(16, source)) {
							case READ:
								source.beginBlock();
								for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
									for (LineupSummary n_opponents : n_bossBattles.opponents) {
										// Sizes are read in the same record-then-opponent order as
										// power. Changing the loop nesting here would give heroes
										// to the wrong summaries.
										int lineup_length_index = PackUtil.unpackSize(source);
										n_opponents.lineup = new ArrayList<ExtendedHeroSummary>(lineup_length_index);
										for (int lineup_index = 0; lineup_index < lineup_length_index; lineup_index++) {
											ExtendedHeroSummary lineup_item = new ExtendedHeroSummary();
											n_opponents.lineup.add(lineup_item);
										}
									}
								}
								// Summary column. Each ExtendedHeroSummary gets a fresh
								// HeroSummary before any of its fields are read. If this column is
								// skipped, summary stays at its default and none of the type to
								// skin columns below are read.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										source.beginBlock();
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											for (LineupSummary n_opponents : n_bossBattles.opponents) {
												for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
													n_lineup.summary = new HeroSummary();
												}
											}
										}
										// The HeroSummary columns each walk every lineup entry of
										// every summary of every record. Each column therefore
										// holds as many values as there are lineup entries in
										// total.
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (LineupSummary n_opponents : n_bossBattles.opponents) {
														for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
															// Ordinals pass through the bounds-checked helper,
															// so a unit type this build does not know becomes
															// DEFAULT instead of failing.
															n_lineup.summary.type = _get_enum_UnitType(PackUtil.unpackInt(source));
														}
													}
												}
												break;
											case ABORT:
												return false;
											}
										}
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (LineupSummary n_opponents : n_bossBattles.opponents) {
														for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
															// Rarity ordinal, with the same fallback rule.
															n_lineup.summary.rarity = _get_enum_Rarity(PackUtil.unpackInt(source));
														}
													}
												}
												break;
											case ABORT:
												return false;
											}
										}
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (LineupSummary n_opponents : n_bossBattles.opponents) {
														for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
															// Level is stored as a raw packed int, with no range
															// check.
															n_lineup.summary.level = PackUtil.unpackInt(source);
														}
													}
												}
												break;
											case ABORT:
												return false;
											}
										}
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (LineupSummary n_opponents : n_bossBattles.opponents) {
														for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
															// Stars are stored as a raw packed int, with no
															// range check.
															n_lineup.summary.stars = PackUtil.unpackInt(source);
														}
													}
												}
												break;
											case ABORT:
												return false;
											}
										}
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (LineupSummary n_opponents : n_bossBattles.opponents) {
														for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
															// One packed boolean per lineup entry.
															n_lineup.summary.isLegendary = PackUtil.unpackBoolean(source);
														}
													}
												}
												break;
											case ABORT:
												return false;
											}
										}
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (LineupSummary n_opponents : n_bossBattles.opponents) {
														for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
															// Skin is decoded as an ItemType ordinal.
															n_lineup.summary.skin = _get_enum_ItemType(PackUtil.unpackInt(source));
														}
													}
												}
												break;
											case ABORT:
												return false;
											}
										}
										// Closes the HeroSummary block. Health and energy below
										// belong to the ExtendedHeroSummary level and are read
										// after it.
										source.endBlock();
										break;
									case ABORT:
										return false;
									}
								}
								// Health column over every lineup entry.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											for (LineupSummary n_opponents : n_bossBattles.opponents) {
												for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
													n_lineup.health = PackUtil.unpackInt(source);
												}
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// Energy column over every lineup entry.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											for (LineupSummary n_opponents : n_bossBattles.opponents) {
												for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
													n_lineup.energy = PackUtil.unpackInt(source);
												}
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// Closes the lineup block opened before the lineup sizes were
								// read.
								source.endBlock();
								break;
							case ABORT:
								return false;
							}
						}
						// Closes the opponents block opened before the opponent sizes.
						source.endBlock();
						break;
					case ABORT:
						return false;
					}
				}
				// bossBattleData column. It creates one BossBattleData per record, then reads its
				// points and a nested extraData block.
				if (source.available() != 0) {
					switch (shouldReadNext(16, source)) {
					case READ:
						source.beginBlock();
						for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
							n_bossBattles.bossBattleData = new BossBattleData();
						}
						// Points column: one packed long per record.
						if (source.available() != 0) {
							switch (shouldReadNext(16, source)) {
							case READ:
								for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
									n_bossBattles.bossBattleData.points = PackUtil.unpackLong(source);
								}
								break;
							case ABORT:
								return false;
							}
						}
						// extraData column. Each record gets a fresh BossBattleExtraData before
						// its columns are read.
						if (source.available() != 0) {
							switch (shouldReadNext(16, source)) {
							case READ:
								source.beginBlock();
								for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
									n_bossBattles.bossBattleData.extraData = new BossBattleExtraData();
								}
								// clearedChapter, clearedLevel and teamLevel are plain int
								// columns, one value per record.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											n_bossBattles.bossBattleData.extraData.clearedChapter = PackUtil.unpackInt(source);
										}
										break;
									case ABORT:
										return false;
									}
								}
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											n_bossBattles.bossBattleData.extraData.clearedLevel = PackUtil.unpackInt(source);
										}
										break;
									case ABORT:
										return false;
									}
								}
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											n_bossBattles.bossBattleData.extraData.teamLevel = PackUtil.unpackInt(source);
										}
										break;
									case ABORT:
										return false;
									}
								}
								// usedUnits is stored per record as a size followed directly by
								// that record's ordinals, not as separate size and item columns.
								// Each record's list is therefore read in one go.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											int usedUnits_length_index = PackUtil.unpackSize(source);
											n_bossBattles.bossBattleData.extraData.usedUnits = new ArrayList<UnitType>(usedUnits_length_index);
											for (int usedUnits_index = 0; usedUnits_index < usedUnits_length_index; usedUnits_index++) {
												UnitType usedUnits_item = _get_enum_UnitType(PackUtil.unpackInt(source));
												n_bossBattles.bossBattleData.extraData.usedUnits.add(usedUnits_item);
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// A second opponent structure made of full Lineup records with
								// HeroData entries, unlike the LineupSummary list above. It has
								// its own block and its own size pass.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										source.beginBlock();
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											int opponents_length_index = PackUtil.unpackSize(source);
											n_bossBattles.bossBattleData.extraData.opponents = new ArrayList<Lineup>(opponents_length_index);
											for (int opponents_index = 0; opponents_index < opponents_length_index; opponents_index++) {
												Lineup opponents_item = new Lineup();
												n_bossBattles.bossBattleData.extraData.opponents.add(opponents_item);
											}
										}
										if (source.available() != 0) {
											switch (shouldReadNext(16, source)) {
											case READ:
												// Hero lists inside each Lineup. Their sizes are
												// read in record-then-opponent order, and the hero
												// columns that follow use that same order.
												source.beginBlock();
												for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
													for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
														int lineup_length_index = PackUtil.unpackSize(source);
														n_opponents.lineup = new ArrayList<HeroData>(lineup_length_index);
														for (int lineup_index = 0; lineup_index < lineup_length_index; lineup_index++) {
															HeroData lineup_item = new HeroData();
															n_opponents.lineup.add(lineup_item);
														}
													}
												}
												// HeroData type, rarity, level, eXP and stars follow
												// as one column each over every hero of every
												// opponent of every record.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.type = _get_enum_UnitType(PackUtil.unpackInt(source));
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.rarity = _get_enum_Rarity(PackUtil.unpackInt(source));
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.level = PackUtil.unpackInt(source);
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.eXP = PackUtil.unpackInt(source);
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.stars = PackUtil.unpackInt(source);
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												// Each hero's skill map is flattened into three
												// runs: one size per hero, then all keys, then all
												// values.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ: {
														// Collects one length per hero while creating that
														// hero's EnumMap, so heroes and lengths share one
														// index.
														final List<Integer> _skills_length_list = new ArrayList<Integer>();
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.skills = new EnumMap<SkillType, Integer>(SkillType.class);
																	_skills_length_list.add(PackUtil.unpackSize(source));
																}
															}
														}
														final List<List<SkillType>> _skills_keys_list = new ArrayList<List<SkillType>>();
														// Example: heroes with 2, 0 and 1 skills give
														// lengths [2, 0, 1]. This loop then reads three
														// keys, two for the first hero and one for the
														// third, and the next loop reads three values in the
														// same order.
														for (int skills_index = 0; skills_index < _skills_length_list.size(); skills_index++) {
															_skills_keys_list.add(new ArrayList<SkillType>());
															for (int skills_jj = 0; skills_jj < _skills_length_list.get(skills_index); skills_jj++) {
																SkillType _skills_key_item = _get_enum_SkillType(PackUtil.unpackInt(source));
																_skills_keys_list.get(skills_index).add(_skills_key_item);
															}
														}
														final List<List<Integer>> _skills_values_list = new ArrayList<List<Integer>>();
														for (int skills_index = 0; skills_index < _skills_length_list.size(); skills_index++) {
															_skills_values_list.add(new ArrayList<Integer>());
															for (int skills_jj = 0; skills_jj < _skills_length_list.get(skills_index); skills_jj++) {
																int _skills_value_item = PackUtil.unpackInt(source);
																_skills_values_list.get(skills_index).add(_skills_value_item);
															}
														}
														// Joins keys and values back onto each hero.
														// skills_index advances once per hero, so the three
														// nested loops must walk heroes in exactly the same
														// order as the length pass did.
														int skills_index = 0;
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	final List<SkillType> n_skills_keys = _skills_keys_list.get(skills_index);
																	final List<Integer> n_skills_values = _skills_values_list.get(skills_index);
																	for (int skills_jj = 0, skills_size = _skills_length_list.get(skills_index); skills_jj < skills_size; skills_jj++) {
																		// EnumMap.put replaces an existing entry on a
																		// repeated key, so a map can end up smaller than its
																		// read length.
																		n_lineup.skills.put(n_skills_keys.get(skills_jj), n_skills_values.get(skills_jj));
																	}
																	skills_index++;
																}
															}
														}
														break;
													}
													case ABORT:
														return false;
													}
												}
												// Same flattened layout as skills, but each value is
												// an EquippedItemData whose fields are read as
												// columns inside their own block.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ: {
														final List<Integer> _items_length_list = new ArrayList<Integer>();
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
																	_items_length_list.add(PackUtil.unpackSize(source));
																}
															}
														}
														final List<List<HeroEquipSlot>> _items_keys_list = new ArrayList<List<HeroEquipSlot>>();
														for (int items_index = 0; items_index < _items_length_list.size(); items_index++) {
															_items_keys_list.add(new ArrayList<HeroEquipSlot>());
															for (int items_jj = 0; items_jj < _items_length_list.get(items_index); items_jj++) {
																HeroEquipSlot _items_key_item = _get_enum_HeroEquipSlot(PackUtil.unpackInt(source));
																_items_keys_list.get(items_index).add(_items_key_item);
															}
														}
														final List<List<EquippedItemData>> _items_values_list = new ArrayList<List<EquippedItemData>>();
														// Opens the block for EquippedItemData columns. It
														// comes after the keys and before the value objects'
														// fields, mirroring writeData.
														source.beginBlock();
														for (int items_index = 0; items_index < _items_length_list.size(); items_index++) {
															_items_values_list.add(new ArrayList<EquippedItemData>());
															for (int items_jj = 0; items_jj < _items_length_list.get(items_index); items_jj++) {
																_items_values_list.get(items_index).add(new EquippedItemData());
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																// Walks the per-hero value lists in hero order, so
																// each field column holds one entry per item across
																// all heroes.
																for (List<EquippedItemData> n_items_list : _items_values_list) {
																	for (EquippedItemData n_items_values : n_items_list) {
																		n_items_values.type = _get_enum_ItemType(PackUtil.unpackInt(source));
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<EquippedItemData> n_items_list : _items_values_list) {
																	for (EquippedItemData n_items_values : n_items_list) {
																		n_items_values.stars = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<EquippedItemData> n_items_list : _items_values_list) {
																	for (EquippedItemData n_items_values : n_items_list) {
																		n_items_values.totalPoints = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<EquippedItemData> n_items_list : _items_values_list) {
																	for (EquippedItemData n_items_values : n_items_list) {
																		n_items_values.enchantMaterialPoints = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														// Closes the item value block before the maps are
														// assembled. The join below reads no more input.
														source.endBlock();
														// Rebuilds each hero's items map. The position in
														// the lists of lists matches the hero order used
														// when the lengths were collected.
														int items_index = 0;
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	final List<HeroEquipSlot> n_items_keys = _items_keys_list.get(items_index);
																	final List<EquippedItemData> n_items_values = _items_values_list.get(items_index);
																	for (int items_jj = 0, items_size = _items_length_list.get(items_index); items_jj < items_size; items_jj++) {
																		n_lineup.items.put(n_items_keys.get(items_jj), n_items_values.get(items_jj));
																	}
																	items_index++;
																}
															}
														}
														break;
													}
													case ABORT:
														return false;
													}
												}
												// heroNum column: one packed int per hero.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.heroNum = PackUtil.unpackInt(source);
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												// Per-mode data uses the same layout: sizes, then
												// GameMode keys, then a block of HeroBattleData
												// columns, then a join by position.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ: {
														final List<Integer> _modePersistentData_length_list = new ArrayList<Integer>();
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
																	_modePersistentData_length_list.add(PackUtil.unpackSize(source));
																}
															}
														}
														final List<List<GameMode>> _modePersistentData_keys_list = new ArrayList<List<GameMode>>();
														for (int modePersistentData_index = 0; modePersistentData_index < _modePersistentData_length_list.size(); modePersistentData_index++) {
															_modePersistentData_keys_list.add(new ArrayList<GameMode>());
															for (int modePersistentData_jj = 0; modePersistentData_jj < _modePersistentData_length_list.get(modePersistentData_index); modePersistentData_jj++) {
																GameMode _modePersistentData_key_item = _get_enum_GameMode(PackUtil.unpackInt(source));
																_modePersistentData_keys_list.get(modePersistentData_index).add(_modePersistentData_key_item);
															}
														}
														final List<List<HeroBattleData>> _modePersistentData_values_list = new ArrayList<List<HeroBattleData>>();
														source.beginBlock();
														for (int modePersistentData_index = 0; modePersistentData_index < _modePersistentData_length_list.size(); modePersistentData_index++) {
															_modePersistentData_values_list.add(new ArrayList<HeroBattleData>());
															for (int modePersistentData_jj = 0; modePersistentData_jj < _modePersistentData_length_list.get(modePersistentData_index); modePersistentData_jj++) {
																_modePersistentData_values_list.get(modePersistentData_index).add(new HeroBattleData());
															}
														}
														// Passes 32 rather than 16 to shouldReadNext. This
														// pairs with the write(32) at the same point in
														// writeData.
														if (source.available() != 0) {
															switch (shouldReadNext(32, source)) {
															case READ:
																for (List<HeroBattleData> n_modePersistentData_list : _modePersistentData_values_list) {
																	for (HeroBattleData n_modePersistentData_values : n_modePersistentData_list) {
																		// the unit type is read but not kept
																		_get_enum_UnitType(PackUtil.unpackInt(source));
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														// Health and energy of each HeroBattleData, walked
														// in the same list-of-lists order the objects were
														// created in.
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<HeroBattleData> n_modePersistentData_list : _modePersistentData_values_list) {
																	for (HeroBattleData n_modePersistentData_values : n_modePersistentData_list) {
																		n_modePersistentData_values.health = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<HeroBattleData> n_modePersistentData_list : _modePersistentData_values_list) {
																	for (HeroBattleData n_modePersistentData_values : n_modePersistentData_list) {
																		n_modePersistentData_values.energy = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														// extra is a string map keyed by
														// HeroBattleDataExtraType and nested one level
														// deeper. Its lengths, keys and values are collected
														// over every HeroBattleData of every hero.
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ: {
																final List<Integer> _extra_length_list = new ArrayList<Integer>();
																for (List<HeroBattleData> n_modePersistentData_list : _modePersistentData_values_list) {
																	for (HeroBattleData n_modePersistentData_values : n_modePersistentData_list) {
																		n_modePersistentData_values.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
																		_extra_length_list.add(PackUtil.unpackSize(source));
																	}
																}
																final List<List<HeroBattleDataExtraType>> _extra_keys_list = new ArrayList<List<HeroBattleDataExtraType>>();
																for (int extra_index = 0; extra_index < _extra_length_list.size(); extra_index++) {
																	_extra_keys_list.add(new ArrayList<HeroBattleDataExtraType>());
																	for (int extra_jj = 0; extra_jj < _extra_length_list.get(extra_index); extra_jj++) {
																		HeroBattleDataExtraType _extra_key_item = _get_enum_HeroBattleDataExtraType(PackUtil.unpackInt(source));
																		_extra_keys_list.get(extra_index).add(_extra_key_item);
																	}
																}
																final List<List<String>> _extra_values_list = new ArrayList<List<String>>();
																for (int extra_index = 0; extra_index < _extra_length_list.size(); extra_index++) {
																	_extra_values_list.add(new ArrayList<String>());
																	for (int extra_jj = 0; extra_jj < _extra_length_list.get(extra_index); extra_jj++) {
																		String _extra_value_item = PackUtil.unpackString(source);
																		_extra_values_list.get(extra_index).add(_extra_value_item);
																	}
																}
																// extra_index walks the HeroBattleData objects in
																// the same list-of-lists order used when the lengths
																// were collected, so every object gets its own keys
																// and values.
																int extra_index = 0;
																for (List<HeroBattleData> n_modePersistentData_list : _modePersistentData_values_list) {
																	for (HeroBattleData n_extra_values : n_modePersistentData_list) {
																		final List<HeroBattleDataExtraType> n_extra_keys = _extra_keys_list.get(extra_index);
																		final List<String> n_extra_values_2 = _extra_values_list.get(extra_index);
																		for (int extra_jj = 0, extra_size = _extra_length_list.get(extra_index); extra_jj < extra_size; extra_jj++) {
																			n_extra_values.extra.put(n_extra_keys.get(extra_jj), n_extra_values_2.get(extra_jj));
																		}
																		extra_index++;
																	}
																}
																break;
															}
															case ABORT:
																return false;
															}
														}
														// Closes the per-mode block. The join below then
														// attaches each hero's GameMode keys to its
														// HeroBattleData objects.
														source.endBlock();
														// This counter counts heroes, not map entries. It
														// advances once per hero, including heroes with an
														// empty map.
														int modePersistentDataIndex = 0;
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	final List<GameMode> n_modePersistentData_keys = _modePersistentData_keys_list.get(modePersistentDataIndex);
																	final List<HeroBattleData> n_modePersistentData_values = _modePersistentData_values_list.get(modePersistentDataIndex);
																	for (int modePersistentData_jj = 0, modePersistentData_size = _modePersistentData_length_list.get(modePersistentDataIndex); modePersistentData_jj < modePersistentData_size; modePersistentData_jj++) {
																		n_lineup.modePersistentData.put(n_modePersistentData_keys.get(modePersistentData_jj), n_modePersistentData_values.get(modePersistentData_jj));
																	}
																	modePersistentDataIndex++;
																}
															}
														}
														break;
													}
													case ABORT:
														return false;
													}
												}
												// isMercenary and isLegendary are one packed boolean
												// per hero.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.isMercenary = PackUtil.unpackBoolean(source);
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.isLegendary = PackUtil.unpackBoolean(source);
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												// Hero skin is decoded through the ItemType helper.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ:
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.skin = _get_enum_ItemType(PackUtil.unpackInt(source));
																}
															}
														}
														break;
													case ABORT:
														return false;
													}
												}
												// Rune maps follow the same pattern, and their
												// values carry a further nested bonus map, handled
												// before the runes join.
												if (source.available() != 0) {
													switch (shouldReadNext(16, source)) {
													case READ: {
														final List<Integer> _runes_length_list = new ArrayList<Integer>();
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	n_lineup.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
																	_runes_length_list.add(PackUtil.unpackSize(source));
																}
															}
														}
														final List<List<RuneEquipSlot>> _runes_keys_list = new ArrayList<List<RuneEquipSlot>>();
														for (int runes_index = 0; runes_index < _runes_length_list.size(); runes_index++) {
															_runes_keys_list.add(new ArrayList<RuneEquipSlot>());
															for (int runes_jj = 0; runes_jj < _runes_length_list.get(runes_index); runes_jj++) {
																RuneEquipSlot _runes_key_item = _get_enum_RuneEquipSlot(PackUtil.unpackInt(source));
																_runes_keys_list.get(runes_index).add(_runes_key_item);
															}
														}
														final List<List<RuneData>> _runes_values_list = new ArrayList<List<RuneData>>();
														// Opens the block for RuneData columns. It is closed
														// only after fusionPoints, so the bonus block sits
														// inside it.
														source.beginBlock();
														for (int runes_index = 0; runes_index < _runes_length_list.size(); runes_index++) {
															_runes_values_list.add(new ArrayList<RuneData>());
															for (int runes_jj = 0; runes_jj < _runes_length_list.get(runes_index); runes_jj++) {
																_runes_values_list.get(runes_index).add(new RuneData());
															}
														}
														// iD column: one packed long per rune across all
														// heroes.
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.iD = PackUtil.unpackLong(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.type = _get_enum_RuneSetType(PackUtil.unpackInt(source));
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.slot = _get_enum_RuneEquipSlot(PackUtil.unpackInt(source));
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.rarity = _get_enum_Rarity(PackUtil.unpackInt(source));
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.heroRestriction = _get_enum_UnitType(PackUtil.unpackInt(source));
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.level = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.stars = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														// Bonus maps use string keys in a HashMap and keep
														// the key order found on the wire. As with the other
														// maps, duplicate keys collapse on put.
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ: {
																final List<Integer> _bonuses_length_list = new ArrayList<Integer>();
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.bonuses = new HashMap<String, RuneBonusData>(0);
																		_bonuses_length_list.add(PackUtil.unpackSize(source));
																	}
																}
																final List<List<String>> _bonuses_keys_list = new ArrayList<List<String>>();
																for (int bonuses_index = 0; bonuses_index < _bonuses_length_list.size(); bonuses_index++) {
																	_bonuses_keys_list.add(new ArrayList<String>());
																	for (int bonuses_jj = 0; bonuses_jj < _bonuses_length_list.get(bonuses_index); bonuses_jj++) {
																		String _bonuses_key_item = PackUtil.unpackString(source);
																		_bonuses_keys_list.get(bonuses_index).add(_bonuses_key_item);
																	}
																}
																final List<List<RuneBonusData>> _bonuses_values_list = new ArrayList<List<RuneBonusData>>();
																// Opens the RuneBonusData block, nested inside the
																// rune block.
																source.beginBlock();
																for (int bonuses_index = 0; bonuses_index < _bonuses_length_list.size(); bonuses_index++) {
																	_bonuses_values_list.add(new ArrayList<RuneBonusData>());
																	for (int bonuses_jj = 0; bonuses_jj < _bonuses_length_list.get(bonuses_index); bonuses_jj++) {
																		_bonuses_values_list.get(bonuses_index).add(new RuneBonusData());
																	}
																}
																if (source.available() != 0) {
																	switch (shouldReadNext(16, source)) {
																	case READ:
																		for (List<RuneBonusData> n_bonuses_list : _bonuses_values_list) {
																			for (RuneBonusData n_bonuses_values : n_bonuses_list) {
																				n_bonuses_values.statType = PackUtil.unpackString(source);
																			}
																		}
																		break;
																	case ABORT:
																		return false;
																	}
																}
																if (source.available() != 0) {
																	switch (shouldReadNext(16, source)) {
																	case READ:
																		for (List<RuneBonusData> n_bonuses_list : _bonuses_values_list) {
																			for (RuneBonusData n_bonuses_values : n_bonuses_list) {
																				n_bonuses_values.bonusType = _get_enum_RuneBonusType(PackUtil.unpackInt(source));
																			}
																		}
																		break;
																	case ABORT:
																		return false;
																	}
																}
																if (source.available() != 0) {
																	switch (shouldReadNext(16, source)) {
																	case READ:
																		for (List<RuneBonusData> n_bonuses_list : _bonuses_values_list) {
																			for (RuneBonusData n_bonuses_values : n_bonuses_list) {
																				n_bonuses_values.subLevel = PackUtil.unpackInt(source);
																			}
																		}
																		break;
																	case ABORT:
																		return false;
																	}
																}
																// Closes the bonus block before the bonus maps are
																// joined.
																source.endBlock();
																// Counts runes, walking the rune value lists in
																// creation order.
																int bonuses_index = 0;
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		final List<String> n_bonuses_keys = _bonuses_keys_list.get(bonuses_index);
																		final List<RuneBonusData> n_bonuses_values = _bonuses_values_list.get(bonuses_index);
																		for (int bonuses_jj = 0, bonuses_size = _bonuses_length_list.get(bonuses_index); bonuses_jj < bonuses_size; bonuses_jj++) {
																			n_runes_values.bonuses.put(n_bonuses_keys.get(bonuses_jj), n_bonuses_values.get(bonuses_jj));
																		}
																		bonuses_index++;
																	}
																}
																break;
															}
															case ABORT:
																return false;
															}
														}
														// fusionPoints is the last rune column and comes
														// after the bonus block.
														if (source.available() != 0) {
															switch (shouldReadNext(16, source)) {
															case READ:
																for (List<RuneData> n_runes_list : _runes_values_list) {
																	for (RuneData n_runes_values : n_runes_list) {
																		n_runes_values.fusionPoints = PackUtil.unpackInt(source);
																	}
																}
																break;
															case ABORT:
																return false;
															}
														}
														// Closes the rune block. The runes join below
														// happens after the bonuses join, so every RuneData
														// already holds its bonus map when it is stored.
														source.endBlock();
														int runes_index = 0;
														for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
															for (Lineup n_opponents : n_bossBattles.bossBattleData.extraData.opponents) {
																for (HeroData n_lineup : n_opponents.lineup) {
																	final List<RuneEquipSlot> n_runes_keys = _runes_keys_list.get(runes_index);
																	final List<RuneData> n_runes_values = _runes_values_list.get(runes_index);
																	for (int runes_jj = 0, runes_size = _runes_length_list.get(runes_index); runes_jj < runes_size; runes_jj++) {
																		n_lineup.runes.put(n_runes_keys.get(runes_jj), n_runes_values.get(runes_jj));
																	}
																	runes_index++;
																}
															}
														}
														break;
													}
													case ABORT:
														return false;
													}
												}
												// Closes the hero block inside the Lineup opponents.
												source.endBlock();
												break;
											case ABORT:
												return false;
											}
										}
										// Closes the extraData opponents block.
										source.endBlock();
										break;
									case ABORT:
										return false;
									}
								}
								// elapsedTimes uses the same per-record layout as usedUnits: a
								// size and then the values, record by record.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											int elapsedTimes_length_index = PackUtil.unpackSize(source);
											n_bossBattles.bossBattleData.extraData.elapsedTimes = new ArrayList<Long>(elapsedTimes_length_index);
											for (int elapsedTimes_index = 0; elapsedTimes_index < elapsedTimes_length_index; elapsedTimes_index++) {
												long elapsedTimes_item = PackUtil.unpackLong(source);
												n_bossBattles.bossBattleData.extraData.elapsedTimes.add(elapsedTimes_item);
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// distributedTimeBonusRanks: a size per record followed by that
								// record's strings.
								if (source.available() != 0) {
									switch (shouldReadNext(16, source)) {
									case READ:
										for (BossBattleResponse n_bossBattles : _bossBattles_values_list.get(0)) {
											int distributedTimeBonusRanks_length_index = PackUtil.unpackSize(source);
											n_bossBattles.bossBattleData.extraData.distributedTimeBonusRanks = new ArrayList<String>(distributedTimeBonusRanks_length_index);
											for (int distributedTimeBonusRanks_index = 0; distributedTimeBonusRanks_index < distributedTimeBonusRanks_length_index; distributedTimeBonusRanks_index++) {
												String distributedTimeBonusRanks_item = PackUtil.unpackString(source);
												n_bossBattles.bossBattleData.extraData.distributedTimeBonusRanks.add(distributedTimeBonusRanks_item);
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// Closes the extraData block.
								source.endBlock();
								break;
							case ABORT:
								return false;
							}
						}
						// Closes the bossBattleData block.
						source.endBlock();
						break;
					case ABORT:
						return false;
					}
				}
				// Closes the value block opened after the keys.
				source.endBlock();
				// Assembly is by position: key i pairs with record i. It is done last, so the map
				// only ever holds fully read records.
				for (int bossBattles_index = 0, _bossBattles_length = _bossBattles_length_list.get(0); bossBattles_index < _bossBattles_length; bossBattles_index++) {
					bossBattles.put(_bossBattles_keys_list.get(0).get(bossBattles_index), _bossBattles_values_list.get(0).get(bossBattles_index));
				}
				break;
			}
			case ABORT:
				return false;
			}
		}
		// Reached when the field was fully read or was absent.
		return true;
	}

	/**
	 * Sequential reader. It reads a count, then for each entry a packed long key followed by that
	 * record as read by BossBattleResponse.innerReadV1. When backwardsCompatible is false, the
	 * method needs bytes left and a leading packed int equal to 42. Otherwise it returns without
	 * touching the map.
	 */
	public void innerReadV1(MessageReader source, boolean backwardsCompatible) throws IOException {
		if (backwardsCompatible || source.available() != 0) {
			if (!backwardsCompatible && PackUtil.unpackInt(source) != 42) return;
			// key bossBattles item Long
			int bossBattlesSize = PackUtil.unpackSize(source);
			// The initial capacity is clamped between 0 and the bytes still available, so a huge
			// or negative count cannot cause a huge preallocation. For example, a count of
			// 1,000,000 with 60 bytes left gives capacity 60, and a count of -3 gives 0 while the
			// loop does not run at all.
			bossBattles = new HashMap<Long, BossBattleResponse>(Math.max(0, Math.min(bossBattlesSize, source.available())));
			for (int i = 0; i < bossBattlesSize; i++) {
				// key bossBattles item Long
				final long bossBattlesKey = PackUtil.unpackLong(source);
				// value bossBattles item BossBattleResponse
				final BossBattleResponse bossBattlesValue = new BossBattleResponse();
				// Passes false, the non-compatible mode of the nested reader.
				bossBattlesValue.innerReadV1(source, false);
				// A repeated key replaces the earlier record, so the map size can be below the
				// count.
				bossBattles.put(bossBattlesKey, bossBattlesValue);
			}
		}
	}

	@Override
	public String toString() {
		// Record detail depends on the map's own toString and therefore on
		// BossBattleResponse.toString.
		StringBuilder builder = new StringBuilder();
		builder.append("BossBattlesResponse [");//Class name
		builder.append("bossBattles=" + bossBattles);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes bossBattles in the column layout that innerReadFieldBossBattles expects. Each
	 * write(16) comes before a column and is the value the reader's shouldReadNext(16, source)
	 * call meets at that point, and each beginBlock has an endBlock at the same nesting point as
	 * in the reader. No column is optional here. Every nested object, list and map must be
	 * non-null, or the size and field accesses throw NullPointerException.
	 */
	public void writeData(BufferWriter target) throws IOException {
		target.write(16);
		// Entry count. The reader allocates this many records and reads this many keys.
		PackUtil.packInt(target, bossBattles.size());
		// Records the key order once, and every later pass iterates this list. The n-th value of
		// each column therefore belongs to the n-th key even though the keys come from a HashMap.
		// The outer map only ever holds this one entry.
		final Map<Map<Long, BossBattleResponse>, List<Long>> _bossBattles_save = new HashMap<Map<Long, BossBattleResponse>, List<Long>>();
		_bossBattles_save.put(bossBattles, new ArrayList<Long>());
		for (Long bossBattles_key : bossBattles.keySet()) {
			PackUtil.packLong(target, bossBattles_key);
			_bossBattles_save.get(bossBattles).add(bossBattles_key);
		}
		// Opens the value block. It is closed by the last endBlock of the method.
		target.beginBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packLong(target, bossBattles.get(bossBattles_key).eventID);
		}
		target.write(16);
		// Opponents block. It holds the sizes first, then the summary columns.
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packInt(target, bossBattles.get(bossBattles_key).opponents.size());
		}
		// Power is written in record-then-opponent order, the order the reader fills it in.
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				PackUtil.packInt(target, n_opponents.power);
			}
		}
		target.write(16);
		// Lineup block, holding the sizes followed by the summary and hero columns.
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				PackUtil.packInt(target, n_opponents.lineup.size());
			}
		}
		target.write(16);
		target.beginBlock();
		// Opens the HeroSummary block. The loop writes nothing, because the summaries' data
		// follows as columns.
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			// nested objects carry no data of their own
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					// Enum fields are written as ordinals, which the reader maps back through its
					// bounds-checked helpers.
					PackUtil.packInt(target, n_lineup.summary.type.ordinal());
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.summary.rarity.ordinal());
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.summary.level);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.summary.stars);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packBoolean(target, n_lineup.summary.isLegendary);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.summary.skin.ordinal());
				}
			}
		}
		// Closes the HeroSummary block, matching the reader's close before health.
		target.endBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.health);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (LineupSummary n_opponents : bossBattles.get(bossBattles_key).opponents) {
				for (ExtendedHeroSummary n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.energy);
				}
			}
		}
		// Closes the lineup block and then the opponents block.
		target.endBlock();
		target.endBlock();
		// bossBattleData column followed by its block.
		target.write(16);
		target.beginBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packLong(target, bossBattles.get(bossBattles_key).bossBattleData.points);
		}
		target.write(16);
		// extraData block, holding cleared chapter, level and team level columns, then the lists
		// and the nested opponents.
		target.beginBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packInt(target, bossBattles.get(bossBattles_key).bossBattleData.extraData.clearedChapter);
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packInt(target, bossBattles.get(bossBattles_key).bossBattleData.extraData.clearedLevel);
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packInt(target, bossBattles.get(bossBattles_key).bossBattleData.extraData.teamLevel);
		}
		// usedUnits is interleaved per record as a size and then its ordinals, as the reader
		// expects.
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			BossBattleResponse n_bossBattles = bossBattles.get(bossBattles_key);
			PackUtil.packInt(target, n_bossBattles.bossBattleData.extraData.usedUnits.size());
			for (UnitType n_usedUnits : n_bossBattles.bossBattleData.extraData.usedUnits) {
				PackUtil.packInt(target, n_usedUnits.ordinal());
			}
		}
		target.write(16);
		// Lineup opponents block: sizes, then a hero block.
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			PackUtil.packInt(target, bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents.size());
		}
		target.write(16);
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				PackUtil.packInt(target, n_opponents.lineup.size());
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.type.ordinal());
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.rarity.ordinal());
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.level);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.eXP);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.stars);
				}
			}
		}
		// Skill maps are written as sizes, then keys, then values, three passes in the same hero
		// order.
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.skills.size());
				}
			}
		}
		// Saves each hero's key iteration order so the value pass emits values in the same order
		// as the keys. Because the map is keyed by the skill maps themselves, heroes with equal
		// maps share one entry, which still gives the same key order.
		final Map<Map<SkillType, Integer>, List<SkillType>> _skills_keys = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					_skills_keys.put(n_lineup.skills, new ArrayList<SkillType>());
					for (SkillType n_skills_keys : n_lineup.skills.keySet()) {
						PackUtil.packInt(target, n_skills_keys.ordinal());
						_skills_keys.get(n_lineup.skills).add(n_skills_keys);
					}
				}
			}
		}
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (SkillType n_skills_keys : _skills_keys.get(n_lineup.skills)) {
						// Each value is unboxed with intValue.
						PackUtil.packInt(target, n_lineup.skills.get(n_skills_keys).intValue());
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.items.size());
				}
			}
		}
		// Item maps use the same sizes, keys, values scheme, with the values' fields in their own
		// block.
		final Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> _items_keys = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					_items_keys.put(n_lineup.items, new ArrayList<HeroEquipSlot>());
					for (HeroEquipSlot n_items_keys : n_lineup.items.keySet()) {
						PackUtil.packInt(target, n_items_keys.ordinal());
						_items_keys.get(n_lineup.items).add(n_items_keys);
					}
				}
			}
		}
		// Opens the EquippedItemData block, matching the reader's beginBlock after the item keys.
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			// nested objects carry no data of their own
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (HeroEquipSlot n_items_keys : _items_keys.get(n_lineup.items)) {
						PackUtil.packInt(target, n_lineup.items.get(n_items_keys).type.ordinal());
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (HeroEquipSlot n_items_keys : _items_keys.get(n_lineup.items)) {
						PackUtil.packInt(target, n_lineup.items.get(n_items_keys).stars);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (HeroEquipSlot n_items_keys : _items_keys.get(n_lineup.items)) {
						PackUtil.packInt(target, n_lineup.items.get(n_items_keys).totalPoints);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (HeroEquipSlot n_items_keys : _items_keys.get(n_lineup.items)) {
						PackUtil.packInt(target, n_lineup.items.get(n_items_keys).enchantMaterialPoints);
					}
				}
			}
		}
		// Closes the item block before heroNum, as the reader does.
		target.endBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.heroNum);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.modePersistentData.size());
				}
			}
		}
		// Per-mode data: sizes, GameMode keys, then a block of HeroBattleData columns.
		final Map<Map<GameMode, HeroBattleData>, List<GameMode>> _modePersistentData_keys = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					_modePersistentData_keys.put(n_lineup.modePersistentData, new ArrayList<GameMode>());
					for (GameMode n_modePersistentData_keys : n_lineup.modePersistentData.keySet()) {
						PackUtil.packInt(target, n_modePersistentData_keys.ordinal());
						_modePersistentData_keys.get(n_lineup.modePersistentData).add(n_modePersistentData_keys);
					}
				}
			}
		}
		// Opens the HeroBattleData block.
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			// nested objects carry no data of their own
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
			}
		}
		target.write(32);
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (GameMode n_modePersistentData_keys : _modePersistentData_keys.get(n_lineup.modePersistentData)) {
						PackUtil.packInt(target, n_lineup.modePersistentData.get(n_modePersistentData_keys).health);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (GameMode n_modePersistentData_keys : _modePersistentData_keys.get(n_lineup.modePersistentData)) {
						PackUtil.packInt(target, n_lineup.modePersistentData.get(n_modePersistentData_keys).energy);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (GameMode n_modePersistentData_keys : _modePersistentData_keys.get(n_lineup.modePersistentData)) {
						PackUtil.packInt(target, n_lineup.modePersistentData.get(n_modePersistentData_keys).extra.size());
					}
				}
			}
		}
		// Keys of each nested extra map are saved in iteration order so the string values that
		// follow line up with them.
		final Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> _extra_keys = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (GameMode n_modePersistentData_keys : _modePersistentData_keys.get(n_lineup.modePersistentData)) {
						HeroBattleData n_modePersistentData_value = n_lineup.modePersistentData.get(n_modePersistentData_keys);
						_extra_keys.put(n_modePersistentData_value.extra, new ArrayList<HeroBattleDataExtraType>());
						for (HeroBattleDataExtraType n_extra_keys : n_modePersistentData_value.extra.keySet()) {
							PackUtil.packInt(target, n_extra_keys.ordinal());
							_extra_keys.get(n_modePersistentData_value.extra).add(n_extra_keys);
						}
					}
				}
			}
		}
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (GameMode n_modePersistentData_keys : _modePersistentData_keys.get(n_lineup.modePersistentData)) {
						HeroBattleData n_modePersistentData_value = n_lineup.modePersistentData.get(n_modePersistentData_keys);
						for (HeroBattleDataExtraType n_extra_keys : _extra_keys.get(n_modePersistentData_value.extra)) {
							PackUtil.packString(target, n_modePersistentData_value.extra.get(n_extra_keys));
						}
					}
				}
			}
		}
		// Closes the per-mode block.
		target.endBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packBoolean(target, n_lineup.isMercenary);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packBoolean(target, n_lineup.isLegendary);
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.skin.ordinal());
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					PackUtil.packInt(target, n_lineup.runes.size());
				}
			}
		}
		// Rune maps: sizes, slot keys, then a block of RuneData columns that contains the bonus
		// block.
		final Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> _runes_keys = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					_runes_keys.put(n_lineup.runes, new ArrayList<RuneEquipSlot>());
					for (RuneEquipSlot n_runes_keys : n_lineup.runes.keySet()) {
						PackUtil.packInt(target, n_runes_keys.ordinal());
						_runes_keys.get(n_lineup.runes).add(n_runes_keys);
					}
				}
			}
		}
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			// nested objects carry no data of their own
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packLong(target, n_lineup.runes.get(n_runes_keys).iD);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).type.ordinal());
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).slot.ordinal());
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).rarity.ordinal());
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).heroRestriction.ordinal());
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).level);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).stars);
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).bonuses.size());
					}
				}
			}
		}
		// Bonus keys are strings in the bonus map's iteration order. The saved lists fix that
		// order for the three value columns that follow.
		final Map<Map<String, RuneBonusData>, List<String>> _bonuses_keys = new HashMap<Map<String, RuneBonusData>, List<String>>();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						RuneData n_runes_value = n_lineup.runes.get(n_runes_keys);
						_bonuses_keys.put(n_runes_value.bonuses, new ArrayList<String>());
						for (String n_bonuses_keys : n_runes_value.bonuses.keySet()) {
							PackUtil.packString(target, n_bonuses_keys);
							_bonuses_keys.get(n_runes_value.bonuses).add(n_bonuses_keys);
						}
					}
				}
			}
		}
		// Opens the RuneBonusData block, nested inside the rune block.
		target.beginBlock();
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			// nested objects carry no data of their own
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						RuneData n_runes_value = n_lineup.runes.get(n_runes_keys);
						for (String n_bonuses_keys : _bonuses_keys.get(n_runes_value.bonuses)) {
							PackUtil.packString(target, n_runes_value.bonuses.get(n_bonuses_keys).statType);
						}
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						RuneData n_runes_value = n_lineup.runes.get(n_runes_keys);
						for (String n_bonuses_keys : _bonuses_keys.get(n_runes_value.bonuses)) {
							PackUtil.packInt(target, n_runes_value.bonuses.get(n_bonuses_keys).bonusType.ordinal());
						}
					}
				}
			}
		}
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						RuneData n_runes_value = n_lineup.runes.get(n_runes_keys);
						for (String n_bonuses_keys : _bonuses_keys.get(n_runes_value.bonuses)) {
							PackUtil.packInt(target, n_runes_value.bonuses.get(n_bonuses_keys).subLevel);
						}
					}
				}
			}
		}
		// Closes the bonus block. fusionPoints is then written inside the rune block.
		target.endBlock();
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			for (Lineup n_opponents : bossBattles.get(bossBattles_key).bossBattleData.extraData.opponents) {
				for (HeroData n_lineup : n_opponents.lineup) {
					for (RuneEquipSlot n_runes_keys : _runes_keys.get(n_lineup.runes)) {
						PackUtil.packInt(target, n_lineup.runes.get(n_runes_keys).fusionPoints);
					}
				}
			}
		}
		// Closes the rune, hero and Lineup opponents blocks in that order.
		target.endBlock();
		target.endBlock();
		target.endBlock();
		// elapsedTimes: a size and then the longs, for each record.
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			BossBattleResponse n_bossBattles = bossBattles.get(bossBattles_key);
			PackUtil.packInt(target, n_bossBattles.bossBattleData.extraData.elapsedTimes.size());
			for (Long n_elapsedTimes : n_bossBattles.bossBattleData.extraData.elapsedTimes) {
				PackUtil.packLong(target, n_elapsedTimes);
			}
		}
		// distributedTimeBonusRanks: a size and then the strings, for each record.
		target.write(16);
		for (Long bossBattles_key : _bossBattles_save.get(bossBattles)) {
			BossBattleResponse n_bossBattles = bossBattles.get(bossBattles_key);
			PackUtil.packInt(target, n_bossBattles.bossBattleData.extraData.distributedTimeBonusRanks.size());
			for (String n_distributedTimeBonusRanks : n_bossBattles.bossBattleData.extraData.distributedTimeBonusRanks) {
				PackUtil.packString(target, n_distributedTimeBonusRanks);
			}
		}
		// Closes the extraData, bossBattleData and value blocks, the three outermost ones.
		target.endBlock();
		target.endBlock();
		target.endBlock();
	}

	/**
	 * Sequential writer paired with innerReadV1. It writes the packed 42 that innerReadV1 checks
	 * when backwardsCompatible is false, then the count, then each key followed by that record's
	 * own writeDataV1 output.
	 */
	public void writeDataV1(BufferWriter target) throws IOException {
		PackUtil.packInt(target, 42);
		PackUtil.packInt(target, bossBattles.size());

		// Entries go out in the HashMap's entrySet order. The reader does not depend on that
		// order.
		for (Map.Entry<Long, BossBattleResponse> m_item : bossBattles.entrySet()) {
			PackUtil.packLong(target, m_item.getKey());
			m_item.getValue().writeDataV1(target);
		}
	}
}
