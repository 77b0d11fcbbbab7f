/*
 * Carries an unclaimed arena promotion: a tier, a division number and an arena type. The reading
 * constructor looks at a leading flag to choose one of two decoders. innerReadV1 reads the V1
 * layout that writeDataV1 produces, where a packed 42 comes before each field. innerRead reads the
 * tagged layout that writeData produces, where a raw 16 comes before each field and shouldReadNext
 * decides whether to read, skip or abort. Enum fields travel as ordinals and decode to DEFAULT
 * when out of range.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class ArenaPromotion extends NetworkMessage
{
	private static final String FULL_NAME =
			"ArenaPromotion1";

	/**
	 * Starts at DEFAULT so that an empty or truncated message still leaves a non-null tier for
	 * writeData to call ordinal() on.
	 */
	public ArenaTier unclaimedArenaPromotionTier = ArenaTier.DEFAULT;

	public Integer unclaimedArenaPromotionDivision;

	public ArenaType type;

	public ArenaPromotion()
	{
		super( FULL_NAME );
		// Both constructors fill these fields because writeData unboxes the division and calls
		// ordinal() on the type, so neither field may be null when the message is written.
		unclaimedArenaPromotionDivision = 0;
		type = ArenaType.DEFAULT;
	}

	public ArenaPromotion( MessageReader reader ) throws IOException
	{
		super( FULL_NAME, reader );
		unclaimedArenaPromotionDivision = 0;
		type = ArenaType.DEFAULT;
		// An empty body counts as V1 and keeps every field at its default.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
		int versionFlag = reader.read();
		switch (versionFlag) {
			case 42: {
				int check = reader.read();
				// The checks stop at the first nonzero byte. That leaves the message with defaults
				// and no version set, and the bytes already read are consumed.
				if (check == 0 && reader.read() == 0 && reader.read() == 0) {
					this.setVersion(GruntVersion.V1);
					this.innerReadV1(reader,true);
					return;
				}
				return;
			}
			case 43: {
				this.innerRead( reader );
				return;
			}
		}
		// Any flag other than 42 or 43 ends construction with an unchecked exception, not an
		// IOException.
		throw new RuntimeException("Incompatable grunt version '" + versionFlag +"'");
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	protected boolean innerRead( MessageReader reader ) throws IOException
	{
		// When no data remains the field is skipped and keeps its default. ABORT returns false and
		// leaves this field and all later ones untouched.
		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				int ordinal = PackUtil.unpackInt( reader );
				// ArenaTier has seven constants, so ordinal 4 gives GOLD, while 7 or -1 falls back
				// to DEFAULT.
				this.unclaimedArenaPromotionTier = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.ArenaTier.valuesCached().length ? com.prirevik.rpg.network.messages.ArenaTier.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.ArenaTier.DEFAULT;
				break;
			}
			case ABORT: {
				return false;
			}
		}

		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				this.unclaimedArenaPromotionDivision = PackUtil.unpackInt( reader );
				break;
			}
			case ABORT: {
				return false;
			}
		}

		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				int ordinal = PackUtil.unpackInt( reader );
				// ArenaType has three constants, so ordinal 2 gives COLISEUM and 3 gives DEFAULT.
				this.type = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.ArenaType.valuesCached().length ? com.prirevik.rpg.network.messages.ArenaType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.ArenaType.DEFAULT;
				break;
			}
			case ABORT: {
				return false;
			}
		}

		return true;
	}

	/**
	 * With first true the leading marker is not checked, because the constructor has already
	 * consumed the flag bytes. With first false a packed 42 must come before the tier as well. A
	 * missing marker or end of data stops the read, and the remaining fields keep their defaults.
	 */
	public void innerReadV1( MessageReader reader, final boolean first ) throws IOException {
		if (!first && (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42)) {
			return;
		}
		int ordinal = PackUtil.unpackInt( reader );
		this.unclaimedArenaPromotionTier = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.ArenaTier.valuesCached().length ? com.prirevik.rpg.network.messages.ArenaTier.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.ArenaTier.DEFAULT;
		if (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42) {
			return;
		}
		this.unclaimedArenaPromotionDivision = PackUtil.unpackInt( reader );
		if (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42) {
			return;
		}
		int ordinalv1 = PackUtil.unpackInt( reader );
		this.type = ordinalv1 >= 0 && ordinalv1 < com.prirevik.rpg.network.messages.ArenaType.valuesCached().length ? com.prirevik.rpg.network.messages.ArenaType.valuesCached()[ordinalv1] : com.prirevik.rpg.network.messages.ArenaType.DEFAULT;
		return;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("ArenaPromotion [");

		builder.append( "unclaimedArenaPromotionTier=" + this.unclaimedArenaPromotionTier );

		builder.append( ", unclaimedArenaPromotionDivision=" + this.unclaimedArenaPromotionDivision );

		builder.append( ", type=" + this.type );

		builder.append( "]" );
		return builder.toString();
	}

	public void writeData( BufferWriter writer ) throws IOException
	{
		// Each field gets a 16 tag in the same order innerRead checks them, and all three fields
		// are always written.
		writer.write( 16 );
		PackUtil.packInt( writer, this.unclaimedArenaPromotionTier.ordinal() );
		writer.write( 16 );
		PackUtil.packInt( writer, this.unclaimedArenaPromotionDivision );
		writer.write( 16 );
		PackUtil.packInt( writer, this.type.ordinal() );
	}

	public void writeDataV1( BufferWriter writer ) throws IOException {
		// Writes a marker before every field, including the first, which matches innerReadV1
		// called with first false.
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.unclaimedArenaPromotionTier.ordinal() );
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.unclaimedArenaPromotionDivision );
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.type.ordinal() );
	}

}
