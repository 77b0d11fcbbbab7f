/*
 * Decodes and encodes one network message made of a nested AttackBase, a HeroLineup, an enum-coded
 * boss type, a phase number, a list of RewardDrop entries and a mode difficulty value. The reading
 * constructor looks at the first byte. 42 followed by three zero bytes hands the rest to
 * innerReadV1, which expects a 42 marker ahead of each field. 43 hands it to innerRead, which
 * walks the fields in a fixed order and asks shouldReadNext before each one. In that columnar
 * layout, object lists are stored one field at a time across all elements, maps are stored as a
 * count, then all keys, then all values, and nested objects sit inside beginBlock/endBlock pairs.
 * writeData and writeDataV1 emit the top-level fields in the same order their matching readers
 * consume them, so a change on one side must be mirrored on the other.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.prirevik.grunt.translate.ReadAction;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import com.prirevik.grunt.translate.io.BufferWriter;
import java.util.Iterator;

/**
 * Inherits setVersion, shouldReadNext and the name-taking constructors from NetworkMessage. The
 * public fields below are the message payload, and the codec methods of this class read and assign
 * them directly.
 */
public class BossPitAttack extends NetworkMessage {

	/**
	 * Name passed to NetworkMessage by both constructors and returned by getFullName_Static, so a
	 * decoded message and a freshly built one carry the same name.
	 */
	private static final String FULL_NAME = "BossPitAttack1";
	
	/**
	 * Decodes the whole message during construction, so a caller gets either a filled object or an
	 * exception; an IOException from any nested read passes out unchanged.
	 */
	public BossPitAttack(MessageReader reader) throws IOException {
	super(FULL_NAME, reader);
		
		// An empty payload is accepted as a V1 message with every field left at its declared
		// default, and no byte is read.
		if(reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
	
		// 42 introduces the V1 layout, 43 the field-by-field layout
		int val = reader.read();
		// Only 42 and 43 are recognised as leading bytes; any other value ends construction with
		// an unchecked RuntimeException instead of an IOException.
		switch(val) {
		case 42:
			// The three bytes after 42 must all be zero. The && chain stops at the first non-zero
			// byte, so on a mismatch fewer bytes are consumed, setVersion is not called here and
			// every field keeps its default.
			if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
				this.setVersion(GruntVersion.V1);
				// Passing true makes innerReadV1 skip its own leading 42 check, because the header
				// just consumed already played that role for base.
				this.innerReadV1(reader, true);
			}
			break;
		case 43:
			// The boolean from innerRead is not inspected here, so an ABORT partway through simply
			// leaves the later fields at their defaults.
			this.innerRead(reader);
			break;
		default:
			// The message text includes the offending byte, for example a leading 7 yields a
			// message containing '7'.
			throw new RuntimeException("Incompatable grunt version '" + val + "'");
		}
	}
	
	/**
	 * Static access to the same name the constructors pass to NetworkMessage, usable before any
	 * instance exists.
	 */
	public static String getFullName_Static() {
	    return FULL_NAME;
	}
	
	/**
	 * Builds an empty message for sending: every field starts at its declared default, and callers
	 * assign the public fields before calling writeData or writeDataV1.
	 */
	public BossPitAttack() {
		super(FULL_NAME);
	}
	
	/**
	 * Nested result data. When present in the data, both readers replace this object with a fresh
	 * AttackBase before filling it, so values from an earlier read never mix into a new one.
	 */
	public AttackBase base = new AttackBase();
	/**
	 * Lineup written inside its own block by writeData. innerReadFieldAttackerHeroes and
	 * innerReadV1 both swap in a new HeroLineup before reading, so absent inner columns fall back
	 * to HeroLineup's own defaults.
	 */
	public HeroLineup attackerHeroes = new HeroLineup();
	/**
	 * Travels as its ordinal in both layouts. An ordinal outside UnitType's range decodes to
	 * UnitType.DEFAULT, so reordering UnitType constants changes what already-encoded values mean.
	 */
	public UnitType bossType = UnitType.DEFAULT;
	/**
	 * Boxed integer written with packInt in both layouts. It stays 0 when the phase column or
	 * marker is absent from the data.
	 */
	public Integer phase = 0;
	/**
	 * Starts as an empty list with capacity 0. Both readers replace it with a newly sized list
	 * rather than appending to it.
	 */
	public List<RewardDrop> lootEarned = new ArrayList<RewardDrop>(0);
	/**
	 * Last field in both layouts, so a message cut short anywhere earlier leaves it at 0.
	 */
	public Integer modeDifficulty = 0;
	
	/**
	 * Reads the fields in the order writeData writes them: base, attackerHeroes, bossType, phase,
	 * lootEarned, modeDifficulty. Each step runs only while bytes remain, so a shorter message
	 * stops early and still returns true. false comes only from an ABORT answer, either here or
	 * from a helper.
	 */
	@Override
	protected boolean innerRead(MessageReader reader) throws IOException {
		// base comes first. A false from the helper is passed straight up, so no later field is
		// touched after an ABORT inside AttackBase.
		if (!this.innerReadFieldBase(reader)) return false;
		// attackerHeroes must be read second; swapping these two calls would make each helper
		// consume the other's block.
		if (!this.innerReadFieldAttackerHeroes(reader)) return false;
		// Guards against asking shouldReadNext on an exhausted stream; when nothing remains,
		// bossType keeps its current value.
		if (reader.available() != 0) {
		// Any action other than READ or ABORT falls to default, which leaves bossType unchanged
		// and reads no value for it.
		switch(this.shouldReadNext(16, reader)) {
			case READ:
			int tempB;
			tempB = PackUtil.unpackInt(reader);
			// The ordinal is bounds-checked before indexing. With, say, 40 UnitType constants, 39
			// maps to the last one, while 40 or -1 map to UnitType.DEFAULT instead of throwing.
			this.bossType = tempB >= 0 && tempB < UnitType.valuesCached().length ? UnitType.valuesCached()[tempB] : UnitType.DEFAULT;
			break;
			case ABORT:
			return false;
			default:
			break;
		}
		}
		// phase has the same presence check, so data that ends right after bossType leaves phase
		// at 0.
		if (reader.available() != 0) {
		switch(this.shouldReadNext(16, reader)) {
			case READ:
			// phase is stored as unpacked, with no range check; any int the packer yields is
			// accepted.
			this.phase = PackUtil.unpackInt(reader);
			break;
			case ABORT:
			return false;
			default:
			break;
		}
		}
		// lootEarned has its own helper because its columns nest runes and rune bonus maps inside
		// further blocks.
		if (!this.innerReadFieldLootEarned(reader)) return false;
		// modeDifficulty is read only if bytes are left after the whole loot block has been
		// consumed.
		if (reader.available() != 0) {
		switch(this.shouldReadNext(16, reader)) {
			case READ:
			// modeDifficulty is the final column. Nothing after it is read, so extra trailing
			// bytes are left unread by this method.
			this.modeDifficulty = PackUtil.unpackInt(reader);
			break;
			case ABORT:
			return false;
			default:
			break;
		}
		}
		// Reaching here means no ABORT was seen. Fields whose data was missing keep the values
		// they held before the call.
		return true;
	}
	
