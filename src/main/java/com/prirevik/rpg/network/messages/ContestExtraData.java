/*
 * Carries two integer-to-integer maps, task completion counts and task partial counts, as a
 * network message, and converts them to and from bytes. The reader constructor looks at the first
 * byte to pick a layout: a legacy layout read by innerReadV1, or a tagged layout read by
 * innerRead, which calls the two field readers in a fixed order. writeData and writeDataV1 write
 * the matching layouts, always the completion map first and then the partial map, so read order
 * must stay in step with write order. Both maps start empty, and reading a section replaces a map
 * rather than merging into it.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContestExtraData extends NetworkMessage {
	/**
	 * Message name passed to the superclass by both constructors and returned by
	 * getFullName_Static.
	 */
	private static final String FULL_NAME = "ContestExtraData1";
	
	public ContestExtraData() {
		super(FULL_NAME);
		taskCompletionCount = new HashMap<Integer, Integer>(0);
		taskPartialCount = new HashMap<Integer, Integer>(0);
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * An empty stream gives a V1 message with two empty maps. Marker 42 must be followed by three
	 * zero bytes: the checks stop at the first nonzero byte, and the maps then stay empty with no
	 * error. Marker 43 goes to the tagged reader, and any other first byte throws.
	 */
	public ContestExtraData(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		taskCompletionCount = new HashMap<Integer, Integer>(0);
		taskPartialCount = new HashMap<Integer, Integer>(0);
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			int formatMarker = reader.read();
			switch (formatMarker) {
				case 42:
					// legacy format: marker followed by three zero bytes
					if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
						this.setVersion(GruntVersion.V1);
						innerReadV1(reader, true);
					}
					break;
				case 43:
					innerRead(reader);
					break;
				default:
					throw new RuntimeException("Incompatable grunt version '" + formatMarker + "'");
			}
		}
	}
	
	protected boolean innerRead(MessageReader reader) throws IOException {
		// Short-circuit order matters here: if the completion section aborts, the partial section
		// is never read and false is returned.
		if (!innerReadFieldTaskCompletionCount(reader) || !innerReadFieldTaskPartialCount(reader))
			return false;
		return true;
	}
	
	/**
	 * Reads one section only when bytes remain and shouldReadNext with tag 16 answers READ. ABORT
	 * returns false, and any other answer keeps the current map and returns true. The layout is a
	 * packed size, then all keys, then all values, paired by position. For example, size 2, keys 5
	 * and 7, and values 1 and 3 give {5=1, 7=3}. A repeated key keeps the later value.
	 */
	protected boolean innerReadFieldTaskCompletionCount(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ:
					List<Integer> sizes = new ArrayList();
					taskCompletionCount = new HashMap<Integer, Integer>(0);
					sizes.add(PackUtil.unpackSize(reader));
					List<List<Integer>> keyLists = new ArrayList();
					keyLists.add(new ArrayList());
					for (int index = 0; index < (sizes.get(0).intValue()); index++) {
						int key = PackUtil.unpackInt(reader);
						keyLists.get(0).add(Integer.valueOf(key));
					}
					List<List<Integer>> valueLists = new ArrayList();
					valueLists.add(new ArrayList());
					for (int index = 0; index < (sizes.get(0).intValue()); index++) {
						int value = PackUtil.unpackInt(reader);
						valueLists.get(0).add(Integer.valueOf(value));
					}
					List<Integer> keys = (List) keyLists.get(0);
					List<Integer> values = (List) valueLists.get(0);
					for (int index = 0; index < (sizes.get(0).intValue()); index++)
						((Map) this.taskCompletionCount).put(keys.get(index), values.get(index));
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
	 * Same layout and outcomes as the completion reader, but it fills taskPartialCount.
	 */
	protected boolean innerReadFieldTaskPartialCount(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
				case READ:
					List<Integer> sizes = new ArrayList();
					taskPartialCount = new HashMap<Integer, Integer>(0);
					sizes.add(PackUtil.unpackSize(reader));
					List<List<Integer>> keyLists = new ArrayList();
					keyLists.add(new ArrayList());
					for (int index = 0; index < (sizes.get(0).intValue()); index++) {
						int key = PackUtil.unpackInt(reader);
						keyLists.get(0).add(Integer.valueOf(key));
					}
					List<List<Integer>> valueLists = new ArrayList();
					valueLists.add(new ArrayList());
					for (int index = 0; index < (sizes.get(0).intValue()); index++) {
						int value = PackUtil.unpackInt(reader);
						valueLists.get(0).add(Integer.valueOf(value));
					}
					List<Integer> keys = (List) keyLists.get(0);
					List<Integer> values = (List) valueLists.get(0);
					for (int index = 0; index < (sizes.get(0).intValue()); index++)
						((Map) this.taskPartialCount).put(keys.get(index), values.get(index));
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
	 * Legacy layout: for each map, a packed 42, a packed size, then key/value pairs interleaved.
	 * Passing true skips the first 42 check because the constructor already consumed the marker.
	 * The partial section is optional: it is read only if bytes remain and the next int is 42.
	 */
	public void innerReadV1(MessageReader reader, boolean markerAlreadyRead) throws IOException {
		if (markerAlreadyRead || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			int completionSize = PackUtil.unpackInt(reader);
			// Clamps the initial capacity. A size of 1000 with 10 bytes available gives capacity
			// 10. A negative size gives 0, and the loop then reads no entries.
			taskCompletionCount = new HashMap<Integer, Integer>(Math.max(0, Math.min(completionSize, reader.available())));
			for (int index = 0; index < completionSize; index++) {
				int key = PackUtil.unpackInt(reader);
				int value = PackUtil.unpackInt(reader);
				taskCompletionCount.put(Integer.valueOf(key), Integer.valueOf(value));
			}
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				int partialSize = PackUtil.unpackInt(reader);
				taskPartialCount = new HashMap<Integer, Integer>(Math.max(0, Math.min(partialSize, reader.available())));
				for (int index = 0; index < partialSize; index++) {
					int key = PackUtil.unpackInt(reader);
					int value = PackUtil.unpackInt(reader);
					taskPartialCount.put(Integer.valueOf(key), Integer.valueOf(value));
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("ContestExtraData [");
		stringbuilder.append("taskCompletionCount=" + this.taskCompletionCount);
		stringbuilder.append(", taskPartialCount=" + this.taskPartialCount);
		stringbuilder.append("]");
		return stringbuilder.toString();
	}
	
	public void writeData(BufferWriter out) throws IOException {
		// Byte 16 is the same tag the field readers pass to shouldReadNext.
		out.write(16);
		PackUtil.packInt(out, this.taskCompletionCount.size());
		// Records keys in the order keySet yields them, so the value loop writes values in the
		// same order as the keys. This matches the keys-then-values layout that the tagged reader
		// pairs by position.
		Map<Map<Integer, Integer>, List<Integer>> completionKeyOrder = new HashMap();
		completionKeyOrder.put(this.taskCompletionCount, new ArrayList());
		for (Integer k : this.taskCompletionCount.keySet()) {
			PackUtil.packInt(out, (Integer) k);
			completionKeyOrder.get(this.taskCompletionCount).add((Integer) k);
		}
		for (Integer k : completionKeyOrder.get(this.taskCompletionCount))
			PackUtil.packInt(out, ((Integer) this.taskCompletionCount.get(k)).intValue());
		// The partial map gets the same tag, size, keys and values layout.
		out.write(16);
		PackUtil.packInt(out, this.taskPartialCount.size());
		Map<Map<Integer, Integer>, List<Integer>> partialKeyOrder = new HashMap();
		partialKeyOrder.put(this.taskPartialCount, new ArrayList());
		for (Integer k : this.taskPartialCount.keySet()) {
			PackUtil.packInt(out, (Integer) k);
			partialKeyOrder.get(this.taskPartialCount).add((Integer) k);
		}
		for (Integer k : partialKeyOrder.get(this.taskPartialCount))
			PackUtil.packInt(out, ((Integer) this.taskPartialCount.get(k)).intValue());
	}
	
	/**
	 * Writes the layout innerReadV1 reads when passed false: each map is prefixed by a packed 42
	 * and its size, with pairs interleaved. Both sections are always written, even when a map is
	 * empty.
	 */
	public void writeDataV1(BufferWriter out) throws IOException {
		PackUtil.packInt(out, 42);
		PackUtil.packInt(out, this.taskCompletionCount.size());
		for (Map.Entry<Integer, Integer> entry : taskCompletionCount.entrySet()) {
			PackUtil.packInt(out, entry.getKey());
			PackUtil.packInt(out, entry.getValue());
		}
		PackUtil.packInt(out, 42);
		PackUtil.packInt(out, this.taskPartialCount.size());
		for (Map.Entry<Integer, Integer> entry : taskPartialCount.entrySet()) {
			PackUtil.packInt(out, entry.getKey());
			PackUtil.packInt(out, entry.getValue());
		}
	}
	
	/**
	 * Public, so callers fill these before writing. Reading a section replaces the instance rather
	 * than adding to it.
	 */
	public Map<Integer, Integer> taskCompletionCount;
	public Map<Integer, Integer> taskPartialCount;
}
