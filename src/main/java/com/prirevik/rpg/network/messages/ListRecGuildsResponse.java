/*
 * Converts a list of guild rows between objects and the message wire format, using one of two
 * layouts. The constructor that takes a reader picks the layout from a leading byte. The byte 42
 * followed by three zero bytes selects the legacy row-by-row layout, read by innerReadV1. The byte
 * 43 selects the column layout, read by innerRead. An empty body leaves the list empty and marks
 * the message as V1. In the column layout, each guild field is stored as one tagged run of values
 * covering every row, nested in blocks that mirror GuildRow, GuildInfo and BasicGuildInfo.
 * writeData and writeDataV1 emit fields in the order the readers consume them, so a change on one
 * side must be mirrored on the other.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListRecGuildsResponse extends NetworkMessage {
	/**
	 * Name handed to both NetworkMessage constructors; getFullName_Static returns it without
	 * needing an instance.
	 */
	private final static String FULL_NAME = "ListRecGuildsResponse1";
	/**
	 * Rows carried by the message. Both read paths replace this list with a new one sized to the
	 * decoded count; when there is no body it stays empty.
	 */
	public List<GuildRow> guilds = new ArrayList<GuildRow>(0);

	public static String getFullName_Static(){
		return ListRecGuildsResponse.FULL_NAME;
	}

	public ListRecGuildsResponse(){
		super(ListRecGuildsResponse.FULL_NAME);
	}

	/**
	 * Unknown leading bytes throw a RuntimeException here, not an IOException, so callers catching
	 * only IOException will not see them.
	 */
	public ListRecGuildsResponse(MessageReader reader) throws IOException{
		super(ListRecGuildsResponse.FULL_NAME, reader);
		// An empty body is a valid message with no guilds.
		if(reader.available() != 0){
			int version = reader.read();
			switch(version){
				case 42:{
					// legacy format: marker 42 followed by three zero bytes
					if(reader.read() == 0 && reader.read() == 0 && reader.read() == 0){
						// The three checks short-circuit, so the first nonzero byte stops reading;
						// in that case no version is set and guilds keeps its empty initial list.
						setVersion(GruntVersion.V1);
						// force is true because the marker bytes have already been consumed here,
						// so innerReadV1 goes straight to the count.
						innerReadV1(reader, true);
					}
					break;
				}
				case 43:{
					// A false result means a tag check returned ABORT; the constructor returns
					// with whatever columns were read so far.
					if(!innerRead(reader))
						return;
					break;
				}
				default: throw new RuntimeException("Incompatable grunt version '" + version + "'");
			}
		}else{
			setVersion(GruntVersion.V1);
		}
	}

	/**
	 * Reads the column layout after the version byte. It returns false only when a tag check
	 * aborted.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException{
		if(!innerReadFieldGuilds(reader))
			return false;
		return true;
	}

	/**
	 * Each column is guarded twice. If no bytes remain, the rest of the message is treated as
	 * absent and rows keep their defaults. Otherwise shouldReadNext(16, ...) is checked: ABORT
	 * stops decoding, and any result other than ABORT or READ skips that column. The nesting
	 * matters because GuildInfo objects are created only inside the GuildInfo block. Later columns
	 * can dereference row.guildInfo without hitting null only because they sit inside that block's
	 * READ case.
	 */
	protected boolean innerReadFieldGuilds(MessageReader reader) throws IOException{
		if(reader.available() == 0)
			return true;
		// The outer block holds the row count followed by the GuildInfo block.
		switch(shouldReadNext(16, reader)){
			case ABORT:{
				return false;
			}
			case READ:{
				reader.beginBlock();
				// The count fixes how many rows exist before any column is read. For example, a
				// count of 3 creates three empty GuildRow objects, which the following columns
				// then fill in place.
				int count = checkCount(PackUtil.unpackSize(reader), reader);
				guilds = new ArrayList<GuildRow>(count);
				for(int index = 0 ; index < count ; index++ ){
					GuildRow row ;
					row = new GuildRow();
					guilds.add(row);
				}

				if(reader.available() != 0){
					switch(shouldReadNext(16, reader)){
						case ABORT:{
							return false;
						}
						case READ:{
							reader.beginBlock();
							// Every row gets its GuildInfo before any of its values are read,
							// since values are stored per field rather than per row.
							for(GuildRow row : guilds){
								row.guildInfo = new GuildInfo();
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										reader.beginBlock();
										for(GuildRow row : guilds){
											row.guildInfo.basicInfo = new BasicGuildInfo();
										}

										if(reader.available() != 0){
											switch(shouldReadNext(16, reader)){
												case ABORT:{
													return false;
												}
												case READ:{
													// Within a column, values appear in row order. With
													// three rows this reads three longs, and the first
													// goes to guilds.get(0).
													for(GuildRow row : guilds){
														row.guildInfo.basicInfo.iD = PackUtil.unpackLong(reader);
													}
												}
											}
										}

										if(reader.available() != 0){
											switch(shouldReadNext(16, reader)){
												case ABORT:{
													return false;
												}
												case READ:{
													for(GuildRow row : guilds){
														row.guildInfo.basicInfo.name = PackUtil.unpackString(reader);
													}
												}
											}
										}

										if(reader.available() != 0){
											switch(shouldReadNext(16, reader)){
												case ABORT:{
													return false;
												}
												case READ:{
													for(GuildRow row : guilds){
														// Enums travel as their ordinal. An index outside
														// the cached values array, such as -1 or one equal
														// to its length, becomes LUCKY_ORCS_FOOT instead of
														// failing.
														int emblemIndex = PackUtil.unpackInt(reader);
														BasicGuildInfo basicInfo = row.guildInfo.basicInfo;
														GuildEmblemType type;
														if(emblemIndex >= 0 && emblemIndex < GuildEmblemType.valuesCached().length){
															type = GuildEmblemType.valuesCached()[emblemIndex];
														}else{
															type = GuildEmblemType.LUCKY_ORCS_FOOT;
														}
														basicInfo.emblem = type;
													}
												}
											}
										}

										if(reader.available() != 0){
											switch(shouldReadNext(16, reader)){
												case ABORT:{
													return false;
												}
												case READ:{
													for(GuildRow row : guilds){
														row.guildInfo.basicInfo.warBorder = PackUtil.unpackInt(reader);
													}
												}
											}
										}
										// Closes the BasicGuildInfo block; the columns after this
										// belong directly to GuildInfo.
										reader.endBlock();
									}
								}
							}

							// Like the basic-info columns, each of these is one tag followed by
							// one value per row in list order.
							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.memberCount = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.motto = PackUtil.unpackString(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											// Decoded the same way as the emblem; out-of-range
											// ordinals fall back to PRIVATE.
											int policyIndex = PackUtil.unpackInt(reader);
											GuildInfo guildInfo = row.guildInfo;
											GuildNewMemberPolicy policy;
											if(policyIndex >= 0 && policyIndex < GuildNewMemberPolicy.valuesCached().length){
												policy = GuildNewMemberPolicy.valuesCached()[policyIndex];
											}else{
												policy = GuildNewMemberPolicy.PRIVATE;
											}
											guildInfo.newMemberPolicy = policy;
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.minTeamLevel = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.country = PackUtil.unpackString(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.totalPower = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.totalStars = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.totalPowerRank = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.totalStarsRank = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.fightPitWins = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.campaignKills = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.teamPower = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.teamPowerRank = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.cryptRaidWins = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.timeZone = PackUtil.unpackString(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.cryptDifficulty = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.highestCryptDifficulty = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.cryptMaxAttacks = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.lastExtraCryptRaid = PackUtil.unpackLong(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.birthdayPoints = PackUtil.unpackInt(reader);
										}
									}
								}
							}

							if(reader.available() != 0){
								switch(shouldReadNext(16, reader)){
									case ABORT:{
										return false;
									}
									case READ:{
										for(GuildRow row : guilds){
											row.guildInfo.birthdayRank = PackUtil.unpackInt(reader);
										}
									}
								}
							}
							// Closes the GuildInfo block opened after the count.
							reader.endBlock();
						}
					}
				}
				// Closes the outer block that began before the count.
				reader.endBlock();
			}
		}

		// True covers both a fully read message and one that ended early, since a missing trailing
		// column is not an error.
		return true;
	}

	public void innerReadV1(MessageReader reader, boolean force) throws IOException{
		// With force, no marker is read. Without it, an int is unpacked and must equal 42; because
		// && binds tighter than ||, the available check guards only the unforced path. If the
		// marker differs, that int is still consumed and guilds is left unchanged.
		if(force || reader.available() != 0 && PackUtil.unpackInt(reader) == 42){
			// The count is checked against the bytes left after it, and each row then decodes its
			// own fields in turn, receiving force false.
			int count = checkCount(PackUtil.unpackInt(reader), reader);
			this.guilds = new ArrayList<GuildRow>(count);
			for(int index = 0 ; index < count ; index++ ){
				GuildRow row ;
				row = new GuildRow();
				row.innerReadV1(reader, false);
				this.guilds.add(row);
			}
		}
	}

	/**
	 * Rejects negative counts and counts larger than the bytes remaining. For example, a count of
	 * 10 with 4 bytes left throws an IOException before any list is allocated.
	 */
	private static int checkCount(int count, MessageReader reader) throws IOException{
		// every row occupies at least one byte of the remaining message
		if(count < 0 || count > reader.available())
			throw new IOException("Invalid guild count '" + count + "'");
		return count;
	}

	@Override
	public String toString(){
		// Delegates to the list's toString, so each row prints through GuildRow's own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("ListRecGuildsResponse [");
		builder.append("guilds=" + guilds);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Writes the column layout read by innerReadFieldGuilds, emitting every tag, block and column
	 * even for default values. Every row must have a non-null guildInfo and basicInfo, plus
	 * non-null emblem and newMemberPolicy. These are dereferenced or have ordinal() called on
	 * them, so a null throws NullPointerException partway through writing.
	 */
	public void writeData(BufferWriter writer) throws IOException{
		// Tag 16 precedes every block and column, matching the shouldReadNext(16, ...) check the
		// reader makes before each one.
		writer.write(16);
		writer.beginBlock();
		// The count sits inside the outer block, ahead of the GuildInfo block, which is where
		// innerReadFieldGuilds looks for it.
		PackUtil.packInt(writer, guilds.size());
		writer.write(16);
		writer.beginBlock();
		writer.write(16);
		writer.beginBlock();
		// From here, each column writes one value per row in list order. The reader assigns
		// columns by position, so inserting or swapping one here shifts every later field on
		// decode.
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packLong(writer, row.guildInfo.basicInfo.iD);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packString(writer, row.guildInfo.basicInfo.name);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.basicInfo.emblem.ordinal());
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.basicInfo.warBorder);
		}
		// Ends the BasicGuildInfo block; the columns after it map onto GuildInfo fields.
		writer.endBlock();
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.memberCount);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packString(writer, row.guildInfo.motto);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.newMemberPolicy.ordinal());
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.minTeamLevel);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packString(writer, row.guildInfo.country);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.totalPower);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.totalStars);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.totalPowerRank);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.totalStarsRank);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.fightPitWins);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.campaignKills);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.teamPower);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.teamPowerRank);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.cryptRaidWins);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packString(writer, row.guildInfo.timeZone);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.cryptDifficulty);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.highestCryptDifficulty);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.cryptMaxAttacks);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packLong(writer, row.guildInfo.lastExtraCryptRaid);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.birthdayPoints);
		}
		writer.write(16);
		for(GuildRow row : guilds){
			PackUtil.packInt(writer, row.guildInfo.birthdayRank);
		}
		// Closes the GuildInfo block and then the outer block, pairing with the two endBlock calls
		// near the end of innerReadFieldGuilds.
		writer.endBlock();
		writer.endBlock();
	}

	/**
	 * Writes the legacy layout: the 42 marker, then the row count, then each row's own V1 encoding
	 * in list order. This is the shape innerReadV1 expects when force is false.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException{
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, guilds.size());
		for(GuildRow row : guilds){
			row.writeDataV1(writer);
		}
	}
}
