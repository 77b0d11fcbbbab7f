/*
 * Converts a mail message's extra data between objects and bytes in two wire layouts. The current
 * layout puts a 16 marker before each field. Its attachments are written column by column, so
 * every drop's itemType comes first, then every drop's resourceType, and so on, inside nested
 * blocks. The V1 layout puts an int 42 before each field and writes each attachment as a whole
 * through RewardDrop. The reading constructor looks at the header bytes and picks innerRead or
 * innerReadV1. writeData and writeDataV1 produce the matching output, so field order and block
 * nesting must stay the same on both sides whenever either side changes.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Network message holding a mail's string data, resource and item attachment counts, an opened
 * flag and a list of reward drops. The public fields are read and filled directly by the read
 * methods and read by the write methods.
 */
public class MailExtra extends NetworkMessage {
	/**
	 * Name passed to the NetworkMessage super constructor by both constructors and also returned
	 * by getFullName_Static.
	 */
	private static final String FULL_NAME = "MailExtra1";

	/**
	 * Static accessor for the message name, usable without an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Keyed by enum; the current reader fills a fresh EnumMap, while innerReadV1 assigns a HashMap
	 * instead, so code should rely only on the Map interface.
	 */
	public Map<MailExtraDataType, String> data = new EnumMap<>(MailExtraDataType.class);
	public Map<ResourceType, Integer> resourceAttachments = new EnumMap<>(ResourceType.class);
	public Map<ItemType, Integer> itemAttachments = new EnumMap<>(ItemType.class);
	/**
	 * Boxed flag; writeData and writeDataV1 unbox it through packBoolean.
	 */
	public Boolean opened = false;
	/**
	 * Starts empty with capacity 0, so a message that never receives an attachments field
	 * serialises a size of 0.
	 */
	public List<RewardDrop> attachments = new ArrayList<>(0);

	/**
	 * Builds an empty message whose fields keep their defaults, ready to be filled and written
	 * with writeData or writeDataV1.
	 */
	public MailExtra() {
		super(FULL_NAME);
	}

	/**
	 * Parses a message from reader, using the first header bytes to choose between the V1 parser
	 * and the current parser.
	 */
	public MailExtra(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		// With no bytes left, the message is marked V1 and every field keeps its default value.
		if (reader.available() == 0){
			this.setVersion(GruntVersion.V1);
		} else {
			// The first byte selects the layout: 42 leads to a V1 check and 43 leads to innerRead.
			int firstByte = reader.read();
			if ((firstByte == 42)) {
				// A V1 header is 42 followed by three zero bytes. Those four bytes are already
				// consumed here, which is why innerReadV1 is told with true to skip the marker
				// check for its first field.
				if ( (reader.read() == 0) && (reader.read() == 0) && (reader.read() == 0) ) {
					this.setVersion(GruntVersion.V1);
					this.innerReadV1(reader, true);
					return;
				}
			} else if ( firstByte == 43 ) {
				// The 43 byte has been consumed, so innerRead starts directly at the first
				// 16-marked field.
				this.innerRead(reader);
				return;
			} else {
				// Any first byte other than 42 or 43 ends parsing with an unchecked exception that
				// includes the byte value.
				throw new RuntimeException("Incompatable grunt version '" + firstByte + "'");
			}
		}
	}

