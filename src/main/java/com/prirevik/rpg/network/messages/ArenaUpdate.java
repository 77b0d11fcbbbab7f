/*
 * Decodes and encodes an arena update message. Its only payload, updateInfo, carries two lists of
 * arena rows, the yourInfo row, and seven rank, tier, division and type values. The reader
 * constructor looks at the first byte to choose a path: an empty message, a legacy path through
 * innerReadV1 when the bytes 42, 0, 0, 0 lead, or a field-by-field path through innerRead when the
 * first byte is 43. That path walks a fixed order of optional fields, calling shouldReadNext(16,
 * reader) before each one and bracketing each nested object or list with beginBlock and endBlock.
 * List contents are stored column by column, and writeData and writeDataV1 produce the two output
 * forms.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A network message with a single public, mutable payload field. All decoding happens in the
 * MessageReader constructor and the protected innerRead helpers, so a decoded instance is as
 * complete as it will get once the constructor returns. After an ABORT it holds only the fields
 * read up to that point.
 */
public class ArenaUpdate extends NetworkMessage {
	/**
	 * Both constructors pass this to NetworkMessage, and getFullName_Static returns it. The
	 * instance name and the static name therefore stay identical as long as this constant is their
	 * only source.
	 */
	private static final String FULL_NAME = "ArenaUpdate1";
	/**
	 * Starts as a fresh ArenaInfo, so an instance built by the no-argument constructor, or decoded
	 * from an empty reader, still has a non-null payload for writeData and toString. Each decoding
	 * path assigns a brand-new ArenaInfo before filling it, so nothing set on this initial object
	 * survives a decode that reaches that assignment.
	 */
	public ArenaInfo updateInfo = new ArenaInfo();

	/**
	 * Builds an outgoing message with a default ArenaInfo payload. No version is set here. The
	 * payload is written as it stands by writeData or writeDataV1, so anything it should carry has
	 * to be placed in updateInfo first.
	 */
	public ArenaUpdate() {
		super(FULL_NAME);
	}
	
