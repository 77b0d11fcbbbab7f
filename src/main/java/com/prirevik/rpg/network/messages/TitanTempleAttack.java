/*
 * Encodes and decodes one network message holding the result of an attack: a nested AttackBase
 * record, a temple id, the attacking HeroLineup, a stage count and a UnitType. Two wire layouts
 * coexist. writeData puts the value 16 before every field and wraps nested records in blocks,
 * while writeDataV1 puts a packed 42 before every field and uses no blocks. The reader constructor
 * looks at the leading byte to choose a decoder, and each decoder fills the public fields in the
 * same order its writer emits them. Any field the input leaves out keeps the default set at its
 * declaration.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

/**
 * The message is a set of public mutable fields, each with a non-null default. A message built by
 * the no-argument constructor can be written at once, and a partly decoded message still has a
 * value in every field.
 */
public class TitanTempleAttack extends NetworkMessage {
	/**
	 * Both constructors pass this name to the superclass, and getFullName_Static returns it, so
	 * every instance and the static accessor report the same string.
	 */
	private static final String FULL_NAME = "TitanTempleAttack1";
	
	/**
	 * A decoder that reaches this field assigns a new AttackBase instead of filling this one. A
	 * decoded message therefore never shares nested state with the default instance created here.
	 */
	public AttackBase base = new AttackBase();
	/**
	 * Written with packLong in both layouts and read back with unpackLong. It stays 0 when the
	 * input ends before this field or the tagged decoder skips it.
	 */
	public Long templeID = 0L;
	/**
	 * Like base, this is replaced by a new HeroLineup whenever a decoder reads it. In the tagged
	 * layout it sits in its own block; in V1 it does not.
	 */
	public HeroLineup attackerHeroes = new HeroLineup();
	/**
	 * Sent as a packed int in both layouts. Neither decoder checks its range, so a negative count
	 * decodes unchanged.
	 */
	public Integer stagesCleared = 0;
	/**
	 * Sent as its ordinal, so the number on the wire depends on the declaration order of UnitType.
	 * Both decoders turn any ordinal outside the current constants into DEFAULT.
	 */
	public UnitType titanType = UnitType.DEFAULT;
	
	/**
	 * Sending side: every field starts at its declared default, and the caller sets what it needs
	 * before writeData or writeDataV1.
	 */
	public TitanTempleAttack () {
		super(FULL_NAME);
	}
	
	/**
	 * Receiving side. The first byte left after the superclass constructor picks the layout. No
	 * bytes means an empty V1 message, and 43 selects the tagged decoder. 42 followed by three
	 * zero bytes selects the V1 decoder. Any other leading byte throws.
	 */
	public TitanTempleAttack (MessageReader _reader) throws IOException {
		super(FULL_NAME,_reader);
		
		// V1 support
		if(_reader.available()==0) { this.setVersion(GruntVersion.V1); return; }
		// A single byte is read here. innerReadV1, by contrast, reads its own 42 markers through
		// PackUtil.unpackInt.
		int _tag = _reader.read();
		if (_tag != 42) {
			if (_tag == 43) {
				// Tagged layout. The boolean from innerRead is not checked here, so after an ABORT
				// the fields decoded so far keep their new values and the rest keep their
				// defaults.
				this.innerRead(_reader);
				return;
			}
			// This is an unchecked RuntimeException, not the declared IOException, so a caller
			// that catches only IOException will not stop it. For example, a leading byte of 7
			// gives the message "Incompatable grunt version '7'".
			throw new RuntimeException("Incompatable grunt version '"+_tag+"'");
		}
		// The || short-circuits, so reading stops at the first non-zero byte. For example,
		// 42,0,0,0 passes, while 42,0,5 returns after two more reads. On that early return
		// setVersion is not called and every field keeps its default.
		if (_reader.read() != 0 || _reader.read() != 0 || _reader.read() != 0) { return; }
		this.setVersion(GruntVersion.V1);
		// true tells innerReadV1 that the leading 42 marker has already been consumed here, so it
		// must begin with base and not look for another marker.
		this.innerReadV1(_reader, true);
	}
	
