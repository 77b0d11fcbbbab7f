/*
 * Reads and writes a network message holding a flag and a list of war battle records, in two wire
 * layouts. The reader constructor looks at the first byte to pick the layout. The V1 layout,
 * handled by innerReadV1 and writeDataV1, stores each battle as one record after another. The
 * tagged layout, handled by innerRead, innerReadFieldBattles and writeData, stores the list column
 * by column: one field across all battles, then the next field. In the tagged layout every field
 * is preceded by a 16 marker whose shouldReadNext answer (READ, SKIP or ABORT) decides what
 * happens, and nested guild info and progress sit in their own blocks.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances are filled either by the reader constructor or by callers setting the fields before
 * calling writeData or writeDataV1; nothing but position ties a tagged column to its field, so the
 * write and read order must stay identical.
 */
public class WarBattleLog extends NetworkMessage {
	/**
	 * Starts false, so a tagged message whose flag field is skipped or absent decodes with hasNew
	 * false.
	 */
	public Boolean hasNew = false;
	/**
	 * Battles in wire order; writeData dereferences attackingGuildInfo, defendingGuildInfo, both
	 * progress objects and both maps of every entry, so each must be set before writing or a
	 * NullPointerException follows.
	 */
	public List<WarBattle> battles;
	
	/**
	 * Message for sending; the list starts empty, so writing it at once emits a zero count and
	 * bare column markers.
	 */
	public WarBattleLog() {
		super("WarBattleLog1");
		this.battles = new ArrayList<WarBattle>(0);
	}
	
