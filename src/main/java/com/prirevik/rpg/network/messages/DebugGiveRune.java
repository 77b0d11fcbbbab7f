/*
 * Sends one rune's data as a debug message by wrapping a single RuneData value. The reader
 * constructor chooses the tagged layout or the V1 layout from the first byte, using the same byte
 * checks as the hero-edit message. The tagged path decodes the rune's fields directly in
 * innerReadFieldRune, while the V1 path and both writers delegate to RuneData's own methods. Both
 * constructors start from a fresh RuneData, so a message with no rune data still carries a
 * non-null rune.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugGiveRune extends NetworkMessage {
	public RuneData rune;
	
	public DebugGiveRune() {
		super(FULL_NAME);
		this.rune = new RuneData();
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	private static final String FULL_NAME = "DebugGiveRune1";
	
	public DebugGiveRune(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		this.rune = new RuneData();
		
		// An empty body gives a V1 message holding a default RuneData.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// 43 selects the tagged layout and 42 selects the V1 layout if three zero bytes
			// follow; any other first byte throws.
			int mask = reader.read();
			switch (mask) {
				case 43: {
					innerRead(reader);
					break;
				}
				case 42: {
					// A nonzero byte here leaves the default rune in place without reading
					// further.
					if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
						setVersion(GruntVersion.V1);
						innerReadV1(reader, true);
					} else {
						break;
					}
					return;
				}
				default: {
					throw new RuntimeException(new StringBuilder().append("Incompatable grunt version '").append(mask).append("'").toString());
				}
			}
		} 
	}
	
	/**
	 * There is only one top-level field, so the result is that of innerReadFieldRune.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
        if (!innerReadFieldRune(reader)) {
            return false;
        }
        return true;
    }
    
    /**
     * Decodes the rune field of the tagged layout. After its tag, the rune sits in its own block,
     * opened with beginBlock and closed with endBlock after the last rune field. Its fields follow
     * in this order: id, set type, slot, rarity, hero restriction, level, stars, bonuses and
     * fusion points. Each field uses the same available() and shouldReadNext(16) guard as a
     * top-level field, so missing trailing fields keep the values of the new RuneData.
     */
    protected boolean innerReadFieldRune(MessageReader reader) throws IOException {
    	// shouldReadNext: 1 = read the field, 3 = stop reading
    	if (reader.available() != 0) {
    		final ReadAction action = shouldReadNext(16, reader);
    				switch (action) {
    				case READ: {
    					reader.beginBlock();
    					// A fresh RuneData replaces the constructor's one, so the rune holds only
    					// values from this read plus RuneData's own defaults.
    					this.rune = new RuneData();
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {	
    								this.rune.iD = PackUtil.unpackLong(reader);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {
    								final int temp = PackUtil.unpackInt(reader);
    								// Enum ordinals outside the cached values array fall back to
    								// the enum's DEFAULT, here and for slot, rarity,
    								// heroRestriction and bonusType.
    								this.rune.type = ((temp >= 0 && temp < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[temp] : RuneSetType.DEFAULT);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {
    								final int temp = PackUtil.unpackInt(reader);
    								this.rune.slot = ((temp >= 0 && temp < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[temp] : RuneEquipSlot.DEFAULT);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {
    								final int temp = PackUtil.unpackInt(reader);
    								this.rune.rarity = ((temp >= 0 && temp < Rarity.valuesCached().length) ? Rarity.valuesCached()[temp] : Rarity.DEFAULT);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {
    								final int temp = PackUtil.unpackInt(reader);
    								this.rune.heroRestriction = ((temp >= 0 && temp < UnitType.valuesCached().length) ? UnitType.valuesCached()[temp] : UnitType.DEFAULT);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {	
    								this.rune.level = PackUtil.unpackInt(reader);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {	
    								this.rune.stars = PackUtil.unpackInt(reader);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					// bonuses
    					if (reader.available() != 0) {
    						final ReadAction action2 = shouldReadNext(16, reader);
    						switch (action2) {
    							case READ: {
    								// The map is stored as columns: a size, then all keys as
    								// strings, then a nested block in which each bonus field is
    								// given for every entry in turn. sizes, keys and values hold
    								// these pieces until the map is built.
    								final List<Object> sizes = new ArrayList<Object>();
    								final List<Object> keys = new ArrayList<Object>();
    								this.rune.bonuses = new HashMap<String, RuneBonusData>(0);
    								// add size
    								sizes.add(PackUtil.unpackSize(reader));
    								keys.add(new ArrayList<>());
    								// Example: a size of 2 means two key strings follow, and two
    								// RuneBonusData objects are created before any of their fields
    								// are read.
    								final int keySize = (int)sizes.get(0);
    								for (int idx = 0; idx < keySize; idx++) {
    									final String temp = PackUtil.unpackString(reader);
    									((List<String>)keys.get(0)).add(temp);
    								}
    								final List<Object> values = new ArrayList<Object>();
    								reader.beginBlock();
    								values.add(new ArrayList<>());
    								final int valueSize = (int)sizes.get(0);
    								// Placeholders are created first, so the column loops below
    								// can fill them in place.
    								for (int idx = 0; idx < valueSize; idx++) {
    									final RuneBonusData temp2 = new RuneBonusData();
    									((List<RuneBonusData>)values.get(0)).add(temp2);
    								}
    								// each bonus field is stored for all values in turn
    								if (reader.available() != 0) {
    									final ReadAction action3 = shouldReadNext(16, reader);
    									switch (action3) {
    										case READ: {
    											// Example with two entries: one tag is followed by
    											// two statType strings, the next tag by two
    											// bonusType ordinals, then the last tag by two
    											// subLevel ints.
    											for (final RuneBonusData temp3 : ((List<RuneBonusData>)values.get(0))) {
    												temp3.statType = PackUtil.unpackString(reader);
    											}
    											break;
    										}
    										case ABORT: {
    											return false;
    										}
    									}
    								}
    								if (reader.available() != 0) {
    									final ReadAction action3 = shouldReadNext(16, reader);
    									switch (action3) {
    										case READ: {
    											for (final RuneBonusData temp3 : ((List<RuneBonusData>)values.get(0))) {
    												final int temp4 = PackUtil.unpackInt(reader);
    												temp3.bonusType = ((temp4 >= 0 && temp4 < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[temp4] : RuneBonusType.DEFAULT);
    											}
    											break;
    										}
    										case ABORT: {
    											return false;
    										}
    									}
    								}
    								if (reader.available() != 0) {
    									final ReadAction action3 = shouldReadNext(16, reader);
    									switch (action3) {
    										case READ: {
    											for (final RuneBonusData temp3 : ((List<RuneBonusData>)values.get(0))) {
    												temp3.subLevel = PackUtil.unpackInt(reader);
    											}
    											break;
    										}
    										case ABORT: {
    											return false;
    										}
    									}
    								}
    								reader.endBlock();
    								final List<Object> keys2 = (List<Object>) keys.get(0);
    								final List<Object> values2 = (List<Object>) values.get(0);
    					    		final int sizeData = (int)sizes.get(0);
    					    		// Keys and values are paired by index. A repeated key keeps
    					    		// the value of its last occurrence, because HashMap.put
    					    		// replaces the earlier one.
    					    		for (int idx = 0; idx < sizeData; idx++) {
    					    			((Map<String, RuneBonusData>)this.rune.bonuses).put((String)((List<Object>)keys2).get(idx),
    					    					(RuneBonusData)((List<Object>)values2).get(idx));
    					    		}
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					if (reader.available() != 0) {
    						final ReadAction action1 = shouldReadNext(16, reader);
    						switch (action1) {
    							case READ: {	
    								this.rune.fusionPoints = PackUtil.unpackInt(reader);
    								break;
    							}
    							case ABORT: {
    								return false;
    							}
    						}
    					}
    					// Closes the rune block opened after the rune's tag.
    					reader.endBlock();
    					break;
    				}
    				case ABORT: {
    					return false;
    				}
    		}
    	}
    	return true;
    }
    
    /**
     * The V1 layout has one packed 42 before the rune, which the caller has already consumed when
     * required is true. The rune's own fields are then read by RuneData.innerReadV1, with false
     * passed for required.
     */
    public void innerReadV1(MessageReader reader, boolean required) throws IOException {
        if (required || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
            this.rune = new RuneData();
            this.rune.innerReadV1(reader, false);
        }
    }
	
    /**
     * Writes tag 16 and then the rune's data inside a block, matching the block that
     * innerReadFieldRune opens after the tag. The layout inside the block comes from
     * RuneData.writeData.
     */
    public void writeData(BufferWriter writer) throws IOException {
        writer.write(16);
        writer.beginBlock();
        this.rune.writeData(writer);
        writer.endBlock();
    }
    
    /**
     * Writes the marker 42 that innerReadV1 checks, then hands the rest to RuneData.writeDataV1.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        this.rune.writeDataV1(writer);
    }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DebugGiveRune [");
		sb.append(new StringBuilder().append("rune=").append(this.rune).toString());
		sb.append("]");
		return sb.toString();
	}
}
