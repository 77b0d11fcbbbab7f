/*
 * Carries one MultipleHeroLineupType plus a map from HeroLineupType to HeroLineup over the
 * network, in two wire encodings. The reading constructor picks the encoding from the first byte:
 * 42 leads to innerReadV1, and 43 leads to innerRead, which reads the type field and then hands
 * off to innerReadFieldHeroLineups. writeData produces the tagged layout those two read methods
 * expect, and writeDataV1 produces the marker-prefixed layout that innerReadV1 expects. Every enum
 * travels as its ordinal, so the order of constants in each enum must match on both ends.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

public class MultipleHeroLineupUpdate extends NetworkMessage {
	private static final java.lang.String FULL_NAME = "MultipleHeroLineupUpdate1";




	public MultipleHeroLineupType multipleHeroLineupType;
	public java.util.Map<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup> heroLineups;

	public MultipleHeroLineupUpdate() {
		super(FULL_NAME);
		// Both constructors set the same defaults, so a field that is missing from a partly read
		// stream keeps the value a new message has.
		multipleHeroLineupType = MultipleHeroLineupType.COLISEUM_DEFENSE;
		heroLineups = new java.util.EnumMap<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup>(com.prirevik.rpg.network.messages.HeroLineupType.class);
	}
	public MultipleHeroLineupUpdate(MessageReader in) throws java.io.IOException{
		super(FULL_NAME, in);
		multipleHeroLineupType = MultipleHeroLineupType.COLISEUM_DEFENSE;
		heroLineups = new java.util.EnumMap<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup>(com.prirevik.rpg.network.messages.HeroLineupType.class);
		// An empty body is accepted as a V1 message holding only defaults, and no error is raised.
		if (in.available() == 0) {
			setVersion(GruntVersion.V1);
			// Empty message special case
			return;
		}
		// 42 marks the legacy V1 encoding, 43 the field-tagged encoding
		int version = in.read();
		switch(version){
			case 42:{
				// Version 42 must be followed by three zero bytes. The && stops at the first
				// nonzero byte; if any of them is nonzero, no field is read, the defaults stay,
				// and no exception is thrown.
				if (in.read() == 0 && in.read() == 0 && in.read() == 0) {
					setVersion(GruntVersion.V1);
					innerReadV1(in, true);
				}
			}break;
			case 43:{
				if (!innerRead(in)) {
					return;
				}
			}break;
			default:{
				throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
			}
		}
	}
	public static java.lang.String getFullName_Static() {return FULL_NAME;}

	@Override
	protected boolean innerRead(MessageReader in) throws java.io.IOException{
		if (in.available() != 0) {
			// shouldReadNext checks tag 16 to decide whether this field is present. READ decodes
			// it, ABORT ends the whole read with false, and any other result keeps the default and
			// moves on.
			ReadAction action = shouldReadNext(16, in);
			if (action == ReadAction.READ) {
				int objectInt = PackUtil.unpackInt(in);
				// Ordinals outside the enum's range, such as -1 or one equal to the value count,
				// fall back to COLISEUM_DEFENSE instead of throwing.
				multipleHeroLineupType = objectInt >= 0 && objectInt < com.prirevik.rpg.network.messages.MultipleHeroLineupType.valuesCached().length ? com.prirevik.rpg.network.messages.MultipleHeroLineupType.valuesCached()[objectInt] : com.prirevik.rpg.network.messages.MultipleHeroLineupType.COLISEUM_DEFENSE;
			} else if (action == ReadAction.ABORT) {
				return false;
			}
		}
		// Fields are read in the order writeData writes them, so the map always comes after the
		// type field.
		return innerReadFieldHeroLineups(in);
	}

	protected boolean innerReadFieldHeroLineups(MessageReader in) throws java.io.IOException{
		if (in.available() != 0) {
			ReadAction action = shouldReadNext(16, in);
			if (action == ReadAction.READ) {
				// The map is laid out column-wise. First come the count and every key ordinal;
				// then, inside a block, one tagged column of hero lists and one tagged column of
				// mercenary types, each with one entry per key in key order.
				heroLineups = new java.util.EnumMap<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup>(com.prirevik.rpg.network.messages.HeroLineupType.class);
				int arrayInt = PackUtil.unpackSize(in);
				// arraySize and arrayEntries each wrap their single value in a one-item list, and
				// only index 0 is ever used.
				java.util.List<java.lang.Integer> arraySize = new java.util.ArrayList();
				arraySize.add(arrayInt);
				java.util.List<java.util.List<com.prirevik.rpg.network.messages.HeroLineupType>> arrayEntries = new java.util.ArrayList();
				arrayEntries.add(new java.util.ArrayList<com.prirevik.rpg.network.messages.HeroLineupType>());
				for (int i = 0; i < arraySize.get(0).intValue(); ++i) {
					int objectInt = PackUtil.unpackInt(in);
					// Unknown key ordinals become DEFAULT. If two keys decode to the same
					// constant, the later value replaces the earlier one in the put loop below, so
					// the map can end up smaller than the count read.
					com.prirevik.rpg.network.messages.HeroLineupType entry = objectInt >= 0 && objectInt < HeroLineupType.valuesCached().length ? HeroLineupType.valuesCached()[objectInt] : HeroLineupType.DEFAULT;
					arrayEntries.get(0).add(entry);
				}
				java.util.List<java.util.List<HeroLineup>> dataObjects = new java.util.ArrayList();
				in.beginBlock();
				{
					{
						// One HeroLineup is built per key before any column is read, so a column
						// that is absent or skipped leaves whatever the HeroLineup constructor set
						// in every entry.
						dataObjects.add(new java.util.ArrayList<HeroLineup>());
						for (int i = 0; i < arraySize.get(0).intValue(); ++i) {
							HeroLineup heroLineups = new HeroLineup();
							dataObjects.get(0).add(heroLineups);
						}
					}
				}
				{
					if (in.available() != 0) {
						ReadAction action2 = shouldReadNext(16, in);
						if (action2 == ReadAction.READ) {
							// One size-prefixed list of UnitType ordinals is read per lineup, in
							// key order; out-of-range ordinals become UnitType.DEFAULT.
							for (HeroLineup dataObject : dataObjects.get(0)) {
								int arrayInt2 = PackUtil.unpackSize(in);
								dataObject.heroes = new java.util.ArrayList<UnitType>(arrayInt2);
								for (int i2 = 0; i2 < arrayInt2; ++i2) {
									int objectInt2 = PackUtil.unpackInt(in);
									UnitType entry2 = objectInt2 >= 0 && objectInt2 < UnitType.valuesCached().length ? com.prirevik.rpg.network.messages.UnitType.valuesCached()[objectInt2] : com.prirevik.rpg.network.messages.UnitType.DEFAULT;
									dataObject.heroes.add(entry2);
								}
							}
						} else if (action2 == ReadAction.ABORT) {
							// Returning here skips endBlock and leaves heroLineups as the empty
							// map created above, because entries are only put at the end.
							return false;
						}
					}
					if (in.available() != 0) {
						ReadAction action2 = shouldReadNext(16, in);
						if (action2 == ReadAction.READ) {
							for (HeroLineup dataObject : dataObjects.get(0)) {
								int objectInt2 = PackUtil.unpackInt(in);
								// The mercenary column holds exactly one ordinal per lineup, with
								// no size prefix, since its length equals the key count already
								// read.
								dataObject.mercenaryType = objectInt2 >= 0 && objectInt2 < UnitType.valuesCached().length ? UnitType.valuesCached()[objectInt2] : com.prirevik.rpg.network.messages.UnitType.DEFAULT;
							}
						} else if (action2 == ReadAction.ABORT) {
							return false;
						}
					}
				}
				{
					// endBlock pairs with the beginBlock above. Keys and values are then matched
					// by position; for example, the third key ordinal gets the third HeroLineup.
					in.endBlock();
					java.util.List<HeroLineupType> keys = arrayEntries.get(0);
					java.util.List<HeroLineup> values = dataObjects.get(0);
					for (int i = 0; i < arraySize.get(0).intValue(); ++i) {
						heroLineups.put(keys.get(i), values.get(i));
					}
				}
			} else if (action == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader in, boolean readAnyways) throws java.io.IOException{
		// With readAnyways true, the constructor has already consumed the 42 header and no marker
		// is read. Otherwise an int 42 must come first, and any other value leaves every field as
		// it was.
		if (readAnyways || in.available() != 0 && PackUtil.unpackInt(in) == 42) {
			int objectInt = PackUtil.unpackInt(in);
			multipleHeroLineupType = objectInt >= 0 && objectInt < com.prirevik.rpg.network.messages.MultipleHeroLineupType.valuesCached().length ? com.prirevik.rpg.network.messages.MultipleHeroLineupType.valuesCached()[objectInt] : com.prirevik.rpg.network.messages.MultipleHeroLineupType.COLISEUM_DEFENSE;
			// Each later field carries its own 42 marker. The marker int is consumed even when it
			// is not 42, and the map then keeps its current value.
			if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
				int mapSize = PackUtil.unpackSize(in);
				// This path fills a HashMap while the tagged path uses an EnumMap, so iteration
				// order can differ between the two encodings.
				heroLineups = new java.util.HashMap<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup>(mapSize);
				for (int i = 0; i < mapSize; ++i) {
					int objectInt2 = PackUtil.unpackInt(in);
					com.prirevik.rpg.network.messages.HeroLineupType key = objectInt2 >= 0 && objectInt2 < com.prirevik.rpg.network.messages.HeroLineupType.valuesCached().length ? com.prirevik.rpg.network.messages.HeroLineupType.valuesCached()[objectInt2] : com.prirevik.rpg.network.messages.HeroLineupType.DEFAULT;
					HeroLineup value = new HeroLineup();
					// Each value decodes itself straight after its key, via HeroLineup.innerReadV1
					// with readAnyways false.
					value.innerReadV1(in, false);
					heroLineups.put(key, value);
				}
			}
		}
	}
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MultipleHeroLineupUpdate [");
		sb.append("multipleHeroLineupType=").append(multipleHeroLineupType);
		sb.append(", heroLineups=").append(heroLineups);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws java.io.IOException {
		// Each field is preceded by tag 16, which innerRead checks with shouldReadNext. The write
		// order must match the read order exactly.
		writer.write(16);
		PackUtil.packInt(writer, multipleHeroLineupType.ordinal());
		writer.write(16);{
			PackUtil.packInt(writer, heroLineups.size());
			// The key order is captured once in a list, so both value columns follow the same
			// order in which the key ordinals were written. The outer map only ever holds
			// heroLineups as its key.
			java.util.Map<java.util.Map<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup>, java.util.List<com.prirevik.rpg.network.messages.HeroLineupType>> keys = new java.util.HashMap();
			keys.put(heroLineups, new java.util.ArrayList());
			for (HeroLineupType key : heroLineups.keySet()) {
				PackUtil.packInt(writer, key.ordinal());
				keys.get(heroLineups).add(key);
			}
			// This block pairs with the endBlock below, mirroring beginBlock and endBlock on the
			// reading side.
			writer.beginBlock();
			writer.write(16);{
				for (HeroLineupType keyName : keys.get(heroLineups)) {
					HeroLineup value = heroLineups.get(keyName);
					{
						// Each hero list is written as its size followed by one ordinal per
						// UnitType, which the reader turns back into a list of that size.
						PackUtil.packInt(writer, value.heroes.size());
						for (UnitType listitem : value.heroes) {
							PackUtil.packInt(writer, listitem.ordinal());
						}
					}
				}
				writer.write(16);{
					// The mercenary column comes after every hero list and writes one ordinal per
					// key, with no count of its own.
					for (HeroLineupType keyName : keys.get(heroLineups)) {
						HeroLineup value = heroLineups.get(keyName);
						PackUtil.packInt(writer, value.mercenaryType.ordinal());
					}
				}
				writer.endBlock();
			}
		}
	}
	@Override
	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
		// V1 layout: marker 42, type ordinal, marker 42, entry count, then each key ordinal
		// followed by that value's own V1 data. This is the sequence innerReadV1 reads when
		// readAnyways is false.
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, multipleHeroLineupType.ordinal());
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, heroLineups.size());
		for (java.util.Map.Entry<com.prirevik.rpg.network.messages.HeroLineupType, com.prirevik.rpg.network.messages.HeroLineup> e : heroLineups.entrySet()) {
			PackUtil.packInt(writer, e.getKey().ordinal());
			e.getValue().writeDataV1(writer);
		}
	}
}
