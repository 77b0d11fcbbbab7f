/*
 * Carries a guild summary: an id, a name, an emblem and a war border number. The reading
 * constructor looks at a leading flag. 42 followed by three zero bytes selects innerReadV1, which
 * reads the layout from writeDataV1, where a packed 42 comes before each field. 43 selects
 * innerRead, which reads the layout from writeData, where each field has a 16 tag and
 * shouldReadNext decides whether to read, skip or abort. Fields that are not read keep the
 * defaults set at declaration or in the constructors.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class BasicGuildInfo extends NetworkMessage
{
	private static final String FULL_NAME =
			"BasicGuildInfo1";

	/**
	 * Starts at 0 and an empty name so that a truncated message still has non-null values to
	 * write.
	 */
	public Long iD = 0L;

	public String name = "";

	public GuildEmblemType emblem;

	public Integer warBorder;

	public BasicGuildInfo()
	{
		super( FULL_NAME );
		// The emblem falls back to LUCKY_ORCS_FOOT rather than to a DEFAULT constant, both here
		// and when decoding a bad ordinal.
		emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
		warBorder = 0;
	}

	public BasicGuildInfo( MessageReader reader ) throws IOException
	{
		super( FULL_NAME, reader );
		emblem = GuildEmblemType.LUCKY_ORCS_FOOT;
		warBorder = 0;
		// An empty body counts as V1 and keeps all four defaults.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
		int versionFlag = reader.read();
		switch (versionFlag) {
			case 42: {
				int check = reader.read();
				// The checks stop at the first nonzero byte. That leaves the defaults in place and
				// no version set.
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
		// Any flag other than 42 or 43 throws an unchecked exception.
		throw new RuntimeException("Incompatable grunt version '" + versionFlag +"'");
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	protected boolean innerRead( MessageReader reader ) throws IOException
	{
		// Each block reads only while bytes remain. ABORT returns false at once, so the fields
		// after it keep their defaults.
		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				// The id is decoded as a packed long, unlike the int fields.
				this.iD = PackUtil.unpackLong( reader );
				break;
			}
			case ABORT: {
				return false;
			}
		}

		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				this.name = PackUtil.unpackString( reader );
				break;
			}
			case ABORT: {
				return false;
			}
		}

		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				int ordinal = PackUtil.unpackInt( reader );
				// An ordinal that is negative or not below the emblem array length gives
				// LUCKY_ORCS_FOOT.
				this.emblem = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached().length ? com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.GuildEmblemType.LUCKY_ORCS_FOOT;
				break;
			}
			case ABORT: {
				return false;
			}
		}

		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				this.warBorder = PackUtil.unpackInt( reader );
				break;
			}
			case ABORT: {
				return false;
			}
		}

		return true;
	}

	/**
	 * first true skips the marker check for the id because the constructor has consumed the flag
	 * bytes. Each later field needs a packed 42 and some remaining data, or reading stops there
	 * and that field and the rest keep their defaults.
	 */
	public void innerReadV1( MessageReader reader, final boolean first ) throws IOException {
		if (!first && (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42)) {
			return;
		}
		this.iD = PackUtil.unpackLong( reader );
		if (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42) {
			return;
		}
		this.name = PackUtil.unpackString( reader );
		if (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42) {
			return;
		}
		int ordinal = PackUtil.unpackInt( reader );
		this.emblem = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached().length ? com.prirevik.rpg.network.messages.GuildEmblemType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.GuildEmblemType.LUCKY_ORCS_FOOT;
		if (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42) {
			return;
		}
		this.warBorder = PackUtil.unpackInt( reader );
		return;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("BasicGuildInfo [");

		builder.append( "iD=" + this.iD );

		builder.append( ", name=" + this.name );

		builder.append( ", emblem=" + this.emblem );

		builder.append( ", warBorder=" + this.warBorder );

		builder.append( "]" );
		return builder.toString();
	}

	public void writeData( BufferWriter writer ) throws IOException
	{
		// Writes the four fields with 16 tags in the id, name, emblem, border order that innerRead
		// expects. warBorder is unboxed, so it must not be null.
		writer.write( 16 );
		PackUtil.packLong( writer, this.iD );
		writer.write( 16 );
		PackUtil.packString( writer, this.name );
		writer.write( 16 );
		PackUtil.packInt( writer, this.emblem.ordinal() );
		writer.write( 16 );
		PackUtil.packInt( writer, this.warBorder );
	}

	public void writeDataV1( BufferWriter writer ) throws IOException {
		// Puts a marker before every field, matching innerReadV1 when first is false.
		PackUtil.packInt( writer, 42 );
		PackUtil.packLong( writer, this.iD );
		PackUtil.packInt( writer, 42 );
		PackUtil.packString( writer, this.name );
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.emblem.ordinal() );
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.warBorder );
	}

}