	/**
	 * Returns the same name the instances pass to the superclass, without needing an instance.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}
	
	@Override
	protected boolean innerRead(MessageReader _reader) throws IOException {
		// base comes first and sits in its own block. false here means an ABORT happened somewhere
		// inside it, and decoding stops before templeID.
		if(!innerReadFieldBase(_reader)) {
			return false;
		}
		
		// Input that ends right after base is still a successful decode. templeID, attackerHeroes,
		// stagesCleared and titanType keep their defaults.
		if(_reader.available()==0) { return true; }
		switch(this.shouldReadNext(16, _reader)) {
			case READ: {
				// Must stay paired with the packLong call in writeData. If the packing of templeID
				// changes on one side only, every later field is read from the wrong bytes.
				this.templeID = PackUtil.unpackLong(_reader);
				break;
			}
			case SKIP: {
				break;
			}
			case ABORT: {
				return false;
			}
		}
		
		// The lineup has its own helper because it opens and closes a nested block. A false result
		// passes on an ABORT from inside the lineup.
		if(!innerReadFieldAttackerHeroes(_reader)) {
			return false;
		}
		
		if(_reader.available()==0) { return true; }
		switch(this.shouldReadNext(16, _reader)) {
			case READ: {
				// Stored as decoded, with no bounds check, so zero or negative values pass
				// straight through.
				this.stagesCleared = PackUtil.unpackInt(_reader);
				break;
			}
			case SKIP: {
				break;
			}
			case ABORT: {
				return false;
			}
		}
		
		// The last field. Input may end before it, and titanType then stays at UnitType.DEFAULT.
		if(_reader.available()==0) { return true; }
		switch(this.shouldReadNext(16, _reader)) {
			case READ: {
				int _index = PackUtil.unpackInt(_reader);
				// The ordinal is checked against valuesCached() before indexing. With five
				// constants, for example, index 3 gives valuesCached()[3], while -1 or 5 give
				// DEFAULT instead of an ArrayIndexOutOfBoundsException.
				UnitType t = (_index >=0 && _index < UnitType.valuesCached().length)? UnitType.valuesCached()[_index] : UnitType.DEFAULT;
				this.titanType = t;
				break;
			}
			case SKIP: {
				break;
			}
			case ABORT: {
				return false;
			}
		}
		// Reached once all five fields were read or skipped with no ABORT.
		return true;
	}
	
	/**
	 * Decodes attackerHeroes from the block that writeData puts around HeroLineup.writeData. The
	 * block holds two parts in order, the heroes list and mercenaryType, each behind its own
	 * shouldReadNext decision. Unlike the outer method, running out of input inside the block does
	 * not return early; the remaining switch is passed over and control still reaches endBlock.
	 */
	protected boolean innerReadFieldAttackerHeroes(MessageReader _reader) throws IOException {
		// When nothing is left, the existing attackerHeroes, default or otherwise, is kept
		// unchanged and decoding counts as successful.
		if(_reader.available()==0) { return true; }
		switch(this.shouldReadNext(16, _reader)) {
			case READ: {
				// Pairs with the beginBlock that writeData calls before attackerHeroes.writeData.
				// The endBlock at the end of this case closes it.
				_reader.beginBlock();
				// A fresh lineup means a part that is skipped or missing takes HeroLineup's own
				// default, not a value left by an earlier decode.
				this.attackerHeroes = new HeroLineup();
				// This guard covers only the switch that follows. An empty block skips both inner
				// switches and still reaches endBlock.
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// The count comes first, then that many packed ordinals. A count of 0, or
						// a negative one, runs the loop zero times and leaves an empty list.
						int length = PackUtil.unpackSize(_reader);
						// Replaces whatever list the HeroLineup constructor made, so decoded
						// heroes are never appended to default entries.
						attackerHeroes.heroes = new ArrayList<UnitType>();
						for(int i = 0; i < length; ++i) {
							int _index = PackUtil.unpackInt(_reader);
							// Each ordinal is clamped like titanType, so the list keeps one entry
							// per wire entry even for unknown heroes. With fewer than 100
							// constants, for example, ordinals 2 and 99 give [valuesCached()[2],
							// DEFAULT].
							UnitType t = (_index >=0 && _index < UnitType.valuesCached().length)? UnitType.valuesCached()[_index] : UnitType.DEFAULT;
							attackerHeroes.heroes.add(t);
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// mercenaryType is one ordinal after the list, clamped the same way. It is
						// reached only if bytes remain in the block after the heroes part.
						int _index = PackUtil.unpackInt(_reader);
						UnitType t = (_index >=0 && _index < UnitType.valuesCached().length)? UnitType.valuesCached()[_index] : UnitType.DEFAULT;
						attackerHeroes.mercenaryType = t;
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				// Closes the lineup block. It is reached on both READ and SKIP of the inner parts.
				_reader.endBlock();
				break;
			}
			case SKIP: {
				break;
			}
			case ABORT: {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Decodes base from its block. The nested fields come in a fixed order that only their
	 * position identifies. The order is outcome, stars, usedAuto, autoEnabled, twoXEnabled,
	 * attackLineupType, damageDoneInfo, four starting HP and energy maps, two skill-use maps,
	 * heroesRemaining, then a long run of attacker/defender stat maps ending with the MagicVamp
	 * pair. Each field has its own available() guard and shouldReadNext(16) decision, so a short
	 * block leaves later fields at AttackBase defaults, while an ABORT anywhere returns false.
	 */
	protected boolean innerReadFieldBase(MessageReader _reader) throws IOException {
		// Input that ends before base keeps the current base object, and the outer method then
		// ends decoding successfully.
		if(_reader.available()==0) { return true; }
		switch(this.shouldReadNext(16, _reader)) {
			case READ: {
				// This block and the endBlock after the last map enclose what base.writeData wrote
				// between the beginBlock and endBlock calls in writeData.
				_reader.beginBlock();
				// From here on every nested field is written into this new object, so skipped
				// fields take AttackBase's constructor values.
				this.base = new AttackBase();
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						int _index = PackUtil.unpackInt(_reader);
						// The fallback for an unknown ordinal is RETREAT, not a DEFAULT constant,
						// so an unknown outcome decodes as that value.
						CombatOutcome t = (_index >=0 && _index < CombatOutcome.valuesCached().length)? CombatOutcome.valuesCached()[_index] : CombatOutcome.RETREAT;
						base.outcome = t;
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// stars is stored as a plain int with no bounds check.
						this.base.stars = PackUtil.unpackInt(_reader);
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// usedAuto, autoEnabled and twoXEnabled follow one after another as
						// separate booleans, and each can be skipped on its own.
						this.base.usedAuto = PackUtil.unpackBoolean(_reader);
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						this.base.autoEnabled = PackUtil.unpackBoolean(_reader);
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						this.base.twoXEnabled = PackUtil.unpackBoolean(_reader);
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						int _index = PackUtil.unpackInt(_reader);
						// The lineup type falls back to HeroLineupType.DEFAULT when its ordinal is
						// out of range.
						HeroLineupType t = (_index >=0 && _index < HeroLineupType.valuesCached().length)? HeroLineupType.valuesCached()[_index] : HeroLineupType.DEFAULT;
						base.attackLineupType = t;
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// damageDoneInfo uses a column layout: a count, all the unit keys, then a
						// nested block where each field holds one DamageInfo attribute for every
						// unit in key order. In _temp3 and _temp4 only index 0 is ever used.
						List<List<UnitType>> _temp3 = new ArrayList<List<UnitType>>();List<List<DamageInfo>> _temp4 = new ArrayList<List<DamageInfo>>();
						// The EnumMap is assigned before anything else is read, so an ABORT inside
						// leaves it empty instead of keeping the previous map.
						this.base.damageDoneInfo = new EnumMap<UnitType,DamageInfo>(UnitType.class);
						// length_2 sizes both the key list and the DamageInfo list, which keeps
						// key i paired with value i when the map is built.
						int length_2 = PackUtil.unpackSize(_reader);
						
						_temp3.add(new ArrayList<UnitType>());
						for(int i = 0; i < length_2; ++i) {
							int _index = PackUtil.unpackInt(_reader);
							// Clamped to DEFAULT like other unit ordinals. Several unknown
							// ordinals all become DEFAULT and later fall on the same map key.
							UnitType t = (_index >=0 && _index < UnitType.valuesCached().length)? UnitType.valuesCached()[_index] : UnitType.DEFAULT;
							_temp3.get(0).add(t);
						}
						
						// Opens the inner block that holds the DamageInfo columns.
						_reader.beginBlock();
						_temp4.add(new ArrayList<DamageInfo>());
						// All DamageInfo objects are created before any column is read, so each
						// column loop can assign by index. A skipped column leaves those objects
						// at their constructor values.
						for(int i = 0; i < length_2; ++i) {
							_temp4.get(0).add(new DamageInfo());
						}
						if(_reader.available()!=0)
						switch(this.shouldReadNext(16, _reader)) {
							case READ: {
								// amountHealed column: one float per unit, in key order. With two
								// units, for example, two floats are read, and the first goes to
								// the DamageInfo paired with the first key.
								for(int i = 0, length_5 = (_temp4.get(0).size()); i < length_5; ++i) {
									DamageInfo _inst = _temp4.get(0).get(i);
									_inst.amountHealed = PackUtil.unpackFloat(_reader);
								}
								break;
							}
							case SKIP: {
								break;
							}
							case ABORT: {
								return false;
							}
						}
						if(_reader.available()!=0)
						switch(this.shouldReadNext(16, _reader)) {
							case READ: {
								// subTypeDamage is a map per unit, so it is read in three passes:
								// every unit's entry count, then all HeroTag ordinals grouped by
								// unit, then all floats grouped the same way. With two units and
								// counts 1 and 2, for example, 2 sizes, 3 tag ordinals and 3
								// floats are read. Unit 0 gets tag0→f0, and unit 1 gets tag1→f1
								// and tag2→f2.
								List<List<Integer>> _temp6 = new ArrayList<List<Integer>>();
								List<List<HeroTag>> _temp7 = new ArrayList<List<HeroTag>>();
								List<List<Float>> _temp8 = new ArrayList<List<Float>>();
								
								for(int i = 0, length_6 = (_temp4.get(0).size()); i < length_6; ++i) {
									DamageInfo _inst = _temp4.get(0).get(i);
									// Each DamageInfo gets its own fresh EnumMap, even when its
									// count later turns out to be 0.
									_inst.subTypeDamage = new EnumMap<HeroTag,Float>(HeroTag.class);
									_temp6.add(new ArrayList<Integer>());
									// Each _temp6 entry is a one-element list holding that unit's
									// count, which the later passes read back with get(0).
									_temp6.get(i).add(PackUtil.unpackSize(_reader));
								}
								for(int i = 0, length_7 = (_temp4.get(0).size()); i < length_7; ++i) {
									_temp7.add(new ArrayList<HeroTag>());
									for(int j = 0, length_8 = (_temp6.get(i).get(0)); j < length_8; ++j) {
										int _index = PackUtil.unpackInt(_reader);
										// An unknown HeroTag ordinal becomes HeroTag.NONE, so
										// several unknown tags in one unit fall on the same key.
										HeroTag t = (_index >=0 && _index < HeroTag.valuesCached().length)? HeroTag.valuesCached()[_index] : HeroTag.NONE;
										_temp7.get(i).add(t);
									}
								}
								for(int i = 0, length_9 = (_temp4.get(0).size()); i < length_9; ++i) {
									_temp8.add(new ArrayList<Float>());
									for(int j = 0, length_10 = (_temp6.get(i).get(0)); j < length_10; ++j) {
										_temp8.get(i).add(PackUtil.unpackFloat(_reader));
									}
								}
								// Joins the tag and float lists per unit. put overwrites, so a tag
								// that appears twice in one unit keeps the later float.
								for(int i = 0, length_11 = (_temp4.get(0).size()); i < length_11; ++i) {
									DamageInfo _inst = _temp4.get(0).get(i);
									for(int j = 0, length_12 = (_temp6.get(i).get(0)); j < length_12; ++j) {
										_inst.subTypeDamage.put(_temp7.get(i).get(j), _temp8.get(i).get(j));
									}
								}
								break;
							}
							case SKIP: {
								break;
							}
							case ABORT: {
								return false;
							}
						}
						if(_reader.available()!=0)
						switch(this.shouldReadNext(16, _reader)) {
							case READ: {
								// legendaryData has the same three-pass layout as subTypeDamage,
								// with String keys and int values: all per-unit counts, then all
								// strings, then all ints.
								List<List<Integer>> _temp10 = new ArrayList<List<Integer>>();
								List<List<String>> _temp11 = new ArrayList<List<String>>();
								List<List<Integer>> _temp12 = new ArrayList<List<Integer>>();
								
								for(int i = 0, length_13 = (_temp4.get(0).size()); i < length_13; ++i) {
									DamageInfo _inst = _temp4.get(0).get(i);
									// A fresh HashMap per unit. Its initial capacity of 0 only
									// affects sizing; it grows on the first put.
									_inst.legendaryData = new HashMap<String,Integer>(0);
									_temp10.add(new ArrayList<Integer>());
									_temp10.get(i).add(PackUtil.unpackSize(_reader));
								}
								for(int i = 0, length_14 = (_temp4.get(0).size()); i < length_14; ++i) {
									_temp11.add(new ArrayList<String>());
									for(int j = 0, length_15 = (_temp10.get(i).get(0)); j < length_15; ++j) {
										_temp11.get(i).add(PackUtil.unpackString(_reader));
									}
								}
								for(int i = 0, length_16 = (_temp4.get(0).size()); i < length_16; ++i) {
									_temp12.add(new ArrayList<Integer>());
									for(int j = 0, length_17 = (_temp10.get(i).get(0)); j < length_17; ++j) {
										_temp12.get(i).add(PackUtil.unpackInt(_reader));
									}
								}
								for(int i = 0, length_18 = (_temp4.get(0).size()); i < length_18; ++i) {
									DamageInfo _inst = _temp4.get(0).get(i);
									for(int j = 0, length_19 = (_temp10.get(i).get(0)); j < length_19; ++j) {
										// Equal strings within one unit leave only the later int.
										_inst.legendaryData.put(_temp11.get(i).get(j), _temp12.get(i).get(j));
									}
								}
								break;
							}
							case SKIP: {
								break;
							}
							case ABORT: {
								return false;
							}
						}
						if(_reader.available()!=0)
						switch(this.shouldReadNext(16, _reader)) {
							case READ: {
								for(int i = 0, length_20 = (_temp4.get(0).size()); i < length_20; ++i) {
									DamageInfo _inst = _temp4.get(0).get(i);
									// damageTaken is the last column: one float per unit, in key
									// order.
									_inst.damageTaken = PackUtil.unpackFloat(_reader);
								}
								break;
							}
							case SKIP: {
								break;
							}
							case ABORT: {
								return false;
							}
						}
						// Closes the DamageInfo block. The EnumMap is filled only after every
						// column has been applied to the shared DamageInfo objects.
						_reader.endBlock();
						List<UnitType> _temp3_0 = _temp3.get(0);
						List<DamageInfo> _temp4_0 = _temp4.get(0);
						// Joins the keys with their DamageInfo objects. When two entries resolve
						// to the same UnitType, for example two out-of-range ordinals both turned
						// into DEFAULT, only the later DamageInfo stays, so the map can end up
						// smaller than length_2.
						for(int i = 0, length_21 = _temp3.get(0).size(); i < length_21; ++i) {
							this.base.damageDoneInfo.put(_temp3_0.get(i), _temp4_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// attackerStartingHP opens a run of Integer-keyed maps, all sent as a
						// count, then every key, then every value. For example, count 2, ints 5
						// and 9, then floats 1.5 and 2.0 decode to {5=1.5, 9=2.0}. Only index 0 of
						// each list-of-lists wrapper is used.
						List<List<Integer>> _temp14 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp15 = new ArrayList<List<Float>>();
						
						// The map is replaced even when the count is 0, so a field that is read
						// never keeps stale entries.
						this.base.attackerStartingHP = new HashMap<Integer,Float>(0);
						// A zero or negative count makes both loops run zero times. No further
						// bytes are read for this field, and the map stays empty.
						int length_22 = PackUtil.unpackSize(_reader);
						_temp14.add(new ArrayList<Integer>());
						for(int i = 0; i < length_22; ++i) {
							_temp14.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp15.add(new ArrayList<Float>());
						for(int i = 0; i < length_22; ++i) {
							_temp15.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp14_0 = _temp14.get(0);
						List<Float> _temp15_0 = _temp15.get(0);
						for(int i = 0, length_23 = _temp14.get(0).size(); i < length_23; ++i) {
							// HashMap.put overwrites, so a key repeated in the key list keeps its
							// later value, and the map can be smaller than the count.
							this.base.attackerStartingHP.put(_temp14_0.get(i), _temp15_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp17 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp18 = new ArrayList<List<Float>>();
						
						// The defender map of each stat directly follows the attacker map and uses
						// the same layout. Because nested fields are known only by position,
						// changing the order of any pair moves every later field onto the wrong
						// bytes.
						this.base.defenderStartingHP = new HashMap<Integer,Float>(0);
						int length_24 = PackUtil.unpackSize(_reader);
						_temp17.add(new ArrayList<Integer>());
						for(int i = 0; i < length_24; ++i) {
							_temp17.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp18.add(new ArrayList<Float>());
						for(int i = 0; i < length_24; ++i) {
							_temp18.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp17_0 = _temp17.get(0);
						List<Float> _temp18_0 = _temp18.get(0);
						for(int i = 0, length_25 = _temp17.get(0).size(); i < length_25; ++i) {
							this.base.defenderStartingHP.put(_temp17_0.get(i), _temp18_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp20 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp21 = new ArrayList<List<Float>>();
						
						// Starting energy uses the same Integer-to-Float layout as starting HP,
						// first for the attacker, then for the defender.
						this.base.attackerStartingEnergy = new HashMap<Integer,Float>(0);
						int length_26 = PackUtil.unpackSize(_reader);
						_temp20.add(new ArrayList<Integer>());
						for(int i = 0; i < length_26; ++i) {
							_temp20.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp21.add(new ArrayList<Float>());
						for(int i = 0; i < length_26; ++i) {
							_temp21.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp20_0 = _temp20.get(0);
						List<Float> _temp21_0 = _temp21.get(0);
						for(int i = 0, length_27 = _temp20.get(0).size(); i < length_27; ++i) {
							this.base.attackerStartingEnergy.put(_temp20_0.get(i), _temp21_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp23 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp24 = new ArrayList<List<Float>>();
						
						this.base.defenderStartingEnergy = new HashMap<Integer,Float>(0);
						int length_28 = PackUtil.unpackSize(_reader);
						_temp23.add(new ArrayList<Integer>());
						for(int i = 0; i < length_28; ++i) {
							_temp23.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp24.add(new ArrayList<Float>());
						for(int i = 0; i < length_28; ++i) {
							_temp24.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp23_0 = _temp23.get(0);
						List<Float> _temp24_0 = _temp24.get(0);
						for(int i = 0, length_29 = _temp23.get(0).size(); i < length_29; ++i) {
							this.base.defenderStartingEnergy.put(_temp23_0.get(i), _temp24_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp26 = new ArrayList<List<Integer>>();
						List<List<Integer>> _temp27 = new ArrayList<List<Integer>>();
						
						// Skill-use maps are read as ints on both sides, with unpackInt for the
						// values instead of unpackFloat.
						this.base.attackerActiveSkillUses = new HashMap<Integer,Integer>(0);
						int length_30 = PackUtil.unpackSize(_reader);
						_temp26.add(new ArrayList<Integer>());
						for(int i = 0; i < length_30; ++i) {
							_temp26.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp27.add(new ArrayList<Integer>());
						for(int i = 0; i < length_30; ++i) {
							_temp27.get(0).add(PackUtil.unpackInt(_reader));
						}
						List<Integer> _temp26_0 = _temp26.get(0);
						List<Integer> _temp27_0 = _temp27.get(0);
						for(int i = 0, length_31 = _temp26.get(0).size(); i < length_31; ++i) {
							this.base.attackerActiveSkillUses.put(_temp26_0.get(i), _temp27_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp29 = new ArrayList<List<Integer>>();
						List<List<Integer>> _temp30 = new ArrayList<List<Integer>>();
						
						// The defender skill-use map mirrors the attacker one. An ABORT on this
						// map returns false before heroesRemaining is reached.
						this.base.defenderActiveSkillUses = new HashMap<Integer,Integer>(0);
						int length_32 = PackUtil.unpackSize(_reader);
						_temp29.add(new ArrayList<Integer>());
						for(int i = 0; i < length_32; ++i) {
							_temp29.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp30.add(new ArrayList<Integer>());
						for(int i = 0; i < length_32; ++i) {
							_temp30.get(0).add(PackUtil.unpackInt(_reader));
						}
						List<Integer> _temp29_0 = _temp29.get(0);
						List<Integer> _temp30_0 = _temp30.get(0);
						for(int i = 0, length_33 = _temp29.get(0).size(); i < length_33; ++i) {
							this.base.defenderActiveSkillUses.put(_temp29_0.get(i), _temp30_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						// heroesRemaining is a single plain int between the skill-use maps and the
						// stat maps. Adding or removing a field before it moves every later map by
						// one position.
						this.base.heroesRemaining = PackUtil.unpackInt(_reader);
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp32 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp33 = new ArrayList<List<Float>>();
						
						// attackerMaxHP starts the long run of stat maps. Each one is
						// Integer→Float, comes as an attacker/defender pair, and uses the count,
						// keys, values layout.
						this.base.attackerMaxHP = new HashMap<Integer,Float>(0);
						int length_34 = PackUtil.unpackSize(_reader);
						_temp32.add(new ArrayList<Integer>());
						for(int i = 0; i < length_34; ++i) {
							_temp32.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp33.add(new ArrayList<Float>());
						for(int i = 0; i < length_34; ++i) {
							_temp33.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp32_0 = _temp32.get(0);
						List<Float> _temp33_0 = _temp33.get(0);
						for(int i = 0, length_35 = _temp32.get(0).size(); i < length_35; ++i) {
							this.base.attackerMaxHP.put(_temp32_0.get(i), _temp33_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp35 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp36 = new ArrayList<List<Float>>();
						
						this.base.defenderMaxHP = new HashMap<Integer,Float>(0);
						int length_36 = PackUtil.unpackSize(_reader);
						_temp35.add(new ArrayList<Integer>());
						for(int i = 0; i < length_36; ++i) {
							_temp35.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp36.add(new ArrayList<Float>());
						for(int i = 0; i < length_36; ++i) {
							_temp36.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp35_0 = _temp35.get(0);
						List<Float> _temp36_0 = _temp36.get(0);
						for(int i = 0, length_37 = _temp35.get(0).size(); i < length_37; ++i) {
							this.base.defenderMaxHP.put(_temp35_0.get(i), _temp36_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp38 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp39 = new ArrayList<List<Float>>();
						
						// Attack damage pair. As with every map, SKIP leaves whatever the new
						// AttackBase holds for this field, while READ replaces it.
						this.base.attackerAttackDamage = new HashMap<Integer,Float>(0);
						int length_38 = PackUtil.unpackSize(_reader);
						_temp38.add(new ArrayList<Integer>());
						for(int i = 0; i < length_38; ++i) {
							_temp38.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp39.add(new ArrayList<Float>());
						for(int i = 0; i < length_38; ++i) {
							_temp39.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp38_0 = _temp38.get(0);
						List<Float> _temp39_0 = _temp39.get(0);
						for(int i = 0, length_39 = _temp38.get(0).size(); i < length_39; ++i) {
							this.base.attackerAttackDamage.put(_temp38_0.get(i), _temp39_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp41 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp42 = new ArrayList<List<Float>>();
						
						this.base.defenderAttackDamage = new HashMap<Integer,Float>(0);
						int length_40 = PackUtil.unpackSize(_reader);
						_temp41.add(new ArrayList<Integer>());
						for(int i = 0; i < length_40; ++i) {
							_temp41.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp42.add(new ArrayList<Float>());
						for(int i = 0; i < length_40; ++i) {
							_temp42.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp41_0 = _temp41.get(0);
						List<Float> _temp42_0 = _temp42.get(0);
						for(int i = 0, length_41 = _temp41.get(0).size(); i < length_41; ++i) {
							this.base.defenderAttackDamage.put(_temp41_0.get(i), _temp42_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp44 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp45 = new ArrayList<List<Float>>();
						
						// Magic power pair. The key and value loops read exactly length_42 items
						// each, so a count that does not match the bytes written moves every later
						// field.
						this.base.attackerMagicPower = new HashMap<Integer,Float>(0);
						int length_42 = PackUtil.unpackSize(_reader);
						_temp44.add(new ArrayList<Integer>());
						for(int i = 0; i < length_42; ++i) {
							_temp44.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp45.add(new ArrayList<Float>());
						for(int i = 0; i < length_42; ++i) {
							_temp45.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp44_0 = _temp44.get(0);
						List<Float> _temp45_0 = _temp45.get(0);
						for(int i = 0, length_43 = _temp44.get(0).size(); i < length_43; ++i) {
							this.base.attackerMagicPower.put(_temp44_0.get(i), _temp45_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp47 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp48 = new ArrayList<List<Float>>();
						
						this.base.defenderMagicPower = new HashMap<Integer,Float>(0);
						int length_44 = PackUtil.unpackSize(_reader);
						_temp47.add(new ArrayList<Integer>());
						for(int i = 0; i < length_44; ++i) {
							_temp47.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp48.add(new ArrayList<Float>());
						for(int i = 0; i < length_44; ++i) {
							_temp48.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp47_0 = _temp47.get(0);
						List<Float> _temp48_0 = _temp48.get(0);
						for(int i = 0, length_45 = _temp47.get(0).size(); i < length_45; ++i) {
							this.base.defenderMagicPower.put(_temp47_0.get(i), _temp48_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp50 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp51 = new ArrayList<List<Float>>();
						
						// Armor pair. The two lists are filled by separate loops, all keys before
						// any value, which matches the column order used on the wire.
						this.base.attackerArmor = new HashMap<Integer,Float>(0);
						int length_46 = PackUtil.unpackSize(_reader);
						_temp50.add(new ArrayList<Integer>());
						for(int i = 0; i < length_46; ++i) {
							_temp50.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp51.add(new ArrayList<Float>());
						for(int i = 0; i < length_46; ++i) {
							_temp51.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp50_0 = _temp50.get(0);
						List<Float> _temp51_0 = _temp51.get(0);
						for(int i = 0, length_47 = _temp50.get(0).size(); i < length_47; ++i) {
							this.base.attackerArmor.put(_temp50_0.get(i), _temp51_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp53 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp54 = new ArrayList<List<Float>>();
						
						this.base.defenderArmor = new HashMap<Integer,Float>(0);
						int length_48 = PackUtil.unpackSize(_reader);
						_temp53.add(new ArrayList<Integer>());
						for(int i = 0; i < length_48; ++i) {
							_temp53.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp54.add(new ArrayList<Float>());
						for(int i = 0; i < length_48; ++i) {
							_temp54.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp53_0 = _temp53.get(0);
						List<Float> _temp54_0 = _temp54.get(0);
						for(int i = 0, length_49 = _temp53.get(0).size(); i < length_49; ++i) {
							this.base.defenderArmor.put(_temp53_0.get(i), _temp54_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp56 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp57 = new ArrayList<List<Float>>();
						
						this.base.attackerMagicResistance = new HashMap<Integer,Float>(0);
						int length_50 = PackUtil.unpackSize(_reader);
						_temp56.add(new ArrayList<Integer>());
						for(int i = 0; i < length_50; ++i) {
							_temp56.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp57.add(new ArrayList<Float>());
						for(int i = 0; i < length_50; ++i) {
							_temp57.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp56_0 = _temp56.get(0);
						List<Float> _temp57_0 = _temp57.get(0);
						for(int i = 0, length_51 = _temp56.get(0).size(); i < length_51; ++i) {
							this.base.attackerMagicResistance.put(_temp56_0.get(i), _temp57_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp59 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp60 = new ArrayList<List<Float>>();
						
						this.base.defenderMagicResistance = new HashMap<Integer,Float>(0);
						int length_52 = PackUtil.unpackSize(_reader);
						_temp59.add(new ArrayList<Integer>());
						for(int i = 0; i < length_52; ++i) {
							_temp59.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp60.add(new ArrayList<Float>());
						for(int i = 0; i < length_52; ++i) {
							_temp60.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp59_0 = _temp59.get(0);
						List<Float> _temp60_0 = _temp60.get(0);
						for(int i = 0, length_53 = _temp59.get(0).size(); i < length_53; ++i) {
							this.base.defenderMagicResistance.put(_temp59_0.get(i), _temp60_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp62 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp63 = new ArrayList<List<Float>>();
						
						// Crit pairs follow: physical first, then magic, each attacker before
						// defender.
						this.base.attackerPhysicalCrit = new HashMap<Integer,Float>(0);
						int length_54 = PackUtil.unpackSize(_reader);
						_temp62.add(new ArrayList<Integer>());
						for(int i = 0; i < length_54; ++i) {
							_temp62.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp63.add(new ArrayList<Float>());
						for(int i = 0; i < length_54; ++i) {
							_temp63.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp62_0 = _temp62.get(0);
						List<Float> _temp63_0 = _temp63.get(0);
						for(int i = 0, length_55 = _temp62.get(0).size(); i < length_55; ++i) {
							this.base.attackerPhysicalCrit.put(_temp62_0.get(i), _temp63_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp65 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp66 = new ArrayList<List<Float>>();
						
						this.base.defenderPhysicalCrit = new HashMap<Integer,Float>(0);
						int length_56 = PackUtil.unpackSize(_reader);
						_temp65.add(new ArrayList<Integer>());
						for(int i = 0; i < length_56; ++i) {
							_temp65.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp66.add(new ArrayList<Float>());
						for(int i = 0; i < length_56; ++i) {
							_temp66.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp65_0 = _temp65.get(0);
						List<Float> _temp66_0 = _temp66.get(0);
						for(int i = 0, length_57 = _temp65.get(0).size(); i < length_57; ++i) {
							this.base.defenderPhysicalCrit.put(_temp65_0.get(i), _temp66_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp68 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp69 = new ArrayList<List<Float>>();
						
						this.base.attackerMagicCrit = new HashMap<Integer,Float>(0);
						int length_58 = PackUtil.unpackSize(_reader);
						_temp68.add(new ArrayList<Integer>());
						for(int i = 0; i < length_58; ++i) {
							_temp68.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp69.add(new ArrayList<Float>());
						for(int i = 0; i < length_58; ++i) {
							_temp69.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp68_0 = _temp68.get(0);
						List<Float> _temp69_0 = _temp69.get(0);
						for(int i = 0, length_59 = _temp68.get(0).size(); i < length_59; ++i) {
							this.base.attackerMagicCrit.put(_temp68_0.get(i), _temp69_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp71 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp72 = new ArrayList<List<Float>>();
						
						this.base.defenderMagicCrit = new HashMap<Integer,Float>(0);
						int length_60 = PackUtil.unpackSize(_reader);
						_temp71.add(new ArrayList<Integer>());
						for(int i = 0; i < length_60; ++i) {
							_temp71.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp72.add(new ArrayList<Float>());
						for(int i = 0; i < length_60; ++i) {
							_temp72.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp71_0 = _temp71.get(0);
						List<Float> _temp72_0 = _temp72.get(0);
						for(int i = 0, length_61 = _temp71.get(0).size(); i < length_61; ++i) {
							this.base.defenderMagicCrit.put(_temp71_0.get(i), _temp72_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp74 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp75 = new ArrayList<List<Float>>();
						
						// HP regen and energy regen pairs come next, decoded the same way.
						this.base.attackerHPRegen = new HashMap<Integer,Float>(0);
						int length_62 = PackUtil.unpackSize(_reader);
						_temp74.add(new ArrayList<Integer>());
						for(int i = 0; i < length_62; ++i) {
							_temp74.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp75.add(new ArrayList<Float>());
						for(int i = 0; i < length_62; ++i) {
							_temp75.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp74_0 = _temp74.get(0);
						List<Float> _temp75_0 = _temp75.get(0);
						for(int i = 0, length_63 = _temp74.get(0).size(); i < length_63; ++i) {
							this.base.attackerHPRegen.put(_temp74_0.get(i), _temp75_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp77 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp78 = new ArrayList<List<Float>>();
						
						this.base.defenderHPRegen = new HashMap<Integer,Float>(0);
						int length_64 = PackUtil.unpackSize(_reader);
						_temp77.add(new ArrayList<Integer>());
						for(int i = 0; i < length_64; ++i) {
							_temp77.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp78.add(new ArrayList<Float>());
						for(int i = 0; i < length_64; ++i) {
							_temp78.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp77_0 = _temp77.get(0);
						List<Float> _temp78_0 = _temp78.get(0);
						for(int i = 0, length_65 = _temp77.get(0).size(); i < length_65; ++i) {
							this.base.defenderHPRegen.put(_temp77_0.get(i), _temp78_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp80 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp81 = new ArrayList<List<Float>>();
						
						this.base.attackerEnergyRegen = new HashMap<Integer,Float>(0);
						int length_66 = PackUtil.unpackSize(_reader);
						_temp80.add(new ArrayList<Integer>());
						for(int i = 0; i < length_66; ++i) {
							_temp80.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp81.add(new ArrayList<Float>());
						for(int i = 0; i < length_66; ++i) {
							_temp81.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp80_0 = _temp80.get(0);
						List<Float> _temp81_0 = _temp81.get(0);
						for(int i = 0, length_67 = _temp80.get(0).size(); i < length_67; ++i) {
							this.base.attackerEnergyRegen.put(_temp80_0.get(i), _temp81_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp83 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp84 = new ArrayList<List<Float>>();
						
						this.base.defenderEnergyRegen = new HashMap<Integer,Float>(0);
						int length_68 = PackUtil.unpackSize(_reader);
						_temp83.add(new ArrayList<Integer>());
						for(int i = 0; i < length_68; ++i) {
							_temp83.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp84.add(new ArrayList<Float>());
						for(int i = 0; i < length_68; ++i) {
							_temp84.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp83_0 = _temp83.get(0);
						List<Float> _temp84_0 = _temp84.get(0);
						for(int i = 0, length_69 = _temp83.get(0).size(); i < length_69; ++i) {
							this.base.defenderEnergyRegen.put(_temp83_0.get(i), _temp84_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp86 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp87 = new ArrayList<List<Float>>();
						
						// Life steal rating, then dodge. Each map gets its own available() guard,
						// so input that ends here leaves the remaining maps at their AttackBase
						// defaults.
						this.base.attackerLifeStealRating = new HashMap<Integer,Float>(0);
						int length_70 = PackUtil.unpackSize(_reader);
						_temp86.add(new ArrayList<Integer>());
						for(int i = 0; i < length_70; ++i) {
							_temp86.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp87.add(new ArrayList<Float>());
						for(int i = 0; i < length_70; ++i) {
							_temp87.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp86_0 = _temp86.get(0);
						List<Float> _temp87_0 = _temp87.get(0);
						for(int i = 0, length_71 = _temp86.get(0).size(); i < length_71; ++i) {
							this.base.attackerLifeStealRating.put(_temp86_0.get(i), _temp87_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp89 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp90 = new ArrayList<List<Float>>();
						
						this.base.defenderLifeStealRating = new HashMap<Integer,Float>(0);
						int length_72 = PackUtil.unpackSize(_reader);
						_temp89.add(new ArrayList<Integer>());
						for(int i = 0; i < length_72; ++i) {
							_temp89.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp90.add(new ArrayList<Float>());
						for(int i = 0; i < length_72; ++i) {
							_temp90.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp89_0 = _temp89.get(0);
						List<Float> _temp90_0 = _temp90.get(0);
						for(int i = 0, length_73 = _temp89.get(0).size(); i < length_73; ++i) {
							this.base.defenderLifeStealRating.put(_temp89_0.get(i), _temp90_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp92 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp93 = new ArrayList<List<Float>>();
						
						this.base.attackerDodge = new HashMap<Integer,Float>(0);
						int length_74 = PackUtil.unpackSize(_reader);
						_temp92.add(new ArrayList<Integer>());
						for(int i = 0; i < length_74; ++i) {
							_temp92.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp93.add(new ArrayList<Float>());
						for(int i = 0; i < length_74; ++i) {
							_temp93.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp92_0 = _temp92.get(0);
						List<Float> _temp93_0 = _temp93.get(0);
						for(int i = 0, length_75 = _temp92.get(0).size(); i < length_75; ++i) {
							this.base.attackerDodge.put(_temp92_0.get(i), _temp93_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp95 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp96 = new ArrayList<List<Float>>();
						
						this.base.defenderDodge = new HashMap<Integer,Float>(0);
						int length_76 = PackUtil.unpackSize(_reader);
						_temp95.add(new ArrayList<Integer>());
						for(int i = 0; i < length_76; ++i) {
							_temp95.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp96.add(new ArrayList<Float>());
						for(int i = 0; i < length_76; ++i) {
							_temp96.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp95_0 = _temp95.get(0);
						List<Float> _temp96_0 = _temp96.get(0);
						for(int i = 0, length_77 = _temp95.get(0).size(); i < length_77; ++i) {
							this.base.defenderDodge.put(_temp95_0.get(i), _temp96_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp98 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp99 = new ArrayList<List<Float>>();
						
						// Magic resistance ignore pair. Like every other stat map, duplicate keys
						// keep the later float.
						this.base.attackerIgnoreMagicResistance = new HashMap<Integer,Float>(0);
						int length_78 = PackUtil.unpackSize(_reader);
						_temp98.add(new ArrayList<Integer>());
						for(int i = 0; i < length_78; ++i) {
							_temp98.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp99.add(new ArrayList<Float>());
						for(int i = 0; i < length_78; ++i) {
							_temp99.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp98_0 = _temp98.get(0);
						List<Float> _temp99_0 = _temp99.get(0);
						for(int i = 0, length_79 = _temp98.get(0).size(); i < length_79; ++i) {
							this.base.attackerIgnoreMagicResistance.put(_temp98_0.get(i), _temp99_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp101 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp102 = new ArrayList<List<Float>>();
						
						this.base.defenderIgnoreMagicResistance = new HashMap<Integer,Float>(0);
						int length_80 = PackUtil.unpackSize(_reader);
						_temp101.add(new ArrayList<Integer>());
						for(int i = 0; i < length_80; ++i) {
							_temp101.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp102.add(new ArrayList<Float>());
						for(int i = 0; i < length_80; ++i) {
							_temp102.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp101_0 = _temp101.get(0);
						List<Float> _temp102_0 = _temp102.get(0);
						for(int i = 0, length_81 = _temp101.get(0).size(); i < length_81; ++i) {
							this.base.defenderIgnoreMagicResistance.put(_temp101_0.get(i), _temp102_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp104 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp105 = new ArrayList<List<Float>>();
						
						this.base.attackerImproveHealing = new HashMap<Integer,Float>(0);
						int length_82 = PackUtil.unpackSize(_reader);
						_temp104.add(new ArrayList<Integer>());
						for(int i = 0; i < length_82; ++i) {
							_temp104.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp105.add(new ArrayList<Float>());
						for(int i = 0; i < length_82; ++i) {
							_temp105.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp104_0 = _temp104.get(0);
						List<Float> _temp105_0 = _temp105.get(0);
						for(int i = 0, length_83 = _temp104.get(0).size(); i < length_83; ++i) {
							this.base.attackerImproveHealing.put(_temp104_0.get(i), _temp105_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp107 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp108 = new ArrayList<List<Float>>();
						
						this.base.defenderImproveHealing = new HashMap<Integer,Float>(0);
						int length_84 = PackUtil.unpackSize(_reader);
						_temp107.add(new ArrayList<Integer>());
						for(int i = 0; i < length_84; ++i) {
							_temp107.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp108.add(new ArrayList<Float>());
						for(int i = 0; i < length_84; ++i) {
							_temp108.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp107_0 = _temp107.get(0);
						List<Float> _temp108_0 = _temp108.get(0);
						for(int i = 0, length_85 = _temp107.get(0).size(); i < length_85; ++i) {
							this.base.defenderImproveHealing.put(_temp107_0.get(i), _temp108_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp110 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp111 = new ArrayList<List<Float>>();
						
						// Armor penetration and energy consumption reduction pairs follow in this
						// order.
						this.base.attackerArmorPenetration = new HashMap<Integer,Float>(0);
						int length_86 = PackUtil.unpackSize(_reader);
						_temp110.add(new ArrayList<Integer>());
						for(int i = 0; i < length_86; ++i) {
							_temp110.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp111.add(new ArrayList<Float>());
						for(int i = 0; i < length_86; ++i) {
							_temp111.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp110_0 = _temp110.get(0);
						List<Float> _temp111_0 = _temp111.get(0);
						for(int i = 0, length_87 = _temp110.get(0).size(); i < length_87; ++i) {
							this.base.attackerArmorPenetration.put(_temp110_0.get(i), _temp111_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp113 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp114 = new ArrayList<List<Float>>();
						
						this.base.defenderArmorPenetration = new HashMap<Integer,Float>(0);
						int length_88 = PackUtil.unpackSize(_reader);
						_temp113.add(new ArrayList<Integer>());
						for(int i = 0; i < length_88; ++i) {
							_temp113.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp114.add(new ArrayList<Float>());
						for(int i = 0; i < length_88; ++i) {
							_temp114.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp113_0 = _temp113.get(0);
						List<Float> _temp114_0 = _temp114.get(0);
						for(int i = 0, length_89 = _temp113.get(0).size(); i < length_89; ++i) {
							this.base.defenderArmorPenetration.put(_temp113_0.get(i), _temp114_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp116 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp117 = new ArrayList<List<Float>>();
						
						this.base.attackerEnergyConsumptionReduction = new HashMap<Integer,Float>(0);
						int length_90 = PackUtil.unpackSize(_reader);
						_temp116.add(new ArrayList<Integer>());
						for(int i = 0; i < length_90; ++i) {
							_temp116.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp117.add(new ArrayList<Float>());
						for(int i = 0; i < length_90; ++i) {
							_temp117.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp116_0 = _temp116.get(0);
						List<Float> _temp117_0 = _temp117.get(0);
						for(int i = 0, length_91 = _temp116.get(0).size(); i < length_91; ++i) {
							this.base.attackerEnergyConsumptionReduction.put(_temp116_0.get(i), _temp117_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp119 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp120 = new ArrayList<List<Float>>();
						
						this.base.defenderEnergyConsumptionReduction = new HashMap<Integer,Float>(0);
						int length_92 = PackUtil.unpackSize(_reader);
						_temp119.add(new ArrayList<Integer>());
						for(int i = 0; i < length_92; ++i) {
							_temp119.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp120.add(new ArrayList<Float>());
						for(int i = 0; i < length_92; ++i) {
							_temp120.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp119_0 = _temp119.get(0);
						List<Float> _temp120_0 = _temp120.get(0);
						for(int i = 0, length_93 = _temp119.get(0).size(); i < length_93; ++i) {
							this.base.defenderEnergyConsumptionReduction.put(_temp119_0.get(i), _temp120_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp122 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp123 = new ArrayList<List<Float>>();
						
						// The three attribute pairs, strength, agility and intellect, are read one
						// after another.
						this.base.attackerStrength = new HashMap<Integer,Float>(0);
						int length_94 = PackUtil.unpackSize(_reader);
						_temp122.add(new ArrayList<Integer>());
						for(int i = 0; i < length_94; ++i) {
							_temp122.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp123.add(new ArrayList<Float>());
						for(int i = 0; i < length_94; ++i) {
							_temp123.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp122_0 = _temp122.get(0);
						List<Float> _temp123_0 = _temp123.get(0);
						for(int i = 0, length_95 = _temp122.get(0).size(); i < length_95; ++i) {
							this.base.attackerStrength.put(_temp122_0.get(i), _temp123_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp125 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp126 = new ArrayList<List<Float>>();
						
						this.base.defenderStrength = new HashMap<Integer,Float>(0);
						int length_96 = PackUtil.unpackSize(_reader);
						_temp125.add(new ArrayList<Integer>());
						for(int i = 0; i < length_96; ++i) {
							_temp125.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp126.add(new ArrayList<Float>());
						for(int i = 0; i < length_96; ++i) {
							_temp126.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp125_0 = _temp125.get(0);
						List<Float> _temp126_0 = _temp126.get(0);
						for(int i = 0, length_97 = _temp125.get(0).size(); i < length_97; ++i) {
							this.base.defenderStrength.put(_temp125_0.get(i), _temp126_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp128 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp129 = new ArrayList<List<Float>>();
						
						this.base.attackerAgility = new HashMap<Integer,Float>(0);
						int length_98 = PackUtil.unpackSize(_reader);
						_temp128.add(new ArrayList<Integer>());
						for(int i = 0; i < length_98; ++i) {
							_temp128.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp129.add(new ArrayList<Float>());
						for(int i = 0; i < length_98; ++i) {
							_temp129.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp128_0 = _temp128.get(0);
						List<Float> _temp129_0 = _temp129.get(0);
						for(int i = 0, length_99 = _temp128.get(0).size(); i < length_99; ++i) {
							this.base.attackerAgility.put(_temp128_0.get(i), _temp129_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp131 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp132 = new ArrayList<List<Float>>();
						
						this.base.defenderAgility = new HashMap<Integer,Float>(0);
						int length_100 = PackUtil.unpackSize(_reader);
						_temp131.add(new ArrayList<Integer>());
						for(int i = 0; i < length_100; ++i) {
							_temp131.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp132.add(new ArrayList<Float>());
						for(int i = 0; i < length_100; ++i) {
							_temp132.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp131_0 = _temp131.get(0);
						List<Float> _temp132_0 = _temp132.get(0);
						for(int i = 0, length_101 = _temp131.get(0).size(); i < length_101; ++i) {
							this.base.defenderAgility.put(_temp131_0.get(i), _temp132_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp134 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp135 = new ArrayList<List<Float>>();
						
						this.base.attackerIntellect = new HashMap<Integer,Float>(0);
						int length_102 = PackUtil.unpackSize(_reader);
						_temp134.add(new ArrayList<Integer>());
						for(int i = 0; i < length_102; ++i) {
							_temp134.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp135.add(new ArrayList<Float>());
						for(int i = 0; i < length_102; ++i) {
							_temp135.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp134_0 = _temp134.get(0);
						List<Float> _temp135_0 = _temp135.get(0);
						for(int i = 0, length_103 = _temp134.get(0).size(); i < length_103; ++i) {
							this.base.attackerIntellect.put(_temp134_0.get(i), _temp135_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp137 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp138 = new ArrayList<List<Float>>();
						
						this.base.defenderIntellect = new HashMap<Integer,Float>(0);
						int length_104 = PackUtil.unpackSize(_reader);
						_temp137.add(new ArrayList<Integer>());
						for(int i = 0; i < length_104; ++i) {
							_temp137.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp138.add(new ArrayList<Float>());
						for(int i = 0; i < length_104; ++i) {
							_temp138.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp137_0 = _temp137.get(0);
						List<Float> _temp138_0 = _temp138.get(0);
						for(int i = 0, length_105 = _temp137.get(0).size(); i < length_105; ++i) {
							this.base.defenderIntellect.put(_temp137_0.get(i), _temp138_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp140 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp141 = new ArrayList<List<Float>>();
						
						// Reduced crit damage, accuracy, fury, tenacity and longer disables pairs
						// follow, each in attacker-then-defender order.
						this.base.attackerReducedCritDamage = new HashMap<Integer,Float>(0);
						int length_106 = PackUtil.unpackSize(_reader);
						_temp140.add(new ArrayList<Integer>());
						for(int i = 0; i < length_106; ++i) {
							_temp140.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp141.add(new ArrayList<Float>());
						for(int i = 0; i < length_106; ++i) {
							_temp141.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp140_0 = _temp140.get(0);
						List<Float> _temp141_0 = _temp141.get(0);
						for(int i = 0, length_107 = _temp140.get(0).size(); i < length_107; ++i) {
							this.base.attackerReducedCritDamage.put(_temp140_0.get(i), _temp141_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp143 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp144 = new ArrayList<List<Float>>();
						
						this.base.defenderReducedCritDamage = new HashMap<Integer,Float>(0);
						int length_108 = PackUtil.unpackSize(_reader);
						_temp143.add(new ArrayList<Integer>());
						for(int i = 0; i < length_108; ++i) {
							_temp143.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp144.add(new ArrayList<Float>());
						for(int i = 0; i < length_108; ++i) {
							_temp144.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp143_0 = _temp143.get(0);
						List<Float> _temp144_0 = _temp144.get(0);
						for(int i = 0, length_109 = _temp143.get(0).size(); i < length_109; ++i) {
							this.base.defenderReducedCritDamage.put(_temp143_0.get(i), _temp144_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp146 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp147 = new ArrayList<List<Float>>();
						
						this.base.attackerAccuracy = new HashMap<Integer,Float>(0);
						int length_110 = PackUtil.unpackSize(_reader);
						_temp146.add(new ArrayList<Integer>());
						for(int i = 0; i < length_110; ++i) {
							_temp146.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp147.add(new ArrayList<Float>());
						for(int i = 0; i < length_110; ++i) {
							_temp147.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp146_0 = _temp146.get(0);
						List<Float> _temp147_0 = _temp147.get(0);
						for(int i = 0, length_111 = _temp146.get(0).size(); i < length_111; ++i) {
							this.base.attackerAccuracy.put(_temp146_0.get(i), _temp147_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp149 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp150 = new ArrayList<List<Float>>();
						
						this.base.defenderAccuracy = new HashMap<Integer,Float>(0);
						int length_112 = PackUtil.unpackSize(_reader);
						_temp149.add(new ArrayList<Integer>());
						for(int i = 0; i < length_112; ++i) {
							_temp149.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp150.add(new ArrayList<Float>());
						for(int i = 0; i < length_112; ++i) {
							_temp150.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp149_0 = _temp149.get(0);
						List<Float> _temp150_0 = _temp150.get(0);
						for(int i = 0, length_113 = _temp149.get(0).size(); i < length_113; ++i) {
							this.base.defenderAccuracy.put(_temp149_0.get(i), _temp150_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp152 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp153 = new ArrayList<List<Float>>();
						
						this.base.attackerFury = new HashMap<Integer,Float>(0);
						int length_114 = PackUtil.unpackSize(_reader);
						_temp152.add(new ArrayList<Integer>());
						for(int i = 0; i < length_114; ++i) {
							_temp152.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp153.add(new ArrayList<Float>());
						for(int i = 0; i < length_114; ++i) {
							_temp153.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp152_0 = _temp152.get(0);
						List<Float> _temp153_0 = _temp153.get(0);
						for(int i = 0, length_115 = _temp152.get(0).size(); i < length_115; ++i) {
							this.base.attackerFury.put(_temp152_0.get(i), _temp153_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp155 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp156 = new ArrayList<List<Float>>();
						
						this.base.defenderFury = new HashMap<Integer,Float>(0);
						int length_116 = PackUtil.unpackSize(_reader);
						_temp155.add(new ArrayList<Integer>());
						for(int i = 0; i < length_116; ++i) {
							_temp155.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp156.add(new ArrayList<Float>());
						for(int i = 0; i < length_116; ++i) {
							_temp156.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp155_0 = _temp155.get(0);
						List<Float> _temp156_0 = _temp156.get(0);
						for(int i = 0, length_117 = _temp155.get(0).size(); i < length_117; ++i) {
							this.base.defenderFury.put(_temp155_0.get(i), _temp156_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp158 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp159 = new ArrayList<List<Float>>();
						
						this.base.attackerTenacity = new HashMap<Integer,Float>(0);
						int length_118 = PackUtil.unpackSize(_reader);
						_temp158.add(new ArrayList<Integer>());
						for(int i = 0; i < length_118; ++i) {
							_temp158.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp159.add(new ArrayList<Float>());
						for(int i = 0; i < length_118; ++i) {
							_temp159.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp158_0 = _temp158.get(0);
						List<Float> _temp159_0 = _temp159.get(0);
						for(int i = 0, length_119 = _temp158.get(0).size(); i < length_119; ++i) {
							this.base.attackerTenacity.put(_temp158_0.get(i), _temp159_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp161 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp162 = new ArrayList<List<Float>>();
						
						this.base.defenderTenacity = new HashMap<Integer,Float>(0);
						int length_120 = PackUtil.unpackSize(_reader);
						_temp161.add(new ArrayList<Integer>());
						for(int i = 0; i < length_120; ++i) {
							_temp161.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp162.add(new ArrayList<Float>());
						for(int i = 0; i < length_120; ++i) {
							_temp162.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp161_0 = _temp161.get(0);
						List<Float> _temp162_0 = _temp162.get(0);
						for(int i = 0, length_121 = _temp161.get(0).size(); i < length_121; ++i) {
							this.base.defenderTenacity.put(_temp161_0.get(i), _temp162_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp164 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp165 = new ArrayList<List<Float>>();
						
						this.base.attackerLongerDisables = new HashMap<Integer,Float>(0);
						int length_122 = PackUtil.unpackSize(_reader);
						_temp164.add(new ArrayList<Integer>());
						for(int i = 0; i < length_122; ++i) {
							_temp164.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp165.add(new ArrayList<Float>());
						for(int i = 0; i < length_122; ++i) {
							_temp165.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp164_0 = _temp164.get(0);
						List<Float> _temp165_0 = _temp165.get(0);
						for(int i = 0, length_123 = _temp164.get(0).size(); i < length_123; ++i) {
							this.base.attackerLongerDisables.put(_temp164_0.get(i), _temp165_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp167 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp168 = new ArrayList<List<Float>>();
						
						this.base.defenderLongerDisables = new HashMap<Integer,Float>(0);
						int length_124 = PackUtil.unpackSize(_reader);
						_temp167.add(new ArrayList<Integer>());
						for(int i = 0; i < length_124; ++i) {
							_temp167.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp168.add(new ArrayList<Float>());
						for(int i = 0; i < length_124; ++i) {
							_temp168.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp167_0 = _temp167.get(0);
						List<Float> _temp168_0 = _temp168.get(0);
						for(int i = 0, length_125 = _temp167.get(0).size(); i < length_125; ++i) {
							this.base.defenderLongerDisables.put(_temp167_0.get(i), _temp168_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp170 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp171 = new ArrayList<List<Float>>();
						
						// Expertise, movement speed modifier and attack speed modifier pairs come
						// next.
						this.base.attackerExpertise = new HashMap<Integer,Float>(0);
						int length_126 = PackUtil.unpackSize(_reader);
						_temp170.add(new ArrayList<Integer>());
						for(int i = 0; i < length_126; ++i) {
							_temp170.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp171.add(new ArrayList<Float>());
						for(int i = 0; i < length_126; ++i) {
							_temp171.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp170_0 = _temp170.get(0);
						List<Float> _temp171_0 = _temp171.get(0);
						for(int i = 0, length_127 = _temp170.get(0).size(); i < length_127; ++i) {
							this.base.attackerExpertise.put(_temp170_0.get(i), _temp171_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp173 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp174 = new ArrayList<List<Float>>();
						
						this.base.defenderExpertise = new HashMap<Integer,Float>(0);
						int length_128 = PackUtil.unpackSize(_reader);
						_temp173.add(new ArrayList<Integer>());
						for(int i = 0; i < length_128; ++i) {
							_temp173.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp174.add(new ArrayList<Float>());
						for(int i = 0; i < length_128; ++i) {
							_temp174.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp173_0 = _temp173.get(0);
						List<Float> _temp174_0 = _temp174.get(0);
						for(int i = 0, length_129 = _temp173.get(0).size(); i < length_129; ++i) {
							this.base.defenderExpertise.put(_temp173_0.get(i), _temp174_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp176 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp177 = new ArrayList<List<Float>>();
						
						this.base.attackerMovementSpeedModifier = new HashMap<Integer,Float>(0);
						int length_130 = PackUtil.unpackSize(_reader);
						_temp176.add(new ArrayList<Integer>());
						for(int i = 0; i < length_130; ++i) {
							_temp176.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp177.add(new ArrayList<Float>());
						for(int i = 0; i < length_130; ++i) {
							_temp177.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp176_0 = _temp176.get(0);
						List<Float> _temp177_0 = _temp177.get(0);
						for(int i = 0, length_131 = _temp176.get(0).size(); i < length_131; ++i) {
							this.base.attackerMovementSpeedModifier.put(_temp176_0.get(i), _temp177_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp179 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp180 = new ArrayList<List<Float>>();
						
						this.base.defenderMovementSpeedModifier = new HashMap<Integer,Float>(0);
						int length_132 = PackUtil.unpackSize(_reader);
						_temp179.add(new ArrayList<Integer>());
						for(int i = 0; i < length_132; ++i) {
							_temp179.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp180.add(new ArrayList<Float>());
						for(int i = 0; i < length_132; ++i) {
							_temp180.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp179_0 = _temp179.get(0);
						List<Float> _temp180_0 = _temp180.get(0);
						for(int i = 0, length_133 = _temp179.get(0).size(); i < length_133; ++i) {
							this.base.defenderMovementSpeedModifier.put(_temp179_0.get(i), _temp180_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp182 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp183 = new ArrayList<List<Float>>();
						
						this.base.attackerAttackSpeedModifier = new HashMap<Integer,Float>(0);
						int length_134 = PackUtil.unpackSize(_reader);
						_temp182.add(new ArrayList<Integer>());
						for(int i = 0; i < length_134; ++i) {
							_temp182.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp183.add(new ArrayList<Float>());
						for(int i = 0; i < length_134; ++i) {
							_temp183.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp182_0 = _temp182.get(0);
						List<Float> _temp183_0 = _temp183.get(0);
						for(int i = 0, length_135 = _temp182.get(0).size(); i < length_135; ++i) {
							this.base.attackerAttackSpeedModifier.put(_temp182_0.get(i), _temp183_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp185 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp186 = new ArrayList<List<Float>>();
						
						this.base.defenderAttackSpeedModifier = new HashMap<Integer,Float>(0);
						int length_136 = PackUtil.unpackSize(_reader);
						_temp185.add(new ArrayList<Integer>());
						for(int i = 0; i < length_136; ++i) {
							_temp185.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp186.add(new ArrayList<Float>());
						for(int i = 0; i < length_136; ++i) {
							_temp186.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp185_0 = _temp185.get(0);
						List<Float> _temp186_0 = _temp186.get(0);
						for(int i = 0, length_137 = _temp185.get(0).size(); i < length_137; ++i) {
							this.base.defenderAttackSpeedModifier.put(_temp185_0.get(i), _temp186_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp188 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp189 = new ArrayList<List<Float>>();
						
						// Cooldown reduction, larger shields, longer shields, crit damage bonus
						// and energy gain pairs follow, each with the same layout.
						this.base.attackerCooldownReduction = new HashMap<Integer,Float>(0);
						int length_138 = PackUtil.unpackSize(_reader);
						_temp188.add(new ArrayList<Integer>());
						for(int i = 0; i < length_138; ++i) {
							_temp188.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp189.add(new ArrayList<Float>());
						for(int i = 0; i < length_138; ++i) {
							_temp189.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp188_0 = _temp188.get(0);
						List<Float> _temp189_0 = _temp189.get(0);
						for(int i = 0, length_139 = _temp188.get(0).size(); i < length_139; ++i) {
							this.base.attackerCooldownReduction.put(_temp188_0.get(i), _temp189_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp191 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp192 = new ArrayList<List<Float>>();
						
						this.base.defenderCooldownReduction = new HashMap<Integer,Float>(0);
						int length_140 = PackUtil.unpackSize(_reader);
						_temp191.add(new ArrayList<Integer>());
						for(int i = 0; i < length_140; ++i) {
							_temp191.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp192.add(new ArrayList<Float>());
						for(int i = 0; i < length_140; ++i) {
							_temp192.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp191_0 = _temp191.get(0);
						List<Float> _temp192_0 = _temp192.get(0);
						for(int i = 0, length_141 = _temp191.get(0).size(); i < length_141; ++i) {
							this.base.defenderCooldownReduction.put(_temp191_0.get(i), _temp192_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp194 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp195 = new ArrayList<List<Float>>();
						
						this.base.attackerLargerShields = new HashMap<Integer,Float>(0);
						int length_142 = PackUtil.unpackSize(_reader);
						_temp194.add(new ArrayList<Integer>());
						for(int i = 0; i < length_142; ++i) {
							_temp194.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp195.add(new ArrayList<Float>());
						for(int i = 0; i < length_142; ++i) {
							_temp195.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp194_0 = _temp194.get(0);
						List<Float> _temp195_0 = _temp195.get(0);
						for(int i = 0, length_143 = _temp194.get(0).size(); i < length_143; ++i) {
							this.base.attackerLargerShields.put(_temp194_0.get(i), _temp195_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp197 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp198 = new ArrayList<List<Float>>();
						
						this.base.defenderLargerShields = new HashMap<Integer,Float>(0);
						int length_144 = PackUtil.unpackSize(_reader);
						_temp197.add(new ArrayList<Integer>());
						for(int i = 0; i < length_144; ++i) {
							_temp197.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp198.add(new ArrayList<Float>());
						for(int i = 0; i < length_144; ++i) {
							_temp198.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp197_0 = _temp197.get(0);
						List<Float> _temp198_0 = _temp198.get(0);
						for(int i = 0, length_145 = _temp197.get(0).size(); i < length_145; ++i) {
							this.base.defenderLargerShields.put(_temp197_0.get(i), _temp198_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp200 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp201 = new ArrayList<List<Float>>();
						
						this.base.attackerLongerShields = new HashMap<Integer,Float>(0);
						int length_146 = PackUtil.unpackSize(_reader);
						_temp200.add(new ArrayList<Integer>());
						for(int i = 0; i < length_146; ++i) {
							_temp200.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp201.add(new ArrayList<Float>());
						for(int i = 0; i < length_146; ++i) {
							_temp201.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp200_0 = _temp200.get(0);
						List<Float> _temp201_0 = _temp201.get(0);
						for(int i = 0, length_147 = _temp200.get(0).size(); i < length_147; ++i) {
							this.base.attackerLongerShields.put(_temp200_0.get(i), _temp201_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp203 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp204 = new ArrayList<List<Float>>();
						
						this.base.defenderLongerShields = new HashMap<Integer,Float>(0);
						int length_148 = PackUtil.unpackSize(_reader);
						_temp203.add(new ArrayList<Integer>());
						for(int i = 0; i < length_148; ++i) {
							_temp203.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp204.add(new ArrayList<Float>());
						for(int i = 0; i < length_148; ++i) {
							_temp204.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp203_0 = _temp203.get(0);
						List<Float> _temp204_0 = _temp204.get(0);
						for(int i = 0, length_149 = _temp203.get(0).size(); i < length_149; ++i) {
							this.base.defenderLongerShields.put(_temp203_0.get(i), _temp204_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp206 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp207 = new ArrayList<List<Float>>();
						
						this.base.attackerCritDamageBonus = new HashMap<Integer,Float>(0);
						int length_150 = PackUtil.unpackSize(_reader);
						_temp206.add(new ArrayList<Integer>());
						for(int i = 0; i < length_150; ++i) {
							_temp206.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp207.add(new ArrayList<Float>());
						for(int i = 0; i < length_150; ++i) {
							_temp207.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp206_0 = _temp206.get(0);
						List<Float> _temp207_0 = _temp207.get(0);
						for(int i = 0, length_151 = _temp206.get(0).size(); i < length_151; ++i) {
							this.base.attackerCritDamageBonus.put(_temp206_0.get(i), _temp207_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp209 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp210 = new ArrayList<List<Float>>();
						
						this.base.defenderCritDamageBonus = new HashMap<Integer,Float>(0);
						int length_152 = PackUtil.unpackSize(_reader);
						_temp209.add(new ArrayList<Integer>());
						for(int i = 0; i < length_152; ++i) {
							_temp209.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp210.add(new ArrayList<Float>());
						for(int i = 0; i < length_152; ++i) {
							_temp210.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp209_0 = _temp209.get(0);
						List<Float> _temp210_0 = _temp210.get(0);
						for(int i = 0, length_153 = _temp209.get(0).size(); i < length_153; ++i) {
							this.base.defenderCritDamageBonus.put(_temp209_0.get(i), _temp210_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp212 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp213 = new ArrayList<List<Float>>();
						
						this.base.attackerEnergyGain = new HashMap<Integer,Float>(0);
						int length_154 = PackUtil.unpackSize(_reader);
						_temp212.add(new ArrayList<Integer>());
						for(int i = 0; i < length_154; ++i) {
							_temp212.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp213.add(new ArrayList<Float>());
						for(int i = 0; i < length_154; ++i) {
							_temp213.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp212_0 = _temp212.get(0);
						List<Float> _temp213_0 = _temp213.get(0);
						for(int i = 0, length_155 = _temp212.get(0).size(); i < length_155; ++i) {
							this.base.attackerEnergyGain.put(_temp212_0.get(i), _temp213_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp215 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp216 = new ArrayList<List<Float>>();
						
						this.base.defenderEnergyGain = new HashMap<Integer,Float>(0);
						int length_156 = PackUtil.unpackSize(_reader);
						_temp215.add(new ArrayList<Integer>());
						for(int i = 0; i < length_156; ++i) {
							_temp215.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp216.add(new ArrayList<Float>());
						for(int i = 0; i < length_156; ++i) {
							_temp216.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp215_0 = _temp215.get(0);
						List<Float> _temp216_0 = _temp216.get(0);
						for(int i = 0, length_157 = _temp215.get(0).size(); i < length_157; ++i) {
							this.base.defenderEnergyGain.put(_temp215_0.get(i), _temp216_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp218 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp219 = new ArrayList<List<Float>>();
						
						// The MagicVamp pair is the last field in the base block. After it,
						// endBlock is reached only when no ABORT has occurred anywhere in the
						// block.
						this.base.attackerMagicVamp = new HashMap<Integer,Float>(0);
						int length_158 = PackUtil.unpackSize(_reader);
						_temp218.add(new ArrayList<Integer>());
						for(int i = 0; i < length_158; ++i) {
							_temp218.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp219.add(new ArrayList<Float>());
						for(int i = 0; i < length_158; ++i) {
							_temp219.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp218_0 = _temp218.get(0);
						List<Float> _temp219_0 = _temp219.get(0);
						for(int i = 0, length_159 = _temp218.get(0).size(); i < length_159; ++i) {
							this.base.attackerMagicVamp.put(_temp218_0.get(i), _temp219_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				if(_reader.available()!=0)
				switch(this.shouldReadNext(16, _reader)) {
					case READ: {
						List<List<Integer>> _temp221 = new ArrayList<List<Integer>>();
						List<List<Float>> _temp222 = new ArrayList<List<Float>>();
						
						this.base.defenderMagicVamp = new HashMap<Integer,Float>(0);
						int length_160 = PackUtil.unpackSize(_reader);
						_temp221.add(new ArrayList<Integer>());
						for(int i = 0; i < length_160; ++i) {
							_temp221.get(0).add(PackUtil.unpackInt(_reader));
						}
						_temp222.add(new ArrayList<Float>());
						for(int i = 0; i < length_160; ++i) {
							_temp222.get(0).add(PackUtil.unpackFloat(_reader));
						}
						List<Integer> _temp221_0 = _temp221.get(0);
						List<Float> _temp222_0 = _temp222.get(0);
						for(int i = 0, length_161 = _temp221.get(0).size(); i < length_161; ++i) {
							this.base.defenderMagicVamp.put(_temp221_0.get(i), _temp222_0.get(i));
						}
						break;
					}
					case SKIP: {
						break;
					}
					case ABORT: {
						return false;
					}
				}
				// Closes the base block opened at the start of the READ case. It is also reached
				// when the block ran out of input before its last field.
				_reader.endBlock();
				break;
			}
			case SKIP: {
				break;
			}
			case ABORT: {
				return false;
			}
		}
		// Also returned when shouldReadNext chose SKIP for base as a whole, which leaves the
		// existing base object in place.
		return true;
	}
	
	@Override
	public void innerReadV1(MessageReader _reader,boolean _mask) throws IOException {
		// With _mask false, the marker is read and checked. A wrong value, for example 41, returns
		// with nothing assigned, but the marker is already consumed.
		if(!_mask && (_reader.available()==0 || PackUtil.unpackInt(_reader) != 42)) { return; }
		// base is replaced before its contents are read, so a nested decode that stops early
		// leaves a partly filled new AttackBase, not the old one.
		this.base = new AttackBase();
		this.base.innerReadV1(_reader,false);
		// The marker before templeID. The field order here follows writeDataV1: base, templeID,
		// attackerHeroes, stagesCleared, titanType.
		if(_reader.available()==0|| PackUtil.unpackInt(_reader) !=42) { return; }
		this.templeID = PackUtil.unpackLong(_reader);
		if(_reader.available()==0|| PackUtil.unpackInt(_reader) !=42) { return; }
		// attackerHeroes is replaced and decoded by HeroLineup.innerReadV1, with no block around
		// it.
		this.attackerHeroes = new HeroLineup();
		this.attackerHeroes.innerReadV1(_reader,false);
		if(_reader.available()==0|| PackUtil.unpackInt(_reader) !=42) { return; }
		this.stagesCleared = PackUtil.unpackInt(_reader);
		if(_reader.available()==0|| PackUtil.unpackInt(_reader) !=42) { return; }
		int _index = PackUtil.unpackInt(_reader);
		// Same clamp as the tagged decoder: an out-of-range ordinal becomes DEFAULT.
		UnitType t = (_index >=0 && _index < UnitType.valuesCached().length)? UnitType.valuesCached()[_index] : UnitType.DEFAULT;
		this.titanType = t;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TitanTempleAttack [");
		sb.append("base="+base);
		sb.append(", templeID="+templeID);
		sb.append(", attackerHeroes="+attackerHeroes);
		sb.append(", stagesCleared="+stagesCleared);
		sb.append(", titanType="+titanType);
		sb.append("]");
		return sb.toString();
	}
	
	@Override
	public void writeData(BufferWriter writer) throws IOException {
		writer.write(16);
		// The block around base matches the beginBlock/endBlock pair in innerReadFieldBase.
		writer.beginBlock();
		base.writeData(writer);
		writer.endBlock();
		writer.write(16);
		PackUtil.packLong(writer,templeID);
		writer.write(16);
		// The block around the lineup matches the pair in innerReadFieldAttackerHeroes.
		writer.beginBlock();
		attackerHeroes.writeData(writer);
		writer.endBlock();
		writer.write(16);
		PackUtil.packInt(writer,stagesCleared);
		writer.write(16);
		// Only the ordinal is written. Reordering UnitType constants changes what every earlier
		// message decodes to.
		PackUtil.packInt(writer,titanType.ordinal());
	}
	
	@Override
	public void writeDataV1(BufferWriter writer) throws IOException {
		PackUtil.packInt(writer,42);
		// Unlike writeData, base goes out with no surrounding block, through
		// AttackBase.writeDataV1.
		base.writeDataV1(writer);
		PackUtil.packInt(writer,42);
		PackUtil.packLong(writer,templeID);
		PackUtil.packInt(writer,42);
		attackerHeroes.writeDataV1(writer);
		PackUtil.packInt(writer,42);
		PackUtil.packInt(writer,stagesCleared);
		PackUtil.packInt(writer,42);
		// titanType is the last field in V1 as well, written as its ordinal.
		PackUtil.packInt(writer,titanType.ordinal());
	}
	
}
