/*
 * Decodes and encodes a message made of three SigninReward records (last, this and next month)
 * plus a map from long keys to UnitType values, in two byte layouts. The reader constructor picks
 * the layout from the first bytes. 0x2A followed by three zero bytes sends the read to
 * innerReadV1, which reads the fields in sequence, each behind a 0x2A int marker. 0x2B sends it to
 * innerRead, which reads tagged, block-delimited fields, each gated by shouldReadNext(16, reader):
 * READ decodes the field, ABORT stops the whole read with false, and any other action leaves the
 * field as it was. Lists are stored column by column, so the readers create every element first
 * and then fill one member at a time across all of them. writeData and writeDataV1 produce the
 * same two layouts, in the same field order that innerRead and innerReadV1 consume.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both constructors pass FULL_NAME to NetworkMessage, and the readers below call the inherited
 * shouldReadNext and setVersion.
 */
public class SigninRewards extends NetworkMessage {
	
	/**
	 * The message name handed to the superclass by both constructors; getFullName_Static returns
	 * it without needing an instance.
	 */
	private static final String FULL_NAME = "SigninRewards1";
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	// Members
	public SigninReward lastMonth;
	public SigninReward thisMonth;
	public SigninReward nextMonth;
	/**
	 * The readers rebuild this map from separate key and value sequences paired by index. A
	 * repeated key therefore keeps only its last value, and the map can end up with fewer entries
	 * than the count that was read.
	 */
	public Map<Long, UnitType> siginHeroes;
	
	/**
	 * Every field starts non-null, so the write methods, which call into each record and read the
	 * map's size, have values to work on even if nothing was ever read.
	 */
	public SigninRewards() {
		super(FULL_NAME);
		lastMonth = new SigninReward();
		thisMonth = new SigninReward();
		nextMonth = new SigninReward();
		siginHeroes = new HashMap<Long, UnitType>(0);
	}
	
