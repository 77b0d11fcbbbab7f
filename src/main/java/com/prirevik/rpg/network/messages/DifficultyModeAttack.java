/*
 * Decodes and encodes a network message made of a nested AttackBase record, a game mode with its
 * difficulty, earned loot with runes and rune bonuses, a hero list, a stage count and an end time.
 * The reading constructor chooses a layout from the first raw byte. 42 followed by three zero
 * bytes selects the legacy reader innerReadV1, 43 selects innerRead, and any other value throws.
 * innerRead walks the fields in the order writeData writes them, with each field behind a 16
 * marker and optional, and with collections stored column by column inside nested blocks.
 * writeDataV1 produces the marker-42 layout that innerReadV1 consumes.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.grunt.translate.io.BufferWriter;

/**
 * The fields are public and the methods below read and write them directly. writeData and
 * writeDataV1 dereference gameMode, lootEarned, heroes and every loot entry, and they unbox the
 * Integer and Long fields, so none of these may be null when a writer runs.
 */
public class DifficultyModeAttack extends NetworkMessage {

	/**
	 * Passed to the NetworkMessage constructor by both constructors and returned by
	 * getFullName_Static, so the instance name and the static name are the same string.
	 */
	private static final String FULL_NAME = "DifficultyModeAttack1";

	/**
	 * Builds a message to be filled in and sent. Field initializers run before this body, so base
	 * is a fresh AttackBase, gameMode is CAMPAIGN and modeDifficulty is 0; the body then adds
	 * empty lists and zero counts.
	 */
	public DifficultyModeAttack() {
		super(FULL_NAME);
		// Zero-capacity lists let both writers call size() and loop without a null check when
		// nothing was added.
		this.lootEarned = new ArrayList<>(0);
		this.heroes = new ArrayList<>(0);
		this.stagesCleared = 0;
		// The l suffix makes the literal a long so it can box to Long; a plain 0 is an int and
		// would not compile in this assignment.
		this.attackEndTime = 0l;
	}

	/**
	 * Decodes a received payload. The superclass constructor runs first with the reader. Then the
	 * same defaults as in the empty constructor are set, so every field the payload leaves out has
	 * a known value.
	 */
	public DifficultyModeAttack(MessageReader __reader) throws IOException {
		super(FULL_NAME, __reader);
		this.lootEarned = new ArrayList<>(0);
		this.heroes = new ArrayList<>(0);
		this.stagesCleared = 0;
		this.attackEndTime = 0l;
		// An empty payload is accepted as the legacy version with every field at its default, not
		// treated as an error.
		if (__reader.available() == 0) {
			this.setVersion(GruntVersion.V1);
			return;
		}
		// One raw byte, not a packed int, picks the layout. 43 goes to innerRead, 42 goes to the
		// legacy check, and any other value, e.g. 7, leaves the switch and reaches the exception
		// below.
		int __version = __reader.read();
		switch (__version) {
			// The && chain stops at the first non-zero byte. So 42 followed by 0 and 5 consumes
			// two more bytes, reads no fields, sets no version and returns with the defaults set
			// above.
			case 42: {
				// 42 followed by three zero bytes marks the legacy format
				if (__reader.read() == 0 && __reader.read() == 0 && __reader.read() == 0) {
					this.setVersion(GruntVersion.V1);
					// oftype true makes innerReadV1 skip its own first marker check and read base
					// at once, because this constructor has already consumed the marker bytes.
					this.innerReadV1(__reader, true);
				}
				// Returns in both outcomes of the zero-byte check, so a first byte of 42 never
				// reaches the exception.
				return;
			}
			case 43: {
				// The boolean result is dropped. After an ABORT, the fields read so far keep their
				// new values and the rest keep the defaults set above. No setVersion call is made
				// on this path.
				this.innerRead(__reader);
				return;
			}
			default:
				break;
		}
		// Reached only for version bytes other than 42 and 43. The unchecked exception carries the
		// offending byte value in quotes.
		throw new RuntimeException("Incompatable grunt version '" + __version + '\'');
	}

	/**
	 * Both readers replace this with a new AttackBase before filling it, so nothing from an
	 * earlier read survives into the next.
	 */
	public AttackBase base = new AttackBase();
	/**
	 * CAMPAIGN is also the fallback both readers use for an out-of-range mode ordinal.
	 */
	public GameMode gameMode = GameMode.CAMPAIGN;
	/**
	 * Boxed. The writers pass it to packInt, which unboxes it, so a null here makes writeData and
	 * writeDataV1 throw NullPointerException.
	 */
	public Integer modeDifficulty = 0;
	/**
	 * Both constructors set this to an empty list. Each reader replaces it with a new list sized
	 * from the stream rather than appending to the old one.
	 */
	public List<RewardDrop> lootEarned;
	/**
	 * Order matters here: the readers append in stream order, and both writers emit in list order,
	 * each hero as its UnitType ordinal.
	 */
	public List<UnitType> heroes;
	/**
	 * Boxed like modeDifficulty and unboxed by packInt on write. No range is applied on read.
	 */
	public Integer stagesCleared;
	/**
	 * This is the last field in both layouts, so a payload that ends early leaves it at the 0 set
	 * by the constructor.
	 */
	public Long attackEndTime;

	/**
	 * Gives the message name without an instance; it is the same value the constructors pass to
	 * the superclass.
	 */
	public static String getFullName_Static() {
		return FULL_NAME;
	}

