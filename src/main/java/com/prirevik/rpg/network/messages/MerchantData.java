/*
 * Carries a merchant's state to and from a byte stream: refresh and expiry times, stamina memory,
 * cooldown end, an unlock flag, and a list of offered items with nested reward drops, runes and
 * rune bonus maps. The stream constructor picks a layout from a leading byte. It routes to
 * innerReadV1 for the older row-by-row layout, which puts a packed 42 before every field, or to
 * innerRead for the current layout. In the current layout a 0x10 marker precedes each field, and
 * collections are written column by column inside nested begin/end blocks: a count, then one value
 * per element for each attribute in turn. Binding.writeData and innerReadFieldInventory must keep
 * the same field order and block nesting, because values are matched to elements only by their
 * position in each column.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.common.serialization.PackUtil;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.io.BufferWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is public and boxed, and both readers assign into the same instance in place, so a
 * stream that stops early leaves the later fields at the initial values declared at the bottom of
 * the class.
 */
public class MerchantData extends NetworkMessage { 
	/**
	 * Name handed to NetworkMessage by both constructors and returned without an instance by
	 * getFullName_Static.
	 */
	private static final String FULL_NAME = "MerchantData1";
	 
	
	/**
	 * Creates a message with every field at its declared default, such as an empty inventory and
	 * permUnlocked false, ready to be filled and sent with writeData or writeDataV1.
	 */
	public MerchantData() { 
		super(FULL_NAME); 
	}
    
	/**
	 * Decodes a message after NetworkMessage has taken its own part of the stream; an exhausted
	 * stream yields a V1 message with all defaults, otherwise the next byte chooses the layout.
	 */
	public MerchantData(MessageReader stream) throws IOException  {
		super(FULL_NAME, stream);
		if (stream.available() == 0) {
			this.setVersion(GruntVersion.V1);
		} else {
			// 42 marks the V1 layout, 43 the current layout
			int version = stream.read();
			switch (version) {
			case 42:
				// The three bytes after 42 must all be zero for the V1 path; because &&
				// short-circuits, the first non-zero byte ends the checks, so one to three bytes
				// are consumed and the constructor returns with all fields at their defaults.
				if (stream.read() == 0 && stream.read() == 0 && stream.read() == 0) {
					this.setVersion(GruntVersion.V1);
					// Passing true tells innerReadV1 that its first 42 marker has already been
					// consumed here, so it starts directly with nextAutoRefresh.
					innerReadV1(stream, true);
					return;
				}
				return;
			
			case 43:
				// The boolean result of innerRead is not checked, so after an ABORT the message
				// keeps whatever fields were filled before it.
				innerRead(stream);
				break;
				
			default:
				// Any other leading byte, for example 44, ends construction with an unchecked
				// exception rather than an IOException.
				throw new RuntimeException("Incompatable grunt version '" + version + "'");
			}
		}
	}
	
	public static String getFullName_Static() { return FULL_NAME; }
	
