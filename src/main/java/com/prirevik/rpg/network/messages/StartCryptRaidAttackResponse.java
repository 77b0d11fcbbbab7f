/*
 * Holds a rank, a stage and a list of HeroData, and converts them to and from two binary layouts.
 * The reading constructor looks at the first byte and sends the reader either to innerReadV1 for
 * the legacy layout or to innerRead for the tagged layout; writeDataV1 and writeData produce the
 * matching output. In the tagged layout each hero field is sent as one column covering all heroes
 * in list order. Nested maps are flattened into a count column, a key column and value columns,
 * and struct values sit inside beginBlock/endBlock pairs. Because of this, writeData and
 * innerReadFieldHeroes must visit fields, blocks and heroes in exactly the same order. The read
 * methods fill this object's fields in place and stop early when shouldReadNext returns ABORT.
 */
package com.prirevik.rpg.network.messages;

import com.prirevik.grunt.translate.io.BufferWriter;
import com.prirevik.grunt.translate.io.MessageReader;
import com.prirevik.grunt.translate.NetworkMessage;
import com.prirevik.grunt.translate.GruntVersion;
import com.prirevik.grunt.translate.ReadAction;
import com.prirevik.common.serialization.PackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends NetworkMessage so the framework's reader and writer hooks (innerRead, writeData and
 * their V1 forms) drive the conversion of the three public fields below.
 */
public class StartCryptRaidAttackResponse extends NetworkMessage {
    /**
     * Passed to both superclass constructors and returned by getFullName_Static, so every instance
     * and the static accessor report the same name.
     */
    private static final String FULL_NAME = "StartCryptRaidAttackResponse1";
    /**
     * Replaced with a new list, never appended to, whenever a heroes field is decoded. writeData
     * calls size() and iterates it, so it must be non-null when written, and every HeroData in it
     * must have the boxed and map fields that writeData reads set.
     */
    public List<HeroData> heroes;
    /**
     * Starts at 0 and keeps its value when the field is absent from the input. writeData and
     * writeDataV1 unbox it with intValue(), so it must not be null when the message is written.
     */
    public Integer        rank = 0;
    /**
     * Same rules as rank: defaults to 0, is kept when absent, and must be non-null before either
     * write method runs.
     */
    public Integer        stage = 0;

    /**
     * Builds an outgoing message with rank 0, stage 0 and no heroes; callers fill the public
     * fields before writing.
     */
    public StartCryptRaidAttackResponse() {
        super(FULL_NAME);
        this.heroes = new ArrayList(0);
    }

    /**
     * Decodes a message body from the reader. The first byte selects the layout, and all fields
     * start from the same defaults as the no-argument constructor. Fields the body does not supply
     * keep those defaults.
     */
    public StartCryptRaidAttackResponse(MessageReader r) throws IOException {
        super(FULL_NAME, r);
        this.heroes = new ArrayList(0);
        // An empty body is not an error: it is treated as the legacy format with rank 0, stage 0
        // and an empty hero list.
        if (r.available() == 0) {
            setVersion(GruntVersion.V1);
        } else {
            // 42 followed by three zero bytes marks the legacy format, 43 the current one
            int marker = r.read();
            switch (marker) {
                case 42:
                    // The three reads are joined with && and evaluated left to right, so they stop
                    // at the first non-zero byte. A mismatch therefore consumes one to three bytes
                    // and leaves the body unread, with no version set and every field at its
                    // default.
                    if ((r.read() == 0) && (r.read() == 0) && (r.read() == 0)) {
                        setVersion(GruntVersion.V1);
                        
                        // Passing true tells innerReadV1 that the tag before rank has already been
                        // consumed by this marker check, so it reads the rank value straight away
                        // instead of expecting another 42.
                        innerReadV1(r, true);
                    }
                    break;
                case 43:
                    // The boolean result is ignored. An ABORT just leaves the fields after the
                    // point of abort at their defaults, and this branch does not call setVersion.
                    innerRead(r);
                    break;
                // Any other first byte ends construction with an unchecked RuntimeException rather
                // than an IOException, so a caller that catches only IOException will see it
                // propagate.
                default: throw new RuntimeException("Incompatable grunt version '" + marker + "'");
            }
        }
    }

    /**
     * Returns the same constant the constructors hand to the superclass, so the name is available
     * without building an instance.
     */
    public static String getFullName_Static() {
        return FULL_NAME;
    }

    /**
     * Reads rank, stage and then the heroes structure, in the order writeData emits them. Each
     * field is read only while the reader has bytes left and shouldReadNext(16, r) returns READ.
     * An exhausted reader simply leaves the remaining fields unchanged, which lets a shorter body
     * decode. Returns false as soon as any ABORT is seen and true otherwise.
     */
    protected boolean innerRead(MessageReader r) throws IOException {
        if (r.available() != 0) {
          // 16 is the tag writeData writes before every field. On READ the packed value follows,
          // and on ABORT decoding stops. The switch has no branch for any other action, so rank
          // keeps its current value in that case.
          ReadAction action = shouldReadNext(16, r);
          switch (action) {
            case READ:
              this.rank = PackUtil.unpackInt(r);
              break;
            case ABORT:
              return false;
          }
        }
        if (r.available() != 0) {
          // Same pattern as rank: stage is read only on READ and keeps its current value
          // otherwise.
          ReadAction action = shouldReadNext(16, r);
          switch (action) {
            case READ:
              this.stage = PackUtil.unpackInt(r);
              break;
            case ABORT:
              return false;
          }
        }
        // Equivalent to returning innerReadFieldHeroes' result directly: true when the heroes part
        // finished or was absent, false on ABORT.
        if (innerReadFieldHeroes(r)) return true;
        return false;
    }

