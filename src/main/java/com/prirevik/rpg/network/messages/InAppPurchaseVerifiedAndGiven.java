/*
 * Carries a product ID and transaction ID and decodes them from a tagged layout or a 42-marker
 * layout chosen by the first byte of the payload. The reader constructor resets both IDs to "",
 * dispatches to innerRead or innerReadV1, and leaves an empty payload as a V1 message with empty
 * IDs. writeData and writeDataV1 write those same layouts with productId before transactionId.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class InAppPurchaseVerifiedAndGiven extends NetworkMessage {

	/**
	 * Shared by both super constructors and duplicated as a literal in getFullName_Static.
	 */
	private static final String FULL_NAME = "InAppPurchaseVerifiedAndGiven1";

	public String productId;

	public String transactionId;

	public InAppPurchaseVerifiedAndGiven() {
		super(FULL_NAME);
		this.productId = "";
		this.transactionId = "";
	}

	public InAppPurchaseVerifiedAndGiven(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		this.productId = "";
		// Cleared before parsing, so a field the payload omits reads back as "".
		this.transactionId = "";
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// 43 marks the tagged format, 42 followed by three zero bytes the V1 format
		int versionCode = reader.read();
		switch (versionCode) {
			case 0x2b: {
				this.innerRead(reader);
				break;
			}
			case 42: {
				// The check consumes one to three bytes depending on where the first nonzero byte
				// falls. If it fails, the message keeps empty IDs and no version is set.
				boolean newerBuild =
					((reader.read() == 0) && (reader.read() == 0))
					&& (reader.read() == 0);
				if (newerBuild) {
					this.setVersion(GruntVersion.V1);
					// Passing true skips the marker check before productId, since the leading 42
					// is already consumed.
					this.innerReadV1(reader, true);
					break;
				}
				break;
			}
			default: {
				throw new RuntimeException("Incompatable grunt version '" + versionCode + "'");
			}
		}
	}

	public static String getFullName_Static() {
		return "InAppPurchaseVerifiedAndGiven1";
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		ReadAction action;
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.productId = PackUtil.unpackString(reader);
			}
		}
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.transactionId = PackUtil.unpackString(reader);
			}
		}
		return true;
	}

	/**
	 * productId is read without a marker when ignoreCheck is true, but transactionId still needs a
	 * packed 42 first, or it stays "".
	 */
	public void innerReadV1(MessageReader reader, boolean ignoreCheck) throws IOException {
		if (ignoreCheck || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			this.productId = PackUtil.unpackString(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.transactionId = PackUtil.unpackString(reader);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("InAppPurchaseVerifiedAndGiven [");
		sb.append("productId=" + this.productId);
		sb.append(", transactionId=" + this.transactionId);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packString(writer, this.productId);
		writer.write(16);
		PackUtil.packString(writer, this.transactionId);
	}

	/**
	 * Both IDs get a packed 42 marker, matching what innerReadV1 checks when ignoreCheck is false.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.productId);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.transactionId);
	}
}
