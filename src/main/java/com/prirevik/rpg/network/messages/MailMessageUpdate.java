/*
 * Reads and writes a network message holding a list of mail entries, each with nested extras,
 * attachments, runes and rune bonuses. The reading constructor looks at a leading version byte. An
 * empty body yields an empty V1 message, 42 followed by three zero bytes switches to the per-item
 * V1 reader, and 43 hands off to the column-wise reader. In the column-wise layout every field of
 * every entry is written as one run, each run preceded by the marker 16 and each nested collection
 * wrapped in a begin/end block, so writeData and innerReadFieldMailMessages must visit sections,
 * entries and blocks in exactly the same order. Every collection count read from the stream passes
 * through checkedSize, which rejects counts larger than the bytes still unread.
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
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Inherits shouldReadNext, setVersion and the name-plus-reader constructor from NetworkMessage;
 * both constructors here pass the same name literal.
 */
public class MailMessageUpdate extends NetworkMessage {
	/**
	 * Message name handed to the superclass; the constructors repeat this literal instead of using
	 * the constant, so the two must be changed together.
	 */
	private static final String FULL_NAME = "MailMessageUpdate1";

	/**
	 * Gives the message name without needing an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Entries in stream order; both reading paths replace this list, and the column loops rely on
	 * it being walked in the same order on every pass.
	 */
	public List<MailMessage> mailMessages;

	{
		// Starts empty rather than null, so toString and writeData work on a freshly built
		// message, and an empty or unmatched input still leaves a usable list.
		mailMessages = new ArrayList<MailMessage>(0);
	}

	/**
	 * Builds an empty message for sending; fill mailMessages, then call writeData or writeDataV1.
	 */
	public MailMessageUpdate() {
		super("MailMessageUpdate1");
	}

	/**
	 * Parses a received message: the superclass constructor gets the reader first, then the body
	 * is decoded according to its version byte.
	 */
	public MailMessageUpdate(MessageReader reader) throws IOException {
		super("MailMessageUpdate1", reader);

		// A body with no bytes left is taken as a V1 message with no entries.
		if (reader.available() == 0) {
			setVersion(GruntVersion.V1);
			return;
		}

		// 42 followed by three zero bytes marks the legacy format, 43 the current one
		int versionCode = reader.read();

		// Examples: bytes 42,0,0,0 select V1 with the header already consumed; 43 selects the
		// column reader; 42,0,5 reads three bytes, leaves the switch and keeps the empty list; any
		// other first byte such as 7 throws.
		switch (versionCode) {
		case 42:
			int padding1 = reader.read();
			if (padding1 == 0) {
				int padding2 = reader.read();
				if (padding2 == 0) {
					int padding3 = reader.read();
					if (padding3 == 0) {
						setVersion(GruntVersion.V1);
						// forceRead is true because the 42 header was just consumed here, so
						// innerReadV1 must not look for a marker of its own.
						this.innerReadV1(reader, true);
						return;
					}
				}
			}
			break;
		case 43:
			// The boolean result is discarded here, so a read that stops on ABORT still yields a
			// message whose unread fields keep their defaults.
			this.innerRead(reader);
			return;
		default:
			throw new RuntimeException("Incompatable grunt version '" + versionCode + "'");
		}
	}

	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		boolean result;

		result = innerReadFieldMailMessages(reader);
		if (!result) return false;

