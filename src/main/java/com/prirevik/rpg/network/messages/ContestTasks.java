/*
 * Carries a task group id and a list of ContestTaskInfo entries in the same two layouts as a
 * single task. The tagged layout stores the list column-wise inside a block: the entry count, then
 * every entry's taskIndex, then every type, and so on. innerReadFieldTasks therefore first creates
 * default entries and then fills one field across all of them per tag. The V1 layout writes each
 * entry in full, one after another, through ContestTaskInfo.writeDataV1 and innerReadV1.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContestTasks extends NetworkMessage {
	private static final String FULL_NAME = "ContestTasks1";
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	public ContestTasks() {
		super(FULL_NAME);
	}
	public ContestTasks(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
			final int versionMarker = reader.read();
			switch (versionMarker) {
			case 42:
				if ((reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0)) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
				// As in ContestTaskInfo, a nonzero byte after 42 leaves the message unread, with
				// its defaults.
				break;
			case 43:
				innerRead(reader);
				break;
			default:
				throw new RuntimeException("Incompatable grunt version '" + versionMarker + "'");
			}
		}
	}
	protected boolean innerRead(MessageReader reader) throws IOException {
		ReadAction taskGroupIDTag = null;
		if (reader.available() != 0) {
			taskGroupIDTag = shouldReadNext(16, reader);
			switch (taskGroupIDTag) {
			case READ:
				taskGroupID = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		// False means ABORT was seen, either in the group id tag or somewhere in the list.
		if (!innerReadFieldTasks(reader)) {
			return false;
		}
		return true;
	}
	protected boolean innerReadFieldTasks(MessageReader reader) throws IOException {
		int tasksArraySize;
		ReadAction tasksTag = null;
		if (reader.available() != 0) {
			tasksTag = shouldReadNext(16, reader);
			switch (tasksTag) {
			case READ:
				reader.beginBlock();
				tasksArraySize = PackUtil.unpackSize(reader);
				// Placeholders come first because each later column assigns one field to every
				// entry in list order, and the size read here fixes how many values each column
				// holds.
				tasks = new ArrayList<ContestTaskInfo>(tasksArraySize);
				for (int tasks_i = 0; tasks_i < tasksArraySize; ++tasks_i) {
					ContestTaskInfo tasks_i_value = new ContestTaskInfo();
					tasks.add(tasks_i_value);
				}
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		// each field of the task list is stored for all entries in a row
		ReadAction taskIndexTag = null;
		// Every column is gated on tasksTag being READ, so if the list tag was skipped or the
		// stream ended, tasks keeps its previous list. Example with two entries: count 2, then tag
		// 16, entry 0 index, entry 1 index, then tag 16 and both type ordinals, and so on.
		if ((tasksTag == ReadAction.READ) && (reader.available() != 0)) {
			taskIndexTag = shouldReadNext(16, reader);
			switch (taskIndexTag) {
			case READ:
				for (ContestTaskInfo target : tasks) {
					target.taskIndex = PackUtil.unpackInt(reader);
				}
				break;
			// ABORT here returns before endBlock, so the block stays open and the entries are only
			// partly filled.
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction typeTag = null;
		if ((tasksTag == ReadAction.READ) && (reader.available() != 0)) {
			typeTag = shouldReadNext(16, reader);
			switch (typeTag) {
			case READ:
				for (ContestTaskInfo target : tasks) {
					int typeOrdinal = PackUtil.unpackInt(reader);
					if ((typeOrdinal >= 0) && (typeOrdinal < ContestTaskType.valuesCached().length)) {
						target.type = ContestTaskType.valuesCached()[typeOrdinal];
					} else {
						target.type = ContestTaskType.DEFAULT;
					}
				}
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction taskDataTag = null;
		if ((tasksTag == ReadAction.READ) && (reader.available() != 0)) {
			taskDataTag = shouldReadNext(16, reader);
			switch (taskDataTag) {
			case READ:
				for (ContestTaskInfo target : tasks) {
					target.taskData = PackUtil.unpackString(reader);
				}
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction countNeededTag = null;
		if ((tasksTag == ReadAction.READ) && (reader.available() != 0)) {
			countNeededTag = shouldReadNext(16, reader);
			switch (countNeededTag) {
			case READ:
				for (ContestTaskInfo target : tasks) {
					target.countNeeded = PackUtil.unpackInt(reader);
				}
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction pointsEarnedTag = null;
		if ((tasksTag == ReadAction.READ) && (reader.available() != 0)) {
			pointsEarnedTag = shouldReadNext(16, reader);
			switch (pointsEarnedTag) {
			case READ:
				for (ContestTaskInfo target : tasks) {
					target.pointsEarned = PackUtil.unpackInt(reader);
				}
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction maxTimesTag = null;
		if ((tasksTag == ReadAction.READ) && (reader.available() != 0)) {
			maxTimesTag = shouldReadNext(16, reader);
			switch (maxTimesTag) {
			case READ:
				for (ContestTaskInfo target : tasks) {
					target.maxTimes = PackUtil.unpackInt(reader);
				}
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		// endBlock pairs with the beginBlock above and runs only when that block was opened.
		if (tasksTag == ReadAction.READ) {
			reader.endBlock();
		}
		return true;
	}
	/**
	 * Reads taskGroupID, then a 42 marker and the entry count, then each entry with its own
	 * leading marker, so innerReadV1 gets hasHeader false. If an entry's markers end early, that
	 * entry keeps defaults for its later fields and the next entry reads on from where it stopped.
	 */
	public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
		if ((!hasHeader) && (reader.available() == 0)) {
			return;
		}
		if ((hasHeader) || (PackUtil.unpackInt(reader) == 42)) {
			taskGroupID = PackUtil.unpackInt(reader);
		} else {
			return;
		}
		if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
			return;
		}
		int tasksArraySize = PackUtil.unpackSize(reader);
		tasks = new ArrayList<ContestTaskInfo>(tasksArraySize);
		for (int tasks_i = 0; tasks_i < tasksArraySize; ++tasks_i) {
			ContestTaskInfo tasks_i_value = new ContestTaskInfo();
			tasks_i_value.innerReadV1(reader, false);
			tasks.add(tasks_i_value);
		}
	}
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("ContestTasks [");
		result.append("taskGroupID=").append(taskGroupID);
		result.append(", tasks=").append(tasks);
		result.append("]");
		return result.toString();
	}
	public Integer taskGroupID = 0;
	public List<ContestTaskInfo> tasks = new ArrayList<ContestTaskInfo>(0);
	/**
	 * The tag is written before beginBlock and the count, which is the order in which
	 * innerReadFieldTasks reads the tag, opens the block and unpacks the size.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packInt(writer, taskGroupID);
		writer.write(16);
		writer.beginBlock();
		PackUtil.packInt(writer, tasks.size());
		writer.write(16);
		for (ContestTaskInfo target : tasks) {
			PackUtil.packInt(writer, target.taskIndex);
		}
		writer.write(16);
		for (ContestTaskInfo target : tasks) {
			PackUtil.packInt(writer, target.type.ordinal());
		}
		writer.write(16);
		for (ContestTaskInfo target : tasks) {
			PackUtil.packString(writer, target.taskData);
		}
		writer.write(16);
		for (ContestTaskInfo target : tasks) {
			PackUtil.packInt(writer, target.countNeeded);
		}
		writer.write(16);
		for (ContestTaskInfo target : tasks) {
			PackUtil.packInt(writer, target.pointsEarned);
		}
		writer.write(16);
		for (ContestTaskInfo target : tasks) {
			PackUtil.packInt(writer, target.maxTimes);
		}
		writer.endBlock();
	}
	/**
	 * After the 42 marker the count is a plain packed int, and each entry then writes its own six
	 * marked fields.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, taskGroupID);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, tasks.size());
		for (ContestTaskInfo target : tasks) {
			target.writeDataV1(writer);
		}
	}
}