	/**
	 * Decodes a message by inspecting the first byte left after the base constructor has run with
	 * the same reader. Traces: an empty reader yields version V1 with the default payload. A first
	 * byte of 43 hands the rest to innerRead. The bytes 42, 0, 0, 0 select V1 and innerReadV1. A
	 * first byte of 7 throws a RuntimeException whose text includes '7'.
	 */
	public ArenaUpdate(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		
		// With nothing left to read, the message is marked V1 and returned as it stands.
		// updateInfo keeps the default ArenaInfo from the field initializer, and no field decoding
		// is attempted. A zero-length body is therefore a valid, empty V1 message rather than an
		// error.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// Reads one raw byte with read(), not a packed integer, and consumes it. innerRead and the
		// zero-byte checks below therefore start at the byte after this marker. Changing this to a
		// packed read would shift every later value in both decoding paths.
		int c = reader.read();
		if (c != 42) {
			// A 43 selects the field-by-field decoder. The boolean innerRead returns is discarded,
			// so an ABORT part-way through leaves updateInfo holding whatever fields were read
			// before it. The constructor still completes normally, and this branch makes no
			// setVersion call.
			if (c == 43) {
				this.innerRead(reader);
				return;
			}
			// Any first byte other than 42 or 43 ends decoding with an unchecked RuntimeException,
			// not an IOException. Callers that catch only the declared IOException will see it
			// propagate past them.
			throw new RuntimeException("Incompatable grunt version '" + c + "'");
		}
		// A 42 followed by three zero bytes marks a Version 1 style message.
		if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
			// Reached only when all three bytes after the 42 are zero. The three checks are joined
			// with &&, so reading stops at the first non-zero byte, and between one and three of
			// these bytes are consumed before the condition gives up.
			this.setVersion(GruntVersion.V1);
			// Passes retry as true because the 42 marker has already been consumed here as a raw
			// byte. With retry false, innerReadV1 would try to read a further packed int and
			// compare it with 42, misreading the start of the payload.
			this.innerReadV1(reader, true);
			return;
		}
	}
	
	/**
	 * Returns FULL_NAME without needing an instance. It is the same string each constructor hands
	 * to NetworkMessage, so code that only has the class can still obtain the name an instance
	 * would carry.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	

	/**
	 * Top-level decoder for the field-by-field form. The message has one field, so this only
	 * forwards to innerReadFieldUpdateInfo and passes on its false. True means every present field
	 * was either read or skipped without any ABORT result.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (!this.innerReadFieldUpdateInfo(reader)) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the whole ArenaInfo payload. Each optional field follows the same shape: if bytes
	 * remain, shouldReadNext(16, reader) is asked. READ decodes the field, ABORT returns false at
	 * once, and any other result skips it. Nested objects and lists are read inside a reader
	 * block. Every child read sits inside its parent's READ case, so a child field is only
	 * assigned after its parent object has been created earlier in that same case.
	 */
	protected boolean innerReadFieldUpdateInfo(MessageReader reader) throws IOException {
		// Once the reader is empty, the payload is left untouched and the method still returns
		// true. A stream that stops before the payload is therefore not treated as an error here;
		// the same available() test guards every later field, so a stream that ends early simply
		// leaves the remaining fields unset.
		if (reader.available() != 0) {
			// The same argument, 16, is passed before every field in this class. The code only
			// distinguishes three outcomes of the call: READ, ABORT, and anything else, which
			// falls to default and skips the field without reading its value.
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					// Opens the block that encloses every ArenaInfo field. It is closed by the
					// endBlock just before the outer break, after the last optional field, type,
					// has been read or skipped.
					reader.beginBlock();
					// Replaces the existing payload rather than reusing it. Fields absent from the
					// stream therefore end up at ArenaInfo's constructor defaults instead of
					// keeping values from the field initializer or from code that filled
					// updateInfo before decoding.
					this.updateInfo = new ArenaInfo();
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								// The leagueData list lives in its own block. Inside it come a
								// packed element count and then one column per ArenaRow field,
								// each column holding one value for every row in list order.
								reader.beginBlock();
								// The count read here fixes how many values every later column in
								// this block reads. Example: a size of 3 creates three empty
								// ArenaRows, and the iD column further down then calls unpackLong
								// exactly three times, once per row in list order.
								int innerSize23 = PackUtil.unpackSize(reader);
								// The ArrayList capacity comes straight from the decoded size. A
								// size of 0 yields an empty list, and every column loop below then
								// reads nothing. A negative size makes the ArrayList constructor
								// throw IllegalArgumentException.
								this.updateInfo.leagueData = new ArrayList<ArenaRow>(innerSize23);
								for (int i = 0; i < innerSize23; ++i) {
									ArenaRow innerVal23 = new ArenaRow();
									this.updateInfo.leagueData.add(innerVal23);
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											reader.beginBlock();
											// Every row gets a PlayerRow before any player field
											// is decoded. The player columns below write through
											// playerRow without checking for null, so this
											// allocation has to stay ahead of them inside the same
											// READ case.
											Iterator<ArenaRow> innerIter0 = this.updateInfo.leagueData.iterator();
											while (innerIter0.hasNext()) {
												ArenaRow innerOuterVal0 = innerIter0.next();
												PlayerRow innerVal24 = new PlayerRow();
												innerOuterVal0.playerRow = innerVal24;
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														// A further block groups the BasicUserInfo columns.
														// Attaching a new info object to every row first is
														// what lets the iD, name and other user columns
														// assign through playerRow.info without null checks.
														reader.beginBlock();
														Iterator<ArenaRow> innerIter1 = this.updateInfo.leagueData.iterator();
														while (innerIter1.hasNext()) {
															ArenaRow innerOuterVal1 = innerIter1.next();
															BasicUserInfo innerVal25 = new BasicUserInfo();
															innerOuterVal1.playerRow.info = innerVal25;
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	// First user column: one iD per row, read in the
																	// order the rows were created. With two rows, the
																	// stream holds two packed longs back to back here;
																	// the first goes to row 0 and the second to row 1.
																	Iterator<ArenaRow> innerIter2 = this.updateInfo.leagueData.iterator();
																	while (innerIter2.hasNext()) {
																		ArenaRow innerOuterVal2 = innerIter2.next();
																		long innerVal26 = PackUtil.unpackLong(reader);
																		innerOuterVal2.playerRow.info.iD = innerVal26;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter3 = this.updateInfo.leagueData.iterator();
																	while (innerIter3.hasNext()) {
																		ArenaRow innerOuterVal3 = innerIter3.next();
																		// Names arrive as one packed string per row, in row
																		// order. A new iterator is taken for each column
																		// because each column is a separate full pass over
																		// the same list; one iterator could not be shared
																		// across columns.
																		String innerVal27 = PackUtil.unpackString(reader);
																		innerOuterVal3.playerRow.info.name = innerVal27;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter4 = this.updateInfo.leagueData.iterator();
																	while (innerIter4.hasNext()) {
																		ArenaRow innerOuterVal4 = innerIter4.next();
																		long innerVal28 = PackUtil.unpackLong(reader);
																		innerOuterVal4.playerRow.info.userLastActive = innerVal28;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter5 = this.updateInfo.leagueData.iterator();
																	while (innerIter5.hasNext()) {
																		ArenaRow innerOuterVal5 = innerIter5.next();
																		// teamLevel is a plain packed int copied exactly as
																		// read. Unlike the enum columns, no range check or
																		// fallback value is applied.
																		int innerVal29 = PackUtil.unpackInt(reader);
																		innerOuterVal5.playerRow.info.teamLevel = innerVal29;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter6 = this.updateInfo.leagueData.iterator();
																	while (innerIter6.hasNext()) {
																		ArenaRow innerOuterVal6 = innerIter6.next();
																		// Enum columns are sent as an index into
																		// UnitType.valuesCached(). Any index below zero, or
																		// at or beyond the array length, maps to
																		// UnitType.DEFAULT instead of throwing. Example:
																		// with a five-entry array, 2 picks the third entry,
																		// while 5 and -1 both give DEFAULT.
																		int unpackInt0 = PackUtil.unpackInt(reader);
																		BasicUserInfo innerVal30 = innerOuterVal6.playerRow.info;
																		UnitType innerIfBig0 = (unpackInt0 < 0 || unpackInt0 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt0]);
																		innerVal30.oldAvatar = innerIfBig0;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter7 = this.updateInfo.leagueData.iterator();
																	while (innerIter7.hasNext()) {
																		ArenaRow innerOuterVal7 = innerIter7.next();
																		// vIPLevel, like teamLevel, is stored exactly as
																		// unpacked, with no bounds applied to the packed
																		// int.
																		int innerVal31 = PackUtil.unpackInt(reader);
																		innerOuterVal7.playerRow.info.vIPLevel = innerVal31;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter8 = this.updateInfo.leagueData.iterator();
																	while (innerIter8.hasNext()) {
																		ArenaRow innerOuterVal8 = innerIter8.next();
																		// guildID is one packed long per row. It is separate
																		// from the BasicGuildInfo block that comes later
																		// under playerRow.guildInfo, which carries its own
																		// iD column.
																		long innerVal32 = PackUtil.unpackLong(reader);
																		innerOuterVal8.playerRow.info.guildID = innerVal32;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter9 = this.updateInfo.leagueData.iterator();
																	while (innerIter9.hasNext()) {
																		ArenaRow innerOuterVal9 = innerIter9.next();
																		// Guild roles use the same index lookup as the other
																		// enums. An out-of-range value falls back to
																		// GuildRole.MEMBER instead of a DEFAULT constant, so
																		// a bad index still yields a valid role.
																		int unpackInt1 = PackUtil.unpackInt(reader);
																		BasicUserInfo innerVal33 = innerOuterVal9.playerRow.info;
																		GuildRole innerIfBig1 = (unpackInt1 < 0 || unpackInt1 >= GuildRole.valuesCached().length ? GuildRole.MEMBER : GuildRole.valuesCached()[unpackInt1]);
																		innerVal33.guildRole = innerIfBig1;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter10 = this.updateInfo.leagueData.iterator();
																	while (innerIter10.hasNext()) {
																		ArenaRow innerOuterVal10 = innerIter10.next();
																		// creationTime is another packed long per row, read
																		// in the same row order as the earlier columns.
																		long innerVal34 = PackUtil.unpackLong(reader);
																		innerOuterVal10.playerRow.info.creationTime = innerVal34;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	// The avatar is a nested object with its own block.
																	// Avatar instances are created for every row up
																	// front, which the unit and skin columns below
																	// depend on. If this block is skipped, no avatar is
																	// assigned here, and those two columns are not
																	// reached.
																	reader.beginBlock();
																	Iterator<ArenaRow> innerIter11 = this.updateInfo.leagueData.iterator();
																	while (innerIter11.hasNext()) {
																		ArenaRow innerOuterVal11 = innerIter11.next();
																		Avatar innerVal35 = new Avatar();
																		innerOuterVal11.playerRow.info.avatar = innerVal35;
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter12 = this.updateInfo.leagueData.iterator();
																				while (innerIter12.hasNext()) {
																					ArenaRow innerOuterVal12 = innerIter12.next();
																					// Avatar unit index, mapped through
																					// UnitType.valuesCached(). Negative or too-large
																					// values become UnitType.DEFAULT.
																					int unpackInt2 = PackUtil.unpackInt(reader);
																					Avatar innerVal36 = innerOuterVal12.playerRow.info.avatar;
																					UnitType innerIfBig2 = (unpackInt2 < 0 || unpackInt2 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt2]);
																					innerVal36.unit = innerIfBig2;
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter13 = this.updateInfo.leagueData.iterator();
																				while (innerIter13.hasNext()) {
																					ArenaRow innerOuterVal13 = innerIter13.next();
																					// Avatar skins use ItemType.valuesCached(). An index
																					// outside its bounds becomes ItemType.DEFAULT.
																					int unpackInt3 = PackUtil.unpackInt(reader);
																					Avatar innerVal37 = innerOuterVal13.playerRow.info.avatar;
																					ItemType innerIfBig3 = (unpackInt3 < 0 || unpackInt3 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt3]);
																					innerVal37.skin = innerIfBig3;
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the avatar block opened at the top of this
																	// READ case. Both inner fields are optional, so the
																	// block may close with neither unit nor skin read.
																	reader.endBlock();
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter14 = this.updateInfo.leagueData.iterator();
																	while (innerIter14.hasNext()) {
																		ArenaRow innerOuterVal14 = innerIter14.next();
																		// previousName is read after the avatar block has
																		// closed but still inside the BasicUserInfo block.
																		// Its position in the stream therefore depends on
																		// the avatar block being fully consumed first.
																		String innerVal38 = PackUtil.unpackString(reader);
																		innerOuterVal14.playerRow.info.previousName = innerVal38;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														// Ends the BasicUserInfo block. The columns that
														// follow, totalPower through totalStarsRank, belong
														// to PlayerRow itself and are read inside the
														// PlayerRow block.
														reader.endBlock();
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter15 = this.updateInfo.leagueData.iterator();
														while (innerIter15.hasNext()) {
															ArenaRow innerOuterVal15 = innerIter15.next();
															// From here the columns target PlayerRow fields
															// directly rather than playerRow.info. Each is one
															// packed int per row.
															int innerVal39 = PackUtil.unpackInt(reader);
															innerOuterVal15.playerRow.totalPower = innerVal39;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter16 = this.updateInfo.leagueData.iterator();
														while (innerIter16.hasNext()) {
															ArenaRow innerOuterVal16 = innerIter16.next();
															int innerVal40 = PackUtil.unpackInt(reader);
															innerOuterVal16.playerRow.teamPower = innerVal40;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter17 = this.updateInfo.leagueData.iterator();
														while (innerIter17.hasNext()) {
															ArenaRow innerOuterVal17 = innerIter17.next();
															// totalStars follows teamPower. This code picks each
															// target field purely by its position in the
															// sequence, so swapping two columns here would put
															// every value on the wrong field.
															int innerVal41 = PackUtil.unpackInt(reader);
															innerOuterVal17.playerRow.totalStars = innerVal41;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter18 = this.updateInfo.leagueData.iterator();
														while (innerIter18.hasNext()) {
															ArenaRow innerOuterVal18 = innerIter18.next();
															// The three rank columns, totalPowerRank,
															// teamPowerRank and totalStarsRank, follow the three
															// totals in matching order.
															int innerVal42 = PackUtil.unpackInt(reader);
															innerOuterVal18.playerRow.totalPowerRank = innerVal42;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter19 = this.updateInfo.leagueData.iterator();
														while (innerIter19.hasNext()) {
															ArenaRow innerOuterVal19 = innerIter19.next();
															int innerVal43 = PackUtil.unpackInt(reader);
															innerOuterVal19.playerRow.teamPowerRank = innerVal43;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter20 = this.updateInfo.leagueData.iterator();
														while (innerIter20.hasNext()) {
															ArenaRow innerOuterVal20 = innerIter20.next();
															int innerVal44 = PackUtil.unpackInt(reader);
															innerOuterVal20.playerRow.totalStarsRank = innerVal44;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														// Guild details get their own block. A
														// BasicGuildInfo is attached to every row before the
														// iD, name, emblem and warBorder columns write into
														// it.
														reader.beginBlock();
														Iterator<ArenaRow> innerIter21 = this.updateInfo.leagueData.iterator();
														while (innerIter21.hasNext()) {
															ArenaRow innerOuterVal21 = innerIter21.next();
															BasicGuildInfo innerVal45 = new BasicGuildInfo();
															innerOuterVal21.playerRow.guildInfo = innerVal45;
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter22 = this.updateInfo.leagueData.iterator();
																	while (innerIter22.hasNext()) {
																		ArenaRow innerOuterVal22 = innerIter22.next();
																		long innerVal46 = PackUtil.unpackLong(reader);
																		innerOuterVal22.playerRow.guildInfo.iD = innerVal46;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter23 = this.updateInfo.leagueData.iterator();
																	while (innerIter23.hasNext()) {
																		ArenaRow innerOuterVal23 = innerIter23.next();
																		String innerVal47 = PackUtil.unpackString(reader);
																		innerOuterVal23.playerRow.guildInfo.name = innerVal47;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter24 = this.updateInfo.leagueData.iterator();
																	while (innerIter24.hasNext()) {
																		ArenaRow innerOuterVal24 = innerIter24.next();
																		// Emblem indices outside
																		// GuildEmblemType.valuesCached() fall back to
																		// LUCKY_ORCS_FOOT, a named constant rather than a
																		// DEFAULT entry.
																		int unpackInt4 = PackUtil.unpackInt(reader);
																		BasicGuildInfo innerVal48 = innerOuterVal24.playerRow.guildInfo;
																		GuildEmblemType innerIfBig4 = (unpackInt4 < 0 || unpackInt4 >= GuildEmblemType.valuesCached().length ? GuildEmblemType.LUCKY_ORCS_FOOT : GuildEmblemType.valuesCached()[unpackInt4]);
																		innerVal48.emblem = innerIfBig4;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter25 = this.updateInfo.leagueData.iterator();
																	while (innerIter25.hasNext()) {
																		ArenaRow innerOuterVal25 = innerIter25.next();
																		// warBorder is the last guild column and is stored
																		// exactly as unpacked.
																		int innerVal49 = PackUtil.unpackInt(reader);
																		innerOuterVal25.playerRow.guildInfo.warBorder = innerVal49;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														// Closes the guild block. The endBlock after it
														// closes the PlayerRow block opened when the
														// PlayerRow objects were created.
														reader.endBlock();
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											// Ends the PlayerRow block, so every player, user,
											// avatar and guild column has been read or skipped by
											// this point.
											reader.endBlock();
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter26 = this.updateInfo.leagueData.iterator();
											while (innerIter26.hasNext()) {
												ArenaRow innerOuterVal26 = innerIter26.next();
												// heroPower belongs to ArenaRow itself. It is read
												// after the PlayerRow block has closed and does not
												// require playerRow to have been allocated.
												int innerVal50 = PackUtil.unpackInt(reader);
												innerOuterVal26.heroPower = innerVal50;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											// Each row owns its own hero lineup list. All the
											// per-row sizes come first, one unpackSize per row,
											// followed by the hero columns. Example: rows with
											// sizes 2 and 0 consume two size values here, and each
											// hero column below then reads 2 + 0 = 2 values, both
											// for row 0.
											reader.beginBlock();
											Iterator<ArenaRow> innerIter27 = this.updateInfo.leagueData.iterator();
											while (innerIter27.hasNext()) {
												ArenaRow innerOuterVal27 = innerIter27.next();
												int innerSize24 = PackUtil.unpackSize(reader);
												innerOuterVal27.lineup = new ArrayList<HeroSummary>(innerSize24);
												for (int i = 0; i < innerSize24; ++i) {
													HeroSummary innerVal51 = new HeroSummary();
													innerOuterVal27.lineup.add(innerVal51);
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter28 = this.updateInfo.leagueData.iterator();
														while (innerIter28.hasNext()) {
															ArenaRow innerOuterVal28 = innerIter28.next();
															// The inner iterator walks the current row's lineup.
															// Values in this column are therefore ordered row by
															// row, and hero by hero within a row. The total read
															// equals the sum of all lineup sizes.
															Iterator<HeroSummary> innerIter34 = innerOuterVal28.lineup.iterator();
															while (innerIter34.hasNext()) {
																HeroSummary innerOuterVal34 = innerIter34.next();
																int unpackInt5 = PackUtil.unpackInt(reader);
																UnitType innerIfBig5 = (unpackInt5 < 0 || unpackInt5 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt5]);
																innerOuterVal34.type = innerIfBig5;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter29 = this.updateInfo.leagueData.iterator();
														while (innerIter29.hasNext()) {
															ArenaRow innerOuterVal29 = innerIter29.next();
															Iterator<HeroSummary> innerIter35 = innerOuterVal29.lineup.iterator();
															while (innerIter35.hasNext()) {
																HeroSummary innerOuterVal35 = innerIter35.next();
																int unpackInt6 = PackUtil.unpackInt(reader);
																// Rarity indices use the same bounds test. Anything
																// negative or past the end of Rarity.valuesCached()
																// becomes Rarity.DEFAULT.
																Rarity innerIfBig6 = (unpackInt6 < 0 || unpackInt6 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[unpackInt6]);
																innerOuterVal35.rarity = innerIfBig6;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter30 = this.updateInfo.leagueData.iterator();
														while (innerIter30.hasNext()) {
															ArenaRow innerOuterVal30 = innerIter30.next();
															Iterator<HeroSummary> innerIter36 = innerOuterVal30.lineup.iterator();
															while (innerIter36.hasNext()) {
																HeroSummary innerOuterVal36 = innerIter36.next();
																// Hero level: one packed int per hero across every
																// row's lineup, stored without bounds.
																int innerVal52 = PackUtil.unpackInt(reader);
																innerOuterVal36.level = innerVal52;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter31 = this.updateInfo.leagueData.iterator();
														while (innerIter31.hasNext()) {
															ArenaRow innerOuterVal31 = innerIter31.next();
															Iterator<HeroSummary> innerIter37 = innerOuterVal31.lineup.iterator();
															while (innerIter37.hasNext()) {
																HeroSummary innerOuterVal37 = innerIter37.next();
																int innerVal53 = PackUtil.unpackInt(reader);
																innerOuterVal37.stars = innerVal53;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter32 = this.updateInfo.leagueData.iterator();
														while (innerIter32.hasNext()) {
															ArenaRow innerOuterVal32 = innerIter32.next();
															Iterator<HeroSummary> innerIter38 = innerOuterVal32.lineup.iterator();
															while (innerIter38.hasNext()) {
																HeroSummary innerOuterVal38 = innerIter38.next();
																// isLegendary is read with unpackBoolean, one per
																// hero, in the same row-then-hero order as the other
																// lineup columns.
																boolean innerVal54 = PackUtil.unpackBoolean(reader);
																innerOuterVal38.isLegendary = innerVal54;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter33 = this.updateInfo.leagueData.iterator();
														while (innerIter33.hasNext()) {
															ArenaRow innerOuterVal33 = innerIter33.next();
															Iterator<HeroSummary> innerIter39 = innerOuterVal33.lineup.iterator();
															while (innerIter39.hasNext()) {
																HeroSummary innerOuterVal39 = innerIter39.next();
																// Hero skin index, mapped to ItemType with the
																// DEFAULT fallback for out-of-range values.
																int unpackInt7 = PackUtil.unpackInt(reader);
																ItemType innerIfBig7 = (unpackInt7 < 0 || unpackInt7 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt7]);
																innerOuterVal39.skin = innerIfBig7;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											// Closes the lineup block. The ArenaRow columns
											// between here and lineups each hold a single value
											// per row.
											reader.endBlock();
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter40 = this.updateInfo.leagueData.iterator();
											while (innerIter40.hasNext()) {
												ArenaRow innerOuterVal40 = innerIter40.next();
												// promotionEndTime is one packed long per row.
												// demotionEndTime and promotionFreezeTime, read
												// further down, have the same form, with other
												// columns in between.
												long innerVal55 = PackUtil.unpackLong(reader);
												innerOuterVal40.promotionEndTime = innerVal55;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter41 = this.updateInfo.leagueData.iterator();
											while (innerIter41.hasNext()) {
												ArenaRow innerOuterVal41 = innerIter41.next();
												// provisional is one boolean per row, read with
												// unpackBoolean.
												boolean innerVal56 = PackUtil.unpackBoolean(reader);
												innerOuterVal41.provisional = innerVal56;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter42 = this.updateInfo.leagueData.iterator();
											while (innerIter42.hasNext()) {
												ArenaRow innerOuterVal42 = innerIter42.next();
												long innerVal57 = PackUtil.unpackLong(reader);
												innerOuterVal42.demotionEndTime = innerVal57;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter43 = this.updateInfo.leagueData.iterator();
											while (innerIter43.hasNext()) {
												ArenaRow innerOuterVal43 = innerIter43.next();
												// rankDelta is stored exactly as unpacked, including
												// negative values; no range is applied.
												int innerVal58 = PackUtil.unpackInt(reader);
												innerOuterVal43.rankDelta = innerVal58;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter44 = this.updateInfo.leagueData.iterator();
											while (innerIter44.hasNext()) {
												ArenaRow innerOuterVal44 = innerIter44.next();
												// isNew follows rankDelta as one boolean per row.
												boolean innerVal59 = PackUtil.unpackBoolean(reader);
												innerOuterVal44.isNew = innerVal59;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter45 = this.updateInfo.leagueData.iterator();
											while (innerIter45.hasNext()) {
												ArenaRow innerOuterVal45 = innerIter45.next();
												long innerVal60 = PackUtil.unpackLong(reader);
												innerOuterVal45.promotionFreezeTime = innerVal60;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter46 = this.updateInfo.leagueData.iterator();
											while (innerIter46.hasNext()) {
												ArenaRow innerOuterVal46 = innerIter46.next();
												// countUpScalar is the only floating-point column in
												// a row. It is read with unpackDouble, one value per
												// row.
												double innerVal61 = PackUtil.unpackDouble(reader);
												innerOuterVal46.countUpScalar = innerVal61;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											// lineups adds a third level of nesting: each row
											// holds a list of LineupSummary, and each
											// LineupSummary holds its own list of
											// ExtendedHeroSummary. The outer list sizes are read
											// first, one per row, before any lineup column.
											reader.beginBlock();
											Iterator<ArenaRow> innerIter47 = this.updateInfo.leagueData.iterator();
											while (innerIter47.hasNext()) {
												ArenaRow innerOuterVal47 = innerIter47.next();
												int innerSize25 = PackUtil.unpackSize(reader);
												innerOuterVal47.lineups = new ArrayList<LineupSummary>(innerSize25);
												for (int i = 0; i < innerSize25; ++i) {
													LineupSummary innerVal62 = new LineupSummary();
													innerOuterVal47.lineups.add(innerVal62);
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter48 = this.updateInfo.leagueData.iterator();
														while (innerIter48.hasNext()) {
															ArenaRow innerOuterVal48 = innerIter48.next();
															Iterator<LineupSummary> innerIter64 = innerOuterVal48.lineups.iterator();
															while (innerIter64.hasNext()) {
																LineupSummary innerOuterVal64 = innerIter64.next();
																// Each LineupSummary power is one packed int,
																// visited row by row and then lineup by lineup
																// within a row.
																int innerVal63 = PackUtil.unpackInt(reader);
																innerOuterVal64.power = innerVal63;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														// Opens the block for the heroes inside each lineup
														// and reads one size per LineupSummary, in
														// row-then-lineup order. The number of sizes read
														// equals the total count of lineups across all rows.
														reader.beginBlock();
														Iterator<ArenaRow> innerIter49 = this.updateInfo.leagueData.iterator();
														while (innerIter49.hasNext()) {
															ArenaRow innerOuterVal49 = innerIter49.next();
															Iterator<LineupSummary> innerIter65 = innerOuterVal49.lineups.iterator();
															while (innerIter65.hasNext()) {
																LineupSummary innerOuterVal65 = innerIter65.next();
																int innerSize26 = PackUtil.unpackSize(reader);
																innerOuterVal65.lineup = new ArrayList<ExtendedHeroSummary>(innerSize26);
																for (int i = 0; i < innerSize26; ++i) {
																	ExtendedHeroSummary innerVal64 = new ExtendedHeroSummary();
																	innerOuterVal65.lineup.add(innerVal64);
																}
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	// Each ExtendedHeroSummary wraps a HeroSummary in
																	// summary. The wrappers get their summary objects in
																	// this block before the summary columns write
																	// through them.
																	reader.beginBlock();
																	Iterator<ArenaRow> innerIter53 = this.updateInfo.leagueData.iterator();
																	while (innerIter53.hasNext()) {
																		ArenaRow innerOuterVal53 = innerIter53.next();
																		Iterator<LineupSummary> innerIter70 = innerOuterVal53.lineups.iterator();
																		while (innerIter70.hasNext()) {
																			LineupSummary innerOuterVal70 = innerIter70.next();
																			Iterator<ExtendedHeroSummary> innerIter77 = innerOuterVal70.lineup.iterator();
																			while (innerIter77.hasNext()) {
																				ExtendedHeroSummary innerOuterVal77 = innerIter77.next();
																				HeroSummary innerVal65 = new HeroSummary();
																				innerOuterVal77.summary = innerVal65;
																			}
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter54 = this.updateInfo.leagueData.iterator();
																				while (innerIter54.hasNext()) {
																					ArenaRow innerOuterVal54 = innerIter54.next();
																					Iterator<LineupSummary> innerIter71 = innerOuterVal54.lineups.iterator();
																					while (innerIter71.hasNext()) {
																						LineupSummary innerOuterVal71 = innerIter71.next();
																						Iterator<ExtendedHeroSummary> innerIter78 = innerOuterVal71.lineup.iterator();
																						while (innerIter78.hasNext()) {
																							ExtendedHeroSummary innerOuterVal78 = innerIter78.next();
																							// Columns at this depth run through three nested
																							// loops. Example: row A with lineups of 2 and 1
																							// heroes and row B with one lineup of 3 heroes give
																							// six type values here. Two go to A's first lineup,
																							// one to A's second, then three to B's lineup.
																							int unpackInt8 = PackUtil.unpackInt(reader);
																							HeroSummary innerVal66 = innerOuterVal78.summary;
																							UnitType innerIfBig8 = (unpackInt8 < 0 || unpackInt8 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt8]);
																							innerVal66.type = innerIfBig8;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter55 = this.updateInfo.leagueData.iterator();
																				while (innerIter55.hasNext()) {
																					ArenaRow innerOuterVal55 = innerIter55.next();
																					Iterator<LineupSummary> innerIter72 = innerOuterVal55.lineups.iterator();
																					while (innerIter72.hasNext()) {
																						LineupSummary innerOuterVal72 = innerIter72.next();
																						Iterator<ExtendedHeroSummary> innerIter79 = innerOuterVal72.lineup.iterator();
																						while (innerIter79.hasNext()) {
																							ExtendedHeroSummary innerOuterVal79 = innerIter79.next();
																							int unpackInt9 = PackUtil.unpackInt(reader);
																							HeroSummary innerVal67 = innerOuterVal79.summary;
																							Rarity innerIfBig9 = (unpackInt9 < 0 || unpackInt9 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[unpackInt9]);
																							innerVal67.rarity = innerIfBig9;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter56 = this.updateInfo.leagueData.iterator();
																				while (innerIter56.hasNext()) {
																					ArenaRow innerOuterVal56 = innerIter56.next();
																					Iterator<LineupSummary> innerIter73 = innerOuterVal56.lineups.iterator();
																					while (innerIter73.hasNext()) {
																						LineupSummary innerOuterVal73 = innerIter73.next();
																						Iterator<ExtendedHeroSummary> innerIter80 = innerOuterVal73.lineup.iterator();
																						while (innerIter80.hasNext()) {
																							ExtendedHeroSummary innerOuterVal80 = innerIter80.next();
																							// Level, then stars, isLegendary and skin of the
																							// wrapped summary follow in that order. Each visits
																							// heroes in the same three-level order as the type
																							// column.
																							int innerVal68 = PackUtil.unpackInt(reader);
																							innerOuterVal80.summary.level = innerVal68;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter57 = this.updateInfo.leagueData.iterator();
																				while (innerIter57.hasNext()) {
																					ArenaRow innerOuterVal57 = innerIter57.next();
																					Iterator<LineupSummary> innerIter74 = innerOuterVal57.lineups.iterator();
																					while (innerIter74.hasNext()) {
																						LineupSummary innerOuterVal74 = innerIter74.next();
																						Iterator<ExtendedHeroSummary> innerIter81 = innerOuterVal74.lineup.iterator();
																						while (innerIter81.hasNext()) {
																							ExtendedHeroSummary innerOuterVal81 = innerIter81.next();
																							int innerVal69 = PackUtil.unpackInt(reader);
																							innerOuterVal81.summary.stars = innerVal69;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter58 = this.updateInfo.leagueData.iterator();
																				while (innerIter58.hasNext()) {
																					ArenaRow innerOuterVal58 = innerIter58.next();
																					Iterator<LineupSummary> innerIter75 = innerOuterVal58.lineups.iterator();
																					while (innerIter75.hasNext()) {
																						LineupSummary innerOuterVal75 = innerIter75.next();
																						Iterator<ExtendedHeroSummary> innerIter82 = innerOuterVal75.lineup.iterator();
																						while (innerIter82.hasNext()) {
																							ExtendedHeroSummary innerOuterVal82 = innerIter82.next();
																							boolean innerVal70 = PackUtil.unpackBoolean(reader);
																							innerOuterVal82.summary.isLegendary = innerVal70;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter59 = this.updateInfo.leagueData.iterator();
																				while (innerIter59.hasNext()) {
																					ArenaRow innerOuterVal59 = innerIter59.next();
																					Iterator<LineupSummary> innerIter76 = innerOuterVal59.lineups.iterator();
																					while (innerIter76.hasNext()) {
																						LineupSummary innerOuterVal76 = innerIter76.next();
																						Iterator<ExtendedHeroSummary> innerIter83 = innerOuterVal76.lineup.iterator();
																						while (innerIter83.hasNext()) {
																							ExtendedHeroSummary innerOuterVal83 = innerIter83.next();
																							int unpackInt10 = PackUtil.unpackInt(reader);
																							HeroSummary innerVal71 = innerOuterVal83.summary;
																							ItemType innerIfBig10 = (unpackInt10 < 0 || unpackInt10 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt10]);
																							innerVal71.skin = innerIfBig10;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the summary block. health and energy below
																	// belong to ExtendedHeroSummary directly and are
																	// read after it.
																	reader.endBlock();
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter60 = this.updateInfo.leagueData.iterator();
																	while (innerIter60.hasNext()) {
																		ArenaRow innerOuterVal60 = innerIter60.next();
																		Iterator<LineupSummary> innerIter66 = innerOuterVal60.lineups.iterator();
																		while (innerIter66.hasNext()) {
																			LineupSummary innerOuterVal66 = innerIter66.next();
																			Iterator<ExtendedHeroSummary> innerIter84 = innerOuterVal66.lineup.iterator();
																			while (innerIter84.hasNext()) {
																				ExtendedHeroSummary innerOuterVal84 = innerIter84.next();
																				// health is a field of the wrapper, not of summary.
																				// It is read outside the summary block but still
																				// inside the per-lineup hero block, one int per
																				// hero.
																				int innerVal72 = PackUtil.unpackInt(reader);
																				innerOuterVal84.health = innerVal72;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter61 = this.updateInfo.leagueData.iterator();
																	while (innerIter61.hasNext()) {
																		ArenaRow innerOuterVal61 = innerIter61.next();
																		Iterator<LineupSummary> innerIter67 = innerOuterVal61.lineups.iterator();
																		while (innerIter67.hasNext()) {
																			LineupSummary innerOuterVal67 = innerIter67.next();
																			Iterator<ExtendedHeroSummary> innerIter85 = innerOuterVal67.lineup.iterator();
																			while (innerIter85.hasNext()) {
																				ExtendedHeroSummary innerOuterVal85 = innerIter85.next();
																				// energy is the last wrapper column, with the same
																				// three-level visiting order as health.
																				int innerVal73 = PackUtil.unpackInt(reader);
																				innerOuterVal85.energy = innerVal73;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														// Ends the per-lineup hero block that was opened
														// before the hero sizes were read.
														reader.endBlock();
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											// Ends the lineups block. Only lastAttackTime remains
											// for each row.
											reader.endBlock();
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter62 = this.updateInfo.leagueData.iterator();
											while (innerIter62.hasNext()) {
												ArenaRow innerOuterVal62 = innerIter62.next();
												// lastAttackTime is the final ArenaRow column. After
												// it, the leagueData block closes.
												long innerVal74 = PackUtil.unpackLong(reader);
												innerOuterVal62.lastAttackTime = innerVal74;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								// Closes the leagueData block opened before the row count was
								// read.
								reader.endBlock();
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// challengerLeagueData repeats the leagueData layout field for field, in its
					// own block and with its own row count. The two sections are read one after
					// the other, so the challenger block only begins once the leagueData block, if
					// present, has been consumed.
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								reader.beginBlock();
								// Independent row count for the challenger list. Zero gives an
								// empty list, and each column loop below then reads nothing.
								int innerSize31 = PackUtil.unpackSize(reader);
								this.updateInfo.challengerLeagueData = new ArrayList<ArenaRow>(innerSize31);
								for (int i = 0; i < innerSize31; ++i) {
									ArenaRow innerVal75 = new ArenaRow();
									this.updateInfo.challengerLeagueData.add(innerVal75);
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											reader.beginBlock();
											Iterator<ArenaRow> innerIter86 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter86.hasNext()) {
												ArenaRow innerOuterVal86 = innerIter86.next();
												// Challenger rows receive their PlayerRow objects
												// here, before any challenger player column runs.
												PlayerRow innerVal76 = new PlayerRow();
												innerOuterVal86.playerRow = innerVal76;
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														// Challenger BasicUserInfo block. Info objects are
														// attached to every challenger row before the user
														// columns.
														reader.beginBlock();
														Iterator<ArenaRow> innerIter87 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter87.hasNext()) {
															ArenaRow innerOuterVal87 = innerIter87.next();
															BasicUserInfo innerVal77 = new BasicUserInfo();
															innerOuterVal87.playerRow.info = innerVal77;
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter88 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter88.hasNext()) {
																		ArenaRow innerOuterVal88 = innerIter88.next();
																		// Challenger iD column: one packed long per
																		// challenger row, in list order, exactly as for
																		// leagueData.
																		long innerVal78 = PackUtil.unpackLong(reader);
																		innerOuterVal88.playerRow.info.iD = innerVal78;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter89 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter89.hasNext()) {
																		ArenaRow innerOuterVal89 = innerIter89.next();
																		// Challenger names, one packed string per row.
																		String innerVal79 = PackUtil.unpackString(reader);
																		innerOuterVal89.playerRow.info.name = innerVal79;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter90 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter90.hasNext()) {
																		ArenaRow innerOuterVal90 = innerIter90.next();
																		long innerVal80 = PackUtil.unpackLong(reader);
																		innerOuterVal90.playerRow.info.userLastActive = innerVal80;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter91 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter91.hasNext()) {
																		ArenaRow innerOuterVal91 = innerIter91.next();
																		int innerVal81 = PackUtil.unpackInt(reader);
																		innerOuterVal91.playerRow.info.teamLevel = innerVal81;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter92 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter92.hasNext()) {
																		ArenaRow innerOuterVal92 = innerIter92.next();
																		int unpackInt11 = PackUtil.unpackInt(reader);
																		BasicUserInfo innerVal82 = innerOuterVal92.playerRow.info;
																		// Same UnitType lookup as the leagueData section,
																		// with DEFAULT for out-of-range indices.
																		UnitType innerIfBig11 = (unpackInt11 < 0 || unpackInt11 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt11]);
																		innerVal82.oldAvatar = innerIfBig11;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter93 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter93.hasNext()) {
																		ArenaRow innerOuterVal93 = innerIter93.next();
																		// Challenger vIPLevel, stored as unpacked.
																		int innerVal83 = PackUtil.unpackInt(reader);
																		innerOuterVal93.playerRow.info.vIPLevel = innerVal83;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter94 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter94.hasNext()) {
																		ArenaRow innerOuterVal94 = innerIter94.next();
																		long innerVal84 = PackUtil.unpackLong(reader);
																		innerOuterVal94.playerRow.info.guildID = innerVal84;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter95 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter95.hasNext()) {
																		ArenaRow innerOuterVal95 = innerIter95.next();
																		int unpackInt12 = PackUtil.unpackInt(reader);
																		BasicUserInfo innerVal85 = innerOuterVal95.playerRow.info;
																		// Challenger guild roles fall back to
																		// GuildRole.MEMBER when the index is out of range.
																		GuildRole innerIfBig12 = (unpackInt12 < 0 || unpackInt12 >= GuildRole.valuesCached().length ? GuildRole.MEMBER : GuildRole.valuesCached()[unpackInt12]);
																		innerVal85.guildRole = innerIfBig12;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter96 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter96.hasNext()) {
																		ArenaRow innerOuterVal96 = innerIter96.next();
																		long innerVal86 = PackUtil.unpackLong(reader);
																		innerOuterVal96.playerRow.info.creationTime = innerVal86;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	// Challenger avatars are created for every row
																	// inside their own block, before the unit and skin
																	// columns.
																	reader.beginBlock();
																	Iterator<ArenaRow> innerIter97 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter97.hasNext()) {
																		ArenaRow innerOuterVal97 = innerIter97.next();
																		Avatar innerVal87 = new Avatar();
																		innerOuterVal97.playerRow.info.avatar = innerVal87;
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter103 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter103.hasNext()) {
																					ArenaRow innerOuterVal103 = innerIter103.next();
																					int unpackInt13 = PackUtil.unpackInt(reader);
																					Avatar innerVal88 = innerOuterVal103.playerRow.info.avatar;
																					UnitType innerIfBig13 = (unpackInt13 < 0 || unpackInt13 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt13]);
																					innerVal88.unit = innerIfBig13;
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter104 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter104.hasNext()) {
																					ArenaRow innerOuterVal104 = innerIter104.next();
																					int unpackInt14 = PackUtil.unpackInt(reader);
																					Avatar innerVal89 = innerOuterVal104.playerRow.info.avatar;
																					ItemType innerIfBig14 = (unpackInt14 < 0 || unpackInt14 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt14]);
																					innerVal89.skin = innerIfBig14;
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	// Closes the challenger avatar block.
																	reader.endBlock();
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter98 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter98.hasNext()) {
																		ArenaRow innerOuterVal98 = innerIter98.next();
																		// Challenger previousName, read after the avatar
																		// block has closed.
																		String innerVal90 = PackUtil.unpackString(reader);
																		innerOuterVal98.playerRow.info.previousName = innerVal90;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														// Ends the challenger BasicUserInfo block.
														reader.endBlock();
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter99 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter99.hasNext()) {
															ArenaRow innerOuterVal99 = innerIter99.next();
															// Challenger PlayerRow totals and ranks follow the
															// leagueData order: totalPower, teamPower,
															// totalStars, totalPowerRank, teamPowerRank,
															// totalStarsRank.
															int innerVal91 = PackUtil.unpackInt(reader);
															innerOuterVal99.playerRow.totalPower = innerVal91;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter100 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter100.hasNext()) {
															ArenaRow innerOuterVal100 = innerIter100.next();
															int innerVal92 = PackUtil.unpackInt(reader);
															innerOuterVal100.playerRow.teamPower = innerVal92;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter101 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter101.hasNext()) {
															ArenaRow innerOuterVal101 = innerIter101.next();
															int innerVal93 = PackUtil.unpackInt(reader);
															innerOuterVal101.playerRow.totalStars = innerVal93;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter102 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter102.hasNext()) {
															ArenaRow innerOuterVal102 = innerIter102.next();
															int innerVal94 = PackUtil.unpackInt(reader);
															innerOuterVal102.playerRow.totalPowerRank = innerVal94;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter105 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter105.hasNext()) {
															ArenaRow innerOuterVal105 = innerIter105.next();
															int innerVal95 = PackUtil.unpackInt(reader);
															innerOuterVal105.playerRow.teamPowerRank = innerVal95;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter106 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter106.hasNext()) {
															ArenaRow innerOuterVal106 = innerIter106.next();
															int innerVal96 = PackUtil.unpackInt(reader);
															innerOuterVal106.playerRow.totalStarsRank = innerVal96;
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														// Challenger guild block: objects first, then the
														// iD, name, emblem and warBorder columns.
														reader.beginBlock();
														Iterator<ArenaRow> innerIter107 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter107.hasNext()) {
															ArenaRow innerOuterVal107 = innerIter107.next();
															BasicGuildInfo innerVal97 = new BasicGuildInfo();
															innerOuterVal107.playerRow.guildInfo = innerVal97;
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter108 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter108.hasNext()) {
																		ArenaRow innerOuterVal108 = innerIter108.next();
																		long innerVal98 = PackUtil.unpackLong(reader);
																		innerOuterVal108.playerRow.guildInfo.iD = innerVal98;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter109 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter109.hasNext()) {
																		ArenaRow innerOuterVal109 = innerIter109.next();
																		String innerVal99 = PackUtil.unpackString(reader);
																		innerOuterVal109.playerRow.guildInfo.name = innerVal99;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter110 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter110.hasNext()) {
																		ArenaRow innerOuterVal110 = innerIter110.next();
																		int unpackInt15 = PackUtil.unpackInt(reader);
																		BasicGuildInfo innerVal100 = innerOuterVal110.playerRow.guildInfo;
																		// The challenger emblem fallback is LUCKY_ORCS_FOOT,
																		// as for leagueData.
																		GuildEmblemType innerIfBig15 = (unpackInt15 < 0 || unpackInt15 >= GuildEmblemType.valuesCached().length ? GuildEmblemType.LUCKY_ORCS_FOOT : GuildEmblemType.valuesCached()[unpackInt15]);
																		innerVal100.emblem = innerIfBig15;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter111 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter111.hasNext()) {
																		ArenaRow innerOuterVal111 = innerIter111.next();
																		int innerVal101 = PackUtil.unpackInt(reader);
																		innerOuterVal111.playerRow.guildInfo.warBorder = innerVal101;
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														reader.endBlock();
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											// Ends the challenger PlayerRow block.
											reader.endBlock();
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter112 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter112.hasNext()) {
												ArenaRow innerOuterVal112 = innerIter112.next();
												int innerVal102 = PackUtil.unpackInt(reader);
												// Challenger heroPower, read outside the PlayerRow
												// block.
												innerOuterVal112.heroPower = innerVal102;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											// Per-row lineup sizes for challengers come before the
											// hero columns. Each hero column's length equals the
											// sum of these sizes.
											reader.beginBlock();
											Iterator<ArenaRow> innerIter113 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter113.hasNext()) {
												ArenaRow innerOuterVal113 = innerIter113.next();
												int innerSize32 = PackUtil.unpackSize(reader);
												innerOuterVal113.lineup = new ArrayList<HeroSummary>(innerSize32);
												for (int i = 0; i < innerSize32; ++i) {
													HeroSummary innerVal103 = new HeroSummary();
													innerOuterVal113.lineup.add(innerVal103);
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter114 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter114.hasNext()) {
															ArenaRow innerOuterVal114 = innerIter114.next();
															Iterator<HeroSummary> innerIter120 = innerOuterVal114.lineup.iterator();
															while (innerIter120.hasNext()) {
																HeroSummary innerOuterVal120 = innerIter120.next();
																int unpackInt16 = PackUtil.unpackInt(reader);
																UnitType innerIfBig16 = (unpackInt16 < 0 || unpackInt16 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt16]);
																innerOuterVal120.type = innerIfBig16;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter115 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter115.hasNext()) {
															ArenaRow innerOuterVal115 = innerIter115.next();
															Iterator<HeroSummary> innerIter121 = innerOuterVal115.lineup.iterator();
															while (innerIter121.hasNext()) {
																HeroSummary innerOuterVal121 = innerIter121.next();
																int unpackInt17 = PackUtil.unpackInt(reader);
																// Rarity mapping with the DEFAULT fallback.
																Rarity innerIfBig17 = (unpackInt17 < 0 || unpackInt17 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[unpackInt17]);
																innerOuterVal121.rarity = innerIfBig17;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter116 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter116.hasNext()) {
															ArenaRow innerOuterVal116 = innerIter116.next();
															Iterator<HeroSummary> innerIter122 = innerOuterVal116.lineup.iterator();
															while (innerIter122.hasNext()) {
																HeroSummary innerOuterVal122 = innerIter122.next();
																int innerVal104 = PackUtil.unpackInt(reader);
																innerOuterVal122.level = innerVal104;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter117 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter117.hasNext()) {
															ArenaRow innerOuterVal117 = innerIter117.next();
															Iterator<HeroSummary> innerIter123 = innerOuterVal117.lineup.iterator();
															while (innerIter123.hasNext()) {
																HeroSummary innerOuterVal123 = innerIter123.next();
																int innerVal105 = PackUtil.unpackInt(reader);
																innerOuterVal123.stars = innerVal105;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter118 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter118.hasNext()) {
															ArenaRow innerOuterVal118 = innerIter118.next();
															Iterator<HeroSummary> innerIter124 = innerOuterVal118.lineup.iterator();
															while (innerIter124.hasNext()) {
																HeroSummary innerOuterVal124 = innerIter124.next();
																boolean innerVal106 = PackUtil.unpackBoolean(reader);
																innerOuterVal124.isLegendary = innerVal106;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter119 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter119.hasNext()) {
															ArenaRow innerOuterVal119 = innerIter119.next();
															Iterator<HeroSummary> innerIter125 = innerOuterVal119.lineup.iterator();
															while (innerIter125.hasNext()) {
																HeroSummary innerOuterVal125 = innerIter125.next();
																int unpackInt18 = PackUtil.unpackInt(reader);
																ItemType innerIfBig18 = (unpackInt18 < 0 || unpackInt18 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt18]);
																innerOuterVal125.skin = innerIfBig18;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											reader.endBlock();
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter126 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter126.hasNext()) {
												ArenaRow innerOuterVal126 = innerIter126.next();
												long innerVal107 = PackUtil.unpackLong(reader);
												// The challenger row scalars follow the leagueData
												// sequence: promotionEndTime, provisional,
												// demotionEndTime, rankDelta, isNew,
												// promotionFreezeTime.
												innerOuterVal126.promotionEndTime = innerVal107;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter127 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter127.hasNext()) {
												ArenaRow innerOuterVal127 = innerIter127.next();
												boolean innerVal108 = PackUtil.unpackBoolean(reader);
												innerOuterVal127.provisional = innerVal108;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter128 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter128.hasNext()) {
												ArenaRow innerOuterVal128 = innerIter128.next();
												long innerVal109 = PackUtil.unpackLong(reader);
												innerOuterVal128.demotionEndTime = innerVal109;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter129 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter129.hasNext()) {
												ArenaRow innerOuterVal129 = innerIter129.next();
												int innerVal110 = PackUtil.unpackInt(reader);
												innerOuterVal129.rankDelta = innerVal110;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter130 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter130.hasNext()) {
												ArenaRow innerOuterVal130 = innerIter130.next();
												boolean innerVal111 = PackUtil.unpackBoolean(reader);
												innerOuterVal130.isNew = innerVal111;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter131 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter131.hasNext()) {
												ArenaRow innerOuterVal131 = innerIter131.next();
												long innerVal112 = PackUtil.unpackLong(reader);
												innerOuterVal131.promotionFreezeTime = innerVal112;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter132 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter132.hasNext()) {
												ArenaRow innerOuterVal132 = innerIter132.next();
												// countUpScalar for challengers, one unpackDouble
												// per row.
												double innerVal113 = PackUtil.unpackDouble(reader);
												innerOuterVal132.countUpScalar = innerVal113;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											// Challenger lineups block with the same three-level
											// layout. It reads lineup sizes per row, power per
											// lineup, and hero sizes per lineup, then the summary
											// and wrapper columns.
											reader.beginBlock();
											Iterator<ArenaRow> innerIter133 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter133.hasNext()) {
												ArenaRow innerOuterVal133 = innerIter133.next();
												int innerSize33 = PackUtil.unpackSize(reader);
												innerOuterVal133.lineups = new ArrayList<LineupSummary>(innerSize33);
												for (int i = 0; i < innerSize33; ++i) {
													LineupSummary innerVal114 = new LineupSummary();
													innerOuterVal133.lineups.add(innerVal114);
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														Iterator<ArenaRow> innerIter134 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter134.hasNext()) {
															ArenaRow innerOuterVal134 = innerIter134.next();
															Iterator<LineupSummary> innerIter140 = innerOuterVal134.lineups.iterator();
															while (innerIter140.hasNext()) {
																LineupSummary innerOuterVal140 = innerIter140.next();
																int innerVal115 = PackUtil.unpackInt(reader);
																// Challenger lineup power, one int per
																// LineupSummary.
																innerOuterVal140.power = innerVal115;
															}
														}
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
													{
														reader.beginBlock();
														Iterator<ArenaRow> innerIter135 = this.updateInfo.challengerLeagueData.iterator();
														while (innerIter135.hasNext()) {
															ArenaRow innerOuterVal135 = innerIter135.next();
															Iterator<LineupSummary> innerIter141 = innerOuterVal135.lineups.iterator();
															while (innerIter141.hasNext()) {
																LineupSummary innerOuterVal141 = innerIter141.next();
																// One hero count per challenger lineup, read in
																// row-then-lineup order.
																int innerSize34 = PackUtil.unpackSize(reader);
																innerOuterVal141.lineup = new ArrayList<ExtendedHeroSummary>(innerSize34);
																for (int i = 0; i < innerSize34; ++i) {
																	ExtendedHeroSummary innerVal116 = new ExtendedHeroSummary();
																	innerOuterVal141.lineup.add(innerVal116);
																}
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	// Summary objects for every challenger hero,
																	// allocated before the summary columns.
																	reader.beginBlock();
																	Iterator<ArenaRow> innerIter142 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter142.hasNext()) {
																		ArenaRow innerOuterVal142 = innerIter142.next();
																		Iterator<LineupSummary> innerIter150 = innerOuterVal142.lineups.iterator();
																		while (innerIter150.hasNext()) {
																			LineupSummary innerOuterVal150 = innerIter150.next();
																			Iterator<ExtendedHeroSummary> innerIter157 = innerOuterVal150.lineup.iterator();
																			while (innerIter157.hasNext()) {
																				ExtendedHeroSummary innerOuterVal157 = innerIter157.next();
																				HeroSummary innerVal117 = new HeroSummary();
																				innerOuterVal157.summary = innerVal117;
																			}
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter143 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter143.hasNext()) {
																					ArenaRow innerOuterVal143 = innerIter143.next();
																					Iterator<LineupSummary> innerIter151 = innerOuterVal143.lineups.iterator();
																					while (innerIter151.hasNext()) {
																						LineupSummary innerOuterVal151 = innerIter151.next();
																						Iterator<ExtendedHeroSummary> innerIter158 = innerOuterVal151.lineup.iterator();
																						while (innerIter158.hasNext()) {
																							ExtendedHeroSummary innerOuterVal158 = innerIter158.next();
																							// Three nested loops visit every challenger hero.
																							// Each reads one type index mapped through UnitType.
																							int unpackInt19 = PackUtil.unpackInt(reader);
																							HeroSummary innerVal118 = innerOuterVal158.summary;
																							UnitType innerIfBig19 = (unpackInt19 < 0 || unpackInt19 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt19]);
																							innerVal118.type = innerIfBig19;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter144 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter144.hasNext()) {
																					ArenaRow innerOuterVal144 = innerIter144.next();
																					Iterator<LineupSummary> innerIter152 = innerOuterVal144.lineups.iterator();
																					while (innerIter152.hasNext()) {
																						LineupSummary innerOuterVal152 = innerIter152.next();
																						Iterator<ExtendedHeroSummary> innerIter159 = innerOuterVal152.lineup.iterator();
																						while (innerIter159.hasNext()) {
																							ExtendedHeroSummary innerOuterVal159 = innerIter159.next();
																							int unpackInt20 = PackUtil.unpackInt(reader);
																							HeroSummary innerVal119 = innerOuterVal159.summary;
																							// Challenger hero rarity, with the DEFAULT fallback.
																							Rarity innerIfBig20 = (unpackInt20 < 0 || unpackInt20 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[unpackInt20]);
																							innerVal119.rarity = innerIfBig20;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter145 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter145.hasNext()) {
																					ArenaRow innerOuterVal145 = innerIter145.next();
																					Iterator<LineupSummary> innerIter153 = innerOuterVal145.lineups.iterator();
																					while (innerIter153.hasNext()) {
																						LineupSummary innerOuterVal153 = innerIter153.next();
																						Iterator<ExtendedHeroSummary> innerIter160 = innerOuterVal153.lineup.iterator();
																						while (innerIter160.hasNext()) {
																							ExtendedHeroSummary innerOuterVal160 = innerIter160.next();
																							int innerVal120 = PackUtil.unpackInt(reader);
																							innerOuterVal160.summary.level = innerVal120;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter146 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter146.hasNext()) {
																					ArenaRow innerOuterVal146 = innerIter146.next();
																					Iterator<LineupSummary> innerIter154 = innerOuterVal146.lineups.iterator();
																					while (innerIter154.hasNext()) {
																						LineupSummary innerOuterVal154 = innerIter154.next();
																						Iterator<ExtendedHeroSummary> innerIter161 = innerOuterVal154.lineup.iterator();
																						while (innerIter161.hasNext()) {
																							ExtendedHeroSummary innerOuterVal161 = innerIter161.next();
																							int innerVal121 = PackUtil.unpackInt(reader);
																							innerOuterVal161.summary.stars = innerVal121;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter147 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter147.hasNext()) {
																					ArenaRow innerOuterVal147 = innerIter147.next();
																					Iterator<LineupSummary> innerIter155 = innerOuterVal147.lineups.iterator();
																					while (innerIter155.hasNext()) {
																						LineupSummary innerOuterVal155 = innerIter155.next();
																						Iterator<ExtendedHeroSummary> innerIter162 = innerOuterVal155.lineup.iterator();
																						while (innerIter162.hasNext()) {
																							ExtendedHeroSummary innerOuterVal162 = innerIter162.next();
																							boolean innerVal122 = PackUtil.unpackBoolean(reader);
																							innerOuterVal162.summary.isLegendary = innerVal122;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	if (reader.available() != 0) {
																		switch(this.shouldReadNext(16, reader)) {
																			case READ:
																			{
																				Iterator<ArenaRow> innerIter148 = this.updateInfo.challengerLeagueData.iterator();
																				while (innerIter148.hasNext()) {
																					ArenaRow innerOuterVal148 = innerIter148.next();
																					Iterator<LineupSummary> innerIter156 = innerOuterVal148.lineups.iterator();
																					while (innerIter156.hasNext()) {
																						LineupSummary innerOuterVal156 = innerIter156.next();
																						Iterator<ExtendedHeroSummary> innerIter163 = innerOuterVal156.lineup.iterator();
																						while (innerIter163.hasNext()) {
																							ExtendedHeroSummary innerOuterVal163 = innerIter163.next();
																							int unpackInt21 = PackUtil.unpackInt(reader);
																							HeroSummary innerVal123 = innerOuterVal163.summary;
																							ItemType innerIfBig21 = (unpackInt21 < 0 || unpackInt21 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt21]);
																							innerVal123.skin = innerIfBig21;
																						}
																					}
																				}
																				break;
																			}
																			case ABORT:
																				return false;
																			default:
																				break;
																		}
																	}
																	reader.endBlock();
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter136 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter136.hasNext()) {
																		ArenaRow innerOuterVal136 = innerIter136.next();
																		Iterator<LineupSummary> innerIter149 = innerOuterVal136.lineups.iterator();
																		while (innerIter149.hasNext()) {
																			LineupSummary innerOuterVal149 = innerIter149.next();
																			Iterator<ExtendedHeroSummary> innerIter164 = innerOuterVal149.lineup.iterator();
																			while (innerIter164.hasNext()) {
																				ExtendedHeroSummary innerOuterVal164 = innerIter164.next();
																				int innerVal124 = PackUtil.unpackInt(reader);
																				// Challenger hero health, a wrapper field read
																				// outside the summary block.
																				innerOuterVal164.health = innerVal124;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														if (reader.available() != 0) {
															switch(this.shouldReadNext(16, reader)) {
																case READ:
																{
																	Iterator<ArenaRow> innerIter137 = this.updateInfo.challengerLeagueData.iterator();
																	while (innerIter137.hasNext()) {
																		ArenaRow innerOuterVal137 = innerIter137.next();
																		Iterator<LineupSummary> innerIter165 = innerOuterVal137.lineups.iterator();
																		while (innerIter165.hasNext()) {
																			LineupSummary innerOuterVal165 = innerIter165.next();
																			Iterator<ExtendedHeroSummary> innerIter166 = innerOuterVal165.lineup.iterator();
																			while (innerIter166.hasNext()) {
																				ExtendedHeroSummary innerOuterVal166 = innerIter166.next();
																				int innerVal125 = PackUtil.unpackInt(reader);
																				innerOuterVal166.energy = innerVal125;
																			}
																		}
																	}
																	break;
																}
																case ABORT:
																	return false;
																default:
																	break;
															}
														}
														// Closes the challenger hero block.
														reader.endBlock();
														break;
													}
													case ABORT:
														return false;
													default:
														break;
												}
											}
											// Closes the challenger lineups block.
											reader.endBlock();
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
										{
											Iterator<ArenaRow> innerIter138 = this.updateInfo.challengerLeagueData.iterator();
											while (innerIter138.hasNext()) {
												ArenaRow innerOuterVal138 = innerIter138.next();
												long innerVal126 = PackUtil.unpackLong(reader);
												// Final challenger row column.
												innerOuterVal138.lastAttackTime = innerVal126;
											}
											break;
										}
										case ABORT:
											return false;
										default:
											break;
									}
								}
								// Closes the challengerLeagueData block.
								reader.endBlock();
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								// yourInfo is handled by a separate method that opens its own
								// block first, so this READ case calls no beginBlock. A false
								// result from it is passed up unchanged.
								if (!this.innerReadFieldUpdateInfo_YourInfo(reader)) {
									return false;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								// The remaining ArenaInfo fields are single values, not columns.
								// yourRank is stored exactly as unpacked.
								int unpackInt22 = PackUtil.unpackInt(reader);
								this.updateInfo.yourRank = unpackInt22;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								int unpackInt23 = PackUtil.unpackInt(reader);
								ArenaInfo innerVal127 = this.updateInfo;
								// Tier index mapped through ArenaTier.valuesCached(). Negative or
								// too-large values give ArenaTier.DEFAULT.
								ArenaTier innerIfBig22 = (unpackInt23 < 0 || unpackInt23 >= ArenaTier.valuesCached().length ? ArenaTier.DEFAULT : ArenaTier.valuesCached()[unpackInt23]);
								innerVal127.yourTier = innerIfBig22;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								int unpackInt24 = PackUtil.unpackInt(reader);
								// yourDivision, like promotePositions and topDivision, is a plain
								// packed int with no bounds applied.
								this.updateInfo.yourDivision = unpackInt24;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								int unpackInt25 = PackUtil.unpackInt(reader);
								this.updateInfo.promotePositions = unpackInt25;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								int unpackInt26 = PackUtil.unpackInt(reader);
								ArenaInfo innerVal128 = this.updateInfo;
								// topTier uses the same ArenaTier lookup and fallback as yourTier.
								ArenaTier innerIfBig23 = (unpackInt26 < 0 || unpackInt26 >= ArenaTier.valuesCached().length ? ArenaTier.DEFAULT : ArenaTier.valuesCached()[unpackInt26]);
								innerVal128.topTier = innerIfBig23;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								int unpackInt27 = PackUtil.unpackInt(reader);
								this.updateInfo.topDivision = unpackInt27;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
							{
								int unpackInt28 = PackUtil.unpackInt(reader);
								ArenaInfo innerVal129 = this.updateInfo;
								// The arena type is the last ArenaInfo field. An out-of-range
								// index becomes ArenaType.DEFAULT.
								ArenaType innerIfBig24 = (unpackInt28 < 0 || unpackInt28 >= ArenaType.valuesCached().length ? ArenaType.DEFAULT : ArenaType.valuesCached()[unpackInt28]);
								innerVal129.type = innerIfBig24;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// Closes the ArenaInfo block opened at the start of the READ case.
					reader.endBlock();
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		// True covers a full read, a partial stream, and a payload skipped by shouldReadNext. Only
		// an ABORT at some level produces false.
		return true;
	}

	/**
	 * Reads the yourInfo ArenaRow. Its fields come in the same order as one row of leagueData, but
	 * each is a single value rather than a column, because there is only one row. The block opened
	 * at the start is closed just before true is returned.
	 */
	protected boolean innerReadFieldUpdateInfo_YourInfo(MessageReader reader) throws IOException {
		reader.beginBlock();
		// A new ArenaRow replaces any earlier yourInfo, so fields missing from the stream keep
		// ArenaRow's constructor defaults.
		ArenaRow innerVal130 = new ArenaRow();
		this.updateInfo.yourInfo = innerVal130;
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					reader.beginBlock();
					// PlayerRow is created only when its field is read. If it is skipped,
					// playerRow keeps whatever ArenaRow's constructor gives it.
					PlayerRow innerVal131 = new PlayerRow();
					this.updateInfo.yourInfo.playerRow = innerVal131;
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								reader.beginBlock();
								// BasicUserInfo for the single row, inside its own block as in the
								// column form.
								BasicUserInfo innerVal132 = new BasicUserInfo();
								this.updateInfo.yourInfo.playerRow.info = innerVal132;
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											// A single iD value for yourInfo, where the leagueData
											// form reads one long per row in a loop.
											long innerVal133 = PackUtil.unpackLong(reader);
											this.updateInfo.yourInfo.playerRow.info.iD = innerVal133;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											String innerVal134 = PackUtil.unpackString(reader);
											this.updateInfo.yourInfo.playerRow.info.name = innerVal134;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											long innerVal135 = PackUtil.unpackLong(reader);
											this.updateInfo.yourInfo.playerRow.info.userLastActive = innerVal135;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											int innerVal136 = PackUtil.unpackInt(reader);
											this.updateInfo.yourInfo.playerRow.info.teamLevel = innerVal136;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											int unpackInt29 = PackUtil.unpackInt(reader);
											BasicUserInfo innerVal137 = this.updateInfo.yourInfo.playerRow.info;
											// oldAvatar index mapped through UnitType, with the
											// DEFAULT fallback.
											UnitType innerIfBig25 = (unpackInt29 < 0 || unpackInt29 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt29]);
											innerVal137.oldAvatar = innerIfBig25;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											int innerVal138 = PackUtil.unpackInt(reader);
											this.updateInfo.yourInfo.playerRow.info.vIPLevel = innerVal138;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											long innerVal139 = PackUtil.unpackLong(reader);
											this.updateInfo.yourInfo.playerRow.info.guildID = innerVal139;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											int unpackInt30 = PackUtil.unpackInt(reader);
											BasicUserInfo innerVal140 = this.updateInfo.yourInfo.playerRow.info;
											// Out-of-range role indices become GuildRole.MEMBER
											// here as well.
											GuildRole innerIfBig26 = (unpackInt30 < 0 || unpackInt30 >= GuildRole.valuesCached().length ? GuildRole.MEMBER : GuildRole.valuesCached()[unpackInt30]);
											innerVal140.guildRole = innerIfBig26;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											long innerVal141 = PackUtil.unpackLong(reader);
											this.updateInfo.yourInfo.playerRow.info.creationTime = innerVal141;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											// Avatar block for the single row; unit and skin are
											// both optional inside it.
											reader.beginBlock();
											Avatar innerVal142 = new Avatar();
											this.updateInfo.yourInfo.playerRow.info.avatar = innerVal142;
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														int unpackInt31 = PackUtil.unpackInt(reader);
														Avatar innerVal143 = this.updateInfo.yourInfo.playerRow.info.avatar;
														UnitType innerIfBig27 = (unpackInt31 < 0 || unpackInt31 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt31]);
														innerVal143.unit = innerIfBig27;
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														int unpackInt32 = PackUtil.unpackInt(reader);
														Avatar innerVal144 = this.updateInfo.yourInfo.playerRow.info.avatar;
														ItemType innerIfBig28 = (unpackInt32 < 0 || unpackInt32 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt32]);
														innerVal144.skin = innerIfBig28;
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											reader.endBlock();
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											String innerVal145 = PackUtil.unpackString(reader);
											this.updateInfo.yourInfo.playerRow.info.previousName = innerVal145;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								// Closes the BasicUserInfo block.
								reader.endBlock();
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								// PlayerRow totals and ranks, in the same order as for list rows.
								int innerVal146 = PackUtil.unpackInt(reader);
								this.updateInfo.yourInfo.playerRow.totalPower = innerVal146;
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								int innerVal147 = PackUtil.unpackInt(reader);
								this.updateInfo.yourInfo.playerRow.teamPower = innerVal147;
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								int innerVal148 = PackUtil.unpackInt(reader);
								this.updateInfo.yourInfo.playerRow.totalStars = innerVal148;
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								int innerVal149 = PackUtil.unpackInt(reader);
								this.updateInfo.yourInfo.playerRow.totalPowerRank = innerVal149;
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								int innerVal150 = PackUtil.unpackInt(reader);
								this.updateInfo.yourInfo.playerRow.teamPowerRank = innerVal150;
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								int innerVal151 = PackUtil.unpackInt(reader);
								this.updateInfo.yourInfo.playerRow.totalStarsRank = innerVal151;
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								reader.beginBlock();
								// Guild details block for yourInfo.
								BasicGuildInfo innerVal152 = new BasicGuildInfo();
								this.updateInfo.yourInfo.playerRow.guildInfo = innerVal152;
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											long innerVal153 = PackUtil.unpackLong(reader);
											this.updateInfo.yourInfo.playerRow.guildInfo.iD = innerVal153;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											String innerVal154 = PackUtil.unpackString(reader);
											this.updateInfo.yourInfo.playerRow.guildInfo.name = innerVal154;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											int unpackInt33 = PackUtil.unpackInt(reader);
											BasicGuildInfo innerVal155 = this.updateInfo.yourInfo.playerRow.guildInfo;
											// Emblem fallback is LUCKY_ORCS_FOOT.
											GuildEmblemType innerIfBig29 = (unpackInt33 < 0 || unpackInt33 >= GuildEmblemType.valuesCached().length ? GuildEmblemType.LUCKY_ORCS_FOOT : GuildEmblemType.valuesCached()[unpackInt33]);
											innerVal155.emblem = innerIfBig29;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											int innerVal156 = PackUtil.unpackInt(reader);
											this.updateInfo.yourInfo.playerRow.guildInfo.warBorder = innerVal156;
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								reader.endBlock();
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// Closes the PlayerRow block.
					reader.endBlock();
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					int innerVal157 = PackUtil.unpackInt(reader);
					// heroPower sits on the ArenaRow itself.
					this.updateInfo.yourInfo.heroPower = innerVal157;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					reader.beginBlock();
					// Size of the yourInfo hero lineup. Example: a size of 4 creates four
					// HeroSummary objects, and each following hero column reads exactly four
					// values.
					int innerSize35 = PackUtil.unpackSize(reader);
					this.updateInfo.yourInfo.lineup = new ArrayList<HeroSummary>(innerSize35);
					for (int i = 0; i < innerSize35; ++i) {
						HeroSummary innerVal158 = new HeroSummary();
						this.updateInfo.yourInfo.lineup.add(innerVal158);
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<HeroSummary> innerIter167 = this.updateInfo.yourInfo.lineup.iterator();
								while (innerIter167.hasNext()) {
									HeroSummary innerOuterVal167 = innerIter167.next();
									int unpackInt34 = PackUtil.unpackInt(reader);
									// Hero type index, with the UnitType.DEFAULT fallback.
									UnitType innerIfBig30 = (unpackInt34 < 0 || unpackInt34 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt34]);
									innerOuterVal167.type = innerIfBig30;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<HeroSummary> innerIter168 = this.updateInfo.yourInfo.lineup.iterator();
								while (innerIter168.hasNext()) {
									HeroSummary innerOuterVal168 = innerIter168.next();
									int unpackInt35 = PackUtil.unpackInt(reader);
									Rarity innerIfBig31 = (unpackInt35 < 0 || unpackInt35 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[unpackInt35]);
									innerOuterVal168.rarity = innerIfBig31;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<HeroSummary> innerIter169 = this.updateInfo.yourInfo.lineup.iterator();
								while (innerIter169.hasNext()) {
									HeroSummary innerOuterVal169 = innerIter169.next();
									int innerVal159 = PackUtil.unpackInt(reader);
									innerOuterVal169.level = innerVal159;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<HeroSummary> innerIter170 = this.updateInfo.yourInfo.lineup.iterator();
								while (innerIter170.hasNext()) {
									HeroSummary innerOuterVal170 = innerIter170.next();
									int innerVal160 = PackUtil.unpackInt(reader);
									innerOuterVal170.stars = innerVal160;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<HeroSummary> innerIter171 = this.updateInfo.yourInfo.lineup.iterator();
								while (innerIter171.hasNext()) {
									HeroSummary innerOuterVal171 = innerIter171.next();
									boolean innerVal161 = PackUtil.unpackBoolean(reader);
									innerOuterVal171.isLegendary = innerVal161;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<HeroSummary> innerIter172 = this.updateInfo.yourInfo.lineup.iterator();
								while (innerIter172.hasNext()) {
									HeroSummary innerOuterVal172 = innerIter172.next();
									int unpackInt36 = PackUtil.unpackInt(reader);
									ItemType innerIfBig32 = (unpackInt36 < 0 || unpackInt36 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt36]);
									innerOuterVal172.skin = innerIfBig32;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// Closes the lineup block.
					reader.endBlock();
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					long innerVal162 = PackUtil.unpackLong(reader);
					// The row scalars that follow are single values: promotionEndTime,
					// provisional, demotionEndTime, rankDelta, isNew, promotionFreezeTime and
					// countUpScalar.
					this.updateInfo.yourInfo.promotionEndTime = innerVal162;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					boolean innerVal163 = PackUtil.unpackBoolean(reader);
					this.updateInfo.yourInfo.provisional = innerVal163;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					long innerVal164 = PackUtil.unpackLong(reader);
					this.updateInfo.yourInfo.demotionEndTime = innerVal164;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					int innerVal165 = PackUtil.unpackInt(reader);
					this.updateInfo.yourInfo.rankDelta = innerVal165;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					boolean innerVal166 = PackUtil.unpackBoolean(reader);
					this.updateInfo.yourInfo.isNew = innerVal166;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					// promotionFreezeTime, one packed long.
					long innerVal167 = PackUtil.unpackLong(reader);
					this.updateInfo.yourInfo.promotionFreezeTime = innerVal167;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					double innerVal168 = PackUtil.unpackDouble(reader);
					// countUpScalar, read with unpackDouble.
					this.updateInfo.yourInfo.countUpScalar = innerVal168;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					// yourInfo lineups: one size for the list, one power per lineup, then one hero
					// count per lineup and the hero columns.
					reader.beginBlock();
					int innerSize36 = PackUtil.unpackSize(reader);
					this.updateInfo.yourInfo.lineups = new ArrayList<LineupSummary>(innerSize36);
					for (int i = 0; i < innerSize36; ++i) {
						LineupSummary innerVal169 = new LineupSummary();
						this.updateInfo.yourInfo.lineups.add(innerVal169);
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								Iterator<LineupSummary> innerIter173 = this.updateInfo.yourInfo.lineups.iterator();
								while (innerIter173.hasNext()) {
									LineupSummary innerOuterVal173 = innerIter173.next();
									// Power for each yourInfo lineup.
									int innerVal170 = PackUtil.unpackInt(reader);
									innerOuterVal173.power = innerVal170;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (reader.available() != 0) {
						switch(this.shouldReadNext(16, reader)) {
							case READ:
								reader.beginBlock();
								Iterator<LineupSummary> innerIter174 = this.updateInfo.yourInfo.lineups.iterator();
								while (innerIter174.hasNext()) {
									LineupSummary innerOuterVal174 = innerIter174.next();
									// Hero count per lineup. With lineups of 3 and 2 heroes, five
									// ExtendedHeroSummary objects exist after this loop, and each
									// hero column below reads five values.
									int innerSize37 = PackUtil.unpackSize(reader);
									innerOuterVal174.lineup = new ArrayList<ExtendedHeroSummary>(innerSize37);
									for (int i = 0; i < innerSize37; ++i) {
										ExtendedHeroSummary innerVal171 = new ExtendedHeroSummary();
										innerOuterVal174.lineup.add(innerVal171);
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											reader.beginBlock();
											Iterator<LineupSummary> innerIter175 = this.updateInfo.yourInfo.lineups.iterator();
											while (innerIter175.hasNext()) {
												LineupSummary innerOuterVal175 = innerIter175.next();
												Iterator<ExtendedHeroSummary> innerIter178 = innerOuterVal175.lineup.iterator();
												while (innerIter178.hasNext()) {
													ExtendedHeroSummary innerOuterVal178 = innerIter178.next();
													// Wrapper summaries are allocated before the summary
													// columns.
													HeroSummary innerVal172 = new HeroSummary();
													innerOuterVal178.summary = innerVal172;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														Iterator<LineupSummary> innerIter176 = this.updateInfo.yourInfo.lineups.iterator();
														while (innerIter176.hasNext()) {
															LineupSummary innerOuterVal176 = innerIter176.next();
															Iterator<ExtendedHeroSummary> innerIter179 = innerOuterVal176.lineup.iterator();
															while (innerIter179.hasNext()) {
																ExtendedHeroSummary innerOuterVal179 = innerIter179.next();
																// Two nested loops visit every hero of every
																// yourInfo lineup. The type index is mapped through
																// UnitType.
																int unpackInt37 = PackUtil.unpackInt(reader);
																HeroSummary innerVal173 = innerOuterVal179.summary;
																UnitType innerIfBig33 = (unpackInt37 < 0 || unpackInt37 >= UnitType.valuesCached().length ? UnitType.DEFAULT : UnitType.valuesCached()[unpackInt37]);
																innerVal173.type = innerIfBig33;
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														Iterator<LineupSummary> innerIter177 = this.updateInfo.yourInfo.lineups.iterator();
														while (innerIter177.hasNext()) {
															LineupSummary innerOuterVal177 = innerIter177.next();
															Iterator<ExtendedHeroSummary> innerIter180 = innerOuterVal177.lineup.iterator();
															while (innerIter180.hasNext()) {
																ExtendedHeroSummary innerOuterVal180 = innerIter180.next();
																int unpackInt38 = PackUtil.unpackInt(reader);
																HeroSummary innerVal174 = innerOuterVal180.summary;
																Rarity innerIfBig34 = (unpackInt38 < 0 || unpackInt38 >= Rarity.valuesCached().length ? Rarity.DEFAULT : Rarity.valuesCached()[unpackInt38]);
																innerVal174.rarity = innerIfBig34;
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														Iterator<LineupSummary> innerIter181 = this.updateInfo.yourInfo.lineups.iterator();
														while (innerIter181.hasNext()) {
															LineupSummary innerOuterVal181 = innerIter181.next();
															Iterator<ExtendedHeroSummary> innerIter188 = innerOuterVal181.lineup.iterator();
															while (innerIter188.hasNext()) {
																ExtendedHeroSummary innerOuterVal188 = innerIter188.next();
																int innerVal175 = PackUtil.unpackInt(reader);
																innerOuterVal188.summary.level = innerVal175;
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														Iterator<LineupSummary> innerIter182 = this.updateInfo.yourInfo.lineups.iterator();
														while (innerIter182.hasNext()) {
															LineupSummary innerOuterVal182 = innerIter182.next();
															Iterator<ExtendedHeroSummary> innerIter189 = innerOuterVal182.lineup.iterator();
															while (innerIter189.hasNext()) {
																ExtendedHeroSummary innerOuterVal189 = innerIter189.next();
																int innerVal176 = PackUtil.unpackInt(reader);
																innerOuterVal189.summary.stars = innerVal176;
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														Iterator<LineupSummary> innerIter183 = this.updateInfo.yourInfo.lineups.iterator();
														while (innerIter183.hasNext()) {
															LineupSummary innerOuterVal183 = innerIter183.next();
															Iterator<ExtendedHeroSummary> innerIter190 = innerOuterVal183.lineup.iterator();
															while (innerIter190.hasNext()) {
																ExtendedHeroSummary innerOuterVal190 = innerIter190.next();
																boolean innerVal177 = PackUtil.unpackBoolean(reader);
																innerOuterVal190.summary.isLegendary = innerVal177;
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											if (reader.available() != 0) {
												switch(this.shouldReadNext(16, reader)) {
													case READ:
														Iterator<LineupSummary> innerIter184 = this.updateInfo.yourInfo.lineups.iterator();
														while (innerIter184.hasNext()) {
															LineupSummary innerOuterVal184 = innerIter184.next();
															Iterator<ExtendedHeroSummary> innerIter191 = innerOuterVal184.lineup.iterator();
															while (innerIter191.hasNext()) {
																ExtendedHeroSummary innerOuterVal191 = innerIter191.next();
																int unpackInt39 = PackUtil.unpackInt(reader);
																HeroSummary innerVal178 = innerOuterVal191.summary;
																ItemType innerIfBig35 = (unpackInt39 < 0 || unpackInt39 >= ItemType.valuesCached().length ? ItemType.DEFAULT : ItemType.valuesCached()[unpackInt39]);
																innerVal178.skin = innerIfBig35;
															}
														}
														break;
													case ABORT:
														return false;
													default:
														break;
												}
											}
											reader.endBlock();
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											Iterator<LineupSummary> innerIter185 = this.updateInfo.yourInfo.lineups.iterator();
											while (innerIter185.hasNext()) {
												LineupSummary innerOuterVal185 = innerIter185.next();
												Iterator<ExtendedHeroSummary> innerIter192 = innerOuterVal185.lineup.iterator();
												while (innerIter192.hasNext()) {
													ExtendedHeroSummary innerOuterVal192 = innerIter192.next();
													int innerVal179 = PackUtil.unpackInt(reader);
													// health and energy belong to the wrapper and are
													// read after the summary block closes.
													innerOuterVal192.health = innerVal179;
												}
											}
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								if (reader.available() != 0) {
									switch(this.shouldReadNext(16, reader)) {
										case READ:
											Iterator<LineupSummary> innerIter186 = this.updateInfo.yourInfo.lineups.iterator();
											while (innerIter186.hasNext()) {
												LineupSummary innerOuterVal186 = innerIter186.next();
												Iterator<ExtendedHeroSummary> innerIter193 = innerOuterVal186.lineup.iterator();
												while (innerIter193.hasNext()) {
													ExtendedHeroSummary innerOuterVal193 = innerIter193.next();
													int innerVal180 = PackUtil.unpackInt(reader);
													innerOuterVal193.energy = innerVal180;
												}
											}
											break;
										case ABORT:
											return false;
										default:
											break;
									}
								}
								// Closes the hero block.
								reader.endBlock();
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// Closes the lineups block.
					reader.endBlock();
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
					long innerVal181 = PackUtil.unpackLong(reader);
					// lastAttackTime is the final yourInfo field.
					this.updateInfo.yourInfo.lastAttackTime = innerVal181;
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		// Closes the block opened at the start of this method.
		reader.endBlock();
		return true;
	}

	
	/**
	 * Reader for the legacy form. With retry false it first demands a packed 42; with retry true
	 * it relies on the caller having already consumed its marker. It then hands a fresh ArenaInfo
	 * to ArenaInfo.innerReadV1.
	 */
	public void innerReadV1(MessageReader reader, boolean retry) throws IOException {
		// Example: with retry false, a packed value of 41 returns at once with updateInfo
		// untouched, although the 41 has been consumed. An empty reader returns without reading
		// anything. With retry true, neither check runs.
		if (!retry && (reader.available() == 0 || PackUtil.unpackInt(reader) != 42)) {
			return;
		}

		// The payload is replaced before delegating, so the legacy decode never mixes with fields
		// from earlier. The nested call receives false as its retry flag.
		this.updateInfo = new ArenaInfo();
		this.updateInfo.innerReadV1(reader, false);
	}

	@Override
	public String toString() {
		// Produces text of the form ArenaUpdate [updateInfo=...]. The part after the equals sign
		// is updateInfo's own toString, or null if the field has been set to null.
		StringBuilder builder = new StringBuilder();
		builder.append("ArenaUpdate");
		builder.append(" [");
		builder.append("updateInfo=").append(this.updateInfo);
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Writes the field-by-field form of the payload: the value 16, which is also the value the
	 * read side passes to shouldReadNext, followed by updateInfo inside one block.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		// The block bounds the ArenaInfo bytes, matching the single block the reader opens around
		// all ArenaInfo fields.
		writer.beginBlock();
		// ArenaInfo writes its own fields; this class adds only the framing around them.
		this.updateInfo.writeData(writer);
		writer.endBlock();
	}

	public void writeDataV1(BufferWriter writer) throws IOException {
		// Leads with a packed 42, the value innerReadV1 compares against when called with retry
		// false.
		PackUtil.packInt(writer, 42);

		// ArenaInfo writes the legacy payload with no block around it, unlike writeData.
		this.updateInfo.writeDataV1(writer);
	}
}
