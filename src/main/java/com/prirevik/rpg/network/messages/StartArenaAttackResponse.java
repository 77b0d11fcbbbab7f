/*
 * Holds an arena-attack reply made of a defending user ID, a list of heroes and an arena tier, and
 * converts it to and from bytes. The MessageReader constructor checks the first byte to pick a
 * layout. An empty stream gives an all-default object, 42 followed by three zero bytes selects the
 * older marker-per-field layout read by innerReadV1, and 43 selects the tagged layout read by
 * innerRead and innerReadFieldHeroes. writeData emits the tagged body and writeDataV1 the older
 * one. The tagged layout stores heroes column by column, inside nested beginBlock/endBlock pairs
 * that reader and writer must open and close in the same places.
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
import java.util.List;
import java.util.Map;

/**
 * Instances are plain mutable carriers: the public fields are filled by the reading constructor or
 * by callers, and read back by writeData, writeDataV1 and toString.
 */
public class StartArenaAttackResponse extends NetworkMessage
{
	/**
	 * Both constructors pass this same text as a literal, so a change here has to be made there as
	 * well.
	 */
	private static final String FULL_NAME = "StartArenaAttackResponse1";
	/**
	 * Gives the message name without needing an instance.
	 */
	public static String getFullName_Static()
	{
		return FULL_NAME;
	}

	/**
	 * Stays 0L if the input ends before this field; writeData unboxes it with longValue, so it
	 * must not be null when writing.
	 */
	public Long		defendingUserID = 0L;
	/**
	 * Starts empty; innerReadFieldHeroes replaces the whole list with a new one sized from the
	 * stream rather than filling this one.
	 */
	public List<HeroData>		heroes = new ArrayList<HeroData>(0);
	/**
	 * Remains ArenaTier.DEFAULT when the stream stops before the tier or carries an ordinal
	 * outside the enum.
	 */
	public ArenaTier		tier = ArenaTier.DEFAULT;

	// default constructor
	public StartArenaAttackResponse()
	{
		// Used when building a message to send; the fields keep their initializers until the
		// caller sets them.
		super("StartArenaAttackResponse1"); // FULL_NAME
	}

	// BufferReader constructor
	public StartArenaAttackResponse(MessageReader reader) throws IOException
	{
		// After the super call, the body looks at the next raw byte to decide which layout
		// follows.
		super("StartArenaAttackResponse1", reader); // FULL_NAME

		// No remaining bytes is accepted as a message whose fields all keep their defaults, tagged
		// as V1.
		if (reader.available() == 0) {
			// Empty object, its fine.
		    setVersion(GruntVersion.V1);
		}
		else {
		  // The layout is chosen by one raw byte, not by a packed int.
		  int packedVal = reader.read();
		  // Because && stops at the first non-zero byte, a 42 not followed by three zeros leaves
		  // the later bytes unread and no field decoded.
		  if (packedVal == 42) {
		    // Old format: the marker is followed by three zero bytes.
		    if (reader.read() == 0 && reader.read() == 0 && reader.read() == 0) {
		      setVersion(GruntVersion.V1);
		      // true tells innerReadV1 that the leading marker has already been consumed, so it
		      // starts directly at defendingUserID.
		      innerReadV1(reader, true);
		    }
		  } else if (packedVal == 43) {
		    // Current format.
		    innerRead(reader);
		  } else {
		    // Any first byte other than 42 or 43 ends construction with an unchecked exception.
		    // For example, a first byte of 44 gives the message "Incompatable grunt version '44'".
		    throw new RuntimeException("Incompatable grunt version '"+packedVal+"'");
		  }
		}
	}

	/**
	 * Reads the tagged layout in field order: defendingUserID, then the heroes block, then the
	 * tier. It returns true when it finishes or when input runs out, and false when shouldReadNext
	 * answers ABORT. The constructor ignores this result, so fields decoded before an abort stay
	 * set.
	 */
	protected boolean innerRead(MessageReader reader) throws IOException {
		// Each while(true) here runs at most once and exists so that break can leave the field
		// step. After READ, or after a shouldReadNext result that is neither READ nor ABORT,
		// control falls to that break and the field keeps its default.
		while (true) {
		  if (reader.available() == 0) {
		  	return true;
		  }
      // 16 is the tag byte writeData puts in front of every field.
      switch (shouldReadNext(16, reader)) {
        case READ:
          this.defendingUserID = PackUtil.unpackLong(reader);
          break;
        case ABORT:
          return false;
      }
      break;
		}

    // Heroes come between the user ID and the tier, as in writeData; a false from the heroes
    // reader is passed straight up, so the tier is then not read.
    if (this.innerReadFieldHeroes(reader) == false) {
      return false;
    }

		while (true) {
		  if (reader.available() == 0) {
		  	return true;
		  }
      switch (shouldReadNext(16, reader)) {
        case READ:
			// ArenaTier.
          int val = PackUtil.unpackInt(reader);
          // Ordinals outside 0..length-1 map to DEFAULT instead of throwing. If the enum had four
          // constants, a stream value of 4 or -1 would both give ArenaTier.DEFAULT.
          ArenaTier[] values = ArenaTier.valuesCached();
          ArenaTier enumVal = ArenaTier.DEFAULT;
          if (val >= 0 && val < values.length) {
            enumVal = values[val];
          }
          this.tier = enumVal;
          break;
        case ABORT:
          return false;
      }
      break;
		}

		return true;
	}

