/*
 * Carries five purchase-transaction fields (state, transaction ID, product ID, a long date and a
 * note) and decodes them from either of two wire layouts. The reader constructor resets all fields
 * to empty strings or 0, then picks the layout from the first byte and hands off to innerRead for
 * the tagged layout or innerReadV1 for the marker layout. writeData and writeDataV1 emit those
 * same two layouts in the same field order. A field missing from the input keeps its default, so
 * shorter payloads still decode.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class IOSPurchaseLog extends NetworkMessage {

	/**
	 * Passed to both super constructors and repeated as a literal in getFullName_Static, so the
	 * two must be changed together.
	 */
	private static final String FULL_NAME = "IOSPurchaseLog1";
	
	public String transactionState;

	public String transactionID;

	public String productID;

	public Long transactionDate;

	public String note;

	public IOSPurchaseLog() {
		super(FULL_NAME);
		// These defaults mean a fresh message prints and writes "" and 0 rather than null.
		this.transactionState = "";
		this.transactionID = "";
		this.productID = "";
		this.transactionDate = 0L;
		this.note = "";
	}

	public IOSPurchaseLog(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// Reset before parsing, so any field the stream leaves out ends up with the same value the
		// no-arg constructor gives.
		this.transactionState = "";
		this.transactionID = "";
		this.productID = "";
		this.transactionDate = 0L;
		this.note = "";
		// An empty payload is accepted as a V1 message with every field at its default.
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
				// The && chain stops at the first nonzero byte, so the bytes 42,0,7 consume only
				// three bytes. When the check fails, the switch exits with all fields at their
				// defaults and no version set.
				boolean newerBuild =
					((reader.read() == 0) && (reader.read() == 0))
					&& (reader.read() == 0);
				if (newerBuild) {
					this.setVersion(GruntVersion.V1);
					// Passing true skips the marker check before transactionState, because the
					// constructor has already consumed the leading 42 and its three zero bytes.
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
		return "IOSPurchaseLog1";
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		ReadAction action;
		// The available() guard lets a shorter payload end after any field without an error.
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.transactionState = PackUtil.unpackString(reader);
			}
		}
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.transactionID = PackUtil.unpackString(reader);
			}
		}
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.productID = PackUtil.unpackString(reader);
			}
		}
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.transactionDate = PackUtil.unpackLong(reader);
			}
		}
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.note = PackUtil.unpackString(reader);
			}
		}
		return true;
	}

	/**
	 * Each field after the first needs a packed int of 42 before it, and the first missing or
	 * different marker ends the parse. For example, transactionState, then 42, then transactionID,
	 * then end of data leaves productID as "", transactionDate as 0 and note as "".
	 */
	public void innerReadV1(MessageReader reader, boolean ignoreCheck) throws IOException {
		// unpackInt consumes the marker even when it is not 42, so that value is gone from the
		// stream.
		if (ignoreCheck || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			this.transactionState = PackUtil.unpackString(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.transactionID = PackUtil.unpackString(reader);
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
					this.productID = PackUtil.unpackString(reader);
					if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
						this.transactionDate = PackUtil.unpackLong(reader);
						if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
							this.note = PackUtil.unpackString(reader);
						}
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("IOSPurchaseLog [");
		sb.append("transactionState=" + this.transactionState);
		sb.append(", transactionID=" + this.transactionID);
		sb.append(", productID=" + this.productID);
		sb.append(", transactionDate=" + this.transactionDate);
		sb.append(", note=" + this.note);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packString(writer, this.transactionState);
		writer.write(16);
		PackUtil.packString(writer, this.transactionID);
		writer.write(16);
		PackUtil.packString(writer, this.productID);
		writer.write(16);
		PackUtil.packLong(writer, this.transactionDate);
		writer.write(16);
		PackUtil.packString(writer, this.note);
	}

	/**
	 * Mirrors innerReadV1 with a packed 42 before every field, including the first, which
	 * innerReadV1 checks only when ignoreCheck is false.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.transactionState);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.transactionID);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.productID);
		PackUtil.packInt(writer, 42);
		PackUtil.packLong(writer, this.transactionDate);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.note);
	}
}