	/**
	 * The fields get the same defaults as the no-arg constructor before any byte is read. Every
	 * path that reads nothing, or stops early, therefore still leaves non-null fields behind.
	 */
	public SigninRewards(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		lastMonth = new SigninReward();
		thisMonth = new SigninReward();
		nextMonth = new SigninReward();
		siginHeroes = new HashMap<Long, UnitType>(0);
		
		// An empty payload is treated as V1 with all defaults, and nothing further is read.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
		} else {
			// The first byte is taken raw with reader.read(), not through PackUtil, and it alone
			// chooses between the two layouts.
			int ver = reader.read();
			// 0x2A followed by three zero bytes marks the V1 format
			if (ver == 0x2A) {
				ver = reader.read();
				if (ver == 0x00) {
					ver = reader.read();
					if (ver == 0x00) {
						ver = reader.read();
						if (ver == 0x00) {
							this.setVersion(GruntVersion.V1);
							// forArray is true because the marker bytes were already consumed
							// here, so innerReadV1 skips its own leading marker check.
							innerReadV1(reader, true);
						}
					}
				}
			} else if (ver == 0x2B) {
				// Tagged layout: innerRead reads the four fields in order, each behind its own
				// shouldReadNext check.
				innerRead(reader);
			} else {
				// Any other first byte ends construction with an unchecked exception whose message
				// contains the byte value that was read.
				throw new RuntimeException("Incompatable grunt version '" + ver + "'");
			}
		}
	}
	
	@Override
	public String toString() {
		// The output relies on each SigninReward's own toString and on HashMap's toString for the
		// map.
		StringBuilder builder = new StringBuilder();
		builder.append("SigninRewards [");
		builder.append("lastMonth=" + lastMonth);
		builder.append(", thisMonth=" + thisMonth);
		builder.append(", nextMonth=" + nextMonth);
		builder.append(", siginHeroes=" + siginHeroes);
		builder.append("]");
		return builder.toString();
	}
	
	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		// The field order here must match writeData: lastMonth, thisMonth, nextMonth, then
		// siginHeroes. A false from any field stops the read at once, and the fields after it keep
		// their defaults.
		if (!innerReadFieldLastMonth(reader)) return false;
		if (!innerReadFieldThisMonth(reader)) return false;
		if (!innerReadFieldNextMonth(reader)) return false;
		if (!innerReadFieldSiginHeroes(reader)) return false;
		return true;
	}
	
	/**
	 * Reads lastMonth as a nested block holding startTime, endTime, the rewards list and
	 * signinHero, each gated by its own availability check and shouldReadNext(16). It returns
	 * false only on ABORT. Running out of bytes just skips the remaining members and still returns
	 * true.
	 */
	protected boolean innerReadFieldLastMonth(MessageReader reader) throws IOException {
		ReadAction action;
		// If no bytes are left the field counts as absent, and lastMonth keeps whatever value it
		// held before.
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			switch (action) {
				case READ:
				// Opens the block that writeData wraps around each month record; it is closed at
				// the end of this READ case, after signinHero.
				reader.beginBlock();
				// A fresh record replaces the earlier one, so any member missing from the stream
				// keeps the value the new SigninReward was constructed with.
				lastMonth = new SigninReward();
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						// Both times are read as packed longs and stored with no range or ordering
						// check.
						lastMonth.startTime = PackUtil.unpackLong(reader);
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						lastMonth.endTime = PackUtil.unpackLong(reader);
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						// The rewards list has its own inner block, which is closed after the tier
						// column.
						reader.beginBlock();
						// The element count comes first. Every RewardDrop is created here so that
						// the column passes below can fill them in list order.
						int rewardsLength = PackUtil.unpackSize(reader);
						lastMonth.rewards = new ArrayList<RewardDrop>(rewardsLength);
						// Example: a count of 3 creates three empty drops, and each column below
						// then reads exactly three values, one per drop in list order. A count of
						// zero leaves the list empty, and every column loop reads nothing.
						for (int i = 0; i < rewardsLength; i++) {
							RewardDrop obj_rewards = new RewardDrop();
							lastMonth.rewards.add(obj_rewards);
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : lastMonth.rewards) {
									// Enums travel as ordinals. An index below zero, or at or past
									// the length of the cached values, maps to DEFAULT instead of
									// throwing. For instance, with five constants the values 0 to
									// 4 map directly, while both -1 and 5 give DEFAULT.
									int oI_itemType = PackUtil.unpackInt(reader);
									obj_rewards.itemType = (oI_itemType >= 0 && oI_itemType < ItemType.valuesCached().length ? ItemType.valuesCached()[oI_itemType] : ItemType.DEFAULT);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : lastMonth.rewards) {
									int oI_resourceType = PackUtil.unpackInt(reader);
									obj_rewards.resourceType = (oI_resourceType >= 0 && oI_resourceType < ResourceType.valuesCached().length ? ResourceType.valuesCached()[oI_resourceType] : ResourceType.DEFAULT);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : lastMonth.rewards) {
									// quantity is stored exactly as read, with no range check.
									obj_rewards.quantity = PackUtil.unpackInt(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : lastMonth.rewards) {
									// One boolean per drop, in the same list order as the earlier
									// columns.
									obj_rewards.wasHeroDrop = PackUtil.unpackBoolean(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								// The rune lists sit in a third nested block. It holds one size
								// per drop first, then one column per RuneData member covering all
								// runes of all drops.
								reader.beginBlock();
								for (RewardDrop obj_rewards : lastMonth.rewards) {
									// All rune sizes are read, in drop order, before any rune
									// member, so every RuneData exists before the column passes
									// start.
									int obj_rewards_rune_iDLength = PackUtil.unpackSize(reader);
									obj_rewards.rune = new ArrayList<RuneData>(obj_rewards_rune_iDLength);
									for (int i = 0; i < obj_rewards_rune_iDLength; i++) {
										RuneData obj_rewards_rune_iD = new RuneData();
										obj_rewards.rune.add(obj_rewards_rune_iD);
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											// The double loop visits runes drop by drop, in list
											// order. For example, drops with 1 and 2 runes yield
											// three iD values, in the order drop0.rune0,
											// drop1.rune0, drop1.rune1.
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.iD = PackUtil.unpackLong(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_type = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.type = (oI_type >= 0 && oI_type < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[oI_type] : RuneSetType.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_slot = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.slot = (oI_slot >= 0 && oI_slot < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[oI_slot] : RuneEquipSlot.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_rarity = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.rarity = (oI_rarity >= 0 && oI_rarity < Rarity.valuesCached().length ? Rarity.valuesCached()[oI_rarity] : Rarity.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_heroRestriction = PackUtil.unpackInt(reader);
												// heroRestriction uses the same UnitType lookup and
												// DEFAULT fallback as signinHero and the map values.
												obj_rewards_rune_iD.heroRestriction = (oI_heroRestriction >= 0 && oI_heroRestriction < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_heroRestriction] : UnitType.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.level = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.stars = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										// The bonus maps are decoded in three stages: one size per
										// rune, then all keys grouped by rune, then a nested block
										// of value columns. The maps are filled only at the end,
										// by pairing keys with values by index.
										List<Integer> obj_rewards_rune_ibonusesLength = new ArrayList<Integer>();
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												// Each rune's map is replaced by an empty one before
												// its size is read, so any map from an earlier read
												// is discarded.
												obj_rewards_rune_iD.bonuses = new HashMap<String, RuneBonusData>(0);
												obj_rewards_rune_ibonusesLength.add(Integer.valueOf(PackUtil.unpackSize(reader)));
											}
										}
										// Keys are strings read rune by rune. The running index i
										// matches each rune to its entry in the sizes list, which
										// works only because both loops visit runes in the same
										// order.
										List<List<String>> obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys = new ArrayList<List<String>>();
										int i = 0;
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.add(new ArrayList<String>());
												int obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeysLength = (obj_rewards_rune_ibonusesLength.get(i)).intValue();
												for (int a = 0; a < obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeysLength; a++) {
													String obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys_a = PackUtil.unpackString(reader);
													obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.get(i).add(obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys_a);
												}
												i++;
											}
										}
										// One RuneBonusData is created per key slot so the value
										// columns below can fill them; these values sit in a
										// separate inner block from the keys.
										List<List<RuneBonusData>> obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses = new ArrayList<List<RuneBonusData>>();
										// This block holds only the value columns and is closed
										// before the maps are assembled.
										reader.beginBlock();
										i = 0;
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.add(new ArrayList<RuneBonusData>());
												int obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesLength = (obj_rewards_rune_ibonusesLength.get(i)).intValue();
												for (int a = 0; a < obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesLength; a++) {
													RuneBonusData obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses_a = new RuneBonusData();
													obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(i).add(obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses_a);
												}
												i++;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												// j walks the per-rune value lists in the same rune
												// order used to build them, and each column pass
												// restarts it at zero.
												int j = 0;
												for (RewardDrop obj_rewards : lastMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															// statType values are strings, one per bonus, in the
															// same order as that rune's keys.
															obj_rewards_rune_ibonus.statType = PackUtil.unpackString(reader);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : lastMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															int oI_bonusType = PackUtil.unpackInt(reader);
															obj_rewards_rune_ibonus.bonusType = (oI_bonusType >= 0 && oI_bonusType < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[oI_bonusType] : RuneBonusType.DEFAULT);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : lastMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															obj_rewards_rune_ibonus.subLevel = PackUtil.unpackInt(reader);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										// Closes the value block; the keys were read before it was
										// opened, so they lie outside it.
										reader.endBlock();
										// Pairs the t-th key with the t-th value for each rune;
										// for example, keys [a, b] and values [v0, v1] give a to
										// v0 and b to v1. A repeated key within one rune
										// overwrites the earlier value, leaving that map smaller
										// than its size entry.
										int k = 0;
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												List<String> localIbonusesobj_rewards_rune_ibonusesKeys = obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.get(k);
												List<RuneBonusData> localIbonusesobj_rewards_rune_ibonuses = obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(k);
												int localBonusesobj_rewards_rune_ibonusesLength = (obj_rewards_rune_ibonusesLength.get(k)).intValue();
												for (int t = 0; t < localBonusesobj_rewards_rune_ibonusesLength; t++) {
													obj_rewards_rune_iD.bonuses.put((String)localIbonusesobj_rewards_rune_ibonusesKeys.get(t), (RuneBonusData)localIbonusesobj_rewards_rune_ibonuses.get(t));
												}
												k++;
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : lastMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												// fusionPoints is the last rune column. It comes
												// after the bonuses and is still inside the rune
												// block.
												obj_rewards_rune_iD.fusionPoints = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								// Closes the rune block opened before the size pass; tier, read
								// next, belongs to the rewards block.
								reader.endBlock();
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : lastMonth.rewards) {
									// tier is one int per drop, read after all rune data of every
									// drop.
									obj_rewards.tier = PackUtil.unpackInt(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						// Closes the rewards block; signinHero follows directly in the month
						// block.
						reader.endBlock();
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						// signinHero is a UnitType ordinal, checked against bounds and falling
						// back to DEFAULT like the other enums.
						int oI_signinHero = PackUtil.unpackInt(reader);
						lastMonth.signinHero = (oI_signinHero >= 0 && oI_signinHero < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_signinHero] : UnitType.DEFAULT);
						break;
						case ABORT:
						return false;
					}
				}
				// Ends the month block opened right after the READ decision.
				reader.endBlock();
				break;
				case ABORT:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Follows the same layout and steps as innerReadFieldLastMonth but writes into thisMonth. The
	 * three month readers must stay identical for writeData's output to read back correctly.
	 */
	protected boolean innerReadFieldThisMonth(MessageReader reader) throws IOException {
		ReadAction action;
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			switch (action) {
				case READ:
				reader.beginBlock();
				// The replacement record is made only after READ. If the action skips this field,
				// thisMonth stays as the constructor set it.
				thisMonth = new SigninReward();
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						thisMonth.startTime = PackUtil.unpackLong(reader);
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						thisMonth.endTime = PackUtil.unpackLong(reader);
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						reader.beginBlock();
						// If this member is skipped, or no bytes remain, thisMonth.rewards keeps
						// whatever the fresh SigninReward was constructed with, and no drop
						// columns are read.
						int rewardsLength = PackUtil.unpackSize(reader);
						thisMonth.rewards = new ArrayList<RewardDrop>(rewardsLength);
						for (int i = 0; i < rewardsLength; i++) {
							RewardDrop obj_rewards = new RewardDrop();
							thisMonth.rewards.add(obj_rewards);
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : thisMonth.rewards) {
									int oI_itemType = PackUtil.unpackInt(reader);
									obj_rewards.itemType = (oI_itemType >= 0 && oI_itemType < ItemType.valuesCached().length ? ItemType.valuesCached()[oI_itemType] : ItemType.DEFAULT);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : thisMonth.rewards) {
									int oI_resourceType = PackUtil.unpackInt(reader);
									obj_rewards.resourceType = (oI_resourceType >= 0 && oI_resourceType < ResourceType.valuesCached().length ? ResourceType.valuesCached()[oI_resourceType] : ResourceType.DEFAULT);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : thisMonth.rewards) {
									obj_rewards.quantity = PackUtil.unpackInt(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : thisMonth.rewards) {
									obj_rewards.wasHeroDrop = PackUtil.unpackBoolean(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								reader.beginBlock();
								for (RewardDrop obj_rewards : thisMonth.rewards) {
									// Rune sizes for this month are read inside the rune block,
									// before the first rune column.
									int obj_rewards_rune_iDLength = PackUtil.unpackSize(reader);
									obj_rewards.rune = new ArrayList<RuneData>(obj_rewards_rune_iDLength);
									for (int i = 0; i < obj_rewards_rune_iDLength; i++) {
										RuneData obj_rewards_rune_iD = new RuneData();
										obj_rewards.rune.add(obj_rewards_rune_iD);
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.iD = PackUtil.unpackLong(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_type = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.type = (oI_type >= 0 && oI_type < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[oI_type] : RuneSetType.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_slot = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.slot = (oI_slot >= 0 && oI_slot < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[oI_slot] : RuneEquipSlot.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_rarity = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.rarity = (oI_rarity >= 0 && oI_rarity < Rarity.valuesCached().length ? Rarity.valuesCached()[oI_rarity] : Rarity.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_heroRestriction = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.heroRestriction = (oI_heroRestriction >= 0 && oI_heroRestriction < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_heroRestriction] : UnitType.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.level = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.stars = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										// This list holds one entry per rune across all drops, so
										// its length equals the total rune count. For example, two
										// drops holding 3 and 0 runes give a list of 3 sizes.
										List<Integer> obj_rewards_rune_ibonusesLength = new ArrayList<Integer>();
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.bonuses = new HashMap<String, RuneBonusData>(0);
												obj_rewards_rune_ibonusesLength.add(Integer.valueOf(PackUtil.unpackSize(reader)));
											}
										}
										List<List<String>> obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys = new ArrayList<List<String>>();
										int i = 0;
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.add(new ArrayList<String>());
												int obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeysLength = (obj_rewards_rune_ibonusesLength.get(i)).intValue();
												for (int a = 0; a < obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeysLength; a++) {
													String obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys_a = PackUtil.unpackString(reader);
													obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.get(i).add(obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys_a);
												}
												i++;
											}
										}
										List<List<RuneBonusData>> obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses = new ArrayList<List<RuneBonusData>>();
										// The value block opens only after all keys are read, so
										// the keys lie outside it while statType, bonusType and
										// subLevel lie inside.
										reader.beginBlock();
										i = 0;
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.add(new ArrayList<RuneBonusData>());
												int obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesLength = (obj_rewards_rune_ibonusesLength.get(i)).intValue();
												for (int a = 0; a < obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesLength; a++) {
													RuneBonusData obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses_a = new RuneBonusData();
													obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(i).add(obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses_a);
												}
												i++;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												// Only the value lists are indexed by j. The rune
												// loop variable is used just to advance j once per
												// rune, in step with how the lists were built.
												int j = 0;
												for (RewardDrop obj_rewards : thisMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															obj_rewards_rune_ibonus.statType = PackUtil.unpackString(reader);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : thisMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															int oI_bonusType = PackUtil.unpackInt(reader);
															// bonusType ordinals get the same bounds check,
															// falling back to RuneBonusType.DEFAULT.
															obj_rewards_rune_ibonus.bonusType = (oI_bonusType >= 0 && oI_bonusType < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[oI_bonusType] : RuneBonusType.DEFAULT);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : thisMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															obj_rewards_rune_ibonus.subLevel = PackUtil.unpackInt(reader);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										// Blocks close in reverse order of opening: the value
										// block here, the rune block after fusionPoints, the
										// rewards block after tier, and the month block after
										// signinHero.
										reader.endBlock();
										int k = 0;
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												List<String> localIbonusesobj_rewards_rune_ibonusesKeys = obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.get(k);
												List<RuneBonusData> localIbonusesobj_rewards_rune_ibonuses = obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(k);
												int localBonusesobj_rewards_rune_ibonusesLength = (obj_rewards_rune_ibonusesLength.get(k)).intValue();
												for (int t = 0; t < localBonusesobj_rewards_rune_ibonusesLength; t++) {
													obj_rewards_rune_iD.bonuses.put((String)localIbonusesobj_rewards_rune_ibonusesKeys.get(t), (RuneBonusData)localIbonusesobj_rewards_rune_ibonuses.get(t));
												}
												k++;
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : thisMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.fusionPoints = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								// Rune block end for thisMonth; an ABORT inside it returns before
								// this point is reached.
								reader.endBlock();
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : thisMonth.rewards) {
									obj_rewards.tier = PackUtil.unpackInt(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						reader.endBlock();
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						int oI_signinHero = PackUtil.unpackInt(reader);
						thisMonth.signinHero = (oI_signinHero >= 0 && oI_signinHero < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_signinHero] : UnitType.DEFAULT);
						break;
						case ABORT:
						return false;
					}
				}
				// Closes thisMonth's block; innerRead then moves on to nextMonth.
				reader.endBlock();
				break;
				case ABORT:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A third copy of the month reader, writing into nextMonth. innerRead calls it last of the
	 * three, just before the map.
	 */
	protected boolean innerReadFieldNextMonth(MessageReader reader) throws IOException {
		ReadAction action;
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			switch (action) {
				case READ:
				reader.beginBlock();
				// The record is rebuilt from scratch, as in the other two month readers.
				nextMonth = new SigninReward();
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						nextMonth.startTime = PackUtil.unpackLong(reader);
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						nextMonth.endTime = PackUtil.unpackLong(reader);
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						reader.beginBlock();
						// Count of reward drops for nextMonth; it fixes how many values every drop
						// column below consumes.
						int rewardsLength = PackUtil.unpackSize(reader);
						nextMonth.rewards = new ArrayList<RewardDrop>(rewardsLength);
						for (int i = 0; i < rewardsLength; i++) {
							RewardDrop obj_rewards = new RewardDrop();
							nextMonth.rewards.add(obj_rewards);
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : nextMonth.rewards) {
									int oI_itemType = PackUtil.unpackInt(reader);
									obj_rewards.itemType = (oI_itemType >= 0 && oI_itemType < ItemType.valuesCached().length ? ItemType.valuesCached()[oI_itemType] : ItemType.DEFAULT);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : nextMonth.rewards) {
									int oI_resourceType = PackUtil.unpackInt(reader);
									obj_rewards.resourceType = (oI_resourceType >= 0 && oI_resourceType < ResourceType.valuesCached().length ? ResourceType.valuesCached()[oI_resourceType] : ResourceType.DEFAULT);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : nextMonth.rewards) {
									obj_rewards.quantity = PackUtil.unpackInt(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : nextMonth.rewards) {
									obj_rewards.wasHeroDrop = PackUtil.unpackBoolean(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								reader.beginBlock();
								for (RewardDrop obj_rewards : nextMonth.rewards) {
									// Each drop's rune list is sized from the stream. A size of
									// zero gives that drop an empty list, which the rune column
									// loops then skip.
									int obj_rewards_rune_iDLength = PackUtil.unpackSize(reader);
									obj_rewards.rune = new ArrayList<RuneData>(obj_rewards_rune_iDLength);
									for (int i = 0; i < obj_rewards_rune_iDLength; i++) {
										RuneData obj_rewards_rune_iD = new RuneData();
										obj_rewards.rune.add(obj_rewards_rune_iD);
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.iD = PackUtil.unpackLong(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_type = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.type = (oI_type >= 0 && oI_type < RuneSetType.valuesCached().length ? RuneSetType.valuesCached()[oI_type] : RuneSetType.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_slot = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.slot = (oI_slot >= 0 && oI_slot < RuneEquipSlot.valuesCached().length ? RuneEquipSlot.valuesCached()[oI_slot] : RuneEquipSlot.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_rarity = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.rarity = (oI_rarity >= 0 && oI_rarity < Rarity.valuesCached().length ? Rarity.valuesCached()[oI_rarity] : Rarity.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												int oI_heroRestriction = PackUtil.unpackInt(reader);
												obj_rewards_rune_iD.heroRestriction = (oI_heroRestriction >= 0 && oI_heroRestriction < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_heroRestriction] : UnitType.DEFAULT);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.level = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.stars = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										// Bonus sizes are collected for every rune of every
										// nextMonth drop before any key is read.
										List<Integer> obj_rewards_rune_ibonusesLength = new ArrayList<Integer>();
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.bonuses = new HashMap<String, RuneBonusData>(0);
												obj_rewards_rune_ibonusesLength.add(Integer.valueOf(PackUtil.unpackSize(reader)));
											}
										}
										List<List<String>> obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys = new ArrayList<List<String>>();
										int i = 0;
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.add(new ArrayList<String>());
												int obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeysLength = (obj_rewards_rune_ibonusesLength.get(i)).intValue();
												for (int a = 0; a < obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeysLength; a++) {
													String obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys_a = PackUtil.unpackString(reader);
													obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.get(i).add(obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys_a);
												}
												i++;
											}
										}
										// Value placeholders are built per rune, with as many as
										// that rune's size entry, so each value column lines up
										// with the keys.
										List<List<RuneBonusData>> obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses = new ArrayList<List<RuneBonusData>>();
										reader.beginBlock();
										i = 0;
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.add(new ArrayList<RuneBonusData>());
												int obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesLength = (obj_rewards_rune_ibonusesLength.get(i)).intValue();
												for (int a = 0; a < obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesLength; a++) {
													RuneBonusData obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses_a = new RuneBonusData();
													obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(i).add(obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses_a);
												}
												i++;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : nextMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															obj_rewards_rune_ibonus.statType = PackUtil.unpackString(reader);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : nextMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															int oI_bonusType = PackUtil.unpackInt(reader);
															obj_rewards_rune_ibonus.bonusType = (oI_bonusType >= 0 && oI_bonusType < RuneBonusType.valuesCached().length ? RuneBonusType.valuesCached()[oI_bonusType] : RuneBonusType.DEFAULT);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										if (reader.available() != 0) {
											action = shouldReadNext(16, reader);
											switch (action) {
												case READ:
												int j = 0;
												for (RewardDrop obj_rewards : nextMonth.rewards) {
													for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
														for (RuneBonusData obj_rewards_rune_ibonus : obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(j)) {
															obj_rewards_rune_ibonus.subLevel = PackUtil.unpackInt(reader);
														}
														j++;
													}
												}
												break;
												case ABORT:
												return false;
											}
										}
										reader.endBlock();
										// Values still enter the maps if a value column was
										// skipped: the pairing here runs whenever the bonuses
										// field was READ, so those RuneBonusData objects keep
										// their constructed defaults.
										int k = 0;
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												List<String> localIbonusesobj_rewards_rune_ibonusesKeys = obj_rewards_rune_ibonusesobj_rewards_rune_ibonusesKeys.get(k);
												List<RuneBonusData> localIbonusesobj_rewards_rune_ibonuses = obj_rewards_rune_ibonusesobj_rewards_rune_ibonuses.get(k);
												int localBonusesobj_rewards_rune_ibonusesLength = (obj_rewards_rune_ibonusesLength.get(k)).intValue();
												for (int t = 0; t < localBonusesobj_rewards_rune_ibonusesLength; t++) {
													obj_rewards_rune_iD.bonuses.put((String)localIbonusesobj_rewards_rune_ibonusesKeys.get(t), (RuneBonusData)localIbonusesobj_rewards_rune_ibonuses.get(t));
												}
												k++;
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									action = shouldReadNext(16, reader);
									switch (action) {
										case READ:
										for (RewardDrop obj_rewards : nextMonth.rewards) {
											for (RuneData obj_rewards_rune_iD : obj_rewards.rune) {
												obj_rewards_rune_iD.fusionPoints = PackUtil.unpackInt(reader);
											}
										}
										break;
										case ABORT:
										return false;
									}
								}
								reader.endBlock();
								break;
								case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							action = shouldReadNext(16, reader);
							switch (action) {
								case READ:
								for (RewardDrop obj_rewards : nextMonth.rewards) {
									obj_rewards.tier = PackUtil.unpackInt(reader);
								}
								break;
								case ABORT:
								return false;
							}
						}
						// Closes nextMonth's rewards block, opened before the drop count.
						reader.endBlock();
						break;
						case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					action = shouldReadNext(16, reader);
					switch (action) {
						case READ:
						int oI_signinHero = PackUtil.unpackInt(reader);
						nextMonth.signinHero = (oI_signinHero >= 0 && oI_signinHero < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_signinHero] : UnitType.DEFAULT);
						break;
						case ABORT:
						return false;
					}
				}
				reader.endBlock();
				break;
				case ABORT:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads the map as a count, then all keys as packed longs, then all values as UnitType
	 * ordinals, and pairs them by index. Unlike the month fields it has no block of its own, which
	 * matches writeData writing the map without beginBlock.
	 */
	protected boolean innerReadFieldSiginHeroes(MessageReader reader) throws IOException {
		ReadAction action;
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			switch (action) {
				case READ:
				// The single-entry outer lists mirror the shape of the nested map readers above;
				// only index 0 is ever used.
				List<Integer> siginHeroesLength = new ArrayList<Integer>();
				// The map is replaced before reading, so entries from an earlier value are
				// dropped.
				siginHeroes = new HashMap<Long, UnitType>(0);
				siginHeroesLength.add(Integer.valueOf(PackUtil.unpackSize(reader)));
				List<List<Long>> siginHeroesKeys = new ArrayList<List<Long>>();
				siginHeroesKeys.add(new ArrayList<Long>());
				int i_siginHeroesKeys = (siginHeroesLength.get(0)).intValue();
				// Example: a count of 2 reads two longs, then two ints. Keys [7, 9] with values
				// [1, 4] give 7 mapped to the UnitType at ordinal 1 and 9 to the one at ordinal 4,
				// or to DEFAULT if either ordinal is out of range.
				for (int a = 0; a < i_siginHeroesKeys; a++) {
					long siginHeroesKeys_a = PackUtil.unpackLong(reader);
					siginHeroesKeys.get(0).add(Long.valueOf(siginHeroesKeys_a));
				}
				List<List<UnitType>> sigiHeroes = new ArrayList<List<UnitType>>();
				sigiHeroes.add(new ArrayList<UnitType>());
				int i_sigiHeroes = (siginHeroesLength.get(0)).intValue();
				for (int a = 0; a < i_sigiHeroes; a++) {
					int sigiHeroes_a = PackUtil.unpackInt(reader);
					int oI_sigiHeroes_a = sigiHeroes_a;
					UnitType sigiHeroes_aE = (oI_sigiHeroes_a >= 0 && oI_sigiHeroes_a < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_sigiHeroes_a] : UnitType.DEFAULT);
					sigiHeroes.get(0).add(sigiHeroes_aE);
				}
				List<Long> localSigiKeys = siginHeroesKeys.get(0);
				List<UnitType> localSigi = sigiHeroes.get(0);
				int localSigiLength = (siginHeroesLength.get(0)).intValue();
				// Pairing is by position, so a repeated key keeps the later value.
				for (int t = 0; t < localSigiLength; t++) {
					siginHeroes.put(Long.valueOf(localSigiKeys.get(t).longValue()), localSigi.get(t));
				}
				break;
				case ABORT:
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the sequential layout, where each of the four fields is preceded by a packed int that
	 * must equal 0x2A. The first mismatch, or an empty stream, stops reading there, leaving that
	 * field and every later one as the constructor set them. The marker int is consumed even when
	 * it does not match.
	 */
	public void innerReadV1(MessageReader reader, boolean forArray) throws IOException {
		// forArray true skips the first marker check, for callers that have already consumed it,
		// as the reader constructor does.
		if (forArray || (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A)) {
			lastMonth = new SigninReward();
			// Each month record reads its own members through SigninReward.innerReadV1, called
			// with forArray false.
			lastMonth.innerReadV1(reader, false);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A) {
				thisMonth = new SigninReward();
				thisMonth.innerReadV1(reader, false);
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A) {
					nextMonth = new SigninReward();
					nextMonth.innerReadV1(reader, false);
					if (reader.available() != 0 && PackUtil.unpackInt(reader) == 0x2A) {
						// The count is read with unpackInt here, unlike the tagged reader, which
						// uses unpackSize.
						int siginHeroesSize = PackUtil.unpackInt(reader);
						// Capacity is clamped between 0 and the bytes still available, so the map
						// is not sized from the count alone. For example, a count of 1000 with 40
						// bytes left gives capacity 40, and a count of -3 gives 0, after which the
						// loop below does not run.
						siginHeroes = new HashMap<Long, UnitType>(Math.max(0, Math.min(siginHeroesSize, reader.available())));
						// Entries are interleaved, each key long followed by its value ordinal,
						// unlike the tagged layout, which writes all keys before all values.
						for (int i = 0; i < siginHeroesSize; i++) {
							long siginHeroesKey = PackUtil.unpackLong(reader);
							int sigiHeroes = PackUtil.unpackInt(reader);
							int oI_sigiHeroes = sigiHeroes;
							UnitType sigiHeroesE = (oI_sigiHeroes >= 0 && oI_sigiHeroes < UnitType.valuesCached().length ? UnitType.valuesCached()[oI_sigiHeroes] : UnitType.DEFAULT);
							siginHeroes.put(Long.valueOf(siginHeroesKey), sigiHeroesE);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes the tagged layout read by innerRead: the tag 16 before each field, a block around
	 * each month record, and for the map its size, then every key, then every value ordinal.
	 */
	@Override
	public void writeData(BufferWriter writer) throws IOException {
		// The 16 written here is the same value the readers pass to shouldReadNext for each field.
		writer.write(16);
		writer.beginBlock();
		lastMonth.writeData(writer);
		writer.endBlock();
		writer.write(16);
		writer.beginBlock();
		thisMonth.writeData(writer);
		writer.endBlock();
		writer.write(16);
		writer.beginBlock();
		nextMonth.writeData(writer);
		writer.endBlock();
		writer.write(16);
		// The map has no block around it, matching innerReadFieldSiginHeroes, which reads the
		// count directly after its shouldReadNext check.
		PackUtil.packInt(writer, siginHeroes.size());
		// Keys are captured into a list during the key pass, and the value pass walks that list.
		// The ordinals are therefore written in exactly the key order, which the reader relies on
		// to pair them by index.
		Map<Map<Long, UnitType>, List<Long>> unsiginHeroesKeys = new HashMap<Map<Long, UnitType>, List<Long>>();
		List<Long> unsiginHeroesKeysobjsiginHeroes = new ArrayList<Long>();
		unsiginHeroesKeys.put(siginHeroes, unsiginHeroesKeysobjsiginHeroes);
		for (Long key : siginHeroes.keySet()) {
			PackUtil.packLong(writer, key.longValue());
			unsiginHeroesKeysobjsiginHeroes.add(key);
		}
		for (Long unsiginHeroesKey : unsiginHeroesKeys.get(siginHeroes)) {
			Long key = unsiginHeroesKey;
			// ordinal() throws NullPointerException if a key maps to null, and that happens after
			// the keys have already been written.
			PackUtil.packInt(writer, siginHeroes.get(key).ordinal());
		}
	}
	
	/**
	 * Writes the sequential layout for innerReadV1: a 0x2A int before each of the four fields,
	 * each month through its own writeDataV1, then the map as a count followed by key and ordinal
	 * pairs.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 0x2A);
		lastMonth.writeDataV1(writer);
		PackUtil.packInt(writer, 0x2A);
		thisMonth.writeDataV1(writer);
		PackUtil.packInt(writer, 0x2A);
		nextMonth.writeDataV1(writer);
		PackUtil.packInt(writer, 0x2A);
		PackUtil.packInt(writer, siginHeroes.size());
		// Entries follow the map's iteration order. The reader does not depend on that order,
		// because each key travels together with its own value.
		for (Map.Entry<Long, UnitType> siginHeroesEntry : siginHeroes.entrySet()) {
			PackUtil.packLong(writer, ((Long)siginHeroesEntry.getKey()).longValue());
			UnitType unsiginHeroesValue = (UnitType)siginHeroesEntry.getValue();
			PackUtil.packInt(writer, unsiginHeroesValue.ordinal());
		}
	}
	
}