	/**
	 * Decodes the heroes column layout: a count, then one column per HeroData field, each holding
	 * that field for every hero in list order. All heroes are created first so each column fills
	 * them in place. Inner columns use break, not return, on empty input, so the closing endBlock
	 * still runs. Only ABORT returns false, and then the endBlock is skipped.
	 */
	protected boolean innerReadFieldHeroes(MessageReader reader) throws IOException {
		while (true) {
		  if (reader.available() == 0) {
		  	return true;
		  }
      switch (shouldReadNext(16, reader)) {
        case READ:
		  // Pairs with the writer.beginBlock that writeData emits just before the hero count; it
		  // is closed by the endBlock at the end of this READ case.
		  reader.beginBlock();
		  // checkSize rejects a negative count or one larger than the bytes left before the
		  // ArrayList below is sized by it.
		  int collectionSize = checkSize(PackUtil.unpackSize(reader), reader);
          // Heroes are pre-created with their own defaults, so any column missing at the end of
          // the stream leaves those defaults in place.
          this.heroes = new ArrayList<HeroData>(collectionSize);
          for (int i = 0; i < collectionSize; ++i) {
          	HeroData e_element = new HeroData();
          	this.heroes.add(e_element);
          }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// UnitType.
              for (HeroData e_element : this.heroes) {
                int val = PackUtil.unpackInt(reader);
                UnitType[] values = UnitType.valuesCached();
                UnitType enumVal = UnitType.DEFAULT;
                if (val >= 0 && val < values.length) {
                  enumVal = values[val];
                }
                e_element.type = enumVal;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// Rarity.
              for (HeroData e_element : this.heroes) {
                int val = PackUtil.unpackInt(reader);
                Rarity[] values = Rarity.valuesCached();
                Rarity enumVal = Rarity.DEFAULT;
                if (val >= 0 && val < values.length) {
                  enumVal = values[val];
                }
                e_element.rarity = enumVal;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          // level, eXP, stars and heroNum are plain int columns with exactly one value per hero.
          for (HeroData e_element : this.heroes) {
            e_element.level = PackUtil.unpackInt(reader);
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          for (HeroData e_element : this.heroes) {
            e_element.eXP = PackUtil.unpackInt(reader);
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          for (HeroData e_element : this.heroes) {
            e_element.stars = PackUtil.unpackInt(reader);
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          // A map column is read in three passes over all heroes: every hero's entry count, then
          // every hero's keys, then every hero's values. Sizes and keys are buffered in lists
          // indexed by hero position so the values can later be paired with them.
          List<Integer> map_sizes = new ArrayList<Integer>();
          for (HeroData e_element : this.heroes) {
            // Each hero gets a fresh EnumMap, even when its count is zero, replacing the map it
            // held before.
            e_element.skills = new EnumMap<SkillType, Integer>(SkillType.class);
            map_sizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
          }
          List<List<SkillType>> map_key_sets = new ArrayList<List<SkillType>>();
		  int outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_key_sets.add(new ArrayList<SkillType>());
          	// outerIndex follows the for-each position, so map_sizes.get(outerIndex) is the count
          	// read for this same hero.
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              int val = PackUtil.unpackInt(reader);
              SkillType[] values = SkillType.valuesCached();
              SkillType enumVal = SkillType.DEFAULT;
              if (val >= 0 && val < values.length) {
                enumVal = values[val];
              }
              map_key_sets.get(outerIndex).add(enumVal);
            }
          	outerIndex++;
          }
          // Values come only after the keys of all heroes, not interleaved with them.
          List<List<Integer>> map_value_sets = new ArrayList<List<Integer>>();
		  outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_value_sets.add(new ArrayList<Integer>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              int val = PackUtil.unpackInt(reader);
              map_value_sets.get(outerIndex).add(Integer.valueOf(val));
            }
          	outerIndex++;
          }
          // Pairs key i with value i for each hero. For example, two heroes with counts [2, 0]
          // read keys k0 and k1, then values v0 and v1, and only the first hero gets k0->v0 and
          // k1->v1. If a key repeats, put keeps the later value.
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            List<SkillType> map_key_set = map_key_sets.get(outerIndex);
            List<Integer> map_value_set = map_value_sets.get(outerIndex);
            int map_size = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < map_size; ++inIndex) {
            	e_element.skills.put(map_key_set.get(inIndex), map_value_set.get(inIndex));
			}
            outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          List<Integer> map_sizes = new ArrayList<Integer>();
          for (HeroData e_element : this.heroes) {
            // Items use the same sizes/keys/values scheme, but each value is a struct whose fields
            // are themselves columns.
            e_element.items = new EnumMap<HeroEquipSlot, EquippedItemData>(HeroEquipSlot.class);
            map_sizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
          }
          List<List<HeroEquipSlot>> map_key_sets = new ArrayList<List<HeroEquipSlot>>();
		  int outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_key_sets.add(new ArrayList<HeroEquipSlot>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              int val = PackUtil.unpackInt(reader);
              HeroEquipSlot[] values = HeroEquipSlot.valuesCached();
              // Unknown slot ordinals fall back to HeroEquipSlot.ONE.
              HeroEquipSlot enumVal = HeroEquipSlot.ONE;
              if (val >= 0 && val < values.length) {
                enumVal = values[val];
              }
              map_key_sets.get(outerIndex).add(enumVal);
            }
          	outerIndex++;
          }
          List<List<EquippedItemData>> map_value_sets = new ArrayList<List<EquippedItemData>>();
		  // Opens the block for the item-struct columns, matching the writer.beginBlock emitted
		  // after the item keys; it is closed by the endBlock after enchantMaterialPoints.
		  reader.beginBlock();
		  outerIndex = 0;
          // All EquippedItemData objects are created before any column is read, so each column
          // loop walks heroes and their items in the order the writer used.
          for (HeroData e_element : this.heroes) {
            map_value_sets.add(new ArrayList<EquippedItemData>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              EquippedItemData e_subelement = new EquippedItemData();
          	  map_value_sets.get(outerIndex).add(e_subelement);
          	}
          	outerIndex++;
          }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// ItemType.
              outerIndex = 0;
              for (HeroData e_element : this.heroes) {
                // Item columns are flattened: for each hero in list order, one value per item in
                // the order its slot keys were read.
                for (EquippedItemData e_subelement : map_value_sets.get(outerIndex)) {
                  int val = PackUtil.unpackInt(reader);
                  ItemType[] values = ItemType.valuesCached();
                  ItemType enumVal = ItemType.DEFAULT;
                  if (val >= 0 && val < values.length) {
                    enumVal = values[val];
                  }
                  e_subelement.type = enumVal;
                }
              	outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (EquippedItemData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.stars = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (EquippedItemData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.totalPoints = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (EquippedItemData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.enchantMaterialPoints = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  // Closes the item-struct block before slots are paired with items; it runs even when a
		  // column loop stopped on empty input.
		  reader.endBlock();
          // Same positional pairing as for skills: slot i of a hero maps to the i-th
          // EquippedItemData created for that hero.
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            List<HeroEquipSlot> map_key_set = map_key_sets.get(outerIndex);
            List<EquippedItemData> map_value_set = map_value_sets.get(outerIndex);
            int map_size = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < map_size; ++inIndex) {
            	e_element.items.put(map_key_set.get(inIndex), map_value_set.get(inIndex));
			}
            outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          for (HeroData e_element : this.heroes) {
            e_element.heroNum = PackUtil.unpackInt(reader);
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          List<Integer> map_sizes = new ArrayList<Integer>();
          for (HeroData e_element : this.heroes) {
            // Per-mode battle data follows the item scheme, with GameMode ordinals as keys.
            e_element.modePersistentData = new EnumMap<GameMode, HeroBattleData>(GameMode.class);
            map_sizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
          }
          List<List<GameMode>> map_key_sets = new ArrayList<List<GameMode>>();
		  int outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_key_sets.add(new ArrayList<GameMode>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              int val = PackUtil.unpackInt(reader);
              GameMode[] values = GameMode.valuesCached();
              // Unknown mode ordinals fall back to GameMode.CAMPAIGN.
              GameMode enumVal = GameMode.CAMPAIGN;
              if (val >= 0 && val < values.length) {
                enumVal = values[val];
              }
              map_key_sets.get(outerIndex).add(enumVal);
            }
          	outerIndex++;
          }
          List<List<HeroBattleData>> map_value_sets = new ArrayList<List<HeroBattleData>>();
		  // Block for the HeroBattleData columns, matched by the writer.beginBlock placed after
		  // the GameMode keys.
		  reader.beginBlock();
		  outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_value_sets.add(new ArrayList<HeroBattleData>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              HeroBattleData e_subelement = new HeroBattleData();
          	  map_value_sets.get(outerIndex).add(e_subelement);
          	}
          	outerIndex++;
          }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(32, reader)) {
            case READ:
			// UnitType; the value is read but not stored.
              outerIndex = 0;
              for (HeroData e_element : this.heroes) {
                for (HeroBattleData e_subelement : map_value_sets.get(outerIndex)) {
                  int val = PackUtil.unpackInt(reader);
                  UnitType[] values = UnitType.valuesCached();
                  UnitType enumVal = UnitType.DEFAULT;
                  if (val >= 0 && val < values.length) {
                    enumVal = values[val];
                  }
                }
              	outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (HeroBattleData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.health = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (HeroBattleData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.energy = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          // extra is a map nested inside each battle-data value, so its sizes, keys and values
          // form flat lists across all heroes and all their modes. For example, hero 0 with two
          // modes and hero 1 with one mode give three sizes: indices 0 and 1 for hero 0, and 2 for
          // hero 1.
          List<Integer> _map_sizes = new ArrayList<Integer>();
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (HeroBattleData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.extra = new EnumMap<HeroBattleDataExtraType, String>(HeroBattleDataExtraType.class);
              _map_sizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
            }
          	outerIndex++;
          }
          List<List<HeroBattleDataExtraType>> _map_key_sets = new ArrayList<List<HeroBattleDataExtraType>>();
          // _outerIndex picks the hero's battle-data list, and _innerIndex counts battle-data
          // entries across all heroes. Both restart at zero for each pass so the key, value and
          // pairing passes line up.
          int _outerIndex = 0;
          int _innerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (HeroBattleData e_subelement : map_value_sets.get(_outerIndex)) {
              _map_key_sets.add(new ArrayList<HeroBattleDataExtraType>());
          	  int inSize = _map_sizes.get(_innerIndex).intValue();
          	  for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              	int val = PackUtil.unpackInt(reader);
                HeroBattleDataExtraType[] values = HeroBattleDataExtraType.valuesCached();
                HeroBattleDataExtraType enumVal = HeroBattleDataExtraType.DEFAULT;
              	if (val >= 0 && val < values.length) {
                	enumVal = values[val];
              	}
                _map_key_sets.get(_innerIndex).add(enumVal);
              }
          	  _innerIndex++;
          	}
          	_outerIndex++;
          }
          List<List<String>> _map_value_sets = new ArrayList<List<String>>();
          _outerIndex = 0;
          _innerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (HeroBattleData e_subelement : map_value_sets.get(_outerIndex)) {
              _map_value_sets.add(new ArrayList<String>());
          	  int inSize = _map_sizes.get(_innerIndex).intValue();
          	  for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              	// Extra values are strings, read in the same flat order as their keys.
              	String val = PackUtil.unpackString(reader);
                _map_value_sets.get(_innerIndex).add(val);
              }
          	  _innerIndex++;
          	}
          	_outerIndex++;
          }
          _outerIndex = 0;
          _innerIndex = 0;
          // Builds each extra map by pairing the keys and strings that share the same flat index.
          for (HeroData e_element : this.heroes) {
            for (HeroBattleData e_subelement : map_value_sets.get(_outerIndex)) {
              List<HeroBattleDataExtraType> _map_key_set = _map_key_sets.get(_innerIndex);
              List<String> _map_value_set = _map_value_sets.get(_innerIndex);
              int _map_size = _map_sizes.get(_innerIndex).intValue();
          	  for (int inIndex = 0; inIndex < _map_size; ++inIndex) {
            		e_subelement.extra.put(_map_key_set.get(inIndex), _map_value_set.get(inIndex));
				  }
          	  _innerIndex++;
            }
          	_outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  // Closes the battle-data block; then GameMode keys are paired with their HeroBattleData
		  // by per-hero index.
		  reader.endBlock();
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            List<GameMode> map_key_set = map_key_sets.get(outerIndex);
            List<HeroBattleData> map_value_set = map_value_sets.get(outerIndex);
            int map_size = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < map_size; ++inIndex) {
            	e_element.modePersistentData.put(map_key_set.get(inIndex), map_value_set.get(inIndex));
			}
            outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          for (HeroData e_element : this.heroes) {
            // One boolean per hero, matching packBoolean on the writing side.
            e_element.isMercenary = PackUtil.unpackBoolean(reader);
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          for (HeroData e_element : this.heroes) {
            e_element.isLegendary = PackUtil.unpackBoolean(reader);
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// ItemType.
          for (HeroData e_element : this.heroes) {
            // skin is an ItemType ordinal; unknown values become ItemType.DEFAULT.
            int val = PackUtil.unpackInt(reader);
            ItemType[] values = ItemType.valuesCached();
            ItemType enumVal = ItemType.DEFAULT;
            if (val >= 0 && val < values.length) {
              enumVal = values[val];
            }
            e_element.skin = enumVal;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          // Runes follow the same scheme with RuneEquipSlot keys, and each RuneData value carries
          // its own nested bonuses map.
          List<Integer> map_sizes = new ArrayList<Integer>();
          for (HeroData e_element : this.heroes) {
            e_element.runes = new EnumMap<RuneEquipSlot, RuneData>(RuneEquipSlot.class);
            map_sizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
          }
          List<List<RuneEquipSlot>> map_key_sets = new ArrayList<List<RuneEquipSlot>>();
		  int outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_key_sets.add(new ArrayList<RuneEquipSlot>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              int val = PackUtil.unpackInt(reader);
              RuneEquipSlot[] values = RuneEquipSlot.valuesCached();
              RuneEquipSlot enumVal = RuneEquipSlot.DEFAULT;
              if (val >= 0 && val < values.length) {
                enumVal = values[val];
              }
              map_key_sets.get(outerIndex).add(enumVal);
            }
          	outerIndex++;
          }
          List<List<RuneData>> map_value_sets = new ArrayList<List<RuneData>>();
		  // Block for the RuneData columns; closed by the endBlock after fusionPoints.
		  reader.beginBlock();
		  outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            map_value_sets.add(new ArrayList<RuneData>());
          	int inSize = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              RuneData e_subelement = new RuneData();
          	  map_value_sets.get(outerIndex).add(e_subelement);
          	}
          	outerIndex++;
          }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
              // Rune IDs are packed longs, unlike the other numeric columns, which are ints.
              e_subelement.iD = PackUtil.unpackLong(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// RuneSetType.
              outerIndex = 0;
              for (HeroData e_element : this.heroes) {
                for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
                  int val = PackUtil.unpackInt(reader);
                  RuneSetType[] values = RuneSetType.valuesCached();
                  RuneSetType enumVal = RuneSetType.DEFAULT;
                  if (val >= 0 && val < values.length) {
                    enumVal = values[val];
                  }
                  e_subelement.type = enumVal;
                }
              	outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// RuneEquipSlot.
              outerIndex = 0;
              for (HeroData e_element : this.heroes) {
                for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
                  int val = PackUtil.unpackInt(reader);
                  RuneEquipSlot[] values = RuneEquipSlot.valuesCached();
                  RuneEquipSlot enumVal = RuneEquipSlot.DEFAULT;
                  if (val >= 0 && val < values.length) {
                    enumVal = values[val];
                  }
                  // This slot comes from its own column, separately from the RuneEquipSlot map key
                  // decoded earlier.
                  e_subelement.slot = enumVal;
                }
              	outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// Rarity.
              outerIndex = 0;
              for (HeroData e_element : this.heroes) {
                for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
                  int val = PackUtil.unpackInt(reader);
                  Rarity[] values = Rarity.valuesCached();
                  Rarity enumVal = Rarity.DEFAULT;
                  if (val >= 0 && val < values.length) {
                    enumVal = values[val];
                  }
                  e_subelement.rarity = enumVal;
                }
              	outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// UnitType.
              outerIndex = 0;
              for (HeroData e_element : this.heroes) {
                for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
                  int val = PackUtil.unpackInt(reader);
                  UnitType[] values = UnitType.valuesCached();
                  UnitType enumVal = UnitType.DEFAULT;
                  if (val >= 0 && val < values.length) {
                    enumVal = values[val];
                  }
                  e_subelement.heroRestriction = enumVal;
                }
              	outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.level = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.stars = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          // bonuses is keyed by strings and nested inside each rune, so sizes, keys and values sit
          // in flat lists indexed by _innerIndex across all runes of all heroes, as with extra
          // above.
          List<Integer> _map_sizes = new ArrayList<Integer>();
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
              // A fresh HashMap is made for every rune, even when the count read next is zero.
              e_subelement.bonuses = new HashMap<String, RuneBonusData>(0);
              _map_sizes.add(Integer.valueOf(checkSize(PackUtil.unpackSize(reader), reader)));
            }
          	outerIndex++;
          }
          List<List<String>> _map_key_sets = new ArrayList<List<String>>();
          int _outerIndex = 0;
          int _innerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(_outerIndex)) {
              _map_key_sets.add(new ArrayList<String>());
          	  int inSize = _map_sizes.get(_innerIndex).intValue();
          	  for (int inIndex = 0; inIndex < inSize; ++inIndex) {
              	String val = PackUtil.unpackString(reader);
                _map_key_sets.get(_innerIndex).add(val);
              }
          	  _innerIndex++;
          	}
          	_outerIndex++;
          }
          List<List<RuneBonusData>> _map_value_sets = new ArrayList<List<RuneBonusData>>();
          _outerIndex = 0;
          _innerIndex = 0;
		  // Third nesting level: a block for the RuneBonusData columns, matching the
		  // writer.beginBlock emitted after all bonus keys.
		  reader.beginBlock();
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(_outerIndex)) {
              _map_value_sets.add(new ArrayList<RuneBonusData>());
          	  int inSize = _map_sizes.get(_innerIndex).intValue();
          	  for (int inIndex = 0; inIndex < inSize; ++inIndex) {
                RuneBonusData val = new RuneBonusData();
              	_map_value_sets.get(_innerIndex).add(val);
              }
          	  _innerIndex++;
          	}
          	_outerIndex++;
          }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          // Every bonus column resets both indices so it walks runes in the same order as the size
          // and key passes.
          _outerIndex = 0;
		  _innerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(_outerIndex)) {
              for (RuneBonusData e_subsubelement : _map_value_sets.get(_innerIndex)) {
              	e_subsubelement.statType = PackUtil.unpackString(reader);
			  }
          	  _innerIndex++;
            }
          	_outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
			// RuneBonusType.
              _outerIndex = 0;
		  	  _innerIndex = 0;
              for (HeroData e_element : this.heroes) {
                for (RuneData e_subelement : map_value_sets.get(_outerIndex)) {
                  for (RuneBonusData e_subsubelement : _map_value_sets.get(_innerIndex)) {
                    int val = PackUtil.unpackInt(reader);
                    RuneBonusType[] values = RuneBonusType.valuesCached();
                    RuneBonusType enumVal = RuneBonusType.DEFAULT;
                    if (val >= 0 && val < values.length) {
                      enumVal = values[val];
                    }
                    e_subsubelement.bonusType = enumVal;
                  }
          	      _innerIndex++;
                }
          	    _outerIndex++;
              }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          _outerIndex = 0;
		  _innerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(_outerIndex)) {
              for (RuneBonusData e_subsubelement : _map_value_sets.get(_innerIndex)) {
              	e_subsubelement.subLevel = PackUtil.unpackInt(reader);
			  }
          	  _innerIndex++;
            }
          	_outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  // Closes the bonus block before the pairing pass; fusionPoints follows as the last rune
		  // column, still inside the rune block.
		  reader.endBlock();
		  // outerIndex walks heroes while _innerIndex counts runes across all heroes, matching how
		  // _map_sizes was filled.
		  outerIndex = 0;
		  _innerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
              List<String> _map_key_set = _map_key_sets.get(_innerIndex);
              List<RuneBonusData> _map_value_set = _map_value_sets.get(_innerIndex);
              int _map_size = _map_sizes.get(_innerIndex).intValue();
          	  for (int inIndex = 0; inIndex < _map_size; ++inIndex) {
            	e_subelement.bonuses.put(_map_key_set.get(inIndex), _map_value_set.get(inIndex));
				}
              _innerIndex++;
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  
		  while (true) {
		    if (reader.available() == 0) {
		  	  break;
		    }
          switch (shouldReadNext(16, reader)) {
            case READ:
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            for (RuneData e_subelement : map_value_sets.get(outerIndex)) {
              e_subelement.fusionPoints = PackUtil.unpackInt(reader);
            }
          	outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  // Closes the rune block opened before the rune columns.
		  reader.endBlock();
          outerIndex = 0;
          for (HeroData e_element : this.heroes) {
            List<RuneEquipSlot> map_key_set = map_key_sets.get(outerIndex);
            List<RuneData> map_value_set = map_value_sets.get(outerIndex);
            int map_size = map_sizes.get(outerIndex).intValue();
          	for (int inIndex = 0; inIndex < map_size; ++inIndex) {
            	e_element.runes.put(map_key_set.get(inIndex), map_value_set.get(inIndex));
			}
            outerIndex++;
          }
              break;
            case ABORT:
              return false;
          }
          break;
        }
		  // Closes the heroes block opened right after the hero count; after this, innerRead moves
		  // on to the tier.
		  reader.endBlock();
              break;
            case ABORT:
              return false;
          }
          break;
        }

		return true;
	}

	/**
	 * For example, with 10 bytes left, sizes 12 or -1 throw IOException while 0 and 10 pass, so a
	 * corrupt count cannot size a large list before any element is read.
	 */
	private static int checkSize(int size, MessageReader reader) throws IOException {
		// Every element occupies at least one byte of the remaining input.
		if (size < 0 || size > reader.available()) {
			throw new IOException("Invalid collection size " + size);
		}
		return size;
	}

	/**
	 * Reads the older layout, in which a packed int 42 precedes each field instead of a tag byte.
	 * With skipFirstIntVal true the first marker counts as consumed. With false it must be present
	 * and equal 42, or nothing is read. After each field, a missing or different marker ends the
	 * read and later fields keep their defaults.
	 */
	public void innerReadV1(MessageReader reader, boolean skipFirstIntVal) throws IOException {
	  // The || short-circuits, so no marker is unpacked when the caller already consumed it; the
	  // available check stops an empty stream from being unpacked.
	  if (skipFirstIntVal || (reader.available() != 0 && PackUtil.unpackInt(reader) == 42)) {
	    this.defendingUserID = PackUtil.unpackLong(reader);

	    // Running out of input right after the ID ends the read here, leaving heroes and tier at
	    // their defaults.
	    if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
	      return;
	    }
		// In this layout the hero count is a packed int followed by each hero's own data, one hero
		// after another rather than in columns.
		int collectionSize = checkSize(PackUtil.unpackInt(reader), reader);
        this.heroes = new ArrayList<HeroData>(collectionSize);
        for (int i = 0; i < collectionSize; ++i) {
        	HeroData e_element = new HeroData();
        	// Each hero decodes itself, with false passed as its skip flag, unlike the true the
        	// constructor passes for this message.
        	e_element.innerReadV1(reader, false);
        	this.heroes.add(e_element);
        }

	    if (reader.available() == 0 || PackUtil.unpackInt(reader) != 42) {
	      return;
	    }
		// The tier is decoded by ordinal with the same DEFAULT fallback as in innerRead.
		int val = PackUtil.unpackInt(reader);
        ArenaTier[] values = ArenaTier.valuesCached();
        ArenaTier enumVal = ArenaTier.DEFAULT;
        if (val >= 0 && val < values.length) {
          enumVal = values[val];
        }
        this.tier = enumVal;

	  }
	}

	/**
	 * Heroes are printed through the List's toString, so each element's own toString decides how a
	 * hero appears.
	 */
	@Override
	public String toString()
	{
      StringBuilder builder = new StringBuilder();
	  builder.append("StartArenaAttackResponse [");
	  builder.append("defendingUserID=").append(this.defendingUserID);
	  builder.append(", heroes=").append(this.heroes);
	  builder.append(", tier=").append(this.tier);
	  builder.append("]");
      return builder.toString();
	}

	/**
	 * Writes the tagged layout innerRead consumes: the byte 16 before each field and heroes column
	 * by column. Every enum field and map value must be non-null, since ordinal(), intValue() and
	 * field access are called on them. The block calls must stay balanced and in the same places
	 * as the reader's beginBlock/endBlock calls.
	 */
	public void writeData(BufferWriter writer) throws IOException
	{
	  // The tag checked by innerRead's first shouldReadNext(16, ...).
	  writer.write(16);
	  
	  PackUtil.packLong(writer, this.defendingUserID.longValue());
	  
	  writer.write(16);
	  writer.beginBlock();
	  // The count is written inside the heroes block, matching the reader's beginBlock followed by
	  // unpackSize.
	  PackUtil.packInt(writer, this.heroes.size());
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.type.ordinal());
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.rarity.ordinal());
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.level);
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.eXP);
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.stars);
      }
	  
	  // Each map is written as all counts, then all keys, then all values, and each pass runs over
	  // every hero in list order.
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
	  	PackUtil.packInt(writer, e_element.skills.size());
	  }
	  // Records the key order used while writing keys so the values pass emits values in that same
	  // order, which the reader relies on to pair them by position. The recorded list is looked up
	  // with the map itself as the HashMap key.
	  Map<Map<SkillType, Integer>, List<SkillType>> map_key_sets = new HashMap<Map<SkillType, Integer>, List<SkillType>>();
	  for (HeroData e_element : this.heroes) {
        map_key_sets.put(e_element.skills, new ArrayList<SkillType>());
		for (SkillType it : e_element.skills.keySet()) {
	  	  PackUtil.packInt(writer, it.ordinal());
	  	  map_key_sets.get(e_element.skills).add(it);
	  	}
	  }
	  // Values follow the recorded key order, one int per key.
	  for (HeroData e_element : this.heroes) {
        for (SkillType mapKey : map_key_sets.get(e_element.skills)) {
          PackUtil.packInt(writer, e_element.skills.get(mapKey).intValue());
	    }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
	  	PackUtil.packInt(writer, e_element.items.size());
	  }
	  Map<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> map2_key_sets = new HashMap<Map<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>>();
	  for (HeroData e_element : this.heroes) {
        map2_key_sets.put(e_element.items, new ArrayList<HeroEquipSlot>());
		for (HeroEquipSlot it : e_element.items.keySet()) {
	  	  PackUtil.packInt(writer, it.ordinal());
	  	  map2_key_sets.get(e_element.items).add(it);
	  	}
	  }
	  // Opens the item-struct block after the keys, matching the reader's beginBlock before it
	  // creates EquippedItemData objects.
	  writer.beginBlock();
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (HeroEquipSlot mapKey : map2_key_sets.get(e_element.items)) {
      	  PackUtil.packInt(writer, e_element.items.get(mapKey).type.ordinal());
      	}
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (HeroEquipSlot mapKey : map2_key_sets.get(e_element.items)) {
          PackUtil.packInt(writer, e_element.items.get(mapKey).stars);
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (HeroEquipSlot mapKey : map2_key_sets.get(e_element.items)) {
          PackUtil.packInt(writer, e_element.items.get(mapKey).totalPoints);
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (HeroEquipSlot mapKey : map2_key_sets.get(e_element.items)) {
          PackUtil.packInt(writer, e_element.items.get(mapKey).enchantMaterialPoints);
        }
	  }
	  // Closes the item-struct block; heroNum follows outside it.
	  writer.endBlock();
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.heroNum);
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
	  	PackUtil.packInt(writer, e_element.modePersistentData.size());
	  }
	  Map<Map<GameMode, HeroBattleData>, List<GameMode>> map3_key_sets = new HashMap<Map<GameMode, HeroBattleData>, List<GameMode>>();
	  for (HeroData e_element : this.heroes) {
        map3_key_sets.put(e_element.modePersistentData, new ArrayList<GameMode>());
		for (GameMode it : e_element.modePersistentData.keySet()) {
	  	  PackUtil.packInt(writer, it.ordinal());
	  	  map3_key_sets.get(e_element.modePersistentData).add(it);
	  	}
	  }
	  // Opens the battle-data block, matching the reader's beginBlock after the GameMode keys.
	  writer.beginBlock();
	  writer.write(32);
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (GameMode mapKey : map3_key_sets.get(e_element.modePersistentData)) {
          PackUtil.packInt(writer, e_element.modePersistentData.get(mapKey).health);
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (GameMode mapKey : map3_key_sets.get(e_element.modePersistentData)) {
          PackUtil.packInt(writer, e_element.modePersistentData.get(mapKey).energy);
        }
	  }
	  
	  // Nested extra maps are written as counts for every battle-data entry of every hero, then
	  // their keys, then their string values, all in flat hero-then-mode order.
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (GameMode mapKey : map3_key_sets.get(e_element.modePersistentData)) {
	  	  PackUtil.packInt(writer, e_element.modePersistentData.get(mapKey).extra.size());
	  	}
	  }
	  Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> map4_key_sets = new HashMap<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>>();
	  for (HeroData e_element : this.heroes) {
        for (GameMode mapKey : map3_key_sets.get(e_element.modePersistentData)) {
          HeroBattleData innerElement = e_element.modePersistentData.get(mapKey);
          map4_key_sets.put(innerElement.extra, new ArrayList<HeroBattleDataExtraType>());
		  for (HeroBattleDataExtraType it : innerElement.extra.keySet()) {
	  	    PackUtil.packInt(writer, it.ordinal());
	  	    map4_key_sets.get(innerElement.extra).add(it);
	  	  }
	  	}
	  }
	  for (HeroData e_element : this.heroes) {
        for (GameMode mapKey : map3_key_sets.get(e_element.modePersistentData)) {
          HeroBattleData innerElement = e_element.modePersistentData.get(mapKey);
      	  for (HeroBattleDataExtraType mapKey4 : map4_key_sets.get(innerElement.extra)) {
      	  	PackUtil.packString(writer, innerElement.extra.get(mapKey4));
	  	  }
        }
	  }
	  // Closes the battle-data block.
	  writer.endBlock();
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packBoolean(writer, e_element.isMercenary);
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packBoolean(writer, e_element.isLegendary);
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        PackUtil.packInt(writer, e_element.skin.ordinal());
      }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
	  	PackUtil.packInt(writer, e_element.runes.size());
	  }
	  Map<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> map5_key_sets = new HashMap<Map<RuneEquipSlot, RuneData>, List<RuneEquipSlot>>();
	  for (HeroData e_element : this.heroes) {
        map5_key_sets.put(e_element.runes, new ArrayList<RuneEquipSlot>());
		for (RuneEquipSlot it : e_element.runes.keySet()) {
	  	  PackUtil.packInt(writer, it.ordinal());
	  	  map5_key_sets.get(e_element.runes).add(it);
	  	}
	  }
	  // Opens the rune block. The rune columns below follow the reader's order: iD, type, slot,
	  // rarity, heroRestriction, level, stars, bonuses, fusionPoints.
	  writer.beginBlock();
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
      	  // Written as longs to match unpackLong on the reading side.
      	  PackUtil.packLong(writer, e_element.runes.get(mapKey).iD);
      	}
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
      	  PackUtil.packInt(writer, e_element.runes.get(mapKey).type.ordinal());
      	}
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
      	  PackUtil.packInt(writer, e_element.runes.get(mapKey).slot.ordinal());
      	}
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
      	  PackUtil.packInt(writer, e_element.runes.get(mapKey).rarity.ordinal());
      	}
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
      	  PackUtil.packInt(writer, e_element.runes.get(mapKey).heroRestriction.ordinal());
      	}
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          PackUtil.packInt(writer, e_element.runes.get(mapKey).level);
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          PackUtil.packInt(writer, e_element.runes.get(mapKey).stars);
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
	  	  PackUtil.packInt(writer, e_element.runes.get(mapKey).bonuses.size());
	  	}
	  }
	  // Bonus keys are strings written with packString, and their order is recorded per bonuses
	  // map as for the other maps.
	  Map<Map<String, RuneBonusData>, List<String>> map6_key_sets = new HashMap<Map<String, RuneBonusData>, List<String>>();
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          RuneData innerElement = e_element.runes.get(mapKey);
          map6_key_sets.put(innerElement.bonuses, new ArrayList<String>());
		  for (String it : innerElement.bonuses.keySet()) {
	  	    PackUtil.packString(writer, it);
	  	    map6_key_sets.get(innerElement.bonuses).add(it);
	  	  }
	  	}
	  }
	  // Opens the bonus block nested inside the rune block, matching the reader's beginBlock after
	  // the bonus keys.
	  writer.beginBlock();
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          RuneData innerElement = e_element.runes.get(mapKey);
      	  for (String mapKey6 : map6_key_sets.get(innerElement.bonuses)) {
      	  	PackUtil.packString(writer, innerElement.bonuses.get(mapKey6).statType);
	  	  }
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          RuneData innerElement = e_element.runes.get(mapKey);
      	  for (String mapKey6 : map6_key_sets.get(innerElement.bonuses)) {
      	  	PackUtil.packInt(writer, innerElement.bonuses.get(mapKey6).bonusType.ordinal());
	  	  }
        }
	  }
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          RuneData innerElement = e_element.runes.get(mapKey);
      	  for (String mapKey6 : map6_key_sets.get(innerElement.bonuses)) {
      	  	PackUtil.packInt(writer, innerElement.bonuses.get(mapKey6).subLevel);
	  	  }
        }
	  }
	  // Closes the bonus block; fusionPoints is still inside the rune block.
	  writer.endBlock();
	  
	  writer.write(16);
	  for (HeroData e_element : this.heroes) {
        for (RuneEquipSlot mapKey : map5_key_sets.get(e_element.runes)) {
          PackUtil.packInt(writer, e_element.runes.get(mapKey).fusionPoints);
        }
	  }
	  // Closes the rune block.
	  writer.endBlock();
	  // Closes the heroes block opened before the hero count, so the tier is written outside it.
	  writer.endBlock();
	  
	  // The tier is the last tagged field.
	  writer.write(16);
	  
	  PackUtil.packInt(writer, this.tier.ordinal());
	  
	}

	/**
	 * Writes the older layout read by innerReadV1: a packed int 42 before the user ID, before the
	 * hero count and before the tier. Each hero is written whole by its own writeDataV1 rather
	 * than column by column.
	 */
	public void writeDataV1(BufferWriter writer) throws IOException
	{
	  PackUtil.packInt(writer, 42);
	  
	  PackUtil.packLong(writer, this.defendingUserID.longValue());
	  
	  PackUtil.packInt(writer, 42);
	  PackUtil.packInt(writer, this.heroes.size());

	  // Heroes follow the count directly, in list order, with no marker written here between them.
	  for (HeroData e_element : this.heroes) {
        e_element.writeDataV1(writer);
      }
	  
	  PackUtil.packInt(writer, 42);
	  PackUtil.packInt(writer, this.tier.ordinal());
	  
	}

}
