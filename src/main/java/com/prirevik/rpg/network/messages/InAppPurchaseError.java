/*
 * Carries a failed in-app purchase (product ID, transaction ID, error text and a validation flag)
 * and decodes it from a tagged layout or a 42-marker layout. The reader constructor resets the
 * fields, reads one layout byte, and dispatches to innerRead or innerReadV1. writeData and
 * writeDataV1 produce those layouts in the field order the readers expect. Fields absent from the
 * input keep their defaults of "" and false.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;

public class InAppPurchaseError extends NetworkMessage {

	/**
	 * Must match the literal returned by getFullName_Static.
	 */
	private static final String FULL_NAME = "InAppPurchaseError1";
	
	public String productId;

	public String transactionId;

	/**
	 * Reason for the transaction error.
	 */
	public String errorMessage;

	/**
	 * Is this error due to our validation failure?
	 */
	public Boolean validationFailed;

	public InAppPurchaseError() {
		super(FULL_NAME);
		this.productId = "";
		this.transactionId = "";
		this.errorMessage = "";
		// Boxed Boolean, set to false so toString and packBoolean never see a null on a fresh
		// message.
		this.validationFailed = false;
	}

	public InAppPurchaseError(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		this.productId = "";
		this.transactionId = "";
		this.errorMessage = "";
		// Clearing first means a partly read payload still leaves no field null.
		this.validationFailed = false;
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
				boolean newerBuild =
					((reader.read() == 0) && (reader.read() == 0))
					&& (reader.read() == 0);
				if (newerBuild) {
					// With the three zero bytes confirmed, the version is set before decoding. If
					// any of those bytes is nonzero, no version is set and the fields stay empty
					// and false.
					this.setVersion(GruntVersion.V1);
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
		return "InAppPurchaseError1";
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
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.errorMessage = PackUtil.unpackString(reader);
			}
		}
		// validationFailed comes last, so a payload that ends after errorMessage leaves it false.
		if (reader.available() != 0) {
			action = shouldReadNext(16, reader);
			if (action == ReadAction.ABORT) {
				return false;
			}
			if (action == ReadAction.READ) {
				this.validationFailed = PackUtil.unpackBoolean(reader);
			}
		}
		return true;
	}

	/**
	 * The nesting makes each field depend on all earlier markers. If the marker before
	 * errorMessage is not 42, errorMessage and validationFailed both stay at their defaults.
	 */
	public void innerReadV1(MessageReader reader, boolean ignoreCheck) throws IOException {
		if (ignoreCheck || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			this.productId = PackUtil.unpackString(reader);
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.transactionId = PackUtil.unpackString(reader);
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
					this.errorMessage = PackUtil.unpackString(reader);
					if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
						this.validationFailed = PackUtil.unpackBoolean(reader);
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("InAppPurchaseError [");
		sb.append("productId=" + this.productId);
		sb.append(", transactionId=" + this.transactionId);
		sb.append(", errorMessage=" + this.errorMessage);
		sb.append(", validationFailed=" + this.validationFailed);
		sb.append("]");
		return sb.toString();
	}

	@Override
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packString(writer, this.productId);
		writer.write(16);
		PackUtil.packString(writer, this.transactionId);
		writer.write(16);
		PackUtil.packString(writer, this.errorMessage);
		writer.write(16);
		PackUtil.packBoolean(writer, this.validationFailed);
	}

	/**
	 * The first packed 42 here is the one innerReadV1 checks when ignoreCheck is false.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.productId);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.transactionId);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.errorMessage);
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.validationFailed);
	}
}
