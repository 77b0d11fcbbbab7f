/*
 * Holds one contest task (an index, a type, a data string and three counts) and converts it to and
 * from the network stream in two layouts. The reading constructor picks the layout from a leading
 * marker byte and calls innerRead for the tagged layout or innerReadV1 for the older one;
 * writeData and writeDataV1 write the matching sequences. ContestTasks also creates entries with
 * the no-argument constructor and fills their public fields directly.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ContestTaskInfo extends NetworkMessage {
	private static final String FULL_NAME = "ContestTaskInfo1";
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	public ContestTaskInfo() {
		super(FULL_NAME);
	}
	public ContestTaskInfo(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// An empty body counts as a V1 message, with every field left at its declared default.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
			final int versionMarker = reader.read();
			switch (versionMarker) {
			case 42:
				// If any of the three bytes after 42 is nonzero, no field is read and the version
				// is not set here, so the message keeps its defaults.
				if ((reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0)) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
				break;
			case 43:
				innerRead(reader);
				break;
			default:
				throw new RuntimeException("Incompatable grunt version '" + versionMarker + "'");
			}
		}
	}
	/**
	 * Fields come in the fixed order taskIndex, type, taskData, countNeeded, pointsEarned,
	 * maxTimes, each behind a tag checked against 16. READ unpacks the value, ABORT returns false
	 * with earlier fields already assigned, and any other action leaves the field unchanged. If
	 * the stream ends early, the remaining fields keep their values and the result is still true.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		ReadAction taskIndexTag = null;
		if (reader.available() != 0) {
			taskIndexTag = shouldReadNext(16, reader);
			switch (taskIndexTag) {
			case READ:
				taskIndex = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction typeTag = null;
		if (reader.available() != 0) {
			typeTag = shouldReadNext(16, reader);
			switch (typeTag) {
			case READ: {
				// The ordinal is range-checked against the cached enum values, so an unknown
				// ordinal such as -1 yields DEFAULT instead of throwing.
				int typeOrdinal = PackUtil.unpackInt(reader);
				if ((typeOrdinal >= 0) && (typeOrdinal < ContestTaskType.valuesCached().length)) {
					type = ContestTaskType.valuesCached()[typeOrdinal];
				} else {
					type = ContestTaskType.DEFAULT;
				}
				break;
			}
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction taskDataTag = null;
		if (reader.available() != 0) {
			taskDataTag = shouldReadNext(16, reader);
			switch (taskDataTag) {
			case READ:
				taskData = PackUtil.unpackString(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction countNeededTag = null;
		if (reader.available() != 0) {
			countNeededTag = shouldReadNext(16, reader);
			switch (countNeededTag) {
			case READ:
				countNeeded = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction pointsEarnedTag = null;
		if (reader.available() != 0) {
			pointsEarnedTag = shouldReadNext(16, reader);
			switch (pointsEarnedTag) {
			case READ:
				pointsEarned = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			default:
				break;
			}
		}
		ReadAction maxTimesTag = null;
		if (reader.available() != 0) {
			maxTimesTag = shouldReadNext(16, reader);
			switch (maxTimesTag) {
			case READ:
				maxTimes = PackUtil.unpackInt(reader);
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
	 * In the V1 layout a packed 42 comes before each field, and reading stops silently at the
	 * first mismatched marker or at end of stream, leaving later fields unchanged. With hasHeader
	 * true the marker before taskIndex counts as already consumed by the caller; with false it is
	 * read here.
	 */
	public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
		if ((!hasHeader) && (reader.available() == 0)) {
			return;
		}
		if ((hasHeader) || (PackUtil.unpackInt(reader) == 42)) {
			taskIndex = PackUtil.unpackInt(reader);
		} else {
			return;
		}
		if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
			return;
		}
		int typeOrdinal = PackUtil.unpackInt(reader);
		if ((typeOrdinal >= 0) && (typeOrdinal < ContestTaskType.valuesCached().length)) {
			type = ContestTaskType.valuesCached()[typeOrdinal];
		} else {
			type = ContestTaskType.DEFAULT;
		}
		if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
			return;
		}
		taskData = PackUtil.unpackString(reader);
		if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
			return;
		}
		countNeeded = PackUtil.unpackInt(reader);
		if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
			return;
		}
		pointsEarned = PackUtil.unpackInt(reader);
		if ((reader.available() == 0) || (PackUtil.unpackInt(reader) != 42)) {
			return;
		}
		maxTimes = PackUtil.unpackInt(reader);
	}
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("ContestTaskInfo [");
		result.append("taskIndex=").append(taskIndex);
		result.append(", type=").append(type);
		result.append(", taskData=").append(taskData);
		result.append(", countNeeded=").append(countNeeded);
		result.append(", pointsEarned=").append(pointsEarned);
		result.append(", maxTimes=").append(maxTimes);
		result.append("]");
		return result.toString();
	}
	/**
	 * Fields are public so ContestTasks can fill them in place; type must be non-null when writing
	 * because its ordinal is taken.
	 */
	public Integer taskIndex = 0;
	public ContestTaskType type = ContestTaskType.DEFAULT;
	public String taskData = "";
	public Integer countNeeded = 0;
	public Integer pointsEarned = 0;
	public Integer maxTimes = 0;
	/**
	 * The order here must match innerRead and the column order in ContestTasks, so adding or
	 * moving a field means changing all three.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packInt(writer, taskIndex);
		writer.write(16);
		PackUtil.packInt(writer, type.ordinal());
		writer.write(16);
		PackUtil.packString(writer, taskData);
		writer.write(16);
		PackUtil.packInt(writer, countNeeded);
		writer.write(16);
		PackUtil.packInt(writer, pointsEarned);
		writer.write(16);
		PackUtil.packInt(writer, maxTimes);
	}
	/**
	 * For example, taskIndex 3 goes out as packed 42 followed by packed 3, and innerReadV1 checks
	 * that 42.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, taskIndex);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, type.ordinal());
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, taskData);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, countNeeded);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, pointsEarned);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, maxTimes);
	}
}
