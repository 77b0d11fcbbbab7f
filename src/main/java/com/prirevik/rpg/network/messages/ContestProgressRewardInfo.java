/*
 * Reads and writes a message that holds a progress index, a points threshold and a list of reward
 * drops, where each reward may hold runes that carry keyed bonuses. The reader constructor picks a
 * format from the first byte. A 42 followed by three zero bytes selects the marker-prefixed V1
 * layout, which innerReadV1 reads, and a 43 selects the tagged layout, which innerRead reads; any
 * other byte throws. The tagged layout, written by writeData, stores nested lists column by
 * column: every reward's value for one field comes before the next field, and the rune and bonus
 * columns are flattened across all rewards in list order. writeDataV1 writes the V1 layout and
 * hands each reward to RewardDrop's own V1 writer.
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

public class ContestProgressRewardInfo extends NetworkMessage {
	/**
	 * Passed to both superclass constructors and returned by getFullName_Static, so instances and
	 * static callers get the same name.
	 */
	private static final String FULL_NAME = "ContestProgressRewardInfo1";
	
	/**
	 * Stays 0 when the stream ends, or a read stops, before this field is reached.
	 */
	public Integer progressIndex = 0; 
	public Integer requiredPoints = 0; 
	/**
	 * Starts empty so that toString and writeData work even when no rewards were read. The readers
	 * replace the list rather than append to it.
	 */
	public List<RewardDrop> rewards = new ArrayList<RewardDrop>(0); 
	
	
	public ContestProgressRewardInfo() {
		super(FULL_NAME);
	}
	
	public ContestProgressRewardInfo(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		int val;
		// An empty stream is treated as V1, with every field left at its default.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		val = reader.read();
		switch(val) {
		case 42: // int-packed first field of V1
			// All three following bytes must be zero. If any is not, the constructor returns with
			// default fields and without calling setVersion, having consumed up to four bytes.
			if (reader.read() == 0) {
				if (reader.read() == 0) {
					if (reader.read() == 0) {
						this.setVersion(GruntVersion.V1);
						// Passes true because the leading marker is already consumed, so
						// innerReadV1 starts straight at progressIndex.
						innerReadV1(reader, true);
						return;
					}
				}
			}
			return;
		case 43:
			// The boolean result is ignored here; after an ABORT, the fields not yet read keep
			// their defaults.
			innerRead(reader);
			return;
		}
		// Any first byte other than 42 or 43 ends construction with this exception. For example, a
		// first byte of 16 throws with '16' in the message.
		throw new RuntimeException("Incompatable grunt version '" + val + "'");
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		// Every field is guarded the same way. It is skipped when no bytes remain, read on READ,
		// and ends the whole read with false on ABORT. Because the switch has no default, any
		// other action leaves the field unchanged.
		if (reader.available() != 0) {
			ReadAction next = this.shouldReadNext(16, reader);
			switch(next) {
			case READ:
				progressIndex = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		if (reader.available() != 0) {
			ReadAction next = this.shouldReadNext(16, reader);
			switch(next) {
			case READ:
				requiredPoints = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}
		// True means all three fields were either read or skipped without an ABORT.
		if (innerReadFieldRewards(reader))
			return true;
		return false;
	}
	
	/**
	 * Reads the rewards group inside its own block: the list size first, then one column per
	 * RewardDrop field in the order writeData writes them, ending with the tier column. Returns
	 * false at the first ABORT and leaves the partly filled list in rewards.
	 */
	protected boolean innerReadFieldRewards(MessageReader reader) throws IOException {
		if(reader.available() != 0) {
			ReadAction next = this.shouldReadNext(16, reader);
			switch(next) {
			case READ:
				reader.beginBlock();
				int rewards_val$size = PackUtil.unpackSize(reader);
				// Every RewardDrop is created before any column is read, because each later loop
				// fills one field across all of them in list order. A size of 0 gives an empty
				// list, and every column loop then does nothing.
				rewards = new ArrayList<RewardDrop>(rewards_val$size);
				int i;
				for (i = 0; i < rewards_val$size; i++) {
					RewardDrop child = new RewardDrop();
					rewards.add(child);
				}
				if (reader.available() != 0) {
					next = this.shouldReadNext(16, reader);
					switch(next) {
					case READ:
						for (RewardDrop child : rewards) {
							int objId = PackUtil.unpackInt(reader);
							ItemType val;
							// Enum values arrive as ordinals. An index outside the cached values
							// array, such as -1 or a value equal to its length, falls back to
							// DEFAULT instead of throwing. Every enum column below uses the same
							// rule.
							if (objId >= 0 && objId < ItemType.valuesCached().length)
								val = ItemType.valuesCached()[objId];
							else
								val = ItemType.DEFAULT;
							child.itemType = val;
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					next = this.shouldReadNext(16, reader);
					switch(next) {
					case READ:
						for (RewardDrop child : rewards) {
							int objId = PackUtil.unpackInt(reader);
							ResourceType val;
							if (objId >= 0 && objId < ResourceType.valuesCached().length)
								val = ResourceType.valuesCached()[objId];
							else
								val = ResourceType.DEFAULT;
							child.resourceType = val;
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					next = this.shouldReadNext(16, reader);
					switch(next) {
					case READ:
						for (RewardDrop child : rewards) {
							child.quantity = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					next = this.shouldReadNext(16, reader);
					switch(next) {
					case READ:
						for (RewardDrop child : rewards) {
							child.wasHeroDrop = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					next = this.shouldReadNext(16, reader);
					switch(next) {
					case READ:
						// The rune columns sit in a nested block, which matches the beginBlock
						// that writeData issues before the rune sizes.
						reader.beginBlock();
						for (RewardDrop $root : rewards) {
							// One size is read per reward, in reward order. Each reward's rune
							// list is rebuilt with empty RuneData entries before any rune column
							// is read.
							int rune_val$size = PackUtil.unpackSize(reader);
							$root.rune = new ArrayList<RuneData>(rune_val$size);
							for (i = 0; i < rune_val$size; i++) {
								RuneData child = new RuneData();
								$root.rune.add(child);
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										// Rune columns are flattened. With rewards holding 2 and 1
										// runes, three longs are read: the first two go to the
										// first reward and the third to the second.
										child.iD = PackUtil.unpackLong(reader);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										int objId = PackUtil.unpackInt(reader);
										RuneSetType val;
										if (objId >= 0 && objId < RuneSetType.valuesCached().length)
											val = RuneSetType.valuesCached()[objId];
										else
											val = RuneSetType.DEFAULT;
										child.type = val;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										int objId = PackUtil.unpackInt(reader);
										RuneEquipSlot val;
										if (objId >= 0 && objId < RuneEquipSlot.valuesCached().length)
											val = RuneEquipSlot.valuesCached()[objId];
										else
											val = RuneEquipSlot.DEFAULT;
										child.slot = val;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										int objId = PackUtil.unpackInt(reader);
										Rarity val;
										if (objId >= 0 && objId < Rarity.valuesCached().length)
											val = Rarity.valuesCached()[objId];
										else
											val = Rarity.DEFAULT;
										child.rarity = val;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										int objId = PackUtil.unpackInt(reader);
										UnitType val;
										if (objId >= 0 && objId < UnitType.valuesCached().length)
											val = UnitType.valuesCached()[objId];
										else
											val = UnitType.DEFAULT;
										child.heroRestriction = val;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										child.level = PackUtil.unpackInt(reader);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										child.stars = PackUtil.unpackInt(reader);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								// Bonus maps are read in three passes because writeData writes all
								// row sizes, then all keys, then the value columns. One row is one
								// rune, counted across all rewards in order.
								List<Integer> bonuses_val$rowSize = new ArrayList<Integer>();
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										child.bonuses = new HashMap<String,RuneBonusData>(0);
										// Each map starts empty. Its entry count is stored by
										// position, so the later passes can find each row with one
										// running counter.
										bonuses_val$rowSize.add(PackUtil.unpackSize(reader));
									}
								}
								List<List<String>> keysArray = new ArrayList<List<String>>();
								// $rowSizeCounter is a flat rune index across all rewards. It is
								// reset before each pass so that keysArray, valuesArray and
								// bonuses_val$rowSize stay aligned row for row.
								int $rowSizeCounter = 0; 
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										List<String> col = new ArrayList<String>();
										keysArray.add(col);
										int bonuses_val$size = bonuses_val$rowSize.get($rowSizeCounter);
										for (i = 0; i < bonuses_val$size; i++) {
											String val = PackUtil.unpackString(reader);
											keysArray.get($rowSizeCounter).add(val);
										}
										$rowSizeCounter++;
									}
								}
								List<List<RuneBonusData>> valuesArray = new ArrayList<List<RuneBonusData>>();
								$rowSizeCounter = 0;
								// The bonus value columns have their own block, opened after the
								// keys and closed by the endBlock below, matching writeData.
								reader.beginBlock();
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										List<RuneBonusData> col = new ArrayList<RuneBonusData>();
										valuesArray.add(col);
										int bonuses_val$size = bonuses_val$rowSize.get($rowSizeCounter);
										for (i = 0; i < bonuses_val$size; i++) {
											RuneBonusData val = new RuneBonusData();
											valuesArray.get($rowSizeCounter).add(val);
										}
										$rowSizeCounter++;
									}
								}
								if (reader.available() != 0) {
									next = this.shouldReadNext(16, reader);
									switch(next) {
									case READ:
										$rowSizeCounter = 0;
										for (RewardDrop $root : rewards) {
											for (RuneData child : $root.rune) {
												for(RuneBonusData subchild : valuesArray.get($rowSizeCounter)) {
													subchild.statType = PackUtil.unpackString(reader);
												}
												++$rowSizeCounter;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									next = this.shouldReadNext(16, reader);
									switch(next) {
									case READ:
										$rowSizeCounter = 0;
										for (RewardDrop $root : rewards) {
											for (RuneData ctemp : $root.rune) {
												for(RuneBonusData subchild : valuesArray.get($rowSizeCounter)) {
													int objId = PackUtil.unpackInt(reader);
													RuneBonusType val;
													if (objId >= 0 && objId < RuneBonusType.valuesCached().length)
														val = RuneBonusType.valuesCached()[objId];
													else
														val = RuneBonusType.DEFAULT;
													subchild.bonusType = val;
												}
												++$rowSizeCounter;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								if (reader.available() != 0) {
									next = this.shouldReadNext(16, reader);
									switch(next) {
									case READ:
										$rowSizeCounter = 0;
										for (RewardDrop $root : rewards) {
											for (RuneData child : $root.rune) {
												for(RuneBonusData subchild : valuesArray.get($rowSizeCounter)) {
													subchild.subLevel = PackUtil.unpackInt(reader);
												}
												++$rowSizeCounter;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								reader.endBlock();
								$rowSizeCounter = 0;
								// Keys and values are paired by position within each row: the i-th
								// key read for a rune maps to the i-th RuneBonusData. If a key
								// repeats within a row, put keeps only the later value.
								for (RewardDrop $root : rewards) {
									for (RuneData $myparent : $root.rune) {
										List<String> keys = keysArray.get($rowSizeCounter);
										List<RuneBonusData> values = valuesArray.get($rowSizeCounter);
										int size = bonuses_val$rowSize.get($rowSizeCounter);
										for(i = 0; i < size; i++) {
											$myparent.bonuses.put(keys.get(i), values.get(i));
										}
										$rowSizeCounter++;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							next = this.shouldReadNext(16, reader);
							switch(next) {
							case READ:
								for (RewardDrop $root : rewards) {
									for (RuneData child : $root.rune) {
										child.fusionPoints = PackUtil.unpackInt(reader);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Closes the rune block opened before the rune sizes.
						reader.endBlock();
						break;
					case ABORT:
						return false;
					}
				}
				if (reader.available() != 0) {
					next = this.shouldReadNext(16, reader);
					switch(next) {
					case READ:
						for (RewardDrop child : rewards) {
							child.tier = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:
						return false;
					}
				}
				// Closes the block opened before the rewards size; tier is the last column inside
				// it.
				reader.endBlock();
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each V1 field is preceded by a packed 42. If no bytes remain, or the marker is any other
	 * value, reading stops and later fields keep their defaults; a wrong marker is consumed, not
	 * put back. Passing true for firstFieldRead skips the first marker check.
	 */
	public void innerReadV1(MessageReader reader, boolean firstFieldRead) throws IOException {
		if (firstFieldRead || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			progressIndex = PackUtil.unpackInt(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				requiredPoints = PackUtil.unpackInt(reader);
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
					// The V1 count is read with unpackInt, while the tagged layout uses
					// unpackSize.
					int rewards_val$size = PackUtil.unpackInt(reader);
					rewards = new ArrayList<RewardDrop>(rewards_val$size);
					for (int i = 0; i < rewards_val$size; i++) {
						RewardDrop child = new RewardDrop();
						// Each reward's V1 data follows the previous one directly, so this count
						// must match the number of reward records on the stream.
						child.innerReadV1(reader, false);
						rewards.add(child);
					}
				}
			}
		}
	}
	
	@Override
	public String toString() {
		// rewards is added through List's own toString, which formats each RewardDrop with its
		// toString.
		StringBuilder $bldr = new StringBuilder();
		$bldr.append("ContestProgressRewardInfo [");
		$bldr.append("progressIndex=").append(this.progressIndex);
		$bldr.append(", requiredPoints=").append(this.requiredPoints);
		$bldr.append(", rewards=").append(this.rewards);
		$bldr.append("]");
		return $bldr.toString();
	}
	
	@Override
	public void writeData(BufferWriter writer) throws IOException {
		// Every field and column is preceded by 16, the value innerRead passes to shouldReadNext.
		// The write order here must stay identical to the read order in innerRead and
		// innerReadFieldRewards.
		writer.write(16);
		PackUtil.packInt(writer, this.progressIndex);
		writer.write(16);
		PackUtil.packInt(writer, this.requiredPoints);
		writer.write(16);
		// Opens the rewards block, which the final endBlock closes after the tier column.
		writer.beginBlock();
		PackUtil.packInt(writer, this.rewards.size());
		writer.write(16);
		// Enum fields are written as ordinals; the reader maps them back by index into
		// valuesCached.
		for (RewardDrop $root : this.rewards) {
			PackUtil.packInt(writer, $root.itemType.ordinal());
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			PackUtil.packInt(writer, $root.resourceType.ordinal());
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			PackUtil.packInt(writer, $root.quantity);
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			PackUtil.packBoolean(writer, $root.wasHeroDrop);
		}
		writer.write(16);
		// Opens the rune block. It holds the per-reward rune counts and every flattened rune
		// column, and is closed before tier.
		writer.beginBlock();
		for (RewardDrop $root : this.rewards) {
			PackUtil.packInt(writer, $root.rune.size());
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packLong(writer, child.iD);
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.type.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.slot.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.rarity.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.heroRestriction.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.level);
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.stars);
			}
		}
		// The bonuses column has no 16 between its row sizes and its keys: the keys follow
		// directly, then a block of tagged value columns, as the reader expects.
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.bonuses.size());
			}
		}
		// keysMap records, for each bonuses map, the order in which its keys were packed. The
		// value columns below are written in that same order, so the reader can pair keys and
		// values by position.
		Map<Map<String, RuneBonusData>, List<String>> keysMap = new HashMap<Map<String, RuneBonusData>, List<String>>();
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				keysMap.put(child.bonuses, new ArrayList<String>());
				for(String key : child.bonuses.keySet()) {
					String subchild = key;
					PackUtil.packString(writer, subchild);
					keysMap.get(child.bonuses).add(subchild);
					
				}
			}
		}
		// Opens the block for the bonus value columns; the reader opens its matching block after
		// reading the keys.
		writer.beginBlock();
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				for(String subchild : keysMap.get(child.bonuses)) {
					PackUtil.packString(writer, child.bonuses.get(subchild).statType);
				}
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				for(String subchild : keysMap.get(child.bonuses)) {
					PackUtil.packInt(writer, child.bonuses.get(subchild).bonusType.ordinal());
				}
			}
		}
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				for(String subchild : keysMap.get(child.bonuses)) {
					PackUtil.packInt(writer, child.bonuses.get(subchild).subLevel);
				}
			}
		}
		// Closes the bonus value block before fusionPoints, which still belongs to the rune block.
		writer.endBlock();
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			for (RuneData child : $root.rune) {
				PackUtil.packInt(writer, child.fusionPoints);
			}
		}
		// Closes the rune block; the tier column that follows sits only inside the rewards block.
		writer.endBlock();
		writer.write(16);
		for (RewardDrop $root : this.rewards) {
			PackUtil.packInt(writer, $root.tier);
		}
		writer.endBlock();
	}
	
	/**
	 * Writes the layout that innerReadV1 reads: a packed 42 before progressIndex, requiredPoints
	 * and the rewards count, followed by each reward's own V1 data back to back. Unlike writeData,
	 * it writes no blocks, tags or columns.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.progressIndex);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.requiredPoints);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.rewards.size());
		for (RewardDrop child : this.rewards) {
			child.writeDataV1(writer);
		}
	}
}
