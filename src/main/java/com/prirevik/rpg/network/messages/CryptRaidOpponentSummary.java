/*
 * Converts a raid opponent summary (skull count, rank, a list of lineups and an attack flag) to
 * and from a message stream in two layouts. The reader constructor picks the layout from the first
 * byte: 42 followed by three zero bytes goes to innerReadV1, 43 goes to innerRead, an empty stream
 * keeps the defaults as V1, and any other byte throws. writeData writes the tagged layout, with
 * tag 16 before each field and the nested lineup data flattened column by column inside begin/end
 * blocks. writeDataV1 writes the marker-prefixed layout and hands each lineup to
 * LineupSummary.writeDataV1, so the read and write orders must match field by field.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CryptRaidOpponentSummary extends NetworkMessage {

	private static final String FULL_NAME = "CryptRaidOpponentSummary1";

	public CryptRaidOpponentSummary() {
		super(FULL_NAME);
	}

	public CryptRaidOpponentSummary(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);

		// An empty body leaves every field at its declared default and marks the message as V1.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}
		
		// 42 starts the V1 layout, 43 the tagged field layout
		int version = reader.read();
		switch (version) {
			case 42:
				// Only the exact sequence 42, 0, 0, 0 triggers the V1 read; any other three bytes
				// return with all fields still at their defaults and no version set here.
				if (reader.read() == 0 &&
					reader.read() == 0 &&
					reader.read() == 0)
				{
					setVersion(GruntVersion.V1);
					innerReadV1(reader, true);
				}
				return;
			case 43:
				// The boolean from innerRead is ignored, so after an abort the fields already read
				// keep their values and the rest keep their defaults.
				innerRead(reader);
				return;
		}

		// Reached for any first byte other than 42 or 43.
		throw new RuntimeException("Incompatable grunt version '" + version + "'");
	}

	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Reads each field only while bytes remain and shouldReadNext gives READ for tag 16; ABORT
	 * returns false, and any other answer leaves that field at its default and moves on.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		// Field "skullCount"
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				this.skullCount = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}

		// Field "rank"
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				this.rank = PackUtil.unpackInt(reader);
				break;
			case ABORT:
				return false;
			}
		}

		// Field "lineups"
		if (innerReadFieldLineups(reader)) {
			// Field "attackInProgress"
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					this.attackInProgress = PackUtil.unpackBoolean(reader);
					break;
				case ABORT:
					return false;
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Lineups are stored column by column: the count, then every lineup's power, then a block
	 * holding each lineup's hero count followed by each hero property across all lineups in order.
	 * For example, lineups of 2 and 3 heroes give count 2, two power ints, sizes 2 and 3, then
	 * five type ints, five rarity ints, and so on.
	 */
	protected boolean innerReadFieldLineups(MessageReader reader) throws IOException {
		int length;
	
		// Field "lineups"
		if (reader.available() != 0) {
			switch (shouldReadNext(16, reader)) {
			case READ:
				reader.beginBlock();
				length = PackUtil.unpackSize(reader);
				this.lineups = new ArrayList<LineupSummary>(length);

				for (int objectRepeatedIndex = 0; objectRepeatedIndex < length; objectRepeatedIndex++) {
					// Empty placeholders must exist before any column is read, because the column
					// loops below fill these objects in place.
					this.lineups.add(new LineupSummary());
				}

				// Repeated fields "power"
				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						for (LineupSummary objectValue : this.lineups) {
							objectValue.power = PackUtil.unpackInt(reader);
						}
						break;
					case ABORT:
						return false;
					}
				}

				// Repeated fields "lineup"
				if (reader.available() != 0) {
					switch (shouldReadNext(16, reader)) {
					case READ:
						reader.beginBlock();
						for (LineupSummary objectValue : this.lineups) {
							// length is reused here as each lineup's hero count, read one per
							// lineup before any hero property.
							length = PackUtil.unpackSize(reader);
							objectValue.lineup = new ArrayList<ExtendedHeroSummary>(length);

							for (int objectRepeatedIndex = 0; objectRepeatedIndex < length; objectRepeatedIndex++) {
								objectValue.lineup.add(new ExtendedHeroSummary());
							}
						}

						// Repeated fields "summary"
						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								reader.beginBlock();
								for (LineupSummary objectValue : this.lineups) {
									for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
										// Every hero needs a fresh HeroSummary before the type to
										// skin columns assign into it.
										arrayValue.summary = new HeroSummary();
									}
								}

								// Repeated fields "type"
								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (LineupSummary objectValue : this.lineups) {
											for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
												length = PackUtil.unpackInt(reader);
												// The int is an index into UnitType.valuesCached();
												// a value outside 0 to length-1, such as -1 or a
												// value equal to the array length, becomes
												// UnitType.DEFAULT.
												arrayValue.summary.type = length >= 0 && length < UnitType.valuesCached().length ? UnitType.valuesCached()[length] : UnitType.DEFAULT;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}

								// Repeated fields "rarity"
								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (LineupSummary objectValue : this.lineups) {
											for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
												length = PackUtil.unpackInt(reader);
												// Same range rule as type, falling back to
												// Rarity.DEFAULT.
												arrayValue.summary.rarity = length >= 0 && length < Rarity.valuesCached().length ? Rarity.valuesCached()[length] : Rarity.DEFAULT;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}

								// Repeated fields "level"
								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (LineupSummary objectValue : this.lineups) {
											for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
												arrayValue.summary.level = PackUtil.unpackInt(reader);
											}
										}
										break;
									case ABORT:
										return false;
									}
								}

								// Repeated fields "stars"
								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (LineupSummary objectValue : this.lineups) {
											for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
												arrayValue.summary.stars = PackUtil.unpackInt(reader);
											}
										}
										break;
									case ABORT:
										return false;
									}
								}

								// Repeated fields "isLegendary"
								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (LineupSummary objectValue : this.lineups) {
											for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
												arrayValue.summary.isLegendary = PackUtil.unpackBoolean(reader);
											}
										}
										break;
									case ABORT:
										return false;
									}
								}

								// Repeated fields "skin"
								if (reader.available() != 0) {
									switch (shouldReadNext(16, reader)) {
									case READ:
										for (LineupSummary objectValue : this.lineups) {
											for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
												length = PackUtil.unpackInt(reader);
												// Same range rule, falling back to ItemType.DEFAULT.
												arrayValue.summary.skin = length >= 0 && length < ItemType.valuesCached().length ? ItemType.valuesCached()[length] : ItemType.DEFAULT;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}

								// Closes the summary block, so health and energy are read inside
								// the lineup block but outside the summary block.
								reader.endBlock();
								break;
							case ABORT:
								return false;
							}
						}

						// Repeated fields "health"
						if (reader.available() != 0) {
							// Health and energy belong to ExtendedHeroSummary itself, not to its
							// summary.
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (LineupSummary objectValue : this.lineups) {
									for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
										arrayValue.health = PackUtil.unpackInt(reader);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}

						// Repeated fields "energy"
						if (reader.available() != 0) {
							switch (shouldReadNext(16, reader)) {
							case READ:
								for (LineupSummary objectValue : this.lineups) {
									for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
										arrayValue.energy = PackUtil.unpackInt(reader);
									}
								}
								break;
							case ABORT:
								return false;
							}
						}

						reader.endBlock();
						break;
					case ABORT:
						return false;
					}
				}

				// Blocks close in reverse order of opening: summary, then lineup, then lineups.
				reader.endBlock();
				break;
			case ABORT:
				return false;
			}
		}

		return true;
	}

	/**
	 * Each field is preceded by a packed 42 marker. A field is read only if bytes remain and the
	 * marker matches, and each later field sits inside the previous check, so reading stops at the
	 * first missing or different marker (that marker int is still consumed). With justInnerRead
	 * true, the constructor has already taken the first marker bytes, so skullCount is read at
	 * once.
	 */
	public void innerReadV1(MessageReader reader, boolean justInnerRead) throws IOException {
		// Field "skullCount"
		if (justInnerRead || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			this.skullCount = PackUtil.unpackInt(reader);

			// Field "rank"
			if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
				this.rank = PackUtil.unpackInt(reader);

				// Field "lineups"
				if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
					int length = PackUtil.unpackSize(reader);
					this.lineups = new ArrayList<LineupSummary>(length);

					for (int objectRepeatedIndex = 0; objectRepeatedIndex < length; objectRepeatedIndex++) {
						LineupSummary objectField = new LineupSummary();
						// Each lineup reads its own marker-prefixed fields, with justInnerRead
						// false so its first marker is checked.
						objectField.innerReadV1(reader, false);
						this.lineups.add(objectField);
					}

					// Field "attackInProgress"
					if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
						this.attackInProgress = PackUtil.unpackBoolean(reader);
					}
				}
			}
		}
	}

	/**
	 * These fields are boxed and writeData unboxes them, so they must be non-null before writing.
	 */
	public Integer skullCount = 0; // Field number 1
	public Integer rank = 0; // Field number 2
	public List<LineupSummary> lineups = new ArrayList<LineupSummary>(0); // Field number 3
	public Boolean attackInProgress = false; // Field number 4

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CryptRaidOpponentSummary [");
		// Field "skullCount"
		b.append("skullCount=").append(skullCount);
		// Field "rank"
		b.append(", rank=").append(rank);
		// Field "lineups"
		b.append(", lineups=").append(lineups);
		// Field "attackInProgress"
		b.append(", attackInProgress=").append(attackInProgress);
		b.append("]");

		return b.toString();
	}

	/**
	 * Writes in the same order innerRead expects, with tag 16 before each field and each column.
	 * Enums go out as ordinals, and every lineup's hero list and every hero's summary must be
	 * non-null.
	 */
	@Override
	public void writeData(BufferWriter writer) throws IOException {
		// Field "skullCount"
		writer.write(16);
		PackUtil.packInt(writer, this.skullCount);
		// Field "rank"
		writer.write(16);
		PackUtil.packInt(writer, this.rank);
		// Field "lineups"
		writer.write(16);
		// Field "lineups"
		{
			writer.beginBlock();
			// The reader takes this count back with unpackSize.
			PackUtil.packInt(writer, this.lineups.size());
			// Repeated fields "power"
			{
				writer.write(16);
				for (LineupSummary objectValue : this.lineups) {
					PackUtil.packInt(writer, objectValue.power);
				}
			}
			// Repeated fields "lineup"
			{
				writer.write(16);
				// Opens the lineup block; the per-lineup hero counts come first so the reader can
				// size each list.
				writer.beginBlock();
				for (LineupSummary objectValue : this.lineups) {
					PackUtil.packInt(writer, objectValue.lineup.size());
				}
				writer.write(16);
				// Opens the summary block, which holds the type to skin columns.
				writer.beginBlock();
				for (LineupSummary objectValue : this.lineups) {
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						// Ordinals written here are mapped back by the reader through the
						// valuesCached index with range fallback.
						PackUtil.packInt(writer, arrayValue.summary.type.ordinal());
					}
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packInt(writer, arrayValue.summary.rarity.ordinal());
					}
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packInt(writer, arrayValue.summary.level);
					}
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packInt(writer, arrayValue.summary.stars);
					}
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packBoolean(writer, arrayValue.summary.isLegendary);
					}
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packInt(writer, arrayValue.summary.skin.ordinal());
					}
				}
				// Closes the summary block before the health and energy columns, matching the
				// reader's order.
				writer.endBlock();
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packInt(writer, arrayValue.health);
					}
				}
				writer.write(16);

				for (LineupSummary objectValue : this.lineups) {
					for (ExtendedHeroSummary arrayValue : objectValue.lineup) {
						PackUtil.packInt(writer, arrayValue.energy);
					}
				}
				// Closes the lineup block; the next endBlock closes the lineups block.
				writer.endBlock();
			}
			writer.endBlock();
		}
		// Field "attackInProgress"
		writer.write(16);
		PackUtil.packBoolean(writer, this.attackInProgress);
	}

	/**
	 * Writes a packed 42 before every field, matching the marker checks in innerReadV1; each
	 * lineup writes its own V1 data.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		// Field "skullCount"
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.skullCount);
		// Field "rank"
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, this.rank);
		// Field "lineups"
		PackUtil.packInt(writer, 42);
		// Field "lineups"
		{
			PackUtil.packInt(writer, this.lineups.size());
			for (LineupSummary objectValue : this.lineups) {
				objectValue.writeDataV1(writer);
			}
		}
		// Field "attackInProgress"
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, this.attackInProgress);
	}

}
