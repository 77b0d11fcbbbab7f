/*
 * Holds six string fields of a purchase-verification request and converts them to and from two
 * wire layouts. The reading constructor chooses the layout from a leading byte as AllContestData
 * does: '*' with three zero bytes for V1, '+' for the tagged layout, and any other byte throws.
 * Fields are always read and written in the order userID, productID, purchaseToken, packageName,
 * purchaseID, entryPoint. Any field not found in the input keeps its empty-string default.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class AmazonVerificationRequest extends NetworkMessage {
	private static final String FULL_NAME = "AmazonVerificationRequest1";
	public String userID;
	public String productID;
	public String purchaseToken;
	public String packageName;
	public String purchaseID;
	public String entryPoint;
	
	public AmazonVerificationRequest() {
		super(FULL_NAME);
		this.userID = "";
		this.productID = "";
		this.purchaseToken = "";
		this.packageName = "";
		this.purchaseID = "";
		this.entryPoint = "";
	}
	
	/**
	 * Defaults are set before reading so that fields missing from a short message stay empty
	 * rather than null.
	 */
	public AmazonVerificationRequest( MessageReader reader ) throws IOException {
		super(FULL_NAME, reader);
		this.userID = "";
		this.productID = "";
		this.purchaseToken = "";
		this.packageName = "";
		this.purchaseID = "";
		this.entryPoint = "";
		if(reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
		} else {
			int version = reader.read();
			// '*' followed by three zero bytes marks the V1 layout, '+' the tagged layout
			switch(version) {
				case '*':
					if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
						this.setVersion(GruntVersion.V1);
						this.innerReadV1(reader, true);
					}
					break;
				case '+':
					this.innerRead(reader);
					break;
				default:
					throw new RuntimeException("Incompatable grunt version \'" + version + "\'");
			}
		}
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Each field is read only while bytes remain and shouldReadNext returns READ. On ABORT it
	 * returns false at once, leaving the fields already read set and the rest empty. It returns
	 * true once every field step has passed without an abort.
	 */
	protected boolean innerRead( MessageReader reader ) throws IOException {
		boolean complete = false;
		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					this.userID = PackUtil.unpackString(reader);
					break;
				case ABORT:
					return complete;
				default:
					break;
			}
		}

		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					this.productID = PackUtil.unpackString(reader);
					break;
				case ABORT:
					return complete;
				default:
					break;
			}
		}

		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					this.purchaseToken = PackUtil.unpackString(reader);
					break;
				case ABORT:
					return complete;
				default:
					break;
			}
		}

		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					this.packageName = PackUtil.unpackString(reader);
					break;
				case ABORT:
					return complete;
				default:
					break;
			}
		}

		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					this.purchaseID = PackUtil.unpackString(reader);
					break;
				case ABORT:
					return complete;
				default:
					break;
			}
		}

		if(reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					this.entryPoint = PackUtil.unpackString(reader);
					break;
				case ABORT:
					return complete;
				default:
					break;
			}
		}

		complete = true;
		return complete;
	}
	
	/**
	 * The nesting means each later field needs its own 42 marker, and a missing marker or empty
	 * reader stops reading there. Example: input that ends after purchaseToken sets just the first
	 * three fields. When skipMarker is true, userID is read without checking a marker first.
	 */
	public void innerReadV1( MessageReader reader, boolean skipMarker ) throws IOException {
		if(skipMarker || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			this.userID = PackUtil.unpackString(reader);
			if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.productID = PackUtil.unpackString(reader);
				if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
					this.purchaseToken = PackUtil.unpackString(reader);
					if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
						this.packageName = PackUtil.unpackString(reader);
						if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
							this.purchaseID = PackUtil.unpackString(reader);
							if(reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
								this.entryPoint = PackUtil.unpackString(reader);
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AmazonVerificationRequest [");
		builder.append("userID=" + this.userID);
		builder.append(", productID=" + this.productID);
		builder.append(", purchaseToken=" + this.purchaseToken);
		builder.append(", packageName=" + this.packageName);
		builder.append(", purchaseID=" + this.purchaseID);
		builder.append(", entryPoint=" + this.entryPoint);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Writes the tag 16 before each field, the tag innerRead passes to shouldReadNext, in the same
	 * order innerRead reads them.
	 */
	public void writeData( BufferWriter writer ) throws IOException {
		writer.write(16);
		PackUtil.packString(writer, this.userID);
		writer.write(16);
		PackUtil.packString(writer, this.productID);
		writer.write(16);
		PackUtil.packString(writer, this.purchaseToken);
		writer.write(16);
		PackUtil.packString(writer, this.packageName);
		writer.write(16);
		PackUtil.packString(writer, this.purchaseID);
		writer.write(16);
		PackUtil.packString(writer, this.entryPoint);
	}
	
	/**
	 * Writes a 42 marker before every field, which is the layout innerReadV1 checks field by
	 * field.
	 */
	public void writeDataV1( BufferWriter writer ) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.userID);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.productID);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.purchaseToken);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.packageName);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.purchaseID);
		PackUtil.packInt(writer, 42);
		PackUtil.packString(writer, this.entryPoint);
	}
}
