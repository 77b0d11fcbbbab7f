/*
 * Carries an item type and two float memory values, and converts them to and from two wire
 * layouts. The reading constructor checks a marker byte to pick the layout. The tagged layout is
 * read by innerRead, which matches writeData, and the V1 layout is read by innerReadV1, which
 * matches writeDataV1. Both layouts store the item type as its enum ordinal and each memory as a
 * packed float, in the order itemType, startingMemory, endingMemory.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class UserLootMemoryChange extends NetworkMessage {
    
	private static final String FULL_NAME = "UserLootMemoryChange1";
	public static String getFullName_Static() {
		return FULL_NAME;
	}

    /**
     * These initial values stay in place for any field the input does not reach.
     */
    public ItemType itemType = ItemType.DEFAULT;
    
    public Float startingMemory = 0.0f;
    
    public Float endingMemory = 0.0f;
    
    
    /**
     * Create a new instance
     */
    public UserLootMemoryChange() {
    	super(FULL_NAME);
    }

    /**
     * Read an instance
     *
     * @throws IOException if an I/O error occurs
     */
    public UserLootMemoryChange(MessageReader r) throws IOException {
    	super(FULL_NAME, r);
    	// An empty body is treated as V1, with every field left at its initial value.
    	if (r.available() == 0) {
    		this.setVersion(GruntVersion.V1);
    		return;
    	}
    	// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
    	int marker = r.read();
    	switch (marker) {
    		case 42:
    			// If any of the three bytes after 42 is nonzero, no fields are read and all keep
    			// their initial values; the && stops consuming bytes at the first nonzero one.
    			if(r.read() == 0 && r.read() == 0 && r.read() == 0) {
	    			this.setVersion(GruntVersion.V1);
	    			innerReadV1(r, true);
    			}
    		    return;
    		case 43:
    			innerRead(r);
    		    return;
    	}
    	// Any marker other than 42 or 43, for example 7, ends up here.
    	throw new RuntimeException("Incompatable grunt version '" + marker + "'");
    }

	@Override
    protected boolean innerRead(MessageReader r) throws IOException {
		// Each field is read only while input remains, so a body that ends early leaves the later
		// fields at their initial values. ABORT from shouldReadNext ends the whole read with
		// false, and any other result besides READ leaves that field unchanged and moves on.
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					int ordinal = PackUtil.unpackInt(r);
		            // Ordinals outside the cached values array, such as -1, fall back to DEFAULT
		            // instead of throwing.
		            this.itemType  = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.startingMemory  = PackUtil.unpackFloat(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.endingMemory  = PackUtil.unpackFloat(r);
					break;
				case ABORT:
					return false;
			}
		}
		return true;
	}
	
	/** Read V1 of the grunt */
	public void innerReadV1(MessageReader r, boolean force) throws IOException {
		// force is true when the constructor has already consumed the leading marker, so the first
		// tag is not read again. Every later field needs a packed 42 tag first, and the nesting
		// means a missing or different tag stops that field and all fields after it; the tag is
		// consumed even when it does not match.
		if (force || (r.available() != 0 && PackUtil.unpackInt(r) == 42)) {int ordinal = PackUtil.unpackInt(r);this.itemType  = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.startingMemory  = PackUtil.unpackFloat(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.endingMemory  = PackUtil.unpackFloat(r);
		}}}}
    
	/** Returns a string representation of this object */
    @Override
    public String toString() {
    	StringBuilder b = new StringBuilder();
    	b.append("UserLootMemoryChange [");
    	b.append("itemType=" + itemType);
    	b.append(", startingMemory=" + startingMemory);
    	b.append(", endingMemory=" + endingMemory);
    	b.append("]");
    	return b.toString();
    }
    
    @Override
    public void writeData(BufferWriter w) throws IOException {
    	// Tag 16 before each value is what innerRead passes to shouldReadNext, and the field order
    	// must match innerRead.
    	w.write(16);
    	PackUtil.packInt(w, this.itemType.ordinal());
    	w.write(16);
    	PackUtil.packFloat(w, this.startingMemory);
    	w.write(16);
    	PackUtil.packFloat(w, this.endingMemory);
    }
    
    /** Write V1 of the grunt */
    public void writeDataV1(BufferWriter w) throws IOException {
    	// The packed 42 before each field is the tag innerReadV1 compares against.
    	PackUtil.packInt(w, 42);
		PackUtil.packInt(w, this.itemType.ordinal());
		PackUtil.packInt(w, 42);
		PackUtil.packFloat(w, this.startingMemory);
		PackUtil.packInt(w, 42);
		PackUtil.packFloat(w, this.endingMemory);
	}
}