	/**
	 * Reads the current layout field by field, in the order writeData writes it: data,
	 * resourceAttachments, itemAttachments, opened, attachments. It returns false as soon as a
	 * field reader reports ABORT. A field whose reader finds no remaining bytes is left at its
	 * default, so a shorter message still parses.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		if (!innerReadFieldData(reader)) {
			return false;
		}
		if (!innerReadFieldResourceAttachments(reader)) {
			return false;
		}
		if (!innerReadFieldItemAttachments(reader)) {
			return false;
		}
		// opened is read inline. READ unpacks the boolean, ABORT stops the whole read, and any
		// other result leaves the default false.
		if (reader.available() != 0) {
			switch(shouldReadNext(16,reader)) {
			default:
				break;
			case READ:
				this.opened = PackUtil.unpackBoolean(reader);
				break;
			case ABORT:
				return false;
			}
		}
		if (!innerReadFieldAttachments(reader)) {
			return false;
		}
		return true;
	}

	/**
	 * Reads the data map as a size, then a column of every key ordinal, then a column of every
	 * string value. The two columns are then zipped into a new EnumMap. Returns false only on
	 * ABORT.
	 */
	protected boolean innerReadFieldData(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch(shouldReadNext(16,reader)) {
			default:
				break;
			case READ:
				// records holds the single size so the key, value and zip loops all use the same
				// count.
				List<Integer> records = new ArrayList<>();
				this.data = new EnumMap<>(MailExtraDataType.class);
				// The size is rejected with IOException when negative or larger than the bytes
				// left. For example, 5 with 3 bytes available throws before any list grows.
				records.add(checkSize(PackUtil.unpackSize(reader), reader));
				List<List<MailExtraDataType>> tempDataKeysWrapper = new ArrayList<>();
				tempDataKeysWrapper.add(new ArrayList<MailExtraDataType>());
				int mapSize = records.get(0);
				// Each key ordinal outside the enum range becomes DEFAULT. For example, -1, or a
				// value equal to valuesCached().length, maps to MailExtraDataType.DEFAULT.
				for (int i = 0; i < mapSize; i++) {
					int keyInt = PackUtil.unpackInt(reader);
					MailExtraDataType keyType = (keyInt >= 0 && keyInt < MailExtraDataType.valuesCached().length) ? MailExtraDataType.valuesCached()[keyInt] : MailExtraDataType.DEFAULT;
					tempDataKeysWrapper.get(0).add(keyType);
				}
				List<List<String>> tempDataValuesWrapper = new ArrayList<>();
				tempDataValuesWrapper.add(new ArrayList<String>());
				int valueCount = records.get(0);
				// All values come after all keys, which matches writeData's two passes over the
				// same captured key order.
				for (int i = 0; i < valueCount; i++) {
					String valueType = PackUtil.unpackString(reader);
					tempDataValuesWrapper.get(0).add(valueType);
				}
				List<MailExtraDataType> tempDataKeys = tempDataKeysWrapper.get(0);
				List<String> tempDataValues = tempDataValuesWrapper.get(0);
				int entryCount = records.get(0);
				// Pairs key i with value i. Duplicate keys, including several out-of-range
				// ordinals that all became DEFAULT, overwrite one another, so the map can end up
				// smaller than the size read.
				for (int i = 0; i < entryCount; i++) {
					this.data.put(tempDataKeys.get(i), tempDataValues.get(i));
				}
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/**
	 * Same column layout as innerReadFieldData: size, then key ordinals, then int values, zipped
	 * into a fresh EnumMap of resource counts.
	 */
	protected boolean innerReadFieldResourceAttachments(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch(shouldReadNext(16,reader)) {
			default:
				break;
			case READ:
				List<Integer> records = new ArrayList<>();
				this.resourceAttachments = new EnumMap<>(ResourceType.class);
				records.add(checkSize(PackUtil.unpackSize(reader), reader));
				List<List<ResourceType>> tempDataKeysWrapper = new ArrayList<>();
				tempDataKeysWrapper.add(new ArrayList<ResourceType>());
				int mapSize = records.get(0);
				for (int i = 0; i < mapSize; i++) {
					int keyInt = PackUtil.unpackInt(reader);
					ResourceType keyType = (keyInt >= 0 && keyInt < ResourceType.valuesCached().length) ? ResourceType.valuesCached()[keyInt] : ResourceType.DEFAULT;
					tempDataKeysWrapper.get(0).add(keyType);
				}
				List<List<Integer>> tempDataValuesWrapper = new ArrayList<>();
				tempDataValuesWrapper.add(new ArrayList<Integer>());
				int valueCount = records.get(0);
				for (int i = 0; i < valueCount; i++) {
					int valueType = PackUtil.unpackInt(reader);
					tempDataValuesWrapper.get(0).add(valueType);
				}
				List<ResourceType> tempDataKeys = tempDataKeysWrapper.get(0);
				List<Integer> tempDataValues = tempDataValuesWrapper.get(0);
				int entryCount = records.get(0);
				for (int i = 0; i < entryCount; i++) {
					this.resourceAttachments.put(tempDataKeys.get(i), tempDataValues.get(i));
				}
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/**
	 * Same column layout again for item counts: size, key ordinals, int values, zipped into a
	 * fresh EnumMap.
	 */
	protected boolean innerReadFieldItemAttachments(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch(shouldReadNext(16,reader)) {
			default:
				break;
			case READ:
				List<Integer> records = new ArrayList<>();
				this.itemAttachments = new EnumMap<>(ItemType.class);
				records.add(checkSize(PackUtil.unpackSize(reader), reader));
				List<List<ItemType>> tempDataKeysWrapper = new ArrayList<>();
				tempDataKeysWrapper.add(new ArrayList<ItemType>());
				int mapSize = records.get(0);
				for (int i = 0; i < mapSize; i++) {
					int keyInt = PackUtil.unpackInt(reader);
					ItemType keyType = (keyInt >= 0 && keyInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[keyInt] : ItemType.DEFAULT;
					tempDataKeysWrapper.get(0).add(keyType);
				}
				List<List<Integer>> tempDataValuesWrapper = new ArrayList<>();
				tempDataValuesWrapper.add(new ArrayList<Integer>());
				int valueCount = records.get(0);
				for (int i = 0; i < valueCount; i++) {
					int valueType = PackUtil.unpackInt(reader);
					tempDataValuesWrapper.get(0).add(valueType);
				}
				List<ItemType> tempDataKeys = tempDataKeysWrapper.get(0);
				List<Integer> tempDataValues = tempDataValuesWrapper.get(0);
				int entryCount = records.get(0);
				for (int i = 0; i < entryCount; i++) {
					this.itemAttachments.put(tempDataKeys.get(i), tempDataValues.get(i));
				}
				break;
			case ABORT:
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the attachments list in columns. It first creates sizeAttachments empty RewardDrop
	 * objects, then fills one property at a time across all drops: itemType, resourceType,
	 * quantity, wasHeroDrop, rune list and tier. Each column is optional and is skipped when no
	 * bytes remain or shouldReadNext does not answer READ.
	 */
	protected boolean innerReadFieldAttachments(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch(shouldReadNext(16,reader)) {
			default:
				break;
			case READ:
				// Opens the block that matches writeData's beginBlock before the attachment count;
				// it is closed by the endBlock after the tier column.
				reader.beginBlock();
				int sizeAttachments = checkSize(PackUtil.unpackSize(reader), reader);
				// Placeholders are created first because every later column loop walks this list
				// in order and sets one property on each drop.
				this.attachments = new ArrayList<>(sizeAttachments);
				for (int index = 0; index < sizeAttachments; index++) {
					RewardDrop objectAttachments = new RewardDrop();
					this.attachments.add(objectAttachments);
				}
				// itemType column: one ordinal per drop, in list order, with out-of-range ordinals
				// mapped to DEFAULT.
				if (reader.available() != 0) {
					switch(shouldReadNext(16,reader)) {
					default:
						break;
					case READ:
						Iterator<RewardDrop> itrattachmentsItemType = this.attachments.iterator();
						ItemType temp_itemType;
						while (itrattachmentsItemType.hasNext()) {
							RewardDrop objattachmentsItemType = itrattachmentsItemType.next();
							int keyInt = PackUtil.unpackInt(reader);
							temp_itemType = (keyInt >= 0 && keyInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[keyInt] : ItemType.DEFAULT;
							objattachmentsItemType.itemType = temp_itemType;
						}
						break;
					case ABORT:
						return false;
					}
				}
				// resourceType column, laid out and decoded the same way as the itemType column.
				if (reader.available() != 0) {
					switch(shouldReadNext(16,reader)) {
					default:
						break;
					case READ:
						Iterator<RewardDrop> itrattachmentsResourceType = this.attachments.iterator();
						ResourceType temp_resourceType;
						while (itrattachmentsResourceType.hasNext()) {
							RewardDrop objattachmentsResourceType = itrattachmentsResourceType.next();
							int keyInt = PackUtil.unpackInt(reader);
							temp_resourceType = (keyInt >= 0 && keyInt < ResourceType.valuesCached().length) ? ResourceType.valuesCached()[keyInt] : ResourceType.DEFAULT;
							objattachmentsResourceType.resourceType = temp_resourceType;
						}
						break;
					case ABORT:
						return false;
					}
				}
				// quantity column: one raw int per drop.
				if (reader.available() != 0) {
					switch(shouldReadNext(16,reader)) {
					default:
						break;
					case READ:
						Iterator<RewardDrop> itrattachmentsQuantity = this.attachments.iterator();
						int temp_quantity;
						while (itrattachmentsQuantity.hasNext()) {
							RewardDrop objattachmentsQuantity = itrattachmentsQuantity.next();
							temp_quantity = PackUtil.unpackInt(reader);
							objattachmentsQuantity.quantity = temp_quantity;
						}
						break;
					case ABORT:
						return false;
					}
				}
				// wasHeroDrop column: one boolean per drop.
				if (reader.available() != 0) {
					switch(shouldReadNext(16,reader)) {
					default:
						break;
					case READ:
						Iterator<RewardDrop> itrattachmentsWasHeroDrop = this.attachments.iterator();
						boolean temp_wasHeroDrop;
						while (itrattachmentsWasHeroDrop.hasNext()) {
							RewardDrop objattachmentsWasHeroDrop = itrattachmentsWasHeroDrop.next();
							temp_wasHeroDrop = PackUtil.unpackBoolean(reader);
							objattachmentsWasHeroDrop.wasHeroDrop = temp_wasHeroDrop;
						}
						break;
					case ABORT:
						return false;
					}
				}
				// Rune sub-block. It holds first a rune count per drop, then one column per rune
				// property across every rune of every drop, in drop order and then rune order.
				if (reader.available() != 0) {
					switch(shouldReadNext(16,reader)) {
					default:
						break;
					case READ:
						reader.beginBlock();
						Iterator<RewardDrop> itrattachmentsRune = this.attachments.iterator();
						RewardDrop objattachmentsRune;
						// Keeps a running total of rune counts and checks it against the remaining
						// bytes as well. Three drops each declaring a count that fits alone still
						// fail if their sum exceeds what is left.
						int totalRunes = 0;
						while (itrattachmentsRune.hasNext()) {
							objattachmentsRune = itrattachmentsRune.next();
							int sizeattachmentsRune = checkSize(PackUtil.unpackSize(reader), reader);
							totalRunes = checkSize(totalRunes + sizeattachmentsRune, reader);
							// Each drop gets its own list of empty RuneData placeholders, which
							// the following columns fill.
							objattachmentsRune.rune = new ArrayList<>(sizeattachmentsRune);
							for (int index = 0; index < sizeattachmentsRune; index++) {
								RuneData objattachmentsRune1 = new RuneData();
								objattachmentsRune.rune.add(objattachmentsRune1);
							}
						}
						// Rune iD column: one long per rune. It walks drops in order and the runes
						// inside each drop, matching the nested loops in writeData.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneIID = this.attachments.iterator();
								long temp_iD;
								while (itrattachmentsAttachmentsRuneIID.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneIID.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneIID = itrattachmentsAttachmentsRune.next();
										temp_iD = PackUtil.unpackLong(reader);
										objattachmentsAttachmentsRuneIID.iD = temp_iD;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Rune type column, with each ordinal decoded to RuneSetType and
						// out-of-range values mapped to DEFAULT.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneType = this.attachments.iterator();
								RuneSetType temp_type;
								while (itrattachmentsAttachmentsRuneType.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneType.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneType = itrattachmentsAttachmentsRune.next();
										int keyInt = PackUtil.unpackInt(reader);
										temp_type = (keyInt >= 0 && keyInt < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[keyInt] : RuneSetType.DEFAULT;
										objattachmentsAttachmentsRuneType.type = temp_type;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Rune slot column, decoded to RuneEquipSlot with the same DEFAULT
						// fallback.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneSlot = this.attachments.iterator();
								RuneEquipSlot temp_slot;
								while (itrattachmentsAttachmentsRuneSlot.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneSlot.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneSlot = itrattachmentsAttachmentsRune.next();
										int keyInt = PackUtil.unpackInt(reader);
										temp_slot = (keyInt >= 0 && keyInt < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[keyInt] : RuneEquipSlot.DEFAULT;
										objattachmentsAttachmentsRuneSlot.slot = temp_slot;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Rune rarity column, decoded to Rarity with the same DEFAULT fallback.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneRarity = this.attachments.iterator();
								Rarity temp_rarity;
								while (itrattachmentsAttachmentsRuneRarity.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneRarity.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneRarity = itrattachmentsAttachmentsRune.next();
										int keyInt = PackUtil.unpackInt(reader);
										temp_rarity = (keyInt >= 0 && keyInt < Rarity.valuesCached().length) ? Rarity.valuesCached()[keyInt] : Rarity.DEFAULT;
										objattachmentsAttachmentsRuneRarity.rarity = temp_rarity;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Rune heroRestriction column, decoded to UnitType with the same DEFAULT
						// fallback.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneHeroRestriction = this.attachments.iterator();
								UnitType temp_heroRestriction;
								while (itrattachmentsAttachmentsRuneHeroRestriction.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneHeroRestriction.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneHeroRestriction = itrattachmentsAttachmentsRune.next();
										int keyInt = PackUtil.unpackInt(reader);
										temp_heroRestriction = (keyInt >= 0 && keyInt < UnitType.valuesCached().length) ? UnitType.valuesCached()[keyInt] : UnitType.DEFAULT;
										objattachmentsAttachmentsRuneHeroRestriction.heroRestriction = temp_heroRestriction;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Rune level column: one raw int per rune.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneLevel = this.attachments.iterator();
								int temp_level;
								while (itrattachmentsAttachmentsRuneLevel.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneLevel.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneLevel = itrattachmentsAttachmentsRune.next();
										temp_level = PackUtil.unpackInt(reader);
										objattachmentsAttachmentsRuneLevel.level = temp_level;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// Rune stars column: one raw int per rune.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneStars = this.attachments.iterator();
								int temp_stars;
								while (itrattachmentsAttachmentsRuneStars.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneStars.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneStars = itrattachmentsAttachmentsRune.next();
										temp_stars = PackUtil.unpackInt(reader);
										objattachmentsAttachmentsRuneStars.stars = temp_stars;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								// bonus counts per rune, then keys per rune, then each value field for all runes
								List<Integer> records = new ArrayList<>();
								int totalBonuses = 0;
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
								while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
									RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
									Iterator<RuneData> itrattachmentsAttachmentsRune = objattachmentsAttachmentsRuneBonuses.rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneBonuses1 = itrattachmentsAttachmentsRune.next();
										// Each rune's bonuses map is replaced with an empty one
										// before counts are read, so any earlier content is
										// dropped.
										objattachmentsAttachmentsRuneBonuses1.bonuses = new HashMap<>(0);
										int bonusCount = checkSize(PackUtil.unpackSize(reader), reader);
										// The running bonus total is bounded by the remaining
										// bytes, the same way totalRunes is.
										totalBonuses = checkSize(totalBonuses + bonusCount, reader);
										records.add(bonusCount);
									}
								}
								// Second pass: reads the string keys for each rune's bonus map
								// into a per-rune list at that rune's record index.
								List<List<String>> tempDataKeysWrapper = new ArrayList<>();
								int tempRecordIndex = 0;
								itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
								while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
									RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
									Iterator<RuneData> itrattachmentsAttachmentsRune = objattachmentsAttachmentsRuneBonuses.rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										itrattachmentsAttachmentsRune.next();
										tempDataKeysWrapper.add(new ArrayList<String>());
										int mapSize = records.get(tempRecordIndex);
										for (int i = 0; i < mapSize; i++) {
											String keyType = PackUtil.unpackString(reader);
											tempDataKeysWrapper.get(tempRecordIndex).add(keyType);
										}
										tempRecordIndex++;
									}
								}
								// Creates empty RuneBonusData objects per rune, sized by records,
								// so the statType, bonusType and subLevel columns can fill them.
								List<List<RuneBonusData>> tempDataMapWrapper = new ArrayList<>();
								// The bonus value columns sit in a nested block that matches
								// writeData's beginBlock before them; it is closed after the
								// subLevel column.
								reader.beginBlock();
								tempRecordIndex = 0;
								itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
								while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
									RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
									Iterator<RuneData> itrattachmentsAttachmentsRune = objattachmentsAttachmentsRuneBonuses.rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										itrattachmentsAttachmentsRune.next();
										tempDataMapWrapper.add(new ArrayList<RuneBonusData>());
										int mapSize = records.get(tempRecordIndex);
										for (int i = 0; i < mapSize; i++) {
											RuneBonusData runeBonusData = new RuneBonusData();
											tempDataMapWrapper.get(tempRecordIndex).add(runeBonusData);
										}
										tempRecordIndex++;
									}
								}
								// statType column: one string per bonus, in per-rune key order.
								if (reader.available() != 0) {
									switch(shouldReadNext(16,reader)) {
									default:
										break;
									case READ:
										tempRecordIndex = 0;
										itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
										while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
											RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
											Iterator<RuneData> itrattachmentsAttachmentsRune = objattachmentsAttachmentsRuneBonuses.rune.iterator();
											while (itrattachmentsAttachmentsRune.hasNext()) {
												itrattachmentsAttachmentsRune.next();
												for (RuneBonusData tempObj : tempDataMapWrapper.get(tempRecordIndex)) {
													String temp_statType = PackUtil.unpackString(reader);
													tempObj.statType = temp_statType;
												}
												tempRecordIndex++;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// bonusType column, decoded to RuneBonusType with out-of-range
								// ordinals mapped to DEFAULT.
								if (reader.available() != 0) {
									switch(shouldReadNext(16,reader)) {
									default:
										break;
									case READ:
										tempRecordIndex = 0;
										itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
										while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
											RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
											Iterator<RuneData> itrattachmentsAttachmentsRune = objattachmentsAttachmentsRuneBonuses.rune.iterator();
											while (itrattachmentsAttachmentsRune.hasNext()) {
												itrattachmentsAttachmentsRune.next();
												for (RuneBonusData tempObj : tempDataMapWrapper.get(tempRecordIndex)) {
													int keyInt = PackUtil.unpackInt(reader);
													RuneBonusType temp_bonusType = (keyInt >= 0 && keyInt < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[keyInt] : RuneBonusType.DEFAULT;
													tempObj.bonusType = temp_bonusType;
												}
												tempRecordIndex++;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								// subLevel column: one raw int per bonus.
								if (reader.available() != 0) {
									switch(shouldReadNext(16,reader)) {
									default:
										break;
									case READ:
										tempRecordIndex = 0;
										itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
										while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
											RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
											Iterator<RuneData> itrattachmentsAttachmentsRune = objattachmentsAttachmentsRuneBonuses.rune.iterator();
											while (itrattachmentsAttachmentsRune.hasNext()) {
												itrattachmentsAttachmentsRune.next();
												for (RuneBonusData tempObj : tempDataMapWrapper.get(tempRecordIndex)) {
													int temp_subLevel = PackUtil.unpackInt(reader);
													tempObj.subLevel = temp_subLevel;
												}
												tempRecordIndex++;
											}
										}
										break;
									case ABORT:
										return false;
									}
								}
								reader.endBlock();
								// Zips each rune's key list with its value list by shared index.
								// This runs even if some value columns were skipped, in which case
								// those RuneBonusData fields keep their defaults.
								int recordIndex = 0;
								itrattachmentsAttachmentsRuneBonuses = this.attachments.iterator();
								while (itrattachmentsAttachmentsRuneBonuses.hasNext()) {
									RewardDrop objattachmentsAttachmentsRuneBonuses = itrattachmentsAttachmentsRuneBonuses.next();
									for (RuneData tempStructObj : objattachmentsAttachmentsRuneBonuses.rune) {
										List<String> tempKeys = tempDataKeysWrapper.get(recordIndex);
										List<RuneBonusData> tempValues = tempDataMapWrapper.get(recordIndex);
										int mapSize = records.get(recordIndex);
										for (int i = 0; i < mapSize; i++) {
											tempStructObj.bonuses.put(tempKeys.get(i), tempValues.get(i));
										}
										recordIndex++;
									}
								}
								break;
							case ABORT:
								return false;
							}
						}
						// fusionPoints column: one int per rune. It comes after the bonus block
						// and is the last column inside the rune sub-block.
						if (reader.available() != 0) {
							switch(shouldReadNext(16,reader)) {
							default:
								break;
							case READ:
								Iterator<RewardDrop> itrattachmentsAttachmentsRuneFusionPoints = this.attachments.iterator();
								int temp_fusionPoints;
								while (itrattachmentsAttachmentsRuneFusionPoints.hasNext()) {
									Iterator<RuneData> itrattachmentsAttachmentsRune = itrattachmentsAttachmentsRuneFusionPoints.next().rune.iterator();
									while (itrattachmentsAttachmentsRune.hasNext()) {
										RuneData objattachmentsAttachmentsRuneFusionPoints = itrattachmentsAttachmentsRune.next();
										temp_fusionPoints = PackUtil.unpackInt(reader);
										objattachmentsAttachmentsRuneFusionPoints.fusionPoints = temp_fusionPoints;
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
				// tier column: one int per drop, read after the rune sub-block has been closed.
				if (reader.available() != 0) {
					switch(shouldReadNext(16,reader)) {
					default:
						break;
					case READ:
						Iterator<RewardDrop> itrattachmentsTier = this.attachments.iterator();
						int temp_tier;
						while (itrattachmentsTier.hasNext()) {
							RewardDrop objattachmentsTier = itrattachmentsTier.next();
							temp_tier = PackUtil.unpackInt(reader);
							objattachmentsTier.tier = temp_tier;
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
		return true;
	}

	/**
	 * Reads the V1 layout. Each field is an int 42 followed by its payload. Reading stops at the
	 * first field that is absent or whose marker is not 42, leaving the rest at their current
	 * values. With includePacketId true, the first field's marker is treated as already consumed.
	 */
	public void innerReadV1(MessageReader reader, boolean includePacketId) throws IOException {
		int mapSize;
		// When includePacketId is false, the 42 marker is unpacked here before the data map is
		// read.
		if (includePacketId || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
			mapSize = checkSize(PackUtil.unpackInt(reader), reader);
			// Unlike the current layout, a HashMap sized to the entry count replaces the field.
			data = new HashMap<>(mapSize);
			for (int i = 0; i < mapSize; i++) {
				int keyInt = PackUtil.unpackInt(reader);
				MailExtraDataType realKey = (keyInt >= 0 && keyInt < MailExtraDataType.valuesCached().length) ? MailExtraDataType.valuesCached()[keyInt] : MailExtraDataType.DEFAULT;
				String data_item = PackUtil.unpackString(reader);
				data.put(realKey, data_item);
			}
		} else {
			return;
		}
		// Each remaining field follows the same pattern: an int marker, then its content; any
		// other marker value ends the read.
		if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			mapSize = checkSize(PackUtil.unpackInt(reader), reader);
			resourceAttachments = new HashMap<>(mapSize);
			for (int i = 0; i < mapSize; i++) {
				int keyInt = PackUtil.unpackInt(reader);
				ResourceType realKey = (keyInt >= 0 && keyInt < ResourceType.valuesCached().length) ? ResourceType.valuesCached()[keyInt] : ResourceType.DEFAULT;
				Integer data_item = PackUtil.unpackInt(reader);
				resourceAttachments.put(realKey, data_item);
			}
		} else {
			return;
		}
		if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			mapSize = checkSize(PackUtil.unpackInt(reader), reader);
			itemAttachments = new HashMap<>(mapSize);
			for (int i = 0; i < mapSize; i++) {
				int keyInt = PackUtil.unpackInt(reader);
				ItemType realKey = (keyInt >= 0 && keyInt < ItemType.valuesCached().length) ? ItemType.valuesCached()[keyInt] : ItemType.DEFAULT;
				Integer data_item = PackUtil.unpackInt(reader);
				itemAttachments.put(realKey, data_item);
			}
		} else {
			return;
		}
		if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			opened = PackUtil.unpackBoolean(reader);
		} else {
			return;
		}
		// Each attachment's bytes come in one piece, parsed by RewardDrop.innerReadV1 with false.
		// This is the opposite of the column layout that writeData uses.
		if (reader.available() != 0 && PackUtil.unpackInt(reader) == 42) {
			int size = checkSize(PackUtil.unpackInt(reader), reader);
			attachments = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				RewardDrop newObj = new RewardDrop();
				newObj.innerReadV1(reader, false);
				attachments.add(newObj);
			}
		} else {
			return;
		}
	}

	/**
	 * Returns size unchanged when 0 ≤ size ≤ reader.available() and otherwise throws IOException.
	 * This stops a corrupt count from driving huge allocations or long loops.
	 */
	private static int checkSize(int size, MessageReader reader) throws IOException {
		if (size < 0 || size > reader.available()) {
			throw new IOException("Collection size " + size + " exceeds remaining data");
		}
		return size;
	}

	/**
	 * Lists every field, relying on the maps' and drops' own toString for their contents.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("MailExtra [");
		result.append("data=").append(data);
		result.append(", ").append("resourceAttachments=").append(resourceAttachments);
		result.append(", ").append("itemAttachments=").append(itemAttachments);
		result.append(", ").append("opened=").append(opened);
		result.append(", ").append("attachments=").append(attachments);
		result.append("]");
		return result.toString();
	}

	/**
	 * Writes the current layout in the exact order innerRead reads it. Each field starts with a 16
	 * marker, and the attachments are written in columns inside nested blocks, so every beginBlock
	 * here lines up with one on the reader side.
	 */
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		PackUtil.packInt(writer, data.size());
		// Records the key order as it is written, so the value pass writes values in the same
		// order and key i still pairs with value i when read.
		Map<Map<MailExtraDataType, String>, List<MailExtraDataType>> tempDataMapWrapper = new HashMap<>();
		tempDataMapWrapper.put(data, new ArrayList<MailExtraDataType>());
		for (MailExtraDataType dataKeyObj : data.keySet()) {
			PackUtil.packInt(writer, dataKeyObj.ordinal());
			tempDataMapWrapper.get(data).add(dataKeyObj);
		}
		// Values are written only after all keys, matching the reader's separate key and value
		// columns.
		for (MailExtraDataType dataKeyObj : tempDataMapWrapper.get(data)) {
			PackUtil.packString(writer, data.get(dataKeyObj));
		}

		writer.write(16);
		PackUtil.packInt(writer, resourceAttachments.size());
		Map<Map<ResourceType, Integer>, List<ResourceType>> tempResourceAttachmentsMapWrapper = new HashMap<>();
		tempResourceAttachmentsMapWrapper.put(resourceAttachments, new ArrayList<ResourceType>());
		for (ResourceType resourceAttachmentsKeyObj : resourceAttachments.keySet()) {
			PackUtil.packInt(writer, resourceAttachmentsKeyObj.ordinal());
			tempResourceAttachmentsMapWrapper.get(resourceAttachments).add(resourceAttachmentsKeyObj);
		}
		for (ResourceType resourceAttachmentsKeyObj : tempResourceAttachmentsMapWrapper.get(resourceAttachments)) {
			PackUtil.packInt(writer, resourceAttachments.get(resourceAttachmentsKeyObj));
		}

		writer.write(16);
		PackUtil.packInt(writer, itemAttachments.size());
		Map<Map<ItemType, Integer>, List<ItemType>> tempItemAttachmentsMapWrapper = new HashMap<>();
		tempItemAttachmentsMapWrapper.put(itemAttachments, new ArrayList<ItemType>());
		for (ItemType itemAttachmentsKeyObj : itemAttachments.keySet()) {
			PackUtil.packInt(writer, itemAttachmentsKeyObj.ordinal());
			tempItemAttachmentsMapWrapper.get(itemAttachments).add(itemAttachmentsKeyObj);
		}
		for (ItemType itemAttachmentsKeyObj : tempItemAttachmentsMapWrapper.get(itemAttachments)) {
			PackUtil.packInt(writer, itemAttachments.get(itemAttachmentsKeyObj));
		}

		// opened is written as its own marked field; a null here would fail when it is unboxed.
		writer.write(16);
		PackUtil.packBoolean(writer, opened);
		// After its marker, the attachments field opens the outer block that the final endBlock
		// closes; inside it come the drop count and then per-drop columns.
		writer.write(16);
		writer.beginBlock();
		PackUtil.packInt(writer, attachments.size());
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			PackUtil.packInt(writer, myObj.itemType.ordinal());
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			PackUtil.packInt(writer, myObj.resourceType.ordinal());
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			PackUtil.packInt(writer, myObj.quantity);
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			PackUtil.packBoolean(writer, myObj.wasHeroDrop);
		}
		writer.write(16);
		// The rune sub-block starts with each drop's rune count; the rune columns after it cover
		// every rune of every drop.
		writer.beginBlock();
		for (RewardDrop myObj : attachments) {
			PackUtil.packInt(writer, myObj.rune.size());
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packLong(writer, innerObj.iD);
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.type.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.slot.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.rarity.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.heroRestriction.ordinal());
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.level);
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.stars);
			}
		}
		// Bonus counts per rune come first, giving the reader the sizes it needs before any keys.
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.bonuses.size());
			}
		}
		// For each bonuses map, stores the order its keys were written in, so the three value
		// columns later follow the same order.
		Map<Map<String, RuneBonusData>, List<String>> bonusesKeysMap = new HashMap<>();
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				bonusesKeysMap.put(innerObj.bonuses, new ArrayList<String>());
				for (String bonusesKeyObj : innerObj.bonuses.keySet()) {
					PackUtil.packString(writer, bonusesKeyObj);
					bonusesKeysMap.get(innerObj.bonuses).add(bonusesKeyObj);
				}
			}
		}
		// Opens the nested block for the bonus value columns, closed by the endBlock after
		// subLevel; the reader's beginBlock and endBlock around the same columns match it.
		writer.beginBlock();
		for (RewardDrop myObj : attachments) {
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				for (String bonusesKeyObj : bonusesKeysMap.get(innerObj.bonuses)) {
					PackUtil.packString(writer, innerObj.bonuses.get(bonusesKeyObj).statType);
				}
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				for (String bonusesKeyObj : bonusesKeysMap.get(innerObj.bonuses)) {
					PackUtil.packInt(writer, innerObj.bonuses.get(bonusesKeyObj).bonusType.ordinal());
				}
			}
		}
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				for (String bonusesKeyObj : bonusesKeysMap.get(innerObj.bonuses)) {
					PackUtil.packInt(writer, innerObj.bonuses.get(bonusesKeyObj).subLevel);
				}
			}
		}
		// Closes the bonus block; fusionPoints follows as the last column of the rune sub-block.
		writer.endBlock();
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			for (RuneData innerObj : myObj.rune) {
				PackUtil.packInt(writer, innerObj.fusionPoints);
			}
		}
		// Closes the rune sub-block; the tier column is written after it, inside the outer
		// attachments block.
		writer.endBlock();
		writer.write(16);
		for (RewardDrop myObj : attachments) {
			PackUtil.packInt(writer, myObj.tier);
		}
		writer.endBlock();
	}

	/**
	 * Writes the V1 layout. Each of the five fields is preceded by an int 42 in the order
	 * innerReadV1 expects. Map entries are written key then value, and each attachment is written
	 * whole through RewardDrop.writeDataV1.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, data.size());
		for (Map.Entry<MailExtraDataType, String> entry : data.entrySet()) {
			PackUtil.packInt(writer, entry.getKey().ordinal());
			PackUtil.packString(writer, entry.getValue());
		}
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, resourceAttachments.size());
		for (Map.Entry<ResourceType, Integer> entry : resourceAttachments.entrySet()) {
			PackUtil.packInt(writer, entry.getKey().ordinal());
			PackUtil.packInt(writer, entry.getValue());
		}
		PackUtil.packInt(writer, 42);
		PackUtil.packInt(writer, itemAttachments.size());
		for (Map.Entry<ItemType, Integer> entry : itemAttachments.entrySet()) {
			PackUtil.packInt(writer, entry.getKey().ordinal());
			PackUtil.packInt(writer, entry.getValue());
		}
		PackUtil.packInt(writer, 42);
		PackUtil.packBoolean(writer, opened);
		PackUtil.packInt(writer, 42);
		// Each attachment is written after its count by RewardDrop, matching innerReadV1, which
		// calls RewardDrop.innerReadV1 with includePacketId false for each one.
		PackUtil.packInt(writer, attachments.size());
		for (RewardDrop obj : attachments) {
			obj.writeDataV1(writer);
		}
	}
}
