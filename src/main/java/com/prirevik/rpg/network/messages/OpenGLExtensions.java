/*
 * Sends a phone model string and a list of strings in one of two encodings. The reading
 * constructor checks the first byte: 42 followed by three zero bytes selects innerReadV1, and 43
 * selects innerRead, which reads phoneModel and then calls innerReadFieldTypes. writeData emits
 * the tagged fields in that same order, and writeDataV1 emits the marker-prefixed form that
 * innerReadV1 reads.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

public class OpenGLExtensions extends NetworkMessage {
	private static final java.lang.String FULL_NAME = "OpenGLExtensions1";




	public java.lang.String phoneModel;
	public java.util.List<java.lang.String> types;

	public OpenGLExtensions() {
		super(FULL_NAME);
		phoneModel = "";
		// Both constructors start from an empty string and an empty list, so fields missing from
		// the stream are never null.
		types = new java.util.ArrayList<java.lang.String>(0);
	}
	public OpenGLExtensions(MessageReader in) throws java.io.IOException{
		super(FULL_NAME, in);
		phoneModel = "";
		types = new java.util.ArrayList<java.lang.String>(0);
		if (in.available() == 0) {
			setVersion(GruntVersion.V1);
			// Empty message special case
			return;
		}
		// 42 marks the legacy V1 encoding, 43 the field-tagged encoding
		int version = in.read();
		switch(version){
			case 42:{
				// A nonzero byte among the three after 42 ends the read silently, leaving both
				// defaults.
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
			// Tag 16 precedes each field. ABORT stops reading with false, and any result other
			// than READ or ABORT keeps the default.
			ReadAction action = shouldReadNext(16, in);
			if (action == ReadAction.READ) {
				phoneModel = PackUtil.unpackString(in);
			} else if (action == ReadAction.ABORT) {
				return false;
			}
		}
		// types is only read after phoneModel, matching the order in writeData; an ABORT on
		// phoneModel means types is never reached.
		return innerReadFieldTypes(in);
	}

	protected boolean innerReadFieldTypes(MessageReader in) throws java.io.IOException{
		if (in.available() != 0) {
			ReadAction action = shouldReadNext(16, in);
			if (action == ReadAction.READ) {
				// A size of zero gives an empty list; otherwise exactly that many strings are
				// read, in order.
				int listSize = PackUtil.unpackSize(in);
				types = new java.util.ArrayList<java.lang.String>(listSize);
				for (int i = 0; i < listSize; ++i) {
					java.lang.String listentry = PackUtil.unpackString(in);
					types.add(listentry);
				}
			} else if (action == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader in, boolean readAnyways) throws java.io.IOException{
		if (readAnyways || in.available() != 0 && PackUtil.unpackInt(in) == 42) {
			phoneModel = PackUtil.unpackString(in);
			// The list needs its own 42 marker. The marker int is consumed even when it differs,
			// and types then stays as it was.
			if (in.available() != 0 && PackUtil.unpackInt(in) == 42) {
				int listSize = PackUtil.unpackSize(in);
				types = new java.util.ArrayList<java.lang.String>(listSize);
				for (int i = 0; i < listSize; ++i) {
					java.lang.String listentry = PackUtil.unpackString(in);
					types.add(listentry);
				}
			}
		}
	}
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("OpenGLExtensions [");
		sb.append("phoneModel=").append(phoneModel);
		sb.append(", types=").append(types);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws java.io.IOException {
		writer.write(16);
		PackUtil.packString(writer, phoneModel);
		// The size comes first, then each string in list order, which innerReadFieldTypes rebuilds
		// one for one.
		writer.write(16);{
			PackUtil.packInt(writer, types.size());
			for (java.lang.String listitem : types) {
				PackUtil.packString(writer, listitem);
			}
		}
	}
	@Override
	public void writeDataV1(BufferWriter writer) throws java.io.IOException {
		// A 42 marker precedes each field, matching innerReadV1 with readAnyways false; for
		// example, an empty list is sent as 42, phone model, 42, 0.
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, phoneModel);
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, types.size());
		for (java.lang.String listitem : types) {
			PackUtil.packString(writer, listitem);
		}
	}
}
