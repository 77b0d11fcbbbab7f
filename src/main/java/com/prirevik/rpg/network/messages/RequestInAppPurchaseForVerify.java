/*
 * Carries a product ID, transaction ID and receipt data as strings in a network message, readable
 * and writable in two wire layouts chosen by the reading constructor's first byte. In the tagged
 * layout each field is preceded by tag 16. In the V1 layout each field is preceded by a 42 marker,
 * and the constructor's header check takes the place of the first marker. Both readers fill fields
 * in order and stop early when input runs out, leaving later fields as empty strings.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class RequestInAppPurchaseForVerify extends NetworkMessage {
	public String productId;
	public String transactionId;
	public String receiptData;

	private static final String FULL_NAME = "RequestInAppPurchaseForVerify1";

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	public RequestInAppPurchaseForVerify() {
		super(FULL_NAME);

		productId = "";
		transactionId = "";
		receiptData = "";
	}

	public RequestInAppPurchaseForVerify(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		// Each field starts empty so any field the body omits or skips still holds a value.
		productId = "";
		transactionId = "";
		receiptData = "";

		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {

			// Check if we're a V1 message. These would have a byte 42, and 3 bytes of 0
			int v1_byte = reader.read();
			if (v1_byte == 42) {
				boolean isReallyV1 = true;
				for (int i = 0; i < 3; i++) {
					if (reader.read() != 0) {
						isReallyV1 = false;
						break;
					}
				}

				if (isReallyV1) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
					return;
				}
			} else if (v1_byte == 43) {
				if (!innerRead(reader)) {
					return;
				}
			} else {
				throw new RuntimeException("Incompatable grunt version '" + v1_byte + "'");
			}
		}
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		ReadAction v;
		// Each field is guarded separately, so a body that ends after productId leaves
		// transactionId and receiptData empty. An ABORT on any field returns false at once, so
		// later fields are not read either.
		if (reader.available() != 0) {
			v = shouldReadNext(16, reader);
			if (v == ReadAction.READ) {
				productId = PackUtil.unpackString(reader);
			} else if (v == ReadAction.ABORT) {
				return false;
			}
		}
		if (reader.available() != 0) {
			v = shouldReadNext(16, reader);
			if (v == ReadAction.READ) {
				transactionId = PackUtil.unpackString(reader);
			} else if (v == ReadAction.ABORT) {
				return false;
			}
		}
		if (reader.available() != 0) {
			v = shouldReadNext(16, reader);
			if (v == ReadAction.READ) {
				receiptData = PackUtil.unpackString(reader);
			} else if (v == ReadAction.ABORT) {
				return false;
			}
		}
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean hasHeader) throws IOException {
		boolean isContinuing = hasHeader;
		if (!isContinuing) {
			if (reader.available() == 0) return;
			isContinuing = PackUtil.unpackInt(reader) == 42;
		}

		// After each string, an exhausted reader ends the read, and a following marker other than
		// 42 stops at the next else branch. Example: productId, then marker 42, then
		// transactionId, then end of input leaves receiptData as "".
		if (isContinuing) {
			productId = PackUtil.unpackString(reader);
			if (reader.available() == 0) return;
			isContinuing = PackUtil.unpackInt(reader) == 42;
		} else {
			return;
		}

		if (isContinuing) {
			transactionId = PackUtil.unpackString(reader);
			if (reader.available() == 0) return;
			isContinuing = PackUtil.unpackInt(reader) == 42;
		} else {
			return;
		}

		if (isContinuing) {
			receiptData = PackUtil.unpackString(reader);
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RequestInAppPurchaseForVerify [");
		builder.append("productId=" + productId);
		builder.append(", transactionId=" + transactionId);
		builder.append(", receiptData=" + receiptData);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeData(BufferWriter buffer) throws IOException {
		// The tag precedes every field, not just the first, because innerRead checks tag 16
		// separately before each of the three fields.
		buffer.write(16);
		PackUtil.packString(buffer, productId);
		buffer.write(16);
		PackUtil.packString(buffer, transactionId);
		buffer.write(16);
		PackUtil.packString(buffer, receiptData);
	}

	@Override
	public void writeDataV1(BufferWriter buffer) throws IOException {
		// A marker precedes every field because innerReadV1 expects a 42 between consecutive
		// strings; only the first is replaced by the header when read through the constructor.
		PackUtil.packInt(buffer, 42);
		PackUtil.packString(buffer, productId);
		PackUtil.packInt(buffer, 42);
		PackUtil.packString(buffer, transactionId);
		PackUtil.packInt(buffer, 42);
		PackUtil.packString(buffer, receiptData);
	}
}