		return true;
	}

	/**
	 * Decodes the list column by column. It reads the entry count and pre-creates that many empty
	 * MailMessage objects, then runs one pass per field that fills every entry in list order, with
	 * extras, attachments, runes and bonuses handled the same way one level deeper. Each section
	 * is guarded by available() and shouldReadNext(16, ...): READ decodes it, ABORT returns false
	 * at once, and any other answer skips it. A body that ends early leaves the remaining fields
	 * at their defaults.
	 */
	protected boolean innerReadFieldMailMessages(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
			switch (this.shouldReadNext(16, reader)) {
			case READ: {
				// Opens the outer block that writeData opens after its first marker; the endBlock
				// at the end of this case closes it.
				reader.beginBlock();
				// The count is bounded by the bytes left: with 5 bytes unread, a count of 6 throws
				// IOException before any list is allocated.
				int size = checkedSize(reader, PackUtil.unpackSize(reader), 0);
				mailMessages = new ArrayList<MailMessage>(size);
				for (int i = 0; i < size; ++i) {
					// Entries are created blank first so that every later column loop has a target
					// at each position.
					MailMessage item = new MailMessage();

					mailMessages.add(item);
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							// Ids arrive in the same entry order writeData used; reading in any
							// other order would attach each value to the wrong entry.
							item.iD = PackUtil.unpackLong(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							// The do-while(false) runs its body exactly once and only scopes the
							// temporary ordinal.
							do {
								int unpackFieldInt;

								unpackFieldInt = PackUtil.unpackInt(reader);
								// Ordinal lookup with a fallback: if MailType had 4 constants, 2
								// would map to the third one, while 7 or -1 become
								// MailType.DEFAULT instead of throwing.
								if (unpackFieldInt >= 0 && unpackFieldInt < MailType.valuesCached().length) {
									item.type = MailType.valuesCached()[unpackFieldInt];
								} else {
									item.type = MailType.DEFAULT;
								}
							} while (false);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.subject = PackUtil.unpackString(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.fromSender = PackUtil.unpackString(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.sentDate = PackUtil.unpackLong(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.message = PackUtil.unpackString(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.opened = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.expiration = PackUtil.unpackLong(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ:
						for (MailMessage item : mailMessages) {
							item.persistent = PackUtil.unpackBoolean(reader);
						}
						break;
					case ABORT:
						return false;
					default:
						break;
					}
				}

				// The extras section is a nested block in which each sub-field of MailExtra is its
				// own marked column.
				if (reader.available() != 0) {
					switch (this.shouldReadNext(16, reader)) {
					case READ: {
						reader.beginBlock();
						for (MailMessage item : mailMessages) {
							// Every entry gets a new MailExtra before any extra column is read, so
							// the loops below can dereference item.extra for each entry.
							item.extra = new MailExtra();
						}

						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								// Maps are read in three passes: one count per entry, then every
								// key of every entry, then every value, and finally the keys and
								// values are zipped back together. Example: counts 2 and 1 mean
								// three keys, then three values; entry 0 takes keys 0 and 1 with
								// values 0 and 1, and entry 1 takes key 2 with value 2.
								List<Integer> innerSizes = new ArrayList<Integer>();
								long entryCount = 0;
								for (MailMessage item : mailMessages) {
									item.extra.data = new EnumMap<MailExtraDataType, String>(MailExtraDataType.class);
									// entryCount carries the running total into checkedSize, so
									// the sum of all entry counts, not just each count alone, must
									// fit in the remaining bytes.
									int entrySize = checkedSize(reader, PackUtil.unpackSize(reader), entryCount);
									entryCount += entrySize;
									innerSizes.add(entrySize);
								}
								List<List<MailExtraDataType>> innerList0 = new ArrayList<List<MailExtraDataType>>();
								int index0 = 0;
								for (MailMessage item : mailMessages) {
									List<MailExtraDataType> subList = new ArrayList<MailExtraDataType>();
									innerList0.add(subList);
									int innerCount = innerSizes.get(index0);
									for (int j = 0; j < innerCount; j++) {
										MailExtraDataType innerItem;

										int unpackFieldInt;

										unpackFieldInt = PackUtil.unpackInt(reader);
										// Out-of-range key ordinals become
										// MailExtraDataType.DEFAULT; several bad ordinals in one
										// entry then fall onto the same key when zipped.
										if (unpackFieldInt >= 0 && unpackFieldInt < MailExtraDataType.valuesCached().length) {
											innerItem = MailExtraDataType.valuesCached()[unpackFieldInt];
										} else {
											innerItem = MailExtraDataType.DEFAULT;
										}

										subList.add(innerItem);
									}
									index0++;
								}
								List<List<String>> innerList1 = new ArrayList<List<String>>();
								int index1 = 0;
								for (MailMessage item : mailMessages) {
									List<String> subList = new ArrayList<String>();
									innerList1.add(subList);
									int innerCount = innerSizes.get(index1);
									for (int j = 0; j < innerCount; j++) {
										String innerItem;

										innerItem = PackUtil.unpackString(reader);

										subList.add(innerItem);
									}
									index1++;
								}
								int index2 = 0;
								for (MailMessage item : mailMessages) {
									List<MailExtraDataType> sublist0 = innerList0.get(index2);
									List<String> sublist1 = innerList1.get(index2);
									int size1 = innerSizes.get(index2);
									for (int sub = 0; sub < size1; sub++) {
										// EnumMap.put keeps the last value when a key repeats, so
										// a map can end up smaller than its count.
										item.extra.data.put(sublist0.get(sub), sublist1.get(sub));
									}
									index2++;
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
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								// Same three-pass scheme as the data map, with ResourceType keys
								// and int values.
								List<Integer> innerSizes = new ArrayList<Integer>();
								long entryCount = 0;
								for (MailMessage item : mailMessages) {
									item.extra.resourceAttachments = new EnumMap<ResourceType, Integer>(ResourceType.class);
									int entrySize = checkedSize(reader, PackUtil.unpackSize(reader), entryCount);
									entryCount += entrySize;
									innerSizes.add(entrySize);
								}
								List<List<ResourceType>> innerList0 = new ArrayList<List<ResourceType>>();
								int index0 = 0;
								for (MailMessage item : mailMessages) {
									List<ResourceType> subList = new ArrayList<ResourceType>();
									innerList0.add(subList);
									int innerCount = innerSizes.get(index0);
									for (int j = 0; j < innerCount; j++) {
										ResourceType innerItem;

										int unpackFieldInt;

										unpackFieldInt = PackUtil.unpackInt(reader);
										if (unpackFieldInt >= 0 && unpackFieldInt < ResourceType.valuesCached().length) {
											innerItem = ResourceType.valuesCached()[unpackFieldInt];
										} else {
											innerItem = ResourceType.DEFAULT;
										}

										subList.add(innerItem);
									}
									index0++;
								}
								List<List<Integer>> innerList1 = new ArrayList<List<Integer>>();
								int index1 = 0;
								for (MailMessage item : mailMessages) {
									List<Integer> subList = new ArrayList<Integer>();
									innerList1.add(subList);
									int innerCount = innerSizes.get(index1);
									for (int j = 0; j < innerCount; j++) {
										Integer innerItem;

										int unpackFieldInt;

										unpackFieldInt = PackUtil.unpackInt(reader);
										// Values are plain ints with no range check.
										innerItem = Integer.valueOf(unpackFieldInt);

										subList.add(innerItem);
									}
									index1++;
								}
								int index2 = 0;
								for (MailMessage item : mailMessages) {
									List<ResourceType> sublist0 = innerList0.get(index2);
									List<Integer> sublist1 = innerList1.get(index2);
									int size1 = innerSizes.get(index2);
									for (int sub = 0; sub < size1; sub++) {
										item.extra.resourceAttachments.put(sublist0.get(sub), sublist1.get(sub));
									}
									index2++;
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
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								// Same three-pass scheme again, with ItemType keys and int values.
								List<Integer> innerSizes = new ArrayList<Integer>();
								long entryCount = 0;
								for (MailMessage item : mailMessages) {
									item.extra.itemAttachments = new EnumMap<ItemType, Integer>(ItemType.class);
									int entrySize = checkedSize(reader, PackUtil.unpackSize(reader), entryCount);
									entryCount += entrySize;
									innerSizes.add(entrySize);
								}
								List<List<ItemType>> innerList0 = new ArrayList<List<ItemType>>();
								int index0 = 0;
								for (MailMessage item : mailMessages) {
									List<ItemType> subList = new ArrayList<ItemType>();
									innerList0.add(subList);
									int innerCount = innerSizes.get(index0);
									for (int j = 0; j < innerCount; j++) {
										ItemType innerItem;

										int unpackFieldInt;

										unpackFieldInt = PackUtil.unpackInt(reader);
										if (unpackFieldInt >= 0 && unpackFieldInt < ItemType.valuesCached().length) {
											innerItem = ItemType.valuesCached()[unpackFieldInt];
										} else {
											innerItem = ItemType.DEFAULT;
										}

										subList.add(innerItem);
									}
									index0++;
								}
								List<List<Integer>> innerList1 = new ArrayList<List<Integer>>();
								int index1 = 0;
								for (MailMessage item : mailMessages) {
									List<Integer> subList = new ArrayList<Integer>();
									innerList1.add(subList);
									int innerCount = innerSizes.get(index1);
									for (int j = 0; j < innerCount; j++) {
										Integer innerItem;

										int unpackFieldInt;

										unpackFieldInt = PackUtil.unpackInt(reader);
										innerItem = Integer.valueOf(unpackFieldInt);

										subList.add(innerItem);
									}
									index1++;
								}
								int index2 = 0;
								for (MailMessage item : mailMessages) {
									List<ItemType> sublist0 = innerList0.get(index2);
									List<Integer> sublist1 = innerList1.get(index2);
									int size1 = innerSizes.get(index2);
									for (int sub = 0; sub < size1; sub++) {
										item.extra.itemAttachments.put(sublist0.get(sub), sublist1.get(sub));
									}
									index2++;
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
							switch (this.shouldReadNext(16, reader)) {
							case READ:
								for (MailMessage item : mailMessages) {
									item.extra.opened = PackUtil.unpackBoolean(reader);
								}
								break;
							case ABORT:
								return false;
							default:
								break;
							}
						}

						// RewardDrop lists form their own nested block: one count per entry
						// creates blank drops, and then each drop field is filled across all drops
						// of all entries.
						if (reader.available() != 0) {
							switch (this.shouldReadNext(16, reader)) {
							case READ: {
								reader.beginBlock();
								long dropCount = 0;
								for (MailMessage item : mailMessages) {
									// dropCount keeps the total across entries. Example: with 4
									// bytes left at the second check, a first count of 3 and a
									// second count of 2 fail because 3 + 2 > 4.
									int nestedSize = checkedSize(reader, PackUtil.unpackSize(reader), dropCount);
									dropCount += nestedSize;
									item.extra.attachments = new ArrayList<RewardDrop>(nestedSize);
									for (int i = 0; i < nestedSize; ++i) {
										RewardDrop nestedItem = new RewardDrop();

										item.extra.attachments.add(nestedItem);
									}
								}

								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										for (MailMessage item : mailMessages) {
											// Drops are visited entry by entry, then in list order
											// within each entry, the same nesting that writeData
											// uses.
											for (RewardDrop drop : item.extra.attachments) {
												ItemType fieldValue;

												int unpackFieldInt;

												unpackFieldInt = PackUtil.unpackInt(reader);
												if (unpackFieldInt >= 0 && unpackFieldInt < ItemType.valuesCached().length) {
													fieldValue = ItemType.valuesCached()[unpackFieldInt];
												} else {
													fieldValue = ItemType.DEFAULT;
												}

												drop.itemType = fieldValue;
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
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										for (MailMessage item : mailMessages) {
											for (RewardDrop drop : item.extra.attachments) {
												ResourceType fieldValue;

												int unpackFieldInt;

												unpackFieldInt = PackUtil.unpackInt(reader);
												if (unpackFieldInt >= 0 && unpackFieldInt < ResourceType.valuesCached().length) {
													fieldValue = ResourceType.valuesCached()[unpackFieldInt];
												} else {
													fieldValue = ResourceType.DEFAULT;
												}

												drop.resourceType = fieldValue;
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
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										for (MailMessage item : mailMessages) {
											for (RewardDrop drop : item.extra.attachments) {
												// Quantities are raw ints with no range check.
												drop.quantity = PackUtil.unpackInt(reader);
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
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										for (MailMessage item : mailMessages) {
											for (RewardDrop drop : item.extra.attachments) {
												drop.wasHeroDrop = PackUtil.unpackBoolean(reader);
											}
										}
										break;
									case ABORT:
										return false;
									default:
										break;
									}
								}

								// Runes form a further nested block inside the attachments block,
								// with one count per drop and then one column per rune field.
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ: {
										reader.beginBlock();
										long runeTotal = 0;
										for (MailMessage item : mailMessages) {
											for (RewardDrop drop : item.extra.attachments) {
												// runeTotal bounds the sum of rune counts across
												// every drop of every entry, not per drop.
												int runeCount = checkedSize(reader, PackUtil.unpackSize(reader), runeTotal);
												runeTotal += runeCount;
												drop.rune = new ArrayList<RuneData>(runeCount);
												for (int i = 0; i < runeCount; ++i) {
													RuneData runeData = new RuneData();

													drop.rune.add(runeData);
												}
											}
										}

										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															runeData.iD = PackUtil.unpackLong(reader);
														}
													}
												}
												break;
											case ABORT:
												return false;
											default:
												break;
											}
										}

										// Each rune enum column (set, slot, rarity, hero
										// restriction) applies the same ordinal-or-DEFAULT
										// fallback on its own.
										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															RuneSetType fieldValue;

															int unpackFieldInt;

															unpackFieldInt = PackUtil.unpackInt(reader);
															if (unpackFieldInt >= 0 && unpackFieldInt < RuneSetType.valuesCached().length) {
																fieldValue = RuneSetType.valuesCached()[unpackFieldInt];
															} else {
																fieldValue = RuneSetType.DEFAULT;
															}

															runeData.type = fieldValue;
														}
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
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															RuneEquipSlot fieldValue;

															int unpackFieldInt;

															unpackFieldInt = PackUtil.unpackInt(reader);
															if (unpackFieldInt >= 0 && unpackFieldInt < RuneEquipSlot.valuesCached().length) {
																fieldValue = RuneEquipSlot.valuesCached()[unpackFieldInt];
															} else {
																fieldValue = RuneEquipSlot.DEFAULT;
															}

															runeData.slot = fieldValue;
														}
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
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															Rarity fieldValue;

															int unpackFieldInt;

															unpackFieldInt = PackUtil.unpackInt(reader);
															if (unpackFieldInt >= 0 && unpackFieldInt < Rarity.valuesCached().length) {
																fieldValue = Rarity.valuesCached()[unpackFieldInt];
															} else {
																fieldValue = Rarity.DEFAULT;
															}

															runeData.rarity = fieldValue;
														}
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
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															UnitType fieldValue;

															int unpackFieldInt;

															unpackFieldInt = PackUtil.unpackInt(reader);
															if (unpackFieldInt >= 0 && unpackFieldInt < UnitType.valuesCached().length) {
																fieldValue = UnitType.valuesCached()[unpackFieldInt];
															} else {
																fieldValue = UnitType.DEFAULT;
															}

															runeData.heroRestriction = fieldValue;
														}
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
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															runeData.level = PackUtil.unpackInt(reader);
														}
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
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															runeData.stars = PackUtil.unpackInt(reader);
														}
													}
												}
												break;
											case ABORT:
												return false;
											default:
												break;
											}
										}

										// Bonus maps use String keys and RuneBonusData values.
										// Counts and keys are read at this level, while the fields
										// of the values sit in a nested block of their own.
										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ: {
												List<Integer> innerSizes = new ArrayList<Integer>();
												long entryCount = 0;
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															runeData.bonuses = new HashMap<String, RuneBonusData>(0);
															int entrySize = checkedSize(reader, PackUtil.unpackSize(reader), entryCount);
															entryCount += entrySize;
															innerSizes.add(entrySize);
														}
													}
												}
												List<List<String>> innerList0 = new ArrayList<List<String>>();
												int index0 = 0;
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															List<String> subList = new ArrayList<String>();
															innerList0.add(subList);
															// innerSizes is indexed by a flat rune position
															// counted across all entries and drops, so every
															// pass here must walk entries, drops and runes in
															// the same nested order.
															int innerCount = innerSizes.get(index0);
															for (int j = 0; j < innerCount; j++) {
																String innerItem;

																innerItem = PackUtil.unpackString(reader);

																subList.add(innerItem);
															}
															index0++;
														}
													}
												}
												List<List<RuneBonusData>> innerList1 = new ArrayList<List<RuneBonusData>>();
												// Opens the block for the bonus value fields. It
												// matches the block that writeData opens after
												// writing the keys and is closed after the subLevel
												// column.
												reader.beginBlock();
												int index1 = 0;
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															List<RuneBonusData> subList = new ArrayList<RuneBonusData>();
															innerList1.add(subList);
															int innerCount = innerSizes.get(index1);
															for (int j = 0; j < innerCount; j++) {
																RuneBonusData innerItem;

																// Value objects start blank and are filled by the
																// statType, bonusType and subLevel columns that
																// follow.
																innerItem = new RuneBonusData();

																subList.add(innerItem);
															}
															index1++;
														}
													}
												}

												if (reader.available() != 0) {
													switch (this.shouldReadNext(16, reader)) {
													case READ: {
														// runeIndex restarts at 0 for each column and
														// selects the value list that belongs to the current
														// rune.
														int runeIndex = 0;
														for (MailMessage item : mailMessages) {
															for (RewardDrop drop : item.extra.attachments) {
																for (RuneData runeData : drop.rune) {
																	List<RuneBonusData> sublist1 = innerList1.get(runeIndex);
																	for (RuneBonusData innerItem : sublist1) {
																		innerItem.statType = PackUtil.unpackString(reader);
																	}
																	runeIndex++;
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
													switch (this.shouldReadNext(16, reader)) {
													case READ: {
														int runeIndex = 0;
														for (MailMessage item : mailMessages) {
															for (RewardDrop drop : item.extra.attachments) {
																for (RuneData runeData : drop.rune) {
																	List<RuneBonusData> sublist1 = innerList1.get(runeIndex);
																	for (RuneBonusData innerItem : sublist1) {
																		RuneBonusType field;

																		int unpackFieldInt;

																		unpackFieldInt = PackUtil.unpackInt(reader);
																		if (unpackFieldInt >= 0 && unpackFieldInt < RuneBonusType.valuesCached().length) {
																			field = RuneBonusType.valuesCached()[unpackFieldInt];
																		} else {
																			field = RuneBonusType.DEFAULT;
																		}

																		innerItem.bonusType = field;
																	}
																	runeIndex++;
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
													switch (this.shouldReadNext(16, reader)) {
													case READ: {
														int runeIndex = 0;
														for (MailMessage item : mailMessages) {
															for (RewardDrop drop : item.extra.attachments) {
																for (RuneData runeData : drop.rune) {
																	List<RuneBonusData> sublist1 = innerList1.get(runeIndex);
																	for (RuneBonusData innerItem : sublist1) {
																		innerItem.subLevel = PackUtil.unpackInt(reader);
																	}
																	runeIndex++;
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
												// Closes the bonus value block before the maps are
												// assembled; the zip below reads nothing from the
												// stream.
												reader.endBlock();

												int index2 = 0;
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															List<String> sublist0 = innerList0.get(index2);
															List<RuneBonusData> sublist1 = innerList1.get(index2);
															int size1 = innerSizes.get(index2);
															for (int sub = 0; sub < size1; sub++) {
																// HashMap.put keeps the last value for a repeated
																// key string.
																runeData.bonuses.put(sublist0.get(sub), sublist1.get(sub));
															}
															index2++;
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

										// fusionPoints comes after the bonus block, matching the
										// order in writeData.
										if (reader.available() != 0) {
											switch (this.shouldReadNext(16, reader)) {
											case READ:
												for (MailMessage item : mailMessages) {
													for (RewardDrop drop : item.extra.attachments) {
														for (RuneData runeData : drop.rune) {
															runeData.fusionPoints = PackUtil.unpackInt(reader);
														}
													}
												}
												break;
											case ABORT:
												return false;
											default:
												break;
											}
										}

										// Closes the rune block opened at the start of this
										// section.
										reader.endBlock();
										break;
									}
									case ABORT:
										return false;
									default:
										break;
									}
								}

								// Tier is read after the whole rune block, as the last drop
								// column.
								if (reader.available() != 0) {
									switch (this.shouldReadNext(16, reader)) {
									case READ:
										for (MailMessage item : mailMessages) {
											for (RewardDrop drop : item.extra.attachments) {
												drop.tier = PackUtil.unpackInt(reader);
											}
										}
										break;
									case ABORT:
										return false;
									default:
										break;
									}
								}

								// Closes the attachments block.
								reader.endBlock();
								break;
							}
							case ABORT:
								return false;
							default:
								break;
							}
						}

						// Closes the extras block.
						reader.endBlock();
						break;
					}
					case ABORT:
						return false;
					default:
						break;
					}
				}

				// Closes the outer block opened after the entry-count marker.
				reader.endBlock();
				break;
			}
			case ABORT:
				return false;
			default:
				break;
			}
		}
		// Also reached when nothing was left to read, which leaves the list as it was.
		return true;
	}

	/**
	 * Per-item V1 reader. With forceRead false it first needs remaining data and a packed 42, and
	 * returns without change otherwise; with true it assumes the caller already consumed the
	 * header. It then reads a packed count and lets each new MailMessage decode itself.
	 */
	public void innerReadV1(MessageReader reader, boolean forceRead) throws IOException {
		if (!forceRead) {
			if (reader.available() == 0) return;
			if (PackUtil.unpackInt(reader) != 42) return;
		}

		// The count is bounded by the remaining bytes, just like the counts in the column reader.
		int size0 = checkedSize(reader, PackUtil.unpackInt(reader), 0);
		mailMessages = new ArrayList<MailMessage>(size0);
		for (int i0 = 0; i0 < size0; i0++) {
			MailMessage item0 = new MailMessage();
			// Each entry decodes its own V1 fields from the same reader, in list order.
			item0.innerReadV1(reader, false);

			mailMessages.add(item0);
		}
	}

	@Override
	public String toString() {
		// Uses the list's own toString, which prints each entry in order.
		StringBuilder result = new StringBuilder();

		result.append("MailMessageUpdate [");
		result.append("mailMessages=" + mailMessages);
		result.append("]");

		return result.toString();
	}

	/**
	 * Writes the column-wise layout read by innerReadFieldMailMessages: the marker 16 before each
	 * section, and beginBlock/endBlock around the list, the extras, the attachments, the runes and
	 * the bonus values. Each field is written for all entries before the next field starts, and
	 * the order of sections and entries must match the reader exactly.
	 */
	@Override
	public void writeData(BufferWriter writer) throws IOException {
		// This marker and the outer block correspond to the reader's first shouldReadNext and
		// beginBlock.
		writer.write(16);
		writer.beginBlock();
		// The entry count goes first; the reader uses it to pre-create the entries.
		PackUtil.packInt(writer, this.mailMessages.size());
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packLong(writer, item.iD);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			// Enums travel as ordinals, so reordering enum constants changes how existing encoded
			// values are read.
			PackUtil.packInt(writer, item.type.ordinal());
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packString(writer, item.subject);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packString(writer, item.fromSender);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packLong(writer, item.sentDate);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packString(writer, item.message);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packBoolean(writer, item.opened);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packLong(writer, item.expiration);
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packBoolean(writer, item.persistent);
		}
		// Marker and block for the extras, followed by a marker for the data map, matching the two
		// checks in the reader.
		writer.write(16);
		writer.beginBlock();
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			// All counts come first, then all keys, then all values, matching the reader's three
			// passes.
			PackUtil.packInt(writer, item0.extra.data.size());
		}

		// Records each map's keys in the order they were written, so the value loop emits values
		// in the same order. Lookup is by map equality, so entries with equal EnumMaps share one
		// list, and it holds the same keys in ordinal order.
		Map<Map<MailExtraDataType, String>, List<MailExtraDataType>> subkeys0 = new HashMap<Map<MailExtraDataType, String>, List<MailExtraDataType>>();
		for (MailMessage item0 : this.mailMessages) {
			Set<MailExtraDataType> intermediate0 = item0.extra.data.keySet();
			subkeys0.put(item0.extra.data, new ArrayList<MailExtraDataType>());
			for (MailExtraDataType item1 : intermediate0) {
				PackUtil.packInt(writer, item1.ordinal());
				subkeys0.get(item0.extra.data).add(item1);
			}
		}

		for (MailMessage item0 : this.mailMessages) {
			for (MailExtraDataType item1 : subkeys0.get(item0.extra.data)) {
				PackUtil.packString(writer, item0.extra.data.get(item1));
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			PackUtil.packInt(writer, item0.extra.resourceAttachments.size());
		}

		Map<Map<ResourceType, Integer>, List<ResourceType>> subkeys0_2 = new HashMap<Map<ResourceType, Integer>, List<ResourceType>>();
		for (MailMessage item0 : this.mailMessages) {
			Set<ResourceType> intermediate0 = item0.extra.resourceAttachments.keySet();
			subkeys0_2.put(item0.extra.resourceAttachments, new ArrayList<ResourceType>());
			for (ResourceType item1 : intermediate0) {
				PackUtil.packInt(writer, item1.ordinal());
				subkeys0_2.get(item0.extra.resourceAttachments).add(item1);
			}
		}

		for (MailMessage item0 : this.mailMessages) {
			for (ResourceType item1 : subkeys0_2.get(item0.extra.resourceAttachments)) {
				PackUtil.packInt(writer, item0.extra.resourceAttachments.get(item1));
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			PackUtil.packInt(writer, item0.extra.itemAttachments.size());
		}

		Map<Map<ItemType, Integer>, List<ItemType>> subkeys0_2_2 = new HashMap<Map<ItemType, Integer>, List<ItemType>>();
		for (MailMessage item0 : this.mailMessages) {
			Set<ItemType> intermediate0 = item0.extra.itemAttachments.keySet();
			subkeys0_2_2.put(item0.extra.itemAttachments, new ArrayList<ItemType>());
			for (ItemType item1 : intermediate0) {
				PackUtil.packInt(writer, item1.ordinal());
				subkeys0_2_2.get(item0.extra.itemAttachments).add(item1);
			}
		}

		for (MailMessage item0 : this.mailMessages) {
			for (ItemType item1 : subkeys0_2_2.get(item0.extra.itemAttachments)) {
				PackUtil.packInt(writer, item0.extra.itemAttachments.get(item1));
			}
		}
		writer.write(16);
		for (MailMessage item : this.mailMessages) {
			PackUtil.packBoolean(writer, item.extra.opened);
		}
		// The attachments block starts with per-entry counts right after beginBlock and has no
		// marker of its own, as the reader expects.
		writer.write(16);
		writer.beginBlock();
		for (MailMessage item0 : this.mailMessages) {
			PackUtil.packInt(writer, item0.extra.attachments.size());
		}

		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				PackUtil.packInt(writer, item1.itemType.ordinal());
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				PackUtil.packInt(writer, item1.resourceType.ordinal());
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				PackUtil.packInt(writer, item1.quantity);
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				PackUtil.packBoolean(writer, item1.wasHeroDrop);
			}
		}
		// The rune block likewise starts with one count per drop right after beginBlock.
		writer.write(16);
		writer.beginBlock();
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				PackUtil.packInt(writer, item1.rune.size());
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packLong(writer, item2.iD);
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.type.ordinal());
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.slot.ordinal());
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.rarity.ordinal());
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.heroRestriction.ordinal());
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.level);
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.stars);
				}
			}
		}
		// One bonus-map count per rune, visited in the same entry, drop, rune order as every other
		// pass.
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.bonuses.size());
				}
			}
		}

		// Keys are written in each map's iteration order and recorded, so that the three value
		// columns below follow that same recorded order for the same map.
		Map<Map<String, RuneBonusData>, List<String>> subkeys0_3_2 = new HashMap<Map<String, RuneBonusData>, List<String>>();
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					Set<String> intermediate0 = item2.bonuses.keySet();
					subkeys0_3_2.put(item2.bonuses, new ArrayList<String>());
					for (String item3 : intermediate0) {
						PackUtil.packString(writer, item3);
						subkeys0_3_2.get(item2.bonuses).add(item3);
					}
				}
			}
		}
		// Opens the bonus value block, the one the reader opens after it has read all keys.
		writer.beginBlock();
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					for (String item3 : subkeys0_3_2.get(item2.bonuses)) {
						PackUtil.packString(writer, item2.bonuses.get(item3).statType);
					}
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					for (String item3 : subkeys0_3_2.get(item2.bonuses)) {
						PackUtil.packInt(writer, item2.bonuses.get(item3).bonusType.ordinal());
					}
				}
			}
		}
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					for (String item3 : subkeys0_3_2.get(item2.bonuses)) {
						PackUtil.packInt(writer, item2.bonuses.get(item3).subLevel);
					}
				}
			}
		}
		// Closes the bonus value block; fusionPoints follows inside the rune block.
		writer.endBlock();
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				for (RuneData item2 : item1.rune) {
					PackUtil.packInt(writer, item2.fusionPoints);
				}
			}
		}
		// Closes the rune block; tier follows as the last drop column.
		writer.endBlock();
		writer.write(16);
		for (MailMessage item0 : this.mailMessages) {
			for (RewardDrop item1 : item0.extra.attachments) {
				PackUtil.packInt(writer, item1.tier);
			}
		}
		// Closes the attachments, extras and outer blocks, in reverse order of opening.
		writer.endBlock();
		writer.endBlock();
		writer.endBlock();
	}

	/**
	 * Rejects negative counts and any count that, added to the elements already counted in the
	 * same pass, exceeds the bytes still unread, treating each element as needing at least one
	 * byte. Example: with 8 bytes unread and counted 5, size 4 gives 9 > 8 and throws IOException,
	 * while size 3 passes and is returned. counted is a long so the running total cannot overflow
	 * int.
	 */
	private static int checkedSize(MessageReader reader, int size, long counted) throws IOException {
		if (size < 0 || counted + size > reader.available()) {
			throw new IOException("Collection size " + size + " exceeds remaining message data");
		}
		return size;
	}

	/**
	 * Writes the V1 layout that innerReadV1 reads with forceRead false: a packed 42, a packed
	 * count, then each entry's own V1 encoding in list order.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer, 42);

		PackUtil.packInt(writer, mailMessages.size());
		for (MailMessage item0 : mailMessages) {
			item0.writeDataV1(writer);
		}
	}
}
