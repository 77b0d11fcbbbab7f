/*
 * Carries the outcome of a war battle, including a nested BasicGuildInfo for the opponent, and
 * converts it to and from two wire layouts. The reading constructor checks a marker byte: 43
 * selects innerRead for the tagged layout that writeData produces, and 42 followed by three zero
 * bytes selects innerReadV1 for the layout of writeDataV1. In the tagged layout the opponent is a
 * nested block that innerReadFieldOpponentInfo reads between beginBlock and endBlock. In V1 the
 * opponent is handed to BasicGuildInfo's own V1 reader. Each reader and writer uses the same field
 * order, and fields the input does not reach keep their initial values.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class WarBattleResult extends NetworkMessage {
    
	private static final String FULL_NAME = "WarBattleResult1";
	public static String getFullName_Static() {
		return FULL_NAME;
	}

    public Boolean unviewed = false;
    
    public Boolean won = false;
    
    /**
     * Starts as an empty instance, so writeData and writeDataV1 can call into it even when no
     * opponent was read.
     */
    public BasicGuildInfo opponentInfo = new BasicGuildInfo();
    
    public Integer mMRChange = 0;
    
    public Integer contribution = 0;
    
    public Long battleID = 0L;
    
    public Integer consecutiveWins = 0;
    
    public Boolean receivedWinStreakBonus = false;
    
    
    /**
     * Create a new instance
     */
    public WarBattleResult() {
    	super(FULL_NAME);
    }

    /**
     * Read an instance
     *
     * @throws IOException if an I/O error occurs
     */
    public WarBattleResult(MessageReader r) throws IOException {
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
    			// their initial values.
    			if(r.read() == 0 && r.read() == 0 && r.read() == 0) {
	    			this.setVersion(GruntVersion.V1);
	    			innerReadV1(r, true);
    			}
    		    return;
    		case 43:
    			innerRead(r);
    		    return;
    	}
    	// Any marker other than 42 or 43 ends up here.
    	throw new RuntimeException("Incompatable grunt version '" + marker + "'");
    }

	@Override
    protected boolean innerRead(MessageReader r) throws IOException {
		// Each field is read only while input remains, so a short body leaves the later fields
		// unchanged. ABORT ends the read with false, and any result other than READ or ABORT skips
		// just that field.
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.unviewed  = PackUtil.unpackBoolean(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.won  = PackUtil.unpackBoolean(r);
					break;
				case ABORT:
					return false;
			}
		}
		boolean res;
		// The opponent block has its own method; a false result stops the read here, and true
		// moves on to mMRChange.
		if((res = this.innerReadFieldOpponentInfo(r)) != true)
			return res;
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.mMRChange  = PackUtil.unpackInt(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.contribution  = PackUtil.unpackInt(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.battleID  = PackUtil.unpackLong(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.consecutiveWins  = PackUtil.unpackInt(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.receivedWinStreakBonus  = PackUtil.unpackBoolean(r);
					break;
				case ABORT:
					return false;
			}
		}
		return true;
	}
	/** Reads the opponentInfo field from the network */
	protected boolean innerReadFieldOpponentInfo(MessageReader r) throws IOException  {
		// When no input remains, this returns true and the existing opponentInfo is kept.
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
				    r.beginBlock();
				    // A fresh instance is created, so sub-fields missing from the block take
				    // BasicGuildInfo's defaults rather than values from an earlier read.
				    this.opponentInfo  = new BasicGuildInfo();
				    // Inside the block the same tag 16 guard applies to iD, name, emblem and
				    // warBorder, in that order, and ABORT on any of them returns false at once.
				    if(r.available() != 0) {
						switch (this.shouldReadNext(16, r)) {
							case READ:
								this.opponentInfo.iD  = PackUtil.unpackLong(r);
								break;
							case ABORT:
								return false;
						}
					}
					if(r.available() != 0) {
						switch (this.shouldReadNext(16, r)) {
							case READ:
								this.opponentInfo.name  = PackUtil.unpackString(r);
								break;
							case ABORT:
								return false;
						}
					}
					if(r.available() != 0) {
						switch (this.shouldReadNext(16, r)) {
							case READ:
								int ordinal = PackUtil.unpackInt(r);
					            // An emblem ordinal outside the cached values, such as -1, falls
					            // back to LUCKY_ORCS_FOOT.
					            this.opponentInfo.emblem  = (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) ? GuildEmblemType.valuesCached()[ordinal] : GuildEmblemType.LUCKY_ORCS_FOOT;
								break;
							case ABORT:
								return false;
						}
					}
					if(r.available() != 0) {
						switch (this.shouldReadNext(16, r)) {
							case READ:
								this.opponentInfo.warBorder  = PackUtil.unpackInt(r);
								break;
							case ABORT:
								return false;
						}
					}
				    // The block is closed after all four sub-fields, pairing with the beginBlock
				    // and endBlock calls in writeData.
				    r.endBlock();
					break;
				case ABORT:
					return false;
			}
		}
		
	    return true;
	}
	
	/** Read V1 of the grunt */
	public void innerReadV1(MessageReader r, boolean force) throws IOException {
		// force is true when the constructor has already consumed the marker, so the first tag is
		// skipped. After that, each field needs a packed 42 tag, and one missing or different tag
		// stops that field and every field nested after it.
		if (force || (r.available() != 0 && PackUtil.unpackInt(r) == 42)) {this.unviewed  = PackUtil.unpackBoolean(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.won  = PackUtil.unpackBoolean(r);
		// The opponent is replaced by a fresh instance and read by its own V1 reader with force
		// false, starting just after this field's 42 tag.
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.opponentInfo = new BasicGuildInfo();this.opponentInfo.innerReadV1(r, false);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.mMRChange  = PackUtil.unpackInt(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.contribution  = PackUtil.unpackInt(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.battleID  = PackUtil.unpackLong(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.consecutiveWins  = PackUtil.unpackInt(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.receivedWinStreakBonus  = PackUtil.unpackBoolean(r);
		}}}}}}}}}
    
	/** Returns a string representation of this object */
    @Override
    public String toString() {
    	StringBuilder b = new StringBuilder();
    	b.append("WarBattleResult [");
    	b.append("unviewed=" + unviewed);
    	b.append(", won=" + won);
    	b.append(", opponentInfo=" + opponentInfo);
    	b.append(", mMRChange=" + mMRChange);
    	b.append(", contribution=" + contribution);
    	b.append(", battleID=" + battleID);
    	b.append(", consecutiveWins=" + consecutiveWins);
    	b.append(", receivedWinStreakBonus=" + receivedWinStreakBonus);
    	b.append("]");
    	return b.toString();
    }
    
    @Override
    public void writeData(BufferWriter w) throws IOException {
    	// Each value is preceded by tag 16. For the opponent, the tag is followed by a block
    	// holding what opponentInfo.writeData writes, and innerReadFieldOpponentInfo expects iD,
    	// name, emblem and warBorder in it, each tagged 16.
    	w.write(16);
    	PackUtil.packBoolean(w, this.unviewed);
    	w.write(16);
    	PackUtil.packBoolean(w, this.won);
    	w.write(16);
    	w.beginBlock();
    	this.opponentInfo.writeData(w);
    	w.endBlock();
    	w.write(16);
    	PackUtil.packInt(w, this.mMRChange);
    	w.write(16);
    	PackUtil.packInt(w, this.contribution);
    	w.write(16);
    	PackUtil.packLong(w, this.battleID);
    	w.write(16);
    	PackUtil.packInt(w, this.consecutiveWins);
    	w.write(16);
    	PackUtil.packBoolean(w, this.receivedWinStreakBonus);
    }
    
    /** Write V1 of the grunt */
    public void writeDataV1(BufferWriter w) throws IOException {
    	// A packed 42 precedes every field, including the opponent, and innerReadV1 checks these
    	// tags in the same order.
    	PackUtil.packInt(w, 42);
		PackUtil.packBoolean(w, this.unviewed);
		PackUtil.packInt(w, 42);
		PackUtil.packBoolean(w, this.won);
		PackUtil.packInt(w, 42);
		// The opponent's V1 data follows its 42 tag directly, mirroring the call to
		// opponentInfo.innerReadV1 on the reading side.
		this.opponentInfo.writeDataV1(w);
		PackUtil.packInt(w, 42);
		PackUtil.packInt(w, this.mMRChange);
		PackUtil.packInt(w, 42);
		PackUtil.packInt(w, this.contribution);
		PackUtil.packInt(w, 42);
		PackUtil.packLong(w, this.battleID);
		PackUtil.packInt(w, 42);
		PackUtil.packInt(w, this.consecutiveWins);
		PackUtil.packInt(w, 42);
		PackUtil.packBoolean(w, this.receivedWinStreakBonus);
	}
}
