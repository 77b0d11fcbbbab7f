/*
 * Carries one campaign level's progress (chapter, level, stars, campaign kind, win counts and last
 * win time) as a network message with two wire layouts. The reading constructor picks the layout
 * from the first byte. 43 leads to innerRead, which expects a 16 tag before each field. 42
 * followed by three zero bytes leads to innerReadV1, which expects a packed 42 before each field.
 * writeData and writeDataV1 emit these layouts, so the field order and the packing of each type
 * must match across all four methods.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class CampaignLevelStatus extends NetworkMessage {

    /**
     * Passed to the superclass by both constructors and returned by getFullName_Static.
     */
    private static final String FULL_NAME = "CampaignLevelStatus1";
    
    /**
     * These defaults remain for any field a reader never reaches, whether because input ends, a
     * marker does not match, or an abort occurs.
     */
    public Integer chapter = 0;
    public Integer level = 0;
    public Integer stars = 0;
    public CampaignType campaignType = CampaignType.NORMAL;
    public Integer totalWins = 0;
    public Integer winsAtCurrentStars = 0;
    /**
     * Read and written as a long in both layouts, unlike the int fields, so reader and writer must
     * agree on this width.
     */
    public Long lastWinTime = 0L;
    
    public CampaignLevelStatus () {
        super(FULL_NAME);
    }
    

    /**
     * Empty input yields an all-default message marked V1, and a first byte other than 42 or 43
     * throws a RuntimeException.
     */
    public CampaignLevelStatus (MessageReader reader) throws IOException {
        super(FULL_NAME, reader);
        if (reader.available() == 0) { 
        			setVersion(GruntVersion.V1);            return;        }

        int _gruntVersion = reader.read();
        if (_gruntVersion != 42 && _gruntVersion != 43) {          throw new RuntimeException("Incompatable grunt version '" + _gruntVersion + "'");        }
        // The && chain reads the bytes after 42 one at a time and stops at the first nonzero one.
        // Only 42,0,0,0 selects the V1 path, and innerReadV1 is told that the first marker is
        // already consumed.
        if (_gruntVersion == 42 &&          reader.read() == 0 &&          reader.read() == 0 &&          reader.read() == 0) { 
        			setVersion(GruntVersion.V1);            innerReadV1(reader, true);            return;        }
        // The boolean from innerRead is ignored here, so an abort only leaves the later fields at
        // their defaults.
        if (_gruntVersion == 43) {
            innerRead(reader);
        }
    }

    public static String getFullName_Static() {         return FULL_NAME;     }

    // Returns true if we should continue reading
    protected boolean innerRead (MessageReader reader) throws IOException {
        // Every field follows the same pattern. Exhausted input returns true, then shouldReadNext
        // is asked with the tag 16 that writeData puts before each field. READ unpacks the value,
        // ABORT returns false, and any other result leaves the field unchanged and moves to the
        // next one.
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ chapter =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ level =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ stars =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				CampaignType tempCampaignType;                
				
				{ 
					int campaignTypeTempVar = PackUtil.unpackInt(reader);
					// The packed number is used as an ordinal index: 2 gives EXPERT, while -1, or
					// 3 and above, falls back to NORMAL instead of throwing.
					tempCampaignType = campaignTypeTempVar >= 0 && campaignTypeTempVar < CampaignType.valuesCached().length ? CampaignType.valuesCached()[campaignTypeTempVar] : CampaignType.NORMAL;
				}                
				campaignType = tempCampaignType;                                
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ totalWins =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ winsAtCurrentStars =  PackUtil.unpackInt(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                    
        if (reader.available() == 0)             return true;
        switch (shouldReadNext(16, reader)) {
			case READ:
				{ lastWinTime =  PackUtil.unpackLong(reader); }                   
			break;
			case ABORT:				return false;
        }                
        			                                        // Reaching this point means all seven fields were
        			                                        // offered to shouldReadNext without an abort.
        			                                        return true;
    }
    
    // skipFirstFieldID: the leading 42 marker was already consumed by the caller
    public void innerReadV1 (MessageReader reader, boolean skipFirstFieldID) throws IOException {
		// Each field is guarded by a marker check. If input is empty or the packed int is not 42,
		// the method returns silently and the remaining fields keep their defaults. A mismatched
		// marker is still consumed from the reader.
		if (!skipFirstFieldID && (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42)) {             return;         }
		{ chapter =  PackUtil.unpackInt(reader); }                           
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ level =  PackUtil.unpackInt(reader); }                           
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ stars =  PackUtil.unpackInt(reader); }                           
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		CampaignType tempCampaignType;		{ 
			int campaignTypeTempVar = PackUtil.unpackInt(reader);
			// Same ordinal decoding as innerRead: out-of-range values become NORMAL.
			tempCampaignType = campaignTypeTempVar >= 0 && campaignTypeTempVar < CampaignType.valuesCached().length ? CampaignType.valuesCached()[campaignTypeTempVar] : CampaignType.NORMAL;
		}          campaignType = tempCampaignType;                                
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ totalWins =  PackUtil.unpackInt(reader); }                           
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ winsAtCurrentStars =  PackUtil.unpackInt(reader); }                           
		if (reader.available() == 0  ||  PackUtil.unpackInt(reader) != 42) {             return;         }
		{ lastWinTime =  PackUtil.unpackLong(reader); }                                    }
    
    
    
    @Override
    public String toString() {
        // Boxed fields are concatenated directly, so a field set to null prints as null rather
        // than throwing.
        StringBuilder writer = new StringBuilder();
        writer.append("CampaignLevelStatus" + " [");
        writer.append("chapter="+chapter);
		writer.append(", level="+level);
		writer.append(", stars="+stars);
		writer.append(", campaignType="+campaignType);
		writer.append(", totalWins="+totalWins);
		writer.append(", winsAtCurrentStars="+winsAtCurrentStars);
		writer.append(", lastWinTime="+lastWinTime);
		writer.append("]");
        return writer.toString();
    }
    
    /**
     * Writes the tagged layout that innerRead reads: byte 16, then the packed value, for each
     * field in the same order. campaignType goes out as its ordinal, so it must be non-null, and
     * reordering CampaignType constants changes what existing data decodes to.
     */
    public void writeData (BufferWriter writer) throws IOException {
	    
		writer.write(16);
		PackUtil.packInt(writer, chapter);
		writer.write(16);
		PackUtil.packInt(writer, level);
		writer.write(16);
		PackUtil.packInt(writer, stars);
		writer.write(16);
		PackUtil.packInt(writer, campaignType.ordinal());
		writer.write(16);
		PackUtil.packInt(writer, totalWins);
		writer.write(16);
		PackUtil.packInt(writer, winsAtCurrentStars);
		writer.write(16);
		PackUtil.packLong(writer, lastWinTime);
		
    }
    
    /**
     * Every field, the first included, is preceded by a packed 42. innerReadV1 checks all but the
     * first, which the reading constructor consumes before it sets skipFirstFieldID.
     */
    public void writeDataV1 (BufferWriter writer) throws IOException {
	    
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, chapter); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, level); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, stars); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, campaignType.ordinal()); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, totalWins); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packInt(writer, winsAtCurrentStars); }
		PackUtil.packInt(writer, 42);		{ PackUtil.packLong(writer, lastWinTime); }
		    
    }
    
}
