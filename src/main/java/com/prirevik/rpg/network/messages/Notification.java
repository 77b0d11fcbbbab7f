/*
 * Carries a single display string over the network, in either the marker-prefixed V1 encoding or
 * the tagged encoding. The reading constructor chooses between them from the first byte it sees.
 * writeData and innerRead form one matching pair, and writeDataV1 and innerReadV1 form the other.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

public class Notification extends NetworkMessage {
	private static final java.lang.String FULL_NAME = "Notification1";




	public java.lang.String displayString;

	public Notification() {
		super(FULL_NAME);
		// The default is an empty string rather than null, so a message with no body or a skipped
		// field still holds a non-null value.
		displayString = "";
	}
	public Notification(MessageReader in) throws java.io.IOException{
		super(FULL_NAME, in);
		displayString = "";
		if (in.available() == 0) {
			setVersion(GruntVersion.V1);
			// Empty message special case
			return;
		}
		// 42 marks the legacy V1 encoding, 43 the field-tagged encoding
		int version = in.read();
		switch(version){
			case 42:{
				// If any of the three bytes after 42 is nonzero, reading stops with no field set
				// and no error.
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
			// READ decodes the string, ABORT returns false, and any other result keeps the empty
			// default.
			ReadAction action = shouldReadNext(16, in);
			if (action == ReadAction.READ) {
				displayString = PackUtil.unpackString(in);
			} else if (action == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader in, boolean readAnyways) throws java.io.IOException{
		// The constructor passes readAnyways true after consuming the header; otherwise an int
		// marker of 42 must come before the string.
		if (readAnyways || in.available() != 0 && PackUtil.unpackInt(in) == 42) {
			displayString = PackUtil.unpackString(in);
		}
	}
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Notification [");
		sb.append("displayString=").append(displayString);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws java.io.IOException {
		writer.write(16);
		PackUtil.packString(writer, displayString);
	}
	@Override
	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
		// Writes the marker that innerReadV1 checks when readAnyways is false.
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, displayString);
	}
}
