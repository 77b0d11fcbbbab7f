/*
 * Carries a map from RandomSeedType to long seeds as a network message, in either of two wire
 * layouts chosen by the reading constructor's first byte. The tagged layout (writeData and
 * innerReadFieldSeeds) sends tag 16 and a count, then every key's ordinal, then every value in the
 * same key order. The V1 layout (writeDataV1 and innerReadV1) sends a 42 marker and a count, then
 * ordinal/value pairs. Ordinals outside valuesCached()'s range are read back as
 * RandomSeedType.DEFAULT.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestChestAcknowledgement extends NetworkMessage {
	public Map<RandomSeedType, Long> seeds;

	private static final String FULL_NAME = "RequestChestAcknowledgement1";

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	public RequestChestAcknowledgement() {
		super(FULL_NAME);

		// An EnumMap iterates in ordinal order, which fixes the order writeData sends keys in.
		seeds = new EnumMap<RandomSeedType, Long>(RandomSeedType.class);
	}

	public RequestChestAcknowledgement(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		seeds = new EnumMap<RandomSeedType, Long>(RandomSeedType.class);

		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {

			// Check if we're a V1 message. These would have a byte 42, and 3 bytes of 0
			int v1_byte = reader.read();
			if (v1_byte == 42) {
				boolean isReallyV1 = true;
				for (int i = 0; i < 3; i++) {
					if (reader.read() != 0) {
						isReallyV1 = false;
						break;
					}
				}

				if (isReallyV1) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
					return;
				}
			} else if (v1_byte == 43) {
				if (!innerRead(reader)) {
					return;
				}
			} else {
				throw new RuntimeException("Incompatable grunt version '" + v1_byte + "'");
			}
		}
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		// A false from the field reader means ABORT and is passed back so the constructor stops
		// reading.
		if (!innerReadFieldSeeds(reader)) {
			return false;
		}
		return true;
	}

	protected boolean innerReadFieldSeeds(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			ReadAction v = shouldReadNext(16, reader);
			if (v == ReadAction.READ) {
				// Keys and values are read into separate lists because the tagged layout sends all
				// ordinals before all values; they are paired by index afterwards.
				List<Integer>sizes = new ArrayList<Integer>();
				List<List<RandomSeedType>>enumList0s = new ArrayList<List<RandomSeedType>>();
				List<List<Long>>intList1s = new ArrayList<List<Long>>();

				// A READ replaces any earlier contents, so the map holds only what this body
				// carries.
				seeds = new EnumMap<RandomSeedType, Long>(RandomSeedType.class);
				sizes.add(PackUtil.unpackSize(reader));

				enumList0s.add(new ArrayList<RandomSeedType>());
				for (int i0 = 0; i0 < sizes.get(0); i0 += 1) {
					int val1 = PackUtil.unpackInt(reader);
					// An in-range value indexes valuesCached(); anything else, such as -1 or a
					// value equal to the array length, becomes DEFAULT instead of throwing.
					RandomSeedType innerVal1 = (val1 >= 0 && val1 < RandomSeedType.valuesCached().length) ? RandomSeedType.valuesCached()[val1] : RandomSeedType.DEFAULT;
					enumList0s.get(0).add(innerVal1);
				}

				intList1s.add(new ArrayList<Long>());
				for (int i1 = 0; i1 < sizes.get(0); i1 += 1) {
					long long0 = PackUtil.unpackLong(reader);
					long val0 = long0;
					intList1s.get(0).add(val0);
				}

				List<RandomSeedType>tempEnumList = enumList0s.get(0);
				List<Long>tempIntList = intList1s.get(0);
				// Example: count 2, ordinals [0, 1] and values [5, 9] give {constant 0=5, constant
				// 1=9}. If two ordinals resolve to the same key, for instance two out-of-range
				// values both becoming DEFAULT, the later value wins and the map ends up smaller
				// than the count.
				for (int i = 0; i < sizes.get(0); i += 1) {
					seeds.put(tempEnumList.get(i), tempIntList.get(i));
				}
			} else if (v == ReadAction.ABORT) {
				return false;
			}
		}

		return true;
	}

	public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
		boolean isContinuing = hasHeader;
		if (!isContinuing) {
			if (reader.available() == 0) return;
			isContinuing = PackUtil.unpackInt(reader) == 42;
		}

		if (isContinuing) {
			int size = PackUtil.unpackInt(reader);
			// V1 reads into a HashMap rather than an EnumMap, so after a V1 read the key order
			// writeData follows is the HashMap's iteration order.
			seeds = new HashMap<RandomSeedType, Long>();
			for (int i = 0; i < size; i++) {
				// Each entry is an ordinal immediately followed by its long, matching the pairs
				// writeDataV1 emits.
				int enum0Val = PackUtil.unpackInt(reader);
				RandomSeedType enum0 = (enum0Val >= 0 && enum0Val < RandomSeedType.valuesCached().length) ? RandomSeedType.valuesCached()[enum0Val] : RandomSeedType.DEFAULT;
				long long1 = PackUtil.unpackLong(reader);
				seeds.put(enum0, long1);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RequestChestAcknowledgement [");
		builder.append("seeds=" + seeds);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeData(BufferWriter buffer) throws IOException {
		buffer.write(16);

		PackUtil.packInt(buffer, seeds.size());

		Map<Map<RandomSeedType, Long>, List<RandomSeedType>>tempEnumList0Map = new HashMap<Map<RandomSeedType, Long>, List<RandomSeedType>>();
		// The list records the order in which key ordinals were written. The values loop then
		// sends each value at the same position as its ordinal, which is how the reader pairs
		// them.
		tempEnumList0Map.put(seeds, new ArrayList<RandomSeedType>());
		for (RandomSeedType e : seeds.keySet()) {
			PackUtil.packInt(buffer, e.ordinal());
			tempEnumList0Map.get(seeds).add(e);
		}

		for (RandomSeedType tempEnum : tempEnumList0Map.get(seeds)) {
			// Needs every key to map to a non-null Long, since longValue() is called on each
			// value.
			PackUtil.packLong(buffer, seeds.get(tempEnum).longValue());
		}
	}

	@Override
	public void writeDataV1(BufferWriter buffer) throws IOException {
		PackUtil.packInt(buffer, 42);
		// The count precedes the pairs so innerReadV1 knows how many ordinal/long pairs to read.
		PackUtil.packInt(buffer, seeds.size());
		for (Map.Entry<RandomSeedType, Long> e : seeds.entrySet()) {
			PackUtil.packInt(buffer, e.getKey().ordinal());
			PackUtil.packLong(buffer, e.getValue());
		}
	}
}
