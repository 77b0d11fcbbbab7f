/*
 * Holds a crafting request, an item type and an amount, and converts it to and from bytes in two
 * layouts. The reading constructor checks the first byte. A 0x2A followed by three zero bytes
 * selects the older layout, read by innerReadV1, and 0x2B selects the tagged layout, read by
 * innerRead. Any other byte throws. Both writers emit item type before amount, which is the order
 * both readers expect.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.ReadAction;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;

public class CraftItem extends NetworkMessage {
	private static final String FULL_NAME = "CraftItem1";
	public Integer amount;
	public ItemType itemType;
	
	public CraftItem()
	{
		super(FULL_NAME);
		this.itemType = ItemType.DEFAULT;
		this.amount = 0;
	}
	
	public CraftItem(MessageReader reader)
		throws IOException
	{
		super(FULL_NAME, reader);
		this.itemType = ItemType.DEFAULT;
		this.amount = 0;
		// An empty body is accepted as the older version, and all fields keep their defaults.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
		} else {
			int ver = reader.read();
			switch (ver) {
			case 0x2A: // '*'
				// The reads short-circuit, so a nonzero byte stops further reads. If the three
				// zeros are not all present, nothing more is parsed and the fields keep their
				// defaults.
				if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
				break;
			case 0x2B: // '+'
				innerRead(reader);
				break;
			default:
				throw new RuntimeException((new StringBuilder()).append("Incompatable grunt version '").append(ver).append("'").toString());
			}
		}
	}
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	// shouldReadNext yields 1 to read the field, 3 to stop reading; anything else skips the field
	protected boolean innerRead(MessageReader reader)
		throws IOException
	{
		// Each field is guarded by available(), so a shorter body leaves later fields at their
		// defaults. The result is false only on an abort.
		if (reader.available() != 0)
		{
			ReadAction bit = shouldReadNext(16, reader);
			switch (bit) {
			case ABORT: // '\003'
				return false;
			case READ: // '\001'
			{
				int ordinal = PackUtil.unpackInt(reader);
				ItemType enumValue = ItemType.DEFAULT;
				// An out-of-range ordinal, such as -1, keeps DEFAULT instead of failing.
				if (ordinal >= 0 && ordinal < ItemType.valuesCached().length)
					enumValue = ItemType.valuesCached()[ordinal];
				itemType = enumValue;
				break;
			}
			default:
				break;
			}
		}
		if (reader.available() == 0){ return true;}
		
		ReadAction bit = shouldReadNext(16, reader);
		switch (bit) {
		case ABORT: // '\003'
			return false;
		case READ: // '\001'
		{
			amount = PackUtil.unpackInt(reader);
			break;
		}
		default:
			break;
		}
		
		return true;
	}
		
	public void innerReadV1(MessageReader reader, boolean knownVersion)
		throws IOException
	{
		// With knownVersion true the marker check is skipped, so the first value read is the
		// ordinal. Otherwise a packed 42 must come first, or nothing is read.
		if (knownVersion || reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			int ordinal = PackUtil.unpackInt(reader);
			ItemType enumValue = ItemType.DEFAULT;
			if (ordinal >= 0 && ordinal < ItemType.valuesCached().length) 
				enumValue = ItemType.valuesCached()[ordinal];
			itemType = enumValue;
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				amount = PackUtil.unpackInt(reader);
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CraftItem [");
		builder.append((new StringBuilder("itemType=")).append(itemType).toString());
		builder.append((new StringBuilder(", amount=")).append(amount).toString());
		builder.append("]");
		return builder.toString();
	}

	public void writeData(BufferWriter writer)
		throws IOException
	{
		writer.write(16);
		// Enums travel as ordinals, so reordering ItemType constants changes what each number
		// means.
		PackUtil.packInt(writer, itemType.ordinal());
		writer.write(16);
		PackUtil.packInt(writer, amount);
	}

	public void writeDataV1(BufferWriter writer) throws IOException
	{
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, itemType.ordinal());
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, amount);
	}
}
