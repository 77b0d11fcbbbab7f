/*
 * Carries an avatar made of a unit type and a skin item type, each sent as an enum ordinal. The
 * reading constructor checks a leading flag. 42 followed by three zero bytes sends decoding to
 * innerReadV1, the marker-separated layout written by writeDataV1. 43 sends it to innerRead, the
 * tagged layout written by writeData, where shouldReadNext decides for each field whether to read,
 * skip or abort. An ordinal outside its enum falls back to that enum's DEFAULT.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class Avatar extends NetworkMessage
{
	private static final String FULL_NAME =
			"Avatar1";

	/**
	 * Defaults to DEFAULT so that a message missing this field still writes a valid ordinal.
	 */
	public UnitType unit = UnitType.DEFAULT;

	public ItemType skin;

	public Avatar()
	{
		super( FULL_NAME );
		// Both constructors set the skin so that writeData never calls ordinal() on null.
		skin = ItemType.DEFAULT;
	}

	public Avatar( MessageReader reader ) throws IOException
	{
		super( FULL_NAME, reader );
		skin = ItemType.DEFAULT;
		// With no bytes after the header the avatar is treated as V1 and keeps its defaults.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// 42 followed by three zero bytes marks the V1 layout, 43 the tagged layout
		int versionFlag = reader.read();
		switch (versionFlag) {
			case 42: {
				int check = reader.read();
				// If 42 is not followed by three zero bytes, the constructor returns with defaults
				// and no version set.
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
		// Any other flag throws an unchecked exception.
		throw new RuntimeException("Incompatable grunt version '" + versionFlag +"'");
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	protected boolean innerRead( MessageReader reader ) throws IOException
	{
		// If the data runs out the unit is skipped and keeps its default. ABORT returns false
		// before the skin is read.
		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				int ordinal = PackUtil.unpackInt( reader );
				this.unit = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.UnitType.valuesCached().length ? com.prirevik.rpg.network.messages.UnitType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.UnitType.DEFAULT;
				break;
			}
			case ABORT: {
				return false;
			}
		}

		switch (reader.available() == 0 ? ReadAction.SKIP : this.shouldReadNext( 16, reader )) {
			case READ: {
				int ordinal = PackUtil.unpackInt( reader );
				// An ordinal that is negative or not below the ItemType array length becomes
				// ItemType.DEFAULT.
				this.skin = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.ItemType.valuesCached().length ? com.prirevik.rpg.network.messages.ItemType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.ItemType.DEFAULT;
				break;
			}
			case ABORT: {
				return false;
			}
		}

		return true;
	}

	/**
	 * With first false a packed 42 is required before the unit too. If the 42 before the skin is
	 * missing, or the data ends, the skin stays at DEFAULT.
	 */
	public void innerReadV1( MessageReader reader, final boolean first ) throws IOException {
		if (!first && (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42)) {
			return;
		}
		int ordinal = PackUtil.unpackInt( reader );
		this.unit = ordinal >= 0 && ordinal < com.prirevik.rpg.network.messages.UnitType.valuesCached().length ? com.prirevik.rpg.network.messages.UnitType.valuesCached()[ordinal] : com.prirevik.rpg.network.messages.UnitType.DEFAULT;
		if (reader.available() == 0 || PackUtil.unpackInt( reader ) != 42) {
			return;
		}
		int ordinalv1 = PackUtil.unpackInt( reader );
		this.skin = ordinalv1 >= 0 && ordinalv1 < com.prirevik.rpg.network.messages.ItemType.valuesCached().length ? com.prirevik.rpg.network.messages.ItemType.valuesCached()[ordinalv1] : com.prirevik.rpg.network.messages.ItemType.DEFAULT;
		return;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Avatar [");

		builder.append( "unit=" + this.unit );

		builder.append( ", skin=" + this.skin );

		builder.append( "]" );
		return builder.toString();
	}

	public void writeData( BufferWriter writer ) throws IOException
	{
		// The two tagged fields are written in the order innerRead expects: the unit, then the
		// skin.
		writer.write( 16 );
		PackUtil.packInt( writer, this.unit.ordinal() );
		writer.write( 16 );
		PackUtil.packInt( writer, this.skin.ordinal() );
	}

	public void writeDataV1( BufferWriter writer ) throws IOException {
		// Puts a marker before both fields, so innerReadV1 must be called with first false to read
		// this output from its start.
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.unit.ordinal() );
		PackUtil.packInt( writer, 42 );
		PackUtil.packInt( writer, this.skin.ordinal() );
	}

}
