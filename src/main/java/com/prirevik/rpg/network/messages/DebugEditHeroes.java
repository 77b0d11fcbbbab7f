/*
 * Carries a debug request's hero settings as a network message: rarity, a legendary flag, stars,
 * level, several max and random toggles, a selected unit type and remove-all and give-all flags.
 * The reader constructor uses the first byte to choose between the tagged layout read by innerRead
 * and the marker-prefixed V1 layout read by innerReadV1. writeData and writeDataV1 produce the
 * matching field sequences. Both constructors give every field a default first, so a field the
 * data omits keeps that default. The field order is shared by all four read and write methods and
 * must stay identical across them.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;

public class DebugEditHeroes extends NetworkMessage {
	/**
	 * Decoded from an ordinal in both read paths; an ordinal outside the enum's range becomes
	 * Rarity.DEFAULT instead of failing.
	 */
	public Rarity rarity;
	public Boolean legendary;
	/**
	 * stars and level are taken as raw packed ints with no range check, so negative or large
	 * values pass through unchanged.
	 */
	public Integer stars;
	public Integer level;
	public Boolean maxSkills;
	public Boolean maxGear;
	public Boolean maxEnchant;
	public Boolean randomRunes;
	public UnitType selectedUnitType;
	public Boolean removeAllHeroes;
	public Boolean giveAllHeroes;
	
	/**
	 * Builds an outgoing message; the defaults set here are what writeData sends for any field the
	 * caller leaves untouched. rarity and selectedUnitType must stay non-null, because both
	 * writers call ordinal() on them.
	 */
	public DebugEditHeroes() {
		super(FULL_NAME);
		rarity = Rarity.DEFAULT;
		legendary = false;
		stars = 0;
		level = 0;
		maxSkills = false;
		maxGear = false;
		maxEnchant = false;
		randomRunes = false;
		selectedUnitType = UnitType.DEFAULT;
		removeAllHeroes = false;
		giveAllHeroes = false;
	}
	
	/**
	 * Exposes the name passed to both superclass constructors, so the message type can be
	 * identified without an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	private static final String FULL_NAME = "DebugEditHeroes1";
	
	/**
	 * Decodes a received message. Defaults are assigned before any reading, so every field has a
	 * value even when the data ends early or the chosen reader skips it.
	 */
	public DebugEditHeroes(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		rarity = Rarity.DEFAULT;
		legendary = false;
		stars = 0;
		level = 0;
		maxSkills = false;
		maxGear = false;
		maxEnchant = false;
		randomRunes = false;
		selectedUnitType = UnitType.DEFAULT;
		removeAllHeroes = false;
		giveAllHeroes = false;
		
		// An empty body is accepted as a V1 message carrying only defaults.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			// The first byte selects the layout: 43 for the tagged layout and 42 for V1; any other
			// value throws.
			int mask = reader.read();
			switch (mask) {
				case 43: {
					innerRead(reader);
					break;
				}
				case 42: {
					// V1 also needs three zero bytes after the 42. The && short-circuits, so
					// reading stops at the first nonzero byte, and the switch is then left with
					// all fields at their defaults and setVersion not called.
					if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
						setVersion(GruntVersion.V1);
						// required is true because the leading 42 has already been consumed, so
						// the first field is read without another marker check.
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
	 * Reads fields in the fixed order that writeData writes them, each guarded by available(), so
	 * a shorter message leaves the trailing fields at their defaults. Before each field,
	 * shouldReadNext is given the tag 16 that writeData emits. READ decodes the field, ABORT
	 * returns false at once, and any other action leaves the field unchanged and moves on to the
	 * next one.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		// shouldReadNext: 1 = read the field, 3 = stop reading
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {
					final int temp = PackUtil.unpackInt(reader);
					// Example: a decoded ordinal of -1, or one equal to
					// Rarity.valuesCached().length, yields Rarity.DEFAULT; an index inside the
					// array picks that constant.
					this.rarity = ((temp >= 0 && temp < Rarity.valuesCached().length) ? Rarity.valuesCached()[temp] : Rarity.DEFAULT);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.legendary = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.stars = PackUtil.unpackInt(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.level = PackUtil.unpackInt(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.maxSkills = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.maxGear = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.maxEnchant = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.randomRunes = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {
					final int temp = PackUtil.unpackInt(reader);
					// Same bounds check as rarity, made against UnitType's cached values.
					this.selectedUnitType = ((temp >= 0 && temp < UnitType.valuesCached().length) ? UnitType.valuesCached()[temp] : UnitType.DEFAULT);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.removeAllHeroes = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		if (reader.available() != 0) {
			final ReadAction action = shouldReadNext(16, reader);
			switch (action) {
				case READ: {	
					this.giveAllHeroes = PackUtil.unpackBoolean(reader);
					break;
				}
				case ABORT: {
					return false;
				}
			}
		}
		// Reached both after all eleven fields are handled and when the data ended before them.
		return true;
	}
	
	/**
	 * Reads the V1 layout, in which each field is preceded by a packed int 42. With required
	 * false, the first 42 must also be present. Each nested check reads the next marker and stops
	 * at the first end of data or non-42 value, leaving the later fields at their defaults. A
	 * mismatched marker is consumed, not put back.
	 */
	public void innerReadV1(MessageReader reader, boolean required) throws IOException {
	    if (required || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
	        {
	                int temp;
	                // With required true, rarity is read without an available() check, so data for
	                // it must follow.
	                temp = PackUtil.unpackInt(reader);
	                this.rarity = ((temp >= 0 && temp < Rarity.valuesCached().length) ? Rarity.valuesCached()[temp] : Rarity.DEFAULT);
	                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                    this.legendary = PackUtil.unpackBoolean(reader);
	                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                        this.stars = PackUtil.unpackInt(reader);
	                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                            this.level = PackUtil.unpackInt(reader);
	                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                this.maxSkills = PackUtil.unpackBoolean(reader);
	                                if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                    this.maxGear = PackUtil.unpackBoolean(reader);
	                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                        this.maxEnchant = PackUtil.unpackBoolean(reader);
	                                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                            this.randomRunes = PackUtil.unpackBoolean(reader);
	                                            if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                                    int temp2;
	                                                    temp2 = PackUtil.unpackInt(reader);
	                                                    this.selectedUnitType = ((temp2 >= 0 && temp2 < UnitType.valuesCached().length) ? UnitType.valuesCached()[temp2] : UnitType.DEFAULT);
	                                                    if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                                        this.removeAllHeroes = PackUtil.unpackBoolean(reader);
	                                                        if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
	                                                            this.giveAllHeroes = PackUtil.unpackBoolean(reader);
	                                                            return;
	                                                        }
	                                                        return;
	                                                    }
	                                                    return;
	                                            }
	                                            return;
	                                        }
	                                        return;
	                                    }
	                                    return;
	                                }
	                                return;
	                            }
	                            return;
	                        }
	                        return;
	                    }
	                    return;
	                }
	                return;
	        }
	    }
	}
	
	/**
	 * Writes the tagged layout read by innerRead: a single tag byte 16 before each value, in the
	 * same order. Enums are sent as ordinals, so reordering Rarity or UnitType constants changes
	 * what the receiver decodes.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packInt(writer, this.rarity.ordinal());
		writer.write(16);
		PackUtil.packBoolean(writer, this.legendary);
		writer.write(16);
		PackUtil.packInt(writer, this.stars);
		writer.write(16);
		PackUtil.packInt(writer, this.level);
		writer.write(16);
		PackUtil.packBoolean(writer, this.maxSkills);
		writer.write(16);
		PackUtil.packBoolean(writer, this.maxGear);
		writer.write(16);
		PackUtil.packBoolean(writer, this.maxEnchant);
		writer.write(16);
		PackUtil.packBoolean(writer, this.randomRunes);
		writer.write(16);
		PackUtil.packInt(writer, this.selectedUnitType.ordinal());
		writer.write(16);
		PackUtil.packBoolean(writer, this.removeAllHeroes);
		writer.write(16);
		PackUtil.packBoolean(writer, this.giveAllHeroes);
	}
	
    /**
     * Writes the V1 layout read by innerReadV1: a packed 42 before every field, including the
     * first.
     */
    public void writeDataV1(BufferWriter writer) throws IOException {
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.rarity.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.legendary);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.stars);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.level);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.maxSkills);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.maxGear);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.maxEnchant);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.randomRunes);
        PackUtil.packInt(writer, 42);
        PackUtil.packInt(writer, this.selectedUnitType.ordinal());
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.removeAllHeroes);
        PackUtil.packInt(writer, 42);
        PackUtil.packBoolean(writer, this.giveAllHeroes);
    }
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("DebugEditHeroes [");
		sb.append(new StringBuilder().append("rarity=").append(this.rarity).toString());
		sb.append(new StringBuilder().append(", legendary=").append(this.legendary).toString());
		sb.append(new StringBuilder().append(", stars=").append(this.stars).toString());
		sb.append(new StringBuilder().append(", level=").append(this.level).toString());
		sb.append(new StringBuilder().append(", maxSkills=").append(this.maxSkills).toString());
		sb.append(new StringBuilder().append(", maxGear=").append(this.maxGear).toString());
		sb.append(new StringBuilder().append(", maxEnchant=").append(this.maxEnchant).toString());
		sb.append(new StringBuilder().append(", randomRunes=").append(this.randomRunes).toString());
		sb.append(new StringBuilder().append(", selectedUnitType=").append(this.selectedUnitType).toString());
		sb.append(new StringBuilder().append(", removeAllHeroes=").append(this.removeAllHeroes).toString());
		sb.append(new StringBuilder().append(", giveAllHeroes=").append(this.giveAllHeroes).toString());
		sb.append("]");
		return sb.toString();
	}
}