	/**
	 * Reads the top-level fields in write order: nextAutoRefresh, inventory, staminaMemory,
	 * expiration, cooldownEnd, permUnlocked. Each is read only while bytes remain and
	 * shouldReadNext answers READ; any other non-ABORT answer leaves that field as it is and moves
	 * on, while ABORT returns false at once.
	 */
	@SuppressWarnings("all")
	protected boolean innerRead(MessageReader stream) throws IOException {
		ReadAction action;
		
		// The 16 passed to shouldReadNext equals the 0x10 marker that Binding.writeData emits
		// before every field and column.
		if (stream.available() != 0)
			switch (action = this.shouldReadNext(16, stream)) {
			case READ: {
				this.nextAutoRefresh = PackUtil.unpackLong(stream);
				break;
			}
			case ABORT: return false;
		}
		// When the inventory read returns false, none of the remaining four fields is read and
		// false is passed up.
		if (this.innerReadFieldInventory(stream)) {
			if (stream.available() != 0)
				switch (action = this.shouldReadNext(16, stream)) {
				case READ: {
					this.staminaMemory = PackUtil.unpackInt(stream);
					break;
				}
				case ABORT: return false;
			}
			if (stream.available() != 0)
				switch (action = this.shouldReadNext(16, stream)) {
				case READ: {
					this.expiration = PackUtil.unpackLong(stream);
					break;
				}
				case ABORT: return false;
			}
			if (stream.available() != 0)
				switch (action = this.shouldReadNext(16, stream)) {
				case READ: {
					this.cooldownEnd = PackUtil.unpackLong(stream);
					break;
				}
				case ABORT: return false;
			}
			if (stream.available() != 0)
				switch (action = this.shouldReadNext(16, stream)) {
				case READ: {
					this.permUnlocked = PackUtil.unpackBoolean(stream);
					break;
				}
				case ABORT: return false;
			}
			// true only means no ABORT was seen; some or all fields may still have been absent.
			return true;
		}
		return false;
	}
	
	
	
	
	/**
	 * Rebuilds the inventory column by column. It reads the element count and creates that many
	 * blank MerchantItemData objects, then fills one attribute across all of them for each marked
	 * section. Every column walks the list in the same order, so the n-th value of each column
	 * belongs to the n-th item.
	 */
	@SuppressWarnings("all")
	protected boolean innerReadFieldInventory(MessageReader stream) throws IOException {
		ReadAction action;
		
		if (stream.available() != 0)
			switch (action = this.shouldReadNext(16, stream)) {
			case READ: {
				Iterable<MerchantItemData> iterable;

				// Opens the inventory block that Binding.writeData begins before the count; the
				// matching endBlock comes after the tier column.
				stream.beginBlock();
				int capacity = PackUtil.unpackSize(stream);
				// Replaces any existing inventory; the blank items must exist before any column is
				// read because each column loop walks this list, e.g. a count of 3 means each
				// following column supplies exactly 3 values.
				this.inventory = new ArrayList<MerchantItemData>(capacity);

				for (int i = 0; i < capacity; ++i) {
					MerchantItemData item = new MerchantItemData();
					inventory.add(item);
				}
				if (stream.available() != 0)
					switch (action = this.shouldReadNext(16, stream)) {
					case READ: {
						
						iterable = this.inventory;
						for (MerchantItemData t: iterable) {
							int ordinal = PackUtil.unpackInt(stream);
							// Enum values travel as ordinals; with, say, 5 constants, an ordinal
							// of 5 or -1 becomes ItemType.DEFAULT instead of throwing, and the
							// same rule applies to every enum column below.
							t.oldItem = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
						}
						
						break;
					}
					case ABORT: return false;
				}
				if (stream.available() != 0)
					switch (action = this.shouldReadNext(16, stream)) {
					case READ: {
						
						iterable = this.inventory;
						for (MerchantItemData t: iterable) {
							t.oldQuantity = PackUtil.unpackInt(stream);
						}
						
						break;
					}
					case ABORT: return false;
				}
				if (stream.available() != 0)
					switch (action = this.shouldReadNext(16, stream)) {
					case READ: {
						
						iterable = this.inventory;
						for (MerchantItemData t: iterable) {
							int ordinal = PackUtil.unpackInt(stream);
							t.currency = (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) ? ResourceType.valuesCached()[ordinal] : ResourceType.DEFAULT;
						}
						
						break;
					}
					case ABORT: return false;
				}
				if (stream.available() != 0)
					switch (action = this.shouldReadNext(16, stream)) {
					case READ: {
						
						iterable = this.inventory;
						for (MerchantItemData t: iterable) {
							t.cost = PackUtil.unpackInt(stream);
						}
						
						break;
					}
					case ABORT: return false;
				}
				if (stream.available() != 0)
					switch (action = this.shouldReadNext(16, stream)) {
					case READ: {
						
						iterable = this.inventory;
						for (MerchantItemData t: iterable) {
							t.purchased = PackUtil.unpackBoolean(stream);
						}
						
						break;
					}
					case ABORT: return false;
				}
				if (stream.available() != 0)
					switch (action = this.shouldReadNext(16, stream)) {
					case READ: {
						
						iterable = this.inventory;
						// Opens the nested RewardDrop block; a fresh RewardDrop is attached to
						// every item before its columns are read, replacing any previous one.
						stream.beginBlock();
						for (MerchantItemData t: iterable) {
					t.item = new RewardDrop();
						}
						if (stream.available() != 0)
							switch (action = this.shouldReadNext(16, stream)) {
							case READ: {
								
								iterable = this.inventory;
								for (MerchantItemData t: iterable) {
									int ordinal = PackUtil.unpackInt(stream);
									t.item.itemType = (ordinal >= 0 && ordinal < ItemType.valuesCached().length) ? ItemType.valuesCached()[ordinal] : ItemType.DEFAULT;
								}
								
								break;
							}
							case ABORT: return false;
						}
						if (stream.available() != 0)
							switch (action = this.shouldReadNext(16, stream)) {
							case READ: {
								
								iterable = this.inventory;
								for (MerchantItemData t: iterable) {
									int ordinal = PackUtil.unpackInt(stream);
									t.item.resourceType = (ordinal >= 0 && ordinal < ResourceType.valuesCached().length) ? ResourceType.valuesCached()[ordinal] : ResourceType.DEFAULT;
								}
								
								break;
							}
							case ABORT: return false;
						}
						if (stream.available() != 0)
							switch (action = this.shouldReadNext(16, stream)) {
							case READ: {
								
								iterable = this.inventory;
								for (MerchantItemData t: iterable) {
									t.item.quantity = PackUtil.unpackInt(stream);
								}
								
								break;
							}
							case ABORT: return false;
						}
						if (stream.available() != 0)
							switch (action = this.shouldReadNext(16, stream)) {
							case READ: {
								
								iterable = this.inventory;
								for (MerchantItemData t: iterable) {
									t.item.wasHeroDrop = PackUtil.unpackBoolean(stream);
								}
								
								break;
							}
							case ABORT: return false;
						}
						if (stream.available() != 0)
							switch (action = this.shouldReadNext(16, stream)) {
							case READ: {
								ReadAction bonusAction;
								// Flat index over every rune of every item in list order, used to
								// address the parallel mapSize, mapKeys and mapValues lists below.
								int _currentWriteIndex_ = 0;
								// Rune counts come first, one per item, and each item's rune list
								// is rebuilt with that many blank RuneData; later rune columns
								// hold one value per rune across all items, e.g. items with 2 and
								// 1 runes give 3 values per column.
								capacity = 0;
								stream.beginBlock();
								for (MerchantItemData t : this.inventory) {capacity = PackUtil.unpackSize(stream);


								t.item.rune = new ArrayList<RuneData>(capacity);
								for (int i = 0; i < capacity; ++i) {
									RuneData item = new RuneData();

									t.item.rune.add(item);
								}
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											t2.iD = PackUtil.unpackLong(stream);
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											int ordinal = PackUtil.unpackInt(stream);
											t2.type = (ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[ordinal] : RuneSetType.DEFAULT;
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											int ordinal = PackUtil.unpackInt(stream);
											t2.slot = (ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[ordinal] : RuneEquipSlot.DEFAULT;
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											int ordinal = PackUtil.unpackInt(stream);
											t2.rarity = (ordinal >= 0 && ordinal < Rarity.valuesCached().length) ? Rarity.valuesCached()[ordinal] : Rarity.DEFAULT;
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											int ordinal = PackUtil.unpackInt(stream);
											t2.heroRestriction = (ordinal >= 0 && ordinal < UnitType.valuesCached().length) ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT;
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											t2.level = PackUtil.unpackInt(stream);
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											t2.stars = PackUtil.unpackInt(stream);
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										// Map sizes, then keys, then the value fields, each flattened across all runes
										List<Integer> mapSize = new ArrayList<Integer>();
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											// Each rune's bonus map is recreated empty before its
											// size is read, so bonuses from an earlier read do not
											// survive this section.
											t2.bonuses = new HashMap<String, RuneBonusData>(0);
											mapSize.add(PackUtil.unpackSize(stream));
										}}

										List<List<String>> mapKeys = new ArrayList<List<String>>();
										// The index is reset before each pass so every pass visits
										// runes in the same order as the sizes were read.
										_currentWriteIndex_ = 0;
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											mapKeys.add(new ArrayList<String>());
											// A rune whose size is 0 reads no key but still gets
											// an empty key list, which keeps the flat index
											// aligned with mapSize.
											for (int i = 0; i < mapSize.get(_currentWriteIndex_); ++i) {
												mapKeys.get(_currentWriteIndex_).add(PackUtil.unpackString(stream));
												
											}
											_currentWriteIndex_++;
										}}
										List<List<RuneBonusData>> mapValues = new ArrayList<List<RuneBonusData>>();
										// The value columns sit in their own block, which is
										// closed below before keys and values are paired.
										stream.beginBlock();
										_currentWriteIndex_ = 0;
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											mapValues.add(new ArrayList<RuneBonusData>());
											for (int i = 0; i < mapSize.get(_currentWriteIndex_); ++i) {
												// Blank RuneBonusData objects are created for every
												// key first, so the three value columns that follow
												// can each fill the same objects in place.
												mapValues.get(_currentWriteIndex_).add(new RuneBonusData());
												
											}
											_currentWriteIndex_++;
										}}
										if (stream.available() != 0)
											switch (bonusAction = this.shouldReadNext(16, stream)) {
											case READ: {
												_currentWriteIndex_ = 0;
												for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
										for (RuneBonusData t3 : mapValues.get(_currentWriteIndex_)) {
											t3.statType = PackUtil.unpackString(stream);
										}
									_currentWriteIndex_++;
										}}
												break;
											}
											case ABORT: return false;
										}
										if (stream.available() != 0)
											switch (bonusAction = this.shouldReadNext(16, stream)) {
											case READ: {
												_currentWriteIndex_ = 0;
												for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
										for (RuneBonusData t3 : mapValues.get(_currentWriteIndex_)) {
											int ordinal = PackUtil.unpackInt(stream);
											t3.bonusType = (ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[ordinal] : RuneBonusType.DEFAULT;
										}
									_currentWriteIndex_++;
										}}
												break;
											}
											case ABORT: return false;
										}
										if (stream.available() != 0)
											switch (bonusAction = this.shouldReadNext(16, stream)) {
											case READ: {
												_currentWriteIndex_ = 0;
												for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
										for (RuneBonusData t3 : mapValues.get(_currentWriteIndex_)) {
											t3.subLevel = PackUtil.unpackInt(stream);
										}
									_currentWriteIndex_++;
										}}
												break;
											}
											case ABORT: return false;
										}
										stream.endBlock();
										// Keys and values are paired by position within each rune;
										// because put replaces, a key repeated in one rune keeps
										// only its last value, e.g. keys [a, a] with subLevels 1
										// and 2 leave a mapped to the object with subLevel 2.
										_currentWriteIndex_ = 0;
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
										List<String> keys = mapKeys.get(_currentWriteIndex_);
										List<RuneBonusData> values = mapValues.get(_currentWriteIndex_);
										int size = mapSize.get(_currentWriteIndex_);
										for (int i = 0; i < size; ++i) {
											t2.bonuses.put(keys.get(i),values.get(i));
											
										}
										_currentWriteIndex_++;
									}}
										
										break;
									}
									case ABORT: return false;
								}
								// fusionPoints is the last rune column; it lies outside the bonus
								// value block but inside the rune block closed right after it.
								if (stream.available() != 0)
									switch (action = this.shouldReadNext(16, stream)) {
									case READ: {
										
										for (MerchantItemData t : this.inventory) {
										for (RuneData t2 : t.item.rune) {
											t2.fusionPoints = PackUtil.unpackInt(stream);
										}
										}
										
										break;
									}
									case ABORT: return false;
								}
								stream.endBlock();
								break;
							}
							case ABORT: return false;
						}
						// tier is read after the rune block closes, matching the writer, which
						// emits it after its rune endBlock.
						if (stream.available() != 0)
							switch (action = this.shouldReadNext(16, stream)) {
							case READ: {
								
								iterable = this.inventory;
								for (MerchantItemData t: iterable) {
									t.item.tier = PackUtil.unpackInt(stream);
								}
								
								break;
							}
							case ABORT: return false;
						}
						// Closes the RewardDrop block; the inventory block is closed next.
						stream.endBlock();
						break;
					}
					case ABORT: return false;
				}
				stream.endBlock();
				break;
			}
			case ABORT: return false;
		}
		// Returns true also when the inventory section was absent, in which case the previous list
		// is kept.
		return true;
	}
	
	/**
	 * Reads the older layout, where fields come in the same order as the current one but each is
	 * preceded by a packed 42. Reading stops at the first marker that is missing or differs,
	 * leaving that field and all later ones unchanged; a marker int other than 42 is still
	 * consumed.
	 */
	@SuppressWarnings("all")
	public void innerReadV1(MessageReader stream, boolean skipCompatibilityByte) throws IOException {
		int camp0;
		MerchantItemData data0;
		
		// With skipCompatibilityByte false, an empty stream or a first int other than 42 leaves
		// every field untouched.
		if (skipCompatibilityByte || (stream.available() != 0 && PackUtil.unpackInt(stream) == 42)) {
			nextAutoRefresh = PackUtil.unpackLong(stream);
			if (stream.available() != 0 && PackUtil.unpackInt(stream) == 42) {
				// Unlike the current layout, each item reads all of its own V1 fields in turn
				// through MerchantItemData.innerReadV1, so the count fixes how many whole item
				// records follow.
				inventory = new ArrayList<MerchantItemData>(camp0 = PackUtil.unpackSize(stream));
				for (int i = 0; i < camp0; i++) {
					data0 = new MerchantItemData();
					data0.innerReadV1(stream, false);
					inventory.add(data0);
				}
				if (stream.available() != 0 && PackUtil.unpackInt(stream) == 42) {
					staminaMemory = PackUtil.unpackInt(stream);
					if (stream.available() != 0 && PackUtil.unpackInt(stream) == 42) {
						expiration = PackUtil.unpackLong(stream);
						if (stream.available() != 0 && PackUtil.unpackInt(stream) == 42) {
							cooldownEnd = PackUtil.unpackLong(stream);
							if (stream.available() != 0 && PackUtil.unpackInt(stream) == 42) {
								permUnlocked = PackUtil.unpackBoolean(stream);
								return;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Lists the six fields in declaration order; inventory is rendered by List.toString, so its
	 * text depends on MerchantItemData.toString.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MerchantData [");
		sb.append("nextAutoRefresh=" + nextAutoRefresh);
		sb.append(", inventory=" + inventory);
		sb.append(", staminaMemory=" + staminaMemory);
		sb.append(", expiration=" + expiration);
		sb.append(", cooldownEnd=" + cooldownEnd);
		sb.append(", permUnlocked=" + permUnlocked);
		sb.append("]");
		return sb.toString();
	}

 	/**
 	 * Holds the current-layout writer; its order of markers, counts, columns and
 	 * beginBlock/endBlock calls must match innerRead and innerReadFieldInventory step for step.
 	 */
 	private static class Binding {

		/**
		 * inventory, each item's enums and item, and each rune's enums and bonuses must be
		 * non-null, since size() or ordinal() is called on them directly.
		 */
		public static void writeData(MerchantData msg, BufferWriter stream) throws IOException {
			Iterable<MerchantItemData> iterable = null;

			
			stream.write(0x10);
			PackUtil.packLong(stream, msg.nextAutoRefresh);

			stream.write(0x10);
			stream.beginBlock();
			// The reader takes this count with unpackSize and builds that many blank items before
			// reading any column.
			PackUtil.packInt(stream, msg.inventory.size());

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.oldItem.ordinal());
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.oldQuantity);
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.currency.ordinal());
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.cost);
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packBoolean(stream, t.purchased);
			}

			
			stream.write(0x10);
			// Opens the per-item RewardDrop block; its four scalar columns come before the nested
			// rune block.
			stream.beginBlock();
			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.item.itemType.ordinal());
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.item.resourceType.ordinal());
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.item.quantity);
			}

			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packBoolean(stream, t.item.wasHeroDrop);
			}

			
			int arraySize = 0;
			
			stream.write(0x10);
			// Opens the rune block with one rune count per item, which lets the reader split the
			// flattened rune columns back into per-item lists.
			stream.beginBlock();
			for (MerchantItemData t : msg.inventory) {
				arraySize = t.item.rune.size();
				PackUtil.packInt(stream, arraySize);
			}
			
			// Each rune column lists all runes of the first item, then all runes of the second,
			// and so on.
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packLong(stream, t2.iD);
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.type.ordinal());
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.slot.ordinal());
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.rarity.ordinal());
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.heroRestriction.ordinal());
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.level);
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.stars);
				}
			}
			
			// Bonus map sizes, one per rune, are followed without another marker by every map's
			// keys, because the reader takes both under a single marker.
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.bonuses.size());
				}
			}

			// Remembers the key order written for each map so the values follow in the same order
			Map<Map<String, RuneBonusData>, List<String>> sizeKeysMap = new HashMap<Map<String, RuneBonusData>, List<String>>();
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					sizeKeysMap.put(t2.bonuses, new ArrayList<String>());
					// A map of size 0 writes no keys but still gets an empty list, so the value
					// loops below find an entry for every rune.
					for (String k : t2.bonuses.keySet()) {
						PackUtil.packString(stream, k);
	sizeKeysMap.get(t2.bonuses).add(k);
					}
				}
			}
			
			// Opens the block for the three bonus value columns, mirrored by the reader's
			// beginBlock before it creates blank RuneBonusData objects.
			stream.beginBlock();
			for (Object t : msg.inventory) {
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					// Values come out in the recorded key order, so the i-th statType of a rune
					// pairs with the i-th key read for that rune.
					for (String k : sizeKeysMap.get(t2.bonuses)) {
						PackUtil.packString(stream, t2.bonuses.get(k).statType);
					}
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					for (String k : sizeKeysMap.get(t2.bonuses)) {
						PackUtil.packInt(stream, t2.bonuses.get(k).bonusType.ordinal());
					}
				}
			}
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					for (String k : sizeKeysMap.get(t2.bonuses)) {
						PackUtil.packInt(stream, t2.bonuses.get(k).subLevel);
					}
				}
			}
			// Closes the bonus value block; fusionPoints then follows inside the rune block.
			stream.endBlock();
			
			stream.write(0x10);
			for (MerchantItemData t : msg.inventory) {
				for (RuneData t2 : t.item.rune) {
					PackUtil.packInt(stream, t2.fusionPoints);
				}
			}
			// Closes the rune block; tier is written after it to match the reader.
			stream.endBlock();
			
			stream.write(0x10);
			iterable = msg.inventory;
			for (MerchantItemData t: iterable) {
				PackUtil.packInt(stream, t.item.tier);
			}
			// Closes the RewardDrop block and then the inventory block opened before the count.
			stream.endBlock();
			stream.endBlock();

			
			// The remaining scalars follow the inventory block in the order innerRead reads them.
			stream.write(0x10);
			PackUtil.packInt(stream, msg.staminaMemory);

			
			stream.write(0x10);
			PackUtil.packLong(stream, msg.expiration);

			
			stream.write(0x10);
			PackUtil.packLong(stream, msg.cooldownEnd);

			
			stream.write(0x10);
			PackUtil.packBoolean(stream, msg.permUnlocked);

		}
	}


	/**
	 * Writes the current layout through Binding.writeData, starting with the nextAutoRefresh
	 * marker.
	 */
	public void writeData(BufferWriter stream) throws IOException {
		Binding.writeData(this, stream);
	}
	
	/**
	 * Writes the older layout read by innerReadV1 with skipCompatibilityByte false: a packed 42
	 * before each field, and each item written whole by its own writeDataV1, e.g. two items give
	 * 42, the count 2, then two complete item records.
	 */
	public void writeDataV1(BufferWriter stream) throws IOException {
		PackUtil.packInt(stream, 42);
		PackUtil.packLong(stream, nextAutoRefresh);
		
		PackUtil.packInt(stream, 42);
		PackUtil.packInt(stream, inventory.size());
		for (MerchantItemData data0: inventory) {
			data0.writeDataV1(stream);
		}
		
		PackUtil.packInt(stream, 42);
		PackUtil.packInt(stream, staminaMemory);
		
		PackUtil.packInt(stream, 42);
		PackUtil.packLong(stream, expiration);
		
		PackUtil.packInt(stream, 42);
		PackUtil.packLong(stream, cooldownEnd);
		
		PackUtil.packInt(stream, 42);
		PackUtil.packBoolean(stream, permUnlocked);
	}
	

	
	/**
	 * Initial values that remain for any field the stream omits, skips or never reaches.
	 */
	public Long nextAutoRefresh = 0L;
	/**
	 * Starts empty rather than null, so writeData and writeDataV1 can take its size on a message
	 * that was never filled.
	 */
	public List<MerchantItemData> inventory = new ArrayList<MerchantItemData>(0);
	public Integer staminaMemory = 0;
	public Long expiration = 0L;
	public Long cooldownEnd = 0L;
	public Boolean permUnlocked = false;
	
}