	/**
	 * Decodes a received message, choosing the layout from the first byte; an empty reader is
	 * taken as V1 with every field left at its default.
	 */
	public WarBattleLog(MessageReader reader) throws IOException {
		super("WarBattleLog1", reader);
		this.battles = new ArrayList<WarBattle>(0);
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 42 followed by three zero bytes marks the V1 layout, 43 the field-tagged layout
			int byte0 = reader.read();
			// The three zero checks are joined with &&, so reading stops at the first nonzero
			// byte; only the full 42, 0, 0, 0 sequence leads to innerReadV1.
			if (byte0 == 42) {
				if (reader.read() == 0
					&& reader.read() == 0
					&& reader.read() == 0) {
					setVersion(GruntVersion.V1);
					// true tells innerReadV1 that the leading marker was already consumed here, so
					// it reads hasNew next instead of looking for another int.
					innerReadV1(reader, true);
					return;
				}
			} else if (byte0 == 43) {
				// The 43 byte was consumed by read() above, so innerRead starts right after it at
				// the first field marker.
				innerRead(reader);
				return;
			} else {
				// Any other first byte is rejected with an unchecked RuntimeException rather than
				// an IOException, so callers that catch only IOException will not stop it.
				throw new RuntimeException("Incompatable grunt version '" + byte0 + "'");
			}
		}
	}
	
	/**
	 * Returns the same name the constructors pass to the superclass, usable without an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Returns false only when shouldReadNext answers ABORT for hasNew or for any battle field; an
	 * empty reader returns true with nothing changed, which is how a message with its trailing
	 * fields absent decodes.
	 */
	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (reader.available() == 0) {
			return true;
		}
		// 16 matches the marker writeData writes before every field; the answer decides whether
		// hasNew is unpacked, left as it is, or the whole read is abandoned.
		switch (shouldReadNext(16, reader)) {
		case READ: {
			this.hasNew = PackUtil.unpackBoolean(reader);
			break;
		}
		case ABORT: {
			return false;
		}
		case SKIP:
			break;
		}
		if (!innerReadFieldBattles(reader)) {
			return false;
		}
		return true;
	}
	/**
	 * Reads the battle list column-wise inside its own block: the count first, then each column
	 * guarded by available(), so a shorter message leaves the later fields at whatever the
	 * WarBattle constructor gave them. Any ABORT returns false at once; battles already created
	 * stay in the list.
	 */
	protected boolean innerReadFieldBattles(MessageReader reader) throws IOException {
		if (reader.available() == 0) {
			return true;
		}
		switch (shouldReadNext(16, reader)) {
		case READ: {
			reader.beginBlock();
			{
				// The count is bounded by the bytes still left before the list is allocated.
				int size = checkSize(PackUtil.unpackSize(reader), reader);
				
				this.battles = new ArrayList<WarBattle>(size);
				// All battles are created up front because each following column writes exactly
				// one value into every battle in list order.
				for (int i = 0; i < size; ++i) {
					WarBattle battle = new WarBattle();
					this.battles.add(battle);
				}
			}
			// Example with two battles: this column holds two longs, the first going to
			// battles.get(0).iD and the second to battles.get(1).iD.
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.iD = PackUtil.unpackLong(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.warID = PackUtil.unpackLong(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.battleEndTime = PackUtil.unpackLong(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.battleStartTime = PackUtil.unpackLong(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.winningGuildID = PackUtil.unpackLong(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.attackerMMRChange = PackUtil.unpackInt(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.defenderMMRChange = PackUtil.unpackInt(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					// The attacking guild info is a nested block: on READ a fresh BasicGuildInfo
					// is made for every battle, then its four sub-columns follow the same marker
					// rules as the outer ones.
					reader.beginBlock();
					for (WarBattle battle : this.battles) {
						battle.attackingGuildInfo = new BasicGuildInfo();
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackingGuildInfo.iD = PackUtil.unpackLong(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackingGuildInfo.name = PackUtil.unpackString(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								int enumOrdinal = PackUtil.unpackInt(reader);
								BasicGuildInfo guildInfo = battle.attackingGuildInfo;
								GuildEmblemType emblem;
								// An ordinal outside the enum range, such as -1 or one past the
								// last constant, falls back to LUCKY_ORCS_FOOT instead of
								// throwing, so an unrecognised emblem still decodes.
								if (enumOrdinal >= 0 && enumOrdinal < GuildEmblemType.valuesCached().length) {
									emblem = GuildEmblemType.valuesCached()[enumOrdinal];
								} else {
									emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
								}
								guildInfo.emblem = emblem;
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackingGuildInfo.warBorder = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					// Closes the attacking guild block before the defending guild column is
					// checked, matching the endBlock in writeData.
					reader.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					// Same four sub-columns and emblem fallback as the attacking guild block,
					// applied to defendingGuildInfo.
					reader.beginBlock();
					for (WarBattle battle : this.battles) {
						battle.defendingGuildInfo = new BasicGuildInfo();
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defendingGuildInfo.iD = PackUtil.unpackLong(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defendingGuildInfo.name = PackUtil.unpackString(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								int enumOrdinal = PackUtil.unpackInt(reader);
								BasicGuildInfo guildInfo = battle.defendingGuildInfo;
								GuildEmblemType emblem;
								if (enumOrdinal >= 0 && enumOrdinal < GuildEmblemType.valuesCached().length) {
									emblem = GuildEmblemType.valuesCached()[enumOrdinal];
								} else {
									emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
								}
								guildInfo.emblem = emblem;
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defendingGuildInfo.warBorder = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					reader.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					// A map column is stored in three passes: every battle's entry count, then all
					// keys of all battles, then all values. For two battles with 2 and 1 entries
					// the stream is 2, 1, k1, k2, k3, v1, v2, v3, and the last loop pairs k1, k2
					// with v1, v2 for the first battle and k3 with v3 for the second.
					List<List<?>> lists = new ArrayList<List<?>>();
					java.util.ArrayList<Integer> mapLengths = new java.util.ArrayList<Integer>();
					for (WarBattle battle : this.battles) {
						battle.contribution = new HashMap<Long, Integer>(0);
						// Each count is checked against the bytes left at that moment, before any
						// key of this column has been read.
						mapLengths.add(checkSize(PackUtil.unpackSize(reader), reader));
					}
					int index = 0;
					List<List<Long>> keyLists = new ArrayList<List<Long>>();
					for (WarBattle battle : this.battles) {
						keyLists.add(new ArrayList<Long>());
						long key = 0;
						int length = (Integer) mapLengths.get(index);
						for (int i = 0; i < length; ++i) {
							key = PackUtil.unpackLong(reader);
							keyLists.get(index).add(key);
						}
						++index;
					}
					lists.add(keyLists);
					index = 0;
					List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
					for (WarBattle battle : this.battles) {
						valueLists.add(new ArrayList<Integer>());
						int value = 0;
						int length = (Integer) mapLengths.get(index);
						for (int i = 0; i < length; ++i) {
							value = PackUtil.unpackInt(reader);
							valueLists.get(index).add(value);
						}
						++index;
					}
					lists.add(valueLists);
					index = 0;
					// Keys and values are paired by position; a key repeated within one battle's
					// list makes put overwrite the earlier value, so that map ends up with fewer
					// entries than its count.
					for (WarBattle battle : this.battles) {
						List<Long> keys = (List<Long>) lists.get(0).get(index);
						List<Integer> values = (List<Integer>) lists.get(1).get(index);
						int length = (Integer) mapLengths.get(index);
						for (int i = 0; i < length; ++i) {
							battle.contribution.put(keys.get(i), values.get(i));
						}
						++index;
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					// Same three-pass layout as contribution, filling tokensEarned with long keys
					// and int values.
					List<List<?>> lists = new ArrayList<List<?>>();
					java.util.ArrayList<Integer> mapLengths = new java.util.ArrayList<Integer>();
					for (WarBattle battle : this.battles) {
						battle.tokensEarned = new HashMap<Long, Integer>(0);
						mapLengths.add(checkSize(PackUtil.unpackSize(reader), reader));
					}
					int index = 0;
					List<List<Long>> keyLists = new ArrayList<List<Long>>();
					for (WarBattle battle : this.battles) {
						keyLists.add(new ArrayList<Long>());
						long key = 0;
						int length = (Integer) mapLengths.get(index);
						for (int i = 0; i < length; ++i) {
							key = PackUtil.unpackLong(reader);
							keyLists.get(index).add(key);
						}
						++index;
					}
					lists.add(keyLists);
					index = 0;
					List<List<Integer>> valueLists = new ArrayList<List<Integer>>();
					for (WarBattle battle : this.battles) {
						valueLists.add(new ArrayList<Integer>());
						int value = 0;
						int length = (Integer) mapLengths.get(index);
						for (int i = 0; i < length; ++i) {
							value = PackUtil.unpackInt(reader);
							valueLists.get(index).add(value);
						}
						++index;
					}
					lists.add(valueLists);
					index = 0;
					for (WarBattle battle : this.battles) {
						List<Long> keys = (List<Long>) lists.get(0).get(index);
						List<Integer> values = (List<Integer>) lists.get(1).get(index);
						int length = (Integer) mapLengths.get(index);
						for (int i = 0; i < length; ++i) {
							battle.tokensEarned.put(keys.get(i), values.get(i));
						}
						++index;
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			// Plain per-battle columns resume here; each still needs its own marker and
			// available() check.
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.consecutiveWins = PackUtil.unpackInt(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.attackerReceivedStreakBonus = PackUtil.unpackBoolean(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					for (WarBattle battle : this.battles) {
						battle.shardID = PackUtil.unpackInt(reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					// Attacker progress is a nested block of seven int sub-columns, read in the
					// same order writeData emits them.
					reader.beginBlock();
					for (WarBattle battle : this.battles) {
						battle.attackerProgress = new WarGuildProgress();
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.startingRank = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.startingMmr = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.offensiveWins = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.offensiveLosses = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.defensiveWins = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.defensiveLosses = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.attackerProgress.mmrChange = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					reader.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ: {
					// Defender progress uses the same seven sub-columns and order as attacker
					// progress.
					reader.beginBlock();
					for (WarBattle battle : this.battles) {
						battle.defenderProgress = new WarGuildProgress();
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.startingRank = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.startingMmr = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.offensiveWins = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.offensiveLosses = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.defensiveWins = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.defensiveLosses = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ: {
							for (WarBattle battle : this.battles) {
								battle.defenderProgress.mmrChange = PackUtil.unpackInt(reader);
							}
							break;
						}
						case ABORT: {
							return false;
						}
						case SKIP:
							break;
						}
					}
					reader.endBlock();
					break;
				}
				case ABORT: {
					return false;
				}
				case SKIP:
					break;
				}
			}
			// Closes the outer battles block opened after the count's marker.
			reader.endBlock();
			break;
		}
		case ABORT: {
			return false;
		}
		case SKIP:
			break;
		}
		// Reached after READ completes or when the whole battles field was skipped, in which case
		// battles keeps its previous contents.
		return true;
	}
	
	/**
	 * Rejects negative counts and counts larger than the bytes still available, so a size of
	 * 1000000 with 200 bytes left throws an IOException instead of allocating a huge list.
	 */
	private static int checkSize(int size, MessageReader reader) throws IOException {
		if (size < 0 || size > reader.available()) {
			throw new IOException("Invalid size " + size);
		}
		return size;
	}

	/**
	 * With noSocket false a leading int 42 must be read first; with true that read is skipped
	 * because the caller already consumed the marker. The list sits behind a second 42 marker, and
	 * each battle decodes its own V1 record in order. When a marker is absent or differs, reading
	 * stops without error and the later fields keep their current values.
	 */
	public void innerReadV1(MessageReader reader, boolean noSocket) throws IOException {
		// && binds tighter than ||, and || short-circuits, so with noSocket true no int is read
		// here at all.
		if (noSocket || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			this.hasNew = PackUtil.unpackBoolean(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				// Here the count is read with unpackInt, while the tagged layout reads its count
				// with unpackSize.
				int size = checkSize(PackUtil.unpackInt(reader), reader);
				this.battles = new ArrayList<WarBattle>(size);
				for (int i = 0; i < size; ++i) {
					WarBattle battle = new WarBattle();
					battle.innerReadV1(reader, false);
					this.battles.add(battle);
				}
			}
		}
	}
		

	
	/**
	 * Battles are printed through the list's own toString, so the output depends on WarBattle's
	 * toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WarBattleLog [");
		builder.append("hasNew=" + this.hasNew);
		builder.append(", battles=" + this.battles);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the tagged layout that innerRead reads: a 16 marker before hasNew, then a marker and
	 * a block holding the count and each battle column. Every column marker is written even for an
	 * empty list, where each column is just its marker with no values.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		
		PackUtil.packBoolean(writer, this.hasNew);

		writer.write(16);
		{
				writer.beginBlock();
				// Written with packInt; innerReadFieldBattles reads this count with unpackSize and
				// checks it with checkSize.
				PackUtil.packInt(writer, this.battles.size());

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packLong(writer, battle.iD);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packLong(writer, battle.warID);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packLong(writer, battle.battleEndTime);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packLong(writer, battle.battleStartTime);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packLong(writer, battle.winningGuildID);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packInt(writer, battle.attackerMMRChange);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packInt(writer, battle.defenderMMRChange);
					}

				// The attacking guild info gets a marker and then its own block, matching the
				// beginBlock inside the READ case on the read side.
				writer.write(16);
				
				writer.beginBlock();
					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packLong(writer, battle.attackingGuildInfo.iD);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packString(writer, battle.attackingGuildInfo.name);

					}


					writer.write(16);
						for (WarBattle battle : this.battles) {
							// Emblems travel as ordinals, so reordering GuildEmblemType changes
							// what readers decode, and an ordinal they do not know becomes
							// LUCKY_ORCS_FOOT.
							PackUtil.packInt(writer, battle.attackingGuildInfo.emblem.ordinal());
						}

					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackingGuildInfo.warBorder);

					}


				writer.endBlock();

				// Defending guild info uses the same marker, block and four sub-columns as the
				// attacking guild.
				writer.write(16);
				
				writer.beginBlock();
					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packLong(writer, battle.defendingGuildInfo.iD);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packString(writer, battle.defendingGuildInfo.name);

					}


					writer.write(16);
						for (WarBattle battle : this.battles) {
							PackUtil.packInt(writer, battle.defendingGuildInfo.emblem.ordinal());
						}

					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defendingGuildInfo.warBorder);

					}


				writer.endBlock();

				// Counts for every battle come first, so the reader knows each map's length before
				// it reads any key.
				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packInt(writer, battle.contribution.size());
					}

				// keys are remembered per map so the values are written in the same order
				Map<Map<?, ?>, List<?>> contributionKeys = new HashMap<Map<?,?>, List<?>>();
				
				for (WarBattle battle : this.battles) {
					contributionKeys.put(battle.contribution, new ArrayList<Long>());
					for (Long key : battle.contribution.keySet()) {
						PackUtil.packLong(writer, key);
						@SuppressWarnings("unchecked")
						List<Long> keyList = (List<Long>) contributionKeys.get(battle.contribution);
						keyList.add(key);
					}
				}
				// Values are written only after every battle's keys, giving the counts, keys,
				// values order that the reader's three passes expect.
				for (WarBattle battle : this.battles) {
					for (Long key : (List<Long>) contributionKeys.get(battle.contribution)) {
						PackUtil.packInt(writer, battle.contribution.get(key));
					}
				}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packInt(writer, battle.tokensEarned.size());
					}

				// Same per-map key record as for contribution, here for tokensEarned, so its
				// values follow its keys in matching order.
				Map<Map<?, ?>, List<?>> tokenKeys = new HashMap<Map<?,?>, List<?>>();
				
				for (WarBattle battle : this.battles) {
					tokenKeys.put(battle.tokensEarned, new ArrayList<Long>());
					for (Long key : battle.tokensEarned.keySet()) {
						PackUtil.packLong(writer, key);
						@SuppressWarnings("unchecked")
						List<Long> keyList = (List<Long>) tokenKeys.get(battle.tokensEarned);
						keyList.add(key);
					}
				}
				for (WarBattle battle : this.battles) {
					for (Long key : (List<Long>) tokenKeys.get(battle.tokensEarned)) {
						PackUtil.packInt(writer, battle.tokensEarned.get(key));
					}
				}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packInt(writer, battle.consecutiveWins);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packBoolean(writer, battle.attackerReceivedStreakBonus);
					}

				writer.write(16);
					for (WarBattle battle : this.battles) {
						PackUtil.packInt(writer, battle.shardID);
					}

				// Attacker progress block: seven int columns in the order innerReadFieldBattles
				// reads them.
				writer.write(16);
				
				writer.beginBlock();
					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.startingRank);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.startingMmr);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.offensiveWins);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.offensiveLosses);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.defensiveWins);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.defensiveLosses);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.attackerProgress.mmrChange);

					}


				writer.endBlock();

				// Defender progress block, same seven columns and order as the attacker block.
				writer.write(16);
				
				writer.beginBlock();
					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.startingRank);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.startingMmr);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.offensiveWins);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.offensiveLosses);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.defensiveWins);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.defensiveLosses);

					}


					writer.write(16);
					for (WarBattle battle : this.battles) {
						 PackUtil.packInt(writer, battle.defenderProgress.mmrChange);

					}


				writer.endBlock();

			// Closes the battles block opened after the count's marker; hasNew sits outside any
			// block.
			writer.endBlock();
			}

	}
	

	
	/**
	 * Writes the V1 layout: marker 42, hasNew, marker 42, count, then each battle's own V1 record.
	 * It matches innerReadV1 with noSocket false; the reader constructor instead recognises the
	 * start of V1 by the bytes 42, 0, 0, 0 and then calls innerReadV1 with noSocket true.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.hasNew);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.battles.size());
		for (WarBattle battle : this.battles) {
			battle.writeDataV1(writer);
		}
	}

	/**
	 * Same string the constructors pass as literals; getFullName_Static returns it.
	 */
	private static final String FULL_NAME = "WarBattleLog1";
}
