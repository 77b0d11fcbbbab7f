/*
 * Carries a map from long contest ids to ContestData and converts it to and from two wire layouts.
 * The reading constructor checks a leading byte: '*' followed by three zero bytes selects the V1
 * layout read by innerReadV1, '+' selects the tagged layout read by innerRead, and any other byte
 * throws. In the tagged layout writeData emits every key first, then each value field as one
 * column across all contests in key order, with a block around the values and a nested block
 * around the extra data. innerReadFieldContests reads back in that same order. writeDataV1 and
 * innerReadV1 instead write each key followed directly by its value.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AllContestData extends NetworkMessage {
	/**
	 * Passed to both NetworkMessage constructors and returned by getFullName_Static.
	 */
	private static final String FULL_NAME = "AllContestData1";
	
	/**
	 * writeData dereferences each value's extraData and both of its task maps, so all of them must
	 * be set before a tagged write.
	 */
	public Map<Long,ContestData> contests;
	
	public AllContestData() {
		super(FULL_NAME);
		this.contests = new HashMap(0);
	}
	
	/**
	 * An empty reader yields an empty map marked V1. If '*' is not followed by three zero bytes,
	 * nothing more is read, the map stays empty and no version is set here.
	 */
	public AllContestData( MessageReader reader ) throws IOException {
		super(FULL_NAME, reader);
		this.contests = new HashMap(0);
		if(reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
		} else {
			int version = reader.read();
			// '*' followed by three zero bytes marks the V1 layout, '+' the tagged layout
			switch(version) {
				case '*':
					if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
						this.setVersion(GruntVersion.V1);
						this.innerReadV1(reader, true);
					}
					break;
				case '+':
					this.innerRead(reader);
					break;
				default:
					throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
			}
		}
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Returns false only when shouldReadNext aborts inside the contests field; the constructor
	 * does not use the result.
	 */
	protected boolean innerRead( MessageReader reader ) throws IOException {
		return this.innerReadFieldContests(reader) != false;
	}
	
	/**
	 * Reads the contests field in the order writeData produces it: the count, all keys, then
	 * inside a block the points, rank and totalPlayers columns and a nested block holding the two
	 * task maps. Each column is optional: if no bytes remain, or shouldReadNext returns neither
	 * READ nor ABORT, that field keeps its ContestData default. On ABORT it returns false before
	 * any entry is put, so contests is left as the new empty map.
	 */
	protected boolean innerReadFieldContests( MessageReader reader ) throws IOException {
		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					int count = 0;
					ArrayList sizes = new ArrayList();
					this.contests = new HashMap<Long,ContestData>(count);
					// The count is checked against the remaining bytes before any list is sized or
					// any loop runs on it.
					int contestCount = PackUtil.unpackSize(reader);
					// every contest key takes at least one byte of the remaining message
					if(contestCount < 0 || contestCount > reader.available()) {
						throw new IOException("Invalid contest count " + contestCount);
					}
					sizes.add(Integer.valueOf(contestCount));
					ArrayList keyLists = new ArrayList();
					keyLists.add(new ArrayList());
					count = ((Integer)sizes.get(0)).intValue();

					int index;
					long key;
					// All keys come before any value, so keys and values are matched later only by
					// position.
					for(index = 0; index < count; ++index) {
						key = PackUtil.unpackLong(reader);
						((List)keyLists.get(0)).add(Long.valueOf(key));
					}

					ArrayList valueLists = new ArrayList();
					// The values sit inside a block that is closed only after the last column has
					// been read.
					reader.beginBlock();
					valueLists.add(new ArrayList());
					count = ((Integer)sizes.get(0)).intValue();

					// Blank values are created up front so each column loop below fills the same
					// objects in key order.
					for(index = 0; index < count; ++index) {
						ContestData data = new ContestData();
						((List)valueLists.get(0)).add(data);
					}

					// the values are read column by column: one field for every contest at a time
					if(reader.available() != 0) {
						// Points column: one long per contest, in key order.
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator pointsIterator = ((List)valueLists.get(0)).iterator();

								while(pointsIterator.hasNext()) {
									ContestData contest = (ContestData)pointsIterator.next();
									contest.points = PackUtil.unpackLong(reader);
								}
								break;
							case ABORT:
								return false;
						}
					}

					if(reader.available() != 0) {
						// Rank column: one int per contest, in key order.
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator rankIterator = ((List)valueLists.get(0)).iterator();

								while(rankIterator.hasNext()) {
									ContestData contest = (ContestData)rankIterator.next();
									contest.rank = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}

					// Total players column: one int per contest, in key order.
					if(reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator playersIterator = ((List)valueLists.get(0)).iterator();

								while(playersIterator.hasNext()) {
									ContestData contest = (ContestData)playersIterator.next();
									contest.totalPlayers = PackUtil.unpackInt(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}

					if(reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								// The extra data has its own nested block. Every contest gets a
								// fresh ContestExtraData whenever this column is present, even if
								// the task-map columns inside it are absent.
								reader.beginBlock();
								Iterator contestIterator = ((List)valueLists.get(0)).iterator();

								while(contestIterator.hasNext()) {
									ContestData contest = (ContestData)contestIterator.next();
									contest.extraData = new ContestExtraData();
								}

								if(reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											// Each task map column is stored in three passes: one
											// size per contest, then all keys contest by contest,
											// then all values in the same order. Example: two
											// contests with sizes 2 and 0 read sizes [2, 0], then
											// two keys and then two values, all belonging to the
											// first contest.
											List mapSizes = new ArrayList();
											Iterator sizeIterator = ((List)valueLists.get(0)).iterator();

											while(sizeIterator.hasNext()) {
												ContestData contest = (ContestData)sizeIterator.next();
												// The map is replaced even when its size is zero, so
												// a present column always leaves a non-null map.
												contest.extraData.taskCompletionCount = new HashMap<Integer,Integer>(0);
												mapSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
											}

											List mapKeys = new ArrayList();
											index = 0;
											Iterator entryIterator = ((List)valueLists.get(0)).iterator();

											while(entryIterator.hasNext()) {
												entryIterator.next();
												mapKeys.add(new ArrayList());
												count = ((Integer)mapSizes.get(index)).intValue();

												for(int entry = 0; entry < count; ++entry) {
													int mapKey = PackUtil.unpackInt(reader);
													((List)mapKeys.get(index)).add(Integer.valueOf(mapKey));
												}

												++index;
											}

											List mapValues = new ArrayList();
											index = 0;
											entryIterator = ((List)valueLists.get(0)).iterator();

											while(entryIterator.hasNext()) {
												entryIterator.next();
												mapValues.add(new ArrayList());
												count = ((Integer)mapSizes.get(index)).intValue();

												for(int entry = 0; entry < count; ++entry) {
													int mapValue = PackUtil.unpackInt(reader);
													((List)mapValues.get(index)).add(Integer.valueOf(mapValue));
												}

												++index;
											}

											index = 0;
											entryIterator = ((List)valueLists.get(0)).iterator();

											while(entryIterator.hasNext()) {
												ContestData contest = (ContestData)entryIterator.next();
												List taskKeys = (List)mapKeys.get(index);
												List taskValues = (List)mapValues.get(index);
												count = ((Integer)mapSizes.get(index)).intValue();

												// Pairs the i-th key with the i-th value; a repeated
												// key keeps the later value.
												for(int entry = 0; entry < count; ++entry) {
													((Map)contest.extraData.taskCompletionCount).put(taskKeys.get(entry), taskValues.get(entry));
												}

												++index;
											}
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}

								// Partial counts use the same size, keys and values passes as the
								// completion counts above.
								if(reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											List mapSizes = new ArrayList();
											Iterator sizeIterator = ((List)valueLists.get(0)).iterator();

											while(sizeIterator.hasNext()) {
												ContestData contest = (ContestData)sizeIterator.next();
												contest.extraData.taskPartialCount = new HashMap<Integer,Integer>(0);
												mapSizes.add(Integer.valueOf(PackUtil.unpackSize(reader)));
											}

											List mapKeys = new ArrayList();
											index = 0;
											Iterator entryIterator = ((List)valueLists.get(0)).iterator();

											while(entryIterator.hasNext()) {
												entryIterator.next();
												mapKeys.add(new ArrayList());
												count = ((Integer)mapSizes.get(index)).intValue();

												for(int entry = 0; entry < count; ++entry) {
													int mapKey = PackUtil.unpackInt(reader);
													((List)mapKeys.get(index)).add(Integer.valueOf(mapKey));
												}

												++index;
											}

											List mapValues = new ArrayList();
											index = 0;
											entryIterator = ((List)valueLists.get(0)).iterator();

											while(entryIterator.hasNext()) {
												entryIterator.next();
												mapValues.add(new ArrayList());
												count = ((Integer)mapSizes.get(index)).intValue();

												for(int entry = 0; entry < count; ++entry) {
													int mapValue = PackUtil.unpackInt(reader);
													((List)mapValues.get(index)).add(Integer.valueOf(mapValue));
												}

												++index;
											}

											index = 0;
											entryIterator = ((List)valueLists.get(0)).iterator();

											while(entryIterator.hasNext()) {
												ContestData contest = (ContestData)entryIterator.next();
												List taskKeys = (List)mapKeys.get(index);
												List taskValues = (List)mapValues.get(index);
												count = ((Integer)mapSizes.get(index)).intValue();

												for(int entry = 0; entry < count; ++entry) {
													((Map)contest.extraData.taskPartialCount).put(taskKeys.get(entry), taskValues.get(entry));
												}

												++index;
											}
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}

								reader.endBlock();
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}

					// Closes the values block. The map is filled only here, after every column
					// step has finished without an abort.
					reader.endBlock();
					List contestKeys = (List)keyLists.get(0);
					List contestValues = (List)valueLists.get(0);
					count = ((Integer)sizes.get(0)).intValue();

					// Keys and values line up by index because both lists were built over the same
					// count; a duplicate contest key keeps the later contest.
					for(index = 0; index < count; ++index) {
						((Map)this.contests).put(contestKeys.get(index), contestValues.get(index));
					}
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}

		return true;
	}
	
	/**
	 * When skipMarker is false, a leading 42 must be read first, or nothing is read at all. Each
	 * entry is a long key followed by a ContestData read in its own V1 form. The initial capacity
	 * is clamped between 0 and the remaining byte count, so a negative or oversized count does not
	 * size the map; a negative count reads no entries.
	 */
	public void innerReadV1( MessageReader reader, boolean skipMarker ) throws IOException {
		if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			int count = PackUtil.unpackInt(reader);
			this.contests = new HashMap<Long,ContestData>(Math.max(0, Math.min(count, reader.available())));

			for(int index = 0; index < count; ++index) {
				long key = PackUtil.unpackLong(reader);
				ContestData data = new ContestData();
				data.innerReadV1(reader, false);
				this.contests.put(Long.valueOf(key), data);
			}

		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AllContestData [");
		builder.append("contests=" + this.contests);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Every column is preceded by the tag 16 that innerReadFieldContests hands to shouldReadNext.
	 * Keys are written once in keySet order and recorded, and every later column walks that
	 * recorded list so values line up with keys on the reading side.
	 */
	public void writeData( BufferWriter writer ) throws IOException {
		writer.write(16);
		PackUtil.packInt(writer, this.contests.size());
		// keyOrder holds a single list, stored and found under the contests map itself.
		HashMap keyOrder = new HashMap();
		keyOrder.put(this.contests, new ArrayList());
		Iterator iterator = this.contests.keySet().iterator();

		while(iterator.hasNext()) {
			Long key = (Long)iterator.next();
			PackUtil.packLong(writer, key.longValue());
			((List)keyOrder.get(this.contests)).add(key);
		}

		// Opens the values block at the point where the reader calls beginBlock.
		writer.beginBlock();
		writer.write(16);
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		Long contestId;
		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			PackUtil.packLong(writer, this.contests.get(contestId).points);
		}

		writer.write(16);
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			PackUtil.packInt(writer, this.contests.get(contestId).rank);
		}

		writer.write(16);
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			PackUtil.packInt(writer, this.contests.get(contestId).totalPlayers);
		}

		// Tag for the extra-data column, followed by a nested block that holds the two task-map
		// columns.
		writer.write(16);
		writer.beginBlock();
		writer.write(16);
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			PackUtil.packInt(writer, this.contests.get(contestId).extraData.taskCompletionCount.size());
		}

		// The key order of each task map is recorded so that its values are written in the same
		// order as its keys, which the reader pairs by position.
		HashMap completionKeys = new HashMap();
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		Integer taskKey;
		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			ContestData contest = (ContestData)this.contests.get(contestId);
			completionKeys.put(contest.extraData.taskCompletionCount, new ArrayList());
			Iterator taskIterator = contest.extraData.taskCompletionCount.keySet().iterator();

			while(taskIterator.hasNext()) {
				taskKey = (Integer)taskIterator.next();
				PackUtil.packInt(writer, taskKey.intValue());
				((List)completionKeys.get(contest.extraData.taskCompletionCount)).add(taskKey);
			}
		}

		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			ContestData contest = (ContestData)this.contests.get(contestId);
			Iterator taskIterator = ((List)completionKeys.get(contest.extraData.taskCompletionCount)).iterator();

			while(taskIterator.hasNext()) {
				taskKey = (Integer)taskIterator.next();
				PackUtil.packInt(writer, contest.extraData.taskCompletionCount.get(taskKey).intValue());
			}
		}

		// Partial counts follow the same sizes, keys and values passes as the completion counts.
		writer.write(16);
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			PackUtil.packInt(writer, this.contests.get(contestId).extraData.taskPartialCount.size());
		}

		HashMap partialKeys = new HashMap();
		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			ContestData contest = (ContestData)this.contests.get(contestId);
			partialKeys.put(contest.extraData.taskPartialCount, new ArrayList());
			Iterator taskIterator = contest.extraData.taskPartialCount.keySet().iterator();

			while(taskIterator.hasNext()) {
				Integer partialKey = (Integer)taskIterator.next();
				PackUtil.packInt(writer, partialKey.intValue());
				((List)partialKeys.get(contest.extraData.taskPartialCount)).add(partialKey);
			}
		}

		iterator = ((List)keyOrder.get(this.contests)).iterator();

		while(iterator.hasNext()) {
			contestId = (Long)iterator.next();
			ContestData contest = (ContestData)this.contests.get(contestId);
			Iterator taskIterator = ((List)partialKeys.get(contest.extraData.taskPartialCount)).iterator();

			while(taskIterator.hasNext()) {
				Integer partialKey = (Integer)taskIterator.next();
				PackUtil.packInt(writer, contest.extraData.taskPartialCount.get(partialKey).intValue());
			}
		}

		// Closes the extra-data block and then the values block, matching the reader's two
		// endBlock calls.
		writer.endBlock();
		writer.endBlock();
	}
	
	/**
	 * Writes the marker 42 and the count, then each key followed directly by its value's own V1
	 * output; innerReadV1 checks that marker when skipMarker is false.
	 */
	public void writeDataV1( BufferWriter writer ) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.contests.size());
		Iterator iterator = this.contests.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			PackUtil.packLong(writer, ((Long)entry.getKey()).longValue());
			((ContestData)entry.getValue()).writeDataV1(writer);
		}

	}
}
