/*
 * Converts a raid scoring description (a list of bullet-point strings and a completion skull
 * count) to and from a message stream in the same two layouts. The reader constructor uses
 * innerReadV1 after a 42, 0, 0, 0 prefix and innerRead after 43, keeps the defaults on an empty
 * stream, and throws for any other first byte. writeData and writeDataV1 write the two fields in
 * the order the matching readers expect: tag 16 before each field in the tagged form, and a packed
 * 42 marker in V1.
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
import java.util.List;

public class CryptRaidScoringInfo extends NetworkMessage {

	private static final String FULL_NAME = "CryptRaidScoringInfo1";

	public CryptRaidScoringInfo() {
		super(FULL_NAME);
	}

	public CryptRaidScoringInfo(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		
		// 42 starts the V1 layout, 43 the tagged field layout
		int version = reader.read();
		switch (version) {
			case 42:
				if (reader.read() == 0 &&
					reader.read() == 0 &&
					reader.read() == 0)
				{
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
				return;
			case 43:
				innerRead(reader);
				return;
		}

		throw new RuntimeException("Incompatable grunt version '" + version + "'");
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * completionSkulls is only tried when the bullet list was read without an abort.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		// Field "bulletPoints"
		if (innerReadFieldBulletPoints(reader)) {
			// Field "completionSkulls"
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					this.completionSkulls = PackUtil.unpackInt(reader);
					break;
				case ABORT:
					return false;
				}
			}

			return true;
		}

		return false;
	}

	protected boolean innerReadFieldBulletPoints(MessageReader reader) throws IOException {
		int length;
	
		// Field "bulletPoints"
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				// The list has no block: the count is followed directly by that many strings.
				length = PackUtil.unpackSize(reader);
				this.bulletPoints = new ArrayList<String>(length);

				for (int objectRepeatedIndex = 0; objectRepeatedIndex < length; objectRepeatedIndex++) {
					this.bulletPoints.add(PackUtil.unpackString(reader));
				}
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean justInnerRead) throws IOException {
		// Field "bulletPoints"
		if (justInnerRead || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			int length = PackUtil.unpackSize(reader);
			this.bulletPoints = new ArrayList<String>(length);

			for (int objectRepeatedIndex = 0; objectRepeatedIndex < length; objectRepeatedIndex++) {
				this.bulletPoints.add(PackUtil.unpackString(reader));
			}

			// Field "completionSkulls"
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.completionSkulls = PackUtil.unpackInt(reader);
			}
		}
	}

	/**
	 * Must stay non-null: both writers call size() on the list and unbox the count.
	 */
	public List<String> bulletPoints = new ArrayList<String>(0); // Field number 1
	public Integer completionSkulls = 0; // Field number 2

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CryptRaidScoringInfo [");
		// Field "bulletPoints"
		b.append("bulletPoints=").append(bulletPoints);
		// Field "completionSkulls"
		b.append(", completionSkulls=").append(completionSkulls);
		b.append("]");

		return b.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws IOException {
		// Field "bulletPoints"
		writer.write(16);
		// Field "bulletPoints"
		{
			// Count first, then each string; an empty list writes only a count of 0.
			PackUtil.packInt(writer, this.bulletPoints.size());
			for (String objectValue : this.bulletPoints) {
				PackUtil.packString(writer, objectValue);
			}
		}
		// Field "completionSkulls"
		writer.write(16);
		PackUtil.packInt(writer, this.completionSkulls);
	}

	/**
	 * Same field order as innerReadV1, with a packed 42 marker before each field.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		// Field "bulletPoints"
		PackUtil.packInt(writer, 42);
		// Field "bulletPoints"
		{
			PackUtil.packInt(writer, this.bulletPoints.size());
			for (String objectValue : this.bulletPoints) {
				PackUtil.packString(writer, objectValue);
			}
		}
		// Field "completionSkulls"
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.completionSkulls);
	}

}