    /**
     * Decodes the heroes list from a columnar layout. It first creates one empty HeroData per
     * announced hero. Each later column then fills one field for every hero, or for every entry of
     * a per-hero map, walking the list in index order. Returns false at the first ABORT at any
     * nesting depth, leaving the heroes only partly filled, and returns true otherwise.
     */
    protected boolean innerReadFieldHeroes(MessageReader r) throws IOException {
        if (r.available() != 0) {
          ReadAction action = shouldReadNext(16, r);
          switch (action) {
            case READ:
              // Opens the block that wraps the whole heroes structure, matching writeData's
              // beginBlock right after the heroes tag. It is closed by the endBlock at the end of
              // this READ case.
              r.beginBlock();
              {
                // The hero count comes first. Every later plain column then holds exactly one
                // value per hero, so a count of 3 means, for example, that the type column carries
                // three ids, the first belonging to heroes.get(0).
                int heroes$size = PackUtil.unpackSize(r);
                // Heroes are created empty before any field is read, so each column below can walk
                // the same list in the writer's order and fill one attribute of each hero in turn.
                this.heroes = new ArrayList(heroes$size);
                List<HeroData> traverser$heroes = this.heroes;
                int traverser$i;
                HeroData traverser$i$e;
                for (traverser$i = 0; traverser$i < heroes$size; traverser$i++) {
                  traverser$i$e = new HeroData();
                  traverser$heroes.add(traverser$i$e);
                }
                // Each column is optional. When the reader has run out, this column and all later
                // ones are skipped, and the heroes keep whatever new HeroData sets by default.
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        int type$id = PackUtil.unpackInt(r);
                        // The id is an enum ordinal. Any value outside 0 to length-1 maps to
                        // UnitType.DEFAULT instead of throwing: for example, -1, or 5 when
                        // UnitType has five values.
                        heroes$value.type = (type$id >= 0 && type$id < UnitType.valuesCached().length) ? UnitType.valuesCached()[type$id] : UnitType.DEFAULT;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        int rarity$id = PackUtil.unpackInt(r);
                        // Same ordinal decoding as type, with Rarity.DEFAULT for out-of-range ids.
                        heroes$value.rarity = (rarity$id >= 0 && rarity$id < Rarity.valuesCached().length) ? Rarity.valuesCached()[rarity$id] : Rarity.DEFAULT;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                // Plain int columns such as level, eXP and stars carry one packed int per hero, in
                // list order, with no range check.
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.level = PackUtil.unpackInt(r);
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.eXP = PackUtil.unpackInt(r);
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.stars = PackUtil.unpackInt(r);
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      // The skills map is sent as three columns: first every hero's entry count,
                      // then all keys hero by hero, then all values in the same order. Each hero
                      // gets a fresh EnumMap here, which replaces any earlier map.
                      List<Integer> skills$size = new ArrayList();
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.skills = new EnumMap(SkillType.class);
                        skills$size.add(Integer.valueOf(PackUtil.unpackSize(r)));
                      }
                      List<List<SkillType>> skills$keyArraysArr = new ArrayList();
                      // Keys are read using the counts saved above. For example, counts [2, 0, 1]
                      // read three ids in total: two for hero 0, none for hero 1 and one for hero
                      // 2.
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        skills$keyArraysArr.add(new ArrayList());
                        int skills$keyArraySize = ((Integer)skills$size.get(heroes$value)).intValue();
                        for (int skills$keyArrayIndex = 0; skills$keyArrayIndex < skills$keyArraySize; skills$keyArrayIndex++) {
                          int skills$id = PackUtil.unpackInt(r);
                          // Out-of-range skill ids become SkillType.DEFAULT, so several unknown
                          // ids for one hero all map to the same key.
                          skills$keyArraysArr.get(heroes$value).add((skills$id >= 0 && skills$id < SkillType.valuesCached().length) ? SkillType.valuesCached()[skills$id] : SkillType.DEFAULT);
                        }
                      }
                      // Values are read only after every key of every hero, so their number and
                      // order must match the key pass exactly. A value read out of step would pair
                      // with the wrong key.
                      List<List<Integer>> skills$valueArraysArr = new ArrayList();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        skills$valueArraysArr.add(new ArrayList());
                        int skills$keyArraySize = ((Integer)skills$size.get(heroes$value)).intValue();
                        for (int skills$keyArrayIndex = 0; skills$keyArrayIndex < skills$keyArraySize; skills$keyArrayIndex++) {
                          Integer skills$value = Integer.valueOf(PackUtil.unpackInt(r));
                          skills$valueArraysArr.get(heroes$value).add(skills$value);
                        }
                      }
                      // Joins the i-th key with the i-th value for each hero. EnumMap.put replaces
                      // an existing key, so a repeated skill keeps only its later value, and a
                      // hero's map can end up smaller than its sent count.
                      int heroes$i = 0;
                      for (HeroData heroes$value : this.heroes) {
                        List<SkillType> skills$keyArray = (List)skills$keyArraysArr.get(heroes$i);
                        List<Integer> skills$valueArray = (List)skills$valueArraysArr.get(heroes$i);
                        int skills$keyArraySize = ((Integer)skills$size.get(heroes$i)).intValue();
                        for (int skills$i = 0; skills$i < skills$keyArraySize; skills$i++) {
                          heroes$value.skills.put(skills$keyArray.get(skills$i), skills$valueArray.get(skills$i));
                        }
                        heroes$i++;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      // The items map uses the same count, key and value column scheme as skills,
                      // except that its values are EquippedItemData structs whose fields arrive as
                      // separate columns inside a nested block.
                      List<Integer> items$size = new ArrayList();
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.items = new EnumMap(HeroEquipSlot.class);
                        items$size.add(Integer.valueOf(PackUtil.unpackSize(r)));
                      }
                      List<List<HeroEquipSlot>> items$keyArraysArr = new ArrayList();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        items$keyArraysArr.add(new ArrayList());
                        int items$keyArraySize = ((Integer)items$size.get(heroes$value)).intValue();
                        for (int items$keyArrayIndex = 0; items$keyArrayIndex < items$keyArraySize; items$keyArrayIndex++) {
                          int items$id = PackUtil.unpackInt(r);
                          // Unlike most enums in this method, an out-of-range slot id falls back
                          // to HeroEquipSlot.ONE, not to a DEFAULT constant.
                          items$keyArraysArr.get(heroes$value).add((items$id >= 0 && items$id < HeroEquipSlot.valuesCached().length) ? HeroEquipSlot.valuesCached()[items$id] : HeroEquipSlot.ONE);
                        }
                      }
                      List<List<EquippedItemData>> items$valueArraysArr = new ArrayList();
                      // The nested block for item structs starts after the slot column, which
                      // mirrors writeData calling beginBlock only after it has written all slot
                      // ids.
                      r.beginBlock();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        items$valueArraysArr.add(new ArrayList());
                        int items$keyArraySize = ((Integer)items$size.get(heroes$value)).intValue();
                        for (int items$keyArrayIndex = 0; items$keyArrayIndex < items$keyArraySize; items$keyArrayIndex++) {
                          // Item objects are created first, grouped per hero, so each following
                          // column can set one attribute on every item. The items are visited hero
                          // by hero, and within a hero in key order.
                          EquippedItemData items$value = new EquippedItemData();
                          items$valueArraysArr.get(heroes$value).add(items$value);
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            // heroes$i1 selects the hero's item list. The loop variable
                            // heroes$value is not used, and the outer loop only keeps the index in
                            // step with the hero count.
                            int heroes$i1 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (EquippedItemData items$value : items$valueArraysArr.get(heroes$i1)) {
                                int type$id = PackUtil.unpackInt(r);
                                items$value.type = (type$id >= 0 && type$id < ItemType.valuesCached().length) ? ItemType.valuesCached()[type$id] : ItemType.DEFAULT;
                              }
                              heroes$i1++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i1 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (EquippedItemData items$value : items$valueArraysArr.get(heroes$i1)) {
                                items$value.stars = PackUtil.unpackInt(r);
                              }
                              heroes$i1++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i1 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (EquippedItemData items$value : items$valueArraysArr.get(heroes$i1)) {
                                items$value.totalPoints = PackUtil.unpackInt(r);
                              }
                              heroes$i1++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i1 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (EquippedItemData items$value : items$valueArraysArr.get(heroes$i1)) {
                                items$value.enchantMaterialPoints = PackUtil.unpackInt(r);
                              }
                              heroes$i1++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      // Closes the item block before the items are paired with slots, matching
                      // writeData's endBlock after the enchantMaterialPoints column.
                      r.endBlock();
                      // Joins each slot with the struct at the same position. A repeated slot
                      // keeps only the later item.
                      int heroes$i1 = 0;
                      for (HeroData heroes$value : this.heroes) {
                        List<HeroEquipSlot> items$keyArray = (List)items$keyArraysArr.get(heroes$i1);
                        List<EquippedItemData> items$valueArray = (List)items$valueArraysArr.get(heroes$i1);
                        int items$keyArraySize = ((Integer)items$size.get(heroes$i1)).intValue();
                        for (int items$i = 0; items$i < items$keyArraySize; items$i++) {
                          heroes$value.items.put(items$keyArray.get(items$i), items$valueArray.get(items$i));
                        }
                        heroes$i1++;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        // heroNum is a plain int column, one value per hero.
                        heroes$value.heroNum = PackUtil.unpackInt(r);
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      // modePersistentData follows the same map scheme, with GameMode keys and
                      // HeroBattleData struct values whose fields are read column by column inside
                      // another nested block.
                      List<Integer> modePersistentData$size = new ArrayList();
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.modePersistentData = new EnumMap(GameMode.class);
                        modePersistentData$size.add(Integer.valueOf(PackUtil.unpackSize(r)));
                      }
                      List<List<GameMode>> modePersistentData$keyArraysArr = new ArrayList();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        modePersistentData$keyArraysArr.add(new ArrayList());
                        int modePersistentData$keyArraySize = ((Integer)modePersistentData$size.get(heroes$value)).intValue();
                        for (int modePersistentData$keyArrayIndex = 0; modePersistentData$keyArrayIndex < modePersistentData$keyArraySize; modePersistentData$keyArrayIndex++) {
                          int modePersistentData$id = PackUtil.unpackInt(r);
                          // Out-of-range mode ids fall back to GameMode.CAMPAIGN, so two unknown
                          // ids for one hero collapse into one key when the map is built.
                          modePersistentData$keyArraysArr.get(heroes$value).add((modePersistentData$id >= 0 && modePersistentData$id < GameMode.valuesCached().length) ? GameMode.valuesCached()[modePersistentData$id] : GameMode.CAMPAIGN);
                        }
                      }
                      List<List<HeroBattleData>> modePersistentData$valueArraysArr = new ArrayList();
                      // Opens the HeroBattleData block after the mode key column, as writeData
                      // does.
                      r.beginBlock();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        modePersistentData$valueArraysArr.add(new ArrayList());
                        int modePersistentData$keyArraySize = ((Integer)modePersistentData$size.get(heroes$value)).intValue();
                        for (int modePersistentData$keyArrayIndex = 0; modePersistentData$keyArrayIndex < modePersistentData$keyArraySize; modePersistentData$keyArrayIndex++) {
                          HeroBattleData modePersistentData$value = new HeroBattleData();
                          modePersistentData$valueArraysArr.get(heroes$value).add(modePersistentData$value);
                        }
                      }
                      UnitType discardedType = UnitType.DEFAULT;
                      if (r.available() != 0) {
                        action = shouldReadNext(32, r);
                        switch (action) {
                          case READ:
                            // one unit type id per entry is still read, but its value is not kept
                            int heroes$i2 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(heroes$i2)) {
                                int discarded$id = PackUtil.unpackInt(r);
                                if (discarded$id >= 0 && discarded$id < UnitType.valuesCached().length) {
                                  UnitType.valuesCached();
                                  continue;
                                }
                                UnitType discardedDefault = UnitType.DEFAULT;
                              }
                              heroes$i2++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i2 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(heroes$i2)) {
                                // health and energy are read one int per map entry, flattened hero
                                // by hero and then in the order of that hero's mode keys.
                                modePersistentData$value.health = PackUtil.unpackInt(r);
                              }
                              heroes$i2++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i2 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(heroes$i2)) {
                                modePersistentData$value.energy = PackUtil.unpackInt(r);
                              }
                              heroes$i2++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            // The extra maps sit one level deeper: each HeroBattleData entry has
                            // its own map. The count column therefore holds one count per entry
                            // across all heroes, flattened first by hero and then by entry. For
                            // example, if hero 0 has two modes and hero 1 has one, extra$size
                            // holds three counts.
                            List<Integer> extra$size = new ArrayList();
                            for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(heroes$value)) {
                                modePersistentData$value.extra = new EnumMap(HeroBattleDataExtraType.class);
                                extra$size.add(Integer.valueOf(PackUtil.unpackSize(r)));
                              }
                            }
                            List<List<HeroBattleDataExtraType>> extra$keyArraysArr = new ArrayList();
                            // modePersistentData$i4 selects a hero's entry list, while
                            // modePersistentData$i6 runs across all entries of all heroes and
                            // indexes the flattened count and key lists. Both must advance exactly
                            // as they did in the count pass.
                            int modePersistentData$i4 = 0;
                            int modePersistentData$i6 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(modePersistentData$i4)) {
                                extra$keyArraysArr.add(new ArrayList());
                                int extra$keyArraySize = ((Integer)extra$size.get(modePersistentData$i6)).intValue();
                                for (int extra$keyArrayIndex = 0; extra$keyArrayIndex < extra$keyArraySize; extra$keyArrayIndex++) {
                                  int extra$id = PackUtil.unpackInt(r);
                                  // Out-of-range extra ids become HeroBattleDataExtraType.DEFAULT.
                                  extra$keyArraysArr.get(modePersistentData$i6).add((extra$id >= 0 && extra$id < HeroBattleDataExtraType.valuesCached().length) ? HeroBattleDataExtraType.valuesCached()[extra$id] : HeroBattleDataExtraType.DEFAULT);
                                }
                                modePersistentData$i6++;
                              }
                              modePersistentData$i4++;
                            }
                            List<List<String>> extra$valueArraysArr = new ArrayList();
                            // The value pass repeats the same two-counter walk, with heroes$i3 for
                            // the hero and heroes$i5 for the flattened entry, and reads one string
                            // per key.
                            int heroes$i3 = 0;
                            int heroes$i5 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(heroes$i3)) {
                                extra$valueArraysArr.add(new ArrayList());
                                int extra$keyArraySize = ((Integer)extra$size.get(heroes$i5)).intValue();
                                for (int extra$keyArrayIndex = 0; extra$keyArrayIndex < extra$keyArraySize; extra$keyArrayIndex++) {
                                  String extra$value = PackUtil.unpackString(r);
                                  extra$valueArraysArr.get(heroes$i5).add(extra$value);
                                }
                                heroes$i5++;
                              }
                              heroes$i3++;
                            }
                            // Joins keys with string values per entry. Each extra map was created
                            // as an EnumMap in the count pass, so a repeated key keeps its later
                            // string.
                            int heroes$i6 = 0;
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (HeroBattleData modePersistentData$value : modePersistentData$valueArraysArr.get(heroes$i6)) {
                                List<HeroBattleDataExtraType> extra$keyArray = (List)extra$keyArraysArr.get(heroes$i7);
                                List<String> extra$valueArray = (List)extra$valueArraysArr.get(heroes$i7);
                                int extra$keyArraySize = ((Integer)extra$size.get(heroes$i7)).intValue();
                                for (int extra$i = 0; extra$i < extra$keyArraySize; extra$i++) {
                                  modePersistentData$value.extra.put(extra$keyArray.get(extra$i), extra$valueArray.get(extra$i));
                                }
                                heroes$i7++;
                              }
                              heroes$i6++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      // Closes the HeroBattleData block; the extra maps are already complete at
                      // this point.
                      r.endBlock();
                      // Joins each GameMode key with its HeroBattleData, using the per-hero lists
                      // built before the block.
                      int heroes$i4 = 0;
                      for (HeroData heroes$value : this.heroes) {
                        List<GameMode> modePersistentData$keyArray = (List)modePersistentData$keyArraysArr.get(heroes$i4);
                        List<HeroBattleData> modePersistentData$valueArray = (List)modePersistentData$valueArraysArr.get(heroes$i4);
                        int modePersistentData$keyArraySize = ((Integer)modePersistentData$size.get(heroes$i4)).intValue();
                        for (int modePersistentData$i = 0; modePersistentData$i < modePersistentData$keyArraySize; modePersistentData$i++) {
                          heroes$value.modePersistentData.put(modePersistentData$keyArray.get(modePersistentData$i), modePersistentData$valueArray.get(modePersistentData$i));
                        }
                        heroes$i4++;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        // Booleans are read one per hero with unpackBoolean, matching packBoolean
                        // in writeData.
                        heroes$value.isMercenary = PackUtil.unpackBoolean(r);
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.isLegendary = PackUtil.unpackBoolean(r);
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      for (HeroData heroes$value : this.heroes) {
                        int skin$id = PackUtil.unpackInt(r);
                        // skin is decoded against ItemType, the same enum used for item types,
                        // with ItemType.DEFAULT for unknown ids.
                        heroes$value.skin = (skin$id >= 0 && skin$id < ItemType.valuesCached().length) ? ItemType.valuesCached()[skin$id] : ItemType.DEFAULT;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                if (r.available() != 0) {
                  action = shouldReadNext(16, r);
                  switch (action) {
                    case READ:
                      // The runes map again uses count, key and value columns. Its RuneData values
                      // carry many fields, including their own bonuses map, which is nested one
                      // block deeper.
                      List<Integer> runes$size = new ArrayList();
                      for (HeroData heroes$value : this.heroes) {
                        heroes$value.runes = new EnumMap(RuneEquipSlot.class);
                        runes$size.add(Integer.valueOf(PackUtil.unpackSize(r)));
                      }
                      List<List<RuneEquipSlot>> runes$keyArraysArr = new ArrayList();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        runes$keyArraysArr.add(new ArrayList());
                        int runes$keyArraySize = ((Integer)runes$size.get(heroes$value)).intValue();
                        for (int runes$keyArrayIndex = 0; runes$keyArrayIndex < runes$keyArraySize; runes$keyArrayIndex++) {
                          int runes$id = PackUtil.unpackInt(r);
                          // Out-of-range rune slot ids fall back to RuneEquipSlot.DEFAULT.
                          runes$keyArraysArr.get(heroes$value).add((runes$id >= 0 && runes$id < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[runes$id] : RuneEquipSlot.DEFAULT);
                        }
                      }
                      List<List<RuneData>> runes$valueArraysArr = new ArrayList();
                      // Opens the RuneData block after the rune key column, matching writeData.
                      r.beginBlock();
                      for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                        runes$valueArraysArr.add(new ArrayList());
                        int runes$keyArraySize = ((Integer)runes$size.get(heroes$value)).intValue();
                        for (int runes$keyArrayIndex = 0; runes$keyArrayIndex < runes$keyArraySize; runes$keyArrayIndex++) {
                          RuneData runes$value = new RuneData();
                          runes$valueArraysArr.get(heroes$value).add(runes$value);
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                // iD is the only column in this message read as a long, mirroring
                                // packLong in writeData.
                                runes$value.iD = PackUtil.unpackLong(r);
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                int type$id = PackUtil.unpackInt(r);
                                runes$value.type = (type$id >= 0 && type$id < RuneSetType.valuesCached().length) ? RuneSetType.valuesCached()[type$id] : RuneSetType.DEFAULT;
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                int slot$id = PackUtil.unpackInt(r);
                                // A rune's slot field is decoded separately from the map key, so
                                // the two can differ.
                                runes$value.slot = (slot$id >= 0 && slot$id < RuneEquipSlot.valuesCached().length) ? RuneEquipSlot.valuesCached()[slot$id] : RuneEquipSlot.DEFAULT;
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                int rarity$id = PackUtil.unpackInt(r);
                                runes$value.rarity = (rarity$id >= 0 && rarity$id < Rarity.valuesCached().length) ? Rarity.valuesCached()[rarity$id] : Rarity.DEFAULT;
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                int heroRestriction$id = PackUtil.unpackInt(r);
                                // heroRestriction is decoded as a UnitType ordinal, with
                                // UnitType.DEFAULT for unknown ids.
                                runes$value.heroRestriction = (heroRestriction$id >= 0 && heroRestriction$id < UnitType.valuesCached().length) ? UnitType.valuesCached()[heroRestriction$id] : UnitType.DEFAULT;
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                runes$value.level = PackUtil.unpackInt(r);
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int heroes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$i7)) {
                                runes$value.stars = PackUtil.unpackInt(r);
                              }
                              heroes$i7++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            // Each rune owns a bonuses HashMap keyed by strings. Its count column
                            // has one entry per rune across all heroes, so the lists below are
                            // indexed by a running rune counter, while a separate counter selects
                            // the hero's rune list.
                            List<Integer> bonuses$size = new ArrayList();
                            for (int heroes$value = 0; heroes$value < this.heroes.size(); heroes$value++) {
                              for (RuneData runes$value : runes$valueArraysArr.get(heroes$value)) {
                                // A new map replaces any earlier bonuses for this rune before the
                                // count is recorded.
                                runes$value.bonuses = new HashMap(0);
                                bonuses$size.add(Integer.valueOf(PackUtil.unpackSize(r)));
                              }
                            }
                            List<List<String>> bonuses$keyArraysArr = new ArrayList();
                            int runes$i4 = 0;
                            int runes$i6 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(runes$i4)) {
                                bonuses$keyArraysArr.add(new ArrayList());
                                int bonuses$keyArraySize = ((Integer)bonuses$size.get(runes$i6)).intValue();
                                for (int bonuses$keyArrayIndex = 0; bonuses$keyArrayIndex < bonuses$keyArraySize; bonuses$keyArrayIndex++) {
                                  // Bonus keys are strings read with unpackString, so there is no
                                  // range check or fallback as there is for enum keys.
                                  String bonuses$value = PackUtil.unpackString(r);
                                  bonuses$keyArraysArr.get(runes$i6).add(bonuses$value);
                                }
                                runes$i6++;
                              }
                              runes$i4++;
                            }
                            List<List<RuneBonusData>> bonuses$valueArraysArr = new ArrayList();
                            // Opens the RuneBonusData block after the key strings, as writeData
                            // does.
                            r.beginBlock();
                            int runes$i5 = 0;
                            int runes$i7 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(runes$i5)) {
                                bonuses$valueArraysArr.add(new ArrayList());
                                int bonuses$keyArraySize = ((Integer)bonuses$size.get(runes$i7)).intValue();
                                for (int bonuses$keyArrayIndex = 0; bonuses$keyArrayIndex < bonuses$keyArraySize; bonuses$keyArrayIndex++) {
                                  RuneBonusData bonuses$value = new RuneBonusData();
                                  bonuses$valueArraysArr.get(runes$i7).add(bonuses$value);
                                }
                                runes$i7++;
                              }
                              runes$i5++;
                            }
                            if (r.available() != 0) {
                              action = shouldReadNext(16, r);
                              switch (action) {
                                case READ:
                                  // runes$i8 selects the hero and runes$i9 the flattened rune, so
                                  // bonuses$valueArraysArr is indexed per rune, not per hero.
                                  int runes$i8 = 0;
                                  int runes$i9 = 0;
                                  for (HeroData heroes$value : this.heroes) {
                                    for (RuneData runes$value : runes$valueArraysArr.get(runes$i8)) {
                                      for (RuneBonusData bonuses$value : bonuses$valueArraysArr.get(runes$i9)) {
                                        bonuses$value.statType = PackUtil.unpackString(r);
                                      }
                                      runes$i9++;
                                    }
                                    runes$i8++;
                                  }
                                  break;
                                case ABORT:
                                  return false;
                              }
                            }
                            if (r.available() != 0) {
                              action = shouldReadNext(16, r);
                              switch (action) {
                                case READ:
                                  int runes$i8 = 0;
                                  int runes$i9 = 0;
                                  for (HeroData heroes$value : this.heroes) {
                                    for (RuneData runes$value : runes$valueArraysArr.get(runes$i8)) {
                                      for (RuneBonusData bonuses$value : bonuses$valueArraysArr.get(runes$i9)) {
                                        int bonusType$id = PackUtil.unpackInt(r);
                                        // Out-of-range bonus type ids become
                                        // RuneBonusType.DEFAULT.
                                        bonuses$value.bonusType = (bonusType$id >= 0 && bonusType$id < RuneBonusType.valuesCached().length) ? RuneBonusType.valuesCached()[bonusType$id] : RuneBonusType.DEFAULT;
                                      }
                                      runes$i9++;
                                    }
                                    runes$i8++;
                                  }
                                  break;
                                case ABORT:
                                  return false;
                              }
                            }
                            if (r.available() != 0) {
                              action = shouldReadNext(16, r);
                              switch (action) {
                                case READ:
                                  int runes$i8 = 0;
                                  int runes$i9 = 0;
                                  for (HeroData heroes$value : this.heroes) {
                                    for (RuneData runes$value : runes$valueArraysArr.get(runes$i8)) {
                                      for (RuneBonusData bonuses$value : bonuses$valueArraysArr.get(runes$i9)) {
                                        bonuses$value.subLevel = PackUtil.unpackInt(r);
                                      }
                                      runes$i9++;
                                    }
                                    runes$i8++;
                                  }
                                  break;
                                case ABORT:
                                  return false;
                              }
                            }
                            // Closes the bonus block, which leaves the reader back in the RuneData
                            // block.
                            r.endBlock();
                            int runes$i8 = 0;
                            int runes$i9 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(runes$i8)) {
                                List<String> bonuses$keyArray = (List)bonuses$keyArraysArr.get(runes$i9);
                                List<RuneBonusData> bonuses$valueArray = (List)bonuses$valueArraysArr.get(runes$i9);
                                int bonuses$keyArraySize = ((Integer)bonuses$size.get(runes$i9)).intValue();
                                for (int bonuses$i = 0; bonuses$i < bonuses$keyArraySize; bonuses$i++) {
                                  // HashMap.put replaces a repeated string key, so a duplicated
                                  // bonus name keeps only its later RuneBonusData.
                                  runes$value.bonuses.put(bonuses$keyArray.get(bonuses$i), bonuses$valueArray.get(bonuses$i));
                                }
                                runes$i9++;
                              }
                              runes$i8++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      // fusionPoints comes after the bonus block has closed but still inside the
                      // RuneData block, in the same position writeData gives it.
                      if (r.available() != 0) {
                        action = shouldReadNext(16, r);
                        switch (action) {
                          case READ:
                            int runes$i9 = 0;
                            for (HeroData heroes$value : this.heroes) {
                              for (RuneData runes$value : runes$valueArraysArr.get(runes$i9)) {
                                runes$value.fusionPoints = PackUtil.unpackInt(r);
                              }
                              runes$i9++;
                            }
                            break;
                          case ABORT:
                            return false;
                        }
                      }
                      // Closes the RuneData block before runes are placed into each hero's map.
                      r.endBlock();
                      int runes$i4 = 0;
                      for (HeroData heroes$value : this.heroes) {
                        List<RuneEquipSlot> runes$keyArray = (List)runes$keyArraysArr.get(runes$i4);
                        List<RuneData> runes$valueArray = (List)runes$valueArraysArr.get(runes$i4);
                        int runes$keyArraySize = ((Integer)runes$size.get(runes$i4)).intValue();
                        for (int runes$i = 0; runes$i < runes$keyArraySize; runes$i++) {
                          heroes$value.runes.put(runes$keyArray.get(runes$i), runes$valueArray.get(runes$i));
                        }
                        runes$i4++;
                      }
                      break;
                    case ABORT:
                      return false;
                  }
                }
                // Closes the outer heroes block opened at the start of this READ case.
                r.endBlock();
              }
              break;
            case ABORT:
              return false;
          }
        }
        // Reached when every present column was read or the reader ran out. Heroes can still be
        // partly filled in that case.
        return true;
    }

    /**
     * Reads the legacy layout, in which each field is preceded by a packed int 42. Reading stops
     * at the first field whose tag is missing or not 42, and later fields keep their current
     * values. With firstFieldRead true, the tag check before rank is skipped. The heroes delegate
     * their own decoding to HeroData.innerReadV1.
     */
    public void innerReadV1(MessageReader r, boolean firstFieldRead) throws IOException {
        // With firstFieldRead false, a tag is read before rank. A tag other than 42 is still
        // consumed, and nothing further is read.
        if ((firstFieldRead) || ((r.available() != 0) && (PackUtil.unpackInt(r) == 42))) {
            this.rank = PackUtil.unpackInt(r);
            if ((r.available() != 0) && (PackUtil.unpackInt(r) == 42)) {
                this.stage = PackUtil.unpackInt(r);
                if ((r.available() != 0) && (PackUtil.unpackInt(r) == 42)) {
                    int heroes$size = PackUtil.unpackInt(r);
                    // Rejects a negative count, and any count larger than the remaining byte
                    // count, before the list is allocated. For example, with 10 bytes left a count
                    // of 11 throws IOException.
                    if (heroes$size < 0 || heroes$size > r.available()) {
                        throw new IOException("Invalid heroes size " + heroes$size);
                    }
                    this.heroes = new ArrayList(heroes$size);
                    for (int traverser$i = 0; traverser$i < heroes$size; traverser$i++) {
                        HeroData traverser$i$e = new HeroData();
                        // Each hero decodes itself with HeroData.innerReadV1 called with false,
                        // and heroes are added in stream order.
                        traverser$i$e.innerReadV1(r, false);
                        this.heroes.add(traverser$i$e);
                    }
                }
            }
        }
    }

    /**
     * Builds a one-line summary. The hero list is rendered by the list's toString, which calls
     * each HeroData's toString. For example, rank 3, stage 1 and no heroes give
     * "StartCryptRaidAttackResponse [rank=3, stage=1, heroes=[]]".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("StartCryptRaidAttackResponse [");
      builder.append("rank=").append(this.rank);
      builder.append(", stage=").append(this.stage);
      builder.append(", heroes=").append(this.heroes);
      builder.append("]");
      return builder.toString();
    }

    /**
     * Writes the tagged layout that innerRead decodes. Before each field or column it writes tag
     * 16, and it opens and closes blocks at the points where the reader does. Every boxed field it
     * unboxes and every map it iterates must be non-null, or a NullPointerException ends the write
     * partway through.
     */
    public void writeData(BufferWriter w) throws IOException {
        w.write(16);
        PackUtil.packInt(w, this.rank.intValue());
        w.write(16);
        PackUtil.packInt(w, this.stage.intValue());
        w.write(16);
        // Opens the heroes block right after its tag, where innerReadFieldHeroes calls beginBlock.
        // The endBlock at the end of this method closes it.
        w.beginBlock();
        PackUtil.packInt(w, this.heroes.size());
        w.write(16);
        // Enum fields are sent as ordinals, which the reader maps back through valuesCached() by
        // index.
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.type.ordinal());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.rarity.ordinal());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.level.intValue());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.eXP.intValue());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.stars.intValue());
        }
        w.write(16);
        // The count column for skills comes first, one count per hero, so the reader can split the
        // flat key and value columns that follow.
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.skills.size());
        }
        // Records, per skills map, the order in which its keys were written, so the value pass
        // writes values in the same order. Keys are looked up by map equality, so two heroes with
        // equal maps share one entry. For an EnumMap the recorded list is the same for both,
        // because EnumMap iterates keys in ordinal order.
        Map<EnumMap<SkillType, Integer>, List<SkillType>> skills$keys = new HashMap();
        for (HeroData heroes$value : this.heroes) {
          skills$keys.put(heroes$value.skills, new ArrayList());
          for (SkillType skills$key : heroes$value.skills.keySet()) {
            PackUtil.packInt(w, skills$key.ordinal());
            ((List)skills$keys.get(heroes$value.skills)).add(skills$key);
          }
        }
        // Values follow only after all keys, in the recorded order, which matches the reader's
        // separate key and value passes.
        for (HeroData heroes$value : this.heroes) {
          for (SkillType skills$key : (List<SkillType>)skills$keys.get(heroes$value.skills)) {
            PackUtil.packInt(w, ((Integer)heroes$value.skills.get(skills$key)).intValue());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.items.size());
        }
        // The same key-order map is built for items, keyed by each hero's items EnumMap.
        Map<EnumMap<HeroEquipSlot, EquippedItemData>, List<HeroEquipSlot>> items$keys = new HashMap();
        for (HeroData heroes$value : this.heroes) {
          items$keys.put(heroes$value.items, new ArrayList());
          for (HeroEquipSlot items$key : heroes$value.items.keySet()) {
            PackUtil.packInt(w, items$key.ordinal());
            ((List)items$keys.get(heroes$value.items)).add(items$key);
          }
        }
        // The item struct block opens after the slot keys and before the first item column,
        // mirroring the reader.
        w.beginBlock();
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (HeroEquipSlot items$key : (List<HeroEquipSlot>)items$keys.get(heroes$value.items)) {
            PackUtil.packInt(w, ((EquippedItemData)heroes$value.items.get(items$key)).type.ordinal());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (HeroEquipSlot items$key : (List<HeroEquipSlot>)items$keys.get(heroes$value.items)) {
            PackUtil.packInt(w, ((EquippedItemData)heroes$value.items.get(items$key)).stars.intValue());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (HeroEquipSlot items$key : (List<HeroEquipSlot>)items$keys.get(heroes$value.items)) {
            PackUtil.packInt(w, ((EquippedItemData)heroes$value.items.get(items$key)).totalPoints.intValue());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (HeroEquipSlot items$key : (List<HeroEquipSlot>)items$keys.get(heroes$value.items)) {
            PackUtil.packInt(w, ((EquippedItemData)heroes$value.items.get(items$key)).enchantMaterialPoints.intValue());
          }
        }
        // Closes the item block, so heroNum is written outside it, as the reader expects.
        w.endBlock();
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.heroNum.intValue());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.modePersistentData.size());
        }
        // Records the GameMode key order per hero for the HeroBattleData columns that follow.
        Map<EnumMap<GameMode, HeroBattleData>, List<GameMode>> modePersistentData$keys = new HashMap();
        for (HeroData heroes$value : this.heroes) {
          modePersistentData$keys.put(heroes$value.modePersistentData, new ArrayList());
          for (GameMode modePersistentData$key : heroes$value.modePersistentData.keySet()) {
            PackUtil.packInt(w, modePersistentData$key.ordinal());
            ((List)modePersistentData$keys.get(heroes$value.modePersistentData)).add(modePersistentData$key);
          }
        }
        // Opens the HeroBattleData block after the mode key column.
        w.beginBlock();
        // the no longer kept unit type field is marked but carries no data
        w.write(32);
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (GameMode modePersistentData$key : (List<GameMode>)modePersistentData$keys.get(heroes$value.modePersistentData)) {
            PackUtil.packInt(w, ((HeroBattleData)heroes$value.modePersistentData.get(modePersistentData$key)).health);
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (GameMode modePersistentData$key : (List<GameMode>)modePersistentData$keys.get(heroes$value.modePersistentData)) {
            PackUtil.packInt(w, ((HeroBattleData)heroes$value.modePersistentData.get(modePersistentData$key)).energy);
          }
        }
        // One extra count is written per HeroBattleData entry, hero by hero and then in mode
        // order, which gives the flattened count list the reader indexes with a running counter.
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (GameMode modePersistentData$key : (List<GameMode>)modePersistentData$keys.get(heroes$value.modePersistentData)) {
            HeroBattleData modePersistentData$value = (HeroBattleData)heroes$value.modePersistentData.get(modePersistentData$key);
            PackUtil.packInt(w, modePersistentData$value.extra.size());
          }
        }
        // Records each extra map's key order so its string values are written in the same order as
        // its keys.
        Map<Map<HeroBattleDataExtraType, String>, List<HeroBattleDataExtraType>> extra$keys = new HashMap();
        for (HeroData heroes$value : this.heroes) {
          for (GameMode modePersistentData$key : (List<GameMode>)modePersistentData$keys.get(heroes$value.modePersistentData)) {
            HeroBattleData modePersistentData$value = (HeroBattleData)heroes$value.modePersistentData.get(modePersistentData$key);
            extra$keys.put(modePersistentData$value.extra, new ArrayList());
            for (HeroBattleDataExtraType extra$key : modePersistentData$value.extra.keySet()) {
              PackUtil.packInt(w, extra$key.ordinal());
              extra$keys.get(modePersistentData$value.extra).add(extra$key);
            }
          }
        }
        for (HeroData heroes$value : this.heroes) {
          for (GameMode modePersistentData$key : (List<GameMode>)modePersistentData$keys.get(heroes$value.modePersistentData)) {
            HeroBattleData modePersistentData$value = (HeroBattleData)heroes$value.modePersistentData.get(modePersistentData$key);
            for (HeroBattleDataExtraType extra$key : (List<HeroBattleDataExtraType>)extra$keys.get(modePersistentData$value.extra)) {
              PackUtil.packString(w, (String)modePersistentData$value.extra.get(extra$key));
            }
          }
        }
        // Closes the HeroBattleData block before the boolean columns.
        w.endBlock();
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          // isMercenary and isLegendary are unboxed, so they must be non-null for every hero.
          PackUtil.packBoolean(w, heroes$value.isMercenary.booleanValue());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packBoolean(w, heroes$value.isLegendary.booleanValue());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.skin.ordinal());
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          PackUtil.packInt(w, heroes$value.runes.size());
        }
        // Records the RuneEquipSlot key order per hero for the RuneData columns.
        Map<EnumMap<RuneEquipSlot, RuneData>, List<RuneEquipSlot>> runes$keys = new HashMap();
        for (HeroData heroes$value : this.heroes) {
          runes$keys.put(heroes$value.runes, new ArrayList());
          for (RuneEquipSlot runes$key : heroes$value.runes.keySet()) {
            PackUtil.packInt(w, runes$key.ordinal());
            ((List)runes$keys.get(heroes$value.runes)).add(runes$key);
          }
        }
        // Opens the RuneData block after the rune key column.
        w.beginBlock();
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packLong(w, ((RuneData)heroes$value.runes.get(runes$key)).iD);
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).type.ordinal());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).slot.ordinal());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).rarity.ordinal());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).heroRestriction.ordinal());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).level.intValue());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).stars.intValue());
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).bonuses.size());
          }
        }
        // Bonus keys are strings written with packString. Their order is recorded per bonuses map
        // so the struct columns follow the same order, whatever order the map's keySet returns.
        Map<Map<String, RuneBonusData>, List<String>> bonuses$keys = new HashMap();
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            RuneData runes$value = (RuneData)heroes$value.runes.get(runes$key);
            bonuses$keys.put(runes$value.bonuses, new ArrayList());
            for (String bonuses$key : runes$value.bonuses.keySet()) {
              PackUtil.packString(w, bonuses$key);
              ((List)bonuses$keys.get(runes$value.bonuses)).add(bonuses$key);
            }
          }
        }
        // Opens the nested RuneBonusData block after the bonus key strings.
        w.beginBlock();
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            RuneData runes$value = (RuneData)heroes$value.runes.get(runes$key);
            for (String bonuses$key : (List<String>)bonuses$keys.get(runes$value.bonuses)) {
              PackUtil.packString(w, ((RuneBonusData)runes$value.bonuses.get(bonuses$key)).statType);
            }
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            RuneData runes$value = (RuneData)heroes$value.runes.get(runes$key);
            for (String bonuses$key : (List<String>)bonuses$keys.get(runes$value.bonuses)) {
              PackUtil.packInt(w, ((RuneBonusData)runes$value.bonuses.get(bonuses$key)).bonusType.ordinal());
            }
          }
        }
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            RuneData runes$value = (RuneData)heroes$value.runes.get(runes$key);
            for (String bonuses$key : (List<String>)bonuses$keys.get(runes$value.bonuses)) {
              PackUtil.packInt(w, ((RuneBonusData)runes$value.bonuses.get(bonuses$key)).subLevel);
            }
          }
        }
        // Closes the bonus block. fusionPoints follows it inside the RuneData block.
        w.endBlock();
        w.write(16);
        for (HeroData heroes$value : this.heroes) {
          for (RuneEquipSlot runes$key : (List<RuneEquipSlot>)runes$keys.get(heroes$value.runes)) {
            PackUtil.packInt(w, ((RuneData)heroes$value.runes.get(runes$key)).fusionPoints);
          }
        }
        // The first endBlock closes the RuneData block, and the second closes the heroes block
        // opened right after the heroes tag.
        w.endBlock();
        w.endBlock();
    }

    /**
     * Writes the legacy layout read by innerReadV1: a packed 42 before rank, stage and the hero
     * count, then each hero through HeroData.writeDataV1. rank and stage are unboxed, so they must
     * be non-null.
     */
    public void writeDataV1(BufferWriter w) throws IOException {
        PackUtil.packInt(w, 42);
        PackUtil.packInt(w, this.rank.intValue());
        PackUtil.packInt(w, 42);
        PackUtil.packInt(w, this.stage.intValue());
        PackUtil.packInt(w, 42);
        PackUtil.packInt(w, this.heroes.size());
        for (HeroData heroes$value : this.heroes) {
          heroes$value.writeDataV1(w);
        }
    }
}
