/*
 * Carries one RuneData record as a network message and converts it to and from two wire layouts.
 * The reading constructor picks the layout from a leading version byte. A byte of 43 leads to the
 * tagged, block-framed layout in innerRead, and a byte of 42 followed by three zero bytes leads to
 * the older V1 layout in innerReadV1. writeData and writeDataV1 produce the matching output for
 * each layout. Every field of newData is optional on read, so a short or empty stream leaves the
 * remaining fields at their defaults.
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
import java.util.Iterator;
import java.util.List;

public class RuneImbueResults extends NetworkMessage {
	private static final String FULL_NAME = "RuneImbueResults1";
	/**
	 * Starts as a fresh RuneData so that writing and toString have an object even when nothing was
	 * read; each read path replaces it before filling it.
	 */
	public RuneData newData = new RuneData();
	
	public RuneImbueResults() {
		super("RuneImbueResults1");
	}
	
	/**
	 * Decodes a message from the reader, choosing the layout from the first byte.
	 */
	public RuneImbueResults(MessageReader r) throws IOException {
		super("RuneImbueResults1", r);
		
        // An empty body is accepted as a V1 message whose newData keeps all its defaults.
        if (r.available() == 0) {
            this.setVersion(GruntVersion.V1);
            return;
        }

        int version = r.read();
        switch (version) {
            case 0x2a: // 42
                // the V1 format follows only after three zero bytes; otherwise nothing is read
                if (r.read() != 0 || r.read() != 0 || r.read() != 0) {
                    // Returning here sets no version and leaves newData at its defaults.
                    return;
                }
                this.setVersion(GruntVersion.V1);
                // Passes true because the 42 marker has already been consumed above, so
                // innerReadV1 skips its own marker check.
                this.innerReadV1(r, true);
                return;
            case 0x2b: // 43
                this.innerRead(r);
                return;
        }

        // Any other leading byte, for example 0 or 44, is rejected with an exception rather than
        // being read as either layout.
        throw new RuntimeException("Incompatable grunt version '" + version + '\'');
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("RuneImbueResults [");
		sb.append("newData=").append(this.newData);
		sb.append("]");
		return sb.toString();
	}
		
	@Override
	protected boolean innerRead(MessageReader r) throws IOException {
        // False only passes an ABORT up from the field reader; a stream that ends early still
        // counts as success.
        if (!this.innerReadFieldNewData(r)) {
            return false;
        }
        return true;
    }
	
	/**
	 * Reads the tagged newData block, then each RuneData field in a fixed order, and each field is
	 * read only while bytes remain.
	 */
	protected boolean innerReadFieldNewData(MessageReader r) throws IOException {
		if (r.available() != 0) {
            // 0x10 is the same tag that writeData emits before the block. A result other than READ
            // or ABORT skips the field and leaves its current value unchanged.
            switch (this.shouldReadNext(0x10, r)) {
                case READ: {
                    r.beginBlock();
                    // A new RuneData is created so that fields missing from the block take
                    // RuneData defaults, not values from an earlier read.
                    this.newData = new RuneData();
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ:
                                this.newData.iD = PackUtil.unpackLong(r);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ: {
                                final int ordinal = PackUtil.unpackInt(r);
                                final RuneData newData = this.newData;
                                // Out-of-range ordinals fall back to DEFAULT instead of throwing.
                                // RuneSetType has 11 constants, so 3 gives OCEAN, while 11 or -1
                                // gives DEFAULT. The slot, rarity and hero-restriction reads below
                                // use the same guard.
                                final RuneSetType type = (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
                                newData.type = type;
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ: {
                                final int ordinal2 = PackUtil.unpackInt(r);
                                final RuneData newData2 = this.newData;
                                final RuneEquipSlot slot = (ordinal2 >= 0 && ordinal2 < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[ordinal2] : RuneEquipSlot.DEFAULT;
                                newData2.slot = slot;
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ: {
                                final int ordinal3 = PackUtil.unpackInt(r);
                                final RuneData newData3 = this.newData;
                                final Rarity rarity = (ordinal3 >= 0 && ordinal3 < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal3] : Rarity.DEFAULT;
                                newData3.rarity = rarity;
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ: {
                                final int ordinal4 = PackUtil.unpackInt(r);
                                final RuneData newData4 = this.newData;
                                final UnitType heroRestriction = (ordinal4 >= 0 && ordinal4 < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal4] : UnitType.DEFAULT;
                                newData4.heroRestriction = heroRestriction;
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ:
                                this.newData.level = PackUtil.unpackInt(r);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ:
                                this.newData.stars = PackUtil.unpackInt(r);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ: {
                                // map keys come first, then each value field for all entries in turn
                                final List<Integer> references = new ArrayList<Integer>();
                                this.newData.bonuses = new HashMap<String, RuneBonusData>(0);
                                // The single packed size fixes the number of keys and the number
                                // of entries in every value column. With a size of 0 no keys are
                                // read, but the inner block is still opened and closed.
                                references.add(PackUtil.unpackSize(r));
                                final List<List<String>> nestedValue = new ArrayList<List<String>>();
                                nestedValue.add(new ArrayList<String>());
                                // All keys are read before the inner block, in the same order that
                                // the value columns use later.
                                for (int i = 0; i < references.get(0); ++i) {
                                    nestedValue.get(0).add(PackUtil.unpackString(r));
                                }
                                final List<List<RuneBonusData>> list = new ArrayList<List<RuneBonusData>>();
                                r.beginBlock();
                                list.add(new ArrayList<RuneBonusData>());
                                // Empty entries are created first so that each column loop below
                                // fills them by position, with entry k belonging to key k.
                                for (int j = 0; j < references.get(0); ++j) {
                                    final RuneBonusData item = new RuneBonusData();
                                    list.get(0).add(item);
                                }
                                // Each value column is optional on its own. If a column is absent,
                                // that field keeps its default in every entry.
                                if (r.available() != 0) {
                                    switch (this.shouldReadNext(0x10, r)) {
                                        case READ: {
                                            final Iterator<RuneBonusData> iterator = list.get(0).iterator();
                                            while (iterator.hasNext()) {
                                                iterator.next().statType = PackUtil.unpackString(r);
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (r.available() != 0) {
                                    switch (this.shouldReadNext(0x10, r)) {
                                        case READ:
                                            for (final RuneBonusData runeBonusData : list.get(0)) {
                                                final int ordinal5 = PackUtil.unpackInt(r);
                                                final RuneBonusType bonusType = (ordinal5 >= 0 && ordinal5 < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[ordinal5] : RuneBonusType.DEFAULT;
                                                runeBonusData.bonusType = bonusType;
                                            }
                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (r.available() != 0) {
                                    switch (this.shouldReadNext(0x10, r)) {
                                        case READ: {
                                            final Iterator<RuneBonusData> iterator3 = list.get(0).iterator();
                                            while (iterator3.hasNext()) {
                                                iterator3.next().subLevel = PackUtil.unpackInt(r);
                                            }
                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }
                                r.endBlock();
                                final List<String> list2 = nestedValue.get(0);
                                final List<RuneBonusData> list3 = list.get(0);
                                // Keys are paired with entries by index. Because put overwrites, a
                                // duplicate key keeps only its later entry: the keys "a", "b", "a"
                                // give a map of two entries, with "a" mapped to the third entry.
                                for (int k = 0; k < references.get(0); ++k) {
                                    this.newData.bonuses.put(list2.get(k), list3.get(k));
                                }
                                break;
                            }
                            case ABORT:
                                return false;
                        }
                    }
                    if (r.available() != 0) {
                        switch (this.shouldReadNext(0x10, r)) {
                            case READ:
                                this.newData.fusionPoints = PackUtil.unpackInt(r);
                                break;
                            case ABORT:
                                return false;
                        }
                    }
                    // Closes the block opened for newData, after the optional fusionPoints field.
                    r.endBlock();
                    break;
                }
                case ABORT:
                    return false;
            }
        }
        return true;
	}

	@Override
	public void writeData(BufferWriter buf) throws IOException {
		// Writes the tag that innerReadFieldNewData checks, then frames the record so the reader's
		// beginBlock and endBlock line up with it.
		buf.write(0x10);
		buf.beginBlock();
		this.newData.writeData(buf);
		buf.endBlock();
	}
	
	@Override
	public void innerReadV1(MessageReader r, boolean fullyOptimized) throws IOException {
        // When the marker has not already been consumed, the read requires a packed 42 and does
        // nothing on an empty stream or any other value, which leaves newData as it was.
        if (!fullyOptimized && (r.available() == 0 || PackUtil.unpackInt(r) != 0x2a)) {
            return;
        }
        this.newData = new RuneData();
        // The nested read is passed false, so RuneData receives the non-optimized flag for its own
        // V1 read.
        this.newData.innerReadV1(r, false);
    }
	
	@Override
	public void writeDataV1(BufferWriter buf) throws IOException {
		// Writes the 42 marker that innerReadV1 checks when it is called with false.
		PackUtil.packInt(buf, 0x2a);
		this.newData.writeDataV1(buf);
	}

	/**
	 * Returns the same name string that both constructors pass to the superclass.
	 */
	public static String getFullName_Static() {
		return "RuneImbueResults1";
	}
}