	/**
	 * Reads the current layout in the order writeData writes it: base, gameMode, modeDifficulty,
	 * lootEarned, heroes, stagesCleared, attackEndTime. Each field needs remaining input and a
	 * READ from shouldReadNext. If no input is left, the field keeps its default; ABORT ends the
	 * read with false; any other action skips the field. Fields cannot be reordered here without
	 * the same change in writeData.
	 */
	@Override
	protected boolean innerRead(MessageReader __reader) throws IOException {
		// Base is read first. A false from it ends the read before gameMode is touched and leaves
		// base partly filled.
		if (!this.innerReadFieldBase(__reader)) {
			return false;
		}
		if (__reader.available() != 0) {
			// 16 is the same marker value that writeData writes before every top-level field,
			// including this one.
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// gameMode
					{
						int __intRead = PackUtil.unpackInt(__reader);
						GameMode __result;
						// Out-of-range ordinals fall back to CAMPAIGN instead of throwing. For
						// example, if valuesCached() holds 3 constants, 2 selects the third one,
						// while 3 or -1 select CAMPAIGN.
						if ((__intRead >= 0) && (__intRead < (GameMode.valuesCached()).length)) {
							__result = (GameMode.valuesCached())[__intRead];
						} else {
							__result = GameMode.CAMPAIGN;
						}
						this.gameMode = __result;
					}
					break;
				}
				case ABORT: {
					return false;
				}
				// For an action other than READ or ABORT, nothing is read for this field and the
				// read continues with the next field.
				default:
					break;
			}
		}
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// modeDifficulty
					{
						// Stored as decoded; no range check is applied to the difficulty.
						this.modeDifficulty = PackUtil.unpackInt(__reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				default:
					break;
			}
		}
		// Loot and heroes build lists, so they have their own readers. Each returns false on an
		// ABORT at any nesting depth, and that false is passed straight up from here.
		if (!this.innerReadFieldLootEarned(__reader)) {
			return false;
		}
		// Heroes come after loot because writeData closes the loot block before it writes the
		// heroes marker and count.
		if (!this.innerReadFieldHeroes(__reader)) {
			return false;
		}
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// stagesCleared
					{
						// Any packed int is accepted; no range check is applied to the stage
						// count.
						this.stagesCleared = PackUtil.unpackInt(__reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				default:
					break;
			}
		}
		if (__reader.available() != 0) {
			switch (this.shouldReadNext(16, __reader)) {
				case READ: {
					// attackEndTime
					{
						// Read as a packed long to match the packLong call in writeData.
						this.attackEndTime = PackUtil.unpackLong(__reader);
					}
					break;
				}
				case ABORT: {
					return false;
				}
				default:
					break;
			}
		}
		// Also true when the input ran out before the last field, so the result does not show
		// whether every field was present.
		return true;
	}


	/**
	 * Decodes the AttackBase section, which writeData wraps in its own block around
	 * base.writeData. Inside the block come six scalars, then the damageDoneInfo map, then a long
	 * run of maps keyed by raw ints, with one scalar, heroesRemaining, among them: 78
	 * marker-guarded columns in all. Once the input is exhausted, later columns keep the new
	 * AttackBase's own values. Returns false on any ABORT. Returns true otherwise, including when
	 * no bytes remain and base is left untouched.
	 */
	protected boolean innerReadFieldBase(MessageReader datasource) throws IOException {
		if (datasource.available() != 0) {
			switch (shouldReadNext(16, datasource)) {
			case READ : 
			{
				// Opens the base block. The matching endBlock is at the end of this READ case; an
				// ABORT returns before reaching it.
				datasource.beginBlock();
				
				// A new AttackBase drops everything from the previous one, so columns missing from
				// this block take AttackBase's own initial values.
				base = new AttackBase();
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						int ordinal = PackUtil.unpackInt(datasource);
						// Unknown outcome ordinals become RETREAT. For example, -1, or an ordinal
						// equal to the number of constants, gives RETREAT instead of an index
						// error.
						base.outcome = (ordinal >= 0 && ordinal < CombatOutcome.valuesCached().length ? CombatOutcome.valuesCached()[ordinal] : CombatOutcome.RETREAT);
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						int val = PackUtil.unpackInt(datasource);
						// Copied from a local int with no range check.
						base.stars = val;
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						// The three flags follow in a fixed order, usedAuto, autoEnabled,
						// twoXEnabled, each as its own column. Swapping two reads would swap their
						// values.
						base.usedAuto = PackUtil.unpackBoolean(datasource);
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						base.autoEnabled = PackUtil.unpackBoolean(datasource);
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						base.twoXEnabled = PackUtil.unpackBoolean(datasource);
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						int ordinal = PackUtil.unpackInt(datasource);
						// Unknown lineup ordinals become HeroLineupType.DEFAULT instead of
						// throwing.
						base.attackLineupType = (ordinal >= 0 && ordinal < HeroLineupType.valuesCached().length ? HeroLineupType.valuesCached()[ordinal] : HeroLineupType.DEFAULT);
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          // damageDoneInfo is stored column-wise: one entry count, then all UnitType keys, then a
          // block that holds each DamageInfo field as its own column over all entries. keySize and
          // keyList are one-element lists whose index 0 stands for the only map, the same shape
          // the per-entry maps below use with one slot per entry.
          List<Integer> keySize = new ArrayList<Integer>();
          // EnumMap rejects null keys. None arrive here, because unknown ordinals are replaced by
          // UnitType.DEFAULT before the put.
          base.damageDoneInfo = new EnumMap<UnitType, DamageInfo>(UnitType.class);
          // Reading key map's size
          keySize.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<UnitType>> keyList = new ArrayList<List<UnitType>>();
          keyList.add(new ArrayList<UnitType>());
          int size_0 = keySize.get(0);
          for (int i_0 = 0; i_0 < size_0; i_0++) {
              // Reading key map's key
              int ordinal;
              ordinal = PackUtil.unpackInt(datasource);
              // Worked example: a count of 2 with ordinals 0 and 99, when UnitType has fewer than
              // 100 constants, gives keys [first constant, DEFAULT]. If two keys end up equal,
              // they collapse into one entry at the final put.
              keyList.get(0).add(ordinal >= 0 && ordinal < UnitType.valuesCached().length ? UnitType.valuesCached()[ordinal] : UnitType.DEFAULT);
          }
          // Creating key map's value list
          List<List<DamageInfo>> valList = new ArrayList<List<DamageInfo>>();
          // Reading section for key map's value list
          datasource.beginBlock();
          valList.add(new ArrayList<DamageInfo>());
          // One empty DamageInfo per key is created before any field is read, so each column can
          // fill them by position. size_1 equals size_0 because both come from keySize.get(0).
          int size_1 = keySize.get(0);
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              DamageInfo val;
              val = new DamageInfo();
              valList.get(0).add(val);
          }
          // The values' fields are read one field at a time for all values
          if (datasource.available() != 0) {
                  switch (shouldReadNext(16, datasource)) {
                  case READ : 
                  {
                      // Column of healed amounts: one float per entry, in key order. If this
                      // column is skipped, each DamageInfo keeps its own initial value.
                      for (DamageInfo val : valList.get(0)) {
                          val.amountHealed = PackUtil.unpackFloat(datasource);
                      }
                      break;
                  }
                  case ABORT : 
                  {
                      return false;
                  }
                  }
          }
          // subTypeDamage is a map inside each DamageInfo. It is read in three passes over all
          // entries: every size, then every key, then every value, and finally the results are
          // zipped per entry. E.g. two entries with sizes 1 and 2 read sizes 1,2, then keys a and
          // b,c, then floats x and y,z, giving {a=x} and {b=y, c=z}.
          if (datasource.available() != 0) {
                  switch (shouldReadNext(16, datasource)) {
                  case READ : 
                  {
          // Reading each value's map size
          List<Integer> keySize_2 = new ArrayList<Integer>();
          for (DamageInfo val : valList.get(0)) {
              // A new map is set for every entry even when its size is 0, so after this column
              // every DamageInfo has a subTypeDamage map.
              val.subTypeDamage = new EnumMap<HeroTag, Float>(HeroTag.class);
              keySize_2.add(PackUtil.unpackSize(datasource));
          }
          // Creating the key lists
          List<List<HeroTag>> keyList_2 = new ArrayList<List<HeroTag>>();
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              keyList_2.add(new ArrayList<HeroTag>());
              int size_3 = keySize_2.get(i_0);
              for (int i_1 = 0; i_1 < size_3; i_1++) {
                  int ordinal;
                  ordinal = PackUtil.unpackInt(datasource);
                  // Unknown HeroTag ordinals become HeroTag.NONE. If two keys end up equal, the
                  // later put keeps its value and the map ends up smaller than its declared size.
                  keyList_2.get(i_0).add(ordinal >= 0 && ordinal < HeroTag.valuesCached().length ? HeroTag.valuesCached()[ordinal] : HeroTag.NONE);
              }
          }
          // Creating the value lists
          List<List<Float>> valList_2 = new ArrayList<List<Float>>();
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              valList_2.add(new ArrayList<Float>());
              int size_4 = keySize_2.get(i_0);
              for (int i_1 = 0; i_1 < size_4; i_1++) {
                  float val_2;
                  float f = PackUtil.unpackFloat(datasource);
                  val_2 = f;
                  valList_2.get(i_0).add(val_2);
              }
          }
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              // Zips by position: key i_1 of entry i_0 pairs with value i_1 of the same entry.
              Map<HeroTag, Float> innerMap_2 = valList.get(0).get(i_0).subTypeDamage;
              int size_3 = keySize_2.get(i_0);
              for (int i_1 = 0; i_1 < size_3; i_1++) {
                  HeroTag key_2;
                  key_2 = keyList_2.get(i_0).get(i_1);
                  float val_2;
                  val_2 = valList_2.get(i_0).get(i_1);
                  innerMap_2.put(key_2, val_2);
              }
          }
                      break;
                  }
                  case ABORT : 
                  {
                      return false;
                  }
                  }
          }
          // legendaryData uses the same three passes as subTypeDamage, but with string keys and
          // int values in a HashMap.
          if (datasource.available() != 0) {
                  switch (shouldReadNext(16, datasource)) {
                  case READ : 
                  {
          // Reading each value's map size
          List<Integer> keySize_5 = new ArrayList<Integer>();
          for (DamageInfo val : valList.get(0)) {
              val.legendaryData = new HashMap<String, Integer>(0);
              keySize_5.add(PackUtil.unpackSize(datasource));
          }
          // Creating the key lists
          List<List<String>> keyList_5 = new ArrayList<List<String>>();
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              keyList_5.add(new ArrayList<String>());
              int size_6 = keySize_5.get(i_0);
              for (int i_1 = 0; i_1 < size_6; i_1++) {
                  String key_5;
                  // Keys are strings read with unpackString; all keys of all entries are read
                  // before any values.
                  key_5 = PackUtil.unpackString(datasource);
                  keyList_5.get(i_0).add(key_5);
              }
          }
          // Creating the value lists
          List<List<Integer>> valList_5 = new ArrayList<List<Integer>>();
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              valList_5.add(new ArrayList<Integer>());
              int size_7 = keySize_5.get(i_0);
              for (int i_1 = 0; i_1 < size_7; i_1++) {
                  int val_5;
                  val_5 = PackUtil.unpackInt(datasource);
                  valList_5.get(i_0).add(val_5);
              }
          }
          for (int i_0 = 0; i_0 < size_1; i_0++) {
              // Each entry's map gets only its own keys and values. A repeated string key keeps
              // the later int.
              Map<String, Integer> innerMap_5 = valList.get(0).get(i_0).legendaryData;
              int size_6 = keySize_5.get(i_0);
              for (int i_1 = 0; i_1 < size_6; i_1++) {
                  String key_5;
                  key_5 = keyList_5.get(i_0).get(i_1);
                  int val_5;
                  val_5 = valList_5.get(i_0).get(i_1);
                  innerMap_5.put(key_5, val_5);
              }
          }
                      break;
                  }
                  case ABORT : 
                  {
                      return false;
                  }
                  }
          }
          // damageTaken is the last column read inside the value block, just before that block is
          // closed.
          if (datasource.available() != 0) {
                  switch (shouldReadNext(16, datasource)) {
                  case READ : 
                  {
                      for (DamageInfo val : valList.get(0)) {
                          val.damageTaken = PackUtil.unpackFloat(datasource);
                      }
                      break;
                  }
                  case ABORT : 
                  {
                      return false;
                  }
                  }
          }
          // Exiting section for key map's value list
          datasource.endBlock();
          // Combining key's and value's into key map
          Map<UnitType, DamageInfo> innerMap = base.damageDoneInfo;
          // Keys and values are joined only after the value block closes. So an ABORT inside the
          // block returns with damageDoneInfo still an empty EnumMap.
          for (int i_0 = 0; i_0 < size_0; i_0++) {
              UnitType key;
              key = keyList.get(0).get(i_0);
              DamageInfo val;
              val = valList.get(0).get(i_0);
              innerMap.put(key, val);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// If each marker-guarded read in this block is counted from outcome as column 1,
				// this is column 8 of 78. Every remaining map uses one layout with no inner block:
				// a size, then that many packed ints as keys, then that many values, zipped by
				// position. E.g. size 2, keys 3 and 7, and values 100.0 and 80.5 give {3=100.0,
				// 7=80.5}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_8 = new ArrayList<Integer>();
          // The map is replaced before its size is read, so a size of 0 leaves an empty HashMap
          // rather than the old map.
          base.attackerStartingHP = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_8.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_8 = new ArrayList<List<Integer>>();
          keyList_8.add(new ArrayList<Integer>());
          int size_9 = keySize_8.get(0);
          for (int i_0 = 0; i_0 < size_9; i_0++) {
              int key_8;
              // Keys are stored as read, not checked against any range or enum, so negative ints
              // are kept too.
              key_8 = PackUtil.unpackInt(datasource);
              keyList_8.get(0).add(key_8);
          }
          // Creating key map's value list
          List<List<Float>> valList_8 = new ArrayList<List<Float>>();
          valList_8.add(new ArrayList<Float>());
          // size_10 is the same count as size_9, so each map has as many values as keys in the
          // stream.
          int size_10 = keySize_8.get(0);
          for (int i_0 = 0; i_0 < size_10; i_0++) {
              float val_8;
              float f = PackUtil.unpackFloat(datasource);
              val_8 = f;
              valList_8.get(0).add(val_8);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_8 = base.attackerStartingHP;
          for (int i_0 = 0; i_0 < size_9; i_0++) {
              Integer key_8;
              key_8 = keyList_8.get(0).get(i_0);
              float val_8;
              val_8 = valList_8.get(0).get(i_0);
              // HashMap.put keeps the last value for a repeated key, so duplicate keys leave fewer
              // entries than the size that was read.
              innerMap_8.put(key_8, val_8);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 9, the defender twin of column 8. Throughout this block, each attacker
				// map is read directly before its defender map.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_11 = new ArrayList<Integer>();
          base.defenderStartingHP = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_11.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_11 = new ArrayList<List<Integer>>();
          keyList_11.add(new ArrayList<Integer>());
          int size_12 = keySize_11.get(0);
          for (int i_0 = 0; i_0 < size_12; i_0++) {
              int key_11;
              key_11 = PackUtil.unpackInt(datasource);
              keyList_11.get(0).add(key_11);
          }
          // Creating key map's value list
          List<List<Float>> valList_11 = new ArrayList<List<Float>>();
          valList_11.add(new ArrayList<Float>());
          int size_13 = keySize_11.get(0);
          for (int i_0 = 0; i_0 < size_13; i_0++) {
              float val_11;
              float f = PackUtil.unpackFloat(datasource);
              val_11 = f;
              valList_11.get(0).add(val_11);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_11 = base.defenderStartingHP;
          for (int i_0 = 0; i_0 < size_12; i_0++) {
              Integer key_11;
              key_11 = keyList_11.get(0).get(i_0);
              float val_11;
              val_11 = valList_11.get(0).get(i_0);
              innerMap_11.put(key_11, val_11);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 10, attacker starting energy. E.g. size 1, key 2 and value 50.0 give
				// {2=50.0}; a size of 0 reads no further numbers for this column.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_14 = new ArrayList<Integer>();
          base.attackerStartingEnergy = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_14.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_14 = new ArrayList<List<Integer>>();
          keyList_14.add(new ArrayList<Integer>());
          int size_15 = keySize_14.get(0);
          for (int i_0 = 0; i_0 < size_15; i_0++) {
              int key_14;
              key_14 = PackUtil.unpackInt(datasource);
              keyList_14.get(0).add(key_14);
          }
          // Creating key map's value list
          List<List<Float>> valList_14 = new ArrayList<List<Float>>();
          valList_14.add(new ArrayList<Float>());
          int size_16 = keySize_14.get(0);
          for (int i_0 = 0; i_0 < size_16; i_0++) {
              float val_14;
              float f = PackUtil.unpackFloat(datasource);
              val_14 = f;
              valList_14.get(0).add(val_14);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_14 = base.attackerStartingEnergy;
          for (int i_0 = 0; i_0 < size_15; i_0++) {
              Integer key_14;
              key_14 = keyList_14.get(0).get(i_0);
              float val_14;
              val_14 = valList_14.get(0).get(i_0);
              innerMap_14.put(key_14, val_14);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 11, defender starting energy, read directly after the attacker map.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_17 = new ArrayList<Integer>();
          base.defenderStartingEnergy = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_17.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_17 = new ArrayList<List<Integer>>();
          keyList_17.add(new ArrayList<Integer>());
          int size_18 = keySize_17.get(0);
          for (int i_0 = 0; i_0 < size_18; i_0++) {
              int key_17;
              key_17 = PackUtil.unpackInt(datasource);
              keyList_17.get(0).add(key_17);
          }
          // Creating key map's value list
          List<List<Float>> valList_17 = new ArrayList<List<Float>>();
          valList_17.add(new ArrayList<Float>());
          int size_19 = keySize_17.get(0);
          for (int i_0 = 0; i_0 < size_19; i_0++) {
              float val_17;
              float f = PackUtil.unpackFloat(datasource);
              val_17 = f;
              valList_17.get(0).add(val_17);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_17 = base.defenderStartingEnergy;
          for (int i_0 = 0; i_0 < size_18; i_0++) {
              Integer key_17;
              key_17 = keyList_17.get(0).get(i_0);
              float val_17;
              val_17 = valList_17.get(0).get(i_0);
              innerMap_17.put(key_17, val_17);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 12 is the first map with int values instead of floats, so each value is
				// read with unpackInt. E.g. size 2, keys 1 and 4, and values 3 and 0 give {1=3,
				// 4=0}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_20 = new ArrayList<Integer>();
          base.attackerActiveSkillUses = new HashMap<Integer, Integer>(0);
          // Reading key map's size
          keySize_20.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_20 = new ArrayList<List<Integer>>();
          keyList_20.add(new ArrayList<Integer>());
          int size_21 = keySize_20.get(0);
          for (int i_0 = 0; i_0 < size_21; i_0++) {
              int key_20;
              key_20 = PackUtil.unpackInt(datasource);
              keyList_20.get(0).add(key_20);
          }
          // Creating key map's value list
          List<List<Integer>> valList_20 = new ArrayList<List<Integer>>();
          valList_20.add(new ArrayList<Integer>());
          int size_22 = keySize_20.get(0);
          for (int i_0 = 0; i_0 < size_22; i_0++) {
              int val_20;
              val_20 = PackUtil.unpackInt(datasource);
              valList_20.get(0).add(val_20);
          }
          // Combining key's and value's into key map
          Map<Integer, Integer> innerMap_20 = base.attackerActiveSkillUses;
          for (int i_0 = 0; i_0 < size_21; i_0++) {
              Integer key_20;
              key_20 = keyList_20.get(0).get(i_0);
              int val_20;
              val_20 = valList_20.get(0).get(i_0);
              innerMap_20.put(key_20, val_20);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 13, the defender's int-valued map, with the same layout as column 12.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_23 = new ArrayList<Integer>();
          base.defenderActiveSkillUses = new HashMap<Integer, Integer>(0);
          // Reading key map's size
          keySize_23.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_23 = new ArrayList<List<Integer>>();
          keyList_23.add(new ArrayList<Integer>());
          int size_24 = keySize_23.get(0);
          for (int i_0 = 0; i_0 < size_24; i_0++) {
              int key_23;
              key_23 = PackUtil.unpackInt(datasource);
              keyList_23.get(0).add(key_23);
          }
          // Creating key map's value list
          List<List<Integer>> valList_23 = new ArrayList<List<Integer>>();
          valList_23.add(new ArrayList<Integer>());
          int size_25 = keySize_23.get(0);
          for (int i_0 = 0; i_0 < size_25; i_0++) {
              int val_23;
              val_23 = PackUtil.unpackInt(datasource);
              valList_23.get(0).add(val_23);
          }
          // Combining key's and value's into key map
          Map<Integer, Integer> innerMap_23 = base.defenderActiveSkillUses;
          for (int i_0 = 0; i_0 < size_24; i_0++) {
              Integer key_23;
              key_23 = keyList_23.get(0).get(i_0);
              int val_23;
              val_23 = valList_23.get(0).get(i_0);
              innerMap_23.put(key_23, val_23);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 14, heroesRemaining, is a single int set on the base and breaks the run
				// of maps. No range check is applied.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
						int val = PackUtil.unpackInt(datasource);
						base.heroesRemaining = val;
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 15 starts the run of attacker/defender float maps that lasts to column
				// 78, all with the size, keys, values layout. E.g. size 3, keys 0,1,2, and values
				// 900.0,750.0,600.0 give three entries.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_26 = new ArrayList<Integer>();
          base.attackerMaxHP = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_26.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_26 = new ArrayList<List<Integer>>();
          keyList_26.add(new ArrayList<Integer>());
          int size_27 = keySize_26.get(0);
          for (int i_0 = 0; i_0 < size_27; i_0++) {
              int key_26;
              key_26 = PackUtil.unpackInt(datasource);
              keyList_26.get(0).add(key_26);
          }
          // Creating key map's value list
          List<List<Float>> valList_26 = new ArrayList<List<Float>>();
          valList_26.add(new ArrayList<Float>());
          int size_28 = keySize_26.get(0);
          for (int i_0 = 0; i_0 < size_28; i_0++) {
              float val_26;
              float f = PackUtil.unpackFloat(datasource);
              val_26 = f;
              valList_26.get(0).add(val_26);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_26 = base.attackerMaxHP;
          for (int i_0 = 0; i_0 < size_27; i_0++) {
              Integer key_26;
              key_26 = keyList_26.get(0).get(i_0);
              float val_26;
              val_26 = valList_26.get(0).get(i_0);
              innerMap_26.put(key_26, val_26);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 16, the defender map paired with column 15.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_29 = new ArrayList<Integer>();
          base.defenderMaxHP = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_29.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_29 = new ArrayList<List<Integer>>();
          keyList_29.add(new ArrayList<Integer>());
          int size_30 = keySize_29.get(0);
          for (int i_0 = 0; i_0 < size_30; i_0++) {
              int key_29;
              key_29 = PackUtil.unpackInt(datasource);
              keyList_29.get(0).add(key_29);
          }
          // Creating key map's value list
          List<List<Float>> valList_29 = new ArrayList<List<Float>>();
          valList_29.add(new ArrayList<Float>());
          int size_31 = keySize_29.get(0);
          for (int i_0 = 0; i_0 < size_31; i_0++) {
              float val_29;
              float f = PackUtil.unpackFloat(datasource);
              val_29 = f;
              valList_29.get(0).add(val_29);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_29 = base.defenderMaxHP;
          for (int i_0 = 0; i_0 < size_30; i_0++) {
              Integer key_29;
              key_29 = keyList_29.get(0).get(i_0);
              float val_29;
              val_29 = valList_29.get(0).get(i_0);
              innerMap_29.put(key_29, val_29);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 17. It is read only when input remains and shouldReadNext returns READ;
				// otherwise the map AttackBase started with is kept.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_32 = new ArrayList<Integer>();
          base.attackerAttackDamage = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_32.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_32 = new ArrayList<List<Integer>>();
          keyList_32.add(new ArrayList<Integer>());
          int size_33 = keySize_32.get(0);
          for (int i_0 = 0; i_0 < size_33; i_0++) {
              int key_32;
              key_32 = PackUtil.unpackInt(datasource);
              keyList_32.get(0).add(key_32);
          }
          // Creating key map's value list
          List<List<Float>> valList_32 = new ArrayList<List<Float>>();
          valList_32.add(new ArrayList<Float>());
          int size_34 = keySize_32.get(0);
          for (int i_0 = 0; i_0 < size_34; i_0++) {
              float val_32;
              float f = PackUtil.unpackFloat(datasource);
              val_32 = f;
              valList_32.get(0).add(val_32);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_32 = base.attackerAttackDamage;
          for (int i_0 = 0; i_0 < size_33; i_0++) {
              Integer key_32;
              key_32 = keyList_32.get(0).get(i_0);
              float val_32;
              val_32 = valList_32.get(0).get(i_0);
              innerMap_32.put(key_32, val_32);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 18, the defender twin of column 17.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_35 = new ArrayList<Integer>();
          base.defenderAttackDamage = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_35.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_35 = new ArrayList<List<Integer>>();
          keyList_35.add(new ArrayList<Integer>());
          int size_36 = keySize_35.get(0);
          for (int i_0 = 0; i_0 < size_36; i_0++) {
              int key_35;
              key_35 = PackUtil.unpackInt(datasource);
              keyList_35.get(0).add(key_35);
          }
          // Creating key map's value list
          List<List<Float>> valList_35 = new ArrayList<List<Float>>();
          valList_35.add(new ArrayList<Float>());
          int size_37 = keySize_35.get(0);
          for (int i_0 = 0; i_0 < size_37; i_0++) {
              float val_35;
              float f = PackUtil.unpackFloat(datasource);
              val_35 = f;
              valList_35.get(0).add(val_35);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_35 = base.defenderAttackDamage;
          for (int i_0 = 0; i_0 < size_36; i_0++) {
              Integer key_35;
              key_35 = keyList_35.get(0).get(i_0);
              float val_35;
              val_35 = valList_35.get(0).get(i_0);
              innerMap_35.put(key_35, val_35);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 19. Its values are read one by one into a temporary list before they are
				// put into the map.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_38 = new ArrayList<Integer>();
          base.attackerMagicPower = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_38.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_38 = new ArrayList<List<Integer>>();
          keyList_38.add(new ArrayList<Integer>());
          int size_39 = keySize_38.get(0);
          for (int i_0 = 0; i_0 < size_39; i_0++) {
              int key_38;
              key_38 = PackUtil.unpackInt(datasource);
              keyList_38.get(0).add(key_38);
          }
          // Creating key map's value list
          List<List<Float>> valList_38 = new ArrayList<List<Float>>();
          valList_38.add(new ArrayList<Float>());
          int size_40 = keySize_38.get(0);
          for (int i_0 = 0; i_0 < size_40; i_0++) {
              float val_38;
              float f = PackUtil.unpackFloat(datasource);
              val_38 = f;
              valList_38.get(0).add(val_38);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_38 = base.attackerMagicPower;
          for (int i_0 = 0; i_0 < size_39; i_0++) {
              Integer key_38;
              key_38 = keyList_38.get(0).get(i_0);
              float val_38;
              val_38 = valList_38.get(0).get(i_0);
              innerMap_38.put(key_38, val_38);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 20, the defender twin of column 19.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_41 = new ArrayList<Integer>();
          base.defenderMagicPower = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_41.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_41 = new ArrayList<List<Integer>>();
          keyList_41.add(new ArrayList<Integer>());
          int size_42 = keySize_41.get(0);
          for (int i_0 = 0; i_0 < size_42; i_0++) {
              int key_41;
              key_41 = PackUtil.unpackInt(datasource);
              keyList_41.get(0).add(key_41);
          }
          // Creating key map's value list
          List<List<Float>> valList_41 = new ArrayList<List<Float>>();
          valList_41.add(new ArrayList<Float>());
          int size_43 = keySize_41.get(0);
          for (int i_0 = 0; i_0 < size_43; i_0++) {
              float val_41;
              float f = PackUtil.unpackFloat(datasource);
              val_41 = f;
              valList_41.get(0).add(val_41);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_41 = base.defenderMagicPower;
          for (int i_0 = 0; i_0 < size_42; i_0++) {
              Integer key_41;
              key_41 = keyList_41.get(0).get(i_0);
              float val_41;
              val_41 = valList_41.get(0).get(i_0);
              innerMap_41.put(key_41, val_41);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 21. With a size of 0, only the size is read after the marker check, and
				// an empty map is left.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_44 = new ArrayList<Integer>();
          base.attackerArmor = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_44.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_44 = new ArrayList<List<Integer>>();
          keyList_44.add(new ArrayList<Integer>());
          int size_45 = keySize_44.get(0);
          for (int i_0 = 0; i_0 < size_45; i_0++) {
              int key_44;
              key_44 = PackUtil.unpackInt(datasource);
              keyList_44.get(0).add(key_44);
          }
          // Creating key map's value list
          List<List<Float>> valList_44 = new ArrayList<List<Float>>();
          valList_44.add(new ArrayList<Float>());
          int size_46 = keySize_44.get(0);
          for (int i_0 = 0; i_0 < size_46; i_0++) {
              float val_44;
              float f = PackUtil.unpackFloat(datasource);
              val_44 = f;
              valList_44.get(0).add(val_44);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_44 = base.attackerArmor;
          for (int i_0 = 0; i_0 < size_45; i_0++) {
              Integer key_44;
              key_44 = keyList_44.get(0).get(i_0);
              float val_44;
              val_44 = valList_44.get(0).get(i_0);
              innerMap_44.put(key_44, val_44);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 22, the defender twin of column 21.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_47 = new ArrayList<Integer>();
          base.defenderArmor = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_47.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_47 = new ArrayList<List<Integer>>();
          keyList_47.add(new ArrayList<Integer>());
          int size_48 = keySize_47.get(0);
          for (int i_0 = 0; i_0 < size_48; i_0++) {
              int key_47;
              key_47 = PackUtil.unpackInt(datasource);
              keyList_47.get(0).add(key_47);
          }
          // Creating key map's value list
          List<List<Float>> valList_47 = new ArrayList<List<Float>>();
          valList_47.add(new ArrayList<Float>());
          int size_49 = keySize_47.get(0);
          for (int i_0 = 0; i_0 < size_49; i_0++) {
              float val_47;
              float f = PackUtil.unpackFloat(datasource);
              val_47 = f;
              valList_47.get(0).add(val_47);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_47 = base.defenderArmor;
          for (int i_0 = 0; i_0 < size_48; i_0++) {
              Integer key_47;
              key_47 = keyList_47.get(0).get(i_0);
              float val_47;
              val_47 = valList_47.get(0).get(i_0);
              innerMap_47.put(key_47, val_47);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 23. E.g. size 1, key 5 and value 0.25 give {5=0.25}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_50 = new ArrayList<Integer>();
          base.attackerMagicResistance = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_50.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_50 = new ArrayList<List<Integer>>();
          keyList_50.add(new ArrayList<Integer>());
          int size_51 = keySize_50.get(0);
          for (int i_0 = 0; i_0 < size_51; i_0++) {
              int key_50;
              key_50 = PackUtil.unpackInt(datasource);
              keyList_50.get(0).add(key_50);
          }
          // Creating key map's value list
          List<List<Float>> valList_50 = new ArrayList<List<Float>>();
          valList_50.add(new ArrayList<Float>());
          int size_52 = keySize_50.get(0);
          for (int i_0 = 0; i_0 < size_52; i_0++) {
              float val_50;
              float f = PackUtil.unpackFloat(datasource);
              val_50 = f;
              valList_50.get(0).add(val_50);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_50 = base.attackerMagicResistance;
          for (int i_0 = 0; i_0 < size_51; i_0++) {
              Integer key_50;
              key_50 = keyList_50.get(0).get(i_0);
              float val_50;
              val_50 = valList_50.get(0).get(i_0);
              innerMap_50.put(key_50, val_50);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 24, the defender twin of column 23.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_53 = new ArrayList<Integer>();
          base.defenderMagicResistance = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_53.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_53 = new ArrayList<List<Integer>>();
          keyList_53.add(new ArrayList<Integer>());
          int size_54 = keySize_53.get(0);
          for (int i_0 = 0; i_0 < size_54; i_0++) {
              int key_53;
              key_53 = PackUtil.unpackInt(datasource);
              keyList_53.get(0).add(key_53);
          }
          // Creating key map's value list
          List<List<Float>> valList_53 = new ArrayList<List<Float>>();
          valList_53.add(new ArrayList<Float>());
          int size_55 = keySize_53.get(0);
          for (int i_0 = 0; i_0 < size_55; i_0++) {
              float val_53;
              float f = PackUtil.unpackFloat(datasource);
              val_53 = f;
              valList_53.get(0).add(val_53);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_53 = base.defenderMagicResistance;
          for (int i_0 = 0; i_0 < size_54; i_0++) {
              Integer key_53;
              key_53 = keyList_53.get(0).get(i_0);
              float val_53;
              val_53 = valList_53.get(0).get(i_0);
              innerMap_53.put(key_53, val_53);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 25. An ABORT at this marker returns false, with columns 1 to 24 already
				// applied to the new base.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_56 = new ArrayList<Integer>();
          base.attackerPhysicalCrit = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_56.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_56 = new ArrayList<List<Integer>>();
          keyList_56.add(new ArrayList<Integer>());
          int size_57 = keySize_56.get(0);
          for (int i_0 = 0; i_0 < size_57; i_0++) {
              int key_56;
              key_56 = PackUtil.unpackInt(datasource);
              keyList_56.get(0).add(key_56);
          }
          // Creating key map's value list
          List<List<Float>> valList_56 = new ArrayList<List<Float>>();
          valList_56.add(new ArrayList<Float>());
          int size_58 = keySize_56.get(0);
          for (int i_0 = 0; i_0 < size_58; i_0++) {
              float val_56;
              float f = PackUtil.unpackFloat(datasource);
              val_56 = f;
              valList_56.get(0).add(val_56);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_56 = base.attackerPhysicalCrit;
          for (int i_0 = 0; i_0 < size_57; i_0++) {
              Integer key_56;
              key_56 = keyList_56.get(0).get(i_0);
              float val_56;
              val_56 = valList_56.get(0).get(i_0);
              innerMap_56.put(key_56, val_56);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 26, the defender twin of column 25.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_59 = new ArrayList<Integer>();
          base.defenderPhysicalCrit = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_59.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_59 = new ArrayList<List<Integer>>();
          keyList_59.add(new ArrayList<Integer>());
          int size_60 = keySize_59.get(0);
          for (int i_0 = 0; i_0 < size_60; i_0++) {
              int key_59;
              key_59 = PackUtil.unpackInt(datasource);
              keyList_59.get(0).add(key_59);
          }
          // Creating key map's value list
          List<List<Float>> valList_59 = new ArrayList<List<Float>>();
          valList_59.add(new ArrayList<Float>());
          int size_61 = keySize_59.get(0);
          for (int i_0 = 0; i_0 < size_61; i_0++) {
              float val_59;
              float f = PackUtil.unpackFloat(datasource);
              val_59 = f;
              valList_59.get(0).add(val_59);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_59 = base.defenderPhysicalCrit;
          for (int i_0 = 0; i_0 < size_60; i_0++) {
              Integer key_59;
              key_59 = keyList_59.get(0).get(i_0);
              float val_59;
              val_59 = valList_59.get(0).get(i_0);
              innerMap_59.put(key_59, val_59);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 27. Keys and values are read in two separate runs, so a map of n entries
				// takes n ints and then n floats, never interleaved.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_62 = new ArrayList<Integer>();
          base.attackerMagicCrit = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_62.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_62 = new ArrayList<List<Integer>>();
          keyList_62.add(new ArrayList<Integer>());
          int size_63 = keySize_62.get(0);
          for (int i_0 = 0; i_0 < size_63; i_0++) {
              int key_62;
              key_62 = PackUtil.unpackInt(datasource);
              keyList_62.get(0).add(key_62);
          }
          // Creating key map's value list
          List<List<Float>> valList_62 = new ArrayList<List<Float>>();
          valList_62.add(new ArrayList<Float>());
          int size_64 = keySize_62.get(0);
          for (int i_0 = 0; i_0 < size_64; i_0++) {
              float val_62;
              float f = PackUtil.unpackFloat(datasource);
              val_62 = f;
              valList_62.get(0).add(val_62);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_62 = base.attackerMagicCrit;
          for (int i_0 = 0; i_0 < size_63; i_0++) {
              Integer key_62;
              key_62 = keyList_62.get(0).get(i_0);
              float val_62;
              val_62 = valList_62.get(0).get(i_0);
              innerMap_62.put(key_62, val_62);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 28, the defender twin of column 27.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_65 = new ArrayList<Integer>();
          base.defenderMagicCrit = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_65.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_65 = new ArrayList<List<Integer>>();
          keyList_65.add(new ArrayList<Integer>());
          int size_66 = keySize_65.get(0);
          for (int i_0 = 0; i_0 < size_66; i_0++) {
              int key_65;
              key_65 = PackUtil.unpackInt(datasource);
              keyList_65.get(0).add(key_65);
          }
          // Creating key map's value list
          List<List<Float>> valList_65 = new ArrayList<List<Float>>();
          valList_65.add(new ArrayList<Float>());
          int size_67 = keySize_65.get(0);
          for (int i_0 = 0; i_0 < size_67; i_0++) {
              float val_65;
              float f = PackUtil.unpackFloat(datasource);
              val_65 = f;
              valList_65.get(0).add(val_65);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_65 = base.defenderMagicCrit;
          for (int i_0 = 0; i_0 < size_66; i_0++) {
              Integer key_65;
              key_65 = keyList_65.get(0).get(i_0);
              float val_65;
              val_65 = valList_65.get(0).get(i_0);
              innerMap_65.put(key_65, val_65);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 29. E.g. size 2, keys 8 and 8, and values 1.0 and 2.0 give {8=2.0},
				// because the later put wins.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_68 = new ArrayList<Integer>();
          base.attackerHPRegen = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_68.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_68 = new ArrayList<List<Integer>>();
          keyList_68.add(new ArrayList<Integer>());
          int size_69 = keySize_68.get(0);
          for (int i_0 = 0; i_0 < size_69; i_0++) {
              int key_68;
              key_68 = PackUtil.unpackInt(datasource);
              keyList_68.get(0).add(key_68);
          }
          // Creating key map's value list
          List<List<Float>> valList_68 = new ArrayList<List<Float>>();
          valList_68.add(new ArrayList<Float>());
          int size_70 = keySize_68.get(0);
          for (int i_0 = 0; i_0 < size_70; i_0++) {
              float val_68;
              float f = PackUtil.unpackFloat(datasource);
              val_68 = f;
              valList_68.get(0).add(val_68);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_68 = base.attackerHPRegen;
          for (int i_0 = 0; i_0 < size_69; i_0++) {
              Integer key_68;
              key_68 = keyList_68.get(0).get(i_0);
              float val_68;
              val_68 = valList_68.get(0).get(i_0);
              innerMap_68.put(key_68, val_68);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 30, the defender twin of column 29.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_71 = new ArrayList<Integer>();
          base.defenderHPRegen = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_71.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_71 = new ArrayList<List<Integer>>();
          keyList_71.add(new ArrayList<Integer>());
          int size_72 = keySize_71.get(0);
          for (int i_0 = 0; i_0 < size_72; i_0++) {
              int key_71;
              key_71 = PackUtil.unpackInt(datasource);
              keyList_71.get(0).add(key_71);
          }
          // Creating key map's value list
          List<List<Float>> valList_71 = new ArrayList<List<Float>>();
          valList_71.add(new ArrayList<Float>());
          int size_73 = keySize_71.get(0);
          for (int i_0 = 0; i_0 < size_73; i_0++) {
              float val_71;
              float f = PackUtil.unpackFloat(datasource);
              val_71 = f;
              valList_71.get(0).add(val_71);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_71 = base.defenderHPRegen;
          for (int i_0 = 0; i_0 < size_72; i_0++) {
              Integer key_71;
              key_71 = keyList_71.get(0).get(i_0);
              float val_71;
              val_71 = valList_71.get(0).get(i_0);
              innerMap_71.put(key_71, val_71);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 31, with the same float-map layout as its neighbours.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_74 = new ArrayList<Integer>();
          base.attackerEnergyRegen = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_74.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_74 = new ArrayList<List<Integer>>();
          keyList_74.add(new ArrayList<Integer>());
          int size_75 = keySize_74.get(0);
          for (int i_0 = 0; i_0 < size_75; i_0++) {
              int key_74;
              key_74 = PackUtil.unpackInt(datasource);
              keyList_74.get(0).add(key_74);
          }
          // Creating key map's value list
          List<List<Float>> valList_74 = new ArrayList<List<Float>>();
          valList_74.add(new ArrayList<Float>());
          int size_76 = keySize_74.get(0);
          for (int i_0 = 0; i_0 < size_76; i_0++) {
              float val_74;
              float f = PackUtil.unpackFloat(datasource);
              val_74 = f;
              valList_74.get(0).add(val_74);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_74 = base.attackerEnergyRegen;
          for (int i_0 = 0; i_0 < size_75; i_0++) {
              Integer key_74;
              key_74 = keyList_74.get(0).get(i_0);
              float val_74;
              val_74 = valList_74.get(0).get(i_0);
              innerMap_74.put(key_74, val_74);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 32, the defender twin of column 31.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_77 = new ArrayList<Integer>();
          base.defenderEnergyRegen = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_77.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_77 = new ArrayList<List<Integer>>();
          keyList_77.add(new ArrayList<Integer>());
          int size_78 = keySize_77.get(0);
          for (int i_0 = 0; i_0 < size_78; i_0++) {
              int key_77;
              key_77 = PackUtil.unpackInt(datasource);
              keyList_77.get(0).add(key_77);
          }
          // Creating key map's value list
          List<List<Float>> valList_77 = new ArrayList<List<Float>>();
          valList_77.add(new ArrayList<Float>());
          int size_79 = keySize_77.get(0);
          for (int i_0 = 0; i_0 < size_79; i_0++) {
              float val_77;
              float f = PackUtil.unpackFloat(datasource);
              val_77 = f;
              valList_77.get(0).add(val_77);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_77 = base.defenderEnergyRegen;
          for (int i_0 = 0; i_0 < size_78; i_0++) {
              Integer key_77;
              key_77 = keyList_77.get(0).get(i_0);
              float val_77;
              val_77 = valList_77.get(0).get(i_0);
              innerMap_77.put(key_77, val_77);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 33. If the reader is exhausted at this point, this column and every later
				// one are skipped without error.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_80 = new ArrayList<Integer>();
          base.attackerLifeStealRating = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_80.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_80 = new ArrayList<List<Integer>>();
          keyList_80.add(new ArrayList<Integer>());
          int size_81 = keySize_80.get(0);
          for (int i_0 = 0; i_0 < size_81; i_0++) {
              int key_80;
              key_80 = PackUtil.unpackInt(datasource);
              keyList_80.get(0).add(key_80);
          }
          // Creating key map's value list
          List<List<Float>> valList_80 = new ArrayList<List<Float>>();
          valList_80.add(new ArrayList<Float>());
          int size_82 = keySize_80.get(0);
          for (int i_0 = 0; i_0 < size_82; i_0++) {
              float val_80;
              float f = PackUtil.unpackFloat(datasource);
              val_80 = f;
              valList_80.get(0).add(val_80);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_80 = base.attackerLifeStealRating;
          for (int i_0 = 0; i_0 < size_81; i_0++) {
              Integer key_80;
              key_80 = keyList_80.get(0).get(i_0);
              float val_80;
              val_80 = valList_80.get(0).get(i_0);
              innerMap_80.put(key_80, val_80);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 34, the defender twin of column 33.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_83 = new ArrayList<Integer>();
          base.defenderLifeStealRating = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_83.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_83 = new ArrayList<List<Integer>>();
          keyList_83.add(new ArrayList<Integer>());
          int size_84 = keySize_83.get(0);
          for (int i_0 = 0; i_0 < size_84; i_0++) {
              int key_83;
              key_83 = PackUtil.unpackInt(datasource);
              keyList_83.get(0).add(key_83);
          }
          // Creating key map's value list
          List<List<Float>> valList_83 = new ArrayList<List<Float>>();
          valList_83.add(new ArrayList<Float>());
          int size_85 = keySize_83.get(0);
          for (int i_0 = 0; i_0 < size_85; i_0++) {
              float val_83;
              float f = PackUtil.unpackFloat(datasource);
              val_83 = f;
              valList_83.get(0).add(val_83);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_83 = base.defenderLifeStealRating;
          for (int i_0 = 0; i_0 < size_84; i_0++) {
              Integer key_83;
              key_83 = keyList_83.get(0).get(i_0);
              float val_83;
              val_83 = valList_83.get(0).get(i_0);
              innerMap_83.put(key_83, val_83);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 35. E.g. size 1, key -1 and value 0.1 give {-1=0.1}, because keys are not
				// range-checked.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_86 = new ArrayList<Integer>();
          base.attackerDodge = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_86.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_86 = new ArrayList<List<Integer>>();
          keyList_86.add(new ArrayList<Integer>());
          int size_87 = keySize_86.get(0);
          for (int i_0 = 0; i_0 < size_87; i_0++) {
              int key_86;
              key_86 = PackUtil.unpackInt(datasource);
              keyList_86.get(0).add(key_86);
          }
          // Creating key map's value list
          List<List<Float>> valList_86 = new ArrayList<List<Float>>();
          valList_86.add(new ArrayList<Float>());
          int size_88 = keySize_86.get(0);
          for (int i_0 = 0; i_0 < size_88; i_0++) {
              float val_86;
              float f = PackUtil.unpackFloat(datasource);
              val_86 = f;
              valList_86.get(0).add(val_86);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_86 = base.attackerDodge;
          for (int i_0 = 0; i_0 < size_87; i_0++) {
              Integer key_86;
              key_86 = keyList_86.get(0).get(i_0);
              float val_86;
              val_86 = valList_86.get(0).get(i_0);
              innerMap_86.put(key_86, val_86);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 36, the defender twin of column 35.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_89 = new ArrayList<Integer>();
          base.defenderDodge = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_89.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_89 = new ArrayList<List<Integer>>();
          keyList_89.add(new ArrayList<Integer>());
          int size_90 = keySize_89.get(0);
          for (int i_0 = 0; i_0 < size_90; i_0++) {
              int key_89;
              key_89 = PackUtil.unpackInt(datasource);
              keyList_89.get(0).add(key_89);
          }
          // Creating key map's value list
          List<List<Float>> valList_89 = new ArrayList<List<Float>>();
          valList_89.add(new ArrayList<Float>());
          int size_91 = keySize_89.get(0);
          for (int i_0 = 0; i_0 < size_91; i_0++) {
              float val_89;
              float f = PackUtil.unpackFloat(datasource);
              val_89 = f;
              valList_89.get(0).add(val_89);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_89 = base.defenderDodge;
          for (int i_0 = 0; i_0 < size_90; i_0++) {
              Integer key_89;
              key_89 = keyList_89.get(0).get(i_0);
              float val_89;
              val_89 = valList_89.get(0).get(i_0);
              innerMap_89.put(key_89, val_89);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 37, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_92 = new ArrayList<Integer>();
          base.attackerIgnoreMagicResistance = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_92.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_92 = new ArrayList<List<Integer>>();
          keyList_92.add(new ArrayList<Integer>());
          int size_93 = keySize_92.get(0);
          for (int i_0 = 0; i_0 < size_93; i_0++) {
              int key_92;
              key_92 = PackUtil.unpackInt(datasource);
              keyList_92.get(0).add(key_92);
          }
          // Creating key map's value list
          List<List<Float>> valList_92 = new ArrayList<List<Float>>();
          valList_92.add(new ArrayList<Float>());
          int size_94 = keySize_92.get(0);
          for (int i_0 = 0; i_0 < size_94; i_0++) {
              float val_92;
              float f = PackUtil.unpackFloat(datasource);
              val_92 = f;
              valList_92.get(0).add(val_92);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_92 = base.attackerIgnoreMagicResistance;
          for (int i_0 = 0; i_0 < size_93; i_0++) {
              Integer key_92;
              key_92 = keyList_92.get(0).get(i_0);
              float val_92;
              val_92 = valList_92.get(0).get(i_0);
              innerMap_92.put(key_92, val_92);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 38, the defender twin of column 37.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_95 = new ArrayList<Integer>();
          base.defenderIgnoreMagicResistance = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_95.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_95 = new ArrayList<List<Integer>>();
          keyList_95.add(new ArrayList<Integer>());
          int size_96 = keySize_95.get(0);
          for (int i_0 = 0; i_0 < size_96; i_0++) {
              int key_95;
              key_95 = PackUtil.unpackInt(datasource);
              keyList_95.get(0).add(key_95);
          }
          // Creating key map's value list
          List<List<Float>> valList_95 = new ArrayList<List<Float>>();
          valList_95.add(new ArrayList<Float>());
          int size_97 = keySize_95.get(0);
          for (int i_0 = 0; i_0 < size_97; i_0++) {
              float val_95;
              float f = PackUtil.unpackFloat(datasource);
              val_95 = f;
              valList_95.get(0).add(val_95);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_95 = base.defenderIgnoreMagicResistance;
          for (int i_0 = 0; i_0 < size_96; i_0++) {
              Integer key_95;
              key_95 = keyList_95.get(0).get(i_0);
              float val_95;
              val_95 = valList_95.get(0).get(i_0);
              innerMap_95.put(key_95, val_95);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 39. It is reached only after all 38 earlier columns have been read,
				// skipped or found absent.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_98 = new ArrayList<Integer>();
          base.attackerImproveHealing = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_98.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_98 = new ArrayList<List<Integer>>();
          keyList_98.add(new ArrayList<Integer>());
          int size_99 = keySize_98.get(0);
          for (int i_0 = 0; i_0 < size_99; i_0++) {
              int key_98;
              key_98 = PackUtil.unpackInt(datasource);
              keyList_98.get(0).add(key_98);
          }
          // Creating key map's value list
          List<List<Float>> valList_98 = new ArrayList<List<Float>>();
          valList_98.add(new ArrayList<Float>());
          int size_100 = keySize_98.get(0);
          for (int i_0 = 0; i_0 < size_100; i_0++) {
              float val_98;
              float f = PackUtil.unpackFloat(datasource);
              val_98 = f;
              valList_98.get(0).add(val_98);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_98 = base.attackerImproveHealing;
          for (int i_0 = 0; i_0 < size_99; i_0++) {
              Integer key_98;
              key_98 = keyList_98.get(0).get(i_0);
              float val_98;
              val_98 = valList_98.get(0).get(i_0);
              innerMap_98.put(key_98, val_98);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 40, the defender twin of column 39.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_101 = new ArrayList<Integer>();
          base.defenderImproveHealing = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_101.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_101 = new ArrayList<List<Integer>>();
          keyList_101.add(new ArrayList<Integer>());
          int size_102 = keySize_101.get(0);
          for (int i_0 = 0; i_0 < size_102; i_0++) {
              int key_101;
              key_101 = PackUtil.unpackInt(datasource);
              keyList_101.get(0).add(key_101);
          }
          // Creating key map's value list
          List<List<Float>> valList_101 = new ArrayList<List<Float>>();
          valList_101.add(new ArrayList<Float>());
          int size_103 = keySize_101.get(0);
          for (int i_0 = 0; i_0 < size_103; i_0++) {
              float val_101;
              float f = PackUtil.unpackFloat(datasource);
              val_101 = f;
              valList_101.get(0).add(val_101);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_101 = base.defenderImproveHealing;
          for (int i_0 = 0; i_0 < size_102; i_0++) {
              Integer key_101;
              key_101 = keyList_101.get(0).get(i_0);
              float val_101;
              val_101 = valList_101.get(0).get(i_0);
              innerMap_101.put(key_101, val_101);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 41. E.g. size 2, keys 0 and 1, and values 12.5 and 0.0 give {0=12.5,
				// 1=0.0}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_104 = new ArrayList<Integer>();
          base.attackerArmorPenetration = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_104.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_104 = new ArrayList<List<Integer>>();
          keyList_104.add(new ArrayList<Integer>());
          int size_105 = keySize_104.get(0);
          for (int i_0 = 0; i_0 < size_105; i_0++) {
              int key_104;
              key_104 = PackUtil.unpackInt(datasource);
              keyList_104.get(0).add(key_104);
          }
          // Creating key map's value list
          List<List<Float>> valList_104 = new ArrayList<List<Float>>();
          valList_104.add(new ArrayList<Float>());
          int size_106 = keySize_104.get(0);
          for (int i_0 = 0; i_0 < size_106; i_0++) {
              float val_104;
              float f = PackUtil.unpackFloat(datasource);
              val_104 = f;
              valList_104.get(0).add(val_104);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_104 = base.attackerArmorPenetration;
          for (int i_0 = 0; i_0 < size_105; i_0++) {
              Integer key_104;
              key_104 = keyList_104.get(0).get(i_0);
              float val_104;
              val_104 = valList_104.get(0).get(i_0);
              innerMap_104.put(key_104, val_104);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 42, the defender twin of column 41.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_107 = new ArrayList<Integer>();
          base.defenderArmorPenetration = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_107.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_107 = new ArrayList<List<Integer>>();
          keyList_107.add(new ArrayList<Integer>());
          int size_108 = keySize_107.get(0);
          for (int i_0 = 0; i_0 < size_108; i_0++) {
              int key_107;
              key_107 = PackUtil.unpackInt(datasource);
              keyList_107.get(0).add(key_107);
          }
          // Creating key map's value list
          List<List<Float>> valList_107 = new ArrayList<List<Float>>();
          valList_107.add(new ArrayList<Float>());
          int size_109 = keySize_107.get(0);
          for (int i_0 = 0; i_0 < size_109; i_0++) {
              float val_107;
              float f = PackUtil.unpackFloat(datasource);
              val_107 = f;
              valList_107.get(0).add(val_107);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_107 = base.defenderArmorPenetration;
          for (int i_0 = 0; i_0 < size_108; i_0++) {
              Integer key_107;
              key_107 = keyList_107.get(0).get(i_0);
              float val_107;
              val_107 = valList_107.get(0).get(i_0);
              innerMap_107.put(key_107, val_107);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 43, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_110 = new ArrayList<Integer>();
          base.attackerEnergyConsumptionReduction = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_110.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_110 = new ArrayList<List<Integer>>();
          keyList_110.add(new ArrayList<Integer>());
          int size_111 = keySize_110.get(0);
          for (int i_0 = 0; i_0 < size_111; i_0++) {
              int key_110;
              key_110 = PackUtil.unpackInt(datasource);
              keyList_110.get(0).add(key_110);
          }
          // Creating key map's value list
          List<List<Float>> valList_110 = new ArrayList<List<Float>>();
          valList_110.add(new ArrayList<Float>());
          int size_112 = keySize_110.get(0);
          for (int i_0 = 0; i_0 < size_112; i_0++) {
              float val_110;
              float f = PackUtil.unpackFloat(datasource);
              val_110 = f;
              valList_110.get(0).add(val_110);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_110 = base.attackerEnergyConsumptionReduction;
          for (int i_0 = 0; i_0 < size_111; i_0++) {
              Integer key_110;
              key_110 = keyList_110.get(0).get(i_0);
              float val_110;
              val_110 = valList_110.get(0).get(i_0);
              innerMap_110.put(key_110, val_110);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 44, the defender twin of column 43.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_113 = new ArrayList<Integer>();
          base.defenderEnergyConsumptionReduction = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_113.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_113 = new ArrayList<List<Integer>>();
          keyList_113.add(new ArrayList<Integer>());
          int size_114 = keySize_113.get(0);
          for (int i_0 = 0; i_0 < size_114; i_0++) {
              int key_113;
              key_113 = PackUtil.unpackInt(datasource);
              keyList_113.get(0).add(key_113);
          }
          // Creating key map's value list
          List<List<Float>> valList_113 = new ArrayList<List<Float>>();
          valList_113.add(new ArrayList<Float>());
          int size_115 = keySize_113.get(0);
          for (int i_0 = 0; i_0 < size_115; i_0++) {
              float val_113;
              float f = PackUtil.unpackFloat(datasource);
              val_113 = f;
              valList_113.get(0).add(val_113);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_113 = base.defenderEnergyConsumptionReduction;
          for (int i_0 = 0; i_0 < size_114; i_0++) {
              Integer key_113;
              key_113 = keyList_113.get(0).get(i_0);
              float val_113;
              val_113 = valList_113.get(0).get(i_0);
              innerMap_113.put(key_113, val_113);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 45. On READ the map is replaced even when the size is 0.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_116 = new ArrayList<Integer>();
          base.attackerStrength = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_116.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_116 = new ArrayList<List<Integer>>();
          keyList_116.add(new ArrayList<Integer>());
          int size_117 = keySize_116.get(0);
          for (int i_0 = 0; i_0 < size_117; i_0++) {
              int key_116;
              key_116 = PackUtil.unpackInt(datasource);
              keyList_116.get(0).add(key_116);
          }
          // Creating key map's value list
          List<List<Float>> valList_116 = new ArrayList<List<Float>>();
          valList_116.add(new ArrayList<Float>());
          int size_118 = keySize_116.get(0);
          for (int i_0 = 0; i_0 < size_118; i_0++) {
              float val_116;
              float f = PackUtil.unpackFloat(datasource);
              val_116 = f;
              valList_116.get(0).add(val_116);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_116 = base.attackerStrength;
          for (int i_0 = 0; i_0 < size_117; i_0++) {
              Integer key_116;
              key_116 = keyList_116.get(0).get(i_0);
              float val_116;
              val_116 = valList_116.get(0).get(i_0);
              innerMap_116.put(key_116, val_116);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 46, the defender twin of column 45.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_119 = new ArrayList<Integer>();
          base.defenderStrength = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_119.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_119 = new ArrayList<List<Integer>>();
          keyList_119.add(new ArrayList<Integer>());
          int size_120 = keySize_119.get(0);
          for (int i_0 = 0; i_0 < size_120; i_0++) {
              int key_119;
              key_119 = PackUtil.unpackInt(datasource);
              keyList_119.get(0).add(key_119);
          }
          // Creating key map's value list
          List<List<Float>> valList_119 = new ArrayList<List<Float>>();
          valList_119.add(new ArrayList<Float>());
          int size_121 = keySize_119.get(0);
          for (int i_0 = 0; i_0 < size_121; i_0++) {
              float val_119;
              float f = PackUtil.unpackFloat(datasource);
              val_119 = f;
              valList_119.get(0).add(val_119);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_119 = base.defenderStrength;
          for (int i_0 = 0; i_0 < size_120; i_0++) {
              Integer key_119;
              key_119 = keyList_119.get(0).get(i_0);
              float val_119;
              val_119 = valList_119.get(0).get(i_0);
              innerMap_119.put(key_119, val_119);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 47, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_122 = new ArrayList<Integer>();
          base.attackerAgility = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_122.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_122 = new ArrayList<List<Integer>>();
          keyList_122.add(new ArrayList<Integer>());
          int size_123 = keySize_122.get(0);
          for (int i_0 = 0; i_0 < size_123; i_0++) {
              int key_122;
              key_122 = PackUtil.unpackInt(datasource);
              keyList_122.get(0).add(key_122);
          }
          // Creating key map's value list
          List<List<Float>> valList_122 = new ArrayList<List<Float>>();
          valList_122.add(new ArrayList<Float>());
          int size_124 = keySize_122.get(0);
          for (int i_0 = 0; i_0 < size_124; i_0++) {
              float val_122;
              float f = PackUtil.unpackFloat(datasource);
              val_122 = f;
              valList_122.get(0).add(val_122);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_122 = base.attackerAgility;
          for (int i_0 = 0; i_0 < size_123; i_0++) {
              Integer key_122;
              key_122 = keyList_122.get(0).get(i_0);
              float val_122;
              val_122 = valList_122.get(0).get(i_0);
              innerMap_122.put(key_122, val_122);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 48, the defender twin of column 47.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_125 = new ArrayList<Integer>();
          base.defenderAgility = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_125.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_125 = new ArrayList<List<Integer>>();
          keyList_125.add(new ArrayList<Integer>());
          int size_126 = keySize_125.get(0);
          for (int i_0 = 0; i_0 < size_126; i_0++) {
              int key_125;
              key_125 = PackUtil.unpackInt(datasource);
              keyList_125.get(0).add(key_125);
          }
          // Creating key map's value list
          List<List<Float>> valList_125 = new ArrayList<List<Float>>();
          valList_125.add(new ArrayList<Float>());
          int size_127 = keySize_125.get(0);
          for (int i_0 = 0; i_0 < size_127; i_0++) {
              float val_125;
              float f = PackUtil.unpackFloat(datasource);
              val_125 = f;
              valList_125.get(0).add(val_125);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_125 = base.defenderAgility;
          for (int i_0 = 0; i_0 < size_126; i_0++) {
              Integer key_125;
              key_125 = keyList_125.get(0).get(i_0);
              float val_125;
              val_125 = valList_125.get(0).get(i_0);
              innerMap_125.put(key_125, val_125);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 49. E.g. size 1, key 6 and value 310.0 give {6=310.0}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_128 = new ArrayList<Integer>();
          base.attackerIntellect = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_128.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_128 = new ArrayList<List<Integer>>();
          keyList_128.add(new ArrayList<Integer>());
          int size_129 = keySize_128.get(0);
          for (int i_0 = 0; i_0 < size_129; i_0++) {
              int key_128;
              key_128 = PackUtil.unpackInt(datasource);
              keyList_128.get(0).add(key_128);
          }
          // Creating key map's value list
          List<List<Float>> valList_128 = new ArrayList<List<Float>>();
          valList_128.add(new ArrayList<Float>());
          int size_130 = keySize_128.get(0);
          for (int i_0 = 0; i_0 < size_130; i_0++) {
              float val_128;
              float f = PackUtil.unpackFloat(datasource);
              val_128 = f;
              valList_128.get(0).add(val_128);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_128 = base.attackerIntellect;
          for (int i_0 = 0; i_0 < size_129; i_0++) {
              Integer key_128;
              key_128 = keyList_128.get(0).get(i_0);
              float val_128;
              val_128 = valList_128.get(0).get(i_0);
              innerMap_128.put(key_128, val_128);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 50, the defender twin of column 49.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_131 = new ArrayList<Integer>();
          base.defenderIntellect = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_131.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_131 = new ArrayList<List<Integer>>();
          keyList_131.add(new ArrayList<Integer>());
          int size_132 = keySize_131.get(0);
          for (int i_0 = 0; i_0 < size_132; i_0++) {
              int key_131;
              key_131 = PackUtil.unpackInt(datasource);
              keyList_131.get(0).add(key_131);
          }
          // Creating key map's value list
          List<List<Float>> valList_131 = new ArrayList<List<Float>>();
          valList_131.add(new ArrayList<Float>());
          int size_133 = keySize_131.get(0);
          for (int i_0 = 0; i_0 < size_133; i_0++) {
              float val_131;
              float f = PackUtil.unpackFloat(datasource);
              val_131 = f;
              valList_131.get(0).add(val_131);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_131 = base.defenderIntellect;
          for (int i_0 = 0; i_0 < size_132; i_0++) {
              Integer key_131;
              key_131 = keyList_131.get(0).get(i_0);
              float val_131;
              val_131 = valList_131.get(0).get(i_0);
              innerMap_131.put(key_131, val_131);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 51, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_134 = new ArrayList<Integer>();
          base.attackerReducedCritDamage = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_134.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_134 = new ArrayList<List<Integer>>();
          keyList_134.add(new ArrayList<Integer>());
          int size_135 = keySize_134.get(0);
          for (int i_0 = 0; i_0 < size_135; i_0++) {
              int key_134;
              key_134 = PackUtil.unpackInt(datasource);
              keyList_134.get(0).add(key_134);
          }
          // Creating key map's value list
          List<List<Float>> valList_134 = new ArrayList<List<Float>>();
          valList_134.add(new ArrayList<Float>());
          int size_136 = keySize_134.get(0);
          for (int i_0 = 0; i_0 < size_136; i_0++) {
              float val_134;
              float f = PackUtil.unpackFloat(datasource);
              val_134 = f;
              valList_134.get(0).add(val_134);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_134 = base.attackerReducedCritDamage;
          for (int i_0 = 0; i_0 < size_135; i_0++) {
              Integer key_134;
              key_134 = keyList_134.get(0).get(i_0);
              float val_134;
              val_134 = valList_134.get(0).get(i_0);
              innerMap_134.put(key_134, val_134);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 52, the defender twin of column 51.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_137 = new ArrayList<Integer>();
          base.defenderReducedCritDamage = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_137.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_137 = new ArrayList<List<Integer>>();
          keyList_137.add(new ArrayList<Integer>());
          int size_138 = keySize_137.get(0);
          for (int i_0 = 0; i_0 < size_138; i_0++) {
              int key_137;
              key_137 = PackUtil.unpackInt(datasource);
              keyList_137.get(0).add(key_137);
          }
          // Creating key map's value list
          List<List<Float>> valList_137 = new ArrayList<List<Float>>();
          valList_137.add(new ArrayList<Float>());
          int size_139 = keySize_137.get(0);
          for (int i_0 = 0; i_0 < size_139; i_0++) {
              float val_137;
              float f = PackUtil.unpackFloat(datasource);
              val_137 = f;
              valList_137.get(0).add(val_137);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_137 = base.defenderReducedCritDamage;
          for (int i_0 = 0; i_0 < size_138; i_0++) {
              Integer key_137;
              key_137 = keyList_137.get(0).get(i_0);
              float val_137;
              val_137 = valList_137.get(0).get(i_0);
              innerMap_137.put(key_137, val_137);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 53. As elsewhere, an action other than READ or ABORT leaves AttackBase's
				// initial map in place.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_140 = new ArrayList<Integer>();
          base.attackerAccuracy = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_140.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_140 = new ArrayList<List<Integer>>();
          keyList_140.add(new ArrayList<Integer>());
          int size_141 = keySize_140.get(0);
          for (int i_0 = 0; i_0 < size_141; i_0++) {
              int key_140;
              key_140 = PackUtil.unpackInt(datasource);
              keyList_140.get(0).add(key_140);
          }
          // Creating key map's value list
          List<List<Float>> valList_140 = new ArrayList<List<Float>>();
          valList_140.add(new ArrayList<Float>());
          int size_142 = keySize_140.get(0);
          for (int i_0 = 0; i_0 < size_142; i_0++) {
              float val_140;
              float f = PackUtil.unpackFloat(datasource);
              val_140 = f;
              valList_140.get(0).add(val_140);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_140 = base.attackerAccuracy;
          for (int i_0 = 0; i_0 < size_141; i_0++) {
              Integer key_140;
              key_140 = keyList_140.get(0).get(i_0);
              float val_140;
              val_140 = valList_140.get(0).get(i_0);
              innerMap_140.put(key_140, val_140);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 54, the defender twin of column 53.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_143 = new ArrayList<Integer>();
          base.defenderAccuracy = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_143.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_143 = new ArrayList<List<Integer>>();
          keyList_143.add(new ArrayList<Integer>());
          int size_144 = keySize_143.get(0);
          for (int i_0 = 0; i_0 < size_144; i_0++) {
              int key_143;
              key_143 = PackUtil.unpackInt(datasource);
              keyList_143.get(0).add(key_143);
          }
          // Creating key map's value list
          List<List<Float>> valList_143 = new ArrayList<List<Float>>();
          valList_143.add(new ArrayList<Float>());
          int size_145 = keySize_143.get(0);
          for (int i_0 = 0; i_0 < size_145; i_0++) {
              float val_143;
              float f = PackUtil.unpackFloat(datasource);
              val_143 = f;
              valList_143.get(0).add(val_143);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_143 = base.defenderAccuracy;
          for (int i_0 = 0; i_0 < size_144; i_0++) {
              Integer key_143;
              key_143 = keyList_143.get(0).get(i_0);
              float val_143;
              val_143 = valList_143.get(0).get(i_0);
              innerMap_143.put(key_143, val_143);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 55, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_146 = new ArrayList<Integer>();
          base.attackerFury = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_146.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_146 = new ArrayList<List<Integer>>();
          keyList_146.add(new ArrayList<Integer>());
          int size_147 = keySize_146.get(0);
          for (int i_0 = 0; i_0 < size_147; i_0++) {
              int key_146;
              key_146 = PackUtil.unpackInt(datasource);
              keyList_146.get(0).add(key_146);
          }
          // Creating key map's value list
          List<List<Float>> valList_146 = new ArrayList<List<Float>>();
          valList_146.add(new ArrayList<Float>());
          int size_148 = keySize_146.get(0);
          for (int i_0 = 0; i_0 < size_148; i_0++) {
              float val_146;
              float f = PackUtil.unpackFloat(datasource);
              val_146 = f;
              valList_146.get(0).add(val_146);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_146 = base.attackerFury;
          for (int i_0 = 0; i_0 < size_147; i_0++) {
              Integer key_146;
              key_146 = keyList_146.get(0).get(i_0);
              float val_146;
              val_146 = valList_146.get(0).get(i_0);
              innerMap_146.put(key_146, val_146);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 56, the defender twin of column 55.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_149 = new ArrayList<Integer>();
          base.defenderFury = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_149.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_149 = new ArrayList<List<Integer>>();
          keyList_149.add(new ArrayList<Integer>());
          int size_150 = keySize_149.get(0);
          for (int i_0 = 0; i_0 < size_150; i_0++) {
              int key_149;
              key_149 = PackUtil.unpackInt(datasource);
              keyList_149.get(0).add(key_149);
          }
          // Creating key map's value list
          List<List<Float>> valList_149 = new ArrayList<List<Float>>();
          valList_149.add(new ArrayList<Float>());
          int size_151 = keySize_149.get(0);
          for (int i_0 = 0; i_0 < size_151; i_0++) {
              float val_149;
              float f = PackUtil.unpackFloat(datasource);
              val_149 = f;
              valList_149.get(0).add(val_149);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_149 = base.defenderFury;
          for (int i_0 = 0; i_0 < size_150; i_0++) {
              Integer key_149;
              key_149 = keyList_149.get(0).get(i_0);
              float val_149;
              val_149 = valList_149.get(0).get(i_0);
              innerMap_149.put(key_149, val_149);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 57. E.g. size 2, keys 2 and 9, and values 0.5 and 0.75 give {2=0.5,
				// 9=0.75}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_152 = new ArrayList<Integer>();
          base.attackerTenacity = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_152.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_152 = new ArrayList<List<Integer>>();
          keyList_152.add(new ArrayList<Integer>());
          int size_153 = keySize_152.get(0);
          for (int i_0 = 0; i_0 < size_153; i_0++) {
              int key_152;
              key_152 = PackUtil.unpackInt(datasource);
              keyList_152.get(0).add(key_152);
          }
          // Creating key map's value list
          List<List<Float>> valList_152 = new ArrayList<List<Float>>();
          valList_152.add(new ArrayList<Float>());
          int size_154 = keySize_152.get(0);
          for (int i_0 = 0; i_0 < size_154; i_0++) {
              float val_152;
              float f = PackUtil.unpackFloat(datasource);
              val_152 = f;
              valList_152.get(0).add(val_152);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_152 = base.attackerTenacity;
          for (int i_0 = 0; i_0 < size_153; i_0++) {
              Integer key_152;
              key_152 = keyList_152.get(0).get(i_0);
              float val_152;
              val_152 = valList_152.get(0).get(i_0);
              innerMap_152.put(key_152, val_152);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 58, the defender twin of column 57.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_155 = new ArrayList<Integer>();
          base.defenderTenacity = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_155.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_155 = new ArrayList<List<Integer>>();
          keyList_155.add(new ArrayList<Integer>());
          int size_156 = keySize_155.get(0);
          for (int i_0 = 0; i_0 < size_156; i_0++) {
              int key_155;
              key_155 = PackUtil.unpackInt(datasource);
              keyList_155.get(0).add(key_155);
          }
          // Creating key map's value list
          List<List<Float>> valList_155 = new ArrayList<List<Float>>();
          valList_155.add(new ArrayList<Float>());
          int size_157 = keySize_155.get(0);
          for (int i_0 = 0; i_0 < size_157; i_0++) {
              float val_155;
              float f = PackUtil.unpackFloat(datasource);
              val_155 = f;
              valList_155.get(0).add(val_155);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_155 = base.defenderTenacity;
          for (int i_0 = 0; i_0 < size_156; i_0++) {
              Integer key_155;
              key_155 = keyList_155.get(0).get(i_0);
              float val_155;
              val_155 = valList_155.get(0).get(i_0);
              innerMap_155.put(key_155, val_155);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 59, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_158 = new ArrayList<Integer>();
          base.attackerLongerDisables = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_158.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_158 = new ArrayList<List<Integer>>();
          keyList_158.add(new ArrayList<Integer>());
          int size_159 = keySize_158.get(0);
          for (int i_0 = 0; i_0 < size_159; i_0++) {
              int key_158;
              key_158 = PackUtil.unpackInt(datasource);
              keyList_158.get(0).add(key_158);
          }
          // Creating key map's value list
          List<List<Float>> valList_158 = new ArrayList<List<Float>>();
          valList_158.add(new ArrayList<Float>());
          int size_160 = keySize_158.get(0);
          for (int i_0 = 0; i_0 < size_160; i_0++) {
              float val_158;
              float f = PackUtil.unpackFloat(datasource);
              val_158 = f;
              valList_158.get(0).add(val_158);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_158 = base.attackerLongerDisables;
          for (int i_0 = 0; i_0 < size_159; i_0++) {
              Integer key_158;
              key_158 = keyList_158.get(0).get(i_0);
              float val_158;
              val_158 = valList_158.get(0).get(i_0);
              innerMap_158.put(key_158, val_158);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 60, the defender twin of column 59.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_161 = new ArrayList<Integer>();
          base.defenderLongerDisables = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_161.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_161 = new ArrayList<List<Integer>>();
          keyList_161.add(new ArrayList<Integer>());
          int size_162 = keySize_161.get(0);
          for (int i_0 = 0; i_0 < size_162; i_0++) {
              int key_161;
              key_161 = PackUtil.unpackInt(datasource);
              keyList_161.get(0).add(key_161);
          }
          // Creating key map's value list
          List<List<Float>> valList_161 = new ArrayList<List<Float>>();
          valList_161.add(new ArrayList<Float>());
          int size_163 = keySize_161.get(0);
          for (int i_0 = 0; i_0 < size_163; i_0++) {
              float val_161;
              float f = PackUtil.unpackFloat(datasource);
              val_161 = f;
              valList_161.get(0).add(val_161);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_161 = base.defenderLongerDisables;
          for (int i_0 = 0; i_0 < size_162; i_0++) {
              Integer key_161;
              key_161 = keyList_161.get(0).get(i_0);
              float val_161;
              val_161 = valList_161.get(0).get(i_0);
              innerMap_161.put(key_161, val_161);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 61, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_164 = new ArrayList<Integer>();
          base.attackerExpertise = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_164.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_164 = new ArrayList<List<Integer>>();
          keyList_164.add(new ArrayList<Integer>());
          int size_165 = keySize_164.get(0);
          for (int i_0 = 0; i_0 < size_165; i_0++) {
              int key_164;
              key_164 = PackUtil.unpackInt(datasource);
              keyList_164.get(0).add(key_164);
          }
          // Creating key map's value list
          List<List<Float>> valList_164 = new ArrayList<List<Float>>();
          valList_164.add(new ArrayList<Float>());
          int size_166 = keySize_164.get(0);
          for (int i_0 = 0; i_0 < size_166; i_0++) {
              float val_164;
              float f = PackUtil.unpackFloat(datasource);
              val_164 = f;
              valList_164.get(0).add(val_164);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_164 = base.attackerExpertise;
          for (int i_0 = 0; i_0 < size_165; i_0++) {
              Integer key_164;
              key_164 = keyList_164.get(0).get(i_0);
              float val_164;
              val_164 = valList_164.get(0).get(i_0);
              innerMap_164.put(key_164, val_164);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 62, the defender twin of column 61.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_167 = new ArrayList<Integer>();
          base.defenderExpertise = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_167.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_167 = new ArrayList<List<Integer>>();
          keyList_167.add(new ArrayList<Integer>());
          int size_168 = keySize_167.get(0);
          for (int i_0 = 0; i_0 < size_168; i_0++) {
              int key_167;
              key_167 = PackUtil.unpackInt(datasource);
              keyList_167.get(0).add(key_167);
          }
          // Creating key map's value list
          List<List<Float>> valList_167 = new ArrayList<List<Float>>();
          valList_167.add(new ArrayList<Float>());
          int size_169 = keySize_167.get(0);
          for (int i_0 = 0; i_0 < size_169; i_0++) {
              float val_167;
              float f = PackUtil.unpackFloat(datasource);
              val_167 = f;
              valList_167.get(0).add(val_167);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_167 = base.defenderExpertise;
          for (int i_0 = 0; i_0 < size_168; i_0++) {
              Integer key_167;
              key_167 = keyList_167.get(0).get(i_0);
              float val_167;
              val_167 = valList_167.get(0).get(i_0);
              innerMap_167.put(key_167, val_167);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 63. E.g. size 1, key 0 and value 1.1 give {0=1.1}.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_170 = new ArrayList<Integer>();
          base.attackerMovementSpeedModifier = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_170.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_170 = new ArrayList<List<Integer>>();
          keyList_170.add(new ArrayList<Integer>());
          int size_171 = keySize_170.get(0);
          for (int i_0 = 0; i_0 < size_171; i_0++) {
              int key_170;
              key_170 = PackUtil.unpackInt(datasource);
              keyList_170.get(0).add(key_170);
          }
          // Creating key map's value list
          List<List<Float>> valList_170 = new ArrayList<List<Float>>();
          valList_170.add(new ArrayList<Float>());
          int size_172 = keySize_170.get(0);
          for (int i_0 = 0; i_0 < size_172; i_0++) {
              float val_170;
              float f = PackUtil.unpackFloat(datasource);
              val_170 = f;
              valList_170.get(0).add(val_170);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_170 = base.attackerMovementSpeedModifier;
          for (int i_0 = 0; i_0 < size_171; i_0++) {
              Integer key_170;
              key_170 = keyList_170.get(0).get(i_0);
              float val_170;
              val_170 = valList_170.get(0).get(i_0);
              innerMap_170.put(key_170, val_170);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 64, the defender twin of column 63.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_173 = new ArrayList<Integer>();
          base.defenderMovementSpeedModifier = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_173.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_173 = new ArrayList<List<Integer>>();
          keyList_173.add(new ArrayList<Integer>());
          int size_174 = keySize_173.get(0);
          for (int i_0 = 0; i_0 < size_174; i_0++) {
              int key_173;
              key_173 = PackUtil.unpackInt(datasource);
              keyList_173.get(0).add(key_173);
          }
          // Creating key map's value list
          List<List<Float>> valList_173 = new ArrayList<List<Float>>();
          valList_173.add(new ArrayList<Float>());
          int size_175 = keySize_173.get(0);
          for (int i_0 = 0; i_0 < size_175; i_0++) {
              float val_173;
              float f = PackUtil.unpackFloat(datasource);
              val_173 = f;
              valList_173.get(0).add(val_173);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_173 = base.defenderMovementSpeedModifier;
          for (int i_0 = 0; i_0 < size_174; i_0++) {
              Integer key_173;
              key_173 = keyList_173.get(0).get(i_0);
              float val_173;
              val_173 = valList_173.get(0).get(i_0);
              innerMap_173.put(key_173, val_173);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 65, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_176 = new ArrayList<Integer>();
          base.attackerAttackSpeedModifier = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_176.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_176 = new ArrayList<List<Integer>>();
          keyList_176.add(new ArrayList<Integer>());
          int size_177 = keySize_176.get(0);
          for (int i_0 = 0; i_0 < size_177; i_0++) {
              int key_176;
              key_176 = PackUtil.unpackInt(datasource);
              keyList_176.get(0).add(key_176);
          }
          // Creating key map's value list
          List<List<Float>> valList_176 = new ArrayList<List<Float>>();
          valList_176.add(new ArrayList<Float>());
          int size_178 = keySize_176.get(0);
          for (int i_0 = 0; i_0 < size_178; i_0++) {
              float val_176;
              float f = PackUtil.unpackFloat(datasource);
              val_176 = f;
              valList_176.get(0).add(val_176);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_176 = base.attackerAttackSpeedModifier;
          for (int i_0 = 0; i_0 < size_177; i_0++) {
              Integer key_176;
              key_176 = keyList_176.get(0).get(i_0);
              float val_176;
              val_176 = valList_176.get(0).get(i_0);
              innerMap_176.put(key_176, val_176);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 66, the defender twin of column 65.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_179 = new ArrayList<Integer>();
          base.defenderAttackSpeedModifier = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_179.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_179 = new ArrayList<List<Integer>>();
          keyList_179.add(new ArrayList<Integer>());
          int size_180 = keySize_179.get(0);
          for (int i_0 = 0; i_0 < size_180; i_0++) {
              int key_179;
              key_179 = PackUtil.unpackInt(datasource);
              keyList_179.get(0).add(key_179);
          }
          // Creating key map's value list
          List<List<Float>> valList_179 = new ArrayList<List<Float>>();
          valList_179.add(new ArrayList<Float>());
          int size_181 = keySize_179.get(0);
          for (int i_0 = 0; i_0 < size_181; i_0++) {
              float val_179;
              float f = PackUtil.unpackFloat(datasource);
              val_179 = f;
              valList_179.get(0).add(val_179);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_179 = base.defenderAttackSpeedModifier;
          for (int i_0 = 0; i_0 < size_180; i_0++) {
              Integer key_179;
              key_179 = keyList_179.get(0).get(i_0);
              float val_179;
              val_179 = valList_179.get(0).get(i_0);
              innerMap_179.put(key_179, val_179);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 67, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_182 = new ArrayList<Integer>();
          base.attackerCooldownReduction = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_182.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_182 = new ArrayList<List<Integer>>();
          keyList_182.add(new ArrayList<Integer>());
          int size_183 = keySize_182.get(0);
          for (int i_0 = 0; i_0 < size_183; i_0++) {
              int key_182;
              key_182 = PackUtil.unpackInt(datasource);
              keyList_182.get(0).add(key_182);
          }
          // Creating key map's value list
          List<List<Float>> valList_182 = new ArrayList<List<Float>>();
          valList_182.add(new ArrayList<Float>());
          int size_184 = keySize_182.get(0);
          for (int i_0 = 0; i_0 < size_184; i_0++) {
              float val_182;
              float f = PackUtil.unpackFloat(datasource);
              val_182 = f;
              valList_182.get(0).add(val_182);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_182 = base.attackerCooldownReduction;
          for (int i_0 = 0; i_0 < size_183; i_0++) {
              Integer key_182;
              key_182 = keyList_182.get(0).get(i_0);
              float val_182;
              val_182 = valList_182.get(0).get(i_0);
              innerMap_182.put(key_182, val_182);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 68, the defender twin of column 67.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_185 = new ArrayList<Integer>();
          base.defenderCooldownReduction = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_185.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_185 = new ArrayList<List<Integer>>();
          keyList_185.add(new ArrayList<Integer>());
          int size_186 = keySize_185.get(0);
          for (int i_0 = 0; i_0 < size_186; i_0++) {
              int key_185;
              key_185 = PackUtil.unpackInt(datasource);
              keyList_185.get(0).add(key_185);
          }
          // Creating key map's value list
          List<List<Float>> valList_185 = new ArrayList<List<Float>>();
          valList_185.add(new ArrayList<Float>());
          int size_187 = keySize_185.get(0);
          for (int i_0 = 0; i_0 < size_187; i_0++) {
              float val_185;
              float f = PackUtil.unpackFloat(datasource);
              val_185 = f;
              valList_185.get(0).add(val_185);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_185 = base.defenderCooldownReduction;
          for (int i_0 = 0; i_0 < size_186; i_0++) {
              Integer key_185;
              key_185 = keyList_185.get(0).get(i_0);
              float val_185;
              val_185 = valList_185.get(0).get(i_0);
              innerMap_185.put(key_185, val_185);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 69, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_188 = new ArrayList<Integer>();
          base.attackerLargerShields = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_188.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_188 = new ArrayList<List<Integer>>();
          keyList_188.add(new ArrayList<Integer>());
          int size_189 = keySize_188.get(0);
          for (int i_0 = 0; i_0 < size_189; i_0++) {
              int key_188;
              key_188 = PackUtil.unpackInt(datasource);
              keyList_188.get(0).add(key_188);
          }
          // Creating key map's value list
          List<List<Float>> valList_188 = new ArrayList<List<Float>>();
          valList_188.add(new ArrayList<Float>());
          int size_190 = keySize_188.get(0);
          for (int i_0 = 0; i_0 < size_190; i_0++) {
              float val_188;
              float f = PackUtil.unpackFloat(datasource);
              val_188 = f;
              valList_188.get(0).add(val_188);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_188 = base.attackerLargerShields;
          for (int i_0 = 0; i_0 < size_189; i_0++) {
              Integer key_188;
              key_188 = keyList_188.get(0).get(i_0);
              float val_188;
              val_188 = valList_188.get(0).get(i_0);
              innerMap_188.put(key_188, val_188);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 70, the defender twin of column 69.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_191 = new ArrayList<Integer>();
          base.defenderLargerShields = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_191.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_191 = new ArrayList<List<Integer>>();
          keyList_191.add(new ArrayList<Integer>());
          int size_192 = keySize_191.get(0);
          for (int i_0 = 0; i_0 < size_192; i_0++) {
              int key_191;
              key_191 = PackUtil.unpackInt(datasource);
              keyList_191.get(0).add(key_191);
          }
          // Creating key map's value list
          List<List<Float>> valList_191 = new ArrayList<List<Float>>();
          valList_191.add(new ArrayList<Float>());
          int size_193 = keySize_191.get(0);
          for (int i_0 = 0; i_0 < size_193; i_0++) {
              float val_191;
              float f = PackUtil.unpackFloat(datasource);
              val_191 = f;
              valList_191.get(0).add(val_191);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_191 = base.defenderLargerShields;
          for (int i_0 = 0; i_0 < size_192; i_0++) {
              Integer key_191;
              key_191 = keyList_191.get(0).get(i_0);
              float val_191;
              val_191 = valList_191.get(0).get(i_0);
              innerMap_191.put(key_191, val_191);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 71, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_194 = new ArrayList<Integer>();
          base.attackerLongerShields = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_194.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_194 = new ArrayList<List<Integer>>();
          keyList_194.add(new ArrayList<Integer>());
          int size_195 = keySize_194.get(0);
          for (int i_0 = 0; i_0 < size_195; i_0++) {
              int key_194;
              key_194 = PackUtil.unpackInt(datasource);
              keyList_194.get(0).add(key_194);
          }
          // Creating key map's value list
          List<List<Float>> valList_194 = new ArrayList<List<Float>>();
          valList_194.add(new ArrayList<Float>());
          int size_196 = keySize_194.get(0);
          for (int i_0 = 0; i_0 < size_196; i_0++) {
              float val_194;
              float f = PackUtil.unpackFloat(datasource);
              val_194 = f;
              valList_194.get(0).add(val_194);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_194 = base.attackerLongerShields;
          for (int i_0 = 0; i_0 < size_195; i_0++) {
              Integer key_194;
              key_194 = keyList_194.get(0).get(i_0);
              float val_194;
              val_194 = valList_194.get(0).get(i_0);
              innerMap_194.put(key_194, val_194);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 72, the defender twin of column 71.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_197 = new ArrayList<Integer>();
          base.defenderLongerShields = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_197.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_197 = new ArrayList<List<Integer>>();
          keyList_197.add(new ArrayList<Integer>());
          int size_198 = keySize_197.get(0);
          for (int i_0 = 0; i_0 < size_198; i_0++) {
              int key_197;
              key_197 = PackUtil.unpackInt(datasource);
              keyList_197.get(0).add(key_197);
          }
          // Creating key map's value list
          List<List<Float>> valList_197 = new ArrayList<List<Float>>();
          valList_197.add(new ArrayList<Float>());
          int size_199 = keySize_197.get(0);
          for (int i_0 = 0; i_0 < size_199; i_0++) {
              float val_197;
              float f = PackUtil.unpackFloat(datasource);
              val_197 = f;
              valList_197.get(0).add(val_197);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_197 = base.defenderLongerShields;
          for (int i_0 = 0; i_0 < size_198; i_0++) {
              Integer key_197;
              key_197 = keyList_197.get(0).get(i_0);
              float val_197;
              val_197 = valList_197.get(0).get(i_0);
              innerMap_197.put(key_197, val_197);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 73, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_200 = new ArrayList<Integer>();
          base.attackerCritDamageBonus = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_200.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_200 = new ArrayList<List<Integer>>();
          keyList_200.add(new ArrayList<Integer>());
          int size_201 = keySize_200.get(0);
          for (int i_0 = 0; i_0 < size_201; i_0++) {
              int key_200;
              key_200 = PackUtil.unpackInt(datasource);
              keyList_200.get(0).add(key_200);
          }
          // Creating key map's value list
          List<List<Float>> valList_200 = new ArrayList<List<Float>>();
          valList_200.add(new ArrayList<Float>());
          int size_202 = keySize_200.get(0);
          for (int i_0 = 0; i_0 < size_202; i_0++) {
              float val_200;
              float f = PackUtil.unpackFloat(datasource);
              val_200 = f;
              valList_200.get(0).add(val_200);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_200 = base.attackerCritDamageBonus;
          for (int i_0 = 0; i_0 < size_201; i_0++) {
              Integer key_200;
              key_200 = keyList_200.get(0).get(i_0);
              float val_200;
              val_200 = valList_200.get(0).get(i_0);
              innerMap_200.put(key_200, val_200);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 74, the defender twin of column 73.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_203 = new ArrayList<Integer>();
          base.defenderCritDamageBonus = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_203.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_203 = new ArrayList<List<Integer>>();
          keyList_203.add(new ArrayList<Integer>());
          int size_204 = keySize_203.get(0);
          for (int i_0 = 0; i_0 < size_204; i_0++) {
              int key_203;
              key_203 = PackUtil.unpackInt(datasource);
              keyList_203.get(0).add(key_203);
          }
          // Creating key map's value list
          List<List<Float>> valList_203 = new ArrayList<List<Float>>();
          valList_203.add(new ArrayList<Float>());
          int size_205 = keySize_203.get(0);
          for (int i_0 = 0; i_0 < size_205; i_0++) {
              float val_203;
              float f = PackUtil.unpackFloat(datasource);
              val_203 = f;
              valList_203.get(0).add(val_203);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_203 = base.defenderCritDamageBonus;
          for (int i_0 = 0; i_0 < size_204; i_0++) {
              Integer key_203;
              key_203 = keyList_203.get(0).get(i_0);
              float val_203;
              val_203 = valList_203.get(0).get(i_0);
              innerMap_203.put(key_203, val_203);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 75, with the same float-map layout.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_206 = new ArrayList<Integer>();
          base.attackerEnergyGain = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_206.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_206 = new ArrayList<List<Integer>>();
          keyList_206.add(new ArrayList<Integer>());
          int size_207 = keySize_206.get(0);
          for (int i_0 = 0; i_0 < size_207; i_0++) {
              int key_206;
              key_206 = PackUtil.unpackInt(datasource);
              keyList_206.get(0).add(key_206);
          }
          // Creating key map's value list
          List<List<Float>> valList_206 = new ArrayList<List<Float>>();
          valList_206.add(new ArrayList<Float>());
          int size_208 = keySize_206.get(0);
          for (int i_0 = 0; i_0 < size_208; i_0++) {
              float val_206;
              float f = PackUtil.unpackFloat(datasource);
              val_206 = f;
              valList_206.get(0).add(val_206);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_206 = base.attackerEnergyGain;
          for (int i_0 = 0; i_0 < size_207; i_0++) {
              Integer key_206;
              key_206 = keyList_206.get(0).get(i_0);
              float val_206;
              val_206 = valList_206.get(0).get(i_0);
              innerMap_206.put(key_206, val_206);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 76, the defender twin of column 75.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_209 = new ArrayList<Integer>();
          base.defenderEnergyGain = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_209.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_209 = new ArrayList<List<Integer>>();
          keyList_209.add(new ArrayList<Integer>());
          int size_210 = keySize_209.get(0);
          for (int i_0 = 0; i_0 < size_210; i_0++) {
              int key_209;
              key_209 = PackUtil.unpackInt(datasource);
              keyList_209.get(0).add(key_209);
          }
          // Creating key map's value list
          List<List<Float>> valList_209 = new ArrayList<List<Float>>();
          valList_209.add(new ArrayList<Float>());
          int size_211 = keySize_209.get(0);
          for (int i_0 = 0; i_0 < size_211; i_0++) {
              float val_209;
              float f = PackUtil.unpackFloat(datasource);
              val_209 = f;
              valList_209.get(0).add(val_209);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_209 = base.defenderEnergyGain;
          for (int i_0 = 0; i_0 < size_210; i_0++) {
              Integer key_209;
              key_209 = keyList_209.get(0).get(i_0);
              float val_209;
              val_209 = valList_209.get(0).get(i_0);
              innerMap_209.put(key_209, val_209);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 77, the second-to-last column in the base block.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_212 = new ArrayList<Integer>();
          base.attackerMagicVamp = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_212.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_212 = new ArrayList<List<Integer>>();
          keyList_212.add(new ArrayList<Integer>());
          int size_213 = keySize_212.get(0);
          for (int i_0 = 0; i_0 < size_213; i_0++) {
              int key_212;
              key_212 = PackUtil.unpackInt(datasource);
              keyList_212.get(0).add(key_212);
          }
          // Creating key map's value list
          List<List<Float>> valList_212 = new ArrayList<List<Float>>();
          valList_212.add(new ArrayList<Float>());
          int size_214 = keySize_212.get(0);
          for (int i_0 = 0; i_0 < size_214; i_0++) {
              float val_212;
              float f = PackUtil.unpackFloat(datasource);
              val_212 = f;
              valList_212.get(0).add(val_212);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_212 = base.attackerMagicVamp;
          for (int i_0 = 0; i_0 < size_213; i_0++) {
              Integer key_212;
              key_212 = keyList_212.get(0).get(i_0);
              float val_212;
              val_212 = valList_212.get(0).get(i_0);
              innerMap_212.put(key_212, val_212);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Column 78 is the last one; nothing more is read from the base block after it.
				if (datasource.available() != 0) {
					switch (shouldReadNext(16, datasource)) {
					case READ : 
					{
          List<Integer> keySize_215 = new ArrayList<Integer>();
          base.defenderMagicVamp = new HashMap<Integer, Float>(0);
          // Reading key map's size
          keySize_215.add(PackUtil.unpackSize(datasource));
          // Creating key map's key list
          List<List<Integer>> keyList_215 = new ArrayList<List<Integer>>();
          keyList_215.add(new ArrayList<Integer>());
          int size_216 = keySize_215.get(0);
          for (int i_0 = 0; i_0 < size_216; i_0++) {
              int key_215;
              key_215 = PackUtil.unpackInt(datasource);
              keyList_215.get(0).add(key_215);
          }
          // Creating key map's value list
          List<List<Float>> valList_215 = new ArrayList<List<Float>>();
          valList_215.add(new ArrayList<Float>());
          int size_217 = keySize_215.get(0);
          for (int i_0 = 0; i_0 < size_217; i_0++) {
              float val_215;
              float f = PackUtil.unpackFloat(datasource);
              val_215 = f;
              valList_215.get(0).add(val_215);
          }
          // Combining key's and value's into key map
          Map<Integer, Float> innerMap_215 = base.defenderMagicVamp;
          for (int i_0 = 0; i_0 < size_216; i_0++) {
              Integer key_215;
              key_215 = keyList_215.get(0).get(i_0);
              float val_215;
              val_215 = valList_215.get(0).get(i_0);
              innerMap_215.put(key_215, val_215);
          }
						break;
					}
					case ABORT : 
					{
						return false;
					}
					}
				}
				
				// Closes the base block on the READ path after all 78 columns have been read,
				// skipped or found absent. Control then leaves the switch and returns true.
				datasource.endBlock();
				break;
			}
			// An ABORT at the base marker itself returns before any block is opened and before
			// base is replaced.
			case ABORT : 
			{
				return false;
			}
			}
		}
		// Reached when no input was left for base, when the action was neither READ nor ABORT, or
		// after a completed READ.
		return true;
	}


	// Every packed element occupies at least one byte of the remaining input.
	private static int checkedSize(int size, MessageReader reader) throws IOException {
		// Each packed element takes at least one byte, so a size above available() cannot be
		// satisfied. With 4 bytes left, size 4 passes, while 5 and -1 throw IOException before any
		// list is allocated.
		if (size < 0 || size > reader.available()) {
			throw new IOException("Invalid collection size: " + size);
		}
		return size;
	}


	// shouldReadNext returns the ordinal of the next ReadAction plus one.
	protected boolean innerReadFieldHeroes(MessageReader reader) throws IOException {
		// If no input is left, heroes stays unchanged and success is reported, so a payload that
		// ends after the loot still reads cleanly.
		if (reader.available() == 0) return true;
		switch (shouldReadNext(16, reader)) {
		case READ:
			// Checked against the remaining input before a list is sized from it. E.g. 3 bytes
			// left and a size of 10 throw IOException.
			int size = checkedSize(PackUtil.unpackSize(reader), reader);
			heroes = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				int bd = PackUtil.unpackInt(reader);
				// Out-of-range ordinals become UnitType.DEFAULT, so the list gets exactly size
				// entries whatever the ordinals are.
				UnitType val = bd >= 0 && bd < UnitType.valuesCached().length ? UnitType.valuesCached()[bd] : UnitType.DEFAULT;
				heroes.add(val);
			}
			break;
		case ABORT:
			return false;
		}
		return true;
	}


	/**
	 * Reads the loot list in the column layout writeData produces. Inside a block come the drop
	 * count, then one optional column per RewardDrop field (item, resource, quantity, hero-drop
	 * flag, the nested rune section, tier), each holding one value per drop in list order. Drops
	 * are created empty first so every column can be applied by position. Returns false on the
	 * first ABORT at any depth, true otherwise.
	 */
	protected boolean innerReadFieldLootEarned(MessageReader reader) throws IOException {
		if (reader.available() == 0) return true;
		switch (shouldReadNext(16, reader)) {
		case READ:
			// The block opens before the count, matching writeData, which opens the loot block and
			// then writes the size.
			reader.beginBlock();
			int size = checkedSize(PackUtil.unpackSize(reader), reader);
			lootEarned = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				// Drops are pre-built and filled only by the columns that follow. A skipped or
				// missing column leaves that field at RewardDrop's own initial value for every
				// drop.
				RewardDrop val = new RewardDrop();
				lootEarned.add(val);
			}

			// Read item
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					// Item column: one ordinal per drop in list order; unknown ordinals become
					// ItemType.DEFAULT.
					for (RewardDrop val : lootEarned) {
						int bd = PackUtil.unpackInt(reader);
						ItemType enumVal = bd >= 0 && bd < ItemType.valuesCached().length ? ItemType.valuesCached()[bd] : ItemType.DEFAULT;
						val.itemType = enumVal;
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read resource
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					// Resource column, same shape: one ordinal per drop, and unknown ones become
					// ResourceType.DEFAULT.
					for (RewardDrop val : lootEarned) {
						int bd = PackUtil.unpackInt(reader);
						ResourceType enumVal = bd >= 0 && bd < ResourceType.valuesCached().length ? ResourceType.valuesCached()[bd] : ResourceType.DEFAULT;
						val.resourceType = enumVal;
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read count
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					for (RewardDrop val : lootEarned) {
						// Quantities are stored as read, with no range check.
						val.quantity = PackUtil.unpackInt(reader);
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read wasHeroDrop
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					for (RewardDrop val : lootEarned) {
						// One packed boolean per drop, in list order.
						val.wasHeroDrop = PackUtil.unpackBoolean(reader);
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Read runes
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					// Runes live in their own block inside the loot block. First comes one rune
					// count per drop; then each rune column runs over the runes of all drops, drop
					// by drop and rune by rune. E.g. drops with 2 and 1 runes read counts 2,1 and
					// then three values per column.
					reader.beginBlock();
					for (RewardDrop val : lootEarned) {
						// size is reused for the per-drop rune count; the drop count is no longer
						// needed because lootEarned already holds the drops. Each count is checked
						// against the remaining input before that drop's rune list is built.
						size = checkedSize(PackUtil.unpackSize(reader), reader);
						val.rune = new ArrayList<>(size);
						for (int i = 0; i < size; i++) {
							RuneData data = new RuneData();
							val.rune.add(data);
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									// Rune ids are packed longs, one per rune, in the
									// drop-then-rune walk.
									data.iD = PackUtil.unpackLong(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									// Unknown set ordinals become RuneSetType.DEFAULT.
									RuneSetType enumVal = bd >= 0 && bd < RuneSetType.valuesCached().length ? RuneSetType
											.valuesCached()[bd] : RuneSetType.DEFAULT;
									data.type = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									// Unknown slot ordinals become RuneEquipSlot.DEFAULT.
									RuneEquipSlot enumVal = bd >= 0 && bd < RuneEquipSlot.valuesCached().length ? RuneEquipSlot
											.valuesCached()[bd] : RuneEquipSlot.DEFAULT;
									data.slot = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									// Unknown rarity ordinals become Rarity.DEFAULT.
									Rarity enumVal = bd >= 0 && bd < Rarity.valuesCached().length ? Rarity.valuesCached()[bd] : Rarity.DEFAULT;
									data.rarity = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									int bd = PackUtil.unpackInt(reader);
									// Unknown ordinals become UnitType.DEFAULT, the same fallback
									// the hero list uses.
									UnitType enumVal = bd >= 0 && bd < UnitType.valuesCached().length ? UnitType.valuesCached()[bd] : UnitType.DEFAULT;
									data.heroRestriction = enumVal;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									// Level, and stars in the next column, are plain ints with no
									// range check.
									data.level = PackUtil.unpackInt(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									data.stars = PackUtil.unpackInt(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					// Bonuses
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							// Bonus maps use the same three-stage layout as the maps in the base
							// block: one size per rune across all drops, then every key string,
							// then a block of value columns, then zipping. bonusCount, keys and
							// values are flat lists indexed by rune position in the drop-then-rune
							// walk, which is why i is reset to 0 before each pass.
							List<Integer> bonusCount = new ArrayList<>();
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									// Each rune's map is replaced before its size is read, so a
									// size of 0 leaves an empty map.
									data.bonuses = new HashMap<>(0);
									int bonusSize = PackUtil.unpackSize(reader);
									bonusCount.add(bonusSize);
								}
							}

							List<List<String>> keys = new ArrayList<>();
							int i = 0;
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									keys.add(new ArrayList<String>());
									// i++ moves to the next rune, so keys.get(i - 1) is the list
									// that was just added for this rune.
									int count = bonusCount.get(i++);
									for (int k = 0; k < count; k++) {
										String mapKey = PackUtil.unpackString(reader);
										keys.get(i - 1).add(mapKey);
									}
								}
							}

							List<List<RuneBonusData>> values = new ArrayList<>();
							// The value block opens only after all keys have been read, matching
							// writeData, which writes the keys before its beginBlock.
							reader.beginBlock();
							i = 0;
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									values.add(new ArrayList<RuneBonusData>());
									int count = bonusCount.get(i++);
									for (int k = 0; k < count; k++) {
										RuneBonusData addedData = new RuneBonusData();
										values.get(i - 1).add(addedData);
									}
								}
							}

							// Stat type
							if (reader.available() != 0) {
								switch (shouldReadNext(16, reader)) {
								case READ:
									i = 0;
									for (RewardDrop val : lootEarned) {
										for (RuneData data : val.rune) {
											// values.get(i++) returns one rune's value list per
											// rune, in the order the lists were created.
											for (RuneBonusData bonusData : values.get(i++)) {
												// Stat types are strings, one per bonus entry.
												bonusData.statType = PackUtil.unpackString(reader);
											}
										}
									}
									break;
								case ABORT:
									return false;
								}
							}

							// Bonus type
							if (reader.available() != 0) {
								switch (shouldReadNext(16, reader)) {
								case READ:
									i = 0;
									for (RewardDrop val : lootEarned) {
										for (RuneData data : val.rune) {
											for (RuneBonusData bonusData : values.get(i++)) {
												int bd = PackUtil.unpackInt(reader);
												// Unknown bonus ordinals become
												// RuneBonusType.DEFAULT.
												RuneBonusType val2 = bd >= 0 && bd < RuneBonusType.valuesCached().length ?
														RuneBonusType.valuesCached()[bd] : RuneBonusType.DEFAULT;
												bonusData.bonusType = val2;
											}
										}
									}
									break;
								case ABORT:
									return false;
								}
							}

							// Bonus sub level
							if (reader.available() != 0) {
								switch (shouldReadNext(16, reader)) {
								case READ:
									i = 0;
									for (RewardDrop val : lootEarned) {
										for (RuneData data : val.rune) {
											for (RuneBonusData bonusData : values.get(i++)) {
												// Sub levels are plain ints, one per bonus entry.
												bonusData.subLevel = PackUtil.unpackInt(reader);
											}
										}
									}
									break;
								case ABORT:
									return false;
								}
							}

							// Put keys and values into each rune's bonus map
							reader.endBlock();

							// mapCount walks the runes in the same drop-then-rune order, so keys,
							// values and bonusCount line up. E.g. a rune with count 2, keys a,b
							// and values v0,v1 gets {a=v0, b=v1}. A repeated key keeps the later
							// value.
							int mapCount = 0;
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									List<String> theseKeys = keys.get(mapCount);
									List<RuneBonusData> theseValues = values.get(mapCount);

									int packedMapSize = bonusCount.get(mapCount);
									for (int k = 0; k < packedMapSize; k++) {
										data.bonuses.put(theseKeys.get(k), theseValues.get(k));
									}
									mapCount++;
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					// Fusion points
					if (reader.available() != 0) {
						switch (shouldReadNext(16, reader)) {
						case READ:
							for (RewardDrop val : lootEarned) {
								for (RuneData data : val.rune) {
									// Fusion points are the last rune column and are read while
									// the rune block is still open.
									data.fusionPoints = PackUtil.unpackInt(reader);
								}
							}
							break;
						case ABORT:
							return false;
						}
					}

					// Closes the rune block opened in this READ case; the tier column that follows
					// belongs to the outer loot block.
					reader.endBlock();
					break;
				case ABORT:
					return false;
				}
			}

			// Tier
			if (reader.available() != 0) {
				switch (shouldReadNext(16, reader)) {
				case READ:
					for (RewardDrop val : lootEarned) {
						// Tier is one int per drop, read after the rune block closes.
						val.tier = PackUtil.unpackInt(reader);
					}
					break;
				case ABORT:
					return false;
				}
			}

			// Closes the loot block; innerRead then moves on to heroes.
			reader.endBlock();

			break;
		case ABORT:
			return false;
		}
		return true;
	}

    /**
     * Reads in values for this instance based on a given MessageReader
     * @param in    the MessageReader to populate this object with
     * @param oftype    whether the leading object marker is already known, so it is not read
     * 
     * @throws IOException
     */
    public void innerReadV1(MessageReader in, boolean oftype) throws IOException
    {
        // Legacy layout: a packed int 42 precedes every field, and the reads are nested, so
        // reading stops at the first missing or different marker and every later field keeps its
        // current value. Each check consumes the packed int, so a marker of 41 is read and lost.
        // With oftype true, the || short-circuits and no marker is read before base.
        if (oftype || ((in.available() != 0) && (PackUtil.unpackInt(in) == 42)))
        {
            // base is replaced before AttackBase's own legacy reader fills it, so a short base
            // section never mixes with an older base.
            this.base = new AttackBase();
            this.base.innerReadV1(in, false);
            if ((in.available() != 0) && (PackUtil.unpackInt(in) == 42))
            {
                // An out-of-range mode index falls back to CAMPAIGN, as in innerRead.
                int modeIndex = PackUtil.unpackInt(in);
                if ((modeIndex >= 0) && (modeIndex < GameMode.valuesCached().length))
                {
                    this.gameMode = GameMode.valuesCached()[modeIndex];
                }
                else
                {
                    this.gameMode = GameMode.CAMPAIGN;
                }
                if ((in.available() != 0) && (PackUtil.unpackInt(in) == 42))
                {
                    this.modeDifficulty = PackUtil.unpackInt(in);
                    if ((in.available() != 0) && (PackUtil.unpackInt(in) == 42))
                    {
                        // Counts in this layout are read with unpackInt, where the current layout
                        // uses unpackSize.
                        int lootCount = PackUtil.unpackInt(in);
                        // Only the initial capacity is capped; the loop still runs lootCount
                        // times, and each drop reads itself through RewardDrop.innerReadV1.
                        this.lootEarned = new ArrayList<RewardDrop>(initialCapacity(lootCount, in));
                        for (int index = 0; index < lootCount; index++)
                        {
                            RewardDrop drop = new RewardDrop();
                            drop.innerReadV1(in, false);
                            this.lootEarned.add(drop);
                        }
                        if ((in.available() != 0) && (PackUtil.unpackInt(in) == 42))
                        {
                            int heroCount = PackUtil.unpackInt(in);
                            // Same capacity capping as for the loot. E.g. a heroCount of 5 with 40
                            // bytes left gives a capacity of 5.
                            this.heroes = new ArrayList<UnitType>(initialCapacity(heroCount, in));
                            for (int index = 0; index < heroCount; index++)
                            {
                                int typeIndex = PackUtil.unpackInt(in);
                                // Unknown ordinals become UnitType.DEFAULT, as in the current
                                // reader.
                                if ((typeIndex >= 0) && (typeIndex < UnitType.valuesCached().length))
                                {
                                    this.heroes.add(UnitType.valuesCached()[typeIndex]);
                                }
                                else
                                {
                                    this.heroes.add(UnitType.DEFAULT);
                                }
                            }
                            if ((in.available() != 0) && (PackUtil.unpackInt(in) == 42))
                            {
                                // stagesCleared and then attackEndTime are the innermost checks. A
                                // missing marker before either one leaves that field at its
                                // current value.
                                this.stagesCleared = PackUtil.unpackInt(in);
                                if ((in.available() != 0) && (PackUtil.unpackInt(in) == 42))
                                {
                                    this.attackEndTime = PackUtil.unpackLong(in);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Bounds preallocation by the input left. A negative count throws IOException; otherwise the
     * capacity is min(count, available()). E.g. count 1000000 with 12 bytes left gives 12, and
     * count 3 with 12 left gives 3. The calling loops still use the original count.
     */
    private static int initialCapacity(int count, MessageReader in) throws IOException
    {
        if (count < 0)
        {
            throw new IOException("Invalid element count: " + count);
        }
        return (int) Math.min((long) count, (long) in.available());
    }

    
    /**
     * Returns a readable representation of this instance.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("DifficultyModeAttack [");
        // String concatenation calls toString on base and on the lists, so their elements print
        // through their own toString. A null field prints as null instead of throwing.
        sb.append("base=" + this.base);
        sb.append(", gameMode=" + this.gameMode);
        sb.append(", modeDifficulty=" + this.modeDifficulty);
        sb.append(", lootEarned=" + this.lootEarned);
        sb.append(", heroes=" + this.heroes);
        sb.append(", stagesCleared=" + this.stagesCleared);
        sb.append(", attackEndTime=" + this.attackEndTime);
        sb.append("]");
        return sb.toString();
    }

    
    /**
     * Writes out the fields of this instance to the given BufferWriter for
     * transmission.
     * @param out    the BufferWriter to serialize this object onto
     * @throws IOException
     */
    public void writeData(BufferWriter out) throws IOException
    {
        // Writes the current layout that innerRead reads. The value 16 comes before each top-level
        // field. Base, the loot list, the rune section and the bonus values each sit in a block,
        // and the beginBlock and endBlock calls are strictly nested and paired with the reader's.
        // The order is base, gameMode, modeDifficulty, loot, heroes, stagesCleared, attackEndTime.
        out.write(16);
        out.beginBlock();
        // innerReadFieldBase reads this block as up to 78 marker-guarded columns in a fixed order,
        // so what AttackBase writes here has to follow that order.
        this.base.writeData(out);
        out.endBlock();
        out.write(16);
        // Enums travel as ordinals, so reordering GameMode constants changes what a stored or
        // in-flight value decodes to. The reader maps unknown ordinals back to CAMPAIGN.
        PackUtil.packInt(out, this.gameMode.ordinal());
        out.write(16);
        PackUtil.packInt(out, this.modeDifficulty);
        out.write(16);
        out.beginBlock();
        // The count comes first inside the loot block, with no marker before it;
        // innerReadFieldLootEarned reads it right after its own beginBlock.
        PackUtil.packInt(out, this.lootEarned.size());
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            // One column per field: each loop writes one value per drop, so the reader can fill
            // its pre-built drops by position.
            PackUtil.packInt(out, drop.itemType.ordinal());
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtil.packInt(out, drop.resourceType.ordinal());
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtil.packInt(out, drop.quantity);
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            // One boolean per drop, read back with unpackBoolean.
            PackUtil.packBoolean(out, drop.wasHeroDrop);
        }
        out.write(16);
        // After the marker, a nested rune block opens; its first content is one rune count per
        // drop, with no marker of its own.
        out.beginBlock();
        for (RewardDrop drop : this.lootEarned)
        {
            // drop.rune is dereferenced for every drop, so each drop needs a rune list, which may
            // be empty.
            PackUtil.packInt(out, drop.rune.size());
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                // From here on, each rune column runs over all drops and then over each drop's
                // runes, the same walk the reader uses.
                PackUtil.packLong(out, rune.iD);
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.type.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.slot.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.rarity.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.heroRestriction.ordinal());
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.level);
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.stars);
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                // One bonus map size per rune. The keys follow directly, with no marker between
                // the sizes and the keys.
                PackUtil.packInt(out, rune.bonuses.size());
            }
        }
        // remembers the key order of each bonus map so the values below are written in the same order
        Map<Object, List<String>> bonusKeys = new HashMap<>();
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                bonusKeys.put(rune.bonuses, new ArrayList<String>());
                // Keys are written in the map's iteration order and recorded, so the three value
                // columns replay the same order and value k matches key k when read back.
                for (String key : rune.bonuses.keySet())
                {
                    PackUtil.packString(out, key);
                    bonusKeys.get(rune.bonuses).add(key);
                }
            }
        }
        // The value block opens after all keys, matching the reader, which reads the keys before
        // its beginBlock.
        out.beginBlock();
        for (RewardDrop drop : this.lootEarned)
        {
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                for (String key : bonusKeys.get(rune.bonuses))
                {
                    // Stat type strings, one per bonus entry, in recorded key order.
                    PackUtil.packString(out, rune.bonuses.get(key).statType);
                }
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                for (String key : bonusKeys.get(rune.bonuses))
                {
                    PackUtil.packInt(out, rune.bonuses.get(key).bonusType.ordinal());
                }
            }
        }
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                for (String key : bonusKeys.get(rune.bonuses))
                {
                    PackUtil.packInt(out, rune.bonuses.get(key).subLevel);
                }
            }
        }
        // Closes the bonus value block; the fusion points follow inside the still-open rune block.
        out.endBlock();
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            for (RuneData rune : drop.rune)
            {
                PackUtil.packInt(out, rune.fusionPoints);
            }
        }
        // Closes the rune block; the tier column is then written inside the loot block.
        out.endBlock();
        out.write(16);
        for (RewardDrop drop : this.lootEarned)
        {
            PackUtil.packInt(out, drop.tier);
        }
        // Closes the loot block; the heroes are written outside any block.
        out.endBlock();
        out.write(16);
        // Heroes: after a single marker, the count and then one ordinal per hero, matching
        // innerReadFieldHeroes.
        PackUtil.packInt(out, this.heroes.size());
        for (UnitType hero : this.heroes)
        {
            PackUtil.packInt(out, hero.ordinal());
        }
        out.write(16);
        PackUtil.packInt(out, this.stagesCleared);
        out.write(16);
        // attackEndTime is the last field; nothing follows it in this layout.
        PackUtil.packLong(out, this.attackEndTime);
    }

    
    /**
     * Writes out the fields of this instance to the given BufferWriter for
     * transmission.
     * @param out    the BufferWriter to serialize this object onto
     * @throws IOException
     */
    public void writeDataV1(BufferWriter out) throws IOException
    {
        // Writes the legacy layout that innerReadV1 reads: a packed 42 before every field, no
        // blocks, and each drop written whole through its own V1 writer instead of column by
        // column.
        PackUtil.packInt(out, 42);
        this.base.writeDataV1(out);
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.gameMode.ordinal());
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.modeDifficulty);
        PackUtil.packInt(out, 42);
        // Count first, then that many drops; innerReadV1 reads the count with unpackInt.
        PackUtil.packInt(out, this.lootEarned.size());
        for (RewardDrop drop : this.lootEarned)
        {
            // Each drop is written as a unit here, unlike the per-field columns in writeData.
            drop.writeDataV1(out);
        }
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.heroes.size());
        for (UnitType hero : this.heroes)
        {
            // Hero ordinals, read back with the UnitType.DEFAULT fallback.
            PackUtil.packInt(out, hero.ordinal());
        }
        PackUtil.packInt(out, 42);
        PackUtil.packInt(out, this.stagesCleared);
        PackUtil.packInt(out, 42);
        // A packed long and the final field; innerReadV1 reads it only when the marker before it
        // is present.
        PackUtil.packLong(out, this.attackEndTime);
    }
}
