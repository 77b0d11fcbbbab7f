/*
 * Carries a header, a subheader and a list of bullet-point strings as a network message in two
 * wire layouts. The reading constructor picks the layout from the first byte: empty input gives a
 * V1 message with default fields, 42 leads to innerReadV1, 43 to the tagged innerRead, and any
 * other value throws. The tagged layout puts a 16 before each field, while V1 puts the int 42
 * before each. writeData and writeDataV1 emit the matching sequences in the same order: header,
 * subHeader, bulletPoints.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VIPPromoCard extends NetworkMessage {
    
	/**
	 * Both constructors pass this name to super, and the static accessor returns it without
	 * needing an instance.
	 */
	private static final String FULL_NAME = "VIPPromoCard1";
	public static String getFullName_Static() {
		return FULL_NAME;
	}

    public String header = "";
    
    public String subHeader = "";
    
    public List<String> bulletPoints;
    
    
    /**
     * Create a new instance
     */
    public VIPPromoCard() {
    	super(FULL_NAME);
    	// Starting with an empty list means toString and both writers never meet a null list when
    	// the bullet-point field is absent or skipped.
    	bulletPoints = new ArrayList<String>(0);
    }

    /**
     * Read an instance
     *
     * @throws IOException if an I/O error occurs
     */
    public VIPPromoCard(MessageReader r) throws IOException {
    	super(FULL_NAME, r);
    	bulletPoints = new ArrayList<String>(0);
    	// With no payload, no field is read and all fields keep their defaults.
    	if (r.available() == 0) {
    		this.setVersion(GruntVersion.V1);
    		return;
    	}
    	// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
    	int marker = r.read();
    	switch (marker) {
    		case 42:
    			if(r.read() == 0 && r.read() == 0 && r.read() == 0) {
	    			this.setVersion(GruntVersion.V1);
	    			innerReadV1(r, true);
    			}
    		    return;
    		case 43:
    			innerRead(r);
    		    return;
    	}
    	throw new RuntimeException("Incompatable grunt version '" + marker + "'");
    }

	@Override
    protected boolean innerRead(MessageReader r) throws IOException {
		if(r.available() != 0) {
			// READ consumes the field and ABORT ends the whole read with false; any other result
			// leaves the header at its default.
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.header  = PackUtil.unpackString(r);
					break;
				case ABORT:
					return false;
			}
		}
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
					this.subHeader  = PackUtil.unpackString(r);
					break;
				case ABORT:
					return false;
			}
		}
		boolean res;
		// A false result from the bullet-point read is passed up unchanged.
		if((res = this.innerReadFieldBulletPoints(r)) != true)
			return res;
		return true;
	}
	/** Reads the bulletPoints field from the network */
	protected boolean innerReadFieldBulletPoints(MessageReader r) throws IOException  {
		if(r.available() != 0) {
			switch (this.shouldReadNext(16, r)) {
				case READ:
				    // The list is replaced, not appended to, so a size of 0 yields an empty list
				    // and a size of 2 reads exactly two packed strings.
				    int bulletPointssize0 = PackUtil.unpackSize(r);
				    this.bulletPoints  = new ArrayList<String>();
				    for (int i0 = 0; i0 < bulletPointssize0; i0++) {
				    	String innerbulletPoints;
				    	innerbulletPoints  = PackUtil.unpackString(r);
				    	this.bulletPoints.add(innerbulletPoints);
				    }
					break;
				case ABORT:
					return false;
			}
		}
		
	    return true;
	}
	
	/** Read V1 of the grunt */
	public void innerReadV1(MessageReader r, boolean force) throws IOException {
		// The constructor sets force after it has already read the marker, so the header is read
		// directly. Each later field is read only if bytes remain and the next int is 42, and the
		// nesting stops all remaining reads at the first missing marker.
		if (force || (r.available() != 0 && PackUtil.unpackInt(r) == 42)) {this.header  = PackUtil.unpackString(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {this.subHeader  = PackUtil.unpackString(r);
		if (r.available() != 0 && PackUtil.unpackInt(r) == 42) {int bulletPointssize1 = PackUtil.unpackSize(r);this.bulletPoints  = new ArrayList<String>();for (int j1 = 0; j1 < bulletPointssize1; j1++) {String bulletPoint;bulletPoint  = PackUtil.unpackString(r);this.bulletPoints.add(bulletPoint);}}}}
		
	}
    
	/** Returns a string representation of this object */
    @Override
    public String toString() {
    	StringBuilder b = new StringBuilder();
    	b.append("VIPPromoCard [");
    	b.append("header=" + header);
    	b.append(", subHeader=" + subHeader);
    	b.append(", bulletPoints=" + bulletPoints);
    	b.append("]");
    	return b.toString();
    }
    
    @Override
    public void writeData(BufferWriter w) throws IOException {
    	// Each 16 matches the tag that innerRead checks through shouldReadNext before it reads a
    	// field.
    	w.write(16);
    	PackUtil.packString(w, this.header);
    	w.write(16);
    	PackUtil.packString(w, this.subHeader);
    	w.write(16);
    	PackUtil.packInt(w, this.bulletPoints.size());
    	for (String inner : this.bulletPoints) {
    		PackUtil.packString(w, inner);
    	}
    }
    
    /** Write V1 of the grunt */
    public void writeDataV1(BufferWriter w) throws IOException {
    	// Each field is preceded by the int 42, the marker innerReadV1 checks with unpackInt when
    	// force is false.
    	PackUtil.packInt(w, 42);
		PackUtil.packString(w, this.header);
		PackUtil.packInt(w, 42);
		PackUtil.packString(w, this.subHeader);
		PackUtil.packInt(w, 42);
		PackUtil.packInt(w, this.bulletPoints.size());
		for (String inner : this.bulletPoints) {
			PackUtil.packString(w, inner);
		}
	}
}
