/*
 * Reads and writes one network message that holds a player row, two integer counts, a boolean flag
 * and a list of attack outcomes, in two wire layouts. The stream constructor looks at a leading
 * byte to pick a layout. The tagged reader, innerRead, walks each field behind a 16 tag through
 * shouldReadNext and nested blocks. The older V1 reader, innerReadV1, expects a 0x2A marker before
 * every field. writeData and writeDataV1 produce those same two layouts, so each reader and its
 * writer must keep the same field order, and fields missing from a stream keep the constructors'
 * defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayerTempleRow extends NetworkMessage {

	/**
	 * Message name passed to the superclass by both constructors and returned by
	 * getFullName_Static.
	 */
	private static final String FULL_NAME = "PlayerTempleRow1";
	
	public PlayerRow playerRow;
	public Integer titansKilled;
	public Integer templeInvites;
	public Boolean invited;
	public List<TitanTempleAttackOutcome> attempts;

	/**
	 * No field is null after construction, so a message is usable even if nothing is read into it.
	 */
	public PlayerTempleRow() {
		super( FULL_NAME );
		playerRow = new PlayerRow();
		titansKilled = 0;
		templeInvites = 0;
		invited = false;
		attempts = new ArrayList<TitanTempleAttackOutcome>(0);
		
	}

	/**
	 * Defaults are applied before any reading, so every early return leaves a complete message. An
	 * empty stream is treated as V1 with all defaults. Any first byte other than 42 or 43, for
	 * example 44, throws a RuntimeException that names it.
	 */
	public PlayerTempleRow( MessageReader in ) throws IOException {
		super( FULL_NAME, in );
		playerRow = new PlayerRow();
		titansKilled = 0;
		templeInvites = 0;
		invited = false;
		attempts = new ArrayList<TitanTempleAttackOutcome>(0);
		// 43 marks the tagged format; 42 followed by three zero bytes marks the V1 format
		if ( in.available() == 0 ) {
			setVersion( GruntVersion.V1 );
			return;
		} else {
			int otp = in.read();
			if ( otp == 42) {
				// The && stops at the first nonzero byte. A header of 42, 0, 5 therefore consumes
				// three bytes instead of four, skips the V1 read, and returns with defaults and no
				// version set.
				if((in.read()==0)&&(in.read()==0)&&(in.read()==0)){
					setVersion( GruntVersion.V1 );
					// Passing true tells innerReadV1 that the header has already been consumed, so
					// it does not read a leading 0x2A marker.
					innerReadV1( in, true );
				}
				return;
			}
			else if ( otp != 43 ) {
				throw new RuntimeException( "Incompatable grunt version '" + otp + "'" );
			}
		}
		
		// Only a 43 header reaches here. The boolean result is ignored, so an ABORT simply leaves
		// the remaining fields at their defaults.
		innerRead( in );
	}

	/**
	 * Static accessor for the message name, usable without an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Reads the tagged layout in the order writeData writes it. Each field is tried only while
	 * bytes remain, and shouldReadNext(16, in) decides: READ unpacks the field, ABORT ends the
	 * whole read with false, and any other result keeps the default. A stream that ends after the
	 * player row yields titansKilled 0, templeInvites 0, invited false and an empty list.
	 */
	protected boolean innerRead( MessageReader in ) throws IOException {
		if (!innerReadFieldPlayerRow( in )) { return false; }
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.titansKilled = PackUtil.unpackInt( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.templeInvites = PackUtil.unpackInt( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.invited = PackUtil.unpackBoolean( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (!innerReadFieldAttempts( in )) { return false; }
		return true;
	}

	/**
	 * Attempts are stored column by column inside one block: a count, then every titanAttacked
	 * ordinal, then every won flag. All items are created first from the count. The two later
	 * loops then fill those same objects in list order, so both loops must walk the list
	 * identically.
	 */
	protected boolean innerReadFieldAttempts( MessageReader in ) throws IOException {
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ: {
					in.beginBlock();
					int attemptsSize = PackUtil.unpackSize(in);
					// The default list is replaced only when the attempts field is present. With a
					// count of 0, the column loops below read no values.
					this.attempts = new ArrayList<TitanTempleAttackOutcome>( attemptsSize );
					for (int i = 0; i < attemptsSize; i++) {
						TitanTempleAttackOutcome item = new TitanTempleAttackOutcome( );
						this.attempts.add( item );
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								for (TitanTempleAttackOutcome cursor : this.attempts) {
									int ordinal = PackUtil.unpackInt( in );
									UnitType type;
									// A bad ordinal does not fail the read. With, say, 12 UnitType
									// constants, ordinals -1 and 12 both become UnitType.DEFAULT.
									if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
										type = UnitType.valuesCached()[ordinal];
									} else {
										type = UnitType.DEFAULT;
									}
									cursor.titanAttacked = type;
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								for (TitanTempleAttackOutcome cursor : this.attempts) {
									cursor.won = PackUtil.unpackBoolean( in );
								}
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					// Closes the attempts block; it is reached only when neither column aborted.
					in.endBlock();
					break;
				}
				case ABORT:
					return false;
				default:
					break;
			}
		}
		return true;
	}

	/**
	 * Reads the player row as its own block and replaces the default PlayerRow only on READ.
	 * Inside, the order is info, four int totals, three int ranks, then guildInfo. The two nested
	 * helpers run after their guard passes here, so each begins directly with its own beginBlock.
	 */
	protected boolean innerReadFieldPlayerRow( MessageReader in ) throws IOException {
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					in.beginBlock();
					// A fresh PlayerRow keeps subfields absent from this block from carrying over
					// from an earlier value.
					this.playerRow = new PlayerRow();
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								if (!innerReadFieldPlayerRow_Info( in )) { return false; }
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								this.playerRow.totalPower = PackUtil.unpackInt( in );
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								this.playerRow.teamPower = PackUtil.unpackInt( in );
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								this.playerRow.totalStars = PackUtil.unpackInt( in );
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								this.playerRow.totalPowerRank = PackUtil.unpackInt( in );
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								this.playerRow.teamPowerRank = PackUtil.unpackInt( in );
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								this.playerRow.totalStarsRank = PackUtil.unpackInt( in );
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ:
								if (!innerReadFieldPlayerRow_GuildInfo( in )) { return false; }
								break;
							case ABORT:
								return false;
							default:
								break;
						}
					}
					in.endBlock();
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		return true;
	}
		
	/**
	 * Called only after the guildInfo guard has passed. It opens the nested block itself, always
	 * installs a new BasicGuildInfo, then reads iD, name, emblem and warBorder in that order.
	 */
	protected boolean innerReadFieldPlayerRow_GuildInfo( MessageReader in ) throws IOException {
		in.beginBlock();
		this.playerRow.guildInfo = new BasicGuildInfo();
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.guildInfo.iD = PackUtil.unpackLong( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.guildInfo.name = PackUtil.unpackString( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ: {
					int ordinal = PackUtil.unpackInt( in );
					GuildEmblemType type;
					// An out-of-range emblem ordinal falls back to
					// GuildEmblemType.LUCKY_ORCS_FOOT.
					if (ordinal >= 0 && ordinal < GuildEmblemType.valuesCached().length) {
						type = GuildEmblemType.valuesCached()[ordinal];
					} else {
						type = GuildEmblemType.LUCKY_ORCS_FOOT;
					}
					this.playerRow.guildInfo.emblem = type;
					break;
				}
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.guildInfo.warBorder = PackUtil.unpackInt( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}

		in.endBlock();
		return true;
	}	
		
	/**
	 * Same pattern for the user info block. It installs a fresh BasicUserInfo, then reads eleven
	 * fields in fixed order, from iD through previousName, with avatar as a further nested block.
	 */
	protected boolean innerReadFieldPlayerRow_Info( MessageReader in ) throws IOException {
		in.beginBlock();
		this.playerRow.info = new BasicUserInfo();
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.iD = PackUtil.unpackLong( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.name = PackUtil.unpackString( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.userLastActive = PackUtil.unpackLong( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.teamLevel = PackUtil.unpackInt( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ: {
					int ordinal = PackUtil.unpackInt( in );
					UnitType type;
					if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
						type = UnitType.valuesCached()[ordinal];
					} else {
						type = UnitType.DEFAULT;
					}
					this.playerRow.info.oldAvatar = type;
					break;
				}
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.vIPLevel = PackUtil.unpackInt( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.guildID = PackUtil.unpackLong( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ: {
					int ordinal = PackUtil.unpackInt( in );
					GuildRole role;
					// Unknown role ordinals become GuildRole.MEMBER.
					if (ordinal >= 0 && ordinal < GuildRole.valuesCached().length) {
						role = GuildRole.valuesCached()[ordinal];
					} else {
						role = GuildRole.MEMBER;
					}
					this.playerRow.info.guildRole = role;
					break;
				}
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.creationTime = PackUtil.unpackLong( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					// The avatar block sits inside the info block and holds a unit ordinal and a
					// skin ordinal. Each bad ordinal falls back to its enum's DEFAULT.
					in.beginBlock();
					this.playerRow.info.avatar = new Avatar();
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ: {
								int ordinal = PackUtil.unpackInt( in );
								UnitType type;
								if (ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
									type = UnitType.valuesCached()[ordinal];
								} else {
									type = UnitType.DEFAULT;
								}
								this.playerRow.info.avatar.unit = type;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					if (in.available() != 0) {
						switch (shouldReadNext( 16, in )) {
							case READ: {
								int ordinal = PackUtil.unpackInt( in );
								ItemType type;
								if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
									type = ItemType.valuesCached()[ordinal];
								} else {
									type = ItemType.DEFAULT;
								}
								this.playerRow.info.avatar.skin = type;
								break;
							}
							case ABORT:
								return false;
							default:
								break;
						}
					}
					in.endBlock();
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
		if (in.available() != 0) {
			switch (shouldReadNext( 16, in )) {
				case READ:
					this.playerRow.info.previousName = PackUtil.unpackString( in );
					break;
				case ABORT:
					return false;
				default:
					break;
			}
		}
			  
		in.endBlock();
		return true;
	}	
	
	/**
	 * Reads the V1 layout, where the nested ifs reach each field only if every earlier marker
	 * matched. When checkVersion is false, the leading marker is read here, and a mismatch or an
	 * empty stream leaves everything untouched. A marker int is consumed even when it does not
	 * match, and later fields then keep their defaults.
	 */
	public void innerReadV1( MessageReader in, boolean checkVersion ) throws IOException {
		int tempV;
		if ( ( checkVersion ) || ( ( in.available() != 0 ) && ( PackUtil.unpackInt( in ) == 0x2A ) ) ) {
			playerRow = new PlayerRow();
			playerRow.innerReadV1( in, false );
	
			if ( ( in.available() != 0 ) && ( PackUtil.unpackInt( in ) == 0x2A ) ) {
				titansKilled = PackUtil.unpackInt( in );
				if ( ( in.available() != 0 ) && ( PackUtil.unpackInt( in ) == 0x2A ) ) {
					templeInvites = PackUtil.unpackInt( in );
					if ( ( in.available() != 0 ) && ( PackUtil.unpackInt( in ) == 0x2A ) ) {
						invited = PackUtil.unpackBoolean( in );
						if ( ( in.available() != 0 ) && ( PackUtil.unpackInt( in ) == 0x2A ) ) {
							tempV = PackUtil.unpackInt( in );
							// Bounds the count by the bytes remaining before allocating: a size of
							// 50 with 20 bytes left, or any negative size, throws an IOException.
							if ( tempV < 0 || tempV > in.available() ) {
								throw new IOException( "Invalid attempts size '" + tempV + "'" );
							}
							attempts = new ArrayList<TitanTempleAttackOutcome>( tempV );
							for (int i = 0; i < tempV; i++) {
								TitanTempleAttackOutcome item = new TitanTempleAttackOutcome();
								// Each item reads itself with checkVersion false, in row order,
								// unlike the column layout of the tagged format.
								item.innerReadV1( in, false );
								attempts.add( item );
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Nested values print through their own toString; a null field prints as null through string
	 * concatenation.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append( "PlayerTempleRow [" );
		builder.append( "playerRow=" + playerRow );
		builder.append( ", titansKilled=" + titansKilled );
		builder.append( ", templeInvites=" + templeInvites );
		builder.append( ", invited=" + invited );
		builder.append( ", attempts=" + attempts );
		builder.append( "]" );

		return builder.toString();
	}

	/**
	 * Writes the tagged layout read by innerRead. A 16 tag byte comes before every field and
	 * before each attempts column, and every field is written.
	 */
	public void writeData( BufferWriter out ) throws IOException {
		out.write( 16 );
		{
			out.beginBlock();
			playerRow.writeData( out );
			out.endBlock();
		}
		out.write( 16 );
		PackUtil.packInt( out, titansKilled );
		out.write( 16 );
		PackUtil.packInt( out, templeInvites );
		out.write( 16 );
		PackUtil.packBoolean( out, invited );
		out.write( 16 );
		{
			out.beginBlock();
			// Attempts go out as a count, then all titanAttacked ordinals, then all won flags,
			// mirroring innerReadFieldAttempts. Every attempt needs a non-null titanAttacked,
			// since ordinal() is called on it.
			PackUtil.packInt( out, attempts.size() );
			out.write( 16 );
			for (TitanTempleAttackOutcome cursor : attempts) {
				PackUtil.packInt( out, cursor.titanAttacked.ordinal() );
			}
			out.write( 16 );
			for (TitanTempleAttackOutcome cursor : attempts) {
				PackUtil.packBoolean( out, cursor.won );
			}
			out.endBlock();
		}
	}

	/**
	 * Writes the V1 layout read by innerReadV1: a 0x2A marker int before each of the five fields.
	 * The attempts are written as a count followed by each item's own V1 data.
	 */
	public void writeDataV1( BufferWriter out ) throws IOException {
		PackUtil.packInt( out, 0x2A );
		playerRow.writeDataV1( out );

		PackUtil.packInt( out, 0x2A );
		PackUtil.packInt( out, titansKilled );

		PackUtil.packInt( out, 0x2A );
		PackUtil.packInt( out, templeInvites );

		PackUtil.packInt( out, 0x2A );
		PackUtil.packBoolean( out, invited );

		PackUtil.packInt( out, 0x2A );
		PackUtil.packInt( out, attempts.size() );
		for (TitanTempleAttackOutcome cursor : attempts) {
			cursor.writeDataV1( out );
		}
	}

}