	/**
	 * Reads the HeroLineup as a nested block with two optional columns, the hero list and the
	 * mercenary type. Each column is gated the same way as a top-level field.
	 */
	protected boolean innerReadFieldAttackerHeroes(MessageReader reader) throws IOException {
		if (reader.available() != 0) {
		switch(this.shouldReadNext(16, reader)) {
			case READ:
			// Enters the block that writeData opens around attackerHeroes.writeData; everything up
			// to the endBlock below belongs to the lineup.
			reader.beginBlock();
			// A fresh lineup replaces the old one, so a column missing here takes HeroLineup's
			// default rather than a value from a previous message.
			this.attackerHeroes = new HeroLineup();
			if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
				// The hero count is read with unpackSize, the same call this class uses for map
				// sizes.
				int tempE = PackUtil.unpackSize(reader);
				// The initial capacity is capped by the bytes left. A declared count of 1,000,000
				// with 20 bytes remaining preallocates only 20 slots; the loop still runs the
				// declared count.
				this.attackerHeroes.heroes = new ArrayList<UnitType>(Math.min(tempE, reader.available()));
				// Each hero is an ordinal decoded to a UnitType, with out-of-range values becoming
				// UnitType.DEFAULT. List order follows the data, and repeated types stay as
				// separate entries.
				for (int tempF = 0; tempF < tempE; tempF++) {
					int tempG;
					tempG = PackUtil.unpackInt(reader);
					UnitType tempH;
					tempH = tempG >= 0 && tempG < UnitType.valuesCached().length ? UnitType.valuesCached()[tempG] : UnitType.DEFAULT;
					this.attackerHeroes.heroes.add(tempH);
				}
				break;
				case ABORT:
				return false;
				default:
				break;
			}
			}
			// The mercenary column is independent of the hero column: one can be present while the
			// other is skipped.
			if (reader.available() != 0) {
			switch(this.shouldReadNext(16, reader)) {
				case READ:
				int tempI;
				tempI = PackUtil.unpackInt(reader);
				// mercenaryType uses the same range check as the heroes, so a bad ordinal becomes
				// UnitType.DEFAULT instead of raising ArrayIndexOutOfBoundsException.
				this.attackerHeroes.mercenaryType = tempI >= 0 && tempI < UnitType.valuesCached().length ? UnitType.valuesCached()[tempI] : UnitType.DEFAULT;
				break;
				case ABORT:
				return false;
				default:
				break;
			}
			}
			// Pairs with the beginBlock at the top of this case and must run before control goes
			// back to innerRead, which reads bossType next.
			reader.endBlock();
			break;
			case ABORT:
			return false;
			default:
			break;
		}
		}
		// true covers both a lineup that was read and one that was skipped; the caller cannot tell
		// the two apart from the result.
		return true;
	}


        // Reads the nested AttackBase; each of its fields is read only while data remains.
        protected boolean innerReadFieldBase(MessageReader reader) throws IOException {
        // An exhausted stream means base is absent, which is not an error; the existing base
        // object is kept.
        if (reader.available() == 0) return true;
        // This first answer decides whether the whole AttackBase block is present at all.
        ReadAction readAction = shouldReadNext(16, reader);
        switch (readAction) {
            case READ:
                // Opens the block wrapping AttackBase. Every column below is read inside it until
                // the endBlock near the end of this method.
                reader.beginBlock();
                // Replacing base before reading means any column missing from the data takes
                // AttackBase's own default.
                this.base = new AttackBase();
                // outcome is the first column inside the block, and each later column depends on
                // this order to start at the right byte.
                if (reader.available() != 0) {
                    ReadAction theResult1 = shouldReadNext(16, reader);
                    switch (theResult1) {
                        case READ:
                            CombatOutcome temp1;
                            int ordinal53 = PackUtil.unpackInt(reader);
                            // When the ordinal is out of range, outcome falls back to
                            // CombatOutcome.RETREAT, not a DEFAULT constant; for example, -1
                            // decodes to RETREAT.
                            if (ordinal53 >= 0 && ordinal53 < CombatOutcome.valuesCached().length) {
                                temp1 = CombatOutcome.valuesCached()[ordinal53];
                            } else {
                                temp1 = CombatOutcome.RETREAT;

                            }
                            this.base.outcome = temp1;
                            break;
                        // These inner switches have no default branch, so an action other than
                        // READ or ABORT skips the column without reading anything.
                        case ABORT:
                            return false;
                    }
                }
                if (reader.available() != 0) {
                    ReadAction theResult2 = shouldReadNext(16, reader);
                    switch (theResult2) {
                        case READ:

                            // stars is stored as read, with no range limit.
                            this.base.stars = PackUtil.unpackInt(reader);
                            break;
                        case ABORT:
                            return false;
                    }
                }
                if (reader.available() != 0) {
                    ReadAction theResult3 = shouldReadNext(16, reader);
                    switch (theResult3) {
                        case READ:

                            // usedAuto is one boolean read with unpackBoolean, and it sits between
                            // stars and autoEnabled in the column order.
                            this.base.usedAuto = PackUtil.unpackBoolean(reader);
                            break;
                        case ABORT:
                            return false;
                    }
                }
                if (reader.available() != 0) {
                    ReadAction theResult4 = shouldReadNext(16, reader);
                    switch (theResult4) {
                        case READ:

                            // autoEnabled is another single boolean column and keeps AttackBase's
                            // default when skipped.
                            this.base.autoEnabled = PackUtil.unpackBoolean(reader);
                            break;
                        case ABORT:
                            return false;
                    }
                }
                if (reader.available() != 0) {
                    ReadAction theResult5 = shouldReadNext(16, reader);
                    switch (theResult5) {
                        case READ:

                            // twoXEnabled is the last of the three boolean columns; after it comes
                            // the lineup type ordinal.
                            this.base.twoXEnabled = PackUtil.unpackBoolean(reader);
                            break;
                        case ABORT:
                            return false;
                    }
                }
                if (reader.available() != 0) {
                    ReadAction theResult6 = shouldReadNext(16, reader);
                    switch (theResult6) {
                        case READ:
                            HeroLineupType temp2;
                            int ordinal54 = PackUtil.unpackInt(reader);
                            // HeroLineupType falls back to DEFAULT for an ordinal outside the
                            // enum, unlike outcome above, which uses RETREAT.
                            if (ordinal54 >= 0 && ordinal54 < HeroLineupType.valuesCached().length) {
                                temp2 = HeroLineupType.valuesCached()[ordinal54];
                            } else {
                                temp2 = HeroLineupType.DEFAULT;

                            }
                            this.base.attackLineupType = temp2;
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // damageDoneInfo is stored as one size, then its keys as UnitType ordinals, then a
                // block holding the DamageInfo values column by column.
                if (reader.available() != 0) {
                    ReadAction theResult7 = shouldReadNext(16, reader);
                    switch (theResult7) {
                        case READ:
                        {
                            // Holds a single size. The list form mirrors the per-object size lists
                            // used for the nested maps further down, where there is one size per
                            // DamageInfo.
                            List<Integer> damageDoneInfo_objectSize = new ArrayList<>();
                            // EnumMap keeps its entries in UnitType declaration order, whatever
                            // order the keys appear in the data.
                            this.base.damageDoneInfo = new EnumMap<>(UnitType.class);

                            // The one size drives three things: how many keys are read, how many
                            // DamageInfo objects are created and how many pairs are put.
                            damageDoneInfo_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<UnitType>> damageDoneInfo_1 = new ArrayList<>();

                                damageDoneInfo_1.add(new ArrayList<>());

                                int collectionSize55 = damageDoneInfo_objectSize.get(0);

                                // Keys are decoded one by one. Two out-of-range ordinals both
                                // become UnitType.DEFAULT, and in the final put loop the later
                                // value overwrites the earlier one.
                                for (int i = 0; i < collectionSize55; i++) {
                                    UnitType entry55;
                                    int ordinal55 = PackUtil.unpackInt(reader);
                                    if (ordinal55 >= 0 && ordinal55 < UnitType.valuesCached().length) {
                                        entry55 = UnitType.valuesCached()[ordinal55];
                                    } else {
                                        entry55 = UnitType.DEFAULT;

                                    }

                                    damageDoneInfo_1.get(0).add(entry55);
                                }
                            // Values are gathered into a parallel list, so key i pairs with value
                            // i once every column has been read.
                            List<List<DamageInfo>> damageDoneInfo_2 = new ArrayList<>();
                            // the DamageInfo values are read field by field as one nested object
                            reader.beginBlock();

                                // Only one inner list is ever used, at index 0, because this map
                                // belongs to a single AttackBase.
                                damageDoneInfo_2.add(new ArrayList<>());

                                int collectionSize56 = damageDoneInfo_objectSize.get(0);

                                // Blank DamageInfo objects are created first, one per key, so each
                                // following column can fill the same field across all of them in
                                // order.
                                for (int i = 0; i < collectionSize56; i++) {
                                    DamageInfo entry56;
                                    entry56 = new DamageInfo();
                                    damageDoneInfo_2.get(0).add(entry56);
                                }

                                // amountHealed is the first value column inside the DamageInfo
                                // block.
                                if (reader.available() != 0) {
                                    ReadAction damageDoneInfo_2_action = shouldReadNext(16, reader);
                                    switch (damageDoneInfo_2_action) {
                                        case READ:

                                            // One float per DamageInfo, in key order; with 3 keys
                                            // this column consumes exactly 3 floats.
                                            for (DamageInfo damageDoneInfo_2_value : damageDoneInfo_2.get(0)) {
                                                damageDoneInfo_2_value.amountHealed = PackUtil.unpackFloat(reader);
                                            }

                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }
                                if (reader.available() != 0) {
                                    // subTypeDamage is a map inside each DamageInfo, so it is read
                                    // as one size per object followed by key and value columns
                                    // covering all objects.
                                    ReadAction damageDoneInfo_2_action1 = shouldReadNext(16, reader);
                                    switch (damageDoneInfo_2_action1) {
                                        case READ:
                                        {
                                            // One size per DamageInfo, because each owns its own
                                            // subTypeDamage map.
                                            List<Integer> subTypeDamage_objectSize = new ArrayList<>();

                                                // All sizes are read before any key. For two
                                                // DamageInfo objects with 2 and 1 entries, the data
                                                // holds 2 and 1, then three HeroTag ordinals, then
                                                // three floats.
                                                for (DamageInfo damageDoneInfo_2_value : damageDoneInfo_2.get(0)) {
                                                    damageDoneInfo_2_value.subTypeDamage = new EnumMap<>(HeroTag.class);

                                                    subTypeDamage_objectSize.add(PackUtil.unpackSize(reader));
                                                }
                                            List<List<HeroTag>> subTypeDamage_1 = new ArrayList<>();
                                            int subTypeDamage_1_index = 0;
                                            for (DamageInfo subTypeDamage_outer : damageDoneInfo_2.get(0)) {
                                                subTypeDamage_1.add(new ArrayList<>());

                                                // The running index picks the size that belongs to
                                                // the current DamageInfo, so the inner loop reads
                                                // exactly that many keys.
                                                int collectionSize57 = subTypeDamage_objectSize.get(subTypeDamage_1_index);

                                                for (int i = 0; i < collectionSize57; i++) {
                                                    HeroTag entry57;
                                                    int ordinal57 = PackUtil.unpackInt(reader);
                                                    // An out-of-range HeroTag ordinal decodes to
                                                    // HeroTag.NONE.
                                                    if (ordinal57 >= 0 && ordinal57 < HeroTag.valuesCached().length) {
                                                        entry57 = HeroTag.valuesCached()[ordinal57];
                                                    } else {
                                                        entry57 = HeroTag.NONE;

                                                    }

                                                    subTypeDamage_1.get(subTypeDamage_1_index).add(entry57);
                                                }
                                                subTypeDamage_1_index++;
                                            }
                                            List<List<Float>> subTypeDamage_2 = new ArrayList<>();
                                            int subTypeDamage_2_index = 0;
                                            for (DamageInfo subTypeDamage_outer : damageDoneInfo_2.get(0)) {
                                                subTypeDamage_2.add(new ArrayList<>());

                                                // The value pass reuses the sizes in the same order,
                                                // so the n-th float list lines up with the n-th key
                                                // list.
                                                int collectionSize58 = subTypeDamage_objectSize.get(subTypeDamage_2_index);

                                                // Floats are read in the same DamageInfo order as
                                                // the keys, which is why both passes walk
                                                // damageDoneInfo_2.get(0).
                                                for (int i = 0; i < collectionSize58; i++) {
                                                    Float entry58;
                                                    entry58 = PackUtil.unpackFloat(reader);
                                                    subTypeDamage_2.get(subTypeDamage_2_index).add(entry58);
                                                }
                                                subTypeDamage_2_index++;
                                            }
                                            int subTypeDamage_index = 0;
                                            // Zips keys and values for each DamageInfo into an
                                            // EnumMap keyed by HeroTag, so a repeated tag keeps
                                            // only its last float.
                                            for (DamageInfo subTypeDamage_outer : damageDoneInfo_2.get(0)) {
                                                for (int i = 0; i < subTypeDamage_objectSize.get(subTypeDamage_index); i++) {
                                                    subTypeDamage_outer.subTypeDamage.put(subTypeDamage_1.get(subTypeDamage_index).get(i), subTypeDamage_2.get(subTypeDamage_index).get(i));
                                                }
                                                subTypeDamage_index++;
                                            }

                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // legendaryData maps String to Integer and uses the same
                                // per-object sizes, then keys, then values.
                                if (reader.available() != 0) {
                                    ReadAction damageDoneInfo_2_action2 = shouldReadNext(16, reader);
                                    switch (damageDoneInfo_2_action2) {
                                        case READ:
                                        {
                                            List<Integer> legendaryData_objectSize = new ArrayList<>();

                                                for (DamageInfo damageDoneInfo_2_value : damageDoneInfo_2.get(0)) {
                                                    // Each DamageInfo gets a new HashMap before its size
                                                    // is read, so a map it held before is discarded.
                                                    damageDoneInfo_2_value.legendaryData = new HashMap<>(0);

                                                    legendaryData_objectSize.add(PackUtil.unpackSize(reader));
                                                }
                                            List<List<String>> legendaryData_1 = new ArrayList<>();
                                            int legendaryData_1_index = 0;
                                            for (DamageInfo legendaryData_outer : damageDoneInfo_2.get(0)) {
                                                legendaryData_1.add(new ArrayList<>());
                                                for (int i = 0; i < legendaryData_objectSize.get(legendaryData_1_index); i++) {
                                                    String entry;
                                                    // Keys are strings read with unpackString, one per
                                                    // entry, for every DamageInfo in turn.
                                                    entry = PackUtil.unpackString(reader);
                                                    legendaryData_1.get(legendaryData_1_index).add(entry);
                                                }
                                                legendaryData_1_index++;
                                            }
                                            List<List<Integer>> legendaryData_2 = new ArrayList<>();
                                            int legendaryData_2_index = 0;
                                            for (DamageInfo legendaryData_outer : damageDoneInfo_2.get(0)) {
                                                legendaryData_2.add(new ArrayList<>());

                                                int collectionSize59 = legendaryData_objectSize.get(legendaryData_2_index);

                                                for (int i = 0; i < collectionSize59; i++) {
                                                    Integer entry59;
                                                    // Values are ints, read in the same per-object order
                                                    // as the string keys above.
                                                    entry59 = PackUtil.unpackInt(reader);
                                                    legendaryData_2.get(legendaryData_2_index).add(entry59);
                                                }
                                                legendaryData_2_index++;
                                            }
                                            int legendaryData_index = 0;
                                            for (DamageInfo legendaryData_outer : damageDoneInfo_2.get(0)) {
                                                for (int i = 0; i < legendaryData_objectSize.get(legendaryData_index); i++) {
                                                    // A repeated string key within one DamageInfo keeps
                                                    // only its later int, so the map can hold fewer
                                                    // entries than its size.
                                                    legendaryData_outer.legendaryData.put(legendaryData_1.get(legendaryData_index).get(i), legendaryData_2.get(legendaryData_index).get(i));
                                                }
                                                legendaryData_index++;
                                            }

                                            break;
                                        }
                                        case ABORT:
                                            return false;
                                    }
                                }
                                // damageTaken is the last DamageInfo column, one float per object
                                // in key order.
                                if (reader.available() != 0) {
                                    ReadAction damageDoneInfo_2_action3 = shouldReadNext(16, reader);
                                    switch (damageDoneInfo_2_action3) {
                                        case READ:

                                            for (DamageInfo damageDoneInfo_2_value : damageDoneInfo_2.get(0)) {
                                                damageDoneInfo_2_value.damageTaken = PackUtil.unpackFloat(reader);
                                            }

                                            break;
                                        case ABORT:
                                            return false;
                                    }
                                }

                                // Closes the DamageInfo value block; the keys were read before it
                                // opened and the pairing happens after it closes.
                                reader.endBlock();

                            // The only entry of each parallel list holds this map's keys and
                            // values.
                            List<UnitType> theKeyList = damageDoneInfo_1.get(0);

                            List<DamageInfo> theValueList = damageDoneInfo_2.get(0);
                            int size = damageDoneInfo_objectSize.get(0);
                            // Pairs the i-th key with the i-th DamageInfo; with keys [A, B] and
                            // values [x, y] the map becomes {A=x, B=y}.
                            for (int i = 0; i < size; i++) {
                                this.base.damageDoneInfo.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerStartingHP maps Integer keys to Float values: one size, then that many
                // ints, then that many floats. Size 2 with keys 4 and 9 and floats 0.5 and 1.0
                // yields {4=0.5, 9=1.0}.
                if (reader.available() != 0) {
                    ReadAction theResult8 = shouldReadNext(16, reader);
                    switch (theResult8) {
                        case READ:
                        {
                            List<Integer> attackerStartingHP_objectSize = new ArrayList<>();

                            // The map is replaced by an empty HashMap before anything is read, so
                            // a size of 0 leaves it empty but never null.
                            this.base.attackerStartingHP = new HashMap<>(0);

                            attackerStartingHP_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerStartingHP_1 = new ArrayList<>();

                                attackerStartingHP_1.add(new ArrayList<>());

                                int collectionSize60 = attackerStartingHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize60; i++) {
                                    Integer entry60;
                                    entry60 = PackUtil.unpackInt(reader);
                                    attackerStartingHP_1.get(0).add(entry60);
                                }
                            List<List<Float>> attackerStartingHP_2 = new ArrayList<>();

                                attackerStartingHP_2.add(new ArrayList<>());

                                int collectionSize61 = attackerStartingHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize61; i++) {
                                    Float entry61;
                                    entry61 = PackUtil.unpackFloat(reader);
                                    attackerStartingHP_2.get(0).add(entry61);
                                }

                            List<Integer> theKeyList = attackerStartingHP_1.get(0);

                            List<Float> theValueList = attackerStartingHP_2.get(0);
                            int size = attackerStartingHP_objectSize.get(0);
                            // Entries are put only after both lists are complete, so an
                            // IOException while reading keys or values leaves the map empty rather
                            // than half filled.
                            for (int i = 0; i < size; i++) {
                                this.base.attackerStartingHP.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderStartingHP uses the same Integer-to-Float layout. Its place right after
                // attackerStartingHP fixes which bytes it consumes; moving it would shift every
                // later column.
                if (reader.available() != 0) {
                    ReadAction theResult9 = shouldReadNext(16, reader);
                    switch (theResult9) {
                        case READ:
                        {
                            List<Integer> defenderStartingHP_objectSize = new ArrayList<>();

                            this.base.defenderStartingHP = new HashMap<>(0);

                            defenderStartingHP_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderStartingHP_1 = new ArrayList<>();

                                defenderStartingHP_1.add(new ArrayList<>());

                                int collectionSize62 = defenderStartingHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize62; i++) {
                                    Integer entry62;
                                    entry62 = PackUtil.unpackInt(reader);
                                    defenderStartingHP_1.get(0).add(entry62);
                                }
                            List<List<Float>> defenderStartingHP_2 = new ArrayList<>();

                                defenderStartingHP_2.add(new ArrayList<>());

                                int collectionSize63 = defenderStartingHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize63; i++) {
                                    Float entry63;
                                    entry63 = PackUtil.unpackFloat(reader);
                                    defenderStartingHP_2.get(0).add(entry63);
                                }

                            List<Integer> theKeyList = defenderStartingHP_1.get(0);

                            List<Float> theValueList = defenderStartingHP_2.get(0);
                            int size = defenderStartingHP_objectSize.get(0);
                            // Repeated keys collapse: keys 7 and 7 with floats 1.0 and 3.0 give
                            // {7=3.0}, a single entry, because HashMap.put replaces the earlier
                            // value.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderStartingHP.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerStartingEnergy: Integer keys, Float values, read as size, keys, values.
                // When shouldReadNext skips it, AttackBase's default map stays in place.
                if (reader.available() != 0) {
                    ReadAction theResult10 = shouldReadNext(16, reader);
                    switch (theResult10) {
                        case READ:
                        {
                            List<Integer> attackerStartingEnergy_objectSize = new ArrayList<>();

                            this.base.attackerStartingEnergy = new HashMap<>(0);

                            // Exactly one size is added to this list, and every later step reads
                            // it back at index 0.
                            attackerStartingEnergy_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerStartingEnergy_1 = new ArrayList<>();

                                attackerStartingEnergy_1.add(new ArrayList<>());

                                int collectionSize64 = attackerStartingEnergy_objectSize.get(0);

                                for (int i = 0; i < collectionSize64; i++) {
                                    Integer entry64;
                                    entry64 = PackUtil.unpackInt(reader);
                                    attackerStartingEnergy_1.get(0).add(entry64);
                                }
                            List<List<Float>> attackerStartingEnergy_2 = new ArrayList<>();

                                attackerStartingEnergy_2.add(new ArrayList<>());

                                int collectionSize65 = attackerStartingEnergy_objectSize.get(0);

                                for (int i = 0; i < collectionSize65; i++) {
                                    Float entry65;
                                    entry65 = PackUtil.unpackFloat(reader);
                                    attackerStartingEnergy_2.get(0).add(entry65);
                                }

                            List<Integer> theKeyList = attackerStartingEnergy_1.get(0);

                            List<Float> theValueList = attackerStartingEnergy_2.get(0);
                            int size = attackerStartingEnergy_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerStartingEnergy.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderStartingEnergy follows the same three-part layout; e.g. size 1, key 12
                // and float 40.0 leave {12=40.0}.
                if (reader.available() != 0) {
                    ReadAction theResult11 = shouldReadNext(16, reader);
                    switch (theResult11) {
                        case READ:
                        {
                            List<Integer> defenderStartingEnergy_objectSize = new ArrayList<>();

                            this.base.defenderStartingEnergy = new HashMap<>(0);

                            defenderStartingEnergy_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderStartingEnergy_1 = new ArrayList<>();

                                defenderStartingEnergy_1.add(new ArrayList<>());

                                int collectionSize66 = defenderStartingEnergy_objectSize.get(0);

                                // Keys are plain ints with no range check, unlike the enum
                                // ordinals above, so negative or very large keys are stored as
                                // they are.
                                for (int i = 0; i < collectionSize66; i++) {
                                    Integer entry66;
                                    entry66 = PackUtil.unpackInt(reader);
                                    defenderStartingEnergy_1.get(0).add(entry66);
                                }
                            List<List<Float>> defenderStartingEnergy_2 = new ArrayList<>();

                                defenderStartingEnergy_2.add(new ArrayList<>());

                                int collectionSize67 = defenderStartingEnergy_objectSize.get(0);

                                for (int i = 0; i < collectionSize67; i++) {
                                    Float entry67;
                                    entry67 = PackUtil.unpackFloat(reader);
                                    defenderStartingEnergy_2.get(0).add(entry67);
                                }

                            List<Integer> theKeyList = defenderStartingEnergy_1.get(0);

                            List<Float> theValueList = defenderStartingEnergy_2.get(0);
                            int size = defenderStartingEnergy_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderStartingEnergy.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerActiveSkillUses maps Integer to Integer, so both the key and value
                // passes use unpackInt.
                if (reader.available() != 0) {
                    ReadAction theResult12 = shouldReadNext(16, reader);
                    switch (theResult12) {
                        case READ:
                        {
                            List<Integer> attackerActiveSkillUses_objectSize = new ArrayList<>();

                            this.base.attackerActiveSkillUses = new HashMap<>(0);

                            attackerActiveSkillUses_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerActiveSkillUses_1 = new ArrayList<>();

                                attackerActiveSkillUses_1.add(new ArrayList<>());

                                int collectionSize68 = attackerActiveSkillUses_objectSize.get(0);

                                for (int i = 0; i < collectionSize68; i++) {
                                    Integer entry68;
                                    entry68 = PackUtil.unpackInt(reader);
                                    attackerActiveSkillUses_1.get(0).add(entry68);
                                }
                            List<List<Integer>> attackerActiveSkillUses_2 = new ArrayList<>();

                                attackerActiveSkillUses_2.add(new ArrayList<>());

                                int collectionSize69 = attackerActiveSkillUses_objectSize.get(0);

                                // The values here are ints rather than floats; swapping this call
                                // for unpackFloat would desynchronise every column after it.
                                for (int i = 0; i < collectionSize69; i++) {
                                    Integer entry69;
                                    entry69 = PackUtil.unpackInt(reader);
                                    attackerActiveSkillUses_2.get(0).add(entry69);
                                }

                            List<Integer> theKeyList = attackerActiveSkillUses_1.get(0);

                            List<Integer> theValueList = attackerActiveSkillUses_2.get(0);
                            int size = attackerActiveSkillUses_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerActiveSkillUses.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderActiveSkillUses is the second Integer-to-Integer map; size 3 with keys
                // 1, 2, 3 and values 0, 5, 2 gives three entries.
                if (reader.available() != 0) {
                    ReadAction theResult13 = shouldReadNext(16, reader);
                    switch (theResult13) {
                        case READ:
                        {
                            List<Integer> defenderActiveSkillUses_objectSize = new ArrayList<>();

                            this.base.defenderActiveSkillUses = new HashMap<>(0);

                            defenderActiveSkillUses_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderActiveSkillUses_1 = new ArrayList<>();

                                defenderActiveSkillUses_1.add(new ArrayList<>());

                                int collectionSize70 = defenderActiveSkillUses_objectSize.get(0);

                                for (int i = 0; i < collectionSize70; i++) {
                                    Integer entry70;
                                    entry70 = PackUtil.unpackInt(reader);
                                    defenderActiveSkillUses_1.get(0).add(entry70);
                                }
                            List<List<Integer>> defenderActiveSkillUses_2 = new ArrayList<>();

                                defenderActiveSkillUses_2.add(new ArrayList<>());

                                int collectionSize71 = defenderActiveSkillUses_objectSize.get(0);

                                for (int i = 0; i < collectionSize71; i++) {
                                    Integer entry71;
                                    entry71 = PackUtil.unpackInt(reader);
                                    defenderActiveSkillUses_2.get(0).add(entry71);
                                }

                            List<Integer> theKeyList = defenderActiveSkillUses_1.get(0);

                            List<Integer> theValueList = defenderActiveSkillUses_2.get(0);
                            int size = defenderActiveSkillUses_objectSize.get(0);
                            // The put loop runs the size read at the start, which equals the
                            // length of both parallel lists, so each get(i) is in range.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderActiveSkillUses.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // heroesRemaining is a single int between the skill-use maps and the max-HP maps,
                // not a map.
                if (reader.available() != 0) {
                    ReadAction theResult14 = shouldReadNext(16, reader);
                    switch (theResult14) {
                        case READ:

                            // Stored with no range check; a missing column leaves AttackBase's
                            // default.
                            this.base.heroesRemaining = PackUtil.unpackInt(reader);
                            break;
                        case ABORT:
                            return false;
                    }
                }
                // attackerMaxHP: Integer keys to Float values, read as size, keys, values, like
                // the starting-HP maps.
                if (reader.available() != 0) {
                    ReadAction theResult15 = shouldReadNext(16, reader);
                    switch (theResult15) {
                        case READ:
                        {
                            List<Integer> attackerMaxHP_objectSize = new ArrayList<>();

                            // A fresh HashMap is created with capacity 0 and grows as the final
                            // loop puts entries.
                            this.base.attackerMaxHP = new HashMap<>(0);

                            attackerMaxHP_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerMaxHP_1 = new ArrayList<>();

                                attackerMaxHP_1.add(new ArrayList<>());

                                int collectionSize72 = attackerMaxHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize72; i++) {
                                    Integer entry72;
                                    entry72 = PackUtil.unpackInt(reader);
                                    attackerMaxHP_1.get(0).add(entry72);
                                }
                            List<List<Float>> attackerMaxHP_2 = new ArrayList<>();

                                attackerMaxHP_2.add(new ArrayList<>());

                                int collectionSize73 = attackerMaxHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize73; i++) {
                                    Float entry73;
                                    entry73 = PackUtil.unpackFloat(reader);
                                    attackerMaxHP_2.get(0).add(entry73);
                                }

                            List<Integer> theKeyList = attackerMaxHP_1.get(0);

                            List<Float> theValueList = attackerMaxHP_2.get(0);
                            int size = attackerMaxHP_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerMaxHP.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderMaxHP uses the same layout; size 2, keys 0 and 1, floats 900.0 and 450.5
                // yield {0=900.0, 1=450.5}.
                if (reader.available() != 0) {
                    ReadAction theResult16 = shouldReadNext(16, reader);
                    switch (theResult16) {
                        case READ:
                        {
                            List<Integer> defenderMaxHP_objectSize = new ArrayList<>();

                            this.base.defenderMaxHP = new HashMap<>(0);

                            defenderMaxHP_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderMaxHP_1 = new ArrayList<>();

                                defenderMaxHP_1.add(new ArrayList<>());

                                int collectionSize74 = defenderMaxHP_objectSize.get(0);

                                for (int i = 0; i < collectionSize74; i++) {
                                    Integer entry74;
                                    entry74 = PackUtil.unpackInt(reader);
                                    defenderMaxHP_1.get(0).add(entry74);
                                }
                            List<List<Float>> defenderMaxHP_2 = new ArrayList<>();

                                defenderMaxHP_2.add(new ArrayList<>());

                                int collectionSize75 = defenderMaxHP_objectSize.get(0);

                                // The float pass reads exactly as many values as keys were read,
                                // so key i always pairs with float i.
                                for (int i = 0; i < collectionSize75; i++) {
                                    Float entry75;
                                    entry75 = PackUtil.unpackFloat(reader);
                                    defenderMaxHP_2.get(0).add(entry75);
                                }

                            List<Integer> theKeyList = defenderMaxHP_1.get(0);

                            List<Float> theValueList = defenderMaxHP_2.get(0);
                            int size = defenderMaxHP_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderMaxHP.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerAttackDamage is another Integer-to-Float map read with one size and two
                // parallel passes.
                if (reader.available() != 0) {
                    ReadAction theResult17 = shouldReadNext(16, reader);
                    switch (theResult17) {
                        case READ:
                        {
                            List<Integer> attackerAttackDamage_objectSize = new ArrayList<>();

                            // Any map this AttackBase held is discarded here before the size is
                            // read, which matters only if base was reused; it is always new in
                            // this method.
                            this.base.attackerAttackDamage = new HashMap<>(0);

                            attackerAttackDamage_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerAttackDamage_1 = new ArrayList<>();

                                attackerAttackDamage_1.add(new ArrayList<>());

                                int collectionSize76 = attackerAttackDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize76; i++) {
                                    Integer entry76;
                                    entry76 = PackUtil.unpackInt(reader);
                                    attackerAttackDamage_1.get(0).add(entry76);
                                }
                            List<List<Float>> attackerAttackDamage_2 = new ArrayList<>();

                                attackerAttackDamage_2.add(new ArrayList<>());

                                int collectionSize77 = attackerAttackDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize77; i++) {
                                    Float entry77;
                                    entry77 = PackUtil.unpackFloat(reader);
                                    attackerAttackDamage_2.get(0).add(entry77);
                                }

                            List<Integer> theKeyList = attackerAttackDamage_1.get(0);

                            List<Float> theValueList = attackerAttackDamage_2.get(0);
                            int size = attackerAttackDamage_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerAttackDamage.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderAttackDamage shares the layout; if an ABORT arrives here, the method
                // returns false and no later column in this block is read.
                if (reader.available() != 0) {
                    ReadAction theResult18 = shouldReadNext(16, reader);
                    switch (theResult18) {
                        case READ:
                        {
                            List<Integer> defenderAttackDamage_objectSize = new ArrayList<>();

                            this.base.defenderAttackDamage = new HashMap<>(0);

                            defenderAttackDamage_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderAttackDamage_1 = new ArrayList<>();

                                defenderAttackDamage_1.add(new ArrayList<>());

                                int collectionSize78 = defenderAttackDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize78; i++) {
                                    Integer entry78;
                                    entry78 = PackUtil.unpackInt(reader);
                                    defenderAttackDamage_1.get(0).add(entry78);
                                }
                            List<List<Float>> defenderAttackDamage_2 = new ArrayList<>();

                                defenderAttackDamage_2.add(new ArrayList<>());

                                int collectionSize79 = defenderAttackDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize79; i++) {
                                    Float entry79;
                                    entry79 = PackUtil.unpackFloat(reader);
                                    defenderAttackDamage_2.get(0).add(entry79);
                                }

                            List<Integer> theKeyList = defenderAttackDamage_1.get(0);

                            List<Float> theValueList = defenderAttackDamage_2.get(0);
                            int size = defenderAttackDamage_objectSize.get(0);
                            // HashMap iteration order will not follow the order in the data; only
                            // the pairing of key and value is preserved.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderAttackDamage.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerMagicPower: size, then ints, then floats. A size of 0 reads no keys or
                // values and still installs an empty map.
                if (reader.available() != 0) {
                    ReadAction theResult19 = shouldReadNext(16, reader);
                    switch (theResult19) {
                        case READ:
                        {
                            List<Integer> attackerMagicPower_objectSize = new ArrayList<>();

                            this.base.attackerMagicPower = new HashMap<>(0);

                            attackerMagicPower_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerMagicPower_1 = new ArrayList<>();

                                attackerMagicPower_1.add(new ArrayList<>());

                                int collectionSize80 = attackerMagicPower_objectSize.get(0);

                                // The key pass reads the declared count; with size 4 it consumes
                                // four ints before any float of this map.
                                for (int i = 0; i < collectionSize80; i++) {
                                    Integer entry80;
                                    entry80 = PackUtil.unpackInt(reader);
                                    attackerMagicPower_1.get(0).add(entry80);
                                }
                            List<List<Float>> attackerMagicPower_2 = new ArrayList<>();

                                attackerMagicPower_2.add(new ArrayList<>());

                                int collectionSize81 = attackerMagicPower_objectSize.get(0);

                                for (int i = 0; i < collectionSize81; i++) {
                                    Float entry81;
                                    entry81 = PackUtil.unpackFloat(reader);
                                    attackerMagicPower_2.get(0).add(entry81);
                                }

                            List<Integer> theKeyList = attackerMagicPower_1.get(0);

                            List<Float> theValueList = attackerMagicPower_2.get(0);
                            int size = attackerMagicPower_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerMagicPower.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderMagicPower follows; its bytes begin immediately after the last float of
                // attackerMagicPower.
                if (reader.available() != 0) {
                    ReadAction theResult20 = shouldReadNext(16, reader);
                    switch (theResult20) {
                        case READ:
                        {
                            List<Integer> defenderMagicPower_objectSize = new ArrayList<>();

                            this.base.defenderMagicPower = new HashMap<>(0);

                            defenderMagicPower_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderMagicPower_1 = new ArrayList<>();

                                defenderMagicPower_1.add(new ArrayList<>());

                                int collectionSize82 = defenderMagicPower_objectSize.get(0);

                                for (int i = 0; i < collectionSize82; i++) {
                                    Integer entry82;
                                    entry82 = PackUtil.unpackInt(reader);
                                    defenderMagicPower_1.get(0).add(entry82);
                                }
                            List<List<Float>> defenderMagicPower_2 = new ArrayList<>();

                                defenderMagicPower_2.add(new ArrayList<>());

                                int collectionSize83 = defenderMagicPower_objectSize.get(0);

                                for (int i = 0; i < collectionSize83; i++) {
                                    Float entry83;
                                    entry83 = PackUtil.unpackFloat(reader);
                                    defenderMagicPower_2.get(0).add(entry83);
                                }

                            List<Integer> theKeyList = defenderMagicPower_1.get(0);

                            List<Float> theValueList = defenderMagicPower_2.get(0);
                            int size = defenderMagicPower_objectSize.get(0);
                            // Keys 3 and 5 with floats 0.25 and 0.75 end up as {3=0.25, 5=0.75}.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderMagicPower.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerArmor: Integer keys to Float values in the same size-keys-values form.
                if (reader.available() != 0) {
                    ReadAction theResult21 = shouldReadNext(16, reader);
                    switch (theResult21) {
                        case READ:
                        {
                            List<Integer> attackerArmor_objectSize = new ArrayList<>();

                            this.base.attackerArmor = new HashMap<>(0);

                            // unpackSize supplies the count used by both passes below; the value
                            // is not checked against the bytes remaining.
                            attackerArmor_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerArmor_1 = new ArrayList<>();

                                attackerArmor_1.add(new ArrayList<>());

                                int collectionSize84 = attackerArmor_objectSize.get(0);

                                for (int i = 0; i < collectionSize84; i++) {
                                    Integer entry84;
                                    entry84 = PackUtil.unpackInt(reader);
                                    attackerArmor_1.get(0).add(entry84);
                                }
                            List<List<Float>> attackerArmor_2 = new ArrayList<>();

                                attackerArmor_2.add(new ArrayList<>());

                                int collectionSize85 = attackerArmor_objectSize.get(0);

                                for (int i = 0; i < collectionSize85; i++) {
                                    Float entry85;
                                    entry85 = PackUtil.unpackFloat(reader);
                                    attackerArmor_2.get(0).add(entry85);
                                }

                            List<Integer> theKeyList = attackerArmor_1.get(0);

                            List<Float> theValueList = attackerArmor_2.get(0);
                            int size = attackerArmor_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerArmor.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderArmor uses the same layout; a skipped column leaves AttackBase's default
                // map untouched.
                if (reader.available() != 0) {
                    ReadAction theResult22 = shouldReadNext(16, reader);
                    switch (theResult22) {
                        case READ:
                        {
                            List<Integer> defenderArmor_objectSize = new ArrayList<>();

                            this.base.defenderArmor = new HashMap<>(0);

                            defenderArmor_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderArmor_1 = new ArrayList<>();

                                defenderArmor_1.add(new ArrayList<>());

                                int collectionSize86 = defenderArmor_objectSize.get(0);

                                for (int i = 0; i < collectionSize86; i++) {
                                    Integer entry86;
                                    entry86 = PackUtil.unpackInt(reader);
                                    defenderArmor_1.get(0).add(entry86);
                                }
                            List<List<Float>> defenderArmor_2 = new ArrayList<>();

                                defenderArmor_2.add(new ArrayList<>());

                                int collectionSize87 = defenderArmor_objectSize.get(0);

                                // The value loop mirrors the key loop exactly, so the two lists
                                // always end the same length.
                                for (int i = 0; i < collectionSize87; i++) {
                                    Float entry87;
                                    entry87 = PackUtil.unpackFloat(reader);
                                    defenderArmor_2.get(0).add(entry87);
                                }

                            List<Integer> theKeyList = defenderArmor_1.get(0);

                            List<Float> theValueList = defenderArmor_2.get(0);
                            int size = defenderArmor_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderArmor.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerMagicResistance: one size, that many int keys, that many float values.
                if (reader.available() != 0) {
                    ReadAction theResult23 = shouldReadNext(16, reader);
                    switch (theResult23) {
                        case READ:
                        {
                            List<Integer> attackerMagicResistance_objectSize = new ArrayList<>();

                            // Replacing the map up front means a later read failure leaves an
                            // empty map, never entries from a previous AttackBase.
                            this.base.attackerMagicResistance = new HashMap<>(0);

                            attackerMagicResistance_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerMagicResistance_1 = new ArrayList<>();

                                attackerMagicResistance_1.add(new ArrayList<>());

                                int collectionSize88 = attackerMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize88; i++) {
                                    Integer entry88;
                                    entry88 = PackUtil.unpackInt(reader);
                                    attackerMagicResistance_1.get(0).add(entry88);
                                }
                            List<List<Float>> attackerMagicResistance_2 = new ArrayList<>();

                                attackerMagicResistance_2.add(new ArrayList<>());

                                int collectionSize89 = attackerMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize89; i++) {
                                    Float entry89;
                                    entry89 = PackUtil.unpackFloat(reader);
                                    attackerMagicResistance_2.get(0).add(entry89);
                                }

                            List<Integer> theKeyList = attackerMagicResistance_1.get(0);

                            List<Float> theValueList = attackerMagicResistance_2.get(0);
                            int size = attackerMagicResistance_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerMagicResistance.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderMagicResistance; size 1 with key 8 and float 0.1 gives {8=0.1}.
                if (reader.available() != 0) {
                    ReadAction theResult24 = shouldReadNext(16, reader);
                    switch (theResult24) {
                        case READ:
                        {
                            List<Integer> defenderMagicResistance_objectSize = new ArrayList<>();

                            this.base.defenderMagicResistance = new HashMap<>(0);

                            defenderMagicResistance_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderMagicResistance_1 = new ArrayList<>();

                                defenderMagicResistance_1.add(new ArrayList<>());

                                int collectionSize90 = defenderMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize90; i++) {
                                    Integer entry90;
                                    entry90 = PackUtil.unpackInt(reader);
                                    defenderMagicResistance_1.get(0).add(entry90);
                                }
                            List<List<Float>> defenderMagicResistance_2 = new ArrayList<>();

                                defenderMagicResistance_2.add(new ArrayList<>());

                                int collectionSize91 = defenderMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize91; i++) {
                                    Float entry91;
                                    entry91 = PackUtil.unpackFloat(reader);
                                    defenderMagicResistance_2.get(0).add(entry91);
                                }

                            List<Integer> theKeyList = defenderMagicResistance_1.get(0);

                            List<Float> theValueList = defenderMagicResistance_2.get(0);
                            int size = defenderMagicResistance_objectSize.get(0);
                            // A duplicate key keeps the value read last, so the map can hold fewer
                            // entries than the declared size.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderMagicResistance.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerPhysicalCrit: Integer-to-Float, read as size, keys, values.
                if (reader.available() != 0) {
                    ReadAction theResult25 = shouldReadNext(16, reader);
                    switch (theResult25) {
                        case READ:
                        {
                            List<Integer> attackerPhysicalCrit_objectSize = new ArrayList<>();

                            this.base.attackerPhysicalCrit = new HashMap<>(0);

                            attackerPhysicalCrit_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerPhysicalCrit_1 = new ArrayList<>();

                                attackerPhysicalCrit_1.add(new ArrayList<>());

                                int collectionSize92 = attackerPhysicalCrit_objectSize.get(0);

                                // Keys are not validated against any enum, unlike outcome or
                                // HeroLineupType, so every int read is stored.
                                for (int i = 0; i < collectionSize92; i++) {
                                    Integer entry92;
                                    entry92 = PackUtil.unpackInt(reader);
                                    attackerPhysicalCrit_1.get(0).add(entry92);
                                }
                            List<List<Float>> attackerPhysicalCrit_2 = new ArrayList<>();

                                attackerPhysicalCrit_2.add(new ArrayList<>());

                                int collectionSize93 = attackerPhysicalCrit_objectSize.get(0);

                                for (int i = 0; i < collectionSize93; i++) {
                                    Float entry93;
                                    entry93 = PackUtil.unpackFloat(reader);
                                    attackerPhysicalCrit_2.get(0).add(entry93);
                                }

                            List<Integer> theKeyList = attackerPhysicalCrit_1.get(0);

                            List<Float> theValueList = attackerPhysicalCrit_2.get(0);
                            int size = attackerPhysicalCrit_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerPhysicalCrit.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderPhysicalCrit shares the layout; its place in the sequence must match
                // where the writer of AttackBase puts it.
                if (reader.available() != 0) {
                    ReadAction theResult26 = shouldReadNext(16, reader);
                    switch (theResult26) {
                        case READ:
                        {
                            List<Integer> defenderPhysicalCrit_objectSize = new ArrayList<>();

                            this.base.defenderPhysicalCrit = new HashMap<>(0);

                            defenderPhysicalCrit_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderPhysicalCrit_1 = new ArrayList<>();

                                defenderPhysicalCrit_1.add(new ArrayList<>());

                                int collectionSize94 = defenderPhysicalCrit_objectSize.get(0);

                                for (int i = 0; i < collectionSize94; i++) {
                                    Integer entry94;
                                    entry94 = PackUtil.unpackInt(reader);
                                    defenderPhysicalCrit_1.get(0).add(entry94);
                                }
                            List<List<Float>> defenderPhysicalCrit_2 = new ArrayList<>();

                                defenderPhysicalCrit_2.add(new ArrayList<>());

                                int collectionSize95 = defenderPhysicalCrit_objectSize.get(0);

                                for (int i = 0; i < collectionSize95; i++) {
                                    Float entry95;
                                    entry95 = PackUtil.unpackFloat(reader);
                                    defenderPhysicalCrit_2.get(0).add(entry95);
                                }

                            List<Integer> theKeyList = defenderPhysicalCrit_1.get(0);

                            List<Float> theValueList = defenderPhysicalCrit_2.get(0);
                            int size = defenderPhysicalCrit_objectSize.get(0);
                            // Each i from 0 to size-1 adds one entry; with size 3 the loop
                            // performs three puts.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderPhysicalCrit.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerMagicCrit: size, int keys, float values.
                if (reader.available() != 0) {
                    ReadAction theResult27 = shouldReadNext(16, reader);
                    switch (theResult27) {
                        case READ:
                        {
                            List<Integer> attackerMagicCrit_objectSize = new ArrayList<>();

                            this.base.attackerMagicCrit = new HashMap<>(0);

                            // The single size in this list serves both passes and the put loop.
                            attackerMagicCrit_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerMagicCrit_1 = new ArrayList<>();

                                attackerMagicCrit_1.add(new ArrayList<>());

                                int collectionSize96 = attackerMagicCrit_objectSize.get(0);

                                for (int i = 0; i < collectionSize96; i++) {
                                    Integer entry96;
                                    entry96 = PackUtil.unpackInt(reader);
                                    attackerMagicCrit_1.get(0).add(entry96);
                                }
                            List<List<Float>> attackerMagicCrit_2 = new ArrayList<>();

                                attackerMagicCrit_2.add(new ArrayList<>());

                                int collectionSize97 = attackerMagicCrit_objectSize.get(0);

                                for (int i = 0; i < collectionSize97; i++) {
                                    Float entry97;
                                    entry97 = PackUtil.unpackFloat(reader);
                                    attackerMagicCrit_2.get(0).add(entry97);
                                }

                            List<Integer> theKeyList = attackerMagicCrit_1.get(0);

                            List<Float> theValueList = attackerMagicCrit_2.get(0);
                            int size = attackerMagicCrit_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerMagicCrit.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderMagicCrit; size 2 with keys 10 and 11 and floats 2.0 and 2.5 yields
                // {10=2.0, 11=2.5}.
                if (reader.available() != 0) {
                    ReadAction theResult28 = shouldReadNext(16, reader);
                    switch (theResult28) {
                        case READ:
                        {
                            List<Integer> defenderMagicCrit_objectSize = new ArrayList<>();

                            this.base.defenderMagicCrit = new HashMap<>(0);

                            defenderMagicCrit_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderMagicCrit_1 = new ArrayList<>();

                                defenderMagicCrit_1.add(new ArrayList<>());

                                int collectionSize98 = defenderMagicCrit_objectSize.get(0);

                                for (int i = 0; i < collectionSize98; i++) {
                                    Integer entry98;
                                    entry98 = PackUtil.unpackInt(reader);
                                    defenderMagicCrit_1.get(0).add(entry98);
                                }
                            List<List<Float>> defenderMagicCrit_2 = new ArrayList<>();

                                defenderMagicCrit_2.add(new ArrayList<>());

                                int collectionSize99 = defenderMagicCrit_objectSize.get(0);

                                // Floats are collected before any put, so a truncated value pass
                                // throws before the map gains entries.
                                for (int i = 0; i < collectionSize99; i++) {
                                    Float entry99;
                                    entry99 = PackUtil.unpackFloat(reader);
                                    defenderMagicCrit_2.get(0).add(entry99);
                                }

                            List<Integer> theKeyList = defenderMagicCrit_1.get(0);

                            List<Float> theValueList = defenderMagicCrit_2.get(0);
                            int size = defenderMagicCrit_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderMagicCrit.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerHPRegen is an Integer-to-Float map read in the same three steps.
                if (reader.available() != 0) {
                    ReadAction theResult29 = shouldReadNext(16, reader);
                    switch (theResult29) {
                        case READ:
                        {
                            List<Integer> attackerHPRegen_objectSize = new ArrayList<>();

                            // The map starts empty, so a declared size of 0 produces an empty,
                            // non-null map.
                            this.base.attackerHPRegen = new HashMap<>(0);

                            attackerHPRegen_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerHPRegen_1 = new ArrayList<>();

                                attackerHPRegen_1.add(new ArrayList<>());

                                int collectionSize100 = attackerHPRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize100; i++) {
                                    Integer entry100;
                                    entry100 = PackUtil.unpackInt(reader);
                                    attackerHPRegen_1.get(0).add(entry100);
                                }
                            List<List<Float>> attackerHPRegen_2 = new ArrayList<>();

                                attackerHPRegen_2.add(new ArrayList<>());

                                int collectionSize101 = attackerHPRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize101; i++) {
                                    Float entry101;
                                    entry101 = PackUtil.unpackFloat(reader);
                                    attackerHPRegen_2.get(0).add(entry101);
                                }

                            List<Integer> theKeyList = attackerHPRegen_1.get(0);

                            List<Float> theValueList = attackerHPRegen_2.get(0);
                            int size = attackerHPRegen_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerHPRegen.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderHPRegen follows directly; if the stream is empty here, this and every
                // later column keep AttackBase's defaults.
                if (reader.available() != 0) {
                    ReadAction theResult30 = shouldReadNext(16, reader);
                    switch (theResult30) {
                        case READ:
                        {
                            List<Integer> defenderHPRegen_objectSize = new ArrayList<>();

                            this.base.defenderHPRegen = new HashMap<>(0);

                            defenderHPRegen_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderHPRegen_1 = new ArrayList<>();

                                defenderHPRegen_1.add(new ArrayList<>());

                                int collectionSize102 = defenderHPRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize102; i++) {
                                    Integer entry102;
                                    entry102 = PackUtil.unpackInt(reader);
                                    defenderHPRegen_1.get(0).add(entry102);
                                }
                            List<List<Float>> defenderHPRegen_2 = new ArrayList<>();

                                defenderHPRegen_2.add(new ArrayList<>());

                                int collectionSize103 = defenderHPRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize103; i++) {
                                    Float entry103;
                                    entry103 = PackUtil.unpackFloat(reader);
                                    defenderHPRegen_2.get(0).add(entry103);
                                }

                            List<Integer> theKeyList = defenderHPRegen_1.get(0);

                            List<Float> theValueList = defenderHPRegen_2.get(0);
                            int size = defenderHPRegen_objectSize.get(0);
                            // Keys 2, 2 and 6 with floats 1.0, 4.0 and 9.0 give {2=4.0, 6=9.0},
                            // two entries from a size of 3.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderHPRegen.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerEnergyRegen: size, then ints, then floats, paired by position.
                if (reader.available() != 0) {
                    ReadAction theResult31 = shouldReadNext(16, reader);
                    switch (theResult31) {
                        case READ:
                        {
                            List<Integer> attackerEnergyRegen_objectSize = new ArrayList<>();

                            this.base.attackerEnergyRegen = new HashMap<>(0);

                            attackerEnergyRegen_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerEnergyRegen_1 = new ArrayList<>();

                                attackerEnergyRegen_1.add(new ArrayList<>());

                                int collectionSize104 = attackerEnergyRegen_objectSize.get(0);

                                // With size 5, this loop reads five ints before the first float of
                                // the map.
                                for (int i = 0; i < collectionSize104; i++) {
                                    Integer entry104;
                                    entry104 = PackUtil.unpackInt(reader);
                                    attackerEnergyRegen_1.get(0).add(entry104);
                                }
                            List<List<Float>> attackerEnergyRegen_2 = new ArrayList<>();

                                attackerEnergyRegen_2.add(new ArrayList<>());

                                int collectionSize105 = attackerEnergyRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize105; i++) {
                                    Float entry105;
                                    entry105 = PackUtil.unpackFloat(reader);
                                    attackerEnergyRegen_2.get(0).add(entry105);
                                }

                            List<Integer> theKeyList = attackerEnergyRegen_1.get(0);

                            List<Float> theValueList = attackerEnergyRegen_2.get(0);
                            int size = attackerEnergyRegen_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerEnergyRegen.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderEnergyRegen uses the same layout and keeps the current map when skipped.
                if (reader.available() != 0) {
                    ReadAction theResult32 = shouldReadNext(16, reader);
                    switch (theResult32) {
                        case READ:
                        {
                            List<Integer> defenderEnergyRegen_objectSize = new ArrayList<>();

                            this.base.defenderEnergyRegen = new HashMap<>(0);

                            defenderEnergyRegen_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderEnergyRegen_1 = new ArrayList<>();

                                defenderEnergyRegen_1.add(new ArrayList<>());

                                int collectionSize106 = defenderEnergyRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize106; i++) {
                                    Integer entry106;
                                    entry106 = PackUtil.unpackInt(reader);
                                    defenderEnergyRegen_1.get(0).add(entry106);
                                }
                            List<List<Float>> defenderEnergyRegen_2 = new ArrayList<>();

                                defenderEnergyRegen_2.add(new ArrayList<>());

                                int collectionSize107 = defenderEnergyRegen_objectSize.get(0);

                                for (int i = 0; i < collectionSize107; i++) {
                                    Float entry107;
                                    entry107 = PackUtil.unpackFloat(reader);
                                    defenderEnergyRegen_2.get(0).add(entry107);
                                }

                            List<Integer> theKeyList = defenderEnergyRegen_1.get(0);

                            List<Float> theValueList = defenderEnergyRegen_2.get(0);
                            int size = defenderEnergyRegen_objectSize.get(0);
                            // The put loop's bound comes from the size list, not from the lists
                            // themselves, and the two are equal by construction.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderEnergyRegen.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerLifeStealRating: Integer keys, Float values, size-keys-values.
                if (reader.available() != 0) {
                    ReadAction theResult33 = shouldReadNext(16, reader);
                    switch (theResult33) {
                        case READ:
                        {
                            List<Integer> attackerLifeStealRating_objectSize = new ArrayList<>();

                            // A new HashMap is installed before reading, so earlier contents never
                            // survive into this message.
                            this.base.attackerLifeStealRating = new HashMap<>(0);

                            attackerLifeStealRating_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerLifeStealRating_1 = new ArrayList<>();

                                attackerLifeStealRating_1.add(new ArrayList<>());

                                int collectionSize108 = attackerLifeStealRating_objectSize.get(0);

                                for (int i = 0; i < collectionSize108; i++) {
                                    Integer entry108;
                                    entry108 = PackUtil.unpackInt(reader);
                                    attackerLifeStealRating_1.get(0).add(entry108);
                                }
                            List<List<Float>> attackerLifeStealRating_2 = new ArrayList<>();

                                attackerLifeStealRating_2.add(new ArrayList<>());

                                int collectionSize109 = attackerLifeStealRating_objectSize.get(0);

                                for (int i = 0; i < collectionSize109; i++) {
                                    Float entry109;
                                    entry109 = PackUtil.unpackFloat(reader);
                                    attackerLifeStealRating_2.get(0).add(entry109);
                                }

                            List<Integer> theKeyList = attackerLifeStealRating_1.get(0);

                            List<Float> theValueList = attackerLifeStealRating_2.get(0);
                            int size = attackerLifeStealRating_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerLifeStealRating.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderLifeStealRating; size 1 with key 0 and float 0.05 leaves {0=0.05}.
                if (reader.available() != 0) {
                    ReadAction theResult34 = shouldReadNext(16, reader);
                    switch (theResult34) {
                        case READ:
                        {
                            List<Integer> defenderLifeStealRating_objectSize = new ArrayList<>();

                            this.base.defenderLifeStealRating = new HashMap<>(0);

                            defenderLifeStealRating_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderLifeStealRating_1 = new ArrayList<>();

                                defenderLifeStealRating_1.add(new ArrayList<>());

                                int collectionSize110 = defenderLifeStealRating_objectSize.get(0);

                                for (int i = 0; i < collectionSize110; i++) {
                                    Integer entry110;
                                    entry110 = PackUtil.unpackInt(reader);
                                    defenderLifeStealRating_1.get(0).add(entry110);
                                }
                            List<List<Float>> defenderLifeStealRating_2 = new ArrayList<>();

                                defenderLifeStealRating_2.add(new ArrayList<>());

                                int collectionSize111 = defenderLifeStealRating_objectSize.get(0);

                                // The float pass is separate from the key pass, so all keys come
                                // first in the data, then all values.
                                for (int i = 0; i < collectionSize111; i++) {
                                    Float entry111;
                                    entry111 = PackUtil.unpackFloat(reader);
                                    defenderLifeStealRating_2.get(0).add(entry111);
                                }

                            List<Integer> theKeyList = defenderLifeStealRating_1.get(0);

                            List<Float> theValueList = defenderLifeStealRating_2.get(0);
                            int size = defenderLifeStealRating_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderLifeStealRating.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerDodge: the same Integer-to-Float form read inside the AttackBase block.
                if (reader.available() != 0) {
                    ReadAction theResult35 = shouldReadNext(16, reader);
                    switch (theResult35) {
                        case READ:
                        {
                            List<Integer> attackerDodge_objectSize = new ArrayList<>();

                            this.base.attackerDodge = new HashMap<>(0);

                            // The count read here fixes how many ints and floats follow for this
                            // map.
                            attackerDodge_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerDodge_1 = new ArrayList<>();

                                attackerDodge_1.add(new ArrayList<>());

                                int collectionSize112 = attackerDodge_objectSize.get(0);

                                for (int i = 0; i < collectionSize112; i++) {
                                    Integer entry112;
                                    entry112 = PackUtil.unpackInt(reader);
                                    attackerDodge_1.get(0).add(entry112);
                                }
                            List<List<Float>> attackerDodge_2 = new ArrayList<>();

                                attackerDodge_2.add(new ArrayList<>());

                                int collectionSize113 = attackerDodge_objectSize.get(0);

                                for (int i = 0; i < collectionSize113; i++) {
                                    Float entry113;
                                    entry113 = PackUtil.unpackFloat(reader);
                                    attackerDodge_2.get(0).add(entry113);
                                }

                            List<Integer> theKeyList = attackerDodge_1.get(0);

                            List<Float> theValueList = attackerDodge_2.get(0);
                            int size = attackerDodge_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerDodge.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderDodge; an ABORT answer returns false at once and leaves the block
                // unfinished.
                if (reader.available() != 0) {
                    ReadAction theResult36 = shouldReadNext(16, reader);
                    switch (theResult36) {
                        case READ:
                        {
                            List<Integer> defenderDodge_objectSize = new ArrayList<>();

                            this.base.defenderDodge = new HashMap<>(0);

                            defenderDodge_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderDodge_1 = new ArrayList<>();

                                defenderDodge_1.add(new ArrayList<>());

                                int collectionSize114 = defenderDodge_objectSize.get(0);

                                for (int i = 0; i < collectionSize114; i++) {
                                    Integer entry114;
                                    entry114 = PackUtil.unpackInt(reader);
                                    defenderDodge_1.get(0).add(entry114);
                                }
                            List<List<Float>> defenderDodge_2 = new ArrayList<>();

                                defenderDodge_2.add(new ArrayList<>());

                                int collectionSize115 = defenderDodge_objectSize.get(0);

                                for (int i = 0; i < collectionSize115; i++) {
                                    Float entry115;
                                    entry115 = PackUtil.unpackFloat(reader);
                                    defenderDodge_2.get(0).add(entry115);
                                }

                            List<Integer> theKeyList = defenderDodge_1.get(0);

                            List<Float> theValueList = defenderDodge_2.get(0);
                            int size = defenderDodge_objectSize.get(0);
                            // Negative keys such as -1 are stored as ordinary map keys.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderDodge.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerIgnoreMagicResistance: size, int keys, float values.
                if (reader.available() != 0) {
                    ReadAction theResult37 = shouldReadNext(16, reader);
                    switch (theResult37) {
                        case READ:
                        {
                            List<Integer> attackerIgnoreMagicResistance_objectSize = new ArrayList<>();

                            this.base.attackerIgnoreMagicResistance = new HashMap<>(0);

                            attackerIgnoreMagicResistance_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerIgnoreMagicResistance_1 = new ArrayList<>();

                                attackerIgnoreMagicResistance_1.add(new ArrayList<>());

                                int collectionSize116 = attackerIgnoreMagicResistance_objectSize.get(0);

                                // Each key is boxed into the Integer list before the float pass
                                // starts.
                                for (int i = 0; i < collectionSize116; i++) {
                                    Integer entry116;
                                    entry116 = PackUtil.unpackInt(reader);
                                    attackerIgnoreMagicResistance_1.get(0).add(entry116);
                                }
                            List<List<Float>> attackerIgnoreMagicResistance_2 = new ArrayList<>();

                                attackerIgnoreMagicResistance_2.add(new ArrayList<>());

                                int collectionSize117 = attackerIgnoreMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize117; i++) {
                                    Float entry117;
                                    entry117 = PackUtil.unpackFloat(reader);
                                    attackerIgnoreMagicResistance_2.get(0).add(entry117);
                                }

                            List<Integer> theKeyList = attackerIgnoreMagicResistance_1.get(0);

                            List<Float> theValueList = attackerIgnoreMagicResistance_2.get(0);
                            int size = attackerIgnoreMagicResistance_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerIgnoreMagicResistance.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderIgnoreMagicResistance follows the same pattern; size 2, keys 1 and 4,
                // floats 0.3 and 0.6 give {1=0.3, 4=0.6}.
                if (reader.available() != 0) {
                    ReadAction theResult38 = shouldReadNext(16, reader);
                    switch (theResult38) {
                        case READ:
                        {
                            List<Integer> defenderIgnoreMagicResistance_objectSize = new ArrayList<>();

                            this.base.defenderIgnoreMagicResistance = new HashMap<>(0);

                            defenderIgnoreMagicResistance_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderIgnoreMagicResistance_1 = new ArrayList<>();

                                defenderIgnoreMagicResistance_1.add(new ArrayList<>());

                                int collectionSize118 = defenderIgnoreMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize118; i++) {
                                    Integer entry118;
                                    entry118 = PackUtil.unpackInt(reader);
                                    defenderIgnoreMagicResistance_1.get(0).add(entry118);
                                }
                            List<List<Float>> defenderIgnoreMagicResistance_2 = new ArrayList<>();

                                defenderIgnoreMagicResistance_2.add(new ArrayList<>());

                                int collectionSize119 = defenderIgnoreMagicResistance_objectSize.get(0);

                                for (int i = 0; i < collectionSize119; i++) {
                                    Float entry119;
                                    entry119 = PackUtil.unpackFloat(reader);
                                    defenderIgnoreMagicResistance_2.get(0).add(entry119);
                                }

                            List<Integer> theKeyList = defenderIgnoreMagicResistance_1.get(0);

                            List<Float> theValueList = defenderIgnoreMagicResistance_2.get(0);
                            int size = defenderIgnoreMagicResistance_objectSize.get(0);
                            // Pairs are put in data order, so when a key repeats, the later float
                            // is the one kept.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderIgnoreMagicResistance.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerImproveHealing: Integer-to-Float, size then keys then values.
                if (reader.available() != 0) {
                    ReadAction theResult39 = shouldReadNext(16, reader);
                    switch (theResult39) {
                        case READ:
                        {
                            List<Integer> attackerImproveHealing_objectSize = new ArrayList<>();

                            // The capacity-0 HashMap grows as entries are added in the loop at the
                            // end of this case.
                            this.base.attackerImproveHealing = new HashMap<>(0);

                            attackerImproveHealing_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerImproveHealing_1 = new ArrayList<>();

                                attackerImproveHealing_1.add(new ArrayList<>());

                                int collectionSize120 = attackerImproveHealing_objectSize.get(0);

                                for (int i = 0; i < collectionSize120; i++) {
                                    Integer entry120;
                                    entry120 = PackUtil.unpackInt(reader);
                                    attackerImproveHealing_1.get(0).add(entry120);
                                }
                            List<List<Float>> attackerImproveHealing_2 = new ArrayList<>();

                                attackerImproveHealing_2.add(new ArrayList<>());

                                int collectionSize121 = attackerImproveHealing_objectSize.get(0);

                                for (int i = 0; i < collectionSize121; i++) {
                                    Float entry121;
                                    entry121 = PackUtil.unpackFloat(reader);
                                    attackerImproveHealing_2.get(0).add(entry121);
                                }

                            List<Integer> theKeyList = attackerImproveHealing_1.get(0);

                            List<Float> theValueList = attackerImproveHealing_2.get(0);
                            int size = attackerImproveHealing_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerImproveHealing.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderImproveHealing keeps AttackBase's default map when the column is
                // skipped.
                if (reader.available() != 0) {
                    ReadAction theResult40 = shouldReadNext(16, reader);
                    switch (theResult40) {
                        case READ:
                        {
                            List<Integer> defenderImproveHealing_objectSize = new ArrayList<>();

                            this.base.defenderImproveHealing = new HashMap<>(0);

                            defenderImproveHealing_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderImproveHealing_1 = new ArrayList<>();

                                defenderImproveHealing_1.add(new ArrayList<>());

                                int collectionSize122 = defenderImproveHealing_objectSize.get(0);

                                for (int i = 0; i < collectionSize122; i++) {
                                    Integer entry122;
                                    entry122 = PackUtil.unpackInt(reader);
                                    defenderImproveHealing_1.get(0).add(entry122);
                                }
                            List<List<Float>> defenderImproveHealing_2 = new ArrayList<>();

                                defenderImproveHealing_2.add(new ArrayList<>());

                                int collectionSize123 = defenderImproveHealing_objectSize.get(0);

                                for (int i = 0; i < collectionSize123; i++) {
                                    Float entry123;
                                    entry123 = PackUtil.unpackFloat(reader);
                                    defenderImproveHealing_2.get(0).add(entry123);
                                }

                            List<Integer> theKeyList = defenderImproveHealing_1.get(0);

                            List<Float> theValueList = defenderImproveHealing_2.get(0);
                            int size = defenderImproveHealing_objectSize.get(0);
                            // Entries only appear after both passes succeed, so an exception
                            // midway leaves the map empty.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderImproveHealing.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerArmorPenetration: one size, then ints, then floats.
                if (reader.available() != 0) {
                    ReadAction theResult41 = shouldReadNext(16, reader);
                    switch (theResult41) {
                        case READ:
                        {
                            List<Integer> attackerArmorPenetration_objectSize = new ArrayList<>();

                            this.base.attackerArmorPenetration = new HashMap<>(0);

                            // The size is shared by both passes; there is no separate count for
                            // keys and values.
                            attackerArmorPenetration_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerArmorPenetration_1 = new ArrayList<>();

                                attackerArmorPenetration_1.add(new ArrayList<>());

                                int collectionSize124 = attackerArmorPenetration_objectSize.get(0);

                                for (int i = 0; i < collectionSize124; i++) {
                                    Integer entry124;
                                    entry124 = PackUtil.unpackInt(reader);
                                    attackerArmorPenetration_1.get(0).add(entry124);
                                }
                            List<List<Float>> attackerArmorPenetration_2 = new ArrayList<>();

                                attackerArmorPenetration_2.add(new ArrayList<>());

                                int collectionSize125 = attackerArmorPenetration_objectSize.get(0);

                                for (int i = 0; i < collectionSize125; i++) {
                                    Float entry125;
                                    entry125 = PackUtil.unpackFloat(reader);
                                    attackerArmorPenetration_2.get(0).add(entry125);
                                }

                            List<Integer> theKeyList = attackerArmorPenetration_1.get(0);

                            List<Float> theValueList = attackerArmorPenetration_2.get(0);
                            int size = attackerArmorPenetration_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerArmorPenetration.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderArmorPenetration; size 0 consumes only the size itself and leaves an
                // empty map.
                if (reader.available() != 0) {
                    ReadAction theResult42 = shouldReadNext(16, reader);
                    switch (theResult42) {
                        case READ:
                        {
                            List<Integer> defenderArmorPenetration_objectSize = new ArrayList<>();

                            this.base.defenderArmorPenetration = new HashMap<>(0);

                            defenderArmorPenetration_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderArmorPenetration_1 = new ArrayList<>();

                                defenderArmorPenetration_1.add(new ArrayList<>());

                                int collectionSize126 = defenderArmorPenetration_objectSize.get(0);

                                for (int i = 0; i < collectionSize126; i++) {
                                    Integer entry126;
                                    entry126 = PackUtil.unpackInt(reader);
                                    defenderArmorPenetration_1.get(0).add(entry126);
                                }
                            List<List<Float>> defenderArmorPenetration_2 = new ArrayList<>();

                                defenderArmorPenetration_2.add(new ArrayList<>());

                                int collectionSize127 = defenderArmorPenetration_objectSize.get(0);

                                // With size 3, this loop reads three floats that pair with the
                                // three keys already read.
                                for (int i = 0; i < collectionSize127; i++) {
                                    Float entry127;
                                    entry127 = PackUtil.unpackFloat(reader);
                                    defenderArmorPenetration_2.get(0).add(entry127);
                                }

                            List<Integer> theKeyList = defenderArmorPenetration_1.get(0);

                            List<Float> theValueList = defenderArmorPenetration_2.get(0);
                            int size = defenderArmorPenetration_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderArmorPenetration.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerEnergyConsumptionReduction: Integer-to-Float in the same three-part
                // form.
                if (reader.available() != 0) {
                    ReadAction theResult43 = shouldReadNext(16, reader);
                    switch (theResult43) {
                        case READ:
                        {
                            List<Integer> attackerEnergyConsumptionReduction_objectSize = new ArrayList<>();

                            this.base.attackerEnergyConsumptionReduction = new HashMap<>(0);

                            // This list only ever holds one element, which every later step reads
                            // back at index 0.
                            attackerEnergyConsumptionReduction_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerEnergyConsumptionReduction_1 = new ArrayList<>();

                                attackerEnergyConsumptionReduction_1.add(new ArrayList<>());

                                int collectionSize128 = attackerEnergyConsumptionReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize128; i++) {
                                    Integer entry128;
                                    entry128 = PackUtil.unpackInt(reader);
                                    attackerEnergyConsumptionReduction_1.get(0).add(entry128);
                                }
                            List<List<Float>> attackerEnergyConsumptionReduction_2 = new ArrayList<>();

                                attackerEnergyConsumptionReduction_2.add(new ArrayList<>());

                                int collectionSize129 = attackerEnergyConsumptionReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize129; i++) {
                                    Float entry129;
                                    entry129 = PackUtil.unpackFloat(reader);
                                    attackerEnergyConsumptionReduction_2.get(0).add(entry129);
                                }

                            List<Integer> theKeyList = attackerEnergyConsumptionReduction_1.get(0);

                            List<Float> theValueList = attackerEnergyConsumptionReduction_2.get(0);
                            int size = attackerEnergyConsumptionReduction_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerEnergyConsumptionReduction.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderEnergyConsumptionReduction; keys 9 and 3 with floats 0.2 and 0.4 give
                // {9=0.2, 3=0.4}.
                if (reader.available() != 0) {
                    ReadAction theResult44 = shouldReadNext(16, reader);
                    switch (theResult44) {
                        case READ:
                        {
                            List<Integer> defenderEnergyConsumptionReduction_objectSize = new ArrayList<>();

                            this.base.defenderEnergyConsumptionReduction = new HashMap<>(0);

                            defenderEnergyConsumptionReduction_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderEnergyConsumptionReduction_1 = new ArrayList<>();

                                defenderEnergyConsumptionReduction_1.add(new ArrayList<>());

                                int collectionSize130 = defenderEnergyConsumptionReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize130; i++) {
                                    Integer entry130;
                                    entry130 = PackUtil.unpackInt(reader);
                                    defenderEnergyConsumptionReduction_1.get(0).add(entry130);
                                }
                            List<List<Float>> defenderEnergyConsumptionReduction_2 = new ArrayList<>();

                                defenderEnergyConsumptionReduction_2.add(new ArrayList<>());

                                int collectionSize131 = defenderEnergyConsumptionReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize131; i++) {
                                    Float entry131;
                                    entry131 = PackUtil.unpackFloat(reader);
                                    defenderEnergyConsumptionReduction_2.get(0).add(entry131);
                                }

                            List<Integer> theKeyList = defenderEnergyConsumptionReduction_1.get(0);

                            List<Float> theValueList = defenderEnergyConsumptionReduction_2.get(0);
                            int size = defenderEnergyConsumptionReduction_objectSize.get(0);
                            // The put order does not determine the HashMap's iteration order.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderEnergyConsumptionReduction.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerStrength: size, int keys, float values.
                if (reader.available() != 0) {
                    ReadAction theResult45 = shouldReadNext(16, reader);
                    switch (theResult45) {
                        case READ:
                        {
                            List<Integer> attackerStrength_objectSize = new ArrayList<>();

                            // The field is reassigned before the size is read, even when the size
                            // turns out to be 0.
                            this.base.attackerStrength = new HashMap<>(0);

                            attackerStrength_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerStrength_1 = new ArrayList<>();

                                attackerStrength_1.add(new ArrayList<>());

                                int collectionSize132 = attackerStrength_objectSize.get(0);

                                for (int i = 0; i < collectionSize132; i++) {
                                    Integer entry132;
                                    entry132 = PackUtil.unpackInt(reader);
                                    attackerStrength_1.get(0).add(entry132);
                                }
                            List<List<Float>> attackerStrength_2 = new ArrayList<>();

                                attackerStrength_2.add(new ArrayList<>());

                                int collectionSize133 = attackerStrength_objectSize.get(0);

                                for (int i = 0; i < collectionSize133; i++) {
                                    Float entry133;
                                    entry133 = PackUtil.unpackFloat(reader);
                                    attackerStrength_2.get(0).add(entry133);
                                }

                            List<Integer> theKeyList = attackerStrength_1.get(0);

                            List<Float> theValueList = attackerStrength_2.get(0);
                            int size = attackerStrength_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerStrength.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderStrength reads from where attackerStrength's last float ended.
                if (reader.available() != 0) {
                    ReadAction theResult46 = shouldReadNext(16, reader);
                    switch (theResult46) {
                        case READ:
                        {
                            List<Integer> defenderStrength_objectSize = new ArrayList<>();

                            this.base.defenderStrength = new HashMap<>(0);

                            defenderStrength_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderStrength_1 = new ArrayList<>();

                                defenderStrength_1.add(new ArrayList<>());

                                int collectionSize134 = defenderStrength_objectSize.get(0);

                                for (int i = 0; i < collectionSize134; i++) {
                                    Integer entry134;
                                    entry134 = PackUtil.unpackInt(reader);
                                    defenderStrength_1.get(0).add(entry134);
                                }
                            List<List<Float>> defenderStrength_2 = new ArrayList<>();

                                defenderStrength_2.add(new ArrayList<>());

                                int collectionSize135 = defenderStrength_objectSize.get(0);

                                for (int i = 0; i < collectionSize135; i++) {
                                    Float entry135;
                                    entry135 = PackUtil.unpackFloat(reader);
                                    defenderStrength_2.get(0).add(entry135);
                                }

                            List<Integer> theKeyList = defenderStrength_1.get(0);

                            List<Float> theValueList = defenderStrength_2.get(0);
                            int size = defenderStrength_objectSize.get(0);
                            // Keys 5, 5, 5 with floats 1.0, 2.0, 3.0 produce {5=3.0}, a single
                            // entry.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderStrength.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerAgility: Integer-to-Float, size then keys then values.
                if (reader.available() != 0) {
                    ReadAction theResult47 = shouldReadNext(16, reader);
                    switch (theResult47) {
                        case READ:
                        {
                            List<Integer> attackerAgility_objectSize = new ArrayList<>();

                            this.base.attackerAgility = new HashMap<>(0);

                            attackerAgility_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerAgility_1 = new ArrayList<>();

                                attackerAgility_1.add(new ArrayList<>());

                                int collectionSize136 = attackerAgility_objectSize.get(0);

                                // Keys are read as ints without range checks and kept exactly as
                                // unpacked.
                                for (int i = 0; i < collectionSize136; i++) {
                                    Integer entry136;
                                    entry136 = PackUtil.unpackInt(reader);
                                    attackerAgility_1.get(0).add(entry136);
                                }
                            List<List<Float>> attackerAgility_2 = new ArrayList<>();

                                attackerAgility_2.add(new ArrayList<>());

                                int collectionSize137 = attackerAgility_objectSize.get(0);

                                for (int i = 0; i < collectionSize137; i++) {
                                    Float entry137;
                                    entry137 = PackUtil.unpackFloat(reader);
                                    attackerAgility_2.get(0).add(entry137);
                                }

                            List<Integer> theKeyList = attackerAgility_1.get(0);

                            List<Float> theValueList = attackerAgility_2.get(0);
                            int size = attackerAgility_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerAgility.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderAgility uses the same layout; a skip leaves AttackBase's default map.
                if (reader.available() != 0) {
                    ReadAction theResult48 = shouldReadNext(16, reader);
                    switch (theResult48) {
                        case READ:
                        {
                            List<Integer> defenderAgility_objectSize = new ArrayList<>();

                            this.base.defenderAgility = new HashMap<>(0);

                            defenderAgility_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderAgility_1 = new ArrayList<>();

                                defenderAgility_1.add(new ArrayList<>());

                                int collectionSize138 = defenderAgility_objectSize.get(0);

                                for (int i = 0; i < collectionSize138; i++) {
                                    Integer entry138;
                                    entry138 = PackUtil.unpackInt(reader);
                                    defenderAgility_1.get(0).add(entry138);
                                }
                            List<List<Float>> defenderAgility_2 = new ArrayList<>();

                                defenderAgility_2.add(new ArrayList<>());

                                int collectionSize139 = defenderAgility_objectSize.get(0);

                                for (int i = 0; i < collectionSize139; i++) {
                                    Float entry139;
                                    entry139 = PackUtil.unpackFloat(reader);
                                    defenderAgility_2.get(0).add(entry139);
                                }

                            List<Integer> theKeyList = defenderAgility_1.get(0);

                            List<Float> theValueList = defenderAgility_2.get(0);
                            int size = defenderAgility_objectSize.get(0);
                            // Three puts for size 3, fewer distinct entries if keys repeat.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderAgility.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerIntellect: one size, that many ints, that many floats.
                if (reader.available() != 0) {
                    ReadAction theResult49 = shouldReadNext(16, reader);
                    switch (theResult49) {
                        case READ:
                        {
                            List<Integer> attackerIntellect_objectSize = new ArrayList<>();

                            this.base.attackerIntellect = new HashMap<>(0);

                            // The one count read here limits both passes below.
                            attackerIntellect_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerIntellect_1 = new ArrayList<>();

                                attackerIntellect_1.add(new ArrayList<>());

                                int collectionSize140 = attackerIntellect_objectSize.get(0);

                                for (int i = 0; i < collectionSize140; i++) {
                                    Integer entry140;
                                    entry140 = PackUtil.unpackInt(reader);
                                    attackerIntellect_1.get(0).add(entry140);
                                }
                            List<List<Float>> attackerIntellect_2 = new ArrayList<>();

                                attackerIntellect_2.add(new ArrayList<>());

                                int collectionSize141 = attackerIntellect_objectSize.get(0);

                                for (int i = 0; i < collectionSize141; i++) {
                                    Float entry141;
                                    entry141 = PackUtil.unpackFloat(reader);
                                    attackerIntellect_2.get(0).add(entry141);
                                }

                            List<Integer> theKeyList = attackerIntellect_1.get(0);

                            List<Float> theValueList = attackerIntellect_2.get(0);
                            int size = attackerIntellect_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerIntellect.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderIntellect; size 1 with key 20 and float 15.5 gives {20=15.5}.
                if (reader.available() != 0) {
                    ReadAction theResult50 = shouldReadNext(16, reader);
                    switch (theResult50) {
                        case READ:
                        {
                            List<Integer> defenderIntellect_objectSize = new ArrayList<>();

                            this.base.defenderIntellect = new HashMap<>(0);

                            defenderIntellect_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderIntellect_1 = new ArrayList<>();

                                defenderIntellect_1.add(new ArrayList<>());

                                int collectionSize142 = defenderIntellect_objectSize.get(0);

                                for (int i = 0; i < collectionSize142; i++) {
                                    Integer entry142;
                                    entry142 = PackUtil.unpackInt(reader);
                                    defenderIntellect_1.get(0).add(entry142);
                                }
                            List<List<Float>> defenderIntellect_2 = new ArrayList<>();

                                defenderIntellect_2.add(new ArrayList<>());

                                int collectionSize143 = defenderIntellect_objectSize.get(0);

                                // The value pass consumes exactly the declared count of floats, no
                                // more.
                                for (int i = 0; i < collectionSize143; i++) {
                                    Float entry143;
                                    entry143 = PackUtil.unpackFloat(reader);
                                    defenderIntellect_2.get(0).add(entry143);
                                }

                            List<Integer> theKeyList = defenderIntellect_1.get(0);

                            List<Float> theValueList = defenderIntellect_2.get(0);
                            int size = defenderIntellect_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderIntellect.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerReducedCritDamage: Integer keys to Float values, read like the maps
                // above.
                if (reader.available() != 0) {
                    ReadAction theResult51 = shouldReadNext(16, reader);
                    switch (theResult51) {
                        case READ:
                        {
                            List<Integer> attackerReducedCritDamage_objectSize = new ArrayList<>();

                            // Replacing the map first means it is never null after this case runs.
                            this.base.attackerReducedCritDamage = new HashMap<>(0);

                            attackerReducedCritDamage_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerReducedCritDamage_1 = new ArrayList<>();

                                attackerReducedCritDamage_1.add(new ArrayList<>());

                                int collectionSize144 = attackerReducedCritDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize144; i++) {
                                    Integer entry144;
                                    entry144 = PackUtil.unpackInt(reader);
                                    attackerReducedCritDamage_1.get(0).add(entry144);
                                }
                            List<List<Float>> attackerReducedCritDamage_2 = new ArrayList<>();

                                attackerReducedCritDamage_2.add(new ArrayList<>());

                                int collectionSize145 = attackerReducedCritDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize145; i++) {
                                    Float entry145;
                                    entry145 = PackUtil.unpackFloat(reader);
                                    attackerReducedCritDamage_2.get(0).add(entry145);
                                }

                            List<Integer> theKeyList = attackerReducedCritDamage_1.get(0);

                            List<Float> theValueList = attackerReducedCritDamage_2.get(0);
                            int size = attackerReducedCritDamage_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerReducedCritDamage.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderReducedCritDamage follows; an empty stream here leaves it and every
                // later column untouched.
                if (reader.available() != 0) {
                    ReadAction theResult52 = shouldReadNext(16, reader);
                    switch (theResult52) {
                        case READ:
                        {
                            List<Integer> defenderReducedCritDamage_objectSize = new ArrayList<>();

                            this.base.defenderReducedCritDamage = new HashMap<>(0);

                            defenderReducedCritDamage_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderReducedCritDamage_1 = new ArrayList<>();

                                defenderReducedCritDamage_1.add(new ArrayList<>());

                                int collectionSize146 = defenderReducedCritDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize146; i++) {
                                    Integer entry146;
                                    entry146 = PackUtil.unpackInt(reader);
                                    defenderReducedCritDamage_1.get(0).add(entry146);
                                }
                            List<List<Float>> defenderReducedCritDamage_2 = new ArrayList<>();

                                defenderReducedCritDamage_2.add(new ArrayList<>());

                                int collectionSize147 = defenderReducedCritDamage_objectSize.get(0);

                                for (int i = 0; i < collectionSize147; i++) {
                                    Float entry147;
                                    entry147 = PackUtil.unpackFloat(reader);
                                    defenderReducedCritDamage_2.get(0).add(entry147);
                                }

                            List<Integer> theKeyList = defenderReducedCritDamage_1.get(0);

                            List<Float> theValueList = defenderReducedCritDamage_2.get(0);
                            int size = defenderReducedCritDamage_objectSize.get(0);
                            // Index i selects the key and the value read in the same position in
                            // their passes.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderReducedCritDamage.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerAccuracy: size, keys, values.
                if (reader.available() != 0) {
                    ReadAction theResult53 = shouldReadNext(16, reader);
                    switch (theResult53) {
                        case READ:
                        {
                            List<Integer> attackerAccuracy_objectSize = new ArrayList<>();

                            this.base.attackerAccuracy = new HashMap<>(0);

                            attackerAccuracy_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerAccuracy_1 = new ArrayList<>();

                                attackerAccuracy_1.add(new ArrayList<>());

                                int collectionSize148 = attackerAccuracy_objectSize.get(0);

                                // With size 2 this loop consumes two ints and then hands over to
                                // the float pass.
                                for (int i = 0; i < collectionSize148; i++) {
                                    Integer entry148;
                                    entry148 = PackUtil.unpackInt(reader);
                                    attackerAccuracy_1.get(0).add(entry148);
                                }
                            List<List<Float>> attackerAccuracy_2 = new ArrayList<>();

                                attackerAccuracy_2.add(new ArrayList<>());

                                int collectionSize149 = attackerAccuracy_objectSize.get(0);

                                for (int i = 0; i < collectionSize149; i++) {
                                    Float entry149;
                                    entry149 = PackUtil.unpackFloat(reader);
                                    attackerAccuracy_2.get(0).add(entry149);
                                }

                            List<Integer> theKeyList = attackerAccuracy_1.get(0);

                            List<Float> theValueList = attackerAccuracy_2.get(0);
                            int size = attackerAccuracy_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerAccuracy.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderAccuracy; keys 0 and 1 with floats 0.9 and 0.8 give {0=0.9, 1=0.8}.
                if (reader.available() != 0) {
                    ReadAction theResult54 = shouldReadNext(16, reader);
                    switch (theResult54) {
                        case READ:
                        {
                            List<Integer> defenderAccuracy_objectSize = new ArrayList<>();

                            this.base.defenderAccuracy = new HashMap<>(0);

                            defenderAccuracy_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderAccuracy_1 = new ArrayList<>();

                                defenderAccuracy_1.add(new ArrayList<>());

                                int collectionSize150 = defenderAccuracy_objectSize.get(0);

                                for (int i = 0; i < collectionSize150; i++) {
                                    Integer entry150;
                                    entry150 = PackUtil.unpackInt(reader);
                                    defenderAccuracy_1.get(0).add(entry150);
                                }
                            List<List<Float>> defenderAccuracy_2 = new ArrayList<>();

                                defenderAccuracy_2.add(new ArrayList<>());

                                int collectionSize151 = defenderAccuracy_objectSize.get(0);

                                for (int i = 0; i < collectionSize151; i++) {
                                    Float entry151;
                                    entry151 = PackUtil.unpackFloat(reader);
                                    defenderAccuracy_2.get(0).add(entry151);
                                }

                            List<Integer> theKeyList = defenderAccuracy_1.get(0);

                            List<Float> theValueList = defenderAccuracy_2.get(0);
                            int size = defenderAccuracy_objectSize.get(0);
                            // A key read twice keeps its second float.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderAccuracy.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerFury: Integer-to-Float, read in three steps inside the AttackBase block.
                if (reader.available() != 0) {
                    ReadAction theResult55 = shouldReadNext(16, reader);
                    switch (theResult55) {
                        case READ:
                        {
                            List<Integer> attackerFury_objectSize = new ArrayList<>();

                            this.base.attackerFury = new HashMap<>(0);

                            // The size is read with unpackSize, like every map size in this
                            // method.
                            attackerFury_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerFury_1 = new ArrayList<>();

                                attackerFury_1.add(new ArrayList<>());

                                int collectionSize152 = attackerFury_objectSize.get(0);

                                for (int i = 0; i < collectionSize152; i++) {
                                    Integer entry152;
                                    entry152 = PackUtil.unpackInt(reader);
                                    attackerFury_1.get(0).add(entry152);
                                }
                            List<List<Float>> attackerFury_2 = new ArrayList<>();

                                attackerFury_2.add(new ArrayList<>());

                                int collectionSize153 = attackerFury_objectSize.get(0);

                                for (int i = 0; i < collectionSize153; i++) {
                                    Float entry153;
                                    entry153 = PackUtil.unpackFloat(reader);
                                    attackerFury_2.get(0).add(entry153);
                                }

                            List<Integer> theKeyList = attackerFury_1.get(0);

                            List<Float> theValueList = attackerFury_2.get(0);
                            int size = attackerFury_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerFury.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderFury keeps AttackBase's default when shouldReadNext does not answer
                // READ.
                if (reader.available() != 0) {
                    ReadAction theResult56 = shouldReadNext(16, reader);
                    switch (theResult56) {
                        case READ:
                        {
                            List<Integer> defenderFury_objectSize = new ArrayList<>();

                            this.base.defenderFury = new HashMap<>(0);

                            defenderFury_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderFury_1 = new ArrayList<>();

                                defenderFury_1.add(new ArrayList<>());

                                int collectionSize154 = defenderFury_objectSize.get(0);

                                for (int i = 0; i < collectionSize154; i++) {
                                    Integer entry154;
                                    entry154 = PackUtil.unpackInt(reader);
                                    defenderFury_1.get(0).add(entry154);
                                }
                            List<List<Float>> defenderFury_2 = new ArrayList<>();

                                defenderFury_2.add(new ArrayList<>());

                                int collectionSize155 = defenderFury_objectSize.get(0);

                                // The float pass starts only after the whole key pass, matching
                                // the keys-then-values order of the data.
                                for (int i = 0; i < collectionSize155; i++) {
                                    Float entry155;
                                    entry155 = PackUtil.unpackFloat(reader);
                                    defenderFury_2.get(0).add(entry155);
                                }

                            List<Integer> theKeyList = defenderFury_1.get(0);

                            List<Float> theValueList = defenderFury_2.get(0);
                            int size = defenderFury_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderFury.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerTenacity: size, then ints, then floats.
                if (reader.available() != 0) {
                    ReadAction theResult57 = shouldReadNext(16, reader);
                    switch (theResult57) {
                        case READ:
                        {
                            List<Integer> attackerTenacity_objectSize = new ArrayList<>();

                            // An empty HashMap replaces the previous value before reading.
                            this.base.attackerTenacity = new HashMap<>(0);

                            attackerTenacity_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerTenacity_1 = new ArrayList<>();

                                attackerTenacity_1.add(new ArrayList<>());

                                int collectionSize156 = attackerTenacity_objectSize.get(0);

                                for (int i = 0; i < collectionSize156; i++) {
                                    Integer entry156;
                                    entry156 = PackUtil.unpackInt(reader);
                                    attackerTenacity_1.get(0).add(entry156);
                                }
                            List<List<Float>> attackerTenacity_2 = new ArrayList<>();

                                attackerTenacity_2.add(new ArrayList<>());

                                int collectionSize157 = attackerTenacity_objectSize.get(0);

                                for (int i = 0; i < collectionSize157; i++) {
                                    Float entry157;
                                    entry157 = PackUtil.unpackFloat(reader);
                                    attackerTenacity_2.get(0).add(entry157);
                                }

                            List<Integer> theKeyList = attackerTenacity_1.get(0);

                            List<Float> theValueList = attackerTenacity_2.get(0);
                            int size = attackerTenacity_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerTenacity.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderTenacity; size 0 reads nothing more and leaves an empty map.
                if (reader.available() != 0) {
                    ReadAction theResult58 = shouldReadNext(16, reader);
                    switch (theResult58) {
                        case READ:
                        {
                            List<Integer> defenderTenacity_objectSize = new ArrayList<>();

                            this.base.defenderTenacity = new HashMap<>(0);

                            defenderTenacity_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderTenacity_1 = new ArrayList<>();

                                defenderTenacity_1.add(new ArrayList<>());

                                int collectionSize158 = defenderTenacity_objectSize.get(0);

                                for (int i = 0; i < collectionSize158; i++) {
                                    Integer entry158;
                                    entry158 = PackUtil.unpackInt(reader);
                                    defenderTenacity_1.get(0).add(entry158);
                                }
                            List<List<Float>> defenderTenacity_2 = new ArrayList<>();

                                defenderTenacity_2.add(new ArrayList<>());

                                int collectionSize159 = defenderTenacity_objectSize.get(0);

                                for (int i = 0; i < collectionSize159; i++) {
                                    Float entry159;
                                    entry159 = PackUtil.unpackFloat(reader);
                                    defenderTenacity_2.get(0).add(entry159);
                                }

                            List<Integer> theKeyList = defenderTenacity_1.get(0);

                            List<Float> theValueList = defenderTenacity_2.get(0);
                            int size = defenderTenacity_objectSize.get(0);
                            // Puts happen last, so a short stream throws before any entry is
                            // added.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderTenacity.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerLongerDisables: Integer-to-Float, size then keys then values.
                if (reader.available() != 0) {
                    ReadAction theResult59 = shouldReadNext(16, reader);
                    switch (theResult59) {
                        case READ:
                        {
                            List<Integer> attackerLongerDisables_objectSize = new ArrayList<>();

                            this.base.attackerLongerDisables = new HashMap<>(0);

                            attackerLongerDisables_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerLongerDisables_1 = new ArrayList<>();

                                attackerLongerDisables_1.add(new ArrayList<>());

                                int collectionSize160 = attackerLongerDisables_objectSize.get(0);

                                // Each key is an int taken with no bounds check.
                                for (int i = 0; i < collectionSize160; i++) {
                                    Integer entry160;
                                    entry160 = PackUtil.unpackInt(reader);
                                    attackerLongerDisables_1.get(0).add(entry160);
                                }
                            List<List<Float>> attackerLongerDisables_2 = new ArrayList<>();

                                attackerLongerDisables_2.add(new ArrayList<>());

                                int collectionSize161 = attackerLongerDisables_objectSize.get(0);

                                for (int i = 0; i < collectionSize161; i++) {
                                    Float entry161;
                                    entry161 = PackUtil.unpackFloat(reader);
                                    attackerLongerDisables_2.get(0).add(entry161);
                                }

                            List<Integer> theKeyList = attackerLongerDisables_1.get(0);

                            List<Float> theValueList = attackerLongerDisables_2.get(0);
                            int size = attackerLongerDisables_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerLongerDisables.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderLongerDisables uses the same layout, and its bytes follow
                // attackerLongerDisables directly.
                if (reader.available() != 0) {
                    ReadAction theResult60 = shouldReadNext(16, reader);
                    switch (theResult60) {
                        case READ:
                        {
                            List<Integer> defenderLongerDisables_objectSize = new ArrayList<>();

                            this.base.defenderLongerDisables = new HashMap<>(0);

                            defenderLongerDisables_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderLongerDisables_1 = new ArrayList<>();

                                defenderLongerDisables_1.add(new ArrayList<>());

                                int collectionSize162 = defenderLongerDisables_objectSize.get(0);

                                for (int i = 0; i < collectionSize162; i++) {
                                    Integer entry162;
                                    entry162 = PackUtil.unpackInt(reader);
                                    defenderLongerDisables_1.get(0).add(entry162);
                                }
                            List<List<Float>> defenderLongerDisables_2 = new ArrayList<>();

                                defenderLongerDisables_2.add(new ArrayList<>());

                                int collectionSize163 = defenderLongerDisables_objectSize.get(0);

                                for (int i = 0; i < collectionSize163; i++) {
                                    Float entry163;
                                    entry163 = PackUtil.unpackFloat(reader);
                                    defenderLongerDisables_2.get(0).add(entry163);
                                }

                            List<Integer> theKeyList = defenderLongerDisables_1.get(0);

                            List<Float> theValueList = defenderLongerDisables_2.get(0);
                            int size = defenderLongerDisables_objectSize.get(0);
                            // Keys 1 and 2 with floats 0.5 and 0.5 yield {1=0.5, 2=0.5}; equal
                            // values are fine, only equal keys collapse.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderLongerDisables.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerExpertise: size, int keys, float values.
                if (reader.available() != 0) {
                    ReadAction theResult61 = shouldReadNext(16, reader);
                    switch (theResult61) {
                        case READ:
                        {
                            List<Integer> attackerExpertise_objectSize = new ArrayList<>();

                            this.base.attackerExpertise = new HashMap<>(0);

                            // This count alone decides how many ints and floats follow for the
                            // map.
                            attackerExpertise_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerExpertise_1 = new ArrayList<>();

                                attackerExpertise_1.add(new ArrayList<>());

                                int collectionSize164 = attackerExpertise_objectSize.get(0);

                                for (int i = 0; i < collectionSize164; i++) {
                                    Integer entry164;
                                    entry164 = PackUtil.unpackInt(reader);
                                    attackerExpertise_1.get(0).add(entry164);
                                }
                            List<List<Float>> attackerExpertise_2 = new ArrayList<>();

                                attackerExpertise_2.add(new ArrayList<>());

                                int collectionSize165 = attackerExpertise_objectSize.get(0);

                                for (int i = 0; i < collectionSize165; i++) {
                                    Float entry165;
                                    entry165 = PackUtil.unpackFloat(reader);
                                    attackerExpertise_2.get(0).add(entry165);
                                }

                            List<Integer> theKeyList = attackerExpertise_1.get(0);

                            List<Float> theValueList = attackerExpertise_2.get(0);
                            int size = attackerExpertise_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerExpertise.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderExpertise; an ABORT here returns false before the remaining columns.
                if (reader.available() != 0) {
                    ReadAction theResult62 = shouldReadNext(16, reader);
                    switch (theResult62) {
                        case READ:
                        {
                            List<Integer> defenderExpertise_objectSize = new ArrayList<>();

                            this.base.defenderExpertise = new HashMap<>(0);

                            defenderExpertise_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderExpertise_1 = new ArrayList<>();

                                defenderExpertise_1.add(new ArrayList<>());

                                int collectionSize166 = defenderExpertise_objectSize.get(0);

                                for (int i = 0; i < collectionSize166; i++) {
                                    Integer entry166;
                                    entry166 = PackUtil.unpackInt(reader);
                                    defenderExpertise_1.get(0).add(entry166);
                                }
                            List<List<Float>> defenderExpertise_2 = new ArrayList<>();

                                defenderExpertise_2.add(new ArrayList<>());

                                int collectionSize167 = defenderExpertise_objectSize.get(0);

                                // The float loop's count matches the key loop's, which keeps the
                                // two lists the same length.
                                for (int i = 0; i < collectionSize167; i++) {
                                    Float entry167;
                                    entry167 = PackUtil.unpackFloat(reader);
                                    defenderExpertise_2.get(0).add(entry167);
                                }

                            List<Integer> theKeyList = defenderExpertise_1.get(0);

                            List<Float> theValueList = defenderExpertise_2.get(0);
                            int size = defenderExpertise_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderExpertise.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerMovementSpeedModifier: Integer keys to Float values, read in three
                // passes.
                if (reader.available() != 0) {
                    ReadAction theResult63 = shouldReadNext(16, reader);
                    switch (theResult63) {
                        case READ:
                        {
                            List<Integer> attackerMovementSpeedModifier_objectSize = new ArrayList<>();

                            // The map starts empty with capacity 0 and is filled only by the final
                            // loop.
                            this.base.attackerMovementSpeedModifier = new HashMap<>(0);

                            attackerMovementSpeedModifier_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerMovementSpeedModifier_1 = new ArrayList<>();

                                attackerMovementSpeedModifier_1.add(new ArrayList<>());

                                int collectionSize168 = attackerMovementSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize168; i++) {
                                    Integer entry168;
                                    entry168 = PackUtil.unpackInt(reader);
                                    attackerMovementSpeedModifier_1.get(0).add(entry168);
                                }
                            List<List<Float>> attackerMovementSpeedModifier_2 = new ArrayList<>();

                                attackerMovementSpeedModifier_2.add(new ArrayList<>());

                                int collectionSize169 = attackerMovementSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize169; i++) {
                                    Float entry169;
                                    entry169 = PackUtil.unpackFloat(reader);
                                    attackerMovementSpeedModifier_2.get(0).add(entry169);
                                }

                            List<Integer> theKeyList = attackerMovementSpeedModifier_1.get(0);

                            List<Float> theValueList = attackerMovementSpeedModifier_2.get(0);
                            int size = attackerMovementSpeedModifier_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerMovementSpeedModifier.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderMovementSpeedModifier; size 2 with keys 3 and 4 and floats -0.1 and 0.2
                // gives {3=-0.1, 4=0.2}, and negative floats are stored as read.
                if (reader.available() != 0) {
                    ReadAction theResult64 = shouldReadNext(16, reader);
                    switch (theResult64) {
                        case READ:
                        {
                            List<Integer> defenderMovementSpeedModifier_objectSize = new ArrayList<>();

                            this.base.defenderMovementSpeedModifier = new HashMap<>(0);

                            defenderMovementSpeedModifier_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderMovementSpeedModifier_1 = new ArrayList<>();

                                defenderMovementSpeedModifier_1.add(new ArrayList<>());

                                int collectionSize170 = defenderMovementSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize170; i++) {
                                    Integer entry170;
                                    entry170 = PackUtil.unpackInt(reader);
                                    defenderMovementSpeedModifier_1.get(0).add(entry170);
                                }
                            List<List<Float>> defenderMovementSpeedModifier_2 = new ArrayList<>();

                                defenderMovementSpeedModifier_2.add(new ArrayList<>());

                                int collectionSize171 = defenderMovementSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize171; i++) {
                                    Float entry171;
                                    entry171 = PackUtil.unpackFloat(reader);
                                    defenderMovementSpeedModifier_2.get(0).add(entry171);
                                }

                            List<Integer> theKeyList = defenderMovementSpeedModifier_1.get(0);

                            List<Float> theValueList = defenderMovementSpeedModifier_2.get(0);
                            int size = defenderMovementSpeedModifier_objectSize.get(0);
                            // Entry order in the HashMap will not necessarily match the order of
                            // keys in the data.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderMovementSpeedModifier.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerAttackSpeedModifier: size, keys, values.
                if (reader.available() != 0) {
                    ReadAction theResult65 = shouldReadNext(16, reader);
                    switch (theResult65) {
                        case READ:
                        {
                            List<Integer> attackerAttackSpeedModifier_objectSize = new ArrayList<>();

                            this.base.attackerAttackSpeedModifier = new HashMap<>(0);

                            attackerAttackSpeedModifier_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerAttackSpeedModifier_1 = new ArrayList<>();

                                attackerAttackSpeedModifier_1.add(new ArrayList<>());

                                int collectionSize172 = attackerAttackSpeedModifier_objectSize.get(0);

                                // Each of the declared number of keys is read before any value.
                                for (int i = 0; i < collectionSize172; i++) {
                                    Integer entry172;
                                    entry172 = PackUtil.unpackInt(reader);
                                    attackerAttackSpeedModifier_1.get(0).add(entry172);
                                }
                            List<List<Float>> attackerAttackSpeedModifier_2 = new ArrayList<>();

                                attackerAttackSpeedModifier_2.add(new ArrayList<>());

                                int collectionSize173 = attackerAttackSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize173; i++) {
                                    Float entry173;
                                    entry173 = PackUtil.unpackFloat(reader);
                                    attackerAttackSpeedModifier_2.get(0).add(entry173);
                                }

                            List<Integer> theKeyList = attackerAttackSpeedModifier_1.get(0);

                            List<Float> theValueList = attackerAttackSpeedModifier_2.get(0);
                            int size = attackerAttackSpeedModifier_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerAttackSpeedModifier.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderAttackSpeedModifier keeps AttackBase's default map when skipped.
                if (reader.available() != 0) {
                    ReadAction theResult66 = shouldReadNext(16, reader);
                    switch (theResult66) {
                        case READ:
                        {
                            List<Integer> defenderAttackSpeedModifier_objectSize = new ArrayList<>();

                            this.base.defenderAttackSpeedModifier = new HashMap<>(0);

                            defenderAttackSpeedModifier_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderAttackSpeedModifier_1 = new ArrayList<>();

                                defenderAttackSpeedModifier_1.add(new ArrayList<>());

                                int collectionSize174 = defenderAttackSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize174; i++) {
                                    Integer entry174;
                                    entry174 = PackUtil.unpackInt(reader);
                                    defenderAttackSpeedModifier_1.get(0).add(entry174);
                                }
                            List<List<Float>> defenderAttackSpeedModifier_2 = new ArrayList<>();

                                defenderAttackSpeedModifier_2.add(new ArrayList<>());

                                int collectionSize175 = defenderAttackSpeedModifier_objectSize.get(0);

                                for (int i = 0; i < collectionSize175; i++) {
                                    Float entry175;
                                    entry175 = PackUtil.unpackFloat(reader);
                                    defenderAttackSpeedModifier_2.get(0).add(entry175);
                                }

                            List<Integer> theKeyList = defenderAttackSpeedModifier_1.get(0);

                            List<Float> theValueList = defenderAttackSpeedModifier_2.get(0);
                            int size = defenderAttackSpeedModifier_objectSize.get(0);
                            // A repeated key leaves only its last float, so the entry count can
                            // drop below the size.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderAttackSpeedModifier.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerCooldownReduction: Integer-to-Float in the same form.
                if (reader.available() != 0) {
                    ReadAction theResult67 = shouldReadNext(16, reader);
                    switch (theResult67) {
                        case READ:
                        {
                            List<Integer> attackerCooldownReduction_objectSize = new ArrayList<>();

                            this.base.attackerCooldownReduction = new HashMap<>(0);

                            // The only element of this size list is read back at index 0 by each
                            // later step.
                            attackerCooldownReduction_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerCooldownReduction_1 = new ArrayList<>();

                                attackerCooldownReduction_1.add(new ArrayList<>());

                                int collectionSize176 = attackerCooldownReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize176; i++) {
                                    Integer entry176;
                                    entry176 = PackUtil.unpackInt(reader);
                                    attackerCooldownReduction_1.get(0).add(entry176);
                                }
                            List<List<Float>> attackerCooldownReduction_2 = new ArrayList<>();

                                attackerCooldownReduction_2.add(new ArrayList<>());

                                int collectionSize177 = attackerCooldownReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize177; i++) {
                                    Float entry177;
                                    entry177 = PackUtil.unpackFloat(reader);
                                    attackerCooldownReduction_2.get(0).add(entry177);
                                }

                            List<Integer> theKeyList = attackerCooldownReduction_1.get(0);

                            List<Float> theValueList = attackerCooldownReduction_2.get(0);
                            int size = attackerCooldownReduction_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerCooldownReduction.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderCooldownReduction; size 1, key 2, float 0.15 gives {2=0.15}.
                if (reader.available() != 0) {
                    ReadAction theResult68 = shouldReadNext(16, reader);
                    switch (theResult68) {
                        case READ:
                        {
                            List<Integer> defenderCooldownReduction_objectSize = new ArrayList<>();

                            this.base.defenderCooldownReduction = new HashMap<>(0);

                            defenderCooldownReduction_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderCooldownReduction_1 = new ArrayList<>();

                                defenderCooldownReduction_1.add(new ArrayList<>());

                                int collectionSize178 = defenderCooldownReduction_objectSize.get(0);

                                for (int i = 0; i < collectionSize178; i++) {
                                    Integer entry178;
                                    entry178 = PackUtil.unpackInt(reader);
                                    defenderCooldownReduction_1.get(0).add(entry178);
                                }
                            List<List<Float>> defenderCooldownReduction_2 = new ArrayList<>();

                                defenderCooldownReduction_2.add(new ArrayList<>());

                                int collectionSize179 = defenderCooldownReduction_objectSize.get(0);

                                // Floats are read into their own list before any put happens.
                                for (int i = 0; i < collectionSize179; i++) {
                                    Float entry179;
                                    entry179 = PackUtil.unpackFloat(reader);
                                    defenderCooldownReduction_2.get(0).add(entry179);
                                }

                            List<Integer> theKeyList = defenderCooldownReduction_1.get(0);

                            List<Float> theValueList = defenderCooldownReduction_2.get(0);
                            int size = defenderCooldownReduction_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderCooldownReduction.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerLargerShields: size, then ints, then floats.
                if (reader.available() != 0) {
                    ReadAction theResult69 = shouldReadNext(16, reader);
                    switch (theResult69) {
                        case READ:
                        {
                            List<Integer> attackerLargerShields_objectSize = new ArrayList<>();

                            // The map is reassigned even when the size that follows is 0.
                            this.base.attackerLargerShields = new HashMap<>(0);

                            attackerLargerShields_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerLargerShields_1 = new ArrayList<>();

                                attackerLargerShields_1.add(new ArrayList<>());

                                int collectionSize180 = attackerLargerShields_objectSize.get(0);

                                for (int i = 0; i < collectionSize180; i++) {
                                    Integer entry180;
                                    entry180 = PackUtil.unpackInt(reader);
                                    attackerLargerShields_1.get(0).add(entry180);
                                }
                            List<List<Float>> attackerLargerShields_2 = new ArrayList<>();

                                attackerLargerShields_2.add(new ArrayList<>());

                                int collectionSize181 = attackerLargerShields_objectSize.get(0);

                                for (int i = 0; i < collectionSize181; i++) {
                                    Float entry181;
                                    entry181 = PackUtil.unpackFloat(reader);
                                    attackerLargerShields_2.get(0).add(entry181);
                                }

                            List<Integer> theKeyList = attackerLargerShields_1.get(0);

                            List<Float> theValueList = attackerLargerShields_2.get(0);
                            int size = attackerLargerShields_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerLargerShields.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderLargerShields follows directly after the attacker map's last float.
                if (reader.available() != 0) {
                    ReadAction theResult70 = shouldReadNext(16, reader);
                    switch (theResult70) {
                        case READ:
                        {
                            List<Integer> defenderLargerShields_objectSize = new ArrayList<>();

                            this.base.defenderLargerShields = new HashMap<>(0);

                            defenderLargerShields_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderLargerShields_1 = new ArrayList<>();

                                defenderLargerShields_1.add(new ArrayList<>());

                                int collectionSize182 = defenderLargerShields_objectSize.get(0);

                                for (int i = 0; i < collectionSize182; i++) {
                                    Integer entry182;
                                    entry182 = PackUtil.unpackInt(reader);
                                    defenderLargerShields_1.get(0).add(entry182);
                                }
                            List<List<Float>> defenderLargerShields_2 = new ArrayList<>();

                                defenderLargerShields_2.add(new ArrayList<>());

                                int collectionSize183 = defenderLargerShields_objectSize.get(0);

                                for (int i = 0; i < collectionSize183; i++) {
                                    Float entry183;
                                    entry183 = PackUtil.unpackFloat(reader);
                                    defenderLargerShields_2.get(0).add(entry183);
                                }

                            List<Integer> theKeyList = defenderLargerShields_1.get(0);

                            List<Float> theValueList = defenderLargerShields_2.get(0);
                            int size = defenderLargerShields_objectSize.get(0);
                            // With size 4, four puts happen, one per position in the parallel
                            // lists.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderLargerShields.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerLongerShields: Integer-to-Float, size-keys-values.
                if (reader.available() != 0) {
                    ReadAction theResult71 = shouldReadNext(16, reader);
                    switch (theResult71) {
                        case READ:
                        {
                            List<Integer> attackerLongerShields_objectSize = new ArrayList<>();

                            this.base.attackerLongerShields = new HashMap<>(0);

                            attackerLongerShields_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerLongerShields_1 = new ArrayList<>();

                                attackerLongerShields_1.add(new ArrayList<>());

                                int collectionSize184 = attackerLongerShields_objectSize.get(0);

                                // Keys are stored exactly as unpacked, including 0 and negative
                                // values.
                                for (int i = 0; i < collectionSize184; i++) {
                                    Integer entry184;
                                    entry184 = PackUtil.unpackInt(reader);
                                    attackerLongerShields_1.get(0).add(entry184);
                                }
                            List<List<Float>> attackerLongerShields_2 = new ArrayList<>();

                                attackerLongerShields_2.add(new ArrayList<>());

                                int collectionSize185 = attackerLongerShields_objectSize.get(0);

                                for (int i = 0; i < collectionSize185; i++) {
                                    Float entry185;
                                    entry185 = PackUtil.unpackFloat(reader);
                                    attackerLongerShields_2.get(0).add(entry185);
                                }

                            List<Integer> theKeyList = attackerLongerShields_1.get(0);

                            List<Float> theValueList = attackerLongerShields_2.get(0);
                            int size = attackerLongerShields_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerLongerShields.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderLongerShields; a skipped column leaves the existing map in place.
                if (reader.available() != 0) {
                    ReadAction theResult72 = shouldReadNext(16, reader);
                    switch (theResult72) {
                        case READ:
                        {
                            List<Integer> defenderLongerShields_objectSize = new ArrayList<>();

                            this.base.defenderLongerShields = new HashMap<>(0);

                            defenderLongerShields_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderLongerShields_1 = new ArrayList<>();

                                defenderLongerShields_1.add(new ArrayList<>());

                                int collectionSize186 = defenderLongerShields_objectSize.get(0);

                                for (int i = 0; i < collectionSize186; i++) {
                                    Integer entry186;
                                    entry186 = PackUtil.unpackInt(reader);
                                    defenderLongerShields_1.get(0).add(entry186);
                                }
                            List<List<Float>> defenderLongerShields_2 = new ArrayList<>();

                                defenderLongerShields_2.add(new ArrayList<>());

                                int collectionSize187 = defenderLongerShields_objectSize.get(0);

                                // The value pass reads the same number of floats as there were
                                // keys.
                                for (int i = 0; i < collectionSize187; i++) {
                                    Float entry187;
                                    entry187 = PackUtil.unpackFloat(reader);
                                    defenderLongerShields_2.get(0).add(entry187);
                                }

                            List<Integer> theKeyList = defenderLongerShields_1.get(0);

                            List<Float> theValueList = defenderLongerShields_2.get(0);
                            int size = defenderLongerShields_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.defenderLongerShields.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerCritDamageBonus: one size, int keys, float values.
                if (reader.available() != 0) {
                    ReadAction theResult73 = shouldReadNext(16, reader);
                    switch (theResult73) {
                        case READ:
                        {
                            List<Integer> attackerCritDamageBonus_objectSize = new ArrayList<>();

                            // Installing the empty map first keeps the field non-null even for a
                            // zero size.
                            this.base.attackerCritDamageBonus = new HashMap<>(0);

                            attackerCritDamageBonus_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerCritDamageBonus_1 = new ArrayList<>();

                                attackerCritDamageBonus_1.add(new ArrayList<>());

                                int collectionSize188 = attackerCritDamageBonus_objectSize.get(0);

                                for (int i = 0; i < collectionSize188; i++) {
                                    Integer entry188;
                                    entry188 = PackUtil.unpackInt(reader);
                                    attackerCritDamageBonus_1.get(0).add(entry188);
                                }
                            List<List<Float>> attackerCritDamageBonus_2 = new ArrayList<>();

                                attackerCritDamageBonus_2.add(new ArrayList<>());

                                int collectionSize189 = attackerCritDamageBonus_objectSize.get(0);

                                for (int i = 0; i < collectionSize189; i++) {
                                    Float entry189;
                                    entry189 = PackUtil.unpackFloat(reader);
                                    attackerCritDamageBonus_2.get(0).add(entry189);
                                }

                            List<Integer> theKeyList = attackerCritDamageBonus_1.get(0);

                            List<Float> theValueList = attackerCritDamageBonus_2.get(0);
                            int size = attackerCritDamageBonus_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerCritDamageBonus.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderCritDamageBonus; keys 1 and 9 with floats 1.5 and 2.0 give {1=1.5,
                // 9=2.0}.
                if (reader.available() != 0) {
                    ReadAction theResult74 = shouldReadNext(16, reader);
                    switch (theResult74) {
                        case READ:
                        {
                            List<Integer> defenderCritDamageBonus_objectSize = new ArrayList<>();

                            this.base.defenderCritDamageBonus = new HashMap<>(0);

                            defenderCritDamageBonus_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderCritDamageBonus_1 = new ArrayList<>();

                                defenderCritDamageBonus_1.add(new ArrayList<>());

                                int collectionSize190 = defenderCritDamageBonus_objectSize.get(0);

                                for (int i = 0; i < collectionSize190; i++) {
                                    Integer entry190;
                                    entry190 = PackUtil.unpackInt(reader);
                                    defenderCritDamageBonus_1.get(0).add(entry190);
                                }
                            List<List<Float>> defenderCritDamageBonus_2 = new ArrayList<>();

                                defenderCritDamageBonus_2.add(new ArrayList<>());

                                int collectionSize191 = defenderCritDamageBonus_objectSize.get(0);

                                for (int i = 0; i < collectionSize191; i++) {
                                    Float entry191;
                                    entry191 = PackUtil.unpackFloat(reader);
                                    defenderCritDamageBonus_2.get(0).add(entry191);
                                }

                            List<Integer> theKeyList = defenderCritDamageBonus_1.get(0);

                            List<Float> theValueList = defenderCritDamageBonus_2.get(0);
                            int size = defenderCritDamageBonus_objectSize.get(0);
                            // Entries are put only after both lists are full, so a truncated read
                            // leaves this map empty.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderCritDamageBonus.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerEnergyGain: size, keys, values, read like the maps above.
                if (reader.available() != 0) {
                    ReadAction theResult75 = shouldReadNext(16, reader);
                    switch (theResult75) {
                        case READ:
                        {
                            List<Integer> attackerEnergyGain_objectSize = new ArrayList<>();

                            this.base.attackerEnergyGain = new HashMap<>(0);

                            attackerEnergyGain_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerEnergyGain_1 = new ArrayList<>();

                                attackerEnergyGain_1.add(new ArrayList<>());

                                int collectionSize192 = attackerEnergyGain_objectSize.get(0);

                                // The key loop reads exactly the declared count of ints.
                                for (int i = 0; i < collectionSize192; i++) {
                                    Integer entry192;
                                    entry192 = PackUtil.unpackInt(reader);
                                    attackerEnergyGain_1.get(0).add(entry192);
                                }
                            List<List<Float>> attackerEnergyGain_2 = new ArrayList<>();

                                attackerEnergyGain_2.add(new ArrayList<>());

                                int collectionSize193 = attackerEnergyGain_objectSize.get(0);

                                for (int i = 0; i < collectionSize193; i++) {
                                    Float entry193;
                                    entry193 = PackUtil.unpackFloat(reader);
                                    attackerEnergyGain_2.get(0).add(entry193);
                                }

                            List<Integer> theKeyList = attackerEnergyGain_1.get(0);

                            List<Float> theValueList = attackerEnergyGain_2.get(0);
                            int size = attackerEnergyGain_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerEnergyGain.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderEnergyGain uses the same layout and keeps AttackBase's default when
                // skipped.
                if (reader.available() != 0) {
                    ReadAction theResult76 = shouldReadNext(16, reader);
                    switch (theResult76) {
                        case READ:
                        {
                            List<Integer> defenderEnergyGain_objectSize = new ArrayList<>();

                            this.base.defenderEnergyGain = new HashMap<>(0);

                            defenderEnergyGain_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderEnergyGain_1 = new ArrayList<>();

                                defenderEnergyGain_1.add(new ArrayList<>());

                                int collectionSize194 = defenderEnergyGain_objectSize.get(0);

                                for (int i = 0; i < collectionSize194; i++) {
                                    Integer entry194;
                                    entry194 = PackUtil.unpackInt(reader);
                                    defenderEnergyGain_1.get(0).add(entry194);
                                }
                            List<List<Float>> defenderEnergyGain_2 = new ArrayList<>();

                                defenderEnergyGain_2.add(new ArrayList<>());

                                int collectionSize195 = defenderEnergyGain_objectSize.get(0);

                                for (int i = 0; i < collectionSize195; i++) {
                                    Float entry195;
                                    entry195 = PackUtil.unpackFloat(reader);
                                    defenderEnergyGain_2.get(0).add(entry195);
                                }

                            List<Integer> theKeyList = defenderEnergyGain_1.get(0);

                            List<Float> theValueList = defenderEnergyGain_2.get(0);
                            int size = defenderEnergyGain_objectSize.get(0);
                            // Each i adds the i-th key with the i-th float; a repeated key keeps
                            // its last float.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderEnergyGain.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // attackerMagicVamp: Integer keys to Float values, size then keys then values.
                if (reader.available() != 0) {
                    ReadAction theResult77 = shouldReadNext(16, reader);
                    switch (theResult77) {
                        case READ:
                        {
                            List<Integer> attackerMagicVamp_objectSize = new ArrayList<>();

                            this.base.attackerMagicVamp = new HashMap<>(0);

                            // The count read here serves both passes and the put loop.
                            attackerMagicVamp_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> attackerMagicVamp_1 = new ArrayList<>();

                                attackerMagicVamp_1.add(new ArrayList<>());

                                int collectionSize196 = attackerMagicVamp_objectSize.get(0);

                                for (int i = 0; i < collectionSize196; i++) {
                                    Integer entry196;
                                    entry196 = PackUtil.unpackInt(reader);
                                    attackerMagicVamp_1.get(0).add(entry196);
                                }
                            List<List<Float>> attackerMagicVamp_2 = new ArrayList<>();

                                attackerMagicVamp_2.add(new ArrayList<>());

                                int collectionSize197 = attackerMagicVamp_objectSize.get(0);

                                for (int i = 0; i < collectionSize197; i++) {
                                    Float entry197;
                                    entry197 = PackUtil.unpackFloat(reader);
                                    attackerMagicVamp_2.get(0).add(entry197);
                                }

                            List<Integer> theKeyList = attackerMagicVamp_1.get(0);

                            List<Float> theValueList = attackerMagicVamp_2.get(0);
                            int size = attackerMagicVamp_objectSize.get(0);
                            for (int i = 0; i < size; i++) {
                                this.base.attackerMagicVamp.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }
                // defenderMagicVamp is the last column of AttackBase, so nothing else is read
                // before the block closes.
                if (reader.available() != 0) {
                    ReadAction theResult78 = shouldReadNext(16, reader);
                    switch (theResult78) {
                        case READ:
                        {
                            List<Integer> defenderMagicVamp_objectSize = new ArrayList<>();

                            this.base.defenderMagicVamp = new HashMap<>(0);

                            defenderMagicVamp_objectSize.add(PackUtil.unpackSize(reader));

                            List<List<Integer>> defenderMagicVamp_1 = new ArrayList<>();

                                defenderMagicVamp_1.add(new ArrayList<>());

                                int collectionSize198 = defenderMagicVamp_objectSize.get(0);

                                for (int i = 0; i < collectionSize198; i++) {
                                    Integer entry198;
                                    entry198 = PackUtil.unpackInt(reader);
                                    defenderMagicVamp_1.get(0).add(entry198);
                                }
                            List<List<Float>> defenderMagicVamp_2 = new ArrayList<>();

                                defenderMagicVamp_2.add(new ArrayList<>());

                                int collectionSize199 = defenderMagicVamp_objectSize.get(0);

                                // The float pass mirrors the key pass, count for count.
                                for (int i = 0; i < collectionSize199; i++) {
                                    Float entry199;
                                    entry199 = PackUtil.unpackFloat(reader);
                                    defenderMagicVamp_2.get(0).add(entry199);
                                }

                            List<Integer> theKeyList = defenderMagicVamp_1.get(0);

                            List<Float> theValueList = defenderMagicVamp_2.get(0);
                            int size = defenderMagicVamp_objectSize.get(0);
                            // Size 2 with keys 6 and 7 and floats 0.0 and 0.3 yields {6=0.0,
                            // 7=0.3}.
                            for (int i = 0; i < size; i++) {
                                this.base.defenderMagicVamp.put(theKeyList.get(i), theValueList.get(i));
                            }
                            break;
                        }
                        case ABORT:
                            return false;
                    }
                }

                // Closes the AttackBase block once every column has been read or skipped.
                reader.endBlock();
                break;
            case ABORT:
                return false;
        }
        // true means the block was read or skipped without an ABORT.
        return true;
    }


   /**
    * Reads lootEarned as a block in columnar form: a count, then one column per RewardDrop field,
    * with runes and their bonus maps nested in further blocks.
    */
   protected boolean innerReadFieldLootEarned(MessageReader stream) throws IOException {
      if(stream.available() != 0) {
         switch(shouldReadNext(16, stream)) {
         case READ: {
            // Enters the loot block that writeData opens before writing the drop count.
            stream.beginBlock();
            // The drop count is read with unpackSize before any drop field.
            int size = PackUtil.unpackSize(stream);
            // Rejects a count that is negative or larger than the bytes left, with an IOException
            // that names the count; for example, 50 with 12 bytes remaining fails here before any
            // list is built.
            if(size < 0 || size > stream.available()) {
               throw new IOException("Invalid lootEarned count: " + size);
            }
            // The list is replaced, not appended to, so a second read never keeps drops from an
            // earlier message.
            this.lootEarned = new ArrayList<>(size);

            // Empty drops are created up front, so each column below can assign one field per drop
            // in list order.
            for(int i = 0; i < size; ++i) {
               RewardDrop drop = new RewardDrop();
               this.lootEarned.add(drop);
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  // itemType column: one ordinal per drop, in list order.
                  for(RewardDrop drop : this.lootEarned) {
                     int ordinal = PackUtil.unpackInt(stream);
                     ItemType itemType;
                     // An ItemType ordinal outside the enum becomes ItemType.DEFAULT.
                     if(ordinal >= 0 && ordinal < ItemType.valuesCached().length) {
                        itemType = ItemType.valuesCached()[ordinal];
                     } else {
                        itemType = ItemType.DEFAULT;
                     }

                     drop.itemType = itemType;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  // resourceType column, in the same drop order as the itemType column.
                  for(RewardDrop drop : this.lootEarned) {
                     int ordinal = PackUtil.unpackInt(stream);
                     ResourceType resourceType;
                     // An out-of-range ResourceType ordinal becomes ResourceType.DEFAULT.
                     if(ordinal >= 0 && ordinal < ResourceType.valuesCached().length) {
                        resourceType = ResourceType.valuesCached()[ordinal];
                     } else {
                        resourceType = ResourceType.DEFAULT;
                     }

                     drop.resourceType = resourceType;
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     // quantity is taken as unpacked, with no range limit; a column of three drops
                     // consumes three ints.
                     drop.quantity = PackUtil.unpackInt(stream);
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     // wasHeroDrop is one boolean per drop.
                     drop.wasHeroDrop = PackUtil.unpackBoolean(stream);
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            // The rune column wraps everything about runes in one block: per-drop rune counts,
            // then each rune field across all drops.
            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  // Opens the rune block that writeData opens just before writing the per-drop
                  // rune counts.
                  stream.beginBlock();
                  for(RewardDrop drop : this.lootEarned) {
                     // One rune count per drop, all counts before any rune field. Two drops with 2
                     // and 0 runes yield counts 2 and 0, then columns of two entries each.
                     int runeCount = PackUtil.unpackSize(stream);
                     // Each drop's rune list is replaced and sized to its own count.
                     drop.rune = new ArrayList<>(runeCount);

                     for(int i = 0; i < runeCount; ++i) {
                        RuneData data = new RuneData();
                        drop.rune.add(data);
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        // Rune columns walk drops in list order and each drop's runes in order,
                        // which matches the nested loops in writeData.
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              // iD is the only rune field read as a long.
                              data.iD = PackUtil.unpackLong(stream);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              // Rune set ordinals are bounds-checked before indexing.
                              int ordinal = PackUtil.unpackInt(stream);
                              RuneSetType setType;
                              if(ordinal >= 0 && ordinal < RuneSetType.valuesCached().length) {
                                 setType = RuneSetType.valuesCached()[ordinal];
                              } else {
                                 // An out-of-range RuneSetType ordinal becomes
                                 // RuneSetType.DEFAULT.
                                 setType = RuneSetType.DEFAULT;
                              }

                              data.type = setType;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              RuneEquipSlot slot;
                              if(ordinal >= 0 && ordinal < RuneEquipSlot.valuesCached().length) {
                                 slot = RuneEquipSlot.valuesCached()[ordinal];
                              } else {
                                 // An out-of-range RuneEquipSlot ordinal becomes
                                 // RuneEquipSlot.DEFAULT.
                                 slot = RuneEquipSlot.DEFAULT;
                              }

                              data.slot = slot;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              Rarity rarity;
                              if(ordinal >= 0 && ordinal < Rarity.valuesCached().length) {
                                 rarity = Rarity.valuesCached()[ordinal];
                              } else {
                                 // An out-of-range Rarity ordinal becomes Rarity.DEFAULT.
                                 rarity = Rarity.DEFAULT;
                              }

                              data.rarity = rarity;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              int ordinal = PackUtil.unpackInt(stream);
                              UnitType unitType;
                              if(ordinal >= 0 && ordinal < UnitType.valuesCached().length) {
                                 unitType = UnitType.valuesCached()[ordinal];
                              } else {
                                 // heroRestriction uses UnitType, so out-of-range values become
                                 // UnitType.DEFAULT as with bossType.
                                 unitType = UnitType.DEFAULT;
                              }

                              data.heroRestriction = unitType;
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              // level is stored as unpacked for every rune of every drop.
                              data.level = PackUtil.unpackInt(stream);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              // stars is one int per rune, in the same drop-then-rune order.
                              data.stars = PackUtil.unpackInt(stream);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ: {
                        // The bonus map is read as parallel lists: sizes, keys, then value fields.
                        List<Integer> bonusCounts = new ArrayList<>();
                        // One bonus count per rune across all drops. The list is flat, so a
                        // count's position is the running rune index.
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              // Each rune's bonus map is replaced with an empty HashMap before its
                              // count is read.
                              data.bonuses = new HashMap<>(0);
                              bonusCounts.add(Integer.valueOf(PackUtil.unpackSize(stream)));
                           }
                        }

                        List<List<String>> bonusKeys = new ArrayList<>();
                        // runeIndex flattens (drop, rune) pairs: with drops holding 2 and 1 runes,
                        // the indexes are 0 and 1 for the first drop and 2 for the second.
                        int runeIndex = 0;
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              bonusKeys.add(new ArrayList<>());
                              int count = bonusCounts.get(runeIndex);

                              for(int i = 0; i < count; ++i) {
                                 // Keys are strings, read in count order for the current rune.
                                 String key = PackUtil.unpackString(stream);
                                 bonusKeys.get(runeIndex).add(key);
                              }

                              ++runeIndex;
                           }
                        }

                        List<List<RuneBonusData>> bonusValues = new ArrayList<>();
                        // Value fields live in an inner block that starts after all keys;
                        // writeData opens its block at the same point.
                        stream.beginBlock();
                        runeIndex = 0;
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              bonusValues.add(new ArrayList<>());
                              int count = bonusCounts.get(runeIndex);

                              // Blank RuneBonusData objects are created per key, so each value
                              // column can fill one field across them.
                              for(int i = 0; i < count; ++i) {
                                 RuneBonusData bonus = new RuneBonusData();
                                 bonusValues.get(runeIndex).add(bonus);
                              }

                              ++runeIndex;
                           }
                        }

                        if(stream.available() != 0) {
                           switch(shouldReadNext(16, stream)) {
                           case READ:
                              // runeIndex is reset before every column, so each pass lines up with
                              // the same per-rune lists.
                              runeIndex = 0;
                              for(RewardDrop drop : this.lootEarned) {
                                 for(RuneData data : drop.rune) {
                                    for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                       // statType is a string column over every bonus of every
                                       // rune.
                                       bonus.statType = PackUtil.unpackString(stream);
                                    }

                                    ++runeIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(stream.available() != 0) {
                           switch(shouldReadNext(16, stream)) {
                           case READ:
                              runeIndex = 0;
                              for(RewardDrop drop : this.lootEarned) {
                                 for(RuneData data : drop.rune) {
                                    for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                       int ordinal = PackUtil.unpackInt(stream);
                                       RuneBonusType bonusType;
                                       if(ordinal >= 0 && ordinal < RuneBonusType.valuesCached().length) {
                                          bonusType = RuneBonusType.valuesCached()[ordinal];
                                       } else {
                                          // An out-of-range RuneBonusType ordinal becomes
                                          // RuneBonusType.DEFAULT.
                                          bonusType = RuneBonusType.DEFAULT;
                                       }

                                       bonus.bonusType = bonusType;
                                    }

                                    ++runeIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        if(stream.available() != 0) {
                           switch(shouldReadNext(16, stream)) {
                           case READ:
                              runeIndex = 0;
                              for(RewardDrop drop : this.lootEarned) {
                                 for(RuneData data : drop.rune) {
                                    for(RuneBonusData bonus : bonusValues.get(runeIndex)) {
                                       // subLevel is one int per bonus, in the same order as the
                                       // keys.
                                       bonus.subLevel = PackUtil.unpackInt(stream);
                                    }

                                    ++runeIndex;
                                 }
                              }
                              break;
                           case ABORT:
                              return false;
                           default:
                              break;
                           }
                        }

                        // Closes the bonus value block before the keys and values are zipped into
                        // the maps.
                        stream.endBlock();
                        runeIndex = 0;
                        // Zipping walks runes in the same flattened order, so key list n pairs
                        // with value list n.
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              List<String> keys = bonusKeys.get(runeIndex);
                              List<RuneBonusData> values = bonusValues.get(runeIndex);
                              int count = bonusCounts.get(runeIndex);

                              // A repeated key within one rune keeps only its later RuneBonusData,
                              // so the map can end up smaller than its count.
                              for(int i = 0; i < count; ++i) {
                                 ((Map) data.bonuses).put(keys.get(i), values.get(i));
                              }

                              ++runeIndex;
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

                  if(stream.available() != 0) {
                     switch(shouldReadNext(16, stream)) {
                     case READ:
                        for(RewardDrop drop : this.lootEarned) {
                           for(RuneData data : drop.rune) {
                              // fusionPoints is the last rune column, read after the bonus block
                              // has closed.
                              data.fusionPoints = PackUtil.unpackInt(stream);
                           }
                        }
                        break;
                     case ABORT:
                        return false;
                     default:
                        break;
                     }
                  }

                  // Closes the rune block; tier is read outside it.
                  stream.endBlock();
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            if(stream.available() != 0) {
               switch(shouldReadNext(16, stream)) {
               case READ:
                  for(RewardDrop drop : this.lootEarned) {
                     // tier is one int per drop and is the last column in the loot block.
                     drop.tier = PackUtil.unpackInt(stream);
                  }
                  break;
               case ABORT:
                  return false;
               default:
                  break;
               }
            }

            // Closes the loot block so innerRead can move on to modeDifficulty.
            stream.endBlock();
            break;
         }
         case ABORT:
            return false;
         default:
            break;
         }
      }

      // true covers a read list and a skipped one alike.
      return true;
   }

    
    // Each field is preceded by a 42 marker; reading stops at the first field that is missing.
    public void innerReadV1(MessageReader reader, boolean nullable) throws IOException {
        // With nullable false, a missing or different leading marker leaves every field untouched;
        // the constructor passes true because it has already consumed the header.
        if ( !nullable && ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) ) {
            return;
        }
        
        // A new AttackBase replaces the old one and reads itself in V1 form; false is passed, as
        // for the nested drops below.
        base = new AttackBase();
        base.innerReadV1(reader, false);
        
        // Each later field needs a 42 marker first. An exhausted stream or any other value ends
        // the read quietly, and the unpacked non-marker value is consumed and lost.
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        // attackerHeroes is likewise replaced before its own V1 reader runs.
        attackerHeroes = new HeroLineup();
        attackerHeroes.innerReadV1(reader, false);
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        // Same bounds check as in the columnar path, with UnitType.DEFAULT as the fallback.
        int templateOrdinal = PackUtil.unpackInt( reader );
        if ( templateOrdinal >= 0 && templateOrdinal < UnitType.valuesCached().length ) {
            bossType = UnitType.valuesCached()[templateOrdinal];
        }
        else {
            bossType = UnitType.DEFAULT;
        }
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        // phase is stored as unpacked, with no range check.
        phase = PackUtil.unpackInt( reader );
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        // The count here comes from unpackInt rather than unpackSize and is checked against the
        // bytes left in the same way; -3 or a count above available() throws IOException.
        int count = PackUtil.unpackInt( reader );
        if ( count < 0 || count > reader.available() ) {
            throw new IOException( "Invalid lootEarned count: " + count );
        }
        // Sized to the validated count, so the list never grows past what the stream could hold.
        lootEarned = new ArrayList<RewardDrop>(count);
        for ( int i = 0; i < count; ++i ) {
            RewardDrop t = new RewardDrop();
            // Each drop reads itself whole in V1 form, one drop after another rather than column
            // by column.
            t.innerReadV1( reader, false );
            lootEarned.add(t);
        }
        
        if ( reader.available() == 0 || PackUtil.unpackInt( reader ) != 42 ) {
            return;
        }
        
        // modeDifficulty closes the V1 layout; no marker or data after it is read.
        modeDifficulty = PackUtil.unpackInt( reader );
    }


    
    /**
     * Lists every field in declaration order inside "BossPitAttack [...]"; nested objects print
     * through their own toString, and a null field prints as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append( "BossPitAttack [" );
        builder.append( "base=" + base );
        builder.append( ", attackerHeroes=" + attackerHeroes );
        builder.append( ", bossType=" + bossType );
        builder.append( ", phase=" + phase );
        builder.append( ", lootEarned=" + lootEarned );
        builder.append( ", modeDifficulty=" + modeDifficulty );
        builder.append( "]" );
        return builder.toString();
    }

    
    // Columnar format: every column is preceded by a 16 marker, nested data is wrapped in blocks.
    public void writeData( BufferWriter writer ) throws IOException {
        // base goes inside its own block, mirroring the beginBlock in innerReadFieldBase.
        writer.write( 16 );
        writer.beginBlock();
        
        base.writeData( writer );
        
        writer.endBlock();
        writer.write( 16 );
        writer.beginBlock();
        
        // attackerHeroes gets its own block, matching the beginBlock in
        // innerReadFieldAttackerHeroes.
        attackerHeroes.writeData( writer );
        
        writer.endBlock();
        writer.write( 16 );
        // bossType is written as its ordinal, which the reader bounds-checks against UnitType's
        // length.
        PackUtil.packInt( writer, this.bossType.ordinal() );
        
        
        writer.write( 16 );
        // phase is a bare packed int after its marker.
        PackUtil.packInt( writer, this.phase );
        
        
        writer.write( 16 );
        // Opens the loot block; everything up to and including tier goes inside it.
        writer.beginBlock();
        
        // The drop count comes first, before any drop column.
        PackUtil.packInt( writer, lootEarned.size() );
        
        // itemType column: one ordinal per drop, in list order.
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			PackUtil.packInt( writer, tv.itemType.ordinal() );
		}
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			// resourceType column, in the same drop order.
			PackUtil.packInt( writer, tv.resourceType.ordinal() );
		}
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			// quantity column, one int per drop.
			PackUtil.packInt( writer, tv.quantity );
		}
        
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			// wasHeroDrop column, one boolean per drop.
			PackUtil.packBoolean( writer, tv.wasHeroDrop );
		}
        
        writer.write( 16 );
        // The rune block starts with one count per drop, then the rune columns.
        writer.beginBlock();
        
		for ( RewardDrop tv : lootEarned ) {
		// Counts for every drop are written before any rune field, as innerReadFieldLootEarned
		// expects.
		PackUtil.packInt( writer, tv.rune.size() );
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		// iD is written as a long, the only long column in the rune data.
		PackUtil.packLong( writer, rune.iD );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			// Rune set type as an ordinal, drop by drop and rune by rune.
			PackUtil.packInt( writer, rune.type.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			// Slot ordinal per rune, in the same nested order.
			PackUtil.packInt( writer, rune.slot.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			// Rarity ordinal per rune.
			PackUtil.packInt( writer, rune.rarity.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			// heroRestriction ordinal per rune.
			PackUtil.packInt( writer, rune.heroRestriction.ordinal() );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			// level per rune.
			PackUtil.packInt( writer, rune.level );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
			
			// stars per rune.
			PackUtil.packInt( writer, rune.stars );
		}
		}
        
        writer.write( 16 );
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		// One bonus map size per rune, all sizes before any key.
		PackUtil.packInt( writer, rune.bonuses.size() );
		}
		}
		// Remembers the key order written for each bonus map, so the value columns follow it.
		Map<Map<String, RuneBonusData>, List<String>> runesBonusesToKeysMap = new HashMap<Map<String, RuneBonusData>, List<String>>();
		// Writes every rune's keys in turn and records the order used for each map.
		for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 runesBonusesToKeysMap.put(rune.bonuses, new ArrayList<>());
		// Keys are emitted in the map's iteration order, and the same order is saved so the value
		// columns below follow it exactly.
		for (String key : rune.bonuses.keySet() ) {
		PackUtil.packString( writer, key);
		runesBonusesToKeysMap.get(rune.bonuses).add(key);
		}
		}
		}
        
        // Opens the block for bonus values at the same point where the reader calls beginBlock
        // after the keys.
        writer.beginBlock();
		for ( RewardDrop rw : lootEarned ) {
		}
        
        writer.write( 16 );
		 for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 // statType values are looked up by the saved keys, so value i matches key i on the wire.
		 for ( String key : runesBonusesToKeysMap.get(rune.bonuses)) {
		PackUtil.packString( writer, rune.bonuses.get(key).statType);
		}
		}
		}
        
        writer.write( 16 );
		 for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 for ( String key : runesBonusesToKeysMap.get(rune.bonuses)) {
			
			// bonusType ordinals follow the same saved key order.
			PackUtil.packInt( writer, rune.bonuses.get(key).bonusType.ordinal() );
		}
		}
		}
        
        writer.write( 16 );
		 for ( RewardDrop rw : lootEarned ) {
		 for (RuneData rune : rw.rune ) {
		 for ( String key : runesBonusesToKeysMap.get(rune.bonuses)) {
		// subLevel values follow the same saved key order.
		PackUtil.packInt( writer, rune.bonuses.get(key).subLevel);
		}
		}
		}
        
        // Closes the bonus value block; fusionPoints is written after it, as the reader expects.
        writer.endBlock();
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
		 for (RuneData rune : tv.rune ) {
		// fusionPoints per rune, the last rune column.
		PackUtil.packInt( writer, rune.fusionPoints );
		}
		}
        
        // Closes the rune block before the tier column.
        writer.endBlock();
        writer.write( 16 );
		for ( RewardDrop tv : lootEarned ) {
			
			// tier per drop, the last column inside the loot block.
			PackUtil.packInt( writer, tv.tier );
		}
        
        // Closes the loot block opened before the drop count.
        writer.endBlock();
        writer.write( 16 );
        // modeDifficulty is the final top-level column.
        PackUtil.packInt( writer, modeDifficulty );
        
    }

    
    /**
     * Writes the V1 layout: 0x2A, which is 42, before each field, with nested objects and drops
     * written through their own writeDataV1, in the order innerReadV1 checks its markers.
     */
    public void writeDataV1(BufferWriter writer ) throws IOException {
        PackUtil.packInt( writer, 0x2A );
        base.writeDataV1( writer );
        PackUtil.packInt( writer, 0x2A );
        attackerHeroes.writeDataV1( writer );
        PackUtil.packInt( writer, 0x2A );
        // bossType as its ordinal, read back by innerReadV1 with the same bounds check.
        PackUtil.packInt( writer, this.bossType.ordinal() );
        PackUtil.packInt( writer, 0x2A );
        PackUtil.packInt( writer, this.phase );
        PackUtil.packInt( writer, 0x2A );
        // The drop count is packed with packInt, matching the unpackInt in innerReadV1, followed
        // by each drop in full.
        PackUtil.packInt( writer, lootEarned.size() );
        for ( RewardDrop tv : lootEarned ) {
            tv.writeDataV1( writer );
        }
        PackUtil.packInt( writer, 0x2A );
        // modeDifficulty after its marker ends the V1 data.
        PackUtil.packInt( writer, modeDifficulty );
    }
}
