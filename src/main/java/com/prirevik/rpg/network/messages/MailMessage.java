/*
 * Carries one mail entry (id, type, subject, sender, sent date, body, opened and persistent flags,
 * expiration and a nested extra payload) and converts it to and from two wire layouts. The reader
 * constructor fills every field with a default, then chooses the layout from the first byte: the
 * tagged layout goes through innerRead, which reads the top-level fields and hands off to
 * innerReadFieldExtra for the nested payload, while the V1 layout goes through innerReadV1.
 * writeData and writeDataV1 are the write-side counterparts and emit fields in the same order
 * their readers consume them, so any change to field order has to be made on both sides. Readers
 * stop early when input runs out, and fields not yet reached keep their defaults.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.io.MessageReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MailMessage extends NetworkMessage {

	/**
	 * Both constructors give every field a non-null value before anything is read. writeData and
	 * writeDataV1 call type.ordinal() and extra.writeData or extra.writeDataV1 directly, so
	 * setting type or extra to null makes writing throw a NullPointerException.
	 */
	public Long iD;
	/**
	 * Goes on the wire as its ordinal, and readers map that ordinal back to a constant by
	 * position, so reordering MailType constants changes which type a stored number means.
	 */
	public MailType type;
	public String subject;
	public String fromSender;
	public Long sentDate;
	public String message;
	public Boolean opened;
	public Long expiration;
	public Boolean persistent;
	public MailExtra extra;
	
	/**
	 * Both constructors pass this same string to the superclass, and getFullName_Static returns
	 * it, so code without an instance sees the same name that instances carry.
	 */
	private final static String FULL_NAME = "MailMessage1";
	
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	/**
	 * Starts from the same defaults the reader constructor uses, giving an empty message that can
	 * be filled in and written.
	 */
	public MailMessage() {
		super(FULL_NAME);
		iD = 0L;
		type = MailType.DEFAULT;
		subject = "";
		fromSender = "";
		sentDate = 0L;
		message = "";
		opened = false;
		expiration = 0L;
		persistent = false;
		extra = new MailExtra();
	}
	
	/**
	 * Defaults are assigned before any reading, so a stream that ends early or aborts still leaves
	 * every field with a defined value.
	 */
	public MailMessage(MessageReader reader) throws IOException {
		super(FULL_NAME, reader);
		iD = 0L;
		type = MailType.DEFAULT;
		subject = "";
		fromSender = "";
		sentDate = 0L;
		message = "";
		opened = false;
		expiration = 0L;
		persistent = false;
		extra = new MailExtra();
		// An empty stream yields an all-default message marked as V1.
		if (reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}

		// '+' starts the tagged format, '*' followed by three zero bytes the V1 format
		int token = reader.read();
		switch (token) {
		// The version is not set on this path, and the boolean from innerRead is discarded, so an
		// aborted read still produces a message holding the fields read so far plus defaults for
		// the rest.
		case '+':
			innerRead(reader);
			return;
		case '*':
			// The || short-circuits, so reading stops at the first nonzero byte; for example '*',
			// 0, 5 consumes three bytes and returns with all defaults and no version set.
			if (reader.read() != 0 ||
					(reader.read() != 0 ||
					reader.read() != 0)) {
				return;
			}

			setVersion(GruntVersion.V1);
			// Passing true skips the 42 check before the first field, because the '*' header
			// already stands in that position.
			innerReadV1(reader, true);
			return;
		default:
			break;
		}

		// The token is printed as its int value, so an unknown first byte '#' appears in the
		// message as '35'.
		throw new RuntimeException("Incompatable grunt version '" + token + "'");
	}

	// Each field is preceded by a read decision: 1 reads the field, 2 aborts the read
	@SuppressWarnings({"all", "fallthrough"})
    protected boolean innerRead(MessageReader r) throws IOException {
		if (r.available() == 0) {
			return true;
		}

		// The 16 matches the byte writeData puts before each field. A decision that is neither
		// READ nor ABORT falls out of the switch, leaving the field unchanged, and reading moves
		// on to the next field.
		switch (shouldReadNext(16, r)) {
			case READ:
				iD = PackUtil.unpackLong(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				int value = PackUtil.unpackInt(r);
				// Out-of-range ordinals become DEFAULT instead of throwing. With three MailType
				// constants, 2 selects the third, while 3 or -1 both give DEFAULT.
				type = value >= 0 && value < MailType.valuesCached().length ? MailType.valuesCached()[value] : MailType.DEFAULT;
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				subject = PackUtil.unpackString(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				fromSender = PackUtil.unpackString(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				sentDate = PackUtil.unpackLong(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				message = PackUtil.unpackString(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				opened = PackUtil.unpackBoolean(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				expiration = PackUtil.unpackLong(r);
				break;
			case ABORT:
				return false;
		}

		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				persistent = PackUtil.unpackBoolean(r);
				break;
			case ABORT:
				return false;
		}

		// The overall result is whatever the nested payload read returns, so an ABORT inside the
		// payload also reports false.
		return !innerReadFieldExtra(r) ? false : true;
	}

	@SuppressWarnings({"all", "fallthrough"})
    protected boolean innerReadFieldExtra(MessageReader r) throws IOException {
		if (r.available() == 0) {
			return true;
		}

		switch (shouldReadNext(16, r)) {
			case READ:
				r.beginBlock();
				// A fresh MailExtra replaces the constructor default only when the payload is
				// actually present, so subfields that are never read come from MailExtra's own
				// defaults.
				extra = new MailExtra();
				if (r.available() != 0) {
					switch (shouldReadNext(16, r)) {
						case READ:
							// Maps are stored column-wise: one size, then every key, then every
							// value, and key i pairs with value i. For example, size 2 is followed
							// by two key ints and then two strings. This size is not passed
							// through checkedSize, and a negative value makes all three loops run
							// zero times, leaving the map empty.
							List size$extra_data = new ArrayList();
							// Keys come from MailExtraDataType ordinals, and any out-of-range
							// ordinal becomes DEFAULT, so several bad keys collapse into one
							// entry. A later put on a repeated key overwrites the earlier one, so
							// the map can hold fewer entries than the size says.
							extra.data = new EnumMap(MailExtraDataType.class);
							int tempSize0 = PackUtil.unpackSize(r);
							size$extra_data.add(tempSize0);
							List<List> extra_data$key = new ArrayList();
							extra_data$key.add(new ArrayList());
							for (int v1 = 0; v1 < ((Integer)size$extra_data.get(0)).intValue(); v1++) {
								int value = PackUtil.unpackInt(r);
								if (value >= 0 && value < MailExtraDataType.valuesCached().length) {
									MailExtraDataType element = MailExtraDataType.valuesCached()[value];
									((List)extra_data$key.get(0)).add(element);
								} else {
									MailExtraDataType element = MailExtraDataType.DEFAULT;
									((List)extra_data$key.get(0)).add(element);
								}
							}
							List<List> extra_data$v = new ArrayList();
							extra_data$v.add(new ArrayList());
							// The value loop reuses the same recorded size, so exactly as many
							// strings are read as keys were read.
							for (int v1 = 0; v1 < ((Integer)size$extra_data.get(0)).intValue(); v1++) {
								String element = PackUtil.unpackString(r);
								((List)extra_data$v.get(0)).add(element);
							}
							List _$extra_data_$v_0 = (List)extra_data$key.get(0);
							List _$extra_data_$value_0 = (List)extra_data$v.get(0);
							// Pairing reads nothing from the stream. It only joins the two
							// buffered columns by index.
							for (int i = 0; i < ((Integer)size$extra_data.get(0)).intValue(); i++) {
								((Map)extra.data).put(_$extra_data_$v_0.get(i), _$extra_data_$value_0.get(i));
							}
							break;
						case ABORT:
							return false;
					}
				}

				// Same column layout as the data map, with ResourceType keys and int values.
				if (r.available() != 0) {
					switch (shouldReadNext(16, r)) {
						case READ:
							List size$extra_resourceAttachments = new ArrayList();
							extra.resourceAttachments = new EnumMap(ResourceType.class);
							int tempSize0 = PackUtil.unpackSize(r);
							size$extra_resourceAttachments.add(tempSize0);
							List<List> extra_resourceAttachments$key = new ArrayList();
							extra_resourceAttachments$key.add(new ArrayList());
							for (int v1 = 0; v1 < ((Integer)size$extra_resourceAttachments.get(0)).intValue(); v1++) {
								int value = PackUtil.unpackInt(r);
								if (value >= 0 && value < ResourceType.valuesCached().length) {
									ResourceType element = ResourceType.valuesCached()[value];
									((List)extra_resourceAttachments$key.get(0)).add(element);
								} else {
									ResourceType element = ResourceType.DEFAULT;
									((List)extra_resourceAttachments$key.get(0)).add(element);
								}
							}
							List<List> extra_resourceAttachments$v = new ArrayList();
							extra_resourceAttachments$v.add(new ArrayList());
							for (int v1 = 0; v1 < ((Integer)size$extra_resourceAttachments.get(0)).intValue(); v1++) {
								int element = PackUtil.unpackInt(r);
								((List)extra_resourceAttachments$v.get(0)).add(element);
							}
							List _$extra_resourceAttachments_$v_0 = (List)extra_resourceAttachments$key.get(0);
							List _$extra_resourceAttachments_$value_0 = (List)extra_resourceAttachments$v.get(0);
							for (int i = 0; i < ((Integer)size$extra_resourceAttachments.get(0)).intValue(); i++) {
								((Map)extra.resourceAttachments).put(_$extra_resourceAttachments_$v_0.get(i), _$extra_resourceAttachments_$value_0.get(i));
							}
							break;
						case ABORT:
							return false;
					}
				}

				// Same column layout again, with ItemType keys and int values.
				if (r.available() != 0) {
					switch (shouldReadNext(16, r)) {
						case READ:
							List size$extra_itemAttachments = new ArrayList();
							extra.itemAttachments = new EnumMap(ItemType.class);
							int tempSize0 = PackUtil.unpackSize(r);
							size$extra_itemAttachments.add(tempSize0);
							List<List> extra_itemAttachments$key = new ArrayList();
							extra_itemAttachments$key.add(new ArrayList());
							for (int v1 = 0; v1 < ((Integer)size$extra_itemAttachments.get(0)).intValue(); v1++) {
								int value = PackUtil.unpackInt(r);
								if (value >= 0 && value < ItemType.valuesCached().length) {
									ItemType element = ItemType.valuesCached()[value];
									((List)extra_itemAttachments$key.get(0)).add(element);
								} else {
									ItemType element = ItemType.DEFAULT;
									((List)extra_itemAttachments$key.get(0)).add(element);
								}
							}
							List<List> extra_itemAttachments$v = new ArrayList();
							extra_itemAttachments$v.add(new ArrayList());
							for (int v1 = 0; v1 < ((Integer)size$extra_itemAttachments.get(0)).intValue(); v1++) {
								int element = PackUtil.unpackInt(r);
								((List)extra_itemAttachments$v.get(0)).add(element);
							}
							List _$extra_itemAttachments_$v_0 = (List)extra_itemAttachments$key.get(0);
							List _$extra_itemAttachments_$value_0 = (List)extra_itemAttachments$v.get(0);
							for (int i = 0; i < ((Integer)size$extra_itemAttachments.get(0)).intValue(); i++) {
								((Map)extra.itemAttachments).put(_$extra_itemAttachments_$v_0.get(i), _$extra_itemAttachments_$value_0.get(i));
							}
							break;
						case ABORT:
							return false;
					}
				}

				if (r.available() != 0) {
					switch (shouldReadNext(16, r)) {
						case READ:
							extra.opened = PackUtil.unpackBoolean(r);
							break;
						case ABORT:
							return false;
					}
				}

				// The attachment list sits in its own block and is stored column-wise. One size
				// comes first, then each RewardDrop column for all elements in turn: itemType,
				// resourceType, quantity, wasHeroDrop, the rune sub-block, then tier. With two
				// drops, two itemType ints are followed by two resourceType ints, and so on.
				if (r.available() != 0) {
					switch (shouldReadNext(16, r)) {
						case READ:
							r.beginBlock();
							// A count larger than the bytes left in the reader throws an
							// IOException before any list is allocated. For example, a size of
							// 1000 with 40 bytes remaining is rejected.
							int size$extra_attachments_cell0 = checkedSize(PackUtil.unpackSize(r), r);
							extra.attachments = new ArrayList(size$extra_attachments_cell0);
							// Empty RewardDrop objects are created up front, so each later column
							// pass can fill one field by walking the list in order.
							for (int v1 = 0; v1 < size$extra_attachments_cell0; v1++) {
								RewardDrop v = new RewardDrop();
								extra.attachments.add(v);
							}
							if (r.available() != 0) {
								switch (shouldReadNext(16, r)) {
									case READ:
										Iterator i$extra_attachments_cell0 = extra.attachments.iterator();
										while (i$extra_attachments_cell0.hasNext()) {
											RewardDrop tcell0 = (RewardDrop)i$extra_attachments_cell0.next();
											int value = PackUtil.unpackInt(r);
											// Each attachment's item type uses the same
											// out-of-range-to-DEFAULT rule as the top-level type.
											if (value >= 0 && value < ItemType.valuesCached().length) {
												ItemType element = ItemType.valuesCached()[value];
												tcell0.itemType = element;
											} else {
												ItemType element = ItemType.DEFAULT;
												tcell0.itemType = element;
											}
										}
										break;
									case ABORT:
										return false;
								}
							}

							if (r.available() != 0) {
								switch (shouldReadNext(16, r)) {
									case READ:
										Iterator i$extra_attachments_cell1 = extra.attachments.iterator();
										while (i$extra_attachments_cell1.hasNext()) {
											RewardDrop tcell1 = (RewardDrop)i$extra_attachments_cell1.next();
											int value = PackUtil.unpackInt(r);
											if (value >= 0 && value < ResourceType.valuesCached().length) {
												ResourceType element = ResourceType.valuesCached()[value];
												tcell1.resourceType = element;
											} else {
												ResourceType element = ResourceType.DEFAULT;
												tcell1.resourceType = element;
											}
										}
										break;
									case ABORT:
										return false;
								}
							}

							// Quantities are read as one int per drop, in list order.
							if (r.available() != 0) {
								switch (shouldReadNext(16, r)) {
									case READ:
										Iterator i$extra_attachments_cell2 = extra.attachments.iterator();
										while (i$extra_attachments_cell2.hasNext()) {
											RewardDrop tcell2 = (RewardDrop)i$extra_attachments_cell2.next();
											tcell2.quantity = PackUtil.unpackInt(r);
										}
										break;
									case ABORT:
										return false;
								}
							}

							if (r.available() != 0) {
								switch (shouldReadNext(16, r)) {
									case READ:
										Iterator i$extra_attachments_cell3 = extra.attachments.iterator();
										while (i$extra_attachments_cell3.hasNext()) {
											RewardDrop tcell3 = (RewardDrop)i$extra_attachments_cell3.next();
											tcell3.wasHeroDrop = PackUtil.unpackBoolean(r);
										}
										break;
									case ABORT:
										return false;
								}
							}

							// Runes use a nested block. First every drop's rune count is read,
							// then each RuneData column runs across all drops and their runes in
							// drop-then-rune order. Drops with 1 and 2 runes give counts 1 and 2,
							// followed by three iD longs.
							if (r.available() != 0) {
								switch (shouldReadNext(16, r)) {
									case READ:
										r.beginBlock();
										Iterator i$extra_attachments_cell4 = extra.attachments.iterator();
										while (i$extra_attachments_cell4.hasNext()) {
											RewardDrop tcell4 = (RewardDrop)i$extra_attachments_cell4.next();
											// Each drop's rune count is checked against the
											// remaining bytes separately, so one oversized count
											// throws even if earlier drops were valid.
											int size$rune = checkedSize(PackUtil.unpackSize(r), r);
											tcell4.rune = new ArrayList(size$rune);
											for (int v2 = 0; v2 < size$rune; v2++) {
												RuneData v3 = new RuneData();
												tcell4.rune.add(v3);
											}
										}
										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell5 = extra.attachments.iterator();
													while (i$extra_attachments_cell5.hasNext()) {
														RewardDrop tcell5 = (RewardDrop)i$extra_attachments_cell5.next();
														Iterator i$rune_cell0 = tcell5.rune.iterator();
														while (i$rune_cell0.hasNext()) {
															RuneData tcell_v3_0 = (RuneData)i$rune_cell0.next();
															tcell_v3_0.iD = PackUtil.unpackLong(r);
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell6 = extra.attachments.iterator();
													while (i$extra_attachments_cell6.hasNext()) {
														RewardDrop tcell6 = (RewardDrop)i$extra_attachments_cell6.next();
														Iterator i$rune_cell1 = tcell6.rune.iterator();
														while (i$rune_cell1.hasNext()) {
															RuneData tcell_v3_1 = (RuneData)i$rune_cell1.next();
															int value = PackUtil.unpackInt(r);
															// The enum-valued rune columns (set type, slot,
															// rarity, hero restriction) each map an out-of-range
															// ordinal to that enum's DEFAULT.
															if (value >= 0 && value < RuneSetType.valuesCached().length) {
																RuneSetType element = RuneSetType.valuesCached()[value];
																tcell_v3_1.type = element;
															} else {
																RuneSetType element = RuneSetType.DEFAULT;
																tcell_v3_1.type = element;
															}
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell7 = extra.attachments.iterator();
													while (i$extra_attachments_cell7.hasNext()) {
														RewardDrop tcell7 = (RewardDrop)i$extra_attachments_cell7.next();
														Iterator i$rune_cell2 = tcell7.rune.iterator();
														while (i$rune_cell2.hasNext()) {
															RuneData tcell_v3_2 = (RuneData)i$rune_cell2.next();
															int value = PackUtil.unpackInt(r);
															if (value >= 0 && value < RuneEquipSlot.valuesCached().length) {
																RuneEquipSlot element = RuneEquipSlot.valuesCached()[value];
																tcell_v3_2.slot = element;
															} else {
																RuneEquipSlot element = RuneEquipSlot.DEFAULT;
																tcell_v3_2.slot = element;
															}
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell8 = extra.attachments.iterator();
													while (i$extra_attachments_cell8.hasNext()) {
														RewardDrop tcell8 = (RewardDrop)i$extra_attachments_cell8.next();
														Iterator i$rune_cell3 = tcell8.rune.iterator();
														while (i$rune_cell3.hasNext()) {
															RuneData tcell_v3_3 = (RuneData)i$rune_cell3.next();
															int value = PackUtil.unpackInt(r);
															if (value >= 0 && value < Rarity.valuesCached().length) {
																Rarity element = Rarity.valuesCached()[value];
																tcell_v3_3.rarity = element;
															} else {
																Rarity element = Rarity.DEFAULT;
																tcell_v3_3.rarity = element;
															}
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell9 = extra.attachments.iterator();
													while (i$extra_attachments_cell9.hasNext()) {
														RewardDrop tcell9 = (RewardDrop)i$extra_attachments_cell9.next();
														Iterator i$rune_cell4 = tcell9.rune.iterator();
														while (i$rune_cell4.hasNext()) {
															RuneData tcell_v3_4 = (RuneData)i$rune_cell4.next();
															int value = PackUtil.unpackInt(r);
															if (value >= 0 && value < UnitType.valuesCached().length) {
																UnitType element = UnitType.valuesCached()[value];
																tcell_v3_4.heroRestriction = element;
															} else {
																UnitType element = UnitType.DEFAULT;
																tcell_v3_4.heroRestriction = element;
															}
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell10 = extra.attachments.iterator();
													while (i$extra_attachments_cell10.hasNext()) {
														RewardDrop tcell10 = (RewardDrop)i$extra_attachments_cell10.next();
														Iterator i$rune_cell5 = tcell10.rune.iterator();
														while (i$rune_cell5.hasNext()) {
															RuneData tcell_v3_5 = (RuneData)i$rune_cell5.next();
															tcell_v3_5.level = PackUtil.unpackInt(r);
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell11 = extra.attachments.iterator();
													while (i$extra_attachments_cell11.hasNext()) {
														RewardDrop tcell11 = (RewardDrop)i$extra_attachments_cell11.next();
														Iterator i$rune_cell6 = tcell11.rune.iterator();
														while (i$rune_cell6.hasNext()) {
															RuneData tcell_v3_6 = (RuneData)i$rune_cell6.next();
															tcell_v3_6.stars = PackUtil.unpackInt(r);
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										// Each rune's bonus map is read in passes. First every
										// rune's size, then every rune's keys, then a block of
										// value columns (statType, bonusType, subLevel) across all
										// bonuses, and finally the pairing step. bonuses$size,
										// bonuses$key, bonuses$v and the merge counter all index
										// runes by their position in drop-then-rune order. Runes
										// with 2 and 1 bonuses give sizes [2, 1] and key lists
										// [[k1, k2], [k3]].
										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													List bonuses$size = new ArrayList();
													Iterator i$extra_attachments_cell12 = extra.attachments.iterator();
													while (i$extra_attachments_cell12.hasNext()) {
														RewardDrop tcell12 = (RewardDrop)i$extra_attachments_cell12.next();
														Iterator i$rune_cell7 = tcell12.rune.iterator();
														while (i$rune_cell7.hasNext()) {
															RuneData tcell_v3_7 = (RuneData)i$rune_cell7.next();
															tcell_v3_7.bonuses = new HashMap(0);
															// Bonus sizes are not passed through checkedSize. A
															// negative size makes that rune's key and value
															// loops run zero times, so its map stays empty.
															int tempSize0 = PackUtil.unpackSize(r);
															bonuses$size.add(tempSize0);
														}
													}
													List<List> bonuses$key = new ArrayList();
													int bonuses$key$pos = 0;
													Iterator i$extra_attachments_cell13 = extra.attachments.iterator();
													while (i$extra_attachments_cell13.hasNext()) {
														RewardDrop tcell13 = (RewardDrop)i$extra_attachments_cell13.next();
														Iterator i$rune_cell8 = tcell13.rune.iterator();
														while (i$rune_cell8.hasNext()) {
															RuneData tcell_v3_8 = (RuneData)i$rune_cell8.next();
															bonuses$key.add(new ArrayList());
															for (int v4 = 0; v4 < ((Integer)bonuses$size.get(bonuses$key$pos)).intValue(); v4++) {
																String element = PackUtil.unpackString(r);
																((List)bonuses$key.get(bonuses$key$pos)).add(element);
															}
															bonuses$key$pos++;
														}
													}
													List<List> bonuses$v = new ArrayList();
													int bonuses$v$pos = 0;
													// The value columns get their own block, opened
													// after the key strings and closed before the
													// pairing step.
													r.beginBlock();
													Iterator i$extra_attachments_cell14 = extra.attachments.iterator();
													while (i$extra_attachments_cell14.hasNext()) {
														RewardDrop tcell14 = (RewardDrop)i$extra_attachments_cell14.next();
														Iterator i$rune_cell9 = tcell14.rune.iterator();
														while (i$rune_cell9.hasNext()) {
															RuneData tcell_v3_9 = (RuneData)i$rune_cell9.next();
															// Placeholder RuneBonusData objects are created per
															// rune before any value column is read, so each
															// column pass can walk them in order.
															bonuses$v.add(new ArrayList());
															for (int v4 = 0; v4 < ((Integer)bonuses$size.get(bonuses$v$pos)).intValue(); v4++) {
																RuneBonusData element = new RuneBonusData();
																((List)bonuses$v.get(bonuses$v$pos)).add(element);
															}
															bonuses$v$pos++;
														}
													}
													if (r.available() != 0) {
														switch (shouldReadNext(16, r)) {
															case READ:
																// The position counter is reset because each column
																// pass walks the runes from the first one again.
																bonuses$v$pos = 0;
																Iterator i$extra_attachments_cell15 = extra.attachments.iterator();
																while (i$extra_attachments_cell15.hasNext()) {
																	RewardDrop tcell15 = (RewardDrop)i$extra_attachments_cell15.next();
																	Iterator i$rune_cell10 = tcell15.rune.iterator();
																	while (i$rune_cell10.hasNext()) {
																		RuneData tcell_v3_10 = (RuneData)i$rune_cell10.next();
																		Iterator i$bonuses_v_cell0 = ((List)bonuses$v.get(bonuses$v$pos)).iterator();
																		while (i$bonuses_v_cell0.hasNext()) {
																			RuneBonusData tcell_v4_0 = (RuneBonusData)i$bonuses_v_cell0.next();
																			tcell_v4_0.statType = PackUtil.unpackString(r);
																		}
																		bonuses$v$pos++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}

													if (r.available() != 0) {
														switch (shouldReadNext(16, r)) {
															case READ:
																bonuses$v$pos = 0;
																Iterator i$extra_attachments_cell16 = extra.attachments.iterator();
																while (i$extra_attachments_cell16.hasNext()) {
																	RewardDrop tcell16 = (RewardDrop)i$extra_attachments_cell16.next();
																	Iterator i$rune_cell11 = tcell16.rune.iterator();
																	while (i$rune_cell11.hasNext()) {
																		RuneData tcell_v3_11 = (RuneData)i$rune_cell11.next();
																		Iterator i$bonuses_v_cell1 = ((List)bonuses$v.get(bonuses$v$pos)).iterator();
																		while (i$bonuses_v_cell1.hasNext()) {
																			RuneBonusData tcell_v4_1 = (RuneBonusData)i$bonuses_v_cell1.next();
																			int value = PackUtil.unpackInt(r);
																			if (value >= 0 && value < RuneBonusType.valuesCached().length) {
																				RuneBonusType element = RuneBonusType.valuesCached()[value];
																				tcell_v4_1.bonusType = element;
																			} else {
																				RuneBonusType element = RuneBonusType.DEFAULT;
																				tcell_v4_1.bonusType = element;
																			}
																		}
																		bonuses$v$pos++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}

													if (r.available() != 0) {
														switch (shouldReadNext(16, r)) {
															case READ:
																bonuses$v$pos = 0;
																Iterator i$extra_attachments_cell17 = extra.attachments.iterator();
																while (i$extra_attachments_cell17.hasNext()) {
																	RewardDrop tcell17 = (RewardDrop)i$extra_attachments_cell17.next();
																	Iterator i$rune_cell12 = tcell17.rune.iterator();
																	while (i$rune_cell12.hasNext()) {
																		RuneData tcell_v3_12 = (RuneData)i$rune_cell12.next();
																		Iterator i$bonuses_v_cell2 = ((List)bonuses$v.get(bonuses$v$pos)).iterator();
																		while (i$bonuses_v_cell2.hasNext()) {
																			RuneBonusData tcell_v4_2 = (RuneBonusData)i$bonuses_v_cell2.next();
																			tcell_v4_2.subLevel = PackUtil.unpackInt(r);
																		}
																		bonuses$v$pos++;
																	}
																}
																break;
															case ABORT:
																return false;
														}
													}

													// The block is closed before pairing, since pairing
													// only combines lists already in memory and reads
													// nothing.
													r.endBlock();
													int bonuses$h = 0;
													Iterator i$extra_attachments_cell18 = extra.attachments.iterator();
													while (i$extra_attachments_cell18.hasNext()) {
														RewardDrop tcell18 = (RewardDrop)i$extra_attachments_cell18.next();
														Iterator i$rune_cell13 = tcell18.rune.iterator();
														while (i$rune_cell13.hasNext()) {
															RuneData tcell_v3_13 = (RuneData)i$rune_cell13.next();
															// The key at index i pairs with the value object at
															// index i for the same rune. A repeated
															// statType-independent key string replaces the
															// earlier bonus in that rune's HashMap.
															List _$bonuses_$key_0 = (List)bonuses$key.get(bonuses$h);
															List _$bonuses_$value_0 = (List)bonuses$v.get(bonuses$h);
															for (int i = 0; i < ((Integer)bonuses$size.get(bonuses$h)).intValue(); i++) {
																((Map)tcell_v3_13.bonuses).put(_$bonuses_$key_0.get(i), _$bonuses_$value_0.get(i));
															}
															bonuses$h++;
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										// Fusion points follow the bonus maps and are still inside
										// the rune block.
										if (r.available() != 0) {
											switch (shouldReadNext(16, r)) {
												case READ:
													Iterator i$extra_attachments_cell19 = extra.attachments.iterator();
													while (i$extra_attachments_cell19.hasNext()) {
														RewardDrop tcell19 = (RewardDrop)i$extra_attachments_cell19.next();
														Iterator i$rune_cell14 = tcell19.rune.iterator();
														while (i$rune_cell14.hasNext()) {
															RuneData tcell_v3_14 = (RuneData)i$rune_cell14.next();
															tcell_v3_14.fusionPoints = PackUtil.unpackInt(r);
														}
													}
													break;
												case ABORT:
													return false;
											}
										}

										// Closes the rune block, so tier, the last attachment
										// column, is read at the attachment block level.
										r.endBlock();
										break;
									case ABORT:
										return false;
								}
							}

							if (r.available() != 0) {
								switch (shouldReadNext(16, r)) {
									case READ:
										Iterator i$extra_attachments_cell20 = extra.attachments.iterator();
										while (i$extra_attachments_cell20.hasNext()) {
											RewardDrop tcell20 = (RewardDrop)i$extra_attachments_cell20.next();
											tcell20.tier = PackUtil.unpackInt(r);
										}
										break;
									case ABORT:
										return false;
								}
							}

							// Closes the attachment block, and the endBlock below closes the
							// payload block, so the nesting depth returns to what it was before
							// innerReadFieldExtra ran.
							r.endBlock();
							break;
						case ABORT:
							return false;
					}
				}

				r.endBlock();
				break;
			case ABORT:
				return false;
		}

		return true;
	}

	// A list of n elements is followed by at least n bytes of element data
	private static int checkedSize(int size, MessageReader r) throws IOException {
		if (size < 0 || size > r.available()) {
			throw new IOException("Invalid list size " + size);
		}
		return size;
	}

	/**
	 * Reads the V1 layout, where a packed int 42 comes before every field. Reading stops without
	 * error when input ends or a marker is not 42, and every field not yet reached keeps its
	 * current value. With shouldRead false the first marker is checked too; the constructor passes
	 * true because the '*' header occupies that place.
	 */
	public void innerReadV1(MessageReader r, boolean shouldRead) throws IOException {
		// When shouldRead is true the && short-circuits, so nothing is consumed before iD.
		if (!shouldRead && (r.available() == 0 || PackUtil.unpackInt(r) != 42)) {
			return;
		}

		iD = PackUtil.unpackLong(r);
		// The marker is consumed even when it is not 42, so after an early return the reader is
		// positioned just past the bad marker.
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		int value = PackUtil.unpackInt(r);
		// Uses the same ordinal-to-enum fallback as the tagged reader: an out-of-range value gives
		// DEFAULT.
		type = value >= 0 && value < MailType.valuesCached().length ? MailType.valuesCached()[value] : MailType.DEFAULT;
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		subject = PackUtil.unpackString(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		fromSender = PackUtil.unpackString(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		sentDate = PackUtil.unpackLong(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		message = PackUtil.unpackString(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		opened = PackUtil.unpackBoolean(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		expiration = PackUtil.unpackLong(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		persistent = PackUtil.unpackBoolean(r);
		if (r.available() == 0 || PackUtil.unpackInt(r) != 42) {
			return;
		}

		// The payload is replaced only after the marker preceding it has checked out.
		// MailExtra.innerReadV1 receives false, so it checks its own leading marker itself.
		extra = new MailExtra();
		extra.innerReadV1(r, false);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("MailMessage [");
		result.append("iD=" + iD);
		result.append(", type=" + type);
		result.append(", subject=" + subject);
		result.append(", fromSender=" + fromSender);
		result.append(", sentDate=" + sentDate);
		result.append(", message=" + message);
		result.append(", opened=" + opened);
		result.append(", expiration=" + expiration);
		result.append(", persistent=" + persistent);
		result.append(", extra=" + extra);
		result.append("]");
		return result.toString();
	}

	/**
	 * Writes the tagged layout with a 16 byte before each field, which is the value the readers
	 * pass to shouldReadNext. The field order here must stay identical to innerRead and
	 * innerReadFieldExtra, because the reader matches fields by position, not by name.
	 */
	public void writeData(com.prirevik.grunt.translate.io.BufferWriter r) throws IOException {
		r.write(16);
		PackUtil.packLong(r, iD);
		r.write(16);
		// Only the ordinal is written, so the reader depends on both sides having the same
		// MailType constant order.
		PackUtil.packInt(r, type.ordinal());
		r.write(16);
		PackUtil.packString(r, subject);
		r.write(16);
		PackUtil.packString(r, fromSender);
		r.write(16);
		PackUtil.packLong(r, sentDate);
		r.write(16);
		PackUtil.packString(r, message);
		r.write(16);
		PackUtil.packBoolean(r, opened);
		r.write(16);
		PackUtil.packLong(r, expiration);
		r.write(16);
		PackUtil.packBoolean(r, persistent);
		r.write(16);
		// The block around the payload pairs with the beginBlock and endBlock at the outer level
		// of innerReadFieldExtra, so MailExtra.writeData must emit its subfields in the order that
		// method reads them.
		r.beginBlock();
		extra.writeData(r);
		r.endBlock();
	}

	/**
	 * Writes the V1 layout, putting a 42 marker before each field, including the one before the
	 * payload, which matches each check innerReadV1 makes. The '*' header that the reader
	 * constructor looks for is not written here.
	 */
	public void writeDataV1(com.prirevik.grunt.translate.io.BufferWriter r) throws IOException {
		PackUtil.packInt(r, 42);
		PackUtil.packLong(r, iD);
		PackUtil.packInt(r, 42);
		// The type is written as its ordinal, just as in writeData, so V1 data is also tied to the
		// MailType constant order.
		PackUtil.packInt(r, type.ordinal());
		PackUtil.packInt(r, 42);
		PackUtil.packString(r, subject);
		PackUtil.packInt(r, 42);
		PackUtil.packString(r, fromSender);
		PackUtil.packInt(r, 42);
		PackUtil.packLong(r, sentDate);
		PackUtil.packInt(r, 42);
		PackUtil.packString(r, message);
		PackUtil.packInt(r, 42);
		PackUtil.packBoolean(r, opened);
		PackUtil.packInt(r, 42);
		PackUtil.packLong(r, expiration);
		PackUtil.packInt(r, 42);
		PackUtil.packBoolean(r, persistent);
		PackUtil.packInt(r, 42);
		extra.writeDataV1(r);
	}
}
